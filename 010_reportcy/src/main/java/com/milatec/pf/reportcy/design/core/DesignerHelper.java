/*
 * Static helpers around the designer frame: one saves the window bounds and environment settings,
 * then closes every report; the other finds the report frame selected in the desktop pane.
 */
package com.milatec.pf.reportcy.design.core;

import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;

import javax.swing.JDesktopPane;

public class DesignerHelper {
	public static int exit(DesignerFrame designerFrame){
		DesignerEnvManager designerEnvManager = DesignerEnvManager
		.getEnvManager();
	    // Bounds are stored and saved before the reports close, so they are persisted whatever
	    // closeAllReport returns.
	    designerEnvManager.setWindowBounds(designerFrame.getBounds());
	    designerEnvManager.saveXMLFile();
		return designerFrame.closeAllReport();
	}
	
    public static JReportInternalFrame getReportFrame(DesignerFrame designerFream) {
        if (designerFream == null) return null;
        JDesktopPane jDesktopPane = designerFream.getDesktopPane();
        // Returns null when there is no frame, no desktop pane, no selection, or the selected
        // internal frame is of another type.
        if (jDesktopPane == null || jDesktopPane.getSelectedFrame() == null || !(jDesktopPane.getSelectedFrame() instanceof JReportInternalFrame)) {
            return null;
        }
        return (JReportInternalFrame)jDesktopPane.getSelectedFrame();
    }
}
