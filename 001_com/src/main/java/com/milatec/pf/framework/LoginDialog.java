/*
 * Runs the interactive login for the application as a modal dialog. select first loads the
 * pre-login service and the list of business years, then builds the form through initGUI and
 * postInitGUI, fills in defaults from the LoginInfo and blocks in setVisible. While typing, the
 * focus listener turns a typed user code into the stored display name. The OK handler checks the
 * input, writes user name, year and password into Global and the session, then validates the
 * credentials through a Spring-loaded ILoginValidate bean. userId becomes non-null only on
 * success, and select and getSelectUserId report that value once the dialog is disposed.
 */
package com.milatec.pf.framework;

import com.milatec.pf.control.FTextFieldLimit;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.interfaces.IPreLogin;
import com.milatec.pf.framework.systemmanager.ImagePanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.loginValidate.ILoginValidate;
import com.milatec.pf.util.sessionmanager.SessionInValidException;
import com.milatec.pf.util.sessionmanager.SessionManagerClient;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

public class LoginDialog extends JDialog implements IUserAndYearSelector {
	private static final long serialVersionUID = 1L;
	/**
	 * sysId selects the login banner image, and userId is the success flag: it stays null unless
	 * the last OK click validated the credentials.
	 */
	protected String sysId;
	protected String userId;

	/**
	 * userCode holds the code resolved on focus loss, while txtUser shows userName instead; an
	 * empty string means no code has been resolved yet.
	 */
	protected String userCode = "";
	protected String userName = "";
	/**
	 * Stays null until the OK checks pass, then holds either the encrypted or the plain trimmed
	 * password, depending on the switch01 attribute.
	 */
	protected String password = null;
	protected String strYear = "";
	protected List lstUserInfo = null;
	protected javax.swing.JButton btnOK;
	protected javax.swing.JButton btnCancel;
	protected JPanel mainPanel;

	protected JComboBox cbxYear;

	protected JTextField txtUser;

	protected JPasswordField txtPassword;
	protected BeanFactory factory = null;
	protected ILogin loginBean = null;
	protected IPreLogin preLoginBean = null;
	protected List lstBusiYear = null;
	/**
	 * Its setyear property chooses which business year postInitGUI preselects.
	 */
	protected PropertiesFile clientconf = new PropertiesFile("config.properties", false);
	protected String DEFAULT_LOGIN_IMG = "images/login.gif";

	/**
	 * Set at the end of the first full build, so that later calls to initGUI only clear the
	 * password and keep the existing components and listeners.
	 */
	private boolean isRelogin = false;// 是否重新登录

	public LoginDialog() {
		super(Global.mainFrame);
	}

