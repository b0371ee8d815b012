/*
 * Serializable description of one client report request: user, role, report id and type, plus the
 * keys under which the server session holds the report and print services. The report-service key
 * is taken from CellElementTools.generateUUID when the bean is built and is final; deserialization
 * restores the stored value rather than making a new one, so a serialized copy keeps the same key.
 * The print key starts null and is set from outside.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.CellElementTools;

import java.io.Serializable;

/**
 * 客户端一次报表请求的用户信息: 用户, 角色, 报表及类型, 以及服务器 session 中保存该报表服务
 * (和打印服务) 所用的键.
 */
public class SysUserBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String roleID;
	private String reportId;
	private String reportType;
	/** 报表服务在 session 中的键, 每个 bean 一个 */
	private final String serviceId = CellElementTools.generateUUID();
	/** 打印服务在 session 中的键, 第一次打印时生成 */
	private String printServiceID;

	public SysUserBean() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getPrintServiceID() {
		return printServiceID;
	}

	public void setPrintServiceID(String printServiceID) {
		this.printServiceID = printServiceID;
	}

	/**
	 * printServiceID is left out of this text.
	 */
	public String toString() {
		return "userId=" + userId + ",roleID=" + roleID + ",reportId=" + reportId + ",reportType=" + reportType
				+ ",serviceId=" + serviceId;
	}
}
