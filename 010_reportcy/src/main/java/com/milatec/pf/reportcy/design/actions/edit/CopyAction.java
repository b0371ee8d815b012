/*
 * Menu and toolbar action that copies the current selection of its report pane, with the Ctrl+C
 * accelerator, the 'C' mnemonic and a localized name and icon.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * <p>
 * Title: 拷贝
 * </p>
 */
public class CopyAction extends ReportAction {

	private static final long serialVersionUID = 4889978863922204543L;

	public CopyAction() {
		// The no-argument form leaves the pane null, so actionPerformed does nothing until
		// setReportPane supplies one.
		this(null);
	}

	public CopyAction(ReportPane reportPane) {
		super();
		setName(DesignInter.getLocText("M_Edit-Copy"));
		setReportPane(reportPane);
		setMnemonic('C');
		setSmallIcon(DesignUtils.getIcon("/images/m_format/copy.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = getReportPane();
		if (reportPane != null)
			reportPane.copy();
	}

	public void update() {
		// Enablement comes wholly from this shared check; copy adds no condition of its own.
		ActionUtils.checkContainReportEnabled(this);
	}
}
