/*
 * Turns the base spreadsheet pane into an editor for GroupReport templates. It installs editors
 * for formula, group and calculation cell values, and builds right-click menus for cells, titles,
 * headers, rows and columns, each of which is passed last to an optional external hook that can
 * append items. Merging is split into row bands taken from GroupReportHelper, and rows of two area
 * types held by the report's row-type bean are refused. Clearing also strips notes, highlights and
 * hyperlinks, and unmerging regenerates cell IDs. Copying adds a tab-separated text form of the
 * selected cells, and saving writes the report to a file chosen through a dialog.
 */
package com.milatec.pf.reportcy.summary.ui.core;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.actions.report.DisplayCellElementAction;
import com.milatec.pf.reportcy.common.gui.editor.FormulaCellEditor;
import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IGroupColumnRowType;
import com.milatec.pf.reportcy.common.ifun.operator.IGetTempleateReport;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateReportPaneRightMenu;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.common.ifun.ui.IToHyperlinkAble;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.HyperlinkOp;
import com.milatec.pf.reportcy.common.util.IDTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.core.DeprecatedActionManager;
import com.milatec.pf.reportcy.design.actions.format.HighlightAction;
import com.milatec.pf.reportcy.design.actions.format.RemoveRowAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddRowAfterAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddRowBeforeAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.SplitColumnAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.SplitRowAction;
import com.milatec.pf.reportcy.design.actions.format.area.RemoveSettingOfReportQueryResultArea;
import com.milatec.pf.reportcy.design.actions.format.area.SettingCellIsReportQueryReaultArea;
import com.milatec.pf.reportcy.design.actions.format.area.SettingReportQueryReaultArea;
import com.milatec.pf.reportcy.design.actions.other.ColumnWidthAction;
import com.milatec.pf.reportcy.design.actions.other.DeleteColumnAction;
import com.milatec.pf.reportcy.design.actions.other.RowHeightAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.action.ColAttrSetAction;
import com.milatec.pf.reportcy.design.summary.action.ExpandSetAction;
import com.milatec.pf.reportcy.design.summary.action.SetColForCalcAction;
import com.milatec.pf.reportcy.design.summary.action.SummaryCellAction;
import com.milatec.pf.reportcy.design.summary.bean.CaluCellEditor;
import com.milatec.pf.reportcy.design.summary.bean.DefaultSummaryUpdateContent;
import com.milatec.pf.reportcy.design.summary.bean.GroupCellEditor;
import com.milatec.pf.reportcy.design.summary.bean.SummaryCalculateValue;
import com.milatec.pf.reportcy.design.summary.bean.SummaryGroupValue;
import com.milatec.pf.reportcy.object.grouprowtype.GroupReportRowTypeBean;
import com.milatec.pf.reportcy.summary.iface.ui.IGetColumnTypeAble;
import com.milatec.pf.reportcy.summary.ui.actions.format.addrow.AddHeaderAreaRowAction;
import com.milatec.pf.reportcy.summary.ui.actions.format.addrow.AddTitleAreaRowAction;
import com.milatec.pf.reportcy.summary.ui.actions.format.addrow.AddTypeColumnAfterAction;
import com.milatec.pf.reportcy.summary.ui.actions.format.addrow.AddTypeColumnBeforeAction;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkBook;
import com.fr.cell.ReportPane;
import com.fr.cell.clipboard.ElementsCopy;
import com.fr.cell.clipboard.ElementsTransferable;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.GridUtils;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.GroupReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.util.Utils;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class SummaryReportPane extends ReportPane implements
		IReportComponentUi {
	
	/**
	 * Reads the element at the selection's anchor cell before calling super.clearContents(), then
	 * sets that same element's value to an empty string, so an anchor that held a value ends with
	 * "" rather than null. The result is true even when nothing was selected or cleared.
	 */
	public boolean clearContents() {

		CellSelection cs = getCellSelection();
		Report report = getReport();
		CellElement ce = report.getCellElement(cs.getColumn(), cs
				.getRow());
		super.clearContents();
		if (ce != null) {
			ce.setValue("");
		}
		return true;
	}

	/**
	 * Fixed serial number for the serialized form of this Swing component.
	 */
	private static final long serialVersionUID = 1256248599959688411L;

	/**
	 * Optional hooks supplied from outside the pane; each is null until its setter is called, and
	 * the popup builders simply skip the menu hook while it is null.
	 */
	protected ICreateReportPaneRightMenu createReportPaneRightMenu;
	protected IGetTempleateReport getTempleateReport;
	protected IToHyperlinkAble toHyperlinkAble;

	/**
	 * Creates a pane without a report: rows and columns are bounded, undo keeps at most 100 steps,
	 * and only formula cells get a custom editor here.
	 */
	public SummaryReportPane() {
		super(new SummaryReportGrid());
		setAutoscrolls(true);
		setRowEndless(false);
		setColumnEndless(false);
		setSupportUndo(true);
		setUndoCacheable(true);
		this.getGrid().setPaintNote(true);
		this.getGrid().setShowPaginateLine(true);
		getUndoManager().setLimit(100);
		getGrid().setDefaultCellEditor(
				Formula.class, new FormulaCellEditor());
	}

	/**
	 * Installs the summary update-content handler on the report before setReport, so the report
	 * already carries it when the pane takes it over. Unlike the no-argument constructor, this one
	 * also registers editors for group and calculation values.
	 */
	public SummaryReportPane(GroupReport report) {
		super(new SummaryReportGrid());
		setAutoscrolls(true);
		setRowEndless(false);
		setColumnEndless(false);

		report.setUpdateContentAble(new DefaultSummaryUpdateContent());
		setReport(report);
		setSupportUndo(true);
		setUndoCacheable(true);
		this.getGrid().setPaintNote(true);
		this.getGrid().setShowPaginateLine(true);
		getUndoManager().setLimit(100);
		getGrid().setDefaultCellEditor(
				Formula.class, new FormulaCellEditor());
		getGrid().setDefaultCellEditor(
				SummaryGroupValue.class,
				new GroupCellEditor());
		getGrid().setDefaultCellEditor(
				SummaryCalculateValue.class,
				new CaluCellEditor());
	}

	public void setColumnTypeAble(IGetColumnTypeAble columnTypeAble) {
		// The summary column header is installed only while no header exists, so later calls keep
		// the first one and its column-type provider.
		if (gridColumn == null) {
			SummaryGridColumn summaryGridColumn = new SummaryGridColumn();
			summaryGridColumn.setPaintColumnGroupTip(true);
			summaryGridColumn.setColumnTypeAble(columnTypeAble);
			gridColumn = summaryGridColumn;
		}
	}

	/**
	 * For clear type 2, each cell in the selection first loses its note, highlight group and
	 * default hyperlink, and then the base class runs its own clear for that type. Other clear
	 * types go straight to the base class.
	 */
	protected boolean innerClear(int clearType) {
		if (2 == clearType) {
			CellSelection selection = getCellSelection();
			if (selection != null) {
				Report report = this.getReport();
				CellElement cellElement = null;
				for (int row = selection.getRow(); row < selection.getRow()
						+ selection.getRowSpan(); row++) {
					for (int column = selection.getColumn(); column < selection
							.getColumn() + selection.getColumnSpan(); column++) {
						cellElement = report.getCellElement(column, row);
						if (cellElement != null) {
							cellElement.setNote(null);
							cellElement.setHighlightGroup(null);
							HyperlinkOp.setDefaultHyperlink(cellElement, null);
						}
						// Logs once per grid position, including empty positions, where the
						// element text is "null"; the message says a clear-note step was done on
						// that cell.
						if (Log.isDebugEnabled()) {
							StringBuffer txt = new StringBuffer();
							txt.append("cell").append(cellElement).append(
									"已经进行了clear note 的操作了");
							Log.logger.debug(txt.toString());
						}
					}
				}
			}
		}
		return super.innerClear(clearType);
	}

	/**
	 * Plain cast of the current report; a report that is not a GroupReport makes this throw
	 * ClassCastException.
	 */
	public GroupReport getGroupReport() {
		return (GroupReport) this.getReport();
	}

	/**
	 * Row indexes of row type 3, the same key that checkArea uses for the operation-area rows it
	 * refuses to merge.
	 */
	public int[] getOperationAreaRowIndex(GroupReport report) {
		return CreateGroupReport.getRowIndexs(
				3, report);
	}

	/**
	 * Row indexes of row type 5, the key that checkArea uses for condition-area rows.
	 */
	public int[] getParameterAreaRowIndex(GroupReport report) {
		return CreateGroupReport.getRowIndexs(
				5, report);
	}

	/**
	 * The no-argument form goes through mergeIsCell, so it does not run checkArea or the band
	 * splitting done by mergeCell(CellSelection).
	 */
	public boolean mergeCell() {
		return mergeIsCell();
	}

	/**
	 * 检查当前的选择区域是否包含操作运算区或条件区的行
	 * 
	 * @throws ReportException
	 */
	protected void checkArea(GroupReport report, CellSelection selection)
			throws ReportException {
		// With no row-type bean there are no restricted rows, so any selection passes.
		GroupReportRowTypeBean typeBean = CreateGroupReport
				.getGroupRowIndex(report);
		if (typeBean == null) {
			return;
		}
		int[] operationIndexArray = null;
		int[] paramIndexArray = null;
		IGroupColumnRowType opArea = typeBean.get(3);
		if (opArea != null) {
			operationIndexArray = opArea.getRowIndexArray();
		}
		IGroupColumnRowType paramArea = typeBean
				.get(5);
		if (paramArea != null) {
			paramIndexArray = paramArea.getRowIndexArray();
		}
		int selectRow = selection.getRow();
		int selectRs = selection.getRowSpan();
		// Scans each selected row from top to bottom and throws at the first row found in either
		// list. The operation-area test comes first, so a row listed in both gets the
		// operation-area message. createRowPopupMenu also uses this exception as a test of whether
		// the selection touches those rows.
		if ((operationIndexArray != null) || (paramIndexArray != null)) {
			for (int i = selectRow; i < selectRow + selectRs; i++) {

				if (ArrayUtils.contains(operationIndexArray, i)) {
					throw new ReportException("不允许对操作运算区的行进行合并操作.");
				} else if (ArrayUtils.contains(paramIndexArray, i)) {
					throw new ReportException("不允许对条件区的行进行合并操作.");
				}
			}
		}
	}

	/**
	 * Merges only if the selection spans more than one cell, the report is an editable
	 * GroupReport, no float element is selected, and checkArea accepts the rows. A rejection from
	 * checkArea is shown in a message box and the method returns false.
	 */
	public boolean mergeCell(CellSelection cellSelection) {

		if (cellSelection == null) {
			return false;
		}
		if (cellSelection.getColumnSpan() <= 1
				&& cellSelection.getRowSpan() <= 1)
			return false;

		Report rep = getReport();
		if (!(rep instanceof GroupReport)) {
			return false;
		}
		GroupReport gr = (GroupReport) rep;

		if (!rep.getReportGUIAttr().isEditable())
			return false;
		if (getSelectedFloatElement() != null)
			return false;

		try {
			checkArea(gr, cellSelection);
		} catch (Exception e) {
			MessageBox.showMessageDialog(e.getMessage(), this);
			return false;
		}
		boolean needDo = false;
		// The boundaries split the report into bands. Band k covers rows from endMergeRows[k] up
		// to, but not including, endMergeRows[k+1], so n boundaries give n-1 lists. A merge never
		// joins cells from two different bands.
		int[] endMergeRows = GroupReportHelper.endRowForMerge(gr);
		List[] preMerge = new LinkedList[endMergeRows.length - 1];
		for (int i = 0; i < preMerge.length; i++) {
			preMerge[i] = new LinkedList<CellElement>();
		}
		// Each existing cell whose whole span lies inside the selection goes into the band that
		// holds its top row. Example: boundaries {0,4,9} and a selection over rows 2-6 holding
		// cells at rows 2, 3 and 5 give band 0 = {row 2, row 3} and band 1 = {row 5}.
		for (Iterator ite = rep.cellIterator(); ite.hasNext();) {
			CellElement cellElement = (CellElement) ite.next();
			Rectangle rect = new Rectangle(cellElement.getColumn(),
					cellElement.getRow(), cellElement.getColumnSpan(),
					cellElement.getRowSpan());
			for (int ii = 1; ii < endMergeRows.length; ii++) {
				if (ReportUtils.contains(cellSelection.getColumn(),
						cellSelection.getRow(), cellSelection.getColumnSpan(),
						cellSelection.getRowSpan(), rect.x, rect.y, rect.width,
						rect.height)) {
					if (cellElement.getRow() >= endMergeRows[ii - 1]
							&& cellElement.getRow() < endMergeRows[ii]) {
						preMerge[ii - 1].add(cellElement);
					}
				}
			}
		}
		// Nothing is merged unless at least one band holds two or more cells. In the example, band
		// 0 meets this, so both bands are merged, including band 1 with its single cell.
		for (int i = 0; i < preMerge.length; i++) {
			if (preMerge[i].size() > 1) {
				needDo = true;
				break;
			}
		}
		if (!needDo) {
			return false;
		}

		for (int i = 0; i < preMerge.length; i++) {
			List tmpList = preMerge[i];
			if (tmpList.size() > 0) {
				mergeCellElementList(rep, tmpList);
			}
		}

		// Moves the selection to the top-left cell of the original selection after merging.
		GridUtils.doSelectCell(this, cellSelection.getColumn(), cellSelection
				.getRow());
		return true;
	}

	/**
	 * Menu for ordinary grid cells: column attributes, summary cell, calculation column,
	 * highlight, the shared clear menu and cell display, followed by any items the external hook
	 * appends.
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		JPopupMenu jp = new JPopupMenu();
		jp.add(new ColAttrSetAction(this).getMenuItem());
		jp.add(new SummaryCellAction(this).getMenuItem());

		jp.add(new SetColForCalcAction(this).getMenuItem());

		jp.addSeparator();
		jp.add(new HighlightAction(this).getMenuItem());
		jp.addSeparator();
		jp.add(DeprecatedActionManager.getClearMenu(this));
		jp.addSeparator();
		jp.add(new DisplayCellElementAction(this).getMenuItem());
		ICreateReportPaneRightMenu createReportPaneRightMenu = this
				.getCreateReportPaneRightMenu();
		if (createReportPaneRightMenu != null) {
			createReportPaneRightMenu.createGridPopupMenu(evt, jp);
		}
		return jp;
	}

	/**
	 * 分组和计算区域的右键菜单内容
	 */
	public JPopupMenu createPopupMenuForGroupAndCalc(MouseEvent evt) {
		JPopupMenu jp = new JPopupMenu();
		jp.add(new SummaryCellAction(this).getMenuItem());

		jp.add(new SetColForCalcAction(this).getMenuItem());

		jp.addSeparator();
		jp.add(new HighlightAction(this).getMenuItem());

		jp.addSeparator();

		jp.add(DeprecatedActionManager.getClearMenu(this));
		jp.addSeparator();
		jp.add(new DisplayCellElementAction(this).getMenuItem());
		ICreateReportPaneRightMenu createReportPaneRightMenu = this
				.getCreateReportPaneRightMenu();
		if (createReportPaneRightMenu != null) {
			createReportPaneRightMenu.createGridPopupMenu(evt, jp);
		}
		return jp;
	}

	/**
	 * Title-area menu offers only the summary cell action, clear and display, followed by any
	 * items the hook appends.
	 */
	public JPopupMenu createTitlePopupMenu(MouseEvent evt) {
		JPopupMenu jp = new JPopupMenu();
		jp.add(new SummaryCellAction(this).getMenuItem());

		jp.addSeparator();
		jp.add(DeprecatedActionManager.getClearMenu(this));
		jp.addSeparator();
		jp.add(new DisplayCellElementAction(this).getMenuItem());
		ICreateReportPaneRightMenu createReportPaneRightMenu = this
				.getCreateReportPaneRightMenu();
		if (createReportPaneRightMenu != null) {
			createReportPaneRightMenu.createGridPopupMenu(evt, jp);
		}
		return jp;
	}

	/**
	 * Header-area menu puts the expand setting first, then the same items as the title menu.
	 */
	public JPopupMenu createHeaderPopupMenu(MouseEvent evt) {
		JPopupMenu jp = new JPopupMenu();
		jp.add(new ExpandSetAction(this).getMenuItem());
		jp.addSeparator();
		jp.add(new SummaryCellAction(this).getMenuItem());

		jp.addSeparator();
		jp.add(DeprecatedActionManager.getClearMenu(this));
		jp.addSeparator();
		jp.add(new DisplayCellElementAction(this).getMenuItem());
		ICreateReportPaneRightMenu createReportPaneRightMenu = this
				.getCreateReportPaneRightMenu();
		if (createReportPaneRightMenu != null) {
			createReportPaneRightMenu.createGridPopupMenu(evt, jp);
		}
		return jp;

	}

	public void groupColSet() {
	}

	public void calcColSet() {
	}

	/**
	 * 行的右键菜单
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int rowIndex) {
		JPopupMenu jp = new JPopupMenu();
		CellSelection cs = getCellSelection();
		boolean operationAreaRow = true;
		try {
			checkArea((GroupReport) getReport(), cs);
			operationAreaRow = false;
		} catch (ReportException err) {
			operationAreaRow = true;

		}
		if (operationAreaRow) {
			RowHeightAction act = new RowHeightAction(this);
			act.setIndex(rowIndex);

			act.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
			jp.add(act.getMenuItem());

		} else {
			// Unrestricted rows get, in order, the report-type dependent query-area items, insert
			// before/after, title and header area rows, a split for single-row selections, row
			// height, and delete.
			createReportQueryResultAreaPopupMenu(jp);
			jp.add(new AddRowBeforeAction(this).getMenuItem());
			jp.add(new AddRowAfterAction(this).getMenuItem());
			jp.addSeparator();
			jp.add(new AddTitleAreaRowAction(this,
					3).getMenuItem());
			jp.add(new AddHeaderAreaRowAction(this,
					3).getMenuItem());
			jp.addSeparator();
			// Splitting into 2 is offered only when exactly one row is selected.
			if (this.getCellSelection().getRowSpan() == 1) {
				jp.add(new SplitRowAction(this,
						2));
				jp.addSeparator();
			}
			RowHeightAction act = new RowHeightAction(this);
			act.setIndex(rowIndex);
			act.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
			jp.add(act.getMenuItem());

			// The delete item is left out when the clicked row is the report's last detail row, so
			// that row cannot be removed from this menu.
			int detailLastIndex = ((GroupReport) this.getReport())
					.getDetailRowLastIndex();
			if (detailLastIndex != rowIndex) {
				jp.add(new RemoveRowAction(this).getMenuItem());
			}

		}
		ICreateReportPaneRightMenu createReportPaneRightMenu = this
				.getCreateReportPaneRightMenu();
		if (createReportPaneRightMenu != null) {
			createReportPaneRightMenu.createRowPopupMenu(evt, rowIndex, jp);
		}
		return jp;
	}

	/**
	 * 根据报表类型，创建报表查询结果区设置菜单
	 */
	protected void createReportQueryResultAreaPopupMenu(JPopupMenu rowPopupMenu) {
		if (rowPopupMenu == null) {
			return;
		}
		String reportType = ReportTools.getReportType(this.getReport());
		boolean isAddmenu = false;
		if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
			isAddmenu = false;
		} else if ("FIX_PRINT"
				.equalsIgnoreCase(reportType)) {
			isAddmenu = false;
		} else if ("SIMPLE_DETAIL_QUERY"
				.equalsIgnoreCase(reportType)) {
			isAddmenu = false;
		} else if ("BIG_DATA_DYNAMIC"
				.equalsIgnoreCase(reportType)) {
			isAddmenu = false;
		} else if ("MUILT_SHEET".equalsIgnoreCase(reportType)) {
			isAddmenu = false;
		} else if ("EMPTY_REPORT"
				.equalsIgnoreCase(reportType)) {
			isAddmenu = false;
		} else if ("GROUP_REPORT_BOTH"
				.equalsIgnoreCase(reportType)) {
			isAddmenu = false;
		} else if ("RSTATIC"
				.equalsIgnoreCase(reportType)) {
			isAddmenu = true;
		}
		if (isAddmenu) {
			rowPopupMenu.add(new SettingReportQueryReaultArea(this)
					.getMenuItem());
			rowPopupMenu.add(new RemoveSettingOfReportQueryResultArea(this)
					.getMenuItem());
			rowPopupMenu.addSeparator();
		}
	}

	/**
	 * 根据报表类型，创建单元格查询结果区设置菜单
	 */
	protected void createCellReportQueryResultAreaPopupMenu(
			JPopupMenu rowPopupMenu) {
		if (rowPopupMenu == null) {
			return;
		}
		String reportType = ReportTools.getReportType(this.getReport());
		boolean isAddmenu = false;
		if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
			isAddmenu = false;
		} else if ("FIX_PRINT"
				.equalsIgnoreCase(reportType)) {
			isAddmenu = false;
		} else if ("SIMPLE_DETAIL_QUERY"
				.equalsIgnoreCase(reportType)) {
			isAddmenu = true;
		} else if ("BIG_DATA_DYNAMIC"
				.equalsIgnoreCase(reportType)) {
			isAddmenu = false;
		} else if ("MUILT_SHEET".equalsIgnoreCase(reportType)) {
			isAddmenu = false;
		} else if ("EMPTY_REPORT"
				.equalsIgnoreCase(reportType)) {
			isAddmenu = true;
		} else if ("GROUP_REPORT_BOTH"
				.equalsIgnoreCase(reportType)) {
			isAddmenu = true;
		}
		if (isAddmenu) {
			rowPopupMenu.add(new SettingCellIsReportQueryReaultArea(this)
					.getMenuItem());
			rowPopupMenu.add(new RemoveSettingOfReportQueryResultArea(this)
					.getMenuItem());
			rowPopupMenu.addSeparator();
		}
	}

	/**
	 * Offers insert-one-column actions before and after, each followed by a submenu for inserting
	 * more columns. Then come a split for single-column selections, delete, and width. The delete
	 * and width dialogs open one pixel down and right of the click point.
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int columnIndex) {
		JPopupMenu jp = new JPopupMenu();
		jp.add(new AddTypeColumnBeforeAction(this, 1));
		jp.add(this.createAddMoreColumn(true));
		jp.addSeparator();
		jp.add(new AddTypeColumnAfterAction(this, 1));
		jp.add(this.createAddMoreColumn(false));
		jp.addSeparator();
		if (this.getCellSelection().getColumnSpan() == 1) {
			jp.add(new SplitColumnAction(this,
					2));
			jp.addSeparator();
		}

		DeleteColumnAction act = new DeleteColumnAction(this);
		act.setIndex(columnIndex);
		act.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
		jp.add(act.getMenuItem());
		jp.addSeparator();
		ColumnWidthAction act2 = new ColumnWidthAction(this);
		act2.setIndex(columnIndex);
		act2.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));
		jp.add(act2.getMenuItem());
		ICreateReportPaneRightMenu createReportPaneRightMenu = this
				.getCreateReportPaneRightMenu();
		if (createReportPaneRightMenu != null) {
			createReportPaneRightMenu
					.createColumnPopupMenu(evt, columnIndex, jp);
		}
		return jp;
	}

	/**
	 * Submenu labelled "add before" or "add after" with items for 2, 5 and 10 columns; the blank
	 * icon keeps its text aligned with the icon-bearing items.
	 */
	protected JMenu createAddMoreColumn(boolean isFront) {
		JMenu addRowMenu = new JMenu((isFront ? "前面添加" : "后面添加") + "->");
		addRowMenu.setIcon(GUIConstants.getBlankIcon());
		if (isFront) {
			addRowMenu.add(new AddTypeColumnBeforeAction(this,
					2));
			addRowMenu.add(new AddTypeColumnBeforeAction(this,
					5));
			addRowMenu.add(new AddTypeColumnBeforeAction(this,
					10));
		} else {
			addRowMenu.add(new AddTypeColumnAfterAction(this,
					2));
			addRowMenu.add(new AddTypeColumnAfterAction(this,
					5));
			addRowMenu.add(new AddTypeColumnAfterAction(this,
					10));
		}
		return addRowMenu;
	}

	/**
	 * The suggested file name is the report ID plus ".cpt". reportPath starts as null, so the
	 * chooser dialog opens on every call, whatever the value of isSaveAs. Cancelling the chooser
	 * or declining the overwrite prompt returns false without writing.
	 */
	public boolean save(boolean isSaveAs) throws ReportException {
		ReportPane reportPane = (ReportPane) this;
		String reportID = ReportTools.getReportID(reportPane.getReport());
		File theCptSave = null;
		String reportPath = null;
		File selectedFileToSave = null;
		if (isSaveAs || reportPath == null
				|| (new File(reportPath).exists() == false)) {
			ChooseFileFilter ff = new ChooseFileFilter(new String[] { "cpt" },
					DesignInter.getLocText("FineReport_Template_File"));

			JFileChooser chooser = DesignerContext.getSaveFileChooser(ff);

			File defaultFile = new File(reportID
					+ ".cpt");
			chooser.setSelectedFile(defaultFile);

			int saveValue = chooser.showSaveDialog(SummaryReportPane.this);
			if (saveValue == JFileChooser.APPROVE_OPTION) {
				selectedFileToSave = chooser.getSelectedFile();
				File file = selectedFileToSave;
				// A name with no dot, or whose only dot is the first character, gets ".cpt"
				// appended. For example "sales" becomes "sales.cpt", while "sales.xml" is kept as
				// is.
				if (file.getName().indexOf(".") <= 0) {
					file = new File(file.getAbsolutePath() + ".cpt");
				}
				if (file.exists()) {
					DesignerConfigManager designerConfigManager = DesignerConfigManager
							.getDesignerConfigManager();
					int selVal = JOptionPane.showConfirmDialog(
							SummaryReportPane.this, DesignInter
											.getLocText("Other-Do_you_want_to_overide_the_current_file")
									+ " ?",
							designerConfigManager.getProductName(),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE);
					// JOptionPane.YES_OPTION and OK_OPTION are both 0, so choosing Yes in this
					// Yes/No dialog continues to overwrite.
					if (selVal != JOptionPane.OK_OPTION) {
						return false;
					}
				} else {
					// A new file gets its parent folders and an empty file first. A failure to
					// create it is only logged, and the write below still goes ahead.
					Utils.mkdirs(file.getParentFile());
					try {
						file.createNewFile();
					} catch (IOException ioe) {
						Log.logger.error("", ioe);
					}
				}

				selectedFileToSave = file;

			} else {
				return false;
			}
			reportPath = selectedFileToSave.getPath();
		}

		if (reportPath == null) {
			return false;
		} else {
			try {
				Object br = null;
				if (reportPane instanceof JWorkBook) {
					br = ((JWorkBook) reportPane).getWorkBook();
				} else {
					br = (AbstractReport) reportPane.getReport();
				}
				theCptSave = new File(reportPath);
				boolean isMakeADescriptionFile = false;
				// No description file is written with the template. After a successful write, the
				// file's folder becomes the open dialog's start folder and the path is added to
				// the recent-files list.
				ReportTools.writeReport((Report) br, theCptSave, isMakeADescriptionFile);
				DesignerEnvManager designerEnvManager = DesignerEnvManager
						.getEnvManager();
				designerEnvManager.setOpenDialogCurrentDirectory(theCptSave.getParent() + File.separator);
				designerEnvManager.addResentOpenedFilePath(reportPath);

				// The message reads "export succeeded" for save-as and "save succeeded" otherwise,
				// followed by the path. Any exception from the write is shown to the user and
				// gives false.
				String message = (isSaveAs ? "文件导出成功。" : "文件保存成功。") + "\n路径是:\n"
						+ reportPath;
				MessageBox.showMessageDialog(message);
				return true;
			} catch (Exception exp) {
				MessageBox.showErrorMessge(exp, this);
				return false;
			}
		}
	}

	/**
	 * Puts a clone of the selected float element on the clipboard, or else the copied cell
	 * elements. A cell copy also gets a plain-text form added to the same transferable, so other
	 * applications can paste it.
	 */
	public void copy() {
		ElementsTransferable et = null;
		if (getSelectedFloatElement() != null) {
			try {
				et = new ElementsTransferable();
				et.addObject(getSelectedFloatElement().clone());
			} catch (CloneNotSupportedException e) {
				FRCoreContext.log(e);
			}
		} else {
			et = new ElementsTransferable();
			ElementsCopy ec = GridUtils.caculateElementsCopyFromCellSelection(this);
			if (ec != null) {
				et.addObject(ec);
			}
		}
		Object obj = et.getFirstObject();
		if (obj != null && obj instanceof ElementsCopy) {
			ElementsCopy ec2 = (ElementsCopy) obj;
			// Line breaks are added only when the row number grows, so the text layout depends on
			// cells arriving in row order after sortElementList.
			ec2.sortElementList();
			StringBuffer sbuf = AsXMLUtil.createStringBuffer(1024);

			int rowt = -1;
			CellElement cellElement = null;
			int jj = ec2.getCellElementCount();
			// Cells in a row are joined by tabs, and each step down in rows adds one line break.
			// Example: "a" at row 0, "b" at row 0, "c" at row 2 give "a\tb\n\nc", with two breaks
			// for the gap and no tab after a break.
			for (int i2 = 0; i2 < jj; i2++) {
				cellElement = ec2.getCellElement(i2);
				if (rowt == -1) {
					rowt = cellElement.getRow();
				}

				// Each copied element is given a new name from the report's ID sequence, so pasted
				// cells do not reuse the source names.
				cellElement.setName(IDTools.getNextIdTxt(getReport()));
				if (rowt < cellElement.getRow()) {
					for (int r = rowt; r < cellElement.getRow(); r++) {
						sbuf.append('\n');
					}
					rowt = cellElement.getRow();
				}
				if (sbuf.length() > 0
						&& sbuf.charAt(sbuf.length() - 1) != '\n') {
					sbuf.append('\t');
				}
				sbuf.append(cellElement.getValue());
			}

			et.addObject(sbuf.toString());
		}

		FRCoreContext context = FRCoreContext.getFRCoreContext();
		context.getClipboard(this.getGrid()).setContents(et, et);
	}

	public ICreateReportPaneRightMenu getCreateReportPaneRightMenu() {
		return createReportPaneRightMenu;
	}

	public void setCreateReportPaneRightMenu(
			ICreateReportPaneRightMenu createReportPaneRightMenu) {
		this.createReportPaneRightMenu = createReportPaneRightMenu;
	}

	public IGetTempleateReport getGetTempleateReport() {
		return getTempleateReport;
	}

	public void setGetTempleateReport(IGetTempleateReport getTempleateReport) {
		this.getTempleateReport = getTempleateReport;
	}

	public ReportPane getReportPane() {
		return this;
	}

	public IToHyperlinkAble getToHyperlinkAble() {
		return toHyperlinkAble;
	}

	public void setToHyperlinkAble(IToHyperlinkAble toHyperlinkAble) {
		this.toHyperlinkAble = toHyperlinkAble;
	}

	/**
	 * The displayed component is the pane itself.
	 */
	public Component getDispComponent() {
		return this.getReportPane();
	}

	/**
	 * After a successful unmerge, IDs for the report's cells are generated again; a failed unmerge
	 * leaves the IDs untouched.
	 */
	public boolean unMergeCell() {
		boolean isOk = super.unMergeCell();
		if (isOk) {
			Report rep = this.getReport();
			CellElementTools.generateCellID(rep);
		}
		return isOk;
	}

	/**
	 * A merge needs an editable report, no selected float element, and a selection wider or taller
	 * than one cell.
	 */
	public boolean canMergeCell() {
		Report rep = this.getReport();
		if (!rep.getReportGUIAttr().isEditable())
			return false;
		if (getSelectedFloatElement() != null) {
			return false;
		}
		CellSelection cs = getCellSelection();
		return ((cs.getColumnSpan() > 1) || (cs.getRowSpan() > 1));
	}

	/**
	 * Asks for confirmation when the selection overlaps any existing cell. It then fills null
	 * values in the covered cells with "", merges, and makes the whole merged block the edit
	 * region.
	 */
	public boolean mergeIsCell() {
		if (!canMergeCell()) {
			return false;
		}

		CellSelection cs = this.getCellSelection();

		if (cs.getColumnSpan() == 1 && cs.getRowSpan() == 1) {
			return false;
		}

		Report rep = this.getReport();

		Iterator ite = rep.intersect(cs.getColumn(), cs.getRow(), cs
				.getColumnSpan(), cs.getRowSpan());
		if (ite.hasNext()) {
			if (ite.hasNext()) {
				int returnValue = JOptionPane.showConfirmDialog(SwingUtilities
						.getWindowAncestor(this),
						Inter.getLocText("Des-Merger_Cell"), Inter
								.getLocText("Utils-Merge_Cell"),
						JOptionPane.OK_CANCEL_OPTION);
				if (returnValue != JOptionPane.OK_OPTION) {
					return false;
				}
			}
		}

		try
		{
			// Any exception from filling the empty values is printed, and the merge continues
			// anyway.
			getSelectCell(cs);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Arguments are first row, last row, first column and last column, all inclusive. For
		// example, a selection at column 1, row 2 spanning 3 columns and 2 rows gives merge(2, 3,
		// 1, 3).
		rep.merge(cs.getRow(), cs.getRow() + cs.getRowSpan() - 1, cs
				.getColumn(), cs.getColumn() + cs.getColumnSpan() - 1);

		cs.setEditColumn(cs.getColumn());
		cs.setEditRow(cs.getRow());
		cs.setEditColumnSpan(cs.getColumnSpan());
		cs.setEditRowSpan(cs.getRowSpan());
		return true;
	}
	
	/**
	 * Walks the selection grid from its top-left cell and turns null values of existing elements
	 * into ""; positions with no element are skipped. Exceptions are printed inside the method, so
	 * in practice its caller's catch does not see them.
	 */
	private void getSelectCell(CellSelection cs) throws Exception
	{
		Report rep = this.getReport();
		try
		{
			int beginRow = cs.getRow();
			int beginCol = cs.getColumn();
			int rowSpan = cs.getRowSpan();
			int colSpan = cs.getColumnSpan();
			CellElement ce = null;
			for (int i = 0; i < rowSpan; i++)
			{
				for (int j = 0; j < colSpan; j++)
				{
					ce = rep.getCellElement((beginCol + j), (beginRow + i));
					if (ce != null && ce.getValue() == null)
					{
						ce.setValue("");
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
