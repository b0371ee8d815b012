/*
 * Renders list entries that are SelectionColumnSort or SelectionColumn as the column's display
 * text from ReportTools, with an icon and the column name as tooltip. Sort entries get an
 * ascending, descending or plain column icon depending on their sort value, and plain columns
 * always get the plain icon. Any other value keeps what DefaultListCellRenderer set.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.data.core.define.SelectionColumn;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class SelectionColumnRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 3229935694095157260L;

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList,
     *      java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
    {
        // The superclass call first sets colours and border for the selected and focused state,
        // along with a default text and icon. The branches below overwrite text, icon and tooltip,
        // and this one component is returned for every cell.
        super.getListCellRendererComponent(list,value,index,isSelected,
            cellHasFocus);
        if (value instanceof SelectionColumnSort)
        {
            SelectionColumnSort sortOrder = (SelectionColumnSort) value;
            SelectionColumn selectionColumn = sortOrder.getSelectionColumn();
            String txt = ReportTools.getSelectionColumnDisplayText(selectionColumn);
            this.setText(txt);

            int sort = sortOrder.getSort();
            // 0 = unsorted, 1 = ascending, 2 = descending
            switch (sort)
            {
                // A sort value other than 0, 1 or 2 matches no case and keeps the icon from the
                // superclass call.
                case 1:
                    this.setIcon(DesignUtils
                        .getIcon("/images/bind/updown/sqlAscColumn.png"));
                    break;
                case 2:
                    this.setIcon(DesignUtils
                        .getIcon("/images/bind/updown/sqlDescColumn.png"));
                    break;
                case 0:
                    this.setIcon(DesignUtils.getIcon("/images/bind/selectColumn.png"));
                    break;
            }
            this.setToolTipText(selectionColumn.getName());
        }
        else if (value instanceof SelectionColumn)
        {
            SelectionColumn selectionColumn = (SelectionColumn) value;
            String txt = ReportTools.getSelectionColumnDisplayText(selectionColumn);
            this.setText(txt);
            this.setIcon(DesignUtils.getIcon("/images/bind/selectColumn.png"));
            this.setToolTipText(selectionColumn.getName());
        }
        return this;
    }
}
