/*
 * Builds a tree from a manager holding one JDBC database, adds two queries with different SQL on
 * that database, and counts the entries in the table data map.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.fr.data.DatasourceManager;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;

import junit.framework.TestCase;

/**
 * Two queries added under one database stay two entries of the table data map.
 */
public class DBTreeTest extends TestCase {

	public void testTwoTableDatasUnderOneDatabase() {
		JDBCDatabase database = new JDBCDatabase();
		database.setName("数据源");
		DatasourceManager manager = new DatasourceManager();
		manager.addDatabase(database);
		DBTree tree = new DBTree();
		tree.populate(manager);
		tree.addTableData(new DBTableData(database, 0, "select 1 from dual"));
		tree.addTableData(new DBTableData(database, 0, "select 2 from dual"));
		// Two entries: the second query does not replace the first, even though both share a
		// database and the value 0.
		assertEquals(2, tree.getTableDataMap().size());
	}
}
