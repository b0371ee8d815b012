/*
 * Inserts one or more blank columns into a GroupReport before the selected column and then
 * restyles the new column. executeAction adds the columns with addColumnBefore and moves the
 * selection right by the same count, so it stays on the cell it was on before. For a positive
 * count it calls doExcute after each insertion. doExcute acts only on reports whose type is
 * "RSTATIC": it styles the new column's header cells or merges its empty data cells, then copies
 * highlight and style onto its last detail row from a neighbouring cell. update switches the
 * action off when no report pane or no GroupReport is current.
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

import java.util.EventObject;

public class AddTypeColumnBeforeAction extends UndoableAction {

	private static final long serialVersionUID = 130826076083066544L;
	/**
	 * Number of columns to insert; a value of 0 or less still inserts one column but takes the
	 * path that skips doExcute.
	 */
	protected int columnCount;
	
	
	public AddTypeColumnBeforeAction(ReportPane reportPane, int columnCount) {
		super();

		this.columnCount = columnCount;
		setReportPane(reportPane);
		// getName is overridden and reads columnCount, so columnCount must be assigned before this
		// call or the label would be built from 0.
		setName(getName());
	}
    @Override
    public String getName() {
    	// Counts of 1 or less share the single-column label; for example 3 gives "3 列".
    	if (columnCount <= 1)
    	{
    		return "前面添加-> 1 列";
    	}
    	else
    	{
    		return String.valueOf(this.columnCount) + " 列";
    	}
    }

    @Override
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        Report report = reportPane.getReport();
        boolean isOk = false;
        CellSelection cellSelection = reportPane.getCellSelection();
        // Non-positive count: one column is inserted and the selection moves by one, with no
        // restyling; a report that is not a GroupReport is left unchanged and false is returned.
        if(columnCount<=0)
        {
        	if (report instanceof GroupReport) {
        		GroupReport groupReport = (GroupReport) report;
        		groupReport.addColumnBefore(cellSelection.getColumn());
        		cellSelection.setEditColumn(cellSelection.getEditColumn() + 1);
        		cellSelection.setColumn(cellSelection.getColumn() + 1);
        		isOk = true;
        	}
        }
        else
        {
        	// The selection is not moved inside the loop, so every new column is inserted at the
        	// same index and pushes the earlier ones right.
        	for(int i=0;i<columnCount;i++)
        	{
        	  if (report instanceof GroupReport) {
        		GroupReport groupReport = (GroupReport) report;
        		// selectColumn follows the clamp below, and doExcute receives the clamped value.
        		int selectColumn = cellSelection.getColumn();
        		// A negative column, meaning no column is selected, is clamped to 0 so the insert
        		// lands at the first column.
        		if(cellSelection.getColumn()<0)
        		{
        			cellSelection.setColumn(0);
        			cellSelection.setEditColumn(0) ;
        			selectColumn = 0;
        		}
        		groupReport.addColumnBefore(cellSelection.getColumn());
        		doExcute(groupReport, selectColumn);
       			isOk = true;
        	  }
        	} 
           // Shifts the selection past the inserted block, e.g. column 2 with a count of 3 inserts
           // at 2, 3 and 4 and leaves the selection on 5, the original cell.
           if(isOk)
           {
              cellSelection.setEditColumn(cellSelection.getEditColumn() + columnCount);
              cellSelection.setColumn(cellSelection.getColumn() + columnCount);
           } 
        }
        
        return isOk;
    }
    
    
   /**
    * 增加子节点后重新设置父节点的样式
    * @param groupReport
    * @param detailColumn
    */
	public static void doExcute(GroupReport groupReport,int detailColumn){
		// Reports of any other type get the new column with no restyling.
		if(ReportTools.getReportType(groupReport).equalsIgnoreCase("RSTATIC"))
		{
			int beginRow =groupReport.getExistDataBeginRowForHeander();
			int endRow =groupReport.getExistDataEndRowForHeander();
			int headerRowCount = groupReport.getPageHeaderRowCount();
			int headerLastRowIndex = groupReport.getPageHeaderLastRowIndex();
			// First header row, e.g. a last index of 4 and a count of 2 give 3.
			int headerBeginRow=headerLastRowIndex-headerRowCount+1;
			// Either bound being -1 means there is no data range, so only the header rows of the
			// new column are styled, and missing cells are skipped.
			if(beginRow==-1||endRow==-1){
				for(int row=headerBeginRow;row<=headerLastRowIndex;row++){
					CellElement cellElement = groupReport.getCellElement(detailColumn,row);		
					if(cellElement!=null){
						cellElement.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
					}
				}
			}else{
				boolean isMerge=true;//要合并单元格的标识
				boolean getStyle=true;//第一次样式赋值的标识
				int beginMergeRow = -1;//要合并单元格的起始位置
				int rowSpan = 0;//要合并单元格的合并长度
				Style style = null;
				// Consecutive empty cells (null cell, null value or "") form a run; a non-empty
				// cell or the last row closes it. For rows 5 to 8 holding empty, empty, "x",
				// empty: rows 5 and 6 merge when row 7 closes the run, and row 8 becomes a one-row
				// run closed by being the last row.
				for (int i = beginRow; i <= endRow; i++) {
					CellElement cellElement_current = groupReport.getCellElement(detailColumn, i);//得到增加列的每行单元格
					
					/*
					 * 判断要合并的的单元格 的起始位置 和重复的元素个数
					 */
					if(cellElement_current==null||cellElement_current.getValue()==null||(cellElement_current.getValue()!=null && cellElement_current.getValue().equals(""))){
						// A beginMergeRow of -1 means no run is open yet.
						if(beginMergeRow==-1){
							beginMergeRow=i;
						}
						rowSpan++;
					}else{
						isMerge=false;
					}
						
					if(i==endRow)
						isMerge=false;
							
					// The style source is the left neighbour, or the right one when the left cell
					// is missing.
					CellElement cellElement_before = groupReport.getCellElement(detailColumn-1, i);
					if(cellElement_before==null){
						cellElement_before = groupReport.getCellElement(detailColumn+1, i);
					}
				
					
					// The style is read once per stretch, from the neighbour of the first row
					// scanned after the previous close, and reused for the whole run.
					if(getStyle){
						if(cellElement_before!=null)
						{
							try {
								if(cellElement_before.getStyle()!=null)
								{
									// A clone is taken, so the new cell does not get the
									// neighbour's own Style instance.
									style = (Style) cellElement_before.getStyle().clone();
								}
								else
								{
									style = Style.DEFAULT_SUMMARY_HEAD_STYLE;
								}
							} catch (CloneNotSupportedException e1) {
								// On a failed clone, continue skips the rest of this row, so the
								// style is tried again on the next row and this row's close step
								// is not run.
								continue;
							}
							
						}
						else
						{
							style=Style.DEFAULT_SUMMARY_HEAD_STYLE;
						}
						getStyle=false;	//避免重复取样式
					}
				
					if(!isMerge)//合并单元格
					{
						
						// A run of two or more rows is replaced by a new cell one column wide and
						// rowSpan rows tall, starting at the run's first row.
						if(!(beginMergeRow==-1)&&rowSpan>1){
							/*当单元格元素为空时的处理,合并单元格，
							 * 并赋其前面的单元格的样式*/
							CellElement cellElement_new = groupReport.createCellElement(detailColumn, beginMergeRow, 1, rowSpan,"");
							if(style!=null)
							{
								cellElement_new.setStyle(style);
							}
							groupReport.addCellElement(cellElement_new);//重新创建新的合并后的CellElement
						}else if(!(beginMergeRow==-1)&&rowSpan==1){
							//边界情况: 只有一行的合并
							CellElement cellElement_new=groupReport.getCellElement(detailColumn, beginMergeRow);
							if(style!=null && cellElement_new!=null)
							{
								cellElement_new.setStyle(style);
							}
						}
							
						// Resets the run state so the next row starts a new run and reads a fresh
						// style.
						getStyle=true;	
						isMerge=true;
						beginMergeRow=-1;
						rowSpan=0;
					}
				}
			}
			
			/*
			 * 增加列的明细最后一行取其左边(没有时取右边)单元格的高亮及样式
			 */

			int detailRow = groupReport.getDetailRowLastIndex();

			// The last detail row of the new column copies its highlight group and a style clone
			// from its left neighbour, or the right one when the left is missing.
			CellElement detailCell = groupReport.getCellElement(detailColumn,detailRow);

			CellElement detailCell_style = groupReport.getCellElement(detailColumn - 1, detailRow);
			if(detailCell_style==null){
				detailCell_style = groupReport.getCellElement(detailColumn + 1, detailRow);
			}
			
			// Copying happens only when the target cell exists and the neighbour has both a style
			// and a highlight group; any failure is printed and not rethrown.
			if (detailCell != null && detailCell_style != null && detailCell_style.getStyle() != null
					&& detailCell_style.getHighlightGroup() != null) {
				try {
					// 取的左边单元格的高亮及蒙板
					detailCell.setHighlightGroup(detailCell_style.getHighlightGroup());
					// 取的左边当前单元格的样式
					detailCell.setStyle((Style) detailCell_style.getStyle().clone());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);

        ReportPane reportPane = null;
		// In that mode the pane given at construction is used; otherwise the pane comes from the
		// designer's current report frame.
		if (IS.isOnlyRunInPF()){
			reportPane = super.getReportPane();
		}else{
			DesignerFrame designerFrame =  DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
			if (reportFrame != null) {
				reportPane = reportFrame.getReportPane();
			}
		}
		
	    // This method only ever disables the action; it never enables it.
	    if (reportPane == null) {
	        setEnabled(false);
	        return;
	    }

        Report report = reportPane.getReport();
        if (report == null || !(report instanceof GroupReport)) {
            setEnabled(false);
        }
    }

}
