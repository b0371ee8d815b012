/*
 * A window-menu action that passes the designer's desktop pane to MDIUtils.tileHorizontally when
 * it is fired. update() enables it unless the current designer frame's desktop pane is missing or
 * has no selected internal frame. Both methods look up the designer frame through DesignerContext
 * on each call, so the stored report pane plays no part in either.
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

public class TitleHorizontalAction extends UpdateAction {
    private static final long serialVersionUID = -4038111223738515244L;

    /**
     * <title_hor>
     */
    public TitleHorizontalAction() {
        // Delegates with a null report pane, which neither actionPerformed nor update reads.
        this(null);
    }

    /**
     * <title_hor>
     */
    public TitleHorizontalAction(ReportPane rpt) {
    	super.setReportPane(rpt);
    	this.setName(DesignInter.getLocText("M_Window-Title_Horizontal(H)"));
        this.setMnemonic('H');
        this.setSmallIcon(DesignUtils.getIcon("/images/report/title_hor.png"));
    }

    /**
     * actionPerformed(ActionEvent e)
     * <p/>
     * //tile the internal frames of the desktop pane horizontally
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        if (designerFrame == null) {
            return;
        }
        MDIUtils.tileHorizontally(designerFrame.getDesktopPane());
    }

    public void update() {
        // Starting from enabled lets the action come back once a frame is selected again; when no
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
