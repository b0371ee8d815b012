/*
 * Reads and writes navigation-bar rows in sys_navigate, and looks up roles and modules, all
 * through the injected GeneralDAO. Read methods run native SQL with bound parameters through
 * findBySql, and each table name carries the Tools.addDbLink() suffix. Writes take one of two
 * routes. Map-based saves and deletes go through the dao, with a table_name entry naming the
 * mapping. Batch inserts and updates use raw JDBC on the connection of a dao session, which is
 * closed in finally. Every write method then records an audit entry naming the online user, and
 * deleData chains child deletion, self deletion and sibling renumbering through
 * batchUpdateNaviDispOrder.
 */
package com.milatec.pf.framework.service.navimanager;

import com.milatec.pf.framework.systemmanager.navimanager.ibs.INavigate;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

public class NavigateBO implements INavigate 
{

	/**
	 * Set through setDao; every method dereferences it, so it must be injected before any call.
	 */
	GeneralDAO dao = null;

	public GeneralDAO getDao() 
	{
		return dao;
	}

	public void setDao(GeneralDAO dao) 
	{
		this.dao = dao;
	}

	/**
	 * Joins the role-to-module mapping with the module table and returns the module rows granted
	 * to role_id, ordered by MODULE_CODE.
	 */
	public List getModuleByRole(String role_id)	throws DataCommandException,Exception 
	{
			List result = null;
		
		try 
		{
			// Native SQL, not HQL, despite the variable name; role_id is bound to the single
			// placeholder.
			String hql = "select mo.* from Sys_Role_Module"
					+ Tools.addDbLink()
					+ " m, Sys_Module"
					+ Tools.addDbLink()
					+ " mo where "
					+ " mo.MODULE_ID = m.MODULE_ID and m.ROLE_ID=?"
					+ " order by mo.MODULE_CODE";

			result = this.dao.findBySql(hql,new Object[]{role_id});

		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			// Unlike the lookups below, a failure here is printed and then passed on to the
			// caller.
			throw ex;
		}
		return result;
	}

