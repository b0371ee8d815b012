-- the frame's own jobs in its "系统" menu (user_sys_id 000, rows as in 001_seed.sql), for every role:
-- start page (to-dos and message reminders), change of business year, messages, help
merge into sys_menu t using (values
  ('000010210', '000010210', '首页', 2, 1, 5, '000', '000', 1),
  ('000010220', '000010220', '切换年度', 2, 1, 5, '000', '000', 1),
  ('000010230', '000010230', '消息', 2, 1, 6, '000', '000', 1),
  ('000010240', '000010240', '帮助', 2, 1, 6, '000', '000', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M000010210', '000010210', '首页', 'com.milatec.pf.framework.systemmanager.TaskAlertPanel', '000', 1),
  ('M000010220', '000010220', '切换年度', 'com.milatec.pf.framework.systemmanager.ui.SysSetYearSelectPanel', '000', 1),
  ('M000010230', '000010230', '消息', 'com.milatec.pf.framework.systemmanager.message.ui.UIMessageView', '000', 1),
  ('M000010240', '000010240', '帮助', 'com.milatec.pf.framework.systemmanager.help.action.FrameHelpAction', '000', 1)
) s(module_id, module_code, module_name, class_name, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled);

merge into sys_menu_module t using (select menu_id, 'M' || menu_id, 1, menu_name from sys_menu where menu_id between '000010210' and '000010240') s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (select r.role_id, m.menu_id, r.set_year from sys_role r, sys_menu m where r.role_id in ('R202601', 'R202602', 'R202701', 'R202702') and m.menu_id between '000010210' and '000010240') s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (select r.role_id, m.menu_id, 'M' || m.menu_id, r.set_year from sys_role r, sys_menu m where r.role_id in ('R202601', 'R202602', 'R202701', 'R202702') and m.menu_id between '000010210' and '000010240') s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);

-- system initialise / de-initialise, export of configuration data and one-click database creation
-- in "系统管理" of subsystem 001, granted to the admin role of each year
merge into sys_menu t using (values
  ('001010221', '001010221', '系统初始化', 2, 1, 21, '001', '001', 1),
  ('001010222', '001010222', '系统反初始化', 2, 1, 21, '001', '001', 1),
  ('001010223', '001010223', '配置数据导出', 2, 1, 22, '001', '001', 1),
  ('001010224', '001010224', '一键建库', 2, 1, 22, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001010221', '001010221', '系统初始化', 'com.milatec.pf.framework.systemmanager.ui.SystemInit', '001', 1),
  ('M001010222', '001010222', '系统反初始化', 'com.milatec.pf.framework.systemmanager.ui.SystemReInitAction', '001', 1),
  ('M001010223', '001010223', '配置数据导出', 'com.milatec.pf.framework.systemmanager.expandimp.ui.ExportManageDlg', '001', 1),
  ('M001010224', '001010224', '一键建库', 'com.milatec.pf.framework.systemmanager.initiadb.ui.UIInitiaDBMainDialog', '001', 1)
) s(module_id, module_code, module_name, class_name, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled);

merge into sys_menu_module t using (select menu_id, 'M' || menu_id, 1, menu_name from sys_menu where menu_id between '001010221' and '001010224') s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (select r.role_id, m.menu_id, r.set_year from sys_role r, sys_menu m where r.role_id in ('R202601', 'R202701') and m.menu_id between '001010221' and '001010224') s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (select r.role_id, m.menu_id, 'M' || m.menu_id, r.set_year from sys_role r, sys_menu m where r.role_id in ('R202601', 'R202701') and m.menu_id between '001010221' and '001010224') s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);

-- the database procedure 系统初始化 calls (SysFrameBO.sysInit): clears the business tables
create alias if not exists pf_sysinit for "com.milatec.pf.framework.service.frame.SysFrameBO.pfSysinit";

-- the services the start page's to-dos come from (MessageBO.findAllTasks, names joined by "|"), and
-- the initialisation flag the 系统初始化 / 系统反初始化 jobs read and set (the seeded system is in use)
merge into sys_userpara t using (values
  ('P201', 'sys.taskServices', '待办事项服务', 'sys.workFlowService', '界面', '001', 1),
  ('P202', 'SYS_BLN_INIT', '系统已初始化(1 是)', '1', '系统', '001', 1)
) s(chr_id, chr_code, chr_name, chr_value, group_name, sys_id, is_visible)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, chr_code, chr_name, chr_value, group_name, sys_id, is_visible) values (s.chr_id, s.chr_code, s.chr_name, s.chr_value, s.group_name, s.sys_id, s.is_visible);

-- 配置数据导出 reads the elements and the workflows of one subsystem (DataExportBO)
alter table sys_element add column if not exists sys_id varchar2(38);
alter table sys_wf_flows add column if not exists sys_id varchar2(38);

-- 一键建库 checks the state of the new year's operations first (SysYearOpStatusBO: op_id 1 the new
-- database, 2 its SQL scripts; op_status 1 done)
create table if not exists sys_year_op_cur_status (
  op_id number(4) primary key,
  op_status varchar2(2)
);
merge into sys_year_op_cur_status t using (values
  (1, '0'),
  (2, '0')
) s(op_id, op_status)
on (t.op_id = s.op_id)
when not matched then insert (op_id, op_status) values (s.op_id, s.op_status);

