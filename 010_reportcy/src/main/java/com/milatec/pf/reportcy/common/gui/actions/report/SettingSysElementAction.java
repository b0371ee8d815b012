/*
 * Edits the column definition held in a cell's FZColumnNote. The column is copied into a fresh
 * SysElementColumnBean or ColumnBean, and the dialog works on that copy, so cancelling leaves the
 * note untouched. On OK the dialog writes into the copy, the copy replaces the note's column, the
 * cell shows the column's display name, and the report is marked changed. Cells without a note, or
 * with another note or column type, are left alone.
 */
package com.milatec.pf.reportcy.common.gui.actions.report;

import com.milatec.pf.reportcy.common.gui.dialog.SettingSysElementDisplayTypeDialog;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.SysElementColumnBean;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SettingSysElementAction extends UpdateAction {

	private static final long serialVersionUID = -2223079464872849068L;

	/**
	 * The cell is fixed at construction. A null cell only produces a debug message when the action
	 * runs.
	 */
	private CellElement cellElement;

	public SettingSysElementAction(ReportPane reportPane, CellElement cell) {
		this.cellElement = cell;
		this.setReportPane(reportPane);
		this.setName("设置数据列和要素属性");

	}

	public void actionPerformed(ActionEvent e) {
		if (this.cellElement == null) {
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("这里不正常,cell不允许为null");
				Log.logger.debug(txt1.toString());
			}
			return;
		}

		Object value = cellElement.getNote();
		if (value == null) {
			return;
		}

		ReportPane reportPane = this.getReportPane();
		if (value instanceof FZColumnNote) {

			FZColumnNote form = (FZColumnNote) value;

			ColumnBean columnBean = null;

			// The SysElementColumnBean test comes first so that such a column keeps that type in
			// its copy. Other ColumnBean instances get a plain ColumnBean copy.
			if (form.getFzColumn() instanceof SysElementColumnBean) {
				SysElementColumnBean columnBean1 = new SysElementColumnBean();
				columnBean1.updateFormColumnBean((SysElementColumnBean) form
						.getFzColumn());
				columnBean = columnBean1;

			} else if (form.getFzColumn() instanceof ColumnBean) {
				columnBean = new ColumnBean();
				columnBean.updateFormColumnBean((ColumnBean) form.getFzColumn());
			}

			if (columnBean != null) {
				SubSettingSysElementDisplayTypeDialog settingSysElementDisplayTypeDialog = null;
				Window window = SwingUtilities.getWindowAncestor(reportPane);

				// Any window that is not a Frame is cast to Dialog, so the pane must sit inside a
				// Frame or a Dialog.
				if (window instanceof Frame) {
					settingSysElementDisplayTypeDialog = new SubSettingSysElementDisplayTypeDialog(
							this, (Frame) window, columnBean);
				} else {
					settingSysElementDisplayTypeDialog = new SubSettingSysElementDisplayTypeDialog(
							this, (Dialog) window, columnBean);
				}

				settingSysElementDisplayTypeDialog.setReportPane(reportPane);
				// The pane is set before initComponents and show. The return value is checked
				// right after show, so show is relied on to block until the dialog closes.
				settingSysElementDisplayTypeDialog.initComponents();
				settingSysElementDisplayTypeDialog.show();
				if (settingSysElementDisplayTypeDialog.getReturnValue() == JOptionPane.OK_OPTION) {
					// doOK has already marked the report changed before these fields are copied
					// into the bean. The report is therefore marked changed again once the note
					// and cell are updated.
					settingSysElementDisplayTypeDialog.update(columnBean,
							reportPane);

					form.setFzColumn(columnBean);
					this.cellElement.setValue(columnBean.getDisplayName());
					ReportTools.updateReportDataChange(reportPane, true);
				}
			}

		}
	}

	static class SubSettingSysElementDisplayTypeDialog extends
			SettingSysElementDisplayTypeDialog {

		private final SettingSysElementAction action;

		protected SubSettingSysElementDisplayTypeDialog(
				SettingSysElementAction action, Frame parent, IFZColumn fzColumn) {
			super(parent, fzColumn);
			this.action = action;
		}

		protected SubSettingSysElementDisplayTypeDialog(
				SettingSysElementAction action, Dialog parent, IFZColumn fzColumn) {
			super(parent, fzColumn);
			this.action = action;
		}

		/**
		 * A failing checkValid shows its message and keeps the dialog open. Otherwise return value
		 * 0, equal to the JOptionPane.OK_OPTION that actionPerformed checks, is set, the action's
		 * pane is marked changed, and the dialog closes.
		 */
		protected void doOK() {
			try {
				this.checkValid();
			} catch (Exception exp) {
				JOptionPane.showMessageDialog(this, exp.getMessage());
				return;
			}
			this.setReturnValue(0);

			ReportTools.updateReportDataChange(this.action.getReportPane(),
					true);
			this.setVisible(false);
			this.dispose();
		}

		/**
		 * Cancel stores 1, which is not OK_OPTION, so actionPerformed applies nothing.
		 */
		protected void doCancel() {
			this.setReturnValue(1);
			this.setVisible(false);
			this.dispose();
		}

	}

}
