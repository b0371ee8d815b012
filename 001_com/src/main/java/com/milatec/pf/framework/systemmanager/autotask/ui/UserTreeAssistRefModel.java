/*
 * Configures an inherited tree reference lookup over system users, keyed by user_id with user_code
 * and user_name as name fields.
 */
package com.milatec.pf.framework.systemmanager.autotask.ui;

import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserOperation;

class UserTreeAssistRefModel extends DefaultTreeAssistRefModel {

    protected void initial() {
        this.pkField = "user_id";
        this.nameField = (new String[] {"user_code", "user_name"});
    }

    public void excuteQuery() {
        // Each query reassigns data from getAllSysUsers, with no filtering.
        data = (new UISysUserOperation()).getAllSysUsers();
    }

}
