package com.milatec.pf.framework.service.sysversion;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Finds a class-path resource (a name from the class-path root) with the thread's context class
 * loader, then this class's loader, then the calling class's loader; null when none has it.
 */
public class LoadPropertiesUtil {

    public static URL getResource(String resourceName, Class callingClass) {
        ClassLoader[] loaders = { Thread.currentThread().getContextClassLoader(),
                LoadPropertiesUtil.class.getClassLoader(),
                callingClass == null ? null : callingClass.getClassLoader() };
        for (int i = 0; i < loaders.length; i++) {
            if (loaders[i] != null) {
                URL url = loaders[i].getResource(resourceName);
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }

    public static InputStream getResourceAsStream(String resourceName, Class callingClass) {
        URL url = getResource(resourceName, callingClass);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }
}
