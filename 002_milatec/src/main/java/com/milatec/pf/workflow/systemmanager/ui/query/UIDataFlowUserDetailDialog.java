/*
 * Shows a modal dialog listing the users who acted on one workflow node of one entity, with their
 * operation, amount, time and phone numbers. The constructor collects row maps into userList, then
 * init builds a read-only seven-column table and shows it. getUserList turns workflow log beans
 * into maps, keeps the rows whose node_id equals this node, and merges the first user record found
 * for each row's create_user. For node type 1, rows from getUserDetailsByNodeId are appended after
 * the log rows.
 */
package com.milatec.pf.workflow.systemmanager.ui.query;

import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.systemmanager.operation.UIDataFlowQueryOperation;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.border.TitledBorder;

import org.apache.commons.beanutils.PropertyUtils;

public class UIDataFlowUserDetailDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private FTable userTable;
    private FButton closeBtn;

    private UIDataFlowQueryOperation qop = new UIDataFlowQueryOperation();
    /**
     * Row maps shown by the table; filled by getUserList and the constructor, then passed to init
     * as loglist.
     */
    ArrayList userList = new ArrayList();
    private String entityId;
    private String tableName;
    private String nodeId;

    public UIDataFlowUserDetailDialog(Frame frame, String nodeId, String entityId, String nodeType, String tableName) {
        super(frame, "用户信息", true);
        this.entityId = entityId;
        this.tableName = tableName;
        this.nodeId = nodeId;
        // nodeType must not be null. Type "1" shows log rows followed by node user details, "2"
        // shows log rows only, and any other value shows an empty table.
        if (nodeType.equals("1")) {
            List temuserList = (ArrayList) qop.getUserDetailsByNodeId(
                    nodeId, entityId);
            // getUserList runs before addAll because its node_id filter works on the whole
            // userList; appending first would put the node user details through that filter too.
            getUserList();
            userList.addAll(temuserList);
        } else if (nodeType.equals("2")) {
            getUserList();
        }

        init(userList);
    }

    /**
     * 初始化界面
     */
    public void init(List loglist) {
        Container con = getContentPane();
        // The second numbers of the constraints below total the 15 given here: 15 for the table,
        // and 12 plus 3 for the blank panel and the close button.
        con.setLayout(new RowPreferedLayout(15));
        userTable = new FTable();

        // 用户编号
        FBaseTableColumn column = new FBaseTableColumn();
        // Each column id must match a key in the row maps built by getUserList or returned by
        // getUserDetailsByNodeId.
        column.setId("user_code");
        column.setTitle("用户编号");
        column.setWidth(100);
        column.setEditable(false);
        column.setVisible(true);
        userTable.addControl(column);

        // 用户名称
        column = new FBaseTableColumn();
        column.setId("user_name");
        column.setTitle("用户名称");
        column.setWidth(150);
        column.setEditable(false);
        column.setVisible(true);
        userTable.addControl(column);

        // 操作
        column = new FBaseTableColumn();
        column.setId("operation_name");
        column.setTitle("操作");
        column.setWidth(100);
        column.setEditable(false);
        column.setVisible(true);
        userTable.addControl(column);

        // 金额
        column = new FBaseTableColumn();
        column.setAlignment("right");
        column.setId("result_money");
        column.setTitle("金额");
        column.setWidth(100);
        column.setEditable(false);
        column.setVisible(true);
        userTable.addControl(column);

        // 操作时间
        column = new FBaseTableColumn();
        column.setId("create_date");
        column.setTitle("操作时间");
        column.setWidth(130);
        column.setEditable(false);
        column.setVisible(true);
        userTable.addControl(column);

        // 手机号码
        column = new FBaseTableColumn();
        column.setId("mobile");
        column.setTitle("手机号码");
        column.setWidth(100);
        column.setEditable(false);
        column.setVisible(true);
        userTable.addControl(column);

        // 联系电话
        column = new FBaseTableColumn();
        column.setId("telephone");
        column.setTitle("联系电话");
        column.setWidth(100);
        column.setEditable(false);
        column.setVisible(true);
        userTable.addControl(column);

        TitledBorder border = new TitledBorder("用户信息列表");
        border.setTitleColor(Color.blue);
        userTable.setBorder(border);
        closeBtn = new FButton();
        closeBtn.setTitle("关闭(C)");
        closeBtn.setMnemonic((int) ('C'));
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        con.add(userTable, new TableConstraints(15, 15));
        con.add(new FBlankPanel(), new TableConstraints(1, 12));
        con.add(closeBtn, new TableConstraints(1, 3));

        userTable.setData(loglist);
        // 设置窗口
        setResizable(false);
        setSize(600, 400);
        Tools.centerWindow(this);
        // The dialog was built as modal, so this call blocks the constructor until dispose runs
        // from the close button.
        setVisible(true);
    }

    /**
     * Appends to userList without clearing it first.
     */
    private void getUserList() {
        try {
            // PropertyUtils.describe maps each bean's readable property names to their values. A
            // row whose properties can't be read is skipped, and if getWfLog itself fails, no log
            // rows are added.
            List tempList = qop.getWfLog(tableName, entityId);
            for (int i = 0; i < tempList.size(); i++) {
                XMLData xmlData = new XMLData();
                Object obj = tempList.get(i);
                try {
                    xmlData.putAll(PropertyUtils.describe(obj));
                    userList.add(xmlData);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Walks backwards so removing index i never shifts rows still to be checked. Every row
        // must have a node_id, or toString throws. Example: rows for nodes [A, B, A] with nodeId
        // A: i=2 keeps, i=1 removes B, i=0 keeps, leaving [A, A].
        for (int i = userList.size() - 1; i >= 0; i--) {
            Map map = (Map) userList.get(i);
            String detailNodeId = map.get("node_id").toString();
            if (!detailNodeId.equals(nodeId)) {
                userList.remove(i);
            }
        }

        for (int i = 0; i < userList.size(); i++) {
            Map map = (Map) userList.get(i);// 获取i:行数据，是Map类型的数据
            String userName = "";
            // Skips a row without create_user; the rows after it are still enriched.
            if (null == map.get("create_user"))
                continue;
            else
                userName = (String) map.get("create_user");

            List tempUserList = qop.getUserDetailByUserName(userName);
            // A user name with no matching user leaves its row as returned.
            if (tempUserList == null || tempUserList.isEmpty())
                continue;
            Map tempUserMap = (Map) tempUserList.get(0);
            // putAll lets the user record overwrite log keys of the same name. The remove and add
            // put the same map back at index i, so order and size stay unchanged.
            map.putAll(tempUserMap);
            userList.remove(i);
            userList.add(i, map);
        }
    }

}
