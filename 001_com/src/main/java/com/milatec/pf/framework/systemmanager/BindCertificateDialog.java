/*
 * Modal dialog over the main frame that lets a user bind the certificate id (caId) held in
 * Global.clientContext to their user id, rebind it, or drop the binding, all through the login
 * validation service bean. The constructor loads that bean before init, because initData asks it
 * for the binding state before initUI builds the panel from the strings initData set. The code
 * returned by checkisBinded drives the flow: 1 and 3 lead straight to binding, and 2 asks before
 * rebinding. Leaving while a caId is present ends the process unless the code is 3.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.loginValidate.ILoginValidate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import org.springframework.beans.factory.BeanFactory;

public class BindCertificateDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * 登录用户信息
	 */
	private FLabel userInf = null;

	/**
	 * 证书信息
	 */
	private FLabel caInf = null;

	/**
	 * 提示信息
	 */
	private FLabel tips = null;

	/**
	 * 主面板
	 */
	private FPanel mainPanel = null;

	/**
	 * 绑定按钮
	 */
	private FButton okBtn = null;

	/**
	 * 退出按钮
	 */
	private FButton exitBtn = null;

	/**
	 * 取消绑定按钮
	 **/
	private FButton cancelBtn = null;

	/**
	 * 用户信息
	 */
	private String userStr = null;

	/**
	 * 证书信息
	 */
	private String caStr = null;

	/**
	 * 提示信息
	 */
	private String tipStr = null;

	private ILoginValidate validateBean = null;

	public BindCertificateDialog() {
		super(Global.mainFrame, "", true);
		BeanFactory validateFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/util/loginValidate/loginValidateClient.xml");
		validateBean = (ILoginValidate) validateFactory
				.getBean("sys.loginValidateService");
		init();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		// Order matters: initData fills tipStr, userStr and caStr and may disable buttons. The
		// label getters in initUI copy those strings only when they first create the labels, so
		// later setter calls do not change the shown text.
		initData();
		initUI();
		initListener();
	}

	/**
	 * 绑定监听事件
	 */
	private void initListener() {

		getExitBtn().setMnemonic('E');
		getExitBtn().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				exitAction();
			}

		});

		getOkBtn().setMnemonic('O');
		getOkBtn().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// user_code and caId are read again at click time, and a missing caId is sent as
				// an empty string.
				String userCode = (String) Global.clientContext
						.getAttribute("user_code");

				String caId = "";
				if (null != (Global.clientContext.getAttribute("caId"))) {
					caId = (String) Global.clientContext.getAttribute("caId");
				}
				String userId = Global.getUserId();

				// Codes 1 and 3 bind directly and code 2 asks first. Any other code does nothing
				// and leaves the dialog open.
				int i = validateBean.checkisBinded(caId, userId);
				if (i == 1 || i == 3) {
					validateBean.bindCertificat(userCode, caId, userId);
					new MessageBox("用户CA绑定成功！").show();
					BindCertificateDialog.this.dispose();
				} else if (i == 2) {

					// 已经绑定，询问是否需要重新绑定
					MessageBox msg = new MessageBox("用户已经和CA绑定，是否重新绑定？",
							3, 3);
					msg.setVisible(true);
					// A result of 1 is taken as confirmation; any other answer returns and keeps
					// the dialog open.
					if (msg.result == 1) {
						validateBean.updateBind(caId, userId);
						new MessageBox("用户CA绑定成功！").show();
						BindCertificateDialog.this.dispose();
					} else {
						return;
					}
				}
			}
		});

		getCancelBtn().setMnemonic('C');
		getCancelBtn().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String caId = "";
				if (null != (Global.clientContext.getAttribute("caId"))) {
					caId = (String) Global.clientContext.getAttribute("caId");
				}
				String userId = Global.getUserId();

				// After the binding is dropped, the whole application exits, not just the dialog.
				validateBean.dropBind(caId, userId);
				new MessageBox("取消绑定成功！").show();
				System.exit(0);
			}
		});

		// Closing the window runs the same check as the exit button.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitAction();
			}
		});
	}

	/**
	 * 初始化绑定界面
	 */
	private void initUI() {
		getContentPane().add(getMainPanel());
		setSize(360, 180);
		setResizable(false);
	}

	/**
	 * 主面板
	 */
	private FPanel getMainPanel() {
		if (null == mainPanel) {
			mainPanel = new FPanel();
			// With a null layout, every child relies on the fixed bounds set in its getter, and
			// these fit the fixed 360 by 180 size set in initUI.
			mainPanel.setLayout(null);
			mainPanel.add(getUserInf());
			mainPanel.add(getCaInf());
			mainPanel.add(getTips());
			mainPanel.add(getOkBtn());
			mainPanel.add(getExitBtn());
			mainPanel.add(getCancelBtn());
		}
		return mainPanel;
	}

	/**
	 * 退出按钮
	 */
	private FButton getExitBtn() {
		if (null == exitBtn) {
			exitBtn = new FButton();
			exitBtn.setText("退出（E）");
			exitBtn.setBounds(240, 100, 90, 20);
		}
		return exitBtn;
	}

	/**
	 * 绑定按钮
	 */
	private FButton getOkBtn() {
		if (null == okBtn) {
			okBtn = new FButton();
			okBtn.setText("绑定（O）");
			okBtn.setBounds(10, 100, 90, 20);
		}
		return okBtn;
	}

	/**
	 * 提示信息标签
	 */
	private FLabel getTips() {
		if (null == tips) {
			tips = new FLabel();
			tips.setText(getTipStr());
			tips.setBounds(10, 70, 280, 20);
		}
		return tips;
	}

	/**
	 * 证书信息标签
	 */
	private FLabel getCaInf() {
		if (null == caInf) {
			caInf = new FLabel();
			caInf.setText(getCaStr());
			caInf.setBounds(10, 40, 280, 20);
		}
		return caInf;
	}

	/**
	 * 用户信息标签
	 */
	private FLabel getUserInf() {
		if (null == userInf) {
			userInf = new FLabel();
			userInf.setText(getUserStr());
			userInf.setBounds(10, 10, 280, 20);
		}
		return userInf;
	}

	/**
	 * 获取并初始化要显示信息内容
	 */
	private void initData() {

		// A null or empty caId is treated as a login without a portal certificate, and both action
		// buttons are disabled.
		String caId = (String) Global.clientContext.getAttribute("caId");
		String userId = Global.getUserId();
		if (null != caId && !caId.equals("")) {
			// 门户登陆

			int i = validateBean.checkisBinded(caId, userId);

			// Code 3 disables binding and code 1 disables unbinding. Any other code leaves both
			// buttons enabled and tipStr null, so the tip label shows no text.
			if (i == 3) {
				// 只保留取消绑定按钮
				getOkBtn().setEnabled(false);
				// 显示相应的信息内容
				setTipStr("用户和CA已经绑定！点击取消绑定按钮可以取消绑定！");
			} else if (i == 1) {
				// 只保留绑定按钮
				getCancelBtn().setEnabled(false);
				// 显示相应的绑定提示
				setTipStr("点击绑定按钮绑定用户和CA！");
			}
		} else {
			// 非门户登陆
			setTipStr("非门户CA登陆！无需CA和用户绑定！");
			getCancelBtn().setEnabled(false);
			getOkBtn().setEnabled(false);
		}
		setUserStr("用户信息：" + Global.clientContext.getAttribute("user_code")
				+ " " + Global.clientContext.getAttribute("user_name"));
		// When no caId is present, the concatenation shows the text null after the prefix.
		setCaStr("证书SN：  "
				+ (String) Global.clientContext.getAttribute("caId"));
	}

	public String getTipStr() {
		return tipStr;
	}

	public void setTipStr(String tipStr) {
		this.tipStr = tipStr;
	}

	public String getUserStr() {
		return userStr;
	}

	public void setUserStr(String userStr) {
		this.userStr = userStr;
	}

	public String getCaStr() {
		return caStr;
	}

	public void setCaStr(String caStr) {
		this.caStr = caStr;
	}

	/**
	 * 取消绑定按钮
	 */
	private FButton getCancelBtn() {
		if (null == cancelBtn) {
			cancelBtn = new FButton();
			cancelBtn.setTitle("取消绑定(C)");
			cancelBtn.setBounds(110, 100, 120, 20);
		}
		return cancelBtn;
	}

	/**
	 * 退出方法：未绑定用户和CA时退出系统
	 */
	final void exitAction() {

		String caId = (String) Global.clientContext.getAttribute("caId");
		String userId = Global.getUserId();

		// 非门户登陆无需绑定，只关闭对话框
		if (null == caId || caId.equals("")) {
			dispose();
			return;
		}

		// Code 3 counts as bound. For any other code the process exits, and for 3 this method does
		// nothing further.
		int i = validateBean.checkisBinded(caId, userId);

		// 如果没有和CA与证书绑定，则退出系统
		if (3 != i) {
			System.exit(0);
		}
	}
}
