/*
 * A modal dialog asking which user and role a data-permission query should run as. showWindow only
 * builds it for a Frame or Dialog owner. The caller may prefill the current login with
 * setCurrentUserSelected, then makes the dialog visible. After it closes, the caller reads
 * getReturnValue and the trimmed field getters. OK closes the dialog only when both the user ID
 * and the role ID are non-blank; the names may stay empty.
 */
package com.milatec.pf.reportcy.common.gui.dialog;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.ReportTools;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 选择以哪个用户和角色执行带数据权限的查询. 返回值是 JOptionPane.OK_OPTION 或 CANCEL_OPTION.
 */
public class UserRoleSelectedDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JTextField userIDField = new JTextField();
	private final JTextField userNameField = new JTextField();
	private final JTextField roleIDField = new JTextField();
	private final JTextField roleNameField = new JTextField();

	/**
	 * Starts as CANCEL_OPTION, so cancelling or closing the window reports cancel; only a valid OK
	 * changes it.
	 */
	private int returnValue = JOptionPane.CANCEL_OPTION;

	/**
	 * 以 window (Frame 或 Dialog) 为所有者的对话框.
	 */
	public static UserRoleSelectedDialog showWindow(Window window) {
		// The owner must be a Dialog or a Frame, because every other case is cast to Frame; a null
		// owner takes the Frame branch.
		if (window instanceof Dialog) {
			return new UserRoleSelectedDialog((Dialog) window);
		}
		return new UserRoleSelectedDialog((Frame) window);
	}

	private UserRoleSelectedDialog(Frame owner) {
		super(owner, "选择用户和角色", true);
		initComponents();
	}

	private UserRoleSelectedDialog(Dialog owner) {
		super(owner, "选择用户和角色", true);
		initComponents();
	}

	private void initComponents() {
		JPanel fieldPane = new JPanel(new GridLayout(4, 2, 4, 4));
		fieldPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		fieldPane.add(new JLabel("用户编号:"));
		fieldPane.add(userIDField);
		fieldPane.add(new JLabel("用户名称:"));
		fieldPane.add(userNameField);
		fieldPane.add(new JLabel("角色编号:"));
		fieldPane.add(roleIDField);
		fieldPane.add(new JLabel("角色名称:"));
		fieldPane.add(roleNameField);

		JButton okButton = new JButton("确定");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the ID fields are required, and the trim makes whitespace-only input count
				// as empty.
				if (userIDField.getText().trim().length() == 0 || roleIDField.getText().trim().length() == 0) {
					JOptionPane.showMessageDialog(UserRoleSelectedDialog.this, "请输入用户和角色!");
					return;
				}
				returnValue = JOptionPane.OK_OPTION;
				// dispose ends the modal display, so control returns to the caller that made the
				// dialog visible.
				dispose();
			}
		});
		JButton cancelButton = new JButton("取消");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				returnValue = JOptionPane.CANCEL_OPTION;
				dispose();
			}
		});
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fieldPane, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		setSize(320, 200);
		// The size is set before centring so that the window is centred at its final size.
		BuildPanelTools.setWindowCenter(this);
	}

	/**
	 * 预先填入当前登录的用户和角色.
	 */
	public void setCurrentUserSelected() {
		// Each field is filled from ReportTools with the current client login's user and role.
		userIDField.setText(ReportTools.getUserID());
		userNameField.setText(ReportTools.getClientUserName());
		roleIDField.setText(ReportTools.getRoleID());
		roleNameField.setText(ReportTools.getClientRoleName());
	}

	public int getReturnValue() {
		return returnValue;
	}

	public String getUserID() {
		return userIDField.getText().trim();
	}

	public String getUserName() {
		return userNameField.getText().trim();
	}

	public String getRoleID() {
		return roleIDField.getText().trim();
	}

	public String getRoleName() {
		return roleNameField.getText().trim();
	}
}
