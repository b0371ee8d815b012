/*
 * Wraps the backend bean "sys.userSys", taken from a Spring bean factory, with client-side
 * operations on user subsystems. Reads come either from a shared client cache under the key
 * "sys_usersys" or straight from the backend. The add, modify and delete methods call the backend
 * and then refreshSysyUserSys, so the cache is reloaded after a successful write. Failures are
 * logged and shown in a message box instead of being thrown, so callers get null or false back.
 */
package com.milatec.pf.framework.systemmanager.sysusersys.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ISysUserSys;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

public class UISysUserSysOperation 
{
	/**
	 * Set once in the constructor; every backend call below goes through it.
	 */
	private ISysUserSys sysUserSys=null;
	
	public UISysUserSysOperation ()
	{
		// The bean factory is built from a classpath XML configuration, and the bean id
		// "sys.userSys" must exist in it.
		BeanFactory userFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysusersys/conf/sysUserSysconf.xml");
		sysUserSys = (ISysUserSys)userFactory.getBean("sys.userSys");
	}
	
	/**
	 * Reads only the client cache and never queries the backend, so it returns what the last
	 * refresh stored, not what the database holds now.
	 */
	public List getAllSysUserSys()	{
		return (List)Global.clientContext.getAttribute("sys_usersys");
	}
	
	/**
	 * Bypasses the cache; returns null when the query throws SQLException.
	 */
	public List getAllSysUserSysFromDB(){
		List back = null;
		try
		{
			back = sysUserSys.getAllSysUserSys();
		}catch (SQLException e)
		{
			LogClient.error(e.getMessage());
			new MessageBox("获取所有业务子系统信息失败！" + e.getMessage(), 1, 1).show();
		}	
		return back;
	}
	
	/**
	 * On failure setAttribute is never reached, so the cache keeps its previous list instead of
	 * being cleared.
	 */
	public void refreshSysyUserSys(){
		try
		{
			List sysUsersys = sysUserSys.getAllSysUserSys();
			Global.clientContext.setAttribute("sys_usersys", sysUsersys);
		}catch (SQLException e)
		{
			LogClient.error(e.getMessage());
			new MessageBox("更新前后台用户子系统子系统的缓存失败！" + e.getMessage(), 1, 1).show();
		}
	}
	
	/**
	 * Returns a List rather than a single record, and null if the query fails.
	 */
	public List getSysUserSys(String user_sys_id)	{
	    List back = null;
		try{
			back = sysUserSys.getSysUserSys(user_sys_id);
		}catch (SQLException e){
			LogClient.error(e.getMessage());
			new MessageBox("根据子系统id获取子系统信息失败！" + e.getMessage(), 1, 1).show();
		}
		return back;
	}
	
	public void delUserSys(String user_sys_id){
		try
		{
			sysUserSys.delUserSys(user_sys_id);
			// Runs only when the delete succeeds, because an exception jumps straight to the catch
			// block.
			refreshSysyUserSys();
		}catch (SQLException e)
		{
			LogClient.error(e.getMessage());
			new MessageBox("删除用户子系统信息失败！" + e.getMessage(), 1, 1).show();
		}
	}
	/**
	 * listApp and isAddMenu are passed to the backend unchanged, and the cache is refreshed only
	 * on success.
	 */
	public void addUserSys(List listApp ,XMLData sysUserSysData ,boolean isAddMenu){
		try
		{
			sysUserSys.addUserSys(listApp, sysUserSysData, isAddMenu);
			refreshSysyUserSys();
		}catch (SQLException e)
		{
			LogClient.error(e.getMessage());
			new MessageBox("添加用户子系统信息失败！" + e.getMessage(), 1, 1).show();
		}
	}
	public void modUserSys(List listApp ,XMLData sysUserSysData ,boolean isAddMenu){
		try
		{
			sysUserSys.modUserSys(listApp ,sysUserSysData ,isAddMenu);
			refreshSysyUserSys();
		}catch (SQLException e)
		{
			LogClient.error(e.getMessage());
			new MessageBox("修改用户子系统信息失败！" + e.getMessage(), 1, 1).show();
		}
	}
	/**
	 * Catches any Exception, not just SQLException as most of the other methods do.
	 */
	public void deleteUsersys(List listApp ,XMLData sysUserSysData){
		try
		{
		    sysUserSys.deleteUsersys(listApp, sysUserSysData);
			refreshSysyUserSys();
		}catch (Exception e)
		{
			LogClient.error(e.getMessage());
			new MessageBox("修改用户子系统信息失败！" + e.getMessage(), 1, 1).show();
		}
	}
	
	/**
	 * A failed check also returns false, so the caller cannot tell "no duplicate" from "check
	 * failed".
	 */
	public boolean checkSysUserSysBySysId(String user_sys_id)
	{ 
		boolean back = false;
		try
		{
			back = sysUserSys.checkSysUserSysBySysId(user_sys_id);
		}catch (SQLException e)
		{
			LogClient.error(e.getMessage());
			new MessageBox("检查是否有重复的id失败！" + e.getMessage(), 1, 1).show();
		}
		return back;
	}
	
	/**
	 * Builds a pair from the cache: index 0 is a Vector of ids and index 1 is a String array of
	 * "id name" labels in the same order. For example, records {A01, Finance} and {B02, Payroll}
	 * give [A01, B02] and ["A01 Finance", "B02 Payroll"]. It returns null when the cached list is
	 * empty.
	 */
	public Object[] getAllUserSysforFComboBox () {
	    Object[] back = new Object[2];
	    List tmp = getAllSysUserSys();
	    // The label array is sized from the list, so i never goes past size - 1.
	    int size = tmp.size();
	    if (size > 0)
	    {
	        Vector id= new Vector();
	        String[] show_data = new String[size];
	        Iterator itr = tmp.iterator();
	        int i =0;
	        while (itr.hasNext()){
	            XMLData tmp_data = (XMLData)itr.next(); 
	            String user_sys_id = (String)tmp_data.get("user_sys_id");
	            String user_sys_name = (String)tmp_data.get("user_sys_name");
	            id.add(user_sys_id);
	            show_data[i] = user_sys_id + " " + user_sys_name;
	            i++;
	        }
	        back[0] = id;
	        back[1] = show_data;
	    }
	    else
	        return null;
	    return back;
	}
	
	/**
	 * Any exception is reported and turned into false.
	 */
	public boolean isExistDataForRoleMenu(String user_sys_id){
		try
		{
			return sysUserSys.isExistDataForRoleMenu(user_sys_id);
		}catch (Exception e)
		{
			LogClient.error(e.getMessage());
			new MessageBox("添加用户子系统信息失败！" + e.getMessage(), 1, 1).show();
			return false;
		}
	}
	/**
	 * Same pattern as isExistDataForRoleMenu: an exception yields false.
	 */
	public boolean isExistDataForRole(String user_sys_id){
		try
		{
			return sysUserSys.isExistDataForRole(user_sys_id);
		}catch (Exception e)
		{
			LogClient.error(e.getMessage());
			new MessageBox("添加用户子系统信息失败！" + e.getMessage(), 1, 1).show();
			return false;
		}
	}
	/**
	 * Unlike the other write methods, this one does not refresh the cache afterwards.
	 */
	public void removeAllData(String user_sys_id){
		try
		{
			sysUserSys.removeAllData(user_sys_id);
		}catch (Exception e)
		{
			LogClient.error(e.getMessage());
			new MessageBox("删除子系统信息失败！" + e.getMessage(), 1, 1).show();
		}
		
	}

}
