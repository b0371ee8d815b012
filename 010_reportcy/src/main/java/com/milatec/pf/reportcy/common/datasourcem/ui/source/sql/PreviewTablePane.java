/*
 * Shows preview data in a scrollable JTable inside the base pane's center area. Callers swap in a
 * model with setModel, and clearTable installs an empty placeholder model with six columns.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class PreviewTablePane extends BasePane {

    private JTable preveiwTable;

    public PreviewTablePane() {
        this.initComponents();
    }

    protected void initComponents() {
        this.setLayout(new BorderLayout());

        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(new BorderLayout());

        preveiwTable = new JTable();
        preveiwTable.setRowSelectionAllowed(false);
        // Auto-resize is off so wide results keep their column widths and scroll horizontally
        // instead of being squeezed.
        preveiwTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        defaultPane.add(new JScrollPane(preveiwTable), BorderLayout.CENTER);
    }

    public void setModel(TableModel tableModel) {
        preveiwTable.setModel(tableModel);
        // The table's parent is the scroll pane's viewport; revalidating it lets the scroll pane
        // take in the new model's size.
        preveiwTable.getParent().validate();
        preveiwTable.repaint();
    }

    public void clearTable() {
        AbstractTableModel newTableModel = new AbstractTableModel() {
            public String getColumnName(int column) {
                return "Column" + column;
            }

            public int getRowCount() {
                return 0;
            }

            public int getColumnCount() {
                // Placeholder shape: zero rows and six headers, named Column0 through Column5.
                return 6;
            }

            public Object getValueAt(int row, int column) {
                return null;
            }
        };
        setModel(newTableModel);
    }
}
