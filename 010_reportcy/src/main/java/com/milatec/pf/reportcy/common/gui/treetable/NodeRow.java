/*
 * Wraps one explain-plan object as a Swing tree node. The node's text is the object's OPERATION
 * value, other values are given by key, and an empty string is returned when no object is set.
 * Child nodes are built lazily from the object's child list the first time children() or
 * getChildren() is called, then cached in the inherited children vector.
 */
package com.milatec.pf.reportcy.common.gui.treetable;

import com.milatec.pf.reportcy.common.gui.uibean.ExpandPlanObj;
import com.milatec.pf.reportcy.common.util.StringEx;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class NodeRow extends DefaultMutableTreeNode {
    private static final long serialVersionUID = -3419111684565105646L;

    public NodeRow() {

    }

    public ExpandPlanObj root = null;

    public NodeRow(final ExpandPlanObj root) {

        this.root = root;
    }

    public String toString() {

        if (root == null) {
            return "";
        }
        return StringEx.sNull(root.getObjectValue(ExplanPlanConstancts.OPERATION));
    }

    /**
     * 获取属性值
     */
    public String getTextByKey(final String key) {

        if (root == null) {
            return "";
        }
        return StringEx.sNull(root.getObjectValue(key));
    }

    public Enumeration children() {

        // getChildren runs first so the inherited enumeration sees the lazily built vector instead
        // of an empty one.
        getChildren();
        return super.children();
    }

    public Object[] getChildren() {

        // Once built, the cached vector is returned, so later changes to root.child are not picked
        // up.
        if (children != null) {
            return children.toArray();
        }
        try {
            if (root == null) {
                return null;
            }
            final List child =  root.child;

            if (child != null) {
                final int size = child.size();
                children = new Vector();
                for (int i = 0; i < size; i++) {
                    final ExpandPlanObj one = (ExpandPlanObj) child.get(i);
                    final NodeRow node = new NodeRow(one);
                    children.add(node);
                }
            }
        } catch (SecurityException se) {
        }
        // a plan node without a child list has no children
        if (children == null) {
            return null;
        }
        return children.toArray();
    }
}
