/*
 * Sets up the client for online login, where the client works against a remote server. preLogin
 * registers a session-expiry handler, checks or asks for the server address and builds
 * Global.serverUrl. initGlobalParams and saveLoginInfoToGlobal then read system parameters and
 * user, role and organization data through Spring-configured login services into static Global
 * fields and the shared Global.clientContext, which saveLoginInfoToSession sends to the session
 * manager. afterLogin reads values those methods stored, so it depends on them having run first.
 * reLogin, reLoginforUnvalid and changeRole rebuild a LoginInfo from Global and then delegate to
 * AbstractApplication.
 */
package com.milatec.pf.framework;

import com.caucho.hessian.client.HessianProxyFactory;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.interfaces.IPreLogin;
import com.milatec.pf.framework.interfaces.ISysUserSys;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.pf.framework.systemmanager.sysuseraccredit.ui.UISysUserAccreditOperation;
import com.milatec.pf.framework.systemmanager.ui.PasswordDialog;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.ISessionValidObsever;
import com.milatec.pf.util.sessionmanager.CustomHessianProxyFactory;
import com.milatec.pf.util.sessionmanager.ISessionManager;
import com.milatec.pf.util.sessionmanager.SessionManagerClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.SysRole;

import org.springframework.beans.factory.BeanFactory;

/**
 * <p>
 * Title:在线登陆模式客户端初始化 和服务器通信登陆
 * </p>
 */
public class OnlineApplication extends AbstractApplication {
    private static final long serialVersionUID = -4360305175983794024L;

    /**
     * 设置全局参数
     * 
     * @param loginInfo
     */
    public void initGlobalParams(LoginInfo loginInfo) {
        // 预设置
        IPreLogin preLoginBean=null;
        // The pre-login service comes from the login Spring config; saveLoginInfoToGlobal and
        // getUserRoles load the same config again for their own beans.
        BeanFactory factory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml");
        preLoginBean=(IPreLogin)factory.getBean("sys.preLoginService");
        
        // Each system parameter is read with a null second argument and stored as returned, with
        // no defaulting, unlike system_view below.
        Global.sysGrantLevel = preLoginBean.getSysPara(
                "SYS_GRANT_LEVEL", null);
        Global.setSso_check_url(preLoginBean.getSysPara(
                "sys.SsoCheckLocator.ssoCheckSoap_address", null));

        Global.clientContext.setAttribute("switch01", preLoginBean
        .getSysPara("switch01", null));
        // * 装入LOOK AND FEEL风格
        Global.lookandfeel = preLoginBean.getSysLookAndFeel(loginInfo.getSysapp());
        
        // 取得当前系统的视图和换肤的状态(1.效果,0.无效果(IBM)) 
        if(null == loginInfo.getSystem_view()){
	        // Used only when the caller supplied no view. getSysPara is called twice, once for the
	        // null test and once for the value, and an absent parameter defaults to "1".
	        loginInfo.setSystem_view( preLoginBean
	                .getSysPara("system_view", null)==null
	                ?"1":preLoginBean.getSysPara("system_view", null).toString() );
	        // Empty and "1" both become "1" and apply the look and feel at once. Any other value
	        // is stored unchanged with no look-and-feel call here, whereas saveLoginInfoToGlobal
	        // maps such values to "0".
	        if (loginInfo.getSystem_view().equals("")|| loginInfo.getSystem_view().equals("1")){
	        	loginInfo.setSystem_view("1");
	        	MainApplication.initLookAndFeel("1",loginInfo.getSystem_style());	             
	        }
        }
        Global.clientContext.setAttribute("system_view", loginInfo.getSystem_view());
        // 将单位id存入Global.clientContext
        Global.clientContext.setAttribute("caId", loginInfo.getCaId());
        // 登陆的认证级别
        Global.clientContext.setAttribute("login_level", preLoginBean
                .getSysPara("login_level", null));
        Global.clientContext.setAttribute("sys.initPassword", preLoginBean
                .getSysPara("sys.initPassword", null));
        // login_level must hold a numeric string. If the parameter is missing, parseInt receives
        // null and throws NumberFormatException, so login cannot continue.
        loginInfo.setLoginLevel(Integer
                .parseInt((String) Global.clientContext
                        .getAttribute("login_level")));
    }

