package com.milatec.pf.reportcy.common.gui.basicpanel.syselement;

import com.milatec.pf.reportcy.object.SysElementDataBean;

import java.io.Serializable;

/**
 * ClassName: SysElementToDrogBean 要素拖拽到 Function: 因为 树上的要素 要进行 设置级次和属性类型
 *
 */
public class SysElementToDrogBean implements Serializable {
    /**
     * @Fields operationType : 操作的对象
     */
    private int operationType = -1;
    /**
     * @Fields OPERATION_TYPE_DISPLAY_TYPE : 指示要进行属性类型的设置
     */
    public static final int OPERATION_TYPE_DISPLAY_TYPE = 0;
    /**
     * @Fields OPERATION_TYPE_LEVEL :指示要进行层级的设置
     */
    public static final int OPERATION_TYPE_LEVEL = 1;
    /**
     * @Fields sysElementDataBean : 要素的实体
     */
    private SysElementDataBean sysElementDataBean;

    /**
     * @Fields displayModel : 要显示列名称的模式
     */
    private int displayModel = -1;

    /**
     * toString returns this value, so it is null until setShowText is called.
     */
    private String showText;

    /**
     * Defaults to 0, unlike displayModel and operationType, which default to -1 and match no mode
     * or constant.
     */
    private int level;

    /**
     * @param operationType
     */
    public SysElementToDrogBean(int operationType) {
        super();
        // Only the operation type is set. It is expected to be OPERATION_TYPE_DISPLAY_TYPE (0) or
        // OPERATION_TYPE_LEVEL (1). Every other field keeps its default.
        this.operationType = operationType;
    }

    /**
     * 返回 displayModel 显示列名称的模式
     *
     * @return displayModel the displayModel
     */
    public int getDisplayModel() {
        return displayModel;
    }

    /**
     * @param displayType 要设置为的 displayModel
     */
    public void setDisplayModel(int displayType) {
        this.displayModel = displayType;
    }

    /**
     * 返回 operationType 操作的对象
     *
     * @return operationType the operationType
     */
    public int getOperationType() {
        return operationType;
    }

    /**
     * @param operationType 要设置为的 operationType
     */
    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    /**
     * 返回 sysElementDataBean 要素的实体
     *
     * @return sysElementDataBean the sysElementDataBean
     */
    public SysElementDataBean getSysElementDataBean() {
        return sysElementDataBean;
    }

    /**
     * @param sysElementDataBean 要设置为的 sysElementDataBean
     */
    public void setSysElementDataBean(SysElementDataBean sysElementDataBean) {
        this.sysElementDataBean = sysElementDataBean;
    }

    public String getShowText() {
        return showText;
    }

    /**
     * @param text
     *            要设置为的 text
     */
    public void setShowText(String text) {
        this.showText = text;
    }

    /**
     * Both bottom flags default to false. The "Deatil" spelling carries into the accessor names.
     */
    private boolean isBottomSubTotal = false;

    private boolean isBottomDeatil = false;

    /**
     * toString
     *
     * @return
     */
    public String toString() {
        // Returns null when no show text has been set.
        return getShowText();
    }

    /**
     * 返回 isBottomDeatil
     *
     * @return isBottomDeatil the isBottomDeatil
     */
    public boolean isBottomDeatil() {
        return isBottomDeatil;
    }

    /**
     * @param isBottomDeatil 要设置为的 isBottomDeatil
     */
    public void setBottomDeatil(boolean isBottomDeatil) {
        this.isBottomDeatil = isBottomDeatil;
    }

    /**
     * 返回 isBottomSubTotal
     *
     * @return isBottomSubTotal the isBottomSubTotal
     */
    public boolean isBottomSubTotal() {
        return isBottomSubTotal;
    }

    /**
     * @param isBottomSubTotal 要设置为的 isBottomSubTotal
     */
    public void setBottomSubTotal(boolean isBottomSubTotal) {
        this.isBottomSubTotal = isBottomSubTotal;
    }

    /**
     * 返回 level
     *
     * @return level the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @param level 要设置为的 level
     */
    public void setLevel(int level) {
        this.level = level;
    }

}
