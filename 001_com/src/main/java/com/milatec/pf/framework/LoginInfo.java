/*
 * Holds the attributes of one login session as a mutable bean. These cover the user's own
 * identity, a second set of tmp-prefixed user fields and a third authorized-prefixed set, plus
 * role, year, book set, client address, module, view and style settings. Every field is private
 * and is reached only through a plain getter and setter pair that stores or returns the value
 * unchanged, with no validation, no defaults applied on read and no links between fields.
 * Reference fields start as null and the int fields start at fixed values, so callers must check
 * for null or the initial value before relying on a field no setter has filled.
 */
package com.milatec.pf.framework;

public class LoginInfo {

	private String sysapp = null;

	private String userId = null;

	// 代理的用户信息
	private String tmpUserId = null;

	private String tmpUserCode = null;

	private String tmpUserName = null;

	private String usercode = null;

	/**
	 * Holds whatever string setPassword receives, kept as given and returned as-is by getPassword;
	 * this class neither transforms nor clears it.
	 */
	private String password = null;

	private String username = null;

	/**
	 * Kept separately from rolecode below; each has its own setter, and neither setter touches the
	 * other field.
	 */
	private String roleId = null;


	private String rolecode = null;

	private String cookie = null;

	/**
	 * Starts at -1 rather than 0, so -1 from getSetyear means setSetyear has not been called,
	 * unless a caller has itself passed -1.
	 */
	private int setyear = -1;

	private String menuid = null;
	
	private String ipandport = null;
	
	private String bookset = null;
	
	/**
	 * First of three authorized-prefixed fields, each set independently; setting one never fills
	 * the other two.
	 */
	private String authorizedUserId = null;
	
	private String  authorizedUserCode = null;
	
	private String authorizedUserName = null;
	
	// 表示此客户对于系统的授权状况
	private String sysGrantLevel = null;
	//记录客户端传过来的模块ID
	private String moduleId = null;
	
	//登陆方式权限控制
	private int loginLevel = 0;
	
	// 记录客户端的IP
	 private String userIp= null;
	 

	/**
	 * Read and written through getSId and setSId, whose capital S differs from the field's own
	 * casing.
	 */
	private String sId = null;
    //协议
	private String protocal = null;
	
	//记录客户端系统的视图
	private String system_view = null;
	//记录ca信息登陆授权码
	private String caId = null;
	
	// 记录客户端系统的样式
	private String system_style = null;
	// 记录切换角色标志位
	private int changeRole = 0;
	
	/**
	 * Returns the role-change flag, which starts at 0 like loginLevel; this class gives no meaning
	 * to other values and stores any int passed in.
	 */
	public int getChangeRole() {
		return changeRole;
	}

	public void setChangeRole(int changeRole) {
		this.changeRole = changeRole;
	}

	public String getSystem_view() {
		return system_view;
	}

	public void setSystem_view(String system_view) {
		this.system_view = system_view;
	}

	public String getSystem_style() {
		return system_style;
	}

	public void setSystem_style(String system_style) {
		this.system_style = system_style;
	}

	public String getUserIp() {
		return userIp;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public int getLoginLevel() {
		return loginLevel;
	}

	public void setLoginLevel(int loginLevel) {
		this.loginLevel = loginLevel;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getSysGrantLevel() {
		return sysGrantLevel;
	}

	public void setSysGrantLevel(String sysGrantLevel) {
		this.sysGrantLevel = sysGrantLevel;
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
	 * Despite the parameter name, this writes rolecode, not roleId; roleId changes only through
	 * setRoleId.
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

	public String getAuthorizedUserId() {
		return authorizedUserId;
	}

	public void setAuthorizedUserId(String authorizedUserId) {
		this.authorizedUserId = authorizedUserId;
	}

	public String getAuthorizedUserCode() {
		return authorizedUserCode;
	}

	public String getAuthorizedUserName() {
		return authorizedUserName;
	}

	public void setAuthorizedUserCode(String authorizedUserCode) {
		this.authorizedUserCode = authorizedUserCode;
	}

	public void setAuthorizedUserName(String authorizedUserName) {
		this.authorizedUserName = authorizedUserName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userid) {
		this.userId = userid;
	}

	public String getTmpUserId() {
		return tmpUserId;
	}

	public void setTmpUserId(String tmpUserId) {
		this.tmpUserId = tmpUserId;
	}

	public String getTmpUserCode() {
		return tmpUserCode;
	}

	public void setTmpUserCode(String tmpUserCode) {
		this.tmpUserCode = tmpUserCode;
	}

	public String getTmpUserName() {
		return tmpUserName;
	}

	public void setTmpUserName(String tmpUserName) {
		this.tmpUserName = tmpUserName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBookset() {
		return bookset;
	}

	public void setBookset(String bookset) {
		this.bookset = bookset;
	}
	
	public String getSId() {
		return sId;
	}

	public void setSId(String id) {
		this.sId = id;
	}

	public void setProtocal(String protocal) {
		this.protocal = protocal;
	}

	public String getProtocal() {
		return protocal;
	}

	public String getCaId() {
		return caId;
	}

	public void setCaId(String caId) {
		this.caId = caId;
	}
	

}
