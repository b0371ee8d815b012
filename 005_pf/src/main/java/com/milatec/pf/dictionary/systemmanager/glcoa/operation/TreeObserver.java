/*
 * Applies COA add, update and delete events to a GTree and its detail GTable. An added record
 * becomes a new node that is then selected. An updated record replaces the user object of nodes
 * with the same COA id and refills the detail table. A delete removes whichever node is currently
 * selected, so the caller must select the deleted record first.
 */
package com.milatec.pf.dictionary.systemmanager.glcoa.operation;

import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.ui.tree.GTree;
import com.milatec.pf.gl.core.util.StringUtil;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeObserver implements CoaObserver {

    private GTree tree = null;

    private GTable coaDetailTable = null;

    public TreeObserver(GTree tree, GTable coaDetailTable) {
        this.tree = tree;
        this.coaDetailTable = coaDetailTable;
    }

    public void addNewModify(FCoaDTO coaData) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(coaData);
        tree.addTreeNode(node);

        tree.updateUI();
        // Scrolls before selecting so the new node ends up both visible and selected.
        tree.scrollPathToVisible(new TreePath(node.getPath()));
        tree.setSelectionPath(new TreePath(node.getPath()));
    }

    public void updateModify(FCoaDTO modifyOne) {

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

        // Walks every node breadth-first without stopping at the first match, so each node sharing
        // the COA id receives the new object.
        Enumeration en = root.breadthFirstEnumeration();
        DefaultMutableTreeNode node = null;
        while (en.hasMoreElements()) {
            node = (DefaultMutableTreeNode) en.nextElement();
            // The root carries no FCoaDTO, so it is stepped over before the cast below.
            if (node.isRoot()) {
                node = (DefaultMutableTreeNode) en.nextElement();
            }
            FCoaDTO coaDto = (FCoaDTO) node.getUserObject();
            if (StringUtil.equals(coaDto.getCoaId(), modifyOne.getCoaId())) {
                node.setUserObject(modifyOne);
            }
        }
        // The table is refilled from the given record even when no node matched.
        coaDetailTable.setData(modifyOne.getCoaDetail());

        tree.repaint();

    }

    public void deleteModify() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
        tree.removeSelectionPath(new TreePath(node.getPath()));
        node.removeFromParent();

        tree.updateUI();
    }

    public Object getLastSelectedPathComponent() {
        TreePath selPath = tree.getSelectionModel().getSelectionPath();
        if (selPath != null) {
            return selPath.getLastPathComponent();
        }
        return null;
    }

}
