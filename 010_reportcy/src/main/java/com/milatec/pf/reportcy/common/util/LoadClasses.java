/*
 * Loads classes from extra paths at run time. A path is registered on the system loader through
 * its protected addURL method when that loader is a URLClassLoader; otherwise it goes to one
 * lazily created PathLoader. The forName methods resolve names through that same loader without
 * running static initializers. After a NoClassDefFoundError they retry once with a name parsed
 * from the error message. forName(path, className) chains these steps: register the path, strip
 * ".class", load the class, and create an instance.
 */
package com.milatec.pf.reportcy.common.util;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarFile;

/**
 * 功能说明：可以动态装载JAR文件,ZIP文件或CLASS文件(相当于手工建立一个类装载器)
 */
public class LoadClasses {
    public static final String CLASS_SUFFIX = ".class";

    /**
     * The system class loader when it is a URLClassLoader, else the loader the registered paths go to.
     */
    public static URLClassLoader getSystemClassLoader() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (system instanceof URLClassLoader) {
            return (URLClassLoader) system;
        }
        // Since Java 9 the system loader is no URLClassLoader: the paths go to one loader of our own.
        if (pathLoader == null) {
            // Created once and reused, so every registered path and every later forName use the
            // same loader.
            pathLoader = new PathLoader(LoadClasses.class.getClassLoader());
        }
        return pathLoader;
    }

    /**
     * Null until getSystemClassLoader first runs on a runtime whose system loader is not a
     * URLClassLoader.
     */
    static PathLoader pathLoader;

    /**
     * Makes the protected addURL public so paths can be added without reflection.
     */
    static class PathLoader extends URLClassLoader {
        PathLoader(ClassLoader parent) {
            // Starts with no URLs. Parent delegation means classes already visible to LoadClasses'
            // own loader are found first.
            super(new URL[0], parent);
        }

        public void addURL(URL url) {
            super.addURL(url);
        }
    }

    /**
     * Only the last path assignment takes effect. The ".class" file name is stripped to a bare
     * class name inside forName.
     */
    public static void main1(String[] args) {
        String path;
        path = "C:\\Documents and Settings\\user\\My Documents\\"; // NOI18N
        path = "c:\\";
        String javaName;
        javaName = "UserLocalFunctionTemplet.class"; // NOI18N
        new StringBuffer().append("com.milatec.pf.reportcy.object.testfunction.").append(javaName).toString(); // NOI18N
        forName(path, javaName);

    }

    public static void main(String args[]) throws Exception, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        // Does nothing unless debug logging is on; then it logs which loader the paths go to.
        if (Log.isDebugEnabled()) {
            URL url[] = getSystemClassLoader().getURLs();
            for (int i = 0; i < url.length; i++) {
                String filePath = url[i].getFile();
                if (filePath.indexOf("FineReport.jar") > 0) {
                    new URLClassLoader(url);
                }
            }


            StringBuffer txt = new StringBuffer();
            txt.append("loader=").append(getSystemClassLoader()).append("\n"); // NOI18N
            Log.logger.debug(txt.toString());
        }
    }

    //	LinkedList集合
    public List getClazzFromLoader(Class clzzz, ClassLoader loader) {
        List list = new LinkedList();
        JarFile jar = null;
        return list;

    }

    /**
     * Always adds the URL reflectively, with no PathLoader shortcut.
     */
    private static void registPathB(URL url) throws SecurityException,
            NoSuchMethodException, IllegalArgumentException,
            IllegalAccessException, InvocationTargetException {
        Method addUrlMethod = null;
        addUrlMethod = URLClassLoader.class.getDeclaredMethod("addURL", URL.class); // NOI18N
        // setAccessible is required because URLClassLoader.addURL is protected.
        addUrlMethod.setAccessible(true);
        addUrlMethod.invoke(getSystemClassLoader(), new Object[]{(url)});

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(addUrlMethod).append("\n"); // NOI18N
            Log.logger.debug(txt1.toString());
        }

    }

    //注册路径Path
    private static void registPath(URL url) throws SecurityException,
            NoSuchMethodException, IllegalArgumentException,
            IllegalAccessException, InvocationTargetException {
        // A PathLoader takes the URL directly; otherwise the protected addURL of the system
        // URLClassLoader is called reflectively.
        if (getSystemClassLoader() instanceof PathLoader) {
            pathLoader.addURL(url);
            return;
        }
        Method addUrlMethod = null;
        addUrlMethod = URLClassLoader.class.getDeclaredMethod("addURL", URL.class); // NOI18N
        addUrlMethod.setAccessible(true);
        addUrlMethod.invoke(getSystemClassLoader(), new Object[]{(url)});

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(addUrlMethod).append("\n"); // NOI18N
            Log.logger.debug(txt1.toString());
        }

    }

    private static void registPath(String path) throws MalformedURLException,
            SecurityException, IllegalArgumentException,
            NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        // Turns the file-system path into a file URL, which becomes a classpath root of the
        // loader.
        registPath(new File(path).toURL());
    }

    /**
     * Trims the name, e.g. " Foo.class " gives "Foo", while "a.b.Foo" is returned unchanged.
     */
    public static String getNameNoSuffix(String name) {
        String tmp = StringEx.sNullTrim(name);
        if ("".equalsIgnoreCase(tmp))
            return "";
        // 去掉".class"后缀
        if (tmp.endsWith(".class")) { // NOI18N
            int endIndex = tmp.lastIndexOf(".class");
            return tmp.substring(0, endIndex);

        }
        return tmp;
    }

    //把一个类从文件名中构造
    public static Object forName(String path, String className) {
        Object inst = null;

        // Any exception is printed and the result is null. The class needs a public no-argument
        // constructor, and newInstance is where its static initializer first runs.
        try {
            // 以path为classpath，加载类className，并进行实例化
            registPath(path);// 注册
            String classNameNoSuffix = getNameNoSuffix(className);
            Class cls = forName(classNameNoSuffix);
            if (cls != null)
                inst = cls.newInstance();
            return inst;

        } catch (Exception ex) {
            ex.printStackTrace();
            return inst;
        }

    }

    /**
     * Takes the text between the first ':' and the first ')' and turns '/' into '.', e.g. "x:
     * java/sql/Struct)" gives "java.sql.Struct". Without both characters the result is "", and
     * forName then retries with the original name.
     */
    public static String getPackageNameByNoClassDefFoundErrorMessage(String errorMessage) {
        if (errorMessage == null) {
            return "";
        } else {
            // ：java.lang.NoClassDefFoundError: java/sql/Struct
            int left = errorMessage.indexOf(":");
            int right = errorMessage.indexOf(")");
            if (left >= 0 && right >= 0) {
                String packagk = StringEx.sNullTrim(errorMessage.substring(left + 1, right));
                packagk = packagk.replace('/', '.');
                return packagk;
            }
        }
        return "";


    }

    /**
     * Uses the shared loader, so classes under registered paths can be found.
     */
    public static Class forName(String javaName) {
        return forName(javaName, getSystemClassLoader());
    }

    public static Class forName(String javaName, ClassLoader loader) {
        int exceptionCount = 0;
        return forName(javaName, loader, exceptionCount);
    }

    private static Class forName(String javaName, ClassLoader loader, int exceptionCount) {
        Class cls = null;

        try {
            // 以loader对象为classpath，加载类javaName.class对象
            boolean initialize = false;
            // With initialize false, static initializers do not run while the class is loaded.
            cls = Class.forName(javaName, initialize, loader);

        } catch (NoClassDefFoundError ex) {
            // Only one retry is allowed, so a repeated NoClassDefFoundError cannot recurse without
            // end.
            if (exceptionCount != 0)
                return cls;
            String package1 = getPackageNameByNoClassDefFoundErrorMessage(ex.getLocalizedMessage());

            // The retry always uses the shared system-side loader, whatever loader the caller
            // passed.
            cls = forName(StringEx.isEmpty(package1) ? javaName : package1, getSystemClassLoader(), exceptionCount + 1);
        } catch (Exception ex) {
            return cls;
        }
        return cls;

    }

    /**
     * A null object gives false; clazz must not be null.
     */
    public static boolean isInstance(Class clazz, Object obj) {
        if (obj == null)
            return false;
        return clazz.isInstance(obj);

    }

    /**
     * Builds a separate loader over one URL, unconnected to the registered paths.
     */
    public static URLClassLoader createUrlClassLoader(URL url) throws Exception {
        URL urlArray[] = new URL[]{url};
        return getUrlClassLoader(urlArray);
    }

    public static URLClassLoader getUrlClassLoader(URL url[]) throws Exception {
        return URLClassLoader.newInstance(url);
    }

}
