/*
 * A serializable holder of 26 fields that are mirrored by getters and setters. It has the same
 * shape as EleBudgetItemSummary except that it has no OWNER_CODE field, so its full constructor
 * takes 26 arguments instead of 27. An instance is built through the full constructor, the
 * nine-argument constructor, or the no-argument constructor plus setters. No method validates or
 * derives values, and toString exposes only CHR_ID.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Every field is a String, an int or a BigDecimal, so an instance can be serialized as a whole.
 */
public class EleBudgetKind  implements Serializable{

	 private String CHR_ID;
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
	  * Unlike the int flags beside it, this field is a BigDecimal. An unset value is therefore
	  * null rather than 0.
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
	 * The arguments are positional, and long runs of them are Strings. Because there is no
	 * OWNER_CODE, the argument after RG_CODE is PARENT_ID. Code that adapts a call written for
	 * EleBudgetItemSummary must drop one argument, or every later value moves one field along.
	 */
	public EleBudgetKind(String cHR_ID, int sET_YEAR, String cHR_CODE,
			String dISP_CODE, String cHR_NAME, int lEVEL_NUM, int iS_LEAF,
			int eNABLED, String cREATE_DATE, String cREATE_USER,
			String lATEST_OP_DATE, BigDecimal iS_DELETED,
			String lATEST_OP_USER, String lAST_VER, String cHR_CODE1,
			String cHR_CODE2, String cHR_CODE3, String cHR_CODE4,
			String cHR_CODE5, String rG_CODE, String pARENT_ID, String cHR_ID1,
			String cHR_ID2, String cHR_ID3, String cHR_ID4, String cHR_ID5) {
		// The bare field names work here because each parameter differs from its field in the case
		// of its first letter, for example cHR_ID versus CHR_ID. If a parameter were renamed to
		// match its field exactly, the assignment would need this. or it would only assign the
		// parameter to itself.
		CHR_ID = cHR_ID;
		SET_YEAR = sET_YEAR;
		CHR_CODE = cHR_CODE;
		DISP_CODE = dISP_CODE;
		CHR_NAME = cHR_NAME;
		LEVEL_NUM = lEVEL_NUM;
		IS_LEAF = iS_LEAF;
		ENABLED = eNABLED;
		CREATE_DATE = cREATE_DATE;
		CREATE_USER = cREATE_USER;
		LATEST_OP_DATE = lATEST_OP_DATE;
		IS_DELETED = iS_DELETED;
		LATEST_OP_USER = lATEST_OP_USER;
		LAST_VER = lAST_VER;
		CHR_CODE1 = cHR_CODE1;
		CHR_CODE2 = cHR_CODE2;
		CHR_CODE3 = cHR_CODE3;
		CHR_CODE4 = cHR_CODE4;
		CHR_CODE5 = cHR_CODE5;
		RG_CODE = rG_CODE;
		PARENT_ID = pARENT_ID;
		CHR_ID1 = cHR_ID1;
		CHR_ID2 = cHR_ID2;
		CHR_ID3 = cHR_ID3;
		CHR_ID4 = cHR_ID4;
		CHR_ID5 = cHR_ID5;
	}
	
	/**
	 * All String fields and IS_DELETED start as null and all int fields as 0 until the setters are
	 * called.
	 */
	public EleBudgetKind(){
		
	}
	
	

	/**
	 * Only nine fields are assigned, so the remaining 17, including CHR_CODE, RG_CODE and
	 * PARENT_ID, stay null.
	 */
	public EleBudgetKind(String cHR_ID, int sET_YEAR, String dISP_CODE,
			String cHR_NAME, int lEVEL_NUM, int iS_LEAF, int eNABLED,
			String lATEST_OP_DATE, BigDecimal iS_DELETED) {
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
		return this.CHR_ID;
	}

	/**
	 * Each setter stores its argument unchanged, null included, and the paired getter returns that
	 * same reference.
	 */
	public void setCHR_ID(String cHR_ID) {
		this.CHR_ID = cHR_ID;
	}

	public int getSET_YEAR() {
		return this.SET_YEAR;
	}

	public void setSET_YEAR(int sET_YEAR) {
		this.SET_YEAR = sET_YEAR;
	}

	public String getCHR_CODE() {
		return this.CHR_CODE;
	}

	public void setCHR_CODE(String cHR_CODE) {
		this.CHR_CODE = cHR_CODE;
	}

	public String getDISP_CODE() {
		return this.DISP_CODE;
	}

	public void setDISP_CODE(String dISP_CODE) {
		this.DISP_CODE = dISP_CODE;
	}

	public String getCHR_NAME() {
		return this.CHR_NAME;
	}

