/*
 * Panel for granting workflow nodes to roles, where each change is saved at once rather than
 * through a confirm button. One tree lists roles grouped under the application systems from
 * Global; the other lists all nodes. Choosing a role, by left-click or the up and down arrow keys,
 * rebuilds the node tree and marks the nodes already granted to that role. Clicking a node then
 * saves the node tree's full marked set for the selected role. node_list is loaded once in jbInit
 * and reused to rebuild the node tree on every role change.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.systemmanager.operation.UIWorkFlowDesignOperation;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class UISysRoleNodePanel extends JPanel
{
    private static final long serialVersionUID = 10000000000L;
    private UIWorkFlowDesignOperation srop = new UIWorkFlowDesignOperation();
    private FPanel grantPanel = null;
    /**
     * Package-private and not final; the anonymous key listener in jbInit reads it through the
     * enclosing instance.
     */
    FTree sysRoleTree = null;
    /**
     * Loaded once from srop.getAllNodes(); setGrantedData rebuilds the node tree from this cached
     * list instead of fetching the nodes again.
     */
    private List node_list = null;
    private FTree sysNodeTree = null;

    public UISysRoleNodePanel()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception
    {
        this.setLayout(new BorderLayout());
        try
        {
            // The layout must define tree_sysrole and tree_node, because mouseClicked tells the
            // two trees apart by these ids.
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/systemmanager/xml/UISysRoleNode.xml", true);
            //  创建UI
            grantPanel = (FPanel) factory.createControl();
            // 取控件
            this.add(grantPanel);
            sysRoleTree = (FTree) grantPanel.getSubControl("tree_sysrole");

            // 初始化系统和角色数据
            List sysRolesList = srop.getAllRoles();
            // Roles are grouped under their system, and the handlers below treat any tree node
            // deeper than level 1 as a role.
            sysRoleTree.setDataBySysAppWithSysidname(Global.getAllSysUserSys(), sysRolesList, "role_code", "role_name", "角色", "user_sys_id", "user_sys_name");

            sysNodeTree = (FTree) grantPanel.getSubControl("tree_node");
            // 初始化节点数据
            node_list = srop.getAllNodes();
            sysNodeTree.setData(node_list);
            // 添加鼠标选择监听器
            sysRoleTree.addMouseListener(new RefMouseAdapter(this));
            sysNodeTree.addMouseListener(new RefMouseAdapter(this));
            sysRoleTree.addKeyListener(new KeyAdapter()
            {
                // Acts on key release, after the arrow key has already moved the selection, so the
                // grants loaded are those of the newly selected role.
                public void keyReleased(KeyEvent e)
                {
                    // 上下键
                    if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysRoleTree.getLastSelectedPathComponent();
                        // 是角色
                        if (selectedNode.getLevel() > 1)
                        {
                            setGrantedData(sysRoleTree.getSelectedData());
                        }
                    }
                }
            });
            // Every button control found on the panel is wired to the same mouse handling as the
            // trees.
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++)
            {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only a left click sets id; any other button leaves it empty, so no branch below runs. A row
     * value of -1 means the click missed every row and is ignored.
     */
    public void mouseClicked(MouseEvent e)
    {
        String id = "";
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

        // 角色树的Mouse处理事件
        if (id.equalsIgnoreCase("tree_sysrole") && sysRoleTree.getRowForLocation(e.getX(), e.getY()) != -1)
        {
            // Uses the selection that the click has just set, so the role read here is the clicked
            // one.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysRoleTree.getLastSelectedPathComponent();
            // 是角色
            if (selectedNode.getLevel() > 1)
            {
                setGrantedData(sysRoleTree.getSelectedData());
                XMLData data = sysRoleTree.getSelectedData();
                String moduleCode = "";
                String moduleName = "";
                if (null != data.get("role_code"))
                {
                    moduleCode = data.get("role_code").toString();
                }
                if (null != data.get("role_name"))
                {
                    moduleName = data.get("role_name").toString();
                }
                // Missing fields become empty strings; for example, role code R01 with no name
                // gives the title "当前角色：(R01 )".
                String roleTitle = "当前角色：(" + moduleCode + " " + moduleName + ")";

                DefaultMutableTreeNode rootNode = sysNodeTree.getRoot();
                PfTreeNode node = (PfTreeNode) rootNode.getUserObject();
                node.setShowContent(roleTitle);

                // The root's label is changed on its user object, so the tree is refreshed to
                // redraw it.
                sysNodeTree.updateUI();
            }
            // 非角色
            else
            {
                // A click on a system or the root resets the node tree with a null list and the
                // bare title prefix.
                sysNodeTree.setData((List) null, "当前角色：");
            }
        }
        // 节点树的Mouse事件处理
        else if (id.equalsIgnoreCase("tree_node") && sysNodeTree.getRowForLocation(e.getX(), e.getY()) != -1)
        {
            // Grants are saved only while the role tree has a role selected; the clicked node tree
            // supplies only the marks.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysRoleTree.getLastSelectedPathComponent();
            // 是角色
            if (selectedNode != null && selectedNode.getLevel() > 1)
            {
                // 更新节点授权数据到数据库
                if (sysNodeTree.getSelectionCount() > 0 && sysNodeTree.getSelectedData() != null)
                {
                    // Saves the node tree's whole marked set, not only the clicked node.
                    saveGrantedData(sysRoleTree.getSelectedData());
                }
                // 选择了取消节点
                else
                {
                    sysNodeTree.getSelectedPfTreeNode().setIsSelect(false);
                    // 刷新树
                    sysNodeTree.updateUI();
                    // 更新角色授权数据
                    saveGrantedData(sysRoleTree.getSelectedData());
                }
            }
        }
    }

    // 保存当前选定角色的节点授权数据
    private void saveGrantedData(XMLData selectedRoleData)
    {
        String roleId = "";
        // 保存角色和节点的关系到数据库
        if (null != selectedRoleData.get("role_id"))
        {
            roleId = (String) selectedRoleData.get("role_id");
            // 用选中的节点更新角色节点关系
            List newRoleNodes = sysNodeTree.getAllSelectedDatas();
            try
            {
                srop.saveRoleNodes(roleId, newRoleNodes);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                MessageBox msg = new MessageBox("更新角色对节点失败，请检查!", 2, 1);
                msg.setVisible(true);
            }
        }
    }

    /**
     * 根据选定的角色设置授权信息
     * 
     * @param seletedRoleData
     */
    final void setGrantedData(XMLData seletedRoleData)
    {
        // A null role, as from an empty selection, leaves the node tree unchanged.
        if (null == seletedRoleData)
        {
            return;
        }

        String roleId = (String) seletedRoleData.get("role_id");
        List granted_node_list = srop.getGrantedNodes(roleId);
        // The tree is rebuilt from the cached node_list before marking, so marks are applied to a
        // freshly built tree.
        sysNodeTree.setData(node_list);
        Map map;
        // Each granted row is a Map carrying chr_id; for example, rows with chr_id 7 and 9 mark
        // exactly those two nodes.
        for (int j = 0; j < granted_node_list.size(); j++)
        {
            map = (Map) granted_node_list.get(j);
            sysNodeTree.markSelectionBySpecFieldValue("chr_id", map.get("chr_id").toString());
        }
        sysNodeTree.updateUI();
        sysNodeTree.setShowsRootHandles(true);
        sysNodeTree.setAutoscrolls(true);
        // Revalidation makes the layout pick up the rebuilt tree's new size.
        sysNodeTree.revalidate();
    }
}
