/*
 * Builds a Swing tree over report data sources or enumeration sources and answers questions about
 * what the user picked in it. Every node is an ExpandMutableTreeNode whose user object is usually
 * a NodeObject carrying a display name, a value and a type tag. The constructors store the
 * managers and flags first and then call initTree, which routes the input to initSignDataSource or
 * initEnumSource. Those methods add nodes directly and then reload the model. The build reads
 * shared state: isExpand, flag, dispCodeAndNameFlag and enumManager, plus allColRefEnumSourceID,
 * which the build fills in itself. Set these before initTree or refreshTree runs, or the built
 * tree ignores them.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.DatasourceTreeDragSource;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.TableData;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The type tags used here are sourceM for a manager root, source, enum, col and col_enum; the
 * renderer, renameForRoot and getParentValue all branch on them.
 */
public class MyTree extends JTree {

	/**
	 * When non-null, refreshTree rebuilds from this manager, and getDataSourceMap and
	 * getCalcColMap read from it.
	 */
	public IDataSourceManager iDataSourceManager;

	/**
	 * Only when true does initSignDataSource add column nodes under each source; otherwise sources
	 * are added with no children.
	 */
	public boolean isExpand;

	/**
	 * Set only when a constructor receives an IEnumSourceManager; it is used to expand columns
	 * that reference an enumeration source, and refreshTree falls back to it.
	 */
	private IEnumSourceManager enumManager;

	public MyTree(TreeNode obj) {
		super(obj);
	}

	public IDataSourceManager getIDataSourceManager() {
		return iDataSourceManager;
	}

