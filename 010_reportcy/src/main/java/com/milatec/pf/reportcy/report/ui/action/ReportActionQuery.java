/*
 * Toolbar action that runs the display panel's doQuery inside a WaitThread window with progress
 * shown, and routes a cancel from that window to cancelQuery. Elapsed time is logged only when
 * debug logging is enabled.
 */
package com.milatec.pf.reportcy.report.ui.action;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;

import java.awt.event.ActionEvent;

public class ReportActionQuery extends ButtonAction {

	private static final long serialVersionUID = 4244535851882123214L;

	public ReportActionQuery(ReportDisplayPanel reportDisplayPanel) {
		this.setName("调整行高");
		this.reportDisplayPanel = reportDisplayPanel;
	}

	private final ReportDisplayPanel reportDisplayPanel;

	public void actionPerformed(ActionEvent evt) {
		// now is read from the clock only under debug logging, and the finally block reads it only
		// under the same check.
		long now = 0;
		if (Log.isDebugEnabled()) {
			now = System.currentTimeMillis();
		}

		try {
			// The panel's query and cancel calls are wrapped so that WaitThread drives them rather
			// than this listener.
			ICancelAbleAction action = new ICancelAbleAction() {
				public void actionPerformed(IStepsValueAble progress) {
					reportDisplayPanel.doQuery();
				}

				public void cancel(Object event) {
					reportDisplayPanel.cancelQuery();
				}
			};

			//默认值
			int updateProgressValueType = 1;
			WaitThread waitThread = WaitThread.showWindow(reportDisplayPanel, "正在查询...",
					action);
			waitThread.setShowProgress(true);
			if (waitThread.isShowProgress()) {
				waitThread
						.setUpdateProgressValueType(updateProgressValueType);
			}
			waitThread.start();
		} catch (Exception exception) {
			MessageBox.showErrorMessge(exception, reportDisplayPanel);
		} finally {
			// Runs whether setup succeeded or failed, so a failed start is timed too.
			if (Log.isDebugEnabled()) {
				Log.logger.debug(ReportTools.getLoggingTime("进行查询doQuery:", now));
			}
		}

	}
}
