package com.milatec.pf.reportcy.design.summary.bean;

import junit.framework.TestCase;

/**
 * Selecting a node by value in a tree whose root still holds its plain title.
 */
public class MyTreeTest extends TestCase {

	public void testRootWithPlainTitleIsFoundByItsTitle() {
		MyTree tree = new MyTree(new DefaultDataSourceManagerImpl(), null, false);

		tree.setCourseForNode("数据源管理");

		assertSame(tree.getModel().getRoot(), tree.getSelectionPath().getLastPathComponent());
	}
}
