package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.util.Global;

import javax.swing.JTable;

import junit.framework.TestCase;

/**
 * A rule line of the rule dialog: its parameter cells open the parameter editor (its "..." button
 * chooses by the edited column), its bracket and operator cells offer their choices.
 */
public class UIRegulationSetNewTest extends TestCase {

	public void testLineCellsEditParametersBracketsAndOperator() {
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("user_id", "admin");
		Global.clientContext.setAttribute("set_year", "2026");
		Global.clientContext.setAttribute("module_id", "M002020060");
		UIRegulationSetNew dialog = new UIRegulationSetNew(null, null, "UIWorkFlowNew", null);
		try {
			JTable lines = dialog.table_list.getRightActiveTable();
			assertTrue(lines.editCellAt(0, 6));
			assertEquals(6, dialog.currentLine);
			lines.getCellEditor().stopCellEditing();
			assertTrue(lines.isCellEditable(0, dialog.table_list.getColumnModelIndex("left_pare")));
			FComboBox left = (FComboBox) dialog.table_list.getSubControl("left");
			left.setValue("((");
			assertEquals("((", left.getValue());
			FComboBox operator = (FComboBox) dialog.table_list.getSubControl("operator_value");
			operator.setValue(">=");
			assertEquals(">=", operator.getValue());
		} finally {
			dialog.dispose();
		}
	}
}
