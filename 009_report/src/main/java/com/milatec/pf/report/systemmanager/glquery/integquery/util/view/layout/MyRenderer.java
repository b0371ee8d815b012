package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.layout;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the JTreeDlg tree: each node shows its EnumItem's text; the root, which only holds
 * the title and cannot be chosen, is drawn without an icon.
 */
class MyRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (((DefaultMutableTreeNode) value).isRoot()) {
            setIcon(null);
        }
        return this;
    }
}
