/*
 * Finds classes assignable to a given type by treating each URL of
 * LoadClasses.getSystemClassLoader() as a jar file. For each URL, loadJar opens the jar and skips
 * directories and non-class entries. It keeps .class entries whose names have no '$' after the
 * first character and whose dotted path starts with the package prefix. Each survivor is loaded
 * through a URLClassLoader built for that URL and kept when targetClazz.isAssignableFrom it. The
 * outer loadJar gathers the non-empty lists into a MapList keyed by URL.
 */
package com.milatec.pf.reportcy.common.util;

import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarLoader {

    /**
     * Prints two assignability checks between Report and GroupReport, then scans the classpath for
     * Map implementations; the empty prefix matches every package.
     */
    public static void main(String[] args) throws Exception, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class clazz = Report.class;
        Class clazz1 = GroupReport.class;
        boolean b  = clazz.isAssignableFrom(clazz1);
        System.out.println(b);
        System.out.println(clazz1.isAssignableFrom(clazz));
        String packagePrefix = "";
        MapList ml = loadJar(Map.class, packagePrefix); 
        System.out.println(ml);
    }

    public static MapList loadJar(Class targetClazz,String   packagePrefix) throws Exception{
        MapList mapList = new MapList();
        URL[] url  = LoadClasses.getSystemClassLoader().getURLs();
        for (int i = 0;i < url.length; i++){
            getJarName(url[i].getFile());
            List classList = loadJar(url[i],targetClazz,packagePrefix);
            if(!classList.isEmpty()){
                mapList.addAll(url[i],classList);
            }
        }
        return mapList;
    }

    public static URL[] getSystemClassURLs(){
        return LoadClasses.getSystemClassLoader().getURLs();
    }

    @SuppressWarnings("unchecked")
    /**
     * Loads the classes in the jar that are assignable to targetClazz
     */
    public static List loadJar(URL url,Class targetClazz,String packagePrefix) throws Exception{
        // A null URL or target gives an immutable empty list.
        if(url==null || targetClazz == null){
            return Collections.emptyList();
        }
        List list        = new LinkedList();
        String      filePath = url.getFile();
        URLClassLoader loader   = LoadClasses.createUrlClassLoader(url);

        JarFile jarfile = null;
        try{
            // An IOException while opening or reading the jar is swallowed, so that URL
            // contributes whatever classes were found before the failure, often none.
            jarfile = new JarFile(filePath);
            Enumeration  enu =  jarfile.entries();
            while(enu.hasMoreElements()){
                Object obj = enu.nextElement();
                if(obj instanceof JarEntry){
                    JarEntry entry = (JarEntry)obj;
                    entry.getSize();
                    boolean isDir = entry.isDirectory();
                    if(isDir){
                        continue;
                    }
                    String aClassPath = entry.getName();
                    if(!isClass(aClassPath)){
                        continue;
                    }
                    // Entry names use '/', so com/a/B.class becomes com.a.B.class before the
                    // prefix check.
                    String packagePath = converFilePathToPackage(aClassPath);
                    if(!isThePackagePrefix(packagePrefix, packagePath)){
                        continue;
                    }
                    String classNameNoSuffix = LoadClasses.getNameNoSuffix(packagePath);
                    Class cls = null;
                    cls =  LoadClasses.forName(classNameNoSuffix,loader);
                    // Classes for which LoadClasses.forName returns null are skipped.
                    if( cls != null && targetClazz.isAssignableFrom(cls)){
                             System.out.println(cls);
                             list.add(cls);
                    }
                }
            }
        }catch(IOException e){
        }finally{
            if(jarfile != null){
                try{
                    jarfile.close();
                }catch(IOException e){
                }
            }
        }

        return list;
    }

    private static boolean isClass(String filePath){
        if(StringEx.isEmpty(filePath)){
            return false;
        }
        if(filePath.endsWith(".class")){
            // Rejects names with '$' beyond the first character, such as a/B$1.class for nested or
            // anonymous classes.
            if(filePath.indexOf("$")>0){
                return false;
            }
            return true;
        }
        return false;
    }

    private static boolean isThePackagePrefix(String packagePrefix,String packagePath){
        // A null prefix matches nothing, while an empty prefix matches every class.
        if(packagePrefix == null || packagePath == null){
            return false;
        }
        if(packagePath.startsWith(packagePrefix)){
            return true;
        }
        return false;
    }

    private static String converFilePathToPackage(String aClassPath){
    return StringEx.replace(aClassPath,"/",".");
    }

    public static String getJarName(String jarPath){
        if(jarPath==null){
            return null;
        }

        // Directory classpath entries ending in classes/ or bin/ return that folder name. Other
        // paths return the text after the last '/', so /lib/x.jar gives x.jar, and a path with no
        // '/' comes back whole.
        if(jarPath.endsWith("classes/")){
            return "classes";
        }else if(jarPath.endsWith("bin/")){
            return "bin";
        }
        String jarName  = "";
        int lastIndex = jarPath.lastIndexOf("/");
        jarName = jarPath.substring(lastIndex + 1 ,jarPath.length());
        return jarName;
    }
}
