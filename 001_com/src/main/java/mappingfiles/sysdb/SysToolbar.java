/*
 * Holds one toolbar entry as plain properties: its id, code, a numeric type and a menu id.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 工具栏 (SYS_TOOLBAR).
 */
public class SysToolbar implements Serializable {

	private String TOOLBAR_ID;
	private String TOOLBAR_CODE;
	/**
	 * Boxed Integer that stays null until set, so unboxing an unset type throws
	 * NullPointerException.
	 */
	private Integer TOOLBAR_TYPE;
	private String MENU_ID;

	public SysToolbar() {
	}

	public String getTOOLBAR_ID() {return TOOLBAR_ID;}

	public void setTOOLBAR_ID(String TOOLBAR_ID) {this.TOOLBAR_ID = TOOLBAR_ID;}

	public String getTOOLBAR_CODE() {return TOOLBAR_CODE;}

	public void setTOOLBAR_CODE(String TOOLBAR_CODE) {this.TOOLBAR_CODE = TOOLBAR_CODE;}

	public Integer getTOOLBAR_TYPE() {return TOOLBAR_TYPE;}

	public void setTOOLBAR_TYPE(Integer TOOLBAR_TYPE) {this.TOOLBAR_TYPE = TOOLBAR_TYPE;}

	public String getMENU_ID() {return MENU_ID;}

	public void setMENU_ID(String MENU_ID) {this.MENU_ID = MENU_ID;}

}
