/*
 * Shows a modal offline login form and, on success, publishes the logged-in user, organisation and
 * business year to Global, its clientContext and configure.properties. The constructor obtains the
 * login service, reads system parameters and the business-year list, then builds the form, which
 * fills the year box and restores the last user code. Leaving the user field looks the code up
 * through the service, keeps the code and user row in fields, and shows the user's name instead.
 * Offline login checks code and password against sys_usermanage through the local DBPool, and only
 * then writes the session values and disposes the dialog. Cancel or closing the window ends the
 * whole process.
 */
package com.milatec.offline.framework.systemmanager;

import com.milatec.offline.util.OffLineUtil;
import com.milatec.pf.control.FTextFieldLimit;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.systemmanager.ImagePanel;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.dao.localdao.DBPool;
import com.milatec.pf.util.sessionmanager.SessionInValidException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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

/**
 * 
 * 说明: 离线版，精简的登录框
 *  
 *
 */
public class OffLineLoginDialog extends JDialog
{

	private static final long serialVersionUID = -3098684149678747078L;
	JButton btnOK;

	
	JButton btnCancel;

	JButton btnOffOK;

	JComboBox cbxYear;

	JTextField txtUser;

	JPasswordField txtPassword;

	/**
	 * Login service from the offline session; used in the constructor and by the user-field
	 * lookup, so it must be set before initGUI adds the listeners.
	 */
	ILogin loginBean = null;

	/**
	 * Code of the user found by the last lookup; reset to "" when the lookup finds nothing, and it
	 * is the value sent to the login query.
	 */
	private String userCode = "";

	private String userName = "";

	/**
	 * Rows from the last user lookup; login reads its org and user values from the first row.
	 */
	private List lstUserInfo = null;

	/**
	 * Password mode: "0" means the typed password is encrypted before comparison, any other value
	 * sends it as typed.
	 */
	private String switch01 = "0";

	/**
	 * Set only by the online-login button, so a caller can tell which way the dialog was closed.
	 */
	private boolean isOnline = false;
	/**
	 * 系统参数配置文件
	 * */
	PropertiesFile clientconf = new PropertiesFile("configure.properties", false);

