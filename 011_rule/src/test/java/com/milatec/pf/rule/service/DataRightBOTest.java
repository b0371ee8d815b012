/*
 * Integration test of data rights through the application context. It checks three things. With no
 * rule, a role sees nothing. rcid values are stable for each element combination. After a rule
 * allowing only unit 001 is saved for role R202602 and linked to user 1, a workflow query over two
 * business rows returns only the row whose rcid belongs to that unit. The session type is switched
 * to 1 with a user context during the test and restored in finally, where the test tables and
 * combination rows are also removed.
 */
package com.milatec.pf.rule.service;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.rule.systemmanager.ibs.ISysRight;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.service.WorkFlowManageBO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 数据权限(sys.dataRightService): 角色 R202602 的规则只许单位 001, 业务查询(经工作流 WorkFlowManageBO 的条件)经 rcid 只见该单位的行。
 */
public class DataRightBOTest extends TestCase {

	public void testRoleRuleFiltersBusinessRows() throws Exception {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("classpath:application-context.xml");
		// Saved so the finally block can restore the session type that the test changes.
		int type = SessionUtil.getType();
		GeneralDAO dao = (GeneralDAO) ctx.getBean("generalDAO");
		ISysRight rights = (ISysRight) ctx.getBean("sys.sysRightConfigureService");
		try {
			HashMap user = new HashMap();
			user.put("user_id", "1");
			user.put("org_type", "001");
			user.put("set_year", "2026");
			SessionUtil.setType(1);
			SessionUtil.setContext(user);
			IDataRight dataRight = (IDataRight) ctx.getBean("sys.dataRightService");

			// 没有规则: 无权
			assertEquals(" and 1=0", dataRight.getSqlBusiRight("1", "R202602", "t"));

			XMLData combination = new XMLData();
			combination.put("set_year", "2026");
			combination.put("en_id", "EN001");
			// Asking twice for the same combination must give the same rcid, and a different en_id
			// must give a different one; rows A and B below carry these two ids.
			String rcid = dataRight.getRcid(combination);
			assertEquals(rcid, dataRight.getRcid(combination));
			combination.put("en_id", "EN_OTHER");
			String otherRcid = dataRight.getRcid(combination);
			assertFalse(rcid.equals(otherRcid));

			XMLData base = new XMLData();
			base.put("right_group_id", "TEST_DR_GROUP");
			base.put("role_id", "R202602");
			base.put("right_group_describe", "001");
			base.put("right_type", "1");
			base.put("set_year", "2026");
			List types = new ArrayList();
			XMLData t = new XMLData();
			t.put("ele_code", "EN");
			t.put("right_type", "1");
			types.add(t);
			List details = new ArrayList();
			XMLData d = new XMLData();
			d.put("ele_code", "EN");
			d.put("ele_value", "001");
			details.add(d);
			XMLData group = new XMLData();
			group.put("base_info", base);
			group.put("type_data", types);
			group.put("detail_data", details);
			group.put("right_type", "1");
			// The group allows only EN value 001 with partial right type, in the base_info,
			// type_data and detail_data shape that the edit dialog also sends.
			rights.saveOrUpdateSysRight(group);
			String ruleId = rights.getRuleIdByRoleId("R202602");
			// The role's rule affects the user only once the user's row in sys_user_role_rule
			// points to it.
			dao.executeBySql("update sys_user_role_rule set rule_id=? where user_id='1' and role_id='R202602'", new Object[] { ruleId });

			dao.executeBySql("create table test_dr_busi (id varchar2(10), rcid varchar2(38))");
			dao.executeBySql("insert into test_dr_busi values ('A', ?), ('B', ?)", new Object[] { rcid, otherRcid });
			// 调用方: 工作流按节点、状态取单据, 再加数据权限(视图 vw_sys_wf_stride_all_all 在此为测试表)
			dao.executeBySql("create table vw_sys_wf_stride_all_all (entity_id varchar2(10), node_id varchar2(38), status_code varchar2(3))");
			dao.executeBySql("insert into vw_sys_wf_stride_all_all values ('A', 'N1', '001'), ('B', 'N1', '001')");
			// Both test rows have node N1 and status 001 in the view table, so the expected single
			// row A is decided by its rcid.
			List rows = dao.findBySql("select t.id from test_dr_busi t where 1=1"
					+ new WorkFlowManageBO().getDatasByNodeAndStatus("1", "R202602", "N1", "001", "t", "id"));
			assertEquals(1, rows.size());
			assertEquals("A", ((Map) rows.get(0)).get("id"));

			// The rule is unlinked before it is deleted; cleanup that must also run on failure is
			// in the finally block.
			dao.executeBySql("update sys_user_role_rule set rule_id=null where user_id='1' and role_id='R202602'");
			rights.deleteRule(ruleId);
		} finally {
			dao.executeBySql("drop table if exists test_dr_busi");
			dao.executeBySql("drop table if exists vw_sys_wf_stride_all_all");
			// Removes the combination rows behind the two rcids, selected by their en_id values.
			dao.executeBySql("delete from sys_right_combination where en_id in ('EN001', 'EN_OTHER')");
			SessionUtil.setType(type);
			ctx.close();
		}
	}
}
