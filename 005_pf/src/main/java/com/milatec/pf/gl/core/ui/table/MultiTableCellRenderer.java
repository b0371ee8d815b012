/*
 * Draws each cell with a renderer chosen per column, per row, per cell, or from a default, stored
 * in an ObjectMatrix whose origin (-1,-1) lets -1 mean a whole row or column.
 * getTableCellRendererComponent resolves the renderer with getRenderer and passes all arguments
 * through to it. The constructor registers the shared DefaultTableCellRenderer as the default at
 * (-1,-1).
 */
package com.milatec.pf.gl.core.ui.table;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MultiTableCellRenderer implements TableCellRenderer {
    protected ObjectMatrix rendererMatrix = new ObjectMatrix(new Point(-1,-1));
    /**
     * Public and static, so every instance shares it. Each constructor sets its bounds again and
     * registers it as that instance's default.
     */
    public static final DefaultTableCellRenderer defaultCellRenderer = new DefaultTableCellRenderer();

    public MultiTableCellRenderer(){
        defaultCellRenderer.setBounds(new Rectangle(0,0,100,23));
        rendererMatrix.setPointObject(-1,-1,defaultCellRenderer);
    }

    public void addDefaultRenderer(TableCellRenderer renderer){
        addCellRenderer(renderer,-1,-1);
    }

    public void addCellRenderer(TableCellRenderer renderer,int row,int column){
        rendererMatrix.setPointObject(row,column,renderer);
    }

    public void addColumnRenderer(TableCellRenderer renderer,int column){
        addCellRenderer(renderer,-1,column);
    }

    public void addRowRenderer(TableCellRenderer renderer,int row){
        addCellRenderer(renderer,row,-1);
    }

    public void deleteCellRenderer(int row,int column){
        // removePointObject indexes the array directly, so deleting outside the stored range
        // throws ArrayIndexOutOfBoundsException, unlike adding, which grows the matrix.
        rendererMatrix.removePointObject(row,column);
    }

    /**
     * 根据指定行列数，返回相应的渲染器
     */
    public TableCellRenderer getRenderer(int row,int column){
        TableCellRenderer renderer = null;
        // Unlike the editor and macro lookups, column comes before row here. With a renderer for
        // column 1 and one for row 0, cell (0,1) uses the column renderer. The last fallback still
        // returns the shared renderer after deleteCellRenderer(-1,-1) removes the registered
        // default.
        if ((renderer = (TableCellRenderer)rendererMatrix.getPointObject(-1,column)) == null)
            if ((renderer = (TableCellRenderer)rendererMatrix.getPointObject(row,-1)) == null)
                if ((renderer = (TableCellRenderer)rendererMatrix.getPointObject(row,column)) == null)
                    if ((renderer = (TableCellRenderer)rendererMatrix.getPointObject(-1,-1)) == null)
                        renderer = defaultCellRenderer;
        return renderer;
    }

    /**
     * 得到渲染组件
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,int column) {
        return getRenderer(row,column).getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    }
}
