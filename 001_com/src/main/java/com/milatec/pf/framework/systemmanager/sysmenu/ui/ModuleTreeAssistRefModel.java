/*
 * Sets up a reference model keyed by module_id that shows module code and name, filling its data
 * with every system module from UISysModuleOperation.
 */
package com.milatec.pf.framework.systemmanager.sysmenu.ui;

import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.framework.systemmanager.sysmodule.ui.UISysModuleOperation;

/**
 * <p>描述: 功能描述</p>
 */
class ModuleTreeAssistRefModel extends DefaultTreeAssistRefModel {

    protected void initial()
    {
        pkField = "module_id";
        nameField = new String[]{"module_code","module_name"};
    }

    public void excuteQuery()
    {
        UISysModuleOperation sysModOp = new UISysModuleOperation();
        // Each query replaces the inherited data with the full, unfiltered module list.
        data = sysModOp.getAllSysModules();
    }
}
