package com.milatec.pf.workflow.interfaces;

import com.milatec.pf.rule.FVoucherDTO;

import java.util.List;

public interface IInspectService {
	public void testserver();

	public void testclient();

	/**
	 * 检查实例
	 * 
	 * @param instanceCode
	 * @param inspectRuleCode
	 * @param entityId
	 * @param nextNodeId
	 * @param userId
	 * @param ipAddress
	 * @param macAddress
	 * @param userName
	 * @param detailList
	 * @param inspectDomains
	 * @param resultMemo
	 * @param unitId
	 * @return
	 * @throws Exception
	 */
	public String inspectInstance(String instanceCode,
			String inspectRuleCode, String entityId, String nextNodeId,
			String userId, String ipAddress, String macAddress,
			String userName, List detailList, FVoucherDTO inspectDomains,
			String resultMemo, String unitId) throws Exception;

	/**
	 * 获取所有规则
	 * 
	 * @return
	 * @throws Exception
	 */
	List getInspectRule() throws Exception;
	
	public List test() throws Exception;
}
