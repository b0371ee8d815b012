/*
 * Stores one function module row as a serializable bean, with a getter and setter per column and
 * no derived values. CLASS_NAME, FUNC_NAME and PARAM are held as plain text, and this class
 * neither loads the named class nor calls the named function.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 功能模块 (SYS_MODULE).
 */
public class SysModule implements Serializable {

	private String MODULE_ID;
	private String MODULE_CODE;
	private String MODULE_NAME;
	/**
	 * SYS_ID links the module to its system by id string only, with no check that the system
	 * exists.
	 */
	private String SYS_ID;
	/**
	 * MODULE_TYPE and ENABLED are Integer rather than int, so each reads null until set.
	 */
	private Integer MODULE_TYPE;
	private Integer ENABLED;
	private String DEFAULT_ICON;
	private String TIPS;
	private String CLASS_NAME;
	private String FUNC_NAME;
	private String PARAM;
	/**
	 * BILL_TYPE_CODE starts as null, and no method of this class requires it to be set.
	 */
	private String BILL_TYPE_CODE;

	public SysModule() {
	}

	public String getMODULE_ID() {return MODULE_ID;}

	public void setMODULE_ID(String MODULE_ID) {this.MODULE_ID = MODULE_ID;}

	public String getMODULE_CODE() {return MODULE_CODE;}

	public void setMODULE_CODE(String MODULE_CODE) {this.MODULE_CODE = MODULE_CODE;}

	public String getMODULE_NAME() {return MODULE_NAME;}

	public void setMODULE_NAME(String MODULE_NAME) {this.MODULE_NAME = MODULE_NAME;}

	public String getSYS_ID() {return SYS_ID;}

	public void setSYS_ID(String SYS_ID) {this.SYS_ID = SYS_ID;}

	public Integer getMODULE_TYPE() {return MODULE_TYPE;}

	public void setMODULE_TYPE(Integer MODULE_TYPE) {this.MODULE_TYPE = MODULE_TYPE;}

	public Integer getENABLED() {return ENABLED;}

	public void setENABLED(Integer ENABLED) {this.ENABLED = ENABLED;}

	public String getDEFAULT_ICON() {return DEFAULT_ICON;}

	public void setDEFAULT_ICON(String DEFAULT_ICON) {this.DEFAULT_ICON = DEFAULT_ICON;}

	public String getTIPS() {return TIPS;}

	public void setTIPS(String TIPS) {this.TIPS = TIPS;}

	public String getCLASS_NAME() {return CLASS_NAME;}

	public void setCLASS_NAME(String CLASS_NAME) {this.CLASS_NAME = CLASS_NAME;}

	public String getFUNC_NAME() {return FUNC_NAME;}

	public void setFUNC_NAME(String FUNC_NAME) {this.FUNC_NAME = FUNC_NAME;}

	public String getPARAM() {return PARAM;}

	public void setPARAM(String PARAM) {this.PARAM = PARAM;}

	public String getBILL_TYPE_CODE() {return BILL_TYPE_CODE;}

	public void setBILL_TYPE_CODE(String BILL_TYPE_CODE) {this.BILL_TYPE_CODE = BILL_TYPE_CODE;}

}
