/*
 * Decides which workflow transitions a document may take, using the injected GeneralDAO.
 * getNextNode reads a node's outgoing transitions. getNextNodeWithDataRight loads the document row
 * through the flow's id column, merges in the extra maps, and keeps each next node whose condition
 * passes. getValidWfNode fetches the condition's stored expression, maps each parameter id to a
 * value, and has a new RuleFactory evaluate it.
 */
package com.milatec.pf.workflow.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.workflow.interfaces.IWfUti;

/**
 * 流程工具(bean sys.workFlowUtilService): 节点的流转(SYS_WF_NODE_CONDITIONS)与条件规则的判断
 * (SYS_WF_CONDITIONS.BSH_EXPRESSION, 由RuleFactory计算)。没有条件的流转, 条件ID记为"#"。
 */
public class WfUtiBO implements IWfUti {

	private GeneralDAO dao;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public List getNextNode(String nodeId) {
		// nvl turns a missing condition into "#", which getValidWfNode treats as always passing.
		return dao.findBySql("select node_id, next_node_id, routing_type, nvl(condition_id, '#') as condition_id"
				+ " from sys_wf_node_conditions where node_id = ?", new Object[] { nodeId });
	}

	public List getNextNodeForAll(String nodeId, List nextNodeIds, ArrayList passed) {
		// The node is marked before recursing, so a loop back to it stops. For A→B→C→A, the call
		// adds B and C, then skips A.
		passed.add(nodeId);
		for (Iterator it = getNextNode(nodeId).iterator(); it.hasNext();) {
			String next = (String) ((Map) it.next()).get("next_node_id");
			if (next != null && !passed.contains(next)) {
				nextNodeIds.add(next);
				getNextNodeForAll(next, nextNodeIds, passed);
			}
		}
		return nextNodeIds;
	}

	/**
	 * 单据(表tableName中ID为entityId的行, ID列取自流程定义)满足条件的下一节点, 加入nextNodeIds后返回;
	 * list为单据以外的判断数据(如module_id、role_id), 可为空
	 */
	public List getNextNodeWithDataRight(String entityId, String tableName, String nodeId, List nextNodeIds, List list) {
		XMLData data = new XMLData();
		List flows = dao.findBySql("select id_column_name from sys_wf_flows where upper(wf_table_name) = upper(?)",
				new Object[] { tableName });
		// The table name is checked against an identifier pattern because it is concatenated into
		// SQL; if no flow matches or the check fails, data comes only from list.
		if (!flows.isEmpty() && tableName.matches("[A-Za-z][A-Za-z0-9_$#.]*")) {
			String idColumn = (String) ((Map) flows.get(0)).get("id_column_name");
			if (idColumn != null && idColumn.matches("[A-Za-z][A-Za-z0-9_$#]*")) {
				List rows = dao.findBySql("select * from " + tableName + " where " + idColumn + " = ?", new Object[] { entityId });
				if (!rows.isEmpty()) {
					// Only the first matching row is used.
					data.putAll((Map) rows.get(0));
				}
			}
		}
		// Later maps overwrite document fields that have the same key.
		for (int i = 0; list != null && i < list.size(); i++) {
			data.putAll((Map) list.get(i));
		}
		for (Iterator it = getNextNode(nodeId).iterator(); it.hasNext();) {
			Map next = (Map) it.next();
			if (getValidWfNode((String) next.get("condition_id"), data)) {
				// Collects every transition that passes, not just the first one.
				nextNodeIds.add(next.get("next_node_id"));
			}
		}
		return nextNodeIds;
	}

	public boolean getValidWfNode(String condition_id, XMLData data) {
		if (condition_id == null || "#".equals(condition_id)) {
			return true;
		}
		List rules = dao.findBySql("select bsh_expression from sys_wf_conditions where condition_id = ?",
				new Object[] { condition_id });
		// A condition id with no stored row blocks the transition.
		if (rules.isEmpty()) {
			return false;
		}
		String bsh = (String) ((Map) rules.get(0)).get("bsh_expression");
		// A blank or "#" expression lets the transition pass.
		if (bsh == null || "".equals(bsh.trim()) || "#".equals(bsh.trim())) {
			return true;
		}
		// 规则用到的参数(参数定义): 常量取其值(para_name), 变量取单据中名为para_name的字段
		XMLData values = new XMLData();
		// Document fields are copied in as well, so keys that are not parameter ids stay
		// available.
		values.putAll(data);
		// Resolves only constant (1) and variable (2) parameters used on either side of the
		// condition's lines.
		List paras = dao.findBySql("select para_id, para_type, para_name from sys_wf_condition_paras where para_type in (1, 2)"
				+ " and para_id in (select left_paraid from sys_wf_condition_lines where condition_id = ?"
				+ " union select right_paraid from sys_wf_condition_lines where condition_id = ?)",
				new Object[] { condition_id, condition_id });
		for (Iterator it = paras.iterator(); it.hasNext();) {
			Map para = (Map) it.next();
			String name = (String) para.get("para_name");
			Object value = name;
			// Looks up the field by name as written, then in lowercase, then in uppercase;
			// "VOU_MONEY" finds a "vou_money" key on the second try.
			if ("2".equals(para.get("para_type")) && name != null) {
				value = data.get(name) != null ? data.get(name)
						: data.get(name.toLowerCase()) != null ? data.get(name.toLowerCase()) : data.get(name.toUpperCase());
			}
			// A parameter with no value is left out, so v(id) yields "null" for it.
			if (value != null) {
				values.put(para.get("para_id"), value);
			}
		}
		try {
			return new RuleFactory().isMatchByBSH(bsh, values);
		} catch (Exception e) {
			// Rethrows as an unchecked exception with the condition id added, so callers such as
			// WorkFlowBO.findNextNode need no throws clause.
			throw new RuntimeException("条件" + condition_id + "计算出错: " + e.getMessage(), e);
		}
	}
}
