package com.milatec.pf.rule.systemmanager.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * 权限组服务(bean sys.sysRightConfigureService): 规则的权限组(并集/追加/差集)、组的要素类型与要素值、角色与权限组
 */
public interface ISysRight {

	public String deleteSysRight(String roleId, String rightGroupId, String right_type);

	public List getAllSysApp();

	public List getAllSysRightGroup();

	public List getEnabledEle(String setyear);

	public List getMainRightInfoByRuleId(String ruleid);

	public List getMinusRightInfoByRuleId(String ruleid);

	public List getRightGroupByCondition(String condition);

	public List getRoles();

	public List getSuperAdditionRightInfoByRuleId(String ruleid);

	public List getSysRightGroup(String right_group_id);

	public List getSysRightGroupDetail(String right_group_id);

	public List getSysRightGroupType(String right_group_id);

	public boolean isAllRight(String ruleid);

	public String saveOrUpdateSysRight(XMLData xmlData);

	public List getMainRightInfoTreeByRuleId(String ruleid);

}
