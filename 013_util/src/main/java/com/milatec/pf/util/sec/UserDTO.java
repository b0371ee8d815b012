/*
 * Serializable bean for a user whose snake_case properties mirror column names; toXMLData copies
 * it into an XMLData map keyed by the same names.
 */
package com.milatec.pf.util.sec;

import com.milatec.pf.util.XMLData;

/**
 * 用户信息（属性名与 sys_user 的列名相同）
 */
public class UserDTO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String user_code;
	private String user_name;
	private String password;
	private String user_ip;
	private String session_id;
	private String sys_app;
	/**
	 * enabled and is_audit are primitive ints, so an unset value reads as 0, not null.
	 */
	private int enabled;
	private int is_audit;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUser_ip() {
		return user_ip;
	}

	public void setUser_ip(String user_ip) {
		this.user_ip = user_ip;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getSys_app() {
		return sys_app;
	}

	public void setSys_app(String sys_app) {
		this.sys_app = sys_app;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public int getIs_audit() {
		return is_audit;
	}

	public void setIs_audit(int is_audit) {
		this.is_audit = is_audit;
	}

	/**
	 * 属性按属性名放入XMLData（空值不放）
	 */
	public XMLData toXMLData() {
		XMLData data = new XMLData();
		// The two int fields are turned into strings, so they are never null and always appear,
		// for example as "0". Null string fields are left out, so the map holds between two and
		// nine entries.
		Object[][] values = { { "user_id", user_id }, { "user_code", user_code }, { "user_name", user_name },
				{ "password", password }, { "user_ip", user_ip }, { "session_id", session_id }, { "sys_app", sys_app },
				{ "enabled", String.valueOf(enabled) }, { "is_audit", String.valueOf(is_audit) } };
		for (int i = 0; i < values.length; i++)
			if (values[i][1] != null)
				data.put(values[i][0], values[i][1]);
		return data;
	}

}
