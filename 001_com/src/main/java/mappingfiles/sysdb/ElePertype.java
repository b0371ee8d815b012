/*
 * Holds one record's values as a flat set of private fields, each with a getter and a setter that
 * store and return the value unchanged. Instances can be built empty, with only CHR_ID, or with
 * every field through one positional constructor, then filled in by setters in any order. No field
 * is checked or derived from another. Equality stays Object identity, and toString shows CHR_ID
 * only.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Serializable is declared without a serialVersionUID, so the runtime computes one from the class
 * structure; adding, removing or retyping a field changes it, and bytes written before the change
 * can no longer be read back.
 */
public class ElePertype	implements Serializable {

  
    
	
    
    
    /**
     * CHR_ID is the one field the single-argument constructor sets and the only one toString
     * reports, so it is what log output shows to tell instances apart.
     */
    private String CHR_ID;
    
    
    
    private String CHR_CODE;
    
    
    
    private String CHR_NAME;
    
    
    
    /**
     * LEVEL_NUM, IS_LEAF and ENABLED use wrapper types, so they start as null rather than 0;
     * unboxing one that was never set, for example into an int, throws NullPointerException.
     */
    private Long LEVEL_NUM;
    
    
    
    private Integer IS_LEAF;
    
    
    
    private Integer ENABLED;
    
   
    
    private String CHR_CODE1;
    
    
    
    private String CHR_CODE2;
    
    
    
    private String CHR_CODE3;
    
    
    
    /**
     * PARENT_ID is stored as given; nothing here checks that it names another instance's CHR_ID.
     */
    private String PARENT_ID;
    
    
    
    private Integer SET_YEAR;
    
    
    
    private String DISP_CODE;
    
    
    
    /**
     * The date fields are plain Strings that are neither parsed nor checked for format, so
     * whatever text a caller supplies is kept as is.
     */
    private String CREATE_DATE;
    
    
    
    private String CREATE_USER;
    
    
    
    private String LATEST_OP_DATE;
    
    
    
    private String LATEST_OP_USER;
    
    
    
    /**
     * IS_DELETED is a BigDecimal, and BigDecimal.equals counts scale, so 1 and 1.0 differ;
     * compareTo treats them as equal.
     */
    private BigDecimal IS_DELETED;
    
   
    
    private String LAST_VER;
    
    
    
    private String CHR_CODE4;
    
    
    
    private String CHR_CODE5;
    
    
    
    private String RG_CODE;
    
    
    
    private String CHR_ID1;
    
    
    
    private String CHR_ID2;
    
   
    
    private String CHR_ID3;
    
    
    
    private String CHR_ID4;
    
    
    
    private String CHR_ID5;
    
    
    /**
     * Leaves every field null until setters run.
     */
    public ElePertype(){

    }
    
    /**
     * Sets only CHR_ID; the other fields stay null until the matching setters are called.
     */
    public ElePertype(String CHR_ID){
    	this.CHR_ID=CHR_ID;
    }

	/**
	 * Arguments are assigned by position, in the same order as the field declarations. Most
	 * neighbouring parameters are Strings, so two swapped arguments still compile and are stored
	 * under the wrong fields.
	 */
	public ElePertype(String CHR_ID, String CHR_CODE, String CHR_NAME,
			Long LEVEL_NUM, Integer IS_LEAF, Integer ENABLED, String CHR_CODE1,
			String CHR_CODE2, String CHR_CODE3, String PARENT_ID,
			Integer SET_YEAR, String DISP_CODE, String CREATE_DATE,
			String CREATE_USER, String LATEST_OP_DATE, String LATEST_OP_USER,
			BigDecimal IS_DELETED, String LAST_VER, String CHR_CODE4,
			String CHR_CODE5, String RG_CODE, String CHR_ID1, String CHR_ID2,
			String CHR_ID3, String CHR_ID4, String CHR_ID5) {
		super();
		this.CHR_ID = CHR_ID;
		this.CHR_CODE = CHR_CODE;
		this.CHR_NAME = CHR_NAME;
		this.LEVEL_NUM = LEVEL_NUM;
		this.IS_LEAF = IS_LEAF;
		this.ENABLED = ENABLED;
		this.CHR_CODE1 = CHR_CODE1;
		this.CHR_CODE2 = CHR_CODE2;
		this.CHR_CODE3 = CHR_CODE3;
		this.PARENT_ID = PARENT_ID;
		this.SET_YEAR = SET_YEAR;
		this.DISP_CODE = DISP_CODE;
		this.CREATE_DATE = CREATE_DATE;
		this.CREATE_USER = CREATE_USER;
		this.LATEST_OP_DATE = LATEST_OP_DATE;
		this.LATEST_OP_USER = LATEST_OP_USER;
		this.IS_DELETED = IS_DELETED;
		this.LAST_VER = LAST_VER;
		this.CHR_CODE4 = CHR_CODE4;
		this.CHR_CODE5 = CHR_CODE5;
		this.RG_CODE = RG_CODE;
		this.CHR_ID1 = CHR_ID1;
		this.CHR_ID2 = CHR_ID2;
		this.CHR_ID3 = CHR_ID3;
		this.CHR_ID4 = CHR_ID4;
		this.CHR_ID5 = CHR_ID5;
	}
	
	
	
