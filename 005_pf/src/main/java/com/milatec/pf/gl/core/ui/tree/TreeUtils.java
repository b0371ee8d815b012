/*
 * Static helpers for plain DefaultMutableTreeNode trees. They build a one-level model from a list,
 * wrap an object in a node, and move the selected nodes of one tree under another tree's root
 * while moving the selection to a neighbouring node. They also read the selected user object.
 */
package com.milatec.pf.gl.core.ui.tree;

import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeUtils {
    /**
     * 使用数据包创建model
     *
     * @param rootName 根节点名称
     * @param list     子节点数据
     * @param isBus    未使用
     * @return 树模型
     */
    public static DefaultTreeModel modelFacotry(String rootName, List list, boolean isBus) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
        DefaultMutableTreeNode node = null;
        Object tempObj = null;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                tempObj = it.next();
                // A null list element gives a null node, which add rejects with
                // IllegalArgumentException. A null list gives a root with no children.
                node = nodeFactoryMehod(tempObj);
                root.add(node);
            }
        }

        return new DefaultTreeModel(root);
    }

    /**
     * 产生需要的节点
     *
     * @param tempObj 节点的用户对象
     * @return 新节点，对象为空时返回null
     */
    public static DefaultMutableTreeNode nodeFactoryMehod(Object tempObj) {
        if (tempObj == null) return null;
        DefaultMutableTreeNode newNode = null;
        newNode = new DefaultMutableTreeNode();
        newNode.setUserObject(tempObj);
        return newNode;
    }

    /**
     * 转移一个树选择中已选的结点至另一颗树，树模型必须可设置，数据结点也必须可重设
     *
     * @param fromTree 源树
     * @param toTree   目标树
     */
    public static void nodeTransport(JTree fromTree, JTree toTree) {
        TreePath[] path = fromTree.getSelectionPaths();
        // Picks the node to select after the move: first, in preorder, the first node after the
        // first selected subtree that is not being moved, otherwise the nearest earlier one. With
        // root children A, B, C and A and B selected, C is chosen; with only C selected, B is
        // chosen.
        DefaultMutableTreeNode previousNode = ((DefaultMutableTreeNode) path[0].getLastPathComponent()).getLastLeaf().getNextNode();
        while (previousNode != null && isMoved(previousNode, path)) {
            previousNode = previousNode.getNextNode();
        }
        if (previousNode == null) {
            previousNode = ((DefaultMutableTreeNode) path[0].getLastPathComponent()).getPreviousNode();
            while (previousNode != null && isMoved(previousNode, path)) {
                previousNode = previousNode.getPreviousNode();
            }
        }
        for (int i = 0; i < path.length; i++) {
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) path[i].getLastPathComponent();
            DefaultTreeModel fromModel = (DefaultTreeModel) fromTree.getModel();
            DefaultTreeModel model = (DefaultTreeModel) toTree.getModel();
            // Each node is detached through the model, so events fire. It is appended as the last
            // child of the target root, which keeps the selection order.
            fromModel.removeNodeFromParent(node);
            model.insertNodeInto(node, (MutableTreeNode) model.getRoot(), model.getChildCount(model.getRoot()));
        }
        //重新设置焦点至被选的第一节点的下一节点(没有则为上一节点)
        fromTree.addSelectionPath(new TreePath(previousNode.getPath()));
        // Reinstalling both UI delegates makes each tree redraw in full.
        fromTree.updateUI();
        toTree.updateUI();
    }

    private static boolean isMoved(DefaultMutableTreeNode n, TreePath[] path) {
        for (int i = 0; i < path.length; i++) {
            // isNodeAncestor counts the node itself, so selected nodes and everything under them
            // count as moved.
            if (n.isNodeAncestor((DefaultMutableTreeNode) path[i].getLastPathComponent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 得到当前数节点的实体对象
     *
     * @param tree 树
     * @return 选中节点的用户对象，未选中时返回null
     */
    public static Object getObject(JTree tree) {
        if (tree.getSelectionPath() == null) return null;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
        return node.getUserObject();
    }
}
