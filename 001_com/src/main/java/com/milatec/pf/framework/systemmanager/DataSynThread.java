/*
 * Prepares the local offline database and its drivers, then synchronises system data and can
 * finish an offline login. `run` first checks the driver file and database file under the user's
 * home directory and downloads whichever one is missing or the wrong size, each behind a progress
 * dialog. It then fires an application event and calls the synchronizer for `sysid`. When `type`
 * is 1, it also queries the user's roles and copies user and organisation attributes into
 * `Global.clientContext`. Failures are printed and reported through `MessageBox`.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ApplicationEvent;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.interfaces.ISynchronizerManager;
import com.milatec.pf.framework.offservice.DefaultApplicationListener;
import com.milatec.pf.framework.offservice.OffDownLoadDbAndDriver;
import com.milatec.pf.framework.offservice.SynchronizerManager;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.JnlpEntryUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 *
 * <p>Description: 下载本地库驱动程序及模板文件，并同步离线系统数据的Thread类</p>
 */
public class DataSynThread extends Thread {
  /**
   * Owner of the progress dialogs; when `type` is 1, `run` casts it to `LoginDialog`, so it must
   * be one in that case.
   */
  JFrame parentDlg = null;
  /**
   * Holds the most recent progress dialog created by `run`, so the catch block in `run` can
   * dispose it.
   */
  FProgressBarDlg dlg = null;
  /**
   * Stays null when the two-argument constructor is used, and is then passed as null to the
   * application event and to `synchronize`.
   */
  String sysid = null;
  int type = 0;

  /**
   * Spins in a loop pushing a growing counter, taken modulo 10000000, into the dialog's progress
   * bar until `setFlag(false)` ends the loop.
   */
  class ProgressBar extends Thread {
    FProgressBarDlg dlg;
    boolean flag;

    public ProgressBar(FProgressBarDlg dlg) {
      this.dlg = null;
      this.flag = true;
      this.dlg = dlg;
    }

    public void run() {
      int i = 0;
      while (this.flag) {
        this.dlg.getProgressbar().setValue(i % 10000000);
        i++;
      }
    }

    public void setFlag(boolean flag) {
      this.flag = flag;
    }
  }

  /**
   * 构造函数
   * @param parentDlg JFrame
   * @param sysid String
   * @param type 启动类型: 为1时同步完成后查询当前用户的角色
   */
  public DataSynThread(JFrame parentDlg, String sysid, int type) {
    this.parentDlg = parentDlg;
    this.sysid = sysid;
    this.type = type;
  }

  /**
   * 构造函数
   * @param parentDlg JFrame
   * @param type 启动类型: 为1时同步完成后查询当前用户的角色
   */
  public DataSynThread(JFrame parentDlg, int type) {
    this.parentDlg = parentDlg;
    this.type = type;
  }

