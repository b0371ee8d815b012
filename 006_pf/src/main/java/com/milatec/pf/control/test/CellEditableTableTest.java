/*
 * Builds a two-column FTable and shows it in an 800x600 frame. The second column is editable
 * through MyCellEditor, and createData supplies four rows whose second value is a String, two
 * Integers and a Boolean.
 */
package com.milatec.pf.control.test;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * 用defaultCellEditor实现自定义单元格编辑器的实例
 */

public class CellEditableTableTest {


  public static void main(String[] args) {
    final FTable table = new FTable();
    FBaseTableColumn column1 = new FBaseTableColumn();
    column1.setId("col1");
    column1.setTitle("数据");
    column1.setEditable(false);

    FBaseTableColumn column2 = new FBaseTableColumn();
    column2.setId("col2");
    column2.setTitle("不同的编辑控件");
    column2.setEditable(true);
    column2.setWidth(200);
    // MyCellEditor chooses its control by row index, so the row order in createData matters: row 0
    // gets a text field, 1 an integer field, 2 a combo box and 3 a check box.
    column2.setCellEditor(new MyCellEditor());

    table.addColumn(column1);
    table.addColumn(column2);
    // Each row map is keyed by the ids given to the columns with setId, "col1" and "col2".
    table.setData(createData());
    JFrame f = new JFrame();
    f.getContentPane().setLayout(new BorderLayout());
    f.getContentPane().add(table, BorderLayout.CENTER);
    f.setSize(800, 600);
    f.setVisible(true);
  }

  /**
   * Returns a raw List of XMLData rows; col1 holds the row index as text, "0" to "3".
   */
  public static List createData() {
    final List<XMLData> returnValue = new ArrayList<XMLData>();

    XMLData data = new XMLData();
    data.put("col1", "0");
    data.put("col2", "aaaa");
    returnValue.add(data);

    data = new XMLData();
    data.put("col1", "1");
    data.put("col2", new Integer(999));
    returnValue.add(data);

    data = new XMLData();
    data.put("col1", "2");
    data.put("col2", new Integer(1));
    returnValue.add(data);

    data = new XMLData();
    data.put("col1", "3");
    data.put("col2", new Boolean(true));
    returnValue.add(data);

    return returnValue;
  }
}
