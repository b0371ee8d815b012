/*
 * Sets up a report management menu action with mnemonic M, an icon and a Ctrl+M accelerator, bound
 * to a report pane that the no-argument constructor leaves null.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ManageReportAction extends UpdateAction {
	private static final long serialVersionUID = 6603546363179088716L;
	public ManageReportAction() {
		this(null);
	}

	public ManageReportAction(ReportPane reportPane) {
		setReportPane(reportPane);
		setName("报表管理(M)");
		setMnemonic('M');
		setSmallIcon(DesignUtils.getIcon("/images/file/new.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {
	}
}
