/*
 * Menu action that clears everything in the report pane passed to executeAction, under mnemonic A;
 * update takes its enabled state from ActionUtils.checkContainReportEnabled.
 */
package com.milatec.pf.reportcy.design.actions.edit.clear;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

import java.util.EventObject;

public class ClearAllAction extends UndoableAction {

    private static final long serialVersionUID = -4685542458040960623L;

    public ClearAllAction(ReportPane reportPane) {
        super();

        setName(DesignInter.getLocText("M_Edit-Clear_All")); //$NON-NLS-1$
        setMnemonic('A');

        setReportPane(reportPane);
    }

    public ClearAllAction() {
        this(null);
    }


    /**
     * The pane is dereferenced directly, so the caller must pass a non-null pane; the result is
     * always true.
     */
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        reportPanel.clearAll();
        return true;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
