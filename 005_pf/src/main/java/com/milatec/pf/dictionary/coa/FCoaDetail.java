/*
 * Describes one element slot in a chart of accounts: element code and name, level, default value,
 * display order and year, plus a back-reference to the owning FCoaDTO. CcidUtil reads eleCode and
 * defaultValue from it to build ccids. The owner link and coaId are set together by setCoaDTO,
 * normally through FCoaDTO's linking methods.
 */
package com.milatec.pf.dictionary.coa;

import com.milatec.pf.gl.exceptions.GlException;

import java.io.Serializable;
import java.util.List;

/**
 * 科目体系化与要素编码对应的对象
 */
public class FCoaDetail implements Cloneable, Serializable {
    /**
     * Indexed by level + 2, so level -2 maps to entry 0, -1 to entry 1, 0 to entry 2, and levels 1
     * to 5 to entries 3 to 7.
     */
    public static final String[] LEVEL_NAMES = new String[]{"任意级次", "底级", "自定义级次", "一级", "二级", "三级", "四级", "五级"};
    /**
     * The default of 0 maps to LEVEL_NAMES[2].
     */
    private int levelNum = 0;     //级次
    private FCoaDTO coaDto = null;
    private String eleCode = null; //要素代码
    private String eleName = null; //要素名称
    private String coaId = null;
    private String coaDetailId = null;
    private List coaDetailCode = null;
    private String defaultValue = null;
    private int setYear = 0;
    private int dispOrder = 0;

    /**
     * @return the coaDetailId
     */
    public String getCoaDetailId() {
        return this.coaDetailId;
    }


    /**
     * @param coaDetailId the coaDetailId to set
     */
    public void setCoaDetailId(String coaDetailId) {
        this.coaDetailId = coaDetailId;
    }


    /**
     * @return the coaDetailCode
     */
    public List getCoaDetailCode() {
        return this.coaDetailCode;
    }


    /**
     * @param coaDetailCode the coaDetailCode to set
     */
    public void setCoaDetailCode(List coaDetailCode) {
        this.coaDetailCode = coaDetailCode;
    }

    /**
     * @param coaId the coaId to set
     */
    public void setCoaId(String coaId) {
        this.coaId = coaId;
    }

    /**
     * @return the coaId
     */
    public String getCoaId() {
        return this.coaId;
    }

    /**
     * @param levelNum the levelNum to set
     */
    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    /**
     * @return the levelNum
     */
    public int getLevelNum() {
        return this.levelNum;
    }

    public String getEleName() {
        return eleName;
    }

    public void setEleName(String ele_name) {
        this.eleName = ele_name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }


    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }


    /**
     * @return the coaDto
     */
    public FCoaDTO getCoaDto() {
        return coaDto;
    }

    /**
     * @param coaDto the coaDto to set
     */
    public void setCoaDTO(FCoaDTO coaDto) {
        // A null owner is ignored and both fields stay unchanged; otherwise coaId is copied now
        // and does not follow later changes to the owner's ID.
        if (coaDto != null) {
            coaId = coaDto.getCoaId();
            this.coaDto = coaDto;
        }
    }

    public String getEleCode() {
        return eleCode;
    }

    public void setEleCode(String eleCode) {
        this.eleCode = eleCode;
    }

    public String getLevelName() {
        // Example: level 3 gives index 5, "三级"; any level outside -2 to 5 throws GlException with
        // key gl.generic.illegal instead of an array index error.
        int index = levelNum + 2;
        if (index > LEVEL_NAMES.length - 1 || index < 0) {
            throw GlException.glExceptionFactory("gl.generic.illegal", new Object[]{"级次"});
        }
        return LEVEL_NAMES[index];
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    public int getSetYear() {
        return setYear;
    }

    public void setSetYear(int setYear) {
        this.setYear = setYear;
    }

    /**
     * Shallow copy: the clone shares coaDto and the coaDetailCode list with this object, and
     * FCoaDTO.clone repoints coaDto afterwards by relinking.
     */
    public Object clone() {
        FCoaDetail coaDetail = null;
        try {
            coaDetail = (FCoaDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return coaDetail;
    }

}
