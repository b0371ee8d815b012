package com.milatec.pf.workflow.interfaces;

import java.util.List;

public interface IMessageClient {
	/**
	 * 查询对应权限下相对应的流程与乾
	 * 
	 * @param entityId
	 *            要操作的单据号
	 * @param tableName
	 *            要操作单据号对应的表名
	 * @return 返回相对应的流程与乾
	 */
	List findTasks(String entityId, String tableName) throws Exception;

}
