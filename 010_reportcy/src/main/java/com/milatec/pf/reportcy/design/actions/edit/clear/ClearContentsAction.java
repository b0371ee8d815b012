/*
 * Action that clears cell contents in the given report pane, reachable by mnemonic C or the Delete
 * key. Its enabled state comes from ActionUtils.checkContainReportEnabled, and executeAction
 * delegates straight to the pane.
 */
package com.milatec.pf.reportcy.design.actions.edit.clear;

import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;

import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.KeyStroke;

/**
 * 清除内容
 */
public class ClearContentsAction extends UndoableAction {

    private static final long serialVersionUID = 8820697074436939015L;

    public ClearContentsAction(ReportPane reportPane) {
        super();

        setName(DesignInter.getLocText("M_Edit-Clear_Contents")); //$NON-NLS-1$
        setMnemonic('C');
        // Plain Delete with no modifier keys, so pressing Delete triggers the clear.
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

        setReportPane(reportPane);
    }

    public ClearContentsAction() {
        this(null);
    }

    /**
     * Needs a non-null pane, since there is no null check; always reports true.
     */
    public boolean executeAction(EventObject evt, ReportPane reportPane) {
        reportPane.clearContents();
        return true;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
