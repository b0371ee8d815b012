/*
 * Builds the selectable tree for the menu reference dialog. initData runs the model's query and
 * turns each returned row map into a node. The node shows the code and name fields joined by a
 * space and carries the primary-key field as its value. A second pass hangs each node under the
 * node whose code is its own code minus the last three characters. Every node is created before
 * any linking, so rows may arrive in any order.
 */
package com.milatec.pf.framework.systemmanager.navimanager.ui;

import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.TreeAssistDialog;

import java.awt.Frame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>
 * Title: 菜单的树辅助引用
 * </p>
 * <p>
 * Description: 菜单的树辅助引用
 * </p>
 */
class MenuTreeAssistDialog extends TreeAssistDialog {
    private static final long serialVersionUID = 1L;

    public MenuTreeAssistDialog() {
    }

    public MenuTreeAssistDialog(Frame frame, String title, TreeAssistRefModel model, String node, boolean bCheckOnly,
            boolean bLeaf) {
        super(frame, title, model, node, bCheckOnly, bLeaf);
    }

    public MenuTreeAssistDialog(JDialog frame, String title, TreeAssistRefModel model, String node, boolean bCheckOnly,
            boolean bLeaf) {
        super(frame, title, model, node, bCheckOnly, bLeaf);
    }

    public void initData() {
        // 形成树中的所有节点所需的元素
        TreeAssistRefModel model = super.getModel();
        PfTreeNode rootNode = super.getRootNode();
        DefaultMutableTreeNode root = super.getRoot();

        rootNode.setShowContent("菜单");
        // The query has to run before getData is read; a null result leaves the root with no
        // children.
        model.excuteQuery();
        List sysMenus = model.getData();
        if (sysMenus == null) {
            return;
        }
        String pkField = model.getPkField();
        // Name field 0 is the code, which is used both for the label and for building the
        // hierarchy; name field 1 is the descriptive text.
        String nameField[] = model.getNameField();

        String codeName = nameField[0];
        String contentName = nameField[1];

        Map map = new HashMap();
        for (int i = 0; i < sysMenus.size(); i++) {
            String strShow = (String) ((Map) sysMenus.get(i)).get(codeName) + " " +
                    (String) ((Map) sysMenus.get(i)).get(contentName);
            PfTreeNode pfNode = new PfTreeNode();
            pfNode.setShowContent(strShow);
            pfNode.setValue((String) ((Map) sysMenus.get(i)).get(pkField));
            DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
            String currentLevelCode = (String) ((Map) sysMenus.get(i)).get(codeName);
            // Nodes are keyed by code, so if two rows share a code the later node replaces the
            // earlier one and the earlier row never reaches the tree.
            map.put(currentLevelCode, thisNode);
        }

        // 编码按三位一级，去掉末三位即为上级编码
        for (int i = 0; i < sysMenus.size(); i++) {
            String currentLevelCode = (String) ((Map) sysMenus.get(i)).get(codeName);
            String parentLevelCode = null;

            // Example: "001002" gets parent "001". A code shorter than six characters, such as
            // "001" or "00100", gets no parent code and goes under the root.
            if (currentLevelCode.length() >= 6) {
                parentLevelCode = currentLevelCode.substring(0, currentLevelCode.length() - 3);
            }

            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) map.get(currentLevelCode);
            DefaultMutableTreeNode parentNode = null;
            if (parentLevelCode == null || parentLevelCode.length() < 1) {
                parentNode = root;
            } else {
                parentNode = (DefaultMutableTreeNode) map.get(parentLevelCode);
                // A parent code with no matching row also falls back to the root, so such rows
                // still appear.
                if (parentNode == null) {
                    parentNode = root;
                }
            }
            parentNode.add(currentNode);
        }
    }

}
