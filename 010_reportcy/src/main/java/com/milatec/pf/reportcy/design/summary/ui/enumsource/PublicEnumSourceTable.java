/*
 * Shows an enum source's dictionary as a two-column table inside the plugin component supplied by
 * BasePane: a read-only key column and an editable display-name column. The constructor builds the
 * columns and layout, populate appends one row per dictionary entry, and main opens the pane in a
 * frame for a quick look.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceImpl;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class PublicEnumSourceTable extends BasePane {
	private static final long serialVersionUID = -3467455047619257697L;

	private FTable table = new FTable();
	
	/**
	 * Titles and ids are matched by index: COLUMNS[i] is shown over the column whose id is
	 * COLUMNS_ID[i], and each row map is keyed by these ids.
	 */
	private String[] COLUMNS = { "枚举字段", "枚举显示名" };

	private String[] COLUMNS_ID = { "column", "dispName" };
	
	public PublicEnumSourceTable(){
		super();
		initTable();
	}
	
	/**
	 * Only the first column is read-only, so display values can be edited but keys cannot; both
	 * columns start 170 pixels wide.
	 */
	private void initTable(){
		FBaseTableColumn[] colsTable = new FBaseTableColumn[3];
		
		FBaseTableColumn column1 = new FBaseTableColumn();
		column1.setWidth(170);
		column1.setId(COLUMNS_ID[0]);
		column1.setTitle(COLUMNS[0]);
        column1.setEditable(false);
		table.addColumn(column1);
		colsTable[0] = column1;
		
		FBaseTableColumn column2 = new FBaseTableColumn();
		column2.setWidth(170);
		column2.setId(COLUMNS_ID[1]);
		column2.setTitle(COLUMNS[1]);
        column2.setEditable(true);
		table.addColumn(column2);
		colsTable[1] = column2;
		
		this.getPluginComponent().setLayout(new BorderLayout());
		this.getPluginComponent().add(table,BorderLayout.CENTER);
		table.setSize(300, 200);
	}
	
	public FTable getTable() {
		return table;
	}

	public void setTable(FTable table) {
		this.table = table;
	}

	/**
	 * Rows are appended and never cleared, so calling populate twice lists each entry twice.
	 */
	public void populate(Object object) {
		try {
			if (object != null) {
				if (object instanceof DefaultEnumSourceImpl) {
					DefaultEnumSourceImpl defEnumSource = (DefaultEnumSourceImpl) object;
					// Each key/value pair becomes one row, e.g. key A mapped to Alpha gives
					// {column=A, dispName=Alpha}; a non-String key or value throws
					// ClassCastException, which the catch below prints.
					Map map = defEnumSource.getDictionary().getDictionary();
					Iterator iter = map.keySet().iterator();
					while (iter.hasNext()) {
						Map data = new HashMap();
						String key = (String) iter.next();
						String value = (String) map.get(key);
						data.put(COLUMNS_ID[0], key);
						data.put(COLUMNS_ID[1], value);
						table.addRow(data);
					}
				}
			} else {
				Map map = new HashMap();
				map.put("chr_code", "");
				map.put("chr_name", "");
				map.put("chr_id", "");
				Iterator iter = map.keySet().iterator();
				while (iter.hasNext()) {
					Map data = new HashMap();
					String key = (String) iter.next();
					String value = (String) map.get(key);
					data.put(COLUMNS_ID[0], key);
					data.put(COLUMNS_ID[1], value);
					table.addRow(data);
				}
			}
			table.repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void update(Object object) {
		super.update(object);
	}

	public static void main(String[] args){
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(new PublicEnumSourceTable().getPluginComponent(),BorderLayout.CENTER);
		frame.setSize(800, 600);
		frame.setVisible(true);
	}
}
