/*
 * Layout sizes, alignment codes and input-type codes for card panels; public non-final statics, so
 * any assignment changes them everywhere.
 */
package com.milatec.pf.report.systemmanager.glquery.cyctrl.cardpanel;

public class CardPanelConst {
	public static int LABELWITH = 70;

	public static int TEXTWIDTH = 170;

	public static int COLSPAN = 20;

	public static int COLNUM = 1;

	public static int ROWSPAN = 20;

	public static int ROWNUM = 1;

	public static String LEFT = "L";

	public static String RIGHT = "R";

	public static String MIDDLE = "M";

	/**
	 * TEXTTYPE is the default inputtype in CardComponetPro.
	 */
	public static int CHECKBOXTYPE = 23;

	public static int TEXTTYPE = 10;
}