	public List getRoleNameById(String role_id)	throws DataCommandException 
	{
		List result = null;

		String hql = "select r.* from Sys_Role" + Tools.addDbLink()
				+ " r where " + " r.ROLE_ID =?" + " order by r.ROLE_CODE";

		try 
		{
			// A query failure is printed and swallowed, so the caller gets null instead of an
			// exception; the same holds for the other lookups that return result.
			result = this.dao.findBySql(hql,new Object[]{role_id});
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

	public List getModuleNameById(String module_id)	throws DataCommandException	
	{
		List result = null;

		String hql = "select m.* from Sys_Module" + Tools.addDbLink()
				+ " m where " + " m.MODULE_ID =?"
				+ " order by m.MODULE_CODE";

		try 
		{
			result = this.dao.findBySql(hql,new Object[]{module_id});
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

	public List getAllNavigate() throws DataCommandException 
	{
		List result = null;

		String hql = "select navi.* from Sys_Navigate"
				+ Tools.addDbLink() + " navi "
				+ "where navi.ROLE_ID = ? "
				+ "order by navi.DISP_ORDER, navi.NAVIGATE_CODE";

		try 
		{
			// The role comes from the current session's user context rather than a parameter, so
			// only the logged-in role's navigation rows are returned, ordered by DISP_ORDER then
			// NAVIGATE_CODE.
			result = this.dao.findBySql(hql, new Object[]{SessionUtil.getUserInfoContext().getRoleID()});
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

	public List getAllRole() throws DataCommandException 
	{
		List result = null;

		String hql = "select r.* from Sys_Role"
				+ Tools.addDbLink()
				+ " r order by r.ROLE_CODE";
		try 
		{
			result = this.dao.findBySql(hql);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

	public List getModule() throws DataCommandException	
	{
		List result = null;

		String hql = "select mo.* from Sys_Module"
				+ Tools.addDbLink()
				+ " mo order by mo.MODULE_CODE";
		try 
		{
			result = this.dao.findBySql(hql);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

	//新增导航栏的数据
	public void insertData(Map data) throws Exception	
	{
		// table_name tells the dao which mapped entity the map represents; last_ver is then
		// overwritten with the current date to stamp the change.
		data.put("table_name", "mappingfiles.sysdb.SysNavigate");
		data.remove("last_ver");
		data.put("last_ver", Tools.getCurrDate());
		// A failure while saving or logging is printed and rethrown to the caller.
		try {
			dao.saveorUpdate(data);
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "新增一条导航栏数据");
			
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}


	}

	//修改导航栏
	public  void updateData(Map data) throws Exception 
	{
		// Same preparation as insertData; saveorUpdate decides between insert and update, so the
		// map's key fields determine which row is changed.
		data.put("table_name", "mappingfiles.sysdb.SysNavigate");
		data.remove("last_ver");
		data.put("last_ver", Tools.getCurrDate());
		try {
			dao.saveorUpdate(data);
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "修改一条导航栏数据");
			
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * 删除导航栏系统记录
	 * @param currentNavi：导航栏数据，Map。
	 * @param brotherNavis：导航栏的兄弟节点数组，List。
	 * @throws Exception
	 */
	public void deleData(Map currentNavi,List brotherNavis) throws Exception 
	{		
		// The map must carry navigate_id as a String; it keys both the child deletion and the
		// parent lookup.
		String naviId = (String)currentNavi.get("navigate_id");
		//首先删除其子节点。
		String sql = "delete from sys_navigate" + Tools.addDbLink()
		+ " where parent_navigate_id = ?";

		int count;
		// A separate session is opened just for this JDBC statement and is closed before
		// dao.delete runs.
		Session session = dao.getSession();
		Connection conn = session.connection();
		PreparedStatement deleteChildrenSql = null;
		try {
			deleteChildrenSql = conn.prepareStatement(sql);
			deleteChildrenSql.setString(1, naviId);
			count = deleteChildrenSql.executeUpdate();
		} 
		finally 
		{
			// The nested finally still closes the session if closing the statement throws.
			try {
				if (deleteChildrenSql != null) deleteChildrenSql.close();
			} finally {
				dao.closeSession(session);
			}
		}
		Log.debug("删除 parent_navigate_id = " + naviId
				+ " SYS_NAVIGATE " + count + " 条。");

		currentNavi.put("table_name", "mappingfiles.sysdb.SysNavigate");
		// Deletes the node itself through the dao after its children are gone.
		dao.delete(currentNavi);

		// Siblings must be XMLData entries with a String disp_order and navigate_id; a null list
		// leaves the batch empty, so nothing is renumbered.
		batchUpdateNaviDispOrder(brotherNavis);
		LogDTO logDto = new LogDTO();
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "删除一条导航栏数据");
		
		FLog.writeLog(logDto);
	}

	public void batchUpdateSysNavigates(List navisToBeDeleted,
			List navisToBeUpdated) throws Exception 
	{
		try {
			// The null check sits in the loop condition, so a null list is treated as empty.
			for (int i = 0; navisToBeDeleted != null && i < navisToBeDeleted.size(); i++)
			{
				// Deletions pass null siblings, so no renumbering happens here; any new order has
				// to arrive through navisToBeUpdated.
				deleData((Map)navisToBeDeleted.get(i), null);
			}

			for (int i = 0; navisToBeUpdated != null && i < navisToBeUpdated.size(); i++)
			{
				updateData((Map)navisToBeUpdated.get(i));
			}
			
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "修改了导航栏数据");
			
			FLog.writeLog(logDto);
		} catch (Exception e) {
			// Failures are printed and not passed on, so the caller cannot tell whether any
			// deletes or updates failed.
			e.printStackTrace();
		}

	}

	/**
	 * 为导航组添加新的导航项，同时为它们指定默认的显示顺序。
	 * @param selectedMenus：准备作为新的导航项的菜单项，List。
	 * @param naviGroupId：新的导航项的上级分组的ID，String。
	 * @param oldItemsCount：对应的导航组原有的导航项的数量，int。
	 * @return List：新添加的导航项的系统对象，按导航项的顺序对应于参数selectedMenus；没有添加时为null。
	 * @throws Exception
	 */
	public List addItems2SeletedNaviGroup(List selectedMenus, String naviGroupId,
			int oldItemsCount) throws Exception 
	{
		Session session = dao.getSession();
		Connection conn = session.connection();
		List addedItems = new ArrayList();
		PreparedStatement addItemsSql = null;
		try {
			addItemsSql = conn.prepareStatement("insert into sys_navigate" + Tools.addDbLink() + " ( "
					+ " SET_YEAR, NAVIGATE_ID, NAVIGATE_CODE, NAVIGATE_NAME, LEVEL_NUM, IS_LEAF, "
					+ " DISP_ORDER, NAVIGATE_ICON, ROLE_ID, TIPS, MENU_ID, PARENT_NAVIGATE_ID, LAST_VER)"
					+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");

			// Each selected menu must be XMLData with menu_code, menu_name, icon and menu_id
			// entries.
			for (int i = 0; selectedMenus != null && i < selectedMenus.size(); i++) {
				XMLData menu = (XMLData)selectedMenus.get(i);
				XMLData newNaviItem = new XMLData();

				newNaviItem.put("set_year", SessionUtil.getUserInfoContext()
						.getSetYear());
				newNaviItem.put("navigate_id", UUIDRandom.generate());
				newNaviItem.put("navigate_code", menu.get("menu_code"));
				newNaviItem.put("navigate_name", menu.get("menu_name"));
				// Every new item is stored as a level-1 leaf under naviGroupId for the current
				// role.
				newNaviItem.put("level_num", "1");
				newNaviItem.put("is_leaf", "1");
				// Numbering continues after the existing items, starting at 1: with oldItemsCount
				// 3, the first menu gets disp_order 4 and the second gets 5.
				newNaviItem.put("disp_order", Integer.toString(oldItemsCount + i + 1));
				newNaviItem.put("navigate_icon", menu.get("icon"));
				newNaviItem.put("role_id", SessionUtil.getUserInfoContext().getRoleID());
				newNaviItem.put("menu_id", menu.get("menu_id"));
				newNaviItem.put("parent_navigate_id", naviGroupId);
				newNaviItem.put("last_ver", Tools.getCurrDate());

				// Items are added to the result in loop order, so the returned list lines up with
				// selectedMenus.
				addedItems.add(newNaviItem);

				// Values are read back as Strings and parsed; set_year must be a numeric String,
				// or parseInt throws.
				addItemsSql.setInt(1, Integer.parseInt((String)newNaviItem.get("set_year")));
				addItemsSql.setString(2, (String)newNaviItem.get("navigate_id"));
				addItemsSql.setString(3, (String)newNaviItem.get("navigate_code"));
				addItemsSql.setString(4, (String)newNaviItem.get("navigate_name"));
				addItemsSql.setInt(5, Integer.parseInt((String)newNaviItem.get("level_num")));
				addItemsSql.setInt(6, Integer.parseInt((String)newNaviItem.get("is_leaf")));
				addItemsSql.setInt(7, Integer.parseInt((String)newNaviItem.get("disp_order")));
				addItemsSql.setString(8, (String)newNaviItem.get("navigate_icon"));
				addItemsSql.setString(9, (String)newNaviItem.get("role_id"));
				// TIPS 为空
				addItemsSql.setString(10, null);
				addItemsSql.setString(11, (String)newNaviItem.get("menu_id"));
				addItemsSql.setString(12, (String)newNaviItem.get("parent_navigate_id"));
				addItemsSql.setString(13, (String)newNaviItem.get("last_ver"));

				addItemsSql.addBatch();
			}
			// All rows go to the database in one batch call after the loop.
			addItemsSql.executeBatch();			

			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "为导航栏组添加导航栏项");
			
			// The audit entry is written even when selectedMenus is null or empty.
			FLog.writeLog(logDto);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw e;
		} 
		finally 
		{
			try {
				if (addItemsSql != null) addItemsSql.close();
			} finally {
				dao.closeSession(session);
			}
		}
		// An empty result becomes null, matching the documented return for no additions.
		return (addedItems.isEmpty() ? null : addedItems);
	}

	public void batchUpdateNaviDispOrder(List naviList) throws Exception 
	{
		Session session = dao.getSession();
		Connection conn = session.connection();
		PreparedStatement updateDispOrderSql = null;
		try {
			updateDispOrderSql = conn.prepareStatement("update sys_navigate" + Tools.addDbLink() + " set disp_order = ? where navigate_id = ? ");

			// Each entry must be XMLData with a numeric String disp_order; rows are matched on
			// navigate_id alone.
			for (int i = 0; naviList != null && i < naviList.size(); i++) {
				XMLData navi = (XMLData)naviList.get(i);

				updateDispOrderSql.setInt(1, Integer.parseInt((String)navi.get("disp_order")));
				updateDispOrderSql.setString(2, (String)navi.get("navigate_id"));

				updateDispOrderSql.addBatch();
			}
			// With a null or empty list the batch is empty, but an audit entry is still logged.
			updateDispOrderSql.executeBatch();
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "修改导航栏显示顺序");
			
			FLog.writeLog(logDto);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw e;
		} 
		finally 
		{
			try {
				if (updateDispOrderSql != null) updateDispOrderSql.close();
			} finally {
				dao.closeSession(session);
			}
		}
	}

	public XMLData findSysNavigateById(String naviId) throws Exception 
	{
		String sql = "select * from sys_navigate" + Tools.addDbLink()
	    		+ " where navigate_id = ?";
		List naviList = null;
	    XMLData naviData = null;
		try {
			// Returns the first matching row, or null when the id matches none; failures are
			// printed and rethrown.
			naviList = this.dao.findBySql(sql, new Object[]{naviId});
	    	if(naviList != null && naviList.size() > 0) {
	    		naviData = (XMLData)naviList.get(0);
	    	}
	    
	    return naviData;
	    
	    } catch (Exception e) {
	    	e.printStackTrace();
			throw e;
		} 
	}


}
