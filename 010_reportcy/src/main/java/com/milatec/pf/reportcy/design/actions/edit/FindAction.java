/*
 * Find menu action with a fixed, non-localized label, the 'F' mnemonic, the Ctrl+F accelerator and
 * the /images/file/new.png icon; the pane is optional at construction.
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
 * Title:查找
 * </p>
 */
public class FindAction extends UpdateAction {
	
	public FindAction() {
		// A null pane can be supplied later through setReportPane.
		this(null);
	}

	public FindAction(ReportPane reportPane) {
		super();
		setReportPane(reportPane);
		setName("查找(F)");
		setMnemonic('F');
		setSmallIcon(DesignUtils.getIcon("/images/file/new.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {

	}
}
