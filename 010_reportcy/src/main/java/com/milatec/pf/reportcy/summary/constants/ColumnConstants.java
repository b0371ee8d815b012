/*
 * Integer codes for a column's uiType (group area or calculate area) and for its display type,
 * plus Chinese labels for the two uiTypes; getColumnTypeName turns a uiType code into its label.
 */
package com.milatec.pf.reportcy.summary.constants;

public class ColumnConstants {

	//列的uiType
	public static final int UITYPE_0_GROUP 				= 0;	//分组
	public static final int UITYPE_1_CALCULATE 			= 1;	//计算区

	// 列显示类型
	public static final int TYPE_1_SIMPLE_COL 			= 1; // 普通文本列
	public static final int TYPE_2_ELEMENT_COL 			= 2; // 对应要素方法_ 带要素下钻
	public static final int TYPE_3_SUMMARY_COL 			= 3; // 合计列
	public static final int TYPE_11_REFERENCE_COL 		= 11;// 引用列
	public static final int TYPE_12_CALCULAT_COL 		= 12;// 计算列

	//列UiType名称
	public static final String TXT_UITYPE_1_CALCULATE 	= "计算区";
	public static final String TXT_UITYPE_0_GROUP 		= "分组汇总区";
	
	
	
	//列显示类型转换
	public static String getColumnTypeName(int colType){
		// Fallback label: only codes 0 and 1 are matched, so any other code, for example 11,
		// returns 列类型 unchanged.
		String str = "列类型";
		switch(colType){
			case UITYPE_0_GROUP:
				str = TXT_UITYPE_0_GROUP;
				break;
			case UITYPE_1_CALCULATE:
				str = TXT_UITYPE_1_CALCULATE;
				break;
			default:
				break;
		}
		return str;
	}
}
