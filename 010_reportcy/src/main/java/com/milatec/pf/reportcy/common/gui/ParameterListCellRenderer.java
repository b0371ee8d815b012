/*
 * Renders JList cells for many value types. For each cell it clears the reused label's tooltip,
 * then fills the text from getValueTxt through an ordered chain of type checks. It then sets the
 * tooltip and icon from the value's type or from a parameter's csly code, 0 to 3. isEquals and
 * getKey give entries a comparable key: getKey covers parameters, extended hyperlinks and
 * printers, while isEquals matches only parameters and extended hyperlinks, so other types never
 * compare equal.
 */
package com.milatec.pf.reportcy.common.gui;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.DriverURLName;
import com.milatec.pf.reportcy.common.gui.basicpanel.SelectionColumnSort;
import com.milatec.pf.reportcy.common.gui.uibean.FZReportDataParamColumns;
import com.milatec.pf.reportcy.common.ifun.IDisplayName;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.ui.IDoubleListRenderer;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkM;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.report.ui.SelectReportPluginPanel;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.source.sql.SQLColumn;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.Component;

import javax.print.PrintService;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * JList的renderer的默认实现
 */
public class ParameterListCellRenderer extends DefaultListCellRenderer implements IDoubleListRenderer {
    private static final long serialVersionUID = 5016026427332719939L;

    /**
     * The renderer component is reused for every cell. When getToolTip returns null, the component
     * keeps only the tooltip set while computing the text for this cell, if any.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {

        // 这里给 list的listCellRendererComponent设值
        Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        super.setToolTipText(null);
        String txt = null;

        // Text is computed after the tooltip is cleared because getValueTxt sets the column name
        // as tooltip for SQL columns; the check below replaces it only when a parameter tooltip
        // exists.
        txt = this.getValueTxt(value);
        super.setText(txt);

        // 设置ToolTip
        String tooltip = this.getToolTip(value);
        if (tooltip != null) {
            super.setToolTipText(tooltip);
        }

        // 设置Icon
        Icon icon = this.getIcon(value);
        //如果是label
        if (comp instanceof JLabel) {
            JLabel label = (JLabel) comp;
            // The icon is set even when null, so a reused label does not keep the previous cell's
            // icon.
            label.setIcon(icon);
        }
        return comp;
    }

    /**
     * 根据不同的情况使用不同的icon
     */
    private Icon getIcon(Object value) {
        if (value == null) {
            return null;
        }
        Icon icon = null;
        // The SQLColumn test comes first, so a value that is both a column and a parameter gets a
        // column icon; only the param-column subtype with type 0 or 1 gets one.
        if (value instanceof SQLColumn) {
            if (value instanceof FZReportDataParamColumns) {
                FZReportDataParamColumns column = (FZReportDataParamColumns) value;
                int type = column.getType();
                if (type == 0) {
                    icon = DesignUtils.getIcon("/images/bind/sqlColumn.png");
                } else if (type == 1) {
                    icon = DesignUtils.getIcon("/images/condition/variable.png");
                }
            }
        } else if (value instanceof IParameter) {
            IParameter parameterBean = (IParameter) value;
            int csly = parameterBean.getCsly();
            // Codes outside 0 to 3 leave the icon null; getToolTip switches on the same four
            // codes, so the two must change together.
            switch (csly) {
                case 0:
                    icon = DesignUtils.getIcon("/images/report/bindCell.png");
                    break;
                case 1:
                    icon = DesignUtils.getIcon("/images/report/account.png");
                    break;
                case 2:
                    icon = DesignUtils.getIcon("/images/report/accountTitle.png");
                    break;
                case 3:
                    icon = DesignUtils.getIcon("/images/file/server.png");
                    break;
            }
        }
        return icon;
    }

    private String getToolTip(Object value) {
        String toolTip = null;
        if (value instanceof IParameter) {
            IParameter parameterBean = (IParameter) value;
            int csly = parameterBean.getCsly();
            switch (csly) {
                case 0:
                    toolTip = "从sql的where中解析的变量";
                    break;
                case 1:
                    toolTip = "自定义,输入的变量";
                    break;
                case 2:
                    toolTip = "列字段";
                    break;
                case 3:
                    toolTip = "系统变量";
                    break;
            }
        }

        return toolTip;
    }

