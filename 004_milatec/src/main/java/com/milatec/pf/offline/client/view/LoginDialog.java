/*
 * Modal login dialog that select drives. select obtains the pre-login service, loads the business
 * years and builds the form, then prefills the user code, edit lock and year from a LoginInfo. It
 * shows the dialog modally and, once it closes, copies the fields back into that LoginInfo. The
 * focus-lost listener resolves the typed user code into userCode and userName. The OK handler
 * validates input, encrypts the password and sets userId only on a successful server check.
 * creatService and the year query must run before initGUI, because postInitGUI reads lstBusiYear
 * and the focus listener calls preLoginBean.
 */
package com.milatec.pf.offline.client.view;

import com.milatec.pf.control.FTextFieldLimit;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.LoginInfo;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.interfaces.IPreLogin;
import com.milatec.pf.framework.systemmanager.ImagePanel;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.loginValidate.ILoginValidate;
import com.milatec.pf.util.sessionmanager.SessionInValidException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import mappingfiles.sysdb.SysYear;

import org.springframework.beans.factory.BeanFactory;

public class LoginDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null unless the server validation succeeds; select returns true exactly when this is
	 * non-null.
	 */
	private String userId;

	/**
	 * Code resolved by the focus-lost lookup, or "" when nothing resolved; the OK handler
	 * validates with this value rather than with the text field.
	 */
	private String userCode = "";

	private String userName = "";

	/**
	 * Holds the typed text until the OK handler's final branch replaces it with the EncryptUtil
	 * result.
	 */
	private String password = null;

	/**
	 * "" or "0" makes postInitGUI preselect the current calendar year; otherwise the matching year
	 * is selected.
	 */
	private String strYear = "";

	private List lstUserInfo = null;

	JButton btnOK;

	JButton btnCancel;

	JPanel mainPanel;

	JComboBox cbxYear;

	JTextField txtUser;

	JPasswordField txtPassword;

	BeanFactory factory = null;

	ILogin loginBean = null;

	IPreLogin preLoginBean = null;

	/**
	 * Must be non-empty before initGUI runs, otherwise postInitGUI shows a message and exits the
	 * JVM.
	 */
	List lstBusiYear = null;

	public LoginDialog() {
		super(Global.mainFrame);
	}

	/**
	 * The null checks keep a text field that was injected through setTxtUser, while the buttons
	 * are always new. The size is set first because setCentered reads getSize, and the null layout
	 * means every component relies on the fixed bounds below.
	 */
	private void initGUI() throws Exception {

		this.setSize(420, 292);

		if (cbxYear == null)
			cbxYear = new JComboBox();

		if (txtUser == null)
			txtUser = new JTextField();

		if (txtPassword == null)
			txtPassword = new JPasswordField();

		btnOK = new JButton("登录");
		btnCancel = new JButton("退出");

		// Both fields use FTextFieldLimit(60), matching the 60 passed to Checker.matches in the OK
		// handler.
		txtUser.setDocument(new FTextFieldLimit(60));

		txtPassword.setDocument(new FTextFieldLimit(60));

		ImagePanel loginImagePanel = new ImagePanel();
		loginImagePanel.setImage("images/login.gif");
		loginImagePanel.setBounds(-1, 0, 420, 90);

		JLabel userLabel = new JLabel("用户名");
		JLabel pwdLabel = new JLabel("密码");
		JLabel yearLabel = new JLabel("年度");

		userLabel.setBounds(50, 105, 50, 20);
		txtUser.setBounds(100, 105, 250, 20);

		pwdLabel.setBounds(50, 130, 50, 20);
		txtPassword.setBounds(100, 130, 250, 20);

		yearLabel.setBounds(50, 155, 50, 20);
		cbxYear.setBounds(100, 155, 250, 20);

		btnOK.setBounds(230, 230, 80, 22);
		btnCancel.setBounds(320, 230, 80, 22);

		mainPanel = (JPanel) this.getContentPane();
		mainPanel.setBorder(null);
		mainPanel.setLayout(null);

		mainPanel.add(loginImagePanel);

		mainPanel.add(userLabel);
		mainPanel.add(pwdLabel);
		mainPanel.add(yearLabel);

		mainPanel.add(txtUser);
		mainPanel.add(txtPassword);
		mainPanel.add(cbxYear);

		mainPanel.add(btnOK);
		mainPanel.add(btnCancel);

		btnOK.setEnabled(true);

		this.setTitle("用户登录");

		this.setCentered();

		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		// A SessionInValidException from the OK handler is shown in a message box and leaves the
		// dialog open.
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				try {
					btnOKActionPerformed(e);
				} catch (SessionInValidException e1) {
					MessageBox.msgBox(LoginDialog.this, e1.toString(), 0);
				}
			}
		});

		// Enter in the password field or on the OK button runs the full OK action through doClick.
		txtPassword.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnOK.doClick();
				}
			}

			public void keyTyped(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {

			}
		});

		btnOK.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnOK.doClick();
				}
			}

			public void keyTyped(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {

			}
		});

		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(
					java.awt.event.ActionEvent actionevent) {
				btnCancelActionPerformed(actionevent);
			}

		});
		btnCancel.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {

				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnCancel.doClick();
				}
			}

			public void keyTyped(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {

			}
		});

		// Closing the window from its frame terminates the whole process, whereas the Cancel
		// button only disposes the dialog, so select then returns false.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			}

		});

		// Enter moves focus to the password field, and that focus change makes txtUser lose focus,
		// which runs the user lookup below.
		txtUser.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {

					FocusEvent focusLost = new FocusEvent(txtUser,
							FocusEvent.FOCUS_LOST);
					dispatchEvent(focusLost);
					txtPassword.requestFocus();
				}
			}

			public void keyTyped(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {

			}
		});

		txtUser.addFocusListener(new java.awt.event.FocusListener() {
			public void focusGained(java.awt.event.FocusEvent e) {

			}

			// Three branches pick the code to look up. With no resolved code, the field text is
			// taken as the code. If the text equals the stored code or the stored name, the stored
			// code is looked up again. Otherwise the text is taken as a new code. Each branch
			// takes user_name from the first row and clears both values when there are no rows.
			// Example: typing "admin" that resolves to "Admin User" shows the name, and leaving
			// the field again re-queries "admin".
			public void focusLost(java.awt.event.FocusEvent e) {

				JTextField txt = (JTextField) e.getComponent();
				Map map = null;
				try {
					if (userCode.equals("")) {
						userCode = txt.getText();
						lstUserInfo = preLoginBean.getUserNameByCode(userCode);
						if (lstUserInfo.size() > 0) {
							map = (Map) lstUserInfo.get(0);
							userName = (String) map.get("user_name");
						} else {
							userName = "";
							userCode = "";
						}
						// The first branch stays silent when the field is empty; the other two
						// warn whenever no name was found.
						if (userName.equals("") && !txt.getText().equals("")) {
							MessageBox.msgBox(this, "系统不存在该用户！",
									0);
						}
					} else if (txt.getText().equals(userCode)
							|| txt.getText().equals(userName)) {
						lstUserInfo = preLoginBean.getUserNameByCode(userCode);
						if (lstUserInfo.size() > 0) {
							map = (Map) lstUserInfo.get(0);
							userName = (String) map.get("user_name");
						} else {
							userName = "";
							userCode = "";
						}
						if (userName.equals("")) {
							MessageBox.msgBox(this, "系统不存在该用户！",
									0);
						}
					} else {
						userCode = txt.getText();
						lstUserInfo = preLoginBean.getUserNameByCode(userCode);
						if (lstUserInfo.size() > 0) {
							map = (Map) lstUserInfo.get(0);
							userName = (String) map.get("user_name");
						} else {
							userName = "";
							userCode = "";
						}
						if (userName.equals("")) {
							MessageBox.msgBox(this, "系统不存在该用户！",
									0);
						}
					}
					// The field then shows the resolved name rather than the code, which is why
					// the second branch also accepts the name.
					txt.setText(userName);
				}catch (SessionInValidException e1) {
				}
			}
		});
		this.setResizable(false);
		postInitGUI();
	}

	protected void btnCancelActionPerformed(
			java.awt.event.ActionEvent actionevent) {

		this.dispose();
	}

	/**
	 * Checks run in a fixed order: year, then empty code, empty password, code length and password
	 * length. Only the first failure is reported and focused. The trimmed plain password goes into
	 * Global.exchangepwd before any of these checks.
	 */
	protected void btnOKActionPerformed(java.awt.event.ActionEvent actionevent) throws SessionInValidException {
		// Reset so that a failed or rejected attempt leaves select with a null userId.
		userId = null;
		password = txtPassword.getText();
		Global.exchangepwd = txtPassword.getText().trim();
		// Overwrites userName with the field text, while validation below still uses userCode.
		userName = txtUser.getText();
		if (cbxYear.getSelectedItem() == null) {
			MessageBox.msgBox(this, "请选择业务年度", 0);
			cbxYear.requestFocus();
		} else if (txtUser.getText() == null || txtUser.getText().equals("")) {
			MessageBox.msgBox(this, "用户代码不能为空", 1);
			txtUser.requestFocus();
		} else if (txtPassword.getText() == null
				|| txtPassword.getText().equals("")) {
			MessageBox.msgBox(this, "用户密码不能为空", 1);
			txtPassword.requestFocus();
		} else {
			if (!(Checker.matches(60, txtUser.getText()))) {
				MessageBox.msgBox(this, "用户代码长度超出范围", 1);
				txtUser.requestFocus();
			} else if (!(Checker.matches(60, txtPassword.getText()))) {
				MessageBox.msgBox(this, "密码长度超出范围", 1);
				txtPassword.requestFocus();
			} else {
				strYear = (((SysYear) cbxYear.getSelectedItem()).getSET_YEAR())
						.toString();
				// From here password holds the encrypted form, which select later copies into
				// LoginInfo.
				password = EncryptUtil.EncryptString(password);
				ILoginValidate validateBean = null;
				validateBean = (ILoginValidate) SessionUtil.getServerBean("sys.loginValidateService");
				if (validateBean.loginValidate(userCode, password)) {
					userId = validateBean.getUserId(userCode);
				}
				if (userId != null) { // 登录成功，账户有效！
					// Disposing the dialog ends the modal setVisible call inside select.
					this.dispose();
				} else {
					MessageBox msg = new MessageBox(this,
							"您输入的用户名或密码不正确！", 1);
					msg.setVisible(true);
					txtPassword.requestFocus();
				}

			}
		}
	}

	/**
	 * Refills the combo from lstBusiYear, then selects either the current calendar year (when
	 * strYear is "" or "0") or the year equal to strYear. For example, with years 2022 and 2023 in
	 * a 2023 calendar year, index 1 is selected. If nothing matches, the combo keeps its default
	 * selection.
	 */
	private void postInitGUI() throws Exception {
		int selectedYear = -1;
		SysYear sysYear = null;
		if (lstBusiYear != null && lstBusiYear.size() > 0) {
			cbxYear.removeAllItems();
			for (int i = 0; i < lstBusiYear.size(); i++) {
				sysYear = (SysYear) lstBusiYear.get(i);
				cbxYear.addItem(sysYear);
			}
			if (strYear.equals("0") || strYear.equals("")) {
				int curYear = Calendar.getInstance().get(Calendar.YEAR);
				for (int i = 0; i < cbxYear.getItemCount(); i++) {
					sysYear = (SysYear) cbxYear.getItemAt(i);
					if (sysYear.getSET_YEAR() == curYear) {
						cbxYear.setSelectedIndex(i);
						selectedYear = curYear;
						break;
					}
				}
			} else {
				for (int i = 0; i < cbxYear.getItemCount(); i++) {
					sysYear = (SysYear) cbxYear.getItemAt(i);
					if (sysYear.getSET_YEAR() == Integer.parseInt(strYear)) {
						cbxYear.setSelectedIndex(i);
						selectedYear = sysYear.getSET_YEAR();
						break;
					}
				}
			}
			if (selectedYear == -1) {
				selectedYear = Calendar.getInstance().get(Calendar.YEAR);
			}
		} else {
			MessageBox.msgBox(this, "系统中没有可用的业务年度,请联系管理员", 0);
			System.exit(0);
		}
		txtUser.setText(userName);
		txtUser.requestFocus();
	}

	public void setCentered() {

		// The dialog size is clamped to the screen and then centred. A 1920x1080 screen and a
		// 420x292 dialog give a location of (750, 394).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	public JTextField getTxtUser() {
		return txtUser;
	}

	public void setTxtUser(JTextField txtUser) {
		this.txtUser = txtUser;
	}

	public List getLstUserInfo() {
		return lstUserInfo;
	}

	public void setLstUserInfo(List lstUserInfo) {
		this.lstUserInfo = lstUserInfo;
	}

	public String getStrYear() {
		return strYear;
	}

	public void setStrYear(String strYear) {
		this.strYear = strYear;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void creatService() {
		this.preLoginBean = (IPreLogin) SessionUtil
				.getServerBean("sys.preLoginService");
	}

	/**
	 * Hides the dialog first so that select can rebuild it and show it modally again.
	 */
	public boolean reSelect(LoginInfo loginInfo) {
		this.setVisible(false);
		return select(loginInfo);
	}

	/**
	 * Order matters: service, years, GUI, prefill, modal show, then write-back. initGUI has
	 * already selected a year using the previous strYear; the loop below reselects using
	 * LoginInfo's year.
	 */
	public boolean select(LoginInfo loginInfo) {
		creatService();
		userId = null;
		try {
			lstBusiYear = preLoginBean.queryBusiYear();
			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.msgBox(this, e.toString(), 0);
			return false;
		}
		if (loginInfo.getUsercode() != null
				&& !loginInfo.getUsercode().equals("")) {
			userCode = loginInfo.getUsercode();
			txtUser.setText(userCode);
		}

		// The user field is locked only when LoginInfo carries both a non-empty user id and a
		// non-empty SId.
		if ((loginInfo.getUserId() != null && !loginInfo.getUserId().equals(""))
				&& (loginInfo.getSId() != null && !loginInfo.getSId().equals(""))) {
			txtUser.setEditable(false);
		}

		strYear = Integer.toString(loginInfo.getSetyear());
		Object obj = null;
		if (strYear != null && !strYear.equals("")) {
			for (int i = 0; i < cbxYear.getItemCount(); i++) {
				obj = cbxYear.getItemAt(i);
				// Compares each combo item's toString with the year text, and a later match
				// overrides an earlier one.
				if (obj.toString().equals(strYear)) {
					cbxYear.setSelectedIndex(i);
				}
			}
		}
		this.setModal(true);
		this.toFront();
		// Blocks here until the OK handler or the Cancel button disposes the dialog.
		this.setVisible(true);

		// 回填登录信息
		loginInfo.setUsercode(userCode);
		loginInfo.setSetyear(Integer.parseInt(strYear));
		loginInfo.setPassword(password);
		loginInfo.setUserId(userId);
		loginInfo.setUsername(userName);

		if (userId != null) {
			return true;
		} else {
			return false;
		}
	}

	public String getSelectedUserCode() {
		return userCode;
	}

	/**
	 * Returns the encrypted password only after the OK handler's final branch has run; otherwise
	 * it returns the raw text or null.
	 */
	public String getSelectedUserPassword() {
		return password;
	}

	public int getSelectedYear() {
		// Throws NumberFormatException while strYear is still its initial "".
		return Integer.parseInt(this.strYear);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSelectUserId() {
		return userId;
	}
}
