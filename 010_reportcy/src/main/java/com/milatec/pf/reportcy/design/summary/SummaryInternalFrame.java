/*
 * Hosts one report in an internal frame of the MDI report designer. The frame has a Design tab,
 * holding a cell editor, the report grid and a collapsible area of settings tabs, and a Preview
 * tab. createReport builds the pane through setReportPane, picks settings panels by report class
 * and report type, wires the listeners and adds the frame to the desktop. Selecting a tab runs
 * doTabbedStateChanged. Preview starts a cancellable action that validates the design, executes
 * clones of the report and installs a display panel. Design releases that panel, the shared core
 * and server data. The dirty flag lives in the report's ReportParameterBean, which close() checks
 * before prompting to save.
 */
package com.milatec.pf.reportcy.design.summary;

import com.milatec.pf.reportcy.common.datasourcem.ui.CellElementEditorPane;
import com.milatec.pf.reportcy.common.datasourcem.ui.TableDataSelectPane;
import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.basicpanel.syselement.SysElementTreePanel;
import com.milatec.pf.reportcy.common.gui.docking.impl.ui.content.desktop.FRDockingDesktopContentManagerUI;
import com.milatec.pf.reportcy.common.gui.drag.ReportPaneDropTarget;
import com.milatec.pf.reportcy.common.gui.filetree.ReportManager;
import com.milatec.pf.reportcy.common.gui.listener.SizeListener;
import com.milatec.pf.reportcy.common.gui.uibean.ShowComponentControl;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.DesignCheck;
import com.milatec.pf.reportcy.common.gui.util.EditDataSourceTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.event.ICancelAbleAction;
import com.milatec.pf.reportcy.common.ifun.operator.IClientReportOperation;
import com.milatec.pf.reportcy.common.ifun.operator.ICore;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IClientReportDisplay;
import com.milatec.pf.reportcy.common.ifun.ui.IGridMouseAdapter;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportBeanFactoryUtil;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.dialog.groupwizard.DataSourceDetailAtFrame;
import com.milatec.pf.reportcy.design.dialog.panel.GroupReportAttrPanel;
import com.milatec.pf.reportcy.design.dialog.panel.GroupReportWizardPanel;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.mdi.MDIUtils;
import com.milatec.pf.reportcy.design.summary.bean.SummaryCalculateValue;
import com.milatec.pf.reportcy.design.summary.bean.SummaryGroupValue;
import com.milatec.pf.reportcy.design.summary.ui.summaryRetro.SummaryTraceBackSettingImpl;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.functionm.ui.ParameterSettingPanel;
import com.milatec.pf.reportcy.functionm.ui.ReportParameterSettingPanel;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.object.TableBean;
import com.milatec.pf.reportcy.report.bs.ReportServiceProxy;
import com.milatec.pf.reportcy.report.ibs.IReportService;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.reportcy.report.ui.advancedquery.AdvancedQuerySettingImpl;
import com.milatec.pf.reportcy.report.ui.enumerate.EnumerateSettingImpl;
import com.milatec.pf.reportcy.report.ui.panel.QxExtendsPluginImpl;
import com.milatec.pf.reportcy.summary.rstatic.op.IDisplayOnePageOp;
import com.milatec.pf.reportcy.summary.rstatic.op.SummaryClientOperation;
import com.milatec.pf.reportcy.summary.ui.SinglePageDisplayPanel;
import com.fr.base.FCloneable;
import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.data.TableData;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.LinearReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The state that the preview actions and release() share is previewPane and core. The settings
 * tabs are added to messageTabPane by title, and later lookups find them again by that same title.
 */
public class SummaryInternalFrame extends JReportInternalFrame {
    private static final long serialVersionUID = -1616440332588347360L;

    /**
     * Tab index 0 holds the design split pane and index 1 the preview component. Its selected
     * index is what getState reads. Its change listener is what starts a preview or goes back to
     * design.
     */
    private JTabbedPane designDesignTabbedPane; // 设计和预览的总面板

    // 在跨多页预览的时候 使用的是IDisplayOnePageOp 接口
    // 在 不跨多页预览的时候 使用的是IClientReportOperation 接口
    private IClientReportDisplay previewPane;

    /**
     * Set by createReport from ReportTools.getReportType. getDataSourceDetailAtFrame calls equals
     * on it, so it must be set before that method runs.
     */
    private String reportType;
    /**
     * Read only by the listener built in getPanelGroupReportDataSourceSetting, which calls update
     * on it only when it is non-null.
     */
    private GroupReportWizardPanel groupReportWizardPanel;
    private JPanel panelGroupReportDataSourceSetting;
    /**
     * Created on first request by getPanelHidden.
     */
    private JPanel panelHidden;
    /**
     * Null until createReport or setReportPath sets it. updatTitle appends it to the title only
     * when it is not empty.
     */
    private String reportPath = null;

    /**
     * Tab indices of designDesignTabbedPane. They are compared against getSelectedIndex and passed
     * to setSelectedIndex to force the frame back to design.
     */
    public static final int DESIGN = 0;

    public static final int PREVIEW = 1;

    public static final int WEB = 2;
    /**
     * Bottom tab pane created in setReportPane. createReport fills it with settings tabs, and
     * displayParametersList and displayTableBeanList find those tabs again by their exact titles.
     */
    private JTabbedPane messageTabPane; // 用于放置 ReportParameterSettingPanel

    /**
     * Its label is the state of the properties area. "隐藏" means the settings tabs are shown, and
     * "显示报表属性" means they are collapsed. Both the click listener and the resize listener branch on
     * this text.
     */
    final JButton buttonHidden;
    private CellElementEditorPane cellElementEditorPane;

    {
        // The label starts as "显示报表属性", so the first click takes the expand branch of the
        // listener. That branch adds and shows messageTabPane and changes the label to "隐藏".
        buttonHidden = new JButton("显示报表属性");
    }

    /**
     * doClick runs the button's action listener at once, so each call toggles the properties area.
     * createReport calls this once after the frame is shown, which leaves the area expanded.
     */
    public void clickHiddenButton() {
        if (buttonHidden != null) {
            buttonHidden.doClick();
        }
    }

    public ReportPane getReportPane() {
        return reportPane;
    }

    @Override
    public String getReportPath() {
        return reportPath;
    }

    @Override
    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    /**
     * Reads the flag from the bean of the pane's current report and gives false when there is no
     * bean. It dereferences reportPane, so the pane must already be set.
     */
    @Override
    public boolean isDataChanged() {
        ReportParameterBean bean = getReportParameterBean();
        if (bean != null) {
            return bean.isDataChanged();
        }
        return false;
    }

    /**
     * Does nothing when the current report has no ReportParameterBean, so the flag cannot be set
     * before a bean exists.
     */
    @Override
    public void setDataChanged(boolean isDataChanged) {
        ReportParameterBean bean = getReportParameterBean();
        if (bean != null) {
            bean.setDataChanged(isDataChanged);
        }
    }

    /**
     * Any other index, including -1 when no tab is selected, counts as DESIGN.
     */
    @Override
    public int getState() {
        if (designDesignTabbedPane.getSelectedIndex() == PREVIEW) {
            return PREVIEW;
        }
        if (designDesignTabbedPane.getSelectedIndex() == WEB) {
            return WEB;
        }
        return DESIGN;
    }

