/*
 * Supplies the tree-table data for an explain plan: each node is a NodeRow wrapping an
 * ExpandPlanObj, and eleven columns come from beanColumnArray. Headers, classes and widths are
 * read from that array by index, while getValueAt maps the same index to a plan field through a
 * fixed switch. The array order and the switch cases must therefore stay aligned. Child lists come
 * from NodeRow.getChildren, but isLeaf checks the wrapped object's child list directly.
 */
package com.milatec.pf.reportcy.common.gui.explain;

import com.milatec.pf.reportcy.common.gui.treetable.AbstractTreeTableModel;
import com.milatec.pf.reportcy.common.gui.treetable.NodeRow;
import com.milatec.pf.reportcy.common.gui.treetable.TreeTableModel;
import com.milatec.pf.reportcy.common.gui.uibean.ExpandPlanObj;
import com.milatec.pf.reportcy.common.util.StringEx;

/**
 * <pre>
 * 类： public class SQLExplainPlanModel
 * </pre>
 */
public class SQLExplainPlanModel extends AbstractTreeTableModel implements TreeTableModel {
	/**
	 * The position in this array is the column index; the third column is headed OBJECT_OWNER, yet
	 * its cells show owner and object name together.
	 */
	public static final BeanColumn[] beanColumnArray = new BeanColumn[] { new BeanColumn(TreeTableModel.class, "OPERATION", 392), //
	new BeanColumn(String.class, "OPTIONS", 153), //
	new BeanColumn(String.class, "OBJECT_OWNER", 200), //
	new BeanColumn(String.class, "CARDINALITY", 90,"ROWS"), //
	new BeanColumn(String.class, "BYTES", 67), //
	new BeanColumn(String.class, "COST", 107), //
	new BeanColumn(String.class, "POSITION", 88), //
	new BeanColumn(String.class, "OBJECT_INSTANCE", 64), //
	new BeanColumn(String.class, "OBJECT_TYPE", 107), //既”object_type”字段
	new BeanColumn(String.class, "OPTIMIZER", 90), //
	new BeanColumn(String.class, "ID", 23) //
	};

	/** 构造函数 */
	public SQLExplainPlanModel() {
		super(new NodeRow());
	}

	public void setRoot(Object root) {
		// A null root is ignored, so the tree keeps its previous root.
		if (root == null)
			return;
		super.setRoot(root);
	}

	// 取子节点
	protected Object[] getChildren(Object node) {
		NodeRow fileNode = (NodeRow) node;
		return fileNode.getChildren();
	}

	// 返回子节点个数
	public int getChildCount(Object node) {
		Object[] children = getChildren(node);
		// A null child array counts as zero children.
		return (children == null) ? 0 : children.length;
	}

	// 返回指定的子节点
	public Object getChild(Object node, int i) {
		return getChildren(node)[i];
	}

	// 是否为叶子
	public boolean isLeaf(Object node) {
		// A node counts as a leaf when it, its plan object or that object's child list is null, or
		// when the list is empty.
		NodeRow fileNode = getMapNode(node);
		if (fileNode == null) {
			return true;
		}
		if (fileNode.root == null) {
			return true;
		}
		if (fileNode.root.child == null) {
			return true;
		}
		return fileNode.root.child.isEmpty();
	}

	protected NodeRow getMapNode(Object node) {
		return (NodeRow) node;
	}

	// 返回列数
	public int getColumnCount() {
		return beanColumnArray.length;
	}

	public String getColumnName(int column) {
		return beanColumnArray[column].getDisplayName();
	}

	public Class getColumnClass(int column) {
		return beanColumnArray[column].clazz;
	}

	// 取每列的数据
	public Object getValueAt(Object node, int column) {
		NodeRow mapNode = getMapNode(node);
		ExpandPlanObj one = mapNode.root;
		if (one == null) {
			// A row without a plan object shows empty text in every column.
			return "";
		}
		try {
			switch (column) {
			case 0: {
				return one.getObjectValue("OPERATION");
			}
			case 1: {
				return one.getObjectValue("OPTIONS");
			}
			case 2: {
				String owner = StringEx.sNull(one.getObjectValue("OBJECT_OWNER"));
				String objName = StringEx.sNull(one.getObjectValue("OBJECT_NAME"));
				// Owner APP and name ORDERS give APP.ORDERS, an empty owner gives ORDERS, and an
				// empty name gives empty text even when an owner is set.
				return StringEx.isEmpty(objName) ? "" : (StringEx.isEmpty(owner) ? "" : owner + ".") + objName;
			}
			case 3: {
				return one.getObjectValue("CARDINALITY");
			}
			case 4: {
				return one.getObjectValue("BYTES");
			}
			case 5: {
				return one.getObjectValue("COST");
			}
			case 6: {
				return one.getObjectValue("POSITION");
			}
			case 7: {
				return one.getObjectValue("OBJECT_INSTANCE");
			}
			case 8: {
				return one.getObjectValue("OBJECT_TYPE");
			}
			case 9: {
				return one.getObjectValue("OPTIMIZER");
			}
			case 10: {
				return one.getObjectValue("ID");
			}
			}
			// Column indexes outside 0 to 10 yield empty text.
			return "";
		} catch (SecurityException se) {
			// A SecurityException yields null here, not the empty text used elsewhere.
			return null;
		}
	}

	public int getColumnWidth(int column) {
		return beanColumnArray[column].width;
	}
}
