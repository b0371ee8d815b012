/*
 * Declares the service contract for system modules: listing modules and applications; finding
 * their menus, role menus, buttons, views, statuses and actions; and saving, updating or deleting
 * them. Records are passed around as XMLData or as plain Lists. Most methods declare throws
 * Exception; those that do not cannot pass checked exceptions to their callers.
 */
package com.milatec.pf.framework.systemmanager.sysmodule.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface ISysModule {

	public List getAllSysModules() throws Exception;

	public List getAllSysModulesAsTree() throws Exception;

	public List getAllSysApps() throws Exception;

	public List getSysAppsInSysModule() throws Exception;

	public List findSysMenuModuleByModuleId(String moduleId) throws Exception;

	/**
	 * Declared without throws, unlike findSysMenuModuleByModuleId above, so callers need no try
	 * block for checked exceptions.
	 */
	public List findSysRoleMenuModuleByModuleId(String moduleId);

	public void saveorUpdateSysModule(XMLData data) throws Exception;

	public void deleteSysModule(XMLData xml) throws Exception;

	public void deleteSysModuleByModuleId(String moduleId) throws Exception;

	public List findSysButtonsByModuleId(String moduleId) throws Exception;

	public List findAllSysActions() throws Exception;

	/**
	 * Takes the new and the previous button lists for one module in a single call;
	 * updateSysModuleStatus uses the same pairing of new and old lists for statuses.
	 */
	public void updateSysButton(String moduleId, List newModuleButton,
			List oldModuleButton) throws Exception;

	// 模块状态用的
	public List findAllSysStatus() throws Exception;

	public void updateSysModuleStatus(String _moduleId,
			List _new_moduleStatusList, List _old_moduleStatusList)
			throws Exception;

	public List findSysModuleStatusByModuleId(String moduleId) throws Exception;

	/**
	 * Both the module status id and the button id narrow this lookup, unlike
	 * findSysModuleStatusButtonByModuleStatusId, which pairs the status id with a module id.
	 */
	public List findSysModuleStatusButtonsByModuleStatusId(
			String moduleStatusId, String buttonId) throws Exception;

	public void updateSysModuleStatusButton(String moduleStatusId,
			String buttonId, List views) throws Exception;

	public void updateSysButtonViews(String buttonId, List ui) throws Exception;

	public List findSysRoleMenuButtonByButtonId(String buttonId)
			throws Exception;

	public List findSysModuleStatusButtonByButtonId(String _buttonId)
			throws Exception;

	public List findSysModuleStatusButtonsByModuleId(String _moduleId)
			throws Exception;

	public List findSysModuleStatusButtonByModuleStatusId(
			String moduleStatusId, String _moduleId) throws Exception;

	/**
	 * From here to the end of the interface, no method declares a checked exception.
	 */
	public List getAllSysModulesBySysId(String sysId);

	public List findSysModuleByModuleId(String moduleId);

	public List findSysModuleStatusDetailBySIdMId(String sysId);

	public List findSysModuleViewDetail(String moduleId, String uiId);

	public List getViewDetail(String viewId);

	public List getAllButton(String moduleId);

	public List getSysModuleButton(String moduleId);

	public List getSysButtonByButtonId(String buttonId);

	public List getAllView(String moduleId);

	public List getViewByUIId(String uiId);

	public List getDetailAction(String buttonId);

	public List getModleStatusBtnByModleId(String module_status_id);
}
