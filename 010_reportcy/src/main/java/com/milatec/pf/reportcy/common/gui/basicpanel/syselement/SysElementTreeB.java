/*
 * Builds a Swing tree of system elements whose entries can be dragged out as copies. Under a
 * hidden root sit two folders: one for the elements the current data source can resolve, and one
 * for all elements. The constructor wires the model, renderer, expansion listener, single
 * selection and drag source, then calls initData. initData fills the all-elements folder from
 * LocalCodeMemoryManager, grouped into three type folders. Expanding a node whose only child holds
 * Boolean.TRUE replaces that child with four derived column nodes, and
 * generalCurrentSysElementByReport rebuilds the current folder from a report's group selection
 * columns. Every change goes through the shared defaultTreeModel, so the view stays in step.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.syselement;

import com.milatec.pf.reportcy.common.gui.drag.SysElementTreeDragSource;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.GeneralText;
import com.milatec.pf.reportcy.common.gui.util.LocalCodeMemoryManager;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.TableColumnNames;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElement;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElementIcon;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.BusinessClassificationCodeColumnBean;
import com.milatec.pf.reportcy.object.SysElementColumnBean;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.fr.base.core.NameObject;
import com.fr.data.core.define.SelectionColumn;
import com.fr.report.GroupReport;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Raw Map, List and Iterator types are used throughout, so the unchecked warnings are suppressed
 * for the whole class.
 */
@SuppressWarnings("unchecked")
public class SysElementTreeB extends JTree {

	private static final long serialVersionUID = 6892125994916375205L;

	/**
	 * Built when the field is initialised, before the constructor body installs it, and reused in
	 * initData as the parent component of the error box.
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new SysElementTreeCellRenderer(
			this);

	/**
	 * 为系统要素添加三种显示方式（编码、名称、编码加名称）的结点
	 * 
	 * @param selectedTreeNode
	 *            : 树上的一个树结点
	 * @param sysElementDataBean
	 *            : 由 selectedTreeNode 的用户对象解析出来的一个系统要素数据Bean
	 */
	private void addSysElementDataShowTypeToParent(
			ExpandMutableTreeNode selectedTreeNode,
			SysElementDataBean sysElementDataBean) {
		// Appends three children to the end of selectedTreeNode, one per display model: 0 shows
		// only the code, 1 only the name, 2 code plus name. Each wraps the same data bean.
		ExpandMutableTreeNode node = null;
		SysElementToDrogBean no = null;

		// All three beans are constructed with argument 0, while the level beans further down use
		// 1.
		no = new SysElementToDrogBean(0);
		no.setDisplayModel(0);
		no.setShowText("只显示编码");
		no.setSysElementDataBean(sysElementDataBean);
		node = BuildPanelTools.makeTreeNode(no, false);
		defaultTreeModel.insertNodeInto(node, selectedTreeNode,
				selectedTreeNode.getChildCount());

		no = new SysElementToDrogBean(0);
		no.setDisplayModel(1);
		no.setShowText("只显示名称");
		no.setSysElementDataBean(sysElementDataBean);
		node = BuildPanelTools.makeTreeNode(no, false);
		defaultTreeModel.insertNodeInto(node, selectedTreeNode,
				selectedTreeNode.getChildCount());

		no = new SysElementToDrogBean(0);
		no.setDisplayModel(2);
		no.setShowText("显示编码加名称");
		no.setSysElementDataBean(sysElementDataBean);
		node = BuildPanelTools.makeTreeNode(no, false);
		defaultTreeModel.insertNodeInto(node, selectedTreeNode,
				selectedTreeNode.getChildCount());

		// Reloads the subtree from the model before expanding it, so the three new children are
		// visible at once.
		defaultTreeModel.reload(selectedTreeNode);
		selectedTreeNode.expandCurrentTreeNode(this, true);
	}

