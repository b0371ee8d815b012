/*
 * Modal dialog that edits the local cache settings of one report id. It hosts a
 * LocalCatchFileStyleMangerImpl panel created with the fixed type GROUP_REPORT_BOTH. Construction
 * builds the panel in init before initComponents lays it out. Callers then wire the current-report
 * provider, the refresh callback and the cache manager through setters, and two of these setters
 * also forward the value to the panel. The OK button saves the panel and refreshes the current
 * report. The server button adds an empty cache entry, saves the server's original report through
 * LocalCacheUtil and refreshes with it, and both paths first give the runtime bean a clone of the
 * report.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.ui.ICurrentReport;
import com.milatec.pf.reportcy.common.ifun.ui.ILocalCatchSettingUI;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.report.ui.localcatch.LocalCatchFileStyleMangerImpl;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 两种都是配置对应可以被存储为不同的文件样式
 */
public class InitBothTypeDialog extends BaseDialog {

    /**
     * 本地初始化之后，查询出的东西，需要吧report设置进去
     */
    protected ILocalCacheRefresh localCacheRefresh;

    private static final long serialVersionUID = 3469549414266245356L;

    /**
     * Manual launcher: it opens the dialog over a throwaway JFrame with an empty report id. No
     * current report or refresh callback is wired, so OK only saves the panel settings.
     */
    public static void main(String[] args) {

        String reportID = "";
        InitBothTypeDialog diaog = InitBothTypeDialog.showWindowBoth(new JFrame(), reportID);
        diaog.show();

    }

    /**
     * Picks the constructor that matches the parent window's type. Any other Window, or null,
     * falls back to the application's main frame from MessageBox.
     */
    public static InitBothTypeDialog showWindowBoth(Window parent, String reportID) {

        if (parent instanceof Frame) {
            return new InitBothTypeDialog((Frame) parent, reportID);
        } else if (parent instanceof Dialog) {
            return new InitBothTypeDialog((Dialog) parent, reportID);
        } else {
            return new InitBothTypeDialog(MessageBox.getMainFrame(), reportID);
        }
    }

    public void populate() {
        locatCatchSettingPanel.populate();
    }


    /**
     * Uses reportID and reportType, so it runs after the constructor has assigned reportID.
     * reportType is already set by its field initializer at that point.
     */
    private void init() {
        this.locatCatchSettingPanel = new LocalCatchFileStyleMangerImpl(reportID, reportType);

    }

    /**
     * Settings panel that every delegating method here calls; it stays null until init runs.
     */
    private ILocalCatchSettingUI locatCatchSettingPanel = null;

    /**
     * Fixed report type handed to the panel; nothing in this class changes it.
     */
    private String reportType = "GROUP_REPORT_BOTH";

    private String reportID = null;

    /**
     * Assigns reportID, builds the panel, then lays out the dialog. The order matters because
     * initComponents reads the panel.
     */
    public InitBothTypeDialog(java.awt.Dialog parent, String reportID) {
        super(parent);

        this.reportID = reportID;

        init();
        initComponents();
    }


    public InitBothTypeDialog(java.awt.Frame parent, String reportID) {
        super(parent);
        this.reportID = reportID;
        init();
        initComponents();

    }


    public void checkValid() throws Exception {
        super.checkValid();

    }

    protected void doCancel() {
        super.doCancel();
    }

