/*
 * Asks the user for a .csv target, then writes every cell value of the pane's report into it as
 * comma-separated text through writeCSV. The result is reported in a dialog, either success or the
 * caught exception. writeCSV is static and needs only a report and an open writer; the caller owns
 * the writer and closes it.
 */
package com.milatec.pf.reportcy.design.actions.file.export;

import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 把当前报表的单元格值导出为CSV文件(一行报表一行文本).
 */
public class CSVExportAction extends UpdateAction {
	private static final long serialVersionUID = 1L;

	public CSVExportAction(ReportPane reportPane) {
		setReportPane(reportPane);
		setName("CSV");
	}

	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null || reportPane.getReport() == null) {
			return;
		}
		File file = FileSelectEx.getFilePath("", reportPane, new ChooseFileFilter(new String[] { "csv" }, "CSV文件"),
				true);
		if (file == null) {
			return;
		}
		try {
			// Bytes are written in GBK, and an unsupported charset or a failure to open the file
			// lands in the catch below.
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "GBK");
			try {
				writeCSV(reportPane.getReport(), writer);
			} finally {
				// Closing in finally releases the file even when writeCSV throws, so the success
				// dialog is reached only if both writing and closing succeed.
				writer.close();
			}
			MessageBox.showMessageDialog("导出成功.", reportPane);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, reportPane);
		}
	}

	/**
	 * 写出报表各单元格的值，值中含逗号、引号或换行时加引号.
	 */
	public static void writeCSV(Report report, Writer writer) throws Exception {
		// Every row yields getColumnCount fields, so the output is rectangular: a 2x2 report with
		// only the top-left cell = x gives "x,\r\n,\r\n".
		for (int row = 0; row < report.getRowCount(); row++) {
			for (int column = 0; column < report.getColumnCount(); column++) {
				if (column > 0) {
					writer.write(',');
				}
				CellElement cell = report.getCellElement(column, row);
				String value = (cell == null || cell.getValue() == null) ? "" : cell.getValue().toString();
				if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0) {
					// Inner quotes are doubled before wrapping, so say "hi" becomes "say ""hi""".
					value = "\"" + value.replaceAll("\"", "\"\"") + "\"";
				}
				writer.write(value);
			}
			writer.write("\r\n");
		}
	}
}