  /**
   * 同步、下载线程
   */
  public void run() {

    // The driver check runs before the database file check, so a download dialog for the drivers
    // can appear first.
    boolean flag = false;
    flag = checkDll();
    if (!flag) {
      dlg = new FProgressBarDlg(parentDlg, "\u6b63\u5728\u4e0b\u8f7d\u672c\u5730\u5e93\u9a71\u52a8\u7a0b\u5e8f\uff0c\u8bf7\u7a0d\u4faf...", false, 0, 100);
      dlg.setVisible(true);
      downloadDll(dlg);
      dlg.dispose();
    }
    // After a download the file is checked again, because `downloadDbModel` deletes a partial file
    // on failure; a failed download therefore shows a message and stops before any
    // synchronisation.
    if (!checkDbModel()) {
      dlg = new FProgressBarDlg(parentDlg, "\u6b63\u5728\u4e0b\u8f7d\u672c\u5730\u5e93\u6a21\u677f\u6587\u4ef6\uff0c\u8bf7\u7a0d\u4faf...", false, 0, 100);
      dlg.setVisible(true);
      downloadDbModel(dlg);
      dlg.dispose();
      if (!checkDbModel()) {
        MessageBox.msgBox(this, "\u672c\u5730\u5e93\u6a21\u677f\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", 0);
        return;
      }
      // `isEmptyDbModel` is true only when the database file was just written, and false when a
      // file of sufficient size was already there.
      Global.isEmptyDbModel = true;
    }
    else {
      Global.isEmptyDbModel = false;
    }

    try {

      ApplicationEvent event = new ApplicationEvent(parentDlg);
      event.setApplicationCode(sysid);
      // The synchroniser class name is read from the client context attribute
      // "applicationinitclass"; a non-String value would raise `ClassCastException`, which the
      // catch below reports.
      event.setApplicationSynClass( (String) Global.clientContext.getAttribute(
          "applicationinitclass"));
      event.setType(0);
      event.setDlg(parentDlg);
      DefaultApplicationListener defApp = new DefaultApplicationListener();
      defApp.handle(event);

      // Synchronisation runs only after the application event has been handled by
      // `DefaultApplicationListener`.
      ISynchronizerManager synMgr =SynchronizerManager.getInstance();
      synMgr.synchronize(sysid);
      // Any type other than 1 ends here, so the role lookup below only serves the login flow.
      if (type != 1) {
        return;
      }
      // A parent that is not a `LoginDialog` throws `ClassCastException`, which lands in the
      // generic failure message below.
      LoginDialog loginDlg = (LoginDialog) parentDlg;
      if (SessionUtil.getOffapplicationContext() == null) {
        // Switches the session type to 2 only when no offline application context exists yet,
        // before the login service bean is looked up.
        SessionUtil.setType(2);
      }

      ILogin loginBean=(ILogin)
      SessionUtil.getOffServerBean("sys.loginService");

      // Roles are looked up by user code and selected year, with an empty string as the third
      // argument.
      List roleList = loginBean.queryRolesByUser(loginDlg.getUserCode(),
          loginDlg.getStrYear(), "");
      loginDlg.setRoleList(roleList);
      // `isLogin` is set before the role list is checked, so it is true even when the user has no
      // roles.
      Global.isLogin = true;
      Global.isLogin = true;
      if (roleList != null && roleList.size() > 0) {
        //登陆完成-隐藏同步窗口
        parentDlg.setVisible(false);
        String userId = loginBean.getUserIdbyCode(loginDlg.getUserCode());
        Global.clientContext.setAttribute("user_id", userId);
        if (loginDlg.getLstUserInfo() == null) {
          loginDlg.setLstUserInfo(loginBean.getUserNameByCode(loginDlg.
              getUserCode()));
        }
        // User info is fetched again when the list is null or empty; if the service also returns
        // an empty list, `get(0)` below throws, and the generic failure message is shown.
        if (loginDlg.getLstUserInfo().size() == 0) {
          loginDlg.setLstUserInfo(loginBean.getUserNameByCode(loginDlg.
              getUserCode()));
        }
        // Only the first user info entry is used; its `mb_id`, `org_type` and `org_code` become
        // client context attributes.
        Map map = (Map) loginDlg.getLstUserInfo().get(0);
        String org_type = (String) map.get("org_type");
        String org_code = (String) map.get("org_code");
        String mb_id = (String) map.get("mb_id");
        Global.clientContext.setAttribute("mb_id", mb_id);
        Global.clientContext.setAttribute("org_type", org_type);
        Global.clientContext.setAttribute("org_code", org_code);
        return;
      }

      // A null role list and an empty one get different messages; only the empty-list message
      // includes the typed user name and the year.
      if (roleList == null) {
        MessageBox.msgBox(this, "\u7cfb\u7edf\u4e2d\u5f53\u524d\u7528\u6237\u6ca1\u6709\u53ef\u7528\u7684\u89d2\u8272,\u8bf7\u786e\u8ba4\u4f60\u7684\u767b\u9646\u4fe1\u606f\u6216\u8005\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u4eba\u5458",
                          0);
      }
      else {
        MessageBox.msgBox(this, "\u7cfb\u7edf\u4e2d\u5f53\u524d\u7528\u6237\u201c" + loginDlg.getTxtUser().getText() +
                          "\u201d\u5728\u5f53\u524d\u201c" + loginDlg.getStrYear() + "\u201d\u5e74\u5ea6\u6ca1\u6709\u53ef\u7528\u7684\u89d2\u8272,\u8bf7\u786e\u8ba4\u4f60\u7684\u767b\u9646\u4fe1\u606f\u6216\u8005\u8054\u7cfb\u7cfb\u7edf\u7ba1\u7406\u4eba\u5458",
                          0);
      }
    }
    catch (Exception exp) {
      exp.printStackTrace();
      if (dlg != null) {
        dlg.dispose();
      }
      MessageBox.msgBox(this, "\u540c\u6b65\u6216\u767b\u9646\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", 0);
    }
  }

