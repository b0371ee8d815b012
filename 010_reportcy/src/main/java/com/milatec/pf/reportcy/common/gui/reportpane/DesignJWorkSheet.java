/*
 * Gives the worksheet view its design-time behaviour. It defaults to a DesignGrid, enables undo
 * caching, clears cell notes along with one clear type, and builds the right-click menus for
 * floating elements, cells, row headers and column headers. The row and column header menus also
 * offer a split entry when the current selection is one row high or one column wide. Every menu
 * builder ends by passing the filled menu to an optional hook held in a field. Two more
 * collaborators are merely stored and returned.
 */
package com.milatec.pf.reportcy.common.gui.reportpane;

import com.milatec.pf.reportcy.common.gui.core.DesignGrid;
import com.milatec.pf.reportcy.common.ifun.operator.IGetTempleateReport;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateReportPaneRightMenu;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.common.ifun.ui.IToHyperlinkAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.actions.core.DeprecatedActionManager;
import com.milatec.pf.reportcy.design.actions.edit.CopyAction;
import com.milatec.pf.reportcy.design.actions.edit.CutAction;
import com.milatec.pf.reportcy.design.actions.edit.DeleteAction;
import com.milatec.pf.reportcy.design.actions.edit.InsertAction;
import com.milatec.pf.reportcy.design.actions.edit.PasteAction;
import com.milatec.pf.reportcy.design.actions.format.CellAttributeAction;
import com.milatec.pf.reportcy.design.actions.format.CellBorderAction;
import com.milatec.pf.reportcy.design.actions.format.EditCellAction;
import com.milatec.pf.reportcy.design.actions.format.HiddenNoteAction;
import com.milatec.pf.reportcy.design.actions.format.HighlightAction;
import com.milatec.pf.reportcy.design.actions.format.StyleAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.SplitColumnAction;
import com.milatec.pf.reportcy.design.actions.format.addrow.SplitRowAction;
import com.milatec.pf.reportcy.design.actions.other.ColumnWidthAction;
import com.milatec.pf.reportcy.design.actions.other.DeleteColumnAction;
import com.milatec.pf.reportcy.design.actions.other.DeleteRowAction;
import com.milatec.pf.reportcy.design.actions.other.InsertColumnAction;
import com.milatec.pf.reportcy.design.actions.other.InsertRowAction;
import com.milatec.pf.reportcy.design.actions.other.RowHeightAction;
import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.cell.JWorkSheet;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * JWorkSheet的派生类，默认使用DesignGrid。
 */
public class DesignJWorkSheet extends JWorkSheet implements IReportComponentUi {
	private static final long serialVersionUID = -4620955844087619723L;

	/**
	 * Optional hook invoked at the end of every popup builder; when it is null, the menus hold
	 * only the default items.
	 */
	protected ICreateReportPaneRightMenu createReportPaneRightMenu;

	protected IGetTempleateReport getTempleateReport;

	/**
	 * Only stored and returned here; no method in this class calls it.
	 */
	protected IToHyperlinkAble toHyperlinkAble;

	/**
	 * DesignJWorkSheet
	 *
	 * @param workSheet WorkSheet
 	 */
	public DesignJWorkSheet(WorkSheet workSheet) {
		// Supplies a new DesignGrid, so a sheet built from just a WorkSheet gets the design grid
		// through the two-argument constructor, along with its undo setting.
		this(workSheet, new DesignGrid());
	}

	/**
	 * 清除类型为2时，同时清除所选单元格的批注。
	 *
	 * @param clearType
	 * @return
	 */
	protected boolean innerClear(int clearType) {
		// Only clear type 2 also removes notes; the inherited clear runs afterwards for every type
		// and provides the return value.
		if (2 == clearType) {
			CellSelection cellSelection = this.getCellSelection();
			if (cellSelection != null) {
				Report report = this.getReport();
				// Row i and column j cover the selection half-open: row 0 with row span 1 and
				// column 2 with column span 2 visits (row 0, column 2) and (row 0, column 3).
				for (int i = cellSelection.getRow(); i < cellSelection.getRow() + cellSelection.getRowSpan(); i++)
					for (int j = cellSelection.getColumn(); j < cellSelection.getColumn() + cellSelection.getColumnSpan(); j++) {
						// Looked up column first, then row; positions without a cell element are
						// skipped but are still logged below.
						CellElement cell = report.getCellElement(j, i);
						if (cell != null)
							cell.setNote(null);
						if (Log.isDebugEnabled()) {
							StringBuffer txt = new StringBuffer();
							txt.append("cell").append(cell).append("已经进行了clear note 的操作了");
							Log.logger.debug(txt.toString());
						}
					}
			}
		}
		return super.innerClear(clearType);
	}

	/**
	 * DesignJWorkSheet
	 *
	 * @param workSheet WorkSheet
	 * @param grid Grid
 	 */
	public DesignJWorkSheet(WorkSheet workSheet, Grid grid) {
		super(workSheet, grid);
		// Set during construction, before any edit can happen in this pane.
		this.setUndoCacheable(true);
	}

