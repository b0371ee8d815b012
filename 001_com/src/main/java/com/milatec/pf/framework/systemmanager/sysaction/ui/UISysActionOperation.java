/*
 * Wraps the action service for the UI, fetching the ISysAction bean "sys.sysActionService" from a
 * Spring bean factory loaded from the action configuration. The finder methods log any exception
 * and return null, so callers must handle null. The save and delete methods let exceptions reach
 * the caller, which the dialogs catch to show a failure message.
 */
package com.milatec.pf.framework.systemmanager.sysaction.ui;

import com.milatec.pf.framework.systemmanager.sysaction.ibs.ISysAction;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UISysActionOperation extends UIOperation {
	private ISysAction sysActionService;

	/**
	 * The bean is looked up once per instance, and each dialog creates its own instance as a
	 * field.
	 */
	public UISysActionOperation() {
		BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysaction/conf/sysActionconf.xml");
		sysActionService = (ISysAction)factory.getBean("sys.sysActionService");
	}
	
	/**
	 * Returns null rather than throwing when the service fails.
	 */
	public List findAllSysActions(){
		try{
			return sysActionService.findAllSysActions();
		}
		catch (Exception e) {
			LogClient.error(e.getMessage());
			return null;
		}
	}
	
	public List findViewsByActionId(String actionId){
		try{
			return sysActionService.findViewsByActionId(actionId);
		}
		catch (Exception e) {
			LogClient.error(e.getMessage());
			return null;
		}
	}
	
	public List findSysButtonByActionId(String actionId){
		try{
			return sysActionService.findSysButtonByActionId(actionId);
		}
		catch (Exception e) {
			LogClient.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Both dialogs use this single method for new and edited records alike.
	 */
	public void saveorUpdateSysAction(XMLData xmlData) throws Exception
	{
		sysActionService.saveorUpdateSysAction(xmlData);
	}
	
	public void deleteSysAction(XMLData xmlData) throws Exception
	{
		sysActionService.deleteSysAction(xmlData);
	}
	
	public void deleteSysActionByActionId(String actionId) throws Exception
	{
		sysActionService.deleteSysActionByActionId(actionId);
	}
	
}
