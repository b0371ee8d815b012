package com.milatec.pf.framework.systemmanager.message.ui;

import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.util.Resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.plaf.FontUIResource;

/**
 * Boolean cells get a new check box; every other cell is drawn by this renderer from a
 * MsgCellObject.
 */
public class MsgTableRender extends FBaseTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		FCheckBox field = null;
		
		if ( value instanceof Boolean ) {
			// A new check box is made on each call, so no state carries from one Boolean cell to
			// the next.
			field = new FCheckBox();
			
			if (isSelected) {
				field.setForeground(table.getSelectionForeground());
				field.setBackground(table.getSelectionBackground());
			} else {
				field.setForeground(Color.white);
				field.setBackground(new Color(240, 250, 255));
			}
			
			if (hasFocus) {
				field.setBorder(BorderFactory.createLineBorder(Color.yellow));
			} else {
				field.setBorder(null);
			}
			
			field.setValue(value);
			field.setTitleVisible(false);
			
			return field;
		} else {
			// Any value that is not a Boolean must be a MsgCellObject or the cast throws; null
			// gives an empty cell.
			MsgCellObject cell = (MsgCellObject)value;
			// These colours are read before the branches, so unselected cells use the table
			// foreground and the renderer's back colour.
			Color fgColor = table.getForeground();
			Color bgColor = getBackColor();
			
			if(cell != null) {
				if(cell.getValue() == null) {
					setText("");
				} else {
					// Sender cells show the raw value; other cells show the cell's toString text.
					if ( cell.isSendUser() ) {
						setText(cell.getValue());
					} else {
						setText(cell.toString());
					}
				}
				
				// Unread messages are bold 12-point Dialog and read ones plain; only sender cells
				// also get the msgclose or msgopen icon.
				if( !cell.isReaded() ) {
					Font font = new FontUIResource("Dialog", Font.BOLD , 12);
				    setFont(font);
				    
				    if ( cell.isSendUser() ) {
				    	this.setIcon(Resource.getImage("images/msgclose.gif"));
				    }
				} else {
					Font font = new FontUIResource("Dialog", Font.PLAIN , 12);
				    setFont(font);
				    if ( cell.isSendUser() ) {
				    	this.setIcon(Resource.getImage("images/msgopen.gif"));
				    }
				}
			} else {
				setText("");
			}
			
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(fgColor);
				setBackground(bgColor);
			}
			if (hasFocus) {
				setBorder(BorderFactory.createLineBorder(Color.yellow));
			} else {
				setBorder(null);
			}
			
			return this;
		} 
	}

}
