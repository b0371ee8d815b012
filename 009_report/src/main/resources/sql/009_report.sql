-- 009_report: report definitions (Reportsavebo through the Hibernate mappings ReportManager /
-- ReportParManager) and their menus. Re-runnable.
create table if not exists REPORT_MANAGER (report_id varchar2(255 char) not null, report_code varchar2(255 char), report_name varchar2(255 char), remark varchar2(4000 char), owner_name varchar2(255 char), retro_id varchar2(255 char), create_date timestamp, start_date timestamp, end_date timestamp, check_hint clob, sql_before clob, default_fixcol number(10,0), default_pagesize number(10,0), enable number(10,0), int_dbtype number(10,0), is_disadvance number(10,0), is_mixcol number(10,0), is_tmptable number(10,0), is_valueonlydisp number(10,0), is_checkbill number(10,0), is_graphana number(10,0), primary key (report_id));
create table if not exists REPORT_PAR_MANAGER (par_id varchar2(255 char) not null, report_id varchar2(255 char), col_id varchar2(255 char), par_code varchar2(255 char), par_field varchar2(255 char), par_type varchar2(255 char), disp_name varchar2(255 char), par_defaultvalue varchar2(255 char), par_defaultdisplayvalue varchar2(255 char), select_source varchar2(4000 char), remark varchar2(4000 char), par_index number(10,0), enable number(10,0), is_advanced number(10,0), is_display number(10,0), is_must number(10,0), is_visual number(10,0), primary key (par_id));

-- the elements reports use (a 单选要素 parameter's tree reads the code of its source table here),
-- taken from the dictionary's elements
create table if not exists SYS_REPORT_ELEMENT (ele_code varchar2(60 char) not null, ele_source varchar2(100 char), max_level number(2,0), is_nolevel number(1,0), dispmode number(1,0), is_rightfilter number(1,0), enable number(1,0) default 1, primary key (ele_code));
merge into sys_report_element t using (select ele_code, max(ele_source) ele_source from sys_element where ele_source is not null group by ele_code) s
on (t.ele_code = s.ele_code)
when not matched then insert (ele_code, ele_source, enable) values (s.ele_code, s.ele_source, 1);

-- the definition the report view (报表展现) shows, with its query parameter (year)
merge into report_manager t using (values
  ('{R9001}', '001R9001', '科目余额表', timestamp '2026-01-01 00:00:00', ' ', ' ', 0, 100, 1, 32, 1, 1, 0, 0, 0, 0)
) s(report_id, report_code, report_name, create_date, check_hint, sql_before, default_fixcol, default_pagesize, enable, int_dbtype, is_disadvance, is_mixcol, is_tmptable, is_valueonlydisp, is_checkbill, is_graphana)
on (t.report_id = s.report_id)
when not matched then insert (report_id, report_code, report_name, create_date, check_hint, sql_before, default_fixcol, default_pagesize, enable, int_dbtype, is_disadvance, is_mixcol, is_tmptable, is_valueonlydisp, is_checkbill, is_graphana) values (s.report_id, s.report_code, s.report_name, s.create_date, s.check_hint, s.sql_before, s.default_fixcol, s.default_pagesize, s.enable, s.int_dbtype, s.is_disadvance, s.is_mixcol, s.is_tmptable, s.is_valueonlydisp, s.is_checkbill, s.is_graphana);

merge into report_par_manager t using (values
  ('{P9001}', '{R9001}', '0', 'year', 'year', '10', '年度', '2026', '2026', 0, 1, 1, 1, 1, 0)
) s(par_id, report_id, col_id, par_code, par_field, par_type, disp_name, par_defaultvalue, par_defaultdisplayvalue, par_index, enable, is_advanced, is_display, is_must, is_visual)
on (t.par_id = s.par_id)
when not matched then insert (par_id, report_id, col_id, par_code, par_field, par_type, disp_name, par_defaultvalue, par_defaultdisplayvalue, par_index, enable, is_advanced, is_display, is_must, is_visual) values (s.par_id, s.report_id, s.col_id, s.par_code, s.par_field, s.par_type, s.disp_name, s.par_defaultvalue, s.par_defaultdisplayvalue, s.par_index, s.enable, s.is_advanced, s.is_display, s.is_must, s.is_visual);

-- the report engine (RepEngineBO: ReportInitor / DWSQLMaker): a definition's data source, SQL
-- pieces and columns, its retro (drill) links, the database a report type runs on, and the Oracle
-- dictionary views it reads, over H2's information schema
alter table report_manager add column if not exists report_source varchar2(255 char);
alter table report_manager add column if not exists sql_middle clob;
alter table report_manager add column if not exists sql_after clob;
alter table report_par_manager add column if not exists compare_type varchar2(20 char);
create table if not exists REPORT_COL_MANAGER (col_id varchar2(255 char) not null, report_id varchar2(255 char), enable number(10,0), col_code varchar2(255 char), col_field varchar2(4000 char), col_type number(10,0), b_level number(10,0), e_level number(10,0), is_cross number(10,0), ref_data_source varchar2(4000 char), col_index number(10,0), is_total number(10,0), is_visual number(10,0), disp_name varchar2(255 char), ref_index number(10,0), disp_width number(10,0), col_align number(10,0), order_index number(10,0), is_multilevel number(10,0), union_name varchar2(255 char), is_number number(10,0), int_number number(10,0), ele_dispmode number(10,0), is_dispother number(10,0), primary key (col_id));
create table if not exists REPORT_RETRO_MANAGER (retro_id varchar2(255 char) not null, report_id varchar2(255 char), enable number(10,0), retro_code varchar2(255 char), disp_name varchar2(255 char), retro_report_id varchar2(255 char), retro_col varchar2(255 char), retro_index number(10,0), retro_replace_xml clob, remark varchar2(4000 char), primary key (retro_id));
create table if not exists SYS_DATABASE (int_dbtype number(10,0) not null, rg_code varchar2(20 char), set_year number(4,0), is_dstore number(1,0) default 0);
create view if not exists user_tables as
select table_name from information_schema.tables where table_schema = current_schema and table_type = 'BASE TABLE';
create view if not exists user_tab_cols as
select table_name, column_name from information_schema.columns where table_schema = current_schema;

-- one report database (type 1, not distributed) for every region and year, the current region,
-- and the engine's query timeout (ms)
merge into sys_database t using (values (1, 0)) s(int_dbtype, is_dstore)
on (t.int_dbtype = s.int_dbtype)
when not matched then insert (int_dbtype, is_dstore) values (s.int_dbtype, s.is_dstore);
merge into sys_userpara t using (values
  ('P14001', 'App_Curr_Region', '当前区划', '000000', '报表', '001', 1),
  ('P14002', 'query_timeout', '报表查询超时(毫秒)', '60000', '报表', '001', 1)
) s(chr_id, chr_code, chr_name, chr_value, group_name, sys_id, is_visible)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, chr_code, chr_name, chr_value, group_name, sys_id, is_visible) values (s.chr_id, s.chr_code, s.chr_name, s.chr_value, s.group_name, s.sys_id, s.is_visible);

