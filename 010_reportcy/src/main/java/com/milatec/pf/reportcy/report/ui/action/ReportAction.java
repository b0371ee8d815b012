/*
 * Base class for report UI actions that need the report pane and an optional main listener.
 * getReportPane prefers the reportPane field and otherwise looks up the current report frame
 * through the designer context.
 */
package com.milatec.pf.reportcy.report.ui.action;

import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.fr.cell.ReportPane;

import java.awt.event.ActionListener;

public abstract class ReportAction extends UpdateAction {
	private static final long serialVersionUID = 4251137687033938702L;

	/**
	 * Returns null when the field is unset and the designer frame has no current report frame. A
	 * looked-up pane is not stored, so each call repeats the lookup.
	 */
	public ReportPane getReportPane() {
		if(reportPane == null){
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
			if(reportFrame == null){
				return null;
			}
			return reportFrame.getReportPane();
		}else{
		   return reportPane;
		}
	}

	/**
	 * 工具条或菜单主要的Action，点击工具条或菜单时，需要触发的接口。
	 */
	private ActionListener mainAction = null;
	public ActionListener getMainAction() {
		return mainAction;
	}
	public void setMainAction(ActionListener mainAction) {
		this.mainAction = mainAction;
	}
}
