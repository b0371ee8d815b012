/*
 * Modal dialog that gives a set of roles together with one right group to many users at once.
 * jbInit builds the layout from BatchRole.xml, fills the role, user and right-group trees, fetches
 * the controls by id, wires the buttons and then shows the dialog, blocking until it is disposed.
 * The OK handler checks the selections and calls saveAllDatas, which sends one
 * batchUpdateSysUserRole call per selected user. The search button rebuilds the user tree from a
 * condition string assembled from the code and name fields.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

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

public class UIBatchRoleDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private UISysUserMainPanel parentView = null;

	// UI部分
	private FPanel roleTreePanel = null;

	// 按钮
	FButton btn_ok = null;

	FButton btn_cancel = null;
	
	FButton btn_search = null;

	// 树
	FTree roleTree = null;

	FTree userTree = null;

	FTree rightTree = null;

	/**
	 * Match mode for the code filter, read in reSetUserTree: "0" means contains, "1" starts with
	 * and "2" ends with; any other value adds no clause. user_name_choose uses the same codes.
	 */
	FComboBox user_code_choose = null;

	FComboBox user_name_choose = null;

	FTextField user_code = null;

	FTextField user_name = null;

	FSplitPane panel_bottom = null;
	FSplitPane panel_bottom1 = null;
	
	/**
	 * Service helpers owned by this dialog; jbInit reads roles, user systems, users and right
	 * groups through them, and the OK and search handlers write and query through suop.
	 */
	private UISysRoleOperation srop = new UISysRoleOperation();

	private UISysUserOperation suop = new UISysUserOperation();

	private UISysRightOperation  smop = new UISysRightOperation();

	private UISysUserSysOperation userSysOp = new UISysUserSysOperation();

	/**
	 * Modal dialog. jbInit ends with setVisible(true), so the constructor does not return until
	 * the dialog is disposed. Errors while loading the dialog data are logged and reported.
	 */
	public UIBatchRoleDialog(JFrame frame, UISysUserMainPanel panel) {
		super(frame, true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		parentView = panel;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			e.printStackTrace();
		}
	}

	public void jbInit() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysuser/ui/BatchRole.xml",
					true);

			this.roleTreePanel = (FPanel) factory
					.createControlById("panel_roles_tree");
			this.getContentPane().add(roleTreePanel);

			// 初始化角色列表
			roleTree = (FTree) roleTreePanel.getSubControl("tree_roles");

			List sysRolesList = srop.getAllSysRoles();
			List sysUsersysList = userSysOp.getAllSysUserSys();
			// The role tree is built from both the user-system list and the role list, so non-role
			// grouping nodes can also be ticked; the OK handler rejects any selected leaf that
			// lacks a role_id for that reason.
			roleTree.setDataBySysAppWithSysidname(sysUsersysList, sysRolesList,
					"role_code", "role_name", "角色", "user_sys_id",
					"user_sys_name");

			// 初始化用户表
			userTree = (FTree) roleTreePanel.getSubControl("tree_users");
			// Initial unfiltered user tree; reSetUserTree replaces its contents on each search.
			userTree.setData(suop.getUserTree());

			// 初始化权限组
			rightTree = (FTree) roleTreePanel
					.getSubControl("tree_rightGroup");
			List sysRuleList = smop.getAllSysRightGroup();
			// Only one right group is used per save: the OK handler and saveAllDatas read
			// getSelectedData, not a list of leaves.
			rightTree.setDataBySpecCode(sysRuleList, "rule_code", "rule_name",
					"权限组");
			
			//设置分割面板的位置
			panel_bottom = (FSplitPane) roleTreePanel.getSubControl("panel_bottom");
			panel_bottom1 = (FSplitPane) roleTreePanel.getSubControl("panel_bottom1");
			panel_bottom.setLeftWidth(100);
			panel_bottom1.setLeftWidth(100);

			// Attaches a RefMouseAdapter to every button control in the dialog before the named
			// buttons are fetched below.
			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}

			// 获取按钮
			btn_ok = (FButton) roleTreePanel.getSubControl("btn_ok");
			// Gives OK, Cancel and Search the mnemonic keys O, C and S.
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel = (FButton) roleTreePanel.getSubControl("btn_cancel");
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			btn_search = (FButton) roleTreePanel.getSubControl("btn_search");
			btn_search.setMnemonic(KeyEvent.VK_S);

			user_code = (FTextField) roleTreePanel
					.getSubControl("user_code");
			user_name = (FTextField) roleTreePanel
					.getSubControl("user_name");
			user_code_choose = (FComboBox) roleTreePanel
					.getSubControl("user_code_choose");
			user_name_choose = (FComboBox) roleTreePanel
					.getSubControl("user_name_choose");

		} catch (Exception e) {
			Log.error(e.getMessage());
			e.printStackTrace();
			// On any load failure the dialog reports the error, disposes itself and returns before
			// addListener and setVisible, so it is never shown with half-loaded trees or unwired
			// buttons.
			MessageBox msg = new MessageBox("加载数据失败，请检查!", 1, 1);
			msg.setVisible(true);
			dispose();
			return;
		}
		// Must run after the try block, because addListener dereferences btn_ok, btn_cancel and
		// btn_search, which are assigned only there.
		addListener();

		this.setTitle("批量角色设置");
		this.setResizable(false);
		Dimension screenSize = Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Centres a fixed 900x600 window; on a 1920x1080 screen x = (1920-900)/2 = 510 and y =
		// (1080-600)/2 = 240.
		this.setBounds((screenSize.width - 900) / 2,
				(screenSize.height - 600) / 2, 900, 600);
		this.setVisible(true);
	}

	/**
	 * 为控件添加必要的监听
	 */
	private void addListener() {

		// 取消按钮事件
		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		// 确定按钮表示完成提交动作
		btn_ok.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				MessageBox msg;
				// Checks run in a fixed order (right group, then roles, then users); the first
				// failing check shows its message and nothing is saved.
				if(null != rightTree.getSelectedData()){
					if(null != roleTree.getAllLeafSelectedDatas()){
						List roles = roleTree.getAllLeafSelectedDatas();
						for(int i = 0; i< roles.size(); i++){
							// A single selected leaf without a role_id rejects the whole
							// operation.
							if(null == ((XMLData)roles.get(i)).get("role_id")){
								msg = new MessageBox("请勿选择非角色节点！", 1, 1);
								msg.setVisible(true);
								return;
							}
						}
						if(null != userTree.getAllLeafSelectedDatas()){
							List data = userTree.getAllLeafSelectedDatas();
							for(int i = 0; i< data.size(); i++){
								if(null == ((XMLData)data.get(i)).get("user_id")){
									msg = new MessageBox("请勿选择非用户节点！", 1, 1);
									msg.setVisible(true);
									return;
								}
							}
							// The dialog closes after saveAllDatas returns whether or not saving
							// worked, because saveAllDatas reports failures itself instead of
							// throwing.
							saveAllDatas();
							dispose();
						}else{
							msg = new MessageBox("请先选择需要更新的用户！", 1, 1);
							msg.setVisible(true);
						}
					}else{
						msg = new MessageBox("请先选择需要的角色！", 1, 1);
						msg.setVisible(true);
					}
				}else{
					msg = new MessageBox("请先选择需要的权限组！", 1, 1);
					msg.setVisible(true);
				}
			}
		});
		
		btn_search.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				reSetUserTree();
			}
			
		});

	}

	/**
	 * 最终提交动作
	 */
	protected void saveAllDatas() {
		// Selections are read from the trees again here, and the role list and right group are
		// re-read for each user inside the loop.
		List userDatas = userTree.getAllLeafSelectedDatas();
		Iterator it = userDatas.iterator();
		MessageBox msg;
		try{
			// Users are updated one call at a time; if a call throws, the loop stops, the
			// remaining users are skipped and the failure message is shown instead of the success
			// message.
			while (it.hasNext()) {
				XMLData user = (XMLData) it.next();
				suop.batchUpdateSysUserRole(
						user.get("user_id").toString(), roleTree
								.getAllLeafSelectedDatas(),rightTree.getSelectedData());
			}
			msg = new MessageBox("更新数据成功!", 2, 1);
			msg.setVisible(true);
		}catch(Exception e){
			msg = new MessageBox("更新数据失败，请检查!", 1, 1);
			msg.setVisible(true);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 重构树
	 */
	protected void reSetUserTree(){
		// Builds a condition fragment in which each clause starts with "and"; for example code
		// "A01" with mode "1" gives and su.user_code like 'A01%', and two empty fields leave the
		// string empty.
		String sql = "";
		// An empty or null field adds no clause for that column.
		if (!"".equals(user_code.getValue())&&null != user_code.getValue()) {
            if ("0".equals(user_code_choose.getValue())) {
                sql += "and su.user_code like '%"+ escapeSql(user_code.getValue())+ "%'";
            } else if ("1".equals(user_code_choose.getValue())) {
                sql += "and su.user_code like '"+ escapeSql(user_code.getValue())+ "%'";
            } else if ("2".equals(user_code_choose.getValue())) {
                sql += "and su.user_code like '%"+ escapeSql(user_code.getValue())+ "'";
            }
        }
		if (!"".equals(user_name.getValue())&&null != user_name.getValue()) {
            if ("0".equals(user_name_choose.getValue())) {
                sql += "and su.user_name like '%"+ escapeSql(user_name.getValue())+ "%'";
            } else if ("1".equals(user_name_choose.getValue())) {
                sql += "and su.user_name like '"+ escapeSql(user_name.getValue())+ "%'";
            } else if ("2".equals(user_name_choose.getValue())) {
                sql += "and su.user_name like '%"+ escapeSql(user_name.getValue())+ "'";
            }
        }
		try{
			// removeAll runs only after the query returns, so a failed query leaves the previous
			// user tree in place.
			List uList = suop.findUserTreeByCondition(sql);
			userTree.removeAll();
			userTree.setData(uList);
		}catch(Exception e){
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(Object value) {
		// Doubles each single quote so the value stays inside the quoted LIKE pattern, e.g. O'Neil
		// becomes O''Neil; String.valueOf turns a null into the text "null", which the callers
		// avoid by checking for null first.
		return String.valueOf(value).replace("'", "''");
	}

}
