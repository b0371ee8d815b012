/*
 * Opens a local cache settings dialog for a report, choosing the dialog by report type. The report
 * ID, type, current report, refresh callback and parent component come from setters that must be
 * called before the action fires. For the fixed-print type it loads the cached settings bean,
 * shows InitFixPrintDialog and, on OK, reloads the bean, applies it to the server's original
 * report and gives a clone of that report to the runtime bean. update disables the action when the
 * desktop's selected frame is missing or is not a JReportInternalFrame, and otherwise leaves it
 * enabled, including when the designer frame or desktop pane is missing.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.ifun.ui.ICurrentReport;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class LocalCatchSettingAction extends UpdateAction{
    private static final long serialVersionUID = -2753280765010926239L;
    /**
     * Used by doShowFixDialog to find the owning window, while doShowBothDialog uses the report
     * pane instead.
     */
    protected Component parent = null;
    private String reportID;
    private String reportType;
    protected ICurrentReport currentReport;
    protected ILocalCacheRefresh localCacheRefresh;

    public LocalCatchSettingAction(ReportPane reportPane){
        setReportPane(reportPane);
        setName("报表本地记忆设置");
        setSmallIcon(DesignUtils.getIcon("/images/file/computer.gif"));
    }

    public void actionPerformed(ActionEvent e) {
        doShowDialogByType();
    }

    /**
     * Compares reportType case-insensitively. Only FIX_PRINT and GROUP_REPORT_BOTH open a dialog;
     * every other listed type, any unlisted type and null fall through and do nothing.
     */
    public void doShowDialogByType(){
        if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
            //函数填充报表不触发该动作
        }else if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
            doShowFixDialog();
        }else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) {

        }else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)) {

        }else if ("MUILT_SHEET".equalsIgnoreCase(reportType)) {

        }else if ("EMPTY_REPORT".equalsIgnoreCase(reportType)) {

        }else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
            doShowBothDialog();
        }
    }

    public void doShowFixDialog(){
        DesignerFrame designerFream = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFream);
        // The dialog's owner is the parent component's window, with the main frame as a fallback
        // when that component has no window ancestor.
        Window window = BuildPanelTools.getWindowAncestor(getParent());
        if(null == window){
            window = MessageBox.getMainFrame();
        }
        InitFixPrintDialog dialog = InitFixPrintDialog.showWindow(window, reportID, reportType);
        dialog.setLocalCacheRefresh(localCacheRefresh);
        // The cache manager is picked by report ID and type, and the bean it loads for this ID
        // supplies the settings shown in the dialog.
        ILocalCatchManagerInterface localCatchManagerInterface = LocalCacheUtil.getLocalCatch(reportID, reportType);
        LocalCatchBean localCatchBean = localCatchManagerInterface.load(reportID);
        dialog.populate(localCatchBean.getLocalCatchSettingBean());
        // A current report set through setCurrentReport takes priority over the designer's report
        // frame; when both are null the dialog receives null.
        ICurrentReport currentReportImpl = null;
        if(null != currentReport){
            currentReportImpl = currentReport;
        }else if(null != frame){
            currentReportImpl = frame;
        }
        dialog.setCurrentReportImpl(currentReportImpl);
        dialog.show();
        // Read after show returns, which for this modal dialog means after the user has closed it.
        int returnValue = dialog.getReturnValue();
        //如果正确保存退出，用新的设置更新report
        if(returnValue == JOptionPane.OK_OPTION && null != currentReport){
            Report report = null;
            try {
                // If fetching the server report fails, the error is shown and report stays null,
                // so the clone step below is skipped.
                report = currentReport.getServerOriginReport();
            } catch (Exception ex) {
                MessageBox.showErrorMessge(ex);
            }
             // Loads the bean again after the dialog has saved, so the report is updated with the
             // saved settings and not with the ones loaded before the dialog was shown.
             localCatchBean = localCatchManagerInterface.load(reportID);
             dialog.update(localCatchBean.getLocalCatchSettingBean());
            if(localCatchBean != null)
                localCatchBean.update(report);
            try {
                if(report != null){
                    ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
                    SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);
                    // One clone serves as both source and base report, so the runtime bean holds a
                    // copy rather than the server report object itself.
                    Report cloneReport = (Report)report.clone();
                    runtimeBean.setSourceReport(cloneReport);
                    runtimeBean.setRuntime_base_Report(cloneReport);
                }
            } catch (Exception ex) {
                MessageBox.showErrorMessge(ex);
            }
        }
    }

    /**
     * Unlike the fixed-print path, this dialog receives the cache manager and loads its settings
     * itself in populate, and no report update runs after it closes.
     */
    public void doShowBothDialog(){
        DesignerFrame designerFream = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFream);
        Window window = BuildPanelTools.getWindowAncestor(getReportPane());
        if(null == window){
            window = MessageBox.getMainFrame();
        }
        InitBothTypeDialog dialog = InitBothTypeDialog.showWindowBoth(window, reportID);
        dialog.setCurrentReportImpl(currentReport);
        dialog.setLocalCacheRefresh(localCacheRefresh);
        ILocalCatchManagerInterface localCatchManagerInterface = LocalCacheUtil.getLocalCatch(reportID, reportType);
        dialog.setLocalCatchManagerInterface(localCatchManagerInterface);
        dialog.populate();
        ICurrentReport currentReportImpl = null;
        if(null != currentReport){
            currentReportImpl = currentReport;
        }else if(null != frame){
            currentReportImpl = frame;
        }
        dialog.setCurrentReportImpl(currentReportImpl);
        dialog.show();
    }

    public void update() {
        // Starts enabled, so the early returns below leave the action enabled when there is no
        // designer frame or no desktop pane.
        setEnabled(true);
        DesignerFrame designerFream = DesignerContext.getDesignerFrame();
        if (designerFream == null) {
            return;
        }

        JDesktopPane desktopPane = designerFream.getDesktopPane();
        if (desktopPane == null) {
            return;
        }

        JInternalFrame frame = desktopPane.getSelectedFrame();
        if (frame == null || !(frame instanceof JReportInternalFrame)) {
            setEnabled(false);
        }
    }

    public void setReportID(String reportID){
        this.reportID = reportID;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setCurrentReport(ICurrentReport currentReport) {
        this.currentReport = currentReport;
    }

    public void setLocalCacheRefresh(ILocalCacheRefresh localCacheRefresh) {
        this.localCacheRefresh = localCacheRefresh;
    }

    public Component getParent() {
        return parent;
    }

    public void setParent(Component parent) {
        this.parent = parent;
    }
}
