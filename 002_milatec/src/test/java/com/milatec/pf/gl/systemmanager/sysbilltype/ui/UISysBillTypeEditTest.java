/*
 * Builds the bill type edit dialog from its XML layout after setting client globals and loads one
 * row with an empty default value into the element-rule table. It then checks three things: the
 * default value column renders through a tree assist model, the field code cell is editable, and
 * starting an edit on the empty default cell succeeds without firing a value change.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import junit.framework.TestCase;

/**
 * 单据类型 edit dialog's element-rule grid: its cells take input, the 默认值 column names its values
 * through the tree model of its assist input, and an empty cell opens its editor without a change.
 */
public class UISysBillTypeEditTest extends TestCase {

	public void testElementRuleGridEdits() throws Exception {
		Global.serverUrl = "server.url=http://127.0.0.1:9/systemframe/remote";
		Global.clientContext.setAttribute("set_year", "2026");
		Global.clientContext.setAttribute("module_id", "M002010010");
		FPanel panel = (FPanel) new UIControlFactory(
				"com/milatec/pf/gl/systemmanager/sysbilltype/ui/UISysBillTypeEdit.xml", true).createControl();
		FTable table = (FTable) panel.getSubControl("table_sysbillelerule");
		List rows = new ArrayList();
		XMLData row = new XMLData();
		row.put("valueset_type", "0");
		// The value under test is an empty string, not a missing key.
		row.put("default_value", "");
		rows.add(row);
		table.setData(rows);
		FBaseTableColumn defaultValue = (FBaseTableColumn) table.getSubControl("default_value");
		assertTrue(((FBaseTableCellRenderer) defaultValue.getCellRenderer()).getRefModel() instanceof TreeAssistRefModel);

		((FTreeAssistInput) table.getSubControl("text_default_value")).addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				fail("an empty cell changed its editor");
			}
		});
		JTable shown = table.getRightActiveTable();
		// Column positions are looked up by name through getColumnModelIndex, not hard-coded.
		assertTrue(shown.isCellEditable(0, table.getColumnModelIndex("field_code")));
		// A true result means the editor opened; a value change caused by opening it would already
		// have failed the test through the listener.
		assertTrue(shown.editCellAt(0, table.getColumnModelIndex("default_value")));
	}
}
