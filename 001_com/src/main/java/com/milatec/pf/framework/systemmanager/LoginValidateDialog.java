/*
 * Modal re-authentication dialog. The user name is read from Global.clientContext and shown
 * read-only, so the user types only the password. OK sends the user code and the encrypted
 * password to LoginValidateClient. Every exit path writes loginResult: 1 after a successful
 * validation, and 2 after a failed one, Cancel or closing the window. Only success, Cancel and
 * closing dispose the dialog, so callers read getLoginResult or validateLogin once the modal
 * dialog has gone away.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FCoolButtonMouseListener;
import com.milatec.pf.control.FNextFocusManager;
import com.milatec.pf.control.FTextFieldLimit;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.loginValidate.LoginValidateClient;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class LoginValidateDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	JButton btnOK;
	JButton btnCancel;
	JPanel btnPanel;
	JPanel mainPanel;
	JTextField txtUser;
	JPasswordField txtPassword;
	JFrame frame = null;
	/**
	 * One-pixel matte border in the desktop colour, put on a button when it gains focus and
	 * removed when focus is lost, so the focused button is visible.
	 */
	Border border1 = BorderFactory.createMatteBorder(1, 1, 1, 1,
			SystemColor.desktop);

	/**
	 * Starts at 1 and keeps that value until OK, Cancel or window closing overwrites it with 1 or
	 * 2.
	 */
	private int loginResult = 1;

	/**
	 * Any exception from initGUI is only printed, so the dialog is still created, possibly with a
	 * partly built GUI.
	 */
	public LoginValidateDialog(JFrame frame) throws HeadlessException {
		super(frame);
		this.frame = frame;
		try {
			this.initGUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public LoginValidateDialog() throws HeadlessException {
		try {
			this.initGUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initGUI() {
		txtUser = new JTextField();
		txtPassword = new JPasswordField();
		btnOK = new JButton("确定");
		btnOK.addMouseListener(FCoolButtonMouseListener.getInstance());
		btnCancel = new JButton("取消");
		btnCancel.addMouseListener(FCoolButtonMouseListener.getInstance());

		Dimension d = new Dimension(190, 25);

		txtUser.setPreferredSize(d);
		txtPassword.setPreferredSize(d);
		btnOK.setPreferredSize(new Dimension(60, 25));
		btnOK.setMargin(new Insets(0, 0, 0, 0));
		btnCancel.setPreferredSize(new Dimension(60, 25));
		btnCancel.setMargin(new Insets(0, 0, 0, 0));
		txtUser.setDocument(new FTextFieldLimit(60));
		txtPassword.setDocument(new FTextFieldLimit(60));

		// add ActionListener
		this.btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOKActionPerformed(e);
			}
		});
		// add KeyListener
		this.btnOK.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {

				// Enter on the focused button calls doClick, which fires the ActionListener above
				// and so runs the same validation as a mouse click.
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					btnOK.doClick();
			}

			public void keyReleased(KeyEvent e) {

			}

			public void keyTyped(KeyEvent e) {

			}
		});
		this.btnOK.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {

				btnOK.setBorder(border1);
			}

			public void focusLost(FocusEvent e) {

				btnOK.setBorder(null);
			}
		});
		this.btnOK.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {

				btnOK.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {

				btnOK.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		this.btnCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed(e);
			}
		});
		// add KeyListener
		this.btnCancel.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {

				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					btnCancel.doClick();
			}

			public void keyReleased(KeyEvent e) {

			}

			public void keyTyped(KeyEvent e) {

			}
		});

		this.btnCancel.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {

				btnCancel.setBorder(border1);
			}

			public void focusLost(FocusEvent e) {

				btnCancel.setBorder(null);
			}
		});
		this.btnCancel.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {

				btnCancel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {

				btnCancel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// Grow columns 1 and 5 share the spare width equally, centering OK in column 2 and Cancel
		// in column 4 with a fixed 30dlu gap between them.
		FormLayout buttonLayout = new FormLayout(
				"0:grow, pref, 30dlu, pref, 0:grow", "p");
		PanelBuilder builder = new PanelBuilder(buttonLayout);
		CellConstraints cc = new CellConstraints();
		builder.setDefaultDialogBorder();
		// 业务区
		// 1.底部按钮区
		builder.add(btnOK, cc.xy(2, 1));
		builder.add(btnCancel, cc.xy(4, 1));
		btnPanel = builder.getPanel();
		// 底部按钮区end
		FormLayout mainLayout = new FormLayout("right:pref, 3dlu, left:pref",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, "
						+ "p, 3dlu, p, p, p");
		builder = new PanelBuilder(mainLayout);
		cc = new CellConstraints();
		builder.setDefaultDialogBorder();
		// 1.业务区
		builder.addLabel(" 您的身份信息已经失效，请进行身份验证！", cc.xyw(1, 1, 3));
		builder.addLabel(" 用户名:", cc.xy(1, 5));
		builder.addLabel(" 密  码:", cc.xy(1, 7));
		builder.add(txtUser, cc.xy(3, 5));
		builder.add(txtPassword, cc.xy(3, 7));
		builder.add(btnPanel, cc.xyw(1, 9, 3));
		mainPanel = builder.getPanel();

		getContentPane().add(mainPanel);
		setTitle("用户身份验证窗口");
		setSize(300, 280);
		// pack replaces the 300x280 size with the layout's preferred size, and setCentered must
		// follow it because it centers using the current getSize.
		pack();
		setCentered();
		// Display only: validation uses the separate user_code attribute, not this text.
		txtUser.setEnabled(false);
		txtUser.setText((String) Global.clientContext
				.getAttribute("user_name"));
		// add WindowListener
		addWindowListener(new WindowListener() {

			public void windowActivated(WindowEvent e) {

			}

			public void windowClosed(WindowEvent e) {

			}

			public void windowClosing(WindowEvent e) {
				loginResult = 2;
				dispose();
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
		// Modal, so a caller's setVisible(true) blocks until dispose runs, and loginResult is
		// settled when it returns.
		setModal(true);
		FNextFocusManager nextFocusMan = new FNextFocusManager();
		nextFocusMan.add(txtUser);
		nextFocusMan.add(txtPassword);
		nextFocusMan.add(btnOK);
	}

	public void setCentered() {
		// Clamping the size to the screen keeps the offsets from going negative. For example, a
		// 1920x1080 screen and a 300x200 dialog give location (810, 440), and a dialog wider than
		// the screen gets x = 0.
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

	protected void btnOKActionPerformed(ActionEvent e) {
		LoginValidateClient validateClient = new LoginValidateClient();
		// The trimmed password is encrypted with EncryptUtil.EncryptString before it reaches
		// loginValidate, paired with user_code from the client context.
		if (validateClient.loginValidate((String) Global.clientContext
				.getAttribute("user_code"),
				EncryptUtil.EncryptString(txtPassword.getText().trim()))) {
			loginResult = 1;
			dispose();
		} else {
			// On failure the dialog stays open with loginResult 2, so the user can retry; a later
			// success overwrites it with 1 and disposes.
			MessageBox.msgBox(this, "用户名或密码错误！", 0);
			loginResult = 2;
		}
	}

	protected void btnCancelActionPerformed(ActionEvent e) {
		loginResult = 2;
		dispose();
	}

	/**
	 * Returns the same field as getLoginResult; it neither shows the dialog nor runs a validation.
	 */
	public int validateLogin() {
		return loginResult;
	}

	public int getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(int loginResult) {
		this.loginResult = loginResult;
	}

	public static void main(String args[]) {
		(new LoginValidateDialog()).setVisible(true);
	}
}
