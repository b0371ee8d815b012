/*
 * Hosts one report in the designer as an internal frame and handles closing it and saving it to
 * the server or to a local cpt file. close asks whether to save changed data, calls saveReportToDB
 * on YES, then hides and disposes the frame and cleans up the report's tree node through the main
 * frame's report manager. saveReportToDB collects report attributes through EditReportAttriDialog
 * when the report is not yet marked saved, then calls saveReportToServer, which runs doSave inside
 * a WaitThread. doSave checks summary reports, assigns cell IDs, saves through FunctionOpFactory
 * and rebuilds the tree node. Many accessors here return null or do nothing until a subclass
 * overrides them.
 */
package com.milatec.pf.reportcy.design;

import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.WaitThread;
import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.event.IAction;
import com.milatec.pf.reportcy.common.ifun.progress.IStepsValueAble;
import com.milatec.pf.reportcy.common.ifun.ui.IMainDesignerFrame;
import com.milatec.pf.reportcy.common.ifun.ui.IReportInternalFrame;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.config.DesignerConfigManager;
import com.milatec.pf.reportcy.design.dialog.EditReportAttriDialog;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.SummaryCalculateValue;
import com.milatec.pf.reportcy.design.summary.bean.SummaryGroupValue;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.fr.cell.ReportPane;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.util.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/** Title: JReportInternalFrame Description: 报表的内部子窗口 */

