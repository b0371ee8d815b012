/*
 * Lays out a report's query-condition results inside its query-results display area.
 * addQueryResultAreaInGroupReport first calls getQueryResultSettingBean, which reads the cached
 * display settings and deletes rows added by an earlier run. It then calls moveReportRow, which
 * may move rows between the page header and the report header depending on displayType. It then
 * groups the parameters into text rows, writes each row into a merged full-width cell, and records
 * the row counts on the SimpleDetialRuntimeBean. moveReportRow must run before
 * setQueryDisplayRowCount, because it sets addRowForOtherPage, which that method reads. The static
 * width fields are recomputed from the current font on every layout call and read by
 * computeAdaptiveEachLineNumber.
 */
package com.milatec.pf.reportcy.common.gui.queryresult;

import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.note.IFZNote;
import com.milatec.pf.reportcy.object.LocalCatchQueryResultBean;
import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.report.op.QueryResultsDisplayOP;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.GraphHelper;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自适应
 * 计算并填充报表中查询条件结果的显示区域
 * 
 */
public class QueryConditionResultDisplayOP {

	/**
	 * Taken from the column 0 cell of the first query area row, or a style clone from ReportTools
	 * when that cell has no style; every row written by the layout gets this style.
	 */
	private Style userStyle; // 当前报表的单元格样式

	/**
	 * Font of userStyle that all widths are measured with; when it is null the layout stops after
	 * showing a message.
	 */
	private Font userFont; // 当前报表的单元格样式中的字体

	/**
	 * Flag stored in a cell's note to mark rows appended by this class, so removeQueryAddRowBefore
	 * can find and delete them before the next layout.
	 */
	private static String QUERY_ADD_ROW_KEY = "QueryAddRowKey"; // 为了设置存放增加行的CellElement

	/**
	 * Value put into any displayed parameter whose value is null.
	 */
	private static String TOTAL = "全部"; // 添加默认显示全部

	/**
	 * Gap of one interval unit, set to three space widths; static, so it is shared by all
	 * instances and overwritten by each layout call.
	 */
	public static double intervalWidth;

	/**
	 * Assumed width of one condition, fifteen CJK character widths, used by
	 * computeAdaptiveEachLineNumber.
	 */
	public static double conditionDefaultWidth;

	/**
	 * Width of a single space in userFont.
	 */
	public static double englishLetterWidth;

	/**
	 * Width of one CJK character in userFont; computeAdaptiveEachLineNumber also subtracts it from
	 * the row width as a margin.
	 */
	public static double chineseLetterWidth;

	// 移动表头/页眉行后非首页增加的行数(正数表示增加行,负数表示减少行)
	private int addRowForOtherPage = 0;

	public QueryConditionResultDisplayOP() {
		super();
	}

