/*
 * Plain holder for the data passed to RetroListener.retroPerformed: parameter lists, the target
 * report id, a dialog title, a TraceBackRuntimeBean, a one-line Parameter array and a parent
 * Window. Every setter stores the given reference as is and every getter returns it, so the lists
 * and the array stay shared with the caller. Any property that was never set reads as null.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.fr.report.parameter.Parameter;

import java.awt.Window;
import java.util.List;

public class RetroEvent {
    /**
     * Raw List with no element type fixed here, so the code that fills it and the code that reads
     * it must agree on what it holds.
     */
    private List parameterList;
    private String targetReportID;
    private String dialogTitle;
    private TraceBackRuntimeBean traceBackRuntimeBean;
    private List queryConditionsParameter;
    /**
     * The array is stored without copying, so changing its elements after the call changes what
     * getOneLineParameters returns.
     */
    private Parameter[] oneLineParameters;
    /**
     * Owning window, kept exactly as given; it is null until setParent is called.
     */
    private Window parent;

    public List getParameterList() {
        return parameterList;
    }

    public void setParameterList(List parameterList) {
        this.parameterList = parameterList;
    }

    public String getTargetReportID() {
        return targetReportID;
    }

    public void setTargetReportID(String reportID) {
        targetReportID = reportID;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String title) {
        dialogTitle = title;
    }

    public List getQueryConditionsParameter() {
        return queryConditionsParameter;
    }

    public void setQueryConditionsParameter(List queryConditionsParameter) {
        this.queryConditionsParameter = queryConditionsParameter;
    }

    /**
     * @return Returns the traceBackRuntimeBean.
     */
    public TraceBackRuntimeBean getTraceBackRuntimeBean() {
        return traceBackRuntimeBean;
    }

    /**
     * @param traceBackRuntimeBean The traceBackRuntimeBean to set.
     */
    public void setTraceBackRuntimeBean(
            TraceBackRuntimeBean traceBackRuntimeBean) {
        this.traceBackRuntimeBean = traceBackRuntimeBean;
    }

    /**
     * @return Returns the parent.
     */
    public Window getParent() {
        return parent;
    }

    /**
     * @param parent The parent to set.
     */
    public void setParent(Window parent) {
        this.parent = parent;
    }

    /**
     * @return Returns the oneLineParameters.
     */
    public Parameter[] getOneLineParameters() {
        return oneLineParameters;
    }

    /**
     * @param oneLineParameters The oneLineParameters to set.
     */
    public void setOneLineParameters(Parameter[] oneLineParameters) {
        this.oneLineParameters = oneLineParameters;
    }
}
