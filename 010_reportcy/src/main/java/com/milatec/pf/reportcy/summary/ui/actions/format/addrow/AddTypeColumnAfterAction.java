/*
 * Inserts one or more columns after the current cell selection in a group report as an undoable
 * action, and formats each inserted column for "RSTATIC" reports. executeAction adds the columns
 * one by one and passes each new column index to doExcute. doExcute merges runs of empty header
 * cells in that column, takes styles from the neighbouring column and copies the last detail row's
 * style and highlight group. update disables the action when no suitable report pane is available.
 */
package com.milatec.pf.reportcy.summary.ui.actions.format.addrow;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.object.IS;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.highlight.HighlightGroup;

import java.util.EventObject;

//后面添加所选列数
public class AddTypeColumnAfterAction
    extends UndoableAction {
  private static final long serialVersionUID = -8998359750029505506L;

  /**
   * Number of columns to insert; 0 or less inserts a single column.
   */
  protected int columnCount;
  public AddTypeColumnAfterAction(ReportPane reportPane, int columnCount) {
    this.columnCount = columnCount;
    setReportPane(reportPane);
    setName(getName());
  }

  /**
   * Returns true only if the report is a GroupReport; for any other report nothing is inserted.
   */
  public boolean executeAction(EventObject evt, ReportPane reportPanel) {
    Report report = reportPanel.getReport();
    boolean isOk = false;
    int selectColumn; //当前被选的列
    GroupReport groupReport;
    CellSelection cellSelection = reportPanel.getCellSelection();

    if (this.columnCount<=0){
      if (report instanceof GroupReport) {
        groupReport = (GroupReport) report;
        // With a count of 0 or less, one column is added after the last selected column and
        // doExcute is not called, so that column gets no header formatting.
        groupReport.addColumnAfter(cellSelection.getColumn() + cellSelection.getColumnSpan() - 1);
        isOk = true;
      }
    }else{
      for (int i =0 ;i < this.columnCount; i++){
        if (report instanceof GroupReport) {
          groupReport = (GroupReport) report;
          // Each column goes after the previous one. For a selection starting at column 2 with a
          // span of 3, i=0 inserts after 4 and formats column 5, and i=1 inserts after 5 and
          // formats column 6.
          groupReport.addColumnAfter(cellSelection.getColumn() + cellSelection.getColumnSpan() - 1 + i);
          selectColumn = cellSelection.getColumn() + cellSelection.getColumnSpan()  + i;
          this.doExcute(groupReport, selectColumn);
          isOk = true;
        }
      }

    }
    return isOk;
  }


  /**
   * Does nothing unless the report type is "RSTATIC".
   */
  public static void doExcute(GroupReport groupReport, int selectColumn){
      if (ReportTools.getReportType(groupReport).equalsIgnoreCase("RSTATIC"))
      {
          CellElement cellElement;
          // If either bound is -1, the else branch runs instead: every existing cell of this
          // column in the page header rows gets the default summary head style.
          int beginRow = groupReport.getExistDataBeginRowForHeander();
          int endRow = groupReport.getExistDataEndRowForHeander();
          int pageHeaderRowCount = groupReport.getPageHeaderRowCount();
          int pageHeaderLastRowIndex = groupReport.getPageHeaderLastRowIndex();
          // Example: 3 header rows with the last at index 5 give a first header row index of 3.
          int pageHeaderFirstRowIndex = pageHeaderLastRowIndex - pageHeaderRowCount + 1;

          if((beginRow != -1) && (endRow != -1))
          {
              boolean isMerge = true;//是否合并
              boolean getStyle = true;//判断获取格式的标志
              Style mcellstyle = null;
              int beginMergeRow = -1;//合并的起始行号
              int mergeRowSpan = 0;//合并的行数
              int currentRow;
              // Scans the column from top to bottom. Consecutive rows with a null or empty cell
              // form a run that starts at beginMergeRow (-1 while no run is open) and spans
              // mergeRowSpan rows.
              for(currentRow = beginRow; currentRow <= endRow; currentRow++)
              {
                  cellElement = groupReport.getCellElement(selectColumn, currentRow);
                  if(cellElement == null || cellElement.getValue() == null || cellElement.getValue().equals("")) {//cellElement==null 的时应该为空
                      // A beginMergeRow of -1 means no run is open.
                      if(beginMergeRow == -1) {//记录要合并的行
                          beginMergeRow = currentRow;
                      }
                      mergeRowSpan ++;
                  }
                  else {
                      isMerge = false;
                  }
                  // The last row always closes the run, after it has been counted if it is also
                  // empty.
                  if(currentRow == endRow) {//数据的最后一行，要合并
                      isMerge = false;
                  }

                  // The style source is the cell to the left, or the cell to the right when no
                  // left cell exists.
                  CellElement cellElement1 = groupReport.getCellElement(selectColumn - 1, currentRow);
                  if(cellElement1 == null){
                      cellElement1 = groupReport.getCellElement(selectColumn + 1, currentRow);
                  }

                  //取格式
                  if(getStyle){
                      // The style is read only on the first row scanned after each close, so a run
                      // uses that row's neighbour style. With no neighbour cell or no neighbour
                      // style, the default summary head style is used.
                      try {
                          if(cellElement1 != null){
                              if(cellElement1.getStyle() != null){
                                  mcellstyle = (Style) cellElement1.getStyle().clone();
                              }else {
                                  mcellstyle = Style.DEFAULT_SUMMARY_HEAD_STYLE;
                              }
                          } else {
                              mcellstyle = Style.DEFAULT_SUMMARY_HEAD_STYLE;
                          }
                          getStyle = false;
                      } catch (CloneNotSupportedException ex) {
                          // On a clone failure the rest of this row, including the close step, is
                          // skipped and getStyle stays true, so the next row tries again.
                          continue;
                      }
                  }

                  if(!isMerge)//不合并
                  {
                      // Example: rows 3 to 6, where 3 and 4 are empty, 5 is filled and 6 is empty.
                      // At row 5 a merged cell spanning rows 3 to 4 is created. Row 6 opens a run
                      // of 1 that the last-row rule closes, so only the existing cell at row 6, if
                      // any, gets the style.
                      if(beginMergeRow != -1 && mergeRowSpan > 1) {
                          CellElement newcell = groupReport.createCellElement(selectColumn, beginMergeRow, 1, mergeRowSpan, "");
                          if(mcellstyle != null) {
                              newcell.setStyle(mcellstyle);
                          }
                          groupReport.addCellElement(newcell);
                      }
                      else if(beginMergeRow != -1 && mergeRowSpan == 1) {
                          CellElement newcell = groupReport.getCellElement(selectColumn, beginMergeRow);
                          if(newcell != null && mcellstyle != null) {
                              newcell.setStyle(mcellstyle);
                          }
                      }
                      // Resets the scan state so the next run starts fresh and reads its own
                      // style.
                      getStyle = true;
                      isMerge = true;
                      beginMergeRow = -1;
                      mergeRowSpan = 0;
                  }

              }
          } else {
              // 如果该列无数据，设置格式
              for(int row = pageHeaderFirstRowIndex; row <= pageHeaderLastRowIndex; row++)
              {
                  cellElement = groupReport.getCellElement(selectColumn, row);
                  if(cellElement != null){
                      cellElement.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
                  }
              }
          }

          // Separately from the header, the new column's cell in the last detail row receives
          // clones of the neighbour's highlight group and style. This happens only when both cells
          // exist and the neighbour has both; a failure here is printed and ignored.
          int detailRowLastIndex = groupReport.getDetailRowLastIndex();
          CellElement cellElement3 = groupReport.getCellElement(selectColumn, detailRowLastIndex);
          CellElement cellElement2 = groupReport.getCellElement(selectColumn - 1, detailRowLastIndex);
          if(cellElement2 == null) {
              cellElement2 = groupReport.getCellElement(selectColumn + 1, detailRowLastIndex);
          }
          if(cellElement3 != null && cellElement2 != null) {
              if(cellElement2.getStyle() != null && cellElement2.getHighlightGroup() != null)
              {
                  try {
                      cellElement3.setHighlightGroup((HighlightGroup) cellElement2.getHighlightGroup().clone());
                      cellElement3.setStyle((Style) cellElement2.getStyle().clone());
                  } catch(Exception e) {
                      e.printStackTrace();
                  }
              }
          }
      }
  }

  /**
   * A count of 1 or less gives the "后面添加-> 1 列" label; a count of 4 gives "4 列".
   */
  public String getName() {
    if (this.columnCount<=1)
    return "后面添加-> 1 列";
    return columnCount + " 列";
  }

  /**
   * When IS.isOnlyRunInPF() is true, the pane comes from this action; otherwise it comes from the
   * designer's current report frame.
   */
  public void update() {
    ActionUtils.checkContainReportEnabled(this);
    ReportPane reportPane = null;
    if (IS.isOnlyRunInPF()) {
      reportPane = super.getReportPane();
    }
    else {
      DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
      JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(
          designerFrame);
      if (reportFrame != null) {
        reportPane = reportFrame.getReportPane();
      }

    }
    // This method itself only ever disables the action: a missing pane, a missing report or a
    // non-group report turns it off. Otherwise the enabled state is not changed here.
    if (null == reportPane) {
      this.setEnabled(false);
      return;
    }
    Report report = reportPane.getReport();
    if ( (null == report) || ! (report instanceof GroupReport)) {
      this.setEnabled(false);
    }
  }
}
