/*
 * Checks FTable built both from layout XML and by hand. Cells are read and written by column id,
 * and writes reach the row maps given to setData. A sum row is appended under the data. The header
 * grows for nested column groups in both the locked and the active table. A click on the inner
 * active table reaches listeners added to the FTable, with the FTable as the source.
 */
package com.milatec.pf.control.table;

import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.util.XMLData;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import junit.framework.TestCase;

/**
 * A table built from layout XML: values set and read by column id, and the sum row.
 */
public class FTableTest extends TestCase {

	public void testValuesByColumnIdAndSumRow() throws Exception {
		File file = File.createTempFile("table", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"GBK\"?><table id=\"t\" localmemo=\"false\">"
				+ "<column id=\"name\" title=\"名称\"/><column id=\"amount\" title=\"金额\" isTotal=\"true\"/></table>")
				.getBytes("GBK"));
		FTable table = (FTable) new UIControlFactory(file.getPath()).createControl();
		List rows = new ArrayList();
		rows.add(row("甲", "1.5"));
		rows.add(row("乙", "2"));
		rows.add(row("丙", ""));
		table.setData(rows);

		int amount = table.getColumnModelIndex("amount");
		assertEquals("2", table.getModel().getValueAt(1, amount));
		table.getModel().setValueAt("3", 1, amount);
		// The model edit lands in the row map passed to setData, stored as the string "3".
		assertEquals("3", ((Map) table.getData().get(1)).get("amount"));

		table.setShowSumRow(true);
		TableModel shown = table.getRightActiveTable().getModel();
		// Three data rows plus the sum row make four rows in the shown model.
		assertEquals(4, shown.getRowCount());
		// After the edit the amounts are 1.5, 3 and empty, so the sum is 1.5 + 3 = 4.5 and the
		// empty cell adds nothing.
		assertEquals(4.5, ((Number) shown.getValueAt(3, amount)).doubleValue(), 0);
		// A column not marked isTotal shows null in the sum row.
		assertNull(shown.getValueAt(3, table.getColumnModelIndex("name")));
		assertEquals(new Double(4.5), table.getSumRowModel().getAllSumRowData().get("amount"));
	}

	public void testHeaderShowsGroupsAboveTheirColumns() {
		FTable table = new FTable();
		FBaseTableColumn unit = column("unit"), id = column("id"), code = column("code"), other = column("other");
		unit.addControl(id);
		unit.addControl(code);
		ColumnGroup group = new ColumnGroup("分组");
		group.addControl(unit);
		table.addControl(group);
		table.addControl(other);
		table.lockColumns(1);

		assertEquals(Arrays.asList(new Object[] { group, unit }), table.getColumnGroups(id));
		assertEquals(0, table.getColumnGroups(other).size());
		FTable plain = new FTable();
		plain.addControl(column("x"));
		int height = plain.getRightActiveTable().getTableHeader().getPreferredSize().height;
		// id sits two group levels deep (group, then unit), so the header is three single-row
		// heights: two group rows plus the column title row.
		assertEquals(3 * height, table.getRightActiveTable().getTableHeader().getPreferredSize().height);
		assertEquals(3 * height, table.getLeftLockedTable().getTableHeader().getPreferredSize().height);
	}

	private static FBaseTableColumn column(String id) {
		FBaseTableColumn column = new FBaseTableColumn();
		column.setId(id);
		column.setTitle(id);
		return column;
	}

	private static XMLData row(String name, String amount) {
		XMLData row = new XMLData();
		row.put("name", name);
		row.put("amount", amount);
		return row;
	}

	/** A click in the shown table reaches a listener of the table, as from the table (the screens read its id) */
	public void testClickInShownTableReachesTheTablesListener() {
		FTable table = new FTable();
		table.setId("message_list_panel");
		final Object[] source = new Object[1];
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				source[0] = e.getSource();
			}
		});
		JTable shown = table.getRightActiveTable();
		// The event's source is the inner JTable, and its listeners are called directly rather
		// than through event dispatch, so only the listeners installed on the shown table run.
		MouseEvent click = new MouseEvent(shown, MouseEvent.MOUSE_CLICKED,
				0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
		MouseListener[] listeners = shown.getMouseListeners();
		for (int i = 0; i < listeners.length; i++)
			listeners[i].mouseClicked(click);
		// The FTable's own listener sees the FTable as the source, not the inner table the click
		// happened on.
		assertSame(table, source[0]);
	}
}
