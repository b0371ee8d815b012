/*
 * Maintains sys_app application-module records and their sys_menu children through an injected
 * GeneralDAO, and also offers lookups on sys_app and sys_user_sys. Writes to sys_app also update
 * SysFrameBO's deployed-app cache: a save refreshes it from the saved data, and each delete
 * removes the entry keyed by sys_id, so the cache follows the table. Each successful write records
 * an audit entry through FLog that names the current session user. Most failures print a stack
 * trace and are rethrown.
 */
package com.milatec.pf.framework.service.sysapp;

import com.milatec.pf.framework.service.frame.SysFrameBO;
import com.milatec.pf.framework.systemmanager.sysapp.ibs.ISysApp;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.SQLException;
import java.util.List;

public class SysAppBO implements ISysApp {
	GeneralDAO dao = null;

	public GeneralDAO getDao() {
		return this.dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Placed in each XMLData under "table_name" before the object is handed to the DAO's generic
	 * saveorUpdate and delete calls.
	 */
	private final String SYS_APP_TABLE = "mappingfiles.sysdb.SysApp";

	/**
	 * 查询sys_user_sys
	 * 
	 * @return
	 * @throws Exception
	 */
	public List findAllSys_user_sys() throws Exception {
		// Rows come back ordered by user_sys_id, and the link from Tools.addDbLink() is appended
		// after the table name.
		String sql = "select * from sys_user_sys"
				+ Tools.addDbLink() + " order by user_sys_id ";
		List list = null;
		try {
			list = dao.findBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}

	/**
	 * 查询sys_app
	 * 
	 * @return
	 * @throws Exception
	 */
	public List findAllSysApps() throws Exception {
		String sql = "select * from sys_app"
				+ Tools.addDbLink() + " order by sys_id ";
		List list = null;
		try {
			list = dao.findBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}

	/** ********************** Sys_App **************************** */
	/**
	 * 新增或者更新sys_app!
	 * 
	 * @param xmlData
	 * @throws Exception
	 */
	public void saveorUpdateSysApp(XMLData xmlData) throws Exception {
		// This overwrites any table_name the caller supplied, and the change stays in the caller's
		// xmlData.
		xmlData.put("table_name", SYS_APP_TABLE);
		try {
			dao.saveorUpdate(xmlData);
			// 如有删除和修改SysApp表，请更新缓存
			SysFrameBO.refreshDeployAppsCache(xmlData);
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
					+ "新增或修改了" + xmlData.get("sys_name") + "应用模块信息");
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 删除sys_app!
	 * 
	 * @param xmlData
	 * @throws Exception
	 */
	public void deleteSysApp(XMLData xmlData) throws Exception {
		xmlData.put("table_name", SYS_APP_TABLE);
		try {
			dao.delete(xmlData);
			// 如有删除和修改SysApp表，请更新缓存
			SysFrameBO.deployAppsCache.remove(xmlData.get("sys_id"));
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
					+ "删除了" + xmlData.get("sys_name") + "应用模块信息");
			FLog.writeLog(logDto);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 根据指定的sysId删除sys_app及相关联的子表字段!
	 * 
	 * @param sysid
	 * @throws Exception
	 */
	public void deleteSysAppByAppId(String sysid) throws Exception {
		String delSysMenu = "delete from sys_menu"
				+ Tools.addDbLink() + " where user_sys_id = ? ";
		String delSysApp = "delete from sys_app"
				+ Tools.addDbLink() + " where sys_id = ? ";
		try {
			/** 删除与相应相关联的子表记录 */
			List menus = this.findSysMenuByAppId(sysid);
			for (int i = 0; (menus != null) && (i < menus.size()); i++) {
				dao.executeBySql(delSysMenu, new Object[] { sysid });
			}

			// The app row is deleted after its menus, and only then is the cache entry for the
			// same sysid removed.
			dao.executeBySql(delSysApp, new Object[] { sysid });
			// 如有删除和修改SysApp表，请更新缓存
			SysFrameBO.deployAppsCache.remove(sysid);
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()
					+ "删除了sys_id=" + sysid + "的应用模块信息");
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	public List findSysMenuByAppId(String sysId) throws Exception {
		String sql = "select * from sys_menu" +
				Tools.addDbLink() + " where user_sys_id = ? ";
		List result = null;
		try {
			result = dao.findBySql(sql, new Object[] { sysId });
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}

	public List findSysApp(String sysid) throws Exception {
		String sql = "select * from sys_app" +
				Tools.addDbLink() +
				" where sys_id<>'000' and sys_id=?";
		List result = null;
		try {
			result = dao.findBySql(sql, new Object[] { sysid });
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}

	/**
	 * This overload narrows the same lookup to one sys_year, binding sysId and setYear in that
	 * order.
	 */
	public List findSysApp(String sysId, String setYear) throws Exception {

		String sql = "select * from sys_app"
				+ Tools.addDbLink() +
						" where sys_id <> '000' and sys_id = ? and sys_year = ?";
		List result = null;
		try {
			result = dao.findBySql(sql, new Object[] { sysId, setYear });
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return result;
	}

	public List getDBVesion(List sys_app) throws SQLException {
		return null;
	}

	/**
	 * Unlike the other queries, this one reads sys_app without Tools.addDbLink() and lets DAO
	 * exceptions pass up without printing a stack trace.
	 */
	public List getSubSystemIdandName() {
		List subSystemList = null;
		String sql = "select sys_id,sys_name from sys_app";
		subSystemList = dao.findBySql(sql);
		return subSystemList;
	}
}
