/*
 * Callbacks that a workflow editor fires to save a page and to open info, activity or line
 * dialogs.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.util.EventListener;

public interface WorkflowAction extends EventListener {
	public boolean savePage(Page page);

	public boolean showWFInfoDialog(Page page);
	public boolean showWFActivityDialog(ActivityShape activity);
	public boolean showWFLineDialog(LineShape line);	
}
