/*
 * Action that clears cell formats in the given report pane under mnemonic F, with its enabled
 * state set by ActionUtils.checkContainReportEnabled.
 */
package com.milatec.pf.reportcy.design.actions.edit.clear;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

import java.util.EventObject;

/**
 * 清除格式
 */
public class ClearFormatsAction extends UndoableAction {

    private static final long serialVersionUID = -3645752680128529010L;

    public ClearFormatsAction(ReportPane reportPane) {
        super();

        setName(DesignInter.getLocText("M_Edit-Clear_Formats")); //$NON-NLS-1$
        setMnemonic('F');

        setReportPane(reportPane);
    }

    public ClearFormatsAction() {
        this(null);
    }

    /**
     * Dereferences the pane without a null check and always returns true, whatever clearFormats
     * changed.
     */
    public boolean executeAction(EventObject evt, ReportPane reportPanel) {
        reportPanel.clearFormats();
        return true;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
