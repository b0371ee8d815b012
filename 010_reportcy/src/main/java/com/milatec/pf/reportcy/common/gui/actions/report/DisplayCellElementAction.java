/*
 * Shows a modal text dialog that lists, for each distinct cell in the report pane's current
 * selection, its column, row and spans, a type dump of its value, and a type dump of the cell
 * itself with its value cleared. actionPerformed finds the pane's window, builds the nested dialog
 * with that window as parent, fills it through populate and then shows it. The dialog's text area
 * exists only after initComponents, which both constructors run, so populate must come after
 * construction.
 */
package com.milatec.pf.reportcy.common.gui.actions.report;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.id.IDGenerator;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.IDTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.TypeUtil;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DisplayCellElementAction extends UpdateAction {

	private static final long serialVersionUID = -7922368157031864269L;

	public DisplayCellElementAction(ReportPane reportPane) {
		this.setReportPane(reportPane);
		this.setName("打印cell数据");
	}

	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = this.getReportPane();

		Window window =BuildPanelTools.getWindowAncestor(reportPane);

		DisplayClassValueDialog dialog = showWindow(window);

		dialog.populate(reportPane);
		dialog.show();
	}

	/**
	 * Any window that is not a Frame is cast to Dialog, so the pane must sit inside a Frame or a
	 * Dialog.
	 */
	private DisplayClassValueDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new DisplayClassValueDialog(this, (Frame) window);
		}
		return new DisplayClassValueDialog(this, (Dialog) window);
	}

	private static class DisplayClassValueDialog extends BaseDialog {
		/**
		 * Created in initComponents and appended to by populate; text only accumulates and is
		 * never cleared.
		 */
		private JTextArea textArea = null;

		private final DisplayCellElementAction action;

		protected DisplayClassValueDialog(DisplayCellElementAction action,
				Frame parent) {
			super(parent);
			this.action = action;
			initComponents();
		}

		protected DisplayClassValueDialog(DisplayCellElementAction action,
				Dialog parent) {
			super(parent);
			this.action = action;
			initComponents();
		}

		protected void initComponents() {

			super.initComponents();

			textArea = new JTextArea();

			JPanel contentPane = (JPanel) this.getContentPane();

			contentPane.add(new JScrollPane(textArea), BorderLayout.CENTER);
			contentPane.add(super.createControlButtonPane(),
					BorderLayout.SOUTH);

			// The dialog is modal, so show() in actionPerformed blocks until OK or Cancel closes
			// it.
			this.setModal(true);
			this.setSize(580, 410);
			BuildPanelTools.center(this);
		}

		/**
		 * Walks the selection rectangle row by row and then column by column. A selection at row 2
		 * with rowSpan 3 and column 1 with columnSpan 2 visits (1,2), (2,2), (1,3), (2,3), (1,4)
		 * and (2,4). Nothing is written when there is no selection or no report.
		 */
		public void populate(ReportPane reportPane) {
			CellSelection cellSelection = reportPane.getCellSelection();
			if (cellSelection != null) {
				Report report = reportPane.getReport();
				if (report == null) {
					return;
				}
				IDGenerator idGenerator = IDTools.getIDGenerator(report);
				List<String> listPath = new LinkedList<String>();
				for (int row = cellSelection.getRow(); row < cellSelection
						.getRow()
						+ cellSelection.getRowSpan(); row++) {
					for (int column = cellSelection.getColumn(); column < cellSelection
							.getColumn()
							+ cellSelection.getColumnSpan(); column++) {

						CellElement cell = report.getCellElement(column, row);
						// An empty position gets a new cell with an empty value, created with the
						// report's ID generator and added to the report. Displaying a selection
						// therefore also fills the gaps in the report.
						if (cell == null) {
							cell = CellElementTools.createCellElement(column,
									row, "", idGenerator);
							report.addCellElement(cell);
						}
						String path = ReportTools.getCellElementPath(cell);
						// Cells are keyed by their path. A cell reached again from another
						// position with the same path is printed only once.
						if (!listPath.contains(path)) {
							listPath.add(path);
							this.textArea.append("\n");
							StringBuffer buf = new StringBuffer();
							buf.append("column=").append(cell.getColumn())
									.append(",");
							buf.append("row=").append(cell.getRow()).append(",");
							buf
									.append("columnSpan=")
									.append(cell.getColumnSpan()).append(",");
							buf.append("rowSpan=").append(cell.getRowSpan())
									.append("\n");
							this.textArea.append(buf.toString());

							this.textArea
									.append("------------------------------");
							this.textArea.append(TypeUtil.typeToString(
									"["
											+ column + "," +
													row + "].value", cell.getValue()));
							this.textArea
									.append("------------------------------");

							try {
								// The dump runs on a clone whose value is nulled, so the value
								// printed above is not repeated and the cell in the report keeps
								// its value. If cloning or dumping fails, the error is logged and
								// the loop goes on to the next position.
								CellElement tmpCell = (CellElement) cell.clone();
								tmpCell.setValue(null);
								this.textArea
										.append(TypeUtil.typeToString(
												"["
														+ column
														+ "," +
																row +
																"]",
												tmpCell));
								this.textArea
										.append("------------------------------");
							} catch (Exception ex) {
								Log.logger.error("", ex);
							}

						}

					}
				}
			}
		}

		/**
		 * A failing checkValid shows its message and leaves the dialog open. Otherwise return
		 * value 0, which equals JOptionPane.OK_OPTION, is stored before the dialog is hidden and
		 * disposed.
		 */
		protected void doOK() {
			try {
				this.checkValid();
			} catch (Exception exp) {
				JOptionPane.showMessageDialog(this, exp.getMessage());
				return;
			}
			this.setReturnValue(0);
			this.setVisible(false);
			this.dispose();
		}

		/**
		 * Cancel stores 1 and closes the dialog the same way.
		 */
		protected void doCancel() {
			this.setReturnValue(1);
			this.setVisible(false);
			this.dispose();
		}

	}

}
