/*
 * Reads and rewrites role records and the grants that link a role to menus, modules and buttons,
 * all through the injected GeneralDAO, with SQL strings whose table names are usually followed by
 * Tools.addDbLink(). The finders hand the DAO's rows straight back as lists. The write methods
 * delete a role's existing grant rows in some scope and then insert the chosen ones. Grants form a
 * hierarchy: menu, then module under menu, then button under module, and batchUpdateSysRoleMenu
 * and batchUpdateSysRoleMenuModule clear button rows before module rows. The role save and delete
 * methods write an audit entry through FLog naming the session's online user, and two methods take
 * a JDBC Connection from the DAO's Hibernate session for batched inserts, closing the session in
 * finally.
 */
package com.milatec.pf.framework.service.sysrole;

import com.milatec.pf.framework.systemmanager.sysrole.ibs.ISysRole;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Holds no state besides the DAO and the fixed table list, so each call depends only on its
 * arguments, the session (online user, parameter map) and the database.
 */
public class SysRoleBO implements ISysRole{
	/**
	 * Must be set through setDao before any method runs; every query and update goes through it,
	 * and it also supplies the Hibernate Session that the batch methods open and close.
	 */
	GeneralDAO dao = null;
	
	public GeneralDAO getDao() {
		return dao;
	}
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
	/**
	 * Returns every Sys_Role row ordered by ROLE_CODE; exceptions are printed and rethrown
	 * unchanged, the same pattern the other finders follow.
	 */
	public List getAllSysRoles() throws Exception {
		String hql = "select * from Sys_Role"
		+ Tools.addDbLink()
		+ " order by ROLE_CODE";
		List list = null;
		try{
			list = dao.findBySql(hql);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		return list;
	}
	
	/**
	 * Shapes roles for a tree by aliasing id, name and code to chr_id, chr_name and chr_code, and
	 * deriving parent_id from the role_id with its last three characters removed. For example,
	 * role_id 001002 gets parent 001, so roles nest by three-character segments of their id.
	 */
	public List getAllSysRolesAsTree() throws Exception {
		String hql = "select a.role_id as chr_id,a.role_name as chr_name,a.role_code as chr_code,substr(a.role_id,0,length(a.role_id)-3) as parent_id,a.* from Sys_Role a order by ROLE_CODE";
		List list = null;
		try{
			list = dao.findBySql(hql);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		return list;
	}
	
	/**
	 * Lists business years that are both enabled and initialised (ENABLED = 1 and INIT_FLAG = 1),
	 * newest SET_YEAR first.
	 */
	public List getBusiYears() throws Exception {
		String hql = "select sysYear.* from Sys_Year"
			+ Tools.addDbLink()
			+ " sysYear "
			+ "where sysYear.ENABLED = 1 and sysYear.INIT_FLAG = 1 "
			+ "order by sysYear.SET_YEAR desc";
		List list = null;
		try {
			list = dao.findBySql(hql);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}
	
	/**
	 * Returns every Sys_App row ordered by SYS_ID.
	 */
	public List getAllSysApps() throws Exception {
		String hql = "select sysApp.* from Sys_App"
			+ Tools.addDbLink()
			+ " sysApp "
			+ "order by sysApp.SYS_ID";
		List list = null;
		try {
			list = dao.findBySql(hql);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}
	
	
	/**
	 * Puts table_name into the caller's XMLData so the DAO knows which mapping to save through,
	 * and the caller's map keeps that extra key afterwards. The audit entry is written only after
	 * saveorUpdate returns, and an exception thrown while logging is still rethrown although the
	 * save has already run.
	 */
	public void saveorUpdateSysRole(XMLData xmlData) throws Exception{
		xmlData.put("table_name", "mappingfiles.sysdb.SysRole");
		try{
			dao.saveorUpdate(xmlData);
			
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
					+ "新增或修改了角色编码为："
					+ xmlData.get("role_code")
					+ "的角色信息");
			FLog.writeLog(logDto);
			
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Reads role_id from the given XMLData and binds it as the only query parameter; rows come
	 * back ordered by ROLE_ID.
	 */
	public List getRoleModule(XMLData Role) throws Exception {
		List result = null;
		String Role_ID = (String) Role.get("role_id");
		String hql = "select sysRoleModule.* from Sys_Role_Module" + Tools.addDbLink() + " sysRoleModule where sysRoleModule.ROLE_ID = ? order by sysRoleModule.ROLE_ID";
		try {
			result = dao.findBySql(hql, new Object[]{Role_ID});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	/**
	 * 保存设置的角色和功能间的对应关系。
	 */
	public void saveorUpdateSysRoleModule(String roleId, java.util.List list) throws Exception {
		// Replaces the role's module grants wholesale: every sys_role_module row for roleId is
		// deleted, then one row is inserted per list item, with last_ver set to
		// Tools.getCurrDate(). Inserted rows take role_id from each item, not from roleId, so
		// items must carry the same role for the replacement to stay consistent. An empty list
		// leaves the role with no module rows. Nothing here is caught, so exceptions propagate
		// directly.
		String delSysRoleModSql = "delete from sys_role_module"
		+ Tools.addDbLink()
		+ " where role_id = ?";
		int count = 0;
		count = dao.executeBySql(delSysRoleModSql, new Object[]{roleId});
		Log.debug("删除相关联sys_role_module记录: " + count + " 条.");

		for (int i = 0; i < list.size(); i++) {
			XMLData RoleModule = (XMLData) list.get(i);
			String insertsql = "insert into sys_role_module"
				+ Tools.addDbLink()
				+ " (role_id,module_id,set_year,last_ver)"
				+ "values (?, ?, ?, ?)";
			dao.executeBySql(insertsql, new Object[]{(String) RoleModule.get("role_id"),
					(String) RoleModule.get("module_id"), (String) RoleModule.get("set_year"), Tools.getCurrDate()});
		}

		// The count logged is the list size, not a sum of affected rows.
		Log.debug("新增关联sys_role_module记录: " + list.size() + " 条.");
		LogDTO logDto = new LogDTO();
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
				+ "增加角色对功能的记录" + list.size()
				+ " 条");
		FLog.writeLog(logDto);
	}
	
	/**
	 * Uses the same table_name key as the save path so the DAO deletes through the role mapping.
	 * The audit text takes role_name from the map, so a map without that key logs the text null.
	 */
	public void deleteSysRole(XMLData xmlData) throws Exception{
		xmlData.put("table_name", "mappingfiles.sysdb.SysRole");
		try{
			dao.delete(xmlData);
			
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
					+ "删除了角色"
					+ xmlData.get("role_name")
					+ "信息");
			FLog.writeLog(logDto);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	//所有与角色有关联的表,一定将SYS_ROLE放到最后,注意顺序
	private String[] allRoleAssociatedTableNames = {
			"SYS_USER_ROLE_RULE", "SYS_ROLE_MENU_MODULE", "SYS_ROLE_MENU_BUTTON", "SYS_ROLE_MENU",
			"SYS_ROLE_RULE", "SYS_WF_ROLE_NODE", "SYS_ROLE"};
	/**
	 * Walks allRoleAssociatedTableNames in array order, issuing one parameterised delete per
	 * table, so the six link tables are cleared before the SYS_ROLE row itself. There is no
	 * surrounding try, so a failing delete stops the loop with earlier tables already processed
	 * and skips the audit entry.
	 */
	public void deleteSysRoleByRoleId(String roleId) throws Exception{
		//依次删除各关联表中该角色的记录
		int count ;
		for (int i = 0; i < allRoleAssociatedTableNames.length; i++) {
			String delSql = "delete from "
				+ allRoleAssociatedTableNames[i]
				+ ""
				+ Tools.addDbLink()
				+ " "
				+ "where role_id = ?";
			count = dao.executeBySql(delSql, new Object[]{roleId});
			Log.debug("删除相关联 " + allRoleAssociatedTableNames[i] + " 记录: " + count + " 条.");
		}	
		
		LogDTO logDto = new LogDTO();
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
				+ "删除了角色的信息"
				+ ",role_id="
				+ roleId);
		FLog.writeLog(logDto);
		
		Log.debug("成功删除 sys_role !!!!");
	}
	
	/**
	 * Returns the role's raw Sys_Role_Menu_Module rows, unordered.
	 */
	public List findSysRoleMenuModuleByRoleId(String roleId) throws Exception{
		String hql = "select * from Sys_Role_Menu_Module"
		+ Tools.addDbLink()
		+ " srmm where srmm.ROLE_ID = ? ";
		List result = null;
		try {
			result = dao.findBySql(hql, new Object[]{roleId});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	/**
	 * Returns the role's raw Sys_Role_Menu_Button rows, unordered.
	 */
	public List findSysRoleMenuButtonByRoleId(String roleId) throws Exception{
		String hql = "select * from Sys_Role_Menu_Button"
		+ Tools.addDbLink()
		+ " srmb where srmb.ROLE_ID = ? ";
		List result = null;
		try {
			result = dao.findBySql(hql, new Object[]{roleId});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	/**
	 * Returns the Sys_User_Role_Rule rows that bind users to this role.
	 */
	public List findSysUserRoleByRoleId(String roleId) throws Exception{
		String hql = "select * from Sys_User_Role_Rule"
		+ Tools.addDbLink()
		+ " sur where sur.ROLE_ID = ? ";
		List result = null;
		try {
			result = dao.findBySql(hql, new Object[]{roleId});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	/**
	 * Joins sys_menu with sys_role_menu on menu_id to return the id, code, name and icon of each
	 * menu granted to the role; no ordering is applied.
	 */
	public List findSysRoleMenusByRoleId(String roleId) throws Exception{
		String sql = " select sm.menu_id, sm.menu_code, sm.menu_name, sm.icon from sys_menu"
		+ Tools.addDbLink()
		+ " sm, sys_role_menu"
		+ Tools.addDbLink()
		+ " srm "
		+ "where sm.menu_id = srm.menu_id "
		+ "and srm.role_id = ? ";
		List result = null;
		try {
			result = dao.findBySql(sql, new Object[]{roleId});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	/**
	 * Lists the modules attached to a menu together with the per-menu display_order and
	 * display_title from sys_menu_module. batchUpdateSysRoleMenuModule uses it to expand a
	 * whole-menu grant.
	 */
	public List findSysMenuModulesByMenuId(String menuId) throws Exception{
		String sql = " select sm.module_id, sm.module_code, sm.module_name, \t\t\tsmm.display_order, smm.display_title from sys_module"
		+ Tools.addDbLink()
		+ " sm, sys_menu_module"
		+ Tools.addDbLink()
		+ " smm "
		+ "where sm.module_id = smm.module_id "
		+ "and smm.menu_id = ? ";
		List result = null;
		try {
			result = dao.findBySql(sql, new Object[]{menuId});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	/**
	 * Returns the modules the role holds under one menu, joining sys_module with
	 * sys_role_menu_module on module_id.
	 */
	public List findSysRoleMenuModulesByRoleMenuId(String roleId, String menuId) throws Exception{
		String sql = " select sm.module_id, sm.module_code, sm.module_name from sys_module"
		+ Tools.addDbLink()
		+ " sm, sys_role_menu_module"
		+ Tools.addDbLink()
		+ " srmm "
		+ "where sm.module_id = srmm.module_id "
		+ "and srmm.role_id = ? "
		+ "and srmm.menu_id = ? ";
		List result = null;
		try {
			result = dao.findBySql(sql, new Object[]{roleId, menuId});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	/**
	 * Returns the buttons of one module by display_order. batchUpdateSysRoleMenuModule uses it to
	 * grant every button of each granted module.
	 */
	public List findSysButtonsByModuleId(String moduleId) throws Exception{
		String sql = " select * from sys_button"
		+ Tools.addDbLink()
		+ " "
		+ "where module_id = ? "
		+ "order by display_order ";
		List result = null;
		try {
			result = dao.findBySql(sql, new Object[]{moduleId});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	/**
	 * Filters by module through sys_button.module_id, because sys_role_menu_button records only
	 * role, menu and button.
	 */
	public List findSysRoleButtonsByRoleMenuModuleId(String roleId, String menuId, String moduleId) throws Exception{
		String sql = " select sb.button_id, sb.display_order, sb.display_title from sys_button"
			+ Tools.addDbLink()
			+ " sb, sys_role_menu_button"
			+ Tools.addDbLink()
			+ " srmb "
			+ "where sb.button_id = srmb.button_id "
			+ "and srmb.role_id = ? "
			+ "and srmb.menu_id = ? "
			+ "and sb.module_id = ? "
			+ "order by sb.display_order ";
		List result = null;
		try {
			result = dao.findBySql(sql, new Object[]{roleId, menuId, moduleId});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}
	
	/**
	 * Rewrites grants to the depth set by the session parameter SYS_GRANT_LEVEL. The role's menu
	 * rows are always replaced from newRoleMenus, any level other than "0" also replaces module
	 * rows, and level "2" also replaces button rows. Both maps are keyed by menu id, and each
	 * value is a list of XMLData carrying module_id or button_id. For example, level "1" with
	 * moduleToBeGrantedMap {m1: [modA, modB]} deletes the role's modules under m1, inserts modA
	 * and modB, and leaves buttons untouched.
	 */
	public void updateSysRoleMenu(String roleId, String setYear, java.util.List newRoleMenus
			, java.util.Map moduleToBeGrantedMap, java.util.Map buttonToBeGrantedMap) throws Exception{
		String sysGrantLevel = (String)SessionUtil.getParaMap().get("SYS_GRANT_LEVEL");
		try{
			int count = 0;
			String delSysRoleMenuSql = "delete from sys_role_menu"
				+ Tools.addDbLink()
				+ " where role_id = ? ";
			count = dao.executeBySql(delSysRoleMenuSql, new Object[]{roleId});
			Log.debug("删除 role_id = " + roleId + " sys_user_role_rule记录: " + count + " 条.");
		
			String insertSysRoleMenusql = "insert into sys_role_menu"
				+ Tools.addDbLink()
				+ " "
				+ "(role_id, menu_id, set_year, last_ver) "
				+ "values (?, ?, ?, ?) ";
			// A null newRoleMenus is treated as empty, so the role ends up with no menu rows after
			// the delete above.
			for (int i = 0; null != newRoleMenus && i < newRoleMenus.size(); i++) {
				XMLData roleMenu = (XMLData)newRoleMenus.get(i);
				dao.executeBySql(insertSysRoleMenusql, new Object[]{roleId, (String)roleMenu.get("menu_id"), setYear, Tools.getCurrDate()});
			}
			if (null != newRoleMenus) {
				Log.debug("新增 role_id = " + roleId + " sys_role_menu记录: " + newRoleMenus.size() + " 条.");
			} else {
				Log.debug("新增 role_id = " + roleId + " sys_role_menu记录: 0 条.");
			}
			
			Log.debug("成功更新 role_id = " + roleId + "  sys_role_menu !");
			
			// Module deletes are scoped to role plus menu, so menus absent from the map keep their
			// existing module rows.
			if (!sysGrantLevel.equals("0")) {		//要授予到功能模块级
				String delSysRoleMenuModuleSql = "delete from sys_role_menu_module"
					+ Tools.addDbLink()
					+ " "
					+ "where role_id = ? "
					+ "and menu_id = ? ";
				String insertSysRoleMenuModuleSql = "insert into sys_role_menu_module"
					+ Tools.addDbLink()
					+ " "
					+ "(role_id, menu_id, module_id, set_year, last_ver) "
					+ "values (?, ?, ?, ?, ?) ";
				
				Object[] modKeys = moduleToBeGrantedMap.keySet().toArray();
				for (int i = 0; i < modKeys.length; i++) {
					// A null list for a key still clears that menu's modules and inserts nothing.
					count = dao.executeBySql(delSysRoleMenuModuleSql, new Object[]{roleId, modKeys[i]});
					List modules = (List)moduleToBeGrantedMap.get(modKeys[i]);
					for (int j = 0; null != modules && j < modules.size(); j++) {
						String moduleId = (String)((XMLData)modules.get(j)).get("module_id");
						dao.executeBySql(insertSysRoleMenuModuleSql, new Object[]{roleId, modKeys[i], moduleId, setYear, Tools.getCurrDate()});
					}
				}
			}
			// Level "2" also passed the module check above, since "2" is not "0", so both modules
			// and buttons are rewritten.
			if (sysGrantLevel.equals("2")) {		//要授予到按钮级
				String delSysRoleMenuButtonSql = "delete from sys_role_menu_button"
					+ Tools.addDbLink()
					+ " "
					+ "where role_id = ? "
					+ "and menu_id = ? ";
				String insertSysRoleMenuButtonSql = "insert into sys_role_menu_button"
					+ Tools.addDbLink()
					+ " "
					+ "(role_id, menu_id, button_id, set_year, last_ver) "
					+ "values (?, ?, ?, ?, ?) ";
				
				Object[] btnKeys = buttonToBeGrantedMap.keySet().toArray();
				for (int i = 0; i < btnKeys.length; i++) {
					count = dao.executeBySql(delSysRoleMenuButtonSql, new Object[]{roleId, btnKeys[i]});
					List buttons = (List)buttonToBeGrantedMap.get(btnKeys[i]);
					for (int j = 0; null != buttons && j < buttons.size(); j++) {
						String buttonId = (String)((XMLData)buttons.get(j)).get("button_id");
						dao.executeBySql(insertSysRoleMenuButtonSql, new Object[]{roleId, btnKeys[i], buttonId, setYear, Tools.getCurrDate()});
					}
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	//批量插入角色对菜单的对应关系
	public void batchUpdateSysRoleMenuButtonNew(String roleId, String setYear,List menus){
	
		// Removes every sys_role_menu row of the role whose menu_id exists in sys_menu. It then
		// re-inserts, for each list item, the menus whose menu_code equals the item's code; items
		// without menu_code are skipped. Only menu rows change, and module and button grants stay
		// as they were. Errors are not caught here.
		StringBuffer delSysRoleMenuSql = new StringBuffer();
		delSysRoleMenuSql.append("delete from sys_role_menu"
				+ Tools.addDbLink()
				+ " a ")
				.append(" where role_id = ? ")
				.append(" and exists (")
				.append(" select 1 from sys_menu"
						+ Tools.addDbLink() + " b  ")
				.append("where a.menu_id = b.menu_id ");

		delSysRoleMenuSql.append(") ");
		dao.executeBySql(delSysRoleMenuSql.toString(), new Object[] { roleId });
		Iterator it = menus.iterator();
		while(it.hasNext())
		{
			XMLData temp = (XMLData)it.next();
			StringBuffer insertSysRoleMenuSql = new StringBuffer();
			insertSysRoleMenuSql.append("insert into sys_role_menu" +
			Tools.addDbLink() + " ").append(
					"(role_id, menu_id, set_year, last_ver) ").append(
					"select ?, a.menu_id, ?, ? ").append(
					"from sys_menu" +
					Tools.addDbLink() + " a ");
	
			if (temp.get("menu_code")!=null) {
				insertSysRoleMenuSql.append("where a.menu_code = ?");
				dao.executeBySql(insertSysRoleMenuSql.toString(),
						new Object[] { roleId, setYear, Tools.getCurrDate(), temp.get("menu_code").toString() });
			}
		}
	
	}
	/**
	 * Grants or revokes a menu subtree for the role. currentMenuCode is matched as a prefix with
	 * LIKE, so code 0102 becomes 0102% and covers that menu and every menu whose code starts with
	 * it; a null code drops the filter and covers all menus. Button, module and menu rows in scope
	 * are deleted in that order. When isSelected is true, the menus in scope, their
	 * sys_menu_module modules and those modules' buttons are inserted. Parent menus from
	 * allParentMenuMaps are then adjusted one by one.
	 */
	public void batchUpdateSysRoleMenu(String roleId, String setYear,
			String currentMenuCode, boolean isSelected, List allParentMenuMaps) throws Exception{
		// The parameter array must match the placeholders: the second element exists only when the
		// LIKE clause is appended below, and the same array serves all three deletes.
		Object[] menuCodeParams = null != currentMenuCode
				? new Object[] { roleId, currentMenuCode + "%" } : new Object[] { roleId };
		
		StringBuffer deleteSysRoleMenuButtonSql = new StringBuffer();
		deleteSysRoleMenuButtonSql
				.append(
						"delete from sys_role_menu_button" +
								Tools.addDbLink() + " a ")
				.append(" where role_id = ? ")
				.append(" and exists ( ")
				.append(
						"select 1 from sys_menu"
								+ Tools.addDbLink() + " b ")
				.append("where a.menu_id = b.menu_id ");

		if (currentMenuCode != null) {
			deleteSysRoleMenuButtonSql.append("and b.menu_code like ? ");
		}
		deleteSysRoleMenuButtonSql.append(")");
	
		dao.executeBySql(deleteSysRoleMenuButtonSql.toString(),
				menuCodeParams);
	
		StringBuffer deleteSysRoleMenuModuleSql = new StringBuffer();
		deleteSysRoleMenuModuleSql
				.append(
						"delete from sys_role_menu_module" +
								Tools.addDbLink() + " a ")
				.append(" where role_id = ? ")
				.append(" and exists ( ")
				.append(
						"select 1 from sys_menu_module" +
								Tools.addDbLink() + " b, sys_menu" +
								Tools.addDbLink() + " c ")
				.append("where a.module_id = b.module_id ").append(
						"and a.menu_id = b.menu_id ").append(
						"and b.menu_id = c.menu_id ");
		if (currentMenuCode != null) {
			deleteSysRoleMenuModuleSql.append("and c.menu_code like ? ");
		}
		deleteSysRoleMenuModuleSql.append(")");
		dao.executeBySql(deleteSysRoleMenuModuleSql.toString(),
				menuCodeParams);
		
		StringBuffer delSysRoleMenuSql = new StringBuffer();
		delSysRoleMenuSql.append("delete from sys_role_menu"
				+ Tools.addDbLink()
				+ " a ")
				.append(" where role_id = ? ")
				.append(" and exists (")
				.append(" select 1 from sys_menu"
						+ Tools.addDbLink() + " b  ")
				.append("where a.menu_id = b.menu_id ");
	
		if (currentMenuCode != null) {
			delSysRoleMenuSql.append("and b.menu_code like ? ");
		}
		delSysRoleMenuSql.append(") ");
		dao.executeBySql(delSysRoleMenuSql.toString(), menuCodeParams);

		if (isSelected) {	//要授权
			String currDate = Tools.getCurrDate();
			// The inserts follow the same rule: three values fill the select list, and a fourth
			// binds the LIKE only when currentMenuCode is set.
			Object[] insertParams = null != currentMenuCode
					? new Object[] { roleId, setYear, currDate, currentMenuCode + "%" }
					: new Object[] { roleId, setYear, currDate };
			StringBuffer insertSysRoleMenuSql = new StringBuffer();
			insertSysRoleMenuSql.append("insert into sys_role_menu" +
			Tools.addDbLink() + " ").append(
					"(role_id, menu_id, set_year, last_ver) ").append(
					"select ?, a.menu_id, ?, ? ").append(
					"from sys_menu" +
					Tools.addDbLink() + " a ");
	
			if (currentMenuCode != null) {
				insertSysRoleMenuSql.append("where a.menu_code like ?");
			}
			dao.executeBySql(insertSysRoleMenuSql.toString(), insertParams);
	
			StringBuffer insertSysRoleMenuModuleSql = new StringBuffer();
			insertSysRoleMenuModuleSql.append(
					"insert into sys_role_menu_module" +
					Tools.addDbLink() + " ")
					.append("(role_id, menu_id, module_id, set_year, last_ver) ")
					.append("select ?, b.menu_id, b.module_id, ?, ? ")
					.append(
							"from sys_menu" + Tools.addDbLink() + " a, sys_menu_module" +
									Tools.addDbLink() + " b ")
					.append("where a.menu_id = b.menu_id ");
			if (currentMenuCode != null) {
				insertSysRoleMenuModuleSql.append("and a.menu_code like ?");
			}
			dao.executeBySql(insertSysRoleMenuModuleSql.toString(), insertParams);

			StringBuffer insertSysRoleMenuButtonSql = new StringBuffer();//功能下的按钮
	
			// Buttons reach menus through sys_menu_module, so each button of each module attached
			// to a menu in scope is granted for that menu; distinct collapses repeated menu and
			// button pairs produced by the join.
			insertSysRoleMenuButtonSql.append(
					"insert into sys_role_menu_button" +
					Tools.addDbLink() + " ")
					.append("(role_id, menu_id, button_id, set_year, last_ver) ")
					.append("select distinct ?, b.menu_id, c.button_id, ?, ? ")
					.append("from sys_menu_module" +
					Tools.addDbLink() + " b, sys_button" +
					Tools.addDbLink() + " c ").append(
							"where b.module_id = c.module_id ").append(
									"and exists (select 1 from sys_menu" +
											Tools.addDbLink() + " where b.menu_id = menu_id ");
			if (currentMenuCode != null) {
				insertSysRoleMenuButtonSql.append("and menu_code like ? ");
			}
			insertSysRoleMenuButtonSql.append(")");
			dao.executeBySql(insertSysRoleMenuButtonSql.toString(), insertParams);
		}

		String insertParentRoleMenuSql = "insert into sys_role_menu"
			+ Tools.addDbLink()
			+ " (role_id, menu_id, set_year, last_ver) "
			+ "values (?, ?, ?, ?)";
		String deleteParentRoleMenuSql = "delete from sys_role_menu"
			+ Tools.addDbLink()
			+ " where role_id = ? and menu_id = ? ";
		// Each map needs a menu_id and a Boolean is_selected. A selected parent is inserted only
		// when the role lacks it, and an unselected one is deleted only when present, so repeating
		// the call adds no duplicate parent rows.
		for (int i = 0; null != allParentMenuMaps && i < allParentMenuMaps.size(); i++) {
			Map parentMenuMap = (Map)allParentMenuMaps.get(i);
			String parentMenuId = (String)parentMenuMap.get("menu_id");
			boolean isParentMenuSelected = (Boolean)parentMenuMap.get("is_selected");
			if (isParentMenuSelected && !isExistRoleMenu(roleId, parentMenuId)) {
				dao.executeBySql(insertParentRoleMenuSql, new Object[]{roleId, parentMenuId, setYear, Tools.getCurrDate()});
			}
			if (!isParentMenuSelected && isExistRoleMenu(roleId, parentMenuId)) {
				dao.executeBySql(deleteParentRoleMenuSql, new Object[]{roleId, parentMenuId});
			}
		}
	}
	
	/**
	 * True when the role already has at least one sys_role_menu row for the menu; a null or empty
	 * result counts as absent.
	 */
	private boolean isExistRoleMenu(String roleId, String menuId) {
		String sql = "select 1 from sys_role_menu"
			+ Tools.addDbLink()
			+ " where role_id = ? and menu_id = ? ";
		List list =	dao.findBySql(sql, new Object[]{roleId, menuId});
		if (null == list || list.size() <= 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Grants or revokes modules under one menu. With moduleId set, only that module and its
	 * buttons are cleared and, if isSelected, re-inserted; with moduleId null, every module of the
	 * menu and all their buttons are handled. Deletes go through the DAO, while inserts are queued
	 * on two PreparedStatements from the session's connection and sent with executeBatch. The
	 * statements are closed in nested finally blocks and the session in the outer finally.
	 */
	public void batchUpdateSysRoleMenuModule(String roleId, String setYear, String menuId, String moduleId, boolean isSelected) throws Exception{
		//功能模块和按钮用原生JDBC批量插入
		Session session = dao.getSession();
		Connection conn = session.connection();
		
		try {
			// Holds two or three values to match the optional module_id condition appended to each
			// delete below.
			Object[] params = null != moduleId ? new Object[]{roleId, menuId, moduleId} : new Object[]{roleId, menuId};
			StringBuffer deleteSysRoleMenuButtonSql = new StringBuffer();
			deleteSysRoleMenuButtonSql
					.append("delete from sys_role_menu_button"
							+ Tools.addDbLink() + " a where role_id = ? and menu_id = ? ");
					if (null != moduleId) {
						deleteSysRoleMenuButtonSql
								.append(" and exists (select 1 from sys_button"
										+ Tools.addDbLink() + " b where a.button_id = b.button_id and b.module_id = ?) ");
					}
			dao.executeBySql(deleteSysRoleMenuButtonSql.toString(), params);
			
			StringBuffer deleteSysRoleMenuModuleSql = new StringBuffer();
			deleteSysRoleMenuModuleSql
					.append("delete from sys_role_menu_module"
							+ Tools.addDbLink() + " where role_id = ? and menu_id = ? ");
					if (null != moduleId) {
						deleteSysRoleMenuModuleSql
								.append(" and module_id = ?");
					}
			dao.executeBySql(deleteSysRoleMenuModuleSql.toString(), params);
			
			if(isSelected){//要授权
				
				PreparedStatement insertSysRoleMenuModulePsmt = conn.prepareStatement("insert into sys_role_menu_module" + Tools.addDbLink() + " "
						+ "(role_id, menu_id, module_id, set_year, last_ver) "
						+ "values (?, ?, ?, ?, ?) ");
				try {
				PreparedStatement insertSysRoleMenuButtonPsmt = conn.prepareStatement("insert into sys_role_menu_button" + Tools.addDbLink() + " "
						+ "(role_id, menu_id, button_id, set_year, last_ver) "
						+ "values (?, ?, ?, ?, ?) ");
				try {
				if (null != moduleId) {		//参数中只有一个功能模块
					
					insertSysRoleMenuModulePsmt.setString(1, roleId);
					insertSysRoleMenuModulePsmt.setString(2, menuId);
					insertSysRoleMenuModulePsmt.setString(3, moduleId);
					insertSysRoleMenuModulePsmt.setString(4, setYear);
					insertSysRoleMenuModulePsmt.setString(5, Tools.getCurrDate());
					// Rows are only queued here; nothing reaches the database until executeBatch
					// runs after the branch.
					insertSysRoleMenuModulePsmt.addBatch();
					
					List buttons = findSysButtonsByModuleId(moduleId);
					for (int k = 0; null != buttons && k < buttons.size(); k++) {
						XMLData button = (XMLData)buttons.get(k);
						String buttonId = (String)button.get("button_id");
						insertSysRoleMenuButtonPsmt.setString(1, roleId);
						insertSysRoleMenuButtonPsmt.setString(2, menuId);
						insertSysRoleMenuButtonPsmt.setString(3, buttonId);
						insertSysRoleMenuButtonPsmt.setString(4, setYear);
						insertSysRoleMenuButtonPsmt.setString(5, Tools.getCurrDate());
						insertSysRoleMenuButtonPsmt.addBatch();
					}
				} else {
					List allMenuModules = findSysMenuModulesByMenuId(menuId);
					
					for (int i = 0; null != allMenuModules && i < allMenuModules.size(); i++) {
						XMLData module = (XMLData)allMenuModules.get(i);
						String tempModuleId = (String)module.get("module_id");
						
						insertSysRoleMenuModulePsmt.setString(1, roleId);
						insertSysRoleMenuModulePsmt.setString(2, menuId);
						insertSysRoleMenuModulePsmt.setString(3, tempModuleId);
						insertSysRoleMenuModulePsmt.setString(4, setYear);
						insertSysRoleMenuModulePsmt.setString(5, Tools.getCurrDate());
						insertSysRoleMenuModulePsmt.addBatch();
						
						List buttons = findSysButtonsByModuleId(tempModuleId);
						for (int k = 0; null != buttons && k < buttons.size(); k++) {
							XMLData button = (XMLData)buttons.get(k);
							String buttonId = (String)button.get("button_id");
							insertSysRoleMenuButtonPsmt.setString(1, roleId);
							insertSysRoleMenuButtonPsmt.setString(2, menuId);
							insertSysRoleMenuButtonPsmt.setString(3, buttonId);
							insertSysRoleMenuButtonPsmt.setString(4, setYear);
							insertSysRoleMenuButtonPsmt.setString(5, Tools.getCurrDate());
							insertSysRoleMenuButtonPsmt.addBatch();
						}
					}
				}
				// Module rows are sent before button rows; if the first batch fails the second is
				// never executed, but both statements are still closed.
				insertSysRoleMenuModulePsmt.executeBatch();
				insertSysRoleMenuButtonPsmt.executeBatch();
				} finally {
					insertSysRoleMenuButtonPsmt.close();
				}
				} finally {
					insertSysRoleMenuModulePsmt.close();
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			dao.closeSession(session);
		}
	}
	
	/**
	 * Replaces the module grants of one menu with the given modules. For each module it first
	 * deletes the role's button rows under that menu that belong to the module. It then deletes
	 * all module rows of the role and menu in one statement and inserts one row per list entry. No
	 * buttons are inserted, and buttons of modules missing from the list stay in place. Every
	 * entry must carry module_id, and the session is closed in finally.
	 */
	public void batchUpdateSysRoleMenuModuleNew(String roleId, String setYear, String menuId, List modules) throws Exception{
		Session session = dao.getSession();
		session.connection();
		try {
			Iterator it = modules.iterator();
			while(it.hasNext())
			{
				StringBuffer deleteSysRoleMenuButtonSql = new StringBuffer();
				XMLData data = (XMLData)it.next();
				String moduleId = data.get("module_id").toString();
				Object[] params = null != moduleId ? new Object[]{roleId, menuId, moduleId} : new Object[]{roleId, menuId};
            deleteSysRoleMenuButtonSql
                    .append("delete from sys_role_menu_button"
                            + Tools.addDbLink() + " a where role_id = ? and menu_id = ? ");
			if (null != moduleId) {
				deleteSysRoleMenuButtonSql
						.append(" and exists (select 1 from sys_button"
								+ Tools.addDbLink() + " b where a.button_id = b.button_id and b.module_id = ?) ");
			}
			dao.executeBySql(deleteSysRoleMenuButtonSql.toString(), params);
			}
			
			StringBuffer deleteSysRoleMenuModuleSql = new StringBuffer();
			deleteSysRoleMenuModuleSql
					.append("delete from sys_role_menu_module"
							+ Tools.addDbLink() + " where role_id = ? and menu_id = ? ");
			dao.executeBySql(deleteSysRoleMenuModuleSql.toString(),new Object[]{roleId,menuId});
			
		
			//插入数据到sys_role_menu_module
			if(null != modules)
			{
				 it = modules.iterator();
				while(it.hasNext())
				{
					XMLData data = (XMLData)it.next();
					String sql = "insert into sys_role_menu_module"
					+ Tools.addDbLink()
					+ " "
					+ "(role_id, menu_id, module_id, set_year, last_ver) "
					+ "values (?, ?, ?, ?, ?) ";
					dao.executeBySql(sql,new Object[]{roleId,menuId,data.get("module_id").toString(),setYear,Tools.getCurrDate()});
					}
			}
			
		} catch (Exception e) {
			throw e;
		} finally {
			dao.closeSession(session);
		}
	}
	
	
	/**
	 * Replaces the role's buttons of one module under one menu: the delete matches buttons through
	 * sys_button.module_id, then newRoleMenuButtons are batch-inserted on a statement from the
	 * session's connection. A null menuId makes the call do nothing but close the session, and a
	 * null or empty list only deletes.
	 */
	public void batchUpdateSysRoleMenuButton(String roleId, String setYear, String menuId, String moduleId, List newRoleMenuButtons) throws Exception{
		
		//按钮用原生JDBC批量插入
		Session session = dao.getSession();
		Connection conn = session.connection();
		try {
			if (null != menuId) {
				String delSysRoleMenuButtonSql = "delete from sys_role_menu_button"
						+ Tools.addDbLink()
						+ " a where role_id = ? and menu_id = ? "
						+ "and exists (select 1 from sys_button"
						+ Tools.addDbLink()
						+ " b where a.button_id = b.button_id and b.module_id = ?)";
				dao.executeBySql(delSysRoleMenuButtonSql, new Object[]{roleId, menuId, moduleId});
				if (null != newRoleMenuButtons && newRoleMenuButtons.size() > 0) {
					
					PreparedStatement insertSysRoleMenuButtonPsmt = conn.prepareStatement("insert into sys_role_menu_button"
							+ Tools.addDbLink()
							+ " "
							+ "(role_id, menu_id, button_id, set_year, last_ver) "
							+ "values (?, ?, ?, ?, ?) ");
					try {
					for (int i = 0; null != newRoleMenuButtons && i < newRoleMenuButtons.size(); i++) {
						XMLData button = (XMLData)newRoleMenuButtons.get(i);
						insertSysRoleMenuButtonPsmt.setString(1, roleId);
						insertSysRoleMenuButtonPsmt.setString(2, menuId);
						insertSysRoleMenuButtonPsmt.setString(3, (String)button.get("button_id"));
						insertSysRoleMenuButtonPsmt.setString(4, setYear);
						insertSysRoleMenuButtonPsmt.setString(5, Tools.getCurrDate());
						insertSysRoleMenuButtonPsmt.addBatch();
					}
					insertSysRoleMenuButtonPsmt.executeBatch();
					} finally {
						insertSysRoleMenuButtonPsmt.close();
					}
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			dao.closeSession(session);
		}
	}
	
	/**
	 * Reports which association tables still hold rows for the role, checking each entry of
	 * allRoleAssociatedTableNames except SYS_ROLE and returning names in array order. For example,
	 * it returns [SYS_USER_ROLE_RULE, SYS_ROLE_MENU] when only those two have rows. An empty list
	 * means none of the link tables reference the role.
	 */
	public List findTableNamesExistedRoleAssociatedDataByRoleId(String roleId) throws Exception {
		List tableNamesExistedRoleAssociatedData = new ArrayList();
		try {
			List result = null;
			for (int i = 0; i < allRoleAssociatedTableNames.length; i++) {
				if (!"SYS_ROLE".equalsIgnoreCase(allRoleAssociatedTableNames[i])) {
					String findSql = "select * from "
						+ allRoleAssociatedTableNames[i]
						+ ""
						+ Tools.addDbLink()
						+ " "
						+ "where role_id = ? ";
					result = dao.findBySql(findSql, new Object[]{roleId});
					if (null != result && result.size() > 0) {
						tableNamesExistedRoleAssociatedData.add(allRoleAssociatedTableNames[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return tableNamesExistedRoleAssociatedData;
	}
	
	
	/**
	 * Builds one flat tree list. Roles come first, with parent_id set to their user_sys_id; each
	 * sys_user_sys row follows, with chr_id and chr_code both set to its user_sys_id and no
	 * parent_id, so systems sit as roots above their roles. The first list must be modifiable for
	 * addAll to work.
	 */
	public java.util.List getAllRoleWithApp() throws java.sql.SQLException {
		String sql = "select su.role_id as chr_id,su.role_code as chr_code,su.role_name  as chr_name, su.user_sys_id as parent_id from sys_role su";
		List back = dao.findBySql(sql);
		sql = "select ss.user_sys_id   as chr_id, ss.user_sys_id   as chr_code, ss.user_sys_name as chr_name from sys_user_sys ss";
		List tmp = dao.findBySql(sql);
		back.addAll(tmp);
		return back;
    }
	
	/**
	 * Returns the menus of one user system, ordered by menu_id.
	 */
	public java.util.List getMenuByUserSysId(String user_sys_id) throws java.sql.SQLException {
		String sql = "select sm.menu_id,sm.menu_code,sm.menu_name,sm.user_sys_id from sys_menu sm where sm.user_sys_id=? order by sm.menu_id asc";
		return dao.findBySql(sql,new Object[]{user_sys_id});
		}
	
	/**
	 * Rejects a user id that is null, empty or the literal text "null" by returning a new empty
	 * list without querying. Otherwise it returns the roles linked to that user through
	 * Sys_User_Role_Rule.
	 */
	public java.util.List getSysRoleByUserId(String user_id)throws java.sql.SQLException{
		if(!"null".equals(user_id) && null != user_id && !"".equals(user_id)){
			String sql = "select * from sys_role sr where sr.role_id in (select surr.role_id from Sys_User_Role_Rule surr where surr.user_id=?)";
			return dao.findBySql(sql,new Object[]{user_id});
		}
		return new java.util.ArrayList();
	}
	/**
	 * Applies the same guard as getSysRoleByUserId and the same three-character parent rule as
	 * getAllSysRolesAsTree. The appended condition filters roles by user_sys_id, bound as the
	 * second parameter after user_id, and results are ordered by role_code.
	 */
	public java.util.List getSysRoleByUserIdAsTree(String user_id,String user_sys_id)throws java.sql.SQLException{
		String condition = "";
			condition = " and (sr.user_sys_id=? or sr.user_sys_id=001)";
		
		if(!"null".equals(user_id) && null != user_id && !"".equals(user_id)){
			String sql = "select sr.role_id as chr_id, "+
			"sr.role_code as chr_code,"+
			"sr.role_name as chr_name,"+
			"substr(sr.role_id,0,length(sr.role_id)-3) as parent_id,"+
					"sr.* from "+
			"sys_role sr where sr.role_id in "+
			"(select surr.role_id from Sys_User_Role_Rule surr where surr.user_id=?) " + condition + " order by sr.role_code";
			return dao.findBySql(sql,new Object[]{user_id, user_sys_id});
		}
		return new java.util.ArrayList();
	}

}