	/**
	 * 
	 * 生成维表的四列： 包涵新增编码，新增名称，编码名称，新增ID列等
	 * 
	 **/
	private void generalSysNodeFourColumn(
			ExpandMutableTreeNode selectedTreeNode,
			SysElementDataBean sysElementDataBean) {
		// The four column names come from the element code through the ReportTools suffix helpers,
		// in this order: added code, added name, code plus name, id. The resulting children appear
		// in that order.
		String syeCode = sysElementDataBean.getEleCode();
		String columnName = ReportTools
				.getSysElementOfAddCodeSuffix(syeCode);
		addOneSysColumnToParent(selectedTreeNode, sysElementDataBean, columnName);

		columnName = ReportTools.getSysElementOfAddNameSuffix(syeCode);
		addOneSysColumnToParent(selectedTreeNode, sysElementDataBean, columnName);

		columnName = ReportTools.getSysElementOfAddCodeNameSuffix(syeCode);
		addOneSysColumnToParent(selectedTreeNode, sysElementDataBean, columnName);

		columnName = ReportTools.getSysElementOfAddIdSuffix(syeCode);
		addOneSysColumnToParent(selectedTreeNode, sysElementDataBean, columnName);

		defaultTreeModel.reload(selectedTreeNode);
		selectedTreeNode.expandCurrentTreeNode(this, true);
	}

	/**
	 * 
	 * 向维表中添加一个新增的列
	 * 
	 */
	private void addOneSysColumnToParent(ExpandMutableTreeNode selectedTreeNode,
			SysElementDataBean sysElementDataBean, String columnName) {
		// Copies the data bean's fields into a fresh SysElementColumnBean and renames it to
		// columnName. If the Chinese name lookup throws, the error is logged and the node is still
		// inserted with whatever names the conversion set. Nothing is reloaded here, because
		// generalSysNodeFourColumn reloads once after all four inserts.
		IFZSysElement sysEle = new SysElementColumnBean();
		ReportTools.converSysElementDataBeanToFZSysElement(sysEle,
				sysElementDataBean);
		sysEle.setName(columnName);
		try {
			String displayName = TableColumnNames
					.getColumnChName(columnName);
			sysEle.setColumnCh(displayName);
			sysEle.setDisplayName(displayName);
		} catch (Exception ex) {
			Log.logger.error("", ex);
		}
		ExpandMutableTreeNode node = BuildPanelTools.makeTreeNode(sysEle, false);
		defaultTreeModel.insertNodeInto(node, selectedTreeNode,
				selectedTreeNode.getChildCount());
	}

	/**
	 * 在树结点 selectedTreeNode 上生成维表要素中的级次层级
	 */
	private ExpandMutableTreeNode generalLevelNodes(
			ExpandMutableTreeNode selectedTreeNode,
			SysElementDataBean sysElementDataBean) {
		ExpandMutableTreeNode node;
		// With maxLevel 3, for example, this adds a label node "共3层级次" holding the nested
		// per-level chain, followed by a bottom-subtotal bean and a bottom-detail bean as its
		// siblings. With maxLevel 0 or less it adds only a "无级次" label. Either way the label node
		// is returned.
		if (sysElementDataBean.getMaxLevel() > 0) {
			node = BuildPanelTools.makeTreeNode("共" + sysElementDataBean.getMaxLevel() + "层级次", false);
			// The chain is attached with plain add before the label is inserted, so it becomes
			// visible through that single insertNodeInto event.
			addLevelNodeToParentAndBottom(node, sysElementDataBean);
			defaultTreeModel.insertNodeInto(node, selectedTreeNode,
					selectedTreeNode.getChildCount());

			SysElementToDrogBean no = new SysElementToDrogBean(1);
			no.setShowText(GeneralText.generalBottom_XJ());
			no.setSysElementDataBean(sysElementDataBean);
			no.setBottomSubTotal(true);
			ExpandMutableTreeNode tmpNode = BuildPanelTools.makeTreeNode(no,
					false);
			defaultTreeModel.insertNodeInto(tmpNode, selectedTreeNode,
					selectedTreeNode.getChildCount());

			no = new SysElementToDrogBean(1);
			no.setShowText(GeneralText.generalBottom_Detail());
			no.setSysElementDataBean(sysElementDataBean);
			no.setBottomDeatil(true);
			ExpandMutableTreeNode tmpNode1 = BuildPanelTools.makeTreeNode(
					no, false);
			defaultTreeModel.insertNodeInto(tmpNode1, selectedTreeNode,
					selectedTreeNode.getChildCount());
		} else {
			node = BuildPanelTools.makeTreeNode("无级次", false);
			defaultTreeModel.insertNodeInto(node, selectedTreeNode,
					selectedTreeNode.getChildCount());
		}
		return node;
	}

