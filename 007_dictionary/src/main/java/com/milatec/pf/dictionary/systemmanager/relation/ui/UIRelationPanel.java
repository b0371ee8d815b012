/*
 * Gives a screen for relation configuration: a table of relations, a tree of primary element
 * values and a tree of secondary element values, built from an XML layout in initize, which must
 * run before any event arrives. Clicking a table row loads the primary tree and marks the values
 * configured for that relation. Clicking a marked primary node fills or re-marks the secondary
 * tree with the values tied to it. The selected_relation_id and selected_pri_ele fields carry the
 * current selection between events and prevent needless reloads. Buttons and the popup menu lead
 * to UIRelationUpdatePanel for adding or editing, or to deleteRelation.
 */
package com.milatec.pf.dictionary.systemmanager.relation.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefKeyAdapter;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.relation.operation.UIRelationOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class UIRelationPanel extends FPanel implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private FTree priTree = null;
    private FTree secTree = null;
    private FTable table = null;
    /**
     * Id of the relation whose values the primary tree shows; null means none is selected, and the
     * modify and delete actions then show a message instead.
     */
    private String selected_relation_id = null;
    /**
     * Key of the primary node whose secondary values are shown, in the form relationId-chrCode;
     * for example, relation R1 and code 01 give R1-01. It is reset whenever the relation changes,
     * so the next node click reloads.
     */
    private String selected_pri_ele = null;
    private JPopupMenu menu = null;

    public void initize()
    {
        this.setLayout(new BorderLayout());
        try
        {
            UIControlFactory factory = new UIControlFactory(
                "com/milatec/pf/dictionary/systemmanager/relation/xml/relationMain.xml");
            // The lookups below depend on the ids pri_tree, sec_tree and relation_table in the
            // layout. A missing id causes a NullPointerException that is caught below, leaving the
            // panel half built.
            addControl((FPanel) (Object) factory.createControl());
            priTree = (FTree) UITools.getFirstControlById(this, "pri_tree");
            secTree = (FTree) UITools.getFirstControlById(this, "sec_tree");
            table = (FTable) UITools.getFirstControlById(this, "relation_table");

            // The same adapter instance is registered on the table, both trees and every button;
            // mouseClicked tells those sources apart by their getId value.
            RefMouseAdapter ref = new RefMouseAdapter(this);

            table.setData(getInitData());
            table.addMouseListener(ref);
            table.addKeyListener(new RefKeyAdapter(this));

            priTree.addMouseListener(ref);
            priTree.setRoot("主控要素");
            // Both trees are emptied so that no values appear until a relation row is chosen.
            priTree.removeData();

            secTree.addMouseListener(ref);
            secTree.setRoot("被控要素");
            secTree.removeData();

            // 右键菜单
            UITools.MouseRightKey(table);
            @SuppressWarnings("unchecked")
            List btn = UITools.getControlByType(this, "button");
            for (int i = 0; i < btn.size(); i++)
            {
                ((FButton) btn.get(i)).addMouseListener(ref);
            }
            // Each popup item carries its button's name, so the loop can relabel it by button id
            // and route it through actionPerformed; the help item is hidden but still wired.
            menu = UITools.createPopupMenuFromButton(btn);
            for (int i = 0; i < menu.getComponentCount(); i++)
            {
                if ("btn_new".equals(menu.getComponent(i).getName()))
                {
                    ((JMenuItem) menu.getComponent(i)).setText("增加 (A)");
                    ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
                    ((JMenuItem) menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_delete".equals(menu.getComponent(i).getName()))
                {
                    ((JMenuItem) menu.getComponent(i)).setText("删除 (R)");
                    ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
                    ((JMenuItem) menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_modify".equals(menu.getComponent(i).getName()))
                {
                    ((JMenuItem) menu.getComponent(i)).setText("修改 (M)");
                    ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
                    ((JMenuItem) menu.getComponent(i)).addActionListener(this);
                }
                else if ("btn_help".equals(menu.getComponent(i).getName()))
                {
                    ((JMenuItem) menu.getComponent(i)).setText("帮助 (H)");
                    ((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_H);
                    ((JMenuItem) menu.getComponent(i)).setVisible(false);
                    ((JMenuItem) menu.getComponent(i)).addActionListener(this);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1
            || e.getButton() == e.BUTTON3)
        {
            try
            {
                // The id is read by reflection because the source may be the table, a tree or a
                // button. If the call fails, the error is logged and the event is dropped. For
                // other mouse buttons the id stays empty and no branch matches.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1)
            {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        if (id.equalsIgnoreCase("relation_table"))
        {
            XMLData tableData = table.getCurrentRow();
            String statusName = "";
            // The primary tree's root title shows the row's pri_ele_name; without a row or a name,
            // the tree is cleared back to its plain root.
            if (tableData != null && null != tableData.get("pri_ele_name"))
            {
                statusName = tableData.get("pri_ele_name").toString();
                String statusTitle = "主控要素（"
                    + statusName + ")";
                DefaultMutableTreeNode rootNode = priTree.getRoot();
                PfTreeNode node = (PfTreeNode)rootNode.getUserObject();
                node.setShowContent(statusTitle);
                priTree.updateUI();
            }
            else
            {
                priTree.setData((List) null, "主控要素");
            }

            if (tableData != null)
            {
                if (e.getClickCount() == 1)
                {
                    if (e.getButton() == MouseEvent.BUTTON3)
                    {
                        menu.show(table, e.getX() + 50, e.getY() + 20);
                    }
                    // The tree is reloaded only when a different row is clicked or the event is a
                    // popup trigger, so clicking the same row again keeps the tree and its marks.
                    if (!((String) tableData.get("relation_id"))
                        .equalsIgnoreCase(selected_relation_id)
                        || e.isPopupTrigger())
                    {
                        // The secondary tree and its key are cleared first, so values from the
                        // previous relation cannot stay visible under the new one.
                        selected_pri_ele = null;
                        secTree.removeData();
                        selected_relation_id = (String) tableData
                            .get("relation_id");
                        String pri_ele = (String) tableData.get("pri_ele_code");
                        // Nodes whose chr_code equals a pri_ele_value returned for this relation
                        // are marked.
                        UIRelationOperation.fillTree(priTree, pri_ele,
                            new UIRelationOperation()
                                .getPriEleValueByID(selected_relation_id),
                            "pri_ele_value");
                        if (e.isPopupTrigger())
                        {
                            // On a popup trigger, a synthetic click is handed to each of the
                            // primary tree's mouse listeners.
                            int i = 0;
                            for (i = 0; i < priTree.getMouseListeners().length; i++)
                            {
                                priTree
                                    .getMouseListeners()[i]
                                    .mouseClicked(new MouseEvent(
                                        priTree,
                                        MouseEvent.MOUSE_CLICKED,
                                        System.currentTimeMillis(),
                                        MouseEvent.BUTTON1_DOWN_MASK,
                                        0,
                                        0, 1, false));
                            }
                        }
                    }
                }
                else if (e.getClickCount() == 2)
                {
                    // A double-click opens the editor with the same false flag the modify button
                    // passes.
                    new UIRelationUpdatePanel(
                        false, this,table,priTree,secTree);
                }
            }
            else
            {
                // With no current row, the selection is dropped, so modify and delete ask for a
                // row.
                selected_relation_id = null;
            }
        }

        else if (id.equalsIgnoreCase("pri_tree"))
        {
            XMLData tableData = table.getCurrentRow();
            XMLData treeData = priTree.getSelectedData();
            // Secondary values load only for a marked primary node whose key differs from the
            // stored one. With relation R1, clicking node 01 twice loads once, because the second
            // click builds R1-01 again. StringBuffer writes a null id as the text null, so the key
            // is still built when no relation is selected.
            if (treeData != null && priTree.getSelectedPfTreeNode().getIsSelect()
                && !new StringBuffer()
                    .append(selected_relation_id).append("-")
                    .append((String) treeData.get("chr_code")).toString()
                    .equalsIgnoreCase(selected_pri_ele))
            {
                selected_pri_ele = selected_relation_id + "-"
                    + (String) treeData.get("chr_code");
                // Assumes a current table row, which exists once a relation has loaded the primary
                // tree.
                String sec_ele = (String) table.getCurrentRow()
                    .get("sec_ele_code");
                String pri_ele_value = (String) treeData.get("chr_code");
                //若右侧树未画过，则创建
                if (secTree.getMaxDepth() == 0)
                {
                    UIRelationOperation.fillTree(secTree, sec_ele,
                        new UIRelationOperation().getSecEleValueByID(
                            selected_relation_id, pri_ele_value),
                        "sec_ele_value");
                }
                else
                {
                    //将右侧树的标识全部清除
                    secTree.clearAllSelectionMark();
                    //将相应的节点标识
                    UIRelationOperation.markTree(secTree, new UIRelationOperation()
                        .getSecEleValueByID(selected_relation_id,
                            pri_ele_value).getRecordList(), "sec_ele_value");
                }
                
                String statusName = "";
                // tableData comes from the current row and must not be null here, as with
                // sec_ele_code above.
                if (null != tableData.get("sec_ele_name"))
                {
                    statusName = tableData.get("sec_ele_name").toString();
                    String statusTitle = "被控要素（"
                        + statusName + ")";
                    DefaultMutableTreeNode rootNode = secTree.getRoot();
                    PfTreeNode node = (PfTreeNode)rootNode.getUserObject();
                    node.setShowContent(statusTitle);
                    secTree.updateUI();
                }
            }
            else
            {
                // Clicking an unmarked node or the same node again clears the secondary tree. The
                // empty key lets the next click on a marked node load again.
                secTree.setData((List) null, "被控要素");
                selected_pri_ele = "";
            }
        }
        else if (id.equalsIgnoreCase("btn_new"))
        {
            new UIRelationUpdatePanel(
                true, this,table,priTree,secTree);
        }
        else if (id.equalsIgnoreCase("btn_modify"))
        {
            if (selected_relation_id == null)
            {
                MessageBox box = new MessageBox("请选择要修改的关联关系配置!",
                    1, 1);
                box.setVisible(true);
                return;
            }

            new UIRelationUpdatePanel(
                false, this,table,priTree,secTree);
        }
        else if (id.equalsIgnoreCase("btn_delete"))
        {
            // After a successful delete, the selection and both trees are cleared so no values of
            // the removed relation remain.
            if (deleteRelation(selected_relation_id))
            {
                selected_relation_id = null;
                priTree.removeData();
                secTree.removeData();
            }
        }
        else if (id.equalsIgnoreCase("btn_help"))
        {
            UIRelationOperation operation = new UIRelationOperation();
            operation.help("com/milatec/systemmanager/relation/xml/help.htm");
        }
    }

    public void keyReleased(KeyEvent e)
    {
        String id = "";
        try
        {
            Method m = e.getSource().getClass().getMethod("getId", null);
            id = (String) m.invoke(e.getSource(), null);
        }
        catch (Exception ex)
        {
            return;
        }

        // Releasing a key on the table replays a left click through every mouse listener, so
        // moving rows by keyboard loads the trees the same way a mouse click does. A source
        // without getId is ignored silently.
        if (id.equalsIgnoreCase("relation_table"))
        {
            for (int i = 0; i < table.getMouseListeners().length; i++)
            {
                table.getMouseListeners()[i]
                    .mouseClicked(new MouseEvent(
                        table,
                        MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(),
                        MouseEvent.BUTTON1_DOWN_MASK,
                        0,
                        0, 1, false, MouseEvent.BUTTON1));
            }
        }
    }

    /**
     * Thin wrapper used to fill the table in initize; it returns an empty XMLData rather than
     * null.
     */
    protected XMLData getInitData()
    {
        UIRelationOperation operation = new UIRelationOperation();
        return operation.getRMList();
    }

    protected XMLData getEle(String element)
    {
        UIRelationOperation operation = new UIRelationOperation();
        return operation.getEle(element);
    }

    protected XMLData getRMDetailByID(String relation_id)
    {
        UIRelationOperation operation = new UIRelationOperation();
        return operation.getRMDetailByID(relation_id);
    }

    /**
     * Shows a message and returns false for a null id. When the confirmation box returns 2, the
     * deletion is abandoned. A service exception is shown in a box, and false is returned with the
     * row left in place.
     */
    public boolean deleteRelation(String relation_id)
    {
        UIRelationOperation operation = new UIRelationOperation();
        MessageBox box = null;
        try
        {
            if (relation_id == null)
            {
                box = new MessageBox("请选择要删除的关联关系配置!",
                    1, 1);
                box.setVisible(true);
                return false;
            }
            else
            {
                box = new MessageBox("您确定要删除本条关联关系配置么?",
                    0, 3);
                box.setVisible(true);
                if (box.getResult() == 2)
                    return false;

                operation.deleteRelation(relation_id);
                box = new MessageBox("删除成功!", 2,
                    1);
                box.setVisible(true);
            }
        }
        catch (Exception e)
        {
            box = new MessageBox(e.getMessage(), 1,
                2);
            box.setVisible(true);
            return false;
        }
        // Removes the table row at the current index, which is still the row of the deleted
        // relation because the dialogs do not change the selection.
        table.deleteRow(table.getCurrentRowIndex());
        return true;
    }

    /**
     * Popup items are named after their buttons, so getName yields the same ids that mouseClicked
     * handles.
     */
    public void actionPerformed(ActionEvent e)
    {
        String id = ((JMenuItem) e.getSource()).getName();
        myAction(id);
    }

    /**
     * Repeats the button branches of mouseClicked for menu actions, including the null-selection
     * check before modify and the tree clearing after delete.
     */
    public void myAction(String id)
    {
        if (id.equalsIgnoreCase("btn_new"))
        {
            new UIRelationUpdatePanel(true, this,table,priTree,secTree);
        }
        else if (id.equalsIgnoreCase("btn_modify"))
        {
            if (selected_relation_id == null)
            {
                MessageBox box = new MessageBox("请选择要修改的关联关系配置!",
                    1, 1);
                box.setVisible(true);
                return;
            }
            new UIRelationUpdatePanel(
                false, this,table,priTree,secTree);
        }
        else if (id.equalsIgnoreCase("btn_delete"))
        {
            if (deleteRelation(selected_relation_id))
            {
                selected_relation_id = null;
                priTree.removeData();
                secTree.removeData();
            }
        }
        else if (id.equalsIgnoreCase("btn_help"))
        {
            UIRelationOperation operation = new UIRelationOperation();
            operation.help("com/milatec/systemmanager/relation/xml/help.htm");
        }
    }

    public String getSelected_relation_id()
    {
        return selected_relation_id;
    }

    /**
     * Lets other code replace the selected id. A value that differs from the table row makes the
     * next click on that row reload the primary tree.
     */
    public void setSelected_relation_id(String selected_relation_id)
    {
        this.selected_relation_id = selected_relation_id;
    }
}
