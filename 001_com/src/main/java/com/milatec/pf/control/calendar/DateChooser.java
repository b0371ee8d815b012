/*
 * Builds a popup date picker with a month grid panel in the center and a year and month control
 * line below it. makeFace builds both panels around the same showMonth Calendar. showChooser opens
 * the popup under an invoker, parses the text as yyyy-MM-dd and passes the date to both panels
 * through setDate. The chosen date is read back from the grid panel.
 */
package com.milatec.pf.control.calendar;

import com.milatec.pf.control.ITimeSelect;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class DateChooser extends JPopupMenu {
    private static final long serialVersionUID = 451543657230685288L;

    /**
     * Defaults to the current date and is handed to both panels; only the four-argument
     * constructor replaces it.
     */
    private Calendar showMonth = new GregorianCalendar();;

    /**
     * The startYear to lastYear range is passed to ConfigLine; only the four-argument constructor
     * changes it.
     */
    private int startYear = 1900;

    private int lastYear = 2050;

    JPanel rootPanel = new JPanel(new BorderLayout(), true);

    private TablePanel tablePanel = null;

    private ConfigLine configLine = null;

    Component owneser1 = null;

    public static final int width = 250;

    public static final int height = 180;

    private ITimeSelect timeSelect;

    /**
     * No invoker is set here; showChooser supplies one when it shows the popup.
     */
    public DateChooser(ITimeSelect timeSelect) {
        this.timeSelect = timeSelect;
        makeFace();
    }

    public DateChooser(Component owner, ITimeSelect timeSelect) {
        this.timeSelect = timeSelect;
        this.owneser1 = owner;
        setInvoker(owner);
        makeFace();
    }

    /**
     * timeSelect stays null with this constructor.
     */
    public DateChooser(Component owner, Calendar showMonth, int startYear,
            int lastYear) {
        this.setInvoker(owner);
        this.showMonth = showMonth;
        this.startYear = startYear;
        this.lastYear = lastYear;
        makeFace();
    }

    /**
     * The table panel is created first because ConfigLine takes it as an argument.
     */
    private void makeFace() {
        tablePanel = new TablePanel(this, showMonth);
        configLine = new ConfigLine(tablePanel, showMonth, startYear, lastYear);

        rootPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 7));
        rootPanel.setBackground(Pallet.palletTableColor);
        rootPanel.add(tablePanel, BorderLayout.CENTER);
        rootPanel.add(configLine, BorderLayout.SOUTH);

        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(width, height));

        this.add(rootPanel, BorderLayout.CENTER);

    }

    public void showChooser(Component invoker, String value) {
        // Example: for an invoker 300 wide, the popup's x is 300 - 250 - 6 = 44, and y is the
        // invoker's height.
        int x = invoker.getWidth();
        int y = invoker.getHeight();
        // right-align the popup with the invoker, just below it
        super.show(invoker, x - width - 6, y);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Text that is null or does not parse falls back to today's date.
        try {
            setDate(df.parse(value));
        } catch (Exception e) {
            setDate(Calendar.getInstance().getTime());
        }
        this.getTable().grabFocus();
    }

    public Date getDate() {
        return tablePanel.getDate();
    }

    public ITimeSelect getTimeSelect() {
        return timeSelect;
    }

    public void setTimeSelect(ITimeSelect timeSelect) {
        this.timeSelect = timeSelect;
    }

    public JTable getTable() {
        return tablePanel.getTable();
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        configLine.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so March (2) is passed as 3.
        configLine.setMonth(calendar.get(Calendar.MONTH) + 1);
        tablePanel.setMonth(calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH) + 1);
        tablePanel.setDate(calendar.get(Calendar.DAY_OF_MONTH));

    }

    public ConfigLine getConfigLine() {
        return configLine;
    }
}
