/*
 * Action that opens the data source edit dialog over the window holding panelRoot, fills it from
 * the stored IReportQuerySource and reads the user's choice once the modal dialog closes.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

class EditDataSourceAction extends UpdateAction {
	private JComponent panelRoot;
	private IReportQuerySource iReportQuerySource;

	private static final long serialVersionUID = -717210665862039322L;

	public EditDataSourceAction(JComponent panelRoot, IReportQuerySource iReportQuerySource) {
		super();
		this.panelRoot = panelRoot;
		this.iReportQuerySource = iReportQuerySource;
		setName("修改");
		setSmallIcon(DesignUtils.getIcon("/images/control/edit.png"));
	}

	public void actionPerformed(ActionEvent e) {

		// An empty report type is passed, and showWindow picks the Frame or Dialog constructor
		// from the type of the ancestor window.
		SelectDataSourceEditDialog selectDataSourceEditDialog = SelectDataSourceEditDialog.showWindow(
				BuildPanelTools.getWindowAncestor(panelRoot), "");
		selectDataSourceEditDialog.populate(iReportQuerySource);
		// The dialog is modal, so setVisible blocks here until it closes, and getReturnValue is
		// read only after the user has chosen.
		selectDataSourceEditDialog.setVisible(true);
		// Only OK goes on, the same as in doDefine. Any other value leaves the action
		// without further steps.
		int returnValue = selectDataSourceEditDialog.getReturnValue();
		if (returnValue != JOptionPane.OK_OPTION) {
			return;
		}

	}

}
