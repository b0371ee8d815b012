/*
 * Declares report logic that returns stored report bytes by report id, singly or as a map of
 * summary reports, and builds data-authority SQL for a user, either as a String from module and
 * column details or as a KeyValueBean from a datasource id and an ISQLAble. It also inherits the
 * ITimeServiceAble and ISQLExplanPlanAble contracts.
 */
package com.milatec.pf.reportcy.common.service.ibs;

import com.milatec.pf.reportcy.common.ifun.ISQLAble;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.ifun.operator.ISQLExplanPlanAble;
import com.milatec.pf.reportcy.common.util.KeyValueBean;

import java.util.Map;

public interface IReportCommonLogic extends ITimeServiceAble,
		ISQLExplanPlanAble {

	public byte[] readReportByteByID(String report_id) throws Exception;
	
	public Map readAllSummaryReportByteByID(String report_id) throws Exception;
	
	public byte[] readSummaryReportByteByID(String report_id) throws Exception;

	public String getDataAuthoritySQLByExternal(String user_id,	String module_id, String column_id, String join_table,
			int module_symbol, boolean c) throws Exception;

	public KeyValueBean getDataAuthoritySQL(String user_id,
			String datasource_id, ISQLAble cs);

}
