/*
 * Gives the UI a facade over the role service, which the constructor fetches from a Spring bean
 * factory built from a role configuration file. Most query methods catch any exception, print its
 * stack trace and return null, so callers must check for null. The save, delete and batch-update
 * methods pass exceptions straight to the caller, which decides how to report them. The role/user
 * queries added later catch only SQLException, show a message box and return null. getSetYears
 * reshapes the business-year rows into the plain Vector a combo box model takes.
 */
package com.milatec.pf.framework.systemmanager.sysrole.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.sysrole.ibs.ISysRole;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

public class UISysRoleOperation extends UIOperation {

	/**
	 * Assigned once in the constructor. Every method delegates to it, so a failed bean lookup
	 * makes the constructor throw and no instance exists.
	 */
	private ISysRole sysRoleService;

	public UISysRoleOperation() {
		BeanFactory factory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/sysrole/conf/sysRoleconf.xml");
		sysRoleService = (ISysRole) factory.getBean("sys.sysRoleService");
	}

	/**
	 * Returns null rather than throwing when the service fails; an empty result and a failure are
	 * told apart only by null.
	 */
	public List getAllSysRoles() {
		try {
			return sysRoleService.getAllSysRoles();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List getAllSysRolesAsTree() {
		try {
			return sysRoleService.getAllSysRolesAsTree();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List getRoleModule(XMLData Role) {
		try {
			return sysRoleService.getRoleModule(Role);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike the query methods, no exception is caught here, so the caller must handle save
	 * failures.
	 */
	public void saveorUpdateSysRoleModule(String roleId, List list)
			throws Exception {
		sysRoleService.saveorUpdateSysRoleModule(roleId, list);
	}

	public List getBusiYears() {
		try {
			return sysRoleService.getBusiYears();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Takes the "set_year" value of each business-year map in order; two rows give a two-element
	 * Vector. A null from getBusiYears makes size() throw, and that is caught, so this also
	 * returns null on failure.
	 */
	public Vector getSetYears() {
		try {
			List setYearList = getBusiYears();
			Vector v = new Vector(setYearList.size());
			for (int i = 0; i < setYearList.size(); i++) {
				v.add(((Map) setYearList.get(i)).get("set_year"));
			}
			return v;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List getAllSysApps() {
		try {
			return sysRoleService.getAllSysApps();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * UISysRoleNew relies on this exception to show its save-failure message and keep its dialog
	 * open.
	 */
	public void saveorUpdateSysRole(XMLData xmlData) throws Exception {
		sysRoleService.saveorUpdateSysRole(xmlData);
	}

	public void deleteSysRole(XMLData xmlData) throws Exception {
		sysRoleService.deleteSysRole(xmlData);
	}

	public void deleteSysRoleByRoleId(String roleId) throws Exception {
		sysRoleService.deleteSysRoleByRoleId(roleId);
	}

	public List findSysRoleMenuModuleByRoleId(String roleId) {
		try {
			return sysRoleService.findSysRoleMenuModuleByRoleId(roleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List findSysRoleMenuButtonByRoleId(String roleId) {
		try {
			return sysRoleService.findSysRoleMenuButtonByRoleId(roleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List findSysUserRoleByRoleId(String roleId) {
		try {
			return sysRoleService.findSysUserRoleByRoleId(roleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List findSysRoleMenusByRoleId(String roleId) {
		try {
			return sysRoleService.findSysRoleMenusByRoleId(roleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List findSysMenuModulesByMenuId(String menuId) {
		try {
			return sysRoleService.findSysMenuModulesByMenuId(menuId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List findSysRoleMenuModulesByRoleMenuId(String roleId, String menuId) {
		try {
			return sysRoleService.findSysRoleMenuModulesByRoleMenuId(roleId,
					menuId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List findSysButtonsByModuleId(String moduleId) {
		try {
			return sysRoleService.findSysButtonsByModuleId(moduleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List findSysRoleButtonsByRoleMenuModuleId(String roleId,
			String menuId, String moduleId) {
		try {
			return sysRoleService.findSysRoleButtonsByRoleMenuModuleId(roleId,
					menuId, moduleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void updateSysRoleMenu(String roleId, String setYear,
			List newRoleMenus, Map moduleToBeGrantedMap,
			Map buttonToBeGrantedMap) throws Exception {
		sysRoleService.updateSysRoleMenu(roleId, setYear, newRoleMenus,
				moduleToBeGrantedMap, buttonToBeGrantedMap);
	}

	public List findTableNamesExistedRoleAssociatedDataByRoleId(String roleId) {
		try {
			return sysRoleService
					.findTableNamesExistedRoleAssociatedDataByRoleId(roleId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passing isSelected true grants currentMenuCode; UISysRoleNew calls it that way with a null
	 * parent-menu list for each default menu.
	 */
	public void batchUpdateSysRoleMenu(String roleId, String setYear,
			String currentMenuCode, boolean isSelected, List allParentMenuMaps)
			throws Exception {
		sysRoleService.batchUpdateSysRoleMenu(roleId, setYear, currentMenuCode,
				isSelected, allParentMenuMaps);
	}

	public void batchUpdateSysRoleMenuModule(String roleId, String setYear,
			String menuId, String moduleId, boolean isSelected)
			throws Exception {
		sysRoleService.batchUpdateSysRoleMenuModule(roleId, setYear, menuId,
				moduleId, isSelected);
	}

	public void batchUpdateSysRoleMenuModuleNew(String roleId, String setYear,
			String menuId, List modules) throws Exception {
		sysRoleService.batchUpdateSysRoleMenuModuleNew(roleId, setYear, menuId,
				modules);
	}

	public void batchUpdateSysRoleMenuButton(String roleId, String setYear,
			String menuId, String moduleId, List newRoleMenuButtons)
			throws Exception {
		sysRoleService.batchUpdateSysRoleMenuButton(roleId, setYear, menuId,
				moduleId, newRoleMenuButtons);
	}
	
	/**
	 * 获取所有角色和子系统列表
	 */
	public List getAllRoleWithApp(){
		// Only SQLException is caught and reported in a message box. Any other exception from the
		// service reaches the caller, and a reported failure returns null.
		List back = null;
		try {
			back = sysRoleService.getAllRoleWithApp();
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("获取所有角色和子系统列表失败！"+e.getMessage(),1,1).show();
		}
		return back;
	}
	
	/**
	 * 根据子系统编号获得所有可以获得权限的菜单
	 */
	public List getMenuByUserSysId(String user_sys_id){
		// A null subsystem id yields an empty list without calling the service, while a service
		// failure yields null. Callers see two different empty outcomes.
		if(user_sys_id == null)return new ArrayList();
		List back = null;
		try {
			back = sysRoleService.getMenuByUserSysId(user_sys_id);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("获取菜单列表失败！"+e.getMessage(),1,1).show();
		}
		
		return back;
	}
	
	/**
	 * 根据用户编号获取角色列表
	 */
	@SuppressWarnings("unchecked")
	public List getSysRoleByUserId(String user_id){
		// Same reporting pattern as getAllRoleWithApp: a SQLException shows a message box and
		// returns null.
		List back = null;
		try {
			back = sysRoleService.getSysRoleByUserId(user_id);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("获取用户角色列表失败！"+e.getMessage(),1,1).show();
		}
		
		return back;
	}
	
	/**
	 * 根据用户编号和子系统编号获取角色树
	 */
	@SuppressWarnings("unchecked")
	public List getSysRoleByUserIdAsTree(String user_id,String user_sys_id){
		List back = null;
		try {
			back = sysRoleService.getSysRoleByUserIdAsTree(user_id, user_sys_id);
		} catch (SQLException e) {
			e.printStackTrace();
			new MessageBox("获取用户角色列表树失败！"+e.getMessage(),1,1).show();
		}
		
		return back;
	}

	/**
	 * This overload with a menu list delegates to batchUpdateSysRoleMenuButtonNew. It declares no
	 * checked exception, so only unchecked exceptions from the service can reach the caller.
	 */
	public void batchUpdateSysRoleMenu(String roleId, String setYear,
			List menus) {
		sysRoleService
				.batchUpdateSysRoleMenuButtonNew(roleId, setYear, menus);
		
	}
}
