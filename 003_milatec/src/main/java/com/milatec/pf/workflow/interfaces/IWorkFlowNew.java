package com.milatec.pf.workflow.interfaces;

import com.milatec.pf.util.exception.FAppException;

import java.util.List;

/**
 * 工作流引擎(bean sys.workFlowService); 出错时抛出 FAppException
 */
public interface IWorkFlowNew {

	// 某用户、角色在一个模块下各状态的任务统计(FWFLogDTO 列表)
	public List getModuleAllTasksStatInfo(String user_id, String role_id, String module_id) throws FAppException;

	// 单据在流程中的操作日志(FWFLogDTO 列表)
	public List getWfLogDTO(String table_name, String entity_id) throws FAppException;

	// 对到期的节点自动审核
	public void autoAudit() throws FAppException;

	// 批量处理单据(录入、下一步、退回等), 表名由模块的流程得出
	public Object doBatchAllProcessReturnObjWithNoTableName(String module_id, String role_id, String action_type_code, String operation_name, Object operation_date, String operation_remark, List inputFVoucherDtos, boolean arg7, boolean arg8, boolean arg9) throws FAppException;

	// 按用户、角色、模块等取有权处理的任务
	public Object getTasksWithRightBySql(String user_id, String role_id, String table_name, String id_column_name, String module_id, String status_code, String type) throws FAppException;
}
