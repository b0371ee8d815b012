/*
 * A menu action that asks the designer frame to save the current report as a template. It does
 * nothing when no designer frame exists.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;

import java.awt.event.ActionEvent;

public class SaveAsReportAction extends ReportAction {
    private static final long serialVersionUID = -3874141173815133872L;

    public SaveAsReportAction() {
        setName("保存为模板");
        setMnemonic('A');
        setSmallIcon(DesignUtils.getIcon("/images/logo.gif"));

    }

    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        if (designerFrame == null) {
            return;
        }
        // A true result from saveAsReport disables the action, and the next update call sets its
        // enabled state again through ActionUtils; a false result leaves it as it was.
        if (designerFrame.saveAsReport()) {
            this.setEnabled(false);
        }
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
