/*
 * Holds one tree node reference and switches the action on when it is non-null and off when it is
 * null. Setting the node does not change the enabled state; that happens only when update() runs.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.design.actions.UpdateAction;

/**
 * Action that is enabled only while a tree node is selected.
 */
abstract class TreeNodeUpdateAction extends UpdateAction {
   protected ExpandMutableTreeNode selectedTreeNode = null;

   public TreeNodeUpdateAction(ExpandMutableTreeNode selectedTreeNode) {
      this.selectedTreeNode = selectedTreeNode;
   }

   public ExpandMutableTreeNode getSelectedTreeNode() {
      return selectedTreeNode;
   }

   public void setSelectedTreeNode(ExpandMutableTreeNode selectedTreeNode) {
      this.selectedTreeNode = selectedTreeNode;
   }

   public void update() {
      if (selectedTreeNode == null)
         setEnabled(false);
      else
         setEnabled(true);
   }
}
