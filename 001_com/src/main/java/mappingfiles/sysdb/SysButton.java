/*
 * Holds one button row as a serializable bean, with a getter and setter for each column and no
 * logic of its own. ACTION_ID, MODULE_ID and PARENT_BUTTON_ID are plain id strings, so the linked
 * action, module or parent button is neither loaded nor checked here.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 模块按钮 (SYS_BUTTON).
 */
public class SysButton implements Serializable {

	private String BUTTON_ID;
	private String ACTION_ID;
	private String MODULE_ID;
	/**
	 * DISPLAY_ORDER is an Integer that reads null until set, so code that sorts buttons by it has
	 * to decide where null entries go.
	 */
	private Integer DISPLAY_ORDER;
	private String DISPLAY_TITLE;
	private String TIPS;
	private String GROUP_NAME;
	private String BUTTON_ICON;
	private String GROUP_ICON;
	/**
	 * A button refers to its parent only by id. The default PARENT_BUTTON_ID is null, not an empty
	 * string.
	 */
	private String PARENT_BUTTON_ID;

	public SysButton() {
	}

	public String getBUTTON_ID() {return BUTTON_ID;}

	public void setBUTTON_ID(String BUTTON_ID) {this.BUTTON_ID = BUTTON_ID;}

	public String getACTION_ID() {return ACTION_ID;}

	public void setACTION_ID(String ACTION_ID) {this.ACTION_ID = ACTION_ID;}

	public String getMODULE_ID() {return MODULE_ID;}

	public void setMODULE_ID(String MODULE_ID) {this.MODULE_ID = MODULE_ID;}

	public Integer getDISPLAY_ORDER() {return DISPLAY_ORDER;}

	public void setDISPLAY_ORDER(Integer DISPLAY_ORDER) {this.DISPLAY_ORDER = DISPLAY_ORDER;}

	public String getDISPLAY_TITLE() {return DISPLAY_TITLE;}

	public void setDISPLAY_TITLE(String DISPLAY_TITLE) {this.DISPLAY_TITLE = DISPLAY_TITLE;}

	public String getTIPS() {return TIPS;}

	public void setTIPS(String TIPS) {this.TIPS = TIPS;}

	public String getGROUP_NAME() {return GROUP_NAME;}

	public void setGROUP_NAME(String GROUP_NAME) {this.GROUP_NAME = GROUP_NAME;}

	public String getBUTTON_ICON() {return BUTTON_ICON;}

	public void setBUTTON_ICON(String BUTTON_ICON) {this.BUTTON_ICON = BUTTON_ICON;}

	public String getGROUP_ICON() {return GROUP_ICON;}

	public void setGROUP_ICON(String GROUP_ICON) {this.GROUP_ICON = GROUP_ICON;}

	public String getPARENT_BUTTON_ID() {return PARENT_BUTTON_ID;}

	public void setPARENT_BUTTON_ID(String PARENT_BUTTON_ID) {this.PARENT_BUTTON_ID = PARENT_BUTTON_ID;}

}
