/*
 * Hosts the summary report settings in a modal dialog. Each constructor calls initComponents,
 * which puts the plugin component of a SummaryReportSetPanel into the content pane. populate,
 * update and getReportIdChangeFlag forward to that panel. showWindow picks the constructor that
 * matches the owner window's type, and main opens the dialog on a report read from a local file.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.util.Global;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * ClassName: SummaryReportSetDialog <br/>
 * Description:概要账表设置对话框. <br/>
 */
public class SummaryReportSetDialog extends BaseDialog {
    private SummaryReportSetDialog dialog = this;

    private SummaryReportSetPanel summaryReportSetPanel = null;

    /**
     * 显示对话框
     *
     * @param argWindow
     * @return
     */
    public static SummaryReportSetDialog showWindow(final Window argWindow) {
        // Any owner that is not a Frame is cast to Dialog, so it must be one.
        if (argWindow instanceof Frame) {
            return new SummaryReportSetDialog((Frame) argWindow);
        } else {
            return new SummaryReportSetDialog((Dialog) argWindow);
        }
    }

    public SummaryReportSetDialog(final Frame argFrame) {
        super(argFrame);
        this.initComponents();
    }

    public SummaryReportSetDialog(final Dialog argDialog) {
        super(argDialog);
        this.initComponents();
    }

    /**
     * 初始化对话框的组件
     */
    @Override
	protected void initComponents() {
        super.initComponents();
        JPanel contentPane = (JPanel) this.getContentPane();

        contentPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 4, 2));

        summaryReportSetPanel = new SummaryReportSetPanel(this);

        contentPane.add(summaryReportSetPanel.getPluginComponent(),
                BorderLayout.CENTER);
        this.setTitle("自定义报表设置");
        this.setSize(850, 600);
        // Being modal, show() blocks until the dialog closes, which lets main read the return
        // value right after it.
        this.setModal(true);

        BuildPanelTools.addMouseListenerForMaxWindow(this);
        BuildPanelTools.setWindowCenter(this);
    }

    /**
     * 设置面板的显示数据
     *
     * @param argObject
     *            显示的数据对象
     */
    public void populate(final Object argObject) {
        if (this.summaryReportSetPanel != null) {
            this.summaryReportSetPanel.populate(argObject);
        }
    }

    /**
     * Returns false when no panel exists; otherwise returns the panel's own flag.
     */
    public boolean getReportIdChangeFlag() {
    	boolean flag = false;
        if (this.summaryReportSetPanel != null) {
            flag = this.summaryReportSetPanel.getReportIdChangeFlag();
        }
        return flag;
    }

    /**
     * 保存面板的显示数据
     *
     * @param argObject
     *            显示的数据对象
     */
    public void update(final Object argObject) {
        if (this.summaryReportSetPanel != null) {
            this.summaryReportSetPanel.update(argObject);
        }
    }

    /**
     * 主函数
     *
     * @param args
     */
    public static void main(String[] args) {
        SummaryReportSetDialog dialog = showWindow(new JFrame());
        dialog.setSize(850, 600);
        final Toolkit tool = Toolkit.getDefaultToolkit();
        final Dimension d = tool.getScreenSize();
        // Centers on the screen: with a 1920×1080 screen and the 850×600 size, the location is
        // (535, 240).
        dialog.setLocation((d.width - dialog.getSize().width) / 2,
                (d.height - dialog.getSize().height) / 2);

        // Sets the global login mode and the session year before the report is read, so both are
        // in place when the panel is populated.
        Global.loginmode = 0;
        String fileName = "D:\\sample-report.cpt";

        ReportSessionUtil.getUserInfoContext().setSetYear("2007");

        IReportQuerySource iReportQuerySource = null;
        try {

            File file = new File(fileName);

            Report rep = ReportTools.readReportByPath(file);
            dialog.populate(rep);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        int returnValue = dialog.getReturnValue();

        // Only an OK result hides and disposes the dialog here.
        if (returnValue == JOptionPane.OK_OPTION) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

}
