/*
 * Keeps rule-based data permissions in the database through the injected GeneralDAO using SQL
 * strings: a rule owns permission groups, each group owns element type rows and element value
 * rows, and a role links to a rule. Queries return the DAO's row maps, read here by lowercase
 * column name, while getRuleDto assembles the same tables into one RuleDTO tree. Saves replace
 * rather than merge: a group or a whole rule is deleted, child rows first, and inserted again.
 * Linking a role to a rule also writes the rule_id into that role's sys_user_role_rule rows.
 */
package com.milatec.pf.rule.service;

import com.milatec.pf.rule.dto.RightGroupDTO;
import com.milatec.pf.rule.dto.RightGroupDetailDTO;
import com.milatec.pf.rule.dto.RightGroupTypeDTO;
import com.milatec.pf.rule.dto.RuleDTO;
import com.milatec.pf.rule.systemmanager.ibs.ISysRight;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.SysRoleRule;

/**
 * 权限配置(sys.sysRightConfigureService): 规则 sys_rule, 其权限组 sys_right_group(001 主体、002 追加、
 * 003 差集)、组的要素类型 sys_right_group_type 与要素值 sys_right_group_detail, 角色的规则 sys_role_rule
 * (也记到该角色用户的 sys_user_role_rule.rule_id, 数据权限按它取规则)。
 */
public class SysRightBO implements ISysRight {
	/**
	 * Set through setDao before any call; every query and statement in the class goes through it,
	 * so any call made while it is null fails with NullPointerException.
	 */
	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Null stays null instead of becoming the text "null", so absent columns stay absent in the
	 * DTOs.
	 */
	private static String str(Object o) {
		return o == null ? null : o.toString();
	}

	/**
	 * Null or an empty string give 0; otherwise the text is trimmed and parsed, so " 1 " gives 1
	 * and a non-numeric value throws NumberFormatException.
	 */
	private static int num(Object o) {
		return o == null || o.toString().equals("") ? 0 : Integer.parseInt(o.toString().trim());
	}

	/**
	 * True when the query returns at least one row; a null result counts as no rows.
	 */
	private boolean exists(String sql, Object[] params) {
		List list = dao.findBySql(sql, params);
		return list != null && list.size() > 0;
	}

	// 登录年度的角色, sys_id 为其子系统(角色树按子系统分组)
	public List getRoles() {
		// The year comes from the logged-in user's session context, so the list follows the year
		// chosen at login.
		return dao.findBySql("select role_id, role_code, role_name, user_sys_id sys_id from sys_role where set_year=? order by role_code",
				new Object[] { SessionUtil.getUserInfoContext().getSetYear() });
	}

	public List getAllSysApp() {
		return dao.findBySql("select * from sys_app order by sys_id");
	}

	// 年度的权限要素(sys_right_combination 有其 要素_id 列, 权限组按它取值); 不分年度(set_year 为空)的要素也算
	public List getEnabledEle(String setyear) {
		return dao.findBySql("select ele_code, ele_name, ele_source from sys_element where enabled=1 and is_rightfilter=1 and (set_year=? or set_year is null) order by ele_code",
				new Object[] { setyear });
	}

	public List getAllEnabledRule() {
		// Unlike getEnabledEle there is no year filter; distinct folds an element repeated across
		// years into one row, but only when its name is the same in each year.
		return dao.findBySql("select distinct ele_code, ele_name from sys_element where enabled=1 and is_rightfilter=1 order by ele_code");
	}

	public List getAllFieldByTableName(String tableName) {
		// user_col_comments lists the columns of the current schema's tables; the name is
		// upper-cased because unquoted Oracle names are stored that way, and a null name stays
		// null and matches nothing.
		return dao.findBySql("select column_name from user_col_comments where table_name=?",
				new Object[] { tableName == null ? null : tableName.toUpperCase() });
	}

