/*
 * Shows a checkable table of users fetched from the user service with the argument "3", and lets
 * the operator push the checked rows through a sync call. A toolbar with one sync button sits
 * above the table, and the table is filled once when the panel is built. A click on the button
 * reads the checked rows, sends them to UISysUserSyncOperation, and reports success or failure in
 * a message box.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UISysUserSyncMainPanel extends JPanel {
    private static final long serialVersionUID = -7088285790493303090L;
    private FButton syncBtn = null;
    private FTable userTable = null;
    private UISysUserSyncOperation userSyncOperation = null;

    public UISysUserSyncMainPanel() {
        // The operation object is created before initUI, which needs it to load the table data.
        userSyncOperation = new UISysUserSyncOperation();
        this.initUI();
    }

    private void initUI() {
        this.setLayout(new BorderLayout());

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(getToolBar(), "North");
        this.add(topPanel, "North");

        this.userTable = this.getUserTable();
        this.add(this.userTable, "Center");

        List userList = null;

        try {
            // On failure a message is shown and userList stays null; setData below still runs,
            // with that null list.
            userList = userSyncOperation.getUserInfoList("3");
        } catch (Exception e) {
            MessageBox mb = new MessageBox(Global.mainFrame, "获取IBM用户信息失败!",
                    1);
            mb.show();
            e.printStackTrace();
        }
        userTable.setData(userList);
    }

    private FToolBar getToolBar() {
        FToolBar toolbar = new FToolBar();
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
        syncBtn = new FButton();
        syncBtn.setTitle("同步IBM用户");
        syncBtn.setIcon("transfer_money.gif");
        // The text sits under the icon, centered.
        syncBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        syncBtn.setHorizontalTextPosition(SwingConstants.CENTER);

        syncBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSyncUser();
            }
        });

        toolbar.add(syncBtn);
        return toolbar;
    }

    private FTable getUserTable() {
        FTable userTable = new FTable();
        // doSyncUser relies on checkbox mode: only rows whose box is checked are synced, not rows
        // that are merely highlighted.
        userTable.setIsCheck(true);

        FBaseTableColumn idCol = new FBaseTableColumn();
        // The id column is the only column with no width set, so it keeps the table's default
        // width.
        idCol.setId("user_id");
        idCol.setTitle("用户ID");
        idCol.setEditable(false);
        userTable.addControl(idCol);

        FBaseTableColumn codeCol = new FBaseTableColumn();
        codeCol.setId("login_name");
        codeCol.setTitle("登陆用户名");
        codeCol.setEditable(false);
        codeCol.setWidth(80);
        userTable.addControl(codeCol);

        FBaseTableColumn nameCol = new FBaseTableColumn();
        nameCol.setId("user_name");
        nameCol.setTitle("用户姓名");
        nameCol.setEditable(false);
        nameCol.setWidth(150);
        userTable.addControl(nameCol);

        FBaseTableColumn statusCol = new FBaseTableColumn();
        statusCol.setId("user_status");
        statusCol.setTitle("用户状态");
        statusCol.setEditable(false);
        statusCol.setWidth(150);
        userTable.addControl(statusCol);

        FBaseTableColumn createCol = new FBaseTableColumn();
        createCol.setId("create_date");
        createCol.setTitle("用户创建时间");
        createCol.setEditable(false);
        createCol.setWidth(150);
        userTable.addControl(createCol);

        FBaseTableColumn modifyCol = new FBaseTableColumn();
        modifyCol.setId("modify_date");
        modifyCol.setTitle("用户修改时间");
        modifyCol.setEditable(false);
        modifyCol.setWidth(150);
        userTable.addControl(modifyCol);
        return userTable;
    }

    private void doSyncUser() {
        List userList = this.userTable.getSelectedDataByCheckBox();

        // A null or empty selection stops here with a prompt and no service call.
        if (null == userList || userList.size() < 1) {
            MessageBox mb = new MessageBox(Global.mainFrame, "请在表格中选择用户后再同步!",
                    1);
            mb.show();
            return;
        }
        try {
            // The whole list goes in one call, so a failure reports the entire sync as failed
            // without naming any row.
            this.userSyncOperation.syncWebServiceSysUser(userList);
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox mb = new MessageBox(Global.mainFrame, "同步IBM用户失败!",
                    1);
            mb.show();
            return;
        }

        // Only reached when the call returns without error; the table is not reloaded afterwards.
        MessageBox mb = new MessageBox(Global.mainFrame, "同步IBM用户成功!",
                3);
        mb.show();
    }

}
