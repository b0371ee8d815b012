/*
 * Supplies an export routine with report pages, one Report per call, taken from a
 * GenerateRangIterator that is built on first use. Special trimming applies when exporting to a
 * single sheet with the header and footer kept once, provided printing is not reversed and the
 * scope is wider than one page. In that case each page is cloned and trimmed: the first page keeps
 * its header, later pages lose their page-header rows, and every page loses its footer rows. A
 * full copy of the latest page is kept along the way. Once the source runs out, hasNext allows one
 * extra step whose next returns only that copy's footer rows. Callers must call hasNext before the
 * first next, because init runs only there.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client.export;

import com.milatec.pf.reportcy.common.GenerateRangIterator;
import com.milatec.pf.reportcy.common.constants.ComputerConstants;
import com.milatec.pf.reportcy.common.ifun.io.IReportIterator;
import com.milatec.pf.reportcy.common.ifun.operator.IGetObjectAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.report.Report;

/**
 * <pre>
 * 描 述： 用于导出时控制数据的迭代
 * </pre>
 */
public class ReportIterator implements IReportIterator {
	/**
	 * Debug dumps of each page are written only when this flag and the logger's debug level are
	 * both on.
	 */
	protected boolean isDebug = false;
	/**
	 * When false, pages are trimmed in place rather than on a copy.
	 */
	protected boolean toCloneReport = true;// 是否复制工作报表
	protected final IStepsValueAble progress;
	protected final PrinterRuntimeBean printerRuntimeBean;
	protected final boolean isMultiSheet;
	// 是否在SheetPage分页打印的第一个sheet中, 才导出表头表尾
	protected final boolean isExportHeaderFotterOnce;
	protected final IGetObjectAble getResultAble;
	protected final GroupReport templetReport;
	/**
	 * Null until init runs on the first hasNext call, then reused.
	 */
	protected GenerateRangIterator reportPageIterator;

	public ReportIterator(IStepsValueAble progress, PrinterRuntimeBean printerRuntimeBean, boolean isMultiSheet,
			boolean isExportHeaderFotterOnce, IGetObjectAble getResultAble, GroupReport groupReport) {
		super();
		this.progress = progress;
		this.printerRuntimeBean = printerRuntimeBean;
		this.isMultiSheet = isMultiSheet;
		this.isExportHeaderFotterOnce = isExportHeaderFotterOnce;
		this.getResultAble = getResultAble;
		this.templetReport = groupReport;
	}

	/**
	 * Section sizes are copied from the template in init, and only in single-sheet once mode;
	 * otherwise they stay 0.
	 */
	protected int pageHeaderRow = 0;
	protected int pageFootRow = 0;
	protected int everyPageRow = 0;
	protected int reportFotterRowCount = 0;
	protected int columnCount = 0;
	protected boolean isPageFooterAfterReportFooter = false;

	/**
	 * Does nothing once reportPageIterator exists. In single-sheet once mode a null template
	 * throws, since trimming needs its header, footer and report-footer row counts.
	 */
	protected void init() {
		if (reportPageIterator == null) {
			final int firstIndex = 0;
			this.reportPageIterator = new GenerateRangIterator(firstIndex, getResultAble, printerRuntimeBean, progress);
			if (isMultiSheetAndOnceFotter()) {
				if (templetReport == null) {
					throw new RuntimeException("单sheet下,无法得到报表的模板对象,导出操作无法完成.");
				}
				GroupReport gReport = null;
				if (templetReport instanceof GroupReport) {
					gReport = templetReport;
					pageHeaderRow = gReport.getPageHeaderRowCount();
					pageFootRow = gReport.getPageFooterRowCount();
					reportFotterRowCount = gReport.getReportFooterRowCount();
					columnCount = gReport.getColumnCount();
					GroupReportAttr groupReportAttr = ReportTools.getGroupReportAttr(gReport);
					everyPageRow = groupReportAttr.getPageBreakAfterDetailRepeatTimes();
					isPageFooterAfterReportFooter = groupReportAttr.isPageFooterAfterReportFooter();
				}
			}
		}
	}

