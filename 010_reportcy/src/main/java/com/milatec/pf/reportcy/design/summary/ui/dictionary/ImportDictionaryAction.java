/*
 * Reads a user-chosen XML file into an IXMLAble and merges its entries into the FTable of the
 * PublicDictionaryTable set through setDictionaryTable. The merged table is then saved as a new
 * DefaultDictionaryImpl to "dictionary.xml". actionPerformed runs the steps in order. First,
 * tablemodelAddColunm adds only the field names the table lacks and reports whether the file held
 * a DefaultDictionaryImpl. Then storageData rebuilds the dictionary from every table row, so
 * existing rows are kept. Any exception, including a failed save, shows the import-failed message.
 */
package com.milatec.pf.reportcy.design.summary.ui.dictionary;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.common.gui.util.FileSelectEx;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.design.TreeNodeUpdateAction;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDictionaryImpl;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.EnumSourceTools;
import com.milatec.pf.reportcy.summary.util.ReportIO;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImportDictionaryAction extends TreeNodeUpdateAction {

	private static final String TXT_IMPORT_DICTIONARY = "导入数据字典";
	private static final String label = "DefaultDictionaryImpl";
	private FTable table;
	private DefaultDictionaryImpl defaultdictionary;
	private PublicDictionaryTable dictionaryTable;
	
	private IXMLAble xmlable;
	
	
	/**
	 * These keys must match the column ids set in PublicDictionaryTable, because rows are read and
	 * added as maps keyed by them.
	 */
	private String[] COLUMNS_ID = { "column", "dispName"};
	
	private static final long serialVersionUID = 1L;

	public FTable getTable() {
		return table;
	}

	public void setTable(FTable table) {
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		File path = FileSelectEx.getFilePath("dictionary",null, new ChooseFileFilter(new String[]{"xml"}, DesignInter.getLocText("FineReport_Template_File")),false);
		try {
			if(path != null){
				// The table is fetched fresh on each run, so setDictionaryTable must be called
				// first; otherwise the resulting NullPointerException is caught below and shown as
				// a failed import.
				table = dictionaryTable.getTable();
				xmlable =  ReportIO.reportXMLAble(path,label);
				// For a file that is not a dictionary, no rows are added and nothing is saved, but
				// the table is still repainted.
				boolean impot = tablemodelAddColunm();
				if(impot){
					storageData();
					MessageBox.showMessageDialog("导入成功!");
				}
				else{
					MessageBox.showMessageDialog("要导入的文件不是数据字典文件!");
				}
				table.repaint();
				table.updateUI();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageBox.showMessageDialog("导入失败!");
		}
	}

	/**
	 * 将导入字典中表格尚未包含的字段添加为新行，返回导入的是否为数据字典
	 */
	private boolean tablemodelAddColunm(){
		boolean impot = false;
		DefaultDictionaryImpl dic = null;
		if(xmlable instanceof DefaultDictionaryImpl){
			dic = (DefaultDictionaryImpl) xmlable;
		}
		
		
		if(dic != null){
			impot = true;
			// Maps each field name already in the table to its display name; only its keys are
			// used, for the duplicate test below.
			Map map = new HashMap();
			List list = table.getData();
			// Null table data is treated as empty, so every entry in the file is added.
			if (list == null){
				list = new ArrayList();
			}
			for (int i = 0; i < list.size(); i++){
				Map data = (Map) list.get(i);
				map.put(data.get(COLUMNS_ID[0]), data.get(COLUMNS_ID[1]));
			}
			
			Map dicMap = dic.getDictionary();
			Iterator iter = dicMap.keySet().iterator();
			while (iter.hasNext()) {  
				Map mapData = new HashMap();
			    String key = (String) iter.next();  
			    String value = (String) dicMap.get(key);
			    mapData.put(COLUMNS_ID[0], key);
			    mapData.put(COLUMNS_ID[1], value);
			    // Existing rows win over the file. Example: table {a:A}, file {a:X, b:B} adds only
			    // b:B, and a keeps A.
			    if(!map.containsKey(key)){
			    	table.addRow(mapData);
			    }
			    
			}  
			
		}
		return impot;

	}
	
	/*
	 * 存储导入的数据
	 */
	private void storageData(){
		List list = table.getData();
		// Each import replaces the previous instance, which getDefaultdictionary then returns; it
		// holds every row, not just the imported ones.
		defaultdictionary = new DefaultDictionaryImpl();
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			defaultdictionary.put((String)map.get(COLUMNS_ID[0]), (String)map.get(COLUMNS_ID[1]));
		}
		
		IXMLAble xml = defaultdictionary;
		try {
			// Save failures are printed and passed on, so the caller does not show its success message.
			EnumSourceTools.exportXmlAble(xml, "dictionary.xml");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
	}
	
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	public ImportDictionaryAction(ExpandMutableTreeNode selectedTreeNode) {
		super(selectedTreeNode);
		setName(TXT_IMPORT_DICTIONARY);
		setSmallIcon(DesignUtils.getIcon("/images/file/open.png"));
	}

	public DefaultDictionaryImpl getDefaultdictionary() {
		return defaultdictionary;
	}

	public void setDefaultdictionary(DefaultDictionaryImpl defaultdictionary) {
		this.defaultdictionary = defaultdictionary;
	}
	
	public PublicDictionaryTable getDictionaryTable() {
		return dictionaryTable;
	}

	public void setDictionaryTable(PublicDictionaryTable dictionaryTable) {
		this.dictionaryTable = dictionaryTable;
	}
	
}
