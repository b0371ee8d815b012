/*
 * Holds a reduced set of login-session values as a mutable bean: application, user and
 * authorized-user codes, role code, year, address, server URL, book set, cookie, protocol, view
 * and style. Each private field has a plain getter and setter that stores or returns the value
 * unchanged, with no validation or dependencies between fields. Unlike LoginInfo, it carries
 * server_url, and its view and style fields are named systemview and systemstyle without the
 * underscore.
 */
package com.milatec.pf.framework;

public class LoginInfoMemoryBean {

	private String sysapp;
	private String usercode;
	private String rolecode;
	/**
	 * Defaults to 0, unlike LoginInfo's -1, so an unset year here cannot be told apart from an
	 * explicit 0.
	 */
	private int setyear;
	private String ipandport;
	private String server_url;
	private String bookset;
	
	private String authorizedUserCode;
	
	private String cookie;
	
	private String protocal;
	
	private String systemview;
	
	private String systemstyle;
	
	public String getSystemstyle() {
		return systemstyle;
	}

	public void setSystemstyle(String systemstyle) {
		this.systemstyle = systemstyle;
	}

	public String getServer_url() {
		return server_url;
	}

	public void setServer_url(String server_url) {
		this.server_url = server_url;
	}

	public String getIpandport() {
		return ipandport;
	}

	public void setIpandport(String ipandport) {
		this.ipandport = ipandport;
	}

	public String getRolecode() {
		return rolecode;
	}

	public void setRolecode(String rolecode) {
		this.rolecode = rolecode;
	}

	public int getSetyear() {
		return setyear;
	}

	public void setSetyear(int setyear) {
		this.setyear = setyear;
	}

	public String getSysapp() {
		return sysapp;
	}

	public void setSysapp(String sysapp) {
		this.sysapp = sysapp;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}	

	public String getBookset() {
		return bookset;
	}

	public void setBookset(String bookset) {
		this.bookset = bookset;
	}

	public String getAuthorizedUserCode() {
		return authorizedUserCode;
	}

	public void setAuthorizedUserCode(String authorizedUserCode) {
		this.authorizedUserCode = authorizedUserCode;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getProtocal() {
		return protocal;
	}

	public void setProtocal(String protocal) {
		this.protocal = protocal;
	}

	public String getSystemview() {
		return systemview;
	}

	public void setSystemview(String systemview) {
		this.systemview = systemview;
	}

}
