/*
 * Opens an 800x600 frame holding a JTable on MyTableModel, with a two-choice combo box as the
 * editor for column index 3. Releasing Tab starts editing the cell selected at that moment and,
 * when its editor is a text field, moves keyboard focus into it. Focus gained and lost on the
 * table are logged.
 */
package com.milatec.pf.framework.test;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

public class TestTable {
    private JTable table = new JTable();

    public TestTable() {
        table.setModel(new MyTableModel());
        JComboBox comboBox = new JComboBox();
        comboBox.addItem("男");
        comboBox.addItem("女");
        table.addKeyListener(new KeyAdapter(){
            public void keyReleased(KeyEvent e) {
                System.out.println("e.getKeyCode() = " + e.getKeyCode());
                if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    JTable t = (JTable) e.getSource();
                    int row = t.getSelectedRow();
                    int col = t.getSelectedColumn();

                    // editCellAt installs the editor that getCellEditor returns next; the
                    // component is then fetched for the same row and column.
                    t.editCellAt(row, col);
                    Component comp = t.getCellEditor().getTableCellEditorComponent(t, t.getValueAt(row, col),
                            true, row, col);
                    if (comp instanceof JTextField) {
                        JTextField editor = (JTextField)comp;
                        editor.requestFocus();
                    }
                }
            }
        });

        table.addFocusListener(new FocusListener(){
            public void focusGained(FocusEvent e) {
                System.out.println("TestTable.focusGained");
            }

            public void focusLost(FocusEvent e) {
                System.out.println("TestTable.focusLost");
            }

        });

        // Column index 3 needs a model with at least four columns.
        TableColumn col3 = table.getColumnModel().getColumn(3);
        col3.setCellEditor(new DefaultCellEditor(comboBox));

        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        frame.getContentPane().setLayout(new BorderLayout());
        // Added without a scroll pane, so no column header is shown.
        frame.getContentPane().add(table, BorderLayout.CENTER);

        frame.setSize(800, 600);
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        new TestTable();
    }
}