	/**
	 * createPopupMenu
	 *
	 * @param evt MouseEvent
 	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		JPopupMenu popupMenu = new JPopupMenu();

		// A selected floating element takes precedence over the cell selection and gets only the
		// clipboard, delete and ordering items.
		FloatElement fe = getSelectedFloatElement();

		if (fe != null) {
			fe.getValue();

			popupMenu.add(new CutAction(this).getMenuItem());
			popupMenu.add(new CopyAction(this).getMenuItem());
			popupMenu.add(new PasteAction(this).getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(new DeleteAction(this).getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(DeprecatedActionManager.getOrderMenu(this));
		} else {
			// Without a floating element, the menu holds the cell submenu, formatting actions and
			// clipboard actions, then insert, delete and the clear submenu.
			popupMenu.add(DeprecatedActionManager.getCellMenu(this));

			popupMenu.add(new EditCellAction(this).getMenuItem());
			popupMenu.add(new StyleAction(this).getMenuItem());
			popupMenu.add(new CellAttributeAction(this).getMenuItem());
			popupMenu.add(new CellBorderAction(this).getMenuItem());
			popupMenu.add(new HighlightAction(this).getMenuItem());
			popupMenu.add(new HiddenNoteAction(this).getMenuItem());

			popupMenu.addSeparator();

			popupMenu.add(new CutAction(this).getMenuItem());
			popupMenu.add(new CopyAction(this).getMenuItem());
			popupMenu.add(new PasteAction(this).getMenuItem());

			popupMenu.addSeparator();

			popupMenu.add(new InsertAction(this).getMenuItem());
			popupMenu.add(new DeleteAction(this).getMenuItem());
			popupMenu.add(DeprecatedActionManager.getClearMenu(this));
		}
		// Called last with the finished menu, so the hook sees all the default items.
		ICreateReportPaneRightMenu createReportPaneRightMenu = getCreateReportPaneRightMenu();
		if (createReportPaneRightMenu != null)
			createReportPaneRightMenu.createGridPopupMenu(evt, popupMenu);
		return popupMenu;
	}

	/**
	 * createRowPopupMenu
	 *
	 * @param evt MouseEvent
	 * @param rowIndex int
 	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int rowIndex) {
		JPopupMenu popupMenu = new JPopupMenu();

		// Each action gets the row index and a point offset one pixel right of and below the
		// click.
		InsertRowAction ira = new InsertRowAction(this);
		ira.setIndex(rowIndex);
		ira.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));

		DeleteRowAction dra = new DeleteRowAction(this);
		dra.setIndex(rowIndex);
		dra.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));

		RowHeightAction rha = new RowHeightAction(this);
		rha.setIndex(rowIndex);
		rha.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));

		popupMenu.add(ira.getMenuItem());
		// Checks the pane's current cell selection, not rowIndex: the split entry, built with the
		// value 2, appears only when that selection is exactly one row high, and is followed by
		// its own separator.
		if(this.getCellSelection().getRowSpan() == 1) {
			popupMenu.add(new SplitRowAction(this, 2));
			popupMenu.addSeparator();
		}
		// The delete and height items always follow, so a multi-row selection gets insert, delete,
		// a separator and then height.
		popupMenu.add(dra.getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(rha.getMenuItem());
		ICreateReportPaneRightMenu createReportPaneRightMenu = getCreateReportPaneRightMenu();
		if (createReportPaneRightMenu != null)
			createReportPaneRightMenu.createRowPopupMenu(evt, rowIndex, popupMenu);
		return popupMenu;
	}

	/**
	 * createColumnPopupMenu
	 *
	 * @param evt MouseEvent
	 * @param columnIndex int
 	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int columnIndex) {
		JPopupMenu popupMenu = new JPopupMenu();

		// Same setup as the row menu, bound to the clicked column index.
		InsertColumnAction ica = new InsertColumnAction(this);
		ica.setIndex(columnIndex);
		ica.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));

		DeleteColumnAction dca = new DeleteColumnAction(this);
		dca.setIndex(columnIndex);
		dca.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));

		ColumnWidthAction cwa = new ColumnWidthAction(this);
		cwa.setIndex(columnIndex);
		cwa.setLocation(new Point(evt.getX() + 1, evt.getY() + 1));

		popupMenu.add(ica.getMenuItem());
		// As with rows, the split entry depends on the current selection being exactly one column
		// wide, not on columnIndex.
		if(this.getCellSelection().getColumnSpan() == 1) {
			popupMenu.add(new SplitColumnAction(this, 2));
			popupMenu.addSeparator();
		}
		popupMenu.add(dca.getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(cwa.getMenuItem());
		// The hook also receives columnIndex, so its items can target the clicked column.
		ICreateReportPaneRightMenu createReportPaneRightMenu = getCreateReportPaneRightMenu();
		if (createReportPaneRightMenu != null)
			createReportPaneRightMenu.createColumnPopupMenu(evt, columnIndex, popupMenu);
		return popupMenu;
	}

	public ICreateReportPaneRightMenu getCreateReportPaneRightMenu() {
		return createReportPaneRightMenu;
	}

	public void setCreateReportPaneRightMenu(ICreateReportPaneRightMenu createReportPaneRightMenu) {
		this.createReportPaneRightMenu = createReportPaneRightMenu;
	}

	public IGetTempleateReport getGetTempleateReport() {
		return getTempleateReport;
	}

	public void setGetTempleateReport(IGetTempleateReport getTemplateReport) {
		this.getTempleateReport = getTemplateReport;
	}

	/**
	 * Returns this pane itself; getDispComponent passes the same object on as the component to
	 * show.
	 */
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
		return this.getReportPane();
	}

}