  /**
   * 自动下载的数据库驱动程序是否已存在
   * @return boolean
   */
  private boolean checkDll() {
    // Returns true only if the folder exists and the driver file is exactly 598016 bytes; any
    // other size, smaller or larger, triggers a download. The same size is checked in
    // `downloadDll`, so the two stay in step.
    String dbDir = System.getProperties().getProperty("user.home") +
        "\\FDatabase";
    File dir = new File(dbDir);
    if (!dir.exists()) {
      return false;
    }
    File dbdriver = new File(dbDir + "/dbodbc9.dll");
    if (!dbdriver.exists()) {
      return false;
    }
    if (dbdriver.length() != 598016) {
      return false;
    }
    return true;
  }

  /**
   * 自动下载的数据库模板文件是否已存在
   * @return boolean
   */
  private boolean checkDbModel() {
    String dbDir = System.getProperties().getProperty("user.home") +
        "\\FDatabase";
    File dir = new File(dbDir);
    if (!dir.exists()) {
      return false;
    }
    File dbdriver = new File(dbDir + "/sybase.db");
    if (!dbdriver.exists()) {
      return false;
    }

    // Unlike the driver check, this is a minimum size. For example, a 1,000,000-byte file returns
    // false and is downloaded again, while any file of 1632256 bytes or more passes.
    if (dbdriver.length() < 1632256) {
      return false;
    }
    return true;
  }

  /**
   * 下载数据库模板文件
   * @param dlg FProgressBarDlg
   */
  private void downloadDbModel(FProgressBarDlg dlg) {
    OffDownLoadDbAndDriver offDownLoad = new OffDownLoadDbAndDriver();
    String dbDir = System.getProperties().getProperty("user.home") +
        "\\FDatabase";
    File dir = new File(dbDir);
    if (!dir.exists()) {
      // Uses `mkdir`, which creates only the last directory level; the home directory itself is
      // expected to exist.
      dir.mkdir();
    }
    File dbfile = new File(dbDir + "/sybase.db");
    File dbfilelog = new File(dbDir + "/sybase.log");
    FileOutputStream out = null;
    try {
      // A missing file or a file that is too small is recreated empty, and any existing log file
      // is deleted with it. A file already large enough returns at once without touching the
      // progress bar.
      if (!dbfile.exists()) {
        dbfile.createNewFile();
        if (dbfilelog.exists()) {
          dbfilelog.delete();
        }
      }
      else if (dbfile.length() >= 1632256) {
        return;
      }
      else {
        dbfile.delete();
        dbfile.createNewFile();
        if (dbfilelog.exists()) {
          dbfilelog.delete();
        }
      }
      dlg.getProgressbar().setValue(10);
      out = new FileOutputStream(dbfile);
      byte[] buf = null;
      // The five chunks are appended in order 1 to 5 to one stream, so the file is their
      // concatenation; reordering these calls would change the file's contents.
      buf = offDownLoad.getDbFile(1);
      out.write(buf);
      dlg.getProgressbar().setValue(20);
      buf = offDownLoad.getDbFile(2);
      out.write(buf);
      dlg.getProgressbar().setValue(40);
      buf = offDownLoad.getDbFile(3);
      out.write(buf);
      dlg.getProgressbar().setValue(60);
      buf = offDownLoad.getDbFile(4);
      out.write(buf);
      dlg.getProgressbar().setValue(80);
      buf = offDownLoad.getDbFile(5);
      out.write(buf);
      dlg.getProgressbar().setValue(100);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      try {
        if (out != null) {
          out.close();
          // Setting the stream to null stops the finally block from closing it a second time.
          out = null;
        }
      }
      catch (Exception exp) {
      }
      // Deleting the partial file makes the next `checkDbModel` fail, which is how `run` detects
      // the failure.
      dbfile.delete();
    }
    finally {
      try {
        if (out != null) {
          out.close();
        }
      }
      catch (Exception exp) {
      }
    }

  }

