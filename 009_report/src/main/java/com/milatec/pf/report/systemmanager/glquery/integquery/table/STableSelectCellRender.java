/*
 * Check-box cell renderer that applies the same colour, alignment and total-row font rules as the
 * text renderer and adds a status icon in the selection column. The icon for each row comes from
 * the checkFlag array, so setCheckFlag must be called before the selection column is rendered.
 * setCheckCol chooses which view column counts as the selection column, and it defaults to 0.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

import com.milatec.pf.util.Resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.Serializable;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class STableSelectCellRender  extends JCheckBox implements TableCellRenderer, Serializable {

	int HorizontalAlignment = DefaultTableCellRenderer.RIGHT;
    JCheckBox   valueLabel = new JCheckBox();
    String[] checkFlag;
    public STableSelectCellRender selectCellRender;
	int checkCol = 0; //默认第一列为选择列
	
	public void setHorizontalAlignmentType(String type){
		if (type.equals("L")||type.equals("l"))
			HorizontalAlignment = DefaultTableCellRenderer.LEFT;
		else if(type.equals("R")||type.equals("r"))
			HorizontalAlignment = DefaultTableCellRenderer.RIGHT;
		else if(type.equals("C")||type.equals("c"))
			HorizontalAlignment = DefaultTableCellRenderer.CENTER;		
	}
	
	
    /**
     * Returns this same component for every cell, so the font, text and icon are whatever the most
     * recent call set.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        
    Color forground = null;   
    Color background = null;  
      
    TableModel model = table.getModel();  
     
    // 从模型中取单元格的前景色和背景色
    if(model instanceof TableModel){  
    	// As with the text renderer, these casts require the model to be an STableModel.
    	forground = ((STableModel)model).getColor(row, column);
	    background = ((STableModel)model).getBackColor(row, column);  
    }  
     
    setForeground(forground != null ? forground : STableModel.isEditCellColor);   
    setBackground(background); 

    setFont(table.getFont());
    setHorizontalAlignment(HorizontalAlignment);
    setValue(value);
    // 合计、小计行用粗体显示
    for(int i=0;i<((STableModel)model).getColumnCount();i++)
    	if(((STableModel)model).getValueAt(row,i) !=null){
	        // A row is bolded if any of its columns displays a total or subtotal marker; otherwise
	        // the last column checked sets the plain font.
	        if(((STableModel)model).getValueAt(row,i).equals("合计")||((STableModel)model).getValueAt(row,i).equals("小计"))
	        {
	        	int uiFontSize = 12;
	        	Font nbDialogPlain = new FontUIResource("宋体", Font.BOLD, uiFontSize);

	        	setFont(nbDialogPlain);
	        	break;
	        }else{
		        	Font nbDialogPlain = new FontUIResource("宋体", Font.PLAIN, 12);
		        	setFont(nbDialogPlain);
	        }
    	}
	// 选择列根据选择标志显示图标
	if(column == checkCol){
		// The loop only matches i equal to row, so in practice it reads checkFlag[row]. Flags "0",
		// "1" and "2" pick the three images, and rows past the end of the array, null flags or
		// other values leave the icon unchanged.
		for(int i=0;i<checkFlag.length;i++){
			if(row == i){
				if(checkFlag[i] != null)
					if(checkFlag[i].equals("0"))
			    		setIcon(Resource.getImage("select.gif"));
					else if(checkFlag[i].equals("1"))
			    		setIcon(Resource.getImage("selecttrue.gif"));
					else if(checkFlag[i].equals("2"))
			    		setIcon(Resource.getImage("selectfalse.gif"));
			}
			}
	    return this;
	}
    return this;
}

	/**
	 * The array is kept by reference and read by row index each time a cell is rendered.
	 */
	public void setCheckFlag(String[] flag){
		checkFlag = flag;
	}
	
	public void setCheckCol(int checkColumn){
		checkCol = checkColumn;
	}

    protected void setValue(Object value) {
    	setText((value == null) ? "" : value.toString());
    	setHorizontalAlignment(HorizontalAlignment);
    }

}
