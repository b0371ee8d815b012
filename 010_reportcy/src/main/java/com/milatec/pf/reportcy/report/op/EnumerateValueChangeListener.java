/*
 * Rebuilds the choices of a dependent parameter control whenever the control it depends on changes
 * value. valueChanged hands the event's new value to operator, which finds the source control
 * through the owning EnumerateValueChangeControl and takes one of two paths by its type: a combo
 * box gets a freshly built model, and a tree-assist input gets a new ReportTreeAssistRefModel and
 * an empty value. Both models are built by ParameterDisplayOP from a name resolver that answers
 * this listener's parameter with the new value and any other name from parameterList, so that list
 * should be set through setParameterList before events arrive.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.DefaultFComboBoxModel;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetValueAble;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.control.ReportTreeAssistRefModel;
import com.milatec.pf.reportcy.object.AssistExtendBean;
import com.milatec.pf.reportcy.object.EnumerateTypeBean;
import com.milatec.pf.reportcy.report.utils.FComboBox;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.util.List;

/**
 * 依赖的条件发生改变事件的监听者
 * 从属于一个「依赖的条件发生改变控制bean」
 */
public class EnumerateValueChangeListener implements ValueChangeListener {
    /**
     * 依赖的条件发生改变控制bean
     */
    protected EnumerateValueChangeControl enumerateValueChangeControl;
    /**
     * 该监听者绑定的参数名称
     * conditionName
     */
    protected String parameterName;
    /**
     * 当前报表参赛列表
     */
    protected List parameterList;

    /**
     * Both arguments are required, and a null one raises IllegalArgumentException; parameterList
     * starts out null and is filled only by setParameterList.
     */
    public EnumerateValueChangeListener(EnumerateValueChangeControl enumerateValueChangeControl, String parameterName) {
        if (parameterName == null) {
            throw new IllegalArgumentException("parameterName 不允许为null");
        }
        if (enumerateValueChangeControl == null) {
            throw new IllegalArgumentException("enumerateValueChangeControl不允许为null");
        }

        this.enumerateValueChangeControl = enumerateValueChangeControl;
        this.parameterName = parameterName;
    }

    public EnumerateValueChangeControl getEnumerateValueChangeControl() {
        return enumerateValueChangeControl;
    }

    /**
     * Unlike the constructor, this setter accepts null, after which operator returns without
     * touching any control.
     */
    public void setEnumerateValueChangeControl(EnumerateValueChangeControl enumerateValueChangeControl) {
        this.enumerateValueChangeControl = enumerateValueChangeControl;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    /**
     * 事件监听
     *
     * @param event ValueChangeEvent
     */
    public void valueChanged(ValueChangeEvent event) {
        if(Log.isDebugEnabled()){
            StringBuffer txt1 = new StringBuffer();
            txt1.append("进入了事件监听");
            Log.logger.debug(txt1.toString());
        }
        operator(event.getNewValue());
    }

    /**
     * 根据 newValue 刷新源控件的数据模型
     *
     * @param newValue newValue
     */
    public void operator(final Object newValue) {
        // With no control bean or no source control there is nothing to rebuild, so the change is
        // dropped silently.
        EnumerateValueChangeControl valueChangeControl = getEnumerateValueChangeControl();
        if (valueChangeControl == null) {
            return;
        }
        Control sourceControl = valueChangeControl.getSourceControl();
        if (sourceControl == null) {
            return;
        }
        // Obtained once per change and handed to whichever model builder runs below.
        ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
        //处理枚举参赛
        if (sourceControl instanceof FComboBox) {
            FComboBox combox = (FComboBox) sourceControl;
            IGetValueAble getValueAble = makeGetValueAble(newValue);
            try {
                DefaultFComboBoxModel refModel = ParameterDisplayOP.getFComboBoxModel(valueChangeControl.getEnumerateTypeBean(), getValueAble, timeServiceAble);
                // The combo box is hidden while its model is replaced and shown again after
                // setRefModel.
                combox.setVisible(false);
                combox.setRefModel(refModel);
                combox.setVisible(true);
            } catch (ReportException ex) {
                Log.logger.error("", ex);
            }
            combox.getRefModel();
        } else if (sourceControl instanceof FTreeAssistInput) {
            //辅助选择设置
            FTreeAssistInput tree = (FTreeAssistInput) sourceControl;
            IParameter paramBean = valueChangeControl.getSourceParameterBean();
            AssistExtendBean assistExtendBean = valueChangeControl.getAssistExtendBean();
            EnumerateTypeBean enumerateTypeBean = valueChangeControl.getEnumerateTypeBean();
            try {
                IGetValueAble getValueAble = makeGetValueAble(newValue);
                //处理辅助选择参数
                ReportTreeAssistRefModel refModel = ParameterDisplayOP.getReportTreeAssistRefModel(paramBean, enumerateTypeBean, assistExtendBean, timeServiceAble, getValueAble);
                // A null model leaves the tree as it was; otherwise the value is cleared before
                // the new model goes in, so a selection made among the old choices is not carried
                // over.
                if (refModel != null) {
                    tree.setValue("");
                    tree.setRefModel(refModel);
                }
            } catch (Exception ex) {
                Log.logger.error("", ex);
            }
        }
    }

    /**
     * Each call builds a new resolver with its own cached name and value, so nothing cached
     * carries over between changes. Names match ignoring case: with parameterName "dept" and
     * parameterList set, isGetValueAble("DEPT") returns true, and a following
     * getValueByName("DEPT") returns the new value from the cache.
     */
    private IGetValueAble makeGetValueAble(final Object newValue) {
        IGetValueAble getValueAble = new IGetValueAble() {
            private Object value;
            private String runningName;

            public Object getValueByName(String name) throws ReportException {
                // While parameterList is null, every name resolves to null here.
                if (parameterList == null) {
                    return null;
                }
                // Reuses the name and value cached by the last isGetValueAble call or list lookup,
                // so a check followed by a get needs no second list lookup.
                if (StringEx.sNull(name).equalsIgnoreCase(runningName)) {
                    return value;
                }
                if (StringEx.sNull(getParameterName()).equalsIgnoreCase(name)) {
                    return newValue;
                }
                // A name missing from the list yields null and leaves the cache unchanged.
                IParameter bean = ReportParameterTools.getParameterBeanByName(name, parameterList);
                if (bean == null) {
                    return null;
                }
                runningName = name;
                value = bean.getValue();
                return value;
            }

            // The own parameter counts as available even without a list; any other name is
            // available only when parameterList holds a bean of that name, whose value is then
            // cached for getValueByName.
            public boolean isGetValueAble(String name) {
                runningName = name;
                value = newValue;
                if (StringEx.sNull(getParameterName()).equalsIgnoreCase(name)) {
                    return true;
                }
                if (parameterList == null) {
                    return false;
                }
                IParameter bean = ReportParameterTools.getParameterBeanByName(name, parameterList);
                if (bean == null) {
                    return false;
                }
                value = bean.getValue();
                return true;
            }
        };
        return getValueAble;
    }

    public List getParameterList() {
        return parameterList;
    }

    /**
     * The resolvers read this field on every lookup instead of capturing it, so a lookup made
     * after this call sees the new list, even through a resolver created earlier.
     */
    public void setParameterList(List parameterList) {
        this.parameterList = parameterList;
    }
}
