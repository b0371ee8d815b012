/*
 * Serializable bean for one log record. Its snake_case property names match column names, so a map
 * keyed by those names lines up with its properties, for example through the case-insensitive
 * matching in MyBeanUtils.populate.
 */
package com.milatec.pf.util.interfaces;

/**
 * 日志信息（属性名与 sys_loginfo 的列名相同）
 */
public class LogDTO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String log_id;
	/**
	 * log_level is an Integer, so an unset level stays null rather than 0.
	 */
	private Integer log_level;
	private String log_type;
	private String remark;
	/**
	 * The operation time is held as text; nothing here checks its format.
	 */
	private String oper_time;
	private String sys_id;
	private String user_id;
	private String user_ip;
	private String user_name;

	public String getLog_id() {
		return log_id;
	}

	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

	public Integer getLog_level() {
		return log_level;
	}

	public void setLog_level(Integer log_level) {
		this.log_level = log_level;
	}

	public String getLog_type() {
		return log_type;
	}

	public void setLog_type(String log_type) {
		this.log_type = log_type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOper_time() {
		return oper_time;
	}

	public void setOper_time(String oper_time) {
		this.oper_time = oper_time;
	}

	public String getSys_id() {
		return sys_id;
	}

	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_ip() {
		return user_ip;
	}

	public void setUser_ip(String user_ip) {
		this.user_ip = user_ip;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}


}
