/*
 * A window-menu action that hands the designer's desktop pane to MDIUtils.previousWindow when it
 * runs. update() starts from enabled and turns the action off only when the current designer frame
 * has no desktop pane or no selected internal frame. The designer frame is fetched from
 * DesignerContext on every call rather than stored.
 */
package com.milatec.pf.reportcy.design.actions.window;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.mdi.MDIUtils;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;

public class PreviousWindowAction extends UpdateAction {
	private static final long serialVersionUID = 1311999195165941588L;

	/**
	 * < previous window > < P>
	 */
	public PreviousWindowAction() {
		this.setName(DesignInter.getLocText("M_Window-Previous_Window")); //$NON-NLS-1$
		this.setMnemonic('P');
		this.setSmallIcon(DesignUtils.getIcon("/images/report/previous.png")); //$NON-NLS-1$
	}

	/**
	 * actionPerformed(ActionEvent e)
	 * 
	 * //switch to the previous window
	 * 
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return;
		}
		MDIUtils.previousWindow(designerFrame.getDesktopPane());
	}

    public void update() {
        // Enabling before the checks lets the action recover after a frame is selected again; with
        // no designer frame it stays enabled.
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
