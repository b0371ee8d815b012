package com.milatec.pf.workflow.systemmanager.ibs;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads workflow definitions and runtime flow data: names, nodes, status names, current handlers,
 * next nodes and node relations. queryFlowData takes a condition map plus a page index and page
 * size. getNextNode returns a list, and getNodeRelationList returns a Set. Unlike the rest, the
 * user lookup methods declare no checked exception.
 */
public interface IFlowDataBO 
{
	/**
	 * 查询所有工作流的名称
	 * @return
	 * @throws Exception
	 */
	public List queryFlowName() throws Exception ;
	
	//取得该工作流的所有节点的数据
	public List queryFlowNodes(String wfID) throws Exception;
	
	/**
	 * 查询所有的状态数据
	 * @return
	 * @throws Exception
	 */
	public List queryAllStatus() throws Exception;
	
	/**
	 * 查询流程当前办事人
	 * @param wf_Id 工作流id
	 * @param bus_id 流程数据id
	 */
	public List queryFlowDataTask(String wf_Id,String bus_id) throws Exception;
	
	/**
	 * 通过条件查询流程信息
	 */
	public List queryFlowData(Map map,int pageIndex, int pageSize) throws Exception;
	
	/**
	 * 查询该流实体id的业务数据
	 * @param wf_Id 工作流id
	 * @param bus_id 工作流实体id
	 * @return
	 * @throws Exception
	 */
	public List queryBizData(String wf_Id,String bus_id) throws Exception ;
	
	/**
	 * 取得该状态码的状态名
	 * @param wf_Id 工作流id
	 * @param status 状态码
	 * @return
	 * @throws Exception
	 */
	public String getStatusName(String wf_Id,String status) throws Exception;
	
	/**
	 * 取得下一节点id
	 * @param wf_id 工作流id
	 * @param action_code 动作码
	 * @return
	 */
	public List getNextNode(String wf_id,String action_code,String node_id)throws Exception;
	
	/**
	 * 根据实体ID和表名获得wf_id
	 * @param bus_id
	 * @param tablename
	 * @return
	 */
	public String getWfIdByEntityIdAndTableName(String bus_id,String tablename)throws Exception;
	
	/**
	 * 取得节点指定的操作员
	 * @param nodeId
	 * @param operaterNameList
	 * @return
	 */
	public List getUserDetailsByNodeId(String nodeId,String operaterNameList);
	
	/**
	 * 取得所有的流程节点的关联数据
	 * @param WF_ID
	 * @return
	 * @throws Exception
	 */
	public Set getNodeRelationList(String WF_ID) throws Exception ;
	
	/**
	 * 获取当前办事人
	 * @param userList
	 * @return
	 */
	public List getCurrentNodeName(String userList);
	
	/**
	 * 获取User的信息
	 * @param user_code
	 * @return
	 */
	public List getUserDetailByUserName(String user_code);
}
