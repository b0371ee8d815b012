package com.milatec.pf.rule.interfaces;

import com.milatec.pf.util.XMLData;

/**
 * 数据权限服务(bean sys.dataRightService): 按用户、角色的规则过滤业务数据
 */
public interface IDataRight {

	// 业务查询的权限条件(以 " and " 开头), tableAlias 为业务表的别名
	public String getSqlBusiRight(String userId, String roleId, String tableAlias);

	// 单据要素组合对应的权限组合编号(rcid)
	public String getRcid(XMLData data);
}
