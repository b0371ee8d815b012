/*
 * Builds a demonstration Swing panel around an FTable: it configures a tree of columns and column
 * groups, loads rows from a DataSource, and wires a row of buttons to the table's row operations,
 * printing results to standard output. jinit runs once from the constructor and does all the setup
 * in a fixed order. First the columns are configured, then the data is set and a row is selected,
 * then the right-hand active table is fetched. Only after that are the groups nested and the
 * columns added. The button and focus listeners all share the table and activeTable fields, and
 * main shows the panel in an 800x600 frame.
 */
package com.milatec.pf.control.test;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.table.ColumnGroup;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FExpandTable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public class TestFTable extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * The single table instance that every listener below reads from or changes.
	 */
	private FTable table = new FTable();
	/**
	 * Assigned once in jinit from table.getRightActiveTable(). It is the target of the synthetic
	 * click dispatched by the delete button and of a focus-tracing listener.
	 */
	private FExpandTable activeTable;
	public TestFTable() {
		jinit();
	}

	private void jinit() {
		// Fixed at false. The same value goes to table.setIsCheck and decides further down whether
		// the copy-paste toggle button is placed on the panel, so setting it to true also hides
		// that button.
		boolean isCheck = false;
		FBaseTableColumn[] cols = new FBaseTableColumn[8];
		table.setIsCheck(isCheck);
		table.setCellSelectionEnabled(true);
		table.setShowSumRowAll(true);
		FBaseTableColumn column = new FBaseTableColumn();
		FBaseTableColumn column_1 = new FBaseTableColumn();
		// 单位内码
		column.setId("chr_id");
		column.setTitle("内码");
		column.setEditable(false);
		// 单位外码
		column_1.setId("chr_code");
		column_1.setTitle("外码");
		column_1.setEditable(false);
		// chr_name is a parent column: the read-only chr_id and chr_code columns above are
		// attached to it as child controls rather than added to the table directly.
		FBaseTableColumn column01 = new FBaseTableColumn();
		column01.setId("chr_name");
		column01.setTitle("单位");
		column01.addControl(column);
		column01.addControl(column_1);

		cols[0] = column01;

		FBaseTableColumn column02 = new FBaseTableColumn();
		column02.setId("this_level");
		column02.setTitle("级次码");
		column02.setEditable(true);
		// this_level and money are the two columns marked with setIsTotal, and each is given a
		// numeric editor control (integer and decimal respectively).
		column02.setIsTotal(true);
		FIntegerField intField = new FIntegerField();
		column02.addControl(intField);
		cols[1] = column02;

		FBaseTableColumn column03 = new FBaseTableColumn();
		column03.setId("other");
		column03.setTitle("其它信息");
		column03.setEditable(true);

		cols[2] = column03;

		FBaseTableColumn column04 = new FBaseTableColumn();
		column04.setIsTotal(true);
		column04.setId("money");
		column04.setTitle("金额");
		column04.setEditable(true);
		FDecimalField fd = new FDecimalField();
		column04.addControl(fd);
		// Gives the money column a fixed value for its sum row instead of leaving it to be
		// computed.
		column04.setSumRowData(new Double(1000000000));
		cols[3] = column04;

		FBaseTableColumn column05 = new FBaseTableColumn();
		column05.setId("com1");
		column05.setTitle("test");
		column05.setEditable(true);
		FComboBox discountItem = new FComboBox();

		discountItem.setRefModel("0#aaa+1#bbb");
		column05.addControl(discountItem);
		cols[4] = column05;

		FBaseTableColumn column06 = new FBaseTableColumn();
		column06.setId("time1");
		column06.setTitle("时间");
		column06.setEditable(true);
		FTimeChooser time = new FTimeChooser();
		column06.addControl(time);
		cols[5] = column06;

		FBaseTableColumn column07 = new FBaseTableColumn();

		column07.setId("assist");

		column07.setTitle("辅助录入");

		column07.setEditable(true);
		FTreeAssistInput assist = new FTreeAssistInput();
		// The assist input is told not to set its value from existing data, and its source is set
		// to the given code.
		assist.setIsSetValueByExistingData(false);
		assist.setSource("BAP");
		column07.addControl(assist);
		cols[6] = column07;
		DataSource ds = new DataSource();
		// The data is loaded before any column is added to the table with addControl, and setData,
		// the sort and sum-row flags and the row selection all come before that step.
		XMLData data = ds.getTableData();
		table.setData(data);
		table.setSortable(true);
		table.setShowSumRow(true);
		// Selects only the row at index 1, the second row, so it assumes the loaded data has at
		// least two rows.
		table.setRowSelectionInterval(1, 1);
		// The cast requires getRightActiveTable to return an FExpandTable; any other type throws
		// ClassCastException here during construction.
		activeTable = (FExpandTable) table.getRightActiveTable();
		ColumnGroup g_lang = new ColumnGroup();

		g_lang.setTitle("Language");
		g_lang.addControl(column05);

		ColumnGroup g_other = new ColumnGroup();

		g_other.setTitle("Others");
		g_other.addControl(column06);
		g_other.addControl(column07);

		// g_other is nested inside g_lang, giving the tree Language → {test, Others → {时间, 辅助录入}}.
		// This means column05, column06 and column07 reach the table only through g_lang.
		g_lang.addControl(g_other);

		// Only the four top-level columns and the outer group are added, in display order; nested
		// children travel with their parents.
		table.addControl(column01);
		table.addControl(column02);
		table.addControl(column03);
		table.addControl(column04);
		table.addControl(g_lang);
		FBaseTableColumn column08 = new FBaseTableColumn();
		column08.setId("time11");
		column08.setTitle("时间11");
		column08.setEditable(true);
		cols[7] = column08;
		// Prints focus gains and losses of the right active table and of the left locked table, so
		// focus moving between the two halves can be followed on the console.
		activeTable.addFocusListener(new java.awt.event.FocusListener() {
			public void focusGained(FocusEvent e) {
				System.out.println("activeTable.focusGained");
			}

			public void focusLost(FocusEvent e) {
				System.out.println("activeTable.focusLost");
			}

		});
		table.getLeftLockedTable().addFocusListener(new java.awt.event.FocusListener() {
			public void focusGained(FocusEvent e) {
				System.out.println("table.getLeftLockedTable().focusGained");
			}

			public void focusLost(FocusEvent e) {
				System.out.println("table.getLeftLockedTable().focusLost");
			}

		});

		JButton btnAddBlank = new JButton("增加空行");
		JToggleButton btnAdd = new JToggleButton("复制粘贴");
		JToggleButton btnDelete = new JToggleButton("删除");
		JButton btnDelAll = new JButton("删除所有行");
		JButton btnLock = new JButton("锁定");
		JButton btnGetData = new JButton("得到所有数据");
		JButton btnSelectData = new JButton("得到选择数据");
		JButton btnMoveUp = new JButton("上移");
		JButton btnMoveDown = new JButton("下移");
		// The delete toggle starts out in its selected state.
		btnDelete.setSelected(true);
		btnAddBlank.setSelected(true);

		JPanel btnPanel = new JPanel();
		btnPanel.add(btnAddBlank);
		// The copy-paste button is only added when check mode is off.
		if (!isCheck) {
			btnPanel.add(btnAdd);
		}
		btnPanel.add(btnDelete);
		btnPanel.add(btnDelAll);
		btnPanel.add(btnLock);
		btnPanel.add(btnGetData);
		btnPanel.add(btnSelectData);
		btnPanel.add(btnMoveUp);
		btnPanel.add(btnMoveDown);

		this.setLayout(new BorderLayout());
		this.add(btnPanel, BorderLayout.NORTH);
		this.add(table, BorderLayout.CENTER);

		btnAddBlank.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.addBlankRow();
			}
		});

		// Each press appends the same fixed row. Its keys match the ids given to the columns
		// above, and com1, time1 and assist get no value. The amount is passed as the string
		// "3.5".
		btnAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Map map = new HashMap();

				map.put("other", "other6");
				map.put("chr_code", "t003002");
				map.put("chr_name", "单位21");
				map.put("money", "3.5");
				map.put("this_level", "003002");
				map.put("chr_id", "003002");
				table.addRow(map);
				System.out.println("table.getRowCount() = " + table.getRowCount());
			}
		});

		btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Builds a single left-button click at (100, 100) on activeTable. dispatchEvent
				// handles it synchronously, so activeTable's mouse handling runs before the
				// highlighted rows are deleted.
				MouseEvent me = new MouseEvent(activeTable,
												MouseEvent.MOUSE_CLICKED,
												System.currentTimeMillis(),
												MouseEvent.BUTTON1_DOWN_MASK, 100,
												100, 1, false,
												MouseEvent.BUTTON1);
				activeTable.dispatchEvent(me);

				// 删除高亮显示行
				table.deleteHighLightRows();
			}
		});

		btnDelAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.deleteAllRows();
			}
		});

		btnLock.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Locks columns through FTable.lockColumns with the argument 2.
				table.lockColumns(2);
			}
		});

		btnGetData.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Prints one line per row: the values only, with no keys, in whatever order each
				// map's key set yields.
				List list = table.getData();
				System.out.println("list.size() = " + list.size());
				for (int i = 0; i < list.size(); i++) {
					Map map = (Map) list.get(i);
					Iterator iter = map.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next().toString();
						System.out.print(map.get(key) + "  ");
					}
					System.out.println("");
				}
			}
		});

		btnSelectData.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData data = table.getCurrentRow();
				// With no current row the handler prints nothing at all, not even the checked rows
				// or the highlight count.
				if (data == null)
					return;

				System.out.println("总共有 " + table.getRowCount() + " 行数据：");
				System.out.println("高亮选中的数据的序号是：" + table.getCurrentRowIndex());

				System.out.println("高亮选中的数据：");
				Iterator iter = data.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next().toString();
					System.out.print(data.get(key) + "  ");
				}
				System.out.println("");

				System.out.println("勾选中的数据：");
				// Checked rows come from getSelectedData. They are listed separately from the
				// single highlighted current row printed above.
				List list = table.getSelectedData();
				for (int i = 0; i < list.size(); i++) {
					Map map = (Map) list.get(i);
					Iterator iter1 = map.keySet().iterator();
					while (iter1.hasNext()) {
						String key = iter1.next().toString();
						System.out.print(map.get(key) + "  ");
					}
					System.out.println("");
				}

				System.out.println("+++++++++++++++++++++++++++++++++++++++");

				// Only the number of highlighted rows is printed, not their contents.
				List highLightList = table.getHighLightRows();
				System.out.println(highLightList.size());
			}
		});

		btnMoveUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.moveUpCurrentRow();
			}
		});

		btnMoveDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.moveDownCurrentRow();
			}
		});
		table.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {

				}
			}
			public void mousePressed(MouseEvent e) {

			}
			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {

			}

			public void mouseExited(MouseEvent e) {
			}
		});

	}

	public static void jbInit() throws Exception {

	}

	public static void main(String[] args) throws Exception {

		try {

			// If this look and feel cannot be loaded or is unsupported, the exception is printed
			// and startup continues with the current look and feel.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

		} catch (Exception e) {

			e.printStackTrace();

		}

		JFrame frame = new JFrame();

		frame.getContentPane().setLayout(new BorderLayout());

		frame.getContentPane().add(new TestFTable(), BorderLayout.CENTER);

		frame.setSize(800, 600);

		frame.setVisible(true);

	}
}
