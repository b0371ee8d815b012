/*
 * Stores task-inspection rules in sys_wf_task_inspect_rule and reports workflow items that have
 * stayed at a rule's node and status for more working days than the rule allows. Every statement
 * goes through the injected GeneralDAO, so setDao must run before any other method. The add, edit
 * and delete methods bind DTO fields or ids as positional parameters. Each of the three paged
 * report methods builds one inner query, runs it once wrapped in a count and once cut to a
 * row-number window, and returns the page rows with the count result inserted at index 0.
 */
package com.milatec.pf.workflow.service;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.workflow.dto.FWInspectRuleDTO;
import com.milatec.pf.workflow.systemmanager.ibs.ITaskInspect;

import java.util.List;

public class TaskInspectBO implements ITaskInspect {

	/**
	 * Set only through setDao; every method dereferences it, so a call made before injection fails
	 * with a NullPointerException.
	 */
	private GeneralDAO dao;
	
	/**
	 * Returns the id and name of every flow row, with no filter on year or any other column.
	 */
	public List queryFlows() {
		String sql = "select wf_id,wf_name from sys_wf_flows ";
		return dao.findBySql(sql);
	}
	
	public List queryFlowNodes(String wf_id) {
		String sql = "select node_id,node_name from sys_wf_nodes where wf_id=?";
		return dao.findBySql(sql,new Object[]{wf_id});
	}
	
	public List queryFlowStatus(){
		// Offers only the two status codes written into the SQL, not the whole sys_status table.
		String sql = "select status_code,status_name from sys_status where status_code = '001' or status_code = '004'";
		return dao.findBySql(sql);
	}

	public List  queryInspectRule(String ruleId){
		String sql ="select * from sys_wf_task_inspect_rule where rule_id=?";
		return dao.findBySql(sql,new Object[]{ruleId});
	}
	
	/**
	 * The nine placeholders are filled in the same order as the column list, so adding a column
	 * means changing the column list, the placeholder count and the parameter array together.
	 */
	public void addInspectRule(FWInspectRuleDTO DTO){
		StringBuffer inspectRuleSql = new StringBuffer();
		inspectRuleSql.append("insert into sys_wf_task_inspect_rule (RULE_ID, RULE_NAME, WF_ID, NODE_ID,");
		inspectRuleSql.append("STATUS_CODE, DELAY_WORK_DAYS,ENABLED,IS_SYSMESSAGE_NOTICE,IS_SMS_NOTICE)values (");
		inspectRuleSql.append("?,?,?,?,?,?,?,?,?)");
		
		dao.executeBySql(inspectRuleSql.toString(),new Object[]{DTO.getRULE_ID(),DTO.getRULE_NAME(),
				DTO.getWF_ID(),DTO.getNODE_ID(),DTO.getSTATUS_CODE(),DTO.getDELAY_WORK_DAYS(),DTO.getENABLED(),
				DTO.getIS_SYSMESSAGE_NOTICE(),DTO.getIS_SMS_NOTICE()});		
	}
	
	/**
	 * Matching no row is not treated as an error; the statement simply deletes nothing.
	 */
	public void deleteInspectRule(String rule_id) {
		StringBuffer inspectRuleSql = new StringBuffer();	
		inspectRuleSql.append("delete from sys_wf_task_inspect_rule where rule_id=?");
		dao.executeBySql(inspectRuleSql.toString(),new Object[]{rule_id});
	}
	
