/*
 * Prints the current report after the user confirms a printer settings dialog, then runs the
 * report calculation and printing on a WaitThread with progress messages. actionPerformed checks
 * the executor, the print service and the running report, fills the dialog from the report and the
 * cached settings, and on OK copies the choices into a PrinterRuntimeBean. The background task
 * calls execute, which re-runs the report on the server only when the choices differ from the
 * cache, then saves the settings and calls doPrint. Failure stores range type -1 in the cache,
 * which forces a re-run next time.
 */
package com.milatec.pf.reportcy.report.ui.print.action;

import com.milatec.pf.reportcy.common.gui.dialog.PrinterServiceDialog;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.event.IStepsValueCancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressStepsValueState;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.report.op.print.ClientGroupReport_6_PrintService;
import com.milatec.pf.reportcy.report.ui.print.IExecuteReportPrint;
import com.milatec.pf.reportcy.report.ui.print.ReportPagePreviewDialog;
import com.milatec.pf.reportcy.summary.rstatic.op.print.ClientRuntimeStaticPrintOp;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.Window;
import java.awt.event.ActionEvent;
import javax.swing.JOptionPane;

public class ReportPrintByExecuteAction extends ReportPrintAction {

	private static final long serialVersionUID = -7222639373162366352L;

	public ReportPrintByExecuteAction() {
		setName("打印"); //$NON-NLS-1$
		setMnemonic('H');
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append(getClass().getName()).append(e); //$NON-NLS-1$
			Log.logger.debug(txt1.toString());
		}
		// Dialogs and error boxes are placed over the top-level window that holds the parent
		// component.
		final Window window = BuildPanelTools
				.getWindowAncestor(getParent());
		PrinterServiceDialog dialog = null;
		final IExecuteReportPrint executeReportPrint = getExecuteReportPrint();
		final IClientReportPrintAble clientReportPrintAble = getClientReportPrintAble();
		// Each missing object logs a stack trace at debug level, shows a message and stops before
		// any dialog opens.
		if (executeReportPrint == null) {
			Log.logger.debug("", new Exception()); //$NON-NLS-1$
			MessageBox.showMessageDialog("无法得到打印处理对象.", getParent()); //$NON-NLS-1$
			return;
		}
		if (clientReportPrintAble == null) {
			Log.logger.debug("", new Exception()); //$NON-NLS-1$
			MessageBox.showMessageDialog("无法得到打印服务处理对象.", getParent()); //$NON-NLS-1$
			return;
		}
		// This report is the one populated, calculated and printed in every step below, so a null
		// here also ends the action.
		final Report runningReport = executeReportPrint.getNowReport();
		if (runningReport == null) {
			Log.logger.debug("", new Exception()); //$NON-NLS-1$
			MessageBox
					.showMessageDialog(
							"无法取得运行期的报表对象。\n请先进行报表的【查询】操作。", getParent()); //$NON-NLS-1$
			return;
		}

		dialog = PrinterServiceDialog.showWindow(window);
		// These are the cached settings from the last print of this report id and type. They
		// preselect the dialog and later decide in execute whether a re-run is needed.
		final LocalCatchSettingBean localCatchSettingBean = ReportPagePreviewDialog
				.readLocalCatch(executeReportPrint.getReportId(),
						executeReportPrint.getReportType());
		dialog.populate(runningReport);
		dialog.populteLocalCach(localCatchSettingBean);
		IStyleCacheAble cacheAble = executeReportPrint.getStyleCatchAble();
		// The user style checkbox is enabled and preselected only when a style cache exists and
		// holds a style.
		boolean isHasUserStyleCatch = cacheAble != null && cacheAble.hasCacheStyle();
		dialog.setNeedLoadUserStyleEnable(isHasUserStyleCatch);
		dialog.setNeedLoadUserStyleSelected(isHasUserStyleCatch);
		dialog.show();
		// OK means the user confirmed. Any other value ends the action without
		// printing.
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			// The bean is filled from the dialog here and is then captured by the background task
			// below.
			final PrinterRuntimeBean printerRuntimeBean = new PrinterRuntimeBean();
			dialog.update(printerRuntimeBean);
			final boolean isUserStyle = dialog.isLoadUserStyle();
			// Range type 7 always turns user style off on the print service, whatever the checkbox
			// says. Otherwise the checkbox value is passed on. Only the two known print service
			// types are updated.
			if (printerRuntimeBean.getPrintRangeType() == 7
					|| !isUserStyle) {
				if (clientReportPrintAble instanceof ClientRuntimeStaticPrintOp) {
					((ClientRuntimeStaticPrintOp) clientReportPrintAble)
							.setIsUserStyle(false);
				} else if (clientReportPrintAble instanceof ClientGroupReport_6_PrintService) {
					((ClientGroupReport_6_PrintService) clientReportPrintAble)
							.setIsUserStyle(false);
				}
			} else {
				if (clientReportPrintAble instanceof ClientRuntimeStaticPrintOp) {
					((ClientRuntimeStaticPrintOp) clientReportPrintAble)
							.setIsUserStyle(isUserStyle);
				} else if (clientReportPrintAble instanceof ClientGroupReport_6_PrintService) {
					((ClientGroupReport_6_PrintService) clientReportPrintAble)
							.setIsUserStyle(isUserStyle);
				}
			}