	/**
	 * 业务年度列表
	 * */
	List lstBusiYear = null;

	
	public OffLineLoginDialog() throws HeadlessException
	{
		//获得系统参数
		try
		{
			loginBean = (ILogin) SessionUtil.getOffServerBean("sys.loginService");
			String sysGrantLevel = loginBean.getSysPara("SYS_GRANT_LEVEL", null);
			// An empty parameter is treated as level "0".
			Global.sysGrantLevel = sysGrantLevel.equals("") ? "0" : sysGrantLevel;
			lstBusiYear = loginBean.queryBusiYear();
			// lstBusiYear has to be loaded first because postInitGUI, run at the end of initGUI,
			// fills the year box from it.
			initGUI();
			this.switch01 = loginBean.getSysPara("switch01", null);
			this.switch01 = this.switch01.equals("") ? "0" : this.switch01;
			// Modal, so the caller's setVisible(true) blocks until dispose() or exit.
			setModal(true);
		} catch (SessionInValidException e)
		{
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		

	}

	protected void btnOKActionPerformed(ActionEvent e) throws SessionInValidException
	{
		String password = new String(txtPassword.getPassword()).trim();

		String pwd = "";
		Global.exchangepwd = password;
		// An empty password stays "" and is compared as the empty string, without encryption.
		if (!password.equals(""))
		{
			if (switch01.equals("0"))
			{
				pwd = EncryptUtil.EncryptString(password);
			} else
			{
				pwd = password;
			}
		}

		// The year comes from the SysYear objects postInitGUI put in the combo box.
		String strYear = ((SysYear) cbxYear.getSelectedItem()).getSET_YEAR().toString();

		// 验证用户名与密码是否正确
		DBPool pool = DBPool.getInstance();
		// Get a database connection
		Connection conn = pool.getConnection();
		PreparedStatement ps = null;

		try
		{
			ps = conn.prepareStatement(
					"select user_code from sys_usermanage where user_code=? and password=?");
			ps.setString(1, userCode);
			ps.setString(2, pwd);
			ResultSet rs = ps.executeQuery();

			// No matching row means wrong code or password: show a message, return focus to the
			// password and stop; the finally block still frees the connection.
			if (!rs.next())
			{
				MessageBox.msgBox(this, "\u60a8\u8f93\u5165\u7684\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u6b63\u786e\uff01", 1);
				txtPassword.requestFocus();
				return;
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			MessageBox.msgBox(this, String.valueOf(ex.getMessage()), 0);
			return;
		} finally
		{
			// Runs on every path, including the early returns, so the statement (and its result
			// set) is closed and the pooled connection is always handed back.
			try
			{
				if (ps != null)
					ps.close();
			} catch (Exception ex)
			{
			}
			pool.freeConnection(conn);
		}

		String userId = loginBean.getUserIdbyCode(userCode);

		Global.clientContext.setAttribute("user_id", userId);
		clientconf.setProperty("loginmode", String.valueOf(Global.loginmode));
		clientconf.setProperty("user_code", userCode);
		clientconf.setProperty("user_name", userName);
		clientconf.setProperty("user_id", userId);

		// Relies on the lookup run when the user field last lost focus; the org values and user_id
		// come from its first row.
		Map map = (Map)lstUserInfo.get(0);
		String org_type = (String) map.get("org_type");
		String belong_org = (String) map.get("belong_org");
		String org_ele_code=(String) map.get("org_ele_code");
	    Global.clientContext.setAttribute("belong_org", belong_org);
		Global.clientContext.setAttribute("org_type", org_type);
		Global.clientContext.setAttribute("org_code", org_ele_code);
		Global.clientContext.setAttribute("user_code", userCode);
		Global.clientContext.setAttribute("user_id", map.get("user_id"));
		// Stores pwd, which is the encrypted form when switch01 is "0".
		Global.clientContext.setAttribute("password", pwd);
		Global.clientContext.setAttribute("user_name", txtUser.getText());
		Global.clientContext.setAttribute("set_year", strYear);
		

		Global.user_code = userCode;
		Global.password = pwd;
		Global.loginYear = strYear;

		// Disposing ends the modal wait, handing control back to the code that showed the dialog.
		this.dispose();
	}

	private void addListener()
	{
		btnOffOK.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{

				try {
					// SessionInValidException from the login handler is reported in a message box
					// instead of escaping the event thread.
					btnOKActionPerformed(e);
				} catch (SessionInValidException e1) {
					MessageBox.msgBox(OffLineLoginDialog.this, e1.toString(), 0);
				}
				
			}
		});
		btnOK.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				
				// Does not check credentials; it only records the choice for isOnline() and
				// closes.
				isOnline = true;
				dispose();
			}
		});

		txtUser.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e)
			{
				// Shows the code again in place of the name, so leaving the field looks up the code.
				if (!userCode.equals(""))
					((JTextField) e.getComponent()).setText(userCode);
			}

			public void focusLost(FocusEvent e)
			{
				JTextField source = (JTextField) e.getComponent();
				// Whatever is in the field at this point is taken as a code, which is why
				// focusGained puts the code back before editing.
				userCode = source.getText();

				lstUserInfo = loginBean.getUserNameByCode(userCode);
				if (lstUserInfo.size() > 0) {
					Map map = (Map)lstUserInfo.get(0);
					userName = (String) map.get("user_name");
				} else {
					userName = "";
					// Clearing the code as well means a later login attempt queries with an empty
					// user code.
					userCode = "";
				}

				// Warns only when something was typed but not found; an empty field passes
				// silently.
				if (userName.equals("") && !source.getText().equals("")) {
					MessageBox.msgBox(this, "\u7cfb\u7edf\u4e0d\u5b58\u5728\u8be5\u7528\u6237\uff01", 0);
				}
				// The field shows the user's name, or is blanked when the code was unknown.
				source.setText(userName);

			}

		});

		txtPassword.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER) 
					btnOffOK.doClick();
			}

			public void keyReleased(KeyEvent e)
			{
			}

			public void keyTyped(KeyEvent e)
			{
			}
		});

		txtUser.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e)
			{
				// Moving focus away triggers focusLost, so Enter in the user field also runs the
				// lookup.
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					txtPassword.requestFocus();
			}

			public void keyReleased(KeyEvent e)
			{
			}

			public void keyTyped(KeyEvent e)
			{
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					//如果取消操作，记录系统号为空
					clientconf.setProperty("changedsysid", "");
				} catch (Exception ex)
				{
					ex.printStackTrace();
				} finally
				{
					// In finally so the process exits even if writing the property fails.
					System.exit(0);
				}
			}
		});

		this.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e)
			{
				try
				{
					//如果取消操作，记录系统号为空
					clientconf.setProperty("changedsysid", "");
				} catch (Exception ex)
				{
					ex.printStackTrace();
				} finally
				{
					// Exits here as well, so the dispose-on-close default is not what ends the
					// dialog.
					System.exit(0);
				}
			}
		});
	}

	/**
	 * Uses a null layout, so every component is placed with fixed bounds inside a 420 by 292
	 * dialog.
	 */
	private void initGUI() throws Exception
	{

		this.setSize(420, 292);
		cbxYear = new JComboBox();
		txtUser = new JTextField();
		txtPassword = new JPasswordField();
		btnOK = new JButton("\u5728\u7ebf\u767b\u5f55");
		btnOK.setMargin(new Insets(0,0,0,0));
		btnOK.setVisible(false); //隐藏在线登录按钮
		btnOffOK = new JButton("\u79bb\u7ebf\u767b\u5f55");
		btnOffOK.setMargin(new Insets(0,0,0,0));
		btnCancel = new JButton("\u9000\u51fa");

		txtUser.setDocument(new FTextFieldLimit(60));
		txtPassword.setDocument(new FTextFieldLimit(60));

		ImagePanel loginImagePanel = new ImagePanel();
		loginImagePanel.setImage("images/offlinelogin.gif");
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

		btnOK.setBounds(140, 230, 80, 22);
		btnOffOK.setBounds(230, 230, 80, 22);
		btnCancel.setBounds(320, 230, 80, 22);
		
		JPanel mainPanel = (JPanel) getContentPane();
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
		mainPanel.add(btnOffOK);
		mainPanel.add(btnCancel);
		txtUser.requestFocus();
		setTitle("\u7528\u6237\u767b\u5f55");
		// Centering is done after setSize so the final size is used for positioning.
		OffLineUtil.setCentered(this);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addListener();
		this.setResizable(false);
		// Runs last, after the components and listeners exist.
		postInitGUI();
	}

	
	/**
	 * An empty or missing year list shows a message and ends the process.
	 */
	private void postInitGUI() throws Exception
	{
		//判断系统年度
		if (lstBusiYear==null || lstBusiYear.size()==0)
		{
			MessageBox.msgBox(this, "\u7cfb\u7edf\u4e2d\u6ca1\u6709\u53ef\u7528\u7684\u4e1a\u52a1\u5e74\u5ea6,\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458", 0);
			System.exit(0);
		}
		String strYear = clientconf.getProperty("set_year", "0");

		cbxYear.removeAllItems();

		// A missing set_year property ("0") falls back to the current calendar year; a non-numeric
		// value makes parseInt throw, which the constructor catches and prints, skipping the rest
		// of its setup.
		strYear = strYear.equals("0") ? String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) : strYear;
		int index = 0;
		for (int i = 0; i < lstBusiYear.size(); i++)
		{
			SysYear sysYear = (SysYear) lstBusiYear.get(i);
			// 得到当前默认业务年度的位置
			if (Integer.parseInt(strYear) == sysYear.getSET_YEAR().intValue())
			{
				// Keeps the last matching position; when no year matches, index stays 0 and the
				// first year is selected.
				index = i;
			}
			cbxYear.addItem(sysYear);
		}
		cbxYear.setSelectedIndex(index);

		clientconf.getProperty("set_id", "");
		// Prefills the field and fields with the last saved user code and name, defaulting the
		// code to "000".
		String usercode = clientconf.getProperty("user_code", "000");
		String username = clientconf.getProperty("user_name", "");
		userCode = usercode;
		userName = username;
		txtUser.setText(usercode);
		txtUser.requestFocus();

	}
	public boolean isOnline()
	{
		return isOnline;
	}
	
}
