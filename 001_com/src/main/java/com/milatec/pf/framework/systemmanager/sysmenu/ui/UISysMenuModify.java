/*
 * Dialog for editing the menu that is selected in a menu tree. It loads that menu into an edit
 * card and lists the menu's functions (modules) in a table. Another tab shows a module tree with
 * the views of each module or button. On confirm, modifySysMenu validates the card, derives the
 * level and the leaf flag, and saves the menu and the module order through UISysMenuOperation. The
 * tree node is then relabelled and, if its system or parent code changed, moved under its new
 * parent. Building, wiring and showing the modal dialog all happen during construction, and
 * oldXmlData is the snapshot every change is compared against.
 */
package com.milatec.pf.framework.systemmanager.sysmenu.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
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
import com.milatec.pf.framework.systemmanager.sysmodule.ui.UISysModuleModify;
import com.milatec.pf.framework.systemmanager.sysusersys.ui.UISysUserSysOperation;
import com.milatec.pf.gl.systemmanager.uiconfigure.ui.UIConfigureEdit;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysMenuModify extends JDialog {
	private static final long serialVersionUID = 1L;
	private UISysMenuOperation smop = new UISysMenuOperation();
	private FTree tree = null;
	private FPanel panel_sysmenuedit = null;
	private FTabbedPane tabPane_sysmenuedit = null;
	private FCard card_edit = null;
	/**
	 * Snapshot of the tree's selected data when the dialog opens. The code comparisons, the
	 * duplicate-code check and the module lookup all read it, so it must keep the original values.
	 */
	private XMLData oldXmlData = null;
	/**
	 * Set only after modifySysMenu saves successfully, so it is null until the first successful
	 * save; the OK handlers read it right after that call.
	 */
	private XMLData newXmlData = null;
	private UISysMenuMainPanel parentPanel = null;
	private UISysUserSysOperation userSysOp = new UISysUserSysOperation();
	private FTable sysModuleTable = null;

	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	private FButton btn_up = null;
	private FButton btn_down = null;

	private FButton btn_add_module = null;
	private FButton btn_delete_module = null;
	private FButton btn_modify_module = null;

	private FComboBox user_sys_id = null;

	FTree moduleTree = null;

	private FTable viewsTable = null;
	private FButton btn_modify_views = null;

	private FRadioGroup radioGroup = null;
	/**
	 * Passed unchanged to the module and view edit dialogs opened from here.
	 */
	private String is_user_edit = "false";

	/**
	 * Both shortcut fields are limited to one uppercase letter by the key listeners set up in
	 * jbInit.
	 */
	FTextField direct_shortcut_letter = null;
	FTextField step_shortcut = null;

	public UISysMenuModify(JFrame frame, UISysMenuMainPanel parentPanel,
			FTree tree, String is_user_edit) {
		// The dialog is modal, so the setVisible(true) at the end of jbInit blocks this
		// constructor until the dialog is disposed.
		super(frame, "修改菜单信息", true);
		this.tree = tree;
		this.parentPanel = parentPanel;
		this.is_user_edit = is_user_edit;
		try {
			// Errors are logged, not rethrown, so the caller gets the object back either way.
			jbInit();
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
		}
	}

	public void jbInit() throws Exception {

		try {
			// 创建对象
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysmenu/ui/UISysMenuEdit.xml",
					true);
			panel_sysmenuedit = (FPanel) factory
					.createControlById("panel_sysmenuedit");

			getContentPane().add(panel_sysmenuedit);

			card_edit = (FCard) panel_sysmenuedit.getSubControl("card_sysmenuedit");
			user_sys_id = (FComboBox) panel_sysmenuedit.getSubControl("user_sys_id");

			Object[] userSyslist = userSysOp
					.getAllUserSysforFComboBox();
			// Without a returned system list, no reference model is set on the combo box here.
			if (userSyslist != null) {
				user_sys_id.setRefModel((Vector) userSyslist[0],
						(String[]) userSyslist[1]);
			}

			// Captured before the card is filled and before any edit, so it keeps the original
			// menu code, system id and menu id.
			oldXmlData = tree.getSelectedData();
			card_edit.setData(tree.getSelectedData());

			sysModuleTable = (FTable) panel_sysmenuedit
					.getSubControl("table_module_edit");
			// Must run after oldXmlData is set, because the module list is looked up by its
			// menu_id.
			setModuleTableData();
			if (sysModuleTable.getData() != null
					&& !sysModuleTable.getData().isEmpty()) {
				sysModuleTable.setRowSelectionInterval(0, 0);
			}

			// 更新按钮安全机制
			List btn = UITools.getControlByType(this, "button");
			// Each button gets a RefMouseAdapter bound to this dialog; the dialog's own
			// mouseClicked method dispatches by the id of the clicked control.
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			btn_ok = (FButton) panel_sysmenuedit.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_sysmenuedit
					.getSubControl("btn_cancel");
			btn_up = (FButton) panel_sysmenuedit.getSubControl("btn_up");
			btn_down = (FButton) panel_sysmenuedit.getSubControl("btn_down");
			btn_add_module = (FButton) panel_sysmenuedit
					.getSubControl("btn_add_module");

			btn_delete_module = (FButton) panel_sysmenuedit
					.getSubControl("btn_delete_module");
			btn_modify_module = (FButton) panel_sysmenuedit
					.getSubControl("btn_modify_module");

			btn_ok.setMnemonic('O');
			btn_cancel.setMnemonic('C');
			btn_up.setMnemonic('U');
			btn_down.setMnemonic('D');
			btn_add_module.setMnemonic('A');
			btn_delete_module.setMnemonic('R');
			btn_modify_module.setMnemonic('M');

			// 视图维护
			radioGroup = (FRadioGroup) panel_sysmenuedit
					.getSubControl("display_radio");
			moduleTree = (FTree) panel_sysmenuedit.getSubControl("tree_sysmod");
			viewsTable = (FTable) panel_sysmenuedit
					.getSubControl("table_views");
			btn_modify_views = (FButton) panel_sysmenuedit
					.getSubControl("btn_modify_views");
			btn_modify_views.setMnemonic('M');
			// 非末级菜单禁用功能页和视图页
			tabPane_sysmenuedit = (FTabbedPane) panel_sysmenuedit
					.getSubControl("tabPane_sysmenuedit");
			DefaultMutableTreeNode selectedMenuNode = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();
			// Tabs 1 and 2 only apply to leaf menus, so for a menu with child nodes they stay
			// disabled.
			if(!selectedMenuNode.isLeaf()){
				tabPane_sysmenuedit.setEnabledAt(1, false);
				tabPane_sysmenuedit.setEnabledAt(2, false);
			}
			
			tabPane_sysmenuedit.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// Rebuilding whenever tab 2 is chosen makes the module tree follow the module
					// table as currently edited, including rows not yet saved.
					if((UISysMenuModify.this).tabPane_sysmenuedit.getSelectedIndex() == 2)
						UISysMenuModify.this.setModuleTreeData();
				}
			}
			);

			step_shortcut = (FTextField) panel_sysmenuedit
					.getSubControl("step_shortcut");
			step_shortcut.getEditor().addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					// 只保留字母，小写转为大写，其余清空
					String value = "";
					// Whatever key was released, the field is overwritten. 'b' becomes "B" (98 -
					// 32 = 66) and 'Q' stays "Q". A digit or any other key clears the field, so at
					// most one uppercase letter remains.
					char key = e.getKeyChar();
					if((key>='A' && key <='Z')){
						value = String.valueOf(key);
					}
					else if(key>='a' && key <='z'){
						char newkey = (char) (key-32);
						value = String.valueOf(newkey);
					}
					step_shortcut.setValue(value);
				}
			});

			direct_shortcut_letter = (FTextField) panel_sysmenuedit
					.getSubControl("direct_shortcut_letter");
			direct_shortcut_letter.getEditor().addKeyListener(
					new KeyAdapter() {
						public void keyReleased(KeyEvent e) {
							// 只保留字母，小写转为大写，其余清空
							String value = "";
							// Same rule as the step shortcut field: one uppercase letter, or
							// empty.
							char key = e.getKeyChar();
							if((key>='A' && key <='Z')){
								value = String.valueOf(key);
							}
							else if(key>='a' && key <='z'){
								char newkey = (char) (key-32);
								value = String.valueOf(newkey);
							}
							direct_shortcut_letter.setValue(value);
						}
					});

			// Must come after every control above is fetched, because doEvent registers listeners
			// on them.
			doEvent();

		} catch (Exception ex) {
			Log.error(ex.getMessage());
			ex.printStackTrace();
		}
		this.setResizable(false);
		// The dialog has a fixed size of 500 by 360 and is centred before being shown.
		this.setSize(500, 360);
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	public void doEvent() {
		btn_ok.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Commits any cell still being edited, so the module rows saved by modifySysMenu
				// include it.
				sysModuleTable.stopEditing();
				if (!modifySysMenu()) {
					return;
				} else {
					String newSysId = (String) newXmlData.get("user_sys_id");
					String oldSysId = (String) oldXmlData.get("user_sys_id");
					String newMenuCode = (String) newXmlData.get("menu_code");
					String oldMenuCode = (String) oldXmlData.get("menu_code");

					// Dropping the last three-digit segment gives the parent code: "001002003"
					// gives "001002", and a top-level "001002" gives "001".
					String newParentCode = newMenuCode.substring(0,
							newMenuCode.length() - 3);
					String oldParentCode = oldMenuCode.substring(0,
							oldMenuCode.length() - 3);

					String newMenuName = (String) newXmlData.get("menu_name");

					DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
							.getLastSelectedPathComponent();

					PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
					newPfNode.setShowContent(newMenuCode + " " + newMenuName);
					newPfNode.setValue(newMenuCode);

					// The node is moved only when its system or its parent code changed; otherwise
					// it keeps its place with the new label.
					if (!newSysId.equals(oldSysId)
							|| !newParentCode.equals(oldParentCode)) {
						node.removeFromParent();

						DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree
								.getModel().getRoot();
						DefaultMutableTreeNode newParentNode = null;

						// Searches the root's children for the system node whose value matches the
						// new system id, ignoring case. The tree then looks under that node for
						// the menu owning the new code, and the system node itself is the
						// fallback.
						findParentNode: {
							for (int i = 0; i < rootNode.getChildCount(); i++) {
								DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode) rootNode
										.getChildAt(i);
								PfTreeNode appNode = (PfTreeNode) sysAppNode
										.getUserObject();
								if (appNode.getValue().equalsIgnoreCase(
										newSysId)) {

									// 遍历所有子节点
									newParentNode = tree
											.getParentNodeByChildCode(
													sysAppNode, newMenuCode);

									if (newParentNode == null) {
										newParentNode = sysAppNode;
									}
									break findParentNode;
								}
							}
						}
						// If no system node matched, the node is attached directly to the root.
						if (newParentNode == null) {
							newParentNode = rootNode;
						}
						newParentNode.add(node);
					}

					tree
							.scrollPathToVisible(new TreePath(node
									.getPath()));
					tree
							.setSelectionPath(new TreePath(node
									.getPath()));

						// Refreshes the tree so the new label and position show.
						tree.updateUI();

						// Passes the saved data to the main panel's display card before closing.
						parentPanel.setData4DispCard(newXmlData);
					dispose();
					return;
				}
			}

		});
		btn_cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				dispose();
			}
		});

		btn_up.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				sysModuleTable.moveUpCurrentRow();
			}
		});

		btn_down.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				sysModuleTable.moveDownCurrentRow();
			}
		});

		btn_add_module.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SysModuleTreeDialog(Global.mainFrame, UISysMenuModify.this);
			}
		});

		btn_modify_module.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData curStsRow = sysModuleTable.getCurrentRow();
				if (curStsRow == null) {
					MessageBox msg = new MessageBox("请选择要修改的功能！",
							3,
							1);
					msg.setVisible(true);
					return;
				}
				new UISysModuleModify(UISysMenuModify.this, sysModuleTable,
						is_user_edit);

			}
		});

		btn_delete_module.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData curStsRow = sysModuleTable.getCurrentRow();
				if (curStsRow == null) {
					MessageBox msg = new MessageBox("请选择要删除的功能！",
							3,
							1);
					msg.setVisible(true);
					return;
				}

				// The model index is read before deletion, because the selection is gone
				// afterwards.
				int selectIndex = sysModuleTable.getSelectedRowModelIndex();

				sysModuleTable.deleteHighLightRows();

				// Once the table is empty there is no row left to select.
				if(sysModuleTable.getData() == null || sysModuleTable.getData().isEmpty()){
					return;
				}

				// When the old index is at or past the new end of the table, the last remaining
				// row is selected. Deleting row 2 of 3 selects row 1. Otherwise the row
				// that moved into the same index is selected.
				if(selectIndex >= sysModuleTable.getData().size()){
					int lastIndex = sysModuleTable.getData().size() - 1;
					sysModuleTable.setRowSelectionInterval(lastIndex, lastIndex);
				}else{
					sysModuleTable.setRowSelectionInterval(selectIndex, selectIndex);
				}
			}
		});
		// Switching the display mode between modules only and modules with buttons rebuilds the
		// module tree.
		radioGroup.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent vce) {
					UISysMenuModify.this.setModuleTreeData();
			}
		});

		// Clicking a node reloads the views table for the selected node.
		moduleTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				XMLData selectedData = moduleTree.getSelectedData();
				setViewsTableData(selectedData);
			}
		});

		moduleTree.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Only the up and down arrow keys reload the views, since they change the
				// selection.
				if(e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN){
					XMLData selectedData = moduleTree.getSelectedData();
					setViewsTableData(selectedData);
				}
			}
		});

        btn_modify_views.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            	// Opens the view edit dialog in modify mode for the selected view row; without a
            	// selected row a message is shown instead.
            	XMLData curStsRow = viewsTable.getCurrentRow();
            	if(curStsRow == null){
        			MessageBox msg = new MessageBox("请选择要修改的视图！",3,
        					1);
        			msg.setVisible(true);
            	}else{
            		new UIConfigureEdit(is_user_edit, UISysMenuModify.this, "modify", curStsRow);
            	}
            }
        });
	}

	/**
	 * Dispatches a click by the id of the control that raised it. Only left-button clicks look up
	 * the id, by calling a getId method through reflection. Other mouse buttons leave id empty, so
	 * no branch runs, and a source without getId is logged and ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId",
						new Class[0]);
				id = (String) m.invoke(e.getSource(), new Object[0]);
			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			sysModuleTable.stopEditing();
			if (!modifySysMenu()) {
				return;
			} else {
				// This path reads the system id from the sys_id key, then relabels, moves and
				// selects the node in the same steps as the OK button's action listener.
				String newSysId = (String) newXmlData.get("sys_id");
				String oldSysId = (String) oldXmlData.get("sys_id");
				String newMenuCode = (String) newXmlData.get("menu_code");
				String oldMenuCode = (String) oldXmlData.get("menu_code");

				String newParentCode = newMenuCode.substring(0, newMenuCode
						.length() - 3);
				String oldParentCode = oldMenuCode.substring(0, oldMenuCode
						.length() - 3);

				String newMenuName = (String) newXmlData.get("menu_name");

				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
						.getLastSelectedPathComponent();

				PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
				newPfNode.setShowContent(newMenuCode
						+ " " + newMenuName);
				newPfNode.setValue(newMenuCode);

				if (!newSysId.equals(oldSysId)
						|| !newParentCode.equals(oldParentCode)) {
					node.removeFromParent();

					DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree
							.getModel().getRoot();
					DefaultMutableTreeNode newParentNode = null;

					findParentNode: {
						for (int i = 0; i < rootNode.getChildCount(); i++) {
							DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode) rootNode
									.getChildAt(i);
							PfTreeNode appNode = (PfTreeNode) sysAppNode
									.getUserObject();
							if (appNode.getValue()
									.equalsIgnoreCase(newSysId)) {

								// 遍历所有子节点
								newParentNode = tree.getParentNodeByChildCode(
										sysAppNode, newMenuCode);

								if (newParentNode == null) {
									newParentNode = sysAppNode;
								}
								break findParentNode;
							}
						}
					}
					if (newParentNode == null) {
						newParentNode = rootNode;
					}
					newParentNode.add(node);
				}

				tree.scrollPathToVisible(new TreePath(node
						.getPath()));
				tree.setSelectionPath(new TreePath(node
						.getPath()));

				tree.updateUI();

				parentPanel.setData4DispCard(newXmlData);
				dispose();
				return;
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			dispose();
		} else if (id.equalsIgnoreCase("btn_add_module")) {
			// Opens the module picker tied to this dialog, as the add button's action listener
			// does.
			new SysModuleTreeDialog(Global.mainFrame, UISysMenuModify.this);
		}
	}

	/**
	 * Returns false and leaves the dialog open when validation or the menu save fails. A failed
	 * module save only shows a message and still returns true.
	 */
	public boolean modifySysMenu() {
		XMLData newCardData = card_edit.getData();

		if (!inputValidated(newCardData)) {
			return false;
		}

		String menuCode = (String) newCardData.get("menu_code");

		int level_num = 1;

		// Codes longer than six digits have a parent menu, and the level is the parent's level_num
		// plus one, e.g. a parent at level 2 gives 3. Six-digit codes, a missing parent or a blank
		// parent level give level 1.
		if (menuCode.length() > 6) {
			DefaultMutableTreeNode parentNode = tree
					.getParentNodeByChildCode(
							menuCode);
			if (parentNode != null) {
				XMLData userObject = (XMLData) ((PfTreeNode) parentNode
						.getUserObject()).getCustomerObject();
				if (userObject != null
						&& userObject.get("level_num") != null
						&& !"".equals(userObject.get("level_num"))) {
					level_num = Integer.parseInt(userObject
							.get("level_num").toString()) + 1;
				}
			}
		}

		// 级次为父菜单级次加一
		newCardData.put("level_num", new Integer(level_num));

		// The leaf flag is recomputed for the code being saved and replaces any value from the
		// card.
		newCardData.remove("is_leaf");
		newCardData.put("is_leaf", smop.isLeaf(menuCode));

		String newMenuCode = (String) newCardData.get("menu_code");
		String oldMenuCode = (String) oldXmlData.get("menu_code");

		String newParentCode = newMenuCode.substring(0, newMenuCode.length() - 3);
		String oldParentCode = oldMenuCode.substring(0, oldMenuCode.length() - 3);

		// Both parent codes travel with the saved data, so the save can see whether the menu
		// moved.
		newCardData.put("newParentCode", newParentCode);
		newCardData.put("oldParentCode", oldParentCode);

		try {
			smop.saveorUpdateSysMenu(newCardData);
		} catch (Exception ex) {

			MessageBox msg = new MessageBox("修改失败，请检查!",
					0, 1);
			msg.setVisible(true);
			return false;
		}
		// The tree's selected node gets the saved data, so its stored copy matches what was
		// written.
		tree.updateSelectedData(newCardData);

		newXmlData = newCardData;

		String menuId = (String) newCardData.get("menu_id");

		List moduleTableData = sysModuleTable.getData();
		List menuModules = moduleTableData;

		// Each module's display_order is its view position plus one. A row at model index 2 that
		// is shown first gets order 1, so the order set with the up and down buttons is what gets
		// saved.
		for (int i = 0; menuModules != null && i < menuModules.size(); i++) {
			XMLData cXmlData = ((XMLData) menuModules.get(i));

			cXmlData.put("display_order", new Integer(sysModuleTable.convertModelRowIndexToView(i) + 1));
		}

		try {
			smop.updateSysMenuModule(menuId, menuModules);
		} catch (Exception ex) {
			MessageBox msg = new MessageBox("添加功能信息失败，请检查!", 0,
					1);
			msg.setVisible(true);
		}

		return true;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows a message and, for
	 * some fields, focuses that field. E.g. "12345" passes the digit check but fails the length
	 * check, and "1234567" fails the three-digit segment rule.
	 */
	private boolean inputValidated(XMLData newCardData) {

		String menuCode = (String) newCardData.get("menu_code");
		// level_num is read from the card here, before modifySysMenu overwrites it, so the card
		// must supply one or the menu is rejected.
		Integer level_num = (Integer) newCardData.get("level_num");

		if (menuCode == null || menuCode.equals("")) {
			MessageBox msg = new MessageBox("菜单编号不能为空！",
					0, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmenuedit
					.getSubControl("menu_code")).setFocus();
			return false;
		}
		if (!idNumber(menuCode)) {
			MessageBox msg = new MessageBox("菜单编号必须是数字符号,请重新输入!",
					0, 1);
			msg.setVisible(true);
			return false;
		}
		if (menuCode.length() < 6) {
			MessageBox msg = new MessageBox("菜单编号长度不能小于6位,请重新输入!",
					0, 1);
			msg.setVisible(true);
			return false;
		}
		if (menuCode.length() % 3 != 0) {
			MessageBox msg = new MessageBox("菜单编号不规范,请按照三位一节输入菜单编号!",
					0, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmenuedit.getSubControl("menu_code"))
					.setFocus();
			return false;
		}

		// The duplicate check runs only when the code changed, so keeping the original code never
		// flags the menu as its own duplicate.
		if (!menuCode.equals(oldXmlData.get("menu_code"))) {
			if (parentPanel.isMenuCodeExist(menuCode)) {
				MessageBox msg = new MessageBox("已经存在相同的菜单编号！",
						0, 1);
				msg.setVisible(true);
				((FTextField) panel_sysmenuedit
						.getSubControl("menu_code")).setFocus();
				return false;
			}
		}

		String menuName = (String) newCardData.get("menu_name");

		if (menuName == null || menuName.equals("")) {
			MessageBox msg = new MessageBox("菜单名称不能为空！",
					0, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmenuedit
					.getSubControl("menu_name")).setFocus();
			return false;
		}
		if (level_num == null) {
			MessageBox msg = new MessageBox("菜单级次不能为空！",
					0, 1);
			msg.setVisible(true);
			((FIntegerField) panel_sysmenuedit
					.getSubControl("level_num")).setFocus();
			return false;
		}
		return true;
	}

	/**
	 * True when every character lies between 48 and 57, the ASCII digits '0' to '9'. An empty
	 * string also gives true, but inputValidated rejects empty codes before calling this.
	 */
	private boolean idNumber(String menuCode) {
		boolean flag = true;
		for (int i = 0; i < menuCode.length(); i++) {
			if ((menuCode.charAt(i) < 48) || (menuCode.charAt(i) > 57)) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Replaces the module table content and selects its last row, e.g. index 4 for five modules.
	 */
	protected void setModifyViewModuleTableData(List modules) {
		sysModuleTable.setData(modules);
		if (sysModuleTable.getData() != null
				&& !sysModuleTable.getData().isEmpty()) {
			sysModuleTable.setRowSelectionInterval(modules.size() - 1, modules
					.size() - 1);
		}
	}

	private void setModuleTableData() {
		// With no original data, the modules are looked up by an empty menu id.
		String menuId = "";
		if (oldXmlData != null) {
			menuId = oldXmlData.get("menu_id").toString();
		}
		List moduleList = smop
				.findSysMenuModulesByMenuId(menuId);
		this.sysModuleTable.setData(moduleList);
	}

	private void setModuleTreeData() {
		List moduleList = null;
		moduleList = this.sysModuleTable.getData();
		this.moduleTree.setDataBySpecCode(moduleList, "module_code",
				"module_name", "功能树");
		// Radio value "1" adds each module's buttons as child nodes.
		if ("1".equals(radioGroup.getValue())) {
			addButtonNode();
		}
		// Selects tree row 1 and loads the views for whatever that selection holds.
		moduleTree.setSelectionRow(1);
		this.setViewsTableData(moduleTree.getSelectedData());
	}

	/**
	 * 设置视图页面的树显示
	 */
	private void addButtonNode() {
		// Only the root's direct children are treated as module nodes, and each must carry XMLData
		// with a module_id.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.moduleTree
				.getModel().getRoot();

		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) rootNode
					.getChildAt(i);
			String moduleId = ((XMLData) ((PfTreeNode) tempNode.getUserObject())
					.getCustomerObject()).get("module_id").toString();
			List buttonList = smop.findSysButtonByModuleId(moduleId);

			for (int j = 0; j < buttonList.size(); j++) {
				PfTreeNode pfNode = new PfTreeNode();
				XMLData customerObject = (XMLData) buttonList.get(j);
				pfNode.setCustomerObject(customerObject);
				pfNode.setShowContent((String) customerObject
						.get("display_title"));
				pfNode.setValue((String) customerObject.get("button_id"));

				DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(
						pfNode);
				tempNode.add(thisNode);
			}

			// Each module node is expanded so its buttons show.
			this.moduleTree.expendedNode(tempNode);
		}
	}

	/**
	 * 设置视图数据
	 *
	 * @param selectedData
	 */
	final void setViewsTableData(XMLData selectedData) {
		List views = null;
		if (selectedData != null) {
			String moduleId = (String) selectedData.get("module_id");
			String buttonId = (String) selectedData.get("button_id");

			// Button views are loaded only when the display mode is not "0" and the selected node
			// is a button. Module nodes, or mode "0", load the module's views. With nothing
			// selected, the table gets null.
			if (!"0".equals(radioGroup.getValue()) && buttonId != null) {
				views = smop.findSysbuttonViewByButtonId(buttonId);
			} else {
				views = smop.findSysModuleViewByModuleId(moduleId);
			}
		}

		viewsTable.setData(views);
	}

	/**
	 * Returns the module table's current list.
	 */
	protected List getModifyViewModuleTableData() {
		return sysModuleTable.getData();
	}

	protected void setModifyViewRoleTableData(List roles) {

	}

	protected List getModifyViewRoleTableData() {
		return null;
	}

	/**
	 * Returns the module table's current list, like getModifyViewModuleTableData.
	 */
	public List getTableData() {
		return sysModuleTable.getData();
	}

}
