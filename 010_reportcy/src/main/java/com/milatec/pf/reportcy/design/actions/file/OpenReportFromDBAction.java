/*
 * A menu action that shows the dialog for opening a report from the database, owned by the
 * designer frame.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.dialog.OpenReportFromDbDialog;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class OpenReportFromDBAction extends UpdateAction {
    private static final long serialVersionUID = -1982924901104204838L;

    public OpenReportFromDBAction() {
        // The label goes through the same locale lookup as the other file actions, with this
        // literal as the key.
        setName(DesignInter.getLocText("从数据库打开"));
        setMnemonic('O');
        setSmallIcon(DesignUtils.getIcon("/images/file/open.png"));
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
    }

    public void actionPerformed(ActionEvent evt) {
         OpenReportFromDbDialog dialog =  OpenReportFromDbDialog.showWindow(DesignerContext.getDesignerFrame());
         // show is called on the dialog returned by showWindow, and nothing is read back from it
         // afterwards.
         dialog.show();
    }
}
