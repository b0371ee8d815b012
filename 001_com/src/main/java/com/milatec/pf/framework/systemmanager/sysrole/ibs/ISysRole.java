/*
 * Declares the role service used by the role screens. It covers role create, update and delete,
 * the links from roles to menus, modules and buttons, and lookups of apps, business years and user
 * systems. Roles usually arrive as XMLData, and result sets come back as untyped Lists of records.
 * Most methods declare Exception. getAllRoleWithApp, getMenuByUserSysId, getSysRoleByUserId and
 * getSysRoleByUserIdAsTree declare SQLException, and batchUpdateSysRoleMenuButtonNew declares no
 * checked exception, so callers must handle each group differently.
 */
package com.milatec.pf.framework.systemmanager.sysrole.ibs;

import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface ISysRole
{
    List getAllSysRoles() throws Exception;
    
    List getBusiYears() throws Exception;
    
    List getAllSysApps() throws Exception;
    
    List getRoleModule(XMLData argXMLData) throws Exception;

    List findSysRoleMenuModuleByRoleId(String roleId) throws Exception;

    List findSysRoleMenuButtonByRoleId(String roleId) throws Exception;

    List findSysUserRoleByRoleId(String roleId) throws Exception;
    
	/**
	 * UISysRoleModulePanel calls this with the role id and a list of XMLData records, each holding
	 * role_id, module_id and set_year for one checked module.
	 */
	void saveorUpdateSysRoleModule(String argRoleId, List argMudulesList) throws Exception;
	
    List findSysMenuModulesByMenuId(String menuId) throws Exception;

    List findSysRoleMenusByRoleId(String roleId) throws Exception;

    void saveorUpdateSysRole(XMLData argXMLData) throws Exception;

    void deleteSysRole(XMLData argXMLData) throws Exception;

    void deleteSysRoleByRoleId(String roleId) throws Exception;

    List findSysRoleMenuModulesByRoleMenuId(String roleId,String menuId) throws Exception;

    List findSysButtonsByModuleId(String moduleId) throws Exception;
    
    List findSysRoleButtonsByRoleMenuModuleId(String roleId,String menuId,String moduleId) throws Exception;
        
    /**
     * The caller passes the newly selected module rows together with maps of the role's original
     * module and button data for this menu.
     */
    void updateSysRoleMenu(String roleId,String menuId, List selectedRoleMenuModuleData, Map originalRoleModuleData, Map originalRoleButtonData) throws Exception;
        
    List findTableNamesExistedRoleAssociatedDataByRoleId(String roleId) throws Exception;
    
    void batchUpdateSysRoleMenu(String roleId,String menuId,String userSysId,boolean bReplace,List list) throws Exception;
    
    /**
     * 批量保存角色功能模块表的record
     * @param roleId
     * @param menuId
     * @param moduleId
     * @param setyear
     * @param selected
     */
    void batchUpdateSysRoleMenuModule(String roleId, String menuId,String moduleId, String setyear, boolean selected) throws Exception;
    /**
     * 批量保存角色按钮表的record
     * @param roleId
     * @param menuId
     * @param moduleId
     * @param setyear
     * @param buttonList
     */
    void batchUpdateSysRoleMenuButton(String roleId, String menuId,String moduleId, String setyear, List buttonList) throws Exception;

    public List getAllRoleWithApp()  throws SQLException;
    public List getMenuByUserSysId(String userSysId)  throws SQLException;
    public List getSysRoleByUserId(String userId) throws SQLException;
    
    /**
     * Unlike getSysRoleByUserId, this takes a role id as well as a user id and returns the roles
     * shaped for a tree.
     */
    List getSysRoleByUserIdAsTree(String roleId, String userId) throws SQLException;
    
    public void batchUpdateSysRoleMenuButtonNew(String roleId, String menuId, List buttonList);
    public void batchUpdateSysRoleMenuModuleNew(String roleId, String menuId, String setyear, List upModules) throws Exception;

    public List getAllSysRolesAsTree() throws Exception;
}
