/*
 * Fills a tree-assist dialog with the rows of its model's query, one node per row. initData first
 * builds a node for every row, shows "code name", stores the primary key as value and the row as
 * custom object, and indexes the node by code. A second pass attaches each node under the node
 * whose code is its own minus the last three characters, or under the root. Trees with fewer than
 * 100 rows are fully expanded.
 */
package com.milatec.pf.framework.systemmanager.autotask.ui;

import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.dictionary.control.TreeAssistDialog;

import java.awt.Frame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 用户树辅助选择对话框
 */
class UserTreeAssistDialog  extends TreeAssistDialog {

	private static final long serialVersionUID = -1597196872677117457L;

	public UserTreeAssistDialog() {
		super();
	}

	public UserTreeAssistDialog(Frame owner, String title,
			TreeAssistRefModel model, String checkValue, boolean multiEnable,boolean showAllTree) {
		super(owner, title, model, checkValue, multiEnable,showAllTree);
	}

	public UserTreeAssistDialog(JDialog owner, String title,
			TreeAssistRefModel model, String checkValue, boolean multiEnable,boolean showAllTree) {
		super(owner, title, model, checkValue, multiEnable,showAllTree);
	}

	public void initData() {
		TreeAssistRefModel model = this.getModel();
		PfTreeNode root0Node = this.getRootNode();
		DefaultMutableTreeNode root = this.getRoot();

		root0Node.setShowContent("用户");

		// The query must run before getData, which supplies the rows used below.
		model.excuteQuery();

		// 系统用户
		List sysUsers = model.getData();
		if(null==sysUsers)
			return;

		String pkField = model.getPkField();
		// getNameField must return at least two entries: the code field first, the display-name
		// field second.
		String codeField = model.getNameField()[0];
		String nameField = model.getNameField()[1];

		Map map = new HashMap();

		// 首先按照编码将所有节点组成树形结构的Map，map中的数据是DefaultMutableTreeNode
		for (int i = 0; i < sysUsers.size(); i++) {
			String strShow = "";
			strShow = (String)((Map)sysUsers.get(i)).get(codeField) + " "+
				(String)((Map)sysUsers.get(i)).get(nameField);

			// 设置节点的名称和值
			PfTreeNode pfNode = new PfTreeNode();
			pfNode.setShowContent(strShow);
			pfNode.setValue((String)((Map)sysUsers.get(i)).get(pkField));
			pfNode.setCustomerObject(sysUsers.get(i));

			// 创建一个新节点
			DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);

			// 把该节点加入到Map结构中
			String currentLevelCode =  (String)((Map)sysUsers.get(i)).get(codeField);
			// A duplicate code replaces the earlier node in the map, so the earlier row's node is
			// never attached to the tree.
			map.put(currentLevelCode, thisNode);
		}

		 //按照树的编码结构，将树的所有节点组装成树形结构
		for (int i = 0; i < sysUsers.size(); i++) {

			// 当前节点编码
			String currentLevelCode =  (String)((Map)sysUsers.get(i)).get(codeField);

			// 当前节点的父节点编码
			String parentLevelCode = null;

			// 用户树每级编码长度是3
			if (currentLevelCode.length() >= 6) {
				parentLevelCode = currentLevelCode.substring(0, currentLevelCode.length() - 3);
			}

			DefaultMutableTreeNode currentNode = null;
			DefaultMutableTreeNode parentNode = null;

			// 根据当前节点编码，从树结构当中获取其节点数据,添加到父亲节点上
			currentNode = (DefaultMutableTreeNode) map.get(currentLevelCode);

			// 如果当前节点是第一级，则把该节点加入到跟节点上中
			if (parentLevelCode == null || parentLevelCode.length() < 1) {
				parentNode = root;
			} else {
				parentNode = (DefaultMutableTreeNode) map.get(parentLevelCode);
				// A code whose parent prefix is absent from the data, such as "001002" with no
				// "001" row, is attached to the root instead.
				if (parentNode == null)
					parentNode = root;
			}

			parentNode.add(currentNode);
		}

		//都展开
		if (null != sysUsers && sysUsers.size() < 100) {
			this.getTree().expendedNode(root);
		}
	}
}
