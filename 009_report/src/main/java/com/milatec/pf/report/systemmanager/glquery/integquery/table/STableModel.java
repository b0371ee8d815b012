/*
 * Table model that serves rows of string arrays with display formatting, together with foreground
 * and background colour matrices that the cell renderers read. The constructor sizes both matrices
 * to rowcount x colcount, so later calls index them within those bounds. getValueAt blanks
 * repeated values in general columns when isSum is 1, blanks zeros, and formats amount columns
 * with thousands grouping and a fixed number of decimals. Editing through the table is turned off.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;

/**
 * 此类用来处理表格的单元颜色，表内容等
 *
 */
public class STableModel extends DefaultTableModel{
	
    private Color[][] cellColor;//字的颜色
    private Color[][] cellBackColor;
    private String[] col_name;
    private Vector cell_value;
    /**
     * Row 0 holds each column's type (0 for general, 1 for amount) and row 1 holds the number of
     * decimal places for amount columns.
     */
    private int[][] cell_ColFlag;
	/**
	 * When this is 1, a general column shows a value only where it differs from the row above.
	 */
	private int isSum;//判断是否为合计项
    public int rowcount;
    public int colcount;
    
    //初始化单元的颜色
    public static final Color unEditCellColor = new Color(0xf0f0f0);
    public static final Color isEditCellColor = new Color(0xffffff);
    public static final Color warningIsEditCellColor = new Color(0xff0000);
    public static final Color warningUnEditCellColor = new Color(0xf0b4a0);
    
    public JComponent parent;
    
    
    /**
     * The counts must be set before setColor and setBackColor run, because both size their
     * matrices from rowcount and colcount.
     */
    public STableModel(CellData rowdata,JComponent parent,int isSumQuery){
    	col_name = rowdata.col_name;
    	cell_value = rowdata.cell_value;
    	cell_ColFlag = rowdata.cell_flag;
    	colcount = col_name.length;
    	rowcount = cell_value.size();
		isSum = isSumQuery;
    	this.parent = parent;
    	setColor();
    	setBackColor(-1);
    }  
    public String[] getColName(){
    	return col_name;
    }
    
    /**
     * The old vector is emptied before it is replaced, which also empties it for anyone else
     * holding it, including the case where value is that same vector; rowcount and the colour
     * matrices keep their old sizes.
     */
    public void setCellValue(Vector value){
        cell_value.removeAllElements();
        cell_value = value;
    }

    /**
     * Always returns {0, 0}, whatever arguments it gets.
     */
    public int[] findNextCell(int row, int column, boolean isShiftDown) {
        return new int[2];
    }
    
    /**
     * Resets every cell to white and paints the chosen row yellow; -1 means no row, and any other
     * value must be below rowcount.
     */
    public void setBackColor(int rowselect){
    	cellBackColor = new Color[rowcount][colcount];
    	 for (int i = 0; i < rowcount;i++)
             renewBackColor(i);
    	 if(rowselect != -1){
    		 for(int j = 0;j<colcount;j++){
    		 		cellBackColor[rowselect][j] = Color.yellow;
    		 		fireTableCellUpdated(rowselect, j);
    		 }
    	 }
    }
    
	/** 设置选中区域的颜色 */
	public void setSelectedRegin(int beginRow, int endRow, int beginCol, int endCol) {
		// Uses a new matrix, so cells outside the inclusive region get a null background, and no
		// update events are fired.
		cellBackColor = new Color[rowcount][colcount];
		Color selectedColor = new Color(0xB8BEFF);
		for (int i = beginRow; i <= endRow; i++) {
			for (int j = beginCol; j <= endCol; j++) {
				cellBackColor[i][j] = selectedColor;
			}
		}
	}
        
    //默认初始化单元的颜色
    public void setColor(){
    	// renewColor paints a row blue and fires update events, then the inner loop overwrites
    	// every cell: cells that start with "-" become red and all others, including null or
    	// missing cells, become black. Cells must hold Strings.
    	cellColor = new Color[rowcount][colcount];
    	for(int i=0;i < rowcount;i++){
    		Object[] row = (Object[])cell_value.get(i);
    		renewColor(i);
    		for(int j=0; j< colcount;j++){
    			if(row.length-1 >= j){
	    			if(row[j] != null){
	    				 if(((String)row[j]).startsWith("-"))
	    					 cellColor[i][j] = Color.red;
	    				 else cellColor[i][j] = Color.black;
	    			}else cellColor[i][j] = Color.black;
    			}else{
    				cellColor[i][j] = Color.black;
    			}
    		}	
    	}
    }
    
    public void renewColor(int row){
   	 	for (int j = 0; j < colcount; j++){
   	 		cellColor[row][j] = Color.BLUE;
   	 		fireTableCellUpdated(row, j);
   	 	}
   }
    
    public void renewBackColor(int row){
       	 	for (int j = 0; j < colcount; j++){
       	 		cellBackColor[row][j] = Color.white;
       	 		fireTableCellUpdated(row, j);
       	 	}
       }
    
    /**
     * Amount columns (type 1) get the lighter warning colour and every other column gets plain
     * red, and an update event fires for each cell.
     */
    public void setWarningColor(int row){
   	 for (int j = 0; j < colcount; j++){
   		 if (cell_ColFlag[0][j] == 1)
   			 cellColor[row][j] = warningUnEditCellColor;
   		 else cellColor[row][j] = warningIsEditCellColor;
   			fireTableCellUpdated(row, j);
   		}
   }
    