-- a plain detail report for the engine: the users (code, name) of one org code
merge into report_manager t using (values
  ('{R14001}', '001R14001', '用户清单', 'SYS_USERMANAGE', timestamp '2026-01-01 00:00:00', 100, 1, 1, 1, 0)
) s(report_id, report_code, report_name, report_source, create_date, default_pagesize, enable, int_dbtype, is_tmptable, is_valueonlydisp)
on (t.report_id = s.report_id)
when not matched then insert (report_id, report_code, report_name, report_source, create_date, default_pagesize, enable, int_dbtype, is_tmptable, is_valueonlydisp) values (s.report_id, s.report_code, s.report_name, s.report_source, s.create_date, s.default_pagesize, s.enable, s.int_dbtype, s.is_tmptable, s.is_valueonlydisp);
merge into report_par_manager t using (values
  ('{P14001}', '{R14001}', '0', 'org_code', 'org_code', '10', '机构编码', '001', '001', '=', 1, 1, 1, 1)
) s(par_id, report_id, col_id, par_code, par_field, par_type, disp_name, par_defaultvalue, par_defaultdisplayvalue, compare_type, par_index, enable, is_display, is_visual)
on (t.par_id = s.par_id)
when not matched then insert (par_id, report_id, col_id, par_code, par_field, par_type, disp_name, par_defaultvalue, par_defaultdisplayvalue, compare_type, par_index, enable, is_display, is_visual) values (s.par_id, s.report_id, s.col_id, s.par_code, s.par_field, s.par_type, s.disp_name, s.par_defaultvalue, s.par_defaultdisplayvalue, s.compare_type, s.par_index, s.enable, s.is_display, s.is_visual);
merge into report_col_manager t using (values
  ('{C14001}', '{R14001}', 'user_code', 'user_code', '用户编码', 1),
  ('{C14002}', '{R14001}', 'user_name', 'user_name', '用户名称', 2)
) s(col_id, report_id, col_code, col_field, disp_name, col_index)
on (t.col_id = s.col_id)
when not matched then insert (col_id, report_id, enable, col_code, col_field, col_type, b_level, e_level, is_cross, col_index, is_total, is_visual, disp_name, ref_index, disp_width, col_align, order_index, is_multilevel, is_number, int_number, ele_dispmode, is_dispother) values (s.col_id, s.report_id, 1, s.col_code, s.col_field, 1, 0, 0, 0, s.col_index, 0, 1, s.disp_name, 0, 100, 0, s.col_index, 0, 0, 0, 0, 0);

-- menus under the report menu (001090, 010_reportcy.sql): report definitions and the report view
merge into sys_menu t using (values
  ('001090050', '001090050', '报表定义', 2, 1, 5, '001', '001', 1),
  ('001090060', '001090060', '报表展现', 2, 1, 6, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001090050', '001090050', '报表定义', 'com.milatec.pf.report.systemmanager.report.runqianreport.view.Runqianreportmanagerpanel', '001', 1, null),
  ('M001090060', '001090060', '报表展现', 'com.milatec.pf.report.systemmanager.report.ReportPanel', '001', 1, 'Isshow=2;Multiraq={R9001}')
) s(module_id, module_code, module_name, class_name, sys_id, enabled, param)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled, param) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled, s.param);

merge into sys_menu_module t using (values
  ('001090050', 'M001090050', 1, '报表定义'),
  ('001090060', 'M001090060', 1, '报表展现')
) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (values
  ('R202601', '001090050', 2026),
  ('R202601', '001090060', 2026),
  ('R202701', '001090050', 2027),
  ('R202701', '001090060', 2027)
) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (values
  ('R202601', '001090050', 'M001090050', 2026),
  ('R202601', '001090060', 'M001090060', 2026),
  ('R202701', '001090050', 'M001090050', 2027),
  ('R202701', '001090060', 'M001090060', 2027)
) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);
