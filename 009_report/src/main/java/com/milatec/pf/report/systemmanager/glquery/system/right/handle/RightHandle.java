/*
 * Client-side wrapper that sends a RightModel to the remote RightAction through ClientBase and
 * returns one integer from the reply. Both methods share and replace the same model field, so a
 * later call reuses the values the last reply held.
 */
package com.milatec.pf.report.systemmanager.glquery.system.right.handle;

import com.milatec.pf.report.systemmanager.glquery.core.clientserver.ClientBase;
import com.milatec.pf.report.systemmanager.glquery.system.right.model.RightModel;

public class RightHandle
{
    RightModel model= new RightModel();
    public RightHandle()
    {
    }
    public int queryRightFilterByElement(String ele_table)
    {
        model.setEleTable(ele_table);
        Object result = ClientBase.call(model, "com.milatec.system.right.action.RightAction", "queryRightfilterFromEngine");
        // A String reply means the call failed and is reported as -1. Because -1 is not 0,
        // ElementRightManagerObj still goes on to query the right type.
        if(result instanceof String)
        {
            return -1;
        }
        model = (RightModel)(result);
        return model.getRightFilter();
    }
     public int queryRightTypeByRole(String ele_table,String role_id)
     {
        model.setRole_id(role_id);
        model.setEleTable(ele_table);
        Object result = ClientBase.call(model, "com.milatec.system.right.action.RightAction", "queryEleRightTypeByRole");
        if(result instanceof String)
        {
            return -1;
        }
        model = (RightModel)(result);
        return model.getRight_type();
     }
}
