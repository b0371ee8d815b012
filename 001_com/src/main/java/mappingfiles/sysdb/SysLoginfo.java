/*
 * Records one operation log entry as a serializable bean. Its fields go in and out through
 * matching accessors with no checks or formatting.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 操作日志 (SYS_LOGINFO): the columns of a LogDTO.
 */
public class SysLoginfo implements Serializable {

	private String LOG_ID;
	private String LOG_TYPE;
	/**
	 * LOG_LEVEL is a nullable Integer, and no range of levels is enforced here.
	 */
	private Integer LOG_LEVEL;
	private String REMARK;
	/**
	 * USER_ID, USER_NAME and USER_IP are stored side by side, and this class does not keep them
	 * consistent with each other.
	 */
	private String USER_ID;
	private String USER_IP;
	private String USER_NAME;
	/**
	 * OPER_TIME is a String, so its format is whatever the writer stored, and comparing two values
	 * compares text rather than times.
	 */
	private String OPER_TIME;
	private String SYS_ID;

	public SysLoginfo() {
	}

	public String getLOG_ID() {return LOG_ID;}

	public void setLOG_ID(String LOG_ID) {this.LOG_ID = LOG_ID;}

	public String getLOG_TYPE() {return LOG_TYPE;}

	public void setLOG_TYPE(String LOG_TYPE) {this.LOG_TYPE = LOG_TYPE;}

	public Integer getLOG_LEVEL() {return LOG_LEVEL;}

	public void setLOG_LEVEL(Integer LOG_LEVEL) {this.LOG_LEVEL = LOG_LEVEL;}

	public String getREMARK() {return REMARK;}

	public void setREMARK(String REMARK) {this.REMARK = REMARK;}

	public String getUSER_ID() {return USER_ID;}

	public void setUSER_ID(String USER_ID) {this.USER_ID = USER_ID;}

	public String getUSER_IP() {return USER_IP;}

	public void setUSER_IP(String USER_IP) {this.USER_IP = USER_IP;}

	public String getUSER_NAME() {return USER_NAME;}

	public void setUSER_NAME(String USER_NAME) {this.USER_NAME = USER_NAME;}

	public String getOPER_TIME() {return OPER_TIME;}

	public void setOPER_TIME(String OPER_TIME) {this.OPER_TIME = OPER_TIME;}

	public String getSYS_ID() {return SYS_ID;}

	public void setSYS_ID(String SYS_ID) {this.SYS_ID = SYS_ID;}

}
