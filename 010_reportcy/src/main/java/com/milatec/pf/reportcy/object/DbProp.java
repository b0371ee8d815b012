/*
 * Serializable bean holding the four strings needed to open a database connection: driver class
 * name, URL, user name and password. Setters store values as given, with no checks, so nulls and
 * blanks pass through to whoever builds the connection.
 */
package com.milatec.pf.reportcy.object;

import java.io.Serializable;

/**
 * 数据库连接属性: 驱动类, URL, 用户名, 密码.
 */
public class DbProp implements Serializable {
	private static final long serialVersionUID = 1L;

	private String driverClassName;
	private String url;
	private String username;
	private String password;

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
