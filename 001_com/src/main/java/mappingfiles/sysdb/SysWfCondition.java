/*
 * Holds one condition: id, code, name, type, two expression strings, a remark, audit fields and a
 * version, plus two collections of line objects. The Set and the List are separate holders that
 * nothing here keeps in sync, so code that edits one must update the other itself. No setter
 * touches the lines' back-references, and there is no custom equality.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 条件规则 (SYS_WF_CONDITIONS). Its lines are SysWfConditionLine rows; sysWfConditionLineList holds
 * the rule table rows on the client and is not stored.
 */
public class SysWfCondition implements Serializable {

	private String CONDITION_ID;
	private String CONDITION_CODE;
	private String CONDITION_NAME;
	private String CONDITION_TYPE;
	/**
	 * Stored as given; nothing here keeps it consistent with BSH_EXPRESSION or with the line
	 * objects.
	 */
	private String EXPRESSION;
	private String BSH_EXPRESSION;
	private String REMARK;
	private String CREATE_USER;
	private String CREATE_DATE;
	private String LATEST_OP_USER;
	private String LATEST_OP_DATE;
	/**
	 * Version kept as a string; nothing here compares or increments it.
	 */
	private String LAST_VER;
	/**
	 * Raw Set with no element type, null until set.
	 */
	private Set sysWfConditionLineses;
	/**
	 * Raw List kept apart from the Set above; unlike the Set, it keeps insertion order and allows
	 * duplicates.
	 */
	private List sysWfConditionLineList;

	public SysWfCondition() {
	}

	public String getCONDITION_ID() {return CONDITION_ID;}

	public void setCONDITION_ID(String CONDITION_ID) {this.CONDITION_ID = CONDITION_ID;}

	public String getCONDITION_CODE() {return CONDITION_CODE;}

	public void setCONDITION_CODE(String CONDITION_CODE) {this.CONDITION_CODE = CONDITION_CODE;}

	public String getCONDITION_NAME() {return CONDITION_NAME;}

	public void setCONDITION_NAME(String CONDITION_NAME) {this.CONDITION_NAME = CONDITION_NAME;}

	public String getCONDITION_TYPE() {return CONDITION_TYPE;}

	public void setCONDITION_TYPE(String CONDITION_TYPE) {this.CONDITION_TYPE = CONDITION_TYPE;}

	public String getEXPRESSION() {return EXPRESSION;}

	public void setEXPRESSION(String EXPRESSION) {this.EXPRESSION = EXPRESSION;}

	public String getBSH_EXPRESSION() {return BSH_EXPRESSION;}

	public void setBSH_EXPRESSION(String BSH_EXPRESSION) {this.BSH_EXPRESSION = BSH_EXPRESSION;}

	public String getREMARK() {return REMARK;}

	public void setREMARK(String REMARK) {this.REMARK = REMARK;}

	public String getCREATE_USER() {return CREATE_USER;}

	public void setCREATE_USER(String CREATE_USER) {this.CREATE_USER = CREATE_USER;}

	public String getCREATE_DATE() {return CREATE_DATE;}

	public void setCREATE_DATE(String CREATE_DATE) {this.CREATE_DATE = CREATE_DATE;}

	public String getLATEST_OP_USER() {return LATEST_OP_USER;}

	public void setLATEST_OP_USER(String LATEST_OP_USER) {this.LATEST_OP_USER = LATEST_OP_USER;}

	public String getLATEST_OP_DATE() {return LATEST_OP_DATE;}

	public void setLATEST_OP_DATE(String LATEST_OP_DATE) {this.LATEST_OP_DATE = LATEST_OP_DATE;}

	public String getLAST_VER() {return LAST_VER;}

	public void setLAST_VER(String LAST_VER) {this.LAST_VER = LAST_VER;}

	public Set getSysWfConditionLineses() {return sysWfConditionLineses;}

	/**
	 * Stores the given Set reference itself, so later changes to it show here. It does not set
	 * each line's reference back to this condition.
	 */
	public void setSysWfConditionLineses(Set sysWfConditionLineses) {this.sysWfConditionLineses = sysWfConditionLineses;}

	public List getSysWfConditionLineList() {return sysWfConditionLineList;}

	/**
	 * Stores the List reference as given, with no copy and no check against the Set.
	 */
	public void setSysWfConditionLineList(List sysWfConditionLineList) {this.sysWfConditionLineList = sysWfConditionLineList;}

}
