/*
 * Delete action for FunctionManageDialog1: the constructor sets the action's display name and
 * delete icon, and each event is handed unchanged to the dialog's delBtn_actionPerformed handler.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteBtn_ActionListener extends TreeNodeUpdateAction implements ActionListener
{
    FunctionManageDialog1 functionManager = null;

    DeleteBtn_ActionListener(FunctionManageDialog1 functionManage)
    {
        super(null);
        setName("删除");
        setSmallIcon(DesignUtils.getIcon("images/control/delete.gif"));
        this.functionManager = functionManage;

    }

    public void actionPerformed(ActionEvent e)
    {
        functionManager.delBtn_actionPerformed(e);
    }

}
