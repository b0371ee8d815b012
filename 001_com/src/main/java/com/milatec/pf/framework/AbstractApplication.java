/*
 * Runs the client login sequence. It resolves the user, the year and the book set through injected
 * selectors, then resolves the role. It records the online user, stores the result, and opens or
 * replaces the main FFrame. getLoginRole does the core work and edits the passed LoginInfo in
 * place; login, reLogin and changeRole wrap it. State is shared through Global (clientContext,
 * isLogin, mainFrame, selectedRole). Subclasses supply storage, role lookup and authorization
 * through the abstract hooks. Many refusal paths end the process with System.exit(0) instead of
 * returning.
 */
package com.milatec.pf.framework;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.https.IProtocalPreHander;
import com.milatec.pf.framework.interfaces.ISessionIDVerify;
import com.milatec.pf.framework.systemmanager.FFrame;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionManagerClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.SysRole;

import org.springframework.beans.factory.BeanFactory;

/**
 * The user, role and book-set selectors must be set before getLoginRole runs, because it calls
 * them without null checks.
 */
public abstract class AbstractApplication implements IApplication {
	// 预算
	public static final String BOOKSET_BUDGET = "0";
	
	// 内账
	public static final String BOOKSET_INNERFUND = "1";
	
	//web context's name
	public static final String WEB_ROOT = "systemframe";
	
	//spring servlet root name
	public static final String SPRING_SERVELET_NAME = "remote";
	
	//application listeners
	protected List eventListeners = new ArrayList();
	
	/**
	 * getLoginRole consults this on every pass; a false result clears the user id and restarts the
	 * whole selection.
	 */
	private IBookSetSelect bookSetSelect;
    /**
     * Used to load message roles, to prompt for a role when the choice is not automatic, and to
     * resolve a role granted by another user.
     */
    private IRoleSelector roleSelecter;
    /**
     * Prompts for user and year at login level 0, and at level 2 when no user id is present.
     */
    private IUserAndYearSelector userSelecter;
    protected LoginInfo loginInfoed = null; 
    
    /**
     * When set, checkServerConnection hands it Global.protocal before opening the connection.
     */
    private IProtocalPreHander protocalHandler = null;
    
    /**
     * saveGlobalInfoLoginInfo copies this into a new LoginInfo; getLoginRole reads the level from
     * the LoginInfo, not from this field.
     */
    private int loginLevel;
    
    protected Map messageRole = null;
    
	/**
	 * Null listeners are ignored, so the list never holds null entries added here.
	 */
	public void addApplicationListener(ApplicationListener listener) {
		if(null != listener){
			eventListeners.add(listener);
		}
	}
	
	public List getEventListeners() {
		return eventListeners;
	}

	/**
	 * A null list is ignored and the current one is kept; a non-null list is stored by reference,
	 * not copied.
	 */
	public void setEventListeners(List eventListeners) {
		if(eventListeners == null){
			return;
		}
		this.eventListeners = eventListeners;
	}
	
	/**
	 * Listeners are called in list order, and elements that are not ApplicationListener are
	 * skipped.
	 */
	public void fireAfterLogin(ApplicationEvent ev) {
		if(eventListeners==null){
			return;
		}
		
		for (Iterator it = eventListeners.iterator(); it.hasNext();)   {   
	         Object l = it.next();   
	         if(l instanceof ApplicationListener){   
	        	 ((ApplicationListener)l).afterLogin(ev);      
	         }   
	     }   
	}
	public void fireBeforeLogin(ApplicationEvent ev) {
		if(eventListeners==null){
			return;
		}
		
		for (Iterator it = eventListeners.iterator(); it.hasNext();)   {   
	         Object l = it.next();   
	         if(l instanceof ApplicationListener){   
	        	 ((ApplicationListener)l).beforeLogin(ev);      
	         }   
	     }   
	}
	public void fireCloseApplication(ApplicationEvent ev) {
		if(eventListeners==null){
			return;
		}
		
		for (Iterator it = eventListeners.iterator(); it.hasNext();)   {   
	         Object l = it.next();   
	         if(l instanceof ApplicationListener){   
	        	 ((ApplicationListener)l).close(ev);      
	         }   
	     }   
	}
	
