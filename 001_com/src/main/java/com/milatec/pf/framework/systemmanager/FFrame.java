/*
 * Builds and runs the main window for the selected role, and opens the functional modules
 * configured behind each menu entry. The constructors pick service beans by Global.loginmode (0
 * fetches them from bean factories, anything else from SessionUtil off-server beans). They copy
 * parameters into Global.clientContext, load the subsystem list and start the InitSysFrame thread.
 * That thread builds the menu bar, the central panel, the task label and the status bar, then
 * shows the frame. A menu click goes through moduleItemActionPerformed, which checks the modules,
 * saves the context and hands off to checkExistTab. checkExistTab either selects an already open
 * tab by title or starts an OpenThread, which loads the module classes by reflection into a tab of
 * frameTabPane inside framePanel. State is shared across these steps through the static Global
 * fields (mainFrame, currentTabIndex, clientContext) and the isPanel flag, which
 * moduleItemActionPerformed sets and checkExistTab and OpenThread read.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.IApplication;
import com.milatec.pf.framework.LoginInfo;
import com.milatec.pf.framework.MainApplication;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.interfaces.ISysFrame;
import com.milatec.pf.framework.systemmanager.message.ibs.ISysMessage;
import com.milatec.pf.framework.systemmanager.message.ui.UIMessageView;
import com.milatec.pf.framework.systemmanager.sysapp.ibs.ISysApp;
import com.milatec.pf.framework.systemmanager.ui.MessageTable;
import com.milatec.pf.framework.systemmanager.ui.MessageTableObject;
import com.milatec.pf.framework.util.MsgTimer;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.JnlpEntryUtil;
import com.milatec.pf.util.MultiThreadHelp;
import com.milatec.pf.util.MyJNLEntry;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.paramanage.IParaManage;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionInValidException;
import com.milatec.pf.util.sessionmanager.SessionManagerClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessage;
import com.sun.javaws.ConfigProperties;
import com.sun.javaws.ui.player.JNLEntry;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.FontUIResource;

import mappingfiles.sysdb.SysModule;
import mappingfiles.sysdb.SysRole;

import org.springframework.beans.factory.BeanFactory;

public class FFrame extends FMainFrame implements IRefreshPage {

	private static final long serialVersionUID = 1L;

	SysRole role; // 当前角色信息
	private JToolBar jPanelStatusBar = null;
	/**
	 * Holds the inner tab pane of a multi-module page; setTabbedPane clears jPane and setPane
	 * clears this field, so at most one of the two is non-null after either call.
	 */
	FFrameTabbedPane jTabbedPane = null;
	JPanel jPane = null;
	private ISysFrame sysFrameBean = null; 
	private ILogin loginBean = null;
	private ILogin offloginBean = null;
	/**
	 * Subsystem switch popup, filled by setStatusBar with one item per enabled subsystem and
	 * opened by the switch button.
	 */
	final JPopupMenu popMenu = new JPopupMenu();
	private TaskAlerter taskAlert = null;
	/**
	 * Assumed pixel height of one popup item; setStatusBar multiplies it by the item count to
	 * place the popup above the button.
	 */
	final int MenuItemHeight = 23;
	int popMenuHeight = 0;
	/**
	 * Only set through setBtnRefreshPage; when set, it is re-enabled each time setTabbedPane or
	 * setPane installs a page.
	 */
	private JButton btnRefreshPage = null;
	/**
	 * Indeterminate bar placed in the status bar; OpenThread shows it while a panel page loads and
	 * hides it in its finally block.
	 */
	JProgressBar progressBar = null;
	FFrame.OpenThread queryThread;
	public FProgressBarDlg dlg = null;
	/**
	 * Set by moduleItemActionPerformed from the module's superclass name; checkExistTab starts
	 * MultiThreadHelp only when true, and OpenThread toggles the progress bar only when true.
	 */
	boolean isPanel = true;
	private JToolBar toolbar = null;
	/**
	 * Welcome image label; getMenuBarByRole may replace it with a label built from the subsystem's
	 * welcome image, and OpenThread removes it from framePanel before adding pages.
	 */
	private JLabel lblBG = new JLabel();
	BeanFactory parafactory = null;
	IParaManage ipara = null;
	IParaManage offipara = null;
	private ISysApp sysAppService = null;
	private ISysApp offsysAppService = null;
	/**
	 * Rows with sys_id and welcome_img, loaded in the constructor before initGUI, because
	 * getMenuBarByRole reads it to choose the background.
	 */
	private List lstSysApp = null;
	ISysMessage msgService = null; // 消息服务
	/**
	 * Set to the online or offline word and spliced into the configuration error messages of
	 * validateModules.
	 */
	private String tip = "";
	ImageIcon icon = null;
	JPanel p = null;
	boolean hasMessage = false;
	IMessage message = null;
	/**
	 * Disposed by setTabbedPane and setPane whenever a new page is installed.
	 */
	FFrame.InternalFrame innerFrame = null;
	JLayeredPane desktop = null;
	int count_curr = 0; // 当前的新消息数
	private String stateStr = ""; // 下次打开的多功能页面要选中的状态
	private TaskAlertPanel taskAlertPanel = null; // 待办事务与消息面板
	GlistenThread messageglistenThread = null; // 新消息提示的闪烁线程 (未启动时为null)
	GlistenThread stringglistenThread = null; // 待办提示的闪烁线程 (未启动时为null)
	// 系统名
	private String strFrameName = "财政综合业务系统框架";
	// 客户端文件操作，用于临时存放数据
	PropertiesFile clientconf = new PropertiesFile("configure.properties",false);
	// 客户端显示消息个数
	public final JLabel lblmsg = new JLabel();
	// 客户端消息panel
	public final JPanel pnlCtrl = new JPanel();

	// 是否启用三性控制功能
	String switch01 = "0";

	/**
	 * Outer tab pane with one tab per opened menu, created lazily by OpenThread; tab titles are
	 * the menu name plus four spaces, which checkExistTab relies on to find an open tab.
	 */
	FFrameTabbedPane frameTabPane = null;
	/**
	 * Central panel created in getMenuBarByRole; it first holds the welcome image and later
	 * frameTabPane.
	 */
	FInternalFramePane framePanel = null;
	/**
	 * Used for relogin, role change and exit; only the two constructors taking an IApplication
	 * assign it.
	 */
	private IApplication application = null;
	private static Log log = new Log();
	
	/**
	 * Runs the role-only constructor first, so service loading, context setup and initGUI all
	 * happen before application is assigned.
	 */
	public FFrame(IApplication application, SysRole role) {
		this(role);
		this.application = application;
	}

	/**
	 * Same loading sequence as the role-only constructor, with the application and title passed to
	 * the superclass. In both modes a SessionInValidException opens LoginValidateDialog instead of
	 * building the GUI, and any other failure prints the trace and ends the process with status 1.
	 */
	public FFrame(IApplication application, SysRole role, String title) {
		super(application, role, title);
		this.application = application;
		this.role = role;
		// Enabling window events makes processWindowEvent receive them even without a listener
		// registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// 初始化系统框架
		setIconImage(ImageTool.getImage("images/logo.gif"));

		// 如果是联网状态
		if (Global.loginmode == 0) {
			tip = "在线";
			msgService = (ISysMessage)BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/message/conf/sysmsgconf.xml").getBean("sys.sysMsgService");
			
			sysFrameBean = (ISysFrame) BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/interfaces/sysframeconf.xml").getBean("sys.sysFrameService");
			loginBean = (ILogin)BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml").getBean("sys.loginService");
			sysAppService = (ISysApp) BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysapp/conf/sysAppconf.xml").getBean("sys.sysAppService");

			parafactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
			ipara = (IParaManage) parafactory.getBean("sys.paraManService");

			// An empty FRAME_NAME parameter counts as unset, so the built-in frame name stays.
			String strFrameNames = ipara.getPara("FRAME_NAME", "");
			if (!strFrameNames.equals("")) {
				strFrameName = strFrameNames;
			}

			String curRegion = ipara.getPara("App_Curr_Region", "");
			String intPageSize = ipara.getPara("SYS_INTPAGE_SIZE", "");
			//取得是否启用三性控制功能
			switch01 = ipara.getPara("switch01", "");
			
			String webPath = ipara.getWebPath();
			// These four context attributes are written before initGUI so that any code started by
			// the frame can already read them.
			Global.clientContext.setAttribute("switch01", switch01);
			Global.clientContext.setAttribute("cur_region", curRegion);
			Global.clientContext.setAttribute("page_size", intPageSize);
			Global.clientContext.setAttribute("webpath", webPath);
			
			// The subsystem list must be loaded before initGUI, because the menu-building step
			// reads lstSysApp to pick the welcome image.
			try {
				Calendar calendar=Calendar.getInstance(); 
				
				message = (IMessage)BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/message.xml").getBean("sys.messageService");
				lstSysApp = sysAppService.findAllSysApps();
				initGUI();
			} catch (SessionInValidException ex) {
				new LoginValidateDialog(this);
			} catch (Exception ce) {
				ce.printStackTrace();
				System.exit(1);
			}
		}
		else	//脱机模式
		{
			// Offline, the beans come from SessionUtil under the same bean names, FRAME_NAME is
			// not read, webpath is set empty, and the frame name is later taken from
			// configure.properties by InitSysFrame.
			tip = "离线";
			sysFrameBean = (ISysFrame) SessionUtil.getOffServerBean("sys.sysFrameService");
			offloginBean = (ILogin)SessionUtil.getOffServerBean("sys.loginService");
			offsysAppService = (ISysApp)SessionUtil.getOffServerBean("sys.sysAppService");
			offipara = (IParaManage)SessionUtil.getOffServerBean("sys.paraManService");
			
			String curRegion = offipara.getPara("App_Curr_Region","");
			String intPageSize = offipara.getPara("SYS_INTPAGE_SIZE","");
		    //取得是否启用三性控制功能
		    String switch01 = offipara.getPara("switch01","");

		    Global.clientContext.setAttribute("switch01",switch01);
		    Global.clientContext.setAttribute("cur_region", curRegion);
			Global.clientContext.setAttribute("page_size", intPageSize);
			Global.clientContext.setAttribute("webpath", "");

			try
			{
				lstSysApp = offsysAppService.findAllSysApps();
				initGUI();
			}
			catch(SessionInValidException ex)
			{
				new LoginValidateDialog(this);
			}
			catch(Exception ce)
			{
				ce.printStackTrace();
				System.exit(1);
			}
		}
	}

	/**
	 * Same as the IApplication constructors except that application stays null, and an online
	 * non-session failure is only printed, leaving the frame without menus; offline failures still
	 * exit with status 1.
	 */
	public FFrame(SysRole role) {
		super(role);
		this.role = role;
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// 初始化系统框架
		setIconImage(ImageTool.getImage("images/logo.gif"));

		// 如果是联网状态
		if (Global.loginmode == 0) {
			tip = "在线";
			msgService = (ISysMessage)BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/message/conf/sysmsgconf.xml").getBean("sys.sysMsgService");
			
			sysFrameBean = (ISysFrame) BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/interfaces/sysframeconf.xml").getBean("sys.sysFrameService");
			loginBean = (ILogin)BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml").getBean("sys.loginService");
			sysAppService = (ISysApp) BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysapp/conf/sysAppconf.xml").getBean("sys.sysAppService");

			parafactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
			ipara = (IParaManage) parafactory.getBean("sys.paraManService");

			String strFrameNames = ipara.getPara("FRAME_NAME", "");
			if (!strFrameNames.equals("")) {
				strFrameName = strFrameNames;
			}

			String curRegion = ipara.getPara("App_Curr_Region", "");
			String intPageSize = ipara.getPara("SYS_INTPAGE_SIZE", "");
			//取得是否启用三性控制功能
			switch01 = ipara.getPara("switch01", "");
			
			String webPath = ipara.getWebPath();
			Global.clientContext.setAttribute("switch01", switch01);
			Global.clientContext.setAttribute("cur_region", curRegion);
			Global.clientContext.setAttribute("page_size", intPageSize);
			Global.clientContext.setAttribute("webpath", webPath);
			
			try {
				Calendar calendar=Calendar.getInstance(); 
				
				message = (IMessage)BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/message.xml").getBean("sys.messageService");
				lstSysApp = sysAppService.findAllSysApps();
				initGUI();
			} catch (SessionInValidException ex) {
				new LoginValidateDialog(this);
			} catch (Exception ce) {
				ce.printStackTrace();
			}
		}
		else	//脱机模式
		{
			tip = "离线";
			sysFrameBean = (ISysFrame) SessionUtil.getOffServerBean("sys.sysFrameService");
			offloginBean = (ILogin)SessionUtil.getOffServerBean("sys.loginService");
			offsysAppService = (ISysApp)SessionUtil.getOffServerBean("sys.sysAppService");
			offipara = (IParaManage)SessionUtil.getOffServerBean("sys.paraManService");
			
			String curRegion = offipara.getPara("App_Curr_Region","");
			String intPageSize = offipara.getPara("SYS_INTPAGE_SIZE","");
		    //取得是否启用三性控制功能
		    String switch01 = offipara.getPara("switch01","");

		    Global.clientContext.setAttribute("switch01",switch01);
		    Global.clientContext.setAttribute("cur_region", curRegion);
			Global.clientContext.setAttribute("page_size", intPageSize);
			Global.clientContext.setAttribute("webpath", "");

			try
			{
				lstSysApp = offsysAppService.findAllSysApps();
				initGUI();
			}
			catch(SessionInValidException ex)
			{
			   new LoginValidateDialog(this);
			}
			catch(Exception ce)
			{
				ce.printStackTrace();
				System.exit(1);
			}
		}
	}

	/**
	 * 初始化框架,显示框架前做一些初始化工作
	 * @throws SessionInValidException 会话超时
	 */
	private void initGUI() throws SessionInValidException {
		// Only windowClosing does work; the other callbacks are required by WindowListener and
		// left empty.
		addWindowListener(new WindowListener() {
			public void windowOpened(WindowEvent e) {
			}

			public void windowIconified(WindowEvent e) {
			}

			public void windowDeiconified(WindowEvent e) {
			}

			public void windowDeactivated(WindowEvent e) {
			}

			// Clears the subsystem-switch marker in configure.properties and deletes the server
			// session; System.exit sits in finally so the process ends even if the session call
			// throws.
			public void windowClosing(WindowEvent e) {
				try {
					clientconf.setProperty("changedsysid", "");
					SessionManagerClient cl = new SessionManagerClient();
					cl.deleteSession();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				finally
				{
					System.exit(0);
				}
			}

			public void windowClosed(WindowEvent e) {
			}

			public void windowActivated(WindowEvent e) {
			}
		});

		
		// The frame is built on a separate thread, so initGUI and the constructor return before
		// the menu bar and status bar exist.
		InitSysFrame iSysFrame = new InitSysFrame(this, this);
		iSysFrame.start();
		// 添加多线程延时,确保菜单能够正常的显示
		MultiThreadHelp multiThread = new MultiThreadHelp(this, iSysFrame);
		multiThread.start();
	}

	/**
	 * 取得角色对应的菜单信息,并且创建对应的菜单结构
	 * 
	 * @return 当前角色菜单条
	 * @throws SessionInValidException 会话超时
	 */
	private JMenuBar getMenuBarByRole() throws SessionInValidException {
		// Turns the flat, ordered menu rows of the role into nested Swing menus, then creates
		// framePanel with the subsystem background and puts it in the content pane centre. It is
		// called once, from InitSysFrame, because it also builds the central panel.
		JMenuBar jMenuBar1 = new JMenuBar();
		List vtrMenuList = null;

		// Both branches make the same call; sysFrameBean is already the online or offline service
		// chosen in the constructor.
		if (Global.loginmode == 0) //联网状态
			vtrMenuList = sysFrameBean.getEnabledMenusByRole(role, Global.loginYear, Global.sysid, Global.changedSubSysId);
		else	//脱机状态
			vtrMenuList = sysFrameBean.getEnabledMenusByRole(role, Global.loginYear, Global.sysid, Global.changedSubSysId);
		boolean isThridLeaf = false;
		boolean isThridSep = false;
		boolean hasSubNode = false;

		// Each row is a Map of strings (level_num, is_leaf, menu_name, tips, icon, menu_id); rows
		// must arrive parent-first, since levels 2 to 4 attach to the most recently created menu
		// one level up.
		if (vtrMenuList != null) {
			if (vtrMenuList.size() > 0) {
				/* 多层菜单结构 */
				JMenu secondMenu = null;
				JMenu firstMenu = null;
				JMenu thirdMenu = null;
				JMenuItem moduleMenuItem = null;
				int i_size = 0;
				String id = null;
				JMenu preFirstMenu = null; /* 上一个一级菜单 */

				// hasSubNode turns true when a leaf item is added and is reset by level-1 rows and
				// by level-2 and level-3 directory rows, so it decides whether the pending top
				// menu is put on the bar.
				for (int i = 0; i < vtrMenuList.size(); i++) {
					i_size++;
					final Map element = (Map) vtrMenuList.get(i);

					// 当前结点的下一个节点
					Map nextElement = null;

					// For the last row, nextElement is the row itself, so the same-level test for
					// a trailing separator compares the row with its own level.
					if ((i + 1) == vtrMenuList.size()) {
						nextElement = (Map) vtrMenuList.get(i);
					} else {
						nextElement = (Map) vtrMenuList.get(i + 1);
					}

					// level_num and is_leaf are parsed on each test; a missing or non-numeric
					// value throws NumberFormatException out of this method and into the catch of
					// InitSysFrame.
					if (Integer.parseInt((String) element.get("level_num")) == 1) /* 一级菜单 */
					{
						firstMenu = new JMenu((String) element.get("menu_name"));
						firstMenu.setToolTipText((String) element.get("tips"));

						// A top menu is added to the bar only when the next top menu starts,
						// because only then is it known whether it received leaf items.
						if (preFirstMenu == null) {
							preFirstMenu = firstMenu;
						} else {
							if (hasSubNode == true) // 上一个一级菜单含有菜单项时才加入菜单条
								jMenuBar1.add(preFirstMenu);
						}

						hasSubNode = false;
						isThridLeaf = false; // 上一节点是否为菜单项
						isThridSep = false; //分割线是否已经添加完毕
						preFirstMenu = firstMenu; // 准备下一循环

					} else if (Integer.parseInt((String) element.get("level_num")) == 2
							&& Integer.parseInt((String) element.get("is_leaf")) == 1) { /* 二级菜单 */

						// A separator is added only right after a leaf item, at most once in a
						// row, and only when the next row has the same level; for example leaf,
						// separator, separator, leaf gives one separator, and a separator that
						// fails the test is dropped.
						if (((String) element.get("menu_name")).equalsIgnoreCase("separator")) // 分割线处理
						{
							if (isThridLeaf == true
									&& isThridSep == false
									&& Integer.parseInt((String) nextElement
											.get("level_num")) == 2) //下一个节点为同级
							{
								isThridSep = true;

								if (firstMenu != null)
									firstMenu.addSeparator();
							}
						} else {
							// Items without an icon use the label-only FMenuItem; with an icon,
							// FMenuItem paints the image itself.
							if (((String) element.get("icon")) == null) {
								moduleMenuItem = new FFrame.FMenuItem(this,
										(String) element.get("menu_name"));
							}

							else {
								moduleMenuItem = new FFrame.FMenuItem(this,
										(String) element.get("menu_name"),
										Resource.getImage((String) element
												.get("icon")));
							}

							// element is final and captured per row, so each listener opens its
							// own menu_id; menu clicks pass an empty showModule.
							moduleMenuItem
									.addActionListener(new ActionListener() //单击事件
													   {
														   public void actionPerformed(
																   ActionEvent e) {
															   moduleItemActionPerformed((String) element
																	   .get("menu_id"), "");
														   }
													   });

							hasSubNode = true;
							isThridLeaf = true; // 记录当前为菜单项
							isThridSep = false; // 分割线还未提交

							moduleMenuItem.setToolTipText((String) element
									.get("tips"));

							if (firstMenu != null)
								firstMenu.add(moduleMenuItem);
						}
					} else if (Integer.parseInt((String) element.get("level_num")) == 2
							&& Integer.parseInt((String) element.get("is_leaf")) == 0) { /* 二级目录结构 */

						// A level-2 directory becomes the current secondMenu, and the following
						// level-3 rows attach to it until the next level-2 directory.
						secondMenu = new JMenu((String) element.get("menu_name"));
						secondMenu.setMargin(new Insets(3, 8, 3, 3));
						secondMenu.setToolTipText((String) element.get("tips"));

						hasSubNode = false;
						isThridLeaf = false; // 上一节点是否为菜单项
						isThridSep = false; //分割线是否已经添加完毕

						if (firstMenu != null)
							firstMenu.add(secondMenu);
					} else if (Integer.parseInt((String) element.get("level_num")) == 3
							&& Integer.parseInt((String) element.get("is_leaf")) == 1) { /* 三级子结点 */

						// Level-3 leaves follow the same separator rule as level 2, checked
						// against the next row being level 3, and are added to the current
						// secondMenu.
						if (((String) element.get("menu_name")).equalsIgnoreCase("separator")
								&& isThridLeaf == true
								&& isThridSep == false
								&& Integer.parseInt((String) nextElement
										.get("level_num")) == 3) //下一个节点为同级
						{
							isThridSep = true;

							if (secondMenu != null)
								secondMenu.addSeparator();
						} else {
							if (((String) element.get("icon")) == null) {
								moduleMenuItem = new FFrame.FMenuItem(this,
										(String) element.get("menu_name"));
							}

							else {
								moduleMenuItem = new FFrame.FMenuItem(this,
										(String) element.get("menu_name"),
										Resource.getImage((String) element
												.get("icon")));
							}

							moduleMenuItem
									.addActionListener(new ActionListener() //单击事件
																							   {
																								   public void actionPerformed(
																										   ActionEvent e) {
																									   moduleItemActionPerformed((String) element
																											   .get("menu_id"), "");
																								   }
																							   });

							hasSubNode = true;
							isThridLeaf = true; // 记录当前为菜单项
							isThridSep = false; // 分割线还未提交

							moduleMenuItem.setToolTipText((String) element
									.get("tips"));

							if (secondMenu != null)
								secondMenu.add(moduleMenuItem);
						}
					} else if (Integer.parseInt((String) element.get("level_num")) == 3
							&& Integer.parseInt((String) element.get("is_leaf")) == 0) /* 三级菜单结构 */
					{
						// A level-3 directory becomes the current thirdMenu, which receives the
						// following level-4 leaves.
						thirdMenu = new JMenu((String) element.get("menu_name"));
						
						thirdMenu.setToolTipText((String) element.get("tips"));
						thirdMenu.setMargin(new Insets(3, 8, 3, 3));

						hasSubNode = false;
						isThridLeaf = false; // 上一节点是否为菜单项
						isThridSep = false; //分割线是否已经添加完毕

						if (secondMenu != null)
							secondMenu.add(thirdMenu);
					} else if (Integer.parseInt((String) element.get("level_num")) == 4
							&& Integer.parseInt((String) element.get("is_leaf")) == 1) /* 四级叶子节点 */
					{

						// Level-4 leaves use the same separator rule, checked against the next row
						// being level 4, and go into thirdMenu.
						if (((String) element.get("menu_name")).equalsIgnoreCase("separator")
								&& isThridLeaf == true
								&& isThridSep == false
								&& Integer.parseInt((String) nextElement
										.get("level_num")) == 4) //下一个节点为同级
						{
							isThridSep = true;

							if (thirdMenu != null)
								thirdMenu.addSeparator();
						} else {
							if (((String) element.get("icon")) == null) {
								moduleMenuItem = new FFrame.FMenuItem(this,
										(String) element.get("menu_name"));
							} else {
								moduleMenuItem = new FFrame.FMenuItem(this,
										(String) element.get("menu_name"),
										Resource.getImage((String) element
												.get("icon")));
							}

							moduleMenuItem
									.addActionListener(new ActionListener() //单击事件
																							   {
																								   public void actionPerformed(
																										   ActionEvent e) {
																									   moduleItemActionPerformed((String) element
																											   .get("menu_id"), "");
																								   }
																							   });

							hasSubNode = true;
							isThridLeaf = true; // 记录当前为菜单项
							isThridSep = false; // 分割线还未提交

							moduleMenuItem.setToolTipText((String) element
									.get("tips"));

							if (thirdMenu != null)
								thirdMenu.add(moduleMenuItem);
						}
					}else if (Integer.parseInt((String) element.get("level_num")) == 4
							&& Integer.parseInt((String) element.get("is_leaf")) == 0) 
					{
						// A level-4 directory is added as a submenu but not kept in any variable,
						// and no branch handles level 5, so nothing is added beneath it.
						JMenu fourthMenu = new JMenu((String) element.get("menu_name"));
						fourthMenu.setToolTipText((String) element.get("tips"));

						if (thirdMenu != null)
							thirdMenu.add(fourthMenu);
					}
				}

				// The loop only adds a top menu when a later one starts, so the last one is added
				// here.
				if (hasSubNode == true) // 加入最后一个一级菜单
					jMenuBar1.add(preFirstMenu);
			}
		}

		framePanel = new FInternalFramePane();
		framePanel.setLayout(new BorderLayout());
		
		String Sys_Id = Global.sysid;

		// Looks for the row whose sys_id equals Global.sysid, ignoring case, and stops at the
		// first match; if no row matches, framePanel keeps its default background.
		if (lstSysApp.size() > 0) {
			Map mapSysApp = null;
			String strSysappid = "";
			String strBackImage = "";

			for (int i = 0; i < lstSysApp.size(); i++) {
				mapSysApp = (Map) lstSysApp.get(i);
				strSysappid = (String) mapSysApp.get("sys_id");
				strBackImage = (String) mapSysApp.get("welcome_img");

				// The same blue background is set in every matched case; the welcome image is
				// added as a centred label only when welcome_img is set and Resource finds the
				// image.
				if (strSysappid.equalsIgnoreCase(Sys_Id)) {
					if (strBackImage != null) {
						icon = Resource.getImage(strBackImage);

						if (icon == null)
							framePanel.setBackground(new Color(22,118,201));
						else {
							lblBG = new JLabel(icon);
							framePanel.add(lblBG, "Center");
							framePanel.setBackground(new Color(22,118,201));
						}
					} else {
						framePanel.setBackground(new Color(22,118,201));
					}

					break;
				}
			}
		}

		getContentPane().add(framePanel, BorderLayout.CENTER);
		return jMenuBar1;
	}

	/**
	 * Builds the bottom toolbar; cells appear left to right in the order they are added: user,
	 * proxy user, role, optional account set, date, progress, then the message label and the
	 * subsystem button when they apply.
	 */
	public void setStatusBar() {
		jPanelStatusBar = new JToolBar();
		jPanelStatusBar.setFloatable(false);
		progressBar = new JProgressBar();
		progressBar.setVisible(false);
		// Indeterminate and hidden, so OpenThread only has to toggle visibility while a page
		// loads.
		progressBar.setIndeterminate(true);
		JPanel jPstatusBtn = new JPanel(new BorderLayout());
		JPanel jPstatusJs = new JPanel(new BorderLayout());
		JPanel jPstatusRole = new JPanel(new BorderLayout());
		JPanel jPstatusDate = new JPanel(new BorderLayout());
		jPstatusBtn.setPreferredSize(new Dimension(120, 25));
		jPstatusJs.setPreferredSize(new Dimension(120, 25));
		jPstatusRole.setPreferredSize(new Dimension(100, 25));
		jPstatusDate.setPreferredSize(new Dimension(80, 25));

		//设置status边框，包括内容
		jPstatusBtn.setBorder(BorderFactory.createLoweredBevelBorder());
		jPstatusJs.setBorder(BorderFactory.createLoweredBevelBorder());
		jPstatusRole.setBorder(BorderFactory.createLoweredBevelBorder());
		jPstatusDate.setBorder(BorderFactory.createLoweredBevelBorder());

		//定义4个JLabel
		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		JLabel jLabel4 = new JLabel();
		jPstatusBtn.add(jLabel1, BorderLayout.CENTER);
		jPstatusJs.add(jLabel2, BorderLayout.CENTER);
		jPstatusRole.add(jLabel3, BorderLayout.CENTER);
		jPstatusDate.add(jLabel4, BorderLayout.CENTER);
		jLabel1.setText("操作用户: "
				+ (String) Global.clientContext.getAttribute("user_name"));
		jLabel2.setText("代理用户: "
				+ (String) Global.clientContext
						.getAttribute("authorieduser_name"));
		// The date is formatted once, when the bar is built, and is not refreshed afterwards.
		jLabel4.setText("日期：" + new SimpleDateFormat("yyyy-MM-dd").format(new GregorianCalendar().getTime()));
		jLabel3.setText("角色：" + role.getROLE_NAME());
		jPanelStatusBar.add(jPstatusBtn);
		jPanelStatusBar.add(jPstatusJs);
		jPanelStatusBar.add(jPstatusRole);
		
		//获得工作套的名字
		String setName = Global.getSetName();
		// The account-set cell appears only when Global.getSetName returns a non-null name.
		if (setName != null) { 
			JPanel psetRole = new JPanel(new BorderLayout());						
			psetRole.setPreferredSize(new Dimension(80,25));
			
			psetRole.setBorder(BorderFactory.createLoweredBevelBorder());
			
			JLabel jlabel5 = new JLabel();			
			psetRole.add(jlabel5, BorderLayout.CENTER);
			jlabel5.setText("账套： " + setName);
			jPanelStatusBar.add(psetRole);
		}
		
		jPanelStatusBar.add(jPstatusDate);
		jPanelStatusBar.setBorder(BorderFactory.createEtchedBorder());

		// Both branches make the same call; the list decides whether the subsystem switch button
		// is built.
		List lstSysSysModules = null;
		
		if (Global.loginmode == 0) //联网状态
		{
		    lstSysSysModules = sysFrameBean.getEnabledSubSystemByRole(Global.sysid,role, Global.loginYear);
		}
		else
		{
			lstSysSysModules = sysFrameBean.getEnabledSubSystemByRole(Global.sysid,role, Global.loginYear); 
		}

		JPopupMenu pop = null;
		JPanel jPstatusSysApp = new JPanel();
		// The message label exists only online. haveNewMessage returns a map whose time is written
		// to msgtime in configure.properties and whose result "true" shows newcount; on any
		// exception the label keeps no text or icon.
		if (Global.loginmode == 0) {
		    jPstatusSysApp.setLayout(new GridLayout());
			
			pnlCtrl.setBorder(BorderFactory.createLoweredBevelBorder());
		    pnlCtrl.setLayout(new BorderLayout());

            String strUserId = (String) Global.clientContext.getAttribute("user_id");
			try {
			    Map mapReturnData = msgService.haveNewMessage(strUserId, role.getROLE_ID(), null);
				clientconf.setProperty("msgtime",mapReturnData.get("time").toString());//write the time to file.
                if(mapReturnData.get("result").toString().equals("true"))//有新消息
				{
					lblmsg.setIcon(Resource.getImage("message.gif"));
					lblmsg.setText("您有" + mapReturnData.get("newcount").toString() + "条新消息");				
				}
				else
				{
					lblmsg.setIcon(Resource.getImage("oldmsg.gif"));
					lblmsg.setText("您没有新消息");								
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
						
			// A click loads the message view on MsgViewThread, so the event thread is not held
			// while the view is built.
			lblmsg.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					MsgViewThread msv=new MsgViewThread(FFrame.this);
					msv.start();
					MultiThreadHelp multiThread = new MultiThreadHelp(FFrame.this, msv);
					multiThread.start();
				}
			});			
		}

		// Null layout, so the progress bar keeps its fixed 98 by 18 bounds inside the 100 by 25
		// panel.
		JPanel pnProgress = new JPanel(null);
		pnProgress.setBorder(BorderFactory.createLoweredBevelBorder());
		pnProgress.setPreferredSize(new Dimension(100, 25));
		pnProgress.add(progressBar);
		progressBar.setBorder(null);
		progressBar.setBounds(2, 2, 98, 18);
		jPanelStatusBar.add(pnProgress);

		// With no subsystems, only the online message label is added; a null list adds neither the
		// label nor the button.
		if (lstSysSysModules != null && lstSysSysModules.size() == 0) //对应无子系统的业务系统信息显示
		{
			if(Global.loginmode==0)
			{
				pnlCtrl.add(lblmsg);				
				jPanelStatusBar.add(pnlCtrl);
			}
		}

		if (lstSysSysModules != null && lstSysSysModules.size() > 0 && lstSysSysModules.size() > 0) {
			JButton btnSysIconShow = new JButton("切换子系统", Resource.getImage("switchsystem.gif"));
			btnSysIconShow.setMargin(new Insets(0, 0, 0, 0));
			btnSysIconShow.setFont(new Font("Monospaced", Font.PLAIN, 12));
			btnSysIconShow.setBorderPainted(false);
			
			// 根据当前子系统集合动态创建子系统切换菜单
			for (int i = 0; i < lstSysSysModules.size(); i++) {
				Map map = (Map) lstSysSysModules.get(i);
				final String ip = (String)map.get("deploy_ip");
				final String port = (String)map.get("deploy_port");
				final String deployfolder = (String)map.get("deploy_folder");
				final String download_servlet = (String)map.get("download_servlet");
				String codebase = "http://"+ip+":"+port+"/"+deployfolder+"/"+download_servlet+".jnlp";
				List entries = JnlpEntryUtil.getCacheManager().get_entries();
				boolean downloaded = false;
				for(int j=0;j<entries.size();j++)
				{
					JNLEntry entry = (JNLEntry)entries.get(j);
					String a = "http://"+entry.getCodebase().getAuthority()+"/"+entry.getCodebase().getPath().substring(2);
					if(a.equalsIgnoreCase(codebase))
					{
						downloaded = true;
						break;
					}
				}
				
				JMenuItem menuIten = null;
				if(downloaded==true)
					menuIten = new JMenuItem(((String) map.get("sys_name")) + "（已下载）", Resource.getImage("switchsystem.gif"));
				else
					menuIten = new JMenuItem(((String) map.get("sys_name")) + "（未下载）", Resource.getImage("switchsystem.gif"));
				menuIten.setFont(new Font("Monospaced", Font.PLAIN, 12));
				popMenu.add(menuIten);
				final Map app = map;
				
				// Outside debug mode, the item launches the subsystem as a separate process. In
				// debug mode it restarts the application inside this JVM with the chosen
				// subsystem.
				menuIten.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (!Global.isDebug)
						{
							String sysAppId = (String) app.get("sys_id");
							String sysAppName = (String) app.get("sys_name");
							String sysAppQuery = "?sysapp="+sysAppId;
							String JNLPQuery = "\"&\"jnlp="+download_servlet;
							String rootFolderQuery = "\"&\"webroot="+deployfolder;
	
							// All four deployment values must be set, otherwise the empty URL
							// triggers the configuration message and nothing is launched.
							String Url = null;
							if(ip!=null&&port!=null&&deployfolder!=null&&download_servlet!=null)
								Url = "http://"+ip+":"+port+"/"+deployfolder+"/login";
							else
								Url = "";
							
							if(Url.equals(""))
							{
								MessageBox.msgBox(Global.mainFrame, "当前"+sysAppName+"子系统的服务部署路径配置不正确!", 2);		
								return;
							}
								
							try 
							{
								// 已下载的子系统直接按缓存的启动参数启动
								for(int j=0;j<entries.size();j++)
								{
									// A cached entry is launched with the start arguments that
									// MyJNLEntry.parseEntry builds from it. Before launching,
									// changedsysid, loginmode and password are written to
									// configure.properties; a null command shows a message
									// instead.
									JNLEntry entry = (JNLEntry)entries.get(j);
									String a = "http://"+entry.getCodebase().getAuthority()+"/"+entry.getCodebase().getPath().substring(2);
									if(a.equalsIgnoreCase(codebase))
									{
										clientconf.setProperty("changedsysid", sysAppId);
										clientconf.setProperty("loginmode", String.valueOf(Global.loginmode));
										clientconf.setProperty("password",(String) Global.clientContext.getAttribute("password"));
										String command = new MyJNLEntry().parseEntry(entry);
										if(command==null)
										{
											MessageBox.msgBox(Global.mainFrame, "当前"+sysAppName+"子系统的启动参数不正确,请检查MyJNLEntry文件!", 2);
											return;
										}
										changeSystem(command);
										return;
									}
								}
	
								// Without a cached entry, the login URL is probed first: a POST
								// whose body is a serialized Integer 1, answered by a serialized
								// Integer.
								URL url = new URL(Url);
								URLConnection urlConnection = url.openConnection();
								urlConnection.setUseCaches(false);
								urlConnection.setDoOutput(true);
								urlConnection.setDoInput(true);
								urlConnection.setRequestProperty("Content-type","application/octet-stream");
								ByteArrayOutputStream b0 = new ByteArrayOutputStream();
								ObjectOutputStream out0 = new ObjectOutputStream(b0);
								// Content-length is set to the exact byte count of the serialized
								// value before the output stream is opened, because request
								// properties cannot be changed once writing starts.
								out0.writeObject(new Integer(1));
								out0.flush();
								byte[] abyte0 = b0.toByteArray();
	                            urlConnection.setRequestProperty("Content-length",abyte0.length + "");
	                            DataOutputStream dtOutputStream = new DataOutputStream(urlConnection.getOutputStream());
								dtOutputStream.write(abyte0);
								dtOutputStream.flush();
								dtOutputStream.close();
	
							    ObjectInputStream objInputStream = new ObjectInputStream(urlConnection.getInputStream());
								Integer response = null;
								try {
									response = (Integer)objInputStream.readObject();
								} finally {
									objInputStream.close();
								}
								// Only a reply of 2 leads to the switch; the launch URL is the
								// login URL plus the sysapp, jnlp and webroot query parts. Any
								// other reply shows the cannot-access message, and a null reply
								// ends in the generic catch.
								if(response.intValue()==2)
								{
									clientconf.setProperty("changedsysid", sysAppId);
									clientconf.setProperty("loginmode", String.valueOf(Global.loginmode));
									clientconf.setProperty("password",(String) Global.clientContext.getAttribute("password"));
									Url = Url+sysAppQuery+JNLPQuery+rootFolderQuery;
									changeSystem(Url);
								}
								else  
								{
									MessageBox.msgBox(Global.mainFrame, "不能访问"+Url+"的"+sysAppName+"子系统的服务!", 2);		
								}
							} catch (IOException ioe) {
								ioe.printStackTrace();
								MessageBox.msgBox(Global.mainFrame, "不能访问"+Url+"的"+sysAppName+"子系统的服务!", 2);		
							} catch (Exception eException) {
								eException.printStackTrace();
								return;
							}
						}
						else
						{
							// 调试模式下在本进程内切换子系统
							Global.mainFrame.dispose();
							// Debug switch: the current frame is disposed, the subsystem id and
							// name go into Global and configure.properties, the login flags are
							// reset, and MainApplication.main runs again with sysid and ipandport
							// as arguments.
							Global.changedSubSysId = (String) app.get("sys_id"); // 当前运行子系统ID标识
							Global.sysName = (String) app.get("sys_name");

							clientconf.setProperty("changedsysid", Global.changedSubSysId);
							clientconf.setProperty("loginmode", String.valueOf(Global.loginmode));

							String sArgValue[] = new String[2];
							sArgValue[0] = Global.sysid;
							sArgValue[1] = (String)Global.clientContext.getAttribute("ipandport");

							Global.isFirstLogin = false;
							Global.isLogin = false;

							MainApplication.main(sArgValue);
							System.gc();
						}
					}
				});
			}
			// Estimated popup height, for example 4 items times 23 gives 92 pixels.
			popMenuHeight = popMenu.getComponentCount() * MenuItemHeight;
			btnSysIconShow.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					if (me.getButton() == 1) {
						Component clickedBtn = (Component) me.getSource();
						int clickedBtnY = clickedBtn.getLocation().y;
						int clickedBtnH = clickedBtn.getHeight();
						// Division binds first, so with a button at y 2 and height 24 and a
						// 92-pixel popup the value is 2 - 92 - 12 = -102, which opens the popup
						// above the button.
						int popupY = clickedBtnY - popMenuHeight - clickedBtnH
								/ 2;
						popMenu.show(me.getComponent(), 0, popupY);
					}
				}
			});
			
			// Online, the message panel is added before the switch button, so the button ends up
			// at the right end.
			if(Global.loginmode==0)
			{
				pnlCtrl.add(lblmsg);
				jPanelStatusBar.add(pnlCtrl);
				jPanelStatusBar.add(btnSysIconShow);
			}
			else jPanelStatusBar.add(btnSysIconShow);
		}

		jPanelStatusBar.setPreferredSize(new Dimension(180, 25));
		getContentPane().add(jPanelStatusBar, BorderLayout.SOUTH);
	}
	
	/**
	 * Hides this frame and starts the Web Start launcher with one argument, either a launch URL or
	 * cached-entry arguments. A watcher thread ends this process once configure.properties no
	 * longer holds changedsysid. If the child process ends first, the frame is shown again.
	 */
	private void changeSystem(String command)
	{   
		Vector cmdVector = new Vector();
		
		cmdVector.add(ConfigProperties.getStartCommand());
		cmdVector.add(command);
		// Exactly two elements, launcher then argument, matching the two values added to the
		// vector.
		String[] cmd = new String[2];
		cmdVector.toArray(cmd);
		this.setVisible(false);
		BufferedReader in = null;
		try
		{
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			BufferedInputStream bin = new BufferedInputStream(p.getInputStream());
			in = new BufferedReader(new InputStreamReader(bin));
			
			// 等待新启动的子系统清除切换标志后退出当前进程
			Thread thread1 = new Thread() {
				// Re-reads changedsysid from configure.properties in a loop; once it reads empty,
				// the session is deleted and this process exits with status 0.
				public void run() 
				{
					String changedsysid = clientconf.getProperty("changedsysid","");
					while(!changedsysid.equals(""))
						changedsysid = clientconf.getProperty("changedsysid","");
					SessionManagerClient cl = new SessionManagerClient();
					cl.deleteSession();
					System.exit(0);
				}
			};
			thread1.start();

			String line = null;
			// Draining the child's merged output keeps it from blocking on a full pipe, and the
			// loop only returns when the child closes its output.
			while ((line = in.readLine()) != null){}
			
			// Reached only when the child ends before the watcher exits the process: the frame
			// returns, the watcher is stopped and the marker is cleared so a later switch starts
			// clean.
			this.setVisible(true);
			thread1.stop();
			clientconf.setProperty("changedsysid", "");
		}
		catch(IOException e)
		{
			// If the launcher cannot be started or read, the hidden frame is made visible again.
			e.printStackTrace();
			this.setVisible(true);
		}
	}

	/**
	 * Installs a multi-module tab pane into framePane and records it as the current page
	 * container; OpenThread passes null for both arguments after a failure, which only clears the
	 * fields and re-enables the refresh button.
	 */
	public void setTabbedPane(FInternalFramePane framePane,
			FFrameTabbedPane jTabbedPane) {
		if (innerFrame != null)
			innerFrame.dispose();

		this.jPane = null;
		this.jTabbedPane = jTabbedPane;
				
		if(this.jTabbedPane != null && jTabbedPane.getHasPage())
		{
			// Global.currentTabIndex, reset to 0 by OpenThread, chooses the component that drives
			// the toolbar refresh and the initial selection.
			if(jTabbedPane.getComponent(Global.currentTabIndex) instanceof FModulePanel)
			{
				// 刷新工具条
				framePane.refreshTabPanel((FModulePanel) (jTabbedPane
						.getComponent(Global.currentTabIndex)));
				framePane.tabbedPane = this.jTabbedPane;
				framePane.currentPage = (FModulePanel) jTabbedPane
								.getComponent(Global.currentTabIndex);
				framePane.add(this.jTabbedPane, BorderLayout.CENTER);
				Global.isTabFinish = true;
				jTabbedPane.setSelectedIndex(Global.currentTabIndex);
				
			}
			else	//JPanel
			{
				// When the selected tab is not an FModulePanel, only the first component is
				// checked for JcyCoreBasePanel, whose toolbar is then flushed into framePane.
				if(jTabbedPane.getComponent(0) instanceof JcyCoreBasePanel)
				{
					framePane.add(this.jTabbedPane,BorderLayout.CENTER);
					framePane.oldcurrentPage = (JcyCoreBasePanel)(jTabbedPane.getComponent(0));
					framePane.flushToolBar((JcyCoreBasePanel)(jTabbedPane.getComponent(0)));
					Global.isTabFinish = true;
					jTabbedPane.setSelectedIndex(Global.currentTabIndex);
				}
				else
				{			
					framePane.tabbedPane = this.jTabbedPane;
					framePane.add(this.jTabbedPane, BorderLayout.CENTER);
					Global.isTabFinish = true;
					jTabbedPane.setSelectedIndex(Global.currentTabIndex);
				}
		    }
		}
		
		if (btnRefreshPage != null)
			btnRefreshPage.setEnabled(true);
	}

	/**
	 * Installs a single-panel page; JcyCoreBasePanel gets its toolbar flushed, FModulePanel
	 * becomes Global.currentPanel and adds its toolbar panel at the top when it has one, and any
	 * panel ends up in the centre.
	 */
	public void setPane(FInternalFramePane framePane, JPanel jPane) {
		if (innerFrame != null)
			innerFrame.dispose();

		this.jTabbedPane = null;
		this.jPane = jPane;

		if (this.jPane != null) {
			if(this.jPane instanceof JcyCoreBasePanel){
				framePane.flushToolBar((JcyCoreBasePanel)this.jPane);
				framePane.add(this.jPane, BorderLayout.CENTER);
			}
			
			if (jPane instanceof FModulePanel) {
				// 获得当前Panel
				Global.currentPanel = (FModulePanel) jPane;
				// 取得Panel的工具条
				framePane.toolbarPanel = ((FModulePanel) jPane)
						.getToolbarPanel();
				// 工具条Panel不为空,则加入framePane
				if (framePane.toolbarPanel != null)
					framePane.add(framePane.toolbarPanel, BorderLayout.NORTH);
				framePane.add(this.jPane, BorderLayout.CENTER);
			} else
				framePane.add(this.jPane, BorderLayout.CENTER);
		}

		if (btnRefreshPage != null)
			btnRefreshPage.setEnabled(true);
	}

	/**
	 * Entry point for menu clicks, task-table rows and the auto-open after login; showModule is
	 * empty for menu clicks. The function codes for role change, login and exit are handled by the
	 * application, and every other menu resolves to its enabled modules, one module and several
	 * modules taking different paths.
	 */
	public void moduleItemActionPerformed(String menuID, String showModule) {
		// Closes the task popup first, so choosing an entry from it does not leave it open over
		// the new page.
		if (taskAlert != null) {
			taskAlert.hideTaskPopupMen();
		}

		// 判断当前界面数据是否保存
		if (!isSwitchPage())
			return;
		// The role is read from Global.selectedRole, not from this frame's role field.
		String role_ID = ((SysRole) Global.selectedRole).getROLE_ID();
		XMLData menuData = sysFrameBean.getMenuDataById(menuID);
		String menuCode = (String) menuData.get("menu_code");
		String menuName = (String) menuData.get("menu_name");
		if(Global.loginmode==0)
		{
			// With an invalid online session, every code except the login one asks whether to log
			// in again; whatever the answer, processing of the menu continues afterwards.
			if(!Global.sessionValid)
				if((!menuCode.equalsIgnoreCase("000010010"))&&JOptionPane.showConfirmDialog(this, "您的登录已经失效，需要重新登录！", "确认", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					application.reLogin(new LoginInfo());
		}
		
		if (menuCode.equalsIgnoreCase("000010020")) //切换角色
		{
			application.changeRole(new LoginInfo());
		} else if (menuCode.equalsIgnoreCase("000010010")) //系统登录
		{
			application.reLogin(new LoginInfo());
		} else if (menuCode.equalsIgnoreCase("000010070")) //退出系统
		{
			application.exitSystem();
		} else { //判断菜单的有效性
			List listAllEnabledModule = null; //需要处理的有效的功能数据集
			
			// Maps Global.sysGrantLevel to the getModuleByMenu grant argument: "0" gives 0, "1"
			// gives 1, and any other value gives 2; the online and offline branches make the same
			// call.
			if (Global.sysGrantLevel.equals("0")) {// 控制到按钮权限
				if (Global.loginmode == 0)
					listAllEnabledModule = sysFrameBean.getModuleByMenu(role_ID,
							menuID, 0);
				else
					listAllEnabledModule = sysFrameBean.getModuleByMenu(
							role_ID, menuID, 0);
			} else if (Global.sysGrantLevel.equals("1")) // 根据参数配置控制到控件权限.
			{
				if (Global.loginmode == 0)
					listAllEnabledModule = sysFrameBean.getModuleByMenu(role_ID,
							menuID, 1);
				else
					listAllEnabledModule = sysFrameBean.getModuleByMenu(
							role_ID, menuID, 1);
			} else {
				if (Global.loginmode == 0)
					listAllEnabledModule = sysFrameBean.getModuleByMenu(role_ID,
							menuID, 2);
				else
					listAllEnabledModule = sysFrameBean.getModuleByMenu(
							role_ID, menuID, 2);
			}

			if (listAllEnabledModule.size() == 0) {
				MessageBox msgBox = new MessageBox(Global.mainFrame,
						"该菜单尚未配置功能！,请与管理员联系！", 1, 1);
				msgBox.setVisible(true);

				return;
			}

			if (listAllEnabledModule.size() == 1) //单功能设置
			{
				Map map = null;
				List capListAllEnabledModule = null; //需要处理的有效的功能数据集
				// 判断有效性
				capListAllEnabledModule = validateModules(listAllEnabledModule);

				// validateModules has already shown a message for each rejected row, so an empty
				// result just stops here.
				if (capListAllEnabledModule.size() == 0) {
					return;
				}

				map = (Map) capListAllEnabledModule.get(0);

				try {
					// The kind of module is judged from the name of its direct superclass, for
					// example a class extending javax.swing.JDialog contains "Dialog" and sets
					// isPanel false.
					Class dynamicallClass = Class.forName((String) map.get("class_name"));
					Class superClass = dynamicallClass.getSuperclass();
					String className = superClass.getName();

					// Only the two named dialog classes are handled here; any other dialog class
					// falls through to checkExistTab and is shown by OpenThread.
					if (className.indexOf("Dialog") != -1) {
						isPanel = false;
						
						if (dynamicallClass.getName().equalsIgnoreCase(
								"com.milatec.pf.framework.systemmanager.ui.SysAppAbout")) //版本信息
						{
							JDialog cell = (JDialog) dynamicallClass.newInstance();
							centerComponent(cell);
							cell.setTitle(menuName);
							cell.show();
							
							return;
						} else if (dynamicallClass.getName().equalsIgnoreCase("com.milatec.pf.framework.systemmanager.ui.PasswordDialog")) //修改口令
						{
							JDialog cell = (JDialog) dynamicallClass.newInstance();
							centerComponent(cell);
							cell.setTitle(menuName);
							
							return;
						}
					}

					if (className.indexOf("Panel") != -1) {
						isPanel = true;
					}

					// Action modules are instantiated and run once through CommonAction, and no
					// tab is created.
					if (className.indexOf("Action") != -1) {
						Object common = dynamicallClass.newInstance();
						if (common instanceof CommonAction) {
							((CommonAction) common).actionPerformed(null);
						}
						
						return;
					}

					//对“切换角色，关闭，登录，退出”进行处理是为了不产生新的Tab页而进行的处理
					if (dynamicallClass.getName().indexOf("RoleSelectPanel") >= 0
							|| dynamicallClass.getName().indexOf("LogoutPanel") >= 0
							|| dynamicallClass.getName().indexOf("SysToolbarClose") >= 0
							|| dynamicallClass.getName().indexOf("CloseFrameRightPanel") >= 0
							|| dynamicallClass.getName().indexOf("ReloginPanel") >= 0) 
					{
						// Role selection, logout, close and relogin classes return before any
						// context is saved or tab opened.
						return;
					}
				} catch (Exception e) {
					// A reflection failure is only printed; processing still saves the context and
					// reaches checkExistTab.
					e.printStackTrace();
				}

				// The chosen menu and module go into the client context, which is then pushed to
				// the session: locally through SessionUtil in debug or offline mode, and through
				// SessionManagerClient online outside debug.
				Global.clientContext.setAttribute("menu_id", menuID);
				Global.clientContext.setAttribute("module_id", map.get("module_id"));
				Global.clientContext.setAttribute("class_name", map.get("class_name"));
				if (Global.loginmode == 0) {
					//更新context 到session
					if(Global.isDebug)
					{						
						SessionUtil.setContext(Global.clientContext.getContext());
					}
					else
					{													
						SessionManagerClient clt = new SessionManagerClient();
						clt.saveContext(Global.clientContext.getContext());
					}
				}
				else
				{
					SessionUtil.setContext(Global.clientContext.getContext()); 
				}
				
				checkExistTab(menuID, showModule, menuName,capListAllEnabledModule);
			} else //多功能设置
			{
				List capListAllEnabledModule = null; //需要处理的有效的功能数据集
				capListAllEnabledModule = validateModules(listAllEnabledModule);
				if (capListAllEnabledModule.size() == 0) {
					return;
				}
				// With several modules, the first valid one supplies module_id and class_name for
				// the context, and the session push depends only on Global.isDebug, not on the
				// login mode.
				Map map = (Map) capListAllEnabledModule.get(0);

				Global.clientContext.setAttribute("menu_id", menuID);
				Global.clientContext.setAttribute("module_id", map.get("module_id"));
				Global.clientContext.setAttribute("class_name", map.get("class_name"));

				//更新context 到session
				if(Global.isDebug)
				{						
					SessionUtil.setContext(Global.clientContext.getContext());
				}
				else
				{													
					SessionManagerClient clt = new SessionManagerClient();
					clt.saveContext(Global.clientContext.getContext());
				}
				isPanel = true; //只有是Panel时才建立线程
				checkExistTab(menuID, showModule, menuName,
						capListAllEnabledModule);
			}
		}
	}

	/**
	 * 检查当前窗口是否已经打开,已打开则选中该页,否则启动线程打开
	 * 
	 * @param menuID
	 *            当前菜单Id
	 * @param showModule
	 *            显示的功能模块,当单功能的时候该值为空
	 * @param menuName
	 *            当前菜单名称
	 * @param capListAllEnabledModule
	 *            功能模块内容
	 */
	private void checkExistTab(String menuID, String showModule,
			String menuName, List capListAllEnabledModule) {
		// An open tab is found by its exact title, menu name plus four spaces, as OpenThread adds
		// it; a found tab is only selected and nothing is reloaded.
		if (frameTabPane != null) {
			int tabIndex = frameTabPane.indexOfTab(menuName + "    ");

			if (tabIndex >= 0) {
				frameTabPane.setSelectedIndex(tabIndex);
			} else {
				queryThread = new FFrame.OpenThread(this, menuID,
						showModule, menuName, capListAllEnabledModule);
				queryThread.start();

				if (isPanel) {
					MultiThreadHelp multiThread = new MultiThreadHelp(this,
							queryThread);
					multiThread.start();
				}
			}
		} else {
			// For the first page of the session frameTabPane is still null, so OpenThread creates
			// it and MultiThreadHelp is not started.
			queryThread = new FFrame.OpenThread(this, menuID, showModule,
					menuName, capListAllEnabledModule);
			queryThread.start();
		}
	}

	/**
	 * 菜单过程处理:跳过未配置实现类的功能,并提示配置错误
	 * 
	 * @param list
	 *            需要执行的菜单内容
	 * @return 返回菜单的内容
	 * 
	 */
	private List validateModules(List list) {
		// Returns a new list holding only rows with a loadable class_name, in the original order;
		// for example three rows with one missing class name and one unknown class yield one row
		// and two messages.
		List lst = new ArrayList();
		Map map;

		for (Iterator it = list.iterator(); it.hasNext();) {
			map = (Map) it.next();

			if ((String) map.get("class_name") == null) {
				MessageBox msgBox = new MessageBox(
						"该菜单配置" + tip + "功能不正确," + tip + "功能『"
								+ (String) map.get("module_name")
								+ "』的CLASSNAME字段没有配置，请与管理员联系！",
						2, 1);
				msgBox.setVisible(true);
			} else {
				// Class.forName also runs the class's static initialisers; only a failure whose
				// text names ClassNotFoundException skips the row, and other caught exceptions
				// keep it.
				try {
					Class dynamicallClass = Class
							.forName((String) map.get("class_name"));
				} catch (Exception c) {
					if (c.toString().indexOf("ClassNotFoundException") != -1) {
						MessageBox msgBox = new MessageBox("该菜单配置" + tip
								+ "功能不正确！", tip + "功能『"
								+ (String) map.get("module_name")
								+ "』对应实现类名找不到，请联系系统管理员配置！",
								2, 1);
						msgBox.setVisible(true);
						continue;
					}
				}

				lst.add(map);
			}
		}

		return lst;
	}

	/**
	 * The closing branch is empty; close handling lives in the listener added by initGUI and in
	 * the EXIT_ON_CLOSE operation set by InitSysFrame.
	 */
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);

		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
		}
	}

	/**
	 * Notifies every FModulePanel tab except the current one of the new current panel, for example
	 * with 3 tabs and index 1, tabs 0 and 2.
	 */
	public void currentModuleChanged(int currentIndex, FModulePanel currentPane) {
		if (this.jTabbedPane != null && this.jTabbedPane.getHasPage()) {
			int count = this.jTabbedPane.getTabCount();

			for (int i = 0; i < count; i++) {
				if (i == currentIndex)
					continue;

				Object obj = this.jTabbedPane.getComponentAt(i);

				if (obj instanceof FModulePanel) {
					FModulePanel modulePanel = (FModulePanel) obj;
					modulePanel.modulePanelChanged(currentPane);
				}
			}
		}
	}

	// 判断当前模块的数据是否保存，未保存时确认是否切换页面
	public boolean isSwitchPage() {
		// Reads the open page through Global.mainFrame, not this instance, and returns true when
		// no frame or no unsaved page exists.
		FMainFrame mainFrame = (FMainFrame) Global.mainFrame;
		FFrameTabbedPane jTabbedPaneTemp = null;
		JPanel jPaneTemp = null;

		// 对当前工作环境分类
		if (mainFrame != null) // 当前处于框架窗口中.
		{
			jTabbedPaneTemp = mainFrame.getJTabbedPane();
			jPaneTemp = mainFrame.getJPane();
		}
		
		// Counts every unsaved FModulePanel tab and asks once, for example 2 unsaved of 3 shows
		// the count 2; only a yes answer allows the switch.
		if (jTabbedPaneTemp != null) {
			int modulePanelCount = jTabbedPaneTemp.getTabCount();
			FModulePanel modulePanel = null;
			Object objTemp = null;
			int unDataSavedModuleCount = 0;

			for (int i = 0; i < modulePanelCount; i++) {
				objTemp = jTabbedPaneTemp.getComponentAt(i);

				if (objTemp instanceof FModulePanel) {
					modulePanel = (FModulePanel) objTemp;

					boolean isDataSaved = modulePanel.isDataSaved();

					if (!isDataSaved)
						unDataSavedModuleCount++;
				}
			}

			if (unDataSavedModuleCount > 0) {
				int option = JOptionPane.showConfirmDialog(this, "当前存在"
						+ unDataSavedModuleCount + "个页面数据尚未保存,确认要打开新的页面吗?",
						"确认", JOptionPane.YES_NO_OPTION);

				if (option == JOptionPane.YES_OPTION)
					return true;
				else
					return false;
			} else
				return true;
		} else if ((jPaneTemp instanceof FModulePanel)) {
			// A single-panel page asks only when that panel reports unsaved data.
			FModulePanel modulePanel = (FModulePanel) jPaneTemp;
			
			if (!modulePanel.isDataSaved()) {
				int option = JOptionPane.showConfirmDialog(Global.mainFrame, "当前页面数据尚未保存,确认要打开新的页面吗?", "确认",
						JOptionPane.YES_NO_OPTION);

				if (option == JOptionPane.YES_OPTION)
					return true;
				else {
					return false;
				}
			}

			return true;
		}

		return true;
	}

	// 将组件居中显示,尺寸超出屏幕时按屏幕尺寸计算
	private void centerComponent(Component cell) {
		// getSize returns a copy, so the clamping only affects the computed position, never the
		// component's size.
		Dimension frameDimension = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension cellDimension = cell.getSize();

		if (cellDimension.height > frameDimension.height)
			cellDimension.height = frameDimension.height;

		if (cellDimension.width > frameDimension.width)
			cellDimension.width = frameDimension.width;

		// For example, a 400 by 300 dialog on a 1280 by 1024 screen goes to (440, 362), and a 2000
		// by 2000 frame is clamped to the screen and placed at (0, 0).
		cell.setLocation((frameDimension.width - cellDimension.width) / 2,
				(frameDimension.height - cellDimension.height) / 2);
	}

	public ISysFrame getSysFrameBean() {
		return sysFrameBean;
	}

	public void setSysFrameBean(ISysFrame sysFrameBean) {
		this.sysFrameBean = sysFrameBean;
	}

	public JLabel getLblBG() {
		return lblBG;
	}

	public void setLblBG(JLabel lblBG) {
		this.lblBG = lblBG;
	}

	public JToolBar getToolbar() {
		return toolbar;
	}

	public void setToolbar(JToolBar toolbar) {
		this.toolbar = toolbar;
	}

	public FFrameTabbedPane getJTabbedPane() {
		return jTabbedPane;
	}

	public void setJTabbedPane(FFrameTabbedPane tabbedPane) {
		jTabbedPane = tabbedPane;
	}

	public JPanel getJPane() {
		return jPane;
	}

	public void setJPane(JPanel pane) {
		jPane = pane;
	}

	public JButton getBtnRefreshPage() {
		return btnRefreshPage;
	}

	public void setBtnRefreshPage(JButton btnRefreshPage) {
		this.btnRefreshPage = btnRefreshPage;
	}

	/**
	 * Menu item that draws its own icon over the left margin after normal painting, instead of
	 * using the JMenuItem icon slot.
	 */
	static class FMenuItem extends JMenuItem {
		private static final long serialVersionUID = 1L;
		private final FFrame owner;
		Icon menuIcon;

		public FMenuItem(FFrame owner, Icon menuIcon) {
			this(owner, null, menuIcon);
		}

		/**
		 * Calls the label constructor first, which sets the margin, and only then stores the icon.
		 */
		public FMenuItem(FFrame owner, String menuLabel, Icon menuIcon) {
			this(owner, menuLabel);
			this.menuIcon = menuIcon;
		}

		public FMenuItem(FFrame owner, String menuLabel) {
			super(menuLabel);
			this.owner = owner;
			this.menuIcon = null;
			setMargin(new Insets(3, 8, 3, 3));
		}

		public void paint(Graphics g) {
			super.paint(g);

			if (menuIcon != null) {
				// Centres the icon vertically, for example a 16-pixel icon in a 23-pixel item
				// starts at y 3.
				int y = (getHeight() - menuIcon.getIconHeight()) / 2;
				menuIcon.paintIcon(this, g, 0, y);
			}
		}

		/**
		 * Stores the icon for paint and does not pass it to JMenuItem, so the standard icon slot
		 * stays empty.
		 */
		public void setIcon(Icon menuIcon) {
			this.menuIcon = menuIcon;
		}
	}

	/**
	 * Builds the page for one menu off the calling thread. Several modules go into a new inner tab
	 * pane; a single module is instantiated and configured by reflection, then shown as a panel
	 * tab or a dialog.
	 */
	static class OpenThread extends Thread {
		private final FFrame owner;
		FProgressBarDlg dlg = null;
		List lstModules = null;
		String menuName = "";
		String menuId = "";
		String showModule = "";

		public OpenThread(FFrame owner, String menuID, String showModule,
				String menuName, List capListAllEnabledModule) {
			this.owner = owner;
			this.lstModules = capListAllEnabledModule;
			this.menuName = menuName;
			this.menuId = menuID;
			this.showModule = showModule;
		}

		public void run() {
			if (owner.frameTabPane == null)
				owner.frameTabPane = new FFrameTabbedPane();

			// The welcome image is removed before pages are added, and currentTabIndex is reset so
			// setTabbedPane selects the first inner tab.
			owner.framePanel.remove(owner.lblBG);
			Global.currentTabIndex = 0;

			if (owner.isPanel)
				owner.progressBar.setVisible(true);

			FInternalFramePane framePane = new FInternalFramePane();
			framePane.setLayout(new BorderLayout());

			try {
				// Callers never pass an empty list, since moduleItemActionPerformed returns when
				// validation leaves nothing, so anything other than one module is the multi-module
				// case.
				if (lstModules.size() != 1) /* 多模块结构 */
				{
					FFrameTabbedPane jTabbedPane = new FFrameTabbedPane(
							framePane);
					// stateStr is set through setStateStr and not reset here, so the same value
					// reaches every later multi-module page until it is changed.
					jTabbedPane.setStateStr(owner.stateStr);

					Global.isTabFinish = false;

					// 在选项卡控件上显示所有的功能节点项目:

					int i = 1;

					// i starts at 1, so the page index passed is zero-based: three modules get 0,
					// 1 and 2.
					for (Iterator it = lstModules.iterator(); it.hasNext(); i++) {
						Map map = (Map) it.next();
						jTabbedPane.addPage(menuId, showModule,
							map, i - 1, "");
					}
					
					// The inner pane is installed into framePane before framePane becomes an outer
					// tab, so the toolbar is ready when the tab is shown.
					owner.setTabbedPane(framePane, jTabbedPane);
					
					owner.frameTabPane.addTab(menuName + "    ", null, framePane,
							"双击关闭页面");
					owner.frameTabPane.setSelectedComponent(framePane);
					owner.frameTabPane.setParentFrame(owner.framePanel);
					owner.framePanel.setOpaque(false);
					owner.framePanel.add(owner.frameTabPane,BorderLayout.CENTER);
				} else {
					Map map = (Map) lstModules.get(0);

					try {
						Method mInitize = null;
						Method mSetMenuID = null;
						Method mSetModuleID = null;
						Method mClass_Name = null;
						Method mModuleActived = null;
						// 解析 "key=value;key=value" 形式的参数
						String str = (String) map.get("param");
						String strkey="";
						HashMap hm = new HashMap();

						// Parses param into the map; for example "Type=A;Flag=1" gives Type to A
						// and Flag to 1, and a segment without an equals sign is skipped.
						if (str != null) {
							if (str.indexOf(";") != -1) {
								while (str.indexOf(";") != -1) {
									strkey = str.substring(0, str.indexOf(";"));
									if (strkey.indexOf("=") != -1) {
										hm.put(strkey.substring(0,
												str.indexOf("=")), strkey
												.substring(str.indexOf("=") + 1));
									}
									str = str.substring(str.indexOf(";") + 1);
								}
								if (str.indexOf("=") != -1) 
									hm.put(str.substring(0, str.indexOf("=")), str.substring(str.indexOf("=") + 1));
							} 
							else if (str.indexOf("=") != -1)
								hm.put(str.substring(0, str.indexOf("="))
										,str.substring(str.indexOf("=") + 1));
						} 
						
						Class dynamicallClass = null;		
						Object dynamicallyObject = Class.forName((String) map.get("class_name")).newInstance();							
						Class[] hmTypes = new Class[] { String.class };
						Method method = null;
						Object[] params = (Object[]) null;
						// Each key becomes a call to a one-String setter named set plus the key as
						// written, so "Type" calls setType; a missing setter or a failing call is
						// silently skipped.
						Iterator keys = hm.keySet().iterator();

						// 按参数名调用对应的 set 方法
						while (keys.hasNext()) {
							try {
								String key = (String) keys.next();
								method =  dynamicallyObject.getClass().getMethod("set" + key, hmTypes);
								if (method != null) {
									params = new Object[1];
									params[0] = hm.get(key);
									method.invoke(dynamicallyObject, params);
								}
							} catch (Exception e) { }
						}
						// Each optional hook is looked up on its own, so a class may implement any
						// subset of them.
						params = new Object[1];
						try {
							mInitize = dynamicallyObject.getClass().getMethod("initize", null);									
							} 
						catch(Exception ex){}
						try {
							mSetMenuID = dynamicallyObject.getClass().getMethod("setMenuID", hmTypes);									
							} 
						catch(Exception ex){}
						try {
							mSetModuleID = dynamicallyObject.getClass().getMethod("setModuleID", hmTypes);									
							} 
						catch(Exception ex){}
						try {
							mClass_Name = dynamicallyObject.getClass().getMethod("setClassName", hmTypes);									
							} 
						catch(Exception ex){}
						try {
							mModuleActived = dynamicallyObject.getClass().getMethod("modulePanelActived", null);									
							} 
						catch(Exception ex){}
						// The param setters have already run; then menu id, module id and class
						// name are set before initize, and modulePanelActived comes last.
						if (mSetMenuID != null) {
							params[0] = menuId;
							mSetMenuID.invoke(dynamicallyObject, params);
						}
						if (mSetModuleID != null) {
							params[0] = (String) map.get("module_id");
							mSetModuleID.invoke(dynamicallyObject, params);
						}
						if (mClass_Name != null) {
							params[0] = (String) map.get("class_name");
							mClass_Name.invoke(dynamicallyObject, params);
						}
						if (mInitize != null)
							mInitize.invoke(dynamicallyObject, null);
						if (mModuleActived != null)
							mModuleActived.invoke(dynamicallyObject, null);
						
						// A class name containing "Cell" past its first character is instantiated
						// and initialised but not placed, for example com.a.ReportCell; names
						// without it are placed.
						if (((String) map.get("class_name")).indexOf("Cell") <= 0) {
							// Panels become a new outer tab and dialogs are centred and shown; an
							// object of any other type is created but not displayed.
							if (dynamicallyObject instanceof JPanel) {
								owner.setPane(framePane,(JPanel) dynamicallyObject);
								
								owner.frameTabPane.addTab(menuName + "    ",
										null, framePane, "双击关闭页面");
								owner.frameTabPane.setSelectedComponent(framePane);
								owner.frameTabPane.setParentFrame(owner.framePanel);
								owner.framePanel.setOpaque(false);
								owner.framePanel.add(owner.frameTabPane,
										BorderLayout.CENTER);
							} else if (dynamicallyObject instanceof JDialog) {
								owner.centerComponent((JDialog) dynamicallyObject);
								((JDialog) dynamicallyObject).setTitle(menuName);
								((JDialog) dynamicallyObject).show();
							}
						}
					} catch (ClassNotFoundException e) {
						// Returning from these handlers still runs the outer finally, so the
						// progress bar is hidden and the frame repainted.
						e.printStackTrace();
						System.out.println(e.getMessage());
						return;
					} catch (InstantiationException x) {
						x.printStackTrace();
						System.out.println(x.getMessage());
						return;
					} catch (IllegalAccessException ex) {
						ex.printStackTrace();
						System.out.println(ex.getMessage());
						return;
					} catch (Exception e1) {
						e1.printStackTrace();
						System.out.println(e1.getMessage());
						return;
					}
				}
			} catch (Exception e) {
				// On failure both page references are cleared through setTabbedPane, which also
				// re-enables the refresh button.
				e.printStackTrace();
				System.out.println(e.getMessage());
				owner.setTabbedPane(null, null);
			} finally {
				// Only a non-empty module list leads here to hiding the progress bar and
				// repainting the frame.
				if (lstModules.size() != 0) {
					if (owner.isPanel)
						owner.progressBar.setVisible(false);

					owner.invalidate();
					owner.repaint();
				}
			}
		}
	}

	/**
	 * Fixed-position internal frame titled for task reminders, wrapping the given panel in a
	 * scroll pane.
	 */
	static class InternalFrame extends JInternalFrame {
		private static final long serialVersionUID = 12222333L;
		private final FFrame owner;

		public InternalFrame(FFrame owner, JPanel contentPane, int num) {
			this.owner = owner;
			getContentPane().add(new JScrollPane(contentPane),
					BorderLayout.CENTER);

			// Height is 43 plus num, capped at 623; for example num 200 gives 243 and num 700
			// gives 623.
			num = 43 + num;

			if (num >= 623) {
				num = 623;
			}

			setBounds(560, 65, 465, num);
			setResizable(true);
			setClosable(true);
			setMaximizable(true);
			// The later call wins, so the frame ends up resizable and closable but neither
			// maximizable nor iconifiable.
			setMaximizable(false);
			setIconifiable(false);
			setTitle("事务提醒");
			setFont(new Font("dialog", Font.PLAIN, 13));
			setOpaque(true);
			setVisible(true);
		}
	}

	/**
	 * Label in the top bar that shows the role's pending tasks in a 300 by 450 popup, drawn on a
	 * background image panel.
	 */
	static class TaskAlerter extends JLabel {
		private static final long serialVersionUID = 1L;
		private final FFrame owner;
		JPopupMenu taskPopupMenu;
		JMenuItem taskItem;
		MessageTable messagetable;
		Border border;
		ImagePanel bgPanel;

		public TaskAlerter(final FFrame owner) {
			this.owner = owner;
			this.taskPopupMenu = new JPopupMenu();
			this.taskItem = new JMenuItem();
			this.messagetable = new MessageTable(owner);
			this.border = BorderFactory.createMatteBorder(0, 1, 0, 1,
					Color.gray.brighter());
			this.bgPanel = new ImagePanel();
			setIcon(Resource.getImage("images/task.gif"));
			setBackground(Color.WHITE);
			setPreferredSize(new Dimension(80, 20));
			setOpaque(true);
			setText("待办事项");
			setBorder(border);
			setHorizontalAlignment(JLabel.CENTER);
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

			// Clicking always reloads the task list through showTask(1); hovering only changes
			// colour and border.
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					showTask(1);
				}

				public void mouseEntered(MouseEvent me) {
					setForeground(Color.BLUE);
					setBorder(BorderFactory.createLineBorder(Color.BLUE));
				}

				public void mouseExited(MouseEvent me) {
					setForeground(Color.BLACK);
					setBorder(border);
				}
			});
			taskPopupMenu.add(taskItem);
			taskItem.setPreferredSize(new Dimension(300, 450));
			taskItem.setBorder(null);

			taskItem.setLayout(new BorderLayout());
			bgPanel.setLayout(new BorderLayout());
			bgPanel.setImage("images/taskbackground.gif");
			taskItem.add(bgPanel, BorderLayout.CENTER);
		}

		public void hideTaskPopupMen() {
			taskPopupMenu.setVisible(false);
		}

		/**
		 * Opens the popup at startup only when sysFrameBean reports auto-show and the user has at
		 * least one task for this role.
		 */
		public void showAutoTask() {
			if (owner.sysFrameBean.isAutoShowTask()) {
				try {
					List lst = owner.message.findAllTasks((String) Global.clientContext.getAttribute("user_id"),
							owner.role.getROLE_ID());
					if (lst.size() > 0) {
						showTask(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Type 1 reloads the tasks and rebuilds the table; with no tasks it shows a notice and
		 * returns without opening the popup. Any other type shows the table as last built.
		 */
		final void showTask(int type) {
			if (type == 1)// 显示待办事项
			{
				try {
					List taskList = owner.message.findAllTasks((String)Global.clientContext.getAttribute("user_id"),
									owner.role.getROLE_ID()); //得到当前待办事项
					if (taskList.size() == 0)//没有待办事项
					{
						owner.hasMessage = false;
						MessageBox notice = new MessageBox("目前没有事务提醒消息", 2, 1);
						notice.setVisible(true);
						return;
					} else {
						owner.hasMessage = true;
						initMessageTable(taskList); //初始化TaskTable
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The scroll pane is moved into the cleared background panel each time, so the popup
			// always shows the current table.
			JScrollPane scrollpane = messagetable.getS();
			bgPanel.removeAll();
			scrollpane.setBorder(BorderFactory.createEmptyBorder(7, 4, 2, 2));
			bgPanel.add(scrollpane, BorderLayout.CENTER);
			
			// Converts the label's bottom-right corner to frame coordinates; the popup is shown
			// one pixel below that.
			Point pos = SwingUtilities.convertPoint(this, getWidth(),
					getHeight(), owner);
			int Wd = owner.getWidth();
			// x is the frame width minus the 300-pixel item width, for example a 1280-wide frame
			// gives 980, so the popup lines up with the right edge.
			taskPopupMenu.show(owner, Wd - 300, (int) (pos.getY() + 1));
		}

		/**
		 * Fills the table as rows of two cells: a level-1 row with the role name, one level-2
		 * header per message type, and a level-3 and level-4 pair for each menu linked to each
		 * task's role and module.
		 */
		private void initMessageTable(List taskList) {
			//生成当前活动的空白表格
			Vector data = new Vector();
			Vector line;
			MessageTableObject cell1, cell2;

			//创建第一级TreeObject
			cell2 = cell1 = new MessageTableObject(1,
							owner.role.getROLE_NAME());
			// Header rows put the cell and a clone of it side by side, so both columns show the
			// same text as separate objects.
			line = new Vector();
			line.add(cell1);
			line.add(cell2.clone());
			data.add(line);

			for (Iterator it = taskList.iterator(); it.hasNext();) {
				boolean isContainThisTreeObject = false;
				FTaskItemDTO dto = (FTaskItemDTO) it.next();

				// Compares the task's type name with the first cell of every row built so far, so
				// a type gets a header only the first time it appears.
				for (int i = 0; i < data.size(); i++) {
					if (((MessageTableObject) (((Vector) data.get(i)).get(0)))
							.getCellValue().equals(dto.getMsg_type_name())) {
						isContainThisTreeObject = true;

						break;
					}
				}

				// 生成内信和事务提醒的第二级结点
				if (!isContainThisTreeObject) {
					// 非本树结点的第一次添加
					cell2 = cell1 = new MessageTableObject(2,
							dto.getMsg_type_name());
					// A new header row is appended right after the rows of earlier types, so tasks
					// of one type are grouped only when they arrive together.
					line = new Vector();
					line.add(cell1);
					line.add(cell2.clone());
					data.add(line);
				}

				// Type code "1" labels each row with the menu name; other types use the local type
				// name. Either way one row is added per linked menu, so a task with no linked menu
				// adds no row.
				List temp;

				// 如果是事务提醒
				if (dto.getMsg_type_code().equals("1")) {
					// 特化子结点(模块和菜单) -- 一个对应多个
					temp = owner.sysFrameBean.getMenuByRoleAndModule(
							dto.getRole_id(), dto.getModule_id());

					for (int i = 0; i < temp.size(); i++) {
						String menu_name = (String) ((Map) temp.get(i))
								.get("menu_name");
						String menu_id = (String) ((Map) temp.get(i))
								.get("menu_id");
						cell1 = new MessageTableObject(3, menu_name);
						cell2 = new MessageTableObject(4,
								dto.getTask_content());
						// Each detail cell carries the role, module and menu that the table holds
						// for that task.
						cell2.setRoleID(owner.role.getROLE_ID());
						cell2.setModuleID(dto.getModule_id());
						cell2.setMenuID(menu_id);
						cell2.setRole(owner.role);
						line = new Vector();
						line.add(cell1);
						line.add(cell2);
						data.add(line);
					}
				} else {
					// 特化子结点(模块和菜单) -- 一个对应多个
					temp = owner.sysFrameBean.getMenuByRoleAndModule(dto.getRole_id(),
							dto.getModule_id());

					for (int i = 0; i < temp.size(); i++) {
						String menu_id = (String) ((Map) temp.get(i))
								.get("menu_id");
						cell1 = new MessageTableObject(3,
								dto.getMsg_type_name_local());
						cell2 = new MessageTableObject(4,
								dto.getTask_content());
						cell2.setRoleID(owner.role.getROLE_ID());
						cell2.setModuleID(dto.getModule_id());
						cell2.setMenuID(menu_id);
						cell2.setRole(owner.role);
						line = new Vector();
						line.add(cell1);
						line.add(cell2);
						data.add(line);
					}
				}
			}

			// Both column titles are empty, and the first column is widened to 180 pixels for the
			// tree labels.
			String[] columnTitles = new String[] { "", "" };
			messagetable.setData(data, columnTitles);
			messagetable.getTable().getColumnModel().getColumn(0)
					.setPreferredWidth(180);
		}
	}

	// 打开消息界面的线程
	static class MsgViewThread extends Thread {

		private final FFrame owner;

		MsgViewThread(FFrame owner) {
			this.owner = owner;
		}

		/**
		 * Shows a progress dialog for as long as constructing UIMessageView takes, then hides and
		 * disposes it; the dialog is also disposed on failure.
		 */
		public void run() {
			FProgressBarDlg dlg = new FProgressBarDlg(
					Global.mainFrame,
					"系统正在初始化消息界面，请稍侯...",
					false, 0, 5);
			
            try {
            	dlg.getProgressbar().setIndeterminate(true);
            	dlg.getProgressbar().setStringPainted(false);
				
            	dlg.setVisible(true);
				UIMessageView msgView = new UIMessageView();
				dlg.setVisible(false);
				dlg.dispose();
			} catch (Exception e) { 
				e.printStackTrace();
               dlg.setVisible(false);
			   dlg.dispose();
			}  
		}		
	}
	
	/**
	 * Builds the frame's UI off the caller's thread. The order is: system name, menu bar and
	 * central panel, task label, status bar, Global.mainFrame, context and client file entries,
	 * display, automatic task popup, pending auto-open, and the online message timer.
	 */
	static class InitSysFrame extends Thread {
		private final FFrame owner;
		FMainFrame frame = null;

		public InitSysFrame(FFrame owner, FMainFrame frame) {
			this.owner = owner;
			this.frame = frame;
		}

		public void run() {
			try {
				// 区分在线、脱机系统名称的获取
				if(Global.loginmode == 0) 
					Global.sysName = owner.loginBean.getSystemNameById(Global.sysid);
				else
				{
					// Offline, the frame name comes from configure.properties, where the online
					// branch below stores it.
					Global.sysName = owner.offloginBean.getSystemNameById(Global.sysid);
					owner.strFrameName=owner.clientconf.getProperty("frame_name");					
				}
				
				JPanel jpTopMenu = new JPanel(new BorderLayout());
				// Must run before setStatusBar and before any page opens, because it also creates
				// framePanel, which OpenThread uses.
				JMenuBar menuBar = owner.getMenuBarByRole(); // 取得菜单

				jpTopMenu.add(menuBar, BorderLayout.CENTER);

				JPanel taskPnl = new JPanel(new BorderLayout());

				owner.taskAlert = new TaskAlerter(owner);
				taskPnl.add(owner.taskAlert, BorderLayout.CENTER);

				menuBar.setBorder(null);

 				jpTopMenu.add(taskPnl, BorderLayout.EAST);
				owner.getContentPane().add(jpTopMenu, BorderLayout.NORTH);

				/* 角色信息显示区 */
				owner.setStatusBar();

				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				System.gc();

				// Global.mainFrame must be set before moduleItemActionPerformed and isSwitchPage
				// run, since both read it.
				Global.mainFrame = frame;

				Global.mainFrame = frame;
	
				// 在系统Context中增加一些当前系统的信息,区分联网和脱机模式
				if(Global.loginmode == 0)
				{
					Global.clientContext.setAttribute("role_id", owner.role.getROLE_ID());
					Global.clientContext.setAttribute("role_name", owner.role.getROLE_NAME());
					Global.clientContext.setAttribute("sys_name", Global.sysName);
					Global.clientContext.setAttribute("loginmode", String.valueOf(Global.loginmode));
					
					// The user's belonging organisation is looked up only online.
					Global.clientContext.setAttribute("belong_org",owner.sysFrameBean.getUserBeLong((String) Global.clientContext.getAttribute("user_id")));
					
					// 保存系统框架名称
					owner.clientconf.setProperty("frame_name", owner.strFrameName);
				}
				else
				{
					owner.clientconf.setProperty("frame_name", owner.strFrameName);
				}
				// The organisation and server values are copied to configure.properties in both
				// modes; set_id and set_name are copied only when Global.sysid is "002".
				owner.clientconf.setProperty("org_type",(String)Global.clientContext.getAttribute("org_type"));
				owner.clientconf.setProperty("org_code",(String)Global.clientContext.getAttribute("org_code"));
				owner.clientconf.setProperty("server_url",(String)Global.clientContext.getAttribute("server_url"));
				if("002".equals(Global.sysid)){
					owner.clientconf.setProperty("set_id",(String)Global.clientContext.getAttribute("set_id"));
					owner.clientconf.setProperty("set_name",(String)Global.clientContext.getAttribute("set_name"));
				}
				if(Global.loginmode == 0)
				{
				   SysModule curModule = new SysModule();
				   curModule.setSYS_ID(Global.sysid);
				   Global.clientContext.setAttribute("curr_module",curModule);
				}
				else
				{
				   SysModule curModule = new SysModule();
				   curModule.setSYS_ID(Global.sysid);
				   Global.clientContext.setAttribute("curr_module",curModule);
				}

				// The oversized 2000 by 2000 size is clamped by centerComponent to the screen
				// origin, and the frame is then maximised.
				frame.setSize(2000, 2000);
				owner.centerComponent(frame);
				frame.setExtendedState(JFrame.MAXIMIZED_BOTH);

				frame.setVisible(true);
				// Runs after setVisible because the task popup is positioned from the frame's
				// current width and location.
				owner.taskAlert.showAutoTask();
				
				frame.setTitle(Global.sysName);

				//如果需要自动打开某个界面则在此自动运行菜单
				if (Global.roleMessageParam  != null ){
					// The requested menu and module are opened once, then the map is cleared and
					// dropped so a later login does not open them again.
					String menuId = (String)Global.roleMessageParam.get("menu_id");
					String showModuleId = (String)Global.roleMessageParam.get("module_id");
					owner.moduleItemActionPerformed(menuId, showModuleId);
					Global.roleMessageParam.clear();
					Global.roleMessageParam = null;
				}
				// The message timer starts only online, after everything else has succeeded.
				if(Global.loginmode == 0)
					MsgTimer.startTimer();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Waits for the watched thread to finish, then disposes the dialog; an interrupted wait still
	 * disposes it.
	 */
	static class DisposeDiag extends Thread {
		Thread currentThread;
		JDialog clueDiag;
		private final FFrame owner;

		public void run() {
			try {
				currentThread.join();
			} catch (Exception ex) {
			}

			clueDiag.dispose();
		}

		public DisposeDiag(FFrame owner,Thread currentThread, JDialog clueDiag) {
			this.owner = owner;
			this.currentThread = currentThread;
			this.clueDiag = clueDiag;
		}
	}

	/**
	 * Modal, undecorated wait dialog showing a message until the given thread ends.
	 */
	public static class ThreadDiag extends Thread {
		private final FFrame owner;
		private Thread currentThread = null;
		private String messages = "";
		private JFrame parentFrame = null;
		private JDialog clueDiag = null;
		private Dimension dimensions = Toolkit.getDefaultToolkit()
				.getScreenSize();
		/**
		 * Width is a quarter of the screen width plus 10, for example 330 on a 1280-pixel screen,
		 * and height is fixed at 50.
		 */
		private int width = dimensions.width / 4 + 10;
		private int height = 50;
		Runnable update;
		Runnable finish;
		JProgressBar progressBar;

		public ThreadDiag(FFrame owner, JFrame jFrame_parent,
				Thread thisThread, String message) {
			this.owner = owner;
			this.parentFrame = jFrame_parent;
			currentThread = thisThread;
			messages = message;
			initDiag();
		}

		protected void initDiag() {
			clueDiag = new JDialog(this.parentFrame, "页面正在初始化，请等待......",
					true);
			clueDiag.setUndecorated(true); // 不显示边框
			clueDiag.setCursor(new Cursor(Cursor.WAIT_CURSOR)); // 设置线程等待光标
			clueDiag.getContentPane().setBackground(Color.blue);
			progressBar = new JProgressBar();
			progressBar.setValue(50);

			JPanel jPanel_top = new JPanel();
			JLabel jLabel_title1 = new JLabel(messages);
			jLabel_title1.setFont(new FontUIResource("Dialog", Font.BOLD, 14));
			clueDiag.getContentPane().setLayout(new BorderLayout());
			clueDiag.getContentPane().add(jPanel_top, BorderLayout.NORTH);
			jPanel_top.add(jLabel_title1);
			
			//启动监视线程，当前线程结束后关闭提示框
			DisposeDiag disposeDiag = new DisposeDiag(owner,currentThread,
					clueDiag);
			// The watcher starts before the dialog is shown, and it waits for the given thread to
			// end before disposing the dialog.
			disposeDiag.start();
		}

		/**
		 * Centres the dialog, for example at x 475 on a 1280-pixel screen; show on a modal dialog
		 * blocks this thread until DisposeDiag disposes it.
		 */
		public void run() {
			int x = (dimensions.width - this.width) / 2;
			int y = (dimensions.height - this.height) / 2;
			this.clueDiag.setSize(new Dimension(this.width, this.height));
			this.clueDiag.setLocation(x, y);
			this.clueDiag.show();
		}
	}

	public int getCount_curr() {
		return count_curr;
	}

	public void setCount_curr(int count_curr) {
		this.count_curr = count_curr;
	}

	public GlistenThread getMessageglistenThread() {
		return messageglistenThread;
	}

	public GlistenThread getStringglistenThread() {
		return stringglistenThread;
	}

	/**
	 * Stored state string that OpenThread hands to the next multi-module tab pane it builds.
	 */
	public void setStateStr(String stateStr) {
		this.stateStr = stateStr;
	}

	/**
	 * 显示待办事项 (系统控制菜单的用户任务图标调用).
	 */
	void initTaskAlertPanel() {
		taskAlert.showTask(1);
	}

	/**
	 * 待办事务与消息面板: 首页已打开时取其页面上的面板, 否则第一次取时建立.
	 */
	public TaskAlertPanel getTaskAlertPanel() {
		// Searches the direct children of each outer tab for a TaskAlertPanel and returns the
		// first found; otherwise it creates one once and returns that cached instance on later
		// calls.
		for (int i = 0; frameTabPane != null && i < frameTabPane.getTabCount(); i++) {
			Component[] parts = ((Container) frameTabPane.getComponentAt(i)).getComponents();
			for (int j = 0; j < parts.length; j++)
				if (parts[j] instanceof TaskAlertPanel)
					return (TaskAlertPanel) parts[j];
		}
		if (taskAlertPanel == null)
			taskAlertPanel = new TaskAlertPanel();
		return taskAlertPanel;
	}
}
