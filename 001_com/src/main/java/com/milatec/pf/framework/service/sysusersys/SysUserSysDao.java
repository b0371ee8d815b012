/*
 * Runs SQL for user subsystems through a GeneralDAO. The subsystem table and app links use
 * parameterized statements from SysUserSysSQL. Menu copies, menu deletes and role cleanup use
 * Oracle statements built as strings, with each value passed through escapeSql. A copied menu id
 * is the subsystem id followed by the template menu id. insertSysMenuModule recovers the template
 * id by dropping the first three characters, so that copy assumes three-character subsystem ids.
 * removeAllData deletes role-menu and menu-module links before sys_menu, and the role link tables
 * before sys_role, because those deletes find their rows through subqueries on the tables deleted
 * last.
 */
package com.milatec.pf.framework.service.sysusersys;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.sql.SQLException;
import java.util.List;

public class SysUserSysDao {

	private GeneralDAO dao;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

   /**
    * 转义SQL字符串字面量中的单引号
    */
   private static String escapeSql(String value) {
	   // Doubles each single quote so that a quote in the value stays part of the surrounding SQL
	   // literal. A null input returns null, which Java string concatenation writes as the text
	   // null.
	   return value == null ? null : value.replace("'", "''");
   }

   /**
    * Sets enabled to "1" and is_desktop_link to "0" when they are absent. Then picks one of four
    * inserts according to which of welcome_img and login_img are present. Each argument array
    * follows the column order of its SQL constant; for example, with only login_img set, login_img
    * comes last, after is_desktop_link.
    */
   public void addSysUserSys(XMLData sysUserSysData) throws SQLException{
       Object user_sys_id = sysUserSysData.get("user_sys_id");
       Object user_sys_name = sysUserSysData.get("user_sys_name");
       Object user_sys_desc = sysUserSysData.get("user_sys_name");
       if (user_sys_desc == null) {
    	   user_sys_desc = user_sys_name;
       }
       Object enable = sysUserSysData.get("enable");
       if(enable == null){
           enable = "1";
       }
       Object is_desktop_link = sysUserSysData.get("is_desktop_link");
       if(is_desktop_link == null){
    	   is_desktop_link = "0";
       }
       Object welcome_img = sysUserSysData.get("welcome_img");
       Object login_img = sysUserSysData.get("login_img");
       if(welcome_img==null){
		  if(login_img==null)
			dao.executeBySql(SysUserSysSQL.insert_sysUserSys, new Object[]{user_sys_id,user_sys_name,user_sys_desc,enable,is_desktop_link});
		  else
			dao.executeBySql(SysUserSysSQL.insert_sysUserSys_with_login_img, new Object[]{user_sys_id,user_sys_name,user_sys_desc,enable,is_desktop_link,login_img});
	   }else{
		   if(login_img==null)
			dao.executeBySql(SysUserSysSQL.insert_sysUserSys_with_welcome_img, new Object[]{user_sys_id,user_sys_name,user_sys_desc,enable,welcome_img,is_desktop_link});
		   else
			dao.executeBySql(SysUserSysSQL.insert_sysUserSys_with_all_img, new Object[]{user_sys_id,user_sys_name,user_sys_desc,enable,welcome_img,is_desktop_link,login_img});
	   } 
   }

   /**
    * Uses the same defaults and four-way choice as addSysUserSys, with user_sys_id last to fill
    * the WHERE clause. An absent image leaves that column unchanged rather than clearing it.
    */
   public void moditySysUserSys(XMLData sysUserSysData) throws SQLException{
       Object user_sys_id = sysUserSysData.get("user_sys_id");
       Object user_sys_name = sysUserSysData.get("user_sys_name");
       Object user_sys_desc = user_sys_name;
       if (user_sys_desc == null) {
    	   user_sys_desc = user_sys_name;
       }
       Object enable = sysUserSysData.get("enable");
       if(enable == null){
           enable = "1";
       }
       Object is_desktop_link = sysUserSysData.get("is_desktop_link");
       if(is_desktop_link == null){
    	   is_desktop_link = "0";
       }
       Object welcome_img = sysUserSysData.get("welcome_img");
       Object login_img = sysUserSysData.get("login_img");
	   if(welcome_img==null){
		   if(login_img==null)
			 dao.executeBySql(SysUserSysSQL.update_sysUserSys, new Object[]{user_sys_name,user_sys_desc,enable,is_desktop_link,user_sys_id});
		   else
		     dao.executeBySql(SysUserSysSQL.update_sysUserSys_with_login_img, new Object[]{user_sys_name,user_sys_desc,enable,is_desktop_link,login_img,user_sys_id});
	   }else{
		   if(login_img==null)
			 dao.executeBySql(SysUserSysSQL.update_sysUserSys_with_welcome_img, new Object[]{user_sys_name,user_sys_desc,enable,welcome_img,is_desktop_link,user_sys_id});
		   else
		     dao.executeBySql(SysUserSysSQL.update_sysUserSys_with_all, new Object[]{user_sys_name,user_sys_desc,enable,welcome_img,is_desktop_link,login_img,user_sys_id});		   
	   } 
   }

