/*
 * Tests right groups and rules in two setups. The first method goes through the Spring service
 * context; the others build a fresh H2 database from named scripts and call SysRightBO directly.
 * They check that a saved group can be found, read back and deleted. They check that marking an
 * element as a right element adds it to the enabled list. They also check that a role's rule
 * restricts the role's users until the rule or the role rule is deleted.
 */
package com.milatec.pf.rule.service;

import com.milatec.pf.rule.dto.RightGroupDTO;
import com.milatec.pf.rule.dto.RightGroupTypeDTO;
import com.milatec.pf.rule.dto.RuleDTO;
import com.milatec.pf.rule.systemmanager.ibs.ISysRight;
import com.milatec.pf.dictionary.service.DictionaryRight;
import com.milatec.pf.dictionary.service.ElementSetBO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import mappingfiles.sysdb.SysRoleRule;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 权限组的新增与查询, 经服务器上下文的 sys.sysRightConfigureService(H2 种子数据的角色 R202601)。
 */
public class SysRightBOTest extends TestCase {

	public void testAddAndQueryRightGroup() {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:application-context.xml");
		try {
			ISysRight service = (ISysRight) ctx.getBean("sys.sysRightConfigureService");
			XMLData base = new XMLData();
			base.put("right_group_id", "TEST_GROUP");
			base.put("role_id", "R202601");
			base.put("right_group_describe", "001");
			base.put("right_type", "1");
			base.put("enabled", "1");
			base.put("set_year", "2026");
			List types = new ArrayList();
			XMLData type = new XMLData();
			type.put("ele_code", "EN");
			type.put("right_type", "1");
			types.add(type);
			List details = new ArrayList();
			XMLData detail = new XMLData();
			detail.put("ele_code", "EN");
			detail.put("ele_value", "001");
			details.add(detail);
			XMLData data = new XMLData();
			data.put("base_info", base);
			data.put("type_data", types);
			data.put("detail_data", details);
			data.put("right_type", "1");
			// The group for R202601 allows only unit 001 of element EN.
			assertEquals("OK", service.saveOrUpdateSysRight(data));

			// The condition is appended as SQL text and refers to the query's alias rolegroup1.
			List rows = service.getRightGroupByCondition(" and rolegroup1.ROLE_ID='R202601'");
			assertEquals(1, rows.size());
			assertEquals("TEST_GROUP", ((Map) rows.get(0)).get("right_group_id"));
			List values = service.getSysRightGroupDetail("TEST_GROUP");
			assertEquals("001", ((Map) values.get(0)).get("ele_value"));
			// The type row comes back with the element's name joined in; EN's name comes from the
			// seed data.
			assertEquals("单位", ((Map) service.getSysRightGroupType("TEST_GROUP").get(0)).get("ele_name"));

			// 关联界面的权限组树: 规则类型 001(角色) / 部分权限 001001 / 其下的规则
			List all = service.getAllSysRightGroup();
			// Only the rule tied to R202601 is checked: its classify must be 001001 and its code
			// that prefix plus three digits, for example 001001001.
			for (int i = 0; i < all.size(); i++) {
				Map rule = (Map) all.get(i);
				if (rule.get("rule_id").equals(service.getRuleIdByRoleId("R202601"))) {
					assertEquals("001001", rule.get("right_group_classify"));
					assertTrue(rule.get("right_group_code").toString().matches("001001\\d{3}"));
				}
			}
			// Deleting the group leaves no group row; the rule is then removed separately so the
			// next run starts clean.
			assertEquals("OK", service.deleteSysRight("R202601", "TEST_GROUP", "2"));
			assertEquals(0, service.getSysRightGroup("TEST_GROUP").size());
			service.deleteRule(service.getRuleIdByRoleId("R202601"));
		} finally {
			ctx.close();
		}
	}

