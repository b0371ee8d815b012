/*
 * Answers the application frame's lookups against the system tables, covering menus, navigation
 * entries, sub-systems, the toolbar, modules, views and users for a role, year and sub-system.
 * Each lookup is one SQL query, or a query plus a fallback query, sent through the injected
 * GeneralDAO. Rows come back mostly as maps keyed by lower-case column names, and toolbar and
 * module rows are turned into mapped beans. Application deployment URLs are kept in a static map
 * shared by every instance and filled by findAllDeployApps, findDeployApp and
 * refreshDeployAppsCache. sysInit runs the pf_sysinit procedure, which pfSysinit implements over
 * JDBC, and then writes the start-up switch parameters.
 */
package com.milatec.pf.framework.service.frame;

import com.milatec.pf.framework.interfaces.ISysFrame;
import com.milatec.pf.framework.systemmanager.sysuser.ibs.ISysUser;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MyBeanUtils;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.paramanage.IParaManage;
import com.milatec.pf.util.sessionmanager.SessionInValidException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mappingfiles.sysdb.SysModule;
import mappingfiles.sysdb.SysRole;
import mappingfiles.sysdb.SysToolbar;

import org.hibernate.Session;
import org.springframework.beans.factory.BeanFactory;

// *********************************************************************************
// 业务逻辑类
// *********************************************************************************
public class SysFrameBO implements ISysFrame {

	/**
	 * Data access object behind every query; null until setDao is called, so setDao must run
	 * before any query method.
	 */
	private GeneralDAO dao = null;

	/**
	 * Static and shared by all instances and threads; maps a sub-system id to a row map holding
	 * url and deploy columns. The synchronized wrapper makes single get and put calls atomic, but
	 * iterating it needs a lock on the map, as findAllDeployApps takes.
	 */
	public static Map deployAppsCache = Collections.synchronizedMap(new HashMap());

	/**
	 * volatile so that other threads see the flag once findAllDeployApps has filled the cache;
	 * while true, that method reads the cache instead of the database.
	 */
	private static volatile boolean deployAppsLoaded = false;

	/**
	 * Returns the enabled menus the role holds for the year, limited to the role's own sub-system
	 * or the shared '000' one. The self join finds each menu's parent by code: with substr start 0
	 * read as the first character, as Oracle does, code 001002003 joins the menu coded 001002. The
	 * year is parsed with new Integer, so a non-numeric year throws NumberFormatException.
	 */
	public List getEnabledMenusByRole(SysRole role, String year, String sysid, String changedSysid)
			throws SessionInValidException {
		List result = null; // 查询结果
		String sql="select distinct menu.*,sm.menu_id as parent_id from sys_role_menu rm,sys_role rle, sys_menu "+
		     " menu left join sys_menu sm on sm.menu_code= (substr(menu.menu_code, 0, length(menu.menu_code) - 3)) "+
			 " where rm.menu_id=menu.menu_id and rm.role_id=rle.role_id and rm.set_year=? and rm.role_id=?"+
			 " and (menu.user_sys_id=rle.user_sys_id or menu.user_sys_id = '000') ";
		// A parent's code is a prefix of its children's codes, so ordering by code lists each
		// parent before its children.
		sql += " and menu.enabled=1 order by menu.menu_code";
		 
		 // Values bind in placeholder order: set_year first, then role_id.
		 result = dao.findBySql(sql,new Object[] {   		 		 
				 new Integer(year),       
	             role.getROLE_ID()  
					}); 
			
		return result;
	}