			// The total page choice is stored in the bean, and execute later compares it with the
			// cache.
			final boolean isTotalOnDialog = dialog.willTotalPage();
			printerRuntimeBean.setIsTotalOnDialog(isTotalOnDialog);
			// WaitThread runs the task, so actionPerformed returns right after start. Everything
			// the task uses is captured in final locals.
			WaitThread.showWindow(window, new IStepsValueCancelAbleAction() {
				
				@Override
				public void actionPerformed(IStepsValueAble progress) {
					try {
						ProgressStepsValueState state = new ProgressStepsValueState();
						state.setMessage("正在进行报表运算操作."); //$NON-NLS-1$
						// Progress is reported in steps: 3 before the calculation and 15 before
						// printing. A null progress just skips the update.
						state.setStepsValue(3);
						if (progress != null) {
							progress.updateStepsValues(state);
						}
						boolean isReversePring = printerRuntimeBean
								.isReversePrint();
						boolean hasTotalPage = false;
						hasTotalPage = CellElementTools
								.hasTotalPageOfReport(runningReport);
						boolean executeByTotalPage = false;
						// Reverse printing, or a report that already has a total page, forces
						// calculation by total page. Only otherwise does the dialog choice decide.
						// For example, reverse off, no total page and the option ticked gives
						// true.
						executeByTotalPage = isReversePring ? true
								: hasTotalPage ? true : isTotalOnDialog;
						// Without the total page option, the first header and footer are cleared
						// before calculation and cleared again before printing.
						if(!isTotalOnDialog){
							runningReport.setFooter(0, null);
							runningReport.setHeader(0, null);
						}
						ReportPrintByExecuteAction.this.execute(executeByTotalPage, runningReport, hasTotalPage,
								printerRuntimeBean, isUserStyle, localCatchSettingBean);
						// The settings are saved only after execute returns normally, so the next
						// print compares against what was actually calculated.
						ReportPagePreviewDialog.saveLocalCatch(executeReportPrint
								.getReportId(), executeReportPrint.getReportType(),
								printerRuntimeBean.getPrintRangeType(), isUserStyle,
								isTotalOnDialog);
						state.setMessage("正在开始进行报表打印操作."); //$NON-NLS-1$
						state.setStepsValue(15);
						if (progress != null) {
							progress.updateStepsValues(state);
						}
						if(!isTotalOnDialog){
							runningReport.setFooter(0, null);
							runningReport.setHeader(0, null);
						}
						// doPrint receives the same bean and progress object used above.
						executeReportPrint.doPrint(runningReport,
								printerRuntimeBean, progress);
					} catch (Exception ex) {
						// On failure, cancel releases server data and stores range type -1. The
						// same is saved once more, and the error is shown over the window.
						cancel(null);
						ReportPagePreviewDialog.saveLocalCatch(executeReportPrint
								.getReportId(), executeReportPrint.getReportType(),
								-1, isUserStyle, isTotalOnDialog);
						MessageBox.showErrorMessge(ex, window);
					}
				}

				// Releases the server data and stores range type -1 with the current style and
				// total page choices, so the next print always re-runs the report.
				public void cancel(Object event) {
					executeReportPrint.releaseServerData();
					ReportPagePreviewDialog.saveLocalCatch(executeReportPrint
							.getReportId(), executeReportPrint.getReportType(), -1,
							isUserStyle, isTotalOnDialog);
				}
			}).start();

		}
	}

	/**
	 * Prepares the running report for printing and re-runs it on the server when needed. It
	 * returns silently without an executor and requires a GroupReport. It wraps any failure in a
	 * RuntimeException, which the background task in actionPerformed catches.
	 */
	protected void execute(boolean executeByTotalPage, Report runningReport,
			boolean hasTotalPage, PrinterRuntimeBean printerRuntimeBean,
			boolean isUserStyle, LocalCatchSettingBean localCatchSettingBean) {
		IExecuteReportPrint executeReportPrint = getExecuteReportPrint();
		if (executeReportPrint == null) {
			return;
		}
		int index = 0;
		boolean newExecute = false;
		try {
			if (!(runningReport instanceof GroupReport)) {
				throw new RuntimeException("RunningReport应该是GroupReport类型,但是是"
						+ (runningReport == null ? "null" : runningReport
								.getClass().getName()));
			}
			GroupReport groupReport = (GroupReport) runningReport;
			// When calculation by total page is needed but the report has no total page, a hidden
			// column is added and hasTotalPage is set to true before it is passed to
			// executePrintReport.
			if (executeByTotalPage && !hasTotalPage) {
				CellElementTools.addHiddenColumnForTotalPage(groupReport);
				hasTotalPage = true;
			}
			// re-run the report only when the print settings differ from the cached ones
			if(localCatchSettingBean!=null){
				// A cached range type of -1 or having no cache at all also forces a re-run. For
				// example, cached range 7 with total on and style off, against the same three
				// choices, keeps newExecute false and reuses the server data.
				if(printerRuntimeBean.getPrintRangeType()!=localCatchSettingBean.getPrintRangeType()){
					newExecute = true;
				}
				if(localCatchSettingBean.getPrintRangeType()==-1){
					newExecute = true;
				}
				if(printerRuntimeBean.getIsTotalOnDialog()!=localCatchSettingBean.getIsTotalOnDialog()){
					newExecute = true;
				}
				if(isUserStyle!=localCatchSettingBean.getIsUserStyle()){
					newExecute = true;
				}
			}else{
				newExecute = true;
			}
			if (newExecute) {
				// Old server data is released before the report is executed again with the current
				// total page flag.
				executeReportPrint.releaseServerData();
				executeReportPrint.executePrintReport(runningReport,
						hasTotalPage);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
