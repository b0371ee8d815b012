/*
 * Holds the row-type beans for a group of reports, one per row type 0 to 6. Types 2 and 4 use the
 * column-aware GroupColumnRowTypeBean and the rest use the plain base bean. get finds a bean by
 * its row type.
 */
package com.milatec.pf.reportcy.object.grouprowtype;

import com.milatec.pf.reportcy.common.ifun.IGroupColumnRowType;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.object.Globals;

/**
 * 表示一组Report对象(IReport)的行信息
 */

public class GroupReportRowTypeBean {
	
	/**
	 * 7中类型
	 * 0:合计规则行,1:合计结果行,2:无分组列数据行,3:无分组列分组行,4:有分组列数据行(被分组列),5:有分组列数据行(其它列),6:有分组列分组行
     */
	private IGroupColumnRowType[] groupColumnRowType = {
			new GroupRowTypeBean(0),
			new GroupRowTypeBean(1),
			new GroupColumnRowTypeBean(2),
			new GroupRowTypeBean(3),
			new GroupColumnRowTypeBean(4),
			new GroupRowTypeBean(5),
			new GroupRowTypeBean(6)
	};
	
	public IGroupColumnRowType get(int rowType) {
		// A type missing from Globals.GROUT_ROW_TYPE_ARRAY gives null even when an element here
		// has that type.
		if(!ArrayUtils.contains(Globals.GROUT_ROW_TYPE_ARRAY, rowType)){
			return null;
		}
		// Searches whatever array is current, including one replaced through
		// setGroupColumnRowType, and returns the first match.
		for(int i=0; i<groupColumnRowType.length; i++){
			if(groupColumnRowType[i].getRowType()==rowType){
				return groupColumnRowType[i];
			}
		}
		return null;
	}
	
	public IGroupColumnRowType[] getGroupColumnRowType() {
		return groupColumnRowType;
	}
	
	public void setGroupColumnRowType(IGroupColumnRowType[] groupColumnRowType) {
		this.groupColumnRowType = groupColumnRowType;
	}
	
}
