/*
 * Feeds a list of FCoaDTO records to the tree builder and decides parenthood from COA codes. Under
 * the root go codes that StringUtil.equals matches against "001" or "004", plus any code not
 * starting with 001 or 004. Between records, one code is under another when the other is a
 * strictly shorter prefix of it.
 */
package com.milatec.pf.dictionary.systemmanager.glcoa.ui;

import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.gl.core.ui.tree.AbstractTreeSeed;
import com.milatec.pf.gl.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class CoaTreeSeed extends AbstractTreeSeed {

    List coaData = new ArrayList();

    public CoaTreeSeed(List data) {
        coaData = data;
    }

    public Iterator treeData() {
        return coaData.iterator();
    }

    public boolean isParent(DefaultMutableTreeNode parent,
            DefaultMutableTreeNode child) {
        Object parentObject = parent.getUserObject();
        Object childObject = child.getUserObject();

        if (parentObject == getRootObject()) {
            FCoaDTO childCoa = (FCoaDTO) childObject;
            return StringUtil.equals(childCoa.getCoaCode(), new String[] { "001", "004" })
                    || (!childCoa.getCoaCode().startsWith("001")
                    && !childCoa.getCoaCode().startsWith("004"));
        } else if (childObject == getRootObject()) {
            return false;
        } else {
            String parentStr = ((FCoaDTO) parentObject).getCoaCode();
            String childStr = ((FCoaDTO) childObject).getCoaCode();
            // For example, "1001" is a parent of "100101" but not of "1001" or "1002"; a shorter
            // prefix such as "10" also passes, so the test does not require the direct parent.
            return parentStr.length() < childStr.length()
                    && childStr.startsWith(parentStr);
        }
    }

    public boolean isDescendant(DefaultMutableTreeNode node1,
            DefaultMutableTreeNode node2) {
        // The root counts as an ancestor of every node, and no node counts as an ancestor of the
        // root.
        if (node1.getUserObject() == getRootObject()) {
            return true;
        } else if (node2.getUserObject() == getRootObject()) {
            return false;
        } else {
            return isParent(node1, node2);
        }
    }
}
