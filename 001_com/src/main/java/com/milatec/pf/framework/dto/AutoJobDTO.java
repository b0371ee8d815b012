/*
 * Holds one auto job's numeric ID, code and name for passing between layers; the fields are
 * package-private, so classes in this package can read them without the accessors.
 */
package com.milatec.pf.framework.dto;

/** 
 * 报表检查执行
 */
public class AutoJobDTO {

	// 报表编号
	int autojob_id;

	String autojob_code;

	String autojob_name;

	public String getAutojob_code() {
		return autojob_code;
	}

	public void setAutojob_code(String autojob_code) {
		this.autojob_code = autojob_code;
	}

	public int getAutojob_id() {
		return autojob_id;
	}

	public void setAutojob_id(int autojob_id) {
		this.autojob_id = autojob_id;
	}

	public String getAutojob_name() {
		return autojob_name;
	}

	public void setAutojob_name(String autojob_name) {
		this.autojob_name = autojob_name;
	}

}
