/*
 * Holds process-wide static state behind a set of static accessors: a mode flag (online 0, offline
 * 2), Spring bean factories, a table of authenticated users keyed by session id, login cookies, a
 * per-year cache of global parameters, and a ThreadLocal that binds the current request's
 * HttpSession. In online mode the per-user context comes from the "usercontext" Session attribute
 * of the thread's HttpSession. In offline mode it wraps the shared static context map. As a Spring
 * listener it stores the context on refresh, records users on login success and drops them when a
 * session is destroyed. Callers are expected to bind a session with setHttpSession before using
 * the session-based getters.
 */
package com.milatec.pf.util.sessionmanager;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.paramanage.IParaManage;
import com.milatec.pf.util.sec.UserDTO;
import com.milatec.pf.util.sec.UserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.acegisecurity.Authentication;
import org.acegisecurity.event.authentication.AuthenticationSuccessEvent;
import org.acegisecurity.event.authorization.PublicInvocationEvent;
import org.acegisecurity.ui.WebAuthenticationDetails;
import org.acegisecurity.ui.session.HttpSessionDestroyedEvent;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpSession;

/**
 * 会话管理工具类,提供了对用户，应用服务，上下文 某些访问接口
 */
public class SessionUtil implements ApplicationListener {
	/**
	 * 在线模式类型
	 */
	public static final int ONLINE_TYPE = 0;
	/**
	 * 离线模式类型
	 */
	public static final int OFFLINE_TYPE = 2;
	
	/**
	 * 上下问容器哈希
	 */
	private static HashMap context = new HashMap();
	/**
	 * 系统模式类型
	 */
	private static int type = 0;
	/**
	 * 应用服务器工厂
	 */
	private static BeanFactory applicationContext = null;
	
	/**
	 * 离线模式下的应用服务器工厂
	 */
	private static BeanFactory offapplicationContext = null;
	
	/**
	 * 在线用户列表
	 */
	private static Hashtable userList = new Hashtable();
	/**
	 * 当前请求多线程传递器
	 */
	private static ThreadLocal currentSession = new ThreadLocal();

	/**
	 * 登录cookies
	 */
	private static Map loginCookies = Collections.synchronizedMap(new HashMap());
	
	/**
	 * 全局参数
	 */
	private static Map globalParaMap = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Fallback year returned by getLoginYear when the user context has no "set_year"; it is
	 * static, so it is shared by all users.
	 */
	private static String defaultYear = null;
	
	/**
	 * 得到cookies
	 * @param userId
	 * @return
	 */
	public static String getLoginCookies(String userId) {
		// Returns null when no cookie was stored for this userId; the synchronized map makes each
		// single get, put or remove atomic.
		return (String) loginCookies.get(userId);
	}
	
	/**
	 * 设置cookies
	 * @param userId
	 * @param cookie
	 */
	public static void setLoginCookies(String userId, String cookie) {
		loginCookies.put(userId, cookie);
	}
	
	/**
	 * 移除cookies
	 * @param userId
	 */
	public static void removeCookie(String userId) {
		loginCookies.remove(userId);
	}
	
	/**
	 * 得到离线模式下的某个配置bean
	 * @param beanName
	 * @return
	 */
	public static Object getOffServerBean(String beanName) {
		// The factory is chosen by the current type, not by this method, so in online mode this
		// returns the same bean as getServerBean.
		BeanFactory app = getApplicationFactory();
		if (app != null)
			return app.getBean(beanName);
		return null;
	}
	
	/**
	 * 获得离线模式下的应用服务器工厂
	 * @return
	 */
	public static BeanFactory getOffapplicationContext() {
		// In online mode this returns the online factory, and in offline mode it may build the
		// offline factory on first call.
		return getApplicationFactory();
	}
    
	/**
	 * 设置离线模式下的应用服务器工厂
	 * @param offapplicationContext
	 */
	public static void setOffapplicationContext(
			BeanFactory offapplicationContext) {
		SessionUtil.offapplicationContext = offapplicationContext;
	}
	