	/**
	 * RULE_ID is bound last because it fills the placeholder in the WHERE clause; all eight other
	 * columns are overwritten with whatever the DTO getters return.
	 */
	public void editInspectRule(FWInspectRuleDTO DTO) {
		StringBuffer inspectRuleSql = new StringBuffer();
		inspectRuleSql.append(" update sys_wf_task_inspect_rule a set a.rule_name=?, a.wf_id=?,");
		inspectRuleSql.append(" a.node_id=?,a.status_code=?,a.delay_work_days=?,");
		inspectRuleSql.append(" a.enabled=?, a.is_sysmessage_notice=?, a.is_sms_notice=? where a.rule_id=?");
		dao.executeBySql(inspectRuleSql.toString(),new Object[]{DTO.getRULE_NAME(),DTO.getWF_ID(),
				DTO.getNODE_ID(),DTO.getSTATUS_CODE(),DTO.getDELAY_WORK_DAYS(),DTO.getENABLED(),
				DTO.getIS_SYSMESSAGE_NOTICE(),DTO.getIS_SMS_NOTICE(),DTO.getRULE_ID()});
	}
	
	/**
	 * Merges rules and flows into one parent-linked list: a rule row uses its id as text for
	 * chr_id and chr_code and points to its flow's wf_code, while a flow row uses wf_code as its
	 * id. Rule rows carry rule_id with a null wf_id and flow rows the reverse, which lets callers
	 * tell the two kinds apart.
	 */
	public List queryAllInspectRules() {

		StringBuffer inspectRuleSql = new StringBuffer();
		inspectRuleSql.append("select to_char(t1.rule_id) as chr_id,to_char(t1.rule_id) as chr_code, t1.rule_name as chr_name,");
		inspectRuleSql.append("t2.wf_code as parent_id,t1.rule_id,null as wf_id from sys_wf_task_inspect_rule t1 ,sys_wf_flows t2 where t1.wf_id=t2.wf_id ");
		inspectRuleSql.append("union all ");
		// A flow's parent is its code minus the last three characters, so '001002' points to
		// '001'; for a three-character code the substring length is 0, and Oracle then yields
		// null, leaving top-level flows without a parent.
		inspectRuleSql.append("select wf_code chr_id, wf_code chr_code, wf_name chr_name,  substr(wf_code,0,length(wf_code)-3) parent_id ,null as rule_id,wf_id from sys_wf_flows  order by chr_id");
		return dao.findBySql(inspectRuleSql.toString());
	}
	
