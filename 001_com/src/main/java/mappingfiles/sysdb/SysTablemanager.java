/*
 * Holds one table's description: an id, the table's code, name, type and description, a system
 * flag, a year, the name of its id column and a system id. All are plain properties with no checks
 * and no custom equality.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 数据表 (SYS_TABLEMANAGER).
 */
public class SysTablemanager implements Serializable {

	private String CHR_ID;
	private String TABLE_CODE;
	private String TABLE_NAME;
	private String TABLE_TYPE;
	private String TABLE_DESC;
	/**
	 * Boxed Integer, so a missing flag reads as null, not 0. Unboxing an unset value throws
	 * NullPointerException.
	 */
	private Integer IS_SYSTEM;
	private Integer SET_YEAR;
	/**
	 * Holds the name of a column, not a value from it.
	 */
	private String ID_COLUMN_NAME;
	private String SYS_ID;

	public SysTablemanager() {
	}

	public String getCHR_ID() {return CHR_ID;}

	public void setCHR_ID(String CHR_ID) {this.CHR_ID = CHR_ID;}

	public String getTABLE_CODE() {return TABLE_CODE;}

	public void setTABLE_CODE(String TABLE_CODE) {this.TABLE_CODE = TABLE_CODE;}

	public String getTABLE_NAME() {return TABLE_NAME;}

	public void setTABLE_NAME(String TABLE_NAME) {this.TABLE_NAME = TABLE_NAME;}

	public String getTABLE_TYPE() {return TABLE_TYPE;}

	public void setTABLE_TYPE(String TABLE_TYPE) {this.TABLE_TYPE = TABLE_TYPE;}

	public String getTABLE_DESC() {return TABLE_DESC;}

	public void setTABLE_DESC(String TABLE_DESC) {this.TABLE_DESC = TABLE_DESC;}

	public Integer getIS_SYSTEM() {return IS_SYSTEM;}

	public void setIS_SYSTEM(Integer IS_SYSTEM) {this.IS_SYSTEM = IS_SYSTEM;}

	public Integer getSET_YEAR() {return SET_YEAR;}

	public void setSET_YEAR(Integer SET_YEAR) {this.SET_YEAR = SET_YEAR;}

	public String getID_COLUMN_NAME() {return ID_COLUMN_NAME;}

	public void setID_COLUMN_NAME(String ID_COLUMN_NAME) {this.ID_COLUMN_NAME = ID_COLUMN_NAME;}

	public String getSYS_ID() {return SYS_ID;}

	public void setSYS_ID(String SYS_ID) {this.SYS_ID = SYS_ID;}

}
