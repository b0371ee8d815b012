/*
 * Maps one book set row, with its code, name, year, level and flag columns, as plain properties.
 * The Integer fields can hold null for a missing column. toString returns the name, so list and
 * combo box items show only the name.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 帐套 (ELE_BOOK_SET).
 */
public class EleBookSet implements Serializable {

	private String CHR_ID;
	/**
	 * The year is an Integer and can be null, unlike the String years in the rule DTOs.
	 */
	private Integer SET_YEAR;
	private String CHR_CODE;
	private String CHR_NAME;
	private Integer LEVEL_NUM;
	/**
	 * The flags are Integer objects and may be null, so unboxing them to int without a check
	 * throws NullPointerException.
	 */
	private Integer IS_LEAF;
	private Integer ENABLED;
	private Integer IS_DELETED;
	private String SET_TYPE;
	private String LAST_VER;

	public EleBookSet() {
	}

	public String getCHR_ID() {return CHR_ID;}

	public void setCHR_ID(String CHR_ID) {this.CHR_ID = CHR_ID;}

	public Integer getSET_YEAR() {return SET_YEAR;}

	public void setSET_YEAR(Integer SET_YEAR) {this.SET_YEAR = SET_YEAR;}

	public String getCHR_CODE() {return CHR_CODE;}

	public void setCHR_CODE(String CHR_CODE) {this.CHR_CODE = CHR_CODE;}

	public String getCHR_NAME() {return CHR_NAME;}

	public void setCHR_NAME(String CHR_NAME) {this.CHR_NAME = CHR_NAME;}

	public Integer getLEVEL_NUM() {return LEVEL_NUM;}

	public void setLEVEL_NUM(Integer LEVEL_NUM) {this.LEVEL_NUM = LEVEL_NUM;}

	public Integer getIS_LEAF() {return IS_LEAF;}

	public void setIS_LEAF(Integer IS_LEAF) {this.IS_LEAF = IS_LEAF;}

	public Integer getENABLED() {return ENABLED;}

	public void setENABLED(Integer ENABLED) {this.ENABLED = ENABLED;}

	public Integer getIS_DELETED() {return IS_DELETED;}

	public void setIS_DELETED(Integer IS_DELETED) {this.IS_DELETED = IS_DELETED;}

	public String getSET_TYPE() {return SET_TYPE;}

	public void setSET_TYPE(String SET_TYPE) {this.SET_TYPE = SET_TYPE;}

	public String getLAST_VER() {return LAST_VER;}

	public void setLAST_VER(String LAST_VER) {this.LAST_VER = LAST_VER;}

	/**
	 * Returns CHR_NAME as stored, so a book set with no name has a null display text.
	 */
	public String toString() {return CHR_NAME;}

}