	/**
	 * Pages are 1-based and inclusive: pageIndex 2 with pageCount 20 gives startrows 21 and
	 * endrows 40. rownum is assigned inside the subquery and filtered outside as rn, because
	 * Oracle cannot filter rownum for values above 1 directly. The inner query has no ORDER BY, so
	 * the order of rows within a page is not fixed by this SQL.
	 */
	public List queryRuleInspectByRuleId(String rule_id,int pageIndex, int pageCount) {
		StringBuffer inspectRuleSql = new StringBuffer();
		int endrows=pageIndex*pageCount;
		int startrows=(pageIndex-1)*pageCount+1;
		inspectRuleSql.append(" select * from (select t4.wf_table_name,t4.wf_id,t1.entity_id, ");
		inspectRuleSql.append("(select wf_name from sys_wf_flows where wf_code = (select substr(wf_code,0,3) from sys_wf_flows where wf_id =( ");
		// The displayed wf_name belongs to the flow whose code equals the first three characters
		// of the rule's flow code; this subquery takes the first bound rule_id.
		inspectRuleSql.append(" select wf_id from sys_wf_task_inspect_rule where rule_id=?)) ) wf_name,t4.create_user, t4.operation_date, ");
		inspectRuleSql.append(" t2.delay_work_days ,t5.node_name,t4.result_money,t6.bs_name,t6.en_name,t6.mb_name,t6.mk_name,rownum as rn  ");
		inspectRuleSql.append(" from sys_wf_current_item t1,sys_wf_task_inspect_rule t2,sys_wf_flows t3 ,sys_wf_current_tasks   t4,");
		inspectRuleSql.append(" sys_wf_nodes t5,gl_ccids t6 ");
		inspectRuleSql.append(" where t2.rule_id=? and t2.wf_id=t3.wf_id and  t2.node_id=t1.node_id and t1.status_code=t2.status_code  ");
		// Picks the task node that must equal the item's node: next_node_id for NEXT, INPUT and
		// BACK, and current_node_id for EDIT, DISCARD, DELETE and HANG. Any other action code
		// yields '', which Oracle treats as null, so that task never matches.
		inspectRuleSql.append(" and decode(t4.action_type_code,'NEXT',t4.next_node_id,'INPUT',t4.next_node_id,'BACK',t4.next_node_id,'EDIT',t4.current_node_id,");
		inspectRuleSql.append(" 'DISCARD',t4.current_node_id,'DELETE',t4.current_node_id,'HANG',t4.current_node_id,'')=t1.NODE_ID ");
		inspectRuleSql.append(" and t1.entity_id=t4.entity_id and t2.node_id = t5.node_id and t1.ccid = t6.ccid ");
		//自操作日期以来已过的工作日数超过规则允许的延期天数
		inspectRuleSql.append(" and t2.delay_work_days< ");
		// Counts sys_work_day rows with date_type 0 that fall after the task's operation date and
		// before the current time; with delay_work_days 3, a task is listed only once that count
		// reaches 4.
		inspectRuleSql.append(" (select count(*) from sys_work_day t where to_date(t.china_date,'yyyy-mm-dd')<sysdate and ");
		inspectRuleSql.append(" t.china_date>t4.operation_date and t.date_type=0))");  
		
		// The same rule id fills both placeholders: the wf_name subquery first, then t2.rule_id.
		Object[] params = new Object[]{rule_id, rule_id};
		// Runs before the row window is appended, so the total covers every matching row and not
		// only the current page.
		List countList = dao.findBySql("select count(1) as countAll from ("+inspectRuleSql.toString()+")", params);
		// The bounds are concatenated as ints rather than bound; the params array must keep
		// exactly the two entries used by the count query.
		inspectRuleSql.append(" where rn >= "+startrows+" and rn <= "+ endrows);
		List list = dao.findBySql(inspectRuleSql.toString(), params);
		// Callers must read element 0 as the count result, a one-row list with column countAll;
		// the page rows start at index 1.
		list.add(0, countList);
		return list;
	}
	
	/**
	 * Covers rules on every flow whose code starts with wf_code and is longer than three
	 * characters, while wf_name is the name of the flow whose code equals wf_code exactly.
	 */
	public List queryRuleInspectByWfCode(String wf_code,int pageIndex, int pageCount) {
		StringBuffer inspectRuleSql = new StringBuffer();
		int endrows=pageIndex*pageCount;
		int startrows=(pageIndex-1)*pageCount+1;
		inspectRuleSql.append(" select * from (select t5.wf_table_name,t5.wf_id,t1.entity_id,");
		inspectRuleSql.append("(select wf_name from sys_wf_flows t where t.wf_code=?) wf_name,");
		inspectRuleSql.append(" t5.create_user,t5.operation_date,t2.delay_work_days,t6.node_name,t5.result_money,");
		inspectRuleSql.append(" t4.bs_name,t4.en_name,t4.mb_name,t4.mk_name,rownum as rn  ");
		inspectRuleSql.append(" from sys_wf_current_item t1, sys_wf_task_inspect_rule t2, sys_Wf_flows t3,gl_ccids t4,");
		inspectRuleSql.append(" sys_wf_current_tasks t5,sys_wf_nodes t6");		
		inspectRuleSql.append(" where t2.rule_id in (select rule_id from sys_wf_task_inspect_rule where wf_id in (select wf_id ");
		// The prefix is matched with LIKE, so a % or _ inside wf_code acts as a wildcard. The
		// length check excludes three-character codes.
		inspectRuleSql.append(" from sys_wf_flows where wf_code like ? || '%' and length(wf_code) > 3)) "); 
		inspectRuleSql.append(" and t2.wf_id = t3.wf_id and t2.node_id = t1.node_id  and t1.status_code = t2.status_code ");
		inspectRuleSql.append(" and decode(t5.action_type_code,'NEXT',t5.next_node_id,'INPUT',t5.next_node_id,'BACK',t5.next_node_id,'EDIT',t5.current_node_id,");
		inspectRuleSql.append(" 'DISCARD',t5.current_node_id,'DELETE',t5.current_node_id,'HANG',t5.current_node_id,'')=t1.NODE_ID ");
		inspectRuleSql.append(" and t1.ccid=t4.ccid  and t1.entity_id=t5.entity_id  and t1.node_id=t6.node_id ");
		//自操作日期以来已过的工作日数超过规则允许的延期天数
		inspectRuleSql.append(" and t2.delay_work_days< ");
		inspectRuleSql.append(" (select count(*) from sys_work_day t where to_date(t.china_date,'yyyy-mm-dd')<sysdate and ");
		inspectRuleSql.append(" t.china_date>t5.operation_date and t.date_type=0))");  

		// The first wf_code fills the wf_name subquery and the second fills the LIKE prefix.
		Object[] params = new Object[]{wf_code, wf_code};
		List countList = dao.findBySql("select count(1) as countAll from ("+inspectRuleSql.toString()+")", params);
		inspectRuleSql.append(" where rn >= "+startrows+" and rn <= "+ endrows);
		List list = dao.findBySql(inspectRuleSql.toString(), params);
		list.add(0, countList);
		return list;
	}
	
