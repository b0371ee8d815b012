package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

/**
 * 描述: 用于要素来源或者列来源，用于列或者行的
 */
public interface IBaseToSource extends IXMLAble{
	
	
	/**
	 * 列id 这里的列ID可以是ds数据源列ID，也可能是要素的ID
	 */
	public String getSourceColID();
	
	/**
	 * 列id 这里的列ID可以是ds数据源列ID，也可能是要素的ID
	 */
	public void setSourceColID(String sourceColID);
	
	/**
	 * 要素来源 ID，或者是数据源的id
	 */
	public String getSourceID();

	/**
	 * 要素来源 ID，或者是数据源的id
	 */
	public void setSourceID(String sourceID);

}
