/*
 * Reads and writes menu rows and the rows tied to them (module links, role grants, navigation,
 * toolbar, button and view settings) through an injected GeneralDAO using raw SQL. Menus form a
 * tree encoded in menu_code: a parent's code is the child's code without its last three
 * characters, and each row keeps an is_leaf flag. Save, delete and delete-by-id each recompute
 * is_leaf on the affected parent through updateSysMenuIsLeaf, which asks isLeaf whether any longer
 * code starts with the parent's code. Those three writes then record an audit entry that names the
 * current session user through FLog.
 */
package com.milatec.pf.framework.service.sysmenu;

import com.milatec.pf.framework.systemmanager.sysmenu.ibs.ISysMenu;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;
import java.util.Map;

public class SysMenuBO implements ISysMenu {

	/** dao注入 */
	GeneralDAO dao = null;
	/**
	 * Holds the same three-way join that getSysMenuModuelByMenuId runs (module to sys_menu_module
	 * to sys_menu), but without that method's menu and system filters.
	 */
	private static final String SIGNLEMODULESQL = "SELECT module.module_id,module.module_code,module.module_name, "
			+ "module.sys_id,module.module_type,module.enabled,module.default_icon,module.tips,module.class_name, "
			+ "module.func_name,module.param,module.bill_type_code,m.menu_id,m.menu_code,r.display_title, "
			+ "r.display_order,m.menu_id FROM sys_module module,sys_menu_module r,sys_menu m "
			+ " WHERE module.module_id=r.module_id AND r.menu_id=m.menu_id";

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/** 查询sysMenus列表信息 */
	public List getAllSysMenus() throws Exception {
		// 声明SQL语句
		String hql = "select menu.* from Sys_Menu"
				+ Tools.addDbLink() + " menu "
				+ "order by menu.MENU_CODE";

		// Rows are ordered by MENU_CODE as text, and a parent's code is a prefix of its children's
		// codes, so each parent sorts ahead of its descendants.
		List list = null;
		try {
			list = this.dao.findBySql(hql);

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns only the menu_code column for codes that match the fixed prefix literal. Unlike most
	 * queries here, the table name gets no Tools.addDbLink() suffix.
	 */
	public List getDefMenu() throws Exception {
		// 声明SQL语句
		String hql = "select menu_code from Sys_Menu where menu_code like ('000010%') ";

		List list = null;
		try {
			list = this.dao.findBySql(hql);

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/** 保存修改或者添加一个sysMenu */
	public void saveorUpdateSysMenu(XMLData xmlData) throws Exception {
		// 设置表名
		xmlData.put("table_name", "mappingfiles.sysdb.SysMenu");
		// The dao picks its mapping from the table_name entry put into xmlData just above, so that
		// entry must be set before this call.
		try {
			dao.saveorUpdate(xmlData);

			String oldParentCode = (String) xmlData.get("oldParentCode");

			String newParentCode = (String) xmlData.get("newParentCode");

			// Both parents are refreshed because moving a menu can leave the old parent with no
			// children and give the new one its first child. A null code is skipped inside
			// updateSysMenuIsLeaf, so an edit that carries no parent codes only saves the row.
			updateSysMenuIsLeaf(oldParentCode);

			updateSysMenuIsLeaf(newParentCode);

			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			// SessionUtil.getOnlineUser() must return a user here, because the remark is built
			// from its user name.
			logDto
					.setRemark(SessionUtil.getOnlineUser().getUser_name()
							+ "新增或修改了菜单数据,menu_code=" + xmlData.get("menu_code"));
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/** 更改菜单的快捷键快捷值 */
	public void updateSysMenu(String menuId, String stepShortcut,
			String directLetter, Integer function) {
		// The SQL and its parameter array are built in step. The direct_shortcut_function1
		// placeholder appears only when function is non-null, and the array mirrors that so
		// positions line up: four values (step, letter, function, id) with it, three without. A
		// null function leaves that column unchanged.
		StringBuffer ui_detail_sql = new StringBuffer();
		ui_detail_sql.append("update sys_menu set ");
		ui_detail_sql.append("step_shortcut=?");
		ui_detail_sql.append(", direct_shortcut_letter=?");
		if (function != null) {
			ui_detail_sql.append(", direct_shortcut_function1=?");
		}
		ui_detail_sql.append(" where menu_id=?");

		Object[] params = function != null
				? new Object[] { stepShortcut, directLetter, function, menuId }
				: new Object[] { stepShortcut, directLetter, menuId };
		this.dao.executeBySql(ui_detail_sql.toString(), params);
	}

	/** 删除一个sysMenu */
	public void deleteSysMenu(XMLData xmlData) throws Exception {
		xmlData.put("table_name", "mappingfiles.sysdb.SysMenu");
		try {
			dao.delete(xmlData);

			// 更改父菜单的isLeaf属性值
			String menuCode = (String) xmlData.get("menu_code");
			// Drops the last three characters to get the parent code, e.g. 001002003 gives 001002.
			// A missing menu_code, or one shorter than three characters, makes this line throw
			// after the delete has already been issued.
			String parentCode = menuCode.substring(0, menuCode.length() - 3);

			updateSysMenuIsLeaf(parentCode);

			// 保存log
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto
					.setRemark(SessionUtil.getOnlineUser().getUser_name()
							+ "删除了菜单数据,menu=" + xmlData.get("menu_code"));
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Tables cleared by deleteSysMenuByMenuId, in this order. SYS_MENU comes last, so the menu row
	 * is removed only after the rows that refer to its menu_id.
	 */
	private String[] allMenuAssociatedTableNames = {
			"SYS_ROLE_MENU_BUTTON", "SYS_ROLE_MENU_MODULE", "SYS_ROLE_MENU",
			"SYS_MENU_MODULE", "SYS_NAVIGATE", "SYS_TOOLBAR", "SYS_MENU" };

	/** 根据menuId删除一个sysMenu及其所有相关联的数据 */
	public void deleteSysMenuByMenuId(String menuId) throws Exception {

		// Must run before the delete loop. Once the SYS_MENU row is gone, the code can no longer
		// be found, and the is_leaf refresh after the loop needs this parent code. A null result
		// makes that refresh a no-op.
		String parentMenuCode = this.getParentMenuCodeByMenuId(menuId);

		// 删除所有的和menuId相关的记录
		for (int i = 0; i < this.allMenuAssociatedTableNames.length; i++) {
			String delSql = "delete from " +
					this.allMenuAssociatedTableNames[i] + "" +
					Tools.addDbLink() + " " + "where menu_id = ?";

			// The returned row count is only written to the debug log. Zero matching rows in a
			// table is not treated as an error.
			int count = this.dao.executeBySql(delSql, new Object[] { menuId });

			Log.debug("删除相关联 " +
					this.allMenuAssociatedTableNames[i] + " 记录: " +
					count + " 条.");
		}

		// 更新父菜单的isLeaf
		this.updateSysMenuIsLeaf(parentMenuCode);

		// log
		LogDTO logDto = new LogDTO();
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
				+ "删除了menu_id = " + menuId + " 的菜单数据");
		FLog.writeLog(logDto);

		Log.debug("成功删除 menu_id = " + menuId
				+ "  sys_menu !");
	}

	/**
	 * Writes isLeaf's answer into is_leaf for the row with this code. isLeaf runs its own query,
	 * so each call costs one select plus one update. A null code skips both, which lets callers
	 * pass a parent that could not be resolved.
	 */
	public void updateSysMenuIsLeaf(String menuCode) throws Exception {
		String updateIsLeafSql = "update sys_menu" + Tools.addDbLink() +
				" set is_leaf = ? " + "where menu_code = ? ";
		if (menuCode != null) {
			this.dao.executeBySql(updateIsLeafSql, new Object[] {
					this.isLeaf(menuCode), menuCode });
		}

	}

	/**
	 * Returns the parent's code, not the menu's own: it looks up menuId's menu_code and strips the
	 * last three characters. It returns null when no row matches or the code is null.
	 */
	private String getParentMenuCodeByMenuId(String menuId) throws Exception {
		String sql = "select menu_code from sys_menu"
				+ Tools.addDbLink() + " where menu_id= ?";

		String parentCode = null;
		try {
			List menuCodes = this.dao.findBySql(sql, new Object[] { menuId });
			if (menuCodes == null || menuCodes.size() <= 0) {
				return null;
			}
			String menuCode = (String) ((XMLData) menuCodes.get(0))
					.get("menu_code");
			if (menuCode == null) {
				return null;
			}
			parentCode = menuCode.substring(0, menuCode.length() - 3);

			return parentCode;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Works in two lookups: it gets the parent code through getParentMenuCodeByMenuId, then gets
	 * the menu_id of the row with that code. It returns null if either step finds nothing. The
	 * local parentCode ends up holding an id, not a code.
	 */
	public String getParentMenuIdByMenuId(String menuId) throws Exception {
		String sql = "select menu_id from sys_menu"
				+ Tools.addDbLink() + " where menu_code= ?";

		String parentCode = null;
		try {
			String parentMenuCode = this.getParentMenuCodeByMenuId(menuId);
			if (parentMenuCode == null) {
				return null;
			}
			List menuCodes = this.dao.findBySql(sql, new Object[] { parentMenuCode });
			if (menuCodes == null || menuCodes.size() <= 0) {
				return null;
			}
			String menuCode = (String) ((XMLData) menuCodes.get(0))
					.get("menu_id");
			if (menuCode == null) {
				return null;
			}
			parentCode = menuCode;

			return parentCode;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/** 根据MenuId查询sysRoleMenuModules */
	public List findSysRoleMenuModulesByMenuId(String menuId) throws Exception {
		// 声明SQL语句
		String hql = "select * from Sys_Role_Menu_Module" +
				Tools.addDbLink() + " srmm where srmm.MENU_ID = ? ";
		List result = null;
		try {
			result = this.dao.findBySql(hql, new Object[] { menuId });

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Each module row comes back with the per-menu display_title from the link table, ordered by
	 * the link's display_order.
	 */
	public List findSysMenuModulesByMenuId(String menuId) throws Exception {
		// 声明SQL语句
		String sql = "select mod.*, smm.display_title from sys_module" +
				Tools.addDbLink() + " mod, sys_menu_module" +
				Tools.addDbLink() + " smm " +
				"where mod.module_id = smm.module_id " +
				"and smm.menu_id = ? " + "order by smm.display_order ";
		List result = null;

		try {
			result = this.dao.findBySql(sql, new Object[] { menuId });

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The view and uimanager rows are joined on both ui_id and set_year, so a view only pairs with
	 * uimanager rows of the same set_year.
	 */
	public List findSysModuleViewByModuleId(String moduleId) throws Exception {
		String sql = "select smv.*, su.* from sys_module_view  smv, sys_uimanager su where "
				+ "smv.ui_id = su.ui_id and smv.set_year = su.set_year "
				+ "and smv.module_id = ? "
				+ "order by smv.disp_order";

		List list = null;
		try {
			list = this.dao.findBySql(sql, new Object[] { moduleId });

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Uses the same join as findSysModuleViewByModuleId, narrowed to a single ui_id.
	 */
	public List findSysViewByModuleIdAndUiId(String moduleId, String ui_id)
			throws Exception {
		String sql = "select smv.*, su.* from sys_module_view  smv, sys_uimanager su where "
				+ "smv.ui_id = su.ui_id and smv.set_year = su.set_year "
				+ "and smv.module_id = ? "
				+ "and su.ui_id = ? " + "order by smv.disp_order";

		List list = null;
		try {
			list = this.dao.findBySql(sql, new Object[] { moduleId, ui_id });

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Button-level counterpart of findSysViewByModuleIdAndUiId: it reads sys_button_view and
	 * filters by button_id and ui_id.
	 */
	public List findSysViewByButtonIdAndUiId(String buttonId, String ui_id)
			throws Exception {
		String sql = "select sbv.*, su.* from sys_button_view  sbv, sys_uimanager su where "
				+ "sbv.ui_id = su.ui_id and sbv.set_year = su.set_year "
				+ "and sbv.button_id = ? "
				+ "and su.ui_id = ? " + "order by sbv.disp_order";

		List list = null;
		try {
			list = this.dao.findBySql(sql, new Object[] { buttonId, ui_id });

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public List findSysButtonByModuleId(String moduleId) throws Exception {
		String sql = "select * from sys_button where module_id = ? order by display_order";

		List list = null;
		try {
			list = this.dao.findBySql(sql, new Object[] { moduleId });

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public List findSysbuttonViewByButtonId(String buttonId) throws Exception {
		String sql = "select smv.*, su.* from sys_button_view  smv, sys_uimanager su where "
				+ "smv.ui_id = su.ui_id and smv.set_year = su.set_year "
				+ "and smv.button_id = ? "
				+ "order by smv.disp_order";

		List list = null;
		try {
			list = this.dao.findBySql(sql, new Object[] { buttonId });

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Only three role columns are returned, taken from roles that sys_role_menu links to the menu.
	 */
	public List findSysRoleMenusByMenuId(String menuId) throws Exception {
		// 声明SQL语句
		String sql = "select r.role_id, r.role_code, r.role_name from sys_role" +
				Tools.addDbLink() + " r, sys_role_menu" +
				Tools.addDbLink() + " srm " +
				"where r.role_id = srm.role_id " +
				"and srm.menu_id = ? ";
		List result = null;
		try {
			result = this.dao.findBySql(sql, new Object[] { menuId });

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public List findSysNavigateByMenuId(String menuId) throws Exception {
		// 声明SQL语句
		String hql = "select * from Sys_Navigate"
				+ Tools.addDbLink() +
						" navi where navi.MENU_ID = ? ";
		List result = null;
		try {
			result = this.dao.findBySql(hql, new Object[] { menuId });
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public List findSysToolbarByMenuId(String menuId) throws Exception {
		// 声明SQL语句
		String hql = "select * from Sys_Toolbar"
				+ Tools.addDbLink() +
						" toolbar where toolbar.MENU_ID = ? ";
		List result = null;
		try {
			result = this.dao.findBySql(hql, new Object[] { menuId });
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void updateSysMenuModule(String menuId, List newMenuModules)
			throws Exception {
		// 先删除该菜单的全部模块记录，再重新新增
		String delSysMenuModuleSql = "delete from sys_menu_module" +
						Tools.addDbLink() + " where menu_id = ?";

		try {
			int count = 0;

			// Replaces all links at once: it deletes every sys_menu_module row for menuId, then
			// inserts one row per element. A null or empty list therefore just clears the menu's
			// modules.
			count = this.dao.executeBySql(delSysMenuModuleSql,
					new Object[] { menuId });
			Log.debug("删除 menu_id = " + menuId
					+ " sys_menu_module记录: " + count
					+ " 条.");

			for (int i = 0; newMenuModules != null && i < newMenuModules.size(); i++) {
				// Each element must be an XMLData with module_id and display_title as String and
				// display_order as Integer, or the casts below throw. Ordering comes from
				// display_order, not from the list position. last_ver is written as
				// Tools.getCurrDate() text inside the SQL string.
				XMLData menuModule = (XMLData) newMenuModules.get(i);

				// 使用原生sql语句
				String insertsql = "insert into sys_menu_module" +
						Tools.addDbLink()
						+ " (" +
								"menu_id, module_id, display_order, display_title, last_ver) "
						+ "values (?, ?, ?, ?, '" + Tools.getCurrDate()
						+ "' )";
				this.dao.executeBySql(insertsql, new Object[] { menuId,
						(String) menuModule.get("module_id"),
						(Integer) menuModule.get("display_order"),
						(String) menuModule.get("display_title") });

			}
			if (newMenuModules != null) {
				Log.debug("新增 menu_id = " +
						menuId + " sys_menu_module记录: " +
						newMenuModules.size() + " 条.");
			} else {
				Log.debug("新增 menu_id = " +
						menuId + " sys_menu_module记录: " +
						"0 条.");
			}

			Log.debug("成功更新 menu_id = " +
					menuId + "  sys_menu_module !");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	public Integer isLeaf(String menuCode) throws Exception {
		String hql = "select * from Sys_Menu"
				+ Tools.addDbLink() +
						" m where m.MENU_CODE like ? ";

		List menus = null;
		try {
			// Matching code plus a trailing % returns the menu itself and every descendant.
			// getIsLeaf then decides from those rows.
			menus = this.dao.findBySql(hql, new Object[] { menuCode + "%" });
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return getIsLeaf(menuCode, menus);
	}

	/**
	 * Returns 1 unless some row's code starts with menuCode and is strictly longer. The length
	 * test is needed because the LIKE query also returns the menu itself. For example, with
	 * menuCode 001002, rows 001002 and 001002001 give 0, and a lone 001002 gives 1. A null or
	 * empty list gives 1.
	 */
	private Integer getIsLeaf(String menuCode, List menus) {
		int isLeaf = 1;
		Map menu = null;
		String tempMenuCode = null;
		for (int i = 0; menus != null && i < menus.size(); i++) {
			menu = (Map) menus.get(i);
			tempMenuCode = (String) menu.get("menu_code");
			if (tempMenuCode != null && tempMenuCode.startsWith(menuCode)
					&& tempMenuCode.length() > menuCode.length()) {
				isLeaf = 0;
				break;
			}
		}
		return new Integer(isLeaf);
	}

	public List getSysMenusBySysId(String sysId) {
		List list = null;
		// Shapes menus for a tree: chr_id and chr_code both carry menu_code, and parent_id is
		// computed in SQL by cutting three characters, matching the Java derivation. Exceptions
		// are printed and swallowed, so a failure returns null.
		String sql = "select t.menu_id,"
				+ "t.menu_code as chr_id,"
				+ "t.menu_code as chr_code,"
				+ "t.menu_name as chr_name,"
				+ "substr(t.menu_code,0,length(t.menu_code)-3) as parent_id "
				+ "from sys_menu t where t.user_sys_id=?";
		try {
			list = this.dao.findBySql(sql, new Object[] { sysId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	public List getSysMenusByMenuId(String menuId) {
		List list = null;
		String sql = "select * from sys_menu where MENU_ID=?";
		try {
			// As in getSysMenusBySysId, a failed query is printed and swallowed, and the method
			// returns null.
			list = this.dao.findBySql(sql, new Object[] { menuId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List getSysMenuModuelByMenuId(String menuId, String subSysId) {
		String sql = "SELECT module.module_id,module.module_code,module.module_name, "
				+ "module.sys_id,module.module_type,module.enabled,module.default_icon,module.tips,module.class_name, "
				+ "module.func_name,module.param,module.bill_type_code,m.menu_id,m.menu_code,r.display_title, "
				+ "r.display_order,m.menu_id FROM sys_module module,sys_menu_module r,sys_menu m "
				+ " WHERE module.module_id=r.module_id AND r.menu_id=m.menu_id "
				+ "And m.menu_id=? and module.sys_id=?";

		// There is no catch here, so a failure from findBySql reaches the caller instead of
		// turning into null.
		return this.dao.findBySql(sql, new Object[] { menuId,
				subSysId });
	}

	public List getSysRoleMenusByMenuId(String menuId, String subSysId) {

		// srm.set_year is aliased as set_year2 so it stays separate from r.set_year in the
		// returned row.
		String sql = " select r.role_id, r.role_code, r.role_name,r.user_sys_id,r.set_year,r.enabled, srm.menu_id,srm.set_year as set_year2 from sys_role r, sys_role_menu srm "
				+ " where r.role_id = srm.role_id and srm.menu_id = ? and r.user_sys_id=? ";

		List result = this.dao.findBySql(sql, new Object[] { menuId,
				subSysId });

		return result;
	}

	public List getSysRoleMenusByRoleId() {
		// This query and the three after it read rows for the single role chosen by the fixed
		// role_code literal. Because the subquery uses =, it must yield at most one role_id, or
		// the database rejects the statement.
		String sql = "select * from sys_role_menu  where role_id=(select role_id from sys_role where role_code='001010')";

		List result = this.dao.findBySql(sql);

		return result;
	}

	public List getRoleMenuButtonByRoleId() {
		String sql = "select * from sys_role_menu_button where role_id=(select role_id from sys_role where role_code='001010')";

		List result = this.dao.findBySql(sql);

		return result;
	}

	public List getRoleMenuModuleByRoleId() {
		String sql = "select * from sys_role_menu_module  where role_id=(select role_id from sys_role where role_code='001010')";

		List result = this.dao.findBySql(sql);

		return result;
	}

	public List getRoleModuleByRoleId() {
		String sql = "select * from sys_role_module  where role_id=(select role_id from sys_role where role_code='001010')";

		List result = this.dao.findBySql(sql);

		return result;
	}
}