	/**
	 * 在树结点 selectedTreeNode 上当前分组的级次
	 */
	private ExpandMutableTreeNode generalLevelNodes(
			ExpandMutableTreeNode selectedTreeNode, IFZSysElement fzSysElement) {
		ExpandMutableTreeNode node;
		// Variant for a grouped column. Each entry is a clone of fzSysElement, so editing the
		// flags on one entry never changes the source column or its siblings.
		if (fzSysElement.getMaxLevel() > 0) {
			node = BuildPanelTools.makeTreeNode("级次", false);
			addLevelNodeToParent(node, fzSysElement);
			defaultTreeModel.insertNodeInto(node, selectedTreeNode,
					selectedTreeNode.getChildCount());

			IFZSysElement col = (IFZSysElement) fzSysElement.clone();
			col.setDisplayName(GeneralText.generalBottom_XJ());
			col.setSubtotal(true);
			col.setLevels(true);
			ExpandMutableTreeNode tmpNode = BuildPanelTools.makeTreeNode(col, false);
			defaultTreeModel.insertNodeInto(tmpNode, selectedTreeNode,
					selectedTreeNode.getChildCount());

			IFZSysElement col1 = (IFZSysElement) fzSysElement.clone();
			col1.setDisplayName(GeneralText.generalBottom_Detail());
			col1.setBottomDetail(true);
			col1.setLevels(true);
			ExpandMutableTreeNode tmpNode1 = BuildPanelTools.makeTreeNode(col1, false);
			defaultTreeModel.insertNodeInto(tmpNode1, selectedTreeNode,
					selectedTreeNode.getChildCount());
		} else {
			node = BuildPanelTools.makeTreeNode("无级次", false);
			defaultTreeModel.insertNodeInto(node, selectedTreeNode,
					selectedTreeNode.getChildCount());
		}
		return node;
	}

	/***
	 * 在树结点 node 上，添加具有上下层级的包含小计和不包含小计的的 IFZSysElement
	 * 
	 * @param node
	 *            : 树结点
	 * @param fzSysElement
	 *            : 待合并分组的列
	 */
	private void addLevelNodeToParent(ExpandMutableTreeNode node,
			IFZSysElement fzSysElement) {
		// For every level i it adds a clone whose totals cover only {i}. For levels below maxLevel
		// it also adds a second clone covering i through maxLevel, and that clone becomes the
		// parent of the next level. With maxLevel 3: node holds {1} and {1,2,3}; {1,2,3} holds {2}
		// and {2,3}; {2,3} holds {3}.
		int maxLevel = fzSysElement.getMaxLevel();
		if (maxLevel > 0) {
			ExpandMutableTreeNode parentNode = node;

			for (int i = 1; i <= maxLevel; i++) {
				ExpandMutableTreeNode tmpNode = null;
				IFZSysElement col = (IFZSysElement) fzSysElement.clone();
				String txt = GeneralText.generalLevel_XJ(i);
				col.setDisplayName(txt);
				col.setTotalLevels(new int[] { i });
				col.setLevels(true);
				tmpNode = BuildPanelTools.makeTreeNode(col, false);
				parentNode.add(tmpNode);

				if (i != maxLevel) {
					// Cloned from col rather than from fzSysElement, so it keeps col's display
					// text and levels flag, and only the total range differs.
					IFZSysElement colToBottom = (IFZSysElement) col.clone();
					colToBottom.setTotalLevels(makeArray(i, maxLevel));
					tmpNode = BuildPanelTools.makeTreeNode(colToBottom, false);
					parentNode.add(tmpNode);
					parentNode = tmpNode;
				}
			}
		}
	}

