/*
 * Shows a report one page at a time in a modal preview dialog, and lets the user change page
 * setup, print scale, style loading and print settings. Those settings are saved to a local cache
 * keyed by report id and type. show(), newShow() and refresh() run firstExecuteReport on a worker
 * thread, which goes through reExecuteDisplay and execute() to one of two paths. For range type 7,
 * pages are generated locally into the reportPageCatch temp store; otherwise the report runs
 * through previewAble and setIsMayColse polls its state. Page 0 is then displayed and
 * TotalPageThread fills in the page count. createOrPrintReportPage separately splits data rows
 * into pages that repeat a header, using printMoreTitleBean and lastPrintReport.
 */
package com.milatec.pf.reportcy.report.ui.print;

import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.basicpanel.progress.Progress;
import com.milatec.pf.reportcy.common.gui.dialog.PreviewSettingDialog;
import com.milatec.pf.reportcy.common.gui.dialog.PrinterServiceDialog;
import com.milatec.pf.reportcy.common.gui.page.FZPageSetupDialog;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCatchManager_MoreFile;
import com.milatec.pf.reportcy.common.ifun.IDisplayReportPageAble;
import com.milatec.pf.reportcy.common.ifun.IReleaseServerDataClient;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.event.IStepsValueCancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressStepsValueState;
import com.milatec.pf.reportcy.common.ifun.ui.IDataUpdata;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.DefaultExecuteThread;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PrinterHelper;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportSettingTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.PrintMoreTitleBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.report.op.print.ClientGroupReport_6_PrintService;
import com.milatec.pf.reportcy.report.ui.panel.PaginationControlPanel;
import com.milatec.pf.reportcy.summary.rstatic.op.print.ClientRuntimeStaticPrintOp;
import com.fr.base.core.BaseCoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ObjectInteger;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.view.core.InnerPreviewPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.print.PrintService;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * ReportPagePreviewDialog是基于FineReport的打印预览,预览页缓存到临时文件.
 */
public class ReportPagePreviewDialog extends BaseDialog implements IDataUpdata, IDisplayReportPageAble {
	private static final int PROGRESS_MAX_100 = 100;

	private static final long serialVersionUID = -1882607171235821750L;

	/**
	 * Created lazily with this dialog as its IDisplayReportPageAble, so page navigation in the
	 * panel calls back into displayReportPage(int) and getPaginationBean.
	 */
	private PaginationControlPanel paginationControlPanel;

	/**
	 * Set once by the constructors, which reject null; most methods still read it through
	 * getPreviewAble and return early when it is null.
	 */
	public IExecuteReportPrint previewAble;

	private JButton buttonPrint;

	private JButton buttonPreviewSet;

	/**
	 * Holds the print range type that splits every flow in two: 7 means pages are generated
	 * locally into reportPageCatch, any other value means pages are fetched from previewAble.
	 * doPrint updates it from the printer dialog.
	 */
	public PrinterRuntimeBean printerRuntimeBean = new PrinterRuntimeBean();

	public boolean isPreviewAll = false;

	public boolean nextIsNotDisplay = false;
	
	/**
	 * Template report; execute() loads cached page settings into it and shows a message instead of
	 * running when it is null.
	 */
	public Report report = null;
	
	/**
	 * Source of data rows for local page generation: execute() pages it directly for range type 7,
	 * and getReportPageByNowPageMoreTitle paginates a clone of it.
	 */
	public Report dataReport = null;
	
	public IClientReportPrintAble clientReportPrintAble;
	
	/**
	 * Cleared at the start of each createOrPrintReportPage call and filled by saveTitleReportPage,
	 * so it holds only the pages produced by the latest call.
	 */
	private Vector vecReportPage = null;
	
	/**
	 * Chooses between getReportPageWithCacheStyle and getReportPage when a page is fetched; it is
	 * copied from the style checkbox before each run and saved to the local cache.
	 */
	public boolean isUserStyle = false;

	private JButton buttonPageSetup;
	
	/**
	 * Caches the header report, header height, usable page height and resolution; built once by
	 * initilizePrintMoreTitleBean and set back to null by initilizePrint so the next pagination
	 * rebuilds it.
	 */
	public PrintMoreTitleBean printMoreTitleBean;
	
	/* 上次剩余的报表,下次生成页面时接在表头之后 */
	protected Report lastPrintReport;

	/**
	 * Temp-file store of ReportPage objects indexed from 0; new pages are always written at index
	 * getFileCount(), so they append in generation order.
	 */
	protected BatchTempFile reportPageCatch;

	/**
	 * When false, execute() removes header and footer 0 from the template before running; doPrint
	 * compares it with the dialog's total-page choice to decide whether to rerun.
	 */
	public boolean isTotalOnDialog = false;

	/**
	 * Read by the window listener: closing disposes only while this is true. It is set false while
	 * the server-side run is in progress and set true again by setIsMayColse.
	 */
	public boolean isMayClose = true;

	/**
	 * Set by doPrint on the event thread and read by its WaitThread worker to decide whether to
	 * rerun the report before printing.
	 */
	private boolean reExecute = false;
	
	/**
	 * Set by setHasUserStyleCatch; btnRepaint only changes the style checkbox when this is true,
	 * so the checkbox stays as set when no cached style exists.
	 */
	private boolean initStyleEnable = false;
	
	/* cardLayout */
	private static final String LAYER_NAME_0_PREVIEW = "0";
	/**
	 * Card names for panelLayer: "0" is the scrollable preview and "1" is the progress bar;
	 * showPreviewsLayer and showProgressLayer switch between them.
	 */
	private static final String LAYER_NAME_1_PROGRESS = "1";
	
	
	/**
	 * Owner is a Frame. previewAble must be set before initComponents because getComboBox reads
	 * previewAble.getNowReport() while building the toolbar.
	 */
	private ReportPagePreviewDialog(java.awt.Frame parent, IExecuteReportPrint previewAble,IClientReportPrintAble clientReportPrintAble) throws Exception {
		super(parent);
		if (previewAble == null)
			throw new IllegalArgumentException("previewAble对象不允许为null.");
		this.setPreviewAble(previewAble);
		this.clientReportPrintAble = clientReportPrintAble;
		// Must come before initComponents, since getPanelLayer builds the card panel with this
		// layout and the later cardLayout.show calls act on that panel.
		this.cardLayout = new CardLayout();
		this.initComponents();
		// This prepares the temp page file and resets the header bean and
		// leftover rows.
		initilizePrint();
	}

	/**
	 * Same construction order as the Frame-owned constructor, with a Dialog as owner.
	 */
	private ReportPagePreviewDialog(java.awt.Dialog parent, IExecuteReportPrint previewAble,IClientReportPrintAble clientReportPrintAble) throws Exception {
		super(parent);
		if (previewAble == null)
			throw new IllegalArgumentException("previewAble对象不允许为null.");
		this.setPreviewAble(previewAble);
		this.clientReportPrintAble = clientReportPrintAble;
		this.cardLayout = new CardLayout();
		this.initComponents();
		initilizePrint();
	}

	/**
	 * Picks the owner from the component's window ancestor, falling back to the main frame. The
	 * dialog is returned without being shown, so the caller must still call show() or newShow().
	 */
	public static ReportPagePreviewDialog showWindow(Component component, IExecuteReportPrint previewAble ,IClientReportPrintAble clientReportPrintAble) throws Exception {
		java.awt.Window window = BuildPanelTools.getWindowAncestor(component);
		if (window instanceof java.awt.Frame) {
			return new ReportPagePreviewDialog((java.awt.Frame) window, previewAble, clientReportPrintAble);
		} else if (window instanceof java.awt.Dialog) {
			return new ReportPagePreviewDialog((java.awt.Dialog) window, previewAble, clientReportPrintAble);
		} else {
			return new ReportPagePreviewDialog(MessageBox.getMainFrame(), previewAble,clientReportPrintAble);
		}
	}

	private CardLayout cardLayout = null;
	
	/**
	 * Lays out a toolbar row and the pagination panel above a card panel that holds the preview
	 * and progress layers. It also makes the dialog modal at 800x600 and adds the close handler.
	 */
	public void initComponents() {
		this.setTitle("明细打印预览  （鼠标双击按钮区的空白处实现该界面的最大化或最小化）");

		final JPanel panel = (JPanel) this.getContentPane();

		panel.setLayout(new BorderLayout());
		final JPanel center = new JPanel(new BorderLayout());
		panel.add(center, BorderLayout.CENTER);

		final JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());

		{
			bottomPanel = new JPanel();
			bottomPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

			bottomPanel.add(this.getButtonPageSetup());
			bottomPanel.add(this.getButtonPrint());
			bottomPanel.add(this.getNeedStyleCheckBox());
			bottomPanel.add(this.getButtonPreviewSet());
			bottomPanel.add(new JLabel("打印缩放:"));
			bottomPanel.add(this.getComboBox());
			bottomPanel.add(new JLabel("%"));
			
			topPanel.add(bottomPanel, BorderLayout.NORTH);
		}
		
		{
			final JComponent pagePanel = this.getPaginationControlPanel().getPluginComponent();
			topPanel.add(pagePanel, BorderLayout.SOUTH);
		}

