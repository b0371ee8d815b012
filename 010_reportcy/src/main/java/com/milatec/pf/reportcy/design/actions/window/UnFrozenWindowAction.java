/*
 * An action that removes the freeze from the report pane it was given; its update() enables it
 * only for a worksheet whose pane is frozen in some column or row. update() reads the pane from
 * the designer's current report frame, not from the pane held by the action.
 */
package com.milatec.pf.reportcy.design.actions.window;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.ReportPane;
import com.fr.report.WorkSheet;

import java.awt.event.ActionEvent;

public class UnFrozenWindowAction extends ReportAction {
	private static final long serialVersionUID = 6193919897731545L;
 	
	public UnFrozenWindowAction() {
		this(null);
	}
	
	public UnFrozenWindowAction(ReportPane rpt) {
		this.setReportPane(rpt);
		this.setName(DesignInter.getLocText("M_Window-Unfrozen_Window")); //$NON-NLS-1$
		this.setMnemonic('U');
	}

    /**
     * 动作处理
     *
     * @param e 活动事件
     */
    public void actionPerformed(ActionEvent e) {
    	ReportPane rpt = this.getReportPane();
        ReportTools.unForzenCell(rpt);
    }
    
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        // Without an open report frame there is nothing to unfreeze.
        if (frame == null) {
            this.setEnabled(false);
            return;
        }
        ReportPane rpt = frame.getReportPane();

        // 仅工作表且已冻结时可取消冻结
        int c = rpt.getFrozenColumn();
        int r = rpt.getFrozenRow();

        // Either count being nonzero is enough: frozen column 0 with frozen row 2 enables the
        // action, and any report that is not a WorkSheet disables it.
        if (rpt.getReport() instanceof WorkSheet) {
            if (c == 0 && r == 0) {
                this.setEnabled(false);
            } else {
                this.setEnabled(true);
            }
        } else {
            this.setEnabled(false);
        }

    }
}