	/**
	 * isDone marks that the source pages are exhausted and the extra footer step has been granted;
	 * cancel ends iteration at once.
	 */
	protected boolean isDone = false;
	protected boolean cancel = false;
	/**
	 * Replaced for each trimmed page, so after the last page it holds that page's untrimmed copy.
	 */
	protected ReportFotter reportFotter;

	@Override
	public boolean hasNext() {
		if (cancel) {
			return false;
		}
		init();
		if (isDone) {
			return false;
		}
		boolean hasNext = reportPageIterator.hasNext();
		if (!hasNext && isMultiSheetAndOnceFotter()) {
			hasNext = true;
			isDone = true;
		}
		return hasNext;
	}

	@Override
	public Report next() {
		if (isMultiSheetAndOnceFotter() && isDone) {
			if (reportFotter == null) {
				return null;
			}
			Report rep = reportFotter.getSubFotter();
			if (Log.isDebugEnabled() && isDebug) {
				ReportTools.writeReportForDubug(rep, "next中得到的");
			}
			return rep;
		} else {
			Object obj = reportPageIterator.next();
			if (obj instanceof Report) {
				Report report = (Report) obj;
				if (Log.isDebugEnabled() && isDebug) {
					ReportTools.writeReportForDubug(report, "next中得到的");
				}
				Report result = operatorHeaderFotter(report);
				if (Log.isDebugEnabled() && isDebug) {
					ReportTools.writeReportForDubug(result, "参与导出");
				}
				return result;
			}
		}
		return null;
	}

	// 处理报表的页眉页脚
	protected Report operatorHeaderFotter(Report report) {
		Report clone = null;
		if (isToCloneReport()) {
			try {
				clone = (Report) report.clone();
			} catch (Exception ex) {
				Log.logger.error("", ex);
			}
		} else {
			clone = report;
		}
		if (clone == null) {
			return null;
		}
		if (isMultiSheetAndOnceFotter()) {
			try {
				// 单sheet多页导出,只保留第一页的页眉页脚和表头表尾
				return subReport(clone);
			} catch (Exception e) {
				Log.logger.error("", e);
				return report;
			}
		} else {
			return clone;
		}
	}

	// 仅在单sheet中导出时,控制导出内容
	protected boolean isMultiSheetAndOnceFotter() {
		if (printerRuntimeBean.isReversePrint()) {
			return false;
		}
		boolean isMulti = (!isMultiSheet && isExportHeaderFotterOnce);
		if (isMulti) {
			// 判断打印范围,如果浏览的是当前页,就不处理表头及表尾
			return !printerRuntimeBean.isPageScopeOfOnePage();
		}
		return false;
	}

	// 处理分页的报表
	protected Report subReport(Report exportReport) throws Exception {
		int index = reportPageIterator.getIndex();
		int generateType = reportPageIterator.getGenerateType();
		// For generate type 0 the index is reduced by one before it is compared with 0; other
		// types use it unchanged.
		switch (generateType) {
		case 0:
			index--;
			break;

		default:
			break;
		}
		// 如果是第一页
		if (index == 0) {
			int rowCount = exportReport.getRowCount();
			removeFotterAndBak(exportReport, rowCount);
		} else {
			// 其它页
			int rowCount = exportReport.getRowCount();
			if (rowCount <= 0) {
				return exportReport;
			}
			// 删除表头
			for (int j = pageHeaderRow - 1; j >= 0; j--) {
				int tempRow = j;
				if (j != rowCount) {
					exportReport.removeRow(tempRow);
					rowCount--;
				}
			}
			// rowCount here already excludes the removed header rows, so the saved copy's size
			// matches the page.
			removeFotterAndBak(exportReport, rowCount);
		}
		if (Log.isDebugEnabled() && isDebug) {
			ReportTools.writeReportForDubug(exportReport, "处理的");
		}
		return exportReport;
	}

	/**
	 * The copy is taken before any footer row is removed, so reportFotter keeps the rows the final
	 * footer step needs. rowCount must be the page's current row count.
	 */
	protected void removeFotterAndBak(Report exportReport, int rowCount) throws CloneNotSupportedException {
		Report headerFotterReport = (Report) exportReport.clone();
		reportFotter = new ReportFotter(headerFotterReport, rowCount);

		if (isExportHeaderFotterOnce) {
			removePageFotter(exportReport, pageFootRow, reportFotterRowCount, rowCount, isPageFooterAfterReportFooter);
		}
	}

