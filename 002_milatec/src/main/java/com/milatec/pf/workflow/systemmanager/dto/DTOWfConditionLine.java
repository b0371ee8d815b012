/*
 * Carries one line of a workflow condition: a column of a component table, an operator, a
 * constant, the LEFT_PARE and RIGHT_PARE strings and a logical operator. CONDITION_ID ties the
 * line to its condition expression, and LINE_SORT holds its line number. The remaining fields
 * record audit data, the column's data type, LAST_VER, and the ids of the left field reference and
 * the right variable.
 */
package com.milatec.pf.workflow.systemmanager.dto;

import com.milatec.pf.util.DTO;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * 
 * 流程定义中文名: 流程条件语句;
 * 
 */
public class DTOWfConditionLine extends DTO implements Serializable  {

	private static final long serialVersionUID =7733559303589136806L;
	
	private String LINE_ID; //编号
	private String CONDITION_ID; //条件表达式ID
	private String CONDITION_TABLE_NAME; //组件表名
	private String COLUMN_NAME; //组件列名
	private String OPERATOR; //操作符
	private String CONSTANT; //常量
	private String LOGIC_OPERATOR; //逻辑运算符
	private String CREATE_USER; //创建用户
	private String CREATE_DATE; //创建日期
	private String LATEST_OP_USER; //最后修改用户
	private String LATEST_OP_DATE; //最后操作日期
	
	private String LEFT_PARE;
	
	private String RIGHT_PARE;
	//数据类型
	private String COLUMN_TYPE;
	
	private String LAST_VER;
	
	
	private String LEFT_PARAID; //左边字段的参照主键
	private String RIGHT_PARAID; //右边变量的ID
	
	
	public String getLAST_VER() {
		return LAST_VER;
	}
	public void setLAST_VER(String last_ver) {
		LAST_VER = last_ver;
	}
	//行号
	private Long LINE_SORT;


	public String getLEFT_PARAID() {
		return LEFT_PARAID;
	}
	public void setLEFT_PARAID(String left_paraid) {
		LEFT_PARAID = left_paraid;
	}
	public Long getLINE_SORT() {
		return LINE_SORT;
	}
	public void setLINE_SORT(Long line_sort) {
		LINE_SORT = line_sort;
	}
	public String getRIGHT_PARAID() {
		return RIGHT_PARAID;
	}
	public void setRIGHT_PARAID(String right_paraid) {
		RIGHT_PARAID = right_paraid;
	}
	/**
	 * Fills fourteen fields; LAST_VER, LEFT_PARAID, RIGHT_PARAID and LINE_SORT are not parameters
	 * and stay null.
	 */
	public DTOWfConditionLine(String LINE_ID,String CONDITION_ID,String CONDITION_TABLE_NAME,String COLUMN_NAME,String OPERATOR,String CONSTANT,String LOGIC_OPERATOR,String CREATE_USER,String CREATE_DATE,String LATEST_OP_USER,String LATEST_OP_DATE,String LEFT_PARE,String RIGHT_PARE,String COLUMN_TYPE){
		this.LINE_ID= LINE_ID;
		this.CONDITION_ID= CONDITION_ID;
		this.CONDITION_TABLE_NAME= CONDITION_TABLE_NAME;
		this.COLUMN_NAME= COLUMN_NAME;
		this.OPERATOR= OPERATOR;
		this.CONSTANT= CONSTANT;
		this.LOGIC_OPERATOR= LOGIC_OPERATOR;
		this.CREATE_USER= CREATE_USER;
		this.CREATE_DATE= CREATE_DATE;
		this.LATEST_OP_USER= LATEST_OP_USER;
		this.LATEST_OP_DATE= LATEST_OP_DATE;		
		this.LEFT_PARE = LEFT_PARE;		
		this.RIGHT_PARE = RIGHT_PARE;
		this.COLUMN_TYPE = COLUMN_TYPE;

	}	
	
	/**
	 * Leaves every field null.
	 */
	public DTOWfConditionLine(){
		
	}
	/**
	 * Only the line id and the condition id are set.
	 */
	public DTOWfConditionLine(String LINE_ID,String CONDITION_ID){
		this.LINE_ID= LINE_ID;
		this.CONDITION_ID= CONDITION_ID;

	}

	public String getLINE_ID() {
		return LINE_ID;
	}
	public void setLINE_ID(String LINE_ID) {
		this.LINE_ID = LINE_ID;
	}
	public String getCONDITION_ID() {
		return CONDITION_ID;
	}
	public void setCONDITION_ID(String CONDITION_ID) {
		this.CONDITION_ID = CONDITION_ID;
	}
	public String getCONDITION_TABLE_NAME() {
		return CONDITION_TABLE_NAME;
	}
	public void setCONDITION_TABLE_NAME(String CONDITION_TABLE_NAME) {
		this.CONDITION_TABLE_NAME = CONDITION_TABLE_NAME;
	}
	public String getCOLUMN_NAME() {
		return COLUMN_NAME;
	}
	public void setCOLUMN_NAME(String COLUMN_NAME) {
		this.COLUMN_NAME = COLUMN_NAME;
	}
	public String getOPERATOR() {
		return OPERATOR;
	}
	public void setOPERATOR(String OPERATOR) {
		this.OPERATOR = OPERATOR;
	}
	public String getCONSTANT() {
		return CONSTANT;
	}
	public void setCONSTANT(String CONSTANT) {
		this.CONSTANT = CONSTANT;
	}
	public String getLOGIC_OPERATOR() {
		return LOGIC_OPERATOR;
	}
	public void setLOGIC_OPERATOR(String LOGIC_OPERATOR) {
		this.LOGIC_OPERATOR = LOGIC_OPERATOR;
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
	
	public String getLEFT_PARE() {
		return LEFT_PARE;
	}
	public void setLEFT_PARE(String LEFT_PARE) {
		this.LEFT_PARE = LEFT_PARE;
	}
	
	

	public String getRIGHT_PARE() {
		return RIGHT_PARE;
	}
	public void setRIGHT_PARE(String RIGHT_PARE) {
		this.RIGHT_PARE = RIGHT_PARE;
	}
	public String getCOLUMN_TYPE() {
		return COLUMN_TYPE;
	}
	public void setCOLUMN_TYPE(String COLUMN_TYPE) {
		this.COLUMN_TYPE = COLUMN_TYPE;
	}
	/**
	 * Prints only LINE_ID and CONDITION_ID, so two lines that differ only in operator or constant
	 * print alike.
	 */
	public String toString(){
		return new ToStringBuilder(this)
			.append("LINE_ID",getLINE_ID())
			.append("CONDITION_ID",getCONDITION_ID())
			.toString();
	}
	
}
