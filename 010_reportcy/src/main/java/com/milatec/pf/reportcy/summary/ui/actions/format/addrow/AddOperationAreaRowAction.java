/*
 * Reuses its parent's detail-row behaviour and only supplies its own fixed label for the operation
 * area.
 */
package com.milatec.pf.reportcy.summary.ui.actions.format.addrow;

import com.milatec.pf.reportcy.design.actions.format.addrow.AddGDetailRowAction;
import com.fr.cell.ReportPane;

public class AddOperationAreaRowAction  extends AddGDetailRowAction  {
  private static final long serialVersionUID = 7209266346896888837L;

  public String getName() {
    return "操作运算区";
  }


  public AddOperationAreaRowAction(ReportPane reportPane) {
    super(reportPane);
  }
}
