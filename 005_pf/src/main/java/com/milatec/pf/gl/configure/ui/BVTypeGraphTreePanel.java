/*
 * Shows a tree of account entries and voucher types next to the graph editor and lets the user
 * create, modify or delete them from a right-click menu. The tree content comes from the account
 * and voucher-type services, but any object already held by a graph cell replaces the service
 * copy, so tree and graph share one instance. Clicking a node also switches the config panel to
 * the graph handler that matches the node's type. Deletes go through the panel's command receiver:
 * a pending command for the object is swapped for a delete command, and for accounts the voucher
 * types in the graph cache drop their template lines that use it. Node placement is decided by the
 * inner tree seed from the flat list of markers and objects.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.core.ui.tree.AbstractTreeSeed;
import com.milatec.pf.gl.core.ui.tree.GCheckTreeNode;
import com.milatec.pf.gl.core.ui.tree.GTree;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class BVTypeGraphTreePanel extends JPanel {
    /**
     * These constant strings are compared by reference with == in the tree seed, which works
     * because treeData holds these exact instances.
     */
    public final static String ROOT = "指标账套";
    public final static String NODE1 = "科目";
    public final static String NODE2 = "记账模板";
    private GTree tree;
    private BVTypeGraphConfigPanel panel;
    /**
     * Flat ordered list fed to the tree seed: NODE1, every account, NODE2, then every voucher
     * type.
     */
    public List treeData;
    private JPopupMenu popupMenu = null;
    private JMenuItem deleteItem;
    private JMenuItem createItem;
    private JMenuItem modifyItem;

    public GTree getTree() {
        return tree;
    }

    /**
     * Fields are filled in order; refreshData reads services and graph cells from the panel, so
     * the panel must be set first.
     */
    public BVTypeGraphTreePanel(BVTypeGraphConfigPanel panel) {
        this.panel = panel;
        initVariable();
        addListener();
        addComponent();
    }

    private void addComponent() {
        this.setLayout(new BorderLayout());
        this.add(new JScrollPane(tree));
    }

    private void addListener() {
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The row under the pointer is selected first so a right click acts on the node
                // that was clicked, not on an earlier selection.
                int selRow = tree.getRowForLocation(e.getX(), e.getY());
                tree.setSelectionRow(selRow);
                // A click outside any node leaves nothing selected and returns before the handler
                // or menu is touched.
                if (e.getSource() instanceof GTree && ((GTree) e.getSource()).getSelectionObject() == null) {
                    return;
                } else {
                    // Voucher types and accounts each switch to their own handler in recover mode;
                    // marker and root nodes clear the handler.
                    if (((GTree) e.getSource()).getSelectionObject().get(0) instanceof BusVouType) {
                        panel.setGraphHandler(panel.getCommandPanel().getBvTypeHandler());
                        panel.getCommandPanel().getBvTypeHandler().setRecover(true);
                        panel.clearGraphCount();
                    } else if (((GTree) e.getSource()).getSelectionObject().get(0) instanceof BusVouAccount) {
                        panel.setGraphHandler(panel.getCommandPanel().getAccountHandler());
                        panel.getCommandPanel().getAccountHandler().setRecover(true);
                        panel.clearGraphCount();
                    } else {
                        panel.setGraphHandler(null);
                    }
                }
                if (e.getButton() == MouseEvent.BUTTON3) {
                    Object deleteObj = tree.getSelectionObject().get(0);
                    // Only voucher type and account nodes get a menu; marker and root nodes return
                    // here.
                    if (deleteObj instanceof BusVouType ||
                            deleteObj instanceof BusVouAccount) {
                    } else {
                        return;
                    }
                    createPopupMenu();
                    // New entries can only be created from a voucher type node, so create is
                    // disabled for accounts.
                    if (deleteObj instanceof BusVouAccount) {
                        createItem.setEnabled(false);
                    } else {
                        createItem.setEnabled(true);
                    }
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        createItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog type follows the selected node's object; with a null cell the dialog
                // is opened for a new entry.
                GCheckTreeNode selectNode = (GCheckTreeNode) tree.getSelectionPath().getLastPathComponent();
                if (selectNode.getUserObject() instanceof BusVouType) {
                    new ModifyBVTypeDialog(Global.mainFrame, (GlGraphCell) null, panel);
                } else {
                    new ModifyAccountDialog(Global.mainFrame, (GlGraphCell) null, panel);
                }
            }
        });
        modifyItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GCheckTreeNode selectNode = (GCheckTreeNode) tree.getSelectionPath().getLastPathComponent();
                if (selectNode.getUserObject() instanceof BusVouType) {
                    // When the object is drawn on the graph the dialog edits through its cell,
                    // otherwise it edits the bare domain object.
                    GlGraphCell cell = panel.getGraphCellByUserObject(selectNode.getUserObject());
                    if (cell != null) {
                        new ModifyBVTypeDialog(Global.mainFrame, cell, panel);
                    } else {
                        new ModifyBVTypeDialog(Global.mainFrame, (BusVouType) selectNode.getUserObject(), panel);
                    }
                } else {
                    GlGraphCell cell = panel.getGraphCellByUserObject(selectNode.getUserObject());
                    if (cell != null) {
                        new ModifyAccountDialog(Global.mainFrame, cell, panel);
                    } else {
                        new ModifyAccountDialog(Global.mainFrame, (BusVouAccount) selectNode.getUserObject(), panel);
                    }
                }
            }
        });
        deleteItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MessageBox box = new MessageBox("确定要删除所选配置吗?", 2, 3);
                box.show();
                int choice = box.getResult();
                // Any answer other than 1 from the confirm box cancels the delete with no change.
                if (choice != 1) {
                    return;
                }

                Object deleteObj = tree.getSelectionObject().get(0);
                // The cell may be null when the object is not on the graph, in which case only the
                // commands and tree change.
                GlGraphCell cell = panel.getGraphCellByUserObject(deleteObj);
                if (deleteObj instanceof BusVouType) {
                    if (cell != null) {
                        panel.getCommandPanel().getBvTypeHandler().removeGraph(cell);
                    }
                    // Any queued command for this voucher type is dropped and replaced by a delete
                    // command, so a later save sees only the delete.
                    panel.getCommandReceiver().removeCommand(panel.getCommandReceiver().getBvTypeCommand((BusVouType) deleteObj));
                    panel.getCommandReceiver().
                            addCommand(new GraphConfigCommandReceiver.DeleteBvTypeCommand((BusVouType) deleteObj));
                } else {
                    BusVouAccount account = (BusVouAccount) deleteObj;
                    if (cell != null) {
                        panel.getCommandPanel().getAccountHandler().removeGraph(cell);
                    }
                    panel.getCommandReceiver().removeCommand(panel.getCommandReceiver().getAccountCommand(account));
                    panel.getCommandReceiver().
                            addCommand(new GraphConfigCommandReceiver.DeleteAccountCommand(account));
                    //如果删除了科目,编辑配置项
                    Iterator iterator = (panel.getCommandPanel().getBvTypeHandler()).
                            getGraphCache().iterator();
                    BusVouType bvType = null;
                    BusVouAcctmdl acctmdl = null;
                    List tempList = null;
                    while (iterator.hasNext()) {
                        cell = (GlGraphCell) iterator.next();
                        bvType = (BusVouType) cell.getUserObject();
                        tempList = bvType.getBusVouAcctmdl();
                        for (int i = 0; i < tempList.size(); i++) {
                            acctmdl = (BusVouAcctmdl) tempList.get(i);
                            if (acctmdl.getBusVouAccount().getAccountId().equals(account.getAccountId())) {
                                tempList.remove(acctmdl);
                                // stay on this index, the next element moved into it
                                i--;
                            }

                        }
                    }
                }
                // The node is removed only after the commands are queued, then messages refresh
                // and the handler is cleared since its object is gone.
                GCheckTreeNode selectCell = (GCheckTreeNode) tree.getSelectionModel().getSelectionPath().getLastPathComponent();
                removeNode(selectCell);
                panel.refreshMessage();
                panel.setGraphHandler(null);
            }
        });
    }

    /**
     * Builds the menu once, on the first right click, and reuses it after that.
     */
    private void createPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            popupMenu.add(createItem);
            popupMenu.add(modifyItem);
            popupMenu.add(deleteItem);
        }
    }

    private void initVariable() {
        treeData = new LinkedList();
        refreshData();
        tree = new GTree();
        tree.setTreeSeed(new ShowTreeSeed());
        tree.setShowsRootHandles(true);
        // Single selection keeps getSelectionObject().get(0) and the menu actions pointing at one
        // node.
        TreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setSelectionModel(selectionModel);
        tree.setExpandsSelectedPaths(true);
        deleteItem = new JMenuItem();
        deleteItem.setText("删除");
        createItem = new JMenuItem();
        createItem.setText("新增");
        modifyItem = new JMenuItem();
        modifyItem.setText("修改");
        this.setBorder(new TitledBorder("配置项"));
    }

    /**
     * Called before the tree exists, so the seed reads the finished list when setTreeSeed is
     * called.
     */
    private void refreshData() {
        treeData.add(NODE1);
        List accountList = panel.getAccountService().allBusVouAccount();
        BusVouAccount account = null;
        GlGraphCell tempCell = null;
        for (int i = 0; i < accountList.size(); i++) {
            account = (BusVouAccount) accountList.get(i);
            tempCell = panel.getGraphCellByUserObject(account);
            if (tempCell != null) {
                BusVouAccount tempAccount = (BusVouAccount) tempCell.getUserObject();
                if (tempAccount != null) {
                    // Swaps in the graph cell's object at the same index, so list order stays as
                    // the service returned it.
                    accountList.remove(i);
                    accountList.add(i, tempAccount);
                }

            }
        }
        treeData.addAll(accountList);

        treeData.add(NODE2);
        List bvTypeList = panel.getBusVouTypeService().allBusVouType();
        BusVouType bvType = null;
        for (int i = 0; i < bvTypeList.size(); i++) {
            bvType = (BusVouType) bvTypeList.get(i);
            tempCell = panel.getGraphCellByUserObject(bvType);
            if (tempCell != null) {
                BusVouType tempType = (BusVouType) tempCell.getUserObject();
                if (tempType != null) {
                    bvTypeList.remove(bvType);
                    bvTypeList.add(i, tempType);
                }
            }
        }
        treeData.addAll(bvTypeList);
    }

    /**
     * Child 1 of the root is the second top-level node, which the seed fills with NODE2 after
     * NODE1, so the new node is appended as its last child.
     */
    public void insertBvTypeNode(Object userObj) {
        GCheckTreeNode newNode = new GCheckTreeNode(userObj);
        tree.getModel().getChild(tree.getModel().getRoot(), 1);
        ((DefaultTreeModel) tree.getModel()).
                insertNodeInto(newNode, (MutableTreeNode)
                        tree.getModel().getChild(tree.getModel().getRoot(), 1),
                        tree.getModel().getChildCount(tree.getModel().
                        getChild(tree.getModel().getRoot(), 1)));
    }

    /**
     * Only repaints; node edits made in place on shared objects show without a model event.
     */
    public void updateNode() {
        tree.repaint();
    }

    public void removeNode(GCheckTreeNode node) {
        ((DefaultTreeModel) tree.getModel()).removeNodeFromParent(node);
    }

    class ShowTreeSeed extends AbstractTreeSeed {
        public ShowTreeSeed() {
            setRootObject(ROOT);
        }

        /**
         * Walks node's subtree depth first, skipping node itself. If insertNode is NODE2 and a
         * NODE1 node is found, it is appended beside NODE1 under NODE1's parent. If the found node
         * is NODE1 and insertNode is an account, or the found node is NODE2, it recurses into that
         * node. Nothing matched means it is appended under node. Trace: NODE1 goes under the root;
         * an account finds NODE1, recurses and lands under it; NODE2 finds NODE1 and joins the
         * root; a voucher type finds NODE2 and lands under it.
         */
        public void insertNode(DefaultMutableTreeNode node, DefaultMutableTreeNode insertNode) {
            GCheckTreeNode oldParent = null;
            Enumeration en = node.depthFirstEnumeration();
            DefaultMutableTreeNode treeNode = null;
            while (en.hasMoreElements()) {
                treeNode = (DefaultMutableTreeNode) en.nextElement();
                if (isParent(insertNode, treeNode) && treeNode != node) {
                    oldParent = (GCheckTreeNode) treeNode.getParent();
                    oldParent.insert(insertNode, oldParent.getChildCount());
                    break;
                } else if (isDescendant(treeNode, insertNode) && treeNode != node) {
                    insertNode(treeNode, insertNode);
                    break;
                }
            }
            // A recursive call may already have placed the node, so it is appended here only when
            // still without a parent.
            if (insertNode.getParent() == null) {
                node.insert(insertNode, node.getChildCount());
            }
        }

        public Iterator treeData() {
            return treeData.iterator();
        }

        public boolean isParent(DefaultMutableTreeNode parent,
                                DefaultMutableTreeNode child) {
            // True only for placing NODE2 against an existing NODE1, which makes the two markers
            // siblings.
            if (parent.getUserObject() == NODE2 && child.getUserObject() == NODE1) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isDescendant(DefaultMutableTreeNode node1,
                                    DefaultMutableTreeNode node2) {
            if (node1.getUserObject() == NODE1 && node2.getUserObject()
                    instanceof BusVouAccount) {
                return true;
            } else if (node1.getUserObject() == NODE2) {
                return true;
            } else {
                return false;
            }
        }
    }
}
