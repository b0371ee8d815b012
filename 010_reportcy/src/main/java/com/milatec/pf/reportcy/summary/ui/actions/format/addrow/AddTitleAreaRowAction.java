/*
 * Adds rows to a group report's report header area, either one row or a given number of rows, and
 * names the action after that count.
 */
package com.milatec.pf.reportcy.summary.ui.actions.format.addrow;

import com.milatec.pf.reportcy.design.actions.format.addrow.AddGTitleRowAction;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;

public class AddTitleAreaRowAction extends AddGTitleRowAction {

  /**
   * With a count of 2 the label reads "添加 标题区 2 行"; 0 or below gives the bare area name.
   */
  public String getName() {
    if (rowCount <= 0) {
      return "标题区";
    }
    return "添加 标题区 " + rowCount + " 行";
  }

  protected int rowCount = 0;
  private static final long serialVersionUID = -249846470003336824L;

  public AddTitleAreaRowAction(ReportPane reportPane, int rowCount) {
    super(reportPane);
    this.rowCount = rowCount;
    setName(getName());

  }

  /**
   * A positive count adds that many rows and calls moveFormulaContent on the freshly read last
   * header row after each one. A count of 0 or less adds a single row without it.
   */
  public void addCellElementRow(GroupReport groupReport) {
    if (rowCount <= 0) {
      groupReport.addReportHeaderRow();
    }
    else {
      int rowEnd = -1;
      for (int i = 0; i < rowCount; i++) {
        groupReport.addReportHeaderRow();
        rowEnd = groupReport.getReportHeaderLastRowIndex();
        groupReport.moveFormulaContent(rowEnd, true, 1);
      }

    }

  }
}
