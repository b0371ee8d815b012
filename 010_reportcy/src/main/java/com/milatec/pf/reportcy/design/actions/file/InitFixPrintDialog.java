/*
 * Wraps a LocatCatchSettingPanel in a modal dialog and forwards population, saving and wiring
 * calls to it. Both constructors store the report ID and type before init builds the panel from
 * them. initComponents then lays that panel out above the base dialog's button pane, so init must
 * run first or the panel would still be null. Callers obtain the dialog from showWindow, fill it
 * through populate and the setters, show it and read its return value. doOK saves through the
 * panel after the base OK handling.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.ui.ICurrentReport;
import com.milatec.pf.reportcy.common.ifun.ui.ILocalCatchSettingUI;
import com.milatec.pf.reportcy.design.dialog.panel.LocatCatchSettingPanel;
import com.milatec.pf.reportcy.object.LocalCatchSettingBean;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class InitFixPrintDialog extends BaseDialog {
    /**
     * Declared as the interface type and created in init from reportID and reportType, so it stays
     * null until a constructor has set both fields and called init.
     */
    private ILocalCatchSettingUI  locatCatchSettingPanel = null;
    private static final long serialVersionUID = -6202833726239938140L;

    private String reportType = null;

    private String reportID = null;

    /**
     * Chooses the constructor by the parent's runtime type: a Frame goes to the Frame constructor
     * and any other Window is cast to Dialog, so a Window that is neither throws
     * ClassCastException.
     */
    public static InitFixPrintDialog showWindow(Window parent, String reportID, String reportType)
    {
        if(parent instanceof Frame) {
            return new InitFixPrintDialog((Frame)parent, reportID, reportType);
        } else {
            return new InitFixPrintDialog((Dialog)parent, reportID, reportType);
        }
    }

    public InitFixPrintDialog(Dialog dialog ,String reportID, String reportType){
        super(dialog);
        this.reportType = reportType;
        this.reportID = reportID;
        init();
        initComponents();
    }

    /**
     * Asks the panel to refresh its own fields; the overload below passes an explicit settings
     * bean instead.
     */
    public void populate() {
        locatCatchSettingPanel.populate();
    }

    private void init(){
        locatCatchSettingPanel = new LocatCatchSettingPanel(reportID, reportType);
    }

    public InitFixPrintDialog(Frame frame, String reportID, String reportType){
        super(frame);
        this.reportType = reportType;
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
     * The base OK handling runs first, then the panel writes its settings through doSave.
     */
    protected void doOK() {
        super.doOK();
        locatCatchSettingPanel.doSave();
    }

    public void update(LocalCatchSettingBean localCatchSettingBean){
        locatCatchSettingPanel.update(localCatchSettingBean);
    }

    protected void initComponents() {
        super.initComponents();
        locatCatchSettingPanel.initComponents();
        JPanel defaultPane = (JPanel)getContentPane();
        defaultPane.setLayout(new BorderLayout());
        defaultPane.add(locatCatchSettingPanel.getPluginComponent(), BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        // Modal, so a caller's show call blocks until the user closes the dialog and the return
        // value is ready to read.
        setModal(true);
        setTitle("报表本地记忆设置");

        this.setSize(640, 550);
        BuildPanelTools.setWindowCenter(this);
    }

    public void populate(LocalCatchSettingBean localCatchSettingBean){
        locatCatchSettingPanel.populate(localCatchSettingBean);
    }

    public void setCurrentReportImpl(ICurrentReport currentReportImpl){
        locatCatchSettingPanel.setCurrentReportImpl(currentReportImpl);
    }

    public void setLocalCacheRefresh(ILocalCacheRefresh localCacheRefresh){
        locatCatchSettingPanel.setLocalCacheRefresh(localCacheRefresh);
    }
}
