/*
 * Hosts one report's runtime preview as a Swing component. The component has a top area with
 * buttons, an optional toolbar, a query panel and a page-number panel, and a bottom area holding
 * the preview component of the IPreviewDisplay that setReportCore picks for the ReportCore. A
 * query goes from a button through WaitThread to doQuery, which checks parameters and calls
 * refreshReport. refreshReport executes through the display, shows page 0 and starts a
 * TotalPageThread that counts pages in the background and re-enables print and export.
 * reportCore's cancel flag, the button fields and the lazily built panels are shared by these
 * steps. setReportCore must run before initize, and release() nulls everything. Summary-analysis
 * mode also keeps maps of group reports and switches between them through the parent ClientReport.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.control.DataField;
import com.milatec.pf.control.FDropDownButton;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.exception.ReportParameterException;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.gui.actions.report.DisplayReportSQLAction;
import com.milatec.pf.reportcy.common.gui.listener.SizeListener;
import com.milatec.pf.reportcy.common.gui.page.FZPageSetupDialog;
import com.milatec.pf.reportcy.common.gui.preview.FixPrintPreviewPanelImpl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCatchManager_MoreFile;
import com.milatec.pf.reportcy.common.ifun.IDisplayReportPageAble;
import com.milatec.pf.reportcy.common.ifun.IQueryReportAble;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetRuntimeSQLAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IClientReportDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.ICurrentReport;
import com.milatec.pf.reportcy.common.ifun.ui.IFReportDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IFResizeGrid;
import com.milatec.pf.reportcy.common.ifun.ui.IGetParameterComponentAble;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IReportInternalFrame;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.HyperlinkOp;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.PreviewDisplayTools;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.ReportSettingTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.file.ILocalCacheRefresh;
import com.milatec.pf.reportcy.design.actions.file.LocalCatchSettingAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.core.config.SeparatorDef;
import com.milatec.pf.reportcy.design.core.config.ToolBarDef;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.QueryResult;
import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.op.FixPrint_1_ReportCore;
import com.milatec.pf.reportcy.report.op.GroupReport_6_ReportCore;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.op.RetroEvent;
import com.milatec.pf.reportcy.report.op.RetroListener;
import com.milatec.pf.reportcy.report.op.print.ClientGroupReport_6_PrintService;
import com.milatec.pf.reportcy.report.ui.action.ButtonAction;
import com.milatec.pf.reportcy.report.ui.action.ReportActionExportExcel;
import com.milatec.pf.reportcy.report.ui.action.ReportActionHightQuerySetup;
import com.milatec.pf.reportcy.report.ui.action.ReportActionLocalCatchSetup;
import com.milatec.pf.reportcy.report.ui.action.ReportActionPageSetup;
import com.milatec.pf.reportcy.report.ui.action.ReportActionPreview;
import com.milatec.pf.reportcy.report.ui.action.ReportActionPrint;
import com.milatec.pf.reportcy.report.ui.action.ReportActionQuerySetup;
import com.milatec.pf.reportcy.report.ui.advancedquery.AdvancedQueryUserConfigureDialog;
import com.milatec.pf.reportcy.report.ui.dialog.ReportDialog;
import com.milatec.pf.reportcy.report.ui.panel.CellPreviewControlPanel;
import com.milatec.pf.reportcy.report.ui.panel.PaginationControlPanel;
import com.milatec.pf.reportcy.report.ui.print.IExecuteReportPrint;
import com.milatec.pf.reportcy.report.ui.print.PrintButtons;
import com.milatec.pf.reportcy.report.ui.print.PrintViewManagerDialog;
import com.milatec.pf.reportcy.report.ui.print.ReportPagePreviewDialog;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.rstatic.op.RuntimeStaticReportCore;
import com.milatec.pf.reportcy.summary.summaryset.action.SummaryReportActionPageSetup;
import com.milatec.pf.reportcy.summary.summaryset.action.SummaryReportSetAction;
import com.milatec.pf.reportcy.summary.summaryset.ui.SummaryReportSetDialog;
import com.milatec.pf.reportcy.summary.summaryset.ui.SummaryReportSetPanel;
import com.milatec.pf.reportcy.summary.util.SummaryReportLocalCatchManager;
import com.milatec.pf.util.Resource;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * 显示报表的面板
 * */
