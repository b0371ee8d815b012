/*
 * Gives static access to the signed-in user, the client address and the session id, all read from
 * the Acegi security context. When Global.isDebug is set, the user, address and session getters
 * return fixed debug values without reading the context. In that mode getCurrentAuthentication
 * also falls back to a prebuilt debug token when the context holds none. Outside debug mode,
 * missing or mistyped authentication data ends in IllegalStateException.
 */
package com.milatec.pf.util.sec;

import com.milatec.pf.util.Global;

import org.acegisecurity.Authentication;
import org.acegisecurity.context.SecurityContext;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.acegisecurity.ui.WebAuthenticationDetails;
import org.acegisecurity.userdetails.UserDetails;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * 安全服务类
 */
public class SecureTool {
	public SecureTool() {
	}

	/**
	 * 得到当前的认证信息
	 * 
	 * @return Authentication 认证信息
	 */
	public static Authentication getCurrentAuthentication() {
		// Any exception from reading the holder counts as an absent context, so this method does
		// not throw; outside debug mode it then returns null.
		SecurityContext ctx = null;
		try {
			ctx = SecurityContextHolder.getContext();
		} catch (Exception e) {
			ctx = null;
		}
		if (ctx == null || ctx.getAuthentication() == null) {
			return Global.isDebug ? authRequest : null;
		} else {
			return ctx.getAuthentication();
		}
	}

	/**
	 * 
	 * @return UserDetails 当前用户信息
	 */
	public static UserDetails getCurrentUser() {
		// In debug mode a new debug user is built on each call and the context is never read, even
		// when a real login exists.
		if (Global.isDebug) {
			return getDebugCurrentUser();
		}
		Authentication auth = getCurrentAuthentication();
		Object principal = auth == null ? null : auth.getPrincipal();
		if (principal != null && principal instanceof UserDetails) {
			return (UserDetails) principal;
		} else {
			throw new IllegalStateException("当前用户未通过验证，请重新登陆！");
		}
	}

	public static UserDetails getDebugCurrentUser() {
		UserDTO ui = new UserDTO();
		ui.setUser_id("110120119");
		ui.setUser_code("ADMIN");
		ui.setPassword("1234");
		return new UserInfo(ui, null);
	}

	/**
	 * 
	 * @return String 获取当前用户的IP地址
	 */
	public static String getRemoteAddress() {
		if (Global.isDebug) {
			return "127.0.0.1";
		}
		Authentication auth = getCurrentAuthentication();
		Object detail = auth == null ? null : auth.getDetails();
		// The instanceof test also rejects null, so a token without WebAuthenticationDetails
		// throws with the detail value in the message.
		if (detail != null && detail instanceof WebAuthenticationDetails) {
			return ((WebAuthenticationDetails) detail).getRemoteAddress();
		} else {
			throw new IllegalStateException("用户信息不存在或类型不正确。detail:" + detail);
		}
	}

	public static String getSessionId() {
		if (Global.isDebug) {
			return "milatec spring first";
		}
		Authentication auth = getCurrentAuthentication();
		Object detail = auth == null ? null : auth.getDetails();
		if (detail != null && detail instanceof WebAuthenticationDetails) {
			return ((WebAuthenticationDetails) detail).getSessionId();
		} else {
			throw new IllegalStateException("用户信息不存在或类型不正确。detail:" + detail);
		}
	}

	/**
	 * 
	 * @return String 获取当前用户的用户名,在非登录验证情况下，为当前登录用户 在登录验证时，为待验证用户的用户名
	 */
	public static String getUser() {
		UserDetails user = getCurrentUser();
		if (null == user) {
			return "未知用户";
		}
		return user.getUsername();
	}

	/**
	 * Class initialization runs this initializer before the static block below, which dereferences
	 * it.
	 */
	private static UsernamePasswordAuthenticationToken authRequest = new UsernamePasswordAuthenticationToken(
			getDebugCurrentUser(), "");

	static {
		MockHttpServletRequest request = new MockHttpServletRequest();
		WebAuthenticationDetails webAuthenticationDetails = new WebAuthenticationDetails(
				request);
		// The details wrap a new mock request, so the address and session id that mock reports
		// become the debug token's.
		authRequest.setDetails(webAuthenticationDetails);
	}
}
