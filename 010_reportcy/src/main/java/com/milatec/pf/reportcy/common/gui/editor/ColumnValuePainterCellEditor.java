/*
 * Implements the cell editor hooks as stubs: getCellEditorComponent and getCellEditorValue both
 * return null, so it shows no editor component and yields no value.
 */
package com.milatec.pf.reportcy.common.gui.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;

public class ColumnValuePainterCellEditor extends AbstractCellEditor {

    public ColumnValuePainterCellEditor() {
        super();
    }

    public Component getCellEditorComponent(Grid table, CellElement cellElement) {
        return null;
    }

    public Object getCellEditorValue() throws Exception {
        return null;
    }
}
