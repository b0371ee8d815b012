/*
 * Serializable event carrying login details to ApplicationListener callbacks: system id, user
 * code, password, role code, cookie, year, menu id and address. Its source object goes to
 * EventObject, and every other field is set through setters after construction.
 */
package com.milatec.pf.framework;

import java.io.Serializable;
import java.util.EventObject;

public class ApplicationEvent extends EventObject implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String sysapp;
	private String usercode; // 用户名
	private String password; // 用户名密码
	private String rolecode; // 角色
	private String cookie;
	private int setyear; //　会计年度
	private String menuid; // 菜单ID
	private String ipandport; //ip地址
	
    /**
     * EventObject throws IllegalArgumentException for a null source.
     */
    public ApplicationEvent(Object eventObject) {
    	super(eventObject);
    }
    
	public String getIpandport() {
		return ipandport;
	}

	public void setIpandport(String ipandport) {
		this.ipandport = ipandport;
	}

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRolecode() {
		return rolecode;
	}

	/**
	 * The parameter is named roleid, but the value is stored as the role code.
	 */
	public void setRolecode(String roleid) {
		this.rolecode = roleid;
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

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

}
