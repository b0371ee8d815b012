/*
 * Integer and string constants for summary reports: search modes, multi-year and multi-region
 * flags, SQL column type texts, query models, a cell ID prefix and data type codes.
 */
package com.milatec.pf.reportcy.summary.constants;

/**
 * 描述: 描述常用的属性常量
 */
public class ReportConstants {

	public static final int SEARCHMODE_INT_0					= 0;			// 主查询--综合查询
	public static final int SEARCHMODE_STANDARD_1			= 1;			// 主查询--固定模板查询
	public static final int SEARCHMODE_CROSS_2				= 2;			// 主查询--交叉表查询
	public static final int SEARCHMODE_DEBUG_3				= 3;			// 主查询--debug查询
	
	public static final int ISMULYEAR_FALSE_0				= 0;  		//不是多年度
	public static final int ISMULYEAR_TURE_1					= 1;  		//是多年度
	
	public static final int ISMULRGION_FALSE_0				= 0;			//不是多区域
	public static final int ISMULRGION_TURE_1 				= 1;			//是多区域
	
	/**
	 * SQL column type texts; the _SYBASE pair gives VARCHAR(1000) and DECIMAL where the plain pair
	 * gives VARCHAR2(1000) and NUMBER.
	 */
	public static final String FIELD_VARCHAR					= "VARCHAR2(1000)";
	
	public static final String FIELD_NUMBER						= "NUMBER";
	
	public static final String FIELD_VARCHAR_SYBASE		= "VARCHAR(1000)";
	
	public static final String FIELD_NUMBER_SYBASE		= "DECIMAL";
	
	/**
	 * Query model codes: 0 is general and 1 uses the cache.
	 */
	public static final int QUERY_MODEL_0_GENERNAL			= 0;
	
	public static final int QUERY_MODEL_1_USECACHE  		= 1;
	
	public static final String FUNCTION_ID_CELL 				= "CELL_";
	
	public static final int DT_0_CHAR = 0;

	public static final int DT_1_MONEY = 1;

	public static final int DT_2_NUMBER = 2;

	 

}
