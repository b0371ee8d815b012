/*
 * Defines the calls made by the role-permission and rule-maintenance screens. Lists hold rows as
 * column maps, and the two String-returning writes give status text ("OK" in SysRightBO).
 */
package com.milatec.pf.rule.systemmanager.ibs;

import com.milatec.pf.rule.dto.RuleDTO;
import com.milatec.pf.util.XMLData;

import java.util.List;

import mappingfiles.sysdb.SysRoleRule;

/**
 * 权限配置服务(bean sys.sysRightConfigureService): 规则(sys_rule)及其权限组(sys_right_group, 001 主体、
 * 002 追加、003 差集)、组的要素类型(sys_right_group_type)与要素值(sys_right_group_detail)、角色的规则。
 * UISysRightOperation 与 UIRuleOperation 调用它。
 */
public interface ISysRight {

	public String deleteSysRight(String roleId, String rightGroupId, String right_type);

	public List getAllSysApp();

	public List getAllSysRightGroup();

	public List getEnabledEle(String setyear);

	public List getMainRightInfoByRuleId(String ruleid);

	public List getMinusRightInfoByRuleId(String ruleid);

	/**
	 * The condition is raw SQL text, starting with " and", appended to the query.
	 */
	public List getRightGroupByCondition(String condition);

	public List getRoles();

	public List getSuperAdditionRightInfoByRuleId(String ruleid);

	public List getSysRightGroup(String right_group_id);

	public List getSysRightGroupDetail(String right_group_id);

	public List getSysRightGroupType(String right_group_id);

	public boolean isAllRight(String ruleid);

	/**
	 * xmlData carries base_info, type_data, detail_data and the rule's right_type.
	 */
	public String saveOrUpdateSysRight(XMLData xmlData);

	public List getMainRightInfoTreeByRuleId(String ruleid);

	// 以下由 UIRuleOperation 调用

	public RuleDTO getRuleDto(String ruleid);

	public void saveOrUpdateRule(RuleDTO ruleDto);

	public void deleteRule(String ruleid);

	public boolean isExist(String ruleCode);

	public boolean isAdvanced(String ruleid);

	public boolean isUsedInUserRoleRule(String ruleid);

	public boolean isUsedInUserRule(String ruleid);

	public List getAllEnabledRule();

	public List getAllFieldByTableName(String tableName);

	public void saveOrUpdateRoleRule(SysRoleRule roleRule, String rightType);

	public void deleteRoleRule(String roleId, String userId);

	public String getRuleIdByRoleId(String roleId);
}
