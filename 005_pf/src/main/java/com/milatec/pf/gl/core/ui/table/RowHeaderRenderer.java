/*
 * List cell renderer for a row-header JList. One label is styled once from the table header's
 * colours and font and the look-and-feel header border, and it is reused for every row.
 */
package com.milatec.pf.gl.core.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * 行头表现器：外观与表格的表头相同
 */
public class RowHeaderRenderer extends JLabel implements ListCellRenderer {

    private static final long serialVersionUID = 1L;

    public RowHeaderRenderer(JTable table) {
        JTableHeader header = table.getTableHeader();
        setOpaque(true);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalAlignment(CENTER);
        // A table without a header leaves the label with its default colours and font.
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // Selection and focus are ignored, so selected rows look the same; a null value shows as
        // an empty label.
        setText(value == null ? "" : value.toString());
        return this;
    }
}
