/*
 * Builds a GroupReport template and then previews or prints it. Its columns come from an FTable's
 * visible columns and column groups, from a Vector of FZSelectionColumn definitions, or from the
 * columns of an SQL string given to setReportSql. A constructor picks the source and fills the
 * total-column lists, and setters supply texts and flags. initAll, called by doPrint,
 * getPrintPanel and printService, runs initFtable, initCols or initSql, which add title, header,
 * detail, subtotal, footer and total rows through helpers that share layout fields. titleIndex
 * only grows, so a second initAll starts below the first build's rows.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.table.ColumnGroup;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter.PageAndTotalPagePattern;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCatchManager_MoreFile;
import com.milatec.pf.reportcy.common.ifun.IExpansionReport;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.operator.IDisplay;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IGetParameterComponentAble;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.IDTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.data.filter.FZTableDataFilter;
import com.milatec.pf.reportcy.design.drag.FormulaM;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.DisplayColumnNamesRuntimeBean;
import com.milatec.pf.reportcy.object.FZSelectionColumn;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.QueryResult;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.fr.base.FCloneable;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.GraphHelper;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.TableDataFilter;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.report.cellElement.Formula;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.w3c.dom.Document;

/**
 * 此类实现对ftable报表的初始化和预览工作
 * 
 */
