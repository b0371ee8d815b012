/*
 * Builds a table control from an XML definition and shows it in a 1000x600 frame, printing
 * timestamps before and after the build to show how long it takes.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.DebugConnectionSet;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class zdp {
    private FTable table = null;
    private JFrame frame = null;

    public zdp() {
        UIControlFactory ctrlFactory = new UIControlFactory(
                             "com/milatec/pf/framework/test/zdp.xml");
        try {
            System.out.println("before:  " + System.currentTimeMillis());
            // The result is cast to FTable, so the definition must produce a table; otherwise a
            // ClassCastException ends construction.
            table = (FTable) ctrlFactory.createControl();
            System.out.println("after :  " + System.currentTimeMillis());
        } catch (ControlException ce) {
            ce.printStackTrace();
            return;
        }

        frame = new JFrame();
        // Closing the frame exits the JVM, which ends the test run.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(table, BorderLayout.CENTER);
        frame.setSize(1000, 600);
        frame.setVisible(true);
    }
    public static void main(String[] args) {
      // The debug connection setup runs before the constructor, so it is in place before the table
      // is built.
      DebugConnectionSet.debugSet("com/milatec/pf/framework/test/userinfoxml.xml");
        zdp zd = new zdp();
    }
}
