/*
 * Shows data sources as a two-level Swing tree: a hidden root, one node per database, and under
 * each database its named table-data entries. populate builds the tree from a DatasourceManager
 * and keeps that manager for addDatabase. The add methods append nodes while the tree is open.
 * update and getTableDataMap walk it back, binding each DBTableData to the database node it sits
 * under. addDatabase and the searches cast the model root to ExpandMutableTreeNode, so populate
 * must run before them. The expansion listener keeps each node's own expanded flag in step with
 * the view.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.dialog.groupwizard.FZTableData;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.report.Report;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DBTree extends JTree implements TreeExpansionListener {

	public DBTree() {
		super();
		// The root is only a container, so it is hidden; root handles still give each database
		// node its expand toggle.
		setRootVisible(false);
		setShowsRootHandles(true);
		addTreeExpansionListener(this);
		// The renderer is an instance field initializer, so it is already built when the
		// constructor body runs.
		setCellRenderer(datasourceTreeCellRenderer);
	}

	/*
	 * 刷新、加载
	 */
	public void populate(DatasourceManager publicDatasourceManager) {
		// A fresh selection model on each load allows one node at a time and drops any earlier
		// selection.
		DefaultTreeSelectionModel treeSelectionModel = new DefaultTreeSelectionModel();
		treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setSelectionModel(treeSelectionModel);

		// Kept so addDatabase can look up table data for databases added later.
		this.datasourceManager = publicDatasourceManager;
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		ExpandMutableTreeNode rootTreeNode = new ExpandMutableTreeNode("Root");
		rootTreeNode.removeAllChildren();
		// publicDatasourceManager 已保存在数据库里的Database对象
		Database defaultDatabase = publicDatasourceManager.getDatabase("数据源");
		ExpandMutableTreeNode defaultDatabaseTreeNode = null;
		int dafaultDatabaseTreeNodeIndex = 0;
		int databaseCount = publicDatasourceManager.getDatabaseCount();
		for (int i = 0; i < databaseCount; i++) {
			Database database = publicDatasourceManager.getDatabase(i);
			ExpandMutableTreeNode nameDatabaseTreeNode = new ExpandMutableTreeNode(database);
			nameDatabaseTreeNode.setExpanded(true);
			if (database.getName().equals(defaultDatabase == null ? "" : defaultDatabase.getName())) {
				defaultDatabaseTreeNode = nameDatabaseTreeNode;
				dafaultDatabaseTreeNodeIndex = i;
			}
			// Only DBTableData entries become children, each wrapped in a NameObject with its
			// name; the renderer shows that name and update and getTableDataMap use it as the key.
			String[] dbTableDataNames = publicDatasourceManager.getDBTableDataNames(database);
			for (int j = 0; j < dbTableDataNames.length; j++) {
				TableData tableData = publicDatasourceManager.getTableData(dbTableDataNames[j]);
				if (tableData instanceof DBTableData) {
					NameObject nameObjectTableData = new NameObject(dbTableDataNames[j], tableData);
					nameDatabaseTreeNode.add(new ExpandMutableTreeNode(nameObjectTableData));
				}
			}
			rootTreeNode.add(nameDatabaseTreeNode);
		}
		// Reloading redraws the whole tree and resets the view's expansion below the root, so the
		// default database is expanded afterwards.
		treeModel.setRoot(rootTreeNode);
		treeModel.reload(rootTreeNode);
		if (defaultDatabaseTreeNode != null) {
			defaultDatabaseTreeNode.expandCurrentTreeNode(this);
		}
		if (rootTreeNode.getChildCount() > 0) {
			// Selects the row at the default database's index, or row 0 when no database matched.
			setSelectionRow(dafaultDatabaseTreeNodeIndex);
		}
	}

	/*
	 * 添加数据库连接
	 */
	public void addDatabase(Database database) {
		if (database == null)
			return;
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		// Before any populate there is no stored manager, so a new DatasourceManager is used for
		// the lookup.
		DatasourceManager publicDatasourceManager = datasourceManager != null ? datasourceManager : new DatasourceManager();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) treeModel.getRoot();
		ExpandMutableTreeNode nameDatabaseTreeNode = new ExpandMutableTreeNode(database);
		nameDatabaseTreeNode.setExpanded(true);
		String[] dbTableDataNames = publicDatasourceManager.getDBTableDataNames(database);
		for (int j = 0; j < dbTableDataNames.length; j++) {
			TableData tableData = publicDatasourceManager.getTableData(dbTableDataNames[j]);
			if (tableData instanceof DBTableData) {
				NameObject nameObjectTableData = new NameObject(dbTableDataNames[j], tableData);
				nameDatabaseTreeNode.add(new ExpandMutableTreeNode(nameObjectTableData));
			}
		}
		rootTreeNode.add(nameDatabaseTreeNode);
		// add appends, so the new node is the last child; reporting just that index lets the view
		// insert one row instead of reloading everything.
		treeModel.nodesWereInserted(rootTreeNode, new int[] { rootTreeNode.getChildCount() - 1 });
	}

	/*
	 * 添加数据库连接SQL
	 */
	public void addTableData(DBTableData tableData) {
		if (tableData == null)
			return;
		Database db = tableData.getDatabase();
		// An entry without a database is looked up under an empty name; when no database node
		// matches, parent is null and nothing is added.
		String dbName = "";
		if (db != null) {
			dbName = db.getName();
		}
		ExpandMutableTreeNode parent = getDataBaseNode(dbName);
		if (parent != null) {
			// Named by its 1-based position under the database, as getTableDataMap names an
			// unnamed entry, so two entries under one database keep apart.
			NameObject no = new NameObject("新数据源名称" + (parent.getChildCount() + 1), tableData);
			parent.add(BuildPanelTools.makeTreeNode(no, true));
		}
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		treeModel.reload(parent);
		if (parent != null) {
			parent.expandCurrentTreeNode(this);
		}
	}

	/*
	 * 添加数据库连接SQL
	 */
	public void addTableData(NameObject nameObject) {
		if (nameObject == null)
			return;
		String dbName = "";
		// Every NameObject entry goes under the database named "数据源", whatever object it holds.
		dbName = "数据源";
		// 取数据库连接节点
		ExpandMutableTreeNode parent = getDataBaseNode(dbName);
		if (parent != null) {
			// The parent is reloaded after the add, which resets the view's expansion beneath it,
			// so the new node is selected by its path and the parent is expanded again afterwards.
			parent.expandCurrentTreeNode(this);
			ExpandMutableTreeNode newNode = BuildPanelTools.makeTreeNode(nameObject, false);
			parent.add(newNode);
			newNode.setExpanded(true);
			newNode.expandCurrentTreeNode(this);
			DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
			treeModel.reload(parent);
			TreePath treePath = GUICoreUtils.getTreePath(newNode);
			setSelectionPath(treePath);
			parent.expandCurrentTreeNode(this);
		}
	}

	// 取数据库连接节点
	private ExpandMutableTreeNode getDataBaseNode(String dbName) {
		// Scans only the root's direct children and returns the first database whose name matches
		// ignoring case, e.g. "mydb" finds "MyDB"; children that hold no Database are passed over,
		// and null comes back when nothing matches.
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) treeModel.getRoot();
		ExpandMutableTreeNode node = null;
		String tmpName = StringEx.sNull(dbName);
		int childCount = rootTreeNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode nameDatabaseTreeNode = (ExpandMutableTreeNode) rootTreeNode.getChildAt(i);
			Object databaseUserObject = nameDatabaseTreeNode.getUserObject();
			if (databaseUserObject instanceof Database) {
				Database database = (Database) databaseUserObject;
				if (tmpName.equalsIgnoreCase(database.getName())) {
					node = nameDatabaseTreeNode;
					return node;
				}
			}
		}
		return node;
	}

	/**
	 * For each table-data node under a database node, rebinds its DBTableData to that database so
	 * the query runs against the node it sits under, then stores it in the report under the node's
	 * name; other payloads are skipped.
	 */
	public void update(Report report) {
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) treeModel.getRoot();
		int childCount = rootTreeNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode nameDatabaseTreeNode = (DefaultMutableTreeNode) rootTreeNode.getChildAt(i);
			Object databaseUserObject = nameDatabaseTreeNode.getUserObject();
			if (databaseUserObject instanceof Database) {
				Database database = (Database) databaseUserObject;
				int childCount2 = nameDatabaseTreeNode.getChildCount();
				for (int j = 0; j < childCount2; j++) {
					DefaultMutableTreeNode nameDataTreeNode = (DefaultMutableTreeNode) nameDatabaseTreeNode.getChildAt(j);
					Object userObject = nameDataTreeNode.getUserObject();
					if (userObject instanceof NameObject) {
						NameObject nameObject = (NameObject) userObject;
						Object object = nameObject.getObject();
						if (object instanceof DBTableData) {
							DBTableData dbTableData = (DBTableData) object;
							dbTableData.setDatabase(database);
							report.putTableData(nameObject.getName(), dbTableData);
						}
					}
				}
			}
		}
	}

	public Map getTableDataMap() {
		// LinkedHashMap keeps tree order; put replaces, so a later node with an existing name
		// takes over that key.
		Map map = new LinkedHashMap();
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) treeModel.getRoot();
		int childCount = rootTreeNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode nameDatabaseTreeNode = (DefaultMutableTreeNode) rootTreeNode.getChildAt(i);
			Object databaseUserObject = nameDatabaseTreeNode.getUserObject();
			if (databaseUserObject instanceof Database) {
				Database database = (Database) databaseUserObject;
				int childCount2 = nameDatabaseTreeNode.getChildCount();
				for (int j = 0; j < childCount2; j++) {
					DefaultMutableTreeNode nameDataTreeNode = (DefaultMutableTreeNode) nameDatabaseTreeNode.getChildAt(j);
					Object userObject = nameDataTreeNode.getUserObject();
					if (userObject instanceof NameObject) {
						NameObject nameObject = (NameObject) userObject;
						Object object = nameObject.getObject();
						String tableDataName = nameObject.getName();
						// An unnamed entry is named by its 1-based position under its database,
						// e.g. the third child becomes "新数据源名称3". The name is written back into
						// the NameObject, so the tree shows it from then on.
						if (StringEx.isEmpty(tableDataName)) {
							tableDataName = "新数据源名称" + (j + 1);
							nameObject.setDisplayName(tableDataName);
							nameObject.setName(tableDataName);
						}

						if (object instanceof DBTableData) {
							DBTableData dbTableData = (DBTableData) object;
							dbTableData.setDatabase(database);
							map.put(tableDataName, dbTableData);
						} else if (object instanceof FZTableData) {
							FZTableData td = (FZTableData) object;
							map.put(tableDataName, td);
						} else if (object instanceof FZClientTableData) {
							FZClientTableData client = (FZClientTableData) object;
							client.setDataSourceName(tableDataName);
							map.put(tableDataName, client);
						}
					}
				}
			}
		}
		return map;
	}

	/*
	 * 根据用户对象查找并选中节点
	 */
	public void setSelectNodeByTableDataName(Object userObject, IEquals iequals) {
		// Null arguments are dealt with before the search, which would otherwise hand them to
		// iequals; row -1 is passed instead of a node.
		if (userObject == null || iequals == null) {
			setSelectionRow(-1);
			return;
		}
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) treeModel.getRoot();
		// An Object argument selects the Object overload, which matches through iequals.isEquals
		// starting at the hidden root.
		ExpandMutableTreeNode searchedMutableTreeNode = searchMutableTreeNode(rootTreeNode, userObject, iequals);
		if (searchedMutableTreeNode != null) {
			setSelectionPath(GUICoreUtils.getTreePath(searchedMutableTreeNode));
		}
	}

	/*
	 * 根据数据源名称查找数据源节点
	 */
	public ExpandMutableTreeNode getTreeNodeByName(String datasourceName, IEquals iequals) {
		if (StringEx.isEmpty(datasourceName) || iequals == null) {
			setSelectionRow(-1);
			return null;
		}
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) treeModel.getRoot();
		// A String argument selects the String overload, which compares the name with the key
		// iequals extracts from each node.
		return searchMutableTreeNode(rootTreeNode, datasourceName, iequals);
	}

	// 取树节点
	private ExpandMutableTreeNode searchMutableTreeNode(ExpandMutableTreeNode parentNode, String datasourceName, IEquals iequals) {
		// Depth-first pre-order search, root included, where the first match wins.
		// name.equals(key) holds only when the key is an equal String, so getKey must return one
		// for a node to match.
		String name = StringEx.sNull(datasourceName);
		if (StringEx.isEmpty(name))
			return null;
		Object key = iequals.getKey(parentNode.getUserObject());
		if (name.equals(key)) {
			return parentNode;
		}
		int childCount = parentNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode tmpMutableTreeNode = (ExpandMutableTreeNode) parentNode.getChildAt(i);
			ExpandMutableTreeNode searchedMutableTreeNode = searchMutableTreeNode(tmpMutableTreeNode, datasourceName, iequals);
			if (searchedMutableTreeNode != null) {
				return searchedMutableTreeNode;
			}
		}
		return null;
	}

	// 取数源结点
	private ExpandMutableTreeNode searchMutableTreeNode(ExpandMutableTreeNode parentNode, Object userObject, IEquals iequals) {
		// Same order as the String overload, but the whole match is left to iequals.isEquals, with
		// the searched object passed first.
		if (iequals.isEquals(userObject, parentNode.getUserObject())) {
			return parentNode;
		}
		int childCount = parentNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode tmpMutableTreeNode = (ExpandMutableTreeNode) parentNode.getChildAt(i);
			ExpandMutableTreeNode searchedMutableTreeNode = searchMutableTreeNode(tmpMutableTreeNode, userObject, iequals);
			if (searchedMutableTreeNode != null) {
				return searchedMutableTreeNode;
			}
		}
		return null;
	}

	/*
	 * 记录节点的展开、折叠状态
	 */
	public void treeExpanded(TreeExpansionEvent evt) {
		// Records the user's expand on the node itself; the cast holds because every node this
		// tree builds is an ExpandMutableTreeNode.
		ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode) evt.getPath().getLastPathComponent();
		selectedNode.setExpanded(true);
	}

	public void treeCollapsed(TreeExpansionEvent evt) {
		ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode) evt.getPath().getLastPathComponent();
		selectedNode.setExpanded(false);
	}

	DefaultTreeCellRenderer datasourceTreeCellRenderer = new DatasourceTreeCellRenderer(this);

	/**
	 * Null until populate sets it.
	 */
	private DatasourceManager datasourceManager;
}
