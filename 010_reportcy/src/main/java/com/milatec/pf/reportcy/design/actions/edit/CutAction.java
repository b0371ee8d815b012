/*
 * Undoable cut of the report pane's current selection, bound to Ctrl+X with the 'T' mnemonic. The
 * cut runs in executeAction on the pane passed to it as an argument.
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
 * Title: 剪切
 * </p>
 */
public class CutAction extends UndoableAction {

	private static final long serialVersionUID = 2503969863154972205L;

	public CutAction(ReportPane reportPane) {
		super();
		setName(DesignInter.getLocText("M_Edit-Cut"));
		setMnemonic('T');
		setSmallIcon(DesignUtils.getIcon("/images/m_format/cut.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));

		setReportPane(reportPane);
	}

	public CutAction() {
		this(null);
	}

	@Override
	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		reportPane.cut();
		return true;
	}

	@Override
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

}
