/*
 * Opens DisplaySQLDialog for the report pane and fills it with the SQL text returned by the
 * IGetRuntimeSQLAble given at construction. That source must not be null, which the constructor
 * enforces by throwing IllegalArgumentException.
 */
package com.milatec.pf.reportcy.common.gui.actions.report;

import com.milatec.pf.reportcy.common.gui.dialog.DisplaySQLDialog;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.operator.IGetRuntimeSQLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class DisplayReportSQLAction extends UpdateAction {

	private static final long serialVersionUID = -7922368157031864269L;

	private IGetRuntimeSQLAble getAble = null;

	public DisplayReportSQLAction(IGetRuntimeSQLAble getAble, ReportPane parent) {
		if (getAble == null) {
			throw new IllegalArgumentException(
					"对不起,IGetRuntimeSQLAble 对象不允许为null");
		}

		this.getAble = getAble;
		this.setReportPane(parent);
		this.setName("显示报表的SQL信息");
	}

	/**
	 * Any failure while opening the dialog is only logged.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			showDialog();
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
	}

	public void showDialog() throws Exception {
		ReportPane reportPane = this.getReportPane();
		final DisplaySQLDialog dialog = DisplaySQLDialog
				.showWindow(reportPane);
		try {
			// If setting the title fails, the error is logged and the dialog is still shown.
			dialog.setTitle("执行的SQL信息");
		} catch (RuntimeException e) {
			Log.logger.error("", e);
		}
		try {
			// The SQL fetch and populate are queued on the event queue instead of running here, so
			// they happen after show() is entered. A failure there is logged and reported in an
			// error box over the dialog.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						dialog
								.populate(DisplayReportSQLAction.this.getAble
										.getServerReportSql());
					} catch (Exception ex) {
						Log.logger.error("", ex);
						MessageBox.showErrorMessge(ex, dialog);
					}
				}
			});
			dialog.show();
		} catch (Exception ex) {
			Log.logger.error("", ex);
			MessageBox.showErrorMessge(ex, dialog);
		}
	}
}
