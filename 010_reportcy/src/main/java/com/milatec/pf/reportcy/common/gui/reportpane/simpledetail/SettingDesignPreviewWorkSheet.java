/*
 * Builds the popup menus of the preview sheet. The column header offers hide and show-hidden
 * actions bound to this sheet, while the cell and row menus come back empty and the simple-detail
 * hook adds nothing, so only the column header gets items.
 */
package com.milatec.pf.reportcy.common.gui.reportpane.simpledetail;

import com.milatec.pf.reportcy.common.gui.actions.report.HiddenColumnNoUnDoAction;
import com.milatec.pf.reportcy.common.gui.actions.report.ShowHiddenColumnNoUnDoAction;
import com.milatec.pf.reportcy.common.gui.reportpane.DesignPreviewWorkSheet;
import com.fr.cell.Grid;
import com.fr.report.WorkSheet;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * 这个类是简单明细表预览时使用，主要目的是为弹出菜单的定制。
 */
public class SettingDesignPreviewWorkSheet extends DesignPreviewWorkSheet {
    /**
     * The column index is not consulted, so every column gets the same two items.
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

    /**
     * Returns a new empty menu on every call instead of the inherited cell menu.
     */
    public JPopupMenu createPopupMenu(final MouseEvent evt) {
        JPopupMenu pop = new JPopupMenu();

        return pop;
    }

    public JPopupMenu createRowPopupMenu(final MouseEvent evt, final int rowIndex) {
        JPopupMenu pop = new JPopupMenu();

        return pop;
    }

    public SettingDesignPreviewWorkSheet(WorkSheet workSheet, Grid grid) {
        super(workSheet, grid);
    }

    public SettingDesignPreviewWorkSheet(WorkSheet workSheet) {
        super(workSheet);
    }

    public static void main(String[] args) {
    }

    /**
     * 构造简单明细表列表
     * @param popupMenu JPopupMenu
     */
    protected void createSimpleDetailReportColumnPopupMenu(JPopupMenu popupMenu){
        
    }
}
