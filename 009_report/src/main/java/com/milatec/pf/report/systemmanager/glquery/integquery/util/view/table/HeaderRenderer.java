/*
 * Header renderer shared by all ordinary columns: one panel with one label, relabelled with each
 * column's name before painting. Because it is shared, JSelectTable sets its background and border
 * once for every column.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.table;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.table.TableCellRenderer;

class HeaderRenderer extends JPanel implements TableCellRenderer {
	private JLabel label = new JLabel();

	public HeaderRenderer(MyTableModel tableModel) {
		LookAndFeel.installColorsAndFont(this, "TableHeader.background",
				"TableHeader.foreground", "TableHeader.font");
		add(label);
	}

	public java.awt.Component getTableCellRendererComponent(
			javax.swing.JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int col){
		label.setText(value.toString());
		return this;
	}


}
