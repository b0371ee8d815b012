/*
 * Menu action that splits a merged cell range in the bound report pane back into single cells,
 * with a localized name, mnemonic G and an unmerge icon. executeAction does the work on the pane
 * it is given, and update delegates the enabled state to ActionUtils.checkContainReportEnabled.
 */
package com.milatec.pf.reportcy.design.actions.edit;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

import java.util.EventObject;

/**
 * 取消合并单元格
 */
public class UnmergeCellAction extends UndoableAction {

    private static final long serialVersionUID = -8813546011198819431L;

    public UnmergeCellAction(ReportPane reportPane) {
        super();

        setName(DesignInter.getLocText("M_Edit-Unmerge_Cell")); //$NON-NLS-1$
        setMnemonic('G');
        setSmallIcon(DesignUtils.getIcon("/images/m_format/unmerge.png")); //$NON-NLS-1$

        setReportPane(reportPane);
    }

    public UnmergeCellAction() {
        this(null);
    }


    @Override
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        // With no pane it returns false without touching anything; otherwise the pane's own
        // unMergeCell result is passed back unchanged.
        if (reportPane == null)
            return false;
        return reportPane.unMergeCell();
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
