/*
 * Redoes the last undone edit of a report pane, bound to Ctrl+Shift+Z. actionPerformed hands the
 * action's own pane to doAction, which redoes one step, refocuses the pane and lets the designer
 * frame, if any, recheck its actions. update() disables the action when no pane is found or
 * nothing is left to redo.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

/**
 * <p>
 * Title: 重做上一次撤销的操作
 * </p>
 */
public class RedoAction extends ReportAction {

	private static final long serialVersionUID = 4238511615206185329L;

	public RedoAction() {
		this(null);
	}

	public RedoAction(ReportPane reportPane) {
		super();
		setReportPane(reportPane);
		setName(DesignInter.getLocText("M_Edit-Redo"));
		setMnemonic('R');
		setSmallIcon(DesignUtils.getIcon("/images/m_format/redo.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = super.getReportPane();
		// doAction is public and takes the pane as an argument, so it can redo on a pane other
		// than the stored one.
		doAction(reportPane);
	}

	public void doAction(ReportPane reportPane) {
		if (reportPane != null) {
			UndoManager undoManager = reportPane.getUndoManager();
			if (undoManager.canRedo()) {
				undoManager.redo();
				reportPane.requestFocus();

				DesignerFrame f = DesignerContext.getDesignerFrame();
				if (f != null) {
					// Lets the designer frame recheck its actions now that the undo history has
					// changed.
					f.checkActionEnabled();
				}
			}
		}
	}

	public void update() {
		// 先要判断有没有 报表,如果没有则不可用
		ActionUtils.checkContainReportEnabled(this);
		if (isEnabled()) {
			ReportPane reportPane = null;
			// With IS.isOnlyRunInPF() true the stored pane is used; otherwise the pane of the
			// report frame that DesignerHelper finds for the designer frame.
			if (IS.isOnlyRunInPF()) {
				reportPane = super.getReportPane();
			} else {
				DesignerFrame f = DesignerContext.getDesignerFrame();
				JReportInternalFrame rep = DesignerHelper.getReportFrame(f);
				if (rep != null) {
					reportPane = rep.getReportPane();
				}
			}
			if (reportPane == null) {
				setEnabled(false);
				return;
			}

			UndoManager undoManger = reportPane.getUndoManager();
			if (!undoManger.canRedo()) {
				setEnabled(false);
			}
		}
	}
}
