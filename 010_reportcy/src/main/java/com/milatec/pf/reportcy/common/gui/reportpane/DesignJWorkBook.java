/*
 * Adapts the spreadsheet workbook component for report design. It installs type-specific cell
 * editors on the grid, builds the right-click menus for cells, floating elements, row headers and
 * column headers, and widens the clear operation so that one clear type also erases cell notes.
 * Each menu builder fills in the default edit and format actions first. It then hands the finished
 * menu to an optional right-menu hook, which can add to it just before the menu is returned. The
 * hook and two further collaborators are held in fields set from outside, and this class only
 * stores and returns the latter two.
 */
package com.milatec.pf.reportcy.common.gui.reportpane;

import com.milatec.pf.reportcy.common.gui.editor.BiasTextPainterCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.BooleanCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.CheckBoxFormObjectCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.FormulaCellEditor;
import com.milatec.pf.reportcy.common.gui.editor.ImageCellEditor;
import com.milatec.pf.reportcy.common.gui.painter.CheckBoxFormObject;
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
import com.milatec.pf.reportcy.design.actions.other.ColumnWidthAction;
import com.milatec.pf.reportcy.design.actions.other.DeleteColumnAction;
import com.milatec.pf.reportcy.design.actions.other.DeleteRowAction;
import com.milatec.pf.reportcy.design.actions.other.InsertColumnAction;
import com.milatec.pf.reportcy.design.actions.other.InsertRowAction;
import com.milatec.pf.reportcy.design.actions.other.RowHeightAction;
import com.milatec.pf.reportcy.design.gui2.core.DateCellEditor;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkBook;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.BiasTextPainter;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JPopupMenu;

/**
 * Serves as its own report pane and display component, so callers of the IReportComponentUi
 * accessors get this workbook back.
 */
public class DesignJWorkBook extends JWorkBook implements IReportComponentUi {
	private static final long serialVersionUID = 7135959488298851410L;

	/**
	 * Optional hook consulted at the end of each of the three popup builders; when it is null, the
	 * menus contain only the default items.
	 */
	protected ICreateReportPaneRightMenu createReportPaneRightMenu;

	/**
	 * Only stored and returned by this class; nothing here calls it.
	 */
	protected IGetTempleateReport getTempleateReport;

	protected IToHyperlinkAble toHyperlinkAble;

	/**
	 * Starts from a new empty WorkBook and runs the same editor and pagination setup as the
	 * one-argument constructor.
	 */
	public DesignJWorkBook() {
		this(new WorkBook());
	}

	/**
	 * 清除类型为2时，同时清除所选单元格的批注。
	 *
	 * @param clearType
	 * @return
	 */
	protected boolean innerClear(int clearType) {
		// Any other clear type goes straight to the inherited clear; type 2 first strips the notes
		// from every cell in the selection.
		if (2 == clearType) {
			CellSelection cellSelection = this.getCellSelection();
			if (cellSelection != null) {
				Report report = this.getReport();
				// The bounds are half-open: a selection at row 3 with row span 2 and column 1 with
				// column span 3 visits rows 3-4 and columns 1-3, six positions in all.
				for (int i = cellSelection.getRow(); i < cellSelection.getRow() + cellSelection.getRowSpan(); i++)
					for (int j = cellSelection.getColumn(); j < cellSelection.getColumn() + cellSelection.getColumnSpan(); j++) {
						// Arguments are column first, then row; a null result is skipped.
						CellElement cell = report.getCellElement(j, i);
						if (cell != null)
							cell.setNote(null);
						// Logged for every visited position, including ones with no cell element.
						if (Log.isDebugEnabled()) {
							StringBuffer txt = new StringBuffer();
							txt.append("cell").append(cell).append("已经进行了clear note 的操作了");
							Log.logger.debug(txt.toString());
						}
					}

			}
		}
		// Runs after the note clearing for every clear type, so the inherited clear still does its
		// normal work and supplies the result.
		return super.innerClear(clearType);
	}

	/**
	 * DesignJWorkBook
	 *
	 * @param workBook WorkBook
	 */
	public DesignJWorkBook(WorkBook workBook) {
		super(workBook);
		// Editors are registered per value class, so the grid uses, for example, the formula
		// editor for Formula values and the date editor for Date values.
		getGrid().setDefaultCellEditor(Formula.class, new FormulaCellEditor());
		getGrid().setDefaultCellEditor(Date.class, new DateCellEditor());
		getGrid().setDefaultCellEditor(BiasTextPainter.class, new BiasTextPainterCellEditor());
		getGrid().setDefaultCellEditor(Image.class, new ImageCellEditor());
		getGrid().setDefaultCellEditor(Boolean.class, new BooleanCellEditor());
		getGrid().setDefaultCellEditor(CheckBoxFormObject.class, new CheckBoxFormObjectCellEditor());

		// Turns on drawing of the pagination lines in the grid.
		getGrid().setShowPaginateLine(true);
	}

	/**
	 * createPopupMenu
	 *
	 * @param evt MouseEvent
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		JPopupMenu popupMenu = new JPopupMenu();

		// A selected floating element takes precedence over the cell selection when choosing which
		// set of actions to show.
		FloatElement fe = getSelectedFloatElement();

		if (fe != null) {
			fe.getValue();

			popupMenu.addSeparator();

			popupMenu.add(new CutAction(this).getMenuItem());
			popupMenu.add(new CopyAction(this).getMenuItem());
			popupMenu.add(new PasteAction(this).getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(new DeleteAction(this).getMenuItem());
			popupMenu.addSeparator();
			popupMenu.add(DeprecatedActionManager.getOrderMenu(this));
		} else {
			// No floating element is selected, so the menu targets the selected cells: the cell
			// submenu, formatting actions and clipboard actions, then insert, delete and the clear
			// submenu.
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
		// The hook runs last and receives the already-filled menu, so it can act on the default
		// items already present.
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

		// Each header action is told which row it applies to and given a point one pixel right of
		// and below the click, in the event's coordinates.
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
		popupMenu.add(dra.getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(rha.getMenuItem());
		// Receives the row index as well, so any added items can target the clicked row.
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

		// Same setup as the row menu, with the insert, delete and width actions bound to the
		// clicked column.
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
		popupMenu.add(dca.getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(cwa.getMenuItem());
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
	 * The component is its own ReportPane; getDispComponent below returns the same object.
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
