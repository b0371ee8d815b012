/*
 * Starts the offline client. A hidden icon frame is published as Global.mainFrame, and a
 * lower-priority background thread then sets the Windows look and feel with 12-point fonts, builds
 * an OfflineApplication and logs it in. Login details come from a fixed argument pair parsed into
 * a LoginInfo, and fields left unset are filled from values saved in LocalMemory. Before login the
 * thread reconciles the protocol between LoginInfo and Global and registers the cookie in
 * CustomHessianProxyFactory, so those steps must stay ahead of application.login.
 */
package com.milatec.pf.offline.client.core;

import com.milatec.pf.framework.IApplication;
import com.milatec.pf.framework.LocalMemory;
import com.milatec.pf.framework.LoginInfo;
import com.milatec.pf.framework.LoginInfoMemoryBean;
import com.milatec.pf.framework.systemmanager.ImageTool;
import com.milatec.pf.offline.client.OfflineApplication;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.sessionmanager.CustomHessianProxyFactory;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

public class OfflineMainApplication {

	public static void main(String[] args) {

		// Runs on the main thread before the worker starts, so Global.mainFrame is already set
		// when the worker begins.
		showProcessIcon();
		// 启动参数固定为 -sysapp 121
		args = new String[]{"-sysapp", "121"};
		// 在线程中进行系统初始化，以便能够显示初始化界面
		final String[] launchArgs = args;
		Thread workingThread = new Thread(new Runnable() {
			public void run() {
				// 构造应用
				initLookAndFeel();	

				IApplication application = createApplication();

				// 解析参数
				LoginInfo loginInfo = parserParameter(launchArgs);
				// The login level always comes from the application object, never from the
				// arguments.
				loginInfo.setLoginLevel(application.getLoginLevel());
				Resource.setDebug(false);
				// Must follow parsing, because it fills only fields still unset, so values from
				// the arguments win over stored ones.
				writeLocalMemoryToLoginInfo(loginInfo);
				// 数据模式信息

				Global.loginmode = application.getLoginMode();

				// An empty protocol takes the global default, and any other value, including null
				// when LocalMemory had none either, is copied into Global.protocal.
				if ("".equals(loginInfo.getProtocal())) {
					loginInfo.setProtocal(Global.protocal);
				} else {
					// 牵涉到cookie和protocal
					Global.protocal = loginInfo.getProtocal();
				}

				// A cookie of a single space counts as no cookie; otherwise it is stored in the
				// shared _cookies map under the ipandport key.
				if (loginInfo.getCookie() != null
						&& !loginInfo.getCookie().equals(" ")
						&& loginInfo.getIpandport() != null) {
					CustomHessianProxyFactory._cookies.put(loginInfo
							.getIpandport(), loginInfo.getCookie());
				}
				// Called last, after the protocol and cookie state above are in place.
				application.login(loginInfo);
				
			}
		});
		// The thread runs one step below normal priority; being non-daemon, it keeps the process
		// alive after main returns.
		workingThread.setPriority(Thread.NORM_PRIORITY - 1);
		workingThread.start();
	}

