package com.milatec.pf.reportcy.design.actions.file.export;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

/**
 * 导出为PDF. Stand-in: PDF export draws the report through the outside engine's renderer, which the
 * engine stand-in in stubs/ does not have, so the action only tells the user.
 */
public class PDFExportAction extends UpdateAction {
	private static final long serialVersionUID = 1L;

	public PDFExportAction(ReportPane reportPane) {
		setReportPane(reportPane);
		setName("PDF");
	}

	public void actionPerformed(ActionEvent e) {
		MessageBox.showMessageDialog("导出PDF需要报表引擎的绘制，本版本不提供.", getReportPane());
	}
}
