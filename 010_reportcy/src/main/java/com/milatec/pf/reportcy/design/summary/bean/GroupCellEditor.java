/*
 * Edits a summary cell's grouping through a SummaryGroupColumnDialog instead of an in-place field.
 * The dialog is owned by the grid's window, centred, filled from the cell and returned as the
 * editor component.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.design.summary.ui.SummaryGroupColumnDialog;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.util.Tools;
import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The Class GroupCellEditor.
 */
public class GroupCellEditor extends AbstractCellEditor {

	
	/** The data column dialog. */
	private SummaryGroupColumnDialog dataColumnDialog = null;

	/**
	 * Gets the cell editor value.
	 *
	 * @return always null
	 */
	public Object getCellEditorValue() throws Exception {
		// Nothing is read back through this method.
		return null;
	}

	/**
	 * Opens the group column dialog for the given cell.
	 */
	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		// Null or any other type of cell value becomes an empty SummaryGroupValue, so populate
		// always receives a group value.
		if (value == null || !(value instanceof SummaryGroupValue)) {
			value = new SummaryGroupValue("");
		}
		// A report whose XMLable is not a ReportQuerySource throws ClassCastException here.
		ReportQuerySource ids = (ReportQuerySource) grid.getReportPane()
				.getReport().getXMLable();
		Window w = SwingUtilities.getWindowAncestor(grid);
		// A JFrame ancestor uses the frame constructor; any other window is cast to Dialog.
		if (w instanceof JFrame) {

			dataColumnDialog = new SummaryGroupColumnDialog(
				(JFrame) w, ids, grid.getReportPane().getReport());
		}
		else{
			dataColumnDialog = new SummaryGroupColumnDialog(
				(Dialog) w, ids, grid.getReportPane().getReport());
		}
		
		Tools.centerWindow(dataColumnDialog);
		dataColumnDialog.populate(cellElement, value);
		return dataColumnDialog;
	}
}