    /**
     * Runs the base OK handling, then saves the panel. doSave sits outside the try, so its
     * exceptions are not caught here. The refresh runs only when a callback is set. If there is no
     * current-report provider, or it has no report, reQuery still runs with null. Any later
     * exception, including one from clone, is shown in an error box instead of being thrown.
     */
    protected void doOK() {
        super.doOK();
        locatCatchSettingPanel.doSave();

        try {
            if (localCacheRefresh != null) {
                Report report = null;
                if (currentReportImpl != null) {
                    report = currentReportImpl.getCurrentReport();
                    if (report != null) {
                        ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
                        SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);
                        // The runtime bean derived from the report's parameters gets the clone,
                        // not the live report, as both its source report and its runtime base
                        // report.
                        Report cloneReport = (Report) report.clone();
                        runtimeBean.setSourceReport(cloneReport);
                        runtimeBean.setRuntime_base_Report(cloneReport);
                    }
                }
                localCacheRefresh.reQuery(report, true);
            }
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex);
        } finally {
        }
    }

    /**
     * Handler for the server button. It runs the base OK handling and adds an empty entry to the
     * panel. When a refresh callback is set, it takes the provider's server-original report.
     * Unlike doOK, it passes even a null report to LocalCacheUtil.save and then to reQuery, and
     * its error box is parented to this dialog.
     */
    private void loadServer() {
        super.doOK();
        this.locatCatchSettingPanel.addEmptyLocalCatchBean();
        try {
            if (localCacheRefresh != null) {
                Report report = null;
                if (currentReportImpl != null) {
                    report = currentReportImpl.getServerOriginReport();// 获取服务端原貌的
                }
                if (report != null) {
                    ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
                    SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);
                    // 本次更新的远程报表
                    Report cloneReport = (Report) report.clone();
                    runtimeBean.setSourceReport(cloneReport);
                    runtimeBean.setRuntime_base_Report(cloneReport);
                }
                LocalCacheUtil.save(report);
                localCacheRefresh.reQuery(report, true);
            }
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex, this);
        } finally {
        }

    }

    /**
     * Passes the bean to the panel unchanged; populate(bean) further down does the same for the
     * panel's populate.
     */
    public void update(LocalCatchSettingBean localCatchSettingBean) {
        locatCatchSettingPanel.update(localCatchSettingBean);


    }

    /**
     * The content pane holds the settings panel in the center and the button row at the bottom.
     * The panel's own initComponents runs before its component is fetched, and the dialog is made
     * modal, sized 640 by 550 and centered.
     */
    protected void initComponents() {
        super.initComponents();//弹出框
        locatCatchSettingPanel.initComponents();
        JPanel defaultPane = (JPanel) this.getContentPane();
        defaultPane.setLayout(new BorderLayout());
        defaultPane.add(locatCatchSettingPanel.getPluginComponent(), BorderLayout.CENTER);
        defaultPane.add(this.getButtonPanel(), BorderLayout.SOUTH);
        this.setModal(true);
        this.setTitle("报表本地记忆设置");
        this.setSize(640, 550);
        BuildPanelTools.setWindowCenter(this);
    }

    /**
     * 获取按钮
     */
    private JPanel getButtonPanel() {
        // Right-aligned row with 5-pixel horizontal gaps and no vertical gap. Buttons appear in
        // the order added: load from server, OK, cancel.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        JButton loadServer =new JButton("加载服务端设置");
        loadServer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadServer();
            }
        });

        JButton confirm=new JButton("确定");
        confirm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });


        JButton cancel=new JButton("取消");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });
        buttonPanel.add(loadServer);
        buttonPanel.add(confirm);
        buttonPanel.add(cancel);
        return buttonPanel;
    }

    public void populate(LocalCatchSettingBean localCatchSettingBean) {
        locatCatchSettingPanel.populate(localCatchSettingBean);
    }

    /**
     * Supplies the current and the server-original report. While it is null, doOK and loadServer
     * carry a null report through.
     */
    protected ICurrentReport currentReportImpl = null;
    /**
     * Stored and forwarded to the panel; no other method in this class reads it.
     */
    protected ILocalCatchManagerInterface locatchManager;

    /**
     * Sets the provider both here and in the panel, so both read reports from the same source.
     */
    public void setCurrentReportImpl(ICurrentReport currentReport) {
        this.currentReportImpl = currentReport;
        this.locatCatchSettingPanel.setCurrentReportImpl(currentReport);
    }

    public ILocalCacheRefresh getLocalCacheRefresh() {
        return localCacheRefresh;
    }

    /**
     * Without this callback, OK and the server button skip the refresh, and loadServer also skips
     * the save.
     */
    public void setLocalCacheRefresh(ILocalCacheRefresh localCacheRefresh) {
        this.localCacheRefresh = localCacheRefresh;
    }

    /**
     * Keeps the manager and passes it on to the panel.
     */
    public void setLocalCatchManagerInterface(ILocalCatchManagerInterface locatchManager) {
        this.locatchManager = locatchManager;
        this.locatCatchSettingPanel.setLocalCatchManager(locatchManager);
    }

}