	/**
	 * 该方法进行实际的增加查询结果显示区域操作
	 * 
	 * @param sourceReport
	 *            真实需要重构的GroupReport
	 * @param parameterList
	 *            查询结果中的所有条件
	 */
	public void addQueryResultAreaInGroupReport(GroupReport sourceReport, List parameterList) {
		// A null result means there is nothing to lay out: no parameters to display, no cached
		// settings, or no query area (in that last case rows were already moved and zero counts
		// recorded).
		QueryResultSettingBean displaySettingBean = getQueryResultSettingBean(sourceReport,
				parameterList);
		if (displaySettingBean == null)
			return;

		List toDisplayParam = QueryResultsDisplayOP.getToDisplayParameterList(parameterList);
		int displayType = displaySettingBean.getDisplayType();

		// The area size is taken before moving rows, because the hidden case must report those
		// original rows as removed.
		int[] queryResultsAreaRowIndex = ReportAreaTools.getQueryResultsAreaRowIndex(sourceReport);
		int oldQueryResultsAreaRowIndexSize = queryResultsAreaRowIndex.length;
		moveReportRow(sourceReport, queryResultsAreaRowIndex, displayType);

		// 重新获得新的显示区域
		queryResultsAreaRowIndex = ReportAreaTools.getQueryResultsAreaRowIndex(sourceReport);
		if (queryResultsAreaRowIndex.length < 1)
			return;
		SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(sourceReport);

		// Hidden case: the first-page count becomes minus the old area size. For example, an area
		// of 2 rows that is still 2 rows gives a first-page count of -2 and a total of 2 - 2 = 0.
		if (displayType == 0) {// 该状态为不显示,设置查询结果行数后直接返回
			setQueryDisplayRowCount(sourceReport, queryResultsAreaRowIndex, sdrb,
					-oldQueryResultsAreaRowIndexSize);
			return;
		}

		int eachLineNumber = displaySettingBean.getEachLineNumber();// 每行条件个数(最大个数)
		int interval = displaySettingBean.getIntervalColumnNumber();// 列间隔(最小间隔)
		// 如果eachLineNumber为0或者interval为0,都进行默认填充
		if (eachLineNumber <= 0)
			eachLineNumber = 3;
		if (interval <= 0)
			interval = 2;
		int startRow = queryResultsAreaRowIndex[0];
		int columnCount = sourceReport.getLastColumn();
		// Adds the widths of columns 0 through getLastColumn inclusive, which is the span of every
		// merged row cell written by createOneRow.
		double rowWidth = 0;
		for (int i = 0; i <= columnCount; i++) {
			rowWidth += sourceReport.getColumnWidth(i);
		}
		// 显示宽度异常
		if (rowWidth < 0)
			return;
		CellElement firstAreaCell = sourceReport.getCellElement(0, queryResultsAreaRowIndex[0]);
		userStyle = firstAreaCell == null ? null : firstAreaCell.getStyle();
		if (userStyle == null) {
			userStyle = ReportTools.getSytleClone();
		}
		userFont = userStyle.getFRFont();
		if (userFont == null) {
			String message = "没有设定字体";
			MessageBox.showMessageDialog(message);
			return;
		}

		// 计算自适应变量
		englishLetterWidth = GraphHelper.stringWidth(" ", userFont);
		chineseLetterWidth = GraphHelper.stringWidth("我", userFont);
		intervalWidth = 3 * englishLetterWidth;
		conditionDefaultWidth = 15 * chineseLetterWidth;

		// Lowers the configured count until that many default-width conditions plus their gaps fit
		// in rowWidth.
		eachLineNumber = computeAdaptiveEachLineNumber(rowWidth, eachLineNumber, interval);

		int parameterSize = toDisplayParam.size();
		// Each parameter becomes a QSItemBean. The current row closes when the next parameter must
		// sit alone, when the current one must sit alone, or when the row has reached
		// eachLineNumber items, and the last parameter always closes a row. Example with A,B,C,D
		// where only B is alone and the limit is 3: the rows are [A], [B], [C,D].
		List rowList = new ArrayList();
		List itemList = new ArrayList();
		// 首先生成每一行对象
		for (int i = 0; i < parameterSize; i++) {
			IParameter paramBean = (IParameter) toDisplayParam.get(i);
			// 初始值添加为全部
			if (paramBean.getValue() == null)
				paramBean.setValue(TOTAL);
			QSItemBean conditionBean = new QSItemBean(paramBean, userFont);
			if (i + 1 < parameterSize) {
				itemList.add(conditionBean);
				IParameter nextBean = (IParameter) toDisplayParam.get(i + 1);
				// 判断下一个条件是否单行显示
				if (nextBean.isDisplayInOneRow()) {
					QSRowBean rowBean = new QSRowBean(interval, eachLineNumber, rowWidth, userFont);
					rowBean.setItemList(itemList);
					itemList = new ArrayList();
					rowList.add(rowBean);
				} else if (paramBean.isDisplayInOneRow()) {// 判断当前条件是否单行显示
					QSRowBean rowBean = new QSRowBean(interval, eachLineNumber, rowWidth, userFont);
					rowBean.setItemList(itemList);
					itemList = new ArrayList();
					rowList.add(rowBean);
				} else if (itemList.size() >= eachLineNumber) {
					QSRowBean rowBean = new QSRowBean(interval, eachLineNumber, rowWidth, userFont);
					rowBean.setItemList(itemList);
					itemList = new ArrayList();
					rowList.add(rowBean);
				}
			} else {
				itemList.add(conditionBean);
				QSRowBean rowBean = new QSRowBean(interval, eachLineNumber, rowWidth, userFont);
				rowBean.setItemList(itemList);
				rowList.add(rowBean);
			}

		}

		// 最后进行单元格的实际填充
		int rowListSize = rowList.size();
		if (rowListSize < 1)
			return;
		int indexOfQueryDefinationArea = 0;
		int nextRowIndex = startRow;
		// The first text row always goes into the first row of the area.
		QSRowBean rowBean = (QSRowBean) rowList.get(0);
		String value = rowBean.toString();
		int rowIndex = queryResultsAreaRowIndex[0];
		this.createOneRow(sourceReport, rowIndex, userStyle, value, false);
		indexOfQueryDefinationArea++;
		// Rows that do not fit in the area are inserted after the area's last row.
		nextRowIndex = queryResultsAreaRowIndex[queryResultsAreaRowIndex.length - 1];
		int queryDefinationAreaLength = queryResultsAreaRowIndex.length;
		// Text rows fill the remaining area rows in order; once the area is used up, each extra
		// row is inserted below the previous one and marked as added. Example: a 2-row area with 4
		// text rows writes rows 1-2 into the area and inserts rows 3-4 at last+1 and last+2. Spare
		// area rows are left as they are.
		for (int i = 1; i < rowListSize; i++) {
			rowBean = (QSRowBean) rowList.get(i);
			if ((indexOfQueryDefinationArea) >= 0
					&& (indexOfQueryDefinationArea) < queryDefinationAreaLength) {
				String value1 = rowBean.toString();
				int rowIndex1 = queryResultsAreaRowIndex[indexOfQueryDefinationArea];
				this.createOneRow(sourceReport, rowIndex1, userStyle, value1, false);
				indexOfQueryDefinationArea++;
			} else {
				sourceReport.addRowAfter(nextRowIndex);
				nextRowIndex++;
				String value1 = rowBean.toString();
				this.createOneRow(sourceReport, nextRowIndex, userStyle, value1, true);
			}
		}
		// 设置查询结果的信息
		setQueryDisplayRowCount(sourceReport, queryResultsAreaRowIndex, sdrb, rowListSize
				- queryResultsAreaRowIndex.length);
	}

