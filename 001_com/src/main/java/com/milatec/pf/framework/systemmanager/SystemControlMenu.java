/*
 * Builds the transparent icon strip for the main window's system menu, where each clickable label
 * runs one action: exit, help, task reminder or re-login. The constructor stores the application,
 * tab pane and frame bean before it lays out the panel. The listeners read these fields through
 * this panel at click time, so a later setter call changes what the next click uses. Help works on
 * whichever tab is selected when it is clicked: it looks up a page on the help server and hands
 * the address to cmd.exe start.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.IApplication;
import com.milatec.pf.framework.LoginInfo;
import com.milatec.pf.framework.interfaces.ISysFrame;
import com.milatec.pf.util.Global;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SystemControlMenu extends JPanel {
	
	/**
	 * 主窗口系统控制菜单（含用户任务、登录、退出、帮助）的实现
	 */
	private static final long serialVersionUID = 5324877026738300390L;
	//应用程序启动对象
	private IApplication application = null;
	/**
	 * Read by the help action to find the module panel in the currently selected tab.
	 */
	FFrameTabbedPane frameTabPane = null;
	/**
	 * Maps a module's class name to its module id when the help action falls back to id-based page
	 * names.
	 */
	private ISysFrame sysFrameBean=null;	
	public IApplication getApplication() {
		return application;
	}
	public void setApplication(IApplication application) {
		this.application = application;
	}
	public FFrameTabbedPane getFrameTabPane() {
		return frameTabPane;
	}
	public void setFrameTabPane(FFrameTabbedPane frameTabPane) {
		this.frameTabPane = frameTabPane;
	}
	public ISysFrame getSysFrameBean() {
		return sysFrameBean;
	}
	public void setSysFrameBean(ISysFrame sysFrameBean) {
		this.sysFrameBean = sysFrameBean;
	}
	
	public SystemControlMenu(IApplication application,
			FFrameTabbedPane frameTabPane, ISysFrame sysFrameBean) {
		super();
		this.application = application;
		this.frameTabPane = frameTabPane;
		this.sysFrameBean=sysFrameBean;
		// Runs only after all three fields are set, because the listeners built here depend on
		// them.
		initUI();
	}
	/**
	 * 初始化控件
	 */
	public void initUI() {
		setOpaque(false);
		// With no layout manager, each label is placed by its own setBounds at y 10 and sized to
		// its icon; initUI adds only the exit label (x 30) and the help label (x 95).
		setLayout(null);
		add(userExit());
		add(userHelp());
		setVisible(true);

	}

	/**
	 * 用户任务提醒
	 * @return
	 */
	public JLabel userTask() {
		JLabel userTask = new JLabel();
		ImageIcon imageLogout = new ImageIcon(getClass().getResource("/images/user_task.png"));
		userTask.setIcon(imageLogout);
		userTask.setBounds(55, 10, imageLogout.getIconWidth(),
				imageLogout.getIconHeight());
		userTask.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// Global.mainFrame is cast before the null check, and a null frame skips loading
				// the task panel.
				FFrame frame =(FFrame)Global.mainFrame;
				//加载任务窗口
				if(frame!=null){
					Global.currentTabIndex = 0;  //不打开tab窗口  默认加载到第一个面板上
					frame.initTaskAlertPanel();
				}
			}

			public void mouseEntered(MouseEvent e) {
				e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});
		return userTask;
	}
	

	/**
	 * 注销
	 * @return
	 */
	public JLabel userLogout() {
		JLabel userLogout = new JLabel();
		ImageIcon imageLogout = new ImageIcon(getClass().getResource("/images/user_logout.png"));
		userLogout.setIcon(imageLogout);
		userLogout.setBounds(5, 10, imageLogout.getIconWidth(),
				imageLogout.getIconHeight());
		userLogout.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// A new, empty LoginInfo is handed to the application to start a fresh login.
				application.reLogin(new LoginInfo());
			}

			public void mouseEntered(MouseEvent e) {
				e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});
		return userLogout;
	}

	/**
	 * 退出
	 * @return
	 */
	public JLabel userExit() {
		JLabel userExit = new JLabel();
		ImageIcon imageExit = new ImageIcon(getClass().getResource("/images/user_exit.png"));
		userExit.setIcon(imageExit);
		userExit.setBounds(30, 10, imageExit.getIconWidth(), imageExit
				.getIconHeight());
		userExit.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				application.exitSystem();
			}

			public void mouseEntered(MouseEvent e) {
				e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {

			}
		});
		return userExit;
	}

	/**
	 * 帮助
	 * @return
	 */
	public JLabel userHelp() {
		JLabel userHelp = new JLabel();
		ImageIcon imageHelp = new ImageIcon(getClass().getResource("/images/user_help.png"));
		userHelp.setIcon(imageHelp);
		userHelp.setBounds(95, 10, imageHelp.getIconWidth(),
				imageHelp.getIconHeight());
		userHelp.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				try {
					String html ="";
					// Derives the help server base from the configured server address by removing
					// every "remote" and "server.url=" substring; both calls take regular
					// expressions, so the dot in the second pattern matches any character.
					String helpURL=Global.serverUrl.replaceAll("remote", "");
					helpURL=helpURL.replaceAll("server.url=", "");
					
					// The selected tab is expected to be an FInternalFramePane whose first child
					// is the module panel; any other state throws and ends in the outer catch.
					FInternalFramePane pp = (FInternalFramePane)frameTabPane.getSelectedComponent();
					Component cc = pp.getComponent(0);

					Class moduleClass = cc.getClass();
					try{
						// Reflection lets a module name its own page through a public no-argument
						// getHtmlAddress. If the module has no such method, the lookup throws and
						// the catch below uses the module id instead. For example, a return of
						// a.html probes helpURL + "help/a.html".
						Method m = moduleClass.getMethod("getHtmlAddress", null);
						html = (String)m.invoke(cc, null);
						
						URL url = new URL(helpURL+"help/"+html);

						// A 404 means the page has not been written yet, so a message box is
						// shown; any other status code opens the address with cmd.exe start.
						int code = responseCode(url);
						if (code == 404) {
							MessageBox mb = new MessageBox("该帮助文档制作中。。。");
							mb.setVisible(true);
						}else{
							Runtime.getRuntime().exec("cmd.exe /c start " +helpURL+"help/"+ html);
						}
						
					}catch(Exception ee){
						// Any exception in the block above lands here, including a failed
						// connection or a failed command, so a module with getHtmlAddress can
						// still end up on its id-based page.
						String className = cc.getClass().getName();
				        //获得当前模块id
				        String moduleId = sysFrameBean.getModuleIdByName(className);
						//检查页面是否存在
						
						URL url = new URL(helpURL+"help/"+ moduleId+".html");
						int code = responseCode(url);
				        if (code == 404) {
				                //页面不存在
				        	MessageBox mb = new MessageBox("该帮助文档制作中。。。");
							mb.setVisible(true);

				        } else {
				                //页面存在
				        	Runtime.getRuntime().exec("cmd.exe /c start " +helpURL+"help/"+ moduleId+".html");

				        }
					}
					
				} catch (Exception e1) {
					// Failures on the fallback path or in the tab lookup are only printed to the
					// console, and the click then does nothing further.
					System.out.println("帮助文档不存在！");
				}
			}

			public void mouseEntered(MouseEvent e) {
				e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});
		return userHelp;
	}

	// the page's response code; the connection is closed again
	private static int responseCode(URL url) throws java.io.IOException {
		HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
		try {
			return urlc.getResponseCode();
		} finally {
			urlc.disconnect();
		}
	}
}
