/*
 * A Ctrl+N menu action that opens the new-report dialog owned by the designer frame and then calls
 * ReportTools.GC.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.dialog.NewReportDialog;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class NewReportAction extends UpdateAction {
    private static final long serialVersionUID = -981424033759284261L;

    public NewReportAction() {
        setName("新建报表(N)");
        setMnemonic('N');
        setSmallIcon(DesignUtils.getIcon("/images/file/new.png"));
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
    }

    public void actionPerformed(ActionEvent evt) {
    	// The dialog is made visible first, and ReportTools.GC is called only after setVisible
    	// returns.
    	NewReportDialog newReportDialog = NewReportDialog.showWindow(DesignerContext.getDesignerFrame());
    	newReportDialog.setVisible(true);
        ReportTools.GC();
    }
}
