/*
 * Manages user subsystems. Each subsystem has a main row, links to a set of apps and, optionally,
 * a menu tree copied from per-app templates. Write methods call SysUserSysDao in a fixed order:
 * the main row, then the app links, then menus and menu modules. Each write method ends with a
 * type "1" log entry that names the online user. getAllSysUserSys attaches each subsystem's app
 * list to its row, and refreshSysyUserSys stores that list in the user info context under
 * "sys_usersys". The dao field must be set before any call.
 */
package com.milatec.pf.framework.service.sysusersys;

import com.milatec.pf.framework.interfaces.ISysUserSys;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SysUserSysBO implements ISysUserSys {

    private SysUserSysDao dao = null;

    public SysUserSysDao getDao() {
        return dao;
    }

    public void setDao(SysUserSysDao dao) {
        this.dao = dao;
    }
    
    /**
     * Rejects a duplicate id before any write. Each listApp element is an XMLData that is given
     * user_sys_id and stored as a link. With isAddMenu, the menus stored under the element's
     * sys_id are copied with the new id as their prefix. Module links are copied once, after the
     * loop, for all copied menus together.
     */
    public void addUserSys(List listApp,XMLData sysUserSysData,boolean isAddMenu) throws SQLException{
       String user_sys_id = (String)sysUserSysData.get("user_sys_id");
	   if(dao.checkSysUserSysBySysId(user_sys_id)){
		   throw new SQLException("存在相同的用户子系统id，请更换子系统id");
	   }
       dao.addSysUserSys(sysUserSysData);
       Iterator itr = listApp.iterator();
       int i = 1;
       while(itr.hasNext()){
           XMLData tmp = (XMLData)itr.next();
           tmp.put("user_sys_id",user_sys_id);
           dao.addSysUserSysApp(tmp);
           // 子程序id，应与父节点相连
           String sys_id = tmp.get("sys_id").toString();
           // 带菜单的子系统，才需要有菜单树
           if (isAddMenu) {
        	   dao.insertSysMenu(user_sys_id, sys_id);
           }
       }
       // 带菜单的子系统，才需要有菜单树
       if (isAddMenu) {
    	   dao.insertSysMenuModule(user_sys_id);
       }
       
       // The remark is built outside the try, so an exception from SessionUtil.getOnlineUser
       // leaves the method after all inserts have already run. Only a failing FLog.writeLog is
       // printed and ignored.
       LogDTO logDto = new LogDTO();
       logDto.setLog_type("1");
       logDto.setLog_level(new Integer(0));
       logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()+"添加了"+sysUserSysData.get("user_sys_name")+"用户子系统信息");
       try {
            FLog.writeLog(logDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * listApp holds sys_id strings, not XMLData. For each one, the menus and module links whose
     * menu_id starts with user_sys_id followed by that sys_id are deleted. App links and the main
     * row stay, and nothing is logged.
     */
    public void deleteUsersys(List listApp,XMLData sysUserSysData){
        String user_sys_id = (String)sysUserSysData.get("user_sys_id");
        Iterator itr = listApp.iterator();
		while(itr.hasNext()){
			String tmp = (String)itr.next();
            String sys_id = tmp;
            dao.deleteSysMenuByMenuId(user_sys_id+sys_id);
		}  
    }
    
    /**
     * Replaces all app links with the contents of listApp. If listApp is empty, the existing menus
     * are kept even when isAddMenu is true, but the module copy below still runs.
     */
    public void modUserSys(List listApp,XMLData sysUserSysData,boolean isAddMenu) throws SQLException{
        dao.moditySysUserSys(sysUserSysData);
        String user_sys_id = (String)sysUserSysData.get("user_sys_id");
        dao.deleteSysUserSysApp(user_sys_id);
        Iterator itr = listApp.iterator();
        boolean isDeleteMenu = false;
        
		while(itr.hasNext()){
            XMLData tmp = (XMLData)itr.next();
            tmp.put("user_sys_id",user_sys_id);
            dao.addSysUserSysApp(tmp);
            String sys_id = tmp.get("sys_id").toString();
            if (isAddMenu) {
	            // isDeleteMenu makes the old menu tree go exactly once, before the first copy, so
	            // menus copied for earlier apps in this loop survive.
	            if (!isDeleteMenu) {
	                dao.deleteSysMenu(user_sys_id);
	                isDeleteMenu = true;
	            }
	            dao.insertSysMenu(user_sys_id, sys_id);
            }
		}  
        // As in addUserSys, module copy errors propagate, so the whole change rolls back. Logging
        // failures are printed and swallowed.
        if (isAddMenu) {
        	dao.insertSysMenuModule(user_sys_id);
        }
        try{
           LogDTO logDto = new LogDTO();
           logDto.setLog_type("1");
           logDto.setLog_level(new Integer(0));
           logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()+"修改了"+sysUserSysData.get("user_sys_name")+"用户子系统信息");
           FLog.writeLog(logDto);
        }catch(Exception e){
           e.printStackTrace();
        }    
        
    }
    
    /**
     * removeAllData clears menus, roles and their link rows before the app links and the main row
     * are deleted.
     */
    public void delUserSys(String user_sys_id) throws SQLException{
    	// 删除全部配置信息
    	dao.removeAllData(user_sys_id);
    	
    	// 删除关系表，然后删除主表
        dao.deleteSysUserSysApp(user_sys_id);
        dao.deleteSysUserSys(user_sys_id);
        
        LogDTO logDto = new LogDTO();
        logDto.setLog_type("1");
        logDto.setLog_level(new Integer(0));
        logDto.setRemark(SessionUtil.getOnlineUser().getUser_name()+"删除了"+user_sys_id+"用户子系统信息");
        try {
             FLog.writeLog(logDto);
         } catch (Exception e) {
             e.printStackTrace();
         }
    }

    /**
     * The LinkedHashSet drops repeated jar names and keeps first-seen order. For example, rows
     * "a.jar;b.jar" and "b.jar;c.jar" give [a.jar, b.jar, c.jar].
     */
    public List getUserSysJarBySysId(String user_sys_id) throws SQLException {

    	List jar_data = dao.getUserSysJarBySysId(user_sys_id);

        Iterator itr = jar_data.iterator();
        Set jarSet = new LinkedHashSet();
        while(itr.hasNext()){
            XMLData tmp_XMLData = (XMLData)itr.next();
            String tmp = (String)tmp_XMLData.get("jar_names");
            String[] jar = tmp.split(";");
            for(int i=0; i<jar.length; i++) {
            	jarSet.add(jar[i]);
            }
        }

    	List back = new ArrayList();
    	back.addAll(jarSet);
        return back;
    }
    
    /**
     * Runs one app query per subsystem and stores its list on that row under "sysusersysapp",
     * changing the dao's rows in place.
     */
    public List getAllSysUserSys() throws SQLException {
    	List back = new ArrayList();
        List sysUserSys = dao.getAllSysUserSys();
        Iterator itr = sysUserSys.iterator();
        while(itr.hasNext()){
            XMLData tmp = (XMLData)itr.next();
            String user_sys_id = (String)tmp.get("user_sys_id");
            List sysUserSysApp = dao.getSysUserSysAppBySysId(user_sys_id);
            tmp.put("sysusersysapp", sysUserSysApp);
            back.add(tmp);
        }

        return back;
    }

    public List refreshSysyUserSys() throws SQLException {
        List sysUsersys = this.getAllSysUserSys();
        SessionUtil.getUserInfoContext().setAttribute("sys_usersys", sysUsersys);
        return sysUsersys;
    }

    /**
     * Index 0 holds the subsystem row, or an empty XMLData when none matches. Index 1 holds the
     * linked apps with sys_id and sys_name.
     */
    public List getSysUserSys(String user_sys_id) throws SQLException {
        List data = new ArrayList();
        XMLData sysUserSys = dao.getSysUserSysById(user_sys_id);
        List sysUserSysApp = dao.getSysUserSysAppBySysId(user_sys_id);
        data.add(sysUserSys);
        data.add(sysUserSysApp);

        return data;
    }
    
    public boolean checkSysUserSysBySysId(String user_sys_id) throws SQLException{
    	return dao.checkSysUserSysBySysId(user_sys_id);
    }

   public XMLData getSysUserSysById(String user_sys_id) throws SQLException{
	   return dao.getSysUserSysById(user_sys_id);
   }

    public boolean isExistDataForRoleMenu(String user_sys_id) {
        return dao.isExistDataForRoleMenu(user_sys_id);
    }

    public boolean isExistDataForRole(String user_sys_id) {
        return dao.isExistDataForRole(user_sys_id);
    }

    public void removeAllData(String user_sys_id) {
        dao.removeAllData(user_sys_id);
    }
}
