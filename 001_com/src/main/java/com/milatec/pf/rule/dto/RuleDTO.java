/*
 * Carries one rule with its code, name, classification, right type, enabled flag, year and remark,
 * plus a public list of its right groups. The list is created empty with each instance and is
 * filled or replaced by callers directly.
 */
package com.milatec.pf.rule.dto;

import com.milatec.pf.util.DTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 规则(sys_rule); right_group_list 为其权限组(RightGroupDTO)
 */
public class RuleDTO extends DTO {

	private static final long serialVersionUID = 1L;

	private String RULE_ID;
	private String RULE_CODE;
	private String RULE_NAME;
	private String RULE_CLASSIFY;
	/**
	 * Held as a String here, though right group DTOs use int. DataRightBO treats a rule whose
	 * right_type reads as "0" as unrestricted and skips its groups.
	 */
	private String RIGHT_TYPE;
	/**
	 * Reads as 0 when never set, since int fields default to 0.
	 */
	private int ENABLED;
	private String SET_YEAR;
	private String REMARK;
	/**
	 * Public and created empty, so a new rule has no groups rather than a null list.
	 */
	public List right_group_list = new ArrayList();

	public String getRULE_ID() {
		return RULE_ID;
	}

	public void setRULE_ID(String RULE_ID) {
		this.RULE_ID = RULE_ID;
	}

	public String getRULE_CODE() {
		return RULE_CODE;
	}

	public void setRULE_CODE(String RULE_CODE) {
		this.RULE_CODE = RULE_CODE;
	}

	public String getRULE_NAME() {
		return RULE_NAME;
	}

	public void setRULE_NAME(String RULE_NAME) {
		this.RULE_NAME = RULE_NAME;
	}

	public String getRULE_CLASSIFY() {
		return RULE_CLASSIFY;
	}

	public void setRULE_CLASSIFY(String RULE_CLASSIFY) {
		this.RULE_CLASSIFY = RULE_CLASSIFY;
	}

	public String getRIGHT_TYPE() {
		return RIGHT_TYPE;
	}

	public void setRIGHT_TYPE(String RIGHT_TYPE) {
		this.RIGHT_TYPE = RIGHT_TYPE;
	}

	public int getENABLED() {
		return ENABLED;
	}

	public void setENABLED(int ENABLED) {
		this.ENABLED = ENABLED;
	}

	public String getSET_YEAR() {
		return SET_YEAR;
	}

	public void setSET_YEAR(String SET_YEAR) {
		this.SET_YEAR = SET_YEAR;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

}
