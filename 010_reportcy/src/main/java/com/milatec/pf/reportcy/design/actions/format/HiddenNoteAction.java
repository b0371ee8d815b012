/*
 * Defines an undoable action that edits the hidden note of the edit cell through a dialog. It
 * returns false while a float element is selected. The dialog is filled with the edit cell's note
 * when that cell exists. On OK, a missing cell is created and added, and the dialog's note
 * replaces the cell's note.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.dialog.HiddenNoteDialog;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.write.Note;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class HiddenNoteAction extends UndoableAction {

	private static final long serialVersionUID = 4490973271465672150L;

	public HiddenNoteAction(ReportPane reportPane) {
		this.setName(DesignInter.getLocText("M_Format-Hidden_Cell_Note"));
		this.setMnemonic('N');
		this.setSmallIcon(DesignUtils.getIcon("/images/m_format/note.png"));
		this.setReportPane(reportPane);
	}

	public HiddenNoteAction() {
		this(null);
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {

		FloatElement selected = reportPane.getSelectedFloatElement();
		if (selected != null) {
			return false;
		}

		// The owner window comes from the action's pane, while the selection and report come from
		// the pane passed in.
		HiddenNoteDialog dialog = HiddenNoteDialog
				.showWindow(BuildPanelTools.getWindowAncestor(getReportPane()));
		// Only the edit cell is affected; other cells in the selection keep their notes.
		CellSelection cs = reportPane.getCellSelection();
		Report report = reportPane.getReport();
		CellElement editCellElement = report.getCellElement(cs
				.getEditColumn(), cs.getEditRow());
		if (editCellElement != null) {
			dialog.populate(editCellElement.getNote());
		}
		dialog.setVisible(true);

		int nReturn = dialog.getReturnValue();
		if (nReturn == JOptionPane.OK_OPTION) {

			if (editCellElement == null) {
				editCellElement = new CellElement(cs.getEditColumn(), cs
						.getEditRow());
				report.addCellElement(editCellElement);
			}
			Note note = dialog.update();
			editCellElement.setNote(note);
			return true;
		} else {
			return false;
		}

	}

	public void update() {
		// Enabled state is left entirely to the superclass.
		super.update();
	}
}
