/*
 * Shows an EnumModel as a tree in a modal dialog and lets the user pick one item by
 * double-clicking it. constructTree mirrors the item tree into tree nodes. show places and opens
 * the dialog, and the mouse listener records the picked item and closes the dialog. Because the
 * dialog is modal, setVisible in show returns only after it closes. The caller then reads
 * getSelectedItem, which stays null if the window is closed without a pick.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.layout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class JTreeDlg extends JDialog {
    JScrollPane panel = null;
    JTree tree = null;
    EnumModel model;
    EnumItem selItem = null;

    public JTreeDlg(JFrame frm,EnumModel model) {
        // true makes the dialog modal, which lets callers read the selection right after show
        // returns.
        super(frm, true);

        try {
            this.model = model;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EnumItem getSelectedItem(){
        return selItem;
    }

    private void jbInit() throws Exception {
        try {
            tree = new JTree();
            constructTree(model);
            tree.setCellRenderer(new MyRenderer());
            tree.setFont(new Font("DialogInput", Font.PLAIN, 12));

            JScrollPane panel = new JScrollPane(tree);
            this.getContentPane().add(panel, BorderLayout.CENTER);
            tree.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    int selRow = tree.getRowForLocation(e.getX(), e.getY());
                    TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
                    if (selRow != -1 && e.getClickCount() == 2) {
                        // Row 0 is the root node carrying the title, so it cannot be picked.
                        if(selRow==0)
                            return ;
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                        if (node.getUserObject() instanceof EnumItem) {
                            selItem = (EnumItem) node.getUserObject();
                            exitdlg();
                        }
                    }
                }
            });
        }
        catch (Exception e) {
            throw new Exception(e);
        }
    }

    final void exitdlg() {
        this.setVisible(false);
        this.dispose();
    }

    public void show(JComponent invoker, int x, int y) {
        if (invoker != null) {
            Point invokerOrigin = invoker.getLocationOnScreen();
            // x and y are offsets from the invoker's on-screen corner; TreeDlgListener passes the
            // button's width and height, which puts the dialog at the button's lower right.
            setLocation(invokerOrigin.x + x, invokerOrigin.y + y);
        } else {
            setLocation(x, y);
        }
        setSize(200, 300);
        setVisible(true);
    }

    /**
     * 初始化树
     */
    private void constructTree(EnumModel model) {
        EnumItem item = model.getRoot();
        DefaultMutableTreeNode rootnode = new DefaultMutableTreeNode(item);
        // Each node keeps its EnumItem as its user object, which the mouse listener reads back on
        // a double click.
        constructTree(rootnode, item);

        DefaultTreeModel treemodel = new DefaultTreeModel(rootnode);
        tree.setModel(treemodel);
    }

    private void constructTree(DefaultMutableTreeNode parentNode,
                               EnumItem parentItem) {
        if (parentItem.hasChild()) {
            Map enumItems = parentItem.getChilds();
            Iterator it = enumItems.keySet().iterator();
            // Children come from the TreeMap in ascending key order, so sibling order in the tree
            // follows the keys, not the order of insertion.
            while (it.hasNext()) {
                EnumItem item = (EnumItem) enumItems.get(it.next());
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
                parentNode.add(node);
                constructTree(node, item);
            }
        }
    }

}
