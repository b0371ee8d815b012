package com.milatec.pf.framework.service.sysrole;

import com.milatec.pf.framework.service.functionright.FunctionRightBO;
import com.milatec.pf.framework.service.sysuser.SysUserBO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.dao.springdao.H2TestDAO;
import com.milatec.pf.util.sec.RoleDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.springframework.context.support.StaticApplicationContext;

/**
 * The role and user-right jobs of 系统管理 (角色功能授权, 用户权限委托) on the seeded H2 database.
 */
public class SysRoleJobsTest extends TestCase {
	private static GeneralDAO dao;

	protected void setUp() throws Exception {
		SessionUtil.setApplicationContext(new StaticApplicationContext());
		if (dao != null)
			return;
		dao = H2TestDAO.create("sysrole", "001_schema", "001_seed", "001_sysmanage");
	}

	protected void tearDown() {
		SessionUtil.setApplicationContext(null);
	}

	/** 角色功能授权: checking a menu grants it and its modules to the role; unchecking takes them back */
	public void testGrantAndRevokeMenu() throws Exception {
		SysRoleBO bo = new SysRoleBO();
		bo.setDao(dao);
		int before = bo.findSysRoleMenusByRoleId("R202602").size();
		bo.batchUpdateSysRoleMenu("R202602", "2026", "001010010", true, null);
		bo.batchUpdateSysRoleMenu("R202602", "2026", "001010020", true, null);
		List menus = bo.findSysRoleMenusByRoleId("R202602");
		assertEquals(before + 2, menus.size());
		assertEquals(1, bo.findSysRoleMenuModulesByRoleMenuId("R202602", "001010020").size());
		bo.batchUpdateSysRoleMenu("R202602", "2026", "001010010", false, null);
		assertEquals(before + 1, bo.findSysRoleMenusByRoleId("R202602").size());
	}

	/** 角色功能授权 picks a role by its code (the role tree is keyed by code): in each year it is the role that signs in */
	public void testRoleCodeNamesTheRoleThatSignsIn() throws Exception {
		SysRoleBO bo = new SysRoleBO();
		bo.setDao(dao);
		FunctionRightBO login = new FunctionRightBO();
		login.setDao(dao);
		List all = bo.getAllSysRoles();
		for (int year = 2026; year <= 2027; year++) {
			RoleDTO signIn = (RoleDTO) login.findRolesByUser("1", String.valueOf(year)).get(0);
			String picked = null;
			for (int i = 0; i < all.size(); i++) {
				if (signIn.getRole_code().equals(((Map) all.get(i)).get("role_code")))
					picked = (String) ((Map) all.get(i)).get("role_id");
			}
			assertEquals(signIn.getRole_id(), picked);
		}
	}

	/** 用户权限委托: the dialog offers the users of the own unit, naming the tree's columns, without the user himself */
	public void testDelegationOffersOtherUsersOfUnit() throws Exception {
		dao.executeBySql("insert into sys_usermanage (user_id, user_code, user_name, belong_org) values ('901', '001901', 'other', 'EN001')", null);
		SysUserBO bo = new SysUserBO();
		bo.setDao(dao);
		List users = bo.findUserTreeByCondition(" and belong_org='EN001' and chr_id<>'1'");
		assertEquals(1, users.size());
		assertEquals("001901", ((Map) users.get(0)).get("chr_code"));
	}
}
