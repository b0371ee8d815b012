/*
 * Defines an undoable action for inserting a barcode, with a localized name, mnemonic R and a
 * barcode icon. Its update method runs the shared report-enabled check. While the action is still
 * enabled, it finds the active report frame through the designer context and disables the action
 * when that frame's report pane has no cell selection. Its execute step returns false at once for
 * a missing pane or a selected float element.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;

import java.util.EventObject;

public class BarcodeAction extends UndoableAction {

	private static final long serialVersionUID = 2365950103174136782L;

	public BarcodeAction() {
		this.setName(Inter.getLocText("M_Insert-Barcode"));
		this.setMnemonic('R');
		this.setSmallIcon(DesignUtils.getIcon("/images/report/barcode.png"));
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {

		if (reportPane == null) {
			return false;
		}

		FloatElement selected = reportPane.getSelectedFloatElement();
		if (selected != null) {
			return false;
		}

		return false;
	}

	/**
	 * 根据选择的单元的改动更新自身
	 */
	public void update() {

		ActionUtils.checkContainReportEnabled(this);
		// The early return relies on the enabled state left by the shared check, so a disabled
		// action skips the frame lookup.
		if (!isEnabled()) {
			return;
		}

		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

		JReportInternalFrame jrif = DesignerHelper.getReportFrame(designerFrame);
		
		ReportPane reportPane = jrif.getReportPane();

		CellSelection cs = reportPane.getCellSelection();

		// 选择区域为空
		if (null == cs) {
			this.setEnabled(false);
		}

	}
	
	

}