	/**
	 * Requires preLoginBean and lstBusiYear to be set first; select does this by calling
	 * creatService and queryBusiYear before this method.
	 */
	protected void initGUI() throws Exception {
		// 重新登录时只清空密码
		if (isRelogin) {
			if (txtPassword != null)
				txtPassword.setText(null);
			return;
		}
		
		this.setSize(420, 292);
		// The input components are created only when null, so components supplied earlier through
		// setters or a subclass are kept.
		if(cbxYear == null) {
		   cbxYear = new JComboBox();
		}
		
		if(txtUser == null) {
			txtUser = new JTextField();
		}
		
		if(txtPassword == null) {
			txtPassword = new JPasswordField();
		}
		
		btnOK = new javax.swing.JButton("\u767b\u5f55(L)");
		btnOK.setMnemonic('L');
		btnCancel = new javax.swing.JButton("\u9000\u51fa(E)");
		btnCancel.setMnemonic('E');
		// Both fields accept at most 60 characters, the same limit the Checker.matches calls in
		// the OK handler test.
		txtUser.setDocument(new FTextFieldLimit(60));
		txtPassword.setDocument(new FTextFieldLimit(60));
		// 登录帧中间的替换界面部分
		// 得到系统ID.
		if (sysId == null)
			sysId = "";
		// An empty sysId is still sent to the lookup; a null or empty image path falls back to
		// DEFAULT_LOGIN_IMG.
		String login_img = preLoginBean.getUserSysLoginImgById(sysId);
		if (login_img == null || login_img.equals(""))
			login_img = DEFAULT_LOGIN_IMG;

		ImagePanel loginImagePanel = new ImagePanel();
		loginImagePanel.setImage(login_img);
		loginImagePanel.setBounds(-1, 0, 420, 90);
		
		JLabel userLabel = new JLabel("\u7528\u6237\u540d");
		JLabel pwdLabel = new JLabel("\u5bc6\u7801");
		JLabel yearLabel = new JLabel("\u5e74\u5ea6");
		
		userLabel.setBounds(50, 105, 50, 20);
		txtUser.setBounds(100, 105, 250, 20);
		
		pwdLabel.setBounds(50, 130, 50, 20);
		txtPassword.setBounds(100, 130, 250, 20);
		
		yearLabel.setBounds(50, 155, 50, 20);
		cbxYear.setBounds(100, 155, 250, 20);
		btnOK.setBounds(230, 230, 80, 22);
		btnCancel.setBounds(320, 230, 80, 22);
		
		mainPanel = (JPanel) getContentPane();
		mainPanel.setBorder(null);
		// With the null layout, each setBounds call above places its component at absolute pixels
		// inside the 420x292 dialog.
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
		this.setTitle("\u7528\u6237\u767b\u5f55");
		// Must run after setSize, because setCentered reads the current size.
		setCentered();
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		
		// A SessionInValidException from the OK handler is shown in a message box instead of
		// leaving the event handler.
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				try {
					btnOKActionPerformed(e);
				} catch (SessionInValidException ex) {
					MessageBox.msgBox(LoginDialog.this, ex.toString(), 0);
			    }
			}
		});
		btnOK.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		
		// Enter in the password field calls doClick, which runs the same action listener as a
		// mouse click on OK.
		txtPassword.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event) {
			}
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					btnOK.doClick();
				}
			}
			public void keyReleased(KeyEvent event) {
			}
		});
		
		btnOK.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event) {
			}
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					btnOK.doClick();
				}
			}
			public void keyReleased(KeyEvent event) {
			}
		});

		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnCancelActionPerformed(e);
			}
		});
		btnCancel.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		
		btnCancel.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event) {
			}
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					btnCancel.doClick();
				}
			}
			public void keyReleased(KeyEvent event) {
			}
		});
		
		// Closing the window frame ends the whole JVM, whereas the cancel button only disposes the
		// dialog.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			}
		});
		
		txtUser.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event) {
			}
			
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter in the user field moves focus to the password field, which also ends
					// editing of the user code.
					dispatchEvent(new FocusEvent(txtUser, FocusEvent.FOCUS_LOST));
					txtPassword.requestFocus();
				}
			}
			
			public void keyReleased(KeyEvent event) {
			}
		});
		
		// Resolves the code typed into txtUser to a display name and then shows that name in the
		// field. For example, typing a01 that maps to user_name Admin sets userCode to a01 and
		// replaces the text with Admin. Leaving the field again while it still reads Admin takes
		// the second branch, which re-queries with a01 instead of treating Admin as a code.
		txtUser.addFocusListener(new java.awt.event.FocusListener() {
			public void focusLost(FocusEvent e) {
				JTextField source = (JTextField) e.getComponent();
				try {
					// 如果用户第一次加载登录错误
					if (userCode.equals("")) {
						userCode = source.getText();
						lstUserInfo = preLoginBean.getUserNameByCode(userCode);
						if (lstUserInfo.size() > 0) {
							Map map = (Map) lstUserInfo.get(0);
							userName = (String) map.get("user_name");
						} else {
							userName = "";
						}
						if (userName.equals("") && !userCode.equals("")) {
							MessageBox.msgBox(this, "\u7cfb\u7edf\u4e0d\u5b58\u5728\u8be5\u7528\u6237\uff01",
									0);
						}
					} else if (source.getText().equals(userCode)
							|| source.getText().equals(userName)) {
						lstUserInfo = preLoginBean.getUserNameByCode(userCode);
						if (lstUserInfo.size() > 0) {
							Map map = (Map) lstUserInfo.get(0);
							userName = (String) map.get("user_name");
						} else {
							userName = "";
							userCode = "";
						}
						if (userName.equals("")) {
							MessageBox.msgBox(this, "\u7cfb\u7edf\u4e0d\u5b58\u5728\u8be5\u7528\u6237\uff01",
									0);
						}
					} else {
						userCode = source.getText();
						lstUserInfo = preLoginBean.getUserNameByCode(userCode);
						if (lstUserInfo.size() > 0) {
							Map map = (Map) lstUserInfo.get(0);
							userName = (String) map.get("user_name");
						} else {
							userName = "";
							userCode = "";
						}
						if (userName.equals("")) {
							MessageBox.msgBox(this, "\u7cfb\u7edf\u4e0d\u5b58\u5728\u8be5\u7528\u6237\uff01",
									0);
						}
					}
					// For an unknown code userName is empty, so this step clears the field.
					source.setText(userName);
				} catch (SessionInValidException ex) {
					MessageBox.msgBox(LoginDialog.this, ex.toString(), 0);
				}
			}

			public void focusGained(FocusEvent e) {

			}

		});
		this.setResizable(false);
		postInitGUI();

		isRelogin = true;
	}

	protected void btnCancelActionPerformed(ActionEvent e) {
		dispose();
	}

	protected void btnOKActionPerformed(ActionEvent e)
			throws SessionInValidException {
		// Resetting both fields first means every early return leaves the login unsuccessful for
		// select.
		password = null;
		userId = null;// 重置用户ID
		if (cbxYear.getSelectedItem() == null) {
			MessageBox.msgBox(this, "\u8bf7\u9009\u62e9\u4e1a\u52a1\u5e74\u5ea6", 0);
			cbxYear.requestFocus();
			return;
		}
		// 判断当前用户是否为单位用户
		BeanFactory validateFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/util/loginValidate/loginValidateClient.xml");
		ILoginValidate validateBean = (ILoginValidate) validateFactory
				.getBean("sys.loginValidateService");
		int security_level = 0;

		// The level is looked up by the userCode resolved on focus loss, not by the raw field
		// text.
		security_level = validateBean.getUserSecurity_level(this.userCode);
		if (((txtUser.getText() == null) || (txtUser.getText().equals("")))) {
			MessageBox.msgBox(this, "\u7528\u6237\u4ee3\u7801\u4e0d\u80fd\u4e3a\u7a7a", 1);
			txtUser.requestFocus();
			return;
		}
		if (((txtPassword.getText() == null) || (txtPassword.getText()
				.equals("")))) {
			MessageBox.msgBox(this, "\u7528\u6237\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", 1);
			txtPassword.requestFocus();
			return;
		}

		// Users whose security level is 1 need a non-empty Global.getSId(); without one the
		// password is cleared and the login stops here.
		if (((Global.getSId() == null) || (Global.getSId().equals("")))
				&& security_level == 1) {
			MessageBox.msgBox(this, "\u5355\u4f4d\u7528\u6237\u5fc5\u987b\u901a\u8fc7CA\u8ba4\u8bc1\u65b9\u80fd\u8fdb\u5165\u7cfb\u7edf",
					1);
			txtPassword.setText("");
			txtPassword.requestFocus();
			return;

		} else {
			if (!Checker.matches(60, txtUser.getText())) {
				MessageBox.msgBox(this, "\u7528\u6237\u4ee3\u7801\u957f\u5ea6\u8d85\u51fa\u8303\u56f4", 1);
				txtUser.requestFocus();
				return;
			}
			if (!Checker.matches(60, txtPassword.getText())) {
				MessageBox.msgBox(this, "\u5bc6\u7801\u957f\u5ea6\u8d85\u51fa\u8303\u56f4", 1);
				txtPassword.requestFocus();
				return;
			}
			// When switch01 is "0", the password is encrypted with EncryptUtil; any other value
			// keeps the trimmed plain text. In both branches Global.exchangepwd gets the plain
			// trimmed text.
			if (((String) (Global.clientContext.getAttribute("switch01")))
					.equals("0")) {
				Global.exchangepwd = txtPassword.getText().trim();
				if (txtPassword.getText().trim().equals("")) {
					MessageBox.msgBox(this, "\u7528\u6237\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", 1);
					txtPassword.requestFocus();
					return;
				}
				password = EncryptUtil.EncryptString(txtPassword.getText()
						.trim());

			} else {
				Global.exchangepwd = txtPassword.getText().trim();
				if (txtPassword.getText().trim().equals("")) {
					MessageBox.msgBox(this, "\u7528\u6237\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", 1);
					txtPassword.requestFocus();
					return;
				}
				password = txtPassword.getText().trim();

			}
		}
		// strYear comes from the selected SysYear and is what getSelectedYear later parses.
		strYear = ((SysYear) cbxYear.getSelectedItem()).getSET_YEAR()
				.toString();
		// 把登录对话框中的用户登录名和年度信息保存到SessionContent 中
		Global.clientContext.setAttribute("user_name", txtUser.getText());
		Global.clientContext.setAttribute("set_year", strYear);
		Global.password = password;

		// 通过SessionManagerClient类把用户信息保存到会话中.
		SessionManagerClient sessionManager = new SessionManagerClient();
		sessionManager.saveLoginContextForLogin(Global.clientContext
				.getContext());

		// userId is set only when loginValidate accepts the code and password.
		if (validateBean.loginValidate(userCode, password)) {
			userId = validateBean.getUserId(userCode);
		}

		// Disposing the dialog ends the modal setVisible call in select, which then returns true.
		if (userId != null) {
			this.dispose();
		} else {
			MessageBox msg = new MessageBox(this, "\u60a8\u8f93\u5165\u7684\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u6b63\u786e\uff01",
					1);
			msg.setVisible(true);
			txtPassword.requestFocus();
		}
	}

	/**
	 * Fills the year combo and preselects a year. A setyear value of "0" or empty means the
	 * current calendar year; any other value is parsed and matched. If nothing matches, the combo
	 * keeps the first added item selected. With no business years at all, a message is shown and
	 * the JVM exits.
	 */
	private void postInitGUI() throws Exception {
		String strYear = clientconf.getProperty("setyear", "0");
		int selectedYear = -1;

		if (lstBusiYear != null && lstBusiYear.size() > 0) {
			cbxYear.removeAllItems();
			SysYear sysYear = null;
			for (int i = 0; i < lstBusiYear.size(); i++) {
				sysYear = (SysYear) lstBusiYear.get(i);
				cbxYear.addItem(sysYear);
			}
			if (strYear.equals("0") || strYear.equals("")) {
				Calendar now = Calendar.getInstance();
				int curYear = now.get(Calendar.YEAR);
				for (int j = 0; j < cbxYear.getItemCount(); j++) {
					SysYear tempSysYear = (SysYear) cbxYear.getItemAt(j);
					if (tempSysYear.getSET_YEAR().intValue() == curYear) {
						cbxYear.setSelectedIndex(j);
						selectedYear = curYear;
						break;
					}
				}
			} else {

				// A non-numeric setyear throws NumberFormatException, which leaves initGUI, and
				// select reports it and returns false.
				int year = Integer.parseInt(strYear);
				for (int j = 0; j < cbxYear.getItemCount(); j++) {
					SysYear tempSysYear = (SysYear) cbxYear.getItemAt(j);
					if (tempSysYear.getSET_YEAR().intValue() == year) {
						cbxYear.setSelectedIndex(j);
						selectedYear = year;
						break;
					}
				}
			}
			if (selectedYear == -1) { // 如果selectedYear还是-1 则默认为当前年份
				selectedYear = Calendar.getInstance().get(Calendar.YEAR);
			}
		} else {

			MessageBox
					.msgBox(this, "\u7cfb\u7edf\u4e2d\u6ca1\u6709\u53ef\u7528\u7684\u4e1a\u52a1\u5e74\u5ea6,\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458", 0);
			System.exit(0);
		}

		// On the first build userName is still "" unless setUserName was called earlier.
		this.txtUser.setText(this.userName);
		this.txtUser.requestFocus();
	}

	/**
	 * Sets the component to be initialized in the center of the screen.
	 */

	public void setCentered() {
		// The size is clamped to the screen so the location is never negative; for example, a
		// 420x292 dialog on a 1920x1080 screen goes to (750, 394).
		Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		Dimension s = this.getSize();
		if (s.height > d.height) {
			s.height = d.height;
		}
		if (s.width > d.width) {
			s.width = d.width;
		}
		this.setLocation((d.width - s.width) / 2, (d.height - s.height) / 2);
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

	/**
	 * Builds the Spring factory and fetches the pre-login bean on every call; select calls it
	 * before anything reads preLoginBean.
	 */
	public void creatService() {
		BeanFactory postfactory = BeanFactoryUtil
				.getSpringBeanFactory("com/milatec/pf/framework/interfaces/preloginconf.xml");
		preLoginBean = (IPreLogin) postfactory.getBean("sys.preLoginService");
	}

	/**
	 * Hides the dialog and runs select again; because isRelogin is already true, initGUI only
	 * clears the password.
	 */
	public boolean reSelect(LoginInfo loginInfo) {
		this.setVisible(false);
		return select(loginInfo);
	}

	/**
	 * Runs creatService, the year query and initGUI in that order, then applies the LoginInfo
	 * defaults and blocks while the dialog is shown.
	 */
	public boolean select(LoginInfo loginInfo) {
		this.creatService();
		userId = null;

		try {
			this.lstBusiYear = preLoginBean.queryBusiYear();
			sysId = loginInfo.getSysapp();
			this.initGUI();

		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.msgBox(this, e.toString(), 0);
			return false;
		}
		// A code given in LoginInfo replaces userCode, and the field shows the raw code rather
		// than the name.
		if (loginInfo.getUsercode() != null
				&& !loginInfo.getUsercode().equals("")) {
			this.userCode = loginInfo.getUsercode();
			this.txtUser.setText(userCode);
		}

		// The user field is made read-only only when LoginInfo carries both a userId and an SId.
		if (loginInfo.getUserId() != null && !loginInfo.getUserId().equals("")) {
			if (loginInfo.getSId() != null && !loginInfo.getSId().equals(""))
				this.txtUser.setEditable(false);
		}
		// Integer.toString never returns null or empty, so the loop always runs; every SysYear
		// with a matching SET_YEAR is selected in turn, and the last match wins.
		strYear = Integer.toString(loginInfo.getSetyear());
		if (strYear != null && !strYear.equals("")) {
			for (int i = 0; i < this.cbxYear.getItemCount(); i++) {
				if (String.valueOf(((SysYear) (cbxYear.getItemAt(i)))
						.getSET_YEAR()).equals(strYear)) {
					this.cbxYear.setSelectedIndex(i);
				}
			}
		}
		// setVisible blocks because the dialog is modal; it returns after OK succeeds or cancel
		// disposes the dialog. After a cancel, userId is still null, so select returns false.
		setModal(true);
		toFront();
		setVisible(true);

		return (userId != null);// 如果用户登录成功,则返回true.

	}

	public String getSelectedUserCode() {
		return userCode;
	}

	public String getSelectedUserPassword() {
		return password;
	}

	/**
	 * Parses the year string set last, either from LoginInfo in select or from the combo in the OK
	 * handler.
	 */
	public int getSelectedYear() {
		return Integer.parseInt(strYear);
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getSelectUserId() {

		// Is null unless the most recent OK click validated the credentials.
		return userId;
	}
}
