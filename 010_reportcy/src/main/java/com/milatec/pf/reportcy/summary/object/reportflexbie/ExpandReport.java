/*
 * Rebuilds a report header around an expandable column band. Each header cell outside the band is
 * re-added to the GroupReport, and cells right of the band move right by the band's width. A cell
 * covering the band is returned without being added.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.util.ReportConver;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandReport implements IExpandReport {
	/**
	 * 合并未采用动态列的cell
	 * @param gr
	 * @param cellSt
	 * @param cellEnd
	 * @return CellElement
	 */
	public  CellElement MergerUnExpandAreaCell(GroupReport gr,ICellElement cellSt,ICellElement cellEnd) throws Exception{
  	 CellElement cell = null;
  	 int col_st = cellSt.getColumn();
  	 // cellSt at column 2 and cellEnd at column 4 with span 2 give col_end 6 and colSpan 4.
  	 int col_end = cellEnd.getColumn()+cellEnd.getColumnSpan();
  	 int colSpan = col_end - col_st;
  	 ISummaryReport summaryReport = ReportConver.converToSummary(gr);
  	 ICellElement[] headArray = summaryReport.getHeaderArea().getCellElementArray();
  	 int headLastRow = summaryReport.getLastRow()-1;
  	 gr.addRowAfter(headLastRow);//新增一行
  	 List unExpandlist = new ArrayList();
  	 for(int i=0; i<headArray.length; i++){
  	 	ICellElement headcell = headArray[i];
  	 	if(headcell.getColumn() < col_st || headcell.getColumn() >= col_end){
  	 		unExpandlist.add(headcell);
  	 	}
  	 }
  	 ICellElement adGroupelment =null;
  	 int row =0, span=0;
  	 if(unExpandlist.size()>0){
  	 	adGroupelment=(ICellElement)unExpandlist.get(0);
  	 	row = adGroupelment.getRow();
  	 	span = adGroupelment.getRow()+adGroupelment.getRowSpan();
  	 }
  	 Map compareMap = new HashMap();
  	 for(int g=0; g<unExpandlist.size(); g++){
  	 	ICellElement groupelment = (ICellElement)unExpandlist.get(g);
  	 	int	columSite =0;
  	 	if(groupelment.getColumn() < col_st){
  	 		columSite = groupelment.getColumn();
  	 	}else{
  	 		columSite = groupelment.getColumn()+colSpan;
  	 	}

  	  // row carries over from one cell to the next. A cell on a different row goes to span, the
  	  // row just below the first unexpanded cell, when its target column already holds a placed
  	  // cell. Otherwise it keeps its own row.
  	  if(row!=groupelment.getRow()){
            	 if(compareMap.containsKey(String.valueOf(columSite))){
   	  	 			      	   row = span;
   	  	 			      }else{
   	  	 			      	   row = groupelment.getRow();
   	  	 			      }
            }
  	 	  compareMap.put(String.valueOf(columSite), String.valueOf(row));
        CellElement unExpandCell = new CellElement(columSite, row,groupelment.getColumnSpan(),groupelment.getRowSpan(),groupelment.getValue());
        unExpandCell.setStyle(groupelment.getStyle());
        gr.addCellElement(unExpandCell);
  	 }
  	 // The band cell sits on headLastRow, spans colSpan columns and one row, and has no value.
  	 cell = new CellElement(col_st,headLastRow,colSpan,1,null);
  	 return cell;
	}
}
