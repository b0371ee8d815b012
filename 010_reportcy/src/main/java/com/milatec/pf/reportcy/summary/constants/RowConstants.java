/*
 * Codes for report row areas with their Chinese labels, plus 0/1 flags named ISMAX, ISTOTAL and
 * ISMBSUMMARY.
 */
package com.milatec.pf.reportcy.summary.constants;

/**
 * 描述: 定义常用的行定义
 *
 */
public class RowConstants {
	
	//行类型
	public static final int UIAREA_TITLE 								= 0;	//标题区
	/**
	 * The area codes are 0, 1, 3 and 5, so they cannot be walked as a contiguous range.
	 */
	public static final int UIAREA_HEADER 								= 1;	//表头区
	public static final int UIAREA_OPERATION 						= 3;	//操作运算区
	public static final int UIAREA_PARAMETER							= 5; //条件区
	
	//常用名称
	public static final String TXT_UIAREA_HEADER						= "表头区";
	public static final String TXT_UIAREA_OPERATION					= "操作运算区";
	public static final String TXT_UIAREA_TITLE							= "标题区";
	public static final String TXT_UIAREA_PARAM							= "条件区";
	
	//状态描述
	
	public static final int ISMAX_0												= 0;
	public static final int isMAX_1												= 1;
	
	/**
	 * Unlike the other flags, these are Strings, so compare them with equals rather than ==.
	 */
	public static final String ISTOTAL_1											= "1";
	public static final String ISTOTAL_0											= "0";
	
	public static final int ISMBSUMMARY_1											= 1;
	public static final int ISMBSUMMARY_0											= 0;
	

}
