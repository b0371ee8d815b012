/*
 * Serves workflow data queries by handing each call to a FlowDataDAO, adding logic in three
 * places. queryFlowData turns a map of optional filters into a string of SQL conditions plus a row
 * range for the requested page. queryBizData pairs a table's column descriptions with the values
 * from the first business row found for a document. getNodeRelationList walks node successors
 * recursively to gather every node reachable from a start node. All methods share the single DAO
 * field, which can be swapped through its setter.
 */
package com.milatec.pf.workflow.service;

import com.milatec.pf.workflow.systemmanager.ibs.IFlowDataBO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlowDataBO implements IFlowDataBO {

	/**
	 * Built on construction. setFlowDataDAO replaces it, and every later call goes to the
	 * replacement.
	 */
	private FlowDataDAO flowDataDAO = new FlowDataDAO();
	
	public List queryFlowName() throws Exception {
		return flowDataDAO.queryFlowName();
	}
	
	public List queryFlowNodes(String wfId) throws Exception {
		return flowDataDAO.queryFlowNodes(wfId);
	}

	public void setFlowDataDAO(FlowDataDAO flowDataDAO) {
		this.flowDataDAO = flowDataDAO;
	}
	
	public List queryAllStatus() throws Exception{
		List list = flowDataDAO.queryAllStatus();
		return list;
	}
	
	public List queryFlowDataTask(String wfId, String entityId)throws Exception{
		
		return flowDataDAO.queryFlowDataTask( wfId, entityId);
	}
	
	/**
	 * Converts a 1-based page into an inclusive row range. For example, pageIndex 2 and pageCount
	 * 10 give startrows 11 and endrows 20. The DAO receives them with the end first, then the
	 * start.
	 */
	public List queryFlowData(Map condition,int pageIndex,int pageCount) throws Exception{
		int endrows=pageIndex*pageCount;
		int startrows=(pageIndex-1)*pageCount + 1;
		String wfId = "";
		String nodeId = "";
		String entityId = "";
		String creater = "";
		String stateTime = "";
		String endTime = "";
		String money = "";
		String moneyTo = "";
		String MKName = "";
		String MBName = "";
		String BSName = "";
		String ENName = "";
		String statusId = "";
		
		//单据状态查询
		if(null != condition.get("status_name")&& !condition.get("status_name").equals("")){
			String statusName = condition.get("status_name").toString();
			statusId = flowDataDAO.getStatusCode(statusName);
		}
		//流程名称查询
		if(null != condition.get("wf_id")&& !condition.get("wf_id").equals("")){
			wfId = condition.get("wf_id").toString();
		}
		//流程节点查询
		if(null != condition.get("node_id")&& !condition.get("node_id").equals("")){
			nodeId = condition.get("node_id").toString();
		}
		//单据编号查询
		if(null != condition.get("entity_id")&& !condition.get("entity_id").equals("")){
			entityId = condition.get("entity_id").toString();
		}
		//创建人查询
		if(null != condition.get("creater")&& !condition.get("creater").equals("")){
			creater = condition.get("creater").toString();
		}
		//操作时间查询
		if(null != condition.get("state_time")&& !condition.get("state_time").equals("")){
			// Suffixing the time makes the lower bound start at the beginning of the given day;
			// the end bound below gets 23:59:59 so the whole end day is included.
			stateTime = condition.get("state_time").toString();
			stateTime = stateTime + " 00:00:00";
		}
		//结束时间查询
		if(null != condition.get("end_time")&& !condition.get("end_time").equals("")){
			endTime = condition.get("end_time").toString();
			endTime = endTime + " 23:59:59";
		}
		//金额查询
		if(null != condition.get("money")&& !condition.get("money").equals("")){
			money = condition.get("money").toString();
		}
		//金额之间查询
		if(null != condition.get("money_to")&& !condition.get("money_to").equals("")){
			moneyTo = condition.get("money_to").toString();
		}
		//名称查询
		if(null != condition.get("mk_name")&& !condition.get("mk_name").equals("")){
			MKName = condition.get("mk_name").toString();
		}
		//标准名称查询
		if(null != condition.get("mb_name")&& !condition.get("mb_name").equals("")){
			MBName = condition.get("mb_name").toString();
		}
		//业务系统名称查询
		if(null != condition.get("bs_name")&& !condition.get("bs_name").equals("")){
			BSName = condition.get("bs_name").toString();
		}
		//实体名称查询
		if(null != condition.get("en_name")&& !condition.get("en_name").equals("")){
			ENName = condition.get("en_name").toString();
		}
		
		// Each filter that is present adds one condition on the tt alias. If no filter is set, the
		// resulting string is empty.
		StringBuffer sb = new StringBuffer();
		if( !statusId.equals("") ){
			sb.append("and tt.status_code= '" + escapeLiteral(statusId) + "'");
		}
		if( !wfId.equals("") ){
			sb.append("and tt.wf_id= '"+ escapeLiteral(wfId) + "'");
		}
		if( !nodeId.equals("") ){
			sb.append("and tt.node_id= '"+ escapeLiteral(nodeId) + "'");
		}
		if( !entityId.equals("") ){
			sb.append("and tt.entity_id= '"+ escapeLiteral(entityId) + "'");
		}
		if( !creater.equals("") ){
			sb.append("and tt.create_user= '"+ escapeLiteral(creater) + "'");
		}
		if( !stateTime.equals("") ){
			sb.append("and tt.operation_date>= '"+ escapeLiteral(stateTime) + "'");
		}
		if( !endTime.equals("") ){
			sb.append("and tt.operation_date< ='"+ escapeLiteral(endTime) + "'");
		}
		if( !money.equals("") ){
			sb.append("and tt.result_money> ='"+ escapeLiteral(money) + "'");
		}
		if( !moneyTo.equals("") ){
			sb.append("and tt.result_money< ='"+ escapeLiteral(moneyTo) + "'");
		}
		if( !MKName.equals("") ){
			sb.append("and tt.mk_id= '"+ escapeLiteral(MKName) + "'");
		}
		if( !MBName.equals("") ){
			sb.append("and tt.mb_id= '"+ escapeLiteral(MBName) + "'");
		}
		if( !BSName.equals("") ){
			sb.append("and tt.bs_id= '"+ escapeLiteral(BSName) + "'");
		}
		if( !ENName.equals("") ){
			sb.append("and tt.en_id= '"+ escapeLiteral(ENName) + "'");
		}
		String conditionName = sb.toString();
		return flowDataDAO.queryFlowData(conditionName,endrows,startrows);
	}
	
	/**
	 * Doubles every single quote so the value stays inside its quoted SQL literal; for example,
	 * a'b becomes a''b.
	 */
	private static String escapeLiteral(String value) {
		return value.replace("'", "''");
	}
	
	/**
	 * Returns the column description maps in the order getComment gives them. Each map gains a
	 * "value" entry taken from the first row of getBizData. If there is no business row, the
	 * result is empty. The maps are changed in place.
	 */
	public List queryBizData(String tableName,String entityId) throws Exception {
		boolean isOnly = true;
		
		List list3 = new ArrayList();
		//表字段名备注
		List list1 = flowDataDAO.getComment(tableName);
		List list2 = flowDataDAO.getBizData(entityId,tableName);
		
		for ( int i = 0 ; i < list1.size() ; i ++ ){
			Map tempMap = (Map) list1.get(i);
			//取出字段名
			String columnName = (String) tempMap.get("column_name");
			String name = columnName.toLowerCase();
			
			//检查字段是否已添加
			for ( int j = 0 ; j < list3.size() ; j ++ ){
				Map preMap = (Map) list3.get(j);
				if ( preMap.get("column_name").equals(columnName)){
					isOnly = false ;
				}
			}
			//向list3中装入value值
			if ( isOnly && list2.size() != 0 ){
				Map map1 = (Map) list2.get(0);
				// The business row is read by the lower-cased column name, so the row's keys are
				// expected in lower case.
				Object value = map1.get(name);
				tempMap.put("value", value);
				list3.add(tempMap);
			}
			// Resets the flag for the next column. Without this, one duplicate would suppress
			// every column after it.
			isOnly = true ;
		}
		return list3;
	}
	
	public String getStatusName(String node_id,String entityId) throws Exception{
		return flowDataDAO.getStatusName(node_id,entityId);
	}
	
	/**
	 * 根据当前节点Id、单据号、流程Id获得下一节点。
	 */
	public List getNextNode( String nodeId,String entityId,
			String wfId ) throws Exception{
		List list = flowDataDAO.getNextNode( nodeId,entityId,wfId);
		return list;
	}
	
	/**
	 * 根据单据号、表名获得所在流程标识。
	 */
	public String getWfIdByEntityIdAndTableName(String entityId,String tableName) throws Exception{
		// Throws when no row matches. If the first row has no wf_id, an empty string is returned
		// instead.
		String wfId = "";
		List list = flowDataDAO.getWfIdByEntityIdAndTableName(entityId,tableName);
		if ( list.size() == 0 ){
			throw new Exception("找不到对应的流程！");
		}
		Map map = (Map)list.get(0);
		if ( null != map.get("wf_id") ){
			wfId = map.get("wf_id").toString();
		}
		return wfId;
	}
	
	public List getUserDetailsByNodeId(String nodeId,String entityId){
		return flowDataDAO.getUserDetailsByNodeId(nodeId,entityId);
	}
	
	/**
	 * The start node appears in the result only if a cycle in the flow leads back to it.
	 */
	public Set getNodeRelationList(String nodeId) throws Exception{
		Set resultSet = new HashSet();
		collectNodeRelations(nodeId, resultSet);
		return resultSet;
	}
	
	private void collectNodeRelations(String nodeId, Set nodeSet) throws Exception{
		Set littleSet = flowDataDAO.getNextNodeId(nodeId);
		
		// A null or empty successor set ends this branch of the walk.
		if (null != littleSet && littleSet.size() != 0 && !littleSet.isEmpty() ){
			Iterator it= littleSet.iterator();
			
			while( it.hasNext() ){
				String str=(String)(it.next() );  
				// 已收集的节点不再递归，避免流程回路导致无限递归
				if ( nodeSet.add(str) ){
					collectNodeRelations(str, nodeSet);
				}
			}	
		}
	}
	
	public List getCurrentNodeName(String entityId){
		return flowDataDAO.getCurrentNodeName(entityId);
	}
	
	public List getUserDetailByUserName(String userName){
		return flowDataDAO.getUserDetailByUserName(userName);
	}
}