	/**
	 * 获取QueryResultSettingBean
	 * 
	 * @param sourceReport
	 * @param parameterList
	 * @return
	 */
	private QueryResultSettingBean getQueryResultSettingBean(GroupReport sourceReport,
			List parameterList) {
		if (sourceReport == null || parameterList == null)
			return null;
		List toDisplayParam = QueryResultsDisplayOP.getToDisplayParameterList(parameterList);
		if (toDisplayParam == null || toDisplayParam.isEmpty())
			return null;
		// The settings come through the chain ReportParameterBean, SimpleDetialRuntimeBean,
		// LocalCatchQueryResultBean; a null at any step returns null.
		ReportParameterBean rpb = ReportTools.getReportParameterBean(sourceReport);
		QueryResultSettingBean displaySettingBean = null;
		if (rpb != null) {
			SimpleDetialRuntimeBean simpleBean = rpb.getSimpleDetialRuntimeBean();
			if (simpleBean != null) {
				LocalCatchQueryResultBean cacheBean = simpleBean.getLocalCatchQueryResultBean();
				if (cacheBean != null)
					displaySettingBean = cacheBean.getDisQueryResultSettingBean();
			}
		}
		if (displaySettingBean == null)
			return null;

		int displayType = displaySettingBean.getDisplayType();
		SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(sourceReport);
		int[] queryResultsAreaRowIndex = ReportAreaTools.getQueryResultsAreaRowIndex(sourceReport);
		// 如果没有定义查询区域则移动到页眉或表头下
		if (isIntArrayEmpty(queryResultsAreaRowIndex)) {
			StringBuffer txt = null;
			if (Log.isDebugEnabled()) {
				txt = new StringBuffer();
				txt.append("请定义查询结果显示区域.");
				Log.logger.debug(txt.toString());
			}
			moveReportRow(sourceReport, null, displayType);
			setQueryDisplayRowCount(sourceReport, null, sdrb, 0);
			return null;
		}
		// 删除以前增加的行
		removeQueryAddRowBefore(sourceReport);
		return displaySettingBean;
	}

	/**
	 * 该方法是为了解决界面里面可以看到查询条件,但模板隐藏后查询条件错行显示问题。
	 * 
	 * @param sourceReport
	 * @param parameterList
	 */
	public void addQueryResultAreaInGroupReportForHideFile(GroupReport sourceReport,
			List parameterList) {
		// Goes through the same preparation and row moves as addQueryResultAreaInGroupReport, but
		// writes empty text. It then re-creates as many marked blank rows as the first-page added
		// count already stored on the SimpleDetialRuntimeBean, and a count of zero or less adds
		// none.
		QueryResultSettingBean displaySettingBean = getQueryResultSettingBean(sourceReport,
				parameterList);
		if (displaySettingBean == null)
			return;
		int displayType = displaySettingBean.getDisplayType();
		int[] queryResultsAreaRowIndex = ReportAreaTools.getQueryResultsAreaRowIndex(sourceReport);
		moveReportRow(sourceReport, queryResultsAreaRowIndex, displayType);
		// 重新获得新的显示区域
		queryResultsAreaRowIndex = ReportAreaTools.getQueryResultsAreaRowIndex(sourceReport);
		// userStyle holds whatever an earlier call on this instance left; when it is null,
		// createOneRow keeps the cell's existing style.
		this.createOneRow(sourceReport, queryResultsAreaRowIndex[0], userStyle, "", false);
		SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(sourceReport);
		int addRow = sdrb.getQueryResultsDisplayAddedRowCountForFirstPage();
		int nextRowIndex = queryResultsAreaRowIndex[queryResultsAreaRowIndex.length - 1];
		for (int i = 0; i < addRow; i++) {
			sourceReport.addRowAfter(nextRowIndex);
			nextRowIndex++;
			this.createOneRow(sourceReport, nextRowIndex, userStyle, "", true);
		}
	}