@SuppressWarnings("serial")
public class ReportDisplayPanel extends javax.swing.JComponent implements
		IFReportDisplay,IClientReportDisplay
{ 
	/**
	 * refreshReport puts this text in the pagination label while a query runs. TotalPageThread.run
	 * and TotalPageThread.cancel replace the label with cancel text only when the label still
	 * equals this exact constant, so the running message must be shown through it.
	 */
	public final static String TXT_EXECUTE_ING = "正在执行查询...";
	/**
	 * Stays false until the first refreshReport gets through all its cancel checks. For query
	 * modes other than 3, the group and summary button builders use it to enable preview, print
	 * and export. refreshReport sets it true once and then rebuilds the buttons through
	 * setPrintEnable.
	 */
	private boolean searchOkFlag = false;
	private static final long serialVersionUID = 2333740648596912267L;
	/**
	 * Fixed reference to this panel for code in anonymous and nested classes, where "this" would
	 * mean the inner object. Examples are the debug mouse listener and the TotalPageThread
	 * instances started from refreshControlState.
	 */
	private ReportDisplayPanel reportDisplayPanel = this;
	protected JPanel previewPanel;
	protected JPanel buttonPanel;
	protected JPanel queryPanel;
	protected JPanel topPanel;
	protected JPanel positionPanel;
	protected JButton pageSetBtn;
	protected JButton printBtn;
	protected JButton exitBtn;
	protected JButton exportBtn;
	protected JButton marginBtn;
	protected JButton queryBtn;
	protected JButton localSetBtn;
	protected JButton querySetBtn;
	protected JButton printViewBtn;
	protected JButton reportBtn;
	protected JButton previewReportBtn;
	protected JButton hightQueryBtn;
	// 主要逻辑
	protected ReportCore reportCore;
	/**
	 * Set from the core in setReportCore or passed to the String constructor. In summary mode it
	 * is replaced by the id of the report picked from the drop-down, and it serves as the key for
	 * local-cache saves and page setup.
	 */
	protected String reportId;
	/**
	 * Built on first use by getPaginationControlPanel and then reused. TotalPageThread writes the
	 * total page count and button state into it from its own thread.
	 */
	protected PaginationControlPanel paginationControlPanel;
	/**
	 * Built on first use by getNumberAndPagePanel. refreshControlStateForNoDetail nulls it on
	 * purpose so that the getter builds a fresh panel that can be swapped into the old one's
	 * place.
	 */
	protected JPanel numberAndPagePanel;
	/**
	 * 报表的预览展现实例.
	 * */

	protected IPreviewDisplay iPreviewDisplay;
	/**
	 * Taken from iPreviewDisplay in initize. displayPreviewView puts it alone into the bottom
	 * panel, and showResizeGrid puts it on the left side of a split pane.
	 */
	protected Component innerPreviewComponent;

	/**
	 * The three style keys passed to initize. withQuery adds the query button and query panel.
	 * noQuery always uses the fixed-print button set. pagePrint drops the margin and local-cache
	 * group. They are only compared with each other, so only their equality matters.
	 */
	private final String withQuery="REPAINT_WITH_QUERY";
	private final String noQuery="REPAINT_NO_QUERY";
	private final String pagePrint="REPAINT_PAGE_PRINT";
	/**
	 * Last style passed to initize. setPrintEnable rebuilds the same kind of button set from it,
	 * and refreshControlState reads it.
	 */
	private String panleBtnStyle=withQuery;
	/**
	 * The most recently started page-count thread. Each refresh replaces it, and
	 * stopTotalPageThread cancels only the thread held here.
	 */
	public TotalPageThread totalPageThread;
	/**
	 * When true, refreshControlState returns before starting a page-count thread, so print and
	 * export keep whatever state they had.
	 */
	public boolean isExport = false;
	
	/**
	 * 钻取的监听器列表
	 * */
	protected List retroListenerList;

	/**
	 * 报表的打印相关的封装类
	 * */
	protected PrintButtons printButtons;

	/**
	 * 汇总报表相关的定义
	 * summaryReportMap:第一次装载进来的综合分析组别中的报表，存了服务器上所有该用户有权限的报表
	 * summaryReportLocalCatchMap:本地记忆的报表集合
	 * summaryReportExecuteMap:执行过查询的报表集合
	 * summaryCurrentReport:当前执行的组别中的报表
	 * summaryReportIdAndNameMap:综合分析组别中的所有报表的id名称对应关系
	 * 
	 */
	private Map summaryReportMap = null;
	/**
	 * Reports remembered locally, keyed by report id. The drop-down selection listener prefers an
	 * entry here over summaryReportMap, and the summary page-setup dialog stores the current
	 * report here under reportId.
	 */
	private Map summaryReportLocalCatchMap = null;
	private Map summaryReportExecuteMap=null;
	/**
	 * The group report currently shown in summary mode. The selection listener stores a clone
	 * here, so changes to page settings do not reach the stored map entries until they are saved
	 * back.
	 */
	private GroupReport summaryCurrentReport=null;
	/**
	 * Maps report id to display name. The summary button builder makes one menu item per entry,
	 * with the name as text and the id as tooltip. The selection listener turns the clicked name
	 * back into an id through SummaryReportSetPanel.getReportIdByName.
	 */
	private Map summaryReportIdAndNameMap=null;

	/**
	 * Replaced each time the summary button set is built, together with its submenu.
	 */
	private FDropDownButton fDropDownButton = null;
	protected JLabel selectNameLable = null;
	
	/**
	 * Set true by the summary query listener and never cleared in this class. Once true,
	 * refreshReport no longer shows the default first page.
	 */
	private boolean sumarryReportFlag=false;
	/**
	 * When true, initize leaves out the report name label, refreshReport skips the default page,
	 * and page setup uses a LocalCatchManager_MoreFile with ftableId.
	 */
	private boolean isRerportCoreForFtable=false;
	
	public boolean isRerportCoreForFtable() {
		return isRerportCoreForFtable;
	}
	public void setRerportCoreForFtable(boolean isRerportCoreForFtable) {
		this.isRerportCoreForFtable = isRerportCoreForFtable;
	}
	
	/**
	 * Handed to the LocalCatchManager_MoreFile during page setup when the ftable flag is set.
	 */
	private String ftableId;
	public String getFtableId() {
		return ftableId;
	}
	public void setFtableId(String ftableId) {
		this.ftableId = ftableId;
	}
	
	/**
	 * Every constructor calls this. The listener does nothing unless debug logging is on, and then
	 * passes a new, empty JPopupMenu to DesignUtils.showPopupMenu on each click.
	 */
	protected void initListener()
	{
		
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (Log.isDebugEnabled())
				{
					DesignUtils.showPopupMenu(reportDisplayPanel,
							new JPopupMenu());
				}
			}
		});
	}

	/**
	 * Leaves reportCore and iPreviewDisplay null. setReportCore must be called before initize,
	 * because initize dereferences reportCore first.
	 */
	public ReportDisplayPanel()
	{
		initListener();
	}
	/**
	 * Takes the argument only when it is a ReportCore. Any other IClientReportOperation is ignored
	 * and the panel stays without a core.
	 */
	public ReportDisplayPanel(IClientReportOperation reportCore)  
	{
		initListener();
		if (reportCore instanceof ReportCore) {
			setReportCore((ReportCore) reportCore);
		}
	}

	/**
	 * setReportCore throws IllegalArgumentException for null and also picks the preview display
	 * for this core.
	 */
	public ReportDisplayPanel(ReportCore reportCore)
	{
		initListener();
		setReportCore(reportCore);
	}
	/**
	 * Looks up the local-cache manager for this id under type RSTATIC and saves the report only
	 * when the manager is a SummaryReportLocalCatchManager. Other managers are skipped without
	 * error. Any exception is wrapped in a SummaryException whose message carries the cause's
	 * text.
	 */
	public void saveSummaryLocalCatch(Report report, String reportID) throws SummaryException {
        try {
            ILocalCatchManagerInterface iLocalCatchManagerInterface=
                    LocalCacheUtil.getLocalCatch(reportID, "RSTATIC");
            if (iLocalCatchManagerInterface instanceof SummaryReportLocalCatchManager) {
                SummaryReportLocalCatchManager summaryReportLocalCatchManager =(SummaryReportLocalCatchManager)iLocalCatchManagerInterface;
                summaryReportLocalCatchManager.saveCpt(report,reportID);
            }
        } catch (Exception e) {
            throw new SummaryException("保存自定义报表本地记忆失败，错误信息："+e);
        }

	}

    /**
     * Reloads the current summary report into the existing core. When the core's proxy is a
     * RuntimeStaticReportCore, the report becomes its now-report, and a page-break count of -1 or
     * less defaults to 5 rows per page. For example, -1 becomes 5 and 20 stays 20. The core then
     * executes, the layout is rebuilt in query style, and any error is shown in a dialog.
     * summaryCurrentReport must be set before this runs.
     */
    public void refreshInitPanel(){
        try {
            IClientReportOperation op=reportCore.getReportOperationProxy();
            if(op instanceof RuntimeStaticReportCore){
                RuntimeStaticReportCore core=(RuntimeStaticReportCore)op;
                core.setNowReport(summaryCurrentReport);
                GroupReport groupReport=summaryCurrentReport;
                int rowOfeveryPage=5;
                GroupReportAttr groupReportAttr=groupReport.getGroupReportAttr();
                if(groupReportAttr.getPageBreakAfterDetailRepeatTimes()<=-1)
                    groupReportAttr.setPageBreakAfterDetailRepeatTimes(rowOfeveryPage);
            }
            reportCore.execute(summaryCurrentReport);
            repaintWithQueryPanel();
            previewPanel.revalidate();
        } catch (Exception e) {
            MessageBox.showErrorMessge(e, MessageBox.getMainFrame());
        }
    }

	/**
	 * Replaces the core with a new ReportCore built on summaryCurrentReport. Parameter map, query
	 * mode and parent parameter list are copied, while hyperlink auto-matching and design preview
	 * are turned off. The old core's general, server and table data are released before the swap,
	 * and the existing preview display is pointed at the new core rather than looked up again as
	 * setReportCore would. Nothing happens when no summary report is set, and exceptions are
	 * dropped.
	 */
	public void updateReportCore(){
		try {
			if(summaryCurrentReport!=null){
				ReportCore reportCoreCurrent=null;
				reportCoreCurrent=new ReportCore(summaryCurrentReport);
				
				reportCoreCurrent.setParamMap(reportCore.getParamMap());
				reportCoreCurrent.setQueryMode(reportCore.getQueryMode());
				reportCoreCurrent.setAutoMatchParametersByHyperling(false);
				reportCoreCurrent.setPareParameterList(reportCore
						.getParameterList());
				reportCoreCurrent.setPreviewByDesign(false);
				reportCore.release();
				reportCore.releaseServerData();
				reportCore.releaseTableData();
				reportCore=reportCoreCurrent;
				iPreviewDisplay.setReportCore(reportCore);
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Records only the id. A core must still be set before initize can build anything.
	 */
	public ReportDisplayPanel(String reportId)
	{
		initListener();
		this.reportId = reportId;
	}

	public void setReportId(String reportId)
	{
		this.reportId = reportId;
	}

	public String getReportId()
	{
		return reportId;
	}

	public JPanel getPreviewPanel()
	{
		return previewPanel;
	}

	/**
	 * Builds the layout in query style and then forces query mode 1. initize reads the mode while
	 * it builds and starts the page-count thread, so both still see the previous mode. Mode 1
	 * applies to later builds, such as the button rebuild in setPrintEnable.
	 */
	public void repaintWithQueryPanel()
	{
		// 参数带展现的初始化;
		long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
		if (Log.isDebugEnabled())
		{
			StringBuffer txt1 = new StringBuffer();
			txt1.append("repaintWithQueryPanel.").append(
					"初始化reportdisplay面板");
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
		}
		initize(withQuery);
		
		reportCore.setQueryMode(1);
	}
	/**
	 * Together with repaintPageAndPrintPanel below, this is a shortcut that only chooses the style
	 * key passed to initize.
	 */
	public void repaintNoQueryPanel()
	{
		initize(noQuery);
	}
	public void repaintPageAndPrintPanel()
	{
		initize(pagePrint);
	}

	/**
	 * 初始化panel
	 * @param style
	 */
	public void initize(String style)
	{
		// The style is stored before the cancel check, so setPrintEnable and refreshControlState
		// see the requested style even when the build stops early.
		this.panleBtnStyle=style;
		// A cancelled core ends the build here, before any child is added, so the component keeps
		// whatever it showed before.
		if (reportCore.isCancel())
		{
			return;
		}
		if (iPreviewDisplay == null)
		{
			throw new RuntimeException("对不起,报表的预览对象无法初始化,程序中的设置有误.");
		}
		// The display needs this panel as its back-reference before any of its panels or
		// components are requested below.
		iPreviewDisplay.setReportDisplay(this);
		// Each call makes a new preview panel and adds it at CENTER. BorderLayout lays out only
		// the latest component for a constraint, so the newest panel is the one shown.
		previewPanel = new JPanel(new BorderLayout());

		// getTopPanel makes a new panel on every call and also stores it in the topPanel field.
		JPanel topPanel2 = getTopPanel();
		previewPanel.add(topPanel2, BorderLayout.NORTH);
		previewPanel.add(getPanelBottom(), BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(previewPanel, BorderLayout.CENTER);

		// Query mode 3 only adds the page-number panel under the top area. Every other mode adds a
		// row with the position panel (north), an optional name label (west) and the page numbers
		// (east), plus the query panel in query style.
		switch (reportCore.getQueryMode())
		{
		case 3:
			topPanel2.add(getNumberAndPagePanel(), BorderLayout.SOUTH);
			// noQuery style takes the fixed-print button set whatever the report type; the other
			// styles dispatch by report type in getButtonPanel.
			if(style.equals(noQuery)){
				buttonPanel = getButtonPanelByNoQuery(style);
			}else {
				buttonPanel = getButtonPanel(style);
				
			}
			
			break;

		default:
			if (style.equals(noQuery)) {
				buttonPanel = getButtonPanelByNoQuery(style);
			} else {
				buttonPanel = getButtonPanel(style);
				
			}
			JPanel tempPanel = new JPanel(new BorderLayout());
			positionPanel = iPreviewDisplay.getPositionPanel();
			if (positionPanel != null)
			{
				tempPanel.add(positionPanel, BorderLayout.NORTH);
			}
			
			// The name label showing report name and id appears only for runtime previews, not for
			// design previews or ftable cores. getSelectNameLable reuses one label, so repeated
			// builds update its text.
			if (!reportCore.isPreviewByDesign()&&!isRerportCoreForFtable()) 
            {
                String reportIdstr=getReportId();
                String reportNamestr= iPreviewDisplay.getReportName();
                tempPanel.add(getSelectNameLable("当前报表名称:"+reportNamestr+" 编码:" +reportIdstr), BorderLayout.WEST);
            }
		
			tempPanel.add(getNumberAndPagePanel(), BorderLayout.EAST);
			topPanel2.add(tempPanel, BorderLayout.SOUTH);

			if (style.equalsIgnoreCase(withQuery))
			{
				// Building the query panel can take a while, so a cancel during it ends initize
				// before the panel is added.
				JComponent compTmp = getQueryPanel();
				if (reportCore.isCancel())
				{
					return;
				}
				if (compTmp != null)
				{
					topPanel2.add(compTmp, BorderLayout.CENTER);
				}
			}
			break;
		}
		innerPreviewComponent = iPreviewDisplay.getInnerPreviewComponent();

		// getReportToolBarPanel returns null when the display has no report pane. In that case the
		// button panel alone fills the top. Otherwise the buttons sit above the toolbar in a
		// wrapper panel.
		JComponent toobar = getReportToolBarPanel();
		if (toobar == null)
		{
			topPanel2.add(buttonPanel, BorderLayout.NORTH);
		}
		else
		{
			JPanel panelButtonAndToolBar = new JPanel(new BorderLayout());
			if (buttonPanel != null)
			{
				panelButtonAndToolBar.add(buttonPanel, BorderLayout.NORTH);
			}
			panelButtonAndToolBar.add(toobar, BorderLayout.SOUTH);
			topPanel2.add(panelButtonAndToolBar, BorderLayout.NORTH);
		}
		
		// Always returns to the plain preview and clears the resize-grid flag, so a rebuild closes
		// any open row/column resize view.
		displayPreviewView();
		// A cancel during the build also stops any running page count and shows the cancel text.
		if (reportCore.isCancel())
		{
			stopTotalPageThread(true);
		}
		// Runs last, so the print and export button fields it enables or disables already point at
		// the buttons just built.
		refreshControlState();

	}

	/**
	 * Unlike refreshControlState, this starts the page-count thread without checking the cancel,
	 * export or display type. The thread's constructor disables print preview, print and export
	 * until it finishes.
	 */
	public void startTotalPageTread()
	{
		totalPageThread = new TotalPageThread(this);
		totalPageThread.setQueryMode(reportCore.getQueryMode());
		totalPageThread.start();
	}
	
	/**
	 * 刷新按钮状态和分页信息,非打印样式的报表由线程异步计算总页数.
	 */
	protected void refreshControlState()
	{
		// Fixed-print displays need no background count. Print and export are enabled in either
		// style, and pagination for page 0 is fetched at once without a new query. Errors there
		// are only logged.
		if(iPreviewDisplay instanceof FixPrintPreviewPanelImpl){
			//打印类型的信息
			if(this.panleBtnStyle.equalsIgnoreCase(withQuery)){
				if (printBtn != null)
					printBtn.setEnabled(true);
	
				if (exportBtn != null)
					exportBtn.setEnabled(true);
			}else{
				if (printBtn != null)
					printBtn.setEnabled(true);
	
				if (exportBtn != null)
					exportBtn.setEnabled(true);
			}
			PaginationBean paginationBean = null;
			try
			{
				paginationBean = iPreviewDisplay.getPaginationBean(0, false);
				getPaginationControlPanel().checkState(paginationBean);
			}
			catch (Exception ex)
			{
				Log.logger.error("", ex);
			}
			return;
		}
		// 用TotalPageThread 线程刷新.
		if (Log.isDebugEnabled())
		{
			StringBuffer txt1 = new StringBuffer();
			txt1.append("refreshControlState...");
			Log.logger.debug(txt1.toString());
		}
		
		// For other displays: a cancelled core or an export in progress means no count. Otherwise
		// a new thread replaces the field; an earlier thread held there is not cancelled by this
		// method.
		if (reportCore.isCancel())
		{
			return;
		}
		
		if (isExport)
		{
			return;
		}
		totalPageThread = new TotalPageThread(reportDisplayPanel);
		totalPageThread.setQueryMode(reportCore.getQueryMode());
		
		totalPageThread.start();		
	}


	/**
	 * 明细行数为0的报表不计算总页数,只刷新分页面板.
	 */
	protected void refreshControlStateForNoDetail()
	{
		// Same fixed-print handling as refreshControlState, returning before the zero-detail
		// check.
		if(iPreviewDisplay instanceof FixPrintPreviewPanelImpl){
			//打印类型的信息
			if(this.panleBtnStyle.equalsIgnoreCase(withQuery)){
				if (printBtn != null)
					printBtn.setEnabled(true);
	
				if (exportBtn != null)
					exportBtn.setEnabled(true);
			}else{
				if (printBtn != null)
					printBtn.setEnabled(true);
	
				if (exportBtn != null)
					exportBtn.setEnabled(true);
			}
			PaginationBean paginationBean = null;
			try
			{
				paginationBean = iPreviewDisplay.getPaginationBean(0, false);
				getPaginationControlPanel().checkState(paginationBean);
			}
			catch (Exception ex)
			{
				Log.logger.error("", ex);
			}
			return;
		}
		// 用TotalPageThread 线程刷新.
		if (Log.isDebugEnabled())
		{
			StringBuffer txt1 = new StringBuffer();
			txt1.append("refreshControlState...");
			Log.logger.debug(txt1.toString());
		}

		if (reportCore.isCancel())
		{
			return;
		}


		// 明细行数为0时不显示总计
		Report report = reportCore.getNowReport();
		// A group report with zero or fewer detail rows gets no page-count thread. Instead the
		// page-number panel is rebuilt: the field is nulled so the getter makes a new panel, which
		// takes the old one's place under the same BorderLayout constraint. The pagination
		// component is reused, so adding it to the new panel moves it out of the old one. If the
		// old panel had no BorderLayout parent, the new one is built but not attached.
		if (report instanceof GroupReport)
        {
            GroupReport gReport = (GroupReport) report;
            if(gReport.getDetailRowCount()<=0)
            {
                JPanel oldNumberAndPagePanel = numberAndPagePanel;
                numberAndPagePanel = null;
                // 重新生成页面显示
                numberAndPagePanel = getNumberAndPagePanel();
                Container oldParent = oldNumberAndPagePanel == null ? null : oldNumberAndPagePanel.getParent();
                if (oldParent != null && oldParent.getLayout() instanceof BorderLayout)
                {
                    Object constraints = ((BorderLayout) oldParent.getLayout()).getConstraints(oldNumberAndPagePanel);
                    oldParent.remove(oldNumberAndPagePanel);
                    oldParent.add(numberAndPagePanel, constraints);
                }
                numberAndPagePanel.repaint();
                numberAndPagePanel.revalidate();
                return;
            }
        }
		// Reports with detail rows, and non-group reports, get the background total page count.
		totalPageThread = new TotalPageThread(reportDisplayPanel);
		totalPageThread.setQueryMode(reportCore.getQueryMode());
		totalPageThread.start();

		
	}


	/**
	 * Stops the count without replacing the pagination label with cancel text.
	 */
	protected void stopTotalPageThread()
	{
		stopTotalPageThread(false);
	}

	/**
	 * Does nothing for fixed-print displays, whose pagination refreshControlState computes
	 * directly. Otherwise TotalPageThread.cancel runs even when the thread has already finished,
	 * which still sets the core's cancel flag and releases server data.
	 */
	protected void stopTotalPageThread(boolean showCancelTxt)
	{
		if(iPreviewDisplay instanceof FixPrintPreviewPanelImpl){
			return;
		}
		if (null != totalPageThread)
		{
			totalPageThread.cancel(showCancelTxt);
		}
	}

	/**
	 * 利用多线程计算总页数.
	 */
	public static class TotalPageThread extends Thread
	{

		/**
		 * Read and written only through the synchronized accessors. interrupt() sets it, and run
		 * checks it after the page count returns, so a stopped thread writes no result.
		 */
		private boolean stopThread;
		/**
		 * 0 skips the count and uses an empty PaginationBean. Any other value asks the core for
		 * page 0 with a new query, which is the slow step this thread moves off the caller.
		 */
		private int queryMode;

		public void setQueryMode(int queryMode)
		{
			this.queryMode = queryMode;
		}

		/**
		 * The nested class is static, so it keeps this explicit panel reference and reads the
		 * panel's fields directly.
		 */
		private final ReportDisplayPanel displayPanel;

		/**
		 * Runs on the caller's thread. Print preview, print and export are disabled before
		 * counting starts, and run enables them again only on success.
		 */
		public TotalPageThread(ReportDisplayPanel displayPanel)
		{
			this.displayPanel = displayPanel;
			stopThread = false;
			setStopThread(false);
			if (displayPanel.printViewBtn != null)
			{
				displayPanel.printViewBtn.setEnabled(false);
			}

			if (displayPanel.printBtn != null)
			{
				displayPanel.printBtn.setEnabled(false);
			}

			if (displayPanel.exportBtn != null)
			{
				displayPanel.exportBtn.setEnabled(false);
			}

		}

		/**
		 * Order: show the waiting text, fetch the pagination bean, drop the result if stopped or
		 * if the core was released, write the total and state when the core is not cancelled,
		 * repaint the page panel and re-enable the buttons. The finally block swaps the label to
		 * cancel text when the thread was stopped while the running text was still shown.
		 */
		public void run()
		{
			// A core cancelled before the thread started goes through cancel(true), which also
			// releases server data.
			if (displayPanel.reportCore.isCancel())
			{
				cancel(true);
				return;
			}
			displayPanel.getPaginationControlPanel().displayWaittingTxt();
			
			long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
			try
			{
				PaginationBean paginationBean = null;
				switch (queryMode)
				{
				case 0:
					paginationBean = new PaginationBean();
					break;

				default:
					paginationBean = displayPanel.reportCore
							.getPaginationBean(0, true);
					break;
				}
				if (isStopThread())
				{
					return;
				}
				// release() on the panel sets reportCore to null, so a count that ends after the
				// panel was released stops here.
				if (displayPanel.reportCore == null)
				{
					return;
				}
				// Only the count and button state depend on the cancel flag. The repaint and the
				// re-enabling below run as long as the thread itself was not stopped.
				if (!displayPanel.reportCore.isCancel())
				{
					if (paginationBean != null)
					{
						displayPanel.getPaginationControlPanel()
								.setTotalPageCount(
										paginationBean.getTotalPageCount());
					}
					displayPanel.getPaginationControlPanel()
							.checkState(paginationBean);
				}
				if (displayPanel.numberAndPagePanel != null)
				{
					displayPanel.numberAndPagePanel.repaint();
					displayPanel.numberAndPagePanel.revalidate();
				}

				if (displayPanel.printViewBtn != null)
				{
					displayPanel.printViewBtn.setEnabled(true);
				}
				if (displayPanel.printBtn != null)
				{
					displayPanel.printBtn.setEnabled(true);
				}

				if (displayPanel.exportBtn != null)
				{
					displayPanel.exportBtn.setEnabled(true);
				}
			}
			catch (Exception ex)
			{
				// A failed count shows the SQL error text in the label and an error dialog, and
				// leaves the three buttons disabled.
				displayPanel.getPaginationControlPanel().displayLabelTxt(
						"数据源SQL出错.");
				MessageBox.showErrorMessge(ex, displayPanel);
				return;
			}
			finally
			{
				if (Log.isDebugEnabled())
				{
					Log.logger
							.debug(ReportTools.getLoggingTime("计算总页数.", begin));
				}
				// Runs on every exit, including the early returns. The label changes only when it
				// still shows the running text, so a newer message is never overwritten.
				if (isStopThread()
						&& ReportDisplayPanel.TXT_EXECUTE_ING
								.equals(displayPanel
										.getPaginationControlPanel()
										.getLabelStateMessage()))
				{
					displayPanel.getPaginationControlPanel()
							.displayCancelTxt();
				}
			}

		}

		/**
		 * The flag is set before Thread.interrupt, so run sees the stop even if the count call
		 * does not react to interruption.
		 */
		public void interrupt()
		{
			setStopThread(true);
			super.interrupt();
		}

		/**
		 * Sets the core's cancel flag, so every later isCancel check fails until something calls
		 * setCancel(false), as refreshReport and the page display callback do. It then disables
		 * the buttons, interrupts the thread, optionally shows cancel text and releases the core's
		 * server data.
		 */
		public synchronized void cancel(boolean showCancelTxt)
		{
			displayPanel.reportCore.setCancel(true);
			if (displayPanel.printViewBtn != null)
			{
				displayPanel.printViewBtn.setEnabled(false);
			}

			if (displayPanel.printBtn != null)
			{
				displayPanel.printBtn.setEnabled(false);
			}

			if (displayPanel.exportBtn != null)
			{
				displayPanel.exportBtn.setEnabled(false);
			}
			interrupt();
			if (showCancelTxt
					&& ReportDisplayPanel.TXT_EXECUTE_ING
							.equals(displayPanel.getPaginationControlPanel()
									.getLabelStateMessage()))
			{
				displayPanel.getPaginationControlPanel().displayCancelTxt();
			}
			// 把服务器上的数据释放掉
			displayPanel.reportCore.releaseServerData();
		}

		public synchronized boolean isStopThread()
		{
			return stopThread;
		}

		public synchronized void setStopThread(boolean stopThread)
		{
			this.stopThread = stopThread;
		}

	}

	/**
	 * 显示调整行高列款的面板
	 * 
	 */
	protected void showResizeGrid()
	{
		// The bottom panel is hidden while its content is replaced and shown again in finally. The
		// split pane's orientation comes from a property that defaults to horizontal. The preview
		// goes on the left and the resize grid on the right.
		try
		{
			getPanelBottom().setVisible(false);
			getPanelBottom().removeAll();
			getPanelBottom().setLayout(new BorderLayout());

			JSplitPane split = new JSplitPane();
			split.setOneTouchExpandable(true);
			int newOrientation = PropertiesManager
					.getInt(
							"ReportDisplayPanel.ResizeGridPanel.JSplitPane.Orientation",
							JSplitPane.HORIZONTAL_SPLIT);
			split.setOrientation(newOrientation);
			split.setLeftComponent(innerPreviewComponent);
			split.setRightComponent(changeToResizeGrid());

			// Registered on the parent internal frame so the divider follows resizing. It puts the
			// divider at half the frame's width (horizontal) or height (vertical). For example, a
			// 1000-pixel-wide frame gives 500, and without a frame the size is 400, giving 200.
			changeSplitWidthListener = new SizeListener()
			{
				private ComponentListener componentListener;

				public ComponentListener getComponentListener()
				{
					return componentListener;
				}

				public void setComponentListener(
						ComponentListener componentListener)
				{
					this.componentListener = componentListener;
				}

				public void updateComponentSize()
				{
					try
					{
						ReportDisplayPanel.this.getPanelBottom().setVisible(
								false);
						IReportInternalFrame interframe = getParentInternalFrame();
						int thePraentSize = 0;
						if (newOrientation == JSplitPane.HORIZONTAL_SPLIT)
						{
							// 左右分割
							thePraentSize = interframe == null ? 400
									: interframe.getWidth();
						}
						else
						{
							// 上下分割
							thePraentSize = interframe == null ? 400
									: interframe.getHeight();
						}
						// 设置距离左边窗口的大小.
						int height = thePraentSize / 2;
						split.setDividerLocation(height);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						return;
					}
					finally
					{
						ReportDisplayPanel.this.getPanelBottom()
								.setVisible(true);
					}
				}
			};
			BuildPanelTools.addComponentListener(this
					.getParentInternalFrame(), changeSplitWidthListener);
			// Called once directly so the divider is placed before any resize event arrives.
			changeSplitWidthListener.updateComponentSize();
			getPanelBottom().add(split, BorderLayout.CENTER);
		}
		catch (Exception e)
		{
			MessageBox.showErrorMessge(e, this);
			return;// 返回
		}
		finally
		{
			// Set even when building the split failed, so the next margin click calls
			// displayPreviewView and rebuilds the plain preview.
			isShowResizeGrid = true;
			getPanelBottom().setVisible(true);
		}
	}
    protected JPanel panelBottom;

	/**
	 * Built on first use. release() nulls it, so a later call makes a fresh panel that is not
	 * attached to this component.
	 */
	protected JPanel getPanelBottom()
	{
		if (null == panelBottom)
		{
			panelBottom = new JPanel(new BorderLayout());
		}
		return panelBottom;
	}

	public void doExit()
	{
		//目前未能实现

	}

	/**
	 * Switched on by showResizeGrid and off by displayPreviewView. The margin actions use it to
	 * decide which way to switch, and page setup refreshes the grid only while it is on.
	 */
	private boolean isShowResizeGrid = false;

	/**
	 * 导出EXCEL处理.
	 */
	public void doExportExcel()
	{
		int count = 3;
		// Posted to the event queue, so this method returns before the export runs. A
		// server-at-connection-limit error gets its own message, and other errors get the generic
		// dialog.
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					iPreviewDisplay.exportExcel();
				}
				catch (Exception ex)
				{
					if (ex instanceof MaxNumOfOnlineUsersConnectException)
					{
						MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
					}
					else
					{
						MessageBox.showErrorMessge(ex);
					}
				}
			}
		});
	}

	/**
	 * Shows the core's default result while the real query runs. Fixed-print and function-fill
	 * reports skip it. A result that is not a report is ignored, and errors are only logged so the
	 * query itself goes on.
	 */
	public void displayDefaultPage()
	{
		String type = reportCore.getReportType();
		if ("FIX_PRINT".equals(type) || "FUNC_FILL".equals(type))
		{
			// 打印样式报表不需要展现默认第一页
			// 展现函数填充报表,默认打印不进行第一页的显示的.
			return;
		}
		try
		{
			QueryResult qr = reportCore.getDefaultResult();
			if (qr != null && qr.isReport())
			{
				Report report = (Report) qr.getResult();
				iPreviewDisplay.displayCell(report, 0);
			}
		}
		catch (Exception ex)
		{
			Log.logger.error("", ex);
		}
	}


	// 设置是否可以打印,查询完成后重建按钮面板
    private void setPrintEnable(){
		// The flag goes to the core first. The button builders read searchOkFlag when enabling
		// preview, print and export, and the rebuild below depends on that.
		reportCore.setSearchOkFlag(searchOkFlag);
        try {
            // The old panel is hidden and emptied first. getButtonPanel or getButtonPanelByNoQuery
            // reuses this same non-null panel and re-adds its contents. It is made visible again in
            // finally, even if the rebuild fails.
            if (this.buttonPanel != null) {
                this.buttonPanel.setVisible(false);
                this.buttonPanel.removeAll();
            }
            if (noQuery.equals(this.panleBtnStyle)) {
                buttonPanel = getButtonPanelByNoQuery(this.panleBtnStyle);
            } else {
                buttonPanel = getButtonPanel(this.panleBtnStyle);
            }
        } catch (Exception e) {
            Log.logger.error("", e);
            return;
        } finally {
            if (this.buttonPanel != null) {
                this.buttonPanel.setVisible(true);
            }
        }
	}

	/**
	 * The main query pipeline: stop the old count, reset cache and cancel state, optionally show
	 * the default page, execute, show page 0, refresh pagination, start the count, rebuild buttons
	 * after the first success and save local memory. doQuery passes null and
	 * queryByDetailRepeatTimes passes the adjusted group report; either is handed to
	 * iPreviewDisplay.execute unchanged. All errors end in a log entry and a dialog.
	 */
	public void refreshReport(Report inputReport)
	{
		try
		{
			long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;//
			// Must come before setCancel(false): TotalPageThread.cancel sets the cancel flag, so
			// the reverse order would leave the core cancelled and the query would stop at its
			// first check.
			stopTotalPageThread();
			reportCore.getReportCache().release();
			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append(
						ReportTools.getLoggingTime("刚刚结束 了TotalPage Thread ,开始0",
								begin));
				Log.logger.debug(txt1.toString());
			}
			begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

			getPaginationControlPanel().displayLabelTxt(TXT_EXECUTE_ING);
			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append(
						ReportTools.getLoggingTime("刚刚 显示了 正在运行 ,开始1,cancel",
								begin));
				Log.logger.debug(txt1.toString());
			}
			begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
			reportCore.setCancel(false);
			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append(
						ReportTools.getLoggingTime(
								"刚刚 reportCore.setCancel(false) ,开始2,releaseServerData",
								begin));
				Log.logger.debug(txt1.toString());
			}
			begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

			iPreviewDisplay.releaseServerData();
			ReportTools.printSystemMemory();
			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append(
						ReportTools.getLoggingTime(
								"刚刚 releaseServerData ,开始3 开始展现默认页,", begin));
				Log.logger.debug(txt1.toString());
			}
			begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

			// The default page is skipped in summary mode, for RSTATIC reports and for ftable
			// cores.
			if (!sumarryReportFlag&&!"RSTATIC".equalsIgnoreCase(iPreviewDisplay.getReportType())&&!isRerportCoreForFtable())
			 displayDefaultPage(); 


			ReportTools.printSystemMemory();
			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append(
						ReportTools.getLoggingTime(
								"刚刚 开始展现默认页 ,开始4 execute ,", begin));
				Log.logger.debug(txt1.toString());
			}
			begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

			Report displayReport = iPreviewDisplay.execute(inputReport);

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append(
                        ReportTools.getLoggingTime("刚刚 execute ,开始5 initStyleCacheAble() ,",
                                begin));
                Log.logger.debug(txt1.toString());
            }
			begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append(
						ReportTools.getLoggingTime(
								"刚刚 initStyleCacheAble ,开始6 previewReport(0) ,",
								begin));
				Log.logger.debug(txt1.toString());
			}
			// The core is null when release() ran during execution. After a cancel the count is
			// stopped with cancel text, and nothing more is displayed.
			if (reportCore == null || reportCore.isCancel())
			{
				stopTotalPageThread(true);
				return;
			}
			begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

			iPreviewDisplay.displayCell(displayReport, 0);
			if (reportCore.isCancel())
			{
				stopTotalPageThread(true);
				return;
			}
			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append(
						ReportTools.getLoggingTime(
								"刚刚 previewReport ,开始7 refreshPagePanel,",
								begin));
				Log.logger.debug(txt1.toString());
			}
			begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

			getPaginationControlPanel().refreshPagePanel(true);
			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append(
						ReportTools.getLoggingTime("刚刚 刷新总页数 ,开始7 refreshControlState,",
								begin));
				Log.logger.debug(txt1.toString());
			}
			if (reportCore.isCancel())
			{
				stopTotalPageThread(true);
				return;
			}

			if (numberAndPagePanel != null)
			{
				numberAndPagePanel.repaint();
				numberAndPagePanel.revalidate();
			}

			if (reportCore.isCancel())
			{
				stopTotalPageThread(true);
				return;
			}
			// Uses the zero-detail variant, so group reports without detail rows get a rebuilt
			// page panel instead of a total page count.
			begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
			//对于明细个数为0的报表,不显示总计.
			refreshControlStateForNoDetail();



			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append(
						ReportTools.getLoggingTime("刚刚 refreshControlState ,结束,",
								begin));
				Log.logger.debug(txt1.toString());
			}

			// Only the first successful query changes the flag and rebuilds the buttons. Later
			// queries leave the button panel as it is.
			if(!searchOkFlag)
			{
				searchOkFlag = true;
				
				setPrintEnable();// 设置打印是否可以使用
			}
			// Local memory is saved only for queries that were not cancelled. A GroupReport_6
			// proxy whose ftable report is flagged saves with that report's ftable id, and every
			// other case uses the plain save.
			if (!reportCore.isCancel())
            {
                Report reportTemp = null;
                IClientReportOperation ftableReportCore = null;
                ftableReportCore = reportCore.getReportOperationProxy();
                if(ftableReportCore instanceof GroupReport_6_ReportCore)
                    reportTemp = ((GroupReport_6_ReportCore) ftableReportCore).getNowReportForFTable();
                if(reportTemp instanceof GroupReport)
                {
                    if(((GroupReport) reportTemp).isRerportCoreForFtable())
                    {
                       ReportPagePreviewDialog.saveLocalCatchForFTable(reportCore.getReportId(), reportCore.getReportType(), -1, true, false, true,((GroupReport) reportTemp).getFtableId());
                    }else
                    {
                       ReportPagePreviewDialog.saveLocalCatch(reportCore.getReportId(), reportCore.getReportType(), -1, true, false);
                    }
                }else
                {
                   ReportPagePreviewDialog.saveLocalCatch(reportCore.getReportId(), reportCore.getReportType(), -1, true, false);
                }
            }
		}
		catch (Exception e)
		{
			Log.logger.error("", e);
			if (e instanceof MaxNumOfOnlineUsersConnectException)
			{
				MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
			}
			else
			{
				MessageBox.showErrorMessge(e, this);
			}
		}
	}

	/**
	 * Null before a core is set and after release(). Otherwise returns the display's server report
	 * for the (true, false) arguments, whereas getServerOriginReport passes (false, false).
	 */
	public Report getCurrentReport()
	{
		if (iPreviewDisplay == null)
		{
			return null;
		}
		return iPreviewDisplay.getServerReport(true, false);
	}

	public Report getServerOriginReport()
	{
		if (iPreviewDisplay == null)
		{
			return null;
		}
		return iPreviewDisplay.getServerReport(false, false);
	}

	/**
	 * 按钮面板初始化
	 * @param needQuery
	 * @return
	 */
	public JPanel getButtonPanelByNoQuery(String needQuery)
	{
		// Fills the existing field panel when there is one instead of making a new one. Its NORTH
		// slot holds one laid-out component, so callers that rebuild empty it first, as
		// setPrintEnable and refreashSummaryBtnPanel do.
		if (buttonPanel == null)
		{
			buttonPanel = new JPanel(new BorderLayout());
		}
		JComponent buttonsOfType = null;
		
		buttonsOfType = this.getButtonPanel_FixPrint_1(needQuery);
		if (buttonsOfType != null)
		{
			buttonPanel.add(buttonsOfType, BorderLayout.NORTH);
		}
		return buttonPanel;
	}
	public JPanel getButtonPanel(String needQuery)
	{
		if (buttonPanel == null)
		{
			buttonPanel = new JPanel(new BorderLayout());
		}
		JComponent buttonsOfType = null;

		// Chooses the button set by report type, ignoring case. The four listed types and any
		// unknown type leave the panel without buttons. RSTATIC gets the summary drop-down set at
		// runtime and the group set in design preview.
		String reportType = iPreviewDisplay.getReportType();
		if ("FUNC_FILL".equalsIgnoreCase(reportType))
		{
			buttonsOfType = this.getButtonPanel_FuncFill_0(needQuery);
		}else if ("FIX_PRINT".equalsIgnoreCase(reportType))
		{
			buttonsOfType = this.getButtonPanel_FixPrint_1(needQuery);
		}else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)
				|| "BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)
				|| "MUILT_SHEET".equalsIgnoreCase(reportType)
				|| "EMPTY_REPORT".equalsIgnoreCase(reportType))
		{
			// 这些类型不加按钮
		}else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType))
		{
			buttonsOfType = this.getButtonPanel_GroupReport_6_panelComponentButton(needQuery);
		}else if ("RSTATIC".equalsIgnoreCase(reportType))
		{
            if (!reportCore.isPreviewByDesign()) {
                buttonsOfType=this.getButtonPanel_DynamicReport_7_panelComponentButton(needQuery);
            } else {
                buttonsOfType=this.getButtonPanel_GroupReport_6_panelComponentButton(needQuery);
            }
		}else if ("RSTATIC".equalsIgnoreCase(reportType))
		{
            if (!reportCore.isPreviewByDesign()) {
                buttonsOfType=this.getButtonPanel_DynamicReport_7_panelComponentButton(needQuery);
            } else {
                buttonsOfType=this.getButtonPanel_GroupReport_6_panelComponentButton(needQuery);
            }
		}
		if (buttonsOfType != null)
		{
			buttonPanel.add(buttonsOfType, BorderLayout.NORTH);
		}

		return buttonPanel;
	}
	/**
	 * 函数填充的显示按钮.
	 * @return
	 */
	protected JPanel getButtonPanel_FuncFill_0( String needQuery)
	{
		//不需要有调整表列宽，设置明细显示行数
		JPanel buttonPanel = new JPanel();
		// The local buttonPanel hides the field, so the result is a new panel that getButtonPanel
		// then adds into the field panel.
		buttonPanel.setLayout(new BorderLayout());
		JPanel leftPanel = new JPanel();
		leftPanel.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (Log.isDebugEnabled())
				{
					DesignUtils.showPopupMenu(ReportDisplayPanel.this,
							new JPopupMenu());
				}
			}
		});

		leftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		// The query button appears only in query style. Page setup and print always appear, and
		// export only when the display asks for it.
		if (this.withQuery.equalsIgnoreCase(needQuery))
		{
			leftPanel.add(getQueryBtn());
		}
		leftPanel.add(getPageSetBtn());
		leftPanel.add(getPrintBtn());
		if (iPreviewDisplay.needExportExcel())
		{
			leftPanel.add(getExportBtn());
		}
		buttonPanel.add(leftPanel);
		return buttonPanel;
	}

	/**
	 * Fixed-print buttons: query plus separator in query style. In other than page-print style,
	 * the margin button if wanted and the local-cache button for runtime previews. Then page
	 * setup, optional print preview, print, optional trace-back and optional export. Each getter
	 * makes a new button and stores it in its field, so TotalPageThread enables and disables the
	 * buttons built last.
	 */
	protected JPanel getButtonPanel_FixPrint_1( String needQuery)
	{


		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		JPanel leftPanel = new JPanel();
		leftPanel.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (Log.isDebugEnabled())
				{
					DesignUtils.showPopupMenu(ReportDisplayPanel.this,
							new JPopupMenu());
				}
			}
		});
		leftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));// hgap,vgap
		if (this.withQuery.equalsIgnoreCase(needQuery))
		{
			leftPanel.add(getQueryBtn());

			JLabel label = new JLabel(" | ");
			leftPanel.add(label);
		}

		if (!pagePrint.equalsIgnoreCase(needQuery))
		{
			if (iPreviewDisplay.neebMarginBtn())
			{
				leftPanel.add(getMarginBtn());		
			}
			if (!iPreviewDisplay.isPeviewByDesign())
			{
				leftPanel.add(getLocalSetBtn());
			}
			leftPanel.add(new JLabel(" | "));
		}

		leftPanel.add(getPageSetBtn());
		if (iPreviewDisplay.needPrintviewBtn())
		{
			leftPanel.add(getPrintViewBtn());
		}
		
		leftPanel.add(getPrintBtn());
		// A function-fill report has no trace-back report (null), as in the other button sets.
		TraceBackRuntimeBean tbrb = iPreviewDisplay.getOtherPreviewReport();
		if (tbrb != null && tbrb.isPrintTraceBack())
		{
			leftPanel.add(getPreviewReportBtn(tbrb
					.getPrintTraceBack_DisplayTxt()));
		}
		
		if (iPreviewDisplay.needExportExcel())
		{
			leftPanel.add(getExportBtn());
		}
		
		buttonPanel.add(leftPanel);
		return buttonPanel;
	}

	/**
	 * Summary-analysis buttons for runtime RSTATIC reports. Outside query mode 3 in query style, a
	 * drop-down query button runs the summary query on click and lists one item per report in
	 * summaryReportIdAndNameMap, so that map must be set. Page setup, preview and print from
	 * PrintButtons, trace-back and export follow. In mode 3 they are always enabled, otherwise
	 * they follow searchOkFlag.
	 */
	protected JPanel getButtonPanel_DynamicReport_7_panelComponentButton(String needQuery){
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout( new FlowLayout(FlowLayout.LEFT, 5,0));
        JPanel leftPanel = new JPanel( new FlowLayout(FlowLayout.LEFT, 5,0));
        leftPanel.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent e)
            {
                if (Log.isDebugEnabled())
                {
                    DesignUtils.showPopupMenu( ReportDisplayPanel.this, new JPopupMenu());
                }
            }
        });
        switch( reportCore.getQueryMode())
        {
            case 3:
                break;
            default:
                if( needQuery.equalsIgnoreCase( withQuery))
                {
                    //这里是利用下拉按钮
					JButton queryButton = new JButton("查询");
                    fDropDownButton = new FDropDownButton(queryButton);
					queryButton.setIcon(Resource.getImage("images/report/search9.gif"));
					queryButton.addActionListener(addSummaryQueryActionListener);
                    // The array is sized to the map's entry count and filled in the map's
                    // iteration order, so the menu order follows the map.
                    JMenuItem[] subItems = new JMenuItem[summaryReportIdAndNameMap.entrySet().size()];
                    int i=0;
                    for (Iterator iterator = summaryReportIdAndNameMap.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry entry=(Map.Entry)iterator.next();
                        Object value=entry.getValue();
                        String reportName=(String)value;
                        String reportID=(String)entry.getKey();
                        JMenuItem jMenuItem=new JMenuItem();
                        jMenuItem.setText(reportName);
                        jMenuItem.setToolTipText(reportID);
						jMenuItem.addActionListener(addSummaryItemListSelectActionListener);

                        subItems[i]=jMenuItem;
                        i++;
                    }
                    fDropDownButton.setSubItems(subItems);

					JPanel queryPanel=new JPanel();
                    queryPanel.setLayout(new BorderLayout());
                    queryPanel.add(fDropDownButton);
					// Fixed 60 by 30 size, so the drop-down button does not stretch in the flow
					// layout.
					queryPanel.setPreferredSize(new Dimension(60,30));
                    //界面的显示
                    contentPanel.add(queryPanel);
                    if( needQuery.equalsIgnoreCase( withQuery))
                    {
                        leftPanel.add( new SummaryReportSetAction( this).getToolBarComponent());
                        JLabel label = new JLabel(" | ");
                        leftPanel.add(label);

                    }
                }
                break;
        }
        // Mode 1 counts as already searched, so the flag is set here and in the core before the
        // preview, print and export states below read it.
        if( reportCore.getQueryMode() == 1)
        {
            searchOkFlag = true;
            reportCore.setSearchOkFlag( searchOkFlag);
        }

        leftPanel.add( new SummaryReportActionPageSetup( this).getToolBarComponent());
        if( reportCore.getQueryMode() == 3)
        {
            // The PrintButtons components are shared and created once, so these calls change state
            // on the same components each rebuild, and adding them moves them into the new panel.
            getPrintButtons().getReportPreviewByExecuteAction().getToolBarComponent().setEnabled( true);
            getPrintButtons().getReportPrintByExecuteAction().getToolBarComponent().setEnabled( true);
        }
        else
        {
            getPrintButtons().getReportPreviewByExecuteAction().getToolBarComponent().setEnabled( searchOkFlag);
            getPrintButtons().getReportPrintByExecuteAction().getToolBarComponent().setEnabled( searchOkFlag);
        }
        leftPanel.add( getPrintButtons().getReportPreviewByExecuteAction().getToolBarComponent());
        leftPanel.add( getPrintButtons().getReportPrintByExecuteAction().getToolBarComponent());
        TraceBackRuntimeBean tbrb = iPreviewDisplay.getOtherPreviewReport();
        if ( tbrb != null)
        {
            if ( tbrb.isPrintTraceBack())
            {
                leftPanel.add( new ReportActionPrintTraceBack( tbrb.getPrintTraceBack_DisplayTxt()).getToolBarComponent());
            }
        }
        if ( iPreviewDisplay.needExportExcel())
        {
            JComponent excelComponent = null;
            excelComponent = new ReportActionExportExcel( this).getToolBarComponent();
            if( reportCore.getQueryMode() == 3)
            {
                excelComponent.setEnabled( true);
            }
            else
            {
                excelComponent.setEnabled( searchOkFlag);
            }
            leftPanel.add( excelComponent);
        }

        contentPanel.add( leftPanel);
        return contentPanel;
    }
	/**
	 * 综合分析下拉列表中选择报表的监听器
	 * */
    ActionListener addSummaryItemListSelectActionListener=new ActionListener() {
        // Saves local memory for the report being left, under the old reportId. It then turns the
        // clicked name into an id, takes the locally remembered version if there is one (otherwise
        // the server map's), clones it into summaryCurrentReport, updates reportId and rebuilds
        // through the parent ClientReport in query mode 0.
        public void actionPerformed(ActionEvent evt) {
            try {
                // 切换报表前先保存当前报表的本地记忆
                saveSummaryLocalCatch(summaryCurrentReport,reportId);
                if(Log.isInfoEnabled()){
                    Log.logger.info("reportdisplaypanel保存本地记忆，reportid="+reportId);
                }

               String reportName=((JMenuItem)evt.getSource()).getText();
               String reportIDSelect="";
               Report reportSelect=null;
               if(summaryReportIdAndNameMap!=null){
                   if(summaryReportIdAndNameMap.containsValue(reportName)){
                      reportIDSelect=SummaryReportSetPanel.
                               getReportIdByName(summaryReportIdAndNameMap,reportName);
                   }
               }
               // 优先取本地记忆中的报表
               if(summaryReportLocalCatchMap!=null&& summaryReportLocalCatchMap.containsKey(reportIDSelect)){
                   reportSelect=(GroupReport)summaryReportLocalCatchMap.get(reportIDSelect);
               }else{
                   if(summaryReportMap.containsKey(reportIDSelect))
                      reportSelect=(GroupReport)summaryReportMap.get(reportIDSelect);
               }
               // Cloning keeps edits away from the map entries. When no report matched,
               // reportSelect is null, the clone call fails and the error dialog appears with
               // reportId and summaryCurrentReport unchanged.
               try{
                 summaryCurrentReport=(GroupReport)reportSelect.clone();
               }catch (Exception e){
                   throw  new SummaryException("克隆groupreport对象出错，错误信息："+e);
               }
               reportId=reportIDSelect;
             //刷新数据到执行界面的reportDisplayPanel上
             refreshReportDisplayPanel(0);

           }catch (SummaryException e){
               MessageBox.showErrorMessge( e,  ReportDisplayPanel.this);
           }
        }
    };

    /**
	 * 刷新reportdisplaypanel的执行界面
	 * */
    private void refreshReportDisplayPanel(int queryMode)
             throws SummaryException{
        // Works only when the direct parent is a ClientReport, which receives the current report
        // and all summary maps, is released, gets the query mode and is rebuilt around the current
        // report. With any other parent nothing happens. Failures come back as SummaryException.
        try {
            Object object=reportDisplayPanel.getParent();
            if(object instanceof ClientReport){
                ClientReport clientReport=(ClientReport)object;
                clientReport.setSummaryCurrentReport(summaryCurrentReport);
                clientReport.setSummaryReportExecuteMap(summaryReportExecuteMap);
                clientReport.setSummaryReportIdAndNameMap(summaryReportIdAndNameMap);
                clientReport.setSummaryReportLocalCatchMap(summaryReportLocalCatchMap);
                clientReport.release();
                clientReport.setQueryMode(queryMode);
                clientReport.initSummaryReportDisplay(summaryCurrentReport);
            }
        } catch (Exception e) {
            throw new SummaryException("刷新reportdisplaypanel出错，"+e.toString());
        }
    }

    ActionListener addSummaryQueryActionListener=new ActionListener() {
        // Setting the summary flag first makes refreshReport skip the default page. Local memory
        // for the current report is saved after doQueryWithProgress returns.
        public void actionPerformed(ActionEvent evt) {
            sumarryReportFlag=true;
            doQueryWithProgress();
            try {
                // 查询后保存本地记忆
                saveSummaryLocalCatch(summaryCurrentReport,reportId); 
            } catch (SummaryException e) {
                MessageBox.showErrorMessge( e,  ReportDisplayPanel.this);
            }
        }
    };
	
	/**
	 * 5. 综合分析
	 *
	 * @param needQuery
	 * @return
	 */
	protected JPanel getButtonPanel_GroupReport_6_panelComponentButton( String needQuery)
	{
		// Group-report buttons built from action objects, made new on every call. Query mode 3
		// drops query, query setup, advanced query, local cache and the separator. RSTATIC reports
		// in design preview drop query setup, advanced query and the separator. Preview and print
		// come from the shared PrintButtons.
		JPanel leftPanel = new JPanel( new FlowLayout(FlowLayout.LEFT, 5,0));
		leftPanel.addMouseListener( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent e)
			{
				if (Log.isDebugEnabled())
				{
					DesignUtils.showPopupMenu( ReportDisplayPanel.this, new JPopupMenu());
				}
			}
		});

		switch( reportCore.getQueryMode())
		{
			case 3:
				break;
			default:
				if( needQuery.equalsIgnoreCase( withQuery))
				{
					leftPanel.add( new ReportActionQuery().getToolBarComponent());
					JLabel label = new JLabel(" | ");
					leftPanel.add(label);
				}
				if (!needQuery.equalsIgnoreCase(pagePrint))
				{
					if (needQuery.equalsIgnoreCase(withQuery) && !"RSTATIC".equalsIgnoreCase(reportCore.getReportType()))
					{
						leftPanel.add(new ReportActionQuerySetup(this).getToolBarComponent());
					}
					
				}
				break;
		}
		// Advanced query appears only outside mode 3 and only for types other than RSTATIC.
		if (!(reportCore.getQueryMode() == 3) && !"RSTATIC".equalsIgnoreCase(reportCore.getReportType()))
		{
			leftPanel.add(new ReportActionHightQuerySetup(this).getToolBarComponent());
		}
		if (!needQuery.equalsIgnoreCase(pagePrint))
		{

			if (!iPreviewDisplay.isPeviewByDesign())
			{
				if (!(reportCore.getQueryMode() == 3))
				{
					leftPanel.add(new ReportActionLocalCatchSetup(this).getToolBarComponent());
				}
			}
		}

	    if (!(reportCore.getQueryMode() == 3))
		{
	    	if (!"RSTATIC".equalsIgnoreCase(reportCore.getReportType())) {
				leftPanel.add(new JLabel(" | "));
			}
		}
		leftPanel.add( new ReportActionPageSetup( this).getToolBarComponent());
		if( reportCore.getQueryMode() == 3)
		{
			getPrintButtons().getReportPreviewByExecuteAction().getToolBarComponent().setEnabled( true);
			getPrintButtons().getReportPrintByExecuteAction().getToolBarComponent().setEnabled( true);
		}
		else
		{
			getPrintButtons().getReportPreviewByExecuteAction().getToolBarComponent().setEnabled( searchOkFlag);
			getPrintButtons().getReportPrintByExecuteAction().getToolBarComponent().setEnabled( searchOkFlag);
		}
		leftPanel.add( getPrintButtons().getReportPreviewByExecuteAction().getToolBarComponent());
		leftPanel.add( getPrintButtons().getReportPrintByExecuteAction().getToolBarComponent());
		TraceBackRuntimeBean tbrb = iPreviewDisplay.getOtherPreviewReport();
		if ( tbrb != null)
		{
			if ( tbrb.isPrintTraceBack())
			{
				leftPanel.add( new ReportActionPrintTraceBack( tbrb.getPrintTraceBack_DisplayTxt()).getToolBarComponent());
			}
		}
		if ( iPreviewDisplay.needExportExcel())
		{
			JComponent excelComponent = null;
			excelComponent = new ReportActionExportExcel( this).getToolBarComponent();
			if( reportCore.getQueryMode() == 3)
			{
				excelComponent.setEnabled( true);
			}
			else
			{
				excelComponent.setEnabled( searchOkFlag);
			}
			leftPanel.add( excelComponent);
		}
		return leftPanel;
	}
	/**
	 * 5. 综合分析
	 *
	 * @param needQuery
	 * @return
	 */
	public JPanel getButtonPanel_GroupReport_6_panel(String needQuery)
	{
		// Button-based group set: query mode 3 returns an empty panel. Otherwise it uses JButtons
		// from the getters, always adds advanced query, and puts a separator before trace-back and
		// before export.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		
		switch (reportCore.getQueryMode())
		{
		case 3:
			break;
		default:
			JPanel leftPanel = new JPanel();
			leftPanel.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (Log.isDebugEnabled())
					{
						DesignUtils.showPopupMenu(ReportDisplayPanel.this,
								new JPopupMenu());
					}
				}
			});
			leftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5,0));// hgap,vgap
			if (needQuery.equalsIgnoreCase(withQuery))
			{
				leftPanel.add(getQueryBtn());
				JLabel label = new JLabel(" | ");
				leftPanel.add(label);
			}
			if (!needQuery.equalsIgnoreCase(pagePrint))
			{
				if (needQuery.equalsIgnoreCase(withQuery) )
				{
					leftPanel.add(getQuerySetBtn());
				}
				if (!iPreviewDisplay.isPeviewByDesign())
				{
					leftPanel.add(getLocalSetBtn());
				}
				leftPanel.add(new JLabel(" | "));
			}

			leftPanel.add(getPageSetBtn());
			if (iPreviewDisplay.needPrintviewBtn())
			{
				leftPanel.add(getPrintViewBtn());
			}
			leftPanel.add(getPrintBtn());
			leftPanel.add(new JLabel(" | "));
			leftPanel.add(getHightQueryBtn());
			
			TraceBackRuntimeBean tbrb = iPreviewDisplay.getOtherPreviewReport();
			if (tbrb.isPrintTraceBack())
			{
				leftPanel.add(new JLabel(" | "));
				leftPanel.add(getPreviewReportBtn(tbrb
						.getPrintTraceBack_DisplayTxt()));
			}
			
			if (iPreviewDisplay.needExportExcel())
			{
				leftPanel.add(new JLabel(" | "));
				leftPanel.add(getExportBtn());
			}

			buttonPanel.add(leftPanel);
			break;
		}
		return buttonPanel;
	}

	/**
	 * Toolbar form of the group set. Actions and SeparatorDef items are collected in a ToolBarDef
	 * in the same order as the panel variants, and updateToolBar then fills a toolbar from
	 * ToolBarDef.createJToolBar.
	 */
	protected JToolBar getButtonPanel_GroupReport_6(String needQuery)
	{
        ToolBarDef toolbarDef = new ToolBarDef();
        if (needQuery.equalsIgnoreCase(withQuery))
        {

        	toolbarDef.addItem( new ReportActionQuery());
            toolbarDef.addItem( new SeparatorDef());
        }

        if (!needQuery.equalsIgnoreCase(pagePrint))
        {
            if (needQuery.equalsIgnoreCase(withQuery))
            {
            	toolbarDef.addItem( new ReportActionQuerySetup(this));            	
            }

            if (!iPreviewDisplay.isPeviewByDesign())
			{
            	toolbarDef.addItem( new ReportActionLocalCatchSetup(this));
			}

            toolbarDef.addItem( new SeparatorDef());
        }

        toolbarDef.addItem( new ReportActionPageSetup(this));
        toolbarDef.addItem( new SeparatorDef());
        toolbarDef.addItem( new ReportActionHightQuerySetup(this));

        TraceBackRuntimeBean tbrb = iPreviewDisplay.getOtherPreviewReport();
        if (tbrb.isPrintTraceBack())
        {
        	 String printButtonName = tbrb.getPrintTraceBack_DisplayTxt();
             toolbarDef.addItem( new SeparatorDef());
             toolbarDef.addItem(new ReportActionPrintTraceBack(printButtonName));
        }

        if (iPreviewDisplay.needExportExcel())
        {
        	toolbarDef.addItem( new SeparatorDef());
        	toolbarDef.addItem( new ReportActionExportExcel( this));
        }

        JToolBar toolBar = ToolBarDef.createJToolBar();
        toolbarDef.updateToolBar( toolBar);
        toolBar.addMouseListener(new java.awt.event.MouseAdapter(){
        	public void mouseClicked(MouseEvent e)
			{
				if (Log.isDebugEnabled())
				{
					DesignUtils.showPopupMenu(ReportDisplayPanel.this,
							new JPopupMenu());
				}
			}
        });

        return toolBar;
	}

	


	/**
	 * Used by the page-number control when the rows-per-page choice changes. Non-group reports are
	 * ignored. A value equal to the current page-break count, for example 50 when 50 is set,
	 * returns at once. Otherwise the count changes first, then parameters are checked, so a failed
	 * check leaves the new count on the report without running the query.
	 */
	public void queryByDetailRepeatTimes(int detailRepeatTimes)
	{
		Report nowReport = iPreviewDisplay.getNowReport();

		if (nowReport instanceof GroupReport)
		{
			GroupReport gReport = (GroupReport) nowReport;
			GroupReportAttr groupReportAttr = gReport.getGroupReportAttr();
			if (detailRepeatTimes == groupReportAttr
					.getPageBreakAfterDetailRepeatTimes())
			{
				return;
			}
			groupReportAttr
					.setPageBreakAfterDetailRepeatTimes(detailRepeatTimes);

			IParameter[] parameterBeans = getReportIParameters();
			try
			{
				this.checkInputPrameters(parameterBeans);
			}
			catch (ReportParameterException paramEx)
			{
				MessageBox.showMessageDialog(paramEx.getMessage(), this);
				return;
			}

			refreshReport(gReport);

		}
	}

	public void setButtonPaenl(JPanel panel)
	{
		this.buttonPanel = panel;
	}

	/**
	 * Each call makes a new button and stores it in the field. Clicking it runs the query in a
	 * WaitThread whose cancel calls cancelQuery.
	 */
	public JButton getQueryBtn()
	{
		queryBtn = new JButton("查询");
		queryBtn.addActionListener( new ReportActionQuery());
		return queryBtn;
	}

	public JButton getQuerySetBtn()
	{
		querySetBtn = new JButton("查询设置");
		querySetBtn.addActionListener( new ReportActionQuerySetup( this));
		return querySetBtn;
	}

	public JButton getReportBtn()
	{
		reportBtn = new JButton("报表设置");

		return reportBtn;
	}

	public JButton getExitBtnBtn()
	{
		exitBtn = new JButton("退出");
		exitBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doExit();
			}
		});

		return exitBtn;
	}

	/**
	 * A new button each call, enabled at creation. TotalPageThread disables it until the page
	 * count finishes.
	 */
	public JButton getPrintViewBtn()
	{
		printViewBtn = new JButton("打印预览");
		printViewBtn.setEnabled(true);
		printViewBtn.addActionListener( new ReportActionPreview( this));
		return printViewBtn;
	}

	public JButton getPrintBtn()
	{
		printBtn = new JButton("打印");
		printBtn.setEnabled(true);
		printBtn.addActionListener( new ReportActionPrint( this));
		return printBtn;
	}

	public JButton getPageSetBtn()
	{

		pageSetBtn = new JButton("页面设置");
		pageSetBtn.addActionListener( new ReportActionPageSetup( this));

		return pageSetBtn;
	}
	
	/**
	 * Switches between the resize grid and the plain preview. The old split-size listener is
	 * removed first so it stops sizing a discarded split, and showResizeGrid registers a new one.
	 */
	public JButton getMarginBtn()
	{
		marginBtn = new JButton("调整行高列宽");
		marginBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				BuildPanelTools.removeComponentListener(
						getParentInternalFrame(), changeSplitWidthListener);
				if (isShowResizeGrid)
				{
					displayPreviewView();
				}
				else
				{
					showResizeGrid();
				}
			}
		});
		return marginBtn;

	}

	public JButton getExportBtn()
	{
		exportBtn = new JButton("导出Excel");
		exportBtn.setEnabled(true);
		exportBtn.addActionListener( new ReportActionExportExcel( this));
		return exportBtn;

	}

	public JButton getPreviewReportBtn(String inputName)
	{
		previewReportBtn = new JButton(inputName);
		previewReportBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doShowOtherPrintDialog();
			}
		});
		return previewReportBtn;

	}
	
	/**
	 * Reuses one label and only changes its text, so repeated initize calls do not pile up labels.
	 */
	public JLabel getSelectNameLable(String inputName)
	{
	 if(this.selectNameLable==null){
		 selectNameLable = new JLabel(inputName);
	 }else{
		 selectNameLable.setText(inputName);
	 }
		
		return selectNameLable;

	}

	public JButton getHightQueryBtn()
	{
		hightQueryBtn = new JButton("高级查询");
		hightQueryBtn.addActionListener( new ReportActionHightQuerySetup( this));
		return hightQueryBtn;

	}

	public JPanel getTopPanel()
	{
		topPanel = new JPanel(new BorderLayout());
		return topPanel;
	}

	/**
	 * Made on first use in changeToResizeGrid and reused afterwards. The parent window, display
	 * and report are set again on every use.
	 */
	protected IFResizeGrid resizeReportGridImpl;
	protected SizeListener changeSplitWidthListener;
	protected IReportInternalFrame parentInternalFrame;

	/**
	 * Takes the server report for (true, false), or the display's now-report when that is null, so
	 * the grid has a report to work on before any query.
	 */
	protected JComponent changeToResizeGrid()
	{
		if (resizeReportGridImpl == null)
		{
			resizeReportGridImpl = new ResizeReportGridImpl();
		}
		Window window = BuildPanelTools.getWindowAncestor(this);
		((ResizeReportGridImpl) resizeReportGridImpl).setParent(window);

		resizeReportGridImpl.setIFReportDisplay(this);
		Report nowReport = iPreviewDisplay.getServerReport(true, false);
		if (nowReport == null)
		{
			nowReport = iPreviewDisplay.getNowReport();
		}

		resizeReportGridImpl.setReport(nowReport);
		return resizeReportGridImpl.getPluginComponent();
	}

	/**
	 * Looked up from the designer's current report frame and cached. A null result is not cached,
	 * so the lookup is repeated on the next call.
	 */
	public IReportInternalFrame getParentInternalFrame()
	{
		if (parentInternalFrame == null)
		{
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			parentInternalFrame = DesignerHelper.getReportFrame(designerFrame);
		}
		return parentInternalFrame;
	}

	public void setParentInternalFrame(IReportInternalFrame parentInternalFrame)
	{
		this.parentInternalFrame = parentInternalFrame;
	}

	public JComponent getPluginComponent()
	{
		return this;
	}

	/**
	 * Hidden while emptied, then shown again in finally, which also clears the resize-grid flag
	 * even on error. With no inner component the bottom stays empty.
	 */
	public void displayPreviewView()
	{
		JPanel panelBottom = getPanelBottom();
		try
		{
			panelBottom.setVisible(false);
			panelBottom.removeAll();
			if (innerPreviewComponent != null)
			{
				panelBottom.add(innerPreviewComponent, BorderLayout.CENTER);
			}
		}
		catch (Exception e)
		{
			MessageBox.showErrorMessge(e, this);
			return;// 返回
		}
		finally
		{
			isShowResizeGrid = false;
			panelBottom.setVisible(true);
		}
	}

	protected JButton getLocalSetBtn()
	{
		localSetBtn = new JButton("本地记忆设置");		
		localSetBtn.addActionListener(new ReportActionLocalCatchSetup(this));
		return localSetBtn;
	}

	/**
	 * Null when the designer has no current report frame. Page setup mirrors settings into this
	 * report when it exists.
	 */
	public Report getDesignReport()
	{
		Report reportDesign = null;
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame parentInternalFrame = DesignerHelper
				.getReportFrame(designerFrame);
		if (parentInternalFrame != null)
		{
			reportDesign = parentInternalFrame.getReportPane()
					.getReport();
		}
		return reportDesign;
	}

	/**
	 * 打印,预览要刷一下本报表的资源,也就是把内存释放掉,但是客户端的还是保留的.
	 */
	public void releaseServerData()
	{
		// Failures are only logged, so release() and print preview go on.
		if (reportCore != null)
		{
			try
			{
				reportCore.releaseServerData();
			}
			catch (Exception ex)
			{
				Log.logger.error("", ex);
			}
		}

	}

	/**
	 * Order matters: server data goes first, then the column-level tree cache file named by the
	 * current report's parameter bean is deleted, which needs iPreviewDisplay before it is nulled.
	 * Then the core and the display are released and nulled, every panel and button field is
	 * cleared and the split listener is removed. Until setReportCore runs again the panel cannot
	 * build or query.
	 */
	public void release()
	{
		if (Log.isDebugEnabled())
		{
			StringBuffer txt1 = new StringBuffer();
			txt1.append("这里开始调用设计器的release ,id=").append(reportId);
			Log.logger.debug(txt1.toString());
		}
		releaseServerData();
		ReportParameterBean reportParameterBean = ReportTools
				.getReportParameterBean(getCurrentReport());
		if (reportParameterBean != null)
		{
			SimpleDetialRuntimeBean simpleDetialRuntimeBean = reportParameterBean
					.getSimpleDetialRuntimeBean();
			if (simpleDetialRuntimeBean != null)
			{
				File file = simpleDetialRuntimeBean
						.getCacheFile_ColumnLevelTree();
				if (file != null)
				{
					file.delete();
				}
			}
		}

		if (reportCore != null)
		{
			try
			{
				reportCore.release();
			}
			catch (Exception ex)
			{
				Log.logger.error("", ex);
			}
			reportCore = null;
		}

		if (iPreviewDisplay != null)
		{
			try
			{
				iPreviewDisplay.release();
			}
			catch (Exception ex)
			{
				Log.logger.error("", ex);
			}
			iPreviewDisplay = null;
		}

		previewPanel = null;
		buttonPanel = null;
		queryPanel = null;
		topPanel = null;
		positionPanel = null;
		pageSetBtn = null;
		printBtn = null;
		exitBtn = null;
		exportBtn = null;
		marginBtn = null;
		queryBtn = null;
		localSetBtn = null;
		querySetBtn = null;
		printViewBtn = null;
		reportCore = null;
		reportId = null;
		iPreviewDisplay = null;
		innerPreviewComponent = null;
		// Uses the field rather than getParentInternalFrame, so no designer lookup happens during
		// teardown.
		BuildPanelTools.removeComponentListener(parentInternalFrame,
				changeSplitWidthListener);
		changeSplitWidthListener = null;
		panelBottom = null;

	}

	/**
	 * 获取当前工具条按钮行
	 * 
	 * @return
	 */
	protected JComponent getReportToolBarPanel()
	{
		// Null means the display has no report pane, and initize then shows only the button panel.
		// Otherwise the core's style cache, if any, is re-initialised before the toolbar is built
		// around the pane, with editing turned off.
		JComponent reportToolBar = null;
		ReportPane reportPane = iPreviewDisplay.getReportPane();
		if (reportPane == null)
		{
			return reportToolBar;
		}

		IStyleCacheAble styleCache = null;

		IClientReportPrintAble clientReportPrintAble = reportCore
				.getReportPrintAble();
		if (clientReportPrintAble != null)
		{
			styleCache = clientReportPrintAble.getStyleCatchAble();
			if (styleCache != null)
			{
				styleCache.reintit();
			}
		}

		ReportToolBarLineComponentImpl barPanel = new ReportToolBarLineComponentImpl(
				styleCache);
		barPanel.populate(reportPane);

		// 工具条不允许编辑.
		boolean editAble = false;

		return barPanel.getToolsBar(reportPane, editAble);
	}

	/**
	 * 获得反馈显示的实际组件,用作于报表的格式刷等工能.
	 * 
	 * @return
	 */
	public Component getDispComponent()
	{
		// Logs and returns null after release() or before a core is set.
		if (iPreviewDisplay == null)
		{
			StringBuffer txt1 = new StringBuffer();
			txt1.append("iPreviewDisplay为空了,这里需要控制.");
			Log.logger.error(txt1.toString());
			return null;
		}
		return iPreviewDisplay.getReportPane();
	}

	/**
	 * 高级查询的设置
	 */
	public void doHightQuerySetting()
	{
		// When either SQL string is missing from the core, both are filled from the server
		// report's FZClientTableData: getQuery becomes the SQL string and getNewQuery the
		// parameter-free SQL. The dialog then gets both. If it finds nothing to configure, a
		// message is shown and nothing runs. After OK, the query runs with the chosen condition
		// map and SQL, page 0 is shown and pagination is checked.
		AdvancedQueryUserConfigureDialog dialog = AdvancedQueryUserConfigureDialog
				.showWindow(BuildPanelTools.getWindowAncestor(this));
		dialog.setNowReport(reportCore.getNowReport());

		if (reportCore.getSqlString() == null
				|| reportCore.getSqlWithoutParam() == null)
		{
			Report report = reportCore.getServerReport(false, true);
			if (report instanceof GroupReport)
			{
				TableData tableData = ((GroupReport) report).getTableData();
				if (tableData instanceof FZClientTableData)
				{
					String sqlString = ((FZClientTableData) tableData)
							.getQuery();
					String sqlWithoutParam = ((FZClientTableData) tableData)
							.getNewQuery();
					reportCore.setSqlString(sqlString);
					reportCore.setSqlWithoutParam(sqlWithoutParam);
				}
			}
		}
		dialog.setSqlString(reportCore.getSqlString());
		dialog.setSqlStringWithoutParam(reportCore.getSqlWithoutParam());
		dialog.populate();
		if (!dialog.isCanDisplay())
		{
			String message = "没有可以设置条件的高级查询的表";
			MessageBox.showMessageDialog(message, this);
			return;
		}
		dialog.setTitle("查询条件设置及加载");
		dialog.show();
		// Only OK runs the query.
		int returnValue = dialog.getReturnValue();
		if (returnValue != JOptionPane.OK_OPTION)
		{
			return;
		}
		else
		{
			Map conditionMap = dialog.getSelectMap();
			String sql = dialog.getSqlString();

			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append(
						"加载的条件的MAP是：" + conditionMap)
						.append("\n");
				Log.logger.debug(txt1.toString());
			}

			try
			{
				iPreviewDisplay.execute(null, conditionMap, sql);
				iPreviewDisplay.previewReport(0, true);
				PaginationBean paginationBean = iPreviewDisplay
						.getPaginationBean(0, true);
				getPaginationControlPanel().checkState(paginationBean);
			}
			catch (Exception e)
			{
				if (e instanceof MaxNumOfOnlineUsersConnectException)
				{
					MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
				}
				else
				{
					MessageBox.showErrorMessge(e, this);
				}
			}
		}
	}

	/**
	 * 设置数据查询参数: 添加分类的字段查询条件输入,数据预处理,字段设置和自定义SQL查询
	 */
	public void doQueryParamSetting()
	{
		try
		{
			// Records the three display settings before showing the dialog. After OK, the settings
			// go to the cell page report and the core and local memory is saved. The query reruns
			// only when one of the three changed; for example, eachLineNumber going from 3 to 4
			// sets needQuery.
			ParameterSetDialog parameterSetPanel = ParameterSetDialog
					.showWindow(SwingUtilities.getWindowAncestor(this));

			// 原系统值
			QueryResultSettingBean dis = ReportTools
					.getQueryResultSettingBean((Report) reportCore
							.getNowReport().clone());
			// These defaults stand in when the report has no setting bean, so an unchanged report
			// without one is compared against 2, 3 and 1.
			int displayType = 2;
			int eachLineNumber = 3;
			int intervalColumnNumber = 1;
			if (dis != null)
			{
				displayType = dis.getDisplayType();
				eachLineNumber = dis.getEachLineNumber();
				intervalColumnNumber = dis.getIntervalColumnNumber();
			}

			// 显示设置值,如果配置改变,需要执行查询.
			parameterSetPanel.populate(reportCore);
			parameterSetPanel.setVisible(true);
			int returnValue = parameterSetPanel.getReturnValue();
			// OK means the dialog was confirmed. Settings are written to the page report and the
			// core, and local memory is saved.
			if (returnValue == JOptionPane.OK_OPTION)
			{
				long begin = Log.isDebugEnabled() ? System.currentTimeMillis()
						: 0;
				parameterSetPanel.update(getCellPageReport());
				parameterSetPanel.update(reportCore);
				// 新系统值
				QueryResultSettingBean changedDis = ReportTools
						.getQueryResultSettingBean((Report) reportCore
								.getNowReport().clone());
				reportCore.saveCurrentLocalMemory();

				iPreviewDisplay.getQueryPanel();

				if (Log.isDebugEnabled())
				{
					Log.logger.debug(ReportTools.getLoggingTime("查询区域设置花费时间是：",
							begin));
				}

				boolean needQuery = false;

				if (null != changedDis)
				{
					if (changedDis.getDisplayType() != displayType
							|| changedDis.getEachLineNumber() != eachLineNumber
							|| changedDis.getIntervalColumnNumber() != intervalColumnNumber)
					{
						needQuery = true;
					}

				}
				if (needQuery)
				{
					doQueryWithProgress();
				}
			}
		}
		catch (Exception ex)
		{
			MessageBox.showErrorMessge(ex, this);
			return;// 返回
		}
	}

	/**
	 * Posted to the event queue. The display itself supplies the runtime SQL, and a missing
	 * display only produces a message.
	 */
	public void doShowSQLDialog()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (iPreviewDisplay == null)
				{
					MessageBox.showMessageDialog("对不起iPreviewDisplay对象没有初始化,无法弹出窗口.");
					return;
				}

				IGetRuntimeSQLAble getAble = iPreviewDisplay;
				DisplayReportSQLAction action = new DisplayReportSQLAction(
						getAble, iPreviewDisplay.getReportPane());
				try
				{
					action.showDialog();
				}
				catch (Exception ex)
				{
					MessageBox.showErrorMessge(ex);
				}
			}
		});
	}

    /**
     * 本地记忆设置
     */
    public void doShowLocaCatchlSettingDialog()
    {
        // Fixed-print reports get a LocalCatchSettingAction wired with callbacks for the cell,
        // current and server-origin reports and with a refresh that reruns refreshReport on the
        // given report, ignoring the load flag. GROUP_REPORT_BOTH hands the dialog to the core's
        // component operator. Other types do nothing.
        String reportType = reportCore.getReportType();
        if ("FIX_PRINT".equals(reportType))
        {
            try
            {
                //打印样式报表
                ReportPane reportPane = iPreviewDisplay.getReportPane();
                Component parentComponent = this;
                LocalCatchSettingAction action = new LocalCatchSettingAction(
                        reportPane);
                action.setParent(parentComponent);

                action.setReportID(reportId);
                action.setReportType(reportType);

                action.setCurrentReport(new ICurrentReport()
                {
                    public Report getCellPageReport()
                    {
                        return ReportDisplayPanel.this.getCellPageReport();
                    }

                    public Report getCurrentReport()
                    {
                        return reportCore.getNowReport();
                    }

                    // Reads the report bytes for reportId through CommonOpFactory and rebuilds the
                    // report. A failure is logged and gives null.
                    public Report getServerOriginReport()
                    {
                        Report report = null;
                        try
                        {
                            byte[] byteArray = CommonOpFactory.getOP()
                                    .readReportByteByID(reportId);
                            report = IoUtil.readReportFromByteArray(byteArray);
                            byteArray = null;
                        }
                        catch (Exception ex)
                        {
                            Log.logger.error("", ex);
                        }
                        return report;
                    }
                });

                action.setLocalCacheRefresh(new ILocalCacheRefresh()
                {
                    public void reQuery(Report report,
                            boolean isQueryOfLocalCatchSettingLoad)
                    {
                        if (Log.isDebugEnabled())
                        {
                            StringBuffer txt1 = new StringBuffer();
                            txt1.append("reQuery").append("...........");
                            Log.logger.debug(txt1.toString());
                        }
                        refreshReport(report);
                    }
                });

                action.doShowDialogByType();
            }
            catch (Exception ex)
            {
                MessageBox.showErrorMessge(ex, this);
                return;
            }
        }
        else if ("GROUP_REPORT_BOTH".equals(reportType))
        {
            reportCore.getComponentOperator().doShowLocaCatchlSettingDialog();
        }
    }

	/**
	 * 查询分两种 一种是参数输入 查询;另外一种是查询设置改变,查询.
	 */
    public void doQuery() {

		// Must-input parameters are checked first. Any failure is shown as one message and the
		// query does not run.
		IParameter[] parameterBeans = getReportIParameters();
		try {
			checkInputPrameters(parameterBeans);
		} catch (ReportParameterException paramEx) {
			MessageBox.showMessageDialog(paramEx.getMessage(), this);
			return;
		}
		try {
                refreshReport(null);
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, this);
			return;// 返回
		}
	}

	/**
	 * 带进度条的查询
	 * 
	 */
	public void doQueryWithProgress()
	{
        // Runs doQuery inside a WaitThread with progress type 1. Unlike the query button's action,
        // this one offers no cancel hook. The debug timing covers only starting the thread.
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
        }

		try
		{
			WaitThread waitThread = WaitThread.showWindow(this, "正在查询...",
					new IAction()
					{
						public void actionPerformed(IStepsValueAble progress)
						{
							doQuery();
						}
					});
			waitThread.setShowProgress(true);
			if (waitThread.isShowProgress())
			{
				waitThread
						.setUpdateProgressValueType(1);
			}
			waitThread.start();
		}
		catch (Exception ex)
		{
			MessageBox.showErrorMessge(ex, this);
			return;// 返回
		}
		finally
		{
			if (Log.isDebugEnabled())
			{
				Log.logger.debug(ReportTools.getLoggingTime("进行查询doQuery:", now));
			}
		}
	}

	/**
	 * 检查参数.
	 * 
	 * @param parameterBeans
	 * @throws ReportParameterException
	 */
	public void checkInputPrameters(IParameter[] parameterBeans)
			throws ReportParameterException
	{
		// Null or empty input passes. Each must-input parameter with a trimmed display value that
		// is empty, or equal to 全部 (all) ignoring case, adds one line. All lines are thrown
		// together, so two required fields, one blank and one set to 全部, give one exception with
		// two lines.
		if (parameterBeans == null)
		{
			return;
		}
		int length = parameterBeans.length;
		if (length <= 0)
		{
			return;
		}
		StringBuffer errors = new StringBuffer();
		for (int i = 0; i < length; i++)
		{
			if (parameterBeans[i].isMustInput())
			{
				String name = parameterBeans[i].getChName();
				String chValue = StringEx.sNullTrim(parameterBeans[i]
						.getDispValue());
				if (StringEx.isEmpty(chValue))
				{
					errors.append("请输入查询条件\"").append(name).append("\"的值.\n");
				}
				else if ("全部".equalsIgnoreCase(chValue))
				{
					errors
							.append("对不起,查询条件\"")
							.append(name)
							.append("\"不允许通过\"全部\"进行查询,请")
							.append(
									"设置具体的值.\n");
				}
			}
		}
		if (errors.length() > 0)
		{
			throw new ReportParameterException(errors.toString());
		}
	}

	/**
	 * 显示重打窗体.
	 */
    public void doShowPrintViewDialog() {
        // The dialog gets the same preview display, so reprinting works on the pages this panel
        // has shown.
        try {
            PrintViewManagerDialog printManager = PrintViewManagerDialog
                    .showWindow(SwingUtilities.getWindowAncestor(this));
            printManager.setIPreviewDisplay(iPreviewDisplay);
            printManager.setVisible(true);
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex, this);
            return;// 返回
        }
    }

    /**
     * 执行打印
     */
    public void doPrint() {
        // Printing is handed to the core's component operator. A server-at-connection-limit error
        // gets its own message.
        try {
            reportCore.getComponentOperator().doPrint();
		}

        catch (Exception ex) {
            if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
            } else {
                MessageBox.showErrorMessge(ex);
            }
        }
    }
	
	/**
	 * 带进度条的汇总报表设置查询
	 * 
	 */
	private void doSummaryReportSetQueryWithProgress()
	{
        // Same WaitThread pattern as doQueryWithProgress, but the action rebuilds the parent
        // ClientReport in query mode 1 and shows its own error dialog.
        long now = 0;
        if (Log.isDebugEnabled()) {
            now = System.currentTimeMillis();
        }

		try
		{
			WaitThread waitThread = WaitThread.showWindow(this, "正在查询...",
					new IAction()
					{
						public void actionPerformed(IStepsValueAble progress)
						{
							try
							{
								refreshReportDisplayPanel(1);
							}
							catch (SummaryException ex)
							{
								MessageBox.showErrorMessge( ex, ReportDisplayPanel.this);
							}
						}
					});
			waitThread.setShowProgress(true);
			if (waitThread.isShowProgress())
			{
				waitThread.setUpdateProgressValueType(1);
			}
			waitThread.start();
		}
		catch (Exception ex)
		{
			MessageBox.showErrorMessge(ex, this);
			return;// 返回
		}
		finally
		{
			if (Log.isDebugEnabled())
			{
				Log.logger.debug(ReportTools.getLoggingTime("进行查询doQuery:", now));
			}
		}
	}
	/**
	 * 综合分析中 当前界面 组别下拉列表
	 */
	public void doShowSummaryReportSetDialog()
	{
		try
		{
            // The id and a clone of summaryCurrentReport are taken before the dialog can change
            // them, so a return value of 1 with an unchanged id can restore both.
            // summaryCurrentReport must be set, or the clone call fails into the error dialog.
            SummaryReportSetDialog summaryReportSetDialog = SummaryReportSetDialog
                    .showWindow(BuildPanelTools.getWindowAncestor(this));
            String inputReportId=this.getReportId();
            boolean flag=false;
            GroupReport summaryCurrentReportClone=
                      (GroupReport)summaryCurrentReport.clone();
            summaryReportSetDialog.populate(this);
            summaryReportSetDialog.setVisible(true);
            int returnVal=summaryReportSetDialog.getReturnValue();
            // OK reruns the group with a query. 1 reloads without one, or restores the previous
            // state when the id did not change. Other values change nothing.
            if(returnVal==JOptionPane.OK_OPTION){
                summaryReportSetDialog.update(this);
                summaryReportSetDialog.setVisible(false);
                summaryReportSetDialog.dispose();
                this.doSummaryReportSetQueryWithProgress();
            }
            else if(returnVal==1){
                summaryReportSetDialog.update(this);
              flag=summaryReportSetDialog.getReportIdChangeFlag();
               summaryReportSetDialog.setVisible(false);
               summaryReportSetDialog.dispose();
               if(flag){
                   refreshReportDisplayPanel(0);
               }else{
                   this.setReportId(inputReportId);
                   this.setSummaryCurrentReport(summaryCurrentReportClone);
                   this.refreashSummaryBtnPanel();
               }
            }
		}
		catch (Exception ex)
		{
            if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
            } else {
                MessageBox.showErrorMessge(ex);
            }
			return;// 返回
		}
	}

    /**
     * Empties the existing panel and refills the same instance through getButtonPanel in query
     * style, so it stays where it was placed in the layout. buttonPanel must not be null.
     */
    public void refreashSummaryBtnPanel() {
       buttonPanel.removeAll();
       buttonPanel =getButtonPanel(withQuery);
       buttonPanel.revalidate();
       buttonPanel.repaint();
    }
    /**
     * Compares menu text with the name ignoring case and stops at the first match, so Sales
     * matches sales. A null array gives false.
     */
    public boolean isExistSubItem(JMenuItem[] oldSubItems,String reportName) {
        boolean flag=false;
        if(oldSubItems!=null){
            for (int j = 0; j <oldSubItems.length; j++) {
                JMenuItem jMenuItem = oldSubItems[j];
                if(jMenuItem.getText().equalsIgnoreCase(reportName)){
                    flag=true;
                    return flag;
                }
            }
            return flag;
        }else{
            return flag;
        }

    }


	/**
	 * 页面设置-设置综合分析各报表的页面格式
	 */
    public void doShowSummaryPageSettingDialog() {
        // Works on the core's now-report, and without one it asks the user to query first. After
        // OK, old settings are cloned, the new ones go into summaryCurrentReport, are saved to
        // local memory and stored in summaryReportLocalCatchMap, which must be set. Cell previews
        // are updated in place. Otherwise the report is re-executed, and on failure the old
        // settings are restored and executed again.
        try {
            FZPageSetupDialog pageSetupDialog = FZPageSetupDialog
                    .showFZWindow(BuildPanelTools.getWindowAncestor(this));
            Report pageReport = null;

            // 获取运行期报表
            Report nowReport = null;
            if (pageReport == null) {
                nowReport = reportCore.getNowReport();
                if (nowReport == null) {
                    MessageBox.showMessageDialog("无法得到运行期报表,请查询后设置.",this);
                    return;
                }
                pageReport = nowReport;
            }
            pageSetupDialog.populate(pageReport);
            pageSetupDialog.setVisible(true);
            int returnVal = pageSetupDialog.getReturnValue();
            if (returnVal == JOptionPane.OK_OPTION) {
                ReportSettings reportSetingsOld = null;
                Report toDisplayReport = null;
                try {
                    reportSetingsOld = (ReportSettings) pageReport
                            .getReportSettings().clone();

                    // 更新运行报表
                    pageSetupDialog.update(pageReport);

                    summaryCurrentReport.setReportSettings(pageReport.getReportSettings());
                    saveSummaryLocalCatch(summaryCurrentReport,reportId);
					summaryReportLocalCatchMap.put(reportId,summaryCurrentReport);
                    
                                            
    
                    if (iPreviewDisplay.isPreviewByCell()) {
                        iPreviewDisplay.updateReportSettings(pageReport
                                .getReportSettings());
                        // 根据改变的页面设置释放服务器上的资源。
                        if (!isEqualsReportSetings(reportSetingsOld, pageReport.getReportSettings()))
							releasePrintServerData();
                        reportCore.getReportComponentUi().getReportPane()
                                .getReport().setReportSettings(
                                        pageReport.getReportSettings());
                        reportCore.getReportComponentUi().getReportPane()
                                .fireReportDataChanged();
                        this.repaint();
                        return;
                    } else {
                        toDisplayReport = iPreviewDisplay.execute(pageReport);
                    }
                } catch (Exception e) {
                    if (e instanceof MaxNumOfOnlineUsersConnectException) {
                        MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                        return;
                    }

                    // 恢复原来的页面设置重新执行
                    try {
                        pageReport.setReportSettings(reportSetingsOld);
                        toDisplayReport = iPreviewDisplay.execute(pageReport);
                    } catch (Exception exp) {
                        if (exp instanceof MaxNumOfOnlineUsersConnectException) {
                            MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                        } else {
                            MessageBox.showErrorMessge(exp, this);
                        }
                        return;
                    }

                    MessageBox.showErrorMessageDialog(
                                    "页面设置纸张过小。\n小于报表展现需要的大小，请改大纸张或者调小报表列高。\n现在已经调用之前修改的值进行加载了。", this);
                    return;
                }
                // Page 0 is shown and pagination is checked again, because new paper settings can
                // change the page count. An open resize grid is refreshed too.
                iPreviewDisplay.displayCell(toDisplayReport, 0);
                PaginationBean paginationBean = iPreviewDisplay.getPaginationBean(0, false);
                this.getPaginationControlPanel().checkState(paginationBean);
                // 如果已经开启了 拖动的面板,必须刷行
                if (isShowResizeGrid)
                {
                    try
                    {
                        resizeReportGridImpl.refreshReport(pageReport);
                    }
                    catch (Exception e)
                    {
                        MessageBox.showErrorMessge(e, this);
                        return;// 返回
                    }
                }
            }
        } catch (Exception ex) {
            if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                return;
            } else {
                MessageBox.showErrorMessge(ex);
                return;
            }
        }
    }

	/**
	 * 页面设置
	 */
	public void doShowPageSettingDialog()
	{
		try
		{
			// Uses the server report, or the now-report when that is missing. Local memory is
			// loaded into it first: the plain manager for runtime previews, the MoreFile manager
			// with the ftable id for ftable cores, and none otherwise. After OK, the design report
			// is updated as well, and the settings are saved into the local-cache bean, which is
			// created when none was stored.
			FZPageSetupDialog pageSetupDialog = FZPageSetupDialog
					.showFZWindow(BuildPanelTools.getWindowAncestor(this));
			Report pageReport = iPreviewDisplay.getServerReport(true, false);

			// 从服务器上取得运行期报表如果发现运行期报表为空,取当前报表
			Report nowReport = null;
			if (pageReport == null)
			{
				nowReport = reportCore.getNowReport();
				if (nowReport == null)
				{
					MessageBox.showMessageDialog("无法得到运行期报表,请查询后设置.",
							this);
					return;
				}
				pageReport = nowReport;
			}
			
			// 加载本地记忆同步到运行期报表中
			ILocalCatchManagerInterface localCatchManager = null;
			if(!reportCore.isPreviewByDesign()&&!isRerportCoreForFtable())
			{
                localCatchManager = LocalCacheUtil.getLocalCatch(getReportId(), iPreviewDisplay.getReportType());
                localCatchManager.load(pageReport);
            }else if(isRerportCoreForFtable())
            {
            	localCatchManager = LocalCacheUtil.getLocalCatch(getReportId(), iPreviewDisplay.getReportType());
            	((LocalCatchManager_MoreFile)localCatchManager).setRerportCoreForFtable(true);            	
            	((LocalCatchManager_MoreFile)localCatchManager).setFtableId(getFtableId());
            	localCatchManager.load(pageReport);            	
            }
			pageSetupDialog.populate(pageReport);
			pageSetupDialog.setVisible(true);
			int returnVal = pageSetupDialog.getReturnValue();
			if (returnVal == JOptionPane.OK_OPTION)
			{
				ReportSettings reportSetingsOld = null;

				// 同步更新设计器中的报表.
				Report designReport = getDesignReport();
				if (designReport != null)
				{
					pageSetupDialog.update(designReport);
				}

				Report toDisplayReport = null;
				try
				{
					reportSetingsOld = (ReportSettings) pageReport
							.getReportSettings().clone();

					// 更新运行报表
					pageSetupDialog.update(pageReport);

					
					LocalCatchBean localCatchBean = null;
					// Runtime previews save through the manager picked above. Design previews save
					// only for ftable cores, where a manager was also picked.
					if(!reportCore.isPreviewByDesign()){
						localCatchBean = localCatchManager
						.load();
						if (localCatchBean == null) {
							localCatchBean = new LocalCatchBean();
						}
						localCatchBean.setReportSettings(pageReport
								.getReportSettings());
						localCatchManager.save(localCatchBean);
                    }else if(isRerportCoreForFtable())
                    {
                        localCatchBean = localCatchManager.load();
                        if (localCatchBean == null) {
                            localCatchBean = new LocalCatchBean();
                        }
                        localCatchBean.setReportSettings(pageReport
                                .getReportSettings());
                        localCatchManager.save(localCatchBean);
                    }


					// Cell previews avoid re-executing: the display and the pane report get the
					// new settings and the pane is refreshed. Server print data is released only
					// when the old and new settings differ according to ReportSettingTools.
					if (iPreviewDisplay.isPreviewByCell())
					{
						iPreviewDisplay.updateReportSettings(pageReport
								.getReportSettings());
						// 根据改变的页面设置释放服务器上的资源。
						if (!isEqualsReportSetings(reportSetingsOld, pageReport.getReportSettings()))
							releasePrintServerData();
						reportCore.getReportComponentUi().getReportPane().getReport().
								setReportSettings(pageReport.getReportSettings());
						reportCore.getReportComponentUi().getReportPane().fireReportDataChanged();
						this.repaint();
						return;
					}
					else
					{
						toDisplayReport = iPreviewDisplay.execute(pageReport);
					}
				}
				catch (Exception e)
				{
					if (e instanceof MaxNumOfOnlineUsersConnectException)
					{
						MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
						return;
					}

					// 恢复原来的页面设置重新执行
					try
					{
						pageReport.setReportSettings(reportSetingsOld);
						toDisplayReport = iPreviewDisplay.execute(pageReport);
					}
					catch (Exception exp)
					{
						if (e instanceof MaxNumOfOnlineUsersConnectException)
						{
							MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
						}
					}

					// Reached after trying the old settings again, so the user is told that the
					// paper is too small and that the earlier settings are back in use.
					MessageBox.showErrorMessageDialog("页面设置纸张过小。\n小于报表展现需要的大小，请改大纸张或者调小报表列高。\n现在已经调用之前修改的值进行加载了。",
							this);
					return;
				}

				iPreviewDisplay.displayCell(toDisplayReport, 0);

				// 当要设置页面的时候,重新计算总页数.
				PaginationBean paginationBean = iPreviewDisplay
						.getPaginationBean(0, false);
				this.getPaginationControlPanel().checkState(paginationBean);

				// 如果已经开启了 拖动的面板,必须刷行
				if (isShowResizeGrid)
				{
					try
					{
						resizeReportGridImpl.refreshReport(pageReport);
					}
					catch (Exception e)
					{
						MessageBox.showErrorMessge(e, this);
						return;// 返回
					}
				}
			}
		}
		catch (Exception ex)
		{
			if (ex instanceof MaxNumOfOnlineUsersConnectException)
			{
				MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
				return;
			}
			else
			{
				MessageBox.showErrorMessge(ex);
				return;// 返回
			}
		}
	}

	/**
	 * Does nothing when the core has no print service.
	 */
	protected void releasePrintServerData()
	{
		IClientReportPrintAble printAble = reportCore.getReportPrintAble();

		if (printAble != null)
		{
			printAble.releaseServerData();
		}
	}

	protected boolean isEqualsReportSetings(ReportSettings reportSetingsOld,ReportSettings reportSetingsNew)
	{
		return ReportSettingTools.isEqualsReportSetings(reportSetingsOld,
				reportSetingsNew);
	}

	/**
	 * 显示其他明细
	 */
	public void doShowOtherPrintDialog()
	{
		// Opens a dialog for the trace-back report id held by the core and gives it this display's
		// parameter list, so the trace-back report runs with the current parameter values. The
		// dialog queries before it is shown.
		TraceBackRuntimeBean traceBackRuntimeBean = reportCore
				.getOtherPreviewReport();

		String traceReportId = traceBackRuntimeBean
				.getPrintTraceBack_ReportID();
		if (Log.isDebugEnabled())
		{
			Log.logger.debug("追溯报表的id: " +
					traceReportId);
		}

		ReportDialog reportDialog = ReportDialog
				.showWindow(SwingUtilities.getWindowAncestor(this),
						iPreviewDisplay.getParameterList(), traceReportId);
		reportDialog.doQuery();
		reportDialog.show();
	}


	/**
	 * Current page-break count of the now-report. The page-number control uses it to show the
	 * selected rows-per-page choice.
	 */
	public int getPageBreakAfterDetailRepeatTimes()
	{
		return ReportTools.getPageBreakAfterDetailRepeatTimes(iPreviewDisplay
				.getNowReport());
	}

	/**
	 * 添加钻取的监听器.
	 * 
	 * @param retroListener
	 */
	public void addRetroLisenter(RetroListener retroListener)
	{
		// The list stays null until the first listener is added. doRentro passes whatever the
		// field holds to HyperlinkOp.
		if (retroListenerList == null)
		{
			retroListenerList = new LinkedList();
		}
		retroListenerList.add(retroListener);
	}

	public Report getCellPageReport()
	{
		return iPreviewDisplay == null ? null
				: iPreviewDisplay.getCellPageReport();
	}

	/**
	 * getReportParameterBeans is called for its type check, which logs when the first parameter is
	 * not a ParameterBean. Its result is not used. The list is then copied into an IParameter
	 * array, and the result is null when the display has no list.
	 */
	public IParameter[] getReportIParameters()
	{
		getReportParameterBeans();
		IParameter[] parameterBean = null;
		List parameterList = iPreviewDisplay.getParameterList();
		if (parameterList != null)
		{
			parameterBean = new IParameter[parameterList.size()];
			parameterList.toArray(parameterBean);
		}
		return parameterBean;

	}

	/**
	 * Only the first element is checked: when it is not a ParameterBean the method logs and
	 * returns null. An empty list gives an empty array.
	 */
	public ParameterBean[] getReportParameterBeans()
	{
		ParameterBean[] parameterBean = null;
		List parameterList = iPreviewDisplay.getParameterList();
		if (parameterList != null)
		{
			if (parameterList.size() > 0)
			{
				Object obj = parameterList.get(0);
				if (!(obj instanceof ParameterBean))
				{
					Log.logger
							.error("报表参数的 数据类型不是ParameterBean,将返回null!如果需要查询参数请调用 IParameter[] getReportIParameters()方法.");
					return null;
				}
			}

			parameterBean = new ParameterBean[parameterList.size()];
			parameterList.toArray(parameterBean);
		}
		return parameterBean;
	}

	public void setOuterSql(String querySql)
	{
		reportCore.setOuterSql(querySql);
	}

	
	/**
	 * Server-time parameters are refreshed from the platform time service before conversion, so
	 * the map carries current values.
	 */
	public Map getSystemParameterBeanMapOfNotIncludeParams()
	{
		IParameter[] systemParameterBean = reportCore
				.getSystemParameterNotIncludeParams();


		ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
		// Parameter servertime 服务器上的时间，重置为当前时间
		ParameterDisplayOP.updateValueFromPlatform(systemParameterBean, timeServiceAble);
		return SystemParameterOp
				.converParameterBeanToMap(systemParameterBean);
	}

	public boolean isQueryOfLocalCatchSettingLoad()
	{
		return reportCore.isQueryOfLocalCatchSettingLoad();
	}

	public void setQueryOfLocalCatchSettingLoad(
			boolean isQueryOfLocalCatchSettingLoad)
	{
		reportCore
				.setQueryOfLocalCatchSettingLoad(isQueryOfLocalCatchSettingLoad);
	}
	public JPanel getButtonPanel() {
		return buttonPanel;
	}

	/**
	 * Asks the display on every call and overwrites the field with the result.
	 */
	public JPanel getQueryPanel() {
		queryPanel = iPreviewDisplay.getQueryPanel();
		return queryPanel;
	}

	public void setPreviewPanel(JPanel previewPanel) {
		this.previewPanel = previewPanel;
	}

	public ReportCore getReportCore() {
		return reportCore;
	}

	public void setReportCore(ReportCore reportCore){
        if (reportCore == null)
            throw new IllegalArgumentException("对不起reportCore对象不允许为null");
        this.reportCore = reportCore;
        this.reportId = reportCore.getReportId();
        iPreviewDisplay =PreviewDisplayTools.getPreviewDisplay(reportCore);//IPreviewDisplay的内存实例
    }

    /**
     * Built once: a right-aligned row without gaps holding the optional rows-per-page control and
     * the pagination component. The control's callbacks lead back to this panel's query,
     * page-break count, choice array, repeat-count query and cancel.
     */
    public JPanel getNumberAndPagePanel() {
        if (null == numberAndPagePanel) {
            numberAndPagePanel = new JPanel();
            numberAndPagePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            if (iPreviewDisplay.needPageNumberPanel()) {
                CellPreviewControlPanel panel = new CellPreviewControlPanel(
                        new IQueryReportAble() {

                            public void doQuery() {
                                ReportDisplayPanel.this.doQuery();
                            }

                            public int getPageBreakAfterDetailRepeatTimes() {

                                return ReportDisplayPanel.this
                                        .getPageBreakAfterDetailRepeatTimes();
                            }

                            public int[] getNumberItemArray() {
                                return ReportDisplayPanel.this
                                        .getNumberItemArray();
                            }

                            public void doQueryByDetailRepeatTimes(
                                    int detailRepeatTimes) {
                                ReportDisplayPanel.this
                                        .queryByDetailRepeatTimes(detailRepeatTimes);
                            }

                            public void cancel(Object event) {
                                ReportDisplayPanel.this.cancelQuery();

                            }
                        });
                JComponent pageNumberPanel = panel
                        .getPluginComponent();
                numberAndPagePanel.add(pageNumberPanel);
            }
            JComponent comp = getPaginationControlPanel()
                    .getPluginComponent();
            numberAndPagePanel.add(comp);
        }
        return numberAndPagePanel;
    }

    /**
     * Built once, and requires the core's print service. The service is cast to
     * ClientGroupReport_6_PrintService to hand it the component UI, so other service types fail
     * here. The adapter forwards each IExecuteReportPrint call unchanged to that service. The
     * display-cell preview and print actions get this panel's preview and print actions as main
     * actions. Any throwable is rethrown as is through sneakyThrow.
     */
    public PrintButtons getPrintButtons() {
    	try
    	{
	    	if (printButtons == null)
			{
				IClientReportPrintAble clientReportPrintAble = reportCore
						.getReportPrintAble();
				if (clientReportPrintAble == null)
				{
					throw new IllegalArgumentException(
							"IClientReportPrintAble 对象不允许为null.");
				}
				
				((ClientGroupReport_6_PrintService) clientReportPrintAble)
						.setReportComponentUi(reportCore.getReportComponentUi());
				IExecuteReportPrint executeReportPrint = new IExecuteReportPrint()
				{
					public void doPageSetup()
					{
						clientReportPrintAble.doPageSetup();
					}

					public void doPrint(Report report,
							PrinterRuntimeBean printerRuntimeBean,
							IStepsValueAble progress) throws PrinterException
					{
						clientReportPrintAble.doPrint(report, printerRuntimeBean,
								progress);
					}

					public Object executePrintReport(Report report,
							boolean hasTotalPage) throws Exception
					{
						return clientReportPrintAble.executePrintReport(report,
								hasTotalPage);
					}

					public void printReportPage(boolean newExecute,
							boolean previewPrint, boolean previewAllPage)
							throws PrinterException
					{
						clientReportPrintAble.printReportPage(newExecute,
								previewPrint, previewAllPage);
					}

					public Object executeReportTotalPage(SysUserBean sysUserBean)
							throws Exception
					{
						return clientReportPrintAble
								.executeReportTotalPage(sysUserBean);
					}

					public PaginationBean getPaginationBean(
							SysUserBean sysUserBean, int index) throws Exception
					{
						return clientReportPrintAble.getPaginationBean(sysUserBean,
								index);
					}

					public PaginationBean getPaginationBean(int index,
							boolean newQuery) throws Exception
					{
						return clientReportPrintAble
								.getPaginationBean(index, newQuery);
					}

					public String getReportId()
					{
						return clientReportPrintAble.getReportId();
					}

					public String getReportType()
					{
						return clientReportPrintAble.getReportType();
					}

					public Report getNowReport()
					{
						return clientReportPrintAble.getNowReport();
					}

					public Object getResultObj(int index) throws ReportException
					{
						return clientReportPrintAble.getResultObj(index);
					}

					public int getTotalResult() throws ReportException
					{
						return clientReportPrintAble.getTotalResult();
					}

					public boolean releaseServerData()
					{
						return clientReportPrintAble.releaseServerData();
					}

					public boolean releaseTableData()
					{
						return clientReportPrintAble.releaseTableData();
					}

					public ReportPage getReportPage(int index)
							throws ReportException
					{
						return clientReportPrintAble.getReportPage(index);
					}

					public ReportPage getReportPageWithCacheStyle(int index)
							throws ReportException
					{
						return clientReportPrintAble.getReportPageWithCacheStyle(index);
					}

					public IStyleCacheAble getStyleCatchAble()
					{
						return clientReportPrintAble.getStyleCatchAble();
					}
				};
				
				JComponent comp =  this;
				printButtons = new PrintButtons(executeReportPrint,clientReportPrintAble,comp);
				printButtons.initComponents();
				printButtons.getReportPreviewByDisplayCellAction().setMainAction(
						new ReportActionPreview(this));
				printButtons.getReportPrintByDisplayCellAction().setMainAction(
						new ReportActionPrint(this));

			}
			return printButtons;
    	}
    	catch (Throwable thrown)
    	{
    		throw sneakyThrow(thrown);
    	}
    }

    /**
     * Built once. Its page-display callback clears the cancel flag before previewing, so page
     * changes still work after a cancelled query. Failures are wrapped in ReportPrintException,
     * and the ReportPage overload does nothing. A fixed-print proxy in the core is given the new
     * panel.
     */
    public PaginationControlPanel getPaginationControlPanel() {
    	try
    	{
			if (paginationControlPanel == null) {
				IDisplayReportPageAble displayReportPageAble = new IDisplayReportPageAble()
				{
					public void displayReportPage(int index)
							throws ReportPrintException
					{
						boolean newExecute = false;
						try
						{
							reportCore.setCancel(false);
							iPreviewDisplay.previewReport(index, newExecute);
						}
						catch (Exception ex)
						{
							throw new ReportPrintException(ex);
						}
					}

					public String getReportType()
					{
						return iPreviewDisplay.getReportType();
					}

					public PaginationBean getPaginationBean(int index,
							boolean newQuery) throws Exception
					{
						return iPreviewDisplay.getPaginationBean(index, newQuery);
					}

					public void cancel(Object event)
					{
						cancelQuery();
					}

					public void displayReportPage(ReportPage reportPage)
					{
					}
				};
				paginationControlPanel = new PaginationControlPanel(
						displayReportPageAble);
				paginationControlPanel.initComponents();
				// The field is declared as ReportCore, so this check only rules out a null core.
				if(this.reportCore instanceof ReportCore) {
					ReportCore reportCore2 = this.reportCore;
					if(reportCore2.getReportOperationProxy() instanceof FixPrint_1_ReportCore) {
						FixPrint_1_ReportCore reportCore2s = (FixPrint_1_ReportCore)reportCore2.getReportOperationProxy();
						reportCore2s.setPaginationControlPanel(paginationControlPanel);
					}
				}
			}
			return paginationControlPanel;
    	}
    	catch (Throwable thrown)
    	{
    		throw sneakyThrow(thrown);
    	}
    }
    /**
     * The cancel flag is set first so a refreshReport that is still running stops at its next
     * check. Then the page count is stopped with cancel text and server data is released. Errors
     * are shown anchored at the query button field.
     */
    public void cancelQuery() {

    	long begin = 0;
		if (Log.isDebugEnabled())
		{
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append("进行了取消动作");
			Log.logger.debug(txt1.toString());
			begin = System.currentTimeMillis();
		}
		reportCore.setCancel(true);
		try
		{
			stopTotalPageThread(true);
			reportCore.releaseServerData();
		}
		catch (Exception ex)
		{
			MessageBox.showErrorMessge(ex, queryBtn);
			return;
		}
		finally
		{
			if (Log.isDebugEnabled())
			{
				StringBuffer txt1 = new StringBuffer();
				txt1.append("").append(
						ReportTools.getLoggingTime("取消动作完成:", begin));
				Log.logger.debug(txt1.toString());
			}
		}
	
    }
	
	/**
	 * Shared query action for the query button and the action-based toolbars. The query runs in a
	 * WaitThread whose cancel leads to cancelQuery.
	 */
	private class ReportActionQuery extends ButtonAction
	{
		private static final long serialVersionUID = 4244535851882123214L;

		public ReportActionQuery()
		{
			super();
			setName("查询");
		}

		public void actionPerformed(ActionEvent evt)
		{
			long now = 0;
			if (Log.isDebugEnabled())
			{
				now = System.currentTimeMillis();
			}

			try
			{
				WaitThread waitThread = WaitThread.showWindow(ReportDisplayPanel.this, "正在查询...",
						new ICancelAbleAction()
						{
							public void actionPerformed(IStepsValueAble progress)
							{
								doQuery();
							}

							public void cancel(Object event)
							{
								cancelQuery();
							}
						});
				waitThread.setShowProgress(true);
				if (waitThread.isShowProgress())
				{
					waitThread.setUpdateProgressValueType(1);
				}
				waitThread.start();
			}
			catch (Exception ex)
			{
				MessageBox.showErrorMessge(ex,ReportDisplayPanel.this);
				return;// 返回
			}
			finally
			{
				if (Log.isDebugEnabled())
				{
					Log.logger.debug(ReportTools
							.getLoggingTime("进行查询doQuery:", now));
				}
			}
		}
	}

	/**
	 * Public so that the toolbar definitions can build it with the display text that comes from
	 * the trace-back bean.
	 */
	public class ReportActionPrintTraceBack extends ButtonAction
	{

		private static final long serialVersionUID = -3484997611695501880L;

		public ReportActionPrintTraceBack(String name)
		{
			super();
			setName(name);
		}

		public void actionPerformed(ActionEvent e)
		{
			ReportDisplayPanel.this.doShowOtherPrintDialog();
		}
	}

	/**
	 * Same switch between resize grid and preview as the margin button, in action form with an
	 * icon.
	 */
	private class ReportActionMargin extends ButtonAction
	{
		private static final long serialVersionUID = -5683334842921077925L;

		public ReportActionMargin()
		{
			super();
			setName("调整行高列宽");
			setSmallIcon(DesignUtils.getIcon("images/report/rowcolumn.gif"));
		}

		public void actionPerformed(ActionEvent evt)
		{
			BuildPanelTools.removeComponentListener(getParentInternalFrame(),
					changeSplitWidthListener);
			if (isShowResizeGrid)
			{
				displayPreviewView();
			}
			else
			{
				showResizeGrid();
			}
		}
	}
	/**
	 * Null after release().
	 */
	public IGetParameterComponentAble getParameterComponentAble() {
		return reportCore == null ? null : reportCore.getParameterComponentAble();
	}

	/**
	 * 添加事件.
	 */
	public void testToAddParameterContrlValueChangeListener(){
		IGetParameterComponentAble able = this.getParameterComponentAble();
		if(able == null)
			return ;
		String parameterName = "parameterName";
		DataField dataField = able.getDataFieldByName(parameterName);
		if(dataField == null)
			return ;
		dataField.addValueChangeListener(new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent event) {
				Object newValue = event.getNewValue();
				Object oldValue = event.getOldValue();
				Object source = event.getSource();
				
			}
		});
		
	}
	/**
	 * 钻取的事件,通知所有监听器.
	 * @param retroEvent
	 */
	public void doRentro(RetroEvent retroEvent) {
		// HyperlinkOp receives the event and the current listener list, which is null when no
		// listener was added.
		HyperlinkOp.doRentro(retroEvent, retroListenerList);
		
	}
	/**
	 * Timing is done only when info logging and the IS check both hold. The new Exception puts the
	 * stack of the paint call into the log entry.
	 */
	public void paint(Graphics g) {
		long begin = Log.isInfoEnabled() && IS.isDebubForDisplayPaint() ? System.currentTimeMillis() : 0;
		super.paint(g);
		if(Log.isInfoEnabled() && IS.isDebubForDisplayPaint()){
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append(ReportTools.getLoggingTime(txt1.toString(), begin));
			Log.logger.info(txt1.toString(),new Exception());
		}
	}
	// 综合分析相关的方法
	public Map getSummaryReportMap() {
		return summaryReportMap;
	}
	public void setSummaryReportMap(Map summaryReportMap) {
		this.summaryReportMap = summaryReportMap;
	}
	public Map getSummaryReportLocalCatchMap() {
		return summaryReportLocalCatchMap;
	}
	public void setSummaryReportLocalCatchMap(Map summaryReportLocalCatchMap) {
		this.summaryReportLocalCatchMap = summaryReportLocalCatchMap;
	}
	public Map getSummaryReportExecuteMap() {
		return summaryReportExecuteMap;
	}
	public void setSummaryReportExecuteMap(Map summaryReportExecuteMap) {
		this.summaryReportExecuteMap = summaryReportExecuteMap;
	}
    public Report getSummaryCurrentReport() {
		return summaryCurrentReport;
	}
	public void setSummaryCurrentReport(GroupReport summaryCurrentReport) {
		this.summaryCurrentReport = summaryCurrentReport;
	}
    public Map getSummaryReportIdAndNameMap() {
        return summaryReportIdAndNameMap;
    }
    public void setSummaryReportIdAndNameMap(Map summaryReportIdAndNameMap) {
        this.summaryReportIdAndNameMap = summaryReportIdAndNameMap;
    }
    public boolean isExport() {
        return isExport;
    }
    public void setExport(boolean isExport) {
        this.isExport = isExport;
    }
    public boolean isSearchOkFlag() {
        return searchOkFlag;
    }
    public void setSearchOkFlag(boolean searchOkFlag) {
        this.searchOkFlag = searchOkFlag;
    }
    /**
     * Rows-per-page choices offered by the page-number control, 50, 100 and 500 by default. The
     * setter swaps the whole array.
     */
    private int[] numberItemArray = {50, 100, 500};
    public int[] getNumberItemArray() {
        return numberItemArray;
    }

    public void setNumberItemArray(int[] numberItemArray) {
        this.numberItemArray = numberItemArray;
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so any throwable leaves without a
        // throws clause. The method never returns, and its return type only lets callers write
        // throw sneakyThrow(t).
        throw (T) thrown;
    }
}
