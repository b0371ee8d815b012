package com.milatec.pf.framework.service.sysuser;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.loginValidate.LoginValidateBO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import junit.framework.TestCase;

import org.springframework.context.support.StaticApplicationContext;

/**
 * A user added as the new-user screen saves it (encoded password) can log in with that password,
 * and can be picked as a message recipient.
 */
public class SysUserBOTest extends TestCase {

	public void testAddedUserLogsIn() throws Exception {
		GeneralDAO dao = H2TestDAO.create("sysuser", "001_schema", "001_seed", "001_users");
		SysUserBO users = new SysUserBO();
		users.setDao(dao);
		LoginValidateBO login = new LoginValidateBO();
		login.setDao(dao);
		SessionUtil.setApplicationContext(new StaticApplicationContext());
		try {
			XMLData user = new XMLData();
			user.put("user_id", "900");
			user.put("user_code", "001009");
			user.put("user_name", "test");
			user.put("password", EncryptUtil.EncryptString("pw9"));
			user.put("org_type", "001");
			user.put("user_type", Integer.valueOf(0));
			user.put("level_num", Integer.valueOf(1));
			user.put("is_defined", "1");
			List userInfoArr = new ArrayList();
			userInfoArr.add(user);
			userInfoArr.add(new XMLData());
			userInfoArr.add(new ArrayList());
			users.saveorUpdateSysUser(userInfoArr);

			assertEquals("001009", users.findSysUserByUserId("900").get("user_code"));
			// the user dialogs read whether he has rights of his own
			assertEquals("1", users.findSysUserByUserId("900").get("is_defined"));
			assertEquals("900", login.findUser("001009", EncryptUtil.EncryptString("pw9")).getUser_id());

			// the message recipient picker lists him under his org type
			List tree = users.findAllSysUserGroupWithOrgType(null);
			assertEquals("OT001", ((Map) tree.get(0)).get("chr_id"));
			Map leaf = (Map) tree.get(1);
			assertEquals("900", leaf.get("chr_id"));
			assertEquals("OT001", leaf.get("parent_id"));
		} finally {
			SessionUtil.setApplicationContext(null);
		}
	}

	/** 增加 hangs the new user under the node of his unit, or of org type 001, in the tree it shows */
	public void testUserTree() throws Exception {
		GeneralDAO dao = H2TestDAO.create("sysusertree", "001_schema", "001_seed", "001_users");
		SysUserBO users = new SysUserBO();
		users.setDao(dao);
		dao.executeBySql("insert into sys_orgtype (orgtype_code, orgtype_name, ele_code) values ('002', 'units', 'EN')");
		FTree tree = new FTree();
		tree.setData(users.getUserTree(), "用户");
		assertEquals("001", ((PfTreeNode) tree.getParentNodeByChildCode("001001").getUserObject()).getValue());
		DefaultMutableTreeNode unit = tree.getParentNodeByChildCode("002EN001001");
		assertEquals("002", ((PfTreeNode) ((DefaultMutableTreeNode) unit.getParent()).getUserObject()).getValue());
		assertEquals("1", ((Map) ((PfTreeNode) ((DefaultMutableTreeNode) tree.getParentNodeByChildCode("001001")
				.getFirstChild()).getUserObject()).getCustomerObject()).get("user_id"));
	}

	/** 修改 and copy-增加 read the user's own rule apart from his roles' rules */
	public void testRightInfo() throws Exception {
		GeneralDAO dao = H2TestDAO.create("sysuserright", "001_schema", "001_seed", "001_users", "001_sysmanage", "011_rule");
		SysUserBO users = new SysUserBO();
		users.setDao(dao);
		dao.executeBySql("insert into sys_rule (rule_id, rule_name) values ('RU1', 'own'), ('RU2', 'defined')");
		// admin has roles but no rule of his own
		assertTrue(((List) users.getRightInfo("1").get(0)).isEmpty());

		XMLData user = new XMLData();
		user.put("user_id", "901");
		user.put("user_code", "001010");
		user.put("rule_id", "RU1");
		XMLData definedRight = new XMLData();
		definedRight.put("RB", "RU2");
		List roles = new ArrayList();
		roles.add(new XMLData());
		((Map) roles.get(0)).put("role_id", "RA");
		roles.add(new XMLData());
		((Map) roles.get(1)).put("role_id", "RB");
		List userInfoArr = new ArrayList();
		userInfoArr.add(user);
		userInfoArr.add(definedRight);
		userInfoArr.add(roles);
		users.saveorUpdateSysUser(userInfoArr);

		List roleRules = (List) users.getRightInfo("901").get(1);
		assertEquals(2, roleRules.size());
		for (int i = 0; i < 2; i++) {
			Map row = (Map) roleRules.get(i);
			assertEquals("RA".equals(row.get("role_id")) ? "0" : "1", row.get("is_defined"));
		}
		// a role change without a rule keeps his own
		users.updateSysUserRole("901", roles);
		assertEquals("own", ((Map) ((List) users.getRightInfo("901").get(0)).get(0)).get("rule_name"));
	}
}
