/*
 * User object for a tree node. It holds the displayed text, a string value, an attached record
 * object, and three flags (checked, disabled, leaf) that all start false. toString returns the
 * display text, and that is what a tree showing this object draws as the node label.
 */
package com.milatec.pf.control;

/**
 * 树节点的用户对象：显示内容、节点值、所代表的数据记录，以及勾选、禁用和末级标志。
 * 节点值未设时为空串（如只有显示内容的根节点），与无值字段的节点一样
 */
public class PfTreeNode {

    private String showContent;

    /**
     * Starts as "" rather than null, so getValue returns "" for a node that never received a
     * value.
     */
    private String value = "";

    /**
     * An arbitrary record object that the node represents; the class only stores and returns it.
     */
    private Object customerObject;

    private boolean isSelect = false;

    private boolean disable = false;

    private boolean isLeaf = false;

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Object getCustomerObject() {
        return customerObject;
    }

    public void setCustomerObject(Object customerObject) {
        this.customerObject = customerObject;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    /**
     * 树上显示的文字
     */
    public String toString() {
        // Returns showContent as it is, so a node with no display text gives null.
        return showContent;
    }
}
