/*
 * Builds the role administration panel from an XML control layout: a maintenance side with a role
 * tree, a detail card and new/delete/modify/help actions, and a grant side whose role, menu,
 * module, button and user trees show what a role may reach. jbInit creates the layout, calls
 * jsinit to wire the grant trees, then calls doEvent, which needs the btn_modify1 that jsinit
 * assigns. Mouse clicks arrive in mouseClicked, which reads the source control's id by reflection
 * and dispatches on it; popup items reach myAction through actionPerformed with the same ids. On
 * the grant side, a role selection fills the menu and user trees, a menu selection fills the
 * module tree, and a module selection fills the button tree, each gated by Global.sysGrantLevel.
 */
package com.milatec.pf.framework.systemmanager.sysrole.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysmenu.ui.UISysMenuOperation;
import com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserOperation;
import com.milatec.pf.framework.systemmanager.sysusersys.ui.UISysUserSysOperation;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class UISysRoleMainPanel extends FPanel implements ActionListener {
	private static final long serialVersionUID = 10000000000L;
	/**
	 * Role data access used for role lists, deletes and every role-to-menu, module and button
	 * lookup.
	 */
	private UISysRoleOperation srop = new UISysRoleOperation();
	private UISysUserOperation suop = new UISysUserOperation();
	private UISysUserSysOperation userSysOp = new UISysUserSysOperation();
	private UISysMenuOperation menuOp = new UISysMenuOperation();

	private FPanel sysRolePanel = null;
	/**
	 * Maintenance role tree (id "tree_sysrole"); its data list is what isRoleCodeExist scans and
	 * what the grant role tree is rebuilt from after a delete.
	 */
	FTree sysRoleTree = null;
	private FCard sysRoleDispCard = null;
	private JPopupMenu menu = null;
	private FButton btn_modify1 = null;
	private FComboBox user_sys_id = null;
	/**
	 * Grant-side role tree (id "tree_sysrole1"); it is rebuilt after each new, modify or delete on
	 * the maintenance tree so both trees list the same roles.
	 */
	FTree sysRoleTree1 = null;
	FTree sysMenuTree = null;

	FTree sysModuleTree = null;
	FTree sysButtonTree = null;
	private FTree sysUserTree = null;
	/**
	 * Split panes whose right side is dropped in jsinit depending on the grant level.
	 */
	private FSplitPane menuSplit = null;
	private FSplitPane moduleSplit = null;

	/**
	 * Any exception escaping jbInit, including one from doEvent, is only logged here, leaving the
	 * panel partly built.
	 */
	public void initize() {
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysrole/ui/UISysRoleMain.xml",
					true);
			// The control factory builds the whole panel tree from the XML layout; sub-controls
			// are later looked up by their ids.
			sysRolePanel = (FPanel) factory.createControl();
			this.add(sysRolePanel);           
			this.setOpaque(false);
			sysRolePanel.setOpaque(false);
			// jsinit must run before doEvent because it assigns btn_modify1 and the grant trees
			// used by the listeners.
			jsinit(sysRolePanel);
			sysRoleTree = (FTree) sysRolePanel.getSubControl("tree_sysrole");
			List sysRolesList = srop.getAllSysRoles();
			sysRoleTree.setCellRenderer(new TreeCellRenderer(this));
			List sysUsersysList = userSysOp.getAllSysUserSys();
			// Roles are grouped under one node per subsystem, matched by user_sys_id and labelled
			// with user_sys_name, below a root labelled 角色.
			sysRoleTree.setDataBySysAppWithSysidname(sysUsersysList, sysRolesList,
					"role_code", "role_name", "角色", "user_sys_id",
					"user_sys_name");    
			sysRoleDispCard = (FCard) sysRolePanel
					.getSubControl("card_displayed");
			user_sys_id = (FComboBox) sysRoleDispCard
					.getSubControl("user_sys_id");
			// The combo source is a pair: element 0 is a Vector of values and element 1 a String
			// array; a null result leaves the combo without a model.
			Object[] userSyslist = userSysOp.getAllUserSysforFComboBox();
			if (userSyslist != null) {
				user_sys_id.setRefModel((Vector) userSyslist[0],
						(String[]) userSyslist[1]);
			}
			sysRoleTree.addMouseListener(new RefMouseAdapter(this));

			// Arrow keys move the selection without a mouse click, so key release refreshes the
			// detail card the same way a click does.
			sysRoleTree.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {
						setData4DispCard(sysRoleTree.getSelectedData());
					}
				}
			});
			// Only controls whose runtime class is exactly FButton get a listener, since the class
			// name is compared rather than using instanceof.
			List list = UITools.getControlType(this, "button");
			for (int i = 0; (list != null) && (i < list.size()); i++) {
				if (list.get(i).getClass().getName().equalsIgnoreCase(
						"com.milatec.pf.control.FButton")) {
					((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
							this));
				}
			}

			// 鼠标右击弹出菜单
			UITools.mouseRightClickTree(sysRoleTree);

			// 去掉最后一个按钮
			list.remove(list.size() - 1);
			menu = UITools.createPopupMenuFromButton(list);

			// Popup items are matched by component name, which equals the button id, relabelled
			// with a mnemonic and routed to actionPerformed so myAction receives the same id as a
			// button click.
			for (int i = 0; i < menu.getComponentCount(); i++) {
				if ("btn_new".equals(menu.getComponent(i).getName())) {
					((javax.swing.JMenuItem) menu.getComponent(i))
							.setText("增加 (A)");
					((javax.swing.JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_A);
					((javax.swing.JMenuItem) menu.getComponent(i))
							.addActionListener(this);
				} else if ("btn_delete".equals(menu.getComponent(i).getName())) {
					((javax.swing.JMenuItem) menu.getComponent(i))
							.setText("删除 (R)");
					((javax.swing.JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_R);
					((javax.swing.JMenuItem) menu.getComponent(i))
							.addActionListener(this);

				} else if ("btn_modify".equals(menu.getComponent(i).getName())) {
					((javax.swing.JMenuItem) menu.getComponent(i))
							.setText("修改 (M)");
					((javax.swing.JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_M);
					((javax.swing.JMenuItem) menu.getComponent(i))
							.addActionListener(this);
				} else if ("btn_help".equals(menu.getComponent(i).getName())) {
					((javax.swing.JMenuItem) menu.getComponent(i))
							.setText("帮助 (H)");
					((javax.swing.JMenuItem) menu.getComponent(i))
							.setMnemonic(KeyEvent.VK_H);
					((javax.swing.JMenuItem) menu.getComponent(i))
							.addActionListener(this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		// doEvent sits outside the try, so if jsinit failed before assigning btn_modify1 the
		// exception reaches initize.
		doEvent();
	} 

	/**
	 * Builds the grant side: role tree, menu tree of enabled menus, and empty module, user and
	 * button trees, plus their click and arrow-key handlers.
	 */
	private void jsinit(FPanel grantPanel) {
		try {
			sysRoleTree1 = (FTree) grantPanel.getSubControl("tree_sysrole1");
			List sysRolesList = srop.getAllSysRoles();
			sysRoleTree1.setCellRenderer(new TreeCellRenderer(this));
			sysRoleTree1.setDataBySysAppWithSysidname(Global.getAllSysUserSys(), sysRolesList,
					"role_code", "role_name", "角色", "user_sys_id",
					"user_sys_name");    

			menuSplit = (FSplitPane) grantPanel.getSubControl("split_menu");
			moduleSplit = (FSplitPane) grantPanel.getSubControl("split_module");

			// Grant level "0" hides the pane right of the menu tree and level "1" hides the pane
			// right of the module tree; any other value keeps both, matching the level checks in
			// setData4ModuleTree and setData4ButtonTree.
			if (Global.sysGrantLevel.equals("0")) {
				menuSplit.setRightComponent(null);
				menuSplit.setOneTouchExpandable(false);

			} else if (Global.sysGrantLevel.equals("1")) {
				moduleSplit.setRightComponent(null);
				moduleSplit.setOneTouchExpandable(false);
			}
			btn_modify1 = (FButton) grantPanel.getSubControl("btn_modify1");
			sysMenuTree = (FTree) grantPanel.getSubControl("tree_menu");
			List sysMenusList = menuOp.getAllSysMenus();   
			List<Map> temp_sysMenusList = new ArrayList<Map>();
			// Only menus whose enabled field is "1" are shown.
			for (int i = 0; i < sysMenusList.size(); i++) {
				Map map = (Map) sysMenusList.get(i);
				String enabled = (String) map.get("enabled");
				if ("1".equalsIgnoreCase(enabled)) {
					temp_sysMenusList.add(map);
				}
			}
			sysMenuTree.setDataBySysAppWithSysidname(Global.getAllSysUserSys(),
					temp_sysMenusList, "menu_code", "menu_name", "菜单",
					"user_sys_id", "user_sys_name");    
			// The menu tree stays disabled until a role is selected; the role handlers enable it.
			sysMenuTree.setEnabled(false);
			sysModuleTree = (FTree) grantPanel.getSubControl("tree_module");
			// Module, user and button trees start with only their root label until a selection
			// fills them.
			sysModuleTree.setData((List) null, "功能");
			sysUserTree = (FTree) grantPanel.getSubControl("tree_user");
			sysUserTree.setData((List) null, "用户");
			sysButtonTree = (FTree) grantPanel.getSubControl("tree_button");
			sysButtonTree.setData((List) null, "按钮");

			sysRoleTree1.addMouseListener(new RefMouseAdapter(this));
			sysMenuTree.addMouseListener(new RefMouseAdapter(this));

			sysModuleTree.addMouseListener(new RefMouseAdapter(this));
			sysButtonTree.addMouseListener(new RefMouseAdapter(this));

			// The arrow-key handlers mirror the click branches in mouseClicked: role to
			// setGrantedData, menu to setData4ModuleTree, module to setData4ButtonTree.
			sysRoleTree1.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {
						sysMenuTree.setEnabled(true);
						sysMenuTree.setIsCheckBoxEnabled(false);
						setGrantedData(sysRoleTree1.getSelectedData());

					}
				}
			});         
			sysMenuTree.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {
						sysMenuTree.setEnabled(true);
						sysMenuTree.setIsCheckBoxEnabled(false);
						setData4ModuleTree(sysModuleTree, sysRoleTree1
								.getSelectedData(), sysMenuTree.getSelectedData());
					}
				}
			});         
			sysModuleTree.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {
						sysModuleTree.setEnabled(true);
						sysModuleTree.setIsCheckBoxEnabled(false);
						setData4ButtonTree(sysButtonTree, sysRoleTree1
								.getSelectedData(), sysMenuTree.getSelectedData(),
								sysModuleTree.getSelectedData());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}
	/**
	 * btn_modify1 opens the rights dialog for the grant-side role and then reloads that role's
	 * menus and users.
	 */
	private void doEvent(){
		btn_modify1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(null != sysRoleTree1.getSelectedData()){
					// A path count of 2 is root plus a subsystem node, so the dialog opens only
					// when a deeper, role-level node is selected.
					if(2 != sysRoleTree1.getSelectionPath().getPathCount()){
						new UISysRoleRightModify(Global.mainFrame,UISysRoleMainPanel.this, sysRoleTree1);
						sysMenuTree.setEnabled(true);
						sysMenuTree.setIsCheckBoxEnabled(false);
						setGrantedData(sysRoleTree1.getSelectedData());
					} else{
						MessageBox msg = new MessageBox("请选择要修改的角色数据！", 3,
								1);
						msg.setVisible(true);
					}
				} else {
					MessageBox msg = new MessageBox("请选择要修改的角色数据！", 3,
							1);
					msg.setVisible(true);
				}
			}
		});
	}
	/**
	 * Only left and right clicks read the id; other buttons leave id empty, which matches no
	 * branch and makes myAction do nothing.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if ((e.getButton() ==  MouseEvent.BUTTON1)
				||(e.getButton() ==  MouseEvent.BUTTON3) )	{

			try {
				// The source control must expose a public no-argument getId; if the lookup or call
				// fails the click is logged and ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("tree_sysrole")) {
			if (sysRoleTree.getSelectionCount() > 0) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysRoleTree
				.getLastSelectedPathComponent();
				if (selectedNode == null) {
					return;
				}

				if (e.getClickCount() == 1) {          
					// Level 0 is the root and level 1 a subsystem node, so only role nodes (level
					// 2 and deeper) fill the detail card.
					if (selectedNode.getLevel() > 1) {
						setData4DispCard(sysRoleTree.getSelectedData());
					}

					if (e.getButton() == MouseEvent.BUTTON3) {

						menu.show(sysRoleTree, e.getX(), e.getY());

					}     
				} else if (e.getClickCount() == 2) {

					// A double-click on a real row of a role node opens the modify dialog, then
					// reloads the grant role tree from fresh role data.
					if (sysRoleTree.getRowForLocation(e.getX(), e.getY()) != -1) {
						if (sysRoleTree.getSelectionCount() > 0 && sysRoleTree.getSelectedData() != null) {
							if (selectedNode.getLevel() > 1) {
								new UISysRoleModify(Global.mainFrame, this, sysRoleTree);
								sysRoleTree1.setDataBySysAppWithSysidname(
										Global.getAllSysUserSys(),srop.getAllSysRoles(),
										"role_code", "role_name", "角色",
										"user_sys_id", "user_sys_name");
							}
						}
					}

				}
			}
		} else if (id.equalsIgnoreCase("tree_sysrole1")) {
			// Grant-tree clicks cascade one level down each: role fills menus and users, menu
			// fills modules, module fills buttons.
			sysMenuTree.setEnabled(true);
			sysMenuTree.setIsCheckBoxEnabled(false);
			setGrantedData(sysRoleTree1.getSelectedData());
		} else if (id.equalsIgnoreCase("tree_menu")) {
			sysModuleTree.setEnabled(true);
			sysModuleTree.setIsCheckBoxEnabled(false);
			setData4ModuleTree(sysModuleTree, sysRoleTree1.getSelectedData(),
					sysMenuTree.getSelectedData());
			// A new menu selection makes the shown buttons stale, so the button tree is reset to
			// its empty root.
			sysButtonTree.setData((List) null, "按钮");
		} else if (id.equalsIgnoreCase("tree_module")) {
			sysButtonTree.setEnabled(true);
			sysButtonTree.setIsCheckBoxEnabled(false);
			setData4ButtonTree(sysButtonTree, sysRoleTree1.getSelectedData(),
					sysMenuTree.getSelectedData(), sysModuleTree
					.getSelectedData());
		} else {
			// Any other id is treated as a button id.
			myAction(id);
		}
	}

	/**
	 * The card is set to null before the new record is loaded; a null argument only clears it.
	 */
	protected void setData4DispCard(XMLData seletedRoleData) {
		if (seletedRoleData != null) {
			sysRoleDispCard.setData(null);
			sysRoleDispCard.setData(seletedRoleData);
		} else {
			sysRoleDispCard.setData(null);
		}
	}

	/**
	 * Case-sensitive linear scan of the role tree data, for example codes "A01" and "B02" with
	 * input "B02" gives true; each entry must be a HashMap with a non-null role_code.
	 */
	protected boolean isRoleCodeExist(String newRoleCode) {
		for (int i = 0; i < sysRoleTree.getData().size(); i++) {
			HashMap m = (HashMap) sysRoleTree.getData().get(i);
			String roleCode = (String) m.get("role_code");
			if (roleCode.equals(newRoleCode)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Joins the names of tables holding data for the role, for example t_user and t_log give
	 * "<t_user> \n <t_log> \n "; a null or empty result gives null.
	 */
	private String getAssociatedTableNameByRoleId(String roleId){
		StringBuffer tableNameStrBuf = new StringBuffer();
		List tableNames = srop.findTableNamesExistedRoleAssociatedDataByRoleId(roleId);
		for(int i=0;tableNames != null && i < tableNames.size();i++){
			tableNameStrBuf.append("<" + tableNames.get(i) + "> \n ");
		}
		if(tableNameStrBuf.toString().trim().equals(""))
			return null;
		return tableNameStrBuf.toString();
	}

	/**
	 * Dispatches button and popup ids; ids other than btn_new, btn_delete, btn_modify and btn_help
	 * do nothing.
	 */
	public void myAction(String id) {
		if (id.equalsIgnoreCase("btn_new")) {
			new UISysRoleNew(Global.mainFrame, this, sysRoleTree, sysRoleTree1);

		} else if (id.equalsIgnoreCase("btn_delete")) {
			if (sysRoleTree.getSelectionCount() > 0) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysRoleTree
				.getLastSelectedPathComponent();
				// Root and subsystem nodes (level 0 or 1) cannot be deleted.
				if (selectedNode.getLevel() <= 1) {
					MessageBox msg = new MessageBox("请选择要删除的角色数据！",
							3, 1);
					msg.setVisible(true);
					return;
				}
				try {
					MessageBox msg = new MessageBox("确定删除此角色？",
							3,
							3);
					msg.setVisible(true);
					// A result of 1 means the user confirmed; the second confirmation below uses
					// the same test.
					if (msg.result == 1) {
						int x = 0;
						// A node with children is refused before anything is deleted.
						if (selectedNode.getChildCount() > 0) {
							MessageBox mg = new MessageBox("存在子节点，请先删除子节点再删除父节点!", 3, 1);
							mg.setVisible(true);
							return;
						} else {
							// x is the row to select after removal: with a leaf next sibling the
							// same row, which that sibling moves into; otherwise the row above.
							// For roles at rows 2, 3 and 4, deleting row 3 gives x 3, and deleting
							// row 4 (no next sibling) gives x 3.
							if (selectedNode.getNextSibling()!=null) {
								if (selectedNode.getNextSibling().getChildCount()> 0) {
									x = sysRoleTree.getRowForPath(sysRoleTree.getLeadSelectionPath()) -1;
								} else {
									x = sysRoleTree.getRowForPath(sysRoleTree.getLeadSelectionPath());
								}
							}else {
								x = sysRoleTree.getRowForPath(sysRoleTree.getLeadSelectionPath()) -1;
							}
						}
						XMLData seletedData = sysRoleTree.getSelectedData();
						String roleId = seletedData.get("role_id").toString();
						// When linked data exists the user must confirm again with the table list
						// and the role is deleted by id; otherwise the selected record is deleted
						// directly.
						if(getAssociatedTableNameByRoleId(roleId)!=null){
							MessageBox msg01 = new MessageBox("存在与此角色相关联的数据, 确定删除此角色？", "在表\n " + getAssociatedTableNameByRoleId(roleId) +"中存在与此角色相关联的数据, 确定删除此角色？", 3,
									3);
							msg01.setVisible(true);
							if(msg01.result == 1){
								srop.deleteSysRoleByRoleId(roleId);
							} else{
								return;
							}
						} else{
							srop.deleteSysRole(seletedData);
						}
						// The node is removed locally and the grant role tree is rebuilt from the
						// remaining tree data rather than reloaded.
						sysRoleTree.deleteSelectedData();
						List data = sysRoleTree.getData();
						sysRoleTree1.setDataBySysAppWithSysidname(
								Global.getAllSysUserSys(),data,
								"role_code", "role_name", "角色",
								"user_sys_id", "user_sys_name");
						// The card is cleared, row x is selected and its data, if any, is shown.
						setData4DispCard(null);
						sysRoleTree.addSelectionRow(x);
						sysRoleTree.updateUI();
						setData4DispCard(sysRoleTree.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "角色栏信息删除成功！",
								2);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					MessageBox msg = new MessageBox("删除数据失败，请检查!",
							0,
							1);
					msg.setVisible(true);
				}
			} else {
				MessageBox msg = new MessageBox("请选择您要删除的数据！",
						3, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_modify")) {
			// Modify needs a selected node carrying data at role level.
			if (sysRoleTree.getSelectionCount() > 0 && sysRoleTree.getSelectedData() != null) {

				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysRoleTree
				.getLastSelectedPathComponent();
				if (selectedNode.getLevel() <= 1) {
					MessageBox msg = new MessageBox("请选择要修改的角色数据！",
							3, 1);
					msg.setVisible(true);
					return;
				}
				new UISysRoleModify(Global.mainFrame, this, sysRoleTree);
				sysRoleTree1.setDataBySysAppWithSysidname(
						Global.getAllSysUserSys(),srop.getAllSysRoles(),
						"role_code", "role_name", "角色",
						"user_sys_id", "user_sys_name");    
			} else {
				MessageBox msg = new MessageBox("请选择您要修改的角色数据！",
						3, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_help")) {
			srop
			.help("com/milatec/pf/framework/systemmanager/sysrole/ui/help.htm");
		}
	}

	/**
	 * Popup item names are the button ids set up in jbInit, so the item name is passed straight to
	 * myAction.
	 */
	public void actionPerformed(ActionEvent e) {
		String id = ((JMenuItem) e.getSource()).getName();
		myAction(id);
	}

	/**
	 * 设置所选角色的菜单树及用户树内容
	 * 
	 * @param seletedRoleData
	 *            所选角色
	 */
	final void setGrantedData(XMLData seletedRoleData) {
		// role_id stays empty when no role is selected, and that empty id is still used for the
		// user lookup below.
		String role_id = "";
		if (seletedRoleData != null) {
			role_id = StringEx.sNull(seletedRoleData.get("role_id"));
			String sys_id = (String) seletedRoleData.get("user_sys_id");
			List roleMenus = srop.findSysRoleMenusByRoleId(role_id);
			// Old marks are cleared before the menu tree is rebuilt so no marks from the previous
			// role remain.
			sysMenuTree.clearAllSelectionMark();
			List sysMenusList = menuOp.getAllSysMenus();   
			List<Map> temp_sysMenusList = new ArrayList<Map>();
			for (int i = 0; i < sysMenusList.size(); i++) {
				Map map = (Map) sysMenusList.get(i);
				if (map != null) {
					String enabled = (String) map.get("enabled");
					String menu_sys = (String) map.get("user_sys_id");
					// Keeps enabled menus of the role's own subsystem or of the shared subsystem
					// "000"; for a role in "010", menus of "010" and "000" stay while "020" is
					// dropped.
					if ("1".equalsIgnoreCase(enabled)
							&& (menu_sys.equals(sys_id) || menu_sys
									.equals("000"))) {
						temp_sysMenusList.add(map);
					}
				}
			}
			// 菜单树根下只显示角色所属子系统及公共子系统
			List sysList = Global.getAllSysUserSys();  
			List<XMLData> sysTempList =  new ArrayList<XMLData>();


			// Subsystem nodes use the same filter, so the menu tree only shows the role's
			// subsystem and "000".
			for (int i = 0; i < sysList.size(); i++) {
				XMLData data = (XMLData) sysList.get(i);
				if (data.get("user_sys_id").equals(sys_id) || "000".equals(data.get("user_sys_id"))){
					sysTempList.add(data);
				}
			}
			sysMenuTree.setDataBySysAppWithSysidname(
					sysTempList,
					temp_sysMenusList, "menu_code", "menu_name", "菜单("
					+ StringEx.sNull(seletedRoleData.get("role_code"))+" "+ StringEx.sNull(seletedRoleData.get("role_name")).toString() + ")",
					"user_sys_id", "user_sys_name");    
			// Each menu linked to the role is check-marked by matching menu_id.
			if (roleMenus != null && roleMenus.size() > 0) {
				Map userRole = null;
				for (int i = 0; (roleMenus != null) && (i < roleMenus.size()); i++) {
					userRole = (Map) roleMenus.get(i);
					sysMenuTree.markSelectionBySpecFieldValue("menu_id",
							userRole.get("menu_id"));    
				}
			} else {
				sysMenuTree.clearAllSelectionMark();
			}
			sysMenuTree.repaint();
		} else {
			sysMenuTree.clearAllSelectionMark();
		}
		// A failed user lookup falls back to an empty user tree with the same root label.
		try {
			List users = null;
			if (null!= role_id) {
				users = suop.getSysUsersByRoleId(role_id);
			}
			if (users != null) {        
				sysUserTree.setDataBySpecCode(users, "user_code", "user_name",
						"用户");
			} else {
				sysUserTree.setDataBySpecCode(new ArrayList<Object>(),
						"user_code", "user_name", "用户");
			}

		} catch (Exception e) {
			e.printStackTrace();
			sysUserTree.setDataBySpecCode(new ArrayList<Object>(),
					"user_code", "user_name", "用户");
		}
		// Module and button trees are reset because they depended on the previous menu and module
		// selection.
		sysModuleTree.setData((List) null, "功能");        
		sysButtonTree.setData((List) null, "按钮");
	}

	/**
	 * At grant level "0" nothing happens and the tree is left as it is; otherwise the tree is
	 * filled with the menu's modules under a root such as 功能(code) (name) and the role's modules
	 * for that menu are marked.
	 */
	final void setData4ModuleTree(FTree moduleTree, XMLData seletedRoleData,
			XMLData selecedRoleMenuData) {
		String roleId = null;
		String menuId = null;
		List menuModules = null;

		if (!Global.sysGrantLevel.equals("0") && selecedRoleMenuData != null) {
			menuId = (String) selecedRoleMenuData.get("menu_id");
			String menuCode = ((String) selecedRoleMenuData.get("menu_code") == null ? ""
					: "(" + (String) selecedRoleMenuData.get("menu_code")
					+ ")");
			String menuName = ((String) selecedRoleMenuData.get("menu_name") == null ? ""
					: "(" + (String) selecedRoleMenuData.get("menu_name")
					+ ")");
			// An empty or missing menu_id, such as a subsystem node, leaves the module list null,
			// so the tree is filled from null.
			if (null != menuId && !"".equals(menuId)) {        

				menuModules = srop.findSysMenuModulesByMenuId(menuId);
			}
			moduleTree
			.setDataBySpecCode(menuModules, "module_code", "module_name", "功能"
					+ menuCode + " " + menuName);    

			if (seletedRoleData != null) {
				roleId = (String) seletedRoleData.get("role_id");    
				List roleMenuModules = null;
				if (null != roleId && null != menuId) {        

					roleMenuModules = srop.findSysRoleMenuModulesByRoleMenuId(
							roleId, menuId);
				}
				for (int i = 0; (roleMenuModules != null)
				&& (i < roleMenuModules.size()); i++) {
					XMLData rmm = (XMLData) roleMenuModules.get(i);
					moduleTree.markSelectionBySpecFieldValue("module_id",
							rmm.get("module_id"));
				}
			}
		}
	}

	/**
	 * Only grant level "2" with a selected module loads buttons and marks those granted to the
	 * role for that menu and module; in every other case the button tree is reset to its empty
	 * root.
	 */
	final void setData4ButtonTree(FTree buttonTree, XMLData seletedRoleData,
			XMLData seletedMenuData, XMLData selecedModuleData) {

		String roleId = null;
		String menuId = null;
		String moduleId = null;

		if (Global.sysGrantLevel.equals("2") && selecedModuleData != null) {

			moduleId = (String) selecedModuleData.get("module_id");
			List buttons = srop.findSysButtonsByModuleId(moduleId);
			setButtonTreeData(buttonTree, buttons, selecedModuleData);
			if (seletedRoleData != null && seletedMenuData != null) {        

				roleId = (String) seletedRoleData.get("role_id");
				menuId = (String) seletedMenuData.get("menu_id");
				List roleButtons = srop.findSysRoleButtonsByRoleMenuModuleId(
						roleId, menuId, moduleId);
				for (int i = 0; (roleButtons != null) && i < roleButtons.size(); i++) {
					XMLData rb = (XMLData) roleButtons.get(i);
					buttonTree.markSelectionBySpecFieldValue("button_id", rb.get("button_id"));
				}
			}
		} else {
			sysButtonTree.setData((List) null, "按钮");
		}
	}

	/**
	 * Builds the button hierarchy in two passes: the first makes one node per button keyed by
	 * button_id, the second attaches each node to its parent, so a parent listed after its child
	 * still resolves. For B1 with blank parent, B2 under B1 and B3 under a missing B9, the root
	 * holds B1 and B3 and B1 holds B2.
	 */
	private void setButtonTreeData(FTree tree, List buttons, XMLData selecedModuleData) {
		tree.setData(buttons);        
		// module_code and module_name must be present on the module record, since both are
		// converted with toString.
		tree.setRoot("按钮(" + selecedModuleData.get("module_code").toString() + " " + selecedModuleData.get("module_name").toString() + ")");        

		DefaultMutableTreeNode root = tree.getRoot();
		String buttonIdFieldName = "button_id";
		String parentButtonIdFieldName = "parent_button_id";
		String displayTitleFieldName = "display_title";
		Map map = new HashMap();
		for (int i = 0; (buttons != null) && (i < buttons.size()); i++) {
			String strShow = (String) (((XMLData) buttons.get(i))
					.get(displayTitleFieldName));
			PfTreeNode pfNode = new PfTreeNode();
			pfNode.setShowContent(strShow);
			pfNode.setValue((String) ((Map) buttons.get(i))
					.get(buttonIdFieldName));
			pfNode.setCustomerObject(buttons.get(i));

			DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
			String currentLevelCode = (String) ((Map) buttons.get(i))
			.get(buttonIdFieldName);
			// With a duplicate button_id the later node replaces the earlier one here, so the
			// earlier button never appears and the later node is attached in its place.
			map.put(currentLevelCode, thisNode);
		}
		for (int i = 0; (buttons != null) && (i < buttons.size()); i++) {
			String currentLevelCode = (String) ((Map) buttons.get(i))
			.get(buttonIdFieldName);
			String parentLevelCode = (String) ((Map) buttons.get(i))
			.get(parentButtonIdFieldName);
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) map
			.get(currentLevelCode);
			DefaultMutableTreeNode parentNode = null;
			// A blank or unknown parent id attaches the button to the root; a button whose parent
			// id equals its own id makes add throw, since a node cannot become its own child.
			if (parentLevelCode != null && parentLevelCode.length() >= 1) {
				parentNode = (DefaultMutableTreeNode) map.get(parentLevelCode);
				if (parentNode == null) {
					// parent_button_id 引用不存在的按钮时挂到根节点下
					parentNode = root;
				}
			} else {
				parentNode = root;
			}
			parentNode.add(currentNode);
		}
		tree.setModel(new DefaultTreeModel(root));
		tree.updateUI();
		tree.expendedNode(root);
	}

	/**
	 * Picks each leaf's icon from the node's enabled flag and paints leaves blue when the tree
	 * asks for coloured leaves; every node's user object must be a PfTreeNode.
	 */
	static class TreeCellRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;
		private final UISysRoleMainPanel panel;

		public TreeCellRenderer(UISysRoleMainPanel panel) {
			this.panel = panel;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

			PfTreeNode node = (PfTreeNode) ((DefaultMutableTreeNode) value).getUserObject();
			XMLData nodeData = (XMLData) node.getCustomerObject();

			// A node with data but no enabled field throws here; nodes without data get the
			// disabled icon.
			if (nodeData != null && "1".equals(nodeData.get("enabled").toString().toLowerCase())) {
				// Icons are set on the shared renderer before the super call, which reads them for
				// this cell, so every cell must set them again.
				super.setLeafIcon(Resource.getImage("part_check.jpg"));
			} else {
				super.setLeafIcon(Resource.getImage("tab-close1.gif"));
			}
			super.setOpenIcon(Resource.getImage("father-node.gif"));
			super.setClosedIcon(Resource.getImage("father-node.gif"));
			Component com = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			FTree ftree = (FTree) tree;
			// The super call resets the foreground on every cell, so only leaves in a tree with
			// the colour flag end up blue.
			if (leaf && ftree.isLeafSetColor()) {
				com.setForeground(new Color(0, 0, 255));
			}
			return com;
		}
	}

}
