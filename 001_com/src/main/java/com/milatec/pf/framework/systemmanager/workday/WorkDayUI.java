/*
 * Shows a modal dialog where each day of a chosen year can be marked as a holiday or a working
 * day, and writes the changes through an IWorkDay service looked up from a Spring bean factory.
 * The year combo box drives everything: getMonthPanel reads its value, asks the service for that
 * month's days, lays them out with parseDay and wraps them in a MyTableModel table.
 * Double-clicking a cell flips its holiday flag and queues the cell object in lstSaveData. Apply,
 * OK and Restore defaults then save, move or undo those queued objects.
 */
package com.milatec.pf.framework.systemmanager.workday;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

import org.springframework.beans.factory.BeanFactory;

public class WorkDayUI extends FModuleDialog {

  /**
   * 构造函数，获取数据服务对象，并初始化界面。
   */
  public WorkDayUI() {
    // Opens as a modal dialog owned by the main frame, with an empty title.
    super(Global.mainFrame, "", true);
    try {
      // If the bean lookup or initGUI throws, the error is printed and shown, and the dialog is
      // left only partly built.
      BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/workday/workdayconf.xml");
      this.iworkday = (IWorkDay) factory.getBean("sys.sysWorkdayService");
      this.initGUI();
    }
    catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(Global.mainFrame, e.toString(), "", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * 初始化界面
   */
  private void initGUI() {
    // A null layout means every component is placed by the absolute setBounds calls below.
    getContentPane().setLayout(null);

    this.cbxYear = new FComboBox();

    this.cbxYear.setTitle("选择年度");
    List lstYears = this.iworkday.getAllYears();
    Vector vYear = new Vector();
    Date now = new Date();
    // Date.getYear counts from 1900, so adding 1900 gives the calendar year used to preselect the
    // current year.
    int year = now.getYear() + 1900;
    // If the current year is not in the service's list, index stays 0 and the first listed year is
    // selected.
    int index = 0;
    int size = lstYears.size();
    for (int i = 0; i < size; i++) {
      Map map = (Map) lstYears.get(i);
      vYear.add(map.get("set_year"));
      if (String.valueOf(year).equals(map.get("set_year"))) {
        index = i;
      }
    }

    // The combo box must hold a selected year before any month panel is built, because
    // getMonthPanel reads the year from it.
    this.cbxYear.setRefModel(vYear);
    this.cbxYear.setSelectedIndex(index);
    this.cbxYear.setTitle("选择年度");
    this.cbxYear.setBounds(10, 10, 180, 20);
    getContentPane().add(this.cbxYear);

    FLabel lblnote = new FLabel();
    lblnote.setText("提示：红色字体表示节假日，黑色字体表示工作日，在日期上双击进行节假日和工作日的转换");
    lblnote.setBounds(10, 30, 500, 20);
    getContentPane().add(lblnote);

    // Changing the year rebuilds all twelve month tables from the service and re-adds the four
    // quarter tabs. Queued, unsaved cell objects from the previous year are not cleared here.
    this.cbxYear.addValueChangeListener(new ValueChangeListener () {
      public void valueChanged(ValueChangeEvent e) {
        centerPanel.removeAll();
        centerPanel2.removeAll();
        centerPanel3.removeAll();
        centerPanel4.removeAll();
        centerPanel.add(getMonthPanel("01"));
        centerPanel.add(getMonthPanel("02"));
        centerPanel.add(getMonthPanel("03"));
        centerPanel2.add(getMonthPanel("04"));
        centerPanel2.add(getMonthPanel("05"));
        centerPanel2.add(getMonthPanel("06"));
        centerPanel3.add(getMonthPanel("07"));
        centerPanel3.add(getMonthPanel("08"));
        centerPanel3.add(getMonthPanel("09"));
        centerPanel4.add(getMonthPanel("10"));
        centerPanel4.add(getMonthPanel("11"));
        centerPanel4.add(getMonthPanel("12"));
        tabPane.removeAll();
        tabPane.add("第一季度", centerPanel);
        tabPane.add("第二季度", centerPanel2);
        tabPane.add("第三季度", centerPanel3);
        tabPane.add("第四季度", centerPanel4);
      }
    });

    // Each quarter panel stacks its three month panels vertically.
    this.centerPanel.setLayout(new GridLayout(3, 1));
    this.centerPanel2.setLayout(new GridLayout(3, 1));
    this.centerPanel3.setLayout(new GridLayout(3, 1));
    this.centerPanel4.setLayout(new GridLayout(3, 1));

    this.centerPanel.add(getMonthPanel("01"));
    this.centerPanel.add(getMonthPanel("02"));
    this.centerPanel.add(getMonthPanel("03"));

    this.centerPanel2.add(getMonthPanel("04"));
    this.centerPanel2.add(getMonthPanel("05"));
    this.centerPanel2.add(getMonthPanel("06"));

    this.centerPanel3.add(getMonthPanel("07"));
    this.centerPanel3.add(getMonthPanel("08"));
    this.centerPanel3.add(getMonthPanel("09"));

    this.centerPanel4.add(getMonthPanel("10"));
    this.centerPanel4.add(getMonthPanel("11"));
    this.centerPanel4.add(getMonthPanel("12"));

    this.tabPane.add("第一季度", this.centerPanel);
    this.tabPane.add("第二季度", this.centerPanel2);
    this.tabPane.add("第三季度", this.centerPanel3);
    this.tabPane.add("第四季度", this.centerPanel4);
    this.tabPane.setBounds(10, 50, 490, 480);
    getContentPane().add(this.tabPane);

    //下部面板
    this.separator.setBounds(10, 545, 500, 2);
    getContentPane().add(this.separator);

    this.btnDef.setText("恢复默认值(R)");
    this.btnDef.setMnemonic('R');
    // Restore defaults starts disabled and is only enabled after Apply has saved something that
    // can be undone.
    this.btnDef.setEnabled(false);
    this.btnDef.setBounds(10, 556, 115, 25);
    getContentPane().add(this.btnDef);
    this.btnOK.setText("确定(O)");
    this.btnOK.setMnemonic('O');
    this.btnOK.setBounds(240, 556, 80, 25);
    getContentPane().add(this.btnOK);
    this.btnCancel.setText("取消(C)");
    this.btnCancel.setMnemonic('C');
    this.btnCancel.setBounds(330, 556, 80, 25);
    getContentPane().add(this.btnCancel);
    this.btnApply.setText("应用(A)");
    this.btnApply.setMnemonic('A');
    this.btnApply.setEnabled(false);
    this.btnApply.setBounds(420, 556, 80, 25);
    getContentPane().add(this.btnApply);

    this.setSize(520, 620);

    // Apply saves the queued toggles and moves them into lstOldSaveData, so Restore defaults can
    // still reverse them later in this session.
    this.btnApply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        iworkday.updateData(lstSaveData);
        Iterator it = lstSaveData.iterator();
        while (it.hasNext()) {
          MyCellObject obj = (MyCellObject) it.next();
          lstOldSaveData.add(obj);
        }
        lstSaveData.clear();

        btnOK.setEnabled(true);
        btnCancel.setEnabled(true);
        btnApply.setEnabled(false);
        btnDef.setEnabled(true);
      }
    });

