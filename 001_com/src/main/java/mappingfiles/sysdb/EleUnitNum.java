/*
 * Carries one element row as a serializable bean. It has the same twenty-six upper-case column
 * fields and the same three constructors as its sibling type, but its full constructor takes
 * PARENT_ID before RG_CODE. Every accessor is a direct read or write of one field with no
 * validation. Instances hold no shared state, and the only output beyond the accessors is a
 * toString that names CHR_ID.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Serialization writes every field, since all of them are String, int or BigDecimal. Equality
 * stays identity-based because equals and hashCode are inherited from Object.
 */
public class EleUnitNum implements Serializable{
	private String CHR_ID;
	/**
	 * The int fields default to 0 when not given, so 0 from getSET_YEAR or getENABLED may mean
	 * "never set" as well as a real zero.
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
	 * Nullable, unlike the int flags. It is null after the no-argument constructor or when null is
	 * passed in. Compare with compareTo, because equals separates 0 from 0.00.
	 */
	private BigDecimal IS_DELETED;
	private String LATEST_OP_USER;
	private String LAST_VER;
	private String CHR_CODE1;
	private String CHR_CODE2;
	private String CHR_CODE3;
	private String CHR_CODE4;
	private String CHR_CODE5;
	private String PARENT_ID;
	private String RG_CODE;
	private String CHR_ID1;
	private String CHR_ID2;
	private String CHR_ID3;
	private String CHR_ID4;
	private String CHR_ID5;
	
	/**
	 * Order is positional and differs from the sibling bean: PARENT_ID comes before RG_CODE here.
	 * Swapping the two Strings compiles silently and stores each value in the wrong field.
	 */
	public EleUnitNum(String CHR_ID, int SET_YEAR, String CHR_CODE, String DISP_CODE, String CHR_NAME,
			int LEVEL_NUM, int IS_LEAF, int ENABLED, String CREATE_DATE,
			String CREATE_USER, String LATEST_OP_DATE, BigDecimal IS_DELETED,
			String LATEST_OP_USER, String LAST_VER, String CHR_CODE1, String CHR_CODE2,
			String CHR_CODE3, String CHR_CODE4, String CHR_CODE5,String PARENT_ID,
			String RG_CODE,String CHR_ID1, String CHR_ID2, String CHR_ID3, 
			String CHR_ID4, String CHR_ID5) {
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
		this.PARENT_ID = PARENT_ID;
		this.RG_CODE = RG_CODE;
		this.CHR_ID1 = CHR_ID1;
		this.CHR_ID2 = CHR_ID2;
		this.CHR_ID3 = CHR_ID3;
		this.CHR_ID4 = CHR_ID4;
		this.CHR_ID5 = CHR_ID5;
	}

	/**
	 * Leaves all references null and all ints 0. The caller fills fields through setters before
	 * use.
	 */
	public EleUnitNum() {
		super();
	}
	
	/**
	 * A lighter form that leaves CHR_CODE, the create and last-operation user fields, LAST_VER,
	 * PARENT_ID, RG_CODE and all numbered code and id fields null.
	 */
	public EleUnitNum(String CHR_ID, int SET_YEAR, String DISP_CODE, String CHR_NAME,
			int LEVEL_NUM, int IS_LEAF, int ENABLED,String LATEST_OP_DATE, BigDecimal IS_DELETED) {
		super();
		this.CHR_ID = CHR_ID;
		this.SET_YEAR = SET_YEAR;
		this.DISP_CODE = DISP_CODE;
		this.CHR_NAME = CHR_NAME;
		this.LEVEL_NUM = LEVEL_NUM;
		this.IS_LEAF = IS_LEAF;
		this.ENABLED = ENABLED;
		this.LATEST_OP_DATE = LATEST_OP_DATE;
		this.IS_DELETED = IS_DELETED;
	}
	
