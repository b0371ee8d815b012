-- Tables and menu rows of the system-management screens (001_com: users, roles, menus, modules,
-- actions, statuses, org types, years, parameters), for H2 in Oracle mode.
-- Run by the data source's INIT after 001_schema.sql and 001_seed.sql, on every new connection:
-- tables are "if not exists", seed rows are merged only when missing.

-- sys_uidetail has a column "value" (SysModuleBO reads d.value): let the word be a name here
set non_keywords value;

-- toolbar actions and the buttons of a module (mappingfiles.sysdb SysAction, SysButton)
create table if not exists sys_action (
  action_id varchar2(38) primary key,
  action_code varchar2(60),
  action_name varchar2(100),
  enabled number(1) default 1,
  func_name varchar2(100),
  class_name varchar2(300),
  param varchar2(1000),
  action_type varchar2(38),
  sys_id varchar2(38),
  last_ver varchar2(30)
);

create table if not exists sys_button (
  button_id varchar2(38) primary key,
  action_id varchar2(38),
  module_id varchar2(38),
  display_order number(6),
  display_title varchar2(100),
  tips varchar2(200),
  group_name varchar2(100),
  button_icon varchar2(200),
  group_icon varchar2(200),
  parent_button_id varchar2(38),
  last_ver varchar2(30)
);

-- data statuses, the statuses of a module and the buttons of each (SysStatusBO, SysModuleBO)
create table if not exists sys_status (
  status_id varchar2(38) primary key,
  status_name varchar2(100),
  status_code varchar2(60),
  last_ver varchar2(30)
);

create table if not exists sys_module_status (
  module_id varchar2(38) not null,
  status_id varchar2(38) not null,
  display_order number(6),
  display_title varchar2(100),
  last_ver varchar2(30),
  primary key (module_id, status_id)
);

create table if not exists sys_module_status_button (
  module_id varchar2(38),
  status_id varchar2(38),
  button_id varchar2(38),
  last_ver varchar2(30)
);

-- role rights on buttons, role rules, workflow nodes of a role (SysRoleBO, SysUserSysDao)
create table if not exists sys_role_menu_button (
  role_id varchar2(38),
  menu_id varchar2(38),
  button_id varchar2(38),
  set_year number(4),
  last_ver varchar2(30)
);

create table if not exists sys_role_rule (
  role_id varchar2(38) not null,
  rule_id varchar2(38) not null,
  last_ver varchar2(30),
  primary key (role_id, rule_id)
);

create table if not exists sys_wf_role_node (
  node_id varchar2(38) not null,
  role_id varchar2(38) not null,
  primary key (node_id, role_id)
);

-- views (UI configurations) and their links to modules, buttons and actions (SysMenuBO, SysModuleBO, SysActionBO)
create table if not exists sys_uimanager (
  ui_id varchar2(38) primary key,
  ui_code varchar2(60),
  ui_name varchar2(100),
  ui_type varchar2(38),
  ui_source varchar2(255),
  remark varchar2(4000),
  set_year number(4),
  columns number(4),
  id varchar2(100),
  title varchar2(200),
  sys_id varchar2(38),
  create_user varchar2(38),
  last_ver varchar2(30)
);

create table if not exists sys_uidetail (
  ui_detail_id varchar2(38) primary key,
  ui_id varchar2(38),
  field_name varchar2(100),
  disp_mode varchar2(38),
  is_nessary number(1),
  is_enabled number(1) default 1,
  set_year number(4),
  field_index number(6),
  id varchar2(100),
  title varchar2(200),
  cols number(4),
  visible varchar2(10),
  editable varchar2(10),
  value varchar2(4000),
  ref_model varchar2(200),
  source varchar2(4000),
  width number(6),
  is_must_input varchar2(10),
  enabled varchar2(10),
  query_relation_sign varchar2(20),
  detail_type varchar2(38),
  parent_id varchar2(38),
  last_ver varchar2(30)
);

-- "reamrk" beside remark: one of the code's inserts names the column so
create table if not exists sys_module_view (
  module_id varchar2(38),
  ui_id varchar2(38),
  disp_order number(6),
  set_year number(4),
  remark varchar2(4000),
  reamrk varchar2(4000),
  last_ver varchar2(30),
  key_value varchar2(200)
);

