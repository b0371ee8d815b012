/*
 * Report pane wrapper with pluggable collaborators: a right-click menu builder, a template report
 * source and a hyperlink dialog opener, each with a getter and a setter. It also exposes the pane
 * and its display component.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.ifun.operator.IGetTempleateReport;
import com.fr.cell.ReportPane;

import java.awt.Component;

public interface IReportComponentUi {
	public ReportPane getReportPane();

	public void setCreateReportPaneRightMenu(ICreateReportPaneRightMenu iCreateReportPaneRightMenu);

	public ICreateReportPaneRightMenu getCreateReportPaneRightMenu();

	public IGetTempleateReport getGetTempleateReport();

	public void setGetTempleateReport(IGetTempleateReport IGetTempleateReport);

	public IToHyperlinkAble getToHyperlinkAble() ;

	public void setToHyperlinkAble(IToHyperlinkAble toHyperlinkAble) ;

	public Component getDispComponent();
}
