/*
 * Shows relation configurations in a table and, for the chosen row, fills a tree of
 * controlling-element values, then for a chosen controlling value fills or marks a tree of
 * controlled-element values. initize builds the layout from an XML description, looks up the table
 * and both trees by id, and attaches mouse and key adapters that are given this panel. The
 * mouseClicked and keyReleased handlers tell event sources apart by the id each source returns
 * from a getId method found by reflection. Buttons and a popup menu built from them lead to the
 * same new, modify, delete and help actions. The fields selected_relation_id and selected_pri_ele
 * remember the current row and controlling value so that repeated clicks do not reload the trees.
 */
package com.milatec.pf.dictionary.systemmanager.relation.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefKeyAdapter;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.relation.operation.UIRelationOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 用于关联关系的显示
 */
public class UIRelationPanel extends FPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * 显示主控要素的树
	 */
	private FTree priTree = null;

	/**
	 * 显示被控要素的树
	 */
	private FTree secTree = null;

	/**
	 * 显示关联关系的表格
	 */
	private FTable table = null;

	/**
	 * 用于记录当前选择的关联编号
	 */
	private String selected_relation_id = null;

	/**
	 * 用于记录当前选择的主控要素的编号
	 */
	private String selected_pri_ele = null;

	/**
	 * 用于显示菜单
	 */
	private JPopupMenu menu = null;

	/**
	 *  标准类初始化接口
	 */
	public void initize() {
		// 显示整个panel
		this.setLayout(new BorderLayout());
		try {
			// Any exception in this block is printed and swallowed, so the fields assigned after
			// the failing step stay null.
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/dictionary/systemmanager/relation/xml/relationMain.xml");
			this.add((FPanel) factory.createControl());
			// These ids come from the XML layout and match the ids compared in mouseClicked and
			// keyReleased.
			priTree = (FTree) UITools.getFirstControlById(this, "pri_tree");
			secTree = (FTree) UITools.getFirstControlById(this, "sec_tree");
			table = (FTable) UITools.getFirstControlById(this, "relation_table");

			RefMouseAdapter ref = new RefMouseAdapter(this);
			table.setData(this.getInitData());
			table.addMouseListener(ref);
			table.addKeyListener(new RefKeyAdapter(this));

			priTree.addMouseListener(ref);
			// Each tree gets its root label and then has its data cleared, so both start empty
			// until a table row is chosen.
			priTree.setRoot("主控要素");
			priTree.removeData();
			secTree.addMouseListener(ref);
			secTree.setRoot("被控要素");
			secTree.removeData();
			UITools.MouseRightKey(table);

			// Every control of type button shares one mouse adapter, so a button click reaches
			// mouseClicked with that button's id.
			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(ref);
			}

			// The menu items keep the button names, which is how actionPerformed can pass an
			// item's name straight to myAction.
			menu = UITools.createPopupMenuFromButton(btn);
			for (int i = 0; i < menu.getComponentCount(); i++) {
				// Only these four names are relabelled and wired to actionPerformed; any other
				// item keeps its default text and gets no listener here.
				if ("btn_new".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("增加 (A)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("删除 (R)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_modify".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("修改 (M)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_help".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("帮助 (H)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_H);
					// 影藏帮助按钮
					((JMenuItem) menu.getComponent(i)).setVisible(false);
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 鼠标点击事件
	 */
	public void mouseClicked(MouseEvent e) {

		// id starts empty, so a middle-button click matches no branch below.
		String id = "";

		if ((e.getButton() == MouseEvent.BUTTON1) || (e.getButton() == MouseEvent.BUTTON3)) {
			try {
				// 取得触发鼠标事件的来源ID
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// 选择当前的关联配置时，自动显示主控要素中的当前被选择的要素的信息
		if (id.equalsIgnoreCase("relation_table")) {
			// 取得选择的关联配置的内容
			XMLData tableData = table.getCurrentRow();
			// 取得当前记录的相应的具体名称
			String statusName = "";
			// A row with a pri_ele_name puts that name in the controlling tree's root label;
			// otherwise the tree is reset with no data.
			if (null != tableData && null != tableData.get("pri_ele_name")) {
				statusName = tableData.get("pri_ele_name").toString();
				// 添加标题
				String statusTitle = "主控要素（" + statusName + ")";

				DefaultMutableTreeNode rootNode = priTree.getRoot();
				PfTreeNode node = (PfTreeNode) rootNode.getUserObject();
				node.setShowContent(statusTitle);
				priTree.updateUI();
			} else {
				priTree.setData((List) null, "主控要素");
			}
			if (tableData != null) {
				// 如果是单击，则显示主控树要素的相关信息
				if (e.getClickCount() == 1) {
					if (e.getButton() == MouseEvent.BUTTON3) {
						// A single right click opens the menu 50 px right of and 20 px below the
						// pointer.
						menu.show(table, e.getX() + 50, e.getY() + 20);
					}

					// 如果重新选择是选择的不同于之前的关联编号，则主控值发生变换,则提前填充主控值数
					if (!((String) tableData.get("relation_id")).equalsIgnoreCase(selected_relation_id) || e.isPopupTrigger()) {
						// 重置 主控要素 的值
						selected_pri_ele = null;
						// This block runs only when the row's relation_id differs from the
						// remembered one or the event is a popup trigger, so clicking row R1 twice
						// loads the tree once. Clearing selected_pri_ele and the controlled tree
						// forces the next controlling-value click to reload it.
						secTree.removeData();
						selected_relation_id = (String) tableData.get("relation_id");

						String pri_ele = (String) tableData.get("pri_ele_code");
						// 填充主控树起
						UIRelationOperation.fillTree(priTree, pri_ele, new UIRelationOperation().getPriEleValueByID(selected_relation_id), "pri_ele_value");

						// 如果是右键单击，则显示相关的信息
						if (e.isPopupTrigger()) {
							// A synthetic click at (0,0) with modifier 1024 (BUTTON1_DOWN_MASK)
							// goes to each listener on the controlling tree, so its branch below
							// runs for the popup case.
							for (int i = 0; i < priTree.getMouseListeners().length; i++) {
								priTree.getMouseListeners()[i].mouseClicked(new MouseEvent(priTree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 1024, 0, 0, 1, false));
							}
						}
					}
				}
				// 如果是双击，则打开详细信息执行类
				else if (e.getClickCount() == 2) {
					// A double click opens the update panel in modify mode (false), like
					// btn_modify.
					new UIRelationUpdatePanel(false, this, table, priTree, secTree);
				}
			} else {
				// With no current row the remembered relation is dropped, so modify and delete
				// then show their prompts.
				selected_relation_id = null;
			}
		}
		// 显示被控树
		else if (id.equalsIgnoreCase("pri_tree")) {
			// 取得主控要素所选择的值
			XMLData tableData = table.getCurrentRow();
			XMLData treeData = priTree.getSelectedData();
			// The key is the relation id, "-" and the chosen code, e.g. relation R1 and code 001
			// give "R1-001". Work is done only when a node is selected and its key differs from
			// the last one.
			if (treeData != null && priTree.getSelectedPfTreeNode().getIsSelect() && !(selected_relation_id + "-" + (String) treeData.get("chr_code")).equalsIgnoreCase(selected_pri_ele)) {
				selected_pri_ele = selected_relation_id + "-" + (String) treeData.get("chr_code");
				String sec_ele = (String) table.getCurrentRow().get("sec_ele_code");
				String pri_ele_value = (String) treeData.get("chr_code");
				// 填充被控要素
				if (secTree.getMaxDepth() == 0)
					UIRelationOperation.fillTree(secTree, sec_ele, new UIRelationOperation().getSecEleValueByID(selected_relation_id, pri_ele_value), "sec_ele_value");
				else {
					// A tree of depth 0 has never been filled, so it is built in full; otherwise
					// its structure is kept and only the selection marks are cleared and set again
					// from the returned records.
					secTree.clearAllSelectionMark();
					UIRelationOperation.markTree(secTree, new UIRelationOperation().getSecEleValueByID(selected_relation_id, pri_ele_value).getRecordList(), "sec_ele_value");
				}

				// 取得当前记录的相应的具体名称
				String statusName = "";
				// The root label shows the row's sec_ele_name when the row has one.
				if (null != tableData.get("sec_ele_name")) {
					statusName = tableData.get("sec_ele_name").toString();
					// 添加标题
					String statusTitle = "被控要素（" + statusName + ")";

					DefaultMutableTreeNode rootNode = secTree.getRoot();
					PfTreeNode node = (PfTreeNode) rootNode.getUserObject();
					node.setShowContent(statusTitle);
					secTree.updateUI();
				}
			} else {
				// Setting selected_pri_ele to "" means the next selected value never matches it,
				// so it always reloads.
				secTree.setData((List) null, "被控要素");
				selected_pri_ele = "";
			}
		}
		// 显示新建主控配置界面
		else if (id.equalsIgnoreCase("btn_new")) {
			// true opens the update panel in new-record mode.
			new UIRelationUpdatePanel(true, this, table, priTree, secTree);
		}
		// 显示修改相应的主控配置界面
		else if (id.equalsIgnoreCase("btn_modify")) {
			// 如果没有选择具体的关联编号，则显示提示信息
			if (selected_relation_id == null) {
				MessageBox box = new MessageBox("请选择要修改的关联关系配置!", 1, 1);
				box.setVisible(true);
				return;
			}
			new UIRelationUpdatePanel(false, this, table, priTree, secTree);
		}
		// 删除当前的被选择关联编号的相应的关联信息
		else if (id.equalsIgnoreCase("btn_delete")) {
			// The selection and both trees are cleared only after a delete that returns true.
			if (deleteRelation(selected_relation_id)) {
				selected_relation_id = null;
				priTree.removeData();
				secTree.removeData();
			}
		}
		// 显示帮助
		else if (id.equalsIgnoreCase("btn_help")) {
			UIRelationOperation operation = new UIRelationOperation();
			operation.help("com/milatec/systemmanager/relation/xml/help.htm");
		}
	}

	/**
	 * 键盘点击事件
	 */
	public void keyReleased(KeyEvent e) {
		String id = "";
		try {
			// 取得触发键盘事件的来源ID
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception ex) {
			// Key events from sources without getId are ignored without logging.
			return;
		}

		if (id.equalsIgnoreCase("relation_table")) {
			for (int i = 0; i < table.getMouseListeners().length; i++) {
				// Releasing a key on the table replays a single left click to each of its mouse
				// listeners, so moving rows by keyboard updates the trees as a click would.
				table.getMouseListeners()[i].mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 1024, 0, 0, 1, false, MouseEvent.BUTTON1));
			}
		}
	}

	/**
	 * 取得初始化时候显示的table中的信息
	 */
	protected XMLData getInitData() {
		// A new operation object is made for each call; the result fills the table in initize.
		UIRelationOperation operation = new UIRelationOperation();
		return operation.getRMList();
	}


	/**
	 * 取得要素的值
	 */
	protected XMLData getEle(String element) {
		UIRelationOperation operation = new UIRelationOperation();
		return operation.getEle(element);
	}

	/**
	 * 取得被选择的关联编号相应的主控要关联被控要素的配置关系
	 */
	protected XMLData getRMDetailByID(String relation_id) {
		UIRelationOperation operation = new UIRelationOperation();
		return operation.getRMDetailByID(relation_id);
	}

	
	/**
	 * 删除被选择的关联编号的信息
	 */
	public boolean deleteRelation(String relation_id) {
		UIRelationOperation operation = new UIRelationOperation();
		MessageBox box = null;
		try {
			// A null id only prompts the user and returns false.
			if (relation_id == null) {
				box = new MessageBox("请选择要删除的关联关系配置!", 1, 1);
				box.setVisible(true);
				return false;
			} else {
				box = new MessageBox("您确定要删除本条关联关系配置么?", 0, 3);
				box.setVisible(true);
				// A result of 2 from the confirmation box cancels the delete.
				if (box.getResult() == 2)
					return false;
			}
			operation.deleteRelation(relation_id);
			box = new MessageBox("删除成功!", 2, 1);
			box.setVisible(true);
		} catch (Exception e) {
			// A failed delete shows the exception message, keeps the row and returns false.
			box = new MessageBox(e.getMessage(), 1, 2);
			box.setVisible(true);
			return false;
		}
		// The row is removed from the table only after the delete succeeded, using the current row
		// index.
		table.deleteRow(table.getCurrentRowIndex());
		return true;
	}

	/**
	 * 右键菜单响应事件
	 */
	public void actionPerformed(ActionEvent e) {
		// The menu item's name is the id of the button it was built from.
		String id = ((JMenuItem) e.getSource()).getName();
		myAction(id);
	}

	/**
	 * Repeats the button branches of mouseClicked for menu items, so a change to one branch must
	 * be made in both places.
	 */
	public void myAction(String id) {		
		if (id.equalsIgnoreCase("btn_new")) {
			new UIRelationUpdatePanel(true, this, table, priTree, secTree);
		} else if (id.equalsIgnoreCase("btn_modify")) {
			// 如果没有选择具体的关联编号，则显示提示信息
			if (selected_relation_id == null) {
				MessageBox box = new MessageBox("请选择要修改的关联关系配置!", 1, 1);
				box.setVisible(true);
				return;
			}
			new UIRelationUpdatePanel(false, this, table, priTree, secTree);
		} else if (id.equalsIgnoreCase("btn_delete")) {
			if (deleteRelation(selected_relation_id)) {
				selected_relation_id = null;
				priTree.removeData();
				secTree.removeData();
			}
		} else if (id.equalsIgnoreCase("btn_help")) {
			UIRelationOperation operation = new UIRelationOperation();
			operation.help("com/milatec/systemmanager/relation/xml/help.htm");
		}
	}

	/**
	 * Reads the remembered relation id that drives the reload check and the modify and delete
	 * guards.
	 */
	public String getSelected_relation_id() {
		return selected_relation_id;
	}

	/**
	 * Replaces the remembered relation id; a different value makes the next click on a table row
	 * reload the controlling tree.
	 */
	public void setSelected_relation_id(String selected_relation_id) {
		this.selected_relation_id = selected_relation_id;
	}
}
