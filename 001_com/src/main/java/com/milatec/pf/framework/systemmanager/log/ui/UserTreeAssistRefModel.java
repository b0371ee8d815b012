/*
 * Supplies the query for the user tree dialog: excuteQuery fills the inherited data list from
 * UISysUserOperation, using the current search condition.
 */
package com.milatec.pf.framework.systemmanager.log.ui;

import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserOperation;

/**
 * 操作日志中用于实现选择树形结构所定义的查询model<code>UserTreeAssistRefModel</code>。
 */
class UserTreeAssistRefModel extends DefaultTreeAssistRefModel
{
    public void excuteQuery()
    {
        try
        {
        	data = new UISysUserOperation().findAllUserGroupWithOrgType(getSearchCondition());
        }
        catch (Exception e)
        {
            // On any exception the stack trace is printed and data keeps its previous value.
            e.printStackTrace();
        }
    }
}
