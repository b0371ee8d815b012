/*
 * Column data source that adds to IBaseToSource a flag for enum origin versus table or view
 * origin, extra SQL text and statistic caliber settings.
 */
package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;

/**
 * 描述: IToSource(列来源) 列的数据来源
 */
public interface IToSource extends IBaseToSource{

	/**
	 * 来源枚举值，如果是要素，说明数据来源是枚举值，如果不是枚举值，就是数据源的表或者视图
	 */
	boolean isToEnumSource();

	void setToEnumSource(boolean toEnumSource);

	
	/**
	 * 添加SQL 的值 
	 */
	public String getAddSQL();
	
	public void setAddSQL(String sql);
	
	public void setStatisticCaliberArray(IStatisticCaliber[] iStatisticCaliber);
	
	public IStatisticCaliber[] getStatisticCaliberArray();
	


}
