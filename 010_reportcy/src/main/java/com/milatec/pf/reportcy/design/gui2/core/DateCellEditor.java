/*
 * Grid cell editor that edits a date through a modal date-and-time dialog. Each
 * getCellEditorComponent call builds a new dialog owned by the grid's window and presets it to the
 * cell's Date, or to the current time when the cell holds anything else. getCellEditorValue then
 * reads the chosen time back from that dialog. The nested dialog ends the edit with
 * fireEditingStopped on OK and fireEditingCanceled on cancel.
 */
package com.milatec.pf.reportcy.design.gui2.core;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DateCellEditor extends AbstractCellEditor{
    private DateTimeDialog dateTimeDialog=null;
    
    /**
     * Valid only after getCellEditorComponent has created the dialog; before that the field is
     * null.
     */
    public Object getCellEditorValue() throws Exception {
        return dateTimeDialog.getTime();
    }
    
    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
        Object obj=cellElement.getValue();
        Date date=null;
        if(obj==null||!(obj instanceof Date))
            date=new Date();
        else
            date=(Date)obj;
        // A grid whose window is not a Frame is cast to Dialog.
        Window window=SwingUtilities.getWindowAncestor(grid);
        if (window instanceof Frame) {
        	dateTimeDialog=new EditorDateTimeDialog(this,(Frame)window);
        } else {
        	dateTimeDialog=new EditorDateTimeDialog(this,(Dialog)window);
        }
        dateTimeDialog.setTime(date);
        return dateTimeDialog;
    }

    static class EditorDateTimeDialog extends DateTimeDialog {

    	private final DateCellEditor dateCellEditor;
	    
	    public EditorDateTimeDialog(DateCellEditor dateCellEditor, Frame parent) {
	    	super(parent);
	    	this.dateCellEditor = dateCellEditor;
	    }
	    
	    public EditorDateTimeDialog(DateCellEditor dateCellEditor,Dialog parent) {
	    	super(parent);
	    	this.dateCellEditor = dateCellEditor;
	    }
        
        protected void doOK(){
            try{
                // On a validation failure the message is shown and the method returns, leaving the
                // dialog open and the edit still running.
                checkValid();
            }catch(Exception exp){
                JOptionPane.showMessageDialog(this,exp.getMessage());
                return;
            }
            // doCancel sets 1 instead; the editor's listeners are told before the dialog
            // closes.
            setReturnValue(JOptionPane.OK_OPTION);
            dateCellEditor.fireEditingStopped();
            setVisible(false);
            dispose();
        }
    
        protected void doCancel(){
            setReturnValue(1);
            dateCellEditor.fireEditingCanceled();
            setVisible(false);
            dispose();
        }
    }
}