	/**
	 * If the look and feel cannot be set, the exception is printed and none of the font overrides
	 * are applied, since they share the same try block.
	 */
	private static void initLookAndFeel() {
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

			// 字体显示
			int uiFontSize = 12;
			Font nbDialogPlain = new Font("宋体", Font.PLAIN, uiFontSize);
			

			Font nbDialogBold = new FontUIResource("宋体", 0, 12);
			
			UIManager.put("Button.font", nbDialogPlain);
			UIManager.put("ToggleButton.font", nbDialogPlain);
			UIManager.put("RadioButton.font", nbDialogPlain);
			UIManager.put("CheckBox.font", nbDialogPlain);
			UIManager.put("ColorChooser.font", nbDialogPlain);
			UIManager.put("ComboBox.font", nbDialogPlain);
			UIManager.put("Label.font", nbDialogPlain);
			UIManager.put("List.font", nbDialogPlain);
			UIManager.put("MenuBar.font", nbDialogPlain);
			UIManager.put("MenuItem.font", nbDialogPlain);
			UIManager.put("MenuItem.acceleratorFont", nbDialogPlain);
			UIManager.put("RadioButtonMenuItem.font", nbDialogPlain);
			UIManager.put("CheckBoxMenuItem.font", nbDialogPlain);
			UIManager.put("Menu.font", nbDialogPlain);
			UIManager.put("PopupMenu.font", nbDialogPlain);
			UIManager.put("OptionPane.font", nbDialogPlain);
			UIManager.put("Panel.font", nbDialogPlain);
			UIManager.put("ProgressBar.font", nbDialogPlain);
			UIManager.put("ScrollPane.font", nbDialogPlain);
			UIManager.put("Viewport.font", nbDialogPlain);
			UIManager.put("TabbedPane.font", nbDialogPlain);
			UIManager.put("Table.font", nbDialogPlain);
			UIManager.put("TableHeader.font", nbDialogPlain);
			UIManager.put("TextField.font", nbDialogPlain);
			UIManager.put("PasswordField.font", nbDialogPlain);
			UIManager.put("TextArea.font", nbDialogPlain);
			UIManager.put("TextPane.font", nbDialogPlain);
			UIManager.put("EditorPane.font", nbDialogPlain);
			UIManager.put("TitledBorder.font", nbDialogPlain);
			UIManager.put("ToolBar.font", nbDialogPlain);
			UIManager.put("ToolTip.font", nbDialogPlain);
			UIManager.put("Tree.font", nbDialogPlain);
			UIManager.put("InternalFrame.titleFont", nbDialogBold);
			UIManager.put("windowTitleFont", nbDialogBold);
			UIManager.put("controlFont", nbDialogPlain);			
			UIManager.put("OptionPane.messageFont", nbDialogPlain);
			UIManager.put("OptionPane.buttonFont", nbDialogPlain);		
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads args as flag/value pairs; unknown flags are ignored, and fields whose flag is absent
	 * keep the LoginInfo defaults for writeLocalMemoryToLoginInfo to fill.
	 */
	private static LoginInfo parserParameter(String[] args) {
		LoginInfo loginInfo = new LoginInfo();
		if (args != null && args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				// i/2 == (i+1)/2 holds only for even i, so flags are read at positions 0, 2, 4 and
				// so on, and a trailing flag without a value is skipped. With {"-sysapp","121"}:
				// at i=0, 0==0 and 1<2, so sysapp becomes "121"; at i=1, 0!=1, so nothing happens.
				if (i / 2 == (i + 1) / 2 && i + 1 < args.length) {

					if ("-ipandport".equals(args[i])) {
						loginInfo.setIpandport(args[i + 1]);
					} else if ("-sysapp".equals(args[i])) {
						loginInfo.setSysapp(args[i + 1]);
					} else if ("-userid".equals(args[i])) {
						loginInfo.setUserId(args[i + 1]);
					} else if ("-usercode".equals(args[i])) {
						loginInfo.setUsercode(args[i + 1]);
					} else if ("-password".equals(args[i])) {
						loginInfo.setPassword(args[i + 1]);
					} else if ("-menuid".equals(args[i])) {
						loginInfo.setMenuid(args[i + 1]);
					} else if ("-cookie".equals(args[i])) {
						loginInfo.setCookie(args[i + 1]);
					} else if ("-setyear".equals(args[i])) {
						// A non-numeric value throws NumberFormatException, which ends the worker
						// thread before login.
						loginInfo.setSetyear(Integer.parseInt(args[i + 1]));
					} else if ("-bookset".equals(args[i])) {
						loginInfo.setBookset(args[i + 1]);
					} else if ("-authorizedUserCode".equals(args[i])) {
						loginInfo.setAuthorizedUserCode(args[i + 1]);
					} else if ("-rolecode".equals(args[i])) {
						loginInfo.setRolecode(args[i + 1]);
					} else if ("-username".equals(args[i])) {
						loginInfo.setUsername(args[i + 1]);
					} else if ("-roleid".equals(args[i])) {
						loginInfo.setRoleId(args[i + 1]);
					} else if ("-moduleid".equals(args[i])) {
						loginInfo.setModuleId(args[i + 1]);
					} else if ("-userip".equals(args[i])) {
						loginInfo.setUserIp(args[i + 1]);
					} else if ("-sid".equals(args[i])) {
						loginInfo.setSId(args[i + 1]);
					} else if ("-bookset".equals(args[i])) {
						loginInfo.setBookset(args[i + 1]);
					} else if ("-protocal".equals(args[i])) {
						loginInfo.setProtocal(args[i + 1]);
					}
				}
			}
		}
		return loginInfo;
	}

	/**
	 * Copies values from the LoginInfoMemoryBean kept in LocalMemory only into fields that are
	 * still unset, meaning null for strings and -1 for setyear. Fields such as userid and password
	 * are not filled here.
	 */
	private static void writeLocalMemoryToLoginInfo(LoginInfo loginInfo) {
		// ipandport(point) authorizedUserCode(pappusercode) bookset
		// cookie rolecode sysapp usercode setyear
		LoginInfoMemoryBean localLoginInfoMemoryBean = (LoginInfoMemoryBean) LocalMemory
				.loadFromLocalMemory(LoginInfoMemoryBean.class);
		if (loginInfo.getIpandport() == null) {
			loginInfo.setIpandport(localLoginInfoMemoryBean.getIpandport());
		}
		if (loginInfo.getAuthorizedUserCode() == null) {
			loginInfo.setAuthorizedUserCode(localLoginInfoMemoryBean
					.getAuthorizedUserCode());
		}
		if (loginInfo.getBookset() == null) {
			loginInfo.setBookset(localLoginInfoMemoryBean.getBookset());
		}
		if (loginInfo.getCookie() == null) {
			loginInfo.setCookie(localLoginInfoMemoryBean.getCookie());
		}
		if (loginInfo.getRolecode() == null) {
			loginInfo.setRolecode(localLoginInfoMemoryBean.getRolecode());
		}
		if (loginInfo.getSysapp() == null) {
			loginInfo.setSysapp(localLoginInfoMemoryBean.getSysapp());
		}
		if (loginInfo.getSetyear() == -1) {
			loginInfo.setSetyear(localLoginInfoMemoryBean.getSetyear());
		}
		if (loginInfo.getUsercode() == null) {
			loginInfo.setUsercode(localLoginInfoMemoryBean.getUsercode());
		}
		if(loginInfo.getProtocal() == null){
			loginInfo.setProtocal(localLoginInfoMemoryBean.getProtocal());
		}
	}

	/**
	 * The titled frame carries the logo icon and is shown at -1000,-1000, away from the usual
	 * screen area.
	 */
	private static void showProcessIcon() {
		JFrame processFrame = new JFrame("用户登录");
		processFrame.setIconImage(ImageTool.getImage("images/logo.gif"));
		processFrame.setLocation(-1000, -1000);
		processFrame.setVisible(true);
		Global.mainFrame = processFrame;
	}

	/**
	 * Always returns a new OfflineApplication.
	 */
	private static IApplication createApplication() {
		IApplication application = null;
		 return new OfflineApplication();
	}
}
