/*
 * Provides the design-time grid editor for a GroupReport and builds its right-click menus for
 * cells, row headers and column headers. Which items appear depends on the report type string from
 * ReportTools.getReportType, on the current cell selection, and on the note stored on the edited
 * cell. Each menu builder ends by handing the menu to the optional ICreateReportPaneRightMenu hook
 * so it can append more items. The pane also clears notes, highlights and hyperlinks when a clear
 * of type 2 is run, and regenerates cell IDs after a successful unmerge.
 */
package com.milatec.pf.reportcy.common.gui.reportpane;

import com.milatec.pf.reportcy.common.gui.actions.report.DisplayCellElementAction;
import com.milatec.pf.reportcy.common.gui.actions.report.SettingHiddenColumnAction;
import com.milatec.pf.reportcy.common.gui.actions.report.SettingSysElementAction;
import com.milatec.pf.reportcy.common.gui.core.DesignGrid;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.LocalCodeMemoryManager;
import com.milatec.pf.reportcy.common.ifun.operator.IGetTempleateReport;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateReportPaneRightMenu;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.common.ifun.ui.IToHyperlinkAble;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.HyperlinkOp;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.milatec.pf.reportcy.design.actions.core.DeprecatedActionManager;
import com.milatec.pf.reportcy.design.actions.edit.CopyAction;
import com.milatec.pf.reportcy.design.actions.edit.CutAction;
import com.milatec.pf.reportcy.design.actions.edit.DeleteAction;
import com.milatec.pf.reportcy.design.actions.edit.InsertAction;
import com.milatec.pf.reportcy.design.actions.edit.PasteAction;
import com.milatec.pf.reportcy.design.actions.format.CellAttributeAction;
import com.milatec.pf.reportcy.design.actions.format.CellBorderAction;
import com.milatec.pf.reportcy.design.actions.format.EditCellAction;
import com.milatec.pf.reportcy.design.actions.format.HighlightAction;
import com.milatec.pf.reportcy.design.actions.format.RemoveColumnAction;
import com.milatec.pf.reportcy.design.actions.format.RemoveRowAction;
import com.milatec.pf.reportcy.design.actions.format.StyleAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddColumnAfterAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddColumnBeforeAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddRowAfterAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.AddRowBeforeAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.SplitColumnAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.SplitRowAction;
import com.milatec.pf.reportcy.design.actions.format.area.RemoveSettingOfReportHeaderArea;
import com.milatec.pf.reportcy.design.actions.format.area.RemoveSettingOfReportQueryResultArea;
import com.milatec.pf.reportcy.design.actions.format.area.SettingCellIsReportQueryReaultArea;
import com.milatec.pf.reportcy.design.actions.format.area.SettingReportHeaderArea;
import com.milatec.pf.reportcy.design.actions.format.area.SettingReportQueryReaultArea;
import com.milatec.pf.reportcy.design.actions.insert.HyperlinkAction;
import com.milatec.pf.reportcy.design.actions.other.ColumnWidthAction;
import com.milatec.pf.reportcy.design.actions.other.DeleteColumnAction;
import com.milatec.pf.reportcy.design.actions.other.RowHeightAction;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.SysElementColumnBean;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.milatec.pf.reportcy.summary.ui.actions.format.addrow.AddTypeColumnAfterAction;
import com.milatec.pf.reportcy.summary.ui.actions.format.addrow.AddTypeColumnBeforeAction;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIConstants;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.filter.TableDataFilter;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Implements IReportComponentUi by returning itself as both the report pane and the display
 * component. Its three collaborator fields start as null and are only filled through their
 * setters.
 */
