/*
 * Modal dialog that assigns offline sync tables to users in bulk. It shows every system user in a
 * tree and the upload or download tables in a checkbox grid, with tableType deciding which
 * direction is listed. On OK, the selected users' existing table assignments are deleted first,
 * then each checked table is saved for each selected user, each pair under a new pk_id; cancel
 * only closes.
 */
package com.milatec.pf.offline.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserOperation;
import com.milatec.pf.offline.systemmanager.operation.TableSetOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class OffLineUserTableAdd extends JDialog
{

    private static final long serialVersionUID = 10000000000L;

    /**
     * 主面板
     */
    private FPanel grantPanel = null;

    /**
     * 用户tree
     */
    private FTree tree_user = null;

    /**
     * 离线表
     */
    private FTable left_table = null;

    private List left_list = null;

    /**
     * 上传或者下载，"1"为下载
     */
    private String tableType = "";

    /* 用户操作类 */
    private UISysUserOperation suop = new UISysUserOperation();

    private TableSetOperation tableSet = new TableSetOperation();

    public OffLineUserTableAdd(JFrame frame, OffLineUserTableRule prante, String tableType)
    {
        super(frame, "用户批量增加同步表", true);
        try
        {
            this.tableType = tableType;
            // jbInit shows this modal dialog at its end, so the constructor returns only once the
            // dialog is closed; setup errors are logged, not thrown.
            jbInit();
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception
    {
        try
        {

            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/pf/offline/systemmanager/xml/OffLineUserTableAdd.xml",
                    true);
            grantPanel = (FPanel) factory.createControl();
            // 将面板置入对话框DIALOG中
            getContentPane().add(grantPanel);
            tree_user = (FTree) grantPanel.getSubControl("tree_user");
            List sysUsersList = suop.getAllSysUsers();
            tree_user.setDataBySpecCode(sysUsersList, "user_code", "user_name", "所有用户");
            tree_user.addMouseListener(new RefMouseAdapter(this));
            String upOrDown = "upload";
            // Only the exact string "1" selects download; empty, null or any other value keeps
            // upload.
            if ("1".equals(tableType))
            {
                upOrDown = "download";
            }
            // 离线表
            left_table = (FTable) grantPanel.getSubControl("left_table");
            // 上传或下载的离线表
            left_list = tableSet.getAllUploadOrDownLoadTable(upOrDown);
            // Uses the same query as the table manager's right grid, so only tables configured for
            // this direction can be assigned.
            left_table.setData(left_list);

            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++)
            {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
            setResizable(false);
            setSize(649, 520);
            Tools.centerWindow(this);
            setVisible(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    /**
     * 事件处理
     */
    public void mouseClicked(MouseEvent e)
    {
        String id = "";
        // A non-left click leaves id empty, so neither button branch runs.
        if (e.getButton() == MouseEvent.BUTTON1)
        {
            try
            {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1)
            {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        if (id.equalsIgnoreCase("btn_ok"))
        {
            List treeUserList = tree_user.getAllSelectedDatas();
            if (treeUserList != null && treeUserList.size() > 0)
            {
                // The selected users' previous assignments are deleted before the checked rows are
                // read, so OK with no table checked clears those users' tables.
                tableSet.deleteOffLineTableByUser(treeUserList);
                List leftTableList = left_table.getSelectedDataByCheckBox();// 表格选中行
                for (int j = 0; j < treeUserList.size(); j++)
                {
                    XMLData treeUserDatas = (XMLData) treeUserList.get(j);
                    if (leftTableList != null && leftTableList.size() > 0)
                    {
                        for (int i = 0; i < leftTableList.size(); i++)
                        {
                            XMLData leftTableXmlData = (XMLData) leftTableList.get(i);
                            // The same row map is reused for every user, so a new pk_id is put on
                            // it just before each save; e.g. 2 users and 3 checked tables make 6
                            // saves with 6 ids.
                            leftTableXmlData.put("pk_id", UUIDRandom.generate());
                            tableSet.savaOffLineUserTable(treeUserDatas, leftTableXmlData);
                        }
                    }
                }
            }
            // With no user selected, OK closes without saving or deleting anything.
            dispose();
        }
        else if (id.equalsIgnoreCase("btn_cancel"))
        {
            dispose();
        }
    }
}
