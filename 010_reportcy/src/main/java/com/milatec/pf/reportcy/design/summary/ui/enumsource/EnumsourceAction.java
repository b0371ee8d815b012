/*
 * Menu action that opens the public enumeration source maintenance dialog. The dialog is owned by
 * the window holding the report pane, or by the designer frame when no pane is set. The
 * no-argument constructor delegates with a null pane.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.cell.ReportPane;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * 公共枚举源维护
 * 
 *
 */
public class EnumsourceAction extends UpdateAction {

    private static final long serialVersionUID = -5921627465397851354L;

    private static final String TITLE = "公共枚举源维护";

    public EnumsourceAction() {
        this(null);
    }

    public EnumsourceAction(ReportPane reportPane) {
        setReportPane(reportPane);

        setName(TITLE);
        setMnemonic('F');
        
        setSmallIcon(DesignUtils.getIcon("/images/file/design_large.png"));
    }

    public void actionPerformed(ActionEvent e) {
        Window window = null;
        ReportPane reportPane = getReportPane();
        
        if(reportPane == null) {
            window = DesignerContext.getDesignerFrame();
        } else {
            // The ancestor must be a Frame or a Dialog, because EnumSourceDialog.showWindow casts
            // any other window to Dialog.
            window = BuildPanelTools.getWindowAncestor(reportPane);
        }

        EnumSourceDialog functionManageFrame = EnumSourceDialog.showWindow(window);
        functionManageFrame.show();
    }
    
}
