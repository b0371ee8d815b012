/*
 * Defines an undoable action that picks a shared data map for the edit cell through a dialog and
 * spreads it over the selection. It returns false while a float element is selected. On OK, the
 * edit cell is created if missing and updated by the dialog. Its resulting map is then set on
 * every existing cell in the selection rectangle.
 */
package com.milatec.pf.reportcy.design.actions.format;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.actions.UndoableAction;
import com.milatec.pf.reportcy.design.dialog.SharedMapSelectDialog;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.EventObject;
import java.util.Map;
import javax.swing.JOptionPane;

public class DataDictionaryAction extends UndoableAction {

	private static final long serialVersionUID = -102143052473750709L;

	public DataDictionaryAction(ReportPane reportPane) {
		this.setName(DesignInter.getLocText("M_Format-Data_Dictionary"));
		this.setMnemonic('D');
		this.setSmallIcon(DesignUtils
				.getIcon("/images/file/dataDictionary.png"));
		this.setReportPane(reportPane);
	}

	public DataDictionaryAction() {
		this(null);
	}

	public boolean executeAction(EventObject evt, ReportPane reportPane) {

		FloatElement selected = reportPane.getSelectedFloatElement();
		if (selected != null) {
			return false;
		}

		// The dialog's owner window comes from the pane held by the action, while the selection
		// and report come from the pane passed in.
		SharedMapSelectDialog dialog = SharedMapSelectDialog.showWindow(BuildPanelTools.getWindowAncestor(getReportPane()));
		CellSelection cs = reportPane.getCellSelection();
		Report report = reportPane.getReport();
		CellElement editCellElement = report.getCellElement(cs.getEditColumn(), cs.getEditRow());
		// An empty edit position leaves the dialog unpopulated, and the cell is created only after
		// OK, so cancelling adds nothing to the report.
		if (editCellElement != null) {
			dialog.populate(editCellElement);
		}
		dialog.setVisible(true);

		int nReturn = dialog.getReturnValue();
		if (nReturn == JOptionPane.OK_OPTION) {

			if (editCellElement == null) {
				editCellElement = new CellElement(cs.getEditColumn(), cs
						.getEditRow());
				report.addCellElement(editCellElement);
			}
			// 先更新第一个单元格
			dialog.update(editCellElement);

			// dialog 中只对主cell进行修改。此处要更新所有选中区域
			int rowSpan = cs.getRowSpan();
			int colSpan = cs.getColumnSpan();
			// The map read back from the edit cell after the dialog's update is what every other
			// selected cell receives.
			Map map = editCellElement.getMap();

			int startRow = cs.getRow();
			int startCol = cs.getColumn();

			CellElement cellElement;
			// The range starts at the selection origin. Only existing cells are
			// touched; empty positions are skipped.
			for (int i = startRow; i < startRow + rowSpan; i++) {
				for (int j = startCol; j < startCol + colSpan; j++) {
					cellElement = report.getCellElement(j, i);
					if (cellElement != null) {
						cellElement.setMap(map);
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public void update() {
		super.update();
	}
}
