/*
 * Undoes the last edit of a report pane on Ctrl+Z. actionPerformed passes the action's own pane to
 * doAction, which undoes one step, logs it when debug logging is on, refocuses the pane and lets
 * the designer frame, if any, recheck its actions. update() uses the same pane lookup as
 * RedoAction but tests canUndo.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.common.util.Log;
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
 * Title: 恢复上一次操作
 * </p>
 */
public class UndoAction extends ReportAction {
	
	private static final long serialVersionUID = -2194924447323371255L;

	public UndoAction() {
		this(null);
	}

	public UndoAction(ReportPane reportPane) {
		super();
		setReportPane(reportPane);
		setName(DesignInter.getLocText("M_Edit-Undo"));
		setMnemonic('U');
		setSmallIcon(DesignUtils.getIcon("/images/m_format/undo.png"));
		// Shares VK_Z with redo; only the Shift modifier separates the two shortcuts.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = super.getReportPane();
		doAction(reportPane);
	}

	public void doAction(ReportPane reportPane) {
		// A null pane is ignored, and so is an empty history: undo() runs only when canUndo() is
		// true, which keeps UndoManager from throwing CannotUndoException.
		if(reportPane == null)
			return;
		
	    UndoManager undoManager = reportPane.getUndoManager();
	    if(undoManager.canUndo()) {
	    	undoManager.undo();
	    	if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append("进行undo操作");
				Log.logger.debug(txt1.toString());
			}
	    	reportPane.requestFocus();
	    	
	    	DesignerFrame f = DesignerContext.getDesignerFrame();
			if (f != null) {
				f.checkActionEnabled();
			}
	    }
	}

	public void update() {
		//先要判断有没有 报表,如果没有则不可用
		ActionUtils.checkContainReportEnabled(this);
        // This step only narrows the state: when the shared check has already disabled the action,
        // the pane lookup is skipped.
        if(isEnabled()) {
            ReportPane reportPane = null;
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
            if (!undoManger.canUndo()) {
                setEnabled(false);
            }
        }
	}
}
