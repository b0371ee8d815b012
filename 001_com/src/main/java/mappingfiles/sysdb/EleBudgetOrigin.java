/*
 * Holds one record's values in a serializable bean: an id, a year, codes, a name, a level, leaf
 * and enabled flags, audit strings, a deletion marker, a region code, a parent id and five
 * numbered code and id pairs. Values enter through one of three constructors or through the
 * setters, and leave through the matching getters. No method validates, converts or derives
 * anything, so each getter returns exactly what was last stored. toString reports only the id.
 */
package mappingfiles.sysdb;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Every field type here (String, int, BigDecimal) is itself serializable, so an instance can be
 * written out with all its state.
 */
public class EleBudgetOrigin
        implements Serializable
{
private String CHR_ID;
private int SET_YEAR;
private String CHR_CODE;
private String DISP_CODE;
private String CHR_NAME;
/**
 * LEVEL_NUM, IS_LEAF and ENABLED are plain ints; nothing limits them to a range or to 0 and 1, and
 * they read 0 until set.
 */
private int LEVEL_NUM;
private int IS_LEAF;
private int ENABLED;
private String CREATE_DATE;
private String CREATE_USER;
private String LATEST_OP_DATE;
/**
 * Unlike the int flags, IS_DELETED is an object, so it stays null until a constructor or setter
 * assigns it.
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
 * Arguments follow the field declaration order one for one; all 26 are stored as given, with no
 * null or range checks.
 */
public EleBudgetOrigin(String chrId, int setYear, String chrCode, String dispCode, String chrName, int levelNum, int isLeaf, int enabled, String createDate, String createUser, String latestOpDate, BigDecimal isDeleted, String latestOpUser, String lastVer, String chrCode1, String chrCode2, String chrCode3, String chrCode4, String chrCode5, String rgCode, String parentId, String chrId1, String chrId2, String chrId3, String chrId4, String chrId5)
{
    this.CHR_ID = chrId;
    this.SET_YEAR = setYear;
    this.CHR_CODE = chrCode;
    this.DISP_CODE = dispCode;
    this.CHR_NAME = chrName;
    this.LEVEL_NUM = levelNum;
    this.IS_LEAF = isLeaf;
    this.ENABLED = enabled;
    this.CREATE_DATE = createDate;
    this.CREATE_USER = createUser;
    this.LATEST_OP_DATE = latestOpDate;
    this.IS_DELETED = isDeleted;
    this.LATEST_OP_USER = latestOpUser;
    this.LAST_VER = lastVer;
    this.CHR_CODE1 = chrCode1;
    this.CHR_CODE2 = chrCode2;
    this.CHR_CODE3 = chrCode3;
    this.CHR_CODE4 = chrCode4;
    this.CHR_CODE5 = chrCode5;
    this.RG_CODE = rgCode;
    this.PARENT_ID = parentId;
    this.CHR_ID1 = chrId1;
    this.CHR_ID2 = chrId2;
    this.CHR_ID3 = chrId3;
    this.CHR_ID4 = chrId4;
    this.CHR_ID5 = chrId5;
}

/**
 * Leaves every String and IS_DELETED null and every int 0, so callers must fill the object through
 * the setters afterwards.
 */
public EleBudgetOrigin()
{
}

/**
 * Sets only nine fields. CHR_CODE, CREATE_DATE, CREATE_USER, LATEST_OP_USER, LAST_VER, RG_CODE,
 * PARENT_ID and all ten numbered fields stay null. For example, getCHR_CODE returns null here even
 * though DISP_CODE was given.
 */
public EleBudgetOrigin(String chrId, int setYear, String dispCode, String chrName, int levelNum, int isLeaf, int enabled, String latestOpDate, BigDecimal isDeleted) {
    this.CHR_ID = chrId;
    this.SET_YEAR = setYear;
    this.DISP_CODE = dispCode;
    this.CHR_NAME = chrName;
    this.LEVEL_NUM = levelNum;
    this.IS_LEAF = isLeaf;
    this.ENABLED = enabled;
    this.LATEST_OP_DATE = latestOpDate;
    this.IS_DELETED = isDeleted;
}
/**
 * Each getter hands back the stored reference or value directly; String and BigDecimal are
 * immutable, so callers cannot change this object through what they receive.
 */
public String getCHR_ID() {
    return this.CHR_ID;
}

public void setCHR_ID(String chr_id) {
    this.CHR_ID = chr_id;
}

public int getSET_YEAR() {
    return this.SET_YEAR;
}

public void setSET_YEAR(int set_year) {
    this.SET_YEAR = set_year;
}

public String getCHR_CODE() {
    return this.CHR_CODE;
}

public void setCHR_CODE(String chr_code) {
    this.CHR_CODE = chr_code;
}

public String getDISP_CODE() {
    return this.DISP_CODE;
}

public void setDISP_CODE(String disp_code) {
    this.DISP_CODE = disp_code;
}

public String getCHR_NAME() {
    return this.CHR_NAME;
}

public void setCHR_NAME(String chr_name) {
    this.CHR_NAME = chr_name;
}

public int getLEVEL_NUM() {
    return this.LEVEL_NUM;
}

public void setLEVEL_NUM(int level_num) {
    this.LEVEL_NUM = level_num;
}

public int getIS_LEAF() {
    return this.IS_LEAF;
}

public void setIS_LEAF(int is_leaf) {
    this.IS_LEAF = is_leaf;
}

public int getENABLED() {
    return this.ENABLED;
}

public void setENABLED(int enabled) {
    this.ENABLED = enabled;
}

public String getCREATE_DATE() {
    return this.CREATE_DATE;
}

public void setCREATE_DATE(String create_date) {
    this.CREATE_DATE = create_date;
}

public String getCREATE_USER() {
    return this.CREATE_USER;
}

public void setCREATE_USER(String create_user) {
    this.CREATE_USER = create_user;
}

public String getLATEST_OP_DATE() {
    return this.LATEST_OP_DATE;
}

public void setLATEST_OP_DATE(String latest_op_date) {
    this.LATEST_OP_DATE = latest_op_date;
}

public BigDecimal getIS_DELETED() {
    return this.IS_DELETED;
}

/**
 * Accepts any BigDecimal or null. BigDecimal.equals compares scale too, so 1 and 1.0 differ;
 * compareTo treats them as equal.
 */
public void setIS_DELETED(BigDecimal is_deleted) {
    this.IS_DELETED = is_deleted;
}

public String getLATEST_OP_USER() {
    return this.LATEST_OP_USER;
}

public void setLATEST_OP_USER(String latest_op_user) {
    this.LATEST_OP_USER = latest_op_user;
}

public String getLAST_VER() {
    return this.LAST_VER;
}

public void setLAST_VER(String last_ver) {
    this.LAST_VER = last_ver;
}

public String getCHR_CODE1() {
    return this.CHR_CODE1;
}

public void setCHR_CODE1(String chr_code1) {
    this.CHR_CODE1 = chr_code1;
}

public String getCHR_CODE2() {
    return this.CHR_CODE2;
}

public void setCHR_CODE2(String chr_code2) {
    this.CHR_CODE2 = chr_code2;
}

public String getCHR_CODE3() {
    return this.CHR_CODE3;
}

public void setCHR_CODE3(String chr_code3) {
    this.CHR_CODE3 = chr_code3;
}

public String getCHR_CODE4() {
    return this.CHR_CODE4;
}

public void setCHR_CODE4(String chr_code4) {
    this.CHR_CODE4 = chr_code4;
}

public String getCHR_CODE5() {
    return this.CHR_CODE5;
}

public void setCHR_CODE5(String chr_code5) {
    this.CHR_CODE5 = chr_code5;
}

public String getRG_CODE() {
    return this.RG_CODE;
}

public void setRG_CODE(String rg_code) {
    this.RG_CODE = rg_code;
}

public String getPARENT_ID() {
    return this.PARENT_ID;
}

public void setPARENT_ID(String parent_id) {
    this.PARENT_ID = parent_id;
}

/**
 * The five CHR_ID fields and the five CHR_CODE fields are independent; setting one never updates
 * its counterpart.
 */
public String getCHR_ID1() {
    return this.CHR_ID1;
}

public void setCHR_ID1(String chr_id1) {
    this.CHR_ID1 = chr_id1;
}

public String getCHR_ID2() {
    return this.CHR_ID2;
}

public void setCHR_ID2(String chr_id2) {
    this.CHR_ID2 = chr_id2;
}

public String getCHR_ID3() {
    return this.CHR_ID3;
}

public void setCHR_ID3(String chr_id3) {
    this.CHR_ID3 = chr_id3;
}

public String getCHR_ID4() {
    return this.CHR_ID4;
}

public void setCHR_ID4(String chr_id4) {
    this.CHR_ID4 = chr_id4;
}

public String getCHR_ID5() {
    return this.CHR_ID5;
}

public void setCHR_ID5(String chr_id5) {
    this.CHR_ID5 = chr_id5;
}

/**
 * Uses ToStringBuilder's default style, so an id of "A" gives the full class name, an @ with the
 * identity hash in hex, then [CHR_ID=A]. A null id prints as <null>. No other field appears, so
 * two objects that differ in every other field can print the same apart from the hash.
 */
public String toString() {
    return new ToStringBuilder(this)
    .append("CHR_ID", getCHR_ID())
    .toString();
}
}
