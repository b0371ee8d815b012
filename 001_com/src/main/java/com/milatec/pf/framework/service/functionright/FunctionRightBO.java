/*
 * Reads users, roles, menus, navigation entries, modules, module statuses and toolbar buttons from
 * sys_* tables through the injected GeneralDAO. Each result row, a column map, becomes the
 * matching DTO, either through BeanUtils.populate or by hand. Every query appends
 * Tools.addDbLink() after each table name, so all tables are reached the same way. Two session
 * parameters from SessionUtil steer the work: switch01 picks which user table is read, and
 * SYS_GRANT_LEVEL picks whether buttons are filtered by role. setDao must run before any query
 * method.
 */
package com.milatec.pf.framework.service.functionright;

import com.milatec.pf.framework.dto.ButtonDTO;
import com.milatec.pf.framework.dto.MenuDTO;
import com.milatec.pf.framework.dto.ModuleDTO;
import com.milatec.pf.framework.dto.NavigateDTO;
import com.milatec.pf.framework.systemmanager.IFunctionRight;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sec.RoleDTO;
import com.milatec.pf.util.sec.UserDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class FunctionRightBO implements IFunctionRight {
	/**
	 * Set only through setDao; while it is still null, every query method throws
	 * NullPointerException at its first dao call.
	 */
	private GeneralDAO dao = null;
	
	public List findRolesByManager(String managerId, String managerRole) throws AppException {
		throw new AppException("", "本功能暂时未实现!");
	}

	public List findUsersByManager(String managerId, String managerRole) throws AppException {
		// Starts empty so that a query with no rows returns an empty list and never null.
		List result = new ArrayList();
		// 获取系统配置参数
		String switch01 = (String) SessionUtil.getParaMap().get("switch01");

		// A missing switch01 parameter is treated as "0", the sys_usermanage mode.
		switch01 = switch01 == null ? "0" : switch01;
		String sql = "";

		// Only "1" selects the sys_user table, which is read without an enabled filter or
		// ordering; every other value reads enabled sys_usermanage rows sorted by user_code.
		if (switch01.equals("1")) {
			sql = "select * from sys_user" +
					Tools.addDbLink() + " t ";
		} else {
			sql = "select USER_ID,USER_CODE,USER_NAME,ORG_TYPE,PASSWORD,BELONG_TYPE from sys_usermanage"
					+ Tools.addDbLink() +
							" t where t.enabled=1 order by user_code";
		}

		List lstUser = dao.findBySql(sql);
		if (lstUser.size() == 0)
			return result;

		Iterator it = lstUser.iterator();
		try {
			// This test checks for "0" while the query choice checks for "1". A value such as "2"
			// therefore reads sys_usermanage but still takes the hand-mapping branch below.
			if (switch01.equals("0")) {
				while (it.hasNext()) {
					UserDTO userdto = new UserDTO();
					Map map = (Map) it.next();
					// BeanUtils.populate copies each map entry into the UserDTO property with the
					// same name, so column names must match property names.
					BeanUtils.populate(userdto, map);
					result.add(userdto);
				}
			} else {
				while (it.hasNext()) {
					UserDTO userdto = new UserDTO();
					Map map = (Map) it.next();
					// Hand mapping reads only four columns. enabled and is_audit are fixed at 1
					// for every row instead of being read from the row.
					userdto.setUser_id((String) map.get("user_id"));
					userdto.setUser_code((String) map.get("user_code"));
					userdto.setUser_name((String) map.get("user_name"));
					userdto.setPassword((String) map.get("password"));
					userdto.setEnabled(1);
					userdto.setIs_audit(1);
					result.add(userdto);
				}
			}

		} catch (Exception e) {
			// Any conversion failure, including a ClassCastException from the casts, becomes one
			// AppException, and the original exception is not passed on.
			throw new AppException("用户DTO转变失败");
		}

		return result;
	}

	/**
	 * Works like findUsersByManager, but condition is spliced after "where 1=1" in place of the
	 * enabled filter, so it must be empty or start with a connective, e.g. " and t.org_type='1'".
	 * condition is ignored when switch01 is "1".
	 */
	public List findAllUsersByManager(String managerId, String managerRole,
			String condition) throws AppException {
		List result = new ArrayList();
		// 获取系统配置参数
		String switch01 = (String) SessionUtil.getParaMap().get("switch01");

		switch01 = switch01 == null ? "0" : switch01;
		String sql = "";

		if (switch01.equals("1")) {
			sql = "select * from sys_user" +
					Tools.addDbLink() + " t ";
		} else {
			sql = "select USER_ID,USER_CODE,USER_NAME,ORG_TYPE,PASSWORD,BELONG_TYPE from sys_usermanage"
					+ Tools.addDbLink() + " t where 1=1 " +
							condition + " order by user_code";
		}

		List lstUser = dao.findBySql(sql);
		if (lstUser.size() == 0)
			return result;

		Iterator it = lstUser.iterator();
		try {

			if (switch01.equals("0")) {
				while (it.hasNext()) {
					UserDTO userdto = new UserDTO();
					Map map = (Map) it.next();
					BeanUtils.populate(userdto, map);
					result.add(userdto);
				}
			} else {
				while (it.hasNext()) {
					UserDTO userdto = new UserDTO();
					Map map = (Map) it.next();
					userdto.setUser_id((String) map.get("user_id"));
					userdto.setUser_code((String) map.get("user_code"));
					userdto.setUser_name((String) map.get("user_name"));
					userdto.setPassword((String) map.get("password"));
					userdto.setEnabled(1);
					userdto.setIs_audit(1);
					result.add(userdto);
				}
			}

		} catch (Exception e) {
			throw new AppException("用户DTO转变失败");
		}

		return result;
	}

	/**
	 * Looks up one enabled role by id. When no row matches, it returns a new, unpopulated RoleDTO
	 * rather than null, so callers must check its fields. Only the first row is used.
	 */
	public RoleDTO findRole(String roleId) throws AppException {
		String sql = "select * from sys_role" +
				Tools.addDbLink() + " t where t.role_id=? and t.enabled=1";
		List result = dao.findBySql(sql, new Object[] { roleId });
		RoleDTO roledto = new RoleDTO();
		if (result.size() == 0)
			return roledto;

		Map map = (Map) result.get(0);
		try {
			BeanUtils.populate(roledto, map);
		} catch (Exception e) {
			throw new AppException("角色DTO转变失败");
		}
		return roledto;
	}

	/**
	 * Returns a user by id from one of two tables chosen by switch01, defaulting to "0". When
	 * nothing matches, it returns an empty UserDTO, never null.
	 */
	public UserDTO findUser(String userId) throws AppException {
		// 获取系统配置参数
		String switch01 = (String) SessionUtil.getParaMap().get("switch01");

		switch01 = switch01 == null ? "0" : switch01;
		String sql = "";

		if (switch01.equals("1")) {
			// In mode "1" the parameter is compared with t_causer.code, so userId must carry the
			// user's code there.
			sql = "select * from t_causer" +
					Tools.addDbLink() + " t where t.code=?";
		} else {
			sql = "select * from sys_usermanage"
					+ Tools.addDbLink() +
							"  t where t.user_id=? and t.enabled=1";
		}
		List result = dao.findBySql(sql, new Object[] { userId });
		UserDTO userdto = new UserDTO();
		if (result.size() == 0)
			return userdto;
		Map map = (Map) result.get(0);
		try {
			if (switch01.equals("0")) {
				BeanUtils.populate(userdto, map);
			} else {
				// The t_causer columns are named userid, code and name, so they are mapped by
				// hand. is_audit is left at the DTO's default here, unlike in the list methods.
				userdto.setUser_id((String) map.get("userid"));
				userdto.setUser_code((String) map.get("code"));
				userdto.setUser_name((String) map.get("name"));
				userdto.setPassword((String) map.get("password"));
				userdto.setEnabled(1);
			}
		} catch (Exception e) {
			throw new AppException("用户DTO转变失败");
		}

		return userdto;
	}

	/**
	 * Joins role, user and the user-role rule table, keeping enabled roles of the given user whose
	 * set_year equals year. One RoleDTO is built per joined row, in database order.
	 */
	public List findRolesByUser(String userId, String year) throws AppException {
		String sql = "select r.* from sys_role r" + Tools.addDbLink() +
				" ,sys_usermanage" + Tools.addDbLink() +
				"  u, sys_user_role_rule" + Tools.addDbLink() +
				"  ur where r.role_id = ur.role_id" +
				" and u.user_id = ur.user_id " +
				"and r.enabled = 1 and u.user_id = ? and r.set_year = ?";
		List tmp = null;
		List result = new ArrayList();
		Object[] paras = { userId, year };
		tmp = dao.findBySql(sql, paras);
		if (tmp.size() > 0) {
			for (int i = 0; i < tmp.size(); i++) {
				RoleDTO roledto = new RoleDTO();
				Map map = (Map) tmp.get(i);
				try {
					BeanUtils.populate(roledto, map);
				} catch (Exception e) {
					throw new AppException("用户DTO转变失败");
				}
				result.add(roledto);
			}
			return result;
		} else
			return result;
	}

	public List findMenu(String userId, String roleId, String appSystemId)
			throws AppException {
		// menu is a granted leaf: a leaf linked to the role through sys_role_menu, or any menu
		// named SEPARATOR in any letter case. The leaf must also belong to the system or to
		// '000'/'001'. menu2 then picks every menu whose code is a prefix of such a leaf's code.
		// For a leaf coded 010203, the menus coded 01, 0102 and 010203 are all returned. distinct
		// removes ancestors shared by several leaves, and ordering by MENU_CODE puts each parent
		// before its children.
		String sql = "select distinct menu2.* from sys_role_menu" +
				Tools.addDbLink() + "  rm, sys_menu" +
				Tools.addDbLink() + "  menu, sys_menu" +
				Tools.addDbLink() + "  menu2 where " +
				" (rm.MENU_ID = menu.MENU_ID  or (upper(menu.MENU_NAME) = 'SEPARATOR'))"
				+ " and rm.ROLE_ID = ? and ((menu.SYS_ID = ?)" +
						" or menu.SYS_ID ='000' or menu.SYS_ID='001') and menu.IS_LEAF = 1" +
						" and menu.ENABLED=1 and menu.MENU_CODE like menu2.MENU_CODE || '%'" +
						" order by menu2.MENU_CODE";
		List tmp = null;
		// The bind order must follow the placeholders: role id first, then system id.
		tmp = dao.findBySql(sql, new Object[] { roleId, appSystemId });

		List result = new ArrayList();
		if (tmp.size() > 0) {
			for (int i = 0; i < tmp.size(); i++) {
				MenuDTO menudto = new MenuDTO();
				Map map = (Map) tmp.get(i);
				try {
					BeanUtils.populate(menudto, map);
				} catch (Exception e) {
					throw new AppException("菜单DTO转变失败");
				}
				result.add(menudto);
			}
			return result;
		} else
			return result;
	}

	public List findModules(String userId, String roleId, int type)
			throws AppException {
		throw new AppException("", "本功能暂时未实现!");
	}

	/**
	 * Returns the enabled modules of a menu in DISPLAY_ORDER. type must be zero or greater,
	 * because for a negative type no query runs and tmp stays null.
	 */
	public List findModules(String userId, String roleId, String menuId,
			int type) throws AppException {
		String sql = "";
		List tmp = null;
		// type 0 ignores the role and lists every enabled module attached to the menu.
		if (type == 0) {
			sql = "select m.* from sys_module" + Tools.addDbLink()
					+ "  m,sys_menu_module" + Tools.addDbLink()
					+ "  mm where mm.MENU_ID = ? " +
							" and mm.MODULE_ID=m.MODULE_ID and m.ENABLED=1 order by mm.DISPLAY_ORDER";
			tmp = dao.findBySql(sql, new Object[] { menuId });
		} else if (type > 0) {
			sql = "select m.* from sys_module" + Tools.addDbLink()
					+ "  m,sys_menu_module" + Tools.addDbLink()
					+ "  mm where mm.MENU_ID = ? " +
							" and mm.MODULE_ID=m.MODULE_ID and m.ENABLED=1 and " +
							" exists(select 1 from sys_role_menu_module" +
									Tools.addDbLink() +
									"  rmm where rmm.ROLE_ID=? " +
									" and rmm.MENU_ID=? and rmm.MODULE_ID=m.MODULE_ID) order by mm.DISPLAY_ORDER";
			tmp = dao.findBySql(sql, new Object[] { menuId, roleId, menuId });
			// A role with no module rows for this menu falls back to the full unfiltered list. For
			// example, a role with no grants sees all modules instead of none.
			if (tmp.size() == 0) {
				sql = "select m.* from sys_module" + Tools.addDbLink()
						+ "  m,sys_menu_module" + Tools.addDbLink()
						+ " mm where mm.MENU_ID = ? " +
								" and mm.MODULE_ID=m.MODULE_ID and m.ENABLED=1 order by mm.DISPLAY_ORDER";
				tmp = dao.findBySql(sql, new Object[] { menuId });
			}
		}
		List result = new ArrayList();
		if (tmp.size() > 0) {
			for (int i = 0; i < tmp.size(); i++) {
				ModuleDTO moduledto = new ModuleDTO();
				Map map = (Map) tmp.get(i);
				try {
					BeanUtils.populate(moduledto, map);
				} catch (Exception e) {
					throw new AppException("功能DTO转变失败");
				}
				result.add(moduledto);
			}
			return result;
		} else
			return result;
	}

	/**
	 * Builds the toolbar buttons of one module inside one menu, each joined with its action's
	 * class_name, param, action_type and action_code. type must be 2 or less, because a larger
	 * value runs no query and leaves tmp null.
	 */
	public List findModulesToolButtons(String userId, String roleId,
			String menuId, String moduleId, int type) throws AppException {
		String sql = "";
		List tmp = null;
		// Grant levels 0 and 1 return every button of the module, with no role check.
		if (type < 2) {
			sql = "select b.*, a.class_name,a.param,a.action_type,a.action_code from sys_menu_module"
					+ Tools.addDbLink() + " mm, sys_button" +
							Tools.addDbLink() + " b, sys_action" +
							Tools.addDbLink() + " a where mm.MENU_ID = ? " +
							" and mm.MODULE_ID=b.MODULE_ID and mm.module_id=? and b.action_id = a.action_id order by b.display_order";
			tmp = dao.findBySql(sql, new Object[] { menuId, moduleId });
		} else if (type == 2) {
			sql = "select b.*,a.class_name,a.param,a.action_type,a.action_code from sys_button" +
					Tools.addDbLink() + " b,sys_menu_module" +
					Tools.addDbLink() + " mm, sys_action" +
					Tools.addDbLink() + " a where mm.MENU_ID = ? " +
					" and mm.MODULE_ID=b.MODULE_ID and mm.module_id=? and b.action_id = a.action_id and " +
					" exists(select 1 from sys_role_menu_button" +
							Tools.addDbLink() + " rmm where rmm.ROLE_ID=? " +
							" and rmm.MENU_ID=? and rmm.button_id=b.button_id) order by b.display_order";
			tmp = dao.findBySql(sql, new Object[] { menuId, moduleId, roleId,
					menuId });
			// As with modules, a role with no granted buttons falls back to all buttons of the
			// module.
			if (tmp.size() == 0) {
				sql = "select b.*,a.class_name,a.param ,a.action_type,a.action_code from sys_menu_module"
						+ Tools.addDbLink() + " mm, sys_button"
						+ Tools.addDbLink() + " b, sys_action"
						+ Tools.addDbLink() +
								" a where mm.MENU_ID = ? " +
								" and mm.MODULE_ID=b.MODULE_ID and mm.module_id=? and b.action_id = a.action_id order by b.display_order";
				tmp = dao.findBySql(sql, new Object[] { menuId, moduleId });
			}
		}
		List result = new ArrayList();
		if (tmp.size() > 0) {
			for (int i = 0; i < tmp.size(); i++) {
				ButtonDTO btndto = new ButtonDTO();
				Map map = (Map) tmp.get(i);
				try {
					BeanUtils.populate(btndto, map);
				} catch (Exception e) {
					throw new AppException("按钮DTO转变失败");
				}
				result.add(btndto);
			}
			return result;
		} else
			return result;
	}

	/**
	 * Builds the role's navigation tree the same way findMenu builds menus. navi is a leaf
	 * navigation entry whose menu the role holds in the same SET_YEAR and whose ROLE_ID is this
	 * role or null, meaning shared. navi2 adds every entry whose NAVIGATE_CODE is a prefix of a
	 * leaf's code, so ancestors come first after sorting. roleId is bound twice, once per role
	 * condition.
	 */
	public List findNavigates(String userId, String roleId, String appSystemId)
			throws AppException {
		// 根据用户权限查导航条
		String sql = "select distinct navi2.* from sys_role_menu" +
				Tools.addDbLink() + "  rm,sys_menu" +
				Tools.addDbLink() + "  menu, sys_navigate" +
				Tools.addDbLink() + "  navi,sys_navigate" +
				Tools.addDbLink() + "  navi2  where " +
				" rm.MENU_ID = menu.MENU_ID and menu.MENU_ID=navi.MENU_ID " +
				" and rm.ROLE_ID = ? and rm.SET_YEAR= navi.SET_YEAR" +
				" and (navi.ROLE_ID = ? or navi.ROLE_ID is null)" +
				" and (menu.SYS_ID = ?  or menu.SYS_ID ='000' or menu.SYS_ID='001') and navi.IS_LEAF = 1" +
				" and navi.NAVIGATE_CODE like navi2.NAVIGATE_CODE || '%'"
				+ " order by navi2.NAVIGATE_CODE";
		List tmp = null;
		tmp = dao.findBySql(sql, new Object[] { roleId, roleId, appSystemId });
		List result = new ArrayList();
		if (tmp.size() > 0) {
			for (int i = 0; i < tmp.size(); i++) {
				NavigateDTO navidto = new NavigateDTO();
				Map map = (Map) tmp.get(i);
				try {
					BeanUtils.populate(navidto, map);
				} catch (Exception e) {
					throw new AppException("导航栏DTO转变失败");
				}
				result.add(navidto);
			}
			return result;
		} else
			return result;
	}

	/**
	 * Returns the module's statuses as raw row maps, not DTOs, sorted by the per-module
	 * display_order. A database failure is not wrapped in AppException here.
	 */
	public List findModuleStatus(String moduleId) {
		String sql = "select s.*, ms.display_title, ms.display_order from sys_module_status"
				+ Tools.addDbLink() + " ms, sys_status" +
						Tools.addDbLink() + " s " +
						" where ms.module_id=? and ms.status_id=s.status_id order by ms.display_order";

		List result = null;
		result = dao.findBySql(sql, new Object[] { moduleId });
		return result;
	}

	/**
	 * Lists buttons without any role check. With a non-empty status_id, only buttons linked to
	 * that status in sys_module_status_button are listed; with a null or empty one, every button
	 * of the module is listed.
	 */
	public List findModuleStatusToolButtons(String moduleId, String status_id)
			throws AppException {
		String sql = "";
		List result = new ArrayList();
		List tmp = null;
		if (status_id != null && !status_id.equals("")) {
			sql = "select s.*, a.class_name, a.param,a.action_type,a.action_code  from sys_module_status_button"
					+ Tools.addDbLink() + " ms, sys_button" +
							Tools.addDbLink() + " s, sys_action" +
							Tools.addDbLink() + " a " +
							" where ms.module_id=? and ms.status_id=? and ms.button_id=s.button_id and s.action_id=a.action_id order by s.display_order";
			tmp = dao.findBySql(sql, new Object[] { moduleId, status_id });
		} else {
			sql = "select b.*, a.class_name, a.param,a.action_type,a.action_code  from sys_button" +
					Tools.addDbLink() + " b, sys_action" +
					Tools.addDbLink() + " a where b.module_id = ? "
					+ "and a.action_id = b.action_id order by b.display_order";
			tmp = dao.findBySql(sql, new Object[] { moduleId });
		}
		if (tmp.size() > 0) {
			for (int i = 0; i < tmp.size(); i++) {
				ButtonDTO btndto = new ButtonDTO();
				Map map = (Map) tmp.get(i);
				try {
					BeanUtils.populate(btndto, map);
				} catch (Exception e) {
					throw new AppException("按钮DTO转变失败");
				}
				result.add(btndto);
			}
			return result;
		} else
			return result;
	}

	/**
	 * Like findModuleStatusToolButtons, but role filtering depends on the SYS_GRANT_LEVEL session
	 * parameter.
	 */
	public List findModuleStatusToolButtons2(String roleId, String menuId,
			String moduleId, String status_id) throws AppException {
		String sql = "";
		List result = new ArrayList();
		List tmp = null;
		// 得到按钮的权限级别
		String grantLevel = (String) SessionUtil.getParaMap()
				.get("SYS_GRANT_LEVEL");
		// parseInt throws NumberFormatException when SYS_GRANT_LEVEL is missing or not numeric, so
		// this parameter must always be set.
		int type = Integer.parseInt(grantLevel);
		// When status_id is null or empty, the call is handed to findModulesToolButtons with the
		// same grant level as its type, so that method's range and fallback rules apply. There is
		// no fallback on the status path below.
		if (status_id != null && !status_id.equals("")) {
			// Levels below 2 skip the role check. Level 2 and above keep only buttons the role has
			// for this menu, with the subquery's role and menu bound before module and status.
			if (type < 2) {
				sql = "select s.*, a.class_name, a.param,a.action_type,a.action_code  from sys_module_status_button"
						+ Tools.addDbLink() +
								" ms, sys_button" + Tools.addDbLink()
						+ " s, sys_action" + Tools.addDbLink()
						+ " a "
						+ " where ms.module_id=? and ms.status_id=? and ms.button_id=s.button_id and s.action_id=a.action_id order by s.display_order";
				tmp = dao.findBySql(sql, new Object[] { moduleId, status_id });
			} else {
				sql = "select s.*, a.class_name, a.param,a.action_type,a.action_code  from sys_module_status_button"
						+ Tools.addDbLink()
						+ " ms, sys_button"
						+ Tools.addDbLink()
						+ " s, sys_action"
						+ Tools.addDbLink()
						+ " a "
						+ " where exists (select 1 from sys_role_menu_button"
						+ Tools.addDbLink() + " rmm where rmm.ROLE_ID=? "
						+ " and rmm.MENU_ID=? and rmm.button_id=s.button_id) and ms.module_id=? and ms.status_id=? and ms.button_id=s.button_id and s.action_id=a.action_id order by s.display_order";
				tmp = dao.findBySql(sql, new Object[] { roleId, menuId,
						moduleId, status_id });
			}
			if (tmp.size() > 0) {
				for (int i = 0; i < tmp.size(); i++) {
					ButtonDTO btndto = new ButtonDTO();
					Map map = (Map) tmp.get(i);
					try {
						BeanUtils.populate(btndto, map);
					} catch (Exception e) {
						throw new AppException("按钮DTO转变失败");
					}
					result.add(btndto);
				}
				return result;
			} else
				return result;
		} else {
			// status_id为空返回所有的按钮
			return this.findModulesToolButtons(null, roleId, menuId, moduleId,
					type);
		}

	}

	/**
	 * Returns only top-level buttons, those with parent_button_id null, and always applies the
	 * role's sys_role_menu_button grants. The status-linked set is used when status_id is given,
	 * and the module's whole button set otherwise. Nothing falls back when the role has no grants.
	 */
	public List findModuleStatusParentToolButtons(String roleId,
			String menuId, String moduleId, String status_id)
			throws AppException {
		String sql = "";
		List result = new ArrayList();
		List tmp = null;
		if (status_id != null && !status_id.equals("")) {
			sql = "select s.*, a.class_name, a.param,a.action_type,a.action_code  from sys_module_status_button"
					+ Tools.addDbLink() + " ms, sys_button"
					+ Tools.addDbLink() + " s, sys_action" +
							Tools.addDbLink() + " a " +
							" where exists (select 1 from sys_role_menu_button"
					+ Tools.addDbLink()
					+ " rmm where rmm.ROLE_ID=? " +
							" and rmm.MENU_ID=? and rmm.button_id=s.button_id) and ms.module_id=? and ms.status_id=? and ms.button_id=s.button_id and s.action_id=a.action_id and s.parent_button_id is null order by s.display_order";
			tmp = dao.findBySql(sql, new Object[] { roleId, menuId, moduleId,
					status_id });
		} else {
			// status_id为空返回所有的按钮
			sql = "select b.*, a.class_name, a.param,a.action_type,a.action_code  from sys_button" +
					Tools.addDbLink() + " b, sys_action" +
					Tools.addDbLink() + " a where b.module_id = ? "
					+ "and a.action_id = b.action_id and b.parent_button_id is null "
					+ "and exists (select 1 from sys_role_menu_button"
					+ Tools.addDbLink() + " rmm where rmm.ROLE_ID=? "
					+ " and rmm.MENU_ID=? and rmm.button_id=b.button_id) " +
							" order by b.display_order";
			// Here the module id is bound first because b.module_id comes before the subquery in
			// the text.
			tmp = dao.findBySql(sql, new Object[] { moduleId, roleId, menuId });
		}

		if (tmp.size() > 0) {
			for (int i = 0; i < tmp.size(); i++) {
				ButtonDTO btndto = new ButtonDTO();
				Map map = (Map) tmp.get(i);
				try {
					BeanUtils.populate(btndto, map);
				} catch (Exception e) {
					throw new AppException("按钮DTO转变失败");
				}
				result.add(btndto);
			}
			return result;
		} else
			return result;
	}

	/**
	 * Returns the direct children of parentId among the module's buttons, with no role check. A
	 * non-empty status_id narrows them to buttons linked to that status.
	 */
	public List findAllModuleStatusChildToolButtons(String moduleId,
			String status_id, String parentId) throws AppException {
		String sql = "";
		List result = new ArrayList();
		List tmp = null;
		if (status_id != null && !status_id.equals("")) {
			sql = "select s.*, a.class_name, a.param,a.action_type,a.action_code  from sys_module_status_button"
					+ Tools.addDbLink() + " ms, sys_button"
					+ Tools.addDbLink() + " s, sys_action" +
							Tools.addDbLink() + " a " +
							" where ms.module_id=? and ms.status_id=? and ms.button_id=s.button_id and s.action_id=a.action_id and s.parent_button_id=? order by s.display_order";
			tmp = dao.findBySql(sql, new Object[] { moduleId, status_id,
					parentId });
		} else {
			// status_id为空返回所有的按钮
			sql = "select b.*, a.class_name, a.param,a.action_type,a.action_code  from sys_button" +
					Tools.addDbLink() + " b, sys_action" +
					Tools.addDbLink()
					+ " a where b.module_id = ? " +
							"and a.action_id = b.action_id and b.parent_button_id=? order by b.display_order";
			tmp = dao.findBySql(sql, new Object[] { moduleId, parentId });
		}

		if (tmp.size() > 0) {
			for (int i = 0; i < tmp.size(); i++) {
				ButtonDTO btndto = new ButtonDTO();
				Map map = (Map) tmp.get(i);
				try {
					BeanUtils.populate(btndto, map);
				} catch (Exception e) {
					throw new AppException("按钮DTO转变失败");
				}
				result.add(btndto);
			}
			return result;
		} else
			return result;

	}

	/*
	 * 根据角色权限得到模块状态的子按钮
	 * @param String roleId 角色ID
	 * @param String menuId 菜单ID
	 * @param String moduleId 模块ID
	 * @param String statusId 状态ID
	 * @param String parentId 父级按钮ID
	 */
	public List findModuleStatusChildToolButtons(String roleId, String menuId,
			String moduleId, String statusId, String parentId)
			throws AppException {
		List result = new ArrayList();
		List tmp = null;
		String sql = null;
		
		// The role grant check is applied only when a status is given. With a null or empty
		// statusId, the query matches findAllModuleStatusChildToolButtons and returns every child
		// of parentId in the module. The five parameters are bound in placeholder order: role and
		// menu for the subquery, then module, status and parent.
		if (statusId != null && !statusId.equals("")) {
			sql = "select s.*, a.class_name, a.param, a.action_type, a.action_code from sys_module_status_button "
					+ Tools.addDbLink()
					+ " ms, sys_button "
					+ Tools.addDbLink()
					+ " s, sys_action "
					+ Tools.addDbLink() + " a "
					+ "where exists (select 1 from sys_role_menu_button "
					+ Tools.addDbLink()
					+ " rmm where rmm.ROLE_ID = ? "
					+ "and rmm.MENU_ID = ? and rmm.button_id = s.button_id) and ms.module_id = ? "
					+ "and ms.status_id = ? and ms.button_id = s.button_id and s.action_id = a.action_id "
					+ "and s.parent_button_id = ? order by s.display_order";
			tmp = dao.findBySql(sql, new Object[] { roleId, menuId, 
					moduleId, statusId, parentId });
		} else {
			// status_id为空返回所有的按钮
			sql = "select b.*, a.class_name, a.param,a.action_type,a.action_code  from sys_button" +
					Tools.addDbLink() + " b, sys_action" +
					Tools.addDbLink()
					+ " a where b.module_id = ? " +
							"and a.action_id = b.action_id and b.parent_button_id=? order by b.display_order";
			tmp = dao.findBySql(sql, new Object[] { moduleId, parentId });
		}

		// Each row becomes a ButtonDTO in display_order, and any population failure stops the
		// whole list with an AppException.
		if (tmp.size() > 0) {
			for (int i = 0; i < tmp.size(); i++) {
				ButtonDTO btndto = new ButtonDTO();
				Map map = (Map) tmp.get(i);
				try {
					BeanUtils.populate(btndto, map);
				} catch (Exception e) {
					throw new AppException("按钮DTO转变失败");
				}
				result.add(btndto);
			}
			return result;
		} else
			return result;
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
}
