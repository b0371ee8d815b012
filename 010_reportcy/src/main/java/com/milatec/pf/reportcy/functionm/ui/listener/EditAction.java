/*
 * Toolbar action with a fixed edit caption and rename icon; firing it calls doEdit on the
 * IToolControl given at construction and logs any exception it throws, so no failure propagates
 * out of actionPerformed.
 */
package com.milatec.pf.reportcy.functionm.ui.listener;

import com.milatec.pf.reportcy.common.ifun.ui.IToolControl;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;

public class EditAction extends UpdateAction {
	private static final long serialVersionUID = -546903818697595830L;
	
	private IToolControl toolControlImpl;
	
	public EditAction(IToolControl toolControlImpl) {
		this.toolControlImpl = toolControlImpl;
		
		String txt = "修改";

		this.setName(txt);
		this.setSmallIcon(DesignUtils.getIcon("/images/bind/rename.png"));		
	}
	
    public void actionPerformed(ActionEvent e) {
    	try{
    		toolControlImpl.doEdit();
    	}catch (Exception ex) {
			Log.logger.error("", ex);
		}
    }
}
