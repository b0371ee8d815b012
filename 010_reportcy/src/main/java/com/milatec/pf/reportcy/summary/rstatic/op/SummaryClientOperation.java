/*
 * Runs a grouped report for a desktop client and shows its result pages in a report pane. A query
 * goes through refreshReport: it clears the cancel flag, releases the last server run, shows a
 * placeholder page, and serializes the report with its parameters for the report service. It then
 * shows page 0 while a TotalPageThread asks for the page and row totals and an AppendResultThread
 * appends later pages below it. Fetched pages are cached by index in a BatchTempFile, so paging
 * and export can read them again. The parts share the cancel flag, cellPageReport,
 * pageReportIndex, the totals and the progress bar, and the toolbar, pagination, print and export
 * pieces are built lazily on first use.
 */
package com.milatec.pf.reportcy.summary.rstatic.op;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.exception.ReportParameterException;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.gui.actions.report.DisplayReportSQLAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.ExportExcelOfCellSelectionAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.ExportExcelOfThisPageAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.MuilteFileExportExcelOfPageToPageAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.MultiSheetExportExcelAction;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.ReportIterator;
import com.milatec.pf.reportcy.common.gui.basicpanel.progress.Progress;
import com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting.HideDisplaySettingsImpl;
import com.milatec.pf.reportcy.common.gui.page.FZPageSetupDialog;
import com.milatec.pf.reportcy.common.gui.queryresult.QueryConditionResultDisplayOP;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.IDisplayReportPageAble;
import com.milatec.pf.reportcy.common.ifun.IGetReportPageAble2;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportPrintAble;
import com.milatec.pf.reportcy.common.ifun.operator.IComponentOperator;
import com.milatec.pf.reportcy.common.ifun.operator.IDisplay;
import com.milatec.pf.reportcy.common.ifun.operator.IGetObjectAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetReportAttrAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetRuntimeSQLAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateReportPaneRightMenu;
import com.milatec.pf.reportcy.common.ifun.ui.ICreateToolbar;
import com.milatec.pf.reportcy.common.ifun.ui.ICurrentReport;
import com.milatec.pf.reportcy.common.ifun.ui.IDisplayReportAble;
import com.milatec.pf.reportcy.common.ifun.ui.IFReportDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IReportComponentUi;
import com.milatec.pf.reportcy.common.ifun.ui.IReportInternalFrame;
import com.milatec.pf.reportcy.common.ifun.ui.IToHyperlinkAble;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.HyperlinkOp;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportSettingTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.Serialization;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TableDataTools;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.actions.file.ILocalCacheRefresh;
import com.milatec.pf.reportcy.design.actions.file.LocalCatchSettingAction;
import com.milatec.pf.reportcy.design.actions.window.FrozenWindowAction;
import com.milatec.pf.reportcy.design.actions.window.UnFrozenWindowAction;
import com.milatec.pf.reportcy.design.core.config.SeparatorDef;
import com.milatec.pf.reportcy.design.core.config.ToolBarDef;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.LocalCatchQueryResultBean;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.QueryResult;
import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.object.stylecache.CellElementOwnedArea;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.op.AbstractReportCore;
import com.milatec.pf.reportcy.report.op.GroupReport_6_ReportCore;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.op.RetroEvent;
import com.milatec.pf.reportcy.report.op.print.ClientGroupReport_6_PrintService;
import com.milatec.pf.reportcy.report.ui.ParameterDisplayPanel;
import com.milatec.pf.reportcy.report.ui.ParameterSetDialog;
import com.milatec.pf.reportcy.report.ui.ReportToolBarLineComponentImpl;
import com.milatec.pf.reportcy.report.ui.action.ButtonAction;
import com.milatec.pf.reportcy.report.ui.action.ReportActionHightQuerySetup;
import com.milatec.pf.reportcy.report.ui.action.ReportActionLocalCatchSetup;
import com.milatec.pf.reportcy.report.ui.action.ReportActionPageSetup;
import com.milatec.pf.reportcy.report.ui.action.ReportActionQuerySetup;
import com.milatec.pf.reportcy.report.ui.dialog.ReportDialog;
import com.milatec.pf.reportcy.report.ui.panel.PaginationControlPanel;
import com.milatec.pf.reportcy.report.ui.print.IExecuteReportPrint;
import com.milatec.pf.reportcy.report.ui.print.ReportPagePreviewDialog;
import com.milatec.pf.reportcy.report.ui.print.action.ReportPreviewByExecuteAction;
import com.milatec.pf.reportcy.report.ui.print.action.ReportPrintAction;
import com.milatec.pf.reportcy.report.ui.print.action.ReportPrintByExecuteAction;
import com.milatec.pf.reportcy.report.utils.ReportExecuteTime;
import com.milatec.pf.reportcy.report.utils.ReportPageUtil;
import com.milatec.pf.reportcy.report.utils.ReportParameterOP;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.report.utils.io.FZExcelExporter;
import com.milatec.pf.reportcy.summary.iface.IGetIDNameAble;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.ui.SinglePageDisplayPanel;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIConstants;
import com.fr.data.TableData;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Description:作报表展示的 控件逻辑处理.
 * </p>
 */
public class SummaryClientOperation extends AbstractReportCore implements IDisplayOnePageOp {

    /**
     * Becomes true once an AppendResultThread finishes its pass, whether it ended normally, by
     * cancel or by error, and the Excel export submenu takes its enabled state from it. Nothing in
     * this class sets it back to false, so after the first finished pass it stays true for later
     * queries.
     */
    private boolean searchOkFlag = false;

    /**
     * Set by the query button. createOperationToolBar reads it to enable the buttons whose text
     * matches print preview, print or Excel export, so those stay disabled until a query has been
     * started.
     */
    private boolean isPressSearch = false;

    /**
     * The report given to the constructor. Unlike nowReport, it is never replaced or cleared here.
     * initStyleCacheAble and getReportByArray use it as the template for the cell ownership area
     * used in style caching and page conversion.
     */
    private Report styleReport = null;

    /**
     * Passed to ReportPageUtil.createReportFromReportPage for every page fetched by
     * getReportByArray, so one map instance is shared by all pages of every query on this object.
     */
    protected Map eachTypeRowCount = new HashMap<>();

    /**
     * Refuses a null report, then makes it the current report. For a GroupReport, a negative
     * page-break-after-detail count is replaced with 20 on the report's own attribute, so -1
     * becomes 20. The basic attributes must exist. Their report id and type, plus the current user
     * and role ids, go into sysUserBean, the key passed with the server calls made here.
     */
    public SummaryClientOperation(Report report) {
        if(report == null){
            throw new IllegalArgumentException("report 对象 不允许为null");
        }
        this.setNowReport(report);
        if(report instanceof GroupReport) {
            GroupReport gReport = (GroupReport) report;
            GroupReportAttr groupReportAttr = gReport.getGroupReportAttr();
            int times = groupReportAttr.getPageBreakAfterDetailRepeatTimes();
            if(times < 0){
                groupReportAttr.setPageBreakAfterDetailRepeatTimes(20);
            }
        }
        IReportBasicAttr attr =  ReportParameterTools.getReportBasicAttr(report, null);
        if(attr == null){
            throw new IllegalArgumentException("报表的基本属性信息对象(ReportBasicAttr)不允许为null");
        }
        String reportId = attr.getReportID();
        String reportType = attr.getReportType();
        this.sysUserBean = new SysUserBean();
        this.sysUserBean.setReportId(reportId);
        this.sysUserBean.setUserId(ReportTools.getUserID());
        this.sysUserBean.setRoleID(ReportTools.getRoleID());
        this.sysUserBean.setReportType(reportType);
        this.styleReport = report;
    }


    /**
     * 每页行数.
     */
    protected int lineOfPage = 100000;

    protected Progress progressLayer;

    /**
     * 倒追的参数集合.
     */
    protected List retroParameterList;

    protected IReportComponentUi reportComponentUi;



    protected Report cellPageReport;

