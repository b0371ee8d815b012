/*
 * Groups integer codes by purpose: column kinds, search modes, base-table kinds, parameter types,
 * parameter display modes, and data-catalog table categories, plus two date bounds written as
 * year-month-day strings. ReportEngineBusiness compares the query kind with BASE_TBUSI and
 * BASE_SUM and uses SEARCHMODEINIT to force a new temporary table. It passes TABLE_ELE or
 * TABLE_SYS when rendering. Values repeat across groups, for example 12 is COLCOMPUTE, BASE_CBUSI
 * and PAR_NUMBER, so a code only means something within its own group.
 */
package com.milatec.pf.report.service.reportengine.reportbusiness;

public class SearchConstant {
	
	//其它常量（！）
	public static final int COLALL = -1;
	public static final int COLSIMPLE = 1;
	public static final int COLELEMENT = 2;
	public static final int COLSUM = 3;
	public static final int COLREF = 11;
	public static final int COLCOMPUTE = 12;
	
	//查询模式
	public static final int SEARCHMODEINIT = 0;	//初始化查询
	public static final int SEARCHMODESTANDARD = 1;
	public static final int SEARCHMODEDEBUG = 2;
	
	//查询基表
	public static final int BASE_SYS = 1;
	public static final int BASE_SUM = 2;
	public static final int BASE_TBUSI = 11;
	public static final int BASE_CBUSI = 12;
	public static final int BASE_ACCOUNT = 21;
	public static final int BASE_EACCOUNT = 31;
	
	//参数类型
	public static final int PAR_NUMBER = 12;
	public static final int PAR_DATE = 11;
	public static final int PAR_RADIO = 0;
	public static final int PAR_CHECK = 1;
	public static final int PAR_TEXT = 10;
	public static final String MAX_DATE = "3000-12-31";
	public static final String MIN_DATE = "1800-01-01";
	
	//参数显示模式
	public static final int DISP_CODENAME = 0;
	public static final int DISP_CODE = 1;
	public static final int DISP_NAME = 2;
	public static final int DISP_CODE_NAME = 11;
	public static final int DISP_SELFDEF = -1;
	
	//数据目录中表的分类
	public static final int TABLE_SYS = 0;
	public static final int TABLE_ELE = 1;
	public static final int TABLE_SUM = 2;
}
