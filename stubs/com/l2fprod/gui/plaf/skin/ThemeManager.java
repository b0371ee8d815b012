// Stands in for the theme manager of a patched skin look and feel
// (com.l2fprod.gui.plaf.skin.ThemeManager), on top of the skin look and feel (skinlf) itself.
// The theme packs are the class-path resources themepack/NAME.zip that the list
// themepack/themepacks.properties (UTF-8, NAME=display name) names.
package com.l2fprod.gui.plaf.skin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.UIManager;

public class ThemeManager {

    private static final String LIST = "themepack/themepacks.properties";

    /** The listed theme packs whose zip is present, by name. */
    public static ThemePack[] getSupportedThemePack() throws Exception {
        ClassLoader loader = ThemeManager.class.getClassLoader();
        List packs = new ArrayList();
        InputStream in = loader.getResourceAsStream(LIST);
        if (in != null) {
            Properties list = new Properties();
            try {
                list.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
            for (Object key : new TreeSet(list.keySet())) {
                String name = (String) key;
                URL zip = loader.getResource("themepack/" + name + ".zip");
                if (zip != null) {
                    packs.add(new ThemePack(name, list.getProperty(name), zip));
                }
            }
        }
        return (ThemePack[]) packs.toArray(new ThemePack[packs.size()]);
    }

    /** Loads the pack's skin and makes the skin look and feel the current one. */
    public static void loadTheme(ThemePack pack) throws Exception {
        SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack(pack.getUrl()));
        UIManager.setLookAndFeel(new SkinLookAndFeel());
    }
}
