/*
 * Modal dialog for choosing the roles of one user, working on a tree owned by the caller. jbInit
 * fills its own role tree with all roles, pre-marks the roles whose role_id appears in the
 * caller's tree, wires the buttons and shows the dialog. On OK the caller's tree is cleared and
 * refilled with the roles selected here, so that tree is both the input and the output.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleOperation;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UISysRoleDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** 父界面对象 */
	private JDialog parentView = null;

	/**
	 * 当前选择的主记录ID
	 */
	private String roleId = null;

	// UI部分
	private FPanel roleTreePanel = null;

	// 按钮
	FButton btn_ok = null;

	FButton btn_cancel = null;
	
	FTree roleTree = null;

	/**
	 * Caller's tree: read once when the dialog opens, and overwritten when OK is pressed.
	 */
	FTree tree = null;

	private UISysRoleOperation srop = new UISysRoleOperation();

	/**
	 * 主构造器
	 */
	public UISysRoleDialog(JFrame frame, JDialog parentView, FTree tree) {
		super(frame, true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.parentView = parentView;
		// tree must be set before jbInit, because setGrantedData reads tree.getData() and the OK
		// handler writes back into it.
		this.tree = tree;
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
					"com/milatec/pf/framework/systemmanager/sysuser/ui/UIRoleTree.xml",
					true);

			this.roleTreePanel = (FPanel) factory
					.createControlById("panel_roles_tree");
			this.getContentPane().add(roleTreePanel);

			// 初始化角色列表
			roleTree = (FTree) roleTreePanel.getSubControl("tree_roles");

			roleTree.setDataBySpecCode(srop.getAllSysRoles(), "role_code",
					"role_name", "角色");

			// 设置赋权用户被授权角色信息
			setGrantedData(tree.getData());

			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			
			// 获取按钮
			btn_ok = (FButton) roleTreePanel.getSubControl("btn_ok");
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel = (FButton) roleTreePanel.getSubControl("btn_cancel");
			btn_cancel.setMnemonic(KeyEvent.VK_C);

			doEvent();
		} catch (Exception e) {
			Log.error(e.getMessage());
			e.printStackTrace();
		}
		addListener();

		this.setTitle("增加角色");
		this.setResizable(false);
		Dimension screenSize = Toolkit.getDefaultToolkit()
				.getScreenSize();
		// Centres a fixed 385x410 window on the screen.
		this.setBounds((screenSize.width - 385) / 2,
				(screenSize.height - 410) / 2, 385, 410);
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
				// All selected nodes are copied back, not only leaves; the caller's previous rows
				// are removed even when nothing is selected, so OK with no selection empties that
				// tree.
				tree.removeAll();
				tree.setDataBySpecCode(roleTree.getAllSelectedDatas(),"role_code", "role_name", "角色");
				dispose();
			}
		});

	}

	/**
	 * 按钮事件
	 */
	private void doEvent() {
		
	}

	/**
	 * 标记已授予的角色
	 */
	public void setGrantedData(List roleData) {
		// Every path clears the existing marks first, so only the given roles end up marked: rows
		// with role_id r1 and r2 mark those two nodes, and a null or empty list leaves nothing
		// marked.
		if (roleData != null) {
			roleTree.clearAllSelectionMark();
			if (roleData.size() > 0) {
				Map userRole = null;
				for (int i = 0; roleData != null && i < roleData.size(); i++) {
					userRole = (Map) roleData.get(i);
					roleTree.markSelectionBySpecFieldValue("role_id", userRole
							.get("role_id"));
				}
			}else{
				roleTree.clearAllSelectionMark();
			}
			// Repaints only when a list was given.
			roleTree.repaint();
		} else {
			roleTree.clearAllSelectionMark();
		}

	}

}
