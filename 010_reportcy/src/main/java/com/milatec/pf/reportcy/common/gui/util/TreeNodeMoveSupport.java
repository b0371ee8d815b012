/*
 * Moves tree nodes from a source tree into a target tree and merges them with nodes already
 * present. A target node counts as equivalent when BuildPanelTools finds one whose user object
 * matches under iequals. A missing node is replaced by a clone carrying the same user object. The
 * moveSelectedPathToOther overloads rebuild each selected path's ancestor chain in the target and
 * copy the selected node's subtree through addSubNodesToParent. deleteNodeFromParent then removes
 * the node from the source tree and prunes ancestors that are left empty.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 树节点移动
 */
public class TreeNodeMoveSupport {

    /**
     * Decides whether a target node already stands for a source node's user object, so that moves
     * merge into existing nodes instead of duplicating them.
     */
    IEquals iequals;

    public TreeNodeMoveSupport() {
        iequals = new CheckTreeNodeUseObjectEquals();
    }

    public TreeNodeMoveSupport(IEquals iequals) {
        this.iequals = iequals;
    }

    /**
     * 将源节点的子节点递归加入目标节点。
     */
    public void whileRemoveAll(DefaultMutableTreeNode sourceNode, DefaultMutableTreeNode targetNode) {

        // 节点用户自定义的id方法判断。

        Enumeration enu = sourceNode.children();
        while (enu.hasMoreElements()) {

            // Every child must be an ExpandMutableTreeNode, or this cast throws.
            ExpandMutableTreeNode node = (ExpandMutableTreeNode) enu.nextElement();
            Object userObject = node.getUserObject();
            // Searches under targetNode for a match; when none exists, a clone with the same user
            // object takes its place.
            DefaultMutableTreeNode targetObjNode = BuildPanelTools.getTreeNodeByObject(targetNode, userObject, iequals);
            if (targetObjNode == null) {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt = new StringBuffer();
                    txt.append("").append("无法得到右侧节点");
                    Log.logger.debug(txt.toString());
                }
                targetObjNode = (DefaultMutableTreeNode) node.clone();
                targetObjNode.setUserObject(userObject);
            }
            // add detaches the node from any previous parent, so an existing match moves to the
            // end of targetNode's children before its subtree is merged recursively.
            targetNode.add(targetObjNode);
            whileRemoveAll(node, targetObjNode);
        }
    }

    /**
     * 将一个节点加入另一颗树中
     */
    public void moveSelectedPathToOther(
            TreePath[] sourcePath,
            ExpandMutableTreeNode sourceRootNode,
            ExpandMutableTreeNode targetRootNode) {
        if (sourcePath == null) {
            return;
        }
        DefaultMutableTreeNode parentNode = targetRootNode;

        // Each path runs from the root to the selected node, and parentNode tracks the target node
        // that mirrors the previous component. For example, with root, A, B and an empty target, A
        // is cloned under the target root and B under that clone; B's subtree is copied, then B
        // leaves the source, and A goes too if it is left childless.
        for (int i = 0; i < sourcePath.length; i++) {
            TreePath pa = sourcePath[i];
            for (int j = 0, count = pa.getPathCount(); j < count; j++) {
                ExpandMutableTreeNode node = (ExpandMutableTreeNode) pa.getPathComponent(j);
                // 若根节点，为避免放入root根节点
                if (node.isRoot()) {
                    continue;
                }
                // The match is searched in the whole target tree, not just under parentNode, so an
                // existing node anywhere in it becomes the next parent.
                DefaultMutableTreeNode rightTreeNode = BuildPanelTools.getTreeNodeByObject(targetRootNode, node.getUserObject(), iequals);
                if (rightTreeNode == null) { // 虚拟一个节点。
                    rightTreeNode = (DefaultMutableTreeNode) node.clone();
                    rightTreeNode.setUserObject(node.getUserObject());
                    parentNode.add(rightTreeNode);
                }
                parentNode = rightTreeNode;

                // 节点移动
                if (j == count - 1) {
                    addSubNodesToParent(parentNode, node);
                    deleteNodeFromParent(node);
                }
            }
            // Resetting makes the next path start again from the target root.
            parentNode = targetRootNode;
        }
    }

    /**
     * 将一个节点加入另一颗树中
     */
    public void moveSelectedPathToOther(
            TreePath sourcePath,
            ExpandMutableTreeNode sourceRootNode,
            ExpandMutableTreeNode targetRootNode) {
        if (sourcePath == null) {
            return;
        }
        DefaultMutableTreeNode parentNode = targetRootNode;

        // 仅处理选中最后一个节点的相关子节点。
        int count = sourcePath.getPathCount();

        if (sourcePath == null) {
            return;
        }
        for (int j = 0; j < count; j++) {
            ExpandMutableTreeNode node = (ExpandMutableTreeNode) sourcePath.getPathComponent(j);
            // 若根节点，为避免放入root根节点
            if (node.isRoot()) {
                continue;
            }
            DefaultMutableTreeNode rightTreeNode = BuildPanelTools.getTreeNodeByObject(targetRootNode, node.getUserObject(), iequals);
            if (rightTreeNode == null) {// 虚拟一个节点。
                rightTreeNode = (DefaultMutableTreeNode) node.clone();
                rightTreeNode.setUserObject(node.getUserObject());
                parentNode.add(rightTreeNode);
            }
            parentNode = rightTreeNode;

            // 节点移动
            if (j == count - 1) {
                addSubNodesToParent(parentNode, node);
                deleteNodeFromParent(node);
            }
        }
    }

    public void deleteNodeFromParent(DefaultMutableTreeNode node) {
        // The parent is read first because removeFromParent clears it.
        DefaultMutableTreeNode toDelParentNode = (DefaultMutableTreeNode) node.getParent();

        node.removeFromParent();

        if (toDelParentNode == null) {
            return;
        }
        // Ancestors left without children are pruned upward; the root survives because its parent
        // is null, so removing it does nothing and the recursion ends.
        if (toDelParentNode.getChildCount() <= 0) {
            deleteNodeFromParent(toDelParentNode);
        }
    }

    public void addSubNodesToParent(DefaultMutableTreeNode targetParentNode, DefaultMutableTreeNode sourceNode) {
        DefaultMutableTreeNode currentTargetParentNode = targetParentNode;

        // 增加子节点。
        Enumeration enumeration = sourceNode.children();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode sourceNodeTmp = (DefaultMutableTreeNode) enumeration.nextElement();
            // Matches are searched only under the current target parent, so each child merges into
            // an equivalent node there; the source subtree is only read, never changed, during
            // this walk.
            DefaultMutableTreeNode queryTargetNode = BuildPanelTools.getTreeNodeByObject(targetParentNode, sourceNodeTmp.getUserObject(), iequals);
            if (queryTargetNode == null) {
                queryTargetNode = (DefaultMutableTreeNode) sourceNodeTmp.clone();
                queryTargetNode.setUserObject(sourceNodeTmp.getUserObject());
                currentTargetParentNode.add(queryTargetNode);
            }
            addSubNodesToParent(queryTargetNode, sourceNodeTmp);
        }
    }
}
