/*
 * After the base column-header handler processes a mouse release, copies every current column
 * width onto the runtime report and then tells an attached IClientReportPrintAble to release its
 * server data. The print object comes from outside through setReportPrintAble, and without it only
 * the width copy happens.
 */
package com.milatec.pf.reportcy.common.gui.listener;

import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.fr.cell.GridColumn;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridColumnMouseHandler;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * GridColumnChangeListenerMouseHandler 内reportPrintAble对象，需要外部输入。
 * 监听报表的宽度改变。 功能： 列宽改变后，调用reportPrintAble的释放服务端数据。
 */

public class GridColumnChangeListenerMouseHandler extends
	GridColumnMouseHandler {
  	protected GridColumn gridColumn;
  	/**
  	 * Optional; when null, mouseReleased skips the release step.
  	 */
  	protected IClientReportPrintAble reportPrintAble;

  	public GridColumnChangeListenerMouseHandler(GridColumn gridcolumn) {
  		super(gridcolumn);
  		this.gridColumn = gridcolumn;
  	}
  	
  	public void setReportPrintAble(IClientReportPrintAble reportPrintAble){
		this.reportPrintAble = reportPrintAble;
	}
	
	public IClientReportPrintAble getReportPrintAble(){
		return this.reportPrintAble;
	}

	public void mouseReleased(MouseEvent mouseevent){
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append(mouseevent);
			Log.logger.debug(txt1.toString());
		}
		// The base handler runs first, so its own processing finishes before the width list is
		// read. Processing then stops for a missing or disabled column, a missing or non-editable
		// report, a right click, or a missing width list.
		super.mouseReleased(mouseevent);

		if (gridColumn == null){
			return;
		}
		
		if (!gridColumn.isEnabled()){
			return;
		}

		ReportPane reportpane = gridColumn.getReportPane();
		Report report = reportpane.getReport();
		if (report == null){
			return;
		}
		
		if (!reportpane.getReport().getReportGUIAttr().isEditable()){
			return;
		}
		
		if (SwingUtilities.isRightMouseButton(mouseevent)){
			return;
		}
		
		DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
		if (columnWidthList == null){
			return;
		}
		SimpleDetialRuntimeBean sdrb = null;
		sdrb = ReportParameterTools.getSimpleDetialRuntimeBean(report);
		
		Report runTimeReport = null;
		// With no runtime bean, widths are only read, and the print object is still released.
		if (sdrb != null) {
			runTimeReport = sdrb.getRuntime_base_Report();
		}

		// 取当前的最后一列的索引值
		int columnLastIndex = columnWidthList.getLastIndex();
		double columnWidthArray[] = new double[columnLastIndex + 1];
		// An exception while reading or setting a width is logged, and it also skips the release
		// call for this mouse release.
		try {
			// 循环取出所有的列的宽度值，
			for (int i = 0; i <= columnLastIndex; i++) {
				// Indices run from 0 to lastIndex inclusive, so a lastIndex of 4 copies five
				// widths.
				double columnWidth = columnWidthList.get(i);
				if(runTimeReport!=null){
					runTimeReport.setColumnWidth(i, columnWidth);
				}
				columnWidthArray[i] = columnWidth;
			}
			// 释放reportPrintAble 的服务端数据。
			if(this.reportPrintAble != null){
				reportPrintAble.releaseServerData();
			}
		} catch (Exception e) {
			Log.logger.error("", e);
		}
		
	}
}
