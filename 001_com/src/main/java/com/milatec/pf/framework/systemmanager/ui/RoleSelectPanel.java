/*
 * Lets the user pick one of the roles in Global.roleList and rebuilds the main window for that
 * role. The no-argument constructor takes the role array, builds the form and shows the dialog,
 * and postInitGUI fills the list and preselects the current role. The user chooses OK with the
 * button, with Enter on the button or with a left double-click on a list entry. OK records the
 * role in Global, disposes the old main frame and creates an FMainFrame for the role. Cancel only
 * closes the dialog.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FNextFocusManager;
import com.milatec.pf.framework.systemmanager.FMainFrame;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import mappingfiles.sysdb.SysRole;

public class RoleSelectPanel extends FModuleDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Roles offered in the list, taken from Global.roleList; the reference is dropped when the
	 * window is closed with its close button.
	 */
	SysRole[] roleList;

	FButton btnOK;

	FButton btnCancel;

	JPanel btnPanel;

	JPanel mainPanel;

	JList lstRole;

	JScrollPane rolePane;

	/**
	 * Role confirmed with OK; it stays null after Cancel or a close, and login returns it.
	 */
	SysRole selectedRole;

	public RoleSelectPanel(Frame frame, String title, boolean modal, Vector roles) {
		super();
	}

	public RoleSelectPanel()
	{
		super(Global.mainFrame, "角色选择对话框", true);
		if (Global.loginmode == 0)
		{
			this.roleList = ((SysRole[]) Global.roleList);
		}
		else
		{
			this.roleList = ((SysRole[]) Global.roleList);
		}

		try {
			initGUI();
			setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initGUI() {
		this.lstRole = new JList();
		this.btnOK = new FButton("btnOK", "确定");
		this.btnOK.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Enter on the focused OK button clicks it, the same as a mouse click.
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					btnOK.doClick();
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});
		this.btnCancel = new FButton("btnCancel", "取消");

		this.rolePane = new JScrollPane(this.lstRole);
		Dimension d = new Dimension(270, 230);
		this.rolePane.setPreferredSize(d);

		this.lstRole.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// A left-button double-click acts as OK for the entry that the first click
				// selected.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
					RoleSelectPanel.this.btnOK.doClick();
				}
			}

			public void mousePressed(MouseEvent mouseEvent) {
			}

			public void mouseReleased(MouseEvent mouseEvent) {
			}

			public void mouseEntered(MouseEvent mouseEvent) {
			}

			public void mouseExited(MouseEvent mouseEvent) {
			}
		});
		this.btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RoleSelectPanel.this.btnOKActionPerformed(e);
			}
		});
		this.btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RoleSelectPanel.this.btnCancelActionPerformed(e);
			}
		});

		// Centres the two buttons: the growing outer columns share the spare width, with a 30dlu
		// gap between OK and Cancel.
		FormLayout buttonLayout = new FormLayout("0:grow, pref, 30dlu, pref, 0:grow",
				// columns
				"p"); // rows
		PanelBuilder builder = new PanelBuilder(buttonLayout);
		CellConstraints cc = new CellConstraints();
		builder.setDefaultDialogBorder();
		builder.add(this.btnOK, cc.xy(2, 1));
		builder.add(this.btnCancel, cc.xy(4, 1));
		this.btnPanel = builder.getPanel();

		// A single column: the scrolling list on row 1, a 3dlu gap, then the button row.
		FormLayout mainLayout = new FormLayout("pref",
				// columns
				"p, 3dlu, p"); // rows
		builder = new PanelBuilder(mainLayout);
		cc = new CellConstraints();
		builder.setDefaultDialogBorder();
		builder.add(this.rolePane, cc.xy(1, 1));
		builder.add(this.btnPanel, cc.xy(1, 3));
		this.mainPanel = builder.getPanel();
		getContentPane().add(this.mainPanel);
		setTitle("角色选择对话框");
		setSize(800, 400);
		// pack resizes the dialog to the layouts' preferred sizes, replacing the 800x400 set just
		// before, so setCentered has to come after it to centre the packed size.
		pack();
		setCentered();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent e) {
			}

			public void windowClosed(WindowEvent e) {
			}

			public void windowClosing(WindowEvent e) {
				RoleSelectPanel.this.roleList = null;
			}

			public void windowDeactivated(WindowEvent e) {
			}

			public void windowDeiconified(WindowEvent e) {
			}

			public void windowIconified(WindowEvent e) {
			}

			public void windowOpened(WindowEvent e) {
			}
		});
		setResizable(false);
		setModal(true);

		FNextFocusManager nextFocusMan = new FNextFocusManager();
		nextFocusMan.add(this.lstRole);
		nextFocusMan.add(this.btnOK);
		postInitGUI();
	}

	private void postInitGUI() {
		DefaultListModel model = new DefaultListModel();
		if (Global.loginmode == 0)
		{
			// Adds every role to a new model in array order; both login-mode branches do the same
			// work.
			for (int i = 0; i < this.roleList.length; i++) {
				SysRole role = this.roleList[i];
				model.addElement(role);
			}

			this.lstRole.setModel(model);

			if (this.lstRole.getVisibleRowCount() > 0) {
				// With no previous role, the first entry is selected. Otherwise the entry whose
				// ROLE_ID matches case-insensitively is selected, and if several match, the last
				// one stays selected. If none matches, nothing is selected.
				if (Global.selectedRole == null) {
					this.lstRole.setSelectedIndex(0);
				} else {
					String roleid = ((SysRole) Global.selectedRole).getROLE_ID();
					for (int i = 0; i < model.getSize(); i++) {
						SysRole role = (SysRole) model.get(i);
						if (role.getROLE_ID().equalsIgnoreCase(roleid)) {
							this.lstRole.setSelectedIndex(i);
						}
					}
				}
			}
		}
		else
		{
			for (int i = 0; i < this.roleList.length; i++) {
				SysRole role = this.roleList[i];
				model.addElement(role);
			}

			this.lstRole.setModel(model);

			if (this.lstRole.getVisibleRowCount() > 0) {
				if (Global.selectedRole == null) {
					this.lstRole.setSelectedIndex(0);
				} else {
					String roleid = ((SysRole) Global.selectedRole).getROLE_ID();
					for (int i = 0; i < model.getSize(); i++) {
						SysRole role = (SysRole) model.get(i);
						if (role.getROLE_ID().equalsIgnoreCase(roleid)) {
							this.lstRole.setSelectedIndex(i);
						}
					}
				}
			}
		}
	}

	protected void btnOKActionPerformed(ActionEvent e)
	{
		if (Global.loginmode == 0)
		{
			// getSelectedValue is null when nothing is selected, and then OK leaves the dialog
			// open and Global unchanged.
			this.selectedRole = ((SysRole) this.lstRole.getSelectedValue());
			if (this.selectedRole != null) {
				// This dialog and then the old main frame are disposed before the new FMainFrame
				// is built; Global.mainFrame stays null until that constructor returns.
				this.dispose();
				Global.selectedRole = this.selectedRole;
				Global.mainFrame.dispose();
				Global.mainFrame = null;
				Global.mainFrame = null;

				// The role's user system id becomes the global one, which ReloginPanel later
				// passes on when it restarts.
				Global.user_sys_id = this.selectedRole.getUSER_SYS_ID();
				List lstRole = new ArrayList();
				lstRole.add(this.selectedRole);
				FMainFrame frame = new FMainFrame(this.selectedRole);
				System.gc();
				Global.mainFrame = frame;
			}
		}
		else
		{
			this.selectedRole = ((SysRole) this.lstRole.getSelectedValue());
			if (this.selectedRole != null) {
				this.dispose();
				Global.selectedRole = this.selectedRole;
				Global.mainFrame.dispose();
				Global.mainFrame = null;
				Global.mainFrame = null;

				Global.user_sys_id = this.selectedRole.getUSER_SYS_ID();

				List lstRole = new ArrayList();
				lstRole.add(this.selectedRole);
				FMainFrame frame = new FMainFrame(this.selectedRole);
				System.gc();
				Global.mainFrame = frame;
			}
		}
	}

	void btnCancelActionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * Returns the role chosen with OK, or null if none was confirmed.
	 */
	public SysRole login() {
		return this.selectedRole;
	}

	public void setCentered() {
		// Same centring as PasswordDialog.setCentered: the size copy is clamped to the screen,
		// then the window is placed in the middle.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		Dimension frameSize = getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

}
