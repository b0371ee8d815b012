/*
 * Hosts one report in a designer internal window and switches it between design and preview.
 * createReport is the entry point: setReportPane builds the Design/Preview tab pane, the split
 * pane and the show/hide toggle, then createReport adds the settings tabs for the report's type,
 * wires the listeners and places the frame on the desktop. Each tab change runs
 * doTabbedStateChanged. The preview branches run a cancelable action in a WaitThread window that
 * builds a core, checks the design and puts the preview component into tab 1. The design branch
 * tears the preview down again through doDesigner and release. The fields core and previewPane are
 * shared: the preview actions set them and release/doDesigner clear them, while the data-changed
 * flag lives on the report's ReportParameterBean.
 */
package com.milatec.pf.reportcy.design;

import com.milatec.pf.reportcy.common.datasourcem.ui.CellElementEditorPane;
import com.milatec.pf.reportcy.common.exception.MaxNumOfOnlineUsersConnectException;
import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.basicpanel.syselement.SysElementTreePanel;
import com.milatec.pf.reportcy.common.gui.docking.impl.ui.content.desktop.FRDockingDesktopContentManagerUI;
import com.milatec.pf.reportcy.common.gui.drag.ReportPaneDropTarget;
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
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportBeanFactoryUtil;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.dialog.groupwizard.DataSourceDetailAtFrame;
import com.milatec.pf.reportcy.design.dialog.panel.GroupReportAttrPanel;
import com.milatec.pf.reportcy.design.dialog.panel.GroupReportWizardPanel;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.mdi.MDIUtils;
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
import com.milatec.pf.reportcy.report.ui.traceback.TraceBackSettingImpl;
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
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The report pane field, MESS_TAB_DEFAULT_SIZE, getMainDesignerFrame and close are used here
 * without being declared, so they come from JReportInternalFrame.
 */
public class JGroupReportInternalFrame extends JReportInternalFrame {
    /**
     * Read only by the data-source confirm listener; when non-null it pushes its settings into the
     * group report before the group layout is rebuilt.
     */
    private GroupReportWizardPanel groupReportWizardPanel;

    /**
     * Built once by getPanelGroupReportDataSourceSetting and also handed out as this frame's
     * external panel.
     */
    private JPanel panelGroupReportDataSourceSetting;

    /**
     * Lazily created by getPanelHidden; nothing else in this class places it.
     */
    private JPanel panelHidden;

    private static final long serialVersionUID = -1616440332588347360L;

    /**
     * Top-level tabs: index 0 holds the design split pane and index 1 is the preview slot. Index 1
     * is swapped between emptyComponent and the live preview component, and getState maps the
     * selected index onto DESIGN/PREVIEW/WEB.
     */
    private JTabbedPane designDesignTabbedPane;

    /**
     * The preview display now in tab 1. toPreview and toPreviewSinglePage set it; doDesigner and
     * release call its release() and set it back to null.
     */
    private IClientReportDisplay previewPane;

    private String reportType;

    /**
     * When non-empty, updatTitle appends it to the window title.
     */
    private String reportPath = null;

    /**
     * These three values equal the tab indexes tested in getState and the case labels in
     * doTabbedStateChanged, so they must stay in step with the order in which tabs are added.
     */
    public static final int DESIGN = 0;

    public static final int PREVIEW = 1;

    public static final int WEB = 2;

    /** 消息界面 */
    private JTabbedPane messageTabPane;

    /**
     * The label doubles as the toggle state: "显示报表属性" means the property tabs are collapsed and
     * "隐藏" means they are expanded. Both the click handler and the resize listener branch on this
     * exact text, so changing either label breaks both. With the starting label, the first click
     * takes the expand branch.
     */
    final JButton buttonHidden = new JButton("显示报表属性");

    private CellElementEditorPane cellElementEditorPane;

    /**
     * Fires the real button so the same toggle code runs as for a user click; createReport calls
     * it once after the frame is shown, which expands the property tabs.
     */
    public void clickHiddenButton() {
        if (buttonHidden != null)
            buttonHidden.doClick();
    }

    public ReportPane getReportPane() {
        return reportPane;
    }

    /**
     * 得到报表存储路径
     */
    public String getReportPath() {
        return reportPath;
    }

    /**
     * 设置报表存储路径
     */
    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    /**
     * 数据是不是修改过
     */
    public boolean isDataChanged() {
        // The flag is stored on the ReportParameterBean taken from the current report, not on the
        // frame; a report without a bean always reads as unchanged.
        ReportParameterBean bean = getReportParameterBean();
        if (bean != null)
            return bean.isDataChanged();
        return false;
    }

    /**
     * 设置数据变化
     */
    public void setDataChanged(boolean isDataChanged) {
        // Silently does nothing when the report carries no ReportParameterBean.
        ReportParameterBean bean = getReportParameterBean();
        if (bean != null)
            bean.setDataChanged(isDataChanged);
    }