	// 角色及其规则的权限组(及规则的编码、名称); condition 为调用方给出的以 " and" 开头的条件(别名 role1: sys_role, rolegroup1: sys_role_rule)
	public List getRightGroupByCondition(String condition) {
		// The condition is appended to the SQL text as is, and the inner joins drop any role whose
		// rule has no group.
		return dao.findBySql(new StringBuffer("select rolegroup1.role_id, role1.role_code, role1.role_name, g.right_group_id, g.rule_id,")
				.append(" r.rule_code, r.rule_name, g.right_group_describe, g.right_type, g.enabled, g.set_year")
				.append(" from sys_role_rule rolegroup1, sys_role role1, sys_right_group g, sys_rule r")
				.append(" where rolegroup1.role_id=role1.role_id and g.rule_id=rolegroup1.rule_id and r.rule_id=g.rule_id")
				.append(condition == null ? "" : condition).append(" order by role1.role_code, g.right_group_describe").toString());
	}

	// 所有规则(界面上的"权限组"树: rule_id, rule_code, rule_name); 关联界面(UISysRightGroupRelation)的三级树
	// 另取 right_group_describe(规则类型)、right_group_classify(类型加全部/部分权限)、right_group_code(其下序号)
	public List getAllSysRightGroup() {
		// Example: a rule with null rule_classify and right_type 0 gets describe 999 and classify
		// 999000. If it is the second rule by rule_code in that classify, row_number 2 padded to
		// three digits gives right_group_code 999000002. A null right_type takes the else
		// branches, like any value but 0.
		return dao.findBySql("select t.*, t.right_group_classify || lpad(row_number() over (partition by t.right_group_classify order by t.rule_code), 3, '0') right_group_code,"
				+ " t.rule_code || ' ' || t.rule_name right_group_name from (select r.*, coalesce(r.rule_classify, '999') right_group_describe,"
				+ " case coalesce(r.rule_classify, '999') when '001' then '角色' when '002' then '工作流' when '003' then '凭证' when '004' then '账套'"
				+ " when '005' then '值集' when '006' then '新规则' else '其他' end right_group_describe_name,"
				+ " coalesce(r.rule_classify, '999') || case when r.right_type=0 then '000' else '001' end right_group_classify,"
				+ " case when r.right_type=0 then '全部权限' else '部分权限' end right_group_classify_name from sys_rule r) t order by t.rule_code");
	}

	public List getSysRightGroup(String right_group_id) {
		return dao.findBySql("select * from sys_right_group where right_group_id=?", new Object[] { right_group_id });
	}

	public List getSysRightGroupType(String right_group_id) {
		// The name comes from max in a subquery, so an element code present in several years adds
		// one name and no duplicate rows.
		return dao.findBySql("select t.right_group_id, t.ele_code, t.right_type, t.set_year,"
				+ " (select max(e.ele_name) from sys_element e where e.ele_code=t.ele_code) ele_name"
				+ " from sys_right_group_type t where t.right_group_id=? order by t.ele_code", new Object[] { right_group_id });
	}

	public List getSysRightGroupDetail(String right_group_id) {
		return dao.findBySql("select * from sys_right_group_detail where right_group_id=? order by ele_code, ele_value",
				new Object[] { right_group_id });
	}

	// 规则某类权限组(describe)的要素值
	private List getRightInfo(String ruleid, String describe) {
		// The inner join to value rows leaves out groups that have no values; the group's own
		// right_type is renamed group_right_type.
		return dao.findBySql("select g.right_group_id, g.right_type group_right_type, d.ele_code,"
				+ " (select max(e.ele_name) from sys_element e where e.ele_code=d.ele_code) ele_name, d.ele_value"
				+ " from sys_right_group g, sys_right_group_detail d where g.right_group_id=d.right_group_id"
				+ " and g.rule_id=? and g.right_group_describe=? order by g.right_group_id, d.ele_code, d.ele_value",
				new Object[] { ruleid, describe });
	}

	public List getMainRightInfoByRuleId(String ruleid) {
		return getRightInfo(ruleid, "001");
	}

	public List getSuperAdditionRightInfoByRuleId(String ruleid) {
		return getRightInfo(ruleid, "002");
	}

	public List getMinusRightInfoByRuleId(String ruleid) {
		return getRightInfo(ruleid, "003");
	}

