/*
 * Opens a report viewer window: a top-level JFrame whose whole content is one ClientReport panel.
 * That panel is configured with a report id, an optional display class, and the report's
 * parameters given either as a list or as a map. Each showWindow overload passes null for the
 * parameter form it does not use and returns a window that is already visible, because
 * initComponents ends with setVisible(true). Options such as first-load, hyperlink parameter
 * matching and query mode are forwarded to the ClientReport. doQuery runs its initialisation under
 * a wait cursor, and closing the window releases the report.
 */
package com.milatec.pf.reportcy.report.ui.dialog;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.report.ui.ClientReport;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ReportDialog extends JFrame {

    // 可配置参数
    // 参数列表
    private List parameterList;
    
    private Map paramMap;

    private String reportId;

    private String displayClass;

    /**
     * Package-private. It is created in initComponents and also exposed through getClientReport.
     */
    ClientReport clientReport;

    public boolean isClose = false;

    public ClientReport getClientReport() {
        return clientReport;
    }

    private static final long serialVersionUID = -2362963476032635160L;

    /**
     * Shorthand for the four-argument list overload with no display class. The map overload below
     * does the same for map parameters.
     */
    public static ReportDialog showWindow(Window window, List inputParamList,
            String inputReportId) {
        String displayClass = null;
        return showWindow(window, inputParamList, inputReportId, displayClass);
    }
    
    public static ReportDialog showWindow(Window window, Map paramMap,
            String inputReportId) {
        String displayClass = null;
        return showWindow(window, paramMap, inputReportId, displayClass);
    }

    /**
     * The window must be a Frame or a Dialog, otherwise the Dialog cast throws ClassCastException.
     * The map argument is passed as null, so the ClientReport receives only the list.
     */
    public static ReportDialog showWindow(Window window, List inputParamList,
            String inputReportId, String displayClass) {
        if (window instanceof Frame)
            return new ReportDialog((Frame) window, inputParamList,
                    inputReportId, null, displayClass);
        else
            return new ReportDialog((Dialog) window, inputParamList,
                    inputReportId, null, displayClass);
    }
    
    public static ReportDialog showWindow(Window window, Map paramMap,
            String inputReportId, String displayClass) {
        if (window instanceof Frame) {
            return new ReportDialog((Frame) window, null, inputReportId,
                    paramMap, displayClass);
        } else {
            return new ReportDialog((Dialog) window, null, inputReportId,
                    paramMap, displayClass);
        }
    }

    /**
     * The parent is not used by the constructor body; JFrame's no-argument constructor runs. The
     * fields are stored before initComponents because that method copies them into the
     * ClientReport.
     */
    private ReportDialog(Frame parent, List inputParamList,
            String inputReportId, Map paramMap, String displayClass) {
        parameterList = inputParamList;
        reportId = inputReportId;
        this.displayClass = displayClass;
        this.paramMap = paramMap;
        isClose = false;
        this.initComponents();
    }

    private ReportDialog(Dialog parent, List inputParamList,
            String inputReportId, Map paramMap, String displayClass) {
        parameterList = inputParamList;
        reportId = inputReportId;
        this.displayClass = displayClass;
        this.paramMap = paramMap;
        isClose = false;
        this.initComponents();        
    }

    protected void doOK() {
    }

    protected void initComponents() {
        // A new ClientReport is created on each call and receives the report id and both parameter
        // forms. Through showWindow, one of those forms is always null.
        clientReport = new ClientReport();
        clientReport.setReportId(reportId);
        clientReport.setPareParameterList(parameterList);
        clientReport.setParamMap(paramMap);
        clientReport.setDisplayClass(displayClass);
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(clientReport, BorderLayout.CENTER);
        this.setTitle("报表展现");
        // 设置大小
        this.setSize(800, 600);
        // closeWindowListener is a field initializer, so it is already assigned when the
        // constructor body calls this method.
        this.addWindowListener(closeWindowListener);
        // 设置居中
        BuildPanelTools.setWindowCenter(this);
        // Showing the frame here means each constructor, and so each showWindow call, returns a
        // visible window.
        setVisible(true);

    }

    /**
     * Releases the report when the user closes the window. JFrame's default close operation then
     * hides the frame.
     */
    private WindowListener closeWindowListener = new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
             if (clientReport != null) {
                 clientReport.release();
             }            
         }
     };
    
    /**
     * A failure in ClientReport.initize ends in an error box on this window instead of
     * propagating. The finally block restores the default cursor on both paths, so the early
     * return does not leave the wait cursor showing.
     */
    public void doQuery() {
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            clientReport.initize();
            this.repaint();
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex, this);
            return;
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }

    public void setFirstLoadData(boolean isFirstLoadData) {
        clientReport.setFirstLoadData(isFirstLoadData);

    }

    public void setAutoMatchParametersByHyperling(
            boolean isAutoMatchParametersByHyperling) {
        clientReport
                .setAutoMatchParametersByHyperling(isAutoMatchParametersByHyperling);

    }

    /**
     * Keeps the stored display class and the ClientReport's copy in step.
     */
    public void setDisplayClass(String displayClass) {
        this.displayClass = displayClass;
        clientReport.setDisplayClass(displayClass);
    }

    public void setQueryMode(int queryMode) {
        clientReport.setQueryMode(queryMode);
    }

}
