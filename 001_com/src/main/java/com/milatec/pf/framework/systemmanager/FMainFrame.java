/*
 * Builds and runs the main client window of a desktop business framework. Depending on
 * Global.loginmode it picks either online service beans or offline session-server beans. A
 * background init thread then builds the role's menu bar, to-do label, status bar and welcome
 * background, saves the session context and shows the window maximized. Menu clicks go through
 * moduleItemActionPerformed, which checks unsaved pages and the session, resolves the modules the
 * role may use and hands off to OpenThread, which opens them as a tab in the shared frameTabPane.
 * The status bar can also switch to another subsystem by starting an external Web Start process,
 * and state is shared through Global, the client context and the jTabbedPane/jPane pair.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.IApplication;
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
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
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
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.FontUIResource;

import mappingfiles.sysdb.SysModule;
import mappingfiles.sysdb.SysRole;

import org.springframework.beans.factory.BeanFactory;

/**
 * 系统主框架窗口：加载菜单、状态栏、待办事项，并在页框中打开功能模块。
 */
public class FMainFrame extends JFrame implements IRefreshPage{
	private static final long serialVersionUID = 1L;

	/**
	 * The role whose menus, modules, tasks and status-bar text this frame shows; it is set once in
	 * the constructor.
	 */
	SysRole role;
	/**
	 * Thread most recently started by checkExistTab to open a menu; it is replaced on each new
	 * open.
	 */
	OpenThread queryThread;
	private JSplitPane splitPanel = null;
	private JToolBar jPanelStatusBar = null;
	/**
	 * setTabbedPane clears jPane and setPane clears jTabbedPane, so at most one of the two is
	 * non-null after either call. isSwitchPage checks the tabbed pane first, then the single pane,
	 * when counting unsaved data.
	 */
	FFrameTabbedPane jTabbedPane = null;
	JPanel jPane = null;
	private ISysFrame sysFrameBean = null;// 中心主框架业务对象
	private ILogin loginBean = null;//在线sessionBean
	private ILogin offloginBean = null;; //离线Bean
	final JPopupMenu popMenu = new JPopupMenu();

	private TaskAlerter taskAlert = null;
	/**
	 * Assumed pixel height of one subsystem popup item. With popMenuHeight it places the popup
	 * above the switch button; for example, 3 items give 69 pixels.
	 */
	final int MenuItemHeight = 23;
	int popMenuHeight = 0;
	private JButton btnRefreshPage = null;

	JProgressBar progressBar = null;
	
	public FProgressBarDlg dlg = null;
	
	/**
	 * Chosen for each open in moduleItemActionPerformed from the module's superclass name. When it
	 * is false, OpenThread leaves the progress bar hidden and checkExistTab does not start
	 * MultiThreadHelp.
	 */
	boolean isPanel = true;

	private JToolBar toolbar = null;
	private JLabel lblBG = new JLabel();
	BeanFactory parafactory=null;
	IParaManage ipara=null;
	IParaManage offipara=null;
	private ISysApp sysAppService=null;
	private ISysApp offsysAppService=null;
	/**
	 * Rows from findAllSysApps with at least the sys_id and welcome_img keys. getMenuBarByRole
	 * scans them for the current Global.sysid to pick the welcome background.
	 */
	private List lstSysApp=null;
	ISysMessage msgService=null;//审核流的消息推送业务对象
	/**
	 * Set to the online or offline word by the constructor and spliced into the configuration
	 * error messages of validateModules.
	 */
	private String tip = "";
	
	ImageIcon icon=null;
	JPanel p=null;
	
	boolean hasMessage=false;
	IMessage message=null; //审核流的待办事项的业务对象
	/**
	 * Disposed by setTabbedPane and setPane before new content is installed.
	 */
	InternalFrame innerFrame=null;
	JLayeredPane desktop=null;
	private String strFrameName="财政综合业务系统框架";
	/**
	 * Client-side properties file, written throughout with login details, the changed subsystem id
	 * and the message time.
	 */
	PropertiesFile clientconf = new PropertiesFile("configure.properties",
	false);
	
	public final JLabel lblmsg=new JLabel();
	public final JPanel pnlCtrl = new JPanel();
	/**
	 * Loaded from the online parameter service; InitSysFrame uses the value "0" to choose
	 * saveLoginContext over saveContext.
	 */
	String switch01="0";
	/**
	 * Outer tab pane holding one tab per opened menu. The first OpenThread creates it and later
	 * opens reuse it, which lets checkExistTab detect menus that are already open.
	 */
	FFrameTabbedPane frameTabPane=null;//主框架页框
	boolean isInvokePanelActived = false; // 功能面板显示时是否调用其modulePanelActived
	/**
	 * Centre area of the content pane. It holds the welcome image label until the first module
	 * opens, then the frameTabPane.
	 */
	FInternalFramePane framePanel =null;//框架面板
	private IApplication application = null;
	private static Log log = new Log();
	
	public FMainFrame(IApplication application,SysRole role,String userCode) {
	}

	/**
	 * Delegates to the role constructor, so all service lookup and GUI start-up happen before
	 * application is stored.
	 */
	public FMainFrame(IApplication application,SysRole role) {
		this(role);
		this.application=application;
	}

	/**
	 * Picks service implementations by Global.loginmode. A value of 0 loads beans from classpath
	 * XML factories; any other value takes the same services from SessionUtil.getOffServerBean.
	 * Both branches publish switch01, cur_region, page_size and webpath into Global.clientContext
	 * before initGUI runs.
	 */
	public FMainFrame(SysRole role) {
		this.role = role;
		// Enables window events so that processWindowEvent receives them.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		this.setIconImage(ImageTool.getImage("images/logo.gif"));
		if (Global.loginmode == 0) {
			tip = "在线";

			msgService = (ISysMessage)BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/message/conf/sysmsgconf.xml")
							.getBean("sys.sysMsgService");

			sysFrameBean = (ISysFrame)BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/interfaces/sysframeconf.xml")
										.getBean("sys.sysFrameService");

			loginBean = (ILogin)BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml")
										.getBean("sys.loginService");
			sysAppService = (ISysApp)BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysapp/conf/sysAppconf.xml")
												.getBean("sys.sysAppService");
			parafactory = BeanFactoryUtil
			.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
			ipara = (IParaManage) parafactory.getBean("sys.paraManService");
			String para ="";
			para = ipara.getPara("FRAME_NAME", "");
			// An empty FRAME_NAME keeps the default frame name; para is then reused for
			// App_Curr_Region.
			if(!para.equals("")){
				strFrameName=para;
			}
			para = ipara.getPara("App_Curr_Region", "");
			String page_size="";
			page_size = ipara.getPara("SYS_INTPAGE_SIZE", "");
			switch01 = ipara.getPara("switch01", "");
			String strContext = ipara.getWebPath();
			
			Global.clientContext.setAttribute("switch01", switch01);
			Global.clientContext.setAttribute("cur_region", para);
			Global.clientContext.setAttribute("page_size",page_size);
			Global.clientContext.setAttribute("webpath",strContext);
			
			
			try {
				Calendar calendar = Calendar.getInstance();
				message = (IMessage)BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/message.xml")
											.getBean("sys.messageService");
				// The system list must be loaded before initGUI, because getMenuBarByRole, run by
				// the init thread, reads lstSysApp.
				lstSysApp = this.sysAppService.findAllSysApps();
				this.initGUI();
			} catch (SessionInValidException ex) {
				// A lapsed session opens the login validation dialog instead of the main GUI; any
				// other start-up failure ends the JVM with status 1.
				LoginValidateDialog dialog = new LoginValidateDialog(this);
			} catch (Exception ex) {
				ex.printStackTrace();
				
				System.exit(1);
			}
		} else {
			// Offline mode leaves webpath empty and assigns neither msgService nor message, so
			// both stay null here.
			tip = "离线";
			sysFrameBean = (ISysFrame)SessionUtil.getOffServerBean("sys.sysFrameService");
			offloginBean=(ILogin)SessionUtil.getOffServerBean("sys.loginService");
			offsysAppService=(ISysApp)SessionUtil.getOffServerBean("sys.sysAppService");
			offipara=(IParaManage)SessionUtil.getOffServerBean("sys.paraManService");
			String para ="";
			para = offipara.getPara("App_Curr_Region", "");
			String page_size="";
			page_size = offipara.getPara("SYS_INTPAGE_SIZE", "");
			String paramswitch = offipara.getPara("switch01", "");
			Global.clientContext.setAttribute("switch01", paramswitch);
			Global.clientContext.setAttribute("cur_region", para);
			Global.clientContext.setAttribute("page_size",page_size);
			Global.clientContext.setAttribute("webpath","");
			try {
				
				lstSysApp = offsysAppService.findAllSysApps();
				this.initGUI();
			} catch (SessionInValidException ex) {
				LoginValidateDialog dialog = new LoginValidateDialog(this);
			} catch (Exception ex) {
				ex.printStackTrace();
				System.exit(1);
			}
		}
	}




	private void initGUI() throws SessionInValidException {
		// Closing the window clears changedsysid, deletes the server session and then exits with
		// status 0 through finally, even if the delete fails.
		this.addWindowListener(new WindowListener() {
			public void windowOpened(WindowEvent e) {
				
			}

			public void windowClosing(WindowEvent e) {
				SessionManagerClient sessionManager = null;
				try {
					clientconf.setProperty("changedsysid", "");
					sessionManager = new SessionManagerClient();
					sessionManager.deleteSession();
					
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					System.exit(0);
				}
			}

			public void windowClosed(WindowEvent e) {
				
			}

			public void windowIconified(WindowEvent e) {				
				
			}

			public void windowDeiconified(WindowEvent e) {
				
			}

			public void windowActivated(WindowEvent e) {
				
			}

			public void windowDeactivated(WindowEvent e) {
				
			}
		});
		
		// The GUI is built on a separate thread, with this frame passed as both owner and target.
		// MultiThreadHelp is given the frame and that same thread.
		InitSysFrame isf =new InitSysFrame(this,this);
		isf.start();
		MultiThreadHelp mth = new MultiThreadHelp(this, isf);
		mth.start();
		
	}

