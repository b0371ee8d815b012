/*
 * Toolbar action with a fixed new-item caption and add icon; firing it calls doAdd on the
 * IToolControl passed to the constructor, logging any exception rather than letting it leave
 * actionPerformed.
 */
package com.milatec.pf.reportcy.functionm.ui.listener;

import com.milatec.pf.reportcy.common.ifun.ui.IToolControl;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;

public class NewAction extends UpdateAction {
	
	private IToolControl toolControlImpl;
	
	public NewAction(IToolControl toolControlImpl) {
		this.toolControlImpl = toolControlImpl;
		
		String txt = "新建";

		this.setName(txt);
		this.setSmallIcon(DesignUtils.getIcon("/images/control/add.png"));		
	}
	
    public void actionPerformed(ActionEvent e) {
    	try{
    		toolControlImpl.doAdd();
    	}catch (Exception ex) {
			Log.logger.error("", ex);
		}
    }
}
