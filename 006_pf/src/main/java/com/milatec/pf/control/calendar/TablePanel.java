/*
 * Shows one month's days from MonthMaker in a non-editable table. The shared showMonth calendar
 * holds the month on display: setMonth moves it and rebuilds the rows, and getDate combines it
 * with the selected cell's day text. A click or Enter calls select, which passes a real date to
 * the chooser's callback and hides the chooser.
 */
package com.milatec.pf.control.calendar;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * 一个月的日期表（6行7列，星期日在第一列）。单击或回车选定一天，交给 DateChooser 的 ITimeSelect。
 */
public class TablePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

    private DateChooser chooser;

    /**
     * Changed in place by setMonth, which sets it to the 1st of the new month.
     */
    private Calendar showMonth;

    private DefaultTableModel model;

    private JTable table;

    public TablePanel(DateChooser chooser, Calendar showMonth) {
        super(new BorderLayout());
        this.chooser = chooser;
        this.showMonth = showMonth;
        model = new DefaultTableModel(MonthMaker.makeMonth(showMonth), WEEK) {
            private static final long serialVersionUID = 1L;

            // No cell can be edited, so a double click only selects the cell.
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table = new JTable(model);
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.setBackground(Pallet.palletTableColor);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                select();
            }
        });
        table.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consumed so the table's own Enter key binding, which moves the selection
                    // down a row, does not run as well.
                    e.consume();
                    select();
                }
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public JTable getTable() {
        return table;
    }

    /**
     * 显示 year 年 month 月（月从1开始）
     */
    public void setMonth(int year, int month) {
        // Turns the month back to Calendar's 0-based form. Setting day 1 keeps, for example, a
        // move from 31 January to February from rolling over into March.
        showMonth.set(year, month - 1, 1);
        model.setDataVector(MonthMaker.makeMonth(showMonth), WEEK);
    }

    /**
     * 选中本月的第 day 天
     */
    public void setDate(int day) {
        // Cells hold the day as text, so the day is matched as a string. The first match wins, and
        // a day not in the grid leaves the selection unchanged.
        String text = String.valueOf(day);
        for (int r = 0; r < model.getRowCount(); r++)
            for (int c = 0; c < model.getColumnCount(); c++)
                if (text.equals(model.getValueAt(r, c))) {
                    table.changeSelection(r, c, false, false);
                    return;
                }
    }

    /**
     * 选中的日期；没有选中日期时为null
     */
    public Date getDate() {
        int r = table.getSelectedRow(), c = table.getSelectedColumn();
        // A blank cell holds an empty string and gives no date.
        if (r < 0 || c < 0 || "".equals(model.getValueAt(r, c)))
            return null;
        // A clone, so showMonth keeps its own day. With showMonth on 1 March and cell "15", the
        // result is 15 March at showMonth's time of day.
        Calendar day = (Calendar) showMonth.clone();
        day.set(Calendar.DAY_OF_MONTH, Integer.parseInt((String) model.getValueAt(r, c)));
        return day.getTime();
    }

    private void select() {
        Date date = getDate();
        if (date == null)
            return;
        // The callback is optional, but the chooser is hidden whenever a real day is picked.
        if (chooser.getTimeSelect() != null)
            chooser.getTimeSelect().timeSelect(date);
        chooser.setVisible(false);
    }
}