	public void setIDataSourceManager(IDataSourceManager dataSourceManager) {
		iDataSourceManager = dataSourceManager;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	/** 双击节点时能否添加到公式 */
	private boolean isCanAdd = true;

	public boolean getIsCanAdd() {
		return isCanAdd;
	}

	public void setIsCanAdd(boolean isCanAdd) {
		this.isCanAdd = isCanAdd;
	}

	/**
	 * When dsm is null, allDataSource stays null, so initTree only sets the look and adds no
	 * nodes. setExpand and initEnumSourceManager must run before initTree because the build reads
	 * both.
	 */
	public MyTree(IDataSourceManager dsm, Object obj, boolean isExpand) {
		super(new ExpandMutableTreeNode("数据源管理"));
		IDataSource[] allDataSource = null;
		if (dsm != null) {
			setIDataSourceManager(dsm);
			allDataSource = dsm.getDataSourceArray(); // 创建树之前显示所有的数据源
		}
		setExpand(isExpand);
		initEnumSourceManager(obj);
		initTree(allDataSource);
	}

	/**
	 * dispCodeAndNameFlag is assigned before initTree so the build already uses it; field
	 * initializers run before this body, so the false value passed here is not reset to true.
	 */
	public MyTree(IDataSourceManager dsm, Object obj, boolean isExpand,
			boolean dispCodeAndNameFlag) {
		super(new ExpandMutableTreeNode("数据源管理"));
		this.dispCodeAndNameFlag = dispCodeAndNameFlag;
		IDataSource[] allDataSource = null;
		if (dsm != null) {
			setIDataSourceManager(dsm);
			allDataSource = dsm.getDataSourceArray(); // 创建树之前显示所有的数据源
		}
		setExpand(isExpand);
		initEnumSourceManager(obj);
		initTree(allDataSource);
	}

	/**
	 * Reuses the root's existing NodeObject, keeping its value, or wraps the name in a new one.
	 * Either way the root is tagged sourceM, so getParentValue treats it as the manager and the
	 * renderer gives it the manager icon.
	 */
	public void renameForRoot(String name) {
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
		ExpandMutableTreeNode root = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();
		Object rootInfo = root.getUserObject();
		NodeObject new_rootInfo = null;
		if (rootInfo instanceof NodeObject) {
			new_rootInfo = (NodeObject) rootInfo;
			new_rootInfo.setDispName(name);
		} else
			new_rootInfo = new NodeObject(name);

		new_rootInfo.setNodeTypeInfo("sourceM");
		root.setUserObject(new_rootInfo);

	}

	/**
	 * The reload right after removeAllChildren clears the view before the rebuild. The data source
	 * manager is used in preference to the enum manager. The drag source is not added twice
	 * because initTree checks isSetDrag.
	 */
	public void refreshTree() {
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
		ExpandMutableTreeNode root = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();
		root.removeAllChildren();
		defaultTreeModel.reload(root);
		if (iDataSourceManager != null) {
			IDataSource[] allDataSource = iDataSourceManager
					.getDataSourceArray();
			initTree(allDataSource);
		} else {
			IEnumSourceManager iesm = this.getEnumManager();
			if (iesm != null) {
				initEnumSourceManager(iesm);
				initTree(iesm);
			}
		}
	}

	/**
	 * getSelectedNode
	 * 
	 * @return ExpandMutableTreeNode
	 */
	public ExpandMutableTreeNode getSelectedNode() {
		// Returns null when nothing is selected; the cast holds for every node this class creates.
		TreePath path = this.getSelectionPath();
		return path == null ? null : (ExpandMutableTreeNode) path
				.getLastPathComponent();
	}

	/**
	 * Searches from the root by node value. For example, "E1:chr_name" would select the chr_name
	 * entry of enumeration source E1. When nothing matches, the current selection is left
	 * unchanged.
	 */
	public void setCourseForNode(String nodeValue) {
		Object root = this.getModel().getRoot();
		TreePath treePath = new TreePath(root);
		treePath = findInPath(treePath, nodeValue);
		if (treePath != null) {
			this.setSelectionPath(treePath);
			this.scrollPathToVisible(treePath);
		}
	}

	/**
	 * Depth-first; returns the first node in preorder whose value text equals str. A node whose
	 * value is null ends the search below it. A node holding a plain title, such as a root no source
	 * has replaced yet, is matched by that title.
	 */
	private TreePath findInPath(TreePath treePath, String str) {
		Object object = treePath.getLastPathComponent();
		if (object == null)
			return null;
		Object objTemp;
		objTemp = ((ExpandMutableTreeNode) object).getUserObject();
		if (objTemp instanceof NodeObject)
			objTemp = ((NodeObject) objTemp).getValue();

		if (objTemp == null) {
			return null;
		}
		String value = objTemp.toString();
		if (str.equals(value)) {
			return treePath;
		}
		TreeModel model = this.getModel();
		int n = model.getChildCount(object);
		for (int i = 0; i < n; i++) {
			Object child = model.getChild(object, i);
			TreePath path = treePath.pathByAddingChild(child);
			path = findInPath(path, str);
			if (path != null) {
				return path;
			}
		}
		return null;
	}

	/**
	 * Any other object, including null, leaves the current enumManager unchanged.
	 */
	private void initEnumSourceManager(Object obj) {
		if ((obj != null) && obj instanceof IEnumSourceManager) {
			setEnumManager((IEnumSourceManager) obj);
		}
	}

	/**
	 * MyTree
	 * 
	 * @param ds
	 *            IDataSource
	 */
	public MyTree(IDataSource ds, Object obj) {
		// The root is titled with the source name and becomes the source node itself. isExpand
		// keeps its default of false here, so no column nodes are added under it.
		super(new ExpandMutableTreeNode(ds.getDataSourceName()));
		initEnumSourceManager(obj);
		initTree(ds);
	}

	/**
	 * MyTree
	 * 
	 * @param esm
	 *            IEnumSourceManager
	 */
	public MyTree(IEnumSourceManager esm) {
		super(new ExpandMutableTreeNode("枚举源管理"));
		initEnumSourceManager(esm);
		initTree(esm);
	}

	public MyTree(IEnumSource es) {

	}

	/**
	 * getValue
	 * 
	 * @return String
	 */
	public String getValue() {
		// Returns null when nothing is selected, when the node holds a plain title rather than a
		// NodeObject, or when its value is null. A column node yields its column ID, and an
		// enumeration entry yields "enumID:key".
		ExpandMutableTreeNode lastSelNode = (ExpandMutableTreeNode) this
				.getLastSelectedPathComponent();
		if (lastSelNode == null) {
			return null;
		}
		Object obj = lastSelNode.getUserObject();
		if (obj instanceof NodeObject) {
			return ((NodeObject) obj).getValue() == null ? null
					: ((NodeObject) obj).getValue().toString();
		}
		return null;
	}

	/**
	 * Returns the value of the selected node's parent unless that parent is a manager root. For
	 * example, a column under source S1 yields S1's source ID, and an entry under enumeration
	 * source E1 yields E1. Selecting the root yields null.
	 */
	public String getParentValue() {

		ExpandMutableTreeNode lastSelNode = (ExpandMutableTreeNode) this
				.getLastSelectedPathComponent();
		if (lastSelNode == null) {
			return null;
		}
		TreeNode parentTemp = lastSelNode.getParent();
		if (parentTemp == null) {
			return null;
		}
		ExpandMutableTreeNode lastSelParentNode = (ExpandMutableTreeNode) parentTemp;
		Object obj = lastSelParentNode.getUserObject();
		if (obj instanceof NodeObject) {
			NodeObject parent = (NodeObject) obj;
			if (!parent.getNodeTypeInfo().equals("sourceM")
					&& !parent.getNodeTypeInfo().equals("enumM")) {
				return parent.getValue().toString();
			}
		}

		return null;
	}

	/**
	 * Adds one enum node per source, whose value is the enum ID, and gives it one col child per
	 * dictionary key. A source with no dictionary is still added, as a leaf.
	 */
	private void initEnumSource(IEnumSourceManager esm,
			DefaultTreeModel defaultTreeModel) {
		if (esm == null) {
			return;
		}
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();
		rootTreeNode.setExpanded(true);
		IEnumSource[] allEnumSource = esm.getEnumSourceArray();
		for (int i = 0; i < allEnumSource.length; i++) {
			IEnumSource enumSource = allEnumSource[i];
			enumSource.getEnumType();
			String sourceName = enumSource.getEnumName();
			String sourceID = enumSource.getEnumID();
			NodeObject enumSourceSign = new NodeObject(sourceName);
			enumSourceSign.setNodeTypeInfo("enum");
			enumSourceSign.setValue(sourceID);

			ExpandMutableTreeNode enumSourceNode = new ExpandMutableTreeNode(
					enumSourceSign);
			rootTreeNode.add(enumSourceNode);
			// The cast requires every enumeration source's dictionary to be an AbstractDictionary;
			// any other type throws ClassCastException.
			AbstractDictionary enumDic = (AbstractDictionary) enumSource
					.getDictionary();
			if (enumDic == null) {
				continue;
			}
			Map map = enumDic.getDictionary();
			Set set = map.keySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				String id = it.next().toString();
				String dispValue = enumDic.getDisplayValue(id);
				NodeObject no_enum = new NodeObject(dispValue);
				/* 值为 枚举源ID:字段名，便于平级查询 */
				no_enum.setValue(sourceID + ":"
						+ id);
				no_enum.setNodeTypeInfo("col");
				ExpandMutableTreeNode enumNode = new ExpandMutableTreeNode(
						no_enum);
				if (enumSourceNode != null)
					enumSourceNode.add(enumNode);
			}

		}
		// Nodes were added straight onto tree nodes without model events, so a single reload is
		// needed to show them.
		defaultTreeModel.reload(rootTreeNode);
		rootTreeNode.expandCurrentTreeNode(this);
	}

