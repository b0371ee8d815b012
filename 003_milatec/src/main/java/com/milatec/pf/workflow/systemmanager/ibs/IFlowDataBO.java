/*
 * Service contract for workflow query screens: flow names, nodes and statuses, the tasks and
 * business rows of one entity, paged flow data, and the next-node and user lookups used for
 * routing. Methods that declare no throws clause cannot pass checked exceptions to callers.
 */
package com.milatec.pf.workflow.systemmanager.ibs;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IFlowDataBO {
	List queryFlowName()throws Exception;
	
	public List queryFlowNodes(String wf_id)throws Exception;
	
	public List queryAllStatus()throws Exception;
	
	public List queryFlowDataTask(String wf_id,String entity_id)throws Exception;
	
	/**
	 * page_index and page_count are passed straight through from the caller; their meaning is set
	 * by the implementation.
	 */
	public List queryFlowData(Map condition,int page_index,int page_count) throws Exception ;
	
	public List queryBizData(String tableName,String entity_id) throws Exception;
	
	public String getStatusName(String table_name,String entity_id)throws Exception;
	
	public List getNextNode(String table_name,String entity_id,String wf_id)throws Exception;
	
	public String getWfIdByEntityIdAndTableName(String entity_id,String wf_table_name)throws Exception; 
	
	public List getUserDetailsByNodeId(String node_id,String entity_id);
	
	public Set getNodeRelationList(String node_id)throws Exception;
	
	public List getCurrentNodeName(String entityId);
	
	public List getUserDetailByUserName(String userName);
	
	public List getCurrentNodeId(String entityId, String wf_table_name);
	
	public String getNodeIdName(String node_id)throws Exception;
}
