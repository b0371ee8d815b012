/*
 * Expands header cells marked expandable into one cell per item read from an enumeration query. It
 * also writes calc cells under bottom items that carry an added like condition on the item code,
 * or summing formulas for total items. modifyCellsSite drives the work: getExpandCells builds and
 * stores each cell's item SQL, getExpandInfo sizes each cell, and rows and columns are inserted.
 * notBottomEpand then lays out top-row cells and records their item offsets in bottomMap, which
 * expandcell reads for nested cells. Each call handles one expansion column and recurses on the
 * same report, so fields carry state between passes: caliber arrays, item caps, widened header
 * cells and temporary tables to drop.
 */
package com.milatec.pf.reportcy.summary.object.reportflexbie;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.script.ReportSQLColumnParse;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.highlight.FZHighlight;
import com.milatec.pf.reportcy.design.summary.bean.DefaultSummaryUpdateContent;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandAble;
import com.milatec.pf.reportcy.summary.iface.expand.IExpandToSource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.reportcy.summary.object.base.SummaryCellElement;
import com.milatec.pf.reportcy.summary.object.cellvalue.AbstractFormula;
import com.milatec.pf.reportcy.summary.object.cellvalue.CalculateValue;
import com.milatec.pf.reportcy.summary.object.cellvalue.SummaryStatisticCaliberImpl;
import com.milatec.pf.reportcy.summary.object.expand.AbstractExpandToSource;
import com.milatec.pf.reportcy.summary.rstatic.op.RuntimeStaticReportCore;
import com.milatec.pf.reportcy.summary.util.ReportConver;
import com.milatec.pf.util.XMLData;
import com.fr.base.FCloneable;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.condition.FormulaCondition;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.highlight.BackgroundHighlightAction;
import com.fr.report.highlight.HighlightGroup;
import com.fr.util.Utils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ExpandCellsAtrbutte {

	/**
	 * Runs the SQL this class needs: item lists, row counts, level lookups, and the create and
	 * drop statements for temporary tables.
	 */
	ISqlExcute exe = SqlExcuteFactory.getInstance();

	/**
	 * Builds item lists from a query through getExpandList and finalizes them through
	 * GetFinallist; getExpandInfo relies on both.
	 */
	MainMethod main = new MainMethod();

	/**
	 * Supplies, through GetCopyCell, the sub cells under an expandable cell in the summary copy;
	 * modifyCellsSite passes them on as sublist.
	 */
	ConvertData condata = new ConvertData();

	/**
	 * Statistic caliber arrays keyed by "column.row" of the calc cell they were written for. Each
	 * builder reads the entry for the row above, copies it to the front of the new array and
	 * stores the result under the cell's own row, so conditions pile up down a column. The object
	 * lives as long as the instance, so recursive passes see the entries of earlier passes.
	 */
	XMLData allSummary = new XMLData();

	/**
	 * The same text appears as a literal in getParentStatistic, where a report cell holding it is
	 * skipped while looking for an item name.
	 */
	public static final String isSum = "合计";

	public static final String JOINBEFORE = "and";

	public static final String COMPARETYPE = "like";

	/**
	 * Width already consumed by single header cells above that notBottomEpand widened; it is
	 * subtracted from the placement column and grows by the template span after each placement.
	 * Reset to 0 at the start of every modifyCellsSite call.
	 */
	public int upExpandlength;

	/**
	 * Overwritten inside modifyCellsSite for each expandable cell with the expandable cells below
	 * it in its column range.
	 */
	public List subCellList = new ArrayList();

	/**
	 * Set by modifyCellsSite from the summary copy; isExpandCell reads it, so isExpandCell depends
	 * on a modifyCellsSite call having run first.
	 */
	private IEnumSourceManager enumSourceManager = null;

	/**
	 * Header cells of the current pass; getParenetExpandCell scans them in array order to find a
	 * parent.
	 */
	private ICellElement headAreaCells[] = null;

	private GroupReport iGroup = null;

	/**
	 * When true, modifyCellsSite drops the temporary tables and returns the unexpanded copy of the
	 * report.
	 */
	private boolean ExpandColIsTooMuch = false;

	/**
	 * Cap on how many items an expansion query selects: 300 unless the report's basic attributes
	 * give a non-zero maximum. getAddConditionSql may divide it by subLayCount, and getExpandInfo
	 * may replace it with a count stored in expandMap, so its value changes during a pass.
	 */
	private int maxColums = 300;

	// 同行带出的总列数
	int columnBySameRow = 0;

	// 展开区域右侧边界
	private int expandCellRightColumn = 0;

	// 保存展开所有展开单元格列号
	private List expandColumns = new ArrayList();

	/**
	 * Maps the cell ID of a template header cell above a nested expandable cell to the widened
	 * copy already written for it; a later visit widens that copy by another bottom length instead
	 * of placing a new one.
	 */
	private Map upMap = new TreeMap();

	/**
	 * Set by expandCellIsOrder and never cleared in this class; while true, modifyCellsSite skips
	 * the order check and recurses at its end.
	 */
	private boolean isOrder = false;

	private int WidthExp = 20;

	/**
	 * Factor applied to the height of the area's top row and of each inserted row, so a row 20
	 * high becomes 27.
	 */
	private double rowHightExpand = 1.35;

	private ICellElement notOrderCell;

	/**
	 * notBottomEpand stores each widened header copy here under its placed "row|column" and looks
	 * it up by the template cell's "row|column", extending the stored copy when found. A new map
	 * is made on each modifyCellsSite call.
	 */
	private Map upCellArray;

	/**
	 * Read from the report's basic attributes. When true, item queries are joined against the
	 * distinct values of the measure data sources and materialized into temporary tables, which
	 * are dropped after the pass.
	 */
	private boolean isExpandByHappen = false;

	/**
	 * Names of temporary tables created by getExpandCells in expand-by-happen mode; the list is
	 * cleared once they are dropped.
	 */
	private List tempTables = new ArrayList();

	/**
	 * Suffix for temporary table names; it only grows, so names stay distinct across recursive
	 * passes on the same instance.
	 */
	private int tableCount = 1;

	private String year = "";

	/**
	 * Items selected so far by getAddConditionSql against maxColums. It is not reset per query, so
	 * consecutive expansions share the cap until getExpandInfo restarts it for a cell recorded in
	 * expandMap.
	 */
	private int count = 0;

	/**
	 * Items selected so far by getSubExpAddConditionSql. It also divides maxColums in
	 * getAddConditionSql and is recorded in expandMap.
	 */
	private int subLayCount = 0;

	/**
	 * Maps the cell ID of a sub expandable cell to the value of subLayCount after its items were
	 * queried. When that cell's own info is built, this number becomes maxColums and count
	 * restarts from 0.
	 */
	private Map expandMap = new HashMap();

	/**
	 * Set only when modifyCellsSite receives a RuntimeStaticReportCore; its isCancel flag is
	 * polled between steps.
	 */
	private RuntimeStaticReportCore core;

	private int columnNum = 0;

	private Style totalCalcstyle = null;

	/**
	 * Highlight group of the calc area, saved when notBottomEpand writes a total calc cell and
	 * reused by expandcell for the cells it writes; it stays null if no total was written first.
	 */
	private HighlightGroup totalHG = null;

	/**
	 * 把报表表头中所有展开单元格展开
	 * 
	 * @param gr
	 *            报表本身
	 */
	public GroupReport modifyCellsSite(GroupReport gr, String sysSetYear, boolean isSearch, Object reportcore)
			throws Exception {
		// Edits gr in place and returns it, except that the early exits for too many columns or no
		// expandable cells return the untouched copy instead. Only the first expansion column not
		// yet handled is laid out per call; the rest are done by the recursive call near the end.
		if (reportcore instanceof RuntimeStaticReportCore) {
			core = (RuntimeStaticReportCore) reportcore;
		}
		// The report's XML object is expected to be a ReportQuerySource, which carries the basic
		// attributes, parameters and data sources used below.
		ReportQuerySource querySource = (ReportQuerySource) gr.getXMLable();
		IReportBasicAttr reportBasicAttr = querySource.getReportBasicAttr();
		this.year = sysSetYear;
		// 是否启用按需展开
		this.isExpandByHappen = reportBasicAttr.isExpandByHappen();
		// 获取最大展开列数
		if ((reportBasicAttr.getMaxCol() != 0)) {
			this.maxColums = reportBasicAttr.getMaxCol();
		}
		// 向上带出总列数
		this.upExpandlength = 0;
		// report is a copy taken before any edit, used to read original cells and styles while gr
		// receives inserted rows and columns; summaryReport is converted from a further copy, so
		// its cell arrays keep template positions.
		GroupReport report = (GroupReport) gr.clone();
		ISummaryReport summaryReport = ReportConver.converToSummary((GroupReport) report
				.clone());
		this.iGroup = (GroupReport) gr.clone();
		// 定义一个存储Cell中公式 参数名与公式内容键值对
		Map map = new HashMap();
		// 取出各单元格中的公式
		GetCellFormula getValueAble = new GetCellFormula(summaryReport);
		// The formula map handed to GetCellFormula is what ReportSQLColumnParse.operator reads
		// later when bottom calc formulas are rewritten.
		getValueAble.setFormulaMap(map);
		// 取得各列"A"列对应的字母
		Map mapEn = EnCodeMap.codetoNum();
		// 定义 展开区 子单元格
		List sublist = new ArrayList();
		// 计算区最大记录集
		ICellElement[] calccellelment = summaryReport
				.getCalculateArea().getCellElementArray().clone();
		// 计算公式
		int calcTopRow = 0;
		// calcTopRow is the row of the first calc cell, or 0 when the calc area is empty; it grows
		// by the inserted row count further down, so from then on it points at the shifted calc
		// row.
		if ((calccellelment.length > 0)) {
			calcTopRow = calccellelment[0].getRow();
		}
		// 表头数组
		ICellElement[] headcellelement = summaryReport
				.getHeaderArea().getCellElementArray().clone();
		// 获得表头区域的最下边界
		int headBorder = getHeadAreaBoder(headcellelement);

		// Kept in fields because getParenetExpandCell and isExpandCell do not receive them as
		// arguments.
		this.headAreaCells = headcellelement;
		// 枚举集合
		this.enumSourceManager = summaryReport.getEnumSourceManager();
		// 表头上所有展开单元格
		List expandCells = getExpandCells(headcellelement,
				this.enumSourceManager, sysSetYear, calcTopRow, gr);
		// 设置更新内容
		if ((gr.getUpdateContentAble() == null)) {
			// Gives the report an update-content object before its cells are changed.
			gr.setUpdateContentAble(new DefaultSummaryUpdateContent());
		}
		// 取消执行
		if ((core != null) && core.isCancel()) {
			// A cancelled run drops this pass's temporary tables and returns gr as it stands at
			// that point.
			dropTempTable();
			return gr;
		}
		// A fresh map per call, so widened header cells from a previous pass are not extended
		// again.
		this.upCellArray = new HashMap();
		if (!this.isOrder) {
			// Checked only while isOrder is false; one hit keeps recursion enabled for the rest of
			// this instance's life.
			expandCellIsOrder(expandCells);
		}
		// 获取展开列
		getExpandCoulnms(expandCells);
		// 判断展开列数是否大于指定值
		if (ExpandColIsTooMuch) {
			// Too many columns: nothing is laid out and the copy taken before any edit is
			// returned.
			dropTempTable();
			return report;
		}
		// With no expandable cells there is nothing to lay out, so the copy taken before any edit
		// is returned.
		if ((expandCells.size() == 0)) {
			dropTempTable();
			return report;
		}
		// 取出当前列的展开单元格，其余列在后续递归中展开
		if (expandColumns.size() > 0) {
			// Takes the first expansion column in discovery order and keeps only the expandable
			// cells whose left column is exactly that one. The recursive call at the end rescans
			// the edited report for the others: with cells in columns 4 and 9, this pass lays out
			// column 4.
			String column = (String) expandColumns.get(0);
			expandColumns.remove(0);
			expandCells = getCurrentExpandCell(expandCells, Integer.parseInt(column));
		}
		// Columns under each expandable cell, or the whole span of a wider header cell above it;
		// they are deleted after expansion because the items take their place.
		List removeList = new ArrayList();
		// 去掉在表头还原区域也定义了展开单元格片段
		removeList = getremoveList(expandCells, headcellelement);

		// 展开区最小边界
		int[] expandArea = expandAreaBorder(expandCells);
		// 起始列
		int headBeginCol = expandArea[0];
		// 起始行
		int headBeginRow = expandArea[1];
		// 截止列
		int headEndCol = expandArea[2];
		// 截止行
		int headEndRow = expandArea[3];
		// expandAreaBorder above returned [left column, top row, right edge, bottom edge]; one
		// cell at column 3 span 2, row 1 span 1 gives [3, 1, 5, 2]. One ExpasionInfo is built here
		// per expandable cell, in the order of expandCells.
		List expandList = new ArrayList();
		for (int j = 0; (j < expandCells.size()); j++) {
			ICellElement iCell = (ICellElement) expandCells.get(j);
			boolean isBottom = true;
			// A cell counts as the bottom of the area when its lower edge equals the area's bottom
			// edge.
			if (((iCell.getRow() + iCell.getRowSpan()) != headEndRow)) {
				isBottom = false;
			}
			// 获取当前展开区子单元格
			subCellList = getSubExpandcells(iCell, expandCells);
			// 获取展开信息
			ExpasionInfo expandinfo = getExpandInfo(iCell, sysSetYear,
					isBottom, subCellList, headcellelement, summaryReport);

			expandList.add(expandinfo);
		}
		// 每行最大展开节点数
		Map rowMap = mapByRow(expandList, headBeginRow, headEndRow);

		// 向下展开最大行数
		int totalRow = 0;
		// rowMap holds, for each header row of the area, the largest end level minus begin level
		// among cells starting on it; the sum is the number of rows to insert. Levels 1 to 3 on
		// one row and 2 to 2 on the next give 2 + 0 = 2 rows.
		Iterator iter = rowMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			String value = (String) rowMap.get(key);
			totalRow += Integer.parseInt(value);
		}
		int IRow = totalRow;
		// 计算公式区域截止行号
		calcTopRow += IRow;

		// 求合计行展开
		int totalCol = 0;
		List colList = new ArrayList();
		for (int i = 0; (i < expandCells.size()); i++) {
			ICellElement iCell = (ICellElement) expandCells.get(i);
			// colList gathers every column covered by a counted cell, so a cell whose left column
			// lies inside an earlier cell's span adds no width.
			if (!colList.contains(String.valueOf(iCell.getColumn()))) {
				colList = expandColList(colList, iCell);
				ExpasionInfo expandinfo = getExpandInfo(expandList, iCell
						.getRow(), iCell.getColumn());
				// 获取向下展开的子展开区列长度
				int border = (iCell.getRow() + iCell.getRowSpan());
				int bottomlength = 1;
				for (int j = headEndRow; j >= border; j--) {
					ExpasionInfo subexpandinfo = getExpandInfo(expandList, j,
							iCell.getColumn());
					if ((subexpandinfo != null)) {
						bottomlength *= subexpandinfo.getBottomLength();
					}
				}
				// 计算子单元格展开之后总列数
				int expandCol = GetAttbu.getBottomLength(expandinfo
						.getDataList(), expandinfo.getExplength(), expandinfo
						.getColexp());
				// 子单元格展开区左边区域
				List lList = expandinfo.getLList();
				// 左侧偏移量
				int lLenth = 0;
				if ((lList.size() > 0)) {
					lLenth = getAreaColumBorder(lList);
				}
				// 展开区域右侧所有区域
				List rList = expandinfo.getRList();
				// 右侧边界
				int rLength = 0;
				if ((rList.size() > 0)) {
					rLength = getAreaColumBorder(rList);
				}
				// Each counted cell adds its expanded width as computed by GetAttbu plus the
				// first-row width of the area to its right; items 6 wide and a right area 2 wide
				// add 8 columns.
				totalCol = totalCol + expandCol + rLength;
			}
		}
		// 增加额外列
		int ICol = totalCol;
		// 额外列变长
		List innerColLength = new ArrayList();
		// 表头内部索引展开单元格
		List innerExpanpCells = new ArrayList();
		// 获取展开区最大列号
		for (int i = 0; (i < expandCells.size()); i++) {
			// Rightmost left column among the expandable cells; as a field it only grows, so it
			// keeps the largest value seen in earlier passes too.
			ICellElement iCell = (ICellElement) expandCells.get(i);
			if ((iCell.getColumn()) > expandCellRightColumn) {
				expandCellRightColumn = iCell.getColumn();
			}
		}
		// Read before columns are inserted, so the stretch loop below scans the original width.
		int lastCol = gr.getLastColumn();
		// 表头索引最大范围，
		for (int r = 0; (r < headcellelement.length); r++) {
			// 表头区位于左右展开区之间非展开单元格
			if ((headcellelement[r].getColumn() > headBeginCol)
					&& (headcellelement[r].getColumn() < expandCellRightColumn)) {
				// Header cells strictly between the area's left column and the rightmost
				// expandable column are collected to be moved right later; if any of them is
				// itself expandable, the list is emptied and none are moved.
				if (isCellExpand(headcellelement[r])) {
					innerExpanpCells = new ArrayList();
					break;
				}
				innerExpanpCells.add(headcellelement[r]);
			}
		}
		// 本次展开节点下面有几个展开项
		int index = 0;
		// 增加展开列
		for (int w = 0; (w < ICol); w++) {
			// Each insertion before the area's left column pushes that column and everything to
			// its right one place on, so after the loop the template columns sit ICol further
			// right.
			gr.addColumnBefore(headBeginCol);
		}
		// 保存每次展开行
		List rowList = new ArrayList();
		// rowList holds the area's top row and each inserted row as strings; their heights are
		// scaled after expansion.
		rowList.add(String.valueOf(headBeginRow));
		for (int k = 0; (k < IRow); k++) {
			gr.addRowBefore(headBeginRow);
			int add1 = k + 1;
			rowList.add(String.valueOf((headBeginRow + add1)));
		}
		// 只按第一个展开单元格所在行拉伸同行的非展开单元格
		for (int r = 0; (r < expandCells.size()); r++) {
			// The loop breaks after one cell, so only the first expandable cell's row is used:
			// every other cell present on that row of the original copy is rewritten into gr with
			// its row span grown by the inserted row count, so it covers the new rows.
			ICellElement cell = (ICellElement) expandCells.get(r);
			int row = cell.getRow();
			for (int headCol = 0; (headCol <= lastCol); headCol++) {
				if ((headCol != cell.getColumn())) {
					CellElement unExpandCell = report.getCellElement(headCol,
							row);
					if ((unExpandCell != null)) {
						CellElement new_cell = new CellElement(unExpandCell
								.getColumn(), unExpandCell.getRow(),
								unExpandCell.getColumnSpan(), (unExpandCell
										.getRowSpan() + IRow), unExpandCell
										.getValue());
						new_cell.setStyle(unExpandCell.getStyle());
						gr.addCellElement(new_cell, true);
					}
				}
			}
			break;
		}

		// 表头下部边界
		int expandAreaBoider = (headEndRow + IRow);
		// One entry per expandable cell with an info, as "rightEdge|bottomLength"; a cell at
		// column 3 span 2 with bottom length 6 gives "5|6".
		List innermap = getExpandColunm(expandCells, expandList);
		int Column = 0;
		// 表头内部索引展开单元格
		for (int it = 0; (it < innerExpanpCells.size()); it++) {
			// Each collected inner cell moves right by the bottom length of the last expanded cell
			// whose right edge is at or left of it.
			ICellElement cell = (ICellElement) innerExpanpCells.get(it);
			Column = cell.getColumn();
			// 根据展开子列获取长度
			int length = getInnerLength(innermap, Column);
			CellElement cellElement = new CellElement(cell.getColumn()
					+ length, cell.getRow(), cell.getColumnSpan(), cell
					.getRowSpan(), cell.getValue());
			cellElement.setStyle(cell.getStyle());
			cellElement.setNote(cell.getNote());
			gr.addCellElement(cellElement, true);
		}
		ICellElement pCell = null;
		int rowMove = 0;
		List bottomUpList = new ArrayList();

		// 保存子单元格向下展开位置
		Map bottomMap = new TreeMap();

		// Column where the next nested expansion starts; it begins at the area's left column and
		// grows by each laid-out cell's bottom length.
		int diffColAndRow = headBeginCol;

		int removeLength = 0;
		// 临时子单元格展开合计行
		List subTotalList = new ArrayList();
		// Second cancellation check, after rows and columns were inserted; gr is returned with
		// those inserts in place.
		if ((core != null) && core.isCancel()) {
			dropTempTable();
			return gr;
		}
		// 展开
		for (int t = headBeginRow; (t < headEndRow); t++) {
			// 获取计算区域的样式和高亮
			Style calcstyle = calccellelment[0].getStyle();

			// Style and highlight of the first calc cell are read from the unmodified copy, so the
			// inserted rows and columns do not disturb the lookup. Every generated calc cell uses
			// them.
			HighlightGroup hg = null;

			if ((null != report.getCellElement(calccellelment[0].getColumn(),
					calccellelment[0].getRow()))) {
				hg = report.getCellElement(calccellelment[0].getColumn(),
						calccellelment[0].getRow()).getHighlightGroup();
			}

			// 展开行
			int expRow = 0;
			// 本行展开长度
			int lengthByrow = 0;
			// 本行子单元格展开长度
			int lengthExpand = 0;
			int count = 0;

			// Every expandable cell is visited on every header row, but only those whose top row
			// is the current one are laid out, so parents on upper rows are done before the cells
			// nested under them.
			for (int k = 0; (k < expandCells.size()); k++) {
				ICellElement cell = (ICellElement) expandCells.get(k);
				List cellCalcList = new ArrayList();
				sublist = condata.GetCopyCell(summaryReport, cell.getColumn(),
						cell.getColumnSpan(), cell.getRow());
				boolean isBottom = false;
				if ((cell.getRow() == t)) {

					// Cells on the area's top row, or every cell when the area spans one header
					// row, go through notBottomEpand, which records the column offsets of its
					// bottom items in bottomMap. Other cells go through expandcell, which reads
					// those offsets from their parent's entry.
					if (((cell.getRow() == headBeginRow) || (rowMap.size() == 1))) {
						isBottom = true;
					}
					expRow = cell.getRowSpan();
					// 向上展开时，上面的单元格
					List upExpandlist = getUpExpandlist(cell, headcellelement);
					ExpasionInfo expandinfo = getExpandInfo(expandList, cell
							.getRow(), cell.getColumn());
					// The info taken from expandList is updated in place below, so expandcell and
					// later lookups see the inserted column and row counts and the list of cells
					// above.
					count = expandinfo.getEndlevel() - expandinfo.getBeginlevel() + 1;
					// 默认左侧没有增加列
					expandinfo.setIcol(ICol);
					// 设置展开底列的展开 用于后期展开使用
					expandinfo.setBottomLength(getExpandBottomLength(expandinfo
							.getExplength(), expandinfo.getDataList()));
					// 设置向上展开的展开分析
					expandinfo.setUpList(upExpandlist);
					// 设置行高
					expandinfo.setIrow(IRow);
					// 展开列可以向上跨越展开，展开区域左侧合并单元格
					// 向上展开时左侧区域集合
					List lList = getExpandLeftCell(summaryReport, upExpandlist,
							cell, false);
					// 取得左侧区域的偏移量
					int lLength = 0;
					// 左侧偏移量
					if ((lList.size() > 0)) {
						lLength = getAreaColumBorder(lList);
					}
					// 向上展开时右侧区域有序集合
					List rList = getExpandLeftCell(summaryReport, upExpandlist,
							cell, true);
					// 取得右侧区域的偏移量
					int rLength = 0;
					// 右侧偏移量
					if ((rList.size() > 0)) {
						rLength = getAreaColumBorder(rList);
					}
					if ((core != null) && core.isCancel()) {
						dropTempTable();
						return gr;
					}
					if (isBottom) {

						// lengthByrow places the next sibling after the previous one's items and
						// side areas, while lengthExpand counts items only. The returned list
						// holds the bottom item offsets followed by a map of total columns.
						bottomUpList = notBottomEpand(gr, mapEn, expandinfo,
								headBeginCol, headBeginRow, cell, rowMove, IRow,
								calcstyle, headBorder, lengthByrow, rowMap,
								cellCalcList, sublist, expRow, calcTopRow,
								upExpandlist, expandAreaBoider, getValueAble,
								lList, rList, lengthExpand, expandList, (headBorder
										+ IRow), hg);

						// A sibling with bottom length 5 and side areas 1 and 2 wide moves the
						// next one 8 columns right, while lengthExpand, index and diffColAndRow
						// grow by 5.
						lengthByrow += (expandinfo.getBottomLength() + lLength + rLength);

						lengthExpand += expandinfo.getBottomLength();
						index += expandinfo.getBottomLength();

						removeLength = lengthExpand;
						diffColAndRow += expandinfo.getBottomLength();
						bottomMap.put(String.valueOf(cell.getColumn()),
								bottomUpList);
					} else {
						// 水平展开及合计展开的情况
						if ((core != null) && core.isCancel()) {
							dropTempTable();
							return gr;
						}
						// expandcell returns the same bottomMap with this cell's entry added, so
						// cells nested further down can find it.
						bottomMap = expandcell(gr, expandinfo, mapEn, headBeginCol, expandinfo.getIrow(), (headBorder
								+ IRow), calcstyle, cell, sublist, cellCalcList, bottomMap,
								calcTopRow, diffColAndRow, expandCells, expandList, headEndRow, hg);

						diffColAndRow += expandinfo.getBottomLength();
					}
				}
			}
		}

		// Removing at the same index each time deletes consecutive columns, because each removal
		// shifts the following columns left. The index is the first listed column plus ICol,
		// because the inserts moved the template columns that far.
		for (int r = 0; (r < removeList.size()); r++) {
			// 表头中的展开单元格多增加删除
			gr.removeColumn(Integer.parseInt((String) removeList.get(0)) + ICol);
		}
		// 展开区域下部边界
		int lastRow = gr.getLastColumn();
		int expandRow = getLastExpandRow(expandCells);
		// 设置行高，在原有的基础之上加倍
		for (int rw = 0; (rw < rowList.size()); rw++) {
			// Heights are multiplied, not set, so a row that a later pass includes again is scaled
			// again.
			if (!"".equals(StringEx.sNull(rowList.get(rw)))) {
				gr.setRowHeight(Integer.parseInt((String) rowList.get(rw)), gr
						.getRowHeight(Integer.parseInt((String) rowList.get(rw)))
						* rowHightExpand);
			}
		}
		// Writes the current state of the report through ReportTools' debug output.
		ReportTools.writeReportForDubug(gr);

		// Recurses on the same instance with the already edited gr while columns remain or the
		// order flag is set. The return value is not used: gr is changed in place, so the inner
		// pass's edits appear in the report returned here.
		if (this.isOrder || expandColumns.size()>0){
			modifyCellsSite(gr,sysSetYear,true,core); 
		}

		// Drops whatever temporary tables are still listed; an inner pass that dropped its own
		// tables has already cleared them from the shared list.
		if (this.isExpandByHappen) {
			for (int reT = 0; (reT < tempTables.size()); reT++) {
				String sql = " drop table  "
						+ (String) tempTables.get(reT);
				exe.executeSql(sql);
			}
			tempTables.clear();
		}
		return gr;
	}

	/**
	 * Drops the listed temporary tables and clears the list; every early return of modifyCellsSite
	 * calls it. Outside expand-by-happen mode it does nothing.
	 */
	private void dropTempTable() throws Exception {
		if (this.isExpandByHappen) {
			for (int reT = 0; (reT < tempTables.size()); reT++) {
				String sql = " drop table  "
						+ (String) tempTables.get(reT);
				exe.executeSql(sql);
			}
			tempTables.clear();
		}
	}

	/**
	 * 表头区域一共展开区域之下的最大行
	 * 
	 * @param expandCells
	 * @return 最大行号
	 */
	private int getLastExpandRow(List expandCells) {
		// Largest top row among the cells; 0 for an empty list.
		int row = 0;
		for (int i = 0; (i < expandCells.size()); i++) {
			ICellElement cell = (ICellElement) expandCells.get(i);
			if ((cell.getRow() > row)) {
				row = cell.getRow();
			}
		}
		return row;
	}

	/**
	 * getAreaRowSpan
	 * 
	 * @param subcells
	 *            计算区域所有单元格
	 * @return 区域纵向跨度
	 */
	public int getSubRowSpan(List subcells, int calcRowTop, GroupReport gr) {
		// Row span of the sub cells that will stay single: cells that isExpandCell reports as
		// producing items are left out before ConverTools measures the rest. Any exception is
		// printed and 0 is returned.
		int rowSpan = 0;
		try {
			// Cells are removed from a copy, so the caller's list is not changed.
			List cells = new ArrayList(subcells);
			for (int i = 0; (i < subcells.size()); i++) {
				ICellElement subCell = (ICellElement) subcells.get(i);
				if (isExpandCell(subCell, calcRowTop, gr)) {
					cells.remove(subCell);
				}
			}
			rowSpan = ConverTools.getCalcAreaRowSpan(cells);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowSpan;
	}
	
	private boolean isExpandCell(ICellElement subCell, int calcRowTop,
			GroupReport gr) {
		// Repeats the query building of getExpandCells for one cell, but creates no temporary
		// table and stores no SQL. Returns true only when the cell is expandable and the built
		// query returns at least one row; any exception is printed and gives false.
		boolean bool = false;
		try {
			INote note = subCell.getNote();
			if (note != null) {
				IExpandAble expandAble = note.getExpandAble();
				if (expandAble.isExpand()) {
					String beginLevel = expandAble.getBeginLevel();
					String endLevel = expandAble.getEndLevel();
					IExpandToSource iexp = expandAble.getToSource();
					String sqlArray[] = null;
					String colIdArray[] = null;
					String joinIdArray[] = null;
					if ((iexp != null)) {
						String sql = "";
						String enum_id = StringEx.sNull(iexp.getEmuID());
						if (!enum_id.equals("")) {
							IEnumSource enumSource = this.enumSourceManager
									.getEnumSourceByID(enum_id);
							if ((enumSource != null)) {
								sql = enumSource.getSource();
								String whereCondition = this.getWhereCondition(iexp, year,
										beginLevel, endLevel);
								String addSql = "";
								// In expand-by-happen mode the item query is restricted to
								// enumeration rows whose code prefixes a value found in the
								// measure data sources named by the calc cell below.
								if (this.isExpandByHappen) {
									// 非展开子单元格的展开
									// 获取参数
									ReportQuerySource querySource = (ReportQuerySource) gr
											.getXMLable();
									IParameter[] parameters = querySource.getParameterArray();
									IDataSourceManager dataSourceManager = querySource
											.getDataSourceManager();
									// 获取当前单元格公式
									CellElement calcCell = gr.getCellElement(
											subCell.getColumn(),
											calcRowTop);
									// 获取单元格值
									Object object = calcCell.getValue();
									if (object instanceof ICalculateValueAble) {
										ICalculateValueAble my = (ICalculateValueAble) ((ICalculateValueAble) object)
												.clone();
										IMeasureAttr[] measurAttr = my.getMeasureArray();
										if ((measurAttr != null)) {
											int t = 0;
											sqlArray = new String[measurAttr.length];
											colIdArray = new String[measurAttr.length];
											joinIdArray = new String[measurAttr.length];
											for (int j = 0; (j < measurAttr.length); j++) {
												IMeasureAttr statistic = measurAttr[j];
												String SourceId = statistic
														.getSourceID();
												IDataSource dataSource = dataSourceManager
														.getDataSourceByID(SourceId);
												String dataSourceSql = dataSource.getSource();
												String newQuerySql;
												if (((parameters != null) && (parameters.length != 0))) {
													for (int tt = 0; (tt < parameters.length); tt++) {
														IParameter ip = parameters[tt];
														String condition = StringEx
																.sNull(ip.getDispValue());
														// 判断源成数据参数是否为全部
														String inputType = ip.getInputType();
														// Here a parameter displayed as '全部' gets an empty
														// value, while getExpandCells gives it the quoted
														// literal instead, so the two builders substitute
														// different text for the same parameter.
														if (condition.equals("全部")) {
															ip.setValue("");
														}
													}
													newQuerySql = this.getNewQuery(parameters,
															dataSourceSql);
												} else {
													newQuerySql = dataSource.getSource();
												}
												sqlArray[t] = newQuerySql;
												ISourceCol[] colArray = dataSource.getColArray();
												// Picks the measure source column that refers to
												// this enumeration, preferring a chr_code reference;
												// its reference column code is matched on the
												// enumeration side.
												ISourceCol col = this.getISourceColByEnum(colArray, enum_id);
												colIdArray[t] = col.getSourceColID();
												joinIdArray[t] = col.getRefEnumSource().getRefEnumColCode();
												t++;
											}
										}
									}
									if ((sqlArray.length > 0)) {
										for (int rt = 0; (rt < sqlArray.length); rt++) {
											String newSql = sqlArray[rt];
											String colId = colIdArray[rt];
											String joinId = joinIdArray[rt];
											// Each measure wraps the current sql: enumeration rows
											// a are kept when some distinct measure value b starts
											// with a's join column, within the level range. sql
											// then becomes this query, "$" and the previous sql,
											// so the next measure wraps the whole chain.
											addSql = "select distinct a.* from ("
													+ sql + ")a ,(select distinct " + colId
													+ " from " + "(" + newSql + "))b"
													+ " where b." + colId + " like a."
													+ joinId + " ||'%' and a.level_num>=" + beginLevel
													+ " and a.level_num<=" + endLevel
													+ " order by " + joinId + "";
											sql = addSql + "$"
													+ sql;
										}
									}
								} else {
									// Plain mode: selects the fixed item columns from the
									// enumeration source, filtered by getWhereCondition and
									// ordered by code.
									addSql = "select distinct chr_id, chr_name, chr_code, parent_id,"
											+ "a.set_year,a.rg_code,is_leaf,level_num from (" + sql + ")a " +
													whereCondition + " order by a.chr_code";
								}
								if ((addSql != null) && (!addSql.equals(""))) {
									List allData = this.exe.getNodelist(addSql);
									int count = allData.size();
									if ((expandAble.isExpand())
											&& (count > 0)) {
										bool = true;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bool;
	}

	public List notBottomEpand(GroupReport gr, Map map,
			ExpasionInfo expandinfo, int ExpStartCol, int ExpStartRow,
			ICellElement expandCell, int rowMove, int IRow, Style calcstyle, int headBorder, 
			int lengthByrow, Map rowMap, 
			List calclist, List sublist, int expRow, int calcTopRow, 
			List upExpandlist, int expandAreaBoider, GetCellFormula getValueAble,
			List lList, List rList, int lengthExpand, List expandList, int headBorderAfterExpand,HighlightGroup hg) 
			throws Exception {

		// 取得左侧区域的偏移量
		int lLength = 0;
		// 左侧偏移量
		if ((lList.size() > 0)) {
			// notBottomEpand lays out one expandable cell of the top expansion row: the header
			// cells above it, one cell per item, the sub cells under each bottom item, calc cells
			// with new conditions and formulas, and the area to its right. lLength and rLength are
			// the first-row widths of the left and right areas.
			lLength = getAreaColumBorder(lList);
		}
		// 取得右侧区域的偏移量
		int rLength = 0;
		// 右侧偏移量
		if ((rList.size() > 0)) {
			rLength = getAreaColumBorder(rList);
		}

		// 获取展开区的公式和样式
		calclist = expandinfo.getCalcCellList();

		// 向上展开的单元格副本
		List upList = new ArrayList();
		int uplength = 0;
		boolean isSameRow = isSameRow(upExpandlist);
		// 向上展开时，只取第一行，列号为最小列号，相同行取得每个单元格的最大列号+1
		if (upExpandlist.size() == 1) {
			for (int h = 0; h < upExpandlist.size(); h++) {
				ICellElement cell = (ICellElement) upExpandlist.get(h);
				CellElement upCell = null;
				if (!upCellArray.containsKey(cell.getRow() + "|"
									+ cell.getColumn())) {
					if (isSameRow) {
						upCell = new CellElement(cell.getColumn()
								+ lengthByrow - upExpandlength, cell.getRow(),
								expandinfo.getBottomLength() + lLength + rLength,
								cell.getRowSpan(), cell.getValue());
					upCellArray.put(upCell.getRow() + "|"
								+ upCell.getColumn(),
								upCell);
					}
				} else {
					CellElement iCell = (CellElement) upCellArray.get(cell.getRow() + "|"
							+ cell.getColumn());
					upCell = new CellElement(iCell.getColumn(), iCell.getRow(),
							iCell.getColumnSpan() + expandinfo.getBottomLength(),
							iCell.getRowSpan(), iCell.getValue());
					upCellArray.remove(cell.getRow() + "|"
							+ cell.getColumn());
					upCellArray.put(upCell.getRow() + "|"
								+ upCell.getColumn(),
								upCell);
				}
				upCell.setStyle(cell.getStyle());
				upList.add(upCell);
				uplength = cell.getColumnSpan(); 
				gr.addCellElement(upCell);
			}

		} else {
			// 展开区域向上没有跨行，并列展开
			// 获取向上展开最大跨度
			int upExpandCol = getupExpandCol(upExpandlist);
			int size = 0;
			int upCount = 0;
			if (0 != upExpandCol) {
				upCount = (expandinfo.getBottomLength() / upExpandCol);
			}
			for (int uc = 0; uc < upCount; uc++) {
				for (int h = 0; h < upExpandlist.size(); h++) {
					ICellElement cell = (ICellElement) upExpandlist.get(h);
					CellElement upCell = null;
					upCell = new CellElement(cell.getColumn() + lengthByrow
							+ size - upExpandlength, 
							cell.getRow(),
							cell.getColumnSpan() + lLength + rLength,
							cell.getRowSpan(), cell.getValue());
					upCell.setStyle(cell.getStyle());
					upList.add(upCell);
					gr.addCellElement(upCell);
				}
				size += upExpandCol;
			}
		}
		upExpandlength += uplength;
		CellElement cell = null;
		if ((upList.size() > 0)) {
			cell = (CellElement) upList.get(0);
		}
		// 向上展开的左侧行号区域
		int lRsite = 0;
		// Lower edge of the first cell above; it becomes the row shift of the right-hand area.
		if ((upExpandlist.size() > 0)) {
			ICellElement upcell = (ICellElement) upExpandlist.get(0);
			lRsite = upcell.getRow() + upcell.getRowSpan();
		}
		// 获取展开单元格的样式
		Style style = expandCell.getStyle();
		// cellCount maps the column of each total calc cell to how many total calc cells had been
		// written up to it; expandcell uses it to shift nested items right past totals.
		int countSunm = 0;
		//由于可能存在多个底单元格下展开了同一个区域
		Map cellCount = new HashMap();
		List datalist = expandinfo.getDataList();
		// 该展开单元格下面是否有子展开单元格;
		boolean hasSubExpandCell = expandinfo.isHsaSubExpandCell();
		int colExp = 0;
		List buttomList = new ArrayList();
		int length = datalist.size();
		int subSite = 0;
		RportInfo rep;
		// Without nested expandable cells, subSite is the gap between the bottom of the last item
		// and the lower header border, used to stretch bottom items to it. Last item row offset 1,
		// start row 2 and rowMove 0 give row 3; row span 1 and expRow 1 end it at 4; a border of 6
		// gives subSite 2.
		if(!hasSubExpandCell){
			rep = (RportInfo)datalist.get(datalist.size() - 1);
			int Rowsite = rep.getRowSite() + ExpStartRow+rowMove;
	    	int Rowexp = rep.getRowExp();
	    	int afterRowexp = Rowexp + expRow-1+Rowsite;
	    	subSite = expandAreaBoider-afterRowexp;
		}
		for (int i = 0; (i < length); i++) {

			rep = (RportInfo) datalist.get(i);
			String chr_code = rep.getChr_code();
			String chr_id = rep.getChr_id();
			// Item column: its offset in the item layout plus the area's left column plus the
			// bottom lengths of siblings already placed on this row.
			int colsite=rep.getColSite() + ExpStartCol+lengthExpand;
			int Rowsite = rep.getRowSite() + ExpStartRow+rowMove;
			int Rowexp = rep.getRowExp();
			int Colexp = rep.getColExp();
			CellElement cellElement = null;
			// Total item. With neither nested expandable cells nor sub cells it stretches like a
			// bottom item; otherwise it ends at the expanded header border minus the rows of the
			// sub cells that will not expand.
			if ((rep.getIsSum() == 1)) {
				int subrowSpan = getSubRowSpan(sublist, calcTopRow, gr);

				int afterRowexp = Rowexp + expRow-1;
				if(!hasSubExpandCell&&sublist.size()<=0){
					cellElement = new CellElement(colsite, Rowsite, Colexp,
							afterRowexp+subSite, rep.getChr_name());
				}else{
					cellElement = new CellElement(colsite, Rowsite, Colexp,
							(headBorderAfterExpand - Rowsite-subrowSpan), rep.getChr_name());
				}
				int sublength = 0;
				 
				// Sub cells are copied side by side directly below the total cell; sublength ends
				// as their total width and shifts the formula columns below.
				for (int sl = 0; (sl < sublist.size()); sl++) {
					ICellElement subCell = (ICellElement) sublist
							.get(sl);
					CellElement subCell_new = new CellElement(
							(cellElement.getColumn() + sublength),
							(cellElement.getRow() + cellElement
									.getRowSpan()), subCell
									.getColumnSpan(), subCell
									.getRowSpan(), subCell
									.getValue());
					subCell_new.setStyle(subCell.getStyle());

					sublength += subCell_new.getColumnSpan();
					gr.addCellElement(subCell_new, true);
				}

				int calcLength = 0;

				for (int calc = 0; (calc < calclist.size()); calc++) {
					ICellElement subCalcCell = (ICellElement) calclist.get(calc);

					CellElement total = new CellElement(
							(colsite + calcLength),
							calcTopRow, 1, 1, null);

					String to = "";

					// chr_id of a total item lists the summed items as "+"-joined "column|row"
					// pieces. Each column is shifted by the area's left column, lengthByrow and
					// sublength and named through map; a row part becomes calcTopRow + 1. Pieces
					// "0|1" and "2|1", start column 3, offsets 0 and calcTopRow 5 give the names
					// of columns 3 and 5 with row 6.
					String chr_ids[] = chr_id.split("\\+");
					for (int q = 0; (q < chr_ids.length); q++) {
						String chr = chr_ids[q];
						String cr[] = chr.split("\\|");
						int fcol = 0;
						if (cr.length > 0 && cr[0] != null
								&& !cr[0].equalsIgnoreCase(""))
							fcol = Integer.parseInt(cr[0])
									+ ExpStartCol+lengthByrow;
						int frow = 0;
						if (cr.length == 2 && cr[1] != null
								&& !cr[1].equalsIgnoreCase(""))
							// 去绝对值 计算时默认加1
							frow = calcTopRow + 1;

						to += "+"
								+ map.get((fcol+sublength) + "")
								+ frow + "";
					}

					// The leading "+" is cut off; the value text starts with "=" while the formula
					// content does not.
					CalculateValue my = new CalculateValue(("=" + to.substring(1)));

					AbstractFormula abstr = new AbstractFormula();
					abstr.setContent(to.substring(1));
					my.setFormula(abstr);
					my.setColumnType(1);
					total.setValue(my);
					total.setStyle(calcstyle);
					total.setHighlightGroup(hg);
					// Remembered for expandcell, which has no highlight of its own for the calc
					// cells it writes.
					totalHG = hg;
					calcLength += subCalcCell.getColumnSpan();
					sublength += subCalcCell.getColumnSpan();
					gr.addCellElement(total, true);
					countSunm ++;
					cellCount.put(total.getColumn()+"", countSunm+"");
				}
			} else {
				// A bottom item with no sub cells is stretched by expRow - 1 + subSite rows.
				if ((rep.getIsButtom() == 1) && (sublist.size() == 0)) {
					Rowexp = Rowexp+expRow-1+subSite;
				}
				cellElement = new CellElement(colsite, Rowsite, Colexp,
						Rowexp,rep.getChr_name());
				// buttomList gathers each bottom item's offset from the first one as a string:
				// widths 2, 2 and 3 give "0", "2" and "4". expandcell places nested items at these
				// offsets.
				if (rep.getIsButtom() == 1) {
					buttomList.add(colExp+"");
					colExp += Colexp;
				}
			}
			if (rep.getIsButtom() == 1 && rep.getIsSum() !=1) {
				int subCellLength = sublist.size();
				if (subCellLength > 0) {
					int subLength = 0;
					// Sub cells under a bottom item are copied below it, keeping their relative
					// rows and laid left to right within a row. An expanded sub cell takes its
					// bottom length as width, and a cell with an expanded cell directly below it
					// takes that one's bottom length.
					ICellElement headSubCell = (ICellElement) sublist.get(0);
					// 子展开单元格向下合并
					ICellElement end = (ICellElement) sublist.get(sublist
							.size() - 1);
					int subSpan = end.getRow() + end.getRowSpan()
							- headSubCell.getRow();
					// 表格边界行号与最后一级展开区域下部之间的行跨度
					int modiRow = (headBorderAfterExpand - (cellElement
							.getRow() + cellElement.getRowSpan())
							- subSpan);
					int subBeginRow = headSubCell.getRow();
					ICellElement subCell = null;
					for (int u = 0; (u < subCellLength); u++) {
						subCell = (ICellElement) sublist.get(u);
						int subRow = subCell.getRow() - headSubCell.getRow();
						int colSpan = subCell.getColumnSpan();
						// 判断该单元格是否在同一级别
						if (subBeginRow != subCell.getRow()) {
							subLength = 0;
							subBeginRow = subCell.getRow();
						}
						if (isExpand(expandList, subCell.getCellID())) {
							if ((getSubExpandColSpan(expandList, subCell) != 0)) {
								colSpan = getSubExpandColSpan(expandList,subCell);
							}
						} else {
							if ((getSubCelllength(sublist, expandList,
									subCell) != 0)) {
								colSpan = getSubCelllength(sublist, expandList,
										subCell);
							}
						}
						int rowSpan = 1;
						int row = cellElement.getRow()+cellElement.getRowSpan()+subRow;
						int column = cellElement.getColumn()+ subLength;
						if((subCell.getRow() + subCell.getRowSpan())==headBorder){
							rowSpan = subCell.getRowSpan() + modiRow;
						}else{
							rowSpan = subCell.getRowSpan();
						}
						CellElement afterExpadCell = new CellElement(column, row, colSpan,
								rowSpan, subCell.getValue());

						subLength += colSpan;
						afterExpadCell.setStyle(subCell.getStyle());
						gr.addCellElement(afterExpadCell);
					}
				}
			}
			if (rep.getIsButtom() == 1 && rep.getIsSum() !=1) {
				int calcLength = 0;
				int calcSpan = 0;
				int calcSite = 0;
				int expandth = 0;
				for (int e = 0; (e < calclist.size()); e++) {
					ICellElement calcCellC = (ICellElement) calclist.get(e);
					// 获取展开区域的计算公式
					ICellElement calcCell = (ICellElement) ((FCloneable) calcCellC).clone();
					Object object = calcCell.getValue();
					calcSpan = calcCell.getRowSpan();
					// calcSite is the expanded width when an expandable cell sits directly above
					// this calc cell, otherwise the calc cell's row span.
					if ((getSubCalcColSpan(expandList, calcCell) != 0)) {
						calcSite = getSubCalcColSpan(expandList, calcCell);
					} else {
						calcSite = calcSpan;
					}
					calcCellC.setColumn(cellElement.getColumn()+expandth);
					CellElement subCalcCell = new CellElement(cellElement
							.getColumn()
							+ expandth, calcTopRow, calcSpan, calcCell
							.getRowSpan(), calcCell.getValue());
					// 单元格列差异和行差异
					expandth+=subCalcCell.getColumnSpan();
					// subcol and subrow are how far the new calc cell sits from the template one;
					// every cell name in the formula moves by them.
					int subcol = subCalcCell.getColumn()
							- calcCell.getColumn();
					int subrow = subCalcCell.getRow() - calcCell.getRow();
					String formula = "";
					if (object instanceof ICalculateValueAble) {
						ICalculateValueAble my = (ICalculateValueAble) ((ICalculateValueAble) object)
								.clone();

						// The leading "=" is dropped before splitting. operator returns the
						// operator ReportSQLColumnParse finds in the formula; the formula is split
						// on it and each operand renamed.
						String oldformula = my.getFormula().getContent();
						String suboldformula = oldformula.substring(1);
						String op = ReportSQLColumnParse.operator(
								suboldformula, getValueAble).toString();
						IFormula iFormula = my.getFormula();
						if (oldformula != null
								&& oldformula.indexOf(op) >= 0) {
							String[] formulaArry = suboldformula
									.split("\\" + op+"");
							int span = 0;
							for (int c = 0; (c < formulaArry.length); c++) {
								String oldname = formulaArry[c];
								// Each operand is renamed with the shift so far; span then grows
								// by the expanded width minus one of an operand lying right below
								// an expandable cell, and by nothing otherwise. An operand under a
								// cell with bottom length 4 adds 3 to the shift of the next.
								String name = changeSite(oldname, (subcol
										+ span), subrow);
								// 从请求中获得的公式解析name
								if (formulaSiteModify(oldname, expandList) == 0)
									span += formulaSiteModify(oldname,
											expandList);
								else
									// 通常情况下span=1；
									span += (formulaSiteModify(oldname,
											expandList) - 1);
								formula += op + name;
							}
							formula = "=" + formula.substring(1);
							iFormula.setContent(formula);
							iFormula.setDispContent(formula);
						}

						// New caliber array: the conditions stored for the cell one row up in this
						// column, then the cell's own, then a like condition on the item code
						// prefix with the info's source and source column. With 1 stored and 2 own
						// calibers the array has 4 entries, the new one last.
						IStatisticCaliber[] ISCal = my
								.getStatisticCaliberArray();
						SummaryStatisticCaliberImpl summary = null;
						IStatisticCaliber[] newISCal;
						IStatisticCaliber[] sc = (IStatisticCaliber[]) allSummary
								.get(String.valueOf(calcCell
												.getColumn()) + "."
										+ String.valueOf(calcCell
												.getRow() - 1));
						CellElement cell1 = gr.getCellElement(calcCell
								.getColumn(), calcCell.getRow() - 1);
						CellElement cell2 = gr.getCellElement(calcCell
								.getColumn(), calcCell.getRow() - 2);
						if ((ISCal != null)) {
							newISCal = null;
							// 如果子列已经带出的上行的公式，那么带出之后，'05%'会变成'0501%'
							if ((sc != null)) {
								newISCal = new IStatisticCaliber[(sc.length + ISCal.length)
										+ 1];
							} else {
								newISCal = new IStatisticCaliber[ISCal.length + 1];
							}
							int f = 0;
							if ((null != sc)) {
								for (int h = 0; (h < sc.length); h++) {
									newISCal[f] = sc[h];
									f++;
								}
							}
							for (int h = 0; (h < ISCal.length); h++) {
								newISCal[f] = ISCal[h];
								f++;
							}
							summary = new SummaryStatisticCaliberImpl();
							summary.setValue("'" + chr_code + "%'");
							summary
									.setCompareType(
											"like");
							summary.setJoinBefore("and");
							summary.setSourceID(expandinfo
									.getSourceid());
							summary.setSourceColID(expandinfo
									.getSourcecolid());
							newISCal[f] = summary;
						} else {
							if ((sc != null)) {
								newISCal = new IStatisticCaliber[sc.length + 1];
							} else {
								newISCal = new IStatisticCaliber[1];
							}
							int f = 0;
							if ((null != sc)) {
								for (int h = 0; (h < sc.length); h++) {
									newISCal[f] = sc[h];
									f++;
								}
							}
							summary = new SummaryStatisticCaliberImpl();
							summary.setValue(("'" + chr_code + "%'"));
							summary
									.setCompareType(
											"like");
							summary.setJoinBefore("and");
							summary.setSourceID(expandinfo
									.getSourceid());
							summary.setSourceColID(expandinfo
									.getSourcecolid());
							newISCal[f] = summary;
						}
						if ((formula.length() > 0)) {
							my.setContent(formula);
							my.setFormula(iFormula);
						}
						my.setStatisticCaliberArray(newISCal);
						// Stored under the template cell's position for a later lookup from the
						// row below.
						allSummary
								.put(String.valueOf(calcCell
												.getColumn()) + "."
										+ String.valueOf(calcCell
												.getRow()), newISCal);
						calcCell.setValue(my);

						subCalcCell.setValue(my);
						// When the formula was rewritten, the placed cell gets a fresh value
						// holding only the new formula, in place of the one carrying the calibers.
						if (formula.length() > 0) {
							CalculateValue my1 = new CalculateValue(formula);
							AbstractFormula abstr = new AbstractFormula();
							abstr.setContent(formula);
							my1.setFormula(abstr);
							my1.setColumnType(1);
						
							subCalcCell.setValue(my1);
						}
					}
					subCalcCell.setStyle(calcstyle);
					subCalcCell.setHighlightGroup(totalHG);
					calcLength += calcSite;
					gr.addCellElement(subCalcCell);
				}
			}
			cellElement.setStyle(style);
			// The item cell is named after its code.
			cellElement.setName(chr_code);
			gr.addCellElement(cellElement);
		}
		// 判断展开区域下部是否有合并单元格
		buttomList.add(cellCount);
		if ((rList.size() > 0)) {
			// The right-hand area is copied beside the item columns. Columns shift by the info's
			// column plus bottom length minus the area's first column; rows shift by the lower
			// edge of the cell above minus the area's first row. From getEndRow's row on, text
			// cells stretch to the lower header border and other cells start at it.
			ICellElement cellTop = (ICellElement) rList.get(0);
			int startCol = expandinfo.getColsite()
					+ expandinfo.getBottomLength() - cellTop.getColumn();
			int startrow = lRsite - cellTop.getRow();
			int endRow = getEndRow(rList);
			for (int l = 0; (l < rList.size()); l++) {
				ICellElement lcell = (ICellElement) rList.get(l);
				CellElement newCell = null;
				if ((lcell.getRow() < endRow)) {
					newCell = new CellElement(startCol + lcell.getColumn(),
							startrow + lcell.getRow(), lcell.getColumnSpan(),
							lcell.getRowSpan(), lcell.getValue());
				} else {
					Object obj = lcell.getValue();
					if ((obj instanceof String)) {
						newCell = new CellElement(startCol + lcell.getColumn(),
								startrow + lcell.getRow(),
								lcell.getColumnSpan(), expandAreaBoider
										- (startrow + lcell.getRow()), lcell
										.getValue());
					} else {
						newCell = new CellElement(startCol + lcell.getColumn(),
								expandAreaBoider, lcell.getColumnSpan(), lcell
										.getRowSpan(), lcell.getValue());
					}
				}
				newCell.setStyle(lcell.getStyle());
				gr.addCellElement(newCell, true);

			}
		}
		return buttomList;
	}

	/**
	 * 获取同行合并单元跨度
	 * 
	 * @param list
	 * @return
	 */
	private int getupExpandCol(List list) {
		// Width of the leading run of cells sharing the first cell's row: spans 2 and 1 on row 0
		// followed by a cell on row 1 give 3. An empty list gives 0.
		int length = 0;
		int row = -1;
		for (int i = 0; i < list.size(); i++) {
			ICellElement cell = (ICellElement) list.get(i);
			if (((cell.getRow()) != row) && (i != 0)) {
				break;
			}
			row = cell.getRow();
			length += cell.getColumnSpan();
		}
		return length;
	}

	/**
	 * 展开向上展开时，每个单元格的最小行号是同一个行号，返回ture;
	 * 
	 * @param list
	 * @return
	 */
	private boolean isSameRow(List list) {
		// True for an empty or single-element list; otherwise true only when every cell starts on
		// the first cell's row.
		boolean bool = true;
		int row = 0;
		if (list.size() > 0) {
			ICellElement cell = (ICellElement) list.get(0);
			row = cell.getRow();

		}
		for (int i = 1; i < list.size(); i++) {
			ICellElement cell = (ICellElement) list.get(i);
			if (cell.getRow() != row)
				bool = false;
		}
		return bool;

	}

	/**
	 * 获取左侧区域的结束边界
	 * 
	 * @param cells
	 * @return
	 * @throws Exception
	 */
	public int getEndRow(List cells) throws Exception {
		// Row of the cell just before the first non-String value; 0 when the first value is not a
		// String or when every value is a String.
		int endRow = 0;
		for (int i = 0; (i < cells.size()); i++) {
			ICellElement cell = (ICellElement) cells.get(i);
			Object obj = cell.getValue();
			if (!(obj instanceof String)) {
				if (i > 0) {
					ICellElement cellEnd = (ICellElement) cells.get(i - 1);
					endRow = cellEnd.getRow();
				}
				break;
			}

		}
		return endRow;
	}

	/**
	 * 阔单元格展开
	 * 
	 * @param gr
	 *            报表
	 * @param map
	 *            列名索引
	 * @param expandinfo
	 *            扩展柯单元格信息
	 * @param ExpStartCol
	 *            展开区域起始列号
	 * @param ExpStartRow
	 *            展开区域起始行号
	 * @param EndHeadArea
	 *            表头区域最大行号
	 * @param calcstyle
	 *            计算区域的样式
	 * @throws Exception
	 */
	public Map expandcell(GroupReport gr, ExpasionInfo expandinfo, Map map,
			int ExpStartCol, int ExpStartRow, int EndHeadArea, Style calcstyle,
			ICellElement cell, List sublist, List calclist, Map bottomMap,
			int calcTopRow, int diffentCol, List expandCells, List expandList, int headEndRow,HighlightGroup hg)
			throws Exception {
		// expandcell lays out an expandable cell below the top row. When its parent recorded
		// bottom offsets, a full copy of its items goes under each parent bottom item; otherwise
		// the items are placed once from diffentCol and the header cells above are widened or
		// repeated. Either way its own bottom offsets are stored in bottomMap under its column.
		int rowMove = 0;
		List datalist = expandinfo.getDataList();
		int length = datalist.size();

		Style style = cell.getStyle();

		int count = 0;

		List bottomList = new ArrayList();

		calclist = expandinfo.getCalcCellList();

		int parentCol = 0;

		// The parent is the last expandable header cell above that covers this cell's column;
		// items are laid out from the parent's row.
		if ((getParenetExpandCell(cell, expandCells) != null)) {
			parentCol = getParenetExpandCell(cell, expandCells).getColumn();
			ExpStartRow = getParenetExpandCell(cell, expandCells).getRow();
		}

		int leftCol = 0;
		if ((expandinfo.getLList().size() > 0)) {
			// leftCol is the width of the left area's first row, using expanded widths where its
			// cells were expanded.
			leftCol = getAreaColSpan(expandinfo.getLList(), expandList);
		}

		List bottomUpList = (ArrayList) bottomMap.get(String.valueOf(parentCol));
		if ((bottomUpList != null)) {
			ICellElement parentCell = getParenetExpandCell(cell, expandCells);
			ExpasionInfo inFo = getExpandInfo(expandList, parentCell
					.getCellID());
			// rowMove skips the rows the parent's items occupy: its row span times its level
			// count, so span 1 over levels 1 to 2 gives 2.
			rowMove = (parentCell.getRowSpan() * (inFo.getEndlevel() - inFo
					.getBeginlevel() + 1));
			int listLength = (bottomUpList.size() - 1);

			// The last entry is the totals map from notBottomEpand; it is taken off the list so
			// the loop sees only offsets.
			HashMap cellCount = (HashMap) bottomUpList.get(listLength);
			int countSunm = 0;
			Set keySet = cellCount.keySet();
			bottomUpList.remove(listLength);
			int modifySite = 0;
			int k = 0;
			for (int i = 0; (i < bottomUpList.size()); i++) {

				// Base column of the copy under each parent bottom item: the offset plus the
				// parent's column when the parent starts the area, otherwise plus diffentCol.
				if ((parentCol != ExpStartCol)) {
					modifySite = Integer.parseInt((String) bottomUpList
							.get(i))
							+ diffentCol;
				} else {
					modifySite = Integer.parseInt((String) bottomUpList
							.get(i))
							+ parentCol;
				}

				for (int a = 0; (a < length); a++) {

					RportInfo rep = (RportInfo) datalist.get(a);
					String chr_code = rep.getChr_code();
					String chr_id = rep.getChr_id();
					int Rowexp = rep.getRowExp();
					int Colexp = rep.getColExp();
					int colsite = 0;
					countSunm = 0;
					// 因为展开元素可能不连续，所以不能直接使用a
					Iterator it = keySet.iterator();
					// 取小于maxCol
					int max = -1;
					// Finds the largest total column that still lies left of the item once shifted
					// by the totals counted up to it, and shifts the item by that count. Totals
					// {5:1, 9:2}, item offset 0, base 6 and leftCol 0: 1+6 > 5 holds, 2+6 > 9 does
					// not, so the shift is 1 and the item lands at column 7.
					while (it.hasNext()) {
						String key = (String) it.next();
						int column = Integer.parseInt(key);
						if ((Integer.parseInt((String) cellCount.get(key))
								+ rep.getColSite() + modifySite + leftCol > column)
								&& (column > max)) {
							max = column;
						}
					}

					countSunm = Integer.parseInt((String) cellCount
							.get(max + ""));
					colsite = rep.getColSite() + countSunm
							+ modifySite + leftCol;

					int Rowsite = rep.getRowSite() + ExpStartRow+rowMove;
					CellElement cellElement = null;
					int cl = sublist.size();
					// Row span of the sub cells that will not expand; totals end above them.
					int subrowSpan = getSubRowSpan(sublist, calcTopRow, gr);
					if ((rep.getIsSum() == 1)) {

						cellElement = new CellElement(colsite, Rowsite, Colexp,
								(EndHeadArea - Rowsite)
										- subrowSpan, rep
										.getChr_name());

						// With sub cells, one total calc cell is written under each copied sub
						// cell, its formula columns shifted by the running sub-cell width.
						if (sublist.size() > 0) {
							int sublength = 0;
							for (int sl = 0; (sl < sublist.size()); sl++) {

								CellElement total = new CellElement(
										(colsite + sublength), calcTopRow, 1,
										1, null);

								ICellElement subCell = (ICellElement) sublist.get(sl);
								CellElement subCell_new = new CellElement(
										cellElement.getColumn()
												+ sublength,
										cellElement.getRow()
												+ cellElement.getRowSpan(),
										subCell.getColumnSpan(), subCell.getRowSpan(),
										subCell.getValue());
								subCell_new.setStyle(subCell.getStyle());
								gr.addCellElement(subCell_new, true);

								String to = "";

								String chr_ids[] = chr_id.split("\\+");
								for (int q = 0; (q < chr_ids.length); q++) {
									String chr = chr_ids[q];
									String cr[] = chr.split("\\|");
									int fcol = 0;
									if (cr.length > 0 && cr[0] != null
											&& !cr[0].equalsIgnoreCase(""))
										fcol = Integer.parseInt(cr[0])
										+ countSunm + modifySite + leftCol;
									int frow = 0;
									if (cr.length == 2 && cr[1] != null
											&& !cr[1].equalsIgnoreCase(""))
										// 去绝对值 计算时默认加1
										frow = calcTopRow + 1;

									to += "+"
											+ map
													.get((fcol + sublength)
															+ "")
											+ frow + "";
								}

								CalculateValue my = new CalculateValue(("="
										+ to.substring(1)));

								AbstractFormula abstr = new AbstractFormula();
								abstr.setContent(to.substring(1));
								my.setFormula(abstr);
								my.setColumnType(1);
								total.setValue(my);
								total.setHighlightGroup(totalHG);
								total.setStyle(calcstyle);
								sublength += subCell_new.getColumnSpan();
								gr.addCellElement(total, true);

							}
						} else {

							CellElement total = new CellElement(colsite,
									calcTopRow, 1, 1, null);

							String to = "";
							String chr_ids[] = chr_id.split("\\+");
							for (int q = 0; (q < chr_ids.length); q++) {
								String chr = chr_ids[q];
								String cr[] = chr.split("\\|");
								int fcol = 0;
								if (cr.length > 0 && cr[0] != null
										&& !cr[0].equalsIgnoreCase(""))
									fcol = Integer.parseInt(cr[0]) + countSunm
											+ modifySite + leftCol;
								int frow = 0;
								if (cr.length == 2 && cr[1] != null
										&& !cr[1].equalsIgnoreCase(""))
									// 去绝对值 计算时默认加1
									frow = calcTopRow + 1;

								to += "+"
										+ map
												.get((fcol)
														+ "")
										+ frow + "";
							}

							CalculateValue my = new CalculateValue(("="
									+ to.substring(1)));

							AbstractFormula abstr = new AbstractFormula();
							abstr.setContent(to.substring(1));
							my.setFormula(abstr);
							my.setColumnType(1);
							total.setValue(my);
							total.setHighlightGroup(totalHG);
							total.setStyle(calcstyle);
							gr.addCellElement(total, true);
						}
					} else if (rep.getIsButtom() != 1) {

						// 非底单元格下的所有单元格都需要加倍
						cellElement = new CellElement(colsite, Rowsite, Colexp,
								Rowexp, rep.getChr_name());

					} else if (rep.getIsButtom() == 1) {
						// A bottom item with no sub cells stretches to the lower header border.
						if ((cl > 0)) {
							cellElement = new CellElement(colsite, Rowsite,
									Colexp, Rowexp, rep.getChr_name());
						} else {
							cellElement = new CellElement(colsite, Rowsite,
									Colexp, EndHeadArea - Rowsite, rep
											.getChr_name());
						}
					}
					cellElement.setStyle(style);
					cellElement.setName(chr_code);
					if ((rep.getIsSum() != 1)
							&& (rep.getIsButtom() == 1)) {
						List calcArray = new ArrayList();
						// Calc cells already present in the calc row over this item's columns get
						// the first template calc value cloned into them; the scan runs over the
						// item's row span plus the sub row span as a count of columns.
						for (int ty = 0; (ty < (cellElement.getRowSpan() + subrowSpan)); ty++) {
							CellElement calcCell = gr
									.getCellElement(cellElement
											.getColumn()
											+ ty, calcTopRow);
							if ((calcCell != null)
									&& (calcCell.getValue() != null)) {
								calcCell
										.setValue(((ICalculateValueAble) ((ICellElement) calclist
												.get(0)).getValue()).clone());

								calcCell.setStyle(calcstyle);
								calcArray.add(calcCell);
							}
						}
						// When no such cells exist yet, copies of the template calc cells are used
						// instead.
						if ((calcArray.size() == 0)) {
							for (int sl = 0; (sl < calclist.size()); sl++) {
								ICellElement calcCell = (ICellElement) calclist.get(sl);
								CellElement new_Cell = new CellElement(calcCell
										.getColumn(), calcCell.getRow(),
										calcCell.getColumnSpan(), calcCell
												.getRowSpan(), calcCell
												.getValue());
								new_Cell.setStyle(calcCell.getStyle());
								calcArray.add(new_Cell);
							}
						}
						// Sub cells are copied with the offset that moves the first one to the
						// item's column, just below the item.
						int scolsite = colsite;
						//展开区域中的子单元格纵坐标为原展开单元格下部行号
						int srowsite = Rowsite + Rowexp;
						// 定义一个子请求子单元格列表;
						List calist = new ArrayList();
						if ((cl > 0)) {
							//获取展开子单元格的第一个单元格
							ICellElement ycell = (ICellElement) sublist.get(0);
							int Mcolsite = scolsite - ycell.getColumn();
							int Mrowsite = srowsite - ycell.getRow();
							for (int c = 0; (c < cl); c++) {
								ICellElement ncell = (ICellElement) sublist.get(c);
								INote cellnote = ncell.getNote();
								int ncolsite = ncell.getColumn()
										+ Mcolsite;
								int nrowsite = ncell.getRow() + Mrowsite;
								CellElement subcell = new CellElement(
										ncolsite, nrowsite, ncell
												.getColumnSpan(), ncell
												.getRowSpan(), ncell
												.getValue());
								subcell.setStyle(ncell.getStyle());
								subcell.setNote(cellnote);
								gr.addCellElement(subcell);
								calist.add(subcell);
							}
						}
						int calcLength = 0;
						for (int e = 0; (e < calcArray.size()); e++) {
							CellElement calcCell = (CellElement) calcArray.get(e);
							CellElement subCalcCell = new CellElement(cellElement
									.getColumn()
									+ calcLength, calcTopRow, calcCell.getColumnSpan(),
									calcCell.getRowSpan(), calcCell.getValue());

							Object object = calcCell.getValue();
							if (object instanceof ICalculateValueAble)  {
								ICalculateValueAble my = (ICalculateValueAble) object;

								IStatisticCaliber[] ISCal = my
										.getStatisticCaliberArray();
								SummaryStatisticCaliberImpl summary = null;
								IStatisticCaliber[] newISCal = null;

								IStatisticCaliber[] sc = (IStatisticCaliber[]) allSummary
										.get(String.valueOf(calcCell
																.getColumn())
												+ "."
												+ String
																.valueOf(calcCell
																		.getRow() - 1));
								//向上带出聚合条件
								List upList = getParentStatistic(gr, ExpStartCol, ExpStartRow, calcCell
										.getColumn(), calcCell.getRow(),
										expandinfo, expandCells, expandList);
								// upList holds one caliber per header cell above that is itself
								// expandable, narrowing the value to the item found on that cell's
								// row of the report.
								if (((ISCal != null) || (upList.size() > 0))) {
									if ((null == ISCal)) {
										ISCal = new IStatisticCaliber[0];
									}
									newISCal = null;

									// add stays true unless the like condition for this code and
									// source is already among the stored or own calibers, so a
									// cell rebuilt twice does not get it twice.
									boolean add = true;
									if ((null != sc)) {
										for (int h = 0; (h < sc.length); h++) {
											if (sc[h].getValue().equals("'" + chr_code + "%'")
													&& (sc[h].getSourceID()
															.equals(expandinfo
																	.getSourceid()))) {
												add = false;
												break;
											}
										}
									}
									for (int h = 0; (h < ISCal.length); h++) {
										if (ISCal[h].getValue().equals("'" + chr_code + "%'")
												&& ISCal[h].getSourceID()
														.equals(expandinfo
																.getSourceid())) {
											add = false;
											break;
										}
									}
									// Size: stored + own + the callers from above, plus one when
									// the new condition is added. With 1 stored, 0 own, 1 from
									// above and add true, the array has 3 entries.
									if ((sc != null)) {
										if (add) {
											newISCal = new IStatisticCaliber[sc.length
													+ ISCal.length + 1 + upList.size()];
										} else {
											newISCal = new IStatisticCaliber[sc.length
													+ ISCal.length + upList.size()];
										}
									} else {
										if (add) {
											newISCal = new IStatisticCaliber[ISCal.length
													+ 1 + upList.size()];
										} else {
											newISCal = new IStatisticCaliber[ISCal.length + upList.size()];
										}
									}

									int f = 0;
									if ((null != sc)) {
										for (int h = 0; (h < sc.length); h++) {
											newISCal[f] = sc[h];
											f++;
										}
									}
									for (int h = 0; (h < ISCal.length); h++) {
										newISCal[f] = ISCal[h];
										f++;
									}
									//向上带出的聚合条件
									for (int h = 0; (h < upList.size()); h++) {
										newISCal[f] = (IStatisticCaliber) upList
												.get(h);
										f++;
									}
									if (add) {
										summary = new SummaryStatisticCaliberImpl();
										summary.setValue(("'" + chr_code
												+ "%'"));
										summary
												.setCompareType(
														"like");

										summary.setJoinBefore("and");
										summary
												.setSourceID(expandinfo
														.getSourceid());
										summary
												.setSourceColID(expandinfo
														.getSourcecolid());
										newISCal[f] = summary;
									}
								} else {

									if ((sc != null)) {
										newISCal = new IStatisticCaliber[sc.length + 1];
									} else {
										newISCal = new IStatisticCaliber[1];
									}
									int f = 0;
									if ((null != sc)) {
										for (int h = 0; (h < sc.length); h++) {
											newISCal[f] = sc[h];
											f++;
										}
									}
									summary = new SummaryStatisticCaliberImpl();
									summary.setValue(("'" + chr_code + "%'"));
									summary
											.setCompareType(
													"like");
									summary.setJoinBefore("and");
									summary.setSourceID(expandinfo
											.getSourceid());
									summary.setSourceColID(expandinfo
											.getSourcecolid());
									newISCal[f] = summary;
								}
								my.setStatisticCaliberArray(newISCal);
								allSummary
										.put(String.valueOf(calcCell
														.getColumn())
												+ "." +
														String
																.valueOf(calcCell
																		.getRow()), newISCal);
								subCalcCell.setValue(my);

							}
							subCalcCell.setStyle(calcCell.getStyle());
							subCalcCell.setHighlightGroup(totalHG);
							calcLength += calcCell.getColumnSpan();
							gr.addCellElement(subCalcCell);
						}

					}
					cellElement.setStyle(style);
					gr.addCellElement(cellElement, true);
					// 向下展开，只设置展开字段的样式，公式需要单独在最里层展开时进行设置

				}
			}
		} else {
			// Without parent offsets, the header cells above are widened when there is one or
			// repeated when there are several, as in notBottomEpand, using upMap keyed by template
			// cell ID.
			List upList = expandinfo.getUpList();
			int modiRowSite = ExpStartRow;
			int modiColSite = diffentCol;
			int size = 0;
			int upCount = upList.size();
			if(upCount==1){
				for (int j = 0; (j < upList.size()); j++) {
					ICellElement upCell = (ICellElement) upList.get(j);
					CellElement upExpandCell = null;
					if (!upMap.containsKey(upCell.getCellID())) {
						upExpandCell = new CellElement(modiColSite + size, upCell
								.getRow(), expandinfo.getBottomLength()
								/ upCount, upCell.getRowSpan(), upCell
								.getValue());
						upExpandCell.setStyle(upCell.getStyle());
						gr.addCellElement(upExpandCell, true);
						upMap.put(upCell.getCellID(), upExpandCell);
					} else {
						CellElement Cell = (CellElement) upMap.get(upCell.getCellID());
						upExpandCell = new CellElement(Cell
								.getColumn(),
								upCell.getRow(), Cell.getColumnSpan()
										+ expandinfo.getBottomLength(), Cell
										.getRowSpan(), Cell.getValue());
						upExpandCell.setStyle(upCell.getStyle());
						gr.addCellElement(upExpandCell, true);
						upMap.remove(upCell.getCellID());
						upMap.put(upCell.getCellID(), upExpandCell);
					}
					// In the single-cell case modiRowSite moves to the lower edge of the widened
					// cell, so the items start right below it.
					modiRowSite = upExpandCell.getRow()
							+ upExpandCell.getRowSpan();
					size += expandinfo.getBottomLength() / upCount;
				}
			}else{
				int upExpandCol =getupExpandCol(upList);
				int colSize  = 0;
				int up_Count = 0;
				if (0 != upExpandCol) {
					up_Count = expandinfo.getBottomLength() / upExpandCol;
				}
				for (int uc = 0; uc < up_Count; uc++) {
					int col = 0;
					for (int h = 0; h < upList.size(); h++) {
						ICellElement upCell = (ICellElement) upList.get(h);
						CellElement upExpandCell = null;
						upExpandCell = new CellElement(modiColSite+colSize+col,
								upCell.getRow(), upCell
										.getColumnSpan(), upCell
										.getRowSpan(), upCell.getValue());
						upExpandCell.setStyle(upCell.getStyle());
						col+=upCell.getColumnSpan();
						gr.addCellElement(upExpandCell);
					}
					colSize += upExpandCol;
				}
			}
			// Only the first total item sets bottomList, from its summed columns shifted by the
			// number of items placed before it.
			boolean isTotalSum = true;
			for (int i = 0; (i < length); i++) {
				RportInfo rep = (RportInfo) datalist.get(i);
				List calcArray = new ArrayList();
				for (int ii = 0; (ii < calclist.size()); ii++) {
					ICellElement calc = (ICellElement) calclist.get(ii);
					CellElement ca = new CellElement(calc.getColumn(), calc
							.getRow(), calc.getColumnSpan(), calc.getRowSpan(),
							calc.getValue());
					ca.setStyle(calc.getStyle());
					calcArray.add(ca);
				}
				String chr_code = rep.getChr_code();
				String chr_id = rep.getChr_id();
				int colsite = rep.getColSite() + modiColSite;
				int Rowsite = rep.getRowSite() + modiRowSite;
				int Rowexp = rep.getRowExp();
				int Colexp = rep.getColExp();
				CellElement cellElement = null;
				int cl = sublist.size();

				if ((rep.getIsSum() == 1)) {

					cellElement = new CellElement(colsite, Rowsite, Colexp,
							EndHeadArea - Rowsite, rep.getChr_name());
					int calcLength = 0;
					for (int cll = 0; (cll < calclist.size()); cll++) {
						ICellElement calcCell = (ICellElement) calclist.get(cll);
						CellElement total = new CellElement((colsite + calcLength),
								calcTopRow, 1, 1, null);

						String to = "";

						String chr_ids[] = chr_id.split("\\+");
						if (isTotalSum) {
							bottomList = getSubCellSite(chr_ids, count);
							isTotalSum = false;
						}
						for (int q = 0; (q < chr_ids.length); q++) {
							String chr = chr_ids[q];
							String cr[] = chr.split("\\|");
							// Here a column is the piece's column plus diffentCol, and a row part
							// becomes the header border plus one.
							int fcol = 0;
							if (cr.length > 0 && cr[0] != null
									&& !cr[0].equalsIgnoreCase(""))
								fcol = Integer.parseInt(cr[0]) + diffentCol;
							int frow = 0;
							if (cr.length == 2 && cr[1] != null
									&& !cr[1].equalsIgnoreCase(""))
								// 去绝对值 计算时默认加1
								frow = EndHeadArea + 1;

							to += "+"
									+ map
											.get((fcol + calcLength)
													+ "")
									+ frow + "";
						}

						CalculateValue my = new CalculateValue(("=" + to.substring(1)));

						AbstractFormula abstr = new AbstractFormula();
						abstr.setContent(to.substring(1));
						my.setFormula(abstr);
						my.setColumnType(1);
						total.setValue(my);
						total.setStyle(calcstyle);
						total.setHighlightGroup(hg);

						calcLength += calcCell.getColumnSpan();

						gr.addCellElement(total, true);
					}
				} else if (rep.getIsButtom() != 1) {

					cellElement = new CellElement(colsite, Rowsite, Colexp,
							Rowexp, rep.getChr_name());
				} else if (rep.getIsButtom() == 1) {
					if ((cl > 0)) {
						cellElement = new CellElement(colsite, Rowsite, Colexp,
								Rowexp, rep.getChr_name());
					} else {
						cellElement = new CellElement(colsite, Rowsite, Colexp,
								EndHeadArea - Rowsite, rep.getChr_name());
					}
				}
				cellElement.setStyle(style);
				cellElement.setName(chr_code);
				if ((rep.getIsSum() != 1) && (rep.getIsButtom() == 1)) {

					int scolsite = colsite;
					int srowsite = Rowsite + Rowexp;
					// 定义一个子请求子单元格列表;
					ArrayList calist = new ArrayList();
					if ((cl > 0)) {
						ICellElement ycell = (ICellElement) sublist.get(0);
						int Mcolsite = scolsite - ycell.getColumn();
						int Mrowsite = srowsite - ycell.getRow();
						for (int c = 0; (c < cl); c++) {
							ICellElement ncell = (ICellElement) sublist.get(c);
							INote cellnote = ncell.getNote();
							int ncolsite = ncell.getColumn() + Mcolsite;
							int nrowsite = ncell.getRow() + Mrowsite;
							int rowSpan = ncell.getRowSpan();
							// Sub cells ending on the template header border are stretched to the
							// expanded border.
							if ((ncell.getRow() + ncell.getRowSpan()) == headEndRow) {
								rowSpan = EndHeadArea - headEndRow;
							}
							CellElement subcell = new CellElement(ncolsite,
									nrowsite, ncell.getColumnSpan(), rowSpan, ncell
											.getValue());
							subcell.setStyle(ncell.getStyle());
							subcell.setHighlightGroup(hg);
							subcell.setNote(cellnote);
							gr.addCellElement(subcell);
							calist.add(subcell);
						}
					}
					 
					int subcalcLength = 0;
					for (int e = 0; (e < calcArray.size()); e++) {
						CellElement calcCell = (CellElement) calcArray.get(e);
						CellElement subCalcCell = new CellElement(cellElement
								.getColumn()
								+ subcalcLength, calcTopRow, calcCell.getColumnSpan(),
								calcCell.getRowSpan(), calcCell.getValue());
						subCalcCell.setStyle(calcCell.getStyle());
						Object object = calcCell.getValue();
						if (object instanceof ICalculateValueAble) {
							ICalculateValueAble my = (ICalculateValueAble) ((ICalculateValueAble) object)
									.clone();
							IStatisticCaliber[] ISCal = my
									.getStatisticCaliberArray();
							SummaryStatisticCaliberImpl summary = null;
							IStatisticCaliber[] newISCal = null;
							IStatisticCaliber[] sc = (IStatisticCaliber[]) allSummary
									.get(String.valueOf(calcCell
															.getColumn())
											+ "."
											+ String.valueOf(calcCell
															.getRow() - 1));
							if ((ISCal != null)) {
								newISCal = null;
								// 如果子列已经带出的上行的公式，那么带出之后，'05%'会变成'0501%'
								if ((sc != null)) {
									newISCal = new IStatisticCaliber[(sc.length + ISCal.length)
											+ 1];
								} else {
									newISCal = new IStatisticCaliber[ISCal.length + 1];
								}
								int f = 0;
								if ((null != sc)) {
									for (int h = 0; (h < sc.length); h++) {
										newISCal[f] = sc[h];
										f++;
									}
								}
								for (int h = 0; (h < ISCal.length); h++) {
									newISCal[f] = ISCal[h];
									f++;
								}
								summary = new SummaryStatisticCaliberImpl();
								summary.setValue(("'" + chr_code + "%'"));
								summary
										.setCompareType(
												"like");
								summary.setJoinBefore("and");
								summary.setSourceID(expandinfo
										.getSourceid());
								summary.setSourceColID(expandinfo
										.getSourcecolid());
								newISCal[f] = summary;
							} else {
								if ((sc != null)) {
									newISCal = new IStatisticCaliber[sc.length + 1];
								} else {
									newISCal = new IStatisticCaliber[1];
								}
								int f = 0;
								if ((null != sc)) {
									for (int h = 0; (h < sc.length); h++) {
										newISCal[f] = sc[h];
										f++;
									}
								}
								summary = new SummaryStatisticCaliberImpl();
								summary.setValue(("'" + chr_code + "%'"));
								summary
										.setCompareType(
												"like");
								summary.setJoinBefore("and");
								summary.setSourceID(expandinfo.getSourceid());
								summary.setSourceColID(expandinfo
										.getSourcecolid());
								newISCal[f] = summary;
							}
							my.setStatisticCaliberArray(newISCal);
							allSummary
									.put(String.valueOf(calcCell.getColumn())
											+ "." +
													String.valueOf(calcCell
															.getRow()),
											newISCal);
							subCalcCell.setStyle(calcstyle);
							subCalcCell.setValue(my);
						}
						subcalcLength += subCalcCell.getColumnSpan();
						gr.addCellElement(subCalcCell);
					}
					// When sub cells were copied, the calc cells are placed again, shifted so the
					// first lines up with the first copied sub cell, walking from last to first.
					// Each except the first prepends its column name, row (plus the info's
					// inserted row count) and "+" to calcVal; the first then gets calcVal without
					// its trailing "+" as a plain string.
					if ((calist.size() > 0)) {
						CellElement subcell = (CellElement) calist.get(0);
						CellElement Melemnt = (CellElement) calcArray.get(0);
						int McalcCol = Melemnt.getColumn() - subcell.getColumn();

						int calclength = calcArray.size();
						String calcVal = "";
						for (int d = (calclength - 1); (d >= 0); d--) {
							CellElement calcelemnt = (CellElement) calcArray.get(d);
							ICellElement ncalcelemnt = (ICellElement) calcelemnt.clone();
							int calcCol = ncalcelemnt.getColumn() - McalcCol;
							CellElement calccell = new CellElement(calcCol, calcTopRow,
									calcelemnt.getColumnSpan(), calcelemnt
											.getRowSpan(), ncalcelemnt
											.getValue());
							Object ob = calccell.getValue();
							if (ob instanceof ICalculateValueAble) {
								ICalculateValueAble my = (ICalculateValueAble) ((ICalculateValueAble) ob).clone();
								IStatisticCaliber[] ISCal = my
										.getStatisticCaliberArray();
								IStatisticCaliber[] newISCal = null;
								SummaryStatisticCaliberImpl summary = null;
								IStatisticCaliber[] sc = (IStatisticCaliber[]) allSummary
										.get(String.valueOf(calccell
																.getColumn())
												+ "."
												+ String.valueOf(calccell
																.getRow() - 1));
								if ((ISCal != null)) {
									newISCal = null;
									if ((sc != null)) {
										newISCal = new IStatisticCaliber[(sc.length + ISCal.length)
												+ 1];
									} else {
										newISCal = new IStatisticCaliber[ISCal.length + 1];
									}
									int f = 0;
									if ((null != sc)) {
										for (int h = 0; (h < sc.length); h++) {
											newISCal[f] = sc[h];
											f++;
										}
									}
									for (int h = 0; (h < ISCal.length); h++) {
										newISCal[f] = ISCal[h];
										f++;
									}
									summary = new SummaryStatisticCaliberImpl();
									summary.setValue(("'" + chr_code + "%'"));
									summary
											.setCompareType(
													"like");
									summary.setJoinBefore("and");
									summary.setSourceID(expandinfo
											.getSourceid());
									summary.setSourceColID(expandinfo
											.getSourcecolid());
									newISCal[f] = summary;
								} else {
									if ((sc != null)) {
										newISCal = new IStatisticCaliber[sc.length + 1];
									} else {
										newISCal = new IStatisticCaliber[1];
									}
									int f = 0;
									if ((null != sc)) {
										for (int h = 0; (h < sc.length); h++) {
											newISCal[f] = sc[h];
											f++;
										}
									}
									summary = new SummaryStatisticCaliberImpl();
									summary.setValue(("'" + chr_code + "%'"));
									summary
											.setCompareType(
													"like");
									summary.setJoinBefore("and");
									summary.setSourceID(expandinfo
											.getSourceid());
									summary.setSourceColID(expandinfo
											.getSourcecolid());
									newISCal[f] = summary;
								}
								my.setStatisticCaliberArray(newISCal);
								allSummary
										.put(String.valueOf(calccell
														.getColumn())
												+ "." +
														String
																.valueOf(calccell
																		.getRow()), newISCal);
								calccell.setStyle(calcstyle);
								calccell.setValue(my);
							}
							if ((d != 0)) {
								int R = calccell.getRow() + expandinfo.getIrow();
								calcVal = (String) map.get(calccell.getColumn()
												+ "")
										+ R + "+" + calcVal;
							} else {
								if ((calcVal.length() > 1)) {
									calccell.setValue(calcVal.substring(0,
											(calcVal.length() - 1)));
								}
							}
							calccell.setStyle(calcstyle);
							calccell.setHighlightGroup(hg);
							gr.addCellElement(calccell);
						}

					}
				}
				cellElement.setStyle(style);
				cellElement.setHighlightGroup(hg);
				gr.addCellElement(cellElement, true);
				// count is local here: the number of items placed so far, used to shift the first
				// total's offsets.
				count++;
			}
		}

		// Stored under this cell's template column for the cells nested below it.
		bottomMap.put(String.valueOf(cell.getColumn()), bottomList);

		return bottomMap;
	}

	private List getParentStatistic(GroupReport gr, int expStartCol,
			int expStartRow, int endCol, int endRow, ExpasionInfo expandinfo,
			List expandCells, List expandList) {
		// For each header cell above that is also an expandable cell, walks its row of the edited
		// report leftward from endCol to expStartCol for a value equal to one of that cell's item
		// names, skipping the total text, and builds a like condition on that item's code with the
		// cell's source and source column. When nothing matches, the code found earlier, initially
		// empty, is kept.
		List list = new ArrayList();
		List upList = expandinfo.getUpList();
		// 编码
		String chr_code = "";
		String sourceid = "";
		String sourceColId = "";
		String addSQL = "";
		boolean b = false;
		for (int i = 0; (i < upList.size()); i++) {
			SummaryCellElement sce = (SummaryCellElement) upList.get(i);
			for (int w = 0; (w < expandCells.size()); w++) {
				// 向上向前展开即是向前带出
				if (sce.getCellID().equals(((SummaryCellElement) expandCells.get(w)).getCellID())) {
					sourceid = sce.getNote().getExpandAble().getToSource().getSourceID();
					sourceColId = sce.getNote().getExpandAble().getToSource().getSourceColID();
					addSQL = sce.getNote().getExpandAble().getToSource().getAddSQL();
					//向前不断展开寻找单元格行号不变，列号最大值小于expandCell的单元格，
					//寻找该单元格的点
					for (int k = endCol; (k >= expStartCol); k--) {
						CellElement ce = gr.getCellElement(k, sce.getRow());
						for (int l = 0; (l < expandList.size()); l++) {
							if (sce.getCellID().equals(((ExpasionInfo) expandList.get(l)).getCellId())) {
								List ele = ((ExpasionInfo) expandList.get(l)).getDataList();
								for (int j = 0; (j < ele.size()); j++) {
									if (!ce.getValue().equals("合计")
											&& ce.getValue().equals(
													((RportInfo) ele.get(j)).getChr_name())) {
										chr_code = ((RportInfo) ele.get(j)).getChr_code();
										b = true;
										break;
									}
								}
								break;
							}
						}
						if (b)
							break;
					}
					SummaryStatisticCaliberImpl summary = new SummaryStatisticCaliberImpl();
					summary.setValue("'" + chr_code + "%'");
					summary.setCompareType("like");
					summary.setJoinBefore("and");
					summary.setSourceID(sourceid);
					summary.setSourceColID(sourceColId);
					list.add(summary);
					break;
				}
			}
		}
		return list;
	}

	/**
	 * 每行带出的最大组合
	 * 
	 * @param expandList
	 * @param beginRow
	 * @param endRow
	 * @return
	 * @throws Exception
	 */
	public Map mapByRow(List expandList, int beginRow, int endRow)
			throws Exception {
		// Keys and values are strings and the TreeMap orders keys as text, so "10" sorts before
		// "2"; modifyCellsSite only sums the values and checks the size, so the order does not
		// matter there.
		Map map = new TreeMap();
		for (int i = beginRow; (i < endRow); i++) {
			int expandRow = getExpandLengthByrow(expandList, i);
			map.put(String.valueOf(i), String.valueOf(expandRow));
		}
		return map;
	}

	/**
	 * 返回表头区域或者指定表单元格下面所有展开单元格
	 * 
	 * @param cells
	 *            表头区域或指定合并单元格子集
	 * @param setYear
	 *            设置年份
	 * @return 展开单元格数组
	 * @throws Exception
	 */
	public List getExpandCells(ICellElement[] cells,
			IEnumSourceManager enumSourceManager, String setYear,
			int calcRowTop, GroupReport gr) throws Exception {
		// Collects the header cells that will expand: expandable note, a target with an
		// enumeration ID that resolves, a non-empty item query and an enumeration source SQL
		// counting more than zero rows. For each, the item query, "$" and the enumeration SQL are
		// stored on the target through setAddSQL, where getAddConditionSql later splits them.
		List expandList = new ArrayList();
		for (int i = 0; (i < cells.length); i++) {
			ICellElement cell = cells[i];
			INote note = cell.getNote();
			if (note != null) {
				IExpandAble expandAble = note.getExpandAble();
				if (expandAble.isExpand()) {
					String beginLevel = expandAble.getBeginLevel();
					String endLevel = expandAble.getEndLevel();
					IExpandToSource iexp = expandAble.getToSource();
					String sqlArray[] = null;
					String colIdArray[] = null;
					String joinIdArray[] = null;
					if ((iexp != null)) {
						String sql = "";
						String enum_id = StringEx.sNull(iexp
								.getEmuID());
						if (!enum_id.equals("")) {
							IEnumSource enumSource = enumSourceManager
									.getEnumSourceByID(enum_id);
							if ((enumSource != null)) {
								sql = enumSource.getSource();
								// 查询条件
								String whereCondition = getWhereCondition(
										iexp, setYear, beginLevel, endLevel);
								String addSql = "";
								if (isExpandByHappen) {
									// 非展开子单元格的展开
									// 获取参数
									ReportQuerySource querySource = (ReportQuerySource) gr
											.getXMLable();
									IParameter[] parameters = querySource
											.getParameterArray();
									IDataSourceManager dataSourceManager = querySource
											.getDataSourceManager();
									// 获取当前单元格公式
									CellElement calcCell = gr.getCellElement(
											cell.getColumn(),
											calcRowTop);
									// 获取单元格值
									Object object = calcCell.getValue();
									if (object instanceof ICalculateValueAble) {
										ICalculateValueAble my = (ICalculateValueAble) ((ICalculateValueAble) object)
												.clone();
										IMeasureAttr[] measurAttr = my.getMeasureArray();
										if ((measurAttr != null)) {
											int t = 0;
											sqlArray = new String[measurAttr.length];
											colIdArray = new String[measurAttr.length];
											joinIdArray = new String[measurAttr.length];
											for (int j = 0; (j < measurAttr.length); j++) {
												IMeasureAttr statistic = measurAttr[j];
												String SourceId = statistic.getSourceID();
												IDataSource dataSource = dataSourceManager
														.getDataSourceByID(SourceId);
												String dataSourceSql = dataSource.getSource();
												String newQuerySql;
												if (((parameters != null) && (parameters.length != 0))) {
													for (int tt = 0; (tt < parameters.length); tt++) {
														IParameter ip = parameters[tt];
														String condition = StringEx.sNull(ip.getDispValue());
														// 判断源成数据参数是否为全部
														if (condition.equals("全部") || condition.equals("''")) {
															// A display value of '全部' or two quotes becomes the
															// quoted literal, so sourceParameterOP can find and
															// strip the filter that uses it.
															ip.setValue("'全部'");
															continue;
														}
													}
													newQuerySql = getNewQuery(parameters,
															dataSourceSql);
													newQuerySql=sourceParameterOP(newQuerySql);
												} else {
													newQuerySql = dataSource
															.getSource();
												}
												sqlArray[t] = newQuerySql;
												ISourceCol[] colArray = dataSource
														.getColArray();
												ISourceCol col = getISourceColByEnum(colArray, enum_id);
												colIdArray[t] = col.getSourceColID();
												joinIdArray[t] = col.getRefEnumSource()
														.getRefEnumColCode();
												t++;
											}
										}
									}
									// Each measure rebuilds addSql from the enumeration SQL alone,
									// so the query of the last measure is the one kept.
									if ((sqlArray != null) && (sqlArray.length > 0)) {
										for (int rt = 0; (rt < sqlArray.length); rt++) {
											String newSql = sqlArray[rt];
											String colId = colIdArray[rt];
											String joinId = joinIdArray[rt];
											addSql = "select distinct a.* from ("
													+ sql +
															")a ,(select distinct " +
															colId +
															" from " + "("
													+ newSql +
													"))b" +
													" where b." + colId +
													" like a." + joinId + " ||'%' " +
															"and a.level_num>=" + beginLevel +
													" and a.level_num<=" + endLevel
													+ " order by " + joinId + "";
										}
									}
								} else {
									addSql = "select distinct chr_id, chr_name, chr_code, parent_id,"
											+ "a.set_year,a.rg_code,is_leaf,level_num from ("
											+ sql + ")a " +
													whereCondition +
													" order by a.chr_code";
								}
								
								// In expand-by-happen mode the item query is materialized into a
								// numbered temporary table, recorded for dropping, and replaced by
								// a query over that table built by ConverTools.getSql.
								if (isExpandByHappen && !addSql.equals("")) {
									String tableName = "maxLength_temp_" +
													tableCount;
									tableCount++;
									String creatTable = " create table " +
													tableName + " as "
											+ addSql;
									exe.executeSql(creatTable);
									tempTables.add(tableName);
									// 取得层次
									addSql = ConverTools.getSql("",
											"", setYear,
											"select * from "
													+ tableName
													+ "");
								}
								if ((addSql == null) || (addSql.equals(""))) {
									continue;
								}
								// The count is taken on the enumeration source SQL itself, not on
								// the built item query.
								int count = exe.getCount(sql);
								if ((expandAble.isExpand())
										&& (count > 0)) {
									addSql += ("$" + sql);
									iexp.setAddSQL(addSql);
									expandList.add(cell);
								}
							}
						}
					}
				}

			}
		}
		return expandList;
	}

	// 获取引用该枚举的源数据列
	private ISourceCol getISourceColByEnum(ISourceCol[] colArray,
			String enum_id) throws Exception {
		// Among the columns that refer to the enumeration, picks the one whose reference code is
		// chr_code, else chr_id, else chr_name; null when none. If two columns share a reference
		// code, the later one wins.
		ISourceCol col = null;
		List collist = new ArrayList();
		Map map = new HashMap();
		for (int i = 0; (i < colArray.length); i++) {
			ISourceCol iSourceCol = colArray[i];
			if (iSourceCol.getRefEnumSource() == null) {
			} else {
				String refEnum_id = StringEx.sNull(iSourceCol
						.getRefEnumSource().getEnumID());
				if ((enum_id.equalsIgnoreCase(refEnum_id))) {
					collist.add(iSourceCol);
					if ((iSourceCol.getRefEnumSource() != null)) {
						map
								.put(StringEx
										.sNull(iSourceCol.getRefEnumSource()
												.getRefEnumColCode()),
										iSourceCol);
					}
				}
			}
		}
		if ((map.containsKey("chr_code"))) {
			col = (ISourceCol) map.get("chr_code");
		} else if ((map.containsKey("chr_id"))) {
			col = (ISourceCol) map.get("chr_id");
		} else if ((map.containsKey("chr_name"))) {
			col = (ISourceCol) map.get("chr_name");
		}
		return col;

	}

	private String getWhereCondition(IExpandToSource iexp, String setYear,
			String beginLevel, String endLevel) throws Exception {
			// Starts with " where 1>0" and adds " and column type value" per caliber of the
			// target. An "in" caliber wraps the value in parentheses; other types are followed
			// directly by the value, so "=" with 5 on column X gives " and X =5". The year
			// condition is then added, and again with the level range, e.g. " and level_num>=1 and
			// level_num <=3".
			StringBuffer whereCondition = new StringBuffer(" where 1>0");
			IStatisticCaliber[] statisticArray = iexp.getStatisticCaliberArray();
			for (int i = 0; (i < statisticArray.length); i++) {
				IStatisticCaliber statistic = statisticArray[i];
				if (statistic.getValue() instanceof String) {
					String value = statistic.getValue();
				}
				whereCondition.append(" and ");
				whereCondition.append(statistic.getSourceColID()).append(" ");
				if (statistic.getCompareType().equalsIgnoreCase("in")) {
					whereCondition
							.append(statistic.getCompareType())
							.append("( ")
							.append(
									statistic.getValue()
											+ ")");
				} else {
					whereCondition.append(statistic.getCompareType()).append(
							statistic.getValue());
				}
			}
		whereCondition.append(
				" and set_year =" + setYear);
		whereCondition.append(
				" and set_year =" + setYear
						+ " and level_num"
						+ ">=" + beginLevel +
								" and level_num <=" + endLevel);
		return whereCondition.toString();
	}

	/**
	 * 每行带出的最大组合
	 * 
	 * @param cellList
	 * @param row
	 * @return
	 * @throws Exception
	 */
	public int getExpandLengthByrow(List cellList, int row) throws Exception {
		// Largest end level minus begin level among the infos starting on that row; 0 when none.
		// Levels 1 to 3 give 2, the number of extra rows the items need.
		int expandLength = 0;
		for (int i = 0; (i < cellList.size()); i++) {
			ExpasionInfo expandinfo = (ExpasionInfo) cellList.get(i);
			if ((row == expandinfo.getRowsite())) {
				int length = expandinfo.getEndlevel() - expandinfo.getBeginlevel();
				if ((expandLength < length)) {
					expandLength = length;
				}
			}
		}
		return expandLength;
	}

	/**
	 * 获取同级展开信息
	 * 
	 * @param cell
	 *            展开单元格
	 * @param sysSetYear
	 *            年度
	 * @param isBottom
	 *            是否为底单元格
	 * @param subCellList
	 *            子展开单元格集合
	 * @param headcellelement
	 *            表头单元格集合
	 * @param summaryReport
	 * @return
	 * @throws Exception
	 */
	public ExpasionInfo getExpandInfo(ICellElement cell, String sysSetYear,
			boolean isBottom, List subCellList, ICellElement[] headcellelement,
			ISummaryReport summaryReport) throws Exception {

		// Builds the layout data of one expandable cell: its items from the database, their width
		// at the bottom level, the header cells above, the side areas and the calc cells under it.
		// Any exception is printed and the partly filled info is returned.
		ExpasionInfo expandinfo = new ExpasionInfo();
		List dataList = new ArrayList();
		boolean hsaSubExpandCell = false;
		try {
			int cellLength = cell.getColumnSpan();
			// 默认展开长度是单元格宽度
			expandinfo.setExplength(cellLength);
			int subExpandLength = 0;
			// 若该展开单元格下部没有叶展开单元格，展开区由本单元格下部区域决定,
			// 若有子展开单元格，子展开单元格展开区域决定展开长度，总展开长度等于子展开单元格展开总长度+本展开单元格宽度-子展开单元格宽度；
			if ((subCellList.size() > 0) && (!isBottom)) {

				// With expandable cells below and not on the bottom edge, the item width comes
				// from the first sub cell's expansion: parent span minus sub span plus the sub
				// cell's bottom count, or 1 when it has no items. Parent span 3, sub span 1 and a
				// sub expansion 4 wide give 6.
				hsaSubExpandCell = true;

				ICellElement iCell = (ICellElement) subCellList.get(0);
				INote subnote = iCell.getNote();
				IExpandAble subexpandAble = subnote.getExpandAble();

				IExpandToSource subiexp = subexpandAble.getToSource();
				String subBeginlevel = subexpandAble.getBeginLevel();
				String subEndlevel = subexpandAble.getEndLevel();
				String subAddSql = "";
				if (!this.isExpandByHappen) {
					subAddSql = getSubExpAddConditionSql(subiexp, sysSetYear,
							subBeginlevel, subEndlevel);
				} else {
					// In expand-by-happen mode the SQL stored by getExpandCells is used as is;
					// otherwise the sub query is rebuilt with the cap applied.
					subAddSql = subiexp.getAddSQL();
				}

				subAddSql = ConverTools.getSql(
						subexpandAble.getBeginLevel(), subexpandAble
								.getEndLevel(), sysSetYear, subAddSql);

				// 获取子单元格的展开集合
				List subDataList = main.getExpandList(iCell.getColumnSpan(),
						cellLength, subAddSql, Integer.parseInt(subBeginlevel),
						Integer.parseInt(subEndlevel), sysSetYear, cell
								.getRowSpan());
				if (subDataList.size() == 0) {
					subExpandLength = 1;
				} else {
					subExpandLength = GetAttbu.GetButtomCount(subDataList,
							iCell.getColumnSpan());
				}
				// 展开长度=本展开单元格宽度+子展开单元格最大展开长度-子展开单元格宽度
				expandinfo.setExplength(getParentCellColSpan(cell, iCell,
						subExpandLength));
				// 子展开单元格已展开的数量
				int expCount = subLayCount;
				// Records how many sub items had been selected so far; the expandMap field
				// explains how it is used.
				expandMap.put(iCell.getCellID(), String.valueOf(expCount));
			}
			// 如果最大展开数不够的话需要缩放，通常是按照比例收缩效果；
			if ((this.expandMap.containsKey((StringEx.sNull(cell.getCellID()))))) {
				// When this cell was recorded as a sub cell, its own query restarts the count and
				// is capped at the recorded number.
				count = 0;
				maxColums = Integer.parseInt((String) this.expandMap.get((StringEx.sNull(cell.getCellID()))));
			}
			IExpandAble expandAble = cell.getNote().getExpandAble();

			IExpandToSource iexp = expandAble.getToSource();
			
			// The target must be an AbstractExpandToSource; its source and source column IDs go
			// into the like conditions.
			AbstractExpandToSource abexp =  (AbstractExpandToSource)iexp;
			
			String sourceid = abexp.getSourceID();

			String sourcecolid = abexp.getSourceColID();
			String beginLevel = expandAble.getBeginLevel();
			String endLevel = expandAble.getEndLevel();

			// 查询条件
			String sql = getAddConditionSql(iexp, sysSetYear, beginLevel,
					endLevel, hsaSubExpandCell);
			// 取得层次
			beginLevel = exe.getLevel(sql, 0);
			endLevel = exe.getLevel(sql, 1);
			// beginLevel and endLevel were just replaced with the levels exe.getLevel reads from
			// the built query, so a template range wider than the data is narrowed.
			String addSql = ConverTools.getSql(beginLevel, endLevel, sysSetYear,
					sql);
			// 获取展开区更改后的单元格，在修改之后的计算公式中一起修改
			List upList = getUpExpandlist(cell, headcellelement);
			expandinfo.setUpList(upList);
			// 向上展开时展开区域左侧合并单元格
			// 向上展开时左侧区域集合
			List lList = getExpandLeftCell(summaryReport, upList, cell, false);
			expandinfo.setLList(lList);

			// 向上展开时右侧区域有序集合
			List rList = getExpandLeftCell(summaryReport, upList, cell, true);
			expandinfo.setRList(rList);
			// 默认展开区向下展开跨度是展开单元格的行跨度
			expandinfo.setRowexp(cell.getRowSpan());
			// 获取展开节点的所有明细信息;

			dataList = main.getExpandList(expandinfo.getExplength(), cellLength,
					addSql, Integer.parseInt(beginLevel), Integer
							.parseInt(endLevel), sysSetYear, cell
							.getRowSpan());
			// Items are laid out by getExpandList with the per-item width and the cell's row span,
			// then finalized.
			dataList = main.GetFinallist((ArrayList) dataList);

			// The bottom length set next is computed from the info's data list before setDataList
			// runs; it is replaced further down by this value.
			int colLengthAfterExpand = GetAttbu.GetButtomCount(dataList, expandinfo
					.getExplength());
			// 设置展开SQL；
			expandinfo.setAddSql(addSql);
			// 设置最小层次；
			expandinfo.setBeginlevel(Integer.parseInt(beginLevel));
			// 设置最大层次;
			expandinfo.setEndlevel(Integer.parseInt(endLevel));
			// 设置展开长度;
			expandinfo.setBottomLength(getExpandBottomLength(expandinfo
					.getExplength(), expandinfo.getDataList()));
			// 设置行号;
			expandinfo.setRowsite(cell.getRow());
			// 设置列号;
			expandinfo.setColsite(cell.getColumn());

			expandinfo.setColexp(cellLength);
			// 设置单元格ID
			expandinfo.setCellId(cell.getCellID());

			// 设置展开集合
			expandinfo.setDataList(dataList);

			expandinfo.setCalcCellList(getCalcCellList(summaryReport, cell));

			// 设置底部长度
			expandinfo.setBottomLength(colLengthAfterExpand);
			//设置sourceID;
			expandinfo.setSourceid(sourceid);
			// 设置sourceColID
			expandinfo.setSourcecolid(sourcecolid);
			
			// 设置hsaSubExpandCell
			expandinfo.setHsaSubExpandCell(hsaSubExpandCell);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return expandinfo;

	}
	/**
	 * 取得位于该展开单元格列范围内的计算区单元格
	 * @param summaryReport
	 * @param cell
	 * @return
	 */
	private List getCalcCellList(ISummaryReport summaryReport,
			ICellElement cell) {
		// Calc cells lying entirely within the cell's columns: a cell at column 3 span 2 takes
		// calc cells starting at 3 or 4 whose right edge is at most 5.
		List list = new ArrayList();
		ICellElement calccellelment[] = summaryReport.getCalculateArea().getCellElementArray();
		int startCol = cell.getColumn();
		int endCol = cell.getColumn()+cell.getColumnSpan();
		for(int i=0;i<calccellelment.length;i++){
			ICellElement calc = calccellelment[i];
			if(startCol<=calc.getColumn()&&(calc.getColumn()+calc.getColumnSpan()<=endCol))
				list.add(calc);
		}
		return list;
	}

	/**
	 * 根据行列获取展开信息
	 * 
	 * @param expandList
	 * @param row
	 * @param col
	 * @throws Exception
	 */
	public ExpasionInfo getExpandInfo(List expandList, int row, int col)
			throws Exception {
		// First info whose stored row and column both match; null when none.
		ExpasionInfo expandinfo = null;
		for (int i = 0; (i < expandList.size()); i++) {
			ExpasionInfo info = (ExpasionInfo) expandList.get(i);
			if (((info.getRowsite() == row) && (info.getColsite() == col))) {
				expandinfo = info;
				break;
			}
		}
		return expandinfo;
	}

	/**
	 * 根据cellId获取展开信息
	 * 
	 * @param expandList
	 * @param cellId
	 * @throws Exception
	 */
	public ExpasionInfo getExpandInfo(List expandList, String cellId)
			throws Exception {
		// Compares IDs case-insensitively; an info with a null ID is compared as an empty string.
		ExpasionInfo expandinfo = null;
		for (int i = 0; (i < expandList.size()); i++) {
			ExpasionInfo info = (ExpasionInfo) expandList.get(i);
			if (StringEx.sNull(info.getCellId()).equalsIgnoreCase(cellId)) {
				expandinfo = info;
				break;
			}
		}
		return expandinfo;
	}

	/**
	 * 返回一个展开区子展开单元格集合
	 * 
	 * @param iCell
	 *            展开区域
	 * @param expandCells
	 *            展开单元格集合
	 * @return
	 * @throws Exception
	 */
	public static List getSubExpandcells(ICellElement iCell, List expandCells)
			throws Exception {
		// Only a candidate's left column is tested: it must lie in [column, column + span), and
		// the candidate must start on a lower row.
		List subCellList = new ArrayList();

		int row = iCell.getRow();
		int stCol = iCell.getColumn();
		int endCol = (iCell.getColumn() + iCell.getColumnSpan());

		for (int i = 0; (i < expandCells.size()); i++) {

			ICellElement Cell = (ICellElement) expandCells.get(i);
			if (Cell.getColumn() >= stCol && endCol > Cell.getColumn()
					&& Cell.getRow() > row) {
				subCellList.add(Cell);
			}
		}
		return subCellList;
	}

	/**
	 * 要删除列集合
	 * 
	 * @param list
	 *            有序同行展开单元格集合
	 * @param headcellelement
	 *            表头单元格合集
	 * @return 要删除列集合
	 * @throws Exception
	 */
	public List getremoveList(List list, ICellElement[] headcellelement)
			throws Exception {
		// A cell at column 4 span 2 with no wider cell above gives "4" and "5"; under a covering
		// header cell of span 3 it gives "4", "5" and "6". A cell whose column is already listed
		// is not processed again.
		List removeList = new ArrayList();
		for (int i = 0; (i < list.size()); i++) {
			ICellElement cell = (ICellElement) list.get(i);
			if (!removeList.contains(String.valueOf(cell.getColumn()))) {
				int length = getUpcellColSpan(cell, headcellelement);
				if ((length == 0)) {
					length = cell.getColumnSpan();
				}
				for (int j = 0; (j < length); j++) {
					removeList.add(String.valueOf((cell.getColumn() + j)));
				}
			}
		}
		return removeList;
	}

	/**
	 * 本单元格的向上展开跨度
	 * 
	 * @param cell
	 *            单元格
	 * @param headcellelement
	 *            表头单元格集合
	 * @return 跨度
	 * @throws Exception
	 */
	private int getUpcellColSpan(ICellElement cell, ICellElement[] headcellelement)
			throws Exception {
		// Span of the first header cell, in array order, that starts above the cell at or left of
		// it and ends strictly right of it; 0 when none, and the caller then uses the cell's own
		// span.
		int colSpan = 0;
		for (int i = 0; (i < headcellelement.length); i++) {
			ICellElement headcell = headcellelement[i];
			if (((headcell.getRow() < cell.getRow()) && (headcell.getColumn() <= cell.getColumn()))
					&& ((headcell.getColumn() + headcell.getColumnSpan()) > (cell
							.getColumn() + cell.getColumnSpan()))) {
				colSpan = headcell.getColumnSpan();
				break;
			}
		}
		return colSpan;
	}

	/**
	 * 向上展开区域
	 * 
	 * @param expandCell
	 *            展开区域
	 * @param headCells
	 *            表头中所有单元格
	 * @return 向上展开区域
	 * @throws Exception
	 */
	private List getUpExpandlist(ICellElement expandCell, ICellElement[] headCells)
			throws Exception {
		// Header cells above the expandable cell that lie fully inside its columns and hold a
		// value that is not empty.
		List upExpandlist = new ArrayList();
		int colum_st = expandCell.getColumn();
		int colum_end = (expandCell.getColumn() + expandCell
				.getColumnSpan());
		int row = expandCell.getRow();
		for (int i = 0; (i < headCells.length); i++) {
			ICellElement cell = headCells[i];
			if (((colum_st <= cell.getColumn()) && ((cell.getColumn() + cell
					.getColumnSpan()) <= colum_end))
					&& ((row > cell.getRow()))
					&& (!StringEx.sNull(cell.getValue()).equals(""))) {
				upExpandlist.add(cell);
			}
		}
		return upExpandlist;
	}

	/**
	 * 展开区域边界
	 * 
	 * @param expandList
	 * @return
	 * @throws Exception
	 */
	private int[] expandAreaBorder(List expandList) throws Exception {
		// The lists hold every left and right edge and every top and bottom edge; after a
		// descending sort the last element is the minimum and the first the maximum. The list must
		// not be empty.
		int[] expandAreaBorder = new int[4];
		List colList = new ArrayList();
		List rowList = new ArrayList();
		for (int i = 0; (i < expandList.size()); i++) {
			ICellElement cell = (ICellElement) expandList.get(i);
			colList.add(String.valueOf(cell.getColumn()));
			colList.add(String.valueOf((cell.getColumn() + cell.getColumnSpan())));

			rowList.add(String.valueOf(cell.getRow()));
			rowList.add(String.valueOf((cell.getRow() + cell.getRowSpan())));
		}
		int[] cols = orderVec(convertToArray(colList));
		int[] rows = orderVec(convertToArray(rowList));
		// 最小列号
		expandAreaBorder[0] = cols[(cols.length -1)];
		// 最小行号
		expandAreaBorder[1] = rows[(rows.length -1)];
		// 最大列号
		expandAreaBorder[2] = cols[0];
		// 最大行号
		expandAreaBorder[3] = rows[0];
		return expandAreaBorder;
	}

	/**
	 * list转化为数组
	 * 
	 * @param list
	 * @return
	 */
	private int[] convertToArray(List list) {
		// Parses each string entry; a non-numeric entry throws NumberFormatException.
		int vec[] = new int[list.size()];
		for (int i = 0; (i < list.size()); i++) {
			vec[i] = Integer.parseInt((String) list.get(i));
		}
		return vec;
	}

	/**
	 * vec数组从大到小排列
	 * 
	 * @param vec
	 * @return
	 * @throws Exception
	 */
	private int[] orderVec(int[] vec) throws Exception {
		// Exchange sort in place, largest first; quadratic in the length.
		for (int i = 0; (i < vec.length); i++) {
			for (int j = i; (j < vec.length); j++) {
				if ((vec[j] > vec[i])) {
					int temp = vec[i];
					vec[i] = vec[j];
					vec[j] = temp;
				}
			}
		}
		return vec;
	}

	/**
	 * Total width of the bottom items: a total adds its own width, any other adds subLength. Three
	 * bottom items, one of them a total of width 1, with subLength 2 give 5.
	 */
	private int getExpandBottomLength(int subLength, List dataList) {
		int BottomLength = 0;
		for (int i = 0; (i < dataList.size()); i++) {
			RportInfo report = (RportInfo) dataList.get(i);
			if ((report.getIsButtom() == 1)) {
				if ((report.getIsSum() == 1)) {
					BottomLength += report.getColExp();
				} else {
					BottomLength += subLength;
				}
			}
		}
		return BottomLength;
	}

	/**
	 * 无序展开单元格
	 * 
	 * @param expandCells
	 * @return
	 * @throws Exception
	 */
	public List reOrderByColums(List expandCells) throws Exception {
		// Groups the cells by column, columns in order of first appearance and cells in input
		// order within a column.
		List reOrderExpandCells = new ArrayList();
		// 获取后展开单元格集合
		List columList = expandColumList(expandCells);
		for (int j = 0; (j < columList.size()); j++) {
			int colum = Integer.parseInt((String) columList.get(j));
			for (int i = 0; (i < expandCells.size()); i++) {
				ICellElement cell = (ICellElement) expandCells.get(i);
				if ((cell.getColumn() == colum)) {
					reOrderExpandCells.add(cell);
				}
			}
		}
		return reOrderExpandCells;
	}

	/**
	 * 扩展展开单元格列号集合
	 * 
	 * @param expandCells
	 * @return 扩展展开单元格列号集合
	 * @throws Exception
	 */
	private List expandColumList(List expandCells) throws Exception {
		// The comparison starts with column 0, so a cell in column 0 is listed only when it
		// follows a cell in another column.
		List columList = new ArrayList();
		int colum = 0;
		for (int i = 0; (i < expandCells.size()); i++) {
			ICellElement cell = (ICellElement) expandCells.get(i);
			if ((cell.getColumn() != colum)) {
				colum = cell.getColumn();
				if (!columList.contains(String.valueOf(colum))) {
					columList.add(String.valueOf(colum));
				}
			}
		}
		return columList;
	}

	// 表头下方展开区域右侧区域
	public List getExpandRightCell(ISummaryReport summaryReport, List upList,
			ICellElement expandCell) throws Exception {
		// Collects header cells below the first cell above, between the expandable cell's right
		// edge and that cell's right edge and outside the expansion columns, then calc cells in
		// the range of the last row while the last header cell's column is not an expansion
		// column. Emptied if any collected cell is expandable.
		List list = new ArrayList();
		ICellElement[] headcellelement = summaryReport.getHeaderArea().getCellElementArray();
		ICellElement[] calccellelement = summaryReport.getCalculateArea().getCellElementArray();
		ICellElement upcell = null;
		if ((upList.size() > 0)) {
			// 赋值upList中第一个单元格
			upcell = (ICellElement) upList.get(0);
			// 区域起始列
			int upColStart = 0;
			// 上方单元格行号
			int upRow = upcell.getRow();
			// 区域结束列
			int upColEnd = 0;
			upColStart = expandCell.getColumn() + expandCell.getColumnSpan();
			upColEnd = upcell.getColumn() + upcell.getColumnSpan();

			int length = headcellelement.length;
			for (int j = 0; (j < length); j++) {
				ICellElement cell = headcellelement[j];
				if ((cell.getRow() > upRow) && (cell.getColumn() >= upColStart)
						&& ((cell.getColumn() + cell.getColumnSpan()) <= upColEnd)  && (!expandColumns.contains(String
						.valueOf(cell.getColumn())))) {
					list.add(cell);
				}
			}
			if ((list.size() > 0)) {
				ICellElement cell = (ICellElement) list.get(list.size() - 1);
				// 区域最后一行
				int rowEnd = cell.getRow();
				// 区域右侧边界
				int colR = (cell.getColumn() + cell.getColumnSpan());
				int colL = 0;
				for (int h = 0; (h < list.size()); h++) {
					ICellElement headcell = (ICellElement) list.get(h);
					if ((headcell.getRow() == rowEnd)) {
						colL = headcell.getColumn();
						break;
					}
				}

				for (int k = 0; (k < calccellelement.length); k++) {
					ICellElement calccell = calccellelement[k];
					if ((calccell.getColumn() >= colL) && (calccell.getColumn() < colR)
							 && (!expandColumns.contains(String
							.valueOf(cell.getColumn())))) {
						list.add(calccell);
					}
				}
			}
			for (int i = 0; (i < list.size()); i++) {
				ICellElement cell = (ICellElement) list.get(i);
				if (isCellExpand(cell)) {
					list = new ArrayList();
				}
			}
			return list;
		}
		return list;
	}

	/**
	 * 获得展开单元格左侧或右侧区域合并单元格
	 * 
	 * @param summaryReport
	 * @param upList
	 *            单元格向上区域
	 * @param expandCell
	 *            展开单元格
	 * @param rightOrleft
	 *            true取右侧区域，false取左侧区域
	 * @return 展开区域内区域左侧或右侧区域
	 * @throws Exception
	 */
	public List getExpandLeftCell(ISummaryReport summaryReport, List upList,
			ICellElement expandCell, boolean rightOrleft) throws Exception {
		// Area beside the expandable cell, under the first header cell above it. Left: header
		// cells between that cell's left column and the expandable cell. Right: header cells from
		// the expandable cell's right edge to that cell's right edge, outside the expansion
		// columns. Calc cells outside the expansion columns from the last row's first column to
		// the last cell's right edge are added. Emptied if any cell is expandable.
		List list = new ArrayList();
		ICellElement[] headcellelement = summaryReport.getHeaderArea()
				.getCellElementArray();
		ICellElement[] calccellelement = summaryReport
				.getCalculateArea().getCellElementArray();
		ICellElement upcell = null;
		if ((upList.size() > 0)) {
			// 赋值upList中第一个单元格
			upcell = (ICellElement) upList.get(0);
			// 区域起始列
			int upColStart = 0;
			// 上方单元格行号
			int upRow = upcell.getRow();
			// 区域结束列
			int upColEnd = 0;
			if (rightOrleft) {
				upColStart = expandCell.getColumn()
						+ expandCell.getColumnSpan();
				upColEnd = upcell.getColumn() + upcell.getColumnSpan();
			} else {
				upColStart = upcell.getColumn();
				upColEnd = expandCell.getColumn();
			}
			int length = headcellelement.length;
			for (int j = 0; (j < length); j++) {
				ICellElement cell = headcellelement[j];
				if (rightOrleft) {
					if ((cell.getRow() > upRow)
							&& (cell.getColumn() >= upColStart)
							&& ((cell.getColumn() + cell.getColumnSpan()) <= upColEnd)
							 && (!expandColumns.contains(String
							.valueOf(cell.getColumn())))) {
						list.add(cell);
					}
				} else {
					if ((cell.getRow() > upRow)
							&& (cell.getColumn() >= upColStart)
							&& ((cell.getColumn() + cell.getColumnSpan()) <= upColEnd)) {
						list.add(cell);
					}
				}
			}
			if ((list.size() > 0)) {
				ICellElement cell = (ICellElement) list.get(list.size() - 1);
				// 区域最后一行
				int rowEnd = cell.getRow();
				// 区域右侧边界
				int colR = (cell.getColumn() + cell.getColumnSpan());
				int colL = 0;
				for (int h = 0; (h < list.size()); h++) {
					ICellElement headcell = (ICellElement) list.get(h);
					if ((headcell.getRow() == rowEnd)) {
						colL = headcell.getColumn();
						break;
					}
				}

				for (int k = 0; (k < calccellelement.length); k++) {
					ICellElement calccell = calccellelement[k];
					if ((calccell.getColumn() >= colL)
							&& (calccell.getColumn() < colR)
							 && (!expandColumns.contains(String
							.valueOf(calccell.getColumn())))) {
						list.add(calccell);
					}
				}
			}
			for (int i = 0; (i < list.size()); i++) {
				ICellElement cell = (ICellElement) list.get(i);
				if (isCellExpand(cell)) {
					list = new ArrayList();
				}
			}
			return list;
		}
		return list;
	}

	/**
	 * 获取区域边界
	 * 
	 * @param cellList
	 * @return
	 * @throws Exception
	 */
	private int getAreaColumBorder(List cellList) throws Exception {
		// Width of the leading run of cells on the first cell's row; the list must not be empty.
		int col = 0;
		// 区域首行行号
		int rowSite = ((ICellElement) cellList.get(0)).getRow();
		for (int i = 0; (i < cellList.size()); i++) {
			ICellElement cell = (ICellElement) cellList.get(i);
			if ((cell.getRow() != rowSite)) {
				break;
			}
			col += cell.getColumnSpan();
		}
		return col;
	}

	/**
	 * 根据单元格名计算加倍后单元格名
	 * 
	 * @param name
	 *            单元格名
	 * @return 单元格名
	 * @throws Exception
	 */
	private String changeSite(String name, int col, int row)
			throws Exception {
		// ConverTools parses the name into column and row numbers, the offsets are added, and the
		// name is rebuilt from EnCodeMap's letter and row + 1. Any exception gives the empty
		// string.
		String newName = "";
		try {
			int[] colRow = ConverTools.getCellByName(name);
			col += colRow[0];
			row += colRow[1];
			TreeMap map = EnCodeMap.codetoNum();
			newName = (String) map.get(String.valueOf(col)) + String
							.valueOf(row + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newName;
	}

	/**
	 * 取得公式中一个单位格变化的展开跨度
	 * 
	 * @param until
	 * @param expandInfos
	 * @return
	 * @throws Exception
	 */
	private int formulaSiteModify(String until, List expandInfos)
			throws Exception {
		// Expanded width of the expandable cell whose lower edge meets the named cell's row at its
		// column; 0 when none.
		int[] colRow = ConverTools.getCellByName(until);
		int col = colRow[0];
		int row = colRow[1];
		return getSubCalcColSpan(expandInfos, col, row);
	}

	/**
	 * 应该展开，实际没展开的单元格要做数据合并
	 * 
	 * @param rowMap
	 * @return
	 * @throws Exception
	 */
	public List getUnExpandAreaCellJoin(Map rowMap, ICellElement[] headcellelement,
			List expandCells) throws Exception {
		List cellList = new ArrayList();
		Iterator iter = rowMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			String value = (String) rowMap.get(key);
			if (Integer.parseInt(value) > 0) {
			}
		}
		return cellList;
	}

	/**
	 * 构造展开SQL
	 * 
	 * @param iexp
	 * @param setYear
	 * @param beginLevel
	 *            展开起始级别
	 * @param endLevel
	 *            展开截止级别
	 * @param hsaSubExpandCell 
	 * @return sql
	 * @throws Exception
	 */
	private String getAddConditionSql(IExpandToSource iexp, String setYear,
			String beginLevel, String endLevel, boolean hsaSubExpandCell) throws Exception {

		// With a sub expandable cell and a non-zero sub count, the field itself is divided, so 300
		// with 4 gives 75 and the reduced cap holds for later calls too. The stored SQL splits on
		// "$": the first part lists candidate items, the second is the source of the final select;
		// a single part serves both.
		if(hsaSubExpandCell && subLayCount > 0){
			this.maxColums = maxColums/subLayCount;
		}
		String[] sqlArray = iexp.getAddSQL().split("\\$");
		// sourceColsql中的chr_code应该是对照对象对应的藐视符
		String sql = "";
		String ele_sql = "";
		if (sqlArray.length == 2) {
			sql = sqlArray[0];
			ele_sql = sqlArray[1];

		} else {
			sql = ele_sql = sqlArray[0];
		}
		List allData = exe.getNodelist(sql);
		StringBuffer sbuffer = new StringBuffer("select distinct * from (" + ele_sql);
		sbuffer.append(")r where 1>0 and chr_id in (");
		// Single level: items are taken in order until the shared count reaches the cap.
		if (beginLevel.equals(endLevel)) {
			for (int k = 0; (k < allData.size()); k++) {
				RportInfo reInfo = (RportInfo) allData.get(k);
				String chr_id = reInfo.getChr_id();
				if (((count < maxColums))){
					sbuffer.append( ("'" + chr_id + "'") + ",");
					count++;
				}
				if (count == maxColums) {
					break;
				}
			}
		} else {
			// Several levels: non-leaf items (is_leaf "0") are always taken without counting;
			// leaves, or items on the end level, count against the cap.
			for (int k = 0; (k < allData.size()); k++) {
				RportInfo reInfo = (RportInfo) allData.get(k);
				String chr_id = reInfo.getChr_id();
				if (reInfo.getIs_leaf().equals("0"))
					sbuffer.append(("'" + chr_id + "'") + ",");
				else if (((reInfo.getIs_leaf().equals("1")) || (reInfo
						.getLevel_num().intValue() == Integer
						.parseInt(endLevel)))
						&& ((count < maxColums))){
					sbuffer.append(("'" + chr_id + "'" ) + ",");
					count++;
					if (count == maxColums) {
						break;
					}
				}
			}
		}
		// With no item taken, "null" keeps the IN list valid and the query returns nothing; the
		// trailing comma is cut off. The result reads like "select distinct * from (source)r where
		// 1>0 and chr_id in ('a','b') order by level_num,chr_code".
		if (!sbuffer.toString().endsWith(",")) {
			sbuffer.append("null,");
		}
		return sbuffer.toString().substring(0,
								sbuffer.toString().length() - 1)
				+ ")" + " order by level_num,chr_code";
	}

	/**
	 * 构造展开SQL
	 * 
	 * @param iexp
	 * @param setYear
	 * @param beginLevel
	 *            展开起始级别
	 * @param endLevel
	 *            展开截止级别
	 * @return sql
	 * @throws Exception
	 */
	private String getSubExpAddConditionSql(IExpandToSource iexp,
			String setYear, String beginLevel, String endLevel)
			throws Exception {

		// Same as getAddConditionSql, but counts with subLayCount and never divides the cap.
		String[] sqlArray = iexp.getAddSQL().split("\\$");
		// sourceColsql中的chr_code应该是对照对象对应的藐视符
		String sql = "";
		String ele_sql = "";
		if (sqlArray.length == 2) {
			sql = sqlArray[0];
			ele_sql = sqlArray[1];

		} else {
			sql = ele_sql = sqlArray[0];
		}
		List allData = exe.getNodelist(sql);
		StringBuffer sbuffer = new StringBuffer("select distinct * from (" + ele_sql);
		sbuffer.append(")r where 1>0 and chr_id in (");
		if (beginLevel.equals(endLevel)) {
			for (int k = 0; (k < allData.size()); k++) {
				RportInfo reInfo = (RportInfo) allData.get(k);
				String chr_id = reInfo.getChr_id();
				if (((subLayCount < maxColums))){
					sbuffer.append( ("'" + chr_id + "'") + ",");
					subLayCount++;
				}
				if (subLayCount == maxColums) {
					break;
				}
			}
		} else {
			for (int k = 0; (k < allData.size()); k++) {
				RportInfo reInfo = (RportInfo) allData.get(k);
				String chr_id = reInfo.getChr_id();
				if (reInfo.getIs_leaf().equals("0"))
					sbuffer.append( ("'" + chr_id + "'") + ",");
				else if (((reInfo.getIs_leaf().equals("1")) || (reInfo
						.getLevel_num().intValue() == Integer
						.parseInt(endLevel)))
						&& ((subLayCount < maxColums))){
					sbuffer.append( ("'" + chr_id + "'") + ",");
					subLayCount++;
					if (subLayCount == maxColums) {
						break;
					}
				}
			}
		}
		if (!sbuffer.toString().endsWith(",")) {
			sbuffer.append("null,");
		}
		return sbuffer.toString().substring(0,
								sbuffer.toString().length() - 1)
				+ ")" + " order by level_num,chr_code";
	}

	private List expandColList(List colList, ICellElement cell)
			throws Exception {
		// Adds each column the cell spans, skipping ones already listed; the same list is
		// returned.
		int span = cell.getColumnSpan();
		int col = cell.getColumn();
		for (int i = 0; (i < span); i++) {
			if (!colList.contains(String.valueOf(col + i))) {
				colList.add(String.valueOf(col + i));
			}
		}
		return colList;
	}

	/**
	 * 
	 * @param parentCell
	 *            父单元格宽度
	 * @param subCell
	 *            子单元格宽度
	 * @param length
	 *            子单元格展开区域长度
	 * @return
	 * @throws Exception
	 */
	private int getParentCellColSpan(ICellElement parentCell,
			ICellElement subCell, int length) throws Exception {
		// Parent span once the sub cell expands: parent span 3, sub span 1 and a sub expansion of
		// 4 give 3 - 1 + 4 = 6.
		int parentLength = 0;
		int subLnegth = parentCell.getColumnSpan()
				- subCell.getColumnSpan();
		parentLength = subLnegth + length;
		return parentLength;

	}

	private int getSubExpandColSpan(List expandList, ICellElement subCell)
			throws Exception {
		// Bottom length of the info whose top-left equals the cell's top-left; 0 when none.
		for (int i = 0; (i < expandList.size()); i++) {
			ExpasionInfo info = (ExpasionInfo) expandList.get(i);
			if ((info.getColsite() == subCell.getColumn())
					&& (info.getRowsite() == subCell.getRow()))
				return info.getBottomLength();
		}
		return 0;
	}

	private int getSubCalcColSpan(List expandList, ICellElement calcCell)
			throws Exception {
		int col = calcCell.getColumn();
		int row = calcCell.getRow();
		return getSubCalcColSpan(expandList, col, row);
	}

	/**
	 * 判断合并单元格是否是展开单元格
	 * 
	 * @param expandList
	 *            所有展开单元格序合
	 * @param col
	 *            单位格列号
	 * @param row
	 *            单元格行号
	 * @return 展开的跨度
	 */
	private int getSubCalcColSpan(List expandList, int col, int row) {
		// Matches by column and by the row right below an expandable cell (its row plus row span),
		// so a cell directly under an expanded cell gets that cell's bottom length.
		for (int i = 0; (i < expandList.size()); i++) {
			ExpasionInfo info = (ExpasionInfo) expandList.get(i);
			if ((info.getColsite() == col)
					&& ((info.getRowsite() + info.getRowexp()) == row)) {
				return info.getBottomLength();
			}
		}
		return 0;
	}

	/**
	 * 获取上一级展开单元格
	 * 
	 * @param cell
	 * @param expandCells
	 * @return
	 * @throws Exception
	 */
	private ICellElement getParenetExpandCell(ICellElement cell, List expandCells)
			throws Exception {
		// Scans every header cell and keeps the last one, in array order, that is in expandCells,
		// starts above and covers the column; null when none.
		int row = cell.getRow();
		int col = cell.getColumn();
		ICellElement parentCell = null;
		for (int i = 0; (i < this.headAreaCells.length); i++) {
			ICellElement headCell = this.headAreaCells[i];
			if (expandCells.contains(headCell) && (headCell.getRow() < row)
					&& (headCell.getColumn() <= col)
					&& (col < (headCell.getColumn() + headCell.getColumnSpan())))
				parentCell = headCell;

		}
		return parentCell;
	}

	/**
	 * Width of the first row of the area, taking each cell's expanded width where it was expanded.
	 */
	private int getAreaColSpan(List cells, List expandList) throws Exception {
		int row = 0;
		int colSpan = 0;
		if ((cells.size() > 0)) {
			ICellElement cell = (ICellElement) cells.get(0);
			row = cell.getRow();
			for (int i = 0; (i < cells.size()); i++) {
				ICellElement cell1 = (ICellElement) cells.get(i);
				if ((cell1.getRow() > row)) {
					break;
				} else {
					if ((getSubExpandColSpan(expandList, cell1) != 0)) {
						colSpan += getSubExpandColSpan(expandList, cell1);
					} else {
						colSpan += cell1.getColumnSpan();
					}
				}
			}
			return colSpan;
		}
		return 0;
	}

	/**
	 * Each "column|row" piece gives its column plus count as a string, and "0" is appended last:
	 * "2|1" and "5|1" with count 3 give "5", "8" and "0".
	 */
	private List getSubCellSite(String chrS[], int count) throws Exception {
		List list = new ArrayList();
		for (int i = 0; (i < chrS.length); i++) {
			String chr = chrS[i];
			String col = chr.split("\\|")[0];
			list.add(String.valueOf((Integer.parseInt(col) + count)));
		}
		list.add("0");
		return list;
	}

	public boolean isExpandColIsTooMuch() {
		return ExpandColIsTooMuch;
	}

	/**
	 * 表头的底边界
	 * 
	 * @param headcellelement
	 *            表头区域
	 * @return 表头区域底边界行号
	 */
	private int getHeadAreaBoder(ICellElement[] headcellelement) throws Exception {
		// Lower edge of the last cell in array order whose value is null or non-empty, which need
		// not be the lowest cell; 0 when none.
		int boeder = 0;
		for (int i = 0; (i < headcellelement.length); i++) {
			ICellElement cell = headcellelement[i];
			if ((cell.getValue() == null)
					|| (!cell.getValue().toString().equals(""))) {
				boeder = (cell.getRow() + cell.getRowSpan());
			}
		}
		return boeder;
	}

	/**
	 * 获取展开区域子单元格的长度，行号不同
	 * 
	 * @param subList
	 *            子单元格合集
	 * @param cell
	 * @return int 若存在子单元格，返回合并单元格宽度，无打返回0；
	 */
	private int getSubCelllength(List subList, List expandList, ICellElement cell)
			throws Exception {
		// Finds the first cell below in the same column and returns its expanded width; 0 when
		// there is none or it was not expanded.
		int colSpan = 0;
		for (int i = 0; (i < subList.size()); i++) {
			ICellElement subCell = (ICellElement) subList.get(i);
			if (((subCell.getRow() > cell.getRow()))
					&& ((subCell.getColumn() == cell.getColumn()))) {

				if ((getSubExpandColSpan(expandList, subCell) > 0)) {
					colSpan = getSubExpandColSpan(expandList, subCell);
				} else {
					colSpan = 0;
				}
				break;
			}
		}
		return colSpan;
	}

	/**
	 * 是否展开过
	 * 
	 * @param expandList
	 *            所有展开单元格集合
	 * @param cellId
	 *            展开单元格
	 * @return 是否展开
	 * @throws Exception
	 */
	private boolean isExpand(List expandList, String cellId) throws Exception {
		// Same case-insensitive ID match as the lookup of an info by cell ID.
		for (int i = 0; (i < expandList.size()); i++) {
			ExpasionInfo info = (ExpasionInfo) expandList.get(i);
			if (StringEx.sNull(info.getCellId()).equalsIgnoreCase(cellId)) {
				return true;
			}
		}
		return false;
	}

	 /**
	  * 返回底层高亮颜色对象
	  * @return
	  */
	 private HighlightGroup getHightGroup(){
		 // Highlight that sets a fixed background color when the formula on $$detail_number modulo
		 // 2 equals 1.
		 HighlightGroup highlightGroup = new HighlightGroup();
		 FZHighlight fZHighlight = new FZHighlight();
		 FormulaCondition formulaCondition = new FormulaCondition();
		 com.fr.report.cellElement.Formula formula_hight = new com.fr.report.cellElement.Formula();
		 formula_hight.setContent("=MOD($$detail_number,2)==1");
		 formulaCondition.setFormula(formula_hight);
		 BackgroundHighlightAction backgroundHighlightAction = new BackgroundHighlightAction();
		 Background color = ColorBackground.getInstance(new Color(-103));
		 backgroundHighlightAction.setBackground(color);
		 fZHighlight.setHighlightName("高亮1");
		 fZHighlight.addHighlightAction(backgroundHighlightAction);
		 fZHighlight.setCondition(formulaCondition);
		 highlightGroup.addHighlight(fZHighlight);
		 return highlightGroup;
	 }

	/**
	 * 获取展开底单元格的列号集合
	 * @param expandCells 展开单元格集合
	 * @param expandList 展开列表短
	 * @return 所有展开底单元格 列号
	 * @throws Exception
	 */
	private List getExpandColunm(List expandCells, List expandList) throws Exception {
		// One "rightEdge|bottomLength" entry per cell that has an info; any exception is printed
		// and the entries built so far are returned.
		List list = new ArrayList();
		ICellElement cell;
		ExpasionInfo info;
		try{
		for (int i = 0; (i < expandCells.size()); i++) {
			cell = (ICellElement) expandCells.get(i);
			info = getExpandInfo(expandList, cell.getCellID());
			if ((info != null)) {
				list.add(String.valueOf((cell.getColumn() + cell.getColumnSpan()))
						+ "|" + info.getBottomLength());
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据展开子列获取长度
	 * @param list
	 * @param column 所在列
	 * @return 展开长度
	 * @throws Exception
	 */
	private int getInnerLength(List list, int column) throws Exception {
		// Walks the entries in order, keeping the bottom length of each whose right edge is at or
		// left of the column, and stops at the first one beyond it: "5|4" and "9|6" with column 7
		// give 4, and with column 3 give 0.
		int length = 0;
		for (int i = 0; (i < list.size()); i++) {
			String key = (String) list.get(i);

			String[] values = key.split("\\|");
			if (column < Integer.parseInt(values[0])){
				break;
			}
			length = Integer.parseInt(values[1]);
		}
		return length;
	}

	/**
	 * 获取展开列
	 * @param expandCells
	 */
	private void getExpandCoulnms(List expandCells) throws Exception{
		// Distinct left columns of the cells as strings, in order of first appearance; columnNum
		// is reset too.
		expandColumns = new ArrayList();
		columnNum = 0; 
		for(int i=0;i<expandCells.size();i++){
			ICellElement cell = (ICellElement)expandCells.get(i);
			if(expandColumns.contains(String.valueOf(cell.getColumn())))
				continue;
			else{
				expandColumns.add(String.valueOf(cell.getColumn()));
			}
		}
	}

	/**
	 * 判断展开单元格是否在表头区域都已经排序
	 */
	private void expandCellIsOrder(List ExpandList) throws Exception {

		// Sets isOrder when a cell lies left of and below the cell before it, such as column 5 row
		// 1 followed by column 3 row 2. An empty list leaves it unchanged.
		if ((ExpandList.size() == 0))
			return;
		int colunm = 0;
		int row = 0;
		for (int i = 0; (i < ExpandList.size()); i++) {
			ICellElement cell = (ICellElement) ExpandList.get(i);
			if ((cell.getColumn() < colunm) && (cell.getRow() > row)) {
				this.isOrder = true;
				break;
			} else {
				colunm = cell.getColumn();
				row = cell.getRow();
			}
		}
	}

	/**
	 * 用参数值替换sql中的[?参数名?]
	 * 
	 * @param parameters
	 *            参数
	 * @param query
	 *            sql
	 * @return 新的sql
	 */
	private String getNewQuery(IParameter[] parameters, String query) {
		// Replaces each "[?name?]" with the value of the parameter of that name; the name is the
		// first piece Utils.splitString gives for "|". A placeholder with no matching parameter or
		// an empty name is dropped, and an unclosed "[?" copies the rest unchanged. "a=[?p?]" with
		// p set to 'x' gives "a='x'".
		if (parameters == null || parameters.length <= 0)
			return query;
		StringBuffer newQueryBuf = new StringBuffer(256);
		int endIndex, startIndex;
		int lastIndex;
		startIndex = 0;
		do {
			lastIndex = startIndex;
			startIndex = query.indexOf("[?", startIndex);
			if (startIndex < 0) {
				newQueryBuf.append(query.substring(lastIndex));
				break;
			}
			newQueryBuf.append(query.substring(lastIndex, startIndex));
			endIndex = query.indexOf("?]", startIndex + 2);
			// indexOf returns -1 when "?]" is missing, which this test catches.
			if (endIndex <= startIndex) {
				newQueryBuf.append(query.substring(startIndex));
				break;
			}
			String paramName;
			String newParamNameValue = query.substring(startIndex + 2, endIndex);
			if (newParamNameValue == null || newParamNameValue.length() <= 0) {
				startIndex = endIndex + 2;
				continue;
			}
			paramName = newParamNameValue;
			String[] splittedNameValues = Utils.splitString(newParamNameValue,
					"|");
			if (splittedNameValues.length > 0)
				paramName = splittedNameValues[0];
			for (int i = 0; i < parameters.length; i++) {
				if (parameters[i] == null
						|| !ComparatorUtils
								.equals(paramName, parameters[i].getName()))
					continue;
				newQueryBuf.append(parameters[i].getValue());
				break;
			}

			startIndex = endIndex + 2;
		} while (true);
		return newQueryBuf.toString();
	}

	/**
	 * 取出当前一行(横向)展开的单元格
	 * 
	 * @param expandCellArray
	 * @return
	 */
	private List getCurrentExpandCell(List expandCellArray) throws Exception{
		// Sorts expandColumns in place, takes one cell per column and stops at the first column
		// whose cell lies on another row than the first, so only the run on the first row is
		// returned. With a single column the input comes back unchanged.
		if(this.expandColumns.size()==1){
			return expandCellArray;
		}
		List list = new ArrayList();
		Map cellByCol = getEpandCellMap(expandCellArray);
		int index = 0;
		//按列号排序
		this.expandColumns = ConverTools.orderbynum(this.expandColumns);
		for(int i=0;i<expandColumns.size();i++){
			String column = (String)this.expandColumns.get(i);
			ICellElement cell = (ICellElement)cellByCol.get(column);
			if(index==0){
				index = cell.getRow();
				list.add(cell);
			}else{
				if(index!=cell.getRow())
					return list;
				else
					list.add(cell);
			}
		}
		return list;
	}

	/**
	 * 取出指定列的展开单元格
	 * 
	 * @param expandCellArray
	 * @param columIndex
	 * @return
	 */
	private List getCurrentExpandCell(List expandCellArray, int columIndex){
		// Cells whose left column equals the index; cells that only span over it are left out.
		List list = new ArrayList();
		for(int i=0;i<expandCellArray.size();i++){
			ICellElement cell = (ICellElement)expandCellArray.get(i);
			if(cell.getColumn()==columIndex)
				list.add(cell);
		}
		return list;
	}

	/**
	 * 根据严格序列号得到单元格map
	 * @param expandcell
	 * @return cellMap
	 */
	private Map getEpandCellMap(List expandcell) {
		// One cell per listed column; when several cells share a column, the later one in the list
		// is kept.
		Map expandCell = new HashMap();
		for(int i=0;i<expandColumns.size();i++){
			String index = (String)this.expandColumns.get(i);
			for(int j=0;j<expandcell.size();j++){
				ICellElement cell = (ICellElement)expandcell.get(j);
				if(String.valueOf(cell.getColumn()).equals(index)){
					expandCell.put(String.valueOf(cell.getColumn()), cell);
				}
			}
		}
		return expandCell;
	}
	/**
	 * 判断该单元格是否已经展开
	 * @param cell
	 * @return 是否已经展开
	 * @throws Exception
	 */
	public boolean isCellExpand(ICellElement cell) throws Exception{
		 // True only when the cell has a note whose expandable flag is set.
		 boolean bool = false;
		 INote note = cell.getNote();
		 if (note != null) {
			 IExpandAble expandAble = note.getExpandAble();
			 if ((expandAble.isExpand())){
				 bool = true;
			 }
		 }
		 return bool;
	}
	
	/**
	 * 去掉至少包含一个不能够识别的参数的过滤语句 只针对 源成数组数据 例如： 
	 * 原：select * from table where m= '$begin-year' and y='全部' and l='全部'and t in ('全部')order by date 
	 * 现 ：select * from table order by date
	 * @param sql
	 * @return 语句
	 */
	private String sourceParameterOP(String sql) {
		// Removes each " and ..." or " or ..." clause that ends in '全部' or ('全部'), the match
		// stopping before another and, or or where. "select * from t where a='1' and b='全部'" keeps
		// only the a='1' condition.
		Pattern pattern = Pattern.compile(
				"\\s+(and|or)\\s+([\\s\\S](?!\\s(and|or|where)\\s))*?('全部'|\\('全部'\\))",
				Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		Matcher matcher = pattern.matcher(sql);
		while (matcher.find()) {
			String tempStr = matcher.group().trim();
			sql = StringUtils.replace(sql, tempStr, " ");
			// After the replace the clause text is usually gone, so indexOf gives -1 and this step
			// is skipped unless the replacement formed the same text again.
			int beIndex = sql.indexOf(tempStr);
			if (beIndex > 0) {
				StringBuffer sb = new StringBuffer(sql.substring(0, beIndex));
				sb
						.append(sql.substring(beIndex + tempStr.length(), sql
								.length()));
				sql = sb.toString();
			}
		}
		// If a from clause is now followed directly by "and", that "and" becomes "where": "from t
		// x and y=1" becomes "from t x where y=1".
		Pattern tempPattern = Pattern
				.compile(
						"from\\s+(\\w+\\s+(\\w*\\s*\\,?)?\\s+)+and",
						Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		Matcher tempMatcher = tempPattern.matcher(sql);
		if (tempMatcher.find()) {
			String tempStr = tempMatcher.group();
			int beIndex = sql.indexOf(tempStr);
			StringBuffer sb = new StringBuffer(sql.substring(0, beIndex));
			int endIndex = beIndex + tempStr.length();
			tempStr = tempStr.substring(0, tempStr.length() - 3) + "where";
			sb.append(tempStr);
			sb.append(sql.substring(endIndex, sql.length()));
			sql = sb.toString();
		}
		return sql;
	}
}
