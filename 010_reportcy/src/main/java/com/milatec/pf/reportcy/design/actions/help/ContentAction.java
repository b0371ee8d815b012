/*
 * Help menu entry for help contents, bound to F1 with mnemonic C. When triggered, it shows the
 * fixed message text in a message dialog.
 */
package com.milatec.pf.reportcy.design.actions.help;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * 报表设计器帮助-->帮助说明菜单.
 *
 */
public class ContentAction extends UpdateAction {
	private static final long serialVersionUID = 3563999564129019491L;

	public ContentAction() {
		this(null);
	}

	/**
	 * This fixed text is the only thing the action shows; actionPerformed passes it to MessageBox.
	 */
	private static String message = "对不起,本功能还在进一步开发中...";
	
	public ContentAction(ReportPane reportPane) {
		this.setName(DesignInter.getLocText("M_Help-Content"));
		this.setMnemonic('C');
		this.setSmallIcon(DesignUtils.getIcon("/images/file/help.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
	}

	public void actionPerformed(ActionEvent evt) {
		MessageBox.showMessageDialog(message);
	}
}
