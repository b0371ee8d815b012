/*
 * Opens a hyperlink dialog for the given ReportPane in one call.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.fr.cell.ReportPane;

public interface IToHyperlinkAble {
  public void openHyperlinkDialog(ReportPane reportPane);
}
