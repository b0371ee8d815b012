/*
 * Represents one menu entry as a serializable bean. Each column is exposed through a getter and
 * setter that only read or assign the field. Position in the tree is given only by LEVEL_NUM and
 * IS_LEAF. The class holds no parent or child reference, so nothing here links entries into a
 * tree.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 菜单 (SYS_MENU).
 */
public class SysMenu implements Serializable {

	private String MENU_ID;
	private String MENU_CODE;
	private String MENU_NAME;
	private String ICON;
	/**
	 * ENABLED, LEVEL_NUM, IS_LEAF and DISP_ORDER are Integer values that read null until set.
	 * Unboxing them without a null check throws NullPointerException.
	 */
	private Integer ENABLED;
	private Integer LEVEL_NUM;
	private Integer IS_LEAF;
	private String TIPS;
	private Integer DISP_ORDER;
	/**
	 * SYS_ID and USER_SYS_ID are separate fields with separate setters, and nothing here keeps
	 * them equal.
	 */
	private String SYS_ID;
	private String USER_SYS_ID;
	/**
	 * LAST_VER is a string, so comparing two versions through it compares text.
	 */
	private String LAST_VER;
	/**
	 * The shortcut settings are stored as given: a step string, a letter string and two nullable
	 * Integer function codes. None of them is checked for clashes with other menus.
	 */
	private String STEP_SHORTCUT;
	private String DIRECT_SHORTCUT_LETTER;
	private Integer DIRECT_SHORTCUT_FUNCTION1;
	private Integer DIRECT_SHORTCUT_FUNCTION2;

	public SysMenu() {
	}

	public String getMENU_ID() {return MENU_ID;}

	public void setMENU_ID(String MENU_ID) {this.MENU_ID = MENU_ID;}

	public String getMENU_CODE() {return MENU_CODE;}

	public void setMENU_CODE(String MENU_CODE) {this.MENU_CODE = MENU_CODE;}

	public String getMENU_NAME() {return MENU_NAME;}

	public void setMENU_NAME(String MENU_NAME) {this.MENU_NAME = MENU_NAME;}

	public String getICON() {return ICON;}

	public void setICON(String ICON) {this.ICON = ICON;}

	public Integer getENABLED() {return ENABLED;}

	public void setENABLED(Integer ENABLED) {this.ENABLED = ENABLED;}

	public Integer getLEVEL_NUM() {return LEVEL_NUM;}

	public void setLEVEL_NUM(Integer LEVEL_NUM) {this.LEVEL_NUM = LEVEL_NUM;}

	public Integer getIS_LEAF() {return IS_LEAF;}

	public void setIS_LEAF(Integer IS_LEAF) {this.IS_LEAF = IS_LEAF;}

	public String getTIPS() {return TIPS;}

	public void setTIPS(String TIPS) {this.TIPS = TIPS;}

	public Integer getDISP_ORDER() {return DISP_ORDER;}

	public void setDISP_ORDER(Integer DISP_ORDER) {this.DISP_ORDER = DISP_ORDER;}

	public String getSYS_ID() {return SYS_ID;}

	public void setSYS_ID(String SYS_ID) {this.SYS_ID = SYS_ID;}

	public String getUSER_SYS_ID() {return USER_SYS_ID;}

	public void setUSER_SYS_ID(String USER_SYS_ID) {this.USER_SYS_ID = USER_SYS_ID;}

	public String getLAST_VER() {return LAST_VER;}

	public void setLAST_VER(String LAST_VER) {this.LAST_VER = LAST_VER;}

	public String getSTEP_SHORTCUT() {return STEP_SHORTCUT;}

	public void setSTEP_SHORTCUT(String STEP_SHORTCUT) {this.STEP_SHORTCUT = STEP_SHORTCUT;}

	public String getDIRECT_SHORTCUT_LETTER() {return DIRECT_SHORTCUT_LETTER;}

	public void setDIRECT_SHORTCUT_LETTER(String DIRECT_SHORTCUT_LETTER) {this.DIRECT_SHORTCUT_LETTER = DIRECT_SHORTCUT_LETTER;}

	public Integer getDIRECT_SHORTCUT_FUNCTION1() {return DIRECT_SHORTCUT_FUNCTION1;}

	public void setDIRECT_SHORTCUT_FUNCTION1(Integer DIRECT_SHORTCUT_FUNCTION1) {this.DIRECT_SHORTCUT_FUNCTION1 = DIRECT_SHORTCUT_FUNCTION1;}

	public Integer getDIRECT_SHORTCUT_FUNCTION2() {return DIRECT_SHORTCUT_FUNCTION2;}

	public void setDIRECT_SHORTCUT_FUNCTION2(Integer DIRECT_SHORTCUT_FUNCTION2) {this.DIRECT_SHORTCUT_FUNCTION2 = DIRECT_SHORTCUT_FUNCTION2;}

}
