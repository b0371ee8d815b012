/*
 * Wraps a JTable set up for MessageTableObject cells: one shared renderer, 20-pixel rows, no grid,
 * a zero-height header, and a transparent table and scroll pane. The frame constructor adds the
 * hover and click adapters but loads no data and does not place the scroll pane in pnlTable. The
 * data constructor fills the table from a vector of row vectors and puts the scroll pane in
 * pnlTable, but adds no mouse listeners. setData can replace the model later.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.framework.systemmanager.FMainFrame;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class MessageTable
{
    private JTable table = null;
    private JPanel pnlTable = new JPanel();
    JScrollPane s = null;
    /**
     * This value is read only during construction, so changing it afterwards does not resize rows
     * already set.
     */
    public int ROW_HEIGHT = 20;
    /**
     * Holds the row count of the data given to the data constructor; setData does not update it.
     */
    public int rows = 0;

    public MessageTable(FMainFrame frame)
    {
        if (table == null)
        {
            table = new JTable();
            table.setCellSelectionEnabled(true);
            // Every cell uses the message renderer.
            table.setDefaultRenderer(Object.class,
            new MessageTableRender());
            table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            table.setRowHeight(ROW_HEIGHT);
            table.setShowGrid(false);
            table.addMouseMotionListener(new MessageMotionAdapter());
            table.addMouseListener(new MessageMouseAdapter(frame));
            s = new JScrollPane(table);
            // A zero preferred height hides the header while keeping a width hint.
            table.getTableHeader().setPreferredSize(new Dimension(200,0));
            s.getViewport().setOpaque(false);
            s.setOpaque(false);
            table.setOpaque(false);
        }
    }

    public MessageTable(Vector data, String[] cols)
    {
        if (table == null)
        {
        	rows = data.size();
            table = new JTable();
            table.setCellSelectionEnabled(true);
            ((JLabel)table.getTableHeader().getDefaultRenderer()).setVisible(false);
            table.setDefaultRenderer( Object.class,
            new MessageTableRender());          
            table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            table.setRowHeight(ROW_HEIGHT);
            table.setShowGrid(false);
            s = new JScrollPane(table);
            pnlTable.add(s);
            table.getTableHeader().setPreferredSize(new Dimension(200,0));
            s.getViewport().setOpaque(false);
            s.setOpaque(false);
            table.setOpaque(false);
            
            setData(data, cols);
        }
    }

    /**
     * Copies each row vector, in iteration order, into a two-column array, then installs a new
     * MessageTableModel with the given column names. An empty vector gives a model with zero rows.
     */
    public void setData(Vector data, String[] cols)
    {
        // Each row has two slots, filled from column 0 by the row vector's elements.
        Object[][] array = new Object[data.size()][2];
        Iterator it = data.iterator();
        int i = 0;
        while (it.hasNext())
        {
            Vector row = (Vector) it.next();
            for (int j = 0; j < row.size(); j++)
            {
                Object obj = row.elementAt(j);
                array[i][j] = obj;
            }
            i++;
        }
        MessageTableModel model = new MessageTableModel(array, cols);
        table.setModel(model);
    }

    public JPanel getPnlTable()
    {
        return pnlTable;
    }

    public void setPnlTable(JPanel pnlTable)
    {
        this.pnlTable = pnlTable;
    }

    public JTable getTable()
    {
        return table;
    }

    public void setTable(JTable table)
    {
        this.table = table;
    }

    public JScrollPane getS()
    {
        return s;
    }

    public void setS(JScrollPane s)
    {
        this.s = s;
    }

}
