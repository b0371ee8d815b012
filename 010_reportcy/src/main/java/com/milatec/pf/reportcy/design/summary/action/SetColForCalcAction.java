/*
 * Opens the set-column-for-calculation dialog on the selected cell. actionPerformed finds the
 * cell, or creates an empty 1x1 cell and adds it to the report when none exists. It then builds a
 * SummarySetColumnForCalc owned by the pane's window, with the report's IReportQuerySource.
 * Finally it centres the dialog, populates it with the cell and its value, and shows it.
 */
package com.milatec.pf.reportcy.design.summary.action;

import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.summary.ui.SummarySetColumnForCalc;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.util.Tools;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * 某一列设置为计算列
 * 
 */
public class SetColForCalcAction extends ReportAction {

    private static final long serialVersionUID = 4049769072974777098L;
    private SummarySetColumnForCalc calcColumnDialog;

    /**
     * 默认构造函数
     * 
     */
    public SetColForCalcAction() {
        // Hands null to the other constructor; actionPerformed reads reportPane straight away, so
        // a pane has to be set first.
        this(null);
    }

    /**
     * 构造函数
     * 
     * @param p reportPane
     */
    public SetColForCalcAction(ReportPane p) {
        setName("设置为计算列");
        setReportPane(p);
        setMnemonic('C');
        setSmallIcon(DesignUtils.getIcon("/images/m_format/copy.png"));
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
    }

    /**
     * 点击列设置弹出列属性设置框
     */
    public void actionPerformed(ActionEvent e) {
        // Stays null for a newly created cell; unlike the calculated-column action, an existing
        // value is passed to the dialog unchanged, whatever its type.
        Object value = null;
        int col = reportPane.getCellSelection().getColumn();
        int row = reportPane.getCellSelection().getRow();
        CellElement ce = reportPane.getReport().getCellElement(col, row);
        if (ce != null) {
            value = ce.getValue();
        } else {
            // The cast assumes a GroupReport. The new cell is added to the report before the
            // dialog is built, so populate never receives a null cell.
            ce = ((GroupReport) reportPane.getReport())
                    .createCellElement(col, row, 1, 1, "");
            reportPane.getReport().addCellElement(ce);
        }
        Window w = SwingUtilities.getWindowAncestor(reportPane);
        IReportQuerySource xmlable = (IReportQuerySource) reportPane
            .getReport().getXMLable();
        // Any owner that is not a JFrame is cast to Dialog.
        if (w instanceof JFrame) {
            calcColumnDialog = new SummarySetColumnForCalc((JFrame) w, xmlable,
                reportPane.getReport());
        } else {
            calcColumnDialog = new SummarySetColumnForCalc((Dialog) w, xmlable,
                reportPane.getReport());
        }
        Tools.centerWindow(calcColumnDialog);
        calcColumnDialog.populate(ce, value);
        calcColumnDialog.setVisible(true);
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
