/*
 * Renders enumeration type beans in a Swing list by their name, keeping the default renderer's
 * selection and focus colours, font and border. Any other value, null included, shows as empty
 * text.
 */
package com.milatec.pf.reportcy.report.ui.enumerate;

import com.milatec.pf.reportcy.object.EnumerateTypeBean;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class EnumerateListCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 2880695470059885630L;

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        Component comp = super.getListCellRendererComponent(list, value, index,
                isSelected, cellHasFocus);

        String txt = null;

        txt = getValueTxt(value);

        // DefaultListCellRenderer returns itself, so setting the text here changes the returned
        // component. A bean whose name is null shows no text.
        super.setText(txt);
        return comp;

    }

    private String getValueTxt(Object value) {
        String txt = "";
        if (value instanceof EnumerateTypeBean) {
            EnumerateTypeBean enumerateBean = (EnumerateTypeBean) value;
            txt = enumerateBean.getName();

        }

        return txt;

    }

}