public class DesignGroupReportPane extends ReportPane implements IReportComponentUi{
	private static final long serialVersionUID = 1256248599959688411L;
	/**
	 * Optional menu hook. When it is non-null, each of the three popup builders passes its
	 * finished menu to it as the last step.
	 */
	protected ICreateReportPaneRightMenu createReportPaneRightMenu;
	/**
	 * Only stored and returned through its getter and setter. Nothing else in this class reads it.
	 */
	protected IGetTempleateReport getTempleateReport;
	protected IToHyperlinkAble toHyperlinkAble;
	/**
	 * The grid must be passed to super before any report exists. The report is set before the
	 * grid's note and paginate-line painting options are switched on, and the undo history is
	 * capped at 1000 steps.
	 */
	public DesignGroupReportPane(GroupReport report){
		super(new DesignGrid());
		this.setAutoscrolls(true);

		// Turning off endless rows and columns keeps the grid bounded by the report's own size
		// instead of scrolling into empty space.
		this.setRowEndless(false);
		this.setColumnEndless(false);

		this.setReport(report);
		this.getGrid().setPaintNote(true);
		this.getGrid().setShowPaginateLine(true);
		this.getUndoManager().setLimit(1000);
	}
	/**
	 * For clearType 2, visits every position in the selection rectangle, row by row. For example,
	 * a selection at row 3, column 1 with rowSpan 2 and columnSpan 3 visits rows 3–4 × columns
	 * 1–3, six positions. Empty positions are skipped but still logged. The base clear runs
	 * afterwards for every clearType, including 2.
	 */
	protected boolean innerClear(int clearType) {
		// clear type 2: clear notes
		if (2 == clearType) {
			CellSelection selection = getCellSelection();
			if(selection!=null){
				Report report = this.getReport();
				for(int i=selection.getRow();i<selection.getRow()+selection.getRowSpan();i++){
					for(int j=selection.getColumn();j<selection.getColumn()+selection.getColumnSpan();j++){
			            // getCellElement takes the column first, then the row, which is the
			            // reverse of the loop nesting.
			            CellElement ele = report.getCellElement(j,i);
			            if(ele!=null){
			            	ele.setNote(null);
			            	ele.setHighlightGroup(null);
			            	HyperlinkOp.setDefaultHyperlink(ele, null);
			            }
			            // The message is only built when debug logging is on. For an empty
			            // position it prints a null element.
			            if(Log.isDebugEnabled()){
			            	StringBuffer txt1 = new StringBuffer();
			            	txt1.append("cell").append(ele).append("已经进行了clear note 的操作了");
			            	Log.logger.debug(txt1.toString());
			            }
					}
				}
			}
		}
		// Always delegates, so the base behaviour for each clear type is kept after the extra
		// cleanup above.
		return super.innerClear(clearType);
	}
	/**
	 * The cast throws ClassCastException if the pane ever holds a Report that is not a
	 * GroupReport.
	 */
	public GroupReport getGroupReport(){
		return (GroupReport)this.getReport();
	}
	public boolean mergeCell(){
		return super.mergeCell();
	}
	/**
	 * Builds the menu in this order: the type-specific column section (the same for
	 * SIMPLE_DETAIL_QUERY and GROUP_REPORT_BOTH), then either float-element or cell editing items,
	 * then the hyperlink and display items, then the hook.
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt){
		JPopupMenu popupMenu = new JPopupMenu();

		if(isSimpleDetailReport()){
			createSimpleDetailReportColumnPopupMenu(popupMenu);
		}else if("GROUP_REPORT_BOTH".equals(ReportTools.getReportType(getReport()))){
			createSimpleDetailReportColumnPopupMenu(popupMenu);
		}
		// A selected float element takes precedence: it gets only clipboard, delete and ordering
		// items, and the whole cell-editing block is skipped.
		FloatElement fe = this.getSelectedFloatElement();
		if(fe!=null){
			popupMenu.add(new CutAction(this).getMenuItem());
			popupMenu.add(new CopyAction(this).getMenuItem());
			popupMenu.add(new PasteAction(this).getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(new DeleteAction(this).getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(DeprecatedActionManager.getOrderMenu(this));
		}else{
			popupMenu.add(DeprecatedActionManager.getCellMenu(this));

			popupMenu.add(new EditCellAction(this).getMenuItem());
			popupMenu.add(new StyleAction(this).getMenuItem());
			popupMenu.add(new CellAttributeAction(this).getMenuItem());
			popupMenu.add(new CellBorderAction(this).getMenuItem());
			popupMenu.add(new HighlightAction(this).getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(new AddRowBeforeAction(this).getMenuItem());
			popupMenu.add(new AddRowAfterAction(this).getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(new AddColumnBeforeAction(this).getMenuItem());
			popupMenu.add(new AddColumnAfterAction(this).getMenuItem());
			popupMenu.addSeparator();

			popupMenu.add(new RemoveRowAction(this).getMenuItem());
			popupMenu.add(new RemoveColumnAction(this).getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(new CutAction(this).getMenuItem());
			popupMenu.add(new CopyAction(this).getMenuItem());
			popupMenu.add(new PasteAction(this).getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(new InsertAction(this).getMenuItem());
			popupMenu.add(new DeleteAction(this).getMenuItem());

			popupMenu.add(DeprecatedActionManager.getClearMenu(this));

		}
		popupMenu.addSeparator();
		CellSelection selection = getCellSelection();
		// Only the top row of the selection decides whether the hyperlink item is offered.
		if(isInDetailArea(selection)){
			popupMenu.add(new HyperlinkAction(this).getMenuItem());
		}
		popupMenu.add(new DisplayCellElementAction(this).getMenuItem());
		ICreateReportPaneRightMenu right = this.getCreateReportPaneRightMenu();
		if(right!=null){
			right.createGridPopupMenu(evt, popupMenu);
		}
		return popupMenu;
	}
	/**
	 * Returns a submenu of multi-column insert actions for 2, 5 and 10 columns, placed before or
	 * after depending on isFront. The single-column action is added separately by
	 * createColumnPopupMenu.
	 */
	protected JMenu createAddMoreColumn(boolean isFront){
        JMenu addRowMenu = new JMenu((isFront ? "前面添加" : "后面添加") + "->");
        addRowMenu.setIcon(GUIConstants.getBlankIcon());
        if(isFront){
        	addRowMenu.add(new AddTypeColumnBeforeAction(this, 2));
        	addRowMenu.add(new AddTypeColumnBeforeAction(this, 5));
			addRowMenu.add(new AddTypeColumnBeforeAction(this, 10));
        }else{
        	addRowMenu.add(new AddTypeColumnAfterAction(this, 2));
        	addRowMenu.add(new AddTypeColumnAfterAction(this, 5));
			addRowMenu.add(new AddTypeColumnAfterAction(this, 10));
        }
        return addRowMenu;
	}
	/**
	 * A null selection yields false. Otherwise only the selection's first row is tested against
	 * the detail area.
	 */
	protected boolean isInDetailArea(CellSelection selection){
		if(selection==null){
			return false;
		}
		int rowIndex = selection.getRow();
		return CreateGroupReport.isInDetailArea(rowIndex, getGroupReport());
	}
	/**
	 * Looks at the note on the edited cell, not on the selection origin. With no selection, only
	 * the hidden-column item is added. A missing cell or missing note returns early, adding
	 * nothing at all, not even the hidden-column item. A note that is not an FZColumnNote falls
	 * through to the hidden-column item.
	 */
	protected void createSimpleDetailReportColumnPopupMenu(JPopupMenu popupMenu){
		CellSelection selection = this.getCellSelection();
		if(selection==null) {
			
		}else {
			int column=0,row=0;
			column = selection.getEditColumn();
			row = selection.getEditRow();
			CellElement cellElement = getReport().getCellElement(column, row);
			if (cellElement == null) {
				return;
			}
			Object note = cellElement.getNote();
			if (note == null) {
				return;
			} 
			if (note instanceof FZColumnNote) {
				FZColumnNote form = (FZColumnNote) note;
				// SysElementColumnBean is tested before ColumnBean, so it wins if a bean matches
				// both. Only this branch adds a separator after the settings item.
				if (form.getFzColumn() instanceof SysElementColumnBean) {

					popupMenu.add(new SettingSysElementAction(this, cellElement).getMenuItem());
					popupMenu.addSeparator();
				} else if (form.getFzColumn() instanceof ColumnBean) {
					popupMenu.add(new SettingSysElementAction(this, cellElement).getMenuItem());
				} else {//可以判断这个内容是否是由sysEle 和ds里面的内容
					// Fallback for other column beans: scans the filter's selected columns for
					// names known to LocalCodeMemoryManager.
					TableDataFilter filter = this.getGroupReport().getTableDataFilter();
					// Requires table data and a DefaultTableDataFilter. The instanceof test alone
					// already rules out a null filter.
					if (this.getGroupReport().getTableData() != null && (filter != null && filter instanceof DefaultTableDataFilter)) {//表里面有数据
						DefaultTableDataFilter defFilter = (DefaultTableDataFilter) filter;
						SelectionColumn[] columnsArray = defFilter.getSelectionColumnArray();
						if (columnsArray != null) {
							try {
								// Adds one settings item for each selected column whose name
								// resolves to a local element. Three matching columns give three
								// items.
								for (int i = 0; i < columnsArray.length; i++) {
									SelectionColumn column2 = columnsArray[i];
									String columnName = column2.getName();
									SysElementDataBean sysEle = LocalCodeMemoryManager.getSysElementBeanByCode(columnName);
									if (sysEle != null) {//判断此kpi元素在本地是否存在
										popupMenu.add(new SettingSysElementAction(this, cellElement).getMenuItem());
									}
								}
							}
							catch (Exception ex){
								Log.logger.debug("", ex);
							}
						}
					}
				}
			}
		}

		popupMenu.add(new SettingHiddenColumnAction(this).getMenuItem());
		popupMenu.addSeparator();
	}
	/**
	 * Row-header menu. The header-area and query-result sections depend on the report type; the
	 * row and column insert, split, remove and height items follow for every type.
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int rowIndex){
		JPopupMenu popupMenu = new JPopupMenu();

		CellSelection cellsel = this.getCellSelection();
		String reportType = ReportTools.getReportType(this.getReport());
		// For SIMPLE_DETAIL_QUERY, "set header area" is offered only when every selected row lies
		// in the page header. "Remove" is always offered. GROUP_REPORT_BOTH gets both items
		// unconditionally.
		if(isSimpleDetailReport()){
    		if(cellsel!=null){
    			boolean isAllIn = true;
    			// Checks rows row to row+rowSpan-1 and stops at the first row outside the header.
    			// For example, a selection at row 2 with span 3 checks rows 2, 3 and 4.
    			for(int i=0;i<cellsel.getRowSpan();i++){
    				boolean isIn = this.isRowInPageHeader(cellsel.getRow()+i);
    				if(!isIn){
    					isAllIn = false;
    					break;
    				}
    			}
    			if(isAllIn){
    				popupMenu.add(new SettingReportHeaderArea(this).getMenuItem());
    			}
    		}
    		popupMenu.add(new RemoveSettingOfReportHeaderArea(this).getMenuItem());
			popupMenu.addSeparator();

		}else if("GROUP_REPORT_BOTH".equals(reportType)){
    		popupMenu.add(new SettingReportHeaderArea(this).getMenuItem());
    		popupMenu.add(new RemoveSettingOfReportHeaderArea(this).getMenuItem());
			popupMenu.addSeparator();

		}
		createReportQueryResultAreaPopupMenu(popupMenu);
		popupMenu.add(DeprecatedActionManager.getGroupReportAddRowMenu((GroupReport) getReport(), this));
		popupMenu.addSeparator();

		popupMenu.add(new AddRowBeforeAction(this).getMenuItem());
		popupMenu.add(new AddRowAfterAction(this).getMenuItem());
		popupMenu.addSeparator();


		popupMenu.add(new AddColumnBeforeAction(this).getMenuItem());
		popupMenu.add(new AddColumnAfterAction(this).getMenuItem());
		popupMenu.addSeparator();


		// Splitting into two rows is offered only when exactly one row is selected.
		if(getCellSelection().getRowSpan()==1){
			popupMenu.add(new SplitRowAction(this,2));
			popupMenu.addSeparator();
		}

		popupMenu.add(new RemoveRowAction(this).getMenuItem());

		popupMenu.addSeparator();
		RowHeightAction rowHeightAction = new RowHeightAction(this);
		// The height action is bound to the clicked row and positioned one pixel right of and
		// below the click point.
		rowHeightAction.setIndex(rowIndex);
		rowHeightAction.setLocation(new Point(evt.getX()+1, evt.getY()+1));
		popupMenu.add(rowHeightAction.getMenuItem());
		ICreateReportPaneRightMenu right = this.getCreateReportPaneRightMenu();
		if(right!=null){
			right.createRowPopupMenu(evt, rowIndex, popupMenu);
		}
		return popupMenu;
	}
	/**
	 * Adds the cell-level query-result items for SIMPLE_DETAIL_QUERY, EMPTY_REPORT and
	 * GROUP_REPORT_BOTH only. Other listed types, unknown types and a null type add nothing.
	 * Matching here ignores case, unlike isSimpleDetailReport.
	 */
	protected void createCellReportQueryResultAreaPopupMenu(JPopupMenu rowPopupMenu){
		if(rowPopupMenu==null){
			return;

		}
		String reportType = ReportTools.getReportType(this.getReport());
		boolean isAddmenu = false;
		if("FUNC_FILL".equalsIgnoreCase(reportType)){

		}else if("FIX_PRINT".equalsIgnoreCase(reportType)){

		}else if("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)){
			isAddmenu = true;
		}else if("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)){

		}else if("MUILT_SHEET".equalsIgnoreCase(reportType)){

		}else if("EMPTY_REPORT".equalsIgnoreCase(reportType)){
			isAddmenu = true;
		}else if("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)){
			isAddmenu = true;

		}
		if(isAddmenu){
			rowPopupMenu.add(new SettingCellIsReportQueryReaultArea(this).getMenuItem());
			rowPopupMenu.add(new RemoveSettingOfReportQueryResultArea(this).getMenuItem());
			rowPopupMenu.addSeparator();

		}
	}
	/**
	 * Uses the same type rules as createCellReportQueryResultAreaPopupMenu, but offers the
	 * row-level "set query result area" action.
	 */
	protected void createReportQueryResultAreaPopupMenu(JPopupMenu rowPopupMenu){
		if(rowPopupMenu==null){
			return;

		}
		String reportType = ReportTools.getReportType(this.getReport());
		boolean isAddmenu = false;
		if("FUNC_FILL".equalsIgnoreCase(reportType)){

		}else if("FIX_PRINT".equalsIgnoreCase(reportType)){

		}else if("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)){
			isAddmenu = true;
		}else if("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)){

		}else if("MUILT_SHEET".equalsIgnoreCase(reportType)){

		}else if("EMPTY_REPORT".equalsIgnoreCase(reportType)){
			isAddmenu = true;
		}else if("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)){
			isAddmenu = true;

		}
		if(isAddmenu){
			rowPopupMenu.add(new SettingReportQueryReaultArea(this).getMenuItem());
			rowPopupMenu.add(new RemoveSettingOfReportQueryResultArea(this).getMenuItem());
			rowPopupMenu.addSeparator();

		}
	}
	/**
	 * Exact, case-sensitive match. A null report type gives false.
	 */
	protected boolean isSimpleDetailReport(){
		return "SIMPLE_DETAIL_QUERY".equals(ReportTools.getReportType(getReport()));
	}
	/**
	 * Tests the row against group index 1 of the report through CreateGroupReport.isInGroupRow.
	 */
	protected boolean isRowInPageHeader(int rowIndex){
		return CreateGroupReport.isInGroupRow(rowIndex, 1, (GroupReport)getReport());
	}
	/**
	 * Column-header menu: single and multi-column inserts on each side, a split item when exactly
	 * one column is selected, then delete and width actions bound to the clicked column.
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int columnIndex) {
		JPopupMenu popupMenu = new JPopupMenu();

		popupMenu.add(new AddTypeColumnBeforeAction(this, 1));
		JMenu addRowMenuBefore = createAddMoreColumn(true);
		popupMenu.add(addRowMenuBefore);
		popupMenu.addSeparator();

		popupMenu.add(new AddTypeColumnAfterAction(this, 1));
		JMenu addRowMenuAfter = createAddMoreColumn(false);
		popupMenu.add(addRowMenuAfter);
		popupMenu.addSeparator();

		if(getCellSelection().getColumnSpan()==1){
			popupMenu.add(new SplitColumnAction(this,2));
			popupMenu.addSeparator();
		}

		DeleteColumnAction deleteColumnAction = new DeleteColumnAction(this);
		deleteColumnAction.setIndex(columnIndex);
		// Both column actions receive the clicked column index and a location offset one pixel
		// from the click.
		deleteColumnAction.setLocation(new Point(evt.getX()+1, evt.getY()+1));
		popupMenu.add(deleteColumnAction.getMenuItem());
		popupMenu.addSeparator();

		ColumnWidthAction columnWidthAction = new ColumnWidthAction(this);
		columnWidthAction.setIndex(columnIndex);
		columnWidthAction.setLocation(new Point(evt.getX()+1, evt.getY()+1));
		popupMenu.add(columnWidthAction.getMenuItem());


		ICreateReportPaneRightMenu right = this.getCreateReportPaneRightMenu();
		if(right!=null){
			right.createColumnPopupMenu(evt, columnIndex, popupMenu);
		}
		return popupMenu;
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

	public Component getDispComponent() {
		return getReportPane();
	}

	/**
	 * Cell IDs are regenerated across the whole report only when the base unmerge reports success.
	 * A failed unmerge leaves the IDs untouched.
	 */
	public boolean unMergeCell(){
		boolean isOk = super.unMergeCell();
		if(isOk){
			Report report = getReport();
			CellElementTools.generateCellID(report);
		}
		return isOk;
	}


}
