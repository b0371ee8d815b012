package com.milatec.pf.control;

import com.milatec.pf.control.test.DataSource;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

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

	/** The inspection rules' tree: the dialog finds the stored rule by comparing each shown row's value, the root's first */
	public void testRowValuesComparedFromTheRoot() {
		FTree tree = new FTree();
		List rows = new ArrayList();
		rows.add(row("001001", "流程", "001"));
		rows.add(row("1000", "规则", "001001"));
		tree.setData(rows, "监控流程");
		int found = -1;
		for (int m = 0; m < tree.getRowCount(); m++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getPathForRow(m).getLastPathComponent();
			if (((PfTreeNode) node.getUserObject()).getValue().equals("1000"))
				found = m;
		}
		assertEquals(2, found);
	}

	private static XMLData row(String id, String name, String parent) {
		XMLData row = new XMLData();
		row.put("chr_id", id);
		row.put("chr_code", id);
		row.put("chr_name", name);
		row.put("parent_id", parent);
		return row;
	}
}
