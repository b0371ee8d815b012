/*
 * Menu action that asks its handler for the current cell set with the "httpsave" message. It
 * serializes that cell set to text with CellSetWriter and saves the text through
 * Publicmethod.saveraqfile. The resulting file and a saved flag are kept in static fields, so
 * other code can read them after the action runs.
 */
package com.milatec.pf.report.service.report.client;

import com.milatec.pf.report.systemmanager.report.runqianreport.view.Publicmethod;
import com.runqian.report.cellset.CellSet;
import com.runqian.report.cellset.CellSetWriter;
import com.runqian.report.ide.ReportFrame;
import com.runqian.report.ide.configmenu.CMAction;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 把当前报表格式写出并保存为报表文件。
 */
public class HttpSaveExecutor extends CMAction {
	public static ReportFrame Rfgloble = null;
	public static File fl = null;// 存储报表生成的文件名
	public static boolean saveed = false;// 是否保存了新增或者修改的最新文件
	String raqFile = "";
	InputStream fileStream;
	CellSet cs;

	public void actionPerformed(ActionEvent e) {
		cs = (CellSet) handler.processMessage("httpsave", null);

		java.io.StringWriter sw = new java.io.StringWriter();

		new CellSetWriter(cs).write(new java.io.PrintWriter(sw, true));
		String filestr = sw.getBuffer().toString();
		fl = Publicmethod.saveraqfile(filestr);
		// The flag is set even when saveraqfile returns null, so fl must be checked separately.
		saveed = true;
	}
}
