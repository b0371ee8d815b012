/*
 * Holds one record of 26 values as a serializable bean: identifiers, codes, a name, a year, level
 * and flag numbers, audit strings and a parent reference, each with a plain getter and setter. A
 * caller builds it through the all-fields constructor, through a 9-value constructor that leaves
 * the rest unset, or empty and then filled by setters. Values are stored exactly as passed, with
 * no validation. toString shows only CHR_ID, and equality is Object identity since equals and
 * hashCode are not overridden.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ElePayoffKind implements Serializable{
	private String CHR_ID;
	private int SET_YEAR;
	private String CHR_CODE;
	private String DISP_CODE;
	private String CHR_NAME;
	private int LEVEL_NUM;
	/**
	 * IS_LEAF and ENABLED, like the other int fields, default to 0 and cannot be null, whereas
	 * IS_DELETED below is a BigDecimal and defaults to null.
	 */
	private int IS_LEAF;
	private int ENABLED;
	private String CREATE_DATE;
	private String CREATE_USER;
	private String LATEST_OP_DATE;
	/**
	 * Compare with compareTo, not equals: BigDecimal equals also compares scale, so 1 and 1.0 are
	 * unequal under equals but give 0 from compareTo.
	 */
	private BigDecimal IS_DELETED;
	private String LATEST_OP_USER;
	private String LAST_VER;
	private String CHR_CODE1;
	private String CHR_CODE2;
	private String CHR_CODE3;
	private String CHR_CODE4;
	private String CHR_CODE5;
	private String RG_CODE;
	private String PARENT_ID;
	private String CHR_ID1;
	private String CHR_ID2;
	private String CHR_ID3;
	private String CHR_ID4;
	private String CHR_ID5;
	/**
	 * Parameters share the field names exactly, which is why each assignment uses "this.";
	 * dropping it would leave that field at null or 0. Argument order mirrors field order, and
	 * adjacent Strings such as CHR_CODE1 to CHR_CODE5 can be swapped without a compile error.
	 */
	public ElePayoffKind(String CHR_ID, int SET_YEAR, String CHR_CODE, String DISP_CODE, String CHR_NAME,
			int LEVEL_NUM, int IS_LEAF, int ENABLED, String CREATE_DATE, String CREATE_USER, String LATEST_OP_DATE,
			BigDecimal IS_DELETED, String LATEST_OP_USER, String LAST_VER, String CHR_CODE1, String CHR_CODE2,
			String CHR_CODE3, String CHR_CODE4, String CHR_CODE5, String RG_CODE, String PARENT_ID, String CHR_ID1,
			String CHR_ID2, String CHR_ID3, String CHR_ID4, String CHR_ID5) {
		super();
		this.CHR_ID = CHR_ID;
		this.SET_YEAR = SET_YEAR;
		this.CHR_CODE = CHR_CODE;
		this.DISP_CODE = DISP_CODE;
		this.CHR_NAME = CHR_NAME;
		this.LEVEL_NUM = LEVEL_NUM;
		this.IS_LEAF = IS_LEAF;
		this.ENABLED = ENABLED;
		this.CREATE_DATE = CREATE_DATE;
		this.CREATE_USER = CREATE_USER;
		this.LATEST_OP_DATE = LATEST_OP_DATE;
		this.IS_DELETED = IS_DELETED;
		this.LATEST_OP_USER = LATEST_OP_USER;
		this.LAST_VER = LAST_VER;
		this.CHR_CODE1 = CHR_CODE1;
		this.CHR_CODE2 = CHR_CODE2;
		this.CHR_CODE3 = CHR_CODE3;
		this.CHR_CODE4 = CHR_CODE4;
		this.CHR_CODE5 = CHR_CODE5;
		this.RG_CODE = RG_CODE;
		this.PARENT_ID = PARENT_ID;
		this.CHR_ID1 = CHR_ID1;
		this.CHR_ID2 = CHR_ID2;
		this.CHR_ID3 = CHR_ID3;
		this.CHR_ID4 = CHR_ID4;
		this.CHR_ID5 = CHR_ID5;
	}

	/**
	 * All reference fields start null and all int fields start 0.
	 */
	public ElePayoffKind() {
	}

	/**
	 * Fills nine fields only; RG_CODE, PARENT_ID, CHR_CODE, CREATE_DATE, CREATE_USER,
	 * LATEST_OP_USER, LAST_VER and the ten CHR_CODEn/CHR_IDn fields remain null. The parameter
	 * names start lower-case and so do not shadow the fields, which is why no "this." is needed
	 * here.
	 */
	public ElePayoffKind(String cHR_ID, int sET_YEAR, String dISP_CODE, String cHR_NAME, int lEVEL_NUM, int iS_LEAF,
			int eNABLED, String lATEST_OP_DATE, BigDecimal iS_DELETED) {
		super();
		CHR_ID = cHR_ID;
		SET_YEAR = sET_YEAR;
		DISP_CODE = dISP_CODE;
		CHR_NAME = cHR_NAME;
		LEVEL_NUM = lEVEL_NUM;
		IS_LEAF = iS_LEAF;
		ENABLED = eNABLED;
		LATEST_OP_DATE = lATEST_OP_DATE;
		IS_DELETED = iS_DELETED;
	}


	public String getCHR_ID() {
		return CHR_ID;
	}

	public void setCHR_ID(String cHR_ID) {
		CHR_ID = cHR_ID;
	}

	public int getSET_YEAR() {
		return SET_YEAR;
	}

	public void setSET_YEAR(int sET_YEAR) {
		SET_YEAR = sET_YEAR;
	}

	public String getCHR_CODE() {
		return CHR_CODE;
	}

	public void setCHR_CODE(String cHR_CODE) {
		CHR_CODE = cHR_CODE;
	}

	public String getDISP_CODE() {
		return DISP_CODE;
	}

	public void setDISP_CODE(String dISP_CODE) {
		DISP_CODE = dISP_CODE;
	}

	public String getCHR_NAME() {
		return CHR_NAME;
	}

	public void setCHR_NAME(String cHR_NAME) {
		CHR_NAME = cHR_NAME;
	}

	public int getLEVEL_NUM() {
		return LEVEL_NUM;
	}

	public void setLEVEL_NUM(int lEVEL_NUM) {
		LEVEL_NUM = lEVEL_NUM;
	}

	public int getIS_LEAF() {
		return IS_LEAF;
	}

	public void setIS_LEAF(int iS_LEAF) {
		IS_LEAF = iS_LEAF;
	}

	public int getENABLED() {
		return ENABLED;
	}

	public void setENABLED(int eNABLED) {
		ENABLED = eNABLED;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}

	public String getCREATE_USER() {
		return CREATE_USER;
	}

	public void setCREATE_USER(String cREATE_USER) {
		CREATE_USER = cREATE_USER;
	}

	public String getLATEST_OP_DATE() {
		return LATEST_OP_DATE;
	}

	public void setLATEST_OP_DATE(String lATEST_OP_DATE) {
		LATEST_OP_DATE = lATEST_OP_DATE;
	}

	/**
	 * May return null when the value was never supplied.
	 */
	public BigDecimal getIS_DELETED() {
		return IS_DELETED;
	}

	public void setIS_DELETED(BigDecimal iS_DELETED) {
		IS_DELETED = iS_DELETED;
	}

	public String getLATEST_OP_USER() {
		return LATEST_OP_USER;
	}

	public void setLATEST_OP_USER(String lATEST_OP_USER) {
		LATEST_OP_USER = lATEST_OP_USER;
	}

	public String getLAST_VER() {
		return LAST_VER;
	}

	public void setLAST_VER(String lAST_VER) {
		LAST_VER = lAST_VER;
	}

	public String getCHR_CODE1() {
		return CHR_CODE1;
	}

	public void setCHR_CODE1(String cHR_CODE1) {
		CHR_CODE1 = cHR_CODE1;
	}

	public String getCHR_CODE2() {
		return CHR_CODE2;
	}

	public void setCHR_CODE2(String cHR_CODE2) {
		CHR_CODE2 = cHR_CODE2;
	}

	public String getCHR_CODE3() {
		return CHR_CODE3;
	}

	public void setCHR_CODE3(String cHR_CODE3) {
		CHR_CODE3 = cHR_CODE3;
	}

	public String getCHR_CODE4() {
		return CHR_CODE4;
	}

	public void setCHR_CODE4(String cHR_CODE4) {
		CHR_CODE4 = cHR_CODE4;
	}

	public String getCHR_CODE5() {
		return CHR_CODE5;
	}

	public void setCHR_CODE5(String cHR_CODE5) {
		CHR_CODE5 = cHR_CODE5;
	}

	public String getRG_CODE() {
		return RG_CODE;
	}

	public void setRG_CODE(String rG_CODE) {
		RG_CODE = rG_CODE;
	}

	/**
	 * Returns null for objects built by the nine-value or empty constructor unless setPARENT_ID
	 * was called.
	 */
	public String getPARENT_ID() {
		return PARENT_ID;
	}

	public void setPARENT_ID(String pARENT_ID) {
		PARENT_ID = pARENT_ID;
	}

	public String getCHR_ID1() {
		return CHR_ID1;
	}

	public void setCHR_ID1(String cHR_ID1) {
		CHR_ID1 = cHR_ID1;
	}

	public String getCHR_ID2() {
		return CHR_ID2;
	}

	public void setCHR_ID2(String cHR_ID2) {
		CHR_ID2 = cHR_ID2;
	}

	public String getCHR_ID3() {
		return CHR_ID3;
	}

	public void setCHR_ID3(String cHR_ID3) {
		CHR_ID3 = cHR_ID3;
	}

	public String getCHR_ID4() {
		return CHR_ID4;
	}

	public void setCHR_ID4(String cHR_ID4) {
		CHR_ID4 = cHR_ID4;
	}

	public String getCHR_ID5() {
		return CHR_ID5;
	}

	public void setCHR_ID5(String cHR_ID5) {
		CHR_ID5 = cHR_ID5;
	}
	

	/**
	 * Prints only CHR_ID, so records that differ in every other field still produce the same text
	 * when their CHR_ID matches.
	 */
	public String toString() {
		return new ToStringBuilder(this)
				.append("CHR_ID", getCHR_ID())
				.toString();
	}


}