create table if not exists sys_button_view (
  button_id varchar2(38),
  ui_id varchar2(38),
  disp_order number(6),
  set_year number(4),
  last_ver varchar2(30),
  key_value varchar2(200)
);

create table if not exists sys_action_view (
  action_id varchar2(38),
  ui_id varchar2(38),
  disp_order number(6),
  set_year number(4),
  last_ver varchar2(30),
  key_value varchar2(200)
);

-- years: menus enabled per year status, working days (SysYearBO; insert ... select * keeps this column order)
create table if not exists sys_setyearmenu (
  menu_id varchar2(38) primary key,
  normal_enabled number(1),
  change_enabled number(1),
  close_enabled number(1)
);

create table if not exists sys_work_day (
  set_year number(4),
  date_month varchar2(2),
  date_day varchar2(2),
  week number(1),
  date_type number(1) default 0,
  china_date varchar2(10),
  last_ver varchar2(30)
);

-- the "系统管理" menu of subsystem 001: one menu, module and menu-module row per screen, granted to
-- the seeded admin role (系统管理员) of each year
merge into sys_menu t using (values
  ('001010', '001010', '系统管理', 1, 0, 1, '001', '001', 1),
  ('001010010', '001010010', '用户管理', 2, 1, 1, '001', '001', 1),
  ('001010020', '001010020', '用户角色授权', 2, 1, 2, '001', '001', 1),
  ('001010030', '001010030', '用户账套授权', 2, 1, 3, '001', '001', 1),
  ('001010040', '001010040', '用户权限委托', 2, 1, 4, '001', '001', 1),
  ('001010050', '001010050', '角色管理', 2, 1, 5, '001', '001', 1),
  ('001010060', '001010060', '角色功能授权', 2, 1, 6, '001', '001', 1),
  ('001010070', '001010070', '菜单管理', 2, 1, 7, '001', '001', 1),
  ('001010080', '001010080', '功能模块管理', 2, 1, 8, '001', '001', 1),
  ('001010090', '001010090', '应用系统管理', 2, 1, 9, '001', '001', 1),
  ('001010100', '001010100', '操作管理', 2, 1, 10, '001', '001', 1),
  ('001010110', '001010110', '状态管理', 2, 1, 11, '001', '001', 1),
  ('001010120', '001010120', '机构类型', 2, 1, 12, '001', '001', 1),
  ('001010130', '001010130', '业务年度', 2, 1, 13, '001', '001', 1),
  ('001010140', '001010140', '系统参数', 2, 1, 14, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001010010', '001010010', '用户管理', 'com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserMainPanel', '001', 1),
  ('M001010020', '001010020', '用户角色授权', 'com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserRolePanel', '001', 1),
  ('M001010030', '001010030', '用户账套授权', 'com.milatec.pf.framework.systemmanager.sysuserbookset.ui.UIUserBookSetMainPanel', '001', 1),
  ('M001010040', '001010040', '用户权限委托', 'com.milatec.pf.framework.systemmanager.sysuseraccredit.ui.UIUserAccreditMainPanel', '001', 1),
  ('M001010050', '001010050', '角色管理', 'com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleMainPanel', '001', 1),
  ('M001010060', '001010060', '角色功能授权', 'com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleMenuModuleButtonPanel', '001', 1),
  ('M001010070', '001010070', '菜单管理', 'com.milatec.pf.framework.systemmanager.sysmenu.ui.UISysMenuMainPanel', '001', 1),
  ('M001010080', '001010080', '功能模块管理', 'com.milatec.pf.framework.systemmanager.sysmodule.ui.UISysModuleMainPanel', '001', 1),
  ('M001010090', '001010090', '应用系统管理', 'com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppMainPanel', '001', 1),
  ('M001010100', '001010100', '操作管理', 'com.milatec.pf.framework.systemmanager.sysaction.ui.UISysActionMainPanel', '001', 1),
  ('M001010110', '001010110', '状态管理', 'com.milatec.pf.framework.systemmanager.sysstatus.ui.UISysStatusMainPanel', '001', 1),
  ('M001010120', '001010120', '机构类型', 'com.milatec.pf.framework.systemmanager.sysorgtype.ui.UISysOrgtypeMainPanel', '001', 1),
  ('M001010130', '001010130', '业务年度', 'com.milatec.pf.framework.systemmanager.sysyear.ui.UISysYearMainPanel', '001', 1),
  ('M001010140', '001010140', '系统参数', 'com.milatec.pf.framework.systemmanager.ParaManageDlgNew', '001', 1)
) s(module_id, module_code, module_name, class_name, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled);

merge into sys_menu_module t using (values
  ('001010010', 'M001010010', 1, '用户管理'),
  ('001010020', 'M001010020', 1, '用户角色授权'),
  ('001010030', 'M001010030', 1, '用户账套授权'),
  ('001010040', 'M001010040', 1, '用户权限委托'),
  ('001010050', 'M001010050', 1, '角色管理'),
  ('001010060', 'M001010060', 1, '角色功能授权'),
  ('001010070', 'M001010070', 1, '菜单管理'),
  ('001010080', 'M001010080', 1, '功能模块管理'),
  ('001010090', 'M001010090', 1, '应用系统管理'),
  ('001010100', 'M001010100', 1, '操作管理'),
  ('001010110', 'M001010110', 1, '状态管理'),
  ('001010120', 'M001010120', 1, '机构类型'),
  ('001010130', 'M001010130', 1, '业务年度'),
  ('001010140', 'M001010140', 1, '系统参数')
) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (values
  ('R202601', '001010', 2026),
  ('R202601', '001010010', 2026),
  ('R202601', '001010020', 2026),
  ('R202601', '001010030', 2026),
  ('R202601', '001010040', 2026),
  ('R202601', '001010050', 2026),
  ('R202601', '001010060', 2026),
  ('R202601', '001010070', 2026),
  ('R202601', '001010080', 2026),
  ('R202601', '001010090', 2026),
  ('R202601', '001010100', 2026),
  ('R202601', '001010110', 2026),
  ('R202601', '001010120', 2026),
  ('R202601', '001010130', 2026),
  ('R202601', '001010140', 2026),
  ('R202701', '001010', 2027),
  ('R202701', '001010010', 2027),
  ('R202701', '001010020', 2027),
  ('R202701', '001010030', 2027),
  ('R202701', '001010040', 2027),
  ('R202701', '001010050', 2027),
  ('R202701', '001010060', 2027),
  ('R202701', '001010070', 2027),
  ('R202701', '001010080', 2027),
  ('R202701', '001010090', 2027),
  ('R202701', '001010100', 2027),
  ('R202701', '001010110', 2027),
  ('R202701', '001010120', 2027),
  ('R202701', '001010130', 2027),
  ('R202701', '001010140', 2027)
) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (values
  ('R202601', '001010010', 'M001010010', 2026),
  ('R202601', '001010020', 'M001010020', 2026),
  ('R202601', '001010030', 'M001010030', 2026),
  ('R202601', '001010040', 'M001010040', 2026),
  ('R202601', '001010050', 'M001010050', 2026),
  ('R202601', '001010060', 'M001010060', 2026),
  ('R202601', '001010070', 'M001010070', 2026),
  ('R202601', '001010080', 'M001010080', 2026),
  ('R202601', '001010090', 'M001010090', 2026),
  ('R202601', '001010100', 'M001010100', 2026),
  ('R202601', '001010110', 'M001010110', 2026),
  ('R202601', '001010120', 'M001010120', 2026),
  ('R202601', '001010130', 'M001010130', 2026),
  ('R202601', '001010140', 'M001010140', 2026),
  ('R202701', '001010010', 'M001010010', 2027),
  ('R202701', '001010020', 'M001010020', 2027),
  ('R202701', '001010030', 'M001010030', 2027),
  ('R202701', '001010040', 'M001010040', 2027),
  ('R202701', '001010050', 'M001010050', 2027),
  ('R202701', '001010060', 'M001010060', 2027),
  ('R202701', '001010070', 'M001010070', 2027),
  ('R202701', '001010080', 'M001010080', 2027),
  ('R202701', '001010090', 'M001010090', 2027),
  ('R202701', '001010100', 'M001010100', 2027),
  ('R202701', '001010110', 'M001010110', 2027),
  ('R202701', '001010120', 'M001010120', 2027),
  ('R202701', '001010130', 'M001010130', 2027),
  ('R202701', '001010140', 'M001010140', 2027)
) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);

