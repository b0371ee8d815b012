/*
 * Defines a plain report action that starts in-place editing on the grid of its report pane.
 * Unlike the dialog actions, it acts on the pane stored in the action rather than one passed in,
 * and does nothing when that pane is null.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

public class EditCellAction extends ReportAction {

	private static final long serialVersionUID = 1404225300842564098L;

	public EditCellAction() {
		this(null);
	}

	public EditCellAction(ReportPane reportPane) {
		this.setReportPane(reportPane);
		this.setName(DesignInter.getLocText("M_Format-Edit_Cell"));
		this.setMnemonic('I');
		this.setSmallIcon(DesignUtils.getIcon("/images/m_format/editCell.png"));
	}
	
	public void actionPerformed(ActionEvent e) {
		ReportPane rp = getReportPane();
		if(rp == null) {
			return;
		}
		rp.getGrid().startEditing();
	}

	public void update() {
		// Enabled state follows only the shared report check.
		ActionUtils.checkContainReportEnabled(this);
	}

}
