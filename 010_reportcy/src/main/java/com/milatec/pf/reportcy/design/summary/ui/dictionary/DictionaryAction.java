/*
 * Opens the public data dictionary dialog from the designer. On construction the action gets its
 * name, mnemonic F and icon. Each trigger builds a new dialog owned by the report pane's window,
 * or by the designer frame when there is no pane.
 */
package com.milatec.pf.reportcy.design.summary.ui.dictionary;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * 
 * 数据字典设置Action类
 * 
 */
public class DictionaryAction extends UpdateAction {

	private static final long serialVersionUID = -5833211471845397838L;
	private static final String TITLE = "公共数据字典维护";

	public void actionPerformed(ActionEvent e) {

		Window window = null;
		ReportPane reportPane = getReportPane();

		if (reportPane == null) {
			window = DesignerContext.getDesignerFrame();
		} else {
			window = BuildPanelTools.getWindowAncestor(reportPane);
		}

		DicDialog dicFrame = DicDialog.showWindow(window);
		dicFrame.setName(TITLE);
		// show() on a modal dialog blocks until the dialog is closed.
		dicFrame.show();
	}

	public DictionaryAction() {
		this(null);
	}

	public DictionaryAction(ReportPane reportPane) {
		setReportPane(reportPane);
		setName(TITLE);
		setMnemonic('F');
		setSmallIcon(DesignUtils.getIcon("/images/report/cellPop.png"));
	}
}
