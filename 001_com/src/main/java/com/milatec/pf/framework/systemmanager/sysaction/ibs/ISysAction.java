/*
 * Service contract for system actions: list all, save or update one, delete by record or by action
 * id, and find the buttons and views linked to an action id; every method declares Exception.
 */
package com.milatec.pf.framework.systemmanager.sysaction.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public  interface ISysAction {

    public List findAllSysActions() throws Exception;

    public void saveorUpdateSysAction(XMLData sysActionData) throws Exception;

    public void deleteSysAction(XMLData sysActionData) throws Exception;

    public void deleteSysActionByActionId(String actionId) throws Exception;

    public List findSysButtonByActionId(String actionId) throws Exception;

    public List findViewsByActionId(String actionId) throws Exception;

}