    @Override
    public boolean isPreview() {
        int state = getState();
        switch (state) {
        case PREVIEW:
        case WEB:
            return true;
        default:
            return false;
        }
    }

    /**
     * Registered in setReportPane. It also fires for the calls to setSelectedIndex(DESIGN) made on
     * errors and cancels, so those calls run the design branch and release preview resources as
     * well.
     */
    private ChangeListener tabChangeActionListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            doTabbedStateChanged();
        }
    };

    /**
     * Builds the preview action for reports that ReportParameterTools marks as single-page
     * display. The SummaryClientOperation is created together with the action, from the pane's
     * report as it is at that moment. actionPerformed runs the preview, and cancel stops it and
     * goes back to the design tab.
     */
    private ICancelAbleAction createSinglePageRunningAction() {
        ICancelAbleAction action = new ICancelAbleAction() {
            // Stays null until actionPerformed runs. A cancel that arrives before then does
            // nothing, and the tab stays on Preview.
            IDisplayOnePageOp reportCore = null;
            SummaryClientOperation op = new SummaryClientOperation(reportPane.getReport());

            public void cancel(Object event) {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("cancel");
                    Log.logger.debug(txt1.toString());
                }
                if (reportCore != null) {
                    try {
                        reportCore.setCancel(true);
                        reportCore.releaseServerData();
                    } catch (Exception ex) {
                        MessageBox.showErrorMessge(ex, designDesignTabbedPane);
                    } finally {
                        // Switching tabs here fires tabChangeActionListener, which runs doDesigner
                        // and release for the cancelled preview.
                        designDesignTabbedPane.setSelectedIndex(DESIGN);
                    }
                }
            }

            public void actionPerformed(IStepsValueAble progress) {
                // Stored both in the action, so cancel can reach it, and in the frame's core
                // field, so release() can free it later.
                reportCore = op;
                core = reportCore;
                op.setFirstLoadData(false);
                op.setPreviewByDesign(true);
                op.setStepsValueAble(progress);
                toPreviewSinglePagea(reportCore);
            }

            // Maps failures to user messages, and each failure first switches back to Design. A
            // failed design check shows its own message, and a MaxNumOfOnlineUsersConnectException
            // shows the server-full notice. In debug mode the finally block logs the elapsed time
            // in milliseconds and whole seconds; for example, 2500 ms is logged as "2500毫秒,2秒"
            // because of integer division.
            private void toPreviewSinglePagea(IDisplayOnePageOp reportCore) {
                long now = System.currentTimeMillis();
                try {
                    toPreviewSinglePage(reportCore);
                } catch (ReportCheckValidException ex) {
                    designDesignTabbedPane.setSelectedIndex(DESIGN);
                    MessageBox.showErrorMessageDialog(ex.getMessage(), SummaryInternalFrame.this);
                    return;
                } catch (Exception ex) {
                    designDesignTabbedPane.setSelectedIndex(DESIGN);
                    if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                        MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                        return;
                    }
                    MessageBox.showErrorMessge(ex, SummaryInternalFrame.this);
                    return;
                } finally {
                    if (Log.isDebugEnabled()) {
                        long end = System.currentTimeMillis();
                        long val = end - now;
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("进行预览(").append(")结束.")
                            .append("耗时:")
                            .append(val)
                            .append("毫秒,")
                            .append(val / 1000)
                            .append("秒");
                        Log.logger.debug(txt1.toString());
                    }
                }
            }

            // Validates the design pane, clearing earlier error colours, and takes the core's
            // current report or the pane's report when the core has none. It clones that report,
            // and a further clone becomes the base and source report of the runtime bean for
            // advanced query. A third clone is what gets executed. Unlike toPreview, the display
            // panel is put into the tab only after execution and after page 0 has been displayed.
            private void toPreviewSinglePage(IDisplayOnePageOp reportCore)
                    throws CloneNotSupportedException, Exception {
                DesignCheck check = new DesignCheck(SummaryInternalFrame.this.reportPane);
                check.setClearErrorColor(true);
                check.checkValid();

                Report report = null;

                report = reportCore.getNowReport();
                report = report == null
                        ? (Report) reportPane.getReport().clone()
                        : (Report) report.clone();

                reportCore.setPreviewByDesign(true);
                SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(report);
                //设定原始报表  以备 高级查询设置
                Report reportClone = (Report) report.clone();
                sdrb.setRuntime_base_Report(reportClone);
                sdrb.setSourceReport(reportClone);
                sdrb.setSysUserBean(reportCore.getSysUserBean());

                previewPane = new SinglePageDisplayPanel(reportCore);
                reportCore.execute((Report) report.clone());
                reportCore.getDisplay().getDisplayReportAble().displayReport(0);
                designDesignTabbedPane.setComponentAt(PREVIEW,
                                                      previewPane.getPluginComponent());
                // A cancelled run skips repainting with the query panel. The query mode is set and
                // the frame repainted either way.
                if (!reportCore.isCancel()) {
                    previewPane.repaintWithQueryPanel();
                }
                reportCore.setQueryMode(1);
                repaint();
            }

        };
        return action;
    }

    /**
     * The operation of the current preview. The preview actions set it, and release() releases it
     * and sets it back to null.
     */
    protected ICore core = null;

    /**
     * Runs on every tab change. The designer frame's memory is cleared first and any failure there
     * is only logged. Index 1 starts a preview, with single-page or whole-report display chosen
     * from the report, and index 0 tears the preview down. Exceptions from the branches are shown
     * against the tabbed pane.
     */
    private void doTabbedStateChanged() {
        try {
            DesignerContext.getDesignerFrame().clearMemory();
        } catch (Exception ex1) {
            Log.logger.error("", ex1);
        }
        try {
            Report report = reportPane.getReport();
            int selectedIndex = designDesignTabbedPane.getSelectedIndex();
            switch (selectedIndex) {
            case 1:
                ICancelAbleAction action = null;
                // 跨多页显示的报表使用单页预览
                boolean isSinglePage = ReportParameterTools.isSinglePageDisplay(report);
                // Single-page reports get the SummaryClientOperation action. The method returns
                // once its wait window has started, so the shared start call below runs only for
                // the ReportCore action.
                if (isSinglePage) {
                    action = createSinglePageRunningAction();
                    WaitThread.showWindow(BuildPanelTools.getWindowAncestor(designDesignTabbedPane),
                                          "正在预览", 50, 0, action).start();
                    return;
                } else {
                    action = new ICancelAbleAction() {
                        // Built from the pane's report when the anonymous action is created, so it
                        // is present before cancel can be called and cancel always has something
                        // to stop.
                        ReportCore reportCore = new ReportCore(reportPane.getReport());

                        public void cancel(Object event) {
                            if (Log.isDebugEnabled()) {
                                StringBuffer txt1 = new StringBuffer();
                                txt1.append("cancel");
                                Log.logger.debug(txt1.toString());
                            }
                            if (reportCore != null) {
                                try {
                                    reportCore.setCancel(true);
                                    reportCore.releaseServerData();
                                } catch (Exception ex) {
                                    MessageBox.showErrorMessge(ex,
                                                               designDesignTabbedPane);
                                } finally {
                                    designDesignTabbedPane.setSelectedIndex(DESIGN);
                                }
                            }
                        }

                        public void actionPerformed(IStepsValueAble progress) {
                            core = reportCore;
                            core.setStepsValueAble(progress);
                            toPreviewa(reportCore);
                        }
                    };
                }
                WaitThread.showWindow(BuildPanelTools.getWindowAncestor(designDesignTabbedPane),
                                      "正在预览", 50, 0, action).start();
                break;
            case 2:
                // This branch builds the ReportCore from the report ID, not from the report
                // object. The action has no cancel hook.
                WaitThread.showWindow(BuildPanelTools.getWindowAncestor(designDesignTabbedPane),
                                      new IAction() {

                    public void actionPerformed(IStepsValueAble progress) {
                        Report report = reportPane.getReport();

                        String reportID = ReportTools.getReportID(report);
                        ReportCore reportCore = new ReportCore(reportID);
                        reportCore.setStepsValueAble(progress);
                        toPreviewa(reportCore);
                    }

                });
                break;
            case 0:
                // doDesigner runs before release. It releases previewPane and sets it to null, so
                // release() then skips the panel and frees only the core and the server data.
                doDesigner();
                release();
                break;
            default:
                break;
            }

        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex, designDesignTabbedPane);
        }
    }

    /**
     * Checks the design, then calls toPreview and turns its exceptions into messages and a return
     * to the Design tab. For an RSTATIC GroupReport, the last detail row must hold at least one
     * SummaryGroupValue cell and one SummaryCalculateValue cell. Example with three columns
     * [group, text, calc]: column 0 sets isGroupValue, column 1 matches nothing, column 2 sets
     * isCalcValue, and the preview goes ahead. A row [group, text] stops with the message instead.
     */
    private void toPreviewa(IClientReportOperation reportCore) {
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0L;
        try {
            Report report = getReportPane().getReport();
            // 统计报表的明细行中必须同时存在分组列和统计列
            if (report != null
                && (report instanceof GroupReport)
                   && ReportTools.getReportType(report)
                                 .equalsIgnoreCase("RSTATIC")) {
                GroupReport groupReport = (GroupReport) report;
                int row = groupReport.getDetailRowLastIndex();
                int column = groupReport.getColumnCount();
                boolean isGroupValue = false;
                boolean isCalcValue = false;
                for (int i = 0; i < column; i++) {
                    // getCellElement takes the column first and the row second.
                    CellElement cell = groupReport.getCellElement(i, row);
                    if (cell != null) {
                        Object value = cell.getValue();
                        if (value != null) {
                            if (value instanceof SummaryCalculateValue
                                && !isCalcValue) {
                                isCalcValue = true;
                                // continue skips the early-exit check for that column, so the loop
                                // breaks only at a later column or ends when the columns run out.
                                continue;
                            } else if (value instanceof SummaryGroupValue
                                       && !isGroupValue) {
                                isGroupValue = true;
                                continue;
                            }
                        }
                    }
                    if (isGroupValue && isCalcValue) {
                        break;
                    }
                }
                if (!isGroupValue || !isCalcValue) {
                    MessageBox.showMessageDialog("报表中必须存在一个分组列和统计列!");
                    designDesignTabbedPane.setSelectedIndex(DESIGN);
                    return;
                }
            }
            toPreview(reportCore);
        } catch (ReportCheckValidException ex) {
            designDesignTabbedPane.setSelectedIndex(DESIGN);
            MessageBox.showErrorMessageDialog(ex.getMessage(), this);
            return;
        } catch (Exception ex) {
            designDesignTabbedPane.setSelectedIndex(DESIGN);
            if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                return;
            }
            MessageBox.showErrorMessge(ex, this);
            return;
        } finally {
            // begin is 0 when debug logging was off at the start; otherwise it is the start time
            // that getLoggingTime measures from.
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("进行预览");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
                                                            begin));
            }
        }
    }

    /**
     * Placeholder shown in the Preview tab whenever no preview is installed. setReportPane and
     * doDesigner reuse the same instance.
     */
    protected JComponent emptyComponent = new JPanel();

    /**
     * The placeholder is put back before the old panel is released, so the released panel is no
     * longer on screen. The release can fail with any Throwable, which is only logged at debug
     * level. previewPane is set to null in finally whatever happens, and memory is cleared after.
     */
    private void doDesigner() {
        designDesignTabbedPane.setComponentAt(PREVIEW, emptyComponent);
        try {
            if (previewPane != null) {
                previewPane.release();
            }
        } catch (Throwable ex) {
            Log.logger.debug("", ex);
        } finally {
            previewPane = null;
            try {
                DesignerContext.getDesignerFrame().clearMemory();
            } catch (Exception ex1) {
                Log.logger.error("", ex1);
            }
        }
    }

    /**
     * Validates the design pane, then picks the core's current report or, when it has none, the
     * pane's own report, without cloning it. The runtime bean gets a clone as its base and source
     * report, and execute receives another clone. The ReportDisplayPanel is put into the tab
     * before execution, so the tab already shows it while the report runs.
     */
    public void toPreview(IClientReportOperation reportCore)
            throws CloneNotSupportedException, Exception {
        //提交设计预览对报表进行设计解析．
        DesignCheck check = new DesignCheck(reportPane);
        check.setClearErrorColor(true);
        check.checkValid();

        Report report = null;

        report = reportCore.getNowReport();
        report = report == null
                 ? reportPane.getReport()
                 : report;

        reportCore.setFirstLoadData(false);
        reportCore.setPreviewByDesign(true);
        SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(report);
        //设定原始报表  以备 高级查询设置
        Report cloneRepor = (Report) report.clone();
        sdrb.setRuntime_base_Report(cloneRepor);
        sdrb.setSourceReport(cloneRepor);
        sdrb.setSysUserBean(reportCore.getSysUserBean());

        previewPane = new ReportDisplayPanel(reportCore);
        designDesignTabbedPane.setComponentAt(PREVIEW,
                                              previewPane.getPluginComponent());

        Report result = reportCore.execute((Report) report.clone());

        Component comp = null;
        if (previewPane != null) {
            comp = previewPane.getDispComponent();
        }
        // The local reportPane here shadows the field and refers to the preview's display pane.
        // The attribute "defaultReportID" is cloned from the design report onto the executed
        // result only when the design report has one.
        if (comp instanceof ReportPane && result != null) {
            ReportPane reportPane = (ReportPane) comp;
            IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report,
                    "defaultReportID");
            if (attr != null) {
                IReportBasicAttr newAttr = (IReportBasicAttr) ((FCloneable) attr)
                        .clone();
                result.setXMLable(newAttr);
            }
            reportPane.setReport(result);
        }

        if (!reportCore.isCancel()) {
            previewPane.repaintWithQueryPanel();
        }
        repaint();
    }

    /**
     * 报表数据变化时标记为已修改并刷新标题
     */
    private ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {
        // Marks the report changed and adds "*" to the frame title. When a designer frame exists,
        // it also refreshes the report's tree node and copies the title to that frame.
        public void reportDataChanged(ReportDataChangeEvent evt) {
            setDataChanged(true);
            updatTitle(true);
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            if (designerFrame == null) {
                return;
            }
            designerFrame.getReportManager().refreshNode(getReportParameterBean());
            designerFrame.setTitle(getTitle());
        }
    };

    private DataSourceDetailAtFrame dataSourceDetailAtFrame;
    public Report report;

    /**
     * 刷新标题必须调用的方法
     */
    public void updatTitle(boolean dataIsEdit) {
        // Builds the title from the bean and appends the path after two spaces when the path is
        // not empty, then adds "*" when edited. Example: title "Sales", path "/rep/a", dataIsEdit
        // true gives "Sales  /rep/a*". The same text is set on this frame and on the main designer
        // frame.
        String title = ReportTools.getInternalFrameTitle(getReportParameterBean());
        String path = StringEx.sNull(getReportPath());
        if (!"".equalsIgnoreCase(path)) {
            title = title + "  " + getReportPath();
        }
        String dispTitle = title + (dataIsEdit
                ? "*"
                : "");
        setTitle(dispTitle);
        getMainDesignerFrame().updateTitle(dispTitle);
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
    private JTabbedPane externalTabbedPane;

    /**
     * @return 返回 messageTabPane。
     */
    public JTabbedPane getMessageTabPane() {
        return messageTabPane;
    }

    public JPanel getPanelHidden() {
        if (null == panelHidden) {
            panelHidden = new JPanel();
        }
        return panelHidden;
    }

    /**
     * Finds the tab titled "报表参数属性" that createReport adds. It gives false when the tab is missing
     * or holds another component type, and true after populating it.
     */
    public boolean displayParametersList(List parameterList) {
        JTabbedPane tp = getMessageTabPane();
        JComponent com = ReportTools.getComponetnFromTabbedByTitle(tp, "报表参数属性");
        if (com instanceof ReportParameterSettingPanel) {
            ReportParameterSettingPanel settingPanel = (ReportParameterSettingPanel) com;
            settingPanel.populate(parameterList);
            return true;
        }
        return false;
    }

    public ReportParameterBean getReportParameterBean() {
        return ReportTools.getReportParameterBean(reportPane.getReport());
    }

    public void setReport(Report report) {
        this.report = report;
    }

    /**
     * Created once and cached. For "RSTATIC" the pane's report must be a GroupReport, because the
     * selected table data of the data-source tree is written into it. This frame is also passed to
     * TableDataSelectPane through a class-level call. For any other type the panel is populated
     * from the report and mouse listeners are attached to both data-source trees for the design
     * pane.
     */
    public DataSourceDetailAtFrame getDataSourceDetailAtFrame() {
        if (null == dataSourceDetailAtFrame) {
            Report report = reportPane.getReport();
            ShowComponentControl control = EditDataSourceTools.makeShowComponentControlByType(report);

            if (reportType.equals("RSTATIC")) {
                dataSourceDetailAtFrame = new DataSourceDetailAtFrame(control, report);
                GroupReport reportTemp = null;
                if (report instanceof GroupReport) {
                    reportTemp = (GroupReport) report;
                }
                TableDataSelectPane temp = dataSourceDetailAtFrame.getDataSourceTreePane();
                TableDataSelectPane.setSummaryInternalFrame(this);
                TableData tableData = temp.getSelectedTableData();
                reportTemp.setTableData(tableData);
            } else {
                dataSourceDetailAtFrame = new DataSourceDetailAtFrame(control);
                dataSourceDetailAtFrame.populate(report);

                dataSourceDetailAtFrame.addMouseListenerToDataSourceTreeForDesginerFrame(reportPane);
                dataSourceDetailAtFrame.addMouseListenerToFZDataSourceTreeForDesginerFrame(reportPane);
            }
        }
        return dataSourceDetailAtFrame;
    }

    /**
     * Created once, with the data-source detail in the centre and an empty panel at the south. The
     * "确定" listener applies the wizard panel when one is set, rebuilds the group layout, fires a
     * data change and clears the cell selection.
     */
    public JPanel getPanelGroupReportDataSourceSetting() {
        if (null == panelGroupReportDataSourceSetting) {
            panelGroupReportDataSourceSetting = new JPanel();
            panelGroupReportDataSourceSetting.setLayout(new BorderLayout());
            panelGroupReportDataSourceSetting.add(getDataSourceDetailAtFrame(), BorderLayout.CENTER);

            JButton button = new JButton("确定");
            JPanel panelTmp = new JPanel();
            panelTmp.setLayout(new BorderLayout());
            GroupReport groupReportTmp = null;
            Report report = reportPane.getReport();
            if (report instanceof GroupReport) {
                groupReportTmp = (GroupReport) report;
            }
            // Captured when the panel is built, so the listener keeps acting on that report even
            // if the pane is later given another report. It is null when the report was not a
            // GroupReport.
            final GroupReport groupReport = groupReportTmp;
            panelGroupReportDataSourceSetting.add(panelTmp, BorderLayout.SOUTH);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (null != groupReportWizardPanel) {
                        groupReportWizardPanel.update(groupReport);
                    }
                    CreateGroupReport cgr = new CreateGroupReport();
                    try {
                        cgr.createGroupLayout(groupReport);
                    } catch (Exception ex) {
                        MessageBox.showErrorMessge(ex, reportPane);
                    }
                    // Fired even when createGroupLayout failed. reportDataChangeListener then
                    // marks the report changed and refreshes the title.
                    reportPane.fireReportDataChanged();
                    reportPane.setCellSelection(new CellSelection());
                }
            });

        }
        return panelGroupReportDataSourceSetting;
    }

    public JComponent getExternalPanel() {
        return getPanelGroupReportDataSourceSetting();
    }

    /**
     * Null-safe: gives null when there is no report pane.
     */
    public Report getCurrentReport() {
        if (null == getReportPane()) {
            return null;
        }
        return getReportPane().getReport();
    }

    public Report getServerOriginReport() throws Exception {
        return getCurrentReport();
    }

    /**
     * Created once. The tree is generated only for a GroupReport. If generation fails the error is
     * shown, but the panel is still cached and returned, and later calls do not generate it again.
     */
    public SysElementTreePanel getSysElementTreePanel() {
        if (sysElementTreePanel == null) {
            sysElementTreePanel = new SysElementTreePanel();
            Report report = getReportPane().getReport();
            if (report instanceof GroupReport) {
                try {
                    sysElementTreePanel.generalCurrentSysElementByReport((GroupReport)report);
                } catch (Exception ex) {
                    MessageBox.showErrorMessge(ex, this);
                }
            }
        }

        return sysElementTreePanel;
    }

    private SysElementTreePanel sysElementTreePanel;

    /**
     * Gives null when no preview is installed or when the display component is not a ReportPane.
     */
    public ReportPane getPreviewReportPane() {
        if (previewPane == null) {
            return null;
        }
        Component comp = previewPane.getDispComponent();
        if (comp instanceof ReportPane) {
            return (ReportPane) comp;
        }
        return null;
    }

    // 通知服务器端释放原始数据
    public void releaseServerData() {
        // In local debug mode nothing is sent to the server. Otherwise the call needs, in turn, a
        // report ID, a runtime bean and a user bean, and it returns quietly when any of them is
        // missing. Any exception is logged, not thrown.
        if (IS.isLocalDebug()) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("客户端 releaseServerData.....");
                Log.logger.debug(txt1.toString());
            }
            return;
        }
        try {
            String reportID = null;
            ReportParameterBean bean = getReportParameterBean();
            if (bean != null) {
                reportID = bean.getReportID();
            }
            if (StringEx.isEmpty(reportID)) {
                return;
            }
            SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(bean);
            if (sdrb == null) {
                return;
            }
            SysUserBean sysUserBean = sdrb.getSysUserBean();
            if (sysUserBean == null) {
                return;
            }
            IReportService irsProx = getReportProxy(sysUserBean);
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("客户端 releaseServerData  irsProx=")
                    .append(irsProx);
                Log.logger.debug(txt1.toString());
            }
            if (irsProx != null) {
                irsProx.releaseServerData(sysUserBean);
            }
        } catch (Exception ex) {
            Log.logger.error("内部释放服务器端数据.", ex);
        }
    }

    /**
     * In local-debug or offline mode the service comes from a new ReportServiceProxy, asked with
     * the user bean and the flag true. Otherwise it is the "previewReport" bean loaded from the
     * client XML descriptor and cast to IReportService.
     */
    private IReportService getReportProxy(SysUserBean sysUserBean) throws Exception {
        IReportService irsProx = null;
        if (IS.isLocalDebug() || IS.isOfflineApplication()) {
            // 这是单机版本
            ReportServiceProxy reportServiceProx = null;

            ReportServiceProxy iReportProx = reportServiceProx;
            if (iReportProx == null) {
                reportServiceProx = new ReportServiceProxy();
                IReportService
                        reportService = reportServiceProx.getReportService(sysUserBean, true);
                irsProx = reportService;
            } else {
                irsProx = iReportProx;
            }
        } else {
            Object bean = null;
            {
                bean = ReportBeanFactoryUtil.getBeanByXmlPath(
                        "com/milatec/pf/reportcy/report/ui/report-client.xml",
                        "previewReport");
            }
            irsProx = (IReportService) bean;
        }
        return irsProx;
    }

    /**
     * Order: core first, then server data, then the preview panel. All three share one try block,
     * so an exception from core.release skips the other two steps. It is logged, and core is still
     * set to null in finally.
     */
    public void release() {
        try {
            if (core != null) {
                core.release();
            }
            releaseServerData();
            if (previewPane != null) {
                previewPane.release();
                previewPane = null;
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
        } finally {
            core = null;
        }
    }

    public Report getCellPageReport() {
        return null;
    }
    
    public String getReportID() {
       Report report=reportPane.getReport();
       return ReportTools.getReportID(report);
    }

    public String getReportName() {
        return ReportTools.getReportName(getReportParameterBean());
    }

    /**
     * Returns at once for a null report. For a supported report it builds the pane, settings
     * panels, listeners, tree node and title, then adds the frame to the desktop and shows it
     * maximised. The report's ReportParameterBean must exist, because it is dereferenced for every
     * report kind. The panels depend on the report: GroupReport gets attribute and trace-back
     * panels plus extras by type, WorkBook gets the custom-function panel, LinearReport and
     * WorkSheet get none.
     */
    public void createReport(final Report report, String reportPath, IReportBasicAttr reportBasicAttr) {
        if (null == report) {
            return;
        }

        // The local reportPane shadows the field. It is the pane handed to setReportPane and the
        // one every later step of this method uses.
        ReportPane reportPane = ReportTools.createReprotPane(report).getReportPane();

        setReportPane(reportPane);

        final Report finalReport = report;
        final List gridMouseAdapterListener = new LinkedList();

        ReportParameterBean reportGlabalBean1 = ReportTools.getReportParameterBean(finalReport);
        // The basic attributes are copied into the bean only when both the bean and
        // reportBasicAttr are non-null.
        if (reportGlabalBean1 != null && reportBasicAttr != null) {
            reportGlabalBean1.updateDbDataFromBean(reportBasicAttr);
        }
        final ReportParameterBean reportGlabalBean = reportGlabalBean1;

        ReportParameterSettingPanel panelReportGlobalsTmp = null;
        ParameterSettingPanel panelFunctionSettingTmp = null;
        GroupReportAttrPanel groupReportAttrPanelTmp = null;
        SummaryTraceBackSettingImpl traceBackSettingImplTmp = null;
        EnumerateSettingImpl enumerateSettingImplTmp = null;
        AdvancedQuerySettingImpl advancedQuerySettingImplTmp = null;
        QxExtendsPluginImpl qxExtendsPluginImplTmp = null;
        if (finalReport instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) finalReport;

            groupReportAttrPanelTmp = new GroupReportAttrPanel(true);
            groupReportAttrPanelTmp.setReportPane(reportPane);
            groupReportAttrPanelTmp.populate(groupReport);

            if ("FIX_PRINT".equalsIgnoreCase(reportGlabalBean.getReportType())) {
                traceBackSettingImplTmp = new SummaryTraceBackSettingImpl();
            } else {
                traceBackSettingImplTmp = new SummaryTraceBackSettingImpl();
            }
            // The pane is set before initComponents and populate, so the trace-back panel is
            // filled from the pane just created.
            traceBackSettingImplTmp.setReportPane(reportPane);
            traceBackSettingImplTmp.initComponents();
            traceBackSettingImplTmp.populate(reportPane);

            if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportGlabalBean.getReportType())) {
                SimpleDetialRuntimeBean simple = ReportTools.getSimpleDetialRuntimeBean(reportGlabalBean);
                // For simple detail queries, the group report's table-data filter is copied into
                // the runtime bean.
                simple.setTableDataFilter(groupReport.getTableDataFilter());
            } else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportGlabalBean.getReportType())) {

                // Only GROUP_REPORT_BOTH reports get the enumerate, advanced-query and
                // permission-SQL panels. displayTableBeanList later finds the advanced-query tab
                // by title.
                enumerateSettingImplTmp = new EnumerateSettingImpl();
                enumerateSettingImplTmp.initComponents();
                enumerateSettingImplTmp.setReportPane(reportPane);
                enumerateSettingImplTmp.populate();

                advancedQuerySettingImplTmp = new AdvancedQuerySettingImpl();
                advancedQuerySettingImplTmp.initComponents();
                advancedQuerySettingImplTmp.setReportPane(reportPane);
                advancedQuerySettingImplTmp.populate();


                qxExtendsPluginImplTmp = new QxExtendsPluginImpl();
                qxExtendsPluginImplTmp.initComponents();
                qxExtendsPluginImplTmp.populate(reportGlabalBean);
            }
        } else if (finalReport instanceof LinearReport
                   || finalReport instanceof WorkSheet) {
            // 线性报表和工作表不需要额外的设置面板
        } else if (finalReport instanceof WorkBook) {
            panelFunctionSettingTmp = new ParameterSettingPanel(reportPane);

        } else {
            // Unsupported report classes stop here. setReportPane has already replaced the content
            // pane, but no listeners, tabs or desktop entry are added.
            return;
        }

        panelReportGlobalsTmp = new ReportParameterSettingPanel(reportPane);

        final ReportParameterSettingPanel panelReportGlobals = panelReportGlobalsTmp;
        final GroupReportAttrPanel groupReportAttrPanel = groupReportAttrPanelTmp;
        final SummaryTraceBackSettingImpl traceBackSettingImpl = traceBackSettingImplTmp;
        final EnumerateSettingImpl enumerateSettingImpl = enumerateSettingImplTmp;
        final AdvancedQuerySettingImpl advancedQuerySettingImpl = advancedQuerySettingImplTmp;
        final QxExtendsPluginImpl qxExtendsPluginImpl = qxExtendsPluginImplTmp;
        final ParameterSettingPanel panelFunctionSetting = panelFunctionSettingTmp;
        // enumerateSettingImpl is null unless the report is GROUP_REPORT_BOTH. The grid listener's
        // instanceof check skips null entries and entries that are not IGridMouseAdapter.
        gridMouseAdapterListener.add(panelReportGlobals);
        gridMouseAdapterListener.add(enumerateSettingImpl);


        // Constructed only for its effect on reportPane, and the instance is not kept.
        new ReportPaneDropTarget(reportPane);
        // Each selection change checks the enabled state of the designer actions again, deferred
        // with invokeLater until the current event has finished.
        reportPane.addPropertyChangeListener("cellSelection",
                                             new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        getMainDesignerFrame().checkActionEnabled();
                    }
                });
            }
        });


        // Registered in addition to reportDataChangeListener, which setReportPane added. It only
        // checks the action state again, again deferred.
        reportPane.addReportDataChangeListener(new ReportDataChangeListener() {
            public void reportDataChanged(ReportDataChangeEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        getMainDesignerFrame().checkActionEnabled();
                    }
                });
            }
        });

        setReportType(ReportTools.getReportType(finalReport));
        setReportPath(reportPath);
        boolean isRemoveSameIDNode = false;
        // The report is added to the tree without removing nodes that have the same ID.
        getMainDesignerFrame().getReportManager().addReportToTree(reportGlabalBean, isRemoveSameIDNode);
        setTitle(ReportTools.getInternalFrameTitle(reportGlabalBean));

        // Closing goes through close(), which may prompt to save, and its return value is ignored
        // here. After close, the first desktop window is selected; if none is a report frame, the
        // designer's title, external panel and "报表管理" view are reset. Only the active frame is
        // left maximizable and closable, and activation moves focus to its report pane once
        // pending events have run.
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameOpened(InternalFrameEvent evt) {
                getMainDesignerFrame().checkActionEnabled();
                getMainDesignerFrame().checkInternalFrameChanged();
            }

            public void internalFrameClosing(InternalFrameEvent evt) {
                close();
            }

            public void internalFrameClosed(InternalFrameEvent e) {
                MDIUtils.firstWindow(getMainDesignerFrame().getDesktopPane());
                JInternalFrame selectedFrame =
                        getMainDesignerFrame().getDesktopPane().getSelectedFrame();
                if (selectedFrame == null
                    || !(selectedFrame instanceof JReportInternalFrame)) {

                    DesignerConfigManager designerConfigManager =
                            DesignerConfigManager.getDesignerConfigManager();

                    getMainDesignerFrame().updateTitle(designerConfigManager.getProductName());
                    getMainDesignerFrame().refreshExternalPanel(null);
                    getMainDesignerFrame().getViewWindowManager()
                                          .getViewWindow("报表管理").setActive(true);
                }
                getMainDesignerFrame().checkActionEnabled();
                getMainDesignerFrame().checkInternalFrameChanged();
            }

            public void internalFrameActivated(InternalFrameEvent evt) {
                JReportInternalFrame activeJReportInternalFrame = (JReportInternalFrame) evt.
                        getSource();
                activeJReportInternalFrame.setMaximizable(true);
                activeJReportInternalFrame.setClosable(true);
                getMainDesignerFrame().updateTitle(activeJReportInternalFrame.getTitle());
                getMainDesignerFrame().checkActionEnabled();
                getMainDesignerFrame().checkInternalFrameChanged();

                // 激活后让报表面板获得焦点
                final ReportPane reportPane = activeJReportInternalFrame.getReportPane();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (reportPane != null) {
                            reportPane.requestFocus();
                        }
                    }
                });
            }

            public void internalFrameDeactivated(InternalFrameEvent evt) {
                JReportInternalFrame deactiveJReportInternalFrame = (JReportInternalFrame) evt.
                        getSource();

                deactiveJReportInternalFrame.setMaximizable(false);
                deactiveJReportInternalFrame.setClosable(false);
            }
        });

        // Tabs are added in a fixed order, and only for the panels created above. "报表参数属性" and
        // "高级查询设置" are the titles that later lookups search for.
        JTabbedPane tp = getMessageTabPane();
        if (tp != null) {
            Icon icon = null;
            if (null != panelReportGlobals) {
                tp.addTab("报表参数属性", icon, panelReportGlobals, "");

            }

            if (null != panelFunctionSetting) {
                tp.addTab("可用自定义函数", icon, panelFunctionSetting, "");

            }

            if (null != groupReportAttrPanel) {
                tp.addTab(ReportTools.converReportTypeName(reportGlabalBean.getReportType()) + "属性", icon, groupReportAttrPanel, "");
            }

            if (null != traceBackSettingImpl) {

                tp.addTab("追溯设定", icon, traceBackSettingImpl.getPluginComponent(), "");
            }

            if (null != enumerateSettingImpl) {
                tp.addTab("枚举管理", icon, enumerateSettingImpl, "");
            }

            if (null != advancedQuerySettingImpl) {
                tp.addTab("高级查询设置", icon, advancedQuerySettingImpl, "");
            }

            // The plugin gets the pane before its component is requested, and the tab is added
            // only when a component comes back.
            if (null != qxExtendsPluginImpl) {
                qxExtendsPluginImpl.setReportPane(reportPane);
                JComponent comp = qxExtendsPluginImpl.getPluginComponent();
                if (comp != null) {
                    tp.addTab("权限附加SQL", icon, comp, "");
                }
            }
        }
        Grid grid = reportPane.getGrid();
        // Forwards mouse release and mouse exit on the grid to each IGridMouseAdapter in the list,
        // passing the report and the pane of this method.
        grid.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                super.mouseReleased(e);
                int size = gridMouseAdapterListener.size();
                for (int i = 0; i < size; i++) {
                    Object obj = gridMouseAdapterListener.get(i);
                    if (obj instanceof IGridMouseAdapter) {
                        IGridMouseAdapter adapter = (IGridMouseAdapter) obj;
                        adapter.mouseReleased(e, finalReport, reportPane);
                    }
                }
            }

            public void mouseExited(MouseEvent e) {
                super.mouseExited(e);
                int size = gridMouseAdapterListener.size();
                for (int i = 0; i < size; i++) {
                    Object obj = gridMouseAdapterListener.get(i);
                    if (obj instanceof IGridMouseAdapter) {
                        IGridMouseAdapter adapter = (IGridMouseAdapter) obj;
                        adapter.mouseExited(e, finalReport, reportPane);
                    }
                }
            }
        });


        // Initial bounds, later overridden by setMaximum(true) unless that call is vetoed.
        setBounds(10, 10, 700, 500);
        // A report that was never saved starts as changed, so closing it prompts to save.
        if (!reportGlabalBean.isSavedReport()) {
            setDataChanged(true);
        }
        JDesktopPane jDesktopPane = getMainDesignerFrame().getDesktopPane();
        jDesktopPane.add(this);
        jDesktopPane.getDesktopManager().activateFrame(this);


        // A veto is ignored, so the frame can stay unselected or not maximised.
        try {
            SummaryInternalFrame.this.setVisible(true);
            SummaryInternalFrame.this.setSelected(true);
            SummaryInternalFrame.this.setMaximum(true);
        } catch (PropertyVetoException ex) {

        }
        FRDockingDesktopContentManagerUI contentManagerUI = getMainDesignerFrame().
                getViewWindowManager().getContentManager().getContentManagerUI();
        contentManagerUI.install(getMainDesignerFrame().getViewWindowManager());

        jDesktopPane.setVisible(true);
        final ReportPane focusReportPane = reportPane;
        // Deferred until the frame is on screen. It shows the report's parameter list, clicks the
        // hidden button once to expand the properties area, and focuses the grid.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getMainDesignerFrame().checkInternalFrameChanged();
                EditDataSourceTools.displayParametersList(finalReport, SummaryInternalFrame.this);
                clickHiddenButton();

                focusReportPane.requestFocus();
            }
        });
        // 只有工作簿、工作表和分组报表显示"数据源"窗口
    if (finalReport instanceof WorkBook
        || finalReport instanceof WorkSheet
           || finalReport instanceof GroupReport) {
	        // The "数据源" window is activated for workbooks, worksheets and group reports and hidden
	        // for every other report class that reaches this point.
	        getMainDesignerFrame().getViewWindowManager().getViewWindow("数据源").setActive(true);
    }else{
    	getMainDesignerFrame().getViewWindowManager().getViewWindow("数据源").setVisible(false);
    }
        
    }

   
    /**
     * Acts only for GROUP_REPORT_BOTH reports whose table data is an FZClientTableData, and it
     * casts the report to GroupReport. It parses the query's table beans and keeps existing list
     * entries that are equal to parsed beans. Only the rest are fetched from FunctionOpFactory and
     * appended. Example: parsed [A,B,C] with list [B,D] gives resultList [B], fetches [A,C] and
     * populates [B,A,C]; D is dropped. A failed fetch is printed, and the parsed beans are
     * appended unchanged.
     */
    @SuppressWarnings("unchecked")
    public void displayTableBeanList(Report report) {
        if (report == null) {
           return;
        }
        ReportParameterBean reportGlobalBean = ReportTools.getReportParameterBean(report);
        // The report's ReportParameterBean must be non-null here, because its type is read without
        // a check.
        if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportGlobalBean.getReportType())) {
           TableData tableData = ((GroupReport)report).getTableData();
           if (tableData instanceof FZClientTableData) {
              String sql = ((FZClientTableData)tableData).getQuery();
              List tableBeanList = StringEx.getHightQueryTableBeanList(sql);
              int size = tableBeanList.size();
              List resultList = new ArrayList();              
              
              JTabbedPane tp = getMessageTabPane();
              JComponent com = ReportTools.getComponetnFromTabbedByTitle(tp, "高级查询设置");
              AdvancedQuerySettingImpl settingPanel = null;
              ListModel listModel = null;
              if (com instanceof AdvancedQuerySettingImpl) {
                   settingPanel = (AdvancedQuerySettingImpl) com;
                   listModel = settingPanel.getTableListModel();
              }
              // With no parsed tables, the panel is cleared with the empty list and written back
              // to the report. The method returns quietly when the advanced-query tab is absent.
              if (size < 1) {
                 if (settingPanel==null) {
                    return;
                 }
                 settingPanel.populate(tableBeanList);
                 settingPanel.updateToReport();
                 return;
              }              
              // From here the advanced-query tab must exist, because its list model is used
              // without a null check.
              int listModelSize = listModel.getSize();             
              //从tableBeanList中去掉listModel中相同的元素, 并从listModel中取出元素放入resultList中
              for (Iterator it = tableBeanList.iterator(); it.hasNext();) {
                  TableBean tableBean = (TableBean)it.next();                  
                  for (int j = 0; j < listModelSize; j++) {
                      TableBean primaryTableBean = (TableBean)listModel.getElementAt(j);
                      if (tableBean.equals(primaryTableBean)) {                          
                          resultList.add(primaryTableBean);
                          it.remove();                                                   
                          break;
                      }
                  }
              }
              if (tableBeanList.size() > 0) {
                  try {
                      tableBeanList = FunctionOpFactory.getOP().getHightQueryTableValue(tableBeanList);
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
              }
              resultList.addAll(tableBeanList);
              settingPanel.populate(resultList);
              settingPanel.updateToReport();                
           }
            
        }
    }
    /**
     * Calls the superclass setter before the null check, so a null pane reaches the superclass
     * first and then causes IllegalArgumentException. Each call builds a new content pane: the
     * tabbed pane and the split pane with the cell editor and grid on top and the properties area
     * below. It also registers the data listener on this.reportPane.
     */
    public void setReportPane(ReportPane reportPane) {
        super.setReportPane(reportPane);

        if (reportPane == null) {
            throw new IllegalArgumentException("ReportPane不允许为null");

        }
        this.reportPane.addReportDataChangeListener(reportDataChangeListener);

        JPanel defaultPane = new JPanel();
        setContentPane(defaultPane);
        defaultPane.setLayout(new BorderLayout());

        designDesignTabbedPane = new JTabbedPane(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

        defaultPane.add(designDesignTabbedPane, BorderLayout.CENTER);
        JSplitPane designPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        messageTabPane = new JTabbedPane(SwingConstants.BOTTOM);
        messageTabPane.setPreferredSize(
                MESS_TAB_DEFAULT_SIZE);

        designDesignTabbedPane.addTab(DesignInter.getLocText("Design"),
                                      DesignUtils.getIcon("/images/file/design_large.png"),
                                      designPanel);
        designDesignTabbedPane.addTab(DesignInter.getLocText("Preview"),
                                      DesignUtils.getIcon("/images/file/preview.png"),
                                      emptyComponent);
        // Added after both tabs exist. Adding the first tab selects index 0 and fires a change
        // event, which would otherwise run the design branch during construction.
        designDesignTabbedPane.addChangeListener(tabChangeActionListener);

        JPanel designPane = new JPanel();
        designPane.setLayout(LayoutFactory.createBorderLayout());
        cellElementEditorPane = new CellElementEditorPane();
        designPane.add(cellElementEditorPane, BorderLayout.NORTH);
        cellElementEditorPane.addListenersToReportPane(reportPane);
        cellElementEditorPane.populate(reportPane);
        designPane.add(this.reportPane, BorderLayout.CENTER);

        // At first the bottom area holds only the button panel at the east. messageTabPane goes
        // into it on the first click of buttonHidden.
        JPanel panelMessageTabAndHiddenButton = new JPanel();
        JPanel panelHiddenButton = new JPanel();
        designPanel.setTopComponent(designPane);
        designPanel.setBottomComponent(panelMessageTabAndHiddenButton);

        
        
        panelMessageTabAndHiddenButton.setLayout(new BorderLayout());
        panelMessageTabAndHiddenButton.add(panelHiddenButton, BorderLayout.EAST);
        panelHiddenButton.setLayout(new BorderLayout());

        panelHiddenButton.add(buttonHidden, BorderLayout.SOUTH);
        DesignerFrame df = DesignerContext.getDesignerFrame();
        if (df != null) {
            // On resize, the divider is placed from the button label. "隐藏" leaves 218 pixels for
            // the tabs and "显示报表属性" leaves 30; any other text gives 0. Example: a split pane 800
            // high puts the divider at 582 or at 770. The area is hidden while the divider moves
            // and shown again in finally.
            SizeListener lis = new SizeListener() {

                public void updateComponentSize() {
                    try {
                        panelMessageTabAndHiddenButton.setVisible(false);
                        int parentHeight = (int) designPanel.getSize().getHeight();
                        int height = 0;
                        String txt = buttonHidden.getText();
                        if ("隐藏".equalsIgnoreCase(txt)) {
                            height = parentHeight - 218;
                        } else if ("显示报表属性".equalsIgnoreCase(txt)) {
                            height = parentHeight - 30;
                        }
                        designPanel.setDividerLocation(height);
                    } catch (Exception ex) {

                        Log.logger.error("", ex);
                    } finally {
                        panelMessageTabAndHiddenButton.setVisible(true);
                    }
                }
                private ComponentListener componentListener;

                public ComponentListener getComponentListener() {
                    return componentListener;
                }

                public void setComponentListener(ComponentListener
                        componentListener) {
                    this.componentListener = componentListener;

                }
            };
            // The resize listener is installed only when a designer frame exists. Without one, the
            // divider moves only when the button is clicked.
            BuildPanelTools.addComponentListener(designPanel, lis);
        }

        Dimension updownDimension = new Dimension(60, 20);
        buttonHidden.setPreferredSize(updownDimension);
        buttonHidden.setMaximumSize(updownDimension);
        // Toggles the properties area, using the height read before the layout changes and showing
        // a wait cursor meanwhile. Collapsing hides the tabs, widens the button to 160, docks it
        // at the south and sets the divider at height minus 30. Expanding shows the tabs, narrows
        // the button to 60, docks it at the east and sets height minus 218. Example: height 700
        // gives 670 when collapsed and 482 when expanded.
        buttonHidden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                int parentHeight = (int) designPanel.getSize().getHeight();
                try {

                    designDesignTabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    panelMessageTabAndHiddenButton.setVisible(false);
                    String txt = buttonHidden.getText();
                    if ("隐藏".equalsIgnoreCase(txt)) {

                        Dimension updownDimension = new Dimension(160, 20);
                        buttonHidden.setPreferredSize(updownDimension);
                        buttonHidden.setMaximumSize(updownDimension);

                        panelMessageTabAndHiddenButton.removeAll();
                        panelMessageTabAndHiddenButton.setLayout(new BorderLayout());
                        panelMessageTabAndHiddenButton.add(messageTabPane, BorderLayout.CENTER);
                        panelMessageTabAndHiddenButton.add(panelHiddenButton, BorderLayout.SOUTH);
                        panelHiddenButton.setLayout(new BorderLayout());
                        panelHiddenButton.add(buttonHidden, BorderLayout.EAST);
                        int height = parentHeight - 30;
                        designPanel.setDividerLocation(height);
                        messageTabPane.setVisible(false);

                        buttonHidden.setText("显示报表属性");

                    } else {

                        Dimension updownDimension = new Dimension(60, 20);
                        buttonHidden.setPreferredSize(updownDimension);
                        buttonHidden.setMaximumSize(updownDimension);

                        panelMessageTabAndHiddenButton.removeAll();
                        panelMessageTabAndHiddenButton.setLayout(new BorderLayout());
                        panelMessageTabAndHiddenButton.add(messageTabPane, BorderLayout.CENTER);
                        panelMessageTabAndHiddenButton.add(panelHiddenButton, BorderLayout.EAST);
                        panelHiddenButton.setLayout(new BorderLayout());
                        panelHiddenButton.add(buttonHidden, BorderLayout.SOUTH);
                        buttonHidden.setText("隐藏");
                        int height = parentHeight - 218;
                        designPanel.setDividerLocation(height);
                        messageTabPane.setVisible(true);
                    }
                    panelMessageTabAndHiddenButton.setVisible(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    panelMessageTabAndHiddenButton.repaint();
                    designDesignTabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

        });

        messageTabPane.setBorder(BorderFactory.createEmptyBorder());

    }

    public IReportBasicAttr getReportBasicAttr() {
        return getReportParameterBean();
    }

    /**
     * Returns JOptionPane.CANCEL_OPTION when the save prompt is cancelled or dismissed or the save
     * fails, and DO_NOTHING_ON_CLOSE in every other case. If there is no report pane or no
     * ReportParameterBean, it returns at once and skips the finally block, so nothing is released
     * or refreshed.
     */
    public int close() {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return JInternalFrame.DO_NOTHING_ON_CLOSE;
        }
        String reportType = ReportTools.getReportType(reportPane.getReport());
        ReportParameterBean reportGlabalBean = ReportTools.getReportParameterBean(reportPane.getReport());

        if (reportGlabalBean == null) {
            return JInternalFrame.DO_NOTHING_ON_CLOSE;
        }
        try {
            // With YES_NO_OPTION, dismissing the dialog returns CLOSED_OPTION, which reaches the
            // default branch. That branch cancels like the CANCEL_OPTION case.
            if (isDataChanged()) {
                DesignerConfigManager designerConfigManager =
                        DesignerConfigManager.getDesignerConfigManager();
                StringBuffer txt = new StringBuffer();
                txt.append(DesignInter.getLocText(
                        "Other-Do_you_want_to_save_the_report"))
                        .append(" \"")
                        .append(getReportName())
                        .append("\" ?");

                int returnVal = JOptionPane.showConfirmDialog(DesignerContext.
                        getDesignerFrame(), txt.toString(),
                        designerConfigManager.getProductName(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                switch (returnVal) {
                case JOptionPane.YES_OPTION:
                    boolean isSaveAs = false;
                    // Saving runs before dispose. If it fails, the frame stays open with its data
                    // still marked changed.
                    if (!saveReportToDB(isSaveAs)) {
                        return JOptionPane.CANCEL_OPTION;
                    }

                    // The frame is hidden before dispose. A report that was never saved loses its
                    // tree node, and the changed flag is cleared so later checks see no unsaved
                    // data.
                    setVisible(false);
                    dispose();
                    if (reportGlabalBean != null) {
                        if (!reportGlabalBean.isSavedReport()) {
                            getMainDesignerFrame().getReportManager().removeNoSaveReportNodeByID(reportGlabalBean);
                        }
                        reportGlabalBean.setDataChanged(false);
                    }
                    break;
                // Closes without saving, with the same cleanup as a successful save.
                case JOptionPane.NO_OPTION:

                    setVisible(false);
                    dispose();
                    if (reportGlabalBean != null) {
                        if (!reportGlabalBean.isSavedReport()) {
                            getMainDesignerFrame().getReportManager().removeNoSaveReportNodeByID(reportGlabalBean);
                        }
                        reportGlabalBean.setDataChanged(false);
                    }
                    break;
                case JOptionPane.CANCEL_OPTION:
                    return JOptionPane.CANCEL_OPTION;
                default:
                    return JOptionPane.CANCEL_OPTION;
                }
            } else {
                setVisible(false);
                dispose();
                if (reportGlabalBean != null) {
                    if (!reportGlabalBean.isSavedReport()) {
                        getMainDesignerFrame().getReportManager().removeNoSaveReportNodeByID(reportGlabalBean);
                    }
                    reportGlabalBean.setDataChanged(false);
                }
            }

        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex, this);
            return JInternalFrame.DO_NOTHING_ON_CLOSE;
        } finally {
            // Also runs when the close is cancelled. An RSTATIC report refreshes the whole tree,
            // and any other type refreshes only its own node. Resources are released only when the
            // frame is no longer visible, so a cancelled close keeps its preview.
            if (reportType.equalsIgnoreCase("RSTATIC")) {
                ((ReportManager) getMainDesignerFrame().getReportManager()).refreshTree();
            } else {
                getMainDesignerFrame().getReportManager().refreshNode(reportGlabalBean);
            }
            if (!isVisible())
                release();
        }
        return JInternalFrame.DO_NOTHING_ON_CLOSE;
    }
}
