/*
 * Builds an FTable from the XML descriptor TestFTable2.xml through UIControlFactory and shows it
 * in a frame below four buttons; closing the frame exits the application. Each button handler
 * first calls stopEditing on the table, then opens TestFTable2AddDialog to add a row, clears all
 * rows, prints the current row, or adds a blank row. main calls DebugConnectionSet.debugSet before
 * the constructor, so that setup has run before the factory creates the table.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.DebugConnectionSet;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TestFTable2
{
    private FTable table = null;

    private JFrame frame = null;

    public TestFTable2()
    {
        UIControlFactory ctrlFactory = new UIControlFactory("com/milatec/pf/framework/test/TestFTable2.xml");
        try
        {
        	// The two timestamps bracket createControl, so their difference is its time in
        	// milliseconds; readings of 1200 and 1450 mean 250 ms.
        	System.out.println("TestFTable2 ..before:  " + System.currentTimeMillis());
            this.table = (FTable)ctrlFactory.createControl();
            System.out.println("TestFTable2 ..after :  " + System.currentTimeMillis());
            table.setSurrendersFocusOnKeystroke(true);
        }
        catch (ControlException ce)
        {
            // On failure the trace is printed and construction stops, since the frame needs the table.
            ce.printStackTrace();
            throw new IllegalStateException("Table could not be created", ce);
        }

        frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        frame.getContentPane().setLayout(new BorderLayout());

        JButton btnAdd = new JButton("增加");
        btnAdd.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                table.stopEditing();
                // The dialog is modal and makes itself visible inside its own constructor, so this
                // call returns only after the dialog has been closed or disposed.
                new TestFTable2AddDialog(frame, table);
            }
        });

        JButton btnClear = new JButton("清空");
        btnClear.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                table.stopEditing();
                table.deleteAllRows();
            }
        });

        JButton btnGetSelRow = new JButton("得到选中行值");
        btnGetSelRow.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                table.stopEditing();
                // getCurrentRow can be null when no row is current, and println then prints "null"
                // instead of failing.
                XMLData data = table.getCurrentRow();
                System.out.println(data);
            }
        });

        JButton btnAddBlank=new JButton("增加空行");
        btnAddBlank.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                table.stopEditing();
                table.addBlankRow();
            }
        });

        JPanel panel = new JPanel();
        panel.add(btnAdd);
        panel.add(btnClear);
        panel.add(btnGetSelRow);
        panel.add(btnAddBlank);

        frame.getContentPane().add(panel, BorderLayout.NORTH);
        frame.getContentPane().add(table, BorderLayout.CENTER);

        frame.setSize(1000, 600);
        frame.setVisible(true);
    }

    public static void main(String[] args)
    {
    	DebugConnectionSet.debugSet("com/milatec/pf/framework/test/userinfoxml.xml");
        new TestFTable2();
    }
}
