/*
 * Moves documents through designed flows using the injected GeneralDAO and IWfUti.
 * doBatchAllProcessReturnObjWithNoTableName loads the module's nodes, optionally limited to a
 * role, fixes the operation date and current user, and calls process for each voucher. process
 * finds the document's item on one of those nodes and moves or ends it according to the action. It
 * archives the previous current task into sys_wf_complete_tasks and writes a new task row. The
 * read methods union the item and task tables to report logs, counts and task lists, and autoAudit
 * reuses process with the NEXT action.
 */
package com.milatec.pf.workflow.service;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.exception.FAppException;
import com.milatec.pf.util.sec.UserDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.pf.workflow.interfaces.IWfUti;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;

/**
 * 工作流引擎(bean sys.workFlowService): 单据(流程表中的一行, ID 列取自流程定义)按设计器保存的流程
 * (sys_wf_flows, sys_wf_nodes, sys_wf_node_conditions, sys_wf_module_node, sys_wf_role_node)流转。
 * 单据所在节点记在 sys_wf_current_item(状态 001 待审核, 004 已退回), 处理过的节点记在
 * sys_wf_complete_item(状态 002 已审核); 最近一次操作记在 sys_wf_current_tasks, 更早的移入
 * sys_wf_complete_tasks; 流程走到结束节点或单据被删除、作废时, 末次操作记在 sys_wf_end_tasks。
 * 节点类型 001 开始, 002 活动, 003 结束; 流转线 001 前进, 002 退回。
 */
public class WorkFlowBO implements IWorkFlowNew, IMessageClient {

	public static final String STATUS_TODO = "001";

	public static final String STATUS_DONE = "002";

	public static final String STATUS_BACK = "004";

	/**
	 * Shared by the insert, the current-to-complete copy and the log union, so all three task
	 * tables line up column for column; insertTask binds its 16 values in this order.
	 */
	private static final String TASK_COLUMNS = "task_id, wf_id, wf_table_name, entity_id, current_node_id, next_node_id,"
			+ " action_type_code, operation_name, operation_date, operation_remark, result_money, create_user, create_date, ccid, rcid, set_year";

	private GeneralDAO dao;

	// 流转线条件的判断(sys.workFlowUtilBO)
	private IWfUti wfUti;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public void setWfUti(IWfUti wfUti) {
		this.wfUti = wfUti;
	}

	/**
	 * 模块所挂的流程节点; role_id 不为空时只取授予该角色的节点
	 */
	private List getModuleNodes(String module_id, String role_id) {
		String sql = "select n.node_id, n.node_type, n.wf_id, f.wf_table_name, f.id_column_name"
				+ " from sys_wf_module_node mn, sys_wf_nodes n, sys_wf_flows f"
				+ " where mn.module_id = ? and mn.node_id = n.node_id and n.wf_id = f.wf_id";
		// A null or empty role returns every node of the module.
		if (role_id == null || "".equals(role_id)) {
			return dao.findBySql(sql, new Object[] { module_id });
		}
		return dao.findBySql(sql + " and exists (select 1 from sys_wf_role_node rn where rn.node_id = n.node_id and rn.role_id = ?)",
				new Object[] { module_id, role_id });
	}

	public Object doBatchAllProcessReturnObjWithNoTableName(String module_id, String role_id, String action_type_code,
			String operation_name, Object operation_date, String operation_remark, List inputFVoucherDtos, boolean arg7,
			boolean arg8, boolean arg9) throws FAppException {
		List nodes = getModuleNodes(module_id, role_id);
		// Fails before any voucher is touched.
		if (nodes.isEmpty()) {
			throw new FAppException("模块" + module_id + "没有该角色可处理的流程节点");
		}
		// A null or empty date is replaced by DateHandler.getLastVerTime().
		String date = operation_date == null || "".equals(operation_date.toString())
				? DateHandler.getLastVerTime() : operation_date.toString();
		UserDTO user = SessionUtil.getOnlineUser();
		// With no session user, create_user is written as null.
		String user_name = user == null ? null : user.getUser_name();
		// An exception on one voucher stops the loop, so later vouchers are not processed.
		for (int i = 0; inputFVoucherDtos != null && i < inputFVoucherDtos.size(); i++) {
			XMLData data = ((FVoucherDTO) inputFVoucherDtos.get(i)).toXMLData();
			// Adds module_id and role_id to the data so conditions can refer to them.
			data.put("module_id", module_id);
			data.put("role_id", role_id);
			process(nodes, action_type_code, operation_name, date, operation_remark, user_name, data);
		}
		return inputFVoucherDtos;
	}

