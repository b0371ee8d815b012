/*
 * Draws DBTree nodes: a database node shows its name with the connection icon, and a table-data
 * node shows its NameObject name, with the query icon when it holds TableData.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.data.impl.Database;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

// Cell renderers
class DatasourceTreeCellRenderer extends DefaultTreeCellRenderer {
	private final DBTree dbTree;

	DatasourceTreeCellRenderer(DBTree dbTree) {
		this.dbTree = dbTree;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The superclass call sets selection colours and the default text and icon; the branches
		// below only override them, so any other user object keeps those defaults.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
		Object userObj = treeNode.getUserObject();
		if (userObj instanceof Database) {
			Database database = (Database) userObj;
			setText(database.getName());
			setIcon(DesignUtils.getIcon("/images/file/jdbcTableData.png"));
		} else if (userObj instanceof NameObject) {
			NameObject nameObject = (NameObject) userObj;
			Object object = nameObject.getObject();
			setText(nameObject.getName());
			// A NameObject holding anything other than TableData gets its name but keeps the
			// default icon.
			if (object instanceof TableData) {
				setIcon(DesignUtils.getIcon("/images/file/jdbcDataquery.png"));
			}
		}
		return this;
	}
}
