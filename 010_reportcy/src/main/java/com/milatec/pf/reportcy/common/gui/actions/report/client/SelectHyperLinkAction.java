/*
 * Bound to Ctrl+K, this action removes an FZHyperlinkC default hyperlink from the cell at the
 * selection's anchor. It then asks a new HyperlinkOp for a RetroEvent built from the pane and the
 * preview display's parameter list, and passes that event to the preview display's doRentro. The
 * preview display comes from the two-argument constructor and is used directly in actionPerformed.
 * A null pane, report or selection ends the action early, and so does a null event.
 */
package com.milatec.pf.reportcy.common.gui.actions.report.client;

import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.milatec.pf.reportcy.common.util.HyperlinkOp;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkC;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.report.op.RetroEvent;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * 选择追溯链接<br>
 */
public class SelectHyperLinkAction extends UpdateAction {
    private static final long serialVersionUID = 9165954867767547542L;
    private IPreviewDisplay previewDisplay;

    public SelectHyperLinkAction(ReportPane reportPane) {
        super();
        setReportPane(reportPane);
        setName("选择追溯链接");
        setMnemonic('k');
        setSmallIcon(DesignUtils.getIcon("/images/report/hyperLink.png"));
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK));
    }

    public SelectHyperLinkAction(ReportPane reportPane, IPreviewDisplay pd) {
        this(reportPane);
        this.previewDisplay = pd;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return;
        }
        final Report report = reportPane.getReport();
        if (report == null) {
            return;
        }
        // The parameter list is read before the selection check and is used only later, as input
        // to getRetroEvent.
        List queryConditionsParameter = this.previewDisplay.getParameterList();
        CellSelection sele = reportPane.getCellSelection();
        if (sele == null) {
            return;
        }
        // Only the anchor cell (the selection's first column and row) is examined, even when
        // several cells are selected.
        CellElement cellAction = report.getCellElement(sele.getColumn(), sele.getRow());
        if (cellAction != null) {
            Hyperlink hyperlink = HyperlinkOp.getHyperlink(cellAction);
            // Hyperlinks of other types stay on the cell; only an FZHyperlinkC is replaced with
            // null.
            if (hyperlink != null && hyperlink instanceof FZHyperlinkC) {
                HyperlinkOp.setDefaultHyperlink(cellAction, null);
            }
        }
        HyperlinkOp op = new HyperlinkOp();
        RetroEvent te = op.getRetroEvent(reportPane, queryConditionsParameter);
        // A null event means there is nothing to trace, so doRentro is not called.
        if (te == null) {
            return;
        }
        this.previewDisplay.doRentro(te);
    }
}
