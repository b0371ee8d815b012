-- the service registry (esb: ServiceManageBO, ServiceBusImpl, UISysServiceManagePanel); the
-- columns in the order ServiceManageBO's insert gives its values. Re-runnable.
create table if not exists sys_servicemanage (
  service_code varchar2(60) primary key,
  service_jndiname varchar2(200),
  service_name varchar2(200),
  service_interfaceclass varchar2(300),
  service_url varchar2(500),
  service_wedl varchar2(500),
  sys_id varchar2(38),
  service_type varchar2(10)
);

-- its screen in the "系统管理" menu of subsystem 001, granted to the seeded admin role of each year
merge into sys_menu t using (values
  ('001010210', '001010210', '接口管理', 2, 1, 21, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001010210', '001010210', '接口管理', 'com.milatec.pf.esb.servicemanage.ui.UISysServiceManagePanel', '001', 1)
) s(module_id, module_code, module_name, class_name, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled);

merge into sys_menu_module t using (values
  ('001010210', 'M001010210', 1, '接口管理')
) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (values
  ('R202601', '001010210', 2026),
  ('R202701', '001010210', 2027)
) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (values
  ('R202601', '001010210', 'M001010210', 2026),
  ('R202701', '001010210', 'M001010210', 2027)
) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);
