/*
 * Process-wide static state for the client: login and mode flags, the server URL, the Swing frame
 * and panel, local H2 database settings, and one shared ClientContext. The session getters read
 * through that ClientContext, so each returns the map entry if one is set and otherwise a value
 * from the parameter service, cast to the declared type. Other classes branch on these fields
 * directly: BeanFactoryUtil on isDebug and serverUrl, ClientContext on loginmode, and FLog on
 * mainFrame.
 */
package com.milatec.pf.util;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 全局变量类
 */
public class Global {
    /**
     * By default this is also the only entry of GL_ShowBookset_SystemCode.
     */
    public static final String GL_SYSTEM_CODE = "002";

    /**
     * DebugConnectionSet sets this to true. While it is true, BeanFactoryUtil first returns the
     * session's application context and skips placeholder setup.
     */
    public static boolean isDebug = false; // decide to create spring bean
    // according to isDebug
    public static String protocal = "http://";

    public static String lookandfeel = "";
    public static String sysGrantLevel = "0";

    public static String user_sys_id = "001";

    // 登陆页选择的系统ID(需要登入的系统)
    public static String sysid = null;

    // 系统名称
    public static String sysName = "财政综合业务系统";

  //用户代码
    public static String user_code = "";
    
    // 用户密码
    public static String password = "";

    // 是否已经登陆
    public static boolean isLogin = false;
    
    // 系统登录时,可以为true
    // 当用户客户端异地登录时,该字段值为false,程序退出
    public static boolean sessionValid = true;
    
    // 登陆模式:0=在线
    public static int loginmode = 0;

    // 是否第一次进入系统
    public static boolean isFirstLogin = false;

    //当前年度
    public static String loginYear;

    // 服务器URL
    public static String serverUrl = "";

    public static boolean connectServer = false;

    /**
     * FLog writes through a local LogBO while this is null, and through the remote log service
     * once it is set.
     */
    public static JFrame mainFrame = null;
    public static JPanel currentPanel = null;
    public static String system_style = "";	
    public static String changedSubSysId="";
    
    //判断是否为第一次加载tab完成
    public static boolean isTabFinish=false;
    
    //当前Tab的Index
    public static int currentTabIndex = 0;
   
    //应用服务中心的sessionId
    public static String sId = "";
    
    /**
     * Private with a getter and setter, unlike most flags here; 0 by default.
     */
    private static int is_portal_login=0;

    // 本地外挂表相关
    public static final String localDbDriver = "org.h2.Driver";

    /**
     * Local database used with localDbDriver: an H2 file in Oracle mode under the user's home
     * (another path with -Dlocal.db=PATH), its tables made by the same scripts as the server's. The
     * URL names the user (sa), so a connection made from the URL alone gets in too.
     */
    private static final String localDbPath = System.getProperty("local.db", System.getProperty("user.home") + "/offline_local/localdb");

    /** The local database's file, which the offline tools back up and restore. */
    public static final String localDbFile = localDbPath + ".mv.db";

    /**
     * Built at class initialization from localDbPath, which is declared above because both this
     * field and localDbFile read it. The Java literal "\\;" becomes "\;", which H2 needs to
     * separate INIT commands inside a URL whose own settings are split by plain ";". The scripts
     * then run in the listed order whenever a connection opens.
     */
    public static final String localDbUrl = "jdbc:h2:file:" + localDbPath
            + ";MODE=Oracle;AUTO_SERVER=TRUE;USER=sa;INIT=RUNSCRIPT FROM 'classpath:sql/001_schema.sql'\\;RUNSCRIPT FROM 'classpath:sql/001_seed.sql'"
            + "\\;RUNSCRIPT FROM 'classpath:sql/001_sysmanage.sql'\\;RUNSCRIPT FROM 'classpath:sql/001_users.sql'\\;RUNSCRIPT FROM 'classpath:sql/002_glwf.sql'"
            + "\\;RUNSCRIPT FROM 'classpath:sql/002_svcgl.sql'\\;RUNSCRIPT FROM 'classpath:sql/011_rule.sql'\\;RUNSCRIPT FROM 'classpath:sql/004_offline.sql'";

    public static boolean localDBEnabled = false;

    public static java.sql.Connection localConn = null;

