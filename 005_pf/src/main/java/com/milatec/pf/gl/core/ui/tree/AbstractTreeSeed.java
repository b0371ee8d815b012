/*
 * Places a node into a tree using the seed's isParent and isDescendant tests, and holds the root
 * user object that GTree.buildTree reads.
 */
package com.milatec.pf.gl.core.ui.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractTreeSeed implements GTreeSeed {
    private Object root = DEFAULT_ROOT_OBJECT;

    public void insertNode(DefaultMutableTreeNode node, DefaultMutableTreeNode insertNode) {
        GCheckTreeNode oldParent = null;
        Enumeration nodes = node.depthFirstEnumeration();
        DefaultMutableTreeNode treeNode = null;
        while (nodes.hasMoreElements()) {
            treeNode = (DefaultMutableTreeNode) nodes.nextElement();
            // The enumeration is postorder, so deeper nodes are tested first. A node that belongs
            // above treeNode is added as the last child of treeNode's parent.
            if (isParent(insertNode, treeNode) || isDescendant(insertNode, treeNode)) {
                oldParent = (GCheckTreeNode) treeNode.getParent();

                oldParent.insert(insertNode, oldParent.getChildCount());

                // insert removes a child from its old parent, so the index advances only when
                // nothing moved. Children [A, B, X] with A belonging under X become [B, X], and
                // index 0 is checked again.
                for (int i = 0; i < oldParent.getChildCount();) {
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) oldParent.getChildAt(i);
                    if (child != insertNode && (isParent(insertNode, child) || isDescendant(insertNode, child))) {
                        insertNode.insert(child, insertNode.getChildCount());
                    } else {
                        i++;
                    }
                }
                break;
            }
            if (isDescendant(treeNode, insertNode) && treeNode != node) {
                insertNode(treeNode, insertNode);
                break;
            }
            if (isParent(treeNode, insertNode)) {
                treeNode.insert(insertNode, treeNode.getChildCount());
                break;
            }
        }
        // If nothing matched here or in a recursive call, the node is appended to the node this
        // call started from.
        if (insertNode.getParent() == null) {
            node.insert(insertNode, node.getChildCount());
        }
    }

    public void setRootObject(Object rootObject) {
        this.root = rootObject;
    }

    public Object getRootObject() {
        return root;
    }
}
