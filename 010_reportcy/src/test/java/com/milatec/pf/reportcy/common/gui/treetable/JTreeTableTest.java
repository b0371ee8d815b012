package com.milatec.pf.reportcy.common.gui.treetable;

import com.milatec.pf.reportcy.common.gui.explain.SQLExplainPlanModel;
import com.milatec.pf.reportcy.common.gui.uibean.ExpandPlanObj;

import junit.framework.TestCase;

/**
 * The explain-plan tree table shares one row selection between the table and its tree: selecting
 * a row selects that row in the tree.
 */
public class JTreeTableTest extends TestCase {

	public void testSelectingARowSelectsItInTheTree() {
		ExpandPlanObj plan = new ExpandPlanObj("0", null);
		plan.child.add(new ExpandPlanObj("1", "0"));
		SQLExplainPlanModel model = new SQLExplainPlanModel();
		model.setRoot(new NodeRow(plan));
		JTreeTable treeTable = new JTreeTable(model);

		treeTable.setRowSelectionInterval(0, 0);

		assertEquals(0, treeTable.getSelectedRow());
		assertEquals(0, treeTable.getTree().getMinSelectionRow());
	}
}
