/*
 * Swing tree for browsing data sources, their tables and columns, and reading back what the user
 * selected. Construction builds three fixed groups under a hidden root: private sources, all
 * databases with six table-type children, and a value group. The refresh methods rebuild the
 * private group from a report or map and add a DS_TYPE_SQL group of shared databases or looked-up
 * tables. Entries start with a single Boolean.TRUE placeholder child; expanding one, or a search
 * in setSelectedDatasourceAndColumnName, calls loadChildTreeNodes, which swaps that placeholder
 * for real children by payload type. The getSelected methods then turn the selection into names or
 * TableData objects, and DatasourceTreeRenderer draws each payload type.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.TableColumnNames;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.ui.IDataSourceTree;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.data.FZNameDisplayName;
import com.milatec.pf.reportcy.design.DSTypeUserObject;
import com.milatec.pf.reportcy.design.DatasourceTreeDragSource;
import com.milatec.pf.reportcy.design.dialog.DataTableDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.Globals;
import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.data.AbstractTableData;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLTable;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The casts in the expansion listener and the lookups rely on every node being an
 * ExpandMutableTreeNode, which holds for all nodes built here. Group nodes carry a
 * DSTypeUserObject, data entries a NameObject whose payload decides how they load, and the methods
 * below treat NameDisplayName payloads as columns.
 */
public class DatasourceTree extends JTree implements IDataSourceTree {

	/**
	 * Labels for two of the three fixed groups made in initDataCy; the private group's label is
	 * written inline in initDataCy and in both refreshPrivateDatasource overloads.
	 */
	private static final String TXT_QBSJK = "全部数据库";

	private static final String TXT_Z = "值";

	/** SQL方式.以及TABLE方式 */
	public static final int DS_TYPE_SQL = 1;

	public static final int DS_TYPE_TABLE = 2;

	/** 类方式 */
	public static final int DS_TYPE_CLASS = 3;

	/** Hibernate方式. */
	public static final int DS_TYPE_HIBERNATE = 4;

	// 描述的1所有数据库2私有数据源3值
	private ExpandMutableTreeNode nodeAllDB = null;

	private ExpandMutableTreeNode nodeValue = null;

	private ExpandMutableTreeNode nodePriveSource = null;

	/**
	 * On expansion the node's lazy children are loaded before its flag is set. Collapsing only
	 * clears the flag, so loaded children stay, and a later expansion finds no placeholder and
	 * does not reload. Group nodes holding a DSTypeUserObject pass through loadChildTreeNodes
	 * unchanged.
	 */
	TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
		public void treeExpanded(TreeExpansionEvent e) {

			TreePath selectedTreePath = e.getPath();
			if (selectedTreePath == null) {
				return;
			}

			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();

			loadChildTreeNodes(selectedTreeNode);
			// 设置节点属性展开
			selectedTreeNode.setExpanded(true);
		}

		public void treeCollapsed(TreeExpansionEvent e) {
			TreePath selectedTreePath = e.getPath();
			if (selectedTreePath == null) {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			selectedTreeNode.setExpanded(false);
		}
	};

	/**
	 * Created during field initialisation with this tree, before the constructor body installs it
	 * as the cell renderer.
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DatasourceTreeRenderer(this);

	/**
	 * Class objects cached lazily by the ternaries in refreshPublicDatasource and
	 * loadChildTreeNodes, so each Class.forName lookup runs at most once per class unless it
	 * fails.
	 */
	static Class classTableDataClass;

	static Class hibernateTableDataClass;

	public DatasourceTree() {
		// The model root is hidden by setRootVisible(false), so its children appear as top-level
		// rows with handles.
		super(new DefaultTreeModel(new ExpandMutableTreeNode("root")));
		this.putClientProperty("JTree.lineStyle", "Angled");
		this.setShowsRootHandles(true);
		this.setRootVisible(false);
		// 设置显示中文
		setCellRenderer(dataTreeCellRenderer);
		addTreeExpansionListener(this.treeExpansionListener);
		// 设置选择模式
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// 注册拖放
		DatasourceTreeDragSource dragSource = new DatasourceTreeDragSource(this,
				DnDConstants.ACTION_COPY);

		// A non-null tooltip text registers the tree with Swing's ToolTipManager, which then calls
		// the getToolTipText(MouseEvent) override below on hover.
		setToolTipText("");

		// Builds only the fixed groups; the private group stays empty and no shared-database group
		// exists until a refresh or add method runs.
		this.initDataCy();
	}

	/**
	 * With a null report, refreshPrivateDatasource only empties the private group;
	 * refreshPublicDatasource then adds the shared-database group.
	 */
	private void initData() {
		Report report = null;
		this.refreshPrivateDatasource(report);
		this.refreshPublicDatasource();
	}

	/**
	 * Root children end up in the order private sources, all databases, value. The all-databases
	 * group holds one node per Globals table type, each with a TableType payload that
	 * loadChildTreeNodes answers through addTablesToNode.
	 */
	private void initDataCy() {
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this
				.getModel();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();

		// 节点 所有数据库
		DSTypeUserObject allDbUserObject = new DSTypeUserObject();
		allDbUserObject.setType(DS_TYPE_TABLE);
		allDbUserObject.setText(TXT_QBSJK);
		nodeAllDB = new ExpandMutableTreeNode(allDbUserObject);

		DSTypeUserObject valueUserObject = new DSTypeUserObject();
		valueUserObject.setType(DS_TYPE_TABLE);
		valueUserObject.setText(TXT_Z);
		nodeValue = new ExpandMutableTreeNode(valueUserObject);


		// 节点 私有数据源
		DSTypeUserObject privateUserObject = new DSTypeUserObject();
		privateUserObject.setType(DS_TYPE_TABLE);
		privateUserObject.setText("私有数据源");
		nodePriveSource = new ExpandMutableTreeNode(privateUserObject);

		// 设置根节点
		rootTreeNode.add(nodePriveSource);
		rootTreeNode.add(nodeAllDB);
		rootTreeNode.add(nodeValue);

		// Each NameObject is named by the type id's string form, shown by its label, and carries a
		// TableType wrapping the same id for findTablesByTableType.
		NameObject no101=new NameObject(Globals.TABLE_TYPE_101_JCSJB.toString(),"基础数据表", 
				new TableType(Globals.TABLE_TYPE_101_JCSJB));
		NameObject no201=new NameObject(Globals.TABLE_TYPE_201_YWMXB.toString(),"业务明细表", 
				new TableType(Globals.TABLE_TYPE_201_YWMXB));
		NameObject no202=new NameObject(Globals.TABLE_TYPE_202_YWDB.toString(),"业务单表", 
				new TableType(Globals.TABLE_TYPE_202_YWDB));
		NameObject no203=new NameObject(Globals.TABLE_TYPE_203_EDB.toString(),"额度表", 
				new TableType(Globals.TABLE_TYPE_203_EDB));
		NameObject no301=new NameObject(Globals.TABLE_TYPE_301_XTB.toString(),"系统表", 
				new TableType(Globals.TABLE_TYPE_301_XTB));
		NameObject no1=new NameObject(Globals.TABLE_TYPE_1_QT.toString(),"其他", 
				new TableType(Globals.TABLE_TYPE_1_QT));
		
		
		// Table-type nodes are made with the flag true, as table nodes are in addTablesToNode and
		// refreshDBDatasource, while column nodes in addColumnsToNode use false.
		ExpandMutableTreeNode nodeTableTypeJcsjb = BuildPanelTools.makeTreeNode(no101, true);
		ExpandMutableTreeNode nodeTableTypeYwmxb = BuildPanelTools.makeTreeNode(no201, true);
		ExpandMutableTreeNode nodeTableTypeYwdb = BuildPanelTools.makeTreeNode(no202, true);
		ExpandMutableTreeNode nodeTableTypeEdb = BuildPanelTools.makeTreeNode(no203, true);
		ExpandMutableTreeNode nodeTableTypeXtb = BuildPanelTools.makeTreeNode(no301, true);
		ExpandMutableTreeNode nodeTableTypeQtb = BuildPanelTools.makeTreeNode(no1, true);
		// 节点下：表的类型
		nodeAllDB.add(nodeTableTypeJcsjb);
		nodeAllDB.add(nodeTableTypeYwmxb);
		nodeAllDB.add(nodeTableTypeYwdb);
		nodeAllDB.add(nodeTableTypeEdb);
		nodeAllDB.add(nodeTableTypeXtb);
		nodeAllDB.add(nodeTableTypeQtb);

		// The reload comes first so the view knows the new children; the expanded flags are then
		// set on the root and the all-databases group before expandCurrentTreeNode is called on
		// the root.
		defaultTreeModel.reload(rootTreeNode);
		rootTreeNode.setExpanded(true);
		nodeAllDB.setExpanded(true);
		rootTreeNode.expandCurrentTreeNode(this);

	}

