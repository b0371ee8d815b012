/*
 * Provides the design-time report pane: a JLinearReport whose grid shows notes and pagination
 * lines and edits each cell value type with its own editor. The constructors funnel into the
 * two-argument one, which installs those editors after the superclass builds the grid. The pane
 * then serves right-click menus for cells or a selected float element, for row headers and for
 * column headers. Each menu is built fresh on every call and, when a right-menu hook has been set,
 * handed to that hook last so it can add items. Clearing in note mode first strips notes from the
 * selected cells, then defers to the inherited clear.
 */
package com.milatec.pf.reportcy.common.gui.reportpane;

import com.milatec.pf.reportcy.common.gui.core.DesignGrid;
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
import com.milatec.pf.reportcy.design.actions.format.area.RemoveSettingOfReportQueryResultArea;
import com.milatec.pf.reportcy.design.actions.format.area.SettingReportQueryReaultArea;
import com.milatec.pf.reportcy.design.actions.other.ColumnWidthAction;
import com.milatec.pf.reportcy.design.actions.other.DeleteColumnAction;
import com.milatec.pf.reportcy.design.actions.other.DeleteRowAction;
import com.milatec.pf.reportcy.design.actions.other.InsertColumnAction;
import com.milatec.pf.reportcy.design.actions.other.InsertRowAction;
import com.milatec.pf.reportcy.design.actions.other.RowHeightAction;
import com.milatec.pf.reportcy.design.gui2.core.DateCellEditor;
import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.cell.JLinearReport;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.BiasTextPainter;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JPopupMenu;

public class DesignJLinearReport extends JLinearReport implements IReportComponentUi {
    /**
     * Optional collaborators, null until their setters run; each menu builder skips the right-menu
     * hook while it is null, so menus still work without one.
     */
    protected ICreateReportPaneRightMenu createReportPaneRightMenu = null;
    protected IGetTempleateReport getTempleateReport = null;
    protected IToHyperlinkAble toHyperlinkAble = null;

    /**
     * Chains through the one-sheet constructor with a blank WorkSheet and a DesignGrid, so every
     * path ends in the two-argument constructor that registers the editors.
     */
    public DesignJLinearReport() {
        this(new WorkSheet());
    }

    public DesignJLinearReport(WorkSheet plate) {
        this(plate, new DesignGrid());
    }

    /**
     * Extends the inherited clear: mode 2 removes notes from every cell in the current selection,
     * and every mode, 2 included, still reaches super.innerClear, whose result is returned.
     */
    protected boolean innerClear(int mode)
    {
        if (2 == mode) //如果是清除批注;遴选清除选项,且选的是清除批注,则清除批注
        {
            CellSelection cs=getCellSelection();
            // With no selection nothing is stripped, and the call falls straight through to the
            // superclass.
            if(cs!=null)
            {
                Report report =getReport();
                // Walks the selection rectangle; for example row 1, row span 2, column 0, column
                // span 3 covers rows 1–2 and columns 0–2, six cells in all.
                for (int i = cs.getRow();
                         i < cs.getRow()+cs.getRowSpan();
                         i++) {
                        for (int j = cs.getColumn();
                                 j < cs.getColumn()+cs.getColumnSpan();
                                 j++) {
                            // The report is indexed column first, then row, so j is passed before
                            // i; empty positions return null and are skipped for the note reset.
                            CellElement ce = report.getCellElement(j,i);
                            if(ce!=null)
                                ce.setNote(null);
                            if(Log.isDebugEnabled())
                            {
                                StringBuffer txt= new StringBuffer();
                                txt.append("cell").append(ce).append("已经进行了clear note 的操作了");
                                Log.logger.debug(txt.toString());
                            }
                        }
                }
            }

        }
        return super.innerClear(mode);
    }

     /**
      * Registers one editor per cell value type.
      */
     public DesignJLinearReport(WorkSheet plate, Grid grid) {
        // The superclass must build the grid first, since every following line configures the
        // object getGrid() returns.
        super(plate, grid);
        getGrid().setPaintNote(true);
        // Editors are keyed by the class of a cell's value, so a Formula, Date, BiasTextPainter,
        // Image, Boolean or CheckBoxFormObject value each opens in its own editor.
        getGrid().setDefaultCellEditor(Formula.class, new FormulaCellEditor());
        getGrid().setDefaultCellEditor(Date.class, new DateCellEditor());
        getGrid().setDefaultCellEditor(BiasTextPainter.class, new BiasTextPainterCellEditor());
        getGrid().setDefaultCellEditor(Image.class, new ImageCellEditor());
        getGrid().setDefaultCellEditor(Boolean.class, new BooleanCellEditor());
        getGrid().setDefaultCellEditor(CheckBoxFormObject.class, new CheckBoxFormObjectCellEditor());
        getGrid().setShowPaginateLine(true);
    }

