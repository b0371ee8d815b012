/*
 * Converts a Swing table of field names and display names into the stored field string
 * "[v0,v1,...];[...]" and parses such strings back into lists of maps or two-column arrays.
 */
package com.milatec.pf.gl.datacheck;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTable;

public class DataCheckUtil {
    /**
     * Rows blank in both of the first two columns are skipped; a row with only one of them filled
     * throws with a message naming the filled value.
     */
    public static String generatefieldsStr(JTable table) throws Exception{
    	StringBuffer fields = new StringBuffer();
		for(int i = 0;i<table.getRowCount();i++){
			if((table.getValueAt(i, 0) == null || table.getValueAt(i, 0).toString().trim().equals("")) &&
					table.getValueAt(i, 1) != null && !table.getValueAt(i, 1).toString().trim().equals("")){
				throw new Exception(table.getValueAt(i, 1).toString()+"字段 不能为空！");
			}
			if((table.getValueAt(i, 0) != null && !table.getValueAt(i, 0).toString().trim().equals("")) &&
	    			(table.getValueAt(i, 1) == null || table.getValueAt(i, 1).toString().trim().equals(""))){
				throw new Exception(table.getValueAt(i, 0).toString()+"字段的显示明不能为空！");
			}
			// Every column of the row is written, so a two-column row ("code","Code") becomes
			// "[code,Code]".
			if((table.getValueAt(i, 0) != null && !table.getValueAt(i, 0).toString().trim().equals(""))  ||
					table.getValueAt(i, 1) != null && !table.getValueAt(i, 1).toString().trim().equals("")){
	    		fields.append("[");
	    		for(int j = 0;j<table.getColumnCount();j++){
	    			fields.append(table.getValueAt(i, j));
	    			fields.append(",");
	    		}
	    		fields.deleteCharAt(fields.length()-1);
	    		fields.append("];");
			}
		}
		// Drops the final ';', so two rows give "[a,A];[b,B]".
		if(fields.length() > 0)
			fields.deleteCharAt(fields.length()-1);
		return fields.toString();
    }
    /**
     * Compares the first column exactly, without trimming.
     */
    public static boolean isExistRelatedColumn(JTable table, String relatedColumn){
    	for(int i = 0;i<table.getRowCount();i++){
    		if(table.getValueAt(i, 0) != null && table.getValueAt(i, 0).toString().equals(relatedColumn)){
    			return true;
    		}
    	}
    	return false;
    }
    /**
     * Each map holds "field" and "displayName" taken from the first two items of an entry.
     */
    public static List generatefieldsList(String fieldString){
		LinkedList fields = new LinkedList();
		String[] temp = fieldString.split(";");
		for(int i = 0;i<temp.length;i++){
			HashMap tempMap = new HashMap();
			// Strips one bracket from each end, e.g. "[code,Code]" becomes "code,Code".
			String temp2 = temp[i].substring(1,temp[i].length()-1);
		    String[] field = temp2.split(",");
		    tempMap.put("field", field[0]);
		    tempMap.put("displayName", field[1]);
		    fields.add(tempMap);
		}
		return fields;
    }
	/**
	 * 从字符串中获取字段信息，结果二维数组,0为字段名,1为该字段显示名
	 */
    public static String[][] generateColumnInfo(String fieldString){
		String[][] columnInfo = null;
		// A blank string returns an empty array instead of being split.
		if(fieldString.trim().equals(""))
			return new String[0][0];
		String[] temp = fieldString.split(";");
		columnInfo = new String[temp.length][2];
		for(int i = 0;i<temp.length;i++){
			String temp2 = temp[i].substring(1,temp[i].length()-1);
		    String[] field = temp2.split(",");
			columnInfo[i][0] = field[0];
			columnInfo[i][1] = field[1];
		}
		return columnInfo;
	}
}
