/*
 * Builds a data source manager with three sources, s0 to s2, and two relations, each linking
 * column "id" of s0 to column "id" of another source. The manager reaches the relation panel
 * through a ReportQuerySource, and the test counts the leaves of the panel's relation tree.
 * initComponents runs before populate so the tree exists when populate fills it. Both links use
 * the same column pair and differ only in their source pair.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.design.summary.bean.DefaultDataSourceImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDataSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDataSourceRelationsImpl;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSourceRelations;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.reportcy.summary.object.source.RefSource;

import junit.framework.TestCase;

/**
 * The relation tab shows every saved column link, one leaf per link under its source pair.
 */
public class DataSourceRelationPanelTest extends TestCase {

	/**
	 * Each source gets the same text as ID and name, s0 to s2, and link refers to these IDs.
	 */
	public void testSameColumnLinkUnderTwoSourcePairsIsShownTwice() {
		IDataSource[] sources = new IDataSource[3];
		for (int i = 0; i < sources.length; i++) {
			DefaultDataSourceImpl source = new DefaultDataSourceImpl();
			source.setSourceID("s" + i);
			source.setDataSourceName("s" + i);
			sources[i] = source;
		}
		DefaultDataSourceManagerImpl manager = new DefaultDataSourceManagerImpl();
		manager.setDataSourceArray(sources);
		manager.setDataSourceRelationsArray(new IDataSourceRelations[] { link("s0", "s1"),
				link("s0", "s2") });
		ReportQuerySource querySource = new ReportQuerySource();
		querySource.setDataSourceManager(manager);

		DataSourceRelationPanel panel = new DataSourceRelationPanel();
		panel.initComponents();
		panel.populate(querySource);

		// Two leaves means one for s0-s1 and one for s0-s2; a single leaf would mean the two links
		// were merged by their equal column names.
		assertEquals(2, panel.treRela.getIsLeafNode().size());
	}

	/**
	 * Builds a relation of two RefSource ends, each pointing at column "id" of its source, with
	 * sourceA first in the array.
	 */
	private static IDataSourceRelations link(String sourceA, String sourceB) {
		RefSource refA = new RefSource();
		refA.setSourceID(sourceA);
		refA.setSourceColID("id");
		RefSource refB = new RefSource();
		refB.setSourceID(sourceB);
		refB.setSourceColID("id");
		DefaultDataSourceRelationsImpl relation = new DefaultDataSourceRelationsImpl();
		relation.setRefSourceArray(new RefSource[] { refA, refB });
		return relation;
	}
}
