/*
 * Sends each TableCellEditor call to an editor registered for a row, a column, a single cell, or
 * as a default. Editors live in an ObjectMatrix whose origin is (-1,-1), so -1 in either
 * coordinate means "whole row", "whole column" or, at (-1,-1), "default".
 * getTableCellEditorComponent records the cell it was asked for. Stop, cancel, value, selection
 * and listener calls then go to the editor found for that recorded cell, so they only make sense
 * after a component has been requested for a cell that has an editor.
 */
package com.milatec.pf.gl.core.ui.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class MultiCellEditor implements TableCellEditor{
    /**
     * Set by getTableCellEditorComponent. Every delegating method looks up its editor from these
     * two fields.
     */
    private int currRow = 0;
    private int currColumn = 0;

    /**
     * With origin (-1,-1), index -1 maps to array slot 0. A row editor is kept at (row,-1), a
     * column editor at (-1,col), and the default at (-1,-1), which this class fills only through
     * addEditor(-1,-1,...).
     */
    private ObjectMatrix points = new ObjectMatrix(new Point(-1,-1));
    /**
     * Static and shared by all instances. Each constructor replaces slot 0 with a new text-field
     * editor, so every instance hands out the one made by the most recent construction.
     */
    private static final TableCellEditor[] defaultEditor = new TableCellEditor[1];
    /** 单行文字编辑器*/
    public static final int TEXTFIELD_EDITOR = 0;

    public MultiCellEditor(){
        defaultEditor[0] = new DefaultCellEditor(new JTextField());
    }

    /**
     * Modes past the end of the array give null. A negative mode indexes the array directly and
     * throws ArrayIndexOutOfBoundsException.
     */
    public TableCellEditor getPreparedDefaultEditor(int editorMode){
        if (editorMode>defaultEditor.length-1)
            return null;
        return defaultEditor[editorMode];
    }

    public TableCellEditor getEditor(int row,int col){
        TableCellEditor editor = null;
        // Example: with an editor for row 2 and another for cell (2,3), getEditor(2,3) returns the
        // row editor, because row is checked before column and cell. A cell editor wins only when
        // neither its row nor its column has one.
        if ((editor = (TableCellEditor)points.getPointObject(row,-1))!=null) ;
        else if ((editor = (TableCellEditor)points.getPointObject(-1,col))!=null) ;
        else if ((editor = (TableCellEditor)points.getPointObject(row,col))!=null) ;
        else if ((editor = (TableCellEditor)points.getPointObject(-1,-1))!=null) ;
        return editor;
    }

    public boolean isEditorExist(int row,int col){
        return getEditor(row,col)!=null;
    }

    public boolean isRowEditorExist(int row){
        return isEditorExist(row,-1);
    }

    public boolean isColumnEditorExist(int column){
        return isEditorExist(-1,column);
    }

    public void deleteEditor(int row,int col){
        // Clearing goes through setPointObject, so deleting at a point beyond the stored range
        // grows the matrix instead of failing.
        points.setPointObject(row,col,null);
    }

    public void deleteRowEditor(int row){
        points.setPointObject(row,-1,null);
    }

    public void deleteColumnEditor(int col){
        points.setPointObject(-1,col,null);
    }

    public void addRowEditor(int row,TableCellEditor editor){
        addEditor(row,-1,editor);
    }

    public void addColumnEditor(int column,TableCellEditor editor){
        addEditor(-1,column,editor);
    }

    public void addEditor(int row,int col,TableCellEditor editor){
        points.setPointObject(row,col,editor);
    }

    public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column){
        currRow = row;
        currColumn = column;
        // The editor is found as getEditor finds it: row, column, exact cell, then default.
        TableCellEditor editor = getEditor(row,column);
        if (editor == null) return null;
        return editor.getTableCellEditorComponent(table,value,isSelected,row,column);
    }

    public void cancelCellEditing(){
        getEditor(currRow,currColumn).cancelCellEditing();
    }

    public boolean stopCellEditing(){
        return getEditor(currRow,currColumn).stopCellEditing();
    }

    public Object getCellEditorValue(){
        // The delegating methods require an editor for the last requested cell, found as getEditor
        // finds it. Without one they throw NullPointerException.
        return getEditor(currRow,currColumn).getCellEditorValue();
    }

    public boolean isCellEditable(EventObject anEvent){
        // The table asks before it requests the component, so the cell is taken from the event.
        if (anEvent == null || !(anEvent.getSource() instanceof JTable)) return true;
        JTable table = (JTable)anEvent.getSource();
        // Keyboard-started edits use the lead selection of the row and column models. Mouse events
        // replace both with the cell under the pointer.
        int row = table.getSelectionModel().getLeadSelectionIndex();
        int column = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if (anEvent instanceof MouseEvent){
            row = table.rowAtPoint(((MouseEvent)anEvent).getPoint());
            column = table.columnAtPoint(((MouseEvent)anEvent).getPoint());
        }
        TableCellEditor editor = getEditor(row,column);
        // Having no editor for the cell means not editable, so the table never asks for a
        // component that would be null.
        return editor != null && editor.isCellEditable(anEvent);
    }

    public boolean shouldSelectCell(EventObject anEvent){
        return getEditor(currRow,currColumn).shouldSelectCell(anEvent);
    }

    public void addCellEditorListener(CellEditorListener l){
        getEditor(currRow,currColumn).addCellEditorListener(l);
    }

    public void removeCellEditorListener(CellEditorListener l){
        getEditor(currRow,currColumn).removeCellEditorListener(l);
    }
}
