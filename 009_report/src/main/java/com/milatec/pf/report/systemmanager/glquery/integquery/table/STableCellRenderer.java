/*
 * Renders table cells as text labels, taking the foreground and background colours from
 * STableModel and using a configurable horizontal alignment. It bolds every cell of a row in which
 * any column displays the total or subtotal marker.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * ExtTableCellRenderer..
 *
 */
public class STableCellRenderer extends DefaultTableCellRenderer {

	int HorizontalAlignment = DefaultTableCellRenderer.RIGHT;
    JLabel   valueLabel = new JLabel();
   
	
	/**
	 * Accepts L, R or C in either case; any other value keeps the previous alignment (right by
	 * default), and a null value throws NullPointerException.
	 */
	public void setHorizontalAlignmentType(String type){
		if (type.equals("L")||type.equals("l"))
			HorizontalAlignment = DefaultTableCellRenderer.LEFT;
		else if(type.equals("R")||type.equals("r"))
			HorizontalAlignment = DefaultTableCellRenderer.RIGHT;
		else if(type.equals("C")||type.equals("c"))
			HorizontalAlignment = DefaultTableCellRenderer.CENTER;		
	}
	
	
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        
    Color forground = null;   
    Color background = null;  
      
    TableModel model = table.getModel();  
     
    // 从模型中取单元格的前景色和背景色
    if(model instanceof TableModel){  
    	// The instanceof test passes for any model, so the table's model must really be an
    	// STableModel or these casts throw ClassCastException.
    	forground = ((STableModel)model).getColor(row, column);
	    background = ((STableModel)model).getBackColor(row, column);  
    }  
      
    // A null foreground falls back to the editable-cell colour, while a null background, such as
    // one left outside setSelectedRegin's area, is passed on as it is.
    setForeground(forground != null ? forground : STableModel.isEditCellColor);   
    setBackground(background); 
    setFont(table.getFont());
    setHorizontalAlignment(HorizontalAlignment);
    setValue(value);
    // 合计、小计行用粗体显示
    for(int i=0;i<((STableModel)model).getColumnCount();i++)
    	if(((STableModel)model).getValueAt(row,i) !=null){
	        // The check runs on each column's display value from getValueAt; cells that are not
	        // markers set the plain font, and the first marker sets bold and stops the loop.
	        if(((STableModel)model).getValueAt(row,i).equals("合计")||((STableModel)model).getValueAt(row,i).equals("小计"))
	        {
	        	int uiFontSize = 12;
	        	Font nbDialogPlain = new FontUIResource("宋体", Font.BOLD, uiFontSize);
	        	setFont(nbDialogPlain);
	        	break;
	        }else{
		        	Font nbDialogPlain = new FontUIResource("宋体", Font.PLAIN, 12);
		        	setFont(nbDialogPlain);
	        }
	        
    }
    return this;
}

    /**
     * Alignment is applied again here so that any value set through this path also picks up the
     * configured alignment.
     */
    protected void setValue(Object value) {
    	setText((value == null) ? "" : value.toString());
    	setHorizontalAlignment(HorizontalAlignment);
    }
}
