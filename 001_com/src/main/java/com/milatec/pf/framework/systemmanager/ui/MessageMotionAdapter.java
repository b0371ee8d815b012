/*
 * Gives hover feedback on a message table. As the mouse moves, the cell under it becomes italic
 * with a hand cursor when it is a content or module cell. The previously hovered cell, kept in the
 * model as oldcell, loses its italic once the pointer moves to a different cell.
 */
package com.milatec.pf.framework.systemmanager.ui;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;

class MessageMotionAdapter extends MouseMotionAdapter {
	public MessageMotionAdapter() {
		super();
	}

	public void mouseMoved(MouseEvent e) {
		
		JTable table = (JTable) e.getSource();
		MessageTableModel model = (MessageTableModel) table.getModel();
		int col = table.columnAtPoint(e.getPoint());
		int row = table.rowAtPoint(e.getPoint());
		MessageTableObject cell = (MessageTableObject) model.getValueAt(row, col);
		// The position is stamped on the cell so the next move can tell whether the pointer
		// changed cells.
		cell.setRow(row);
		cell.setCol(col);
		MessageTableObject oldcell = model.getOldcell();
		if (oldcell == null) {
			oldcell = cell;
		} else {
			if(  (row != oldcell.getRow()) || (col != oldcell.getCol()) ){
				oldcell.setItalic(false);
			}
		}

		if( (cell.getType() == MessageTableObject.CONTENT_TYPE)  
			|| (cell.getType() == MessageTableObject.MODULE_TYPE) ){
			table.setCursor(new Cursor(Cursor.HAND_CURSOR));
			cell.setItalic(true);	
		}		
		else{
			table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			cell.setItalic(false);
		}		
		// Repainting lets the renderer pick up the new italic flag.
		table.revalidate();
		table.repaint();
		model.setOldcell(cell);

	}
}
