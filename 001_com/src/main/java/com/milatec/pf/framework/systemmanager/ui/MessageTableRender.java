/*
 * Renders every table cell with one shared JLabel, so each call must reset the text, tooltip, font
 * and colour it uses. The cell type picks the look: role cells use 14 point, message cells 13
 * point indented by four spaces, module cells 12 point indented further, and content cells 12
 * point with no indent. Module and content cells turn italic while hovered and use the cell's own
 * colour.
 */
package com.milatec.pf.framework.systemmanager.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.TableCellRenderer;

class MessageTableRender implements TableCellRenderer {
	private JLabel label  = new JLabel();
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFoucus, int row, int column) {
		
		MessageTableObject cell = (MessageTableObject) value;
		// Clearing the tooltip first keeps the previous cell's tooltip off cells with empty text.
		label.setToolTipText(null);
		if (cell != null) {
				label.setText(cell.toString());
			
			if(!cell.toString().equals("")){
				label.setToolTipText(cell.toString());				
			}

			// Types outside the four codes keep whatever font, alignment and colour the label had
			// from the last cell drawn.
			if(cell.getType()==MessageTableObject.ROLE_TYPE){
				
				Font font = new FontUIResource("Dialog", Font.PLAIN, 14);				
				label.setHorizontalAlignment(JLabel.LEFT);
				label.setFont(font);
				label.setForeground(Color.BLACK);
			}else if(cell.getType()==MessageTableObject.MESSAGE_TYPE){
				Font font = new FontUIResource("Dialog", Font.PLAIN, 13);
				label.setText("    "+label.getText());
				label.setHorizontalAlignment(JLabel.LEFT);
				label.setFont(font);
				label.setForeground(Color.BLACK);
			}else if(cell.getType()==MessageTableObject.MODULE_TYPE){
				Font font = null ;
				if (!cell.isItalic())
					font = new FontUIResource("Dialog", Font.PLAIN, 12);
				else
					font = new FontUIResource("Dialog", Font.ITALIC, 12);	
				label.setText("           "+label.getText());
				label.setHorizontalAlignment(JLabel.LEFT);
				label.setFont(font);
				label.setForeground(cell.getFcolor());
			}else if(cell.getType()==MessageTableObject.CONTENT_TYPE){
				Font font = null ;
				if (!cell.isItalic())
					font = new FontUIResource("Dialog", Font.PLAIN, 12);
				else
					font = new FontUIResource("Dialog", Font.ITALIC, 12);	
				label.setHorizontalAlignment(JLabel.LEFT);
				label.setFont(font);
				label.setForeground(cell.getFcolor());
				
			}

		} else
			label.setText("");
		
		// The label is transparent so the table's non-opaque background shows through.
		label.setOpaque(false);
		return label;
	}
}
