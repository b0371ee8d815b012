/*
 * A Swing tab container for module pages, built in two modes by its two constructors. The outer
 * mode puts tabs at the bottom, draws a close button in each tab's icon, and handles hover,
 * clicks, double-clicks and a right-click close menu. The inner mode puts tabs at the top for an
 * FInternalFramePane and lazily builds each page from moduleList when its tab is first selected.
 * addPage creates a page by reflection from a module map, configures it through optional setter
 * methods, then adds it or puts it into an existing tab. Closing runs isExitPage, then doExit,
 * then the throwFPanelClose variants, then removeTabAt. Across these steps, isMainModuleTab
 * protects tab 0, and Global.currentTabIndex and the "module_id" context attribute track the
 * selection.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.DefaultFComboBoxModel;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefModel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

public class FFrameTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	// 父框架,多页面容器,用于集体管理
	FInternalFramePane parentFrame;

	// 是否加入标签页，用于决定是否显示页面容器
	private boolean hasPage = false;

	// 内部标签页
	private boolean innerTabPane = false;

	// 加载的模块列表
	List moduleList = null;

	// 标签页菜单项
	String menuID = null;

	// 当前要显示的模块
	String showModule = null;

	// 是否主模块VBOX页签
	boolean isMainModuleTab = false;

	/**
	 * Display text of a status combo item; addPage selects the matching item in a new
	 * FModulePanel's status combo.
	 */
	private String stateStr = "";

	/**
	 * Inner-mode constructor: tabs on top, with lazy page loading driven by tabChangeAdapter.
	 */
	public FFrameTabbedPane(FInternalFramePane frame) {

		super(JTabbedPane.TOP);
		parentFrame = frame;
		innerTabPane = true;
		this.addChangeListener(new tabChangeAdapter());
	}

	/**
	 * flag 0 draws only the base image and flag 1 adds the normal close image (see CustomIcon);
	 * any other flag changes no icon but still revalidates and repaints when tabs exist.
	 */
	private void repaitIcon(int currPageIndex, int flag) {
		int count = this.getTabCount();

		if (count > 0) {

			int len = computeStrLen(this.getTitleAt(currPageIndex));

			if (flag == 0)
				this.setIconAt(currPageIndex, new FFrameTabbedPane.CustomIcon(0,
						len));

			else if (flag == 1)
				this.setIconAt(currPageIndex, new FFrameTabbedPane.CustomIcon(1,
						len));

			this.revalidate();
			this.repaint();

		}
	}

	/**
	 * 计算页签字符串的长度
	 * 
	 * @param str
	 * @return 字符串的像素宽度
	 */
	final int computeStrLen(String str) {

		// Sums per-character widths from the pane's current font metrics, e.g. widths 7, 7 and 8
		// give 22 px; an empty title gives 0, and a null title throws.
		char[] titles = str.toCharArray();
		int len = 0;
		for (int i = 0; i < titles.length; i++) {

			len += Toolkit
					.getDefaultToolkit().getFontMetrics(this.getFont()).charWidth(
							titles[i]);

		}

		return len;

	}

	/**
	 * 页签上单击右键时的关闭菜单 (关闭当前页、其他页、所有页).
	 */
	public void showRightClickMenu(MouseEvent e) {
		JPopupMenu pop = new JPopupMenu();
		final JMenuItem closeCur = new JMenuItem("关闭当前页");
		final JMenuItem closeOther = new JMenuItem("关闭其他页");
		final JMenuItem closeAll = new JMenuItem("关闭所有页");
		// The menu is shifted up by three item heights (69 px) so it opens above the click point,
		// which suits the bottom-aligned tabs.
		final int MenuItemHeight = 23;
		// index and tabcount are captured when the menu opens, so the listeners act on the tab
		// that was selected at that moment.
		final int index = getSelectedIndex();
		final int tabcount = getTabCount();
		// The menu is not shown for the protected main-module tab.
		if (index == 0 && isMainModuleTab())
			;
		else {
			pop.add(closeCur);
			pop.add(closeOther);
			pop.add(closeAll);
			pop.setLightWeightPopupEnabled(false);
			if (tabcount == 1) {//判断是否仅有一个标签
				closeOther.setEnabled(false);
				closeAll.setEnabled(false);
			} else {
				closeOther.setEnabled(true);
				closeAll.setEnabled(true);
			}
			pop.show(e.getComponent(), e.getX(), e.getY()
					- MenuItemHeight * 3);
		}

		//右键菜单关闭当前页
		closeCur.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// A single tab closes through closeFMenu, which asks its own unsaved-data question
				// and also tears down the empty container.
				if (tabcount == 1) {
					throwFPanelClose();
					closeFMenu();
				} else if (isExitPage()) {
					//判断当前页面是否有未保存的情况
					doExit();
					// Panels are told to close while the tab is still present, because
					// throwFPanelClose looks them up by the selected index; the tab is removed
					// afterwards.
					throwFPanelClose();
					removeTabAt(index);
				}

			}
		});

		closeAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (isExitPage()) {
					doExit();
					int size = getTabCount();
					throwFPanelCloseforCloseAll();
					if (isMainModuleTab()) {
						// The loop stops above 0 so the main-module tab stays; removing from the
						// end keeps the lower indices valid.
						for (int i = size - 1; i > 0; i--)
							removeTabAt(i);
					} else {
						for (int i = size - 1; i >= 0; i--)
							removeTabAt(i);
						// With every tab gone, the parent frame drops this pane and shows the main
						// frame's background label in its place.
						parentFrame.removeAll();
						parentFrame.setAddTabbedPane(false);
						parentFrame
								.add(((FMainFrame)Global.mainFrame).getLblBG());
					}
					parentFrame.repaint();
				}
			}
		});

		closeOther.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (tabcount > 1 && isExitPage()) {
					doExit();
					throwFPanelCloseforCloseOther();
					int size = getTabCount();
					if (isMainModuleTab()) {
						// Removes every tab except tab 0 and the captured index, then selects
						// index 1, which is where the kept page ends up.
						for (int i = size - 1; i > 0; i--) {
							if (i != index)
								removeTabAt(i);
						}
						setSelectedIndex(1);
					} else {
						for (int i = size - 1; i >= 0; i--) {
							if (i != index)
								removeTabAt(i);
						}
					}
				}
			}
		});
	}

	/**
	 * Outer-mode constructor: bottom tabs whose icons act as close buttons.
	 */
	public FFrameTabbedPane() {

		super(JTabbedPane.BOTTOM);

		innerTabPane = false;

		this.addChangeListener(new tabChangeAdapter2());

		this.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				// A double-click on any tab except the protected main tab closes the selected
				// page; tabForCoordinate returns -1 when the click misses every tab.
				if (e.getClickCount() == 2) {
					int i = getUI().tabForCoordinate(
							FFrameTabbedPane.this,
							e.getX(),
							e.getY());

					if (!(i == 0 && isMainModuleTab()) && i != -1) {
						throwFPanelClose();
						closeFMenu();
					}
				} else if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {//是否此处为单击右键
					showRightClickMenu(e);
				} else {
					int index = getSelectedIndex();
					
					// Tab components in this pane are expected to be FInternalFramePane; the cast
					// would fail otherwise.
					FInternalFramePane selected = (FInternalFramePane)getSelectedComponent();
					Global.clientContext.setAttribute("module_id", selected.getModule_id());
					
					//单击主模块页签时刷新提醒
					if (index == 0 && isMainModuleTab()) {
						FFrame frame = (FFrame) Global.mainFrame;
						frame.getTaskAlertPanel().refresh(0);
					}

					// Assumes the title and a 24 px icon are centred in the tab: tab x=100,
					// width=120, title 40 px gives (120-40-24)/2=28, startX1=168, startX2=192, and
					// after +10 the close hotspot is x in (178,192).
					int IconWidth = 24;

					//获取需重绘图片的页签矩形框
					Rectangle tabRect = getBoundsAt(index);
					double startX = tabRect.getX();//页签矩形框X轴 index
					double width = tabRect.getWidth();//页签矩形框宽度 index
					int len = computeStrLen(getTitleAt(index));
					double startX1 = startX + (width - len - IconWidth) / 2
							+ len;//页签矩形框X轴 index +页签内标题长度
					double startX2 = startX1 + IconWidth;//页签矩形框X轴 index +
															// 页签内标题长度+图片宽度
					startX1 = startX1 + 10;

					//鼠标单击的位置是否落在绘制按钮图片的矩形上
					if (e.getPoint().getX() > startX1
							&& e.getPoint().getX() < startX2) {

						if ((index == 0 && isMainModuleTab()))
							;
						else {
							throwFPanelClose();
							closeFMenu();
						}
					}
				}

			}
		});

		// Hover feedback: flag 2 (highlighted close image) inside a tab's close hotspot, flag 1
		// elsewhere inside the tab, and flag 0 outside it; the main-module tab is skipped.
		addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

			public void mouseMoved(MouseEvent e) {

				int count = getTabCount();
				int IconWidth = 24;
				int beginTab = 0;
				if (isMainModuleTab()) {
					beginTab = 1;
				}
				for (int j = beginTab; j < count; j++) {

					Rectangle tabRect = getBoundsAt(j);
					double startX = tabRect.getX();
					double width = tabRect.getWidth();
					int len = computeStrLen(getTitleAt(j));
					double startX1 = startX + (width - len - IconWidth) / 2
							+ len;
					double startX2 = startX1 + IconWidth;
					startX1 = startX1 + 10;

					double height = tabRect.getHeight();
					double maxHeight = tabRect.getY();

					if ((e.getPoint().getX() > startX1 && e.getPoint().getX() < startX2)
							&& (e.getPoint().getY() > maxHeight && e.getPoint()
									.getY() < (maxHeight + height)))

						setIconAt(j, new FFrameTabbedPane.CustomIcon(2, len));
					else if (((e.getPoint().getX() > tabRect.getX() && e
							.getPoint()
							.getX() < startX1) && (e.getPoint().getY() > maxHeight && e
							.getPoint().getY() < (maxHeight + height)))
							|| ((e.getPoint().getX() > startX2 && e.getPoint()
									.getX() < tabRect.getMaxX()) && (e
									.getPoint().getY() > maxHeight && e
									.getPoint().getY() < (maxHeight + height))))

						setIconAt(j, new FFrameTabbedPane.CustomIcon(1, len));

					else
						setIconAt(j, new FFrameTabbedPane.CustomIcon(0, len));

				}
				revalidate();
				repaint();

			}
		});

	}

	public void setHasPage(boolean hasPage) {
		this.hasPage = hasPage;
	}

	public boolean getHasPage() {
		return hasPage;
	}

	/**
	 * In outer mode, the first query for an icon that is not a CustomIcon (including the gif given
	 * to addTab) swaps in a CustomIcon with flag 1, so every tab shows a close button.
	 */
	public Icon getIconAt(int index) {

		Icon icon = super.getIconAt(index);

		if ((icon == null || !(icon instanceof CustomIcon)) && !innerTabPane) {
			int len = computeStrLen(this.getTitleAt(index));
			super.setIconAt(index, new FFrameTabbedPane.CustomIcon(1, len));
			return super.getIconAt(index);
		}else {
			return super.getIconAt(index);
		}
	}

	/**
	 * @return Returns the stateStr.
	 */
	public String getStateStr() {
		return stateStr;
	}

	/**
	 * @param stateStr
	 *            The stateStr to set.
	 */
	public void setStateStr(String stateStr) {
		this.stateStr = stateStr;
	}

	/**
	 * Left empty, so component events on this pane are not dispatched to its ComponentListeners.
	 */
	protected void processComponentEvent(ComponentEvent e) {
	}

	/**
	 * index 0 appends a new tab titled display_title; any other index replaces the component of a
	 * tab that already exists at that index. showModule must not be null.
	 */
	public void addPage(String menuId, String showModule, Map moduleItem,
			int index, String status_id) {
		setMenuID(menuId);
		setShowModule(showModule);

		try {
			Class actionClass = Class.forName((String) moduleItem
					.get("class_name"));
			Method initize = null, setmenuID = null, setmoduleID = null, setClassName = null, setStatusID = null;

			//处理参数
			//如：param=addressFlag=2其中包含参数addressFlag，设置值为2 
			String strParam = (String) moduleItem.get("param");
			// Parses "param" as key=value pairs separated by ';', e.g. "AddressFlag=2;Mode=edit"
			// gives {AddressFlag:"2", Mode:"edit"}; pieces without '=' are dropped, and a later
			// duplicate key overwrites an earlier one.
			HashMap paramMap = new HashMap();
			String propertyName = null;
			String propertyValue = null;
			if (strParam != null) {
				if (strParam.indexOf(";") != -1) {
					while (strParam.indexOf(";") != -1) {
						String property = strParam.substring(0,
								strParam.indexOf(";"));
						if (property.indexOf("=") != -1) {
							propertyName = property.substring(0, strParam
									.indexOf("="));
							propertyValue = property.substring(strParam
									.indexOf("=") + 1);
							paramMap.put(propertyName, propertyValue);
						}
						strParam = strParam.substring(strParam.indexOf(";") + 1);
					}
					if (strParam.indexOf("=") != -1) {
						propertyName = strParam.substring(0, strParam
								.indexOf("="));
						propertyValue = strParam
								.substring(strParam.indexOf("=") + 1);
						paramMap.put(propertyName, propertyValue);
					}
				} else if (strParam.indexOf("=") != -1) {
					propertyName = strParam.substring(0, strParam.indexOf("="));
					propertyValue = strParam.substring(strParam.indexOf("=") + 1);
					paramMap.put(propertyName, propertyValue);
				}
			}
			// The class must have a public no-argument constructor and be a Component, or the cast
			// below throws and the handler at the end only prints the error.
			Object pageInstance = actionClass.newInstance();
			Component comp = (Component)pageInstance;
			// Prints the page class name whenever the page component is hidden.
			comp.addComponentListener(new java.awt.event.ComponentAdapter(){
			  public void componentHidden(ComponentEvent e) {
			    System.out.println(comp.getClass().getName());
			 }
			});
			// 设置参数方法的Class
			Class[] param = new Class[1];
			param[0] = Class.forName("java.lang.String");

			// 设置参数方法的对象
			Method m = null;
			Iterator it = paramMap.keySet().iterator();
			propertyName = null;
			// Each key becomes a setter named "set" plus the key exactly as written, taking one
			// String; keys with no such setter are skipped silently.
			while (it.hasNext()) {
				try {
					propertyName = (String) it.next();
					m = pageInstance.getClass().getMethod("set" + propertyName,
							param);
					if (m != null) {
						Object newparam[] = { paramMap.get(propertyName) };
						m.invoke(pageInstance, newparam);
					}
				} catch (Exception ex) {

				}
			}

			Object newparam[] = new Object[1];
			// Each lookup is optional: a missing method leaves its variable null and that step is
			// skipped below.
			try {
				setStatusID = pageInstance.getClass().getMethod("setStatusID",
						param);
			} catch (Exception ex) {

			}

			try {
				initize = pageInstance.getClass().getMethod("initize", null);
			} catch (Exception ex) {

			}
			try {
				setmenuID = pageInstance.getClass().getMethod("setMenuID",
						param);
			} catch (Exception ex1) {

			}
			try {
				setmoduleID = pageInstance.getClass().getMethod(
						"setModuleID", param);
			} catch (Exception ex) {

			}
			try {
				setClassName = pageInstance.getClass().getMethod(
						"setClassName", param);
			} catch (Exception ex) {

			}
			// Order matters: menu, module, class name and status are set first, so initize runs on
			// a configured page.
			if (setmenuID != null) {
				newparam = new Object[]{menuId};
				setmenuID.invoke(pageInstance, newparam);
			}
			if (setmoduleID != null) {
				newparam = new Object[]{(String) moduleItem.get("module_id")};
				setmoduleID.invoke(pageInstance, newparam);
			}
			if (setClassName != null) {
				newparam = new Object[]{(String) moduleItem.get("class_name")};
				setClassName.invoke(pageInstance, newparam);
			}
			if (setStatusID != null)
				setStatusID.invoke(pageInstance, status_id);

			if (initize != null)
				initize.invoke(pageInstance);

			// Selects the first status combo item whose non-empty display text equals stateStr;
			// with no match, the combo value is left as is.
			if (pageInstance instanceof FModulePanel) {
				Object obj = ((FModulePanel) pageInstance).getStatusCbx();

				if (obj instanceof FComboBox) {

					String state = getStateStr();
					
					((FComboBox) obj).getValue();

					RefModel model = ((FComboBox) obj).getRefModel();
					int count = ((DefaultFComboBoxModel) model).getItemsCount();

					for (int i = 0; i < count; i++) {

						FComboBoxItem ele = (FComboBoxItem) ((DefaultFComboBoxModel) model)
								.getElementAt(i);

						String displayValue = ele.toString();

						if (ele != null && displayValue != null
								&& !"".equals(displayValue)
								&& displayValue.equals(state)) {

							((FComboBox) obj).setValue(ele.getValue());
							break;

						}
					}

				}

			}

			//设置默认要显示的页面
			String moduleid = (String) moduleItem.get("module_id");
			// Marks this page as the one to show when its module_id equals a non-empty showModule.
			if (!showModule.equals("") && moduleid != null
					&& showModule.equals(moduleid.toString())) {
				Global.currentTabIndex = index;
			}

			//如果打开的功能是修改密码等，则不添加到TAB中
			if (((String) moduleItem.get("class_name")).indexOf("Cell") <= 0) {

				// Non-JPanel pages and the listed utility panels are created and initialized but
				// get no tab.
				if (!(pageInstance instanceof JPanel)
						|| ((String) moduleItem.get("class_name"))
								.indexOf("Password") > 0
						|| ((String) moduleItem.get("class_name"))
								.indexOf("RoleSelectPanel") > 0
						|| ((String) moduleItem.get("class_name"))
								.indexOf("LogoutPanel") > 0
						|| ((String) moduleItem.get("class_name"))
								.indexOf("SysToolbarClose") > 0)
					;
				else {
					if (index == 0) {

						addTab(
									(String) moduleItem.get("display_title"),
									Resource.getImage("tabpic.gif"),
									(Component) pageInstance);						
					} else {
						setComponentAt(index, (Component) pageInstance);						
					}
				}
				if (hasPage == false)
					hasPage = true;

			}

		} catch (ClassNotFoundException fe) {
			fe.printStackTrace();
			System.out.println(fe.getMessage());
		} catch (InstantiationException ie) {
			ie.printStackTrace();
			System.out.println(ie.getMessage());
		} catch (IllegalAccessException ae) {
			ae.printStackTrace();
			System.out.println(ae.getMessage());
		} catch (Exception ae) {
			ae.printStackTrace();
			System.out.println(ae.getMessage());
		}

	}

	/**
	 * Inner-mode selection handler: it records the selected module_id, builds a page on first
	 * visit, and notifies the main frame and parent of the change.
	 */
	class tabChangeAdapter implements javax.swing.event.ChangeListener {

		public void stateChanged(javax.swing.event.ChangeEvent e) {
			final int currPageIndex = parentFrame.getCurrPageIndex();
			final int selectIndex = getSelectedIndex();			
			
			// Throws if moduleList is null or shorter than the selected index, including -1 when
			// nothing is selected.
			Global.clientContext.setAttribute("module_id",
					((Map)moduleList.get(selectIndex)).get("module_id"));
			
			final javax.swing.event.ChangeEvent ee = e;
			//如果单击的不是第一页，就创建线程显示ProgressBar进度条
			if (selectIndex != 0 && selectIndex < moduleList.size()) {
				// A null component marks a tab whose page has not been built yet; it is built by
				// addPage on a new thread while the progress bar is shown.
				if (getComponentAt(selectIndex) == null) {
					Thread uiThread = new Thread() {
						public void run() {

							//显示ProgressBar进度条
							FFrame frame1 = (FFrame) Global.mainFrame;
							frame1.progressBar.setVisible(true);

							//页面初始化功能
							Map moduleItem = (Map) moduleList.get(selectIndex);
							addPage(menuID, showModule, moduleItem,
									selectIndex, "");

							//为了判断当是当前时，要求提醒的功能
							FModulePanel currPage = null;

							if (Global.isTabFinish) {
								Component comp = getComponentAt(currPageIndex);
								if (comp instanceof FModulePanel) {
									currPage = (FModulePanel) comp;
								}
							}
							if (currPage != null) {
								FMainFrame frame = (FMainFrame) Global.mainFrame;
								frame.currentModuleChanged(currPageIndex,
										currPage);

								int index = getSelectedIndex();

								if (index != Global.currentTabIndex
										&& Global.isTabFinish)
									parentFrame.tabbedPanePropertyChange(ee);

							}
							// The parent is notified after the page is built, even when no current
							// FModulePanel was found.
							parentFrame.tabbedPanePropertyChange(ee);
							//隐藏ProgressBar进度条
							frame1.progressBar.setVisible(false);
						}
					};
					uiThread.start();
				} else {
					FModulePanel currPage = null;

					// currentModuleChanged and the parent notification depend on
					// Global.isTabFinish and on the parent's current page being an FModulePanel.
					if (Global.isTabFinish) {
						Component comp = getComponentAt(currPageIndex);
						if (comp instanceof FModulePanel) {
							currPage = (FModulePanel) comp;
							parentFrame.tabbedPanePropertyChange(ee);
						}
					}
					if (currPage != null) {
						FMainFrame frame = (FMainFrame) Global.mainFrame;
						frame.currentModuleChanged(currPageIndex, currPage);

						int index = getSelectedIndex();

						if (index != Global.currentTabIndex
								&& Global.isTabFinish)
							parentFrame.tabbedPanePropertyChange(e);
					} else {
						int index = getSelectedIndex();

						if (index != Global.currentTabIndex
								&& Global.isTabFinish)
							parentFrame.tabbedPanePropertyChange(e);

					}
				}
			} else {
				FModulePanel currPage = null;
				if (Global.isTabFinish) {
					Component comp = getComponentAt(currPageIndex);
					if (comp instanceof FModulePanel) {
						currPage = (FModulePanel) comp;
						parentFrame.tabbedPanePropertyChange(e);
					}
				}
				if (currPage != null) {
					FMainFrame frame = (FMainFrame) Global.mainFrame;
					frame.currentModuleChanged(currPageIndex, currPage);

					int index = getSelectedIndex();

					if (index != Global.currentTabIndex && Global.isTabFinish)
						parentFrame.tabbedPanePropertyChange(e);
				} else {
					int index = getSelectedIndex();

					if (index != Global.currentTabIndex && Global.isTabFinish)
						parentFrame.tabbedPanePropertyChange(e);

				}
			}
		}
	}

	/**
	 * Empty listener with no effect on selection.
	 */
	class FrameTabChangeAdapter implements javax.swing.event.ChangeListener {

		public FrameTabChangeAdapter() {
		}

		public void stateChanged(javax.swing.event.ChangeEvent e) {

		}

	}

	/**
	 * Outer-mode selection handler: it stores the selected index in Global.currentTabIndex and
	 * resets tab icons.
	 */
	class tabChangeAdapter2 implements javax.swing.event.ChangeListener {
		public tabChangeAdapter2() {

		}

		public void stateChanged(javax.swing.event.ChangeEvent e) {

			int currPageIndex = getSelectedIndex();
			Global.currentTabIndex = currPageIndex;
			int count = getTabCount();
			// 只重绘当前页签之前的页签
			for (int i = 0; i < count && i != currPageIndex; i++) {
				repaitIcon(i, 0);
			}
			// Example: selecting tab 3 of 5 resets tabs 0 to 2 to flag 0 and gives tab 3 flag 1,
			// leaving tab 4 unchanged.
			if (currPageIndex > 0) {
				repaitIcon(currPageIndex, 1);
			}
			//清除主模块页签的提示信息
			if (isMainModuleTab()) {

				// The main-module tab gets flag 0 (no close button) and its tooltip is cleared; in
				// other panes tab 0 keeps a close button.
				if (currPageIndex == 0) {
					repaitIcon(currPageIndex, 0);
				}

				setToolTipTextAt(0, null);

			} else {

				if (currPageIndex == 0) {
					repaitIcon(currPageIndex, 1);
				}
			}

		}

	}

	/**
	 * Tab icon that paints the base image and, depending on moveFlag, a close image placed len+8
	 * px right of the icon origin, past the title text.
	 */
	class CustomIcon implements Icon {
		int len = 0;
		Rectangle tabRect = null;
		int moveFlag = 0;

		public CustomIcon(int titleLen) {
			this.len = titleLen;
		}

		public CustomIcon(int moveFlag, int len) {
			this.moveFlag = moveFlag;
			this.len = len;
		}

		public CustomIcon(int moveFlag, Rectangle tabRect) {
			this.moveFlag = moveFlag;
			this.tabRect = tabRect;
		}

		/**
		 * The reported size is 15x16 regardless of the close image drawn further right.
		 */
		Rectangle rec = new Rectangle(0, 0, 15, 16);

		public synchronized void paintIcon(Component c, Graphics g, int x, int y) {

			g.drawImage(Resource.getImage("tabpic.png").getImage(), (x), (y),
					null, null);

			if (moveFlag == 1)
				g.drawImage(Resource.getImage("tab-close1.png").getImage(),
						(x + len + 8), (y), null, null);

			if (moveFlag == 2)
				g.drawImage(Resource.getImage("tab-close2.png").getImage(),
						(x + len + 8), (y), null, null);
		}

		public int getIconWidth() {
			return rec.width;
		}

		public int getIconHeight() {
			return rec.height;
		}

	}

	/**
	 * Calls close() on each direct FPanel or FModulePanel child of the selected page; nothing
	 * happens for the protected main tab.
	 */
	public void throwFPanelClose() {
		int index = getSelectedIndex();
		if (index == 0 && isMainModuleTab())
			;
		else {
			FInternalFramePane com1 = (FInternalFramePane) this
					.getComponentAt(index);
			Component[] compo = com1.getComponents();
			int size = compo.length;
			for (int i = 0; i < size; i++) {

				if (compo[i] instanceof FPanel) {
					((FPanel) compo[i]).close();
				} else if (compo[i] instanceof FModulePanel) {
					((FModulePanel) compo[i]).close();
				}
			}
		}

	}

	//关闭其它页时，通知这些页中的面板关闭（主模块页签保留，不通知）
	public void throwFPanelCloseforCloseOther() {
		// Closes the panels of every tab except the selected one and, when isMainModuleTab is set,
		// tab 0, matching the tabs that closeOther removes.
		int index = getSelectedIndex();
		int size = getTabCount();
		for (int i = 0; i < size; i++) {
			if (index == i || (i == 0 && isMainModuleTab()))
				;
			else {
				FInternalFramePane com1 = (FInternalFramePane) this
						.getComponentAt(i);
				Component[] compo = com1.getComponents();
				int size_com = compo.length;
				for (int j = 0; j < size_com; j++) {

					if (compo[j] instanceof FPanel) {
						((FPanel) compo[j]).close();
					} else if (compo[j] instanceof FModulePanel) {
						((FModulePanel) compo[j]).close();
					}
				}
			}
		}
	}

	//关闭所有页时，通知这些页中的面板关闭
	public void throwFPanelCloseforCloseAll() {

		// Skips tab 0 when it is the main-module tab, matching the tabs that closeAll removes.
		int size = getTabCount();
		int beginTab = 0;
		if (isMainModuleTab()) {
			beginTab = 1;
		}
		for (int i = beginTab; i < size; i++) {
			FInternalFramePane com1 = (FInternalFramePane) this
					.getComponentAt(i);
			Component[] compo = com1.getComponents();
			int size_com = compo.length;
			for (int j = 0; j < size_com; j++) {

				if (compo[j] instanceof FPanel) {
					((FPanel) compo[j]).close();
				} else if (compo[j] instanceof FModulePanel) {
					((FModulePanel) compo[j]).close();
				}
			}
		}
	}

	/**
	 * @return 获取parentFrame
	 */
	public FInternalFramePane getParentFrame() {
		return parentFrame;
	}

	/**
	 * @param parentFrame
	 *            要设置的 parentFrame
	 */
	public void setParentFrame(FInternalFramePane parentFrame) {
		this.parentFrame = parentFrame;
	}

	/**
	 * @return 获取moduleList
	 */
	public List getModuleList() {
		return moduleList;
	}

	/**
	 * @param moduleList
	 *            要设置的 moduleList
	 */
	public void setModuleList(List moduleList) {
		this.moduleList = moduleList;
	}

	/**
	 * @return 获取menuID
	 */
	public String getMenuID() {
		return menuID;
	}

	/**
	 * @param menuID
	 *            要设置的 menuID
	 */
	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	/**
	 * @return 获取showModule
	 */
	public String getShowModule() {
		return showModule;
	}

	/**
	 * @param showModule
	 *            要设置的 showModule
	 */
	public void setShowModule(String showModule) {
		this.showModule = showModule;
	}

	/**
	 * Asks about unsaved data first; on a No answer, nothing is removed.
	 */
	public void closeFMenu() {
		if (isExitPage()) {
			doExit();
			// Removing the last tab also clears the parent frame and shows the background label,
			// leaving the frame opaque.
			if (getTabCount() == 1) {
				removeTabAt(0);
				parentFrame.removeAll();
				parentFrame.setAddTabbedPane(false);
				parentFrame.add(((FMainFrame)Global.mainFrame).getLblBG());
				parentFrame.setOpaque(true);
				parentFrame.repaint();
			} else {
				int index = getSelectedIndex();
				if (index == 0 && isMainModuleTab())
					;
				else {
					removeTabAt(index);
				}
			}
		}
	}

	/**
	 * @return Returns the isMainModuleTab.
	 */
	public boolean isMainModuleTab() {
		return isMainModuleTab;
	}

	/**
	 * @param isMainModuleTab
	 *            The isMainModuleTab to set.
	 */
	public void setMainModuleTab(boolean isMainModuleTab) {
		this.isMainModuleTab = isMainModuleTab;
	}

	/**
	 * Counts FModulePanel tabs of the main frame's tabbed pane, not this pane, that report unsaved
	 * data, e.g. 2 unsaved pages prompt "2 pages unsaved"; it returns true when there are none or
	 * the user chooses Yes.
	 */
	public boolean isExitPage() {

		FMainFrame frame = (FMainFrame) Global.mainFrame;
		FFrameTabbedPane tabPanel = null;
		JPanel jPanel = null;
		if (frame != null) {
			tabPanel = frame.getJTabbedPane();
			jPanel = frame.getJPane();
		}
		if (tabPanel != null) {
			int tabCount = tabPanel.getTabCount();

			Component comp = null;
			int n = 0;
			for (int i = 0; i < tabCount; i++) {
				comp = tabPanel.getComponentAt(i);

				if (comp instanceof FModulePanel) {
					FModulePanel modulepanel = (FModulePanel) comp;
					if (!modulepanel.isDataSaved())
						n++;

				}
			}
			if (n > 0) {

				if (JOptionPane.showConfirmDialog(this, "当前存在" + n
						+ "个页面数据尚未保存,确认要退出此页面吗?", "确认",
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					return true;
				}
				return false;
			}
			return true;

		} else if (jPanel instanceof FModulePanel) {
			FModulePanel modulepanel = (FModulePanel) jPanel;
			if (!modulepanel.isDataSaved()) {
				if (JOptionPane.showConfirmDialog(Global.mainFrame,
						"当前页面数据尚未保存,确认要退出此页面吗?",
						"确认",
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					return true;
				}
				return false;
			}
			return true;
		} else
			return true;

	}

	/**
	 * Marks the same panels that isExitPage checks as saved, so the following close steps and
	 * later checks do not ask again.
	 */
	void doExit() {

		FMainFrame frame = (FMainFrame) Global.mainFrame;
		FFrameTabbedPane tabPanel = null;
		JPanel jPanel = null;
		if (frame != null) {
			tabPanel = frame.getJTabbedPane();
			jPanel = frame.getJPane();
		}
		if (tabPanel != null) {
			int tabCount = tabPanel.getTabCount();

			Component comp = null;

			for (int i = 0; i < tabCount; i++) {

				comp = tabPanel.getComponentAt(i);

				if (comp instanceof FModulePanel) {
					FModulePanel modulepanel = (FModulePanel) comp;
					modulepanel.setDataSaved(true);
				}
			}

		} else if (jPanel instanceof FModulePanel) {
			FModulePanel modulepanel = (FModulePanel) jPanel;
			modulepanel.setDataSaved(true);
		}

	}
}
