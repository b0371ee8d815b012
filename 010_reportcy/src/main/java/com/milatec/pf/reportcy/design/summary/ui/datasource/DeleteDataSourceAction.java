/*
 * Action holding the IReportQuerySource it was built with, set up with a fixed label and the
 * remove.png icon that DesignUtils loads; only classes in this package can create it.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;

import java.awt.event.ActionEvent;

class DeleteDataSourceAction extends UpdateAction {
	private IReportQuerySource iReportQuerySource;
	private static final long serialVersionUID = 1L;

	DeleteDataSourceAction(IReportQuerySource iReportQuerySource) {
		super();
		setName("删除");
		this.iReportQuerySource = iReportQuerySource;
		setSmallIcon(DesignUtils.getIcon("/images/control/remove.png"));
	}

	public void actionPerformed(ActionEvent e) {
		return;
	}

}
