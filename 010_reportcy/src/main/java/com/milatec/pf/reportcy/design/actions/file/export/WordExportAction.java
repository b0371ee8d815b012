/*
 * Exports the pane's report as an HTML table saved under a .doc name. The table has one tr per
 * report row and one td per cell anchor, so merged cells keep their spans. actionPerformed opens a
 * UTF-8 writer, delegates to the static writeWord and closes the writer before the success dialog;
 * any exception is shown instead.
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
 * 把当前报表导出为Word文档：单元格写成Word可直接打开的HTML表格，合并单元格保留其跨行跨列.
 */
public class WordExportAction extends UpdateAction {
	private static final long serialVersionUID = 1L;

	public WordExportAction(ReportPane reportPane) {
		setReportPane(reportPane);
		setName("Word");
	}

	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null || reportPane.getReport() == null) {
			return;
		}
		File file = FileSelectEx.getFilePath("", reportPane, new ChooseFileFilter(new String[] { "doc" }, "Word文件"),
				true);
		if (file == null) {
			return;
		}
		try {
			// UTF-8 here must match the charset the meta tag in writeWord declares, or non-ASCII
			// text would be read with the wrong encoding.
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				writeWord(reportPane.getReport(), writer);
			} finally {
				writer.close();
			}
			MessageBox.showMessageDialog("导出成功.", reportPane);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, reportPane);
		}
	}

	public static void writeWord(Report report, Writer writer) throws Exception {
		writer.write("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>");
		writer.write("<table border=\"1\" cellspacing=\"0\">");
		for (int row = 0; row < report.getRowCount(); row++) {
			writer.write("<tr>");
			for (int column = 0; column < report.getColumnCount(); column++) {
				CellElement cell = report.getCellElement(column, row);
				// A merged cell is returned for every position it covers, and only the position
				// equal to its own column and row emits a td. For example, a 2x2 merge at (0,0)
				// writes one td with colspan 2 rowspan 2 and skips (1,0), (0,1) and (1,1).
				if (cell != null && (cell.getColumn() != column || cell.getRow() != row)) {
					continue; // 被合并单元格覆盖的位置
				}
				if (cell == null) {
					writer.write("<td></td>");
					continue;
				}
				// Spans are written for every cell, as 1 for an ordinary one.
				writer.write("<td colspan=\"" + cell.getColumnSpan() + "\" rowspan=\"" + cell.getRowSpan() + "\">");
				String value = cell.getValue() == null ? "" : cell.getValue().toString();
				// & is escaped first, otherwise the & inside &lt; would be escaped again; a<b&c
				// becomes a&lt;b&amp;c.
				writer.write(value.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
				writer.write("</td>");
			}
			writer.write("</tr>");
		}
		writer.write("</table></body></html>");
	}
}
