/*
 * Validates the report held by a ReportPane by reading its report-type string and handing off to a
 * matching checker. FIX_PRINT and GROUP_REPORT_BOTH go to DefaultCheckGroupReportType, and
 * SIMPLE_DETAIL_QUERY goes to CheckSimpleDetail. Several listed types, and any unlisted type,
 * return without checks. When the clear flag is set, checkValid first restores each cell's
 * background from the value saved under the BACKGROUND key. The flag defaults to false and must be
 * set through its setter before checkValid is called.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.ifun.ICheck;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.Iterator;

/**
 * 检查设计存档的合法性.
 *
 */
public class DesignCheck implements ICheck {

	/**
	 * 背景色的存贮属性.
	 */
	public static final String BACKGROUND = "BG";

	/**
	 * 要检查的报表面板.
	 */
	private ReportPane reportPane;

	/**
	 * 检查前是否清除错误标记的颜色.
	 */
	private boolean isClearErrorColor =false;
	
	/**
	 * 清除单元格上的错误标记颜色，恢复保存的原背景.
	 */
	public void clearCellColor() {
		Report report = reportPane.getReport();
		for (Iterator iter = report.cellIterator(); iter.hasNext();) { // 对所有的单元格子的属性进行修改
			CellElement cellElement = (CellElement) iter.next();
			// Only a non-null Background saved under BACKGROUND is restored; cells without one are
			// left unchanged.
			Object obj = ReportAreaTools.getObjectValue(cellElement, BACKGROUND);
			if(obj !=null && obj instanceof Background){
				Background beforBackGround = (Background)obj;// 保存的原背景
				// The saved background is applied and then removed, so a repeated call finds
				// nothing left to restore.
				Style style = cellElement.getStyle().deriveBackground(beforBackGround);
				cellElement.setStyle(style);
				ReportAreaTools.setObjectValue(cellElement, BACKGROUND,null);
			}
		} // for all cell
	}

	/**
	 * 构造函数.
	 *
	 * @param reportPane 原来的reportPane对象
	 */
	public DesignCheck(ReportPane reportPane) {
		this.reportPane = reportPane;
		// Failing here guarantees that the later methods can read reportPane without a null test.
		if (this.reportPane == null) {
			throw new NullPointerException("reportPane\u5bf9\u8c61\u4e0d\u5141\u8bb8\u4e3anull.");
		}
	}

	public static void main(String[] args) {
	}

	public void checkValid() throws ReportCheckValidException {
		// Clearing happens before the type dispatch, so it also applies to types that skip
		// validation.
		if(isClearErrorColor()){
			clearCellColor();
		}
		Report report = reportPane.getReport();
		// Types are matched case-insensitively; a type not listed below reaches the end with no
		// check and no exception.
		String reportType = ReportTools.getReportType(report);
		if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
			return;
		}
		if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
			checkValid_FixPring();
			return;
		}
		if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) {
			checkValid_SimpleDetail();
			return;
		}
		if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)) {
			return;
		}
		if ("MUILT_SHEET".equalsIgnoreCase(reportType)) {
			return;
		}
		if ("EMPTY_REPORT".equalsIgnoreCase(reportType)) {
			return;
		}

		if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
			checkValid_groupReport();
			return;
		}

	}

	private void checkValid_groupReport() throws ReportCheckValidException {
		Report report = reportPane.getReport();
		// A report that is not a GroupReport passes without any check.
		if (report instanceof GroupReport) {// 如果有报表，则对报表进行检查
			ICheck check = new DefaultCheckGroupReportType((GroupReport) report);
			check.checkValid();
		} // ~if
	}

	/**
	 * 检查打印报表
	 *
	 * @throws ReportCheckValidException
	 */
	public void checkValid_FixPring() throws ReportCheckValidException {
		Report report = reportPane.getReport();
		if (report instanceof GroupReport) {// 如果有报表，则对报表进行检查
			ICheck check = new DefaultCheckGroupReportType((GroupReport) report);
			check.checkValid();
		} // ~if
	}

	/**
	 * 检查 简单明细表
	 *
	 * @throws ReportCheckValidException
	 */
	public void checkValid_SimpleDetail() throws ReportCheckValidException {
		Report report = reportPane.getReport();
		if (report instanceof GroupReport) {// 如果有报表，则对报表进行检查
			// Simple detail reports use CheckSimpleDetail instead of DefaultCheckGroupReportType.
			CheckSimpleDetail check = new CheckSimpleDetail((GroupReport) report);
			check.checkValid();
		} // ~if
	}

	public boolean isClearErrorColor() {
		return isClearErrorColor;
	}

	/**
	 * Takes effect only on checkValid calls made after it is set.
	 */
	public void setClearErrorColor(boolean isClearErrorColor) {
		this.isClearErrorColor = isClearErrorColor;
	}

}
