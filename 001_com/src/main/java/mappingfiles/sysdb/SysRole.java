/*
 * Holds one role as a serializable bean. It can be built empty, from all eight columns, or from
 * only id, code and year. Besides the plain accessors, it exposes getSYS_ID as a second read of
 * USER_SYS_ID and uses ROLE_NAME as its string form.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 角色 (SYS_ROLE). Shown by its ROLE_NAME in the role lists.
 */
public class SysRole implements Serializable {

	private String ROLE_ID;
	private String ROLE_CODE;
	private String ROLE_NAME;
	private String USER_SYS_ID;
	/**
	 * SET_YEAR is a primitive int, so a role made with the no-argument constructor reports year 0.
	 */
	private int SET_YEAR;
	private Integer ENABLED;
	private String ROLE_TYPE;
	private String LAST_VER;

	public SysRole() {
	}

	public SysRole(String ROLE_ID, String ROLE_CODE, String ROLE_NAME, String USER_SYS_ID, int SET_YEAR, Integer ENABLED, String ROLE_TYPE, String LAST_VER) {
		this.ROLE_ID = ROLE_ID;
		this.ROLE_CODE = ROLE_CODE;
		this.ROLE_NAME = ROLE_NAME;
		this.USER_SYS_ID = USER_SYS_ID;
		this.SET_YEAR = SET_YEAR;
		this.ENABLED = ENABLED;
		this.ROLE_TYPE = ROLE_TYPE;
		this.LAST_VER = LAST_VER;
	}

	/**
	 * Leaves ROLE_NAME, USER_SYS_ID, ENABLED, ROLE_TYPE and LAST_VER null. For a role built this
	 * way, toString and getSYS_ID return null until the matching setters are called.
	 */
	public SysRole(String ROLE_ID, String ROLE_CODE, int SET_YEAR) {
		this.ROLE_ID = ROLE_ID;
		this.ROLE_CODE = ROLE_CODE;
		this.SET_YEAR = SET_YEAR;
	}

	public String getROLE_ID() {return ROLE_ID;}

	public void setROLE_ID(String ROLE_ID) {this.ROLE_ID = ROLE_ID;}

	public String getROLE_CODE() {return ROLE_CODE;}

	public void setROLE_CODE(String ROLE_CODE) {this.ROLE_CODE = ROLE_CODE;}

	public String getROLE_NAME() {return ROLE_NAME;}

	public void setROLE_NAME(String ROLE_NAME) {this.ROLE_NAME = ROLE_NAME;}

	public String getUSER_SYS_ID() {return USER_SYS_ID;}

	public void setUSER_SYS_ID(String USER_SYS_ID) {this.USER_SYS_ID = USER_SYS_ID;}

	public int getSET_YEAR() {return SET_YEAR;}

	public void setSET_YEAR(int SET_YEAR) {this.SET_YEAR = SET_YEAR;}

	public Integer getENABLED() {return ENABLED;}

	public void setENABLED(Integer ENABLED) {this.ENABLED = ENABLED;}

	public String getROLE_TYPE() {return ROLE_TYPE;}

	public void setROLE_TYPE(String ROLE_TYPE) {this.ROLE_TYPE = ROLE_TYPE;}

	public String getLAST_VER() {return LAST_VER;}

	public void setLAST_VER(String LAST_VER) {this.LAST_VER = LAST_VER;}

	/** The system the role belongs to: the same value as USER_SYS_ID. */
	public String getSYS_ID() {return USER_SYS_ID;}

	/**
	 * Returns ROLE_NAME unchanged, which may be null. String concatenation then prints "null", so
	 * callers that need a label must check it first.
	 */
	public String toString() {return ROLE_NAME;}

}
