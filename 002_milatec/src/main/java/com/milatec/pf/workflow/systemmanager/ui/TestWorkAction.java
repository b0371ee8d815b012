/*
 * Implements WorkflowAction for testing: each save or edit request only prints to standard output
 * what a real handler would do and reports success, leaving the page and shapes unchanged.
 */
package com.milatec.pf.workflow.systemmanager.ui;

/**
 * 
 * <p>this class is for test</p> 
 */
public class TestWorkAction implements WorkflowAction{
	/**
	 * Returning true tells callers the save succeeded even though nothing is stored.
	 */
	public boolean savePage(Page page) {
		System.out.println("here to save page to database");
		return true;//for test
	}
	public boolean showWFInfoDialog(Page page) {
		System.out.println("here to edit page baseinfo");
		System.out.println("if cancel ,don't change page");
		return true;//for test
	}
	public boolean showWFActivityDialog(ActivityShape shape) {
		System.out.println("here to edit ActivityShape");
		System.out.println("if cancel ,don't change ActivityShape");
		return true;//for test
	}
	public boolean showWFLineDialog(LineShape lineShape) {
		System.out.println("here to edit lineShape");
		System.out.println("if cancel ,don't change lineShape");
		return true;//for test
	}

}
