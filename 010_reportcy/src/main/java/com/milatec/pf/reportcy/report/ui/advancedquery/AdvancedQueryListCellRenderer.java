/*
 * Renders list rows for tables and parameters. A TableBean shows its display name in client mode,
 * and otherwise its combination ID, falling back to its name, with null shown as empty. An
 * IParameter shows getChName and turns tooltips on. Any other value, and null, shows empty text.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.TableBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 高级查询列表单元格渲染器
 * 
 */

public class AdvancedQueryListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 2880695470059885630L;

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The parent call sets colours and selection state; only the text and tooltip are replaced
        // afterwards.
        Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        String txt = null;
        txt = getValueTxt(value);
        super.setText(txt);
        if (isShowTip) {
            super.setToolTipText(txt);
        }
        return comp;
    }

    /**
     * Set to true the first time an IParameter is rendered and never reset, so from then on every
     * row, tables included, gets its text as a tooltip.
     */
    boolean isShowTip = false;

    private String getValueTxt(Object value) {
        String txt = "";
        if (value == null)
            return txt;
        if (value instanceof TableBean) {

            TableBean tableBean = (TableBean) value;
            
            // In client mode only the display name is used, with an empty one shown as blank text
            // and no fallback to the ID.
            if(isClientUse()){
            	String display = tableBean.getDisplayName();
            	if(StringEx.isEmpty(display)){
            		display = "";
            	}
            	return display;
            }
            
            txt = StringEx.getTableCombinationID(tableBean);
            // When StringEx reports the combination ID empty, the raw table name is shown instead.
            if (StringEx.isEmpty(txt))
                txt = tableBean.getName();
            if (txt == null)
                return "";
        } else if (value instanceof IParameter) {
            //参数提示应用
            IParameter paramBean = (IParameter) value;
            txt = paramBean.getChName();

            isShowTip = true;
        }
        return txt;
    }

	/**
	 * False by default, which selects the combination-ID text; setClientUse switches it to display
	 * names.
	 */
	private boolean clientUse = false;
	
	public boolean isClientUse() {
		return clientUse;
	}

	public void setClientUse(boolean clientUse) {
		this.clientUse = clientUse;
	}

}
