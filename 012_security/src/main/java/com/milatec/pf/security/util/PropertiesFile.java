/*
 * Reads and writes single properties in a named file whose location depends on the readOnly flag
 * fixed at construction. Read-only files come from the classpath root, and writable ones from the
 * user's home directory, where the file is created empty if it is absent. Every read loads the
 * whole file into a fresh Properties object. Every write loads the file, changes one key and
 * stores it all back, so nothing is cached between calls.
 */
package com.milatec.pf.security.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesFile {
    private String fileName;
    private boolean readOnly;

    public PropertiesFile(String strFileName,boolean bReadOnly) {
        readOnly=bReadOnly;
        fileName =strFileName;
    }
    /**
     * Returns defaultStr when the key is absent, but an empty string when an IOException is
     * caught.
     */
    public String getProperty(String propertyName,String defaultStr) {
      // Read-only files are loaded from the classpath root,
      // writable ones from the user's home directory
      try {
          Properties prop=new Properties();
        if(readOnly) {
          System.out.println("+++++++system is "+System.getProperties().getProperty("os.name").toUpperCase());
          // This package-directory stream is opened only to be printed and is closed right away,
          // so it does not affect the result.
          InputStream dirStream = getClass ().getResourceAsStream("");
          System.out.println("+++++++"+dirStream);
          if (dirStream != null) dirStream.close();
          try (InputStream in = getClass().getResourceAsStream("/" + fileName)) {
              System.out.println("+++++++"+in);
              prop.load(in);
          }
              return prop.getProperty(propertyName, defaultStr);
        }
        else {


          //从系统属性中得到用户的HOME目录，在HOME目录下放置配置文件
           String osName=System.getProperties().getProperty("os.name");
            String pathName = "";
            // The separator follows os.name: for example, user.home /home/u and file a.properties
            // give /home/u/a.properties.
            if(osName.toUpperCase().indexOf("WINDOWS") !=  -1){
           pathName = System.getProperties().getProperty("user.home") +
               "\\" + fileName;
            }else{
                pathName = System.getProperties().getProperty("user.home") +
                 "/" + fileName;
            }

          File configFile = new File(pathName);
        if(!configFile.exists()) {
            // Creating an empty file lets the load below succeed with no keys, so the first read
            // returns the default.
            configFile.createNewFile();
          }
          try (FileInputStream in = new FileInputStream(pathName)) {
              prop.load(in);
          }
              return prop.getProperty(propertyName, defaultStr);
          }
      }catch(FileNotFoundException  fe) {
              System.out.println(fe.getMessage());
      }catch (IOException ioe) {
              System.out.println(ioe.getMessage());
      }
          return "";
    }
    /**
     * Uses an empty string as the default.
     */
    public String getProperty(String propertyName) {
      return getProperty(propertyName,"");
    }
    public void setProperty(String keyName,String keyValue) {
      // 只读文件（放在classpath中）不能保存，直接返回
      try {
        // The write path always joins user.home and fileName with '/', without the os.name check
        // that the read path makes.
        if(readOnly) return;
          File configFile = new File(System.getProperties().getProperty("user.home")+ "/" + fileName);
        if(!configFile.exists()){
            configFile.createNewFile();}
        // If the file cannot be both read and written, nothing is saved and nothing is reported.
        if(configFile.canRead() && configFile.canWrite()) {
          // 使用Properties类来加载属性文件
        Properties  props = new Properties ();
        FileInputStream loadSprops = new FileInputStream (configFile );
        props.load(loadSprops );
        loadSprops.close ();
        // A null value is stored as an empty string, since Properties does not accept null values.
        if(keyValue==null)
            props.setProperty(keyName,"");
        else
            props.setProperty(keyName,keyValue);
        FileOutputStream storesProps = new FileOutputStream(configFile);
        // Every loaded key is written back together with the changed one. The null argument omits
        // the comment line, but store still writes a timestamp line.
        props.store(storesProps,null);
        storesProps.close ();
        }
      }
      catch(FileNotFoundException fe){
      System.out.println( fe.getMessage());}
      catch (IOException ioe) {
      System.out.println(ioe.getMessage());}
    }

}
