/*
 * Runs the offline client's login and role switching. login chains three dialogs (user and year,
 * book set, role) and stores the results in Global static fields and Global.clientContext
 * attributes. It then saves a subset of them to local memory and opens a new main frame.
 * changeRole rebuilds a LoginInfo from those globals, asks for a new role, and checks it against
 * roles from the offline login service before it rebuilds the frame. Both flows share one
 * RoleSelectDialog, and saveLoginInfoToGlobal also asks the server login service for region and
 * organisation data.
 */
package com.milatec.pf.offline.client;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.BookSetSelectDialog;
import com.milatec.pf.framework.IApplication;
import com.milatec.pf.framework.LocalMemory;
import com.milatec.pf.framework.LoginInfo;
import com.milatec.pf.framework.LoginInfoMemoryBean;
import com.milatec.pf.framework.MessageViewDialog;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.systemmanager.FFrame;
import com.milatec.pf.offline.client.view.LoginDialog;
import com.milatec.pf.offline.client.view.RoleSelectDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import mappingfiles.sysdb.SysRole;

public class OfflineApplication implements IApplication {
  /**
   * Created once in the constructor and reused by both login and changeRole, so both flows read
   * their selection from the same dialog object.
   */
  private RoleSelectDialog roleSelecter;

  public OfflineApplication() {
    roleSelecter = new RoleSelectDialog();
  }
  public void changeRole(LoginInfo loginInfo) {

	  //切换角色时 清除功能授权的中的参数
  	Global.roleMessageParam = null;
  	
    // The caller's loginInfo is replaced here by one rebuilt from Global and clientContext, so
    // values passed in are never used; roleMessageParam has already been cleared above, even if
    // the dialog below is cancelled.
    loginInfo = saveGlobalInfoLoginInfo();
    // Roles are fetched before the dialog opens; when the service returns an empty list this is
    // null, getRoleByCode then returns null, and the isAccreitRole fallback decides.
    SysRole[] userRoles = getUserRoles(loginInfo.getUsercode(),Integer.toString(loginInfo.getSetyear()),loginInfo.getSysapp());
    if (roleSelecter.select(loginInfo)) {
      loginInfo.setRolecode(roleSelecter.getSelectedRoleCode());
      loginInfo.setAuthorizedUserCode(roleSelecter.getAuthorizedUserCode());
      loginInfo.setAuthorizedUserName(roleSelecter.getAuthorizedUserName());
      // Unlike login, role switching also takes the user code and name from the dialog, so the
      // acting user can change along with the role.
      loginInfo.setUsercode(roleSelecter.getUserCode());
      loginInfo.setUsername(roleSelecter.getUserName());
      loginInfo.setRoleId(roleSelecter.getSelectRoleId());
      SysRole role = getRoleByCode(userRoles,loginInfo.getRolecode());
      if (role==null) {
        // When the chosen code is not among the user's own roles, the dialog is asked for it as a
        // granted role; if both lookups give null, a message is shown and the current frame stays
        // open.
        role = roleSelecter.isAccreitRole(loginInfo.getRolecode());
        if (role==null) {
          MessageBox.msgBox(this, "该角色不存在或角色不能登录本系统!",1);
          return;
        }
      }
      // This runs after the role is checked, so Global and clientContext keep the previous
      // selection when the check above returns early.
      saveLoginInfoToGlobal(loginInfo);
      // The old frame is disposed and its reference cleared before the new FFrame is built.
      if (Global.mainFrame!=null) {
        Global.mainFrame.dispose();
        Global.mainFrame=null;
      }
      System.gc();
      Global.mainFrame = new FFrame(this,role);
    }
  }

