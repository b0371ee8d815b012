package com.milatec.pf.gl.core.ui.tree;

import java.util.Enumeration;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class GCheckTreeNode
        extends DefaultMutableTreeNode {
    public final static int SINGLE_SELECTION = 0;
    public final static int DIG_IN_SELECTION = 4;
    protected int selectionMode;
    protected boolean isSelected;

    /**
     * Creates a tree node that has no parent and no children, but which
     * allows children.
     */
    public GCheckTreeNode() {
        this(null);
    }

    /**
     * Creates a tree node with no parent, no children, but which allows
     * children, and initializes it with the specified user object.
     */
    public GCheckTreeNode(Object userObject) {
        this(userObject, true, false);
    }

    /**
     * Creates a tree node with no parent, no children, initialized with
     * the specified user object, and that allows children only if
     * specified.
     */
    public GCheckTreeNode(Object userObject, boolean allowsChildren, boolean isSelected) {
        super(userObject, allowsChildren);
        this.isSelected = isSelected;
        setSelectionMode(DIG_IN_SELECTION);
    }

    /**
     * Determines how the setSelected() method will behave.  This method
     * can take on one of the following values:
     * <ul>
     * <li>	SINGLE_SELECTION:	only this node is changed
     * <li>	DIG_IN_SELECTION:	the whole sub tree rooted at this node
     * is changed.  this is the default
     * </ul>
     */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    /**
     * Returns the current selection mode.
     *
     * @see #setSelectionMode
     */
    public int getSelectionMode() {
        return selectionMode;
    }

    /**
     * Determines whether this node is checked.  If the selection mode is
     * DIG_IN_SELECTION, the same state is set on all the nodes in
     * the subtree rooted at this node.
     *
     * @see #setSelectionMode
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (selectionMode == DIG_IN_SELECTION) {
            if (children == null) {
                return;
            }
            Enumeration enumeration = children.elements();
            GCheckTreeNode node;
            while (enumeration.hasMoreElements()) {
                node = (GCheckTreeNode) enumeration.nextElement();
                node.setSelected(isSelected);
            }
        }
    }

    /**
     * Returns whether or not this node is selected.
     *
     * @see #setSelected
     */
    public boolean isSelected() {
        return isSelected;
    }

    public static MutableTreeNode createNode(Object object) {
        return new GCheckTreeNode(object);
    }

    public String toString() {
        if (userObject instanceof Map) {
            return (String) (((Map) getUserObject()).get("chr_name"));
        }
        if (userObject != null) {
            return getUserObject().toString();
        }
        return null;
    }
}
