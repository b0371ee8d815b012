/*
 * Runs the client's startup login: it checks the local database, picks a look and feel and an
 * online or offline mode, and then either logs straight back in with stored credentials or shows a
 * login dialog. login() starts a LoginThead, and that thread does all of the work, writing its
 * results into Global's static fields, Global.clientContext and the clientconf properties. The
 * outer instance's loginDialog, roleDialog and role fields are shared with the thread and with the
 * component listeners it registers, which run later when a dialog is hidden. Every route ends in
 * one of two ways: an FMainFrame built for the chosen SysRole once a role is known, or the process
 * exiting when no role is available or an error occurs.
 */
package com.milatec.pf.framework;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.systemmanager.FMainFrame;
import com.milatec.pf.framework.systemmanager.LoginDialog;
import com.milatec.pf.framework.systemmanager.RoleSelectDialog;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.DebugConnectionSet;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MultiThreadHelp;
import com.milatec.pf.util.MyBeanUtils;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.dao.localdao.DBPool;
import com.milatec.pf.util.sessionmanager.SessionManagerClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

import mappingfiles.sysdb.SysRole;

import org.springframework.beans.factory.BeanFactory;

public class MainApp {

    /**
     * Subsystem id passed to LoginDialog. It starts empty and is set to "001" on the first
     * interactive login; being static, it keeps that value for later logins in the same JVM.
     */
    private static String subSysId = "";
   
    LoginDialog loginDialog = null;

    RoleSelectDialog roleDialog = null;

    SysRole role = null;

    Window splashWindow = null;

    /**
     * Configuration read from configure.properties, shared by every login. The thread reads
     * lookandfeel, loginmode and the stored user fields from it, and writes the password and
     * server_url properties back.
     */
    private static PropertiesFile clientconf = new PropertiesFile(
            "configure.properties", false);
    
    /**
     * 验证本地数据库是否可以连接上，如果可以就从连接池取得本地连接
     * @return boolean
     */
    public static boolean connectLocalDB(){
        // Probes the local ODBC data source with a throwaway connection that is closed at once;
        // only if that succeeds is a pooled connection stored in Global.localConn. Any failure
        // returns false, including a missing driver class, a refused connection or a pool error,
        // and in that case Global.localConn is not assigned.
        try {
              //加载驱动
              String driver = "ianywhere.ml.jdbcodbc.IDriver";
              String url = "jdbc:odbc:dsn=dsn_local";
              Class.forName(driver);
              DriverManager.getConnection(url).close();
              System.out.println("本地数据库可用!");
              // The pool connection is taken after the probe, so an unreachable DSN never reaches
              // DBPool.
              DBPool pool = DBPool.getInstance();
              Global.localConn = pool.getConnection();
              return true;
        } catch (Exception e) {
              return false;
        }        
    }
   
    /**
     * 在后台线程中执行登录流程.
     */
    static class LoginThead extends Thread {

        /**
         * Outer instance whose role and dialog fields the thread and its anonymous listeners fill
         * in. Callbacks that run after run() has returned still see the selection through it.
         */
        final   MainApp   mainApp; //构造它的外部类

        public LoginThead(MainApp mainApp) {
           this.mainApp = mainApp;
        }

