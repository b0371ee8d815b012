/*
 * Declares the frame service for menus, navigation, subsystems, modules, UI lists, deployed apps
 * and passwords. Results come back as raw List or Map, so element types are fixed by each
 * implementation, not here. Some role-based lookups declare SessionInValidException while others
 * declare no checked exception.
 */
package com.milatec.pf.framework.interfaces;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionInValidException;

import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.SysRole;

public interface ISysFrame {
    public List getEnabledMenusByRole(SysRole role, String appCode, String viewType, String parale_id) throws SessionInValidException;

    /**
     * Takes role IDs as a single string rather than a SysRole, and declares no session exception,
     * unlike getEnabledMenusByRole.
     */
    public List getEnabledMenusByRoleForBS(String roleIds, String viewType, String parale_id, String appCode);

    public List getEnabledNavigateByRole(SysRole role, String viewType, String parale_id) throws SessionInValidException;

    /**
     * 获得用户可见的子系统
     * @param viewType
     * @param roles
     * @param tyranid  租户ID
     * @return
     */
    public List getEnabledSubSystemByRole(String viewType, SysRole roles, String tyranid);

    /**
     * Reports its outcome as a boolean; the only declared exception is SessionInValidException.
     */
    public boolean changePwd(String userID, String oldPassword, String newPassword) throws SessionInValidException;

    public List getModuleById(String moduleID);

    public List getMenuByRoleAndModule(String appCode, String roleId);

    public List getSysToolbar();

    public List getModuleByMenu(String appCode, String status_ID, int accType);

    public String getMenunameById(String id);

    public List findAllDeployApps();

    public boolean sysInit(String superPassword, boolean force);

    public String getSysName(String appCode);

    public String getFrameName();

    public List findMenus(String appCode, String roleID, int menuAuth);

    /**
     * These UI lookups declare plain Exception, so callers must catch or rethrow it.
     */
    public List getUiListByModuleID(String uiID) throws Exception;

    public List getUiListByActionID(String uiID) throws Exception;

    public String getUiIDByActionID(String actionID, int actionType) throws Exception;

    public List getUserListByActionAndMb(String actionID, String mbName) throws Exception;

    public String getUserBeLong(String oprID);

    public Map findDeployApp(String sysCode);

    public List getUserOrgRight(String pmoper);

    public String getAPPNameByRole(String roleID) throws Exception;

    public boolean isAutoShowTask();

    /**
     * Returns a single XMLData record instead of a list.
     */
    public XMLData getMenuDataById(String menuID);

    public String getStatusIDByName(String menuName);

    public boolean checkMenuIsLeaf(String menuID);

    public String getModuleIdByName(String menuName);
}
