-- 010_reportcy: the report store of the designer (report attributes; the report files themselves
-- are cpt files under the server's report folder), report functions and their templates, the
-- report log tables, and the report menus. Re-runnable: CREATE TABLE IF NOT EXISTS / MERGE INTO.

create table if not exists reportcy_manager (
  report_id varchar2(100) primary key,
  report_name varchar2(200),
  report_type varchar2(60),
  report_sort varchar2(100),
  enable varchar2(1) default '1',
  set_year varchar2(10),
  create_date varchar2(30),
  modify_date varchar2(30),
  report_clob clob
);

create table if not exists reportcy_sys (
  report_id varchar2(100),
  sys_id varchar2(38)
);

create table if not exists reportcy_extend (
  report_id varchar2(100),
  extend_code varchar2(100),
  extend_value varchar2(1000),
  set_year varchar2(10)
);

create table if not exists reportcy_func_manager (
  func_id varchar2(100) primary key,
  func_name varchar2(200),
  func_enname varchar2(100),
  func_classfatify varchar2(100),
  func_remark varchar2(1000),
  func_type varchar2(10),
  sys_id varchar2(38),
  func_templete varchar2(100),
  func_istemplet varchar2(1)
);

create table if not exists report_func_templet (
  templet_id varchar2(100) primary key,
  templet_en_name varchar2(100),
  templet_ch_name varchar2(200),
  templet_remark varchar2(1000),
  templet_path varchar2(500),
  templet_kind varchar2(10)
);

create table if not exists report_func (
  func_id varchar2(100) primary key,
  templet_id varchar2(100),
  func_en_name varchar2(100),
  func_ch_name varchar2(200),
  func_kind varchar2(10),
  func_remark varchar2(1000)
);

create table if not exists report_func_param (
  param_id varchar2(100),
  func_id varchar2(100),
  templet_id varchar2(100),
  param_en_name varchar2(100),
  param_ch_name varchar2(200),
  param_kind varchar2(10),
  param_source varchar2(1000),
  func_remark varchar2(1000)
);

create table if not exists reportcy_exception (
  id varchar2(38) primary key,
  errordate date default sysdate,
  userid varchar2(38),
  ip varchar2(38),
  reportid varchar2(38),
  message varchar2(4000),
  exception varchar2(4000),
  sysid varchar2(38),
  type number(1),
  serverdate date
);

create table if not exists reportcy_explain (
  statement_id varchar2(30),
  remarks varchar2(4000),
  orderindex number
);

-- element columns the designer reads with the elements (FunctionDAO.findAllSysElement)
alter table sys_element add column if not exists dispmode number(2);
alter table sys_element add column if not exists max_level number(2);
alter table sys_element add column if not exists ele_type varchar2(20);

-- the dynamic-extension (RSTATIC) report that 汇总报表 shows, its file cptfile/RPT014.cpt (users
-- grouped by org_code, with the sum of enabled); and the function-fill report that 报表查看 shows,
-- cptfile/RPT001.cpt; and the fix-print report that 用户权限信息 shows, cptfile/RPT701.cpt (rows of
-- SYS_REPORT_USER_RIGHTS_INFO, parameters user_code and user_name)
merge into reportcy_manager t using (values
  ('RPT014', '用户汇总', 'RSTATIC', null, '1', '2026', '2026-12-17', '2026-12-17'),
  ('RPT001', '报表查看', 'FUNC_FILL', null, '1', '2026', '2026-12-17', '2026-12-17'),
  ('RPT701', '用户权限信息', 'FIX_PRINT', null, '1', '2026', '2026-12-17', '2026-12-17')
) s(report_id, report_name, report_type, report_sort, enable, set_year, create_date, modify_date)
on (t.report_id = s.report_id)
when not matched then insert (report_id, report_name, report_type, report_sort, enable, set_year, create_date, modify_date) values (s.report_id, s.report_name, s.report_type, s.report_sort, s.enable, s.set_year, s.create_date, s.modify_date);

merge into reportcy_sys t using (values ('RPT014', '001'), ('RPT001', '001'), ('RPT701', '001')) s(report_id, sys_id)
on (t.report_id = s.report_id and t.sys_id = s.sys_id)
when not matched then insert (report_id, sys_id) values (s.report_id, s.sys_id);

-- the report menu of the system-management subsystem (001)
merge into sys_menu t using (values
  ('001090', '001090', '报表', 1, 0, 9, '001', '001', 1),
  ('001090010', '001090010', '报表设计', 2, 1, 1, '001', '001', 1),
  ('001090020', '001090020', '报表查看', 2, 1, 2, '001', '001', 1),
  ('001090030', '001090030', '汇总报表', 2, 1, 3, '001', '001', 1),
  ('001090040', '001090040', '函数模板管理', 2, 1, 4, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001090010', '001090010', '报表设计', 'com.milatec.pf.reportcy.design.DesignerFrame', '001', 1, null),
  ('M001090020', '001090020', '报表查看', 'com.milatec.pf.reportcy.report.ui.ClientReportNoQuery', '001', 1, 'ReportId=RPT001'),
  ('M001090030', '001090030', '汇总报表', 'com.milatec.pf.reportcy.summary.ui.ClientOnePageReport', '001', 1, 'ReportId=RPT014'),
  ('M001090040', '001090040', '函数模板管理', 'com.milatec.pf.reportcy.functionm.ui.TempletManageDialog', '001', 1, null)
) s(module_id, module_code, module_name, class_name, sys_id, enabled, param)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled, param) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled, s.param);

merge into sys_menu_module t using (values
  ('001090010', 'M001090010', 1, '报表设计'),
  ('001090020', 'M001090020', 1, '报表查看'),
  ('001090030', 'M001090030', 1, '汇总报表'),
  ('001090040', 'M001090040', 1, '函数模板管理')
) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (values
  ('R202601', '001090', 2026),
  ('R202601', '001090010', 2026),
  ('R202601', '001090020', 2026),
  ('R202601', '001090030', 2026),
  ('R202601', '001090040', 2026),
  ('R202701', '001090', 2027),
  ('R202701', '001090010', 2027),
  ('R202701', '001090020', 2027),
  ('R202701', '001090030', 2027),
  ('R202701', '001090040', 2027)
) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (values
  ('R202601', '001090010', 'M001090010', 2026),
  ('R202601', '001090020', 'M001090020', 2026),
  ('R202601', '001090030', 'M001090030', 2026),
  ('R202601', '001090040', 'M001090040', 2026),
  ('R202701', '001090010', 'M001090010', 2027),
  ('R202701', '001090020', 'M001090020', 2027),
  ('R202701', '001090030', 'M001090030', 2027),
  ('R202701', '001090040', 'M001090040', 2027)
) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);

-- Oracle's list of the user's own tables, which the summary engine reads before it drops a work table
create view if not exists user_tables as
select table_name from information_schema.tables where table_schema = current_schema and table_type = 'BASE TABLE';
