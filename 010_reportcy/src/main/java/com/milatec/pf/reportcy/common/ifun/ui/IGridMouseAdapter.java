/*
 * Grid mouse callbacks for release and exit that also receive the Report and ReportPane where the
 * event occurred.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.event.MouseEvent;

public interface IGridMouseAdapter {
  public void mouseReleased(MouseEvent event, Report report,ReportPane reportPane);

  public void mouseExited(MouseEvent event, Report report,ReportPane reportPane);
}