	/**
	 * 删除以前增加的行
	 * 
	 * @param report
	 */
	private void removeQueryAddRowBefore(GroupReport report) {
		int[] queryResultsAreaRowIndex = ReportAreaTools.getQueryResultsAreaRowIndex(report);
		if (isIntArrayEmpty(queryResultsAreaRowIndex))
			return;
		int size = report.getRowCount();
		List rowList = new ArrayList();
		// Scans column 0 from the first area row down to getRowCount inclusive, looking for cells
		// carrying the added-row flag.
		for (int row = queryResultsAreaRowIndex[0]; row <= size; row++) {
			CellElement cell = report.getCellElement(0, row);
			if (isQueryAddedCellElement(cell)) {
				rowList.add(new Integer(row));
			}
		}
		int size2 = rowList.size();
		if (size2 > 0) {
			int listSize = size2;
			// Deletes from the highest index down so earlier deletions don't shift rows still to
			// delete. With rows 5 and 6 marked, removing 5 first would move 6 to 5, and the wrong
			// row would then be removed.
			for (int i = listSize - 1; i >= 0; i--) {
				int deleteRowIndex = ((Integer) rowList.get(i)).intValue();
				report.removeRow(deleteRowIndex);
			}
		}
	}

	/**
	 * 处理CellElement时是否是为了查询条件结果显示而增加的行
	 * 
	 * @param cell
	 * @return
	 */
	private boolean isQueryAddedCellElement(CellElement cell) {
		if (cell == null)
			return false;
		// Reads the flag from the cell's note, defaulting to false.
		IFZNote note = ReportAreaTools.getFzNote(cell, false);
		return ReportAreaTools.getBoolean(note, QUERY_ADD_ROW_KEY, false);
	}

	/**
	 * 设置CellElement中存放的是为了查询条件结果而增加的行
	 * 
	 * @param cell
	 */
	private void setQueryAddedCellElement(CellElement cell) {
		if (cell == null)
			return;
		// Sets the added-row flag to true in the cell's note.
		IFZNote note = ReportAreaTools.getFzNote(cell, true);
		ReportAreaTools.setObjcetValue(note, QUERY_ADD_ROW_KEY, Boolean.TRUE);

	}

	/**
	 * 将查询结果显示的行数设为最新,即确定需要增加了多少行
	 * 
	 * @param sourceReport
	 * @param queryArea
	 * @param sdrb
	 * @param rowAddCount
	 */
	private void setQueryDisplayRowCount(GroupReport sourceReport, int[] queryArea,
			SimpleDetialRuntimeBean sdrb, int rowAddCount) {
		// Uses 1 as the page-header area kind, the same constant as moveReportRow.
		int pageHeader = 1;
		int[] pageRowIndex = CreateGroupReport.getRowIndexs(pageHeader, sourceReport);
		// 查询结果是否在页眉里面
		boolean isQueryAreaInPageArea = false;
		// The area counts as inside the page header only when its first and last rows lie within
		// the page header's range; a null area never does.
		if (queryArea != null && arrayContainArray(pageRowIndex, queryArea)) {
			isQueryAreaInPageArea = true;
		}
		sdrb.setQueryResultsDisplayAddedRowCountForFirstPage(rowAddCount);
		// 确定非首页增加的行数
		int addRowForOtherPageCount = addRowForOtherPage;
		if (isQueryAreaInPageArea) {
			addRowForOtherPageCount += rowAddCount;
		}
		sdrb.setQueryResultsDisplayAddedRowCountForOtherPage(addRowForOtherPageCount);
		// 最后确定查询条件显示的总行数
		int totalCount = rowAddCount;
		if (queryArea != null) {
			totalCount += queryArea.length;
		}
		sdrb.setQueryResultsDisplayRowCount(totalCount);
	}

