/*
 * Fills the user-selection tree dialog: initData empties the tree, runs the dialog's query model,
 * loads the returned list into the tree, then filters and expands it. The filter comes from
 * whatever text the caller placed in the find field before calling initData, and the constructors
 * only pass their arguments on to the base dialog.
 */
package com.milatec.pf.framework.systemmanager.log.ui;

import com.milatec.pf.control.DefaultTreeRefModel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.TreeAssistDialog;

import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

class UserTreeAssistDialog extends TreeAssistDialog
{
    private static final long serialVersionUID = 1L;

    public UserTreeAssistDialog()
    {
        super();
    }

    public UserTreeAssistDialog(Frame frame, String title, TreeAssistRefModel model,
                              String findText, boolean isCheckBox, boolean isLeaf)
    {
        super(frame, title, model, findText, isCheckBox, isLeaf);
    }

    public UserTreeAssistDialog(JDialog dialog, String title, TreeAssistRefModel model,
                              String findText, boolean isCheckBox, boolean isLeaf)
    {
        super(dialog, title, model, findText, isCheckBox, isLeaf);
    }

    public void initData()
    {
        TreeAssistRefModel model = super.getModel();

        PfTreeNode rootNode = super.getRootNode();
        DefaultMutableTreeNode root = super.getRoot();

        //清除原有树结构
        root.removeAllChildren();
        rootNode.setShowContent("用户");
        model.excuteQuery();
        List nodeList = model.getData();

        // When the query yields null, the method returns with the root already emptied, so the
        // dialog shows only the root node.
        if (nodeList == null)
            return;

        FTree fTree = getTree();
        // The tree gets a new DefaultTreeRefModel before setData receives the node list.
        fTree.setRefModel(new DefaultTreeRefModel());
        fTree.setData(nodeList);


        // The check-box mode follows the inherited isCheck flag and is set only when it differs
        // from the tree's current mode.
        if ((getTree()).getIsCheck() != isCheck)
        {
            (getTree()).setIsCheck(isCheck);

        }

        getTree().updateUI();
        reflash_tree(findText.getText());

        // 设置所有节点展开，树结构节点多了影响性能
        if ((nodeList != null) && (nodeList.size() < 100))
        {
            // Fewer than 100 nodes are all expanded, while 100 or more only expand row 0; for
            // example, 99 users open fully and 150 open just the root row.
            getTree().expendedNode(root);
        }
        else
        {
           getTree().expandRow(0);
        }
    }
}