	/**
	 * 根据角色查询导航菜单
	 */
	public List getEnabledMenusByRoleForBS(String roleid, String year, String sysid, String changedSysid) {
		// Returns navigation entries for the role and year, each joined with the class name and
		// parameter of a module linked to its menu. Entries named 'separator' are left out, and
		// rows are ordered by level and then display order.
		List result = null; // 查询结果
		changedSysid = "";

		
		//判断是否为权限工作组方式
		String grantLevel =  (String)SessionUtil.getParaMap().get("SYS_GRANT_LEVEL");  //权限控制级别
		String hql = ""; //hql
		// "0" selects role-based control. Any other value takes the work-group branch, which adds
		// a left join to sys_role_menu_module on role, menu and module.
		if (grantLevel.equals("0")) {
			//基于角色的权限控制方式
hql ="select a.*,m.class_name,m.param from (select distinct navi.* from "
	+"Sys_Role_Menu  rm,Sys_Menu menu, Sys_Navigate navi "
	+" where  rm.MENU_ID = menu.MENU_ID and (menu.MENU_ID=navi.MENU_ID or navi.MENU_ID IS NULL) " 
	+" and rm.SET_YEAR=? and rm.ROLE_ID = ? and rm.SET_YEAR= navi.SET_YEAR" 
	+" and navi.ROLE_ID = ? and navi.NAVIGATE_NAME <> 'separator'" 
	+" and (menu.user_SYS_ID = ?  or menu.user_SYS_ID ='000' ) " 
	+" ) a left join sys_menu_module mm on a.menu_id=mm.menu_id left join sys_module m on mm.module_id=m.module_id"
	+" order by a.LEVEL_NUM, a.DISP_ORDER";
// Four values: the year, the role id twice (for sys_role_menu and for sys_navigate), then the
// sub-system id.
result = this.dao.findBySql(hql,new Object[] {   		 		 
			 new Integer(year),       
	         roleid, //角色ID
	         roleid,//角色ID
	         sysid
					}); 		
		} else {
			//基于权限工作组的权限控制方式
			hql +="select a.*,m.class_name,m.param from (select distinct navi.* from "
			+"Sys_Role_Menu  rm,Sys_Menu menu, Sys_Navigate navi " 
			+" where  rm.MENU_ID = menu.MENU_ID and (menu.MENU_ID=navi.MENU_ID or navi.MENU_ID IS NULL) " 
			+" and rm.SET_YEAR=? and rm.ROLE_ID = ? and rm.SET_YEAR= navi.SET_YEAR" 
			+" and navi.ROLE_ID = ? and navi.NAVIGATE_NAME <> 'separator'" 
			+" and (menu.user_SYS_ID = ?  or menu.user_SYS_ID ='000' ) " 
			+" ) a left join sys_menu_module mm on a.menu_id=mm.menu_id" 
			+" left join sys_module m on mm.module_id=m.module_id"
			+"  left join sys_role_menu_module rmm on a.role_id=rmm.role_id and a.menu_id=rmm.menu_id and m.module_id=rmm.module_id"
			+" order by a.LEVEL_NUM, a.DISP_ORDER";
// The placeholders match the role branch, so the bound values are the same.
result = this.dao.findBySql(hql,new Object[] {   		 		 
			 new Integer(year),       
	         roleid, //角色ID
	         roleid,//角色ID
	         sysid
					}); 	
		}
	
		return result;
	}
	
	/**
	 * 根据角色查询导航
	 */
	public List getEnabledNavigateByRole(SysRole role, String year, String sysid) throws SessionInValidException {
		// Same filter as the navigation query of getEnabledMenusByRoleForBS, but without module
		// columns. The OR on navi.MENU_ID keeps entries with no menu, and distinct folds the
		// duplicates the join produces.
		List result = null; // 查询结果

		// The db-link suffix is appended to every table here whatever Global.loginmode is.
		String hql = "select distinct navi.* from "
			+ "Sys_Role_Menu"
			+ Tools.addDbLink()
			+ "  rm,"
			+ "Sys_Menu"
			+ Tools.addDbLink()
			+ " menu, "
			+ "Sys_Navigate"
			+ Tools.addDbLink()
			+ " navi  where "
			+ " rm.MENU_ID = menu.MENU_ID and (menu.MENU_ID=navi.MENU_ID or navi.MENU_ID IS NULL) "
			+ " and rm.SET_YEAR=? and rm.ROLE_ID = ? and rm.SET_YEAR= navi.SET_YEAR"
			+ " and navi.ROLE_ID = ? and navi.NAVIGATE_NAME <> 'separator'"
			+ " and (menu.user_SYS_ID = ?  or menu.user_SYS_ID ='000' ) "
			+ " order by navi.LEVEL_NUM, navi.DISP_ORDER";

		result = this.dao.findBySql(hql,new Object[] {   		 		 
				 new Integer(year),       
	             role.getROLE_ID(),
	             role.getROLE_ID(),
	             sysid
						});  
		return result;
	}

	/**
	 * 根据角色名取得所有可用的子系统
	 * 
	 * @param sysId
	 * @param role
	 * @param year
	 */
	public List getEnabledSubSystemByRole(String sysId, SysRole role, String year) {

		// Lists the enabled sub-systems reached through menus the role holds for the year. The
		// shared '000' system and the caller's own sysId are excluded. The db-link suffix is added
		// only when Global.loginmode is 0.
		List result = null;
		String hql = "select distinct app.* from sys_role_menu"
			+ (Global.loginmode == 0?Tools.addDbLink():"") 
			+ " rm, sys_menu"
			+ (Global.loginmode == 0?Tools.addDbLink():"") 
			+ " m, sys_user_sys"
			+ (Global.loginmode == 0?Tools.addDbLink():"") 
			+ " app "
			+ " where rm.role_id=? "
			+ " and rm.MENU_ID = m.MENU_ID and m.user_SYS_ID = app.user_SYS_ID "
			+ " and rm.SET_YEAR=? "
			+ " and app.user_SYS_ID <> '000'  and app.user_SYS_ID<>? and app.ENABLED = 1 order by app.user_SYS_ID";
		result = this.dao.findBySql(hql,new Object[] {   		
				role.getROLE_ID(),   
				new Integer(year),   
	            sysId
						});  
		// A null from the DAO becomes an empty list, so callers can iterate without a null check.
		if (result == null) {
			result = new ArrayList();
		}
		return result;
	}

