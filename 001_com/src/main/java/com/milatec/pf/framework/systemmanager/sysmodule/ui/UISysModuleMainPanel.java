/*
 * Builds a system-module management screen from an XML layout: a left tree of modules grouped
 * under system applications, and on the right a detail card, a document-status table and a tree of
 * operation buttons. Clicks and arrow keys on the module tree call setData4DispCard, which reloads
 * the card, status table and button tree for the selected module; clicks or arrow keys on the
 * status table narrow the button tree to that module and status. Toolbar buttons and the rebuilt
 * right-click menu both funnel into myAction by control id. jbInit must finish before
 * setIs_user_edit is called, because that setter uses btnNew.
 */
package com.milatec.pf.framework.systemmanager.sysmodule.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class UISysModuleMainPanel extends FPanel implements ActionListener {

	private static final long serialVersionUID = 10000000000L;
	/**
	 * Shared data-access object used for loading modules, applications, buttons and statuses and
	 * for deleting modules.
	 */
	UISysModuleOperation smop = new UISysModuleOperation();
	private UIConfigureOperation sConfigureOperation = new UIConfigureOperation();

	private FPanel sysModPanel = null;
	FTree sysModuleTree = null;
	private FCard sysModDispCard = null;
	FTree sysButtonTree = null;
	FTable sysStatusTable = null;
	private javax.swing.JPopupMenu menu = null;
	/**
	 * When set to "true", the add button is hidden and btn_new is left out of the popup menu; the
	 * value is also passed on to the new and modify dialogs.
	 */
	private String is_user_edit = "false";// 是否用户扩展系统模块的权限
	/**
	 * Controls of type "button" found on this panel during jbInit; mouseClicked builds the popup
	 * menu from them on every click.
	 */
	private List list;
	private FButton btnNew = null;
	private FButton btnDelete = null;

	/**
	 * 构造函数
	 */
	public UISysModuleMainPanel() {
		// jbInit already catches and logs its own exceptions, so this outer catch only logs
		// anything thrown outside that block.
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 调用接口
	 * 
	 * @return the is_user_edit String
	 */
	public String getIs_user_edit() {
		return is_user_edit;
	}

	/**
	 * 接收参数
	 * 
	 * @param is_user_edit
	 *            the is_user_edit to set
	 */
	public void setIs_user_edit(String is_user_edit) {
		this.is_user_edit = is_user_edit;
		// The match here is case-sensitive, while mouseClicked compares the same field ignoring
		// case.
		if (this.is_user_edit.equals("true")) {
			// 隐藏增加按钮
			btnNew.setVisible(false);
		}
	}

	public void jbInit() throws Exception {
		try {
			// Controls are created from the XML layout resource and then looked up by their ids
			// with getSubControl.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysmodule/ui/UISysModuleMain.xml", true);
			sysModPanel = (FPanel) factory.createControl();
			this.setLayout(new BorderLayout());
			this.add(sysModPanel, BorderLayout.CENTER);

			// 根据分辨率动态设置位置
			FSplitPane panel_bottom = ((FSplitPane) sysModPanel.getSubControl("panel_bottom"));
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// The divider is placed at 23% of the screen width, e.g. a 1920-pixel screen gives
			// (int) 441.6 = 441.
			panel_bottom.setDividerLocation((int) (screenSize.width * 0.23));

			sysModuleTree = ((FTree) sysModPanel.getSubControl("tree_sysmod"));
			// The tree is filled from all modules plus all system applications. The level checks
			// elsewhere treat levels 0 and 1 as the root and sub-root nodes, and deeper nodes as
			// modules.
			List sysModulesList = smop.getAllSysModules();
			UISysAppOperation appOperation = new UISysAppOperation();
			List allList = appOperation.findAllSysApp();
			String key = "module_code"; // key: 模块编码（唯一） 后台业务中用主键Id号称
			String dispName = "module_name";// dispName: 模块名称
			String moduleRootDispName = "功能管理";// moduleRootDispName: 模块名根结点名称
			sysModuleTree.setDataBySysApp(allList, sysModulesList, key,
					dispName, moduleRootDispName);

			// 在系统功能模块窗口右边显示区域控件
			sysModDispCard = (FCard) sysModPanel.getSubControl("card_displayed");
			FComboBox sysAppCom = (FComboBox) sysModDispCard
					.getSubControl("sys_id");
			// 设置所属系统下拉框数据
			sysAppCom.setRefModel(smop.getSysAppIds(), smop
					.getSysAppsDispName());
			// Sets the application combo box to no value after it receives its id and display-name
			// lists.
			sysAppCom.setValue(null);

			sysButtonTree = ((FTree) sysModPanel.getSubControl("tree_button"));
			// 初始化页面时显示的树结构为未选择操作结点状态
			smop.setButtonTreeData(sysButtonTree, null);

			sysStatusTable = ((FTable) sysModPanel
					.getSubControl("table_status"));
			// Mouse clicks on the table are handled by the table_status branch of mouseClicked.
			sysStatusTable.addMouseListener(new RefMouseAdapter(this));
			// 单据状态表的键盘事件处理
			sysStatusTable.addKeyListener(new KeyAdapter() {
				// keyReleased runs after the arrow key has moved the row, so the current row is
				// the newly reached status.
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {
						// A module must be selected and a status row current, since both values
						// are read and converted with toString.
						String moduleId = sysModuleTree.getSelectedData().get(
								"module_id").toString();
						String statusId = sysStatusTable.getCurrentRow().get(
								"status_id").toString();
						// 根据模块和状态编码找出与之对应的单态下拥有的按钮
						List btns = smop
								.findSysModuleStatusButtonsByModuleStatusId(
										moduleId, statusId);
						smop.setButtonTreeData(sysButtonTree, btns);
					}
				}
			});

			// sysModuleTree事件
			sysModuleTree.addMouseListener(new RefMouseAdapter(this));
			// 在左侧系统功能树的键盘事件处理
			sysModuleTree.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {
						// Unlike a mouse click, this passes the selected data without checking the
						// node level.
						setData4DispCard(sysModuleTree.getSelectedData());
					}
				}
			});

			// 指定弹出菜单类型为 button
			list = UITools.getControlType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				// The exact class name is compared, so subclasses of FButton are not given the
				// listener.
				if (list.get(i).getClass().getName().equalsIgnoreCase(
						"com.milatec.pf.control.FButton"))
					((FButton) list.get(i))
							.addMouseListener(new RefMouseAdapter(this));
			}

			// 设置sysModuleTree鼠标右击事件
			UITools.mouseRightClickTree(sysModuleTree);
			btnNew = (FButton) sysModPanel.getSubControl("btn_new");
			btnDelete = (FButton) sysModPanel.getSubControl("btn_delete");
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

	}

	/**
	 * 鼠标事件处理
	 */
	@SuppressWarnings("unchecked")
	public void mouseClicked(MouseEvent e) {
		// If the click is neither button 1 nor button 3, id stays empty and myAction matches no
		// branch.
		String id = "";
		// 判断是否是用户执行系统功能模块的扩展业务
		String bool = getIs_user_edit();
		if ("true".equalsIgnoreCase(bool)) {
			List menuList = new ArrayList();
			FButton fb;
			// In user-extension mode the menu is built from a filtered copy of list that leaves
			// out btn_new.
			for (int i = 0; i < list.size(); i++) {
				fb = (FButton) list.get(i);
				// 如果用户进行系统功能模块扩展业务，则去掉鼠标右键菜单的按钮"btn_new(增加)"
				if (!StringEx.sNull(fb.getId()).equals("btn_new"))
					menuList.add(list.get(i));

			}
			// The menu is rebuilt on every click, so the listeners below are attached to fresh
			// items each time rather than piling up.
			menu = UITools.createPopupMenuFromButton(menuList);
		} else
			menu = UITools.createPopupMenuFromButton(list);
		// Each known item gets a label, a mnemonic and this panel as its listener; actionPerformed
		// maps the item name back to myAction.
		for (int i = 0; i < menu.getComponentCount(); i++) {
			if ("btn_new".equals(menu.getComponent(i).getName())) {
				((JMenuItem) (menu.getComponent(i))).setText("增加(A)");
				((JMenuItem) (menu.getComponent(i))).setMnemonic(KeyEvent.VK_A);
				((JMenuItem) (menu.getComponent(i)))
						.addActionListener((ActionListener) this);
			} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
				((JMenuItem) (menu.getComponent(i))).setText("删除(R)");
				((JMenuItem) (menu.getComponent(i))).setMnemonic(KeyEvent.VK_R);
				((JMenuItem) (menu.getComponent(i)))
						.addActionListener((ActionListener) this);
			} else if ("btn_modify".equals(menu.getComponent(i).getName())) {
				((JMenuItem) (menu.getComponent(i))).setText("修改(M)");
				((JMenuItem) (menu.getComponent(i))).setMnemonic(KeyEvent.VK_M);
				((JMenuItem) (menu.getComponent(i)))
						.addActionListener((ActionListener) this);
			} else if ("btn_refresh".equals(menu.getComponent(i).getName())) {
				((JMenuItem) (menu.getComponent(i))).setText("刷新 (F)");
				((JMenuItem) (menu.getComponent(i))).setMnemonic(KeyEvent.VK_F);
				((JMenuItem) (menu.getComponent(i)))
						.addActionListener((ActionListener) this);
			} else if ("btn_copy".equals(menu.getComponent(i).getName())) {
				((JMenuItem) (menu.getComponent(i))).setText("类似创建(C)");
				((JMenuItem) (menu.getComponent(i))).setMnemonic(KeyEvent.VK_C);
				((JMenuItem) (menu.getComponent(i)))
						.addActionListener((ActionListener) this);
			}
		}

		if (e.getButton() == MouseEvent.BUTTON1
				|| MouseEvent.BUTTON3 == e.getButton()) {
			try {
				// Events from the surrounding scroll pane carry no control id and are ignored.
				if (e.getSource() instanceof JScrollPane) {
					// 在树以外的区域发生鼠标事件时不处理
					return;
				} else {
					// The id is read by reflection because events come from different control
					// types that each expose getId. Any failure logs the error and abandons the
					// event.
					Method m = e.getSource().getClass()
							.getMethod("getId", null);
					id = (String) m.invoke(e.getSource(), null);
				}
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		// Button ids are handled by myAction. The tree and table ids match nothing there and fall
		// through to the branches below.
		myAction(id);

		if (id.equalsIgnoreCase("tree_sysmod")) {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysModuleTree
					.getLastSelectedPathComponent();

			// On a single click, only nodes deeper than level 1 load module data; clicking the
			// root or an application node clears the right side. selectionCount is tested first,
			// so a null node is never dereferenced.
			if (e.getClickCount() == 1) {
				// 单击鼠标事件
				if (sysModuleTree.getSelectionCount() > 0
						&& selectedNode.getLevel() > 1) {
					// 当前选中项不为根节点
					setData4DispCard(sysModuleTree.getSelectedData());
				} else {
					// 单击根或子根结点时
					setData4DispCard(null);
				}

				// The right-click popup is shown after the right side has been updated for the
				// node under the cursor.
				if (e.getButton() == MouseEvent.BUTTON3) {
					menu.show(sysModuleTree, e.getX(), e.getY());
				}

			} else {
				// 双击事件
				if (e.getClickCount() == 2
						&& sysModuleTree.getRowForLocation(e.getX(), e.getY()) != -1) {
					// 允许双击非根节点响应
					if (sysModuleTree.getSelectionCount() > 0
							&& sysModuleTree.getSelectedData() != null
							&& selectedNode.getLevel() > 1) {
						new UISysModuleModify(Global.mainFrame, this,
								sysModuleTree, is_user_edit);
					}

				} else {
					return;
				}
			}

		} else if (id.equalsIgnoreCase("table_status")) {
			// A click in the status table limits the button tree to the buttons of the selected
			// module in the clicked status.
			String moduleId = sysModuleTree.getSelectedData().get("module_id")
					.toString();
			String statusId = sysStatusTable.getCurrentRow().get("status_id")
					.toString();
			// 在右侧窗口的操作结点树上动态加载与传入参数相对应的按钮
			List btns = smop.findSysModuleStatusButtonsByModuleStatusId(
					moduleId, statusId);
			smop.setButtonTreeData(sysButtonTree, btns);
		}
	}

	/**
	 * 设置右边选中系统模块的相关信息
	 * 
	 * @param seletedData
	 */
	public void setData4DispCard(XMLData seletedData) {
		// A non-null record loads the card, all buttons of the module and its statuses; null
		// clears all three views.
		if (seletedData != null) {
			// 如果当前项不为根或子根节点时
			sysModDispCard.setData(null);
			sysModDispCard.setData(seletedData);
			// 根据模块编码在右侧窗口的操作结点树上加载相对应的按钮
			String moduleId = (String) seletedData.get("module_id");

			List btns = smop.findSysButtonsByModuleId(moduleId);
			smop.setButtonTreeData(sysButtonTree, btns);

			// 根据模块编码在右侧窗口的状态表上加载相对应的单据状态
			List status = smop.findSysModuleStatusByModuleId(moduleId);
			setMainViewStatusTableData(status);
		} else {
			// 当前项为根或子根节点时
			sysModDispCard.setData(null);
			smop.setButtonTreeData(sysButtonTree, null);
			sysStatusTable.setData((List) null);
		}
	}

	protected List getMainViewButtonTreeData() {
		return sysButtonTree.getData();
	}

	protected void setMainViewStatusTableData(List status) {
		sysStatusTable.setData(status);
	}

	protected List getMainViewStatusTableData() {
		return sysStatusTable.getData();
	}

	/**
	 * 判断传进来的模块编码是否已被使用
	 * 
	 * @param newModuleCode
	 * @return 已存在返回true
	 */
	protected boolean isModuleCodeExist(String newModuleCode) {
		// Scans every entry of the tree data in order and returns on the first equal module_code.
		for (int i = 0; i < sysModuleTree.getData().size(); i++) {
			HashMap m = (HashMap) sysModuleTree.getData().get(i);
			String moduleCode = (String) m.get("module_code");
			if (moduleCode.equals(newModuleCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断当前要删除的功能模块是否已经被其它表使用
	 * 
	 * @param moduleId
	 *            指定的功能模块Id号
	 * @return 如果未使用返回null, 否则返回相关联的表名
	 */
	@SuppressWarnings("unchecked")
	private String getAssociatedTableNameByModuleId(String moduleId) {
		// Runs six lookups and appends one bracketed table name per non-empty result. For example,
		// role-menu and button references give "<SYS_ROLE_MENU_MODULE> \n <SYS_BUTTON> \n ". It
		// returns null when nothing refers to the module.
		StringBuffer tableNameStrBuf = new StringBuffer(); // 相关联的表名称字符串
		List associatedRoleMenuModules = smop
				.findSysRoleMenuModuleByModuleId(moduleId);
		List associatedMenuModules = smop.findSysMenuModuleByModuleId(moduleId);
		List associatedModuleStatusButtons = smop
				.findSysModuleStatusButtonsByModuleId(moduleId);
		List associatedModuleStatus = smop
				.findSysModuleStatusByModuleId(moduleId);
		List associatedButtons = smop.findSysButtonsByModuleId(moduleId);
		List associatedViews = sConfigureOperation
				.findSysModuleViewByModuleId(moduleId);

		if (associatedRoleMenuModules != null
				&& associatedRoleMenuModules.size() > 0) {
			tableNameStrBuf.append("<SYS_ROLE_MENU_MODULE> \n ");
		}
		if (associatedMenuModules != null && associatedMenuModules.size() > 0) {
			tableNameStrBuf.append("<SYS_MENU_MODULE> \n ");
		}
		if (associatedModuleStatusButtons != null
				&& associatedModuleStatusButtons.size() > 0) {
			tableNameStrBuf.append("<SYS_MODULE_STATUS_BUTTON> \n ");
		}
		if (associatedModuleStatus != null && associatedModuleStatus.size() > 0) {
			tableNameStrBuf.append("<SYS_MODULE_STATUS> \n ");
		}
		if (associatedButtons != null && associatedButtons.size() > 0) {
			tableNameStrBuf.append("<SYS_BUTTON> \n ");
		}
		if (associatedViews != null && associatedViews.size() > 0) {
			tableNameStrBuf.append("<SYS_MODULE_VIEW> \n ");
		}

		// Every appended entry has visible text, so an empty trimmed buffer means no lookup found
		// anything.
		if (tableNameStrBuf.toString().trim().equals("")) {
			return null;
		}
		return tableNameStrBuf.toString();
	}

	/**
	 * 各按钮处理函数
	 */
	public void myAction(String id) {
		// Ids are compared ignoring case; an unknown or empty id does nothing.
		if (id.equalsIgnoreCase("btn_new")) {
			new UISysModuleNew(Global.mainFrame, this, sysModuleTree, "new",
					is_user_edit);
		} else if (id.equalsIgnoreCase("btn_copy")) {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysModuleTree
					.getLastSelectedPathComponent();
			// Copying needs a module node, i.e. a selection deeper than level 1.
			if (selectedNode == null || selectedNode.getLevel() <= 1) {
				MessageBox msg = new MessageBox("请选择要创建的类似功能！",
						2, 1);
				msg.setVisible(true);
			} else {
				new UISysModuleNew(Global.mainFrame, this, sysModuleTree,
						"copy", is_user_edit);
			}
		} else if (id.equalsIgnoreCase("btn_delete")) {
			// 删除按钮不可用时不允许操作
			if (!this.btnDelete.isEnabled())
				return;

			if (sysModuleTree.getSelectionCount() > 0) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysModuleTree
						.getLastSelectedPathComponent();
				// 当前项为根或子根节点
				if (selectedNode.getLevel() <= 1) {
					MessageBox msg = new MessageBox("此节点不能进行删除操作！",
							2, 1);
					msg.setVisible(true);
					return;
				}
				try {
					MessageBox msg = new MessageBox("确定删除此功能？",
							3, 3);
					msg.setVisible(true);
					// Any dialog result other than 1 cancels the deletion.
					if (msg.result != 1) {
						return;
					} else {
						// 如果当前节点下有子节点,则不允许删除
						if (selectedNode.getChildCount() > 0) {
							MessageBox mg = new MessageBox(
									"存在子节点，请先删除子节点再删除父节点!",
									1, 1);
							mg.setVisible(true);
							return;
						}
						// x is the row to select after removal. If the next sibling is a leaf it
						// moves up into the same row, so x stays, e.g. 5. If there is no next
						// sibling, or the next sibling has children, the row above is used, e.g.
						// 4.
						int x = 0;
						if (selectedNode.getNextSibling() != null) {
							if (selectedNode.getNextSibling().getChildCount() > 0)
								x = sysModuleTree
										.getRowForPath(sysModuleTree
												.getLeadSelectionPath()) - 1;
							else
								x = sysModuleTree
										.getRowForPath(sysModuleTree
												.getLeadSelectionPath());
						} else
							x = sysModuleTree.getRowForPath(sysModuleTree
									.getLeadSelectionPath()) - 1;
						// 获取要删除节点的在数据库中的对应记录
						XMLData seletedData = sysModuleTree.getSelectedData();
						String moduleId = seletedData.get("module_id")
								.toString();
						// With referencing data, a second confirmation lists the table names and
						// the module is deleted by id. Otherwise the selected record is passed to
						// deleteSysModule. The lookup runs again to build the message, so its six
						// queries run twice.
						if (getAssociatedTableNameByModuleId(moduleId) != null) {
							MessageBox msg01 = new MessageBox(
									"存在与此功能相关联的数据, 确定删除此功能？",
									"在表\n "
											+ getAssociatedTableNameByModuleId(moduleId)
											+ "中存在与此功能相关联的数据, 确定删除此功能？",
									3, 3);
							msg01.setVisible(true);
							if (msg01.result != 1) {
								return;
							}
							smop.deleteSysModuleByModuleId(moduleId);
						} else {
							smop.deleteSysModule(seletedData);
						}

						// The node is removed from the tree, row x is selected and the tree is
						// redrawn. The right side then follows the new selection's level.
						sysModuleTree.deleteSelectedData();
						sysModuleTree.addSelectionRow(x);
						sysModuleTree.updateUI();
						// 更新右边当前状态按钮树和状态表
						selectedNode = (DefaultMutableTreeNode) sysModuleTree
								.getLastSelectedPathComponent();
						if (selectedNode.getLevel() > 1) {
							setData4DispCard(sysModuleTree.getSelectedData());
						} else {
							setData4DispCard(null);
						}
						// 删除数据成功后给出提示信息
						MessageBox.msgBox(Global.mainFrame, "功能信息删除成功！",
								2);
					}

				} catch (Exception ex) {
					MessageBox msg = new MessageBox("删除数据失败，请检查!",
							1, 1);
					msg.setVisible(true);
				}

			} else {
				MessageBox msg = new MessageBox("请选择您要删除的功能数据！",
						2, 1);
				msg.setVisible(true);
			}

		} else if (id.equalsIgnoreCase("btn_modify")) {

			// Modify needs a selected module node with data; root and application nodes are
			// refused.
			if (sysModuleTree.getSelectionCount() > 0) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysModuleTree
						.getLastSelectedPathComponent();
				// 当前项为根或子根节点
				if (selectedNode.getLevel() <= 1) {
					MessageBox msg = new MessageBox("此节点不能进行修改操作！",
							2, 1);
					msg.setVisible(true);
					return;
				}
				if (sysModuleTree.getSelectedData() != null) {
					new UISysModuleModify(Global.mainFrame, this,
							sysModuleTree, is_user_edit);
				}
			} else {
				MessageBox msg = new MessageBox("请选择您要修改的功能数据！",
						2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_refresh")) {
			// Rebuilds the tree the same way jbInit does and clears the right side, since the
			// previous selection no longer applies.
			List sysModulesList = smop.getAllSysModules();
			UISysAppOperation appOperation = new UISysAppOperation();
			List allList = appOperation.findAllSysApp();
			String key = "module_code"; // key: 模块编码（唯一） 后台业务中用主键Id号称
			String dispName = "module_name";// dispName: 模块名称
			String moduleRootDispName = "功能管理";// moduleRootDispName: 模块名根结点名称
			sysModuleTree.setDataBySysApp(allList, sysModulesList, key,
					dispName, moduleRootDispName);
			setData4DispCard(null);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Popup menu items are named after the button ids, so they reuse the same dispatch as the
		// toolbar buttons.
		String id = ((JMenuItem) e.getSource()).getName();
		myAction(id);
	}
}
