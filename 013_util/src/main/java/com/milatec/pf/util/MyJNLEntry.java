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
        String s = null;
        try {
            if (obj.getCodebase() != null)
            {
                File file = InstallCache.getCache().getCachedLaunchedFile(obj.getCodebase());
                if(file != null)
                {
                    s = file.toString();
                }
            }
            if(s == null && obj.getHome() != null)
                s = obj.getHome().toString();
            if(s == null)
                return false;
            // The array form passes the path as one argument, so spaces in it do not split it into
            // several arguments.
            String as[] = new String[2];
            as[0] = ConfigProperties.getStartCommand();
            as[1] = s;
            Runtime.getRuntime().exec(as);
            // True as soon as the process starts; its exit is not waited for.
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
        String s = null;
        try {
            if (obj.getCodebase() != null)
            {
                File file = InstallCache.getCache().getCachedLaunchedFile(obj.getCodebase());
                if(file != null)
                {
                    s = file.toString();
                }
            }
            if(s == null && obj.getHome() != null)
                s = obj.getHome().toString();
            if(s == null)
                return null;
            return s;
        }catch(IOException exception) {
            return null;
        }
    }
}
