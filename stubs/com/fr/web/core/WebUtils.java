// Stand-in for the outside report engine's class com.fr.web.core.WebUtils.
package com.fr.web.core;

import java.io.InputStream;

public class WebUtils {
    public static InputStream createRemoteInputStream(String a0) { return null; }
}
