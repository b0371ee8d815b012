package com.milatec.pf.workflow.interfaces;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.workflow.dto.FMessageDTO;

import java.util.List;

public interface IMessage {

	/**
	 * 查询对应权限下相对应的流程与乾
	 * 
	 * @param entityId
	 *            要操作的单据号
	 * @param tableName
	 *            要操作单据号对应的表名
	 * @return 返回相对应的流程与乾
	 */
	List findAllTasks(String entityId, String tableName) throws Exception;

	/**
	 * 保存扩充机制
	 * 
	 * @param fmessageDTO
	 *            信息对象
	 * @return true-成功；false-失败
	 */

	boolean sendMessage(FMessageDTO fmessageDTO) throws Exception;

	/**
	 * 对条件进行分页查询扩充机制
	 * 
	 * @param wfId
	 *            流程号
	 * @param nodeId
	 *            乾号
	 * @param entityId
	 *            单据
	 * @param pageInfo
	 *            所要取的页码
	 * @return
	 * @throws Exception
	 */
	List findMessage(String wfId, String nodeId, String entityId,
			FPaginationDTO pageInfo) throws Exception;

	/**
	 * 查询未读消息
	 * 
	 * @param userId
	 *            用户代码
	 * @param orgId
	 *            机构代码
	 * @return
	 * @throws Exception
	 */
	public List findAllTask(String userId, String orgId, int isRead)
			throws Exception;

	/**
	 * 查询流程信息
	 * 
	 * @param tableName
	 * @return
	 * @throws Exception
	 */
	public List findTypeTask(String tableName, String wfId) throws Exception;

	boolean setReceiveflag(String wfId) throws Exception;

}
