/*
 * A hand-run Swing harness that puts one FTable on an absolutely positioned panel, with buttons
 * that call its data, selection, row, column and summary methods. The constructor calls init,
 * which builds the layout and button groups and then calls initTableColumn. That method must run
 * before any data is loaded, because the column ids it registers are the keys used by initXmlData
 * and by TestDto. The table field and the returned-value text area are shared by every anonymous
 * listener. Results from the query buttons are written as text into that area. main wraps the
 * panel in a frame that exits the JVM on close.
 */
package com.milatec.pf.framework.systemmanager.test.ui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.table.ColumnGroup;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FFormulaField;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.BisTreeAssistInput;
import com.milatec.pf.util.DTO;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel holding both the table under test and its control buttons; each button maps onto one
 * FTable call.
 */
public class FTableTestPanel extends JPanel {
    public FTableTestPanel() {
        init();
    }

    /**
     * The one table every listener acts on. It is assigned in init before any listener can fire,
     * so the handlers never see it null.
     */
    private FTable table = null;

    /**
     * Builds every child with a fixed size and location, because the panel and its sub-panels use
     * no layout manager. The table takes (10,20) to (810,470). The operations panel sits below it,
     * from y 480 to 595. The row, column and return panels form a right-hand column at x 815, 180
     * wide, which ends at x 995. Everything therefore fits inside the 1024 by 600 preferred size
     * set at the end.
     */
    private void init() {
        // With a null layout, each setLocation and setSize call below is the only thing that
        // places a component; a child left without a size would not appear.
        this.setLayout(null);
        BorderFactory.createEmptyBorder(20, 20, 20, 20);
        this.setBorder(BorderFactory.createTitledBorder("表格控件测试桩"));
        // The id and title are set before the table is added; columns are attached later in
        // initTableColumn.
        table = new FTable();
        table.setId("testTable");

        table.setTitle("测试表格");
        table.setSize(800, 450);
        table.setLocation(10, 20);
        this.add(table);

        // Declared final so the anonymous listeners could capture it; its buttons sit in three
        // columns, at x 10, 130, 260, 395 and 520.
        final JPanel rightPanel = new JPanel();
        rightPanel.setBorder(BorderFactory.createTitledBorder("表格操作"));
        rightPanel.setLayout(null);
        rightPanel.setLocation(10, 480);
        rightPanel.setSize(800, 115);
        // A single button variable is reused for each new button. Every listener is bound to the
        // instance it was added to, so reassigning the variable later does not change what earlier
        // buttons do.
        JButton btnXmlData = new JButton("加载XMLDATA");
        btnXmlData.setLocation(10, 20);
        btnXmlData.setSize(120, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    initXmlData();
                }
            });
        rightPanel.add(btnXmlData);
        btnXmlData = new JButton("加载DTO数据");
        btnXmlData.setLocation(10, 50);
        btnXmlData.setSize(120, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    initDtoData();
                }
            });
        rightPanel.add(btnXmlData);

        btnXmlData = new JButton("清空数据");
        btnXmlData.setLocation(10, 80);
        btnXmlData.setSize(120, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    table.removeData();
                }
            });
        rightPanel.add(btnXmlData);
        // Here add runs before addActionListener, unlike the other buttons; the order makes no
        // difference to how the click is handled.
        btnXmlData = new JButton("增加多选");
        btnXmlData.setLocation(130, 20);
        btnXmlData.setSize(120, 20);
        rightPanel.add(btnXmlData);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    table.setIsCheck(true);
                }
            });

        this.add(rightPanel);
        btnXmlData = new JButton("取消多选");
        btnXmlData.setLocation(130, 50);
        btnXmlData.setSize(120, 20);
        btnXmlData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.setIsCheck(false);
            }
        });
        rightPanel.add(btnXmlData);

        //返回值
        JPanel returnPanel = new JPanel();
        returnPanel.setLayout(null);
        returnPanel.setBorder(BorderFactory.createTitledBorder("返回值"));
        returnPanel.setSize(180, 260);
        returnPanel.setLocation(815, 320);
        final FTextArea retText = new FTextArea();
        retText.setSize(170, 230);
        retText.setTitleVisible(false);
        retText.setLocation(5, 20);
        returnPanel.add(retText);
        this.add(returnPanel);
        //data 返回值
        btnXmlData = new JButton("取得表格数据");
        btnXmlData.setLocation(130, 80);
        btnXmlData.setSize(120, 20);
        // The text is cleared first, so a null list from getData leaves the area empty instead of
        // showing the last result. Rows are joined with no separator, using each row's own
        // toString.
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    retText.setValue("");
                    List dataList = table.getData();
                    if (dataList != null) {
                        StringBuffer sb = new StringBuffer();
                        for (Iterator it = dataList.iterator(); it.hasNext(); ) {
                            Object obj = it.next();
                            sb.append(obj.toString());
                        }
                        retText.setValue(sb.toString());
                    }
                }
            });
        rightPanel.add(btnXmlData);
        btnXmlData = new JButton("取得勾选数据");
        btnXmlData.setLocation(260, 80);
        btnXmlData.setSize(120, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    retText.setValue("");
                    // Same clear-then-fill pattern, but only for rows ticked through the check-box
                    // column that the multi-select buttons turn on.
                    List dataList = table.getSelectedDataByCheckBox();
                    if (dataList != null) {
                        StringBuffer sb = new StringBuffer();
                        for (Iterator it = dataList.iterator(); it.hasNext(); ) {
                            Object obj = it.next();
                            sb.append(obj.toString());
                        }
                        retText.setValue(sb.toString());
                    }
                }
            });
        rightPanel.add(btnXmlData);
        btnXmlData = new JButton("全选");
        btnXmlData.setLocation(260, 20);
        btnXmlData.setSize(120, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    table.selectAll();
                }
            });
        rightPanel.add(btnXmlData);
        btnXmlData=new JButton("全取消");
        btnXmlData.setLocation(260, 50);
        btnXmlData.setSize(120, 20);
        btnXmlData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.clearSelection();
            }
        });
        rightPanel.add(btnXmlData);
        //可排序
        btnXmlData = new JButton("可排序");
        btnXmlData.setLocation(395, 20);
        btnXmlData.setSize(120, 20);
        btnXmlData.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                table.setSortable(true);
            }
        });
        rightPanel.add(btnXmlData);
        //取消排序
        btnXmlData = new JButton("取消排序");
        btnXmlData.setLocation(395, 50);
        btnXmlData.setSize(120, 20);
        btnXmlData.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                table.setSortable(false);
            }
        });
        rightPanel.add(btnXmlData);
        // 取得高亮数据
        btnXmlData = new JButton("取得高亮行数据");
        btnXmlData.setLocation(395, 80);
        btnXmlData.setSize(120, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    retText.setValue("");
                    // Same pattern again, this time for highlighted rows, which the table tracks
                    // apart from check-box ticks.
                    List dataList = table.getHighLightRows();
                    if (dataList != null) {
                        StringBuffer sb = new StringBuffer();
                        for (Iterator it = dataList.iterator(); it.hasNext(); ) {
                            Object obj = it.next();
                            sb.append(obj.toString());
                        }
                        retText.setValue(sb.toString());
                    }
                }
            });
        rightPanel.add(btnXmlData);

        final JButton isShowSum = new JButton("显示小计行");
        isShowSum.setLocation(520, 20);
        isShowSum.setSize(120, 20);
        // The flag is flipped and then read back, so the label always matches the state the table
        // reports. For example, starting from false the first click sets true and the label
        // switches to its cancel text; the next click reverses both.
        isShowSum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.setShowSumRow(! table.isShowSumRow());
                if(table.isShowSumRow()){
                    isShowSum.setText("取消小计行");
                }else {
                    isShowSum.setText("显示小计行");
                }
            }
        });
        rightPanel.add(isShowSum);

        final JButton isShowSumAll = new JButton("显示合计行");
        isShowSumAll.setLocation(520, 50);
        isShowSumAll.setSize(120, 20);
        // Works the same way as the subtotal toggle, but for the grand-total row flag.
        isShowSumAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.setShowSumRowAll(! table.isShowSumRowAll());
                if(table.isShowSumRowAll()){
                    isShowSumAll.setText("取消合计行");
                }else {
                    isShowSumAll.setText("显示合计行");
                }
            }
        });
        rightPanel.add(isShowSumAll);

        this.add(rightPanel);
        //行操作
        JPanel rowPanel = new JPanel();
        rowPanel.setBorder(BorderFactory.createTitledBorder("行操作"));
        rowPanel.setLayout(null);
        rowPanel.setLocation(815, 20);
        rowPanel.setSize(180, 170);
        btnXmlData = new JButton("增加行");
        btnXmlData.setLocation(5, 20);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An index of -1 means no current row. In that case the no-argument overload is
                // used; otherwise a blank row is inserted at the current index.
                if (table.getCurrentRowIndex() > -1) {
                    table.addBlankRow(table.getCurrentRowIndex());
                } else {
                    table.addBlankRow();
                }

            }
        });
        rowPanel.add(btnXmlData);
        btnXmlData = new JButton("删除当前行");
        btnXmlData.setLocation(95, 20);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Deleting is skipped entirely when no row is current, so deleteRow is never
                // passed -1.
                if (table.getCurrentRowIndex() > -1) {
                    table.deleteRow(table.getCurrentRowIndex());
                }
            }
        });
        rowPanel.add(btnXmlData);
        btnXmlData = new JButton("删除选中行");
        btnXmlData.setLocation(95, 50);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.deleteSelectedRows();
            }
        });
        rowPanel.add(btnXmlData);
        btnXmlData = new JButton("上移");
        btnXmlData.setLocation(5, 50);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.moveUpCurrentRow();
            }
        });
        rowPanel.add(btnXmlData);
        btnXmlData = new JButton("下移");
        btnXmlData.setLocation(5, 80);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.moveDownCurrentRow();
            }
        });
        rowPanel.add(btnXmlData);
        btnXmlData = new JButton("删除所有行");
        btnXmlData.setLocation(95, 80);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.deleteAllRows();
            }
        });
        rowPanel.add(btnXmlData);
        btnXmlData = new JButton("当前行数据");
        btnXmlData.setLocation(5, 110);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getCurrentRow may return null when no row is current; the area is then cleared
                // rather than left showing stale text.
                XMLData rowData = table.getCurrentRow();
                if (rowData != null) {
                    retText.setValue(rowData.toString());
                } else {
                    retText.setValue("");
                }
            }
        });
        rowPanel.add(btnXmlData);
        btnXmlData = new JButton("删除高亮行");
        btnXmlData.setLocation(95, 110);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.deleteHighLightRows();
            }
        });
        rowPanel.add(btnXmlData);
        btnXmlData = new JButton("行可选");
        btnXmlData.setLocation(5, 140);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // These two buttons only toggle whether rows can be selected; they do not
                    // change the rows themselves.
                    table.setRowSelectionAllowed(true);
                }
            });
        rowPanel.add(btnXmlData);
        btnXmlData = new JButton("行不可选");
        btnXmlData.setLocation(95, 140);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    table.setRowSelectionAllowed(false);
                }
            });
        rowPanel.add(btnXmlData);
        this.add(rowPanel);
        //列操作
        JPanel colPanel = new JPanel();
        colPanel.setBorder(BorderFactory.createTitledBorder("列操作"));
        colPanel.setLayout(null);
        colPanel.setLocation(815, 190);
        colPanel.setSize(180, 110);
        btnXmlData = new JButton("锁定列");
        btnXmlData.setLocation(5, 20);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                }
            });
        colPanel.add(btnXmlData);
        btnXmlData = new JButton("UNLOCK列");
        btnXmlData.setLocation(95, 20);
        btnXmlData.setSize(80, 20);
        colPanel.add(btnXmlData);
        btnXmlData = new JButton("列可选");
        btnXmlData.setLocation(5, 50);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    table.setColumnSelectionAllowed(true);
                }
            });
        colPanel.add(btnXmlData);
        btnXmlData = new JButton("列不可选");
        btnXmlData.setLocation(95, 50);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    table.setColumnSelectionAllowed(false);
                }
            });
        colPanel.add(btnXmlData);
        btnXmlData = new JButton("不可编辑");
        btnXmlData.setLocation(5, 80);
        btnXmlData.setSize(80, 20);
        btnXmlData.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The column array is read once. The table is disabled and then each column is
                    // marked non-editable, so neither the table-level flag nor the per-column flag
                    // allows editing afterwards. No button in this panel turns editing back on.
                    FBaseTableColumn[] columns = table.getAllColumns();
                    table.setEnabled(false);
                    for (int i = 0; i < columns.length; i++) {
                        columns[i].setEditable(false);
                    }
                }
            });
        colPanel.add(btnXmlData);
        this.add(colPanel);

        // The panel uses a null layout and so reports no useful size of its own. This explicit
        // preferred size is what frame.pack uses to size the window in main.
        this.setPreferredSize(new java.awt.Dimension(1024, 600));
        //加入列
        initTableColumn();
    }

    /**
     * Registers the columns in display order. The ids here ("year", "month", "salary", "tax",
     * "realsalary", "salaryDate", "bisfield", "enterprise") are the keys that the loaders and the
     * TestDto properties line up with.
     */
    private void initTableColumn() {
        FBaseTableColumn column = new FBaseTableColumn();

        column = new FBaseTableColumn();
        column.setEditable(true);
        column.setId("year");
        column.setTitle("年份");
        // Each column gets its editor control through addControl before the column is added to the
        // table or to a group.
        FIntegerField yearField = new FIntegerField();
        column.addControl(yearField);
        table.addControl(column);

        column = new FBaseTableColumn();
        column.setEditable(true);
        column.setId("month");
        column.setTitle("月份");
        FComboBox monthCombo = new FComboBox();
        // The sample rows use month values 1 and 2, the same numbers that appear in this model
        // string.
        monthCombo.setRefModel("1#一月+2#二月");
        column.addControl(monthCombo);
        table.addControl(column);
        //组列control
        ColumnGroup group1 = new ColumnGroup("薪酬");
        column = new FBaseTableColumn();
        column.setEditable(true);
        column.setId("salary");
        column.setTitle("工资");
        FDecimalField salary = new FDecimalField();
        column.addControl(salary);
        // Salary, tax and the computed column are added to group1, and the group is added to the
        // table once, after all three; they are never added to the table directly.
        group1.addControl(column);
        column = new FBaseTableColumn();
        column.setEditable(true);
        column.setId("tax");
        column.setTitle("税率");
        group1.addControl(column);
        column = new FBaseTableColumn();
        column.setId("realsalary");
        column.setTitle("税后(计算列)");
        // The formula refers to other columns by id in braces. With the sample rows it reads as
        // 200.5*(1-0.5)=100.25 and 100.5*(1-0.6), about 40.2.
        FFormulaField salaryField = new FFormulaField();
        salaryField.setRefModel("{salary}*(1-{tax})");
        column.addControl(salaryField);
        group1.addControl(column);
        table.addControl(group1);

        // Date column with no control attached; the loaders supply its values as plain strings.
        column = new FBaseTableColumn();
        column.setEditable(true);
        column.setId("salaryDate");
        column.setTitle("发放日期");
        table.addControl(column);
        //预算项目逻辑列
        column = new FBaseTableColumn();
        column.setEditable(true);
        column.setId("bisfield");
        column.setTitle("预算项目");
        // The two assist-input columns differ only in control class and source code. Neither
        // loader fills them, so they start empty in both data sets.
        BisTreeAssistInput bis = new BisTreeAssistInput();
        bis.setSource("BIS");
        column.addControl(bis);
        table.addControl(column);
        //预算单位逻辑列
        column = new FBaseTableColumn();
        column.setEditable(true);
        column.setId("enterprise");
        column.setTitle("预算单位");
        FTreeAssistInput treeAssist = new FTreeAssistInput();
        treeAssist.setSource("EN");
        column.addControl(treeAssist);
        table.addControl(column);
    }

    /**
     * Loads two rows as XMLData maps whose keys match the column ids. Values are boxed numbers and
     * strings, the same data initDtoData loads as TestDto objects, so both paths can be compared
     * side by side.
     */
    private void initXmlData() {
        List dataList = new ArrayList();
        XMLData recordData = new XMLData();
        // Keys absent from a map, such as realsalary, bisfield and enterprise, are not put at all.
        recordData.put("year", new Integer(2008));
        recordData.put("month", new Integer(2));
        recordData.put("salary", new Float(200.5));
        recordData.put("tax", new Float(0.5));
        recordData.put("salaryDate", "2008-10-10");
        dataList.add(recordData);

        recordData = new XMLData();
        recordData.put("year", new Integer(2009));
        recordData.put("month", new Integer(1));
        recordData.put("salary", new Float(100.5));
        recordData.put("tax", new Float(0.6));
        recordData.put("salaryDate", "2008-10-09");
        dataList.add(recordData);
        table.setData(dataList);
    }

    /**
     * Same two rows as initXmlData, but passed as DTO subclasses, so the table has to read them
     * through the bean properties instead of map keys.
     */
    private void initDtoData() {
        List dataList = new ArrayList();
        TestDto dto = new TestDto();
        dto.setYear(2008);
        dto.setMonth(2);
        dto.setSalary(200.5f);
        dto.setTax(0.5f);
        dto.setSalaryDate("2008-10-10");
        dataList.add(dto);

        dto = new TestDto();
        dto.setYear(2009);
        dto.setMonth(1);
        dto.setSalary(100.5f);
        dto.setTax(0.6f);
        dto.setSalaryDate("2008-10-09");
        dataList.add(dto);
        table.setData(dataList);
    }

    /**
     * Non-static inner bean, so it can only be created with an enclosing panel, as initDtoData
     * does. Its property names mirror the column ids so each getter lines up with one column.
     */
    public class TestDto extends DTO {
        private int year;
        private int month;
        private float salary;
        private float tax;
        private String salaryDate;
        private String bisfield;
        private String enterprise;

        public String getBisfield() {
            return bisfield;
        }

        public void setBisfield(String bisfield) {
            this.bisfield = bisfield;
        }

        public String getEnterprise() {
            return enterprise;
        }

        public void setEnterprise(String enterprise) {
            this.enterprise = enterprise;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public float getSalary() {
            return salary;
        }

        public void setSalary(float salary) {
            this.salary = salary;
        }

        public String getSalaryDate() {
            return salaryDate;
        }

        public void setSalaryDate(String salaryDate) {
            this.salaryDate = salaryDate;
        }

        public float getTax() {
            return tax;
        }

        public void setTax(float tax) {
            this.tax = tax;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        /**
         * Used by the result buttons to show DTO rows. Fields are joined with commas, and the last
         * field has no trailing comma. bisfield and enterprise are never set by initDtoData, so
         * they print as null.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("year=" + year + ",");
            sb.append("month=" + month + ",");
            sb.append("salary=" + salary + ",");
            sb.append("tax=" + tax + ",");
            sb.append("salarydate=" + salaryDate + ",");
            sb.append("bisfield=" + bisfield + ",");
            sb.append("enterprise=" + enterprise);
            return sb.toString();
        }
    }

    /**
     * Stand-alone entry point for running the harness.
     */
    public static void main(String[] args) {
        try {
            // The system look and feel is set before any component is created, so all of them pick
            // it up. If the call fails, the exception is swallowed and the default look and feel
            // stays.
            UIManager.setLookAndFeel(
                UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
        }

        JFrame frame = new JFrame("应用中间件V6.3.00表格控件测试桩");
        JPanel testPanel = new FTableTestPanel();
        // The panel goes into the centre of the content pane's default BorderLayout.
        frame.getContentPane().add(testPanel, BorderLayout.CENTER);
        // Closing the window ends the whole JVM, not just the frame.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        // pack sizes the frame from the panel's 1024 by 600 preferred size plus the frame
        // decorations.
        frame.pack();
        frame.setVisible(true);
    }

}
