/*
 * A check-box window-menu action tied to one position in the designer desktop's internal-frame
 * list. Firing it activates and selects the frame at that position, and isSelected reports whether
 * that frame is the desktop's selected one. Both methods fetch the desktop again on each call, so
 * the index refers to the current order of getAllFrames.
 */
package com.milatec.pf.reportcy.design.actions.window;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.CheckBoxAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.fr.base.core.ComparatorUtils;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class FrameSelectAction extends CheckBoxAction {
	private static final long serialVersionUID = -8030796129959015870L;
	private int index = -1;

	/**
	 * constructor
	 */
	public FrameSelectAction(int index, String name) {
		this.index = index;
		// Labels are numbered from one, so index 0 with name Sheet becomes "1.Sheet"; the mnemonic
		// is only the first digit, so index 11 gives '1'.
		this.setName("" + (index + 1) + "." + name);
		this.setMnemonic(String.valueOf(index + 1).charAt(0));
	}

	/**
	 * Specifies an action to be executed.
	 */
	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return;
		}

		JDesktopPane desktop = designerFrame.getDesktopPane();

		JInternalFrame[] frams = desktop.getAllFrames();
		// An index past the end of the frame list leaves everything unchanged.
		if (frams != null && frams.length > index) {
			JInternalFrame aFrame = frams[index];
			desktop.getDesktopManager().activateFrame(aFrame);
			try {
				aFrame.setSelected(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * whether the frame at this index is the selected frame
	 * 
	 * @return boolean
	 */
	public boolean isSelected() {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return false;
		}
		JDesktopPane desktop = designerFrame.getDesktopPane();
		JInternalFrame[] frams = desktop.getAllFrames();
		if (frams != null && frams.length > index) {
			JInternalFrame aFrame = frams[index];
			return ComparatorUtils.equals(aFrame, desktop.getSelectedFrame());
		}
		return false;
	}
}