     public void setColor(int row,int col,Color color){
    	cellColor[row][col] = color;
    }
	
	public void setDefaultData() {
	
	
	}
	
	//获取表格的行数
	public  int getRowCount(){
		// Reports the stored count rather than the list size, so getValueAt guards against rows
		// past the end of the data by returning null.
		return rowcount;
	}
	
	public  void setRowsCount(int count){
		rowcount = count;
	}

    //获取表的列数
	public   int getColumnCount(){
		    return colcount;
	}
	
	//取表格的标题
	public String getColumnName(int column){
		return col_name[column];
	}

	public boolean isCellEditable(int nRow,int nCol){
	      return false;
	}
	
	/**
	 * Only column 0 is editable, and only when isCheck is true.
	 */
	public boolean isCellEditable(int nCol,boolean isCheck){
		//选择列
		if(isCheck && nCol == 0)
			return true;
	    return false;
	}
	
	public int getColType(int nCol){
		return cell_ColFlag[0][nCol];
	}
	
	//取第nRow行，nCol列的数据
	public Object getValueAt(int nRow,int nCol){
//		判断当前行的上行，如果当前单元格的内容和上行内容相同，且isSum为1，则不显示数据
		String rv = "";//record value
		//如果当前显示的行数，比size还大，返回null
		if (nRow >= cell_value.size()) 
			return null;
		Object[] row = (Object[])cell_value.get(nRow);
		// Example with isSum 1 and a general column holding "A", "A", "B": the values display as
		// "A", "", "B". Subtotal cells and cells in row 0 take the else branch below.
		int colType = cell_ColFlag[0][nCol];//取当前colFlag
			
		//如果是一般的列
		if(nRow > 0 && colType == 0 && row[nCol] !=null && !((String) row[nCol]).equals("小计")) {
			Object[] row1 = (Object[]) cell_value.get(nRow - 1);
			if(row[nCol] != null && row1[nCol] != null) {
				if(((String) row[nCol]).equals((String) row1[nCol]) && isSum == 1)
					rv = "";
				else {
					rv = (String) row[nCol];
					if(rv.equals("0"))
						rv = "";
				}
			} else
				rv = (String) row[nCol];
		} else{
			// Outside the merge case, "0", "0.0" and "0.00" display as empty; a null cell leaves
			// rv null, which the formatting step below turns into a caught exception and a null
			// result.
			rv = (String)row[nCol];
			if(row[nCol] != null && (rv.equals("0") || rv.equals("0.0") || rv.equals("0.00")))
				rv = "";
		}
			
		//对于金额进行格式化
		try{
			// Only non-empty cells in amount columns are formatted; for example, 2 decimals turn
			// "1234567.891" into "1,234,567.89", and 0 decimals turn it into "1,234,568".
			if(nCol >= 0 && !rv.equalsIgnoreCase("") && colType == 1)
			{
				int colFlag = cell_ColFlag[1][nCol];
				Double dv = Double.valueOf(rv);
				
				String formatString = ",##0.";
				for (int i = 0; i < colFlag; i++)
					formatString = formatString+"0";
				if (colFlag > 0) {
					DecimalFormat df = new DecimalFormat(formatString);
					rv = df.format(dv);
					return rv;
				} else {
					DecimalFormat df = new DecimalFormat(",##0");
					rv = df.format(dv);
					return rv;
				}
			}
		} catch(Exception e){
			// Text that is not numeric fails in Double.valueOf and is returned without formatting.
			return rv;
		}
		return rv;
	}
	
	/**
	 * Applies the same blanking as getValueAt without number formatting, except that zero
	 * spellings outside the merge case come back as "0" instead of empty.
	 */
	public Object getValue(int nRow, int nCol) {
		String rv = "";//record value
		//如果当前显示的行数，比size还大，返回null
		if (nRow >= cell_value.size()) 
			return null;
		Object[] row = (Object[])cell_value.get(nRow);
		int colType = cell_ColFlag[0][nCol];//取当前colFlag
		if(nRow > 0 && colType == 0 && row[nCol] !=null && !((String) row[nCol]).equals("小计")) {
			Object[] row1 = (Object[]) cell_value.get(nRow - 1);
			if(row[nCol] != null && row1[nCol] != null) {
				if(((String) row[nCol]).equals((String) row1[nCol]) && isSum == 1)
					rv = "";
				else {
					rv = (String) row[nCol];
					if(rv.equals("0"))
						rv = "";
				}
			} else
				rv = (String) row[nCol];
		} else{
			rv = (String)row[nCol];
			if(row[nCol] != null && (rv.equals("0") || rv.equals("0.0") || rv.equals("0.00")))
				rv = "0";
		}
		return rv;
	}
	
	public Color getColor(int nRow,int nCol){
		return cellColor[nRow][nCol];
	}
	
	public Color getBackColor(int nRow,int nCol){
		return cellBackColor[nRow][nCol];
	}
	
	public void setValueAt(Object value,int nRow,int nCol){
		if(nRow < 0 || nRow >= cell_value.size())
			return;
		// A null value throws NullPointerException; the stored text fires no update event and
		// leaves the colours unchanged.
		String svalue = value.toString();
		Object[] row = (Object[]) cell_value.get(nRow);
		row[nCol] = svalue;
	}
	

}
