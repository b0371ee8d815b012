/*
 * Lists the inspection rules a node action can be given: getInspectRule reads every row of
 * sys_wf_task_inspect_rule through the injected GeneralDAO, renaming rule_id and rule_name to
 * inspectrule_id and inspectrule_name and ordering by rule_id. test returns that same list. The
 * DAO must be set through setDao before either query runs.
 */
package com.milatec.pf.workflow.service;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.workflow.interfaces.IInspectService;

import java.util.List;

/**
 * 检查规则(bean sys.inspectService): 设计器给节点的操作选的检查规则(SYS_WF_NODE_ACTION_INSPECT.INSPECT_RULE_ID)
 * 即流程监控中维护的规则(sys_wf_task_inspect_rule)
 */
public class InspectBO implements IInspectService {

	private GeneralDAO dao;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public List getInspectRule() throws Exception {
		return dao.findBySql("select rule_id as inspectrule_id, rule_name as inspectrule_name from sys_wf_task_inspect_rule order by rule_id");
	}

	public void testserver() {
	}

	public void testclient() {
	}

	public List test() throws Exception {
		return getInspectRule();
	}

	// 没有调用者
	public String inspectInstance(String instanceCode, String inspectRuleCode, String entityId, String nextNodeId,
			String userId, String ipAddress, String macAddress, String userName, List detailList,
			FVoucherDTO inspectDomains, String resultMemo, String unitId) throws Exception {
		throw new UnsupportedOperationException("inspectInstance");
	}
}