	/**
	 * Returns the chosen role, or null when a cancelled step leaves an earlier login in place. It
	 * calls itself again, with the user id cleared, when book-set or first-login role selection is
	 * cancelled.
	 */
	public SysRole getLoginRole(LoginInfo loginInfo) {
		BeanFactory userFactory = BeanFactoryUtil.getBeanFactory(
				"com/milatec/pf/framework/systemmanager/sysuser/conf/sysUserconf.xml");
		
		// The bean factory is looked up on every call, and so is the session-id verifier.
		ISessionIDVerify sessionIDVerifyService = (ISessionIDVerify) userFactory.getBean("sys.SessionIDVerifyService");
		
		if (loginInfo.getChangeRole() != 1) {
			if(loginInfo.getLoginLevel() ==0){
				if(userSelecter.select(loginInfo) == true){
					loginInfo.setUsercode(userSelecter.getSelectedUserCode());
					loginInfo.setSetyear(userSelecter.getSelectedYear());	    			
					loginInfo.setPassword(userSelecter.getSelectedUserPassword());
					
					loginInfo.setUserId(userSelecter.getSelectUserId());
					loginInfo.setUsername(userSelecter.getUserName());
					
	    		} else {
	    			System.exit(0);
	    		}
			}else if(loginInfo.getLoginLevel() ==1){
				// Level 1 needs both a user id and a session id, otherwise the process exits. A
				// retry with a cleared user id therefore ends here.
				if(loginInfo.getUserId()==null || "".equals(loginInfo.getUserId()) || loginInfo.getSId() == null || "".equals(loginInfo.getSId())){
					System.exit(0);
				}
				//验证sessionid的有效性
    			String sso = Global.getSso_check_url();
    			// When the SSO check URL starts with "http" in any case, the session is verified
    			// against that URL; otherwise the user's IP is passed as the third argument.
    			if(null != sso && !"".equals(sso) && sso.toUpperCase().startsWith("HTTP")){
    				if(!sessionIDVerifyService.verifySessionID(loginInfo.getUserId(), loginInfo.getSId(),sso)){
    					System.exit(0);
    				}
    			}else{
    				if(!sessionIDVerifyService.verifySessionID(loginInfo.getUserId(), loginInfo.getSId(),loginInfo.getUserIp())){
    					System.exit(0);
    				}
    			}
			}
			else if(loginInfo.getLoginLevel() ==2){
				// Level 2 uses interactive selection when the user id is empty and level-1 style
				// verification otherwise. A retry with a cleared user id therefore falls back to
				// the selector.
				if(loginInfo.getUserId()==null || "".equals(loginInfo.getUserId())){
					if(userSelecter.select(loginInfo) == true){
						loginInfo.setUsercode(userSelecter.getSelectedUserCode());
						loginInfo.setSetyear(userSelecter.getSelectedYear());	    			
						loginInfo.setPassword(userSelecter.getSelectedUserPassword());
						
						loginInfo.setUserId(userSelecter.getSelectUserId());
						loginInfo.setUsername(userSelecter.getUserName());
						
					} else {
						System.exit(0);
					}
				}else{
					if(loginInfo.getUserId()==null || "".equals(loginInfo.getUserId()) || loginInfo.getSId() == null || "".equals(loginInfo.getSId())){
						System.exit(0);
					}
					//验证sessionid的有效性
	    			String sso = Global.getSso_check_url();
	    			if(null != sso && !"".equals(sso) && sso.toUpperCase().startsWith("HTTP")){
	    				if(!sessionIDVerifyService.verifySessionID(loginInfo.getUserId(), loginInfo.getSId(),sso)){
	    					System.exit(0);
	    				}
	    			}else{
	    				if(!sessionIDVerifyService.verifySessionID(loginInfo.getUserId(), loginInfo.getSId(),loginInfo.getUserIp())){
	    					System.exit(0);
	    				}
	    			}
	    		}
			}
		}
		
		loginInfo.setChangeRole(0);
		
		//用于ontime session
		SessionManagerClient sessionManager = new SessionManagerClient();
		// These keys register the user with the online-session tracker before year and role are
		// settled.
		HashMap user_context = new HashMap();
		user_context.put("user_id", loginInfo.getUserId());
		user_context.put("user_name", loginInfo.getUsername());
		user_context.put("user_code", loginInfo.getUsercode());
		user_context.put("sys_id", loginInfo.getSysapp());
		sessionManager.saveOnlineUser(user_context);
		
		// -1 means no year chosen yet. If the dialog is cancelled, a "set_year" value in
		// clientContext is adopted and null is returned; otherwise the process exits.
		if (loginInfo.getSetyear() == -1) {
			if (!getSetYearSelect().select(loginInfo)) {
				String setYear = (String) Global.clientContext.getAttribute("set_year");
    			if (setYear != null) {
        			loginInfo.setSetyear(Integer.parseInt(setYear));   
        			return null;
    			} else {
    				System.exit(0);
    			}
    		}     		
    	}

		// A chosen book set is mirrored into clientContext as set_id, set_code and set_name for
		// later reads.
		if (bookSetSelect.select(loginInfo)) {
			loginInfo.setBookset(bookSetSelect.getBookSet());
			Global.clientContext.setAttribute("set_id", loginInfo.getBookset());
			Global.clientContext.setAttribute("set_code", bookSetSelect.getBookSetCode());
			Global.clientContext.setAttribute("set_name", bookSetSelect.getBookSetName());
		} else {
			loginInfo.setUserId(null);
			return getLoginRole(loginInfo);
		}
		
    	// Roles and message roles are queried by user code, year as a decimal string, and system
    	// id.
    	SysRole[] reTroles = getUserRoles(loginInfo.getUsercode(), Integer.toString(loginInfo.getSetyear()), loginInfo.getSysapp());
    	
    	roleSelecter.initMessageRole(loginInfo.getUsercode(), Integer.toString(loginInfo.getSetyear()), loginInfo.getSysapp());
    	
    	boolean authorized = isUserAuthorized(loginInfo.getUsercode());
    	
    	// With no preset role id, a user who is not authorized and has exactly one role gets it
    	// automatically, as their own authorizer. Every other case goes to the role prompt.
    	if (loginInfo.getRoleId()==null) {
	    	if (!authorized && reTroles != null && reTroles.length == 1) {
	    		loginInfo.setRolecode(reTroles[0].getROLE_CODE());
	    		loginInfo.setRoleId(reTroles[0].getROLE_ID());
	    		loginInfo.setAuthorizedUserCode(loginInfo.getUsercode());
	    		loginInfo.setAuthorizedUserName(loginInfo.getUsername());
	    	} else {
	       		if (roleSelecter.select(loginInfo)) {
	       			loginInfo.setRolecode(roleSelecter.getSelectedRoleCode());
	       			loginInfo.setRoleId(roleSelecter.getSelectRoleId());
	       		} else {
	       			// On a first login a cancelled prompt restarts from user selection; after a
	       			// prior login it returns null, and login keeps the existing frame.
	       			if (!Global.isLogin) {
	       				loginInfo.setUserId(null);
		       			return getLoginRole(loginInfo);
	       			}
	       			return null;
	       		}
	    	}
    	} else {
    		loginInfo.setAuthorizedUserCode(loginInfo.getUsercode());
    		loginInfo.setAuthorizedUserName(loginInfo.getUsername());
    	}
		
		// The role code must match one of the fetched roles. If not, it may be a role granted by
		// another user; if that also fails, a message box shows and the process exits.
		SysRole role = getRoleByCode(reTroles, loginInfo.getRolecode());
		if (role == null) { 
			role = roleSelecter.isAccreitRole(loginInfo);
			
			if (role == null) {
				MessageBox.msgBox(this, "该角色不存在或角色不能登录本系统!", 1);
				System.exit(0);
			} else {
				// Swaps the acting and authorized identities through the tmp fields. Example: user
				// A uses a role granted by B, so afterwards userId is B and authorizedUserId is A.
				loginInfo.setTmpUserId(loginInfo.getUserId());
				loginInfo.setTmpUserCode(loginInfo.getUsercode());
				loginInfo.setTmpUserName(loginInfo.getUsername());
				loginInfo.setUserId(loginInfo.getAuthorizedUserId());
				loginInfo.setUsercode(loginInfo.getAuthorizedUserCode());
				loginInfo.setUsername(loginInfo.getAuthorizedUserName());
				loginInfo.setAuthorizedUserId(loginInfo.getTmpUserId());
				loginInfo.setAuthorizedUserCode(loginInfo.getTmpUserCode());
				loginInfo.setAuthorizedUserName(loginInfo.getTmpUserName());
			}
		} else {
			// Acting with one's own role, so the authorized fields mirror the user.
			loginInfo.setAuthorizedUserCode(loginInfo.getUsercode());
			loginInfo.setAuthorizedUserId(loginInfo.getUserId());
			loginInfo.setAuthorizedUserName(loginInfo.getUsername());
		}
		
		// Steps run in this order: fill the default book set, save to Global, save to session,
		// notify listeners, run the subclass hook, then set isLogin and selectedRole.
		selectBookset(loginInfo);
		
		saveLoginInfoToGlobal(loginInfo);
		saveLoginInfoToSession();

		ApplicationEvent ev = createApplicationEventFromLoginInfo(loginInfo);
		
		fireAfterLogin(ev);
		
    	afterLogin(loginInfo);
    	
    	Global.isLogin = true;
    	
    	Global.selectedRole = role;
    	
    	return role;
	}

