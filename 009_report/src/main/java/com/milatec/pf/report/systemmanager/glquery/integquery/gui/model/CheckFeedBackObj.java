/*
 * Serializable record of one reconciliation feedback entry, with a plain getter and setter for
 * each field and no checks on the values.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.model;

import java.io.Serializable;
import java.util.Date;

/**
 * @descript
 * 	 对帐反馈表对象
 */
public class CheckFeedBackObj implements Serializable{
	private String chr_id;
	private String checkbill_id;//账套ID
	private String check_data_id;//单据ID
	private String chech_data_orgid;//核算机构ID
	/**
	 * Held as a String, with no date format enforced.
	 */
	private String check_data_date;//单据日期
	private String user_id;//填报人ID
	/**
	 * The setter keeps the caller's Date object and the getter hands back that same object, so
	 * changing it afterwards changes this record.
	 */
	private Date latest_op_date;//插入或修改时间
	/**
	 * Held as a String, so the codes are compared as text, e.g. "2" rather than the int 2, and
	 * nothing here rejects a value outside 0 to 3.
	 */
	private String check_flag;//反馈类型（0：对上，1：无法确认，2：差异原因，3：调整差异）
	private String check_memo;//说明
	public String getChr_id() {
		return chr_id;
	}
	public void setChr_id(String chr_id) {
		this.chr_id = chr_id;
	}
	public String getCheckbill_id() {
		return checkbill_id;
	}
	public void setCheckbill_id(String checkbill_id) {
		this.checkbill_id = checkbill_id;
	}
	public String getCheck_data_id() {
		return check_data_id;
	}
	public void setCheck_data_id(String check_data_id) {
		this.check_data_id = check_data_id;
	}
	public String getChech_data_orgid() {
		return chech_data_orgid;
	}
	public void setChech_data_orgid(String chech_data_orgid) {
		this.chech_data_orgid = chech_data_orgid;
	}
	public String getCheck_data_date() {
		return check_data_date;
	}
	public void setCheck_data_date(String check_data_date) {
		this.check_data_date = check_data_date;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public Date getLatest_op_date() {
		return latest_op_date;
	}
	public void setLatest_op_date(Date latest_op_date) {
		this.latest_op_date = latest_op_date;
	}
	public String getCheck_flag() {
		return check_flag;
	}
	public void setCheck_flag(String check_flag) {
		this.check_flag = check_flag;
	}
	public String getCheck_memo() {
		return check_memo;
	}
	public void setCheck_memo(String check_memo) {
		this.check_memo = check_memo;
	}
	
	

}
