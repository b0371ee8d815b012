// Stand-in for the outside report engine's class com.fr.base.core.GUICoreUtils.
package com.fr.base.core;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.LinkedList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class GUICoreUtils {
    public static JPanel createBorderPane(Component c, String where) { JPanel p = new JPanel(new BorderLayout()); p.add(c, where); return p; }
    public static JPanel createFlowPane(Component c, int align) { JPanel p = new JPanel(new FlowLayout(align)); p.add(c); return p; }
    public static JPanel createFlowPane(Component[] cs, int align) { JPanel p = new JPanel(new FlowLayout(align)); for (int i = 0; i < cs.length; i++) p.add(cs[i]); return p; }
    public static JPanel createFlowPane(Component[] cs, int align, int gap) { JPanel p = new JPanel(new FlowLayout(align, gap, gap)); for (int i = 0; i < cs.length; i++) p.add(cs[i]); return p; }
    public static JPanel createNamedComponentPane(Component c, String name, int align) { JPanel p = new JPanel(new FlowLayout(align)); p.add(new JLabel(name)); p.add(c); return p; }
    public static TreePath getTreePath(TreeNode node) { LinkedList path = new LinkedList(); for (TreeNode n = node; n != null; n = n.getParent()) path.addFirst(n); return new TreePath(path.toArray()); }
    public static String popupInputNewName(Window owner, List usedNames) { return popupRenameName(owner, "", usedNames); }
    public static String popupRenameName(Window owner, String oldName, List usedNames) { while (true) { String name = JOptionPane.showInputDialog(owner, "Name:", oldName); if (name == null || name.equals(oldName) || !usedNames.contains(name)) return name; JOptionPane.showMessageDialog(owner, name + " exists."); } }
    public static void setColumnForSpinner(JSpinner spinner, int columns) { JComponent e = spinner.getEditor(); if (e instanceof JSpinner.DefaultEditor) ((JSpinner.DefaultEditor) e).getTextField().setColumns(columns); }
    public static void setEnabled(Component c, boolean enabled) { c.setEnabled(enabled); if (c instanceof Container) { Component[] cs = ((Container) c).getComponents(); for (int i = 0; i < cs.length; i++) setEnabled(cs[i], enabled); } }
    public static void setWindowCenter(Window owner, Window w) { w.setLocationRelativeTo(owner); }
    public static void setWindowFullScreen(JFrame f) {
        f.setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        f.setExtendedState(Frame.MAXIMIZED_BOTH);
    }
    public static void showPopupMenu(JPopupMenu menu, Component c, int x, int y) { menu.show(c, x, y); }
}
