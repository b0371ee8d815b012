/*
 * Builds a modal dialog that defines a new function module, either blank or copied from the module
 * selected in the caller's tree, and saves it with its action buttons, statuses, per-status button
 * choices and views. jbInit loads the controls from an XML layout and fills them, through the
 * operation classes when copying. It then wires the listeners in doEvent and shows the dialog,
 * which blocks until the dialog is closed. Button order and nesting are edited in one tree, while
 * a status tab builds a second tree from those buttons and marks which of them belong to the
 * status picked in a status tree; those choices live in buttonsOfStatus, and lastStatusId names
 * the status whose marks are on screen. On OK, createSysModule validates and saves everything with
 * fresh button ids, and the handler then inserts the new module into the caller's tree under its
 * subsystem node.
 */
package com.milatec.pf.framework.systemmanager.sysmodule.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FImageChooser;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysmenu.ui.SysModuleTreeDialog;
import com.milatec.pf.framework.systemmanager.sysmenu.ui.UISysMenuOperation;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.gl.systemmanager.uiconfigure.ui.UIConfigureEdit;
import com.milatec.pf.gl.systemmanager.uiconfigure.ui.ViewModifyDialog;
import com.milatec.pf.gl.systemmanager.uiconfigure.ui.ViewsChooserDialog;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Exactly one owner is set by each constructor, parentPanel or parentDialog, and it decides where
 * the status table is filled, which owner checks module codes for duplicates, and what happens to
 * the caller's tree after saving.
 */
public class UISysModuleNew extends JDialog {
	private static final long serialVersionUID = 1L;
	// 操作类
	private UISysModuleOperation sModuleOperation = new UISysModuleOperation();
	private UISysMenuOperation sMenuOperation = new UISysMenuOperation();
	private UIConfigureOperation sConfigureOperation = new UIConfigureOperation();
	// UI
	private FTree tree = null;
	private FPanel panel_sysmodedit = null;
	private FCard moduleEditCard = null;// 功能基本信息编辑面板
	// 功能按钮编辑面板
	private FCard buttonEditCard = null;
	// 复制功能时使用，当点复制功能时用于保存选择的功能数据
	private XMLData oldXmlData = null;
	// 存储当前的功能信息
	private XMLData xmlData = null;
	// 增加功能时使用，父面板类
	private UISysModuleMainPanel parentPanel = null;
	// 选择功能时使用，父对话框类
	private SysModuleTreeDialog parentDialog = null;
	// 功能按钮树
	FTree sysButtonTree = null;
	// 状态编辑
	private FTable sysStatusTable = null;// 功能状态面板状态列表
	private FTree sysStatusTree = null;// 功能状态面板状态树
	private FTree sysStatusButtonTree = null;
	private FTabbedPane statusButtonEditPanel = null;
	private FTable viewEditTable = null;// 视图信息编辑面板
	private FTextField displayTitleText = null;
	private FImageChooser buttonIconText = null;
	// 功能按钮和状态维护编辑面板各按钮
	private FButton btn_status_up = null;
	private FButton btn_status_down = null;
	private FButton btn_add_status = null;
	private FButton btn_delete_status = null;
	private FButton btn_button_up = null;
	private FButton btn_button_down = null;
	private FButton btn_button_left = null;
	private FButton btn_button_right = null;
	private FButton btn_add_action = null;
	private FButton btn_delete_action = null;
	// 视图增加、修改、删除、配置按钮
	private FButton btn_add_view = null;
	private FButton btn_modify_view = null;
	private FButton btn_delete_view = null;
	private FButton btn_view_modify = null;
	// 确定、取消按钮
	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	// 记录前一个页面选中状态的ID值
	private String lastStatusId = "";
	// 记录各状态对应的按钮数据
	private java.util.List buttonsOfStatus = new ArrayList();
	/**
	 * Only "copy" (exact case) and "new" (any case) change what jbInit does; the second
	 * constructor leaves it empty, so neither branch runs.
	 */
	private String type = "";
	/**
	 * Compared case-insensitively with "true"; on a match, views can't be added or deleted here,
	 * and modifying a view opens the chooser instead of the modify dialog.
	 */
	private String is_user_edit = "false";