	/**
	 * 移动报表的表头
	 * 
	 * @param report
	 * @param queryArea
	 * @param displayType
	 */
	public void moveReportRow(GroupReport report, int[] queryArea, int displayType) {
		// With displayType 1, page-header rows from the first page-header row through an end row
		// are moved after the report header's last row (or to row 0 when there is none), and
		// addRowForOtherPage becomes minus the moved count. With displayType 2, report-header rows
		// are moved into the page header, and it becomes plus the count. The end row comes from
		// the query area, the user-defined header area, or the later of the two. Branches that
		// return or move nothing leave addRowForOtherPage unchanged.
		int reportHeader = 0;
		int pageHeader = 1;

		int[] reportRowIndex = CreateGroupReport.getRowIndexs(reportHeader, report);
		int[] pageRowIndex = CreateGroupReport.getRowIndexs(pageHeader, report);
		int[] reportHeaderArea = ReportTools.getRowIndexArrayByUserDefineHeaderArea(report);

		int columnCount = report.getLastColumn();

		// 报表页眉和报表表头都为空时无需处理
		if (isIntArrayEmpty(reportRowIndex) && isIntArrayEmpty(pageRowIndex)) {
			return;
		}
		// 查询显示区域为空
		if (isIntArrayEmpty(queryArea)) {
			if (isIntArrayEmpty(reportHeaderArea)) {
				return;
			}
			// Example: page-header rows 3-4 and a header area ending at row 4 give startRow 3 and
			// endRow 4, so 2 rows move and addRowForOtherPage becomes -2.
			if (displayType == 1) {
				if (arrayContainArray(reportRowIndex, reportHeaderArea)) {
					// 不需要移动行
					return;
				}
				int startRow = pageRowIndex[0];
				int endRow = reportHeaderArea[reportHeaderArea.length - 1];

				int addRow = isIntArrayEmpty(reportRowIndex) ? 0
						: reportRowIndex[reportRowIndex.length - 1] + 1;

				movePageRowsToReportHeader(report, columnCount, startRow, endRow, addRow);
				addRowForOtherPage = -(endRow - startRow + 1);

			} else if (displayType == 2) {
				if (arrayContainArray(pageRowIndex, reportHeaderArea)) {
					// 不需要移动行
					return;
				}
				int startRow = reportRowIndex[0];
				int endRow = reportHeaderArea[reportHeaderArea.length - 1];
				int addRow = isIntArrayEmpty(pageRowIndex) ? reportRowIndex[reportRowIndex.length - 1] + 1
						: pageRowIndex[0];
				boolean hasPageArea = !isIntArrayEmpty(pageRowIndex);
				moveReportHeaderRowsToPage(report, columnCount, startRow, endRow, addRow,
						hasPageArea);
				addRowForOtherPage = (endRow - startRow + 1);
			}
		} else if (isIntArrayEmpty(reportHeaderArea)) {
			if (displayType == 1) {
				if (arrayContainArray(reportRowIndex, queryArea)) {
					// 不需要移动行
					return;
				}
				int startRow = pageRowIndex[0];
				int endRow = queryArea[queryArea.length - 1];
				int addRow = isIntArrayEmpty(reportRowIndex) ? 0
						: reportRowIndex[reportRowIndex.length - 1] + 1;
				movePageRowsToReportHeader(report, columnCount, startRow, endRow, addRow);
				addRowForOtherPage = -(endRow - startRow + 1);

			} else if (displayType == 2) {
				if (arrayContainArray(pageRowIndex, queryArea)) {
					// 不需要移动行
					return;
				}
				int startRow = reportRowIndex[0];
				int endRow = queryArea[queryArea.length - 1];
				int addRow = isIntArrayEmpty(pageRowIndex) ? reportRowIndex[reportRowIndex.length - 1] + 1
						: pageRowIndex[0];
				boolean hasPageArea = !isIntArrayEmpty(pageRowIndex);
				moveReportHeaderRowsToPage(report, columnCount, startRow, endRow, addRow,
						hasPageArea);
				addRowForOtherPage = (endRow - startRow + 1);
			}
		} else { // 查询显示区域和设定的报表下移区域都不为空
			if (displayType == 2) {
				if (arrayContainArray(reportRowIndex, queryArea)
						&& arrayContainArray(reportRowIndex, reportHeaderArea)) {
					int startRow = reportRowIndex[0];
					int queryRowTmp = queryArea[queryArea.length - 1];
					int reportHeaderRowTmp = reportHeaderArea[reportHeaderArea.length - 1];
					int endRow = 0;
					if (queryRowTmp > reportHeaderRowTmp) {
						endRow = queryRowTmp;
					} else {
						endRow = reportHeaderRowTmp;
					}
					int addRow = isIntArrayEmpty(pageRowIndex) ? reportRowIndex[reportRowIndex.length - 1] + 1
							: pageRowIndex[0];
					boolean hasPageArea = !isIntArrayEmpty(pageRowIndex);
					moveReportHeaderRowsToPage(report, columnCount, startRow, endRow, addRow,
							hasPageArea);
					addRowForOtherPage = (endRow - startRow + 1);

				} else if (arrayContainArray(reportRowIndex, queryArea)
						&& arrayContainArray(pageRowIndex, reportHeaderArea)) {
					int aMoveStartIndex = queryArea[queryArea.length - 1];// 表头移动开始和结束位置
					int aMoveEndIndex = reportRowIndex[reportRowIndex.length - 1];// 表体开始和结束位置
					int startRow = reportRowIndex[0];
					int endRow = queryArea[queryArea.length - 1];
					int addRow = pageRowIndex[0]; // 原页眉位置
					if (aMoveStartIndex < aMoveEndIndex) {
						startRow = aMoveStartIndex;
						endRow = aMoveEndIndex;
					}
					boolean hasPageArea = !isIntArrayEmpty(pageRowIndex);
					moveReportHeaderRowsToPage(report, columnCount, startRow, endRow, addRow,
							hasPageArea);
					addRowForOtherPage = (endRow - startRow + 1);

				} else if (arrayContainArray(pageRowIndex, queryArea)
						&& arrayContainArray(reportRowIndex, reportHeaderArea)) {
					int startRow = reportRowIndex[0];
					int endRow = reportHeaderArea[reportHeaderArea.length - 1];
					int addRow = pageRowIndex[0];
					boolean hasPageArea = !isIntArrayEmpty(pageRowIndex);
					moveReportHeaderRowsToPage(report, columnCount, startRow, endRow, addRow,
							hasPageArea);
					addRowForOtherPage = (endRow - startRow + 1);
				} else if (arrayContainArray(pageRowIndex, queryArea)
						&& arrayContainArray(pageRowIndex, reportHeaderArea)) {
					// 无需移位
					return;
				}
			} else if (displayType == 1) {
				if (arrayContainArray(reportRowIndex, queryArea)
						&& arrayContainArray(reportRowIndex, reportHeaderArea)) {
					// 无需移位
					return;
				} else if (arrayContainArray(reportRowIndex, queryArea)
						&& arrayContainArray(pageRowIndex, reportHeaderArea)) {
					int startRow = pageRowIndex[0];
					int endRow = reportHeaderArea[reportHeaderArea.length - 1];
					int addRow = reportRowIndex[reportRowIndex.length - 1] + 1;
					// Moves only when startRow <= endRow, a single row included.
					if (startRow <= endRow) {// 需要移动，startRow=endRow时同样移动。
						movePageRowsToReportHeader(report, columnCount, startRow, endRow, addRow);
					}
					addRowForOtherPage = -(endRow - startRow + 1);
				} else if (arrayContainArray(pageRowIndex, queryArea)
						&& arrayContainArray(reportRowIndex, reportHeaderArea)) {
					int startRow = pageRowIndex[0];
					int endRow = queryArea[queryArea.length - 1];
					int addRow = reportRowIndex[reportRowIndex.length - 1] + 1;
					movePageRowsToReportHeader(report, columnCount, startRow, endRow, addRow);
					addRowForOtherPage = -(endRow - startRow + 1);
				} else if (arrayContainArray(pageRowIndex, queryArea)
						&& arrayContainArray(pageRowIndex, reportHeaderArea)) {
					int startRow = pageRowIndex[0];
					int queryRowTmp = queryArea[queryArea.length - 1];
					int reportHeaderRowTmp = reportHeaderArea[reportHeaderArea.length - 1];
					int endRow = 0;
					if (queryRowTmp > reportHeaderRowTmp) {
						endRow = queryRowTmp;
					} else {
						endRow = reportHeaderRowTmp;
					}
					int addRow = isIntArrayEmpty(reportRowIndex) ? 0
							: reportRowIndex[reportRowIndex.length - 1] + 1;
					movePageRowsToReportHeader(report, columnCount, startRow, endRow, addRow);
					addRowForOtherPage = -(endRow - startRow + 1);
				}
			}
		}
		// 输出调试报表
		ReportTools.writeReportForDubug(report);
	}