	/**
	 * Changes a password only after a row matches both the user code and the old password, so a
	 * wrong old password or an unknown code returns false and writes nothing.
	 */
	public boolean changePwd(String userCode, String oldPwd, String newPwd) throws SessionInValidException {
		ISysUser isu = (ISysUser) SessionUtil.getServerBean("sys.sysUserService");
		List lstUsr = null; // 查询结果
		// 验证口令
		String hql = "select * from Sys_Usermanage" + Tools.addDbLink()
				+ " u where u.USER_CODE = ? and u.PASSWORD = ?";

		lstUsr = this.dao.findBySql(hql,new Object[] { 			
			 userCode,             
             oldPwd
		});  
		
		if (lstUsr.size() > 0) {
			Map map = (Map)lstUsr.get(0);
			// Row keys are lower case; a missing user_id becomes an empty string.
			String userId = map.get("user_id") == null ? "" : map.get("user_id").toString();
			
			// Type 2 is BS mode, which updates the row directly and sets init_password to 1. Other
			// modes hand the change to the user service for every data source.
			if (SessionUtil.getType() == 2) {
				// BS模式
				String sql = "update Sys_Usermanage" + "  u set u.PASSWORD =?,init_password=1 where u.user_id=?";

				this.dao.executeBySql(sql, new Object[] {newPwd, userId});
		
			} else {
				// Only changes the fetched row map in memory; the map is read again below only for
				// user_name in the log remark.
				map.put("password", newPwd);
				try {
					isu.updatePasswordToMultiDataSource(userCode, newPwd);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed multi-source update reports false, and no log entry is written.
					return false;
				}
			}
			// Log type "1" at level 0; the remark is the user's name followed by a note that the
			// user changed the password.
			LogDTO logDto = new LogDTO();
			logDto.setLog_type("1");
			logDto.setLog_level(new Integer(0));
			logDto.setRemark(map.get("user_name") + "用户修改密码");
			// Logging errors are printed and swallowed, so a completed change still returns true.
			try {
				FLog.writeLog(logDto);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns toolbar rows of type 0, ordered by code, each converted into a SysToolbar bean. When
	 * no rows match, the DAO's own empty list is returned.
	 */
	public List getSysToolbar(){
		List result = null; // 查询结果
		String hql = "select distinct bar.* from Sys_Toolbar"
			+ Tools.addDbLink() + " bar where "
			+ " bar.TOOLBAR_TYPE = ? "
			+ " order by bar.TOOLBAR_CODE";

		// The type is bound as a BigDecimal zero.
		result = this.dao.findBySql(hql,new Object[] {   		
			new BigDecimal(0.0)
						});  	
		List res = null;
		if(result.size()>0) {
			res = new ArrayList();
			SysToolbar toolbar = null;
			for(Iterator it = result.iterator();it.hasNext();) {
				Map map = (Map)it.next();
				// Before MyBeanUtils.populate builds the bean, each row gets a table_name entry
				// naming the SysToolbar class.
				map.put("table_name","mappingfiles.sysdb.SysToolbar");
				try {
					toolbar = (SysToolbar)MyBeanUtils.populate(map);
				} catch(Exception ex) {
					ex.printStackTrace();
					// Skipping the add matters: otherwise toolbar would still hold the previous
					// row's bean and that bean would be added twice.
					continue;
							
				}
				res.add(toolbar);
			}
			return res; 	
		} else {
			return result;
		}
		
	}

	
	/**
	 * Looks up one module by id and converts each row to a SysModule the same way getSysToolbar
	 * does; returns the DAO's empty list when nothing matches.
	 */
	public List getModuleById(String id){
		String hql = "select * from Sys_Module" + Tools.addDbLink()
				+ " m where m.MODULE_ID = ? ";
		List result = null;
		List res = null;
		result = this.dao.findBySql(hql,new Object[] {   		 
				id            
						});  	
		if(result.size()>0) {
			res = new ArrayList();
			SysModule module = null;
			for(Iterator it = result.iterator();it.hasNext();) {
				Map map = (Map)it.next();
				map.put("table_name","mappingfiles.sysdb.SysModule");
				try {
					module = (SysModule)MyBeanUtils.populate(map);
				} catch(Exception ex) {
					ex.printStackTrace();
					// As in getSysToolbar, continue keeps a stale module from being added again.
					continue;
        
				}
				res.add(module);
			}
			return res; 	
		} else {
			return result;
		}
	}
	
	//入口模块根据角色和菜单取出
	//type=0根据菜单取（没有角色），type>0根据角色和菜单取
	public List getModuleByMenu(String roleId,String menuId,int type){
		// Returns the enabled modules linked to a menu in display order. Type 0 ignores the role.
		// Type above 0 keeps only the modules granted to the role for that menu. A negative type
		// runs no query and ends with an empty list. The two loginmode branches differ only in the
		// class_name alias and the db-link suffix.
		String sql = "";
		List result = null;
		if(type==0){
			//只设置菜单
			if(Global.loginmode == 0) {
				sql = "select m.module_id,m.class_name,m.param,m.module_name,mm.display_title from sys_module"
					+ (Global.loginmode == 0?Tools.addDbLink():"") 
					+ " m,sys_menu_module"
					+ (Global.loginmode == 0?Tools.addDbLink():"") 
					+ " mm where mm.MENU_ID = ? " + " and mm.MODULE_ID=m.MODULE_ID and m.ENABLED=1 order by mm.DISPLAY_ORDER";
			} else {
				sql = "select m.module_id,m.class_name class_name,m.param,m.module_name,mm.display_title from sys_module"
						+ (Global.loginmode == 0?Tools.addDbLink():"")  
						+ " m,sys_menu_module"
						+ (Global.loginmode == 0?Tools.addDbLink():"") 
						+ " mm where mm.MENU_ID = ? " + " and mm.MODULE_ID=m.MODULE_ID and m.ENABLED=1 order by mm.DISPLAY_ORDER";
				}
			result = this.dao.findBySql(sql,new Object[] {   		 
				menuId             
								});  	
		}
		else if(type>0){
			if(Global.loginmode == 0) {
				sql = "select m.module_id,m.class_name,m.param,m.module_name,mm.display_title from sys_module"
						+ (Global.loginmode == 0?Tools.addDbLink():"") 
						+ " m,sys_menu_module"
						+ (Global.loginmode == 0?Tools.addDbLink():"") 
						+ " mm where mm.MENU_ID = ? " + " and mm.MODULE_ID=m.MODULE_ID and m.ENABLED=1 and " + " exists(select 1 from sys_role_menu_module"
						+ (Global.loginmode == 0?Tools.addDbLink():"") 
						+ " rmm where rmm.ROLE_ID=? " + " and rmm.MENU_ID=? and rmm.MODULE_ID=m.MODULE_ID) order by mm.DISPLAY_ORDER";
            } else {
            	sql = "select m.module_id,m.class_name class_name,m.param,m.module_name,mm.display_title from sys_module"
							+ (Global.loginmode == 0?Tools.addDbLink():"") 
							+ " m,sys_menu_module"
							+ (Global.loginmode == 0?Tools.addDbLink():"") 
							+ " mm where mm.MENU_ID = ? " + " and mm.MODULE_ID=m.MODULE_ID and m.ENABLED=1 and "
							+ " exists(select 1 from sys_role_menu_module"
							+ (Global.loginmode == 0?Tools.addDbLink():"") 
							+ " rmm where rmm.ROLE_ID=? " + " and rmm.MENU_ID=? and rmm.MODULE_ID=m.MODULE_ID) order by mm.DISPLAY_ORDER";
            	}
			// Values bind in order to mm.MENU_ID, rmm.ROLE_ID and rmm.MENU_ID.
			result = this.dao.findBySql(sql,new Object[] {   		 
					 menuId,
					 roleId,   	
					 menuId
									});  	
			//没有结果，说明此菜单无模块，改为取出菜单下所有模块
			if (result.size()==0) {
				if(Global.loginmode == 0) {	
            		sql = "select m.module_id,m.class_name,m.param,m.module_name,mm.display_title from sys_module"			
            				+ (Global.loginmode == 0?Tools.addDbLink():"") 
            				+ " m,sys_menu_module"
            				+ (Global.loginmode == 0?Tools.addDbLink():"") 
            				+ " mm where mm.MENU_ID = ? " + " and mm.MODULE_ID=m.MODULE_ID and m.ENABLED=1 order by mm.DISPLAY_ORDER";
                } else {
                	sql = "select m.module_id,m.class_name class_name,m.param,m.module_name,mm.display_title from sys_module"
            				+ (Global.loginmode == 0?Tools.addDbLink():"") 
            				+ " m,sys_menu_module"
            				+ (Global.loginmode == 0?Tools.addDbLink():"") 
            				+ " mm where mm.MENU_ID = ? " + " and mm.MODULE_ID=m.MODULE_ID and m.ENABLED=1 order by mm.DISPLAY_ORDER";
                	}
                result = this.dao.findBySql(sql,new Object[] {   		 
    					 menuId             
    					 });  
			}	
		}
		// Reached with null only when type is negative.
		if(result == null) {
			result = new ArrayList();
			}
		return result; 	
	}
	
	//根据角色和模块取出菜单
	
	public List findMenus(String roleid,String moduleid,int type) {
		// Reverse of getModuleByMenu: returns the menu ids linked to an enabled module. Type 0
		// returns every such menu, unordered. Type above 0 checks sys_role_menu_module on role and
		// module only, so any grant of that module to the role returns all of its menus in display
		// order. A negative type gives an empty list.
		String sql = "";
		List result = null;
		if(type==0){
			//只按模块取
			sql = "select b.menu_id from sys_module"
				+ Tools.addDbLink() + " a, sys_menu_module"
				+ Tools.addDbLink() + " b where a.module_id=b.module_id"
				+ " and a.module_id=?" + " and a.enabled=1";
			
			result = this.dao.findBySql(sql,new Object[] {
					 moduleid
					 });  
				
		}
		else if(type>0){
		
				sql = "select mm.menu_id from sys_module"
						+ Tools.addDbLink() + " m,sys_menu_module" + Tools.addDbLink()
						+ " mm where mm.module_id = ?" + " and mm.MODULE_ID=m.MODULE_ID and m.ENABLED=1 and "
						+ " exists(select 1 from sys_role_menu_module" + Tools.addDbLink() + " rmm where rmm.ROLE_ID=? "
						+ " and rmm.module_id=? and rmm.MODULE_ID=m.MODULE_ID) order by mm.DISPLAY_ORDER";
				
			// Values bind in order to mm.module_id, rmm.ROLE_ID and rmm.module_id.
			result = this.dao.findBySql(sql,new Object[] {   		 
					 moduleid,
					 roleid,
					 moduleid
									});  	
			//没有结果，改为取出该模块对应的所有菜单
			if (result.size()==0) {	
				
            		sql = "select mm.menu_id from sys_module"
            				+ Tools.addDbLink() + " m,sys_menu_module"
            				+ Tools.addDbLink() + " mm where mm.module_id = ? "
            				+ " and mm.MODULE_ID=m.MODULE_ID and m.ENABLED=1 order by mm.DISPLAY_ORDER";
                               
                result = this.dao.findBySql(sql,new Object[] {   		 
    					 moduleid             
    					 });  
			}	
		}
		if(result == null) {
			result = new ArrayList();
			}
		return result; 	
	}
		
	/**
	 * Returns the name of an enabled menu, or an empty string when the id is unknown or the menu
	 * is disabled.
	 */
	public String getMenunameById(String id) {
		String hql = "select menu.MENU_NAME from Sys_Menu" + Tools.addDbLink()
				+ " menu where menu.MENU_ID = ? " + " and menu.ENABLED = 1";
		List result = null;
		result = this.dao.findBySql(hql,new Object[] {   		 
				id                                                    
						});  	
	
		if(result.size()==0){
			return "";
		}else{
			return (String)((Map)result.get(0)).get("menu_name");
		}
		
	}

	public List findAllDeployApps() {
		
		List result = new ArrayList();
		if(deployAppsLoaded) {
			// Iterating the values view is not atomic on a synchronized map, so the lock keeps
			// other threads' puts from changing it mid-loop.
			synchronized (deployAppsCache) {
				for (Iterator iterator = deployAppsCache.values().iterator(); iterator.hasNext();) {
					result.add((Map)iterator.next());
				}
			}
		} else {
			
			String sql = "select sys_id,sys_name,'http://' || deploy_ip || ':' || deploy_port || '/' || deploy_folder ||'/login?jnlp=' || download_servlet || '&webroot=' || deploy_folder ||'&sysapp=' || sys_id as url, deploy_ip,deploy_port,deploy_folder,download_servlet from sys_app "
				+ (Global.loginmode == 0?Tools.addDbLink():"") 
				+ " where enabled = 1 and sys_id <> '001'";
		
			List lstApp = this.dao.findBySql(sql);
			
			for (Iterator iterator = lstApp.iterator(); iterator.hasNext();) {
				Map app = (Map) iterator.next();
				
				String ip = (String)app.get("deploy_ip");
				String port =(String)app.get("deploy_port");
				String deployfolder = (String)app.get("deploy_folder");
				String download_servlet = (String)app.get("download_servlet");
				
				// A row missing any of the four deploy fields is neither returned nor cached.
				if(ip == null || port == null ||deployfolder ==null||download_servlet == null)
						continue;
				result.add(app);
				// Keyed by the sys_id column. Unlike entries made by findDeployApp or
				// refreshDeployAppsCache, these carry no isNeedReCreateJnlp flag.
				deployAppsCache.put(app.get("sys_id"),app);
			}
			// Set only after the loop ends, so if the query throws, the flag stays false and the
			// next call queries again.
			deployAppsLoaded = true;
			
		}
		
		return result;
	}
	/**
	 * 根据系统ID取部署路径
	 * @param sysId
	 * @return 部署路径
	 */
	public Map findDeployApp(String sysId) {

		// A cache hit returns the shared cached map itself, so changes made by a caller are seen
		// by every later caller.
		if(deployAppsCache.get(sysId)!=null) {
			return (Map)deployAppsCache.get(sysId);
		}
		String sql = "select user_sys_id, sys_name, 'http://'||deploy_ip||':'|| deploy_port||'/'|| deploy_folder||'/login?jnlp='|| download_servlet" 
					+ "|| '&webroot=' || deploy_folder || '&sysapp=' || user_sys_id as url, deploy_ip, deploy_port,deploy_folder,download_servlet"
			+ " from sys_app"
			+ (Global.loginmode == 0?Tools.addDbLink():"") 
			+ " where enabled=1 and user_sys_id = ?";
		
		// Matches on user_sys_id, which is also the column the result is cached under.
		List lstApp = this.dao.findBySql(sql, new Object[] {sysId});
		if(lstApp != null && !lstApp.isEmpty()) {
			Map app = (Map)lstApp.get(0);
			String ip = (String)app.get("deploy_ip");
			String port =(String)app.get("deploy_port");
			String deployfolder = (String)app.get("deploy_folder");
			String download_servlet = (String)app.get("download_servlet");
			
			// Incomplete deploy fields give null, and nothing is cached, so the next call queries
			// again.
			if(ip == null || port == null ||deployfolder ==null||download_servlet == null){
				return null;
			}
			// Marks the entry, which refreshDeployAppsCache also does, before storing it under its
			// user_sys_id.
			app.put("isNeedReCreateJnlp",new Boolean(true));
			deployAppsCache.put(app.get("user_sys_id"),app);
			return app;
		}
		
		return null;
		
	}
	
	/**
	 * Builds the same URL layout as the SQL in findAllDeployApps, writing url and
	 * isNeedReCreateJnlp into the given map in place, then replaces the cache entry for its
	 * user_sys_id.
	 */
	public static void refreshDeployAppsCache(Map newApp){
		String sysId = (String)newApp.get("user_sys_id");
		String ip = (String)newApp.get("deploy_ip");
		String port =(String)newApp.get("deploy_port");
		String deployfolder = (String)newApp.get("deploy_folder");
		String download_servlet = (String)newApp.get("download_servlet");
		
		// With any deploy field missing, the method returns early and any existing cache entry for
		// the id stays as it was.
		if(ip == null || port == null ||deployfolder ==null||download_servlet == null){
			return;
		}
		
		newApp.put("url","http://"+ip+":"+port+"/"+deployfolder
			+"/"+"login"+"?jnlp="+download_servlet + "&webroot=" + deployfolder 
				+ "&sysapp=" + sysId);
		
		newApp.put("isNeedReCreateJnlp",new Boolean(true));
		deployAppsCache.put(sysId,newApp);
	}
	
	
	
	/**
	 * Returns the application's sys_name, or an empty string when no row matches.
	 */
	public String getSysName(String sysid){
		String sql = "select sys_name from sys_app" + (Global.loginmode == 0?Tools.addDbLink():"") 
				+ " where user_sys_id=?";
		List result = this.dao.findBySql(sql,new Object[] {   		 
				sysid                             
								});  
		if(result.size()>0){
			Map map = (Map)result.get(0);
			return (String)map.get("sys_name");
		}
		return "";
	}

	/**
	 * 数据库过程 pf_sysinit(H2 中为此 Java 函数，见 sql/001_shell.sql)：清空所有业务数据，
	 * 即表管理(sys_tablemanager)中登记为业务明细表(201)、业务单表(202)的各表
	 */
	public static void pfSysinit(Connection con) throws SQLException {
		// Deletes every row from each table registered in sys_tablemanager as type 201 or 202. The
		// table codes are read into a list first because running executeUpdate on the same
		// Statement closes its open ResultSet under JDBC rules; the loop would otherwise break
		// after the first delete.
		Statement stmt = con.createStatement();
		try {
			ResultSet rs = stmt.executeQuery("select distinct table_code from sys_tablemanager where table_type in ('201', '202')");
			List tables = new ArrayList();
			while (rs.next())
				tables.add(rs.getString(1));
			for (Iterator it = tables.iterator(); it.hasNext();)
				stmt.executeUpdate("delete from " + it.next());
		} finally {
			// Closing the Statement also closes its ResultSet.
			stmt.close();
		}
	}

	/**
	 * Runs the pf_sysinit procedure on the Hibernate session's connection, then writes switch01
	 * and SYS_BLN_INIT. If the call fails, false is returned and neither parameter is written.
	 */
	public boolean sysInit(String grant,boolean switch01) {

		Connection con = null;
		CallableStatement stmt=null;
		Session session = null;
		try {
			session = dao.getSession();
			con = session.connection();
			stmt = con.prepareCall(
					"{call pf_sysinit}"
					);
			stmt.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally{
			// The statement is closed before the session is handed back to the DAO, whose
			// connection it uses.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (session != null) {
				dao.closeSession(session);
			}
		}	
		
		//给开关表赋值
		IParaManage paraMan = null;
		// When loginmode is 0, the parameter service comes from a Spring bean factory built from
		// paramanage.xml; otherwise it comes from SessionUtil's off-server bean lookup.
		if (Global.loginmode == 0) {
			BeanFactory parafactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
			paraMan = (IParaManage)parafactory.getBean("sys.paraManService");
		} else {paraMan = (IParaManage)SessionUtil.getOffServerBean("sys.paraManService");}
		// true maps to "1" and false to "0".
		String switch1 = "0";
		if(switch01){
			switch1="1";
		}else{
			switch1="0";
		}
		
		paraMan.setPara("switch01", switch1,"");
		// 设置开关为通过初始化，可以进入系统
		paraMan.setPara("SYS_BLN_INIT", "1", "");
		
		
		// Any exception from setPara propagates to the caller rather than turning into false.
		return true;
	}

	/**
	 * Only when loginmode is 0 is the FRAME_NAME parameter consulted; other modes, or a missing
	 * parameter, return the default title.
	 */
	public String getFrameName() {
		// 从参数表取出窗口界面信息
		if (Global.loginmode == 0) {
		return	(String) SessionUtil.getParaMap().get("FRAME_NAME") == null ? "财政综合业务系统框架" : (String) SessionUtil
				.getParaMap().get("FRAME_NAME");
		} else {
			return "财政综合业务系统框架";
		}
	}
	
	/**
	 *根据功能ID取视图列表(包括UI_ID等字段)
	 */
	public List getUiListByModuleID(String moduleID) throws Exception{
		// A null or empty id throws before any query runs. The views are joined with sys_uimanager
		// on id and year; since no year is bound, views of every set_year are returned.
		if(moduleID == null || "".equals(moduleID)){
			throw new Exception("功能ID非法,无法获取视图列表!");
		}
		StringBuffer strSQL = new StringBuffer();
		strSQL.append("select a.ui_id,b.ui_type,a.disp_order from ")
			.append("sys_module_view" + Tools.addDbLink()
					+ " a,sys_uimanager" + Tools.addDbLink() + " b where ")
			.append("a.ui_id = b.ui_id and a.set_year = b.set_year and a.module_id = ?");
		
		return dao.findBySql(strSQL.toString(), new Object[] {moduleID});
		
	}
	
	
	/**
	 *根据操作ID取视图列表(包括UI_ID等字段)
	 */
	public List getUiListByActionID(String actionID) throws Exception{
		// A null or empty id throws before any query runs; the result lists the action's view rows
		// with their display order.
		if(actionID == null || "".equals(actionID)){
			throw new Exception("操作ID非法,无法获取视图列表!");
		}
		StringBuffer strSQL = new StringBuffer();
		strSQL.append("select a.action_id,a.ui_id,a.disp_order from ")
			.append("sys_action_view a where ")
			.append("a.action_id = ?");
		
		return dao.findBySql(strSQL.toString(), new Object[] {actionID});
		
	}
	
	
	/**
	 * 根据操作ID和序号  拿到相关视图
	 */
	public String getUiIDByActionID(String actionID, int disp_order) throws Exception{
		// Scans the action's views and returns the ui_id whose disp_order equals the given number;
		// if several match, the last one wins, and with none it returns "". For example, rows with
		// orders 1 and 2 and disp_order 2 give the second row's ui_id.
		String viewId = "";
		if(actionID == null || actionID.equals("") ){
			throw new Exception("传入的actionID为空,无法获取视图ID");
		}else{
			List list = getUiListByActionID(actionID);
			for(int i=0;i<list.size();i++){
				Map map = (Map)list.get(i);
				if( actionID.equalsIgnoreCase((String)map.get("action_id")) 
						&& disp_order == Integer.parseInt( (String)map.get("disp_order") )  ){
					viewId = (String)map.get("ui_id");
				}
			}
			return viewId;
		}
		
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Lists distinct users whose roles hold a button bound to the action. A non-empty actionID
	 * matches either action_id or action_code, so it is bound twice. A non-empty mbID keeps only
	 * enabled users of that org. Values are added in the same order as the SQL fragments.
	 */
	public List getUserListByActionAndMb(String actionID, String mbID) throws Exception {
		String sql = "select distinct(c.USER_ID) user_id,c.USER_CODE,c.USER_NAME,c.ORG_TYPE,c.ORG_CODE,c.GENDER,c.USER_TYPE,c.NICKNAME,c.BELONG_ORG from sys_action"
		+ Tools.addDbLink() + " e,sys_button"
		+ Tools.addDbLink() + " d,sys_role_menu_button"
		+ Tools.addDbLink() + " a,sys_user_role_rule"
		+ Tools.addDbLink() + " b,sys_user"
		+ Tools.addDbLink() + " c "
		+ " where a.role_id=b.role_id and b.user_id=c.USER_ID and a.button_id=d.button_id and d.action_id=e.action_id ";
		String action_sql = "";
		String mb_sql = "";
		List params = new ArrayList();
		if(actionID!=null&&!actionID.equals("")){
			action_sql = " and (e.action_id=? or e.action_code=?) ";
			params.add(actionID);
			params.add(actionID);
		}
		
		if(mbID!=null&&!mbID.equals("")){
			mb_sql = " and c.enabled = 1 and c.belong_org=? ";
			params.add(mbID);
		}
		
		String fullSql = sql + action_sql + mb_sql;
		// With no filters, the overload without parameters runs, returning every user linked to
		// any action button.
		return params.isEmpty() ? dao.findBySql(fullSql) : dao.findBySql(fullSql, params.toArray());
	}

	/**
	 * Lists menus the role holds that are linked to the module. decode yields the bare menu name
	 * when the menu has exactly one module, and otherwise the name, '--' and the module's display
	 * title; menu X with two modules titled T gives X--T.
	 */
	public List getMenuByRoleAndModule(String role_id, String module_id) {
		return dao.findBySql("select c.menu_id,decode((select count(1) from sys_menu_module"
				+ Tools.addDbLink()
				+ " d where d.menu_id=b.menu_id) ,1,c.menu_name,c.menu_name||'--'||b.display_title) as menu_name"
				+ " from sys_role_menu"
				+ Tools.addDbLink() + " a,sys_menu_module"
				+ Tools.addDbLink() + " b,sys_menu"
				+ Tools.addDbLink() + " c where "
				+ " a.menu_id=b.menu_id and b.menu_id=c.menu_id and a.role_id=? and b.module_id=?", new Object[]{role_id,module_id});
	}
	
	/**
	 * 获得用户所在机构
	 * @param user_id
	 * @return
	 */
	public String getUserBeLong(String user_id){
		// Returns the user's belong_org, or an empty string when no row matches.
		String sql = "select belong_org from sys_usermanage" + Tools.addDbLink()
				+ " where user_id=?";
		List result = this.dao.findBySql(sql,new Object[] {   		 
				user_id                             
								});  
		if(result!=null&&result.size()>0){
			Map map = (Map) result.get(0);
			return (String)map.get("belong_org");
		}
		return "";
	}
	
	/**
	 * Returns the code and name of each enterprise linked to the user. Errors are swallowed,
	 * leaving null, so callers must handle a null list.
	 */
	public List getUserOrgRight(String userId) {
		List list = null;
		try {
			String sql = "select e.chr_code as chr_code, e.chr_name as chr_name from sys_user_org o, ele_enterprise e where o.org_id = e.chr_id and o.user_id = ?";
			Object[] obj = {userId};
			list = dao.findBySql(sql, obj);
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Returns the name of the application that owns the role, or null when none matches. Rows are
	 * read as XMLData, and errors are printed and rethrown.
	 */
	public String getAPPNameByRole(String roleId) throws Exception {
		String title = null;
		String sql = "select a.sys_name from sys_role r,sys_app a where r.user_sys_id=a.user_sys_id and r.role_id=?";
		List list = null;
		try {
			list = dao.findBySql(sql, new Object[]{roleId});
			if (list.size() > 0) {
				XMLData data = (XMLData)list.get(0);
				title = (String)data.get("sys_name");
			}
			return title;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Reads the first SYS_ISSHOWTASK row in sys_userpara, with no user filter. A value of "0"
	 * gives true and any other value false; no row, a null value or a query error also give false.
	 */
	public boolean isAutoShowTask() {
		boolean back = false;
		String sql = "select up.chr_value from sys_userpara up where up.chr_code='SYS_ISSHOWTASK'";
		List list = null;
		try {
			list = dao.findBySql(sql);
			if (list.size() > 0) {
				XMLData data = (XMLData)list.get(0);
				String chr_value = (String)data.get("chr_value");
				if (chr_value.equals("0")) {
					back = true;
				} else {
					back = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return back;
	}
	
	
	/**
	 *根据菜单ID,取菜单的代码和名称
	 */
	public XMLData getMenuDataById(String id){
		// Returns the code and name of an enabled menu as one XMLData row, or null when none
		// matches.
		String hql = new StringBuffer().append("select m.menu_code,m.menu_name from sys_menu m where m.menu_id=? and m.enabled=1").toString();
		List result = null;
		result = this.dao.findBySql(hql,new Object[] {   		 
				id                                                    
						});  	
	
		if(result.size()==0){
			return null;
		}else{
			return (XMLData)result.get(0);
		}
		
	}
	
	/**
	 * 表现方案相关.根据名称获得status_id
	 */
	public String getStatusIDByName(String statusName) {
		// Returns the status_id as text, or an empty string when the name is unknown or its id is
		// null.
		StringBuffer sb=new StringBuffer();
		sb.append("select status_id from sys_status st where st.status_name = ?");
		List ls=this.dao.findBySql(sb.toString(), new Object[]{statusName});
		if(ls==null||ls.size()==0){
			return "";
		}else{			
			XMLData xd=(XMLData)ls.get(0);
			return xd.get("status_id")==null?"":xd.get("status_id").toString();
		}
	}
	

	/**
	 * 根据菜单代码判断该菜单下是否还有可用的叶子子菜单
	 * @param menuCode 菜单代码
	 * @return true:存在下级叶子菜单 false:不存在
	 */
	public boolean checkMenuIsLeaf(String menuCode){
		// True when some other enabled leaf menu has a code that starts with menuCode. For
		// example, "001" matches a leaf coded "001002" but not the menu "001" itself.
		String sql=new StringBuffer().append("select 1 from  sys_menu ")
		.append("where menu_code like ?").append(" and enabled=1 and is_leaf=1 and menu_code <> ?")
		.toString();
		List list=dao.findBySql(sql,new Object[]{menuCode + "%", String.valueOf(menuCode)});
		if(list.size()>0){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 根据类名取得moduleId
	 * @param moduleName 类名
	 * @return moduleId
	 */
	public String getModuleIdByName(String moduleName){
		// Returns the module_id of the first module with that class name, or null when none
		// matches; a row with a null module_id throws on toString.
		String sql="select module_id from sys_module where class_name=?";
		List list=dao.findBySql(sql,new Object[]{moduleName});
		if(list.size()>0){
			Map map=(Map)list.get(0);
			return map.get("module_id").toString();
		}
		
		return null;
	}
}
