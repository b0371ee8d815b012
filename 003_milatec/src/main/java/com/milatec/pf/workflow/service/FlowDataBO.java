/*
 * Serves workflow data screens by passing most calls straight to FlowDataDAO and returning its
 * lists of column maps. queryFlowData turns a map of search fields into a string of quoted,
 * escaped "and ..." SQL fragments plus a row range for one page, and the DAO splices that string
 * into its paging query. queryBizData pairs the column comments of a business table with the
 * values of one record. getNodeRelationList walks routing conditions recursively to collect the
 * nodes reachable from a start node.
 */
package com.milatec.pf.workflow.service;

import com.milatec.pf.workflow.systemmanager.ibs.IFlowDataBO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlowDataBO implements IFlowDataBO{
	/**
	 * Default DAO instance. Its GeneralDAO stays null until setDao is called on it, so that call
	 * or setFlowDataDAO must happen before any query.
	 */
	private FlowDataDAO flowDataDAO = new FlowDataDAO();

	public List queryFlowName() throws Exception{
		return this.flowDataDAO.queryFlowName();
	}

	public List queryFlowNodes(String wfId) throws Exception{
		return this.flowDataDAO.queryFlowNodes(wfId);
	}
	/**
	 * @param flowDataDAO The flowDataDAO to set.
	 */
	public void setFlowDataDAO(FlowDataDAO flowDataDAO) {
		this.flowDataDAO = flowDataDAO;
	}

	public List queryAllStatus() throws Exception{
		return this.flowDataDAO.queryAllStatus();
	}

	public List queryFlowDataTask(String wfId,String entityId) throws Exception{
		return this.flowDataDAO.queryFlowDataTask(wfId,entityId);
	}

	public List queryFlowData(Map condition,int pageIndex, int pageCount)
			throws Exception {
		// Row range of the page, counted from 1: pageIndex 3 with pageCount 10 gives endrows 30
		// and startrows 21. endrows goes in as the DAO's second argument, which it uses in
		// rownum<=, and startrows as the third, which it uses in rn>=.
		int endrows=pageIndex*pageCount;
		int startrows=(pageIndex-1)*pageCount+1;
		String wfId="";
		String nodeId="";
		String entityId="";
		String creater="";
		String stateTime="";
		String endTime="";
		String money="";
		String moneyTo="";
		String MKName="";
		String MBName="";
		String BSName="";
		String ENName="";
		String statusId="";
		// A map value counts only when it is non-null and not the empty string; any field left at
		// "" adds no condition. The status name is looked up to its code, and an unknown name
		// yields "", so no status filter is applied.
		if(null!=condition.get("status_name")&& !condition.get("status_name").equals("")){
			String statusName=condition.get("status_name").toString();
			statusId=this.flowDataDAO.getStatusCode(statusName);
		}
		if(null!=condition.get("wf_id")&& !condition.get("wf_id").equals("")){
			wfId=condition.get("wf_id").toString();
		}
		if(null!=condition.get("node_id")&& !condition.get("node_id").equals("")){
			nodeId=condition.get("node_id").toString();
		}
		if(null!=condition.get("entity_id")&& !condition.get("entity_id").equals("")){
			entityId=condition.get("entity_id").toString();
		}
		if(null!=condition.get("creater")&& !condition.get("creater").equals("")){
			creater=condition.get("creater").toString();
		}
		if(null!=condition.get("state_time")&& !condition.get("state_time").equals("")){
			stateTime=condition.get("state_time").toString();
			// Day values are widened to full-day bounds, a start-of-day time here and an
			// end-of-day time for end_time, so both boundary days are fully covered.
			stateTime=stateTime+" 00:00:00";
		}
		if(null!=condition.get("end_time")&& !condition.get("end_time").equals("")){
			endTime=condition.get("end_time").toString();
			endTime=endTime+" 23:59:59";
		}
		if(null!=condition.get("money")&& !condition.get("money").equals("")){
			money=condition.get("money").toString();
		}
		if(null!=condition.get("money_to")&& !condition.get("money_to").equals("")){
			moneyTo=condition.get("money_to").toString();
		}
		if(null!=condition.get("mk_name")&& !condition.get("mk_name").equals("")){
			MKName=condition.get("mk_name").toString();
		}
		if(null!=condition.get("mb_name")&& !condition.get("mb_name").equals("")){
			MBName=condition.get("mb_name").toString();
		}
		if(null!=condition.get("bs_name")&& !condition.get("bs_name").equals("")){
			BSName=condition.get("bs_name").toString();
		}
		if(null!=condition.get("en_name")&& !condition.get("en_name").equals("")){
			ENName=condition.get("en_name").toString();
		}
		// Each filter is a fragment starting with "and", which the DAO appends after its "where
		// 1=1 ". Values sit inside single quotes, so escapeSql doubles any embedded quote first.
		StringBuffer sb = new StringBuffer();
		if(!statusId.equals("")){
			sb.append("and tt.status_code= "+"'"+escapeSql(statusId)+"'");
		}
		if(!wfId.equals("")){
			sb.append("and tt.wf_id= "+"'"+escapeSql(wfId)+"'");
		}
		if(!nodeId.equals("")){
			sb.append("and tt.node_id= "+"'"+escapeSql(nodeId)+"'");
		}
		if(!entityId.equals("")){
			sb.append("and tt.entity_id= "+"'"+escapeSql(entityId)+"'");
		}
		if(!creater.equals("")){
			sb.append("and tt.create_user= "+"'"+escapeSql(creater)+"'");
		}
		if(!stateTime.equals("")){
			sb.append("and tt.operation_date>= "+"'"+escapeSql(stateTime)+"'");
		}
		if(!endTime.equals("")){
			sb.append("and tt.operation_date< "+"='"+escapeSql(endTime)+"'");
		}
		if(!money.equals("")){
			sb.append("and tt.result_money> "+"='"+escapeSql(money)+"'");
		}
		if(!moneyTo.equals("")){
			sb.append("and tt.result_money< "+"='"+escapeSql(moneyTo)+"'");
		}
		if(!MKName.equals("")){
			sb.append("and tt.mk_id= "+"'"+escapeSql(MKName)+"'");
		}
		if(!MBName.equals("")){
			sb.append("and tt.mb_id= "+"'"+escapeSql(MBName)+"'");
		}
		if(!BSName.equals("")){
			sb.append("and tt.bs_id= "+"'"+escapeSql(BSName)+"'");
		}
		if(!ENName.equals("")){
			sb.append("and tt.en_id= "+"'"+escapeSql(ENName)+"'");
		}
		
		String conditionName = sb.toString();
		return this.flowDataDAO.queryFlowData(conditionName,endrows,startrows);
	}
	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private String escapeSql(String value){
		// a'b becomes a''b, which the database reads back as a'b inside the literal; a null value
		// would throw.
		return value.replace("'", "''");
	}
	public List queryBizData(String tableName,String entityId)throws Exception{
		boolean isOnly = true;
		List list3 = new ArrayList();
		List list1 = this.flowDataDAO.getComment(tableName);
		List list2 = this.flowDataDAO.getBizData(entityId,tableName);
		// list1 holds one map per commented column of the table and of GL_CCIDS, and list2 holds
		// the matching record rows. Each column map gets a "value" taken from the first record
		// row. It is kept only the first time its column_name appears, so a column both tables
		// share, such as the ccid they are joined on, is listed once.
		for(int i = 0; i < list1.size(); i++){
			Map tempMap = (Map)list1.get(i);
			String columnName = (String)tempMap.get("column_name");
			// Record maps are read with lower-case keys, so the column name from the comment view
			// is lower-cased before the lookup.
			String name = columnName.toLowerCase();
			for(int j = 0; j < list3.size(); j++){
				Map preMap = (Map)list3.get(j);
				if (preMap.get("column_name").equals(columnName)){
					isOnly = false;
				}
			}
			//判断获得的列名是不是只有一个,如果只有一个才加到list中
			if (isOnly && list2.size() != 0){
				Map map1 = (Map)list2.get(0);
				//取列名相应的值加到list中
				Object value = map1.get(name);
				tempMap.put("value", value);
				list3.add(tempMap);
			}
			isOnly = true;
		}
		return list3;
	}
	
	public String getStatusName(String node_id,String entityId)throws Exception{
		return this.flowDataDAO.getStatusName(node_id,entityId);
	}

	public List getNextNode(String nodeId,String entityId, String wfId) throws Exception{
		return this.flowDataDAO.getNextNode(nodeId,entityId,wfId);
	}

	public String getWfIdByEntityIdAndTableName(String entityId, String tableName)throws Exception {
		String wfId = "";
		List list = this.flowDataDAO.getWfIdByEntityIdAndTableName(entityId,tableName);
		// A missing task row in all three task tables is an error. When there are several rows,
		// the first one's wf_id is used, and a null wf_id gives "".
		if (list.size() == 0){
			throw new Exception("找不到对应的流程！");
		}
		Map map = (Map)list.get(0);
		if (null != map.get("wf_id")){
			wfId = map.get("wf_id").toString();	
		}
		return wfId;
	}
	public List getUserDetailsByNodeId(String nodeId, String entityId) {
		return this.flowDataDAO.getUserDetailsByNodeId(nodeId, entityId);
	}
	public Set getNodeRelationList(String nodeId)throws Exception{
		// Starts with an empty visited set; the start node itself is included only if some route
		// leads back to it.
		return getNodeRelationList(nodeId, new HashSet());
	}
	private Set getNodeRelationList(String nodeId, Set nodeSet)throws Exception{
		//将所有的结点Id放到Set中
		//通过当前结点取下一结点
		Set littleSet = this.flowDataDAO.getNextNodeId(nodeId);
		//递归取值，直到没有结点的状态和唯一条件没有结点值
		if (null == littleSet || littleSet.size() == 0 || littleSet.isEmpty()){
			return nodeSet;
		}else{
			//递归获取下一个大的Set
			Iterator it = littleSet.iterator();
			while(it.hasNext()){
				String str = (String)it.next();
				// add returns false for a node already collected, which stops recursion on loops.
				// With routes A to B, B to C and C to A, starting at A collects B, C and then A,
				// and then ends.
				if (nodeSet.add(str)){
					getNodeRelationList(str, nodeSet);
				}
			}
	    return nodeSet;
		}		
		
	}
	public List getCurrentNodeName(String entityId) {
		return this.flowDataDAO.getCurrentNodeName(entityId);
	}
	public List getCurrentNodeId(String entityId,String wf_table_name){
		return this.flowDataDAO.getCurrentNodeId(entityId,wf_table_name);
	}
	public String getNodeIdName(String nodeId) throws Exception {
		return this.flowDataDAO.getNodeIdName(nodeId);
	}
	public List getUserDetailByUserName(String userName) {
		return this.flowDataDAO.getUserDetailByUserName(userName);
	}
}
