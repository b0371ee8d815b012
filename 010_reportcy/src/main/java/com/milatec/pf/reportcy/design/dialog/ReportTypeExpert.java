/*
 * Value holder for one report type offered for selection: its type key, display name, description,
 * icon and whether auto-calculation is enabled. An optional StepOneByOne is attached after
 * construction. toString returns the display name, so a list or combo box holding these objects
 * shows that name.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.ifun.ui.StepOneByOne;

import javax.swing.Icon;

/**
 * 报表类型专家
 */
public class ReportTypeExpert {

    private String reportType;
    private Icon icon;
    private String chName;
    /**
     * The initializer value true is always overwritten by the constructor argument.
     */
    private boolean enableAutoCalculate = true;
    private String description;
    private StepOneByOne stepOneByOne;

    public ReportTypeExpert(String reportType, String chName, String description, Icon icon, boolean enableAutoCalculate) {
        this.reportType = reportType;
        this.icon = icon;
        this.chName = chName;
        this.enableAutoCalculate = enableAutoCalculate;
        this.description = description;
        // Stays null until setStepOneByOne is called.
        stepOneByOne = null;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getChName() {
        return chName;
    }

    public boolean isEnableAutoCalculate() {
        return enableAutoCalculate;
    }

    public String getDescription() {
        return description;
    }

    public StepOneByOne getStepOneByOne() {
        return stepOneByOne;
    }

    public void setStepOneByOne(StepOneByOne stepByOne) {
        stepOneByOne = stepByOne;
    }

    public String toString() {
        return getChName();
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
