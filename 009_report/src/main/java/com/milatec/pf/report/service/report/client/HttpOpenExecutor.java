/*
 * Menu action that, when triggered, creates a ReportMenuDialog with two empty-string arguments and
 * shows it.
 */
package com.milatec.pf.report.service.report.client;

import com.milatec.pf.report.systemmanager.report.ReportMenuDialog;
import com.runqian.report.cellset.CellSet;
import com.runqian.report.ide.configmenu.CMAction;

import java.awt.event.ActionEvent;

/**
 * 打开报表选择对话框。
 */
public class HttpOpenExecutor extends CMAction {
	String raqFile = "";
	CellSet cs;

	public void actionPerformed(ActionEvent e) {
		ReportMenuDialog dif = new ReportMenuDialog("", "");
		dif.show(); // 加载
	}

}
