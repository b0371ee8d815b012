/*
 * Sends element lookup parameters to a remote action through ClientBase and returns the matching
 * values. One ElementModel carries the request, and after a successful call it is replaced by the
 * model the call returns.
 */
package com.milatec.pf.report.systemmanager.glquery.system.element.handle;

import com.milatec.pf.report.systemmanager.glquery.core.clientserver.ClientBase;
import com.milatec.pf.report.systemmanager.glquery.system.element.model.ElementModel;

import java.util.Vector;

public class ElementHandle
{
    ElementModel model= new ElementModel();
    public Vector queryEleValuesByValue(String eleTable, String role_id, String value, String userOrgType, String userOrgId, String setYear)
    {
        model.setEleTable(eleTable);
        model.setRole_id(role_id);
        model.setValue(value);
    	model.userOrgType = userOrgType;
    	//当前用户所在部门
        model.userOrgId = userOrgId;
        //取当前年度
        model.setYear = setYear;
        Object result = ClientBase.call(model, "com.milatec.system.element.action.ElementAction", "getFitElesByValue");
        // A String reply counts as failure and gives null, not an empty Vector. The field is only
        // replaced on success, so a later call on this handle starts from the returned model.
        if(result instanceof String)
        {
            return null;
        }
        model = (ElementModel)(result);
        return model.getReturnValues();
    }
}