	/**
	 * When true, every enumeration entry except chr_id is nested under its column. When false, a
	 * column's chr_name entry takes the place of the column node's own user object.
	 */
	public boolean dispCodeAndNameFlag = true;

	/**
	 * Runs in two modes. With a non-null obj (initTree passes the root), the root is re-wrapped as
	 * a sourceM manager and a new source node is appended under it. With a null obj, the root
	 * itself becomes the source node, and columns attach directly to it.
	 */
	private void initSignDataSource(IDataSource ds, Object obj,
			DefaultTreeModel defaultTreeModel) {
		if (ds == null) {
			return;
		}
		IDictionary dic = ds.getDictionary();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();
		ExpandMutableTreeNode DatarootTreeNode = null;
		if (obj != null) {
			/* 如果传入了对象oBJ,就把预设的rootTreeNode 替换掉 */
			NodeObject dataSourceM = new NodeObject(rootTreeNode
					.getUserObject().toString());
			dataSourceM.setValue("数据源管理");
			dataSourceM.setNodeTypeInfo("sourceM");
			rootTreeNode.setUserObject(dataSourceM);

			NodeObject dataSource = new NodeObject(ds.getDataSourceName());
			// The SQL, ID and name stored on the source node are what getSelectedTableData later
			// reads back.
			dataSource.setSourceSql(ds.getSource());
			dataSource.setSourceID(ds.getSourceID());
			dataSource.setValue(ds.getSourceID());
			dataSource.setNodeTypeInfo("source");
			dataSource.setDataSourceName(ds.getDataSourceName());
			DatarootTreeNode = new ExpandMutableTreeNode(dataSource);
			rootTreeNode.add(DatarootTreeNode);
			rootTreeNode.setExpanded(true);
		} else {
			DatarootTreeNode = rootTreeNode;
			NodeObject root = new NodeObject(DatarootTreeNode.getUserObject()
					.toString());
			root.setValue(ds.getSourceID());
			root.setNodeTypeInfo("source");
			DatarootTreeNode.setUserObject(root);
		}
		DatarootTreeNode.setExpanded(true);
		if (isExpand()) {
			ISourceCol[] colAll = ds.getColArray();

			ISourceCol[] colAllFilter = null;
			/* 过滤掉多余的编码列 */
			Map colMap = new LinkedHashMap();
			for (int i = 0; i < colAll.length; i++) {
				ISourceCol col = colAll[i];
				if (col == null) {
					continue;
				}
				if ((StringEx.sNull(col.getSourceColID()).indexOf("_CODE") >= 0)
						|| (col.getSourceColID().indexOf("_ID") >= 0)
						|| (col.getSourceColID().indexOf("_NAME") >= 0)) {
					/*
					 * 如果是_CODE，就查找编码字段前缀部分是否存在xxx_ID,xxx_NAME 字段，有就清除
					 */
					if ((StringEx.sNull(col.getSourceColID()).indexOf("_CODE") >= 0)) {
						int index = col.getSourceColID().indexOf("_");
						String enum1 = col.getSourceColID().substring(
								0, index);
						/* 如果此枚举源已经存在，先清除 */
						if (colMap.containsKey(enum1
								+ "_NAME")) {
							colMap.remove(enum1
									+ "_NAME");
						}
						/* 如果此枚举源已经存在，先清除 */
						if (colMap.containsKey(enum1
								+ "_ID")) {
							colMap.remove(enum1
									+ "_ID");
						}
						colMap.put(col.getSourceColID(), col);
					}
					/*
					 * 如果是_ID或_NAME，就查找是否存在编码字段，没有就添加此字段，有则不动
					 */

					if (((StringEx.sNull(col.getSourceColID()).indexOf("_ID") >= 0) || (col
							.getSourceColID().indexOf("_NAME") >= 0))) {
						int index = col.getSourceColID().indexOf("_");
						String enum1 = col.getSourceColID().substring(
								0, index);
						/* 此枚举源的编码字段不存在时才添加 */
						if (!colMap.containsKey(enum1
								+ "_CODE")) {
							colMap.put(col.getSourceColID(), col);
						}
					}
				} else {
					colMap.put(col.getSourceColID(), col);
				}
			}
			// Every map value is an ISourceCol, so every slot of the array gets filled.
			colAllFilter = new ISourceCol[colMap.size()];

			Iterator iter = colMap.keySet().iterator();
			int j = 0;
			while (iter.hasNext()) {
				String key = (String) iter.next();
				if (colMap.get(key) instanceof ISourceCol)
					colAllFilter[j++] = (ISourceCol) colMap.get(key);

			}
			// Must be computed before the loop below, because isExistMulEnumID reads this list.
			allColRefEnumSourceID = getAllColRefEnumSourceID(colAllFilter);
			if (colAllFilter != null) {
				for (int i = 0; i < colAllFilter.length; i++) {
					ISourceCol col = colAllFilter[i];
					if (col == null) {
						continue;
					}
					RefEnumSource enum2 = col.getRefEnumSource();
					if (enum2 != null) {
						// When two or more kept columns reference the same enumeration source,
						// columns with refType 1 are skipped. For example, of two columns
						// referring to E1, the one with refType 1 gets no node.
						if (isExistMulEnumID(enum2.getEnumID())) {
							if (enum2.getRefType() == 1) {
								continue;
							}
						}
					}
					String dispName = null;
					String sourceColId = col.getSourceColID();
					dispName = dic == null ? sourceColId : dic
							.getDisplayValue(sourceColId);
					// A column with no dictionary display name is shown by its ID only when flag
					// is true; otherwise it is left out of the tree.
					if (dispName == null) {
						if (flag) {
							dispName = sourceColId;
						} else
							continue;
					}

					ExpandMutableTreeNode newChild = null;
					NodeObject no = null;
					if (dispName != null)
						no = new NodeObject(dispName);
					else
						no = new NodeObject(sourceColId);
					no.setValue(col.getSourceColID());
					no.setNodeTypeInfo("col");
					no.setColType(col.getColType());
					no.setDataSourceName(ds.getDataSourceName());
					no.setSourceID(ds.getSourceID());
					no.setColID(col.getSourceColID());
					// The owner fields point at the column and the data source. Enumeration
					// entries below point at their key and the enum ID instead, so consumers can
					// tell what a node belongs to.
					no.setOwnerID(col.getSourceColID());
					no.setOwnerSourceID(ds.getSourceID());
					newChild = new ExpandMutableTreeNode(no);
					newChild.setExpanded(false);
					DatarootTreeNode.add(newChild);
					/* 展开枚举源 */
					if (enum2 != null && enumManager != null) {
						IEnumSource enumSour = enumManager.getEnumSourceByID(enum2
								.getEnumID());
						if (enumSour != null) {
							IDictionary enumDic = enumSour.getDictionary();
							if (enumDic != null) {
								Map map = enumDic.getDictionary();
								Set set = map.keySet();
								Iterator it = set.iterator();
								/* 枚举设置为虚拟列，专用于表述枚举节点结构 */

								while (it.hasNext()) {

									String id = it.next().toString();/* 字段Columns */

									String dispValue = enumDic
											.getDisplayValue(id);
									NodeObject no_enum = new NodeObject(
											dispValue);
									// Uses the same "enumID:key" format as initEnumSource, so
									// getValue and setCourseForNode treat both trees alike.
									no_enum.setValue(enumSour.getEnumID()
											+ ":" + id);// 枚举源ID+:+其字段
									no_enum.setNodeTypeInfo("col_enum");
									no_enum.setColType(col.getColType());
									no_enum.setDataSourceName(ds
											.getDataSourceName());
									no_enum.setSourceID(ds.getSourceID());
									no_enum.setColID(col.getSourceColID());
									no_enum.setOwnerID(id);
									no_enum.setOwnerSourceID(enumSour.getEnumID());

									no_enum.setEnum(true);

									ExpandMutableTreeNode enumNode = new ExpandMutableTreeNode(
											no_enum);

										// chr_id entries are never shown, whatever their case. In
										// the replacement mode, the chr_name entry is retagged col
										// and given the column's display text. Its NodeObject then
										// becomes the column node's user object, so the column
										// carries the enum value and owner IDs and gets no
										// children.
										if (id != null
												&& !id.equalsIgnoreCase("chr_id")) {
											if (this.isDispCodeAndNameFlag())
												newChild.add(enumNode);
											else {
												/* 只取出 name 值,用来替换 code 值 */
												if (id.equalsIgnoreCase("chr_name")) {
													no_enum.setNodeTypeInfo("col");
													no_enum.setDispName(newChild
															.getUserObject()
															.toString());
													enumNode = new ExpandMutableTreeNode(
															no_enum);
													newChild.setUserObject(enumNode
															.getUserObject());
												}
											}
										}

								}
							}
						}
					}

				}
			}
		}
		// Reloads the model again after each source is built.
		defaultTreeModel.reload(rootTreeNode);
		rootTreeNode.expandCurrentTreeNode(this);

	}

