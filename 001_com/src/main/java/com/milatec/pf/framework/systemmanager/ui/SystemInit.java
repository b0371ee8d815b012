/*
 * Modal, non-resizable 295 by 250 dialog holding a SystemInitPanel, centred on screen; the
 * constructor builds nothing, so initize must run before showing it, and any failure is only
 * printed.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.util.Tools;

import javax.swing.JDialog;

public class SystemInit extends JDialog{
	private static final long serialVersionUID = 1L;

	public SystemInit()
	{
 	}

 	public void initize()
 	{
 		try
 		{
 			this.getContentPane().add(new SystemInitPanel(this));
 		    this.setResizable(false);
 		    this.setModal(true);
 		    this.setSize(295, 250);
 		    Tools.centerWindow(this);
 		}
 		catch(Exception ex)
 		{
 			ex.printStackTrace();
 		}
 	}
	

}