	/**
	 * Unlike the other two report methods, this one outer-joins gl_ccids with (+). Items whose
	 * ccid has no match therefore still appear, with null bs_name, en_name, mb_name and mk_name.
	 */
	public List queryRuleInspectByWfId(String wf_id,int pageIndex, int pageCount) {

		StringBuffer inspectRuleSql = new StringBuffer();
		
		int endrows=pageIndex*pageCount;
		int startrows=(pageIndex-1)*pageCount+1;
				
		inspectRuleSql.append(" select * from (select t4.wf_table_name,t4.wf_id,t1.entity_id,");
		// Fills the first placeholder; the same wf_id is bound again to select this flow's rules.
		inspectRuleSql.append(" (select wf_name from sys_wf_flows where wf_code=(select substr(wf_code,0,3) from sys_wf_flows where  wf_id=? ))  wf_name,");
		inspectRuleSql.append(" t4.create_user,t4.operation_date,t2.delay_work_days,t5.node_name,t4.result_money,t6.bs_name,t6.en_name,t6.mb_name,t6.mk_name,rownum as rn ");
		inspectRuleSql.append(" from sys_wf_current_item t1,sys_wf_task_inspect_rule t2,sys_Wf_flows t3 ,sys_wf_current_tasks t4,sys_wf_nodes t5,gl_ccids t6 ");
		inspectRuleSql.append(" where t2.rule_id in (select rule_id from sys_wf_task_inspect_rule where wf_id=?)");
		inspectRuleSql.append(" and t2.wf_id=t3.wf_id and  t2.node_id=t1.node_id and t1.status_code=t2.status_code and t1.entity_id=t4.entity_id ");
		inspectRuleSql.append(" and decode(t4.action_type_code,'NEXT',t4.next_node_id,'INPUT',t4.next_node_id,'BACK',t4.next_node_id,'EDIT',t4.current_node_id,");
		inspectRuleSql.append(" 'DISCARD',t4.current_node_id,'DELETE',t4.current_node_id,'HANG',t4.current_node_id,'')=t1.NODE_ID ");
		inspectRuleSql.append(" and t2.node_id= t5.node_id and t1.ccid = t6.ccid(+) ");
		//自操作日期以来已过的工作日数超过规则允许的延期天数
		inspectRuleSql.append(" and t2.delay_work_days< ");
		inspectRuleSql.append(" (select count(*) from sys_work_day t where to_date(t.china_date,'yyyy-mm-dd')<sysdate and ");
		inspectRuleSql.append(" t.china_date>t4.operation_date and t.date_type=0))");  
				
		Object[] params = new Object[]{wf_id, wf_id};
		List countList = dao.findBySql("select count(1) as countAll from ("+inspectRuleSql.toString()+")", params);
		inspectRuleSql.append(" where rn >= "+startrows+" and rn <= "+ endrows);
		List list = dao.findBySql(inspectRuleSql.toString(), params);
		list.add(0, countList);
		return list;
	}
	
