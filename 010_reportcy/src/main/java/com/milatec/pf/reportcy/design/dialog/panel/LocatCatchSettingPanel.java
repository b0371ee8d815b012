/*
 * Swing settings panel for one report's local cache: the user picks whether cached settings load
 * and which parts (column width, row height, page setting) apply, then saves, imports, exports or
 * pulls server defaults. populate copies a LocalCatchSettingBean into the checkboxes and update
 * reads them back; doSave builds a bean, attaches it to the cached record for the report and
 * writes it. setCurrentReportImpl must be called before saving or loading server defaults. The
 * cache manager is created lazily from reportID and reportType unless one is injected. A nested
 * modal dialog hosts the server-default pane and, on OK, the panel clones the server report into
 * the runtime bean and asks the refresh hook to re-query.
 */
package com.milatec.pf.reportcy.design.dialog.panel;

import com.milatec.pf.reportcy.common.gui.CompTitledPane;
import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.LocalCatchManager;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCatchManager_MoreFile;
import com.milatec.pf.reportcy.common.ifun.ui.ICurrentReport;
import com.milatec.pf.reportcy.common.ifun.ui.ILoadServerCptFileDefaultSetting;
import com.milatec.pf.reportcy.common.ifun.ui.ILocalCatchOptions;
import com.milatec.pf.reportcy.common.ifun.ui.ILocalCatchSettingUI;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.actions.file.ILocalCacheRefresh;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.dialog.TemplateFileChooser;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.util.Global;
import com.fr.base.KeyValuePair;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.report.Report;
import com.fr.util.Utils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class LocatCatchSettingPanel extends BasePane implements ILocalCatchSettingUI {
	private static final long serialVersionUID = -6126255745170423112L;

	/**
	 * Standalone harness that shows the panel in a frame with a save button wired to doSave. No
	 * ICurrentReport is registered here, so doSave only shows its warning; closing the window ends
	 * the JVM.
	 */
	public static void main(String[] args) {
		final LocatCatchSettingPanel applet = new LocatCatchSettingPanel("reportID", "reportType");

		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			@Override
			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Enabling window events whenever the title is set (frame.setTitle("") below does
			// this) makes sure WINDOW_CLOSING reaches processWindowEvent above.
			@Override
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet, BorderLayout.CENTER);

		JPanel panelButton = new JPanel();
		panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton buttonOK = new JButton("保存");
		panelButton.add(buttonOK);
		buttonOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				applet.doSave();
			}
		});

		JTextField fi = new JTextField();
		fi.requestFocus();
		frame.getContentPane().add(panelButton, BorderLayout.SOUTH);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame: on a 1920x1080 screen the 500x546 frame lands at (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	@Override
	public void checkValid() throws Exception {
		super.checkValid();
	}

	/**
	 * Stacks three sections vertically in the north pane: the cache toggle with its option
	 * checkboxes, the export/import buttons, and the button that loads server defaults.
	 */
	@Override
	public void initComponents() {
		super.initComponents();
		JPanel northPanel = super.createNorthPane();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));

		// 加载本地记忆选项集合
		whetherLoadLocalCatchCheckBox = new JCheckBox("加载本地记忆选项");
		// Starts checked; the listener below enables or disables the whole titled pane as the box
		// is toggled.
		whetherLoadLocalCatchCheckBox.setSelected(true);
		final CompTitledPane titlePane = new CompTitledPane(whetherLoadLocalCatchCheckBox);
		whetherLoadLocalCatchCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				titlePane.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		// The option pane lays out two checkboxes per row from the Globals option list. As the
		// titled pane's transmitter, it has the enabled state passed on to it. update and populate
		// depend on this field, so initComponents must run first.
		checkBoxPane = new LocalCatchOptionImpl();
		checkBoxPane.setEveryRowSize(2);
		checkBoxPane.setOptionsType(Globals.LOCAL_CATCH_MANAGER_FUNCTION_LIST);
		titlePane.setTransmittingAllowed(true);
		titlePane.setTransmitter(checkBoxPane);
		titlePane.getContentPane().add(checkBoxPane.getPluginComponent(), BorderLayout.CENTER);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(titlePane, BorderLayout.CENTER);
		northPanel.add(titlePane);

		// 添加导出导入；
		JPanel locationPane1 = new JPanel();
		locationPane1.setBorder(BuildPanelTools.createLineBorder("导出导入本地记忆文件"));
		northPanel.add(locationPane1);
		locationPane1.setLayout(new FlowLayout(FlowLayout.LEFT));
		JButton buttonExport = new JButton("导出");
		buttonExport.addActionListener(exportActionListener);
		locationPane1.add(buttonExport);
		JButton buttonImport = new JButton("导入");
		buttonImport.addActionListener(importActionListener);
		locationPane1.add(buttonImport);

		// 加载服务器端设置选项选项
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.setBorder(BuildPanelTools.createLineBorder("加载服务器端默认设置选项"));
		JPanel panelBut = new JPanel(new BorderLayout());
		JButton buttonLoadFromServerCptFile = new JButton("加载服务器端默认设置");
		buttonLoadFromServerCptFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Without a current report the server dialog cannot be fed, so the action stops
				// here.
				if (currentReportImpl == null) {
					MessageBox.showMessageDialog("请先打开或者新建一张报表后,才允许本操作.");
					return;
				}
				Window win = BuildPanelTools.getWindowAncestor(LocatCatchSettingPanel.this);
				// The dialog constructor is chosen by the ancestor's type, and currentReportImpl
				// is forwarded to its inner pane before it is shown.
				InitBaseDialog dialog = showWindow(win);
				dialog.registcurrentReportAble(currentReportImpl);
				dialog.show();
				// The dialog is modal, so show() blocks and the return value is read only after
				// the user closes it.
				int returnValue = dialog.getReturnValue();
				// 确认后, 做刷新操作;
				if (returnValue == JOptionPane.OK_OPTION) {
					ILocalCacheRefresh localCacheRefresh = getLocalCacheRefresh();

					try {
						Report report = currentReportImpl.getServerOriginReport();
						// 同时把服务器端报表的副本设置到运行时对象中
						if (report != null) {
							ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
							SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);
							// One clone is set as both source and runtime base report, so the
							// runtime bean never shares the server report object itself.
							Report cloneReport = (Report) report.clone();
							runtimeBean.setSourceReport(cloneReport);
							runtimeBean.setRuntime_base_Report(cloneReport);
						}

						if (localCacheRefresh != null) {
							boolean isQueryOfLocalCatchSettingLoad = true;
							// The flag marks this re-query as triggered by the cache settings
							// load; report may be null here if the server returned none.
							localCacheRefresh.reQuery(report, isQueryOfLocalCatchSettingLoad);
						}
					} catch (Exception ex) {
						// Failures are only logged; the dialog has already closed by this point.
						Log.logger.error("", ex);
					}
				}
			}

		});
		panelBut.add(buttonLoadFromServerCptFile, BorderLayout.SOUTH);
		panel1.add(panelBut, BorderLayout.EAST);
		northPanel.add(panel1);
	}

	public LocatCatchSettingPanel(String reportID, String reportType) {
		this.reportID = reportID;
		this.reportType = reportType;
	}

	/**
	 * Saves the current form state into the cached record of the report taken from
	 * currentReportImpl.
	 */
	public void doSave() {
		if (currentReportImpl == null) {
			MessageBox.showMessageDialog("对不起,请设置获取当前报表的ICurrentReport对象.", this);
			return;
		}

		// 0, loadLocalCatch_Select; 1,loadLocalCatch_NOT;
		int settingCatchType = whetherLoadLocalCatchCheckBox.isSelected() ? 0 : 1;
		// 是否只获取服务器端报表;
		Report report = null;
		// When the cache is not loaded, the server's original report is used instead of the one
		// being edited. If fetching it throws, report stays null and the check below ends the
		// save.
		if (settingCatchType == 1) {
			try {
				report = currentReportImpl.getServerOriginReport();
			} catch (Exception ex) {
				Log.logger.error("", ex);
				MessageBox.showErrorMessge(ex, this);
			}
		} else {
			report = currentReportImpl.getCurrentReport();
		}
		if (report == null) {
			MessageBox.showMessageDialog("对不起,获取报表后,得到的报表为null,操作终止.", this);
			return;
		}

		LocalCatchSettingBean localCatchSettingBean = new LocalCatchSettingBean();
		this.update(localCatchSettingBean);
		// The ID and type come from the report's parameter bean, not from this panel's reportID
		// and reportType fields.
		ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(report);
		String reportID = reportParameterBean.getReportID();
		String type = reportParameterBean.getReportType();

		// If no cached record exists for that ID, localCatchBean stays null and is passed to write
		// as null.
		LocalCatchBean localCatchBean = getLocalCatchManager().load(reportID);
		if (localCatchBean != null) {
			localCatchBean.setImportTemplet(true);
			localCatchBean.setLocalCatchSettingBean(localCatchSettingBean);
		}

		LocalCatchManager manager = new LocalCatchManager(reportID, type);
		manager.write(reportID, type, localCatchBean);
		getLocalCatchManager().save(report, 1);
	}

	/**
	 * Copies each option checkbox into the bean by matching the KeyValuePair stored as its
	 * "KEY_CLIENT_OBJ" client property. Entries that are not JCheckBox, or whose key matches none
	 * of the three constants, are skipped.
	 */
	public void update(LocalCatchSettingBean localCatchSettingBean) {
		List loadingOptionList = checkBoxPane.getOptionsCheckBoxList();
		if (loadingOptionList != null) {
			int size = loadingOptionList.size();
			for (int i = 0; i < size; i++) {
				Object obj = loadingOptionList.get(i);
				if (obj instanceof JCheckBox) {
					JCheckBox box = (JCheckBox) obj;
					// The KeyValuePair class serves as the expected type for the client property
					// that tags each option checkbox.
					KeyValuePair kv = (KeyValuePair) BuildPanelTools.getPropertyValue("KEY_CLIENT_OBJ", box,
							KeyValuePair.class);
					if (Globals.LOCAL_CATCH_MANAGER_KV_COLUMN_WIDTH.equals(kv))
						localCatchSettingBean.setLoadReportColumnWidth(box.isSelected());
					else if (Globals.LOCAL_CATCH_MANAGER_KV_ROW_HEIGHT.equals(kv))
						localCatchSettingBean.setLoadReportRowHeight(box.isSelected());
					else if (Globals.LOCAL_CATCH_MANAGER_KV_SETTING.equals(kv))
						localCatchSettingBean.setLoadReportPageSetting(box.isSelected());
				}
			}
		}

		// 0, loadLocalCatch_Select; 1,loadLocalCatch_NOT;
		int settingCatchType = whetherLoadLocalCatchCheckBox.isSelected() ? 0 : 1;
		// Stored with the same 0/1 encoding as doSave, so populate restores the toggle.
		localCatchSettingBean.setLoadUserLocalSettingCatchType(settingCatchType);
	}

	public void doCancel() {
	}

	/**
	 * A null bean is replaced by a fresh one, so the form shows that bean's default values.
	 */
	public void populate(LocalCatchSettingBean localCatchSettingBean) {
		if (localCatchSettingBean == null) {
			localCatchSettingBean = new LocalCatchSettingBean();
		}
		// 0, loadLocalCatch_Select; 1,loadLocalCatch_NOT;
		int settingCatchType = localCatchSettingBean.getLoadUserLocalSettingCatchType();
		// Only type 0 checks the box; 1 or any other value leaves it unchecked.
		whetherLoadLocalCatchCheckBox.setSelected(settingCatchType == 0);
		List loadingOptionList = checkBoxPane.getOptionsCheckBoxList();
		if (loadingOptionList != null) {
			int size = loadingOptionList.size();
			for (int i = 0; i < size; i++) {
				Object obj = loadingOptionList.get(i);
				if (obj instanceof JCheckBox) {
					JCheckBox box = (JCheckBox) obj;
					KeyValuePair kv = (KeyValuePair) BuildPanelTools.getPropertyValue("KEY_CLIENT_OBJ", box,
							KeyValuePair.class);
					if (Globals.LOCAL_CATCH_MANAGER_KV_COLUMN_WIDTH.equals(kv))
						box.setSelected(localCatchSettingBean.isLoadReportColumnWidth());
					else if (Globals.LOCAL_CATCH_MANAGER_KV_ROW_HEIGHT.equals(kv))
						box.setSelected(localCatchSettingBean.isLoadReportRowHeight());
					else if (Globals.LOCAL_CATCH_MANAGER_KV_SETTING.equals(kv))
						box.setSelected(localCatchSettingBean.isLoadReportPageSetting());
				}
			}
		}
	}

	public String getReportID() {
		return reportID;
	}

	public void setReportID(String reportID) {
		this.reportID = reportID;
	}

	/**
	 * Any parent that is not a Frame is cast to Dialog, so the window ancestor must be one of the
	 * two.
	 */
	private InitBaseDialog showWindow(Window parent) {
		if (parent instanceof Frame) {
			return new InitBaseDialog(this, (Frame) parent);
		} else {
			return new InitBaseDialog(this, (Dialog) parent);
		}
	}

	/**
	 * 设置当前报表
	 *
	 * @param currentReportImpl
	 */
	public void setCurrentReportImpl(ICurrentReport currentReportImpl) {
		this.currentReportImpl = currentReportImpl;
	}

	// 选项复选框面板;
	private ILocalCatchOptions checkBoxPane = null;
	// 是否加载本地记忆多选框;
	private JCheckBox whetherLoadLocalCatchCheckBox;
	private JRadioButton radioSFJZBDJY = null;
	private JRadioButton radioHFFWDSZ = null;

	/**
	 * Public key name, matching the setter on LocalCatchSettingBean.
	 */
	public final static String loadUserLocalSettingCatchType = "loadUserLocalSettingCatchType";

	private String reportID;
	private String reportType;

	/**
	 * Filled lazily by getLocalCatchManager or directly through setLocalCatchManager.
	 */
	private ILocalCatchManagerInterface localCatchManager = null;

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	private ICurrentReport currentReportImpl;

	/**
	 * Built once; changing reportID or reportType after the first call does not rebuild it unless
	 * setLocalCatchManager is called.
	 */
	public ILocalCatchManagerInterface getLocalCatchManager() {
		if (localCatchManager == null) {
			localCatchManager = LocalCacheUtil.getLocalCatch(getReportID(), getReportType());
		}
		return localCatchManager;
	}

	public void setLocalCatchManager(ILocalCatchManagerInterface localCatchManager) {
		this.localCatchManager = localCatchManager;
	}

	public JComponent getPluginComponent() {
		return this;
	}

	/**
	 * Generic entry point: only LocalCatchSettingBean is handled, and any other object leaves the
	 * form unchanged.
	 */
	public void populate(Object object) {
		if (object instanceof LocalCatchSettingBean) {
			populate((LocalCatchSettingBean) object);
		}
	}

	/**
	 * Generic entry point: only LocalCatchSettingBean is filled, and other objects are ignored.
	 */
	public void update(Object object) {
		if (object instanceof LocalCatchSettingBean) {
			update((LocalCatchSettingBean) object);
		}
	}

	public void populate() {
	}

	/**
	 * 导入本地记忆;
	 */
	private ActionListener importActionListener = new ActionListener() {

		// After the import attempt, the record for this panel's reportID is reloaded and shown.
		// This also happens when the user cancelled the chooser.
		public void actionPerformed(ActionEvent e) {
			importReportLocalSetting();
			LocalCatchBean localCatchBean = getLocalCatchManager().load(LocatCatchSettingPanel.this.getReportID());
			populate(localCatchBean.getLocalCatchSettingBean());
		}

		// Returns false when the chooser is cancelled or no file is selected. It returns true once
		// an import was attempted, even if the import failed and an error was shown.
		private boolean importReportLocalSetting() {
			String reportPath = "";
			JFileChooser templateFileChooser = new TemplateFileChooser("cylocal");
			int returnValue = templateFileChooser.showOpenDialog(DesignerContext.getDesignerFrame());
			File templateFile = null;
			if (returnValue == JFileChooser.APPROVE_OPTION) {
				File file = templateFileChooser.getSelectedFile();
				templateFile = templateFileChooser.getSelectedFile();
				if (templateFile == null) {
					return false;
				}

				DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
				// Remembers the chosen folder so the next open dialog starts there.
				designerEnvManager.setOpenDialogCurrentDirectory(templateFile.getParent());
				reportPath = file.getPath();
				if (reportPath == null)
					return false;
				try {
					getLocalCatchManager().importLocalSetting(templateFile, LocatCatchSettingPanel.this.getReportID());
					String message = "导入成功。";
					MessageBox.showMessageDialog(message, Global.mainFrame);
				} catch (Exception exp) {
					MessageBox.showErrorMessge(exp, Global.mainFrame);
				}
			} else
				return false;

			return true;
		}
	};

	private ActionListener exportActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			exportReportLocalSetting();
		}

		// Returns false on cancel or on a declined overwrite. Otherwise it returns true whether
		// the export succeeded or its error was shown.
		private boolean exportReportLocalSetting() {
			String reportPath = "";
			JFileChooser saveFileChooser = new TemplateFileChooser("cylocal");
			int saveValue = saveFileChooser.showSaveDialog(DesignerContext.getDesignerFrame());
			if (saveValue == JFileChooser.APPROVE_OPTION) {
				File file = saveFileChooser.getSelectedFile();
				// Adds the extension when the name has no dot or only a leading one. For example,
				// "layout" becomes "layout.cylocal" and ".x" becomes ".x.cylocal", while "a.txt"
				// is kept as is.
				if (file.getName().indexOf(".") <= 0)
					file = new File(file.getAbsolutePath() + "." + "cylocal");
				// An existing file needs the user's consent to overwrite; a new one gets its
				// parent folders and an empty file created first.
				if (file.exists()) {
					DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
					int selVal = JOptionPane.showConfirmDialog(Global.mainFrame, DesignInter.getLocText("Other-Do_you_want_to_overide_the_current_file") + " ?", designerConfigManager.getProductName(), javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.INFORMATION_MESSAGE);
					if (selVal != JOptionPane.YES_OPTION)
						return false;
				} else {
					Utils.mkdirs(file.getParentFile());
					try {
						file.createNewFile();
					} catch (IOException ioe) {
						Log.logger.error("", ioe);
					}
				}

				reportPath = file.getPath();
				if (reportPath == null)
					return false;
				try {
					// Writes the cached settings of this panel's reportID to the chosen path.
					getLocalCatchManager().exportReportLocalSetting(reportPath, LocatCatchSettingPanel.this.getReportID());
					String message = "文件保存成功。";
					MessageBox.showMessageDialog(message);
					return true;
				} catch (Exception exp) {
					MessageBox.showErrorMessge(exp, Global.mainFrame);
				}
			} else
				return false;

			return true;
		}
	};

	/**
	 * 为多文件本地记忆换上一个新的默认文件，并删除原来的默认文件。
	 */
	public void addEmptyLocalCatchBean() {
		// Reads the field directly rather than through the getter, so nothing happens unless a
		// multi-file manager is already in place.
		if (localCatchManager instanceof LocalCatchManager_MoreFile) {
			LocalCatchManager_MoreFile more = (LocalCatchManager_MoreFile) localCatchManager;
			// 记下原来默认文件的名字，稍后删除
			String delFileName = more.getDefaultFileName();
			// 新创建一个默认的
			String filePrefix = more.getFilePrefix();
			// New names follow prefix_hex.xml, with the hex part produced by
			// StringEx.generalHexString().
			String newFileName = filePrefix + "_" + StringEx.generalHexString() + ".xml";
			// The new default is registered before the old file is deleted, so a default stays
			// registered throughout.
			more.regDefaultFile(filePrefix, newFileName);
			// 更换为新的默认的之后，删除老的默认的
			if (!StringEx.isEmpty(delFileName)) {
				more.deleteFile(delFileName);
			}
		}
	}

	/**
	 * Optional hook, set from outside, that re-queries the report after server defaults are
	 * loaded; when it is null only the runtime bean is updated.
	 */
	protected ILocalCacheRefresh localCacheRefresh;

	public void setLocalCacheRefresh(ILocalCacheRefresh localCacheRefresh) {
		this.localCacheRefresh = localCacheRefresh;
	}

	public ILocalCacheRefresh getLocalCacheRefresh() {
		return localCacheRefresh;
	}

	/**
	 * Modal dialog that hosts a LoadServerCptFileDefaultSettingImpl pane with the standard control
	 * buttons; its OK result drives the refresh in initComponents' action.
	 */
	static class InitBaseDialog extends BaseDialog {

		private static final long serialVersionUID = -6202833726239938140L;
		private ILoadServerCptFileDefaultSetting locatCatchSettingPanel;
		private final LocatCatchSettingPanel owner;

		public InitBaseDialog(LocatCatchSettingPanel owner, Dialog arg0) {
			super(arg0);
			this.owner = owner;
			locatCatchSettingPanel = null;
			// Each dialog gets its own pane, created before initComponents so that initComponents
			// can add the pane's component.
			locatCatchSettingPanel = new LoadServerCptFileDefaultSettingImpl();
			initComponents();
		}

		public InitBaseDialog(LocatCatchSettingPanel owner, Frame arg0) {
			super(arg0);
			this.owner = owner;
			locatCatchSettingPanel = null;
			locatCatchSettingPanel = new LoadServerCptFileDefaultSettingImpl();
			initComponents();
		}

		@Override
		public void checkValid() throws Exception {
			super.checkValid();
		}

		@Override
		protected void doCancel() {
			super.doCancel();
		}

		@Override
		protected void doOK() {
			// The base dialog's OK handling runs first, then the hosted pane applies its own OK
			// action.
			super.doOK();
			locatCatchSettingPanel.doOK();
		}

		@Override
		protected void initComponents() {
			super.initComponents();
			JPanel defaultPane = (JPanel) getContentPane();
			defaultPane.setLayout(new BorderLayout());
			defaultPane.add(locatCatchSettingPanel.getPluginComponent(), BorderLayout.CENTER);
			defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
			// Modal, so the caller's show() call waits until the dialog closes.
			setModal(true);
			setTitle("加载服务器端报表属性");
			setSize(540, 150);
			BuildPanelTools.setWindowCenter(this);
		}

		/**
		 * Must be called before show() so the hosted pane knows which report to load server
		 * settings for.
		 */
		public void registcurrentReportAble(ICurrentReport currentReportAble) {
			locatCatchSettingPanel.registcurrentReportAble(currentReportAble);
		}

	}
}