	/**
	 * 移动报表页眉到表头下
	 * 
	 * @param report
	 * @param columnCount
	 * @param startRow
	 * @param endRow
	 * @param addRow
	 */
	private void movePageRowsToReportHeader(GroupReport report, int columnCount, int startRow,
			int endRow, int addRow) {
		// Handles one source row per pass. The pass clones its non-null cells, stepping by column
		// span so a merged cell is read once. It inserts a report-header row and removes row i+1,
		// taking the insertion to have shifted the source row down by one. It then writes the
		// clones into addRow, and addRow advances for the next row.
		List cellList = new ArrayList(); // 缓存CellElemnt
		Map cellMap = new HashMap(); // 缓存多行处理
		int j;
		CellElement cell;
		for (int i = startRow; i <= endRow; i++) {
			cellList.clear();
			j = 0;
			while (j <= columnCount) {
				CellElement tempCell = report.getCellElement(j, i);
				if (tempCell == null) {
					j++;
					continue;
				}
				try {
					cell = (CellElement) tempCell.clone();
					if (cell.getRowSpan() > 1) {
						// Multi-row cells are stored under the key targetRow_column and re-added
						// after every row has moved.
						cellMap.put(addRow + "_" + cell.getColumn(), cell);
					}
					cellList.add(cell);
					j += cell.getColumnSpan();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}

			report.addReportHeaderRow();
			// 只有报表类型为RSTATIC时需要处理
			XMLable xmlAble = report.getXMLable();
			IReportQuerySource iReportQuerySource = null;
			if (xmlAble != null && xmlAble instanceof IReportQuerySource) {
				iReportQuerySource = (IReportQuerySource) xmlAble;
				IReportBasicAttr ireportBasic = iReportQuerySource.getReportBasicAttr();
				if (ireportBasic != null) {
					String reportType = ireportBasic.getReportType();
					// Only reports whose type is RSTATIC get their formulas adjusted for the new
					// header row.
					if ("RSTATIC".equalsIgnoreCase(reportType)) {
						// 新建表头行后需在增加的表头中结合页眉的开始行进行处理一下行的公式
						report.moveFormulaContent(addRow, true, 1);
					}
				}
			}

			report.removeRow(i + 1);
			moveOneRow(report, cellList, addRow);
			addRow++;
		}
		addSpanRowsCellElement(report, cellMap);
	}

	/**
	 * 将表头移动到页眉行上,
	 * 
	 * @param report
	 * @param columnCount
	 * @param startRow
	 * @param endRow
	 * @param addRow
	 * @param hasPageArea
	 */
	private void moveReportHeaderRowsToPage(GroupReport report, int columnCount, int startRow,
			int endRow, int addRow, boolean hasPageArea) {
		// Each pass reads row startRow, because removing it brings the next source row up to the
		// same index. The loop runs endRow - startRow + 1 times and inserts a row at addRow in the
		// page header, or appends a page-header row when there is no page header.
		List cellList = new ArrayList(); // 缓存CellElemnt
		Map cellMap = new HashMap(); // 缓存多行处理
		int j;
		CellElement cell;
		List cellSpanRowsList = new ArrayList();
		int size = endRow - startRow + 1;
		for (int i = 0; i < size; i++) {
			cellList.clear();
			j = 0;
			while (j <= columnCount) {
				CellElement tempCell = report.getCellElement(j, startRow);
				if (tempCell == null) {
					j++;
					continue;
				}
				try {
					cell = (CellElement) tempCell.clone();
					if (cell.getRowSpan() > 1) {
						// The span cell's target row is i + addRow - size; for example, size 2 and
						// addRow 5 give rows 3 and 4.
						int rowIndex = i + addRow - size;
						if (!cellSpanRowsList.contains(cell)) {
							cellMap.put(rowIndex + "_" + cell.getColumn(), cell);
							cellSpanRowsList.add(cell);
						}
					}

					// A multi-row cell was just put in cellSpanRowsList, so it is never added to
					// cellList here; only addSpanRowsCellElement places it.
					if (cell.getRowSpan() == 1) {
						cellList.add(cell);
					} else {
						if (!cellSpanRowsList.contains(cell)) {
							cellList.add(cell);
						}
					}
					j += cell.getColumnSpan();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
			if (hasPageArea) {
				report.addRowBefore(addRow);
			} else {
				report.addPageHeaderRow();
			}

			moveOneRow(report, cellList, addRow);
			report.removeRow(startRow);
		}
		addSpanRowsCellElement(report, cellMap);
	}

	/**
	 * 增加合并单元格中的部分扩展后去掉的CellElement
	 * 
	 * @param report
	 * @param cellMap
	 */
	private void addSpanRowsCellElement(GroupReport report, Map cellMap) {
		if (report == null || cellMap == null)
			return;
		Set keySet = cellMap.keySet();
		for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			// The target row is the part of the key before "_", and the column comes from the cell
			// itself.
			int rowIndex = Integer.parseInt(key.substring(0, key.indexOf("_")));
			Object cellObject = cellMap.get(key);
			if (cellObject != null && (cellObject instanceof CellElement)) {
				CellElement cell = (CellElement) cellObject;
				int column = cell.getColumn();
				cell = cell.deriveCellElement(column, rowIndex);
				report.addCellElement(cell, true);
			}
		}
	}

	/**
	 * 判断一个int数组是否有效(null或者大小为0时)
	 * 
	 * @param array
	 * @return
	 */
	private boolean isIntArrayEmpty(int[] array) {
		// Null and zero-length arrays both count as empty.
		if (array == null || array.length < 1)
			return true;
		return false;
	}

	/**
	 * 移动一行CellElement
	 * 
	 * @param report
	 * @param cellList
	 * @param rowIndex
	 */
	private void moveOneRow(GroupReport report, List cellList, int rowIndex) {
		if (report == null || cellList == null)
			return;
		for (Iterator iterator = cellList.iterator(); iterator.hasNext();) {
			CellElement cell = (CellElement) iterator.next();
			// Each cell keeps its column and is re-derived at the target row.
			int column = cell.getColumn();
			cell = cell.deriveCellElement(column, rowIndex);
			report.addCellElement(cell, true);
		}
	}

	/**
	 * 判断一个int[]是否包含另一个int[]
	 * 
	 * @param parentArray
	 * @param childArray
	 * @return
	 */
	private boolean arrayContainArray(int[] parentArray, int[] childArray) {
		// Compares only the first and last elements, so it treats both arrays as ascending. An
		// empty parent gives false and an empty child gives true. Example: [2,3,4] contains [3,4]
		// but not [4,5].
		if (isIntArrayEmpty(parentArray))
			return false;
		if (isIntArrayEmpty(childArray))
			return true;
		int start1 = parentArray[0];
		int end1 = parentArray[parentArray.length - 1];
		int start2 = childArray[0];
		int end2 = childArray[childArray.length - 1];
		if (start1 <= start2 && end1 >= end2) {
			return true;
		}
		return false;
	}

	/**
	 * 由该行首个CellElement派生出横跨整行的CellElement,设置值后放回到第row行
	 * 
	 * @param report
	 * @param row
	 * @param style
	 *            如果为null,则此行保留以前的格式,否则设置为定义的格式
	 * @param value
	 * @param isAdded
	 *            是否标记为查询条件结果增加的行
	 */
	public void createOneRow(GroupReport report, int row, Style style, String value,
			boolean isAdded) {
		// Only the column 0 cell is widened to span every column (lastColumn 5 gives a span of 6)
		// while keeping its row span. When that cell is absent, nothing is written.
		int columnCount = report.getLastColumn();
		CellElement cell = report.getCellElement(0, row);
		if (cell != null) {
			int columnSpan = columnCount + 1;
			cell = cell.deriveCellElement(cell.getColumn(), cell.getRow(), columnSpan, cell
					.getRowSpan());
			cell.setValue(value);
			if (style != null) {
				cell.setStyle(style);
			}
			if (isAdded) {
				setQueryAddedCellElement(cell);
			}
			report.addCellElement(cell, true);
		}
	}

	/**
	 * 自适应计算每行的条件项数(当自适应时)
	 * 
	 * @param rowWidth
	 * @param conditionNumberInOneRow
	 * @param interval
	 * @return
	 */
	private int computeAdaptiveEachLineNumber(double rowWidth, int conditionNumberInOneRow,
			int interval) {
		// Takes widths from the static fields, so the caller must set them first. Example: default
		// width 150, interval width 12, interval 2, rowWidth 400 and CJK width 10 give an
		// available width of 390. Three conditions need 450 + 48 = 498, which is too wide; two
		// need 300 + 24 = 324, so the result is 2. The result never drops below 1.
		if (conditionNumberInOneRow <= 0)
			conditionNumberInOneRow = 3;
		if (interval <= 0)
			interval = 2;
		int number = conditionNumberInOneRow;
		if (number == 1)
			return number;
		double widthTmp = number * conditionDefaultWidth + (number - 1) * interval
				* intervalWidth;
		rowWidth -= chineseLetterWidth;
		while (widthTmp > rowWidth && number != 1) {
			number--;
			widthTmp = number * conditionDefaultWidth + (number - 1) * interval
					* intervalWidth;
		}
		return number;
	}

}