	/**
	 * Ensures only one DatasourceTreeDragSource is attached, even though initTree runs again on
	 * refresh.
	 */
	private boolean isSetDrag = false;

	/**
	 * The appearance is set on every call. The input is then dispatched by type: a single
	 * IDataSource turns the root into that source; an array appends each source under the root,
	 * and null entries are skipped inside initSignDataSource; an IEnumSourceManager builds the
	 * enumeration tree. Null or any other type only sets the appearance.
	 */
	public void initTree(Object obj) {
		this.putClientProperty("JTree.lineStyle", "Angled");
		this.setShowsRootHandles(true);
		this.setRootVisible(true);
		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		if (isSetDrag == false) {
			new DatasourceTreeDragSource(this, DnDConstants.ACTION_COPY);
			isSetDrag = true;
		}
		// A non-null tooltip text registers the tree with the ToolTipManager, so the renderer's
		// per-node tooltips are shown.
		this.setToolTipText("");
		this.setCellRenderer(dataTreeCellRenderer);
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this.getModel();
		if (obj == null) {
			return;
		}
		if (obj instanceof IDataSource) {
			/* 如果传入的obj对象是IDataSource,在建立成DatasourceTree时就带结构树 */
			initSignDataSource((IDataSource) obj, null, defaultTreeModel);
		} else if (obj instanceof IDataSource[]) {
			IDataSource[] allDataSource = (IDataSource[]) obj;
			ExpandMutableTreeNode parent = (ExpandMutableTreeNode) defaultTreeModel
					.getRoot();
			for (int i = 0; i < allDataSource.length; i++) {
				IDataSource dataSource = allDataSource[i];
				initSignDataSource(dataSource, parent, defaultTreeModel);
			}
		} else if (obj instanceof IEnumSourceManager) {
			initEnumSource((IEnumSourceManager) obj, defaultTreeModel);
		}

	}