   public void deleteSysUserSys(String user_sys_id) throws SQLException{
       dao.executeBySql(SysUserSysSQL.delete_sysUserSys, new Object[]{user_sys_id});
   }

   public List getAllSysUserSys() throws SQLException{
      return dao.findBySql(SysUserSysSQL.findAll_sysUserSys);
   }

   /**
    * Never returns null: when nothing matches, the caller gets an empty XMLData.
    */
   public XMLData getSysUserSysById(String user_sys_id) throws SQLException{
      List sysUserSys_data = dao.findBySql(SysUserSysSQL.find_sysUserSys, new Object[]{user_sys_id});
      if(sysUserSys_data.size()>0)
    	  return (XMLData)sysUserSys_data.get(0);
      return new XMLData();
   }

   /**
    * Binds sys_id before user_sys_id to match insert_sysUserSysApp, which names no columns.
    */
   public void addSysUserSysApp(XMLData SysUserSysAppData) throws SQLException{
	   Object sys_id = SysUserSysAppData.get("sys_id");
       Object user_sys_id = SysUserSysAppData.get("user_sys_id");
       dao.executeBySql(SysUserSysSQL.insert_sysUserSysApp, new Object[]{sys_id,user_sys_id});
   }
   
   /**
    * 
    * 复制子系统菜单，从子系统菜单模板中复制，只复制menu部分
    * 
    * @param sys_id String
    * @param user_sys_id String
    * @throws SQLException
    */
   public void insertSysMenu(String sys_id, String user_sys_id) throws SQLException{
	   // The first argument becomes the prefix of menu_id and menu_code and the user_sys_id of
	   // each copy. Rows are read from the template whose user_sys_id equals the second argument,
	   // and only when that value does not start with '0'. For example, arguments ("101", "A01")
	   // copy menu "001" of A01 as "101001". last_ver is set to the current database time as text.
	   String sql = "insert into sys_menu (menu_id,menu_code,menu_name,enabled,level_num,is_leaf,disp_order,user_sys_id,last_ver)"
	   	+ " (select '" + escapeSql(sys_id) + "'||menu_id,'" + escapeSql(sys_id) + "'||menu_code,menu_name,enabled,level_num,is_leaf,disp_order,'"
	   	+ escapeSql(sys_id)
	   	+ "',to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') from sys_menu where user_sys_id='"
	   	+ escapeSql(user_sys_id)
	   	+ "' and substr(user_sys_id,1,1)<>'0')";
	   dao.executeBySql(sql);
   }
   
   /**
    * 删除子系统菜单
    */
   public void deleteSysMenu(String user_sys_id) throws SQLException{
	   // Module links are deleted first because their subquery finds menu ids through the sys_menu
	   // rows that the next statement removes.
	   String sql = "delete sys_menu_module where menu_id in (select menu_id from sys_menu where user_sys_id='"
	   	+ escapeSql(user_sys_id)
	   	+ "')";
	   dao.executeBySql(sql);
	   sql = "delete sys_menu where user_sys_id='"
	   	+ escapeSql(user_sys_id)
	   	+ "'";
	   dao.executeBySql(sql);
   }
   /**
    * 删除子系统菜单
    */
   public void deleteSysMenuByMenuId(String menuid){
	   // Matches by prefix with LIKE, so one call removes a menu and every menu whose id extends
	   // it; for example, "10101" also removes "1010102". Neither statement here reads the other
	   // table, so their order does not matter.
	   String	sql = "delete sys_menu where menu_id like '"
	   + escapeSql(menuid)
   	+ "%'";
   dao.executeBySql(sql);
   sql = "delete sys_menu_module where menu_id like '"
   + escapeSql(menuid)
	   	+ "%'";
   dao.executeBySql(sql);
   }
   
   /**
    * 复制子系统菜单，这个表，只复制模块名部分
    * 
    * @param sys_id String
    * @throws SQLException
    */
   public void insertSysMenuModule(String sys_id) throws SQLException{
	   // Gives each menu whose first three characters equal the argument the module links of its
	   // template menu. substr(n.menu_id,4) strips that prefix to find the template id, so
	   // "101001" maps back to "001". The join reads the new sys_menu rows, so this must run after
	   // insertSysMenu.
	   String sql = "insert into sys_menu_module (select '"
	   	+ escapeSql(sys_id)
	   	+ "'||m.menu_id,m.module_id,m.display_order,m.display_title,to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') from sys_menu_module m ,sys_menu n"
	   	+ " where m.menu_id=substr(n.menu_id,4) and substr(n.menu_id,1,3)='" + escapeSql(sys_id) + "')";
	   dao.executeBySql(sql);
   }
   
