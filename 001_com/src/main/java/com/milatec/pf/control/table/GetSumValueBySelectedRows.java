/*
 * Shows a modal dialog that lists, for each visible column flagged as a total in a source FTable,
 * the sum of that column over the selected rows. The constructor stores the source table and runs
 * init. init builds a two-column result table and an OK button, fills one XMLData row per total
 * column through getSumDataById, and then calls setLocation. setLocation ends with show() on this
 * modal dialog, so the constructor does not return until the user closes it with OK.
 */
package com.milatec.pf.control.table;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class GetSumValueBySelectedRows extends JDialog {
	private static final long serialVersionUID = 1L;
/**
 * The table whose selection and model are read. It must already be on screen, because setLocation
 * asks for its screen location.
 */
private FTable sourceTable=null;
  
  
  /**
   * 构造函数
   * @param sourceTable FTable
   */
  public GetSumValueBySelectedRows(FTable sourceTable) {
    super(Global.mainFrame, "数据小计", true);
    this.sourceTable = sourceTable;
    init();
  }

  /**
   * 控件初始化
   */
  private void init() {
    FPanel panel = new FPanel();
    RowPreferedLayout layOut = new RowPreferedLayout(8);
    layOut.setColumnGap(0);
    
    panel.setLayout(layOut);
    panel.setInsets(new Insets(5, 3, 3, 3));
    
    FTable table = new FTable();
    table.setShowRowNumber(false);
    table.getRightActiveTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    
    FBaseTableColumn column1 = new FBaseTableColumn();
    column1.setId("sumColumnName");
    column1.setTitle("数据列");
    table.addControl(column1);
    
    FBaseTableColumn column2 = new FBaseTableColumn();
    column2.setId("sumValue");
    column2.setTitle("小计值");
    column2.setAlignment("right");
    table.addControl(column2);
    
    panel.add(table, new TableConstraints(5, 8, true, true));
    
    FButton btn_ok = new FButton();
    btn_ok.setTitle("确定(O)");
    btn_ok.setMnemonic('O');
    btn_ok.setMargin(new Insets(0, 0, 0, 0));
    btn_ok.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    
    panel.add(new FBlankPanel(), new TableConstraints(1, 6, true, true));
    panel.add(btn_ok, new TableConstraints(1, 2, true, true));
    
    getContentPane().add(panel);
    
    // Each XMLData is keyed by the ids of the two result columns, so setData places the title and
    // the sum in the matching columns.
    List tableData=new ArrayList();
    
    FBaseTableColumn[] columnArr = sourceTable.getShowColumns();
    
    for(int i=0;i< columnArr.length;i++) {
      // Columns not flagged as totals are skipped, so a source table with no total columns gives
      // an empty result table.
      if(columnArr[i].isTotal()) {
        XMLData tempData = new XMLData();
        tempData.put("sumColumnName", columnArr[i].getTitle());
        tempData.put("sumValue", getSumDataById(columnArr[i].getId()));
        
        tableData.add(tempData);
      }
    }
    
    table.setData(tableData);
    
    setResizable(false);
    setLocation();
  }
  
  /**
   * 按id取选中行的小计值
   * @param columnId String
   * @return String
   */
  private String getSumDataById(String columnId) {
    // A null or empty id gives an empty string instead of a sum.
    if(columnId!=null && !"".equals(columnId)) {
      double sum=0;
      // The sum is kept in BigDecimal values built from Double.toString, so decimal inputs add
      // exactly: selected cells "0.1" and "0.2" give 0.3, not 0.30000000000000004. It starts at
      // "0.0", which is the result when no row is selected.
      BigDecimal sumB = new BigDecimal(Double.toString(sum));
      TableModel tableModel = sourceTable.getModel();
      int[] indexes = sourceTable.getSelectedRowModelIndexes();
      // Cells are read from the model at each selected index and at the column's model index.
      int columnIndex = sourceTable.getColumnModelIndex(columnId);
  
      for(int i=0;indexes!=null && i< indexes.length;i++) {
        Object value = tableModel.getValueAt(indexes[i],columnIndex);
        
        // Null and empty cells are skipped.
        if(value!=null && !value.equals("")) {
          double rv = 0;
          BigDecimal rvB = new BigDecimal(0);

          // A cell that does not parse as a number leaves rvB at zero and adds nothing. For
          // example, "1.5", "abc" and "2" sum to 3.5.
          try {
            rv = Double.parseDouble(value.toString());
            rvB=new BigDecimal(Double.toString(rv));
          }
          catch(Exception ex) {
          }
          
          sumB = sumB.add(rvB);
        }
      }
      
      // The column's edit field decides the formatting. Integer and decimal fields render the sum
      // through their ref model's getNameByValue; any other field gets BigDecimal.toString.
      AbstractDataField dataField = ((FBaseTableColumn)sourceTable.getSubControl(columnId)).getEditDataField();
      
      if(dataField instanceof FIntegerField) {
        return ((FIntegerField)dataField).getRefModel().getNameByValue(sumB);
      }
      else if (dataField instanceof FDecimalField){
        return ((FDecimalField)dataField).getRefModel().getNameByValue(sumB);
      }
      else {
        return sumB.toString();
      } 
    }
      
    return "";
  }
  
  /**
   * 设置显示位置
   */
  private void setLocation() {
    // Centers the fixed 260 by 190 dialog over the source table. For example, a table at (100, 50)
    // sized 600 by 400 gives x = 100 + 170 = 270 and y = 50 + 105 = 155.
    Point point = sourceTable.getLocationOnScreen();
    Rectangle size = sourceTable.getBounds();
    
    int x = point.x + (size.width - 260) / 2;
    int y = point.y + (size.height - 190) / 2;
    
    // If the table is no larger than the dialog in a dimension, centering would give an offset of
    // zero or less, so the dialog is aligned with the table's edge instead.
    if(size.width<=260) {
      x=point.x;
    }
    if(size.height<=190) {
      y=point.y;
    }
    
    setBounds(x, y, 260, 190);
    // Because this runs at the end of init, the modal dialog blocks inside the constructor.
    show();
  }

}