    /**
     * Selected index 1 gives PREVIEW and 2 gives WEB; any other index, including 0, counts as
     * DESIGN.
     */
    public int getState() {
        if (designDesignTabbedPane.getSelectedIndex() == 1) {
            return PREVIEW;
        } else if (designDesignTabbedPane.getSelectedIndex() == 2) {
            return WEB;
        } else
            return DESIGN;
    }
    /**
     * Both preview kinds, in-designer and browser, count as preview; only DESIGN returns false.
     */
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
     * Registered in setReportPane after the tabs exist. It also fires when the code itself calls
     * setSelectedIndex(0) in the cancel and error paths, so those paths end up in the
     * design-branch cleanup.
     */
    private ChangeListener tabChangeActionListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            JGroupReportInternalFrame.this.doTabbedStateChanged();
        }
    };

    /**
     * Builds the action for reports marked as single-page display. Its SummaryClientOperation is
     * created from the design report when the action is built, that is, when the tab switch
     * happens, not when the wait thread runs it.
     */
    private ICancelAbleAction createSinglePageRunningAction() {
        ICancelAbleAction action = new ICancelAbleAction() {
            // Stays null until actionPerformed runs, so a cancel that arrives earlier neither
            // flags anything nor returns to the design tab.
            IDisplayOnePageOp reportCore = null;

            SummaryClientOperation op = new SummaryClientOperation(JGroupReportInternalFrame.this.reportPane.getReport());

            // Flags the core as cancelled and asks it to free its server data. The finally block
            // returns to the design tab even if that fails, and the tab listener then releases the
            // preview.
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
                        designDesignTabbedPane.setSelectedIndex(0);
                    }
                }
            }

            // Publishes op as the frame's core before running, so release() can free it later. It
            // clears the first-load flag, marks the run as a preview from the designer and hands
            // it the wait window's progress sink.
            public void actionPerformed(IStepsValueAble progress) {
                reportCore = op;
                JGroupReportInternalFrame.this.core = reportCore;
                op.setFirstLoadData(false);
                op.setPreviewByDesign(true);
                op.setStepsValueAble(progress);
                toPreviewSinglePagea(reportCore);
            }

            // Every failure returns to the design tab. A validation failure shows only its
            // message. The online-user limit shows a fixed notice and returns. Any other exception
            // goes to the error dialog. The elapsed time is logged only when debug logging is on.
            private void toPreviewSinglePagea(IDisplayOnePageOp reportCore) {
                long now = System.currentTimeMillis();
                try {
                    toPreviewSinglePage(reportCore);
                } catch (ReportCheckValidException ex) {
                    designDesignTabbedPane.setSelectedIndex(0);
                    MessageBox.showErrorMessageDialog(ex.getMessage(), JGroupReportInternalFrame.this);
                } catch(Exception ex) {
                    designDesignTabbedPane.setSelectedIndex(0);
                    if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                        MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                        return;
                    }
                    MessageBox.showErrorMessge(ex, JGroupReportInternalFrame.this);
                } finally {
                    if (Log.isDebugEnabled()) {
                        long end = System.currentTimeMillis();
                        long val = end - now;
                        StringBuffer txt1 = new StringBuffer();
                        // Logs milliseconds and whole seconds by integer division; for example,
                        // 2500 ms gives "2500毫秒,2秒".
                        txt1.append("进行预览(").append(")结束.耗时:").append(val).append("毫秒,").append(val /1000).append("秒");
                        Log.logger.debug(txt1.toString());
                    }
                }
            }

            // Checks the design first, clearing earlier error colours, then takes the core's
            // current report if it has one, else the design report. It always clones, so the
            // preview never edits the designer's report. The runtime bean gets its own clone as
            // base and source, and execute gets yet another one.
            private void toPreviewSinglePage(IDisplayOnePageOp reportCore) throws CloneNotSupportedException, Exception {
                DesignCheck check = new DesignCheck(JGroupReportInternalFrame.this.reportPane);
                check.setClearErrorColor(true);
                // Throws ReportCheckValidException on an invalid design; the wrapper turns it into
                // a message dialog and switches back to tab 0.
                check.checkValid();
                Report report = null;
                report = reportCore.getNowReport();
                report = (report == null) ? (Report) JGroupReportInternalFrame.this.reportPane.getReport().clone() : (Report) report.clone();
                reportCore.setPreviewByDesign(true);
                SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(report);
                Report reportClone = (Report) report.clone();
                sdrb.setRuntime_base_Report(reportClone);
                sdrb.setSourceReport(reportClone);
                sdrb.setSysUserBean(reportCore.getSysUserBean());
                // The display panel is built around the same core that executes next, so the panel
                // renders what execute produces.
                previewPane = new SinglePageDisplayPanel(reportCore);
                reportCore.execute((Report) report.clone());
                // Shows the first page, index 0, of the executed result before the panel goes into
                // the preview slot.
                reportCore.getDisplay().getDisplayReportAble().displayReport(0);
                // Replaces the placeholder in the preview slot; doDesigner puts emptyComponent
                // back later.
                designDesignTabbedPane.setComponentAt(1, previewPane.getPluginComponent());
                // The query panel is repainted only when the run was not cancelled midway.
                if (!reportCore.isCancel())
                    previewPane.repaintWithQueryPanel();
                reportCore.setQueryMode(1);
                JGroupReportInternalFrame.this.repaint();
            }
        };
        return action;
    }

    /**
     * The core of the last preview run from a tab action; release() frees it and always resets it
     * to null. The browser-preview branch keeps its core local and does not set this field.
     */
    protected ICore core = null;

    /**
     * Clears designer memory first; a failure there is only logged, so the tab switch still goes
     * ahead. Any exception while dispatching is shown in an error dialog over the tab pane.
     */
    private void doTabbedStateChanged() {
        try {
            //清理内存
            DesignerContext.getDesignerFrame().clearMemory();
        } catch (Exception ex1) {
            Log.logger.error("", ex1);
        }

        try {
            Report report = reportPane.getReport();
            int selectedIndex = designDesignTabbedPane.getSelectedIndex();
            switch (selectedIndex) {
                // Puts the empty placeholder back in the preview slot and drops the preview, then
                // frees the core and the server-side data.
                case DESIGN: //设计
                    doDesigner();
                    //释放内存
                    release();
                    break;

                case PREVIEW: {
                    ICancelAbleAction action = null;
                    // The report's single-page parameter picks the engine: SummaryClientOperation
                    // when it is set, a plain ReportCore otherwise. Both run in a WaitThread
                    // window that is started at once.
                    boolean isSinglePage = ReportParameterTools.isSinglePageDisplay(report);
                    if (isSinglePage) {
                        action = this.createSinglePageRunningAction();
                        WaitThread.showWindow(BuildPanelTools.getWindowAncestor(designDesignTabbedPane), "正在预览", 50, 0, action).start();
                        break;
                    } else {
                        WaitThread.showWindow(
                        BuildPanelTools.getWindowAncestor(designDesignTabbedPane)
                        , "正在预览"
                        , 50
                        , 0
                        , new ICancelAbleAction() {
                            // Built from the design report when the action object is created,
                            // before the wait thread starts.
                            ReportCore reportCore = new ReportCore(JGroupReportInternalFrame.this.reportPane.getReport());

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
                                        designDesignTabbedPane.setSelectedIndex(0);
                                    }
                                }
                            }

                            public void actionPerformed(IStepsValueAble progress) {
                                // Stores the core before running so that cancel and a later
                                // release() reach it, and passes on the wait window's progress
                                // sink.
                                JGroupReportInternalFrame.this.core = reportCore;
                                JGroupReportInternalFrame.this.core.setStepsValueAble(progress);
                                toPreviewa(reportCore);
                            }
                        }).start();
                    }
                }
                    break;

                // The browser branch builds its ReportCore from the report ID instead of the
                // report object. It is a plain IAction with no cancel, and its core is not kept in
                // the core field.
                case WEB: //浏览器预览
                    WaitThread.showWindow(
                    BuildPanelTools.getWindowAncestor(designDesignTabbedPane)
                    , new IAction() {
                        public void actionPerformed(IStepsValueAble progress) {
                            Report report = JGroupReportInternalFrame.this.reportPane.getReport();
                            String reportID = ReportTools.getReportID(report);
                            ReportCore reportCore = new ReportCore(reportID);
                            reportCore.setStepsValueAble(progress);
                            toPreviewa(reportCore);
                        }
                    }).start();
                    break;
            }
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex, designDesignTabbedPane);
        }
    }

    /**
     * Same error handling as the single-page wrapper: a validation message, a fixed notice for the
     * online-user limit, an error dialog otherwise, and a return to tab 0 on every failure. The
     * start time is taken only when debug logging is on, which matches the only time it is logged.
     */
    private void toPreviewa(IClientReportOperation reportCore) {
        long begin = 0;
        if (Log.isDebugEnabled()) {
            begin = System.currentTimeMillis();
        }
        try {
            toPreview(reportCore);
        } catch (ReportCheckValidException ex) {
            designDesignTabbedPane.setSelectedIndex(0);
            MessageBox.showErrorMessageDialog(ex.getMessage(), this);
        } catch(Exception ex) {
            designDesignTabbedPane.setSelectedIndex(0);
            if (ex instanceof MaxNumOfOnlineUsersConnectException) {
                MessageBox.showMessageDialog("对不起，当前报表服务器已经达到最大连接数，请稍后再进行操作。");
                return;
            }
            MessageBox.showErrorMessge(ex, JGroupReportInternalFrame.this);
        } finally {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("进行预览");
                Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), begin));
            }
        }
    }

    /**
     * The placeholder for the preview slot; putting it back detaches the live preview component
     * from the tab pane.
     */
    protected JComponent emptyComponent = new JPanel();

    /**
     * Detaches the preview component first, then releases it. Any Throwable from that release is
     * logged at debug level only, and previewPane is reset and memory cleared in finally whatever
     * happens.
     */
    private void doDesigner() {
        designDesignTabbedPane.setComponentAt(1, emptyComponent);
        try {
            if (previewPane != null) {
                previewPane.release();
            }
        } catch (Throwable ex) {
            Log.logger.debug("", ex);
        } finally {
            previewPane = null;
            try {
                //清理内存
                DesignerContext.getDesignerFrame().clearMemory();
            } catch (Exception ex1) {
                Log.logger.error("", ex1);
            }
        }

    }

    /**
     * Assigns cell IDs and validates the design report, then runs the core. If the core has no
     * current report, the design report itself becomes the base, but execute and the runtime bean
     * each get a clone. The display panel goes into tab 1 before execute, so it appears even while
     * data loads.
     */
    public void toPreview(IClientReportOperation reportCore) throws CloneNotSupportedException, Exception {
        CellElementTools.generateCellID(this.reportPane.getReport());
        DesignCheck check = new DesignCheck(this.reportPane);
        check.setClearErrorColor(true);
        check.checkValid();
        Report report = null;
        report = reportCore.getNowReport();
        report = (report == null) ? this.reportPane.getReport() : report;
        reportCore.setFirstLoadData(false);
        reportCore.setPreviewByDesign(true);
        SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(report);
        Report cloneRepor = (Report) report.clone();
        sdrb.setRuntime_base_Report(cloneRepor);
        sdrb.setSourceReport(cloneRepor);
        sdrb.setSysUserBean(reportCore.getSysUserBean());
        previewPane = new ReportDisplayPanel(reportCore);
        designDesignTabbedPane.setComponentAt(1, previewPane.getPluginComponent());
        Report result = reportCore.execute((Report) report.clone());
        Component comp = previewPane.getDispComponent();
        // Only when the display is a ReportPane and execute returned a report is the result shown.
        // It also receives a clone of the design report's "defaultReportID" attribute, so the two
        // reports never share that instance.
        if (comp instanceof ReportPane && result != null) {
            ReportPane reportPane = (ReportPane) comp;
            IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, "defaultReportID");
            if (attr != null) {
                IReportBasicAttr newAttr = (IReportBasicAttr) ((FCloneable) attr).clone();
                result.setXMLable(newAttr);
            }
            reportPane.setReport(result);
        }
        // A cancelled run skips the query-panel repaint, but the frame is still repainted.
        if (!reportCore.isCancel())
            previewPane.repaintWithQueryPanel();
        repaint();
    }

    /**
     * Added to the report pane in setReportPane. Any data change marks the report dirty and puts
     * "*" in the title, then refreshes the report's tree node and the main frame title. It stops
     * after the title update when there is no designer frame.
     */
    private ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {
        public void reportDataChanged(ReportDataChangeEvent evt) {
            setDataChanged(true);
            updatTitle(true);
            //更新报表树的状态
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            if (designerFrame == null)
                return;
            designerFrame.getReportManager().refreshNode(getReportParameterBean());
            designerFrame.setTitle(getTitle());
        }
    };

    /**
     * Built once by getDataSourceDetailAtFrame from the report as it was at that time.
     */
    private DataSourceDetailAtFrame dataSourceDetailAtFrame;
    private JTabbedPane externalTabbedPane;

    /**
     * Built once by getSysElementTreePanel.
     */
    private SysElementTreePanel sysElementTreePanel;

    /**
     * 更新标题
     */
    public void updatTitle(boolean dataIsEdit) {
        String title = ReportTools.getInternalFrameTitle(getReportParameterBean());
        String path = StringEx.sNull(getReportPath());
        if (!"".equalsIgnoreCase(path)) {
            title = title + "  " + getReportPath();
        }
        String dispTitle = title + (dataIsEdit ? "*" : "");
        setTitle(dispTitle);
        getMainDesignerFrame().updateTitle(dispTitle);
    }

    /**
     * 报表类型
     */
    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public JTabbedPane getMessageTabPane() {
        return messageTabPane;
    }

    /**
     * Creates the panel on first call and returns the same instance afterwards.
     */
    public JPanel getPanelHidden() {
        if (null == panelHidden) {
            panelHidden = new JPanel();
        }
        return panelHidden;
    }

    /**
     * 在报表参数属性面板中显示参数列表
     */
    public boolean displayParametersList(List parameterList) {
        JTabbedPane tp = this.getMessageTabPane();
        JComponent com1 = ReportTools.getComponetnFromTabbedByTitle(tp, "报表参数属性");
        if (com1 instanceof ReportParameterSettingPanel) {
            ReportParameterSettingPanel settingPanel = (ReportParameterSettingPanel) com1;
            settingPanel.populate(parameterList);
            return true;
        }
        return false;
    }

    /**
     * Read from the current report on every call and never cached, so it always follows the report
     * now in the pane.
     */
    public ReportParameterBean getReportParameterBean() {
        return ReportTools.getReportParameterBean(reportPane.getReport());
    }

    /**
     * Built once, from the report in the pane at the first call, and not repopulated later. The
     * data-source tree always gets a mouse listener for the report pane; the extended-table tree
     * gets one only when the control says extended table data is shown.
     */
    public DataSourceDetailAtFrame getDataSourceDetailAtFrame() {
        if (null == dataSourceDetailAtFrame) {
            Report report = reportPane.getReport();
            ShowComponentControl control = EditDataSourceTools.makeShowComponentControlByType(report);
            dataSourceDetailAtFrame = new DataSourceDetailAtFrame(control);
            dataSourceDetailAtFrame.populate(report);
            dataSourceDetailAtFrame.addMouseListenerToDataSourceTreeForDesginerFrame(reportPane);
            if (control.isShow_2_extendedTableData()) {
                dataSourceDetailAtFrame.addMouseListenerToFZDataSourceTreeForDesginerFrame(reportPane);
            }
        }
        return dataSourceDetailAtFrame;
    }

    /**
     * Lays out the data-source detail view in the centre and an empty panel at the bottom. The
     * group report is captured once here, and is null when the report is not a GroupReport.
     */
    public JPanel getPanelGroupReportDataSourceSetting() {
        if (null == panelGroupReportDataSourceSetting) {
            panelGroupReportDataSourceSetting = new JPanel();
            panelGroupReportDataSourceSetting.setLayout(new BorderLayout());
            panelGroupReportDataSourceSetting.add(this.getDataSourceDetailAtFrame(), BorderLayout.CENTER);
            JButton button = new JButton("确定");
            JPanel panelTmp = new JPanel();
            panelTmp.setLayout(new BorderLayout());
            GroupReport groupReportTmp = null;
            Report report = this.reportPane.getReport();
            if (report instanceof GroupReport)
                groupReportTmp = (GroupReport)report;
            final GroupReport groupReport = groupReportTmp;
            panelGroupReportDataSourceSetting.add(panelTmp, BorderLayout.SOUTH);
            // On confirm, the wizard panel first writes into the group report and
            // CreateGroupReport rebuilds the group layout. A failure there is shown in a dialog,
            // yet the data-change event still fires and the selection is reset to an empty
            // CellSelection.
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
     * Returns null when no report pane has been set yet.
     */
    public Report getCurrentReport() {
        if (null == this.getReportPane()) {
            return null;
        }
        return this.getReportPane().getReport();
    }

    /**
     * For this frame the server origin is simply the report being edited; nothing is fetched.
     */
    public Report getServerOriginReport() throws Exception {
        return getCurrentReport();
    }

    /**
     * Built once. Only a GroupReport fills it from the report; if that fails, the error is shown
     * and the partly filled panel is still returned and cached.
     */
    public SysElementTreePanel getSysElementTreePanel() {
        if (sysElementTreePanel == null) {
            sysElementTreePanel = new SysElementTreePanel();
            Report report = this.getReportPane().getReport();
            if (report instanceof GroupReport) {
                try {
                    sysElementTreePanel.generalCurrentSysElementByReport((GroupReport) report);
                } catch (Exception ex) {
                    MessageBox.showErrorMessge(ex, this);
                }
            }
        }
        return sysElementTreePanel;
    }

    /**
     * Returns null when no preview exists or when its display is not a ReportPane.
     */
    public ReportPane getPreviewReportPane() {
        if (previewPane == null)
            return null;
        Component comp = previewPane.getDispComponent();
        if (comp instanceof ReportPane)
            return (ReportPane) comp;
        return null;
    }

    /**
     * 释放服务器端的数据
     */
    public void releaseServerData() {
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
            if (bean != null)
                reportID = bean.getReportID();
            if (StringEx.isEmpty(reportID)) {
                return;
            }
            SimpleDetialRuntimeBean sdrb = ReportTools.getSimpleDetialRuntimeBean(bean);
            if (sdrb == null)
                return;
            SysUserBean sysUserBean = sdrb.getSysUserBean();
            if (sysUserBean == null)
                return;
            IReportService irsProx = this.getReportProxy(sysUserBean);
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("客户端 releaseServerData  irsProx=").append(irsProx);
                Log.logger.debug(txt1.toString());
            }
            if (irsProx != null)
                irsProx.releaseServerData(sysUserBean);
        } catch (Exception ex) {
            Log.logger.error("内部释放服务器端数据.", ex);
        }
    }

    /**
     * Local debug and offline modes get the service straight from a ReportServiceProxy for the
     * user. Otherwise the service is the "previewReport" bean read from the client XML
     * configuration.
     */
    private IReportService getReportProxy(SysUserBean sysUserBean) throws Exception {
        IReportService irsProx = null;
        if (IS.isLocalDebug() || IS.isOfflineApplication()) {
            ReportServiceProxy iReportProx = null;
            if (iReportProx == null) {
                ReportServiceProxy reportServiceProx = new ReportServiceProxy();
                IReportService reportService = reportServiceProx.getReportService(sysUserBean, true);

                irsProx = reportService;
            } else {
                irsProx = iReportProx;
            }
        } else {
            Object bean = null;
            bean = ReportBeanFactoryUtil.getBeanByXmlPath("com/milatec/pf/reportcy/report/ui/report-client.xml", "previewReport");
            irsProx = (IReportService) bean;
        }
        return irsProx;
    }

    /**
     * Frees the core, then the server data, then the preview pane. An exception skips the
     * remaining steps and is only logged, but core is reset to null in every case.
     */
    public void release() {
        try {
            if (core != null)
                core.release();
            this.releaseServerData();
            if (previewPane != null) {
                previewPane.release();
                previewPane = null;
            }
        } catch(Exception ex) {
            Log.logger.error("", ex);
        } finally {
            core = null;
        }
    }

    /**
     * Always null for this frame type.
     */
    public Report getCellPageReport() {
        return null;
    }

    /**
     * 获取报表ID
     */
    public String getReportID() {
        // Derived from the report now in the pane each time it is called.
        Report report = reportPane.getReport();
        return ReportTools.getReportID(report);
    }

    public String getReportName(){
        return ReportTools.getReportName(this.getReportParameterBean());
    }

    /**
     * 为给定报表创建编辑窗口并加入设计器
     */
    public void createReport(final Report report, String reportPath, IReportBasicAttr reportBasicAttr) {
        if (null == report)
            return;
        ReportPane reportPane = ReportTools.createReprotPane(report).getReportPane();
        setReportPane(reportPane);
        final Report finalReport = report;
        // Receives grid mouse releases and exits. Only entries that implement IGridMouseAdapter
        // are called, so the null entry added for non-"GROUP_REPORT_BOTH" reports is skipped.
        final List gridMouseAdapterListener = new LinkedList();
        ReportParameterBean reportGlabalBean = ReportTools.getReportParameterBean(finalReport);
        // Copies the passed-in basic attributes into the report's parameter bean, but only when
        // both are present.
        if (reportGlabalBean !=  null && reportBasicAttr != null) {
            //把传入的基础数据更新到报表参数中对应的字段
            reportGlabalBean.updateDbDataFromBean(reportBasicAttr);
        }
        ParameterSettingPanel panelFunctionSettingTmp = null;
        GroupReportAttrPanel groupReportAttrPanelTmp = null;
        TraceBackSettingImpl traceBackSettingImplTmp = null;
        EnumerateSettingImpl enumerateSettingImplTmp = null;
        AdvancedQuerySettingImpl advancedQuerySettingImplTmp = null;
        QxExtendsPluginImpl qxExtendsPluginImplTmp = null;
        // Group reports always get the attribute panel and the trace-back settings; trace-back is
        // built with true only for type "FIX_PRINT".
        if (finalReport instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) finalReport;
            groupReportAttrPanelTmp = new GroupReportAttrPanel(true);
            groupReportAttrPanelTmp.setReportPane(reportPane);
            groupReportAttrPanelTmp.populate(groupReport);
            if ("FIX_PRINT".equalsIgnoreCase(reportGlabalBean.getReportType())) {
                traceBackSettingImplTmp = new TraceBackSettingImpl(true);
            } else {
                traceBackSettingImplTmp = new TraceBackSettingImpl(false);
            }
            traceBackSettingImplTmp.setReportPane(reportPane);
            traceBackSettingImplTmp.initComponents();
            traceBackSettingImplTmp.populate(reportPane);
            // For "SIMPLE_DETAIL_QUERY", the group report's table-data filter is copied onto the
            // runtime bean, so previews apply the same filter.
            if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportGlabalBean.getReportType())) {
                //设置过滤器
                SimpleDetialRuntimeBean simple = ReportTools.getSimpleDetialRuntimeBean(reportGlabalBean);
                simple.setTableDataFilter(groupReport.getTableDataFilter());
            } else if("GROUP_REPORT_BOTH".equalsIgnoreCase(reportGlabalBean.getReportType())) { //如果 是分组统计类型
                //有枚举管理ui
                enumerateSettingImplTmp = new EnumerateSettingImpl();
                enumerateSettingImplTmp.initComponents();
                enumerateSettingImplTmp.setReportPane(reportPane);
                enumerateSettingImplTmp.populate();

                //高级查询设置
                advancedQuerySettingImplTmp = new AdvancedQuerySettingImpl();
                advancedQuerySettingImplTmp.initComponents();
                advancedQuerySettingImplTmp.setReportPane(reportPane);
                advancedQuerySettingImplTmp.populate();

                //权限附加SQL处理
                qxExtendsPluginImplTmp = new QxExtendsPluginImpl();
                qxExtendsPluginImplTmp.initComponents();
                qxExtendsPluginImplTmp.populate(reportGlabalBean);
            }
        } else if (finalReport instanceof LinearReport) {

        } else if (finalReport instanceof WorkSheet) {

        } else if (finalReport instanceof WorkBook) {
            // WorkBook reports get only the custom-function panel; LinearReport and WorkSheet get
            // no extra panel beyond the global parameters.
            panelFunctionSettingTmp = new ParameterSettingPanel(reportPane);
        } else {
            return ;
        }

        final GroupReportAttrPanel groupReportAttrPanel = groupReportAttrPanelTmp;
        final TraceBackSettingImpl traceBackSettingImpl = traceBackSettingImplTmp;

        // Every supported report type gets the global parameter panel, which is also the first
        // grid mouse listener.
        ReportParameterSettingPanel panelReportGlobals = new ReportParameterSettingPanel(reportPane);

        final EnumerateSettingImpl enumerateSettingImpl = enumerateSettingImplTmp;
        final AdvancedQuerySettingImpl advancedQuerySettingImpl = advancedQuerySettingImplTmp;

        final QxExtendsPluginImpl qxExtendsPluginImpl = qxExtendsPluginImplTmp;

        final ParameterSettingPanel panelFunctionSetting = panelFunctionSettingTmp;
        gridMouseAdapterListener.add(panelReportGlobals);
        gridMouseAdapterListener.add(enumerateSettingImpl);

        //拖放目标设置
        new ReportPaneDropTarget(reportPane);

        // Selection changes and data changes both re-check which designer actions are enabled,
        // deferred with invokeLater to run after the current event.
        reportPane.addPropertyChangeListener("cellSelection",
            new PropertyChangeListener() {
            //选择变化的动作监听器
            public void propertyChange(PropertyChangeEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JGroupReportInternalFrame.this.getMainDesignerFrame().checkActionEnabled();
                    }
                });
            }
        });

        //监听是否表格数据发生了变化
        reportPane.addReportDataChangeListener(new ReportDataChangeListener() {
            public void reportDataChanged(ReportDataChangeEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JGroupReportInternalFrame.this.getMainDesignerFrame().checkActionEnabled();
                    }
                });
            }
        });

        this.setReportType(ReportTools.getReportType(finalReport));
        this.setReportPath(reportPath);

        // Registers the report's bean in the designer's report tree, passing false for the same-ID
        // flag.
        boolean isRemoveSameIDNode = false;
        this.getMainDesignerFrame().getReportManager().addReportToTree(reportGlabalBean, isRemoveSameIDNode);

        this.setTitle(ReportTools.getInternalFrameTitle(reportGlabalBean));

        //设置自己内部的事件
        this.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameOpened(InternalFrameEvent evt) {
                JGroupReportInternalFrame.this.getMainDesignerFrame().checkActionEnabled();
                JGroupReportInternalFrame.this.getMainDesignerFrame().checkInternalFrameChanged();
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
                JGroupReportInternalFrame.this.close();
            }
            public void internalFrameClosed(InternalFrameEvent e) {
                MDIUtils.firstWindow(JGroupReportInternalFrame.this.getMainDesignerFrame().getDesktopPane());
                JInternalFrame selectedFrame = JGroupReportInternalFrame.this.getMainDesignerFrame().getDesktopPane().getSelectedFrame();
                if (selectedFrame == null || !(selectedFrame instanceof JReportInternalFrame)) {
                    DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                    JGroupReportInternalFrame.this.getMainDesignerFrame().updateTitle(designerConfigManager.getProductName());
                    //清空右侧的标签页
                    JGroupReportInternalFrame.this.getMainDesignerFrame().refreshExternalPanel(null);
                    JGroupReportInternalFrame.this.getMainDesignerFrame().getViewWindowManager().getViewWindow("报表管理").setActive(true);
                }
                JGroupReportInternalFrame.this.getMainDesignerFrame().checkActionEnabled();
                JGroupReportInternalFrame.this.getMainDesignerFrame().checkInternalFrameChanged();
            }

            // Only the active frame can be maximized or closed; deactivation turns both off again,
            // and focus moves to the report pane after the event.
            public void internalFrameActivated(InternalFrameEvent evt) {
                final JReportInternalFrame activeJReportInternalFrame = (JReportInternalFrame) evt.getSource();
                activeJReportInternalFrame.setMaximizable(true);
                activeJReportInternalFrame.setClosable(true);
                JGroupReportInternalFrame.this.getMainDesignerFrame().updateTitle(activeJReportInternalFrame.getTitle());
                JGroupReportInternalFrame.this.getMainDesignerFrame().checkActionEnabled();
                JGroupReportInternalFrame.this.getMainDesignerFrame().checkInternalFrameChanged();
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
                final JReportInternalFrame deactiveJReportInternalFrame = (JReportInternalFrame) evt.getSource();
                deactiveJReportInternalFrame.setMaximizable(false);
                deactiveJReportInternalFrame.setClosable(false);
            }
        });
        // Tabs are added only for panels that were built. Their titles are lookup keys:
        // displayParametersList searches for "报表参数属性" and displayTableBeanList for "高级查询设置".
        JTabbedPane tp = this.getMessageTabPane();
        if (tp != null) {
            Icon icon = null;
            if (null != panelReportGlobals)
                tp.addTab("报表参数属性", icon, panelReportGlobals, "");
            if (null != panelFunctionSetting)
                tp.addTab("可用自定义函数", icon, panelFunctionSetting, "");
            if (null != groupReportAttrPanel)
                tp.addTab(ReportTools.converReportTypeName(reportGlabalBean.getReportType()) + "属性", icon, groupReportAttrPanel, "");
            if (null != traceBackSettingImpl)
                tp.addTab("追溯设定", icon, traceBackSettingImpl.getPluginComponent(), "");
            if (null != enumerateSettingImpl)
                tp.addTab("枚举管理", icon, enumerateSettingImpl, "");
            if (null != advancedQuerySettingImpl)
                tp.addTab("高级查询设置", icon, advancedQuerySettingImpl, "");
            // The extra-SQL plugin gets the report pane just before its component is taken, and
            // the tab is skipped when that component is null.
            if (null != qxExtendsPluginImpl) {
                qxExtendsPluginImpl.setReportPane(reportPane);
                JComponent comp = qxExtendsPluginImpl.getPluginComponent();
                if (comp != null) {
                    tp.addTab("权限附加SQL", icon, comp, "");
                }
            }
        }
        Grid grid = reportPane.getGrid();
        // Forwards each release and exit to every collected adapter, together with the report and
        // its pane.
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
        // These bounds are the restored size; setMaximum below then enlarges the frame.
        this.setBounds(10, 10, 700, 500);
        // A report that was never saved opens already marked as changed.
        if (!reportGlabalBean.isSavedReport()) {
            this.setDataChanged(true);
        }
        JDesktopPane jDesktopPane = this.getMainDesignerFrame().getDesktopPane();
        jDesktopPane.add(this);
        jDesktopPane.getDesktopManager().activateFrame(this);

        // A PropertyVetoException is ignored, so the frame may stay unselected or not maximized.
        try {
            this.setVisible(true);
            this.setSelected(true);
            this.setMaximum(true);
        } catch (PropertyVetoException ex) {
        }
        //打开报表窗口时安装ContentManager
        FRDockingDesktopContentManagerUI contentManagerUI =
        this.getMainDesignerFrame().getViewWindowManager().getContentManager()
                .getContentManagerUI();
        contentManagerUI.install(this.getMainDesignerFrame().getViewWindowManager());

        jDesktopPane.setVisible(true);

        final ReportPane focusReportPane = reportPane;

        // Deferred until the frame is shown: the frame-change check, the parameter list display,
        // the toggle click that expands the property tabs, and focus on the report pane.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JGroupReportInternalFrame.this.getMainDesignerFrame().checkInternalFrameChanged();
                //display parameters List
                EditDataSourceTools.displayParametersList(finalReport, JGroupReportInternalFrame.this);
                //隐藏那块。
                JGroupReportInternalFrame.this.clickHiddenButton();
                focusReportPane.requestFocus();
            }
        });

        //动态更新右侧的数据源
        if (finalReport instanceof WorkBook || finalReport instanceof WorkSheet || finalReport instanceof GroupReport) {
            this.getMainDesignerFrame().getViewWindowManager().getViewWindow("数据源").setActive(true);
        } else {
            this.getMainDesignerFrame().getViewWindowManager().getViewWindow("数据源").setVisible(false);
        }
    }

    /**
     * Acts only on "GROUP_REPORT_BOTH" reports whose table data is FZClientTableData. It parses
     * the tables from the SQL and keeps the panel's existing bean for each table already listed.
     * Only new tables are fetched through the function op, and the list is written back
     * existing-first. Example: SQL tables A, B with panel entries B, C give [B as in the panel, A
     * fetched]; C is dropped.
     */
    public void displayTableBeanList(Report report) {
        if (report == null)
            return;
        ReportParameterBean reportGlabalBean = ReportTools.getReportParameterBean(report);
        if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportGlabalBean.getReportType())) {
            TableData tableData = ((GroupReport) report).getTableData();
            if (tableData instanceof FZClientTableData) {
                String sql = ((FZClientTableData)tableData).getQuery();
                List tableBeanList = StringEx.getHightQueryTableBeanList(sql);
                int size = tableBeanList.size();
                List resultList = new ArrayList();
                JTabbedPane tp = this.getMessageTabPane();
                JComponent com1 = ReportTools.getComponetnFromTabbedByTitle(tp, "高级查询设置");
                AdvancedQuerySettingImpl settingPanel = null;
                ListModel listModel = null;
                if (com1 instanceof AdvancedQuerySettingImpl) {
                    settingPanel = (AdvancedQuerySettingImpl) com1;
                    listModel = settingPanel.getTableListModel();
                }
                // With no tables in the SQL, the panel is emptied and the empty list written back;
                // nothing happens if the settings tab is missing.
                if (size < 1) {
                    if (settingPanel == null)
                        return;
                    settingPanel.populate(tableBeanList);
                    settingPanel.updateToReport();
                    return;
                }
                int listModelSize = listModel.getSize();
                for (Iterator it = tableBeanList.iterator(); it.hasNext();) {
                    TableBean tableBean = (TableBean) it.next();
                    for (int j = 0; j < listModelSize; j++) {
                        TableBean primaryTableBean = (TableBean) listModel.getElementAt(j);
                        if (tableBean.equals(primaryTableBean)) {
                            resultList.add(primaryTableBean);
                            // Removes through the iterator so the outer loop stays valid; break
                            // stops at the first matching panel entry.
                            it.remove();
                            break;
                        }
                    }
                }
                if (tableBeanList.size() > 0) {
                    try {
                        // If fetching fails, the stack trace is printed and the unfetched beans
                        // are still added.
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
     * 设置要编辑的ReportPane
     * @param reportPane ReportPane
     */
    public void setReportPane(ReportPane reportPane) {
        super.setReportPane(reportPane);
        if (reportPane == null)
            throw new IllegalArgumentException("ReportPane不允许为null");
        this.reportPane.addReportDataChangeListener(reportDataChangeListener);
        JPanel defaultPane = new JPanel();
        this.setContentPane(defaultPane);
        defaultPane.setLayout(new BorderLayout());

        // The change listener is added only after both tabs exist, so selecting the first added
        // tab does not start a preview or cleanup.
        designDesignTabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        defaultPane.add(designDesignTabbedPane, java.awt.BorderLayout.CENTER);

        // The top half is the cell editor above the report pane; the bottom half holds the message
        // tabs and the toggle button.
        final JSplitPane designPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        messageTabPane = new JTabbedPane(JTabbedPane.BOTTOM);
        messageTabPane.setPreferredSize(MESS_TAB_DEFAULT_SIZE);
        designDesignTabbedPane.addTab(DesignInter.getLocText("Design")
                , DesignUtils.getIcon("/images/file/design_large.png"), designPanel);
        designDesignTabbedPane.addTab(DesignInter.getLocText("Preview")
                        , DesignUtils.getIcon("/images/file/preview.png")
                        , emptyComponent);
        designDesignTabbedPane.addChangeListener(tabChangeActionListener);
        JPanel designPane = new JPanel();
        designPane.setLayout(LayoutFactory.createBorderLayout());

        cellElementEditorPane = new CellElementEditorPane();
        designPane.add(cellElementEditorPane, BorderLayout.NORTH);
        // The cell editor follows the pane's events and starts from its current state.
        cellElementEditorPane.addListenersToReportPane(reportPane);
        cellElementEditorPane.populate(reportPane);

        designPane.add(this.reportPane, java.awt.BorderLayout.CENTER);
        final JPanel panelMessageTabAndHiddenButton = new JPanel();
        final JPanel panelHiddenButton = new JPanel();
        designPanel.setTopComponent(designPane);
        designPanel.setBottomComponent(panelMessageTabAndHiddenButton);
        panelMessageTabAndHiddenButton.setLayout(new BorderLayout());
        panelMessageTabAndHiddenButton.add(panelHiddenButton, BorderLayout.EAST);
        panelHiddenButton.setLayout(new BorderLayout());
        panelHiddenButton.add(buttonHidden, BorderLayout.SOUTH);
        DesignerFrame df = DesignerContext.getDesignerFrame();
        if (df != null) {
            // Registered only when a designer frame exists. On resize, the divider goes to the
            // split height minus 218 when expanded or minus 30 when collapsed; for a 700-pixel
            // split that is 482 or 670, and 0 for any other label. The bottom panel is shown again
            // in finally even after an error.
            SizeListener lis = new SizeListener() {
                private ComponentListener componentListener;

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
                    } catch(Exception ex) {
                        Log.logger.error("", ex);
                    } finally {
                        panelMessageTabAndHiddenButton.setVisible(true);
                    }
                }

                public ComponentListener getComponentListener() {
                    return componentListener;
                }

                public void setComponentListener(ComponentListener componentListener) {
                    this.componentListener = componentListener;
                }
            };
            BuildPanelTools.addComponentListener(designPanel, lis);
        }

        // The starting size matches the expanded layout width of 60; collapsing widens the button
        // to 160.
        final Dimension updownDimension = new Dimension(60, 20);
        buttonHidden.setPreferredSize(updownDimension);
        buttonHidden.setMaximumSize(updownDimension);
        // Reads the split height before any change. When expanded, the button moves under the
        // tabs, the divider goes to height minus 30, the tabs hide and the label becomes "显示报表属性".
        // Otherwise the button panel moves to the east, the divider goes to height minus 218 and
        // the tabs show. The wait cursor is always restored in finally.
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
        // The message tabs get an empty border.
        messageTabPane.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * Returns the parameter bean itself as the basic attributes, so ReportParameterBean must
     * implement IReportBasicAttr; the result is null when the report has no bean.
     */
    public IReportBasicAttr getReportBasicAttr() {
        return this.getReportParameterBean();
    }

}
