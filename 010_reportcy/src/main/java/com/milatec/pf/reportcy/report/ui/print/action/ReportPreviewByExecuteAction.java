/*
 * Opens a print preview for the current report and picks the dialog from the locally cached
 * settings for this report id and type. If the cache says the settings step should be skipped, it
 * opens ReportPagePreviewDialog directly with print range type 7. Otherwise it opens
 * PreviewSettingDialog first. Both paths give the dialog two reports: the current one and the one
 * read from the report pane. Both are taken from whichever print service type is set. Any
 * exception along the way is shown in an error message box.
 */
package com.milatec.pf.reportcy.report.ui.print.action;

import com.milatec.pf.reportcy.common.gui.dialog.PreviewSettingDialog;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.report.op.print.ClientGroupReport_6_PrintService;
import com.milatec.pf.reportcy.report.ui.print.IExecuteReportPrint;
import com.milatec.pf.reportcy.report.ui.print.ReportPagePreviewDialog;
import com.milatec.pf.reportcy.summary.rstatic.op.print.ClientRuntimeStaticPrintOp;
import com.fr.report.Report;

import java.awt.event.ActionEvent;

public class ReportPreviewByExecuteAction extends ReportPrintAction {

	private static final long serialVersionUID = 4693006704017255857L;

	public ReportPreviewByExecuteAction() {
		setName("打印预览"); //$NON-NLS-1$
		setMnemonic('H');
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean noDisplayFlag = false;
		try {
			IExecuteReportPrint executeReportPrint = super
					.getExecuteReportPrint();
			IClientReportPrintAble clientReportPrintAble = super
					.getClientReportPrintAble();
			// The cache is keyed by report id and type, so each report keeps its own preview
			// settings.
			ILocalCatchManagerInterface localCatchManager = LocalCacheUtil
					.getLocalCatch(executeReportPrint.getReportId(),
							executeReportPrint.getReportType());
			LocalCatchBean localCatchBean = localCatchManager.load();
			
			noDisplayFlag = localCatchBean.getLocalCatchSettingBean()
					.getPreviewNextNotIsDisplay();
			// True means the settings step is skipped and the page preview opens directly.
			if(noDisplayFlag){
				
				ReportPagePreviewDialog dialog = ReportPagePreviewDialog
						.showWindow(getParent(), executeReportPrint,
								super.getClientReportPrintAble());
				if (executeReportPrint != null) {
					IStyleCacheAble cacheAble = executeReportPrint
							.getStyleCatchAble();
					// The user style flag is true only when a style cache exists and actually
					// holds a style.
					boolean isHasUserStyleCatch = cacheAble != null && cacheAble.hasCacheStyle();
					dialog.setHasUserStyleCatch(isHasUserStyleCatch);
				}
				Report dataReport = null;
				Report report = null;
				// ClientRuntimeStaticPrintOp and ClientGroupReport_6_PrintService each expose
				// getNowReport and getReportComponentUi, so each needs its own cast. Any other
				// service type takes the second branch.
				if (clientReportPrintAble instanceof ClientRuntimeStaticPrintOp) {
					dataReport = ((ClientRuntimeStaticPrintOp) clientReportPrintAble)
							.getReportComponentUi().getReportPane().getReport();
					report = ((ClientRuntimeStaticPrintOp) clientReportPrintAble)
							.getNowReport();
				} else {
					report = ((ClientGroupReport_6_PrintService) clientReportPrintAble)
							.getNowReport();
					dataReport = ((ClientGroupReport_6_PrintService) clientReportPrintAble)
							.getReportComponentUi().getReportPane().getReport();
				}
				dialog.report = report;
				dialog.dataReport = dataReport;
				// Range type 7 is fixed for this direct path and is set before the repaint. The
				// repaint receives the negation of the dialog's isPreviewAll flag.
				dialog.printerRuntimeBean
						.setPrintRangeType(7);
				dialog.btnRepaint(!dialog.isPreviewAll);
				dialog.show();
			}else{
				PreviewSettingDialog previewSettingDialog = PreviewSettingDialog
						.showWindow(getParent());
				previewSettingDialog.executeReportPrint = super
						.getExecuteReportPrint();
				previewSettingDialog.clientReportPrintAble = clientReportPrintAble;
				Report dataReport = null;
				Report report = null;
				if (clientReportPrintAble instanceof ClientRuntimeStaticPrintOp) {
					dataReport = ((ClientRuntimeStaticPrintOp) clientReportPrintAble)
							.getReportComponentUi().getReportPane().getReport();
					report = ((ClientRuntimeStaticPrintOp) clientReportPrintAble)
							.getNowReport();
				} else {
					report = ((ClientGroupReport_6_PrintService) clientReportPrintAble)
							.getNowReport();
					dataReport = ((ClientGroupReport_6_PrintService) clientReportPrintAble)
							.getReportComponentUi().getReportPane().getReport();
				}
				previewSettingDialog.dataReport = dataReport;
				previewSettingDialog.report = report;
				// populate runs only after both report fields are set on the dialog.
				previewSettingDialog.populate(report);
				if (super.getExecuteReportPrint() != null) {
					IStyleCacheAble cacheAble = executeReportPrint
							.getStyleCatchAble();
					// The cached settings are loaded whenever a style cache object exists, even if
					// it holds no style.
					if (cacheAble != null) {
						previewSettingDialog.loadLocalCach();
					}
				}
				previewSettingDialog.show();
			}
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex);
		}
	}
}
