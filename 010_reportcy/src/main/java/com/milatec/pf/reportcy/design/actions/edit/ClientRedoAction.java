/*
 * Redo action tied only to the pane it was built with: it starts disabled, redoes one edit on that
 * pane's undo manager and returns focus to it. Unlike the parent, it does not ask a designer frame
 * to recheck actions and does not look one up when updating.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.fr.cell.ReportPane;

import javax.swing.undo.UndoManager;

public class ClientRedoAction extends RedoAction {
	
	private static final long serialVersionUID = 6244700137048513624L;

	public ClientRedoAction(ReportPane reportPane) {
		super(reportPane);
		// Stays disabled until update() finds a pending redo.
		setEnabled(false);
	}
	
	@Override
	public void doAction(ReportPane reportPane) {
		if(reportPane == null)
			return;
		
		UndoManager undoManager = reportPane.getUndoManager();
    	if(undoManager.canRedo()) {
    		undoManager.redo();
    		
    		if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append("进行redo操作");
				Log.logger.debug(txt1.toString());
			}
    		reportPane.requestFocus();
    	}
	}

	@Override
	public void update() {
		// After this shared check, update() can only turn the action off; it never turns it back
		// on.
		ActionUtils.checkContainReportEnabled(this);
		if (isEnabled()) {
        	ReportPane reportPane = super.getReportPane();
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
