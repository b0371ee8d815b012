/*
 * Tree cell renderer that returns one panel holding a checkbox on the left and a
 * DefaultTreeCellRenderer label in the centre. For each cell the default renderer configures the
 * label, its icon is removed, and the checkbox is shown and ticked only for GCheckTreeNode values.
 */
package com.milatec.pf.gl.core.ui.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * 带复选框的树节点表现器：GCheckTreeNode 显示其选中状态，其它节点只显示文字
 */
public class GCheckTreeRenderer extends JPanel implements TreeCellRenderer {

    private static final long serialVersionUID = 1L;

    private final JCheckBox check = new JCheckBox();

    private final DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();

    public GCheckTreeRenderer() {
        setLayout(new BorderLayout());
        // Neither the panel nor the checkbox paints its own background.
        setOpaque(false);
        check.setOpaque(false);
        add(check, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Text, font and selection colours come from the default renderer before the icon is
        // cleared.
        label.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        label.setIcon(null);
        boolean checkNode = value instanceof GCheckTreeNode;
        check.setVisible(checkNode);
        check.setSelected(checkNode && ((GCheckTreeNode) value).isSelected());
        // A disabled tree shows disabled checkboxes.
        check.setEnabled(tree.isEnabled());
        // The checkbox background follows Tree.textBackground only when the look and feel defines
        // that colour.
        Color background = UIManager.getColor("Tree.textBackground");
        if (background != null) {
            check.setBackground(background);
        }
        return this;
    }
}
