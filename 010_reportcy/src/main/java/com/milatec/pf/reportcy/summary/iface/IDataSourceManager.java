/*
 * Keeps a report's data sources and the relations between them; they are looked up by ID, added
 * one at a time or replaced as whole arrays, removed by object or by ID, and serialised to XML.
 */
package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSourceRelations;

/**
 * 描述: 数据源管理接口(处理数据源和关联关系的增删改查和序列化)
 */
public interface IDataSourceManager extends IXMLAble{
	
	//数据源 相关
	public IDataSource getDataSourceByID(String dsID);
	
	public void addDataSource(IDataSource ds);
	
	public IDataSource[] getDataSourceArray();
	
	public void setDataSourceArray(IDataSource[] dsArray);
	
	/**
	 * Takes the array and both positions as arguments and returns an array, so the caller says
	 * which array is reordered.
	 */
	public IDataSource[] swapDataSourceArray(IDataSource[] dsArray,int fromIndex,int toIndex);
	
	
	//数据源关联关系 
	public IDataSourceRelations getDataSourceRelationsByID(String relationID);
	
	public void addDataSourceRelations(IDataSourceRelations dsr);
	
	public IDataSourceRelations[] getDataSourceRelationsArray();
	
	public void setDataSourceRelationsArray(IDataSourceRelations[] dsrArray);
	
	
	//删除
	public boolean remove(IDataSourceRelations dsRelations);
	
	public boolean remove(IDataSource ds);
	
	public boolean removeDataSourceRelationsByID(String id);
	
	public boolean removeDataSourceByID(String id);

}