	/** 权限组只给权限要素; 设为权限要素的要素在权限组合表(DataRightBO 按 rc.要素_id 取值)与规则的两表(UINewRuleEdit 按它们给要素)中有其列 */
	public void testOfferedElementsAreRightElements() throws Exception {
		// Each H2TestDAO.create call names its own database and applies the listed scripts in
		// order.
		GeneralDAO dao = H2TestDAO.create("rightEle", "001_schema", "001_seed", "001_sysmanage", "001_users", "002_glwf",
				"002_svcgl", "005_pf", "007_dictionary", "011_rule");
		SysRightBO rights = new SysRightBO();
		rights.setDao(dao);
		// The seed data enables a single right element.
		assertEquals(1, rights.getEnabledEle("2026").size());
		ElementSetBO elementSet = new ElementSetBO();
		elementSet.setDao(dao);
		XMLData set = new XMLData();
		set.put("set_type", "RIGHT");
		set.put("right_list", dao.findBySql("select ele_code from sys_element where ele_code in ('EN', 'BS')"));
		// Makes EN and BS the right elements, taking the code list straight from a query.
		elementSet.updateElementSet(set);
		assertEquals(2, rights.getEnabledEle("2026").size());
		// These queries only need to run without error; they throw if the bs_id column is missing
		// from the combination table or from either rule cross-join table.
		dao.findBySql("select rc.bs_id from sys_right_combination rc");
		dao.findBySql("select a.bs_id, c.bs_id from sys_rule_cross_join_add a, sys_rule_cross_join_cache c");
	}

	/** 角色数据权限给角色的规则即该角色用户的规则(DictionaryRight 按 sys_user_role_rule 取); 删除的规则不再约束 */
	public void testRoleRuleAppliesToRoleUsers() throws Exception {
		GeneralDAO dao = H2TestDAO.create("roleRule", "001_schema", "001_seed", "001_sysmanage", "001_users", "002_glwf",
				"002_svcgl", "005_pf", "007_dictionary", "011_rule");
		SysRightBO rights = new SysRightBO();
		rights.setDao(dao);
		RuleDTO rule = new RuleDTO();
		RightGroupDTO group = new RightGroupDTO();
		group.setRIGHT_GROUP_DESCRIBE("001");
		group.setRIGHT_TYPE(1);
		RightGroupTypeDTO type = new RightGroupTypeDTO();
		type.setELE_CODE("EN");
		type.setRIGHT_TYPE(1);
		group.type_list.add(type);
		rule.right_group_list.add(group);
		// Saving the rule fills in its RULE_ID, which is used next to tie the rule to the role.
		rights.saveOrUpdateRule(rule);
		SysRoleRule roleRule = new SysRoleRule();
		roleRule.setROLE_ID("R202602");
		roleRule.setRULE_ID(rule.getRULE_ID());
		rights.saveOrUpdateRoleRule(roleRule, "1");
		DictionaryRight right = new DictionaryRight();
		right.setDao(dao);
		// indexOf greater than 0 requires an exists clause somewhere after the start of the
		// returned condition.
		assertTrue(right.getSqlElemRightByRole("1", "R202602", "EN", "t").indexOf("exists") > 0);
		rights.deleteRule(rule.getRULE_ID());
		// With the rule deleted there is no restriction, so the condition is the always-true " and
		// 1=1". DataRightBOTest, by contrast, expects " and 1=0" for business rights when no rule
		// exists.
		assertEquals(" and 1=1", right.getSqlElemRightByRole("1", "R202602", "EN", "t"));
	}

	/** 删除角色的规则也删除该角色用户的规则 */
	public void testDeletedRoleRuleIsClearedForRoleUsers() throws Exception {
		GeneralDAO dao = H2TestDAO.create("roleRuleDelete", "001_schema", "001_seed", "001_sysmanage", "001_users", "002_glwf",
				"002_svcgl", "005_pf", "007_dictionary", "011_rule");
		SysRightBO rights = new SysRightBO();
		rights.setDao(dao);
		SysRoleRule roleRule = new SysRoleRule();
		roleRule.setROLE_ID("R202602");
		roleRule.setRULE_ID("RULE202602");
		// Ties rule RULE202602 to the role, which gives the role's users rows with that rule_id.
		rights.saveOrUpdateRoleRule(roleRule, null);
		String sql = "select rule_id from sys_user_role_rule where role_id='R202602' and rule_id is not null";
		assertFalse(dao.findBySql(sql).isEmpty());
		// Deleting the role rule must also clear the rule_id of those user rows, so the query
		// comes back empty.
		rights.deleteRoleRule("R202602", "1");
		assertTrue(dao.findBySql(sql).isEmpty());
	}
}