-- the user sync screen (users of the outside user system, web service web.usermsgsyn in systemIpandPort.xml)
merge into sys_menu t using (values
  ('001010200', '001010200', '用户同步', 2, 1, 20, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001010200', '001010200', '用户同步', 'com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserSyncMainPanel', '001', 1)
) s(module_id, module_code, module_name, class_name, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled);

merge into sys_menu_module t using (values
  ('001010200', 'M001010200', 1, '用户同步')
) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (values
  ('R202601', '001010200', 2026),
  ('R202701', '001010200', 2027)
) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (values
  ('R202601', '001010200', 'M001010200', 2026),
  ('R202701', '001010200', 'M001010200', 2027)
) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);

-- versions shown by 关于 (SysVersionBO: the current db_bug_sql row of each subsystem against
-- <download_servlet>_version.properties)
create table if not exists db_bug_sql (
  sys_id varchar2(38),
  app_version varchar2(30),
  is_now number(1),
  last_ver varchar2(30)
);
merge into db_bug_sql t using (values ('001', '1.0', 1), ('003', '1.0', 1), ('007', '1.0', 1)) s(sys_id, app_version, is_now)
on (t.sys_id = s.sys_id and t.app_version = s.app_version)
when not matched then insert (sys_id, app_version, is_now) values (s.sys_id, s.app_version, s.is_now);

