/*
 * Carries one action row as a serializable bean whose upper-case fields are copied in and out
 * through same-named getters and setters without checks. ENABLED is an Integer, so it is null
 * until set, and every String field also starts as null.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 操作 (SYS_ACTION).
 */
public class SysAction implements Serializable {

	private String ACTION_ID;
	private String ACTION_CODE;
	private String ACTION_NAME;
	private Integer ENABLED;
	private String FUNC_NAME;
	private String CLASS_NAME;
	private String PARAM;
	private String ACTION_TYPE;
	private String SYS_ID;

	public SysAction() {
	}

	/**
	 * These getter names start with two capitals, so JavaBeans introspection keeps the property
	 * name as ACTION_ID instead of lower-casing it. Renaming an accessor therefore changes the
	 * property name that reflective tools see.
	 */
	public String getACTION_ID() {return ACTION_ID;}

	public void setACTION_ID(String ACTION_ID) {this.ACTION_ID = ACTION_ID;}

	public String getACTION_CODE() {return ACTION_CODE;}

	public void setACTION_CODE(String ACTION_CODE) {this.ACTION_CODE = ACTION_CODE;}

	public String getACTION_NAME() {return ACTION_NAME;}

	public void setACTION_NAME(String ACTION_NAME) {this.ACTION_NAME = ACTION_NAME;}

	public Integer getENABLED() {return ENABLED;}

	public void setENABLED(Integer ENABLED) {this.ENABLED = ENABLED;}

	public String getFUNC_NAME() {return FUNC_NAME;}

	public void setFUNC_NAME(String FUNC_NAME) {this.FUNC_NAME = FUNC_NAME;}

	public String getCLASS_NAME() {return CLASS_NAME;}

	public void setCLASS_NAME(String CLASS_NAME) {this.CLASS_NAME = CLASS_NAME;}

	public String getPARAM() {return PARAM;}

	public void setPARAM(String PARAM) {this.PARAM = PARAM;}

	public String getACTION_TYPE() {return ACTION_TYPE;}

	public void setACTION_TYPE(String ACTION_TYPE) {this.ACTION_TYPE = ACTION_TYPE;}

	public String getSYS_ID() {return SYS_ID;}

	public void setSYS_ID(String SYS_ID) {this.SYS_ID = SYS_ID;}

}
