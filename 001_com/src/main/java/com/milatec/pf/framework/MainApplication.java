/*
 * Starts the client: an off-screen frame carrying the logo is shown first, then a worker thread
 * builds the application from a Spring XML bean definition. That thread turns "-name value"
 * arguments into a LoginInfo, fills the gaps from locally stored login values, installs the look
 * and feel and hands the LoginInfo to the application's login. Arguments are parsed before local
 * memory is read so that most arguments win over stored values. Settings are shared through
 * Global's static fields (sId, loginmode, protocal, system_style, mainFrame) and through
 * CustomHessianProxyFactory's cookie map keyed by server address.
 */
package com.milatec.pf.framework;

import com.milatec.pf.framework.systemmanager.ImageTool;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.sessionmanager.CustomHessianProxyFactory;
import com.l2fprod.gui.plaf.skin.ThemeManager;
import com.l2fprod.gui.plaf.skin.ThemePack;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.UrlResource;

/**
 * 应用程序平台的启动类
 */
public class MainApplication {

	public MainApplication() {

	}

	public static void main(final String[] arguments) {
		// Runs on the calling thread before the worker starts, so Global.mainFrame is already
		// assigned when login begins.
		showProcessIcon();
		final String[] args = arguments;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				IApplication application = createApplication();
				LoginInfo loginInfo = parserParameter(args);
				
				// The login level comes from the application bean, never from the arguments.
				loginInfo.setLoginLevel(application.getLoginLevel());
				
				// 调试状态
				Resource.setDebug(false);
				writeLocalMemoryToLoginInfo(loginInfo);

				Global.sId = loginInfo.getSId();
				Global.loginmode = application.getLoginMode();
				// Runs after writeLocalMemoryToLoginInfo because that call always sets
				// system_style and may replace system_view.
				initLookAndFeel(loginInfo.getSystem_view(), loginInfo.getSystem_style());
				// An empty protocol falls back to the global default; any other value becomes the
				// global protocol for this run.
				if ("".equals(loginInfo.getProtocal())) {
					loginInfo.setProtocal(Global.protocal);
				} else {// 如果不为空，直接设置本次登录的协议
					Global.protocal = loginInfo.getProtocal();
				}

				// A cookie is registered only when present, not a single space, and a server
				// address is known, so later Hessian calls to that address can send it.
				if (loginInfo.getCookie() != null && !loginInfo.getCookie().equals(" ") && loginInfo.getIpandport() != null) {
					CustomHessianProxyFactory._cookies.put(loginInfo.getIpandport(), loginInfo.getCookie());
				}

				// -1 still here means neither the arguments nor local memory gave a year, so the
				// current year is used.
				if (loginInfo.getSetyear() == -1) {
					loginInfo.setSetyear(DateHandler.getCurrentYear());
				}

				// 启动登录
				application.login(loginInfo);
			}
		});

		// One below Thread.NORM_PRIORITY (5).
		thread.setPriority(4);
		thread.start();
	}

	/**
	 * 初始化Windows皮肤
	 */
	public static void initWindowsLookAndFeel() {
		try {
			// If this throws, the exception is printed and none of the UI entries below are set,
			// because they share this try block.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

			UIManager.put("SplitPaneUI", "com.milatec.pf.control.FSplitPaneUI");
			UIManager.put("TreeUI", "com.l2fprod.gui.plaf.skin.SkinTreeUI");

			int uiFontSize = 12;
			Font nbDialogPlain = new Font("宋体", Font.PLAIN, uiFontSize);
			// Despite its name this font is also plain; both fonts are 12-point 宋体.
			Font nbDialogBold = new FontUIResource("宋体", FontUIResource.PLAIN, 12);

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
			// Inactive text fields draw black text instead of the look and feel's own inactive
			// color.
			UIManager.put("TextField.inactiveForeground", Color.black);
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
		}

		catch (ClassNotFoundException e) {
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
	 * system_view "1" loads the theme pack whose name equals system_style exactly; any other
	 * value, including null, uses the Windows look. If no pack matches, no theme is loaded and the
	 * current look stays. system_style is stored globally in both cases.
	 */
	protected static void initLookAndFeel(String system_view, String system_style) {
		Global.system_style = system_style;

		// 采用皮肤主题包的方式实现界面视觉效果
		if ("1".equals(system_view)){
			try {
				ThemePack[] themePacks = ThemeManager.getSupportedThemePack();
				for (int i = 0; i < themePacks.length; i++) {
					if(themePacks[i].getName().equals(system_style)) {
						ThemeManager.loadTheme(themePacks[i]);
						break;
					}
				}								
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else { // 采用 Windows 默认视觉效果
			initWindowsLookAndFeel();
		}
		
		// Runs after either branch, so the Chinese file chooser texts apply whichever look was
		// installed.
		updateFileChooserDefaults();			
	}

	/**
	 * 转换FileChooser文本
	 * 
	 */
	public static void updateFileChooserDefaults() {
		UIManager.put("FileChooser.viewMenuLabelText", "视图");
		UIManager.put("FileChooser.refreshActionLabelText", "刷新");
		UIManager.put("FileChooser.lookInLabelText", "查看 ：");
		UIManager.put("FileChooser.saveInLabelText", "保存");
		UIManager.put("FileChooser.fileNameLabelText", "文件名 ：");
		UIManager.put("FileChooser.filesOfTypeLabelText", "文件类型 ：");

		UIManager.put("FileChooser.upFolderToolTipText", "向上一层");
		UIManager.put("FileChooser.homeFolderToolTipText", "主文件夹");
		UIManager.put("FileChooser.newFolderToolTipText", "创建新的文件夹");
		UIManager.put("FileChooser.listViewButtonToolTipText", "列表");
		UIManager.put("FileChooser.detailsViewButtonToolTipText", "详细信息");

		// These last two entries are not file chooser texts: they widen toolbar separators and
		// remove the gap between a button's icon and its text.
		UIManager.put("ToolBar.separatorSize", new Dimension(35, 10));
		UIManager.put("Button.textIconGap", new Integer(0));
	}

	/**
	 * 解析登录面板传递过来的参数
	 * 
	 * @param args
	 *            String[]
	 */
	protected static LoginInfo parserParameter(String[] args) {
		// Always returns a LoginInfo, empty for null or empty input. Unknown flags are skipped and
		// a repeated flag keeps its last value; for example {"-userid","u1","-sid","s9"} sets
		// userId "u1" and sId "s9".
		LoginInfo loginInfo = new LoginInfo();
		if (null != args && args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				// True only for even i: i=0 gives 0==0, i=1 gives 0==1, i=2 gives 1==1. So a value
				// is never read as a flag, and a flag with no value after it is ignored.
				if ((i / 2) == ((i + 1) / 2) && i + 1 < args.length) {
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
						// A non-numeric year throws NumberFormatException, which ends the worker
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
					} else if("-userip".equals(args[i])) {
						loginInfo.setUserIp(args[i + 1]);
					} else if ("-sid".equals(args[i])) {
						loginInfo.setSId(args[i+1]);
					} else if ("-bookset".equals(args[i])) {
						loginInfo.setBookset(args[i+1]);
					} else if ("-protocal".equals(args[i])) {
						loginInfo.setProtocal(args[i + 1]);
					} else if ("-systemview".equals(args[i])) {
						loginInfo.setSystem_view(args[i + 1]);
					} else if ("-caId".equals(args[i])) { // CA卡登录
						loginInfo.setCaId(args[i + 1]);
					}
				}
			}
		}
		return loginInfo;
	}

	/**
	 * 将本地的登录参数赋值到loginInfo
	 * 
	 * @param loginInfo
	 */
	protected static void writeLocalMemoryToLoginInfo(LoginInfo loginInfo) {
		// Stored values fill only the fields the command line left null, or setyear left at -1, so
		// arguments take precedence.
		LoginInfoMemoryBean memoryBean = (LoginInfoMemoryBean) LocalMemory.loadFromLocalMemory(
				LoginInfoMemoryBean.class);
		// Only null counts as missing; an empty string from the command line is kept.
		if (loginInfo.getIpandport() == null) {
			loginInfo.setIpandport(memoryBean.getIpandport());
		}
		if (loginInfo.getAuthorizedUserCode() == null) {
			loginInfo.setAuthorizedUserCode(memoryBean.getAuthorizedUserCode());
		}
		if (loginInfo.getBookset() == null) {
			loginInfo.setBookset(memoryBean.getBookset());
		}
		if (loginInfo.getCookie() == null) {
			loginInfo.setCookie(memoryBean.getCookie());
		}
		if (loginInfo.getRolecode() == null) {
			loginInfo.setRolecode(memoryBean.getRolecode());
		}
		if (loginInfo.getSysapp() == null) {
			loginInfo.setSysapp(memoryBean.getSysapp());
		}
		// -1 is taken as the unset year.
		if (loginInfo.getSetyear() == -1) {
			loginInfo.setSetyear(memoryBean.getSetyear());
		}
		if (loginInfo.getUsercode() == null) {
			loginInfo.setUsercode(memoryBean.getUsercode());
		}
		// A null protocol may stay null if local memory has none either.
		if (loginInfo.getProtocal() == null) {
			loginInfo.setProtocal(memoryBean.getProtocal());
		}
		// 迁移本地的样式和风格
		if (memoryBean.getSystemview() != null && !memoryBean.getSystemview().equals("")) {
			loginInfo.setSystem_view(memoryBean.getSystemview());
		} 
		
		// The style ends non-null in every branch: a stored style is kept only if it names an
		// installed theme pack, otherwise "skin_light_blue" is used.
		if (null != memoryBean.getSystemstyle() && !memoryBean.getSystemstyle().trim().equals("")) {
			// 样式存在本地内存，赋值进来
			if (isSysHaveStyle(memoryBean.getSystemstyle())) {
				loginInfo.setSystem_style(memoryBean.getSystemstyle());
			} else {
				// 本地内存中的样式在系统中已不存在，使用默认样式
				loginInfo.setSystem_style("skin_light_blue");
			}
		} else {
			// 按默认的设置
			loginInfo.setSystem_style("skin_light_blue");
		}
	}

	/**
	 * Exact, case-sensitive name match; false also when the theme list can't be read.
	 */
	private static boolean isSysHaveStyle(String style) {
		try {
			ThemePack[] themePacks = ThemeManager.getSupportedThemePack();
			for (int i = 0; i < themePacks.length; i++) {
				if (themePacks[i].getName().equals(style)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The frame is made visible at -1000,-1000 so it exists without appearing on the screen; it
	 * becomes the owner of dialogs built on Global.mainFrame, such as MessageViewDialog.
	 */
	private static void showProcessIcon() {
		JFrame frame = new JFrame("用户登录");
		frame.setIconImage(ImageTool.getImage("images/logo.gif"));  
		frame.setLocation(-1000, -1000);;
		frame.setVisible(true);
		Global.mainFrame = frame;
	}

	/**
	 * 创建应用程序
	 * 
	 * @return IApplication
	 */
	public static IApplication createApplication() {
		IApplication app = null;

		// The XML is looked up on the classpath by absolute path through Spring's Resource class.
		URL url = org.springframework.core.io.Resource.class
				.getResource("/com/milatec/pf/framework/application.xml");
		UrlResource cresource = new UrlResource(url);
		BeanFactory factory = new XmlBeanFactory(cresource);

		// The "application" bean must implement IApplication or the cast throws
		// ClassCastException; each call builds a new bean factory.
		app = (IApplication) factory.getBean("application");

		return app;
	}

}
