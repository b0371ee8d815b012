/*
 * Drives a concurrency test of the report server from a Swing panel. The user sets a detail repeat
 * count, a row cache size, compression, a total-page column and a number of parallel runs.
 * Pressing the button starts that many threads, and each one builds its own query core against the
 * loaded report and pages through every result. initize loads the report by reportId, fills the
 * controls and parameter panel through populate, and picks a single-page or multi-page display;
 * the display's core type later decides which core createCore builds. doExecute keeps the cores in
 * coreArray so that release can free them before the next run, and whileReprot pages each core on
 * a DefaultExecuteThread while reporting progress and timings.
 */
package com.milatec.pf.reportcy.report.ui.debug;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.actions.report.client.export.ReportIterator;
import com.milatec.pf.reportcy.common.gui.basicpanel.progress.Progress;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.ICore;
import com.milatec.pf.reportcy.common.ifun.operator.IGetObjectAble;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.progress.ProgressStepsValueState;
import com.milatec.pf.reportcy.common.ifun.ui.IClientReportDisplay;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.DefaultExecuteThread;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.Serialization;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TableDataTools;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.PrinterRuntimeBean;
import com.milatec.pf.reportcy.object.QueryResult;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.op.GroupReport_6_ReportCore;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ClientReport;
import com.milatec.pf.reportcy.report.ui.ParameterDisplayPanel;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.rstatic.op.RuntimeStaticReportCore;
import com.milatec.pf.reportcy.summary.rstatic.op.SummaryClientOperation;
import com.milatec.pf.reportcy.summary.ui.SinglePageDisplayPanel;
import com.fr.base.core.GUICoreUtils;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * reportId, paramMap, pareParameterList, isAutoMatchParametersByHyperling and getReportDisplay are
 * used below without being declared here, so they come from ClientReport. IRelease is met by
 * release, which frees the cores of the latest run.
 */
public class DebugReportServer extends com.milatec.pf.reportcy.report.ui.ClientReport implements IRelease {
    private static final long serialVersionUID = 6179793881186165453L;

