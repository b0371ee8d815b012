/*
 * A window-menu action that hands the designer's desktop pane to MDIUtils.cascadeWindow when it is
 * fired, and whose update() disables it while the desktop has no selected internal frame. Both
 * methods look up the designer frame through DesignerContext on every call instead of holding it,
 * so they always act on whichever frame is current.
 */
package com.milatec.pf.reportcy.design.actions.window;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.mdi.MDIUtils;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;

public class CascadeAction extends UpdateAction {
    private static final long serialVersionUID = -2695111088553801788L;

	/**
     * < cascade >< C >< cascade >
     */
    public CascadeAction() {
        // Delegates with a null report pane; neither actionPerformed nor update reads the pane.
        this(null);
    }

    /**
     * < cascade >< C >< cascade >
     */
    public CascadeAction(ReportPane rpt) {
    	super.setReportPane(rpt);
        this.setName(DesignInter.getLocText("M_Window-Cascade(C)"));
        this.setMnemonic('C');
        this.setSmallIcon(DesignUtils
                .getIcon("/images/report/cascade.png")); //$NON-NLS-1$
    }

    /**
     * actionPerformed(ActionEvent e)
     * <p/>
     * //cascade the internal frames of the desktop pane.
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        if (designerFrame == null) {
            return;
        }
        MDIUtils.cascadeWindow(designerFrame.getDesktopPane());
    }

    public void update() {
        // Enabling first lets the action come back once a frame is selected again; when no
        // designer frame exists, the early return leaves it enabled.
        this.setEnabled(true);
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        if (designerFrame == null) {
            return;
        }

        JDesktopPane desktopPane = designerFrame.getDesktopPane();
        if (desktopPane == null || desktopPane.getSelectedFrame() == null) {
            this.setEnabled(false);
        }
    }
}
