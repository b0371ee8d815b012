/*
 * Draws each tree row with a single reused JCheckBox whose checked and enabled state comes from
 * the PfTreeNode inside a DefaultMutableTreeNode. When part-check display is on and an icon has
 * been loaded, an unchecked node with a checked node anywhere below it shows that icon in place of
 * the normal check box glyph.
 */
package com.milatec.pf.control;

import com.milatec.pf.util.Resource;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * 带复选框的树节点显示：勾选状态取自节点的 PfTreeNode.getIsSelect()，禁用的节点灰显。
 * 显示部分勾选时，本身未勾选而下级有勾选的节点显示部分勾选的图标。
 */
public class CheckBoxTreeCellRenderer implements TreeCellRenderer {

    /**
     * One component is reused for every row, so each call must reset every property it may have
     * changed for an earlier row.
     */
    private JCheckBox checkBox = new JCheckBox();

    private boolean showPartCheckStatus = false;

    private Icon partCheckIcon;

    public CheckBoxTreeCellRenderer() {
        checkBox.setOpaque(false);
    }

    public void setShowPartCheckStatus(boolean showPartCheckStatus) {
        this.showPartCheckStatus = showPartCheckStatus;
    }

    /**
     * 部分勾选图标的图片文件
     */
    public void setPartCheckIconFilePath(String path) {
        partCheckIcon = Resource.getImage(path);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Reset first, so rows whose value is not a DefaultMutableTreeNode holding a PfTreeNode
        // show as unchecked with the tree's enabled state.
        checkBox.setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
        checkBox.setIcon(null);
        checkBox.setSelected(false);
        checkBox.setEnabled(tree.isEnabled());
        checkBox.setFont(tree.getFont());
        checkBox.setForeground(tree.getForeground());
        if (value instanceof DefaultMutableTreeNode
                && ((DefaultMutableTreeNode) value).getUserObject() instanceof PfTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            PfTreeNode pfNode = (PfTreeNode) node.getUserObject();
            checkBox.setSelected(pfNode.getIsSelect());
            checkBox.setEnabled(tree.isEnabled() && !pfNode.isDisable());
            // All four conditions are needed; a checked node keeps the normal glyph even when its
            // descendants are checked.
            if (showPartCheckStatus && partCheckIcon != null && !pfNode.getIsSelect()
                    && hasSelectedDescendant(node))
                checkBox.setIcon(partCheckIcon);
        }
        return checkBox;
    }

    private boolean hasSelectedDescendant(DefaultMutableTreeNode node) {
        // depthFirstEnumeration includes the node itself, hence the child != node test; the walk
        // covers the subtree on every paint of the row and stops at the first checked descendant.
        for (Enumeration e = node.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            if (child != node && child.getUserObject() instanceof PfTreeNode
                    && ((PfTreeNode) child.getUserObject()).getIsSelect())
                return true;
        }
        return false;
    }
}