	public IEnumSourceManager getEnumManager() {
		return enumManager;
	}

	public void setEnumManager(IEnumSourceManager enumManager) {
		this.enumManager = enumManager;
	}

	/**
	 * The icon is chosen by the node's type tag; enum nodes and unknown tags keep the default
	 * icon. The tooltip comes from the NodeObject, or from a plain title.
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
		private static final long serialVersionUID = 1L;

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NodeObject) {
				NodeObject no = (NodeObject) userObj;
				String str = no.getNodeTypeInfo().toString();
				
				if (str.equals("source")) {

					setIcon(DesignUtils.getIcon("/images/file/datasource.png"));
				} else if (str.equals("col")) {
					setIcon(DesignUtils.getIcon("/images/bind/selectColumn.png"));
				} else if (str.equals("col_enum")) {
					setIcon(DesignUtils
							.getIcon("/images/file/documentFolderClose.gif"));
				}

				else if (str.equals("sourceM")) {
					setIcon(DesignUtils.getIcon("/images/control/father-node.gif"));
				}
				setToolTipText(no.toString());

			} else {
				setToolTipText(userObj.toString());
			}
			return this;
		}

	};
	private List allColRefEnumSourceID;

	/**
	 * Adds one entry per referencing column, so an ID shared by several columns appears several
	 * times; isExistMulEnumID relies on these repeats.
	 */
	private List getAllColRefEnumSourceID(ISourceCol[] allCol) {
		List allColRefEnumSourceID = new ArrayList();
		String enumID;
		if (allCol == null)
			return null;
		for (int i = 0; i < allCol.length; i++) {
			ISourceCol col = allCol[i];
			if (col == null) {
				continue;
			}
			RefEnumSource enum2 = col.getRefEnumSource();
			if (enum2 != null) {
				enumID = enum2.getEnumID();
				if (enumID != null) {
					allColRefEnumSourceID.add(enumID);
				}
			}

		}
		return allColRefEnumSourceID;
	}