        /**
         * 通过RoleList来设置默认的登陆
         */
        public void run() {
            // Any exception in the whole flow lands in the final catch, which shows an error box
            // and ends the process.
            try {
                 Resource.setDebug(Global.isDebug);

            	Global.isDebug = Global.isDebug;
            	
                //获取http://ip:port/webroot/remote
                String server_url = "http://"
                        + Global.clientContext.getAttribute("ipandport") + "/"
                        + Global.clientContext.getAttribute("webroot") + "/"
                        + "remote";

                Global.serverUrl = "server.url=" + server_url;

                // An empty lookandfeel property falls back to the Windows look and feel, and
                // either way the chosen class name is recorded in Global.lookandfeel.
                String lookandfeel = clientconf.getProperty("lookandfeel");

                //设置界面风格
                if (lookandfeel.equals("")) {
                    lookandfeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
                    Global.lookandfeel = lookandfeel;
                } else {
                    Global.lookandfeel = lookandfeel;
                }
                // The look and feel is applied before any dialog is created in this thread, so the
                // login and role dialogs are built with it.
                UIManager.setLookAndFeel(lookandfeel);
                
                //如果配置为0但无法连接服务器，切换成脱机登录。
                String loginmode = clientconf.getProperty("loginmode", "0");
                // =0联机登录；=1脱机登录 默认为0
                if (loginmode.equals("0") && Global.connectServer) {
                    Global.loginmode = 0;
                } else {
                    Global.loginmode = 1;
                }

                // changedsysid must not be null: the equals calls below would throw, and the outer
                // catch would then show the startup error and exit.
                String changedsysid = (String) Global.clientContext
                        .getAttribute("changedsysid");

                String roleid = clientconf.getProperty("role_id");
                Global.clientContext.setAttribute("role_id", roleid);

                //非首次登录且已切换子系统时，直接查询角色
                if (!Global.isFirstLogin && !changedsysid.equals("")) {
                    if (Global.isDebug) {
                        DebugConnectionSet.debugSet();
                    }

                    ILogin loginBean = null;
                    // Online mode gets the login service from a Spring bean factory; offline mode
                    // gets it from SessionUtil. Offline, setType(2) is called first when no
                    // offline context exists yet, so that it can be set up.
                    if (Global.loginmode == 0) {
                        BeanFactory factory = BeanFactoryUtil
                                .getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml");
                        loginBean = (ILogin) factory.getBean("sys.loginService");
                    } else {

                        //脱机登录时初始化离线上下文
                        if (SessionUtil.getOffapplicationContext() == null) {
                            SessionUtil.setType(2);
                        }

                        loginBean = (ILogin) SessionUtil
                                .getOffServerBean("sys.loginService");
                    }

                    String usercode = clientconf.getProperty("user_code");

                    String setyear = clientconf.getProperty("set_year");
                    String orgcode = clientconf.getProperty("org_code");
                    String ispingdown = clientconf.getProperty("is_pingdown");
                    String username = clientconf.getProperty("user_name");
                    //获取http://ip:port/webroot/remote
                    String serverurl = "http://"
                            + Global.clientContext.getAttribute("ipandport")
                            + "/" + Global.clientContext.getAttribute("webroot")
                            + "/" + "remote";

                    String rolename = clientconf.getProperty("role_name");
                    String userid = clientconf.getProperty("user_id");
                    String orgtype = clientconf.getProperty("org_type");
                    String setid = clientconf.getProperty("set_id");
                    String setName = clientconf.getProperty("set_name");
                    // The password is copied out and then blanked in clientconf, so later reads of
                    // that property in this process get an empty string; the copy survives only in
                    // clientContext and Global.password.
                    String password = clientconf.getProperty("password");
                    clientconf.setProperty("password", "");
                    // Every stored value is copied into clientContext under the same key it had in
                    // clientconf. The exception is server_url, which is rebuilt from ipandport and
                    // webroot.
                    Global.clientContext.setAttribute("user_code", usercode);
                    Global.clientContext.setAttribute("user_id", userid);

                    //设置org_code
                    Global.clientContext.setAttribute("org_code", orgcode);
                    Global.clientContext.setAttribute("org_type", orgtype);
                    Global.clientContext.setAttribute("set_year", setyear);
                    Global.clientContext.setAttribute("is_pingdown", ispingdown);
                    Global.clientContext.setAttribute("user_name", username);

                    Global.clientContext.setAttribute("server_url", serverurl);
                    Global.clientContext.setAttribute("role_name", rolename);
                    Global.clientContext.setAttribute("set_id", setid);
                    Global.clientContext.setAttribute("set_name", setName);

                    Global.clientContext.setAttribute("changedsysid",
                            changedsysid);
                    Global.clientContext.setAttribute("password", password);

                    Global.user_code = usercode;
                    Global.password = password;
                    Global.loginYear = setyear;

                    // Roles come back as a list of maps, one per role, for this user, year and
                    // switched subsystem.
                    List roleList = loginBean.queryRolesByUser(usercode,
                            setyear, changedsysid);

                    // isLogin is set before the role check, so even the no-role exit path has
                    // already marked the user as logged in.
                    Global.isLogin = true;
                    if (roleList.size() > 0) {
                        // The online and offline branches differ only in that the offline
                        // multi-role dialog does not copy the login dialog's icon.
                        if (Global.loginmode == 0) {
                            SysRole[] items = new SysRole[roleList.size()];

                            // Each map gets table_name set to the SysRole class name before
                            // MyBeanUtils.populate turns it into a bean. A row that fails is only
                            // printed and leaves a null slot: for three rows where the second
                            // fails, items is [r0, null, r2].
                            for (int i = 0; i < items.length; i++) {
                                SysRole role = new SysRole();
                                Map map = (Map) roleList.get(i);

                                try {
                                    map.put("table_name",
                                            SysRole.class.getName());
                                    role = (SysRole) MyBeanUtils.populate(map);
                                    items[i] = role;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            //设置roles
                            Global.roleList = items;

                            // With exactly one role there is no choice to make, so the main frame
                            // opens at once and the thread returns.
                            if (items.length == 1) {
                                this.mainApp.role = items[0];
                                Global.selectedRole = this.mainApp.role;
                                Global.user_sys_id = this.mainApp.role
                                        .getUSER_SYS_ID();

                                List lstrole = new ArrayList();
                                lstrole.add(this.mainApp.role);

                                FMainFrame mainFrame = new FMainFrame(
                                        this.mainApp.role);
                                System.gc();
                                return;
                            } else {
                                // The role dialog is offered only while no role has been chosen
                                // yet; if one already has, the thread just returns.
                                if (this.mainApp.role == null) {
                                    this.mainApp.roleDialog = new RoleSelectDialog(
                                            items);
                                    if (this.mainApp.loginDialog != null) {
                                        this.mainApp.roleDialog
                                                .setIconImage(this.mainApp.loginDialog
                                                        .getIconImage());
                                    }
                                    this.mainApp.roleDialog.setVisible(true);
                                    this.mainApp.roleDialog
                                            .addComponentListener(new java.awt.event.ComponentAdapter() {

                                                // Fires whenever the role dialog is hidden. login()
                                                // returning null means nothing was picked, and then
                                                // the dialog is left undisposed and no frame opens.
                                                public void componentHidden(
                                                        java.awt.event.ComponentEvent e) {

                                                    mainApp.role = mainApp.roleDialog
                                                            .login();
                                                    if (mainApp.role == null) {
                                                        return;
                                                    }
                                                    if (mainApp.role != null) {
                                                        mainApp.roleDialog
                                                                .dispose();
                                                    }
                                                    // The chosen role sets both Global.selectedRole and
                                                    // Global.user_sys_id before the main frame is built
                                                    // for it.
                                                    Global.selectedRole = mainApp.role;
                                                    Global.user_sys_id = mainApp.role
                                                            .getUSER_SYS_ID();
                                                    List lstrole = new ArrayList();
                                                    lstrole.add(mainApp.role);

                                                    FMainFrame mainFrame = new FMainFrame(
                                                            mainApp.role);
                                                    System.gc();
                                                }
                                            });
                                }
                                // Returning here stops the thread from going on to show the
                                // first-login dialog.
                                return;
                            }
                        } else {
                            SysRole[] items = new SysRole[roleList.size()];

                            for (int i = 0; i < items.length; i++) {
                                SysRole role = new SysRole();
                                Map map = (Map) roleList.get(i);

                                try {
                                    map.put("table_name",
                                            SysRole.class.getName());
                                    role = (SysRole) MyBeanUtils.populate(map);
                                    items[i] = role;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            //设置roles
                            Global.roleList = items;

                            // Same single-role shortcut as the online branch: store the role, set
                            // the globals, open the frame and return.
                            if (items.length == 1) {
                                this.mainApp.role = items[0];
                                Global.selectedRole = this.mainApp.role;
                                Global.user_sys_id = this.mainApp.role
                                        .getUSER_SYS_ID();

                                List lstrole = new ArrayList();
                                lstrole.add(this.mainApp.role);

                                FMainFrame mainFrame = new FMainFrame(
                                        this.mainApp.role);
                                System.gc();
                                return;
                            } else {
                                // Offline multi-role selection; the listener below follows the
                                // same rules as the online one.
                                if (this.mainApp.role == null) {
                                    this.mainApp.roleDialog = new RoleSelectDialog(
                                            items);
                                    this.mainApp.roleDialog.setVisible(true);
                                    this.mainApp.roleDialog
                                            .addComponentListener(new java.awt.event.ComponentAdapter() {

                                                public void componentHidden(
                                                        java.awt.event.ComponentEvent e) {

                                                    // As online, a null result from login() leaves the
                                                    // dialog open and opens no frame.
                                                    mainApp.role = mainApp.roleDialog
                                                            .login();
                                                    if (mainApp.role == null) {
                                                        return;
                                                    }
                                                    if (mainApp.role != null) {
                                                        mainApp.roleDialog
                                                                .dispose();
                                                    }
                                                    Global.selectedRole = mainApp.role;
                                                    Global.user_sys_id = mainApp.role
                                                            .getUSER_SYS_ID();
                                                    List lstrole = new ArrayList();
                                                    lstrole.add(mainApp.role);

                                                    FMainFrame mainFrame = new FMainFrame(
                                                            mainApp.role);
                                                    System.gc();
                                                }
                                            });
                                }
                                return;
                            }
                        }
                    } else {
                        // No roles for this user and subsystem: tell the user, delete the server
                        // session and end the process.
                        MessageBox
                                .msgBox(
                                        this,
                                        "当前系统中当前用户没有可用的角色,请确认你的登陆信息或者联系系统管理人员",
                                        0);

                        SessionManagerClient sessionMan = new SessionManagerClient();
                        sessionMan.deleteSession();
                        System.exit(0);
                    }
                }

                if (!Global.isFirstLogin && changedsysid.equals("")) {
                }

                // clientconf gets the bare URL while the context gets the "server.url=" prefixed
                // form, so readers of each must expect their own format.
                clientconf.setProperty("server_url", server_url);

                Global.clientContext.setAttribute("server_url",
                        ("server.url=" + server_url));

                // Debug connection settings are applied here only on a repeat login; the
                // switched-subsystem branch has already applied them or left.
                if (Global.isDebug && !Global.isFirstLogin) {
                    DebugConnectionSet.debugSet();
                }

                // Defaults the subsystem to "001" the first time; Global.user_sys_id holds it
                // until a selected role replaces it with that role's USER_SYS_ID.
                if (MainApp.subSysId.equals("")) {
                    MainApp.subSysId = "001";
                }
                Global.user_sys_id = MainApp.subSysId;
                this.mainApp.loginDialog = new LoginDialog(MainApp.subSysId);

                if (!Global.isFirstLogin && changedsysid.equals("")) {
                }

                // The dialog is shown first, then the user field gets focus and the hide listener
                // is attached.
                this.mainApp.loginDialog.setVisible(true);

                this.mainApp.loginDialog.getTxtUser().requestFocus();
                this.mainApp.loginDialog
                        .addComponentListener(new java.awt.event.ComponentAdapter() {

                            // Runs when the login dialog is hidden. It acts only if the dialog
                            // filled its roleList; a null or empty list does nothing, so no frame
                            // opens and the process is not ended.
                            public void componentHidden(
                                    java.awt.event.ComponentEvent e) {

                                if (mainApp.loginDialog.roleList != null
                                        && mainApp.loginDialog.roleList.size() > 0) {
                                    // Converts the dialog's roleList with the same populate rules
                                    // as the re-login path; failed rows leave null slots.
                                    if (Global.loginmode == 0) {
                                        SysRole[] items = new SysRole[mainApp.loginDialog.roleList
                                                .size()];

                                        for (int i = 0; i < items.length; i++) {
                                            SysRole role = new SysRole();
                                            Map map = (Map) mainApp.loginDialog.roleList
                                                    .get(i);

                                            try {
                                                map
                                                        .put(
                                                                "table_name",
                                                                SysRole.class
                                                                        .getName());
                                                role = (SysRole) MyBeanUtils
                                                        .populate(map);
                                                items[i] = role;
                                            } catch (Exception error) {
                                                error.printStackTrace();
                                            }
                                        }

                                        //设置roles
                                        Global.roleList = items;

                                        // One role: the login dialog is disposed and the main
                                        // frame opens directly with that role.
                                        if (items.length == 1) {
                                            mainApp.role = items[0];
                                            Global.selectedRole = mainApp.role;
                                            mainApp.loginDialog.dispose();
                                            Global.user_sys_id = mainApp.role
                                                    .getUSER_SYS_ID();

                                            List lstrole = new ArrayList();
                                            lstrole.add(mainApp.role);

                                            FMainFrame mainFrame = new FMainFrame(
                                                    mainApp.role);
                                            System.gc();
                                        } else {
                                            // Several roles: the role dialog takes the login
                                            // dialog's icon and is shown before the login dialog
                                            // is disposed, so the icon is read while the login
                                            // dialog still exists.
                                            mainApp.roleDialog = new RoleSelectDialog(
                                                    items);
                                            mainApp.roleDialog
                                                    .setIconImage(mainApp.loginDialog
                                                            .getIconImage());
                                            mainApp.roleDialog
                                                    .setVisible(true);
                                            mainApp.loginDialog.dispose();
                                            mainApp.roleDialog
                                                    .addComponentListener(new java.awt.event.ComponentAdapter() {

                                                        public void componentHidden(
                                                                java.awt.event.ComponentEvent e) {

                                                            // Same selection rule as before: a null choice
                                                            // leaves the role dialog open; a real choice
                                                            // disposes it and opens the frame.
                                                            mainApp.role = mainApp.roleDialog
                                                                    .login();
                                                            if (mainApp.role == null) {
                                                                return;
                                                            }
                                                            if (mainApp.role != null) {
                                                                mainApp.roleDialog
                                                                        .dispose();
                                                            }
                                                            Global.selectedRole = mainApp.role;
                                                            Global.user_sys_id = mainApp.role
                                                                    .getUSER_SYS_ID();
                                                            List lstrole = new ArrayList();
                                                            lstrole.add(mainApp.role);

                                                            FMainFrame mainFrame = new FMainFrame(
                                                                    mainApp.role);
                                                            System.gc();
                                                        }
                                                    });
                                        }
                                    } else {
                                        // Offline conversion mirrors the online one, but the role
                                        // dialog gets no icon from the login dialog.
                                        SysRole[] items = new SysRole[mainApp.loginDialog.roleList
                                                .size()];

                                        for (int i = 0; i < items.length; i++) {
                                            SysRole role = new SysRole();
                                            Map map = (Map) mainApp.loginDialog.roleList
                                                    .get(i);

                                            try {
                                                map
                                                        .put(
                                                                "table_name",
                                                                SysRole.class
                                                                        .getName());
                                                role = (SysRole) MyBeanUtils
                                                        .populate(map);
                                                items[i] = role;
                                            } catch (Exception error) {
                                                error.printStackTrace();
                                            }
                                        }

                                        //设置roles
                                        Global.roleList = items;

                                        // Offline single role: dispose the login dialog, set the
                                        // globals and open the frame.
                                        if (items.length == 1) {
                                            mainApp.role = items[0];
                                            Global.selectedRole = mainApp.role;
                                            mainApp.loginDialog.dispose();
                                            Global.user_sys_id = mainApp.role
                                                    .getUSER_SYS_ID();

                                            List lstrole = new ArrayList();
                                            lstrole.add(mainApp.role);

                                            FMainFrame mainFrame = new FMainFrame(
                                                    mainApp.role);
                                            System.gc();
                                        } else {
                                            // The offline role dialog is shown before the login
                                            // dialog is disposed, in the same order as the online
                                            // branch.
                                            mainApp.roleDialog = new RoleSelectDialog(
                                                    items);
                                            mainApp.roleDialog
                                                    .setVisible(true);
                                            mainApp.loginDialog.dispose();
                                            mainApp.roleDialog
                                                    .addComponentListener(new java.awt.event.ComponentAdapter() {

                                                        public void componentHidden(
                                                                java.awt.event.ComponentEvent e) {

                                                            // A null selection keeps the offline role dialog
                                                            // open; a chosen role sets Global.selectedRole and
                                                            // user_sys_id and opens the frame.
                                                            mainApp.role = mainApp.roleDialog
                                                                    .login();
                                                            if (mainApp.role == null) {
                                                                return;
                                                            }
                                                            if (mainApp.role != null) {
                                                                mainApp.roleDialog
                                                                        .dispose();
                                                            }
                                                            Global.selectedRole = mainApp.role;
                                                            Global.user_sys_id = mainApp.role
                                                                    .getUSER_SYS_ID();
                                                            List lstrole = new ArrayList();
                                                            lstrole.add(mainApp.role);

                                                            FMainFrame mainFrame = new FMainFrame(
                                                                    mainApp.role);
                                                            System.gc();
                                                        }
                                                    });
                                        }
                                    }
                                }
                            }
                        });


            } catch (Exception ex) {
                // Any failure in the login flow is printed, reported with a message box and ends
                // the process with status 0.
                ex.printStackTrace();
                MessageBox.msgBox(this, "当前系统启动登录框出现错误!",
                        0);
                System.exit(0);
            }
        }
    }


    public MainApp() {
    }

    /**
     * Starts the login thread and then a MultiThreadHelp tied to it with no parent frame.
     * Exceptions while starting either one are only printed.
     */
    protected void login() {
        try {
            LoginThead loginThread = new LoginThead(this);

            loginThread.start();

            MultiThreadHelp multiHelp = new MultiThreadHelp((JFrame) null,
                    loginThread);
            multiHelp.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Centres a dialog on the primary screen.
     */
    public static void setCentered(JDialog dlg) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = dlg.getSize();

        // Each side is clamped to the screen size only for the position calculation, which keeps
        // the offsets from going negative; setSize is never called.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }

        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        // For example, a 1920x1080 screen and a 400x300 dialog give (760, 390), while a
        // 2000-pixel-wide dialog is clamped to 1920 and gets x = 0.
        dlg.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    }
}
