/*
 * Declares the read and write accessors a data source offers: its source string, name, ID, numeric
 * type and alias, its authority and dictionary objects, its column array, and whether authority
 * filtering applies. It also takes on the XML, ID/name and SQL contracts of the interfaces it
 * extends.
 */
package com.milatec.pf.reportcy.summary.iface.source;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetSQLAble;
import com.milatec.pf.reportcy.summary.iface.IAuthority;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.IGetIDNameAble;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;

/**
 * 封装某个数据源的信息
 */
public interface IDataSource extends IXMLAble, IGetIDNameAble, IGetSQLAble {
	String getSource();
	void setSource(String source);
	/**
	 * 数据源对应的名称
	 */
	String getDataSourceName();
	void setDataSourceName(String dataSourceName);
	/**
	 * 数据源是否要对数据进行权限过滤
	 */
	boolean isAuthorityFilter();
	void setAuthorityFilter(boolean isAuthorityFilter);
	/**
	 * 数据源的ID
	 */
	String getSourceID();
	void setSourceID(String sourceID);
	/**
	 * 数据源的类型
	 */
	int getSourceType();
	void setSourceType(int type);
	IAuthority getAuthority();
	void setAuthority(IAuthority authority);
	/**
	 * 获得数据字典的接口
	 */
	IDictionary getDictionary();
	void setDictionary(IDictionary dictionary);
	/**
	 * 获得数据源中的字段集合
	 */
	ISourceCol[] getColArray();
	void setColArray(ISourceCol[] colArray);
	String getSourceAlais();
	void setSourceAlais(String sourceAlais);

}
