/*
 * Shared codes for data sources: the source kind, whether data passed by an element is tied to the
 * primary key, SQL join keywords and column data types.
 */
package com.milatec.pf.reportcy.summary.constants;

/**
 * 描述: 定义数据之间、数据源之间、要素方式之间的关系常量
 */
public class DataSourceConstants {
	
	//数据源类型
	public static final int SOURCE_TYPE_0_TABLE											= 1; //表
	/**
	 * Table is 1 and SQL is 2, so the digits in these names are not their values.
	 */
	public static final int SOURCE_TYPE_1_SQL												= 2; //sql文
	
	//要素传递数据类型
	public static final int REF_TYPE_1_NOPK													= 1; //跟主键无关
	public static final int REF_TYPE_0_PK														= 0; //跟主键有关
	
	//数据源 连接类型常量
	public static final String JOINTYPE_LEFTJOIN										= "left join";
	public static final String JOINTYPE_RIGHTJOIN										= "right join";
	public static final String JOINTYPE_INNERJOIN										= "inner join";
	
	//数据源列的数据类型
	public static final String DATASOURCE_COL_TYPE_CHAR							= "char"; //字符
	public static final String DATASOURCE_COL_TYPE_NUMBER						= "number";  //数值


}
