/*
 * Shows a tree of roles and, for the selected leaf role, a table describing its data-permission
 * rule, with buttons to add, modify, delete or preview that rule. Construction builds the layout
 * from an XML description, loads all roles once into sysRoleList and attaches mouse listeners;
 * mouseClicked then routes each click by the source control's id. Each button handler applies the
 * same checks: something is selected, the value is longer than three characters, and the node is a
 * leaf. It then looks the role up in sysRoleList by code to get its role id and calls
 * UIRuleOperation. Most paths end with setPanelData, which redraws the right panel.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.rule.systemmanager.operation.UIRuleOperation;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import mappingfiles.sysdb.SysRoleRule;

/*
 * 本节点用于定义角色的数据权限,树节点为角色，右表显示该角色的权限
 */
public class UIRoleRuleMainPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared service object for every role and rule query and update made by this panel.
	 */
	private UIRuleOperation smop = new UIRuleOperation(); // 本节点定义的方法类

	// 面板变量
	private FPanel sysModPanel = null;
	/**
	 * Role rows loaded once in jbInit; each is read as a HashMap with role_code and role_id keys,
	 * so roles added elsewhere appear only after the panel is rebuilt.
	 */
	private List sysRoleList = new ArrayList();
	/**
	 * Right-hand container that setPanelData empties and refills with the selected role's rule
	 * table.
	 */
	private FPanel panel_right = null;
	private FTree tree = null; // 角色树

	// 构造函数
	public UIRoleRuleMainPanel() {
		jbInit();
	}

	/*
	 * 初始化界面
	 */
	public void jbInit() {
		this.setLayout(new BorderLayout());
		try {
			// Builds the whole control tree from the XML layout; the "tree" and "panel_right"
			// sub-controls read below must exist in it.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/rule/systemmanager/xml/UIRoleRuleMain.xml");
			sysModPanel = (FPanel) factory.createControl();
			this.add(sysModPanel);

			tree = (FTree) sysModPanel.getSubControl("tree");
			// Tree nodes use role_code as their value and role_name as their label, under a root
			// titled 角色.
			sysRoleList = smop.getAllRoles();
			tree.setDataBySpecCode(sysRoleList, "role_code", "role_name",
					"角色");
			tree.addMouseListener(new RefMouseAdapter(this));

			panel_right = (FPanel) sysModPanel.getSubControl("panel_right");
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.LEADING); // 设置按钮居左格式，默认好像是居中
			panel_right.setLayout(flowLayout1);

			// Every button found in this panel gets the same kind of adapter bound to this panel,
			// so one mouseClicked serves all of them and tells them apart by id.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
		} catch (Exception e) {
			// Failures are printed and swallowed; the panel stays on screen with whatever was
			// built before the error.
			e.printStackTrace();
		} // try~catch
	}

	/*
	 * 事件处理
	 */
	public void mouseClicked(MouseEvent e) throws Exception {
		String id = "";
		try {
			// The id is read reflectively, so any control with a public no-argument getId can be
			// dispatched; a source without one makes the click do nothing.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception ex) {
			return;
		}
		if (id.equalsIgnoreCase("btn_new")) {
			btn_new();
		} else if (id.equalsIgnoreCase("btn_modify")) {
			btn_modify();
		} else if (id.equalsIgnoreCase("btn_delete")) {
			btn_delete();
		} else if (id.equalsIgnoreCase("btn_display")) {
			btn_display();
		} else if (id.equalsIgnoreCase("btn_help")) {

		} else if (id.equalsIgnoreCase("tree")) {
			// Only single clicks on the tree refresh the rule table; a double click does nothing
			// here.
			if (e.getClickCount() == 1)
				setPanelData();
		}
	}

	/*
	 * 预览权限
	 */
	public void btn_display() {
		try {
			// After the shared checks, the role's rule id is fetched and shown in a modal
			// UIRuleDisplayDialog, whose constructor returns only when it is closed, so the
			// refresh after it sees any change.
			if (tree.getSelectionCount() > 0) {
				// A tree value of three characters or fewer, e.g. "001", is treated as a subsystem
				// node and rejected; "001002" passes on to the leaf check.
				if (tree.getValue().toString().length() <= 3) {
					MessageBox msg1 = new MessageBox("子系统不能预览权限！",
							2,
							1);
					msg1.setVisible(true);
					return;
				}
				// 如果选择了非底级角色，返回警告
				if (((DefaultMutableTreeNode) tree.getLastSelectedPathComponent())
						.getChildCount() > 0) {
					MessageBox msg1 = new MessageBox("请选择底级角色数据！",
							2,
							1);
					msg1.setVisible(true);
					return;
				}

				String parent = (String) tree.getValue(); // 获取角色code
				if (parent != null && !parent.equalsIgnoreCase("")) {
					// Linear, case-insensitive scan for the row whose role_code equals the
					// selected code; if none matches, the method ends without any message.
					for (int i = 0; i < sysRoleList.size(); i++) {
						HashMap m = (HashMap) sysRoleList.get(i);
						String menuCode = (String) m.get("role_code");
						if (menuCode.equalsIgnoreCase(parent)) {
							String roleid = ((HashMap) sysRoleList.get(i))
									.get("role_id").toString();
							String ruleid = smop.getRuleIdByRoleId(roleid);
							// The dialog is modal and shows itself in its constructor, so no
							// reference to it is kept.
							new UIRuleDisplayDialog(
									ruleid);
							// 规则发生改变后刷新规则显示面板
							this.setPanelData();
							return;
						}
					}
				}
			} else {
				MessageBox msg = new MessageBox("请先选择角色数据！",
						2,
						1);
				msg.setVisible(true);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageBox msg = new MessageBox("保存失败！",
					2,
					1);
			msg.setVisible(true);
		}
	}

	/*
	 * 新增权限
	 */
	public void btn_new() {
		try {
			// A role may hold only one rule here, so an existing rule id blocks creation and the
			// user is told to modify instead.
			if (tree.getSelectionCount() > 0) {
				if (tree.getValue().toString().length() <= 3) {
					MessageBox msg1 = new MessageBox("子系统不能被授权！",
							2,
							1);
					msg1.setVisible(true);
					return;
				}
				// 如果选择了非底级角色，返回警告
				if (((DefaultMutableTreeNode) tree.getLastSelectedPathComponent())
						.getChildCount() > 0) {
					MessageBox msg1 = new MessageBox("请选择底级角色数据！",
							2,
							1);
					msg1.setVisible(true);
					return;
				}

				String parent = (String) tree.getValue(); // 获取角色code
				if (parent != null && !parent.equalsIgnoreCase("")) {
					for (int i = 0; i < sysRoleList.size(); i++) {
						HashMap m = (HashMap) sysRoleList.get(i);
						String menuCode = (String) m.get("role_code");
						if (menuCode.equalsIgnoreCase(parent)) { // 查找角色id
							String roleid = ((HashMap) sysRoleList.get(i))
									.get("role_id").toString();
							String ruleid = smop.getRuleIdByRoleId(roleid);
							// A null or empty id means the role has no rule yet; any other value
							// means one already exists.
							if(ruleid!=null&&!ruleid.equals("")){
								MessageBox msg1 = new MessageBox("该角色已授过权限，只能修改！",
										2,
										1);
								msg1.setVisible(true);
								return;
							}
							UINewRuleEdit newDialog = new UINewRuleEdit("new", "role",
									roleid, ruleid);
							// the editor shows itself (modal) and saves the rule; the role gets it here
							if (newDialog.getRuleId() != null && !newDialog.getRuleId().equals("")) {
								SysRoleRule roleRule = new SysRoleRule();
								roleRule.setROLE_ID(roleid);
								roleRule.setRULE_ID(newDialog.getRuleId());
								// Links the newly saved rule to the role; the second argument is
								// passed as null.
								smop.saveOrUpdateRoleRule(roleRule, null);
							}
							this.setPanelData();
							return;
						}
					}
				}
			} else {
				MessageBox msg = new MessageBox("请先选择角色数据！",
						2,
						1);
				msg.setVisible(true);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageBox msg = new MessageBox("保存失败！",
					2,
					1);
			msg.setVisible(true);
		}
	}

	/*
	 * 显示权限
	 */
	public void setPanelData() throws Exception {
		//清除权限显示面板
		panel_right.removeAll();
		panel_right.validate();
		panel_right.repaint();
		
		// Same subsystem and leaf checks as the buttons, but silent: these cases simply return
		// with the panel already cleared.
		if (tree.getValue().toString().length() <= 3) // 如果选择的为子系统忽略
			return;
		if (((DefaultMutableTreeNode) tree.getLastSelectedPathComponent())
				.getChildCount() > 0) // 如果选择的不是底级角色忽略
			return;

		String parent = (String) tree.getValue(); // 获取角色的code
		if (parent != null && !parent.equalsIgnoreCase("")) {
			for (int i = 0; i < sysRoleList.size(); i++) {
				HashMap m = (HashMap) sysRoleList.get(i);
				String menuCode = (String) m.get("role_code");
				if (menuCode.equalsIgnoreCase(parent)) {
					String roleid = ((HashMap) sysRoleList.get(i)).get("role_id")
							.toString(); // 获取角色id
					// 根据角色id获取显示数据
					UIRuleDisplayPanel displayPanel = new UIRuleDisplayPanel(smop.getDisplayDataByRoleId(roleid));
					displayPanel.setVisible(true);
					// The FlowLayout set in jbInit is replaced by BorderLayout so the table fills
					// the panel; the layout stays BorderLayout for later calls.
					panel_right.setLayout(new BorderLayout());
					panel_right.addControl(displayPanel, BorderLayout.CENTER);
					displayPanel = null;
					break;
				}
			}
		}
		// Re-validates after adding so the new table is laid out; on the early returns above only
		// the earlier validate and repaint apply.
		panel_right.validate();
	}

	/*
	 * 删除权限
	 */
	public void btn_delete() {
		try {
			if (tree.getSelectionCount() > 0) {
				if (tree.getValue().toString().length() <= 3) {
					MessageBox msg1 = new MessageBox("子系统不能被授权！",
							2,
							1);
					msg1.setVisible(true);
					return;
				}
				// 如果选择了非底级角色，返回警告
				if (((DefaultMutableTreeNode) tree.getLastSelectedPathComponent())
						.getChildCount() > 0) {
					MessageBox msg1 = new MessageBox("请选择底级角色数据！",
							2,
							1);
					msg1.setVisible(true);
					return;
				}
				// 删除前确认
				MessageBox msg22 = new MessageBox("确定删除此权限？",
						2,
						3);
				msg22.setVisible(true);
				if (msg22.result == 1) {
					String parent = (String) tree.getValue(); // 得到角色code
					if (parent != null && !parent.equalsIgnoreCase("")) {
						for (int i = 0; i < sysRoleList.size(); i++) {
							HashMap m = (HashMap) sysRoleList.get(i);
							String menuCode = (String) m.get("role_code");
							if (menuCode.equalsIgnoreCase(parent)) {
								String roleid = ((HashMap) sysRoleList.get(i))
										.get("role_id").toString(); // 获取角色id
								String ruleid = smop.getRuleIdByRoleId(roleid);
								if(ruleid!=null&&!ruleid.equals("")){
									// The rule itself is deleted first, then the role's link to
									// it, passing the current user's id; the panel is refreshed
									// before the success message appears.
									smop.deleteRule(ruleid);
									smop.deleteRoleRule(roleid,Global.getUserId());
									setPanelData();
									MessageBox msg = new MessageBox("删除成功！",
											2,
											1);
									msg.setVisible(true);
								}else{
									MessageBox msg1 = new MessageBox("该角色还没有授过权限，不能删除！",
											2,
											1);
									msg1.setVisible(true);
									return;
								}
								return;
							}
						}
					}
				}
			} else {
				MessageBox msg = new MessageBox("请先选择角色数据！",
						2,
						1);
				msg.setVisible(true);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageBox msg = new MessageBox("删除失败！",
					2,
					1);
			msg.setVisible(true);
		}
	}

	/*
	 * 修改权限
	 */
	public void btn_modify() {
		try {
			if (tree.getSelectionCount() > 0) {
				if (tree.getValue().toString().length() <= 3) {
					MessageBox msg1 = new MessageBox("子系统不能被授权！",
							2,
							1);
					msg1.setVisible(true);
					return;
				}
				// 如果选择了非底级角色，返回警告
				if (((DefaultMutableTreeNode) tree.getLastSelectedPathComponent())
						.getChildCount() > 0) {
					MessageBox msg1 = new MessageBox("请选择底级角色数据！",
							2,
							1);
					msg1.setVisible(true);
					return;
				}

				String parent = (String) tree.getValue(); // 获取角色code
				if (parent != null && !parent.equalsIgnoreCase("")) {
					for (int i = 0; i < sysRoleList.size(); i++) {
						HashMap m = (HashMap) sysRoleList.get(i);
						String menuCode = (String) m.get("role_code");
						if (menuCode.equalsIgnoreCase(parent)) {
							String roleid = ((HashMap) sysRoleList.get(i))
									.get("role_id").toString();// 获取角色id
							String ruleid = smop.getRuleIdByRoleId(roleid);
							if(ruleid!=null&&!ruleid.equals("")){
								// Rules flagged as advanced open in UIRuleEdit, others in
								// UINewRuleEdit; both get mode "modify" and owner type "role", and
								// the refresh runs after the editor's constructor returns.
								if(smop.isAdvanced(ruleid)){
									JDialog newDialog = new UIRuleEdit("modify",
											"role", roleid, ruleid);
								}else{
									JDialog newDialog = new UINewRuleEdit("modify",
											"role", roleid, ruleid);
								}
								this.setPanelData();//设置显示面板
								return;
							}else{
								MessageBox msg1 = new MessageBox("该角色还没有授过权限，只能新增！",
										2,
										1);
								msg1.setVisible(true);
								return;
							}
						}
					}
				}
			} else {
				MessageBox msg = new MessageBox("请先选择角色数据！",
						2,
						1);
				msg.setVisible(true);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageBox msg = new MessageBox("保存失败！",
					2,
					1);
			msg.setVisible(true);
		}
	}
}
