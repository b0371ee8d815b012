/*
 * Table cell renderer that centres its text and shows the integer flag 0 as "否" and 1 as "是". Any
 * other number passes null to the default renderer, which then shows empty text.
 */
package com.milatec.pf.gl.configure.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class IsPrimaryRenderer extends DefaultTableCellRenderer implements TableCellRenderer{
    private static final long serialVersionUID = 1748837220472535177L;

    public IsPrimaryRenderer() {
        setHorizontalAlignment(JLabel.CENTER);
    }
    
    /**
     * The cell value's toString must parse as an int. A null value or non-numeric text throws
     * before anything is rendered.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
        return super.getTableCellRendererComponent(
                table, getContent(Integer.parseInt(value.toString())), isSelected, hasFocus, row, column);
    }
    
    private String getContent(int i){
        switch(i){
            case 0 : return "否";
            
            case 1 : return "是";
            
            default : return null;
        }
    }
}