	/**
	 * Used from the module main panel. The dialog is modal and jbInit ends with setVisible(true),
	 * so this constructor returns only after the dialog has been closed.
	 */
	public UISysModuleNew(JFrame frame, UISysModuleMainPanel parentPanel, FTree tree, String type, String is_user_edit) {
		super(frame, "增加功能信息", true);
		this.tree = tree;
		this.parentPanel = parentPanel;
		this.type = type;
		this.is_user_edit = is_user_edit;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Used from the module-picking dialog: type stays empty, so nothing is copied or preset, and a
	 * created module's node is marked as selected in the tree.
	 */
	public UISysModuleNew(JFrame frame, SysModuleTreeDialog parentDialog, FTree tree) {
		super(frame, "增加功能信息", true);
		this.tree = tree;
		this.parentDialog = parentDialog;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Order matters here: oldXmlData must be set before the card, button, status and view data are
	 * loaded from it, and every button field must be looked up before doEvent attaches listeners
	 * to it. An exception skips the rest of the setup, but the dialog is still sized, centered and
	 * shown.
	 */
	public void jbInit() {
		try {
			// The controls come from the XML layout and are looked up below by the ids it defines.
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysmodule/ui/UISysModuleEdit.xml", true);
			// 功能节点编辑界面
			panel_sysmodedit = (FPanel) factory.createControlById("panel_sysmodedit");
			this.getContentPane().add(panel_sysmodedit);
			FComboBox sysAppCom = (FComboBox) panel_sysmodedit.getSubControl("sys_id");
			// The subsystem combo gets the subsystem ids together with their display names, in
			// matching order.
			sysAppCom.setRefModel(sModuleOperation.getSysAppIds(), sModuleOperation.getSysAppsDispName());
			// 获取要从那个功能复制信息
			if ("copy".equals(type)) {
				// Copy mode takes the whole data of the node selected in the caller's tree; its
				// module_id is what later loads the source's buttons, statuses and views.
				oldXmlData = tree.getSelectedData();
			}
			moduleEditCard = (FCard) panel_sysmodedit.getSubControl("card_sysmodedit");
			// 设置要从那个树节点复制功能的信息
			if (oldXmlData != null) {
				// The card starts with the source module's values; createSysModule later drops its
				// module_id and derives a new one from module_code.
				moduleEditCard.setData(oldXmlData);
			} else if ("new".equalsIgnoreCase(type)) {
				// 设置新建功能的时候，新功能节点的所属节点，即在哪个子系统下新建功能
				XMLData temp = tree.getSelectedData();
				if (temp != null) {
					// New mode only presets the subsystem, using the sys_id of whatever node is
					// selected in the caller's tree.
					sysAppCom.setValue(temp.get("sys_id"));
				}
			}
			// 按钮树
			java.util.List buttonList = new ArrayList();
			// 状态表
			java.util.List statusList = new ArrayList();
			// Only copy mode with a module_id loads existing data; otherwise both lists stay empty
			// and the trees and tables start empty.
			if (oldXmlData != null && oldXmlData.get("module_id") != null) {
				String moduleId = (String) oldXmlData.get("module_id");
				// 取得所有的按钮
				buttonList = sModuleOperation.findSysButtonsByModuleId(moduleId);
				// 取得所有状态配置
				statusList = sModuleOperation.findSysModuleStatusByModuleId(moduleId);
				// buttonsOfStatus gets one entry per source status, holding status_id and its
				// buttons list, so the status tab can mark them without another lookup.
				for (int i = 0; i < statusList.size(); i++) {
					String status_id = ((Map) statusList.get(i)).get("status_id").toString();
					java.util.List tempButtonList = sModuleOperation.findSysModuleStatusButtonsByModuleStatusId(moduleId, status_id);
					XMLData buttonInfo = new XMLData();
					buttonInfo.put("status_id", status_id);
					buttonInfo.put("buttons", tempButtonList);
					buttonsOfStatus.add(buttonInfo);
				}
			}
			// 树
			sysButtonTree = (FTree) panel_sysmodedit.getSubControl("tree_button");
			// 按钮信息
			buttonEditCard = (FCard) panel_sysmodedit.getSubControl("card_button_edit");
			// 初始化按钮信息界面
			displayTitleText = (FTextField) buttonEditCard.getSubControl("display_title");
			displayTitleText.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					UISysModuleNew.this.buttonEditCard_valueChanged();
				}
			});
			buttonIconText = (FImageChooser) buttonEditCard.getSubControl("button_icon");
			buttonIconText.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					UISysModuleNew.this.buttonEditCard_valueChanged();
				}
			});
			// 初始化功能按钮节点
			sModuleOperation.setButtonTreeData(sysButtonTree, buttonList);
			// 初始化按钮信息
			if (buttonList != null && buttonList.size() > 0) {
				// 设置显示第一条数据
				sysButtonTree.addSelectionRow(1);
				// Row 1, the row below the top row, was just selected; the tree is repainted and
				// that row's data is shown in the button card.
				sysButtonTree.updateUI();
				setData4ButtonEditCard(sysButtonTree.getSelectedData());
			}
			// mouseClicked in this class recognises this tree by its id tree_button and fills the
			// button card on a single left click.
			sysButtonTree.addMouseListener(new RefMouseAdapter(this));
			sysButtonTree.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					// Arrow keys change the selection without a click, so releasing them refreshes
					// the button card too; other keys are ignored.
					if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
						UISysModuleNew.this.setData4ButtonEditCard(UISysModuleNew.this.sysButtonTree.getSelectedData());
				}
			});
			// 状态信息
			sysStatusTable = (FTable) panel_sysmodedit.getSubControl("table_status_edit");
			// Only the main-panel owner fills the status table; for the picking dialog statusList
			// is always empty because nothing is copied.
			if (parentPanel != null) {
				sysStatusTable.setData(statusList);
				// 选中首条状态
				if (sysStatusTable.getData() != null && !sysStatusTable.getData().isEmpty()) {
					sysStatusTable.setRowSelectionInterval(0, 0);
				}
			}
			// 状态按钮
			sysStatusTree = (FTree) panel_sysmodedit.getSubControl("tree_status");
			// 状态第二级按钮树
			sysStatusButtonTree = (FTree) panel_sysmodedit.getSubControl("tree_status_button");
			sysStatusButtonTree.setGetParentByChild(true);
			statusButtonEditPanel = (FTabbedPane) panel_sysmodedit.getSubControl("tabPane_sysmenuedit");
			// 视图信息表
			viewEditTable = (FTable) panel_sysmodedit.getSubControl("table_view_edit");
			java.util.List viewsList = null;
			// Views are loaded only in copy mode; elsewhere viewsList stays null and is handed to
			// the table as is.
			if (oldXmlData != null && oldXmlData.get("module_id") != null) {
				viewsList = sMenuOperation.findSysModuleViewByModuleId(oldXmlData.get("module_id").toString());
			}
			viewEditTable.setData(viewsList);
			statusButtonEditPanel.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Selecting the tab at index 3 rebuilds the status tree and the status button
					// tree from the current status table and button tree, so edits made on the
					// other tabs show up there.
					if (UISysModuleNew.this.statusButtonEditPanel.getSelectedIndex() == 3) {
						java.util.List list = UISysModuleNew.this.sysStatusTable.getData();
						// Keyed by the Integer display_order, each row's on-screen position plus
						// one, so iterating the TreeMap gives the on-screen order: if the table is
						// sorted so model row 1 shows first, it gets 1, row 0 gets 2, and the tree
						// lists row 1 first. The row maps themselves are changed too, gaining
						// node_name and display_order.
						Map data_map = new TreeMap();
						for (int i = 0; (list != null) && (i < list.size()); i++) {
							Map map = (Map) list.get(i);
							map.put("node_name", map.get("status_name") + " " + map.get("display_title"));
							map.put("display_order", new Integer(UISysModuleNew.this.sysStatusTable.convertModelRowIndexToView(i) + 1));
							data_map.put(map.get("display_order"), map);
						}
						Set key = data_map.keySet();
						Object[] keyObj = key.toArray();
						java.util.List statusList = new ArrayList();
						for (int i = 0; i < keyObj.length; i++) {
							statusList.add(data_map.get(keyObj[i]));
						}
						UISysModuleNew.this.sysStatusTree.setDataBySpecCode(statusList, "status_code", "node_name", "状态");
						// 状态列表改变了，要重新刷新树
						UISysModuleNew.this.sModuleOperation.setButtonTreeData(UISysModuleNew.this.sysStatusButtonTree, UISysModuleNew.this.sModuleOperation
								.getAllButtonTreeDatas(UISysModuleNew.this.sysButtonTree));
						// With the freshly built trees, the first status row is selected and its
						// buttons are marked; lastStatusId is empty on entry, so nothing is saved
						// over any status first.
						UISysModuleNew.this.sysStatusTree.setSelectionRow(1);
						UISysModuleNew.this.setButtonTreeDataByModuleStatus();
					} else {
						// Leaving for another tab stores the marks of the status on screen.
						// Clearing lastStatusId then keeps the rebuilt, unmarked tree from being
						// saved over that status's buttons when tab 3 is entered again.
						UISysModuleNew.this.saveSelectedData();
						// 切换页面之后清空该值
						UISysModuleNew.this.lastStatusId = "";
					}
				}
			});
			// mouseClicked recognises this tree by its id tree_status and re-marks the status
			// button tree for the clicked status.
			sysStatusTree.addMouseListener(new RefMouseAdapter(this));
			sysStatusTree.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
						UISysModuleNew.this.setButtonTreeDataByModuleStatus();
				}
			});
			// Every button control also gets the adapter; mouseClicked acts only on the two tree
			// ids, so clicks on buttons change nothing there.
			java.util.List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
			// 初始化各按钮
			btn_ok = (FButton) panel_sysmodedit.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_sysmodedit.getSubControl("btn_cancel");
			btn_status_up = (FButton) panel_sysmodedit.getSubControl("btn_status_up");
			btn_status_down = (FButton) panel_sysmodedit.getSubControl("btn_status_down");
			btn_add_status = (FButton) panel_sysmodedit.getSubControl("btn_add_status");
			btn_delete_status = (FButton) panel_sysmodedit.getSubControl("btn_delete_status");
			btn_button_up = (FButton) panel_sysmodedit.getSubControl("btn_button_up");
			btn_button_down = (FButton) panel_sysmodedit.getSubControl("btn_button_down");
			btn_button_left = (FButton) panel_sysmodedit.getSubControl("btn_button_left");
			btn_button_right = (FButton) panel_sysmodedit.getSubControl("btn_button_right");
			btn_add_action = (FButton) panel_sysmodedit.getSubControl("btn_add_action");
			btn_delete_action = (FButton) panel_sysmodedit.getSubControl("btn_delete_action");
			btn_add_view = (FButton) panel_sysmodedit.getSubControl("btn_add_view");
			btn_modify_view = (FButton) panel_sysmodedit.getSubControl("btn_modify_view");
			btn_delete_view = (FButton) panel_sysmodedit.getSubControl("btn_delete_view");
			btn_view_modify = (FButton) panel_sysmodedit.getSubControl("btn_view_modify");
			// In user-edit mode the existing view list can only be modified, not grown or shrunk.
			if ("true".equalsIgnoreCase(is_user_edit)) {
				btn_add_view.setEnabled(false);
				btn_delete_view.setEnabled(false);
			}
			// 设置按钮快捷键
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			btn_status_up.setMnemonic(KeyEvent.VK_U);
			btn_status_down.setMnemonic(KeyEvent.VK_D);
			btn_add_status.setMnemonic(KeyEvent.VK_A);
			btn_delete_status.setMnemonic(KeyEvent.VK_R);
			btn_button_up.setMnemonic(KeyEvent.VK_U);
			btn_button_down.setMnemonic(KeyEvent.VK_D);
			btn_button_left.setMnemonic(KeyEvent.VK_L);
			btn_button_right.setMnemonic(KeyEvent.VK_R);
			btn_add_action.setMnemonic(KeyEvent.VK_A);
			btn_delete_action.setMnemonic(KeyEvent.VK_Z);
			btn_add_view.setMnemonic(KeyEvent.VK_A);
			btn_modify_view.setMnemonic(KeyEvent.VK_M);
			btn_delete_view.setMnemonic(KeyEvent.VK_R);
			btn_view_modify.setMnemonic(KeyEvent.VK_V);
			// Must run after all the button fields above are set, because it adds a listener to
			// each of them.
			doEvent();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
		// Runs even after a setup failure. Because the dialog is modal, setVisible(true) blocks
		// until the dialog is closed by OK, Cancel or the window itself.
		setResizable(false);
		this.setSize(530, 400);
		Tools.centerWindow(this);
		setVisible(true);
	}

	/**
	 * Adds one action listener to each editing button; called from jbInit once all the buttons
	 * have been looked up.
	 */
	public void doEvent() {
		// 确定按钮事件:新增一个功能模块
		btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 结束按钮树的编辑
				sysButtonTree.stopEditing();
				// 结束状态表的编辑
				sysStatusTable.stopEditing();
				// 创建新节点(如果新建成功，数据存在于xmlData中)
				if (!UISysModuleNew.this.createSysModule())
					return;
				// Reaching here means the module is already saved, because createSysModule returns
				// false only on a validation or base-save failure, which leaves the dialog open.
				// The rest only updates the caller's tree.
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
				// 向树中添加或插入新节点
				String moduleCode = (String) xmlData.get("module_code");
				String moduleName = (String) xmlData.get("module_name");
				PfTreeNode pfNode = new PfTreeNode();
				pfNode.setShowContent(moduleCode + " " + moduleName);
				pfNode.setValue(moduleCode);
				pfNode.setCustomerObject(xmlData);
				if (parentDialog != null)
					// 增加功能选择功能，默认选中
					pfNode.setIsSelect(true);
				DefaultMutableTreeNode newModuleNode = new DefaultMutableTreeNode(pfNode);
				// 获取所属的子系统主键
				String sysId = (String) xmlData.get("sys_id");
				DefaultMutableTreeNode parentNode = null;
				// 确定要将新节点插入到哪个节点下面
				for (int i = 0; i < rootNode.getChildCount(); i++) {
					DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
					PfTreeNode appNode = (PfTreeNode) sysAppNode.getUserObject();
					// Subsystem nodes are the root's direct children, matched to sys_id ignoring
					// case. Inside the match, getParentNodeByChildCode is asked for a parent by
					// moduleCode, and the subsystem node itself is used when it returns null.
					if (appNode.getValue().equalsIgnoreCase(sysId)) {
						// 获得新节点的父亲节点
						parentNode = tree.getParentNodeByChildCode(sysAppNode, moduleCode);
						if (parentNode == null)
							parentNode = sysAppNode;
						break;
					}
				}
				// 没有找到子系统，则把根节点作为父节点
				if (parentNode == null) {
					parentNode = rootNode;
				}
				// add appends, so the new module becomes the last child of the chosen parent.
				parentNode.add(newModuleNode);
				tree.updateUI();
				tree.scrollPathToVisible(new TreePath(newModuleNode.getPath()));
				// 设置新节点为选择状态
				tree.setSelectionPath(new TreePath(newModuleNode.getPath()));
				// 将新增加的功能显示到功能定义界面
				if (parentPanel != null) {
					// Only the main-panel owner shows the new module in its display card; the
					// dialog closes in both modes.
					parentPanel.setData4DispCard(xmlData);
				}
				UISysModuleNew.this.dispose();
			}
		});
		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UISysModuleNew.this.dispose();
			}
		});
		btn_button_up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Acts on the last selected node; with nothing selected the click is ignored.
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysButtonTree.getLastSelectedPathComponent();
				if (selectedNode == null)
					return;
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
				// Only the root node has no parent.
				if (parentNode == null) {
					MessageBox msg = new MessageBox("根节点不能执行上移!", 2, 1);
					msg.setVisible(true);
					return;
				}
				// Moving up needs a previous sibling. The data list is then reordered to match,
				// swapping the entries of the moved node and of the sibling it passed.
				int selectedNodeIndex = parentNode.getIndex(selectedNode);
				if (parentNode.getChildCount() > 1 && selectedNodeIndex > 0) {
					// DefaultMutableTreeNode.insert first detaches the node from its parent. With
					// children [a, b, c] and c selected at index 2, c goes to index 1 and b, the
					// sibling it passed, ends up at index 2, which is why
					// getChildAt(selectedNodeIndex) finds b.
					parentNode.insert(selectedNode, selectedNodeIndex - 1);
					// 同步数据列表，交换两个节点的数据
					java.util.List list = sysButtonTree.getData();
					int index = list.size();
					Object[] dataArray = list.toArray();
					int fromIndex = indexOfButton(list, selectedNode);
					int toIndex = indexOfButton(list, (DefaultMutableTreeNode) parentNode.getChildAt(selectedNodeIndex));
					Object temp = null;
					// If either button is missing from the list, only the tree moves and the list
					// keeps its order.
					if (fromIndex >= 0 && toIndex >= 0) {
						temp = dataArray[toIndex];
						dataArray[toIndex] = dataArray[fromIndex];
						dataArray[fromIndex] = temp;
					}
					// Removing and re-appending each element in array order rebuilds the list in
					// place in the array's order. With [a, b, c] and array [a, c, b], the passes
					// give [b, c, a], then [b, a, c], then [a, c, b]. remove works by equals and
					// takes out the first equal entry.
					for (int j = 0; j < index; j++) {
						list.remove(dataArray[j]);
						list.add(dataArray[j]);
					}
					sysButtonTree.updateUI();
				} else {
					MessageBox msg = new MessageBox("该节点不能执行上移!", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		btn_button_down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysButtonTree.getLastSelectedPathComponent();
				if (selectedNode == null)
					return;
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
				if (parentNode == null) {
					MessageBox msg = new MessageBox("根节点不能执行下移!", 2, 1);
					msg.setVisible(true);
					return;
				}
				int selectedNodeIndex = parentNode.getIndex(selectedNode);
				// The last child has no next sibling, so it can't move down.
				if (selectedNodeIndex < parentNode.getChildCount() - 1) {
					DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) parentNode.getChildAt(selectedNodeIndex + 1);
					// Moving the next sibling in front of the selected node moves the selected
					// node one place down: [a, b, c] with a selected becomes [b, a, c], and the
					// list entries of a and b are then swapped the same way as for moving up.
					if (nextNode != null)
						parentNode.insert(nextNode, selectedNodeIndex);
					// 同步数据列表，交换两个节点的数据
					java.util.List list = sysButtonTree.getData();
					int index = list.size();
					Object[] dataArray = list.toArray();
					int fromIndex = indexOfButton(list, selectedNode);
					int toIndex = indexOfButton(list, nextNode);
					Object temp = null;
					if (fromIndex >= 0 && toIndex >= 0) {
						temp = dataArray[toIndex];
						dataArray[toIndex] = dataArray[fromIndex];
						dataArray[fromIndex] = temp;
					}
					for (int j = 0; j < index; j++) {
						list.remove(dataArray[j]);
						list.add(dataArray[j]);
					}
					sysButtonTree.updateUI();
				} else {
					MessageBox msg = new MessageBox("该节点不能执行下移!", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		btn_button_left.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysButtonTree.getLastSelectedPathComponent();
				if (selectedNode == null)
					return;
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
				if (parentNode == null) {
					MessageBox msg = new MessageBox("根节点不能执行左移!", 2, 1);
					msg.setVisible(true);
					return;
				}
				// Moving left makes the node the sibling right after its parent: under grandparent
				// G with children [P, Q], a child of P is inserted at index 1, between P and Q.
				// When the parent is the root, there is no grandparent and the node stays where it
				// is.
				DefaultMutableTreeNode grandFatherNode = (DefaultMutableTreeNode) parentNode.getParent();
				if (grandFatherNode != null) {
					grandFatherNode.insert(selectedNode, grandFatherNode.getIndex(parentNode) + 1);
					// The moved node is scrolled into view and selected again at its new path.
					sysButtonTree.scrollPathToVisible(new TreePath(selectedNode.getPath()));
					sysButtonTree.setSelectionPath(new TreePath(selectedNode.getPath()));
					sysButtonTree.updateUI();
				} else {
					MessageBox msg = new MessageBox("该节点的父节点为按钮树的根节点，不能执行左移!", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		btn_button_right.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysButtonTree.getLastSelectedPathComponent();
				if (selectedNode == null)
					return;
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
				if (parentNode == null) {
					MessageBox msg = new MessageBox("根节点不能执行右移!", 2, 1);
					msg.setVisible(true);
					return;
				}
				int selectedNodeIndex = parentNode.getIndex(selectedNode);
				// Moving right makes the node the last child of its previous sibling; the first
				// child has no previous sibling, so it can't move right.
				if (selectedNodeIndex > 0) {
					DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) parentNode.getChildAt(selectedNodeIndex - 1);
					lastNode.add(selectedNode);
					sysButtonTree.scrollPathToVisible(new TreePath(selectedNode.getPath()));
					sysButtonTree.setSelectionPath(new TreePath(selectedNode.getPath()));
					sysButtonTree.updateUI();
				} else {
					MessageBox msg = new MessageBox("按钮树的第一个节点不能执行右移!", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		btn_add_action.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 增加功能按钮
				new SysActionTreeDialog(Global.mainFrame, UISysModuleNew.this);
			}
		});
		btn_delete_action.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int x = 0;
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysButtonTree.getLastSelectedPathComponent();
				if (selectedNode == null || selectedNode.isRoot()) {
					MessageBox msg = new MessageBox("请选择要删除的操作!", 2, 1);
					msg.setVisible(true);
					return;
				}
				if (selectedNode.getChildCount() > 0) {
					MessageBox msg = new MessageBox("请先删除子节点再删除父节点!", 1, 1);
					msg.setVisible(true);
					return;
				}
				// The row to select next is computed before deletion, while the lead selection
				// still has a row. If the node is at row 5 and its next sibling is a leaf, that
				// sibling moves up to row 5 and is selected. If the node is the last sibling, or
				// its next sibling has children, row 4 is chosen instead.
				if (selectedNode.getNextSibling() != null) {
					if (selectedNode.getNextSibling().getChildCount() > 0) {
						// 当前删除节点的下一个节点包含子节点
						x = sysButtonTree.getRowForPath(sysButtonTree.getLeadSelectionPath()) - 1;
					} else {
						// 当前删除节点的下一个节点不包含子节点
						x = sysButtonTree.getRowForPath(sysButtonTree.getLeadSelectionPath());
					}
				} else {
					// 当前删除节点为兄弟节点中的最后一个
					x = sysButtonTree.getRowForPath(sysButtonTree.getLeadSelectionPath()) - 1;
				}
				sysButtonTree.deleteSelectedData();
				// The card is cleared at once so it never shows the deleted button's data; it is
				// refilled from the new selection below, or stays empty if nothing is selected.
				buttonEditCard.setData(null);
				// 选中删除后相邻的节点
				sysButtonTree.addSelectionRow(x);
				sysButtonTree.updateUI();
				setData4ButtonEditCard(sysButtonTree.getSelectedData());
			}
		});
		btn_status_up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The on-screen row order set here is what the status tab and createSysModule turn
				// into display_order.
				sysStatusTable.moveUpCurrentRow();
			}
		});
		btn_status_down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sysStatusTable.moveDownCurrentRow();
			}
		});
		btn_add_status.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 增加功能状态信息
				new SysStatusTreeDialog(Global.mainFrame, UISysModuleNew.this);
			}
		});
		btn_delete_status.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (btn_delete_status.isEnabled()) {
					XMLData curStsRow = sysStatusTable.getCurrentRow();
					if (curStsRow == null) {
						MessageBox msg = new MessageBox("请选择一条要删除的数据！", 2, 1);
						msg.setVisible(true);
					} else {
						// 结束状态表的编辑状态
						sysStatusTable.stopEditing();
						// 获取选择行的序列号
						int selectIndex = sysStatusTable.getSelectedRowModelIndex();
						sysStatusTable.deleteHighLightRows();
						if (sysStatusTable.getData() == null)
							return;
						// After the delete, the same index selects the row that followed. If the
						// deleted row was last, the index equals the new size and the new last row
						// is selected instead: with three rows, deleting index 2 leaves a size of
						// 2, so row 1 is selected.
						if (selectIndex == sysStatusTable.getData().size()) {
							sysStatusTable.setRowSelectionInterval(selectIndex - 1, selectIndex - 1);
						} else {
							sysStatusTable.setRowSelectionInterval(selectIndex, selectIndex);
						}
					}
				}
			}
		});
		// 增加视图
		btn_add_view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new ViewsChooserDialog(Global.mainFrame, "add", viewEditTable, null, "module");
			}
		});
		// 修改视图
		btn_modify_view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Needs both a selected model row and a current row; in user-edit mode the chooser
				// opens in change mode, otherwise the modify dialog opens and receives
				// is_user_edit.
				if (viewEditTable.getSelectedRowModelIndex() >= 0 && viewEditTable.getCurrentRow() != null) {
					if ("true".equalsIgnoreCase(is_user_edit)) {
						new ViewsChooserDialog(Global.mainFrame, "change", viewEditTable, null, "module");
					} else {
						new ViewModifyDialog(Global.mainFrame, viewEditTable, is_user_edit);
					}
				} else {
					MessageBox msg = new MessageBox("请选择要修改的视图!", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		// 删除视图
		btn_delete_view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The row is removed only when the confirmation box's result is 1; any other
				// answer keeps it. Only the table changes here, and createSysModule later saves
				// whatever views remain in it.
				if (viewEditTable.getCurrentRowIndex() > -1) {
					MessageBox msg = new MessageBox("确定删除此视图？", 3, 3);
					msg.setVisible(true);
					if (msg.result == 1)
						viewEditTable.deleteRow(viewEditTable.getCurrentRowIndex());
				} else {
					MessageBox msg = new MessageBox("请选择您要删除的视图！", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		// 修改视图内容
		btn_view_modify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the view configuration for the current row in modify mode, with this
				// dialog as owner.
				if (viewEditTable.getCurrentRowIndex() > -1) {
					// 视图配置
					new UIConfigureEdit(UISysModuleNew.this.is_user_edit, UISysModuleNew.this, "modify", viewEditTable.getCurrentRow());
				} else {
					MessageBox msg = new MessageBox("请选择您要修改的视图！", 2, 1);
					msg.setVisible(true);
				}
			}
		});
	}

	/**
	 * Identifies the clicked control by calling its getId method through reflection, so any source
	 * type with a public no-argument getId works. A source without one throws, the error is logged
	 * and the click is ignored. Only left clicks read the id; for any other mouse button id stays
	 * empty and neither branch matches.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		// The button tree reacts only to single clicks, while the status tree reacts to any click
		// count.
		if (id.equalsIgnoreCase("tree_button") && e.getClickCount() == 1) {
			setData4ButtonEditCard(sysButtonTree.getSelectedData());
		} else if (id.equalsIgnoreCase("tree_status")) {
			setButtonTreeDataByModuleStatus();
			// After marking, the root of the status button tree is expanded so the marked buttons
			// can be seen.
			sysStatusButtonTree.expendedNode(sysStatusButtonTree.getRoot());
		}
	}

	/**
	 * 创建新功能，并保存其按钮、状态、状态对按钮及视图信息
	 */
	public boolean createSysModule() {
		// 功能基本信息（moduleEditCard）
		XMLData newCardData = moduleEditCard.getData();
		// Stores the marks shown for lastStatusId into buttonsOfStatus before anything is read, so
		// choices made on the status tab since the last status switch are saved as well.
		saveSelectedData();
		// 校验合法性
		if (!inputValidated(newCardData))
			return false;
		newCardData.remove("module_id");// 移除预存的ID，改用功能编号生成
		String newModuleId = (String) newCardData.get("module_code");
		// 功能编号以0开头时，在功能ID前添加字符1
		char zero = '0';
		// charAt(0) can't fail here because validation guarantees at least six digits. A leading
		// zero gets a 1 in front: module_code 001002 gives module_id 1001002, while 101002 is used
		// unchanged.
		if (newModuleId.charAt(0) == zero) {
			newModuleId = "1" + newModuleId;
		}
		// 用module_code作为module_id
		newCardData.put("module_id", newModuleId);
		// 准备插入新数据
		try {
			// 保存功能基本信息
			sModuleOperation.saveorUpdateSysModule(newCardData);
		} catch (Exception ex) {
			// Only a failed base save returns false; the dialog stays open and nothing else has
			// been written.
			MessageBox msg = new MessageBox("创建失败，请检查!", 1, 1);
			msg.setVisible(true);
			return false;
		}
		// From here on the method always returns true, even when later steps fail; xmlData holds
		// the saved card data for the OK handler.
		xmlData = newCardData;
		tree.addData(newCardData);
		boolean flag = true;
		String moduleId = (String) newCardData.get("module_id");
		try {
			// Every button gets a new UUID, so the saved buttons never share ids with the source
			// module's buttons. Each old id is then replaced in the other buttons'
			// parent_button_id and in every status's button list, both as button_id and as
			// parent_button_id, so the links between buttons and the status choices follow the new
			// ids.
			java.util.List moduleButtons = sModuleOperation.getAllButtonTreeDatas(sysButtonTree);
			if (moduleButtons != null && moduleButtons.size() > 0) {
				for (int i = 0; i < moduleButtons.size(); i++) {
					XMLData tempButton = (XMLData) moduleButtons.get(i);
					String oldButtonId = tempButton.get("button_id").toString();
					String newButtonId = UUIDRandom.generate();
					// 修改功能按钮树中旧的按钮ID
					tempButton.put("button_id", newButtonId);
					// 修改功能按钮树中旧的父ID
					for (int j = 0; j < moduleButtons.size(); j++) {
						XMLData temp = (XMLData) moduleButtons.get(j);
						if (oldButtonId.equals(temp.get("parent_button_id")))
							temp.put("parent_button_id", newButtonId);
					}
					// 更新状态对应按钮数据中的按钮ID
					for (int j = 0; j < buttonsOfStatus.size(); j++) {
						XMLData tempStatusButtonInfo = (XMLData) buttonsOfStatus.get(j);
						java.util.List tempStatusButtonList = null;
						// A status entry without a buttons list is treated as empty.
						if (null == tempStatusButtonInfo.get("buttons")) {
							tempStatusButtonList = new ArrayList();
						} else {
							tempStatusButtonList = (java.util.List) tempStatusButtonInfo.get("buttons");
						}
						for (int k = 0; k < tempStatusButtonList.size(); k++) {
							XMLData tempData = (XMLData) tempStatusButtonList.get(k);
							String button_id = tempData.get("button_id").toString();
							if (button_id.equals(oldButtonId))
								tempData.put("button_id", newButtonId);
							if (oldButtonId.equals(tempData.get("parent_button_id"))) {
								tempData.put("parent_button_id", newButtonId);
							}
						}
					}
				}
			}
			// 保存功能按钮信息
			sModuleOperation.updateSysButton(moduleId, moduleButtons, null);
		} catch (Exception ex) {
			// From here on a failed step clears flag and shows its own message but doesn't stop
			// the remaining steps.
			ex.printStackTrace();
			flag = false;
			MessageBox msg = new MessageBox("添加按钮信息失败，请检查!", 1, 1);
			msg.setVisible(true);
		}
		// display_order is each row's on-screen position plus one, as on the status tab, so
		// sorting or moving rows decides the saved order.
		java.util.List moduleStatus = sysStatusTable.getData();
		// 设置状态表的行序
		for (int i = 0; (moduleStatus != null) && (i < moduleStatus.size()); i++) {
			((XMLData) moduleStatus.get(i)).put("display_order", new Integer(sysStatusTable.convertModelRowIndexToView(i) + 1));
		}
		// 更新状态表信息
		try {
			sModuleOperation.updateSysModuleStatus(moduleId, moduleStatus, null);
		} catch (Exception ex) {
			flag = false;
			MessageBox msg = new MessageBox("添加状态信息失败，请检查!", 1, 1);
			msg.setVisible(true);
		}
		try {
			// Status-button choices are saved only for statuses still in the table; entries for
			// statuses deleted in this dialog are skipped.
			for (int i = 0; i < buttonsOfStatus.size(); i++) {
				XMLData buttonsInfo = (XMLData) buttonsOfStatus.get(i);
				String status_id = buttonsInfo.get("status_id").toString();
				boolean statusExists = false;
				for (int j = 0; (moduleStatus != null) && (j < moduleStatus.size()); j++) {
					if (status_id.equals(String.valueOf(((Map) moduleStatus.get(j)).get("status_id"))))
						statusExists = true;
				}
				if (!statusExists)
					continue;
				java.util.List buttonList = (java.util.List) buttonsInfo.get("buttons");
				sModuleOperation.updateSysModuleStatusButton(moduleId, status_id, buttonList);
			}
		} catch (Exception ex) {
			flag = false;
			MessageBox msg = new MessageBox("添加状态对按钮数据失败，请检查!", 1, 1);
			msg.setVisible(true);
		}
		// 更新视图信息
		try {
			java.util.List viewList = viewEditTable.getData();
			if (viewList != null && viewList.size() > 0) {
				Object[] options = { "是", "否" };
				// showOptionDialog returns the index of the chosen option, so the first option
				// (index 0) equals YES_OPTION (0) and copies the views. The second option, or
				// closing the prompt (-1), links the same views to the new module instead.
				int result = JOptionPane.showOptionDialog(this, "是否需要复制功能对应的视图？", "确认", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
						options, options[0]);
				if (result == JOptionPane.YES_OPTION) {
					// 复制视图
					copyViews(viewList, moduleId, (String) newCardData.get("module_name"));
				} else {
					for (int i = 0; i < viewList.size(); i++) {
						Map map = (Map) viewList.get(i);
						String disp_order = map.get("disp_order").toString();
						// disp_order goes through toString, so both numbers and numeric strings
						// are accepted; a non-numeric value throws and is reported by the catch
						// below.
						map.put("disp_order", new Integer(disp_order));
					}
					sConfigureOperation.updateSysModuleViewByModuleId(moduleId, viewList, "modify");
				}
			}
		} catch (Exception e) {
			flag = false;
			MessageBox msg = new MessageBox("更新视图配置信息失败，请检查!", 1, 1);
			msg.setVisible(true);
		}
		if (flag) {
			MessageBox msg = new MessageBox("添加成功!", 2, 1);
			msg.setVisible(true);
		} else {
			MessageBox msg = new MessageBox("功能基本信息添加成功，但添加其它信息失败，请检查!", 2, 1);
			msg.setVisible(true);
		}
		return true;
	}

	/**
	 * For each view row, the view's full configuration is loaded and saved as a copy under a new
	 * ui_id and ui_code, and the row is rewritten so the new module is linked to the copies rather
	 * than to the originals. Exceptions propagate to createSysModule, which reports them.
	 */
	private void copyViews(java.util.List viewList, String moduleId, String moudle_name) throws Exception {
		for (int i = 0; (viewList != null) && (i < viewList.size()); i++) {
			Map map = (Map) viewList.get(i);
			String oldUiCode = map.get("ui_code").toString();
			String oldUiid = map.get("ui_id").toString();
			XMLData newViewInfo = new XMLData();
			XMLData ui_manager = new XMLData();
			java.util.List ui_detail_list = new ArrayList();
			java.util.List ui_conf_detail_list = new ArrayList();
			XMLData viewInfo = sConfigureOperation.findViewAllInfo(oldUiid);
			java.util.List old_ui_manager_list = (java.util.List) viewInfo.get("ui_manager_list");
			java.util.List old_ui_detail_list = (java.util.List) viewInfo.get("ui_detail_list");
			java.util.List old_ui_conf_detail_list = (java.util.List) viewInfo.get("ui_conf_detail_list");
			String newUiCode = createNewCode(oldUiCode);
			String newUiId = UUIDRandom.generate();
			map.put("ui_code", newUiCode);
			map.put("ui_id", newUiId);
			// Only the first ui_manager entry is carried over; its name gets the module name in
			// parentheses, so a view named View for a module named Sales becomes View(Sales).
			Map tempMap = (Map) old_ui_manager_list.get(0);
			tempMap.put("ui_id", newUiId);
			tempMap.put("ui_code", newUiCode);
			tempMap.put("ui_name", tempMap.get("ui_name") + "(" + moudle_name + ")");
			ui_manager.putAll(tempMap);
			// Configuration rows attached to the view itself, identified by a uiconf_id equal to
			// the old ui_id, are re-pointed to the new ui_id.
			for (int j = 0; j < old_ui_conf_detail_list.size(); j++) {
				Map tempData = (Map) old_ui_conf_detail_list.get(j);
				String oldConfId = tempData.get("uiconf_id").toString();
				if (oldConfId.equals(oldUiid)) {
					tempData.put("uiconf_id", newUiId);
					ui_conf_detail_list.add(tempData);
				}
			}
			// Each detail row gets a new ui_detail_id and the new ui_id, and configuration rows
			// keyed by its old detail id are re-pointed and collected. Configuration rows that
			// match neither the view nor any detail are not saved with the copy.
			for (int j = 0; j < old_ui_detail_list.size(); j++) {
				Map temp = (Map) old_ui_detail_list.get(j);
				String oldUiDetailId = temp.get("ui_detail_id").toString();
				String newUiDetailId = UUIDRandom.generate();
				for (int k = 0; k < old_ui_conf_detail_list.size(); k++) {
					Map tempConfDetail = (Map) old_ui_conf_detail_list.get(k);
					String oldConfId = tempConfDetail.get("uiconf_id").toString();
					if (oldConfId.equals(oldUiDetailId)) {
						tempConfDetail.put("uiconf_id", newUiDetailId);
						ui_conf_detail_list.add(tempConfDetail);
					}
				}
				temp.put("ui_detail_id", newUiDetailId);
				temp.put("ui_id", newUiId);
				ui_detail_list.add(temp);
			}
			newViewInfo.put("ui_manager", ui_manager);
			newViewInfo.put("ui_detail_list", ui_detail_list);
			newViewInfo.put("ui_detail_conf_list", ui_conf_detail_list);
			sConfigureOperation.saveorUpdateUIConfigure(newViewInfo);
		}
		// Once all the copies are saved, each row gets an Integer disp_order, (复制) appended to its
		// ui_name and the current set year, and then the rows are linked to the new module in
		// modify mode.
		for (int i = 0; i < viewList.size(); i++) {
			Map map = (Map) viewList.get(i);
			String disp_order = map.get("disp_order").toString();
			map.put("disp_order", new Integer(disp_order));
			map.put("ui_name", map.get("ui_name").toString() + "(复制)");
			map.put("set_year", Global.getSetYear());
		}
		sConfigureOperation.updateSysModuleViewByModuleId(moduleId, viewList, "modify");
	}

	/**
	 * The last three characters of a ui_code are its sequence under the parent code. The new code
	 * is the parent plus the highest existing sequence plus one: old code 101002 with highest
	 * sibling 101007 gives 007 + 1 = 8, so 101008. If the increment passes 999, the tail becomes
	 * 000. A code shorter than three characters, or a highest code whose tail isn't numeric,
	 * throws.
	 */
	private String createNewCode(String oldUiCode) {
		String maxUiCode = sConfigureOperation.findMaxUiCodeByParentUiCode(oldUiCode.substring(0, oldUiCode.length() - 3));
		int intCode = Integer.parseInt(maxUiCode.substring(maxUiCode.length() - 3)) + 1;
		String tempCode = Integer.toString(intCode);
		String newUiCode = "";
		if (tempCode.length() > 3) {
			newUiCode = oldUiCode.substring(0, oldUiCode.length() - 3) + "000";
		} else {
			String temp = "";
			// Pads the sequence to three digits: 8 needs two zeros, 12 needs one, 123 needs none.
			for (int i = 0; i < 3 - tempCode.length(); i++)
				temp = temp + "0";
			newUiCode = oldUiCode.substring(0, oldUiCode.length() - 3) + temp + tempCode;
		}
		return newUiCode;
	}

	/*
	 * 按所选状态刷新状态按钮树的选中标记
	 */
	final void setButtonTreeDataByModuleStatus() {
		// 保存上一个状态的按钮选择
		saveSelectedData();
		// After saving the previous status's marks, all marks are cleared and the selected
		// status's buttons are marked by button_id, taken from buttonsOfStatus. Only in copy mode,
		// and only for a status with no entry there, are the source module's stored choices looked
		// up instead. With no status selected, the tree stays unmarked.
		XMLData selectedStatusData = sysStatusTree.getSelectedData();
		sysStatusButtonTree.clearAllSelectionMark();
		java.util.List moduleStatusButtons = null;
		if (null != selectedStatusData) {
			boolean flag = false;
			String statusId = (String) selectedStatusData.get("status_id");
			for (int i = 0; i < buttonsOfStatus.size(); i++) {
				XMLData data = (XMLData) buttonsOfStatus.get(i);
				String tempStatusId = data.get("status_id").toString();
				if (tempStatusId.equals(statusId)) {
					moduleStatusButtons = (java.util.List) data.get("buttons");
					flag = true;
					break;
				}
			}
			if (!flag && oldXmlData != null && selectedStatusData != null) {
				String moduleId = (String) oldXmlData.get("module_id");
				moduleStatusButtons = sModuleOperation.findSysModuleStatusButtonsByModuleStatusId(moduleId, statusId);
			}
			if (moduleStatusButtons != null) {
				for (int i = 0; (moduleStatusButtons != null && i < moduleStatusButtons.size()); i++) {
					XMLData msb = (XMLData) moduleStatusButtons.get(i);

					// Matching is by button_id, and the status button tree is built from the
					// button tree's data, so both sides use the same ids until createSysModule
					// replaces them.
					sysStatusButtonTree.markSelectionBySpecFieldValue("button_id", msb.get("button_id"));

				}
			}
			// lastStatusId now names the status whose marks are on screen, so the next save writes
			// to its entry.
			lastStatusId = statusId;
		}
	}

	/**
	 * Replaces the entry for lastStatusId with the buttons currently marked in the status button
	 * tree, keeping at most one entry per status. It is only correct while that tree shows
	 * lastStatusId's marks. An empty lastStatusId means no status is on screen, and then nothing
	 * is saved.
	 */
	private void saveSelectedData() {
		if (lastStatusId != null && !"".equals(lastStatusId)) {
			for (int i = 0; i < buttonsOfStatus.size(); i++) {
				XMLData data = (XMLData) buttonsOfStatus.get(i);
				String tempStatusId = data.get("status_id").toString();
				if (tempStatusId.equals(lastStatusId))
					buttonsOfStatus.remove(i);
			}
			XMLData temp = new XMLData();
			java.util.List buttonList = sysStatusButtonTree.getAllSelectedDatas();
			temp.put("status_id", lastStatusId);
			temp.put("buttons", buttonList);
			buttonsOfStatus.add(temp);
		}
	}

	/***
	 * 功能保存前，插入数据合法性校验
	 */
	private boolean inputValidated(XMLData newCardData) {
		MessageBox msg;
		// Checks stop at the first failure and show its message, in this order: code present,
		// digits only, longer than three characters, a multiple of three, not already used, then
		// name present, type present and allowed name characters.
		String moduleCode = (String) newCardData.get("module_code");
		String moduleType = (String) newCardData.get("module_type");
		if (moduleCode == null || moduleCode.equals("")) {
			msg = new MessageBox("功能编号不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmodedit.getSubControl("module_code")).setFocus();
			return false;
		}
		// 输入的功能编号合法性校验,合法只能是数字符号
		if (!idNumber(moduleCode)) {
			msg = new MessageBox("功能编号必须是数字符号,请重新输入!", 0, 1);
			msg.setVisible(true);
			return false;
		}
		// Together with the next check this requires at least six digits: 101 fails here, 1010
		// fails the multiple-of-three check, and 101001 passes both.
		if (3 >= moduleCode.length()) {
			msg = new MessageBox("功能编号必须为三位以上,请重新输入!", 0, 1);
			msg.setVisible(true);
			return false;
		}
		// 功能编号必须按三位一节
		if (moduleCode.length() % 3 != 0) {
			msg = new MessageBox("功能编号不规范,请按照三位一节输入功能编号!", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmodedit.getSubControl("module_code")).setFocus();
			return false;
		}
		// 添加功能信息时，验证当前输入的功能编号是否已经存在
		if ((parentPanel != null && parentPanel.isModuleCodeExist(moduleCode)) || (parentDialog != null && parentDialog.isModuleCodeExist(moduleCode))) {
			msg = new MessageBox("已经存在相同的功能编号！", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmodedit.getSubControl("module_code")).setFocus();
			return false;
		}
		String moduleName = (String) newCardData.get("module_name");
		if (moduleName == null || moduleName.equals("")) {
			msg = new MessageBox("功能名称不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmodedit.getSubControl("module_name")).setFocus();
			return false;
		}
		if (moduleType == null || moduleType.equals("")) {
			msg = new MessageBox("功能类型不能为空！", 1, 1);
			msg.setVisible(true);
			return false;
		}
		// The name passes if either checker accepts it; the empty branch means it is accepted.
		if (Checker.isLogicalBusinessCode(moduleName) || Checker.isGBK(moduleName)) {
			;
		} else {
			msg = new MessageBox("功能名称不允许输入特殊字符!", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmodedit.getSubControl("module_name")).setFocus();
			return false;
		}
		return true;
	}

	/*
	 * 验证字符串是否全部为数字
	 */
	private boolean idNumber(String moduleCode) {
		// Accepts only ASCII digits 0 to 9; an empty string returns true, but inputValidated
		// rejects an empty code before calling this.
		boolean flag = true;
		for (int i = 0; i < moduleCode.length(); i++) {
			if (moduleCode.charAt(i) < '0' || moduleCode.charAt(i) > '9') {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Merges the given button list into the tree's current list by action_code, reloads the tree
	 * from the merged list and selects the row whose index equals the merged count, showing its
	 * data in the card.
	 */
	protected void setNewViewButtonTreeData(java.util.List buttons) {
		buttons = dealOldData(buttons);
		sysButtonTree.setData(buttons);
		sModuleOperation.setButtonTreeData(sysButtonTree, buttons);
		// 初始化按钮信息
		if (sysButtonTree.getData() != null && sysButtonTree.getData().size() > 0) {
			// 按按钮条数设置选中行
			sysButtonTree.addSelectionRow(buttons.size());
			sysButtonTree.updateUI();
			setData4ButtonEditCard(sysButtonTree.getSelectedData());
		}
	}

	/**
	 * Merges in place on the tree's current list, keyed by action_code. Old entries whose code is
	 * missing from data are removed, kept entries stay as they are along with their edits, and new
	 * codes are appended: old [A, B] with data [B', C] gives [B, C], where B is the old entry, not
	 * B'. With no current list, null is returned.
	 */
	private java.util.List dealOldData(java.util.List data) {
		java.util.List old_data = sysButtonTree.getData();
		Map old_data_map = new HashMap();
		Map new_data_map = new HashMap();
		if (old_data != null) {
			Iterator old_itr = old_data.iterator();
			Iterator new_itr;
			while (old_itr.hasNext()) {
				XMLData tmp = (XMLData) old_itr.next();
				old_data_map.put(tmp.get("action_code"), tmp);
			}
			new_itr = data.iterator();
			while (new_itr.hasNext()) {
				XMLData tmp = (XMLData) new_itr.next();
				new_data_map.put(tmp.get("action_code"), tmp);
			}
			// Walking backwards means a removal never skips the entry after it.
			for (int i = old_data.size() - 1; i >= 0; i--) {
				Map map = (Map) old_data.get(i);
				String code = (String) map.get("action_code");
				if (!new_data_map.containsKey(code)) {
					old_data.remove(map);
				}
			}
			for (int i = 0; i < data.size(); i++) {
				Map map = (Map) data.get(i);
				String code = (String) map.get("action_code");
				if (!old_data_map.containsKey(code)) {
					old_data.add(map);
				}
			}
		}
		return old_data;
	}

	/**
	 * The position in the button tree's data list of the button a node shows, found by its
	 * button_id (the node's value), or -1. The node's own data is not used: editing the button
	 * card replaces it with a copy.
	 */
	private int indexOfButton(java.util.List list, DefaultMutableTreeNode node) {
		String buttonId = ((PfTreeNode) node.getUserObject()).getValue();
		// A node without a value skips the loop and gives -1.
		for (int i = 0; buttonId != null && i < list.size(); i++) {
			if (buttonId.equals(((Map) list.get(i)).get("button_id")))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the tree's list itself, in the order kept by the up and down buttons.
	 */
	protected java.util.List getNewViewButtonTreeData() {
		return sysButtonTree.getData();
	}

	/**
	 * After the load, the last row of the given list is selected.
	 */
	protected void setNewViewStatusTableData(java.util.List status) {
		sysStatusTable.setData(status);
		if (sysStatusTable.getData() != null && !sysStatusTable.getData().isEmpty()) {
			sysStatusTable.setRowSelectionInterval(status.size() - 1, status.size() - 1);
		}
	}

	/**
	 * Editing is stopped first so a value still being typed is in the returned data.
	 */
	protected java.util.List getNewViewStatusTableData() {
		sysStatusTable.stopEditing();
		return sysStatusTable.getData();
	}

	/**
	 * 设置显示每个按钮信息
	 */
	protected void setData4ButtonEditCard(XMLData seletedData) {
		// The card is cleared before the new data is set, so it is loaded from an empty state each
		// time.
		if (seletedData != null) {
			buttonEditCard.setData(null);
			buttonEditCard.setData(seletedData);
		} else {
			buttonEditCard.setData(null);
		}
	}

	/**
	 * Runs when the display title or the icon changes. The selected node's label becomes the title
	 * and its data is replaced by the card's data, so the tree shows the edit at once and the
	 * button data saved later includes it. Nothing happens when no node or the root is selected.
	 */
	private void buttonEditCard_valueChanged() {
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) sysButtonTree.getLastSelectedPathComponent();
		if (selNode == null || selNode.isRoot()) {
			return;
		}
		PfTreeNode curNode = sysButtonTree.getSelectedPfTreeNode();
		curNode.setShowContent((String) displayTitleText.getValue());
		curNode.setCustomerObject(buttonEditCard.getData());
		sysButtonTree.updateUI();
	}

}
