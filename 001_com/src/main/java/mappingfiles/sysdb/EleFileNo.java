package mappingfiles.sysdb;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Because this class is Serializable and declares no serialVersionUID, the stream identifier is
 * computed from its members. Adding, removing or retyping a field makes instances serialized
 * earlier fail to deserialize. equals and hashCode are inherited from Object, so two instances
 * with the same CHR_ID are still distinct keys in sets and maps.
 */
public class EleFileNo implements Serializable {

    private String CHR_ID;

    /**
     * SET_YEAR, LEVEL_NUM, IS_LEAF and ENABLED are primitives, so they cannot record an unset
     * value. The no-argument constructor leaves them at 0, which is indistinguishable from an
     * explicit 0.
     */
    private int SET_YEAR;

    private String CHR_CODE;

    private String DISP_CODE;

    private String CHR_NAME;

    private int LEVEL_NUM;

    private int IS_LEAF;

    private int ENABLED;

    /**
     * CREATE_DATE, LATEST_OP_DATE and FILE_DATE are plain Strings. No format is parsed or enforced
     * here, so sorting or comparing them works only as text.
     */
    private String CREATE_DATE;

    private String CREATE_USER;

    private String LATEST_OP_DATE;

    /**
     * BigDecimal equality includes scale: new BigDecimal("1").equals(new BigDecimal("1.0")) is
     * false while compareTo returns 0, so compare this flag with compareTo. It is null until set.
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
     * FILE_YEAR and FILE_NUM are Integer and may be null, unlike SET_YEAR. Unboxing their getter
     * results into an int throws NullPointerException when they are unset.
     */
    private Integer FILE_YEAR;

    private String FILE_DATE;

    private String TITLE;

    private String MEMO;

    private String FILE_PRE;

    private Integer FILE_NUM;

    /**
     * Arguments are positional and follow the field declaration order. Most neighbours are
     * Strings, so swapping two of them, for example CHR_CODE1 and CHR_ID1, still compiles and
     * stores the values in the wrong fields. No argument is checked, so nulls are stored as given.
     */
    public EleFileNo(String CHR_ID,
                        int SET_YEAR,
                        String CHR_CODE,
                        String DISP_CODE,
                        String CHR_NAME,
                        int LEVEL_NUM,
                        int IS_LEAF,
                        int ENABLED,
                        String CREATE_DATE,
                        String CREATE_USER,
                        String LATEST_OP_DATE,
                        BigDecimal IS_DELETED,
                        String LATEST_OP_USER,
                        String LAST_VER,
                        String CHR_CODE1,
                        String CHR_CODE2,
                        String CHR_CODE3,
                        String CHR_CODE4,
                        String CHR_CODE5,
                        String RG_CODE,
                        String PARENT_ID,
                        String CHR_ID1,
                        String CHR_ID2,
                        String CHR_ID3,
                        String CHR_ID4,
                        String CHR_ID5,
                        Integer FILE_YEAR,
                        String FILE_DATE,
                        String TITLE,
                        String MEMO,
                        String FILE_PRE,
                        Integer FILE_NUM) {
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
        this.FILE_YEAR = FILE_YEAR;
        this.FILE_DATE = FILE_DATE;
        this.TITLE = TITLE;
        this.MEMO = MEMO;
        this.FILE_PRE = FILE_PRE;
        this.FILE_NUM = FILE_NUM;
    }

    /**
     * Leaves every reference field null and every int field 0; callers fill it in through the
     * setters.
     */
    public EleFileNo() {
    }

