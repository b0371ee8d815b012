/*
 * Holds one record of fields (an ID, a year, codes, a name, a level, flag ints, audit strings,
 * five numbered code and ID pairs, a parent ID) as a serializable bean with no behaviour beyond
 * storing and returning values. Callers either pass all thirty values to the full constructor,
 * pass nine of them to the short constructor, or start empty and fill fields through the setters.
 * No setter validates or changes its argument. toString reports only CHR_ID.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Model class for ELE_ACCOUNTANT_SUBJECT 
 * @File: EleAccountantSubject.java
 */
public class EleAccountantSubject      implements Serializable
{
	//ID
	private String CHR_ID;	  
	/**
	 * SET_YEAR is a primitive int, so it reads 0 when never assigned and cannot hold null.
	 */
	private int SET_YEAR;
	
	private String CHR_CODE ;
	private String DISP_CODE ;	
	private String CHR_NAME ;
	/**
	 * LEVEL_NUM, IS_LEAF and ENABLED are primitive ints, so they also default to 0 when the
	 * no-argument constructor is used.
	 */
	private int LEVEL_NUM ;
	private int IS_LEAF ;
	private int ENABLED ;
	
	private String CREATE_DATE ;
	private String CREATE_USER ;
	private String LATEST_OP_DATE ;
	/**
	 * IS_DELETED is a BigDecimal reference and stays null unless a constructor or setter assigns
	 * it.
	 */
	private BigDecimal IS_DELETED ;
	private String LATEST_OP_USER ;
	private String LAST_VER ;
	private String CHR_CODE1 ;
	
	private String CHR_CODE2 ;
	private String CHR_CODE3 ;
	private String CHR_CODE4 ;
	private String CHR_CODE5 ;
	private String RG_CODE ;
	/**
	 * IS_DEBIT and SUBJECT_TYPE are boxed Integers and may be null; unboxing a null one into an
	 * int throws NullPointerException.
	 */
	private Integer IS_DEBIT ;
	
	private Integer SUBJECT_TYPE ;
	private String SET_TYPE ;
	private String PARENT_ID ;
	private String CHR_ID1 ;
	private String CHR_ID2 ;
	private String CHR_ID3 ;
	private String CHR_ID4 ;
	private String CHR_ID5 ;
	private String ST_CODE ;
	
	
	
	
	/**
	 * 构造函数
	 */
	public  EleAccountantSubject(String CHR_ID, int SET_YEAR, String CHR_CODE,
			String DISP_CODE, String CHR_NAME, int LEVEL_NUM, int IS_LEAF,
			int ENABLED, String CREATE_DATE, String CREATE_USER,
			String LATEST_OP_DATE, BigDecimal IS_DELETED, String LATEST_OP_USER,
			String LAST_VER, String CHR_CODE1, String CHR_CODE2,
			String CHR_CODE3, String CHR_CODE4, String CHR_CODE5,
			String RG_CODE, Integer IS_DEBIT, Integer SUBJECT_TYPE,
			String SET_TYPE, String PARENT_ID, String CHR_ID1, String CHR_ID2,
			String CHR_ID3, String CHR_ID4, String CHR_ID5, String ST_CODE
			) {
		// Copies each of the thirty parameters into the field of the same name, in declaration
		// order. Many String parameters sit next to each other, so swapping two arguments still
		// compiles and silently stores a value in the wrong field.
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
		this.IS_DEBIT = IS_DEBIT;	
		this.SUBJECT_TYPE = SUBJECT_TYPE;
		this.SET_TYPE = SET_TYPE;
		this.PARENT_ID = PARENT_ID;
		this.CHR_ID1 = CHR_ID1;	
		this.CHR_ID2 = CHR_ID2;	
		this.CHR_ID3 = CHR_ID3;	
		this.CHR_ID4 = CHR_ID4;	
		this.CHR_ID5 = CHR_ID5;
		this.ST_CODE = ST_CODE;
	}
	
    /**
     * Leaves every reference field null and every int field 0, so callers that use it must fill
     * values through the setters.
     */
    public EleAccountantSubject()
    {
    }
    
    /**
	 * 构造函数
	 * @param CHR_ID
	 * @param SET_YEAR
	 * @param DISP_CODE
	 * @param CHR_NAME
	 * @param LEVEL_NUM
	 * @param IS_LEAF
	 * @param ENABLED
	 * @param LATEST_OP_DATE
	 * @param IS_DELETED
	 */
     public EleAccountantSubject(String CHR_ID, int SET_YEAR, String DISP_CODE,
			String CHR_NAME, int LEVEL_NUM, int IS_LEAF, int ENABLED,
			String LATEST_OP_DATE, BigDecimal IS_DELETED) {
		
		// Only these nine fields are set. CHR_CODE, the audit user fields, the numbered code and
		// ID fields, PARENT_ID, ST_CODE and the other references stay null. Its third argument is
		// DISP_CODE, while the full constructor's third is CHR_CODE, so a call written for one
		// overload does not carry over to the other.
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
	 * Each getter returns the stored reference or value as it is, and each setter overwrites its
	 * field without checks, so null is accepted for every non-primitive field.
	 */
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
	 * Returns null when IS_DELETED was never set, for example after the no-argument constructor.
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
	 * Can return null; a caller that compares the result to an int by unboxing it must check for
	 * null first.
	 */
	public Integer getIS_DEBIT() {
		return IS_DEBIT;
	}

	public void setIS_DEBIT(Integer iS_DEBIT) {
		IS_DEBIT = iS_DEBIT;
	}

	public Integer getSUBJECT_TYPE() {
		return SUBJECT_TYPE;
	}

	public void setSUBJECT_TYPE(Integer sUBJECT_TYPE) {
		SUBJECT_TYPE = sUBJECT_TYPE;
	}

	public String getSET_TYPE() {
		return SET_TYPE;
	}

	public void setSET_TYPE(String sET_TYPE) {
		SET_TYPE = sET_TYPE;
	}

	/**
	 * PARENT_ID is only stored here. Nothing in this class checks that it refers to another
	 * record's CHR_ID.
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
	 * ST_CODE is set only by the full constructor or this setter; the short constructor leaves it
	 * null.
	 */
	public String getST_CODE() {
		return ST_CODE;
	}

	public void setST_CODE(String sT_CODE) {
		ST_CODE = sT_CODE;
	}

	
	/**
	 * Uses ToStringBuilder's default style with one entry, giving output such as
	 * EleAccountantSubject@1b6d3586[CHR_ID=A01]. No other field appears, so two objects that share
	 * a CHR_ID print the same text even when their other fields differ.
	 */
	public String toString() {
		return new ToStringBuilder(this)
		.append("CHR_ID",getCHR_ID())
		.toString();
	}
	
   
}
