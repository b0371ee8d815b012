/*
 * Extends the window menu with entries for the open report windows on the designer's desktop pane.
 * The base items come from the superclass, followed by a separator and up to five report windows,
 * each labelled with the file-name part of its title.
 */
package com.milatec.pf.reportcy.design.core.config.menu;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.window.FrameSelectAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.MenuDef;

import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;

/**
 * 窗口菜单项.
 */
public class WindowMenuDef extends MenuDef {

	public WindowMenuDef() {
		super();
	}

	public WindowMenuDef(String name) {
		super(name);
	}

	public WindowMenuDef(String name, char mnemonicname) {
		super(name, mnemonicname);
	}

	public void updateMenu() {

		// Base items are built first, so the window entries are appended after them.
		super.updateMenu();

		JMenu jMenu = createJMenu();

		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		// With no designer frame or desktop pane yet, only the base items remain.
		if (designerFrame == null)
			return;
		JDesktopPane desktopPane = designerFrame.getDesktopPane();
		if (desktopPane == null)
			return;
		JInternalFrame[] panes = desktopPane.getAllFrames();

		if (panes != null && panes.length > 0) {
			jMenu.addSeparator();

			// Only the first five frames are examined, e.g. seven open frames give at most five
			// entries; a non-report frame still uses one of the five slots.
			int number = Math.min(panes.length, 5);
			for (int i = 0; i < number; i++) {

				if (panes[i] instanceof JReportInternalFrame) {
					String frameTitle = panes[i].getTitle();
					// The title is cut after the last separator, e.g. "/data/r.cpt" becomes
					// "r.cpt" where the separator is "/".
					int ins = frameTitle.lastIndexOf(File.separator);
					if (ins >= 0)
						frameTitle = frameTitle.substring(ins + 1);
					// The index passed is the frame's position in the getAllFrames array, not its
					// position in this menu.
					FrameSelectAction windowOpenaction = new FrameSelectAction(i, frameTitle);
					jMenu.add(windowOpenaction.getMenuItem());
				}

			}
		}
	}

}
