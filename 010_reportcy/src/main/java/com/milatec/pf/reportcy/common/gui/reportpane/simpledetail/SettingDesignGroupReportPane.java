/*
 * Customises the design-time group report pane for simple detail reports by keeping a column-width
 * map and building its own column popup menus. The constructor and setReport both rebuild the map
 * once the report is in place. The map is stored as a client property under
 * KEY_CLIENT_OBJ_COLUMN_WIDTH, so the same map object is kept when the report is swapped. The
 * column header menu offers only hide and show-hidden actions.
 * createSimpleDetailReportColumnPopupMenu reads the note on the cell being edited to choose which
 * element-setting items to add before a closing sort item.
 */
package com.milatec.pf.reportcy.common.gui.reportpane.simpledetail;

import com.milatec.pf.reportcy.common.gui.actions.report.HiddenColumnNoUnDoAction;
import com.milatec.pf.reportcy.common.gui.actions.report.SettingSortColumnAction;
import com.milatec.pf.reportcy.common.gui.actions.report.SettingSysElementAction;
import com.milatec.pf.reportcy.common.gui.actions.report.ShowHiddenColumnNoUnDoAction;
import com.milatec.pf.reportcy.common.gui.reportpane.DesignGroupReportPane;
import com.milatec.pf.reportcy.common.gui.util.LocalCodeMemoryManager;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.object.SysElementColumnBean;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.fr.cell.CellSelection;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.filter.TableDataFilter;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPopupMenu;

public class SettingDesignGroupReportPane extends DesignGroupReportPane {
    public SettingDesignGroupReportPane(GroupReport groupReport) {
        super(groupReport);
        generalColumnWidth(groupReport);
    }

    public JPopupMenu createPopupMenu(final MouseEvent evt) {
        return super.createPopupMenu(evt);
    }

    public JPopupMenu createRowPopupMenu(final MouseEvent evt, final int rowIndex) {
        return super.createRowPopupMenu(evt, rowIndex);
    }

    /**
     * Builds a fresh menu on each call holding the hide and show-hidden actions bound to this
     * pane, the same for whichever column was clicked.
     */
    public JPopupMenu createColumnPopupMenu(final MouseEvent evt, final int columnIndex) {
        evt.getSource();

        JPopupMenu pop = new JPopupMenu();
        HiddenColumnNoUnDoAction hideAction = new HiddenColumnNoUnDoAction(this);
        pop.add(hideAction.getMenuItem());
        ShowHiddenColumnNoUnDoAction showAction = new ShowHiddenColumnNoUnDoAction(this);
        pop.add(showAction.getMenuItem());
        return pop;
    }

    public void setReport(Report report) {
        super.setReport(report);
        generalColumnWidth(report);
    }

    /**
     * Reuses a stored map and clears it, so widths from a previous report do not linger. The loop
     * stops one short of getLastColumn, so a value of 4 records columns 0 to 3, each keyed by an
     * Integer with its width as a Double.
     */
    private void generalColumnWidth(Report report) {
        Map columnWidth = (Map) getClientProperty("KEY_CLIENT_OBJ_COLUMN_WIDTH");
        if (columnWidth == null) {
            columnWidth = new HashMap();
            putClientProperty("KEY_CLIENT_OBJ_COLUMN_WIDTH", columnWidth);
        }
        columnWidth.clear();
        int columnCount = report.getLastColumn();
        for (int column = 0; column < columnCount; column++) {
            columnWidth.put(new Integer(column), new Double(report.getColumnWidth(column)));
        }
    }

    /**
     * 构造简单明细表列表
     * @param popupMenu JPopupMenu
     */
    protected void createSimpleDetailReportColumnPopupMenu(JPopupMenu popupMenu) {
        CellSelection selection = getCellSelection();
        // With no selection the cell checks are skipped and only the sort item and separator are
        // added.
        if (selection != null) {
            int col = 0;
            int row = 0;
            col = selection.getEditColumn();
            row = selection.getEditRow();
            CellElement ce = getReport().getCellElement(col, row);
            // A missing cell or a cell without a note returns early, so in those cases even the
            // sort item is not added.
            if (null == ce) {
                System.err.println("不对了cell==null了");
                return;
            }
            Object value = ce.getNote();
            if (null == value) {
                return;
            }
            if (value instanceof FZColumnNote) {
                FZColumnNote form = (FZColumnNote) value;
                // SysElementColumnBean is tested before ColumnBean, and only this branch adds a
                // separator after the setting item.
                if (form.getFzColumn() instanceof SysElementColumnBean) {
                    popupMenu.add(new SettingSysElementAction(this, ce).getMenuItem());
                    popupMenu.addSeparator();
                } else if (form.getFzColumn() instanceof ColumnBean) {
                    ColumnBean bean = (ColumnBean) form.getFzColumn();
                    popupMenu.add(new SettingSysElementAction(this, ce).getMenuItem());
                } else {
                    // For any other column object, the filter's selected columns are looked up by
                    // name, and one setting item is added for each name that resolves to a system
                    // element. With three selected columns of which two resolve, two identical
                    // items appear.
                    TableDataFilter filter = this.getGroupReport().getTableDataFilter();
                    if (getGroupReport().getTableData() != null
                            && filter != null
                            && filter instanceof DefaultTableDataFilter) {
                        DefaultTableDataFilter defFilter = (DefaultTableDataFilter) filter;
                        SelectionColumn[] columnsArray = defFilter.getSelectionColumnArray();
                        if (columnsArray != null) {
                            try {
                                for (int index = 0; index < columnsArray.length; index++) {
                                    String columnName = columnsArray[index].getName();
                                    SysElementDataBean sysEle = LocalCodeMemoryManager.getSysElementBeanByCode(columnName);
                                    if (sysEle != null) {
                                        popupMenu.add(new SettingSysElementAction(this, ce).getMenuItem());
                                    }
                                }
                            } catch (Exception ex) {
                                // An exception stops the loop and is logged at debug level,
                                // keeping the items already added.
                                Log.logger.debug("", ex);
                            }
                        }
                    }
                }
            }
        }
        // Reached when the selection is null or the note checks fall through, closing the menu
        // with the sort action and a separator.
        popupMenu.add(new SettingSortColumnAction(this).getMenuItem());
        popupMenu.addSeparator();

    }
}