	/**
	 * 对一张单据执行一个操作: INPUT 录入(单据进入模块的节点, 记为从其前的开始节点流入), NEXT 送下一节点
	 * (第一个条件成立的前进线), BACK 退回(退回线所指的节点), EDIT/HANG 修改、挂起(留在原节点),
	 * DELETE/DISCARD 删除、作废(退出流程)
	 */
	private void process(List nodes, String action, String operation_name, String operation_date,
			String operation_remark, String user_name, XMLData data) throws FAppException {
		// Starts with the first module node, whose flow supplies the id column and which is the
		// node entered by INPUT.
		XMLData node = (XMLData) nodes.get(0);
		String id_column = (String) node.get("id_column_name");
		// Reads the lowercased id column key, falling back to vou_id. For example, id_column_name
		// "BILL_ID" reads data key "bill_id".
		String entity_id = (String) data.get(id_column == null ? "vou_id" : id_column.toLowerCase());
		if (entity_id == null) {
			entity_id = (String) data.get("vou_id");
		}
		XMLData item = null;
		// Keeps the first item, in query order, that sits on one of the given nodes, and switches
		// node to that match.
		List items = dao.findBySql("select * from sys_wf_current_item where entity_id = ?", new Object[] { entity_id });
		for (int i = 0; i < items.size() && item == null; i++) {
			for (int j = 0; j < nodes.size(); j++) {
				if (((Map) nodes.get(j)).get("node_id").equals(((Map) items.get(i)).get("node_id"))) {
					item = (XMLData) items.get(i);
					node = (XMLData) nodes.get(j);
					break;
				}
			}
		}
		if ("INPUT".equals(action)) {
			// INPUT is refused when the document has any current item, including one outside this
			// module.
			if (!items.isEmpty()) {
				throw new FAppException("单据" + entity_id + "已在流程中");
			}
			String node_id = (String) node.get("node_id");
			// 从开始节点流入模块的节点(开始节点不挂模块)
			List begin = dao.findBySql("select c.node_id from sys_wf_node_conditions c, sys_wf_nodes n where c.next_node_id = ?"
					+ " and c.routing_type = '001' and c.node_id = n.node_id and n.node_type = '001'", new Object[] { node_id });
			dao.executeBySql("insert into sys_wf_current_item (entity_id, wf_id, wf_table_name, node_id, status_code, ccid, rcid, set_year, create_date)"
					+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { entity_id, node.get("wf_id"), node.get("wf_table_name"),
					node_id, STATUS_TODO, data.get("ccid"), data.get("rcid"), setYear(data), DateHandler.getLastVerTime() });
			// The task's current node is that start node, or the entered node itself when none is
			// found; its next node is the entered node.
			insertTask("sys_wf_current_tasks", node, entity_id, begin.isEmpty() ? node_id : (String) ((Map) begin.get(0)).get("node_id"), node_id, action, operation_name, operation_date,
					operation_remark, user_name, data);
			return;
		}
		// Every other action needs the document to sit on one of this module's nodes.
		if (item == null) {
			throw new FAppException("单据" + entity_id + "不在本模块可处理的节点上");
		}
		String node_id = (String) item.get("node_id");
		String next_node_id = node_id;
		String status_code = null;
		boolean end = false;
		if ("NEXT".equals(action) || "BACK".equals(action)) {
			// NEXT follows forward lines (001) and BACK follows return lines (002).
			next_node_id = findNextNode(node_id, "NEXT".equals(action) ? "001" : "002", data);
			if (next_node_id == null) {
				throw new FAppException("节点" + node_id + "没有可" + ("NEXT".equals(action) ? "送审" : "退回") + "的节点");
			}
			if ("NEXT".equals(action)) {
				status_code = STATUS_TODO;
				// Deleting before inserting keeps a single completed row per document and node
				// when it is sent on again.
				dao.executeBySql("delete from sys_wf_complete_item where entity_id = ? and node_id = ?", new Object[] { entity_id, node_id });
				dao.executeBySql("insert into sys_wf_complete_item (entity_id, wf_id, wf_table_name, node_id, status_code, ccid, rcid, set_year, create_date)"
						+ " select entity_id, wf_id, wf_table_name, node_id, ?, ccid, rcid, set_year, ? from sys_wf_current_item where entity_id = ? and node_id = ?",
						new Object[] { STATUS_DONE, DateHandler.getLastVerTime(), entity_id, node_id });
				List next = dao.findBySql("select node_type from sys_wf_nodes where node_id = ?", new Object[] { next_node_id });
				// The move ends the flow when the target node has type 003.
				end = !next.isEmpty() && "003".equals(((Map) next.get(0)).get("node_type"));
			} else {
				status_code = STATUS_BACK;
				// Sending back clears the target node's completed record, so that node is pending
				// again.
				dao.executeBySql("delete from sys_wf_complete_item where entity_id = ? and node_id = ?", new Object[] { entity_id, next_node_id });
			}
		} else if ("DELETE".equals(action) || "DISCARD".equals(action)) {
			// DELETE and DISCARD end the flow at the current node, whose item is then removed.
			end = true;
		} else if (!"EDIT".equals(action) && !"HANG".equals(action)) {
			// Any action other than EDIT or HANG is rejected here; EDIT and HANG leave status_code
			// null, so the item row is not changed.
			throw new FAppException("不支持的操作: " + action);
		}
		// Archives the previous task rows before the new task is written, so sys_wf_current_tasks
		// keeps only the latest operation.
		dao.executeBySql("insert into sys_wf_complete_tasks (" + TASK_COLUMNS + ") select " + TASK_COLUMNS
				+ " from sys_wf_current_tasks where entity_id = ?", new Object[] { entity_id });
		dao.executeBySql("delete from sys_wf_current_tasks where entity_id = ?", new Object[] { entity_id });
		if (end) {
			// An ending removes the item; otherwise a non-null status moves it to the next node
			// with that status.
			dao.executeBySql("delete from sys_wf_current_item where entity_id = ? and node_id = ?", new Object[] { entity_id, node_id });
		} else if (status_code != null) {
			dao.executeBySql("update sys_wf_current_item set node_id = ?, status_code = ? where entity_id = ? and node_id = ?",
					new Object[] { next_node_id, status_code, entity_id, node_id });
		}
		// The item row supplies wf_id and wf_table_name; an ending writes its task to
		// sys_wf_end_tasks instead.
		insertTask(end ? "sys_wf_end_tasks" : "sys_wf_current_tasks", item, entity_id, node_id, next_node_id, action,
				operation_name, operation_date, operation_remark, user_name, data);
	}

