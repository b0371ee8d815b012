/*
 * Wraps a GroupReportAttrPanel in a dialog. showWindow picks the Frame or Dialog constructor, and
 * initComponents puts the panel north and the base control buttons south. populate and update pass
 * a GroupReport to the panel and ignore null. main opens the dialog on a blank JFrame, sizes it
 * and centres it by hand.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.design.dialog.panel.GroupReportAttrPanel;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 集合型报表设置
 */
public class GroupReportAttrDialog extends BaseDialog {

    private GroupReportAttrPanel groupReportAttrPanel;

    public static void main(String arg[]) {
        GroupReportAttrDialog dlg = GroupReportAttrDialog.showWindow(new JFrame());
        dlg.setSize(600, 490);

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres by halving the free space on each axis: on a 1920 by 1080 screen, the 600 by 490
        // dialog lands at (660, 295).
        dlg.setLocation((d.width - dlg.getSize().width) / 2, (d.height - dlg.getSize().height) / 2);
        dlg.show();
    }

    /**
     * A window that is not a Frame is cast to Dialog, so other Window subtypes throw
     * ClassCastException.
     */
    public static GroupReportAttrDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new GroupReportAttrDialog((Frame) window);
        }
        return new GroupReportAttrDialog((Dialog) window);
    }

    protected GroupReportAttrDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    protected GroupReportAttrDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
        super.initComponents();

        // The panel is created with the flag true and sits at the north of the content pane.
        groupReportAttrPanel = new GroupReportAttrPanel(true);
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.add(groupReportAttrPanel, BorderLayout.NORTH);
        contentPane.add(super.createControlButtonPane(), BorderLayout.SOUTH);
    }

    /**
     * 更新页面
     * @param groupReport groupReport
     */
    public void populate(GroupReport groupReport){
        // A null report is ignored, so the panel keeps its current values.
        if (groupReport == null) {
            return;
        }

        groupReportAttrPanel.populate(groupReport);
    }

    /**
     * 更新属性值
     * @param groupReport 集合报表
     */
    public void update(GroupReport groupReport){
        // A null report is ignored, so nothing is written back.
        if (groupReport == null) {
            return;
        }

        groupReportAttrPanel.update(groupReport);
    }
}