    /**
     * create Popupmenu for MouseEvent at point
     */
    public JPopupMenu createPopupMenu(MouseEvent e) {
        JPopupMenu popMenu = new JPopupMenu();

        // A selected float element takes priority: the menu then offers only clipboard, delete and
        // ordering items, and the cell items are left out.
        FloatElement fl = this.getSelectedFloatElement();

        if (fl != null) {
            fl.getValue();
            popMenu.addSeparator();
            popMenu.add(new CutAction(this).getMenuItem());
            popMenu.add(new CopyAction(this).getMenuItem());
            popMenu.add(new PasteAction(this).getMenuItem());

            popMenu.addSeparator();
            popMenu.add(new DeleteAction(this).getMenuItem());
            popMenu.addSeparator();
            popMenu.add(DeprecatedActionManager.getOrderMenu(this));
        } else {
            // With no float element selected, the full cell menu is built: edit and formatting
            // items, then clipboard, insert/delete and the clear submenu.
            popMenu.add(DeprecatedActionManager.getCellMenu(this));
            popMenu.add(new EditCellAction(this).getMenuItem());
            popMenu.add(new StyleAction(this).getMenuItem());
            popMenu.add(new CellAttributeAction(this).getMenuItem());
            popMenu.add(new CellBorderAction(this).getMenuItem());
            popMenu.add(new HighlightAction(this).getMenuItem());
            popMenu.add(new HiddenNoteAction(this).getMenuItem());

            popMenu.addSeparator();
            popMenu.add(new CutAction(this).getMenuItem());
            popMenu.add(new CopyAction(this).getMenuItem());
            popMenu.add(new PasteAction(this).getMenuItem());
            popMenu.addSeparator();
            popMenu.add(new InsertAction(this).getMenuItem());
            popMenu.add(new DeleteAction(this).getMenuItem());

            popMenu.add(DeprecatedActionManager.getClearMenu(this));
        }

        // The hook runs after the built-in items are in place, so anything it adds appears below
        // them.
        ICreateReportPaneRightMenu cpm = this.getCreateReportPaneRightMenu();
        if (cpm != null)
            cpm.createGridPopupMenu(e, popMenu);

        return popMenu;
    }

    public JPopupMenu createRowPopupMenu(MouseEvent e, int row) {
        JPopupMenu popMenu = new JPopupMenu();

        // Only row menus carry the query-result-area set and remove items, placed above the row
        // editing items.
        popMenu.add(new SettingReportQueryReaultArea(this).getMenuItem());
        popMenu.add(new RemoveSettingOfReportQueryResultArea(this).getMenuItem());
        popMenu.addSeparator();

        InsertRowAction ai = new InsertRowAction(this);
        ai.setIndex(row);
        // Each row action records the clicked row and a point one pixel right of and below the
        // click, e.g. a click at (40, 10) stores (41, 11).
        ai.setLocation(new Point(e.getX() + 1, e.getY() + 1));

        DeleteRowAction ad = new DeleteRowAction(this);
        ad.setIndex(row);
        ad.setLocation(new Point(e.getX() + 1, e.getY() + 1));

        RowHeightAction ah = new RowHeightAction(this);
        ah.setIndex(row);
        ah.setLocation(new Point(e.getX() + 1, e.getY() + 1));

        popMenu.add(ai.getMenuItem());
        popMenu.add(ad.getMenuItem());
        popMenu.addSeparator();
        popMenu.add(ah.getMenuItem());

        ICreateReportPaneRightMenu cpm = this.getCreateReportPaneRightMenu();
        if (cpm != null)
            cpm.createRowPopupMenu(e, row, popMenu);

        return popMenu;
    }

    public JPopupMenu createColumnPopupMenu(MouseEvent e, int column) {

        JPopupMenu popMenu = new JPopupMenu();

        // Mirrors the row menu for a column header: insert, delete and width actions, each given
        // the column index and the same one-pixel offset point.
        InsertColumnAction ai = new InsertColumnAction(this);
        ai.setIndex(column);
        ai.setLocation(new Point(e.getX() + 1, e.getY() + 1));

        DeleteColumnAction ad = new DeleteColumnAction(this);
        ad.setIndex(column);
        ad.setLocation(new Point(e.getX() + 1, e.getY() + 1));

        ColumnWidthAction ah = new ColumnWidthAction(this);
        ah.setIndex(column);
        ah.setLocation(new Point(e.getX() + 1, e.getY() + 1));

        popMenu.add(ai.getMenuItem());
        popMenu.add(ad.getMenuItem());
        popMenu.addSeparator();
        popMenu.add(ah.getMenuItem());

        ICreateReportPaneRightMenu cpm = this.getCreateReportPaneRightMenu();
        if (cpm != null)
            cpm.createGridPopupMenu(e, popMenu);

        return popMenu;
    }

    /**
     * 获取表格处理右键的对象
     */
    public ICreateReportPaneRightMenu getCreateReportPaneRightMenu() {
        return createReportPaneRightMenu;
    }

    /**
     * 设置表格处理右键的对象
     */
    public void setCreateReportPaneRightMenu(ICreateReportPaneRightMenu createReportPaneRightMenu) {
        this.createReportPaneRightMenu = createReportPaneRightMenu;
    }

    /**
     * 获取初始模版
     */
    public IGetTempleateReport getGetTempleateReport() {
        return getTempleateReport;
    }

    /**
     * 设置初始模版
     */
    public void setGetTempleateReport(IGetTempleateReport getTempleateReport) {
        this.getTempleateReport = getTempleateReport;
    }

    public ReportPane getReportPane() {
        // The pane is itself the ReportPane that IReportComponentUi asks for, so callers receive
        // this same object.
        return this;
    }

    public IToHyperlinkAble getToHyperlinkAble() {
        return toHyperlinkAble;
    }

    public void setToHyperlinkAble(IToHyperlinkAble toHyperlinkAble) {
        this.toHyperlinkAble = toHyperlinkAble;
    }


    public Component getDispComponent() {
        // The component to display is the pane itself, reached through getReportPane().
        return getReportPane();
    }
}