	public void login(LoginInfo loginInfo) {
		// preLogin and initGlobalParams run before any selection, so a subclass can adjust
		// LoginInfo first.
		preLogin(loginInfo);
    	initGlobalParams(loginInfo);
    	
    	SysRole role = getLoginRole(loginInfo);
    	
    	// A null role leaves any current main frame open.
    	if (role == null) {
    		return ;
    	}
    	
    	// The old frame is disposed only once a role is in hand, so a cancelled change keeps the
    	// user's window.
    	if(Global.mainFrame != null){
    		Global.mainFrame.dispose();
    		System.gc();
    	}
    	
    	Global.mainFrame = new FFrame(this, role, "");
    	
	}
	
	/**  
	 * 选择帐套
	 * @param loginInfo
	*/
	private void selectBookset(LoginInfo loginInfo){
		// Only an empty book set is filled: sysapp "002" (case-insensitive) gets BOOKSET_INNERFUND
		// ("1"), and every other value gets BOOKSET_BUDGET ("0").
		if (loginInfo.getBookset() == null || loginInfo.getBookset().equals("")) {
			if (loginInfo.getSysapp().equalsIgnoreCase("002")) {
				loginInfo.setBookset(BOOKSET_INNERFUND);
			} else {
				loginInfo.setBookset(BOOKSET_BUDGET);
			}
		}
	}
	