    private String getValueTxt(Object value) {
        String txt = "";
        // Checks run in order and the first match wins, so an IParameter that also implements
        // IDisplayName shows getChName, not getDisplayName.
        if (value instanceof IParameter) {
            IParameter param = (IParameter) value;
            StringBuffer sbf = new StringBuffer();
            sbf.append(param.getChName());
            txt = sbf.toString();
        } else if (value instanceof FunctionTempletBean) {
            FunctionTempletBean bean = (FunctionTempletBean) value;
            txt = bean.getTempletChName();
        } else if (value instanceof ReportParameterBean) {
            ReportParameterBean bean = (ReportParameterBean) value;
            txt = bean.getReportName();
        } else if (value instanceof SelectionColumn) {
            SelectionColumn sc = (SelectionColumn) value;
            txt = sc.getDisplayName();
        } else if (value instanceof SQLColumn) {
            SQLColumn column = (SQLColumn) value;
            txt = column.getDisplayName();
            // Side effect: the column's name becomes the tooltip, which
            // getListCellRendererComponent keeps unless the value is also a parameter with a known
            // code.
            setToolTipText(column.getName());
        } else if (value instanceof DriverURLName) {
            DriverURLName name = (DriverURLName) value;
            txt = name.getDriver();
        } else if (value instanceof SelectionColumnSort) {
            SelectionColumnSort sel = (SelectionColumnSort) value;
            // A wrapper shows its selected object by these same rules, else its column's display
            // name; the last branch is reached only when both are null.
            Object val = sel.getSelectObject();
            IFZColumn fzCol = sel.getFzColumn();
            if (val != null) {
                txt = getValueTxt(val);
            } else if (fzCol != null) {
                txt = fzCol.getDisplayName();
            } else {
                txt = StringEx.sNull(fzCol);
            }
        } else if (value instanceof Hyperlink) {
            if (value instanceof FZHyperlinkM) {
                FZHyperlinkM fzlink = (FZHyperlinkM) value;
                StringBuffer str = new StringBuffer();
                str.append(SelectReportPluginPanel.getDisplayTxt(fzlink.getReportID(), fzlink.getReportName()));
                txt = str.toString();
            } else {
                Hyperlink link = (Hyperlink) value;
                txt = link.getFeatures();
            }


        } else if (value instanceof PrintService) {
            PrintService printer = (PrintService) value;
            txt = printer.getName();
        } else if (value instanceof LocalCatchBean) {
            LocalCatchBean localCatchBean = (LocalCatchBean) value;
            // Returns the setting bean's text directly; a null setting bean matches no type check
            // and gives an empty string.
            return this.getValueTxt(localCatchBean.getLocalCatchSettingBean());
        } else if (value instanceof LocalCatchSettingBean) {
            LocalCatchSettingBean localCatchSettingBean = (LocalCatchSettingBean) value;
            txt = localCatchSettingBean.getTitle();
            // Settings without a title show a placeholder rather than an empty cell.
            if (com.milatec.pf.reportcy.common.util.StringEx.isEmpty(txt)) {
                txt = "无名称";
            }
        } else if (value instanceof IDisplayName) {
            IDisplayName dn = (IDisplayName) value;
            txt = dn.getDisplayName();
        } else {
            // Null renders as an empty string; any other unmatched type uses toString.
            txt = value == null ? "" : value.toString();
        }
        return txt;
    }

    /**
     * True only when both are null, or both have the same runtime class and equal keys; two
     * parameters both named "a" are equal. Any other class, including PrintService, gives false.
     */
    public boolean isEquals(Object left, Object right) {
        if (left == null && right == null) {
            return true;
        }
        if (null == left) {
            return false;
        }
        if (null == right) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a superclass instance even with
        // the same key.
        if (left.getClass().equals(right.getClass())) {
            if (left instanceof IParameter) {
                String plID = StringEx.sNull(this.getKey(left));
                String pRID = StringEx.sNull(this.getKey(right));
                return plID.equals(pRID);
            } else if (left instanceof FZHyperlinkM) {
                String lk = StringEx.sNull(this.getKey(left));
                String rk = StringEx.sNull(this.getKey(right));
                return lk.equals(rk);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Key per type: parameter name, hyperlink key or printer name; null and any other type give
     * null.
     */
    public Object getKey(Object selectObj) {
        if (null == selectObj) {
            return null;
        }
        if (selectObj instanceof IParameter) {
            IParameter kv = (IParameter) selectObj;
            return kv.getName();
        } else if (selectObj instanceof FZHyperlinkM) {
            FZHyperlinkM m = (FZHyperlinkM) selectObj;
            return m.getKey();
        } else if (selectObj instanceof PrintService) {
            PrintService printer = (PrintService) selectObj;
            return printer.getName();
        }
        return null;
    }
}
