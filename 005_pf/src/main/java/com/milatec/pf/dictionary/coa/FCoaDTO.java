/*
 * Holds one chart-of-accounts definition: header fields plus an ordered list of FCoaDetail
 * elements, which CcidUtil walks to build ccids. addCoaDetail and setCoaDetailList link each
 * detail back to this object and its coa ID, while setCoaDetail swaps the list without linking.
 * Set the coa ID before linking details, because each detail copies it only at link time. clone
 * copies the header and gives the copy its own cloned, relinked details.
 */
package com.milatec.pf.dictionary.coa;

import com.milatec.pf.gl.configure.CommonKey;
import com.milatec.pf.gl.core.util.StringUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 科目体系定义类
 */
public class FCoaDTO implements Cloneable, Serializable {
    //科目余额表默认表名
    public static final String DEFAULT_CCID_TABLE = "gl_ccids";
    /**
     * Ordered element list. getCoaDetail and getCoaDetailList both return this same live list, and
     * size and get read it directly.
     */
    private List coaDetailList = new LinkedList();

    private String coaId = "";
    private String coaCode = "";
    private String coaName = "";
    private String coaDesc = "";
    private String ccidsTable = "";

    private String createUser = "";
    private String createDate = "";

    private String latestOpUser = "";
    private String lastVer = "";

    private int setYear = 2007;
    private String latestOpDate = "";

    private int enabled = 0;
    private String rgCode = "";
    private Boolean hasAutoLevelElement=Boolean.FALSE;

    /**
     * When StringUtil.isEmpty reports the field empty, the default "gl_ccids" is returned instead.
     */
    public String getCcidsTable() {
        if (StringUtil.isEmpty(ccidsTable))
            return DEFAULT_CCID_TABLE;
        return ccidsTable;
    }

    public void setCcidsTable(String ccidsTable) {
        this.ccidsTable = ccidsTable;
    }

    /**
     * The key is built from the coa ID, the set year as text and the region code.
     */
    public Object getKey() {
        return new CommonKey(coaId, String.valueOf(setYear), rgCode);
    }

    public String getRgCode() {
        return rgCode;
    }

    public void setRgCode(String rgCode) {
        this.rgCode = rgCode;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enable) {
        this.enabled = enable;
    }

    public String getLatestOpDate() {

        return latestOpDate;
    }

    public void setLatestOpDate(String latestOpDate) {
        this.latestOpDate = latestOpDate;
    }

    public String getCoaCode() {

        return coaCode;
    }

    public void setCoaCode(String coaCode) {
        this.coaCode = coaCode;
    }

    public List getCoaDetailList() {

        return coaDetailList;
    }

    /**
     * The field is assigned first because the loop below reads size and get from the new list;
     * each element also copies the current coa ID.
     */
    public void setCoaDetailList(List coaDetailList) {
        this.coaDetailList = coaDetailList;
        // 设置该coaDTO对象与coaDetailList中各coaDetail的关联
        for (int i = 0; i < size(); i++) {
            get(i).setCoaDTO(this);
        }
    }

    public String getCoaId() {
        return coaId;
    }

    public void setCoaId(String coaId) {
        this.coaId = coaId;
    }

    public void setCoaDesc(String coaDesc) {
        this.coaDesc = coaDesc;
    }

    public String getCoaDesc() {
        return coaDesc;
    }

    public String getCoaName() {
        return coaName;
    }

    public void setCoaName(String coaName) {
        this.coaName = coaName;
    }

    public int getSetYear() {
        return setYear;
    }

    public void setSetYear(int setYear) {
        this.setYear = setYear;
    }

    /**
     * @param list the coaDetailList to set
     */
    public void setCoaDetail(List list) {
        // Replaces the list without calling setCoaDTO, so elements keep whatever owner and coa ID
        // they had; use setCoaDetailList to link them.
        this.coaDetailList = list;
    }

    /**
     * @return the coaDetailList
     */
    public List getCoaDetail() {
        return coaDetailList;
    }

    public int size() {
        return coaDetailList.size();
    }

    /**
     * @param createUser the createUser to set
     */
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * @return the createUser
     */
    public String getCreateUser() {
        return createUser;
    }

    /**
     * @param createDate the createDate to set
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * @return the createDate
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * @param latest_op_user the latest_op_user to set
     */
    public void setLatestOpUser(String latest_op_user) {
        this.latestOpUser = latest_op_user;
    }

    /**
     * @return the latest_op_user
     */
    public String getLatestOpUser() {
        return latestOpUser;
    }

    /**
     * @param last_ver the last_ver to set
     */
    public void setLastVer(String last_ver) {
        this.lastVer = last_ver;
    }

    /**
     * @return the last_ver
     */
    public String getLastVer() {
        return lastVer;
    }

    public FCoaDetail get(int i) {
        return (FCoaDetail) coaDetailList.get(i);
    }

    /**
     * Null is ignored; otherwise the element is linked to this DTO before it is appended at the
     * end.
     */
    public void addCoaDetail(FCoaDetail coaDetail) {
        if (coaDetail == null) {
            return;
        }
        coaDetail.setCoaDTO(this);
        coaDetailList.add(coaDetail);
    }

    /**
     * Scans the elements for level -2. On the first hit the field becomes TRUE and stays TRUE for
     * later calls, since nothing here sets it back to FALSE. With no elements it returns the
     * field's current value, which is FALSE unless it was set earlier.
     */
    public boolean hasAutoLevelElement() {
        for (int i = 0; i < size(); i++) {
            // 级次 -2 表示任意级次
            if (get(i).getLevelNum() == -2) {
                hasAutoLevelElement = Boolean.TRUE;
                break;
            }

        }
        return hasAutoLevelElement;
    }


    public String toString() {
        return coaCode + " " + coaName;
    }

    /**
     * super.clone copies the header fields; a new LinkedList of cloned elements then goes through
     * setCoaDetailList, so the copies point at the new DTO instead of this one.
     */
    public Object clone() {
        FCoaDTO coaDTO = null;
        try {
            coaDTO = (FCoaDTO) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        List coaDetailList = new LinkedList();
        for (Iterator it = getCoaDetail().iterator(); it.hasNext(); ) {
            FCoaDetail coaDetail = (FCoaDetail) ((FCoaDetail) it.next()).clone();
            coaDetailList.add(coaDetail);
        }
        coaDTO.setCoaDetailList(coaDetailList);
        return coaDTO;
    }

}
