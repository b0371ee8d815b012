/*
 * Exports the report shown in a ReportPane to an XML file the user picks. When the action fires it
 * takes the pane's report, asks for a save path restricted to .xml files, and writes the report
 * with ReportTools.writeReport. It then shows either a success message or the caught exception, in
 * both cases owned by the pane. The constructors set the pane, display name and icon, and the
 * second one also stores a preview display.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client.export;

import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.event.ActionEvent;
import java.io.File;

public class ExportXMLWithThisPageAction extends UpdateAction {

	private static final long serialVersionUID = 9165954867767547542L;

	private IPreviewDisplay previewDisplayImpl;

	/**
	 * 构造器
	 */
	public ExportXMLWithThisPageAction(ReportPane rp) {

		setReportPane(rp);

		this.setName("导出XML");

		this.setSmallIcon(DesignUtils.getIcon("/images/file/xml.png"));
	}

	/**
	 * 构造器
	 */
	public ExportXMLWithThisPageAction(ReportPane rp,
			IPreviewDisplay previewDisplayImpl) {
		this(rp);

		this.previewDisplayImpl = previewDisplayImpl;
	}

	public void actionPerformed(ActionEvent e) {

		ReportPane rp = getReportPane();
		// Without a pane or a report there is nothing to export, so the action returns quietly and
		// opens no dialog.
		if (rp == null)
			return;

		Report report = rp.getReport();
		if (report == null)
			return;

		ChooseFileFilter chooseFileFilter = new ChooseFileFilter(
				new String[] { "xml" }, "xml文件");
		// true asks FileSelectEx for a save dialog rather than an open dialog.
		boolean saveOrOpen = true; // 保存
		File file = FileSelectEx.getFilePath("", super.getReportPane(),
				chooseFileFilter, saveOrOpen);
		try {
			// The write happens inside the try, so any exception, including one tied to the chosen
			// file, is shown to the user instead of escaping the event handler.
			ReportTools.writeReport(report, file, false);
			MessageBox.showMessageDialog("导出成功.", super.getReportPane());
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, super.getReportPane());
		}

	}

}
