/*
 * Holds one record's values in private fields, each paired with a getter and a setter that store
 * and return the value unchanged. Records are built empty, with nine core fields, or with all
 * fields, and setters fill in the rest in any order. SET_YEAR, LEVEL_NUM, IS_LEAF and ENABLED are
 * primitive ints, so they read as 0 when never set. Equality stays Object identity, and toString
 * shows CHR_ID only.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class shape;
 * any field change alters it, and earlier serialized data then fails to read back.
 */
public class ElePlanAdjust	implements Serializable {
	
       
    /**
     * CHR_ID is the only field toString reports.
     */
    private String CHR_ID ;
    
    /**
     * SET_YEAR is a primitive int, so a record never given a year reads 0 rather than null, and
     * callers cannot tell an unset year from a stored 0.
     */
    private  int SET_YEAR ;
    
    private  String CHR_CODE;
    
    private  String DISP_CODE ;
    
    private  String CHR_NAME ;
    
    /**
     * LEVEL_NUM is an int here but a Long in ElePertype, so copying that value across unboxes it,
     * and a null Long throws NullPointerException.
     */
    private  int LEVEL_NUM ;
    
    private  int IS_LEAF ;
    
    private  int ENABLED ;
    
    private  String CREATE_DATE ;
    
    private  String CREATE_USER ;
    
    private  String LATEST_OP_DATE ;
    
    /**
     * BigDecimal.equals is scale-sensitive (1 versus 1.0 are unequal), so compareTo is the test
     * that ignores scale.
     */
    private  BigDecimal IS_DELETED ;
    
    private  String LATEST_OP_USER ;
    
    private  String LAST_VER ;
    
    private  String CHR_CODE1 ;
    
    private  String CHR_CODE2 ;
    
    private  String CHR_CODE3 ;
    
    private  String CHR_CODE4 ;
    
    private  String CHR_CODE5 ;
    
    /**
     * RG_CODE and PARENT_ID are kept exactly as given; neither is checked against other records.
     */
    private  String RG_CODE ;
    
    private  String PARENT_ID ;
    
    private  String CHR_ID1 ;
    
    private  String CHR_ID2 ;
    
    private  String CHR_ID3 ;
    
    private  String CHR_ID4 ;
    
    private  String CHR_ID5 ;
    
   /**
    * Every field keeps its default until setters run: Strings and IS_DELETED stay null, the four
    * int fields stay 0.
    */
   public ElePlanAdjust(){
	   
   }
   
   
   
