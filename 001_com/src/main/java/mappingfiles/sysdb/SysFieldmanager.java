/*
 * Keeps one field definition of a data table as a serializable bean, passing each column through a
 * matching getter and setter without validation. TABLE_CODE ties the field to its table by code
 * only, and nothing here checks that FIELD_CODE is unique within that table.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 数据表的字段 (SYS_FIELDMANAGER).
 */
public class SysFieldmanager implements Serializable {

	private String CHR_ID;
	/**
	 * SET_YEAR, FIELD_DISPTYPE, IS_SYSTEM and IS_DELETED are Integer objects, so each reads null
	 * until set rather than 0.
	 */
	private Integer SET_YEAR;
	private String FIELD_CODE;
	private String FIELD_NAME;
	private Integer FIELD_DISPTYPE;
	/**
	 * DEFAULT_VALUE and FIELD_VALUESET are kept as unparsed text, whatever the display type is.
	 */
	private String DEFAULT_VALUE;
	private String TIPS;
	private String FIELD_VALUESET;
	private String REMARK;
	private Integer IS_SYSTEM;
	/**
	 * IS_DELETED is only a stored flag. Setting it removes nothing, and the other getters keep
	 * returning their values.
	 */
	private Integer IS_DELETED;
	private String SOURCE;
	private String TABLE_CODE;

	public SysFieldmanager() {
	}

	public String getCHR_ID() {return CHR_ID;}

	public void setCHR_ID(String CHR_ID) {this.CHR_ID = CHR_ID;}

	public Integer getSET_YEAR() {return SET_YEAR;}

	public void setSET_YEAR(Integer SET_YEAR) {this.SET_YEAR = SET_YEAR;}

	public String getFIELD_CODE() {return FIELD_CODE;}

	public void setFIELD_CODE(String FIELD_CODE) {this.FIELD_CODE = FIELD_CODE;}

	public String getFIELD_NAME() {return FIELD_NAME;}

	public void setFIELD_NAME(String FIELD_NAME) {this.FIELD_NAME = FIELD_NAME;}

	public Integer getFIELD_DISPTYPE() {return FIELD_DISPTYPE;}

	public void setFIELD_DISPTYPE(Integer FIELD_DISPTYPE) {this.FIELD_DISPTYPE = FIELD_DISPTYPE;}

	public String getDEFAULT_VALUE() {return DEFAULT_VALUE;}

	public void setDEFAULT_VALUE(String DEFAULT_VALUE) {this.DEFAULT_VALUE = DEFAULT_VALUE;}

	public String getTIPS() {return TIPS;}

	public void setTIPS(String TIPS) {this.TIPS = TIPS;}

	public String getFIELD_VALUESET() {return FIELD_VALUESET;}

	public void setFIELD_VALUESET(String FIELD_VALUESET) {this.FIELD_VALUESET = FIELD_VALUESET;}

	public String getREMARK() {return REMARK;}

	public void setREMARK(String REMARK) {this.REMARK = REMARK;}

	public Integer getIS_SYSTEM() {return IS_SYSTEM;}

	public void setIS_SYSTEM(Integer IS_SYSTEM) {this.IS_SYSTEM = IS_SYSTEM;}

	public Integer getIS_DELETED() {return IS_DELETED;}

	public void setIS_DELETED(Integer IS_DELETED) {this.IS_DELETED = IS_DELETED;}

	public String getSOURCE() {return SOURCE;}

	public void setSOURCE(String SOURCE) {this.SOURCE = SOURCE;}

	public String getTABLE_CODE() {return TABLE_CODE;}

	public void setTABLE_CODE(String TABLE_CODE) {this.TABLE_CODE = TABLE_CODE;}

}
