package com.milatec.pf.reportcy.summary.constants;

/**
 * 描述: Summary参数常量
 */
public class ParameterConstants {
	
	/**
	 * Values do not follow declaration order: SQL is 0, input is 1, stored column is 2 and system
	 * is 3.
	 */
	public static final int CSLY_SQL_0 			= 0; 	//0-sql语句获取
	public static final int CSLY_SQL_2_COLUMN 	= 2; 	//2-存储列
	public static final int CSLY_INPUT_1 		= 1; 	//1-输入
	public static final int CSLY_SYSTEM 		= 3; 	//系统
	
	//控制是否在专家模式显示
	public static final int SHOW_IN_ADVANCED_0_NERVER = 0; 	//不显示
	/**
	 * Only 0 and 1 are defined for expert-mode display.
	 */
	public static final int SHOW_IN_ADVANCED_1_SHOW  = 1; //显示
	
	//参数来源
	public static final int SOURCT_TYPE_0_ELEMENT = 0; //要素类型
	public static final int SOURCT_TYPE_1_ENUMERATE = 1; //枚举类型
	public static final int SOURCT_TYPE_2_INPUT = 2; //输入类型
	
}
