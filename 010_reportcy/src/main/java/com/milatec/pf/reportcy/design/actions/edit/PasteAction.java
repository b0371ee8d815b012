/*
 * Undoable paste into the report pane on Ctrl+V with the 'P' mnemonic; executeAction returns the
 * pane's paste() result unchanged.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.KeyStroke;

/**
 * <p>
 * Title: 粘贴
 * </p>
 */
public class PasteAction extends UndoableAction {
	
	public PasteAction(ReportPane reportPane) {
		super();
		setName(DesignInter.getLocText("M_Edit-Paste"));
		setMnemonic('P');
		setSmallIcon(DesignUtils.getIcon("/images/m_format/paste.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));

		setReportPane(reportPane);
	}

	public PasteAction() {
		this(null);
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		// The pane argument must be non-null because it is dereferenced at once.
		return reportPane.paste();
	}

	@Override
	public void update() {
		// Enabled state depends only on the shared report check.
		ActionUtils.checkContainReportEnabled(this);
	}
}