    /**
     * The third argument sets DISP_CODE, not CHR_CODE, so an argument list cannot be shortened
     * from the full constructor by dropping entries. Every field not listed here stays null,
     * including CHR_CODE, PARENT_ID, RG_CODE and all FILE_ fields.
     */
    public EleFileNo(String CHR_ID,
                        int SET_YEAR,
                        String DISP_CODE,
                        String CHR_NAME,
                        int LEVEL_NUM,
                        int IS_LEAF,
                        int ENABLED,
                        String LATEST_OP_DATE,
                        BigDecimal IS_DELETED) {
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
     * 返回 CHR_ID
     *
     * @return CHR_ID
     */
    public String getCHR_ID() {
        return CHR_ID;
    }

    /**
     * 设置 CHR_ID
     *
     * @param CHR_ID
     */
    public void setCHR_ID(String CHR_ID) {
        this.CHR_ID = CHR_ID;
    }

    /**
     * 返回 SET_YEAR
     *
     * @return SET_YEAR
     */
    public int getSET_YEAR() {
        return SET_YEAR;
    }

    /**
     * 设置 SET_YEAR
     *
     * @param SET_YEAR
     */
    public void setSET_YEAR(int SET_YEAR) {
        this.SET_YEAR = SET_YEAR;
    }

    /**
     * 返回 CHR_CODE
     *
     * @return CHR_CODE
     */
    public String getCHR_CODE() {
        return CHR_CODE;
    }

    /**
     * 设置 CHR_CODE
     *
     * @param CHR_CODE
     */
    public void setCHR_CODE(String CHR_CODE) {
        this.CHR_CODE = CHR_CODE;
    }

    /**
     * 返回 DISP_CODE
     *
     * @return DISP_CODE
     */
    public String getDISP_CODE() {
        return DISP_CODE;
    }

    /**
     * 设置 DISP_CODE
     *
     * @param DISP_CODE
     */
    public void setDISP_CODE(String DISP_CODE) {
        this.DISP_CODE = DISP_CODE;
    }

    /**
     * 返回 CHR_NAME
     *
     * @return CHR_NAME
     */
    public String getCHR_NAME() {
        return CHR_NAME;
    }

    /**
     * 设置 CHR_NAME
     *
     * @param CHR_NAME
     */
    public void setCHR_NAME(String CHR_NAME) {
        this.CHR_NAME = CHR_NAME;
    }

    /**
     * 返回 LEVEL_NUM
     *
     * @return LEVEL_NUM
     */
    public int getLEVEL_NUM() {
        return LEVEL_NUM;
    }

    /**
     * 设置 LEVEL_NUM
     *
     * @param LEVEL_NUM
     */
    public void setLEVEL_NUM(int LEVEL_NUM) {
        this.LEVEL_NUM = LEVEL_NUM;
    }

    /**
     * 返回 IS_LEAF
     *
     * @return IS_LEAF
     */
    public int getIS_LEAF() {
        return IS_LEAF;
    }

    /**
     * 设置 IS_LEAF
     *
     * @param IS_LEAF
     */
    public void setIS_LEAF(int IS_LEAF) {
        this.IS_LEAF = IS_LEAF;
    }

    /**
     * 返回 ENABLED
     *
     * @return ENABLED
     */
    public int getENABLED() {
        return ENABLED;
    }

    /**
     * 设置 ENABLED
     *
     * @param ENABLED
     */
    public void setENABLED(int ENABLED) {
        this.ENABLED = ENABLED;
    }

    /**
     * 返回 CREATE_DATE
     *
     * @return CREATE_DATE
     */
    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    /**
     * 设置 CREATE_DATE
     *
     * @param CREATE_DATE
     */
    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    /**
     * 返回 CREATE_USER
     *
     * @return CREATE_USER
     */
    public String getCREATE_USER() {
        return CREATE_USER;
    }

    /**
     * 设置 CREATE_USER
     *
     * @param CREATE_USER
     */
    public void setCREATE_USER(String CREATE_USER) {
        this.CREATE_USER = CREATE_USER;
    }

    /**
     * 返回 LATEST_OP_DATE
     *
     * @return LATEST_OP_DATE
     */
    public String getLATEST_OP_DATE() {
        return LATEST_OP_DATE;
    }

    /**
     * 设置 LATEST_OP_DATE
     *
     * @param LATEST_OP_DATE
     */
    public void setLATEST_OP_DATE(String LATEST_OP_DATE) {
        this.LATEST_OP_DATE = LATEST_OP_DATE;
    }

    /**
     * 返回 IS_DELETED
     *
     * @return IS_DELETED
     */
    public BigDecimal getIS_DELETED() {
        return IS_DELETED;
    }

    /**
     * 设置 IS_DELETED
     *
     * @param IS_DELETED
     */
    public void setIS_DELETED(BigDecimal IS_DELETED) {
        // The reference is kept as passed. BigDecimal is immutable, so sharing the instance with
        // the caller cannot change this field afterwards.
        this.IS_DELETED = IS_DELETED;
    }

    /**
     * 返回 LATEST_OP_USER
     *
     * @return LATEST_OP_USER
     */
    public String getLATEST_OP_USER() {
        return LATEST_OP_USER;
    }

    /**
     * 设置 LATEST_OP_USER
     *
     * @param LATEST_OP_USER
     */
    public void setLATEST_OP_USER(String LATEST_OP_USER) {
        this.LATEST_OP_USER = LATEST_OP_USER;
    }

    /**
     * 返回 LAST_VER
     *
     * @return LAST_VER
     */
    public String getLAST_VER() {
        return LAST_VER;
    }

    /**
     * 设置 LAST_VER
     *
     * @param LAST_VER
     */
    public void setLAST_VER(String LAST_VER) {
        this.LAST_VER = LAST_VER;
    }

    /**
     * 返回 CHR_CODE1
     *
     * @return CHR_CODE1
     */
    public String getCHR_CODE1() {
        return CHR_CODE1;
    }

    /**
     * 设置 CHR_CODE1
     *
     * @param CHR_CODE1
     */
    public void setCHR_CODE1(String CHR_CODE1) {
        this.CHR_CODE1 = CHR_CODE1;
    }

    /**
     * 返回 CHR_CODE2
     *
     * @return CHR_CODE2
     */
    public String getCHR_CODE2() {
        return CHR_CODE2;
    }

    /**
     * 设置 CHR_CODE2
     *
     * @param CHR_CODE2
     */
    public void setCHR_CODE2(String CHR_CODE2) {
        this.CHR_CODE2 = CHR_CODE2;
    }

    /**
     * 返回 CHR_CODE3
     *
     * @return CHR_CODE3
     */
    public String getCHR_CODE3() {
        return CHR_CODE3;
    }

    /**
     * 设置 CHR_CODE3
     *
     * @param CHR_CODE3
     */
    public void setCHR_CODE3(String CHR_CODE3) {
        this.CHR_CODE3 = CHR_CODE3;
    }

    /**
     * 返回 CHR_CODE4
     *
     * @return CHR_CODE4
     */
    public String getCHR_CODE4() {
        return CHR_CODE4;
    }

    /**
     * 设置 CHR_CODE4
     *
     * @param CHR_CODE4
     */
    public void setCHR_CODE4(String CHR_CODE4) {
        this.CHR_CODE4 = CHR_CODE4;
    }

    /**
     * 返回 CHR_CODE5
     *
     * @return CHR_CODE5
     */
    public String getCHR_CODE5() {
        return CHR_CODE5;
    }

    /**
     * 设置 CHR_CODE5
     *
     * @param CHR_CODE5
     */
    public void setCHR_CODE5(String CHR_CODE5) {
        this.CHR_CODE5 = CHR_CODE5;
    }

    /**
     * 返回 RG_CODE
     *
     * @return RG_CODE
     */
    public String getRG_CODE() {
        return RG_CODE;
    }

    /**
     * 设置 RG_CODE
     *
     * @param RG_CODE
     */
    public void setRG_CODE(String RG_CODE) {
        this.RG_CODE = RG_CODE;
    }

    /**
     * 返回 PARENT_ID
     *
     * @return PARENT_ID
     */
    public String getPARENT_ID() {
        return PARENT_ID;
    }

    /**
     * 设置 PARENT_ID
     *
     * @param PARENT_ID
     */
    public void setPARENT_ID(String PARENT_ID) {
        this.PARENT_ID = PARENT_ID;
    }

    /**
     * 返回 CHR_ID1
     *
     * @return CHR_ID1
     */
    public String getCHR_ID1() {
        return CHR_ID1;
    }

    /**
     * 设置 CHR_ID1
     *
     * @param CHR_ID1
     */
    public void setCHR_ID1(String CHR_ID1) {
        this.CHR_ID1 = CHR_ID1;
    }

    /**
     * 返回 CHR_ID2
     *
     * @return CHR_ID2
     */
    public String getCHR_ID2() {
        return CHR_ID2;
    }

    /**
     * 设置 CHR_ID2
     *
     * @param CHR_ID2
     */
    public void setCHR_ID2(String CHR_ID2) {
        this.CHR_ID2 = CHR_ID2;
    }

    /**
     * 返回 CHR_ID3
     *
     * @return CHR_ID3
     */
    public String getCHR_ID3() {
        return CHR_ID3;
    }

    /**
     * 设置 CHR_ID3
     *
     * @param CHR_ID3
     */
    public void setCHR_ID3(String CHR_ID3) {
        this.CHR_ID3 = CHR_ID3;
    }

    /**
     * 返回 CHR_ID4
     *
     * @return CHR_ID4
     */
    public String getCHR_ID4() {
        return CHR_ID4;
    }

    /**
     * 设置 CHR_ID4
     *
     * @param CHR_ID4
     */
    public void setCHR_ID4(String CHR_ID4) {
        this.CHR_ID4 = CHR_ID4;
    }

    /**
     * 返回 CHR_ID5
     *
     * @return CHR_ID5
     */
    public String getCHR_ID5() {
        return CHR_ID5;
    }

    /**
     * 设置 CHR_ID5
     *
     * @param CHR_ID5
     */
    public void setCHR_ID5(String CHR_ID5) {
        this.CHR_ID5 = CHR_ID5;
    }

    /**
     * 返回 FILE_YEAR
     *
     * @return FILE_YEAR
     */
    public Integer getFILE_YEAR() {
        return FILE_YEAR;
    }

    /**
     * 设置 FILE_YEAR
     *
     * @param FILE_YEAR
     */
    public void setFILE_YEAR(Integer FILE_YEAR) {
        this.FILE_YEAR = FILE_YEAR;
    }

    /**
     * 返回 FILE_DATE
     *
     * @return FILE_DATE
     */
    public String getFILE_DATE() {
        return FILE_DATE;
    }

    /**
     * 设置 FILE_DATE
     *
     * @param FILE_DATE
     */
    public void setFILE_DATE(String FILE_DATE) {
        this.FILE_DATE = FILE_DATE;
    }

    /**
     * 返回 TITLE
     *
     * @return TITLE
     */
    public String getTITLE() {
        return TITLE;
    }

    /**
     * 设置 TITLE
     *
     * @param TITLE
     */
    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    /**
     * 返回 MEMO
     *
     * @return MEMO
     */
    public String getMEMO() {
        return MEMO;
    }

    /**
     * 设置 MEMO
     *
     * @param MEMO
     */
    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }

    /**
     * 返回 FILE_PRE
     *
     * @return FILE_PRE
     */
    public String getFILE_PRE() {
        return FILE_PRE;
    }

    /**
     * 设置 FILE_PRE
     *
     * @param FILE_PRE
     */
    public void setFILE_PRE(String FILE_PRE) {
        this.FILE_PRE = FILE_PRE;
    }

    /**
     * 返回 FILE_NUM
     *
     * @return FILE_NUM
     */
    public Integer getFILE_NUM() {
        return FILE_NUM;
    }

    /**
     * 设置 FILE_NUM
     *
     * @param FILE_NUM
     */
    public void setFILE_NUM(Integer FILE_NUM) {
        this.FILE_NUM = FILE_NUM;
    }

    /**
     * Only CHR_ID is printed, so log output never shows the other fields. In the default style the
     * result looks like mappingfiles.sysdb.EleFileNo@1b6d3586[CHR_ID=...], and a null CHR_ID
     * prints as <null>.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("CHR_ID", getCHR_ID())
                .toString();
    }
}
