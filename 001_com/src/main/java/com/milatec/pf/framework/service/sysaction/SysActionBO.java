/*
 * Maintains sys_action records and their dependent sys_button and sys_role_menu_button rows
 * through an injected GeneralDAO, which must be set before any call. Queries are raw SQL with
 * Tools.addDbLink() appended to each table name, while the XMLData saves and deletes go through
 * the DAO's generic calls. Each successful write records an audit entry through FLog that names
 * the current session user. Most failures are logged with LogClient and rethrown to the caller.
 */
package com.milatec.pf.framework.service.sysaction;

import com.milatec.pf.framework.systemmanager.sysaction.ibs.ISysAction;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class SysActionBO implements ISysAction {
	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return this.dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Written into each XMLData under "table_name" before the object reaches the DAO's generic
	 * saveorUpdate and delete calls.
	 */
	private final String SYS_ACTION_TABLE = "mappingfiles.sysdb.SysAction";

	/**
	 * 查询sys_action
	 * 
	 * @return
	 * @throws Exception
	 */
	public List findAllSysActions() throws Exception {

		String sql = "select * from sys_action"
				+ Tools.addDbLink() + " order by action_code ";
		List list = null;
		try {
			list = dao.findBySql(sql);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			throw e;
		}
		return list;
	}

	/** ********************** Sys_Action **************************** */
	/**
	 * 保存或更新sys_action
	 * 
	 * @param xmlData
	 * @throws Exception
	 */
	public void saveorUpdateSysAction(XMLData xmlData) throws Exception {
		// This overwrites any table_name the caller set, and the change stays in the caller's
		// xmlData after the call returns.
		xmlData.put("table_name", SYS_ACTION_TABLE);
		try {
			dao.saveorUpdate(xmlData);

			// The audit entry is built only after the DAO call returns, so a failed save writes no
			// log record, but a failure while writing the log is rethrown even though the save has
			// already run.
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
					+ "新增或修改了操作管理,action_code=" + xmlData.get("action_code"));
			FLog.writeLog(logDto);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			throw e;
		}
	}

	/**
	 * 删除sys_action
	 * 
	 * @param xmlData
	 * @throws Exception
	 */
	public void deleteSysAction(XMLData xmlData) throws Exception {
		xmlData.put("table_name", SYS_ACTION_TABLE);
		try {
			dao.delete(xmlData);
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
					+ "删除了操作信息，action_code" + xmlData.get("action_code"));
			FLog.writeLog(logDto);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			throw e;
		}
	}

	/**
	 * 根据指定的action_id删除sys_action及相关联的子表字段
	 * 
	 * @param actionId
	 * @throws Exception
	 */
	public void deleteSysActionByActionId(String actionId) throws Exception {
		// The deletes run child-first: the role links for each button, then the buttons, then the
		// action itself.
		String delSysRoleMenuButtonSql = "delete from sys_role_menu_button" + Tools.addDbLink()
				+ " where button_id = ? ";

		String delSysButtonSql = "delete from sys_button" + Tools.addDbLink() + " where action_id = ? ";
		String delSysActionSql = "delete from sys_action" + Tools.addDbLink() + " where action_id = ? ";

		try {
			int count = 0;
			/** *删除与相应相关联的子表记录 */
			List roleMenuBtns = this.findSysButtonByActionId(actionId);
			String btnId = null;
			// A null list skips the loop, and each button issues its own delete on
			// sys_role_menu_button.
			for (int i = 0; (roleMenuBtns != null) && (i < roleMenuBtns.size()); i++) {
				btnId = (String) ((XMLData) roleMenuBtns.get(i)).get("button_id");
				dao.executeBySql(delSysRoleMenuButtonSql, new Object[] {btnId});
			}
			// 判断是否有满足条件的记录并抛出日志信息
			if (roleMenuBtns != null) {
				// This reports the number of buttons found, not the number of role-link rows
				// removed.
				Log.debug("删除相关联sys_role_menu_button记录: "
						+ roleMenuBtns.size() + " 条.");
			}

			count = dao.executeBySql(delSysButtonSql, new Object[] { actionId });
			Log.debug("删除 action_id = " + actionId + " 相关联sys_button记录: "
					+ count + " 条.");

			// This reassigns count, so the audit remark below reports only the sys_action rows
			// deleted.
			count = dao.executeBySql(delSysActionSql, new Object[] { actionId });
			Log.debug("删除 action_id = " + actionId + " sys_action: " + count
					+ " 条.");

			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
					+ "删除了 action_id = " + actionId + " 的操作 " + count + " 条.");
			FLog.writeLog(logDto);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			throw e;
		}
		// This is reached only when every delete and the audit write have succeeded.
		Log.debug("成功删除 action_id = " + actionId + "  sys_action !");
	}

	/**
	 * 根据指定的action_id查找sys_button，用于同时删除 sys_action及相关联的子表记录
	 * 
	 * @param actionId
	 * @return
	 * @throws Exception
	 */
	public List findSysButtonByActionId(String actionId) throws Exception {

		String sql = "select * from sys_button"
				+ Tools.addDbLink() + " where action_id = ? ";
		List result = null;
		try {
			result = dao.findBySql(sql, new Object[] { actionId });
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			throw e;
		}
		return result;
	}

	public List findViewsByActionId(String actionId) throws Exception {
		String sql = "select * from sys_action_view"
				+ Tools.addDbLink() + " where action_id = ? ";
		List result = null;
		try {
			result = dao.findBySql(sql, new Object[] { actionId });
		} catch (Exception e) {
			// Unlike the other lookups, the exception is rethrown here without a LogClient entry.
			throw e;
		}
		return result;
	}

}
