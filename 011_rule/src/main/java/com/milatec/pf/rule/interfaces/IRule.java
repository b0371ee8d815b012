package com.milatec.pf.rule.interfaces;

import com.milatec.pf.util.FBaseDTO;

/**
 * 规则服务(bean sys.ruleService, RuleBO)
 */
public interface IRule {

	// 单据数据是否落在规则 ruleid 的权限范围内
	public boolean isMatch(String ruleid, FBaseDTO baseDTO) throws Exception;
}
