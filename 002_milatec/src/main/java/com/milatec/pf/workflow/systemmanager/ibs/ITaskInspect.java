/*
 * Declares the inspection rule operations. They query inspection results, paged by workflow code,
 * node or rule; list, look up, add, edit and delete rules through FWInspectRuleDTO; and list
 * flows, flow nodes and statuses.
 */
package com.milatec.pf.workflow.systemmanager.ibs;

import com.milatec.pf.workflow.dto.FWInspectRuleDTO;

import java.util.List;

public interface ITaskInspect
{
	public List queryRuleInspectResult();
	public List queryRuleInspectByWfCode(String type,int pagetIndex,int pageSize);
	public List queryRuleInspectByWfId(String nodeID,int pagetIndex,int pageSize);
	public List queryRuleInspectByRuleId(String rule,int pagetIndex,int pageSize);
	public List queryAllInspectRules();
	public List queryInspectRule(String InspectRule);
	public void addInspectRule(FWInspectRuleDTO WfRule);
	public void editInspectRule(FWInspectRuleDTO WfRule);
	public void deleteInspectRule(String rule2);
	public List queryFlows();
	public List queryFlowNodes(String FlowID);
	public List queryFlowStatus();
}