   /**
    * Removes every app link of the subsystem. modUserSys re-adds the links right after calling
    * this.
    */
   public void deleteSysUserSysApp(String user_sys_id) throws SQLException{
       dao.executeBySql(SysUserSysSQL.delete_sysUserSysApp, new Object[]{user_sys_id});
   }

   public List getSysUserSysAppBySysId(String user_sys_id) throws SQLException{
      return dao.findBySql(SysUserSysSQL.find_sysUserSysApp, new Object[]{user_sys_id});
   }
   /**
    * 
    * 根据用户系统ID获取jar包名，可能存在多个jar包名，中间用分号分割
    * 
    * @param user_sys_id String
    * @return List
    * @throws SQLException
    */
   public List getUserSysJarBySysId(String user_sys_id) throws SQLException {
       // Each returned row carries one jar_names value. Splitting and merging happen in
       // SysUserSysBO.getUserSysJarBySysId.
       return dao.findBySql(SysUserSysSQL.find_userSysJa, new Object[]{user_sys_id});
   }
           
   public boolean checkSysUserSysBySysId(String user_sys_id) throws SQLException{
	   // Only the presence of a row matters; the query selects a constant.
	   List check_data = dao.findBySql(SysUserSysSQL.check_userSysId, new Object[]{user_sys_id});
	   if(check_data.size()>0){
		   return true;
	   }else{
		   return false;
	   }
   }

   /**
    * 判断是否存在与当前子系统有关联的角色菜单
    * @param user_sys_id String
    * @return boolean
    */
   public boolean isExistDataForRoleMenu(String user_sys_id) {
       // Loads every matching role-menu row only to test that at least one exists.
       List ret = dao.findBySql("select * from sys_role_menu where menu_id in (select m.menu_id from sys_menu m where user_sys_id='" + escapeSql(user_sys_id) + "')");
	   if(ret.size()>0){
		   return true;
	   }else{
		   return false;
	   }
   }
   
   /**
    * 判断是否存在与当前子系统有关联的角色
    * @param user_sys_id String
    * @return boolean
    */
  public boolean isExistDataForRole(String user_sys_id) {
      // Loads every role of the subsystem only to test that at least one exists.
      List ret = dao.findBySql("select * from sys_role where user_sys_id ='" + escapeSql(user_sys_id) + "'");
	   if(ret.size()>0){
		   return true;
	   }else{
		   return false;
	   }
  }

  /**
   * 删除子系统配置信息
   * @param user_sys_id String
   */
  public void removeAllData(String user_sys_id) {
      // 删除菜单表
      
      // 删除角色菜单关系表
      dao.executeBySql("delete sys_role_menu where menu_id in (select m.menu_id from sys_menu m where m.user_sys_id='"
      		+ escapeSql(user_sys_id)
      		+ "')");
      // 删除菜单模块关系表
      dao.executeBySql("delete sys_menu_module where menu_id in (select m.menu_id from sys_menu m where m.user_sys_id='"
      		+ escapeSql(user_sys_id)
      		+ "')");
      // 删除菜单表
      dao.executeBySql("delete sys_menu where user_sys_id='"
      		+ escapeSql(user_sys_id)
      		+ "'");
      
      // 删除角色表
      
      // 删除角色菜单按钮关系表
      dao.executeBySql("delete sys_role_menu_button where role_id in (select r.role_id from sys_role r where r.user_sys_id='"
    		  + escapeSql(user_sys_id)
      		+ "')");
      // 删除角色菜单模块关系表
      dao.executeBySql("delete sys_role_menu_module where role_id in (select r.role_id from sys_role r where r.user_sys_id='"
    		  + escapeSql(user_sys_id)
      		+ "')");
      // 删除角色模块关系表
      dao.executeBySql("delete sys_role_module where role_id in (select r.role_id from sys_role r where r.user_sys_id='"
    		  + escapeSql(user_sys_id)
      		+ "')");
      // 删除角色规则关系表
      dao.executeBySql("delete sys_role_rule where role_id in (select to_char(r.role_id) from sys_role r where r.user_sys_id='"
    		  + escapeSql(user_sys_id)
      		+ "')");
      // 删除用户角色规则表
      dao.executeBySql("delete sys_user_role_rule where role_id in (select r.role_id from sys_role r where r.user_sys_id='"
    		  + escapeSql(user_sys_id)
      		+ "')");
      // 删除角色表
      dao.executeBySql("delete sys_role where user_sys_id='"
      		+ escapeSql(user_sys_id)
      		+ "'");
  }     
}
