/*
 * Menu action that opens the native function manager dialog. actionPerformed chooses the owner
 * window: the window holding the stored report pane or, when there is no pane, the designer frame.
 * It then creates the dialog with FunctionNativeManagerDialog.showWindow and shows it.
 */
package com.milatec.pf.reportcy.design.actions.web;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.functionm.ui.FunctionNativeManagerDialog;
import com.fr.cell.ReportPane;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * 本地函数管理
 */
public class FunctionNativeAction extends UpdateAction {
    private static final long serialVersionUID = 6732810446657464027L;

    public FunctionNativeAction() {
        this(null);
    }

    public FunctionNativeAction(ReportPane reportPane) {
        setReportPane(reportPane);
        setName(DesignInter.getLocText("M_WebM-Function_Native_Manager"));
        // Uses the same mnemonic 'F' and the same icon as FunctionManagerAction, so the two menu
        // entries look alike and share the key.
        setMnemonic('F');
        setSmallIcon(DesignUtils.getIcon("/images/report/function.png"));
    }

    public void actionPerformed(ActionEvent evt) {

        Window window = null;
        // 无报表时以设计器主窗体作为父窗体
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            window = DesignerContext.getDesignerFrame();
        } else {
            window = BuildPanelTools.getWindowAncestor(reportPane);
        }
        FunctionNativeManagerDialog functionManageFrame = FunctionNativeManagerDialog.showWindow(window);
        functionManageFrame.show();
    }
}
