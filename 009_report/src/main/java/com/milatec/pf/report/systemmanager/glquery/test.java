/*
 * Demo frame with a 10x10 table whose first column can be frozen. Two JTables share one model: the
 * main table scrolls, and headerTable serves as the row header. Checking the box moves the first
 * column out of the main table's column model and shows headerTable in the scroll pane's row
 * header. Unchecking it restores the column at index 0.
 */
package com.milatec.pf.report.systemmanager.glquery;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class test extends JFrame {

	TableModel shareModel = new ShareModel();

	JTable table = new JTable(shareModel);

	/**
	 * Both tables share shareModel, so frozen cells show the same values, such as "(3,0)" in row
	 * 3.
	 */
	JTable headerTable = new JTable(shareModel);

	TableColumnModel tcm = table.getColumnModel();

	TableColumn firstColumn = tcm.getColumn(0);

	public test() {
		super();
		Container cp = getContentPane();

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		headerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		headerTable.getTableHeader().setReorderingAllowed(false);
		headerTable.getTableHeader().setResizingAllowed(false);

		// The viewport is only as wide as the first column plus the column margin, so the row
		// header shows just column 0. With Swing's defaults this is 75 + 1 = 76 pixels.
		headerTable.setPreferredScrollableViewportSize(new Dimension(
				firstColumn.getPreferredWidth()
						+ headerTable.getColumnModel().getColumnMargin(), 0));
		cp.add(new ControlPanel(), BorderLayout.NORTH);

		cp.add(new JScrollPane(table), BorderLayout.CENTER);
	}

	static class ShareModel extends AbstractTableModel {
		public int getRowCount() {
			return 10;
		}

		public int getColumnCount() {
			return 10;
		}

		public Object getValueAt(int row, int col) {
			return "(" + Integer.toString(row)
					+ "," + Integer.toString(col) + ")";
		}
	}

	class ControlPanel extends JPanel {

		JCheckBox checkbox;

		public ControlPanel() {
			super();
			checkbox = new JCheckBox("first column locked");
			add(checkbox);
			checkbox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					JScrollPane scrollPane = (JScrollPane) SwingUtilities
							.getAncestorOfClass(JScrollPane.class, table);

					if (checkbox.isSelected()) {

						// Removing the TableColumn from the column model hides it from the main
						// table. The model's data stays, and headerTable still shows it.
						tcm.removeColumn(firstColumn);
						scrollPane.setRowHeaderView(headerTable);
						scrollPane.setCorner(ScrollPaneLayout.UPPER_LEFT_CORNER,
								headerTable.getTableHeader());

					} else {
						tcm.addColumn(firstColumn);
						// With all ten columns back, numcols is 10 and the column moves from index
						// 9 to 0.
						int numcols = tcm.getColumnCount();

						// the re-added column is appended last; move it back to the front
						tcm.moveColumn(numcols - 1, 0);

						scrollPane.setRowHeaderView(null);

					}

					// Needed so the table lays out again after its column model changed.
					table.revalidate();

				}

			});
		}

	}

	public static void main(String args[]) {


		JFrame f = new test();
		f.setBounds(300, 300, 300, 505);
		f.setVisible(true);

	}

}
