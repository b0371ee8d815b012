/*
 * Lets the user pick one SysRole from the array given to the constructor, in a modal list with the
 * first entry preselected. Pressing OK, pressing Enter on it or double-clicking an entry stores
 * the selected value and disposes the dialog, and the caller then reads getSelectedRole(). Cancel
 * ends the whole process, while closing the window only disposes it, leaving selectedRole as it
 * was.
 */
package com.milatec.offline.framework.systemmanager;

import com.milatec.offline.util.OffLineUtil;
import com.milatec.pf.control.FButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import mappingfiles.sysdb.SysRole;

public class RoleSelectDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	SysRole[] roleList;

	FButton btnOK;

	FButton btnCancel;

	JPanel mainPanel;

	JList lstRole;

	JScrollPane rolePane;

	/**
	 * Null until OK is pressed or the setter is called.
	 */
	SysRole selectedRole;

	public RoleSelectDialog(SysRole[] roleList)
	{
		this.roleList = roleList;
		
		try
		{
			initGUI();
			setModal(true);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}

	private void initGUI()
	{
		lstRole = new JList();

		btnOK = new FButton("btnOK", "\u786e\u5b9a");

		btnCancel = new FButton("btnCancel", "\u53d6\u6d88");

		rolePane = new JScrollPane(lstRole);
		rolePane.setPreferredSize(new Dimension(340, 180));

		// addListener and buildUI must run before mainPanel is added, because buildUI is what
		// creates the panel.
		addListener();

		buildUI();

		getContentPane().add(mainPanel);

		setTitle("\u89d2\u8272\u9009\u62e9");
		OffLineUtil.setCentered(this);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		postInitGUI();
	}

	/**
	 * Reuses an existing panel by clearing it, so a second call does not add the components twice.
	 */
	private void buildUI()
	{

		if (mainPanel == null)
			mainPanel = new JPanel();
		else
			mainPanel.removeAll();
		mainPanel.setLayout(null);
		this.setSize(420, 290);
		rolePane.setBounds(5, 5, 406, 210);
		btnOK.setBounds(210, 230, 80, 22);
		btnCancel.setBounds(300, 230, 80, 22);

		mainPanel.add(rolePane);
		mainPanel.add(btnOK);
		mainPanel.add(btnCancel);

	}

	private void postInitGUI()
	{
		DefaultListModel listModel = new DefaultListModel();
		for (int i = 0; i < roleList.length; i++)
		{
			SysRole role = roleList[i];
			listModel.addElement(role);
		}
		lstRole.setModel(listModel);

		if (lstRole.getVisibleRowCount() > 0)
		{
			lstRole.setSelectedIndex(0);
		}
	}

	protected void btnOKActionPerformed(ActionEvent e)
	{
		// Null when no entry is selected, for example with an empty role array.
		selectedRole = (SysRole) lstRole.getSelectedValue();
		dispose();
	}

	void btnCancelActionPerformed(ActionEvent e)
	{
		// Ends the process rather than only closing the dialog.
		System.exit(0);
	}

	private void addListener()
	{

		// Enter on the focused OK button clicks it.
		btnOK.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					btnOK.doClick();
				}
			}
		});

		lstRole.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				if ((e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2))
				{
					btnOK.doClick();
				}
			}
		});

		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				btnOKActionPerformed(e);
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				btnCancelActionPerformed(e);
			}
		});
	}

	public SysRole getSelectedRole()
	{
		return selectedRole;
	}

	public void setSelectedRole(SysRole selectedRole)
	{
		this.selectedRole = selectedRole;
	}

}
