// Stands in for Java Web Start's application cache (com.sun.javaws.cache.InstallCache), gone from
// the JDK since Java 11. Without Web Start nothing is cached, so no launched file is found.
package com.sun.javaws.cache;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class InstallCache {

    private static final InstallCache CACHE = new InstallCache();

    public static InstallCache getCache() {
        return CACHE;
    }

    public File getCachedLaunchedFile(URL codebase) throws IOException {
        return null;
    }
}
