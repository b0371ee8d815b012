/*
 * Holds the parameterized statements used by SysUserSysDao. Each ? is bound by position, so the
 * dao's argument arrays must follow the column order written here.
 */
package com.milatec.pf.framework.service.sysusersys;

public class SysUserSysSQL {

   public static final String insert_sysUserSys = "insert into sys_user_sys(USER_SYS_ID,user_sys_name,user_sys_desc,enabled,is_desktop_link) values(?,?,?,?,?)";
   public static final String insert_sysUserSys_with_welcome_img = "insert into sys_user_sys(USER_SYS_ID,user_sys_name,user_sys_desc,enabled,welcome_img,is_desktop_link) values(?,?,?,?,?,?)";
   public static final String insert_sysUserSys_with_login_img = "insert into sys_user_sys(USER_SYS_ID,user_sys_name,user_sys_desc,enabled,is_desktop_link,login_img) values(?,?,?,?,?,?)";
   /**
    * Lists no columns, so its seven values bind in the table's own column order. addSysUserSys
    * supplies them as id, name, desc, enabled, welcome_img, is_desktop_link, login_img.
    */
   public static final String insert_sysUserSys_with_all_img = "insert into sys_user_sys values(?,?,?,?,?,?,?)";
   public static final String update_sysUserSys = "update sys_user_sys sus set sus.user_sys_name=?,sus.user_sys_desc=?,sus.enabled=?,sus.is_desktop_link=? where sus.user_sys_id=?";
   public static final String update_sysUserSys_with_welcome_img = "update sys_user_sys sus set sus.user_sys_name=?,sus.user_sys_desc=?,sus.enabled=?,sus.welcome_img=?,sus.is_desktop_link=? where sus.user_sys_id=?";
   public static final String update_sysUserSys_with_login_img = "update sys_user_sys sus set sus.user_sys_name=?,sus.user_sys_desc=?,sus.enabled=?,sus.is_desktop_link=?,sus.login_img=? where sus.user_sys_id=?";
   public static final String update_sysUserSys_with_all = "update sys_user_sys sus set sus.user_sys_name=?,sus.user_sys_desc=?,sus.enabled=?,sus.welcome_img=?,sus.is_desktop_link=?,sus.login_img=? where sus.user_sys_id=?";
   public static final String delete_sysUserSys = "delete from sys_user_sys sus where sus.user_sys_id=?";
   /**
    * Besides all columns, also exposes user_sys_id as chr_id and chr_code and the name as
    * chr_name, sorted by id.
    */
   public static final String findAll_sysUserSys = "select sus.*,sus.user_sys_id as chr_id,sus.user_sys_id as chr_code,sus.user_sys_name as chr_name from sys_user_sys  sus order by sus.user_sys_id asc";
   public static final String find_sysUserSys = "select * from sys_user_sys sus where sus.user_sys_id=?";


   /**
    * Lists no columns. addSysUserSysApp passes sys_id first and user_sys_id second, so the table's
    * columns must come in that order.
    */
   public static final String insert_sysUserSysApp = "insert into sys_user_sys_app values(?,?)";
   public static final String delete_sysUserSysApp = "delete from sys_user_sys_app susa where susa.user_sys_id=?";
   public static final String find_sysUserSysApp = "select sp.sys_id,sp.sys_name from sys_user_sys_app susa,sys_app sp where sp.sys_id=susa.sys_id and susa.user_sys_id=?  order by sp.sys_id asc";
   /**
    * Joins the link, subsystem and app tables and skips apps whose jar_names is null, so apps
    * without jars add no rows.
    */
   public static final String find_userSysJa = "select sa.jar_names from sys_app sa, sys_user_sys sus, sys_user_sys_app susa where sus.user_sys_id = susa.user_sys_id and susa.sys_id = sa.sys_id and susa.user_sys_id =? and sa.jar_names is not null  order by susa.user_sys_id asc";

   /**
    * Selects a constant, so callers test only whether a row exists.
    */
   public static final String check_userSysId = "select 1 from sys_user_sys sus where sus.user_sys_id=?";

   }
