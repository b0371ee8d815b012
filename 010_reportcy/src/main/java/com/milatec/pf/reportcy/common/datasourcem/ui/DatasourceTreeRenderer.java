/*
 * Picks each DatasourceTree row's icon and text from the node's user object, on top of the default
 * look the superclass call sets first. Column payloads show ReportTools' display text, group
 * payloads their label, NameObject payloads their display name or name with an icon chosen by what
 * they carry, and the Boolean placeholder reads "Loading...". Payloads of other types keep the
 * default text and icon.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui;

import com.milatec.pf.reportcy.common.gui.util.TableColumnNames;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DSTypeUserObject;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.Globals;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.data.impl.EmbeddedTableData;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class DatasourceTreeRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 955143271574661450L;

	private final DatasourceTree datasourceTree;

	DatasourceTreeRenderer(DatasourceTree datasourceTree) {
		this.datasourceTree = datasourceTree;
	}
	
	/**
	 * One component is reused for every row. In the NameObject branch, a payload that matches no
	 * case keeps the superclass icon.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// 父类的方法
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;

			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameDisplayName) {
				setIcon(DesignUtils.getIcon("/images/bind/selectColumn.png"));


				NameDisplayName nameDisplayName = (NameDisplayName) userObj;
				String columnName = nameDisplayName.getName();
				
				try {
					if(StringEx.isEmpty(columnName)){
						String columnCh = TableColumnNames.getColumnChName(columnName);
						nameDisplayName.setDisplayName(columnCh);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Column rows show ReportTools' display text and set the raw column name as the
				// tooltip.
				String disTxt = ReportTools.getDisplayText(nameDisplayName);
				setText(disTxt);
				setToolTipText(columnName);
			} else if (userObj instanceof DSTypeUserObject) {
				DSTypeUserObject obj = (DSTypeUserObject) userObj;
				setText(obj.getText());
				setIcon(DesignUtils.getIcon("/images/file/datasource.png"));
				
				
			} else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				// The display name is used when set, else the name; the name is the tooltip in
				// both cases.
				if (nameObject.getDisplayName()!=null){
					this.setText(nameObject.getDisplayName());
				}else{
					this.setText(nameObject.getName());
				}
				
				this.setToolTipText(nameObject.getName());
				Object nameData = nameObject.getObject();
				if (nameData instanceof Integer) {
					if (Globals.TREE_DISPLAY_TYPE_TABLES.equals(nameData)) {
						setIcon(DesignUtils.getIcon("/images/file/jdbcDataquery.png"));
					} else if (Globals.TREE_DISPLAY_TYPE_COLUMN.equals(nameData)) {
						setIcon(DesignUtils.getIcon("/images/bind/selectColumn.png"));
					}
				} else if (nameData instanceof DatasourceTree.TableType) {
					setIcon(DesignUtils.getIcon("/images/file/datasource.png"));
				} else if (nameData instanceof DatasourceTree.SQLTable_Database ) {
					
					DatasourceTree.SQLTable_Database sqlTable_Database = 
						(DatasourceTree.SQLTable_Database) nameData;
					// SQL and table database entries share the data source icon; class and
					// Hibernate entries each have their own.
					if(sqlTable_Database.getType() == DatasourceTree.DS_TYPE_SQL 
							|| sqlTable_Database.getType() == DatasourceTree.DS_TYPE_TABLE){
						setIcon(DesignUtils.getIcon("/images/file/datasource.png"));
					} else if(sqlTable_Database.getType() == DatasourceTree.DS_TYPE_CLASS){
						setIcon(DesignUtils.getIcon("/images/file/classTableData.png"));
					} else if(sqlTable_Database.getType() == DatasourceTree.DS_TYPE_HIBERNATE) {
						setIcon(DesignUtils.getIcon("/images/file/hibernateTableData.png"));
					}
				} else if (nameData instanceof TableData) {
					// Embedded table data gets the table icon, and any other TableData the query
					// icon.
					if(nameData instanceof EmbeddedTableData){
						setIcon(DesignUtils.getIcon("/images/file/dataTable.png"));
					}else{
						setIcon(DesignUtils.getIcon("/images/file/jdbcDataquery.png"));
					}
				}
				

			} else if (userObj instanceof Boolean) {
				setIcon(null);
				setText("Loading...");
			} 
		return this;
	}
}