-- Views of 系统日志 (UISysLogMainPanel) and its online users (UIOnlineUsersView), rows as in
-- 002_glwf.sql: the query card (001001001: log type, level, dates, product line; sys_id's items come
-- from the code), the log list of user visits (001001010) and of function operations (001001015),
-- the online users (001001050); list columns read-only
merge into sys_uimanager t using (values
  ('001001001', '001001001', '日志查询', '001', 'card_log', '001'),
  ('001001010', '001001010', '用户访问日志', '002', 'log_table', '001'),
  ('001001015', '001001015', '功能操作日志', '002', 'log_table', '001'),
  ('001001050', '001001050', '在线用户', '002', 'online_table', '001')
) s(ui_id, ui_code, ui_name, ui_type, id, sys_id)
on (t.ui_id = s.ui_id)
when not matched then insert (ui_id, ui_code, ui_name, ui_type, id, sys_id, columns) values (s.ui_id, s.ui_code, s.ui_name, s.ui_type, s.id, s.sys_id, 2);

merge into sys_uidetail t using (values
  ('001001001001', '001001001', 'log_type', 'combobox', 1, 'log_type', '日志类型', 'true', null, '0#用户访问+1#功能操作'),
  ('001001001002', '001001001', 'log_level', 'combobox', 2, 'log_level', '日志级别', 'true', null, '0#一般+1#重要'),
  ('001001001003', '001001001', 'start_date', 'date', 3, 'start_date', '开始日期', 'true', null, null),
  ('001001001004', '001001001', 'end_date', 'date', 4, 'end_date', '截至日期', 'true', null, null),
  ('001001001005', '001001001', 'sys_id', 'combobox', 5, 'sys_id', '产品线', 'true', null, null),
  ('001001010001', '001001010', 'user_name', 'text', 1, 'user_name', '用户', 'true', 120, null),
  ('001001010002', '001001010', 'user_ip', 'text', 2, 'user_ip', 'IP地址', 'true', 120, null),
  ('001001010003', '001001010', 'oper_time', 'text', 3, 'oper_time', '时间', 'true', 150, null),
  ('001001010004', '001001010', 'remark', 'text', 4, 'remark', '内容', 'true', 400, null),
  ('001001015001', '001001015', 'user_name', 'text', 1, 'user_name', '用户', 'true', 120, null),
  ('001001015002', '001001015', 'menu_name', 'text', 2, 'menu_name', '菜单', 'true', 150, null),
  ('001001015003', '001001015', 'module_name', 'text', 3, 'module_name', '功能', 'true', 150, null),
  ('001001015004', '001001015', 'oper_time', 'text', 4, 'oper_time', '时间', 'true', 150, null),
  ('001001015005', '001001015', 'remark', 'text', 5, 'remark', '内容', 'true', 400, null),
  ('001001050001', '001001050', 'user_name', 'text', 1, 'user_name', '用户', 'true', 120, null),
  ('001001050002', '001001050', 'role_name', 'text', 2, 'role_name', '角色', 'true', 120, null),
  ('001001050003', '001001050', 'user_ip', 'text', 3, 'user_ip', 'IP地址', 'true', 120, null),
  ('001001050004', '001001050', 'sys_name', 'text', 4, 'sys_name', '系统', 'true', 150, null),
  ('001001050005', '001001050', 'login_date', 'text', 5, 'login_date', '登录时间', 'true', 150, null)
) s(ui_detail_id, ui_id, field_name, disp_mode, field_index, id, title, visible, width, ref_model)
on (t.ui_detail_id = s.ui_detail_id)
when not matched then insert (ui_detail_id, ui_id, field_name, disp_mode, is_nessary, is_enabled, field_index, id, title, cols, visible, editable, width, is_must_input, enabled, detail_type, ref_model)
  values (s.ui_detail_id, s.ui_id, s.field_name, s.disp_mode, 0, 1, s.field_index, s.id, s.title, 1, s.visible,
    case when s.ui_id = '001001001' then 'true' else 'false' end, s.width, 0, null, '0', s.ref_model);

-- the user/role rights report (a reportcy ClientReport over report RPT701) in "系统管理", granted to the admin role of each year
merge into sys_menu t using (values
  ('001010701', '001010701', '用户权限信息', 2, 1, 33, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001010701', '001010701', '用户权限信息', 'com.milatec.pf.framework.systemmanager.expandimp.ui.ClientReportChild', '001', 1, 'ReportId=RPT701')
) s(module_id, module_code, module_name, class_name, sys_id, enabled, param)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled, param) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled, s.param);

merge into sys_menu_module t using (select menu_id, 'M' || menu_id, 1, menu_name from sys_menu where menu_id = '001010701') s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (select r.role_id, m.menu_id, r.set_year from sys_role r, sys_menu m where r.role_id in ('R202601', 'R202701') and m.menu_id = '001010701') s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (select r.role_id, m.menu_id, 'M' || m.menu_id, r.set_year from sys_role r, sys_menu m where r.role_id in ('R202601', 'R202701') and m.menu_id = '001010701') s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);

-- 表字段管理 (FieldManagerBO): the fields of the tables the table registry lists (scripts above), one row per
-- column, named by the column
merge into sys_fieldmanager t using (select distinct m.table_code, c.column_name from sys_tablemanager m, information_schema.columns c
  where c.table_schema = 'PUBLIC' and c.table_name = upper(m.table_code)) s(table_code, field_code)
on (t.table_code = s.table_code and t.field_code = s.field_code)
when not matched then insert (chr_id, table_code, field_code, field_name, is_system, is_deleted) values (s.table_code || '.' || s.field_code, s.table_code, s.field_code, s.field_code, 0, 0);
