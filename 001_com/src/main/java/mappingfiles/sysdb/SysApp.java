/*
 * Stores one application system row as a plain serializable bean. Each column value moves in and
 * out through a getter and setter pair that neither converts nor validates it. No method depends
 * on another, so fields can be filled in any order.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 应用系统 (SYS_APP).
 */
public class SysApp implements Serializable {

	private String SYS_ID;
	private String SYS_NAME;
	private String SYS_DESC;
	private String USER_SYS_ID;
	/**
	 * DEPLOY_IP and DEPLOY_PORT are both kept as text, so the port is never parsed or
	 * range-checked here and any string is accepted.
	 */
	private String DEPLOY_IP;
	private String DEPLOY_PORT;
	private String DEPLOY_FOLDER;
	private String DOWNLOAD_SERVLET;
	/**
	 * ENABLED and IS_OFFLINE use Integer rather than int, so a fresh instance returns null for
	 * them, and a caller that unboxes either value must allow for that.
	 */
	private Integer ENABLED;
	private Integer IS_OFFLINE;
	private String APPLICATION_HANDLE;
	/**
	 * JAR_NAMES is one string, and nothing in this class splits it into separate names.
	 */
	private String JAR_NAMES;
	private String ORG_TYPE;

	public SysApp() {
	}

	public String getSYS_ID() {return SYS_ID;}

	public void setSYS_ID(String SYS_ID) {this.SYS_ID = SYS_ID;}

	public String getSYS_NAME() {return SYS_NAME;}

	public void setSYS_NAME(String SYS_NAME) {this.SYS_NAME = SYS_NAME;}

	public String getSYS_DESC() {return SYS_DESC;}

	public void setSYS_DESC(String SYS_DESC) {this.SYS_DESC = SYS_DESC;}

	public String getUSER_SYS_ID() {return USER_SYS_ID;}

	public void setUSER_SYS_ID(String USER_SYS_ID) {this.USER_SYS_ID = USER_SYS_ID;}

	public String getDEPLOY_IP() {return DEPLOY_IP;}

	public void setDEPLOY_IP(String DEPLOY_IP) {this.DEPLOY_IP = DEPLOY_IP;}

	public String getDEPLOY_PORT() {return DEPLOY_PORT;}

	public void setDEPLOY_PORT(String DEPLOY_PORT) {this.DEPLOY_PORT = DEPLOY_PORT;}

	public String getDEPLOY_FOLDER() {return DEPLOY_FOLDER;}

	public void setDEPLOY_FOLDER(String DEPLOY_FOLDER) {this.DEPLOY_FOLDER = DEPLOY_FOLDER;}

	public String getDOWNLOAD_SERVLET() {return DOWNLOAD_SERVLET;}

	public void setDOWNLOAD_SERVLET(String DOWNLOAD_SERVLET) {this.DOWNLOAD_SERVLET = DOWNLOAD_SERVLET;}

	public Integer getENABLED() {return ENABLED;}

	public void setENABLED(Integer ENABLED) {this.ENABLED = ENABLED;}

	public Integer getIS_OFFLINE() {return IS_OFFLINE;}

	public void setIS_OFFLINE(Integer IS_OFFLINE) {this.IS_OFFLINE = IS_OFFLINE;}

	public String getAPPLICATION_HANDLE() {return APPLICATION_HANDLE;}

	public void setAPPLICATION_HANDLE(String APPLICATION_HANDLE) {this.APPLICATION_HANDLE = APPLICATION_HANDLE;}

	public String getJAR_NAMES() {return JAR_NAMES;}

	public void setJAR_NAMES(String JAR_NAMES) {this.JAR_NAMES = JAR_NAMES;}

	public String getORG_TYPE() {return ORG_TYPE;}

	public void setORG_TYPE(String ORG_TYPE) {this.ORG_TYPE = ORG_TYPE;}

}
