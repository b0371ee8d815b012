/*
 * Compiles Java source with javac's Main and adds a directory to the system class loader's search
 * path by calling URLClassLoader.addURL through reflection. It then loads classes from that
 * directory and calls their methods by reflection. The static system field is the loader that
 * getMethod, forName and main1 extend, so a path must be added before a class under it can be
 * found. loader takes a different route and builds a fresh URLClassLoader on each call. Outside
 * compile, caught failures are printed rather than rethrown.
 */
package com.milatec.pf.reportcy.functionm.op;

import com.milatec.pf.reportcy.common.util.LoadClasses;
import com.sun.tools.javac.Main;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class RunJava
{
  /**
   * The cast requires the system class loader to be a URLClassLoader; otherwise initializing
   * RunJava fails.
   */
  private static URLClassLoader system = (URLClassLoader) getSystemClassLoader();

  public static java.lang.ClassLoader getSystemClassLoader()
  {
    return ClassLoader.getSystemClassLoader();
  }

  public static void compile(String path, String javaName)
  {
    // -d writes the class files under path, while javaName.java is resolved against the current
    // working directory; the int status returned by javac is discarded.
    Main.compile(new String[]
    {
    "-d",
    path,
    javaName + ".java"});
  }

  public static Method getMethod(String path)
  {
    Method method = null;
    Class cl = null;
    try
    {
      cl = URLClassLoader.class;
      // addURL is protected, so it is fetched as a declared method and opened with setAccessible
      // before it is invoked on the system loader.
      method = cl.getDeclaredMethod("addURL",
        new Class[]
        {
        URL.class});
      method.setAccessible(true);
      method.invoke(system, new Object[]
      {
      new File(path).toURL()});
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Returns the addURL Method, or null if the lookup itself threw; a failed invoke still returns
    // the Method.
    return method;
  }

  private static Class forName(String javaName)
  {
    Class cl = null;
    try
    {
      cl = Class.forName(javaName, true, system);
    }
    catch (NoClassDefFoundError ex)
    {
      // When a dependency is missing, the name taken from the error message is loaded instead and
      // its Class is returned, so the result may not be javaName's class.
      String packageName = LoadClasses.getPackageNameByNoClassDefFoundErrorMessage(ex.getLocalizedMessage());
      return forName(packageName);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return cl;
  }

  public static void forName(String path, String javaName)
  {
    try
    {
      Method method = null;
      Class cl = null;
      cl = URLClassLoader.class;

      method = cl.getDeclaredMethod("addURL",
        new Class[]
        {
        URL.class});
      method.setAccessible(true);
      method.invoke(system, new Object[]
      {
      new File(path).toURL()});

      cl = forName(javaName);
      if (cl != null)
      {
        // The class needs a public no-argument constructor and a public getEnName method; the
        // value getEnName returns is ignored.
        Object obj = cl.newInstance();
        method = cl.getMethod("getEnName", new Class[]
        {});
        method.invoke(obj, new Object[]
        {});
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    String path = "C:\\Documents and Settings\\user\\My Documents\\";
    path = "c:\\";
    String javaName = "UserLocalFunctionTemplet";
    String fn = "com.milatec.pf.reportcy.object.testfunction." + javaName;
    forName(path, javaName);
  }

  public static void loader(String path)
  {
    File file = new File(path);
    String clzz = "UserLocalFunctionTemplet.class";

    try
    {
      URL url = file.toURL();
      URL urls[] = new URL[]
      {
      url};
      // The new loader's parent is the system loader, so a class already visible there is loaded
      // from the parent first; calling loadClass twice on one loader gives the same Class.
      ClassLoader cl = new URLClassLoader(urls);
      URL url1 = cl.getResource(clzz);
      Class cl1 = cl.loadClass("UserLocalFunctionTemplet");
      Class cl2 = cl.loadClass("UserLocalFunctionTemplet");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void main1(String[] args)
  {
    String path = "C:\\";
    String fileName = "a.java";
    try
    {
      Method method = null;
      Class cl = URLClassLoader.class;
      method = cl.getDeclaredMethod("addURL",
        new Class[]
        {
        URL.class});
      method.setAccessible(true);
      try
      {
        method.invoke(system, new Object[]
        {
        new File(path).toURL()});
        System.getProperties();
      }
      catch (MalformedURLException e)
      {
        e.printStackTrace();
      }
      cl = Class.forName("a");
      method = cl.getMethod("pp", new Class[]
      {
      String.class, Integer.TYPE});
      method.invoke(cl.newInstance(), new Object[]
      {
      "aaa", new Integer(12)});
      method = cl.getMethod("getStr", new Class[]
      {});
      // A second instance is created for getStr, so any state that pp set on the first instance is
      // not seen here.
      String dd = (String) method.invoke(cl.newInstance(), new Object[]
      {
      });
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    catch (InstantiationException e)
    {
      e.printStackTrace();
    }
  }
}
