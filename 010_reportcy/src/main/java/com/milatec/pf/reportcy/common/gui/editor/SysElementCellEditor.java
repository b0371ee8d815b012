/*
 * Edits a cell holding an FZColumnNote by opening a display-type settings dialog for the note's
 * column. getCellEditorComponent keeps the note and the grid's ReportPane and builds a dialog
 * owned by the grid's window. The dialog's OK runs its validity check, stops editing and reports a
 * data change on that pane, while Cancel cancels editing. getCellEditorValue applies the dialog's
 * settings to the note's column and returns the same note object.
 */
package com.milatec.pf.reportcy.common.gui.editor;

import com.milatec.pf.reportcy.common.gui.dialog.SettingSysElementDisplayTypeDialog;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SysElementCellEditor extends AbstractCellEditor {
	private SubSettingSysElementDisplayTypeDialog settingSysElementDisplayTypeDialog = null;

	private ReportPane reportPanel;

	public SysElementCellEditor() {
	}

	public Object getCellEditorValue() throws Exception {
		// This needs getCellEditorComponent to run first, since that call sets the dialog, the
		// note and the pane.
		settingSysElementDisplayTypeDialog.update(textAreaColumnForm.getFzColumn(), reportPanel);
		return this.textAreaColumnForm;
	}

	private FZColumnNote textAreaColumnForm = null;

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement.getValue();
		if (value == null)
			value = "";
		
		// Only an FZColumnNote replaces the stored note, and any other value leaves the note from
		// an earlier edit in place.
		if (value instanceof FZColumnNote) {
			this.textAreaColumnForm = (FZColumnNote) value;
		}

		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
            this.settingSysElementDisplayTypeDialog = new SubSettingSysElementDisplayTypeDialog(this, (Frame) window,this.textAreaColumnForm.getFzColumn());
        } else {
            this.settingSysElementDisplayTypeDialog = new SubSettingSysElementDisplayTypeDialog(this, (Dialog) window,this.textAreaColumnForm.getFzColumn());
        }

		this.reportPanel = grid.getReportPane();
		// The pane is handed over before initComponents, so it is already set when the dialog
		// builds its components.
		settingSysElementDisplayTypeDialog.setReportPane(this.reportPanel);
		settingSysElementDisplayTypeDialog.initComponents();
		return settingSysElementDisplayTypeDialog;
	}

	static class SubSettingSysElementDisplayTypeDialog extends SettingSysElementDisplayTypeDialog {
		private final SysElementCellEditor cellEditor;

		protected SubSettingSysElementDisplayTypeDialog(
				SysElementCellEditor cellEditor, Frame parent,IFZColumn fzColumn) {
			super(parent, fzColumn);
			this.cellEditor = cellEditor;
		}

		protected SubSettingSysElementDisplayTypeDialog(
				SysElementCellEditor cellEditor, Dialog parent,IFZColumn fzColumn) {
			super(parent, fzColumn);
			this.cellEditor = cellEditor;
		}

		protected void doOK() {
			try {
				// If the check fails, the message is shown and the dialog stays open with editing
				// still active.
				checkValid();
			} catch (Exception exp) {
				JOptionPane.showMessageDialog(this, exp.getMessage());
				return;
			}

			this.setReturnValue(0);
			cellEditor.stopCellEditing();
			// This runs after stopCellEditing and uses the pane the editor kept in
			// getCellEditorComponent.
			ReportTools.updateReportDataChange(cellEditor.reportPanel, true);
			this.setVisible(false);
			this.dispose();
		}

		protected void doCancel() {
			// 1 marks Cancel here, and 0 marks OK in doOK.
			this.setReturnValue(1);
			cellEditor.cancelCellEditing();
			this.setVisible(false);
			this.dispose();
		}				
	}
}
