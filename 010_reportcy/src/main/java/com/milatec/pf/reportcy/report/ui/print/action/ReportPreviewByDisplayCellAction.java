/*
 * Forwards a cell-based print preview click to the main action registered on the button, then logs
 * the action class and the event when debug logging is on. The label, mnemonic and header icon are
 * set once in the constructor.
 */
package com.milatec.pf.reportcy.report.ui.print.action;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ReportPreviewByDisplayCellAction extends ReportPrintAction {
	private static final long serialVersionUID = -8332066064658473392L;

	public ReportPreviewByDisplayCellAction() {
		setName("单元格打印_打印预览");
		setMnemonic('H');
		setSmallIcon(DesignUtils.getIcon("/images/report/header.png"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ActionListener actionListener = getMainAction();
		// With no main action set, a click does nothing except write the debug log.
		if (actionListener != null) {
			actionListener.actionPerformed(e);
		}
		if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append(getClass().getName()).append(e); //$NON-NLS-1$
			Log.logger.debug(txt1.toString());
		}
	}

}
