/*
 * Modal dialog that assigns roles and one right group to many users at once. jbInit builds the
 * layout from an XML description and fills three trees: roles grouped by user system, users, and
 * right groups; the constructor calls it, and because the dialog is modal the final setVisible
 * call blocks until the dialog is closed. OK checks the selections and hands them to saveAllDatas,
 * which calls SHUserOperation.batchUpdateSysUserRole once per selected user; Search rebuilds the
 * user tree from the code and name filters typed into the dialog.
 */
package com.milatec.pf.framework.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleOperation;
import com.milatec.pf.framework.systemmanager.sysusersys.ui.UISysUserSysOperation;
import com.milatec.pf.rule.systemmanager.operation.UISysRightOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * 用户批量增加角色类<br>
 */
public class UIBatchRoleDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * 父界面
	 */
	private SHUserMainPanel parentView = null;

	private FPanel roleTreePanel = null;

	FButton btn_ok = null;

	FButton btn_cancel = null;

	FButton btn_search = null;

	FTree roleTree = null;

	FTree userTree = null;

	FTree rightTree = null;

	FComboBox user_code_choose = null;

	FComboBox user_name_choose = null;

	FTextField user_code = null;

	FTextField user_name = null;

	FSplitPane panel_bottom = null;

	FSplitPane panel_bottom1 = null;

	private UISysRoleOperation srop = new UISysRoleOperation();

	private SHUserOperation suop = new SHUserOperation();

	private UISysRightOperation smop = new UISysRightOperation();

	private UISysUserSysOperation userSysOp = new UISysUserSysOperation();

	/**
	 * 构造函数
	 * 
	 * @param frame
	 * @param panel
	 */
	public UIBatchRoleDialog(JFrame frame, SHUserMainPanel panel) {
		// true makes the dialog modal, which is why the constructor does not return until the
		// dialog has been disposed.
		super(frame, true);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.parentView = panel;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 初始化窗体
	 */
	@SuppressWarnings("unchecked")
	public void jbInit() {
		try {
			// 读XML设置界面
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysuser/ui/BatchRole.xml",
					true);
			this.roleTreePanel = (FPanel) factory
					.createControlById("panel_roles_tree");
			getContentPane().add(this.roleTreePanel);

			/**
			 * 赋角色树
			 */
			roleTree = (FTree) this.roleTreePanel
					.getSubControl("tree_roles");
			List sysRolesList = srop.getAllSysRoles();
			List sysUsersysList = userSysOp.getAllSysUserSys();
            // 让角色增加用户系统分组
			roleTree.setDataBySysAppWithSysidname(sysUsersysList, sysRolesList,
                    "role_code", "role_name", "角色", "user_sys_id", "user_sys_name");
			userTree = (FTree) this.roleTreePanel
					.getSubControl("tree_users");
			// Starts with the full user tree; reSetUserTree later replaces its contents with a
			// filtered list.
			userTree.setData(suop.getUserTree());

			/**
			 * 赋权限组树
			 */
			rightTree = (FTree) this.roleTreePanel
					.getSubControl("tree_rightGroup");
			List sysRuleList = smop.getAllSysRightGroup();
			rightTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name",
					"权限组");
			panel_bottom = (FSplitPane) this.roleTreePanel
					.getSubControl("panel_bottom");
			panel_bottom1 = (FSplitPane) this.roleTreePanel
					.getSubControl("panel_bottom1");
			// Both split panes get a left width of 100.
			panel_bottom.setLeftWidth(100);
			panel_bottom1.setLeftWidth(100);
			/**
			 * 添加鼠标滑过提示
			 */
			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}

			btn_ok = (FButton) this.roleTreePanel
					.getSubControl("btn_ok");
			// Alt+O, Alt+C and Alt+S trigger OK, Cancel and Search from the keyboard.
			btn_ok.setMnemonic(KeyEvent.VK_O);

			btn_cancel = (FButton) this.roleTreePanel
					.getSubControl("btn_cancel");
			btn_cancel.setMnemonic(KeyEvent.VK_C);

			btn_search = (FButton) this.roleTreePanel
					.getSubControl("btn_search");
			btn_search.setMnemonic(KeyEvent.VK_S);

			this.user_code = (FTextField) this.roleTreePanel
					.getSubControl("user_code");
			this.user_name = (FTextField) this.roleTreePanel
					.getSubControl("user_name");
			this.user_code_choose = (FComboBox) this.roleTreePanel
					.getSubControl("user_code_choose");
			this.user_name_choose = (FComboBox) this.roleTreePanel
					.getSubControl("user_name_choose");

		} catch (Exception e) {
			// On any setup error the user sees a message and the dialog is disposed; returning
			// here skips addListener and setVisible, so the dialog never appears.
			Log.error(e.getMessage());
			e.printStackTrace();
			MessageBox msg = new MessageBox("初始化界面失败，请检查!",
					1, 1);
			msg.setVisible(true);
			this.dispose();
			return;
		}
		// Runs only if setup above succeeded. It needs btn_ok, btn_cancel and btn_search assigned.
		addListener();

		this.setTitle("批量角色设置");
		this.setResizable(false);
		// Centres a fixed 900 by 600 window, e.g. a 1920 by 1080 screen puts its top-left corner
		// at (510, 240).
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		this.setBounds((screenSize.width - 900) / 2,
				(screenSize.height - 600) / 2, 900, 600);
		this.setVisible(true);
	}

	/**
	 * 按钮的监听
	 */
	private void addListener() {
		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIBatchRoleDialog.this.dispose();
			}
		});
		btn_ok.addActionListener(new ActionListener() {
			@SuppressWarnings("unchecked")
			public void actionPerformed(ActionEvent e) {
				// Checks run in the order right group, roles, users; the first missing selection
				// shows its own message and the dialog stays open for another try.
				if (null != rightTree.getSelectedData()) {
					if (null != roleTree.getAllLeafSelectedDatas()) {
						List roles = roleTree.getAllLeafSelectedDatas();
						for (int i = 0; i < roles.size(); i++) {
							// A selected leaf with no role_id is not a role record, so a single
							// such leaf refuses the whole save.
							if (null == ((XMLData) roles.get(i)).get("role_id")) {
								MessageBox msg = new MessageBox(
										"请勿选择非角色节点！",
										1, 1);
								msg.setVisible(true);
								return;
							}
						}
						if (null != userTree.getAllLeafSelectedDatas()) { // 这里目前针对的多用户选择分配相同角色
							List data = userTree.getAllLeafSelectedDatas();
							for (int i = 0; i < data.size(); i++) {
								if (null == ((XMLData) data.get(i))
										.get("user_id")) {
									MessageBox msg = new MessageBox(
											"请勿选择非用户节点！",
											1, 1);
									msg.setVisible(true);
									return;
								}
							}
							// 保存所有被选中的角色
							saveAllDatas();
							// Disposes even when saving failed, since saveAllDatas catches its own
							// errors and has already shown the outcome.
							UIBatchRoleDialog.this.dispose();
						} else {
							MessageBox msg = new MessageBox("请先选择需要更新的用户",
									1, 1);
							msg.setVisible(true);
						}
					} else {
						MessageBox msg = new MessageBox("请先选择需要的角色",
								1, 1);
						msg.setVisible(true);
					}
				} else {
					MessageBox msg = new MessageBox("请先选择需要的权限组",
							1, 1);
					msg.setVisible(true);
				}
			}
		});

		btn_search.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reSetUserTree();
			}
		});

	}

	@SuppressWarnings("unchecked")
	protected void saveAllDatas() {
		// Every selected user gets the same selected role leaves and the same right group, one
		// service call per user; an exception stops the loop, and calls already made for earlier
		// users are not undone here.
		List userDatas = userTree.getAllLeafSelectedDatas();
		Iterator it = userDatas.iterator();
		try {
			while (it.hasNext()) {
				XMLData user = (XMLData) it.next();
				suop.batchUpdateSysUserRole(
						user.get("user_id").toString(),
						roleTree.getAllLeafSelectedDatas(),
						rightTree.getSelectedData());
			}
			MessageBox msg = new MessageBox("更新数据成功!",
					2, 1);
			msg.setVisible(true);
		} catch (Exception e) {
			MessageBox msg = new MessageBox("更新数据失败，请检查!",
					1, 1);
			msg.setVisible(true);
			e.printStackTrace();
		}
	}

	protected void reSetUserTree() {
		String sql = "";
		// Each filter applies only when its text is non-empty and its match mode is 0, 1 or 2;
		// mode 0 puts % on both sides, 1 matches a prefix and 2 a suffix, e.g. code ab with mode 1
		// gives and su.user_code like 'ab%'.
		if (!"".equals(user_code.getValue())
				&& null != user_code.getValue()) {
			if ("0".equals(user_code_choose.getValue())) {
				sql = sql + "and su.user_code like '%"
						+ escapeSql(user_code.getValue()) + "%'";
			} else if ("1".equals(user_code_choose.getValue())) {
				sql = sql + "and su.user_code like '" + escapeSql(user_code.getValue())
						+ "%'";
			} else if ("2".equals(user_code_choose.getValue())) {
				sql = sql + "and su.user_code like '%" + escapeSql(user_code.getValue())
						+ "'";
			}
		}
		// A name condition is appended after any code condition, so both must hold when both
		// fields are filled.
		if (!"".equals(user_name.getValue())
				&& null != user_name.getValue()) {
			if ("0".equals(user_name_choose.getValue())) {
				sql = sql + "and su.user_name like '%"
						+ escapeSql(user_name.getValue()) + "%'";
			} else if ("1".equals(user_name_choose.getValue())) {
				sql = sql + "and su.user_name like '" + escapeSql(user_name.getValue())
						+ "%'";
			} else if ("2".equals(user_name_choose.getValue())) {
				sql = sql + "and su.user_name like '%" + escapeSql(user_name.getValue())
						+ "'";
			}
		}
		try {
			// If the query fails the exception is logged and the old tree stays, because removeAll
			// runs only after the new list has arrived.
			List uList = suop.findUserTreeByCondition(sql);
			userTree.removeAll();
			userTree.setData(uList);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(Object value) {
		// Doubles each single quote so the value stays inside its quoted literal, e.g. it's
		// becomes it''s; the value is first turned into text by String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

}