	public List getAllColRefEnumSourceID() {
		return allColRefEnumSourceID;
	}

	public void setAllColRefEnumSourceID(List allColRefEnumSourceID) {
		this.allColRefEnumSourceID = allColRefEnumSourceID;
	}

	/**
	 * Counts matches case-insensitively and returns true only at two or more. For example, the
	 * list [E1, e1, E2] with "E1" gives a count of 2, so true.
	 */
	private boolean isExistMulEnumID(String enumID) {
		if (allColRefEnumSourceID == null)
			return false;
		int count = 0;
		for (int i = 0; i < allColRefEnumSourceID.size(); i++) {
			if (allColRefEnumSourceID.get(i).toString()
					.equalsIgnoreCase(enumID)) {
				count++;
			}
		}
		if (count > 1)
			return true;
		else
			return false;
	}

	/**
	 * Builds a table-data object from the selected node's SQL and data source name. Within this
	 * class, only source nodes added under a manager root have their SQL set.
	 */
	public TableData getSelectedTableData() {
		TreePath selectedTreePath = this.getSelectionPath();
		if (null == selectedTreePath) {
			return null;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedTreePath
				.getLastPathComponent();
		Object obj = node.getUserObject();
		if (obj instanceof NodeObject) {
			NodeObject nameObject = (NodeObject) obj;

			FZClientTableData data = new FZClientTableData();

			nameObject.getSourceID(); // 取数据源ID
			String sql = nameObject.getSourceSql();
			data.setQuery(sql);
			data.setDataSourceName(nameObject.getDataSourceName());
			return data;

		}

		return null;
	}

	/**
	 * For example, "T" gives "select * from T where 1=1 ". The always-true clause and the trailing
	 * space let callers append " and ..." conditions directly.
	 */
	public String getMakeSql(String tableName) {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ").append(StringEx.sNull(tableName)).append(
				" where 1=1 ");
		return sql.toString();
	}

