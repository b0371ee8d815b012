/*
 * XML-serialisable settings for writing query results back: extra columns to add, whether caching
 * is needed, the query mode and the temporary table name, each held through a getter and setter
 * pair.
 */
package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.summary.object.source.AddColumn;

/**
 * 描述: backCatch 回写 储存接口
 */
public interface IBackCatchAble extends IXMLAble{
	
	public AddColumn[] getAddColumnArray();
	
	public void setAddColumnArray(AddColumn[] addClomnArray);
	
	public boolean isNeedCache();
	
	public void setNeedCache(boolean isNeedCache);

	//查询模式：普通查询/debug/使用缓存
	public int getQueryModel();
	
	public void setQueryModel(int mode);
	
	//临时表
	public String getTmpTableName();
		
	public void setTmpTableName(String tmpTableName);

}
