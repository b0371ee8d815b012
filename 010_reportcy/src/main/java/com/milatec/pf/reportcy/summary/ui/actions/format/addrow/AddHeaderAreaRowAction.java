/*
 * Adds rows to a group report's page header area, either one row or a given number of rows, and
 * labels the action with that count.
 */
package com.milatec.pf.reportcy.summary.ui.actions.format.addrow;

import com.milatec.pf.reportcy.design.actions.format.addrow.AddGHeaderRowAction;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;

public class AddHeaderAreaRowAction extends AddGHeaderRowAction {
  private static final long serialVersionUID = 7209266346896888837L;
  /**
   * A count of 0 or less gives the plain area label; a count of 3 gives the label "添加 表头区 3 行".
   */
  public String getName() {
    if (this.rowCount <=0)
      return "表头区";
    return "添加 表头区 "+rowCount+" 行";
  }

  protected int rowCount = 0;
  public AddHeaderAreaRowAction(ReportPane reportPane,int rowCount) {
    super(reportPane);

    this.rowCount = rowCount;
    setName(getName());
  }


  /**
   * For a count above zero, each added row is followed by moveFormulaContent on the header's last
   * row index, which is re-read after every add. A count of 0 or less adds one row without that
   * call.
   */
  public void addCellElementRow(GroupReport groupReport){
    if (rowCount <=0){
      groupReport.addPageHeaderRow();
    }else{
      int rowEnd = -1;
      for(int i =0;i<rowCount;i++){
        groupReport.addPageHeaderRow();
        rowEnd = groupReport.getPageHeaderLastRowIndex();

        groupReport.moveFormulaContent(rowEnd,true,1);
      }

    }

  }
}