-- table fields (FieldManagerBO; mappingfiles.sysdb SysFieldmanager)
create table if not exists sys_fieldmanager (chr_id varchar2(255 char) not null, set_year number(10,0), field_code varchar2(255 char), field_name varchar2(255 char), field_disptype number(10,0), default_value varchar2(4000 char), tips varchar2(4000 char), field_valueset varchar2(4000 char), remark varchar2(4000 char), is_system number(10,0), is_deleted number(10,0), source varchar2(255 char), table_code varchar2(255 char), primary key (chr_id));

-- the log screen shows the menu and module of each row
alter table sys_loginfo add column if not exists menu_id varchar2(38);
alter table sys_loginfo add column if not exists module_id varchar2(38);

-- more screens of 系统管理, granted to the admin role of each year
merge into sys_menu t using (values
  ('001010230', '001010230', '工作日设置', 2, 1, 23, '001', '001', 1),
  ('001010240', '001010240', '系统日志', 2, 1, 24, '001', '001', 1),
  ('001010250', '001010250', '系统表管理', 2, 1, 25, '001', '001', 1),
  ('001010260', '001010260', '表字段管理', 2, 1, 26, '001', '001', 1),
  ('001010270', '001010270', '导航栏管理', 2, 1, 27, '001', '001', 1),
  ('001010280', '001010280', '业务子系统', 2, 1, 28, '001', '001', 1),
  ('001010290', '001010290', '用户审核', 2, 1, 29, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001010230', '001010230', '工作日设置', 'com.milatec.pf.framework.systemmanager.workday.WorkDayUI', '001', 1),
  ('M001010240', '001010240', '系统日志', 'com.milatec.pf.framework.systemmanager.log.ui.UISysLogMainPanel', '001', 1),
  ('M001010250', '001010250', '系统表管理', 'com.milatec.pf.framework.systemmanager.tablemanager.ui.UITableManagerMainPanel', '001', 1),
  ('M001010260', '001010260', '表字段管理', 'com.milatec.pf.framework.systemmanager.fieldmanager.ui.UIFieldManagerMainPanel', '001', 1),
  ('M001010270', '001010270', '导航栏管理', 'com.milatec.pf.framework.systemmanager.navimanager.ui.UINMMainPanel', '001', 1),
  ('M001010280', '001010280', '业务子系统', 'com.milatec.pf.framework.systemmanager.sysusersys.ui.UISysUserSysMainPanel', '001', 1),
  ('M001010290', '001010290', '用户审核', 'com.milatec.pf.framework.systemmanager.sysuser.ui.UISysUserAuditPanel', '001', 1)
) s(module_id, module_code, module_name, class_name, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled);

merge into sys_menu_module t using (select menu_id, 'M' || menu_id, 1, menu_name from sys_menu where menu_id between '001010230' and '001010290') s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (select r.role_id, m.menu_id, r.set_year from sys_role r, sys_menu m where r.role_id in ('R202601', 'R202701') and m.menu_id between '001010230' and '001010290') s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (select r.role_id, m.menu_id, 'M' || m.menu_id, r.set_year from sys_role r, sys_menu m where r.role_id in ('R202601', 'R202701') and m.menu_id between '001010230' and '001010290') s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);

