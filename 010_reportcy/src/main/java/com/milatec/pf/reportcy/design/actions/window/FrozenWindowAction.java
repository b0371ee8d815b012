/*
 * An action that freezes the given report pane at its edit cell and replaces any earlier freeze;
 * with no report pane it does nothing.
 */
package com.milatec.pf.reportcy.design.actions.window;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.report.ui.action.ReportAction;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;

public class FrozenWindowAction extends ReportAction {
	private static final long serialVersionUID = 3108914371766515068L;

	public FrozenWindowAction() {
		this(null);
	}

	public FrozenWindowAction(ReportPane rpt) {
		super.setReportPane(rpt);
        this.setName(DesignInter.getLocText("M_Window-Frozen_Window")); //$NON-NLS-1$
        this.setMnemonic('F');
    }

    /**
     * 动作处理
     *
     * @param e 活动事件
     */
    public void actionPerformed(ActionEvent e) {
    	ReportPane rpt = this.getReportPane();
        if (rpt == null) {
            return;
        }
        CellSelection cs = rpt.getCellSelection();
        int col = cs.getEditColumn();
        int row = cs.getEditRow();

        // Negative edit positions are clamped to zero before freezing.
        if (col < 0) {
            col = 0;
        }
        if (row < 0) {
            row = 0;
        }

        // Unfreezing first lets the new freeze replace the old one. An edit cell at column 0, row
        // 0 is not refrozen, so the action only clears freezing, while column 2, row 3 freezes at
        // (2, 3).
        ReportTools.unForzenCell(rpt);

        if (col != 0 || row != 0) {
            ReportTools.forzenCell(rpt, col, row);
        }
    }
}
