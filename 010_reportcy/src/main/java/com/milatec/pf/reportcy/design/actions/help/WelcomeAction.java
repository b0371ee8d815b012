/*
 * Help menu entry that opens the welcome dialog. It gets the dialog from WelcomeDialog.showWindow,
 * with the designer frame as its owner, and then makes it visible.
 */
package com.milatec.pf.reportcy.design.actions.help;

import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.WelcomeDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;

import java.awt.event.ActionEvent;

public class WelcomeAction extends UpdateAction {
	public WelcomeAction() {
		this.setName(DesignInter.getLocText("M_Help-Welcome_Dialog") + "...");
		this.setMnemonic('W');
	}

	public void actionPerformed(ActionEvent evt) {
		WelcomeDialog welcomeDialog = WelcomeDialog.showWindow(DesignerContext.getDesignerFrame());
		welcomeDialog.setVisible(true);
	}
}