    public static boolean isEmptyDbModel = false; // 是否启动本地数据库，false=不启动

    public static String exchangepwd = "";
    
    //用于判断查询实时交易的数据,1表示是实时交易，0表示不是，是导入的数据库
    public static int isdstore = 0;
    
    // GL_ShowBookset_SystemCode用在有账套概念的系统中(总账,电子凭证)
    // 在这些系统不需要使用的系统中添加本系统代码
    public static String[] GL_ShowBookset_SystemCode = { GL_SYSTEM_CODE };
    /**
     * A Hashtable, so each single get or put is synchronized, and null keys or values are
     * rejected.
     */
    public static Hashtable globalHs = new Hashtable();
    
    // 站位选变量 
    public static Object[] roleList = null;
    public static Object selectedRole = null;
    //角色信息提示框信息
    public static Map roleMessageParam = null;
    /**
     * Created when Global loads. Its parameter service is looked up only on the first getter call
     * that reads through it.
     */
    public static ClientContext clientContext = new ClientContext();
    
    /**
     * Each getter casts the attribute to its declared type, so a value of another type stored
     * under that key throws ClassCastException.
     */
    public static String getUserId(){
    	return (String)clientContext.getAttribute("user_id");
    }
    
    public static String getRoleId(){
    	return (String)clientContext.getAttribute("role_id");
    }
    
    public static String getSetYear(){
    	return (String)clientContext.getAttribute("set_year");
    }
    
    public static String getOrgType(){
    	return (String)clientContext.getAttribute("org_type");
    }
    
    public static String getUserName(){
    	return (String)clientContext.getAttribute("user_name");
    }
    
    public static String getRoleName(){
    	return (String)clientContext.getAttribute("role_name");
    }

    public static String getModuleId(){
    	return (String)clientContext.getAttribute("module_id");
    }
    
    public static String getMenuId(){
    	return (String)clientContext.getAttribute("menu_id");
    }
    
    public static String getCurrRegion(){
    	return (String)clientContext.getAttribute("cur_region");
    }
    
    public static String getOrgCode(){
    	return (String)clientContext.getAttribute("org_code");
    }
    
    public static String getPageSize(){
    	return (String)clientContext.getAttribute("page_size");
    }
    
    public static String getServerUrl(){
    	return (String)clientContext.getAttribute("server_url");
    }
    
    public static String getSwitch01(){
    	return (String)clientContext.getAttribute("switch01");
    }
    
    public static String getWebPath(){
    	return (String)clientContext.getAttribute("webpath");
    }
	
	//电子沙盘ID：mb_id
    public static String getMbId(){
    	return (String)clientContext.getAttribute("mb_id");
    }
	public static String getUserBeLong(){
    	return (String)clientContext.getAttribute("belong_org");
    }
	
	/**  账套ID  */
	public static String getSetId(){
    	return (String)clientContext.getAttribute("set_id");
    }
    /**  账套名称  */
	public static String getSetName(){
    	return (String)clientContext.getAttribute("set_name");
    }
    /**  账套编码  */
	public static String getSetCode(){
    	return (String)clientContext.getAttribute("set_code");
    }

	/**
	 * 获取应用中心的sessionId
	 * @return
	 */
	public static String getSId(){
		// Returns the static field, not a ClientContext attribute, unlike the session getters
		// above.
		return sId;
	}
	
	public static void setSId(String id){
    	sId = id;
    }

  /**
   * 获得用户所在的用户系统 ID
   * @return
   */
  public static String getUserSysId(){
    return (String)clientContext.getAttribute("user_sys_id");
  }

  public static List getAllSysUserSys(){
      // Cast to List, so the value under "sys_usersys" must be a List.
      return (List)clientContext.getAttribute("sys_usersys");
  }

    public static String getSysId() {
    	// Reads the "sys_id" attribute, not the static sysid field.
    	return (String)clientContext.getAttribute("sys_id");
    }

	public static int getIs_portal_login() {
		return is_portal_login;
	}

	public static void setIs_portal_login(int is_portal_login) {
		Global.is_portal_login = is_portal_login;
	}

	public static String getSso_check_url() {
		return sso_check_url;
	}

	public static void setSso_check_url(String sso_check_url) {
		Global.sso_check_url = sso_check_url;
	}
	
	private static String sso_check_url="";
	
}
