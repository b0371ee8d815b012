/*
 * Forwards setValue and getValue to a CellMacro picked for the row, the column or the cell,
 * falling back to a default. Macros are stored in an ObjectMatrix with origin (-1,-1), where -1
 * stands for a whole row or column. The constructor installs a DefaultCellMacro at (-1,-1), so a
 * lookup only comes back empty if the default is set to null.
 */
package com.milatec.pf.gl.core.ui.table;

import javax.swing.JTable;

public class MultiCellMacro implements CellMacro {
    private ObjectMatrix macroMatrix = new ObjectMatrix(new Point(-1,-1));
    /**
     * One static instance, shared by every MultiCellMacro as its initial default.
     */
    private static final CellMacro defaultCellMacro = new DefaultCellMacro();

    public MultiCellMacro(){
        macroMatrix.setPointObject(-1,-1,defaultCellMacro);
    }

    public void setValue(JTable table, Object value, int rowIndex, int columnIndex){
        getCellMacro(rowIndex,columnIndex).setValue(table,value,rowIndex,columnIndex);
    }

    public Object getValue(JTable table, int rowIndex, int columnIndex){
        return getCellMacro(rowIndex,columnIndex).getValue(table,rowIndex,columnIndex);
    }

    public void setDefaultCellMacro(CellMacro macro){
        macroMatrix.setPointObject(-1,-1,macro);
    }

    public void setCellMacro(CellMacro macro,int row,int column){
        macroMatrix.setPointObject(row,column,macro);
    }

    protected CellMacro getCellMacro(int row,int col){
        CellMacro cellMacro = null;
        // The order is row, then column, then exact cell, then default. A macro set for the whole
        // row hides one set for a single cell in that row.
        if ((cellMacro = (CellMacro)macroMatrix.getPointObject(row,-1)) == null)
            if ((cellMacro = (CellMacro)macroMatrix.getPointObject(-1,col)) == null)
                if ((cellMacro = (CellMacro)macroMatrix.getPointObject(row,col)) == null)
                    cellMacro = (CellMacro)macroMatrix.getPointObject(-1,-1);
        return cellMacro;
    }
}
