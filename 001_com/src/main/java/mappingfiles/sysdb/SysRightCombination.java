/*
 * A mutable, serializable data holder for 61 values: 60 String fields and one int, SET_YEAR. The
 * fields can be filled in three ways: the full constructor sets every field in declaration order,
 * the two-argument constructor sets only RCID and SET_YEAR, and the no-argument constructor leaves
 * everything at its default. Each getter returns its field unchanged and each setter overwrites it
 * without any checks, so callers can build an instance in any order of calls. toString reports
 * RCID alone through commons-lang ToStringBuilder. No method reads any other field.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SysRightCombination implements Serializable{

    /**
     * RCID is the only field that toString prints. It is also the only String field set by the
     * two-argument constructor, so it is null only when the object came from the no-argument
     * constructor and setRCID was never called.
     */
    private String RCID;
    /**
     * Each String field from here on keeps exactly the reference it was given by the constructor
     * or setter. That may be null or empty, because the class never trims, validates or compares
     * these values.
     */
    private String AS_ID;
    private String EN_ID;
    private String MK_ID;
    private String BS_ID;
    private String BI_ID;
    private String BSI_ID;
    private String PK_ID;
    private String BO_ID;
    private String BK_ID;
    private String MB_ID;
    private String FILE_ID;
    private String PM_ID;
    private String IN_BS_ID;
    private String IN_BIS_ID;
    private String CB_ID;
    private String PB_ID;
    private String IB_ID;
    private String BAC_ID;
    private String BAP_ID;
    private String BAI_ID;
    private String BT_ID;
    private String BP_ID;
    private String BL_ID;
    /**
     * HOLD1_ID through HOLD30_ID are thirty fields that behave like the other String fields.
     * Within this class only its own getter ever reads each one.
     */
    private String HOLD1_ID;
    private String HOLD2_ID;
    private String HOLD3_ID;
    private String HOLD4_ID;
    private String HOLD5_ID;
    private String HOLD6_ID;
    private String HOLD7_ID;
    private String HOLD8_ID;
    private String HOLD9_ID;
    private String HOLD10_ID;
    private String HOLD11_ID;
    private String HOLD12_ID;
    private String HOLD13_ID;
    private String HOLD14_ID;
    private String HOLD15_ID;
    private String HOLD16_ID;
    private String HOLD17_ID;
    private String HOLD18_ID;
    private String HOLD19_ID;
    private String HOLD20_ID;
    private String HOLD21_ID;
    private String HOLD22_ID;
    private String HOLD23_ID;
    private String HOLD24_ID;
    private String HOLD25_ID;
    private String HOLD26_ID;
    private String HOLD27_ID;
    private String HOLD28_ID;
    private String HOLD29_ID;
    private String HOLD30_ID;
    /**
     * SET_YEAR is the only primitive field, so it defaults to 0 rather than null. As a result, a
     * year that was never set cannot be told apart from an explicit 0.
     */
    private int SET_YEAR;
    /**
     * These six fields follow SET_YEAR both in declaration order and in the parameter order of the
     * full constructor.
     */
    private String INPM_ID;
    private String BIS_ID;
    private String ST_ID;
    private String CT_ID;
    private String SM_ID;
    private String OPUSER_ID;

    /**
     * Takes 61 parameters in the same order as the field declarations. Since 60 of them are
     * String, swapping two String arguments still compiles and quietly stores each value in the
     * other field. For example, passing the BI_ID value in the BS_ID slot makes getBS_ID return
     * it.
     */
    public SysRightCombination(String RCID, String AS_ID, String EN_ID, String MK_ID, String BS_ID, String BI_ID, String BSI_ID, String PK_ID, String BO_ID, String BK_ID, String MB_ID,
            String FILE_ID, String PM_ID, String IN_BS_ID, String IN_BIS_ID, String CB_ID, String PB_ID, String IB_ID, String BAC_ID, String BAP_ID, String BAI_ID, String BT_ID, String BP_ID,
            String BL_ID, String HOLD1_ID, String HOLD2_ID, String HOLD3_ID, String HOLD4_ID, String HOLD5_ID, String HOLD6_ID, String HOLD7_ID, String HOLD8_ID, String HOLD9_ID, String HOLD10_ID,
            String HOLD11_ID, String HOLD12_ID, String HOLD13_ID, String HOLD14_ID, String HOLD15_ID, String HOLD16_ID, String HOLD17_ID, String HOLD18_ID, String HOLD19_ID, String HOLD20_ID,
            String HOLD21_ID, String HOLD22_ID, String HOLD23_ID, String HOLD24_ID, String HOLD25_ID, String HOLD26_ID, String HOLD27_ID, String HOLD28_ID, String HOLD29_ID, String HOLD30_ID,
            int SET_YEAR, String INPM_ID, String BIS_ID, String ST_ID, String CT_ID, String SM_ID, String OPUSER_ID) {
        // Each assignment copies one reference into the field of the same name. Strings are
        // immutable, so the caller cannot change these values later through the arguments it
        // passed.
        this.RCID = RCID;
        this.AS_ID = AS_ID;
        this.EN_ID = EN_ID;
        this.MK_ID = MK_ID;
        this.BS_ID = BS_ID;
        this.BI_ID = BI_ID;
        this.BSI_ID = BSI_ID;
        this.PK_ID = PK_ID;
        this.BO_ID = BO_ID;
        this.BK_ID = BK_ID;
        this.MB_ID = MB_ID;
        this.FILE_ID = FILE_ID;
        this.PM_ID = PM_ID;
        this.IN_BS_ID = IN_BS_ID;
        this.IN_BIS_ID = IN_BIS_ID;
        this.CB_ID = CB_ID;
        this.PB_ID = PB_ID;
        this.IB_ID = IB_ID;
        this.BAC_ID = BAC_ID;
        this.BAP_ID = BAP_ID;
        this.BAI_ID = BAI_ID;
        this.BT_ID = BT_ID;
        this.BP_ID = BP_ID;
        this.BL_ID = BL_ID;
        // The thirty HOLD parameters take positions 25 to 54, right after BL_ID at position 24.
        this.HOLD1_ID = HOLD1_ID;
        this.HOLD2_ID = HOLD2_ID;
        this.HOLD3_ID = HOLD3_ID;
        this.HOLD4_ID = HOLD4_ID;
        this.HOLD5_ID = HOLD5_ID;
        this.HOLD6_ID = HOLD6_ID;
        this.HOLD7_ID = HOLD7_ID;
        this.HOLD8_ID = HOLD8_ID;
        this.HOLD9_ID = HOLD9_ID;
        this.HOLD10_ID = HOLD10_ID;
        this.HOLD11_ID = HOLD11_ID;
        this.HOLD12_ID = HOLD12_ID;
        this.HOLD13_ID = HOLD13_ID;
        this.HOLD14_ID = HOLD14_ID;
        this.HOLD15_ID = HOLD15_ID;
        this.HOLD16_ID = HOLD16_ID;
        this.HOLD17_ID = HOLD17_ID;
        this.HOLD18_ID = HOLD18_ID;
        this.HOLD19_ID = HOLD19_ID;
        this.HOLD20_ID = HOLD20_ID;
        this.HOLD21_ID = HOLD21_ID;
        this.HOLD22_ID = HOLD22_ID;
        this.HOLD23_ID = HOLD23_ID;
        this.HOLD24_ID = HOLD24_ID;
        this.HOLD25_ID = HOLD25_ID;
        this.HOLD26_ID = HOLD26_ID;
        this.HOLD27_ID = HOLD27_ID;
        this.HOLD28_ID = HOLD28_ID;
        this.HOLD29_ID = HOLD29_ID;
        this.HOLD30_ID = HOLD30_ID;
        // SET_YEAR is parameter 55 and the only int in the list. The six String parameters after
        // it occupy positions 56 to 61.
        this.SET_YEAR = SET_YEAR;
        this.INPM_ID = INPM_ID;
        this.BIS_ID = BIS_ID;
        this.ST_ID = ST_ID;
        this.CT_ID = CT_ID;
        this.SM_ID = SM_ID;
        this.OPUSER_ID = OPUSER_ID;
    }

    /**
     * Leaves all 60 String fields null and SET_YEAR at 0, so every value must come through the
     * setters.
     */
    public SysRightCombination() {
    }

    /**
     * Sets only RCID and SET_YEAR and leaves the other 59 String fields null. This is enough for
     * toString, which reads RCID alone.
     */
    public SysRightCombination(String RCID, int SET_YEAR) {
        this.RCID = RCID;
        this.SET_YEAR = SET_YEAR;
    }

    /**
     * Getters return the stored reference as it is, which is null for any field never assigned.
     * Under JavaBeans naming, getRCID maps to property "RCID" and getAS_ID to "AS_ID", because
     * names whose first two letters are uppercase are not decapitalized.
     */
    public String getRCID() {
        return RCID;
    }

    /**
     * Setters accept null and any string without checks. An instance passed around is therefore
     * shared and mutable: a setter call is visible to every holder of the same object.
     */
    public void setRCID(String RCID) {
        this.RCID = RCID;
    }

    public String getAS_ID() {
        return AS_ID;
    }

    public void setAS_ID(String AS_ID) {
        this.AS_ID = AS_ID;
    }

    public String getEN_ID() {
        return EN_ID;
    }

    public void setEN_ID(String EN_ID) {
        this.EN_ID = EN_ID;
    }

    public String getMK_ID() {
        return MK_ID;
    }

    public void setMK_ID(String MK_ID) {
        this.MK_ID = MK_ID;
    }

    public String getBS_ID() {
        return BS_ID;
    }

    public void setBS_ID(String BS_ID) {
        this.BS_ID = BS_ID;
    }

    public String getBI_ID() {
        return BI_ID;
    }

    public void setBI_ID(String BI_ID) {
        this.BI_ID = BI_ID;
    }

    public String getBSI_ID() {
        return BSI_ID;
    }

    public void setBSI_ID(String BSI_ID) {
        this.BSI_ID = BSI_ID;
    }

    public String getPK_ID() {
        return PK_ID;
    }

    public void setPK_ID(String PK_ID) {
        this.PK_ID = PK_ID;
    }

    public String getBO_ID() {
        return BO_ID;
    }

    public void setBO_ID(String BO_ID) {
        this.BO_ID = BO_ID;
    }

    public String getBK_ID() {
        return BK_ID;
    }

    public void setBK_ID(String BK_ID) {
        this.BK_ID = BK_ID;
    }

    public String getMB_ID() {
        return MB_ID;
    }

    public void setMB_ID(String MB_ID) {
        this.MB_ID = MB_ID;
    }

    public String getFILE_ID() {
        return FILE_ID;
    }

    public void setFILE_ID(String FILE_ID) {
        this.FILE_ID = FILE_ID;
    }

    public String getPM_ID() {
        return PM_ID;
    }

    public void setPM_ID(String PM_ID) {
        this.PM_ID = PM_ID;
    }

    public String getIN_BS_ID() {
        return IN_BS_ID;
    }

    public void setIN_BS_ID(String IN_BS_ID) {
        this.IN_BS_ID = IN_BS_ID;
    }

    public String getIN_BIS_ID() {
        return IN_BIS_ID;
    }

    public void setIN_BIS_ID(String IN_BIS_ID) {
        this.IN_BIS_ID = IN_BIS_ID;
    }

    public String getCB_ID() {
        return CB_ID;
    }

    public void setCB_ID(String CB_ID) {
        this.CB_ID = CB_ID;
    }

    public String getPB_ID() {
        return PB_ID;
    }

    public void setPB_ID(String PB_ID) {
        this.PB_ID = PB_ID;
    }

    public String getIB_ID() {
        return IB_ID;
    }

    public void setIB_ID(String IB_ID) {
        this.IB_ID = IB_ID;
    }

    public String getBAC_ID() {
        return BAC_ID;
    }

    public void setBAC_ID(String BAC_ID) {
        this.BAC_ID = BAC_ID;
    }

    public String getBAP_ID() {
        return BAP_ID;
    }

    public void setBAP_ID(String BAP_ID) {
        this.BAP_ID = BAP_ID;
    }

    public String getBAI_ID() {
        return BAI_ID;
    }

    public void setBAI_ID(String BAI_ID) {
        this.BAI_ID = BAI_ID;
    }

    public String getBT_ID() {
        return BT_ID;
    }

    public void setBT_ID(String BT_ID) {
        this.BT_ID = BT_ID;
    }

    public String getBP_ID() {
        return BP_ID;
    }

    public void setBP_ID(String BP_ID) {
        this.BP_ID = BP_ID;
    }

    public String getBL_ID() {
        return BL_ID;
    }

    public void setBL_ID(String BL_ID) {
        this.BL_ID = BL_ID;
    }

    /**
     * The HOLD accessor pairs below follow the same pattern and carry no extra logic.
     */
    public String getHOLD1_ID() {
        return HOLD1_ID;
    }

    public void setHOLD1_ID(String HOLD1_ID) {
        this.HOLD1_ID = HOLD1_ID;
    }

    public String getHOLD2_ID() {
        return HOLD2_ID;
    }

    public void setHOLD2_ID(String HOLD2_ID) {
        this.HOLD2_ID = HOLD2_ID;
    }

    public String getHOLD3_ID() {
        return HOLD3_ID;
    }

    public void setHOLD3_ID(String HOLD3_ID) {
        this.HOLD3_ID = HOLD3_ID;
    }

    public String getHOLD4_ID() {
        return HOLD4_ID;
    }

    public void setHOLD4_ID(String HOLD4_ID) {
        this.HOLD4_ID = HOLD4_ID;
    }

    public String getHOLD5_ID() {
        return HOLD5_ID;
    }

    public void setHOLD5_ID(String HOLD5_ID) {
        this.HOLD5_ID = HOLD5_ID;
    }

    public String getHOLD6_ID() {
        return HOLD6_ID;
    }

    public void setHOLD6_ID(String HOLD6_ID) {
        this.HOLD6_ID = HOLD6_ID;
    }

    public String getHOLD7_ID() {
        return HOLD7_ID;
    }

    public void setHOLD7_ID(String HOLD7_ID) {
        this.HOLD7_ID = HOLD7_ID;
    }

    public String getHOLD8_ID() {
        return HOLD8_ID;
    }

    public void setHOLD8_ID(String HOLD8_ID) {
        this.HOLD8_ID = HOLD8_ID;
    }

    public String getHOLD9_ID() {
        return HOLD9_ID;
    }

    public void setHOLD9_ID(String HOLD9_ID) {
        this.HOLD9_ID = HOLD9_ID;
    }

    public String getHOLD10_ID() {
        return HOLD10_ID;
    }

    public void setHOLD10_ID(String HOLD10_ID) {
        this.HOLD10_ID = HOLD10_ID;
    }

    public String getHOLD11_ID() {
        return HOLD11_ID;
    }

    public void setHOLD11_ID(String HOLD11_ID) {
        this.HOLD11_ID = HOLD11_ID;
    }

    public String getHOLD12_ID() {
        return HOLD12_ID;
    }

    public void setHOLD12_ID(String HOLD12_ID) {
        this.HOLD12_ID = HOLD12_ID;
    }

    public String getHOLD13_ID() {
        return HOLD13_ID;
    }

    public void setHOLD13_ID(String HOLD13_ID) {
        this.HOLD13_ID = HOLD13_ID;
    }

    public String getHOLD14_ID() {
        return HOLD14_ID;
    }

    public void setHOLD14_ID(String HOLD14_ID) {
        this.HOLD14_ID = HOLD14_ID;
    }

    public String getHOLD15_ID() {
        return HOLD15_ID;
    }

    public void setHOLD15_ID(String HOLD15_ID) {
        this.HOLD15_ID = HOLD15_ID;
    }

    public String getHOLD16_ID() {
        return HOLD16_ID;
    }

    public void setHOLD16_ID(String HOLD16_ID) {
        this.HOLD16_ID = HOLD16_ID;
    }

    public String getHOLD17_ID() {
        return HOLD17_ID;
    }

    public void setHOLD17_ID(String HOLD17_ID) {
        this.HOLD17_ID = HOLD17_ID;
    }

    public String getHOLD18_ID() {
        return HOLD18_ID;
    }

    public void setHOLD18_ID(String HOLD18_ID) {
        this.HOLD18_ID = HOLD18_ID;
    }

    public String getHOLD19_ID() {
        return HOLD19_ID;
    }

    public void setHOLD19_ID(String HOLD19_ID) {
        this.HOLD19_ID = HOLD19_ID;
    }

    public String getHOLD20_ID() {
        return HOLD20_ID;
    }

    public void setHOLD20_ID(String HOLD20_ID) {
        this.HOLD20_ID = HOLD20_ID;
    }

    public String getHOLD21_ID() {
        return HOLD21_ID;
    }

    public void setHOLD21_ID(String HOLD21_ID) {
        this.HOLD21_ID = HOLD21_ID;
    }

    public String getHOLD22_ID() {
        return HOLD22_ID;
    }

    public void setHOLD22_ID(String HOLD22_ID) {
        this.HOLD22_ID = HOLD22_ID;
    }

    public String getHOLD23_ID() {
        return HOLD23_ID;
    }

    public void setHOLD23_ID(String HOLD23_ID) {
        this.HOLD23_ID = HOLD23_ID;
    }

    public String getHOLD24_ID() {
        return HOLD24_ID;
    }

    public void setHOLD24_ID(String HOLD24_ID) {
        this.HOLD24_ID = HOLD24_ID;
    }

    public String getHOLD25_ID() {
        return HOLD25_ID;
    }

    public void setHOLD25_ID(String HOLD25_ID) {
        this.HOLD25_ID = HOLD25_ID;
    }

    public String getHOLD26_ID() {
        return HOLD26_ID;
    }

    public void setHOLD26_ID(String HOLD26_ID) {
        this.HOLD26_ID = HOLD26_ID;
    }

    public String getHOLD27_ID() {
        return HOLD27_ID;
    }

    public void setHOLD27_ID(String HOLD27_ID) {
        this.HOLD27_ID = HOLD27_ID;
    }

    public String getHOLD28_ID() {
        return HOLD28_ID;
    }

    public void setHOLD28_ID(String HOLD28_ID) {
        this.HOLD28_ID = HOLD28_ID;
    }

    public String getHOLD29_ID() {
        return HOLD29_ID;
    }

    public void setHOLD29_ID(String HOLD29_ID) {
        this.HOLD29_ID = HOLD29_ID;
    }

    public String getHOLD30_ID() {
        return HOLD30_ID;
    }

    public void setHOLD30_ID(String HOLD30_ID) {
        this.HOLD30_ID = HOLD30_ID;
    }

    /**
     * Returns 0 for an instance built with the no-argument constructor whose year was never set.
     */
    public int getSET_YEAR() {
        return SET_YEAR;
    }

    /**
     * Accepts any int, including zero and negative values, since no range is enforced.
     */
    public void setSET_YEAR(int SET_YEAR) {
        this.SET_YEAR = SET_YEAR;
    }

    public String getINPM_ID() {
        return INPM_ID;
    }

    public void setINPM_ID(String INPM_ID) {
        this.INPM_ID = INPM_ID;
    }

    public String getBIS_ID() {
        return BIS_ID;
    }

    public void setBIS_ID(String BIS_ID) {
        this.BIS_ID = BIS_ID;
    }

    public String getST_ID() {
        return ST_ID;
    }

    public void setST_ID(String ST_ID) {
        this.ST_ID = ST_ID;
    }

    public String getCT_ID() {
        return CT_ID;
    }

    public void setCT_ID(String CT_ID) {
        this.CT_ID = CT_ID;
    }

    public String getSM_ID() {
        return SM_ID;
    }

    public void setSM_ID(String SM_ID) {
        this.SM_ID = SM_ID;
    }

    /**
     * OPUSER_ID has the last accessor pair. It is set last in the full constructor, as parameter
     * 61.
     */
    public String getOPUSER_ID() {
        return OPUSER_ID;
    }

    public void setOPUSER_ID(String OPUSER_ID) {
        this.OPUSER_ID = OPUSER_ID;
    }

    /**
     * Uses ToStringBuilder's default style, which prints the class name, an identity hash and the
     * RCID field in brackets. For example, RCID "R1" gives
     * "mappingfiles.sysdb.SysRightCombination@<hex hash>[RCID=R1]", and a null RCID shows as
     * "<null>". The other 60 fields are left out, so instances that differ only in those fields
     * print alike apart from the hash.
     */
    @Override
    public String toString() {
        // equals and hashCode are not overridden, so two instances holding identical values are
        // still distinct under Object identity. Printing the same RCID does not make two instances
        // equal.
        return new ToStringBuilder(this)
                .append("RCID", getRCID())
                .toString();
    }
}
