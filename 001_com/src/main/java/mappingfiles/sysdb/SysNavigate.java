/*
 * Holds one navigation node as a serializable bean, each column passed through a plain getter and
 * setter. Unlike SysMenu, a node names its parent through PARENT_NAVIGATE_ID, and it is tied to a
 * menu and a role by id strings. Any tree must be built from these ids by the code that reads the
 * rows.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 导航 (SYS_NAVIGATE).
 */
public class SysNavigate implements Serializable {

	private String NAVIGATE_ID;
	/**
	 * SET_YEAR, LEVEL_NUM, IS_LEAF and DISP_ORDER are nullable Integer values. No check keeps
	 * LEVEL_NUM consistent with the parent's level, or IS_LEAF consistent with whether children
	 * exist.
	 */
	private Integer SET_YEAR;
	private String NAVIGATE_CODE;
	private String NAVIGATE_NAME;
	private Integer LEVEL_NUM;
	private Integer IS_LEAF;
	private Integer DISP_ORDER;
	private String NAVIGATE_ICON;
	private String ROLE_ID;
	private String TIPS;
	private String MENU_ID;
	/**
	 * A null PARENT_NAVIGATE_ID is stored like any other value. This class neither rejects cycles
	 * nor treats null specially.
	 */
	private String PARENT_NAVIGATE_ID;
	private String LAST_VER;

	public SysNavigate() {
	}

	public String getNAVIGATE_ID() {return NAVIGATE_ID;}

	public void setNAVIGATE_ID(String NAVIGATE_ID) {this.NAVIGATE_ID = NAVIGATE_ID;}

	public Integer getSET_YEAR() {return SET_YEAR;}

	public void setSET_YEAR(Integer SET_YEAR) {this.SET_YEAR = SET_YEAR;}

	public String getNAVIGATE_CODE() {return NAVIGATE_CODE;}

	public void setNAVIGATE_CODE(String NAVIGATE_CODE) {this.NAVIGATE_CODE = NAVIGATE_CODE;}

	public String getNAVIGATE_NAME() {return NAVIGATE_NAME;}

	public void setNAVIGATE_NAME(String NAVIGATE_NAME) {this.NAVIGATE_NAME = NAVIGATE_NAME;}

	public Integer getLEVEL_NUM() {return LEVEL_NUM;}

	public void setLEVEL_NUM(Integer LEVEL_NUM) {this.LEVEL_NUM = LEVEL_NUM;}

	public Integer getIS_LEAF() {return IS_LEAF;}

	public void setIS_LEAF(Integer IS_LEAF) {this.IS_LEAF = IS_LEAF;}

	public Integer getDISP_ORDER() {return DISP_ORDER;}

	public void setDISP_ORDER(Integer DISP_ORDER) {this.DISP_ORDER = DISP_ORDER;}

	public String getNAVIGATE_ICON() {return NAVIGATE_ICON;}

	public void setNAVIGATE_ICON(String NAVIGATE_ICON) {this.NAVIGATE_ICON = NAVIGATE_ICON;}

	public String getROLE_ID() {return ROLE_ID;}

	public void setROLE_ID(String ROLE_ID) {this.ROLE_ID = ROLE_ID;}

	public String getTIPS() {return TIPS;}

	public void setTIPS(String TIPS) {this.TIPS = TIPS;}

	public String getMENU_ID() {return MENU_ID;}

	public void setMENU_ID(String MENU_ID) {this.MENU_ID = MENU_ID;}

	public String getPARENT_NAVIGATE_ID() {return PARENT_NAVIGATE_ID;}

	public void setPARENT_NAVIGATE_ID(String PARENT_NAVIGATE_ID) {this.PARENT_NAVIGATE_ID = PARENT_NAVIGATE_ID;}

	public String getLAST_VER() {return LAST_VER;}

	public void setLAST_VER(String LAST_VER) {this.LAST_VER = LAST_VER;}

}
