/*
 * Builds the "export to" submenu for a report pane, where each entry is the menu item of an export
 * action bound to that pane; a null pane yields no menu.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.gui.actions.report.client.export.ExportXMLWithThisPageAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.TestVisitReportAction;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.actions.file.export.CSVExportAction;
import com.milatec.pf.reportcy.design.actions.file.export.PDFExportAction;
import com.milatec.pf.reportcy.design.actions.file.export.SVGExportAction;
import com.milatec.pf.reportcy.design.actions.file.export.WordExportAction;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIConstants;

import javax.swing.JMenu;

public class ExportUtil {
    
	/**
     * getExportOther
     *
     * @param       editor ReportPane
     * @return  <br><b>JMenu</b>菜单menu
     */
    public static JMenu getExportOther(ReportPane editor) {
        if (editor == null) {
            return null;
        }
        JMenu menu = new JMenu("导出到...");

        menu.setIcon(GUIConstants.getBlankIcon());
        menu.setMnemonic('e');
        
        menu.add(new WordExportAction(editor).getMenuItem());
        menu.add(new CSVExportAction(editor).getMenuItem());
        menu.add(new ExportXMLWithThisPageAction(editor).getMenuItem());
        // The test-visit entry is added only when debug logging is on, so the menu holds six items
        // in that case and five otherwise, with Word and CSV always first and PDF and SVG last.
        if (Log.isDebugEnabled()) {
            menu.add(new TestVisitReportAction(editor).getMenuItem());
        }
        
        menu.add(new PDFExportAction(editor).getMenuItem());
        menu.add(new SVGExportAction(editor).getMenuItem());

        return menu;
    }
}
