/*
 * Builds Swing input controls for report parameters and copies values between those controls and
 * IParameter beans. getInputComponent picks a control by the parameter's input type. Combo boxes
 * and tree-assist inputs take their choices from an EnumerateTypeBean found in enumerateMap, or
 * from an AssistExtendBean in assistExtendAttributes. Their SQL first has system-parameter
 * placeholders filled, then gets user/role authority filters applied. updateValueFromControl reads
 * a control back into the bean's value and display value, while the static updateValueFromPlatform
 * and updateSysParamterToReportDefaultValue overloads resolve system parameters into values.
 * Instance methods rely on the three fields set by the constructor or setters; the static variants
 * take the same data as arguments.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.DefaultFComboBoxModel;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FComboBoxModel;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RefModel;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetValueAble;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.KeyValueBean;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.AuthoritySqlBean;
import com.milatec.pf.reportcy.data.control.ReportTreeAssistRefModel;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.AssistExtendAttributes;
import com.milatec.pf.reportcy.object.AssistExtendBean;
import com.milatec.pf.reportcy.object.EnumerateTypeBean;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.report.utils.FComboBox;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.XMLData;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;

public class ParameterDisplayOP implements IRelease {

    /**
     * Separator for multi-select values: codes and names of several selected rows are joined with
     * it, default values are split on it, and a non-config tree source is split on it into source
     * and search condition.
     */
    private static final String DOT = ",";

    /**
     * Placeholder text used both as a value and as a display text. It is the first entry of every
     * built combo model and what a tree input stores when nothing is selected and handleNull is
     * true.
     */
    private static final String TXT_ALL = "全部";

    /**
     * Lookup from a parameter source name to its definition; only EnumerateTypeBean values are
     * used, and entries of any other type are treated as absent.
     */
    private Map enumerateMap;

    /**
     * Extended assist definitions looked up by source name; their SQL becomes the search condition
     * of non-config tree inputs.
     */
    private AssistExtendAttributes assistExtendAttributes;

    /**
     * Time source passed to system-parameter and date-expression evaluation; it may be null, and
     * the date-expression path then falls back to the local clock.
     */
    private ITimeServiceAble timeServiceAble;

    /**
     * Leaves all three fields null: config combo boxes then get ALL_VALUE_BOTH as their source,
     * and no enumerate or assist lookup finds anything.
     */
    public ParameterDisplayOP() {
    }

    public ParameterDisplayOP(Map enumerateMap, AssistExtendAttributes assistExtendAttributes, ITimeServiceAble timeServiceAble) {
        this.enumerateMap = enumerateMap;
        this.assistExtendAttributes = assistExtendAttributes;
        this.timeServiceAble = timeServiceAble;
        // The setters are called after the plain assignments because setAssistExtendAttributes
        // also calls converAssistExtendBeanMap, which later getAssistExtendBeanByName lookups rely
        // on.
        this.setEnumerateMap(enumerateMap);
        this.setAssistExtendAttributes(assistExtendAttributes);
        this.setTimeServiceAble(timeServiceAble);
    }

    /**
     * Replaces one parameter's value and display value with the system value computed for its name
     * at the given calendar moment; a null bean is ignored.
     */
    public static void updateValueFromPlatform(IParameter parameterBean, Calendar calendar) {
        if (parameterBean == null)
            return;

        String name = parameterBean.getName();
        Object value = SystemParameterOp.getSystemParamValue(name, calendar);
        setValue(value, parameterBean);
    }

    /**
     * Writes the same object into both value and display value. Callers use it to keep the two in
     * step after a value is resolved.
     */
    public static void setValue(Object value, IParameter parameterBean) {
        if (parameterBean == null)
            return;
        parameterBean.setValue(value);
        parameterBean.setDispValue(value);
    }

    /**
     * Fills every system parameter in the array from a single calendar taken once from
     * timeServiceAble. This way all of them see the same moment; other entries are left untouched
     * and a null array does nothing.
     */
    public static void updateValueFromPlatform(IParameter[] parameterBeans, ITimeServiceAble timeServiceAble) {
        if (parameterBeans == null)
            return;

        int length = parameterBeans.length;
        // Taking the calendar outside the loop avoids a new time query per parameter and keeps
        // related date values consistent.
        Calendar calendar = SystemParameterOp.getCalendar(timeServiceAble);
        for (int i = 0; i < length; i++) {
            if (ReportTools.isSystemParameter(parameterBeans[i])) {
                updateValueFromPlatform(parameterBeans[i], calendar);
            }
        }
    }

    /**
     * Resolves "$"-prefixed tokens in each parameter's "#"-separated default value against
     * systemParameters, matched by name ignoring case, with the first match winning. Example:
     * value "$A#3#$B" with A=12 and B=5 becomes "12#3#05". A token with no match, or whose match
     * has a null value, is kept as written. Null entries of parameterList are skipped; entries of
     * systemParameters are dereferenced and must be non-null.
     */
    public static void updateSysParamterToReportDefaultValue(IParameter[] parameterList, IParameter[] systemParameters) {

        if (null == parameterList || null == systemParameters) {
            return;
        }

        Object defaultObject = null;
        String defaultValue = null;
        String oneValue = null;
        // One buffer is reused for all parameters and cleared at the top of each pass, so nothing
        // carries over between beans.
        StringBuffer defaultSb = new StringBuffer();
        for (int k = 0; k < parameterList.length; k++) {
            defaultSb.delete(0, defaultSb.length());
            IParameter parameterBean = parameterList[k];

            if (parameterBean == null) {
                continue;
            }

            defaultObject = parameterBean.getValue();
            // Only a non-null, non-empty default is parsed as tokens; an empty or null default
            // goes to the whole-name lookup in the else branch.
            if (null != defaultObject && !"".equals(defaultObject)) {
                defaultValue = defaultObject.toString();
                String[] defaults = defaultValue.split("#");
                for (int i = 0; null != defaults && i < defaults.length; i++) {

                    oneValue = defaults[i];

                    // Literal pieces are copied unchanged and never padded; the "#" goes between
                    // pieces only, so no trailing separator is left.
                    if (!oneValue.startsWith("$")) {
                        defaultSb.append(oneValue);
                        if (i < defaults.length - 1) {
                            defaultSb.append("#");
                        }
                        continue;
                    }

                    for (int j = 0; j < systemParameters.length; j++) {
                        IParameter paramBean = systemParameters[j];
                        if (paramBean.getName().equalsIgnoreCase(oneValue)) {
                            if (null != paramBean.getValue()) {
                                oneValue = paramBean.getValue().toString();
                            }
                            break;
                        }
                    }

                    // pad single-character values to two digits
                    if (oneValue.length() < 2) {
                        defaultSb.append("0");
                    }
                    defaultSb.append(oneValue);
                    if (i < defaults.length - 1) {
                        defaultSb.append("#");
                    }
                }
                // The rebuilt string always replaces the value, even when no token changed.
                parameterBean.setValue(defaultSb.toString());
            } else {
                // With no default, a parameter whose own name is a system parameter takes that
                // parameter's value from systemParameters. If nothing matches, its value is set to
                // null.
                String paramName = parameterBean.getName();
                boolean isSys = SystemParameterOp.isSystemParameter(paramName);
                if (isSys) {
                    Object value = null;
                    for (int j = 0; j < systemParameters.length; j++) {
                        IParameter paramBean = systemParameters[j];
                        if (paramBean.getName().equalsIgnoreCase(paramName)) {
                            if (null != paramBean.getValue()) {
                                value = paramBean.getValue();
                            }
                            break;
                        }
                    }
                    parameterBean.setValue(value);
                }
            }
        }
    }


    /**
     * List variant of the token substitution above, with two differences: a bean whose value is
     * null is skipped, and an empty-string value is not looked up by name but is split to one
     * empty piece and written back as "". Every list element is cast to IParameter and must be
     * non-null.
     */
    public static void updateSysParamterToReportDefaultValue(List parameterList, IParameter[] parameterBeans) {

        if (null == parameterList || null == parameterBeans) {
            return;
        }
        Object defaultObject = null;
        String defaultValue = null;
        String oneValue = null;
        StringBuffer defaultSb = new StringBuffer();
        for (Iterator it = parameterList.iterator(); it.hasNext();) {
            defaultSb.delete(0, defaultSb.length());

            IParameter parameterBean = (IParameter) it.next();
            defaultObject = parameterBean.getValue();

            if (null == defaultObject) {
                continue;
            }
            defaultValue = defaultObject.toString();
            String[] defaults = defaultValue.split("#");
            for (int i = 0; null != defaults && i < defaults.length; i++) {
                oneValue = defaults[i];
                // Literal pieces fall through directly to the append below; only "$" pieces are
                // looked up and may be padded.
                if (oneValue.startsWith("$")) {
                    for (int j = 0; j < parameterBeans.length; j++) {
                        IParameter paramBean = parameterBeans[j];
                        if (paramBean.getName().equalsIgnoreCase(oneValue)) {
                            if (null != paramBean.getValue()) {
                                oneValue = paramBean.getValue().toString();
                            }
                            break;
                        }
                    }
                    // pad single-character values to two digits
                    if (oneValue.length() < 2) {
                        defaultSb.append("0");
                    }
                }
                defaultSb.append(oneValue);
                if (i < defaults.length - 1) {
                    defaultSb.append("#");
                }
            }
            parameterBean.setValue(defaultSb.toString());
        }
    }

    /**
     * Uses handleNull=true, so an empty tree selection is stored as TXT_ALL rather than "".
     */
    public void updateValueFromControl(Object controlObject, IParameter parameterBean) {
        updateValueFromControl(controlObject, parameterBean, true);
    }

    /**
     * Copies the current content of the given control into the bean, dispatching on the control's
     * runtime type. A control of any other type leaves the bean unchanged. Any exception,
     * including a null value from a text field, is logged and swallowed, so the bean may be left
     * partly updated.
     */
    public void updateValueFromControl(Object controlObject, IParameter parameterBean, boolean handleNull) {
        try {
            if (controlObject instanceof FTextField) {
                String paramValue = ((FTextField) controlObject).getValue().toString();
                parameterBean.setValue(paramValue);
                parameterBean.setDispValue(paramValue);
            } else if (controlObject instanceof FIntegerField) {
                // Integer and decimal fields store "" when empty, so value and display value are
                // never null for these controls.
                String paramValue = "";
                Object obj = ((FIntegerField) controlObject).getValue();
                if (obj != null)
                    paramValue = obj.toString();
                parameterBean.setValue(paramValue);
                parameterBean.setDispValue(paramValue);
            } else if (controlObject instanceof FDecimalField) {
                String paramValue = "";
                Object obj = ((FDecimalField) controlObject).getValue();
                if (obj != null)
                    paramValue = obj.toString();
                parameterBean.setValue(paramValue);
                parameterBean.setDispValue(paramValue);
            } else if (controlObject instanceof FTreeAssistInput) {
                FTreeAssistInput treeAssist = (FTreeAssistInput) controlObject;
                // Starts as TXT_ALL so that a single-select input with no selection still shows
                // TXT_ALL as its display value, whatever handleNull says.
                Object nameObject = TXT_ALL;
                // Default column names for the code and display fields. A config-sourced parameter
                // whose source names an EnumerateTypeBean uses that bean's code and name columns
                // instead.
                String xmlCode = "chr_code";
                String xmlName = "chr_name";
                if (parameterBean.isSourceIsConfig()) {
                    EnumerateTypeBean emum = getEnumerateTypeBean(parameterBean.getSource());
                    if (emum != null) {
                        xmlCode = emum.getEnumerateCode();
                        xmlName = emum.getEnumerateName();
                    }
                }
                // The name definition may list several columns separated by ";";
                // getXMLDataStringByFields joins their values with spaces for display.
                String[] nameField = StringEx.splitString(xmlName, ";");
                if (!treeAssist.getIsCheck()) {
                    // Single select: the value is the code column of the selected row and the
                    // display text is its joined name columns.
                    XMLData selectedData = treeAssist.getSelectedData();
                    if (selectedData != null) {
                        Object dataOb = selectedData.getSubObject(xmlCode);
                        String txtVal = StringEx.sNull(dataOb);
                        parameterBean.setDispValue(txtVal);
                        parameterBean.setValue(txtVal);
                        nameObject = getXMLDataStringByFields(selectedData, nameField);
                    } else {
                        if (handleNull)
                            parameterBean.setValue(TXT_ALL);
                        else
                            parameterBean.setValue("");
                    }
                } else if (treeAssist.getIsCheck()) {
                    List paramList = treeAssist.getAllSelectedDatas();
                    // A null selection list means no rows were picked from the tree, so the typed
                    // text is stored as both value and display. If that text is empty, the bean
                    // falls back to TXT_ALL or "" depending on handleNull.
                    if (paramList == null) {
                        Object showValue = treeAssist.getText();
                        if (showValue != null && !showValue.toString().equals("")) {
                            parameterBean.setValue(showValue);
                            nameObject = showValue;
                        } else {
                            if (handleNull) {
                                parameterBean.setValue(TXT_ALL);
                                nameObject = TXT_ALL;
                            } else {
                                parameterBean.setValue("");
                                nameObject = "";
                            }
                        }
                    } else {
                        Iterator paramIt = paramList.iterator();
                        StringBuffer sb = new StringBuffer();
                        StringBuffer nameSb = new StringBuffer();
                        // Rows are de-duplicated by code. Example: rows with codes 001, 002, 001
                        // and names A, B, A give value "001,002" and display "A,B"; the trailing
                        // separator is removed after the loop.
                        List checkRepeatID = new ArrayList();
                        while (paramIt.hasNext()) {
                            XMLData data = (XMLData) paramIt.next();
                            Object dataOb = data.getSubObject(xmlCode);
                            nameObject = getXMLDataStringByFields(data, nameField);
                            if (!checkRepeatID.contains(dataOb)) {
                                checkRepeatID.add(dataOb);
                                sb.append(StringEx.sNull(dataOb)).append(DOT);
                                nameSb.append(StringEx.sNull(nameObject)).append(DOT);
                            }
                        }
                        if (sb.toString().trim().endsWith(DOT))
                            sb.deleteCharAt(sb.length() - 1);
                        if (nameSb != null && nameSb.toString().trim().endsWith(DOT))
                            nameSb.deleteCharAt(nameSb.length() - 1);
                        nameObject = nameSb.toString();
                        parameterBean.setValue(sb.toString());
                    }
                } else {
                    if (handleNull)
                        parameterBean.setValue(TXT_ALL);
                    else
                        parameterBean.setValue("");
                }
                // Display value is written last so it overrides the code text set for a single
                // selection with the joined name text.
                if (nameObject != null)
                    parameterBean.setDispValue(nameObject.toString());
            } else if (controlObject instanceof FTimeChooser) {
                Object tempObject = ((FTimeChooser) controlObject).getValue();
                String paramValue;
                if (tempObject == null)
                    paramValue = "";
                else
                    paramValue = tempObject.toString();
                parameterBean.setValue(paramValue);
                parameterBean.setDispValue(paramValue);
            } else if (controlObject instanceof FComboBox) {
                FComboBox combo = (FComboBox) controlObject;
                Object tempObject = combo.getValue();
                RefModel moel = combo.getRefModel();
                String displayTxt = moel.getNameByValue(tempObject);

                String paramValue;
                if (tempObject == null)
                    paramValue = "";
                else
                    paramValue = tempObject.toString();

                parameterBean.setValue(paramValue);
                parameterBean.setDispValue(StringEx.isEmpty(displayTxt) ? paramValue : displayTxt);
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }
    }

    /**
     * Uses the variant that shows the parameter's Chinese-name title on the control.
     */
    public JComponent getInputComponent(IParameter paramBean) throws Exception {
        return getInputComponent(paramBean, true);
    }

    /**
     * Chooses the control from the parameter's input type. The enumerate type is compared ignoring
     * case, the others exactly, and any unknown or null type gets a plain text field. A null bean
     * returns null. Each built control is repainted and revalidated before being returned.
     */
    public JComponent getInputComponent(IParameter paramBean, boolean isDisplayControlTitle) throws Exception {
        if (paramBean == null)
            return null;
        String inputType = paramBean.getInputType();
        JComponent comp = null;
        // A number parameter becomes an integer or decimal field depending on its data scale; see
        // getNumberField.
        if (InputTypeConstants.INPUT_TYPE_12_NUMBER_S.equals(inputType)) {
            JComponent numberComponent = getNumberField(paramBean, isDisplayControlTitle);
            numberComponent.repaint();
            numberComponent.revalidate();
            comp = numberComponent;
        } else if (InputTypeConstants.INPUT_TYPE_10_TEXT_S.equals(inputType)) {
            FTextField fText = getFTextField(paramBean, isDisplayControlTitle);
            fText.repaint();
            fText.revalidate();
            comp = fText;
        } else if (InputTypeConstants.INPUT_TYPE_0_SINGON_SEL_S.equals(inputType)) {
            boolean isCheck = false;
            FTreeAssistInput treeAssist = getFTreeAssistInput(paramBean, isCheck, isDisplayControlTitle);
            treeAssist.repaint();
            treeAssist.revalidate();
            comp = treeAssist;
        } else if (InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S.equals(inputType)) {
            boolean isCheck = true;
            FTreeAssistInput treeAssist = getFTreeAssistInput(paramBean, isCheck, isDisplayControlTitle);
            treeAssist.repaint();
            treeAssist.revalidate();
            comp = treeAssist;
        } else if (InputTypeConstants.INPUT_TYPE_11_TIME_S.equals(inputType)) {
            FTimeChooser fTime = getFTimeChooser(paramBean, isDisplayControlTitle);
            fTime.repaint();
            fTime.revalidate();
            comp = fTime;
        } else if (InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S.equalsIgnoreCase(inputType)) {
            // No external value provider is passed here, so enumerate SQL placeholders are filled
            // only from system parameters and the beans' own values.
            IGetValueAble getValueAble = null;
            FComboBox enumerateFcb = getFComboBox(paramBean, isDisplayControlTitle, getValueAble);
            enumerateFcb.repaint();
            enumerateFcb.revalidate();
            comp = enumerateFcb;
        } else {
            JComponent fText = getFTextField(paramBean, isDisplayControlTitle);
            fText.repaint();
            fText.revalidate();
            comp = fText;
        }
        return comp;
    }

    /**
     * 每次新建Vector,生成新的数据模型。
     *
     * @param paramBean
     * @return
     */
    public FComboBox getFComboBox(IParameter paramBean) {
        IGetValueAble getValueAble = null;
        try {
            return getFComboBox(paramBean, true, getValueAble);
        } catch (ReportException ex) {
            Log.logger.error("", ex);
            return null;
        }
    }

    /**
     * Builds a combo model from the enumerate's SQL. Entry 0 is always TXT_ALL for both value and
     * display; each result row then adds its code column as value and its ";"-listed name columns,
     * joined by spaces, as display. A failed query is logged and the model keeps only the TXT_ALL
     * entry. The SQL itself comes from getParameterOpSql, whose RuntimeExceptions are not caught
     * here.
     */
    public static DefaultFComboBoxModel getFComboBoxModel(EnumerateTypeBean enumerateTypeBean,
                                                          IGetValueAble getValueAble,
                                                          ITimeServiceAble timeServiceAble)
            throws ReportException {
        String pk = enumerateTypeBean.getEnumerateCode();
        String displayNames = enumerateTypeBean.getEnumerateName();
        String defineSql = getParameterOpSql(enumerateTypeBean, getValueAble, timeServiceAble);
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("enumerateTypeBean:=").append(defineSql);
            Log.logger.debug(txt1.toString());
        }
        Vector values = new Vector();
        values.add(TXT_ALL);
        List displayName = new ArrayList();
        displayName.add(TXT_ALL);
        try {
            List xmlDataList = FunctionOpFactory.getOP().findXMLDataListBySql(defineSql, null);
            if (xmlDataList != null) {
                String[] nameField = StringEx.splitString(displayNames, ";");
                for (Iterator iter = xmlDataList.iterator(); iter.hasNext(); ) {
                    XMLData element = (XMLData) iter.next();
                    String displayCh = getXMLDataStringByFields(element, nameField);
                    values.add(element.getSubObject(pk));
                    displayName.add(displayCh);
                }
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }
        String[] displayValues = new String[displayName.size()];
        displayName.toArray(displayValues);
        return new DefaultFComboBoxModel(values, displayValues);
    }

    /**
     * Returns the enumerate's query with system parameters filled and, by the table's authority
     * type, a user/role filter applied. Type 1 uses the first authority object when it is an
     * IAuthorityByPlatform; type 2 uses the data-authority info via AuthoritySqlBean; any other
     * type returns the filled SQL unchanged. A missing table definition or any failure raises
     * RuntimeException.
     */
    public static String getParameterOpSql(EnumerateTypeBean enumerateTypeBean,
                                           IGetValueAble getValueAble,
                                           ITimeServiceAble timeServiceAble)
            throws ReportException {
        ITableData tableData = enumerateTypeBean.getTableData();
        if (tableData == null)
            throw new RuntimeException("tableData对象无法获得.");
        String defineSql = tableData.getQuery();
        String fillParameSql = getSQLFillSystemParameter(defineSql, timeServiceAble, getValueAble);

        Vector values = new Vector();
        values.add(TXT_ALL);
        List displayName = new ArrayList();
        displayName.add(TXT_ALL);
        String sqlAuthority = fillParameSql;
        try {
            int authorityFilterType = -1;
            boolean isAuthByHasCcid = false;
            // Type 1 with no authority objects, or with a first object of another type, also
            // leaves the filled SQL unchanged.
            switch (tableData.getAuthorityType()) {
                case 1:
                    IAuthorityAble[] auth = tableData.getAuthorityAbleArray();
                    if (auth != null && auth.length > 0) {
                        if (auth[0] instanceof IAuthorityByPlatform) {
                            IAuthorityByPlatform au = (IAuthorityByPlatform) auth[0];

                            authorityFilterType = au.getAuthorityFilterType();
                            isAuthByHasCcid = au.hasCCIDWhenAuthorityFilter();
                            String userid = ReportTools.getUserID();
                            String roleid = ReportTools.getRoleID();
                            // Both the raw query and its filled form are passed, so the authority
                            // service receives the original text as well as the one with
                            // placeholders replaced.
                            sqlAuthority = FunctionOpFactory.getOP().getAuthoritySQL(userid,roleid, defineSql, fillParameSql,
                                    authorityFilterType, isAuthByHasCcid);
                        }
                    }
                    break;
                case 2:
                    String userId = ReportTools.getUserID();
                    String roleId = ReportTools.getRoleID();
                    AuthoritySqlBean sqlBean = new AuthoritySqlBean(tableData);
                    KeyValueBean keyValueBean = CommonOpFactory.getOP().getDataAuthoritySQL(userId,roleId,tableData);
                    sqlBean.setAuthorityInfoBean(keyValueBean);
                    // For type 2 the result is built from the table definition plus the authority
                    // info; the filled SQL from above is not what is returned in this case.
                    sqlAuthority = sqlBean.getNewQuery();
                break;
            }
        } catch (Exception e) {
            Log.logger.error("", e);
            throw new RuntimeException(e);
        }
        return sqlAuthority;
    }

    /**
     * Renders combo entries by their toString. Any value that is not an FComboBoxItem, such as a
     * null for an empty selection, is shown as TXT_ALL with a matching tooltip.
     */
    static class JComboBoxRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = -6076175299874171558L;

        JComboBoxRenderer(ParameterDisplayOP outer) {
            this.outer = outer;
        }

        private final ParameterDisplayOP outer;

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The superclass call is kept for its selection colors and font; only the text and
            // tooltip are replaced afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            FComboBoxItem item = null;
            if (value instanceof FComboBoxItem) {
                item = (FComboBoxItem) value;
            }
            if (item != null) {
                setText(item.toString());
                setToolTipText(item.toString());
            } else {
                setText(TXT_ALL);
                setToolTipText(TXT_ALL);
            }
            return this;
        }
    }

    public AssistExtendAttributes getAssistExtendAttributes() {
        return assistExtendAttributes;
    }

    /**
     * Besides storing the reference, it makes the attributes build their by-name bean lookup,
     * which getSearchConditionSQL and the tree model code depend on; null is stored without
     * conversion.
     */
    public void setAssistExtendAttributes(AssistExtendAttributes assistExtendAttributes) {
        this.assistExtendAttributes = assistExtendAttributes;
        if (assistExtendAttributes != null)
            assistExtendAttributes.converAssistExtendBeanMap();
    }

    /**
     * TXT_ALL, "#", TXT_ALL as one string. getFComboBox passes it as a string source when it
     * cannot look up a config source.
     */
    private static final String ALL_VALUE_BOTH = new StringBuffer(TXT_ALL).append("#").append(TXT_ALL).toString();
    ;

    /**
     * Uses the instance's time service, which may be null; see getDataValueByParse for that case.
     */
    public FTimeChooser getFTimeChooser(IParameter paramBean) {
        return getFTimeChooser(paramBean, getTimeServiceAble());
    }

    public FTimeChooser getFTimeChooser(IParameter paramBean, boolean isDisplayControlTitle) {
        return getFTimeChooser(paramBean, getTimeServiceAble(), isDisplayControlTitle);
    }

    public FTimeChooser getFTimeChooser(IParameter paramBean, ITimeServiceAble timeServiceAble) {
        return getFTimeChooser(paramBean, timeServiceAble, true);
    }

    /**
     * Creates a date chooser titled per the flag and sized 250x20. Its initial value is chosen
     * from the bean's value: TXT_ALL clears it; a value with the system inner prefix is evaluated
     * as a date expression against timeServiceAble; anything else is set as is. Errors while
     * setting the value are logged and the control is still returned with its id set from the
     * parameter name.
     */
    public FTimeChooser getFTimeChooser(IParameter paramBean, ITimeServiceAble timeServiceAble, boolean isDisplayControlTitle) {
        FTimeChooser fTime = null;
        if (isDisplayControlTitle)
            fTime = new FTimeChooser(paramBean.getChName());
        else {
            fTime = new FTimeChooser();
            fTime.setTitle("");
        }
        Dimension di = new Dimension(250, 20);
        fTime.setPreferredSize(di);
        Object defaultObject = paramBean.getValue();
        String defaultValue = StringEx.sNull(defaultObject);
        // TXT_ALL is a valid stored value for other controls but not a date, so the chooser is
        // cleared instead of being given it.
        if (TXT_ALL.equals((defaultValue))) {
            fTime.setValue("");
        } else {
            try {
                if (SystemParameterOp.isContainsSystemInnerPrefix(defaultValue)) {
                    String data = getDataValueByParse(defaultValue, timeServiceAble);
                    fTime.setValue(data);
                } else {
                    fTime.setValue(defaultObject);
                }
            } catch (Exception ex) {
                Log.logger.error("", ex);
            }
        }
        setControlId(fTime, paramBean);
        // The preferred size is applied again after the value and id are set, together with a 0.1
        // title proportion and title adapting.
        fTime.setPreferredSize(di);
        fTime.setProportion(0.1f);
        fTime.setTitleAdapting(true);
        return fTime;
    }

    /**
     * Evaluates a date expression at the given calendar and replaces every "#" in the result with
     * "-". Example: a result of "x#y#z" becomes "x-y-z". On failure it shows the message in a
     * dialog and returns "" instead of throwing.
     */
    public static String getDataValueByParse(String express, Calendar calendar) {
        String value = "";
        try {
            value = TimeServiceOp.operatorExpression(express, calendar);
        } catch (Exception ex) {
            MessageBox.showMessageDialog(ex.getMessage());
            return "";
        }
        return StringEx.replace(value, "#", "-");
    }

    /**
     * Same as the calendar variant, but takes the time from a service. A null service is replaced
     * by one backed by the local clock, so a result is still produced when no server time source
     * was set.
     */
    public static String getDataValueByParse(String express, ITimeServiceAble timeServiceAble) {
        String value = "";
        try {
            if (timeServiceAble == null) {
                timeServiceAble = new ITimeServiceAble() {
                    public long getServerCurrentTimeMillis() {
                        return System.currentTimeMillis();
                    }

                    public String getServerFullDateTimeStyle() {
                        long serverTime = getServerCurrentTimeMillis();
                        return DateEx.GetDateTime(serverTime);
                    }
                };
            }
            value = TimeServiceOp.operatorExpression(express, timeServiceAble);
        } catch (Exception ex) {
            MessageBox.showMessageDialog(ex.getMessage());
            return "";
        }
        return StringEx.replace(value, "#", "-");
    }

    public FTextField getFTextField(IParameter paramBean) {
        return getFTextField(paramBean, true);
    }

    /**
     * Text field named after the parameter, with its id set to the upper-cased name. It is sized
     * 250x20 and filled with the bean's value only when that value is non-null.
     */
    public FTextField getFTextField(IParameter paramBean, boolean isDisplayControlTitle) {
        Object defaultObject = paramBean.getValue();
        Dimension di = new Dimension(250, 20);
        FTextField fText = null;
        if (isDisplayControlTitle)
            fText = new FTextField(paramBean.getChName());
        else {
            fText = new FTextField();
            fText.setTitle("");
        }
        fText.setName(paramBean.getName());
        setControlId(fText, paramBean);
        fText.setPreferredSize(di);
        fText.setProportion(0.1f);
        fText.setTitleAdapting(true);
        if (defaultObject != null)
            fText.setValue(defaultObject);
        return fText;
    }

    public JComponent getNumberField(IParameter paramBean) {
        return getNumberField(paramBean, true);
    }

    /**
     * A data scale of exactly 0 gives an integer field; any other scale, negative included, gives
     * a decimal field. Both are set up the same way: name, id, size, proportion and the non-null
     * default value.
     */
    public JComponent getNumberField(IParameter paramBean, boolean isDisplayControlTitle) {
        Object defaultObject = paramBean.getValue();

        Dimension di = new Dimension(250, 20);
        int scale = paramBean.getDataScale();

        if (scale == 0) {
            FIntegerField integerField = null;
            if (isDisplayControlTitle)
                integerField = new FIntegerField(paramBean.getChName());
            else {
                integerField = new FIntegerField();
                integerField.setTitle("");
            }
            integerField.setName(paramBean.getName());
            setControlId(integerField, paramBean);
            integerField.setPreferredSize(di);
            integerField.setProportion(0.1f);
            integerField.setTitleAdapting(true);
            if (defaultObject != null)
                integerField.setValue(defaultObject);
            return integerField;
        } else {
            FDecimalField decimalField = null;
            if (isDisplayControlTitle)
                decimalField = new FDecimalField(paramBean.getChName());
            else {
                decimalField = new FDecimalField();
                decimalField.setTitle("");
            }
            decimalField.setName(paramBean.getName());
            setControlId(decimalField, paramBean);
            decimalField.setPreferredSize(di);
            decimalField.setProportion(0.1f);
            decimalField.setTitleAdapting(true);
            if (defaultObject != null)
                decimalField.setValue(defaultObject);
            return decimalField;
        }
    }

    /**
     * Shows the title and uses no external value provider.
     */
    public FTreeAssistInput getFTreeAssistInput(IParameter paramBean, boolean isCheck) throws Exception {
        return getFTreeAssistInput(paramBean, isCheck, true);
    }

    public FTreeAssistInput getFTreeAssistInput(IParameter paramBean, boolean isCheck,
                                                boolean isDisplayControlTitle) throws Exception {
        IGetValueAble getValueAble = null;
        return getFTreeAssistInput(paramBean, isCheck, isDisplayControlTitle, getValueAble);
    }

    /**
     * Instance shortcut that uses the instance's assist attributes and time service and no
     * external value provider.
     */
    private String getSearchConditionSQL(String paramSource) {
        return getSearchConditionSQL(paramSource, assistExtendAttributes, getTimeServiceAble(), null);
    }

    /**
     * Returns null when no attributes are set; otherwise looks up the source's AssistExtendBean
     * and delegates.
     */
    public static String getSearchConditionSQL(String paramSource,
                                               AssistExtendAttributes assistExtendAttributes,
                                               ITimeServiceAble timeServiceAble,
                                               IGetValueAble getValueAble) {
        if (assistExtendAttributes == null)
            return null;
        AssistExtendBean assistExtendBean = assistExtendAttributes.getAssistExtendBeanByName(paramSource);
        return getSearchConditionSQL(paramSource, assistExtendBean, timeServiceAble, getValueAble);
    }

    /**
     * Returns null when there is no bean or its SQL is empty. Otherwise the bean's parameters are
     * resolved in place (system values, or values from getValueAble) and the rewritten query is
     * returned. A ReportException during resolution is logged and the query is still built from
     * whatever values the parameters hold.
     */
    public static String getSearchConditionSQL(String paramSource,
                                               AssistExtendBean assistExtendBean,
                                               ITimeServiceAble timeServiceAble,
                                               IGetValueAble getValueAble) {
        if (assistExtendBean == null)
            return null;
        if (!StringEx.isEmpty(assistExtendBean.getSql())) {
            IParameter[] beans = assistExtendBean.getParameterBeans();
            try {
                updateParameterValue(beans, timeServiceAble, getValueAble);
            } catch (ReportException ex) {
                Log.logger.error("", ex);
            }
            return assistExtendBean.getNewQuery();
        } else {
            return null;
        }
    }

    /**
     * Body is empty, so after release all fields still point to what the caller set.
     */
    public void release() {
    }

    /**
     * Replaces the lookup used by getEnumerateTypeBean and getFComboBox; a null map makes every
     * config source resolve to nothing.
     */
    public void setEnumerateMap(Map enumerateMap) {
        this.enumerateMap = enumerateMap;
    }

    /**
     * Creates a tree input bound to the model, titled with the parameter's Chinese name, carrying
     * the parameter-derived id, in the given check mode and sized 250x20. It does not set a value;
     * callers set it afterwards. Build time is logged only when debug is on.
     */
    public static FTreeAssistInput getEnumerateFTreeAssistInputB(TreeAssistRefModel model, String defaultValue,
                                                                 IParameter bean, boolean isCheck) {
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        Dimension di = new Dimension(250, 20);
        FTreeAssistInput fTreeAssistInput = new FTreeAssistInput();
        fTreeAssistInput.setRefModel(model);
        fTreeAssistInput.setTitleAdapting(true);
        fTreeAssistInput.setTitle(StringEx.sNull(bean.getChName()));
        setControlId(fTreeAssistInput, bean);
        fTreeAssistInput.setProportion(0.1f);
        fTreeAssistInput.setIsCheck(isCheck);
        fTreeAssistInput.setPreferredSize(di);
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("create FTreeAssistInput的时间是:");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
        }
        return fTreeAssistInput;
    }

    /**
     * Like the variant above, but titled with a plain string and without a control id, since no
     * parameter is given.
     */
    public static FTreeAssistInput getEnumerateFTreeAssistInputB(TreeAssistRefModel model, String defaultValue,
                                                                 String title, boolean isCheck) {
        Dimension di = new Dimension(250, 20);
        FTreeAssistInput fTreeAssistInput = new FTreeAssistInput();
        fTreeAssistInput.setRefModel(model);
        fTreeAssistInput.setTitleAdapting(true);
        fTreeAssistInput.setTitle(StringEx.sNull(title));
        fTreeAssistInput.setProportion(0.1f);
        fTreeAssistInput.setIsCheck(isCheck);
        fTreeAssistInput.setPreferredSize(di);
        return fTreeAssistInput;
    }

    /**
     * Resolves the enumerate definition and the assist bean by the parameter's source name, either
     * of which may be null, and delegates to the static model builder. A null bean returns null.
     */
    public static ReportTreeAssistRefModel getReportTreeAssistRefModel(IParameter paramBean,
                                                                       Map enumerateMap,
                                                                       AssistExtendAttributes assistExtendAttributes,
                                                                       ITimeServiceAble timeServiceAble,
                                                                       IGetValueAble getValueAble) throws Exception {
        if (paramBean == null)
            return null;
        String source = paramBean.getSource();

        EnumerateTypeBean enumerateTypeBean = getEnumerateTypeBean(source, enumerateMap);
        AssistExtendBean assistExtendBean = assistExtendAttributes == null ? null : assistExtendAttributes.getAssistExtendBeanByName(source);
        return getReportTreeAssistRefModel(paramBean, enumerateTypeBean, assistExtendBean, timeServiceAble, getValueAble);
    }

    /**
     * 获取树辅助录入框的模型
     *
     * @param paramBean
     * @return
     * @throws Exception
     */
    protected ReportTreeAssistRefModel getReportTreeAssistRefModel(IParameter paramBean) throws Exception {
        // Three model modes: 2 for a config source with no enumerate definition, where the source
        // text itself is the input; 1 for an enumerate, whose authority-filtered query supplies
        // the rows; 0 for a non-config source used as a data source name.
        ReportTreeAssistRefModel model = null;
        boolean isConfig = paramBean.isSourceIsConfig();
        if (isConfig) {
            String source = paramBean.getSource();
            EnumerateTypeBean emuBean = getEnumerateTypeBean(source);
            if (emuBean == null) {// 单输入
                model = new ReportTreeAssistRefModel(2, isConfig);
                model.setInputString(source);
            } else {
                model = new ReportTreeAssistRefModel(1, isConfig);
                String enumerateCode = emuBean.getEnumerateCode();
                // The primary-key column is upper-cased and also serves as the fallback display
                // column when the enumerate lists no name columns.
                enumerateCode = StringEx.sNull(enumerateCode).toUpperCase();
                String enumerateName = StringEx.sNull(emuBean.getEnumerateName());
                String[] nameField = StringEx.splitString(enumerateName, ";");
                ITableData tableData = emuBean.getTableData();
                if (tableData == null)
                    throw new RuntimeException("tableData对象无法获得.");
                String defineSql = tableData.getQuery();

                String fillParameSql = getSQLFillSystemParameter(defineSql, getTimeServiceAble());

                String userid = ReportTools.getUserID();
                String roleid = ReportTools.getRoleID();
                String sqlAuthority = "";
                int authorityFilterType = -1;
                boolean isAuthByHasCcid = false;
                // Only authority type 1 with a platform authority object produces SQL here; every
                // other case leaves the model's SQL as "".
                switch (tableData.getAuthorityType()) {
                    //使用权限类型
                    case 1:
                        IAuthorityAble[] auth = tableData.getAuthorityAbleArray();
                        if (auth != null && auth.length > 0) {
                            if (auth[0] instanceof IAuthorityByPlatform) {
                                IAuthorityByPlatform au = (IAuthorityByPlatform) auth[0];

                                authorityFilterType = au.getAuthorityFilterType();
                                isAuthByHasCcid = au.hasCCIDWhenAuthorityFilter();
                                sqlAuthority = FunctionOpFactory.getOP().getAuthoritySQL(userid,roleid, defineSql, fillParameSql,
                                        authorityFilterType, isAuthByHasCcid);
                            }
                        }
                        break;
                    default:
                }
                model.setSql(sqlAuthority);
                model.setPkField(enumerateCode);

                if (nameField == null || nameField.length <= 0)
                    nameField = new String[]{enumerateCode};
                model.setNameField(nameField);
            }
        } else {
            model = new ReportTreeAssistRefModel(0, isConfig);
            String paramSource = paramBean.getSource();
            if (!StringEx.isEmpty(paramSource)) {
                model.setDataSource(paramSource);
                // A matching assist definition adds its filled SQL as the search condition;
                // without one the model has only its data source.
                String sql = getSearchConditionSQL(paramSource);
                if (!StringEx.isEmpty(sql)) {
                    model.setSearchCondition(sql);
                }
            } else
                model.setDataSource(paramBean.getName());
        }
        return model;
    }

    /**
     * Mode-2 model built from the given text alone, with the config flag set.
     */
    public static ReportTreeAssistRefModel getRefModelByInputSource(String inputString) {
        ReportTreeAssistRefModel model = new ReportTreeAssistRefModel(2, true);
        model.setInputString(inputString);
        return model;
    }

    private EnumerateTypeBean getEnumerateTypeBean(String source) {
        return getEnumerateTypeBean(source, enumerateMap);
    }

    /**
     * Returns null for an empty source, a null map, a missing key or a value that is not an
     * EnumerateTypeBean, so callers test only for null.
     */
    public static EnumerateTypeBean getEnumerateTypeBean(String source, Map enumerateMap) {
        if (StringEx.isEmpty(source) || enumerateMap == null)
            return null;
        Object enumerateObject = enumerateMap.get(source);
        if (enumerateObject != null && enumerateObject instanceof EnumerateTypeBean) {
            return (EnumerateTypeBean) enumerateObject;
        } else {
            return null;
        }
    }

    /**
     * Joins the given fields of one row with single spaces in the order listed. Example: fields
     * CODE and NAME on a row with A1 and Alpha give "A1 Alpha". A missing field is appended as the
     * text "null" by StringBuffer. A null row or field list gives "".
     */
    public static String getXMLDataStringByFields(XMLData xmlData, String[] nameField) {
        if (xmlData == null || nameField == null)
            return "";
        StringBuffer str = new StringBuffer();
        int length = nameField.length;
        for (int i = 0; i < length; i++) {
            str.append(xmlData.getSubObject(nameField[i]));
            if (i != length - 1)
                str.append(" ");
        }

        return str.toString();
    }

    /**
     * Fills placeholders without an external value provider; a ReportException is logged and null
     * is returned instead of the SQL.
     */
    public static String getSQLFillSystemParameter(String sqlWithParameter, ITimeServiceAble timeServiceAble) {
        IGetValueAble getValueAble = null;
        try {
            return getSQLFillSystemParameter(sqlWithParameter, timeServiceAble, getValueAble);
        } catch (ReportException ex) {
            Log.logger.error("", ex);
            return null;
        }
    }

    /**
     * The control id is the upper-cased parameter name, which lets a control be matched back to
     * its parameter regardless of name case.
     */
    public static void setControlId(Control control, IParameter paramBean) {
        String id = getControlIdString(paramBean);
        control.setId(id);
    }

    public static String getControlIdString(IParameter bean) {
        // A null bean yields ""; a bean with a null name is dereferenced and throws.
        if (bean == null)
            return "";
        return bean.getName().toUpperCase();
    }

    public ITimeServiceAble getTimeServiceAble() {
        return timeServiceAble;
    }

    public void setTimeServiceAble(ITimeServiceAble timeServiceAble) {
        this.timeServiceAble = timeServiceAble;
    }

    public FComboBox getFComboBox(IParameter paramBean, IGetValueAble getValueAble) throws ReportException {
        return getFComboBox(paramBean, true, getValueAble);
    }

    /**
     * @param paramBean
     * @param isDisplayControlTitle
     * @param getValueAble          对于外界输入的参数，可以通过这个接口参数来获得。
     * @return
     * @throws ReportException
     */
    public FComboBox getFComboBox(IParameter paramBean, boolean isDisplayControlTitle, IGetValueAble getValueAble)
            throws ReportException {
        Object sourceValue = paramBean.getSource();
        boolean isConfig = paramBean.isSourceIsConfig();

        if (isConfig) {
            String source = paramBean.getSource();
            if (enumerateMap == null || source == null)
                sourceValue = ALL_VALUE_BOTH;
            else {
                Object enumerateObject = enumerateMap.get(source);
                if (enumerateObject != null && enumerateObject instanceof EnumerateTypeBean) {
                    EnumerateTypeBean enumerateTypeBean = (EnumerateTypeBean) enumerateObject;
                    sourceValue = getFComboBoxModel(enumerateTypeBean, getValueAble, getTimeServiceAble());
                } else
                    sourceValue = source;
            }
        }

        FComboBox enumerateFcb = null;
        if (isDisplayControlTitle)
            enumerateFcb = new FComboBox(paramBean.getChName());
        else {
            enumerateFcb = new FComboBox();
            enumerateFcb.setTitle("");
        }

        enumerateFcb.setPreferredSize(new Dimension(250, 20));
        // String sources and FComboBoxModel sources go through different setRefModel overloads;
        // any other object is turned into a string first.
        if (sourceValue instanceof String) {
            enumerateFcb.setRefModel(StringEx.sNull(sourceValue));
        } else if (sourceValue instanceof FComboBoxModel) {
            FComboBoxModel model = (FComboBoxModel) sourceValue;
            enumerateFcb.setRefModel(model);
        } else {
            enumerateFcb.setRefModel(StringEx.sNull(sourceValue));
        }
        enumerateFcb.getRefModel();
        enumerateFcb.setTitleAdapting(true);
        setControlId(enumerateFcb, paramBean);
        JComboBox enumerateJcb = enumerateFcb.getComboBox();
        // The renderer shows TXT_ALL for entries that are not FComboBoxItem, such as the empty
        // selection.
        enumerateJcb.setRenderer(new JComboBoxRenderer(this));
        Object defaultValue = paramBean.getValue();
        String cnValue = "";
        RefModel refModel1 = enumerateFcb.getRefModel();
        // Only a DefaultFComboBoxModel can map the stored value back to names. Its matches are
        // joined with "," and written as the bean's display value before the combo is set to that
        // value.
        if (refModel1 instanceof DefaultFComboBoxModel) {
            DefaultFComboBoxModel defMode = (DefaultFComboBoxModel) refModel1;
            Object value[] = defMode.getValueByName(StringEx.sNull(defaultValue));
            cnValue = StringEx.getStringWithArray(value, "", DOT);
            paramBean.setDispValue(cnValue);
        }

        enumerateFcb.setValue(defaultValue);
        return enumerateFcb;
    }

    /**
     * Parses the SQL's placeholders into parameter beans by loading it into a temporary
     * AssistExtendBean. It then fills those beans and returns the SQL rebuilt from their values.
     */
    public static String getSQLFillSystemParameter(String sqlWithParameter, ITimeServiceAble timeServiceAble, IGetValueAble getValueAble) throws ReportException {
        AssistExtendBean asist = new AssistExtendBean();
        asist.setSql(sqlWithParameter);
        asist.genernalParameters();
        updateParameterValue(asist.getParameterBeans(), timeServiceAble, getValueAble);
        return asist.getNewQuery();
    }

    /**
     * Per parameter: a system parameter gets its value from one shared calendar; otherwise, with
     * no provider, its current value is written back through setValue, which also copies it into
     * the display value; with a provider, the provider's value is used when it knows the name.
     */
    private static void updateParameterValue(IParameter[] parameterBeans, ITimeServiceAble timeServiceAble2, IGetValueAble getValueAble) throws ReportException {
        if (parameterBeans == null)
            return;

        int length = parameterBeans.length;
        Calendar calendar = SystemParameterOp.getCalendar(timeServiceAble2);
        for (int i = 0; i < length; i++) {
            if (ReportTools.isSystemParameter(parameterBeans[i])) {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("").append(parameterBeans[i]);
                    Log.logger.debug(txt1.toString());
                }
                updateValueFromPlatform(parameterBeans[i], calendar);
            } else if (getValueAble == null) {
                Object value = parameterBeans[i].getValue();
                setValue(value, parameterBeans[i]);
            } else {
                updateValueFromPlatform(parameterBeans[i], getValueAble);
            }
        }
    }

    /**
     * A provider that knows the name supplies the value; otherwise the bean's own value is kept.
     * Either way value and display value end up equal. A null bean or provider leaves the bean
     * untouched.
     */
    public static void updateValueFromPlatform(IParameter parameterBean, IGetValueAble getValueAble) throws ReportException {
        if (parameterBean == null)
            return;
        if (getValueAble == null)
            return;
        String name = parameterBean.getName();
        Object value = null;
        if (getValueAble.isGetValueAble(name))
            value = getValueAble.getValueByName(name);
        else
            value = parameterBean.getValue();
        setValue(value, parameterBean);
    }

    /**
     * 获取树辅助录入框控件
     *
     * @return
     * @throws Exception
     */
    public FTreeAssistInput getFTreeAssistInput(IParameter paramBean, boolean isCheck, boolean isDisplayControlTitle, IGetValueAble getValueAble) throws Exception {
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        if (IS.isLocalDebug()) {
            FTreeAssistInput fTreeAssistInput = new FTreeAssistInput();
            fTreeAssistInput.setTitleAdapting(true);
            fTreeAssistInput.setTitle(StringEx.sNull(paramBean.getChName()));
            setControlId(fTreeAssistInput, paramBean);
            return fTreeAssistInput;
        }
        ReportTreeAssistRefModel model = getReportTreeAssistRefModel(paramBean, enumerateMap, assistExtendAttributes, timeServiceAble, getValueAble);
        String defaultValue = StringEx.sNullTrim(paramBean.getValue());
        Object defaultCnValue = defaultValue;
        // The stored default may hold several codes separated by ","; their names are looked up
        // through the chr_code and chr_name columns and joined with ";". When the lookup returns
        // null, the raw default text is shown instead.
        String[] defaultKey = StringEx.splitString(defaultValue, DOT);
        Object[] cn = model.getDisplayNameByKeyValue(defaultKey, "chr_code", "chr_name");
        if (cn != null)
            defaultCnValue = StringEx.sNull(StringEx.getStringWithArray(cn, "", ";"));
        FTreeAssistInput fTreeAssistInput = getEnumerateFTreeAssistInputB(model, StringEx.sNull(defaultCnValue), paramBean, isCheck);
        // The bean's display value is set to the looked-up names, so it matches what the control
        // shows.
        paramBean.setDispValue(defaultCnValue);
        // getEnumerateFTreeAssistInputB always sets the Chinese-name title, so the title is
        // overwritten here to honor the flag.
        if (isDisplayControlTitle)
            fTreeAssistInput.setTitle(StringEx.sNull(paramBean.getChName()));
        else
            fTreeAssistInput.setTitle("");
        fTreeAssistInput.setTitleAdapting(true);
        String paramSource = paramBean.getSource();
        boolean isConfig = paramBean.isSourceIsConfig();

        if (!isConfig) {
            if (!StringEx.isEmpty(paramSource)) {
                // A "," after the first character splits the source into data source and search
                // condition, and only the first two parts are used. Example: "SRC,cond" gives
                // source SRC and condition "cond". A leading "," fails this test, so the whole
                // text becomes the source.
                if (paramSource.indexOf(DOT) > 0) {
                    String[] sqlAndCondition = paramSource.split(DOT);
                    String sqlSource = sqlAndCondition[0];
                    String condition = sqlAndCondition.length > 1 ? sqlAndCondition[1] : "";
                    if (!StringEx.isEmpty(sqlSource))
                        fTreeAssistInput.setSource(sqlSource);
                    if (!StringEx.isEmpty(condition))
                        fTreeAssistInput.setSearchCondition(condition);
                } else {
                    fTreeAssistInput.setSource(paramSource);
                    String sql = getSearchConditionSQL(paramSource);
                    if (!StringEx.isEmpty(sql))
                        fTreeAssistInput.setSearchCondition(sql);
                }
            } else
                fTreeAssistInput.setSource(paramBean.getName());
        }
        // The looked-up display text takes precedence over the raw code text as the control's
        // initial value.
        if (defaultCnValue != null)
            fTreeAssistInput.setValue(defaultCnValue);
        else if (defaultValue != null)
            fTreeAssistInput.setValue(defaultValue);
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("生成FTreeAssistInput的时间是:");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
        }
        return fTreeAssistInput;
    }


    /**
     * Static model builder with the same three modes as the instance version. Mode 1 takes its SQL
     * from the data-authority path via AuthoritySqlBean for every authority type, not only type 1.
     * Mode 0 uses the given assist bean, which may be null, for its search condition.
     */
    public static ReportTreeAssistRefModel getReportTreeAssistRefModel(IParameter paramBean, EnumerateTypeBean enumerateTypeBean,
                                                                       AssistExtendBean assistExtendBean,
                                                                       ITimeServiceAble timeServiceAble,
                                                                       IGetValueAble getValueAble) throws Exception {
        if (paramBean == null)
            return null;
        ReportTreeAssistRefModel model = null;

        boolean isConfig = paramBean.isSourceIsConfig();
        if (isConfig) {
            String source = paramBean.getSource();
            if (enumerateTypeBean == null) {// 单输入
                model = new ReportTreeAssistRefModel(2, isConfig);
                model.setInputString(source);
            } else {
                model = new ReportTreeAssistRefModel(1, isConfig);
                String enumerateCode = enumerateTypeBean.getEnumerateCode();
                // The upper-cased code column is both the model's primary key and the fallback
                // name field when no name columns are defined.
                enumerateCode = StringEx.sNull(enumerateCode).toUpperCase();
                String enumerateName = StringEx.sNull(enumerateTypeBean.getEnumerateName());
                String[] nameField = StringEx.splitString(enumerateName, ";");
                ITableData tableData = enumerateTypeBean.getTableData();
                if (tableData == null)
                    throw new RuntimeException("tableData对象无法获得.");
                String defineSql = tableData.getQuery();

                getSQLFillSystemParameter(defineSql, timeServiceAble, getValueAble);

                String userid = ReportTools.getUserID();
                String roleid = ReportTools.getRoleID();
                String sqlAuthority = "";
                int authorityFilterType = -1;
                boolean isAuthByHasCcid = false;

                AuthoritySqlBean bean = new AuthoritySqlBean(tableData);
                KeyValueBean keyValueBean = CommonOpFactory.getOP().getDataAuthoritySQL(userid,roleid,tableData);
                bean.setAuthorityInfoBean(keyValueBean);
                // The model's SQL is built from the table definition and the user/role authority
                // info.
                sqlAuthority = bean.getNewQuery();

                model.setSql(sqlAuthority);
                model.setPkField(enumerateCode);

                if (nameField == null || nameField.length <= 0)
                    nameField = new String[]{enumerateCode};
                model.setNameField(nameField);
            }
        } else {
            model = new ReportTreeAssistRefModel(0, isConfig);
            String paramSource = paramBean.getSource();
            if (!StringEx.isEmpty(paramSource)) {
                model.setDataSource(paramSource);
                // The condition is null when the assist bean is null or has no SQL; it is logged
                // in debug mode and only set when non-empty.
                String sql = getSearchConditionSQL(paramSource, assistExtendBean, timeServiceAble, getValueAble);
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("SearchCondition=").append(sql);
                    Log.logger.debug(txt1.toString());
                }
                if (!StringEx.isEmpty(sql)) {
                    model.setSearchCondition(sql);
                }
            } else
                model.setDataSource(paramBean.getName());
        }
        return model;
    }

}