	/**
	 * 从用户角色列表中获取角色
	 * @param roles
	 * @param roleCode
	 * @return
	 */
	private SysRole getRoleByCode(SysRole[] roles, String roleCode) {
		SysRole sysRole = null;
		// A null or empty array yields null.
		if (null != roles && roles.length > 0) {
			// The loop does not stop at a match, so with duplicate codes the last matching role
			// wins.
			for (int i = 0, rolesLength = roles.length; i < rolesLength; i++) {
				if (roles[i].getROLE_CODE().equals(roleCode)) {
					sysRole = roles[i];
				}
			}
		}
		return sysRole;
	}
	
	/**
	 * The two save hooks run in this order, right after the role is resolved; preLogin is the
	 * first step of login. isUserAuthorized and getUserRoles drive the automatic-versus-prompted
	 * role choice.
	 */
	abstract public void saveLoginInfoToGlobal(LoginInfo loginInfo);
	abstract public void saveLoginInfoToSession();
	abstract public void preLogin(LoginInfo loginInfo);
	abstract public void afterLogin(LoginInfo loginInfo);
    abstract public boolean isUserAuthorized(String usercode);
    abstract public SysRole[] getUserRoles(String code, String year, String system_id);
    abstract public SysRole queryRoleByRoleCode(String rolecode);
	
