package com.milatec.pf.control;

import com.milatec.pf.control.test.DataSource;

import javax.swing.tree.DefaultMutableTreeNode;

import junit.framework.TestCase;

/**
 * A tree built from flat rows linked by parent_id, given as the demos give them: rows under
 * "data", children listed before their parents.
 */
public class FTreeTest extends TestCase {

	public void testNestsUnorderedRowsByParentId() {
		FTree tree = new FTree();
		TreeRefModel model = new TreeRefModel();
		model.setPkField("chr_id");
		model.setNameField(new String[] { "chr_name" });
		model.setParentLevelField("parent_id");
		tree.setRefModel(model);
		tree.setData(new DataSource().getTreeData());

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		assertEquals(2, root.getChildCount());
		DefaultMutableTreeNode dept1 = (DefaultMutableTreeNode) root.getChildAt(0);
		assertEquals("部门1", ((PfTreeNode) dept1.getUserObject()).getShowContent());
		DefaultMutableTreeNode unit1 = (DefaultMutableTreeNode) dept1.getChildAt(0);
		assertEquals("单位1", ((PfTreeNode) unit1.getUserObject()).getShowContent());
		assertEquals(2, unit1.getChildCount());
	}
}
