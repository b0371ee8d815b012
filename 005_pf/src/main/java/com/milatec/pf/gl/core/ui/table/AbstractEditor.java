/*
 * Table cell editor that shows the cell value as centred text beside a small "..." button, both
 * inside one panel. getTableCellEditorComponent records the table, value, row and column in fields
 * and returns the shared panel. Pressing the button calls the subclass's getAbstarctComponent with
 * those recorded fields and then refreshes the label text. The result of an edit is read back from
 * the table, not from the editor's own fields.
 */
package com.milatec.pf.gl.core.ui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * 抽象编辑器，封装button，JLABEL等
 *
 */
public abstract class AbstractEditor extends AbstractCellEditor implements
        TableCellEditor {
    private static final long serialVersionUID = -6472115018744911913L;

    private JLabel label = null;

    private JButton button = null;

    private JPanel panel = null;

    private JTable table = null;

    private int row = 0;

    private int column = 0;

    /**
     * Value of the cell being edited, captured when editing starts; the label text is built from
     * it.
     */
    private Object value = null;

    public AbstractEditor() {
        super();
        label = new JLabel();
        label.setHorizontalAlignment(SwingConstants.CENTER);
        button = new JButton("...");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFont(new Font("宋体", Font.BOLD, 8));
        Dimension tableSelecte = new Dimension(20, 20);
        button.setPreferredSize(tableSelecte);
        // The button uses the fields set by the most recent getTableCellEditorComponent call, so
        // it only works after editing has started; the component returned by getAbstarctComponent
        // is not used here.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                AbstractEditor.this.getAbstarctComponent(table, value,
                        row, column);
                setLabelText();

            }
        });
        // A null layout means child positions come only from the resize listener below.
        panel = new JPanel(null);
        panel.add(label);
        panel.add(button);
        panel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                int w = e.getComponent().getWidth();
                int h = e.getComponent().getHeight();
                // The label fills the left part and the button takes an 18-pixel strip on the
                // right: for a 100x20 panel, the label is at (2,2) sized 79x16 and the button is
                // at (81,1) sized 18x18.
                label.setBounds(2, 2, w - 21, h - 4);
                button.setBounds(w - 19, 1, 18, h - 2);
            }
        });
    }

    /**
     * The same panel is returned for every cell; isSelected is not used.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        this.table = table;
        this.value = value;
        this.row = row;
        this.column = column;
        setLabelText();
        return panel;
    }

    /**
     * 在弹出状态框的时候调用
     *
     * @param table
     * @param value
     * @param row
     * @param column
     * @return
     */
    public abstract Component getAbstarctComponent(JTable table, Object value,
                                                   int row, int column);

    /**
     * 获取Label,如果改变label的颜色等，可在编辑器状态下改变label的内容
     *
     * @return
     */
    public JLabel getLabel() {
        return label;
    }

    /**
     * Returns the value contained in the editor
     *
     * @return the value contained in the editor
     */
    public Object getCellEditorValue() {
        // Returns what the table holds at the edited cell when editing stops, so the cell's value
        // is whatever is there at that moment rather than the captured value field.
        return table.getValueAt(row, column);
    }

    public void setLabelText() {
        // A null value shows as empty text; any other value shows its toString.
        getLabel().setText(value == null ? "" : value.toString());
    }

}
