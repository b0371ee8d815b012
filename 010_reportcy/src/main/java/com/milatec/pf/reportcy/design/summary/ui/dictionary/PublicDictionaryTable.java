package com.milatec.pf.reportcy.design.summary.ui.dictionary;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDictionaryImpl;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * A Swing panel that shows a data dictionary as a two-column, read-only FTable of field name and
 * display name. The rows are maps keyed by "column" and "dispName". populate appends one row per
 * entry of a clone of a given DefaultDictionaryImpl and ignores any other object. main shows the
 * panel alone in a frame.
 */
public class PublicDictionaryTable extends BasePane {
	private static final long serialVersionUID = -3912307831608667853L;

	private FTable table;
	private String[] COLUMNS = {"字段名","显示名"};
	/**
	 * These ids are the row-map keys, and ImportDictionaryAction reads and adds rows by the same
	 * keys.
	 */
	private String[] COLUMNS_ID = { "column", "dispName"};
	
	public FTable getTable() {
		return table;
	}



	public PublicDictionaryTable(){
		this.table = new FTable();
		initTable();
	}
	
	
	private void initTable() {

		FBaseTableColumn[] colsTable = new FBaseTableColumn[2];

		FBaseTableColumn column1 = new FBaseTableColumn();
		column1.setWidth(220);
		column1.setId(COLUMNS_ID[0]);
		column1.setTitle(COLUMNS[0]);
		// Both columns are read-only, so rows change only through populate or through addRow calls
		// made elsewhere, such as imports.
		column1.setEditable(false);
		table.addColumn(column1);
		colsTable[0] = column1;
		
		FBaseTableColumn column2 = new FBaseTableColumn();
		column2.setWidth(220);
		column2.setId(COLUMNS_ID[1]);
		column2.setTitle(COLUMNS[1]);
		column2.setEditable(false);
		table.addColumn(column2);
		colsTable[1] = column2;
		
		/**
		 * 布局组件
		 */
		this.getPluginComponent().setLayout(new BorderLayout());
		this.getPluginComponent().add(table, BorderLayout.CENTER);
		
	}
	
	public void populate(Object object) {
		
		if (object instanceof DefaultDictionaryImpl) {
			DefaultDictionaryImpl dicMap = (DefaultDictionaryImpl) ((DefaultDictionaryImpl) object).clone();
			// This cast requires getDictionary to return a TreeMap, otherwise a ClassCastException
			// is thrown. Its sorted keys make the rows appear in field-name order: keys b, a give
			// rows a then b.
			TreeMap map= (TreeMap)dicMap.getDictionary();
        			Iterator iter = map.keySet().iterator();  
               while (iter.hasNext()) {  
            	   Map data = new HashMap();
                    String key = (String) iter.next();  
                    String value = (String) map.get(key);
                    data.put(COLUMNS_ID[0], key);
         			data.put(COLUMNS_ID[1], value);
         			// Rows are appended without clearing existing ones, so each call to populate
         			// adds its entries again.
         			table.addRow(data);
               }
               table.getData();
               table.updateUI();
		}
			
	}
	public void update(Object object) {
		super.update(object);
	}

	public static void main(String[] args) {
		try {
			// If the Windows look and feel cannot be loaded, the error is printed and the default
			// look stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new BorderLayout());

		frame.getContentPane().add(new PublicDictionaryTable().getPluginComponent(), BorderLayout.CENTER);

		frame.setSize(800, 600);
		frame.setVisible(true);

	}
}