-- working-day calendars: SysYearBO builds a new year's days with Oracle's to_number; the seeded
-- years get theirs here (week 1 Monday .. 7 Sunday, weekends are date_type 1, as SysYearBO sets them)
create alias if not exists to_number for 'java.lang.Integer.parseInt(java.lang.String)';
insert into sys_work_day (set_year, date_month, date_day, week, date_type, china_date)
select y.set_year, to_char(d.dt, 'MM'), to_char(d.dt, 'DD'), iso_day_of_week(d.dt),
  case when iso_day_of_week(d.dt) in (6, 7) then 1 else 0 end, to_char(d.dt, 'yyyy-MM-dd')
from sys_year y, (select dateadd(day, r.x, date '2026-01-01') dt from system_range(0, 730) r) d
where year(d.dt) = y.set_year and not exists (select 1 from sys_work_day w where w.set_year = y.set_year);

-- user certificates (UserCertBO): state in is_delete, the CA's reference, code, serial, DN and expiry
alter table sys_user_certificate add column if not exists create_date varchar2(30);
alter table sys_user_certificate add column if not exists last_op_date varchar2(30);
alter table sys_user_certificate add column if not exists is_delete varchar2(2);
alter table sys_user_certificate add column if not exists cert_refno varchar2(100);
alter table sys_user_certificate add column if not exists cert_authcode varchar2(100);
alter table sys_user_certificate add column if not exists cert_dn varchar2(300);
alter table sys_user_certificate add column if not exists cert_notafter varchar2(30);
-- the user fields the certificate request carries (UserCertBO.getCertificate)
alter table sys_usermanage add column if not exists birthday varchar2(30);
alter table sys_usermanage add column if not exists address varchar2(200);

-- user certificates (and binding one's own, BindCertificateDialog), role-to-module per year and buttons per module status, granted to the admin role of each year
merge into sys_menu t using (values
  ('001010101', '001010101', '用户证书', 2, 1, 30, '001', '001', 1),
  ('001010104', '001010104', '绑定证书', 2, 1, 30, '001', '001', 1),
  ('001010102', '001010102', '角色功能对应', 2, 1, 31, '001', '001', 1),
  ('001010103', '001010103', '功能状态按钮', 2, 1, 32, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001010101', '001010101', '用户证书', 'com.milatec.pf.framework.systemmanager.sysuserca.ui.UIUserCertMainPanel', '001', 1),
  ('M001010104', '001010104', '绑定证书', 'com.milatec.pf.framework.systemmanager.BindCertificateDialog', '001', 1),
  ('M001010102', '001010102', '角色功能对应', 'com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleModulePanel', '001', 1),
  ('M001010103', '001010103', '功能状态按钮', 'com.milatec.pf.framework.systemmanager.sysmodule.ui.UISysModuleStatusButtonPanel', '001', 1)
) s(module_id, module_code, module_name, class_name, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled);

merge into sys_menu_module t using (select menu_id, 'M' || menu_id, 1, menu_name from sys_menu where menu_id between '001010101' and '001010104') s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (select r.role_id, m.menu_id, r.set_year from sys_role r, sys_menu m where r.role_id in ('R202601', 'R202701') and m.menu_id between '001010101' and '001010104') s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (select r.role_id, m.menu_id, 'M' || m.menu_id, r.set_year from sys_role r, sys_menu m where r.role_id in ('R202601', 'R202701') and m.menu_id between '001010101' and '001010104') s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);
