/*
 * Moves keyboard focus from a text field to a table: pressing the down arrow in the field switches
 * the table to whole-row selection, clears the global focus owner, requests focus for the table
 * and selects its first row. Enter is caught but does nothing.
 */
package com.milatec.pf.framework.test;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultFocusManager;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class TestTableRequestF
{
    public static void main(String[] args) {
        JFrame f = new JFrame();
        final JTable selectTable = new JTable(new NoEditableModel(new String[] {"a", "b", "c"}, 10));

        f.getContentPane().setLayout(new BorderLayout());
        JTextField field = new JTextField();
        f.getContentPane().add(field, BorderLayout.NORTH);
        field.requestFocus();
        
        field.addKeyListener(new KeyListener(){

            public void keyPressed(KeyEvent e) {
                System.out.println("-=-====-=-");
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                    
                }else if(e.getKeyCode() == KeyEvent.VK_DOWN){
                    // Row selection only, so the down arrow highlights whole rows rather than
                    // single cells.
                    selectTable.setColumnSelectionAllowed(false);
                    selectTable.setRowSelectionAllowed(true);
                    DefaultFocusManager dfm = new DefaultFocusManager();
                    dfm.clearGlobalFocusOwner();
                    selectTable.requestFocus();
                    // The selection is set after the focus request, so row 0 shows as selected
                    // once the table holds focus.
                    selectTable.getSelectionModel().setSelectionInterval(0, 0);
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {}
        });
        f.getContentPane().add(new JScrollPane(selectTable), BorderLayout.CENTER);
        
        f.setSize(300, 400);
        f.show();
    }
}
