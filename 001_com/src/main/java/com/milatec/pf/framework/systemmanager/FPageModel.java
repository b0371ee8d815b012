/*
 * Serializable value object describing a page: its code, display name, window class name,
 * subsystem, remark, parameter and workflow flag. Identity rests on pageCode alone, and
 * setFlowFlag keeps the text form of the flag in step with its number.
 */
package com.milatec.pf.framework.systemmanager;

import java.io.Serializable;

public class FPageModel implements Serializable{

    private static final long serialVersionUID = 1L;

    public String pageCode = ""; // 页面代码
    public String pageName = ""; // 页面名称
    public String pageClassName; // 窗口类名
    public String businessSystemValue;

    public String pageRemark; // 页面描述
    public String flowFlagValue;
    public int flowFlag; // 流程状态标识
    public String businessSystemCode; // 子系统标识
    public String pageParm; // 页面参数
    
    public FPageModel(){
    }

    /**
     * businessSystemValue is not set here; flowFlag goes through setFlowFlag so that flowFlagValue
     * is filled too.
     */
    public FPageModel(String pageCode, String pageName, String businessSystemCode,
                      String pageClassName, String pageRemark, int flowFlag,String pageparm) {
        this.setPageCode(pageCode);
        this.setPageName(pageName);
        this.setBusinessSystemCode(businessSystemCode);
        this.setPageClassName(pageClassName);
        this.setPageRemark(pageRemark);
        this.setFlowFlag(flowFlag);
        this.setPageParm(pageparm);
    }

    public String getBusinessSystemCode() {
        return businessSystemCode;
    }

    public int getFlowFlag() {
        return flowFlag;
    }

    public String getPageClassName() {
        return pageClassName;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageRemark() {
        return pageRemark;
    }
    
    public String getPageParm() {
        return  pageParm;
    }

    public void setBusinessSystemCode(String businessSystemCode) {
        this.businessSystemCode = businessSystemCode;
    }

    /**
     * Derives the display text: 1 gives 是, 0 gives 否, and any other value gives an empty string;
     * assigning the public field directly leaves the text stale.
     */
    public void setFlowFlag(int flowFlag) {
        this.flowFlag = flowFlag;
        if (flowFlag == 1)
            this.flowFlagValue = "是";
        else if (flowFlag == 0)
            this.flowFlagValue = "否";
        else
            this.flowFlagValue = "";
    }

    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
    
    public void setPageParm(String pageParm) {
        this.pageParm = pageParm;
    }
    
    public void setPageRemark(String pageRemark) {
        this.pageRemark = pageRemark;
    }

    /**
     * Shows only the page name wherever the model is turned into text.
     */
    public String toString() {
        return pageName;
    }

    /**
     * Two models are equal when their page codes match, whatever their names or classes. The
     * argument must be an FPageModel and this.pageCode must be non-null, otherwise a
     * ClassCastException or NullPointerException is thrown.
     */
    public boolean equals(Object obj) {
        return this.pageCode.equals(((FPageModel) obj).getPageCode());
    }

    /**
     * Hashes the same pageCode that equals compares, so equal models land in the same hash bucket;
     * a null code hashes to 0.
     */
    public int hashCode() {
        return pageCode == null ? 0 : pageCode.hashCode();
    }

	public String getBusinessSystemValue() {
		return businessSystemValue;
	}

	public void setBusinessSystemValue(String businessSystemValue) {
		this.businessSystemValue = businessSystemValue;
	}

}
