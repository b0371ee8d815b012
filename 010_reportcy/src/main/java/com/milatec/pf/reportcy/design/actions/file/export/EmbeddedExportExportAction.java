/*
 * Lets the user pick a .cpt file and hands the pane's report to EmbeddedTableDataExporter, which
 * writes the report to that file. A dialog then shows success or the thrown exception. Unlike the
 * CSV and Word exports, it takes no pane in its constructor and reads the pane through
 * getReportPane.
 */
package com.milatec.pf.reportcy.design.actions.file.export;

import com.milatec.pf.reportcy.common.gui.util.EmbeddedTableDataExporter;
import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * 把当前报表连同其数据(数据集写成内嵌数据)导出为模板文件.
 */
public class EmbeddedExportExportAction extends ReportAction {
	private static final long serialVersionUID = 1L;

	public EmbeddedExportExportAction() {
		setName("导出内嵌数据的模板");
		setSmallIcon(DesignUtils.getIcon("/images/file/export.png"));
	}

	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null || reportPane.getReport() == null) {
			return;
		}
		Report report = reportPane.getReport();
		File file = FileSelectEx.getFilePath("", reportPane, new ChooseFileFilter(new String[] { "cpt" }, "报表模板"),
				true);
		if (file == null) {
			return;
		}
		try {
			// Any exception from building the exporter or from exportReport is caught below and
			// shown instead of the success message.
			new EmbeddedTableDataExporter(file).exportReport(report);
			MessageBox.showMessageDialog("导出成功.", reportPane);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, reportPane);
		}
	}

	/**
	 * Enabled state is decided by ActionUtils.checkContainReportEnabled, the same check
	 * AbstractStyleAction.update starts with.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
