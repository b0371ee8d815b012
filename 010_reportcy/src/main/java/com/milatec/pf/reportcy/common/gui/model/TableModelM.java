package com.milatec.pf.reportcy.common.gui.model;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * <code>
 * public class TestTableModel extends TableModelM {
 * 
 * public TestTableModel(String[] columnName) {
 * super(columnName);
 * }
 * } 
 * *</code>
 */
public abstract class TableModelM extends DefaultTableModel {
	/**
	 * Optional. Without setTable, showData skips the column width update.
	 */
	protected JTable table;

	/** serial version id **/
	private static final long serialVersionUID = -5670557860697669528L;

	/**
	 *  按各行单元格渲染器的首选宽度，测量 COLUMN 的最大 width
	 */
	private int getPreferredWidthForCloumn(JTable table ,int icol){
		// Widest preferred width of this column's rendered cells. A table with no rows gives 0.
		int c = icol;
		int width = 0,  maxw = 0 ,rowCount = table.getRowCount();
		for (int r = 0;r < rowCount; r++) {
			TableCellRenderer renderer = table.getCellRenderer(r,c);
			Component comp = renderer.getTableCellRendererComponent(table,table.getValueAt(r, c),false,false,r,c);
			width = comp.getPreferredSize().width;
			maxw = width > maxw ? width :maxw;
		}
		return maxw;
	}
	
	/**
	 * 依据 column的定义 [ 注 : 如果要设置 column的width 必须 自于 本类的 {@link #getColumnWidth()}返回值 ] ,
	 *  自动更新tableColumn的width
	 */
	private void updateColumnWdith(){
		int[] width = getColumnWidth();
		if(table==null ||width == null)return ;
		int widthLength = width.length,columnCount = table.getColumnCount();
		for(int i =0;i< columnCount; i++){
			// Adds 10 px padding to the measured width and uses any getColumnWidth value as a
			// minimum. Content 80 gives 90; an override of 120 gives 120; an override of 60 stays
			// 90. Columns past the array use only the measured width.
			int with = getPreferredWidthForCloumn(table,i)+10;
			int m = table.getColumnModel().getColumn(i).getModelIndex();
			if(m < widthLength){
				with = width[m] > with ? width[m] : with;
			}
			table.getColumnModel().getColumn(i).setPreferredWidth(with); 
		}
	}
	
	protected String[] columnName = null;
	protected List listData ;

	/**
	 * 覆盖此方法 , 可以用户自定义 table的 每个COLUMN的 width
     */
  public int[] getColumnWidth() {
    return null;
  }
	
	/**
	 * construct TableModelM
	 */
	public TableModelM(String[] columnName){
		this.columnName = columnName;
	}

	/**
	 * Follows the names array. Null names give zero columns.
	 */
	public int getColumnCount() {
		return getColumnName().length;
	}

	public String getColumnName(int column) {
		if(column < 0)return "";
		if(column >= this.getColumnCount())return "";
		return getColumnName()[column];
	}

	public List getListData() {
		// A null list becomes the shared immutable empty list, so the row count is 0.
		if(listData == null) listData = Collections.EMPTY_LIST;
		return listData;
	}
	
	/**
	 * 根据 TABLE的 index， 获得 RUN DATA
	 * 
	 * @param row
	 *            0<=row<rowcount
	 * 
	 */
	public Object getObjectByRow(int row){
		// An out-of-range row returns null instead of throwing.
		if(row < 0)return null;
		if(row >= this.getRowCount())return null;
		return getListData().get(row);
	}

	/**
	 * row count , refer to ListData data's size , if data == null , then 0 
	 */
	public int getRowCount() {
		return getListData().size();
	}
	
	/**
	 * cell is never editable , return false
	 */
    public boolean isCellEditable(int row ,int col) { return false;}
	
    /**
     * 显示数据 
     * @param listData List<Object>
     */
	public void showData(List listData){
		this.listData = listData;
		// Fired before resizing, so the widths are measured against the new rows.
		super.fireTableDataChanged();
		this.updateColumnWdith();
	}
	
	/**
	 * 返回 table 的column name
	 */
	public String[] getColumnName(){
		if(columnName == null)return new String[0];
		return columnName;
	}

	/**
	 * 获得 JTable 的实例
	 */
	public JTable getTable() {
		return table;
	}

	/**
	 * 设置JTable
	 */
	public void setTable(JTable table) {
		this.table = table;
	}
	
}
