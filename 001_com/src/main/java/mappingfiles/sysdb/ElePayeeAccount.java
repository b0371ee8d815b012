/*
 * Holds one record of 33 values as a serializable bean: identifiers, codes, names, a year, level
 * and flag numbers, audit strings, and account and bank details, each with a plain getter and
 * setter. A caller builds it in one of three ways: through the all-fields constructor, through a
 * 13-value constructor that leaves the other fields unset, or empty and then filled by setters. No
 * method checks, trims or converts a value, so whatever is passed in is stored unchanged. toString
 * reports only CHR_ID, and equality stays Object identity because equals and hashCode are not
 * overridden.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ElePayeeAccount implements Serializable{
	private String CHR_ID;
	/**
	 * The int fields (SET_YEAR, LEVEL_NUM, IS_LEAF, ENABLED, ACCOUNT_TYPE) can never hold null and
	 * read as 0 when nothing set them, so 0 cannot be told apart from "not supplied".
	 */
	private int SET_YEAR;
	private String CHR_CODE;
	private String DISP_CODE;
	private String CHR_NAME;
	private int LEVEL_NUM;
	private int IS_LEAF;
	private int ENABLED;
	private String CREATE_DATE;
	private String CREATE_USER;
	private String LATEST_OP_DATE;
	/**
	 * IS_DELETED is a BigDecimal, so unlike the int flags it reads as null when unset. Compare it
	 * with compareTo rather than equals, because new BigDecimal("1").equals(new BigDecimal("1.0"))
	 * is false while compareTo gives 0.
	 */
	private BigDecimal IS_DELETED;
	private String LATEST_OP_USER;
	private String LAST_VER;
	/**
	 * The five CHR_CODEn and five CHR_IDn fields are independent values; nothing in this class
	 * ties them to CHR_CODE, CHR_ID or each other.
	 */
	private String CHR_CODE1;
	private String CHR_CODE2;
	private String CHR_CODE3;
	private String CHR_CODE4;
	private String CHR_CODE5;
	private String RG_CODE;
	private String ACCOUNT_NO;
	private String ACCOUNT_NAME;
	private String PAYEE_NAME;
	private String BANK_CODE;
	private String BANK_NAME;
	private int ACCOUNT_TYPE;
	private String OWNER_CODE;
	private String PARENT_ID;
	private String CHR_ID1;
	private String CHR_ID2;
	private String CHR_ID3;
	private String CHR_ID4;
	private String CHR_ID5;
	/**
	 * Each parameter has exactly its field's name, so every assignment needs "this."; without it
	 * the parameter would be assigned to itself and the field would keep its default. Arguments
	 * follow field order, and many neighbours share a type (for example CHR_CODE and DISP_CODE,
	 * both String), so swapping two of them still compiles and silently stores values in the wrong
	 * fields.
	 */
	public ElePayeeAccount(String CHR_ID, int SET_YEAR, String CHR_CODE, String DISP_CODE, String CHR_NAME, int LEVEL_NUM,
			int IS_LEAF, int ENABLED, String CREATE_DATE, String CREATE_USER, String LATEST_OP_DATE,
			BigDecimal IS_DELETED, String LATEST_OP_USER, String LAST_VER, String CHR_CODE1, String CHR_CODE2,
			String CHR_CODE3, String CHR_CODE4, String CHR_CODE5, String RG_CODE, String ACCOUNT_NO,
			String ACCOUNT_NAME, String PAYEE_NAME, String BANK_CODE, String BANK_NAME, int ACCOUNT_TYPE,
			String OWNER_CODE, String PARENT_ID, String CHR_ID1, String CHR_ID2,
			String CHR_ID3, String CHR_ID4, String CHR_ID5) {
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
		this.ACCOUNT_NO = ACCOUNT_NO;
		this.ACCOUNT_NAME = ACCOUNT_NAME;
		this.PAYEE_NAME = PAYEE_NAME;
		this.BANK_CODE = BANK_CODE;
		this.BANK_NAME = BANK_NAME;
		this.ACCOUNT_TYPE = ACCOUNT_TYPE;
		this.OWNER_CODE = OWNER_CODE;
		this.PARENT_ID = PARENT_ID;
		this.CHR_ID1 = CHR_ID1;
		this.CHR_ID2 = CHR_ID2;
		this.CHR_ID3 = CHR_ID3;
		this.CHR_ID4 = CHR_ID4;
		this.CHR_ID5 = CHR_ID5;
	}

	/**
	 * Leaves every reference field null and every int field 0 until setters fill them.
	 */
	public ElePayeeAccount() {
		
	}
	
	/**
	 * Sets only these 13 fields. CHR_CODE, CREATE_DATE, CREATE_USER, LATEST_OP_USER, LAST_VER,
	 * ACCOUNT_NAME, PAYEE_NAME, BANK_CODE, OWNER_CODE, PARENT_ID and all ten CHR_CODEn/CHR_IDn
	 * fields stay null. The parameters differ from the fields only by a lower-case first letter,
	 * so the bare names on the left are the fields; renaming a parameter to match its field
	 * exactly would turn its line into a self-assignment.
	 */
	public ElePayeeAccount(String cHR_ID, int sET_YEAR, String dISP_CODE, String cHR_NAME, int lEVEL_NUM, int iS_LEAF,
			int eNABLED, String lATEST_OP_DATE, BigDecimal iS_DELETED, String rG_CODE, String aCCOUNT_NO,
			String bANK_NAME, int aCCOUNT_TYPE) {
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
		RG_CODE = rG_CODE;
		ACCOUNT_NO = aCCOUNT_NO;
		BANK_NAME = bANK_NAME;
		ACCOUNT_TYPE = aCCOUNT_TYPE;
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
	 * Returns null when neither a constructor argument nor the setter supplied a value.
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

	public String getACCOUNT_NO() {
		return ACCOUNT_NO;
	}

	public void setACCOUNT_NO(String aCCOUNT_NO) {
		ACCOUNT_NO = aCCOUNT_NO;
	}

	public String getACCOUNT_NAME() {
		return ACCOUNT_NAME;
	}

	public void setACCOUNT_NAME(String aCCOUNT_NAME) {
		ACCOUNT_NAME = aCCOUNT_NAME;
	}

	public String getPAYEE_NAME() {
		return PAYEE_NAME;
	}

	public void setPAYEE_NAME(String pAYEE_NAME) {
		PAYEE_NAME = pAYEE_NAME;
	}

	public String getBANK_CODE() {
		return BANK_CODE;
	}

	public void setBANK_CODE(String bANK_CODE) {
		BANK_CODE = bANK_CODE;
	}

	public String getBANK_NAME() {
		return BANK_NAME;
	}

	public void setBANK_NAME(String bANK_NAME) {
		BANK_NAME = bANK_NAME;
	}

	public int getACCOUNT_TYPE() {
		return ACCOUNT_TYPE;
	}

	public void setACCOUNT_TYPE(int aCCOUNT_TYPE) {
		ACCOUNT_TYPE = aCCOUNT_TYPE;
	}

	public String getOWNER_CODE() {
		return OWNER_CODE;
	}

	public void setOWNER_CODE(String oWNER_CODE) {
		OWNER_CODE = oWNER_CODE;
	}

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
	 * Only CHR_ID goes into the text, so two objects with the same CHR_ID but different account or
	 * bank data print identically. A null CHR_ID prints as ToStringBuilder's null marker rather
	 * than throwing.
	 */
	public String toString() {
		return new ToStringBuilder(this)
				.append("CHR_ID", getCHR_ID())
				.toString();
	}
}
