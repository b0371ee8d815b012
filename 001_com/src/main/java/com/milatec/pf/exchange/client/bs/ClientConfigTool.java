/*
 * Loads the client's settings from client.properties into the static fields of ClientConfig,
 * writes them back on request, and runs five endless background loops driven by those fields. When
 * the class is initialized, loadConfig runs before any thread starts, so each loop sees loaded
 * values on its first pass. loadConfig first makes sure a copy of the bundled client.properties
 * exists in the working directory and reads that copy, falling back to the bundled resource when
 * copying fails. The loops share no state apart from ClientConfig, whose flags and intervals they
 * re-read on every pass.
 */
package com.milatec.pf.exchange.client.bs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ClientConfigTool {
  /**
   * Each pass builds a fresh ExchangeHandle and calls downloadFiles only while AutoDownloadEnabled
   * is true; the loop sleeps either way, so switching the flag on takes effect only after the
   * current sleep ends.
   */
  public static Thread DownloadThread = new Thread(new Runnable() {
    public void run() {
        while (true) {
          if (ClientConfig.AutoDownloadEnabled) {
            ExchangeHandle handle = new ExchangeHandle();
            handle.downloadFiles();
          }
          // An interrupt only cuts the current sleep short: the exception is dropped and the loop
          // goes on, so interrupting does not stop any of these threads.
          try {
            // AutoDownloadInteval counts minutes, so 5 gives 5 * 60 * 1000 = 300000 ms. The
            // product is int arithmetic, so usable values run from 0 to 35791 minutes; 0 makes the
            // loop run without pause, and a negative product makes sleep throw
            // IllegalArgumentException, which ends this thread.
            Thread.sleep(ClientConfig.AutoDownloadInteval * 60 * 1000);
          }
          catch (InterruptedException ex) {
          }
        }
    }
  });
  /**
   * 将配置文件复制到user.dir目录下
   * @return boolean
   */
  static public boolean copyFileToUserDir() {
    // Returns true when the working directory already held client.properties or the bundled copy
    // was written in full, and false on an IOException; loadConfig uses that result to choose
    // which source to read.
    InputStream in=null;
    OutputStream out=null;
    boolean result=false;
    File created=null;
    try{
      String sDir = System.getProperty("user.dir");
      System.out.println(sDir);
      // The path is built from user.dir, so the working directory at startup decides which file is
      // read and written here, in loadConfig and in saveConfig.
      File file=new File(sDir+"/"+"client.properties");
      // An existing file is left untouched, so user edits survive. A file whose copy does not
      // complete is removed, so a later call copies it again.
      if (!file.exists()){
        file.createNewFile();
        created=file;
        out= new FileOutputStream(file);
        in=PoolManager.class.getClassLoader().
                   getResourceAsStream("client.properties");
        int nReadCount = -1;
        byte[] byteArray = new byte[2048];
        // Copies in 2048-byte chunks until read returns -1 at the end of the resource.
        while ((nReadCount = in.read(byteArray)) != -1) {
          out.write(byteArray, 0, nReadCount);
        }

        out.flush();
      }
      // Also reached when the file already existed and nothing was copied, so true means a usable
      // file is in place.
      result=true;
    }catch (IOException ioe) {
      result=false;
    }finally{
      if (in!=null){
        try {
          in.close();
        } catch (IOException ex) {
        }
      }
      if (out!=null){
        try {
          out.close();
        } catch (IOException ex1) {
        }
      }
      if (!result && created!=null) created.delete();
    }
  return result;
  }

  /**
   * 装载配置文件
   */
  static public void loadConfig() {
    // Only IOException is caught. A missing or non-numeric integer key throws
    // NumberFormatException out of this method, leaving fields assigned before it updated and
    // later ones unchanged; from the static initializer that stops class initialization.
    InputStream in=null;
    OutputStream out=null;
    Properties props=new Properties();
    try {
      if (!copyFileToUserDir()){
        in = PoolManager.class.getClassLoader().
                   getResourceAsStream("client.properties");
      }else{
        String sDir = System.getProperty("user.dir");
        File file=new File(sDir+"/"+"client.properties");
        in=new FileInputStream(file);
      }
      props.load(in);
      // 应用系统代码
      ClientConfig.AppCode = props.getProperty("APP_CODE");
      // 自动提交和下载设置
      ClientConfig.AutoCommitEnabled = new Boolean(props.getProperty("AUTO_COMMIT")).
                                       booleanValue();
      ClientConfig.AutoCommitInteval = Integer.parseInt(props.getProperty(
          "AUTO_COMMIT_INTEVAL"));
      // new Boolean(String) gives true only for "true" in any letter case; a missing key or any
      // other text gives false rather than an error.
      ClientConfig.AutoDownloadEnabled = new Boolean(props.getProperty(
          "AUTO_DOWNLOAD")).
          booleanValue();
      ClientConfig.AutoDownloadInteval = Integer.parseInt(props.getProperty(
          "AUTO_DOWNLOAD_INTEVAL"));
      // 自动更新设置
      ClientConfig.AutoUpdateEnabled = new Boolean(props.getProperty(
          "AUTO_UPDATE")).
          booleanValue();
      System.out.println("AUTO_UPDATE_INTEVAL:" +
                         props.getProperty("AUTO_UPDATE_INTEVAL").trim());
      // Only this interval is trimmed, so a trailing space after this value is tolerated, while
      // the same space after any other numeric value makes parseInt fail, because Properties.load
      // keeps trailing whitespace.
      ClientConfig.AutoUpdateInteval = Integer.parseInt(
          props.getProperty("AUTO_UPDATE_INTEVAL").trim());
      // 自动上传设置
      ClientConfig.AutoUploadEnabled = new Boolean(props.getProperty(
          "AUTO_UPLOAD")).
          booleanValue();
      ClientConfig.AutoUploadInteval = Integer.parseInt(props.getProperty(
          "AUTO_UPLOAD_INTEVAL"));
      // 数据库连接设置
      ClientConfig.DatabaseCon_Max = Integer.parseInt(props.getProperty(
          "DB_MAXCONNECT"));
      ClientConfig.DatabaseCon_Min = Integer.parseInt(props.getProperty(
          "DB_MINCONNECT"));
      ClientConfig.DatabaseIP = props.getProperty("DB_IP");
      ClientConfig.DatabaseName = props.getProperty("DB_NAME");
      ClientConfig.DatabasePassword = props.getProperty("DB_PASSWORD");
      ClientConfig.DatabasePort = Integer.parseInt(props.getProperty("DB_PORT"));
      ClientConfig.DatabaseType = props.getProperty("DB_TYPE");
      ClientConfig.DatabaseUser = props.getProperty("DB_USER");

      // 下载路径
      ClientConfig.DownloadPath = props.getProperty("DOWNLOAD_PATH");
      // 交换中心设置
      ClientConfig.ExchangeIP = props.getProperty("EXCHANGE_IP");
      ClientConfig.ExchangePort = Integer.parseInt(props.getProperty(
          "EXCHANGE_PORT"));
      ClientConfig.SetYear = Integer.parseInt(props.getProperty(
          "SET_YEAR"));
      ClientConfig.UploadFailedPath = props.getProperty("UPLOADFAIL_PATH");

      ClientConfig.isCrypted=new Boolean(props.getProperty("ISCRYPTED")).booleanValue();
      ClientConfig.isPoint_point=new Boolean(props.getProperty("ISPOINT_POINT")).booleanValue();
      ClientConfig.dataType=props.getProperty("DATATYPE");
      ClientConfig.receiver=props.getProperty("RECEIVER");
      ClientConfig.UploadingPath = props.getProperty("UPLOADING_PATH");
      ClientConfig.UploadSuccPath = props.getProperty("UPLOADSUCC_PATH");
      //用户名和密码
      ClientConfig.UserName = props.getProperty("EXCHANGE_USER");
      ClientConfig.UserPassword = props.getProperty("EXCHANGE_PASSWORD");

    }
    catch (IOException ex) {
      ex.printStackTrace();
    }finally{
      if (in!=null){
        try {
          in.close();
        } catch (IOException ex1) {
        }
      }
      if (out!=null){
        try {
          out.close();
        } catch (IOException ex2) {
        }
      }
    }
  }

  /**
   * 用户类型 1、集团用户 0、业务单位用户
   */
  static public void loadUserType(String userCode, String appCode, int setYear) {
    // Changes memory only: CommitThread stops committing from its next wake-up, and a later
    // saveConfig writes AUTO_COMMIT as false.
    ClientConfig.Is_FinancialUser = false;
    ClientConfig.AutoCommitEnabled = false;
  }

  /**
   * 保存配置文件
   */
  static public void saveConfig() {
    // Writes back the same keys loadConfig reads, to the file loadConfig prefers once it exists,
    // so saved values return on the next load. Properties rejects null values with
    // NullPointerException, which is not caught; because the stream is opened only after all
    // values are set, such a failure leaves the file's content as it was.
    OutputStream out=null;
    Properties props=new Properties();
    try {
      String sDir = System.getProperty("user.dir");
      File file=new File(sDir+"/"+"client.properties");
      if (!file.exists()) file.createNewFile();

      // 应用系统代码
      props.setProperty("APP_CODE", ClientConfig.AppCode);
      // 自动提交和下载设置
      props.setProperty("AUTO_COMMIT",
                        new Boolean(ClientConfig.AutoCommitEnabled).toString());
      props.setProperty("AUTO_COMMIT_INTEVAL", "" + ClientConfig.AutoCommitInteval);
      props.setProperty("AUTO_DOWNLOAD",
                        new Boolean(ClientConfig.AutoDownloadEnabled).toString());
      props.setProperty("AUTO_DOWNLOAD_INTEVAL",
                        "" + ClientConfig.AutoDownloadInteval);
      // 自动更新设置
      props.setProperty("AUTO_UPDATE",
                        new Boolean(ClientConfig.AutoUpdateEnabled).toString());
      props.setProperty("AUTO_UPDATE_INTEVAL",
                        "" + ClientConfig.AutoUpdateInteval);
      // 自动上传设置
      props.setProperty("AUTO_UPLOAD",
                        new Boolean(ClientConfig.AutoUploadEnabled).toString());
      props.setProperty("AUTO_UPLOAD_INTEVAL",
                        "" + ClientConfig.AutoUploadInteval);
      // 数据库连接设置
      props.setProperty("DB_MAXCONNECT", "" + ClientConfig.DatabaseCon_Max);
      props.setProperty("DB_MINCONNECT", "" + ClientConfig.DatabaseCon_Min);
      props.setProperty("DB_IP", ClientConfig.DatabaseIP);
      props.setProperty("DB_NAME", ClientConfig.DatabaseName);
      props.setProperty("DB_PASSWORD", ClientConfig.DatabasePassword);
      props.setProperty("DB_PORT", "" + ClientConfig.DatabasePort);
      props.setProperty("DB_TYPE", ClientConfig.DatabaseType);
      props.setProperty("DB_USER", ClientConfig.DatabaseUser);
      // 下载路径
      props.setProperty("DOWNLOAD_PATH", ClientConfig.DownloadPath);
      // 交换中心设置
      props.setProperty("EXCHANGE_IP", ClientConfig.ExchangeIP);
      props.setProperty("EXCHANGE_PORT", "" + ClientConfig.ExchangePort);
      props.setProperty("SET_YEAR", "" + ClientConfig.SetYear);
      props.setProperty("UPLOADFAIL_PATH", ClientConfig.UploadFailedPath);

      props.setProperty("ISCRYPTED", new Boolean(ClientConfig.isCrypted).toString());
      props.setProperty("ISPOINT_POINT",
                        new Boolean(ClientConfig.isPoint_point).toString());
      props.setProperty("DATATYPE", ClientConfig.dataType);
      props.setProperty("RECEIVER", ClientConfig.receiver);

      props.setProperty("UPLOADING_PATH", ClientConfig.UploadingPath);
      props.setProperty("UPLOADSUCC_PATH", ClientConfig.UploadSuccPath);
      //用户名和密码
      props.setProperty("EXCHANGE_USER", ClientConfig.UserName);
      props.setProperty("EXCHANGE_PASSWORD", ClientConfig.UserPassword);

      // The file is truncated here, after every value is set. Keys not written in this method
      // are dropped from the file.
      out= new FileOutputStream(file);
      // Writes the header comment and a timestamp line, then the keys in no fixed order.
      props.save(out, "Client Configuration");
      out.flush();
    }catch (IOException ex) {
      ex.printStackTrace();
    }finally{
      if (out!=null){
        try {
          out.close();
        } catch (IOException ex2) {
        }
      }
    }
  }

  public static Thread UpdateThread = new Thread(new Runnable() {
    public void run() {
      // Checks AutoUpdateEnabled on every pass and repeats after each sleep.
      while (true) {
        if (ClientConfig.AutoUpdateEnabled) {
          ExchangeHandle handle = new ExchangeHandle();
          handle.updateTables();
        }
        try {
          // Same minute-to-millisecond conversion as the download loop; AutoUpdateInteval is
          // re-read on each pass, so a new value applies from the next sleep.
          Thread.sleep(ClientConfig.AutoUpdateInteval * 60 * 1000);
        }
        catch (InterruptedException ex) {
        }
      }
    }
  });
  /**
   * Same loop shape as the download thread: calls uploadFiles on a new ExchangeHandle while
   * AutoUploadEnabled is true, then pauses AutoUploadInteval minutes.
   */
  public static Thread UploadThread = new Thread(new Runnable() {
    public void run() {
        while (true) {
          if (ClientConfig.AutoUploadEnabled) {
            ExchangeHandle handle = new ExchangeHandle();
            handle.uploadFiles();
          }
          try {
            Thread.sleep(ClientConfig.AutoUploadInteval * 60 * 1000);
          }
          catch (InterruptedException ex) {
          }
        }
    }
  });
  public static Thread CommitThread = new Thread(new Runnable() {
    public void run() {
      // The flag is checked on every pass, so later changes, such as the one made by
      // loadUserType, take effect at the next wake-up.
      while (true) {
      if (ClientConfig.AutoCommitEnabled)
      {
          ExchangeHandle handle = new ExchangeHandle();
          // A new ExchangeHandle is built on each pass, as in the other loops, so nothing is
          // carried between commits through the handle.
          handle.commitTables();
      }
      try
      {
          // AutoCommitInteval is in minutes, like the download, upload and update intervals.
          Thread.sleep((ClientConfig.AutoCommitInteval * 60 * 1000));
      }
      catch (InterruptedException ex)
      {
      }
      }
    }
  });

  /**
   * Unlike the other loops, this one passes CallBackHandleInteval to sleep as it is, so that value
   * counts milliseconds; loadConfig sets neither it nor AutoCallBackHandleEnabled.
   */
  public static Thread CallBackHandleThread = new Thread(new Runnable() {

      public void run() {
          while (true) {
              if (ClientConfig.AutoCallBackHandleEnabled) {
              }

              try {
                  Thread.sleep(ClientConfig.CallBackHandleInteval);
              }
              catch (InterruptedException ex) {
              }
          }
      }

  });

  static {
    //自动装载配置
    loadConfig();
    // 自动下载线程
    DownloadThread.start();
    // 自动上传线程
    UploadThread.start();
    // 自动更新线程
    UpdateThread.start();
    // 自动提交线程
    CommitThread.start();
    // 交换事务处理线程
    CallBackHandleThread.start();
  }
}
