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
