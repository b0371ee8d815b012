/*
 * Contract for building a field-name string from an SQL query.
 */
package com.milatec.pf.report.systemmanager.report.runqianreport.repinterface;

public interface Editquerygetfiledbointerface {
	//根据sql生成对应的字段字符串
	public String getSqlfieldsstr(String Sqlstr);
}