	/**
	 * 获得UserInfoContext,它是一个全能容器
	 * @return
	 */
	public static UserInfoContext getUserInfoContext() {
		// The online branch relies on the "usercontext" attribute, which getHttpSession and
		// setHttpSession always create. The offline branch builds a new wrapper on each call
		// around the one static map, so attributes set through it are seen by every caller.
		if (getType() == ONLINE_TYPE) {
			HttpSession httpSession = getHttpSession();
			Session session = (Session) httpSession.getAttribute("usercontext");
			return session.getUserInfoContext();
		} else {
			UserInfoContext userInfoContext = new UserInfoContext();
			userInfoContext.setContext(context);
			return userInfoContext;
		}
	}
	
	/**
	 * 获取系统当前登录年度的全局参数
	 * @return
	 */
	public static Map getParaMap() {
		String loginYear = getLoginYear();	    
	    Map loginParaMap = null; 
        IParaManage paraMan = null;
			// Parameters are cached per login year. The first call for a year loads them from the
			// "sys.paraManService" bean, and later calls return the cached map without reloading.
			if(null == globalParaMap.get(loginYear)) {
				paraMan = (IParaManage)getServerBean("sys.paraManService");
 	            loginParaMap = paraMan.getGlobalParaMap();
 				globalParaMap.put(loginYear, loginParaMap);
			} else {
				loginParaMap = (Map)globalParaMap.get(loginYear);
			}
		
	    return  loginParaMap;
	}
	
	/**
	 * 是否是服务器日志
	 * @return true 是，false不是
	 */
	public static boolean isServerLog() {
		// Checks only the online factory field; it stays null until a context refresh or a
		// debug-mode lazy load sets it.
		boolean isServerLog = true;
		// 如果是普通java程序记录日志
		if (null == applicationContext)
			isServerLog = false;
		return isServerLog;
	}
	
	/**
	 * 获得系统模式类型 0 在线模式;2 离线模式
	 * @return
	 */
	public static int getType() {
		return type;
	}
	
	/**
	 * 设定系统模式类型
	 * @param type
	 */
	public static void setType(int type) {
		SessionUtil.type = type;
	}
	
	/**
	 * 获得在线用户列表
	 * @return
	 */
	public static synchronized Hashtable getOnlineUsers() {
		return userList;
	}
	
	/**
	 * 获得现在在线的用户对象
	 * @return
	 */
	public static synchronized UserDTO getOnlineUser() {
		// Looks the user up by the id of the thread's session; with no bound session, this is the
		// id of a new MockHttpSession.
		return OnlineUsers.getInstance().getCurrUser(getHttpSession().getId());
	}
	
	/**
	 * 检查在线用户
	 * @param user
	 * @return
	 */
	public static synchronized boolean checkOnlineUser(UserDTO user) {
		// Linear scan comparing the user's code with Authentication.getName() of each entry; user
		// and its code must be non-null.
		for (Iterator it = userList.values().iterator(); it.hasNext();)
			if (user.getUser_code().equals(
					((Authentication) it.next()).getName()))
				return true;
		return false;
	}
	
	/**
	 * 移除当前用户
	 */
	public static synchronized void removeCurrentUser() {
		// Reads the ThreadLocal directly, so it never creates a mock session; with no bound
		// session nothing is removed.
		HttpSession session = (HttpSession) currentSession.get();
		if (session != null)
			userList.remove(session.getId());
	}
	
	/**
	 * 获取当前请求的HttpSession
	 * @return
	 */
	public static HttpSession getHttpSession() {
		HttpSession session = (HttpSession) currentSession.get();
		if (session == null) {
			// With no bound session, a MockHttpSession carrying a fresh "usercontext" is created
			// and bound to this thread, so later calls on the same thread reuse it.
			session = new MockHttpSession();
			Session userSession = new Session();
			session.setAttribute("usercontext", userSession);
			currentSession.set(session);
		}
		return session;
	}
	
	/**
	 * 绑定当前请求HttpSession
	 * @param session
	 */
	public static void setHttpSession(HttpSession session) {

		// Guarantees the attribute that getUserInfoContext reads, without replacing an existing
		// one.
		if (session.getAttribute("usercontext") == null) {
			Session userSession = new Session();
			session.setAttribute("usercontext", userSession);
		}
		currentSession.set(session);
	}
	
