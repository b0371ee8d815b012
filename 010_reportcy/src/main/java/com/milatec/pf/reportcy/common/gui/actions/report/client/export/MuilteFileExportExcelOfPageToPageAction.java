/*
 * Exports a range of preview pages to one or more Excel files. doExport opens a dialog seeded with
 * pages 1 to the total, reads the range, target path and rows-per-file limit, and runs exportExcel
 * under a WaitThread with progress reporting. exportExcel clones each page from the preview
 * display, merges it into an accumulating report through FZExcelExporter, and writes a file
 * whenever the accumulated detail rows reach the limit or the range ends. Extra files get an index
 * and page span in their names. Finally it writes a text list of the produced files and shows a
 * summary; the isFull flag set in doExport is read by toExport.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client.export;

import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.event.IStepsValueCancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressStepsValueState;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.DateEx;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.FilenameUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.report.ui.action.ButtonAction;
import com.milatec.pf.reportcy.report.utils.io.FZExcelExporter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class MuilteFileExportExcelOfPageToPageAction extends ButtonAction {

	/**
	 * Set from the dialog in doExport and handed to every FZExcelExporter in toExport; when true,
	 * the rows-per-file limit also becomes Integer.MAX_VALUE.
	 */
	private boolean isFull = true;
	/**
	 * Start of the final summary; exportExcel appends the file count, the list file path and up to
	 * 10 file paths after it.
	 */
	private static final String TXT_MESSAGE = "数据导出结束,请检查文件.\n如果导出的文件内容不够,请减少每页的导出记录数量.\n或者从没有导出的页数开始重新导出.\n文件路径分别是:\n";
	private static final long serialVersionUID = 9165954867767547542L;
	private static final String TITLE = "导出EXCEL";

	/**
	 * doExport and exportExcel read this without a null check, while getExportReport throws if it
	 * is null.
	 */
	private IPreviewDisplay previewDisplayImpl;

	/**
	 * 构造器
	 */
	public MuilteFileExportExcelOfPageToPageAction(ReportPane rp) {

		setReportPane(rp);

		this.setName("导出Excel");

		this.setSmallIcon(DesignUtils.getIcon("/images/file/excel.png"));
	}

	/**
	 * 构造器
	 */
	public MuilteFileExportExcelOfPageToPageAction(ReportPane rp,
			IPreviewDisplay previewDisplayImpl) {
		this(rp);

		this.previewDisplayImpl = previewDisplayImpl;
	}

	public void actionPerformed(ActionEvent e) {

		ReportTools.GC();
		doExport();

	}

	public void doExport() {
		ReportPane rp = getReportPane();
		if (rp == null)
			return;

		Report report = rp.getReport();
		if (report == null)
			return;

		Window w = BuildPanelTools.getWindowAncestor(rp);

		ExportExcelOfPageToPageDialog dialog = ExportExcelOfPageToPageDialog
				.showWindow(w, previewDisplayImpl);
		dialog.setShowEveryFileRowSizePanel(true);
		dialog.initComponents();

		try {
			// A total of 0 is raised to 1, so the end value is never below the start value of 1.
			int c = previewDisplayImpl.getTotalResult();
			if (c == 0) {
				c = 1;
			}
			dialog.setEndValue(c);
			dialog.setStartValue(1);
		} catch (ReportException ex) {
			Log.logger.error("", ex);
		}

		dialog.populate(rp);
		dialog.show();

		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			// The dialog counts pages from 1; subtracting 1 gives the 0-based indexes that
			// getPageReport takes.
			final int startPage = dialog.getStartValue() - 1;
			final int endPage = dialog.getEndValue() - 1;
			final String path = dialog.getPath();
			this.isFull = dialog.isFull();

			final int everyFileRowSize;
			// 500 is replaced in both branches: the limit is Integer.MAX_VALUE when isFull,
			// otherwise the dialog's value.
			int tmp = 500;
			if (isFull) {
				tmp = Integer.MAX_VALUE;
			} else {
				tmp = dialog.getEveryFileRowSize();
			}
			everyFileRowSize = tmp;

			ReportTools.GC();

			IStepsValueCancelAbleAction action = new IStepsValueCancelAbleAction() {

				boolean cancelExport = false;

				public void actionPerformed(IStepsValueAble progress) {

					int maximum = 0;

					// The range may come reversed; either way the step count is the inclusive
					// span, e.g. dialog pages 3..7 (0-based 2..6) or 7..3 both give 5 steps.
					if (startPage > endPage) {
						maximum = startPage - endPage + 1;

					} else {
						maximum = endPage - startPage + 1;

					}

					progress.setMaximum(maximum);

					// exportExcel catches Exception itself, so progress.completed is reached after
					// it returns.
					exportExcel(startPage, endPage, path, everyFileRowSize,
							progress);

					progress.completed();

				}

				@Override
				public void cancel(Object event) {

				}

			};
			WaitThread.showWindow(BuildPanelTools.getWindowAncestor(rp),
					TITLE, action).start();
		}

	}

	/**
	 * 取得当前报表名称
	 */
	public String getReportName() {

		Report report = this.getReportPane().getReport();
		if (report == null) {
			return "";
		}
		return ReportTools.getReportName(report);
	}

	/**
	 * 导出excel文件
	 * 
	 * @param startPage
	 * @param endPage
	 * @param path
	 * @param everyFileRowSize
	 *            每个文件的记录行数
	 */

	public void exportExcel(int startPage, int endPage, String path,
			int everyFileRowSize, IStepsValueAble progress) {

		// true unless the template's ReportParameterBean says otherwise; when true, page headers
		// and footers are trimmed between pages so they appear once per file.
		boolean isExportOnceByReportHeaderFotter = true; // 是否一次把全部报表头尾导出
		// Stays true unless the single-file case writes straight to path; when true, the finally
		// block passes path to FileEx.deleteDir.
		boolean isDelBaseFile = true;
		// Cloned from the first fetched page, then emptied with removeAllCellElements after each
		// indexed file, so the same object collects the pages of every file.
		Report exportReport = null; // 要导出的报表
		boolean isNotError = true;

		List exportFilePath = new ArrayList(); // 导出文件列表
		String exportTime = DateEx.GetDateTime();// 导出时间
		try {
			int begin = 0;
			int pageFootRow = 0; // 每页的报尾行数
			int pageHeaderRow = 0; // 每页的报头行数
			// Stays 0 unless the template is a GroupReport.
			int everyPageRow = 0; // 每页的Detail中记录行数

			Report templetReport = previewDisplayImpl.getNowReport();

			if (templetReport == null)
				return;

			GroupReport gReport = null;
			if (templetReport instanceof GroupReport) {
				gReport = (GroupReport) templetReport;
				pageHeaderRow = gReport.getPageHeaderRowCount();
				pageFootRow = gReport.getPageFooterRowCount();
				everyPageRow = ReportTools.getPageBreakAfterDetailRepeatTimes(gReport);// detail在每页的重复次数
			}
			ReportTools.getSimpleDetialRuntimeBean(templetReport);

			ReportParameterBean rpb = ReportTools
					.getReportParameterBean(templetReport);
			if (rpb != null) {
				isExportOnceByReportHeaderFotter = rpb
						.isExportOnceByReportHeaderFotter();
			}
			// A file holds at least one page of detail rows: a limit of 50 with 100 detail rows
			// per page becomes 100, so each page gets its own file.
			int rowTimes = everyFileRowSize;

			if (rowTimes < everyPageRow) {
				rowTimes = everyPageRow;
			}

			Report tempReport = null;

			int rowCount = 0;
			// 排序
			int start = 0;
			int end = 0;
			// Order the range so start <= end; 6 and 2 become start 2, end 6.
			if (startPage == endPage) {
				start = startPage;
				end = endPage;
			} else if (startPage > endPage) {
				start = endPage;
				end = startPage;
			} else {
				start = startPage;
				end = endPage;
			}

			// With a single-page range, the page is written even when rowCount stays below
			// rowTimes.
			boolean isExportOnePage = start == end;
			boolean isWrite = false;
			// i counts pages handled, including failed ones, because it is incremented in finally;
			// i == 0 marks the page that seeds exportReport.
			int i = 0;
			int fileIndex = 1;
			// The 1-based page span of the file being built, used in its name and reset to -1
			// after each indexed file.
			int file_startPageIndex = -1;
			int file_endPageIndex = -1;

			ProgressStepsValueState state = new ProgressStepsValueState();
			for (int index = start; index <= end; index++) {
				try {

					// break still runs the finally block, so pages merged since the last write are
					// saved before the loop ends.
					if (progress.isCanceled()) {
						if (rowCount > 0) {
							isWrite = true;
						} else {
							if (isExportOnePage) {
								isWrite = true;
							}
						}
						break;
					}
					state
							.setMessage("正在导出第" + (index + 1)
									+ "页");
					state.setStepsValue(index - start);
					progress.updateStepsValues(state);

					if (file_startPageIndex == -1) {
						file_startPageIndex = index + 1;
					}

					// Merging and row removal below work on a clone, not on the report the preview
					// returned.
					tempReport = (Report) previewDisplayImpl.getPageReport(
							false, index).clone();
					if (Log.isDebugEnabled()) {
						StringBuffer txt = new StringBuffer();
						txt.append("导出时获取第").append(index).append("页数据.");
						Log.logger.debug(txt.toString());
					}
					if (tempReport == null) {
						if (!isWrite) {
							if (rowCount > 0) {
								rowCount = 0;
								isWrite = true;
							} else {
								if (isExportOnePage) {
									isWrite = true;
								}
							}
							if (exportReport == null) {
								isWrite = false;
							}
						}
						return;
					}
					int lastRow = tempReport.getLastRow();
					if (i == 0) {
						exportReport = (Report) tempReport.clone();
					}
					// Without trimming, later pages are appended whole, rows 0 through lastRow,
					// and the last page forces a write.
					if (!isExportOnceByReportHeaderFotter) {
						if (i == 0) {
							FZExcelExporter.opFirstExcel(exportReport,
									tempReport);
						} else {
							FZExcelExporter.opExportReport(exportReport,
									tempReport, 0, lastRow);
						}
						if (index == end) {
							isWrite = true;
						}
					} else {
						// With trimming, the first page loses its last pageFootRow rows, middle
						// pages add rows pageHeaderRow to lastRow - pageFootRow, and the last page
						// keeps its footer; with 2 header rows, 1 footer row and lastRow 40, a
						// middle page adds rows 2..39.
						if (i == 0) {
							FZExcelExporter.opFirstExcel(exportReport,
									tempReport);
							// 删除第一页末尾的页尾行
							int nowEndRow = exportReport.getLastRow();
							for (int j = 0; j < pageFootRow; j++) {
								int tempRow = nowEndRow - j;
								exportReport.removeRow(tempRow);
							}

						} else {
							if (index <= end - 1) {
								int s = begin + pageHeaderRow;
								s = pageHeaderRow;
								int e = lastRow - pageFootRow;
								FZExcelExporter.opExportReport(exportReport,
										tempReport, s, e);
							} else {
								int s = begin + pageHeaderRow;
								s = pageHeaderRow;
								FZExcelExporter.opExportReport(exportReport,
										tempReport, s, lastRow);
								isWrite = true;
							}
						}
					}
					// With rowTimes 500 and 100 detail rows per page, rowCount reaches 500 on the
					// fifth page, so pages 1-5 go to file 1 and the count restarts.
					rowCount = rowCount + everyPageRow;
					if (!isWrite) {
						if (rowCount >= rowTimes) {
							rowCount = 0;
							isWrite = true;
						} else {
							if (isExportOnePage) {
								isWrite = true;
							}
						}
					}

				} catch (RuntimeException ex) {
					// A page that throws a RuntimeException is logged and skipped, and the loop
					// goes on with the next page.
					Log.logger.error("", ex);
				} finally {
					i++;

					if (isWrite) {

						// 有值
						if (index == end && fileIndex == 1) {
							// 只有一个文件，无额外标记
							toExport(exportReport, path);
							exportFilePath.add(path);
							isDelBaseFile = false;
						} else {
							// Otherwise the file is named with its index and page span, e.g. file
							// 2 covering pages 6..10, and the report is emptied for the next file.
							file_endPageIndex = index + 1;
							String newPath = addIndexToFileName(path,
									fileIndex, file_startPageIndex,
									file_endPageIndex);
							fileIndex++;
							toExport(exportReport, newPath);
							exportFilePath.add(newPath);

							exportReport.removeAllCellElements();
							file_endPageIndex = -1;
							file_startPageIndex = -1;
						}
						isWrite = false;
					}

				}

			}
		} catch (Exception ex) {
			// Checked exceptions, such as a failed write in toExport, end the export here and
			// suppress the summary; a connection-limit error gets its own message.
			isNotError = false;

			if (ex instanceof MaxNumOfOnlineUsersConnectException) {
				MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。",
						getReportPane());

			} else {
				MessageBox.showErrorMessge(ex, getReportPane());
			}
		} finally {
			// Runs on errors as well as on success.
			if (isDelBaseFile)// 删除最初的文件
				FileEx.deleteDir(path);

			if (isNotError) {
				// 写导出标注文件列表
				String txtfile = path + "_导出文件列表.txt";
				File file = FileEx.checkFileExits(txtfile);
				if (file != null) {
					txtfile = file.getPath();
				}
				int fileSize = exportFilePath.size();
				StringBuffer str = new StringBuffer(TXT_MESSAGE);
				if (fileSize > 0) {
					try {

						String time = "导出时间:" + exportTime;
						// fileSize was taken before the time line is inserted, so the count leaves
						// it out, while the listing below prints it as the first line.
						exportFilePath.add(0, time);
						FileEx.writeLines(new File(txtfile), exportFilePath);
						String x = "共导出了" + fileSize + "个文件,导出文件列表路径是\n" + txtfile;
						str.append(x).append("\n");
					} catch (IOException ex) {
						Log.logger.error("", ex);
					}
				}

				// Paths are shown in the dialog only for up to 10 files; for more, the user reads
				// the list file.
				if (fileSize <= 10) {
					Iterator iter = exportFilePath.iterator();
					while (iter.hasNext()) {
						String filePath = StringEx.sNull(iter.next());
						str.append(filePath).append("\n");
					}
				}

				MessageBox.showMessageDialog(str.toString());
			}

		}
	}

	/**
	 * 取得新文件名.
	 * 
	 * @param filePath
	 * @param index
	 * @param startPageIndex
	 * @param endPageIndex
	 * @return
	 */
	public static String addIndexToFileName(String filePath, int index,
			int startPageIndex, int endPageIndex) {
		File file = new File(filePath);
		String parent = file.getParent();
		String baseName = FilenameUtils.getBaseName(filePath);
		String prefix = FilenameUtils.getExtension(filePath);

		// The result is parent, separator, base name, "_" and the index, then "_(start_end)" only
		// when the span covers more than one page, then the extension; index 3 with pages 11..15
		// gives the tail _3_(11_15), and index 4 with 16..16 gives just _4.
		StringBuffer str = new StringBuffer();
		str.append(parent).append(File.separator).append(baseName).append("_")
				.append(index);
		if (startPageIndex != -1 && startPageIndex != endPageIndex) {
			str.append("_").append("(").append(startPageIndex).append("_")
					.append(endPageIndex).append(")");
		}
		str.append(".").append(prefix);

		String newPath = str.toString();
		// If FileEx.checkFileExits returns a file, its path replaces the built name.
		file = FileEx.checkFileExits(newPath);
		if (file != null) {
			newPath = file.getPath();
		}
		return newPath;

	}

	/**
	 * 
	 * @param hasDataReport
	 * @param newPath
	 * @throws Exception
	 */
	private void toExport(Report hasDataReport, String newPath)
			throws Exception {

		FZExcelExporter fzExcelExporter = new FZExcelExporter();

		fzExcelExporter.setFull(isFull);

		try {
			fzExcelExporter.exportReport(hasDataReport, newPath);
		} catch (Exception ex) {
			// The exception is rethrown so exportExcel's outer catch reports it; the finally block
			// calls ReportTools.GC either way.
			throw ex;
		} finally {
			fzExcelExporter = null;
			ReportTools.GC();
		}
	}

	/**
	 * 根据给定的打印页范围生成Report方法
	 * 
	 * @param startPage
	 * @param endPage
	 * @return
	 * @throws Exception
	 */
	public Report getExportReport(int startPage, int endPage) throws Exception {

		ReportPane rp = this.getReportPane();
		// With no pane, report or cell selection the method returns null, but a missing preview
		// display throws.
		if (rp == null) {
			return null;
		}

		Report report = rp.getReport();
		if (report == null) {
			return null;
		}
		CellSelection selectCells = rp.getCellSelection();
		if (selectCells == null) {
			return null;
		}

		if (previewDisplayImpl == null) {
			throw new Exception("对不起,previewDisplayImpl对象不能为null.");
		}

		// A single page comes from getPageReport, a span from the preview's getExportReport; both
		// receive the indexes unchanged.
		if (startPage == endPage) {
			return previewDisplayImpl.getPageReport(false,
					endPage);
		} else {
			return previewDisplayImpl.getExportReport(startPage,
					endPage);
		}
	}

	private int fillReportToOther(Report writerReport, Report readReport,
			int startWriteRow) {

		return 0;
	}

}