		center.add(topPanel, BorderLayout.NORTH);
		
		// 中间打印预览区 
		this.getPanelLayer().add(this.getInnerScrollPanel(), LAYER_NAME_0_PREVIEW);
		// 添加progress层
		final JPanel panelTmp = new JPanel(new BorderLayout());
		// The progress component is placed NORTH so it keeps its preferred height instead of
		// stretching over the card. The preview card was added first, so CardLayout shows it until
		// showProgressLayer switches.
		panelTmp.add(this.getProgressLayer().getPluginComponent(),BorderLayout.NORTH);
		this.getPanelLayer().add(panelTmp,LAYER_NAME_1_PROGRESS);
		// 添加预览与progress的layers
		center.add(this.getPanelLayer(),BorderLayout.CENTER);

		
		
		this.setSize(800, 600);
		// Because the dialog is modal, super.show() blocks the caller until the window closes;
		// show() relies on this by starting its worker thread before calling it.
		this.setModal(true);
		BuildPanelTools.addMouseListenerForMaxWindow(this);
		BuildPanelTools.center(this);
		
		// While isMayClose is false the close request is ignored by switching to
		// DO_NOTHING_ON_CLOSE. Once closing is allowed again, the listener disposes the dialog
		// itself, so that leftover setting does not block later closes.
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				if(isMayClose){
					((javax.swing.JDialog) e.getComponent()).dispose();
				}else{
					((javax.swing.JDialog) e.getComponent()).setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
				}
			}
		});
	}

	private JPanel bottomPanel = null;
	private JPanel panelLayer;
	private JCheckBox needStyleCheckBox;
	private InnerPreviewPane innerPreviewPane;
	private JScrollPane innerScrollPanel;
	private Progress progressLayer;
	private JComboBox comboBox;

	/**
	 * Created once; toggling it redisplays the current page on a WaitThread with the new style
	 * choice, and the cancel callback does nothing.
	 */
	private JCheckBox getNeedStyleCheckBox() {
		if (this.needStyleCheckBox == null) {
			this.needStyleCheckBox = new JCheckBox("加载用户设置的样式");
			this.needStyleCheckBox.setSelected(this.isUserStyle);
			this.needStyleCheckBox.setEnabled(true);
			this.needStyleCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					WaitThread.showWindow(ReportPagePreviewDialog.this,new ICancelAbleAction(){
						public void actionPerformed(IStepsValueAble progress) {
							int index = 0;
							try {
								ReportPagePreviewDialog.this.isUserStyle = ReportPagePreviewDialog.this.needStyleCheckBox.isSelected();
								index = getPaginationControlPanel().getPageIndex();  
								// A negative page index, such as before any page is known, is
								// treated as the first page.
								if(index < 0){
									index = 0;
								}
								displayReportPage(index);
							} catch (Exception ex) {
								MessageBox.showErrorMessge(ex,ReportPagePreviewDialog.this);
							}
						}

						public void cancel(Object event) {
						}
					}).start();
				}
			});
		}
		return this.needStyleCheckBox;
	}

	/*
	 * getPaginationControlPanel.
	 * 
	 * @return PaginationControlPanel.
	 */
	protected PaginationControlPanel getPaginationControlPanel() {
		if (paginationControlPanel == null) {

			final IDisplayReportPageAble display = this;
			paginationControlPanel = new PaginationControlPanel(display);
			paginationControlPanel.initComponents();

		}
		return paginationControlPanel;
	}

	/**
	 * @return InnerPreviewPane.
	 */
	protected InnerPreviewPane getInnerPreviewPane() {
		// Created once; the preview pane is the target of every print(reportPage) call and of the
		// scale set from the combo box and in show().
		if (this.innerPreviewPane == null) {
			this.innerPreviewPane = new InnerPreviewPane();
			this.innerPreviewPane.setAjustMargin(true);
		}
		return this.innerPreviewPane;
	}

	/**
	 * getInnerScrollPanel.
	 * 
	 * @return JScrollPane.
	 */
	protected JScrollPane getInnerScrollPanel() {
		if (this.innerScrollPanel == null) {
			this.innerScrollPanel = new JScrollPane(this.getInnerPreviewPane());
		}
		// The scroll bar policies are reapplied on every call, not only when the scroll pane is
		// first created.
		this.innerScrollPanel.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		this.innerScrollPanel.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		return this.innerScrollPanel;
	}

	/*
	 * getButtonPageSetup.
	 * 
	 * @return JButton.
	 */
	protected JButton getButtonPageSetup() {
		// The button's enabled state is fixed from isPreviewAll when it is created; later,
		// btnRepaint switches it on and off around report runs.
		if (null == this.buttonPageSetup) {
			this.buttonPageSetup = new JButton("页面设置");
			if(this.isPreviewAll){
				this.buttonPageSetup.setEnabled(false);
			}else{
				this.buttonPageSetup.setEnabled(true);
			}
			this.buttonPageSetup.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					try {
						doPageSetup();
					} catch (Exception ex) {
						MessageBox.showErrorMessge(ex, ReportPagePreviewDialog.this);
					}
				}
			});
		}
		return this.buttonPageSetup;
	}

	/**
	 * Loads the cached page settings for the report id and type into pageReport and returns the
	 * cache manager, so callers save back to the same store. For FTable group reports the manager
	 * is cast to LocalCatchManager_MoreFile and given the ftable id before loading.
	 */
	private ILocalCatchManagerInterface loadPageSetting(Report pageReport, String reportId, String reportType) {
		ILocalCatchManagerInterface localCatchManager = null;
		if (pageReport instanceof GroupReport) {
			if (((GroupReport) pageReport).isRerportCoreForFtable()) {
				localCatchManager = LocalCacheUtil.getLocalCatch(reportId, reportType);
				((LocalCatchManager_MoreFile) localCatchManager).setRerportCoreForFtable(true);
				((LocalCatchManager_MoreFile) localCatchManager).setFtableId(((GroupReport) pageReport).getFtableId());
				localCatchManager.load(pageReport);
			}else{
				localCatchManager = LocalCacheUtil.getLocalCatch(reportId, reportType);
				localCatchManager.load(pageReport);
			}
		} else {
			localCatchManager = LocalCacheUtil.getLocalCatch(reportId, reportType);
			localCatchManager.load(pageReport);
		}
		return localCatchManager;
	}

	/*
	 * doPageSetup.
	 */
	protected void doPageSetup() {
		// Opens the page setup dialog for the current report, then enlarges the paper by
		// 100/scale, saves it, and reruns the report with executeAndSave. The settings the user
		// chose are then stored again without the enlargement.
		FZPageSetupDialog pageSetupDialog = FZPageSetupDialog.showFZWindow(SwingUtilities.getWindowAncestor(this));
		Report pageReport = null;
		IExecuteReportPrint previewAble = this.getPreviewAble();
		if (previewAble != null)
			pageReport = previewAble.getNowReport();
		if (pageReport == null) {
			MessageBox.showMessageDialog("无法得到report对象.");
			return;
		}

		// 读取新的缓存
		ILocalCatchManagerInterface localCatchManager = loadPageSetting(pageReport, this.previewAble.getReportId(), this.getReportType());
		
		pageSetupDialog.populate(pageReport);
		ReportSettings reportSetingsOld = null;
		try {
			reportSetingsOld = (ReportSettings) pageReport.getReportSettings().clone();
		} catch (Exception ex1) {
			Log.logger.error("", ex1);
		}
		pageSetupDialog.setVisible(true);
		int returnVal = pageSetupDialog.getReturnValue();
		// Only OK applies changes. On cancel the report keeps the cached settings loaded above and
		// nothing is saved.
		if (returnVal == javax.swing.JOptionPane.OK_OPTION) {
			pageSetupDialog.update(pageReport);
			// From here on the report's own settings object, as written by the dialog, is the
			// baseline that is compared with the new settings and whose paper size is put back
			// after the run.
			reportSetingsOld = pageReport.getReportSettings();

			ReportSettings reportSetingsNew = null;
			try {
				reportSetingsNew = (ReportSettings) pageReport.getReportSettings().clone();
			} catch (CloneNotSupportedException e) {
				Log.logger.error("",e);
			}

			// The paper is divided by the scale percentage and multiplied by 100 so a scaled print
			// covers the chosen page. For example, width 210 at scale 70 becomes 210 / 70 * 100 =
			// 300, while scale 100 leaves it at 210.
			double width = reportSetingsNew.getPaperSize().getWidth() / (reportSetingsNew.getScale()) * 100;
			double height = reportSetingsNew.getPaperSize().getHeight() / (reportSetingsNew.getScale()) * 100;
			reportSetingsNew.setPaperSize(new PaperSize(width, height));

			pageReport.setReportSettings(reportSetingsNew);

			// The enlarged settings are saved first because execute() reloads page settings from
			// this cache into the template, so the run sees the enlarged paper.
			localCatchManager.save(pageReport, true);

			// FTable group reports also have their cache written back through the store configured
			// for their ftable id.
			if (pageReport instanceof GroupReport) {
				if (((GroupReport) pageReport).isRerportCoreForFtable()) {
					savePageSettingLocalCatchForFTable(this.previewAble.getReportId(), this.getReportType(), true, ((GroupReport) pageReport).getFtableId());
				}
			}

			ReportSettings reportSettings = pageReport.getReportSettings();
			// Server data is released only when the new settings differ from the dialog's
			// settings, so the next run recomputes pages with the new layout.
			if (previewAble != null && !this.isEqualsReportSetings(reportSetingsOld, reportSettings)) {
				pageReport.setReportSettings(reportSettings);
				previewAble.releaseServerData();
			}
			// reportSetingsOld holds the settings read right after pageSetupDialog.update, before
			// enlarging.
			executeAndSave(pageReport, reportSettings, reportSetingsOld, localCatchManager);
		}
	}

	/**
	 * Runs the report off the event thread. After execution the size the user chose is put back
	 * and saved again, so the cache never keeps the enlarged paper.
	 */
	private void executeAndSave(final Report runReport, final ReportSettings runSettings,
			final ReportSettings runSettingsOld, final ILocalCatchManagerInterface runCatchManager) {
		new DefaultExecuteThread(new IAction() {
			public void actionPerformed(IStepsValueAble progress) {
				try {
					firstExecuteReport();
					// Puts the paper size from the baseline settings back onto the same settings
					// object that was used for the run.
					runSettings.setPaperSize(runSettingsOld.getPaperSize());
					runReport.setReportSettings(runSettings);

					runCatchManager.save(runReport, true);
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex, ReportPagePreviewDialog.this);
				}
			}
		}).start();
	}

	/**
	 * Delegates to ReportSettingTools; a subclass can override this to change when a page setup
	 * change forces server data to be released.
	 */
	protected boolean isEqualsReportSetings(ReportSettings reportSetingsOld, ReportSettings reportSetingsNew) {
		return ReportSettingTools.isEqualsReportSetings(reportSetingsOld, reportSetingsNew);
	}

	/*
	 * doPrint.
	 */
	protected void doPrint() {
		final java.awt.Window window = BuildPanelTools.getWindowAncestor(this);
		PrinterServiceDialog dialog = PrinterServiceDialog.showWindow(window);

		Report tmp = null;
		try {
			// The clone is taken only to test that the template can be copied; the rerun checks
			// below are skipped when it is null.
			tmp = this.report != null ? (Report) this.report.clone() : null;
		} catch (CloneNotSupportedException ex1) {
			Log.logger.error("", ex1);
		}
		final Report cloneReport = tmp;

		dialog.populate(this.report);
		
		final boolean fillCatchStyle = this.isFillCatchStyle();
		dialog.setNeedLoadUserStyleSelected(fillCatchStyle);
		dialog.setNeedLoadUserStyleEnable(this.getFillCatchStyleEnable());
		dialog.isPreviewAll = this.isPreviewAll;
		dialog.isTotalOnDialog = this.isTotalOnDialog;
		
		// Cached print settings prefill the printer dialog and are checked below for the -1 range
		// marker.
		final LocalCatchSettingBean localCatchSettingBean = readLocalCatch(this.previewAble.getReportId(), this.previewAble.getReportType());
		dialog.populteLocalCach(localCatchSettingBean);

		dialog.show();
		
		if (dialog.getReturnValue() == javax.swing.JOptionPane.OK_OPTION) {

			// The range type is read before dialog.update overwrites the bean, so the old and new
			// values can be compared.
			final int printRangeType = this.printerRuntimeBean.getPrintRangeType();
			dialog.update(this.printerRuntimeBean);
			final int printRangeTypeNew = this.printerRuntimeBean.getPrintRangeType();

			final boolean isUserStyleNew = dialog.isLoadUserStyle();
			this.reExecute = false;
			// A rerun is required if any of these differ from the last run: style choice, range
			// type, or total-page choice. It is also required if the cached range type is -1.
			if (cloneReport != null && this.report != null) {
				if (this.isUserStyle != isUserStyleNew) {
					this.isUserStyle = isUserStyleNew;
					this.reExecute = true;
				}
				if(printRangeTypeNew != printRangeType){
					this.reExecute = true;
				}
				// -1 is the value written to the cache when a previous print failed or was
				// cancelled, so the next print always reruns first.
				if(localCatchSettingBean.getPrintRangeType() == -1){
					this.reExecute = true;
				}
				if(dialog.willTotalPage() != this.isTotalOnDialog){
					this.reExecute = true;
				}
			}
			
			this.isTotalOnDialog = dialog.willTotalPage();
			this.printerRuntimeBean.setIsTotalOnDialog(this.isTotalOnDialog);
			
				WaitThread.showWindow(window, new IStepsValueCancelAbleAction() {
					public void actionPerformed(IStepsValueAble progress) {
						try {
							IExecuteReportPrint previewAble = getPreviewAble();
							if (null == previewAble)
								return;
							
							if (ReportPagePreviewDialog.this.reExecute) {
								// Progress steps 100 and 200 are shown before the rerun.
								// Afterwards the maximum is reset to the total result count plus
								// 10, and printing reports at step 250.
								progress.updateStepsValues(new ProgressStepsValueState(100,"正在重新执行运算..."));
								progress.updateStepsValues(new ProgressStepsValueState(200,"正在重新执行运算..."));
								reExecuteDisplay();
								progress.setMaximum(previewAble.getTotalResult() + 10);
							}
							
							progress.updateStepsValues(new ProgressStepsValueState(250,"正在生成页面..."));
							int i = 0;
								// previewAble does the actual printing of the template with the
								// chosen runtime settings and reports progress on the same
								// progress object.
								previewAble.doPrint(ReportPagePreviewDialog.this.report, ReportPagePreviewDialog.this.printerRuntimeBean, progress);
						} catch (Exception ex) {
							// On failure the cached range type is set to -1, so the next print
							// forces a rerun. FTable group reports are written through their
							// ftable-specific store.
							if(report instanceof GroupReport){
	        					if(((GroupReport) report).isRerportCoreForFtable()){
	        						ReportPagePreviewDialog.saveLocalCatchForFTable(previewAble.getReportId(), previewAble.getReportType(), -1, isUserStyle,isTotalOnDialog, true, ((GroupReport) report).getFtableId());
	        					}else{
	        						ReportPagePreviewDialog.saveLocalCatch(previewAble.getReportId(), previewAble.getReportType(), -1, isUserStyle,isTotalOnDialog);
	        					}
	        				}else{
	        					ReportPagePreviewDialog.saveLocalCatch(previewAble.getReportId(), previewAble.getReportType(), -1, isUserStyle,isTotalOnDialog);
	        				}
							
							MessageBox.showErrorMessge(ex, window);
						} finally {
							// Called in finally so the wait window ends whether printing succeeds
							// or fails.
							progress.completed();
						}
					}

					// Cancelling releases the server data and marks the cached range type -1, the
					// same as a failure.
					public void cancel(Object event) {
						IExecuteReportPrint previewAble = getPreviewAble();
						if (null == previewAble)
							return;
						previewAble.releaseServerData();
						if(report instanceof GroupReport){
        					if(((GroupReport) report).isRerportCoreForFtable()){
        						ReportPagePreviewDialog.saveLocalCatchForFTable(previewAble.getReportId(), previewAble.getReportType(), -1, isUserStyle,isTotalOnDialog, true, ((GroupReport) report).getFtableId());
        					}else{
        						ReportPagePreviewDialog.saveLocalCatch(previewAble.getReportId(), previewAble.getReportType(), -1, isUserStyle,isTotalOnDialog);
        					}
        				}else{
        					ReportPagePreviewDialog.saveLocalCatch(previewAble.getReportId(), previewAble.getReportType(), -1, isUserStyle,isTotalOnDialog);
        				}
					}
				}).start();
		}
	}

	/**
	 * Loads the cache bean for the report, changes only the total-page flag, range type and style
	 * flag, and saves the whole bean back.
	 */
	public static void saveLocalCatch(String reportId , String reportType , int printRangeType , boolean isUserStyle , boolean isTotalOnDialog){
		ILocalCatchManagerInterface localCatchManager = LocalCacheUtil.getLocalCatch(reportId, reportType);
		LocalCatchBean localCatchBean = localCatchManager.load();
		LocalCatchSettingBean localCatchSettingBean = localCatchBean.getLocalCatchSettingBean();
		localCatchSettingBean.setIsTotalOnDialog(isTotalOnDialog);
		localCatchSettingBean.setPrintRangeType(printRangeType);
		localCatchSettingBean.setIsUserStyle(isUserStyle);
		localCatchBean.setLocalCatchSettingBean(localCatchSettingBean);
		localCatchManager.save(localCatchBean);
	}
	
	/**
	 * Same update as saveLocalCatch, but a LocalCatchManager_MoreFile store is first pointed at
	 * the ftable id. Other manager types ignore the flag and id.
	 */
	public static void saveLocalCatchForFTable(String reportId , String reportType , int printRangeType , boolean isUserStyle , boolean isTotalOnDialog, boolean isForFTable, String ftableId){
		ILocalCatchManagerInterface localCatchManager = LocalCacheUtil.getLocalCatch(reportId, reportType);
		if (localCatchManager instanceof LocalCatchManager_MoreFile) {
			((LocalCatchManager_MoreFile) localCatchManager).setRerportCoreForFtable(isForFTable);
			((LocalCatchManager_MoreFile) localCatchManager).setFtableId(ftableId);
		}
		
		LocalCatchBean localCatchBean = localCatchManager.load();
		LocalCatchSettingBean localCatchSettingBean = localCatchBean.getLocalCatchSettingBean();
		localCatchSettingBean.setIsTotalOnDialog(isTotalOnDialog);
		localCatchSettingBean.setPrintRangeType(printRangeType);
		localCatchSettingBean.setIsUserStyle(isUserStyle);
		localCatchBean.setLocalCatchSettingBean(localCatchSettingBean);
		localCatchManager.save(localCatchBean);
	}
	
	/**
	 * Loads the cache bean and writes it back unchanged through a store configured for the given
	 * ftable id.
	 */
	public void savePageSettingLocalCatchForFTable(String reportId , String reportType , boolean isForFTable, String ftableId){
		ILocalCatchManagerInterface localCatchManager = LocalCacheUtil.getLocalCatch(reportId, reportType);
		if (localCatchManager instanceof LocalCatchManager_MoreFile) {
			((LocalCatchManager_MoreFile) localCatchManager).setRerportCoreForFtable(isForFTable);
			((LocalCatchManager_MoreFile) localCatchManager).setFtableId(ftableId);
		}
		
		LocalCatchBean localCatchBean = localCatchManager.load();
		localCatchManager.save(localCatchBean);
	}

	/**
	 * Returns null when the cache manager loads no bean for this report id and type.
	 */
	public static LocalCatchSettingBean readLocalCatch(String reportId, String reportType) {
		ILocalCatchManagerInterface localCatchManager = LocalCacheUtil.getLocalCatch(reportId, reportType);
		LocalCatchBean localCatchBean = localCatchManager.load();
		LocalCatchSettingBean localCatchSettingBean = null;
		if (localCatchBean != null)
			localCatchSettingBean = localCatchBean.getLocalCatchSettingBean();
		return localCatchSettingBean;
	}

	/*
	 * getButtonPrint.
	 * 
	 * @return JButton.
	 */
	protected JButton getButtonPrint() {
		// Created once and disabled at creation when isPreviewAll is true. A
		// MaxNumOfOnlineUsersConnectException from doPrint gets its own message; other errors go
		// to the generic error box.
		if (buttonPrint == null) {
			buttonPrint = new JButton("打印");
			if(this.isPreviewAll){
				this.buttonPrint.setEnabled(false);
			}else{
				this.buttonPrint.setEnabled(true);
			}
			buttonPrint.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doPrint();
					} catch (Exception ex) {
						if (ex instanceof MaxNumOfOnlineUsersConnectException) {
							MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
						} else {
							MessageBox.showErrorMessge(ex);
						}
					}
				}
			});
		}
		return buttonPrint;
	}

	/*
	 * getButtonPreviewSet.
	 * 
	 * @return JButton.
	 */
	protected JButton getButtonPreviewSet() {
		// Same pattern as the print button, opening the preview settings dialog instead.
		if (buttonPreviewSet == null) {
			buttonPreviewSet = new JButton("预览设置");
			if(this.isPreviewAll){
				this.buttonPreviewSet.setEnabled(false);
			}else{
				this.buttonPreviewSet.setEnabled(true);
			}
			buttonPreviewSet.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						doPreviewSet();
					} catch (Exception ex) {
						if (ex instanceof MaxNumOfOnlineUsersConnectException) {
							MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
						} else {
							MessageBox.showErrorMessge(ex);
						}
					}
				}
			});
		}
		return buttonPreviewSet;

	}

	/**
	 * Builds a new editable zoom box on every call and replaces the field, so it should only be
	 * called once, from initComponents. The listener is added after the initial selection, so
	 * setting the current scale does not fire boC_change.
	 */
	protected JComboBox getComboBox() {
		comboBox = new JComboBox();
		comboBox.addItem(makeObj("30"));
		comboBox.addItem(makeObj("40"));
		comboBox.addItem(makeObj("50"));
		comboBox.addItem(makeObj("60"));
		comboBox.addItem(makeObj("70"));
		comboBox.addItem(makeObj("80"));
		comboBox.addItem(makeObj("100"));
		
		comboBox.setEditable(true);
		comboBox.setToolTipText("缩放比例");
		
		// makeObj returns a new object compared by identity, so the current scale never matches a
		// list entry. It is accepted only because the box is editable, and it shows as the typed
		// value.
		comboBox.setSelectedItem(makeObj(String.valueOf(this.getPreviewAble().getNowReport().getReportSettings().getScale())));
		
		comboBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {
				boC_change(e);
			}
		});

		return comboBox;

	}

	/**
	 * Applies a chosen or typed zoom to both the preview pane and the report. It enlarges the
	 * paper by 100/scale, saves it and reruns; executeAndSave then restores the previous paper
	 * size. For example, a width of 210 at 80 becomes 262.5.
	 */
	private void boC_change(java.awt.event.ItemEvent e) {
		// Selection changes fire a DESELECTED event as well; only the SELECTED one is acted on.
		if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			try {
				String s1 = comboBox.getSelectedItem().toString();
				// Values outside 30 to 150 are rejected before anything changes, for example 25 or
				// 200.
				if (Double.parseDouble(s1) < 30 || Double.parseDouble(s1) > 150) {
					MessageBox.showMessageDialog("数值范围在30~150之间.");
					return;
				}
				
				// The preview pane takes a fraction, so 80 becomes 0.8.
				getInnerPreviewPane().setScale((Double.parseDouble(s1)) / (100));

				
				Report pageReport = null;
				IExecuteReportPrint previewAble = this.getPreviewAble();
				if (previewAble != null)
					pageReport = previewAble.getNowReport();
				if (pageReport == null) {
					MessageBox.showMessageDialog("无法得到report对象.");
					return;
				}

				ILocalCatchManagerInterface localCatchManager = loadPageSetting(pageReport, this.previewAble.getReportId(), this.getReportType());

				ReportSettings reportSetingsOld = null;
				ReportSettings reportSetingsNew = null;
				try {
					// The old object is the report's own settings, not a copy, so its paper size
					// stays the pre-enlargement size that executeAndSave restores.
					reportSetingsOld = pageReport.getReportSettings();
					reportSetingsNew = (ReportSettings) pageReport.getReportSettings().clone();
				} catch (CloneNotSupportedException ex1) {
					Log.logger.error("", ex1);
				}
				double width = reportSetingsNew.getPaperSize().getWidth() / (Double.parseDouble(s1)) * 100;
				double height = reportSetingsNew.getPaperSize().getHeight() / (Double.parseDouble(s1)) * 100;

				reportSetingsNew.setPaperSize(new PaperSize(width, height));

				// Integer.parseInt rejects fractions. A value such as 85.5 passes the range check
				// and is applied to the preview pane, then throws here and shows the not-a-number
				// message, and nothing is saved.
				reportSetingsNew.setScale(Integer.parseInt(s1));
				pageReport.setReportSettings(reportSetingsNew);

				localCatchManager.save(pageReport, true);

				previewAble.releaseServerData();

				if (pageReport instanceof GroupReport) {
					if (((GroupReport) pageReport).isRerportCoreForFtable()) {
						savePageSettingLocalCatchForFTable(this.previewAble.getReportId(), this.getReportType(), true, ((GroupReport) pageReport).getFtableId());
					}
				}
				
                executeAndSave(pageReport, reportSetingsNew, reportSetingsOld, localCatchManager);
			} catch (NumberFormatException exception) {
				MessageBox.showMessageDialog(this.comboBox.getSelectedItem().toString() + "不是一个数字，请重新输入");
				return;
			}

		}
	}

	/**
	 * Wraps the text in an object whose toString returns it, which is what the combo box displays
	 * and what boC_change parses.
	 */
	private Object makeObj(final String item) {
		return new Object() {
			public String toString() {
				return item;
			}
		};

	}

	/*
	 * doPreviewSet.
	 */
	protected void doPreviewSet() {
		try {
			PreviewSettingDialog dialog = PreviewSettingDialog.showWindow(this.getParent());
			dialog.report = this.report;
			dialog.dataReport = this.dataReport;
			dialog.executeReportPrint = this.previewAble;
			dialog.clientReportPrintAble = this.clientReportPrintAble;
			dialog.populate(this.report);
			dialog.dialog = this;
			dialog.isPreviewAll = this.isPreviewAll;
			dialog.isTotalOnDialog = this.isTotalOnDialog;
			dialog.loadLocalCach();
			dialog.show();
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex);
		}
	}

	public IExecuteReportPrint getPreviewAble() {
		return previewAble;
	}

	public void setPreviewAble(IExecuteReportPrint previewAble) {
		this.previewAble = previewAble;
	}
	
	/**
	 * Entry point from IDataUpdata: shows the re-query text and reruns, wrapping any checked
	 * failure in a RuntimeException.
	 */
	public void populate(Object object) {
		this.getPaginationControlPanel().displayLabelTxt("报表重新执行查询.");
		try {
			execute();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/*
	 * execute.
	 * 
	 * @return void.
	 */
	protected void execute() throws Exception {
		if (this.previewAble == null)
			throw new IllegalArgumentException("previewAble对象不允许为null.");
		if (this.report == null) {
			MessageBox.showMessageDialog("无法得到报表模板.无法执行打印.", this);
			return;
		}

		// Page setup cached by doPageSetup, boC_change or show() is loaded into the template here,
		// which is how the enlarged paper reaches the run.
		loadPageSetting(this.report, this.previewAble.getReportId(), this.getReportType());
		
		if (!this.isTotalOnDialog) {
			this.report.setFooter(0, null);
			this.report.setHeader(0, null);
		}
		
		if (this.report instanceof GroupReport) {
			GroupReport groupReport = (GroupReport) this.report;

			if (this.printerRuntimeBean.getPrintRangeType() == 7) {
				this.isMayClose = true;
				Iterator reportPageIterator = null;
				// Header, footer and settings are copied from the template so locally generated
				// pages use the same layout as the template.
				this.dataReport.setFooter(0, this.report.getFooter(0));
				this.dataReport.setHeader(0, this.report.getHeader(0));
				this.dataReport.setReportSettings(groupReport.getReportSettings());
				reportPageIterator = this.dataReport.generateReportPageIterator();
				// Pages from an earlier run are released before new ones are written. The store is
				// created here if initilizePrint has not created it, keyed by the print op's
				// report id.
				if (this.reportPageCatch != null) {
					this.reportPageCatch.release();
				} else {
					this.reportPageCatch = new BatchTempFile(this.clientReportPrintAble.getReportId());
				}
				while (reportPageIterator.hasNext()) {
					ReportPage reportPage = (ReportPage) reportPageIterator.next();

					// Writing at the current file count appends the pages as 0, 1, 2 and so on.
					int reportPageSize = reportPageCatch.getFileCount();
					try {
						reportPageCatch.save(reportPageSize, reportPage);
					} catch (Exception e) {
						Log.logger.error("保存当前页的reportPage错误", e);
					}
				}
				this.btnRepaint(true);
			} else {
				// Closing stays blocked until setIsMayColse sees the run finish, except for FTable
				// group reports, which re-enable the buttons straight away.
				this.isMayClose = false;
				if (this.report instanceof GroupReport && ((GroupReport) this.report).isRerportCoreForFtable()) {
					this.isMayClose = true;
					this.btnRepaint(true);
				}
				//给预览加上总页数单元格的判断
				if( !CellElementTools.hasTotalPageOfCellElement(groupReport)){
					CellElementTools.addHiddenColumnForTotalPage(groupReport);
				}
				// Server data is released before executing so the run starts from a fresh result.
				this.previewAble.releaseServerData();
				this.previewAble.executePrintReport(groupReport, true);
				this.setIsMayColse();
			}
		} else {
			this.isMayClose = false;
			this.previewAble.releaseServerData();
			this.previewAble.executePrintReport(this.report, true);
			this.setIsMayColse();
		}
		
		if (this.report instanceof GroupReport) {
			if (((GroupReport) this.report).isRerportCoreForFtable()) {
				saveLocalCatchForFTable(this.previewAble.getReportId(), this.previewAble.getReportType(), this.printerRuntimeBean.getPrintRangeType(), this.isUserStyle, this.isTotalOnDialog, true, ((GroupReport) this.report).getFtableId());
			} else {
				saveLocalCatch(this.previewAble.getReportId(), this.previewAble.getReportType(), this.printerRuntimeBean.getPrintRangeType(), this.isUserStyle, this.isTotalOnDialog);
			}
		} else {
			saveLocalCatch(this.previewAble.getReportId(), this.previewAble.getReportType(), this.printerRuntimeBean.getPrintRangeType(), this.isUserStyle, this.isTotalOnDialog);
		}
		
	}

	/*
	 * 轮询报表执行状态,执行结束后允许关闭窗口并启用按钮.
	 */
	private void setIsMayColse() throws Exception {
		ReportStateAndErrorBean reportStateAndErrorBean = this.clientReportPrintAble
				.getReportExecuteState();
		int state = reportStateAndErrorBean.getState();
		if (state == 6) {
			this.isMayClose = true;
			this.btnRepaint(true);
		}
		// Blocks the calling thread and asks for the execution state every 2 seconds until it
		// reads 6. For non-FTable reports, states 9, 99 and 7 also end the wait. FTable group
		// reports stop after the first poll, and a failed poll ends it with its error.
		while (state != 6) {
			try {
				Log.logger.info("====================预览状态为===========================" + state);
				Thread.sleep(2000);

				reportStateAndErrorBean = this.clientReportPrintAble
						.getReportExecuteState();
				state = reportStateAndErrorBean.getState();

				if (this.report instanceof GroupReport) {
					if (((GroupReport) this.report).isRerportCoreForFtable()) {
						this.isMayClose = true;
						this.btnRepaint(true);
						break;
					} else {
						if (state == 6
								|| state == 9
								|| state == 99
								|| state == 7) {
							Log.logger.info("====================预览线程结束==========================="
									+ state);
							this.isMayClose = true;
							this.btnRepaint(true);
							break;
						}
					}
				} else {
					if (state == 6
							|| state == 9
							|| state == 99
							|| state == 7) {
						Log.logger.info("====================预览线程结束==========================="
								+ state);
						this.isMayClose = true;
						this.btnRepaint(true);
						break;
					}
				}
			} catch (Exception ex) {
				// A failed query ends the wait; the dialog may be closed and the caller gets the error.
				this.isMayClose = true;
				throw ex;
			}
		}
	}

	/*
	 * btnRepaint.
	 * 
	 * @param flag.
	 * 
	 * @return void.
	 */
	public void btnRepaint(boolean flag) {
		// Buttons are read directly, so this must run after initComponents has created them; the
		// style checkbox is changed only when initStyleEnable is set.
		this.buttonPrint.setEnabled(flag);
		if(initStyleEnable){
			this.needStyleCheckBox.setEnabled(flag);
		}
		this.buttonPageSetup.setEnabled(flag);
		this.buttonPreviewSet.setEnabled(flag);
		this.bottomPanel.repaint();
	}

	/*----------------------------------------------设置----------------------------------------------*/
	private void initilizePrint() {
		if (this.reportPageCatch != null) {
			this.reportPageCatch.release();
		}
		this.reportPageCatch = new BatchTempFile(this.clientReportPrintAble.getReportId());
		this.printMoreTitleBean = null;
		this.lastPrintReport = null;
	}

	/** 描述 当前页的获取打印预览的报表 */
	public ReportPage getReportPageByNowPageMoreTitle(int index) {
		ReportPage reportPage = null;
		try {
			initilizePrintMoreTitleBean();
			Report inputDataReport = (Report) this.dataReport.clone();
			createOrPrintReportPage(null, inputDataReport, true);
			reportPage = (ReportPage) this.reportPageCatch.read(index);
		} catch (Exception e) {
			Log.logger.error("生成当前页的打印预览页错误", e);
		}

		return reportPage;
	}

	/**
	 * Copies the rows of lastPrintReport after its header rows into inputReport, row for row. For
	 * example, with header last row 2 and lastPrintReport last row 5, rows 3, 4 and 5 are inserted
	 * at rows 3, 4 and 5 with the same heights.
	 */
	private Report addLastReport(Report inputReport, int headerReportRowCount) {
		if (null == inputReport)
			return null;

		int lastReportRowCount = this.lastPrintReport.getLastRow();
		int lastReportColCount = this.lastPrintReport.getLastColumn();
		int row = 1;
		for (int i = headerReportRowCount + 1; i <= lastReportRowCount; i++) {
			double lastHeight = this.lastPrintReport.getRowHeight(headerReportRowCount + row);
			inputReport.insertRow(headerReportRowCount + row);
			inputReport.setRowHeight(headerReportRowCount + row, lastHeight);
			for (int j = 0; j <= lastReportColCount; j++) {
				CellElement ce = this.lastPrintReport.getCellElement(j, i);
				if (null != ce) {
					Object cObj = ce.getValue();
					if (null != cObj) {
						// Formulas are replaced by their results on the source cell, so the copied
						// cells carry values instead of formulas that would recompute in the new
						// position.
						if (cObj instanceof Formula) {
							cObj = ((Formula) cObj).getResult();
							ce.setValue(cObj);
						}
					}
					int tmpRow = headerReportRowCount + row;
					ce = ce.deriveCellElement(ce.getColumn(), tmpRow);
					inputReport.addCellElement(ce);
				}
			}
			row++;
		}
		return inputReport;
	}

	/**
	 * Splits inputReport's rows into pages no taller than the usable height, repeating the header
	 * report on every page after the first. Each page is either stored through saveTitleReportPage
	 * or printed to printService when one is given.
	 */
	public void createOrPrintReportPage(PrintService printService, Report inputReport, boolean isLastCellReport) throws Exception {
		initilizePrintMoreTitleBean();

		/* 预览当前页时使用,存放当前页的报表页数据 */
		if (this.vecReportPage == null) {
			this.vecReportPage = new Vector();
		} else {
			this.vecReportPage.clear();
		}

		double pageReallyHeight = this.printMoreTitleBean.getReallyHeight();
		Report pageHeaderReport = this.printMoreTitleBean.getHeaderReport();
		int resolution = this.printMoreTitleBean.getResolution();
		double pageHeaderHeight = this.printMoreTitleBean.getHeaderHeight();

		// Leftover rows from an earlier call are merged in after the header rows before splitting.
		if (null != this.lastPrintReport) {
			int pageHeaderRowCount = pageHeaderReport.getLastRow();
			inputReport = addLastReport(inputReport, pageHeaderRowCount);
		}
				
		Report onePageReport = (Report) inputReport.clone();
		int lastRow = inputReport.getLastRow();
		int colCount = inputReport.getLastColumn();
		int titleCount = 0;

		// 每页预留出19像素的空间
		
		double lastRowHeight = BaseCoreUtils.convertInchesToMillimeters(19.0 / resolution);

		pageReallyHeight -= lastRowHeight;

		Report oneTitleReport = (Report) pageHeaderReport.clone();
		double pageHeight = 0;
		for (int i = 0; i <= lastRow; i++) {
			double oneRowHeight = inputReport.getRowHeight(i);
			// Row heights are divided by the resolution as inches and converted to millimetres.
			// For example, 24 at 96 dpi is 0.25 in, or 6.35 mm.
			oneRowHeight = BaseCoreUtils.convertInchesToMillimeters(oneRowHeight / resolution);
			pageHeight += oneRowHeight;
			// Rows that still fit are added to the current page. With 244.97 mm usable and 6.35 mm
			// rows, rows 0 to 37 fit (241.3 mm), and the 39th row overflows.
			if (pageHeight < pageReallyHeight) {
				// The first page keeps its rows inside onePageReport; later pages copy each row
				// into a fresh header clone just below its last row.
				if (titleCount != 0) {
					int pageHeaderLastRow = oneTitleReport.getLastRow();
					double rowHeight = inputReport.getRowHeight(i);
					for (int j = 0; j <= colCount; j++) {
						CellElement ce = inputReport.getCellElement(j, i);
						CellElement insertCe = null;
						if (ce != null) {
							insertCe = (CellElement) ce.clone();
						} else {
							insertCe = new CellElement(j, i);
						}
						insertCe = insertCe.deriveCellElement(insertCe.getColumn(), pageHeaderLastRow + 1);
						oneTitleReport.addCellElement(insertCe);
					}
					oneTitleReport.setRowHeight(pageHeaderLastRow + 1, rowHeight);
				}
				if (i != lastRow) {
					continue;
				} else {
					if (i == lastRow && (!isLastCellReport || pageHeight < pageReallyHeight)) {

					} else {
						// 不够一页，保存成当前Report,下次操作
						this.lastPrintReport = oneTitleReport;
						return;
					}
				}
			} else {
				// The overflowing row is stepped back so the page ends before it and the loop's
				// increment processes it again as the first row of the next page.
				i--;
			}

			// On the first page, every row after the last one that fit is removed from the clone,
			// leaving rows 0 to i as the page.
			if (titleCount == 0) {
				for (int j = i + 1; j <= lastRow; j++) {
					onePageReport.removeRow(i + 1);
				}
				oneTitleReport = onePageReport;
			}

			if (printService == null) {
				saveTitleReportPage(oneTitleReport);
			} else {
				printReportPage(oneTitleReport, printService);
			}
			// The next page starts already filled by the header height, since each later page
			// begins with a header copy.
			pageHeight = pageHeaderHeight;
			titleCount++;
			oneTitleReport = (Report) pageHeaderReport.clone();
			// Returning at the last row ends the split after its final, possibly partial, page has
			// been emitted.
			if (i == lastRow) {
				return;
			}
		}
	}

	/**
	 * 描述 打印ReportPage对象
	 */
	private void printReportPage(Report report, PrintService printService) {
		// Prints every page of this report to the given service; printer errors are logged and do
		// not stop the caller's pagination.
		Iterator it = report.generateReportPageIterator();
		try {
			PrinterHelper.print(it, printService, 0, -1);
		} catch (PrinterException e) {
			Log.logger.error("打印出错", e);
		}
	}

	/**
	 * 描述 保存ReportPage对象
	 */
	private void saveTitleReportPage(Report inReport) {
		if (inReport != null) {
			boolean hasTotalPage = true;
			// 查看模板中是否有总页数单元格
			hasTotalPage = CellElementTools.hasTotalPageOfReport(this.report);
			if (hasTotalPage) {
				inReport.setFooter(0, this.report.getFooter(0));
				inReport.setHeader(0, this.report.getHeader(0));
				ReportHF reportHF = this.report.getFooter(0);
				if (reportHF != null) {
					double hfWidth = 100;
					double hfHeight = 100;
					int pageIndex = 3;
					int numberOfPage = 100;
					ReportHFPaintable reportHFPaintable = new ReportHFPaintable(reportHF, hfWidth, hfHeight, pageIndex, new ObjectInteger(numberOfPage));
					inReport.setFooter(0, reportHF);
				}
			}
			Iterator it = inReport.generateReportPageIterator();
			while (it.hasNext()) {
				int reportPageSize = reportPageCatch.getFileCount();
				try {
					ReportPage reportPage = (ReportPage) it.next();
					this.vecReportPage.addElement(reportPage);
					reportPageCatch.save(reportPageSize, reportPage);
				} catch (Exception e) {
					Log.logger.error("保存reportPage错误", e);
				}
			}
		}
	}

	/**
	 * Builds the header bean only once until initilizePrint clears it. The first page read from
	 * the group print op's batch file is preferred, with a clone of dataReport as the fallback.
	 */
	private void initilizePrintMoreTitleBean() throws Exception {
		if (printMoreTitleBean == null) {
			Report firstViewReport = null;
			try {
				if (this.clientReportPrintAble instanceof ClientGroupReport_6_PrintService)
					if (((ClientGroupReport_6_PrintService) this.clientReportPrintAble).batchCatchFile != null) {
						firstViewReport = (Report) ((ClientGroupReport_6_PrintService) this.clientReportPrintAble).batchCatchFile.read(0);
					}	
				if (firstViewReport == null) {
					firstViewReport = (Report) this.dataReport.clone();
				}
			} catch (Exception e1) {
				Log.logger.error(e1);
			}
			this.printMoreTitleBean = new PrintMoreTitleBean();

			double pageReallyHeight = getReallyPrintHeight();
			Report pageHeaderReport = getPageHeaderReport(firstViewReport);
			int resolution = getResolution();
			double pageHeaderHeight = getPageHeaderHeight(pageHeaderReport, resolution);

			this.printMoreTitleBean.setHeaderReport(pageHeaderReport);
			this.printMoreTitleBean.setHeaderHeight(pageHeaderHeight);
			this.printMoreTitleBean.setReallyHeight(pageReallyHeight);
			this.printMoreTitleBean.setResolution(resolution);
		}
	}

	/**
	 * Sums the header rows in millimetres using the same conversion as pagination. For example,
	 * three rows of 24 at 96 dpi give 19.05 mm.
	 */
	protected double getPageHeaderHeight(Report pageHeaderReport, int resolution) {
		double pageHeaderHeight = 0;
		int lastRow = pageHeaderReport.getLastRow();
		for (int i = 0; i <= lastRow; i++) {
			double height = pageHeaderReport.getRowHeight(i);
			height = BaseCoreUtils.convertInchesToMillimeters(height / resolution);
			pageHeaderHeight += height;
		}
		return pageHeaderHeight;
	}

	/**
	 * 96 is used unless the template is a GroupReport, in which case its settings supply the
	 * resolution.
	 */
	protected int getResolution() {
		GroupReport gReport = null;
		int resolution = 96;
		if (this.report instanceof GroupReport) {
			gReport = (GroupReport) this.report;
		}
		if (gReport != null) {
			ReportSettings reportSettings = gReport.getReportSettings();
			resolution = reportSettings.getResolution();
		}
		return resolution;
	}

	/** 描述 得到表头部分 */
	protected Report getPageHeaderReport(Report pageReort) throws Exception {
		GroupReport templetReport = null;
		if (this.report instanceof GroupReport) {
			templetReport = (GroupReport) this.report.clone();
		}

		Report headerReport = null;
		try {
			headerReport = (Report) pageReort.clone();
		} catch (CloneNotSupportedException e) {
			Log.logger.error("获得cell预览一页的报表对象错误", e);
		}

		ReportParameterBean rpb = ReportTools.getReportParameterBean(templetReport);
		SimpleDetialRuntimeBean simple = ReportTools.getSimpleDetialRuntimeBean(rpb);
		simple.getLocalCatchQueryResultBean().getDisQueryResultSettingBean().getDisplayType();

		int queryRow = simple.getQueryResultsDisplayAddedRowCountForFirstPage();

		int queryIndex = 0;
		int[] queryResultsAreaRowIndex = ReportAreaTools.getQueryResultsAreaRowIndex(this.report);
		// Without a query results area the query rows are treated as 0 and the area index as 0.
		if (null != queryResultsAreaRowIndex && queryResultsAreaRowIndex.length > 0) {
			queryIndex = queryResultsAreaRowIndex[0];
		} else {
			queryRow = 0;
		}

		boolean isInGroupReportHead = ReportAreaTools.isInGroupArea(0, templetReport);

		int headCount = templetReport.getReportHeaderRowCount();
		int pageHeaderRow = templetReport.getPageHeaderRowCount();
		int lastRow = pageReort.getLastRow();

		int begin = headCount + queryRow + pageHeaderRow;

		for (int i = begin; i <= lastRow; i++) {
			// Removing at the same index repeatedly deletes every row from begin to the last row,
			// because each removal shifts the next row into place.
			headerReport.removeRow(begin);
		}
		// When row 0 is in a group area, the query area is kept: report-header rows after it are
		// removed first, then the rows before it.
		if (isInGroupReportHead) {
			for (int i = queryIndex + 1; i < headCount; i++) {
				headerReport.removeRow(queryIndex + queryRow + 1);
			}
			for (int i = 0; i < queryIndex; i++) {
				headerReport.removeRow(0);
			}
		} else {
			for (int i = 0; i < headCount; i++) {
				headerReport.removeRow(0);
			}
		}
		return headerReport;
	}

	/**
	 * Usable height is the paper height, or its width when the orientation is not 0, minus the top
	 * and bottom margins and the header and footer heights, converted from inches. For example,
	 * 11.69 − 0.5 − 0.5 − 0.3 − 0.3 = 10.09 in is about 256.3 mm; non-group templates give 0.
	 */
	protected double getReallyPrintHeight() {
		GroupReport gReport = null;
		double rowHeight = 0;
		if (this.report instanceof GroupReport) {
			gReport = (GroupReport) this.report;
		}
		if (gReport != null) {
			ReportSettings reportSettings = gReport.getReportSettings();
			int orientation = reportSettings.getOrientation();
			Margin margin = reportSettings.getMargin();
			PaperSize paperSize = reportSettings.getPaperSize();

			double topMargin = margin.getTop();
			double bottomMargin = margin.getBottom();
			double headerHeight = reportSettings.getHeaderHeight();
			double footerHeight = reportSettings.getFooterHeight();
			double paperHeight = 0;
			if (orientation == 0) {// 纵向
				paperHeight = paperSize.getHeight();
			} else {// 横向
				paperHeight = paperSize.getWidth();
			}
			rowHeight = paperHeight - topMargin - bottomMargin - headerHeight - footerHeight;
			rowHeight = BaseCoreUtils.convertInchesToMillimeters(rowHeight);
		}
		return rowHeight;
	}

	/*-------------------------------------------------------------------------------------------------------------------*/

	/**
	 * execute.
	 * 
	 * @param report
	 *            Report.
	 * @param hasTotalPage
	 *            boolean.
	 * @return void.
	 */
	protected void execute(Report report, boolean hasTotalPage) throws Exception {
		IExecuteReportPrint previewAble = this.getPreviewAble();
		if (previewAble == null)
			return;
		previewAble.executePrintReport(report, hasTotalPage);
	}

	/**
	 * No-op implementation of IDataUpdata.update.
	 */
	public void update(Object object) {
	}

	/**
	 * Starts the first run on a worker thread before super.show(), because the modal show blocks
	 * until the dialog closes. The worker enlarges the paper by 100/scale, saves it, runs, then
	 * restores the original paper size and saves again.
	 */
	public void show() {
		IAction action = new IAction() {
			public void actionPerformed(IStepsValueAble progress) {
				try {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					Report pageReport = null;
					IExecuteReportPrint previewAble = getPreviewAble();
					if (previewAble != null) {
						pageReport = previewAble.getNowReport();
					}
					if (pageReport == null) {
						MessageBox.showMessageDialog("无法得到report对象.");
						return;
					}

					// Dividing by 100.0 keeps the fraction. For example, scale 70 gives 0.7, where
					// integer division would give 0.
					getInnerPreviewPane().setScale((pageReport.getReportSettings().getScale()) / (100.0));

					ILocalCatchManagerInterface localCatchManager = loadPageSetting(pageReport, previewAble.getReportId(), previewAble.getReportType());
					ReportSettings reportSetingsOld = null;
					ReportSettings reportSetingsNew = null;
					try {
						// The old object is the report's own settings, so its paper size is the
						// one restored after firstExecuteReport.
						reportSetingsOld = pageReport.getReportSettings();
						reportSetingsNew = (ReportSettings) pageReport.getReportSettings().clone();
					} catch (CloneNotSupportedException ex1) {
						Log.logger.error("", ex1);
					}
					double width = reportSetingsNew.getPaperSize().getWidth() / (reportSetingsNew.getScale()) * 100;
					double height = reportSetingsNew.getPaperSize().getHeight() / (reportSetingsNew.getScale()) * 100;

					reportSetingsNew.setPaperSize(new PaperSize(width, height));

					pageReport.setReportSettings(reportSetingsNew);

					localCatchManager.save(pageReport, true);
					previewAble.releaseServerData();

					if (pageReport instanceof GroupReport) {
						if (((GroupReport) pageReport).isRerportCoreForFtable()) {
							savePageSettingLocalCatchForFTable(previewAble.getReportId(), previewAble.getReportType(), true, ((GroupReport) pageReport).getFtableId());
						}
					}

					firstExecuteReport();

					reportSetingsNew.setPaperSize(reportSetingsOld.getPaperSize());
					pageReport.setReportSettings(reportSetingsNew);

					localCatchManager.save(pageReport, true);

				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex);
					Log.logger.error("", ex);
				} finally {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		};
		IAction startAction = action;
		DefaultExecuteThread thread = new DefaultExecuteThread(startAction);
		thread.start();
		super.show();
	}

	/**
	 * Runs the first execution under a WaitThread whose cancel releases server data; unlike
	 * show(), it does not make the dialog visible itself.
	 */
	public void newShow() {
		IStepsValueCancelAbleAction action = new IStepsValueCancelAbleAction() {
			public void actionPerformed(IStepsValueAble progress) {
				try {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					firstExecuteReport();
				} catch (Exception ex) {
					MessageBox.showErrorMessge(ex);
					Log.logger.error("", ex);
				} finally {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}

			public void cancel(Object event) {
				previewAble.releaseServerData(); // release
			}
		};

		IStepsValueCancelAbleAction startAction = action;
		WaitThread waitThread = WaitThread.showWindow(this, startAction);
		waitThread.start();
	}

	/**
	 * Reruns the report on a background thread without touching page settings; errors are shown
	 * and logged.
	 */
	public void refresh() {
		IAction action = new IAction() {

			public void actionPerformed(IStepsValueAble progress) {
				try {
					try {
						firstExecuteReport();
					} catch (Exception ex) {
						MessageBox.showErrorMessge(ex);
						Log.logger.error("", ex);
					}
				} finally {
				}
			}
		};
		IAction startAction = action;
		DefaultExecuteThread thread = new DefaultExecuteThread(startAction);
		thread.start();
	}

	/**
	 * Runs execute(), then shows page 0 and starts TotalPageThread so the page count is computed
	 * in the background. Failures in execute() propagate to the caller, while display failures are
	 * only shown.
	 */
	private void reExecuteDisplay() throws Exception {
		this.getPaginationControlPanel().displayLabelTxt("报表重新执行查询.");
		execute();

		final int index = 0;
		try {
			displayReportPage(index);
			this.getPaginationControlPanel().displayLabelTxt("展现第一页数据.");
			final TotalPageThread totalPage = new TotalPageThread(this);
			totalPage.start();
		} catch (final Exception ex) {
			MessageBox.showErrorMessge(ex, this);
		}
	}

	private void excutePreview(Report runReport) throws Exception {
		Iterator reportPageIterator = null;
		switch (this.printerRuntimeBean.getPrintRangeType()) {
		case 7:
			// For range type 7 the first page comes straight from a page iterator over the given
			// report and is shown in the preview pane.
			reportPageIterator = runReport.generateReportPageIterator();
			break;
		default:
			this.displayReportPage(0);
			break;
		}

		if (reportPageIterator.hasNext()) {
			ReportPage reportPage = (ReportPage) reportPageIterator.next();
			this.getInnerPreviewPane().print(reportPage);
		}
	}
	
	/**
	 * 描述	 获得当前页的ReportPage页
	 * @param index
	 * @param inputIsUserStyle
	 * @return ReportPage
	 * @throws ReportException
	 */
	private ReportPage getDisplayReportPage(int index, boolean inputIsUserStyle) throws ReportException {
		try {
			ReportPage reportPage = null;
			IExecuteReportPrint previewAble = this.getPreviewAble();
			if (previewAble == null){
				return reportPage;
			}
			if (this.printerRuntimeBean.getPrintRangeType() != 7) {
				if (clientReportPrintAble instanceof ClientRuntimeStaticPrintOp) {
					((ClientRuntimeStaticPrintOp) clientReportPrintAble).setIsUserStyle(inputIsUserStyle);
				} else if (clientReportPrintAble instanceof ClientGroupReport_6_PrintService) {
					((ClientGroupReport_6_PrintService) clientReportPrintAble).setIsUserStyle(inputIsUserStyle);
				}
				if (inputIsUserStyle) {
					reportPage = previewAble.getReportPageWithCacheStyle(index);
				} else {
					reportPage = previewAble.getReportPage(index);
				}
			} else {
				if (index >= reportPageCatch.getFileCount()) {
					index = reportPageCatch.getFileCount() - 1;
				}
				reportPage = (ReportPage) reportPageCatch.read(index);
			}
			return reportPage;
		} catch (Exception e) {
			throw new ReportException(e);
		}
	}

	/*
	 * displayReportPage.
	 * 
	 * @param index.
	 * 
	 * @throws ReportException.
	 */
	public void displayReportPage(int index) throws ReportException {
		try {
			IExecuteReportPrint previewAble = this.getPreviewAble();
			if (previewAble == null)
				return;

			ReportPage reportPage = null;
			reportPage = getDisplayReportPage(index, this.isUserStyle); 
			this.getInnerPreviewPane().print(reportPage);
			return;
		} catch (Exception e) {
			throw new ReportException(e);
		}
	}
	
	/**
	 * The style checkbox, not the isUserStyle field, is the source read before each run and when
	 * filling the printer dialog.
	 */
	private boolean isFillCatchStyle(){
		return this.getNeedStyleCheckBox().isSelected();
	}
	
	private boolean getFillCatchStyleEnable(){
		return this.getNeedStyleCheckBox().isEnabled();
	}

	/**
	 * Computes the total page count in the background after the first page is shown. For range
	 * type 7 it uses the temp store's file count; otherwise it asks previewAble with a new query,
	 * then updates the pagination panel.
	 */
	static class TotalPageThread extends Thread {
		private boolean stopThread;

		private final ReportPagePreviewDialog dialog;

		public TotalPageThread(ReportPagePreviewDialog dialog) {
			this.dialog = dialog;
			this.stopThread = false;
			this.setStopThread(false);
		}

		public void run() {
			this.dialog.getPaginationControlPanel().displayWaittingTxt();

			final long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
			try {
				PaginationBean paginationBean = null;
				// The stop flag is checked only before the work starts and again in finally to
				// show the cancel text, so a cancel during a running query lets that query finish.
				if (!this.isStopThread()) {
					if(this.dialog.printerRuntimeBean.getPrintRangeType() == 7){
						paginationBean = this.dialog.previewAble.getPaginationBean(0, false);
						paginationBean.setTotalPageCount(this.dialog.reportPageCatch.getFileCount());
						this.dialog.getPaginationControlPanel().setIsCurrentPage(true); // 当前在预览
						this.dialog.getPaginationControlPanel().setTotalPageCount(this.dialog.reportPageCatch.getFileCount());
					}else{
						paginationBean = this.dialog.previewAble.getPaginationBean(0, true);
						this.dialog.getPaginationControlPanel().setTotalPageCount(paginationBean.getTotalPageCount());
						this.dialog.getPaginationControlPanel().setIsCurrentPage(false);
					}
					this.dialog.getPaginationControlPanel().checkState(paginationBean);
				}
			} catch (final Exception ex) {
				this.dialog.getPaginationControlPanel().displayLabelTxt("数据源SQL出错.");
				MessageBox.showErrorMessge(ex, this.dialog);
			} finally {
				if (Log.isDebugEnabled()) {
					Log.logger.debug(ReportTools.getLoggingTime("计算总页数.", begin));
				}
				if (this.isStopThread()) {
					this.dialog.getPaginationControlPanel().displayCancelTxt();
				}
			}
		}

		/**
		 * The flag is set before the thread is interrupted, so run() sees the cancel when it
		 * checks.
		 */
		public void interrupt() {
			this.setStopThread(true);
			super.interrupt();
		}

		public synchronized void cancel(boolean showCancelTxt) {
			interrupt();
			if (showCancelTxt) {
				this.dialog.getPaginationControlPanel().displayCancelTxt();
			}
		}

		/*
		 * isStopThread.
		 * 
		 * @return boolean.
		 */
		public synchronized boolean isStopThread() {
			return stopThread;
		}

		/*
		 * setStopThread.
		 * 
		 * @param stopThread.
		 */
		public synchronized void setStopThread(boolean stopThread) {
			this.stopThread = stopThread;
		}
	}

	/**
	 * Delegates to previewAble and returns null when none is set.
	 */
	public String getReportType() {
		IExecuteReportPrint able = this.getPreviewAble();
		if (able != null) {
			return able.getReportType();
		}
		return null;
	}

	/*
	 * getPaginationBean.
	 * 
	 * @param index.
	 * 
	 * @param newQuery.
	 * 
	 * @return PaginationBean.
	 * 
	 * @throws Exception.
	 */
	public PaginationBean getPaginationBean(int index, boolean newQuery) throws Exception {
		IExecuteReportPrint able = this.getPreviewAble();
		if (able != null) {
			return able.getPaginationBean(index, newQuery);
		}
		return null;
	}

	/**
	 * Releases server data later on the event thread, and only when previewAble also implements
	 * IReleaseServerDataClient.
	 */
	public void release() {
		javax.swing.SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				IExecuteReportPrint previewAble = ReportPagePreviewDialog.this.getPreviewAble();
				if (previewAble == null)
					return;
				if (previewAble instanceof IReleaseServerDataClient) {
					IReleaseServerDataClient rel = (IReleaseServerDataClient) previewAble;
					rel.releaseServerData();
				}
			}
		});

	}

	/**
	 * Enables and selects the style checkbox together. It also records the choice so btnRepaint
	 * leaves the checkbox disabled when no cached user style exists.
	 */
	public void setHasUserStyleCatch(boolean isHasUserStyleCatch){
		this.initStyleEnable = isHasUserStyleCatch;
		this.getNeedStyleCheckBox().setEnabled(isHasUserStyleCatch);
		this.getNeedStyleCheckBox().setSelected(isHasUserStyleCatch);
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	/**
	 * @return Progress
	 */
	public Progress getProgressLayer() {
		// Created once; it is placed in the progress card by initComponents and driven by
		// startProgressThread and showPreviewsLayer.
		if(progressLayer == null){
			progressLayer = new Progress("正在生成打印预览页面,请稍候",0,"");
			progressLayer.initComponents();
		}
		return progressLayer;
	}
	
	/**
	 * Resets the bar to 0 and starts a thread that adds a random 0 to 9 roughly every 2.0 to 2.2
	 * seconds, capped at MAX_VALUE. The thread exits when it reads MAX_VALUE, which
	 * showPreviewsLayer sets when a run ends.
	 */
	private void startProgressThread(){
		//progress
		this.getProgressLayer().setProgress(0);
						
		final Random random = new Random();			
		new Thread(){
		    public void run(){
		        for(;;){
					try{
						sleep(2000+random.nextInt(200));
					}catch (InterruptedException e){
					}
		            int t = getProgressLayer().getProgress();
		            if (t>=ReportPagePreviewDialog.this.getProgressLayer().MAX_VALUE){
		                return;
					}
					t+=random.nextInt(10);
		            t=Math.min(t, ReportPagePreviewDialog.this.getProgressLayer().MAX_VALUE);
		            long value = t/ReportPagePreviewDialog.this.getProgressLayer().MAX_VALUE ;
		            getProgressLayer().setProgress(t);

		        }
		    }
		}.start();

	}
	/**
	 * Switches to the progress card and starts the progress ticker, then copies the style checkbox
	 * into isUserStyle and reruns. The preview card is restored in finally, even when the run
	 * fails.
	 */
	public void firstExecuteReport() throws Exception{
		this.showProgressLayer();
		startProgressThread();
		this.isUserStyle = this.isFillCatchStyle();
		try {
			reExecuteDisplay();
		} finally {
			this.showPreviewsLayer();
		}
	}
	
	//显示progress
	private void showProgressLayer(){
		cardLayout.show(getPanelLayer(),LAYER_NAME_1_PROGRESS);
	}
	//显示预览页面
	private void showPreviewsLayer(){
		getProgressLayer().setProgress(getProgressLayer().MAX_VALUE);
		cardLayout.show(getPanelLayer(),LAYER_NAME_0_PREVIEW);
	}
	
	/**
	 * @return JPanel
	 */
	public JPanel getPanelLayer() {
		// Built lazily with the shared cardLayout, which must already exist when this is first
		// called.
		if(null == panelLayer){
			panelLayer = new JPanel(cardLayout);
		}
		return panelLayer;
	}
	
	/**
	 * Cancelling delegates to release, which frees server data on the event thread.
	 */
	public void cancel(Object event) {
		this.release();
	}

	/**
	 * No-op; pages are displayed through displayReportPage(int).
	 */
	public void displayReportPage(ReportPage reportPage) {
	}


}