    // OK saves whatever is still queued and closes; toggles already saved by Apply are not sent
    // again.
    this.btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        iworkday.updateData(lstSaveData);
        dispose();
      }
    });

    this.btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });

    // Restore defaults flips every queued and every applied cell back, saves all of them in one
    // call, and clears both lists.
    this.btnDef.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        List lstDef = new ArrayList();
        Iterator it = lstSaveData.iterator();
        Iterator it2 = lstOldSaveData.iterator();

        while (it.hasNext()) {
          MyCellObject obj = (MyCellObject) it.next();
          // Any value other than "1" becomes "1", so the flip is only a true inverse for cells
          // holding "0" or "1".
          if (obj.holiday.equals("1")) {
            obj.holiday = "0";
          }
          else {
            obj.holiday = "1";
          }
          lstDef.add(obj);
        }
        while (it2.hasNext()) {
          MyCellObject obj = (MyCellObject) it2.next();
          if (obj.holiday.equals("1")) {
            obj.holiday = "0";
          }
          else {
            obj.holiday = "1";
          }
          lstDef.add(obj);
        }

        iworkday.updateData(lstDef);
        lstSaveData.clear();
        lstOldSaveData.clear();

        Iterator it3 = lstDef.iterator();
        while (it3.hasNext()) {
          MyCellObject obj = (MyCellObject) it3.next();
          JTable table = obj.table;

          // Each reverted cell is written back through the table and position stored on it by the
          // double-click handler, so cells from any month tab are redrawn.
          table.getModel().setValueAt(obj, obj.row, obj.col);
          table.revalidate();
          table.repaint();
        }

        btnOK.setEnabled(true);
        btnCancel.setEnabled(true);
        btnApply.setEnabled(false);
        btnDef.setEnabled(false);
      }
    });
  }

  /**
   * 根据给定的月份，建立相应的带表格的Panel.
   * @param month 两位数字的月份，如"01".
   * @return 带表格的日历Panel.
   */
  private JPanel getMonthPanel(String month) {
    // An unrecognised month string yields an empty panel instead of a calendar.
    String upperMonth = this.getUpperNumber(month);
    if (upperMonth.equals("")) {
      return new JPanel();
    }

    JPanel q1Panel = new JPanel();
    q1Panel.setLayout(new BorderLayout());
    JLabel lblq1 = new JLabel("     " + upperMonth + "月");
    lblq1.setForeground(Color.BLUE);
    lblq1.setVerticalTextPosition(SwingConstants.BOTTOM);
    q1Panel.add(lblq1, BorderLayout.NORTH);

    // The year comes from the combo box's current value, so this call depends on the selection
    // made in initGUI or the change listener.
    List lstDays = this.iworkday.getWorkDays((String) this.cbxYear.getValue(), month);
    Object[][] data = this.parseDay(lstDays);

    final MyTableModel q1model = new MyTableModel(this,data, this.tableCols);
    final JTable q1table = new JTable(q1model);
    q1table.setCellSelectionEnabled(true);
    q1table.setDefaultRenderer(Object.class, new MyTableRender());
    q1table.setDefaultEditor(Object.class, new MyTableEditor());
    q1table.setRowHeight(TABLE_ROW_HEIGHT);
    q1table.setPreferredSize(new Dimension(500, 120));

    q1table.addMouseListener(
          new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
              // Only double clicks act; the clicked cell is taken from the table's current
              // selection.
              if (e.getClickCount() == 2) {
                JTable table = (JTable) e.getSource();
                MyTableModel model = (MyTableModel) table.getModel();
                int col = table.getSelectedColumn();
                int row = table.getSelectedRow();
                MyCellObject obj = (MyCellObject) model.getValueAt(row, col);
                // Empty calendar cells hold null and are ignored.
                if (obj != null) {
                  // The same object is queued and then toggled, so the queued entry already
                  // carries the new holiday value when it is saved.
                  lstSaveData.add(obj);

                  btnOK.setEnabled(true);
                  btnCancel.setEnabled(true);
                  btnApply.setEnabled(true);
                  btnDef.setEnabled(false);
                  
                  if (obj.holiday.equals("1")) {
                    obj.holiday = "0";
                  }
                  else {
                    obj.holiday = "1";
                  }

                  // Storing the cell's position and table lets Restore defaults update this cell
                  // later without searching for it.
                  obj.row = row;
                  obj.col = col;
                  obj.table = table;
                  // setValueAt fires a cell update event so the renderer redraws the new holiday
                  // colour.
                  q1table.getModel().setValueAt(obj, row, col);
                  q1table.revalidate();
                  q1table.repaint();
                }
              }
            }
          });

    JPanel pnlTable = new JPanel();
    JScrollPane s = new JScrollPane(q1table);
    pnlTable.add(s);
    q1Panel.add(pnlTable, BorderLayout.CENTER);
    return q1Panel;
  }

  /**
   * 将两位数字的月份转换为中文数字，无法识别时返回空串.
   */
  private String getUpperNumber(String month) {
    if (month.equals("01")) {
      return "一";
    }
    else if (month.equals("02")) {
      return "二";
    }
    else if (month.equals("03")) {
      return "三";
    }
    else if (month.equals("04")) {
      return "四";
    }
    else if (month.equals("05")) {
      return "五";
    }
    else if (month.equals("06")) {
      return "六";
    }
    else if (month.equals("07")) {
      return "七";
    }
    else if (month.equals("08")) {
      return "八";
    }
    else if (month.equals("09")) {
      return "九";
    }
    else if (month.equals("10")) {
      return "十";
    }
    else if (month.equals("11")) {
      return "十一";
    }
    else if (month.equals("12")) {
      return "十二";
    }
    return "";
  }

  /**
   * 按星期把日期排入日历表格，星期日为第一列，每到星期六换行.
   */
  private Object[][] parseDay(List days) {
    Iterator it = days.iterator();
    // Six rows cover a month in weekly rows; for example, 31 days starting on a Saturday span six
    // weeks.
    Object[][] data = new Object[TABLE_ROWS][7];
    int row = 0;
    int col = 0;
    while (it.hasNext()) {
      Map map = (Map) it.next();
      MyCellObject obj = new MyCellObject();
      obj.day = (String) map.get("date_day");
      obj.month = (String) map.get("date_month");
      obj.year = (String) map.get("set_year");
      obj.week = (String) map.get("week");
      obj.holiday = (String) map.get("date_type");
      // The service's week value "7" is Sunday and goes in column 0, matching the Sunday-first
      // column headers. A day with week "3" lands in column 3.
      if (obj.week.equals("7")) {
        col = 0;
      }
      else if (obj.week.equals("1")) {
        col = 1;
      }
      else if (obj.week.equals("2")) {
        col = 2;
      }
      else if (obj.week.equals("3")) {
        col = 3;
      }
      else if (obj.week.equals("4")) {
        col = 4;
      }
      else if (obj.week.equals("5")) {
        col = 5;
      }
      else if (obj.week.equals("6")) {
        col = 6;
      }
      data[row][col] = obj;
      // A row ends after Saturday: a month starting on week "6" fills row 0 column 6 with day 1,
      // and day 2 (week "7") starts row 1 at column 0.
      if (col == 6) {
        row++;
      }
    }
    return data;
  }

  /**
   * Launches the dialog on its own with the Windows look and feel; setLookAndFeel throws if that
   * look and feel is not available.
   */
  public static void main(String[] args) throws Exception {
    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    WorkDayUI ui = new WorkDayUI();
    ui.setSize(500, 650);
    ui.setVisible(true);
  }

  private static final long serialVersionUID = 1L;

  /**
   * 表格每行的高度
   */
  private static final int TABLE_ROW_HEIGHT = 20;

  /**
   * Number of week rows in each month table.
   */
  private static final int TABLE_ROWS = 6;

  /**
  * 年度下拉框
  */
  FComboBox cbxYear = null;

  /**
   * Service that reads years and days and saves the changed cells.
   */
  private IWorkDay iworkday;

  /**
   * 用户需要保存的数据集合，点应用按钮时保存这些数据，然后从集合中清除
   */
  List lstSaveData = new ArrayList();

  /**
   * Cells already saved by Apply in this session, kept so Restore defaults can flip them back.
   */
  private List lstOldSaveData = new ArrayList();

  final JSeparator separator = new JSeparator();
  FButton btnDef = new FButton();
  FButton btnOK = new FButton();
  FButton btnCancel = new FButton();
  FButton btnApply = new FButton();

  /**
   * 各季度的面板
   */
  JPanel centerPanel = new JPanel();
  JPanel centerPanel2 = new JPanel();
  JPanel centerPanel3 = new JPanel();
  JPanel centerPanel4 = new JPanel();

  /**
   * 包含各季度面板的选项卡面板.
   */
  JTabbedPane tabPane = new JTabbedPane();

  /**
   * Column headers run Sunday to Saturday, the order parseDay fills.
   */
  private static final String[] tableCols = {"星期日", "星期一", "星期二", "星期三", "星期四",
      "星期五", "星期六"};

  /**
   * Holds a month's grid of cell objects, with null for days outside the month, and exposes it to
   * the JTable.
   */
  static class MyTableModel extends AbstractTableModel {

    private final WorkDayUI workDay;
    Object[][] data = null;
    String[] cols = null;

    public MyTableModel(WorkDayUI workDay, Object[][] data, String[] cols) {
      this.workDay = workDay;
      this.data = data;
      this.cols = cols;
    }

    public int getColumnCount() {
      return cols.length;
    }

    public int getRowCount() {
      return data.length;
    }

    public String getColumnName(int col) {
      return this.cols[col];
    }

    /**
     * Returns null for empty grid positions, which the double-click handler checks for.
     */
    public Object getValueAt(int row, int col) {
      return (MyCellObject) data[row][col];
    }

    /**
     * No cell is editable through the table, so changes come only from the double-click handler
     * and Restore defaults calling setValueAt.
     */
    public boolean isCellEditable(int r, int c) {
      return false;
    }

    /**
     * Replaces the cell object and notifies the table so just that cell repaints.
     */
    public void setValueAt(Object obj, int r, int c) {
      data[r][c] = obj;
      this.fireTableCellUpdated(r, c);
    }

    private static final long serialVersionUID = 1L;

  }
}
