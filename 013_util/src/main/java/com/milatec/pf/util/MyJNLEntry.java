/*
 * Resolves a Java Web Start entry to a local path and can launch that path with the configured
 * start command. Both methods use the same order: first the cached launched file for the entry's
 * codebase, then the entry's home. launch returns a boolean, and parseEntry returns the path or
 * null.
 */
package com.milatec.pf.util;

import com.sun.javaws.ConfigProperties;
import com.sun.javaws.cache.InstallCache;
import com.sun.javaws.ui.player.JNLEntry;

import java.io.File;
import java.io.IOException;

/**
 * JNLEntry的简单扩展类，主要用于解析单个资源
 */
public class MyJNLEntry extends JNLEntry {
    /**
     * 启动资源
     * @param obj JNLEntry 需要启动的资源
     * @return boolean 找到资源路径并启动返回true,否则返回false
     */
    public boolean launch(JNLEntry obj) {
        String path = null;
        try {
            // The cache is consulted only when a codebase exists, so an entry with only a home
            // goes straight to the fallback.
            if (obj.getCodebase() != null)
            {
                File file = InstallCache.getCache().getCachedLaunchedFile(obj.getCodebase());
                if(file != null)
                {
                    path = file.toString();
                }
            }
            // The home is used only when the cache gave no file, so a cached copy always takes
            // precedence over the home location.
            if(path == null && obj.getHome() != null)
                path = obj.getHome().toString();
            if(path == null)
                return false;
            // Passing an array to exec keeps the path as a single argument even when it contains
            // spaces, instead of having it split on whitespace.
            String command[] = new String[2];
            command[0] = ConfigProperties.getStartCommand();
            command[1] = path;
            Runtime.getRuntime().exec(command);
            return true;
        }catch(IOException exception) {
            return false;
        }
    }
    /**
     * 解析资源路径
     * @param obj JNLEntry 需要验证的资源
     * @return String 如果存在返回路径，否则返回null,异常时也返回null
     */
    public String parseEntry(JNLEntry obj) {
        // Follows exactly the resolution order of launch but starts nothing, so callers can check
        // an entry before launching it.
        String path = null;
        try {
            if (obj.getCodebase() != null)
            {
                File file = InstallCache.getCache().getCachedLaunchedFile(obj.getCodebase());
                if(file != null)
                {
                    path = file.toString();
                }
            }
            if(path == null && obj.getHome() != null)
                path = obj.getHome().toString();
            if(path == null)
                return null;
            return path;
        }catch(IOException exception) {
            return null;
        }
    }
}
