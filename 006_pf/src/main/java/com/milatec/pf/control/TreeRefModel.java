/*
 * Plain holder that a tree reference is configured with: the raw list of data records plus the
 * names of the record fields used for each node's key, display name, level codes and leaf flag. It
 * only stores these values and checks none of them.
 */
package com.milatec.pf.control;

import java.util.List;

/**
 * 树的数据模型：数据记录列表，以及主键、显示名称、本级与上级编码、末级标志各取哪个字段
 */
public class TreeRefModel {

    protected String pkField;

    /**
     * An array, so more than one field can be named for the display name.
     */
    protected String[] nameField;

    protected String currentLevelField;

    protected String parentLevelField;

    protected String isLeafField;

    /**
     * Raw List, so the element type is not checked here.
     */
    protected List data;

    public String getPkField() {
        return pkField;
    }

    public void setPkField(String pkField) {
        this.pkField = pkField;
    }

    public String[] getNameField() {
        return nameField;
    }

    public void setNameField(String[] nameField) {
        this.nameField = nameField;
    }

    public String getParentLevelField() {
        return parentLevelField;
    }

    public void setParentLevelField(String parentLevelField) {
        this.parentLevelField = parentLevelField;
    }

    public String getIsLeafField() {
        return isLeafField;
    }

    public void setIsLeafField(String isLeafField) {
        this.isLeafField = isLeafField;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
