/*
 * Tree node for the server file tree that adds only a constructor handing the user object to
 * ExpandMutableTreeNode; ServerFileNode.expand builds and inspects these nodes.
 */
package com.milatec.pf.reportcy.design.server;

import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;

/**
 * 服务器文件树的节点. 用户对象是 ServerFileNode, 或还未装入子节点的目录下的占位 Boolean.TRUE.
 */
public class ServerFileMutableTreeNode extends ExpandMutableTreeNode {
	private static final long serialVersionUID = 1L;

	public ServerFileMutableTreeNode(Object userObject) {
		super(userObject);
	}
}
