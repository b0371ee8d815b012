/*
 * Modal dialog for picking roles for one user: it shows every role from
 * SHUserOperation.getRoleById, pre-marks those already listed in the caller's tree, and on OK
 * replaces that tree's contents with every role selected here. The caller's FTree is both the
 * input and the output, and Cancel leaves it untouched.
 */
package com.milatec.pf.framework.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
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

/**
 * 用户增加角色类<br>
 */
public class UISysRoleDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	

	/**
	 * 父界面
	 */
	private JDialog parentView = null;

	private String roleId = null;

	private FPanel roleTreePanel = null;

	FButton btn_ok = null;

	FButton btn_cancel = null;

	FTree roleTree = null;

	FTree tree = null;

	private SHUserOperation srop = new SHUserOperation();

	/**
	 * 构造函数
	 * 
	 * @param frame
	 * @param parentView
	 * @param tree
	 */
	public UISysRoleDialog(JFrame frame, JDialog parentView, FTree tree) {
		super(frame, true);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.parentView = parentView;
		this.tree = tree;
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
					"com/milatec/pf/framework/systemmanager/sysuser/ui/UIRoleTree.xml",
					true);
			this.roleTreePanel = (FPanel) factory
					.createControlById("panel_roles_tree");
			getContentPane().add(this.roleTreePanel);

			/**
			 * 赋树
			 */
			roleTree = (FTree) this.roleTreePanel
					.getSubControl("tree_roles");
			// Fills the tree from getRoleById, using role_code and role_name as the node fields
			// under the caption 角色.
			roleTree.setDataBySpecCode(srop.getRoleById(), "role_code",
					"role_name", "角色");
			// Marks the roles already present in the caller's tree, matching on role_id, before
			// the dialog is shown.
			setGrantedData(tree.getData());
			roleTree.expendedNode(roleTree.getRoot());
			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++) {
				((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}

			btn_ok = (FButton) this.roleTreePanel
					.getSubControl("btn_ok");
			btn_ok.setMnemonic(KeyEvent.VK_O);

			btn_cancel = (FButton) this.roleTreePanel
					.getSubControl("btn_cancel");
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			doEvent();

		} catch (Exception e) {
			Log.error(e.getMessage());
			e.printStackTrace();
		}
		addListener();

		this.setTitle("增加角色");
		this.setResizable(false);
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		// Centres a fixed 385 by 410 window on the screen.
		this.setBounds((screenSize.width - 385) / 2,
				(screenSize.height - 410) / 2, 385, 410);
		this.setVisible(true);
	}

	/**
	 * 按钮的监听
	 */
	private void addListener() {
		btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UISysRoleDialog.this.dispose();
			}
		});
		btn_ok.addActionListener(new ActionListener() {
			@SuppressWarnings("unchecked")
			public void actionPerformed(ActionEvent e) {
				// Clears the caller's tree first so it ends up holding exactly the current
				// selection; getAllSelectedDatas is used here, not only the selected leaves.
				tree.removeAll();
				tree.setDataBySpecCode(roleTree.getAllSelectedDatas(),
						"role_code", "role_name", "角色");
				UISysRoleDialog.this.dispose();
			}
		});
	}

	private void doEvent() {
	}

	/**
	 * Each element of roleData must be a Map; all marks are cleared first, then
	 * markSelectionBySpecFieldValue is called with each element's role_id. A null or empty list
	 * only clears the marks, so a user with no roles opens with nothing selected.
	 */
	@SuppressWarnings("unchecked")
	public void setGrantedData(List roleData) {
		if (roleData != null) {
			roleTree.clearAllSelectionMark();
			if (roleData.size() > 0) {
				Map userRole = null;
				for (int i = 0; roleData != null && i < roleData.size(); i++) {
					userRole = (Map) roleData.get(i);
					roleTree.markSelectionBySpecFieldValue("role_id",
							userRole.get("role_id"));
				}
			} else {
				roleTree.clearAllSelectionMark();
			}
			// Only the non-null branch repaints the tree after changing marks.
			roleTree.repaint();
		} else {
			roleTree.clearAllSelectionMark();
		}
	}

}
