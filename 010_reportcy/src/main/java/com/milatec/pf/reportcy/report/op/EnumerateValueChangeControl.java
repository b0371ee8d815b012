/*
 * Plain holder describing one enumerated value-change link. It carries the source control, its
 * parameter, enumeration and assist beans, and the names of the targets that should react.
 * ControlValueChangeOp reads the target names to find the controls that get listeners, and passes
 * this object into each listener it creates.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.control.Control;
import com.milatec.pf.reportcy.object.AssistExtendBean;
import com.milatec.pf.reportcy.object.EnumerateTypeBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

public class EnumerateValueChangeControl {

    //源控件，以改变的目标.
    protected Control sourceControl = null;

    //改变以后引起的目标控件;
    protected String[] targetListenerName;

    protected EnumerateTypeBean enumerateTypeBean;
    protected AssistExtendBean assistExtendBean;
    protected IParameter sourceParameterBean;

    public Control getSourceControl() {
        return sourceControl;
    }

    public void setSourceControl(Control sourceControl) {
        this.sourceControl = sourceControl;
    }

    public String[] getTargetListenerName() {
        return targetListenerName;
    }

    /**
     * A null array makes ControlValueChangeOp skip this link; there, each name is upper-cased
     * before it is matched against control ids.
     */
    public void setTargetListenerName(String[] targetListenerName) {
        this.targetListenerName = targetListenerName;
    }

    public EnumerateTypeBean getEnumerateTypeBean() {
        return enumerateTypeBean;
    }

    public void setEnumerateTypeBean(EnumerateTypeBean enumerateTypeBean) {
        this.enumerateTypeBean = enumerateTypeBean;
    }

    public AssistExtendBean getAssistExtendBean() {
        return assistExtendBean;
    }

    public void setAssistExtendBean(AssistExtendBean assistExtendBean) {
        this.assistExtendBean = assistExtendBean;
    }

    public IParameter getSourceParameterBean() {
        return sourceParameterBean;
    }

    public void setSourceParameterBean(IParameter sourceParameterBean) {
        this.sourceParameterBean = sourceParameterBean;
    }
}
