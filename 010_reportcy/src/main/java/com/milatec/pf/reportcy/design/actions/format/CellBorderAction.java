/*
 * Defines an undoable action that edits the borders of the current selection through a border
 * dialog. When the dialog reports a change, it records the selected elements' style through a
 * style cache holder. The holder is fixed at construction and is null when either shorter
 * constructor is used.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.stylecache.StyleCacheUtil;
import com.fr.cell.ReportPane;
import com.fr.dialog.BorderDialog;

import java.util.EventObject;
import javax.swing.JOptionPane;

public class CellBorderAction extends UndoableAction {

	private static final long serialVersionUID = -4058004261652060095L;
	
	/**
	 * Receiver for cached styles after a border change; it is handed to the cache helper as is,
	 * possibly null.
	 */
	private IStyleCacheAble styleCatchAble;
	
	public CellBorderAction() {
		this(null);
	}

	public CellBorderAction(ReportPane reportPane) {
		this(reportPane, null);
	}
	
	public CellBorderAction(ReportPane reportPane, IStyleCacheAble styleCatchAble) {		
		this.setName(DesignInter.getLocText("M_Format_A-Cell_Border"));
		this.setMnemonic('B');
		this.setSmallIcon(DesignUtils.getIcon("/images/m_format/border.png"));
		this.setReportPane(reportPane);
		
		this.styleCatchAble = styleCatchAble;
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {
		
		BorderDialog borderDialog = BorderDialog
				.showWindow(BuildPanelTools.getWindowAncestor(reportPane));
		borderDialog.populate(reportPane);
		borderDialog.setVisible(true);

		int returnValue = borderDialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			boolean dirty = borderDialog.update(reportPane);
			
			// Caching follows only an actual change, so cancelling, or confirming with no effect,
			// leaves the cache alone and returns false.
			if (dirty) {
				StyleCacheUtil.cacheSelectedElementStyle(reportPane, this.styleCatchAble);
				
				return true;
			}
		}
		return false;
	}
}
