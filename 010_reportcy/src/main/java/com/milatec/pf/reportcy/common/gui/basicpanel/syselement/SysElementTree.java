/*
 * Shows system elements in a Swing tree with two top branches: elements parsed from the current
 * report's data source, and all known elements grouped into three categories. It also registers a
 * drag source for copy actions. Element nodes are filled lazily: the expansion listener calls
 * loadChildTreeNodes, which replaces a single Boolean.TRUE placeholder child with display-mode,
 * level, bottom-subtotal and bottom-detail nodes built for either a SysElementDataBean or an
 * IFZSysElement. The custom renderer turns each node's user object into its label. Every
 * structural edit goes through the shared DefaultTreeModel field, so the constructor creates the
 * model before calling initData last.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.syselement;

import com.milatec.pf.reportcy.common.gui.drag.SysElementTreeDragSource;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.GeneralText;
import com.milatec.pf.reportcy.common.gui.util.LocalCodeMemoryManager;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElement;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.BusinessClassificationCodeColumnBean;
import com.milatec.pf.reportcy.object.SysElementColumnBean;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.fr.base.core.NameObject;
import com.fr.data.core.define.SelectionColumn;
import com.fr.report.GroupReport;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.event.WindowEvent;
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

public class SysElementTree extends JTree {

	private static final long serialVersionUID = 6892125994916375205L;

	/**
	 * Labels nodes by user-object type: element beans and IFZSysElement columns show their name
	 * followed by the max level in parentheses, so a name with max level 3 becomes "Name (3)" when
	 * the level string is not empty. Drag wrapper beans show their own text and NameObjects show
	 * their name, while any other object keeps the default text set by super.
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
		private static final long serialVersionUID = 7518666390993816517L;

		public Component getTreeCellRendererComponent(JTree tree, Object obj,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			// The super call comes first so selection colours and default icons are set before the
			// text and icon are overridden.
			Component com = super.getTreeCellRendererComponent(tree, obj, sel,
					expanded, leaf, row, hasFocus);
			ExpandMutableTreeNode node = (ExpandMutableTreeNode) obj;
			Object userObj = node.getUserObject();

			if (userObj instanceof SysElementDataBean) {
				SysElementDataBean sysElementDataBean = (SysElementDataBean) userObj;
				String levelStr = StringEx.getString(sysElementDataBean
						.getMaxLevel());
				if (!StringEx.isEmpty(levelStr)) {
					levelStr = " (" + levelStr + ")";
				}
				setText(StringEx.getString(sysElementDataBean.getEleName())
						+ levelStr);
			} else if (userObj instanceof IFZSysElement) {
				IFZSysElement sysElementColumnBean = (IFZSysElement) userObj;
				String levelStr = StringEx.getString(sysElementColumnBean
						.getMaxLevel());
				if (!StringEx.isEmpty(levelStr)) {
					levelStr = " (" + levelStr + ")";
				}
				setText(StringEx.getString(sysElementColumnBean
						.getDisplayName())
						+ levelStr);
			} else if (userObj instanceof SysElementToDrogBean) {
				SysElementToDrogBean sysElementToDrogBean = (SysElementToDrogBean) userObj;
				setText(StringEx
						.getString(sysElementToDrogBean.getShowText()));
			} else if(userObj instanceof NameObject){
				NameObject sysElementNameObject = (NameObject) userObj;
				setText(StringEx.getString(sysElementNameObject.getName()));
			}

			// Leaves get the leaf icon explicitly, replacing whatever icon super picked from the
			// expanded state.
			if (leaf) {
				setIcon(getLeafIcon());
			}

			return com;
		}
	};

	// 节点展开树的监听事件。
	private TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
		// Children are built on the first expansion rather than up front; loadChildTreeNodes
		// rebuilds only while the placeholder child is present, so expanding the node again keeps
		// the existing subtree.
		public void treeExpanded(TreeExpansionEvent event) {
			TreePath selectedTreePath = event.getPath();
			if (selectedTreePath == null) {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			loadChildTreeNodes(selectedTreeNode);
			selectedTreeNode.setExpanded(true);// 设置节点为已展开状态。
		}

		public void treeCollapsed(TreeExpansionEvent event) {
			TreePath selectedTreePath = event.getPath();
			if (selectedTreePath == null) {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			selectedTreeNode.setExpanded(false);// 设置节点为折叠状态。
		}
	};

	/**
	 * Adds three draggable display-mode nodes, modes 0, 1 and 2 in that order, each wrapping the
	 * element bean, then reloads the group and expands it.
	 */
	private void addSysElementDataShowTypeToParent(
			ExpandMutableTreeNode selectedTreeNode,
			SysElementDataBean sysElementDataBean) {
		ExpandMutableTreeNode node = null;
		SysElementToDrogBean drogBean = null;

		drogBean = new SysElementToDrogBean(0);
		drogBean.setDisplayModel(0);
		drogBean.setShowText("只显示编码");
		sysElementDataBean.setDispmode(0);
		drogBean.setSysElementDataBean(sysElementDataBean);
		node = BuildPanelTools.makeTreeNode(drogBean, false);
		defaultTreeModel.insertNodeInto(node, selectedTreeNode,
				selectedTreeNode.getChildCount());
		
		drogBean = new SysElementToDrogBean(0);
		drogBean.setDisplayModel(1);
		sysElementDataBean.setDispmode(1);
		drogBean.setShowText("只显示名称");
		drogBean.setSysElementDataBean(sysElementDataBean);
		node = BuildPanelTools.makeTreeNode(drogBean, false);
		defaultTreeModel.insertNodeInto(node, selectedTreeNode,
				selectedTreeNode.getChildCount());
		
		drogBean = new SysElementToDrogBean(0);
		drogBean.setDisplayModel(2);
		sysElementDataBean.setDispmode(2);
		drogBean.setShowText("显示编码加名称");
		drogBean.setSysElementDataBean(sysElementDataBean);
		node = BuildPanelTools.makeTreeNode(drogBean, false);
		defaultTreeModel.insertNodeInto(node, selectedTreeNode,
				selectedTreeNode.getChildCount());

		defaultTreeModel.reload(selectedTreeNode);
		selectedTreeNode.expandCurrentTreeNode(this, true);
	}

	/**
	 * Builds the lazy children of a SysElementDataBean node: a display-mode group first, then the
	 * level nodes. The returned level header, or the no-level label, is expanded after the reload.
	 */
	private void addSysElementDataSubNodesToParent(
			ExpandMutableTreeNode selectedTreeNode,
			SysElementDataBean sysElementDataBean) {
		ExpandMutableTreeNode node = null;
		// 增加显示方式。
		node = BuildPanelTools.makeTreeNode("显示方式", false);
		defaultTreeModel.insertNodeInto(node, selectedTreeNode,
				selectedTreeNode.getChildCount());
		addSysElementDataShowTypeToParent(node, sysElementDataBean);
		// 增加级次。
		node = generalLevelNodes(selectedTreeNode, sysElementDataBean);

		defaultTreeModel.reload(selectedTreeNode);
		selectedTreeNode.expandCurrentTreeNode(this, true);
		node.expandCurrentTreeNode(this, true);
	}

	/**
	 * For an element with levels, adds a header labelled with the level count plus two sibling
	 * draggable nodes flagged as bottom subtotal and bottom detail. With a max level of 0 or less,
	 * only a no-level label is added. The header's children are attached with plain add before
	 * insertNodeInto, and the caller's reload makes them visible.
	 */
	private ExpandMutableTreeNode generalLevelNodes(
			ExpandMutableTreeNode selectedTreeNode, SysElementDataBean sysElementDataBean) {
		ExpandMutableTreeNode node;
		if (sysElementDataBean.getMaxLevel() > 0) {
			node = BuildPanelTools.makeTreeNode("共"
					+ sysElementDataBean.getMaxLevel() + "层级次", false);
			addLevelNodeToParentAndBottom(node, sysElementDataBean);
			defaultTreeModel.insertNodeInto(node, selectedTreeNode,
					selectedTreeNode.getChildCount());
			
			SysElementToDrogBean tmpDrogBean = new SysElementToDrogBean(1);
			tmpDrogBean.setShowText(GeneralText.generalBottom_XJ());
			tmpDrogBean.setSysElementDataBean(sysElementDataBean);
			tmpDrogBean.setBottomSubTotal(true);
			ExpandMutableTreeNode tmpNode = BuildPanelTools.makeTreeNode(tmpDrogBean, false);
			defaultTreeModel.insertNodeInto(tmpNode, selectedTreeNode,
					selectedTreeNode.getChildCount());
			
			tmpDrogBean = new SysElementToDrogBean(1);
			tmpDrogBean.setShowText(GeneralText.generalBottom_Detail());
			tmpDrogBean.setSysElementDataBean(sysElementDataBean);
			tmpDrogBean.setBottomDeatil(true);
			ExpandMutableTreeNode detailNode = BuildPanelTools.makeTreeNode(tmpDrogBean, false);
			defaultTreeModel.insertNodeInto(detailNode, selectedTreeNode,
					selectedTreeNode.getChildCount());
			
		} else {
			node = BuildPanelTools.makeTreeNode("无级次", false);
			defaultTreeModel.insertNodeInto(node, selectedTreeNode,
					selectedTreeNode.getChildCount());
		}
		return node;
	}
	
	
	/**
	 * IFZSysElement counterpart with the same layout, except that each node holds its own clone of
	 * the element with setLevels(true) and the changed display name and flags, instead of a drag
	 * wrapper bean.
	 */
	private ExpandMutableTreeNode generalLevelNodes(
			ExpandMutableTreeNode selectedTreeNode, IFZSysElement fzSysElement) {
		ExpandMutableTreeNode node;
		if (fzSysElement.getMaxLevel() > 0) {
			node = BuildPanelTools.makeTreeNode("级次", false);
			addLevelNodeToParent(node,fzSysElement);
			defaultTreeModel.insertNodeInto(node, selectedTreeNode,
					selectedTreeNode.getChildCount());
			
			IFZSysElement col = (IFZSysElement) fzSysElement.clone();
			col.setDisplayName(GeneralText.generalBottom_XJ());
			col.setSubtotal(true);
			col.setLevels(true);
			// The subtotal and bottom-detail nodes use their own variables, so the method returns
			// the level header, and callers expand whatever is returned.
			ExpandMutableTreeNode tmpNode = BuildPanelTools.makeTreeNode(col, false);
			defaultTreeModel.insertNodeInto(tmpNode, selectedTreeNode,
					selectedTreeNode.getChildCount());
			
			IFZSysElement detailCol = (IFZSysElement) fzSysElement.clone();
			detailCol.setDisplayName(GeneralText.generalBottom_Detail());
			detailCol.setBottomDetail(true);
			detailCol.setLevels(true);
			ExpandMutableTreeNode detailNode = BuildPanelTools.makeTreeNode(detailCol, false);
			defaultTreeModel.insertNodeInto(detailNode, selectedTreeNode,
					selectedTreeNode.getChildCount());
			
		} else {
			node = BuildPanelTools.makeTreeNode("无级次", false);
			defaultTreeModel.insertNodeInto(node, selectedTreeNode,
					selectedTreeNode.getChildCount());
		}
		return node;
	}

	/**
	 * 在当前节点下逐级添加级次子节点；非最末级时再添加一个从该级到最末级的节点，并以它作为下一级的父节点。
	 * @param node
	 * @param fzSysElement
	 */
	private void addLevelNodeToParent(ExpandMutableTreeNode node,
			IFZSysElement fzSysElement) {
		int maxLevel = fzSysElement.getMaxLevel();
		if (maxLevel > 0) {
			ExpandMutableTreeNode parentNode = node;
			// With max level 3 this builds header → [1 {1}], [1 {1,2,3}] → [2 {2}], [2 {2,3}] → [3
			// {3}]. Each range node carries its level through to the bottom and becomes the parent
			// of the next level.
			for (int i = 1; i <= maxLevel; i++) {
				ExpandMutableTreeNode tmpNode = null;
				IFZSysElement col = (IFZSysElement) fzSysElement.clone();
				String txt = GeneralText.generalLevel_XJ(i);
				col.setDisplayName(txt);
				col.setTotalLevels(new int[]{i});
				col.setLevels(true);
				tmpNode = BuildPanelTools.makeTreeNode(col, false);
				parentNode.add(tmpNode);
				
				if(i != maxLevel){
					// Cloned from col, so it keeps the same level label text; only its totalLevels
					// range differs.
					IFZSysElement colToBottom = (IFZSysElement) col.clone();
					colToBottom.setTotalLevels(makeArray(i, maxLevel));
					tmpNode  = BuildPanelTools.makeTreeNode(colToBottom, false);
					parentNode.add(tmpNode);
					
					parentNode = tmpNode;
				}
				
				
			}
		}
	}
	
	

	/**
	 * Builds a nested chain under the level header: for each level below the last, a draggable
	 * node carrying that level and a plain label node that becomes the parent of the next level.
	 * With max level 3 this gives header → L1 bean, L1 label → L2 bean, L2 label. When max level
	 * is 1, the first-level branch still runs, so one bean and one label are added.
	 */
	private void addLevelNodeToParentAndBottom(ExpandMutableTreeNode node,
			SysElementDataBean sysElementDataBean) {
		ExpandMutableTreeNode tmpNode = null;
		int maxLevel = sysElementDataBean.getMaxLevel();

		if (maxLevel > 0) {
			ExpandMutableTreeNode parentNode = node;
			for (int i = 1; i <= maxLevel; i++) {
				if (i == 1) {
					SysElementToDrogBean drogBean = new SysElementToDrogBean(1);
					drogBean.setShowText(GeneralText.generalLevel_XJ(i));
					drogBean.setSysElementDataBean(sysElementDataBean);
					drogBean.setLevel(i);
					tmpNode = BuildPanelTools.makeTreeNode(drogBean, false);
					parentNode.add(tmpNode);
					tmpNode = BuildPanelTools
							.makeTreeNode(GeneralText.generalLevel_XJ(i), false);
					parentNode.add(tmpNode);

					parentNode = tmpNode;
				} else {
					SysElementToDrogBean drogBean = new SysElementToDrogBean(1);
					drogBean.setShowText(GeneralText.generalLevel_XJ(i));
					drogBean.setSysElementDataBean(sysElementDataBean);
					drogBean.setLevel(i);
					// 最末级不添加节点。
					if (i != maxLevel) {
						tmpNode = BuildPanelTools.makeTreeNode(drogBean, false);
						parentNode.add(tmpNode);
						tmpNode = BuildPanelTools.makeTreeNode(GeneralText
								.generalLevel_XJ(i), false);
						parentNode.add(tmpNode);
						parentNode = tmpNode;
					}
				}
			}
		}
	}

	/**
	 * 逐级添加级次节点，最末级添加末级小计和末级明细节点。
	 * 
	 * @param node
	 * @param sysElementDataBean
	 */
	private void addLevelNodeToParent(ExpandMutableTreeNode node,
			SysElementDataBean sysElementDataBean) {
		int maxLevel = sysElementDataBean.getMaxLevel();

		if (maxLevel > 0) {
			ExpandMutableTreeNode parentNode = node;
			for (int i = 1; i <= maxLevel; i++) {
				ExpandMutableTreeNode tmpNode = null;
				// This case is checked before the first-level case, so with max level 1 only the
				// two bottom nodes are added. With max level 3 this gives header → L1 bean, L1
				// label → L2 bean, L2 label → bottom subtotal and bottom detail, both set to level
				// 3.
				if (i == maxLevel) {
					SysElementToDrogBean drogBean = new SysElementToDrogBean(1);
					drogBean.setShowText(GeneralText.generalBottom_XJ());
					drogBean.setSysElementDataBean(sysElementDataBean);
					drogBean.setLevel(i);
					drogBean.setBottomSubTotal(true);
					tmpNode = BuildPanelTools.makeTreeNode(drogBean, false);
					parentNode.add(tmpNode);
					
					drogBean = new SysElementToDrogBean(1);
					drogBean.setShowText(GeneralText.generalBottom_Detail());
					drogBean.setSysElementDataBean(sysElementDataBean);
					drogBean.setLevel(i);
					drogBean.setBottomDeatil(true);
					tmpNode = BuildPanelTools.makeTreeNode(drogBean, false);
					parentNode.add(tmpNode);
				} else if (i == 1) {
					SysElementToDrogBean drogBean = new SysElementToDrogBean(1);
					drogBean.setShowText(GeneralText.generalLevel_XJ(i));
					drogBean.setSysElementDataBean(sysElementDataBean);
					drogBean.setLevel(i);
					tmpNode = BuildPanelTools.makeTreeNode(drogBean, false);
					parentNode.add(tmpNode);

					tmpNode = BuildPanelTools
							.makeTreeNode(GeneralText.generalLevel_XJ(i), false);
					parentNode.add(tmpNode);

					parentNode = tmpNode;
				} else {
					SysElementToDrogBean drogBean = new SysElementToDrogBean(1);
					drogBean.setShowText(GeneralText.generalLevel_XJ(i));
					drogBean.setSysElementDataBean(sysElementDataBean);
					drogBean.setLevel(i);
					tmpNode = BuildPanelTools.makeTreeNode(drogBean, false);
					parentNode.add(tmpNode);
					tmpNode = BuildPanelTools
							.makeTreeNode(GeneralText.generalLevel_XJ(i), false);
					parentNode.add(tmpNode);

					parentNode = tmpNode;
				}
			}
		}
	}

	/**
	 * Only element beans and IFZSysElement columns have lazy children; other nodes return at once.
	 * The wait cursor is reset in finally, including on the early return, and exceptions are
	 * printed and swallowed.
	 */
	public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode) {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Object userObj = selectedTreeNode.getUserObject();
			if (!(userObj instanceof SysElementDataBean)
					&& !(userObj instanceof IFZSysElement)) {
				return;
			}

			// A node counts as unloaded only while its sole child holds Boolean.TRUE. Removing
			// that placeholder first means a later expansion finds real children and does nothing.
			if (selectedTreeNode.getChildCount() == 1
					&& Boolean.TRUE
							.equals(((ExpandMutableTreeNode) selectedTreeNode
									.getChildAt(0)).getUserObject())) {
				selectedTreeNode.removeAllChildren();

				if (userObj instanceof SysElementDataBean) {
					SysElementDataBean sysElementDataBean = (SysElementDataBean) userObj;
					addSysElementDataSubNodesToParent(selectedTreeNode,
							sysElementDataBean);
				} else if (userObj instanceof IFZSysElement) {
					addSysElementNodesToParent(selectedTreeNode,
							(IFZSysElement) userObj);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * IFZSysElement nodes get only level nodes and no display-mode group; the returned header or
	 * no-level label is expanded after the reload.
	 */
	private void addSysElementNodesToParent(
			ExpandMutableTreeNode selectedTreeNode, IFZSysElement element) {
		ExpandMutableTreeNode node = null;
		// 增加级次。
		node = generalLevelNodes(selectedTreeNode, element);
		defaultTreeModel.reload(selectedTreeNode);
		selectedTreeNode.expandCurrentTreeNode(this, true);
		node.expandCurrentTreeNode(this, true);
	}

	/**
	 * Field initializers, including the renderer, the listener and defaultTreeModel = null, run
	 * before this body. The model is therefore assigned here, before setModel, the listener or
	 * initData use it.
	 */
	public SysElementTree() {
		defaultTreeModel = new DefaultTreeModel(new ExpandMutableTreeNode(
				"root"));
		setModel(defaultTreeModel);
		this.putClientProperty("JTree.lineStyle", "Angled");
		this.setShowsRootHandles(true);
		// The root is hidden so the two fixed branches appear as top-level entries, and root
		// handles let them be expanded.
		this.setRootVisible(false);
		setCellRenderer(dataTreeCellRenderer);
		this.addTreeExpansionListener(treeExpansionListener);

		getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The drag source is created for its effect on this tree; no reference is kept, and drags
		// are offered as copies.
		new SysElementTreeDragSource(this, DnDConstants.ACTION_COPY);

		initData();
	}

	/**
	 * Model shared by every builder method; inserts go through it so the JTree receives change
	 * events.
	 */
	private DefaultTreeModel defaultTreeModel = null;
	/**
	 * Branch refilled from the current report by reloadCurrentSysElement.
	 */
	private ExpandMutableTreeNode nodeCurrentTableDate = null;
	/**
	 * Branch filled by initData with every element found by LocalCodeMemoryManager.
	 */
	private ExpandMutableTreeNode nodeAllSys = null;
	/**
	 * Element type codes compared with getEleType in reloadAllSysElementData. The int forms serve
	 * as switch labels, and the Integer forms are stored in the category NameObjects.
	 */
	public static final int ELE_TYPE_1_ZONG_ZHANG = 1;

	/**
	 * Rebuilds the two fixed branches under the root, then loads all elements. If the lookup
	 * fails, a message box reports it and the all-elements branch stays empty. The current-source
	 * branch stays empty until a report is applied.
	 */
	private void initData() {
		nodeCurrentTableDate = new ExpandMutableTreeNode("当前数据源可以解析出来的要素");
		nodeAllSys = new ExpandMutableTreeNode("全部要素");

		ExpandMutableTreeNode root = (ExpandMutableTreeNode) defaultTreeModel
				.getRoot();
		root.removeAllChildren();
		defaultTreeModel.insertNodeInto(nodeCurrentTableDate, root, root
				.getChildCount());
		defaultTreeModel.insertNodeInto(nodeAllSys, root, root.getChildCount());
		defaultTreeModel.reload(root);

		try {
			Map map = LocalCodeMemoryManager.findAllSysElement();
			reloadAllSysElementData(map, nodeAllSys);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, dataTreeCellRenderer);
		}
	}

	/**
	 * Clears the target node, then, for a non-null map, adds three category nodes and files each
	 * SysElementDataBean value under the category matching its type 1, 2 or 3. Values of other
	 * classes or with other type codes are dropped, and the order follows the map's key iteration.
	 */
	public void reloadAllSysElementData(Map sysElementDataBeanMap,
			ExpandMutableTreeNode allSysNode) {
		allSysNode.removeAllChildren();
		if (sysElementDataBeanMap == null) {
			return;
		}

		ExpandMutableTreeNode nodeType1ZongZhang = null;
		ExpandMutableTreeNode nodeType2FuZhu = null;
		ExpandMutableTreeNode nodeType3Base = null;

		NameObject zongZhangNameObject = new NameObject("总账要素", "总账要素",
				ELE_TYPE_INTEGER_1_ZONG_ZHANG);
		nodeType1ZongZhang = new ExpandMutableTreeNode(zongZhangNameObject);

		NameObject fuZhuNameObject = new NameObject("辅助要素",
				ELE_TYPE_INTEGER_2_FU_ZHU);
		nodeType2FuZhu = new ExpandMutableTreeNode(fuZhuNameObject);

		NameObject baseNameObject = new NameObject("基础要素",
				ELE_TYPE_INTEGER_3_BASE);
		nodeType3Base = new ExpandMutableTreeNode(baseNameObject);

		defaultTreeModel.insertNodeInto(nodeType1ZongZhang, allSysNode,
				allSysNode.getChildCount());
		defaultTreeModel.insertNodeInto(nodeType2FuZhu, allSysNode, allSysNode
				.getChildCount());
		defaultTreeModel.insertNodeInto(nodeType3Base, allSysNode, allSysNode
				.getChildCount());

		ExpandMutableTreeNode node = null;
		Iterator iter = sysElementDataBeanMap.keySet().iterator();
		while (iter.hasNext()) {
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

		// removeAllChildren does not go through the model, so the whole branch is reloaded once at
		// the end and then expanded.
		defaultTreeModel.reload(allSysNode);
		allSysNode.expandCurrentTreeNode(this, true);
	}

	/**
	 * Boxed and text forms of the type codes, kept next to the int constants.
	 */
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
	 * 得到从 start 到 maxLength（含）的数组；start 大于 maxLength 时返回空数组。
	 * @param start
	 * @param maxLength
	 * @return
	 */
	public static int[] makeArray(int start,int maxLength){
		// For example, (2, 4) gives {2, 3, 4} with length 4 - 2 + 1, (5, 5) gives {5}, and (6, 5)
		// gives an empty array.
		if(start == maxLength){
			return new int[]{start};
		}
		if(start < maxLength){
			int[] array = new int[maxLength - start + 1];
			int i = start;
			int j = 0 ;
			while(i <= maxLength){
				array[j] = i;
				i++;
				j++;
			}
			
			return array;
		}else{
			return new int[0];
		}
	}


	/**
	 * Manual demo: prints makeArray for (0, 10), (5, 10) and (10, 10), then shows the tree panel
	 * in a centred frame; closing the window exits the JVM.
	 */
	public static void main(String[] args) {
		int start= 0;
		int maxLength = 10;
		int[] array = makeArray(start,maxLength);
		System.out.println(StringEx.asList(array));
		 start= 5;
		 maxLength = 10;
		 array = makeArray(start,maxLength);
		System.out.println(StringEx.asList(array));
		
		 start= 10;
		 maxLength = 10;
		 array = makeArray(start,maxLength);
		System.out.println(StringEx.asList(array));
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new SysElementTreePanel().getPluginComponent(),
				BorderLayout.CENTER);
		JButton button = new JButton("test");
		panel.add(button,BorderLayout.SOUTH);
		Frame frame = new Frame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// enableEvents here turns on window events so processWindowEvent sees WINDOW_CLOSING
			// without a listener. This depends on setTitle being called, as it is just below.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.add(panel, BorderLayout.CENTER);
		frame.setSize(500, 546);
		// Centres the frame; on a 1920x1080 screen the 500x546 frame lands at (710, 267).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((screenSize.width - frame.getSize().width) / 2,
				(screenSize.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	/**
	 * Gives callers the shared model so they can edit or reload nodes through it.
	 */
	public DefaultTreeModel getDefaultTreeModelA() {
		return defaultTreeModel;
	}

	/**
	 * Builds the current-source branch from a report. Each grouping selection column whose name
	 * yields a known element code becomes a column bean: a business-classification bean when
	 * isBsCode holds, otherwise a plain one. The bean is filled from the element bean and given
	 * the column's display mode, display name and name, and the columns are grouped by their
	 * element in a MapList. A null report or column array returns without clearing the branch;
	 * columns without a matching element are skipped.
	 */
	public void generalCurrentSysElementByReport(GroupReport groupReport) throws Exception {
		if (groupReport == null) {
			return;
		}
		SelectionColumn[] selectionColumns = ReportTools.getGroupSelectionColumnArray(groupReport);
		if (selectionColumns == null) {
			return;
		}
		MapList columnMap = new MapList();
		for (int i = 0; i < selectionColumns.length; i++) {
			SelectionColumn selectionColumn = selectionColumns[i];
			if (selectionColumn == null) {
				continue;
			}
			String columnPrefix = ReportTools.getSysElementCode(selectionColumn.getName());
			SysElementDataBean sysBean = LocalCodeMemoryManager.getSysElementBeanByCode(columnPrefix);
			if (sysBean != null) {
				int displayModel = ReportTools.getSysElementCodeDisplayModel(selectionColumn.getName());
				IFZSysElement element = null;
				if(ReportTools.isBsCode(selectionColumn.getName())){
					element = new BusinessClassificationCodeColumnBean();
				}else{
					element = new SysElementColumnBean();
				}
				ReportTools.converSysElementDataBeanToFZSysElement(element, sysBean);
				element.setDisplayMode(displayModel);
				element.setDisplayName(selectionColumn.getDisplayName());
				element.setName(selectionColumn.getName());
				element.setColumnCh(selectionColumn.getDisplayName());
				columnMap.add(sysBean, element);
			}
		}
		reloadCurrentSysElement(columnMap);
	}

	/**
	 * Clears and reloads the branch first, so a null argument leaves it empty. Each element key
	 * becomes a group node, and its IFZSysElement entries become child nodes of the kind
	 * loadChildTreeNodes fills with level nodes. Keys of other types are skipped together with
	 * their lists.
	 */
	public void reloadCurrentSysElement(MapList mapList) {
		nodeCurrentTableDate.removeAllChildren();
		defaultTreeModel.reload(nodeCurrentTableDate);
		if (mapList == null) {
			return;
		}
		Iterator it = mapList.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			ExpandMutableTreeNode parent = null;
			if (key instanceof SysElementDataBean) {
				SysElementDataBean bean = (SysElementDataBean)key;
				parent = BuildPanelTools.makeTreeNode(bean, false);
				defaultTreeModel.insertNodeInto(parent, nodeCurrentTableDate,
						nodeCurrentTableDate.getChildCount());
			}
			
			if( parent != null){
				List listColumn = mapList.getList(key);
				Iterator iter = listColumn.iterator();
				while(iter.hasNext()){
					Object obj = iter.next();
					if(obj instanceof IFZSysElement){
						IFZSysElement sysEle = (IFZSysElement) obj;
						ExpandMutableTreeNode node = BuildPanelTools.makeTreeNode(sysEle,true);
						defaultTreeModel.insertNodeInto(node, parent,
								parent.getChildCount());
					}
				}
				// The reload and expansion run after each group, so every group ends up open.
				defaultTreeModel.reload(nodeCurrentTableDate);
				parent.expandCurrentTreeNode(this, true);
				nodeCurrentTableDate.expandCurrentTreeNode(this, true);
			}
		}
	}
	
	/**
	 * Flat variant: fills the branch with one node per SysElementDataBean from the iterator and
	 * ignores other objects. insertNodeInto fires its own insert events, so no reload follows.
	 */
	public void reloadCurrentSysElement(Iterator it) {
		nodeCurrentTableDate.removeAllChildren();
		defaultTreeModel.reload(nodeCurrentTableDate);
		if (it == null) {
			return;
		}
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof SysElementDataBean) {
				SysElementDataBean bean = (SysElementDataBean)obj;
				ExpandMutableTreeNode node = BuildPanelTools.makeTreeNode(
						bean, true);
				defaultTreeModel.insertNodeInto(node, nodeCurrentTableDate,
						nodeCurrentTableDate.getChildCount());
			}
		}
	}

}
