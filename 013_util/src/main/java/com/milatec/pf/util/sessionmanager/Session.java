/*
 * Serializable holder for one UserInfoContext, created with the session; no setter replaces it.
 */
package com.milatec.pf.util.sessionmanager;

import java.io.Serializable;

/**
 * 保存在HttpSession（属性 usercontext）中的用户会话
 */
public class Session implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserInfoContext userInfoContext = new UserInfoContext();

	public UserInfoContext getUserInfoContext() {
		return userInfoContext;
	}
}
