/*
 * Lets the user choose sort columns for a simple detail report and remembers the choice locally.
 * actionPerformed resolves the runtime base report from the pane report's parameter bean.
 * showDialog then edits that base report through SettingSortColumnDialog, preselecting columns
 * loaded from a local cache keyed by report ID and type. On OK the dialog writes into the base
 * report, the resulting sort columns are saved back to the cache, the pane is marked changed, and
 * an attached preview display, if any, queries again.
 */
package com.milatec.pf.reportcy.common.gui.actions.report;

import com.milatec.pf.reportcy.common.gui.dialog.ReportSettingDialog;
import com.milatec.pf.reportcy.common.gui.dialog.SettingSortColumnDialog;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.ui.IFReportDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SettingSortColumnAction extends UpdateAction {

	private static final long serialVersionUID = 9165954867767547542L;

	/**
	 * Set only by the two-argument constructor. When it is null, confirming the dialog does not
	 * trigger a new query.
	 */
	private IPreviewDisplay previewDisplay;

	public SettingSortColumnAction(ReportPane reportPane) {

		this.setReportPane(reportPane);
		this.setName("设置排序列");

		this.setSmallIcon(DesignUtils.getIcon("/images/report/" + "down.png"));
	}

	public SettingSortColumnAction(ReportPane reportPane,
			IPreviewDisplay previewDisplay) {
		this(reportPane);
		this.previewDisplay = previewDisplay;

	}

	public void actionPerformed(ActionEvent e) {

		ReportPane reportPane = this.getReportPane();
		// Returns silently when the pane, its report or the report's runtime bean is missing.
		if (reportPane == null) {
			return;
		}

		Report report = reportPane.getReport();
		if (report == null) {
			return;
		}
		ReportParameterBean reportParameterBean = ReportTools
				.getReportParameterBean(report);
		SimpleDetialRuntimeBean simpleDetialRuntimeBean = ReportTools
				.getSimpleDetialRuntimeBean(reportParameterBean);
		if (null == simpleDetialRuntimeBean) {
			return;
		}
		// The dialog edits this base report, not the report shown in the pane.
		Report baseReport = simpleDetialRuntimeBean.getRuntime_base_Report();

		showDialog(reportPane, baseReport);
	}

	private void showDialog1(ReportPane reportPane, Report baseReport) {
		ReportSettingDialog dialog = ReportSettingDialog
				.showWindow(SwingUtilities.windowForComponent(reportPane));
		dialog.setParentReportPane(reportPane);
		Object[] array = { reportPane, baseReport };
		dialog.populate(array);
		dialog.show();
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			dialog.update(array);
			ReportTools.updateReportDataChange(reportPane, true);

		}
	}

	private void showDialog(ReportPane reportPane, Report baseReport) {
		SettingSortColumnDialog dialog = SettingSortColumnDialog
				.showWindow(SwingUtilities.windowForComponent(reportPane));

		// initComponents is called before populate so that the dialog's widgets exist when it is
		// filled.
		dialog.initComponents();
		Object[] array = new Object[] { reportPane, baseReport };
		ReportParameterBean rpb = ReportTools
				.getReportParameterBean(baseReport);

		ReportTools.getSimpleDetialRuntimeBean(rpb);
		// The cache is looked up from the base report's own parameter bean, by report ID and
		// report type.
		ILocalCatchManagerInterface localCatchManager = LocalCacheUtil
				.getLocalCatch(rpb.getReportID(), rpb.getReportType());

		dialog.populate(array);
		// Cached sort columns are applied after populate, so they are laid over the dialog's
		// initial selection.
		dialog.populateSelectedByLocalMemery(getSortColumnByLocalMemery(localCatchManager));
		dialog.show();
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			// update must run before saveToLocalMemery, which reads the sort columns back from the
			// base report's runtime bean.
			dialog.update(array);

			if(Log.isDebugEnabled()){
				ReportTools.writeReportForDubug(baseReport);
			}

			//存入本地缓存
			saveToLocalMemery(baseReport,localCatchManager);

			// The pane is marked changed before the preview queries again.
			ReportTools.updateReportDataChange(reportPane, true);

			if (previewDisplay != null) {
				IFReportDisplay display = previewDisplay.getReportDisplay();
				if (display != null) {
					// A ReportDisplayPanel queries with a progress indicator; other displays use
					// plain doQuery.
					if (display instanceof ReportDisplayPanel) {
						((ReportDisplayPanel) display).doQueryWithProgress();
					} else {
						display.doQuery();
					}

				}
			}

		}
	}

	/**
	 * 读取本地缓存的排序列
	 * @param localCatchManager
	 * @return
	 */
	private IFZColumn[] getSortColumnByLocalMemery(ILocalCatchManagerInterface localCatchManager){
		// The result of load() is dereferenced directly, so the cache manager must return a bean
		// even when nothing has been saved yet.
		LocalCatchBean localCatchBean=localCatchManager.load();
		return localCatchBean.getSortColumnBeans();
	}

	/**
	 * 存入本地缓存
	 * @param report
	 * @param localCatchManager
	 */
	private void saveToLocalMemery(Report report,ILocalCatchManagerInterface localCatchManager){
		ReportParameterBean rpb = ReportTools
				.getReportParameterBean(report);
		SimpleDetialRuntimeBean sdrb = ReportTools
				.getSimpleDetialRuntimeBean(rpb);
		// Load, replace, save: only the sort columns of the cached bean change, and its other
		// fields are kept as loaded.
		LocalCatchBean localCatchBean=localCatchManager.load();
		localCatchBean.setSortColumnBeans(sdrb.getSortColumnBeans());
		localCatchManager.save(localCatchBean);
	}

}