public class ReportCoreForFtable extends AbstractReportCore implements
		IClientReportOperation {
	/**
	 * Folder name under the client home that holds the local cache XML files; DIR is built from
	 * it.
	 */
	public static final String FILE_NAME_PREFIX = "pageSetting";
	/**
	 * Absolute cache folder ending in a separator, so getFirstFirstName can list it and
	 * getLocalCatchBean can append a bare file name.
	 */
	public static final String DIR = ReportTools.getClientHome()
			+ File.separator + FILE_NAME_PREFIX + File.separator;
	/**
	 * Minimal XML body written by getReportPropFile when a cache file is missing, so a newly
	 * created file parses to an empty Env root element instead of failing.
	 */
	private static final String XML_VERSION_1_0_ENCODING_UTF_8_ENV_ENV = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Env></Env>";

	/**
	 * A non-null table selects the FTable build in initAll and is required by getShowControlList,
	 * setReportBody and both FTable total builders.
	 */
	private FTable table = null;
	/**
	 * Template that every constructor path creates and that initAll fills with rows and cells;
	 * setReportSql attaches its data and filter.
	 */
	private GroupReport groupReport = null;
	// 复杂表头结构
	private int rowSapnTemp = 2; // 行跨度
	/**
	 * Nesting depth inside createComplexCol; leaf cells under a group get a row span of maxRowSapn
	 * minus this value, so deeper leaves are shorter.
	 */
	private int rowFlag = 0; // 行计数器
	/**
	 * Header height in rows when column groups exist; it starts at 2 and getMaxRowSpan only raises
	 * it.
	 */
	private int maxRowSapn = 2; // 最大行跨度
	/**
	 * Leaf-column accumulator for getColCount; createComplexCol clears it before counting each
	 * group, because getColCount only adds to it.
	 */
	private int maxColSpan = 0; // 最大列跨度
	/**
	 * Row where createComplexCol draws the current group title; it moves down one row per nesting
	 * level and back up after each nested group.
	 */
	private int startRowIndex = 1;
	/**
	 * Next free header column. Plain columns and group leaves advance it, and initReportTitle uses
	 * its final value as the title's column span.
	 */
	private int startColIndex = 0;
	/**
	 * Set by getMaxRowSpan when a top-level visible entry is a ColumnGroup; it switches the header
	 * builders to multi-row layout through createComplexCol.
	 */
	private boolean isExistComplexColumn = false; // 是否存在复杂列标识
	/**
	 * Filled by getShowControlList in the table's sub-control order: visible FBaseTableColumns
	 * other than id isCheck, plus every ColumnGroup.
	 */
	private List controlList = null; // 可见的控件列表
	/**
	 * Report type written into the ReportParameterBean by setReportParameter.
	 */
	private static final String REPORTTYPE = "GROUP_REPORT_BOTH";
	/**
	 * Scratch cell shared by the header, footer and title helpers; each assignment replaces the
	 * previous one after it has been added to groupReport.
	 */
	private CellElement cellElementTemp = null;

	// 是否支持导出excel
	private boolean isSupportExportToExcel = false;
	// 表头是每行显示还是只在每页的开头显示
	private boolean showHeaderOneOrEveryRow = true;

	// 动态设置的报表标题和标题的位置
	int gg = 9;
	/**
	 * Empty means no title row; the constructors overwrite it only with a non-empty title.
	 */
	private String reportTitle = "";
	/**
	 * Counts the rows added above the column header; the no-argument setPageHeaderCellElement and
	 * setHeaderCellElement use it directly as their row index.
	 */
	private int titleIndex = 0;
	/**
	 * True puts the title row in the page header section, false in the report header section (see
	 * initFtable and initCols).
	 */
	private boolean reportTitleEveryPageVisibleFlag = true; // 报表标题是否每页都显示
	/**
	 * True puts column header rows in the page header section, false in the report header; it is
	 * read only when showHeaderOneOrEveryRow is true.
	 */
	private boolean reportHeaderEveryPageVisibleFlag = true; // 表头是否每页都显示
	// 是否显示合计
	private boolean totalVisibleFlag = false; // 是否显示合计行

	/**
	 * When true the build adds a page footer row of SumOf<ID>(Page) formulas for the page total
	 * columns.
	 */
	private boolean pageTotalVisibleFlag = false; // 是否显示每页小计行
	/**
	 * Passed to ReportParameterBean.setHideBorder by setReportParameter.
	 */
	private boolean nullColVisibleFlag = false; // 是否隐藏空列的边框显示

	/**
	 * When false, toPreviewa strips every button from the preview's button bar instead of only the
	 * query-related ones.
	 */
	private boolean showAllButtonsFlag = true; // 是否显示全部按钮
	/**
	 * Column names matched case-insensitively against column ids; matching detail cells get
	 * setMergeSameCellsVertically(true) in setReportBody and setReportBodyByCols.
	 */
	private List isMergeColFields = null; // 当前合并字段的集合
	// 页眉页脚
	private String leftPageHeader = "";
	/**
	 * Each page header and footer string defaults to empty; isHavePageHeader and isHavePageFooter
	 * call trim() on all three of a trio, so none may be null when a build runs.
	 */
	private String centerPageHeader = "";
	private String rightPageHeader = "";
	private String leftPageFooter = "";
	private String centerPageFooter = "";
	private String rightPageFooter = "";
	// 报表头和报表尾
	private String leftReportHeader = "";
	/**
	 * Report header and footer texts follow the same rule: a trio whose strings are all blank
	 * after trim adds no row.
	 */
	private String centerReportHeader = "";
	private String rightReportHeader = "";
	private String leftReportFooter = "";
	private String centerReportFooter = "";
	private String rightReportFooter = "";
	
	// 需要合计的字段
	private List isTotalColFields = null;
	/**
	 * Its size fixes the length of the summary column index array built for the page subtotal row.
	 */
	private List isPageTotalColFields = null;
	/**
	 * Upper-cased column names filled by getTableCols; only the SQL build (initSql,
	 * setReportBodySql) reads them.
	 */
	private String[] cols = null; // 表的列信息
	// 预览所需要的组件
	public ReportDisplayPanel previewPane; // 报表预览控件
	private ExportAndHeaderSetPane exportAndHeaderSetPane; // 报表属性定义窗口
	/**
	 * Passed to setMakeUpBlankDetail by the build methods.
	 */
	private boolean makeUpBlankDetailFlag = false;

	/**
	 * Set when the template is built with neither a table nor selection columns; it routes initAll
	 * to initSql and makes setReportSql derive columns from the SQL.
	 */
	private boolean salPrintFlag = false; // 工资报表打印标志
	/**
	 * Set when selection columns are supplied; the header and footer text helpers then take their
	 * column count from vecSelectionColumns.
	 */
	private boolean colsPrintFlag = false; // ftable字段流程标识

	/**
	 * Parameter column definitions; some methods cast elements to FZSelectionColumn and others to
	 * SelectionColumn, so every element must be an FZSelectionColumn.
	 */
	private Vector vecSelectionColumns = null; // 参数组件定义的字段信息

	/**
	 * Applied to groupReport only by printService.
	 */
	private ReportSettings reportSettings = null; // 页面设置

	/**
	 * When true, printService puts the page-of-total pattern in the centre of header 0.
	 */
	private boolean reportHeaderPageNumVisibleFlag = true; // 报表头是否显示页码
	/**
	 * When true, printService puts the same pattern in the centre of footer 0.
	 */
	private boolean reportFooterPageNumVisibleFlag = true; // 报表尾是否显示页码

	/**
	 * Id given to the template in the no-table case of the four-argument constructor.
	 */
	private String reportId = "";

	/**
	 * With a table, everything goes through initFtableToReport and the template id comes from the
	 * table, not reportId. Without a table, the template starts empty and each subtotal column is
	 * added to both total lists.
	 */
	public ReportCoreForFtable(FTable ftable, String title,Vector vecSelectionColumns,String reportId) {
		this.reportId = reportId;
		if (ftable != null) {
			// ftable报表流程类
			this.table = ftable;
			// 初始化
			initFtableToReport(table, title);
		} else {
			// A null or empty title leaves reportTitle empty, so no title row is built.
			if (title != null && !title.equals("")) {
				this.reportTitle = title;
			}
			if (vecSelectionColumns != null) {
				// Selection columns choose the initCols build.
				colsPrintFlag = true;
				this.setVecSelectionColumns(vecSelectionColumns);

				// 初始化合计字段列表
				if (isTotalColFields == null) {
					isTotalColFields = new LinkedList();
				} else {
					isTotalColFields.clear();
				}
				if (isPageTotalColFields == null) {
					isPageTotalColFields = new LinkedList();
				} else {
					isPageTotalColFields.clear();
				}
				// Each subtotal column name is upper-cased into both lists, so the grand total and
				// page subtotal rows sum the same columns unless a setter replaces a list.
				if (null != vecSelectionColumns && vecSelectionColumns.size() > 0) {
					int m = vecSelectionColumns.size();

					for (int k = 0; k < m; k++) {
						FZSelectionColumn fZSelectionColumn = (FZSelectionColumn) vecSelectionColumns.get(k);
						if (fZSelectionColumn.isSubtotal()) {
							isTotalColFields.add(fZSelectionColumn.getName().toUpperCase());
							isPageTotalColFields.add(fZSelectionColumn.getName().toUpperCase());
						}
					}
				}
			} else {
				// No table and no columns means the SQL build; columns then come from
				// setReportSql.
				salPrintFlag = true;
			}
			groupReport = new GroupReport();
			groupReport.setRerportCoreForFtable(true);
			// A blank reportId is replaced by a generated hex string cut to six characters, but
			// only when the generated string was longer than six; otherwise reportId stays blank.
			if(this.reportId==null||this.reportId.trim().equals("")){
			  String ftableID = StringEx.generalHexString();
			  if(ftableID.length()>6){
				  ftableID = ftableID.substring(0, 6);
				 this.reportId = ftableID;
			  }
			}
			// 设置id
			groupReport.setFtableId(this.reportId);
			// 设置基本属性
			ReportParameterTools.getReportBasicAttr(groupReport, null);
			// initSql, initFtable and initCols later replace this 20 with onePageDisplayRows.
			ReportTools.getGroupReportAttr(groupReport).setPageBreakAfterDetailRepeatTimes(20);
		}
	}
	/**
	 * Same flow as the four-argument constructor, except that the no-table id is always generated:
	 * the hex string, cut to six characters when longer.
	 */
	public ReportCoreForFtable(FTable ftable, String title,Vector vecSelectionColumns) {
		if (ftable != null) {
			// ftable报表流程类
			this.table = ftable;
			// 初始化
			initFtableToReport(table, title);
		} else {
			if (title != null && !title.equals("")) {
				this.reportTitle = title;
			}
			if (vecSelectionColumns != null) {
				colsPrintFlag = true;
				this.setVecSelectionColumns(vecSelectionColumns);

				// 初始化合计字段列表
				if (isTotalColFields == null) {
					isTotalColFields = new LinkedList();
				} else {
					isTotalColFields.clear();
				}
				if (isPageTotalColFields == null) {
					isPageTotalColFields = new LinkedList();
				} else {
					isPageTotalColFields.clear();
				}
				if (null != vecSelectionColumns && vecSelectionColumns.size() > 0) {
					int m = vecSelectionColumns.size();

					for (int k = 0; k < m; k++) {
						FZSelectionColumn fZSelectionColumn = (FZSelectionColumn) vecSelectionColumns.get(k);
						if (fZSelectionColumn.isSubtotal()) {
							isTotalColFields.add(fZSelectionColumn.getName().toUpperCase());
							isPageTotalColFields.add(fZSelectionColumn.getName().toUpperCase());
						}
					}
				}
			} else {
				salPrintFlag = true;
			}
			groupReport = new GroupReport();
			groupReport.setRerportCoreForFtable(true);
			String ftableID = StringEx.generalHexString();
			if(ftableID.length()>6){
				ftableID = ftableID.substring(0, 6);
			}
			// 设置id
			groupReport.setFtableId(ftableID);
			// 设置基本属性
			ReportParameterTools.getReportBasicAttr(groupReport, null);
			ReportTools.getGroupReportAttr(groupReport).setPageBreakAfterDetailRepeatTimes(20);
		}
	}

	/**
	 * Requires a non-null table, since initFtableToReport reads its sub-controls and id at once.
	 */
	public ReportCoreForFtable(FTable table, String title) {
		// 初始化
		initFtableToReport(table, title);
	}

	/**
	 * getShowControlList must run before getMaxRowSpan, which iterates controlList. The total
	 * lists are built from getShowColumns() and isTotal(), not from controlList, so columns nested
	 * in groups count when getShowColumns returns them.
	 */
	private void initFtableToReport(FTable table, String title) {
		this.table = table;
		getShowControlList();
		// 取得跨度的行数
		getMaxRowSpan();

		groupReport = new GroupReport();
		groupReport.setRerportCoreForFtable(true);
		// 设置id
		groupReport.setFtableId(table.getId());
		// 设置基本属性
		ReportParameterTools.getReportBasicAttr(groupReport, null);
		ReportTools.getGroupReportAttr(groupReport).setPageBreakAfterDetailRepeatTimes(20);
		// 设置标题
		if (title != null && !title.equals("")) {
			this.reportTitle = title;
		}
		// 初始化合计字段列表
		if (isTotalColFields == null) {
			isTotalColFields = new LinkedList();
		} else {
			isTotalColFields.clear();
		}
		if (isPageTotalColFields == null) {
			isPageTotalColFields = new LinkedList();
		} else {
			isPageTotalColFields.clear();
		}
		// Ids are upper-cased to match the SumOf formula names and the upper-cased selection map
		// keys used by the total builders.
		FBaseTableColumn[] columns = table.getShowColumns();
		if (null != columns && columns.length > 0) {
			int m = columns.length;

			for (int k = 0; k < m; k++) {
				if (columns[k].isTotal()) {
					isTotalColFields.add(columns[k].getId().toUpperCase());
					isPageTotalColFields.add(columns[k].getId().toUpperCase());
				}
			}
		}
	}

	public ReportCoreForFtable(FTable table) {
		initFtableToReport(table, "");
	}

	/**
	 * sql生成报表
	 */
	private void setReportBodySql() {
		// Writes one cell per SQL column into the last detail row; each cell holds a FormulaM
		// whose content is the upper-cased column name and whose display name is the column name.
		int detailRowIndex = groupReport.getDetailRowLastIndex();
		if (null != cols && cols.length > 0) {
			int m = cols.length;
			for (int k = 0; k < m; k++) {
				CellElement cellElementTemp = new CellElement(k, detailRowIndex, 1, 1, cols[k]);

				// 设置值
				FormulaM formulam = new FormulaM();
				formulam.setDisplayName(cols[k]);
				formulam.setReserveExecute(false);
				formulam.setContent(cols[k].toUpperCase());
				cellElementTemp.setValue(formulam);
				// Each cell gets a fresh name from IDTools.getNextId so cells stay distinct within
				// groupReport.
				cellElementTemp.setName(String.valueOf(IDTools.getNextId(groupReport)));
				// 设置显示样式
				cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_DETAIL_GROUP_STYLE);
				groupReport.addCellElement(cellElementTemp);
			}
		}
	}

	/**
	 * SQL build: an optional title row, one detail row, parameters and body. cols must already be
	 * set by setReportSql, or the title is skipped and the body has no cells.
	 */
	private void initSql() {
		if (reportTitle != null && !reportTitle.equals("") && cols != null) {
			groupReport.addReportHeaderRow(); // 第一行特殊表示抬头
			// 设置抬头属性
			cellElementTemp = new CellElement(0, 0, cols.length, 1, reportTitle);
			titleIndex++;
			cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
			Style style = cellElementTemp.getStyle();
			FRFont fRFont = style.getFRFont().applySize(getTitleSize());
			style = style.deriveFRFont(fRFont);
			// Title row height is the font size plus 6; the default size 24 gives 30.
			groupReport.setRowHeight(0, getTitleSize() + 6);
			cellElementTemp.setStyle(style);
			groupReport.addCellElement(cellElementTemp);
		}

		// The SQL build has no column header row; the single detail row holds the data cells.
		groupReport.addDetailRow();// 第二行，默认生成表头

		// 设置报表参数
		setReportParameter();
		// 设置表体
		setReportBodySql();
		// 设置模型属性
		ReportTools.getGroupReportAttr(groupReport).setMakeUpBlankDetail(isMakeUpBlankDetailFlag()); // 零报表模式
		ReportTools.getGroupReportAttr(groupReport).setPageBreakAfterDetailRepeatTimes(onePageDisplayRows); // 模板的行数
	}

	/**
	 * 设置报表头表格中每一个抬头对象的值
	 */
	private void setReportHeaderCellElement(int index) {
		// Places left, centre and right report header texts in one row. m is the column count, and
		// from six columns up each text spans two merged columns. For m = 8: left at 0–1, centre
		// at 3–4 (k = 4 − 1), right at 6–7. For m = 4: single cells at 0, 2 and 3.
		int m = 0;
		if (table != null) {
			m = controlList.size();
		} else if (colsPrintFlag) {
			m = getVecSelectionColumns().size();
		}
		// The centre text starts at half the column count, rounded down.
		int k = m / 2;
		boolean flag = false;
		// Six columns is the threshold for two-column text cells.
		if (m >= 6) {
			flag = true;
		} else {
			flag = false;
		}
		if (getLeftReportHeader() != null && !getLeftReportHeader().trim().equals("")) {
			if (flag) {
				cellElementTemp = new CellElement(0, index, 2, 1, getLeftReportHeader());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(0, index, 1, 1, getLeftReportHeader());
				groupReport.addCellElement(cellElementTemp);
			}
		}
		if (getCenterReportHeader() != null && !getCenterReportHeader().trim().equals("")) {
			if (flag) {
				k = k - 1;// 合并的列减一
				cellElementTemp = new CellElement(k, index, 2, 1, getCenterReportHeader());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(k, index, 1, 1, getCenterReportHeader());
				groupReport.addCellElement(cellElementTemp);
			}
		}

		if (getRightReportHeader() != null && !getRightReportHeader().trim().equals("")) {
			if (flag) {
				// m is reduced so the two-column right cell ends on the last column instead of
				// running past it.
				m = m - 1;// 合并的列减一
				cellElementTemp = new CellElement(m - 1, index, 2, 1, getRightReportHeader());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(m - 1, index, 1, 1, getRightReportHeader());
				groupReport.addCellElement(cellElementTemp);
			}
		}
	}

	/**
	 * 设置页眉表格中每一个抬头对象的值
	 */
	private void setPageHeaderCellElement(int index) {
		// Same left, centre and right placement as setReportHeaderCellElement, using the page
		// header texts at the given row.
		int m = 0;
		if (table != null) {
			m = controlList.size();
		} else if (colsPrintFlag) {
			m = getVecSelectionColumns().size();
		}
		int k = m / 2;
		boolean flag = false;
		if (m >= 6) {
			flag = true;
		} else {
			flag = false;
		}
		if (getLeftPageHeader() != null && !getLeftPageHeader().trim().equals("")) {
			if (flag) {
				cellElementTemp = new CellElement(0, index, 2, 1, getLeftPageHeader());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(0, index, 1, 1, getLeftPageHeader());
				groupReport.addCellElement(cellElementTemp);
			}
		}
		if (getCenterPageHeader() != null && !getCenterPageHeader().trim().equals("")) {
			if (flag) {
				k = k - 1;// 合并的列减一
				cellElementTemp = new CellElement(k, index, 2, 1, getCenterPageHeader());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(k, index, 1, 1, getCenterPageHeader());
				groupReport.addCellElement(cellElementTemp);
			}
		}

		if (getRightPageHeader() != null && !getRightPageHeader().trim().equals("")) {
			if (flag) {
				m = m - 1;// 合并的列减一
				cellElementTemp = new CellElement(m - 1, index, 2, 1, getRightPageHeader());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(m - 1, index, 1, 1, getRightPageHeader());
				groupReport.addCellElement(cellElementTemp);
			}
		}
	}

	/**
	 * 设置页眉表格中每一个抬头对象的值
	 */
	private void setPageHeaderCellElement() {
		// FTable-only variant that takes its row from titleIndex and its column count from
		// controlList; it is called by initOld.
		int m = controlList.size();
		int k = m / 2;
		boolean flag = false;
		if (m >= 6) {
			flag = true;
		} else {
			flag = false;
		}
		if (getLeftPageHeader() != null && !getLeftPageHeader().trim().equals("")) {
			if (flag) {
				cellElementTemp = new CellElement(0, titleIndex, 2, 1, getLeftPageHeader());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(0, titleIndex, 1, 1, getLeftPageHeader());
				groupReport.addCellElement(cellElementTemp);
			}
		}
		if (getCenterPageHeader() != null && !getCenterPageHeader().trim().equals("")) {
			if (flag) {
				k = k - 1;// 合并的列减一
				cellElementTemp = new CellElement(k, titleIndex, 2, 1, getCenterPageHeader());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(k, titleIndex, 1, 1, getCenterPageHeader());
				groupReport.addCellElement(cellElementTemp);
			}

		}

		if (getRightPageHeader() != null && !getRightPageHeader().trim().equals("")) {
			if (flag) {
				m = m - 1;// 合并的列减一
				cellElementTemp = new CellElement(m - 1, titleIndex, 2, 1, getRightPageHeader());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(m - 1, titleIndex, 1, 1, getRightPageHeader());
				groupReport.addCellElement(cellElementTemp);
			}

		}
	}

	/**
	 * 设置报表尾表格中每一个抬头对象的值
	 */
	private void setReportUserFooterCellElement() {
		// Writes the report footer texts into the row getReportFooterLastRowIndex returns, so it
		// must run right after a report footer row has been inserted. Placement rules match
		// setReportHeaderCellElement.
		int beginRowIndex = groupReport.getReportFooterLastRowIndex();
		int m = 0;
		if (table != null) {
			m = controlList.size();
		} else if (colsPrintFlag) {
			m = getVecSelectionColumns().size();
		}
		int k = m / 2;
		boolean flag = false;
		if (m >= 6) {
			flag = true;
		} else {
			flag = false;
		}
		if (getLeftReportFooter() != null && !getLeftReportFooter().trim().equals("")) {
			if (flag) {
				cellElementTemp = new CellElement(0, beginRowIndex, 2, 1, getLeftReportFooter());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(0, beginRowIndex, 1, 1, getLeftReportFooter());
				groupReport.addCellElement(cellElementTemp);
			}
		}
		if (getCenterReportFooter() != null && !getCenterReportFooter().trim().equals("")) {
			if (flag) {
				k = k - 1;// 合并的列减一
				cellElementTemp = new CellElement(k, beginRowIndex, 2, 1, getCenterReportFooter());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, getCenterReportFooter());
				groupReport.addCellElement(cellElementTemp);
			}
		}

		if (getRightReportFooter() != null && !getRightReportFooter().trim().equals("")) {
			if (flag) {
				m = m - 1;// 合并的列减一
				cellElementTemp = new CellElement(m - 1, beginRowIndex, 2, 1, getRightReportFooter());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(m - 1, beginRowIndex, 1, 1, getRightReportFooter());
				groupReport.addCellElement(cellElementTemp);
			}
		}
	}

	/**
	 * 设置页脚表格中每一个抬头对象的值
	 */
	private void setPageFooterCellElement() {
		// Writes into the last page footer row. In initFtable and initCols this row is added after
		// the page subtotal row, so the footer texts sit below the subtotals.
		int beginRowIndex = groupReport.getPageFooterLastRowIndex();
		int m = 0;
		if (table != null) {
			m = controlList.size();
		} else if (colsPrintFlag) {
			m = getVecSelectionColumns().size();
		}
		int k = m / 2;
		boolean flag = false;
		if (m >= 6) {
			flag = true;
		} else {
			flag = false;
		}
		if (getLeftPageFooter() != null && !getLeftPageFooter().trim().equals("")) {
			if (flag) {
				cellElementTemp = new CellElement(0, beginRowIndex, 2, 1, getLeftPageFooter());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(0, beginRowIndex, 1, 1, getLeftPageFooter());
				groupReport.addCellElement(cellElementTemp);
			}
		}
		if (getCenterPageFooter() != null && !getCenterPageFooter().trim().equals("")) {
			if (flag) {
				k = k - 1;// 合并的列减一
				cellElementTemp = new CellElement(k, beginRowIndex, 2, 1, getCenterPageFooter());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, getCenterPageFooter());
				groupReport.addCellElement(cellElementTemp);
			}
		}

		if (getRightPageFooter() != null && !getRightPageFooter().trim().equals("")) {
			if (flag) {
				m = m - 1;// 合并的列减一
				cellElementTemp = new CellElement(m - 1, beginRowIndex, 2, 1, getRightPageFooter());
				groupReport.addCellElement(cellElementTemp, true);
			} else {
				cellElementTemp = new CellElement(m - 1, beginRowIndex, 1, 1, getRightPageFooter());
				groupReport.addCellElement(cellElementTemp);
			}
		}
	}

	/**
	 * 设置每页小计的表格中每一个对象的值
	 */
	private void setPageFooterTotalCellElement() {
		// Builds the page subtotal row: each total column gets a Formula SumOf<ID>(Page), column 0
		// shows the label when it is not a total column, and the rest stay blank. For columns A,
		// B(total), C(total) this gives a label, SumOfB(Page), SumOfC(Page), and the summary array
		// holds B's and C's data indexes.
		int[] summaryColumnIndexs = null; // 汇总列
		if (isPageTotalColFields != null) {
			// Slot i belongs to the i-th total column, which only lines up while
			// isPageTotalColFields has one entry per isTotal column, as the constructor builds it.
			summaryColumnIndexs = new int[isPageTotalColFields.size()];
		}
		Map selectColumnMap = null;
		TableDataFilter tableDataFilter = groupReport.getTableDataFilter();
		// Data column indexes are known only from an FZTableDataFilter, normally set by
		// setReportSql; without one, every slot stays 0.
		if (tableDataFilter instanceof FZTableDataFilter) {
			selectColumnMap = ((FZTableDataFilter) tableDataFilter).getSelectionColumnMap();
		}
		int beginRowIndex = groupReport.getPageFooterLastRowIndex();
		// 页脚合计
		FBaseTableColumn[] columns = table.getShowColumns();
		if (null != columns && columns.length > 0) {
			int m = columns.length;
			int i = 0;
			for (int k = 0; k < m; k++) {
				if (columns[k].isTotal()) {

					CellElement cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, "SumOf"
							+ columns[k].getId().toUpperCase() + "(Page)");
					// 设置值
					Formula formula = new Formula();
					formula.setContent("SumOf" + columns[k].getId().toUpperCase() + "(Page)");
					cellElementTemp.setValue(formula);
					cellElementTemp.setName(String.valueOf(IDTools.getNextId(groupReport)));
					// 设置显示样式
					cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_DETAIL_CALC_STYLE);
					groupReport.addCellElement(cellElementTemp);

					// 汇总的值
					if (summaryColumnIndexs != null && selectColumnMap != null
							&& selectColumnMap.containsKey(columns[k].getId().toUpperCase())) {
						SelectionColumn selectionColumn = (SelectionColumn) selectColumnMap
								.get(columns[k].getId().toUpperCase());
						summaryColumnIndexs[i] = selectionColumn.getColumnIndex(); // 记下汇总列的列号
					}
					i = i + 1;
				} else {
					CellElement cellElementTemp = null;
					if (k == 0) {
						cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, "每页小计"); // 在第一列显示小计
					} else {
						cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, ""); // 其他列为空
					}
					cellElementTemp.setName(String.valueOf(IDTools.getNextId(groupReport))); // 随即为名称
					// 设置显示样式
					cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_DETAIL_GROUP_STYLE);
					groupReport.addCellElement(cellElementTemp);
				}
			}
		}
		// 设置汇总列
		groupReport.setSummaryColumnIndexs(summaryColumnIndexs);

	}

	/**
	 * 设置每页小计的表格中每一个对象的值
	 */
	private void setPageFooterTotalCellElementByCols() {
		// Same as setPageFooterTotalCellElement, but columns and subtotal flags come from
		// vecSelectionColumns and names from getName().
		int[] summaryColumnIndexs = null; // 汇总列
		if (isPageTotalColFields != null) {
			summaryColumnIndexs = new int[isPageTotalColFields.size()];
		}
		Map selectColumnMap = null;
		TableDataFilter tableDataFilter = groupReport.getTableDataFilter();
		if (tableDataFilter instanceof FZTableDataFilter) {
			selectColumnMap = ((FZTableDataFilter) tableDataFilter).getSelectionColumnMap();
		}
		int beginRowIndex = groupReport.getPageFooterLastRowIndex();
		// 页脚合计
		if (null != this.getVecSelectionColumns() && this.getVecSelectionColumns().size() > 0) {
			int m = this.getVecSelectionColumns().size();
			int i = 0;
			for (int k = 0; k < m; k++) {
				FZSelectionColumn fZSelectionColumn = (FZSelectionColumn) this.getVecSelectionColumns().get(k);
				if (fZSelectionColumn.isSubtotal()) { // 是否合计
					CellElement cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, "SumOf"
							+ fZSelectionColumn.getName().toUpperCase() + "(Page)");
					// 设置值
					Formula formula = new Formula();
					formula.setContent("SumOf" + fZSelectionColumn.getName().toUpperCase() + "(Page)");
					cellElementTemp.setValue(formula);
					cellElementTemp.setName(String.valueOf(IDTools.getNextId(groupReport)));
					// 设置显示样式
					cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_DETAIL_CALC_STYLE);
					groupReport.addCellElement(cellElementTemp);

					// 汇总的值
					if (summaryColumnIndexs != null && selectColumnMap != null
							&& selectColumnMap.containsKey(fZSelectionColumn.getName().toUpperCase())) {
						SelectionColumn selectionColumn = (SelectionColumn) selectColumnMap
								.get(fZSelectionColumn.getName().toUpperCase());
						summaryColumnIndexs[i] = selectionColumn.getColumnIndex(); // 记下汇总列的列号
					}
					i = i + 1;
				} else {
					CellElement cellElementTemp = null;
					if (k == 0) {
						cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, "每页小计"); // 在第一列显示小计
					} else {
						cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, ""); // 其他列为空
					}
					cellElementTemp.setName(String.valueOf(IDTools.getNextId(groupReport))); // 随即为名称
					// 设置显示样式
					cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_DETAIL_GROUP_STYLE);
					groupReport.addCellElement(cellElementTemp);
				}
			}
		}
		// 设置汇总列
		groupReport.setSummaryColumnIndexs(summaryColumnIndexs);

	}
	
	
	/**
	 * 设置合计的表格中每一个对象的值
	 */
	private void setReportFooterCellElement() {
		// Grand total row: total columns get SumOf<ID> without the (Page) suffix, and column 0
		// carries the 合计 label when it is not a total column. Array slots follow isTotalColFields
		// the same way the page version follows isPageTotalColFields.
		int[] summaryColumnIndexs = null; // 汇总列
		if (isTotalColFields != null) {
			summaryColumnIndexs = new int[isTotalColFields.size()];
		}
		Map selectColumnMap = null;
		TableDataFilter tableDataFilter = groupReport.getTableDataFilter();
		if (tableDataFilter instanceof FZTableDataFilter) {
			selectColumnMap = ((FZTableDataFilter) tableDataFilter).getSelectionColumnMap();
		}
		int beginRowIndex = groupReport.getReportFooterLastRowIndex();
		// 报表尾合计
		FBaseTableColumn[] columns = table.getShowColumns();
		if (null != columns && columns.length > 0) {
			int m = columns.length;
			int i = 0;
			for (int k = 0; k < m; k++) {
				if (columns[k].isTotal()) {

					CellElement cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, "SumOf"
							+ columns[k].getId().toUpperCase());
					// 设置值
					Formula formula = new Formula();
					formula.setContent("SumOf" + columns[k].getId().toUpperCase());
					cellElementTemp.setValue(formula);
					cellElementTemp.setName(String.valueOf(IDTools.getNextId(groupReport)));
					// 设置显示样式
					cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_DETAIL_CALC_STYLE);
					groupReport.addCellElement(cellElementTemp);

					// 汇总的值
					if (summaryColumnIndexs != null && selectColumnMap != null
							&& selectColumnMap.containsKey(columns[k].getId().toUpperCase())) {
						SelectionColumn selectionColumn = (SelectionColumn) selectColumnMap
								.get(columns[k].getId().toUpperCase());
						summaryColumnIndexs[i] = selectionColumn.getColumnIndex(); // 记下汇总列的列号
					}
					i = i + 1;
				} else {
					CellElement cellElementTemp = null;
					if (k == 0) {
						cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, "合    计"); // 在第一列显示合计
					} else {
						cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, ""); // 其他列为空
					}
					cellElementTemp.setName(String.valueOf(IDTools.getNextId(groupReport))); // 随即为名称
					// 设置显示样式
					cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_DETAIL_GROUP_STYLE);
					groupReport.addCellElement(cellElementTemp);
				}
			}
		}
		// 设置汇总列
		groupReport.setSummaryColumnIndexs(summaryColumnIndexs);

	}

	
	/**
	 * Grand total row for the selection-column build, driven by isSubtotal() and getName() of each
	 * FZSelectionColumn.
	 */
	private void setReportFooterCellElementByCols() {
		int[] summaryColumnIndexs = null; // 汇总列
		if (isTotalColFields != null) {
			summaryColumnIndexs = new int[isTotalColFields.size()];
		}
		Map selectColumnMap = null;
		TableDataFilter tableDataFilter = groupReport.getTableDataFilter();
		if (tableDataFilter instanceof FZTableDataFilter) {
			selectColumnMap = ((FZTableDataFilter) tableDataFilter).getSelectionColumnMap();
		}
		int beginRowIndex = groupReport.getReportFooterLastRowIndex();
		// 报表尾合计
		if (null != this.getVecSelectionColumns() && this.getVecSelectionColumns().size() > 0) {
			int m = this.getVecSelectionColumns().size();
			int i = 0;
			for (int k = 0; k < m; k++) {
				FZSelectionColumn fZSelectionColumn = (FZSelectionColumn) this.getVecSelectionColumns().get(k);
				if (fZSelectionColumn.isSubtotal()) { // 是否合计
					CellElement cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, "SumOf"
							+ fZSelectionColumn.getName().toUpperCase());
					// 设置值
					Formula formula = new Formula();
					formula.setContent("SumOf" + fZSelectionColumn.getName().toUpperCase());
					cellElementTemp.setValue(formula);
					cellElementTemp.setName(String.valueOf(IDTools.getNextId(groupReport)));
					// 设置显示样式
					cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_DETAIL_CALC_STYLE);
					groupReport.addCellElement(cellElementTemp);

					// 汇总的值
					if (summaryColumnIndexs != null && selectColumnMap != null
							&& selectColumnMap.containsKey(fZSelectionColumn.getName().toUpperCase())) {
						SelectionColumn selectionColumn = (SelectionColumn) selectColumnMap
								.get(fZSelectionColumn.getName().toUpperCase());
						summaryColumnIndexs[i] = selectionColumn.getColumnIndex(); // 记下汇总列的列号
					}
					i = i + 1;
				} else {
					CellElement cellElementTemp = null;
					if (k == 0) {
						cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, "合    计"); // 在第一列显示合计
					} else {
						cellElementTemp = new CellElement(k, beginRowIndex, 1, 1, ""); // 其他列为空
					}
					cellElementTemp.setName(String.valueOf(IDTools.getNextId(groupReport))); // 随即为名称
					// 设置显示样式
					cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_DETAIL_GROUP_STYLE);
					groupReport.addCellElement(cellElementTemp);
				}
			}
		}
		// 设置汇总列
		groupReport.setSummaryColumnIndexs(summaryColumnIndexs);

	}
	
	
	/**
	 * 生成表格模型,初始化模型
	 */
	private void initFtable() {
		// The two counters record how many rows the report header and page header sections have
		// used, so later texts land below the title. When showHeaderOneOrEveryRow is true, column
		// headers go into a header section of maxRowSapn rows when groups exist. Otherwise they
		// fill detail rows above one more detail row for data.
		int reportHeaderIndex = 0;
		int pageHeaderIndex = 0;
		if (reportTitle != null && !reportTitle.equals("")) {
			boolean titleEveryPageVisibleFlag = isReportTitleEveryPageVisibleFlag();
			if (titleEveryPageVisibleFlag) {
				groupReport.addPageHeaderRow(); // 第一行特殊表示抬头
				// The title spans all shown columns, row 0.
				cellElementTemp = new CellElement(0, 0, this.table.getShowColumns().length, 1, reportTitle);
				pageHeaderIndex++;
			} else {
				groupReport.addReportHeaderRow(); // 第一行特殊表示抬头
				cellElementTemp = new CellElement(0, 0, this.table.getShowColumns().length, 1, reportTitle);
				reportHeaderIndex++;
			}
			titleIndex++; // 初始化的最新位置（所有其余附加表头在此基础上）
			// 设置抬头属性
			cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
			Style style = cellElementTemp.getStyle();
			FRFont fRFont = style.getFRFont().applySize(getTitleSize());
			style = style.deriveFRFont(fRFont);
			// Row 0 gets the taller height whichever section holds the title.
			groupReport.setRowHeight(0, getTitleSize() + 6);
			cellElementTemp.setStyle(style);
			groupReport.addCellElement(cellElementTemp);
		}
		// 获取报表头是否显示标识
		boolean reportHeaderFlag = isHaveReportHeader();
		if (reportHeaderFlag) {
			groupReport.addReportHeaderRow();
			setReportHeaderCellElement(reportHeaderIndex);
			reportHeaderIndex++;
			titleIndex++;
		}
		// 是否有页眉
		boolean pageHeaderFlag = isHavePageHeader();
		if (pageHeaderFlag) {
			groupReport.addPageHeaderRow();
			setPageHeaderCellElement(pageHeaderIndex + reportHeaderIndex); // 页眉
			pageHeaderIndex++;
		}
		// 表头
		// 是否支持折行
		boolean headerEveryPageVisibleFlag = isReportHeaderEveryPageVisibleFlag();
		boolean flag = isShowHeaderOneOrEveryRow();
		if (flag) { // 表头支持折行显示
			if (headerEveryPageVisibleFlag) {
				if (this.isExistComplexColumn) {
					for (int k = 0; k < this.maxRowSapn; k++) {
						groupReport.addPageHeaderRow();
					}
				} else {
					groupReport.addPageHeaderRow();
				}
				// Page header column headers start below the page rows already used plus every
				// report header row.
				setHeaderCellElement(pageHeaderIndex + groupReport.getReportHeaderRowCount());
			} else {
				if (this.isExistComplexColumn) {
					for (int k = 0; k < this.maxRowSapn; k++) {
						groupReport.addReportHeaderRow();
					}
				} else {
					groupReport.addReportHeaderRow();
				}
				setHeaderCellElement(reportHeaderIndex);
			}
			// 表体为正常行，出去表头的正常表体
			groupReport.addDetailRow();

		} else {// 表头不支持折行
			if (isExistComplexColumn) { // 不折行跨度行为表头行跨度
				for (int k = 0; k < this.maxRowSapn; k++) {
					groupReport.addDetailRow();
				}
			} else {
				groupReport.addDetailRow();
			}
			// Runs before the extra detail row is added, so its getDetailRowLastIndex points at
			// the header rows, not the data row.
			setBodyHeaderCellElement();
			// 表体为表头行＋正常表体
			groupReport.addDetailRow();
		}
		// 设置报表参数
		setReportParameter();
		// 设置表体
		setReportBody();

		// 设置页脚行
		// 小计
		if (isPageTotalVisibleFlag()) {
			groupReport.addPageFooterRow();
			setPageFooterTotalCellElement();
		}
		// 页脚
		if (isHavePageFooter()) {
			groupReport.addPageFooterRow();
			setPageFooterCellElement();
		}
		// 合计
		if (isTotalVisibleFlag()) {
			groupReport.addReportFooterRow();
			setReportFooterCellElement();
		}
		// 报表尾
		boolean reportFooterFlag = isHaveReportFooter();
		if (reportFooterFlag) {
			// Report footer text uses insertReportFooterRow, unlike the grand total row's
			// addReportFooterRow, and setReportUserFooterCellElement reads the last row index
			// right after it.
			groupReport.insertReportFooterRow();
			setReportUserFooterCellElement();
		}
		// 设置模型属性
		ReportTools.getGroupReportAttr(groupReport).setMakeUpBlankDetail(isMakeUpBlankDetailFlag()); // 零报表模式
		ReportTools.getGroupReportAttr(groupReport).setPageBreakAfterDetailRepeatTimes(onePageDisplayRows); // 模板的行数
	}

	/**
	 * 生成表格模型
	 */
	private void initOld() {
		// 初始化报表头
		initReportHeader();
		// Adds all rows first through initReportHeader and initReportFooter, then writes cells by
		// titleIndex. Unlike initFtable, it does not set the page break row count.
		initReportFooter();
		// 复杂表头涉及到两行(添加复杂表头后根据复杂表头的跨度设置折行或者不折行)
		if (isHavePageHeader()) {
			setPageHeaderCellElement();
			titleIndex++;
		}
		boolean flag = isShowHeaderOneOrEveryRow();
		if (flag) { // 表头支持折行显示
			setHeaderCellElement();
		} else {// 表头不支持折行
			setBodyHeaderCellElement();
		}
		// The title is written after the headers because initReportTitle uses startColIndex, which
		// the header pass leaves at the column count, as its span.
		if (reportTitle != null && !reportTitle.equals("")) {
			// 初始化报表标题
			initReportTitle();

		}
		// 设置报表参数
		setReportParameter();
		// 设置表体
		setReportBody();
		// 页脚
		if (isHavePageFooter()) {
			setPageFooterCellElement();
		}
		// 合计
		if (isTotalVisibleFlag()) {
			setReportFooterCellElement();
		}

		// 设置模型属性
		ReportTools.getGroupReportAttr(groupReport)
				.setMakeUpBlankDetail(isMakeUpBlankDetailFlag());
	}

	/**
	 * 设置报表头的标题
	 */
	private void initReportTitle() {
		// Every-page titles go one row below the last report header row; otherwise row 0. The
		// column span is startColIndex, so a header pass must already have run.
		boolean titleEveryPageVisibleFlag = isReportTitleEveryPageVisibleFlag();
		if (titleEveryPageVisibleFlag) {
			int beginIndex = groupReport.getReportHeaderLastRowIndex();
			cellElementTemp = new CellElement(0, beginIndex + 1, startColIndex,
					1, reportTitle);
		} else {
			cellElementTemp = new CellElement(0, 0, startColIndex, 1,
					reportTitle);
		}
		groupReport.addCellElement(cellElementTemp);
	}

	/**
	 * 是否有页眉
	 * 
	 * @return
	 */
	private boolean isHavePageHeader() {
		// True when any page header text is non-blank after trim; whitespace-only texts count as
		// absent. The strings must not be null.
		boolean flag = false;
		if (getLeftPageHeader().trim().equalsIgnoreCase("")
				&& getCenterPageHeader().trim().equalsIgnoreCase("")
				&& getRightPageHeader().trim().equalsIgnoreCase("")) {

		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 是否有报表头
	 * 
	 * @return
	 */
	private boolean isHaveReportHeader() {
		// Same test for the three report header texts.
		boolean flag = false;
		if (getLeftReportHeader().trim().equalsIgnoreCase("")
				&& getCenterReportHeader().trim().equalsIgnoreCase("")
				&& getRightReportHeader().trim().equalsIgnoreCase("")) {

		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 是否有报表尾
	 * 
	 * @return
	 */
	private boolean isHaveReportFooter() {
		// Same test for the three report footer texts; it decides whether a report footer row is
		// inserted.
		boolean flag = false;
		if (getLeftReportFooter().trim().equalsIgnoreCase("")
				&& getCenterReportFooter().trim().equalsIgnoreCase("")
				&& getRightReportFooter().trim().equalsIgnoreCase("")) {

		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 是否有页脚
	 * 
	 * @return
	 */
	private boolean isHavePageFooter() {
		// Same test for the three page footer texts.
		boolean flag = false;
		if (getLeftPageFooter().trim().equalsIgnoreCase("")
				&& getCenterPageFooter().trim().equalsIgnoreCase("")
				&& getRightPageFooter().trim().equalsIgnoreCase("")) {

		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 初始化报表头
	 */
	private void initReportHeader() {
		// 获取报表标题是否显示标识
		boolean titleEveryPageVisibleFlag = isReportTitleEveryPageVisibleFlag();
		// Adds the title row whether or not reportTitle is set, and counts it in titleIndex.
		if (titleEveryPageVisibleFlag) {
			groupReport.addPageHeaderRow(); // 第一行特殊表示抬头
		} else {
			groupReport.addReportHeaderRow(); // 第一行特殊表示抬头
		}
		titleIndex++;
		// 获取表头是否显示标识
		boolean headerEveryPageVisibleFlag = isReportHeaderEveryPageVisibleFlag();
		boolean flag = isShowHeaderOneOrEveryRow();
		if (flag) { // 表头支持折行显示
			if (headerEveryPageVisibleFlag) {
				if (this.isExistComplexColumn) {
					for (int k = 0; k < this.maxRowSapn; k++) {
						groupReport.addPageHeaderRow();
					}
				} else {
					groupReport.addPageHeaderRow();
				}
			} else {
				groupReport.addReportHeaderRow();
			}
			// 表体为正常行，出去表头的正常表体
			groupReport.addDetailRow();

		} else {// 表头不支持折行
			if (isExistComplexColumn) { // 不折行跨度行为表头行跨度
				for (int k = 0; k < this.maxRowSapn; k++) {
					groupReport.addDetailRow();
				}
			} else {
				groupReport.addDetailRow();
			}
			// 表体为表头行＋正常表体
			groupReport.addDetailRow();
		}
		// 是否有页头
		boolean pageHeaderFlag = isHavePageHeader();
		if (pageHeaderFlag) {
			// 初始化页头
			groupReport.addPageHeaderRow();
		}

	}

	/**
	 * 初始化报表尾
	 */
	private void initReportFooter() {
		// 初始化页脚
		boolean pageFooterFlag = isHavePageFooter();
		// Only adds rows; initOld writes the page footer and total cells afterwards.
		if (pageFooterFlag) {
			groupReport.addPageFooterRow();
		}
		// 是否显示汇总
		if (isTotalVisibleFlag()) {
			groupReport.addReportFooterRow();
		}

	}

	/**
	 * Returns null for any arguments.
	 */
	public static GroupReport getGroupReport(Vector vecSelectionColumns, String leftPageHeader, String centerPageHeader,
			String rightPageHeader) {
		return null;
	}

	/**
	 * Attaches the SQL as an FZClientTableData with a fixed data source name. Outside the SQL
	 * build, the filter comes from ReportTools.getFZTableDataFilter and the new one is discarded.
	 * In the SQL build, one SelectionColumn per column carries its position k as the column index.
	 * Call this before initAll so the total builders can resolve column indexes.
	 */
	public void setReportSql(String sql) throws Exception {
		FZClientTableData tableData = new FZClientTableData();
		tableData.setDataSourceName("数据源名称");
		tableData.setQuery(sql);
		
		groupReport.setTableData(tableData);
		// 设置数据过滤器
		FZTableDataFilter tableDataFilter = new FZTableDataFilter();
		SelectionColumn[] selectionCol = null;
		if (!salPrintFlag) {
			tableDataFilter = ReportTools.getFZTableDataFilter(groupReport);
		} else {
			getTableCols(sql);
			if (cols != null) {
				selectionCol = new SelectionColumn[cols.length];
				int m = cols.length;
				for (int k = 0; k < m; k++) {
					selectionCol[k] = new SelectionColumn();
					selectionCol[k].setName(cols[k]);
					selectionCol[k].setDisplayName(cols[k]);
					selectionCol[k].setColumnIndex(k);
				}
			}
			// If getTableCols gave no columns, the filter gets a null array.
			tableDataFilter.setSelectionColumnArray(selectionCol);
		}
		groupReport.setTableDataFilter(tableDataFilter);
	}

	/**
	 * Column order follows the iteration order of the map returned by getTableColMap, and each key
	 * is upper-cased into cols.
	 */
	private void getTableCols(String sql) throws Exception {
		Map colsMap = new LinkedHashMap<Object, Object>();
		colsMap = FunctionOpFactory.getOP().getTableColMap(sql);
		String[] cols = new String[colsMap.size()];
		int i = 0;
		Iterator it = colsMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String colID = (String) entry.getKey();
			cols[i] = colID.toUpperCase();
			i++;
		}
		this.cols = cols;
	}

	/**
	 * Host panel for the preview. When null, toPreviewa opens a modal dialog; when set, the
	 * preview is added to it.
	 */
	private JPanel viewPanel = null;

	/**
	 * 预览
	 */
	public void doPrint(JPanel jpanel) throws Exception {
		// Embeds the preview in the caller's panel. Excel export is switched on before initAll so
		// setReportParameter records it.
		viewPanel = jpanel;
		Report report = null;
		report = groupReport;
		// 是否支持导出excel
		this.setSupportExportToExcel(true);
		initAll();
		// This call runs after initAll, so the layout built here used the earlier value. It
		// affects only a later build.
		this.setShowHeaderOneOrEveryRow(false);
		// progress is inherited and lets the ReportCore report build progress.
		ReportCore reportCore = new ReportCore(groupReport);
		reportCore.setStepsValueAble(progress);

		toPreviewa(reportCore);
	}

	/**
	 * Same sequence as doPrint(JPanel), but into a new BorderLayout panel that is returned once
	 * toPreviewa has added the preview to it.
	 */
	public JPanel getPrintPanel() throws Exception {
		viewPanel = new JPanel();
		viewPanel.setLayout(new BorderLayout());
		Report report = null;
		report = groupReport;
		// 是否支持导出excel
		this.setSupportExportToExcel(true);
		initAll();
		// As in doPrint(JPanel), this runs after the layout is built.
		this.setShowHeaderOneOrEveryRow(false);
		ReportCore reportCore = new ReportCore(groupReport);
		reportCore.setStepsValueAble(progress);

		toPreviewa(reportCore);
		return viewPanel;
	}

	/**
	 * The build is chosen by source: table first, then the SQL flag, otherwise selection columns.
	 */
	private void initAll() {
		// ftable报表设置数据源
		if (this.table != null) {
			// 生产表格
			initFtable();
		} else if (salPrintFlag) {
			// 生产工资表格
			initSql();
		} else {
			// 生产ftable表格
			initCols();
		}
		// 输出文件（调试模式）
		if (Log.isDebugEnabled()) {
			String DIR = ReportTools.getClientHome() + File.separator + "ftableprint" + File.separator;
			// Debug dumps go to the ftableprint folder as the template id plus a time-based id
			// plus .cpt; a write failure is only logged.
			File file = new File(DIR + groupReport.getFtableId() + CellElementTools.generalDATATIMEID("") + ".cpt");
			try {
				ReportTools.writeReport(groupReport, file, true);
			} catch (Exception e) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("写报表对象到ftableprint报错，").append(e.getMessage());
				Log.logger.debug(txt1.toString());
			}
		}

	}

	/**
	 * Selection-column counterpart of initFtable with a one-row header and no column groups. The
	 * title spans every selection column, or 1 column when none are set.
	 */
	private void initCols() {
		int reportHeaderIndex = 0;
		int pageHeaderIndex = 0;
		int colSize = 1;
		if (this.getVecSelectionColumns() != null) {
			colSize = getVecSelectionColumns().size();
		}
		if (reportTitle != null && !reportTitle.equals("")) {
			boolean titleEveryPageVisibleFlag = isReportTitleEveryPageVisibleFlag();
			if (titleEveryPageVisibleFlag) {
				groupReport.addPageHeaderRow(); // 第一行特殊表示抬头
				cellElementTemp = new CellElement(0, 0, colSize, 1, reportTitle);
				pageHeaderIndex++;
			} else {
				groupReport.addReportHeaderRow(); // 第一行特殊表示抬头
				cellElementTemp = new CellElement(0, 0, colSize, 1, reportTitle);
				reportHeaderIndex++;
			}
			titleIndex++; // 初始化的最新位置（所有其余附加表头在此基础上）
			// 设置抬头属性
			cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
			Style style = cellElementTemp.getStyle();
			FRFont fRFont = style.getFRFont().applySize(getTitleSize());
			style = style.deriveFRFont(fRFont);
			groupReport.setRowHeight(0, getTitleSize() + 6);
			cellElementTemp.setStyle(style);
			groupReport.addCellElement(cellElementTemp);
		}
		// 获取报表头是否显示标识
		boolean reportHeaderFlag = isHaveReportHeader();
		if (reportHeaderFlag) {
			groupReport.addReportHeaderRow();
			setReportHeaderCellElement(reportHeaderIndex);
			reportHeaderIndex++;
			titleIndex++;
		}
		// 是否有页眉
		boolean pageHeaderFlag = isHavePageHeader();
		if (pageHeaderFlag) {
			groupReport.addPageHeaderRow();
			setPageHeaderCellElement(pageHeaderIndex + reportHeaderIndex); // 页眉
			pageHeaderIndex++;
		}
		// 表头
		// 是否支持折行
		boolean headerEveryPageVisibleFlag = isReportHeaderEveryPageVisibleFlag();
		boolean flag = isShowHeaderOneOrEveryRow();
		if (flag) { // 表头支持折行显示
			if (headerEveryPageVisibleFlag) {
				groupReport.addPageHeaderRow();
				// Same row rule as initFtable: below the page rows used plus all report header
				// rows.
				setHeaderCellElementByCols(pageHeaderIndex + groupReport.getReportHeaderRowCount());
			} else {
				groupReport.addReportHeaderRow();
				setHeaderCellElementByCols(reportHeaderIndex);
			}
			// 表体为正常行，出去表头的正常表体
			groupReport.addDetailRow();

		} else {// 表头不支持折行
			// The header takes one detail row and the data takes the next.
			groupReport.addDetailRow();
			setBodyHeaderCellElementByCols();
			// 表体为表头行＋正常表体
			groupReport.addDetailRow();
		}
		// 设置报表参数
		setReportParameter();
		// 设置表体
		setReportBodyByCols();

		// 设置页脚行
		// 小计
		if (isPageTotalVisibleFlag()) {
			groupReport.addPageFooterRow();
			setPageFooterTotalCellElementByCols();
		}
		// 页脚
		if (isHavePageFooter()) {
			groupReport.addPageFooterRow();
			setPageFooterCellElement();
		}
		// 合计
		if (isTotalVisibleFlag()) {
			groupReport.addReportFooterRow();
			// 合计模板
			setReportFooterCellElementByCols();
		}
		// 报表尾
		boolean reportFooterFlag = isHaveReportFooter();
		if (reportFooterFlag) {
			groupReport.insertReportFooterRow();
			setReportUserFooterCellElement();
		}

		// 设置模型属性
		ReportTools.getGroupReportAttr(groupReport).setMakeUpBlankDetail(isMakeUpBlankDetailFlag()); // 零报表模式
		ReportTools.getGroupReportAttr(groupReport).setPageBreakAfterDetailRepeatTimes(onePageDisplayRows); // 模板的行数
	}

	/**
	 * Builds the template, then shows a wait window whose action runs toPreviewa. Cancelling flags
	 * and releases the ReportCore. viewPanel is not cleared, so an earlier doPrint(JPanel) makes
	 * this preview go into that panel.
	 */
	public void doPrint() throws Exception {
		Frame frame = new Frame();
		Report report = null;
		report = groupReport;
		ICancelAbleAction action = null;
		initAll();
		WaitThread.showWindow(BuildPanelTools.getWindowAncestor(frame),
				"正在生成打印界面", 100, 0, new ICancelAbleAction() {
					// Created when the anonymous action is constructed, after initAll, so it wraps
					// the finished template.
					ReportCore reportCore = new ReportCore(groupReport);

					public void cancel(Object event) {
						if (Log.isDebugEnabled()) {
							StringBuffer txt1 = new StringBuffer();
							txt1.append("cancel");
							Log.logger.debug(txt1.toString());
						}
						try {
							if (reportCore != null) {
								reportCore.setCancel(true);
								reportCore.release();
							}
						} catch (Exception ex) {
							MessageBox.showMessageDialog(ex.getMessage());
						}

					}

					public void actionPerformed(IStepsValueAble progress) {
						reportCore.setStepsValueAble(progress);
						// 预览的过程会包含初始化的进行
						toPreviewa(reportCore);
					}
				}).start();
	}

	/**
	 * Returns null for any input.
	 */
	public Report execute(Report inputReport) throws Exception {
		return null;
	}

	/**
	 * 用于打印模板调试
	 * 
	 */
	public void execute() {
		// Writes the template to cptfile/aa.cpt under the class path cut just past systemframe.
		// The 11-character name plus 12 keeps one following character, so .../systemframe/bin/
		// becomes .../systemframe/. Errors are only printed.
		try {
			String url = ClassLoader.getSystemResource("").getFile();
			// 获取路径中某一字符串在接续字符串的下标位置
			int endIndex = url.indexOf("systemframe", 0);
			// 获取路径的前半部分
			String kk = url.substring(0, endIndex + 12);
			File file = new File(kk + "cptfile/aa.cpt");
			ReportTools.writeReport(groupReport, file, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 设定报表模板参数
	 */
	private void setReportParameter() {

		// Builds fixed report metadata and stores it on groupReport as its XMLable.
		// Global.getSetYear must be numeric or parseInt throws. The total column names are copied
		// in list order into the summary name array.
		ReportParameterBean reportPara = new ReportParameterBean();
		// 设置报表名称
		reportPara.setReportName("报表");
		// 报表类型
		reportPara.setReportType(REPORTTYPE);
		// 设置编号
		reportPara.setReportID("report");
		// 设置序号
		reportPara.setReportSort("a");
		// 设置修改日期
		reportPara.setModifyDate(Tools.getCurrDate());
		// 设置建立日期
		reportPara.setCreateDate(Tools.getCurrDate());
		// 设置是否停用 0启用 1停用
		reportPara.setEnable(0);
		// 设置年份
		reportPara.setSysYear(Integer.parseInt(Global.getSetYear()));
		// 设置是否支持导出excel
		reportPara.setSupportExportToExcel(this.isSupportExportToExcel());
		// 设置空列是否显示边框
		reportPara.setHideBorder(this.isNullColVisibleFlag());

		DisplayColumnNamesRuntimeBean displayColumnNamesRuntimeBean = reportPara
				.getDisplayColumnNamesRuntimeBean();
		if (displayColumnNamesRuntimeBean == null) {
			displayColumnNamesRuntimeBean = new DisplayColumnNamesRuntimeBean();
			reportPara.setDisplayColumnNamesRuntimeBean(displayColumnNamesRuntimeBean);
		}
		if (getIsTotalColFields() != null) {
			String[] istotalColStrs = new String[getIsTotalColFields().size()];
			for (int i = 0; i < getIsTotalColFields().size(); i++) {
				istotalColStrs[i] = (String) getIsTotalColFields().get(i);
			}

			displayColumnNamesRuntimeBean
					.setSummaryColumnNameArrays(istotalColStrs);
		}
		groupReport.setXMLable(reportPara);

	}

	/**
	 * 行表头
	 */
	private void setHeaderCellElement(int index) {
		// In group mode each plain column gets one cell spanning maxRowSapn rows, and each group
		// goes to createComplexCol from the given row. Without groups, column k takes cell (k,
		// index). Column widths are set only for plain top-level columns, not for group leaves.
		int m = controlList.size();
		for (int k = 0; k < m; k++) {
			Object obj = controlList.get(k);
			if (isExistComplexColumn) {// 有复杂表头结构
				if (obj instanceof FBaseTableColumn) {
					cellElementTemp = new CellElement(startColIndex, index, 1,
							maxRowSapn, ((FBaseTableColumn) obj).getTitle());
					cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
					groupReport.addCellElement(cellElementTemp);
					groupReport.setColumnWidth(startColIndex,
							((FBaseTableColumn) obj).getWidth());
					startColIndex++;
				} else {
					// Each group starts at the header's top row with depth 0.
					this.startRowIndex = index;
					rowFlag = 0;
					createComplexCol(obj); // 复杂表头
				}
			} else {
				cellElementTemp = new CellElement(k, index, 1, 1,
						((FBaseTableColumn) obj).getTitle());
				cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
				groupReport.addCellElement(cellElementTemp);
				groupReport.setColumnWidth(k, ((FBaseTableColumn) obj)
						.getWidth());
				// Leaves startColIndex at the column count after the loop.
				startColIndex = k + 1;
			}

		}
	}

	/**
	 * 行表头
	 */
	private void setHeaderCellElementByCols(int index) {
		// One header cell per selection column, using its display name; no column widths are set.
		int m = this.getVecSelectionColumns().size();
		for (int k = 0; k < m; k++) {
			Object obj = this.getVecSelectionColumns().get(k);
			cellElementTemp = new CellElement(k, index, 1, 1,
					((SelectionColumn) obj).getDisplayName());
			cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
			groupReport.addCellElement(cellElementTemp);
		}
	}

	/**
	 * 行表头
	 */
	private void setHeaderCellElement() {
		// Same as setHeaderCellElement(int), with titleIndex as the header row.
		int m = controlList.size();
		for (int k = 0; k < m; k++) {
			Object obj = controlList.get(k);
			if (isExistComplexColumn) {// 有复杂表头结构
				if (obj instanceof FBaseTableColumn) {
					cellElementTemp = new CellElement(startColIndex,
							titleIndex, 1, maxRowSapn,
							((FBaseTableColumn) obj).getTitle());
					cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
					groupReport.addCellElement(cellElementTemp);
					groupReport.setColumnWidth(startColIndex,
							((FBaseTableColumn) obj).getWidth());
					startColIndex++;
				} else {
					this.startRowIndex = titleIndex;
					rowFlag = 0;
					createComplexCol(obj); // 复杂表头
				}
			} else {
				cellElementTemp = new CellElement(k, titleIndex, 1, 1,
						((FBaseTableColumn) obj).getTitle());
				cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
				groupReport.addCellElement(cellElementTemp);
				groupReport.setColumnWidth(k, ((FBaseTableColumn) obj)
						.getWidth());
				startColIndex = k + 1;
			}

		}
	}

	/**
	 * 体表头
	 */
	private void setBodyHeaderCellElement() {
		// Writes the column headers into detail rows for the layout where the header is not kept
		// in a header section. With groups it uses the block of maxRowSapn detail rows ending at
		// the last one; otherwise it uses the last detail row only.
		int m = controlList.size();
		for (int k = 0; k < m; k++) {
			Object obj = controlList.get(k);
			if (isExistComplexColumn) {
				int detailRowIndex = groupReport.getDetailRowLastIndex();
				// The header block begins maxRowSapn - 1 rows above the index getDetailRowLastIndex
				// reports. This relies on initFtable adding exactly maxRowSapn detail rows just
				// before this call.
				int bodyStartRow = detailRowIndex - this.maxRowSapn + 1;
				if (obj instanceof FBaseTableColumn) {
					cellElementTemp = new CellElement(startColIndex,
							bodyStartRow, 1, maxRowSapn,
							((FBaseTableColumn) obj).getTitle());
					cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
					groupReport.addCellElement(cellElementTemp);
					groupReport.setColumnWidth(startColIndex,
							((FBaseTableColumn) obj).getWidth());
					startColIndex++;
				} else {
					this.startRowIndex = bodyStartRow;
					rowFlag = 0;
					createComplexCol(obj); // 复杂表头
				}
			} else {
				int detailRowIndex = groupReport.getDetailRowLastIndex();
				cellElementTemp = new CellElement(k, detailRowIndex, 1, 1,
						((FBaseTableColumn) obj).getTitle());
				cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
				groupReport.addCellElement(cellElementTemp);
				groupReport.setColumnWidth(k, ((FBaseTableColumn) obj)
						.getWidth());
				startColIndex = k + 1;
			}
		}
	}

	/**
	 * grid的表头
	 */
	private void setBodyHeaderCellElementByCols() {
		// Writes display names into the last detail row, which initCols adds just before this
		// call.
		int index = groupReport.getDetailRowLastIndex();
		int m = this.getVecSelectionColumns().size();
		for (int k = 0; k < m; k++) {
			Object obj = this.getVecSelectionColumns().get(k);
			cellElementTemp = new CellElement(k, index, 1, 1,
					((SelectionColumn) obj).getDisplayName());
			cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
			groupReport.addCellElement(cellElementTemp);
		}
	}

	/**
	 * 行表格体
	 */
	private void setReportBody() {
		// One data cell per shown column in the last detail row, bound through FormulaM to the
		// upper-cased column id. Columns whose edit field is an FDecimalField or FIntegerField get
		// the calc style; all others get the group style.
		FBaseTableColumn[] columns = table.getShowColumns();
		int detailRowIndex = groupReport.getDetailRowLastIndex();
		if (null != columns && columns.length > 0) {
			int m = columns.length;
			for (int k = 0; k < m; k++) {
				CellElement cellElementTemp = new CellElement(k, detailRowIndex,
						1, 1, columns[k].getTitle());

				// 设置值
				FormulaM formulam = new FormulaM();
				formulam.setDisplayName(columns[k].getTitle());
				formulam.setReserveExecute(false);
				formulam.setContent(columns[k].getId().toUpperCase());
				cellElementTemp.setValue(formulam);
				cellElementTemp.setName(String.valueOf(IDTools
						.getNextId(groupReport)));
				// 设置是否合并相同单元格
				boolean flag = false;
				if (isMergeColFields != null && isMergeColFields.size() > 0) {
					for (int i = 0; i < isMergeColFields.size(); i++) {
						String mergcolName = (String) isMergeColFields.get(i);
						if (columns[k].getId().toUpperCase().equalsIgnoreCase(
								mergcolName)) {
							flag = true;
							break;
						}

					}
				}
				// Merging applies only to the columns named in isMergeColFields.
				if (flag) {
					CellGroupAttr cellGroupAttr = cellElementTemp
							.getCellGroupAttr();
					if (cellGroupAttr == null) {
						cellGroupAttr = new CellGroupAttr();
						cellElementTemp.setCellGroupAttr(cellGroupAttr);
					}
					cellGroupAttr.setMergeSameCellsVertically(true);
				}
				// 根据FBaseTableColumn的EditDataField值设置FR单元的样式
				if (((Object) columns[k].getEditDataField() instanceof FDecimalField)
						|| ((Object) columns[k].getEditDataField() instanceof FIntegerField)) {
					// 设置显示样式
					cellElementTemp
							.setStyle(Style.DEFAULT_SUMMARY_DETAIL_CALC_STYLE);
				} else {
					// 设置显示样式
					cellElementTemp
							.setStyle(Style.DEFAULT_SUMMARY_DETAIL_GROUP_STYLE);
				}
				groupReport.addCellElement(cellElementTemp);
			}
		}

	}

	/**
	 * grid控件生成报表
	 */
	private void setReportBodyByCols() {

		// Data cells for selection columns, using the name as both display and content; every cell
		// gets the group style whatever the column's type.
		int detailRowIndex = groupReport.getDetailRowLastIndex();
		if (null != this.getVecSelectionColumns() && this.getVecSelectionColumns().size() > 0) {
			int m = this.getVecSelectionColumns().size();

			for (int k = 0; k < m; k++) {
				FZSelectionColumn selectionColumn = (FZSelectionColumn) this.getVecSelectionColumns().get(k);
				CellElement cellElementTemp = new CellElement(k, detailRowIndex, 1, 1, selectionColumn.getName());

				// 设置值
				FormulaM formulam = new FormulaM();
				formulam.setDisplayName(selectionColumn.getName());
				formulam.setReserveExecute(false);
				formulam.setContent(selectionColumn.getName().toUpperCase());
				cellElementTemp.setValue(formulam);
				cellElementTemp.setName(String.valueOf(IDTools.getNextId(groupReport)));
				// 设置是否合并相同单元格
				boolean flag = false;
				if (isMergeColFields != null && isMergeColFields.size() > 0) {
					for (int i = 0; i < isMergeColFields.size(); i++) {
						String mergcolName = (String) isMergeColFields.get(i);
						if (selectionColumn.getName().toUpperCase().equalsIgnoreCase(mergcolName)) {
							flag = true;
							break;
						}

					}
				}
				if (flag) {
					CellGroupAttr cellGroupAttr = cellElementTemp.getCellGroupAttr();
					if (cellGroupAttr == null) {
						cellGroupAttr = new CellGroupAttr();
						cellElementTemp.setCellGroupAttr(cellGroupAttr);
					}
					cellGroupAttr.setMergeSameCellsVertically(true);
				}
				// 设置显示样式

				cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_DETAIL_GROUP_STYLE);
				groupReport.addCellElement(cellElementTemp);
			}
		}

	}

	/**
	 * 获取表头最大的跨度
	 */
	private void getMaxRowSpan() {
		// Only top-level entries of controlList are checked, and maxRowSapn ends as the tallest
		// group's height. For example, groups of heights 2 and 4 give 4.
		Iterator it = this.controlList.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof ColumnGroup) {
				isExistComplexColumn = true;
				// getRowCount stores its result in rowSapnTemp. maxRowSapn starts at 2 and only
				// grows, so a header with only flat groups still uses two rows.
				rowSapnTemp = 2;
				// Each call returns the height of that group alone, so maxRowSapn ends as the
				// maximum over all groups.
				int m = getRowCount(obj);
				if (m > this.maxRowSapn) {
					this.maxRowSapn = m;
				}
			}
		}
	}

	/**
	 * 取得行跨度
	 */
	private int getRowCount(Object obj) {
		// Each nesting level of ColumnGroup below obj adds 1 to 2; sibling groups count once. A
		// group holding a group that holds a group gives 2+1+1 = 4. A group holding two sibling
		// groups gives 3.
		int depth = 2;
		// A null argument gives 2; otherwise the argument must be a ColumnGroup.
		if (null != obj) {
			List list = ((ColumnGroup) obj).getSubControls();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Object objTemp = it.next();
				if (objTemp instanceof ColumnGroup) {
					depth = Math.max(depth, getRowCount(objTemp) + 1);
				}
			}
		}
		// Recursive calls overwrite rowSapnTemp, so this final assignment resets it to this
		// level's result before returning.
		rowSapnTemp = depth;
		return rowSapnTemp;
	}

	/**
	 * 获取列跨度
	 * 
	 * @param obj
	 * @return
	 */
	private int getColCount(Object obj) {
		// Adds the number of leaf columns at every depth under the group to maxColSpan and returns
		// the new total. A group holding A, B and a subgroup of C and D adds 4.
		if (null != obj) {
			List list = ((ColumnGroup) obj).getSubControls();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Object objTemp = it.next();
				if (objTemp instanceof FBaseTableColumn) {
					this.maxColSpan = this.maxColSpan + 1;
				} else if (objTemp instanceof ColumnGroup) {
					getColCount(objTemp);
				}
			}
		}
		return this.maxColSpan;
	}

	/**
	 * 取得grid中可见的控件列表
	 */
	private void getShowControlList() {
		// A null sub-control list gives an empty controlList. Groups are kept whatever their
		// visibility, and their children are not filtered here.
		controlList = new ArrayList();
		List list = this.table.getSubControls();
		int m = 0;
		if (null != list) {
			m = list.size();
		}
		for (int k = 0; k < m; k++) {
			Object obj = list.get(k);
			if ((obj instanceof FBaseTableColumn)
					&& ((FBaseTableColumn) obj).isVisible()) {
				if (!((FBaseTableColumn) obj).getId().equals("isCheck")) {
					this.controlList.add(obj);
				}
			} else if (obj instanceof ColumnGroup) {
				this.controlList.add(obj);
			}
		}
	}

	/**
	 * 复杂结构
	 */
	private void createComplexCol(Object obj) {
		// 如果该网格有复杂的表头，遇见复杂表头的结构，首先产生一个复杂的父节点，然后在对子节点进行处理
		this.maxColSpan = 0;
		// Draws the group title one row high across all its leaves at the current column without
		// advancing it. It then moves down a row: leaves span the remaining rows and nested groups
		// recurse. With maxRowSapn 3, group G holding A and subgroup H(B, C) at row r: G spans 3
		// columns at r, A spans rows r+1 to r+2, H spans 2 columns at r+1, and B and C sit at r+2.
		this.maxColSpan = this.getColCount(obj);
		cellElementTemp = new CellElement(startColIndex, // 起始列
				startRowIndex, // 起始行
				this.maxColSpan, // 所占列跨度
				1, // 所占行跨度
				((ColumnGroup) obj).getTitle()); // 复杂表头的名称
		cellElementTemp.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
		groupReport.addCellElement(cellElementTemp);
		// 复杂表头画完后移到下一行进行子节点的画图初始化
		startRowIndex++;
		// rowFlag tracks depth, so a leaf at depth 1 spans maxRowSapn − 1 rows and reaches the
		// header's bottom row.
		rowFlag++;
		// 其次对子节点进行处理
		if (null != obj) {
			List list = ((ColumnGroup) obj).getSubControls();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Object objTemp = it.next();
				if (objTemp instanceof FBaseTableColumn) {
					cellElementTemp = new CellElement(startColIndex,
							startRowIndex, 1, maxRowSapn - rowFlag,
							((FBaseTableColumn) objTemp).getTitle());
					cellElementTemp
							.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
					groupReport.addCellElement(cellElementTemp);
					startColIndex++;
				} else if (objTemp instanceof ColumnGroup) {
					createComplexCol(objTemp);
					// Undoes the nested call's own row and depth increment so later siblings go
					// back on this group's child row.
					startRowIndex--;
					rowFlag--;
				}
			}
		}

	}

	/**
	 * This and the interface methods after it through releaseTableData return null, false or 0, or
	 * do nothing; printing and previewing run through toPreviewa, print and printService.
	 */
	public Report getBakupReport() {
		return null;
	}

	public IExpansionReport getExpansionReport() {
		return null;
	}

	public ReportPage getFixReportPage(int index) {
		return null;
	}

	public ReportPage getLineReportPage(int index) throws Exception {
		return null;
	}

	/**
	 * Unlike getLocalCatchBean(String), this form always returns null.
	 */
	public LocalCatchBean getLocalCatchBean() {
		return null;
	}

	public TraceBackRuntimeBean getOtherPreviewReport() {
		return null;
	}

	public Object getPageTableData(boolean isUseReport, int pageIndex)
			throws Exception {
		return null;
	}

	public PaginationBean getPaginationBean() {
		return null;
	}

	public Map getParamMap() {
		return null;
	}

	public IGetParameterComponentAble getParameterComponentAble() {
		return null;
	}

	public List getParameterList() {
		return null;
	}

	public JPanel getPositionPanel() {
		return null;
	}

	public JPanel getQueryPanel(boolean init) {
		return null;
	}

	public BatchTempFile getReportCache() {
		return null;
	}

	public ReportPage getReportPage(IReportService serverIFace, int index,
			boolean isFix) throws Exception {
		return null;
	}

	public List getReportPageList() {
		return null;
	}

	public ReportParameterBean getReportParameterBean() {
		return null;
	}

	public IClientReportPrintAble getReportPrintAble() {
		return null;
	}

	public Report getServerReport(boolean isUseReport, boolean isWarpRegrn) {
		return null;
	}

	public String getSqlString() {
		return null;
	}

	public String getSqlWithoutParam() {
		return null;
	}

	public IParameter[] getSystemParameterNotIncludeParams() {
		return null;
	}

	public TableData getTableData(int formIndex, int reportFlag)
			throws Exception {
		return null;
	}

	/**
	 * Always reports zero pages.
	 */
	public int getTotalPageCount() {
		return 0;
	}

	public boolean isExportOnceByReportHeaderFotter() {
		return false;
	}

	public boolean isFirstLoadData() {
		return false;
	}

	public boolean isPreviewByDummyReportSettings() {
		return false;
	}

	public boolean isQueryOfLocalCatchSettingLoad() {
		return false;
	}

	public void loadLocalMemory() {

	}

	public void loadServerReport() {

	}

	public boolean needExportExcel() {
		return false;
	}

	/**
	 * Does nothing; printing happens in the static print method and printService.
	 */
	public void print() throws PrinterException {
	}

	public Report reportPreviewOperator(IReportService irs, int index) throws Exception {
		return null;
	}

	public void saveCurrentLocalMemory() {

	}

	public void setAutoMatchParametersByHyperling(boolean autoMatchParameter) {

	}

	public void setExpansionReport(IExpansionReport expansionReport) {

	}

	/**
	 * Ignores its argument; toPreviewa sets this value on the ReportCore, not on this object.
	 */
	public void setFirstLoadData(boolean isFirstLoadData) {

	}

	public void setLocalCatchBean(LocalCatchBean localCatchBean) {

	}

	public void setOuterSql(String outerSql) {

	}

	public void setPaginationBean(PaginationBean paginationBean) {

	}

	public void setParamMap(Map paramMap) {

	}

	public void setPareParameterList(List pareParameterList) {

	}

	public void setPreviewByDummyReportSettings(
			boolean previewByDummyReportSettings) {

	}

	public void setQueryOfLocalCatchSettingLoad(
			boolean isQueryOfLocalCatchSettingLoad) {

	}

	public void setSqlString(String sqlString) {

	}

	public void setSqlWithoutParam(String sqlWithoutParam) {

	}

	public QueryResult getDefaultResult() throws Exception {
		return null;
	}

	public IDisplay getDisplay() {
		return null;
	}

	public PaginationBean getPaginationBean(int formIndex, boolean additionPage)
			throws Exception {
		return null;
	}

	public QueryResult getResultByIndex(int totalIndex) throws Exception {
		return null;
	}

	public RuntimeSqlBean getServerReportSql() throws Exception {
		return null;
	}

	/**
	 * Does nothing; cancel paths release the ReportCore instead.
	 */
	public void release() {

	}

	public boolean releaseServerData() {
		return false;
	}

	public boolean releaseTableData() {
		return false;
	}

	/**
	 * 预览程序
	 * 
	 */
	private void toPreviewa(IClientReportOperation reportCore) {
		// Shows a built template. It uses the ReportCore's current report, falling back to
		// groupReport, and records a clone in the runtime bean. It builds a ReportDisplayPanel,
		// puts the executed result into its ReportPane, trims the button bar, then either adds the
		// preview to viewPanel or opens a modal dialog. Exceptions are printed and logged, not
		// rethrown.
		long begin = 0;
		if (Log.isDebugEnabled()) {
			begin = System.currentTimeMillis();
		}
		try {
			CellElementTools.generateCellID(groupReport);
			Report report = null;
			report = reportCore.getNowReport();
			// When the core has no current report, the local template is used.
			report = report == null ? groupReport : report;

			// 增加FTable查询
			reportCore.setFirstLoadData(false);
			reportCore.setPreviewByDesign(false);
			SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(report);
			// One clone serves as both the runtime base and the source report.
			Report cloneRepor = (Report) report.clone();
			sdrb.setRuntime_base_Report(cloneRepor);
			sdrb.setSourceReport(cloneRepor);
			sdrb.setSysUserBean(reportCore.getSysUserBean());
			reportCore.setQueryMode(1);
			// 设置预览面板
			previewPane = new ReportDisplayPanel(reportCore);
			// 设置当前预览器支持选择合并组字段的功能
			previewPane.setSearchOkFlag(true);
			// 设置当前预览器预览一个ftable控件
			previewPane.setRerportCoreForFtable(true);	
			previewPane.setNumberItemArray(numberItemArray);
			// 设置当前预览器的ftableID
			previewPane.setFtableId(((GroupReport)report).getFtableId());

			JPanel printPane = new JPanel();
			printPane.setLayout(new BorderLayout());
			{
				// In dialog mode the preview component goes into printPane; with a host panel it
				// is added to viewPanel later.
				if (viewPanel == null) { // 有预览面板时不需要加入
					printPane.add(previewPane.getPluginComponent(),
							BorderLayout.CENTER);
				} 

				// Runs a separate clone; the pane shows the returned result, not report itself.
				Report result = reportCore.execute((Report) report.clone());

				Component comp = previewPane.getDispComponent();
				if (comp instanceof ReportPane && result != null) {
					ReportPane reportPane = (ReportPane) comp;
					IReportBasicAttr attr = ReportParameterTools
							.getReportBasicAttr(report, "defaultReportID");
					// Copies the basic attributes found under defaultReportID onto the result as a
					// clone, so the two reports do not share one attribute object.
					if (attr != null) {
						IReportBasicAttr newAttr = (IReportBasicAttr) ((FCloneable) attr)
								.clone();
						result.setXMLable(newAttr);
					}
					reportPane.setReport(result);
				}

				// Checks this object's inherited cancel state, not the ReportCore's.
				if (!isCancel()) {
					previewPane.repaintWithQueryPanel();
				}
				printPane.repaint();

				// 重新定义打印按钮
				JPanel printButtonPanel = previewPane.getButtonPanel();
				// Only the first child of the button panel is scanned. getComponents returns an
				// array copy, so removing buttons during the loop skips none. Non-button children
				// are always removed, and the query button is relabelled to adjust row height.
				Component compButton = printButtonPanel.getComponent(0);
				Component[] coms = ((JComponent) compButton).getComponents();
				for (int i = 0; i < coms.length; i++) {
					Component com1 = coms[i];
					if (com1 instanceof JButton) {
						String name = ((JButton) com1).getText();
						if (!isShowAllButtonsFlag()) {
							( (JComponent) compButton).remove(com1);
						} else {
							if (name.equals("查询设置")) {
								( (JComponent) compButton).remove(com1);
							} else if (name.equals("高级查询")) {
								( (JComponent) compButton).remove(com1);
							} else if (name.equals("本地记忆设置")) {
								( (JComponent) compButton).remove(com1);
							} else if (name.equals("查询")) {
								( (JButton) com1).setText("调整行高"); // 修改查询为调整行高
							}
						}
					} else {
						( (JComponent) compButton).remove(com1);
					}
				}
			}
			// In host panel mode no dialog opens; the preview is added and repainted.
			if (viewPanel != null) {
				viewPanel.add(previewPane.getPluginComponent(),
						BorderLayout.CENTER);
				viewPanel.repaint();
			}

				// 设置预览界面
				if (viewPanel == null) {

					// The dialog is owned by Global.mainFrame; the modal setVisible blocks until
					// it closes.
					PreviewPane frame = new PreviewPane(this, Global.mainFrame);
					frame.setTitle("打印设置界面");
					frame.init(printPane);
					Tools.centerWindow(frame);

					// If the core was cancelled while building, the dialog is never shown and the
					// core is released.
					if (!reportCore.isCancel()) { // 未取消时才显示
						frame.setVisible(true); // Modal
					} else {
						reportCore.setCancel(true);
						reportCore.release();
					}
				}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (Log.isDebugEnabled())
				Log.logger.debug(ex.getMessage());
		} finally {
			if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("进行预览");
				Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
						begin));
			}
		}
	}

	/**
	 * Loads local cache settings into groupReport before returning it, so each call reapplies the
	 * stored settings.
	 */
	public Report getNowReport() {
		// 加载本地记忆
		LocalCacheUtil.load(groupReport);

		return this.groupReport;
	}

	/**
	 * Finds the cache manager by report id and type, resolves the default file name for this
	 * report's prefix, and reads that file into a LocalCatchBean. With no default name it uses an
	 * empty bean named with that value. update then applies the bean to the report.
	 */
	public void load(Report report) {
		IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report,
				null);
		if (attr != null) {
			long beginXMLAble = 0;
			if (Log.isDebugEnabled()) {
				beginXMLAble = System.currentTimeMillis();
			}
			ILocalCatchManagerInterface localCatchManager = LocalCacheUtil
					.getLocalCatch(attr.getReportID(), attr.getReportType());
			if (localCatchManager != null) {
				LocalCatchBean retVal = null;
				String filePrefix = getFilePrefix(report);
				String defaultFileName = getDefaultFilePrefix(filePrefix);
				if (!StringEx.isEmpty(defaultFileName)) {
					retVal = getLocalCatchBean(defaultFileName);
				}
				if (null == retVal) {
					retVal = new LocalCatchBean();
					retVal.setFileNameByRunTime(defaultFileName);
				}
				LocalCatchBean localCatchBean = retVal;
				localCatchBean.update(report);
				if (Log.isDebugEnabled()) {
					StringBuffer txt1 = new StringBuffer();
					txt1.append("加载本地记忆(").append(attr.getReportID()).append("名称为:").append(localCatchBean.getFileNameByRunTime()).append(")结束. ");
					Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), beginXMLAble));
				}
			}
		}
	}

	/**
	 * Builds the prefix userID_reportID and calls getDefaultFilePrefix, discarding the result. The
	 * only effect is that a missing default name may be set to the first matching file.
	 */
	public void save(Report report) {
		if (report == null) {
			return;
		}
		IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report,
				null);
		if (attr != null) {
			String userID = ReportTools.getUserID();

			StringBuffer str = new StringBuffer();
			str.append(userID);
			str.append("_");
			str.append(attr.getReportID());
			String filePrefix = str.toString();
			getDefaultFilePrefix(filePrefix);
		}
	}

	/**
	 * Returns the cache file name from ReportTools for the report's id and type, or null when the
	 * report or its basic attributes are absent.
	 */
	public String getFilePrefix(Report report) {
		if (report == null) {
			return null;
		}
		IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report,
				null);
		if (attr != null) {
			String str = ReportTools.getLocalCatchFileName(attr.getReportID(),
					attr.getReportType());
			StringBuffer sb = new StringBuffer(str);
			return sb.toString();
		}
		return null;
	}

	/**
	 * Looks the prefix up in the stored properties. If nothing is found, it takes the first file
	 * FileEx lists in DIR for that prefix and saves it as the default, so later lookups return it.
	 * A failed save is logged and the empty lookup result is returned.
	 */
	public String getDefaultFilePrefix(String filePrefix) {
		String defaultFileName = LocalCatchManager_MoreFile.Prop
				.getString(filePrefix);
		if (StringEx.isEmpty(defaultFileName)) {
			// 此处取第一个
			String firstFile = getFirstFirstName(filePrefix);
			if (!StringEx.isEmpty(firstFile)) {
				try {
					LocalCatchManager_MoreFile.Prop.save(filePrefix, firstFile);
					defaultFileName = firstFile;
				} catch (IOException e) {
					Log.logger.error("", e);
				}
			}
		}
		return defaultFileName;
	}

	/**
	 * Returns the first name FileEx lists for the prefix filter, or null when the folder gives
	 * none.
	 */
	protected String getFirstFirstName(String fileName) {
		String[] child = FileEx.getFolderFileNames(new File(DIR),
				FileEx.getFileFilterPrefix(fileName));
		if (child != null && child.length > 0) {
			return child[0];
		}
		return null;
	}

	/**
	 * Adds .xml unless the name already ends with it in any case: abc becomes abc.xml and A.XML
	 * stays as is. The file under DIR is created if missing and read into a new bean.
	 */
	public LocalCatchBean getLocalCatchBean(String fileName) {
		String tmpFileName = StringEx.sNullTrim(fileName);
		String lowerFCaseFileName = tmpFileName.toLowerCase();

		if (!lowerFCaseFileName.endsWith(".xml")) {
			tmpFileName = tmpFileName + ".xml";
		}

		LocalCatchBean bean = new LocalCatchBean();
		bean.setFileNameByRunTime(tmpFileName);
		String filePath = DIR + tmpFileName;
		File xmlFile = getReportPropFile(filePath);
		readXMLFile(xmlFile, bean);

		return bean;
	}

	/**
	 * For a missing file, creates its parent folders and writes the minimal Env document. Write
	 * errors are logged, and the File is returned whether or not it was written.
	 */
	protected File getReportPropFile(String path) {

		File envFile = new File(path);
		if (!envFile.exists()) {
			// 没有环境文件，创建一个
			FileEx.makeDirs(envFile.getParentFile());
			StringReader stringReader = null;
			FileWriter fileWriter = null;
			try {
				stringReader = new StringReader(
						XML_VERSION_1_0_ENCODING_UTF_8_ENV_ENV);
				fileWriter = new FileWriter(envFile);
				Utils.copyCharTo(stringReader, fileWriter);
				fileWriter.close();
				stringReader.close();
			} catch (IOException ioe) {
				Log.logger.error("local memery:", ioe);
			} finally {
				if (stringReader != null) {
					stringReader.close();
				}
				try {
					if (fileWriter != null) {
						fileWriter.close();
					}
				} catch (IOException e1) {
					Log.logger.error("close:", e1);
				}
			}
		}
		return envFile;
	}

	/**
	 * Missing files are skipped. If the stream cannot open or the XML does not parse, the stream
	 * is closed and xmlAble is left unchanged. Errors from readXML go to the FRContext logger, and
	 * the finally block always closes the stream.
	 */
	public void readXMLFile(File xmlFile, XMLable xmlAble) {
		if ((xmlFile == null) || (!xmlFile.exists())) {
			return;
		}
		InputStream xmlInputStream = null;
		Document doc = null;
		try {
			xmlInputStream = new FileInputStream(xmlFile);
		} catch (FileNotFoundException ex) {
		}
		try {
			doc = BaseCoreUtils.parseXML(xmlInputStream, "UTF8");
		} catch (Exception ex) {
		}
		if (doc == null) {
			if (xmlInputStream != null) {
				try {
					xmlInputStream.close();
				} catch (IOException ex) {
					Log.logger.error("", ex);
				}
			}
			return;
		}

		try {
			// Parses the file as UTF-8 and passes its root element to readXML.
			xmlAble.readXML(doc.getDocumentElement());
			xmlInputStream.close();
		} catch (Exception exp) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.SEVERE, "Parse XML file: ", exp);
		} finally {
			if (xmlInputStream != null) {
				try {
					xmlInputStream.close();
				} catch (IOException ex) {
					Log.logger.error("", ex);
				}
				xmlInputStream = null;
			}
		}
	}

	/**
	 * @return the isSupportExportToExcel
	 */
	public boolean isSupportExportToExcel() {
		return isSupportExportToExcel;
	}

	/**
	 * @param isSupportExportToExcel
	 *            the isSupportExportToExcel to set
	 */
	public void setSupportExportToExcel(boolean isSupportExportToExcel) {
		this.isSupportExportToExcel = isSupportExportToExcel;
	}

	/**
	 * @return the showHeaderOneOrEveryRow
	 */
	public boolean isShowHeaderOneOrEveryRow() {
		return showHeaderOneOrEveryRow;
	}

	/**
	 * @param showHeaderOneOrEveryRow
	 *            the showHeaderOneOrEveryRow to set
	 */
	public void setShowHeaderOneOrEveryRow(boolean showHeaderOneOrEveryRow) {
		// Read by the build methods: true keeps column headers in a header section, false writes
		// them into detail rows.
		this.showHeaderOneOrEveryRow = showHeaderOneOrEveryRow;
	}

	/**
	 * @return the reportTitle
	 */
	public String getReportTitle() {
		return reportTitle;
	}

	/**
	 * @param reportTitle
	 *            the reportTitle to set
	 */
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	/**
	 * Runs the report in a ReportCore and starts the total-page thread if none exists. It then
	 * waits for that thread to finish, adds a hidden total-page column if needed, and prints every
	 * ReportPage result. The report must be a GroupReport when it has no total-page cell. Any
	 * failure is rethrown wrapped in a new Exception, and display resources are released in
	 * finally.
	 */
	public static void print(Report report, String printerName) throws Exception {
		ReportCore reportCore = new ReportCore(report);
		ReportDisplayPanel reportDisplay = null;
		try {

			reportCore.setQueryMode(1);
			reportDisplay = new ReportDisplayPanel(reportCore);
			reportCore.execute(report);
			if (reportDisplay.totalPageThread == null) {
				reportDisplay.setExport(true);
				reportDisplay.startTotalPageTread();
			}
			reportDisplay.repaintWithQueryPanel();
			// Spins without sleeping until the thread exists and has ended, because the page list
			// needs the total page count.
			while (reportDisplay.totalPageThread == null || reportDisplay.totalPageThread.isAlive()) {
			} // 等待totalPageThread线程结束
			// 打印前提需要合计页
			if (!CellElementTools.hasTotalPageOfCellElement(report)) {
				CellElementTools.addHiddenColumnForTotalPage((GroupReport) report);
			}
			// 向所有的页各自添加单元
			reportDisplay.getPrintButtons().getExecuteReportPrint().executePrintReport(report, true);
			int totalCount = reportDisplay.getPrintButtons().getExecuteReportPrint().getTotalResult();
			List pageList = new ArrayList();
			if (totalCount > 0) {
				for (int j = 0; j < totalCount; j++) {
					Object qr = reportDisplay.getPrintButtons().getExecuteReportPrint().getResultObj(j);
					if (qr == null || !(qr instanceof ReportPage)) {
						continue;
					}
					ReportPage reportPage = (ReportPage) qr;
					pageList.add(reportPage);
				}

			}

			if (printerName != null && !printerName.equals("")) {
				GraphHelper.printList(pageList, false, printerName, 0);
			} else {
				// Both branches print the same way; this one then reads the default printer's name
				// into a local variable only.
				GraphHelper.printList(pageList, false, printerName, 0);
				PrinterJob printerJob = PrinterJob.getPrinterJob();
				printerName = printerJob.getPrintService().getName();
			}
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			if (reportDisplay != null) {
				reportDisplay.getPrintButtons().getExecuteReportPrint().releaseServerData();
				reportDisplay.release();
			}
		}
	}

	/**
	 * 
	 * 快捷打印
	 * 
	 * @throws Exception
	 */
	public void printService(String printerName) throws Exception {
		// Quick print of this template. It builds it, applies reportSettings, puts the
		// page-of-total pattern in header 0 and footer 0 as the flags allow, then prints the same
		// way as the static print, with this object's page size options.
		initAll();
		// 设置页面设置属性
		groupReport.setReportSettings(getReportSettings());
		// 添加页数 总数1/2
		PageAndTotalPagePattern pattern = new PageAndTotalPagePattern();
		List selectedList = pattern.getPatternList();
		if (isReportHeaderPageNumVisibleFlag()) {
			// Only the first header and footer of the template receive the pattern.
			ReportHF header = groupReport.getHeader(0);
			header.setCenterList(selectedList);
		}
		if (isReportFooterPageNumVisibleFlag()) {
			ReportHF footer = groupReport.getFooter(0);
			footer.setCenterList(selectedList);
		}
		ReportCore reportCore = new ReportCore(groupReport);
		ReportDisplayPanel reportDisplay = null;
		try {
			reportCore.setQueryMode(1);
			reportDisplay = new ReportDisplayPanel(reportCore);
			reportDisplay.setNumberItemArray(numberItemArray);//设置分页的显示条数
			reportCore.execute(groupReport);
			if (reportDisplay.totalPageThread == null) {
				reportDisplay.setExport(true);
				reportDisplay.startTotalPageTread();
			}
			reportDisplay.repaintWithQueryPanel();
			while (reportDisplay.totalPageThread == null || reportDisplay.totalPageThread.isAlive()) {
			} // 等待totalPageThread线程结束
			// 打印前提需要合计页
			if (!CellElementTools.hasTotalPageOfCellElement(groupReport)) {
				CellElementTools.addHiddenColumnForTotalPage(groupReport);
			}
			// 向所有的页各自添加单元
			reportDisplay.getPrintButtons().getExecuteReportPrint().executePrintReport(groupReport, true);
			int totalCount = reportDisplay.getPrintButtons().getExecuteReportPrint().getTotalResult();
			List pageList = new ArrayList();
			if (totalCount > 0) {
				for (int j = 0; j < totalCount; j++) {
					Object qr = reportDisplay.getPrintButtons().getExecuteReportPrint().getResultObj(j);
					if (qr == null || !(qr instanceof ReportPage)) {
						continue;
					}
					ReportPage reportPage = (ReportPage) qr;
					pageList.add(reportPage);
				}
			}
			if (printerName != null && !printerName.equals("")) {
				GraphHelper.printList(pageList, false, printerName, 0);
			} else {
				GraphHelper.printList(pageList, false, printerName, 0);
				PrinterJob printerJob = PrinterJob.getPrinterJob();
				printerName = printerJob.getPrintService().getName();
			}
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			if (reportDisplay != null) {
				reportDisplay.getPrintButtons().getExecuteReportPrint().releaseServerData();
				reportDisplay.release();
			}
		}
	}

	/**
	 * 预览界面
	 * 
	 * 
	 */
	public static class PreviewPane extends BaseDialog {

		private static final long serialVersionUID = 1212060985124858108L;
		private final ReportCoreForFtable ftableReport;

		/**
		 * Modal 1000×700 dialog that holds the preview panel; toPreviewa replaces the default
		 * title after construction.
		 */
		public PreviewPane(ReportCoreForFtable ftableReport, Dialog dialog) {
			super(dialog);
			this.ftableReport = ftableReport;
			this.setModal(true);
			this.setSize(1000, 700);
			this.setTitle("打印界面");
		}
		public PreviewPane(ReportCoreForFtable ftableReport, JFrame frame) {
			super(frame);
			this.ftableReport = ftableReport;
			this.setModal(true);
			this.setSize(1000, 700);
			this.setTitle("打印界面");
		}

		/**
		 * Adds the given panel to the content pane; callers must call this before setVisible for
		 * the dialog to show anything.
		 */
		public void init(Component pane) {
			this.getContentPane().add(pane);
		}

	}

	/**
	 * Modal dialog with two independent radio buttons, one for Excel export and one for multi-row
	 * headers. OK copies both choices to the report object and closes. Cancel closes without
	 * copying. isClose becomes true either way, so it does not tell OK from cancel.
	 */
	public static class ExportAndHeaderSetPane extends BaseDialog {

		private static final long serialVersionUID = -7156043493659789124L;
		JRadioButton export;
		JRadioButton header;
		private boolean isClose;

		public boolean isClose() {
			return isClose;
		}

		public void setClose(boolean isClose) {
			this.isClose = isClose;
		}

		final ReportCoreForFtable ftableReport;

		public ExportAndHeaderSetPane(ReportCoreForFtable ftableReport,
				Dialog dialog) {
			super(dialog);
			this.ftableReport = ftableReport;
			this.setModal(true);
			this.setSize(450, 200);
			this.setTitle("属性设置");
			init();
		}
		public ExportAndHeaderSetPane(ReportCoreForFtable ftableReport,
				JFrame frame) {
			super(frame);
			this.ftableReport = ftableReport;
			this.setModal(true);
			this.setSize(450, 200);
			this.setTitle("属性设置");
			init();
		}

		/**
		 * Reads the export button's current state; the button's own listener does nothing.
		 */
		public boolean getExportSet() {
			return export.isSelected();
		}

		public boolean getHeaderSet() {
			return header.isSelected();
		}

		public void init() {
			JPanel pane = new JPanel();
			pane.setLayout(new BorderLayout());
			JPanel pane_center = new JPanel();
			export = new JRadioButton();
			export.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			export.setText("支持导出excel");

			header = new JRadioButton();
			header.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			header.setText("表头在多行显示");
			pane_center.add(export);
			pane_center.add(header);
			pane.add(pane_center, BorderLayout.CENTER);
			JPanel pane_south = new JPanel();
			JButton ok = new JButton("确定");
			ok.addActionListener(new ActionListener() {

				// Writes the choices into the report object; they affect only a build that runs
				// after this.
				public void actionPerformed(ActionEvent e) {

					ftableReport
							.setSupportExportToExcel(ExportAndHeaderSetPane.this
									.getExportSet());
					ftableReport
							.setShowHeaderOneOrEveryRow(ExportAndHeaderSetPane.this
									.getHeaderSet());
					ExportAndHeaderSetPane.this.setClose(true);
					ExportAndHeaderSetPane.this.dispose();
				}
			});
			JButton cancle = new JButton("取消");
			cancle.addActionListener(new ActionListener() {

				// Closes without changing the report object's flags.
				public void actionPerformed(ActionEvent e) {

					ExportAndHeaderSetPane.this.setClose(true);
					ExportAndHeaderSetPane.this.dispose();
				}
			});
			pane_south.add(ok);
			pane_south.add(cancle);
			pane.add(pane_south, BorderLayout.SOUTH);
			this.getContentPane().add(pane);
		}

	}

	/**
	 * @return the makeUpBlankDetailFlag
	 */
	public boolean isMakeUpBlankDetailFlag() {
		return makeUpBlankDetailFlag;
	}

	/**
	 * @param makeUpBlankDetailFlag
	 *            the makeUpBlankDetailFlag to set
	 */
	public void setMakeUpBlankDetailFlag(boolean makeUpBlankDetailFlag) {
		this.makeUpBlankDetailFlag = makeUpBlankDetailFlag;
	}

	/**
	 * @return the reportTitleEveryPageVisibleFlag
	 */
	public boolean isReportTitleEveryPageVisibleFlag() {
		return reportTitleEveryPageVisibleFlag;
	}

	/**
	 * @param reportTitleEveryPageVisibleFlag
	 *            the reportTitleEveryPageVisibleFlag to set
	 */
	public void setReportTitleEveryPageVisibleFlag(
			boolean reportTitleEveryPageVisibleFlag) {
		this.reportTitleEveryPageVisibleFlag = reportTitleEveryPageVisibleFlag;
	}

	/**
	 * @return the reportHeaderEveryPageVisibleFlag
	 */
	public boolean isReportHeaderEveryPageVisibleFlag() {
		return reportHeaderEveryPageVisibleFlag;
	}

	/**
	 * @param reportHeaderEveryPageVisibleFlag
	 *            the reportHeaderEveryPageVisibleFlag to set
	 */
	public void setReportHeaderEveryPageVisibleFlag(
			boolean reportHeaderEveryPageVisibleFlag) {
		this.reportHeaderEveryPageVisibleFlag = reportHeaderEveryPageVisibleFlag;
	}

	/**
	 * @return the totalVisibleFlag
	 */
	public boolean isTotalVisibleFlag() {
		return totalVisibleFlag;
	}

	/**
	 * @param totalVisibleFlag
	 *            the totalVisibleFlag to set
	 */
	public void setTotalVisibleFlag(boolean totalVisibleFlag) {
		// Turns the grand total row on or off for the next build.
		this.totalVisibleFlag = totalVisibleFlag;
	}

	/**
	 * @return the nullColVisibleFlag
	 */
	public boolean isNullColVisibleFlag() {
		return nullColVisibleFlag;
	}

	/**
	 * @param nullColVisibleFlag
	 *            the nullColVisibleFlag to set
	 */
	public void setNullColVisibleFlag(boolean nullColVisibleFlag) {
		this.nullColVisibleFlag = nullColVisibleFlag;
	}

	/**
	 * @return the showAllButtonsFlag
	 */
	public boolean isShowAllButtonsFlag() {
		return showAllButtonsFlag;
	}

	/**
	 * @param showAllButtonsFlag
	 *            the showAllButtonsFlag to set
	 */
	public void setShowAllButtonsFlag(boolean showAllButtonsFlag) {
		this.showAllButtonsFlag = showAllButtonsFlag;
	}

	/**
	 * @return the leftPageHeader
	 */
	private String getLeftPageHeader() {
		return leftPageHeader;
	}

	/**
	 * @param leftPageHeader
	 *            the leftPageHeader to set
	 */
	private void setLeftPageHeader(String leftPageHeader) {
		this.leftPageHeader = leftPageHeader;
	}

	/**
	 * @return the centerPageHeader
	 */
	private String getCenterPageHeader() {
		return centerPageHeader;
	}

	/**
	 * @param centerPageHeader
	 *            the centerPageHeader to set
	 */
	private void setCenterPageHeader(String centerPageHeader) {
		this.centerPageHeader = centerPageHeader;
	}

	/**
	 * @return the rightPageHeader
	 */
	private String getRightPageHeader() {
		return rightPageHeader;
	}

	/**
	 * @param rightPageHeader
	 *            the rightPageHeader to set
	 */
	private void setRightPageHeader(String rightPageHeader) {
		this.rightPageHeader = rightPageHeader;
	}

	/**
	 * 设置页眉
	 * 
	 * @param leftPageHeader
	 * @param centerPageHeader
	 * @param rightPageHeader
	 */
	public void setPageHeader(String leftPageHeader, String centerPageHeader,
			String rightPageHeader) {
		// Values must be non-null, because isHavePageHeader trims all three.
		this.setLeftPageHeader(leftPageHeader);
		this.setCenterPageHeader(centerPageHeader);
		this.setRightPageHeader(rightPageHeader);
	}

	/**
	 * 设置报表尾
	 * 
	 * @param leftReportFooter
	 * @param centerReportFooter
	 * @param rightReportFooter
	 */
	public void setReportFooter(String leftReportFooter,
			String centerReportFooter, String rightReportFooter) {
		// Values must be non-null, because isHaveReportFooter trims all three.
		this.setLeftReportFooter(leftReportFooter);
		this.setCenterReportFooter(centerReportFooter);
		this.setRightReportFooter(rightReportFooter);
	}

	/**
	 * 设置报表头
	 * 
	 * @param leftReportHeader
	 * @param centerReportHeader
	 * @param rightReportHeader
	 */
	public void setReportHeader(String leftReportHeader,
			String centerReportHeader, String rightReportHeader) {
		// Values must be non-null, because isHaveReportHeader trims all three.
		this.setLeftReportHeader(leftReportHeader);
		this.setCenterReportHeader(centerReportHeader);
		this.setRightReportHeader(rightReportHeader);
	}

	/**
	 * @return the leftPageFooter
	 */
	private String getLeftPageFooter() {
		return leftPageFooter;
	}

	/**
	 * @param leftPageFooter
	 *            the leftPageFooter to set
	 */
	private void setLeftPageFooter(String leftPageFooter) {
		this.leftPageFooter = leftPageFooter;
	}

	/**
	 * @return the centerPageFooter
	 */
	private String getCenterPageFooter() {
		return centerPageFooter;
	}

	/**
	 * @param centerPageFooter
	 *            the centerPageFooter to set
	 */
	private void setCenterPageFooter(String centerPageFooter) {
		this.centerPageFooter = centerPageFooter;
	}

	/**
	 * @return the rightPageFooter
	 */
	private String getRightPageFooter() {
		return rightPageFooter;
	}

	/**
	 * @param rightPageFooter
	 *            the rightPageFooter to set
	 */
	private void setRightPageFooter(String rightPageFooter) {
		this.rightPageFooter = rightPageFooter;
	}

	/**
	 * 设置页脚
	 * 
	 * @param leftPageFooter
	 * @param centerPageFooter
	 * @param rightPageFooter
	 */
	public void setPageFooter(String leftPageFooter, String centerPageFooter,
			String rightPageFooter) {
		// Values must be non-null, because isHavePageFooter trims all three.
		this.setLeftPageFooter(leftPageFooter);
		this.setCenterPageFooter(centerPageFooter);
		this.setRightPageFooter(rightPageFooter);

	}

	/**
	 * @return the isTotalColFields
	 */
	public List getIsTotalColFields() {
		return isTotalColFields;
	}

	/**
	 * @param isTotalColFields
	 *            the isTotalColFields to set
	 */
	public void setIsTotalColFields(List isTotalColFields) {
		// Replaces the list the constructor built. setReportParameter copies it into the summary
		// names, and its size sets the grand total index array, so it should hold one entry per
		// total column.
		this.isTotalColFields = isTotalColFields;
	}

	/**
	 * 
	 * @return
	 */
	public List getIsMergeColFields() {
		return isMergeColFields;
	}

	/**
	 * 设置合并列信息
	 * 
	 * @param isMergeColFields
	 */
	public void setIsMergeColFields(List isMergeColFields) {
		// Stored by reference; the names are compared with column ids case-insensitively when the
		// detail row is built.
		this.isMergeColFields = isMergeColFields;
	}

	/**
	 * @return the isPageTotalColFields
	 */
	public List getIsPageTotalColFields() {
		return isPageTotalColFields;
	}

	/**
	 * @param isPageTotalColFields
	 *            the isPageTotalColFields to set
	 */
	public void setIsPageTotalColFields(List isPageTotalColFields) {
		// Replaces the page total list; its size sets the page subtotal index array.
		this.isPageTotalColFields = isPageTotalColFields;
	}

	/**
	 * @return the pageTotalVisibleFlag
	 */
	public boolean isPageTotalVisibleFlag() {
		return pageTotalVisibleFlag;
	}

	/**
	 * @param pageTotalVisibleFlag
	 *            the pageTotalVisibleFlag to set
	 */
	public void setPageTotalVisibleFlag(boolean pageTotalVisibleFlag) {
		this.pageTotalVisibleFlag = pageTotalVisibleFlag;
	}

	/**
	 * @return the vecSelectionColumns
	 */
	public Vector getVecSelectionColumns() {
		return vecSelectionColumns;
	}

	/**
	 * @param vecSelectionColumns
	 *            the vecSelectionColumns to set
	 */
	public void setVecSelectionColumns(Vector vecSelectionColumns) {
		// Replaces the columns used by initCols and the selection-column helpers without
		// rebuilding the total lists.
		this.vecSelectionColumns = vecSelectionColumns;
	}

	/**
	 * @return the reportSettings
	 */
	public ReportSettings getReportSettings() {
		return reportSettings;
	}

	/**
	 * @param reportSettings
	 *            the reportSettings to set
	 */
	public void setReportSettings(ReportSettings reportSettings) {
		// Used only by printService, which passes it to groupReport before printing.
		this.reportSettings = reportSettings;
	}

	/**
	 * @return the groupReport
	 */
	public GroupReport getGroupReport() {
		return groupReport;
	}

	/**
	 * @param groupReport
	 *            the groupReport to set
	 */
	public void setGroupReport(GroupReport groupReport) {
		// Replaces the template; a later build adds rows and cells to the new report.
		this.groupReport = groupReport;
	}

	/**
	 * @return the reportHeaderPageNumVisibleFlag
	 */
	public boolean isReportHeaderPageNumVisibleFlag() {
		return reportHeaderPageNumVisibleFlag;
	}

	/**
	 * @param reportHeaderPageNumVisibleFlag
	 *            the reportHeaderPageNumVisibleFlag to set
	 */
	public void setReportHeaderPageNumVisibleFlag(
			boolean reportHeaderPageNumVisibleFlag) {
		this.reportHeaderPageNumVisibleFlag = reportHeaderPageNumVisibleFlag;
	}

	/**
	 * @return the reportFooterPageNumVisibleFlag
	 */
	public boolean isReportFooterPageNumVisibleFlag() {
		return reportFooterPageNumVisibleFlag;
	}

	/**
	 * @param reportFooterPageNumVisibleFlag
	 *            the reportFooterPageNumVisibleFlag to set
	 */
	public void setReportFooterPageNumVisibleFlag(
			boolean reportFooterPageNumVisibleFlag) {
		this.reportFooterPageNumVisibleFlag = reportFooterPageNumVisibleFlag;
	}

	/**
	 * @return the leftReportHeader
	 */
	private String getLeftReportHeader() {
		return leftReportHeader;
	}

	/**
	 * @param leftReportHeader
	 *            the leftReportHeader to set
	 */
	private void setLeftReportHeader(String leftReportHeader) {
		this.leftReportHeader = leftReportHeader;
	}

	/**
	 * @return the centerReportHeader
	 */
	private String getCenterReportHeader() {
		return centerReportHeader;
	}

	/**
	 * @param centerReportHeader
	 *            the centerReportHeader to set
	 */
	private void setCenterReportHeader(String centerReportHeader) {
		this.centerReportHeader = centerReportHeader;
	}

	/**
	 * @return the rightReportHeader
	 */
	public String getRightReportHeader() {
		return rightReportHeader;
	}

	/**
	 * @param rightReportHeader
	 *            the rightReportHeader to set
	 */
	private void setRightReportHeader(String rightReportHeader) {
		this.rightReportHeader = rightReportHeader;
	}

	/**
	 * @return the leftReportFooter
	 */
	private String getLeftReportFooter() {
		return leftReportFooter;
	}

	/**
	 * @param leftReportFooter
	 *            the leftReportFooter to set
	 */
	private void setLeftReportFooter(String leftReportFooter) {
		this.leftReportFooter = leftReportFooter;
	}

	/**
	 * @return the centerReportFooter
	 */
	private String getCenterReportFooter() {
		return centerReportFooter;
	}

	/**
	 * @param centerReportFooter
	 *            the centerReportFooter to set
	 */
	private void setCenterReportFooter(String centerReportFooter) {
		this.centerReportFooter = centerReportFooter;
	}

	/**
	 * @return the rightReportFooter
	 */
	private String getRightReportFooter() {
		return rightReportFooter;
	}

	/**
	 * @param rightReportFooter
	 *            the rightReportFooter to set
	 */
	private void setRightReportFooter(String rightReportFooter) {
		this.rightReportFooter = rightReportFooter;
	}
	
	/**
	 * Font size for the title row, which is made size + 6 points tall: 24 gives 30.
	 */
	private int titleSize = 24;
	/**
	 * @return the titleSize
	 */
	public int getTitleSize() {
		return titleSize;
	}

	/**
	 * @param titleSize the titleSize to set
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
	
	/**
	 * Passed to setPageBreakAfterDetailRepeatTimes by the three build methods, replacing the 20
	 * set by the constructors.
	 */
	private int onePageDisplayRows = 40;// 设置每页显示的条数
	
	/**
	 * 获取每页显示的条数
	 * @return
	 */
	public int getOnePageDisplayRows() {
		return onePageDisplayRows;
	}
	/**
	 * 设置每页显示的条数
	 * @param onePageDisplayRows
	 */
	public void setOnePageDisplayRows(int onePageDisplayRows) {
		this.onePageDisplayRows = onePageDisplayRows;
	}
	/**
	 * Page size options handed to ReportDisplayPanel by toPreviewa and printService; the setter
	 * stores the caller's array itself.
	 */
	private int[] numberItemArray = { 50, 100, 500 }; // 分页的每页显示的条数选项
	/**
	 * @return the numberItemArray
	 */
	public int[] getNumberItemArray() {
		return numberItemArray;
	}
	/**
	 * 设置分页的每页显示的条数
	 * @param numberItemArray the numberItemArray to set
	 */
	public void setNumberItemArray(int[] numberItemArray) {
		this.numberItemArray = numberItemArray;
	}
	
}
