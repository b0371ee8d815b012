package com.milatec.pf.control.table;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableModel;

/**
 * One of the two tables an FBaseTable is shown as (the left locked table or the right active
 * table). Mouse clicks and keys on it also reach the listeners added to the base table, with the
 * base table as their source.
 */
public class FExpandTable extends JTable {
    private static final long serialVersionUID = 1L;

    private FBaseTable baseTable;

    public FExpandTable(FBaseTable baseTable, TableModel viewModel) {
        super(viewModel, new DefaultTableColumnModel(), baseTable.getSelectionModel());
        this.baseTable = baseTable;
        setAutoCreateColumnsFromModel(false);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    public FBaseTable getBaseTable() {
        return baseTable;
    }

    /**
     * The base table's id, so that handlers asking the event source for its id find the table.
     */
    public String getId() {
        return baseTable instanceof FTable ? ((FTable) baseTable).getId() : null;
    }

    protected void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        if (baseTable != null) {
            baseTable.forwardMouseEvent(this, e);
        }
    }

    protected void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
        if (baseTable != null) {
            baseTable.forwardKeyEvent(e);
        }
    }

    /**
     * The left table is as wide as its columns, so the row header takes no more room than that.
     */
    public Dimension getPreferredScrollableViewportSize() {
        Dimension size = super.getPreferredScrollableViewportSize();
        if (baseTable != null && baseTable.getLeftLockedTable() == this) {
            return new Dimension(getColumnModel().getTotalColumnWidth(), size.height);
        }
        return size;
    }
}