	public void setCHR_NAME(String cHR_NAME) {
		this.CHR_NAME = cHR_NAME;
	}

	public int getLEVEL_NUM() {
		return this.LEVEL_NUM;
	}

	public void setLEVEL_NUM(int lEVEL_NUM) {
		this.LEVEL_NUM = lEVEL_NUM;
	}


	public int getIS_LEAF() {
		return this.IS_LEAF;
	}

	public void setIS_LEAF(int iS_LEAF) {
		this.IS_LEAF = iS_LEAF;
	}

	public int getENABLED() {
		return this.ENABLED;
	}

	public void setENABLED(int eNABLED) {
		this.ENABLED = eNABLED;
	}

	public String getCREATE_DATE() {
		return this.CREATE_DATE;
	}

	public void setCREATE_DATE(String cREATE_DATE) {
		this.CREATE_DATE = cREATE_DATE;
	}

	public String getCREATE_USER() {
		return this.CREATE_USER;
	}

	public void setCREATE_USER(String cREATE_USER) {
		this.CREATE_USER = cREATE_USER;
	}

	public String getLATEST_OP_DATE() {
		return this.LATEST_OP_DATE;
	}

	public void setLATEST_OP_DATE(String lATEST_OP_DATE) {
		this.LATEST_OP_DATE = lATEST_OP_DATE;
	}

	public BigDecimal getIS_DELETED() {
		return this.IS_DELETED;
	}

	public void setIS_DELETED(BigDecimal iS_DELETED) {
		this.IS_DELETED = iS_DELETED;
	}

	public String getLATEST_OP_USER() {
		return this.LATEST_OP_USER;
	}

	public void setLATEST_OP_USER(String lATEST_OP_USER) {
		this.LATEST_OP_USER = lATEST_OP_USER;
	}

	public String getLAST_VER() {
		return this.LAST_VER;
	}

	public void setLAST_VER(String lAST_VER) {
		this.LAST_VER = lAST_VER;
	}

	public String getCHR_CODE1() {
		return this.CHR_CODE1;
	}

	public void setCHR_CODE1(String cHR_CODE1) {
		this.CHR_CODE1 = cHR_CODE1;
	}

	public String getCHR_CODE2() {
		return this.CHR_CODE2;
	}

	public void setCHR_CODE2(String cHR_CODE2) {
		this.CHR_CODE2 = cHR_CODE2;
	}

	public String getCHR_CODE3() {
		return this.CHR_CODE3;
	}

	public void setCHR_CODE3(String cHR_CODE3) {
		this.CHR_CODE3 = cHR_CODE3;
	}

	public String getCHR_CODE4() {
		return this.CHR_CODE4;
	}

	public void setCHR_CODE4(String cHR_CODE4) {
		this.CHR_CODE4 = cHR_CODE4;
	}

	public String getCHR_CODE5() {
		return this.CHR_CODE5;
	}

	public void setCHR_CODE5(String cHR_CODE5) {
		this.CHR_CODE5 = cHR_CODE5;
	}

	public String getRG_CODE() {
		return this.RG_CODE;
	}

	public void setRG_CODE(String rG_CODE) {
		this.RG_CODE = rG_CODE;
	}

	public String getPARENT_ID() {
		return this.PARENT_ID;
	}

	public void setPARENT_ID(String pARENT_ID) {
		this.PARENT_ID = pARENT_ID;
	}

	public String getCHR_ID1() {
		return this.CHR_ID1;
	}

	public void setCHR_ID1(String cHR_ID1) {
		this.CHR_ID1 = cHR_ID1;
	}

	public String getCHR_ID2() {
		return this.CHR_ID2;
	}

	public void setCHR_ID2(String cHR_ID2) {
		this.CHR_ID2 = cHR_ID2;
	}

	public String getCHR_ID3() {
		return this.CHR_ID3;
	}

	public void setCHR_ID3(String cHR_ID3) {
		this.CHR_ID3 = cHR_ID3;
	}

	public String getCHR_ID4() {
		return this.CHR_ID4;
	}

	public void setCHR_ID4(String cHR_ID4) {
		this.CHR_ID4 = cHR_ID4;
	}

	public String getCHR_ID5() {
		return this.CHR_ID5;
	}

	public void setCHR_ID5(String cHR_ID5) {
		this.CHR_ID5 = cHR_ID5;
	}
	
	
	/**
	 * The builder reads the id through getCHR_ID, so an id of K1 yields
	 * mappingfiles.sysdb.EleBudgetKind@ followed by the hash code and then [CHR_ID=K1]. A null id
	 * is shown as <null>.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("CHR_ID", getCHR_ID())
				.toString();
	}

}