	// 主体权限的树: 每个要素一个节点, 其下为要素值("#" 为全部)
	public List getMainRightInfoTreeByRuleId(String ruleid) {
		// Rows come ordered by group, element and value, and eles remembers which element nodes
		// were already added. An element found in two main groups gets one parent node, while its
		// values become leaves each time. Example: rows (A,1), (A,2), (B,#) give A, A_1, A_2, B,
		// B_#, and # is shown with the fixed all-values label.
		List rows = getMainRightInfoByRuleId(ruleid);
		List tree = new ArrayList();
		List eles = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			String ele_code = str(row.get("ele_code"));
			if (!eles.contains(ele_code)) {
				eles.add(ele_code);
				XMLData node = new XMLData();
				node.put("chr_id", ele_code);
				node.put("chr_code", ele_code);
				node.put("chr_name", row.get("ele_name") == null ? ele_code : row.get("ele_name"));
				node.put("parent_id", "");
				tree.add(node);
			}
			String value = str(row.get("ele_value"));
			XMLData leaf = new XMLData();
			leaf.put("chr_id", ele_code + "_" + value);
			leaf.put("chr_code", value);
			leaf.put("chr_name", "#".equals(value) ? "全部" : value);
			leaf.put("parent_id", ele_code);
			tree.add(leaf);
		}
		return tree;
	}

	public boolean isAllRight(String ruleid) {
		// right_type 0 is the all-permissions type, as the labels built in getAllSysRightGroup
		// show.
		return exists("select 1 from sys_rule where rule_id=? and right_type=0", new Object[] { ruleid });
	}

	// 高级规则: 有追加(002)或差集(003)权限组
	public boolean isAdvanced(String ruleid) {
		return exists("select 1 from sys_right_group where rule_id=? and right_group_describe in ('002','003')", new Object[] { ruleid });
	}

	public boolean isExist(String ruleCode) {
		return exists("select 1 from sys_rule where rule_code=?", new Object[] { ruleCode });
	}

	public boolean isUsedInUserRoleRule(String ruleid) {
		// Rows with a role_id are links made through a role, as insertRoleRule writes them.
		return exists("select 1 from sys_user_role_rule where rule_id=? and role_id is not null", new Object[] { ruleid });
	}

	// 用户自身的规则: sys_user_role_rule 中不属于角色的行
	public boolean isUsedInUserRule(String ruleid) {
		return exists("select 1 from sys_user_role_rule where rule_id=? and role_id is null", new Object[] { ruleid });
	}

	public String getRuleIdByRoleId(String roleId) {
		// Only the first row is used and the query has no order, so the answer is definite only
		// because saveOrUpdateRoleRule keeps one rule per role.
		List list = dao.findBySql("select rule_id from sys_role_rule where role_id=?", new Object[] { roleId });
		return list == null || list.size() == 0 ? null : str(((Map) list.get(0)).get("rule_id"));
	}

	/**
	 * Type and value rows go before the group row, so none is left pointing at a missing group. An
	 * unknown id deletes nothing, which lets saves call this for new groups too.
	 */
	private void deleteGroup(String right_group_id) {
		Object[] p = new Object[] { right_group_id };
		dao.executeBySql("delete from sys_right_group_detail where right_group_id=?", p);
		dao.executeBySql("delete from sys_right_group_type where right_group_id=?", p);
		dao.executeBySql("delete from sys_right_group where right_group_id=?", p);
	}

	private void deleteGroupsOfRule(String ruleid) {
		// The ids are read first, then each group is removed with its children through
		// deleteGroup.
		List groups = dao.findBySql("select right_group_id from sys_right_group where rule_id=?", new Object[] { ruleid });
		for (int i = 0; i < groups.size(); i++) {
			deleteGroup(str(((Map) groups.get(i)).get("right_group_id")));
		}
	}

	private void insertGroup(String rule_id, String right_group_id, Object describe, Object right_type, Object enabled, Object set_year) {
		// The SQL takes rule_id second while the method takes it first; the argument array follows
		// the SQL order.
		dao.executeBySql("insert into sys_right_group (right_group_id, rule_id, right_group_describe, right_type, enabled, set_year) values (?,?,?,?,?,?)",
				new Object[] { right_group_id, rule_id, describe, right_type, enabled, set_year });
	}

	private void insertType(String right_group_id, Object ele_code, Object right_type, Object set_year) {
		dao.executeBySql("insert into sys_right_group_type (right_group_id, ele_code, right_type, set_year) values (?,?,?,?)",
				new Object[] { right_group_id, ele_code, right_type, set_year });
	}

	private void insertDetail(String right_group_id, Object ele_code, Object ele_name, Object ele_value, Object set_year) {
		dao.executeBySql("insert into sys_right_group_detail (right_group_id, ele_code, ele_name, ele_value, set_year) values (?,?,?,?,?)",
				new Object[] { right_group_id, ele_code, ele_name, ele_value, set_year });
	}

	/**
	 * 保存一个权限组: base_info(组, 含 role_id 或 rule_id)、type_data、detail_data 整体替换该组;
	 * right_type 为规则的权限类型。角色还没有规则时为它建一个。返回 "OK"。
	 */
	public String saveOrUpdateSysRight(XMLData xmlData) {
		// base_info must be present; every other key may be missing.
		Map base = (Map) xmlData.get("base_info");
		String right_group_id = str(base.get("right_group_id"));
		String rule_id = str(base.get("rule_id"));
		String role_id = str(base.get("role_id"));
		// An explicit rule_id wins; otherwise the role's existing rule is used. Only if the role
		// has none is a rule created with classify 001 and enabled 1, named after the role, or
		// after its id when the role row is missing. That rule is then linked to the role and its
		// users. With neither id, the group is stored under the null or empty rule id given.
		if ((rule_id == null || rule_id.equals("")) && role_id != null) {
			rule_id = getRuleIdByRoleId(role_id);
			if (rule_id == null) {
				rule_id = UUIDRandom.generate();
				List role = dao.findBySql("select role_code, role_name from sys_role where role_id=?", new Object[] { role_id });
				Map r = role.size() > 0 ? (Map) role.get(0) : null;
				// The rule's right_type comes from the top-level right_type, while the group's own
				// type comes from base_info.
				dao.executeBySql("insert into sys_rule (rule_id, rule_code, rule_name, rule_classify, right_type, enabled, set_year) values (?,?,?,'001',?,1,?)",
						new Object[] { rule_id, r == null ? role_id : r.get("role_code"), r == null ? role_id : r.get("role_name"),
								xmlData.get("right_type"), base.get("set_year") });
				insertRoleRule(role_id, rule_id);
			}
		}
		// Deleting first makes this a replace for an existing group and a plain insert for a new
		// one; the group id itself always comes from the caller.
		deleteGroup(right_group_id);
		insertGroup(rule_id, right_group_id, base.get("right_group_describe"), base.get("right_type"),
				base.get("enabled"), base.get("set_year"));
		List types = (List) xmlData.get("type_data");
		// Null type or value lists are allowed and store the group without them.
		for (int i = 0; types != null && i < types.size(); i++) {
			Map t = (Map) types.get(i);
			insertType(right_group_id, t.get("ele_code"), t.get("right_type"), t.get("set_year"));
		}
		List details = (List) xmlData.get("detail_data");
		for (int i = 0; details != null && i < details.size(); i++) {
			Map d = (Map) details.get(i);
			insertDetail(right_group_id, d.get("ele_code"), d.get("ele_name"), d.get("ele_value"), d.get("set_year"));
		}
		// The rule type changes only when the caller sends one, so a save without it keeps the
		// rule's current type.
		if (xmlData.get("right_type") != null) {
			dao.executeBySql("update sys_rule set right_type=? where rule_id=?", new Object[] { xmlData.get("right_type"), rule_id });
		}
		return "OK";
	}

	// 删除角色规则中的一个权限组, right_type 为删除后规则的权限类型
	public String deleteSysRight(String roleId, String rightGroupId, String right_type) {
		// The group is deleted even if the role has no rule; the type update needs both a rule and
		// a non-null right_type.
		deleteGroup(rightGroupId);
		String rule_id = getRuleIdByRoleId(roleId);
		if (rule_id != null && right_type != null) {
			dao.executeBySql("update sys_rule set right_type=? where rule_id=?", new Object[] { right_type, rule_id });
		}
		return "OK";
	}

	public RuleDTO getRuleDto(String ruleid) {
		List rules = dao.findBySql("select * from sys_rule where rule_id=?", new Object[] { ruleid });
		if (rules == null || rules.size() == 0) {
			return null;
		}
		Map r = (Map) rules.get(0);
		RuleDTO rule = new RuleDTO();
		rule.setRULE_ID(str(r.get("rule_id")));
		rule.setRULE_CODE(str(r.get("rule_code")));
		rule.setRULE_NAME(str(r.get("rule_name")));
		rule.setRULE_CLASSIFY(str(r.get("rule_classify")));
		rule.setRIGHT_TYPE(str(r.get("right_type")));
		rule.setENABLED(num(r.get("enabled")));
		rule.setSET_YEAR(str(r.get("set_year")));
		rule.setREMARK(str(r.get("remark")));
		// Groups come ordered by describe, so 001 groups precede 002 and 003 ones; each group
		// costs two more queries for its types and values.
		List groups = dao.findBySql("select * from sys_right_group where rule_id=? order by right_group_describe", new Object[] { ruleid });
		for (int i = 0; i < groups.size(); i++) {
			Map g = (Map) groups.get(i);
			RightGroupDTO group = new RightGroupDTO();
			group.setRIGHT_GROUP_ID(str(g.get("right_group_id")));
			group.setRULE_ID(ruleid);
			group.setRIGHT_GROUP_DESCRIBE(str(g.get("right_group_describe")));
			// num turns a null right_type into 0, which getRightType and the preview treat as
			// all-permissions.
			group.setRIGHT_TYPE(num(g.get("right_type")));
			List types = getSysRightGroupType(group.getRIGHT_GROUP_ID());
			for (int j = 0; j < types.size(); j++) {
				Map t = (Map) types.get(j);
				RightGroupTypeDTO type = new RightGroupTypeDTO();
				type.setRIGHT_GROUP_ID(group.getRIGHT_GROUP_ID());
				type.setELE_CODE(str(t.get("ele_code")));
				type.setELE_NAME(str(t.get("ele_name")));
				type.setRIGHT_TYPE(num(t.get("right_type")));
				type.setSET_YEAR(str(t.get("set_year")));
				group.type_list.add(type);
			}
			List details = getSysRightGroupDetail(group.getRIGHT_GROUP_ID());
			for (int j = 0; j < details.size(); j++) {
				Map d = (Map) details.get(j);
				RightGroupDetailDTO detail = new RightGroupDetailDTO();
				detail.setRIGHT_GROUP_ID(group.getRIGHT_GROUP_ID());
				detail.setELE_CODE(str(d.get("ele_code")));
				detail.setELE_NAME(str(d.get("ele_name")));
				detail.setELE_VALUE(str(d.get("ele_value")));
				detail.setSET_YEAR(str(d.get("set_year")));
				group.detail_list.add(detail);
			}
			rule.right_group_list.add(group);
		}
		return rule;
	}

	// 保存规则并整体替换其权限组
	public void saveOrUpdateRule(RuleDTO ruleDto) {
		// The new id is written back into the DTO, so the caller can read the id that was saved.
		if (ruleDto.getRULE_ID() == null || ruleDto.getRULE_ID().equals("")) {
			ruleDto.setRULE_ID(UUIDRandom.generate());
		}
		String rule_id = ruleDto.getRULE_ID();
		// Groups go first, then the rule row is deleted and inserted again under the same id. Any
		// group missing from the DTO is gone afterwards, while links in sys_role_rule and
		// sys_user_role_rule, keyed by rule_id, still hold.
		deleteGroupsOfRule(rule_id);
		dao.executeBySql("delete from sys_rule where rule_id=?", new Object[] { rule_id });
		dao.executeBySql("insert into sys_rule (rule_id, rule_code, rule_name, rule_classify, right_type, enabled, set_year, remark) values (?,?,?,?,?,?,?,?)",
				new Object[] { rule_id, ruleDto.getRULE_CODE(), ruleDto.getRULE_NAME(), ruleDto.getRULE_CLASSIFY(), ruleDto.getRIGHT_TYPE(),
						new Integer(ruleDto.getENABLED()), ruleDto.getSET_YEAR(), ruleDto.getREMARK() });
		for (int i = 0; i < ruleDto.right_group_list.size(); i++) {
			RightGroupDTO group = (RightGroupDTO) ruleDto.right_group_list.get(i);
			if (group.getRIGHT_GROUP_ID() == null || group.getRIGHT_GROUP_ID().equals("")) {
				group.setRIGHT_GROUP_ID(UUIDRandom.generate());
			}
			group.setRULE_ID(rule_id);
			String gid = group.getRIGHT_GROUP_ID();
			// Every group is stored enabled (1) with the rule's set_year, whatever it held before,
			// and generated group ids are written back into the DTO.
			insertGroup(rule_id, gid, group.getRIGHT_GROUP_DESCRIBE(), new Integer(group.getRIGHT_TYPE()), new Integer(1), ruleDto.getSET_YEAR());
			for (int j = 0; j < group.type_list.size(); j++) {
				RightGroupTypeDTO type = (RightGroupTypeDTO) group.type_list.get(j);
				insertType(gid, type.getELE_CODE(), new Integer(type.getRIGHT_TYPE()), type.getSET_YEAR());
			}
			for (int j = 0; j < group.detail_list.size(); j++) {
				RightGroupDetailDTO detail = (RightGroupDetailDTO) group.detail_list.get(j);
				insertDetail(gid, detail.getELE_CODE(), detail.getELE_NAME(), detail.getELE_VALUE(), detail.getSET_YEAR());
			}
		}
	}

	/**
	 * Groups go first, then role links; user rows stay but lose the rule id, and the rule row goes
	 * last.
	 */
	public void deleteRule(String ruleid) {
		deleteGroupsOfRule(ruleid);
		dao.executeBySql("delete from sys_role_rule where rule_id=?", new Object[] { ruleid });
		dao.executeBySql("update sys_user_role_rule set rule_id=null where rule_id=?", new Object[] { ruleid });
		dao.executeBySql("delete from sys_rule where rule_id=?", new Object[] { ruleid });
	}

	// 角色只有一个规则: 替换原有的(也替换该角色用户的规则), 并记下规则的权限类型; 没有角色时(权限组界面新建的规则)只记权限类型
	public void saveOrUpdateRoleRule(SysRoleRule roleRule, String rightType) {
		// Deleting the role's links before inserting keeps one rule per role, which
		// getRuleIdByRoleId relies on.
		if (roleRule.getROLE_ID() != null) {
			dao.executeBySql("delete from sys_role_rule where role_id=?", new Object[] { roleRule.getROLE_ID() });
			insertRoleRule(roleRule.getROLE_ID(), roleRule.getRULE_ID());
		}
		if (rightType != null) {
			dao.executeBySql("update sys_rule set right_type=? where rule_id=?", new Object[] { rightType, roleRule.getRULE_ID() });
		}
	}

	// 角色的规则也是该角色用户的规则(数据权限按 sys_user_role_rule 取)
	private void insertRoleRule(String role_id, String rule_id) {
		// Every user row of the role gets the new rule_id, replacing whatever rule it held.
		dao.executeBySql("insert into sys_role_rule (role_id, rule_id) values (?,?)", new Object[] { role_id, rule_id });
		dao.executeBySql("update sys_user_role_rule set rule_id=? where role_id=?", new Object[] { rule_id, role_id });
	}

	public void deleteRoleRule(String roleId, String userId) {
		// Only the links are removed; the rule and its groups stay in place.
		dao.executeBySql("delete from sys_role_rule where role_id=?", new Object[] { roleId });
		dao.executeBySql("update sys_user_role_rule set rule_id=null where role_id=?", new Object[] { roleId });
	}
}
