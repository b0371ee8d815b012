/*
 * Drives WorkFlowBO through a flow stored in H2. setUp inserts the flow, four nodes, routing rows,
 * module and role links for nodes TB and TA, a test_vou table holding voucher V1, and a matching
 * FVoucherDTO. act runs one batch action for role TR on that single voucher. status reads the
 * voucher's current status code at a node, or null when it is not at that node. Each test checks
 * where the voucher sits after a sequence of actions, or what task statistics, overdue monitoring
 * and automatic audit report from the same tables.
 */
package com.milatec.pf.workflow.service;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.exception.FAppException;
import com.milatec.pf.workflow.dto.FWFLogDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

/**
 * 工作流引擎: 流程 开始 -> 录入(模块 TM1) -> 审核(模块 TM2) -> 结束, 角色 TR 有两个节点。
 */
public class WorkFlowBOTest extends TestCase {

	private GeneralDAO dao;

	private WorkFlowBO engine;

	/**
	 * One voucher, V1, passed to every engine call; its money 100.50 is read back from the log.
	 */
	private List docs = new ArrayList();

	protected void setUp() throws Exception {
		dao = H2TestDAO.create("wfengine", "001_schema", "001_seed", "001_sysmanage", "002_glwf");
		dao.executeBySql("insert into sys_wf_flows (wf_id, wf_code, wf_name, wf_table_name, id_column_name) values ('TF', 'T01', '测试流程', 'TEST_VOU', 'vou_id')");
		dao.executeBySql("insert into sys_wf_nodes (node_id, wf_id, node_name, node_type) values ('TS', 'TF', '开始', '001'), ('TB', 'TF', '录入', '002'), ('TA', 'TF', '审核', '002'), ('TE', 'TF', '结束', '003')");
		dao.executeBySql("insert into sys_wf_node_conditions (wf_id, node_id, next_node_id, routing_type, condition_id) values"
				+ " ('TF', 'TS', 'TB', '001', '#'), ('TF', 'TB', 'TA', '001', '#'), ('TF', 'TA', 'TE', '001', '#'), ('TF', 'TA', 'TB', '002', '#'), ('TF', 'TE', 'TA', '002', '#')");
		dao.executeBySql("insert into sys_wf_module_node values ('TB', 'TM1'), ('TA', 'TM2')");
		dao.executeBySql("insert into sys_wf_role_node values ('TB', 'TR'), ('TA', 'TR')");
		dao.executeBySql("create table test_vou (vou_id varchar2(38), vou_money number(18,2))");
		dao.executeBySql("insert into test_vou values ('V1', 100.50)");
		engine = new WorkFlowBO();
		engine.setDao(dao);
		WfUtiBO wfUti = new WfUtiBO();
		wfUti.setDao(dao);
		engine.setWfUti(wfUti);
		FVoucherDTO doc = new FVoucherDTO();
		doc.setVou_id("V1");
		doc.setVou_money("100.50");
		docs.add(doc);
	}

	protected void tearDown() throws Exception {
		dao.executeBySql("drop all objects");
	}

	private void act(String module, String action) throws FAppException {
		// The action is passed both as the action and as its name, with no date, a fixed opinion
		// and three false flags.
		engine.doBatchAllProcessReturnObjWithNoTableName(module, "TR", action, action, null, "意见", docs, false, false, false);
	}

	private String status(String node) {
		// The node id is bound as a parameter, and only the first matching row's status is
		// returned.
		List items = dao.findBySql("select status_code from sys_wf_current_item where entity_id = 'V1' and node_id = ?", new Object[] { node });
		return items.isEmpty() ? null : (String) ((java.util.Map) items.get(0)).get("status_code");
	}

	public void testDocumentGoesThroughFlow() throws Exception {
		act("TM1", "INPUT");
		assertEquals("001", status("TB"));
		act("TM1", "NEXT");
		// NEXT moved V1 from TB to TA, where it again has status 001.
		assertEquals("001", status("TA"));
		List stat = engine.getModuleAllTasksStatInfo("1", "TR", "TM2");
		assertEquals(1, stat.size());
		assertEquals("待审核", ((FWFLogDTO) stat.get(0)).getOperation_name());
		assertEquals(1, ((List) engine.getTasksWithRightBySql("1", "TR", "test_vou", "vou_id", "TM2", null, null)).size());
		try {
			// This NEXT must throw FAppException, because V1 now sits at TA, which is linked to
			// module TM2 and not TM1.
			act("TM1", "NEXT");
			fail("the document is no longer at the input node");
		} catch (FAppException e) {
		}
		act("TM2", "BACK");
		// BACK from TM2 returns V1 to TB, now with status 004.
		assertEquals("004", status("TB"));
		act("TM1", "NEXT");
		act("TM2", "NEXT");
		// Two NEXTs take V1 from TB to TA and then to TE, so no current item remains and the end
		// task records TE.
		assertEquals(0, dao.findBySql("select * from sys_wf_current_item").size());
		assertEquals("TE", ((java.util.Map) dao.findBySql("select next_node_id from sys_wf_end_tasks where entity_id = 'V1'").get(0)).get("next_node_id"));
		List log = engine.getWfLogDTO("TEST_VOU", "V1");
		// Five entries, one for each successful action: INPUT, NEXT, BACK, NEXT, NEXT. The first
		// entry is at the start node and the last carries the voucher's 100.50.
		assertEquals(5, log.size());
		assertEquals("开始", ((FWFLogDTO) log.get(0)).getNode_name());
		assertEquals("100.50", ((FWFLogDTO) log.get(4)).getResult_money());
	}

	public void testOverdueDocumentShowsInMonitoring() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis();
		// 86400000 ms is one day, so this adds one sys_work_day row dated two days back.
		dao.executeBySql("insert into sys_work_day (date_type, china_date) values (0, ?)", new Object[] { day.format(new Date(now - 2 * 86400000L)) });
		dao.executeBySql("insert into sys_wf_task_inspect_rule (rule_id, rule_name, wf_id, node_id, status_code, delay_work_days, enabled)"
				+ " values ('TI', '审核超时', 'TF', 'TA', '001', 0, 1)");
		act("TM1", "INPUT");
		// This NEXT is dated five days back, so V1's arrival at TA comes before the work day
		// inserted above. Rule TI, which watches TA at status 001 with zero delay days, then
		// counts V1 as overdue.
		engine.doBatchAllProcessReturnObjWithNoTableName("TM1", "TR", "NEXT", "送审", day.format(new Date(now - 5 * 86400000L)), null, docs, false, false, false);
		TaskInspectBO inspect = new TaskInspectBO();
		inspect.setDao(dao);
		List result = inspect.queryRuleInspectResult();
		assertEquals("审核超时", ((java.util.Map) result.get(2)).get("rule_name"));
		// The count is 1 because V1 is the only voucher.
		assertEquals("1", ((java.util.Map) result.get(2)).get("count").toString());
	}

	public void testAutoAuditSendsDueDocumentOn() throws Exception {
		// Turns on automatic audit at TA with zero wait.
		dao.executeBySql("update sys_wf_nodes set auto_audit_flag = 1, auto_audit_time = 0, auto_audit_time_unit = 0 where node_id = 'TA'");
		act("TM1", "INPUT");
		// V1 is still at TB, not TA, so automatic audit leaves it at TB with status 001.
		engine.autoAudit();
		assertEquals("001", status("TB"));
		act("TM1", "NEXT");
		// V1 is now at TA with zero wait, so automatic audit sends it on to TE and no current item
		// remains.
		engine.autoAudit();
		assertEquals(0, dao.findBySql("select * from sys_wf_current_item").size());
	}
}
