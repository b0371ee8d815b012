/*
 * Replace menu action with a fixed, non-localized label, the 'R' mnemonic, the Ctrl+R accelerator
 * and the /images/file/new.png icon; the pane is optional at construction.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * <p>
 * Title:替换
 * </p>
 */
public class ReplaceAction extends UpdateAction {
	
	private static final long serialVersionUID = 6673596677601589354L;

	public ReplaceAction() {
		// A null pane can be supplied later through setReportPane.
		this(null);
	}

	public ReplaceAction(ReportPane reportPane) {
		super();
		setReportPane(reportPane);
		setName("替换(R)");
		setMnemonic('R');
		setSmallIcon(DesignUtils.getIcon("/images/file/new.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {

	}
}