  /**
   * Each field is copied only when its source is non-null and not the empty string; otherwise
   * LoginInfo keeps its default. user_code, password and sysid come from Global fields, while the
   * rest come from clientContext attributes.
   */
  public LoginInfo saveGlobalInfoLoginInfo() {
    LoginInfo loginInfo = new LoginInfo();
    loginInfo.setLoginLevel(getLoginLevel());
    if (Global.clientContext.
        getAttribute("user_id") != null && !Global.clientContext.
        getAttribute("user_id").equals(""))
      loginInfo.setUserId((String) Global.clientContext.
                          getAttribute("user_id"));
    if (Global.clientContext.getAttribute("user_name") != null &&
        !Global.clientContext.getAttribute("user_name").equals("")) {
      loginInfo.setUsername( (String) Global.clientContext.getAttribute(
          "user_name"));
    }

    if (Global.user_code != null && !Global.user_code.equals(""))
      loginInfo.setUsercode(Global.user_code);

    if (Global.password != null && !Global.password.equals(""))
      loginInfo.setPassword(Global.password);

    if (Global.sysid != null && !Global.sysid.equals(""))
      loginInfo.setSysapp(Global.sysid);

    if (Global.clientContext.
        getAttribute("ipandport") != null && !Global.clientContext.
        getAttribute("ipandport").equals("")) {
      loginInfo.setIpandport( (String) Global.clientContext.getAttribute(
          "ipandport"));
    }

    if (Global.clientContext.getAttribute("role_code") != null &&
        !Global.clientContext.getAttribute("role_code").equals("")) {
      loginInfo.setRolecode( (String) Global.clientContext.getAttribute(
          "role_code"));
    }
    if (Global.clientContext.getAttribute("set_year") != null &&
        !Global.clientContext.getAttribute("set_year").equals("")) {
      // set_year is stored as a string, so a value that is not an integer throws
      // NumberFormatException here.
      loginInfo.setSetyear(Integer.parseInt( (String) Global.clientContext.
                                            getAttribute("set_year")));
    }

    return loginInfo;
  }
  /**
   * Scans the whole array without stopping, so with duplicate codes the last match wins; returns
   * null for a null or empty array or when nothing matches.
   */
  private SysRole getRoleByCode(SysRole[] roles,String roleCode) {
    SysRole sysRole = null;
    if (roles!=null&&roles.length>0) {
      int rolesLength = roles.length;
      for (int i=0;i<rolesLength;i++) {
        if (roles[i].getROLE_CODE().equals(roleCode))
          sysRole = roles[i];
      }
      return sysRole;
    } else
      return sysRole;
  }
  /**
   * Returns null, not an empty array, when the service gives no rows. Each row is a map of
   * strings, and SET_YEAR must parse as an int.
   */
  public SysRole[] getUserRoles(String usercode,String setYear,String sysId) {
    SysRole[] sysroles =(SysRole[]) null;
    // This lookup goes through getOffServerBean, whereas saveLoginInfoToGlobal uses getServerBean
    // for the same service name.
    ILogin login = (ILogin) SessionUtil.getOffServerBean(
        "sys.loginService");
    List roleList = login.queryRolesByUser(usercode,setYear,sysId);
    if (roleList != null && roleList.size() != 0) {
      sysroles =
          new SysRole[roleList.size()];
      Iterator it = roleList.iterator();
      int i = 0;
      while (it.hasNext()) {
        Map map = (Map) it.next();
        String ROLE_ID = (String) map.get("ROLE_ID");
        String ROLE_CODE = (String) map.get("ROLE_CODE");
        String ROLE_NAME = (String) map.get("ROLE_NAME");
        String SYS_ID = (String) map.get("SYS_ID");
        int SET_YEAR = Integer.parseInt( (String) map.get("SET_YEAR"));
        Integer ENABLED = null;
        // ENABLED stays null when the value is missing or is the literal text "null"; any other
        // value must parse as an integer.
        if ((String) map.get("ENABLED") != null &&
            !((String) map.get("ENABLED")).equals("null"))
          ENABLED = Integer.valueOf( (String) map.get("ENABLED"));
        String ROLE_TYPE = (String) map.get("ROLE_TYPE");
        String LAST_VER = (String) map.get("LAST_VER");
        sysroles[i] = new SysRole(ROLE_ID,ROLE_CODE,ROLE_NAME,SYS_ID,SET_YEAR,ENABLED,ROLE_TYPE,LAST_VER);
        i++;
      }

      return sysroles;
    } else
      return sysroles;
  }
  /**
   * closeToolbar, initGlobalParams and reLogin only print their own names.
   */
  public void closeToolbar() {
    System.out.println("closeToolbar");
  }
  public void exitSystem() {
    MessageViewDialog messageView = new MessageViewDialog("您确认要退出系统吗？");
    // The JVM exits only when the user confirms the dialog.
    if (messageView.messageAction()) {
      System.exit(0);
    }
  }
  /**
   * saveGlobalInfoLoginInfo copies this into every rebuilt LoginInfo; the loginmode attribute
   * written in login matches getLoginMode's 1.
   */
  public int getLoginLevel() {
    return 0;
  }
  public int getLoginMode() {
    return 1;
  }
  public void initGlobalParams(LoginInfo loginInfo) {
    System.out.println("initGlobalParams");
  }
  public void login(LoginInfo loginInfo) {
    // The session type is set first, before any dialog or server bean lookup in this flow.
    SessionUtil.setType(2);
    LoginDialog loginDialog = new LoginDialog();
    if (loginDialog.select(loginInfo)) {
      loginInfo.setUsercode(loginDialog.getSelectedUserCode());
      loginInfo.setSetyear(loginDialog.getSelectedYear());
      loginInfo.setPassword(loginDialog.getPassword());
      loginInfo.setUserId(loginDialog.getSelectUserId());
      loginInfo.setUsername(loginDialog.getUserName());
    } else {
      // Cancelling the user dialog ends the whole program.
      System.exit(0);
    }

    BookSetSelectDialog bookDialog = new BookSetSelectDialog();
    // Choosing a book set is optional: if cancelled, loginInfo keeps its bookset, but set_id,
    // set_code and set_name are still written from the dialog's getters further down.
    if (bookDialog.select(loginInfo)) {
      Global.clientContext.setAttribute("set_id",bookDialog.getBookSet());
      Global.clientContext.setAttribute("set_code",bookDialog.getBookSetCode());
      Global.clientContext.setAttribute("set_name",bookDialog.getBookSetName());
      loginInfo.setBookset(bookDialog.getBookSet());
    }

    if (roleSelecter.select(loginInfo)) {
      loginInfo.setRolecode(roleSelecter.getSelectedRoleCode());
      loginInfo.setAuthorizedUserCode(roleSelecter.getAuthorizedUserCode());
      loginInfo.setAuthorizedUserName(roleSelecter.getAuthorizedUserName());
      loginInfo.setRoleId(roleSelecter.getSelectRoleId());
    } else {
      // Cancelling role selection restarts the whole login from the user dialog with the same
      // loginInfo; the return stops the outer call from continuing with no role. Each cancel adds
      // one more nested call.
      login(loginInfo);
      return;
    }
    
    // The selected role must be non-null, because its ID, name, code and system ID are read below.
    SysRole role = roleSelecter.getSelectedRole();
    SysRole[] rolelist = roleSelecter.getRoles();
      Global.isLogin = true;
      Global.roleList = rolelist;
      Global.selectedRole = role;
      Global.loginYear = String.valueOf(loginInfo.getSetyear());
      Global.sysid = loginInfo.getSysapp();
      Global.user_code = loginInfo.getUsercode();
      // Built from protocol, host and port; for example, protocol "P" and ipandport "H" give
      // "server.url=PH/systemframe/remote".
      Global.serverUrl = "server.url=" + loginInfo.getProtocal()
          + loginInfo.getIpandport() + "/"
          + "systemframe/remote";
      Global.password =loginInfo.getPassword();
      Global.clientContext.setAttribute("is_offline", "true");
      Global.clientContext.setAttribute("loginmode", "1");
      Global.clientContext.setAttribute("user_id",loginInfo.getUserId());
      Global.clientContext.setAttribute("user_code",loginInfo.getUsercode());
      Global.clientContext.setAttribute("user_name",loginInfo.getUsername());
      Global.clientContext.setAttribute("password",loginInfo.getPassword());
      Global.clientContext.setAttribute("set_year",String.valueOf(loginInfo.getSetyear()));
      Global.clientContext.setAttribute("set_id",bookDialog.getBookSet());
      Global.clientContext.setAttribute("set_code",bookDialog.getBookSetCode());
      Global.clientContext.setAttribute("set_name",bookDialog.getBookSetName());
      Global.clientContext.setAttribute("role_id",role.getROLE_ID());
      Global.clientContext.setAttribute("role_name",role.getROLE_NAME());
      Global.clientContext.setAttribute("role_code",role.getROLE_CODE());
      Global.clientContext.setAttribute("sys_id",role.getSYS_ID());
      Global.clientContext.setAttribute("server_url",Global.serverUrl);

    // This runs after the attributes above, so it overwrites user_id, role_id, role_code and
    // others with loginInfo's values. role_id becomes loginInfo.getRoleId() rather than
    // role.getROLE_ID(). It also relies on Global.serverUrl already being set for server_url.
    saveLoginInfoToGlobal(loginInfo);
    saveLoginInfoToLocalMemory(loginInfo);

    // The previous frame is disposed; its reference is overwritten on the next line rather than
    // cleared first.
    if (Global.mainFrame!=null) {
      Global.mainFrame.dispose();
      System.gc();
    }
    Global.mainFrame = new FFrame(this,role,"");
  }
  public void reLogin(LoginInfo loginInfo) {
    System.out.println("reLogin");
  }
  //将登录信息保存到全局变量中
  private void saveLoginInfoToGlobal(LoginInfo loginInfo) {
    Global.sysid = loginInfo.getSysapp();
    Global.loginYear = Integer.toString(loginInfo.getSetyear());

    //将从自由链中取到的参数保存到全局变量中
    if(loginInfo.getMenuid()!=null && !loginInfo.getMenuid().equals("")) {
    	
    	Map map = new HashMap();
    	map.put("menu_id", loginInfo.getMenuid());
    	if(loginInfo.getModuleId()!=null && !loginInfo.getModuleId().equals(""))
    		map.put("module_id", loginInfo.getModuleId());
    	Global.roleMessageParam = map;
    }
    
    Global.clientContext.setAttribute("user_id", loginInfo.getUserId());
    Global.clientContext.setAttribute("user_code", loginInfo.getUsercode());
    Global.clientContext.setAttribute("role_id", loginInfo.getRoleId());
    Global.clientContext.setAttribute("role_code", loginInfo.getRolecode());
    Global.clientContext.setAttribute("cookie", loginInfo.getCookie());
    Global.clientContext.setAttribute("password", loginInfo.getPassword());
    Global.clientContext.setAttribute("user_name", loginInfo.getUsername());
    Global.clientContext.setAttribute("sys_id", loginInfo.getSysapp());
    Global.clientContext.setAttribute("authorieduser_code",loginInfo.getAuthorizedUserCode());
    Global.clientContext.setAttribute("authorieduser_name",loginInfo.getAuthorizedUserName());
    Global.clientContext.setAttribute("ipandport",loginInfo.getIpandport());
    Global.clientContext.setAttribute("server_url",Global.serverUrl);
    Global.clientContext.setAttribute("set_year",Integer.toString(loginInfo.getSetyear()));
    Global.clientContext.setAttribute("bookset",loginInfo.getBookset());
    Global.clientContext.setAttribute("sid", loginInfo.getSId()); //客户端对象sid
    // cur_region and each belong_/org_ attribute are written only when the service returns a
    // non-null value, so an older value from a previous login or role stays in clientContext
    // otherwise.
    ILogin login = (ILogin) SessionUtil.getServerBean("sys.loginService");
    String user_rg_code = login.getUserRgCodeById(loginInfo.getUserId());
    if (user_rg_code!=null)
    	Global.clientContext.setAttribute("cur_region",user_rg_code);
    //保存用户所属信息
    XMLData userBelongInfor = login.getUserbelong(loginInfo.getUserId());
    if(userBelongInfor!= null) {
    	String belong_org = (String)userBelongInfor.get("belong_org");
    	if(belong_org!= null)
    		Global.clientContext.setAttribute("belong_org", belong_org);
    	String belong_type = (String)userBelongInfor.get("belong_type");
    	if(belong_type!= null)
    		Global.clientContext.setAttribute("belong_type", belong_type);
    	String org_type = (String)userBelongInfor.get("org_type");
    	if(org_type!= null)
    		Global.clientContext.setAttribute("org_type", org_type);
    	String org_code = (String)userBelongInfor.get("org_code");
    	if(org_code!= null)
    		Global.clientContext.setAttribute("org_code", org_code);
    }
  }

  //保存当前登录成功的用户信息到本地内存中数据
  private void saveLoginInfoToLocalMemory(LoginInfo loginInfo) {
    // Only connection, year, system, user code, book set, authorised user and cookie are kept;
    // password, user name and role are not saved to local memory.
    LoginInfoMemoryBean memoryBean = new LoginInfoMemoryBean();
    memoryBean.setIpandport(loginInfo.getIpandport());
    memoryBean.setSetyear(loginInfo.getSetyear());
    memoryBean.setSysapp(loginInfo.getSysapp());
    memoryBean.setUsercode(loginInfo.getUsercode());
    memoryBean.setServer_url(Global.serverUrl);
    memoryBean.setProtocal(loginInfo.getProtocal());
    memoryBean.setBookset(loginInfo.getBookset());
    memoryBean.setAuthorizedUserCode(loginInfo.getAuthorizedUserCode());
    memoryBean.setCookie(loginInfo.getCookie());
    LocalMemory.saveToLocalMemory(memoryBean);
  }

  private void dataSys(JDialog jDialog) {

  }
}
