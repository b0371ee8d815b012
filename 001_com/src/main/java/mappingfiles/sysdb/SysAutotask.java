/*
 * Describes one scheduled task as a serializable bean: its identity, a schedule spread over
 * several text fields, the bean name and parameter to run, and run counters. Every field is copied
 * through a plain getter and setter pair with no parsing, so the date, interval and cron-part
 * strings come back exactly as they were set. No accessor touches another field. The class
 * enforces no link between START_DATE and END_DATE, or among the cron parts.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 自动任务 (SYS_AUTOTASK).
 */
public class SysAutotask implements Serializable {

	private String AUTOTASK_ID;
	/**
	 * SET_YEAR is an Integer, so it reads null until set, and no range or year format is checked.
	 */
	private Integer SET_YEAR;
	private String AUTOTASK_CODE;
	private String AUTOTASK_NAME;
	private String AUTOTASK_DESC;
	private String AUTOTASK_TYPE;
	/**
	 * START_DATE, END_DATE and TASKINTERVAL are raw strings. This class neither parses them nor
	 * checks that the start comes before the end.
	 */
	private String START_DATE;
	private String END_DATE;
	private String TASKINTERVAL;
	/**
	 * RUN_TIMES and ENABLED are nullable Integer values. Unboxing either to int throws
	 * NullPointerException when it was never set.
	 */
	private Integer RUN_TIMES;
	private Integer ENABLED;
	/**
	 * AUTOTASK_BEAN and AUTOTASK_PARAM are stored as plain text. Nothing here resolves the bean
	 * name or splits the parameter string.
	 */
	private String AUTOTASK_BEAN;
	private String AUTOTASK_PARAM;
	private String REMARK;
	/**
	 * The cron type and the month, weekday, day, hour and minute parts are separate strings, each
	 * set on its own. The class does not combine them or check that they agree with
	 * SCHEDULE_CRONTYPE.
	 */
	private String SCHEDULE_CRONTYPE;
	private String MONTH_OF_YEAR;
	private String DAY_OF_WEEK;
	private String DAY_OF_MONTH;
	private String HOUR_OF_DAY;
	private String MINUTE_OF_DAY;
	private String SYS_ID;
	private String TIMESPAN;
	private String JOBNUM;

	public SysAutotask() {
	}

	public String getAUTOTASK_ID() {return AUTOTASK_ID;}

	public void setAUTOTASK_ID(String AUTOTASK_ID) {this.AUTOTASK_ID = AUTOTASK_ID;}

	public Integer getSET_YEAR() {return SET_YEAR;}

	public void setSET_YEAR(Integer SET_YEAR) {this.SET_YEAR = SET_YEAR;}

	public String getAUTOTASK_CODE() {return AUTOTASK_CODE;}

	public void setAUTOTASK_CODE(String AUTOTASK_CODE) {this.AUTOTASK_CODE = AUTOTASK_CODE;}

	public String getAUTOTASK_NAME() {return AUTOTASK_NAME;}

	public void setAUTOTASK_NAME(String AUTOTASK_NAME) {this.AUTOTASK_NAME = AUTOTASK_NAME;}

	public String getAUTOTASK_DESC() {return AUTOTASK_DESC;}

	public void setAUTOTASK_DESC(String AUTOTASK_DESC) {this.AUTOTASK_DESC = AUTOTASK_DESC;}

	public String getAUTOTASK_TYPE() {return AUTOTASK_TYPE;}

	public void setAUTOTASK_TYPE(String AUTOTASK_TYPE) {this.AUTOTASK_TYPE = AUTOTASK_TYPE;}

	public String getSTART_DATE() {return START_DATE;}

	public void setSTART_DATE(String START_DATE) {this.START_DATE = START_DATE;}

	public String getEND_DATE() {return END_DATE;}

	public void setEND_DATE(String END_DATE) {this.END_DATE = END_DATE;}

	public String getTASKINTERVAL() {return TASKINTERVAL;}

	public void setTASKINTERVAL(String TASKINTERVAL) {this.TASKINTERVAL = TASKINTERVAL;}

	public Integer getRUN_TIMES() {return RUN_TIMES;}

	public void setRUN_TIMES(Integer RUN_TIMES) {this.RUN_TIMES = RUN_TIMES;}

	public Integer getENABLED() {return ENABLED;}

	public void setENABLED(Integer ENABLED) {this.ENABLED = ENABLED;}

	public String getAUTOTASK_BEAN() {return AUTOTASK_BEAN;}

	public void setAUTOTASK_BEAN(String AUTOTASK_BEAN) {this.AUTOTASK_BEAN = AUTOTASK_BEAN;}

	public String getAUTOTASK_PARAM() {return AUTOTASK_PARAM;}

	public void setAUTOTASK_PARAM(String AUTOTASK_PARAM) {this.AUTOTASK_PARAM = AUTOTASK_PARAM;}

	public String getREMARK() {return REMARK;}

	public void setREMARK(String REMARK) {this.REMARK = REMARK;}

	public String getSCHEDULE_CRONTYPE() {return SCHEDULE_CRONTYPE;}

	public void setSCHEDULE_CRONTYPE(String SCHEDULE_CRONTYPE) {this.SCHEDULE_CRONTYPE = SCHEDULE_CRONTYPE;}

	public String getMONTH_OF_YEAR() {return MONTH_OF_YEAR;}

	public void setMONTH_OF_YEAR(String MONTH_OF_YEAR) {this.MONTH_OF_YEAR = MONTH_OF_YEAR;}

	public String getDAY_OF_WEEK() {return DAY_OF_WEEK;}

	public void setDAY_OF_WEEK(String DAY_OF_WEEK) {this.DAY_OF_WEEK = DAY_OF_WEEK;}

	public String getDAY_OF_MONTH() {return DAY_OF_MONTH;}

	public void setDAY_OF_MONTH(String DAY_OF_MONTH) {this.DAY_OF_MONTH = DAY_OF_MONTH;}

	public String getHOUR_OF_DAY() {return HOUR_OF_DAY;}

	public void setHOUR_OF_DAY(String HOUR_OF_DAY) {this.HOUR_OF_DAY = HOUR_OF_DAY;}

	public String getMINUTE_OF_DAY() {return MINUTE_OF_DAY;}

	public void setMINUTE_OF_DAY(String MINUTE_OF_DAY) {this.MINUTE_OF_DAY = MINUTE_OF_DAY;}

	public String getSYS_ID() {return SYS_ID;}

	public void setSYS_ID(String SYS_ID) {this.SYS_ID = SYS_ID;}

	public String getTIMESPAN() {return TIMESPAN;}

	public void setTIMESPAN(String TIMESPAN) {this.TIMESPAN = TIMESPAN;}

	public String getJOBNUM() {return JOBNUM;}

	public void setJOBNUM(String JOBNUM) {this.JOBNUM = JOBNUM;}

}