  /**
   * 下载数据库驱动程序
   * @param dlg FProgressBarDlg
   */
  private void downloadDll(FProgressBarDlg dlg) {
    OffDownLoadDbAndDriver offDownLoad = new OffDownLoadDbAndDriver();
    // The two language DLLs go into `system32` under the Windows directory, or into `system` if
    // `system32` is absent. If neither exists, the method returns before writing anything, so
    // `checkDll` still fails on the next start.
    String libhome = JnlpEntryUtil.getWinDir();
    dlg.getProgressbar().setValue(5);
    File system32 = new File(libhome + "/system32");
    String dblgzh9path = libhome + "/system32/dblgzh9.dll";
    String dblgen9path = libhome + "/system32/dblgen9.dll";
    File system = null;
    if (!system32.exists()) {
      system = new File(libhome + "/system");
      if (!system.exists()) {
        System.out.println("\u7cfb\u7edfWindows\u76ee\u5f55\u5b58\u5728\u95ee\u9898");
        return;
      }
      dblgzh9path = libhome + "/system/dblgzh9.dll";
      dblgen9path = libhome + "/system/dblgen9.dll";
    }
    File dblgzh9 = new File(dblgzh9path);
    File dblgen9 = new File(dblgen9path);
    File dbctrs9 = new File(libhome + "/dbctrs9.dll");
    File dbodbc9 = new File(libhome + "/dbjodbc9.dll");
    File dbeng9 = new File(libhome + "/dbeng9.exe");
    File dbserv9 = new File(libhome + "/dbserv9.dll");
    FileOutputStream outCtrs = null;
    FileOutputStream outOdbc = null;
    FileOutputStream outEng = null;
    FileOutputStream outServ = null;
    FileOutputStream outLgzh = null;
    FileOutputStream outLgen = null;
    try {
      // Each of the six files gets an output stream only if it is missing or its length differs
      // from the expected byte count. A null stream means the file is kept, and its download below
      // is skipped.
      if (!dbctrs9.exists()) {
        dbctrs9.createNewFile();
        outCtrs = new FileOutputStream(dbctrs9);
      }
      else if (dbctrs9.length() != 212992) {
        dbctrs9.delete();
        dbctrs9.createNewFile();
        outCtrs = new FileOutputStream(dbctrs9);
      }
      if (!dbodbc9.exists()) {
        dbodbc9.createNewFile();
        outOdbc = new FileOutputStream(dbodbc9);
      }
      else if (dbodbc9.length() != 237568) {
        dbodbc9.delete();
        dbodbc9.createNewFile();
        outOdbc = new FileOutputStream(dbodbc9);
      }
      if (!dbeng9.exists()) {
        dbeng9.createNewFile();
        outEng = new FileOutputStream(dbeng9);
      }
      else if (dbeng9.length() != 73728) {
        dbeng9.delete();
        dbeng9.createNewFile();
        outEng = new FileOutputStream(dbeng9);
      }
      if (!dbserv9.exists()) {
        dbserv9.createNewFile();
        outServ = new FileOutputStream(dbserv9);
      }
      else if (dbserv9.length() != 3674112) {
        dbserv9.delete();
        dbserv9.createNewFile();
        outServ = new FileOutputStream(dbserv9);
      }
      if (!dblgzh9.exists()) {
        dblgzh9.createNewFile();
        outLgzh = new FileOutputStream(dblgzh9);
      }
      else if (dblgzh9.length() != 356352) {
        dblgzh9.delete();
        dblgzh9.createNewFile();
        outLgzh = new FileOutputStream(dblgzh9);
      }
      if (!dblgen9.exists()) {
        dblgen9.createNewFile();
        outLgen = new FileOutputStream(dblgen9);
      }
      else if (dblgen9.length() != 638976) {
        dblgen9.delete();
        dblgen9.createNewFile();
        outLgen = new FileOutputStream(dblgen9);
      }
      dlg.getProgressbar().setValue(10);
      byte[] buf = null;
      if (outCtrs != null) {
        buf = offDownLoad.getDbctrs9();
        outCtrs.write(buf);
        dlg.getProgressbar().setValue(15);
      }
      if (outOdbc != null) {
        buf = offDownLoad.getDbjodbc9();
        outOdbc.write(buf);
        dlg.getProgressbar().setValue(20);
      }
      if (outEng != null) {
        buf = offDownLoad.getDbeng9();
        outEng.write(buf);
        dlg.getProgressbar().setValue(25);
      }
      if (outServ != null) {
        // This file arrives in four chunks appended in order 1 to 4, with progress going from 35
        // to 60.
        buf = offDownLoad.getserv9(1);
        outServ.write(buf);
        dlg.getProgressbar().setValue(35);
        buf = offDownLoad.getserv9(2);
        outServ.write(buf);
        dlg.getProgressbar().setValue(45);
        buf = offDownLoad.getserv9(3);
        outServ.write(buf);
        dlg.getProgressbar().setValue(55);
        buf = offDownLoad.getserv9(4);
        outServ.write(buf);
        dlg.getProgressbar().setValue(60);
      }
      if (outLgzh != null) {
        buf = offDownLoad.downDblgzh9();
        outLgzh.write(buf);
        dlg.getProgressbar().setValue(65);
      }
      if (outLgen != null) {
        buf = offDownLoad.downDblgen9();
        outLgen.write(buf);
        dlg.getProgressbar().setValue(75);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // An exception here returns after the finally block closes the streams, so neither the
      // driver under the user folder nor the registry file is written.
      return;
    }
    finally {
      try {
        if (outCtrs != null) {
          outCtrs.close();
        }
        if (outOdbc != null) {
          outOdbc.close();
        }
        if (outEng != null) {
          outEng.close();
        }
        if (outServ != null) {
          outServ.close();
        }
        if (outLgzh != null) {
          outLgzh.close();
        }
        if (outLgen != null) {
          outLgen.close();
        }
      }
      catch (Exception exp) {
      }
    }

    String dbDir = System.getProperties().getProperty("user.home") +
        "\\FDatabase";
    File dir = new File(dbDir);
    if (!dir.exists()) {
      dir.mkdir();
    }
    // Second phase: writes the driver into the user's folder, using the same exact-size rule that
    // `checkDll` tests.
    File dbdriver = new File(dbDir + "/dbodbc9.dll");
    outOdbc = null;
    try {
      if (!dbdriver.exists()) {
        dbdriver.createNewFile();
        outOdbc = new FileOutputStream(dbdriver);
      }
      else if (dbdriver.length() != 598016) {
        dbdriver.delete();
        dbdriver.createNewFile();
        outOdbc = new FileOutputStream(dbdriver);
      }
      dlg.getProgressbar().setValue(80);
      if (outOdbc != null) {
        byte[] buf = offDownLoad.getDbDriver();
        outOdbc.write(buf);
        dlg.getProgressbar().setValue(90);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      try {
        if (outOdbc != null) {
          outOdbc.close();
        }
      }
      catch (Exception exp) {
      }
    }
    PrintWriter writer = null;
    try {
      // The registry file is always rewritten from scratch, even when the driver above was already
      // present.
      File regfile = new File(dbDir + "/localdsn.reg");
      if (regfile.exists()) {
        regfile.delete();
        regfile.createNewFile();
      }
      else {
        regfile.createNewFile();
      }
      dlg.getProgressbar().setValue(95);
      writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
          regfile)));
      writer.println("Windows Registry Editor Version 5.00");
      writer.println("[HKEY_CURRENT_USER\\SOFTWARE\\ODBC\\ODBC.INI\\dsn_local]");
      writer.println("\"AutoStop\"=\"Yes\"");
      writer.println("\"Compress\"=\"No\"");
      String path = "";
      int index = 0;
      // 将路径中的反斜杠替换为正斜杠
      while (dbDir.indexOf("\\") != -1) {
        index = dbDir.indexOf("\\");
        path = path + dbDir.substring(0, index) + "/";
        dbDir = dbDir.substring(index + 1);
      }
      path = path + dbDir;
      String dbpath = path + "/sybase.db";
      writer.println("\"DatabaseFile\"=\"" + dbpath + "\"");
      String driver = path + "/dbodbc9.dll";
      writer.println("\"Driver\"=\"" + driver + "\"");
      writer.println("\"DatabaseName\"=\"v60c\"");
      writer.println("\"EngineName\"=\"sybase\"");
      writer.println("\"Integrated\"=\"No\"");
      writer.println("\"PWD\"=\"sql\"");
      writer.println("\"UID\"=\"dba\"");
      // The writer is closed before the import command runs, so the file is complete when
      // `regedit` reads it. Closing it again in the finally block has no further effect.
      writer.close();
      // `regedit /s` imports the file silently; `exec` does not wait for it, so the import may
      // still be running when this method returns.
      String cmd = "regedit /s \"" + path + "/localdsn.reg\"";
      Runtime run = Runtime.getRuntime();
      run.exec(cmd);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      try {
        if (writer != null) {
          writer.close();
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

}
