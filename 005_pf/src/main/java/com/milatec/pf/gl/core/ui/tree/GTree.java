/*
 * Swing tree whose nodes come from a GTreeSeed. Setting a seed rebuilds the model: each seed
 * element is wrapped in a GCheckTreeNode, and the seed places it under a root holding the seed's
 * root object. The factory methods add a GCheckTreeRenderer and a click listener that toggles
 * check marks. The selection model's mode decides whether a click cascades to the subtree.
 */
package com.milatec.pf.gl.core.ui.tree;

import com.milatec.pf.util.Resource;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class GTree extends JTree {
    public static int PARAM = 0;
    public static int RETURN = 0;
    private GTreeSeed treeSeed = null;
    private int treeMode = NORMAL_MODE;
    public final static int NORMAL_MODE = 0x00;

    public GTree() {
        setCellRenderer(new DefaultGTreeRenderer());
    }

    public GTree(GTreeSeed seed) {
        this();
        treeSeed = seed;
        buildTree();
    }

    public void setTreeSeed(GTreeSeed seed) {
        treeSeed = seed;
        buildTree();
    }

    public GTreeSeed getTreeSeed() {
        return treeSeed;
    }

    /**
     * The model is cleared first, so a null seed leaves the tree empty before the
     * NullPointerException. Each treeData element is placed by the seed under a fresh root, and
     * the model is installed only after all nodes are in place.
     */
    public void buildTree() {
        setModel(null);
        if (treeSeed == null) {
            throw new NullPointerException("Tree seed can not be null!");
        }
        GCheckTreeNode root = new GCheckTreeNode(treeSeed.getRootObject());
        DefaultTreeModel model = new DefaultTreeModel(root);
        Iterator it = treeSeed.treeData();
        while (it.hasNext()) {
            treeSeed.insertNode(root, (DefaultMutableTreeNode) GCheckTreeNode.createNode(it.next()));
        }
        setModel(model);
    }

    public void addTreeNode(DefaultMutableTreeNode node) {
        // Adds the node under the current model root through the seed. With AbstractTreeSeed the
        // node is linked by DefaultMutableTreeNode.insert, not through DefaultTreeModel, so the
        // model fires no events for it.
        treeSeed.insertNode((DefaultMutableTreeNode) getModel().getRoot(), node);
    }

    public void addUserObject(Object userObject) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) GCheckTreeNode.createNode(userObject);
        addTreeNode(node);
    }

    public static GTree createDigInSelectionCheckTree() {
        GTree tree = new GTree();
        // A plain JTree starts with a sample model. Clearing it leaves the tree empty until
        // setTreeSeed builds the real one.
        tree.setModel(null);
        tree.setCellRenderer(new GCheckTreeRenderer());
        // The selection model reads the value 4 as DISCONTIGUOUS_TREE_SELECTION. The click
        // listener reads this mode back to decide whether a check cascades.
        tree.getSelectionModel().setSelectionMode(GCheckTreeNode.DIG_IN_SELECTION);
        tree.addMouseListener(new NodeSelectionListener(tree));
        return tree;
    }

    public static GTree createSingleSelectionCheckTree() {
        GTree tree = createDigInSelectionCheckTree();
        // With SINGLE_TREE_SELECTION, the listener switches each clicked node to
        // GCheckTreeNode.SINGLE_SELECTION, so a click checks only that node.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        return tree;
    }

    public List getSelectionObject() {
        TreePath[] paths = getSelectionPaths();
        // Returns null, not an empty list, when nothing is selected. The root is left out only
        // while its user object is this exact DEFAULT_ROOT_OBJECT instance, because the test is by
        // identity. This reads the JTree selection, not the check marks.
        if (paths == null) return null;
        Object userObject = null;
        List result = new ArrayList();
        for (int i = 0; i < paths.length; i++) {
            userObject = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
            if (userObject != GTreeSeed.DEFAULT_ROOT_OBJECT) {
                result.add(userObject);
            }
        }
        return result;
    }

    public Object getSingleSelectionObject() {
        TreePath path = getSelectionPath();
        if (path == null) return null;
        // Uses only the first selected path and does not leave out the root object.
        return ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    private static class NodeSelectionListener extends MouseAdapter {
        JTree tree = null;

        NodeSelectionListener(JTree tree) {
            this.tree = tree;
        }

        public void mouseClicked(MouseEvent e) {
            int x = e.getX();
            int y = e.getY();
            // A click below the last row gives row -1, for which getPathForRow returns null, so
            // the click is ignored.
            int row = tree.getRowForLocation(x, y);
            TreePath path = tree.getPathForRow(row);
            if (path != null) {
                // Assumes GCheckTreeNode nodes in a DefaultTreeModel, as buildTree creates them.
                GCheckTreeNode node =
                        (GCheckTreeNode) path.getLastPathComponent();
                boolean isSelected =
                        !(node.isSelected());
                // a single-selection tree checks only the clicked node
                if (tree.getSelectionModel().getSelectionMode() == TreeSelectionModel.SINGLE_TREE_SELECTION) {
                    // The node keeps this mode after the click.
                    node.setSelectionMode(GCheckTreeNode.SINGLE_SELECTION);
                }
                node.setSelected(isSelected);
                // Checking a dig-in node expands its path, and unchecking collapses it.
                if (node.getSelectionMode() == GCheckTreeNode.DIG_IN_SELECTION) {
                    if (isSelected) {
                        tree.expandPath(path);
                    } else {
                        tree.collapsePath(path);
                    }
                }
                ((DefaultTreeModel) tree.getModel()).nodeChanged(node);
                // the root row needs a revalidate to be redrawn
                if (row == 0) {
                    tree.revalidate();
                    tree.repaint();
                }
            }
        }
    }

    class DefaultGTreeRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
            // The icons are set again on every render call, before the default renderer builds the
            // component.
            super.setLeafIcon(Resource.getImage("son-node.gif"));
            super.setOpenIcon(Resource.getImage("father-node.gif"));
            super.setClosedIcon(Resource.getImage("father-node.gif"));
            Component component =
                    super.getTreeCellRendererComponent(
                            tree,
                            value,
                            sel,
                            expanded,
                            leaf,
                            row,
                            hasFocus);
            return component;
        }
    }
}
