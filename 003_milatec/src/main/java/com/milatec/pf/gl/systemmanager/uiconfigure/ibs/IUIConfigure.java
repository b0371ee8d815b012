/*
 * Declares the data-access contract that UIConfigureOperation obtains from a Spring bean factory.
 * It covers UI definitions, their detail and configuration items, and table and column listings.
 * It also covers system modules, actions and apps, and the views attached to modules and actions,
 * including their display order. Results come back as raw Lists, XMLData or strings, and the
 * element types inside the lists are left to the implementation.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ibs;

import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.List;

/**
 * Contract behind UIConfigureOperation. It shares its simple name with
 * com.milatec.pf.gl.interfaces.IUIConfigure, so the two cannot be imported by simple name in one
 * file.
 */
public interface IUIConfigure {
	/**
	 * UIConfigureOperation.getUIManagers calls this with an empty string, so an implementation
	 * must accept "" as well as whatever callers pass through getUIManagersBySql.
	 */
	public List getUIManagers(String sql);
	
	/**
	 * UIConfigureOperation catches an SQLException from this lookup and returns null in its place.
	 */
	public XMLData getAllByUiCode(String uiCode) throws SQLException;

	public List getUIDetails(String ui_id);

	public List getUIDetailConf(String p_view_name_zh);

	public List getUIConf(String uiconf_type);

	public List getTables();

	public List getUIDetailsByTable(String table_name, String ui_id);

	public void saveorUpdateUIConfigure(XMLData xmlData) throws Exception;

	public void deleteUIConfigure(String ui_id) throws Exception;

	/**
	 * UIConfigureOperation catches any exception from these three finders and from the two view
	 * finders below and returns null. It passes exceptions from the update, delete and reorder
	 * methods straight to its caller.
	 */
	public List getAllSysModules() throws Exception;
	public List findAllSysApps() throws Exception;

    public List getAllSysActions() throws Exception;

	public List findSysModuleViewByModuleId(String moduleId) throws Exception;

	public List findSysActionViewByActionId(String actionId) throws Exception;

	public void updateSysModuleViewByModuleId(String moduleId, List newViews, String instr) throws Exception;

	public void updateSysActionViewByActionId(String actionId, List newViews, String instr) throws Exception;

	public void deleteSysModuleView(XMLData xmlData, List br) throws Exception;

	public void deleteSysActionView(XMLData xmlData, List br) throws Exception;

	public void batchUpdateModuleViewDispOrder(List modify) throws Exception;

	public void modifyViewOrder(XMLData old,String newViewOrder) throws Exception;

	public void modifyActionViewOrder(XMLData xmlData, String newActionOrder) throws Exception;

	public List getUIIdByUICode(String ui_code);
	
	public List getViewDetailByUIId(String ui_id);
	
	public List getSuperViewDetailByConfId(String conf_ID);
	
	public List findUIUsedInfoByUIID(String ui_id);
	
	public String findMaxUiCodeByParentUiCode(String ui_code);
	
	public XMLData findViewAllInfo(String ui_id);
	
	public String[] getMultiValueAsArray(String value);
}