	public String getCHR_ID() {
		return CHR_ID;
	}

	public void setCHR_ID(String CHR_ID) {
		this.CHR_ID = CHR_ID;
	}

	public String getCHR_CODE() {
		return CHR_CODE;
	}

	public void setCHR_CODE(String CHR_CODE) {
		this.CHR_CODE = CHR_CODE;
	}

	public String getCHR_NAME() {
		return CHR_NAME;
	}

	public void setCHR_NAME(String CHR_NAME) {
		this.CHR_NAME = CHR_NAME;
	}

	/**
	 * May return null, since LEVEL_NUM is a Long that is never given a default.
	 */
	public Long getLEVEL_NUM() {
		return LEVEL_NUM;
	}

	public void setLEVEL_NUM(Long LEVEL_NUM) {
		this.LEVEL_NUM = LEVEL_NUM;
	}

	public Integer getIS_LEAF() {
		return IS_LEAF;
	}

	public void setIS_LEAF(Integer IS_LEAF) {
		this.IS_LEAF = IS_LEAF;
	}

	public Integer getENABLED() {
		return ENABLED;
	}

	public void setENABLED(Integer ENABLED) {
		this.ENABLED = ENABLED;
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

	public String getPARENT_ID() {
		return PARENT_ID;
	}

	public void setPARENT_ID(String PARENT_ID) {
		this.PARENT_ID = PARENT_ID;
	}

	public Integer getSET_YEAR() {
		return SET_YEAR;
	}

	public void setSET_YEAR(Integer SET_YEAR) {
		this.SET_YEAR = SET_YEAR;
	}

	public String getDISP_CODE() {
		return DISP_CODE;
	}

	public void setDISP_CODE(String DISP_CODE) {
		this.DISP_CODE = DISP_CODE;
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

	public String getLATEST_OP_DATE() {
		return LATEST_OP_DATE;
	}

	public void setLATEST_OP_DATE(String LATEST_OP_DATE) {
		this.LATEST_OP_DATE = LATEST_OP_DATE;
	}

	public String getLATEST_OP_USER() {
		return LATEST_OP_USER;
	}

	public void setLATEST_OP_USER(String LATEST_OP_USER) {
		this.LATEST_OP_USER = LATEST_OP_USER;
	}

	public BigDecimal getIS_DELETED() {
		return IS_DELETED;
	}

	/**
	 * Takes any value, null included, with no range check.
	 */
	public void setIS_DELETED(BigDecimal IS_DELETED) {
		this.IS_DELETED = IS_DELETED;
	}

	public String getLAST_VER() {
		return LAST_VER;
	}

	public void setLAST_VER(String LAST_VER) {
		this.LAST_VER = LAST_VER;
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
	 * ToStringBuilder's default style prints the class name, an identity hash and CHR_ID in
	 * brackets, for example "mappingfiles.sysdb.ElePertype@1b6d3586[CHR_ID=A1]", and shows a null
	 * id as "<null>".
	 */
	@Override
    public String toString() {
        return new ToStringBuilder(this).append("CHR_ID", getCHR_ID()).toString();
    }
    

}
