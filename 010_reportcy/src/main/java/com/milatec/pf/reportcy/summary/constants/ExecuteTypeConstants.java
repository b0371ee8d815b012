/*
 * Codes that choose how a summary query runs: by engine or by SQL.
 */
package com.milatec.pf.reportcy.summary.constants;

/**
 * 描述: 描述查询类型
 */
public class ExecuteTypeConstants {

	public static final int EXEC_BY_1_ENGINE = 1; //1 表示通过引擎执行
	public static final int EXEC_BY_0_SQL = 0; //0 表示通过sql语句执行
}
