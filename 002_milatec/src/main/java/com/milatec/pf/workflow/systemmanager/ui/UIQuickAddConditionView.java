/*
 * Modal picker that adds one equality condition row to a parent UIConditionNew. The user picks an
 * item type in lst2, modules or roles, and then a node in the tree, which is filled from
 * UIWorkFlowDesignOperation. OK builds a row comparing the type's ID column with the selected
 * node's ID and adds it to the parent's condition table. When the ID is new to the parent's
 * constMap, a code-and-name entry is also added to the parent's constColModel and constMap.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FEtchedLine;
import com.milatec.pf.control.FFlowLayoutPanel;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.systemmanager.operation.UIWorkFlowDesignOperation;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class UIQuickAddConditionView extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Source of the module and role lists loaded into the tree.
     */
    private UIWorkFlowDesignOperation operate = new UIWorkFlowDesignOperation();

    /**
     * OK writes directly into this dialog's condition table, constMap, constColModel and condition
     * ID field, so those must already be set up.
     */
    private UIConditionNew parentView = null; //父对话框

    private FList lst1 = new FList(); //数据源列表
    /**
     * Each entry is a String[] of ID field, label, code field and name field; OK reads indexes 0,
     * 2 and 3 of the selected entry to pull values from the tree's selected data.
     */
    FList lst2 = new FList(); //数据项列表（功能、角色）

    private FTree tree = new FTree();

    public UIQuickAddConditionView(UIConditionNew parentView) {
        // Modal, and jbInit ends with setVisible(true), so the constructor returns only after the
        // dialog is closed.
        super(Global.mainFrame, "快速增加", true);
        this.parentView = parentView;
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() {
        // Closing through the window frame disposes the dialog, just as Cancel does.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        try {
            FPanel mainPanel = new FPanel();
            mainPanel.setLayout(new RowPreferedLayout(3));

            lst1.setCellRenderer(new MyListCellRenderer());

            DefaultListModel model_1 = new DefaultListModel();
            // Entries are String[]{key, label}; setLst2ModelByLst1 compares index 0 against
            // "constant" and "table".
            model_1.addElement(new String[]{"constant", "常量数据源"});
            model_1.addElement(new String[]{"table", "表数据源"});
            lst1.setModel(model_1);
            lst1.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    setLst2ModelByLst1();
                }
            });
            lst1.setSelectedIndex(0);

            FScrollPane scrollPane_1 = new FScrollPane();
            scrollPane_1.addControl(lst1);

            lst2.setCellRenderer(new MyListCellRenderer());

            DefaultListModel model_2 = new DefaultListModel();
            model_2.addElement(new String[]{"module_id", "功能", "module_code", "module_name"});
            model_2.addElement(new String[]{"role_id", "角色", "role_code", "role_name"});

            lst2.setModel(model_2);
            lst2.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    String[] lst2Val = (String[]) lst2.getSelectedValue();
                    // A click can land with no selection, so the null check guards the index read;
                    // index 0 picks which data set the tree shows.
                    if (lst2Val != null)
                    setTreeDataByType(lst2Val[0]);
                }
            });
            lst2.setSelectedIndex(0);

            FScrollPane scrollPane_2 = new FScrollPane();
            scrollPane_2.addControl(lst2);
            mainPanel.addControl(scrollPane_2, new TableConstraints(1, 1, true));

            FScrollPane scrollPane_3 = new FScrollPane();
            scrollPane_3.addControl(tree);
            // Loads modules to match lst2's initial selection at index 0.
            setTreeDataByType("module_id");
            mainPanel.addControl(scrollPane_3, new TableConstraints(1, 2, true));

            mainPanel.addControl(new FEtchedLine(), new TableConstraints(1, 4, false));

            FFlowLayoutPanel btnPanel = new FFlowLayoutPanel();
            FButton btnOk = new FButton();
            btnOk.setTitle("确 定");
            btnOk.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnOk_actionPerformed();
                }
            });
            FButton btnCancel = new FButton();
            btnCancel.setTitle("取 消");
            btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            btnPanel.addControl(btnOk);
            btnPanel.addControl(btnCancel);
            mainPanel.addControl(btnPanel, new TableConstraints(2, 4, false));

            this.getContentPane().add(mainPanel);
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 400 by 480 window: on a 1920 by 1080 screen the origin is (760, 300).
        setBounds((screenSize.width - 400) / 2, (screenSize.height - 480) / 2, 400, 480);
        setVisible(true);
    }

    /**
     * Rebuilds lst2 for the selected source: "constant" restores the module and role entries,
     * "table" gives an empty list, and either way the tree is cleared so no stale node stays
     * selectable. With no selection nothing changes.
     */
    final void setLst2ModelByLst1() {
        String[] lst1Val = (String[]) lst1.getSelectedValue();
        if (lst1Val != null) {
            if (lst1Val[0].equals("constant")) {
                DefaultListModel model_2 = new DefaultListModel();
                model_2.addElement(new String[]{"module_id", "功能", "module_code", "module_name"});
                model_2.addElement(new String[]{"role_id", "角色", "role_code", "role_name"});
                lst2.setModel(model_2);
            }
            if (lst1Val[0].equals("table")) {
                DefaultListModel model_2 = new DefaultListModel();
                lst2.setModel(model_2);
            }
            tree.setData((List) null, null);
        }
    }

    /**
     * Any other type, such as one from an empty lst2, clears the tree.
     */
    final void setTreeDataByType(String type) {
        if (type.equals("module_id")) {
            tree.setDataBySpecCode(operate.getAllModules(), "module_code", "module_name", "功能");
        } else if (type.equals("role_id")) {
            tree.setDataBySpecCode(operate.getAllRoles(), "role_code", "role_name", "角色");
        } else {
            tree.setData((List) null, null);
        }
    }

    private void btnOk_actionPerformed() {
        // Stops with a message when the tree has no data or no selected node, so the reads below
        // have a selection to use.
        if (tree.getData() == null || tree.getSelectedData() == null) {
            MessageBox msg = new MessageBox("未正确选择数据！", 2, 1);
            msg.setVisible(true);
            return;
        }

        XMLData newCondition = new XMLData();
        // Read before addRow, so it is the new row's index when addRow appends: with 3 existing
        // rows it is 3.
        int lineCount = parentView.condition_line_table.getRowCount();
        //设id
        newCondition.put("LINE_ID", String.valueOf(parentView.getMaxLineID()));
        newCondition.put("CONDITION_ID", parentView.text_condition_id.getValue().toString());
        //设列
        String idField = ((String[]) lst2.getSelectedValue())[0];
        // For a role entry idField is "role_id", so CONSTANT becomes the selected node's role_id
        // value and the row reads role_id = that value.
        String idValue = (String) tree.getSelectedData().get(idField);
        newCondition.put("COLUMN_NAME", idField);
        newCondition.put("OPERATOR", "=");
        newCondition.put("CONSTANT", idValue);
        newCondition.put("COLUMN_TYPE", "VARCHAR2");

        // Adds a display entry only once per ID value: picking the same ID again adds another
        // condition row but no second constColModel entry. constMap maps the ID to its code and
        // name joined by a space.
        if (parentView.constMap.get(idValue) == null) {
            String codeField = ((String[]) lst2.getSelectedValue())[2];
            String nameField = ((String[]) lst2.getSelectedValue())[3];
            XMLData newConstColData = new XMLData();
            newConstColData.put("chr_id", idValue);
            newConstColData.put("chr_code", tree.getSelectedData().get(codeField));
            newConstColData.put("chr_name", tree.getSelectedData().get(nameField));
            // The parent's model data list is created on first use.
            if (parentView.constColModel.data == null) {
                parentView.constColModel.data = new ArrayList();
            }
            parentView.constColModel.data.add(newConstColData);
            parentView.constMap.put(idValue, newConstColData.get("chr_code") + " " + newConstColData.get("chr_name"));
        }
        parentView.condition_line_table.addRow(newCondition);
        // Selects the newly added row before the dialog closes.
        parentView.condition_line_table.setRowSelectionInterval(lineCount, lineCount);

        this.dispose();
    }
}