	/**
	 * Returns true for any response code except 404, including other errors such as 500. A bad URL
	 * or connection failure prints the trace and returns false.
	 */
	public boolean checkServerConnection(String serverURL){
    	try {
			URL url = new URL(serverURL);
			
			if(protocalHandler != null) {
				protocalHandler.preHandleProtocal(Global.protocal);
			}
			
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			try {
				if (urlc.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					     
					return false;
				} else {
					return true;
				}
			} finally {
				// The connection is released whether the response check returns or throws.
				urlc.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
    }
	
	public static void saveLoginInfoToLocalMemory(LoginInfo loginInfo){
		
		LoginInfoMemoryBean memoryBean = new LoginInfoMemoryBean();
		memoryBean.setIpandport(loginInfo.getIpandport());
		memoryBean.setSetyear(loginInfo.getSetyear());
		memoryBean.setSysapp(loginInfo.getSysapp());
		memoryBean.setUsercode(loginInfo.getUsercode());
		memoryBean.setServer_url("server.url=" + getServerURL(loginInfo.getProtocal(), loginInfo.getIpandport()) + "/" + SPRING_SERVELET_NAME);
		
		//add system view
		memoryBean.setSystemview(loginInfo.getSystem_view());
		
		memoryBean.setProtocal(loginInfo.getProtocal());
		memoryBean.setBookset(loginInfo.getBookset());
		memoryBean.setAuthorizedUserCode(loginInfo.getAuthorizedUserCode());
		memoryBean.setCookie(loginInfo.getCookie());
		memoryBean.setSystemview(loginInfo.getSystem_view());
		memoryBean.setSystemstyle(loginInfo.getSystem_style());
		LocalMemory.saveToLocalMemory(memoryBean);
	}
	
	public static String getServerURL(String protocal, String ipandport) {
		// Plain concatenation, so protocal must already carry its "://" separator and ipandport
		// must hold no leading slash.
		return  protocal + ipandport + "/" + WEB_ROOT;
	}
	
	protected static ApplicationEvent createApplicationEventFromLoginInfo(
			LoginInfo loginInfo) {
		return null;
	}
				
	public void reLogin(LoginInfo loginInfo){
		// Clearing isLogin first means a cancelled role prompt restarts selection instead of
		// returning null. Unlike login, the old frame is disposed before selection and preLogin is
		// not called.
		Global.isLogin = false;
		
		if(Global.mainFrame != null){
			Global.mainFrame.dispose();
			Global.mainFrame = null;
		}
		
		System.gc();
		
    	SysRole role = getLoginRole(loginInfo);
    	
    	//create the main frame.always not null.
		Global.mainFrame = new FFrame(this, role, "");
	}
	
	public void changeRole(LoginInfo loginInfo) {
		// Delegates fully to login; with changeRole set to 1 on loginInfo, getLoginRole skips the
		// identity step.
		login(loginInfo);
	}
	
	//保存登录信息
	public LoginInfo saveGlobalInfoLoginInfo(){
		// Rebuilds a LoginInfo from Global and clientContext, skipping null or empty values so
		// LoginInfo defaults remain. The tmp_* keys are read after their plain counterparts, so
		// when present they win.
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setLoginLevel(this.getLoginLevel());
		if (Global.clientContext.getAttribute("user_id")!=null&&!Global.clientContext.getAttribute("user_id").equals("")) {
			loginInfo.setUserId((String)Global.clientContext.getAttribute("user_id"));
		}
		if (Global.clientContext.getAttribute("caId")!=null&&!Global.clientContext.getAttribute("caId").equals("")) {
			loginInfo.setCaId((String)Global.clientContext.getAttribute("caId"));
		}
		
		if (Global.clientContext.getAttribute("user_name")!=null&&!Global.clientContext.getAttribute("user_name").equals("")) {
			loginInfo.setUsername((String)Global.clientContext.getAttribute("user_name")) ;
		}
		
		if (Global.user_code!=null&&!Global.user_code.equals("")) {
			loginInfo.setUsercode(Global.user_code);
		}
		
		if (Global.clientContext.getAttribute("tmp_user_id")!=null&&!Global.clientContext.getAttribute("tmp_user_id").equals("")) {
			loginInfo.setUserId((String)Global.clientContext.getAttribute("tmp_user_id")) ;
		}

		if (Global.clientContext.getAttribute("tmp_user_code")!=null&&!Global.clientContext.getAttribute("tmp_user_code").equals("")) {
			loginInfo.setUsercode((String)Global.clientContext.getAttribute("tmp_user_code")) ;
		}
		
		if (Global.clientContext.getAttribute("tmp_user_name")!=null&&!Global.clientContext.getAttribute("tmp_user_name").equals("")) {
			loginInfo.setUsername((String)Global.clientContext.getAttribute("tmp_user_name")) ;
		}
		
		if (Global.password!=null&&!Global.password.equals("")) {
			loginInfo.setPassword(Global.password) ;
		}
		
		if (Global.user_sys_id!=null&&!Global.user_sys_id.equals("")) {
			loginInfo.setSysapp(Global.user_sys_id) ;
		}
		
		if (Global.clientContext.getAttribute("ipandport")!=null&&!Global.clientContext.getAttribute("ipandport").equals("")) {
			loginInfo.setIpandport((String)Global.clientContext.getAttribute("ipandport")) ;
		}
		
		if (Global.clientContext.getAttribute("role_code")!=null&&!Global.clientContext.getAttribute("role_code").equals("")) {
			loginInfo.setRolecode((String)Global.clientContext.getAttribute("role_code")) ;
		}
		if (Global.clientContext.getAttribute("set_year")!=null&&!Global.clientContext.getAttribute("set_year").equals("")) {
			// The stored year is parsed as an int, so a non-numeric value throws
			// NumberFormatException.
			loginInfo.setSetyear(Integer.parseInt((String)Global.clientContext.getAttribute("set_year"))) ;
		}
		if (Global.clientContext.getAttribute("system_view")!=null&&!Global.clientContext.getAttribute("system_view").equals("")) {
			loginInfo.setSystem_view((String)Global.clientContext.getAttribute("system_view")) ;
		}
		
		if (Global.protocal!=null) {
			// Unlike the other fields, protocal is copied even when empty.
			loginInfo.setProtocal(Global.protocal);
		}
		
		if (Global.system_style!=null&&!Global.system_style.equals("")) {
			loginInfo.setSystem_style(Global.system_style) ;
		}

		
		return loginInfo;
	}

	public IRoleSelector getRoleSelecter() {
		return roleSelecter;
	}



	public void setRoleSelecter(IRoleSelector roleSelecter) {
		this.roleSelecter = roleSelecter;
	}



	public IUserAndYearSelector getUserSelecter() {
		return userSelecter;
	}



	public void setUserSelecter(IUserAndYearSelector userSelecter) {
		this.userSelecter = userSelecter;
	}

	
	public LoginInfo getLoginInfoed() {
		return loginInfoed;
	}
	public void setLoginInfoed(LoginInfo loginInfoed) {
		this.loginInfoed = loginInfoed;
	}
	public IBookSetSelect getBookSetSelect() {
		return bookSetSelect; 
	}
	public void setBookSetSelect(IBookSetSelect bookSetSelect) {
		this.bookSetSelect = bookSetSelect;
	}	
	
	public SetYearSelectDialog getSetYearSelect() {
		// A new dialog is created on each call, so no year choice carries between calls.
		return new SetYearSelectDialog();
	}

	public IProtocalPreHander getProtocalHandler() {
		return protocalHandler;
	}

	public void setProtocalHandler(IProtocalPreHander protocalHandler) {
		this.protocalHandler = protocalHandler;
	}

	public int getLoginLevel() {
		return loginLevel;
	}

	public void setLoginLevel(int loginLevel) {
		this.loginLevel = loginLevel;
	}
	
}
