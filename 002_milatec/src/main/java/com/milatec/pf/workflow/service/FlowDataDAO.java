/*
 * Runs read-only SQL queries over the workflow tables (flows, nodes, current, complete and end
 * items and tasks, statuses, users and roles) and returns either the raw result list or a single
 * extracted value. Each query goes through the injected GeneralDAO via findBySql, so setDao must
 * be called before any query method. Most methods bind caller values as positional parameters,
 * while queryFlowData and getBizData splice caller text straight into the SQL. The methods share
 * no state other than dao and can be called in any order.
 */
package com.milatec.pf.workflow.service;

import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlowDataDAO {
	/**
	 * Stays null until setDao runs, and every query method dereferences it.
	 */
	GeneralDAO dao = null;	
	public GeneralDAO getDao() {
		return dao;
	}
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public List queryFlowName() throws Exception {	

		String sql = "select wf_id,wf_name from sys_wf_flows ";
		List list = new ArrayList();
		list = dao.findBySql(sql);

		return list;
	}
	public List queryFlowNodes(String wfId) throws Exception {

		String sql = "select node_id ,node_name from sys_wf_nodes where wf_id=?";
		List list = new ArrayList();
		list = dao.findBySql(sql, new Object[]{wfId});

		return list;
	}
	/**
	 * Returns every sys_status row except those whose status_code is in the literal exclusion
	 * list.
	 */
	public List queryAllStatus() throws Exception {	

		String sql = "select * from sys_status where status_code not in('101','001|004','000','005','210003','210004','210001','210002')";
		List list = new ArrayList();
		list = dao.findBySql(sql);

		return list;
	}
	/**
	 * Returns distinct (node_id, aaa) pairs for one flow and entity. aaa is '1' for nodes found in
	 * sys_wf_current_item and '2' for nodes from complete items and from complete, current or end
	 * tasks. Because of this, the same node can come back twice, once with each flag.
	 */
	public List queryFlowDataTask( String wfId ,String entityId) throws Exception {
		StringBuffer sql = new StringBuffer();
		
		sql.append("select distinct node_id, aaa ");
		sql.append("  from (select  t1.node_id,t1.entity_id, t2.wf_id,'1' as aaa ");                         
		sql.append("from sys_wf_current_item t1,sys_wf_nodes t2 where t2.node_id=t1.node_id ");
		sql.append("union all ");
		sql.append("(select current_node_id, entity_id, wf_id, '2' as aaa ");
		sql.append("from sys_wf_complete_tasks ");
		sql.append("union all ");
		sql.append("select current_node_id, entity_id, wf_id, '2' as aaa ");
		sql.append("from sys_wf_current_tasks ");
		// Only current and end tasks with action INPUT, NEXT or BACK count; complete tasks are
		// taken unfiltered.
		sql.append(" where action_type_code in ('INPUT', 'NEXT', 'BACK') ");
		sql.append("union all ");
		sql.append(" select next_node_id, entity_id, wf_id, '2' as aaa ");
		sql.append("from sys_wf_end_tasks ");
		sql.append(" where action_type_code in ('INPUT', 'NEXT', 'BACK')) ");
		sql.append(" union all ");
		sql.append(" select t3.node_id, t3.entity_id, t4.wf_id, '2' as aaa");
		sql.append(" from sys_wf_complete_item t3, sys_wf_nodes t4");
		sql.append(" where t4.node_id = t3.node_id ) ");
		sql.append(" where wf_id = ? and entity_id=?");
		List list = new ArrayList();
		list = dao.findBySql(sql.toString(), new Object[]{wfId,entityId});
		return list;
	}

	/**
	 * Result row 0 is the count query's own result list, and the page rows follow it. startRows is
	 * the upper rownum bound and endRows is the lowest rn kept, so startRows=20 and endRows=11
	 * yield rows 11 to 20. condition is appended after "where 1=1" at the tt level, so it must
	 * start with a connector such as " and ...".
	 */
	public List queryFlowData(String condition,int startRows,int endRows) throws Exception {
	
		StringBuffer sql = new StringBuffer();
		
		// The outer "select * from (" is left open here. Each wrapper below closes it: the count
		// wrapper with "))" and the page wrapper with ") ttt".
		sql.append(" select * from (select tt.status_code,tt.node_id,tt.entity_id,tt.mb_name,tt.mk_name , ");
		sql.append(" tt.mb_id,tt.mk_id,tt.bs_id,tt.en_id");
		sql.append(" ,tt.bs_name,tt.en_name,");
		sql.append("  tt.result_money,tt.operation_date,tt.create_user,");
		sql.append(" tt.wf_id,tt.wf_table_name,tt.node_name,tt.status_name,rownum as rn");
		sql.append(" from (select t1.entity_id,t1.status_code,t1.node_id,t2.mb_name,t2.mk_name, ");
		sql.append(" t2.mb_id,t2.mk_id,t2.en_id,t2.bs_id, ");
		sql.append(" t2.bs_name,t2.en_name,t3.result_money,t3.operation_date,t3.create_user,t3.wf_id,t3.wf_table_name,  ");
		sql.append(" t4.node_name ,t6.status_name ");
		// t1 merges current items, complete items and end tasks. End tasks contribute next_node_id
		// as node_id with a null status.
		sql.append(" from (select entity_id,status_code,ccid,node_id ");
		sql.append(" from sys_wf_current_item union all ");
		sql.append(" select entity_id,status_code,ccid,node_id from sys_wf_complete_item union all ");
		sql.append(" select distinct entity_id,null as status_code,ccid as ccid,next_node_id node_id");
		sql.append(" from sys_wf_end_tasks) t1,");
		// t3 computes xx_node_id per task. Current tasks with INPUT, NEXT or BACK map to
		// current_node_id. The second branch maps INPUT, NEXT or BACK to next_node_id, and EDIT,
		// DELETE, DISCARD or HANG to current_node_id; other actions get null, which matches no
		// node.
		sql.append(" gl_ccids t2, ((select tc.*, case when tc.action_type_code in ('INPUT','NEXT','BACK') then tc.current_node_id end    xx_node_id  from ");
		sql.append("  (select entity_id, current_node_id,next_node_id,action_type_code,operation_date, result_money,");
		sql.append("  create_user,wf_id,wf_table_name from sys_wf_current_tasks )tc) union all");
		sql.append(" (select t.*, case when t.action_type_code in ");
		sql.append(" ('INPUT', 'NEXT', 'BACK') then t.next_node_id");
		sql.append(" when t.action_type_code in ");
		sql.append(" ('EDIT', 'DELETE', 'DISCARD', 'HANG') then ");
		sql.append(" t.current_node_id end xx_node_id ");
		sql.append(" from (select entity_id,current_node_id,next_node_id,action_type_code, ");
		sql.append(" operation_date,result_money,create_user ,wf_id,wf_table_name ");
		sql.append(" from sys_wf_current_tasks  union all ");
		sql.append(" select entity_id,current_node_id,next_node_id,action_type_code, ");
		sql.append(" operation_date,result_money,create_user, wf_id,wf_table_name  from sys_wf_end_tasks) t) )t3,sys_wf_nodes t4,  ");
		// The (+) outer joins keep items that have no gl_ccids row or no sys_status row; those
		// columns come back null.
		sql.append(" sys_status t6 where t1.ccid = t2.ccid(+)");
		// Each item is paired with every task of the same entity whose computed xx_node_id equals
		// the item's node.
		sql.append(" and t1.entity_id = t3.entity_id  and t3.xx_node_id=t1.node_id ");
		sql.append(" and t1.node_id=t4.node_id");
		sql.append(" and t1.status_code = t6.status_code (+)) tt where  1=1 ");

		
		sql.append(condition);
	
		
		StringBuffer sql1  = new StringBuffer();
		StringBuffer sql2  = new StringBuffer();
		sql1.append(" select count(*) as amount from ( ");
		sql1.append(sql);
		sql1.append(" ))");
		sql2.append(sql);
		// rownum is assigned after the condition filters rows, so the rn numbering follows the
		// filtered set.
		sql2.append(new StringBuffer().append(" and rownum<=").append(startRows).append(" ").toString());				
		sql2.append(new StringBuffer().append("  ) ttt where  ttt.rn >= ").append(endRows).append("").toString());
		
		List list1 = new ArrayList();
		list1= dao.findBySql(sql2.toString());	
		List list2 = new ArrayList();
		list2=dao.findBySql(sql1.toString());
		list1.add(0,list2);
		return list1;

	}

	/**
	 * Returns column comments for tableName followed by the GL_CCIDS column comments. tableName is
	 * compared against the stored dictionary name exactly, so its case must match.
	 */
	public List getComment(String tableName)throws Exception{
		StringBuffer sql = new StringBuffer();
		sql.append("select * from user_col_comments where table_name=?");
		sql.append("union all select * from user_col_comments where table_name='GL_CCIDS'");
		
		List list = new ArrayList();
		list = dao.findBySql(sql.toString(), new Object[]{ tableName});
		return list;
	}
	public List getBizData(String entityId,String tableName)throws Exception{
		String sql = "";
		// BUDGET_VOUCHER rows are keyed by b_vou_id; every other table is looked up by id. The
		// table name is concatenated into the SQL, not bound.
		if(tableName.equals("BUDGET_VOUCHER")){
			sql = new StringBuffer().append("select * from ").append(tableName).append(" b,gl_ccids g where b.b_vou_id=? and b.ccid=g.ccid").toString();
		}else{
			sql = new StringBuffer().append("select * from ").append(tableName).append(" b,gl_ccids g where id=? and b.ccid=g.ccid").toString();
		}
	
		
		List list = new ArrayList();
		// If either argument is empty, no query runs and an empty list is returned.
		if(!entityId.equals("") && !tableName.equals("")){
			list = dao.findBySql(sql.toString(), new Object[]{ entityId});
		}
		
		return list;
	}

	/**
	 * Looks up the status_name of the entity's item at this node, searching both complete and
	 * current items. Returns the first row's value, or "" when nothing matches.
	 */
	public String getStatusName(String node_id ,String entityID)throws Exception{
		StringBuffer sql = new StringBuffer();
		sql.append("select distinct t2.status_name from  (select * from sys_wf_complete_item union all select * from sys_wf_current_item)  ");
		sql.append(" t1 ,sys_status t2 where t1.status_code=t2.status_code and t1.node_id=?");
		sql.append("and t1.entity_id=?");
		List list = new ArrayList();
		String statusName = "";
		list = dao.findBySql(sql.toString(), new Object[]{node_id,entityID});
		if(list.size()!=0 && null!=list){
			Map map = (Map) list.get(0);
			 statusName = (String) map.get("status_name");
		}		
		return statusName;
	}
	
	/**
	 * Returns the first matching status_code as text, or "" when no status has this name.
	 */
	public String getStatusCode(String statusName){
		String sql = "select status_code from sys_status where status_name=?";
		List list = new ArrayList();
		list = dao.findBySql(sql, new Object[]{statusName});
		if(list.size()==0){
			return "";
		}
		Map map = (Map) list.get(0);
		String statusId = map.get("status_code").toString();
		return statusId;
	}
	
	/**
	 * Lists the transitions leaving nodeId for this flow and entity, drawn from current, complete
	 * and end tasks. The parameter order is wfId, entityId, nodeId, not the argument order.
	 */
	public List getNextNode(String nodeId , String entityId,String wfId){
		
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ( ");
		sql.append("select wf_id,entity_id,current_node_id,next_node_id from sys_wf_current_tasks ");
		sql.append("union all ");
		sql.append("select wf_id,entity_id,current_node_id,next_node_id from sys_wf_complete_tasks ");
		sql.append("union all  ");
		sql.append("select wf_id, entity_id,current_node_id,next_node_id from sys_wf_end_tasks)  ");
		sql.append("where wf_id=? and entity_id = ?  ");
		sql.append(" and current_node_id=?  ");
		List list = new ArrayList();
		list = dao.findBySql(sql.toString(), new Object[]{wfId,entityId,nodeId});
		return list;
	}
	
	/**
	 * Each of the three union branches binds its own entity_id and wf_table_name, so the pair is
	 * passed three times. Duplicate wf_ids are kept.
	 */
	public List getWfIdByEntityIdAndTableName(String entityId,String tableName){
		StringBuffer sql = new StringBuffer();
		sql.append("select wf_id from sys_wf_current_tasks where entity_id=? and wf_table_name=? union all ");
		sql.append("select wf_id from sys_wf_complete_tasks where entity_id=? and wf_table_name=? union all ");
		sql.append("select wf_id from sys_wf_end_tasks where entity_id=? and wf_table_name=?  ");
		List list = new ArrayList();
		list = dao.findBySql(sql.toString(), 
				new Object[]{entityId,tableName,entityId,tableName,entityId,tableName});
		return list;
	}
	/**
	 * Finds the users who may act on nodeId for entityId, restricted to the organisation of the
	 * entity's current item. org_type '002' users must belong to the ccid's en_id, and '007' users
	 * to its mb_id. Results are de-duplicated by the outer distinct.
	 */
	public List getUserDetailsByNodeId(String nodeId,String entityId){
		StringBuffer basesSl = new StringBuffer();
		
		// The first branch finds non-type-1 users holding a right_type 0 rule on a role linked to
		// the node through sys_wf_role_node and its module. It binds one nodeId.
		basesSl.append(" (select su.user_id, su.user_code, su.user_name, su.mobile, su.telephone,su.org_type");
		basesSl.append("  from sys_usermanage su where exists ");
		basesSl.append(" (select 1  from sys_user_role_rule rr, sys_rule sr");
		basesSl.append("  where exists (select 1 from sys_role_menu_module rmm where exists");
		basesSl.append(" (select 1");
		basesSl.append(" from Sys_Wf_Role_Node   rn, sys_wf_module_node mn where rn.node_id = ?");
		basesSl.append(" and rn.node_id = mn.node_id  and rmm.module_id = mn.module_id");
		basesSl.append(" and rmm.role_id = rn.role_id)");
		basesSl.append("   and rmm.role_id = rr.role_id)");
		basesSl.append("    and rr.user_id = su.USER_ID");
		basesSl.append("    and rr.rule_id = sr.rule_id");
		basesSl.append("  and sr.right_type = 0)");
		basesSl.append("  and su.user_type != 1");
		
		
		// The second branch finds users whose rule rcid matches an rcid of the entity's current
		// item and whose role reaches the node. It binds entityId, then nodeId.
		basesSl.append(" union all select tt.user_id, tt.user_code, tt.user_name, tt.mobile, tt.telephone,tt.org_type");
		basesSl.append("  from sys_usermanage tt");
		basesSl.append("  where exists ");
		basesSl.append(" (select 1 from (select *");
		basesSl.append("  from Sys_Wf_Role_Node t1,   Sys_Wf_Module_Node t2,");
		basesSl.append(" sys_role_menu_module t4,");
		basesSl.append("    (select *");
		basesSl.append("  from sys_user_role_rule t3");
		basesSl.append(" where exists");
		basesSl.append("  (select 1");
		basesSl.append("  from sys_rule_rcid t2");
		basesSl.append(" where exists");
		basesSl.append(" (select 1");
		basesSl.append("   from Sys_Wf_Current_Item t1");
		basesSl.append(" where entity_id = ?");
		basesSl.append(" and t2.rcid = t1.rcid)");
		basesSl.append("  and t2.rule_id = t3.rule_id)) t3");
		basesSl.append(" where t1.node_id = t2.node_id");
		basesSl.append("  and t1.role_id = t4.role_id");
		basesSl.append("  and t2.module_id = t4.module_id");
		basesSl.append("  and t1.role_id = t3.role_id");
		basesSl.append(" and t1.node_id = ?) t");
		basesSl.append(" where t.user_id = tt.user_id)) users");

		StringBuffer sql = new StringBuffer();
		sql.append("select distinct * from ( ");
//		获取单位和部门都有的用户
		sql.append(" select users.*  from sys_user_org org,gl_ccids gl ,sys_wf_current_item item ,");
		// The users block is inlined twice, once per org_type branch.
		sql.append(basesSl);
		sql.append(" where users.org_type='002' and org.user_id = users.user_id and org.org_id = gl.en_id ");
		sql.append(" and gl.ccid = item.ccid and item.entity_id = ?");
		sql.append(" union all ");

		sql.append(" select users.*  from sys_user_org org,gl_ccids gl ,sys_wf_current_item item ,");
		sql.append(basesSl);
		sql.append(" where users.org_type='007' and org.user_id = users.user_id and org.org_id = gl.mb_id ");
		sql.append(" and gl.ccid = item.ccid and item.entity_id = ?");
		sql.append(")");

		
		List list = new ArrayList();
		// Per branch the binding order is: block nodeId, block entityId, block nodeId, then the
		// branch's own item.entity_id. Two branches give eight values.
		list = dao.findBySql(sql.toString(),new Object[]{nodeId,entityId,nodeId,entityId,nodeId,entityId,nodeId,entityId});
		return list;
	}
	/**
	 * Collects next_node_id values for routing_type '001' rows of this node. The set drops
	 * duplicate targets.
	 */
	public Set getNextNodeId(String nodeId){
		 Set nodeSet = new HashSet();
		
		String sql = "select next_node_id from sys_wf_node_conditions where node_id = ? and routing_type = '001'";
		List list = dao.findBySql(sql, new Object[]{nodeId});
		for(int i = 0 ;i <list.size();i++){
			Map map = (Map)list.get(i);
			String nextNodeId = (String) map.get("next_node_id");
			nodeSet.add(nextNodeId);
		}
		return nodeSet;
	}
	/**
	 * Returns one row per current item of the entity.
	 */
	public List getRcidWithEntityId(String entityId)
	{
		String sql ="select rcid from sys_wf_current_item where entity_id = ?";
		List list = new ArrayList();
		list = dao.findBySql(sql.toString(), new Object[]{ entityId});
		return list;
	}
	public List getCurrentNodeName(String entityId)
	{
		String sql ="select t2.node_name from sys_wf_current_item t1,sys_wf_nodes t2 where t1.entity_id = ? and t1.node_id = t2.node_id";
		List list = new ArrayList();
		list = dao.findBySql(sql.toString(), new Object[]{ entityId});
		return list;		
	}
	public List getUserDetailByUserName(String userName)
	{
		String sql = "select user_code ,user_name,telephone,mobile from sys_usermanage where user_name = ?";
		List list = new ArrayList();
		list = dao.findBySql(sql.toString(), new Object[]{ userName});
		return list;
		
	}
}
