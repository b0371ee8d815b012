/*
 * A Swing panel for editing navigation groups and their items. jbInit loads the INavigate service
 * from a Spring config and builds the controls from an XML layout. It fills naviTree from the
 * service and menuTree from the current role's menus, then registers this panel through
 * RefMouseAdapter on the navigation tree and every button. mouseClicked reads the clicked
 * control's id by reflection and dispatches on it. Moves and deletes first rewrite disp_order in
 * the row maps stored in the tree nodes, then call the service, and restore the old values if it
 * throws.
 */
package com.milatec.pf.framework.systemmanager.navimanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.help.action.FrameHelpAction;
import com.milatec.pf.framework.systemmanager.navimanager.ibs.INavigate;
import com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleOperation;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

public class UINMMainPanel extends FPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Root control built from the XML layout; naviTree and menuTree are looked up inside it by id.
	 */
	private FPanel mainPanel = null;

	/**
	 * Each node's user object is a PfTreeNode whose customer object is the row map, so edits to
	 * disp_order on that map are what get sent to the service.
	 */
	private FTree naviTree = null;

	/**
	 * Holds the menus of the current role; it is the source of items added to a group and is
	 * marked to show a group's contents.
	 */
	private FTree menuTree = null;

	/**
	 * Service taken from the Spring bean factory; every persistent change made from this panel
	 * goes through it.
	 */
	private INavigate naviService = null;

	private BeanFactory factory = null;

	/**
	 * A failure in jbInit is only printed and logged, so the panel can end up partly built rather
	 * than failing to construct.
	 */
	public UINMMainPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * naviService must be fetched before setNavigateTreeData runs, and buttons are collected only
	 * after mainPanel is added, because UITools searches this panel's own children.
	 */
	public void jbInit() throws Exception {
		setLayout(new BorderLayout());

		factory = BeanFactoryUtil
				.getSpringBeanFactory("com/milatec/pf/framework/systemmanager/navimanager/conf/naviconf.xml");
		naviService = (INavigate) factory.getBean("sys.sysNavigateService");

		UIControlFactory ctrlFactory = new UIControlFactory(
				"com/milatec/pf/framework/systemmanager/navimanager/xml/UINMMain.xml");
		mainPanel = (FPanel) ctrlFactory.createControlById("panel_main");
		add(mainPanel);

		naviTree = (FTree) mainPanel.getSubControl("tree_navi");
		// 填充导航栏树
		setNavigateTreeData(naviService.getAllNavigate());
		naviTree.addMouseListener(new RefMouseAdapter(this));

		menuTree = (FTree) mainPanel.getSubControl("tree_menu");
		// 填充菜单树
		UISysRoleOperation srop = new UISysRoleOperation();
		List roleMenus = srop.findSysRoleMenusByRoleId(Global.getRoleId());
		menuTree.setDataBySpecCode(roleMenus, "menu_code", "menu_name", "菜单");
		// 注册按钮
		List list = UITools.getControlByType(this, "button");
		for (int i = 0; i < list.size(); i++) {
			((FButton) list.get(i))
					.addMouseListener(new RefMouseAdapter(this));
		}
	}

	/**
	 * 导航栏树数据
	 */
	protected void setNavigateTreeData(List naviList) {
		// The flat list is kept next to the node model; isNaviCodeExist scans this list, not the
		// nodes.
		naviTree.setData(naviList);

		DefaultMutableTreeNode naviRoot = new DefaultMutableTreeNode("导航栏");
		String pkField = "navigate_id";
		String codeField = "navigate_code";
		String nameField = "navigate_name";
		String parentIdField = "parent_navigate_id";
		String isLeafField = "is_leaf";

		// Nodes are created in a first pass and linked in a second, so a child that appears in the
		// list before its parent still finds it; a duplicate navigate_id replaces the earlier
		// node.
		Map map = new TreeMap();
		// 导航栏树中所有存在数据库中的数据
		for (int i = 0; naviList != null && i < naviList.size(); i++) {
			Map naviData = (Map) naviList.get(i);
			String naviId = (String) naviData.get(pkField);
			String naviCode = (String) naviData.get(codeField);
			String naviName = (String) naviData.get(nameField);
			PfTreeNode pfNode = new PfTreeNode();
			pfNode.setShowContent(naviCode
					+ " " + naviName);
			pfNode.setValue(naviId);
			pfNode.setCustomerObject(naviData);
			DefaultMutableTreeNode naviNode = new DefaultMutableTreeNode(
					pfNode);
			map.put(naviId, naviNode);
		}

		// 建立树形关系
		for (int i = 0; naviList != null && i < naviList.size(); i++) {
			Map naviData = (Map) naviList.get(i);
			String naviId = (String) naviData.get(pkField);
			String parentNaviId = (String) naviData.get(parentIdField);
			// is_leaf "0" marks a group and always hangs it under the root, ignoring its parent
			// id; any other value hangs the row under its parent. A missing or non-numeric is_leaf
			// throws NumberFormatException. Example: {id "5", parent "2", is_leaf "1"} goes under
			// node "2"; if no row has id "2", node "5" is never attached and does not show.
			int isLeaf = Integer.parseInt((String) naviData.get(isLeafField));

			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) map
					.get(naviId);
			DefaultMutableTreeNode parentNode = null;

			if (isLeaf == 0)
				parentNode = naviRoot;
			else
				parentNode = parentNaviId == null ? null
						: (DefaultMutableTreeNode) map.get(parentNaviId);

			if (parentNode != null) {
				parentNode.add(currentNode);
			}
		}

		// A fresh model replaces the previous root, so calling this again rebuilds the tree
		// entirely.
		naviTree.setModel(new DefaultTreeModel(naviRoot));
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			// Controls without a public getId make this throw; the error is logged and the click
			// is ignored.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
			return;
		}

		// 新增导航栏
		if (id.equalsIgnoreCase("btn_new")) {
			new UINMCreate(Global.mainFrame, this, naviTree);
		}
		// 修改导航栏
		else if (id.equalsIgnoreCase("btn_modify")) {
			if (naviTree.getSelectedData() == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择要修改的数据！", 2);
				return;
			} else {
				// A node counts as a group when its parent is the model root; the flag tells
				// UINMModify which kind it edits.
				if (((DefaultMutableTreeNode) naviTree
						.getLastSelectedPathComponent()).getParent() == naviTree
						.getModel().getRoot()) {
					// 选中的是导航组
					new UINMModify(Global.mainFrame, this, naviTree, true);
				} else {
					// 选中的是导航项
					new UINMModify(Global.mainFrame, this, naviTree, false);
				}
			}
		}
		// 删除导航栏
		else if (id.equalsIgnoreCase("btn_delete")) {
			// 选中一个或多个导航栏
			if (naviTree.getSelectionCount() > 0
					&& naviTree.getSelectedData() != null) {

				MessageBox msg = new MessageBox("确定删除此导航栏？", 2, 3);
				msg.setVisible(true);
				// Only result 1 from the confirmation dialog goes on to delete.
				if (msg.result == 1) {
					try {
						/* 首先手动修改各兄弟导航栏的显示顺序 */
						DefaultMutableTreeNode selNaviNode = (DefaultMutableTreeNode) naviTree
								.getLastSelectedPathComponent();
						DefaultMutableTreeNode selParentNode = (DefaultMutableTreeNode) selNaviNode
								.getParent();
						// The siblings' current disp_order values are saved first, because
						// getBrotherDatasByNodeToBeDeleted renumbers their maps in place before
						// the service call.
						List oldOrders = getChildDispOrders(selParentNode);
						try {
							naviService.deleData(naviTree.getSelectedData(),
									getBrotherDatasByNodeToBeDeleted(selNaviNode));
						} catch (Exception e2) {
							setChildDispOrders(selParentNode, oldOrders);
							throw e2;
						}
						// The node leaves the tree only after the service succeeds; on failure the
						// maps are restored and the tree is left unchanged.
						naviTree.deleteSelectedData();
						MessageBox.msgBox(Global.mainFrame, "导航栏信息删除成功！", 2);
					} catch (Exception e1) {
						e1.printStackTrace();
						MessageBox.msgBox(Global.mainFrame, "导航栏信息删除失败！", 2);
					}
				}
			}
			// 没有选中一个导航栏
			else {
				MessageBox msg = new MessageBox("请选择您要删除的数据！", 2, 1);
				msg.setVisible(true);
			}
		}
		// 导航栏另存为：此处不做处理
		else if (id.equalsIgnoreCase("btn_save")) {
		}
		// 上调导航栏项
		else if (id.equalsIgnoreCase("btn_navi_up")) {
			if (naviTree.getSelectedData() == null) {
				return;
			}

			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) naviTree
					.getLastSelectedPathComponent();
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			int selectedNodeIndex = parentNode.getIndex(currentNode);

			// The first child, or an only child, cannot move up.
			if (parentNode.getChildCount() <= 1 || selectedNodeIndex <= 0) {
				return;
			}

			// 手动修改前器兄弟导航栏的显示顺序，之后批量更新前后兄弟的显示顺序
			XMLData currentItem = (XMLData) ((PfTreeNode) currentNode
					.getUserObject()).getCustomerObject();
			// The two siblings swap positions by value. If the current disp_order is "3", it
			// becomes "2" and the previous sibling is set to "3". This relies on adjacent siblings
			// holding consecutive orders.
			int currentItemDispOrder = Integer.parseInt((String) currentItem
					.get("disp_order"));
			// The old values are kept so the catch block can put them back if the batch update
			// fails.
			Object currentOldOrder = currentItem.get("disp_order");
			currentItem.remove("disp_order");
			currentItem.put("disp_order",
					String.valueOf(currentItemDispOrder - 1));

			DefaultMutableTreeNode priNode = (DefaultMutableTreeNode) parentNode
					.getChildBefore(currentNode);
			XMLData priItem = (XMLData) ((PfTreeNode) priNode.getUserObject())
					.getCustomerObject();
			Object priOldOrder = priItem.get("disp_order");
			priItem.remove("disp_order");
			priItem.put("disp_order", String.valueOf(currentItemDispOrder));

			List itemsToBeUpdateDispOrder = new ArrayList();
			itemsToBeUpdateDispOrder.add(currentItem);
			itemsToBeUpdateDispOrder.add(priItem);

			try {
				naviService.batchUpdateNaviDispOrder(itemsToBeUpdateDispOrder);
				// The move is applied only after the update succeeds. Swing's insert first
				// detaches the node, so inserting at index-1 places it above its former
				// predecessor.
				parentNode.insert(currentNode, selectedNodeIndex - 1);
				naviTree.updateUI();
			} catch (Exception ex) {
				currentItem.put("disp_order", currentOldOrder);
				priItem.put("disp_order", priOldOrder);
				MessageBox msg = new MessageBox("上移导航栏项失败，请检查！", 2, 1);
				msg.setVisible(true);
			}
		}
		// 下调导航栏项
		else if (id.equalsIgnoreCase("btn_navi_down")) {
			if (naviTree.getSelectedData() == null) {
				return;
			}

			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) naviTree
					.getLastSelectedPathComponent();
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			int selectedNodeIndex = parentNode.getIndex(currentNode);

			// The last child cannot move down.
			if (selectedNodeIndex >= parentNode.getChildCount() - 1) {
				return;
			}
			DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) parentNode
					.getChildAfter(currentNode);
			if (nextNode == null) {
				return;
			}
			// 手动修改前器兄弟导航栏的显示顺序，之后批量更新前后兄弟的显示顺序
			XMLData currentItem = (XMLData) ((PfTreeNode) currentNode
					.getUserObject()).getCustomerObject();
			// This mirrors the move up. If the current disp_order is "3", it becomes "4" and the
			// next sibling takes "3".
			int currentItemDispOrder = Integer.parseInt((String) currentItem
					.get("disp_order"));
			Object currentOldOrder = currentItem.get("disp_order");
			currentItem.remove("disp_order");
			currentItem.put("disp_order",
					String.valueOf(currentItemDispOrder + 1));

			XMLData nextItem = (XMLData) ((PfTreeNode) nextNode.getUserObject())
					.getCustomerObject();
			Object nextOldOrder = nextItem.get("disp_order");
			nextItem.remove("disp_order");
			nextItem.put("disp_order", String.valueOf(currentItemDispOrder));

			List itemsToBeUpdateDispOrder = new ArrayList();
			itemsToBeUpdateDispOrder.add(currentItem);
			itemsToBeUpdateDispOrder.add(nextItem);

			try {
				naviService.batchUpdateNaviDispOrder(itemsToBeUpdateDispOrder);
				// Moving the next sibling into the current index pushes the current node one place
				// down.
				parentNode.insert(nextNode, selectedNodeIndex);
				naviTree.updateUI();
			} catch (Exception ex) {
				currentItem.put("disp_order", currentOldOrder);
				nextItem.put("disp_order", nextOldOrder);
				MessageBox msg = new MessageBox("下移导航栏项失败，请检查！", 2, 1);
				msg.setVisible(true);
			}
		}
		// 增加导航栏项
		else if (id.equalsIgnoreCase("btn_item_add")) {
			/*
			 * 当前选择的导航栏树中的项必须是导航组（parent_navigate_id为null）， --》
			 * 执行新增导航栏项动作，保存到数据库中 --》 更新导航栏树
			 */
			if (naviTree.getSelectedData() == null
					|| naviTree.getSelectedData().get("parent_navigate_id") != null
					|| "1".equals(naviTree.getSelectedData().get("is_leaf"))) {
				MessageBox msg = new MessageBox("请选择一个导航栏组！", 2, 1);
				msg.setVisible(true);
				return;
			}

			addItems2SeletedNaviGroup();
		}
		// 删除导航栏项
		else if (id.equalsIgnoreCase("btn_item_remove")) {
			/*
			 * 当前选择的导航栏树中的项必须不是导航组（parent_navigate_id不为null）， --》
			 * 执行删除导航栏项动作，从数据库中同步删除（需要修改该导航栏下的所有其它导航栏项的显示顺序）
			 * --》 更新导航栏树
			 */
			if (naviTree.getSelectedData() == null
					|| naviTree.getSelectedData().get("parent_navigate_id") == null
					|| "0".equals(naviTree.getSelectedData().get("is_leaf"))) {
				MessageBox msg = new MessageBox("请选择一个导航栏项！", 2, 1);
				msg.setVisible(true);
				return;
			}

			removeSelectedItem();
		}
		// 帮助
		else if (id.equalsIgnoreCase("btn_help")) {
			FrameHelpAction helpAction = new FrameHelpAction();
			helpAction.addParameter("POINT", "_106.htm");
			helpAction.actionPerformed(null);
		}
		// 单击导航栏树
		else if (id.equalsIgnoreCase("tree_navi")) {
			// A single click marks the group's menus in the menu tree. A double click on a row
			// opens the edit dialog, while a double click on empty space is ignored.
			if (e.getClickCount() == 1) {
				/*
				 * 如果当前结点是导航栏组结点，在菜单树中标识其包含的所有导航栏项，
				 * 否则不做标识
				 */
				markMenuTreeByNaviGroup();
				return;
			} else if (e.getClickCount() == 2) {
				if (naviTree.getRowForLocation(e.getX(), e.getY()) == -1) {
					// 当前没有单击到树节点上
					return;
				}
				if (naviTree.getSelectedData() == null) {
					return;
				}
				if (((DefaultMutableTreeNode) naviTree
						.getLastSelectedPathComponent()).getParent() == naviTree
						.getModel().getRoot()) {
					// 选中的是导航组
					new UINMModify(Global.mainFrame, this, naviTree, true);
				} else {
					// 选中的是导航项
					new UINMModify(Global.mainFrame, this, naviTree, false);
				}
				return;
			}
		}
	}

	/**
	 * Checks that none of the chosen menus is already in the group before calling the service. The
	 * service gets the group's child count from before the add, and each returned row is turned
	 * into a node under the group and added to the flat data list.
	 */
	private void addItems2SeletedNaviGroup() {
		DefaultMutableTreeNode selNaviGroupNode = (DefaultMutableTreeNode) naviTree
				.getLastSelectedPathComponent();
		int oldChildCount = selNaviGroupNode.getChildCount();
		XMLData selNaviGroupData = naviTree.getSelectedData();
		String selNaviGroupId = (String) selNaviGroupData.get("navigate_id");
		List selectedMenus = menuTree.getAllLeafSelectedDatas();

		if (checkSameItem(selNaviGroupNode, selectedMenus)) {
			MessageBox msg = new MessageBox("在此导航栏组中已经存在相同的导航栏项，"
					+ "请重新选择！", 2, 1);
			msg.setVisible(true);
			return;
		}

		try {
			List addedItems = naviService.addItems2SeletedNaviGroup(
					selectedMenus, selNaviGroupId, oldChildCount);
			for (int i = 0; addedItems != null && i < addedItems.size(); i++) {
				XMLData newNaviItem = (XMLData) addedItems.get(i);
				// 前台树节点树数据同后台
				PfTreeNode itemPfNode = new PfTreeNode();
				itemPfNode.setShowContent(newNaviItem.get("navigate_code") + " " +
						newNaviItem.get("navigate_name"));
				itemPfNode.setValue((String) newNaviItem.get("navigate_id"));
				itemPfNode.setCustomerObject(newNaviItem);
				DefaultMutableTreeNode newNaviItemNode = new DefaultMutableTreeNode(
						itemPfNode);
				selNaviGroupNode.add(newNaviItemNode);
				naviTree.addData(newNaviItem);
				naviTree.updateUI();
			}
			naviTree.expendedNode(selNaviGroupNode);
		} catch (Exception e) {
			MessageBox msg = new MessageBox("添加导航栏项失败，请检查！", 2, 1);
			msg.setVisible(true);
		}
	}

	/**
	 * 检测一个导航栏组中的导航栏项是否重复。
	 */
	private boolean checkSameItem(DefaultMutableTreeNode selNaviGroupNode,
			List selectedMenus) {
		// Returns true on the first menu_id shared by an existing child and any of the chosen
		// menus. It returns false for a null group or an empty selection.
		for (int i = 0; selNaviGroupNode != null
				&& i < selNaviGroupNode.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) selNaviGroupNode
					.getChildAt(i);
			PfTreeNode childPfNode = (PfTreeNode) childNode.getUserObject();
			XMLData itemData = (XMLData) childPfNode.getCustomerObject();
			String itemMenuId = (String) itemData.get("menu_id");
			for (int j = 0; selectedMenus != null
					&& j < selectedMenus.size(); j++) {
				XMLData menu = (XMLData) selectedMenus.get(j);
				String menuId = (String) menu.get("menu_id");
				if (itemMenuId.equals(menuId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * After the service deletes the item, the node now at the removed index (the former next
	 * sibling) is selected. Example: with three items, removing index 1 selects the old index 2,
	 * and removing index 2 clears the selection.
	 */
	private void removeSelectedItem() {
		DefaultMutableTreeNode selItemNode = (DefaultMutableTreeNode) naviTree
				.getLastSelectedPathComponent();
		XMLData selItemData = naviTree.getSelectedData();
		DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) selItemNode
				.getParent();
		int selectedNodeIndex = groupNode.getIndex(selItemNode);
		List oldOrders = getChildDispOrders(groupNode);
		try {
			naviService.deleData(selItemData,
					getBrotherDatasByNodeToBeDeleted(selItemNode));
		} catch (Exception ex) {
			ex.printStackTrace();
			setChildDispOrders(groupNode, oldOrders);
			MessageBox msg = new MessageBox("删除导航栏项失败，请检查！", 2, 1);
			msg.setVisible(true);
			return;
		}
		selItemNode.removeFromParent();
		naviTree.updateUI();

		if (selectedNodeIndex < groupNode.getChildCount()) {
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) groupNode
					.getChildAt(selectedNodeIndex);
			naviTree.setSelectionPath(new TreePath(currentNode.getPath()));
		} else {
			naviTree.clearSelection();
		}
	}

	/**
	 * Renumbers the remaining siblings from 1 in tree order, writing into their maps. Example:
	 * deleting B from A, B, C sets A to "1" and C to "2". Returns null when there are no siblings.
	 */
	private List getBrotherDatasByNodeToBeDeleted(
			DefaultMutableTreeNode nodeToBeDeleted) {
		List brotherNodes = new ArrayList();
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) nodeToBeDeleted
				.getParent();
		for (int i = 0; parentNode != null && i < parentNode.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) parentNode
					.getChildAt(i);
			if (childNode == nodeToBeDeleted) {
				continue;
			}
			brotherNodes.add(childNode);
		}

		List brotherNavis = new ArrayList();
		for (int i = 0; i < brotherNodes.size(); i++) {
			DefaultMutableTreeNode broNode = (DefaultMutableTreeNode) brotherNodes
					.get(i);
			PfTreeNode broPfNode = (PfTreeNode) broNode.getUserObject();
			XMLData broData = (XMLData) broPfNode.getCustomerObject();
			broData.remove("disp_order");
			broData.put("disp_order", Integer.toString(i + 1));
			brotherNavis.add(broData);
		}

		return brotherNavis.isEmpty() ? null : brotherNavis;
	}

	/**
	 * Snapshot by child position, matched by setChildDispOrders to restore the orders after a
	 * failed delete.
	 */
	private List getChildDispOrders(DefaultMutableTreeNode parentNode) {
		List orders = new ArrayList();
		for (int i = 0; parentNode != null && i < parentNode.getChildCount(); i++) {
			PfTreeNode pfNode = (PfTreeNode) ((DefaultMutableTreeNode) parentNode
					.getChildAt(i)).getUserObject();
			orders.add(((XMLData) pfNode.getCustomerObject()).get("disp_order"));
		}
		return orders;
	}

	private void setChildDispOrders(DefaultMutableTreeNode parentNode,
			List orders) {
		// Restores up to the shorter of the child count and the snapshot length.
		for (int i = 0; parentNode != null && i < parentNode.getChildCount()
				&& i < orders.size(); i++) {
			PfTreeNode pfNode = (PfTreeNode) ((DefaultMutableTreeNode) parentNode
					.getChildAt(i)).getUserObject();
			XMLData data = (XMLData) pfNode.getCustomerObject();
			data.remove("disp_order");
			data.put("disp_order", orders.get(i));
		}
	}

	/**
	 * Compares the code against every row of the flat list; each row must be a HashMap with a
	 * non-null navigate_code.
	 */
	protected boolean isNaviCodeExist(String newNaviCode) {
		for (int i = 0; i < naviTree.getData().size(); i++) {
			HashMap m = (HashMap) naviTree.getData().get(i);
			String menuCode = (String) m.get("navigate_code");
			if (menuCode.equals(newNaviCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取导航栏树中的所有数据
	 */
	protected List getAllNaviTreeDatas() {
		// Renumbers every level first, then walks the tree breadth-first, so all groups come
		// before their items. The root is skipped. Returns null when the tree holds no data.
		List list = new ArrayList();
		DefaultMutableTreeNode naviRoot = (DefaultMutableTreeNode) naviTree
				.getModel().getRoot();
		setDispOrder4NaviTree(naviRoot);
		Enumeration df = naviRoot.breadthFirstEnumeration();
		while (df.hasMoreElements()) {
			DefaultMutableTreeNode currNode = (DefaultMutableTreeNode) df
					.nextElement();
			if (currNode.isRoot()) {
				continue;
			}
			PfTreeNode pfNode = (PfTreeNode) currNode.getUserObject();
			XMLData data = (XMLData) pfNode.getCustomerObject();
			if (data != null) {
				list.add(data);
			}
		}
		return list.isEmpty() ? null : list;
	}

	/**
	 * Each level is numbered from 1 in child order, recursing into any node with children. The
	 * value is stored as an Integer, whereas the move and delete paths write Strings.
	 */
	private void setDispOrder4NaviTree(DefaultMutableTreeNode node) {
		for (int i = 0; node != null && i < node.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node
					.getChildAt(i);
			PfTreeNode childPfNode = (PfTreeNode) childNode.getUserObject();
			XMLData childData = (XMLData) childPfNode.getCustomerObject();
			if (childData != null) {
				childData.remove("disp_order");
				childData.put("disp_order", new Integer(i + 1));
			}
			if (childNode.getChildCount() > 0) {
				setDispOrder4NaviTree(childNode);
			}
		}
	}

	/**
	 * Old marks are always cleared first. Nothing is marked for no selection, for the root, or for
	 * an item, since an item has no children. For a group, each child's menu_id marks the matching
	 * menu entries.
	 */
	private void markMenuTreeByNaviGroup() {
		menuTree.clearAllSelectionMark();

		DefaultMutableTreeNode selNaviGroupNode = (DefaultMutableTreeNode) naviTree
				.getLastSelectedPathComponent();
		if (selNaviGroupNode == null || selNaviGroupNode.isRoot()
				|| (selNaviGroupNode.getChildCount() <= 0)) {
			return;
		}
		for (int i = 0; i < selNaviGroupNode.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) selNaviGroupNode
					.getChildAt(i);
			PfTreeNode childPfNode = (PfTreeNode) childNode.getUserObject();
			XMLData itemData = (XMLData) childPfNode.getCustomerObject();
			menuTree.markSelectionBySpecFieldValue("menu_id", itemData
					.get("menu_id"));
		}

	}
}
