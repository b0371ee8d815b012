/*
 * A group-report preview that shows results inside the existing report pane instead of a separate
 * cell-based component. getInnerPreviewComponent clones the current report as a template and
 * stores its settings. It sets grid editability from a copy of the parameter bean, clears undo
 * history and resets the page indexes. Its finally block then shows result page 0 through
 * dispFirstResultPage, but only if setup succeeded and no named basic attribute exists under
 * "defaultReportID". dispFirstResultPage attaches the parameter bean and the saved settings to
 * that page, places the page in the pane and freezes cells according to the template. Both methods
 * need templetReport and reportSettings to be set first. Errors appear in dialogs, with a
 * dedicated message when the server's connection limit is reached.
 */
package com.milatec.pf.reportcy.summary.ui.core;

import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.gui.preview.GroupReportPreviewPanelImpl;
import com.milatec.pf.reportcy.common.gui.reportpane.DesignPreviewWorkSheet;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.Component;

public class SummaryReportPreviewPanelImpl extends
		GroupReportPreviewPanelImpl {
	private static final long serialVersionUID = -2578892361009318172L;

	/**
	 * 复写获得实际预览组件的方法。<br>
	 * 目前为空，实质上不使用父类的操作
	 * @return 始终返回null
	 */
	protected Component getInnerPreviewComponentByCell() {
			// With null returned here, the preview is always supplied through
			// getInnerPreviewComponent.
			return null;
	}

	/**
	 * 复写父类本方法修改部分逻辑。
	 * @return 返回实际预览组件对象
	 */
	public Component getInnerPreviewComponent() {
		ReportPane reportPane = reportCore.getReportComponentUi().getReportPane();
		boolean prepared = false;

		try {
			// The template is a clone, so later page swaps do not change the report being edited.
			templetReport = (Report) reportCore.getNowReport().clone();
			reportSettings = templetReport.getReportSettings();

			ReportParameterBean rpb = (ReportParameterBean) ReportTools
					.getReportParameterBean(templetReport).clone();
			reportPane.getGrid().setEditable(rpb.isEditAbleOfClientContent());
			// Clearing undo stops edits made before the preview from being undone in it.
			reportPane.getUndoManager().discardAllEdits();

			if (reportPane instanceof DesignPreviewWorkSheet) {
				DesignPreviewWorkSheet dpws = (DesignPreviewWorkSheet) reportPane;
				dpws.setPreviewDisplayImpl(this);
			}
			cellPageReport = reportPane.getReport();
			pageReportIndex = 0;

			exportOrPrintPageReportIndex = -1;
			prepared = true;

		} catch (Exception ex) {
			Log.logger.error("", ex);
			if(ex instanceof MaxNumOfOnlineUsersConnectException){
				MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
				// The finally block still runs after these returns, but skips the first-page display
				// because setup failed.
				return reportPane;
			}
			MessageBox.showErrorMessge(ex);
			return reportPane;
		} finally {
			// The first result page is shown only when setup succeeded and the report has no basic attribute under
			// "defaultReportID" or its name is empty. Failures there are reported in a dialog,
			// never thrown.
			Report report = reportPane.getReport();
			IReportBasicAttr reportBasicAttr = ReportParameterTools
					.getReportBasicAttr(report, "defaultReportID");
			
			if(prepared && (reportBasicAttr == null
					|| StringEx.isEmpty(reportBasicAttr.getReportName()))){
				try{
					//冻结
					dispFirstResultPage(0);
					cellPageReport = reportPane.getReport();
				}catch(Exception ex){
					if(ex instanceof MaxNumOfOnlineUsersConnectException){
						MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
					}else{
						MessageBox.showErrorMessge(ex);
					}
				}
			}
		}
		return reportPane;
	}
	
	
	/**
	 * 设置要显示的结果页面显示组件的相关风格因素（如分组等）
	 * @param index 指定某个索引位置的页面，该索引的值从0开始
	 * @throws Exception 操作出现异常时
	 */
	private void dispFirstResultPage(int index) throws Exception {
		// A null page leaves the pane unchanged.
		Report tempReport = getPageReport(false, index);
		
		if(tempReport == null){
			return;
		}
		
		ReportPane reportPane = reportCore.getReportComponentUi().getReportPane();
		ReportParameterBean rpb = (ReportParameterBean) ReportTools.getReportParameterBean(templetReport).clone();
		SimpleDetialRuntimeBean simple = ReportTools.getSimpleDetialRuntimeBean(rpb);
		// Missing runtime references are filled in: the base is the live current report, while the
		// source is a separate clone of it.
		if(simple.getRuntime_base_Report() == null){
			simple.setRuntime_base_Report(reportCore.getNowReport());
		}
		if(simple.getSourceReport() == null){
			simple.setSourceReport((Report) reportCore.getNowReport().clone());
		}
		tempReport.setXMLable(rpb);
		tempReport.setReportSettings(reportSettings);
		reportPane.getGrid().setEditable(rpb.isEditAbleOfClientContent());
		reportPane.setReport(tempReport);
		// Undo is cleared again so the user cannot undo back to the template after the page swap.
		reportPane.getUndoManager().discardAllEdits();
		
		forzenCell(templetReport, reportPane, index);
		
	}

}
