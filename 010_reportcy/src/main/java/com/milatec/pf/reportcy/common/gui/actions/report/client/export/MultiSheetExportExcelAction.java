/*
 * Exports the pages of a report shown in a ReportPane to Excel files from a toolbar button.
 * actionPerformed checks that a page source is set, clears the cancel flag and opens an option
 * dialog. showExportDialog then picks one of three export routines from the print range type. The
 * long exports run under a WaitThread progress window whose cancel callback sets the shared cancel
 * flag. The page iterators poll that flag before fetching each page from getReportPageAble and
 * feed the pages to JXLExcelExporter, which writes the workbook at the end.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client.export;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.IGetReportPageAble2;
import com.milatec.pf.reportcy.common.ifun.event.IStepsValueCancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.io.IReportIterator;
import com.milatec.pf.reportcy.common.ifun.operator.IGetObjectAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressStepsValueState;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.FilenameUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.report.ui.action.ButtonAction;
import com.milatec.pf.reportcy.report.utils.io.FZExcelExporter;
import com.milatec.pf.reportcy.report.utils.io.JXLExcelExporter;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MultiSheetExportExcelAction extends ButtonAction {
	private static final String TXT_MESSAGE = "数据导出结束,请检查文件.\n"
			+ "如果导出的文件内容不够,请减少每页的导出记录数量.\n或者从没有导出的页数开始重新导出.\n文件路径分别是:\n";
	private static final long serialVersionUID = 9165954867767547542L;
	private static final String TITLE = "多SHEET方式导出EXCEL";

	/**
	 * Shared between the Swing thread, where the progress window's cancel callback sets it, and
	 * the export worker, which polls it. The shown code reads and writes it only through the
	 * synchronized isCancel and setCancel.
	 */
	protected boolean cancel = false;

	/**
	 * Supplies the pages to export by index. When it is null, actionPerformed only shows a message
	 * and exports nothing.
	 */
	protected IGetReportPageAble2 getReportPageAble;

	public MultiSheetExportExcelAction(ReportPane reportPane) {
		this.setReportPane(reportPane);
		this.setName("指定页数导出");
		this.setSmallIcon(DesignUtils.getIcon("/images/file/excel.png"));
	}

	public MultiSheetExportExcelAction(ReportPane reportPane,
                                       IGetReportPageAble2 getReportPageAble) {
		this(reportPane);
		this.getReportPageAble = getReportPageAble;
	}

	public void actionPerformed(ActionEvent e) {
		if (this.getReportPageAble == null) {
			MessageBox.showMessageDialog("没有初始化获取页面对象的操作.", this.getReportPane());
			return;
		}
		// Clears any cancel left by an earlier run; otherwise a new export would stop at its first
		// page.
		setCancel(false);
		ReportTools.GC();
		showExportDialog();
		ReportTools.GC();
	}

	/**
	 * 多sheet方式导出
	 */
	public void defaultExportMultiSheet(final String filePath,
			final IStepsValueAble progress) {

		JXLExcelExporter exporter = null;
		// hasNext does the work: it fetches the page at index, keeps it in tempReport and advances
		// index. next only returns that page, so each next call must follow a hasNext call that
		// returned true.
		IReportIterator reportIterator = new IReportIterator() {
			Report tempReport = null;
			int index = 0;

			public boolean hasNext() {
				// 如果不需要再继续解析结果
				if (MultiSheetExportExcelAction.this.isCancel())
					return false;
				try {
					ProgressStepsValueState state = null;
					Object obj;
					try {
						// Reports progress as step index of index + 1 before the page is fetched.
						state = new ProgressStepsValueState(index, index + 1);
						progress.updateStepsValues(state);
						obj = getReportPageAble.getResultObj(index);
						tempReport = null;
						if (obj instanceof Report) {
							tempReport = (Report) obj;
						}
					} catch (Exception ex) {
						// A failed fetch is logged and ends the iteration, so the workbook keeps
						// the sheets exported so far.
						Log.logger.error("", ex);
						return false;
					}
					if (tempReport != null) {
						return true;
					}
				} finally {

					// Runs on every path out of the try block, including a found page, a page that
					// is not a Report and an exception, so each hasNext call moves to the next
					// page.
					index++;
				}
				// Reached when the page source returns something that is not a Report, such as
				// null. Setting the steps value to 1000 marks the progress as finished before the
				// iteration ends.
				ProgressStepsValueState state = new ProgressStepsValueState();
				state.setMessage("没有对于第" +
						(index + 1) + "页的数据,导出完成.");
				state.setStepsValue(1000);
				progress.updateStepsValues(state);
				return false;
			}

			public Report next() {
				return tempReport;
			}

		};

		try {
			// The exporter collects all sheets first and writes the file only afterwards. Any
			// failure cancels the progress window, sets the cancel flag and shows the error, so
			// nothing is written.
			exporter = new JXLExcelExporter(filePath);
			exporter.exportReportsToOneExcel(reportIterator);
			exporter.writeWorkBookToFile();
		} catch (Exception ex) {
			progress.cancel();
			setCancel(true);
			MessageBox.showErrorMessge(ex, this.getReportPane());
			return;
		}
	}

	public void showExportDialog() {
		ReportPane reportPane = this.getReportPane();
		// Returns silently when there is no pane or no report, so no dialog appears.
		if (reportPane == null)
			return;
		Report report = reportPane.getReport();
		if (report == null)
			return;
		Window window = BuildPanelTools.getWindowAncestor(reportPane);
		ExportExcelOptionDialog dialog = ExportExcelOptionDialog.showWindow(
				window, getReportPageAble);
		dialog.initComponents();
		dialog.populate(reportPane);
		dialog.show();

		// OK means the dialog was confirmed
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION)
		{
			// The dialog copies the chosen print range into this bean. Its range type selects the
			// export routine below.
			PrinterRuntimeBean bean = new PrinterRuntimeBean();
			dialog.update(bean);
			final String path = dialog.getPath();
			boolean isExportHeaderFotterOnce = dialog
					.isExportOnceByReportHeaderFotter();
			boolean isMultiSheet = dialog.isMultiSheet();
			boolean isSuccessToOpenExcel = dialog.isSuccessToOpenExcel();
			final PrinterRuntimeBean printerRuntimeBean = bean;
			ReportTools.GC();
			int type = bean.getPrintRangeType();
			// Types 0, 5 and 7 export all pages or a page range, type 2 exports the selected
			// cells, and every other type uses the default multi-sheet export.
			switch (type) {
			case 0:
			case 5:
			case 7:
				doExport_0_AllPage(path, isMultiSheet, printerRuntimeBean,
						isExportHeaderFotterOnce, isSuccessToOpenExcel);
				break;
			case 2:
				doExport_2_SelectedArea(path, isSuccessToOpenExcel);
				break;
			// 默认值
			default:
				doExportDefault(path, isMultiSheet, printerRuntimeBean);
				break;
			}

		}
	}

	/*
	 * 导出选中单元格区域的内容 实际是选中区域的内容 编写为一个表格
	 */
	public void doExport_2_SelectedArea(String filePath,
			boolean isSuccessToOpenExcel) {
		// Builds a report from the current cell selection and writes it as one sheet. The file is
		// opened only when no exception occurred.
		ExportExcelOfCellSelectionAction action = new ExportExcelOfCellSelectionAction(
				this.getReportPane());
		try {

			Report report = action.getExportReport();
			JXLExcelExporter exporter = new JXLExcelExporter(filePath);
			exporter.exportReportToSheet(report);
		} catch (Exception ex) {
			setCancel(true);
			MessageBox.showErrorMessge(ex, this.getReportPane());
			return;
		}

		if (isSuccessToOpenExcel) {
			openFileByDOS(filePath);
		}
	}

	/**
	 * Opening is queued on the event dispatch thread, so an error dialog raised while opening also
	 * appears on that thread.
	 */
	private void openFileByDOS(final String filePath) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					FileEx.openFileByDOS(filePath);
				} catch (Exception ex) {
					MessageBox.showMessageDialog(ex.getMessage(),
							MultiSheetExportExcelAction.this.reportPane);
				}
			}
		});
	}

	/*
	 * 默认方式
	 */
	public void doExportDefault(final String path,
			final boolean isMultiSheet,
			final PrinterRuntimeBean printerRuntimeBean) {
		// Runs defaultExportMultiSheet inside a progress window and marks the progress complete
		// when it returns. Cancelling the window sets the cancel flag, and the iterator checks it
		// on its next hasNext call.
		WaitThread waitThread = WaitThread.showWindow(BuildPanelTools
				.getWindowAncestor(reportPane), TITLE,
				new IStepsValueCancelAbleAction() {
					public void actionPerformed(IStepsValueAble progress) {
						defaultExportMultiSheet(path, progress);
						progress.completed();
					}

					public void cancel(Object event) {
						setCancel(true);
					}
				});

		waitThread.start();
	}

	/*
	 * 全部导出 如果仅是所有页面的带有数据的条数重新计算最大值 如果是页码指定范围的指定页数从设定的页面进行计算
	 */
	public void doExport_0_AllPage(final String path,
			final boolean isMultiSheet,
			final PrinterRuntimeBean printerRuntimeBean,
			final boolean isExportHeaderFotterOnce,
			final boolean isSuccessToOpenExcel) {

		WaitThread wait = WaitThread.showWindow(BuildPanelTools
				.getWindowAncestor(reportPane), TITLE,
				new IStepsValueCancelAbleAction() {
					public void actionPerformed(IStepsValueAble progress) {
						doExport_0_AllPageMultiSheetIterator(path, progress,
								printerRuntimeBean, isMultiSheet,
								isExportHeaderFotterOnce, isSuccessToOpenExcel);
						progress.completed();
					}

					public void cancel(Object event) {
						setCancel(true);
					}
				});
		try {
			// Sizes the progress bar to the total number of results. If that count fails, the
			// error is logged and the export still starts without a maximum.
			wait.setMaximum(this.getReportPageAble.getTotalResult());
		} catch (ReportException ex) {
			Log.logger.error("", ex);
		}
		wait.start();

	}

	public String getReportName() {
		// Returns an empty name when the pane has no report.
		Report report = this.getReportPane().getReport();
		if (report == null) {
			return "";
		} else {
			return ReportTools.getReportName(report);
		}
	}

	// 当已导出的1,2,3...作为组合文件名
	public static String addIndexToFileName(String filePath, int index,
			int startPageIndex, int endPageIndex) {

		// For example, path "out/r.xls" with index 2, start 3 and end 5 yields "out" + separator +
		// "r_2_(3_5).xls". A start of -1, or equal start and end, leaves out the range part.
		File file = new File(filePath);
		String parent = file.getParent();
		String prefix = FilenameUtils.getBaseName(filePath);
		String ext = FilenameUtils.getExtension(filePath);

		StringBuffer buff = new StringBuffer();
		buff.append(parent).append(File.separator).append(prefix).append("_")
				.append(index);
		if (startPageIndex != -1 && startPageIndex != endPageIndex) {
			buff.append("_").append("(").append(startPageIndex).append("_")
					.append(endPageIndex).append(")");
		}
		buff.append(".").append(ext);

		String newPath = buff.toString();
		// When checkFileExits returns a file, its path replaces the built one.
		file = FileEx.checkFileExits(newPath);
		if (file != null)
			newPath = file.getPath();
		return newPath;
	}

	// 具体执行导出
	private void toExport(Report hasDataReport, String newPath) throws Exception {
		// Exports one report to its own file. The exception is rethrown to the caller after the
		// exporter reference is dropped and a collection is requested.
		FZExcelExporter fzExcelExporter = new FZExcelExporter();

		try {
			fzExcelExporter.exportReport(hasDataReport, newPath);
		} catch (Exception ex) {
			throw ex;
		} finally {
			fzExcelExporter = null;
			ReportTools.GC();
		}
	}

	public synchronized boolean isCancel() {
		return cancel;
	}

	public synchronized void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	/*
	 * 多sheet迭代器 参数设置为final 否则非法
	 */
	public void doExport_0_AllPageMultiSheetIterator(final String filePath,
			final IStepsValueAble progress,
			final PrinterRuntimeBean printerRuntimeBean,
			boolean isMultiSheet, final boolean isExportHeaderFotterOnce,
			boolean isSuccessToOpenExcel) {
		// A null path makes this return before any file or progress work. The caller still marks
		// the progress complete.
		if (filePath == null)
			return;

		JXLExcelExporter exporter = null;

		GroupReport groupReport = null;
		Report templateReport = getReportPageAble.getNowReport();

		// Wraps the page source. An index within the cached page count is fetched directly.
		// Otherwise every page from the cache length up to index - 1 is checked with isGetAble,
		// and progress is reported along the way. For example, with 3 cached pages and index 5,
		// pages 3 and 4 are checked before page 5 is fetched. A cancel or an unavailable page
		// returns null.
		IGetObjectAble getResultAble = new IGetObjectAble() {
			public Object getResultObj(final int index) throws ReportException {

				// 如果不需要再继续解析结果
				if (isCancel())
					return null;

				// 先检测缓冲区中的页数
				int cachePageSize = getReportPageAble.getCachePageLength();

				// 如果在缓冲中,直接View
				if (index <= cachePageSize) {
					return getReportPageAble.getResultObj(index);
				} else {
					// 如果不在缓冲中
					// 先进行条数通知
					for (int i = cachePageSize; i < index; i++) {
						if (isCancel())
							return null;
						if (progress != null)
							progress.updateStepsValues(new ProgressStepsValueState(
									0, i + 1));
						// 如果不在,取条数,request是单页,再得到At(i)的结果
						if (!getReportPageAble.isGetAble(i))
							return null;
					}
					return getReportPageAble.getResultObj(index);
				}
			}

			public int getTotalResult() throws ReportException {
				return getReportPageAble.getTotalResult();
			}

			public Report getNowReport() {
				return getReportPageAble.getNowReport();
			}

		};

		// Only a GroupReport template is handed to the iterator. Any other template type is passed
		// as null.
		groupReport = (templateReport instanceof GroupReport) ? (GroupReport) templateReport
				: null;

		IReportIterator reportIterator = new ReportIterator(progress,
				printerRuntimeBean, isMultiSheet, isExportHeaderFotterOnce,
				getResultAble, groupReport);
		try {

			File file = new File(filePath);
			// Creates the parent directories only when the target file does not exist yet.
			if (!file.exists())
				FileEx.makeDirs(file.getParentFile());
			exporter = new JXLExcelExporter(file);
			// When multi-sheet is off, the exporter is told to put all pages on a single sheet.
			exporter.setSigleSheet(!isMultiSheet);
			exporter.exportReportsToOneExcel(reportIterator);
			exporter.writeWorkBookToFile();
		} catch (Exception ex) {
			progress.cancel();
			setCancel(true);
			Log.logger.error("", ex);
			MessageBox.showErrorMessge(ex, this.getReportPane());
			return;
		}
		// On success the file is opened when requested; otherwise its path is shown in a message.
		if (isSuccessToOpenExcel) {
			openFileByDOS(filePath);
		}else
		{
			MessageBox.showMessageDialog("文件导出成功.路径是:\n" + filePath,
					this.getReportPane());
		}
	}

	private void initProgressMaxVal(IStepsValueAble progress,
			final PrinterRuntimeBean printerRuntimeBean) throws ReportException {

		// Type 0 starts from the total result count, and subset types 1 and 2 halve it plus one,
		// so 10 becomes 6. Both type 0 and type 5 then replace it with the length of the page
		// scope index when that index is present, halved again for subset types 1 and 2, so 7
		// entries become 4.
		int printRangType = printerRuntimeBean.getPrintRangeType();
		int printRangeSubSetType = printerRuntimeBean.getPrintRangeSubSetType();
		int totalPage = -1;
		switch (printRangType) {
		case 0:
			totalPage = getReportPageAble.getTotalResult();
			switch (printRangeSubSetType) {
			case 1:
			case 2:
				totalPage = totalPage / 2 + 1;
				break;
			}
			// falls through to the page scope calculation
		case 5:
			int[] index = printerRuntimeBean.getPageScopeIndex();
			if (index != null) {
				totalPage = index.length;
				switch (printRangeSubSetType) {
				case 1:
				case 2:
					totalPage = totalPage / 2 + 1;
					break;
				}
			}
		}
		// Any other range type leaves -1, and the maximum is left unchanged.
		if (totalPage != -1)
			progress.setMaximum(totalPage);
	}

}
