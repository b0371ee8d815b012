/*
 * A panel with no content, whose constructor and static closeToolbar method do nothing.
 */
package com.milatec.pf.framework.systemmanager.ui;

import javax.swing.JPanel;

public class SysToolbarClose extends JPanel
{
	private static final long serialVersionUID = 1L;
	public SysToolbarClose()
	{
		
	}

	public static void closeToolbar()
	{
    }
}
