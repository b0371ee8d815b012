/*
 * Holds one session record as flat properties: session, user, client address, system, role, year,
 * login and logout times, and a free-form value string. The fields are independent, since nothing
 * here links or checks them, and there is no custom equality.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 登录会话 (SYS_SESSION), saved by SessionManager at login; LOGOUT_DATE is filled on the next login or logout.
 */
public class SysSession implements Serializable {

	private String SESSION_ID;
	private String USER_ID;
	private String USER_IP;
	private String SYS_ID;
	private String ROLE_ID;
	/**
	 * Boxed Integer, so an unset year stays null rather than 0.
	 */
	private Integer SET_YEAR;
	/**
	 * Times are kept as strings, so any ordering or comparison depends on the format the caller
	 * writes.
	 */
	private String LOGIN_DATE;
	/**
	 * Stays null on a new object until a setter fills it.
	 */
	private String LOGOUT_DATE;
	private String SESSION_VALUE;

	public SysSession() {
	}

	public String getSESSION_ID() {return SESSION_ID;}

	public void setSESSION_ID(String SESSION_ID) {this.SESSION_ID = SESSION_ID;}

	public String getUSER_ID() {return USER_ID;}

	public void setUSER_ID(String USER_ID) {this.USER_ID = USER_ID;}

	public String getUSER_IP() {return USER_IP;}

	public void setUSER_IP(String USER_IP) {this.USER_IP = USER_IP;}

	public String getSYS_ID() {return SYS_ID;}

	public void setSYS_ID(String SYS_ID) {this.SYS_ID = SYS_ID;}

	public String getROLE_ID() {return ROLE_ID;}

	public void setROLE_ID(String ROLE_ID) {this.ROLE_ID = ROLE_ID;}

	public Integer getSET_YEAR() {return SET_YEAR;}

	public void setSET_YEAR(Integer SET_YEAR) {this.SET_YEAR = SET_YEAR;}

	public String getLOGIN_DATE() {return LOGIN_DATE;}

	public void setLOGIN_DATE(String LOGIN_DATE) {this.LOGIN_DATE = LOGIN_DATE;}

	public String getLOGOUT_DATE() {return LOGOUT_DATE;}

	public void setLOGOUT_DATE(String LOGOUT_DATE) {this.LOGOUT_DATE = LOGOUT_DATE;}

	public String getSESSION_VALUE() {return SESSION_VALUE;}

	public void setSESSION_VALUE(String SESSION_VALUE) {this.SESSION_VALUE = SESSION_VALUE;}

}
