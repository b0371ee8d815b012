/*
 * Base for actions that need a selected tree node; the node is given at construction or set later,
 * and update() enables the action only while one is held.
 */
package com.milatec.pf.reportcy.design;

import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.design.actions.UpdateAction;

public abstract class  TreeNodeUpdateAction extends UpdateAction
{
    protected ExpandMutableTreeNode selectedTreeNode;

    public TreeNodeUpdateAction(ExpandMutableTreeNode selectedTreeNode) {
        this.selectedTreeNode = selectedTreeNode;
    }

    public ExpandMutableTreeNode getSelectedTreeNode() {
        return selectedTreeNode;
    }

    public void setSelectedTreeNode(ExpandMutableTreeNode selectedTreeNode)
    {
        this.selectedTreeNode = selectedTreeNode;
    }
    /**
     * 组件有资格做更新动作
     */
    public void update()
    {
        // A null node disables the action and any non-null node enables it, without looking at the
        // node's contents.
        if (selectedTreeNode == null)
            setEnabled(false);
        else
            setEnabled(true);
    }
}
