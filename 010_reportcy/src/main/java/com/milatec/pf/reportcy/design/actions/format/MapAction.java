/*
 * Defines an undoable data map action with a localized name, mnemonic D and an icon read from the
 * classpath. Its update runs the shared report check. While the action is still enabled, it finds
 * the active report frame through the designer context and disables the action when that frame's
 * pane has no cell selection. Its execute step returns false for a missing pane or a selected
 * float element.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;

import java.util.EventObject;

public class MapAction extends UndoableAction {

	private static final long serialVersionUID = 2685181574359497133L;

	public MapAction() {
		this.setName(Inter.getLocText("M_Format-Data_Map"));
		this.setMnemonic('D');
		this.setSmallIcon(BaseUtils.readIcon("com/fr/design/data/images/source/dataDictionary.png"));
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
		// Skips the frame lookup when the shared check has already disabled the action.
		if (!isEnabled()) {
			return;
		}

		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

		JReportInternalFrame jrif = DesignerHelper.getReportFrame(designerFrame);
		

		ReportPane reportpane = jrif.getReportPane();

		CellSelection cs = reportpane.getCellSelection();

		// 选择区域为空
		if (null == cs) {
			this.setEnabled(false);
		}

	}
}
