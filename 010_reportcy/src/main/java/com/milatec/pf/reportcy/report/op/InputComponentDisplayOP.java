/*
 * Creates parameter input controls and copies values between them and InputValueBean objects,
 * leaving the creation and reading of controls to a ParameterDisplayOP helper held by each
 * instance. getInputComponent builds a control and gives it a preferred size of 120 by 24.
 * getInputComponentValue reads a control into a copy of its parameter and wraps the result, and
 * the static setInputComponentValue writes a bean's value back, choosing the setter by the
 * control's type. setEnumerateMap only forwards its map to the helper.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.report.ui.advancedquery.InputValueBean;
import com.milatec.pf.reportcy.report.utils.FComboBox;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.report.parameter.Parameter;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class InputComponentDisplayOP {
    private ParameterDisplayOP assistantOP = new ParameterDisplayOP();

    /**
     * 根据输入组件和参数bean获得组件内的值
     * 利用value生成 InputValueBean
     *
     * @param component JComponent
     * @param bean      IParameter
     * @return InputValueBean
     */
    public InputValueBean getInputComponentValue(JComponent component, IParameter bean) {
        //获取当前控件中的数据
        IParameter cloneBean = null;
        // Reading into a clone keeps the caller's parameter bean unchanged; the bean must be a
        // Parameter, or the cast fails, and a failed clone is logged and yields null.
        try {
            cloneBean = (IParameter) ((Parameter) bean).clone();
            if (cloneBean == null) {
                return null;
            }
            assistantOP.updateValueFromControl(component, cloneBean, false);
            InputValueBean inputValueBean = new InputValueBean();
            inputValueBean.updatFromParameterBean(cloneBean, component);
            return inputValueBean;
        } catch (CloneNotSupportedException e) {
            Log.logger.error("", e);
        }
        return null;
    }

    /**
     * 创建输入控件
     *
     * @param paramBean IParameter
     * @param fromSimple boolean
     * @return JComponent
     * @throws Exception
     */
    public JComponent getInputComponent(IParameter paramBean, boolean fromSimple) throws Exception {
        JComponent component = assistantOP.getInputComponent(paramBean,false);
        // With no dimension given, the 120 by 24 default applies; a null component is ignored.
        setComponentSize(component, null);
        return component;
    }

    /**
     * 设置input 组件显示值
     * 树形辅助输入在 value 为 null 时使用 displayValue
     * @param component JComponent
     * @param valueBean InputValueBean
     */
    public static void setInputComponentValue(JComponent component, InputValueBean valueBean) {
        // A null valueBean makes every supported control show an empty value instead of failing.
        Object value = "";
        if(valueBean!=null){
            value = valueBean.getComponentValue();
        }
        // The first matching type in this chain wins, and a control of none of these types is left
        // unchanged.
        if (component instanceof FTextField) {
            final FTextField fText = (FTextField) component;
            fText.setValue(value);
            fText.repaint();
            fText.revalidate();
        } else if (component instanceof FTimeChooser) {
            FTimeChooser fTime = (FTimeChooser) component;
            fTime.setValue(value);
            fTime.repaint();
            fTime.revalidate();
        } else if (component instanceof JTextField) {
            JTextField jText = (JTextField) component;
            jText.setText(value == null ? "" : value.toString());
            jText.repaint();
        } else if (component instanceof JSpinner) {
            JSpinner spinner = (JSpinner) component;
            String value1 = value == null ? "" : value.toString();
            // Text accepted by StringEx.isNumber becomes an Integer when it has no dot and a
            // Double otherwise, so "12" sets 12 and "12.5" sets 12.5; any other text leaves the
            // spinner's value as it was. Digits beyond the int range make new Integer throw
            // NumberFormatException.
            if (value != null && StringEx.isNumber(value1)) {
                if (value1.indexOf(".") == -1) {
                    Integer intValue = new Integer(value1);
                    spinner.setValue(intValue);
                } else {
                    Double doubleValue = new Double(value1);
                    spinner.setValue(doubleValue);
                }
            }
            spinner.repaint();
        } else if (component instanceof FIntegerField) {
            FIntegerField fInteger = (FIntegerField) component;
            fInteger.setValue(value);
            fInteger.repaint();
            fInteger.revalidate();
        } else if (component instanceof FDecimalField) {
            FDecimalField fDecimal = (FDecimalField) component;
            fDecimal.setValue(value);
            fDecimal.repaint();
            fDecimal.revalidate();
        } else if (component instanceof FTreeAssistInput) {
            FTreeAssistInput treeAssist = (FTreeAssistInput) component;
            // value can be null here only when valueBean exists and its component value is null,
            // because a null bean gives "", so the bean's display value is shown with the
            // existing-data flag set.
            if(value == null){
                treeAssist.setIsSetValueByExistingData(true);
                treeAssist.setValue(valueBean.getDisplayValue());
            }else{
                treeAssist.setIsSetValueByExistingData(false);
                treeAssist.setValue(value);
            }
            treeAssist.repaint();
            treeAssist.revalidate();
        } else if (component instanceof FComboBox) {
            FComboBox combo = (FComboBox) component;
            combo.setValue(value);
            combo.repaint();
            combo.revalidate();
        }
    }

    public void setEnumerateMap(Map enumerateMap) {
        assistantOP.setEnumerateMap(enumerateMap);
    }

    /**
     * Default size that setComponentSize uses whenever no explicit size is passed.
     */
    private Dimension componentDimension = new Dimension(120, 24);

    private void setComponentSize(JComponent component, Dimension dimension) {
        if (component == null) {
            return;
        }
        if (dimension == null) {
            component.setPreferredSize(componentDimension);
        } else {
            component.setPreferredSize(dimension);
        }
    }

}
