/*
 * Lets a column dragged from the data set tree be dropped into a report grid cell. The constructor
 * registers this listener as the report pane's drop target, and drop accepts only the in-program
 * object flavor. It converts the payload to a cell value and writes it into the cell under the
 * pointer, creating the cell if none exists. It then fires a data change and records an undo step.
 */
package com.milatec.pf.reportcy.common.gui.drag;

import com.milatec.pf.reportcy.common.gui.dnd.TransferableObj;
import com.milatec.pf.reportcy.common.gui.dnd.TransferableObjTransferable;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.drag.FormulaM;
import com.fr.base.ColumnRow;
import com.fr.base.core.NameDisplayName;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.SwingUtilities;

/**
 * 报表设计面板的拖放: 把从数据集树拖来的列放进鼠标所在的单元格.
 */
public class ReportPaneDropTarget extends DropTargetAdapter {

	private final ReportPane reportPane;

	public ReportPaneDropTarget(ReportPane reportPane) {
		this.reportPane = reportPane;
		new DropTarget(reportPane, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK, this, true);
	}

	public void drop(DropTargetDropEvent event) {
		try {
			if (!event.isDataFlavorSupported(TransferableObjTransferable.OBJECT_FLAVOR)) {
				event.rejectDrop();
				return;
			}
			// The drop is accepted before the data is read, so every later exit must finish with
			// dropComplete; each failure path below passes false.
			event.acceptDrop(event.getDropAction());
			Object data = event.getTransferable().getTransferData(TransferableObjTransferable.OBJECT_FLAVOR);
			Object value = toCellValue(data);
			if (value == null) {
				event.dropComplete(false);
				return;
			}
			// The drop point is relative to the report pane and is converted into the grid's own
			// coordinates before the cell is looked up.
			Point point = SwingUtilities.convertPoint(reportPane, event.getLocation(), reportPane.getGrid());
			ColumnRow columnRow = GridUtils.getAdjustEventColumnRow(reportPane, point.x, point.y);
			if (columnRow == null) {
				event.dropComplete(false);
				return;
			}
			Report report = reportPane.getReport();
			CellElement cellElement = report.getCellElement(columnRow.getColumn(), columnRow.getRow());
			if (cellElement == null) {
				report.addCellElement(new CellElement(columnRow.getColumn(), columnRow.getRow(), value));
			} else {
				cellElement.setValue(value);
			}
			reportPane.fireReportDataChanged();
			reportPane.undoRecord();
			event.dropComplete(true);
		} catch (Exception ex) {
			Log.logger.error("", ex);
			event.dropComplete(false);
		}
	}

	/**
	 * 拖来的数据集列成为以列名为内容, 显示显示名的公式(与向导生成的数据列相同), 其他对象用其文字.
	 */
	private static Object toCellValue(Object data) {
		if (data instanceof TransferableObj) {
			TransferableObj obj = (TransferableObj) data;
			Object column = obj.getObject();
			if (column instanceof NameDisplayName) {
				NameDisplayName name = (NameDisplayName) column;
				// A column whose display name is null uses its name for both parts; a name
				// "AMOUNT" gives FormulaM("AMOUNT", "AMOUNT").
				return new FormulaM(name.getName(), name.getDisplayName() == null ? name.getName() : name.getDisplayName());
			}
			return column == null ? null : column.toString();
		}
		return data == null ? null : data.toString();
	}
}