	/**
	 * Builds the menu bar from a flat, ordered list of menu rows with level_num 1 to 4 and is_leaf
	 * 0 or 1. Each row attaches to the most recent container one level up, so the list order
	 * defines the tree. As a side effect it also builds framePanel with the welcome background and
	 * adds it to the centre of the content pane.
	 */
	private JMenuBar getMenuBarByRole() throws SessionInValidException {
		JMenuBar menuBar = new JMenuBar();
		List lstMenu = null;
		List lstNav = null;
		// Both login modes make identical calls; only the sysFrameBean instance chosen in the
		// constructor differs.
		if (Global.loginmode == 0) {
			lstMenu = this.sysFrameBean.getEnabledMenusByRole(role,
					Global.loginYear, Global.sysid, Global.changedSubSysId);
			lstNav = this.sysFrameBean.getEnabledNavigateByRole(role,
					Global.loginYear, Global.sysid);
		} else {
			lstMenu = this.sysFrameBean.getEnabledMenusByRole(role,
					Global.loginYear, Global.sysid, Global.changedSubSysId);
			lstNav = this.sysFrameBean.getEnabledNavigateByRole(role,
					Global.loginYear, Global.sysid);
		}

		// hasChildren and lastSeparator control separators. hasMenu records whether a leaf item
		// was added since the last menu or submenu header, and it decides whether the pending top
		// menu reaches the bar.
		boolean hasChildren = false;
		boolean lastSeparator = false;
		boolean hasMenu = false;
		if (lstMenu != null && lstMenu.size() > 0) {
			JMenu menu = null;
			JMenu subMenu = null;
			JMenu subsubMenu = null;
			JMenu oldmenu=null;
			int lastLevel = 0;
			JMenu firstMenu =null;
			
			for (int i = 0; i < lstMenu.size(); i++) {
				lastLevel++;
				final Map element = (Map) lstMenu.get(i);
				final Map nextelement;
				// The last row uses itself as its successor, so the separator look-ahead never
				// reads past the end of the list.
				if(i+1 == lstMenu.size())
					nextelement = (Map) lstMenu.get(i);
				else
					nextelement = (Map) lstMenu.get(i+1);
				// A level-1 row starts a new top menu. The previous top menu (oldmenu) is added to
				// the bar only at this point, and only if hasMenu is true, so a top menu with no
				// leaf item after its last submenu header is left off. The first top menu is only
				// remembered in firstMenu and reaches the bar on the next level-1 row or after the
				// loop.
				if (Integer.parseInt((String) element.get("level_num")) == 1) {
					menu = new JMenu((String) element.get("menu_name"));				
					menu.setToolTipText((String) element.get("tips"));
					if(oldmenu==null)
						firstMenu=menu;
					else if(hasMenu==true)
						menuBar.add(oldmenu);
					oldmenu=menu;
					hasMenu=false;
					hasChildren=false;
					lastSeparator=false;
				} else if (Integer.parseInt((String) element.get("level_num")) == 2
						&& Integer.parseInt((String) element.get("is_leaf")) == 1) {
					// A separator is drawn only when three things hold: the current container
					// already holds an item, the previous row was not a separator, and the next
					// row is on the same level. For example, item, separator, separator, item at
					// level 2 yields one separator.
					if (((String) element.get("menu_name")).equalsIgnoreCase("separator")) {
						if (hasChildren == true && lastSeparator == false && Integer.parseInt((String) nextelement.get("level_num"))==2) {
							lastSeparator = true;
							if(menu!=null)
								menu.addSeparator();
						}
					} else {
						JMenuItem item = null;
						String menuIcon = (String) element.get("icon");
						if (menuIcon == null) {
							item = new FMenuItem(this,
									(String) element.get("menu_name"));
						} else {
							item = new FMenuItem(this,
									(String) element.get("menu_name"), Resource
											.getImage(menuIcon));
						}

						// element is final, so each listener keeps its own row and opens that
						// row's menu_id.
						item.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								FMainFrame
										.this
										.moduleItemActionPerformed((String) element
												.get("menu_id"), "");
							}
						});
						hasMenu=true;
						hasChildren=true;
						lastSeparator=false;
						item.setToolTipText((String) element.get("tips"));
						if(menu!=null)
							menu.add(item);
					}
				} else if (Integer.parseInt((String) element.get("level_num")) == 2
						&& Integer.parseInt((String) element.get("is_leaf")) == 0) {
					// Later level-3 rows attach to this submenu. Resetting the flags means a
					// separator that comes right after it is dropped.
					subMenu = new JMenu((String) element.get("menu_name"));
					subMenu.setMargin(new Insets(3, 8, 3, 3));
					subMenu.setToolTipText((String) element.get("tips"));
					hasMenu=false;
					hasChildren=false;
					lastSeparator=false;
					if(menu!=null)
						menu.add(subMenu);
				} else if (Integer.parseInt((String) element.get("level_num")) == 3
						&& Integer.parseInt((String) element.get("is_leaf")) == 1) {
					if (((String) element.get("menu_name"))
							.equalsIgnoreCase("separator")) {
						if (hasChildren == true && lastSeparator == false && Integer.parseInt((String) nextelement.get("level_num"))==3) {
							lastSeparator = true;
							if(subMenu!=null)
								subMenu.addSeparator();
						}
					} else {
						JMenuItem item = null;
						String menuIcon = (String) element.get("icon");
						if (menuIcon == null) {
							item = new FMenuItem(this,
									(String) element.get("menu_name"));
						} else {
							item = new FMenuItem(this,
									(String) element.get("menu_name"), Resource
											.getImage(menuIcon));
						}
						item.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								FMainFrame
										.this
										.moduleItemActionPerformed((String) element
												.get("menu_id"), "");
							}
						});
						hasMenu=true;
						hasChildren=true;
						lastSeparator=false;
						item.setToolTipText((String) element.get("tips"));
						if(subMenu!=null)
							subMenu.add(item);
					}
				} else if (Integer.parseInt((String) element.get("level_num")) == 3
						&& Integer.parseInt((String) element.get("is_leaf")) == 0) {
					subsubMenu = new JMenu((String) element.get("menu_name"));
					subsubMenu.setToolTipText((String) element.get("tips"));
					subsubMenu.setMargin(new Insets(3, 8, 3, 3));
					hasMenu=false;
					hasChildren=false;
					lastSeparator=false;
					if(subMenu!=null)
						subMenu.add(subsubMenu);
				} else if (Integer.parseInt((String) element.get("level_num")) == 4
						&& Integer.parseInt((String) element.get("is_leaf")) == 1) {
					if (((String) element.get("menu_name"))
							.equalsIgnoreCase("separator")) {
						if (hasChildren == true && lastSeparator == false && Integer.parseInt((String) nextelement.get("level_num"))==4) {
							lastSeparator = true;
							if(subsubMenu!=null)
								subsubMenu.addSeparator();							
						}
					} else {
						JMenuItem item = null;
						String menuIcon = (String) element.get("icon");
						if (menuIcon == null) {
							item = new FMenuItem(this,
									(String) element.get("menu_name"));
						} else {
							item = new FMenuItem(this,
									(String) element.get("menu_name"), Resource
											.getImage(menuIcon));
						}
						item.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								FMainFrame
										.this
										.moduleItemActionPerformed((String) element
												.get("menu_id"), "");
							}
						});
						hasMenu=true;
						hasChildren=true;
						lastSeparator=false;
						item.setToolTipText((String) element.get("tips"));
						if(subsubMenu!=null)
							subsubMenu.add(item);
					}
				} else if (Integer.parseInt((String) element.get("level_num")) == 4
						&& Integer.parseInt((String) element.get("is_leaf")) == 0) {
					// Level-4 non-leaf rows get an empty submenu; no deeper rows are attached to
					// it.
					JMenu someMenu = new JMenu((String) element.get("menu_name"));
					someMenu.setToolTipText((String) element.get("tips"));				
					if(subsubMenu!=null)
						subsubMenu.add(someMenu);
				}
			}
			// Adds the last pending top menu after the loop, under the same hasMenu rule.
			if(hasMenu)
				menuBar.add(oldmenu);
		}
		framePanel = new FInternalFramePane();
		framePanel.setLayout(new BorderLayout());
		String strSysId = Global.sysid;
		// The first system row whose sys_id equals Global.sysid, ignoring case, decides the
		// background. If its welcome_img image loads, the image is shown as a centred label;
		// otherwise only the blue background colour is set. Rows that do not match are skipped.
		if(lstSysApp.size()>0){
			for (int i = 0; i < lstSysApp.size(); i++) {
				Map map=(Map)lstSysApp.get(i);
				String strTmpId =(String)map.get("sys_id");
				String strWelcomeName=(String)map.get("welcome_img");
				if(strTmpId.equalsIgnoreCase(strSysId)){
					if(strWelcomeName!=null){
				        icon=Resource.getImage(strWelcomeName);
				        if (icon == null){
				        	framePanel.setBackground(new Color(22,118,201));
				        	break;
				        }
				        else{
						
						// Replacing lblBG here means that OpenThread's framePanel.remove(lblBG)
						// removes the label actually shown.
						lblBG =new JLabel(icon);
						framePanel.add(lblBG, BorderLayout.CENTER);
						framePanel.setBackground(new Color(22,118,201));
				        }
					  break;
					}
					else
					{
						framePanel.setBackground(new Color(22,118,201));
						break;
					}
				}
			}
		}
		this.getContentPane().add(framePanel, BorderLayout.CENTER);
		
		return menuBar;
	}
	/**
	 * Builds the bottom toolbar in this order: user, role, the optional account set, date, the
	 * online new-message indicator, an initially hidden progress bar, and the subsystem switch
	 * button when the role has subsystems. OpenThread shows that progress bar while a module
	 * loads.
	 */
	private void setStatusBar(){
		jPanelStatusBar = new JToolBar();
		jPanelStatusBar.setFloatable(false);
		progressBar=new JProgressBar();
		progressBar.setVisible(false);
		progressBar.setIndeterminate(true);
		JPanel psu=new JPanel(new BorderLayout());
		JPanel pst=new JPanel(new BorderLayout());
		JPanel psa=new JPanel(new BorderLayout());
		psu.setPreferredSize(new Dimension(100,25));
		pst.setPreferredSize(new Dimension(100,25));
		psa.setPreferredSize(new Dimension(80,25));
		psu.setBorder(BorderFactory.createLoweredBevelBorder());
		pst.setBorder(BorderFactory.createLoweredBevelBorder());
		psa.setBorder(BorderFactory.createLoweredBevelBorder());
		JLabel lblUser=new JLabel();
		JLabel lblRole=new JLabel();
		JLabel lblAss=new JLabel();
		psu.add(lblUser,BorderLayout.CENTER);
		pst.add(lblRole,BorderLayout.CENTER);
		psa.add(lblAss,BorderLayout.CENTER);
		
		lblUser.setText(" 当前用户: " + (String) Global.clientContext.getAttribute("user_name"));
		lblAss.setText("当前日期："+new SimpleDateFormat("yyyy-MM-dd").format(new GregorianCalendar().getTime()));
		lblRole.setText("当前角色： " + this.role.getROLE_NAME());
		String set_name=(String)Global.clientContext.getAttribute("set_name");
		jPanelStatusBar.add(psu);
		jPanelStatusBar.add(pst);
		// The account-set panel appears only when set_name is present in the client context.
		if(set_name!=null){
			JPanel pss=new JPanel(new BorderLayout());
			pss.setPreferredSize(new Dimension(60,25));
			pss.setBorder(BorderFactory.createLoweredBevelBorder());
			JLabel lbls=new JLabel();
			pss.add(lbls,BorderLayout.CENTER);
			lbls.setText("当前账套： "+set_name);
			jPanelStatusBar.add(pss);
		}
		jPanelStatusBar.add(psa);
		jPanelStatusBar.setBorder(BorderFactory.createEtchedBorder());

		List slist = null;
		if (Global.loginmode == 0) {
			slist = this.sysFrameBean.getEnabledSubSystemByRole(Global.sysid,
					role, Global.loginYear);
		} else {
			slist = this.sysFrameBean.getEnabledSubSystemByRole(Global.sysid,
					role, Global.loginYear);

		}
		JPanel pln = new JPanel();
		// Only online mode gets the message indicator. haveNewMessage returns a map with time,
		// result and newcount, and the time is stored as msgtime in the client properties.
		if (Global.loginmode == 0) {
			pln.setLayout(new GridLayout());
			pnlCtrl.setBorder(BorderFactory.createLoweredBevelBorder());
			pnlCtrl.setLayout(new BorderLayout());
			try {
				// 根据userId，RoleId，ChannelId查询是否有新消息，返回系统时间
				Map map = this.msgService.haveNewMessage((String)Global.clientContext.getAttribute("user_id"), this.role.getROLE_ID(), null);
				this.clientconf.setProperty("msgtime", map.get("time").toString());
				if (map.get("result").toString().equals("true")) {
					lblmsg.setIcon(Resource.getImage("message.gif"));
					lblmsg.setText("您有" + map.get("newcount").toString()
							+ "条新消息");
				} else {
					lblmsg.setIcon(Resource.getImage("oldmsg.gif"));
					lblmsg.setText("您没有新消息");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clicking the indicator builds the message view on a separate MsgViewThread.
			lblmsg.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {					
					try {
						MsgViewThread mvt = new MsgViewThread(FMainFrame.this);
						mvt.start();					
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		
		JPanel p=new JPanel(null);
		p.setBorder(BorderFactory.createLoweredBevelBorder());
		p.setPreferredSize(new Dimension(100,25));
		p.add(progressBar);
		progressBar.setBorder(null);
		// The progress bar is laid out absolutely inside a null-layout panel 100 pixels wide.
		progressBar.setBounds(2,2, 98, 18);
		jPanelStatusBar.add(p);
		// With an empty subsystem list the message indicator is added here; with a non-empty list
		// it is added further down beside the switch button. A null list shows no indicator.
		if (slist != null && slist.size() == 0 && Global.loginmode == 0) {
			pnlCtrl.add(lblmsg);
			jPanelStatusBar.add(pnlCtrl);
		}

		if (slist != null && slist.size()> 0  || slist!= null && slist.size() > 0 ) {

			JButton x = new JButton("切换子系统",Resource.getImage("switchsystem.gif"));
			x.setMargin(new Insets(0,0,0,0));
			x.setFont(new java.awt.Font("Monospaced", 0, 12));
			x.setBorderPainted(false);
			for (int i = 0; i < slist.size(); i++) {
				final Map app = (Map) slist.get(i);
				String sys_ip = (String)app.get("deploy_ip");
				String sys_port = (String)app.get("deploy_port");
				String deploy_folder =(String)app.get("deploy_folder");
				String jnlp = (String)app.get("download_servlet");
				String urljnlp ="http://"+sys_ip +":"+sys_port+"/"+deploy_folder+"/"+jnlp+".jnlp";

				// Compares against every entry in the Web Start cache. A cached entry's address is
				// rebuilt from its codebase authority plus its path without the first two
				// characters, and a case-insensitive match labels the item as downloaded.
				List enlist=JnlpEntryUtil.getCacheManager().get_entries();			
				boolean hasdown=false;
				JNLEntry en = null;
				for(int j=0;j<enlist.size();j++){
					en=(JNLEntry)enlist.get(j);
					String purl ="http://"+ en.getCodebase().getAuthority()+"/"+en.getCodebase().getPath().substring(2);
					if(purl.equalsIgnoreCase(urljnlp)){
						hasdown=true;
						break;
					}
				} 
				JMenuItem sysItem=null;
				if(hasdown==true){
					sysItem = new JMenuItem((String)app.get("sys_name")+"（已下载）",Resource.getImage("switchsystem.gif"));
				}
				else
					sysItem = new JMenuItem((String)app.get("sys_name")+"（未下载）",Resource.getImage("switchsystem.gif"));
				sysItem.setFont(new java.awt.Font("Monospaced", 0, 12));
				popMenu.add(sysItem);
				// The labels are fixed when the status bar is built; the click handler repeats the
				// same cache check against the same enlist.
				sysItem.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Outside debug mode the switch launches a separate process. In debug mode
						// the current frame is disposed and MainApplication.main is re-entered in
						// this JVM with the new subsystem id.
						if (Global.isDebug == false) {
					

							String sysid = (String) app.get("sys_id");
							String sysname = (String) app.get("sys_name");
							
							// Query parameters appended to the login URL when the subsystem is not
							// cached. The jnlp and webroot parameters are each preceded by an
							// ampersand wrapped in double-quote characters.
							String sys = "?sysapp="+sysid;
							String jnlp_par = "\"&\"jnlp="+jnlp;
							String context_par = "\"&\"webroot="+ deploy_folder;
							
							String url = "";
							// All four deployment values must be present; otherwise url stays
							// empty and a configuration error is shown.
							if(sys_ip!=null && sys_port!=null && deploy_folder!=null&&jnlp!=null)
								url ="http://"+sys_ip+":"+sys_port+"/"+deploy_folder+"/login";
							if(url.equals(""))
								MessageBox.msgBox(Global.mainFrame,"当前"+sysname+"子系统的服务部署路径配置不正确!", 2);
							else{
							try{
								boolean hasDown = false;
								for(int i=0; i < enlist.size(); i++){
									JNLEntry element = (JNLEntry)enlist.get(i);
									String urlp="http://"+element.getCodebase().getAuthority()+"/"+element.getCodebase().getPath().substring(2);
									if(urlp.equalsIgnoreCase(urljnlp)){
										hasDown=true;
										
										// Before launching, changedsysid, loginmode and password
										// are written to the client properties file; the uncached
										// path writes the same three keys.
										clientconf.setProperty("changedsysid", sysid);
										clientconf.setProperty("loginmode", String.valueOf(Global.loginmode));
										clientconf.setProperty("password", (String) Global.clientContext.getAttribute("password"));
										MyJNLEntry ml = new MyJNLEntry();
										// MyJNLEntry turns the cache entry into a launch argument.
										// A null result is reported instead of launching.
										String cmd = ml.parseEntry(element);
										if(cmd==null)
											MessageBox.msgBox(Global.mainFrame,"当前"+sysname+"子系统的启动参数不正确,请检查MyJNLEntry文件!", 2);
										
										else{
											changeSystem(cmd);
										}
										break;									
									}
								}								
								if(hasDown==false){
									// 通过URL.openConnection获取一个连接对象的引用，然后设置其参数
									URLConnection cc = new URL(url).openConnection();
									cc.setUseCaches(false);// 不用有缓存，以便每次能从服务器上拿新的数据
									cc.setDoOutput(true);// 设置为true表示connection对象的输出数据会写到cc.getOutputStream()
									cc.setDoInput(true);
									cc.setRequestProperty("Content-type","application/octet-stream");
									ObjectOutputStream out = null;
									ByteArrayOutputStream _buffData = new ByteArrayOutputStream();
									out = new ObjectOutputStream(_buffData);
									out.writeObject(new Integer(1));
									out.flush();
									byte[] data = _buffData.toByteArray();
									cc.setRequestProperty("Content-length",""+ data.length);
									DataOutputStream out2 = new DataOutputStream(cc.getOutputStream());
									out2.write(data);
									out2.flush();
									out2.close();
                                    int serverStatus=0;
									// Deserialization of the reply accepts only java.lang.Integer
									// and its superclass java.lang.Number, and it rejects any
									// proxy class. A reply of any other type therefore fails with
									// InvalidClassException before an object is built.
									ObjectInputStream  instream = new ObjectInputStream (cc.getInputStream()) {
										protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
											String name = desc.getName();
											if (!"java.lang.Integer".equals(name) && !"java.lang.Number".equals(name))
												throw new InvalidClassException(name, "unexpected class in server status");
											return super.resolveClass(desc);
										}
										protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
											throw new InvalidClassException("proxy", "unexpected class in server status");
										}
									};
									// The finally block closes the stream even when the read or
									// the cast fails.
									try {
									serverStatus =((Integer)(instream.readObject())).intValue();								
									} finally {
										instream.close();
									}
									if(serverStatus==2){
										clientconf.setProperty("changedsysid", sysid);
										clientconf.setProperty("loginmode", String.valueOf(Global.loginmode));
										clientconf.setProperty("password", (String) Global.clientContext.getAttribute("password"));
										// The launch argument becomes the login URL followed by
										// ?sysapp= and the sys_id, then the jnlp and webroot
										// parameters.
										url=url+sys + jnlp_par + context_par;
										changeSystem(url);
									}
									else{
										MessageBox.msgBox(Global.mainFrame,"不能访问"+"http://"+ sys_ip +":"+sys_port+"/"+deploy_folder+"/login"+"的"+sysname+"子系统的服务!", 2);
									}
								}
							}catch(IOException ex){
								// Any I/O failure, including a failed connection, is reported as
								// the subsystem service being unreachable.
								ex.printStackTrace();								
								MessageBox.msgBox(Global.mainFrame,"不能访问"+"http://"+ sys_ip +":"+sys_port+"/"+deploy_folder+"/login"+"的"+sysname+"子系统的服务!", 2);
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					  }
						else {
							
								// Debug path: the new subsystem id and name go into Global and the
								// properties file. MainApplication.main is then called with the
								// system id and the stored ipandport as its two arguments.
								Global.mainFrame.dispose();
								Global.changedSubSysId = (String) app.get("sys_id");
								Global.sysName = (String) app.get("sys_name");
						
								clientconf.setProperty("changedsysid",Global.changedSubSysId);
								clientconf.setProperty("loginmode", String.valueOf(Global.loginmode));
								String[] p = new String[2];
								
								p[0] =Global.sysid;
								p[1] =(String)Global.clientContext.getAttribute("ipandport");
								Global.isFirstLogin = false;
								Global.isLogin = false;
								MainApplication.main(p);								
								System.gc();
							
						}
					}

				});
			}
			
			// Computed after all items are added. For example, 4 subsystems give 92 pixels, and
			// the popup's top is placed that far above the button's top so it opens upward.
			popMenuHeight = popMenu.getComponentCount() * MenuItemHeight;
			x.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					popMenu.setLocation(x.getLocationOnScreen().x ,x.getLocationOnScreen().y - popMenuHeight);
					popMenu.setInvoker(x);
					popMenu.setVisible(true);
				}
			});
		    if (Global.loginmode == 0) {
		    	pnlCtrl.add(lblmsg);
		    	jPanelStatusBar.add(pnlCtrl);
		    	jPanelStatusBar.add(x);
			}
			else
				jPanelStatusBar.add(x);
		}

		jPanelStatusBar.setPreferredSize(new Dimension(180,25));
		this.getContentPane().add(jPanelStatusBar, BorderLayout.SOUTH);

	}

	/**
	 * Starts the JVM's Web Start command with cmd as its one argument and hides this frame. It
	 * then blocks the caller, reading the child's merged output until it ends, after which the
	 * frame reappears and changedsysid is cleared. An I/O error only re-shows the frame.
	 */
	private void changeSystem(String cmd){		
		String[] options = {ConfigProperties.getStartCommand(),cmd};
		this.setVisible(false);
		Runtime rt = null;
		Process proc = null;
		try {
			rt = Runtime.getRuntime();
		    proc = new ProcessBuilder(options).redirectErrorStream(true).start();
			BufferedInputStream bis = new BufferedInputStream(proc.getInputStream());
			BufferedReader input =  new BufferedReader(new InputStreamReader(bis));
		    MyListener myl = new MyListener(this);
		    myl.start();		    
		    String line;
		    // Output lines are discarded; the loop only waits for end of stream, which comes when
		    // the child closes its output.
		    while((line=input.readLine())!=null){}
		    this.setVisible(true);
		    myl.stop();
		    clientconf.setProperty("changedsysid", "");
		} catch (IOException e) {			
			e.printStackTrace();
			this.setVisible(true);
		}
	}

	// 子系统进程运行期间启动的监听线程
	static class MyListener extends Thread {
		private final FMainFrame owner;
		MyListener(FMainFrame _this) {
			owner = _this;
		}
		public void run() {
		}
	}

	/**
	 * Installs a multi-page module. toolbarpanel is wired to the page at Global.currentTabIndex
	 * when that page is an FModulePanel, to the first page when it is a JcyCoreBasePanel, and
	 * otherwise it just hosts the tabs. All three cases set Global.isTabFinish to true, which
	 * re-enables the right-click menu on frameTabPane. Passing null, as OpenThread does on
	 * failure, only clears jPane and jTabbedPane and re-enables the refresh button.
	 */
	public void setTabbedPane(FInternalFramePane toolbarpanel,
			FFrameTabbedPane pane) {
		if (innerFrame != null) {
			innerFrame.dispose();
		}	
		// Clearing jPane stops isSwitchPage from checking a stale single page.
		jPane = null;
		jTabbedPane = pane;

		if (jTabbedPane != null) {
			if (jTabbedPane.getHasPage() == true) {
				if(jTabbedPane.getComponent(Global.currentTabIndex) instanceof FModulePanel)
				{
					toolbarpanel.refreshTabPanel((FModulePanel) jTabbedPane
						.getComponent(Global.currentTabIndex));				
					toolbarpanel.tabbedPane = jTabbedPane;
					toolbarpanel.currentPage = (FModulePanel) jTabbedPane.getComponent(Global.currentTabIndex);
					toolbarpanel.add(jTabbedPane, BorderLayout.CENTER);
					Global.isTabFinish = true;
				    jTabbedPane.setSelectedIndex(Global.currentTabIndex);
				}
				else if(jTabbedPane.getComponent(0) instanceof JcyCoreBasePanel)
				{
					toolbarpanel.add(jTabbedPane, BorderLayout.CENTER);
					toolbarpanel.oldcurrentPage = (JcyCoreBasePanel) jTabbedPane.getComponent(0);
					toolbarpanel.flushToolBar((JcyCoreBasePanel) jTabbedPane.getComponent(0));
					Global.isTabFinish = true;
				    jTabbedPane.setSelectedIndex(Global.currentTabIndex);
				}
				else{
					toolbarpanel.tabbedPane = jTabbedPane;
					toolbarpanel.add(jTabbedPane, BorderLayout.CENTER);
					Global.isTabFinish = true;
				    jTabbedPane.setSelectedIndex(Global.currentTabIndex);
				}
			}
		}
		if (this.btnRefreshPage != null) {
			btnRefreshPage.setEnabled(true);
		}
	}

	/**
	 * Installs a single-page module and clears jTabbedPane. An FModulePanel becomes
	 * Global.currentPanel and contributes its own toolbar to the north edge. A JcyCoreBasePanel
	 * instead refreshes the frame toolbar.
	 */
	public void setPane(FInternalFramePane toolbarpanel, JPanel pane) {
		if (innerFrame != null) {
			innerFrame.dispose();
		}
		jTabbedPane = null;		
		jPane = pane;

		if (jPane != null) {
			if(jPane instanceof JcyCoreBasePanel){
			   toolbarpanel.flushToolBar((JcyCoreBasePanel) jPane);
			   toolbarpanel.add(jPane, BorderLayout.CENTER);
			}
			if (pane instanceof FModulePanel) {
					Global.currentPanel = (FModulePanel) pane;
					toolbarpanel.toolbarPanel = ((FModulePanel) pane)
							.getToolbarPanel();
					if (toolbarpanel.toolbarPanel != null)
						toolbarpanel.add(toolbarpanel.toolbarPanel,
								BorderLayout.NORTH);
					toolbarpanel.add(jPane, BorderLayout.CENTER);
				}
				else
					toolbarpanel.add(jPane, BorderLayout.CENTER);			
		}

		if (this.btnRefreshPage != null) {
			btnRefreshPage.setEnabled(true);
		}
	}
	
	/**
	 * Entry point for every menu click and for jumps from messages. It hides the to-do popup, lets
	 * the user cancel if pages are unsaved, and re-logs in when the online session is invalid. It
	 * then fetches the modules the role may use for the menu, drops invalid ones, records the
	 * chosen module in the client context and session, and opens it through checkExistTab.
	 * showModule is passed through unchanged to the opener.
	 */
	public void moduleItemActionPerformed(final String menuId,
			final String showModule) {
		if (this.taskAlert != null) {
			this.taskAlert.hideTaskPopupMen();
		}		
		if (this.isSwitchPage() == false)
			return;
		String roleId="";
		String menuName="";
		if (Global.loginmode == 0) {
			roleId=((SysRole) Global.selectedRole).getROLE_ID();
			menuName=this.sysFrameBean.getMenunameById(menuId);
		} else {
			roleId=((SysRole) Global.selectedRole).getROLE_ID();
			menuName=this.sysFrameBean.getMenunameById(menuId);
		}
		// When Global.sessionValid is false online, every menu except one fixed menu id is blocked
		// and ReloginPanel.relogin is called by reflection.
		if (Global.loginmode == 0 && Global.sessionValid == false) {
			if (menuId.equalsIgnoreCase("{856FA552-33C5-4552-9BC7-659ED915CDA8}") == false){
				MessageBox.msgBox(Global.mainFrame, "您的登录已经失效，需要重新登录！", 2);
				
				try {
					Class class1 = Class
							.forName("com.milatec.pf.framework.systemmanager.ui.ReloginPanel");
					Object objinst = class1.newInstance();
					class1.getMethod("relogin", null).invoke(objinst, null);
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
				return;
			}
		}
		List lstModule =null;
		
		// Global.sysGrantLevel "0" and "1" map to grant levels 0 and 1; any other value maps to 2.
		if (Global.sysGrantLevel.equals("0")) {
			if (Global.loginmode == 0) {
				lstModule = this.sysFrameBean.getModuleByMenu(roleId, menuId,0);
			} else {
				lstModule = this.sysFrameBean.getModuleByMenu(roleId, menuId,0);
			}			
		}else if(Global.sysGrantLevel.equals("1")){
			if (Global.loginmode == 0) {
				lstModule = this.sysFrameBean.getModuleByMenu(roleId, menuId,1);
			} else {
				lstModule = this.sysFrameBean.getModuleByMenu(roleId, menuId,1);
			}
			
		}else{
			if (Global.loginmode == 0) {
				lstModule = this.sysFrameBean.getModuleByMenu(roleId, menuId,2);
			} else {
				lstModule = this.sysFrameBean.getModuleByMenu(roleId, menuId,2);
			}
		}
		
		if(lstModule.size()==0){
			MessageBox mMessageBox = new MessageBox(Global.mainFrame,"该菜单尚未配置功能！,请与管理员联系！",1,1);
			mMessageBox.setVisible(true);
			return;
		}
		// With one module, its superclass name decides how it opens. A Dialog subclass clears
		// isPanel, and SysAppAbout is shown centred at once. An Action subclass is instantiated
		// and, if it is a CommonAction, run with a null event. Several framework classes matched
		// by name only need constructing. Errors in this block are printed and opening continues.
		if (lstModule.size() == 1) {
			final List tmpList = new ArrayList();
			tmpList.addAll(lstModule);
			List enableList= validateModules(tmpList);
			if(enableList.size() == 0)
				return;
			final Map module = (Map) enableList.get(0);
			try {
				Class clazz = Class.forName((String) module.get("class_name"));
				Class parentclass= clazz.getSuperclass();
				String parName =parentclass.getName();
				//判断是否需要new Dialog组件？
				if(parName.indexOf("Dialog")!=-1){
					isPanel = false;
					if(clazz.getName().equalsIgnoreCase("com.milatec.pf.framework.systemmanager.ui.SysAppAbout")){
						Object module1 = clazz.newInstance();
						this.centerComponent((JDialog)module1);
						((JDialog)module1).setTitle(menuName);
						((JDialog)module1).show();
						return;
					}
				}
				if(parName.indexOf("Panel")!=-1)
					isPanel = true;
				if(parName.indexOf("Action")!=-1){	
					Object modulepanel = clazz.newInstance();
					if (modulepanel instanceof CommonAction){
					 ((CommonAction)modulepanel).actionPerformed(null);
					 return;
				    }
					return;
				  }
				if(clazz.getName().indexOf("PasswordDialog")>=0||clazz.getName().indexOf("RoleSelectPanel")>=0||clazz.getName().indexOf("LogoutPanel")>=0
						||clazz.getName().indexOf("SysToolbarClose")>=0||clazz.getName().indexOf("CloseFrameRightPanel")>=0){
					clazz.newInstance();
					return;
				}
				if(clazz.getName().indexOf("ReloginPanel")>=0){
					clazz.newInstance();
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Only modules that reach this point are recorded. Online non-debug mode saves through
			// SessionManagerClient; otherwise SessionUtil keeps the context locally.
			Global.clientContext.setAttribute("menu_id", menuId);
			Global.clientContext.setAttribute("module_id", module.get("module_id"));
			Global.clientContext.setAttribute("class_name",module.get("class_name"));

			if (Global.loginmode == 0) {
				if (Global.isDebug == true) {
					SessionUtil.setContext(Global.clientContext.getContext());
				} else {
					SessionManagerClient sessionManager = new SessionManagerClient();
					sessionManager.saveContext(Global.clientContext.getContext());
				}
			} else {
				SessionUtil.setContext(Global.clientContext.getContext());
			}
			// A module with this name is run just by constructing its class; if that fails, it
			// falls through to the normal tab open.
			if(module.get("module_name").equals("退出系统")){
				try {
					Class l = Class.forName((String)module.get("class_name"));
					l.newInstance();
					return;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			this.checkExistTab(menuId, showModule,menuName,enableList);
		} else {
			// Several modules open as one tabbed page; the first valid module is recorded in the
			// context, and isPanel is forced to true. This branch chooses the session store by
			// Global.isDebug alone, not by login mode.
			List enableList=validateModules(lstModule);
			if(enableList.size() == 0)
				return;
			Map module = (Map) enableList.get(0);			
			Global.clientContext.setAttribute("menu_id", menuId);
			Global.clientContext.setAttribute("module_id", module.get("module_id"));
			Global.clientContext.setAttribute("class_name",
					module.get("class_name"));

			if (Global.isDebug == false) {
				SessionManagerClient sessionManager = new SessionManagerClient();
				sessionManager.saveContext(Global.clientContext.getContext());
			} else {
				SessionUtil.setContext(Global.clientContext.getContext());
			}
			isPanel = true;
			this.checkExistTab(menuId, showModule,menuName,enableList);
		}	
	}

	/**
	 * A menu already open as a tab is just selected; it is matched by its title, menuName plus
	 * four spaces. Otherwise a new OpenThread builds it. Once frameTabPane exists, MultiThreadHelp
	 * is also started for panels, but not on the very first open, when frameTabPane is still null.
	 */
	private void checkExistTab(final String menuId, final String showModule,final String menuName,List mlist) {
		if (this.frameTabPane != null) {
			int index = this.frameTabPane.indexOfTab(menuName + "    ");
			if (index >= 0)
				this.frameTabPane.setSelectedIndex(index);
			else {
					queryThread = new OpenThread(this,menuId,showModule,menuName,mlist);
					queryThread.start();
					if(isPanel){
						MultiThreadHelp mth=new MultiThreadHelp(this,queryThread);
						mth.start();
					}
				}
			} 
		else {
			queryThread = new OpenThread(this,menuId,showModule,menuName,mlist);
			queryThread.start();
		}
	}
	/**
	 * Keeps, in input order, the modules whose class_name is set and loadable. Each rejected
	 * module gets its own error box naming it along with the online or offline word. An empty
	 * result makes the caller return without opening anything.
	 */
	private List validateModules(List modules) {
		List p = new ArrayList();
		Iterator it = modules.iterator();
		while (it.hasNext()) {
			Map module = (Map) it.next();
			if ((String) module.get("class_name") == null) {
				MessageBox mMessageBox = new MessageBox("该菜单配置" + tip
						+ "功能不正确," + tip + "功能『"
						+ (String) module.get("module_name")
						+ "』的CLASSNAME字段没有配置，请与管理员联系！",
						2, 1);
				mMessageBox.setVisible(true);
				continue;
			}
			try {
				Class cl = Class.forName((String) module.get("class_name"));
			} catch (Exception ex) {
				if (ex.toString().indexOf("ClassNotFoundException") != -1) {
					MessageBox mMessageBox = new MessageBox("该菜单配置" + tip
							+ "功能不正确！", tip + "功能『"
							+ (String) module.get("module_name")
							+ "』对应实现类名找不到，请联系系统管理员配置！",
							2, 1);
					mMessageBox.setVisible(true);
					continue;
				}
			}

			p.add(module);
		}

		return p;
	}
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
		}
	}

	/**
	 * Tells every other FModulePanel page of the current tabbed module that modulePanel is now
	 * current; index marks the page to skip. It does nothing when there is no tabbed page.
	 */
	public void currentModuleChanged(int index, FModulePanel modulePanel) {
		if (jTabbedPane == null || jTabbedPane.getHasPage() == false) {
			return;
		}
		int count = jTabbedPane.getTabCount();
		int ind = index;

		for (int i = 0; i < count; i++) {
			if (i != ind) {
				Component cmp = jTabbedPane.getComponentAt(i);
				if (cmp instanceof FModulePanel) {
					((FModulePanel) cmp).modulePanelChanged(modulePanel);
				}
			}
		}

	}
	/**
	 * Reads the panes through Global.mainFrame, not this, and returns true when that is null.
	 * Otherwise it returns true unless unsaved FModulePanels exist and the user answers No. For
	 * example, two unsaved tabs give one prompt reporting 2 pages.
	 */
	public boolean isSwitchPage() {
		FMainFrame mainFrame = (FMainFrame) Global.mainFrame;
		FFrameTabbedPane tabbedPane = null;
		JPanel jpane= null;
		if (mainFrame != null) {
			tabbedPane = mainFrame.getJTabbedPane();
			jpane =mainFrame.getJPane();
		}
		if (tabbedPane != null) {
			int count = tabbedPane.getTabCount();
			Component cmp = null;
			int unsavedCount = 0;
			for (int i = 0; i < count; i++) {
				cmp = tabbedPane.getComponentAt(i);
				if (cmp instanceof FModulePanel) {
					if (((FModulePanel) cmp).isDataSaved() == false) {
						unsavedCount++;
					}
				}
			}
			if (unsavedCount > 0) {
				int type=JOptionPane.showConfirmDialog(this,"当前存在" + unsavedCount + "个页面数据尚未保存,确认要打开新的页面吗?","确认",JOptionPane.YES_NO_OPTION);
				if (type ==JOptionPane.YES_OPTION)
					return true;
				else
					return false;
			} else {
				return true;
			}
		} else if (jpane instanceof FModulePanel) {
			if (((FModulePanel) jpane).isDataSaved() == false) {
				int type =JOptionPane.showConfirmDialog(Global.mainFrame, "当前页面数据尚未保存,确认要打开新的页面吗?","确认",JOptionPane.YES_NO_OPTION);
				if (type ==JOptionPane.YES_OPTION)
					return true;
				else
					return false;
			} else {
				return true;
			}
		}
		return true;
	}
	/**
	 * Centres c on the screen; the size is clamped only to compute the position and is never
	 * applied. For example, a 1920x1080 screen and a 400x300 size give location (760, 390), and a
	 * 2000x2000 frame is clamped to the screen and lands at (0, 0).
	 */
	private void centerComponent(Component c) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = c.getSize();
		if (size.height > d.height) {
			size.height = d.height;
		}
		if (size.width > d.width) {
			size.width = d.width;
		}
		c.setLocation((d.width - size.width) / 2, (d.height - size.height) / 2);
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
	/**
	 * Performs the heavy start-up away from the constructor: system name, menus, to-do label,
	 * status bar, client context and properties, session save, showing the frame, automatic tasks,
	 * the message jump and the timer. owner and frame are the same FMainFrame when started from
	 * initGUI. An exception is printed and ends the try block early, but the title step after it
	 * still runs.
	 */
	static class InitSysFrame extends Thread{
		FMainFrame frame=null;
		private final FMainFrame owner;
		public InitSysFrame(FMainFrame _this,FMainFrame frame)
		{
			owner = _this;
			this.frame =frame;
		}
		public void run(){
		try{
			if (Global.loginmode == 0) {
				
						Global.sysName = owner.loginBean.getSystemNameById(Global.sysid);
					} else {
						// Offline mode also takes the frame name from the client properties file.
						Global.sysName = owner.offloginBean.getSystemNameById(Global.sysid);
						owner.strFrameName=owner.clientconf.getProperty("frame_name");
					}

				JPanel menuPanel = new JPanel(new BorderLayout());

				// This call also adds framePanel to the centre of the content pane, so it must run
				// before the frame becomes visible.
				JMenuBar menuBar = owner.getMenuBarByRole();

				 
				menuPanel.add(menuBar, BorderLayout.CENTER);

				JPanel statusPanel = new JPanel(new BorderLayout());

				// 显示待办事宜
				owner.taskAlert = new TaskAlerter(owner);
				statusPanel.add(owner.taskAlert, BorderLayout.CENTER);

				menuBar.setBorder(null);
				menuPanel.add(statusPanel, BorderLayout.EAST);

				owner.getContentPane().add(menuPanel, BorderLayout.NORTH);
				
				owner.setStatusBar();

				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

				System.gc();

				// Must be set before the message jump below, because moduleItemActionPerformed and
				// isSwitchPage read Global.mainFrame.
				Global.mainFrame = frame;

				// Both modes store the role, system and login mode in the context, and only online
				// mode adds belong_org. The same user fields are mirrored into the client
				// properties file.
				if (Global.loginmode == 0) {
					Global.clientContext.setAttribute("role_id", owner.role.getROLE_ID());
					Global.clientContext.setAttribute("role_name", owner.role.getROLE_NAME());
					Global.clientContext.setAttribute("sys_id", Global.sysid);
					Global.clientContext.setAttribute("sys_name", Global.sysName);
					Global.clientContext.setAttribute("loginmode", String.valueOf(Global.loginmode));
					Global.clientContext.setAttribute("belong_org", owner.sysFrameBean.getUserBeLong((String) Global.clientContext.getAttribute("user_id")));
					owner.clientconf.setProperty("user_code", (String) Global.clientContext
							.getAttribute("user_code"));
					
					owner.clientconf.setProperty("user_name", (String) Global.clientContext
							.getAttribute("user_name"));
					owner.clientconf.setProperty("set_year", (String) Global.clientContext
							.getAttribute("set_year"));
					owner.clientconf.setProperty("role_id", owner.role.getROLE_ID());
					owner.clientconf.setProperty("role_name", owner.role.getROLE_NAME());
					
					owner.clientconf.setProperty("loginmode", String.valueOf(Global.loginmode));
					owner.clientconf.setProperty("frame_name", owner.strFrameName);
				} else {
					Global.clientContext.setAttribute("role_id", owner.role.getROLE_ID());
					Global.clientContext.setAttribute("role_name", owner.role.getROLE_NAME());
					Global.clientContext.setAttribute("sys_id", Global.sysid);
					Global.clientContext.setAttribute("sys_name", Global.sysName);
					Global.clientContext.setAttribute("loginmode", String
							.valueOf(Global.loginmode));
					owner.clientconf.setProperty("user_code", (String) Global.clientContext
							.getAttribute("user_code"));
					owner.clientconf.setProperty("user_name", (String) Global.clientContext
							.getAttribute("user_name"));
					owner.clientconf.setProperty("set_year", (String) Global.clientContext
							.getAttribute("set_year"));
					owner.clientconf.setProperty("role_id",owner.role.getROLE_ID());
					owner.clientconf.setProperty("role_name",owner.role.getROLE_NAME());					
					owner.clientconf.setProperty("loginmode", String.valueOf(Global.loginmode));
					owner.clientconf.setProperty("frame_name", owner.strFrameName);
				}
				
				owner.clientconf.setProperty("user_id", (String) Global.clientContext
						.getAttribute("user_id"));
				owner.clientconf.setProperty("org_type", (String) Global.clientContext
						.getAttribute("org_type"));
				owner.clientconf.setProperty("org_code", (String) Global.clientContext
						.getAttribute("org_code"));
				owner.clientconf.setProperty("server_url", (String) Global.clientContext
						.getAttribute("server_url"));
				// The account-set id and name are saved only for system id "002".
				if("002".equals(Global.sysid)){
					owner.clientconf.setProperty("set_id", (String) Global.clientContext
							.getAttribute("set_id"));
					owner.clientconf.setProperty("set_name", (String) Global.clientContext
							.getAttribute("set_name"));
				}
				if (Global.loginmode == 0) {
					SysModule modules = new SysModule();
					modules.setSYS_ID(Global.sysid);
					
					Global.clientContext.setAttribute("curr_module", modules);
					
				}else{

					SysModule modules = new SysModule();
					modules.setSYS_ID(Global.sysid);
					
					Global.clientContext.setAttribute("curr_module", modules);
					
				}

				// 保存会话信息
				if (Global.loginmode == 0) {
					if (Global.isDebug == true) {
						SessionUtil.setContext(Global.clientContext.getContext());
					} else {
						SessionManagerClient sessionManager = new SessionManagerClient();
						if(owner.switch01.equals("0"))
							sessionManager.saveLoginContext(Global.clientContext.getContext());
						else
							sessionManager.saveContext(Global.clientContext.getContext());
					}
				} else {
					SessionUtil.setContext(Global.clientContext.getContext());
				}

				// Sets a large size, centres it (clamped to the screen) and then maximizes the
				// frame.
				frame.setSize(2000, 2000);
				owner.centerComponent(frame);
				frame.setExtendedState(JFrame.NORMAL | JFrame.MAXIMIZED_BOTH);

				frame.setVisible(true);

				owner.taskAlert.showAutoTask();

				// 从短消息处理跳转到指定的菜单或模块
				if (Global.roleMessageParam != null) {
					String menuId = (String) Global.roleMessageParam.get("menu_id");
					String moduleId = (String) Global.roleMessageParam.get("module_id");					
					owner.moduleItemActionPerformed(menuId, moduleId);
					Global.roleMessageParam.clear();
					Global.roleMessageParam = null;
				}
				if(Global.loginmode == 0){
					// The message poll timer runs only online.
					MsgTimer.startTimer();
				}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// When the service returns a role-specific application name, it replaces the system name
		// used as the window title.
		if (owner.sysFrameBean != null) {
			try {
				String appName = owner.sysFrameBean
						.getAPPNameByRole(owner.role.getROLE_ID());
				if (appName != null) {
					Global.sysName = appName;
				}
			} catch (Exception ex) {
				MessageBox.msgBox(Global.mainFrame, "子系统名字获取失败"
						+ ex.toString(), 2);
			}
		}
		owner.setTitle(Global.sysName);
		
	}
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

	// 菜单项类
	static class FMenuItem extends JMenuItem {
		Icon myIcon1;
		public FMenuItem(FMainFrame _this,Icon icon) {
			this(_this,null, icon);
		}
		public FMenuItem(FMainFrame _this,String s, Icon icon)
		{

			this(_this, s);
			myIcon1 = icon;
		}
		private final FMainFrame owner;
		public FMenuItem(FMainFrame _this,String s)
		{
			super(s);
			owner = _this;
			myIcon1 = null;
			setMargin(new Insets(3, 8, 3, 3));
		}
		
		public void paint(Graphics g) {
			super.paint(g);
			if (myIcon1 != null) {
				int y = (getHeight() - myIcon1.getIconHeight()) / 2;
				myIcon1.paintIcon(this, g, 0, y);
				//画上图标
			}
		}

		
		public void setIcon(Icon icon) {
			myIcon1 = icon;

		}

	}

	/**
	 * Shows an undecorated modal wait dialog centred on screen while another thread works. Its
	 * width is a quarter of the screen width plus 10 (1920 gives 490) and its height is 50.
	 * initDiag starts a DisposeDiag that closes the dialog when the watched thread ends, which is
	 * when the blocking modal show in run returns.
	 */
	public static class ThreadDiag extends Thread{
		private Thread currentThread=null;
		private String messages="";
		private JFrame parentFrame=null;		
		private JDialog clueDiag=null;
		private Dimension dimensions = Toolkit.getDefaultToolkit().getScreenSize();
		private int width=dimensions.width/4+10;
		private int height=50;
		private int left=0;
		private int top=0;
		private int min,max;
		private int increament;
		private int value;
	    Runnable update;
	    Runnable finish;
	    JProgressBar progressBar;
	    private final FMainFrame owner;
		
		public ThreadDiag(FMainFrame _this,JFrame parentFrame,Thread currentThread,String messages){
			owner = _this;
			this.currentThread=currentThread;
			this.messages=messages;		
			this.parentFrame=parentFrame;
			
			initDiag();
		}
		protected void initDiag(){
			// The title is not visible because the dialog is undecorated; the message appears as a
			// bold label at the top.
			clueDiag = new JDialog(parentFrame,"页面正在初始化，请等待......",true);//模态
			clueDiag.setUndecorated( true );
			clueDiag.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			clueDiag.getContentPane().setBackground(Color.BLUE);
			progressBar=new JProgressBar();
			min=progressBar.getMinimum();
			max=progressBar.getMaximum();
			progressBar.setValue(50);
			JPanel pdd=new JPanel();
			JLabel newLab=new JLabel(messages);
			newLab.setFont( new FontUIResource( "Dialog", Font.BOLD, 14 ) );
			clueDiag.getContentPane().setLayout(new BorderLayout());
			clueDiag.getContentPane().add(pdd, BorderLayout.NORTH);
			pdd.add(newLab);
			DisposeDiag dd=new DisposeDiag(owner,currentThread,clueDiag);
			dd.start();
		}
		public void run(){
			int x=(dimensions.width-width)/2;
			int y=(dimensions.height-height)/2;
			clueDiag.setSize(new Dimension(width,height));
			clueDiag.setLocation(x,y);
			clueDiag.show();
		}
	}
	/**
	 * Waits for currentThread to finish, ignoring any exception from join, then disposes the
	 * dialog, which releases the modal show in ThreadDiag.run.
	 */
	static class DisposeDiag extends Thread{
		Thread currentThread;
		JDialog clueDiag;
		private final FMainFrame owner;
		public void run(){
			try {
				currentThread.join();
			} catch (Exception e) {
			}
			clueDiag.dispose();
		}
		public DisposeDiag(FMainFrame _this,Thread currentThread,JDialog clueDiag){
			owner = _this;
			this.currentThread=currentThread;
			this.clueDiag=clueDiag;
		}
	}
	/**
	 * Label on the right side of the menu bar that opens a 400 by 550 popup listing the role's
	 * pending tasks; each click reloads the tasks.
	 */
	static class TaskAlerter extends JLabel {
		private final FMainFrame owner;
		private static final long serialVersionUID = -8777918937254907751L;
		JPopupMenu taskPopupMenu = null;
		JMenuItem taskItem = null;
		MessageTable messagetable = null;
		Border border = null;
		ImagePanel bgPanel = null;

		public TaskAlerter(FMainFrame _this) {
			owner=_this;
			taskPopupMenu = new JPopupMenu();
			taskItem = new JMenuItem();
			messagetable = new MessageTable(owner);
			border = BorderFactory.createMatteBorder(0, 1, 0, 1, Color.gray.brighter());
			bgPanel = new ImagePanel();
			this.setIcon(Resource.getImage("images/task.gif"));
			this.setBackground(Color.WHITE);
			this.setPreferredSize(new Dimension(80, 20));
			this.setOpaque(true);
			this.setText("待办事项");
			this.setBorder(border);
			this.setHorizontalAlignment(SwingConstants.CENTER);
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			this.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					showTask(1);
				}
			});
			
			taskPopupMenu.add(taskItem);
			taskItem.setPreferredSize(new Dimension(400, 550));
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
		 * Called once at start-up. It shows the popup only when the service enables auto display
		 * and the user has at least one task, and errors are printed and ignored.
		 */
		public void showAutoTask() {
			if (owner.sysFrameBean.isAutoShowTask()) {
				List tasks=null;
				try {
					tasks = owner.message
							.findAllTasks((String) Global.clientContext
									.getAttribute("user_id"),
									owner.role.getROLE_ID());
					if (tasks.size() > 0) {
						this.showTask(1);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		/**
		 * A sys_id of 1 reloads the tasks and rebuilds the table, returning with a notice when
		 * there are none; other values show the current table unchanged. The popup's left edge is
		 * placed 400 pixels in from the frame's right edge, matching the popup item's width, just
		 * below the label.
		 */
		final void showTask(int sys_id) {
			JScrollPane pane;
			if (sys_id == 1) {	
				List lstTasks=null;
				try {
					lstTasks = owner.message
							.findAllTasks((String) Global.clientContext
									.getAttribute("user_id"),
									owner.role.getROLE_ID());
					if (lstTasks.size() == 0) {
						owner.hasMessage = false;
						MessageBox mMessageBox = new MessageBox("目前没有事务提醒消息",
								2, 1);
						mMessageBox.setVisible(true);
						return;
					} else {
						owner.hasMessage = true;
						this.initMessageTable(lstTasks);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The same MessageTable scroll pane is reused; bgPanel is emptied first so the pane is
			// never added twice.
			pane =messagetable.getS();
			
			bgPanel.removeAll();
			pane.setBorder(BorderFactory.createEmptyBorder(7, 4, 2, 2));
			bgPanel.add(pane, BorderLayout.CENTER);
			Point point = SwingUtilities.convertPoint(this,
					this.getWidth(), this.getHeight(), owner);
						
			int x=owner.getWidth();
			taskPopupMenu.show(owner,x-400, (int) (point.getY() + 1));
		}

		/**
		 * Builds rows of two cells. First comes a role header row, then a group header row for
		 * each new msg_type_name, then one row per menu that the task's role and module map to.
		 * The first column shows the menu name when msg_type_code is "1" and the local type name
		 * otherwise. The content cell carries the role, module and menu ids.
		 */
		private  void initMessageTable(List tasks) {
			
			Vector lstObj = new Vector();
			MessageTableObject mtObj = new MessageTableObject(1, owner.role.getROLE_NAME());
			Vector row = new Vector();
			row.add(mtObj);
			row.add(mtObj.clone());
			lstObj.add(row);
			Iterator it = tasks.iterator();
			boolean exist = false;
			
			while (it.hasNext()) {
				FTaskItemDTO task = (FTaskItemDTO) it.next();
				exist = false;
				// Duplicate check against the first cell of every row built so far, so two tasks
				// of the same type share one group header.
				for (int i = 0; i < lstObj.size(); i++) {
					if (((MessageTableObject)((Vector) lstObj.get(i)).get(0))
							.getCellValue().equals(task.getMsg_type_name())) {
						exist = true;
						break;
					}
				}
				
				if (!exist) {
					MessageTableObject ms = new MessageTableObject(2, task
							.getMsg_type_name());
					Vector msgRow = new Vector();
					msgRow.add(ms);
					msgRow.add(ms.clone());
					lstObj.add(msgRow);
				}
				if (task.getMsg_type_code().equals("1")) {
					// 显示本系统的待办事项
					List lstMenu = owner.sysFrameBean
							.getMenuByRoleAndModule(task
									.getRole_id(), task.getModule_id());
					for (int i = 0; i < lstMenu.size(); i++) {
						String menuName = (String) ((Map) lstMenu.get(i))
								.get("menu_name");
						String menuid = (String) ((Map) lstMenu.get(i)).get("menu_id");
						MessageTableObject mtoSub = new MessageTableObject(3, menuName);
						MessageTableObject mtoCont = new MessageTableObject(4, task
								.getTask_content());
						mtoCont.setRoleID(owner.role.getROLE_ID());
						mtoCont.setModuleID(task.getModule_id());
						mtoCont.setMenuID(menuid);
						mtoCont.setRole(owner.role);
						Vector rowItem = new Vector();
						rowItem.add(mtoSub);
						rowItem.add(mtoCont);
						lstObj.add(rowItem);
					}
				} else {
					List lstMenu = owner.sysFrameBean.getMenuByRoleAndModule(task
							.getRole_id(), task.getModule_id());
					for (int i = 0; i < lstMenu.size(); i++) {
						String menuName =  (String) ( (Map) lstMenu.get(i)).get("menu_name");
						String menuid =  (String) ( (Map) lstMenu.get(i)).get("menu_id");
						MessageTableObject mtoSub = new MessageTableObject(3,task.getMsg_type_name_local());
						MessageTableObject mtoCont = new MessageTableObject(4, task.getTask_content());
						mtoCont.setRoleID( owner.role.getROLE_ID());
						mtoCont.setModuleID(task.getModule_id());
						mtoCont.setMenuID(menuid);
						mtoCont.setRole(owner.role);
						Vector rowAlert = new Vector();
						rowAlert.add(mtoSub);
						rowAlert.add(mtoCont);
						lstObj.add(rowAlert);
					}
				}
			}
			String[] columnNames = {"",""};
			messagetable.setData(lstObj,columnNames);
			//待办事宜表左边列加宽
			messagetable.getTable().getColumnModel().getColumn(0).setPreferredWidth(180);
		}
	}
	/**
	 * Opens a menu's modules away from the click handler. More than one module becomes an inner
	 * tab pane with one page per module; a single module is built by setModuleOnsplitPanel. The
	 * result is added as a new tab of frameTabPane inside framePanel.
	 */
	static class OpenThread extends Thread{
		FProgressBarDlg dlg=null;
		List lstModules=null;
		String menuName="",menuId="",showModule="";
		private final FMainFrame owner;
		public OpenThread(FMainFrame _this,String menuId,String showModule,String menuName,List lstModules){
			owner=_this;
			dlg=null;
			this.lstModules=null;
			this.menuName = "";
			this.menuId = "";
			this.showModule ="";
			this.lstModules=lstModules;
			this.menuName=menuName;
			this.menuId=menuId;
			this.showModule=showModule;
		}
		public void run(){
			// The first open creates the shared outer tab pane; its right-click menu is ignored
			// while Global.isTabFinish is false.
			if(owner.frameTabPane ==null){
				owner.frameTabPane =new FFrameTabbedPane();
			owner.frameTabPane.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (Global.isTabFinish == false) {
						return;
					}
					if (SwingUtilities.isRightMouseButton(e) == true) {
						owner.frameTabPane .showRightClickMenu(e);						
					}
				}
			});
			
			}
			// Removes the welcome image before content is added; later calls remove nothing.
			owner.framePanel.remove(owner.lblBG);
			Global.currentTabIndex = 0;
			if(owner.isPanel==true){
				owner.progressBar.setVisible(true);
			}
			FInternalFramePane toolbarpanel = new FInternalFramePane();
			toolbarpanel.setLayout(new BorderLayout());
			
			try {
				if (lstModules.size() != 1) {
					FFrameTabbedPane tabbedPane = new 
					FFrameTabbedPane(toolbarpanel);

					Global.isTabFinish = false;
					// addPage receives zero-based page indexes, so three modules get 0, 1 and 2.
					int index = 1;
					
					for(Iterator it = lstModules.iterator();it.hasNext();){
						Map module = (Map) it.next();
						tabbedPane.addPage(menuId, showModule, module, index - 1, "");
						index++;
					}
					this.owner.setTabbedPane(toolbarpanel, tabbedPane);
					owner.frameTabPane.addTab(menuName + "    ", null,toolbarpanel, "双击关闭页面");
					owner.frameTabPane .setSelectedComponent(toolbarpanel);
					owner.frameTabPane .setParentFrame(owner.framePanel);
					owner.framePanel.setOpaque(false);
					owner.framePanel.add(owner.frameTabPane, BorderLayout.CENTER);
				} else {
					Map module = (Map) lstModules.get(0);				
					this.setModuleOnsplitPanel(module,toolbarpanel);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println(ex.getMessage());
				// On failure the frame's pane references are cleared, so isSwitchPage does not
				// check a half-built page.
				this.owner.setTabbedPane(null, null);
			
			} finally {
				// For a non-empty list the progress bar is hidden again and the frame repainted,
				// whether or not opening succeeded.
				if(lstModules.size()!=0){
					if(owner.isPanel==true){
						owner.progressBar.setVisible(false);
					}
					this.owner.invalidate();
					this.owner.repaint();
				}
			}
		}

		/**
		 * Instantiates the module class, applies its configured properties and setup calls by
		 * reflection, then installs it. Properties come from the param string as name=value
		 * segments split on ';': "a=1;b=2" yields a→1 and b→2. Each name is applied through a
		 * public set<name>(String) method, and missing setters or failures are skipped. Then
		 * setMenuID, setModuleID, setClassName, initize and modulePanelActived are called in that
		 * order, each only if present.
		 */
		private void setModuleOnsplitPanel(Map module,FInternalFramePane toolbarpanel) {
			
			try{
					Method method_iniz=null;
					Method method_menuid=null;
					Method method_classname=null;
					Method method_moduleid=null;
					Method method_acted=null;
					//获取模块的属性
					String param =(String)module.get("param");
					Map propMap = new HashMap();
					if (param != null) {
						if (param.indexOf(";") != -1) {
							String params ;
							while (param.indexOf(";") != -1) {
								params = param.substring(0,param.indexOf(";"));
								if (params.indexOf("=") != -1) {
									propMap.put(params.substring(0, param
											.indexOf("=")), params
											.substring(param.indexOf("=") + 1));
								}
								param = param.substring(param.indexOf(";") + 1);
							}
							if (param.indexOf("=") != -1) {
								propMap.put(param.substring(0, param.indexOf("=")),
										param.substring(param.indexOf("=") + 1));
							}
						} else if (param.indexOf("=") != -1) {
							propMap.put(param.substring(0, param.indexOf("=")),param.substring(param.indexOf("=") + 1));
						}
					}

					Object modulepanel = Class.forName((String) module.get("class_name")).newInstance();

					Iterator it = propMap.keySet().iterator();
					while (it.hasNext()) {
						try{
							String menthodName = (String) it.next();
							Method m = modulepanel.getClass().getMethod(
									"set" + menthodName, new Class[] { FMainFrame.classForName("java.lang.String") });
							if (m != null) {
								m.invoke(modulepanel, new Object[] { propMap.get(menthodName) });
							}
						}catch (Exception ex2){
						}
					}

					try {
						method_iniz=modulepanel.getClass().getMethod("initize", null);
					} catch (Exception ex3) {
					}

					try {
						method_menuid = modulepanel.getClass().getMethod("setMenuID",
								new Class[] { FMainFrame.classForName("java.lang.String") });
					} catch (Exception ex3) {
					}

					try {
						method_moduleid =modulepanel.getClass().getMethod("setModuleID",
								new Class[] { FMainFrame.classForName("java.lang.String") });
					} catch (Exception ex3) {
					}

					try{
					 method_classname=modulepanel.getClass().getMethod("setClassName",
								new Class[] { FMainFrame.classForName("java.lang.String") });
					}catch (Exception ex2){
					}
					try {
						method_acted=modulepanel.getClass().getMethod("modulePanelActived",null);
					} catch (Exception e2) {
					}
					if (method_menuid != null) {
						method_menuid.invoke(modulepanel, new Object[] { this.menuId });
					}
					if (method_moduleid != null) {
						method_moduleid.invoke(modulepanel,new Object[] { (String) module.get("module_id") });
					}
					// When module_id is present, it is also recorded on the hosting panel and in
					// the client context.
					if(module.get("module_id")!=null){
						toolbarpanel.setModule_id((String) module.get("module_id"));
						Global.clientContext.setAttribute("module_id",(String) module.get("module_id"));
					}
					if (method_classname !=null) {
						method_classname.invoke(modulepanel, new Object[] { (String) module.get("class_name") });
					}
					if (method_iniz!=null) {
						method_iniz.invoke(modulepanel, null);
					}
					if (method_acted!=null) {
						method_acted.invoke(modulepanel, null);
					}
					// A class name containing "Cell" after its first character is neither added
					// nor shown. A JPanel becomes the single page of a new tab; a JDialog is
					// centred, titled with the menu name and shown.
					if(((String) module.get("class_name")).indexOf("Cell")<=0)
						if (modulepanel instanceof JPanel) {
							this.owner.setPane(toolbarpanel, (JPanel) modulepanel);
							owner.frameTabPane.addTab(menuName + "    ", null,toolbarpanel, "双击关闭页面");
							owner.frameTabPane .setSelectedComponent(toolbarpanel);
							owner.frameTabPane .setParentFrame(owner.framePanel);
							owner.framePanel.setOpaque(false);
							owner.framePanel.add(owner.frameTabPane, BorderLayout.CENTER);
							return;
						} else if (modulepanel instanceof JDialog) {
							this.owner.centerComponent((JDialog) modulepanel);
							((JDialog) modulepanel).setTitle(this.menuName);
							((JDialog) modulepanel).show();
						}
			}catch (ClassNotFoundException ex) {
				ex.printStackTrace();
				System.out.println(ex.getMessage());
			} catch (InstantiationException ex) {
				ex.printStackTrace();
				System.out.println(ex.getMessage());
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
				System.out.println(ex.getMessage());
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println(ex.getMessage());
			}
		}
		
	}

	
	/**
	 * Shows a non-modal, indeterminate progress dialog while UIMessageView is constructed, then
	 * closes it, also when construction throws.
	 */
	static class MsgViewThread extends Thread{
		private final FMainFrame owner;
		MsgViewThread(FMainFrame _this)
		{
			 owner = _this;
		}
		public void run(){
			FProgressBarDlg dlg = new FProgressBarDlg(Global.mainFrame, "系统正在初始化消息界面，请稍侯...",false, 0, 5);
			try {
				dlg.getProgressbar().setIndeterminate(true);
				dlg.getProgressbar().setStringPainted(false);
				dlg.setVisible(true);
				
				new UIMessageView();
		
				dlg.setVisible(false);
				dlg.dispose();
			} catch (Exception ex) {
				ex.printStackTrace();
				dlg.setVisible(false);
				dlg.dispose();
			}
		}
	}
	/**
	 * Floating panel that wraps pnlMessage in a scroll pane at x 560, y 65, 465 pixels wide. Its
	 * height is the given height plus 43, capped at 623; for example, 300 gives 343 and 600 gives
	 * 623.
	 */
	static class InternalFrame extends JInternalFrame{
		private final FMainFrame owner;
		private static final long serialVersionUID = 12222333L;
		public InternalFrame(FMainFrame _this,JPanel pnlMessage,int hight)
		{
			owner = _this;
			this.getContentPane().add(new JScrollPane(pnlMessage), BorderLayout.CENTER);
			hight+=43;
			if(hight>=623)
				hight=623;
			this.setBounds(560,65,465,hight);
			this.setResizable(true);
			this.setClosable(true);
			this.setMaximizable(true);
			this.setMaximizable(false);
			this.setIconifiable(false);
			this.setTitle("事务提醒");
			this.setFont(new Font("dialog",Font.PLAIN,13));
			this.setOpaque(true);
			this.setVisible(true);
		}
	}
	

	/**
	 * Loads a class by name and rethrows a missing class as NoClassDefFoundError, so the
	 * reflective setter lookups can pass the String class without handling a checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
