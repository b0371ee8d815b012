/*
 * Reads workflow data for the service layer: each method builds Oracle SQL, runs it through the
 * injected GeneralDAO's findBySql, and returns rows as maps read by lower-case column name, or a
 * single value from the first row. Workflow state is split across current, complete and end tables
 * for items and tasks, so most queries union those tables and then filter by workflow, entity or
 * node. Values are mostly bound as parameters. queryFlowData instead appends a condition string
 * built by the caller and wraps the result in rownum paging. getBizData concatenates a table name
 * only after checking its form.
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
	 * Must be set through setDao before any query method runs, because every method dereferences
	 * it.
	 */
	GeneralDAO dao=null;
	
	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * 获得所有流程名称
	 * @return 流程集合
	 * @throws Exception
	 */
	public List queryFlowName() throws Exception{
		String sql = "select wf_id,wf_name from sys_wf_flows ";
		List list= new ArrayList();
		list = this.dao.findBySql(sql);
		return list;
	}
	
	/**
	 * 
	 * 根据wf_id获得所有的流程节点
	 * @param wfId
	 * @return 节点集合
	 * @throws Exception
	 */
	public List queryFlowNodes(String wfId) throws Exception{
		String sql = "select node_id ,node_name from sys_wf_nodes where wf_id=?";
		List list= new ArrayList();
		list = this.dao.findBySql(sql,new Object[]{wfId});
		return list;
	}
	
	/**
	 * 
	 * @return 所有状态的集合
	 * @throws Exception
	 */
	public List queryAllStatus() throws Exception{
		String sql = "select * from sys_status where status_code not in('101','001|004','000','005','210003','210004','210001','210002')";
		List list= new ArrayList();
		list = this.dao.findBySql(sql);
		return list;
	}
	
	/**
	 * 
	 * 通过entityId查找状态,判断状态
	 * @param wfId
	 * @param entityId
	 * @return
	 * @throws Exception
	 */
	public List queryFlowDataTask(String wfId,String entityId) throws Exception{
		StringBuffer sql = new StringBuffer();
		// Each row is a distinct node/marker pair. Marker '1' marks a node the entity sits on now
		// and '2' marks a node reached in its history, so one node can appear under both markers.
		// The wf_id and entity_id filter applies to the whole union, and item rows get their wf_id
		// by joining sys_wf_nodes.
		sql.append ("select distinct node_id, aaa ");
		sql.append ("  from (select  t1.node_id,t1.entity_id, t2.wf_id,'1' as aaa ");//当前节点带流程状态
		sql.append ("from sys_wf_current_item t1,sys_wf_nodes t2 where t2.node_id=t1.node_id ");
		sql.append ("union all ");
		sql.append ("(select current_node_id, entity_id, wf_id, '2' as aaa ");
		sql.append ("from sys_wf_complete_tasks ");//一般流程状态走的,只到当前节点前一个节点
		sql.append ("union all ");
		sql.append ("select current_node_id, entity_id, wf_id, '2' as aaa ");
		sql.append ("from sys_wf_current_tasks ");
        // Only INPUT, NEXT and BACK actions count. Current tasks contribute the node acted on, and
        // end tasks contribute the node moved to.
        sql.append (" where action_type_code in ('INPUT', 'NEXT', 'BACK') ");//输入，下一步，驳回
		sql.append ("union all ");
		sql.append (" select next_node_id, entity_id, wf_id, '2' as aaa ");
		sql.append ("from sys_wf_end_tasks ");
		sql.append (" where action_type_code in ('INPUT', 'NEXT', 'BACK')) ");//下一个节点
		sql.append (" union all ");
		sql.append (" select t3.node_id, t3.entity_id, t4.wf_id, '2' as aaa");
	    sql.append (" from sys_wf_complete_item t3, sys_wf_nodes t4");
	    sql.append (" where t4.node_id = t3.node_id ) ");
		sql.append (" where wf_id = ? and entity_id=?");
		
		List list= new ArrayList();
		list = this.dao.findBySql(sql.toString(),new Object[]{wfId,entityId});
		return list;
	}
	
	/**
	 * 
	 * 查询所有的数据
	 * @param condition
	 * @param startRows
	 * @param endRows
	 * @return
	 * @throws Exception
	 */
	public List queryFlowData(String condition,int startRows,int endRows) throws Exception{
		
		StringBuffer sql=new StringBuffer();
		sql.append(" select * from (select tt.status_code,tt.node_id,tt.entity_id,tt.mb_name,tt.mk_name ," );
		sql.append(" tt.mb_id,tt.mk_id,tt.bs_id,tt.en_id");
			sql.append(" ,tt.bs_name,tt.en_name,");
		sql.append("  tt.result_money,tt.operation_date,tt.create_user,");
		sql.append(" tt.wf_id,tt.wf_table_name,tt.node_name,tt.status_name,rownum as rn");
        
		// t1 unites current items, completed items and end tasks. End-task rows carry a null
		// status and use next_node_id as their node.
		sql.append(" from (select t1.entity_id,t1.status_code,t1.node_id,t2.mb_name,t2.mk_name, ");
		sql.append(" t2.mb_id,t2.mk_id,t2.en_id,t2.bs_id, ");
		sql.append(" t2.bs_name,t2.en_name,t3.result_money,t3.operation_date,t3.create_user,t3.wf_id,t3.wf_table_name,  ");
        sql.append(" t4.node_name ,t6.status_name ");
		sql.append(" from (select entity_id,status_code,ccid,node_id ");
		sql.append(" from sys_wf_current_item union all ");
		sql.append(" select entity_id,status_code,ccid,node_id from sys_wf_complete_item union all ");
		sql.append(" select distinct entity_id,null as status_code,ccid as ccid,next_node_id node_id");
		sql.append(" from sys_wf_end_tasks) t1,");
		// t3 unites task rows and computes xx_node_id, the node each task points at. In the first
		// branch, current tasks with INPUT, NEXT or BACK give their current node and other actions
		// give null. In the second branch, current and end tasks give the next node for those
		// actions and the current node for EDIT, DELETE, DISCARD or HANG. Joining on t3.xx_node_id
		// = t1.node_id pairs each item with its tasks.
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
        // The (+) marks are Oracle outer joins, so items with no gl_ccids row or no matching
        // status still appear, with nulls in those columns.
        sql.append(" sys_status t6 where t1.ccid = t2.ccid(+)");
		sql.append(" and t1.entity_id = t3.entity_id  and t3.xx_node_id=t1.node_id ");
		sql.append(" and t1.node_id=t4.node_id");
		sql.append(" and t1.status_code = t6.status_code (+)) tt where  1=1 ");
				
				// The condition is inserted raw after "where 1=1 ", so it must be empty or a run
				// of "and ..." fragments whose values are already quoted and escaped.
				sql.append(condition);
		
		//为了实现分页功能，要使用两次查询：总记录条数和当前页数据
		StringBuffer sql1=new StringBuffer();
		StringBuffer sql2=new StringBuffer();
		// sql still has one open parenthesis from its leading "select * from (", so " ))" closes
		// that one and the count wrapper.
		sql1.append(" select count(*) as amount from ( ");
		sql1.append(sql);
	    sql1.append(" ))");

		sql2.append(sql);
		// rownum numbers rows as the middle layer yields them and stops at startRows, and the
		// outer ttt keeps rn from endRows on. startRows 20 with endRows 11 gives rows 11 to 20.
		sql2.append(" and rownum<="+startRows+" ");
		sql2.append("  ) ttt where  ttt.rn >= "+endRows+"");

		List list1 = new ArrayList();
		
		list1 = this.dao.findBySql(sql2.toString());
		List list2= new ArrayList();
		list2 = this.dao.findBySql(sql1.toString());
		// Element 0 of the result is the count query's own list, whose single map holds "amount".
		// Page rows start at index 1, so callers must skip the first element.
		list1.add(0, list2);
		
		return list1;
	}
	
	/**
	 * 
	 * 查询表注释
	 * @param tableName
	 * @return 表注释集合
	 * @throws Exception
	 */
	public List getComment(String tableName) throws Exception{
		StringBuffer sql = new StringBuffer();
		sql.append("select * from user_col_comments where table_name=?");
		// The second branch always adds the GL_CCIDS columns because getBizData joins every
		// business table with gl_ccids; only the first branch uses the bound table name.
		sql.append("union all select * from user_col_comments where table_name='GL_CCIDS'");
		
		List list= new ArrayList();
		list = this.dao.findBySql(sql.toString(),new Object[]{tableName});
		return list;
	}
	
	/**
	 * 
	 * 查询表中记录数据
	 * @param entityId
	 * @param tableName
	 * @return 表数据集合
	 * @throws Exception
	 */
	public List getBizData(String entityId,String tableName) throws Exception{
		String sql = "";
		// tableName must be non-null. BUDGET_VOUCHER records are keyed by b_vou_id and every other
		// table by a column named id. The table name is concatenated into the SQL, not bound.
		if(tableName.equals("BUDGET_VOUCHER")){
		   sql = "select * from "+ tableName +" b,gl_ccids g where b.b_vou_id=? and b.ccid=g.ccid";
		}else{
		   sql = "select * from "+ tableName +" b,gl_ccids g where id=? and b.ccid=g.ccid";
		}
		
		List list= new ArrayList();
		// An empty entity id or table name skips the query and yields an empty list. Otherwise the
		// name must pass isTableIdentifier, or the method throws before any SQL runs.
		if(!entityId.equals("") && !tableName.equals("")){
			if(!isTableIdentifier(tableName)){
				throw new Exception("表名不合法：" + tableName);
			}
			list = this.dao.findBySql(sql.toString(),new Object[]{entityId});
		}
		return list;
	}

	/**
	 * 判断表名是否为(可带模式名的)普通标识符
	 */
	private boolean isTableIdentifier(String tableName){
		// Accepts a letter followed by letters, digits, _, $ or #, optionally prefixed by one
		// schema name and a dot. FIN.BUDGET_VOUCHER passes; a name with a space, a quote or a
		// second dot fails.
		return tableName.matches("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");
	}
	
	/**
	 * 
	 * 通过节点和业务数据Id查询状态名称
	 * @param node_id
	 * @param entityID
	 * @return 状态名称
	 * @throws Exception
	 */
	public String getStatusName(String node_id, String entityID) throws Exception{
		StringBuffer sql = new StringBuffer();
		sql.append("select distinct t2.status_name from  (select * from sys_wf_complete_item union all select * from sys_wf_current_item)  ");
		sql.append(" t1 ,sys_status t2 where t1.status_code=t2.status_code and t1.node_id=?");
		sql.append("and t1.entity_id=?");
		List list= new ArrayList();
		String statusName = "";
		list = this.dao.findBySql(sql.toString(),new Object[]{node_id,entityID});
		// With no match the result is "". If several status names match, the first row returned is
		// used.
		if(list.size() != 0 && null != list){
			Map map = (Map)list.get(0);
			statusName = (String)map.get("status_name");
		}
		
		return statusName;
	}
	/**
	 * 通过状态名查询状态码
	 */
	public String getStatusCode(String statusName){
		String sql = "select status_code from sys_status where status_name=?";
		List list= new ArrayList();
		list=this.dao.findBySql(sql,new Object[]{statusName});
		// "" for an unknown name, which FlowDataBO treats as "no status filter".
		if(list.size()==0){
			return "";
		}
		Map map = (Map)list.get(0);
		return map.get("status_code").toString();
	}

	public List getNextNode(String nodeId, String entityId, String wfId) {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ( ");
		sql.append("select wf_id,entity_id,current_node_id,next_node_id from sys_wf_current_tasks ");
		sql.append("union all ");
		sql.append("select wf_id,entity_id,current_node_id,next_node_id from sys_wf_complete_tasks ");
		sql.append("union all  ");
		sql.append("select wf_id, entity_id,current_node_id,next_node_id from sys_wf_end_tasks)  ");
		// Bind order follows the placeholders: wfId, then entityId, then nodeId.
		sql.append("where wf_id=? and entity_id = ?  ");
		sql.append(" and current_node_id=?  ");
		List list= new ArrayList();
		list = this.dao.findBySql(sql.toString(),new Object[]{wfId,entityId,nodeId});
		return list;
	}
	
	/**
	 * 
	 * 通过id和表名获得流程
	 * @param entityId
	 * @param tableName
	 * @return 流程集合
	 */
	public List getWfIdByEntityIdAndTableName(String entityId, String tableName) {
		StringBuffer sql = new StringBuffer();
		sql.append("select wf_id from sys_wf_current_tasks where entity_id=? and wf_table_name=? union all ");
		sql.append("select wf_id from sys_wf_complete_tasks where entity_id=? and wf_table_name=? union all ");
		sql.append("select wf_id from sys_wf_end_tasks where entity_id=? and wf_table_name=?  ");
		List list= new ArrayList();
		// Each of the three branches binds its own entityId/tableName pair, so the pair is passed
		// three times. There is one row per matching task, and duplicates can occur.
		list = this.dao.findBySql(sql.toString(),new Object[]{entityId,tableName,entityId,tableName,entityId,tableName});
		return list;
	}

	/**
	 * 查询节点上可处理该业务数据的用户(按单位和处室机构类型分别匹配)
	 */
	public List getUserDetailsByNodeId(String nodeId, String entityId) {
	
		// basesSl becomes the derived table "users". Its first branch holds users, other than
		// user_type 1, whose role has a module tied to the node through a rule with right_type 0.
		// Its second branch holds users whose role rule links through sys_rule_rcid to the rcid of
		// the entity's current item, for a role tied to the node. Its placeholders are nodeId,
		// entityId, nodeId.
		StringBuffer basesSl= new StringBuffer();
		basesSl.append(" (select su.user_id, su.user_code, su.user_name, su.mobile, su.telephone,su.org_type");
		basesSl.append("  from sys_usermanage su where exists ");
		basesSl.append(" (select 1 ");
		basesSl.append(" from sys_user_role_rule rr, sys_rule sr ");
		basesSl.append(" where exists (select 1 from sys_role_menu_module rmm where exists");
		basesSl.append("(select 1");
		basesSl.append(" from Sys_Wf_Role_Node   rn, sys_wf_module_node mn where rn.node_id = ?");
		basesSl.append(" and rn.node_id = mn.node_id  and rmm.module_id = mn.module_id");
		basesSl.append(" and rmm.role_id = rn.role_id)");
		basesSl.append("  and rmm.role_id = rr.role_id)");
		basesSl.append("   and rr.user_id = su.USER_ID ");
		basesSl.append("   and rr.rule_id = sr.rule_id ");
		basesSl.append(" and sr.right_type = 0)");
		basesSl.append(" and su.user_type != 1");
		
		basesSl.append(" union all");
		basesSl.append(" select tt.user_id, tt.user_code, tt.user_name, tt.mobile, tt.telephone,tt.org_type");
		basesSl.append("  from sys_usermanage tt  where exists ");
		basesSl.append(" (select 1");
		basesSl.append(" from (select * ");
		basesSl.append(" from Sys_Wf_Role_Node t1, ");
		basesSl.append("    Sys_Wf_Module_Node t2, ");
		basesSl.append("   sys_role_menu_module t4, ");
		basesSl.append("    (select * ");
		basesSl.append(" from sys_user_role_rule t3");
		basesSl.append(" where exists ");
		basesSl.append(" (select 1 ");
		basesSl.append("   from sys_rule_rcid t2 ");
		basesSl.append("  where exists ");
		basesSl.append(" (select 1 ");
		basesSl.append("  from Sys_Wf_Current_Item t1 where entity_id = ? and t2.rcid = t1.rcid) ");
		basesSl.append("and t2.rule_id = t3.rule_id)) t3 ");
		basesSl.append(" where t1.node_id = t2.node_id ");
		basesSl.append(" and t1.role_id = t4.role_id ");
		basesSl.append(" and t2.module_id = t4.module_id ");
		basesSl.append("  and t1.role_id = t3.role_id ");
		basesSl.append(" and t1.node_id = ?) t where t.user_id = tt.user_id)) users");
		
		StringBuffer sql = new StringBuffer();
		sql.append("select distinct * from ( ");
		sql.append(" select users.*  from sys_user_org org,gl_ccids gl ,sys_wf_current_item item ,");
		sql.append(basesSl);	
		// org_type '002' users match when their org is the en_id of the ccid on the entity's
		// current item; the second branch matches org_type '007' against mb_id.
		sql.append(" where users.org_type='002' and org.user_id = users.user_id and org.org_id = gl.en_id ");
		sql.append(" and gl.ccid = item.ccid and item.entity_id = ?");
		sql.append(" union all ");
		sql.append(" select users.*  from sys_user_org org,gl_ccids gl ,sys_wf_current_item item ,");
		sql.append(basesSl);	
		sql.append(" where users.org_type='007' and org.user_id = users.user_id and org.org_id = gl.mb_id ");
		sql.append(" and gl.ccid = item.ccid and item.entity_id = ?");
		sql.append(")");
		List list = new ArrayList();
		// basesSl appears twice, and each copy is followed by one outer entityId. So the eight
		// values repeat nodeId, entityId, nodeId, entityId once per branch, and distinct drops
		// users found by both.
		list = this.dao.findBySql(sql.toString(),new Object[]{nodeId,entityId,nodeId,entityId,nodeId,entityId,nodeId,entityId});
		
		return list;
	}
	/**
	 * 查询节点的下一节点Id
	 * @param nodeId
	 * @return 下一节点Id集合
	 */
	public Set getNextNodeId(String nodeId) {
		Set nodeSet = new HashSet();
		// Only routes with routing_type '001' are followed. A node with no route gives an empty
		// set, not null, and duplicate targets collapse in the set.
		String sql = "select next_node_id from sys_wf_node_conditions where node_id = ? and routing_type = '001'";
		List list = this.dao.findBySql(sql, new Object[]{nodeId});
		for (int i = 0; i < list.size(); i++){
			Map map = (Map)list.get(i);
			String nextNodeId = (String)map.get("next_node_id");
			nodeSet.add(nextNodeId);
		}
		return nodeSet;
	}
	/**
	 * 通过业务数据Id查询rcid
	 * */
	public List getRcidWithEntityId(String entityId){
		// One row per current item of the entity, each holding its rcid.
		String sql= "select rcid from sys_wf_current_item where entity_id = ?";
		List list= new ArrayList();
		list = this.dao.findBySql(sql.toString(),new Object[]{entityId});
		return list;
	}
	
	/**
	 * 通过业务数据Id查询所属的节点
	 * */
	public List getCurrentNodeName(String entityId){
		// An entity with several current items yields several node names.
		String sql= "select t2.node_name from sys_wf_current_item t1,sys_wf_nodes t2 where t1.entity_id = ? and t1.node_id = t2.node_id";
		List list= new ArrayList();
		list = this.dao.findBySql(sql.toString(),new Object[]{entityId});
		return list;
		
	}
	/**
	 * 通过业务数据ID和流程表名获取当前节点
	 * @param entityId 总账业务ID
	 * @param wf_table_name
	 */
	public List getCurrentNodeId( String entityId,String wf_table_name){
		//TODO 缺陷：单据业务数据ID必须唯一，如果出现单据业务数据ID不唯一，问题就很大。
		String sql= "select distinct ci.node_id from sys_wf_current_item ci,sys_wf_current_tasks ct where ci.entity_id = ? and ci.entity_id = ct.entity_id and ct.wf_table_name=?";
		List list= new ArrayList();
		list = this.dao.findBySql(sql.toString(),new Object[]{entityId,wf_table_name});
		return list;
		
	}
	/**
	 * 通过节点ID获取节点名称
	 * 
	 */
	public String getNodeIdName(String nodeId){
		String sql = "select * from sys_wf_nodes where node_id=?";
		List list = new ArrayList();
		list = this.dao.findBySql(sql.toString(), new Object[]{nodeId});
		// Returns null, not "", when the node id is unknown.
		if(list != null && !list.isEmpty()){
			return ((Map)list.get(0)).get("node_name").toString();
			
		}
		return null;
	}
	public List getUserDetailByUserName(String userName) {
		// Every user with this user_name is returned, so the list may hold several rows.
		String sql = "select user_code ,user_name,telephone,mobile from sys_usermanage where user_name = ?";
		List list = new ArrayList();
		list = this.dao.findBySql(sql.toString(),new Object[]{userName});
		return list;
	}
	
}
