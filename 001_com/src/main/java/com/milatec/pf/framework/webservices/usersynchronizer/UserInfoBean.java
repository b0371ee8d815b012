/*
 * Carries one user's id, login, display name, status, and creation and update dates, all as
 * strings. Each field has a getter and setter, the pairs Axis bean (de)serializers read and write.
 */
package com.milatec.pf.framework.webservices.usersynchronizer;

import java.io.Serializable;

/**
 * A user of the outside user system as the userInfo service returns it; status "0" new, "1"
 * changed, "2" deleted.
 */
public class UserInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;

	private String loginName;

	private String name;

	/**
	 * Status is held as a String, so a comparison must use "2", not the number 2.
	 */
	private String status;

	/**
	 * Both dates stay as the unparsed strings the service sent.
	 */
	private String createDate;

	private String updateDate;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
