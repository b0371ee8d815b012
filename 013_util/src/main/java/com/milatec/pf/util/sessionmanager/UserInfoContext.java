/*
 * Wraps a HashMap of context values. The named getters read fixed keys and cast the values to
 * String, while getAttribute and setAttribute reach any key.
 */
package com.milatec.pf.util.sessionmanager;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 服务端的用户上下文：客户端登录后传来的上下文（user_id、role_id、set_year 等）及服务端加入的属性
 */
public class UserInfoContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap context = new HashMap();

	/**
	 * 以map作为上下文（不复制）
	 */
	public void setContext(HashMap context) {
		// Later setters and setAttribute calls write into the caller's map. A null map makes every
		// later access throw a NullPointerException.
		this.context = context;
	}

	public Object getAttribute(String key) {
		return context.get(key);
	}

	public void setAttribute(String key, Object value) {
		context.put(key, value);
	}

	private String get(String key) {
		// A non-String value under one of these keys throws a ClassCastException; an absent key
		// gives null.
		return (String) context.get(key);
	}

	public String getUserID() {
		return get("user_id");
	}

	public void setUserID(String userId) {
		context.put("user_id", userId);
	}

	public String getSetYear() {
		return get("set_year");
	}

	public void setSetYear(String setYear) {
		context.put("set_year", setYear);
	}

	public String getRoleID() {
		return get("role_id");
	}

	public String getSysID() {
		return get("sys_id");
	}

	public String getModuleID() {
		return get("module_id");
	}

	public String getCurrRegion() {
		return get("cur_region");
	}

	public String getServerUrl() {
		return get("server_url");
	}

	public String getOrgType() {
		return get("org_type");
	}

	public String getSetID() {
		return get("set_id");
	}

	public String getSwitch() {
		return get("switch01");
	}
}
