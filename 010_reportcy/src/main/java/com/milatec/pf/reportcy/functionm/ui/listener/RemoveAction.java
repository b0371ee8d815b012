/*
 * Toolbar action with a fixed delete caption and remove icon; firing it calls doRemove on the
 * IToolControl given at construction, and any exception, including one from a null control, is
 * only logged.
 */
package com.milatec.pf.reportcy.functionm.ui.listener;

import com.milatec.pf.reportcy.common.ifun.ui.IToolControl;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;

public class RemoveAction extends UpdateAction {
	
	private IToolControl toolControlImpl;
	
	public RemoveAction(IToolControl toolControlImpl) {
		this.toolControlImpl = toolControlImpl;
		
		String txt = "删除";

		this.setName(txt);
		this.setSmallIcon(DesignUtils.getIcon("/images/control/remove.png"));		
	}
	
    public void actionPerformed(ActionEvent e) {
    	try{
    		toolControlImpl.doRemove();
    	}catch (Exception ex) {
			Log.logger.error("", ex);
		}
    }
}
