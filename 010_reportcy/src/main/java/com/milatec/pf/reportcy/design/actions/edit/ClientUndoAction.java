/*
 * Undo counterpart of the client redo action, working on the constructor's pane alone. It undoes
 * one edit, fires a report data change and refocuses the pane; with debug logging on it also logs
 * the step and prints system memory.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.fr.cell.ReportPane;

import javax.swing.undo.UndoManager;

public class ClientUndoAction extends UndoAction {
	
	private static final long serialVersionUID = 7788090743089193234L;

	public ClientUndoAction(ReportPane reportPane) {
		super(reportPane);
		// Stays disabled until update() sees something to undo.
		setEnabled(false);
	}

	@Override
	public void doAction(ReportPane reportPane) {
		if(reportPane == null)
			return;
		
	    UndoManager undoManager = reportPane.getUndoManager();
	    if(undoManager.canUndo()) {
	    	undoManager.undo();
	    	if (Log.isDebugEnabled()) {
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append("进行undo操作");
				Log.logger.debug(txt1.toString());
				
				ReportTools.printSystemMemory();
			}
	    	// Tells the pane's listeners that the report data changed after the undo; the client
	    	// redo path does not do this.
	    	reportPane.fireReportDataChanged();
	    	reportPane.requestFocus();
	    }
	}

	@Override
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
        if(isEnabled()) {
            ReportPane reportPane = super.getReportPane();
            if(reportPane == null) {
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
