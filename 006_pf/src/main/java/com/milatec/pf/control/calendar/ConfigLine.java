/*
 * Row of year and month spin boxes and a "today" button, placed under the day table. Each arrow
 * click and the today button pass the boxes' year and month to the TablePanel through showMonth,
 * and the table rebuilds its day grid. The today button then also selects today's day in that
 * grid. A spin box keeps no number field: its value is read back from its text field.
 */
package com.milatec.pf.control.calendar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 日期选择面板下方的年、月选择行，和回到今天的按钮
 */
public class ConfigLine extends JComponent {
    private static final long serialVersionUID = 1L;

    private TablePanel tablePanel;

    private SpinBox yearBox;

    private SpinBox monthBox;

    private JButton bt = new JButton("今天");

    private JLabel blank = new JLabel(" ");

    public ConfigLine(TablePanel tablePanel, Calendar showMonth, int startYear, int lastYear) {
        this.tablePanel = tablePanel;
        // The caller gives the year range; a showMonth year outside it is clamped by setValue.
        yearBox = new SpinBox(startYear, lastYear, showMonth.get(Calendar.YEAR));
        // Calendar counts months from 0 and the box from 1, so January is 0 in the calendar and 1
        // in the box.
        monthBox = new SpinBox(1, 12, showMonth.get(Calendar.MONTH) + 1);
        bt.setMargin(new Insets(0, 2, 0, 2));
        bt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Calendar today = Calendar.getInstance();
                // The boxes must be set before showMonth so the table gets the new month. setDate
                // must come after it, because it looks for the day in the rebuilt grid.
                setYear(today.get(Calendar.YEAR));
                setMonth(today.get(Calendar.MONTH) + 1);
                showMonth();
                ConfigLine.this.tablePanel.setDate(today.get(Calendar.DAY_OF_MONTH));
            }
        });
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        add(yearBox);
        add(new JLabel("年"));
        add(monthBox);
        add(new JLabel("月"));
        add(bt);
        add(blank);
    }

    /**
     * Reads both boxes at call time, so one box's change redraws the table with the other box's
     * current value.
     */
    private void showMonth() {
        tablePanel.setMonth(yearBox.getValue(), monthBox.getValue());
    }

    public void setYear(int year) {
        yearBox.setValue(year);
    }

    public void setMonth(int month) {
        monthBox.setValue(month);
    }

    public SpinBox getYearBox() {
        return yearBox;
    }

    public SpinBox getMonthBox() {
        return monthBox;
    }

    public JButton getBt() {
        return bt;
    }

    public JLabel getBlank() {
        return blank;
    }

    /**
     * 带上下按钮的数值框；按钮改变数值后重新显示日期表
     */
    public class SpinBox extends JPanel {
        private static final long serialVersionUID = 1L;

        private int min;

        private int max;

        private JTextField text = new JTextField(4);

        private JButton bt_UP = new JButton("▲");

        private JButton bt_DOWN = new JButton("▼");

        /**
         * The arrow listeners call the enclosing ConfigLine's showMonth, so every arrow click
         * redraws the table.
         */
        SpinBox(int min, int max, int value) {
            super(new BorderLayout());
            this.min = min;
            this.max = max;
            // Read-only, so the text only changes through setValue and always parses as an int in
            // getValue.
            text.setEditable(false);
            setValue(value);
            bt_UP.setMargin(new Insets(0, 0, 0, 0));
            bt_DOWN.setMargin(new Insets(0, 0, 0, 0));
            bt_UP.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // At a bound the value stays put: with max 12, 12 + 1 is clamped back to 12,
                    // but the table is still redrawn.
                    setValue(getValue() + 1);
                    showMonth();
                }
            });
            bt_DOWN.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setValue(getValue() - 1);
                    showMonth();
                }
            });
            JPanel buttons = new JPanel(new GridLayout(2, 1));
            buttons.add(bt_UP);
            buttons.add(bt_DOWN);
            add(text, BorderLayout.CENTER);
            add(buttons, BorderLayout.EAST);
        }

        public int getValue() {
            // Parses the shown text, which only setValue writes.
            return Integer.parseInt(text.getText());
        }

        /** 超出范围的值取最近的边界 */
        public void setValue(int value) {
            // With min 1 and max 12, 0 becomes 1 and 13 becomes 12.
            text.setText(String.valueOf(Math.max(min, Math.min(max, value))));
        }

        public JButton getBt_UP() {
            return bt_UP;
        }

        public JButton getBt_DOWN() {
            return bt_DOWN;
        }
    }
}
