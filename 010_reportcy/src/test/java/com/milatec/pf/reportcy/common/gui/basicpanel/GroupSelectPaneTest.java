/*
 * Runs a round trip through GroupSelectPane. Three string columns, C0 to C2 with indexes 0 to 2,
 * feed the pane, and a report's group settings are populated into it. update then writes them into
 * a fresh report, whose sort orders and page settings are compared.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.fr.data.core.define.SelectionColumn;
import com.fr.report.GroupReport;
import com.fr.report.core.PageUtils;
import com.milatec.pf.reportcy.common.ifun.ui.ITableColumns;

import java.util.Map;

import junit.framework.TestCase;

/**
 * The group report wizard loads a report's group columns and writes them back: what was loaded
 * comes back unchanged.
 */
public class GroupSelectPaneTest extends TestCase {

	public void testLoadedGroupSettingsAreSavedBack() {
		final SelectionColumn[] columns = new SelectionColumn[3];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new SelectionColumn("C" + i, "C" + i, String.class);
			columns[i].setColumnIndex(i);
		}
		// The pane gets its columns only through this interface; the column map is null here.
		GroupSelectPane pane = new GroupSelectPane(new ITableColumns() {
			public SelectionColumn[] getTableColumnsArrays() {
				return columns;
			}

			public Map getAllSelectionColumnMap() {
				return null;
			}
		});
		GroupReport report = new GroupReport();
		// Groups on column 2 and then column 0, so the group order differs from the column order,
		// and the saved arrays follow the group order.
		report.setGroupColumnIndexs(new int[] { 2, 0 });
		report.setSortOrders(new int[] { 2, 1 });
		report.setGroupPages(new int[] { PageUtils.PAGE, PageUtils.REPAGE });
		pane.populate(report);

		GroupReport saved = new GroupReport();
		pane.update(saved);

		// Only sort orders and page settings are checked; the saved group column indexes are not
		// compared.
		assertEquals(2, saved.getSortOrders()[0]);
		assertEquals(1, saved.getSortOrders()[1]);
		assertEquals(PageUtils.PAGE, saved.getGroupPages()[0]);
		assertEquals(PageUtils.REPAGE, saved.getGroupPages()[1]);
	}
}