	// 删除多余的页脚
	public static void removePageFotter(Report report, int pageFooterRow, int reportFotterRowCount,
			boolean isPageFooterAfterReportFooter) {
		// Uses the report's own row count; a null report or a negative footer size does nothing.
		if (report != null && pageFooterRow >= 0) {
			int rowCount = report.getRowCount();
			removePageFotter(report, pageFooterRow, reportFotterRowCount, rowCount, isPageFooterAfterReportFooter);
		}
	}

	/**
	 * Report-footer rows are located, not assumed. The scan checks column 0 of the last
	 * reportFootRow+1 row indices for the ISRFT marker, plus pageFootRow more when the page footer
	 * follows the report footer. Matching rows are removed and rowCount is lowered for each.
	 */
	public static void removePageFotter(Report report, int pageFootRow, int reportFootRow, int rowCount,
			boolean isPageFooterAfterReportFooter) {
		if (report == null || rowCount <= 0) {
			return;
		}
		// 先删除报表表尾
		if (reportFootRow > 0) {
			// 删除表尾
			int rows = reportFootRow;
			if (isPageFooterAfterReportFooter) {
				rows += pageFootRow;
			}
			int rowCountBak = rowCount;
			for (int j = 0; j <= rows; j++) {
				int tempRow = rowCountBak - j;
				CellElement cell = report.getCellElement(0, tempRow);
				if (cell != null) {
					// 报表表尾绑定报表的行标识参数的值
					Object val = ReportAreaTools.getObjectValue(cell, "ISRFT");
					if (val != null && ComputerConstants.IS_REPORT_FOOTER.equals(val)) {
						if (Log.isDebugEnabled()) {
							StringBuffer txt1 = new StringBuffer();
							txt1.append("").append("删除了a第:").append(tempRow);
							Log.logger.debug(txt1.toString());
						}
						try {
							report.removeRow(tempRow);
							rowCount--;
						} catch (RuntimeException ex) {
							Log.logger.error("", ex);
						}
					}
				}
			}
		}
		// 最后删除页尾
		for (int j = 0; j <= pageFootRow; j++) {
			int tempRow = rowCount - j;
			if (tempRow != rowCount) {
				try {
					report.removeRow(tempRow);
				} catch (RuntimeException ex) {
					Log.logger.error("", ex);
				}
			}
		}
	}

	// 删除多余的报表表尾
	public static void removeReportFotter11111111(Report report, int reportFootRow, int rowCount, int detailCount) {
		if (report == null || reportFootRow <= 0 || rowCount <= 0) {
			return;
		}
		for (int row = rowCount - detailCount; row >= 0; row--) {
			CellElement cell = report.getCellElement(0, row);
			if (cell != null) {
				// 报表表尾绑定报表的行标识参数的值
				Object val = ReportAreaTools.getObjectValue(cell, "ISRFT");
				if (val != null && ComputerConstants.IS_REPORT_FOOTER.equals(val)) {
					try {
						report.removeRow(row);
					} catch (RuntimeException ex) {
						Log.logger.error("", ex);
					}
				}
			}
		}
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public boolean isToCloneReport() {
		return toCloneReport;
	}

	public void setToCloneReport(boolean toCloneReport) {
		this.toCloneReport = toCloneReport;
	}

	/**
	 * Holds the untrimmed copy of the latest page with its row count at copy time; getSubFotter
	 * uses the outer iterator's footer sizes.
	 */
	class ReportFotter {
		Report headerFotterReport = null;
		int rowCount = 0;

		public ReportFotter(Report report, int rowCount) {
			this.headerFotterReport = report;
			this.rowCount = rowCount;
		}

		// 裁取报表,只保留末尾的页脚和表尾部分
		public Report getSubFotter() {
			int tmpRowIndex = 0;
			for (int i = rowCount - (pageFootRow + reportFotterRowCount + 1); i >= 0; i--) {
				if (i < rowCount) {
					try {
						headerFotterReport.removeRow(i);
					} catch (Exception ex) {
						Log.logger.error("", ex);
					}
				}
			}
			return headerFotterReport;
		}
	}
}
