/*
 * A node of the data source tree that carries, besides its user object, the data source it belongs
 * to. A double-click handler can then find the source of a selected column without walking up the
 * tree.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;

/**
 * 数据源树的节点, 记着节点所属的数据源.
 */
public class MyTreeNode extends ExpandMutableTreeNode {
	private static final long serialVersionUID = 1L;

	private final IDataSource dataSource;

	public MyTreeNode(Object userObject, IDataSource dataSource) {
		super(userObject);
		this.dataSource = dataSource;
	}

	public IDataSource getDataSource() {
		return dataSource;
	}
}
