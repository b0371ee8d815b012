/*
 * Carries one workflow condition: its id, code, name, expression text and a separate
 * BSH_EXPRESSION string, plus audit fields, a condition type, a SysWfCondition mapping object and
 * a list of condition lines. Three constructors fill different subsets of the string fields. The
 * mapping object and the line list are created with each instance, so their getters return
 * non-null values unless a setter has been passed null.
 */
package com.milatec.pf.workflow.systemmanager.dto;

import com.milatec.pf.util.DTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mappingfiles.sysdb.SysWfCondition;

/**
 * 
 * 
 * 流程定义中文名: 流程条件;
 * 
 */
public class DTOWfCondition extends DTO implements Serializable  {

	private static final long serialVersionUID = 5334284069456694668L;
	
	private String CONDITION_ID; //编号
	private String CONDITION_CODE; //条件表达式代码
	private String CONDITION_NAME; //描述
	private String EXPRESSION; //表达式文本
	private String REMARK; //备注
	private String CREATE_USER; //创建用户
	/**
	 * Dates are kept as plain strings; this class enforces no format.
	 */
	private String CREATE_DATE; //创建日期
	private String LATEST_OP_USER; //最后修改用户
	private String LATEST_OP_DATE; //最后操作日期
	
	private String BSH_EXPRESSION;
	
	private String CONDITION_TYPE; //条件类型
	
	/**
	 * Created eagerly so that getSysWfCondition returns an object even when the DTO was built
	 * empty.
	 */
	private SysWfCondition sysWfCondition = new SysWfCondition();
	
	/**
	 * Starts empty. getCondition_lines returns this same list, so elements a caller adds become
	 * part of this DTO; being a raw List, its element type is not checked.
	 */
	private List condition_lines = new ArrayList(); //条件定义语句
	
	public SysWfCondition getSysWfCondition(){
		return this.sysWfCondition;
	}
	public void setSysWfCondition(SysWfCondition  sysWfCondition){
		this.sysWfCondition = sysWfCondition;
	}
	/**
	 * Fills the nine descriptive and audit fields; BSH_EXPRESSION and CONDITION_TYPE are not
	 * parameters and remain null.
	 */
	public DTOWfCondition(String CONDITION_ID,String CONDITION_CODE,String CONDITION_NAME,String EXPRESSION,String REMARK,String CREATE_USER,String CREATE_DATE,String LATEST_OP_USER,String LATEST_OP_DATE){
		this.CONDITION_ID= CONDITION_ID;
		this.CONDITION_CODE= CONDITION_CODE;
		this.CONDITION_NAME= CONDITION_NAME;
		this.EXPRESSION= EXPRESSION;
		this.REMARK= REMARK;
		this.CREATE_USER= CREATE_USER;
		this.CREATE_DATE= CREATE_DATE;
		this.LATEST_OP_USER= LATEST_OP_USER;
		this.LATEST_OP_DATE= LATEST_OP_DATE;

	}	
	
	public DTOWfCondition(){
		
	}
	/**
	 * Only the id and the code are set; every other string field stays null.
	 */
	public DTOWfCondition(String CONDITION_ID,String CONDITION_CODE){
		this.CONDITION_ID= CONDITION_ID;
		this.CONDITION_CODE= CONDITION_CODE;

	}

	public String getCONDITION_ID() {
		return CONDITION_ID;
	}
	public void setCONDITION_ID(String CONDITION_ID) {
		this.CONDITION_ID = CONDITION_ID;
	}
	public String getCONDITION_CODE() {
		return CONDITION_CODE;
	}
	public void setCONDITION_CODE(String CONDITION_CODE) {
		this.CONDITION_CODE = CONDITION_CODE;
	}
	public String getCONDITION_NAME() {
		return CONDITION_NAME;
	}
	public void setCONDITION_NAME(String CONDITION_NAME) {
		this.CONDITION_NAME = CONDITION_NAME;
	}
	public String getEXPRESSION() {
		return EXPRESSION;
	}
	public void setEXPRESSION(String EXPRESSION) {
		this.EXPRESSION = EXPRESSION;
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
	public List getCondition_lines() {
		return condition_lines;
	}
	/**
	 * Stores the given reference rather than a copy, so later changes to the caller's list show
	 * through this DTO.
	 */
	public void setCondition_lines(List condition_lines) {
		this.condition_lines = condition_lines;
	}
	public String getBSH_EXPRESSION() {
		return BSH_EXPRESSION;
	}
	public void setBSH_EXPRESSION(String bsh_expression) {
		BSH_EXPRESSION = bsh_expression;
	}
	public String getCONDITION_TYPE() {
		return CONDITION_TYPE;
	}
	public void setCONDITION_TYPE(String condition_type) {
		CONDITION_TYPE = condition_type;
	}

	
}