    /**
     * Arguments go in by position with RG_CODE before PARENT_ID, while EleRegion's full
     * constructor takes PARENT_ID before RG_CODE. Both are Strings, so copying a call from one
     * class to the other compiles but swaps the two values.
     */
    public ElePlanAdjust(String CHR_ID, int SET_YEAR, String CHR_CODE,
			String DISP_CODE, String CHR_NAME, int LEVEL_NUM, int IS_LEAF,
			int ENABLED, String CREATE_DATE, String CREATE_USER,
			String LATEST_OP_DATE, BigDecimal IS_DELETED,
			String LATEST_OP_USER, String LAST_VER, String CHR_CODE1,
			String CHR_CODE2, String CHR_CODE3, String CHR_CODE4,
			String CHR_CODE5, String RG_CODE, String PARENT_ID,
			String CHR_ID1, String CHR_ID2, String CHR_ID3, String CHR_ID4,
			String CHR_ID5) {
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
	 * Sets nine fields. CHR_CODE, CREATE_DATE, CREATE_USER, LATEST_OP_USER, LAST_VER, the numbered
	 * codes and ids, RG_CODE and PARENT_ID stay null, so code reading them after this constructor
	 * must allow null.
	 */
	public ElePlanAdjust(String CHR_ID, int SET_YEAR,
			String DISP_CODE, String CHR_NAME, int LEVEL_NUM, int IS_LEAF,
			int ENABLED,  String LATEST_OP_DATE, BigDecimal IS_DELETED) {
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


	public String getCHR_ID() {
		return CHR_ID;
	}


	public void setCHR_ID(String CHR_ID) {
		this.CHR_ID = CHR_ID;
	}


	/**
	 * Returns 0 when no year was ever stored, because the field is a primitive int.
	 */
	public int getSET_YEAR() {
		return SET_YEAR;
	}


	public void setSET_YEAR(int SET_YEAR) {
		this.SET_YEAR = SET_YEAR;
	}


	public String getCHR_CODE() {
		return CHR_CODE;
	}


	public void setCHR_CODE(String CHR_CODE) {
		this.CHR_CODE = CHR_CODE;
	}


	public String getDISP_CODE() {
		return DISP_CODE;
	}


	public void setDISP_CODE(String DISP_CODE) {
		this.DISP_CODE = DISP_CODE;
	}


	public String getCHR_NAME() {
		return CHR_NAME;
	}


	public void setCHR_NAME(String CHR_NAME) {
		this.CHR_NAME = CHR_NAME;
	}


	public int getLEVEL_NUM() {
		return LEVEL_NUM;
	}


	public void setLEVEL_NUM(int LEVEL_NUM) {
		this.LEVEL_NUM = LEVEL_NUM;
	}


	public int getIS_LEAF() {
		return IS_LEAF;
	}


	public void setIS_LEAF(int IS_LEAF) {
		this.IS_LEAF = IS_LEAF;
	}


	public int getENABLED() {
		return ENABLED;
	}


	public void setENABLED(int ENABLED) {
		this.ENABLED = ENABLED;
	}


	public String getCREATE_DATE() {
		return CREATE_DATE;
	}


	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}


	public String getCREATE_USER() {
		return CREATE_USER;
	}


	public void setCREATE_USER(String CREATE_USER) {
		this.CREATE_USER = CREATE_USER;
	}


	/**
	 * The String is returned exactly as stored; it is never parsed as a date.
	 */
	public String getLATEST_OP_DATE() {
		return LATEST_OP_DATE;
	}


	public void setLATEST_OP_DATE(String LATEST_OP_DATE) {
		this.LATEST_OP_DATE = LATEST_OP_DATE;
	}


	public BigDecimal getIS_DELETED() {
		return IS_DELETED;
	}


	/**
	 * Stores any BigDecimal, null included, without a range check.
	 */
	public void setIS_DELETED(BigDecimal IS_DELETED) {
		this.IS_DELETED = IS_DELETED;
	}


	public String getLATEST_OP_USER() {
		return LATEST_OP_USER;
	}


	public void setLATEST_OP_USER(String LATEST_OP_USER) {
		this.LATEST_OP_USER = LATEST_OP_USER;
	}


	public String getLAST_VER() {
		return LAST_VER;
	}


	public void setLAST_VER(String LAST_VER) {
		this.LAST_VER = LAST_VER;
	}


	public String getCHR_CODE1() {
		return CHR_CODE1;
	}


	public void setCHR_CODE1(String CHR_CODE1) {
		this.CHR_CODE1 = CHR_CODE1;
	}


	public String getCHR_CODE2() {
		return CHR_CODE2;
	}


	public void setCHR_CODE2(String CHR_CODE2) {
		this.CHR_CODE2 = CHR_CODE2;
	}


	public String getCHR_CODE3() {
		return CHR_CODE3;
	}


	public void setCHR_CODE3(String CHR_CODE3) {
		this.CHR_CODE3 = CHR_CODE3;
	}


	public String getCHR_CODE4() {
		return CHR_CODE4;
	}


	public void setCHR_CODE4(String CHR_CODE4) {
		this.CHR_CODE4 = CHR_CODE4;
	}


	public String getCHR_CODE5() {
		return CHR_CODE5;
	}


	public void setCHR_CODE5(String CHR_CODE5) {
		this.CHR_CODE5 = CHR_CODE5;
	}


	public String getRG_CODE() {
		return RG_CODE;
	}


	public void setRG_CODE(String RG_CODE) {
		this.RG_CODE = RG_CODE;
	}


	public String getPARENT_ID() {
		return PARENT_ID;
	}


	public void setPARENT_ID(String PARENT_ID) {
		this.PARENT_ID = PARENT_ID;
	}


	public String getCHR_ID1() {
		return CHR_ID1;
	}


	public void setCHR_ID1(String CHR_ID1) {
		this.CHR_ID1 = CHR_ID1;
	}


	public String getCHR_ID2() {
		return CHR_ID2;
	}


	public void setCHR_ID2(String CHR_ID2) {
		this.CHR_ID2 = CHR_ID2;
	}


	public String getCHR_ID3() {
		return CHR_ID3;
	}


	public void setCHR_ID3(String CHR_ID3) {
		this.CHR_ID3 = CHR_ID3;
	}


	public String getCHR_ID4() {
		return CHR_ID4;
	}


	public void setCHR_ID4(String CHR_ID4) {
		this.CHR_ID4 = CHR_ID4;
	}


	public String getCHR_ID5() {
		return CHR_ID5;
	}


	public void setCHR_ID5(String CHR_ID5) {
		this.CHR_ID5 = CHR_ID5;
	}
	
	/**
	 * Uses ToStringBuilder's default style, so output looks like
	 * "mappingfiles.sysdb.ElePlanAdjust@7a81197d[CHR_ID=X]". Any other field added to the
	 * description has to be appended here.
	 */
	@Override
    public String toString() {
        return new ToStringBuilder(this).append("CHR_ID", getCHR_ID()).toString();
    }
	
	
   

    

}
