/*
 * Header renderer for the selection column: a panel laid out horizontally that holds a check box
 * and a label. The check box's checked state serves as the "all rows checked" flag.
 * CheckboxMouseListerner reads that flag, and MyTableModel.setAllSelected writes it. The same
 * panel is returned each time the header is painted.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.table;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.table.TableCellRenderer;

class FirstHeaderRenderer extends JPanel implements TableCellRenderer {
	private JLabel label = new JLabel();
	private JCheckBox checkbox = new JCheckBox();


	public FirstHeaderRenderer(MyTableModel tableModel) {
		setLayout(new BoxLayout2(this, BoxLayout2.X_AXIS));
		LookAndFeel.installColorsAndFont(this, "TableHeader.background",
				"TableHeader.foreground", "TableHeader.font");
		add(checkbox);
		add(label);
	}

	public boolean isSelected(){
		return checkbox.isSelected();
	}

	public void setSelected(boolean bSel){
		checkbox.setSelected(bSel);
	}

	public void setHeaderFont(Font font){	
		checkbox.setFont(font);
	}

	public java.awt.Component getTableCellRendererComponent(
			javax.swing.JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int col){
		// The column name goes on the check box, not on the label. The value must be non-null.
		checkbox.setText(value.toString());
	    checkbox.setBackground(new Color(184,190,255));
		return this;
	}


}
