/*
 * Action that opens the modal data source edit dialog over the window holding panelRoot, fills it
 * with the IReportQuerySource given at construction and reads the user's choice once the dialog
 * closes.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

class NewDataSourceAction extends UpdateAction {

	private static final long serialVersionUID = 3576830088417543085L;
	private JComponent panelRoot;
	private IReportQuerySource iReportQuerySource;

	NewDataSourceAction(JComponent panelRoot, IReportQuerySource iReportQuerySource) {
		super();
		this.panelRoot = panelRoot;
		this.iReportQuerySource = iReportQuerySource;
		setName("新建");
		setSmallIcon(DesignUtils.getIcon("/images/control/add.png"));
	}

	public void actionPerformed(ActionEvent e) {

		// The report type is empty here, and the dialog hands it to its SummaryEditDBTableDataPane
		// during initComponents.
		SelectDataSourceEditDialog selectDataSourceEditDialog = SelectDataSourceEditDialog.showWindow(
				BuildPanelTools.getWindowAncestor(panelRoot), "");
		// populate must run before setVisible, because the modal call blocks until the user closes
		// the dialog.
		selectDataSourceEditDialog.populate(iReportQuerySource);
		selectDataSourceEditDialog.setVisible(true);
		int returnValue = selectDataSourceEditDialog.getReturnValue();
		// Only OK gets past this check.
		if (returnValue != JOptionPane.OK_OPTION) {
			return;
		}

	}

}
