/*
 * Delete action bound to FunctionNativeManagerDialog: it has the same name and delete icon as the
 * FunctionManageDialog1 variant and passes every event to delBtn_actionPerformed on its dialog.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteBtn_ActionListenerN extends TreeNodeUpdateAction implements ActionListener
{
    FunctionNativeManagerDialog functionManager = null;

    DeleteBtn_ActionListenerN(FunctionNativeManagerDialog functionManage)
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
