/*
 * Serializable bean for a role, holding id, code and name as plain strings with no checks. Its
 * property names match column names, so maps keyed by column name line up with them.
 */
package com.milatec.pf.util.sec;

/**
 * 角色信息（属性名与 sys_role 的列名相同）
 */
public class RoleDTO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String role_id;
	private String role_code;
	private String role_name;

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getRole_code() {
		return role_code;
	}

	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}


}
