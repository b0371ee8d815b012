/*
 * Shows a modal Swing dialog that asks for a user code, a password and a system code. It checks
 * them against a server-side validation bean and, when a user id comes back, stores it in global
 * state and runs data synchronization. select() builds the GUI and starts a background thread that
 * hides the inputs, loads the server URL and reveals them again. It then blocks on the modal
 * dialog and afterwards copies the entered values into a LoginInfo. If the server call throws, a
 * server settings dialog opens and validation may run again.
 */
package com.milatec.pf.offline.client.view;

import com.milatec.pf.control.FTextFieldLimit;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.LoginInfo;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.interfaces.IPreLogin;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.loginValidate.ILoginValidate;
import com.milatec.pf.util.sessionmanager.SessionInValidException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.springframework.beans.factory.BeanFactory;

/**
 * 用户数据创建对话框，校验用户后进行数据同步
 */
public class UICreateUser extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Reset to null at the start of select() and of each OK press; it becomes non-null only after
	 * a successful validation, and select() returns true exactly when it is set.
	 */
	private String userId;

	private String userCode = "";

	private String userName = "";

	/**
	 * Holds the encrypted password once OK passes the empty-field checks; it stays null if OK was
	 * never pressed or stopped early.
	 */
	private String password = null;

	JButton btnCancel;

	JButton btnOK;

	JPanel mainPanel;

	JTextField txtSysApp;

	JTextField txtUser;

	JPasswordField txtPassword;

	JLabel leftIco;

	JLabel userLabel;

	JLabel pwdLabel;

	JLabel appLabel;

	JLabel descLabel;
	
	JLabel noticeLabel;

	BeanFactory factory = null;

	ILogin loginBean = null;

	IPreLogin preLoginBean = null;

	List lstBusiYear = null;

	/**
	 * The owner is Global.mainFrame; no components exist until select() calls initGUI().
	 */
	public UICreateUser() {
		super(Global.mainFrame);
	}

	/**
	 * The input fields are created only if still null, but the buttons and labels are rebuilt on
	 * every call. The Enter key moves focus from the user field to the password field, and from
	 * there it clicks OK.
	 */
	private void initGUI() throws Exception {
		this.setSize(480, 360);

		if (this.txtSysApp == null) {
			this.txtSysApp = new JTextField();
		}

		if (this.txtUser == null) {
			this.txtUser = new JTextField();
		}
		if (this.txtPassword == null) {
			this.txtPassword = new JPasswordField();
		}

		this.btnOK = new javax.swing.JButton("确定");
		this.btnCancel = new JButton("退出");

		// Each field gets a new FTextFieldLimit(60) document, which replaces the field's default
		// document.
		this.txtUser.setDocument(new FTextFieldLimit(60));
		this.txtPassword.setDocument(new FTextFieldLimit(60));

		this.userLabel = new JLabel("用户编码：");
		this.pwdLabel = new JLabel("登录密码：");
		this.appLabel = new JLabel("系统编码：");

		this.leftIco = new JLabel();
		this.descLabel = new JLabel();
		this.noticeLabel = new JLabel();

		this.leftIco.setBounds(20, 20, 130, 260);
		this.leftIco.setIcon(new ImageIcon(getClass().getResource(
				"domainCredentials.gif")));
		this.descLabel.setBounds(180, 30, 230, 60);
		this.descLabel.setIcon(new ImageIcon(getClass().getResource(
				"working.gif")));
		this.descLabel
				.setText("<html>系统正在加载系统环境信息，请稍候。。。。</html>");
		
		this.noticeLabel.setBounds(170, 115, 180, 20);
		this.noticeLabel.setText("请输入系统相关信息:");
		this.noticeLabel.setFont(new Font("Dialog", Font.PLAIN, 14));

		this.userLabel.setBounds(170, 145, 80, 20);
		this.txtUser.setBounds(240, 145, 180, 20);

		this.pwdLabel.setBounds(170, 175, 80, 20);
		this.txtPassword.setBounds(240, 175, 180, 20);

		this.appLabel.setBounds(170, 205, 80, 20);
		this.txtSysApp.setBounds(240, 205, 80, 20);

		this.btnOK.setBounds(230, 250, 80, 22);
		this.btnCancel.setBounds(320, 250, 80, 22);

		mainPanel = (JPanel) this.getContentPane();
		mainPanel.setBorder(null);
		// The null layout makes the setBounds pixel positions above the final placement.
		mainPanel.setLayout(null);
		mainPanel.add(this.descLabel);
		mainPanel.add(this.noticeLabel);
		mainPanel.add(this.leftIco);
		mainPanel.add(this.userLabel);
		mainPanel.add(this.pwdLabel);
		mainPanel.add(this.appLabel);
		mainPanel.add(this.txtUser);
		mainPanel.add(this.txtPassword);
		mainPanel.add(this.txtSysApp);
		mainPanel.add(this.btnOK);
		mainPanel.add(this.btnCancel);
		this.btnOK.setEnabled(true);

		this.setTitle("用户数据创建");
		// This must come after setSize at the top, because setCentered reads the current size.
		this.setCentered();

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// A SessionInValidException is caught with no action, so the dialog stays open and
				// unchanged.
				try {
					btnOKActionPerformed(e);
				} catch (SessionInValidException e1) {

				}
			}
		});
		this.txtPassword.addKeyListener(new java.awt.event.KeyListener() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				// doClick sends Enter through the same listener as a mouse click, including every
				// validation step.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					UICreateUser.this.btnOK.doClick();
				}
			}

			public void keyReleased(java.awt.event.KeyEvent e) {
			}

			public void keyTyped(java.awt.event.KeyEvent e) {
			}
		});

		this.btnOK.addKeyListener(new java.awt.event.KeyListener() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					UICreateUser.this.btnOK.doClick();
				}

			}

			public void keyReleased(java.awt.event.KeyEvent e) {
			}

			public void keyTyped(java.awt.event.KeyEvent e) {
			}

		});

		this.btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnCancelActionPerformed(e);
			}

		});

		this.btnCancel.addKeyListener(new java.awt.event.KeyListener() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					UICreateUser.this.btnCancel.doClick();
				}

			}

			public void keyReleased(java.awt.event.KeyEvent e) {
			}

			public void keyTyped(java.awt.event.KeyEvent e) {
			}

		});

		this.addWindowListener(new java.awt.event.WindowAdapter() {

			// Closing the window ends the whole JVM, not just this dialog.
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			}

		});

		this.txtUser.addKeyListener(new java.awt.event.KeyListener() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {

					// A FOCUS_LOST event is posted to the dialog before focus moves on, so
					// focus-lost handling runs even though the user never left the field by mouse.
					UICreateUser.this.dispatchEvent(new FocusEvent(
							UICreateUser.this.txtUser, FocusEvent.FOCUS_LOST));
					UICreateUser.this.txtPassword.requestFocus();
				}
			}

			public void keyReleased(java.awt.event.KeyEvent e) {
			}

			public void keyTyped(java.awt.event.KeyEvent e) {
			}

		});

		this.setResizable(false);
	}

	protected void btnCancelActionPerformed(ActionEvent e) {

		// Cancel disposes the dialog and then ends the process, so select() never returns on this
		// path.
		this.dispose();
		System.exit(0);
	}

	protected void btnOKActionPerformed(java.awt.event.ActionEvent e)
			throws SessionInValidException {
		// userName is captured before the checks, so select() reports whatever was typed even when
		// a check fails.
		userId = null;
		this.userName = this.txtUser.getText();

		// The checks run in order: system code, then user code, then password. The first empty
		// field shows a message, takes focus and ends the handler.
		if (txtSysApp.getText() == null || txtSysApp.getText().equals("")) {
			MessageBox.msgBox(this, "子系统编码不能为空", 0);
			txtSysApp.requestFocus();
			return;
		}
		if (txtUser.getText() == null || txtUser.getText().equals("")) {
			MessageBox.msgBox(this, "用户代码不能为空", 1);
			txtUser.requestFocus();
			return;
		}
		if (txtPassword.getText() == null || txtPassword.getText().equals("")) {
			MessageBox.msgBox(this, "用户密码不能为空", 1);
			txtPassword.requestFocus();
			return;
		}
		password = txtPassword.getText();
		// Only the encrypted form is stored and sent to the validation bean.
		password = com.milatec.pf.util.EncryptUtil
				.EncryptString(password);	

		// The bean is looked up by name through SessionUtil, whose type initEnv sets during
		// loading.
		ILoginValidate validateBean = (ILoginValidate) SessionUtil
				.getServerBean("offline.userCheckService");
		this.userCode = txtUser.getText();
		try {
			// getUserId is called only after loginValidate returns true; otherwise userId stays
			// null from the reset above.
			if (validateBean.loginValidate(this.userCode, this.password)) {
				userId = validateBean.getUserId(this.userCode);
			}
			if (userId != null) {
				// On success the user code, user id and system code go into global state before
				// synchronization runs. Exceptions from DataSynAction also land in the catch
				// below.
				Global.user_code = this.userCode;
				Global.clientContext.setAttribute("user_id", userId);
				Global.clientContext.setAttribute("sys_id", txtSysApp.getText());
				DataSynAction dsa = new DataSynAction();
				dsa.doPerformed();
			} else {
				MessageBox msg = new MessageBox(this, "您输入的用户名或密码不正确！",
						1);
				msg.setVisible(true);
				txtPassword.requestFocus();
			}
		} catch (Exception ex) {
			// Any exception in the try block, whether from validation or from synchronization,
			// leads here.
			MessageBox.msgBox(this, "网络连接不通，请重新设定服务器信息",1);
			ServerConfigDialog serverConfigDialog = new ServerConfigDialog();			
			serverConfigDialog.setVisible(true);				
			// 服务器设置对话框关闭后重新校验用户
			if( !serverConfigDialog.isSaved()) {
				if (validateBean.loginValidate(this.userCode, this.password)) {
					userId = validateBean.getUserId(this.userCode);
				}
				if (userId != null) {
					Global.user_code = this.userCode;
					Global.clientContext.setAttribute("user_id", userId);
					Global.clientContext.setAttribute("sys_id", txtSysApp.getText());
					Global.sysid=txtSysApp.getText();
					DataSynAction dsa = new DataSynAction();
					dsa.doPerformed();
				} else {
					MessageBox msg = new MessageBox(this, "您输入的用户名或密码不正确！",
							1);
					msg.setVisible(true);
					txtPassword.requestFocus();
				}						
			}
		}
	}

	/**
	 * The size is clamped to the screen before centering. For example, on a 1024x768 screen the
	 * 480x360 dialog is placed at (272, 204).
	 */
	public void setCentered() {

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize();
		java.awt.Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);

	}
	/**
	 * Reads server_url from config.properties into Global and the client context, then sets the
	 * session type used by SessionUtil lookups.
	 */
	final void initEnv() {
		PropertiesFile config = new PropertiesFile("config.properties", false);
		Global.serverUrl = config.getProperty("server_url");
		Global.clientContext.setAttribute("server_url", Global.serverUrl);
		SessionUtil.setType(2);
	}
	
	/**
	 * While the environment loads, the inputs are hidden and OK is disabled; Cancel stays usable.
	 */
	final void beforeInit() {
		this.noticeLabel.setVisible(false);
		this.userLabel.setVisible(false);
		this.pwdLabel.setVisible(false);
		this.appLabel.setVisible(false);
		this.txtUser.setVisible(false);
		this.txtPassword.setVisible(false);
		this.txtSysApp.setVisible(false);
		this.btnOK.setEnabled(false);		
	}
	
	/**
	 * Reverses beforeInit and swaps the busy icon and text for the finished ones. It runs only if
	 * initEnv did not throw.
	 */
	final void afterInit() {
		this.noticeLabel.setVisible(true);
		this.userLabel.setVisible(true);
		this.pwdLabel.setVisible(true);
		this.appLabel.setVisible(true);
		this.txtUser.setVisible(true);
		this.txtPassword.setVisible(true);
		this.txtSysApp.setVisible(true);

		this.btnOK.setEnabled(true);
		this.btnCancel.setVisible(true);
		this.descLabel.setIcon(new ImageIcon(getClass().getResource(
				"workover.gif")));
		this.descLabel.setText("<html>系统加载完毕，将根据输入用户编码创建数据</html>");
	}

	/**
	 * The order matters: the GUI is built first, the loader thread then changes its components,
	 * and setVisible on the modal dialog blocks until it closes. The LoginInfo is filled only
	 * after that.
	 */
	public boolean select() {
		LoginInfo loginInfo = new LoginInfo();
		userId = null;		
		try {
			this.initGUI();			
		} catch (Exception e) {
			e.printStackTrace();	
		}
		
		// 后台加载系统环境
		new Thread(){
			// If initEnv throws, afterInit is skipped, so the inputs stay hidden and OK stays
			// disabled; only the error message and Cancel remain.
			public void run() {
				try {
					beforeInit();
					initEnv();
					afterInit();					
				} catch (Exception e) {
					e.printStackTrace();
					MessageBox.msgBox(UICreateUser.this,"系统加载出现错误",1);					
				}
			}
		}.start();
		
		// A user code already held in LoginInfo is pre-filled into the user field.
		if (loginInfo.getUsercode() != null
				&& !loginInfo.getUsercode().equals("")) {
			this.userCode = loginInfo.getUsercode();
			
			this.txtUser.setText(userCode);
		}

		// The user field is locked only when both the user id and the SId in LoginInfo are
		// non-empty.
		if (loginInfo.getUserId() != null && !loginInfo.getUserId().equals("")
				&& loginInfo.getSId() != null && !loginInfo.getSId().equals("")) {
			txtUser.setEditable(false);
		}
		this.setModal(true);
		this.toFront();
		this.setVisible(true);
		
		// The password copied here is the encrypted value, or null if OK never got past the
		// checks.
		loginInfo.setUsercode(this.userCode);
		loginInfo.setPassword(this.password);
		loginInfo.setUserId(userId);
		loginInfo.setUsername(this.userName);
		loginInfo.setSysapp(this.txtSysApp.getText());
		if (userId != null)
			return true;
		else
			return false;
	}
}