	/**
	 * 注册 spring中ApplicationEvent事件
	 */
	public void onApplicationEvent(ApplicationEvent event) {
		if (event instanceof ContextRefreshedEvent) {
			ContextRefreshedEvent ce = (ContextRefreshedEvent) event;
			// Each refresh replaces the stored online factory with the refreshed context.
			setApplicationContext(ce.getApplicationContext());
		}
		if (event instanceof PublicInvocationEvent) {
		}
		if (event instanceof AuthenticationSuccessEvent) {
			AuthenticationSuccessEvent ase = (AuthenticationSuccessEvent) event;
			Object other = ase.getAuthentication().getDetails();
			// Requires getParaMap to return a map containing "switch01"; otherwise the equals call
			// throws.
			String switch01 = (String) getParaMap().get("switch01");
			// For "0" the user is fully registered: userList keyed by session id, a UserDTO stored
			// as "currentUser" in the thread's bound session, the IP in the user context, and an
			// entry in OnlineUsers.
			if (switch01.equals("0")) {
				UserInfo userInfo = (UserInfo) ase.getAuthentication()
						.getPrincipal();
				if (other != null && other instanceof WebAuthenticationDetails) {
					String userIP = ((WebAuthenticationDetails) other).getRemoteAddress();
					String id = ((WebAuthenticationDetails) other).getSessionId();
					userList.put(((WebAuthenticationDetails) other).getSessionId(),
							ase.getAuthentication());
					UserDTO u = new UserDTO();
					u.setSession_id(id);
					u.setUser_id(userInfo.getUser().getUser_id());
					u.setUser_code(userInfo.getUser().getUser_code());
					u.setUser_name(userInfo.getUser().getUser_name());
					u.setUser_ip(userIP);
					getHttpSession().setAttribute("currentUser", u);
					getUserInfoContext().setAttribute("user_ip", userIP);
					OnlineUsers.getInstance().addUser(u);
				}
				// Returns so that the userList-only registration below does not run again.
				return;
			}
			
			// For any other switch01 value only the Authentication is recorded in userList.
			if (other != null && other instanceof WebAuthenticationDetails)
				userList.put(((WebAuthenticationDetails) other)
						.getSessionId(), ase.getAuthentication());
			return;
		}
		if (event instanceof HttpSessionDestroyedEvent) {
			HttpSessionDestroyedEvent hse = (HttpSessionDestroyedEvent) event;
			// Removes the session from both registries, keyed by the destroyed session's id.
			userList.remove(hse.getSession().getId());
			OnlineUsers.getInstance().removeUser(hse.getSession().getId(),0);
			return;
		}
	}
	
	/**
	 * 获得上下文对象容器
	 * @return
	 */
	public synchronized static HashMap getContext() {
		return context;
	}
	
	/**
	 * 设定上下文对象容器
	 * @param context
	 */
	public synchronized static void setContext(HashMap context) {
		// Replaces the shared map; offline contexts built afterwards wrap the new map.
		SessionUtil.context = context;
	}
	
	/**
	 * 获得spring配置的applicationContext工厂
	 * @return
	 */
	public static synchronized BeanFactory getApplicationContext() {
		return applicationContext;
	}
	
	/**
	 * 设定spring配置applicationContext工厂
	 * @param applicationContext
	 */
	public static synchronized void setApplicationContext(
			BeanFactory applicationContext) {
		SessionUtil.applicationContext = applicationContext;
	}
	
	/**
	 * 得得spring在线模式的某个配置bean
	 * @param beanName
	 * @return
	 */
	public static Object getServerBean(String beanName) {
		// Returns null when no factory exists, as in online non-debug mode before the first
		// context refresh.
		BeanFactory app = getApplicationFactory();
		if (app != null)
			return app.getBean(beanName);
		return null;
	}
	