	/***
	 * 在树结点 node 上，添加具有上下层级的包含小计和不包含小计的的 SysElementDataBean
	 * 
	 * @param node
	 *            : 树结点
	 * @param sysElementDataBean
	 *            : 待生成层级次的系统要素Bean
	 */
	private void addLevelNodeToParentAndBottom(ExpandMutableTreeNode node,
			SysElementDataBean sysElementDataBean) {
		// Each level i below maxLevel adds a level bean, plus a plain text node with the same
		// level text. That text node becomes the parent for the next level, producing a chain
		// nested one step deeper per level.
		ExpandMutableTreeNode tmpNode = null;
		int maxLevel = sysElementDataBean.getMaxLevel();

		if (maxLevel > 0) {
			ExpandMutableTreeNode parentNode = node;

			for (int i = 1; i <= maxLevel; i++) {
				if (i == 1) {
					SysElementToDrogBean no = new SysElementToDrogBean(1);
					no.setShowText(GeneralText.generalLevel_XJ(i));
					no.setSysElementDataBean(sysElementDataBean);
					no.setLevel(i);
					tmpNode = BuildPanelTools.makeTreeNode(no, false);
					parentNode.add(tmpNode);

					tmpNode = BuildPanelTools.makeTreeNode(
							GeneralText.generalLevel_XJ(i), false);
					parentNode.add(tmpNode);
					parentNode = tmpNode;
				} else {
					SysElementToDrogBean no = new SysElementToDrogBean(1);
					no.setShowText(GeneralText.generalLevel_XJ(i));
					no.setSysElementDataBean(sysElementDataBean);
					no.setLevel(i);
					if (i == maxLevel) {

					} else {
						tmpNode = BuildPanelTools.makeTreeNode(no, false);
						parentNode.add(tmpNode);

						tmpNode = BuildPanelTools.makeTreeNode(
								GeneralText.generalLevel_XJ(i), false);
						parentNode.add(tmpNode);
						parentNode = tmpNode;
					}
				}
			}
		}
	}

	/***
	 * 在树结点 node 上，添加具有上下层级的包含小计和不包含小计的的 SysElementDataBean
	 * 
	 * @param node
	 *            : 树结点
	 * @param sysElementDataBean
	 *            : 待生成层级次的系统要素Bean
	 */
	private void addLevelNodeToParent(ExpandMutableTreeNode node,
			SysElementDataBean sysElementDataBean) {
		// Levels 1 up to maxLevel minus 1 nest exactly as in addLevelNodeToParentAndBottom. At
		// maxLevel, a bottom-subtotal bean and a bottom-detail bean, both with level maxLevel, are
		// added under the deepest text node.
		ExpandMutableTreeNode tmpNode = null;
		int maxLevel = sysElementDataBean.getMaxLevel();

		if (maxLevel > 0) {
			ExpandMutableTreeNode parentNode = node;

			for (int i = 1; i <= maxLevel; i++) {
				// This check comes before the i == 1 check, so with maxLevel 1 only the two bottom
				// beans are added directly under node, with no level-1 chain.
				if (i == maxLevel) {
					SysElementToDrogBean no = new SysElementToDrogBean(1);
					no.setShowText(GeneralText.generalBottom_XJ());
					no.setSysElementDataBean(sysElementDataBean);
					no.setLevel(i);
					no.setBottomSubTotal(true);
					tmpNode = BuildPanelTools.makeTreeNode(no, false);
					parentNode.add(tmpNode);

					no = new SysElementToDrogBean(1);
					no.setShowText(GeneralText.generalBottom_Detail());
					no.setSysElementDataBean(sysElementDataBean);
					no.setLevel(i);
					no.setBottomDeatil(true);
					tmpNode = BuildPanelTools.makeTreeNode(no, false);
					parentNode.add(tmpNode);
				} else if (i == 1) {
					SysElementToDrogBean no = new SysElementToDrogBean(1);
					no.setShowText(GeneralText.generalLevel_XJ(i));
					no.setSysElementDataBean(sysElementDataBean);
					no.setLevel(i);
					tmpNode = BuildPanelTools.makeTreeNode(no, false);
					parentNode.add(tmpNode);

					tmpNode = BuildPanelTools.makeTreeNode(
							GeneralText.generalLevel_XJ(i), false);
					parentNode.add(tmpNode);
					parentNode = tmpNode;
				} else {
					SysElementToDrogBean no = new SysElementToDrogBean(1);
					no.setShowText(GeneralText.generalLevel_XJ(i));
					no.setSysElementDataBean(sysElementDataBean);
					no.setLevel(i);
					tmpNode = BuildPanelTools.makeTreeNode(no, false);
					parentNode.add(tmpNode);

					tmpNode = BuildPanelTools.makeTreeNode(
							GeneralText.generalLevel_XJ(i), false);
					parentNode.add(tmpNode);
					parentNode = tmpNode;
				}
			}
		}
	}

