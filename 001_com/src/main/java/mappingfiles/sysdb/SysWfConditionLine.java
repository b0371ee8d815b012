/*
 * Holds one line of a condition as strings and numbers for its order, left and right parts,
 * operator, logic operator, audit data and version. It carries both the condition id as a string
 * and a reference to the condition object. setSysWfConditions fills the id from the object only
 * while the id is null, so setting CONDITION_ID first means that setter will not overwrite it.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 条件规则的一行 (SYS_WF_CONDITION_LINES). LINE_ID comes from SEQ_SYS_FRAME_ID on save.
 */
public class SysWfConditionLine implements Serializable {

	/**
	 * Boxed Long, so a line with no id yet holds null.
	 */
	private Long LINE_ID;
	/**
	 * Can be set directly or filled by setSysWfConditions; once non-null, that setter no longer
	 * replaces it.
	 */
	private String CONDITION_ID;
	/**
	 * Boxed Long that stays null until set, so sorting lines by it must handle null.
	 */
	private Long LINE_SORT;
	private String LEFT_PARE;
	private String LEFT_PARAID;
	private String LEFT_PARANAME;
	private String OPERATOR;
	private String RIGHT_PARAID;
	private String RIGHT_PARANAME;
	private String RIGHT_PARE;
	private String LOGIC_OPERATOR;
	private String CREATE_USER;
	private String CREATE_DATE;
	private String LATEST_OP_USER;
	private String LATEST_OP_DATE;
	private String LAST_VER;
	/**
	 * Reference to the condition object; it can disagree with CONDITION_ID if either is changed
	 * alone.
	 */
	private SysWfCondition sysWfConditions;

	public SysWfConditionLine() {
	}

	public Long getLINE_ID() {return LINE_ID;}

	public void setLINE_ID(Long LINE_ID) {this.LINE_ID = LINE_ID;}

	public String getCONDITION_ID() {return CONDITION_ID;}

	/**
	 * Overwrites the id with no check against the linked condition object.
	 */
	public void setCONDITION_ID(String CONDITION_ID) {this.CONDITION_ID = CONDITION_ID;}

	public Long getLINE_SORT() {return LINE_SORT;}

	public void setLINE_SORT(Long LINE_SORT) {this.LINE_SORT = LINE_SORT;}

	public String getLEFT_PARE() {return LEFT_PARE;}

	public void setLEFT_PARE(String LEFT_PARE) {this.LEFT_PARE = LEFT_PARE;}

	public String getLEFT_PARAID() {return LEFT_PARAID;}

	public void setLEFT_PARAID(String LEFT_PARAID) {this.LEFT_PARAID = LEFT_PARAID;}

	public String getLEFT_PARANAME() {return LEFT_PARANAME;}

	public void setLEFT_PARANAME(String LEFT_PARANAME) {this.LEFT_PARANAME = LEFT_PARANAME;}

	public String getOPERATOR() {return OPERATOR;}

	public void setOPERATOR(String OPERATOR) {this.OPERATOR = OPERATOR;}

	public String getRIGHT_PARAID() {return RIGHT_PARAID;}

	public void setRIGHT_PARAID(String RIGHT_PARAID) {this.RIGHT_PARAID = RIGHT_PARAID;}

	public String getRIGHT_PARANAME() {return RIGHT_PARANAME;}

	public void setRIGHT_PARANAME(String RIGHT_PARANAME) {this.RIGHT_PARANAME = RIGHT_PARANAME;}

	public String getRIGHT_PARE() {return RIGHT_PARE;}

	public void setRIGHT_PARE(String RIGHT_PARE) {this.RIGHT_PARE = RIGHT_PARE;}

	public String getLOGIC_OPERATOR() {return LOGIC_OPERATOR;}

	public void setLOGIC_OPERATOR(String LOGIC_OPERATOR) {this.LOGIC_OPERATOR = LOGIC_OPERATOR;}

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

	public SysWfCondition getSysWfConditions() {return sysWfConditions;}

	/** Links the line to its rule; a line that has no CONDITION_ID yet takes the rule's. */
	public void setSysWfConditions(SysWfCondition sysWfConditions) {
		this.sysWfConditions = sysWfConditions;
		// Copies the id only when this line has none and a condition is given. Example: a new line
		// with CONDITION_ID null linked to a condition with id C1 takes C1. A line already holding
		// C2 keeps C2 even though it now points to C1. Passing null clears the reference but
		// leaves the id as it was.
		if (CONDITION_ID == null && sysWfConditions != null) CONDITION_ID = sysWfConditions.getCONDITION_ID();
	}

}