    public static void main(String[] args) {
        // Set before the panel is built, so everything created afterwards sees the connection type
        // already in place.
        Globals.CONNECTION_TYPE = 1;

        DebugReportServer applet;
        applet = new DebugReportServer();
        // Only initComponents runs here, not initize. No report is loaded, so nowReport stays null
        // and reportDisplay is never assigned in this launch path.
        applet.initComponents();
        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;

            @Override
            protected void processWindowEvent(WindowEvent e) {

                super.processWindowEvent(e);

                // Closing the window ends the whole JVM, including any run threads still paging.
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            //enables this frame to process window events
            @Override
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                // The overridden setTitle turns on window-event delivery, so that
                // processWindowEvent above receives the closing event.
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };

        // The empty title is still set because the overridden setTitle is where window events get
        // enabled.
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet, "Center");
        frame.setSize(750, 600);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame on the screen. For example, a 1920x1080 screen and a 750x600 frame
        // give the location (585, 240).
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);

        BuildPanelTools.displayComponentSize(frame);
        frame.setVisible(true);
    }

    private void initComponents() {
        this.hasTotalPage = new JCheckBox("包含总页数");
        this.supportZIP = new JCheckBox("支持压缩");
        this.buttonDO = new JButton("开始");
        // Any failure in doExecute is only logged, and no dialog is shown from this listener.
        this.buttonDO.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    doExecute();
                } catch (Exception ex) {
                    Log.logger.error("", ex);
                }
            }
        });
        // All three spinners have a minimum of 0 (see createSpinner). Detail repeat starts at 20
        // in steps of 5 up to 1000, concurrency starts at 15 in steps of 1, and row cache starts
        // at 20 in steps of 10 up to 5000.
        this.spinnerDetailTimes = createSpinner(20, 1000, 5);
        this.spinnerRunningTimes = createSpinner(15, 1000);

        this.spinnerRowCatch = createSpinner(20, 5000, 10);

        JComponent compTmp;

        compTmp = createOperatorPanel();

        // The option row goes at the bottom of the north area and the parameter panel above it.
        // createParameterPanel later swaps the parameter panel's contents.
        JPanel panelNorth = GUICoreUtils.createBorderPane(compTmp, "South");
        panelParameter = new JPanel(new BorderLayout());
        panelNorth.add(panelParameter, "North");

        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(800, 600));
        this.add(panelNorth, "North");
        // resultPanel fills the centre, and doExecute replaces its contents on each run.
        this.add(resultPanel, "Center");
    }

    /**
     * Field initializers run before any constructor body, so resultPanel and the field below
     * already exist when initComponents adds them to the layout.
     */
    JPanel resultPanel = new JPanel(new BorderLayout());
    JPanel panelParameter = null;
    protected ParameterDisplayPanel parameterDisplayPanel;

    public void initize() {
        setLayout(new BorderLayout());
        // initize builds its own set of controls, so it must be called on an instance whose
        // components have not already been built.
        initComponents();
        setPreferredSize(new Dimension(800, 600));

        //加载报表
        Report report = null;
        try {
            // When reading or decoding fails, the error is shown and report stays null, but
            // populate and the display setup below still run with that null.
            byte[] byteArray = CommonOpFactory.getOP().readReportByteByID(reportId);
            report = IoUtil.readReportFromByteArray(byteArray);
            byteArray = null;
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex, this);
        }
        // populate runs before the display is chosen, so the checkbox, spinners and parameter
        // panel reflect the report before any run can start.
        populate(report);
        try {
            // The display type chosen here later decides, in createCore, whether each run builds a
            // SummaryClientOperation or a GroupReport_6_ReportCore.
            boolean isSinglePage = ReportParameterTools.isSinglePageDisplay(report);
            if (isSinglePage) {
                reportDisplay = initSinglePageDisplay(report);
            } else {
                reportDisplay = initMultilPageDisplay(report);
            }
        } catch (RuntimeException ex) {
            Log.logger.error("", ex);
            // Frees any cores left from an earlier run. A cause of
            // MaxNumOfOnlineUsersConnectException is handled specially: the message goes into the
            // panel as a label and into a dialog, instead of the generic error box.
            release();
            RuntimeException runtime = ex;
            Throwable throwable = runtime.getCause();
            if (throwable instanceof MaxNumOfOnlineUsersConnectException) {
                JPanel panel = new JPanel(new BorderLayout());
                JLabel label = new JLabel("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                panel.add(label, "North");
                add(panel);
                setVisible(true);
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                return;
            }
            MessageBox.showErrorMessge(ex, this);
            return;
        } catch (Exception ex) {
            // Any other failure during display setup also releases old cores and shows the error,
            // and the panel is not made visible here.
            release();
            MessageBox.showErrorMessge(ex, this);
            return;
        }
        setVisible(true);
    }

    protected IClientReportDisplay reportDisplay;

    protected boolean isInitParameterPane = false;
    protected JCheckBox supportZIP = null;
    protected JButton buttonDO = null;
    protected JSpinner spinnerDetailTimes = null;
    protected JSpinner spinnerRunningTimes = null;
    protected JSpinner spinnerRowCatch = null;
    protected JCheckBox hasTotalPage = null;

    protected JSpinner createSpinner(int value, int maximum) {
        int stepSize = 1;

        // Delegates with a step of 1 and the fixed minimum of 0.
        return createSpinner(value, maximum, stepSize);
    }

    protected JSpinner createSpinner(int value, int maximum, int stepSize) {
        JSpinner spinner;
        int minimum = 0;

        // SpinnerNumberModel built from int arguments holds Integer values, which getIntValue
        // depends on.
        spinner = new JSpinner(new SpinnerNumberModel(value, minimum, maximum, stepSize));

        GUICoreUtils.setColumnForSpinner(spinner, 5);

        return spinner;
    }

    protected JComponent createOperatorPanel() {
        JPanel detail = GUICoreUtils.createNamedComponentPane(this.spinnerDetailTimes, "主体循环次数", 0);
        JPanel rowCatch = GUICoreUtils.createNamedComponentPane(this.spinnerRowCatch, "行缓存数量", 0);

        JPanel runTimes = GUICoreUtils.createNamedComponentPane(this.spinnerRunningTimes, "并发个数", 0);

        // Components appear left to right in this order. The label only serves as a visual
        // separator between the total-page and detail settings and the cache, compression and
        // concurrency settings.
        Component comps[] = { this.hasTotalPage, detail, new JLabel("     |   "), rowCatch, this.supportZIP, runTimes,
                this.buttonDO };

        return GUICoreUtils.createFlowPane(comps, 0, 6);
    }

    public void populate(Report report) {
        // The report is stored even when it is not a GroupReport, and doExecute works from this
        // field. Only a GroupReport updates the controls, so a null or non-group report leaves
        // them as they were.
        this.nowReport = report;

        if (report instanceof GroupReport) {
            populate((GroupReport) report);
        }
    }

    public void populate(GroupReport report) {
        // The checkbox is reset before the null check, so a direct call with null still leaves it
        // unchecked and editable.
        this.hasTotalPage.setSelected(false);
        this.hasTotalPage.setEnabled(true);
        if (report == null) {
            return;
        }

        boolean hasTotal = CellElementTools.hasTotalPageOfReport(report);
        this.hasTotalPage.setSelected(hasTotal);

        int times = ReportTools.getPageBreakAfterDetailRepeatTimes(report);
        // The spinner starts from the report's own detail repeat count. updateReport later writes
        // the spinner value back to the report on each run.
        this.spinnerDetailTimes.setValue(new Integer(times));

        createParameterPanel(report);

        boolean hasTotalPage = CellElementTools.hasTotalPageOfReport(report);
        // When the report already contains a total page, the box is locked on so the run keeps the
        // total page.
        if (hasTotalPage) {
            this.hasTotalPage.setSelected(true);
            this.hasTotalPage.setEnabled(false);
        }
    }

    protected void createParameterPanel(GroupReport report) {
        // A new panel is built per report. Setting the flag makes updateParameterListValue read
        // values from this panel instead of from the parameter defaults.
        this.parameterDisplayPanel = new ParameterDisplayPanel(report);

        this.isInitParameterPane = true;

        boolean fromSimple = false;
        JPanel panel = getQueryPanel(this.parameterDisplayPanel, fromSimple, report);

        try {
            // The panel is hidden while its contents are swapped. A failure during the swap is
            // swallowed, and finally shows the panel again in every case.
            this.panelParameter.setVisible(false);
            this.panelParameter.removeAll();
            this.panelParameter.add(panel, "North");
        } catch (Exception e) {
            return;
        } finally {
            this.panelParameter.setVisible(true);
        }
    }

    public JPanel getQueryPanel(ParameterDisplayPanel parameterDisplayPanel, boolean fromSimple, Report report) {
        JPanel panel;

        List parameterList = null;
        // parameterList is always null at this point, so the list always comes from the report
        // when one exists. A null report or a null list gives an empty panel.
        if (parameterList == null && report != null) {
            parameterList = ReportTools.getReportParameterList(report);
        }

        if (parameterList == null) {
            panel = new JPanel();
            return panel;
        }

        panel = null;

        try {
            // If building the query panel fails, the error is shown and null is returned to the
            // caller.
            panel = parameterDisplayPanel.getQueryPanel(parameterList, fromSimple);
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex);
        }

        return panel;
    }

    private Report nowReport = null;

    public void doExecute() throws Exception {
        // Frees the cores of the previous run before coreArray is replaced below. This happens
        // even if those runs are still paging.
        release();

        // The threads capture this local copy, so they keep using this report even if populate
        // later replaces the field.
        final Report nowReport = this.nowReport;
        this.resultPanel.setVisible(false);
        int row = 0;
        final JPanel contentPanel = new JPanel(new GridBagLayout());
        try {
            this.resultPanel.removeAll();
            List parameterList = ReportTools.getReportParameterList(nowReport);

            // 设置参数值
            updateParameterListValue(parameterList);

            // Each parameter is cloned once, after values are taken from the panel. The one cloned
            // list is handed to every run thread, so later edits in the panel do not reach the
            // running threads.
            final List list = new ArrayList();
            Iterator iter = parameterList.iterator();
            while (iter.hasNext()) {
                IParameter element = (IParameter) iter.next();
                list.add((IParameter) ((Parameter) element).clone());
            }

            // The spinner value sets the number of parallel runs. A value of 0 creates no progress
            // rows and no threads.
            int runtimes = getIntValue(this.spinnerRunningTimes);
            final Random random = new Random();
            final ICore[] cores = new ICore[runtimes];
            // The array is published before the threads fill it, so release can reach any core
            // already created. A slot stays null until its thread's createCore returns.
            this.coreArray = cores;

            for (int i = 0; i < runtimes; i++) {
                final int index = i;
                // Each row is titled with its 1-based run number. The maximum of 100 holds until
                // dispProgress replaces it with the result count.
                final Progress progress = new Progress(i + 1 + "", 0, "");
                progress.initComponents();
                progress.setMaximum(100);
                contentPanel.add(progress.getPluginComponent(), BuildPanelTools.gbcRowAdded(row++));
                Thread thread = new Thread() {
                    public void run() {
                        // stagger the start of every run except the first
                        try {
                            // nextInt(20000) returns 0 to 19999, so every run after the first
                            // waits between 2000 and 21999 ms before starting.
                            if (index != 0)
                                Thread.sleep(2000 + random.nextInt(20000));
                        } catch (InterruptedException e) {
                        }
                        // Taken after the delay and before the core is created. It is passed on as
                        // begin1, so the final logged time includes core creation and the first
                        // preview.
                        long begin = System.currentTimeMillis();
                        // The bar starts at a random 0 to 29 and gains 0 to 13 more after the core
                        // exists. For example, 12 then +7 shows 19 before paging begins.
                        int value = random.nextInt(30);

                        ProgressStepsValueState psvs = new ProgressStepsValueState(value, "正在execute");
                        progress.updateStepsValues(psvs);
                        try {
                            // Each thread builds its own core and writes only its own slot of the
                            // shared array.
                            ICore core = createCore(list, nowReport);
                            cores[index] = core;

                            SysUserBean su = core.getSysUserBean();
                            if (su != null) {
                                progress.setTitle(progress.getTitle() + "  服务ID:" + su.getServiceId());
                            }

                            value += random.nextInt(14);
                            psvs.setStepsValue(value);
                            psvs.setMessage("准备取数");
                            progress.updateStepsValues(psvs);

                            // whileReprot starts a further thread and returns at once, so this
                            // thread ends while paging continues.
                            whileReprot(core, progress, nowReport, begin);

                        } catch (Exception ex) {
                            Log.logger.error("", ex);
                        }
                    }
                };
                thread.start();
            }
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex);
            Log.logger.error("", ex);
        } finally {
            // The scroll pane is added even when setup fails partway, so any progress rows already
            // created still appear.
            JScrollPane scp = new JScrollPane(contentPanel);
            this.resultPanel.add(scp, BorderLayout.CENTER);

            this.resultPanel.revalidate();
            // Repainting the parent relies on resultPanel having been added to this panel, which
            // initComponents does.
            this.resultPanel.getParent().repaint();
            this.resultPanel.setVisible(true);
        }

    }

    /**
     * Returns 0 for a missing spinner or a non-Integer value. That 0 means no runs, or a repeat
     * count or row cache of 0, to the callers.
     */
    protected int getIntValue(JSpinner spinner) {
        if (spinner == null) {
            return 0;
        }
        Object eachLineObj = spinner.getValue();
        int eachLine = 0;
        if (eachLineObj instanceof Integer) {
            Integer inter = (Integer) eachLineObj;
            eachLine = inter.intValue();
        }
        return eachLine;
    }

    /**
     * Holds the cores of the latest run, indexed by run number. release walks this array.
     */
    ICore[] coreArray;

    protected ICore createCore(List parameterList, Report nowReport) throws Exception {
        ICore core = null;
        // The dispatch depends on the display built by initize. The method returns null when the
        // display is neither type, for example when no display was ever assigned.
        if (this.reportDisplay instanceof SinglePageDisplayPanel) {
            SinglePageDisplayPanel sin = (SinglePageDisplayPanel) this.reportDisplay;
            core = doQueryBySingle(sin, parameterList, nowReport);
        } else if (this.reportDisplay instanceof ReportDisplayPanel) {
            ReportDisplayPanel rep = (ReportDisplayPanel) this.reportDisplay;
            core = createCoreByRDP(rep, parameterList, nowReport);
        }

        return core;
    }

    protected ICore createCoreByRDP(ReportDisplayPanel reportDisplayPanel, List parameterList, Report nowReport)
            throws Exception {
        // The display's own core is only checked for its type. A new GroupReport_6_ReportCore is
        // built per call, so parallel runs never share a core.
        ICore core = reportDisplayPanel.getReportCore().getReportOperationProxy();
        if (!(core instanceof GroupReport_6_ReportCore)) {
            return null;
        }

        GroupReport_6_ReportCore reportCore = new GroupReport_6_ReportCore(nowReport);

        reportCore.setQueryMode(1);

        // Spinner and checkbox settings are written into the report before the parameters are set
        // and the preview starts. Every thread applies the same settings to the same report
        // object.
        updateReport(nowReport);

        reportCore.setPareParameterList(parameterList);
        // Starting the preview at index 0 issues the query, and whileReprot then pages the results
        // through this core.
        reportCore.reportPreviewOperator(reportCore.getReportProxy(), 0);
        return reportCore;
    }

    protected ICore doQueryBySingle(SinglePageDisplayPanel singlePageDisplayPanel, List parameterList, Report nowReport)
            throws Exception {
        ICore core = singlePageDisplayPanel.getReportCore();
        if (!(core instanceof SummaryClientOperation)) {
            return null;
        }

        // Like the multi-page path, the display's core serves only as a type check and a fresh
        // SummaryClientOperation is built for each run.
        SummaryClientOperation sumCore = new SummaryClientOperation(nowReport);

        sumCore.setQueryMode(1);

        updateReport(nowReport);

        sumCore.setRetroParameterList(parameterList);
        // The compression choice is set on the converter before the preview, so the first query
        // already uses it.
        updateConverAble(sumCore.getConverAble());
        sumCore.reportPreviewOperator(0, nowReport);
        return sumCore;
    }

    protected void updateConverAble(IConverByteArrayAble conver) {
        // Only a Serialization converter takes the compression flag. Any other converter type is
        // left unchanged.
        if (conver instanceof Serialization) {
            Serialization ser = (Serialization) conver;
            boolean suppedCompress = this.supportZIP.isSelected();
            ser.setSuppedCompress(suppedCompress);
        }
    }

    protected void updateReport(Report report) {
        // The repeat count and total-page column go to the nowReport field, while the row cache
        // goes to the argument. doExecute passes its copy of the field, so both are the same
        // object unless populate replaced the field in between.
        int detailTimes = getIntValue(this.spinnerDetailTimes);
        ReportTools.setPageBreakAfterDetailRepeatTimes(nowReport, detailTimes);

        boolean isTotalPage = this.hasTotalPage.isSelected();
        if (isTotalPage) {
            // The field is cast to GroupReport whenever the total-page box is checked.
            CellElementTools.addHiddenColumnForTotalPage((GroupReport) nowReport);
        }

        if (report instanceof GroupReport) {
            int cacheRowForDebug = getIntValue(this.spinnerRowCatch);
            TableDataTools.setCacheRowForDebug((GroupReport) report, cacheRowForDebug);
        }
    }

    /**
     * Pages through every result of one core on a DefaultExecuteThread, updating the run's
     * progress row and logging timings. A null core means nothing to run, so the method returns
     * without starting a thread.
     */
    final void whileReprot(final ICore core, final IStepsValueAble progress, final Report nowReport, final long begin1) {
        if (core == null) {
            return;
        }
        final PrinterRuntimeBean printerRuntimeBean = new PrinterRuntimeBean();
        printerRuntimeBean.setPrintRangeType(0);
        // Read back after updateReport has set it, and used as rows per page. Progress counts
        // pages times this number.
        final int detailTimes = ReportTools.getPageBreakAfterDetailRepeatTimes(nowReport);
        boolean isMultiSheet = false;

        final IGetObjectAble getResultAble = new IGetObjectAble() {
            public Object getResultObj(int index) throws ReportException {
                try {
                    // A result that is missing or not a report yields null instead of an
                    // exception. Any failure from the core is wrapped in ReportException.
                    QueryResult qr = core.getResultByIndex(index);
                    if (qr == null) {
                        return null;
                    }
                    if (!qr.isReport()) {
                        return null;
                    }

                    return qr.getResult();
                } catch (Exception ex) {
                    throw new ReportException(ex);
                }
            }

            public int getTotalResult() throws ReportException {
                int index = 0;
                boolean newQuery = true;
                try {
                    // Index 0 with newQuery true asks the core for pagination of a fresh query. A
                    // missing bean counts as 0 pages.
                    PaginationBean pb = core.getPaginationBean(index, newQuery);
                    if (pb == null) {
                        if (Log.isDebugEnabled()) {
                            StringBuffer txt1 = new StringBuffer();
                            txt1.append("pb=null;").append(pb);
                            Log.logger.debug(txt1.toString());
                        }
                        return 0;
                    }
                    return pb.getTotalPageCount();
                } catch (Exception ex) {
                    Log.logger.error("", ex);
                    throw new ReportException(ex);
                }
            }

            public Report getNowReport() {
                return nowReport;
            }
        };

        final GroupReport groupReport = (GroupReport) nowReport;

        DefaultExecuteThread thread = new DefaultExecuteThread(new IAction() {
            // The iterator receives the progress that DefaultExecuteThread passes in. dispProgress
            // instead updates the run's own row, captured from whileReprot's parameter.
            public void actionPerformed(IStepsValueAble progress) {

                // The start time is only taken when debug logging is on, because only the debug
                // message in finally uses it.
                long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
                int index = 0;

                try {
                    boolean isExportHeaderFotterOnce = true;
                    ReportIterator iterator = new ReportIterator(progress, printerRuntimeBean, false, true, getResultAble,
                            groupReport);
                    iterator.setToCloneReport(false);

                    int rowCount;

                    Object obj;
                    // The result of this first hasNext is ignored and the first page is read
                    // unconditionally. A null first page counts as 0 rows.
                    iterator.hasNext();
                    obj = iterator.next();
                    Report dispReport = (Report) obj;
                    rowCount = dispReport == null ? 0 : dispReport.getRowCount();

                    // Shows the estimated row count after the first page. For example, a repeat
                    // count of 20 shows 20.
                    dispProgress(detailTimes * (index + 1), null);

                    index++;
                    obj = null;

                    while (iterator.hasNext()) {
                        // isCancel always returns false here, so the loop runs until the iterator
                        // is exhausted or returns a null page.
                        if (DebugReportServer.this.isCancel()) {
                            return;
                        }

                        obj = iterator.next();
                        Report onePage = (Report) obj;
                        // A null page ends the run early, and finally still releases the core and
                        // shows the timing.
                        if (onePage == null) {
                            return;
                        }
                        index++;
                        rowCount += onePage.getRowCount();

                        // References to the page are dropped at once, so only the running row
                        // total is kept between pages.
                        onePage = null;
                        obj = null;
                        if (Log.isDebugEnabled()) {
                            StringBuffer txt1 = new StringBuffer();
                            txt1.append("已经显示了....................:").append(rowCount).append("行");
                            Log.logger.debug(txt1.toString());
                        }

                        // With a repeat count of 20, the fourth page shows 80.
                        dispProgress(detailTimes * index, null);

                    }
                } catch (Exception ex) {
                    Log.logger.error("", ex);
                } finally {
                    if (Log.isDebugEnabled()) {
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("加载").append("").append("行数据耗时");
                        Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
                    }

                    String val;
                    long beginRel = System.currentTimeMillis();
                    // The core is released as soon as paging stops. A later release on this panel
                    // can reach the same core again through coreArray.
                    core.release();

                    {
                        StringBuffer txt = new StringBuffer();
                        txt.append("release:");
                        // Release time is logged at error level, so it appears whatever the debug
                        // setting is.
                        Log.logger.error(ReportTools.getLoggingTime(txt.toString(), beginRel));
                    }

                    {
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append(core.getSysUserBean() == null ? "" : core.getSysUserBean().getServiceId());
                        // Elapsed time since the run thread began, labelled with the service ID
                        // when one exists. The same text becomes the row's progress string below.
                        val = ReportTools.getLoggingTime(txt1.toString(), begin1);
                        Log.logger.error(val);
                    }
                    // Passing the result count fills the bar when the total is known. Otherwise 0
                    // is shown.
                    dispProgress(totalResultCount, val);
                }
            }

            // Totals are cached on this action, so the pagination bean is queried only until a
            // non-zero result count is returned.
            int totalResultCount = 0;
            int totalPage = 0;

            protected void dispProgress(int value, String txt1) {
                StringBuffer str = new StringBuffer();

                if (this.totalResultCount == 0) {
                    try {
                        // newQuery is false here, so the totals are asked of the current query
                        // instead of starting a new one.
                        PaginationBean pb = core.getPaginationBean(0, false);
                        if (pb != null) {
                            this.totalResultCount = pb.getResultCount();
                            this.totalPage = pb.getTotalPageCount();
                        }
                    } catch (Exception ex) {
                        Log.logger.error("", ex);
                    }
                }
                if (this.totalResultCount > 0) {
                    str.append("总页数:").append(this.totalPage).append(",正在显示:");
                    // The shown value is capped at the total. With a total of 50, a value of 60
                    // shows 60/60 and a value of 40 shows 40/50.
                    if (value >= this.totalResultCount) {
                        str.append(value).append("/").append(value);
                    } else {
                        str.append(value).append("/").append(this.totalResultCount);
                    }
                    // The bar's maximum switches from the initial 100 to the result count, so the
                    // page-based row estimate is measured against it.
                    progress.setMaximum(this.totalResultCount);
                } else {
                    // While the total is unknown, only the raw value is shown.
                    str.append(value);
                }
                ProgressStepsValueState state = new ProgressStepsValueState(value, str.toString());
                // txt1 is null while paging and holds the timing text on the final call.
                state.setProgressString(txt1);
                progress.updateStepsValues(state);
            }
        });
        thread.start();
    }

    protected boolean isCancel() {
        // Cancellation hook for subclasses. Here paging is never interrupted.
        return false;
    }

    public void release() {
        // Releases each core created so far in the latest run. Slots whose thread has not yet
        // finished createCore are null and are skipped.
        if (this.coreArray != null) {
            for (int i = 0; i < this.coreArray.length; i++) {
                ICore core = this.coreArray[i];
                if (core != null) {
                    core.release();
                }
            }
        }
    }

    protected void updateParameterListValue(List parameterList) {
        // Nothing is changed for a missing or empty list, or when no parameter panel exists.
        if (parameterList == null || parameterList.isEmpty() || this.parameterDisplayPanel == null) {
            return;
        }

        ITimeServiceAble timeServiceAble = CommonOpFactory.getOP();
        // createParameterPanel sets this flag together with the panel. In that case the values
        // come from the user's entries in the panel.
        if (this.isInitParameterPane) {
            this.parameterDisplayPanel.getReportParamValue(parameterList, timeServiceAble);
        } else {
            // Otherwise each parameter's own default value is applied, and time expressions are
            // resolved against a calendar taken from the time service.
            Calendar calendar = SystemParameterOp.getCalendar(timeServiceAble);
            List listSystemParameters = new LinkedList();

            Iterator iter = parameterList.iterator();
            while (iter.hasNext()) {
                Object next = iter.next();
                if (!(next instanceof IParameter)) {
                    continue;
                }

                IParameter parameterBean = (IParameter) next;

                // System parameters are collected into the list and skipped, so they get no value
                // here.
                if (ReportTools.isSystemParameter(parameterBean)) {
                    listSystemParameters.add(parameterBean);
                    continue;
                }

                Object defaultValue = parameterBean.getValue();
                String strDefaultValue = StringEx.sNull(defaultValue);
                // Parameters with an empty default are left unchanged.
                if (StringEx.isEmpty(strDefaultValue)) {
                    continue;
                }

                String inputType = parameterBean.getInputType();
                // Only time-type parameters whose value carries the system inner prefix are parsed
                // against the calendar. Other values pass through as text.
                if (InputTypeConstants.INPUT_TYPE_11_TIME_S.equals(inputType)
                        && SystemParameterOp.isContainsSystemInnerPrefix(strDefaultValue)) {
                    strDefaultValue = ParameterDisplayOP.getDataValueByParse(strDefaultValue, calendar);
                }

                ParameterDisplayOP.setValue(strDefaultValue, parameterBean);
            }
        }
    }

    /**
     * Creates a SinglePageDisplayPanel for the report.
     */
    protected IClientReportDisplay initSinglePageDisplay(Report report2) throws CloneNotSupportedException, Exception {
        // Data loads on first display. pareParameterList and the auto-match flag come from the
        // superclass fields.
        SummaryClientOperation reportCore = new SummaryClientOperation(report2);
        reportCore.setFirstLoadData(true);
        reportCore.setRetroParameterList(pareParameterList);
        reportCore.setAutoMatchParametersByHyperling(this.isAutoMatchParametersByHyperling);
        return new com.milatec.pf.reportcy.summary.ui.SinglePageDisplayPanel(reportCore);
    }

    /**
     * Creates a ReportDisplayPanel for the report.
     */
    protected IClientReportDisplay initMultilPageDisplay(final Report report2) throws Exception {
        ReportCore reportCore = null;

        {
            reportCore = new ReportCore(report2);
        }
        reportCore.setParamMap(this.paramMap);
        reportCore.setFirstLoadData(true);
        reportCore.setAutoMatchParametersByHyperling(this.isAutoMatchParametersByHyperling);

        // reportDisplay is assigned here before the parameter list is set on the core. initize
        // then assigns the returned value again.
        this.reportDisplay = this.getReportDisplay(reportCore);

        reportCore.setPareParameterList(pareParameterList);

        int rowOfeveryPage = 0;
        {
            // This applies only to RSTATIC reports whose operation proxy is a
            // RuntimeStaticReportCore. That core also receives the report directly.
            if ("RSTATIC".equals(ReportTools.getReportType(report2))) {
                IClientReportOperation op = reportCore.getReportOperationProxy();
                if (op instanceof RuntimeStaticReportCore) {
                    RuntimeStaticReportCore core = (RuntimeStaticReportCore) op;
                    core.setNowReport(report2);

                    rowOfeveryPage = 5;
                    GroupReport groupReport = (GroupReport) report2;
                    GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
                    // A repeat count of -1 or lower is replaced with 5, while any existing count
                    // of 0 or more is kept.
                    if (groupReportAttr.getPageBreakAfterDetailRepeatTimes() <= -1) {
                        groupReportAttr.setPageBreakAfterDetailRepeatTimes(rowOfeveryPage);
                    }
                }
            }
        }
        return this.reportDisplay;
    }

}
