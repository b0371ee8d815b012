/*
 * Supplies a tree reference model from a record list with fixed column names. The XMLData
 * constructor and both setData overloads store the list, then call initial(), which maps the chr_
 * columns and hands the list to the inherited data field.
 */
package com.milatec.pf.control;

import com.milatec.pf.util.XMLData;

/**
 * 默认的树参照数据源
 * 
 */
public class DefaultTreeRefModel extends TreeRefModel{

	
	// 树参照数据源
	protected java.util.List listData;
	
	/**
	 * 
	 * 默认无参构造方法
	 *
	 */
	public DefaultTreeRefModel(){
		
	}
	

	/**
	 * 
	 * 默认构造方法
	 * 
	 * @param xmlData 树参照数据
	 *
	 */
	public DefaultTreeRefModel(XMLData xmlData){
		listData = xmlData.getRecordList();
		initial();
	}
	
	
	/**
	 * 
	 * 设置对象数据
	 * 
	 * @param xmlData 对象数据
	 * 
	 */
	public void setData(XMLData xmlData){
		listData = xmlData.getRecordList();
		initial();
	}
	
	/**
	 * 
	 * 设置对象数据
	 * 
	 * @param list 对象数据
	 * 
	 */
	public void setData(java.util.List list){
		listData = list;
		initial();
	}
	
	
	/**
	 * 
	 * 树基本属性初始化，设置基本数据信息。
	 * 
	 */
	protected void initial(){
		pkField = "chr_id";
		nameField = new String[2];
		nameField[0] = "chr_code";
		nameField[1] = "chr_name";
		// The chr_id column serves both as the primary key and as the current level key.
		currentLevelField = "chr_id";
		parentLevelField = "parent_id";		
		isLeafField = "is_leaf";
		data = listData;
	}
	

}
