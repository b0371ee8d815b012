/*
 * Holds the objects shared by the print and preview buttons: the report print executor, the client
 * print service and the parent component used to place dialogs. Subclasses read them through the
 * getters inside actionPerformed, so the setters must be called before a click. Nothing here
 * checks for null.
 */
package com.milatec.pf.reportcy.report.ui.print.action;

import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.report.ui.action.ButtonAction;
import com.milatec.pf.reportcy.report.ui.print.IExecuteReportPrint;

import java.awt.Component;

public abstract class ReportPrintAction extends ButtonAction {

	/**
	 * The print and preview texts match the names that ReportPrintByExecuteAction and
	 * ReportPreviewByExecuteAction set in their constructors.
	 */
	public static final String TXT_PRINT = "打印"; //$NON-NLS-1$
	public static final String TXT_PREVIEW = "打印预览"; //$NON-NLS-1$
	public static final String TXT_PRINT_TYPE_CELL = "单元格打印"; //$NON-NLS-1$
	public static final String TXT_PRINT_TYPE_EXECUTE = "运算方式打印"; //$NON-NLS-1$

	protected IExecuteReportPrint executeReportPrint;
	private Component parent;
	protected IClientReportPrintAble clientReportPrintAble;
	
	public IClientReportPrintAble getClientReportPrintAble() {
		return clientReportPrintAble;
	}

	public void setClientReportPrintAble(
			IClientReportPrintAble clientReportPrintAble) {
		this.clientReportPrintAble = clientReportPrintAble;
	}

	public Component getParent() {
		return parent;
	}

	public void setParent(Component parent) {
		this.parent = parent;
	}

	public IExecuteReportPrint getExecuteReportPrint() {
		return executeReportPrint;
	}

	public void setExecuteReportPrint(IExecuteReportPrint executeReportPrint) {
		this.executeReportPrint = executeReportPrint;
	}
}