public abstract class JReportInternalFrame extends JInternalFrame
        implements IReportInternalFrame, IRelease {

    /**
     * WIDTH and DEFAULT_HEIGHT make up MESS_TAB_DEFAULT_SIZE below, 10 by 218 pixels.
     */
    public static final int WIDTH = 10;
    public static final int DEFAULT_HEIGHT = 218;

    /**
     * Times super.paint only when info logging and the paint-debug switch are both on; otherwise
     * begin stays 0 and no clock read is made.
     */
    public void paint(Graphics g) {
        // 如果记日志
        long begin = ((Log.isInfoEnabled()) && IS.isDebubForDisplayPaint())
                ? (System.currentTimeMillis()) : 0;

        super.paint(g);

        if ((Log.isInfoEnabled()) && IS.isDebubForDisplayPaint()) {
            StringBuffer txt = new StringBuffer();

            txt.append("JReportInternalFrame.parint");
            // A fresh Exception goes along with the timing message, so the entry carries the call
            // stack of this paint.
            Log.logger.info(ReportTools.getLoggingTime(txt.toString(), begin),
                             new Exception());
        }


    }

    //这个是消息提示悬浮窗口的默认大小
    public static final Dimension MESS_TAB_DEFAULT_SIZE = new Dimension(
            WIDTH, DEFAULT_HEIGHT);

    public static final int HIDDEN_HEIGHT = 30;
    public static final String HIDDEN_TEXT = "隐藏";
    public static final String SHOW_TEXT = "显示报表属性";

    /**
     * The editing pane, set by setReportPane; close and saveReportToDB read it through
     * getReportPane and stop early when it is null.
     */
    protected com.fr.cell.ReportPane reportPane;

    /**
     * Filled lazily from DesignerContext by getMainDesignerFrame when nothing was set through
     * setMainDesignerFrame.
     */
    protected IMainDesignerFrame mainDesignerFrame;

    private static final long serialVersionUID = -4711942566611566034L;


    /**
     * Overridden with an empty body, so component listeners added to this frame are dropped and
     * never get events.
     */
    public void addComponentListener(ComponentListener l) {
    }

    /**
     * Empty as well, matching addComponentListener, which never registers anything.
     */
    public void removeComponentListener(ComponentListener l) {
    }

    public JComponent getExternalPanel() {
        return null;
    }

    public String getReportName() {
        return null;
    }


    /**
     * Arguments give an empty title and make the frame resizable, closable, maximizable and
     * iconifiable; DO_NOTHING_ON_CLOSE keeps the close box from disposing the frame, so it is
     * hidden and disposed only by code such as close().
     */
    public JReportInternalFrame() {
        super("", true, true, true, true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public ReportPane getReportPane() {
        return reportPane;
    }

    /**
     * Returns false here, so close skips the save prompt unless a subclass reports changed data.
     */
    public boolean isDataChanged() {
        return false;
    }

    public Report getCellPageReport() {
        return null;
    }

    /**
     * Returns the public report field set through setReport, which is kept apart from the report
     * held by reportPane.
     */
    public Report getCurrentReport() {
        return report;
    }

    public Report getServerOriginReport() throws Exception {
        return null;
    }

    /**
     * No-op here; close calls it from its finally block once the frame is no longer visible.
     */
    public void release() {
        return;
    }

    public String getReportPath() {
        return null;
    }

    /**
     * No-op here; saveReportToDB calls it with false after a server save.
     */
    public void updatTitle(boolean dataIsEdit) {
    }

    /**
     * No-op here; saveReport and doSave call it with false once the report is written.
     */
    public void setDataChanged(boolean b) {
    }

    /** DESIGN, PREVIEW or WEB, after the tab shown. */
    public abstract int getState();

    public abstract void createReport(com.fr.report.Report rep, String title,
                                      IReportBasicAttr bean);

    /**
     * No-op here; saveReportToDB passes null after a server save and saveReport passes the chosen
     * file path.
     */
    public void setReportPath(String reportPath) {
    }

    /**
     * Returns CANCEL_OPTION (2) only when the user declines to close or the save before closing
     * fails; every other path returns DO_NOTHING_ON_CLOSE (0). Callers tell the two apart by value.
     */
    public int close() {
        // Reads the pane through getReportPane so a subclass override is honoured.
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return JFrame.DO_NOTHING_ON_CLOSE;
        }
        // Both early returns sit before the try, so with no pane or no parameter bean neither
        // refreshNode nor release runs and the frame stays as it is.
        ReportParameterBean reportGlabalBean =
                ReportTools.getReportParameterBean(reportPane.getReport());
        if (reportGlabalBean == null) {
            return JFrame.DO_NOTHING_ON_CLOSE;
        }
        try {
            if (isDataChanged()) {
                DesignerConfigManager designerConfigManager =
                        DesignerConfigManager.
                        getDesignerConfigManager();
                StringBuffer txt = new StringBuffer();
                // Prompt text is the localized question, then the report name in double quotes,
                // then " ?".
                txt.append(DesignInter.
                                  getLocText(
                                          "Other-Do_you_want_to_save_the_report")).append(
                        " \"").append(getReportName()).append("\" ?");

                // The YES/NO dialog is parented to the designer frame and titled with the
                // configured product name.
                int returnVal = JOptionPane.showConfirmDialog(DesignerContext.
                        getDesignerFrame(),
                        txt.toString(),
                        designerConfigManager.getProductName(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                switch (returnVal) {
                case JOptionPane.YES_OPTION:
                    boolean isSaveAs = false;
                    // If the save fails or is cancelled the frame stays visible and CANCEL_OPTION
                    // is returned; the finally block still refreshes the node but skips release.
                    if (!saveReportToDB(isSaveAs)) {
                        return JOptionPane.CANCEL_OPTION;
                    }
                    // Hiding comes before the tree cleanup, so isVisible() is false by the time
                    // the finally block decides whether to call release.
                    this.setVisible(false);
                    this.dispose();
                    if (reportGlabalBean != null) {

                        //没有保存的话，到服务器要删除非法心
                        if (reportGlabalBean.isSavedReport() == false) {
                            // A bean not marked as saved has its node removed from the report
                            // manager by ID.
                            getMainDesignerFrame().getReportManager().
                                    removeNoSaveReportNodeByID(reportGlabalBean);
                        }
                        // Clears the bean's own changed flag so the report is no longer treated as
                        // edited.
                        reportGlabalBean.setDataChanged(false);
                    }
                    break;
                // NO discards the edits and runs the same cleanup as YES, without saving.
                case JOptionPane.NO_OPTION:
                    this.setVisible(false);
                    this.dispose();
                    if (reportGlabalBean != null) {

                        //没有保存的话，到服务器要删除非法心
                        if (reportGlabalBean.isSavedReport() == false) {
                            getMainDesignerFrame().getReportManager().
                                    removeNoSaveReportNodeByID(reportGlabalBean);
                        }
                        reportGlabalBean.setDataChanged(false);
                    }
                    break;
                case JOptionPane.CANCEL_OPTION:
                    return JOptionPane.CANCEL_OPTION;
                // A YES_NO dialog never returns CANCEL_OPTION; closing the dialog returns
                // CLOSED_OPTION (-1) and ends up here. The frame stays open, but the finally block
                // still calls refreshNode.
                default:
                    return JOptionPane.CANCEL_OPTION;
                }
            } else {
                // Unchanged data closes at once with the same cleanup and no prompt.
                this.setVisible(false);
                dispose();
                if (reportGlabalBean != null)
                {

                    //没有保存的话，到服务器要删除非法心
                    if (reportGlabalBean.isSavedReport() == false)
                    {
                        getMainDesignerFrame().getReportManager().removeNoSaveReportNodeByID(reportGlabalBean);
                    }
                    reportGlabalBean.setDataChanged(false);
                }
            }
        } catch (Exception ex) {
            // The error is shown against this frame; if it came before setVisible(false) the frame
            // stays open and is not released.
            MessageBox.showErrorMessge(ex, this);
            return JFrame.DO_NOTHING_ON_CLOSE;
        }
        finally {
            //由于在这个函数里，同步该服务器数据节点的导致的本地内的JReportMeta对象的状态
            // 要和相同IDJTreeNode的is_leaf一致的问题，所以要在这个函数里刷新这个节点的图标
        	getMainDesignerFrame().getReportManager().refreshNode(reportGlabalBean);
            // Only a frame that was closed is released; on cancel or error it stays open.
            if (!isVisible())
                release();
        }
        // Reached after the YES and NO branches and after a close with unchanged data.
        return JFrame.DO_NOTHING_ON_CLOSE;
    }

    /**
     *
     * Description:保存到服务器的操作
     */
    public boolean saveReportToDB(boolean isSaveAs) {
        // Saves the report to the server through the report manager. Returns false when there is
        // no pane, when the duplicate-ID check or the attribute dialog is cancelled, or when an
        // exception occurs.
        ReportPane reportPane = getReportPane();
        // No pane means nothing to save; this return comes before the wait cursor is set.
        if (reportPane == null) {
            return false;
        }
        try {
            // Wait cursor for the whole save; the finally block restores it on every exit inside
            // the try, including the cancel returns.
            setCursor(Globals.WAIT_CURSOR);

            Object workBook=null;
            // A JWorkBook pane saves its whole workbook, any other pane its single report; either
            // object is cast to Report below.
            if (reportPane instanceof com.fr.cell.JWorkBook) {
                workBook = ( (com.fr.cell.JWorkBook) reportPane).getWorkBook();
            }
            else {
                workBook = (AbstractReport) reportPane.getReport();
            }

            ReportParameterBean reportGlobalsParameterBean =
                    ReportTools.getReportParameterBean( (Report) workBook);

            boolean isUpdate = false;
            // reportID is empty when the report has no parameter bean.
            String reportID = StringEx.sNull(reportGlobalsParameterBean==null?"":reportGlobalsParameterBean.getReportID());

            // Save-as always inserts a new record; a plain save updates only when an ID exists,
            // e.g. ID "R01" with isSaveAs false gives isUpdate true, with isSaveAs true gives
            // false.
            if (isSaveAs) {
                isUpdate = false;
            }
            else {
                isUpdate = !"".equalsIgnoreCase(reportID);
            }

            // Builds a fresh bean with a placeholder name, empty sort and type FUNC_FILL; it is
            // not attached to the report here, only passed on to the save.
            if (reportGlobalsParameterBean == null) {
                reportGlobalsParameterBean = new ReportParameterBean();
                reportGlobalsParameterBean.setReportName("因为没有走新建录入报表名称，所以这里为空");
                //设置一下有关报表的相关属性
                reportGlobalsParameterBean.setReportSort("");
                reportGlobalsParameterBean.setReportType("FUNC_FILL");
            }

            // For a report not yet marked saved, the dialog first checks reportID for duplicates:
            // NO leads to the attribute dialog, YES saves straight away, any other answer cancels
            // with false.
            if (reportGlobalsParameterBean.isSavedReport() == false) {

                EditReportAttriDialog dialog = new EditReportAttriDialog(
                        DesignerContext.getFrame());
                int duplicateIDOPType = dialog.checkDuplicateIDTypesOfOperations(reportID);
                if (duplicateIDOPType == JOptionPane.NO_OPTION) {
                    // The dialog starts from the current bean values, checks the ID for duplicates
                    // again and runs in edit-attribute mode.
                    dialog.populate(reportGlobalsParameterBean);
                    dialog.setCheckDuplicateID(true);
                    dialog.setTitle("请输入报表的相关属性.");
                    //设置dialog的标题
                    dialog.setEditAttr(true); //是修改属性
                    dialog.show();
                    // Only OK copies the entered attributes into the bean and marks it saved
                    // before saving; any other answer returns false and nothing is written.
                    if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
                        IReportBasicAttr tmpBean = dialog.getReportParameterBean(
                                true);
                        reportGlobalsParameterBean.updateDbDataFromBean(tmpBean);
                        reportGlobalsParameterBean.setSavedReport(true);

                        saveReportToServer(reportGlobalsParameterBean, isUpdate, isSaveAs,
                                                      (Report) workBook);
                    } else {
                        return false;
                    }
                } else if (duplicateIDOPType == JOptionPane.YES_OPTION) {
                    reportGlobalsParameterBean.setSavedReport(true);
                    saveReportToServer(reportGlobalsParameterBean, isUpdate, isSaveAs,
                                                  (Report) workBook);
                } else {
                    return false;
                }
            } else {
                // A report already marked saved goes straight to the server save.
                saveReportToServer(reportGlobalsParameterBean, isUpdate, isSaveAs, (Report) workBook);
            }
            // Clears the local file path, so a saveReport that reads a null getReportPath opens
            // the file chooser again.
            this.setReportPath(null);
            updatTitle(false);
            Report js=this.reportPane.getReport();
            // true means saveReportToServer started its WaitThread; errors raised inside doSave
            // are shown there and do not change this result.
            return true;
        } catch (Exception exp) {
            // Any exception before that point is shown against this frame and gives false.
            MessageBox.showErrorMessge(exp, this);
            return false;
        } finally {
            setCursor(Globals.DEFAULT_CURSOR);
        }
    }

    /**
     *
     * Description:保存为本地cpt文件
     * @param isSaveAs 是否是另存的操作
     * @return boolean true-保存成功 false-保存失败
     */
    boolean saveReport(boolean isSaveAs) throws HeadlessException
    {
        //如果是另存为操作，必须弹出路径选择框
        ReportPane reportPane = getReportPane();
        // The report ID names the suggested file, e.g. ID "R01" suggests "R01.cpt".
        String reportID = ReportTools.getReportID(reportPane.getReport());
        String reportPath = this.getReportPath();
        // The chooser opens for save-as, when no path is known, or when the stored path no longer
        // exists on disk; otherwise the report is written to the stored path without asking.
        if (isSaveAs || reportPath == null || ( (new File(reportPath)).exists() == false)) {
            ChooseFileFilter chooseFileFilter = new ChooseFileFilter(new String[] {
                    "cpt"}, DesignInter.getLocText("FineReport_Template_File"));
            JFileChooser saveFileChooser = DesignerContext.getSaveFileChooser(chooseFileFilter);

            File defaultFile = new File(reportID
                                        + ".cpt");
            saveFileChooser.setSelectedFile(defaultFile);
            int saveValue = saveFileChooser.showSaveDialog(this);
            if (saveValue != JFileChooser.APPROVE_OPTION) { //取消保存
                return false;
            }
            else { //选择是或这否则进行覆盖或重命名
                File file = saveFileChooser.getSelectedFile();
                // A name with no dot, or only a leading dot, gets ".cpt" appended: "sales" becomes
                // "sales.cpt" and ".cpt" becomes ".cpt.cpt", while "a.txt" stays as it is.
                if (file.getName().indexOf(".") <= 0) {
                    file = new File(file.getAbsolutePath()
                                    + ".cpt");
                }
                // An existing file needs overwrite confirmation; any answer but YES cancels with
                // false.
                if (file.exists()) {
                    DesignerConfigManager designerConfigManager =
                            DesignerConfigManager.
                            getDesignerConfigManager();
                    int selVal = JOptionPane.
                            showConfirmDialog(this,
                                              DesignInter.getLocText(
                            "Other-Do_you_want_to_overide_the_current_file")
                                              + " ?",
                                              designerConfigManager.
                                              getProductName(),
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.INFORMATION_MESSAGE);
                    if (selVal != JOptionPane.YES_OPTION) {
                        return false;
                    }
                } else {
                    // A new file gets its parent folders and an empty file first; an IOException
                    // here is only logged and the write below still runs.
                    Utils.mkdirs(file.getParentFile());
                    try {
                        file.createNewFile();
                    }
                    catch (IOException ioe) {
                        Log.logger.error("", ioe);
                    }
                }
                reportPath = file.getPath();
            }

        }

        if (reportPath == null) {
            return false;
        }
        try {
            Object workBook=null;
            if (reportPane instanceof com.fr.cell.JWorkBook) {
                workBook = ( (com.fr.cell.JWorkBook) reportPane).getWorkBook();
            }
            else
            {
                workBook = (AbstractReport) reportPane.getReport();
            }
            File theCptSave = new File(reportPath);

            boolean isMakeADescriptionFile = false;
            // Writes the report without an extra description file.
            ReportTools.writeReport((Report) workBook,
                                       theCptSave,
                                       isMakeADescriptionFile);
            DesignerEnvManager designerEnvManager = DesignerEnvManager.
                    getEnvManager();
            // Remembers the folder for the next open dialog and adds the file to the recent-files
            // list.
            designerEnvManager.setOpenDialogCurrentDirectory(theCptSave.getParent() + File.
                    separator);
            designerEnvManager.addResentOpenedFilePath(reportPath);

            // Records the path, shows it as the frame title, clears the changed flag and sets the
            // main title to "product name - path".
            this.setReportPath(reportPath);

            this.setTitle(reportPath);
            this.setDataChanged(false);
            DesignerConfigManager designerConfigManager = DesignerConfigManager.
                    getDesignerConfigManager();

            this.getMainDesignerFrame().updateTitle(designerConfigManager.
                    getProductName() + " - " + reportPath);
            // Save-as reports an export, a plain save reports a save; both show the full path.
            String message = (isSaveAs ? "文件导出成功。":
                                                       "文件保存成功。") +
                    "\n路径是:\n" + reportPath;
            MessageBox.showMessageDialog(message);

            return true;
        } catch (Exception exp) {
            MessageBox.showErrorMessge(exp, this);
            return false;
        }
    }


    protected void saveReportToServer(final IReportBasicAttr reportBasicAttr, final boolean isUpdate,
                         final boolean isSaveAs, final Report report)
    {
        // The wait window is tied to the window that contains this frame.
        Window waitWindow = BuildPanelTools.getWindowAncestor(this);
        WaitThread waitThread = WaitThread.showWindow(waitWindow,
                                             "正在保存...",
                                             100,
                                             1, new IAction() {

            public void actionPerformed(IStepsValueAble progress)
            {
                try
                {
                    // doSave runs inside the wait thread's action; its exceptions are caught there
                    // and shown against the designer frame, because the caller has already got
                    // control back.
                    JReportInternalFrame.this.doSave(reportBasicAttr, isUpdate, isSaveAs, report);
                } catch (Exception ex)
                {
                    MessageBox.showErrorMessge(ex, DesignerContext.getDesignerFrame());
                }
            }

        });
        waitThread.start();
    }


    protected void doSave(IReportBasicAttr reportBasicAttr, boolean isUpdate,
                          boolean isSaveAs, Report report) throws Exception
    {
        // Reports of type RSTATIC must have both a group column and a calculation column in the
        // detail row before they can be saved.
        String reportType = ReportTools.getReportType(report);
        if (reportType.equalsIgnoreCase("RSTATIC"))
        {
            //对于汇总表，报表格式中，必须有一个根据分组和统计列
            GroupReport groupReport = (GroupReport) this.reportPane.getReport();

            // The check scans every column of the last detail row in the pane's report cast to
            // GroupReport, while the save below uses the report argument.
            int row = groupReport.getDetailRowLastIndex();
            int column = groupReport.getColumnCount();

            //表明这个表中是否有分组列
            boolean isGroupValue = false;
            boolean isCalcValue = false;
            for (int i = 0; i < column; i++)
            {
                CellElement cell = groupReport.getCellElement(i, row);
                if (cell != null)
                {
                    Object value = cell.getValue();
                    if (value == null)
                    {
                        continue;
                    }
                    // Each flag is set at most once; the continue skips the early-exit check for
                    // that column.
                    if ( (value instanceof SummaryCalculateValue) &&
                         isCalcValue == false)
                    {
                        isCalcValue = true;
                        continue;
                    }
                    if ( (value instanceof SummaryGroupValue) &&
                         isGroupValue == false)
                    {
                        isGroupValue = true;
                        continue;
                    }
                }
                //如果找到了这两个列的话，就可以退出循环了
                if (isGroupValue == true && isCalcValue == true)
                {
                    break;
                }
            }

            // If either kind is missing, a message is shown and doSave returns without saving, so
            // the caller sees no exception.
            if (isGroupValue == false || isCalcValue == false)
            {
                MessageBox.showMessageDialog("报表中必须存在一个分组列和统计列!");
                return;
            }
        }

        // Cell-ID timing is measured only when debug logging is on.
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        // Summary reports get their cell IDs through generateCellIDForSave, all others through
        // generateCellID, before the report is saved.
        if (ReportTools.getReportType(report).equalsIgnoreCase("RSTATIC"))
        {
            CellElementTools.generateCellIDForSave(report);
        }
        else
        {
            CellElementTools.generateCellID(report);
        }

        if (Log.isDebugEnabled())
        {
            Log.logger.debug(ReportTools.getLoggingTime("给格子注册ID花费时间:",
                    begin));
        }

        // Saves through the factory's OP and merges the returned bean back, so values the save
        // sets reach the caller's bean.
        IReportBasicAttr saveedBean = FunctionOpFactory.getOP().saveReportFile(reportBasicAttr,
                isUpdate, report);

        reportBasicAttr.updateDbDataFromBean(saveedBean);

        boolean isRemoveSameIDNode = false;
        // The tree node is removed and added again from the updated bean, with isRemoveSameIDNode
        // false; the changed flag is cleared in between.
        this.getMainDesignerFrame().getReportManager().removeNode(reportBasicAttr);
        setDataChanged(false);
        this.getMainDesignerFrame().getReportManager().addReportToTree(reportBasicAttr,
                isRemoveSameIDNode);
        // The success message appears only when the IS switch for success dialogs is on.
        if (IS.isShowSuccessfulDialog())
        {
            String message = isSaveAs ? "文件另存成功。" : "文件保存成功。";
            MessageBox.showMessageDialog(message);

        }

    }

    /**
     * Fetched from DesignerContext on first use and cached; later calls return the cached frame.
     */
    public IMainDesignerFrame getMainDesignerFrame() {
        if (mainDesignerFrame == null) {
            mainDesignerFrame = DesignerContext.getDesignerFrame();
        }
        return mainDesignerFrame;
    }

    public void setMainDesignerFrame(IMainDesignerFrame mainDesignerFrame) {
        this.mainDesignerFrame = mainDesignerFrame;
    }

    public IReportBasicAttr getReportBasicAttr() {
        return null;
    }

    public void displayTableBeanList(Report report) {
    }

    /**
     *
     * @param reportPane ReportPane
     */
    public void setReportPane(ReportPane reportPane) {
        this.reportPane = reportPane;
    }

    /**
     * Sets the public report field that getCurrentReport returns; reportPane is not touched.
     */
    public void setReport(Report report) {
        this.report = report;
    }

    /**
     * Public and separate from reportPane.getReport(); only setReport writes it in this class.
     */
    public Report report;
}
