/*
 * Holds one parameter record: id, code, name, value and description strings, a system id,
 * visibility and edit flags, a value set and display type for its field, a group, a set id and a
 * version string. Most fields pass through unchanged; only the edit flag is converted on the way
 * in.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 系统参数 (SYS_USERPARA).
 */
public class SysUserpara implements Serializable {

	private String CHR_ID;
	private String CHR_CODE;
	private String CHR_NAME;
	/**
	 * The value is kept as a string whatever its kind, and parsing it is left to the reader.
	 */
	private String CHR_VALUE;
	private String CHR_DESC;
	private String SYS_ID;
	/**
	 * Boxed, so an unset value stays null, and callers reading it into an int must check for null
	 * first.
	 */
	private Integer IS_VISIBLE;
	/**
	 * Primitive int, unlike IS_VISIBLE, so it can never be null and defaults to 0.
	 */
	private int IS_EDIT;
	private String FIELD_VALUESET;
	private Integer FIELD_DISPTYPE;
	private String GROUP_NAME;
	private String SET_ID;
	private String LAST_VER;

	public SysUserpara() {
	}

	public String getCHR_ID() {return CHR_ID;}

	public void setCHR_ID(String CHR_ID) {this.CHR_ID = CHR_ID;}

	public String getCHR_CODE() {return CHR_CODE;}

	public void setCHR_CODE(String CHR_CODE) {this.CHR_CODE = CHR_CODE;}

	public String getCHR_NAME() {return CHR_NAME;}

	public void setCHR_NAME(String CHR_NAME) {this.CHR_NAME = CHR_NAME;}

	public String getCHR_VALUE() {return CHR_VALUE;}

	public void setCHR_VALUE(String CHR_VALUE) {this.CHR_VALUE = CHR_VALUE;}

	public String getCHR_DESC() {return CHR_DESC;}

	public void setCHR_DESC(String CHR_DESC) {this.CHR_DESC = CHR_DESC;}

	public String getSYS_ID() {return SYS_ID;}

	public void setSYS_ID(String SYS_ID) {this.SYS_ID = SYS_ID;}

	public Integer getIS_VISIBLE() {return IS_VISIBLE;}

	public void setIS_VISIBLE(Integer IS_VISIBLE) {this.IS_VISIBLE = IS_VISIBLE;}

	public int getIS_EDIT() {return IS_EDIT;}

	/**
	 * Takes an Integer but stores an int, mapping null to 0. For example, setIS_EDIT(null) makes
	 * getIS_EDIT() return 0, and setIS_EDIT(1) makes it return 1. Without the null check, unboxing
	 * would throw NullPointerException.
	 */
	public void setIS_EDIT(Integer IS_EDIT) {this.IS_EDIT = IS_EDIT == null ? 0 : IS_EDIT.intValue();}

	public String getFIELD_VALUESET() {return FIELD_VALUESET;}

	public void setFIELD_VALUESET(String FIELD_VALUESET) {this.FIELD_VALUESET = FIELD_VALUESET;}

	public Integer getFIELD_DISPTYPE() {return FIELD_DISPTYPE;}

	public void setFIELD_DISPTYPE(Integer FIELD_DISPTYPE) {this.FIELD_DISPTYPE = FIELD_DISPTYPE;}

	public String getGROUP_NAME() {return GROUP_NAME;}

	public void setGROUP_NAME(String GROUP_NAME) {this.GROUP_NAME = GROUP_NAME;}

	public String getSET_ID() {return SET_ID;}

	public void setSET_ID(String SET_ID) {this.SET_ID = SET_ID;}

	public String getLAST_VER() {return LAST_VER;}

	public void setLAST_VER(String LAST_VER) {this.LAST_VER = LAST_VER;}

}
