/*
 * Builds and runs the main window of a report designer: menus and toolbars from configuration,
 * dockable view windows around a desktop pane of report internal frames, and a memory status bar.
 * Each constructor ends in init, which registers the frame as the single designer frame in
 * DesignerContext before building components, and later calls look it up there. Reports reach the
 * desktop from a file, from stored XML or from database records, and every path ends in
 * createReportFrame. Saving, closing and title updates act on the report frame that DesignerHelper
 * reports as current. Shared state is the data source panel, whose contents follow the selected
 * internal frame, the size listeners notified on resize, and the design-type fields passed to the
 * constructor.
 */
package com.milatec.pf.reportcy.design;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.PublicDatasourceManagerDialog;
import com.milatec.pf.reportcy.common.exception.ReportInitializationException;
import com.milatec.pf.reportcy.common.gui.docking.ViewWindowAnchor;
import com.milatec.pf.reportcy.common.gui.docking.impl.FRDockingViewWindow;
import com.milatec.pf.reportcy.common.gui.docking.impl.FRDockingViewWindowManager;
import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.common.gui.filetree.ReportManager;
import com.milatec.pf.reportcy.common.gui.listener.SizeListener;
import com.milatec.pf.reportcy.common.gui.util.JReportInternalFrameTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ui.IFReportManager;
import com.milatec.pf.reportcy.common.ifun.ui.IMainDesignerFrame;
import com.milatec.pf.reportcy.common.ifun.ui.IReportInternalFrame;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientDatabase;
import com.milatec.pf.reportcy.design.actions.ActionManager;
import com.milatec.pf.reportcy.design.actions.ToolbarActionManager;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.core.config.MenuDef;
import com.milatec.pf.reportcy.design.core.config.ToolBarDef;
import com.milatec.pf.reportcy.design.dialog.EditReportAttriDialog;
import com.milatec.pf.reportcy.design.gui.StatusBar;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.mdi.MDIButtonGroups;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.DBReportDetails;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.summaryset.SummaryReportOperation;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.JWorkBook;
import com.fr.cell.JWorkSheet;
import com.fr.cell.ReportPane;
import com.fr.data.DatasourceManager;
import com.fr.report.AbstractReport;
import com.fr.report.GroupReport;
import com.fr.report.LinearReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.parameter.Parameter;
import com.fr.util.OperatingSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DesignerFrame extends JFrame implements IMainDesignerFrame {

	private static final long serialVersionUID = -2211230178351881747L;
	
	/**
	 * Created lazily by getViewWindowManager; the desktop pane holding all report frames is
	 * reached through it.
	 */
	private FRDockingViewWindowManager viewWindowManager;
	private IFReportManager reportManager = null;
	private JPanel dataSourcePanel;
	private StatusBar memoryStatusBar;
	/**
	 * Stays null until the first registSizeListener call; the resize handler returns early while
	 * it is null.
	 */
	private SizeListener[] sizeListenerArray;

	/**
	 * Only "0" and "1" are set by the constructors here. "1" requires a non-empty sysId in init,
	 * and "0" adds the data source view window in initComponent.
	 */
	private String designType = "1"; // 设计类型
	private String[] reportSorts = null; // (子)系统类别
	private String[] reportIds = null; // 报表ID数组
	private ParameterBean[] reportAttrs = null; // 报表属性数组
	private ParameterBean[] reportParas = null; // 查询条件参数数组
	private String sysId = null; // 子系统标识

	public void paintAll(Graphics g) {
		// Start time is taken only when info logging and paint debugging are both on, so that with
		// debugging off the method costs one extra condition.
		long begin = (Log.isInfoEnabled() && IS.isDebubForDisplayPaint()) ? System.currentTimeMillis() : 0;
		super.paintAll(g);
		if (Log.isInfoEnabled() && IS.isDebubForDisplayPaint()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("DesignerFrame.paintAll");
			Log.logger.info(ReportTools.getLoggingTime(txt1.toString(), begin));
		}
	}

	public void paint(Graphics g) {
		long begin = (Log.isInfoEnabled() && IS.isDebubForDisplayPaint()) ? System.currentTimeMillis() : 0;
		super.paint(g);
		if (Log.isInfoEnabled() && IS.isDebubForDisplayPaint()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("DesignerFrame.paint");
			// A new exception is passed only so the log entry carries the call stack that led to
			// this repaint.
			Log.logger.info(ReportTools.getLoggingTime(txt1.toString(), begin), new Exception());
			Log.logger.info("============================================================");
		}
	}

	public static void main(String[] args) {

		// A designer frame already registered is shown again instead of building a second one.
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		if (frame != null) {
			frame.setVisible(true);
			return;
		}

		if ((args != null) && (args.length > 0)) {// 设置运行模式
			// The current connection type is passed as the second argument; a result other than 0
			// or 1 leaves the global setting as it was. For example "1" sets it to 1, while "5"
			// changes nothing.
			int connectionType = StringEx.parseInt(args[0], Globals.CONNECTION_TYPE);
			switch (connectionType) {
			case 0:
			case 1:
				Globals.CONNECTION_TYPE = connectionType;
				break;
			}
		}

		Font font2 = new Font("宋体", Font.PLAIN, 12);
		Enumeration keys = UIManager.getDefaults().keys();
		// Every look-and-feel default whose key ends in ".font" is replaced before any frame
		// exists, so all Swing components created afterwards use the 12-point plain font.
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			if (key.endsWith(".font"))
				UIManager.put(key, font2);
		}

		DesignerFrame df = new DesignerFrame();
		// The constructor has already built and shown the frame, so this size and the maximized
		// state override the bounds restored in adjustWindowBounds.
		df.setSize(800, 500);
		df.setExtendedState(JFrame.MAXIMIZED_BOTH);
		df.setVisible(true);
	}

	/**
	 * Makes sure the shared context has a data source manager, wipes its databases, table data and
	 * maps, and adds one client database. Each call therefore leaves exactly that one database
	 * registered.
	 */
	private void initFrContextForTest() {
		FRContext frContext = FRContext.getFRContext();
		DatasourceManager datasourceManager = frContext.getDatasourceManager();
		if (datasourceManager == null) {
			datasourceManager = new DatasourceManager();
			frContext.setDatasourceManager(datasourceManager);
		}
		datasourceManager.clearAllDatabase();
		datasourceManager.clearAllTableData();
		datasourceManager.clearAllMap();

		FZClientDatabase reportcyDao = new FZClientDatabase();
		reportcyDao.setName("数据源");
		datasourceManager.addDatabase(reportcyDao);// 创建数据源.
	}

	private void init() {
		// 按子系统设计报表时必须指定子系统ID
		if (designType != null && designType.equals("1") && StringEx.isEmpty(sysId)) {
			MessageBox.showErrorMessageDialog("缺少子系统ID!", this);
			return;
		}

		// Another registered frame wins; this instance is then never built.
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		if (frame != null) {
			frame.setVisible(true);
			return;
		}

		// Closing is left to the window listener installed by initCloseLinstener, which can cancel
		// it.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		setTitle(designerConfigManager.getProductName());

		// Registration must come before initComponent and checkActionEnabled, since code such as
		// checkActionEnabled and checkInternalFrameChanged finds the frame through
		// DesignerContext.
		DesignerContext.setDesignerFrame(this);

		try {
			try {
				DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
				String reportServerRealRootPath = designerEnvManager.getWebinfLocation();
				// A failure to resolve the root path is only logged at debug level and startup
				// continues.
				FRCoreContext.getFRCoreContext().setRealPath(reportServerRealRootPath);
			} catch (Exception ex) {
				Log.logger.debug("", ex);
			}
		} catch (Throwable e) {
			throw e;
		}

		initFrContextForTest();

		// Components must exist before checkActionEnabled updates the menus and toolbar actions
		// built here.
		initComponent(designerConfigManager);

		checkActionEnabled();

		setVisible(true);
		/**
		 * 异步使JReportInternalFrame的焦点复位.
		 */
		SwingUtilities.invokeLater(new Runnable() {
			// Runs after the events already queued, so focus goes to the report pane only once the
			// frame is visible.
			public void run() {
				JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerFrame.this);
				if (reportFrame != null) {
					reportFrame.getReportPane().requestFocus();// 使JReportInternalFrame的焦点复位.
				}
			}
		});

		/**
		 * 激活报表管理窗口.
		 */
		getViewWindowManager().getViewWindow("报表管理").setActive(true);
		
		/**
		 * 后台线程预加载类.
		 */
		InitThread initThread = new InitThread(this);
		initThread.start();

	}

	public DesignerFrame() {
		// Design type "0" skips the sysId check in init and adds the data source window.
		this("0", null, null, null, null, null);
	}

	public DesignerFrame(String[] reportSorts, String[] reportIds, ParameterBean[] reportAttrs,
			ParameterBean[] reportParas, String sysId) {
		// Design type "1" makes sysId mandatory; a null or empty value stops init with an error
		// dialog.
		this("1", reportSorts, reportIds, reportAttrs, reportParas, sysId);
	}
	
	public DesignerFrame(String designType, String[] reportSorts, String[] reportIds, ParameterBean[] reportAttrs,
			ParameterBean[] reportParas, String sysId) {
		this.designType = designType;
		this.reportSorts = reportSorts;
		this.reportIds = reportIds;
		this.reportAttrs = reportAttrs;
		this.reportParas = reportParas;
		this.sysId = sysId;
		// Building happens inside construction, so the setters below cannot change how this frame
		// was laid out.
		init();
	}

	/**
	 * Lays out the content pane as menu-bar-less toolbars at the top, docking view windows in the
	 * center and the status bar at the bottom; the menu bar is set on the frame itself.
	 */
	private void initComponent(DesignerConfigManager designerConfigManager) {

		JPanel defaultPane = new JPanel();
		setContentPane(defaultPane);
		defaultPane.setLayout(new BorderLayout());

		JPanel menuToolbarPane = new JPanel();
		menuToolbarPane.setLayout(new BorderLayout());
		defaultPane.add(menuToolbarPane, BorderLayout.NORTH);

		initMenuBar(designerConfigManager);
		menuToolbarPane.add(getToolbar(designerConfigManager), BorderLayout.CENTER);

		// The name registered here is the one init uses to activate this window, so both must
		// change together.
		getViewWindowManager().registerViewWindow("报表管理", "报表管理",
				DesignUtils.getIcon("/images/report/project.png"), getReportManager().getPluginComponent(),
				ViewWindowAnchor.LEFT);
		
		if(designType.equals("0")) {
			getViewWindowManager().registerViewWindow("数据源", "数据源",
					DesignUtils.getIcon("/images/file/datasource.png"), getDataSourcePanel(), ViewWindowAnchor.LEFT);
		}

		// Every registered window is made available, so the data source window shows up only in
		// design type "0".
		FRDockingViewWindow[] viewWindows = getViewWindowManager().getViewWindows();
		for (int i = 0; i < viewWindows.length; i++) {
			viewWindows[i].setAvailable(true);
		}

		defaultPane.add(getViewWindowManager(), BorderLayout.CENTER);

		// The desktop pane lives inside the view window manager, so it can be styled only after
		// that manager exists.
		initDesktopPane();
		StatusBar memoryStatusBar = getMemoryStatusBar();
		defaultPane.add(memoryStatusBar, BorderLayout.SOUTH);

		addFrameListner();
		adjustWindowBounds();
	}

	/**
	 * Stacks one toolbar per configured definition in a grid of N rows and one column; for 3
	 * definitions the panel holds 3 rows. With 0 definitions an empty panel with its default
	 * layout is returned.
	 */
	private JPanel getToolbar(DesignerConfigManager designerConfigManager) {

		JPanel toolBarPane = new JPanel();
		int toolbarDefCount = designerConfigManager.getToolBarDefCount();
		if (toolbarDefCount > 0) {
			toolBarPane.setLayout(new GridLayout(toolbarDefCount, 1, 0, 0));
			for (int i = 0; i < toolbarDefCount; i++) {
				ToolBarDef toolbarDef = designerConfigManager.getToolBarDef(i);
				JToolBar toolBar = ToolBarDef.createJToolBar();
				toolbarDef.updateToolBar(toolBar);
				toolBarPane.add(toolBar);
			}
		}
		return toolBarPane;
	}

	private void initCloseLinstener() {
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The exit helper decides whether closing goes ahead; only CANCEL_OPTION keeps the
				// window open.
				int returnVal = DesignerHelper.exit(DesignerFrame.this);
				if (returnVal == JOptionPane.CANCEL_OPTION)
					return;// 点取消则退出关闭操作.
				// Clearing the registration lets main or a new constructor call build a fresh
				// frame later.
				DesignerContext.setDesignerFrame(null);
				System.gc();
				// In local debug mode the whole JVM exits; otherwise only this window is disposed
				// and the host process keeps running.
				if (IS.isLocalDebug()) {
					System.exit(0);
				} else {
					DesignerFrame.this.dispose();
				}
			}
		});
	}

	/**
	 * One shared panel created on first use; refreshExternalPanel replaces its contents each time
	 * the selected report frame changes, whether or not it is docked.
	 */
	protected JComponent getDataSourcePanel() {
		if (dataSourcePanel == null) {
			dataSourcePanel = new JPanel();
			dataSourcePanel.setLayout(new BorderLayout());
		}
		return dataSourcePanel;
	}

	private void initMenuBar(DesignerConfigManager designerConfigManager) {
		// Before each paint the menu bar looks up the MDI button group stored under its own key in
		// DesignerContext and resizes its buttons; a paint before that value is stored just skips
		// this step.
		JMenuBar jMenuBar = new JMenuBar() {
			private static final long serialVersionUID = -8502084556792722860L;

			public void paint(Graphics g) {
				MDIButtonGroups mdiButtonGroups = (MDIButtonGroups) DesignerContext.getValue(this);
				if (mdiButtonGroups != null) {
					mdiButtonGroups.ajustButtonSize();
				}
				super.paint(g);
			}
		};
		setJMenuBar(jMenuBar);
		// Stored right after the menu bar is installed, keyed by the menu bar instance that the
		// paint override looks up.
		DesignerContext.putValue(jMenuBar, new MDIButtonGroups(jMenuBar));

		int menuDefCount = designerConfigManager.getMenuDefCount();
		for (int i = 0; i < menuDefCount; i++) {
			MenuDef menuDef = designerConfigManager.getMenuDef(i);
			JMenu jMenu = menuDef.createJMenu();
			jMenuBar.add(jMenu);
			// Each menu is updated only after it is added, so its state is applied to the menu
			// that is actually displayed.
			menuDef.updateMenu();
		}
	}

	/**
	 * Created on first use and reused, so clearMemory and the layout share one instance.
	 */
	private StatusBar getMemoryStatusBar() {
		if (memoryStatusBar == null) {
			memoryStatusBar = new StatusBar();
		}
		return memoryStatusBar;
	}

	public void clearMemory() {
		getMemoryStatusBar().clearMemory();
	}

	/**
	 * Resize events go to the registered size listeners, and the close handling is installed here
	 * too, so an override that skips this method also loses confirm-on-close.
	 */
	protected void addFrameListner() {
		addComponentListener(new ComponentListener() {

			public void componentShown(ComponentEvent evt) {
			}

			public void componentHidden(ComponentEvent evt) {
			}

			public void componentMoved(ComponentEvent evt) {
			}

			public void componentResized(ComponentEvent evt) {
				if (sizeListenerArray == null)
					return;
				// Listeners are called in array order and null slots are skipped.
				for (int i = 0; i < sizeListenerArray.length; i++) {
					if (sizeListenerArray[i] != null) {
						sizeListenerArray[i].updateComponentSize();
					}
				}
			}
		});
		initCloseLinstener();
	}

	/**
	 * Restores the saved bounds from the environment manager. Off Windows the position is clamped
	 * to at least 1, so (-8, -8) becomes (1, 1). The size is used only if both sides exceed 100,
	 * so 1280x720 is applied while 80x600 or missing bounds fall back to full screen.
	 */
	private void adjustWindowBounds() {
		DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
		Rectangle windowBounds = designerEnvManager.getWindowBounds();
		if (windowBounds != null) {
			int locX = windowBounds.x;
			int locY = windowBounds.y;
			if (!OperatingSystem.isWindows()) {
				locX = Math.max(1, locX);
				locY = Math.max(1, locY);
			}
			setLocation(new Point(locX, locY));
			int width = windowBounds.width;
			int height = windowBounds.height;
			if (width > 100 && height > 100) {
				setSize(width, height);
			} else {
				GUICoreUtils.setWindowFullScreen(this);
			}
		} else {
			GUICoreUtils.setWindowFullScreen(this);
		}
	}

	/**
	 * Refreshes the enabled state of toolbar actions and then of every configured menu; call it
	 * after anything that changes which actions apply.
	 */
	public void checkActionEnabled() {
		long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

		DesignerContext designContext = DesignerContext.getDesignerContext();
		ToolbarActionManager toolbarActionManager = designContext.getToolbarActionManager();
		toolbarActionManager.update();

		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		int menuDefCount = designerConfigManager.getMenuDefCount();
		for (int i = 0; i < menuDefCount; i++) {
			MenuDef menuDef = designerConfigManager.getMenuDef(i);
			menuDef.updateMenu();
		}

		// Timing is logged only when debug logging and paint debugging are both on.
		if (Log.isDebugEnabled() && IS.isDebubForDisplayPaint()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("checkActionEnabled:@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
		}

		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame == null) {
			return;
		}

	}

	/**
	 * Same menu refresh as checkActionEnabled, but it updates the general action manager instead
	 * of the toolbar action manager.
	 */
	public void checkActionEnabledBak() {
		ActionManager actionManager = ActionManager.getActionManager();
		actionManager.update();

		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		int menuDefCount = designerConfigManager.getMenuDefCount();
		for (int i = 0; i < menuDefCount; i++) {
			MenuDef menuDef = designerConfigManager.getMenuDef(i);
			menuDef.updateMenu();
		}
	}

	/**
	 * Works on the registered designer frame rather than this instance. A selected report frame
	 * gets its external panel shown, and any other selection, or none, clears the panel.
	 */
	public void checkInternalFrameChanged() {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null)
			return;
		JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
		if (jDesktopPane != null) {
			JInternalFrame interFrame = jDesktopPane.getSelectedFrame();
			if (interFrame != null && (interFrame instanceof JReportInternalFrame)) {
				JReportInternalFrame jReportInternalFrame = (JReportInternalFrame) jDesktopPane.getSelectedFrame();
				refreshExternalPanel(jReportInternalFrame);
			} else {
				refreshExternalPanel(null);
			}
		}
	}

	public JDesktopPane getDesktopPane() {
		// Each call walks the view window manager to its content manager UI; the manager is
		// created if it does not yet exist.
		return getViewWindowManager().getContentManager().getContentManagerUI().getDesktopPane();
	}

	protected void initDesktopPane() {
		JDesktopPane jDesktopPane = getDesktopPane();
		jDesktopPane.setBackground(new Color(163, 184, 204).darker());
	}

	/**
	 * Starts a report with no basic attributes; the report's XML attribute object is then set to
	 * null.
	 */
	public void newReport(Report report) {
		ReportParameterBean reportParameterBeanFromDB = null;
		newReport(report, reportParameterBeanFromDB);
	}

	/**
	 * A non-null report always receives the given attribute object, null included, as its XML
	 * attribute before the frame is created with no file path.
	 */
	public void newReport(Report report, IReportBasicAttr reportBasicAttr) {
		String name = "WorkSheet";
		if (report != null) {
			if (report instanceof GroupReport) {
				name = "GroupReport";
			} else if (report instanceof LinearReport) {
				name = "LinearReport";
			} else if (report instanceof WorkSheet) {
				name = "WorkSheet";
			} else if (report instanceof WorkBook) {
				name = "WorkBook";
			}
			report.setXMLable(reportBasicAttr);
		}
		createReportFrame(report, null, reportBasicAttr);
	}

	/**
	 * Matches open frames by report path against the absolute file path, so opening the same file
	 * twice activates the existing frame instead of creating another.
	 */
	public void openReport(File reportFile) {
		// 如果已经打开，直接进入编辑状态
		JDesktopPane desktopPane = getDesktopPane();
		JInternalFrame[] allFrames = desktopPane.getAllFrames();
		for (int i = 0; i < allFrames.length; i++) {
			if (allFrames[i] instanceof JReportInternalFrame) {
				JReportInternalFrame jReportInternalFrame = (JReportInternalFrame) allFrames[i];
				if (ComparatorUtils.equals(jReportInternalFrame.getReportPath(),
						reportFile.getAbsolutePath())) {
					// 以前已打开，直接激活
					getDesktopPane().getDesktopManager().activateFrame(jReportInternalFrame);
					try {
						jReportInternalFrame.setSelected(true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return;
				}
			}
		}

		// A read failure is shown to the user and leaves the report null, which ends the method
		// below.
		Report report = null;
		try {
			report = ReportTools.readReportByPath(reportFile);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, this);
		}

		if (report == null) {
			return;
		}
		ReportParameterBean reb = ReportTools.getReportParameterBean(report);
		if (reb != null) {
			// Marks the attributes as coming from a local file before the property dialog edits
			// them.
			reb.setOpenFilesFromTheLocal(true);
		}

		// 显示对话框让用户输入报表名称和子系统分类等信息,再输入报表分类和报表描述

		int type = showEditReportPropDialog(report);

		// Any dialog result other than OK, including no attribute object, opens nothing.
		if (type == JOptionPane.OK_OPTION) {
			ReportParameterBean reportParameterBeanFromDB = null;
			createReportFrame(report, reportFile.getAbsolutePath(), reportParameterBeanFromDB);
		}
	}

	/**
	 * Returns NO_OPTION without showing anything for a null argument. On OK the dialog's values
	 * are copied into the given object in place, so the caller sees the edits.
	 */
	public int showEditReportPropDialog(IReportBasicAttr reportBasicAttr) {
		if (reportBasicAttr == null) {
			return JOptionPane.NO_OPTION;
		}

		EditReportAttriDialog dialog = new EditReportAttriDialog(DesignerContext.getFrame());

		dialog.populate(reportBasicAttr);
		dialog.setTitle("请输入报表的相关属性.");
		dialog.setEditAttr(true);
		dialog.show();

		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			try {
				boolean isUpdate = true;
				IReportBasicAttr bean = dialog.getReportParameterBean(false);
				// Edits are written onto the same object the caller passed, not onto a copy.
				reportBasicAttr.updateDbDataFromBean(bean);

				if (IS.isShowSuccessfulDialog()) {
					String message = "修改成功。";
					MessageBox.showMessageDialog(message);
				}
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex);
			} finally {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		// The dialog's own result is returned even when the update failed, so OK followed by an
		// exception still yields OK_OPTION.
		return dialog.getReturnValue();
	}

	public int showEditReportPropDialog(Report report) {
		// A report without an attribute object gets a new one with a generated report ID, attached
		// before the dialog runs, so the dialog's edits end up stored on the report.
		ReportParameterBean beanFromReport = ReportTools.getReportParameterBean(report);
		if (beanFromReport == null) {// 报表中没有属性对象时新建一个
			beanFromReport = new ReportParameterBean();
			beanFromReport.setReportID(FunctionOpFactory.getOP().generalReportID());
			// 把属性对象写回报表.
			report.setXMLable(beanFromReport);
		}

		return showEditReportPropDialog(beanFromReport);
	}

	public void openReportFromXML(IReportBasicAttr reportBasicAttr) {

		if (reportBasicAttr == null) {
			return;
		}

		try {
			String reportID = reportBasicAttr.getReportID();
			// 获取报表XML
			byte[] byteArray = FunctionOpFactory.getOP().getReportDataByCptFile(reportID);
			// 将XML转换为GroupReport对象
			GroupReport workBook = (GroupReport) IoUtil.readReportFromByteArray(byteArray);
			int maxCol = workBook.getDetailRowCount();
			// Opened with an empty path and no basic attributes, so it is not tied to a local
			// file.
			createReportFrame(workBook, "", null);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, this);
		}
	}

	/**
	 * 根据报表id从数据库读取报表并打开.
	 */
	public void openReportFromDB(IReportBasicAttr reportBasicAttr) {

		if (reportBasicAttr == null) {
			return;
		}

		try {
			String reportID = reportBasicAttr.getReportID();
			DBReportDetails dbReportDetails = FunctionOpFactory.getOP().getReportData(reportID);
			if (null == dbReportDetails) {
				String message = "无法得到报表id对应的报表数据。";
				MessageBox.showMessageDialog(message, this);
				// Missing database data ends the method after the message, except for "RSTATIC"
				// reports, which are read from the summary reports instead.
				if (!reportBasicAttr.getReportType().equals("RSTATIC"))
					return;
			}

			Report workBook = null;
			if (reportBasicAttr.getReportType().equals("RSTATIC")) {
				// "RSTATIC" reports come from the summary report map keyed by ID; a missing entry
				// leaves workBook null.
				Map reportMap = SummaryReportOperation.getAllSummaryReport(reportID);
				Object obj = reportMap.get(reportID);
				if (obj != null) {
					workBook = (Report) obj;
				}
			} else {
				workBook = FunctionOpFactory.getOP().openReport(dbReportDetails);
			}

			ReportParameterBean beanFromReport = ReportTools.getReportParameterBean(workBook);
			if (beanFromReport == null) {
				// Thrown only to reach the catch below, which shows the message with the report
				// and its XML attributes.
				throw new RuntimeException(
						"无法得到报表属性对象.report为" + workBook + "," + (workBook == null ? "报表为null" : "报表的xml=" + workBook.getXMLable()));
			}
			beanFromReport.setSavedReport(true);// 表示该报表的属性数据来自报表属性数据表了.

			// 名称,分类或类型不同,说明报表定义更改了.
			boolean isSame = (ReportTools.isSameReportName(reportBasicAttr, beanFromReport)
					&& ReportTools.isSameReportSort(reportBasicAttr, beanFromReport)
					&& ReportTools.isSameReportType(reportBasicAttr, beanFromReport));

			// These two values flow from the stored report into the tree node before the tree
			// node's data is copied back into the report's attributes.
			reportBasicAttr.setExpandByHappen(beanFromReport.isExpandByHappen());
			reportBasicAttr.setMaxCol(beanFromReport.getMaxCol());

			// 把报表树的信息更新到beanFromReport中
			beanFromReport.updateDbDataFromBean(reportBasicAttr);

			// When name, sort or type differ, the tree node is replaced and the report file saved
			// as an update, so tree and stored record agree again.
			if (!isSame) {
				reportBasicAttr.setSavedReport(true);
				beanFromReport.updateDbDataFromBean(reportBasicAttr);

				boolean isRemoveSameIDNode = false;// 不删除同一报表id的其他节点.
				getReportManager().removeNode(reportBasicAttr);
				getReportManager().addReportToTree(reportBasicAttr, isRemoveSameIDNode);

				boolean isUpdate = true;
				FunctionOpFactory.getOP().saveReportFile(reportBasicAttr, isUpdate, null);
			}

			if (workBook != null) {

				XMLable able = workBook.getXMLable();
				// A query-source attribute object keeps its own type and only receives the basic
				// attributes; anything else is replaced by the attribute object itself.
				if (able instanceof IReportQuerySource) {
					IReportQuerySource rqs = (IReportQuerySource) able;
					rqs.setReportBasicAttr(beanFromReport);
				} else {
					// 把属性对象写回报表.
					workBook.setXMLable(beanFromReport);
				}
			}
			String reportPath = "";
			IReportBasicAttr reb = null;
			createReportFrame(workBook, reportPath, reb);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, this);
		}
	}

	private void localDebug_localCatchManager(Report workBook, boolean isSave) {
	}

	/**
	 * Chooses the internal frame class from the report type; only "RSTATIC" passes the report to
	 * the factory as well. The frame gets this main frame before createReport, and a null frame
	 * opens nothing.
	 */
	public void createReportFrame(Report report, String reportPath, IReportBasicAttr rs) {

		String reportType = ReportTools.getReportType(report);
		JReportInternalFrame internalFrame = null;
		try {
			if ("RSTATIC".equals(reportType)) {
				internalFrame = JReportInternalFrameTools.createFrameByType(reportType, report);
			} else {
				internalFrame = JReportInternalFrameTools.createFrameByType(reportType);
			}
			if (internalFrame != null) {
				internalFrame.setMainDesignerFrame(this);
				internalFrame.createReport(report, reportPath, rs);
			}
		} catch (ReportInitializationException ex) {
			// Both initialization and other failures are reported the same way and no frame is
			// opened.
			MessageBox.showErrorMessge(ex, this);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, this);
		}
	}

	/**
	 * The panel is hidden while its contents are swapped; it is filled only for a frame that is
	 * not closed and has an external panel, and it is made visible again even after a failure.
	 */
	public void refreshExternalPanel(IReportInternalFrame reportFrame) {
		try {
			getDataSourcePanel().setVisible(false);
			getDataSourcePanel().removeAll();
			if (reportFrame != null) {
				JComponent externalPanel = reportFrame.getExternalPanel();
				if (externalPanel != null && !reportFrame.isClosed()) {
					getDataSourcePanel().add(externalPanel, BorderLayout.CENTER);
				}
			}
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, this);
		} finally {
			getDataSourcePanel().setVisible(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public boolean saveReport() {
		return saveReport(false);
	}

	public boolean saveAsReport() {
		return saveReport(true);
	}

	/**
	 * 保存报表的相应位置
	 */
	private boolean saveReport(boolean isSaveAs) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(this);
		return reportFrame.saveReport(isSaveAs);
	}

	/**
	 * 关闭所有打开的报表
	 */
	public int closeAllReport() {
		JDesktopPane jDesktopPane = getDesktopPane();
		if (jDesktopPane != null) {
			JInternalFrame[] fra = jDesktopPane.getAllFrames();
			if (fra != null) {
				for (int i = 0; i < fra.length; i++) {
					if (fra[i] instanceof JReportInternalFrame) {
						JReportInternalFrame internal = (JReportInternalFrame) fra[i];
						if (internal != null) {
							int returnVal = internal.close();
							if (returnVal == JOptionPane.CANCEL_OPTION)
								return JOptionPane.CANCEL_OPTION;
							internal.release();
						}
					}
				}
			}
		}
		return JOptionPane.OK_OPTION;
	}

	/**
	 * A cancelled close returns at once without release; a release failure is logged and the close
	 * result is still returned.
	 */
	public int closeReport() {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(this);
		int result = reportFrame.close();
		if (result == JOptionPane.CANCEL_OPTION)
			return result;
		try {
			reportFrame.release();
		} catch (Exception e) {
			Log.logger.error("", e);
		}
		return result;

	}

	public void registSizeListener(SizeListener sizeListener) {
		// The field is replaced by the array ArrayUtils.add returns.
		sizeListenerArray = (SizeListener[]) ArrayUtils.add(sizeListenerArray, sizeListener);
	}

	public void remoceSizeListener(SizeListener sizeListener) {
		if (null == sizeListenerArray) {
			return;
		}
		// An index of -1 means the listener was not registered, and the array is then left as it
		// is.
		int index = ArrayUtils.indexOf(sizeListenerArray, sizeListener);
		if (index != -1) {
			sizeListenerArray = (SizeListener[]) ArrayUtils.remove(sizeListenerArray, index);
		}
	}

	public boolean saveReportToDB() {

		boolean isSaveAs = false;
		return saveReportToDB(isSaveAs);
	}

	public boolean saveAsReportToDB() {

		boolean isSaveAs = true;
		return saveReportToDB(isSaveAs);
	}

	/**
	 * 保存报表工作表到服务器
	 */
	private boolean saveReportToDB(boolean isSaveAs) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(this);
		boolean flag = false;

		flag = reportFrame.saveReportToDB(isSaveAs);

		// 添加完成后需要查询出来所有报表id前缀=修改保存的报表id的自定义报表，弹出提示和后续操作.
		try {
			refreashSummaryReport();
		} catch (Exception e) {
			MessageBox.showErrorMessge(e, this);
		}
		return flag;
	}

	/**
	 * True when the current report is a group report whose attributes give type "RSTATIC" (any
	 * case) and an ID with "_" after the first character. "R01_A" gives index 3 and true, while
	 * "_R01" (index 0) and "R01" (index -1) give false.
	 */
	public boolean getSummaryFlag() {
		boolean summaryFlag = false;
		// 取得当前报表ID和类型
		String currentReportId = "";
		String currentReportType = "";

		JReportInternalFrame currentReportFrame = DesignerHelper.getReportFrame(this);
		ReportPane currentReportPane = currentReportFrame.getReportPane();
		if (currentReportPane != null) {
			

			Object currentWorkBook = null;
			// A workbook pane yields its workbook, and any other pane yields its single report.
			if (currentReportPane instanceof JWorkBook) {
				currentWorkBook = ((JWorkBook) currentReportPane).getWorkBook();
			} else {
				currentWorkBook = (AbstractReport) currentReportPane.getReport();
			}

			// 找到子报表
			if (currentWorkBook instanceof GroupReport) {
				XMLable xmlAbleModel = ((GroupReport) currentWorkBook).getXMLable();
				IReportQuerySource iReportQuerySource = null;
				if (xmlAbleModel != null) {
					iReportQuerySource = (IReportQuerySource) xmlAbleModel;
					currentReportId = iReportQuerySource.getReportBasicAttr().getReportID();
					currentReportType = iReportQuerySource.getReportBasicAttr().getReportType();
					// 汇总自定义报表
					if ("RSTATIC".equalsIgnoreCase(currentReportType)
							&& (currentReportId.indexOf("_") > 0)) {
						summaryFlag = true;
					}
				}
			}

		}

		return summaryFlag;
	}

	/**
	 * 当前报表为汇总报表时,关闭以其id为前缀的已打开自定义报表,已修改的先提示保存.
	 */
	private void refreashSummaryReport() throws Exception {
		// 取得当前报表ID和类型
		String currentReportId = "";
		String currentReportType = "";

		IParameter[] iParametersModel = null;
		IDataSourceManager iDataSourceManagerModel = null;
		IEnumSourceManager iEnumSourceManagerModel = null;

		boolean flag = false;

		JReportInternalFrame currentReportFrame = DesignerHelper.getReportFrame(this);
		ReportPane currentReportPane = currentReportFrame.getReportPane();
		if (currentReportPane != null) {
			

			Object currentWorkBook = null;
			if (currentReportPane instanceof JWorkBook) {
				currentWorkBook = ((JWorkBook) currentReportPane).getWorkBook();
			} else {
				currentWorkBook = (AbstractReport) currentReportPane.getReport();
			}

			// 找到子报表
			if (currentWorkBook instanceof GroupReport) {
				XMLable xmlAbleModel = ((GroupReport) currentWorkBook).getXMLable();
				IReportQuerySource iReportQuerySource = null;
				if (xmlAbleModel != null) {
					iReportQuerySource = (IReportQuerySource) xmlAbleModel;
					currentReportId = iReportQuerySource.getReportBasicAttr().getReportID();
					currentReportType = iReportQuerySource.getReportBasicAttr().getReportType();
					// 汇总报表本身
					if ("RSTATIC".equalsIgnoreCase(currentReportType)
							&& (currentReportId.indexOf("_") < 0)) {
						flag = true;
					}
				}
			}

		}

		if (flag) {

			JDesktopPane jDesktopPane = getDesktopPane();
			String title = "";
			if (jDesktopPane != null) {
				JInternalFrame[] inter = jDesktopPane.getAllFrames();
				for (int i = 0; i < inter.length; i++) {

					if (!(inter[i] instanceof JReportInternalFrame))
						continue;
					JReportInternalFrame reportFrame = (JReportInternalFrame) inter[i];
					ReportPane reportPane = reportFrame.getReportPane();
					if (reportPane != null) {

						Object workBook = null;
						String reportId = "";
						String reportType = "";
						String reportName = "";
						if (reportPane instanceof JWorkBook) {
							workBook = ((JWorkBook) reportPane).getWorkBook();
						} else {
							workBook = (AbstractReport) reportPane.getReport();
						}

						// 找到子报表
						if ((workBook != null) && (workBook instanceof GroupReport)) {
							XMLable xmlAbleModel = ((GroupReport) workBook).getXMLable();
							IReportQuerySource iReportQuerySource = null;
							if (xmlAbleModel != null) {
								iReportQuerySource = (IReportQuerySource) xmlAbleModel;
								reportId = iReportQuerySource.getReportBasicAttr().getReportID();
								reportType = iReportQuerySource.getReportBasicAttr().getReportType();
								reportName = iReportQuerySource.getReportBasicAttr().getReportName();

								// Matches by prefix only: with current ID "R01", both "R01_A" and
								// "R012_A" qualify.
								if ("RSTATIC".equalsIgnoreCase(reportType)
										&& (reportId.indexOf("_") > 0)
										&& reportId.startsWith(currentReportId)) {

									
									title = reportFrame.getTitle();
									// The user is asked only when the title ends with "*" and the
									// frame reports changed data. YES_OPTION and OK_OPTION are
									// both 0 in JOptionPane, so pressing OK saves. Saved or not,
									// the frame is marked unchanged and then closed, unless the
									// save fails.
									if (title.endsWith("*") && reportFrame.isDataChanged()) {// * 代表报表数据改变
										int returnVal = JOptionPane.showConfirmDialog(this, "自定义报表" + reportName
												+ "已经修改，是否保存?", "保存", JOptionPane.OK_CANCEL_OPTION);
										if (returnVal == JOptionPane.YES_OPTION) {
											reportFrame.getReportBasicAttr().setDataChanged(false);
											if (!reportFrame.saveReportToDB(false)) {
												reportFrame.setDataChanged(true);
												continue;
											}
										}
									}
									// Frames closed here are not released, unlike those closed in
									// closeAllReport.
									reportFrame.setDataChanged(false);
									reportFrame.close();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Linear, case-insensitive match on parameter name that skips null entries and returns the
	 * first hit, or null for a null array or no match.
	 */
	private IParameter getIParameter(IParameter[] iParameters, String name) {
		IParameter iParameter = null;
		if (iParameters != null) {
			for (int m = 0; m < iParameters.length; m++) {
				IParameter iParameterTemp = iParameters[m];
				if ((iParameterTemp != null) && iParameterTemp.getName().equalsIgnoreCase(name)) {
					iParameter = iParameterTemp;
					break;
				}
			}
		}
		return iParameter;
	}

	/**
	 * Returns an array of the same length with null slots kept null; each other entry is cast to
	 * Parameter and cloned, so an entry of another class raises ClassCastException. A null input
	 * returns null.
	 */
	private IParameter[] getIParametersClone(IParameter[] iParameters) throws Exception {
		IParameter[] iParametersClone = null;

		if ((iParameters != null)) {
			iParametersClone = new IParameter[iParameters.length];
			for (int m = 0; m < iParameters.length; m++) {
				if (iParameters[m] == null) {
					continue;
				}

				IParameter iParameter = (IParameter) ((Parameter) iParameters[m]).clone();
				iParametersClone[m] = iParameter;
			}
		}

		return iParametersClone;
	}

	/**
	 * Without a current report frame the window title is cleared; with a frame but no pane the
	 * title is left as it was.
	 */
	public void updatTitle(boolean dataIsEdit) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(this);
		String title = "";
		if (reportFrame != null) {
			reportFrame.updatTitle(dataIsEdit);

			ReportPane reportPane = reportFrame.getReportPane();
			if (reportPane != null) {
				Report report = reportPane.getReport();
				ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(report);
				// The window title comes from the report's attribute object, then listeners are
				// told the report data changed.
				title = ReportTools.getInternalFrameTitle(reportParameterBean);
				setTitle(title);
				reportPane.fireReportDataChanged();
			}
		} else {
			setTitle(title);
		}
	}

	public void updateTitle(String title) {
		setTitle(title);
	}

	/**
	 * Created on first use; initComponent makes the first call when it registers the report tree
	 * window.
	 */
	public IFReportManager getReportManager() {
		if (reportManager == null) {
			reportManager = new ReportManager();
		}
		return reportManager;
	}

	public FRDockingViewWindowManager getViewWindowManager() {
		if (viewWindowManager == null) {
			// Built with this frame as owner on first use, which happens during initComponent.
			viewWindowManager = new FRDockingViewWindowManager(this);
		}
		return viewWindowManager;
	}
	
	public String getDesignType() {
		return designType;
	}

	/**
	 * Layout already built in initComponent is not redone; only later reads see the new value.
	 */
	public void setDesignType(String designType) {
		this.designType = designType;
	}
	
	public String[] getReportSorts() {
		return reportSorts;
	}

	public void setReportSorts(String[] reportSorts) {
		this.reportSorts = reportSorts;
	}
	
	public String[] getReportIds() {
		return reportIds;
	}

	public void setReportIds(String[] reportIds) {
		this.reportIds = reportIds;
	}

	public ParameterBean[] getReportAttrs() {
		return reportAttrs;
	}

	public void setReportAttrs(ParameterBean[] reportAttrs) {
		this.reportAttrs = reportAttrs;
	}

	public ParameterBean[] getReportParas() {
		return reportParas;
	}

	public void setReportParas(ParameterBean[] reportParas) {
		this.reportParas = reportParas;
	}

	public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

	// 后台预加载较慢的类.
	static class InitThread extends Thread {
		private final DesignerFrame designerFrame;

		public InitThread(DesignerFrame designerFrame) {
			this.designerFrame = designerFrame;
			// Daemon, so this thread never keeps the JVM alive after the designer exits.
			setDaemon(true);
			setPriority(Thread.NORM_PRIORITY);
		}

		public void run() {
			Class cls;

			// Evaluating a class literal makes the JVM load that class, which is all this run
			// needs to do.
			cls = JWorkSheet.class;
			cls = PublicDatasourceManagerDialog.class;
		}
	}

}