	/**
	 * 节点的第一条条件成立的流转线(routing_type 001 前进, 002 退回)所指的节点
	 */
	private String findNextNode(String node_id, String routing_type, XMLData data) {
		// Ordering by next_node_id makes "first passing line" the passing target with the lowest
		// id.
		List lines = dao.findBySql("select next_node_id, condition_id from sys_wf_node_conditions"
				+ " where node_id = ? and routing_type = ? order by next_node_id", new Object[] { node_id, routing_type });
		for (Iterator it = lines.iterator(); it.hasNext();) {
			Map line = (Map) it.next();
			// A condition that fails to evaluate throws a RuntimeException from wfUti.
			if (wfUti.getValidWfNode((String) line.get("condition_id"), data)) {
				return (String) line.get("next_node_id");
			}
		}
		return null;
	}

	private void insertTask(String table, Map flow, String entity_id, String current_node_id, String next_node_id,
			String action, String operation_name, String operation_date, String operation_remark, String user_name, XMLData data) {
		// A non-empty vou_money must parse as a BigDecimal, or the insert throws a
		// NumberFormatException.
		Object money = data.get("vou_money");
		// create_date uses a fixed-width text format, which autoAudit compares as a string.
		dao.executeBySql("insert into " + table + " (" + TASK_COLUMNS + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { UUIDRandom.generate(), flow.get("wf_id"), flow.get("wf_table_name"), entity_id, current_node_id,
						next_node_id, action, operation_name, operation_date, operation_remark,
						money == null || "".equals(money) ? null : new BigDecimal(money.toString()), user_name,
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()), data.get("ccid"), data.get("rcid"), setYear(data) });
	}

	private Integer setYear(XMLData data) {
		Object year = data.get("set_year");
		// Null, "" and "0" give null; "5" gives 5; non-numeric text throws.
		return year == null || "".equals(year) || "0".equals(year) ? null : Integer.valueOf(year.toString());
	}

	public List getWfLogDTO(String table_name, String entity_id) throws FAppException {
		// Reads all three task tables and labels each task with its current node's name, in
		// create_date order.
		List rows = dao.findBySql("select f.wf_name, n.node_name, t.operation_name, t.operation_remark, t.create_user, t.create_date, t.result_money"
				+ " from (select " + TASK_COLUMNS + " from sys_wf_complete_tasks union all select " + TASK_COLUMNS
				+ " from sys_wf_current_tasks union all select " + TASK_COLUMNS + " from sys_wf_end_tasks) t, sys_wf_nodes n, sys_wf_flows f"
				+ " where t.entity_id = ? and upper(t.wf_table_name) = upper(?) and t.current_node_id = n.node_id and t.wf_id = f.wf_id"
				+ " order by t.create_date", new Object[] { entity_id, table_name });
		List logs = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			FWFLogDTO log = new FWFLogDTO();
			log.setWf_name((String) row.get("wf_name"));
			log.setNode_name((String) row.get("node_name"));
			log.setOperation_name((String) row.get("operation_name"));
			log.setOperation_remark((String) row.get("operation_remark"));
			log.setCreate_user((String) row.get("create_user"));
			log.setCreate_date((String) row.get("create_date"));
			log.setResult_money(row.get("result_money") == null ? null : row.get("result_money").toString());
			logs.add(log);
		}
		return logs;
	}

	/**
	 * 角色在模块的节点上各状态的单据数: 每个流程、节点、状态一条, operation_name 为状态名,
	 * operation_remark 为单据数(user_id 不作过滤)
	 */
	public List getModuleAllTasksStatInfo(String user_id, String role_id, String module_id) throws FAppException {
		// Counts both current and completed items on nodes linked to the module and granted to the
		// role; rows without a status name keep a null name.
		List rows = dao.findBySql("select f.wf_name, n.node_name, t.status_code, max(s.status_name) as status_name, count(*) as num"
				+ " from (select entity_id, node_id, status_code from sys_wf_current_item"
				+ " union all select entity_id, node_id, status_code from sys_wf_complete_item) t"
				+ " join sys_wf_nodes n on t.node_id = n.node_id join sys_wf_flows f on n.wf_id = f.wf_id"
				+ " left join sys_status s on s.status_code = t.status_code"
				+ " where exists (select 1 from sys_wf_module_node mn where mn.node_id = t.node_id and mn.module_id = ?)"
				+ " and exists (select 1 from sys_wf_role_node rn where rn.node_id = t.node_id and rn.role_id = ?)"
				+ " group by f.wf_name, n.node_name, t.status_code order by t.status_code", new Object[] { module_id, role_id });
		List stats = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			FWFLogDTO stat = new FWFLogDTO();
			stat.setWf_name((String) row.get("wf_name"));
			stat.setNode_name((String) row.get("node_name"));
			// Falls back to the status code when sys_status has no name for it.
			stat.setOperation_name(row.get("status_name") == null ? (String) row.get("status_code") : (String) row.get("status_name"));
			stat.setOperation_remark(row.get("num").toString());
			stats.add(stat);
		}
		return stats;
	}

	/**
	 * 角色在模块的节点上有权处理的单据: status_code 为空时取待处理的单据, 否则取该状态的单据(002 已审核);
	 * type 为 "detail" 时返回流程表中这些单据的行, 否则返回单据 ID(entity_id)的列表
	 */
	public Object getTasksWithRightBySql(String user_id, String role_id, String table_name, String id_column_name,
			String module_id, String status_code, String type) throws FAppException {
		List params = new ArrayList();
		params.add(table_name);
		params.add(module_id);
		params.add(role_id);
		// Parameters are bound in the order table, module, role, then status.
		String sql = "select t.entity_id from (select entity_id, node_id, status_code, wf_table_name from sys_wf_current_item"
				+ " union all select entity_id, node_id, status_code, wf_table_name from sys_wf_complete_item) t"
				+ " where upper(t.wf_table_name) = upper(?)"
				+ " and exists (select 1 from sys_wf_module_node mn where mn.node_id = t.node_id and mn.module_id = ?)"
				+ " and exists (select 1 from sys_wf_role_node rn where rn.node_id = t.node_id and rn.role_id = ?)";
		if (status_code == null || "".equals(status_code)) {
			// An empty status selects every item that is not 002, that is, pending (001) and
			// returned (004) ones.
			sql += " and t.status_code <> ?";
			params.add(STATUS_DONE);
		} else {
			sql += " and t.status_code = ?";
			params.add(status_code);
		}
		if (!"detail".equals(type)) {
			return dao.findBySql(sql, params.toArray());
		}
		// The names are checked before concatenation; the id query is then nested as a subquery
		// with the same parameters.
		if (!table_name.matches("[A-Za-z][A-Za-z0-9_$#.]*") || !id_column_name.matches("[A-Za-z][A-Za-z0-9_$#]*")) {
			throw new FAppException("表名或列名不合法: " + table_name + "." + id_column_name);
		}
		return dao.findBySql("select * from " + table_name + " where " + id_column_name + " in (" + sql + ")", params.toArray());
	}

	/**
	 * 对设了自动审核的节点(auto_audit_flag 1), 到达后超过时限(单位 0 分钟, 1 小时, 2 天)的单据送下一节点
	 */
	public void autoAudit() throws FAppException {
		List nodes = dao.findBySql("select n.node_id, n.node_type, n.wf_id, n.auto_audit_time, n.auto_audit_time_unit,"
				+ " f.wf_table_name, f.id_column_name from sys_wf_nodes n, sys_wf_flows f where n.wf_id = f.wf_id and n.auto_audit_flag = 1");
		// now is computed once; operation_date uses only its first 19 characters, down to seconds.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			XMLData node = (XMLData) it.next();
			Calendar due = Calendar.getInstance();
			int time = node.get("auto_audit_time") == null ? 0 : Integer.parseInt(node.get("auto_audit_time").toString());
			String unit = String.valueOf(node.get("auto_audit_time_unit"));
			// Any unit other than "0" or "1", including a missing one, counts as days. With time 2
			// and unit "1", the limit is two hours before now.
			due.add("0".equals(unit) ? Calendar.MINUTE : "1".equals(unit) ? Calendar.HOUR : Calendar.DATE, -time);
			String limit = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(due.getTime());
			// Selects documents on this node whose current task was written at or before the
			// limit, comparing the fixed-width date text.
			List items = dao.findBySql("select i.entity_id from sys_wf_current_item i, sys_wf_current_tasks t"
					+ " where i.node_id = ? and t.entity_id = i.entity_id and t.create_date <= ?", new Object[] { node.get("node_id"), limit });
			String table = (String) node.get("wf_table_name");
			String id_column = (String) node.get("id_column_name");
			for (Iterator it2 = items.iterator(); it2.hasNext();) {
				String entity_id = (String) ((Map) it2.next()).get("entity_id");
				XMLData data = new XMLData();
				if (table != null && id_column != null && table.matches("[A-Za-z][A-Za-z0-9_$#.]*") && id_column.matches("[A-Za-z][A-Za-z0-9_$#]*")) {
					List rows = dao.findBySql("select * from " + table + " where " + id_column + " = ?", new Object[] { entity_id });
					if (!rows.isEmpty()) {
						data.putAll((Map) rows.get(0));
					}
				}
				// Stores the id under the key that process reads.
				data.put(id_column == null ? "vou_id" : id_column.toLowerCase(), entity_id);
				// Passing a one-node list makes process match the item to this node only.
				List one = new ArrayList();
				one.add(node);
				// Uses the label 自动审核 as both the operation name and the creating user.
				process(one, "NEXT", "自动审核", now.substring(0, 19), null, "自动审核", data);
			}
		}
	}

	/**
	 * 待办事宜(MessageBO.findAllTasks): 角色可处理的每个模块一条, 内容如"待审核：3；已退回：1；"
	 */
	public List findTasks(String user_id, String role_id) throws Exception {
		// Groups current items by module and status for the role, ordered so that each module's
		// rows come together.
		List rows = dao.findBySql("select mn.module_id, max(mm.menu_id) as menu_id, max(m.menu_name) as menu_name,"
				+ " i.status_code, max(s.status_name) as status_name, count(*) as num"
				+ " from sys_wf_current_item i join sys_wf_module_node mn on mn.node_id = i.node_id"
				+ " join sys_wf_role_node rn on rn.node_id = i.node_id and rn.role_id = ?"
				+ " left join sys_menu_module mm on mm.module_id = mn.module_id left join sys_menu m on m.menu_id = mm.menu_id"
				+ " left join sys_status s on s.status_code = i.status_code"
				+ " group by mn.module_id, i.status_code order by mn.module_id, i.status_code", new Object[] { role_id });
		List tasks = new ArrayList();
		FTaskItemDTO task = null;
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			// Relies on that ordering: a new task is started only when module_id changes, so one
			// module never gets two entries.
			if (task == null || !task.getModule_id().equals(row.get("module_id"))) {
				task = new FTaskItemDTO();
				task.setTask_id(UUIDRandom.generate());
				task.setModule_id((String) row.get("module_id"));
				task.setMenu_id((String) row.get("menu_id"));
				task.setMenu_name((String) row.get("menu_name"));
				task.setRole_id(role_id);
				task.setMsg_type_code("1");
				task.setMsg_type_name("日常事务");
				task.setTask_content("");
				tasks.add(task);
			}
			// Appends "name：count；" for each status, falling back to the code, for example
			// "001：2；".
			task.setTask_content(task.getTask_content() + (row.get("status_name") == null ? row.get("status_code") : row.get("status_name"))
					+ "：" + row.get("num") + "；");
		}
		return tasks;
	}
}
