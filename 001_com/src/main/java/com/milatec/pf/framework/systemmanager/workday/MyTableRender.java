/*
 * Draws workday table cells that hold MyCellObject values, with the text centred. A cell whose
 * holiday field is "1" is shown in bold red 12-point Dialog, and any other cell in plain black.
 * One JLabel is reused for every cell.
 */
package com.milatec.pf.framework.systemmanager.workday;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.TableCellRenderer;

class MyTableRender implements TableCellRenderer {
  
	public Component getTableCellRendererComponent(JTable table,
      Object value, boolean isSelected, boolean hasFoucus, int row, int column) {
    MyCellObject map = (MyCellObject)value;
    if(map != null)
    {
      label.setText(map.toString());
      label.setHorizontalAlignment(JLabel.CENTER);

      if(map.holiday.equals("1"))
      {
        // 休息日
          Font font = new FontUIResource("Dialog", Font.BOLD , 12);
          label.setFont(font);
          label.setForeground(Color.RED);
      }
      else{
         Font plainfont = new FontUIResource("Dialog", Font.PLAIN , 12);
         label.setFont(plainfont);
         label.setForeground(Color.BLACK);
      }
    }
    else
      label.setText("");
    // A null cell only clears the text, so it keeps the font and colour left by whichever cell was
    // rendered before it.
    return label;
  }

  private JLabel label = new JLabel();
}
