/*
 * Integer codes for the edit mode: unknown, update, add, view.
 */
package com.milatec.pf.report.systemmanager.glquery.core.view;

public class Operation {
	public static int UNKNOWN = 0;
	public static int UPDATE = 1;
	public static int ADD = 2;
	public static int VIEW = 4;
}
