/*
 * Shows a month calendar in a popup menu so the user can pick a date. makeFace builds a TablePanel
 * for the day grid and a ConfigLine for year and month, and both work on the same showMonth
 * calendar. showChooser opens the popup, loads a starting date from text and focuses the table.
 * setDate keeps both panels in step, and getDate reads the choice back from the table panel.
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

/**
 * DateChooser.java <br>
 * 这是一个java类型,使用这个类型可以利用JTextField,显示一个选择日期的下拉框.
 */
public class DateChooser extends JPopupMenu {

	private final static long serialVersionUID = 451543657230685288L;

	// 显示月份
	private Calendar showMonth = new GregorianCalendar();

	// 显示起始年份
	private int startYear = 1900;

	// 显示最后的年份
	private int lastYear = 2050;

	/**
	 * Double-buffered holder with the table in the centre and the year and month line below it.
	 */
	JPanel rootPanel = new JPanel(new BorderLayout(), true);

	// 表组件
	private TablePanel tablePanel = null;

	// 配置行
	private ConfigLine configLine = null;

	Component owneser1 = null;

	/**
	 * Preferred popup size, and showChooser uses it to right-align the popup.
	 */
	public static final int width = 250;

	public static final int height = 180;

	private ITimeSelect timeSelect;

	// --------------------------------------初始化部分--------------------------------------
	public DateChooser(ITimeSelect ok) {
		this.timeSelect = ok;
		makeFace();
	}

	/**
	 * @param owner
	 *            父容器
	 * 
	 */
	public DateChooser(Component owner, ITimeSelect ok) {
		this.timeSelect = ok;
		owneser1 = owner;
		// Makes the owner the popup's invoker, so the menu is tied to that component.
		this.setInvoker(owner);
		makeFace();
	}

	/**
	 * 这个构造函数功能:在指定位置设定显示月份的构造函数.
	 * 
	 * @param owner
	 *            父容器
	 * @param showMonth
	 *            显示的月份
	 * 
	 */
	public DateChooser(Component owner, Calendar showMonth, int startYear,
			int lastYear) {
		this.setInvoker(owner);
		this.showMonth = showMonth;
		this.startYear = startYear;
		this.lastYear = lastYear;
		makeFace();
	}

	private void makeFace() {
		// The same showMonth calendar goes to both panels, so they start on the same month.
		tablePanel = new TablePanel(DateChooser.this, showMonth);
		configLine = new ConfigLine(tablePanel, showMonth, startYear, lastYear);
		rootPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 5, 7));

		this.rootPanel.setBackground(Pallet.palletTableColor);

		rootPanel.add(tablePanel, BorderLayout.CENTER);

		rootPanel.add(configLine, BorderLayout.SOUTH);

		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(width, height));
		this.add(rootPanel, BorderLayout.CENTER);
	}

	// --------------------------------------公共部分--------------------------------------

	public void showChooser(Component e, String s) {
		int posX = e.getWidth();
		int posY = e.getHeight();
		// Opens below the component with its right edge 6 pixels inside it; for a field 300 wide,
		// x = 300 - 250 - 6 = 44.
		super.show(e, posX - width - 6, posY);

		// 设置文本
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			this.setDate(df.parse(s));
		} catch (Exception ex) {
			// Text that does not parse as yyyy-MM-dd, such as an empty field, falls back to
			// today's date.
			this.setDate(Calendar.getInstance().getTime());
		}

		// Focus goes to the table so the keyboard works on the day grid at once.
		this.getTable().grabFocus();
	}

	/**
	 * 这个函数功能:得到当前选中的日期.
	 * 
	 * @return Date
	 */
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
		// Calendar months start at 0, while the panels take 1 to 12, so March is passed as 3.
		configLine.setMonth(calendar.get(Calendar.MONTH) + 1);
		tablePanel.setMonth(calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH) + 1);
		tablePanel.setDate(calendar.get(Calendar.DAY_OF_MONTH));
	}
}