	/**
	 * Returns the field as stored. No copy is needed because String is immutable.
	 */
	public String getCHR_ID() {
		return CHR_ID;
	}
	/**
	 * Parameter names are mangled forms of the column names, but each one still assigns the
	 * matching field.
	 */
	public void setCHR_ID(String cHRID) {
		this.CHR_ID = cHRID;
	}
	public int getSET_YEAR() {
		return SET_YEAR;
	}
	public void setSET_YEAR(int sETYEAR) {
		this.SET_YEAR = sETYEAR;
	}
	public String getCHR_CODE() {
		return CHR_CODE;
	}
	public void setCHR_CODE(String cHRCODE) {
		this.CHR_CODE = cHRCODE;
	}
	public String getDISP_CODE() {
		return DISP_CODE;
	}
	public void setDISP_CODE(String dISPCODE) {
		this.DISP_CODE = dISPCODE;
	}
	public String getCHR_NAME() {
		return CHR_NAME;
	}
	public void setCHR_NAME(String cHRNAME) {
		this.CHR_NAME = cHRNAME;
	}
	public int getLEVEL_NUM() {
		return LEVEL_NUM;
	}
	public void setLEVEL_NUM(int lEVELNUM) {
		this.LEVEL_NUM = lEVELNUM;
	}
	public int getIS_LEAF() {
		return IS_LEAF;
	}
	public void setIS_LEAF(int iSLEAF) {
		this.IS_LEAF = iSLEAF;
	}
	public int getENABLED() {
		return ENABLED;
	}
	public void setENABLED(int eNABLED) {
		this.ENABLED = eNABLED;
	}
	public String getCREATE_DATE() {
		return CREATE_DATE;
	}
	public void setCREATE_DATE(String cREATEDATE) {
		this.CREATE_DATE = cREATEDATE;
	}
	public String getCREATE_USER() {
		return CREATE_USER;
	}
	public void setCREATE_USER(String cREATEUSER) {
		this.CREATE_USER = cREATEUSER;
	}
	public String getLATEST_OP_DATE() {
		return LATEST_OP_DATE;
	}
	public void setLATEST_OP_DATE(String lATESTOPDATE) {
		this.LATEST_OP_DATE = lATESTOPDATE;
	}
	public BigDecimal getIS_DELETED() {
		return IS_DELETED;
	}
	public void setIS_DELETED(BigDecimal iSDELETED) {
		this.IS_DELETED = iSDELETED;
	}
	public String getLATEST_OP_USER() {
		return LATEST_OP_USER;
	}
	public void setLATEST_OP_USER(String lATESTOPUSER) {
		this.LATEST_OP_USER = lATESTOPUSER;
	}
	public String getLAST_VER() {
		return LAST_VER;
	}
	public void setLAST_VER(String lASTVER) {
		this.LAST_VER = lASTVER;
	}
	public String getCHR_CODE1() {
		return CHR_CODE1;
	}
	public void setCHR_CODE1(String cHRCODE1) {
		this.CHR_CODE1 = cHRCODE1;
	}
	public String getCHR_CODE2() {
		return CHR_CODE2;
	}
	public void setCHR_CODE2(String cHRCODE2) {
		this.CHR_CODE2 = cHRCODE2;
	}
	public String getCHR_CODE3() {
		return CHR_CODE3;
	}
	public void setCHR_CODE3(String cHRCODE3) {
		this.CHR_CODE3 = cHRCODE3;
	}
	public String getCHR_CODE4() {
		return CHR_CODE4;
	}
	public void setCHR_CODE4(String cHRCODE4) {
		this.CHR_CODE4 = cHRCODE4;
	}
	public String getCHR_CODE5() {
		return CHR_CODE5;
	}
	public void setCHR_CODE5(String cHRCODE5) {
		this.CHR_CODE5 = cHRCODE5;
	}
	public String getPARENT_ID() {
		return PARENT_ID;
	}
	public void setPARENT_ID(String pARENTID) {
		this.PARENT_ID = pARENTID;
	}
	public String getRG_CODE() {
		return RG_CODE;
	}
	public void setRG_CODE(String rGCODE) {
		this.RG_CODE = rGCODE;
	}

	public String getCHR_ID1() {
		return CHR_ID1;
	}
	public void setCHR_ID1(String cHRID1) {
		this.CHR_ID1 = cHRID1;
	}
	public String getCHR_ID2() {
		return CHR_ID2;
	}
	public void setCHR_ID2(String cHRID2) {
		this.CHR_ID2 = cHRID2;
	}
	public String getCHR_ID3() {
		return CHR_ID3;
	}
	public void setCHR_ID3(String cHRID3) {
		this.CHR_ID3 = cHRID3;
	}
	public String getCHR_ID4() {
		return CHR_ID4;
	}
	public void setCHR_ID4(String cHRID4) {
		this.CHR_ID4 = cHRID4;
	}
	public String getCHR_ID5() {
		return CHR_ID5;
	}
	public void setCHR_ID5(String cHRID5) {
		this.CHR_ID5 = cHRID5;
	}
	
	/**
	 * The default ToStringBuilder style prints the class name, an identity hash and only CHR_ID,
	 * for example EleUnitNum@5c3d[CHR_ID=null] before anything is set.
	 */
	public String toString() {
        return new ToStringBuilder(this)
            .append("CHR_ID", getCHR_ID())
            .toString();
    }
	
	
}
