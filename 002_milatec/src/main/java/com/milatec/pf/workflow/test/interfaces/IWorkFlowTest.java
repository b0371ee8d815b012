/*
 * Contract the test panel relies on: loading pick lists, building IN filters and running the
 * workflow test.
 */
package com.milatec.pf.workflow.test.interfaces;

import java.util.List;

public interface IWorkFlowTest {
	public List getDataByKind(String tableName);
	public String switchSql(List data,String title);
	public String doTest(List user_id, List role_id,List module_id);
}