	/**
	 * Builds a three-level summary of overdue counts in one union: per top-level system (the flow
	 * whose code is the first three characters), per flow, and per rule. Each count is the number
	 * of item and task pairs at the rule's node and status that are past the working-day limit,
	 * summed over the group. Only the system rows carry wf_code, only the flow rows carry wf_id,
	 * and only the rule rows carry rule_id.
	 */
	public List queryRuleInspectResult() {

		StringBuffer inspectRuleSql = new StringBuffer();
		
		inspectRuleSql.append(" select  wf_code,");
		// Marker strings make the sort produce the tree and are then stripped. Flow and rule rows
		// get '000' appended to sys_name, so system X sorts before X000 and this decode blanks
		// every sys_name ending in '000'. Flow rows get '999' before wf_name and rule rows also
		// get '000' after it, so flow F ('999F') precedes its rules ('999F000'). Cutting the first
		// three characters and blanking names that contain '000' leaves each row with only its own
		// label.
		inspectRuleSql.append(" decode(substr(sys_name, length(sys_name) - 2, length(sys_name)),'000','',sys_name) sys_name,wf_id,");
		inspectRuleSql.append(" decode(instr(substr(wf_name, 4, length(wf_name)), '000'), 0, substr(wf_name, 4, length(wf_name)),'') wf_name,");
		inspectRuleSql.append(" rule_id,substr(rule_name, 4, length(rule_name)) as rule_name,count ");
		inspectRuleSql.append(" from ( ");
		inspectRuleSql.append(" select wf_code,sys_name as sys_name,null as wf_id,'999' as wf_name,");
		inspectRuleSql.append(" null as rule_id,'999' as rule_name,sum(count) as count ");
		inspectRuleSql.append(" from (select t3.wf_code,t3.wf_name sys_name,t1.wf_name,t2.rule_name,");
		inspectRuleSql.append(" (select count(*) from sys_wf_current_item t4 ,sys_wf_current_tasks t5");
		inspectRuleSql.append(" where t4.status_code = t2.status_code and t4.node_id = t2.node_id ");
		inspectRuleSql.append(" and t4.entity_id=t5.entity_id");
		inspectRuleSql.append(" and decode(t5.action_type_code,'NEXT',t5.next_node_id,'INPUT',t5.next_node_id,'BACK',t5.next_node_id,'EDIT',t5.current_node_id,");
		inspectRuleSql.append(" 'DISCARD',t5.current_node_id,'DELETE',t5.current_node_id,'HANG',t5.current_node_id,'')=t4.NODE_ID");
		inspectRuleSql.append(" and t2.delay_work_days< ");
		inspectRuleSql.append(" (select count(*) from sys_work_day t where to_date(t.china_date,'yyyy-mm-dd')<sysdate and ");
		inspectRuleSql.append(" t.china_date>t5.operation_date and t.date_type=0))");  
		
		inspectRuleSql.append(" count");
		inspectRuleSql.append(" from sys_wf_flows t1,sys_wf_task_inspect_rule t2, sys_wf_flows  t3  ");
		// Joins every flow to its top-level flow by the first three characters of wf_code; Oracle
		// treats start position 0 as 1.
		inspectRuleSql.append(" where t1.wf_id = t2.wf_id and substr(t1.wf_code, 0, 3) = t3.wf_code) group by sys_name,wf_code ");
		inspectRuleSql.append(" union all ");
		inspectRuleSql.append(" select '' as wf_code,sys_name || '000' as sys_name, wf_id,'999' || wf_name as wf_name, ");
		inspectRuleSql.append(" null as rule_id, '999' as rule_name, sum(count) as count ");
		inspectRuleSql.append(" from (select t3.wf_name sys_name,t1.wf_name,t2.wf_id, t2.rule_name, ");                          
		inspectRuleSql.append(" (select count(*) from sys_wf_current_item t4 ,sys_wf_current_tasks t5 where t4.status_code = t2.status_code ");
		inspectRuleSql.append(" and t4.entity_id=t5.entity_id");
		inspectRuleSql.append(" and decode(t5.action_type_code,'NEXT',t5.next_node_id,'INPUT',t5.next_node_id,'BACK',t5.next_node_id,'EDIT',t5.current_node_id,");
		inspectRuleSql.append(" 'DISCARD',t5.current_node_id,'DELETE',t5.current_node_id,'HANG',t5.current_node_id,'')=t4.NODE_ID");
		inspectRuleSql.append(" and t4.node_id = t2.node_id  ");
		inspectRuleSql.append(" and t2.delay_work_days< ");
		inspectRuleSql.append(" (select count(*) from sys_work_day t where to_date(t.china_date,'yyyy-mm-dd')<sysdate and ");
		inspectRuleSql.append(" t.china_date>t5.operation_date and t.date_type=0))");  
		
		inspectRuleSql.append(" count");
		inspectRuleSql.append(" from sys_wf_flows  t1,sys_wf_task_inspect_rule t2,sys_wf_flows t3 ");
		inspectRuleSql.append(" where t1.wf_id = t2.wf_id and substr(t1.wf_code, 0, 3) = t3.wf_code) group by sys_name, wf_name,wf_id ");
		inspectRuleSql.append(" union all  ");
		inspectRuleSql.append(" select '' as wf_code,sys_name || '000' as sys_name,null as wf_id,'999' || wf_name || '000' as wf_name,");
		inspectRuleSql.append(" rule_id,'999' || rule_name as rule_name,sum(count) as count ");
		inspectRuleSql.append(" from (select t3.wf_name sys_name,t1.wf_name, t2.rule_id,t2.rule_name,");
		inspectRuleSql.append("(select count(*) from sys_wf_current_item t4 ,sys_wf_current_tasks t5 where t4.status_code = t2.status_code ");
		inspectRuleSql.append(" and t4.entity_id=t5.entity_id");
		inspectRuleSql.append(" and decode(t5.action_type_code,'NEXT',t5.next_node_id,'INPUT',t5.next_node_id,'BACK',t5.next_node_id,'EDIT',t5.current_node_id,");
		inspectRuleSql.append(" 'DISCARD',t5.current_node_id,'DELETE',t5.current_node_id,'HANG',t5.current_node_id,'')=t4.NODE_ID");
		inspectRuleSql.append(" and t4.node_id = t2.node_id   ");
		inspectRuleSql.append(" and t2.delay_work_days< ");
		inspectRuleSql.append(" (select count(*) from sys_work_day t where to_date(t.china_date,'yyyy-mm-dd')<sysdate and ");
		inspectRuleSql.append(" t.china_date>t5.operation_date and t.date_type=0))");  
		
		inspectRuleSql.append(" count");
		inspectRuleSql.append(" from sys_wf_flows  t1,sys_wf_task_inspect_rule t2,sys_wf_flows t3   ");
		inspectRuleSql.append(" where t1.wf_id = t2.wf_id and substr(t1.wf_code, 0, 3) = t3.wf_code)  ");
		// This ORDER BY sorts the whole union on the marked names, giving each system row first,
		// then each of its flows followed by that flow's rules.
		inspectRuleSql.append(" group by sys_name, wf_name, rule_name,rule_id order by sys_name, wf_name, rule_name)");

		
		// Returns every row in one list with no paging and no count element.
		List list = dao.findBySql(inspectRuleSql.toString());
		
		return list;
	}

	public GeneralDAO getDao() {
		return dao;
	}


	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
}
