/*
 * Declares how a grouped report merges a header cell with its expanding title cell, producing the
 * resulting report cell element.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;

public interface IExpandReport {
   /**
    * 单元格展开方法
    * @param rep
    * @param titlecell
    * @param exptitle 表头中的扩展单元
    */
  public CellElement MergerUnExpandAreaCell(GroupReport rep,ICellElement titlecell,ICellElement exptitle) throws Exception ;
  
}
