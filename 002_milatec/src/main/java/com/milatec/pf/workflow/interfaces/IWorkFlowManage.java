package com.milatec.pf.workflow.interfaces;

import java.util.List;

public interface IWorkFlowManage {
	/**
	 * 获得所有的流程工作单据
	 * 
	 * @return
	 * @throws Exception
	 */
	public List getWorkFlows() throws Exception;

	/**
	 * 获得制定状态的流程工乾.
	 * 
	 * @param wfId
	 *            流程Id;
	 * @param status
	 *            状态;
	 * @return
	 * @throws Exception
	 */
	public List getWfNodes(String wfId, String status) throws Exception;

	/**
	 * 获得所有的状态
	 * 
	 * @return
	 * @throws Exception
	 */
	public List getWfStatus() throws Exception;

	/**
	 * according workflow and status, the datas be loaded.
	 * 
	 * @param wfId
	 * @param nodeId
	 * @param statusId
	 * @param flag
	 * @param userName
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public String getDatasByNodeAndStatus(String wfId, String nodeId,
			String statusId, String flag, String userName, String userId)
			throws Exception;

}
