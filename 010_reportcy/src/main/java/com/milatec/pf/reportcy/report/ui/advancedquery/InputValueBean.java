/*
 * Holds one query parameter value in three forms, the raw component value, the text shown to the
 * user and the literal inserted into SQL, and builds the SQL literal from the value's data type
 * and input type. updatFromParameterBean copies the value and display text from an IParameter and
 * then calls createSQLValue, which dispatches to the handle helpers for quoting, number checks and
 * comma-separated lists. needCreateCondition records whether the value should produce a condition
 * at all. readXML and writeXML store the three forms as attributes of a Value element.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.control.DataField;
import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.math.BigDecimal;

import javax.swing.JComponent;

import org.w3c.dom.Element;

public class InputValueBean implements XMLable {
    private static final long serialVersionUID = 1058086993021401262L;

    /**
     * Object.clone copies fields shallowly, so a componentValue array is shared between the
     * original and the copy.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private Object componentValue = null;// 下拉列表/中间结果集的值，多选的话是个数组
    private String valueForSQL = ""; // 用于sql语句中的值
    private String displayValue = "";// 文本框/中间结果集的内容

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public Object getComponentValue() {
        return componentValue;
    }

    public void setComponentValue(Object componentValue) {
        this.componentValue = componentValue;
    }

    public String getValueForSQL() {
        return valueForSQL;
    }

    public void setValueForSQL(String valueForSQL) {
        this.valueForSQL = valueForSQL;
    }

    /**
     * A DataField supplies its own value object as the component value, while any other component
     * gets the parameter's value string; the SQL literal is always built from that string.
     */
    public void updatFromParameterBean(IParameter bean, JComponent component) {
        String value = StringEx.sNull(bean.getValue());
        if (component instanceof DataField) {
            Object obj = ((DataField) component).getValue();
            this.setComponentValue(obj);
        } else {
            this.setComponentValue(value);
        }
        String displayValue = StringEx.sNull(bean.getDispValue());
        this.setDisplayValue(displayValue);

        String dataType = bean.getDataType();
        String inputType = bean.getInputType();
        createSQLValue(value, dataType, inputType);
    }

    // 根据取出的value值生成要加到SQL语句中的值
    public void createSQLValue(String value, String dataType, String inputType) {
        // Resets the flag first, so a false left by an earlier 全部 value does not carry over.
        this.setNeedCreateCondition(true);
        // Empty input gives null for DATE and NUMBER types and an empty string otherwise.
        if (StringEx.isEmpty(value)) {
            if (StringEx.isEmpty(dataType)) {
                setValueForSQL("");
            } else if ("DATE".equalsIgnoreCase(dataType)) {
                setValueForSQL(null);
            } else if (dataType.indexOf("NUMBER") != -1) {
                setValueForSQL(null);
            } else {
                setValueForSQL("");
            }
        } else {
            // For the literal 全部 on single-select, multi-select or enumerate inputs the raw text
            // is kept and no condition is generated; other input types quote it like ordinary
            // text.
            if ("全部".equals(value)) {
                if (InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S.equalsIgnoreCase(
                        inputType)
                        || InputTypeConstants.INPUT_TYPE_0_SINGON_SEL_S.equalsIgnoreCase(
                        inputType)
                        || InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S.equalsIgnoreCase(
                        inputType)) {
                    setValueForSQL(value);
                    this.setNeedCreateCondition(false);
                } else {
                    String temp = handleValue(value);
                    setValueForSQL(temp);
                }
            } else if (InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S.equals(inputType)) {
                String temp = "";
                if (StringEx.isEmpty(dataType)) {
                    temp = "("
                            + handleMutilValue(value) + ")";
                    setValueForSQL(temp);
                } else if (dataType.indexOf("NUMBER") != -1) {
                    temp = "("
                            + handleMutilNumberValue(value) + ")";
                    setValueForSQL(temp);
                } else {
                    temp = "("
                            + handleMutilValue(value) + ")";
                    setValueForSQL(temp);
                }
            } else if ("DATE".equalsIgnoreCase(dataType)) {
                // Single quotes in the value are escaped before it is wrapped in to_date with the
                // format 'yyyy-mm-dd hh24:mi:ss'.
                String temp = "to_date('" + StringEx.replaceInvertedComma(value) + "'"
                        + ",'yyyy-mm-dd hh24:mi:ss')";
                setValueForSQL(temp);
            } else if (!StringEx.isEmpty(dataType) && dataType.indexOf("NUMBER") != -1) {
                setValueForSQL(handleNumberValue(value));
            } else {
                String temp = handleValue(value);
                setValueForSQL(temp);
            }
        }
    }

    private String handleValue(String value) {
        String returnValue = StringEx.replaceInvertedComma(value);
        returnValue = "'"
                + returnValue + "'";
        return returnValue;
    }

    /**
     * Returns the value untouched when BigDecimal can parse its trimmed form, otherwise quotes it
     * as text; e.g. 12.5 stays 12.5 and 12a becomes '12a'.
     */
    private String handleNumberValue(String value) {
        try {
            new BigDecimal(value.trim());
            return value;
        } catch (NumberFormatException e) {
            return handleValue(value);
        }
    }

    /**
     * Each comma-separated part is checked on its own and keeps its spaces: 1, 2,x gives 1, 2,'x'.
     */
    private String handleMutilNumberValue(String value) {
        String[] temp = value.split(",");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < temp.length; i++) {
            if (i > 0) {
                buffer.append(",");
            }
            buffer.append(handleNumberValue(temp[i]));
        }
        return buffer.toString();
    }

    /**
     * Quotes every comma-separated part and rejoins them with commas. String.split drops trailing
     * empty parts, so a,b, gives 'a','b'; a value of only commas splits to nothing and is returned
     * unchanged.
     */
    private String handleMutilValue(String value) {
        if (StringEx.isEmpty(value)) {
            return value;
        }
        String[] temp = value.split(",");
        if (temp != null && temp.length > 0) {
            int length = temp.length;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < length - 1; i++) {
                buffer.append("'"
                        + StringEx.replaceInvertedComma(temp[i]) + "'" + ",");
            }
            buffer.append("'"
                    + StringEx.replaceInvertedComma(temp[length - 1]) + "'");
            return buffer.toString();
        }
        return value;
    }

    /**
     * createSQLValue clears this only for 全部 on select or enumerate inputs and sets it back to
     * true on each call.
     */
    boolean needCreateCondition = true;

    public boolean isNeedCreateCondition() {
        return needCreateCondition;
    }

    public void setNeedCreateCondition(boolean needCreateCondition) {
        this.needCreateCondition = needCreateCondition;
    }

    /**
     * Missing attributes leave the current field values in place. A ComponentValue containing a
     * comma is split back into a String array, undoing the join in writeXML; a one-element array
     * written as a comes back as the plain string a.
     */
    public void readXML(Element element) {
        if (element == null) {
            return;
        }
        String temp = BaseUtils.getAttrValue(element, "ComponentValue");
        if (temp != null) {
            if (temp.indexOf(",") != -1) {
                String[] tempArray = temp.split(",");
                componentValue = tempArray;
            } else {
                componentValue = temp;
            }
        }

        temp = BaseUtils.getAttrValue(element, "ValueForSQL");
        if (temp != null) {
            valueForSQL = temp;
        }
        temp = BaseUtils.getAttrValue(element, "DisplayValue");
        if (temp != null) {
            displayValue = temp;
        }
    }

    public void writeXML(PrintWriter writer) {
        TextXML.xmlElemBegin(writer, "Value");
        if (componentValue != null) {
            // 多选下拉框的值是数组，以逗号连接后写出
            if (componentValue instanceof Object[]) {
                StringBuffer buf = new StringBuffer();
                Object[] valArr = (Object[]) componentValue;
                for (int i = 0; i < valArr.length; i++) {
                    buf.append(valArr[i]);
                    buf.append(",");
                }
                if (buf.toString().endsWith(",")) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                TextXML.appendSyhToBeginEnd(writer, "ComponentValue", buf.toString());
            } else {
                TextXML.appendSyhToBeginEnd(writer, "ComponentValue", componentValue.toString());
            }
        }
        TextXML.appendSyhToBeginEnd(writer, "ValueForSQL", valueForSQL);
        TextXML.appendSyhToBeginEnd(writer, "DisplayValue", displayValue);
        TextXML.xmlElemEnd(writer);
    }
}
