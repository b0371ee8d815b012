/*
 * Builds the selectable tree for the role reference dialog. initData queries the model and makes
 * one node per returned row map. Each node is labelled "code name" and holds the primary-key field
 * as its value, and all nodes are indexed by code in a map. A second pass over the same rows
 * attaches each node to the node whose code is its own code without the last three characters.
 * When no such node exists, it attaches to the root.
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
 * Title: 角色的树辅助引用
 * </p>
 * <p>
 * Description: 角色的树辅助引用
 * </p>
 */
class RoleTreeAssistDialog extends TreeAssistDialog {

    private static final long serialVersionUID = 1L;

    public RoleTreeAssistDialog() {
    }

    /**
     * @param frame
     *            父窗口对象
     * @param title
     *            创建的树辅助引用弹出框的标题
     * @param model
     *            树辅助引用所对应的model
     * @param node
     *            在树中要编辑回填的值
     * @param bCheckOnly
     *            是否多选
     * @param bLeaf
     *            是否只能选择叶子节点
     */
    public RoleTreeAssistDialog(Frame frame, String title, TreeAssistRefModel model, String node, boolean bCheckOnly,
            boolean bLeaf) {
        super(frame, title, model, node, bCheckOnly, bLeaf);
    }

    public RoleTreeAssistDialog(JDialog frame, String title, TreeAssistRefModel model, String node, boolean bCheckOnly,
            boolean bLeaf) {
        super(frame, title, model, node, bCheckOnly, bLeaf);
    }

    public void initData() {
        // 形成树中的所有节点所需的元素
        TreeAssistRefModel model = super.getModel();
        // The root node's display text is set here; the model's rows become its descendants.
        PfTreeNode rootNode = super.getRootNode();
        DefaultMutableTreeNode root = super.getRoot();

        rootNode.setShowContent("角色");
        // getData is read only after excuteQuery; if it returns null, the tree keeps just the
        // root.
        model.excuteQuery();
        List sysNavis = model.getData();
        if (sysNavis == null) {
            return;
        }
        String pkField = model.getPkField();
        String nameField[] = model.getNameField();

        // The first name field is the level code and drives both the label and the nesting; the
        // second is the text shown after it.
        String codeName = nameField[0];
        String contentName = nameField[1];

        Map map = new HashMap();
        for (int i = 0; i < sysNavis.size(); i++) {
            String strShow = (String) ((Map) sysNavis.get(i)).get(codeName) + " " +
                    (String) ((Map) sysNavis.get(i)).get(contentName);
            PfTreeNode pfNode = new PfTreeNode();
            pfNode.setShowContent(strShow);
            pfNode.setValue((String) ((Map) sysNavis.get(i)).get(pkField));
            DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
            String currentLevelCode = (String) ((Map) sysNavis.get(i)).get(codeName);
            // A repeated code overwrites the map entry, so only the last row with that code is
            // placed in the tree.
            map.put(currentLevelCode, thisNode);
        }

        // 编码按三位一级，去掉末三位即为上级编码
        for (int i = 0; i < sysNavis.size(); i++) {
            String currentLevelCode = (String) ((Map) sysNavis.get(i)).get(codeName);
            String parentLevelCode = null;

            // Example: "002005001" gets parent "002005". A code under six characters, such as
            // "002" or "0020", takes the root as parent.
            if (currentLevelCode.length() >= 6) {
                parentLevelCode = currentLevelCode.substring(0, currentLevelCode.length() - 3);
            }

            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) map.get(currentLevelCode);
            DefaultMutableTreeNode parentNode = null;
            if (parentLevelCode == null || parentLevelCode.length() < 1) {
                parentNode = root;
            } else {
                parentNode = (DefaultMutableTreeNode) map.get(parentLevelCode);
                // Rows whose computed parent code has no matching row are attached to the root
                // instead of being dropped.
                if (parentNode == null) {
                    parentNode = root;
                }
            }
            parentNode.add(currentNode);
        }
    }

}
