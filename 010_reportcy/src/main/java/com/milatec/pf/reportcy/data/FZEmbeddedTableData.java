/*
 * Embedded table data whose getValueAt changes cell values before returning them. It cuts certain
 * marker suffixes from strings and records the latest value of each tracked source column. For
 * columns in the merge map, it can show the source column's value instead. mergeValueMap is
 * static, so the recorded values are shared by all instances; the source and merge maps come from
 * the setters and are cleared by release.
 */
package com.milatec.pf.reportcy.data;

import com.milatec.pf.reportcy.common.ifun.column.IMergeAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.fr.data.impl.EmbeddedTableData;

import java.util.HashMap;
import java.util.Map;

public class FZEmbeddedTableData extends EmbeddedTableData {

	private static final long serialVersionUID = -6898366827513575351L;

	/**
	 * Maps a column name to its merge rule; only values that are IMergeAble have any effect in
	 * getValueAt.
	 */
	private Map mergeMap = new HashMap();

	/**
	 * Names of the columns whose latest value is recorded in mergeValueMap; only the presence of a
	 * key matters.
	 */
	private Map SourceMap = new HashMap();
   
	public static Map mergeValueMap;
	
	public FZEmbeddedTableData() {
		super();
		
		mergeMap = new HashMap();
		
		SourceMap = new HashMap();
	}

	public void addColumn(String columnName, Class columnClass){	
		super.addColumn(columnName, columnClass);
	}
    public String getColumnName(int columnIndex){
    	return super.getColumnName(columnIndex);
    }
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(rowIndex==49){
			System.out.println("rowIndex==49");
		}
		if(columnIndex==49){
			System.out.println("columnIndex==49");
		}
		Object valueObject=super.getValueAt(rowIndex, columnIndex);
		 try{
		
		String colName=this.getColumnName(columnIndex);
		
		//记录来源列的当前值
		if(SourceMap.get(colName)!=null){
			
			// The recorded value is replaced whenever the cell differs from it, ignoring case, so
			// it holds the most recent distinct value read.
			if(mergeValueMap.get(colName)==null){

				mergeValueMap.put(colName,valueObject);
			}
			else{
				
				String oldValue=mergeValueMap.get(colName).toString();
				
				if(!valueObject.toString().equalsIgnoreCase(oldValue)){
					
					mergeValueMap.put(colName,valueObject);
				}
			}
		}
		
		//去掉值中的标记后缀
		if(valueObject instanceof String){

		  String valueStr = ((String)valueObject);
		  // The text is cut at the first of these markers that appears after position 0, checked
		  // in this order; for example "North000000_7" becomes "North". A value that is exactly a
		  // marker is blanked by the checks below.
		  if(valueStr.indexOf("000000_")>0){
				int begin=valueStr.indexOf("000000_");
				valueStr=valueStr.substring(0,begin);
			}else if(valueStr.indexOf("999999_")>0){
				int begin=valueStr.indexOf("999999_");
				valueStr=valueStr.substring(0,begin);
			}else if(valueStr.indexOf("888888_")>0){
				  int begin=valueStr.indexOf("888888_");
				valueStr=valueStr.substring(0,begin);
			}else if(valueStr.indexOf("000001_")>0){ 
				  int begin=valueStr.indexOf("000001_");
				valueStr=valueStr.substring(0,begin);
			  }
		
		 
		  if (valueStr.equalsIgnoreCase("000000_")){
		    valueStr = "";
		  }else if(valueStr.equalsIgnoreCase("888888_")){
				  valueStr = "";
		  }else if(valueStr.equalsIgnoreCase("999999_")){
				  valueStr = "";
		  }
		  valueObject = valueStr ;
		 }
		
		
		// For a merge column, the raw value of the source column is shown on row 0 or when it
		// differs from the recorded value; otherwise the cleaned value of the column itself is
		// kept.
		if (mergeMap.get(colName) != null
				&& mergeMap.get(colName) instanceof IMergeAble) {
			IMergeAble iMergeAble=(IMergeAble)mergeMap.get(colName);
			String sourceName=iMergeAble.getSourceColumnName();
			// getSourceIndex returns 0 when no column matches, so an unknown source name reads the
			// first column.
			int sourceIndex=getSourceIndex(sourceName);
			String nowValue = super.getValueAt(rowIndex, sourceIndex).toString();
			
			if(mergeValueMap.get(sourceName)==null){
				
				mergeValueMap.put(sourceName,nowValue);
			}
			String oldValue=mergeValueMap.get(sourceName).toString();
			if(rowIndex==0||!nowValue.equalsIgnoreCase(oldValue)){
				valueObject=nowValue;
			}
		}
		}
		catch(Exception ex){
			// Any exception is logged with the cell position, and the value as processed so far is
			// returned.
			Log.logger.error("rowIndex="+rowIndex+",columnIndex="+columnIndex,ex);
		}
		return valueObject;
	}
	
	/**
	 * Compares names ignoring case, and the first match wins.
	 */
	private int getSourceIndex(String sourceName){
		
		int index=0;
		
		int size=this.getColumnCount();
		
		for(int i=0;i<size;i++){
			
			String name=this.getColumnName(i);
			
			if(name.equalsIgnoreCase(sourceName)){
				
				index=i;
				
				break;
			}			
		}
		return index;
	}

	public void setMergeMap(Map mergeMap) {
		this.mergeMap = mergeMap;
	}

	public void setSourceMap(Map sourceMap) {
		SourceMap = sourceMap;
	}

	public void release() throws Exception {
		
		// Only the instance maps are cleared; the static mergeValueMap keeps its values.
		super.release();
		
		if (mergeMap != null) {
			
			mergeMap.clear();
		}
		
		if (SourceMap != null) {
			
			SourceMap.clear();
		}
	}
	
}
