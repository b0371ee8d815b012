-- Auto tasks (service/autotask, screens systemmanager/autotask): the columns of the SysAutotask mapping
-- and those the code's SQL uses. task_status: 1 not started, 2 running, 3 suspended, 4 executing.
create table if not exists SYS_AUTOTASK (AUTOTASK_ID varchar2(255 char) not null, SET_YEAR number(10,0), AUTOTASK_CODE varchar2(255 char), AUTOTASK_NAME varchar2(255 char), AUTOTASK_DESC varchar2(4000 char), AUTOTASK_TYPE varchar2(255 char), START_DATE varchar2(255 char), END_DATE varchar2(255 char), TASKINTERVAL varchar2(255 char), RUN_TIMES number(10,0), ENABLED number(10,0), AUTOTASK_BEAN varchar2(255 char), AUTOTASK_PARAM varchar2(4000 char), REMARK varchar2(4000 char), SCHEDULE_CRONTYPE varchar2(255 char), MONTH_OF_YEAR varchar2(255 char), DAY_OF_WEEK varchar2(255 char), DAY_OF_MONTH varchar2(255 char), HOUR_OF_DAY varchar2(255 char), MINUTE_OF_DAY varchar2(255 char), SYS_ID varchar2(255 char), TIMESPAN varchar2(255 char), JOBNUM varchar2(255 char), primary key (AUTOTASK_ID));
alter table SYS_AUTOTASK add column if not exists IS_JOB varchar2(1) default '0';
alter table SYS_AUTOTASK add column if not exists INTERVAL_TYPE varchar2(1) default '1';
alter table SYS_AUTOTASK add column if not exists IS_WORKDAY varchar2(1) default '1';
alter table SYS_AUTOTASK add column if not exists TASK_STATUS varchar2(1) default '1';
alter table SYS_AUTOTASK add column if not exists LAST_EXE_TIME varchar2(255 char);
alter table SYS_AUTOTASK add column if not exists LAST_VER varchar2(255 char);

-- their screens, the cache monitor and the menu export/import, in the "系统管理" menu of subsystem 001
-- (rows as in 001_sysmanage.sql), granted to the admin role
merge into sys_menu t using (values
  ('001010150', '001010150', '自动任务', 2, 1, 15, '001', '001', 1),
  ('001010160', '001010160', '自动任务监控', 2, 1, 16, '001', '001', 1),
  ('001010170', '001010170', '缓存监控', 2, 1, 17, '001', '001', 1),
  ('001010180', '001010180', '菜单导出', 2, 1, 18, '001', '001', 1),
  ('001010190', '001010190', '菜单导入', 2, 1, 19, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001010150', '001010150', '自动任务', 'com.milatec.pf.framework.systemmanager.autotask.ui.UISysAutoTaskMainPanel', '001', 1),
  ('M001010160', '001010160', '自动任务监控', 'com.milatec.pf.framework.systemmanager.autotask.ui.UIAutoTaskConfig', '001', 1),
  ('M001010170', '001010170', '缓存监控', 'com.milatec.pf.framework.systemmanager.cache.ui.CacheMainPanel', '001', 1),
  ('M001010180', '001010180', '菜单导出', 'com.milatec.pf.framework.systemmanager.menuexp.ui.ExportManageDlg', '001', 1),
  ('M001010190', '001010190', '菜单导入', 'com.milatec.pf.framework.systemmanager.menuexp.ui.ImportManageDlg', '001', 1)
) s(module_id, module_code, module_name, class_name, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled);

merge into sys_menu_module t using (values
  ('001010150', 'M001010150', 1, '自动任务'),
  ('001010160', 'M001010160', 1, '自动任务监控'),
  ('001010170', 'M001010170', 1, '缓存监控'),
  ('001010180', 'M001010180', 1, '菜单导出'),
  ('001010190', 'M001010190', 1, '菜单导入')
) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (values
  ('R202601', '001010150', 2026),
  ('R202601', '001010160', 2026),
  ('R202601', '001010170', 2026),
  ('R202601', '001010180', 2026),
  ('R202601', '001010190', 2026),
  ('R202701', '001010150', 2027),
  ('R202701', '001010160', 2027),
  ('R202701', '001010170', 2027),
  ('R202701', '001010180', 2027),
  ('R202701', '001010190', 2027)
) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (values
  ('R202601', '001010150', 'M001010150', 2026),
  ('R202601', '001010160', 'M001010160', 2026),
  ('R202601', '001010170', 'M001010170', 2026),
  ('R202601', '001010180', 'M001010180', 2026),
  ('R202601', '001010190', 'M001010190', 2026),
  ('R202701', '001010150', 'M001010150', 2027),
  ('R202701', '001010160', 'M001010160', 2027),
  ('R202701', '001010170', 'M001010170', 2027),
  ('R202701', '001010180', 'M001010180', 2027),
  ('R202701', '001010190', 'M001010190', 2027)
) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);
