/*
 * Holds one node of a flow: its id, the flow id, code, name, type, remark and audit strings,
 * several table and column names, a flag string, and six int settings. The int settings are a
 * flag, an amount and a unit each for messages and for automatic audit. The string fields start
 * null, while the int fields start at 0 and cannot be null. Nothing here checks that the table and
 * column names exist or agree with each other.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 工作流节点 (SYS_WF_NODES).
 */
public class SysWfNode implements Serializable {

	private String NODE_ID;
	/**
	 * The flow id as a string; this object holds no reference to a SysWfFlow.
	 */
	private String WF_ID;
	private String NODE_CODE;
	private String NODE_NAME;
	private String NODE_TYPE;
	private String REMARK;
	private String CREATE_USER;
	private String CREATE_DATE;
	private String LATEST_OP_USER;
	private String LATEST_OP_DATE;
	/**
	 * The node's own table and id column names, stored apart from the flow's fields of the same
	 * names; nothing keeps the two in step.
	 */
	private String WF_TABLE_NAME;
	private String GATHER_TABLE_NAME;
	private String ID_COLUMN_NAME;
	private String GATHER_COLUMN_NAME;
	/**
	 * A flag kept as a string, unlike the int flags below; its allowed values are not checked
	 * here.
	 */
	private String GATHER_FLAG;
	private String OUTER_TABLE_NAME;
	private String OUTER_COLUMN_NAME;
	private String RELATION_COLUMN_NAME;
	/**
	 * The int fields from here on are 0 on a new object, so a node built without setting them
	 * reports 0 for every message and automatic-audit setting.
	 */
	private int SEND_MSG_FLAG;
	/**
	 * An amount only, meant to be read with SEND_MSG_TIME_UNIT. Neither is range-checked, so
	 * negative values are accepted.
	 */
	private int SEND_MSG_TIME;
	private int SEND_MSG_TIME_UNIT;
	/**
	 * Same pattern as the message fields: a flag, an amount and a unit, all unchecked ints.
	 */
	private int AUTO_AUDIT_FLAG;
	private int AUTO_AUDIT_TIME;
	private int AUTO_AUDIT_TIME_UNIT;

	public SysWfNode() {
	}

	public String getNODE_ID() {return NODE_ID;}

	public void setNODE_ID(String NODE_ID) {this.NODE_ID = NODE_ID;}

	public String getWF_ID() {return WF_ID;}

	public void setWF_ID(String WF_ID) {this.WF_ID = WF_ID;}

	public String getNODE_CODE() {return NODE_CODE;}

	public void setNODE_CODE(String NODE_CODE) {this.NODE_CODE = NODE_CODE;}

	public String getNODE_NAME() {return NODE_NAME;}

	public void setNODE_NAME(String NODE_NAME) {this.NODE_NAME = NODE_NAME;}

	public String getNODE_TYPE() {return NODE_TYPE;}

	public void setNODE_TYPE(String NODE_TYPE) {this.NODE_TYPE = NODE_TYPE;}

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

	public String getWF_TABLE_NAME() {return WF_TABLE_NAME;}

	public void setWF_TABLE_NAME(String WF_TABLE_NAME) {this.WF_TABLE_NAME = WF_TABLE_NAME;}

	public String getGATHER_TABLE_NAME() {return GATHER_TABLE_NAME;}

	public void setGATHER_TABLE_NAME(String GATHER_TABLE_NAME) {this.GATHER_TABLE_NAME = GATHER_TABLE_NAME;}

	public String getID_COLUMN_NAME() {return ID_COLUMN_NAME;}

	public void setID_COLUMN_NAME(String ID_COLUMN_NAME) {this.ID_COLUMN_NAME = ID_COLUMN_NAME;}

	public String getGATHER_COLUMN_NAME() {return GATHER_COLUMN_NAME;}

	public void setGATHER_COLUMN_NAME(String GATHER_COLUMN_NAME) {this.GATHER_COLUMN_NAME = GATHER_COLUMN_NAME;}

	public String getGATHER_FLAG() {return GATHER_FLAG;}

	public void setGATHER_FLAG(String GATHER_FLAG) {this.GATHER_FLAG = GATHER_FLAG;}

	public String getOUTER_TABLE_NAME() {return OUTER_TABLE_NAME;}

	public void setOUTER_TABLE_NAME(String OUTER_TABLE_NAME) {this.OUTER_TABLE_NAME = OUTER_TABLE_NAME;}

	public String getOUTER_COLUMN_NAME() {return OUTER_COLUMN_NAME;}

	public void setOUTER_COLUMN_NAME(String OUTER_COLUMN_NAME) {this.OUTER_COLUMN_NAME = OUTER_COLUMN_NAME;}

	public String getRELATION_COLUMN_NAME() {return RELATION_COLUMN_NAME;}

	public void setRELATION_COLUMN_NAME(String RELATION_COLUMN_NAME) {this.RELATION_COLUMN_NAME = RELATION_COLUMN_NAME;}

	public int getSEND_MSG_FLAG() {return SEND_MSG_FLAG;}

	public void setSEND_MSG_FLAG(int SEND_MSG_FLAG) {this.SEND_MSG_FLAG = SEND_MSG_FLAG;}

	public int getSEND_MSG_TIME() {return SEND_MSG_TIME;}

	public void setSEND_MSG_TIME(int SEND_MSG_TIME) {this.SEND_MSG_TIME = SEND_MSG_TIME;}

	public int getSEND_MSG_TIME_UNIT() {return SEND_MSG_TIME_UNIT;}

	public void setSEND_MSG_TIME_UNIT(int SEND_MSG_TIME_UNIT) {this.SEND_MSG_TIME_UNIT = SEND_MSG_TIME_UNIT;}

	public int getAUTO_AUDIT_FLAG() {return AUTO_AUDIT_FLAG;}

	public void setAUTO_AUDIT_FLAG(int AUTO_AUDIT_FLAG) {this.AUTO_AUDIT_FLAG = AUTO_AUDIT_FLAG;}

	public int getAUTO_AUDIT_TIME() {return AUTO_AUDIT_TIME;}

	public void setAUTO_AUDIT_TIME(int AUTO_AUDIT_TIME) {this.AUTO_AUDIT_TIME = AUTO_AUDIT_TIME;}

	public int getAUTO_AUDIT_TIME_UNIT() {return AUTO_AUDIT_TIME_UNIT;}

	public void setAUTO_AUDIT_TIME_UNIT(int AUTO_AUDIT_TIME_UNIT) {this.AUTO_AUDIT_TIME_UNIT = AUTO_AUDIT_TIME_UNIT;}

}