	/**
	 * Selects the root's first child, which is the first data source in array mode; it does
	 * nothing when the root has no children.
	 */
	public void selectDefaultTableData() {
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this.getModel();
		ExpandMutableTreeNode root = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();
		if (null == root) {
			return;
		}
		if (root.getChildCount() >= 1) {
			TreeNode node = root.getChildAt(0);
			TreePath path = GUICoreUtils.getTreePath(node);
			this.setSelectionPath(path);
		}
	}

	/**
	 * Maps source ID to data source name; a repeated ID keeps the last name. Without a manager the
	 * map is empty.
	 */
	public Map getDataSourceMap() {
		Map map = new HashMap();
		if (this.iDataSourceManager != null) {
			IDataSource[] dataSources = this.iDataSourceManager
					.getDataSourceArray();
			for (int i = 0; i < dataSources.length; i++) {
				IDataSource dataSource = dataSources[i];
				map.put(dataSource.getSourceID(), dataSource
						.getDataSourceName());
			}
		}
		return map;
	}

	/**
	 * Matches getID() case-insensitively against dataSourceId, which must be non-null. Only
	 * columns typed "number", ignoring case, are included. For example, AMT with display value
	 * Amount maps to Amount, and a column with no display value maps to its own ID.
	 */
	public Map getCalcColMap(String dataSourceId) {
		Map map = new HashMap();
		if (this.iDataSourceManager != null) {
			IDataSource[] dataSources = this.iDataSourceManager
					.getDataSourceArray();
			for (int i = 0; i < dataSources.length; i++) {
				IDataSource dataSource = dataSources[i];
				if (dataSourceId.equalsIgnoreCase(dataSource.getID())) {
					IDictionary dic = dataSource.getDictionary();
					ISourceCol[] cols = dataSource.getColArray();
					for (int j = 0; j < cols.length; j++) {
						ISourceCol col = cols[j];
						if (col.getColType().equalsIgnoreCase("number")) {
							String name = (dic == null || dic.getDisplayValue(col
									.getSourceColID()) == null) ? "" : dic
									.getDisplayValue(col.getSourceColID());
							map.put(col.getSourceColID(),
									name.equals("") ? col.getSourceColID()
											: name);
						}
					}
				}
			}
		}
		return map;
	}

	/**
	 * Read while columns are built: true keeps columns that lack a dictionary display name and
	 * shows their ID.
	 */
	public boolean flag = false;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isDispCodeAndNameFlag() {
		return dispCodeAndNameFlag;
	}

	public void setDispCodeAndNameFlag(boolean dispCodeAndNameFlag) {
		this.dispCodeAndNameFlag = dispCodeAndNameFlag;
	}
}
