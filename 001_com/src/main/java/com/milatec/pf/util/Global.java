/*
 * Holds state for the whole client as public static fields: login flags, credentials, server URL,
 * the main frame and current panel, local database settings and role data. Per-session values such
 * as user, role, year and organisation are not kept in fields. Instead they are read by key from
 * the single static ClientContext, and each getter casts the attribute to String or List. Several
 * fields sit beside same-named getters that read the context instead, so setting one does not
 * change the other. Nothing here synchronizes access, so every thread sees and changes the same
 * values.
 */
package com.milatec.pf.util;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 
 * 全局变量,常量
 * 
 */
public class Global {
	/*
	 * 定义静态全局变量
	 */
	public static final String GL_SYSTEM_CODE = "002"; // 总账系统编码

	public static boolean isDebug = false; //是否是开发调试模式，用于整系统判定

	public static String protocal = "http://";

	public static String lookandfeel = "";

	// 是否系统管理级别
	public static String sysGrantLevel = "0"; // 0(用户级) 1-机具级 2-系统管理员级

	// 记录账户所属系统标识
	public static String user_sys_id = "001";

	/**
	 * Starts null and is independent of getSysId, which reads "sys_id" from clientContext.
	 */
	public static String sysid = null;

	public static String sysName = "财政综合业务系统"; // 系统名称

	// 用户代码
	public static String user_code = "";
	// 用户密码
	public static String password = "";

    	//是否登录标志
	public static boolean isLogin = false;

	// 会话是否有效
	public static boolean sessionValid = true;

	// 登录模式 0-本地模式 1-服务器模式
	public static int loginmode   = 0;

	// 是否第一次登录
	public static boolean isFirstLogin = false;
	// 上次登录年度
	public static String loginYear;

	// 服务器URL
	public static String serverUrl = "";

	/**
	 * Default false until login changes it.
	 */
	public static boolean connectServer = false; // 登录的时候,是否连通服务器

	public static JFrame mainFrame = null; // 全局变量,用以保存主工程实例

	public static JPanel currentPanel = null; // 当前工作区

	public static String system_style = "";// 成部件风格

	public static String changedSubSysId = ""; // 登录subSys的代码

	public static boolean isTabFinish = false; // 连接是否已经完成

	public static int currentTabIndex = 0; // 当前Tab

	/**
	 * Plain static field read and written by getSId and setSId, not stored in clientContext.
	 */
	public static String sId = "";

	//门户集成后的宏—是否门户登录 0:否 1:是
	private static int is_portal_login = 0;

	// 单点登录url
	private static String sso_check_url = "";

	// 本地数据库相关
	public static final String localDbDriver = "ianywhere.ml.jdbcodbc.IDriver"; // 本地数据库驱动
	/**
	 * ODBC DSN URL paired with localDbDriver; localDBEnabled starts false and localConn starts
	 * null.
	 */
	public static final String localDbUrl = "jdbc:odbc:dsn=dsn_local"; // 本地数据库URL
	public static boolean localDBEnabled = false;
	public static Connection localConn = null;
	// 空库模式
	public static boolean isEmptyDbModel = false;

	// 交换码
	public static String exchangepwd = "";
    public static int isdstore=0;

	// 用以提供支持预算下达的机构业务系统编码
	public static String[] GL_ShowBookset_SystemCode = new String[]{GL_SYSTEM_CODE};

	// 全局共享的哈希表
	public static Hashtable globalHs = new Hashtable();

	public static Object[] roleList = null;// 角色列表
	public static Object selectedRole = null;//选中的角色对象

	public static Map roleMessageParam = null;//角色信息
	
	/**
	 * Created once when the class loads. Every attribute getter below reads this instance, so
	 * changing its attributes changes all their results.
	 */
	public static ClientContext clientContext = new ClientContext();

	/**
	 * Throws ClassCastException if the "user_id" attribute is not a String; the other String
	 * getters behave the same for their keys.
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
	/**
	 * Reads "server_url" from clientContext and ignores the serverUrl field, so assigning that
	 * field does not change this result.
	 */
	public static String getServerUrl(){
		return (String)clientContext.getAttribute("server_url");
	}
	public static String getSwitch01(){
		return (String)clientContext.getAttribute("switch01");
	}
	public static String getWebPath(){
		return (String)clientContext.getAttribute("webpath");
	}
	public static String getMbId(){
		return (String)clientContext.getAttribute("mb_id");
	}
	public static String getUserBeLong(){
		return (String)clientContext.getAttribute("belong_org");
	}
	public static String getSetId(){
		return (String)clientContext.getAttribute("set_id");
	}
	public static String getSetName(){
		return (String)clientContext.getAttribute("set_name");
	}
	public static String getSetCode(){
		return (String)clientContext.getAttribute("set_code");
	}
	public static String getSId() {
		return sId;
	}
	public static void setSId(String sId) {
		Global.sId = sId;
	}
	/**
	 * Independent of the user_sys_id field, whose default "001" is never consulted here.
	 */
	public static String getUserSysId(){
		return (String)clientContext.getAttribute("user_sys_id");
	}
	/**
	 * Casts to a raw List, so an attribute of another type throws ClassCastException.
	 */
	public static List getAllSysUserSys(){
		return (List)clientContext.getAttribute("sys_usersys");
	}
	public static String getSysId(){
		return (String)clientContext.getAttribute("sys_id");
	}
	public static int getIs_portal_login() {
		return is_portal_login;
	}
	/**
	 * The field comment allows 0 or 1, but any int is accepted and stored.
	 */
	public static void setIs_portal_login(int is_portal_login) {
		Global.is_portal_login = is_portal_login;
	}
	public static String getSso_check_url() {
		return sso_check_url;
	}
	public static void setSso_check_url(String sso_check_url) {
		Global.sso_check_url = sso_check_url;
	}
}
