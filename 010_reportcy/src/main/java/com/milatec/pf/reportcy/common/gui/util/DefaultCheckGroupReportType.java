/*
 * Checks a group report's logic rules on top of the base group-report checks. The constructor
 * keeps the report and builds a formula lookup from it. checkValid runs the base validation and
 * then tests each enumerate-type bean against the report's parameters. The header and page-header
 * overrides run their base checks and then fetch the FZColumnNote cells of row types 0 and 1.
 * checkHeight adds up the heights of the row type at index 3 and compares the sum with the
 * printable page height. It may also switch detail hiding on.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.editor.FormulaCellEditor;
import com.milatec.pf.reportcy.common.ifun.IGroupColumnRowType;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.milatec.pf.reportcy.object.EnumerateTypeBean;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.object.grouprowtype.GroupReportRowTypeBean;
import com.milatec.pf.reportcy.report.ui.enumerate.CheckReferenceParameter;
import com.fr.cell.CellSelection;
import com.fr.report.GroupReport;
import com.fr.report.PaperSize;
import com.fr.report.ReportSettings;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 检查分组报表的合法性.
 * 
 * <p>
 * 检查报表的逻辑规则.
 * </p>
 */
class DefaultCheckGroupReportType extends AbstraceCheckGroupReport {

	/**
	 * Report examined by every check; it is set once, in the constructor.
	 */
	protected GroupReport groupReport = null;

	/**
	 * Formula lookup filled during construction by getAllFormula.
	 */
	protected MapList reportFormula;

	/**
	 * 构造函数.
	 * 
	 * @param groupReport
	 *            要检查的分组报表对象
	 */
	public DefaultCheckGroupReportType(GroupReport groupReport) {
		this.groupReport = groupReport;
		// getAllFormula is overridable and runs inside the constructor, so an override executes
		// before any subclass field initialisers.
		this.reportFormula = getAllFormula(groupReport);
	}

	/**
	 * 获得报表中的所有公式.
	 */
	protected MapList getAllFormula(GroupReport groupReport) {
		return FormulaCellEditor.getColumnNameClassList(groupReport);
	}

	public void checkGroupReportHeader() throws ReportCheckValidException {
		// Base header checks run first; if they throw, the cell lookup below never happens.
		super.checkGroupReportHeader();

		int rowIndex = 0;
		CellSelection filterCellSelection = null;

		List listAllCell = new LinkedList();

		// Fetches the FZColumnNote cells of row type 0 with no selection filter.
		List cellList = CreateGroupReport.getCellListArrayByGroupRowType(
				groupReport, rowIndex, FZColumnNote.class,
				filterCellSelection);
		listAllCell.addAll(cellList);

		boolean isGetSysCode = false;// 是否取得系统编码
	}

	public void checkPageHeader() throws ReportCheckValidException {
		super.checkPageHeader();

		int rowIndex = 1;
		CellSelection filterCellSelection = null;

		List listAllCell = new LinkedList();

		// Same lookup as the header check, but for row type 1.
		List cellList = CreateGroupReport.getCellListArrayByGroupRowType(
				groupReport, rowIndex, FZColumnNote.class,
				filterCellSelection);
		listAllCell.addAll(cellList);
	}

	/**
	 * 合法性验证.
	 * 
	 * @exception ReportCheckValidException
	 *                发现不合法.
	 */
	public void checkValid() throws ReportCheckValidException {
		super.checkValid();
		// The enumerate check runs only when the base validation has passed without throwing.
		checkEnumerateAttribute();
	}

	public void checkEnumerateAttribute() throws ReportCheckValidException {
		EnumerateTypeRuntimeBean e = ReportTools.getEnumerateTypeRuntimeBean(groupReport);
		// With no runtime bean or no type map there is nothing to compare, so the method returns
		// without error.
		if (e == null) {
			return;
		}
		Map map = e.getEnumerateTypeMap();
		if (map == null) {
			return;
		}
		List parameterList = ReportParameterTools.getReportParameterList(groupReport);

		// Values that are not EnumerateTypeBean are skipped; the first bean that
		// CheckReferenceParameter rejects throws and stops the loop.
		for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
			Object tmpObject = map.get(iter.next());
			if (tmpObject instanceof EnumerateTypeBean) {
				EnumerateTypeBean et = (EnumerateTypeBean) tmpObject;
				CheckReferenceParameter.checkEnumerateAttribute(parameterList, et);
			}
		}
	}

	protected void checkHeight() throws ReportCheckValidException {
		ReportSettings rss = groupReport.getReportSettings();
		PaperSize paperSize = rss.getPaperSize(); // 纸张的宽与高
		double paperWidth = paperSize.getWidth();
		double paperHeight = paperSize.getHeight();
		// When orientation is 1 and the stored width is smaller than the height, the two are
		// swapped so width is the larger, e.g. 210 by 297 becomes 297 by 210.
		if (rss.getOrientation() == 1) {
			// 纸张横向放置
			if (paperSize.getWidth() < paperSize.getHeight()) {
				paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
				paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
			}
		}
		// 像素精度纸张的实际宽与高
		double paperPaintWidth = (paperWidth - rss.getMargin().getLeft() - rss.getMargin().getRight())
				* rss.getResolution();

		// Subtracts the top and bottom margins and the header and footer heights, then scales by
		// resolution, e.g. height 11, margins 1 each, header and footer 0.5 each gives 8 times the
		// resolution.
		double paperPaintHeight = (paperHeight - rss.getMargin().getTop() - rss.getMargin().getBottom()
				- rss.getHeaderHeight() - rss.getFooterHeight())
				* rss.getResolution();

		GroupReportRowTypeBean grt = CreateGroupReport.getGroupRowIndex(groupReport);
		// The row type at index 3 supplies the rows whose heights are summed.
		IGroupColumnRowType detail = grt.get(3);
		int rowIndex[] = detail.getRowIndexArray();
		double detailHeight = 0;
		// A null row array leaves the total at 0, which later turns detail hiding on.
		if (rowIndex != null) {
			for (int index = 0; index < rowIndex.length; index++) {
				detailHeight += groupReport.getRowHeight(rowIndex[index]);
			}
		}
		// A total equal to the printable height also fails.
		if (detailHeight >= paperPaintHeight) {
			throw new ReportCheckValidException("\u4e3b\u4f53\u4e2d\u5404\u884c\u7684\u603b\u9ad8\u5ea6,\u5927\u4e8e\u7eb8\u5f20\u7684\u9ad8\u5ea6,\u8bf7\u91cd\u65b0\u8bbe\u7f6e\u7eb8\u5f20.");
		}
		// Zero detail height hides the detail section instead of raising an error.
		if (detailHeight <= 0) {
			groupReport.getGroupReportAttr().setHideDetail(true);
		}
	}
}
