package com.milatec.pf.reportcy.summary.constants;

/**
 * 描述: 描述常用的 枚举数据源状态常量
 */
public class EnumerateConstants {
	
	/**
	 * Enumeration source kinds, where 0 means the enumeration has no source.
	 */
	public static final int TYPE_0_NONE =0;		//无来源
	public static final int TYPE_1_ELEMENT=1;	//要素来源
	public static final int TYPE_2_SQL=2;		//sql来源

}
