package mappingfiles.sysdb;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Plain data holder whose field names match the upper-case accessor names. It implements
 * Serializable but declares no serialVersionUID, so the stream id is computed from the class
 * shape. Adding, removing or retyping a field makes objects serialized before the change
 * unreadable. equals and hashCode are not overridden, so two instances with the same CHR_ID stay
 * distinct in sets and maps.
 */
public class EleMoneyKind implements Serializable{
	private String CHR_ID;
	/**
	 * The int fields (SET_YEAR, LEVEL_NUM, IS_LEAF, ENABLED) can never be null and read as 0 when
	 * not set. An unset value and a stored 0 look the same.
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
	 * Unlike the int flags, this BigDecimal is null until assigned. Callers must handle null
	 * before comparing or doing arithmetic. BigDecimal is immutable, so the getter handing out
	 * this reference lets no caller change it.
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
	 * All 26 arguments are positional and many neighbours share the String type. Swapping
	 * CHR_CODE1..5, RG_CODE, PARENT_ID or CHR_ID1..5 still compiles and silently stores values in
	 * the wrong fields.
	 */
	public EleMoneyKind(String CHR_ID, int SET_YEAR, String CHR_CODE, String DISP_CODE, String CHR_NAME, int LEVEL_NUM,
			int IS_LEAF, int ENABLED, String CREATE_DATE, String CREATE_USER, String LATEST_OP_DATE,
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
	 * Leaves every String and the BigDecimal null and every int 0. The object is filled through
	 * the setters.
	 */
	public EleMoneyKind() {
		super();
	}
	/**
	 * Sets only nine fields. CHR_CODE, CREATE_DATE, CREATE_USER, LATEST_OP_USER, LAST_VER,
	 * CHR_CODE1..5, RG_CODE, PARENT_ID and CHR_ID1..5 stay null.
	 */
	public EleMoneyKind(String CHR_ID, int SET_YEAR, String DISP_CODE, String CHR_NAME,
			int LEVEL_NUM, int IS_LEAF, int ENABLED,  String LATEST_OP_DATE, BigDecimal IS_DELETED) {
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
	 * @return 返回 CHR_ID
	 */
	public String getCHR_ID() {
		// JavaBeans keeps a property name as written when its first two letters are upper case.
		// getCHR_ID therefore yields property "CHR_ID", and renaming an accessor changes the name
		// reflective lookups see.
		return CHR_ID;
	}
	/**
	 * @param CHR_ID 要设置的 CHR_ID
	 */
	public void setCHR_ID(String CHR_ID) {
		// The parameter has the same name as the field, so the this. prefix is what makes the
		// assignment reach the field. Without it the value would be assigned back to the
		// parameter.
		this.CHR_ID = CHR_ID;
	}
	/**
	 * @return 返回 SET_YEAR
	 */
	public int getSET_YEAR() {
		return SET_YEAR;
	}
	/**
	 * @param SET_YEAR 要设置的 SET_YEAR
	 */
	public void setSET_YEAR(int SET_YEAR) {
		this.SET_YEAR = SET_YEAR;
	}
	/**
	 * @return 返回 CHR_CODE
	 */
	public String getCHR_CODE() {
		return CHR_CODE;
	}
	/**
	 * @param CHR_CODE 要设置的 CHR_CODE
	 */
	public void setCHR_CODE(String CHR_CODE) {
		this.CHR_CODE = CHR_CODE;
	}
	/**
	 * @return 返回 DISP_CODE
	 */
	public String getDISP_CODE() {
		return DISP_CODE;
	}
	/**
	 * @param DISP_CODE 要设置的 DISP_CODE
	 */
	public void setDISP_CODE(String DISP_CODE) {
		this.DISP_CODE = DISP_CODE;
	}
	/**
	 * @return 返回 CHR_NAME
	 */
	public String getCHR_NAME() {
		return CHR_NAME;
	}
	/**
	 * @param CHR_NAME 要设置的 CHR_NAME
	 */
	public void setCHR_NAME(String CHR_NAME) {
		this.CHR_NAME = CHR_NAME;
	}
	/**
	 * @return 返回 LEVEL_NUM
	 */
	public int getLEVEL_NUM() {
		return LEVEL_NUM;
	}
	/**
	 * @param LEVEL_NUM 要设置的 LEVEL_NUM
	 */
	public void setLEVEL_NUM(int LEVEL_NUM) {
		this.LEVEL_NUM = LEVEL_NUM;
	}
	/**
	 * @return 返回 IS_LEAF
	 */
	public int getIS_LEAF() {
		return IS_LEAF;
	}
	/**
	 * @param IS_LEAF 要设置的 IS_LEAF
	 */
	public void setIS_LEAF(int IS_LEAF) {
		this.IS_LEAF = IS_LEAF;
	}
	/**
	 * @return 返回 ENABLED
	 */
	public int getENABLED() {
		return ENABLED;
	}
	/**
	 * @param ENABLED 要设置的 ENABLED
	 */
	public void setENABLED(int ENABLED) {
		this.ENABLED = ENABLED;
	}
	/**
	 * @return 返回 CREATE_DATE
	 */
	public String getCREATE_DATE() {
		return CREATE_DATE;
	}
	/**
	 * @param CREATE_DATE 要设置的 CREATE_DATE
	 */
	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}
	/**
	 * @return 返回 CREATE_USER
	 */
	public String getCREATE_USER() {
		return CREATE_USER;
	}
	/**
	 * @param CREATE_USER 要设置的 CREATE_USER
	 */
	public void setCREATE_USER(String CREATE_USER) {
		this.CREATE_USER = CREATE_USER;
	}
	/**
	 * @return 返回 LATEST_OP_DATE
	 */
	public String getLATEST_OP_DATE() {
		return LATEST_OP_DATE;
	}
	/**
	 * @param LATEST_OP_DATE 要设置的 LATEST_OP_DATE
	 */
	public void setLATEST_OP_DATE(String LATEST_OP_DATE) {
		this.LATEST_OP_DATE = LATEST_OP_DATE;
	}
	/**
	 * @return 返回 IS_DELETED
	 */
	public BigDecimal getIS_DELETED() {
		return IS_DELETED;
	}
	/**
	 * @param IS_DELETED 要设置的 IS_DELETED
	 */
	public void setIS_DELETED(BigDecimal IS_DELETED) {
		this.IS_DELETED = IS_DELETED;
	}
	/**
	 * @return 返回 LATEST_OP_USER
	 */
	public String getLATEST_OP_USER() {
		return LATEST_OP_USER;
	}
	/**
	 * @param LATEST_OP_USER 要设置的 LATEST_OP_USER
	 */
	public void setLATEST_OP_USER(String LATEST_OP_USER) {
		this.LATEST_OP_USER = LATEST_OP_USER;
	}
	/**
	 * @return 返回 LAST_VER
	 */
	public String getLAST_VER() {
		return LAST_VER;
	}
	/**
	 * @param LAST_VER 要设置的 LAST_VER
	 */
	public void setLAST_VER(String LAST_VER) {
		this.LAST_VER = LAST_VER;
	}
	/**
	 * @return 返回 CHR_CODE1
	 */
	public String getCHR_CODE1() {
		return CHR_CODE1;
	}
	/**
	 * @param CHR_CODE1 要设置的 CHR_CODE1
	 */
	public void setCHR_CODE1(String CHR_CODE1) {
		this.CHR_CODE1 = CHR_CODE1;
	}
	/**
	 * @return 返回 CHR_CODE2
	 */
	public String getCHR_CODE2() {
		return CHR_CODE2;
	}
	/**
	 * @param CHR_CODE2 要设置的 CHR_CODE2
	 */
	public void setCHR_CODE2(String CHR_CODE2) {
		this.CHR_CODE2 = CHR_CODE2;
	}
	/**
	 * @return 返回 CHR_CODE3
	 */
	public String getCHR_CODE3() {
		return CHR_CODE3;
	}
	/**
	 * @param CHR_CODE3 要设置的 CHR_CODE3
	 */
	public void setCHR_CODE3(String CHR_CODE3) {
		this.CHR_CODE3 = CHR_CODE3;
	}
	/**
	 * @return 返回 CHR_CODE4
	 */
	public String getCHR_CODE4() {
		return CHR_CODE4;
	}
	/**
	 * @param CHR_CODE4 要设置的 CHR_CODE4
	 */
	public void setCHR_CODE4(String CHR_CODE4) {
		this.CHR_CODE4 = CHR_CODE4;
	}
	/**
	 * @return 返回 CHR_CODE5
	 */
	public String getCHR_CODE5() {
		return CHR_CODE5;
	}
	/**
	 * @param CHR_CODE5 要设置的 CHR_CODE5
	 */
	public void setCHR_CODE5(String CHR_CODE5) {
		this.CHR_CODE5 = CHR_CODE5;
	}
	/**
	 * @return 返回 RG_CODE
	 */
	public String getRG_CODE() {
		return RG_CODE;
	}
	/**
	 * @param RG_CODE 要设置的 RG_CODE
	 */
	public void setRG_CODE(String RG_CODE) {
		this.RG_CODE = RG_CODE;
	}
	/**
	 * @return 返回 PARENT_ID
	 */
	public String getPARENT_ID() {
		return PARENT_ID;
	}
	/**
	 * @param PARENT_ID 要设置的 PARENT_ID
	 */
	public void setPARENT_ID(String PARENT_ID) {
		this.PARENT_ID = PARENT_ID;
	}
	/**
	 * @return 返回 CHR_ID1
	 */
	public String getCHR_ID1() {
		return CHR_ID1;
	}
	/**
	 * @param CHR_ID1 要设置的 CHR_ID1
	 */
	public void setCHR_ID1(String CHR_ID1) {
		this.CHR_ID1 = CHR_ID1;
	}
	/**
	 * @return 返回 CHR_ID2
	 */
	public String getCHR_ID2() {
		return CHR_ID2;
	}
	/**
	 * @param CHR_ID2 要设置的 CHR_ID2
	 */
	public void setCHR_ID2(String CHR_ID2) {
		this.CHR_ID2 = CHR_ID2;
	}
	/**
	 * @return 返回 CHR_ID3
	 */
	public String getCHR_ID3() {
		return CHR_ID3;
	}
	/**
	 * @param CHR_ID3 要设置的 CHR_ID3
	 */
	public void setCHR_ID3(String CHR_ID3) {
		this.CHR_ID3 = CHR_ID3;
	}
	/**
	 * @return 返回 CHR_ID4
	 */
	public String getCHR_ID4() {
		return CHR_ID4;
	}
	/**
	 * @param CHR_ID4 要设置的 CHR_ID4
	 */
	public void setCHR_ID4(String CHR_ID4) {
		this.CHR_ID4 = CHR_ID4;
	}
	/**
	 * @return 返回 CHR_ID5
	 */
	public String getCHR_ID5() {
		return CHR_ID5;
	}
	/**
	 * @param CHR_ID5 要设置的 CHR_ID5
	 */
	public void setCHR_ID5(String CHR_ID5) {
		this.CHR_ID5 = CHR_ID5;
	}
	
	/**
	 * Only CHR_ID is printed, as in EleMoneyKind@hash[CHR_ID=...], with <null> when it is unset.
	 * The other 25 fields never appear in log output.
	 */
	public String toString() {
        return new ToStringBuilder(this)
          .append("CHR_ID", getCHR_ID())
          .toString();
    }	
}