	/**
	 * 刷新私有数据源
	 * 
	 * @param currentReport
	 */
	public void refreshPrivateDatasource(Report currentReport) {

		// Rebuilds the private group from a report. A GroupReport contributes only its single
		// table data, and only if it implements ITableData, named by its own data source name; any
		// other report contributes one entry per named table data, in iterator order. Each entry
		// gets a placeholder child so its columns load on expansion.
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this
				.getModel();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();

		// A null report empties the group but leaves its label as it is.
		if (currentReport == null) {
			// 语句解析:没有报表时清空私有数据源节点
			if (this.nodePriveSource != null) {
				this.nodePriveSource.removeAllChildren();
				defaultTreeModel.reload(this.nodePriveSource);
				rootTreeNode.expandCurrentTreeNode(this);
			}
			return;
		}

		// 重置节点名称
		DSTypeUserObject privateUserObject = new DSTypeUserObject();
		privateUserObject.setType(DS_TYPE_TABLE);
		privateUserObject.setText("私有数据源");
		// A new user object replaces the label, undoing any earlier setPriveSourceName call.
		this.nodePriveSource.setUserObject(privateUserObject);

		this.nodePriveSource.removeAllChildren();
		TableData tableData = null;
		if (currentReport instanceof GroupReport) {
			GroupReport gr = (GroupReport) currentReport;
			tableData = gr.getTableData();
			if (tableData instanceof ITableData) {
				ITableData data = (ITableData) tableData;

				String tableDataName = data.getDataSourceName();

				NameObject nameObject = new NameObject(tableDataName, data);

				ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
				tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
				this.nodePriveSource.add(tmpChildTreeNode);
			}
		} else {
			Iterator tableDataNameIterator = currentReport.getTableDataNameIterator();
			while (tableDataNameIterator.hasNext()) {
				String tableDataName = (String) tableDataNameIterator.next();
				tableData = currentReport.getTableData(tableDataName);
				NameObject nameObject = new NameObject(tableDataName, tableData);
				ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);

				tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
				this.nodePriveSource.add(tmpChildTreeNode);
			}
		}

		// Reloading from the root drops the view's expansion state below it, so the private group
		// is reopened afterwards.
		defaultTreeModel.reload(rootTreeNode);