    /**
     * Starts a standalone window. It sets the connection type to 1, reads a report by a fixed id,
     * wraps it in a SinglePageDisplayPanel and shows that panel in a 920 by 720 frame that ends
     * the JVM when closed.
     */
    public static void main(String[] args) throws Exception {
        Globals.CONNECTION_TYPE = 1;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append("");
            Log.logger.debug(txt1.toString());
        }
        System.out.println("aaaaaaaaaa");
        Report report = ReportTools.readReportByID("001001");
        SummaryClientOperation op = new SummaryClientOperation(report);
        SinglePageDisplayPanel applet = new SinglePageDisplayPanel(op);
        applet.initComponents();
        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;
            // Calls the superclass first so the frame handles the event as usual, then exits the
            // JVM on WINDOW_CLOSING.
            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            // Turning on window events here is what lets processWindowEvent receive the closing
            // event. It works because setTitle is called below, before the frame is shown.
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.CENTER);
        frame.setSize(920, 720);
        Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation(0, 0);
        BuildPanelTools.displayComponentSize(frame);
        frame.setVisible(true);
    }

    /**
     * Placeholder report. release swaps it into the pane, and previewReport and displayDefaultPage
     * show a clone of it while a page loads. getDefaultResult replaces it with the empty first
     * page it builds, which may be null.
     */
    protected Report emptyReport = ReportTools.createWorkSheet();

    /**
     * Tears the object down. The cancel flag is set first so running loops and threads stop at
     * their next check. The pane's report is emptied and replaced by the placeholder, server and
     * print data are released, then most held UI pieces and references are dropped and a
     * collection is requested.
     */
    public void release() {
        this.setCancel(true);
        if (reportComponentUi != null) {
            ReportPane reportPane = reportComponentUi.getReportPane();
            Report report = reportPane.getReport();
            report.removeAllCellElements();
            // emptyReport can be null here, either from an earlier release or because
            // getDefaultResult stored a null first page, so a new worksheet is made before it is
            // swapped in.
            if (emptyReport == null) {
                emptyReport = ReportTools.createWorkSheet();
            }
            reportPane.setReport(emptyReport);
            report = null;
            reportComponentUi = null;
        }
        // Runs before reportPrintAble and labelResultCount are set to null, because
        // releaseServerData uses both.
        releaseServerData();
        cellPageReport = null;
        reportPrintByExecuteAction = null;
        if (reportPrintAble != null) {
            reportPrintAble.releaseServerData();
        }
        reportPrintAble = null;
        reportPreviewByExecuteAction = null;
        progressLayer = null;
        if (parameterDisplayPanel != null) {
            parameterDisplayPanel.release();
        }
        parameterDisplayPanel = null;
        paginationControlPanel = null;
        labelResultCount = null;
        executeReportPrint = null;
        displayReportPageAble = null;
        display = null;
        createReportPaneRightMenu = null;
        defaultResult = null;
        nowReport = null;
        pluginPanel = null;
        emptyReport = null;
        createToolbar = null;
        componentOperator = null;
        ReportTools.GC();
    }

    protected IExecuteReportPrint executeReportPrint = null;

    protected PaginationControlPanel paginationControlPanel;

    /**
     * Callback given to the PaginationControlPanel. Choosing a page clears the cancel flag and
     * calls previewReport, wrapping any failure in ReportPrintException. cancel runs cancelQuery,
     * and the ReportPage overload does nothing.
     */
    protected IDisplayReportPageAble displayReportPageAble = new IDisplayReportPageAble() {

        public void displayReportPage(int index) throws ReportPrintException  {
            final boolean newExecute = false;
            try {
                // A flag left set by an earlier cancel would make previewReport return at once, so
                // it is cleared before each page request.
                setCancel(false);
                previewReport(index);
            } catch (Exception ex) {
                throw new ReportPrintException(ex);
            }
        }

        public void cancel(Object event) {
        	cancelQuery();
        }

		public String getReportType() {
			return SummaryClientOperation.this.getReportType();
		}
		public PaginationBean getPaginationBean(int index, boolean newQuery) throws Exception {
			 return SummaryClientOperation.this.getPaginationBean(index, newQuery);
		}

		public void displayReportPage(ReportPage reportPage) {
			
		}
    };

    /**
     * 获得分页的控件.
     * 
     * @return PaginationControlPanel
     */
    public PaginationControlPanel getPaginationControlPanel() {
        // Built with displayReportPageAble and initialised on the first call; later calls return
        // the same panel.
        if (paginationControlPanel == null) {
            paginationControlPanel = new PaginationControlPanel(displayReportPageAble);
            paginationControlPanel.initComponents();
        }
        return paginationControlPanel;
    }

    /**
     * Cached result of the last total-page request. getPaginationBean reuses it for navigation
     * until a new query in page mode asks the server again.
     */
    protected PaginationBean paginationBean = null;

    /**
     * Returns the paging state for a page index, or null when cancelled, timed out or interrupted.
     * With no cached bean, or for a new query while queryMode is not 0, it asks the server to
     * count pages and polls until the count is ready. It then stores the bean and the result count
     * and shows the count in the label. Otherwise it only updates the cached bean's previous and
     * next flags and clamps the index to the last page.
     */
    public PaginationBean getPaginationBean(int index, final boolean newQuery) throws Exception {
        if(this.isCancel()){
            return null;
        }
        // A new query in query mode 0 keeps the old bean, because isGetPageMode is false in that
        // mode.
        if (paginationBean == null || (newQuery && this.isGetPageMode())) {
            this.getReportProxy().executeReportTotalPage(this.sysUserBean);
            if(this.isCancel()){
                return null;
            }
            ReportExecuteTime reportExecuteTime = new ReportExecuteTime(this.sysUserBean, this.getReportProxy());
            reportExecuteTime.start();
            // 10 * 60 * 1000 ms sets a ten-minute limit on the wait for the total.
            reportExecuteTime.setConnectTimeout(10 * 60 * 1000L);
            // The poll interval comes from createSleepTime, using the hasTotalPage flag of the
            // last execution.
            long sleepTime = ReportExecuteTime.createSleepTime(hasTotalPage);
            this.getLabelResultCount().setText("正在获取总记录数.....");
            while (true) {
                // On timeout the server run is released, the user is told the query was cancelled,
                // and null is returned without touching the cached bean.
                if(reportExecuteTime.isTimeout()){
                    this.releaseServerData();
                    MessageBox.showMessageDialog("查询超时.已取消.");
                    return null;
                }
                // Either side can stop the wait: the timer's own cancel or this object's cancel
                // flag.
                if(reportExecuteTime.isCancel()){
                    return null;
                }
                if (this.isCancel()) {
                    return null;
                }
                // Once the server reports the total, the bean is fetched once. A failure is logged
                // and ends the loop, leaving paginationBean as it was before, which may be null.
                if (reportExecuteTime.isToGetTotalPage()) {
                    try {
                        paginationBean = this.getReportProxy().getPaginationBean(this.sysUserBean, index);
                        if (paginationBean != null) {
                            this.totalResultCount = paginationBean.getResultCount();
                            this.getLabelResultCount().setText(
                                    "共" + paginationBean.getResultCount() + "条记录.");
                        }
                        this.getLabelResultCount();
                        break;
                    } catch (final Exception e) {
                        Log.logger.error("", e);
                        break;
                    }
                } 
                // Waits between polls. An interrupt from stopTotalPageThread lands in the catch
                // and ends the request with null.
                try {
                    Thread.sleep(sleepTime);
                } catch (Exception ex) {
                    return null;
                }
            }
        } else {
            // Navigation path. With 5 pages, index 0 gives hasPrevious false and hasNext true, and
            // index 2 gives both true. Index 7 gives hasNext false and is clamped to 4 before
            // setPageIndex. With 0 pages the index becomes -1.
            final int totalPageSize = paginationBean.getTotalPageCount();
            if (index > 0) {
                paginationBean.setHasPrevious(true);
            } else {
                paginationBean.setHasPrevious(false);
            }
            if (index < totalPageSize - 1) {
                paginationBean.setHasNext(true);
            } else {
                paginationBean.setHasNext(false);
                index = totalPageSize - 1;
            }
        }
        // The index, clamped if needed, is written back so callers read the page actually chosen.
        if (paginationBean != null) {
            paginationBean.setPageIndex(index);
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("getPaginationBean 计算总页数 完成.").append(paginationBean.toString());
                Log.logger.debug(txt1.toString());
            }
        }
        return paginationBean;
    }


    /**
     * Drops everything tied to the last run: the server's data for sysUserBean, the print
     * service's data, the totals and the count label, the page cache, and the background page
     * loading. Server errors are only logged, so the local cleanup still runs. The method returns
     * true in every case.
     */
    public boolean releaseServerData() {
        // The service is called only when the iReportProx field is already set.
        if (this.iReportProx != null) {
            try {
                this.getReportProxy().releaseServerData(this.sysUserBean);
            } catch (Exception ex) {
                Log.logger.error("", ex);
            }
        }
        if (this.reportPrintAble != null) {
            this.getReportPrintAble().releaseServerData();
        }
        this.totalPage = 0;
        this.totalResultCount = 0;
        this.getLabelResultCount().setText("");
        // The BatchTempFile object stays referenced after release, so getReportCache and
        // getResultByIndex keep using it instead of building a new one.
        if (this.reportCache != null) {
            this.reportCache.release();
        }
        // Cancelling GetReportImpl makes the page iterator get null for later pages. appendResult
        // calls init again before it starts the next AppendResultThread.
        if (this.getReportImpl != null) {
            this.getReportImpl.setCancel(true);
        }
        // The flag stops the append loop at its next check. The interrupt breaks an eight-second
        // sleep in the pause loop, which ends the thread through its catch and finally blocks.
        if (this.appendResultThread != null) {
            this.appendResultThread.setCancel(true);
            try {
                this.appendResultThread.interrupt();
            } catch (Exception ex) {
            }
        }
        return true;
    }

    /**
     * Goes through getReportComponentUi, so the first call builds the pane.
     */
    public ReportPane getReportPane() {
        return getReportComponentUi().getReportPane();
    }

    /**
     * Asks the service for the SQL of this user's current run.
     */
    public RuntimeSqlBean getServerReportSql() throws Exception {
        return getReportProxy().getServerReportSql(sysUserBean);
    }

    /*
     * 查询按钮.
     */
    private class ReportActionQuery extends ButtonAction {
		/**
		 * Query button. It records that a query was started, rebuilds the toolbar so the print and
		 * export buttons become enabled, and runs doQuery inside a WaitThread window whose cancel
		 * calls cancelQuery.
		 */
		private static final long serialVersionUID = 4244535851882123214L;

		public ReportActionQuery() {
            this.setName("查询");
            this.setSmallIcon(DesignUtils.getIcon("images/report/search9.gif"));
        }

        public void actionPerformed(ActionEvent evt) {
        	
        	// Must be set before refreshToolBar, because the rebuilt operation toolbar reads it to
        	// enable print, preview and export.
        	isPressSearch = true;
        	
        	// The toolbar is not rebuilt while a cancel from an earlier query is still set.
        	if (!isCancel()) {
        		getCreateToolbar().refreshToolBar();
        	}
        	
            long now = 0;
            if (Log.isDebugEnabled()) {
                now = System.currentTimeMillis();
            }
            try {
                final WaitThread waitThread = WaitThread.showWindow(pluginPanel.getPluginComponent(), "正在查询...",
                        new ICancelAbleAction() {

                            public void actionPerformed(IStepsValueAble progress) {
                                // Hands the wait window's progress object to the base class before
                                // the query starts, then runs doQuery, which calls
                                // refreshReport(null) on the current report.
                                setStepsValueAble(progress);
                                getComponentOperator().doQuery();
                            }

                            public void cancel(Object event) {
                            	cancelQuery();
                            }

                        });
                waitThread.setShowProgress(true);
                if (waitThread.isShowProgress()) {
                    waitThread.setUpdateProgressValueType(1);
                }
                waitThread.start();
            } catch (Exception ex) {
                // Only a failure to open or start the wait window reaches here; failures inside
                // the query are caught by doQuery and refreshReport.
                MessageBox.showErrorMessge(ex, pluginPanel.getPluginComponent());
            } finally {
                if (Log.isDebugEnabled()) {
                    Log.logger.debug(ReportTools.getLoggingTime("进行查询doQuery:", now));
                }
            }
        }
    }

    public void setPluginPanel(IPluginPanel pluginPanel) {
        this.pluginPanel = pluginPanel;
    }

    /**
     * Changes how many detail rows come before a page break, then re-runs the query. Only
     * GroupReports react, and passing the current value does nothing. For example, a current count
     * of 20 and a request for 50 store 50 and call refreshReport. The count is stored before
     * parameters are checked, so it stays set even when a missing required value stops the
     * refresh.
     */
    public void queryByDetailRepeatTimes(int detailRepeatTimes) throws Exception {
        final Report nowReport = this.getNowReport();
        if (nowReport instanceof GroupReport) {
            final GroupReport gReport = (GroupReport) nowReport;
            final GroupReportAttr groupReportAttr = gReport.getGroupReportAttr();
            if (detailRepeatTimes == groupReportAttr.getPageBreakAfterDetailRepeatTimes()) {
                return;
            }
            groupReportAttr.setPageBreakAfterDetailRepeatTimes(detailRepeatTimes);
            IParameter[] parameterBeans = this.getReportParameterBeans();
            try {
                this.checkInputPrameters(parameterBeans);
            } catch (ReportParameterException ex) {
                MessageBox.showMessageDialog(ex.getMessage(), this.getReportComponentUi().getReportPane());
                return;
            }
            this.refreshReport(gReport);
        }
    }

    /**
     * Checks the trimmed display value of every required parameter and gathers one message line
     * per problem: an empty value, or the literal all-values choice 全部. All problems go into one
     * ReportParameterException, so one blank parameter and one all-values parameter give two
     * lines. A null or empty array passes.
     */
    public void checkInputPrameters(IParameter[] parameterBeans) throws ReportParameterException {
        if (parameterBeans == null) {
            return;
        }
        final int length = parameterBeans.length;
        if (length <= 0) {
            return;
        }
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < length; i++) {
            if (parameterBeans[i].isMustInput()) {
                final String name = parameterBeans[i].getChName();
                final String chValue = StringEx.sNullTrim(parameterBeans[i].getDispValue());
                if (StringEx.isEmpty(chValue)) {
                    str.append("请输入查询条件\"").append(name).append("\"的值.\n");
                } else if ("全部".equalsIgnoreCase(chValue)) {
                    str.append("对不起,查询条件\"").append(name).append("\"不允许通过\"全部\"进行查询,请").append("设置具体的值.\n");
                }
            }
        }
        if (str.length() > 0) {
            throw new ReportParameterException(str.toString());
        }
    }

    /**
     * Copies the current report's parameter list into an array. It returns null when the report
     * has no list and an empty array when the list is empty. Elements that are not IParameter make
     * toArray throw ArrayStoreException.
     */
    public IParameter[] getReportParameterBeans() {
        IParameter[] parameterBean = null;
        final List parameterList = ReportTools.getReportParameterList(this.getNowReport());
        if (parameterList != null) {
            parameterBean = new IParameter[parameterList.size()];
            parameterList.toArray(parameterBean);
        }
        return parameterBean;
    }

    /**
     * Cancels the running query. It sets the cancel flag that the loops and threads here check,
     * then releases the server run and the local page data. Errors are shown over the report pane,
     * and timing is logged at debug level.
     */
    protected void cancelQuery() {
        long begin = 0;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append("进行了取消动作");
            Log.logger.debug(txt1.toString());
            begin = System.currentTimeMillis();
        }
        this.setCancel(true);
        try {
            this.stopTotalPageThread(true);
            this.releaseServerData();
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex, this.getReportComponentUi().getReportPane());
        } finally {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append(ReportTools.getLoggingTime("取消动作完成:", begin));
                Log.logger.debug(txt1.toString());
            }
        }
    }

    /**
     * Query mode 3, which the progress text labels as trace-back mode, re-runs refreshReport and
     * returns whatever the pane then shows. Every other mode executes the report and returns its
     * first page.
     */
    public Report execute(Report inputReport) throws Exception {
        switch (this.getQueryMode()) {
        case 3:
            updateProgressMessage(new StringBuffer("追溯模式开始"));
            refreshReport(inputReport);
            return reportComponentUi.getReportPane().getReport();
        default:
            return doExecuteReport(inputReport);
        }
    }

    /**
     * Executes a report and returns page 0. It shows the pause box, then clears the last server
     * run and frees memory. Unless running from the designer or from a local-cache reload, the
     * report's parameters are attached to cellPageReport, which is then saved to the local cache.
     */
    private Report doExecuteReport(Report inputReport) throws Exception {
        getCheckBoxPause().setVisible(true);
        updateProgressMessage(new StringBuffer("开始执行报表"));
        this.releaseServerData();
        this.updateMemory();
        // A null argument re-runs the current report. A report that is passed in becomes the
        // current one, so later calls read it.
        if (inputReport == null) {
            inputReport = this.getNowReport();
        } else {
            setNowReport(inputReport);
        }
        if (!this.isPreviewByDesign() && !this.isQueryOfLocalCatchSettingLoad()) {
            ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(inputReport);
            // When cellPageReport is null, nothing is saved and only a debug message is logged.
            if (cellPageReport != null) {
                cellPageReport.setXMLable(reportParameterBean);
                if (!this.isPreviewByDesign()) {
                    LocalCacheUtil.save(cellPageReport);
                }
            } else {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("cellPageReport==null了,这里的操作时不正确的.1487行");
                    Log.logger.debug(txt1.toString());
                }
            }

        }
        
        // Always page 0; later pages are fetched on demand by index.
        Report re = reportPreviewOperator(0, inputReport);
        
        return re;
    }

    /**
     * Builds the current parameter list. When the report has runtime detail data, it also
     * refreshes the platform system parameters, copies their values into the matching report
     * parameter defaults, and stores both lists on the runtime bean. The list is returned even
     * when there is no runtime bean, and in that case the report is left unchanged.
     */
    protected List updateReprotParameter(final Report report) {
        if (report == null) {
            return null;
        }
        final List list = this.getParameterList();
        final ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
        final SimpleDetialRuntimeBean sdr = ReportTools.getSimpleDetialRuntimeBean(rpb);
        if (sdr != null) {
            sdr.setAutoMatchParameters(isAutoMatchParametersByHyperling);
            final IParameter[] systemParameterBean = SystemParameterOp.getSystemParameterBeans();
            final ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
            ParameterDisplayOP.updateValueFromPlatform(systemParameterBean, timeServiceAble);
            final IParameter[] parameterList = new IParameter[list.size()];
            list.toArray(parameterList);
            ParameterDisplayOP.updateSysParamterToReportDefaultValue(parameterList, systemParameterBean);

            sdr.setSystemParameterBeans(systemParameterBean);
            rpb.setList(list);
        }
        return list;
    }

    /**
     * Returns the system parameters that do not appear in the current parameter list.
     */
    public IParameter[] getSystemParameterNotIncludeParams() {
        final List list = this.getParameterList();
        return SystemParameterOp.getNotIncludeSystemParameterBeans(list);
    }

    /**
     * 本方法主要用于 刷新报表的参数的赋值.
     * 
     * @param report void
     */
    protected void initReportInformation(final Report report) {
        // Prepares a report for execution. Unless this is a local-cache reload or a designer
        // preview, the locally remembered settings are loaded into it first. Its parameter list
        // then gets the trace-back values merged in, and a report that started with no parameters
        // has the merged list written back to it. For report type GROUP_REPORT_BOTH the result is
        // saved to the local cache again.
        String type = this.getReportType();
        if (!queryOfLocalCatchSettingLoad) {
            if (!this.isPreviewByDesign()) {
                updateProgressMessage(new StringBuffer("加载本地记忆."));
                LocalCacheUtil.load(report);
            }
        }
        if (report == null) {
            return;
        }
        updateProgressMessage(new StringBuffer("匹配报表参数."));
        ReportParameterOP reportParameterOP = new ReportParameterOP();
        List parameterList = ReportTools.getReportParameterList(report);
        if (parameterList == null) {
            parameterList = new LinkedList();
        }
        // Recorded before merging, so the write-back only happens for reports that had no
        // parameters of their own.
        boolean parameterIsNull = false;
        if (parameterList.size() <= 0) {
            parameterIsNull = true;
        }
        Map paramMapByClientInto = null;
        if (paramMapByClientInto != null) {
            parameterList = reportParameterOP.getReportParametersByMap(paramMapByClientInto, parameterList);
        }
        if (retroParameterList != null) {
            parameterList = reportParameterOP.getPareParameterList(parameterList, retroParameterList);
        }
        if (parameterIsNull) {
            if (parameterList != null && parameterList.size() > 0) {
                reportParameterOP.setReportParameterList(report, parameterList);
            }
        }
        if ("GROUP_REPORT_BOTH".equalsIgnoreCase(type)) {
            if (!this.isPreviewByDesign()) {
                // 执行参数赋值,就要保存在本地的.几时查询条件没有改动.
                LocalCacheUtil.save(report);
            }
        }
    }

    private boolean isQueryOfLocalCatchSettingLoad() {
        return queryOfLocalCatchSettingLoad;
    }

    /**
     * True only while a reQuery from the local cache dialog runs. It makes doExecuteReport skip
     * the cache save and initReportInformation skip the cache load. reQuery sets it back to false
     * in a finally block.
     */
    protected boolean queryOfLocalCatchSettingLoad = false;

    /**
     * 作用: 用于参数的变化,刷新报表.
     * 
     * @param inputReport Report
     * @throws Exception void
     */
    public void refreshReport(Report inputReport) throws Exception {

        // Full query cycle after a parameter change, in this order: clear cancel, stop the old
        // total thread, release the old run, reset progress and pause, and show a placeholder.
        // Next come execute and get page 0, start the total thread, reset the style cache, show
        // page 0 and start appending. Last, it refreshes the pagination panel and saves the local
        // cache. From the style-cache step on, a cancel makes it return early. Errors are logged
        // and shown, and the server's connection-limit exception gets its own message.
        try {
            // Cleared first, because a flag left by a previous cancel would make every later step
            // return early.
            this.setCancel(false);
            long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
            // The old total thread is interrupted and progress reset to 0 before the release, so
            // that thread stops polling for a run that is about to be dropped.
            stopTotalPageThread();
            this.releaseServerData();
            this.dispProgress(0);
            // Unticks the pause box, because otherwise the new AppendResultThread would sleep in
            // its pause loop.
            getCheckBoxPause().setSelected(false);
            updateProgressMessage(new StringBuffer("显示默认页."));
            // The placeholder replaces the old result in the pane while the new query runs, and it
            // leaves cellPageReport null.
            this.displayDefaultPage();
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(ReportTools.getLoggingTime("刚刚结束 了TotalPage Thread ,开始0", begin));
                Log.logger.debug(txt1.toString());
            }
            begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
            this.getPaginationControlPanel().displayLabelTxt("正在执行查询...");

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(ReportTools.getLoggingTime("刚刚 显示了 正在运行 ,开始1,cancel", begin));
                Log.logger.debug(txt1.toString());
            }
            begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(ReportTools.getLoggingTime("刚刚 setCancel(false) ,开始2,releaseServerData", begin));
                Log.logger.debug(txt1.toString());
            }
            begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
            ReportTools.printSystemMemory();
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(ReportTools.getLoggingTime("刚刚 releaseServerData ,开始3 开始展现默认页,", begin));
                Log.logger.debug(txt1.toString());
            }
            begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(ReportTools.getLoggingTime("刚刚 开始展现默认页 ,开始4 execute ,", begin));
                Log.logger.debug(txt1.toString());
            }
            begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
            // Executes the report and returns page 0, or null when cancelled or when the server
            // gave no page.
            Report displayReport = this.doExecuteReport(inputReport);
            this.updateProgressMessage(new StringBuffer("开始计算总页数."));
            // Starts the total-page thread now, so the totals are fetched while the first pages
            // are shown and appended.
            this.beginRefreshState();
            if (displayReport == null) {
                if (Log.isInfoEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("查询后得到的显示值为null了.(A补救了)");
                    Log.logger.info(txt1.toString());
                }
                // Second try: page 0 is requested again through the cache or the server.
                QueryResult qr = this.getResultByIndex(0);
                if ((qr != null) && (qr.isReport())) {
                	displayReport = (Report) qr.getResult();
                }
            }
            if (displayReport != null) {
                // The shown page gets its own clone of the current report's parameter bean. The
                // remembered local settings for that report id and type are then loaded into it.
                ReportParameterBean rpb = ReportTools.getReportParameterBean(this.getNowReport());
                if (rpb != null) {
                    ReportParameterBean newParam;
                    newParam = (ReportParameterBean) rpb.clone();
                    displayReport.setXMLable(newParam);
                    if (!this.isPreviewByDesign()) {
                        LocalCacheUtil.load(displayReport, rpb.getReportID(), rpb.getReportType());
                    }
                }

            } else {
                if (Log.isInfoEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("查询后得到的显示值为null了.(B)");
                    Log.logger.info(txt1.toString());
                }
            }
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(ReportTools.getLoggingTime("刚刚 execute ,开始5 initStyleCacheAble() ,", begin));
                Log.logger.debug(txt1.toString());
            }
            begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
            // Resets the print style cache for the new run before any page is shown.
            this.initStyleCacheAble();
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append(ReportTools.getLoggingTime("刚刚 initStyleCacheAble ,开始6 previewReport(0) ,", begin));
                Log.logger.debug(txt1.toString());
            }
            if (this.isCancel()) {
                this.stopTotalPageThread(true);
                return;
            }
            begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
            // Shows page 0 and starts an AppendResultThread for the pages after it; the call
            // returns without waiting for that thread.
            this.appendResult(displayReport, 0);
            if (this.isCancel()) {
                this.stopTotalPageThread(true);
                return;
            }
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append(ReportTools.getLoggingTime("刚刚 previewReport ,开始7 refreshPagePanel,", begin));
                Log.logger.debug(txt1.toString());
            }
            // 刷新总页数
            begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
            this.getPaginationControlPanel().refreshPagePanel(true);
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append(ReportTools.getLoggingTime("刚刚 刷新总页数 ,开始7 refreshControlState,", begin));
                Log.logger.debug(txt1.toString());
            }
            if (this.isCancel()) {
                this.stopTotalPageThread(true);
                return;
            }
            
            if (this.isCancel()) {
                this.stopTotalPageThread(true);
                return;
            }
            begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
            this.refreshControlState();
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append(ReportTools.getLoggingTime("刚刚 refreshControlState ,结束,", begin));
                Log.logger.debug(txt1.toString());
            }
            this.updateProgressMessage(new StringBuffer("查询完毕."));
            if (!this.isCancel()) {
                // Only a query that was not cancelled saves the local settings at the end.
                ReportPagePreviewDialog.saveLocalCatch(this.getReportId(), this.getReportType(), -1, true, false);
            }
        } catch (final Exception e) {
            Log.logger.error("", e);
            // A connection-limit failure gets a fixed message; any other error is shown with its
            // details over the report pane.
            if (e instanceof MaxNumOfOnlineUsersConnectException) {
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
            } else {
                MessageBox.showErrorMessge(e, this.getReportComponentUi().getReportPane());
            }
        }
    }

    /**
     * One instance serves every query. releaseServerData cancels it, and appendResult re-inits it
     * before it starts each AppendResultThread.
     */
    private GetReportImpl getReportImpl = new GetReportImpl();

    /**
     * Thread that appends pages for the current query; releaseServerData cancels and interrupts
     * it.
     */
    private AppendResultThread appendResultThread = null;

    /**
     * Shows page displayIndex and starts appending the pages after it. nowReport must be a
     * GroupReport, or the cast throws. Progress starts at the detail row count when that fits
     * within one break group, and at detailTimes * (displayIndex + 1) otherwise. For example, 30
     * rows with headers of 2 and 1 and footers of 1 and 1 give 25 detail rows. With detailTimes 20
     * that exceeds one group, so for index 0 progress shows 20.
     */
    protected void appendResult(final Report displayReport, int displayIndex) {
        this.updateProgressMessage(new StringBuffer("开始报表展现."));
        IStepsValueAble progress = null;
        final GroupReport groupReport = (GroupReport) this.getNowReport();
        final int detailTimes = ReportTools.getPageBreakAfterDetailRepeatTimes(groupReport);
        int reportHeaderRowCount = groupReport.getReportHeaderRowCount();
        int pageHeaderRowCount = groupReport.getPageHeaderRowCount();
        int rowCount = displayReport == null ? 0 : displayReport.getRowCount();
        if (Log.isInfoEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("==展现第一页=============rowCount=").append(rowCount);
            Log.logger.info(txt1.toString());
        }
        final int pageFooterRowCount = groupReport.getPageFooterRowCount();
        final int reportFooterRowCount = groupReport.getReportFooterRowCount();
        final int disV = rowCount - reportHeaderRowCount - pageHeaderRowCount - pageFooterRowCount - reportFooterRowCount;
        if (disV <= detailTimes) {
            this.dispProgress(disV);
        } else {
            this.dispProgress(detailTimes * (displayIndex + 1));
        }
        final GroupReportAttr attr = ReportTools.getGroupReportAttr(groupReport);
        ReportIterator.removePageFotter(displayReport, pageFooterRowCount, reportFooterRowCount, rowCount, attr
                .isPageFooterAfterReportFooter());
        this.displayCell(displayReport, displayIndex);
        // Must run before the thread starts. refreshReport's releaseServerData left GetReportImpl
        // cancelled, and it would otherwise return null for every page.
        this.getReportImpl.init();
        this.appendResultThread = new AppendResultThread(this, displayIndex, detailTimes, this.getReportImpl, groupReport);
        this.appendResultThread.start();
    }


    /**
     * Page source that the ReportIterator in AppendResultThread pulls from. getResultObj(index)
     * goes through getReportByIndex, returns null when cancelled before or after the fetch, and
     * wraps fetch errors in ReportException. getTotalResult reports 0.
     */
    class GetReportImpl implements IGetObjectAble {

        boolean isCancel = false;

        public void init() {
            this.isCancel = false;
        }

        public Object getResultObj(int index) throws ReportException {
            if (this.isCancel()) {
                return null;
            }
            Report onePage = null;
            try {
                onePage = getReportByIndex(index, hasTotalPage);
            } catch (Exception ex) {
                throw new ReportException(ex);
            }
            if (this.isCancel()) {
                return null;
            }
            return onePage;
        }

        public int getTotalResult() throws ReportException {
            if (this.isCancel()) {
                return 0;
            }
            int rs;
            return rs = 0;
        }

        /**
         * 获得当前的报表对象.
         * 
         * @return Report
         */
        public Report getNowReport() {
            return SummaryClientOperation.this.getNowReport();
        }

        /**
         * Synchronized because the flag is set and read from different threads.
         */
        public synchronized boolean isCancel() {
            return this.isCancel;
        }

        public synchronized void setCancel(boolean isCancel) {
            this.isCancel = isCancel;
        }

    }

    /**
     * <p>
     * Description:负责展现 一页.
     * </p>
     */
    static class AppendResultThread extends Thread {
        /**
         * Background loader that appends the pages after the one already shown into the pane's own
         * report. It reads pages through a ReportIterator over the given page source. It stops at
         * lineOfPage rows, at the end of the pages, at a null page or on cancel, and it waits
         * while the pause box is ticked. However it ends, it hides the pause box unless paused,
         * moves progress to the total result count and sets searchOkFlag.
         */
        final PrinterRuntimeBean printerRuntimeBean;

        final boolean isMultiSheet;

        private int detailTimes = 0;

        private int displayIndex;

        boolean isCancel = false;

        private IGetObjectAble getResultAble = null;

        private GroupReport groupReport = null;

        final private SummaryClientOperation outer;

        /**
         * 当前的行数.
         */
        int allRowCount = 0;

        /**
         * Read by the loop and by the task on the event thread, and set from other threads, hence
         * synchronized.
         */
        public synchronized boolean isCancel() {
            return this.isCancel;
        }

        public synchronized void setCancel(boolean isCancel) {
            this.isCancel = isCancel;
        }

        public AppendResultThread(SummaryClientOperation outer, int displayIndex, int detailTimes,
                IGetObjectAble getResultAble, GroupReport groupReport) {
            super();
            this.outer = outer;
            this.printerRuntimeBean = new PrinterRuntimeBean();
            this.isMultiSheet = false;
            this.displayIndex = displayIndex;
            this.detailTimes = detailTimes;
            this.getResultAble = getResultAble;
            this.groupReport = groupReport;
            this.printerRuntimeBean.setPrintRangeType(0);
        }

        final public void run() {
            long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
            try {
                boolean isExportHeaderFotterOnce = true;
                final ReportIterator reportIterator = new ReportIterator(outer.progress, this.printerRuntimeBean, false,
                        isExportHeaderFotterOnce, this.getResultAble, this.groupReport);
                reportIterator.setToCloneReport(false);
                boolean isOK = reportIterator.hasNext();
                // The first page from the iterator is read and dropped. The loop index starts at
                // displayIndex and rises before each further page, so numbering resumes after the
                // page appendResult already shows.
                Object obj = reportIterator.next();
                if (this.isCancel()) {
                    return;
                }
                obj = null;
                // Cells are added straight into the report the pane is showing, so the pane grows
                // in place instead of being replaced.
                final Report dispReport = this.outer.getReportPane().getReport();
                int index = this.displayIndex;
                int rowCount = dispReport.getRowCount();
                while (!this.isCancel()) {
                    // The limit is checked before each page, so the last page can pass it. With
                    // lineOfPage 100 and 90 rows shown, a 20-row page is still added, ending at
                    // 110.
                    if (rowCount >= this.outer.getLineOfPage()) {
                        break;
                    }
                    if (!reportIterator.hasNext()) {
                        break;
                    }
                    if (this.isCancel()) {
                        return;
                    }
                    // While the pause box is ticked, the thread sleeps in eight-second steps. The
                    // interrupt from releaseServerData ends the sleep with an exception, which
                    // finishes the thread.
                    if (this.outer.getCheckBoxPause().isSelected()) {
                        while (this.outer.getCheckBoxPause().isSelected()) {
                            Thread.sleep(1000 * 8);
                        }
                    }
                    // The page number is raised before the fetch, so index matches the page used
                    // for the progress value below.
                    index++;
                    // 加载每页的数据.
                    Report onePage = reportIterator.next();
                    if (onePage == null) {
                        break;
                    }

                    // Progress estimate: detailTimes 20 and index 2 show 60.
                    this.outer.dispProgress(detailTimes * (index + 1));
                    final Report pageToAdd = onePage;
                    // The current row count becomes the offset for this page's cells, held in a
                    // final local for the Runnable.
                    final int rowOffset = rowCount;
                    // The cells are added on the event dispatch thread, so the pane never paints
                    // a report that is being changed.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            final Iterator cells = pageToAdd.cellIterator();
                            while (cells.hasNext()) {
                                // A cancel stops adding partway through a page.
                                if (AppendResultThread.this.isCancel()) {
                                    return;
                                }
                                CellElement cellElement = (CellElement) cells.next();
                                final int oldRow = cellElement.getRow();
                                // Each cell is placed at its page row plus the offset, so page row
                                // 3 with 120 rows already shown lands on row 123.
                                final int rowNew = oldRow + rowOffset;
                                cellElement = cellElement.deriveCellElement(cellElement.getColumn(), rowNew);
                                // Row height is copied once per row, through the cell in column 0;
                                // a row with no cell in column 0 keeps the default height.
                                if (cellElement.getColumn() == 0) {
                                    final double rowHeight = pageToAdd.getRowHeight(oldRow);
                                    dispReport.setRowHeight(rowNew, rowHeight);
                                }
                                dispReport.addCellElement(cellElement, false);
                            }
                        }
                    });
                    // invokeAndWait returns only after the task ran, so the rows are counted below
                    // only once their cells are in place. An exception in the task reaches the
                    // outer catch. Cells already added before a cancel stay on screen.
                    if (this.isCancel()) {
                        return;
                    }
                    // The offset grows by the page's row count, not by the highest row that holds
                    // a cell.
                    rowCount += onePage.getRowCount();
                    allRowCount = rowCount;

                    // 释放这一页.
                    onePage = null;
                    if (Log.isDebugEnabled()) {
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("已经显示了....................:").append(rowCount).append("行");
                        Log.logger.debug(txt1.toString());
                    }
                    this.outer.getReportPane().getVerticalScrollBar().setMaximum(rowCount);
                }
                
            } catch (Exception ex) {
                Log.logger.error("", ex);
            } finally {
                // The pause box stays visible only when the thread ends while paused.
                if (!this.outer.getCheckBoxPause().isSelected()) {
                    this.outer.getCheckBoxPause().setVisible(false);
                }
                if (Log.isInfoEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("befor:totalResultCount=").append(this.outer.totalResultCount).append("\t value=").append(
                            this.outer.getProgressLayer().getStepsValue());
                    Log.logger.info(txt1.toString());
                }
                // Despite its name, this local holds the total result count; progress is moved
                // there only once the total is known.
                int totalPage = this.outer.getTotalResultCount();
                if (totalPage > 0) {
                    this.outer.dispProgress(totalPage);
                }
                if (Log.isInfoEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("after:totalResultCount=").append(totalPage).append("\t value=").append(
                            this.outer.getProgressLayer().getStepsValue());
                    Log.logger.info(txt1.toString());
                }

                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("加载").append(this.outer.getLineOfPage()).append("行数据耗时");
                    Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
                }
                // Set after the first finished pass; the Excel export submenu is enabled from it.
                if (!this.outer.searchOkFlag) {
                    this.outer.searchOkFlag = true;
                }
            }
        }
    }

    /**
     * A new thread is made for each query, because a Thread can be started only once. Nothing
     * starts when the query was cancelled.
     */
    protected void beginRefreshState() {
        if (this.isCancel()) {
            return;
        }
        totalPageThread = new TotalPageThread(this);
        totalPageThread.start();
    }

    /**
     * Created up front so stopTotalPageThread can interrupt it before any query; interrupting a
     * thread that was never started has no effect.
     */
    TotalPageThread totalPageThread = new TotalPageThread(this);

    /**
     * <p>
     * Description:获取 总页数.
     * </p>
     */
    static class TotalPageThread extends Thread {

        /**
         * Background task that fetches the totals for a new query through getPaginationBean(0,
         * true), which polls the server in page mode. With a bean, it stores the total page count
         * in totalPage and sets both the progress maximum and value to the result count, so the
         * bar fills. A cancel, timeout or interrupt yields null and leaves the totals as they
         * were.
         */
        final private SummaryClientOperation outer;

        TotalPageThread(SummaryClientOperation outer) {
            this.outer = outer;
        }

        public void run() {
            long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
            try {

                if (this.outer.isCancel()) {
                    return;
                }
                // 处理 总页数.
                final PaginationBean pb = this.outer.getPaginationBean(0, true);
                if (pb != null) {
                    int totalCount;

                    outer.totalPage =  pb.getTotalPageCount();
                    if (Log.isInfoEnabled()) {
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("总页数:totalResultCount=").append(this.outer.totalPage).append("\t value=").append(
                                this.outer.getProgressLayer().getStepsValue());
                        Log.logger.info(txt1.toString());
                    }
                    
                    totalCount = pb.getResultCount();
                    int value = this.outer.getProgressLayer().getProgressBar().getValue();
                    System.out.println("totalCount=" + totalCount);
                    System.out.println("value=" + value);
                    outer.getProgressLayer().setMaximum(totalCount );
                    this.outer.dispProgress(totalCount);
                    
                    if (Log.isInfoEnabled()) {
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("总页数:totalResultCount=").append(this.outer.totalPage).append("\t value=").append(
                                this.outer.getProgressLayer().getStepsValue());
                        Log.logger.info(txt1.toString());
                    }
                }
            } catch (Exception ex) {
                Log.logger.error("", ex);
            } finally {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("加载").append(this.outer.getLineOfPage()).append("行数据耗时");
                    Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
                }
            }
        }
    }

    /**
     * Total page count from the last TotalPageThread; releaseServerData sets it back to 0.
     */
    protected int totalPage = 0;

    /**
     * Total row count reported by the server for the current run. 0 means unknown, and
     * dispProgress then shows the bare value.
     */
    protected int totalResultCount = 0;




    /**
     * Shows a value on the progress bar with the text value/total. When the total is unknown (0),
     * the text is the bare value. When the value has reached the total, both sides show the value:
     * with a total of 500, 40 shows 40/500 and 520 shows 520/520. With a known total, the bar's
     * maximum is set to it.
     */
    protected void dispProgress(int value) {
        StringBuffer str = new StringBuffer();
        if (this.totalResultCount > 0) {
            if (value >= this.totalResultCount) {
                str.append(value).append("/").append(value);
            } else {
                str.append(value).append("/").append(this.totalResultCount);
            }
            this.getProgressLayer().getProgressBar().setMaximum(this.totalResultCount);
        } else {
            str.append(value);
        }
        if (this.getProgressLayer().getProgressBar().getMaximum() < this.totalResultCount) {
            this.getProgressLayer().getProgressBar().setMaximum(this.totalResultCount);
        }
        this.getProgressLayer().setProgress(value);
        this.getProgressLayer().getProgressBar().setString(str.toString());
    }

    /**
     * Resets the print service's style cache for a new run and gives it the cell ownership area
     * built from styleReport. Nothing happens when the style cache is null.
     */
    private void initStyleCacheAble() {
        IStyleCacheAble styleCache = null;
        final IClientReportPrintAble clientReportPrintAble = this.getReportPrintAble();
        if (clientReportPrintAble != null) {
            styleCache = clientReportPrintAble.getStyleCatchAble();
            if (styleCache == null) {
                return;
            }
            styleCache.reintit();
            GroupReport_6_ReportCore groupReport_6_ReportCore = new GroupReport_6_ReportCore(styleReport);
	        CellElementOwnedArea area  = groupReport_6_ReportCore.createCellElementOwnedArea();
	        if (area != null) {
	            styleCache.setCellElementOwnedArea(area);
	        }
        }
    }

    protected void refreshControlState() {
        if (this.isCancel()) {
            return;
        }
    }



    private void stopTotalPageThread(boolean b) {
    }
    
    /**
     * Temp-file store of result pages by index, named after the report id. getDefaultResult writes
     * page 0, getResultByIndex and isGetAble write later pages, and previewReport writes back the
     * page it leaves.
     */
    protected BatchTempFile reportCache = null;

    /**
     * Creating the cache here does not call setUseThread(true), unlike the creation in
     * getResultByIndex and isGetAble, so whichever creates the cache first decides that setting.
     */
    public BatchTempFile getReportCache() {
        if (this.reportCache == null) {
            this.reportCache = new BatchTempFile(this.getReportId());
        }
        return reportCache;
    }

    /**
     * Sends the serialized report to the service for execution under sysUserBean. It returns null
     * and sends nothing when the service or the bytes are missing.
     */
    public Object executeReportByServer(IReportService reportService, byte[] reportBytes, boolean hasTotalPage) throws Exception {
        if (null != reportService && null != reportBytes) {
            return reportService.execute(this.sysUserBean, reportBytes, hasTotalPage);
        }
        return null;
    }

    /**
     * Interrupts the current total thread, which makes its sleeping poll in getPaginationBean
     * return null, then resets progress to 0. Any exception from the interrupt is only logged.
     */
    private void stopTotalPageThread() {
        try {
            totalPageThread.interrupt();
        } catch (final RuntimeException ex) {
            Log.logger.error("", ex);
        } // interrupt 替代 stop。
        catch (final Exception ex) {
            Log.logger.error("", ex);
        }
        this.dispProgress(0);
    }

    /**
     * 预览报表.
     * 
     * @param index int
     * @throws Exception void
     */
    protected void previewReport(int index) throws Exception {
        // Shows a page during navigation. The page being left is first saved to the cache, and a
        // placeholder is shown unfrozen while the new page is fetched. The page is read through
        // getResultByIndex, or from the last cached file when it is missing and the index is at or
        // past that file. A clone of the current parameter bean, with the current report as its
        // runtime base, is attached to the page, which is then shown with frozen headers.
        if (index < 0) {
            index = 0;
        }
        if(this.isCancel()){
            return;
        }
        final BatchTempFile pageReportCatch = this.getReportCache();
        Report theBaseReport = this.getNowReport();
        final ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(theBaseReport);
        // Cloned so the page gets its own parameter bean and the current report's bean stays as it
        // is.
        final ReportParameterBean rpbClone = (ReportParameterBean) reportParameterBean.clone();
        final SimpleDetialRuntimeBean simpleDetialRuntimeBean = ReportTools.getSimpleDetialRuntimeBean(rpbClone);
        simpleDetialRuntimeBean.setRuntime_base_Report(theBaseReport);
        
        if (cellPageReport != null) {
            // The held page is saved under its old index before being dropped, so returning to it
            // reads the cache instead of the server.
            if (index != pageReportIndex) {
                cellPageReport.setXMLable(null);
                pageReportCatch.save(pageReportIndex, cellPageReport);
                cellPageReport = null;
            }

        }
        final Report keptPageReport = cellPageReport;
        Report tmpVisitReport = null;
        // Placeholder choice: a clone of emptyReport, else the default first page, else a slice of
        // what the pane shows now.
        if (emptyReport != null) {
            tmpVisitReport = (Report) emptyReport.clone();
        } else {
        	QueryResult qr = getDefaultResult();
	        if (qr != null) {
	            if (qr.isReport()) {
	            	tmpVisitReport = (Report) qr.getResult();
	            }
	        } else {
	            tmpVisitReport = this.subVisitReport((GroupReport) theBaseReport, index);
	        }
        }
        
        displayCell(tmpVisitReport, index, false);
        // displayCell with page 0 assigns cellPageReport to the placeholder. Restoring the earlier
        // value here keeps the placeholder from being saved as a real page.
        cellPageReport = keptPageReport;
        // Only a different page is fetched; asking for the page already held shows cellPageReport
        // again.
        if (index != this.pageReportIndex) {
            Report tempReport = null;
            final QueryResult qr = this.getResultByIndex(index);
            if ((qr != null) && (qr.isReport())) {
                tempReport = (Report) qr.getResult();
            }
            this.pageReportIndex = index;
            if (this.isCancel()) {
                return;
            }
            // 当请求的页数比总页数要多.就闪回最后一页.
            int lastPageIndex = pageReportCatch.getFileCount() - 1;
            // With four cached files, a missing page 6 falls back to file 3, the last one.
            if (tempReport == null && index >= lastPageIndex) {
                tempReport = (Report) pageReportCatch.read(lastPageIndex);
            }
            if (rpbClone != null && tempReport != null) {
                tempReport.setXMLable(rpbClone);
            }
            final SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(tempReport);
            if (sdrb != null) {
                simpleDetialRuntimeBean.setQueryResultsDisplayAddedRowCountForFirstPage(sdrb
                        .getQueryResultsDisplayAddedRowCountForFirstPage());
                simpleDetialRuntimeBean.setQueryResultsDisplayAddedRowCountForOtherPage(sdrb
                        .getQueryResultsDisplayAddedRowCountForOtherPage());
                simpleDetialRuntimeBean.setQueryResultsDisplayRowCount(sdrb.getQueryResultsDisplayRowCount());
            }

            cellPageReport = tempReport;
        }
        // Cleared so that a later request for page 0 in page mode waits until the server reports
        // the first page ready.
        isCreateReportHeaderByLocal = false;
        displayCell(cellPageReport, index);
    }

    /**
     * Index of the page held in cellPageReport, or -1 when none; previewReport compares each
     * request with it. release and refreshReport do not reset it.
     */
    protected int pageReportIndex = -1;

    /**
     * 取得 分页后的 Report
     * 
     * @param groupReport GroupReport
     * @param pageIndex int
     * @return Report
     */
    private Report subVisitReport(GroupReport groupReport, int pageIndex) {
        // Copies the visible part of the pane's current report into a new worksheet that starts at
        // row and column 0. It adds as many extra rows as the page's frozen-row count, then
        // scrolls back to the top-left. Scroll values and visible amounts are used as row and
        // column indexes. A vertical value of 10, a visible amount of 30 and 2 frozen rows copy
        // rows 10 to 41 into rows 0 to 31.
        ReportPane reportPane = this.getReportComponentUi().getReportPane();
        final JScrollBar verScrollBar = reportPane.getVerticalScrollBar();
        final JScrollBar horScrollBar = reportPane.getHorizontalScrollBar();
        final int startRow = verScrollBar.getValue();
        final int endRow = verScrollBar.getVisibleAmount();
        final int startCol = horScrollBar.getValue();
        final int endCol = horScrollBar.getVisibleAmount();
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("startRow=").append(startRow).append("\t");
            txt1.append("endRow=").append(startRow + endRow).append("\t");
            txt1.append("startCol=").append(startCol).append("\t");
            txt1.append("endCol=").append(startCol + endCol).append("\t");
            Log.logger.debug(txt1.toString());
        }
        // 取得 可见部分的report.
        WorkSheet workSheet = new WorkSheet();
        final Report report = reportPane.getReport();
        int jsq = 0;

        int forzenRow = ReportTools.getForzenRowIndex(groupReport, pageIndex);
        for (int row = startRow, newRow = 0; row < startRow + endRow + forzenRow; row++, newRow++) {
        	for (int column = startCol, newColumn = 0; column < startCol + endCol; column++, newColumn++) {
                final CellElement cell = report.getCellElement(column, row);
                if (cell != null) {
                    CellElement cellClone;
                    try {
                        cellClone = (CellElement) cell.clone();
                        cellClone = cellClone.deriveCellElement(newColumn, newRow);
                        workSheet.addCellElement(cellClone, false);
                        if (Log.isDebugEnabled()) {
                        }
                        
                        // jsq is 0 only on the first copied row, so column widths come from that
                        // row's cells alone; a column with no cell there keeps the default width.
                        if (jsq == 0) {
                        	workSheet.setColumnWidth(newColumn, report.getColumnWidth(column));
                        }
                    } catch (CloneNotSupportedException ex) {
                        Log.logger.error("", ex);
                    }
                }
            }
            // Every copied row keeps its height, including rows with no cells.
            workSheet.setRowHeight(newRow, report.getRowHeight(row));
            jsq++;
        }

        if (Log.isDebugEnabled()) {
            ReportTools.writeReportForDubug(workSheet, "visit");
        }
        verScrollBar.setValue(0);
        horScrollBar.setValue(0);
        return workSheet;
    }
    /**
     * 冻结的列索引.
     */
    protected int forzenColumnIndex = -1;

    /**
     * Shows a report with frozen headers, through the three-argument form.
     */
    protected void displayCell(final Report displayReport, int pageIndex) {
    	boolean isForzen = true;
    	displayCell(displayReport, pageIndex, isForzen);
    }
    
    /**
     * Puts a report into the pane, ignoring a null one. Page 0 also becomes cellPageReport. That
     * check runs before a negative index is raised to 0, so index -1 does not set it. Freezing is
     * removed before the swap and reapplied after it when asked. The undo history is discarded, so
     * undo cannot bring back the previous page.
     */
    protected void displayCell(final Report displayReport, int pageIndex, boolean isForzen) {
        if (displayReport == null) {
            return;
        }
        if (pageIndex == 0) {
            this.cellPageReport = displayReport;
        }
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        ReportPane reportPane = this.getReportPane();

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(reportPane.isUndoCacheable()).append("\t");
            txt1.append(reportPane.isSupportUndo());
            Log.logger.debug(txt1.toString());
        }
        ReportTools.unForzenCell(reportPane);
        reportPane.setReport(displayReport);
        reportPane.getUndoManager().discardAllEdits();
        if (isForzen) {
            Report theBaseReport = this.getNowReport();
            forzenCell(theBaseReport, reportPane, pageIndex);
        }
        reportPane.fireReportDataChanged();
    }

    /**
     * Freezes header rows and leading columns for a GroupReport and leaves other reports alone.
     * The column comes from getStartColumnIndex tried with 3, then 1, then 0, taking the first
     * result that is not -1; if all three give -1, nothing is frozen. If getRowIndexs(1) is empty,
     * only page 0 freezes, below the last row of getRowIndexs(0). Otherwise page 0 freezes below
     * the last row of getRowIndexs(1), and other pages freeze as many rows as that list holds.
     * Rows 3 and 4 freeze 5 rows on page 0 and 2 on the rest.
     */
    protected void forzenCell(Report baseReport, ReportPane reportPane, int pageIndex) {
        if (baseReport instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) baseReport;

            forzenColumnIndex = ReportTools.getStartColumnIndex(groupReport, 3);
            if (-1 == forzenColumnIndex) {
                forzenColumnIndex = ReportTools.getStartColumnIndex(groupReport, 1);
                if (-1 == forzenColumnIndex) {
                    forzenColumnIndex = ReportTools.getStartColumnIndex(groupReport, 0);
                    if (-1 == forzenColumnIndex) {
                        return;
                    }
                }
            }
            if (-1 == forzenColumnIndex) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("无法得到列索引,冻结行操作取消");
                Log.logger.error(txt1.toString());
                return;
            }
            int[] pageHeaderRowIndexs = CreateGroupReport.getRowIndexs(1, groupReport);
            if (pageHeaderRowIndexs == null || pageHeaderRowIndexs.length == 0) {
                int[] reportHeaderRowIndexs = CreateGroupReport
                        .getRowIndexs(0, groupReport);
                if (reportHeaderRowIndexs == null || reportHeaderRowIndexs.length == 0) {
                    return;
                }
                if (pageIndex == 0) {
                    int maxIndex = reportHeaderRowIndexs[reportHeaderRowIndexs.length - 1];
                    ReportTools.forzenCell(reportPane, forzenColumnIndex, maxIndex + 1);
                }
                return;
            }
            if (pageIndex == 0) {
                int maxIndex = pageHeaderRowIndexs[pageHeaderRowIndexs.length - 1];
                ReportTools.forzenCell(reportPane, forzenColumnIndex, maxIndex + 1);
            } else {
                ReportTools.forzenCell(reportPane, forzenColumnIndex, pageHeaderRowIndexs.length);
            }
        }
    }

    /**
     * Getter method for lineOfPage.
     * 
     * @return the lineOfPage
     */
    public int getLineOfPage() {
        return lineOfPage;
    }

    /**
     * Setter method for lineOfPage.
     * 
     * @param lineOfPage the lineOfPage to set
     */
    public void setLineOfPage(int lineOfPage) {
        // There is no check here; the row-limit combo only passes values above 0.
        // AppendResultThread reads the limit before each page, so a change also affects an append
        // that is already running.
        this.lineOfPage = lineOfPage;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("lineOfPage=").append(lineOfPage);
            Log.logger.debug(txt1.toString());
        }
    }

    /**
     * Merged into the parameter list by getParameterList when set; nothing in this class assigns
     * it.
     */
    Map paramMapByClientInto = null;

    /** 得到参数 */
    public List getParameterList() {
        // Returns the current report's parameter list after refreshing its values, which is done
        // the same way in every query mode. It then merges in the client map and the trace-back
        // list when they are set. Returns null when the report has no list.
        ReportParameterOP reportParameterOP = new ReportParameterOP();
        List parameterList;
        parameterList = ReportTools.getReportParameterList(this.getNowReport());
        if (parameterList == null) {
            return null;
        }
        switch (this.getQueryMode()) {
        case 0:
            this.updateParameterListValue(parameterList);
            break;
        default:
            this.updateParameterListValue(parameterList);
            break;
        }
        if (paramMapByClientInto != null) {
            parameterList = reportParameterOP.getReportParametersByMap(paramMapByClientInto, parameterList);
        }
        if (retroParameterList != null) {
            parameterList = reportParameterOP.getPareParameterList(parameterList, retroParameterList);
        }
        return parameterList;

    }
    /**
     * Becomes true when getParameterDisplayPanel first builds the panel; from then on, values come
     * from the panel instead of the parameter defaults.
     */
    protected boolean isInitParameterPane = false;

    /**
     * When not empty, getReportByte sets it as the query of the report's FZClientTableData before
     * serializing; nothing in this class assigns it.
     */
    protected String outerSql;
    /**
     * 更新参数列表中参数的值.
     * 
     * @param parameterList void
     */
    protected void updateParameterListValue(List parameterList) {
        // Fills in parameter values. Once the parameter panel exists, values are read from it.
        // Before that, each non-system parameter with a non-empty value has that value set again.
        // A time-type value holding the system prefix is first resolved against the platform
        // calendar. System parameters and empty values are skipped, and a null or empty list does
        // nothing.
        if ((parameterList == null) || (parameterList.isEmpty())) {
            return;
        }
        final ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
        if (isInitParameterPane) {
            this.getParameterDisplayPanel().getReportParamValue(parameterList, timeServiceAble);
        } else {
            // The calendar is read once from the time service and shared by every time value in
            // the loop.
            Calendar calendar = SystemParameterOp.getCalendar(timeServiceAble);
        	List listSystemParameters = new LinkedList();
        	Iterator iter = parameterList.iterator();
        	while (iter.hasNext()) {
        		Object next = iter.next();
        		if (next instanceof IParameter) {
        			IParameter parameterBean = (IParameter) next;
        			if(ReportTools.isSystemParameter(parameterBean)){
        				listSystemParameters.add(parameterBean);
        			}else{
        				Object defaultValue = parameterBean.getValue();
        				String strDefaultValue = StringEx.sNull(defaultValue);
        				if(StringEx.isEmpty(strDefaultValue)){
        					continue;
        				}
        				String inputType = parameterBean.getInputType();
        				if(InputTypeConstants.INPUT_TYPE_11_TIME_S.equals(inputType)){
        					if(SystemParameterOp.isContainsSystemInnerPrefix(strDefaultValue)){
        						strDefaultValue = ParameterDisplayOP.getDataValueByParse(strDefaultValue, calendar);
        					}
        				}
        				ParameterDisplayOP.setValue(strDefaultValue,parameterBean);
        			}
        		}
        	}
        }
    }

    /**
     * 执行报表运算,返回指定页.
     * 
     * @param index int
     * @param sourceReport Report
     * @throws Exception Object
     */
    public Report reportPreviewOperator(final int index, final Report sourceReport) throws Exception {
        // Prepares and executes a report, then returns the page at the given index. The prepared
        // parameters are kept in queryReportParameter, which the trace-back button later passes
        // on. Display types 1 and 2 add a query-condition area to GroupReports. Query mode 0
        // returns only the local default page without calling the server. Other modes serialize
        // the report, execute it on the server and fetch the page. Returns null if cancelled after
        // preparation.
        this.initReportInformation(sourceReport);
        long startTime = 0;
        if (Log.isDebugEnabled()) {
            startTime = System.currentTimeMillis();
            StringBuffer txt1 = new StringBuffer();
            txt1.append("客户端请求: 分组报表的运算.");
            Log.logger.debug(txt1.toString());
        }

        if (this.isCancel()) {
            return null;
        }
        this.updateProgressMessage(new StringBuffer("更新报表参数."));
        this.queryReportParameter = this.updateReprotParameter(sourceReport);
        final QueryResultSettingBean qrsb = ReportTools.getQueryResultSettingBean(sourceReport);
        if (qrsb != null) {
            switch (qrsb.getDisplayType()) {
            case 1:
            case 2:
                if (sourceReport instanceof GroupReport) {
                    this.updateProgressMessage(new StringBuffer("生成查询条件区域."));
                    final QueryConditionResultDisplayOP queryOP = new QueryConditionResultDisplayOP();
                    queryOP.addQueryResultAreaInGroupReport((GroupReport) sourceReport, this.queryReportParameter);
                    ReportParameterBean rpb = ReportTools.getReportParameterBean(sourceReport);
                    SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);
                    /** 在这里对隐藏判断时缓存行列树 进行查询条件的添加.以免再次进行隐藏操作丢失了 查询条件区域.*/
                    if(runtimeBean != null){
                    	// The changed tree is saved to a new file, and the runtime bean is pointed
                    	// at that file before the old one is deleted. When the cached report
                    	// cannot be read, the old file is kept.
                    	File cacheFile = runtimeBean.getCacheFile_ColumnLevelTree();
                    	Report cacheReport = HideDisplaySettingsImpl.getReadReportFromCatch(cacheFile);
                    	if(cacheReport != null && cacheReport instanceof GroupReport){
                    		GroupReport cacheGroupReport = (GroupReport) cacheReport;
                    		cacheGroupReport.setXMLable((ReportParameterBean) rpb.clone());
                    		queryOP.addQueryResultAreaInGroupReportForHideFile(cacheGroupReport,this.queryReportParameter);
                    		File newCacheFile = HideDisplaySettingsImpl.saveFileToDisk(cacheGroupReport);
                    		runtimeBean.setCacheFile_ColumnLevelTree(newCacheFile);
                    		cacheFile.delete();
                    	}
                    	Report sourceReportForHideDisplay = runtimeBean.getSourceReport();
                    	if(sourceReportForHideDisplay != null && sourceReportForHideDisplay instanceof GroupReport){
                        	sourceReportForHideDisplay .setXMLable((ReportParameterBean) rpb.clone());
                         	queryOP.addQueryResultAreaInGroupReportForHideFile((GroupReport) sourceReportForHideDisplay,this.queryReportParameter);
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append(ReportTools.getLoggingTime("查询显示区生成花费时间：", startTime));
            Log.logger.debug(txt1.toString());
        }
        
        switch (this.getQueryMode()) {
        case 0:
            this.updateProgressMessage(new StringBuffer("生成默认页面."));
            return createReportHeaderResult(sourceReport);
        default:
        	// When TableDataTools.isSupperProc is true and the report has no total-page cell, a
        	// hidden column is added; a returned column other than -1 turns hasTotalPage on.
        	boolean hasTotalPage = CellElementTools.hasTotalPageOfReport(sourceReport);
        	if(sourceReport instanceof GroupReport){
        		GroupReport gr = (GroupReport) sourceReport;
        		boolean isSupProc = TableDataTools.isSupperProc(gr);
        		if(isSupProc){
        			if(!hasTotalPage){
        				int column = CellElementTools.addHiddenColumnForTotalPage(gr);
        				if(column != -1){
        					hasTotalPage = true;
        				}
        			}
        		}
        	}
        	// Kept in the field for later page fetches, exports and the poll interval used in
        	// getPaginationBean and getResultByIndex.
        	this.hasTotalPage = hasTotalPage;
            // Serialization comes after all parameter and query-area changes, so the bytes sent to
            // the server include them.
            byte[] reportByte = this.getReportByte(sourceReport);
            final IReportService irs = this.getReportProxy();
            updateProgressMessage(new StringBuffer("通信进行执行操作."));
            this
                    .executeReportByServer(irs, reportByte, hasTotalPage);
            irs.setConverAble(this.sysUserBean, this.getConverAble());
            
            // Dropping the local reference lets the byte array be collected before the page fetch.
            reportByte = null;
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append(this.getReportCache().getFileCount());
                Log.logger.debug(txt1.toString());
            }
            return getReportByIndex(index, hasTotalPage);
            
        }
    }

    protected byte[] getReportByte(final Report report) throws Exception {
        // Serializes the report for the server. A non-empty outerSql first replaces the query of a
        // GroupReport's FZClientTableData. The runtime bean's base report and source report are
        // detached during the write, so they are not part of the bytes, and are put back
        // afterwards. If the write throws, they are not put back and stay null on the bean.
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
        }
        final Report tmpReport = report;
        // 只处理 GroupReport的.
        if (!StringEx.isEmpty(outerSql) && tmpReport instanceof GroupReport) {
        	TableData tableData = ((GroupReport)tmpReport).getTableData();
        	if(tableData instanceof FZClientTableData){
        		FZClientTableData fZClientTableData = (FZClientTableData) tableData;
        		fZClientTableData.setQuery(this.outerSql);
        	}
        }
        final SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(report);
        // 保存 等到再赋值;
        final Report runtime_base_Report = sdrb.getRuntime_base_Report();
        final Report sourceReport = sdrb.getSourceReport();
        sdrb.setRuntime_base_Report((Report) null);
        sdrb.setSourceReport(null);
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
        }
        long begin1 = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        final byte[] reportByte = IoUtil.writeReportToByteArray(tmpReport);
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("转换为二进制:");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin1));
        }
        sdrb.setRuntime_base_Report(runtime_base_Report);
        sdrb.setSourceReport(sourceReport);

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("getReportByte:");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
        }
        return reportByte;
    }

    /**
     * True after getDefaultResult built the local first page, which makes getResultByIndex skip
     * its wait for the server's first page; previewReport sets it back to false.
     */
    private boolean isCreateReportHeaderByLocal = false;

    /**
     * Used in query mode 0: returns the local default first page, or null when that result is not
     * a report.
     */
    protected Report createReportHeaderResult(final Report report) throws Exception {
        // 此处是用于取得默认值的.
        QueryResult qr = getDefaultResult();
        if (qr != null) {
            if (qr.isReport()) {
                return (Report) qr.getResult();
            }
        }
        return null;
    }

    /**
     * Returns a page as a Report, or null when cancelled or when neither the cache nor the server
     * gives a report.
     */
    public Report getReportByIndex(final int index, final boolean hasTotalPage) throws Exception {
        if (this.isCancel()) {
            if (Log.isInfoEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("").append("取消了返回null");
                Log.logger.info(txt1.toString());
            }
            return null;
        }
        final QueryResult qr = getResultByIndex(index);
        if ((qr != null) && (qr.isReport())) {
        	return (Report) qr.getResult();
        }
        if (Log.isInfoEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("qr=").append(qr).append(",返回null");
            Log.logger.info(txt1.toString());
        }
        return null;
    }
    

    /**
     * Returns a page wrapped in a QueryResult, which may hold null. For page 0 in page mode,
     * unless the local default page was just built, it first polls until the server says the first
     * page is ready, timing out after ten minutes. A page already in the cache is read from it.
     * Otherwise every missing page up to the index is fetched in order and appended, so with 3
     * cached pages, index 5 fetches 3, 4 and 5 and returns 5. Returns null on timeout or on cancel
     * during the wait.
     */
    public QueryResult getResultByIndex(int index) throws Exception {
        Report  report = null;
        // When no cache exists yet, it is created here with thread use on.
        if (this.reportCache == null) {
            this.reportCache = new BatchTempFile(this.getReportId());
            this.reportCache.setUseThread(true);
        }
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

        if (index == 0 && isGetPageMode() && !isCreateReportHeaderByLocal) {

            final ReportExecuteTime reportExecuteTime = new ReportExecuteTime(this.sysUserBean, this.getReportProxy());
            reportExecuteTime.start();

            reportExecuteTime.setConnectTimeout(10 * 60 * 1000L);
            
            StringBuffer str = new StringBuffer(100);
            str.append("由于包含总页数,数据汇总,因此展现第一页的操作略微耗时.");
            updateProgressMessage(str);
            long sleepTime = ReportExecuteTime.createSleepTime(hasTotalPage);
            while (true) {
                
                // A timeout releases the run and returns null after telling the user the query was
                // cancelled.
                if(reportExecuteTime.isTimeout()){
                    this.releaseServerData();
                    MessageBox.showMessageDialog("查询超时.已取消.");
                    return null;
                }
                if(reportExecuteTime.isCancel()){
                    return null;
                }
                // Stops waiting as soon as the server has the page ready.
                if (reportExecuteTime.isGetPage()) {
                    break;
                }
                if (this.isCancel()) {
                    return null;
                }
                // An interrupted sleep is swallowed, so only a timeout, a cancel or readiness ends
                // this loop.
                try {
                    Thread.sleep(sleepTime);
                    str = new StringBuffer(100);
                    str.append("由于包含总页数,数据汇总,因此展现第一页的操作略微耗时.");
                    updateProgressMessage(str);
                } catch (Exception ex) {

                }
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("");
                    Log.logger.debug(txt1.toString());
                }
            }
        } else {
            StringBuffer str = new StringBuffer(100);
            str.append("进行取得").append(index + 1).append("页的操作.");
            updateProgressMessage(str);
        }
        try {
            int pageLength = this.getCachePageLength();
            if (index < 0) {
                index = 0;
            }
            int pageIndex = index;
            if (index >= pageLength) {
                Report tmpReport;
                for (int i = pageLength; i <= index; i++) {
                    
                    tmpReport = getReportByArray(i);
                    if (Log.isInfoEnabled()) {
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("~~~~~~~~~~~~~~~index=").append(i).append(",\treport=")
                                .append(tmpReport);
                        Log.logger.info(txt1.toString());
                    }
                    // The save slot is the cache's current file count, which starts equal to
                    // pageLength, so pages go into the next free slot.
                    pageIndex = reportCache.getFileCount();
                    this.reportCache.save(pageIndex, tmpReport);
                    if (i == index) {
                    	report = tmpReport;
                    } else {
                        // Intermediate pages are only cached, not kept in memory.
                        tmpReport = null;
                    }
                    // A cancel stops the loop after the current page; if that happens before the
                    // index is reached, the result wraps null.
                    if (this.isCancel()) {
                        break;
                    }
                }
            } else {
                report = (Report) this.reportCache.read(index);
            }
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("getPageReport(index=").append(index).append(")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw ex;
        }
        QueryResult qs = new QueryResult(report);
        if (Log.isInfoEnabled()) {
            StringBuffer txt1 = new StringBuffer(100);
            txt1.append("index=").append(index);
            txt1.append(",qs=").append(qs);
            Log.logger.info(txt1.toString());
        }
        return qs;
    }

    /**
     * 0 when no cache exists yet.
     */
    public int getCachePageLength() {
        return this.reportCache == null ? 0 : this.reportCache.getFileCount();
    }

    /**
     * Fetches one page from the server by index and turns it into a Report. The bytes are read
     * back as a ReportPage and converted with the cell ownership area of styleReport and the
     * shared eachTypeRowCount. Returns null when the server returns nothing or an empty array.
     */
    private Report getReportByArray( int index) throws Exception {
        boolean converToReport = false;
        int[] indexScope = { index };
        Object[] objArray = super.getReportProxy().getResultByteByIndexs(this.sysUserBean,
                indexScope, converToReport);
        if (objArray == null) {
            return null;
        }
        if (objArray.length > 0) {
            Object tmp = this.getConverAble().readObjectFromByteArray((byte[]) objArray[0]);
            objArray = null;
            if (converToReport) {
            	return (Report) tmp;
            }
            ReportPage reportPage = (ReportPage) tmp;
            
            GroupReport_6_ReportCore groupReport_6_ReportCore = new GroupReport_6_ReportCore(styleReport);
	        CellElementOwnedArea area  = groupReport_6_ReportCore.createCellElementOwnedArea();
	       
	        Report tempReport = ReportPageUtil.createReportFromReportPage(reportPage, eachTypeRowCount,area);
	        
	        return  tempReport;

        }
        return null;
    }

    /**
     * true selects query mode 1, where pages are fetched from the server; false selects mode 0,
     * where a query shows only the local default page.
     */
    public void setFirstLoadData(boolean b) {
        if (b) {
            this.setQueryMode(1);
        } else {
            this.setQueryMode(0);
        }
    }

    /**
     * Copied onto the runtime bean by updateReprotParameter on each execution.
     */
    protected boolean isAutoMatchParametersByHyperling = false;

    public void setAutoMatchParametersByHyperling(boolean isAutoMatchParametersByHyperling) {
        this.isAutoMatchParametersByHyperling = isAutoMatchParametersByHyperling;
    }

    /**
     * The list is merged into the parameters on each later query until it is replaced.
     */
    public void setRetroParameterList(List list) {
        retroParameterList = list;
    }

    /**
     * Created once as a Serialization and reused. getReportByArray reads pages with it, and it is
     * registered with the service after each execution.
     */
    public IConverByteArrayAble getConverAble() {
        if (converAble == null) {
            final Serialization se = new Serialization();
            converAble = se;
        }
        return converAble;
    }

    /**
     * Getter method for Progress.
     * 
     * @return the Progress
     */
    public Progress getProgressLayer() {
        // Built on first use with a maximum of 100 and painted text; dispProgress later moves the
        // maximum to the total result count.
        if (progressLayer == null) {
            progressLayer = new Progress("",
                    1,
                    "");
            progressLayer.setShowTitleLabel(false);
            progressLayer.setShowInfoLabel(false);
            progressLayer.setMaximum(100);
            progressLayer.initComponents();
            progressLayer.getProgressBar().setStringPainted(true);
            progressLayer.getProgressBar().setString("");
        }
        return progressLayer;
    }

    /**
     * Getter method for ComponentOperator.
     * 
     * @return the ComponentOperator
     */
    public IComponentOperator getComponentOperator() {
        // Built once. doQuery re-runs the current report through refreshReport(null). The print,
        // print preview, page setup, SQL and local cache operations open their dialogs or actions.
        // doExportExcel, doHightQuerySetting and displayPreviewView do nothing.
        if (componentOperator == null) {
            this.componentOperator = new IComponentOperator() {

                public void displayPreviewView() {
                }

                public void doExportExcel() {
                }

                public void doHightQuerySetting() {
                }

                public void doPrint() {
                    getReportPrintByExecuteAction().actionPerformed(null);
                }

                public void doQuery() {
                    try {
                        refreshReport(null);
                    } catch (Exception ex) {
                        Log.logger.error("", ex);
                        MessageBox.showErrorMessge(ex, getReportPane());
                    }
                }

                // Remembers the old display settings, with defaults 2, 3 and 1 when none are
                // cached. Only OK applies the dialog. Applying updates cellPageReport
                // and nowReport and saves the local cache. A new query runs only if the display
                // type, items per line or interval column count changed.
                public void doQueryParamSetting() {
                    try {
                        ParameterSetDialog parameterSetPanel;
                        parameterSetPanel = ParameterSetDialog.showWindow(SwingUtilities
                                .getWindowAncestor(getReportPane()));

                        final SimpleDetialRuntimeBean sdr = ReportTools
                                .getSimpleDetialRuntimeBean((Report) getNowReport().clone());
                        // 临时的查询区域数据.
                        QueryResultSettingBean dis = null;
                        if (sdr != null) {
                            final LocalCatchQueryResultBean localCatchQueryResultBean = sdr
                                    .getLocalCatchQueryResultBean();
                            if (localCatchQueryResultBean != null) {
                                dis = localCatchQueryResultBean.getDisQueryResultSettingBean();
                            }
                        }
                        // 三个参数的设置.
                        int displayType = 2;
                        int eachLineNumber = 3;
                        int intervalColumnNumber = 1;
                        if (dis != null) {
                            displayType = dis.getDisplayType();
                            eachLineNumber = dis.getEachLineNumber();
                            intervalColumnNumber = dis.getIntervalColumnNumber();
                        }
                        parameterSetPanel.populate(sdr);
                        parameterSetPanel.populate(getParameterList());
                        // 显示查询的窗口.
                        parameterSetPanel.setVisible(true);
                        final int returnValue = parameterSetPanel.getReturnValue();
                        if (returnValue == JOptionPane.OK_OPTION) {
                            long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
                            parameterSetPanel.update(cellPageReport);
                            parameterSetPanel.update(getNowReport());
                            QueryResultSettingBean changedDis = ReportTools.getQueryResultSettingBean(getNowReport());
                            if (!isPreviewByDesign()) {
                                // 执行参数赋值,就要保存在本地的.几时查询条件没有改动.
                                LocalCacheUtil.save(getNowReport());
                            }
                            getCreateToolbar().refreshToolBar();
                            if (Log.isDebugEnabled()) {
                                Log.logger
                                        .debug(ReportTools.getLoggingTime("查询区域设置花费时间是：", begin));
                            }
                            // 与原来的比较,看是否需要刷新查询
                            boolean needQuery = false;
                            // Old settings of 2, 3, 1 and new settings of 2, 4, 1 differ in items
                            // per line, so the query re-runs. Equal values, or a report without
                            // these settings, skip it.
                            if (changedDis != null) {
                                if (changedDis.getDisplayType() != displayType
                                        || changedDis.getEachLineNumber() != eachLineNumber
                                        || changedDis.getIntervalColumnNumber() != intervalColumnNumber) {
                                    needQuery = true;
                                }
                            }
                            if (needQuery) {
                                doQueryWithProgress();
                                return;
                            }
                        }
                    } catch (final Exception ex) {
                        MessageBox.showErrorMessge(ex, getReportPane());
                    }
                }

                // Runs doQuery in a WaitThread window with progress. Unlike the query button, it
                // offers no cancel, does not set isPressSearch and does not rebuild the toolbar.
                public void doQueryWithProgress() {
                    long now = 0;
                    if (Log.isDebugEnabled()) {
                        now = System.currentTimeMillis();
                    }
                    try {

                        final WaitThread waitThread = WaitThread.showWindow(getReportPane(), "正在查询...", new IAction() {

                            public void actionPerformed(IStepsValueAble progress) {
                                doQuery();
                            }

                        });

                        waitThread.setShowProgress(true);
                        if (waitThread.isShowProgress()) {
                            waitThread.setUpdateProgressValueType(1);
                        }
                        waitThread.start();
                    } catch (Exception ex) {
                        MessageBox.showErrorMessge(ex, getReportPane());
                    } finally {
                        if (Log.isDebugEnabled()) {
                            Log.logger.debug(ReportTools.getLoggingTime("进行查询doQuery:", now));
                        }
                    }
                }

                // Passes a trace-back event to the retro listeners.
                public void doRentro(RetroEvent retroEvent) {
                    HyperlinkOp.doRentro(retroEvent, getRetroListeners());
                }

                // Opens the local cache settings dialog. The dialog can read the held page, the
                // current report and the report as stored on the server, and it is given reQuery
                // as its refresh callback.
                public void doShowLocaCatchlSettingDialog() {
                    try {
                        ReportPane reportPane = getReportPane();
                        final LocalCatchSettingAction action = new LocalCatchSettingAction(reportPane);
                        action.setReportID(getReportId());
                        action.setReportType(getReportType());
                        action.setCurrentReport(new ICurrentReport() {

                            public Report getCellPageReport() {
                                return cellPageReport;
                            }

                            public Report getCurrentReport() {
                                return getNowReport();
                            }

                            public Report getServerOriginReport() throws Exception {
                                byte[] byteArray = CommonOpFactory.getOP().readReportByteByID(
                                        sysUserBean.getReportId());
                                return IoUtil.readReportFromByteArray(byteArray);
                            }
                        });
                        action.setLocalCacheRefresh(new ILocalCacheRefresh() {

                            public void reQuery(Report report, boolean isQueryOfLocalCatchSettingLoad) throws Exception {
                                if (Log.isDebugEnabled()) {
                                    StringBuffer txt1 = new StringBuffer();
                                    txt1.append("").append("");
                                    Log.logger.debug(txt1.toString());
                                }

                                // Re-runs a report from local cache settings in query mode 0 with
                                // the reload flag set, so only the local default page is built and
                                // the cache is neither loaded into it nor saved again.
                                // defaultResult and cellPageReport are cleared first so that page
                                // is rebuilt from the new report. The mode and the flag are
                                // restored in finally, even on failure.
                                int oldQueryMode = SummaryClientOperation.this.getQueryMode();
                                try {
                                    SummaryClientOperation.this.queryOfLocalCatchSettingLoad = isQueryOfLocalCatchSettingLoad;
                                    SummaryClientOperation.this.setQueryMode(0);
                                    SummaryClientOperation.this.setNowReport(report);
                                    defaultResult = null;
                                    cellPageReport = null;
                                    doExecuteReport(report);
                                    // Page 0 is then shown through getDisplay, which in this mode
                                    // forwards to previewReport.
                                    getDisplay().getDisplayReportAble().displayReport(0);
                                } catch (Exception ex) {
                                    MessageBox.showErrorMessge(ex);
                                    Log.logger.error("", ex);
                                } finally {
                                    SummaryClientOperation.this.queryOfLocalCatchSettingLoad = false;
                                    SummaryClientOperation.this.setQueryMode(oldQueryMode);
                                }
                            }

                        });
                        action.doShowDialogByType();
                    } catch (Exception ex) {
                        MessageBox.showErrorMessge(ex, getReportPane());
                    }
                }

                public void doShowPrintViewDialog() {
                    // Runs the print preview action with no event.
                    getReportPreviewByEecuteAction().actionPerformed(null);

                }

                // The SQL dialog is opened later, on the event thread.
                public void doShowSQLDialog() {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            final IGetRuntimeSQLAble getAble = SummaryClientOperation.this;
                            final DisplayReportSQLAction action = new DisplayReportSQLAction(getAble,
                                    SummaryClientOperation.this.getReportPane());
                            try {
                                action.showDialog();
                            } catch (final Exception ex) {
                                MessageBox.showErrorMessge(ex, getReportPane());
                            }
                        }

                    });
                }
                
                protected boolean isEqualsReportSetings(ReportSettings reportSetingsOld, ReportSettings reportSetingsNew){
                   return ReportSettingTools.isEqualsReportSetings(reportSetingsOld, reportSetingsNew);
                }

                // Page setup. The local cache is loaded into the current report, the dialog shows
                // it, and anything but OK stops here. A clone of the old settings is kept. The new
                // settings are applied, saved in the local cache bean (created if missing), copied
                // to the held page and applied to the pane's report. Print data on the server is
                // released only when the settings differ from the old ones. If applying fails for
                // any reason other than the connection limit, the old settings are restored and a
                // paper-too-small message is shown.
                public void doShowPageSettingDialog() {
                	try {
	                	FZPageSetupDialog pageSetupDialog = FZPageSetupDialog.showFZWindow(BuildPanelTools.getWindowAncestor(getReportPane()));
	                    final Report nowReport = getNowReport();
	                    ILocalCatchManagerInterface localCatchManager = LocalCacheUtil.getLocalCatch(getReportId(), getReportType());
	                    localCatchManager.load(nowReport);
	                    pageSetupDialog.populate(nowReport);
	                    pageSetupDialog.setVisible(true);
	                    final int returnVal = pageSetupDialog.getReturnValue();
	                    if (returnVal != JOptionPane.OK_OPTION) {
	                        return;
	                    }
	                    ReportSettings reportSetingsOld = null;
	                    try{
	                    	reportSetingsOld = (ReportSettings) nowReport.getReportSettings().clone();
		                    pageSetupDialog.update(nowReport);
		                    LocalCatchBean localCatchBean = localCatchManager.load();
			                if(localCatchBean == null){
			                	localCatchBean = new LocalCatchBean();
			                }
			                localCatchBean.setReportSettings(nowReport.getReportSettings());
			                localCatchManager.save(localCatchBean);
			                if(cellPageReport != null){
			                	cellPageReport.setReportSettings(nowReport.getReportSettings());
			                }
			                //判断报表格式是否有改动
			                if (!isEqualsReportSetings(reportSetingsOld, nowReport.getReportSettings())) {
			                	//报表格式有改动，则释放之前打印的内容
				        		releasePrintServerData();
			                }
		                    getReportPane().getReport().setReportSettings(nowReport.getReportSettings());
		                    getReportPane().repaint();
	                    }catch(final Exception e){
	                    	if(e instanceof MaxNumOfOnlineUsersConnectException){
	            			   MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。"
	            					   , getReportPane());
	                    	}else{
	                    		Log.logger.error("", e);
	                    		try{
	                    			nowReport.setReportSettings(reportSetingsOld);
	                    		}catch(final Exception exp){
	                    			if(e instanceof MaxNumOfOnlineUsersConnectException){
		            			   MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。"
		            					   , getReportPane());
	                    			}
	                    		}
	                    		MessageBox.showErrorMessageDialog("页面设置纸张过小。\n小于报表展现需要的大小，请改大纸张或者调小报表列高。\n现在已经调用之前修改的值进行加载了。"
	                                   , getReportPane());
	                    	}
	                   }
	                	
                	}catch (final Exception ex) {
                		if(ex instanceof MaxNumOfOnlineUsersConnectException){
           			   MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。"
           					   , getReportPane());
                	}else{
                		   MessageBox.showErrorMessge(ex, getReportPane());
                	}
                }
                }
            };
        }
        return componentOperator;
    }

    /**
     * 释放打印预览或打印时在报表服务器上缓存的内容.
     *
     */
    protected void releasePrintServerData(){
    	// Does nothing before the print service exists.
    	if (reportPrintAble != null) {
    		reportPrintAble.releaseServerData();
        }
    }

    /**
     * Right-click menus for the pane. The grid menu adds freeze and unfreeze actions to the given
     * popup and itself returns null; the column and row menus add nothing.
     */
    protected ICreateReportPaneRightMenu createReportPaneRightMenu = new ICreateReportPaneRightMenu() {

        public JMenu createColumnPopupMenu(MouseEvent evt, int columnIndex, JPopupMenu popupMenu) {
            return null;
        }

        public JMenu createGridPopupMenu(MouseEvent evt, JPopupMenu popupMenu) {
            if (popupMenu == null) {
                return null;
            }
            JMenu menu = null;
            ReportPane reportPane = getReportComponentUi().getReportPane();
            popupMenu.add(new FrozenWindowAction(reportPane));
            popupMenu.add(new UnFrozenWindowAction(reportPane));
            return menu;
        }

        private JMenu getExportExcelMenu(ReportPane reportPane) {
            // Excel export submenu with entries for this page, the selected cells and a
            // multi-sheet export; it is enabled only once searchOkFlag is set.
            final JMenu menu = new JMenu("导出到EXCEL");
            menu.setIcon(GUIConstants.getBlankIcon());
            menu.setMnemonic('e');
            menu.setEnabled(searchOkFlag);
            menu.add(new ExportExcelOfThisPageAction(reportPane, new IGetIDNameAble() {

                public String getID() {
                    return getReportId();
                }

                public String getName() {
                    return ReportTools.getReportName(getNowReport());
                }

            }).getMenuItem());

            menu.add(new ExportExcelOfCellSelectionAction(reportPane).getMenuItem());
            menu.add(getMultiSheetExportExcelAction().getMenuItem());
            return menu;
        }

        public JMenu createRowPopupMenu(MouseEvent evt, int rowIndex, JPopupMenu popupMenu) {
            return null;
        }
    };

    protected IClientReportPrintAble reportPrintAble;

    /**
     * Created once and wired to the same sysUserBean and report pane as this object. Its report
     * attributes are read through callbacks, so they follow later changes to the current report.
     */
    public IClientReportPrintAble getReportPrintAble() {
        if (this.reportPrintAble == null) {
            final ClientGroupReport_6_PrintService reportPrintAble = new ClientGroupReport_6_PrintService();
            reportPrintAble.setSysUserBean(this.sysUserBean);
            reportPrintAble.setReportComponentUi(this.getReportComponentUi());
            this.reportPrintAble = reportPrintAble;
            // 附加报表的属性...
            IGetReportAttrAble getReportAttrAble = new IGetReportAttrAble() {

                public Report getNowReport() {
                    return SummaryClientOperation.this.getNowReport();
                }

                public String getReportId() {
                    return SummaryClientOperation.this.getReportId();
                }

                public String getReportType() {
                    return SummaryClientOperation.this.getReportType();
                }

            };
            reportPrintAble.setGetReportAttrAble(getReportAttrAble);
        }

        return this.reportPrintAble;
    }
    
    protected JLabel labelResultCount = null;

    /**
     * Created on first use. release sets it to null, so a later call makes a new label.
     */
    public JLabel getLabelResultCount() {
        if (this.labelResultCount == null) {
            this.labelResultCount = new JLabel();
        }
        return this.labelResultCount;
    }

    protected ParameterDisplayPanel parameterDisplayPanel;

    protected ReportPreviewByExecuteAction reportPreviewByExecuteAction;

    protected ReportPrintByExecuteAction reportPrintByExecuteAction;

    public IReportComponentUi getReportComponentUi() {
        if (this.reportComponentUi == null) {
            // Built once around emptyReport. The grid is editable only when the current report's
            // basic attributes allow it; when nowReport is null at build time, the setting is left
            // as created. Hyperlink requests build a trace-back event from the pane and the
            // current parameters and pass it to doRentro, and when no event results, nothing
            // happens.
            this.reportComponentUi = ReportTools.createReprotPane(emptyReport);
            this.reportComponentUi.getReportPane().addMouseListener(mouseClieckShowSQLEvent);
            if (this.nowReport != null) {
                IReportBasicAttr  attr = ReportParameterTools.getReportBasicAttr(this.nowReport, "");
                if (attr != null) {
                    reportComponentUi.getReportPane().getGrid().setEditable(attr.isEditAbleOfClientContent());
                }
            }
            this.reportComponentUi.setCreateReportPaneRightMenu(this.createReportPaneRightMenu);
            // 可 转化为 超链的.
            this.reportComponentUi.setToHyperlinkAble(new IToHyperlinkAble() {

                public void openHyperlinkDialog(ReportPane reportPane) {
                    if (reportPane == null) {
                        return;
                    }
                    final HyperlinkOp hyperlinkOp = new HyperlinkOp();
                    final List queryConditionsParameter = getParameterList();
                    final RetroEvent retroEvent = hyperlinkOp.getRetroEvent(reportPane, queryConditionsParameter);
                    if (retroEvent == null) {
                        return;
                    }
                    getComponentOperator().doRentro(retroEvent);
                }

            });

        }
        return reportComponentUi;
    }
    /*
     * 是否可以取得指定的页.
     */
    public boolean isGetAble(int index) throws ReportException {
        // Tells whether a page can be had, fetching and caching missing pages up to it as
        // getResultByIndex does, but without the first-page wait and without keeping the page.
        // With 2 cached pages, index 4 fetches 2, 3 and 4 and returns true. It returns false when
        // a cancel stops the loop early, and fetch errors become ReportException.
        if (this.reportCache == null) {
            this.reportCache = new BatchTempFile(this.getReportId());
            this.reportCache.setUseThread(true);
        }
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        try {
            int pageLength = this.getCachePageLength();
            if (index < 0) {
                index = 0;
            }
            int pageIndex = index;
            if (index < pageLength) {
                return true;
            } else {
                Report tmpReport;
                for (int i = pageLength; i <= index; i++) {
                    tmpReport = getReportByArray(i);
                    pageIndex = reportCache.getFileCount();
                    this.reportCache.save(pageIndex, tmpReport);
                    tmpReport = null;
                    if (i == index) {
                        return true;
                    }
                    if (this.isCancel()) {
                        break;
                    }
                }
            }
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("isGetAble(index=").append(index).append(")结束. ");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new ReportException(ex);
        }
        return false;
    }

    public JPanel getQueryPanel(boolean fromSimple) {
        // Builds the parameter panel for the toolbar. It returns an empty panel when there are no
        // parameters, or null after an error dialog.
        List parameterList = null;
        if (parameterList == null && nowReport != null) {
            parameterList = ReportTools.getReportParameterList(this.getNowReport());
        }
        if (parameterList == null) {
            return new JPanel();
        }
        JPanel panel = null;
        try {
            panel = this.getParameterDisplayPanel().getQueryPanel(parameterList, fromSimple);
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex);
        }
        return panel;
    }

    public ParameterDisplayPanel getParameterDisplayPanel() {
        // Creating the panel switches updateParameterListValue to read values from it.
        if (this.parameterDisplayPanel == null) {
            this.isInitParameterPane = true;
            this.parameterDisplayPanel = new ParameterDisplayPanel(getNowReport());
        }
        return this.parameterDisplayPanel;
    }

    private ReportPrintAction getReportPreviewByEecuteAction() {
        // Built once over the shared executeReportPrint and print service, with the report pane as
        // its parent.
        if (this.reportPreviewByExecuteAction == null) {
            this.reportPreviewByExecuteAction = new ReportPreviewByExecuteAction();
            this.reportPreviewByExecuteAction.setExecuteReportPrint(this.getExecuteReportPrint());
            this.reportPreviewByExecuteAction.setClientReportPrintAble(this.getReportPrintAble());
            this.reportPreviewByExecuteAction.setParent(this.getReportComponentUi().getReportPane());
        }
        return this.reportPreviewByExecuteAction;
    }

    private ReportPrintAction getReportPrintByExecuteAction() {
        // Built once, like the preview action, over the same print service.
        if (this.reportPrintByExecuteAction == null) {
            this.reportPrintByExecuteAction = new ReportPrintByExecuteAction();
            this.reportPrintByExecuteAction.setExecuteReportPrint(this.getExecuteReportPrint());
            this.reportPrintByExecuteAction.setClientReportPrintAble(this.getReportPrintAble());
            this.reportPrintByExecuteAction.setParent(this.getReportComponentUi().getReportPane());
        }
        return this.reportPrintByExecuteAction;
    }

    public ICreateToolbar getCreateToolbar() {
        // Built once. createToolBar rebuilds the parent with the operation bar, then the parameter
        // bar (except in mode 3, and only when its box is ticked), the style bar when its box is
        // ticked, and the flip bar. The two check boxes re-lay out the existing bars through
        // updateVisit without rebuilding them.
        if (createToolbar == null) {

            createToolbar = new ICreateToolbar() {

                /**
                 * 工具栏所在的父组件.
                 */
                protected JComponent toolParParent;

                protected JCheckBox isDispParameterBar = null;

                public JCheckBox getIsDispParameterBar() {
                    // Ticked by default; a change only shows or hides the parameter bar that
                    // already exists.
                    if (isDispParameterBar == null) {
                        this.isDispParameterBar = new JCheckBox("显示查询条件");
                        this.isDispParameterBar.setSelected(true);
                        this.isDispParameterBar.addItemListener(new ItemListener() {

                            public void itemStateChanged(final ItemEvent e) {
                                updateVisit();
                            }

                        });
                    }
                    return isDispParameterBar;
                }

                JToolBar operationToolBar = null;
                JToolBar parameterToolBar = null;
                JToolBar styleToolBar = null;
                JToolBar flipToolBar = null;

                /**
                 * 创建工具栏.使用工具定义对象进行创建工具栏.
                 */
                public void createToolBar(JComponent parent) {
                    this.toolParParent = parent;
                    if (this.toolParParent == null) {
                        return;
                    }
                    // The parent is hidden while its children are replaced and shown again in
                    // finally, even when building fails.
                    parent.setVisible(false);
                    parent.removeAll();
                    try {
                        operationToolBar = this.createOperationToolBar();
                        switch (getQueryMode()) {
                        case 3:
                            break;
                        default:
                            parameterToolBar = this.createParameterToolBar();
                            break;
                        }
                        if (operationToolBar != null) {
                            parent.add(operationToolBar);
                        }
                        if (this.getIsDispParameterBar().isSelected()) {
                            if (parameterToolBar != null) {
                                parent.add(parameterToolBar);
                            }
                        }

                        styleToolBar = this.createStyleToolBar();
                        if (this.getIsDispStyleBar().isSelected() && styleToolBar != null) {
                            parent.add(styleToolBar);
                        }

                        flipToolBar = this.createFlipToolBar();
                        if (flipToolBar != null) {
                            parent.add(flipToolBar);
                        }
                    } catch (Exception ex) {
                        MessageBox.showErrorMessge(ex);
                        Log.logger.error("", ex);
                    } finally {
                        parent.setVisible(true);
                    }
                }

                /**
                 * 获得参数的工具栏.
                 * 
                 * @return JToolBar
                 */
                 public JToolBar createParameterToolBar() {
                	 	ButtonAction numberPage = new ButtonAction() {

	                        public JComponent getToolBarComponent() {
	                        	boolean fromSimple = true;
	                        	return getQueryPanel(fromSimple);
	                        }
                		 
                	 	};
                        ToolBarDef def = new ToolBarDef();
                        def.addItem(numberPage);
                        final JToolBar toolbar = ToolBarDef.createJToolBar();
                        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                        def.updateToolBar(toolbar);
                        toolbar.addMouseListener(mouseClieckShowSQLEvent);
                        return toolbar;
                    }

                 public JToolBar createStyleToolBar() {
                     // Style toolbar over the report pane, using the print service's style cache;
                     // it is not editable.
                     IStyleCacheAble styleCache = null;
                     final IClientReportPrintAble clientReportPrintAble = getReportPrintAble();
                     if (clientReportPrintAble != null) {
                         styleCache = clientReportPrintAble.getStyleCatchAble();
                     }
                     ReportToolBarLineComponentImpl barPanel = new ReportToolBarLineComponentImpl(styleCache);
                     barPanel.populate(getReportComponentUi().getReportPane());
                     boolean editAble = false;
                     JToolBar toolbar = barPanel.getToolsBar(getReportComponentUi().getReportPane(), editAble);
                     if (toolbar != null) {
                         toolbar.addMouseListener(mouseClieckShowSQLEvent);
                     }
                     return toolbar;
                 }
                 
                 public JToolBar createFlipToolBar() {
                     // Right-aligned bar with the result count label, the progress bar and the
                     // pause box.
                     ButtonAction numberPage = new ButtonAction() {

                         public JComponent getToolBarComponent() {
                             return createNumberAndPagePanel();
                         }

                     };

                     ButtonAction resultCount = new ButtonAction() {

                         public JComponent getToolBarComponent() {
                             return getLabelResultCount();
                         }

                     };
                     PaginationControlPanel pcp = getPaginationControlPanel();

                     ButtonAction progressPanel = new ButtonAction() {

                         public JComponent getToolBarComponent() {
                             return getProgressLayer().getPluginComponent();
                         }

                     };

                     ButtonAction pausePanel = new ButtonAction() {

                         public JComponent getToolBarComponent() {
                             return getCheckBoxPause();
                         }

                     };
                     ToolBarDef def = new ToolBarDef();
                     def.addItem(resultCount);
                     def.addItem(progressPanel);
                     def.addItem(pausePanel);

                     // The pagination panel is checked against a fixed bean: 100 pages, page 1,
                     // both directions enabled.
                     PaginationBean pagin = new PaginationBean();
                     pagin.setHasNext(true);
                     pagin.setHasPrevious(true);
                     pagin.setTitleOfPage(50);
                     pagin.setTotalPageCount(100);
                     pagin.setPageIndex(1);
                     pcp.checkState(pagin);

                     JToolBar toolbar = ToolBarDef.createJToolBar();
                     toolbar.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                     def.updateToolBar(toolbar);
                     toolbar.addMouseListener(mouseClieckShowSQLEvent);
                     return toolbar;
                 }
                /**
                 * 创建显示行数的选择面板.
                 * @return
                 */
                public JComponent createNumberAndPagePanel() {
                    // Row-limit chooser. Picking a value parses it and rejects non-numbers and
                    // values of 0 or less with a message; a valid value becomes lineOfPage. The
                    // label keeps the limit that was set when the panel was made.
                    final JPanel panelLine = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                    panelLine.add(new JLabel("支持最大显示行数" + lineOfPage));
                    final int reportRow = lineOfPage;
                    final Object[] numberItem = StringEx.getNumberItem(reportRow, new int[] { reportRow });
                    final JComboBox numberJcb = new JComboBox(numberItem);
                    numberJcb.setEditable(false);
                    numberJcb.setSelectedItem(String.valueOf(reportRow));
                    numberJcb.addItemListener(new ItemListener() {

                        public void itemStateChanged(final ItemEvent e) {
                            if (e.getStateChange() == ItemEvent.SELECTED) {
                                final String numberStr = StringEx.sNullTrim(numberJcb.getSelectedItem());
                                int tmpValue = 0;
                                try {
                                    tmpValue = Integer.parseInt(numberStr);
                                } catch (final NumberFormatException nfe) { // 是整形的类型
                                    MessageBox.showMessageDialog("对不起,请在\"每页显示行数\"中请输入数字.",
                                                    getReportComponentUi().getReportPane());
                                    return;
                                }
                                if (tmpValue <= 0) {
                                    MessageBox.showMessageDialog("对不起,\"每页显示行数\"不允许小于0.",
                                            getReportComponentUi().getReportPane());
                                    return;
                                }
                                setLineOfPage(tmpValue);
                            }
                        }

                    });

                    panelLine.add(numberJcb);
                    return panelLine;
                }

                /**
                 * 创建 操作工具栏
                 * 
                 * @return JToolBar
                 */
                 public JToolBar createOperationToolBar() {
                    // In query mode 3 the bar has page setup, print preview and print, plus
                    // trace-back and Excel export when configured. Other modes also get query,
                    // query setup, advanced query and local cache buttons. Check boxes for the
                    // parameter and style bars come last.
                    final ToolBarDef def = new ToolBarDef();
                    switch (getQueryMode()) {
                    case 3:
                        break;
                    default:
                        def.addItem(new ReportActionQuery());
                        def.addItem(SeparatorDef.DEFAULT);
                        def.addItem(new ReportActionQuerySetup(getComponentOperator()));
                        break;
                    }
                    if (getQueryMode() != 3) {
                        def.addItem(new ReportActionHightQuerySetup(getComponentOperator()));
                    }

                    if (getQueryMode() != 3) {
                        def.addItem(new ReportActionLocalCatchSetup(getComponentOperator()));
                    }
                    def.addItem(new ReportActionPageSetup(getComponentOperator()));
                    def.addItem(SeparatorDef.DEFAULT);
                    final ReportPrintAction printAct = getReportPreviewByEecuteAction();
                    def.addItem(printAct);

                    final ReportPrintAction printAct1 = getReportPrintByExecuteAction();
                    def.addItem(printAct1);
                    /**
                     * 追溯报表
                     */
                    final TraceBackRuntimeBean traceBackRuntimeBean = ReportParameterTools.getTraceBackRuntimeBean(getNowReport());
                    // The trace-back button appears only when the report's trace-back settings ask
                    // for it.
                    if(traceBackRuntimeBean != null){
                    	if(traceBackRuntimeBean.isPrintTraceBack()){
                    		def.addItem(SeparatorDef.DEFAULT);
                    		final String dispTxt = traceBackRuntimeBean.getPrintTraceBack_DisplayTxt();
                    		final UpdateAction action = createReportActionPrintTraceBack(dispTxt, traceBackRuntimeBean);
                    		def.addItem(action);
                    	}
                    }
                    if (needExportExcel()) {
                        def.addItem(SeparatorDef.DEFAULT);
                        final UpdateAction action = getMuilteFileExportExcelAction();
                        def.addItem(action);
                    }

                    final ButtonAction printAct11 = new ButtonAction() {

						private static final long serialVersionUID = 2298730571498712899L;

						public JComponent getToolBarComponent() {
                            return new JLabel("     ");
                        }

                    };
                    def.addItem(SeparatorDef.DEFAULT);
                    def.addItem(printAct11);
                    def.addItem(SeparatorDef.DEFAULT);
                    ButtonAction printAct2 = new ButtonAction() {

						private static final long serialVersionUID = 2298730571498712899L;

						public JComponent getToolBarComponent() {
                            return getIsDispParameterBar();
                        }

                    };
                    def.addItem(printAct2);
                    printAct2 = new ButtonAction() {

						private static final long serialVersionUID = 8922029723105990412L;

						public JComponent getToolBarComponent() {
                            return getIsDispStyleBar();
                        }

                    };

                    def.addItem(printAct2);

                    JToolBar toolbar = ToolBarDef.createJToolBar();
                    def.updateToolBar(toolbar);
                    toolbar.addMouseListener(mouseClieckShowSQLEvent);

                    // 按钮的控制.
                    Component barComponent = null;
                    String text = "";
                    // Buttons are found by their visible text, so print preview, print and Excel
                    // export stay disabled until isPressSearch is set. An action whose text
                    // changes would no longer be matched.
                    for (int i = 0; i < toolbar.getComponentCount(); i++) {
                        // 取 JToolbar 工具条中组件
                        barComponent = toolbar.getComponent(i);
                        if (barComponent instanceof JButton) {
                            text = ((JButton) barComponent).getText();
                            if (text.equalsIgnoreCase("打印预览")||text.equalsIgnoreCase("打印")||"导出Excel".equals(text)){
                            	if (isPressSearch) {
                                        ( (JButton) toolbar.getComponent(i)).setEnabled(true);
                                } else {
                                     ( (JButton) toolbar.getComponent(i)).setEnabled(false);
                                }
                            }
                        }
                    }
                    return toolbar;
                }

                /**
                 * 获得是否要显示格式设置工具栏.
                 */
                public JCheckBox getIsDispStyleBar() {
                    // Ticked by default; a change only shows or hides the style bar that already
                    // exists.
                    if (isDispStyleBar == null) {
                        this.isDispStyleBar = new JCheckBox("显示样式设置");
                        this.isDispStyleBar.setSelected(true);
                        this.isDispStyleBar.addItemListener(new ItemListener() {

                            public void itemStateChanged(final ItemEvent e) {
                                updateVisit();
                            }

                        });
                    }
                    return isDispStyleBar;
                }

                protected JCheckBox isDispStyleBar = null;

                /** 更新工具栏的可见性. */
                protected void updateVisit() {
                    // Re-lays out the bars already built without rebuilding them. Adding a
                    // component already in a container moves it to the end, so adding the
                    // operation bar first and the flip bar last keeps that order around the
                    // optional bars. Does nothing before createToolBar has a parent.
                    if (this.toolParParent == null) {
                        return;
                    }
                    try {
                        this.toolParParent.setVisible(false);
                        if (operationToolBar != null) {
                            this.toolParParent.add(operationToolBar);
                        }

                        if (parameterToolBar != null) {
                            if (this.getIsDispParameterBar().isSelected()) {
                                this.toolParParent.add(parameterToolBar);
                            } else {
                                this.toolParParent.remove(parameterToolBar);
                            }
                        }
                        if (styleToolBar != null) {
                            if (this.getIsDispStyleBar().isSelected()) {
                                this.toolParParent.add(styleToolBar);
                            } else {
                                this.toolParParent.remove(styleToolBar);
                            }
                        }
                        if (flipToolBar != null) {
                            this.toolParParent.add(flipToolBar);
                        }
                    } catch (Exception ex) {
                        MessageBox.showErrorMessge(ex, getReportPane());
                        Log.logger.error("", ex);
                    } finally {
                        this.toolParParent.setVisible(true);
                    }
                }

                public void refreshToolBar() {
                    // Rebuilds all bars in the last parent; nothing happens before createToolBar
                    // was called.
                    if (this.toolParParent != null) {
                        this.createToolBar(this.toolParParent);
                    }
                }
            };
        }
        return createToolbar;
    }

    /**
     * 报表是否支持导出Excel.
     * 
     * @return boolean
     */
    protected boolean needExportExcel() {
        // Off when the report has no parameter bean.
        ReportParameterBean rpb = ReportTools.getReportParameterBean(getNowReport());
        if (rpb != null) {
            return rpb.isSupportExportToExcel();
        } else {
            return false;
        }
    }

    public void setCreateToolbar(ICreateToolbar createToolbar) {
        this.createToolbar = createToolbar;
    }
    /**
     * Pause box that AppendResultThread reads before each page. doExecuteReport shows it,
     * refreshReport unticks it, and it is hidden when appending ends unless still ticked.
     */
    protected JCheckBox checkBoxPause = null;

    public static final String TXT_PAUSE = "暂停取数";

    public static final String TXT_START = "继续取数";

    public static final String TXT_PATH_START = "/images/control/start1.gif";

    public static final String TXT_PATH_PAUSE = "/images/control/pause1.gif";

    protected JCheckBox getCheckBoxPause() {
        // The text and icon switch between pause and continue as the tick state changes.
        if (this.checkBoxPause == null) {
            this.checkBoxPause = new JCheckBox(TXT_PAUSE);
            this.checkBoxPause.setIcon(DesignUtils.getIcon(TXT_PATH_PAUSE));
            this.checkBoxPause.addItemListener(new ItemListener() {

                public void itemStateChanged(final ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        checkBoxPause.setIcon(DesignUtils.getIcon(TXT_PATH_START));
                        checkBoxPause.setText(TXT_START);
                    } else {
                        checkBoxPause.setIcon(DesignUtils.getIcon(TXT_PATH_PAUSE));
                        checkBoxPause.setText(TXT_PAUSE);
                    }
                }
            });
        }
        return this.checkBoxPause;
    }

    public IExecuteReportPrint getExecuteReportPrint() {
        // Built once. Every call except getNowReport goes to getReportPrintAble, so it follows the
        // print service created there.
        if (this.executeReportPrint == null) {
            this.executeReportPrint = new IExecuteReportPrint() {

                public void doPageSetup() {
                    getReportPrintAble().doPageSetup();
                }

                public void doPrint(Report report, PrinterRuntimeBean printerRuntimeBean, IStepsValueAble progress)
                        throws PrinterException {
                    getReportPrintAble().doPrint(report, printerRuntimeBean, progress);
                }

                public Object executePrintReport(Report sourceReport, boolean hasTotalPage)
                        throws Exception {
                    return getReportPrintAble().executePrintReport(sourceReport, hasTotalPage);
                }

                public void printReportPage(boolean newExecute, boolean previewPrint, boolean previewAllPage)
                        throws PrinterException {
                    getReportPrintAble().printReportPage(newExecute, previewPrint, previewAllPage);
                }

                public Object executeReportTotalPage(SysUserBean sysUserBean) throws Exception {
                    return getReportPrintAble().executeReportTotalPage(sysUserBean);
                }

                public PaginationBean getPaginationBean(SysUserBean sysUserBean, int index) throws Exception {
                    return getReportPrintAble().getPaginationBean(sysUserBean, index);
                }

                public PaginationBean getPaginationBean(int index, boolean newQuery) throws Exception {
                    return getReportPrintAble().getPaginationBean(index, newQuery);
                }

                public String getReportId() {
                    return getReportPrintAble().getReportId();
                }

                public String getReportType() {
                    return getReportPrintAble().getReportType();
                }

                public Object getResultObj(int index) throws ReportException {
                    return getReportPrintAble().getResultObj(index);
                }

                public int getTotalResult() throws ReportException {
                    return getReportPrintAble().getTotalResult();
                }

                public Report getNowReport() {
                    return SummaryClientOperation.this.getNowReport();
                }

                public boolean releaseServerData() {
                    return getReportPrintAble().releaseServerData();
                }

                public boolean releaseTableData() {
                    return getReportPrintAble().releaseTableData();
                }

				public ReportPage getReportPage(int index)
						throws ReportException {
					return getReportPrintAble().getReportPage(index);
				}

				public ReportPage getReportPageWithCacheStyle(int index)
						throws ReportException {
					return getReportPrintAble().getReportPageWithCacheStyle(index);
				}

				public IStyleCacheAble getStyleCatchAble() {
					return getReportPrintAble().getStyleCatchAble();
				}
                };
        }
        return executeReportPrint;
    }

    public void setExecuteReportPrint(IExecuteReportPrint executeReportPrint) {
        this.executeReportPrint = executeReportPrint;
    }
    protected IDisplay display;

    public IDisplay getDisplay() {
        // Built once. displayReport(int) shows a page through displayReportPageAble, except in
        // query mode 3 where it does nothing; displayReport(Report) does nothing.
        if (this.display == null) {
            this.display = new IDisplay() {

                IDisplayReportAble displayReportAble;

                public IDisplayReportAble getDisplayReportAble() {
                    if (this.displayReportAble == null) {
                        this.displayReportAble = new IDisplayReportAble() {

                            public void displayReport(Report report) {

                            }

                            public void displayReport(int index) throws ReportException {
                                switch (getQueryMode()) {
                                case 3:
                                    break;
                                default:
                                    SummaryClientOperation.this.displayReportPageAble.displayReportPage(index);
                                    break;
                                }

                            }

                        };
                    }
                    return displayReportAble;
                }

                public com.milatec.pf.reportcy.common.ifun.ui.IDisplayReportPageAble getDisplayReportPageAble() {
                    return displayReportPageAble;
                }

            };
        }
        return display;
    }

    public boolean releaseTableData() {
        // Asks the service to release table data for this user; any error is logged and gives
        // false.
        try {
            final IReportService irs = getReportProxy();
            return irs.releaseTableData(this.getSysUserBean());
        } catch (final Exception ex) {
            Log.logger.error("", ex);
        }
        return false;
    }

    private void displayDefaultPage( ) {
        // Shows a placeholder before a new query: a clone of emptyReport with local settings
        // loaded, the default first page, or the frozen rows of the current view. It is shown as
        // page 0 without freezing, and cellPageReport is then cleared so the placeholder is never
        // treated as a result page.
        Report theBaseReport = this.getNowReport();
        
        Report tmpVisitReport = null;
        if (emptyReport != null) {
        	LocalCacheUtil.load(emptyReport);
        	try {
				tmpVisitReport = (Report) emptyReport.clone();
			} catch (CloneNotSupportedException ex) {
				// If cloning fails, the placeholder itself is shown.
				tmpVisitReport = emptyReport;
			}
        } else {
        	QueryResult qr = null;
        	try {
	        	 qr = getDefaultResult();
        	} catch (Exception ex) {
        		Log.logger.error("",ex);
        	}
	        if (qr != null) {
	            if (qr.isReport()) {
	            	tmpVisitReport = (Report) qr.getResult();
	            }
	        } else {
	            tmpVisitReport = this.subVisitForzen((GroupReport) theBaseReport);
	        }
        }
        
        displayCell(tmpVisitReport, 0, false);
        cellPageReport = null;
    }
    /**
     * 取得 冻结行部分的数据做为Report
     * 
     * @param groupReport GroupReport
     * @return Report
     */
    private Report subVisitForzen(GroupReport groupReport) {
        // Copies the cells above the frozen row, across every column of the pane's current report,
        // into a new worksheet at the same positions, then scrolls back to the top-left. The same
        // cell objects are added, not clones. jsq is never raised, so each copied cell sets its
        // column's width, and row heights are not copied.
        ReportPane reportPane = this.getReportComponentUi().getReportPane();
        final JScrollBar verScrollBar = reportPane.getVerticalScrollBar();
        final JScrollBar horScrollBar = reportPane.getHorizontalScrollBar();
        final int startColumn = reportPane.getFrozenColumn();
        final int frrow = reportPane.getFrozenRow();
        WorkSheet workSheet = new WorkSheet();
        final Report report = reportPane.getReport();
        int jsq = 0;

        int columnCount =  report.getColumnCount();
        for (int column = 0; column < columnCount; column++) {
       	 for (int row = 0; row < frrow ; row++) {
        		  final CellElement cell = report.getCellElement(column, row);
                  if (cell != null) {
	                	  CellElement cellClone;
	                      try {
	                          cellClone =  cell;
	                          workSheet.addCellElement(cellClone, false);
	                          
	                          if (jsq == 0) {
	                          	workSheet.setColumnWidth(column, report.getColumnWidth(column));
	                          }
	                      } catch (Exception ex) {
	                          Log.logger.error("", ex);
	                      }
                  }
            }
        }

        if (Log.isDebugEnabled()) {
            ReportTools.writeReportForDubug(workSheet, "visit");
        }
        verScrollBar.setValue(0);
        horScrollBar.setValue(0);
        return workSheet;
    }
    protected void updateMemory() {
        // Requests a garbage collection through ReportTools before a new execution.
        ReportTools.s_runtime.freeMemory();
        ReportTools.GC();
    }

    /**
     * 获得查询结果的列数.
     * 
     * @return int
     */
    protected int getColumnCount() {

        // 0 when there is no current report.
        final Report report = getNowReport();
        if (null == report) {
            return 0;
        }
        return report.getColumnCount();
    }

    private boolean isGetPageMode() {
        // Query mode 0 is the only mode that does not fetch pages from the server.
        switch (this.getQueryMode()) {
        case 0:
            return false;
        default:
            return true;
        }
    }

    /**
     * Local first page built by getDefaultResult; reQuery clears it so it is rebuilt.
     */
    protected QueryResult defaultResult;

    public QueryResult getDefaultResult() throws Exception {
    	Report onePageReport = null;
        // On the first call, builds an empty first page from a clone of the current GroupReport
        // with local settings loaded. It stores that page at cache slot 0, attaches the report's
        // query source and makes the page the new emptyReport. Later calls reload the local
        // settings into the stored page. isCreateReportHeaderByLocal is set, so the next page-0
        // request skips the server wait.
        if (this.defaultResult == null) {
            GroupReport gReport = null;
            if (this.nowReport instanceof GroupReport ) {
                gReport = (GroupReport) this.nowReport.clone();
            }
            LocalCacheUtil.load(gReport);
            onePageReport = ReportPageUtil.createFirstEmptyDetailReport(gReport);
            if (onePageReport != null) {
                this.getReportCache().save(0, onePageReport);
            }
            final IReportQuerySource rqs = ReportParameterTools.getReportQuerySource(gReport);
            if (onePageReport != null) {
            	onePageReport.setXMLable(rqs);
            }
            // Replaced even when the page is null, which leaves emptyReport null and makes the
            // placeholder code take its other branches.
            emptyReport = onePageReport;
            this.defaultResult = new QueryResult(onePageReport);
            isCreateReportHeaderByLocal = true;
        } else {
            if (this.defaultResult.isReport()) {
                onePageReport =   (Report) this.defaultResult.getResult();
                LocalCacheUtil.load (onePageReport);
            }
        }
        return this.defaultResult;
    }

    /**
     * Getter method for TotalResultCount.
     * 
     * @return the TotalResultCount
     */
    public synchronized int getTotalResultCount() {
        return this.totalResultCount;
    }

    protected MuilteFileExportExcelOfPageToPageAction muilteFileExportExcelAction;

    protected MultiSheetExportExcelAction multiSheetExportExcelAction;

    /**
     * <p>
     * 返回 支持 多文件 导出的功能的对象
     * </p>
     */
    private MuilteFileExportExcelOfPageToPageAction getMuilteFileExportExcelAction() {
        // Multi-file export action over an adapter in which only getTotalResult, getExportReport,
        // getPageReport and getNowReport use this object; the other methods return null, false or
        // 0, or do nothing.
        if (muilteFileExportExcelAction == null) {
        	muilteFileExportExcelAction = new MuilteFileExportExcelOfPageToPageAction(getReportComponentUi().getReportPane(),
                    new IPreviewDisplay() {

						public void createOrPrintReportPage(PrintService printService, Report inputReport,
								boolean isLastCellReport) throws Exception {
						}

						public void displayCell(Report displayReport, int pageIndex) {
						}

						public void displayReportPreview() {
						}

						public void doRentro(RetroEvent retroEvent) {
						}

						public Report execute(Report inputReport) throws Exception {
							return null;
						}

						public void execute(Report inputReport, Map parameterMap, String sql) throws Exception {
						}

						public Report getBakupReport() {
							return null;
						}

						public Report getCellPageReport() {
							return null;
						}

						public int getTotalResult() throws ReportException {
							int index = 0;
							boolean newQuery = false;
							PaginationBean pb = null;
							try {
								// newQuery is false, so a cached bean is reused and the server is
								// asked only when none exists.
								pb = SummaryClientOperation.this.getPaginationBean(index, newQuery);
							} catch (Exception ex) {
								Log.logger.error("", ex);
								throw new ReportException(ex);
							}
							if (pb != null) {
								return pb.getTotalPageCount();
							}
							return 0;
						}

						public Report getExportReport(int startPage, int endPage) throws Exception {
							Report onePage = null;
							try {
								// Pages startPage to endPage, in either order, are joined in page order.
								for (int index = Math.min(startPage, endPage); index <= Math.max(startPage, endPage); index++) {
									// Stops at the first page that cannot be had, and if that is
									// the first page, null is returned. A start of 4 and an end of
									// 2 join pages 2, 3 and 4.
									Report page = SummaryClientOperation.this.getReportByIndex(index, hasTotalPage);
									if (page == null) {
										break;
									}
									// The joins take cells out of the page, so they work on a copy, as the export does.
									page = (Report) page.clone();
									if (onePage == null) {
										// The first page is copied once more to become the growing
										// result, and opFirstExcel is applied with the page; later
										// pages are appended using rows 0 to their last row.
										onePage = (Report) page.clone();
										FZExcelExporter.opFirstExcel(onePage, page);
									} else {
										FZExcelExporter.opExportReport(onePage, page, 0, page.getLastRow());
									}
								}
								return onePage;
							} catch (Exception ex) {
								throw new ReportException(ex);
							}
						}

						public Report getExportReport() throws Exception {
							return null;
						}

						public Component getInnerPreviewComponent() {
                            return null;
                        }

						public TraceBackRuntimeBean getOtherPreviewReport() {
							return null;
						}

						public Report getPageReport(boolean newExecute, int index) throws Exception {
							Report onePage = null;
							try {
								// Always fetched with hasTotalPage false.
								onePage = SummaryClientOperation.this.getReportByIndex(index, false);
								return onePage;
							} catch (Exception ex) {
								throw new ReportException(ex);
							}
						}

						public List getParameterList() {
							return null;
						}

						public JPanel getPositionPanel() {
							return null;
						}

						public int getPrintViewIndex() {
							return 0;
						}

						public PaginationBean getPrintviewPaginationBean(int index, boolean previewAllPage) throws Exception {
							return null;
						}

						public JPanel getQueryPanel() {
							return null;
						}

						public IClientReportOperation getReportCore() {
							return null;
						}

						public IFReportDisplay getReportDisplay() {
							return null;
						}

						public ReportPage getReportPage(int index, boolean newExecute, boolean onceTitle,
								boolean previewAllPage) throws Exception {
							return null;
						}

						public ReportPane getReportPane() {
							return null;
						}

						public int getTotalPageCount() {
							return 0;
						}

						public void hightQuerySet() {
						}

                        public void initPreviewDisplayPanel(IReportInternalFrame iReportInternalFrame) {
						}

                        public boolean isPeviewByDesign() {
                        	return false;
                        }

						public boolean isPreviewByCell() {
							return false;
						}

						public boolean neebMarginBtn() {
							return false;
						}

						public boolean needExportExcel() {
							return false;
						}

						public boolean needPageNumberPanel() {
							return false;
						}

						public boolean needPrintviewBtn() {
							return false;
						}

						public void setReportCore(ReportCore reportCore) {
						}

						public void setReportCore(IClientReportOperation reportCore) {
						}

						public void setReportDisplay(IFReportDisplay reportDisplay) {
						}

						public JComponent getPluginComponent() {
							return null;
						}

						public void release() {
						}

						public void exportExcel() throws Exception {
						}

                        public String getReportName() {
                            return null;
                        }

						public PaginationBean getPaginationBean(SysUserBean sysUserBean,
								int index) throws Exception {
							return null;
						}

                        public String getReportType() {
                            return null;
                        }

						public void previewReport(int index, boolean newExecute) throws Exception {
						}

						public ReportSettings updateReportSettings(ReportSettings reportSettings) {
							return null;
						}

						public Object executeReportTotalPage(SysUserBean sysUserBean) throws Exception {
							return null;
						}

						public int getTotalPage() throws ReportException {
							return 0;
						}

						public Object getResultObj(int index)
								throws ReportException {
							return null;
						}

						public Report getNowReport() {
							return SummaryClientOperation.this.getNowReport();
						}

						public ReportPage getReportPage(int index) throws ReportException {
							return null;
						}

						public void doPageSetup() {
						}

						public void doPrint(Report report, PrinterRuntimeBean printerRuntimeBean, IStepsValueAble progress)
								throws PrinterException {
						}

						public Object executePrintReport(Report report, boolean hasTotalPage) throws Exception {
							return null;
						}

						public void printReportPage(boolean newExecute, boolean previewPrint, boolean previewAllPage)
								throws PrinterException {
						}

						public PaginationBean getPaginationBean(int index, boolean newQuery) throws Exception {
							return null;
						}

                        public Report getServerReport(boolean isUseReport, boolean loadFirst) {
							return null;
						}

                        public String getReportId() {
                            return null;
                        }

                        public boolean releaseServerData() {
                        	return false;
                        }

                        public boolean releaseTableData() {
                            return false;
                        }

                        public RuntimeSqlBean getServerReportSql() throws Exception {
                        	return null;
                        }
						
                    });
        }
        return muilteFileExportExcelAction;
    }
	
	
	 public MultiSheetExportExcelAction getMultiSheetExportExcelAction() {
	        // Built once over an adapter that pages through getReportByIndex, counts pages from
	        // the cached pagination bean, and uses isGetAble to fetch pages ahead;
	        // executeReportTotalPage and getReportPage return null.
	        if (multiSheetExportExcelAction == null) {

	           final ReportPane reportPane = getReportComponentUi().getReportPane();
	            final IGetReportPageAble2 getResultAble = new IGetReportPageAble2() {

	                public Object executeReportTotalPage(SysUserBean sysUserBean) throws Exception {
	                    return null;
	                }

	                public ReportPage getReportPage(int index) throws ReportException {
	                    return null;
	                }

	                public int getTotalPage() throws ReportException {
	                    return getTotalResult();
	                }

	                public Object getResultObj(int index) throws ReportException {
	                    Report onePage = null;
	                    try {
	                    	onePage = getReportByIndex(index, hasTotalPage);
	                    } catch (Exception ex) {
	                        throw new ReportException(ex);
	                    }
	                    return onePage;
	                }

	                public int getTotalResult() throws ReportException {
	                	int  index = 0;
	            		boolean newQuery = false;
	            		PaginationBean pb = null;
	            		try {
							pb = getPaginationBean(index, newQuery);
						} catch (Exception ex) {
							Log.logger.error("",ex);
							 throw new ReportException(ex);
						}
		        		if(pb != null){
		        			return pb.getTotalPageCount();
		        		}else{
		        			return 0;
		        		}
	                }

	                public Report getNowReport() {
	                    return SummaryClientOperation.this.getNowReport();
	                }

	                public int getCachePageLength() {
						BatchTempFile cache = SummaryClientOperation.this.getReportCache();
						return cache == null ? 0 : cache.getFileCount(); 
	                }

	                public boolean isGetAble(int index) throws ReportException {
	                    return SummaryClientOperation.this.isGetAble(index);
	                }
	            };
	            multiSheetExportExcelAction = new MultiSheetExportExcelAction(reportPane, getResultAble);
	        }
	        return multiSheetExportExcelAction;
	    }
	 
	    private ButtonAction createReportActionPrintTraceBack(String name, final TraceBackRuntimeBean traceBackRuntimeBean) {
			// Trace-back button. It opens a dialog for the trace-back report id, passes it
			// queryReportParameter from the last execution, runs the dialog's query and then shows
			// it. A missing runtime bean is logged and reported to the user instead.
			final  ButtonAction reportActionPrintTraceBack = new ButtonAction() {
				private static final long serialVersionUID = 2995063823365429037L;

				public void actionPerformed(ActionEvent e) {
	    			if(traceBackRuntimeBean == null){
	    				final String txt = "traceBackRuntimeBean"+"没有传进来.程序错误.";
	            		Log.logger.info(txt, new Exception());
	            		MessageBox.showMessageDialog("traceBackRuntimeBean"+"没有传进来.程序错误."
                     			, getReportComponentUi().getReportPane());
	            		return;
					}
	    			
	    			final String traceReportId =  traceBackRuntimeBean.getPrintTraceBack_ReportID();
	    			if(Log.isDebugEnabled()){
	    				Log.logger.debug("追溯报表的id: " + traceReportId);
	    			}
	    			ReportDialog reportDialog = ReportDialog.showWindow(BuildPanelTools.getWindowAncestor(getReportComponentUi()
						.getReportPane()),queryReportParameter,  traceReportId);
        			reportDialog.doQuery();
	    			reportDialog.show();
	    		}
			};
			reportActionPrintTraceBack.setName(name);
			reportActionPrintTraceBack.setSmallIcon( DesignUtils.getIcon("/images/report/header.png"));
			return reportActionPrintTraceBack;
		}
    
    /**
     * Parameter list from the last reportPreviewOperator, passed to the trace-back dialog; null
     * before any execution.
     */
    private List queryReportParameter = null;
}
