/*
 * Cell editor that opens one of two calculation dialogs for a report cell instead of editing in
 * place. A cell whose value is a SummaryCalculateValue without measures gets the column dialog for
 * calculations. Any other cell gets the calculated-column dialog, seeded with an empty
 * SummaryCalculateValue when the cell holds no such value. The chosen dialog is centred, filled
 * from the cell and returned as the editor component.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.design.summary.ui.SummaryCalcColumnDialog;
import com.milatec.pf.reportcy.design.summary.ui.SummarySetColumnForCalc;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.util.Tools;
import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class CaluCellEditor extends AbstractCellEditor {

	/**
	 * Hold the most recent dialog of each kind; every call builds a new one.
	 */
	private SummaryCalcColumnDialog calcColumnDialog = null;
	private SummarySetColumnForCalc columnDialogForCalc = null;
	
	/* 
	 * 不做任何修改
	 */
	public Object getCellEditorValue() throws Exception {
		return null;
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		if( value != null && value instanceof SummaryCalculateValue ) 
		{
			if( value != null && value instanceof SummaryCalculateValue ) 
			{
				IMeasureAttr[] temps = ((SummaryCalculateValue)value).getMeasureArray();
				// A value that already has measures drops through to the calculated-column dialog
				// below; only a null or empty measure array opens the column dialog here.
				if( temps != null && temps.length > 0 ) 
				{
				}
				else 
				{
					ReportQuerySource ids = (ReportQuerySource) (grid.getReportPane().getReport().getXMLable());
					Window window = SwingUtilities.getWindowAncestor(grid);
					// The dialog's owner follows the window holding the grid: a Frame ancestor is
					// passed as a JFrame, anything else as a Dialog.
					if (window instanceof java.awt.Frame)
					{
						this.columnDialogForCalc = new SummarySetColumnForCalc((JFrame) window, ids, grid.getReportPane().getReport());
					} else
					{
						this.columnDialogForCalc = new SummarySetColumnForCalc((Dialog) window, ids, grid.getReportPane().getReport());
					}
					Tools.centerWindow(this.columnDialogForCalc);
					this.columnDialogForCalc.populate(cellElement, value);
					return this.columnDialogForCalc;
				}
			}
		}
		else {
			// A cell without a calculation value starts from a blank one; only the dialog receives
			// it, and the cell's own value is not set here.
			value = new SummaryCalculateValue("");
		}
		ReportQuerySource ids = (ReportQuerySource) (grid.getReportPane().getReport().getXMLable());
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof java.awt.Frame)
		{
			this.calcColumnDialog = new SummaryCalcColumnDialog((JFrame) window, ids, grid.getReportPane().getReport());
		} else
		{
			this.calcColumnDialog = new SummaryCalcColumnDialog((Dialog) window, ids, grid.getReportPane().getReport());
		}
		Tools.centerWindow(this.calcColumnDialog);
		this.calcColumnDialog.populate(cellElement, value);
		return this.calcColumnDialog;
	}

}