		// 语句解析:展开私有数据源节点
		this.expandPriveSourceNode();
	}

	/**
	 * Description：从树中移除数据结点
	 */
	public void removeAllDbNode() {
		// After removal nodeAllDB still refers to the detached node, so a second call finds no
		// parent and does nothing.
		removeNodeFromParent(this.nodeAllDB);
	}

	/**
	 * Description：从树中移除目标节点
	 * @param subNode
	 */
	private void removeNodeFromParent(ExpandMutableTreeNode subNode) {
		// A node without a parent, such as one removed earlier, is left alone. Otherwise the
		// parent is reloaded in the finally block even when remove throws, so the view matches
		// whatever the model holds.
		if (subNode == null) {
			return;
		}
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this
				.getModel();

		TreeNode parent = subNode.getParent();
		if(parent!=null && parent instanceof DefaultMutableTreeNode){
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parent;
			try{
				parentNode.remove(subNode);
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				defaultTreeModel.reload(parent);
			}

			
		}
	}

	/**
	 * Description：移除私有数据源结点
	 */
	public void removePriveSourceNode(){
		// The field keeps the detached node, so the private-group methods go on working on a node
		// that is no longer shown.
		removeNodeFromParent(this.nodePriveSource);
	}

	/**
	 * Description：移除值结点
	 */
	public void removeValueNode(){
		removeNodeFromParent(this.nodeValue);
	}

	/**
	 * Description：添加私有数据源结点
	 * @param tableData
	 * @param dataSourceName
	 * @param isRemoveAllDBNode 
	 */
	public void addPrivateDatasource(TableData tableData, String dataSourceName, boolean isRemoveAllDBNode){
		// The all-databases group is removed even when tableData is null and nothing gets added.
		if(isRemoveAllDBNode){
			this.removeAllDbNode();
		}
		if(tableData == null ){
			return;
		}
		
		// A null name is passed through StringEx.sNull before it becomes the NameObject name.
		// Names are not checked for duplicates: adding the same name twice gives two entries, and
		// selectPrivateDatasourceByName picks the first.
		String tmpDataSourceName = StringEx.sNull(dataSourceName);

		NameObject nameObject = new NameObject(tmpDataSourceName, tableData);
		// For ITableData the table data's own source name is shown. When that is empty, the given
		// name is shown and also written back into the table data, so the object itself changes;
		// for example, an empty source name with dataSourceName "ds1" shows "ds1" and calls
		// setDataSourceName("ds1").
		if (tableData instanceof ITableData){
			ITableData iTableData = (ITableData)tableData; 
			String displayName = iTableData.getDataSourceName();
			if(StringEx.isEmpty(displayName)){
				displayName = tmpDataSourceName;
				iTableData.setDataSourceName(displayName);
			}
			nameObject.setDisplayName(displayName);
		}
		ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
		// Placeholder child so the new entry's columns load on expansion.
		tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));

		this.nodePriveSource.add(tmpChildTreeNode);
		tmpChildTreeNode.setExpanded(true);
		
		tmpChildTreeNode.expandCurrentTreeNode(this);
		
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this
				.getModel();
		
		defaultTreeModel.reload(this.nodePriveSource);
		// 注意这里要定位到相应私有数据源那里
		TreePath path = GUICoreUtils.getTreePath(tmpChildTreeNode);
		setSelectionPath(path);
		
		this.nodePriveSource.setExpanded(true);
		this.nodePriveSource.expandCurrentTreeNode(this);
		
	
	}
	
	/**
	 * Description：根据名字选择私有数据源
	 * @param dsName 数据源名称
	 */
	public void selectPrivateDatasourceByName(String dsName){
		// Matches the NameObject name, not the display name, ignoring case. The first match is
		// selected and expanded; no match leaves the selection unchanged.
		String tmp = StringEx.sNull(dsName);
		
		int iCount = this.nodePriveSource.getChildCount();
		for(int i=0;i<iCount;i++){
			ExpandMutableTreeNode tmpChildTreeNode = (ExpandMutableTreeNode)this.nodePriveSource.getChildAt(i);
			if(tmpChildTreeNode.getUserObject() instanceof NameObject){
				NameObject nameObject = (NameObject)tmpChildTreeNode.getUserObject();
				if (tmp.equalsIgnoreCase(nameObject.getName())){
					BuildPanelTools.setSelectionNode(this, tmpChildTreeNode);
					tmpChildTreeNode.setExpanded(true);
					tmpChildTreeNode.expandCurrentTreeNode(this);
					return;
				}
			}
		}
	}

	public void addPrivateDatasource() {
	}

	/**
	 * 刷新公共数据源
	 */
	public void refreshPublicDatasource() {

		// Reuses the first root child whose DSTypeUserObject has type DS_TYPE_SQL, or makes a new
		// one and appends it to the root. The group is emptied and relabelled with empty text,
		// which also takes over a group built by refreshDBDatasource: its tables are dropped and,
		// with its label gone, a later refreshDBDatasource appends instead of refilling.
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this
				.getModel();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();

		// 语句解析:刷新之前先遍历所有根节点，找到对应的公共数据源节点
		ExpandMutableTreeNode outerTreeNode = null;
		int childCount = rootTreeNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode tmpTreeNode = (ExpandMutableTreeNode) rootTreeNode
					.getChildAt(i);
			Object userObject = tmpTreeNode.getUserObject();
			if (userObject instanceof DSTypeUserObject) {
				DSTypeUserObject dsTypeUserObject = (DSTypeUserObject) userObject;
				if (dsTypeUserObject.getType() == DS_TYPE_SQL) { // 找到公共节点
					outerTreeNode = tmpTreeNode;
					break;
				}
			}
		}
		if (outerTreeNode == null) {
			outerTreeNode = new ExpandMutableTreeNode(""); //$NON-NLS-1$
		}

		FRContext frContext = FRContext.getFRContext();
		DatasourceManager publicDatasourceManager = frContext.getDatasourceManager();

		// 每次刷新的时候重制
		DSTypeUserObject publicUserObject = new DSTypeUserObject();
		publicUserObject.setType(DS_TYPE_SQL);
		publicUserObject.setText(""); //$NON-NLS-1$
		// Set on reused and new nodes alike, so the type search finds this group on the next
		// refresh.
		outerTreeNode.setUserObject(publicUserObject);

		outerTreeNode.removeAllChildren();

		// 遍历所有数据库
		int databaseCount = publicDatasourceManager.getDatabaseCount();

		// Each database yields two entries with placeholders: "<name> - SQL" with DS_TYPE_SQL,
		// which lists the database's shared table data, and "<name> - " plus the localised
		// DS-TABLE text with DS_TYPE_TABLE, which lists tables. For example, database "abc" gives
		// "abc - SQL" and "abc - " followed by the DS-TABLE text;
		// setSelectedDatasourceAndColumnName rebuilds the second suffix and
		// getSelectedDSColumnName strips it.
		for (int i = 0; i < databaseCount; i++) {
			Database database = publicDatasourceManager.getDatabase(i);

			String databaseName = database.getName();
			// 1根据名字生成
			NameObject nameObject = new NameObject(databaseName + " - SQL", //$NON-NLS-1$
					new SQLTable_Database(DS_TYPE_SQL, database));
			ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
			tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));

			outerTreeNode.add(tmpChildTreeNode);

			// 2根据名字生成
			nameObject = new NameObject(databaseName + " - " //
					+ DesignInter.getLocText("DS-TABLE"), new SQLTable_Database( //$NON-NLS-1$
					DS_TYPE_TABLE, database));
			tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
			tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));

			outerTreeNode.add(tmpChildTreeNode);
		}

		// The class and Hibernate entries are added only when the manager holds at least one table
		// data of that class. Their SQLTable_Database has no database, and loadChildTreeNodes
		// lists the names again on expansion.
		String[] classTableDataNames = publicDatasourceManager
				.getTableDataNames(classTableDataClass == null ? (classTableDataClass = classForName("com.fr.data.impl.ClassTableData")) : classTableDataClass); //$NON-NLS-1$

		if (classTableDataNames != null && classTableDataNames.length > 0) {

			NameObject nameObject = new NameObject(DesignInter.getLocText("DS-Class"), //$NON-NLS-1$
					new SQLTable_Database(DS_TYPE_CLASS, null));
			ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
			tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));

			outerTreeNode.add(tmpChildTreeNode);
		}

		String[] hibernateTableDataNames = publicDatasourceManager
				.getTableDataNames(hibernateTableDataClass == null ? (hibernateTableDataClass = classForName("com.fr.data.impl.HibernateTableData")) : hibernateTableDataClass); //$NON-NLS-1$

		if (hibernateTableDataNames != null && hibernateTableDataNames.length > 0) {

			NameObject nameObject = new NameObject(DesignInter.getLocText("DS-Hibernate"), //$NON-NLS-1$
					new SQLTable_Database(DS_TYPE_HIBERNATE, null));
			ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
			tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			outerTreeNode.add(tmpChildTreeNode);
		}

		// 语句解析:如果没有父节点，根节点则直接添加，否则reload父节点
		if (outerTreeNode.getParent() == null) {
			rootTreeNode.add(outerTreeNode);
			defaultTreeModel.reload(rootTreeNode);
		} else {
			defaultTreeModel.reload(outerTreeNode);
		}
		// 语句解析:展开所有公共数据源
		outerTreeNode.expandCurrentTreeNode(this);
	}

	/**
	 * 是否从本地缓存加载，目前始终返回false
	 * @return boolean   
	 */
	private boolean isReloadFromLocalCatch() {
		return false;
	}

	/**
	 * Description：刷新数据库源
	 */
	public void refreshDBDatasource() {

		// Fills a DS_TYPE_SQL group with the tables from findAllTables(""), each made through
		// makeTreeNode with the flag true. A newly made group is labelled with its literal text
		// and appended to the root.
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this
				.getModel();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();

		// isReloadFromLocalCatch returns false, so the table lookup below always runs.
		if (isReloadFromLocalCatch()){ //本地缓存
			return;
		}
		
		// 语句解析:刷新之前先遍历所有根节点，找到对应的公共数据源节点
		ExpandMutableTreeNode outerTreeNode = null;
		// Same lookup as refreshPublicDatasource: reuses the DS_TYPE_SQL root child if one exists.
		// The children of a public group are kept and tables are appended after them; only the
		// group made here is refilled.
		int childCount = rootTreeNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode tmpTreeNode = (ExpandMutableTreeNode) rootTreeNode
					.getChildAt(i);
			Object userObject = tmpTreeNode.getUserObject();
			if (userObject instanceof DSTypeUserObject) {
				DSTypeUserObject dsTypeUserObject = (DSTypeUserObject) userObject;
				if (dsTypeUserObject.getType() == DS_TYPE_SQL) { // 找到公共节点
					outerTreeNode = tmpTreeNode;
					break;
				}
			}
		}
		if (outerTreeNode == null) {
			DSTypeUserObject dbUserObject = new DSTypeUserObject();
			dbUserObject.setType(DS_TYPE_SQL);
			dbUserObject.setText("数据库"); //$NON-NLS-1$
			outerTreeNode = new ExpandMutableTreeNode(dbUserObject);
		} else if ("数据库".equals(((DSTypeUserObject) outerTreeNode.getUserObject()).getText())) { //$NON-NLS-1$
			// The group made by an earlier call is refilled, so its tables are not listed twice.
			outerTreeNode.removeAllChildren();
		}

		// On failure the error is shown to the user and list stays null, so the group is still
		// attached or reloaded but gets no new children.
		List list = null;
		try {
			list = FunctionOpFactory.getOP().findAllTables(""); //$NON-NLS-1$
		} catch (Exception e) {
			MessageBox.showErrorMessge(e, this);
			if (Log.isDebugEnabled()) {
				Log.logger.debug("得到的函数的名称是:" + list); //$NON-NLS-1$           
			}
		}

		if (list != null) {
			boolean isAddFalseNode = true;
			for (Iterator it = list.iterator(); it.hasNext();) {
				Object obj = it.next();
				outerTreeNode.add(BuildPanelTools.makeTreeNode(obj, isAddFalseNode));
			}
		}

		// 语句解析:如果没有父节点，根节点则直接添加，否则reload父节点
		if (outerTreeNode.getParent() == null) {
			rootTreeNode.add(outerTreeNode);
			defaultTreeModel.reload(rootTreeNode);
		} else {
			defaultTreeModel.reload(outerTreeNode);
		}
		// 语句解析:展开所有公共数据源
		outerTreeNode.expandCurrentTreeNode(this);
	}


	/**
	 * 选择数据源和字段
	 * 
	 * @param dsName
	 * @param columnName
	 */
	public void setSelectedDatasourceAndColumnName(String dsName, String columnName)
			throws Exception {
		// Finds a column by data source name and column name and selects it, loading lazy children
		// along the way. Null arguments do nothing, and no match leaves the selection untouched.
		if (dsName == null || columnName == null) {
			return;
		}

		String databaseName = null;
		String dbName =null;
		DefaultTreeModel rootTreeModel = (DefaultTreeModel) this
				.getModel();
		
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) rootTreeModel
				.getRoot();
		
		//语句解析:datasource存在两种情况:abc:datasource1和datasource1
		int colonIndex = dsName.indexOf(":"); //$NON-NLS-1$
		// "abc:ds1", the form getSelectedDSColumnName returns for tables under a database, becomes
		// the database entry "abc - " plus the DS-TABLE text and the source "ds1". A name without
		// a colon is searched across all groups with databaseName null.
		if (colonIndex != -1) {
			//语句解析:如果是abc:datasource1格式的  
			dbName=dsName.substring(0, colonIndex);
			databaseName = dbName + " - " //$NON-NLS-1$
					+ DesignInter.getLocText("DS-TABLE"); //$NON-NLS-1$
			dsName = dsName.substring(colonIndex + 1);
		}
		
		// i walks the root children and times counts restarts. The search makes at most three
		// passes over the root, each one after moving one dot-separated part of dsName into the
		// database name.
		int i = 0;
		int times = 0;
		while (true) {
			if (i >= rootTreeNode.getChildCount()) {
				break;
			}
			ExpandMutableTreeNode dsTypeTreeNode = (ExpandMutableTreeNode) rootTreeNode
					.getChildAt(i);
			Object userObject = dsTypeTreeNode.getUserObject();

			// 非数据源类型的节点不查找其子节点
			int childCount = (userObject instanceof DSTypeUserObject) ? dsTypeTreeNode.getChildCount() : 0;
			for (int j = 0; j < childCount; j++) {
				ExpandMutableTreeNode tmpDSTypeTreeNode = (ExpandMutableTreeNode) dsTypeTreeNode
						.getChildAt(j);

				
				Object nameDSTTTUserObject = tmpDSTypeTreeNode.getUserObject();
				if (nameDSTTTUserObject instanceof NameObject) {

					int childCount2 = tmpDSTypeTreeNode.getChildCount();
					
					// Without a database part, an entry holding TableData is matched by name
					// directly and its own columns are searched, as for private sources. In every
					// other case the entry is treated as a database or table-type node whose
					// children hold the source.
					if (databaseName == null && (((NameObject) nameDSTTTUserObject)
							.getObject()) instanceof TableData) {
						//语句解析：现在是私有数据源的情况
						if (ComparatorUtils.equals(dsName,
								((NameObject) nameDSTTTUserObject).getName())) {
							
							// Loads the columns if they are still lazy; childCount2 is read again
							// because loading replaces the placeholder.
							loadChildTreeNodes(tmpDSTypeTreeNode);
							childCount2 = tmpDSTypeTreeNode.getChildCount();
							// 查找列
							for (int n = 0; n < childCount2; n++) {
								ExpandMutableTreeNode innerDataColumnNameMutableTreeNode = (ExpandMutableTreeNode) tmpDSTypeTreeNode
										.getChildAt(n);
								Object innerDataColumnNameObject = innerDataColumnNameMutableTreeNode
										.getUserObject();
								if (innerDataColumnNameObject instanceof NameDisplayName
										&& ComparatorUtils
												.equals(columnName,
														((NameDisplayName) innerDataColumnNameObject)
																.getName())) {

									// 找到了目标列

									TreePath selectedTreePath = GUICoreUtils
											.getTreePath(innerDataColumnNameMutableTreeNode);
									setSelectionPath(selectedTreePath);

									BuildPanelTools
											.setSelectionNode(
													this,
													innerDataColumnNameMutableTreeNode);
									return;
								}
							}
						}
					} else {
						//语句解析：现在是非私有数据源的情况
						if(databaseName == null || ComparatorUtils.equals(databaseName, ((NameObject) nameDSTTTUserObject).getName())){
							//语句解析:刷新选中结点的子节点
							loadChildTreeNodes(tmpDSTypeTreeNode);
							// childCount2 must be read again after loading. With databaseName
							// null, every non-TableData entry passed here gets its children
							// loaded, so the lookups in loadChildTreeNodes run for each of them.
							childCount2 = tmpDSTypeTreeNode.getChildCount();
							// h遍历数据库下所有namedata
							for (int h = 0; h < childCount2; h++) {
								ExpandMutableTreeNode nameTableDataMutableTreeNode = (ExpandMutableTreeNode) tmpDSTypeTreeNode
										.getChildAt(h);
								Object nameTableDataUserObject = nameTableDataMutableTreeNode
										.getUserObject();
								if (nameTableDataUserObject instanceof NameObject
										&& ComparatorUtils.equals(
												dsName,
												((NameObject) nameTableDataUserObject)
														.getName())) {
									// 找到了目标数据源

									// 遍历列
									loadChildTreeNodes(nameTableDataMutableTreeNode);
									
									int cCount = nameTableDataMutableTreeNode
											.getChildCount();
									for (int k = 0; k < cCount; k++) {

										ExpandMutableTreeNode columnMutableTreeNode = (ExpandMutableTreeNode) nameTableDataMutableTreeNode
												.getChildAt(k);
										Object columnUserObject = columnMutableTreeNode
												.getUserObject();
										if (columnUserObject instanceof NameDisplayName
												&& ComparatorUtils
														.equals(
																columnName,
																((NameDisplayName) columnUserObject)
																		.getName())) {
											TreePath selectedTreePath = GUICoreUtils
													.getTreePath(columnMutableTreeNode);
											setSelectionPath(selectedTreePath);
											// makeVisible expands the column's ancestors so the
											// selected row is viewable.
											makeVisible(selectedTreePath);
											return;
										}
									}

								}
							}
						}
					}
				}
			}

			// At the end of a pass, a dsName with a dot moves its first part into the database
			// name and the search restarts; without a dot the search stops. For example,
			// "db.sch.tbl" is tried as it is, then as database "db" with "sch.tbl", then as
			// "db.sch" with "tbl". On the first split a colon prefix is replaced by the first
			// dotted part.
			if(i==rootTreeNode.getChildCount()-1 && times<2){
				i=0;
				times++;
				int dotIndex=dsName.indexOf("."); //$NON-NLS-1$
				if(dotIndex!=-1){
					//语句解析:如果是abc.db1格式的    
					if(times==1){
						dbName=dsName.substring(0,dotIndex);
					} else {
						dbName=dbName+"."+dsName.substring(0,dotIndex);;
					}
					databaseName = dbName + " - "
							+ DesignInter.getLocText("DS-TABLE");
					dsName = dsName.substring(dotIndex+1);
				}else {
					break;
				}
			}else {
				i++;
			}

		}
	}

	/**
	 * 得到字段
	 * 
	 * @return String[]
	 */
	public String[] getSelectedDSColumnName() {

		// Returns {source name, source display, column name, column display} for a selected
		// column, or null when nothing or a non-column is selected. The source part is
		// "<database>:<table>" when the grandparent's name contains " - " plus the DS-TABLE text,
		// else just the parent's name; the display part uses the parent's display name when set.
		// For example, column ID under table t1 under database "abc" gives {"abc:t1", "abc:t1",
		// "ID", its display}, the form setSelectedDatasourceAndColumnName accepts.
		TreePath selectedTreePath = getSelectionPath();
		if (selectedTreePath == null) {
			return null;
		}
		ExpandMutableTreeNode segmentMutableTreeNode = (ExpandMutableTreeNode) selectedTreePath
				.getLastPathComponent();
		Object userObj = segmentMutableTreeNode.getUserObject();
		if (!(userObj instanceof NameDisplayName)) {
			return null;
		}
				
		List dsColumnNameList = new LinkedList();

		NameDisplayName nameDisplayName = (NameDisplayName) userObj;
		//语句解析:第一个为字段名称,第二个为字段中文名称
		dsColumnNameList.add(nameDisplayName.getName());
		dsColumnNameList.add(nameDisplayName.getDisplayName());
		
		StringBuffer dsNameBuf = new StringBuffer();
		StringBuffer dsDisplayNameBuf = new StringBuffer();
		ExpandMutableTreeNode datasheetExpandMutableTreeNode = (ExpandMutableTreeNode) segmentMutableTreeNode
				.getParent();
		Object parentUserObj = datasheetExpandMutableTreeNode.getUserObject();
		
		//语句解析:这里的databaseExpandMutableTreeNode为数据源的name(dataName)
		ExpandMutableTreeNode databaseExpandMutableTreeNode = (ExpandMutableTreeNode) datasheetExpandMutableTreeNode
		.getParent();
		Object databaseUserObj = databaseExpandMutableTreeNode.getUserObject();
		if (databaseUserObj instanceof NameObject) {

			
			NameObject nameObject = (NameObject) databaseUserObj;
			//语句解析:因为在获取表数据的时候会在后面加上" - " + DesignInter.getLocText("DS-TABLE")等，
			//这里取得时候要把后面的去掉，DesignInter.getLocText("DS-TABLE")在不同的中英文版本中值不一样，所以不能取"-"
			String name = nameObject.getName();
			String TableTypeSource = " - "
					+ DesignInter.getLocText("DS-TABLE");
			
			// A grandparent without the suffix, such as "abc - SQL" or the private group, adds no
			// prefix.
			int endIndex = name.indexOf(TableTypeSource);
			if(endIndex != -1){
				name = name.substring(0, endIndex);
				dsNameBuf.append(name);
				dsNameBuf.append(":"); //$NON-NLS-1$
				dsDisplayNameBuf.append(name);
				dsDisplayNameBuf.append(":"); //$NON-NLS-1$
			}
		}
		
		if(parentUserObj instanceof NameObject){
			NameObject nameObject = (NameObject) parentUserObj;
			dsNameBuf.append(nameObject.getName());
			if (nameObject.getDisplayName() != null) {
				dsDisplayNameBuf.append(nameObject.getDisplayName());
			} else {
				dsDisplayNameBuf.append(nameObject.getName());
			}

		}
		
		if (dsNameBuf.toString() != null) {
			// Inserting at index 0 twice puts the name before the display name at the front of the
			// list.
			dsColumnNameList.add(0, dsDisplayNameBuf.toString());
			dsColumnNameList.add(0, dsNameBuf.toString());
			

			String[] dsColumnNames = new String[dsColumnNameList.size()];
			dsColumnNameList.toArray(dsColumnNames);

			return dsColumnNames;
		}
		return null;
	}

	/**
	 * 得到同数据源的列
	 * 
	 * @return NameDisplayName[]
	 */
	public NameDisplayName[] getSelectedColumnNameDisplayNames() {
		// Works from a selected column or a selected table-level entry and returns the columns
		// already loaded under it. It does not load lazy children, so an unexpanded entry gives an
		// empty array because its placeholder is skipped. Entries holding SQLTable_Database, and
		// nodes that are not NameObject, give null.
		TreePath selectedTreePath = getSelectionPath();
		if (selectedTreePath == null) {
			return null;
		}

		ExpandMutableTreeNode expandMutableTreeNode = (ExpandMutableTreeNode) selectedTreePath
				.getLastPathComponent();

		
		Object userObj = expandMutableTreeNode.getUserObject();
		if (userObj instanceof NameDisplayName) {
			expandMutableTreeNode = (ExpandMutableTreeNode) expandMutableTreeNode
					.getParent();
			userObj = expandMutableTreeNode.getUserObject();
		}
		if (!(userObj instanceof NameObject)) {
			return null;
		}
		if (((NameObject) userObj).getObject() instanceof SQLTable_Database) {
			return null;
		}

		List nameDisplayNameList = new LinkedList();

		int childCount = expandMutableTreeNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode tmpExpandMutableTreeNode = (ExpandMutableTreeNode) expandMutableTreeNode
					.getChildAt(i);
			Object tmpUserObject = tmpExpandMutableTreeNode.getUserObject();
			if (!(tmpUserObject instanceof NameDisplayName)) {
				continue;
			}
			NameDisplayName nameDisplayName = (NameDisplayName) tmpUserObject;
			nameDisplayNameList.add(nameDisplayName);
		}

		NameDisplayName[] nameDisplayNames = new NameDisplayName[nameDisplayNameList
				.size()];
		nameDisplayNameList.toArray(nameDisplayNames);

		return nameDisplayNames;
	}

	/**
	 * 添加内置数据集
	 */
	public void addInnterTableData() {
		// The tree's window becomes the dialog's owner; getWindowAncestor gives null when the tree
		// is not in a window.
		DataTableDialog dataTableDialog = DataTableDialog.showWindow(SwingUtilities
				.getWindowAncestor(this));
		dataTableDialog.setVisible(true);
	}

	/**
	 * 载入子节点
	 * 
	 * @param selectedTreeNode
	 */
	public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode) {
		// Replaces a single Boolean.TRUE placeholder with real children chosen by the NameObject
		// payload. A table-list integer loads columns by table name, SQLTable_Database loads table
		// data or tables by its type, TableData loads its own columns, and TableType loads the
		// tables of that type. Any other node, or one already loaded, is left as it is, so calling
		// this again changes nothing.
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			Object userObj = selectedTreeNode.getUserObject();
			if (!(userObj instanceof NameObject)) {
				return;
			}
			// 只要见到展开的
			// 判断是不是"加载..."节点

			if (selectedTreeNode.getChildCount() != 1
					|| !Boolean.TRUE.equals(((ExpandMutableTreeNode) selectedTreeNode
							.getChildAt(0)).getUserObject())) {
				return;
			}

			//语句解析：添加新节点前删除原有的节点
			selectedTreeNode.removeAllChildren();
			NameObject nameObject = (NameObject) userObj;
			Object object = nameObject.getObject();

			if (object == null) {
				return;
			} else if (object instanceof Integer) {
				//语句解析:在此类中，已知加载的只有表项目
				if (Globals.TREE_DISPLAY_TYPE_TABLES.equals(object)) {
					addColumnsToNode(selectedTreeNode);
				}
				//语句解析:表名称集合 或 私有数据源
			} else if (object instanceof SQLTable_Database) {
				SQLTable_Database sqlTable_Database = (SQLTable_Database) object;

				Database database = sqlTable_Database.getDatabase();
				Map tableNameMap = null;
				// tableNameMap gives the display names in the DS_TYPE_TABLE branch. Tables missing
				// from it, or with no database or map, keep a null display name, and the renderer
				// then shows the name.
				if (database != null && database.getTableNameMap() != null) {
					tableNameMap = database.getTableNameMap();
				}
				//语句解析:DS_TYPE_SQL(通过 SQL方式)
				if (sqlTable_Database.getType() == DS_TYPE_SQL) {
					// DS_TYPE_SQL: each table data the shared manager lists for this database
					// becomes an entry holding that table data, with its own placeholder for
					// columns.
					FRContext frContext = FRContext.getFRContext();
					DatasourceManager publicDatasourceManager = frContext.getDatasourceManager();
					//语句解析:首先取得数据库中的表名集合，从而构成表树
					String[] tableDataNames = publicDatasourceManager
							.getDBTableDataNames(database);
					int tableDataNamesLength = tableDataNames.length;
					for (int i = 0; i < tableDataNamesLength; i++) {
						String tableDataName = tableDataNames[i];
						NameObject tdNameObject = new NameObject(tableDataName, //
								publicDatasourceManager
										.getTableData(tableDataName));
						ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
								tdNameObject);
						tmpChildTreeNode.add(new ExpandMutableTreeNode(
								Boolean.TRUE));
						selectedTreeNode.add(tmpChildTreeNode);
					}
				} else if (sqlTable_Database.getType() == DS_TYPE_TABLE) { //语句解析:以TABLE方式
					// DS_TYPE_TABLE: each table from TableColumnNames.findAllSQLTableArray, which
					// is not given the database, becomes a DBTableData on this database that
					// selects the whole table. Failures are only printed and keep any entries
					// already added.
					try {
						SQLTable[] sqlTableArray = TableColumnNames
								.findAllSQLTableArray();
						if (sqlTableArray != null) {
							String name = null;
							int length = sqlTableArray.length;
							for (int i = 0; i < length; i++) {
								name = sqlTableArray[i].getName();
								//语句解析：通过表名取得的最上层结点
								DBTableData dbTableData = new DBTableData(database,
										0, DataUtils.createSelectSQLFromTableName(name));

								String displayName = null;
								if (tableNameMap != null) {
									displayName = (String) tableNameMap.get(name); 
								}
								NameObject tdNameObject = new NameObject(name,
										displayName,dbTableData);
								ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
										tdNameObject);
								tmpChildTreeNode.add(new ExpandMutableTreeNode(
										Boolean.TRUE));
								selectedTreeNode.add(tmpChildTreeNode);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				} else if (sqlTable_Database.getType() == DS_TYPE_CLASS) {
					// The class and Hibernate branches list every shared table data of that class;
					// the database of the SQLTable_Database is not used.
					FRContext frContext = FRContext.getFRContext();
					DatasourceManager sharedDatasourceManager = frContext.getDatasourceManager();
					String[] tableDataNameS = sharedDatasourceManager
							.getTableDataNames(classTableDataClass == null ? (classTableDataClass = classForName("com.fr.data.impl.ClassTableData")) : classTableDataClass); //$NON-NLS-1$
					String tableDataName = null;
					int length = tableDataNameS.length;
					for (int i = 0; i < length; i++) {
						tableDataName = tableDataNameS[i];
						NameObject tdNameObject = new NameObject(tableDataName, //
								sharedDatasourceManager
										.getTableData(tableDataName));
						ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
								tdNameObject);
						tmpChildTreeNode.add(new ExpandMutableTreeNode(
								Boolean.TRUE));
						selectedTreeNode.add(tmpChildTreeNode);
					}
				} else if (sqlTable_Database.getType() == DS_TYPE_HIBERNATE) {
					FRContext frContext = FRContext.getFRContext();
					DatasourceManager sharedDatasourceManager = frContext.getDatasourceManager();
					String[] tableDataNameS = sharedDatasourceManager
							.getTableDataNames(hibernateTableDataClass == null ? (hibernateTableDataClass = classForName("com.fr.data.impl.HibernateTableData")) : hibernateTableDataClass); //$NON-NLS-1$
					String tableDataName = null;
					int length = tableDataNameS.length;
					for (int i = 0; i < length; i++) {
						tableDataName = tableDataNameS[i];
						NameObject tdNameObject = new NameObject(tableDataName, //
								sharedDatasourceManager
										.getTableData(tableDataName));
						ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
								tdNameObject);
						tmpChildTreeNode.add(new ExpandMutableTreeNode(
								Boolean.TRUE));
						selectedTreeNode.add(tmpChildTreeNode);
					}
				}

				
			} else if (object instanceof TableData) { // TableData
				//语句解析:根据表的名称，找到所包含的字段并放treenode中
				
				TableData tableData = (TableData) object;
				//语句解析: columnNameMap 字段的原始数据集合
				Map columnNameMap = null;
				// A DBTableData whose database has a column-name map takes its display names from
				// that map. Otherwise an FZClientTableData supplies its own names by index, and an
				// empty result falls back to TableColumnNames.getColumnChName.
				if (tableData instanceof DBTableData) {
					DBTableData dbTableData = (DBTableData) tableData;

					Database database = dbTableData.getDatabase();

					if (database != null) {
						// An error from getColumnNameMap is printed and leaves the map null, so
						// the other display-name sources are used.
						try {
							if (database.getColumnNameMap() != null) {
								columnNameMap = database.getColumnNameMap();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}

				try {
					int columnCount = tableData.getColumnCount();
					String name = null;
					FZNameDisplayName nameDisplayName = null;

					for (int i = 0; i < columnCount; i++) {
						name = tableData.getColumnName(i);
						nameDisplayName = new FZNameDisplayName(name);
						nameDisplayName.setIndex(i);
						
						String displayName = "";
						if (columnNameMap != null) {
							displayName = StringEx.sNull(columnNameMap.get(name));
						}
						else if (tableData instanceof FZClientTableData){
							FZClientTableData fz = (FZClientTableData)tableData;
							displayName = fz.getColumnNameCh(i);
						}
						// For example, with no map and a table data that is not an
						// FZClientTableData, displayName stays empty and the column name's lookup
						// in TableColumnNames is used.
						if (StringEx.isEmpty(displayName)){
							displayName = TableColumnNames.getColumnChName(name);
						}
						nameDisplayName.setDisplayName(displayName); // 如果要大小写请参考接口字段名的大小写
						ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
								nameDisplayName);
						selectedTreeNode.add(tmpChildTreeNode);
					}
				} catch (Exception exp) {
					// A failure part-way keeps the columns added so far, shows the error, and
					// still reaches the scroll and reload below.
					MessageBox.showErrorMessge(exp, this);
				}
			} else if (object instanceof TableType) {
				TableType type = (TableType) object;
				//语句解析:显示该视图下的表
				addTablesToNode(selectedTreeNode);
				if (Log.isDebugEnabled()) {
					Log.logger.debug("" + type.getTypeID());
				}
				
			} else if (object instanceof String) {
			}

			ExpandMutableTreeNode selectedTreeNode2 = selectedTreeNode;
			// 滚动到该节点
			if (selectedTreeNode2 != null) {

				// Scrolls to the expanded node and reloads it so the view picks up the replaced
				// children; the reload runs even when nothing was added.
				scrollPathToVisible(GUICoreUtils.getTreePath(selectedTreeNode2));

			}// 更新Tree
			((DefaultTreeModel) this.getModel()).reload(selectedTreeNode);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The wait cursor set at the start is restored on every exit, including the early
			// returns.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Serves TableType entries: asks findTablesByTableType("", id) for that type's tables and adds
	 * each through makeTreeNode with the flag true. A failed lookup is only printed and leaves the
	 * node with no children.
	 */
	private void addTablesToNode(ExpandMutableTreeNode selectedTreeNode) {
		if(selectedTreeNode == null){
			return;
		}
		
		Object userObj = null;
		userObj = selectedTreeNode.getUserObject();

		if (!(userObj instanceof NameObject)) {
			return;
		}

		NameObject nameObject = (NameObject) userObj;
		Object object = nameObject.getObject();

		if (object == null) {
			return;
		}
		if (object instanceof TableType) {
			TableType type = (TableType) object;
			List listTable = null;
			try {
				listTable = FunctionOpFactory.getOP().findTablesByTableType("",type.getTypeID());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (listTable != null) {
				boolean isAddFalseNode = true;
				for (Iterator it = listTable.iterator(); it.hasNext();) {
					Object obj = it.next();
					selectedTreeNode.add(BuildPanelTools.makeTreeNode(obj, isAddFalseNode));
				}
			}

		}

	}

	/**
	 * Serves table entries whose payload equals Globals.TREE_DISPLAY_TYPE_TABLES: looks up the
	 * columns by the entry's name and adds each with the flag false. An empty name adds nothing,
	 * and a failed lookup is shown to the user.
	 */
	private void addColumnsToNode(ExpandMutableTreeNode selectedTreeNode) {
		
		if(selectedTreeNode == null){
			return;
		}
		
		Object userObj = null;
		userObj = selectedTreeNode.getUserObject();

		if (!(userObj instanceof NameObject)) {
			return;
		}

		NameObject nameObject = (NameObject) userObj;
		Object object = nameObject.getObject();
		
		if (object == null) {
			return;
		}

		String tableName = StringEx.sNull(nameObject.getName());

		if (!"".equalsIgnoreCase(tableName)) {
			List listColumn = null; // 列表
			try {

				if (Log.isDebugEnabled()) {
					Log.logger.debug("开始查找数据表的字段:" + tableName);
				}

				listColumn = FunctionOpFactory.getOP().findColumnsByTableName(tableName);
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex, this);
			}

			if (listColumn != null) {
				boolean isAddFalseNode = false;
				for (Iterator it = listColumn.iterator(); it.hasNext();) {
					Object obj = it.next();
					selectedTreeNode.add(BuildPanelTools.makeTreeNode(obj, isAddFalseNode));
				}
			}
		}

	}

	/**
	 * 选择默认的数据按源
	 */
	public void selectDefaultTableData() {
		
		// Selects the only private source when there is exactly one; with none or several, the
		// selection is left as it is.
		if(null == this.nodePriveSource){
			return;
		}
		
		// 如果只有一个,
		if (this.nodePriveSource.getChildCount() == 1) {

			TreeNode node = this.nodePriveSource.getChildAt(0);

			TreePath path = GUICoreUtils.getTreePath(node);

			this.setSelectionPath(path);
		}

	}

	/**
	 * 得到选中的数据源
	 * 
	 * @return TableData
	 */
	public TableData getSelectedTableData() {

		// Returns the table data behind the selected node. A table node from the table lookup
		// (TREE_DISPLAY_TYPE_TABLES) yields a new FZClientTableData on every call, querying the
		// whole table. An FZClientTableData held by the node gets its data source name overwritten
		// with the node's display name, if the node has one. Anything else gives null.
		TreePath selectedTreePath = getSelectionPath();
		if (null == selectedTreePath) {
			return null;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
		Object obj = node.getUserObject();

		if (obj instanceof NameObject) {
			NameObject nameObject = (NameObject) obj;

			Object nameData = nameObject.getObject();

			// Integers other than TREE_DISPLAY_TYPE_TABLES fall through to null.
			if (nameData instanceof Integer) {
				FZClientTableData data = new FZClientTableData();
				if (Globals.TREE_DISPLAY_TYPE_TABLES.equals(nameData)) {
					// 初始化表
					String tableName = nameObject.getName();
					String sql = this.getMakeSql(tableName);
					data.setQuery(sql);
					data.setDataSourceName(nameObject.getDisplayName());
					return data;
				} 
			} else if (nameData instanceof AbstractTableData) {
				AbstractTableData dbTableData = (AbstractTableData) nameData;
				if(dbTableData instanceof FZClientTableData && nameObject.getDisplayName() != null){
					FZClientTableData data = (FZClientTableData)dbTableData;
					data.setDataSourceName(nameObject.getDisplayName());
				}
				
				return dbTableData;
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * 选择所有的私有数据源
	 * 
	 * @return TableData[]
	 */
	public TableData[] getAllPrivateTableData() {
		
		// Collects the private group's entries in tree order. Table-list entries get a new
		// FZClientTableData that selects the whole table on each call; AbstractTableData payloads
		// are returned as held, without the display-name overwrite done in getSelectedTableData;
		// other payloads are skipped. No entries give an empty array.
		List listData = new LinkedList();
		
		int childCount = this.nodePriveSource.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode tmpChildTreeNode = (ExpandMutableTreeNode) this.nodePriveSource
					.getChildAt(i);
			if (tmpChildTreeNode.getUserObject() instanceof NameObject) {
				NameObject nameObject = (NameObject) tmpChildTreeNode.getUserObject();
				Object nameData = nameObject.getObject();
				if (nameData instanceof Integer) {
					FZClientTableData data = new FZClientTableData();
					if (Globals.TREE_DISPLAY_TYPE_TABLES.equals(nameData)) {
						String tableName = nameObject.getName();
						String sql = this.getMakeSql(tableName);
						data.setQuery(sql);
						data.setDataSourceName(nameObject.getDisplayName());
						listData.add(data);
					}
				} else if (nameData instanceof AbstractTableData) {
					AbstractTableData dbTableData = (AbstractTableData) nameData;
					listData.add(dbTableData);
				}
			}
		}
		TableData[] array = new TableData[listData.size()];
		listData.toArray(array);
		
		return array;
	}

	/**
	 * 得到makeSql
	 * 
	 * @return String
	 */
	public String getMakeSql(String tableName) {
		// For example, "t1" gives "select * from t1 where 1=1 ".
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append(
				 StringEx.sNull(tableName)).append(" where 1=1 ");
		return sql.toString();
	}

	public static void main(String[] args) {
		// Opens the tree in its own frame, with a button that calls getSelectedTableData.
		JPanel applet = new JPanel();
		applet.setLayout(new java.awt.BorderLayout());
		final DatasourceTree tree = new DatasourceTree();
		applet.add(new JScrollPane(tree), java.awt.BorderLayout.CENTER);
		JButton button = new JButton("test");
		applet.add(button, java.awt.BorderLayout.SOUTH);

		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tree.getSelectedTableData();
			}
		});

		Frame frame = new Frame() {
			private static final long serialVersionUID = -5789803255816054121L;

			// 处理窗口事件
			protected void processWindowEvent(
					java.awt.event.WindowEvent windowEvent) {
				super.processWindowEvent(windowEvent);
				if (windowEvent.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Enabling window events here, when main sets the title, makes AWT pass them to
			// processWindowEvent, which exits on WINDOW_CLOSING; the frame has no WindowListener
			// that would enable them otherwise.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");

		frame.add(applet, java.awt.BorderLayout.CENTER);
		frame.setSize(500, 546); // 此处定义窗口的大小
		java.awt.Dimension d = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Centres the frame: on a 1920x1080 screen the 500x546 frame is placed at (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	/**
	 * Payload that pairs a DS_TYPE_* value with a Database; refreshPublicDatasource gives it no
	 * database for the class and Hibernate entries. As an inner class, each instance holds a
	 * reference to the tree that created it.
	 */
	public class SQLTable_Database {

		private int type = 1;

		private Database database;

		public SQLTable_Database(int type, Database database) {
			setType(type);
			setDatabase(database);
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public Database getDatabase() {
			return database;
		}

		/**
		 * @param database
		 *            The database to set.
		 */
		public void setDatabase(Database database) {
			this.database = database;
		}

	}

	public void expandAllDbNode() {

		this.nodeAllDB.setExpanded(true);
		this.nodeAllDB.expandCurrentTreeNode(this);

	}

	public ExpandMutableTreeNode getNodePriveSource(){
		return this.nodePriveSource;
	}
	
	public void expandPriveSourceNode() {
		// Expands by the node's tree path; both refreshPrivateDatasource overloads call this after
		// reloading from the root.
		TreePath path = GUICoreUtils.getTreePath(this.getNodePriveSource());
		BuildPanelTools.expandTreeNode(this, path);
	}

	/**
	 * Unlike the refresh methods, keeps the group's label and does not expand the group again.
	 */
	public void clearNodePriveSource() {
		nodePriveSource.removeAllChildren();
		((DefaultTreeModel) this.getModel()).reload(this.nodePriveSource);
	}

	public void setPriveSourceName(String name) {

		// Changes the label text in place without firing a model event, so the view shows it only
		// after a later reload or repaint. Both refreshPrivateDatasource overloads put the fixed
		// label back when given a source.
		if (this.nodePriveSource != null) {
			DSTypeUserObject userObject = (DSTypeUserObject) this.nodePriveSource
					.getUserObject();
			userObject.setText(StringEx.sNull(name));
		}
	}

	/**
	 * 刷新私有数据源
	 * 
	 * @param extendedTableData
	 */
	public void refreshPrivateDatasource(Map extendedTableData) {

		// Same as the Report overload, but entries come from the map: each key becomes the entry
		// name and each value its payload, which must implement ITableData because it is cast.
		// Entry order follows the map's iteration.
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this
				.getModel();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();

		if (extendedTableData == null) {
			// 语句解析:没有数据源时清空私有数据源节点
			if (this.nodePriveSource != null) {
				this.nodePriveSource.removeAllChildren();
				defaultTreeModel.reload(this.nodePriveSource);
				rootTreeNode.expandCurrentTreeNode(this);
			}
			return;
		}

		// 重置节点名称
		DSTypeUserObject privateUserObject = new DSTypeUserObject();
		privateUserObject.setType(DS_TYPE_TABLE);
		privateUserObject.setText("私有数据源");
		this.nodePriveSource.setUserObject(privateUserObject);

		this.nodePriveSource.removeAllChildren();
		ITableData tableData = null;

		Iterator tableDataNameIterator = extendedTableData.keySet().iterator();
		while (tableDataNameIterator.hasNext()) {
			String tableDataName = (String) tableDataNameIterator.next();
			tableData = (ITableData) extendedTableData.get(tableDataName);
			NameObject nameObject = new NameObject(tableDataName, tableData);
			ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);

			tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			this.nodePriveSource.add(tmpChildTreeNode);

		}
		defaultTreeModel.reload(rootTreeNode);

		// 语句解析:展开私有数据源节点
		this.expandPriveSourceNode();
	}

	/**
	 * 设置Tooltips
	 */
	public String getToolTipText(MouseEvent evt) {
		// Only column rows get a tooltip, their raw column name; other rows and empty space give
		// none. This override replaces JTree's default, which reads the tooltip the cell renderer
		// sets, so the renderer's tooltips are not used.
		if (getRowForLocation(evt.getX(), evt.getY()) == -1) {
			return null;
		}
		TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
		ExpandMutableTreeNode node = (ExpandMutableTreeNode) curPath
				.getLastPathComponent();
		Object object = node.getUserObject();
		if (object instanceof NameDisplayName) {
			NameDisplayName nameDisplay = (NameDisplayName) object;
			return nameDisplay.getName();
		}
		return null;
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError, so refreshing or expanding fails with an
	 * Error rather than a checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cn) {
			throw new NoClassDefFoundError(cn.getMessage());
		}
	}

	/**
	 * Payload of the table-type entries under the all-databases group. loadChildTreeNodes and the
	 * renderer recognise it by its class, and addTablesToNode passes its id to
	 * findTablesByTableType.
	 */
	class TableType {
		private Integer typeID;

		public TableType(Integer id) {
			this.typeID = id;
		}

		public Integer getTypeID() {
			return typeID;
		}

		public void setTypeID(Integer typeID) {
			this.typeID = typeID;
		}
	}
}
