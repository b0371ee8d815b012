/*
 * Maintains system module configuration (modules, applications, actions, statuses, buttons, views
 * and the link tables between them) through a GeneralDAO injected with setDao. Each read runs one
 * SQL query and returns the DAO's rows as an untyped List. Several reads shape rows for trees by
 * aliasing columns to chr_id, chr_code, chr_name and parent_id. The update methods mostly replace
 * link rows wholesale: they delete the existing rows for a key, then save or insert the new ones.
 * Some writes then record an audit entry naming the user from SessionUtil, and DAO failures inside
 * a try block are printed and rethrown unchanged.
 */
package com.milatec.pf.framework.service.sysmodule;

import com.milatec.pf.framework.systemmanager.sysmodule.ibs.ISysModule;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class SysModuleBO
    implements ISysModule {
	/**
	 * DAO that every method runs its SQL through. It starts null and must be set with setDao
	 * before any other call, otherwise the first dereference throws a NullPointerException.
	 */
	GeneralDAO dao = null;

	/**
	 * Status rows of modules, joining sys_status to sys_module through sys_module_status. The text
	 * ends inside a WHERE clause, so callers append further conditions beginning with and.
	 */
	private static final String SINGLESTATUSSQL =
	    "SELECT s.status_id,s.status_code,s.status_name," +
	    "m.module_id, m.module_code,r.display_title,r.display_order " +
	    "FROM sys_status s,sys_module_status r,sys_module m  WHERE s.status_id=r.status_id AND r.module_id=m.module_id";

	/**
	 * View rows of modules, joining sys_uimanager to sys_module through sys_module_view. Both
	 * u.remark and r.remark are selected, so the sys_uimanager one is aliased remark1 to keep the
	 * two apart in each row.
	 */
	private static final String SINGLEVIEWSQL = " SELECT u.ui_id,u.ui_code,u.ui_name,u.ui_type," +
	    "u.ui_source,u.remark as remark1,u.create_user,u.columns,u.id, " +
	    " u.title,u.sys_id,r.module_id,r.ui_id,r.disp_order,r.set_year,r.remark,m.module_code,m.module_id " +
	    " FROM sys_uimanager u,sys_module_view r,sys_module m  WHERE m.module_id=r.module_id and r.ui_id=u.ui_id ";
	/**
	 * Field detail rows of views. It has no WHERE clause, so getViewDetail appends its own WHERE
	 * rather than and.
	 */
	private static final String SINGLEVIEWDETAIL =
	    "SELECT d.ui_detail_id,d.field_name,d.disp_mode,d.is_nessary,d.is_enabled, " +
	    "d.set_year,d.field_index,d.id,d.title,d.cols,d.visible,d.editable,d.value,d.ref_model,d.source,d.width, d.is_must_input,d.enabled " +
	    "FROM sys_uidetail d ";



	/**
	 * Buttons with their actions, joined to sys_module_status_button on button_id alone. A button
	 * linked to several statuses therefore appears once per link, each row carrying that link's
	 * status_id.
	 */
	private static final String SINGLEBUTTONSQL =
	    " SELECT m.module_id,m.module_code,r.status_id, b.button_id,b.display_order," +
	    "b.display_title,b.tips,b.group_name,b.button_icon,b.group_icon,b.parent_button_id, " +
	    "n.action_id,n.action_code,n.action_name,n.enabled,n.func_name,n.class_name,n.param,n.action_type " +
	    " FROM sys_button b,sys_module_status_button r,sys_module m,sys_action n " +
	    "  WHERE b.button_id=r.button_id and b.action_id=n.action_id AND b.module_id=m.module_id ";

	/**
	 * Tree rows for the views of one application, with the sys_id placeholder already in the text.
	 * parent_id keeps all but the last three characters of ui_code, so code 001002 gets parent 001
	 * and the hierarchy follows three-character code segments.
	 */
	private static final String ALLVIEW =
	    "select t.ui_id,t.ui_code as chr_id,t.ui_code as chr_code,t.ui_name as chr_name,substr(t.ui_code,0,length(t.ui_code)-3) as parent_id from sys_uimanager t where t.sys_id=?";

	/**
	 * All main columns of a view row, without a WHERE clause; getViewByUIId appends one.
	 */
	private static final String SINGLEALLVIEW =
	    "SELECT ui_id,ui_code,ui_name,ui_type,ui_source,remark, set_year,columns,id,title FROM sys_uimanager ";

	/**
	 * Module tree rows whose parent_id is cut from module_code the same way ALLVIEW cuts ui_code.
	 * getAllSysModulesBySysId appends the sys_id filter.
	 */
	private static final String ALLMODULEBYSYSIDSQL =
	    "select t.module_id, t.module_code as chr_id,t.module_code as chr_code,t.module_name as chr_name,substr(t.module_code,0,length(t.module_code)-3) as parent_id from sys_module t ";

	/**
	 * Button columns without a filter; getSysButtonByButtonId appends the button_id condition.
	 */
	private static final String ALLSYSBUTTONDETAILSQL =
	    "select BUTTON_ID,ACTION_ID,MODULE_ID,DISPLAY_ORDER,DISPLAY_TITLE,TIPS,GROUP_NAME,BUTTON_ICON,GROUP_ICON,PARENT_BUTTON_ID from SYS_BUTTON";

	/**
	 * Action columns without a filter; getDetailAction appends the ACTION_ID condition.
	 */
	private static final String ALLSYSACTIONDETAILSQL =
	    "select ACTION_ID,ACTION_CODE,ACTION_NAME,ENABLED,FUNC_NAME,CLASS_NAME,PARAM,ACTION_TYPE from SYS_ACTION ";

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Every module ordered by MODULE_CODE, with the Tools.addDbLink suffix placed right after the
	 * table name.
	 */
	public List getAllSysModules() throws Exception {
		String hql = "select * from Sys_Module"
		    + Tools.addDbLink()
		    + " order by MODULE_CODE";
		List list = null;
		try {
			list = this.dao.findBySql(hql);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return list;
	}

	/**
	 * Tree form of all modules. parent_id keeps all but the last three characters of module_id,
	 * and a.* appends every raw column after the aliases. No db link suffix is added here.
	 */
	public List getAllSysModulesAsTree() throws Exception {
		String hql =
		    "select a.module_id as chr_id,a.module_code as chr_code,a.module_name as chr_name,substr(a.module_id,0,length(a.module_id)-3) as parent_id,a.* from Sys_Module a order by MODULE_CODE";
		List list = null;
		try {
			list = this.dao.findBySql(hql);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return list;
	}

	/**
	 * Every application ordered by sys_id.
	 */
	public List getAllSysApps() throws Exception {
		String hql = "select * from Sys_App"
		    + Tools.addDbLink()
		    + " order by sys_id";

		List list = null;
		try {
			list = this.dao.findBySql(hql);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return list;
	}

	/**
	 * Only applications that own at least one module. The join yields one row per module, and
	 * distinct collapses these to one row per application.
	 */
	public List getSysAppsInSysModule() throws Exception {
		String hql = "select distinct sysApp.* from Sys_Module"
		    + Tools.addDbLink()
		    + " sysMod, Sys_App"
		    + Tools.addDbLink()
		    + " sysApp "
		    + "where sysMod.SYS_ID = sysApp.SYS_ID "
		    + "order by sysApp.SYS_ID";
		List list = null;
		try {
			list = this.dao.findBySql(hql);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return list;
	}

	/**
	 * Saves or updates one module from xmlData. The table_name entry naming the module mapping is
	 * put into the caller's own map before it reaches the DAO. The audit entry, with the online
	 * user's name and the module_code, is written only if the save returned.
	 */
	public void saveorUpdateSysModule(XMLData xmlData) throws Exception {
		xmlData.put("table_name", "mappingfiles.sysdb.SysModule");

		try {
			this.dao.saveorUpdate(xmlData);
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
			    + "新增或修改了功能数据,module_code=" + xmlData.get("module_code"));
			FLog.writeLog(logDto);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Deletes one module by the keys in xmlData through the same mapping. Unlike
	 * deleteSysModuleByModuleId, it issues no deletes on the link tables.
	 */
	public void deleteSysModule(XMLData xmlData) throws Exception {
		xmlData.put("table_name", "mappingfiles.sysdb.SysModule");

		try {
			this.dao.delete(xmlData);
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "删除了功能数据,module_code="
			    + xmlData.get("module_code"));
			FLog.writeLog(logDto);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Removes a module and the rows tied to it, one statement per table, each bound to moduleId.
	 * The counts are only logged, so a table with no matching rows deletes zero rows without
	 * error. With no try block, a failing statement propagates out and the statements after it do
	 * not run.
	 */
	public void deleteSysModuleByModuleId(String moduleId) throws Exception {
		String delSysRoleMenuModSql = "delete from sys_role_menu_module"
		    + Tools.addDbLink()
		    + " where module_id = ? ";
		String delSysMenuModSql = "delete from sys_menu_module"
		    + Tools.addDbLink()
		    + " where module_id = ? ";
		String delSysModStatusBtnSql = "delete from sys_module_status_button"
		    + Tools.addDbLink()
		    + " where module_id = ? ";
		String delSysModStatusSql = "delete from sys_module_status"
		    + Tools.addDbLink()
		    + " where module_id = ? ";
		String delSysRoleMenuBtnSql = "delete from sys_role_menu_button"
		    + Tools.addDbLink()
		    + " where button_id in (select button_id from sys_button"
		    + Tools.addDbLink()
		    + " where module_id = ? )";
		String delSysButtonViewsSql = "delete from sys_button_view"
		    + Tools.addDbLink()
		    + " where button_id in (select button_id from sys_button"
		    + Tools.addDbLink()
		    + " where module_id = ? )";
		String delSysButtonSql = "delete from sys_button"
		    + Tools.addDbLink()
		    + " where module_id = ? ";
		String delSysModViewsSql = "delete from sys_module_view"
		    + Tools.addDbLink()
		    + " where module_id = ? ";
		String delSysModuleSql = "delete from sys_module"
		    + Tools.addDbLink()
		    + " where module_id = ? ";

		// The link tables go first and sys_module last. The sys_role_menu_button and
		// sys_button_view deletes find their rows through a subquery on sys_button, so they must
		// run before this module's sys_button rows are deleted; otherwise the subquery matches
		// nothing and those rows remain.
		int count = 0;
		count = this.dao.executeBySql(delSysRoleMenuModSql, new Object[] {moduleId});
		Log.debug("删除相关联 sys_role_menu_module 记录: " + count + " 条.");
		count = this.dao.executeBySql(delSysMenuModSql, new Object[] {moduleId});
		Log.debug("删除相关联 sys_menu 记录: " + count + " 条.");
		count = this.dao.executeBySql(delSysModStatusBtnSql, new Object[] {moduleId});
		Log.debug("删除相关联 sys_module_status_button 记录: " + count + " 条.");
		count = this.dao.executeBySql(delSysModStatusSql, new Object[] {moduleId});
		Log.debug("删除相关联 sys_module_status 记录: " + count + " 条.");
		count = this.dao.executeBySql(delSysRoleMenuBtnSql, new Object[] {moduleId});
		Log.debug("删除相关联 sys_role_menu_button 记录: " + count + " 条.");
		count = this.dao.executeBySql(delSysButtonViewsSql, new Object[] {moduleId});
		Log.debug("删除相关联 sys_button_view 记录: " + count + " 条.");
		count = this.dao.executeBySql(delSysButtonSql, new Object[] {moduleId});
		Log.debug("删除相关联 sys_button 记录: " + count + " 条.");
		count = this.dao.executeBySql(delSysModViewsSql, new Object[] {moduleId});
		Log.debug("删除相关联 sys_module_view 记录: " + count + " 条.");
		count = this.dao.executeBySql(delSysModuleSql, new Object[] {moduleId});
		Log.debug("删除 sys_module 记录: " + count + " 条.");

		Log.debug("成功删除 sys_module !!!!");

		// The audit entry is written only after all the deletes have returned.
		LogDTO logDto = new LogDTO();
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "删除了功能数据,module_id="
		    + moduleId);
		FLog.writeLog(logDto);
	}

	/**
	 * Role-menu links of a module. Unlike the neighbouring queries, this one adds no db link
	 * suffix and has no try block.
	 */
	public List findSysRoleMenuModuleByModuleId(String moduleId) {
		String sql = "select * from Sys_Role_Menu_Module srmm where srmm.MODULE_ID = ? ";

		List result = this.dao.findBySql(sql, new Object[] {moduleId});

		return result;
	}

	public List findSysMenuModuleByModuleId(String moduleId) throws Exception {
		String hql = "select * from Sys_Menu_Module"
		    + Tools.addDbLink()
		    + " smm where smm.MODULE_ID = ? ";

		List result = null;
		try {
			result = this.dao.findBySql(hql, new Object[] {moduleId});
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return result;
	}

	/**
	 * Buttons of a module with their action id, code and name, ordered by DISPLAY_ORDER. The inner
	 * join on action_id leaves out any button whose action row is absent.
	 */
	public List findSysButtonsByModuleId(String moduleId) throws Exception {
		String sql = "select sa.action_id, sa.action_code, sa.action_name, "
		    + " \t"
		    + "sb.button_id, sb.display_order, "
		    + "sb.display_title, sb.button_icon, sb.parent_button_id "
		    + " from sys_action"
		    + Tools.addDbLink()
		    + " sa, sys_button"
		    + Tools.addDbLink()
		    + " sb "
		    + " where sb.module_id = ? "
		    + " and sb.action_id = sa.action_id "
		    + " order by sb.DISPLAY_ORDER";

		List result = null;

		try {
			result = this.dao.findBySql(sql, new Object[] {moduleId});
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return result;
	}

	/**
	 * All actions ordered by ACTION_CODE.
	 */
	public List findAllSysActions() throws Exception {
		String hql = "select * from Sys_Action"
		    + Tools.addDbLink()
		    + " action order by action.ACTION_CODE ";

		List result = null;
		try {
			result = this.dao.findBySql(hql);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return result;
	}

	/**
	 * All statuses ordered by status_code.
	 */
	public List findAllSysStatus() throws Exception {
		String sql = "select * from sys_status order by status_code ";

		List result = null;
		try {
			result = this.dao.findBySql(sql);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return result;
	}

	/**
	 * Statuses attached to one module, with that module's display order and title for each,
	 * ordered by DISPLAY_ORDER. Only links whose status row exists are returned.
	 */
	public List findSysModuleStatusByModuleId(String moduleId) throws Exception {
		String sql = "select ss.status_id, ss.status_code, ss.status_name, "
		    + " \t\t"
		    + "sms.display_order, sms.display_title "
		    + " from sys_module_status"
		    + Tools.addDbLink()
		    + " sms, sys_status"
		    + Tools.addDbLink()
		    + " ss "
		    + " where sms.module_id = ? "
		    + " and sms.status_id = ss.status_id "
		    + " order by sms.DISPLAY_ORDER";

		List result = null;
		try {
			result = this.dao.findBySql(sql, new Object[] {moduleId});
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return result;
	}

	/**
	 * Raw status-button link rows of one module, across all its statuses.
	 */
	public List findSysModuleStatusButtonsByModuleId(String moduleId) throws Exception {
		String sql = "select * from sys_module_status_button" + Tools.addDbLink()
		    + " " + " where module_id = ? ";

		List result = null;
		try {
			result = this.dao.findBySql(sql, new Object[] {moduleId});
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return result;
	}

	/**
	 * Buttons attached to one status of one module, in DISPLAY_ORDER. The rows are read through
	 * the link table and joined to sys_button for their titles.
	 */
	public List findSysModuleStatusButtonsByModuleStatusId(String moduleId, String statusId)
	    throws Exception {
		String sql = "select sb.button_id, sb.display_order, sb.display_title, sb.parent_button_id from sys_module_status_button"
		    + Tools.addDbLink()
		    + " smsb, sys_button"
		    + Tools.addDbLink()
		    + " sb "
		    + " where smsb.module_id = ? "
		    + " and smsb.status_id = ? "
		    + " and smsb.button_id = sb.button_id "
		    + " order by sb.DISPLAY_ORDER";

		List result = null;
		try {
			result = this.dao.findBySql(sql, new Object[] {moduleId, statusId});
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return result;
	}

	/**
	 * Applies a button edit for one module: first each id in buttonIdsToBeDeleted is removed, then
	 * each XMLData in newButtons is saved. Either list may be null and is then skipped.
	 */
	public void updateSysButton(String moduleId, List newButtons, List buttonIdsToBeDeleted)
	    throws Exception {
		try {
			String delSysRoleMenuButtonSql = "delete from sys_role_menu_button"
			    + Tools.addDbLink()
			    + " "
			    + "where button_id = ? ";
			String delSysModuleStatusButtonSql = "delete from sys_module_status_button"
			    + Tools.addDbLink()
			    + " "
			    + "where button_id = ? ";
			String delSysButtonSql = "delete from sys_button"
			    + Tools.addDbLink()
			    + " "
			    + "where module_id = ? "
			    + "and button_id = ? ";

			// For each id, the role-menu and status links are deleted before the sys_button row.
			// The button delete also requires moduleId to match, so an id from another module
			// loses its links but keeps its button row.
			for (int i = 0; (buttonIdsToBeDeleted != null) && (i < buttonIdsToBeDeleted.size()); i++) {
				this.dao.executeBySql(delSysRoleMenuButtonSql, new Object[] {(String) buttonIdsToBeDeleted
				    .get(i)});

				this.dao.executeBySql(delSysModuleStatusButtonSql, new Object[] {(String) buttonIdsToBeDeleted
				    .get(i)});

				this.dao.executeBySql(delSysButtonSql, new Object[] {moduleId,
				        (String) buttonIdsToBeDeleted.get(i)});
			}

			// The logged count is the list size, not the number of rows actually deleted.
			if (buttonIdsToBeDeleted != null) {
				Log.debug("删除 module_id = " + moduleId + " sys_button: "
				    + buttonIdsToBeDeleted.size() + " 条.");
			}
			else {
				Log.debug("删除 module_id = " + moduleId
				    + " sys_button: 0 条.");
			}

			for (int i = 0; (newButtons != null) && (i < newButtons.size()); i++) {
				// The caller's map is changed in place: any module_id it carried is replaced by
				// moduleId, and table_name names the button mapping before saveorUpdate.
				XMLData btn = (XMLData) newButtons.get(i);
				btn.remove("module_id");
				btn.put("module_id", moduleId);
				btn.put("table_name", "mappingfiles.sysdb.SysButton");
				this.dao.saveorUpdate(btn);
			}

			if (newButtons != null) {
				Log.debug("新增 module_id = " + moduleId + " sys_button: "
				    + newButtons.size() + " 条.");
			}
			else {
				Log.debug("新增 module_id = " + moduleId
				    + " sys_button: 0 条.");
			}

			Log.debug("成功更新 module_id = " + moduleId + "  sys_button !");
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same delete-then-save pattern for the statuses of one module; either list may be null and is
	 * then skipped.
	 */
	public void updateSysModuleStatus(String moduleId, List newModuleStatus, List statusIdsToBeDeleted)
	    throws Exception {
		try {
			String delSysModuleStatusButtonSql = "delete from sys_module_status_button"
			    + Tools.addDbLink()
			    + " "
			    + "where module_id = ? "
			    + "and status_id = ? ";
			String delSysButtonSql = "delete from sys_module_status"
			    + Tools.addDbLink() + " " + "where module_id = ? " + "and status_id = ? ";

			// For each status id, its button links within this module are deleted first, then the
			// row itself; the statement in delSysButtonSql deletes from sys_module_status.
			for (int i = 0; (statusIdsToBeDeleted != null) && (i < statusIdsToBeDeleted.size()); i++) {
				this.dao.executeBySql(delSysModuleStatusButtonSql, new Object[] {moduleId,
				        (String) statusIdsToBeDeleted.get(i)});

				this.dao.executeBySql(delSysButtonSql, new Object[] {moduleId,
				        (String) statusIdsToBeDeleted.get(i)});
			}

			if (statusIdsToBeDeleted != null) {
				Log.debug("删除 module_id = " + moduleId
				    + " sys_module_status: " + statusIdsToBeDeleted.size() + " 条.");
			}
			else {
				Log.debug("删除 module_id = " + moduleId
				    + " sys_module_status: 0 条.");
			}

			for (int i = 0; (newModuleStatus != null) && (i < newModuleStatus.size()); i++) {
				// The status_code and status_name entries are dropped from the caller's map, and
				// module_id is forced to moduleId, before the map is saved through the
				// SysModuleStatus mapping.
				XMLData moduleStatus = (XMLData) newModuleStatus.get(i);
				moduleStatus.put("table_name", "mappingfiles.sysdb.SysModuleStatus");
				moduleStatus.remove("status_code");
				moduleStatus.remove("status_name");
				moduleStatus.remove("module_id");
				moduleStatus.put("module_id", moduleId);


				this.dao.saveorUpdate(moduleStatus);
			}

			if (newModuleStatus != null) {
				Log.debug("新增 module_id = " + moduleId
				    + " sys_module_status: " + newModuleStatus.size() + " 条.");
			}
			else {
				Log.debug("新增 module_id = " + moduleId
				    + " sys_module_status: 0 条.");
			}

			Log.debug("成功更新 module_id = " + moduleId
			    + "  sys_module_status !");
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Replaces the full button set of one module status. Every existing link for the pair is
	 * deleted, then one row is inserted per entry of newModuleStatusButtons, using only its
	 * button_id. A null or empty list leaves the status with no buttons.
	 */
	public void updateSysModuleStatusButton(String moduleId, String statusId, List newModuleStatusButtons)
	    throws Exception {
		String delSysModuleStatusSql = "delete from sys_module_status_button"
		    + Tools.addDbLink() + " " + "where module_id = ? " + "and status_id = ? ";

		try {
			int count = 0;

			count = this.dao.executeBySql(delSysModuleStatusSql, new Object[] {moduleId, statusId});
			Log.debug("删除 module_id = " + moduleId + " status_id = "
			    + statusId + " sys_module_status_button: " + count + " 条.");

			for (int i = 0; (newModuleStatusButtons != null) && (i < newModuleStatusButtons.size()); i++) {
				XMLData moduleStatusButton = (XMLData) newModuleStatusButtons.get(i);
				// last_ver is stamped with Tools.getCurrDate at each insert. Each list entry
				// issues one insert, so a button_id that repeats in the list is inserted twice.
				String insertsql = "insert into sys_module_status_button"
				    + Tools.addDbLink() + " " + "\t(module_id, status_id, button_id, last_ver) "
				    + "values (?, ?, ?, ?)";
				this.dao.executeBySql(insertsql, new Object[] {moduleId, statusId,
				        (String) moduleStatusButton.get("button_id"), Tools.getCurrDate()});
			}

			// With a null list no insert count is logged, but the success message and the audit
			// entry are still written.
			if (newModuleStatusButtons != null) {
				Log.debug("新增 module_id = " + moduleId + " status_id = "
				    + statusId + " sys_module_status_button: " + newModuleStatusButtons.size()
				    + " 条.");
			}

			Log.debug("成功更新 module_id = " + moduleId
			    + "  sys_module_status !");
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
			    + "更新了与moduleId=" + moduleId + "相关联的功能状态设置");
			FLog.writeLog(logDto);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Replaces the views of one button: all its sys_button_view rows are deleted, then each map in
	 * views is inserted. A null or empty list leaves the button with no views.
	 */
	public void updateSysButtonViews(String buttonId, List views) throws Exception {
		String delSysButtonViewsSql = "delete from sys_button_view"
		    + Tools.addDbLink() + " " + "where button_id = ? ";

		try {
			this.dao.executeBySql(delSysButtonViewsSql, new Object[] {buttonId});

			for (int i = 0; (views != null) && (i < views.size()); i++) {
				XMLData view = (XMLData) views.get(i);
				// A missing last_ver or key_value is bound as an empty string, while disp_order
				// and set_year are bound as found, null included.
				String last_ver = (view.get("last_ver") == null) ? "" : view.get("last_ver").toString();
				String key_value = (view.get("key_value") == null) ? "" : view.get("key_value").toString();
				String insertsql = "insert into sys_button_view"
				    + Tools.addDbLink() + " " + "\t(button_id, ui_id, disp_order, set_year,last_ver,key_value) "
				    + "values (?, ?, ?, ?, ?, ?)";
				this.dao.executeBySql(insertsql, new Object[] {buttonId, (String) view.get("ui_id"),
				        view.get("disp_order"), view.get("set_year"), last_ver, key_value});
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Role-menu rows that reference one button.
	 */
	public List findSysRoleMenuButtonByButtonId(String buttonId) throws Exception {
		String sql = "select * from sys_role_menu_button where button_id = ? ";

		List result = null;
		try {
			result = this.dao.findBySql(sql, new Object[] {buttonId});
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return result;
	}

	/**
	 * Status link rows that reference one button, across all modules and statuses.
	 */
	public List findSysModuleStatusButtonByButtonId(String buttonId) throws Exception {
		String sql = "select * from sys_module_status_button where button_id = ? ";

		List result = null;
		try {
			result = this.dao.findBySql(sql, new Object[] {buttonId});
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return result;
	}

	/**
	 * Raw link rows for one module and status pair, without the button columns that
	 * findSysModuleStatusButtonsByModuleStatusId adds.
	 */
	public List findSysModuleStatusButtonByModuleStatusId(String moduleId, String statusId)
	    throws Exception {
		String sql = "select * from sys_module_status_button where module_id = ? and status_id = ? ";

		List result = null;
		try {
			result = this.dao.findBySql(sql, new Object[] {moduleId, statusId});
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return result;
	}


	/**
	 * Status detail rows of one module. Only module_id narrows SINGLESTATUSSQL here.
	 */
	public List findSysModuleStatusDetailBySIdMId(String moduleId) {
		String sql = SINGLESTATUSSQL + " and m.module_id= ? ";
		return dao.findBySql(sql, new Object[] {moduleId});
	}



	/**
	 * View detail rows of one module, limited to views whose own sys_id matches sysId.
	 */
	public List findSysModuleViewDetail(String moduleId, String sysId) {
		String sql = SINGLEVIEWSQL + " and m.module_id=? and u.sys_id=?";
		return dao.findBySql(sql, new Object[] {moduleId, sysId});
	}

	/**
	 * Field detail rows of one view, matched by ui_id.
	 */
	public List getViewDetail(String uiId) {
		String sql = SINGLEVIEWDETAIL + " WHERE d.ui_id=?";
		return dao.findBySql(sql, new Object[] {uiId});
	}

	/**
	 * Button and action rows of one module, with one row per status link as SINGLEBUTTONSQL
	 * yields.
	 */
	public List getSysModuleButton(String moduleId) {
		String sql = SINGLEBUTTONSQL + " and m.module_id=?";
		return dao.findBySql(sql, new Object[] {moduleId});
	}

	/**
	 * ALLVIEW already holds its placeholder, so sysId is bound without appending text; the
	 * StringBuffer yields the same string.
	 */
	public List getAllView(String sysId) {
		List viewList = null;
		viewList = dao.findBySql(new StringBuffer(ALLVIEW).toString(), new Object[] {sysId});
		return viewList;
	}

	/**
	 * One view's sys_uimanager row, matched by ui_id.
	 */
	public List getViewByUIId(String uiId) {
		String sql = SINGLEALLVIEW + " where ui_id=?";
		return dao.findBySql(sql, new Object[] {uiId});
	}

	/**
	 * Module tree rows limited to one application.
	 */
	public List getAllSysModulesBySysId(String sysId) {
		String sql = ALLMODULEBYSYSIDSQL + " where t.sys_id=?";
		return dao.findBySql(sql, new Object[] {sysId});
	}

	/**
	 * The raw sys_module row for one id, or an empty list if none matches.
	 */
	public List findSysModuleByModuleId(String moduleId) {
		String sql = "select * from sys_module where module_id=?";
		return dao.findBySql(sql, new Object[] {moduleId});
	}

	/**
	 * Tree rows of all buttons of an application. chr_id is the button id, chr_code is the owning
	 * module's code, and parent_id is the constant 'menuRoot', so every button sits directly under
	 * one root node.
	 */
	public List getAllButton(String sysId) {
		String sql = "select b.button_id,b.button_id as chr_id,m.module_code as chr_code,b.display_title as chr_name,'menuRoot' as parent_id "
		    + " from sys_button b,sys_module m" + " where b.module_id = m.module_id and m.sys_id= ? ";
		return dao.findBySql(sql, new Object[] {sysId});
	}

	/**
	 * The sys_button row for one id.
	 */
	public List getSysButtonByButtonId(String buttonId) {
		String sql = ALLSYSBUTTONDETAILSQL + " where button_id=?";
		return dao.findBySql(sql, new Object[] {buttonId});
	}

	/**
	 * The sys_action row for one ACTION_ID.
	 */
	public List getDetailAction(String actinId) {
		String sql = ALLSYSACTIONDETAILSQL + " where ACTION_ID=?";
		return dao.findBySql(sql, new Object[] {actinId});
	}

	/**
	 * Raw status-button link rows of one module, the same rows that
	 * findSysModuleStatusButtonsByModuleId reads but without the db link suffix.
	 */
	public List getModleStatusBtnByModleId(String modleId) {
		String sql = "select * from sys_module_status_button where module_id=?";
		return dao.findBySql(sql, new Object[] {modleId});
	}

}
