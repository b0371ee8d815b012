/*
 * Full summary report model: the query source plus grid export, the four content areas (title,
 * header, group and calculate), row heights and column widths as IDynamicValueList, report
 * settings and UI attributes; getCellElement reads one cell by row and column.
 */
package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.io.IExportGridAble;
import com.milatec.pf.reportcy.common.ifun.page.IReportSettings;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.content.ICalculateArea;
import com.milatec.pf.reportcy.summary.iface.content.IGroupArea;
import com.milatec.pf.reportcy.summary.iface.content.IHeaderArea;
import com.milatec.pf.reportcy.summary.iface.content.ITitleArea;

/**
 * 描述: Summary 报表处理接口
 */
public interface ISummaryReport extends  IReportQuerySource,IExportGridAble{
	
	 
	public int getLastColumn();

	public int getLastRow();
	
	//列宽
	public IDynamicValueList getColumnWidthList();
	
	/**
	 * Column widths and row heights are separate IDynamicValueList objects, so a change to the
	 * width list leaves the height list as it was.
	 */
	public void setColumnWidthList(IDynamicValueList columnWidthList);
	
	//计算区
	public ICalculateArea getCalculateArea();
	
	public void setCalculateArea(ICalculateArea calculateArea);
	
	//表头区
	public IHeaderArea getHeaderArea();
	
	public void setHeaderArea(IHeaderArea headerArea);
	
	//报表设置
	public IReportSettings getReportSettings();
	
	public void setReportSettings(IReportSettings settings);
	
	//行高
	public IDynamicValueList getRowHeightList();
	
	public void setRowHeightList(IDynamicValueList rowHeightList);
	
	//分组区
	public IGroupArea getGroupArea();
	
	public void setGroupArea(IGroupArea groupArea);
	
	//标题区
	public ITitleArea getTitleArea();
	
	public void setTitleArea(ITitleArea titleArea);
	
	//ui 属性
	public IReportUiAttr getReportUiAttr();
	
	/**
	 * The UI attributes hold the column type of each column and the row count of each area.
	 */
	public void setReportUiAttr(IReportUiAttr reportUiAttr);
	
	
	
	
	/**
	 * 根据 行列信息获取单元格具体信息
	 */
	public ICellElement getCellElement(int row,int column);
	
}
