/*
 * Starts a background data synchronisation when the action fires, but only when the client context
 * marks the session as offline and the global server connection flag is set; otherwise the action
 * does nothing.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.framework.systemmanager.CommonAction;
import com.milatec.pf.framework.systemmanager.DataSynThread;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MultiThreadHelp;

import java.awt.event.ActionEvent;

public class DataSynAction extends CommonAction {

	private static final long serialVersionUID = 1L;

	public DataSynAction() {
	}

	public void actionPerformed(ActionEvent e) {
	    String isOffLine = (String) Global.clientContext.getAttribute("is_offline");
	    if(isOffLine.equalsIgnoreCase("true")&&Global.connectServer){
	        // The helper thread is started after the sync thread and is given that thread along
	        // with the main frame.
	        DataSynThread _dataSynThread = new DataSynThread(Global.mainFrame, Global.getUserSysId(), 0);
			_dataSynThread.start();
			MultiThreadHelp _helper = new MultiThreadHelp(Global.mainFrame,	_dataSynThread);
			_helper.start();
	    }

	}
}
