// Stands in for the theme pack entry of a patched skin look and feel
// (com.l2fprod.gui.plaf.skin.ThemePack): a skin theme pack (zip) with its name and display name.
package com.l2fprod.gui.plaf.skin;

import java.net.URL;

public class ThemePack {

    private final String name;

    private final String cname;

    private final URL url;

    ThemePack(String name, String cname, URL url) {
        this.name = name;
        this.cname = cname;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    /** The name shown to users. */
    public String getCname() {
        return cname;
    }

    URL getUrl() {
        return url;
    }
}