    /**
     * 将LoginInfo中的信息装入Global类,供客户端全局操作使用
     *      --如果存在上次菜单
     *      --以链表方式传送的用户信息
     *      --用户登录条件内容
     * @param loginInfo 登录信息
     */
    public void saveLoginInfoToGlobal(LoginInfo loginInfo) {
        // The login year goes into Global as a string, for example setyear 2020 becomes "2020",
        // and the same text is stored as set_year below.
        Global.user_sys_id = loginInfo.getSysapp();
        Global.loginYear = Integer.toString(loginInfo
                .getSetyear());
        // roleMessageParam is replaced only when a menu id is present. For menu "M1" with module
        // "X" it becomes {menu_id=M1, module_id=X}. Without a menu id, the previous value stays in
        // place.
        if (loginInfo.getMenuid() != null && !loginInfo.getMenuid().equals("")) {
            Map map=new HashMap();
            map.put("menu_id", loginInfo.getMenuid());
            if(loginInfo.getModuleId() != null && !loginInfo.getModuleId().equals("")){
                map.put("module_id", loginInfo.getModuleId());
            }
            Global.roleMessageParam=map;
        }
        Global.clientContext.setAttribute("user_id", loginInfo.getUserId());         
        Global.clientContext.setAttribute("user_code", loginInfo.getUsercode());
        Global.user_code=loginInfo.getUsercode();    
        
        Global.clientContext.setAttribute("role_id", loginInfo.getRoleId());
        Global.clientContext
                .setAttribute("role_code", loginInfo.getRolecode());

        Global.clientContext.setAttribute("cookie", loginInfo.getCookie());
        // This password entry is overwritten below from the user-belong record whenever the
        // service returns one.
        Global.clientContext.setAttribute("password", loginInfo.getPassword());
        Global.clientContext
                .setAttribute("user_name", loginInfo.getUsername());
        Global.clientContext.setAttribute("user_sys_id", loginInfo
                .getSysapp());
        Global.clientContext.setAttribute("sys_id", loginInfo.getSysapp());
        Global.clientContext.setAttribute("authorieduser_code", loginInfo
                .getAuthorizedUserCode());
        Global.clientContext.setAttribute("authorieduser_name",
                loginInfo.getAuthorizedUserName());
        Global.clientContext
                .setAttribute("ipandport", loginInfo.getIpandport());
        // Copies Global.serverUrl as preLogin built it, so preLogin has to run before this method.
        Global.clientContext.setAttribute("server_url", Global.serverUrl);

        Global.clientContext.setAttribute("set_year", Integer
                .toString(loginInfo.getSetyear()));
        Global.clientContext.setAttribute("sid", loginInfo.getSId());
        
        // 把临时用户信息设置到globle里去
        Global.clientContext.setAttribute("tmp_user_id", loginInfo.getTmpUserId());
        Global.clientContext.setAttribute("tmp_user_code", loginInfo.getTmpUserCode());
        Global.clientContext.setAttribute("tmp_user_name", loginInfo.getTmpUserName());
        // 把被授权用户信息设置到globle里去
        Global.clientContext.setAttribute("authorieduser_id", loginInfo.getAuthorizedUserId());

        ILogin login=null;
        BeanFactory factory=null;
        
        // 得到用户登陆时的地区内容
        factory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml");
        login=(ILogin)factory.getBean("sys.loginService");
        // cur_region is set only when the service returns a region; otherwise any earlier value in
        // the context is kept.
        String user_rg_code = login.getUserRgCodeWithYear(loginInfo
            .getUserId(), loginInfo.getSetyear());
        if (user_rg_code != null) {
            Global.clientContext.setAttribute("cur_region", user_rg_code);
        }
        
        
		// 得到用户单位的信息
        String user_id = "";//用户id
        // Organization data is read for the authorized user when it differs from the logged-in
        // user. For example, user A acting for B gets B's organization. getUserId must not be null
        // here.
        if(loginInfo.getUserId().equals(loginInfo.getAuthorizedUserId())){
            user_id= loginInfo.getUserId();
        }else{
            user_id= loginInfo.getAuthorizedUserId();
        }
        XMLData userBelongInfor = login.getUserbelongWithYear(user_id,
                loginInfo.getSetyear());
        if (userBelongInfor != null) {
            String belong_org = (String) userBelongInfor.get("belong_org");
            if (belong_org != null) {
                Global.clientContext.setAttribute("belong_org", belong_org);
            }
            String belong_type = (String) userBelongInfor.get("belong_type");
            if (belong_type != null) {
                Global.clientContext.setAttribute("belong_type", belong_type);
            }
            String org_type = (String) userBelongInfor.get("org_type");
            if (org_type != null) {
                Global.clientContext.setAttribute("org_type", org_type);
            }
            String org_code = (String) userBelongInfor.get("org_code");
            if (org_code != null) {
                Global.clientContext.setAttribute("org_code", org_code);
            }
            // password is overwritten even when the record holds null. init_password and
            // security_level stored here are the inputs afterLogin tests.
            Global.clientContext.setAttribute("password", userBelongInfor
                    .get("password"));
            Global.password=(String)userBelongInfor.get("password");
            Global.clientContext.setAttribute("init_password",
                    userBelongInfor.get("init_password"));
            Global.clientContext.setAttribute("security_level",
                    userBelongInfor.get("security_level"));
        }

        //得到当前用户的子系统信息
        factory =BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysusersys/conf/sysUserSysconf.xml");
        ISysUserSys sysUserSys=(ISysUserSys)factory.getBean("sys.userSys");
        try {
            // A SQLException only prints a stack trace, so sys_usersys stays unset and the rest of
            // the method still runs.
            List sysUsersys = sysUserSys.getAllSysUserSys();
            Global.clientContext.setAttribute("sys_usersys",sysUsersys);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The view is resolved again only when local memory holds no view. Here any value other
        // than empty or "1" becomes "0", and both branches apply the look and feel.
        LoginInfoMemoryBean memoryBean = (LoginInfoMemoryBean) LocalMemory.loadFromLocalMemory(LoginInfoMemoryBean.class);
        if( null == memoryBean.getSystemview() || memoryBean.getSystemview().equals("")){
            // 根据新的视图加载接口.
        	factory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml");
        	IPreLogin preLoginBean = (IPreLogin)factory.getBean("sys.preLoginService");
        	
	    	loginInfo.setSystem_view( preLoginBean
	                .getSysPara("system_view", null)==null
	                ?"1":preLoginBean.getSysPara("system_view", null).toString() );
	    	if ( loginInfo.getSystem_view().equals("") || loginInfo.getSystem_view().equals("1")){
	    		loginInfo.setSystem_view("1");
	    		MainApplication.initLookAndFeel("1",loginInfo.getSystem_style());	            	
	    	}else{
	    		loginInfo.setSystem_view("0");
	    		MainApplication.initLookAndFeel("0",loginInfo.getSystem_style());
	    	}
    		Global.clientContext.setAttribute("system_view", loginInfo.getSystem_view());
        }
    }

    /**
     * 将Global.clientContext中的登录信息保存到会话管理器中
     */
    public void saveLoginInfoToSession() {
        // Sends the whole client context map, so it should run after both Global-filling methods.
        SessionManagerClient sessionManager = new SessionManagerClient();
        sessionManager.saveLoginContext(Global.clientContext.getContext());
    }

    public boolean isUserAuthorized(String usercode){
        UISysUserAccreditOperation accreditOperation = new UISysUserAccreditOperation();
        // Delegates to the accredit UI operation and returns its answer for the given user code.
        return accreditOperation.isHadAccredit(usercode);
       
    }
    /**
     * Turns each role map from queryRolesByUser into a SysRole, in list order. Returns null rather
     * than an empty array when the list is null or empty.
     */
    public SysRole[] getUserRoles(String usercode, String setYear, String sysId) {
        SysRole[] sysroles = null;
        List roleList = null;
        ILogin login=null;
        BeanFactory factory=null;
        factory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml");
        login=(ILogin)factory.getBean("sys.loginService");
        roleList = login.queryRolesByUser(usercode, setYear,
                sysId);
        if (roleList != null && roleList.size() != 0) {
            sysroles = new SysRole[roleList.size()];
            Iterator it = roleList.iterator();
            int i = 0;
            for (; it.hasNext();) {
                Map map = (Map) it.next();

                String ROLE_ID = (String) map.get("ROLE_ID");
                String ROLE_CODE = (String) map.get("ROLE_CODE");
                String ROLE_NAME = (String) map.get("ROLE_NAME");
                String USER_SYS_ID = (String) map.get("USER_SYS_ID");
                // SET_YEAR must parse as an int. ENABLED stays null when the value is absent or
                // the literal text "null"; otherwise "1" becomes 1.
                int SET_YEAR = Integer
                        .parseInt((String) map.get("SET_YEAR"));
                Integer ENABLED = null;
                if((String) map.get("ENABLED") != null
                		&& !((String) map.get("ENABLED")).equals("null")){	
                	ENABLED = Integer.valueOf((String) map.get("ENABLED"));
                }
                String ROLE_TYPE = (String) map.get("ROLE_TYPE");
                String LAST_VER = (String) map.get("LAST_VER");
                
                sysroles[i] = new SysRole(ROLE_ID, ROLE_CODE, ROLE_NAME,
                        USER_SYS_ID, SET_YEAR, ENABLED, ROLE_TYPE, LAST_VER);
                i++;
            }
        }
        return sysroles;
    }

    public void preLogin(LoginInfo loginInfo) {
        //会话失效时提示并退出系统
        CustomHessianProxyFactory.addSessioinValidObserver(new ISessionValidObsever(){
            public void sessionUnvalid() {
                // Shows the expiry message and then ends the JVM with status 0.
                MessageBox.msgBox(this,"登录时间已过期，请重新登录！",2);
                System.exit(0);
            }
        });
        // 1.设置或取得ip地址
        String testURL = getServerURL(loginInfo.getProtocal(), loginInfo
                .getIpandport());
        // 2.设置或取得服务器连接信息
        if ((loginInfo.getSysapp() != null && !loginInfo.getSysapp().equals("")) 
                && checkServerConnection(testURL)) {
            // A known system code and a reachable server skip the configuration dialog.
            Global.connectServer = true;
        } else {
            // If the user confirms the dialog, the entered address and system code replace those
            // in loginInfo, so the URL built below uses them. If the user cancels, the program
            // exits.
            ServerConfigDialog confDlg = new ServerConfigDialog(loginInfo
                    .getIpandport(), loginInfo.getSysapp());

            if (confDlg.configeServer()) {
                loginInfo.setIpandport(confDlg.getServerIP());
                loginInfo.setSysapp(confDlg.getSysAppCode());
                Global.connectServer = true;
            } else {
                System.exit(0);
            }
        }

        // The value keeps the literal "server.url=" prefix. If getServerURL returns U,
        // Global.serverUrl becomes "server.url=" + U + "/remote".
        Global.serverUrl = "server.url=" +
                getServerURL(loginInfo.getProtocal(), loginInfo.getIpandport())
                + "/" + "remote";
        
        //判断是否从web端正常登录
        if (loginInfo.getSId() != null  && !loginInfo.getSId().equals("") 
                && loginInfo.getUserId() != null && !loginInfo.getUserId().equals("")){
            // A hand-off from the web with a session id and user id that fails the cookie match
            // loses its user and role ids.
            if (!isAuthorizedByWeb(loginInfo)) {
                loginInfo.setUserId(null);
                loginInfo.setRoleId(null);
            }
        }

    }
    
    /**
     * Returns true only when loginInfo carries a non-empty cookie equal to the cookie the remote
     * session manager holds for the user. An empty user id gives false without any remote call.
     */
    private boolean isAuthorizedByWeb(LoginInfo loginInfo){
        boolean result = false;
        if (loginInfo.getUserId() != null && !loginInfo.getUserId().equals("")){
            //得到cookie
            String url = Global.protocal +
            loginInfo.getIpandport() + "/" +
                    "systemframe/remote/logSessionHttpInvoker";
            // The endpoint is Global.protocal plus the address plus a fixed path. A malformed URL
            // prints the trace and returns false.
            HessianProxyFactory factory = new HessianProxyFactory();
            ISessionManager sessionManager=null;
            try {
                sessionManager=(ISessionManager) factory
                        .create(ISessionManager.class, url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return result;
            }
            String cookie = sessionManager.getLoginCookie(loginInfo.getUserId());
            if (loginInfo.getCookie() != null && !loginInfo.getCookie().equals("")
                    && cookie != null && cookie.equals(loginInfo.getCookie())){
                result = true;
            }
        }
        
        return result;
    }
    
    public void afterLogin(LoginInfo loginInfo) {
        // Runs before the check below. The check needs only the values that initGlobalParams and
        // saveLoginInfoToGlobal put in the context.
        saveLoginInfoToLocalMemory(loginInfo);
        // 修改密码功能
        String initPassword = (String) Global.clientContext
                .getAttribute("sys.initPassword");
        // The password dialog opens only when sys.initPassword is "1" and both security_level and
        // init_password are "0". Putting the literal first makes each comparison work when the
        // value is null.
        if ("1".equals(initPassword)) {
            String security_level = (String) Global.clientContext
                    .getAttribute("security_level");
            String init_password = (String) Global.clientContext
                    .getAttribute("init_password");
            if ("0".equalsIgnoreCase(security_level)
                    && "0".equalsIgnoreCase(init_password)) {
                // 如果为安全级别低且其密码为系统初始化密码,则变更密码
                new PasswordDialog("当前用户密码为系统初始化密码，请变更");
            }
        }
    }

    public int getLoginMode() {
        // Reports 0 as this application's login mode.
        return 0;
    }


    public SysRole queryRoleByRoleCode(String roleCode) {
		GeneralDAO dao=null;
		dao=(GeneralDAO)SessionUtil.getServerBean("generalDAO");
        // 单引号转义, 防止SQL注入
        String escapedRoleCode = roleCode == null ? null : roleCode.replace("'", "''");
        // Single quotes in the role code are doubled before it is placed in the literal, so O'Neil
        // becomes O''Neil. A null code puts the text null into the quotes. The Tools.addDbLink()
        // output goes between the table name and the alias.
        String sql ="select r.* from sys_role "
        + Tools.addDbLink()
                + " r where r.role_code = '" + escapedRoleCode +
                        "'";
        SysRole sysrole = null;
        List list = dao.findBySql(sql);
        if (list != null && list.size() != 0) {
            // When several rows match, each row replaces sysrole, so the last row is returned.
            // With no rows the result is null.
            for (Iterator it = list.iterator(); it.hasNext();) {
                XMLData xmldata = (XMLData) it.next();
                String ROLE_ID = (String) xmldata.get("role_id");
                String ROLE_CODE = (String) xmldata.get("role_code");
                String ROLE_NAME = (String) xmldata.get("role_name");
                String SYS_ID = (String) xmldata.get("sys_id");
                int SET_YEAR = Integer.parseInt((String) xmldata
                        .get("set_year"));
                Integer ENABLED = null;
                // The enabled column must be present as a string. The literal "null" leaves
                // ENABLED null.
                if(!((String)xmldata.get("enabled")).equals("null")){
                	ENABLED = Integer.valueOf((String) xmldata.get("enabled"));
                }
                String ROLE_TYPE = (String) xmldata.get("role_type");
                String LAST_VER = (String) xmldata.get("last_ver");

                sysrole = new SysRole(ROLE_ID, ROLE_CODE, ROLE_NAME, SYS_ID,
                        SET_YEAR, ENABLED, ROLE_TYPE, LAST_VER);
            }
        }
        return sysrole;
    }
    
    public void reLogin(LoginInfo loginInfo) {
        // Nothing changes unless the user confirms.
        MessageViewDialog messageView = new MessageViewDialog("您确定要重新登录系统吗？");
        messageView.setTitle("重新登录");
        if(messageView.messageAction()){
        		Global.roleMessageParam = null;
        		// The LoginInfo passed in is replaced by one rebuilt from Global. User and role
        		// ids are then cleared before AbstractApplication.reLogin runs.
        		loginInfo = saveGlobalInfoLoginInfo();
        		loginInfo.setUserId(null);
        		loginInfo.setRoleId(null);
        		super.reLogin(loginInfo);
        }else{
        		return;
        }
    }

    /**
     * Same steps as reLogin without the confirmation dialog, for use when the session is no longer
     * valid.
     */
    public void reLoginforUnvalid(LoginInfo loginInfo) {
        
        Global.roleMessageParam = null;
        loginInfo = saveGlobalInfoLoginInfo();
        loginInfo.setUserId(null);
        loginInfo.setRoleId(null);
        super.reLogin(loginInfo);
    }
    
	public void exitSystem() {
        MessageViewDialog messageView 
        = new MessageViewDialog("您确认要退出系统吗？");
        messageView.setTitle("退出系统");
		if(messageView.messageAction())
		{
			// 清除运行时产生的一些临时数据
			PropertiesFile clientconf = new PropertiesFile("configure.properties", false);
			// Before exit, changedsysid in configure.properties is blanked and the server-side
			// session is deleted. Cancelling leaves both untouched.
			clientconf.setProperty("changedsysid", "");
			
			SessionManagerClient sessionMan = new SessionManagerClient();
			sessionMan.deleteSession();
			System.exit(0);
		}else
		{
			return;
		}
	}

	public void closeToolbar() {
        if(Global.currentPanel!= null){
            // Assumes the current panel is an FModulePanel; any other panel type makes the cast
            // fail. With no current panel nothing happens.
            FModulePanel modulePanel = (FModulePanel) Global.currentPanel;   
            FToolBarPanel toolbar = modulePanel.getToolbarPanel();
            // 如果显示则隐藏，否则显示
            if( toolbar.isVisible()){
                toolbar.setVisible(false);
            }else{
                toolbar.setVisible(true);
            }
        }
        
	}

    /* (non-Javadoc)
     * @see com.milatec.pf.framework.AbstractApplication#changeRole(com.milatec.pf.framework.LoginInfo)
     */
    public void changeRole(LoginInfo loginInfo) {

        // Clears the remembered menu, rebuilds LoginInfo from Global and sets the change-role flag
        // to 1 before delegating.
        Global.roleMessageParam = null;
        loginInfo = saveGlobalInfoLoginInfo();
        loginInfo.setChangeRole(1);
        super.changeRole(loginInfo);
        
    }
}