	/**
	 * 获取web路径
	 * @return
	 */
	public static String getWebPath() {
		// Resolves the real path of "/WEB-INF"; a servlet context path always starts with "/".
		HttpSession httpSession = getHttpSession();
		// getHttpSession always returns a session, so the non-null branch is the one taken.
		if (httpSession != null)
			return httpSession.getServletContext().getRealPath(
					new StringBuffer().append(
							"/")
							.append("WEB-INF").toString());
		else
			return "";
	}
	
	/**
	 * 获得web服务器信息
	 * @return
	 */
	public static String getServerInfo() {
		HttpSession httpSession = getHttpSession();
		if (httpSession != null) {
			return httpSession.getServletContext().getServerInfo();
		}
		return "";
	}
	
	/**
	 * 获得用户单位
	 * @return
	 */
	public static String getUserBeLong() throws Exception {
		String org_id = "";
		try {
			// Returns null when "belong_org" is unset; exceptions propagate unchanged.
			org_id = (String)getUserInfoContext().getAttribute("belong_org");
		} catch (Exception e) {
			throw e;			
		}
		return org_id;
	}
	
	/**
	 * 判断是否是分布式系统
	 * @return
	 */
	public static boolean isDstore() {
		try{
			// "1" gives true and any other number gives false; a missing or non-numeric value
			// makes parseInt throw, giving true. For example, null leads to a
			// NumberFormatException and then true.
			return Integer.parseInt((String)getUserInfoContext().getAttribute("is_dstore")) ==1?true:false;		
		}catch (Exception e) {
			return true;
		}
	}
	
	/**
	 * 是否是4LT模式
	 * @return
	 */
	public static boolean is4LT(){
		try {
			// A null switch throws inside the try and yields false.
			return getUserInfoContext().getSwitch().equals("1")? true:false;
		} catch (Exception e) {
			return false;
		}
	}
	

	/**
	 * 获取rgcode
	 * @return
	 */
	public static String getRgCode() {
		// The result of getCurrRegion is discarded; the code is read from the session attribute
		// that setRgcode writes.
		getUserInfoContext().getCurrRegion();
		return (String)getHttpSession().getAttribute("rg_code");
	}
	
	/**
	 * 设置rgcode
	 * @param rg_code
	 */
	public static void setRgcode(String rg_code) {
		getHttpSession().setAttribute("rg_code",rg_code);
	}
	

	
	/**
	 * Returns the same Hashtable as getOnlineUsers, but without the class-level lock.
	 */
	public static Hashtable getUserList(){
		return userList;
	}
	
    /**
     * 获取spring配置工厂
     * @return
     */
	private static BeanFactory getApplicationFactory() {
		// Offline mode loads "offapplication-context.xml" on first use and keeps it. Online mode
		// builds from "application-context.xml" only when Global.isDebug is set; otherwise it
		// waits for a ContextRefreshedEvent.
		if (type == OFFLINE_TYPE) {
			if (offapplicationContext == null) {
				offapplicationContext = new ClassPathXmlApplicationContext(
						new String[] { "offapplication-context.xml" });
			}
			return offapplicationContext;
		} else {
			if (applicationContext == null) {
				if (Global.isDebug) {
					applicationContext = new ClassPathXmlApplicationContext(
					new String[] { "application-context.xml" });
				}
			}
			return applicationContext;
		}
	}
    
	
	/**
	 * 获取当前登录年度
	 * @return
	 */
	public static String getLoginYear() {
		// Falls back to defaultYear, which is null until setDefaultYear is called; getParaMap then
		// caches under a null key.
		if(null == getUserInfoContext().getAttribute("set_year"))
		   return SessionUtil.defaultYear;
		else
			return (String)getUserInfoContext().getAttribute("set_year");
	}

	/**
	 * 得到默认登录年度
	 * @return
	 */
	public String getDefaultYear() {
		// Instance getter for a static field; unlike the static setter, it needs an instance.
		return defaultYear;
	}

    
	/**
	 * 设置默认登录年度
	 * @param defaultYear
	 */
	public static void setDefaultYear(String defaultYear) {
		SessionUtil.defaultYear = defaultYear;
	}

}
