/*
 * After the base column-header handler processes a mouse release, copies every column width onto
 * the runtime report and stores the width array in the local cache kept for the report's ID and
 * type. The guards are the same as in the server-release handler: a missing or disabled column, a
 * missing or non-editable report, a right click or a missing width list ends processing. When the
 * runtime report is a GroupReport flagged for ftable, the cache manager is set to that mode and
 * given the ftable ID before load and save are called.
 */
package com.milatec.pf.reportcy.common.gui.listener;

import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCatchManager_MoreFile;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.fr.cell.GridColumn;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridColumnMouseHandler;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * 监听报表的宽度改变。 功能：把改变后的列宽保存到本地缓存。
 */


public class GridColumnListenerLocalCatchMouseHandler extends GridColumnMouseHandler{
	protected GridColumn gridColumn;

	public GridColumnListenerLocalCatchMouseHandler(GridColumn gridcolumn){
		super(gridcolumn);
		this.gridColumn = gridcolumn;
	}

	public void mouseReleased(MouseEvent mouseevent){
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append(mouseevent);
			Log.logger.debug(txt1.toString());
		}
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
		if (sdrb != null) {
			runTimeReport = sdrb.getRuntime_base_Report();
		}
		// 取当前的最后一列的索引值
		int columnLastIndex = columnWidthList.getLastIndex();
		// The array has lastIndex + 1 slots, one for each index from 0 to lastIndex. If the loop
		// fails partway, the exception is only logged, and the remaining slots stay 0.0 and are
		// still saved.
		double columnWidthArray[] = new double[columnLastIndex + 1];
		try {
			// 循环取出所有的列的宽度值，
			for (int i = 0; i <= columnLastIndex; i++) {
				double columnWidth = columnWidthList.get(i);
				if(runTimeReport!=null){
					runTimeReport.setColumnWidth(i, columnWidth);
				}
				columnWidthArray[i] = columnWidth;
			}
		} catch (Exception e) {
			Log.logger.error("",e);
		}
		
		IReportBasicAttr reportBasicAttr = ReportTools.getReportBasicAttr(report);
		// Without basic attributes nothing is written to the cache, although the runtime report
		// has already received the new widths.
		if(reportBasicAttr != null){
			// 根据报表ID和类型取得本地缓存管理器
			ILocalCatchManagerInterface lm = LocalCacheUtil.getLocalCatch(reportBasicAttr.getReportID(),reportBasicAttr.getReportType());
						
			// instanceof is false for a null runtime report, so a missing runtime bean skips the
			// ftable setup.
			if(runTimeReport instanceof GroupReport){
				if(((GroupReport)runTimeReport).isRerportCoreForFtable()){
					// 多表引擎：设置ftable标识
					((LocalCatchManager_MoreFile)lm).setRerportCoreForFtable(true);
					((LocalCatchManager_MoreFile)lm).setFtableId(((GroupReport)runTimeReport).getFtableId());
				}
			}
			// The cached bean is loaded first, so only its column widths are set before it is
			// saved back through the same manager.
			LocalCatchBean localCatchbean = lm.load();
			localCatchbean.setReportColumnWidth(columnWidthArray);
			lm.save(localCatchbean);
		}
	}
}