	/**
	 * 给选中的树结点加载子树结点对象
	 * 
	 * @param selectedTreeNode
	 *            : 选中的树结点
	 * 
	 */
	public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode) {
		// Fills a node only once: it must hold a SysElementDataBean or IFZSysElement and have
		// exactly one child whose user object is Boolean.TRUE. After the first fill the node has
		// four children, so later expansions return at the second check and nothing is duplicated.
		// The finally block restores the cursor on the early returns as well.
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			Object userObj = selectedTreeNode.getUserObject();
			if (userObj instanceof SysElementDataBean
					|| userObj instanceof IFZSysElement) {
			} else {
				return;
			}

			if (selectedTreeNode.getChildCount() == 1
					&& Boolean.TRUE
							.equals(((ExpandMutableTreeNode) selectedTreeNode
									.getChildAt(0)).getUserObject())) {
			} else {
				return;
			}

			// Removes the Boolean.TRUE marker child before the four column nodes are added, and
			// generalSysNodeFourColumn then reloads the node.
			selectedTreeNode.removeAllChildren();
			if (userObj instanceof SysElementDataBean) {
				SysElementDataBean sysElementDataBean = (SysElementDataBean) userObj;
				generalSysNodeFourColumn(selectedTreeNode , sysElementDataBean);
			} else if (userObj instanceof IFZSysElement) {
			}
		} catch (Exception ex) {
			ex.printStackTrace(); 
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Loads a node's children when it is expanded and records its expanded or collapsed state on
	 * the node itself. A null path is ignored.
	 */
	private TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
		public void treeExpanded(TreeExpansionEvent event) {
			TreePath selectedTreePath = event.getPath();
			if (selectedTreePath == null) {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			loadChildTreeNodes(selectedTreeNode);
			selectedTreeNode.setExpanded(true);
		}

		public void treeCollapsed(TreeExpansionEvent event) {
			TreePath selectedTreePath = event.getPath();
			if (selectedTreePath == null) {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			selectedTreeNode.setExpanded(false);
		}
	};

	/***
	 * 添加系统要素节点到选中的树结点
	 * 
	 * @param selectedTreeNode
	 * @param element
	 */
	private void addSysElementNodesToParent(
			ExpandMutableTreeNode selectedTreeNode, IFZSysElement element) {
		// Inserts the level structure for element, reloads the parent, then expands both the
		// parent and the returned label node so the new entries show straight away.
		ExpandMutableTreeNode node = null;

		node = generalLevelNodes(selectedTreeNode, element);
		defaultTreeModel.reload(selectedTreeNode);
		selectedTreeNode.expandCurrentTreeNode(this, true);
		node.expandCurrentTreeNode(this, true);
	}

	/**
	 * Assigned in the constructor. Every insert and reload in this class goes through it so that
	 * the registered view is notified.
	 */
	private DefaultTreeModel defaultTreeModel = null;

	/**
	 * initData runs last because it needs the installed model and the renderer. The hidden root
	 * plus root handles makes the two top folders the visible top level, each with its own expand
	 * handle.
	 */
	public SysElementTreeB() {
		defaultTreeModel = new DefaultTreeModel(new ExpandMutableTreeNode(
				"root"));
		setModel(defaultTreeModel);
		this.putClientProperty("JTree.lineStyle", "Angled"); // 显示结点间的连线
		setShowsRootHandles(true);
		setRootVisible(false);
		this.setCellRenderer(dataTreeCellRenderer);
		addTreeExpansionListener(treeExpansionListener);
		getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		new SysElementTreeDragSource(this,
				DnDConstants.ACTION_COPY);

		initData();
	}

	/**
	 * Folder that generalCurrentSysElementByReport and both reloadCurrentSysElement overloads
	 * rebuild.
	 */
	private ExpandMutableTreeNode nodeCurrentTableDate = null;

	/**
	 * Folder that reloadAllSysElementData fills.
	 */
	private ExpandMutableTreeNode nodeAllSys = null;

	/***
	 * 初始化树以及数据。
	 */
	private void initData() {
		// 当前数据源可以解析出来的要素
		nodeCurrentTableDate = new ExpandMutableTreeNode("当前数据源可以解析出来的要素");
		// 全部要素
		nodeAllSys = new ExpandMutableTreeNode("全部要素");

		// Clearing the root first means a repeated call leaves exactly the two folders.
		ExpandMutableTreeNode root = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();
		root.removeAllChildren();
		defaultTreeModel.insertNodeInto(nodeCurrentTableDate, root,
				root.getChildCount());
		defaultTreeModel.insertNodeInto(nodeAllSys, root, root.getChildCount());

		defaultTreeModel.reload(root);

		// If loading fails, the error is shown in a message box and the all-elements folder stays
		// empty.
		try {
			Map map = LocalCodeMemoryManager.findAllSysElement();
			reloadAllSysElementData(map, nodeAllSys);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, dataTreeCellRenderer);
		}

	}

	public void reloadAllSysElementData(
			Map sysElementDataBeanMap, ExpandMutableTreeNode allSysNode) {
		// A null map leaves the folder cleared, with no type folders. Otherwise the three type
		// folders are always added, even when empty. Each SysElementDataBean is filed under the
		// folder matching its eleType 1, 2 or 3; other types and non-bean values are skipped.
		// Within a folder, order follows the map's key iteration.
		allSysNode.removeAllChildren();
		if (sysElementDataBeanMap == null) {
			return;
		}

		ExpandMutableTreeNode nodeType1ZongZhang = null;
		ExpandMutableTreeNode nodeType2FuZhu = null;
		ExpandMutableTreeNode nodeType3Base = null;

		// The type folders hold NameObject user objects, which is how the renderer recognises them
		// and gives them the folder icon.
		NameObject kv1 = new NameObject(ELE_TYPE_TXT_1_ZONG_ZHANG,
				ELE_TYPE_TXT_1_ZONG_ZHANG, ELE_TYPE_INTEGER_1_ZONG_ZHANG);
		nodeType1ZongZhang = new ExpandMutableTreeNode(kv1);

		NameObject kv2 = new NameObject(ELE_TYPE_TXT_2_FU_ZHU,
				ELE_TYPE_INTEGER_2_FU_ZHU);
		nodeType2FuZhu = new ExpandMutableTreeNode(kv2);

		NameObject kv3 = new NameObject(ELE_TYPE_TXT_3_BASE,
				ELE_TYPE_INTEGER_3_BASE);
		nodeType3Base = new ExpandMutableTreeNode(kv3);

		defaultTreeModel.insertNodeInto(nodeType1ZongZhang, allSysNode,
				allSysNode.getChildCount());
		defaultTreeModel.insertNodeInto(nodeType2FuZhu, allSysNode,
				allSysNode.getChildCount());
		defaultTreeModel.insertNodeInto(nodeType3Base, allSysNode,
				allSysNode.getChildCount());

		ExpandMutableTreeNode node = null;
		for (Iterator iter = sysElementDataBeanMap.keySet().iterator(); iter
				.hasNext();) {
			Object key = iter.next();
			Object obj = sysElementDataBeanMap.get(key);
			ExpandMutableTreeNode parentNode = null;
			if (obj instanceof SysElementDataBean) {
				SysElementDataBean bean = (SysElementDataBean) obj;
				switch (bean.getEleType()) {
				case ELE_TYPE_1_ZONG_ZHANG:
					parentNode = nodeType1ZongZhang;
					break;
				case ELE_TYPE_2_FU_ZHU:
					parentNode = nodeType2FuZhu;
					break;
				case ELE_TYPE_3_BASE:
					parentNode = nodeType3Base;
					break;
				default:
					break;
				}

				if (parentNode != null) {
					node = BuildPanelTools.makeTreeNode(bean, true);
					defaultTreeModel.insertNodeInto(node, parentNode,
							parentNode.getChildCount());
				}
			}
		}
		defaultTreeModel.reload(allSysNode);
		allSysNode.expandCurrentTreeNode(this, true);
	}

	/**
	 * The int constants serve as switch case labels, the Integer constants as NameObject values,
	 * and the strings as folder labels.
	 */
	public static final int ELE_TYPE_1_ZONG_ZHANG = 1;

	public static final Integer ELE_TYPE_INTEGER_1_ZONG_ZHANG = new Integer(
			ELE_TYPE_1_ZONG_ZHANG);

	public static final String ELE_TYPE_TXT_1_ZONG_ZHANG = "总账要素";

	public static final int ELE_TYPE_2_FU_ZHU = 2;

	public static final Integer ELE_TYPE_INTEGER_2_FU_ZHU = new Integer(
			ELE_TYPE_2_FU_ZHU);

	public static final String ELE_TYPE_TXT_2_FU_ZHU = "辅助要素";

	public static final int ELE_TYPE_3_BASE = 3;

	public static final Integer ELE_TYPE_INTEGER_3_BASE = new Integer(
			ELE_TYPE_3_BASE);

	public static final String ELE_TYPE_TXT_3_BASE = "基础要素";

	/**
	 * Returns the inclusive range from start to maxLength. For example (2, 4) gives length 4 − 2 +
	 * 1 = 3, namely {2, 3, 4}; equal bounds give {start}; and start greater than maxLength gives
	 * an empty array.
	 */
	public static int[] makeArray(int start, int maxLength) {
		int[] array = null;

		if (start == maxLength) {
			array = new int[] { start };
		} else if (start < maxLength) {
			array = new int[maxLength - start + 1];
			for (int j = start, k = 0; j <= maxLength; j++, k++) {
				array[k] = j;
			}
		} else {
			array = new int[] {};
		}
		return array;
	}

	/**
	 * Hand-run demo. It prints makeArray for (0,10), giving 0 to 10; for (5,10), giving 5 to 10;
	 * and for (10,10), giving {10}. It then shows SysElementTreePanel in a 500 by 546 frame.
	 */
	public static void main(String[] args) {
		int start = 0;
		int maxLength = 10;
		int[] array = makeArray(start, maxLength);
		System.out.println(StringEx.asList(array));

		start = 5;
		maxLength = 10;
		array = makeArray(start, maxLength);
		System.out.println(StringEx.asList(array));

		start = 10;
		maxLength = 10;
		array = makeArray(start, maxLength);
		System.out.println(StringEx.asList(array));

		JPanel applet = new JPanel();
		applet.setLayout(new BorderLayout());
		applet.add(new SysElementTreePanel().getPluginComponent(),
				BorderLayout.CENTER);
		JButton button = new JButton("test");
		applet.add(button, BorderLayout.SOUTH);

		Frame frame = new Frame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Enabling window events here is what lets processWindowEvent see WINDOW_CLOSING and
			// exit. The setTitle call below is what triggers it.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.add(applet, BorderLayout.CENTER);
		frame.setSize(500, 546);

		// Centers the frame. On a 1920 by 1080 screen the location is ((1920 − 500) / 2, (1080 −
		// 546) / 2) = (710, 267).
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	public DefaultTreeModel getDefaultTreeModelA() {
		return defaultTreeModel;
	}

	/**
	 * A null report or a null column array returns before the tree is touched, so the current
	 * folder keeps its old content.
	 */
	public void generalCurrentSysElementByReport(GroupReport groupReport)
			throws Exception {
		if (groupReport == null) {
			return;
		}

		SelectionColumn[] column = ReportTools
				.getGroupSelectionColumnArray(groupReport);
		if (column == null) {
			return;
		}

		Map sysNameMap = new HashMap();
		Map sysAndSysDataBean = new HashMap();
		MapList mp = new MapList();
		// A column counts only when the code prefix of its name resolves to a known element; other
		// columns are ignored. Each matched column becomes an element marked as present in the
		// data source, filed in mp under its element bean.
		for (int i = 0; i < column.length; i++) {
			SelectionColumn col = column[i];
			if (col != null) {
				String columnPrefix = ReportTools.getSysElementCode(col
						.getName());
				SysElementDataBean sysBean = LocalCodeMemoryManager
						.getSysElementBeanByCode(columnPrefix);

				if (sysBean != null) { // 字段前缀是系统要素代码
					String sysCode = sysBean.getEleCode();
					List sysColumnNames = (List) sysNameMap.get(sysCode);
					// The derived column names for an element are fetched once per code and cached
					// in sysNameMap.
					if (sysColumnNames == null) {
						sysColumnNames = ReportTools
								.getSysElementOfColumns(sysCode);
						sysNameMap.put(sysCode, sysColumnNames);
					}

					int displayModel = ReportTools
							.getSysElementCodeDisplayModel(col.getName());

					IFZSysElementIcon element = null;
					if (ReportTools.isBsCode(col.getName())) {
						element = new BusinessClassificationCodeColumnBean();
					} else {
						element = new SysElementColumnBean();
					}

					ReportTools.converSysElementDataBeanToFZSysElement(
							element, sysBean);
					element.setColumnExistsInDataSource(true);
					element.setDisplayMode(displayModel);
					element.setDisplayName(col.getDisplayName());
					element.setName(col.getName());
					element.setColumnCh(col.getDisplayName());
					mp.add(sysBean, element);

					sysAndSysDataBean.put(sysCode, sysBean);

					// The matched name is removed from the cached list, so the second loop adds
					// only the derived columns that the data source lacks. If element X derives A,
					// B, C, D and the report selects A, then A is marked present and B, C and D
					// are added as absent.
					if (sysColumnNames != null) {
						int index = sysColumnNames.indexOf(col.getName());
						if (index >= 0) {
							sysColumnNames.remove(index);
						}
					}

				}
			}
		}

		// 再添加新增要素列
		for (Iterator iter = sysNameMap.keySet().iterator(); iter.hasNext();) {
			String sysCode = StringEx.sNull(iter.next());
			List list = (List) sysNameMap.get(sysCode);
			if (list == null) {
				continue;
			}

			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				String columnName = StringEx
						.sNull(iterator.next());
				// Never null here, because each code entered into sysNameMap is entered into
				// sysAndSysDataBean in the same branch.
				SysElementDataBean sysBean = (SysElementDataBean) sysAndSysDataBean
						.get(sysCode);

				IFZSysElementIcon element = null;
				if (ReportTools.isBsCode(columnName)) {
					element = new BusinessClassificationCodeColumnBean();
				} else {
					element = new SysElementColumnBean();
				}
				ReportTools.converSysElementDataBeanToFZSysElement(
						element, sysBean);

				String columnCh = TableColumnNames
						.getColumnChName(columnName);
				element.setDisplayMode(ReportTools
						.getSysElementCodeDisplayModel(columnName));
				element.setDisplayName(columnCh);
				element.setColumnCh(columnCh);
				element.setName(columnName);
				element.setColumnExistsInDataSource(false);
				mp.add(sysBean, element);
			}
		}

		reloadCurrentSysElement(mp);
	}

	public void reloadCurrentSysElement(MapList mapList) {
		// Clears and reloads first, so a null mapList leaves the folder empty rather than stale.
		nodeCurrentTableDate.removeAllChildren();
		defaultTreeModel.reload(nodeCurrentTableDate);
		if (mapList == null) {
			return;
		}

		// Each SysElementDataBean key becomes a folder node holding one child per IFZSysElement in
		// its list. Keys that are not beans are skipped together with their lists. Order follows
		// the key iteration of MapList.
		for (Iterator it = mapList.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			ExpandMutableTreeNode parent = null;
			if (key instanceof SysElementDataBean) {
				SysElementDataBean bean = (SysElementDataBean) key;
				parent = BuildPanelTools.makeTreeNode(bean, false);
				defaultTreeModel.insertNodeInto(parent,
						nodeCurrentTableDate,
						nodeCurrentTableDate.getChildCount());
			}

			if (parent != null) {
				List listColumn = mapList.getList(key);
				for (Iterator iter = listColumn.iterator(); iter.hasNext();) {
					Object obj = iter.next();
					if (obj instanceof IFZSysElement) {
						IFZSysElement sysEle = (IFZSysElement) obj;
						ExpandMutableTreeNode node1 = BuildPanelTools
								.makeTreeNode(sysEle, false);
						defaultTreeModel.insertNodeInto(node1, parent,
								parent.getChildCount());
					}
				}
				defaultTreeModel.reload(nodeCurrentTableDate);
				parent.expandCurrentTreeNode(this, true);
				nodeCurrentTableDate.expandCurrentTreeNode(this, true);
			}
		}
	}

	/**
	 * Replaces the current-source folder with lazily expandable element nodes, one per
	 * SysElementDataBean from the iterator.
	 */
	public void reloadCurrentSysElement(Iterator it) {
		// A null iterator leaves the folder empty, and objects that are not SysElementDataBean are
		// skipped. No reload is needed afterwards, since insertNodeInto notifies the model's
		// listeners itself.
		nodeCurrentTableDate.removeAllChildren();
		defaultTreeModel.reload(nodeCurrentTableDate);
		if (it == null) {
			return;
		}

		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof SysElementDataBean) {
				SysElementDataBean bean = (SysElementDataBean) obj;
				ExpandMutableTreeNode node = BuildPanelTools.makeTreeNode(
						bean, true);
				defaultTreeModel.insertNodeInto(node,
						nodeCurrentTableDate,
						nodeCurrentTableDate.getChildCount());
			}
		}

	}
}
