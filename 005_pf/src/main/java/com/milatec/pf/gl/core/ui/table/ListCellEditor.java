/*
 * Edits a table cell by choosing from a supplied JList: editing starts with the list's selection
 * set to the cell value, and the selected list value is returned as the edited value. When
 * scrollable, the list is shown in a scroll pane. Each change of the vertical scroll bar then
 * moves the selection one item, down when the bar value grows and up when it shrinks.
 */
package com.milatec.pf.gl.core.ui.table;

import java.awt.Component;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ListCellEditor extends AbstractCellEditor implements TableCellEditor{
    private JList list = null;
    private boolean isScrollable = true;
    private JScrollPane scrollPane = new JScrollPane();
    /**
     * Last scroll bar value seen. Each adjustment event compares the new value with it to decide
     * the direction.
     */
    private int currAdjustValue = 0;
    /**
     * The table calls getTableCellEditorComponent for every edit, so this flag keeps the shared
     * scroll pane from getting a second listener, which would move the selection twice per event.
     */
    private boolean scrollListenerAdded = false;

    public ListCellEditor(JList list) {
        this(list,true);
    }

    public ListCellEditor(JList list,boolean isScrollable){
        this.list = list;
        this.isScrollable = isScrollable;
    }

    public Object getCellEditorValue() {
        return list.getSelectedValue();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,int column) {
        list.setSelectedValue(value,true);
        if (isScrollable){
            // scrolling moves the selection one item up or down
            if (!scrollListenerAdded) {
            scrollListenerAdded = true;
            scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent e) {
                    if (scrollPane.getVerticalScrollBar().getValue()>currAdjustValue){
                        currAdjustValue = scrollPane.getVerticalScrollBar().getValue();
                        list.setSelectedIndex(list.getSelectedIndex()+1);
                    }else if (scrollPane.getVerticalScrollBar().getValue()<currAdjustValue){
                        currAdjustValue = scrollPane.getVerticalScrollBar().getValue();
                        list.setSelectedIndex(list.getSelectedIndex()-1);
                    }
                }
            });
            }
            scrollPane.setViewportView(list);
            // The baseline is reset after the list is put in the viewport, so the first real
            // scroll compares against the current bar position and not a value left from an
            // earlier edit.
            currAdjustValue = scrollPane.getVerticalScrollBar().getValue();
            return scrollPane;
        }else
           return list;
    }

}
