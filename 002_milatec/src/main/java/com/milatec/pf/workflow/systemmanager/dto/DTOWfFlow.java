/*
 * Carries one workflow definition as plain string fields: its id, code and name, a table name and
 * an id column name, condition and rule ids, a remark, and creation and last-change users and
 * dates. The dates are strings, so no parsing or format check happens here. Beside CONDITION_ID it
 * holds a DTOWfCondition object, and the two are set separately, so nothing here keeps them in
 * step.
 */
package com.milatec.pf.workflow.systemmanager.dto;

import com.milatec.pf.util.DTO;

import java.io.Serializable;

/**
 * 流程定义中文名: 流程; 属性名与 SysWfFlow 相同, 保存时按属性复制
 */
public class DTOWfFlow extends DTO implements Serializable {

	/**
	 * Kept fixed so that instances serialized by one build can be read by another while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String WF_ID;
	private String WF_CODE;
	private String WF_NAME;
	private String WF_TABLE_NAME;
	private String ID_COLUMN_NAME;
	/**
	 * Only an id; setting it leaves the condition object below unchanged.
	 */
	private String CONDITION_ID;
	private String RULE_ID;
	private String REMARK;
	private String CREATE_USER;
	/**
	 * Held as a string, so any date format a caller sets is kept as given.
	 */
	private String CREATE_DATE;
	private String LATEST_OP_USER;
	private String LATEST_OP_DATE;
	// starts empty: a new flow or line gets its expression written into it
	private DTOWfCondition condition = new DTOWfCondition();

	public String getWF_ID() {
		return WF_ID;
	}

	public void setWF_ID(String WF_ID) {
		this.WF_ID = WF_ID;
	}

	public String getWF_CODE() {
		return WF_CODE;
	}

	public void setWF_CODE(String WF_CODE) {
		this.WF_CODE = WF_CODE;
	}

	public String getWF_NAME() {
		return WF_NAME;
	}

	public void setWF_NAME(String WF_NAME) {
		this.WF_NAME = WF_NAME;
	}

	public String getWF_TABLE_NAME() {
		return WF_TABLE_NAME;
	}

	public void setWF_TABLE_NAME(String WF_TABLE_NAME) {
		this.WF_TABLE_NAME = WF_TABLE_NAME;
	}

	public String getID_COLUMN_NAME() {
		return ID_COLUMN_NAME;
	}

	public void setID_COLUMN_NAME(String ID_COLUMN_NAME) {
		this.ID_COLUMN_NAME = ID_COLUMN_NAME;
	}

	public String getCONDITION_ID() {
		return CONDITION_ID;
	}

	public void setCONDITION_ID(String CONDITION_ID) {
		this.CONDITION_ID = CONDITION_ID;
	}

	public String getRULE_ID() {
		return RULE_ID;
	}

	public void setRULE_ID(String RULE_ID) {
		this.RULE_ID = RULE_ID;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

	public String getCREATE_USER() {
		return CREATE_USER;
	}

	public void setCREATE_USER(String CREATE_USER) {
		this.CREATE_USER = CREATE_USER;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

	public String getLATEST_OP_USER() {
		return LATEST_OP_USER;
	}

	public void setLATEST_OP_USER(String LATEST_OP_USER) {
		this.LATEST_OP_USER = LATEST_OP_USER;
	}

	public String getLATEST_OP_DATE() {
		return LATEST_OP_DATE;
	}

	public void setLATEST_OP_DATE(String LATEST_OP_DATE) {
		this.LATEST_OP_DATE = LATEST_OP_DATE;
	}

	public DTOWfCondition getCondition() {
		return condition;
	}

	public void setCondition(DTOWfCondition condition) {
		// Replaces the empty object made at construction; a null argument is stored as null.
		this.condition = condition;
	}

}
