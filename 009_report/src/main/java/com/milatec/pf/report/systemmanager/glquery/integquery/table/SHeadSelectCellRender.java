/*
 * Paints table header cells with itself, a checkbox carrying the column label and the header
 * border. In the column chosen by setCheckCol it shows one of three icons picked by allSelectFlag;
 * other columns get no icon.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import com.milatec.pf.util.Resource;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class SHeadSelectCellRender extends JCheckBox implements TableCellRenderer,Serializable
{
  int HorizontalAlignment = JCheckBox.RIGHT;
  JCheckBox valueLabel = new JCheckBox();
  String allSelectFlag = "0";//取值"0"、"1"、"2"，决定选择列表头的图标
  int  checkCol = 0;

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    JTableHeader header = table.getTableHeader();
    if (header != null) {
        setForeground(Color.BLACK);
        setBackground(new Color(184,190,255));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        setFont(header.getFont());
    }
    setHorizontalAlignment(JCheckBox.CENTER);
    setText((value ==null) ? "" : value.toString());
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
     // Flag values other than "0", "1" or "2" skip setIcon, so the icon from the previous call
     // stays.
     if(column == this.checkCol)
     {
       if(allSelectFlag.equals("0"))
       {
         this.setIcon(Resource.getImage("select.gif"));
       }else if(allSelectFlag.equals("1"))
       {
         this.setIcon(Resource.getImage("selecttrue.gif"));
       }else if(allSelectFlag.equals("2"))
       {
         this.setIcon(Resource.getImage("selectfalse.gif"));
       }
     }
     else
     {
       // The same component paints every column, so the icon must be cleared here or the check
       // column's icon would appear elsewhere.
       this.setIcon(null);
     }
    return this;
  }

  /**
   * The new flag shows only when the header is next painted.
   */
  public  void setAllSelectFlag(String flag)
  {
    this.allSelectFlag = flag;
  }

  public void setCheckCol(int checkColumn)
  {
    this.checkCol = checkColumn;
  }
}
