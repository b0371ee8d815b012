-- Seed rows of the login path and the main frame (001_com), for H2 in Oracle mode.
-- Run by the data source's INIT on every new connection: each statement adds only the rows that
-- are missing (merge ... when not matched), so rows changed by the program stay as they are.
--
-- Sign in with user code admin, password 1 (stored as EncryptUtil.EncryptString("1") encodes it:
-- MD5, upper-case hex), subsystem (-sysapp) 001. The user has two roles in each year.

-- system parameters (an empty value would be read as null: leave such rows out)
merge into sys_userpara t using (values
  ('P001', 'login_level', '登录方式(0 登录框,1 单点登录,2 两者)', '0', '登录', '001', 1),
  ('P002', 'switch01', '用户表(0 sys_usermanage,口令加密)', '0', '登录', '001', 1),
  ('P003', 'SYS_GRANT_LEVEL', '权限控制级别(0 菜单,1 角色功能)', '0', '权限', '001', 1),
  ('P004', 'system_view', '界面视图(1 皮肤主题,0 系统默认)', '0', '界面', '001', 1),
  ('P005', 'sys.initPassword', '初始口令须修改(1 是)', '0', '登录', '001', 1),
  ('P006', 'SYS_LOOKANDFEEL', '界面风格(0 Windows,1 Metal,2 Motif)', '1', '界面', '001', 1),
  ('P007', 'SYS_INTPAGE_SIZE', '每页行数', '20', '界面', '001', 1),
  ('P008', 'SYS_ISSHOWTASK', '登录后自动显示待办(0 是)', '1', '界面', '001', 1),
  ('P009', 'client_java_opts', '客户端JVM参数', 'java-vm-args="-Xmx512m"', '部署', '001', 1)
) s(chr_id, chr_code, chr_name, chr_value, group_name, sys_id, is_visible)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, chr_code, chr_name, chr_value, group_name, sys_id, is_visible) values (s.chr_id, s.chr_code, s.chr_name, s.chr_value, s.group_name, s.sys_id, s.is_visible);

-- data exchange (the message job xmlParserBO): the exchange centre's address (its stand-in is
-- served by this server, so the server's own port), the platform's account and application code
-- there, the year, and the folders downloaded files go to (ending in a separator)
merge into sys_userpara t using (values
  ('P010', 'PAY_EXCHANGE_IP', '交换中心地址', '127.0.0.1', '数据交换', '001', 1),
  ('P011', 'PAY_EXCHANGE_PORT', '交换中心端口', '9001', '数据交换', '001', 1),
  ('P012', 'PLATFORM_EXCHANGE_USER', '交换中心用户', 'platform', '数据交换', '001', 1),
  ('P013', 'PLATFORM_EXCHANGE_PASSWORD', '交换中心口令', '1', '数据交换', '001', 1),
  ('P014', 'PLATFORM_EXCHANGE_SENDAPP', '交换中心应用编码', '001', '数据交换', '001', 1),
  ('P015', 'COMPARE_YEAR', '交换年度', '2026', '数据交换', '001', 1),
  ('P016', 'PLATFORM_EXCHANGE_DIR', '下载文件目录', 'target/exchange/in/', '数据交换', '001', 1),
  ('P017', 'PLATFORM_EXCHANGE_ERROR_DIR', '出错文件目录', 'target/exchange/error/', '数据交换', '001', 1)
) s(chr_id, chr_code, chr_name, chr_value, group_name, sys_id, is_visible)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, chr_code, chr_name, chr_value, group_name, sys_id, is_visible) values (s.chr_id, s.chr_code, s.chr_name, s.chr_value, s.group_name, s.sys_id, s.is_visible);

-- business years
merge into sys_year t using (values
  (2026, '2026年', 1, 1),
  (2027, '2027年', 1, 1)
) s(set_year, year_name, enabled, init_flag)
on (t.set_year = s.set_year)
when not matched then insert (set_year, year_name, enabled, init_flag) values (s.set_year, s.year_name, s.enabled, s.init_flag);

-- subsystem 001
merge into sys_user_sys t using (values
  ('001', '系统平台', '系统平台', 1, 0)
) s(user_sys_id, user_sys_name, user_sys_desc, enabled, is_desktop_link)
on (t.user_sys_id = s.user_sys_id)
when not matched then insert (user_sys_id, user_sys_name, user_sys_desc, enabled, is_desktop_link) values (s.user_sys_id, s.user_sys_name, s.user_sys_desc, s.enabled, s.is_desktop_link);

merge into sys_app t using (values
  ('001', '系统平台', '001', '127.0.0.1', '9001', 'systemframe', 'login', 0, 0, 1),
  ('003', '报表系统', '001', '127.0.0.1', '9001', 'systemframe', 'login', 0, 0, 1),
  ('007', '公共应用', '001', '127.0.0.1', '9001', 'systemframe', 'login', 0, 0, 1)
) s(sys_id, sys_name, user_sys_id, deploy_ip, deploy_port, deploy_folder, download_servlet, is_dstore, is_offline, enabled)
on (t.sys_id = s.sys_id)
when not matched then insert (sys_id, sys_name, user_sys_id, deploy_ip, deploy_port, deploy_folder, download_servlet, is_dstore, is_offline, enabled) values (s.sys_id, s.sys_name, s.user_sys_id, s.deploy_ip, s.deploy_port, s.deploy_folder, s.download_servlet, s.is_dstore, s.is_offline, s.enabled);

merge into sys_user_sys_app t using (values
  ('001', '001'), ('001', '003'), ('001', '007')
) s(user_sys_id, sys_id)
on (t.user_sys_id = s.user_sys_id and t.sys_id = s.sys_id)
when not matched then insert (user_sys_id, sys_id) values (s.user_sys_id, s.sys_id);

-- organisation
merge into sys_element t using (values
  ('E001', 'EN', '单位', 'ELE_ENTERPRISE', 1)
) s(chr_id, ele_code, ele_name, ele_source, enabled)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, ele_code, ele_name, ele_source, enabled) values (s.chr_id, s.ele_code, s.ele_name, s.ele_source, s.enabled);

merge into sys_orgtype t using (values
  ('001', '单位', 'EN')
) s(orgtype_code, orgtype_name, ele_code)
on (t.orgtype_code = s.orgtype_code)
when not matched then insert (orgtype_code, orgtype_name, ele_code) values (s.orgtype_code, s.orgtype_name, s.ele_code);

merge into ele_enterprise t using (values
  ('EN001', '001', '示范单位', '000000', null, 1, 1, 1, 0)
) s(chr_id, chr_code, chr_name, rg_code, set_year, level_num, is_leaf, enabled, is_deleted)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, chr_code, chr_name, rg_code, set_year, level_num, is_leaf, enabled, is_deleted) values (s.chr_id, s.chr_code, s.chr_name, s.rg_code, s.set_year, s.level_num, s.is_leaf, s.enabled, s.is_deleted);

-- the user (both user tables: see switch01)
merge into sys_usermanage t using (values
  ('1', 'admin', '管理员', 'C4CA4238A0B923820DCC509A6F75849B', '001', '001', 'EN001', '001', 1, 0, 0, 1, 1)
) s(user_id, user_code, user_name, password, org_type, org_code, belong_org, belong_type, user_type, security_level, init_password, is_leaf, enabled)
on (t.user_id = s.user_id)
when not matched then insert (user_id, user_code, user_name, password, org_type, org_code, belong_org, belong_type, user_type, security_level, init_password, is_leaf, enabled) values (s.user_id, s.user_code, s.user_name, s.password, s.org_type, s.org_code, s.belong_org, s.belong_type, s.user_type, s.security_level, s.init_password, s.is_leaf, s.enabled);

-- the admin's agency (its belong_org), whose messages from the exchange centre it receives
merge into sys_user_org t using (values
  ('1', 'EN001')
) s(user_id, org_id)
on (t.user_id = s.user_id and t.org_id = s.org_id)
when not matched then insert (user_id, org_id) values (s.user_id, s.org_id);

merge into sys_user t using (values
  ('1', 'admin', '管理员', 'C4CA4238A0B923820DCC509A6F75849B', '001', '001', 'EN001', '001', 1, 0, 0, 1, 1)
) s(user_id, user_code, user_name, password, org_type, org_code, belong_org, belong_type, user_type, security_level, init_password, is_leaf, enabled)
on (t.user_id = s.user_id)
when not matched then insert (user_id, user_code, user_name, password, org_type, org_code, belong_org, belong_type, user_type, security_level, init_password, is_leaf, enabled) values (s.user_id, s.user_code, s.user_name, s.password, s.org_type, s.org_code, s.belong_org, s.belong_type, s.user_type, s.security_level, s.init_password, s.is_leaf, s.enabled);

-- book sets
merge into ele_book_set t using (values
  ('BS2026', '001', '示范账套', 2026, '1', 1, 1, 1, 0),
  ('BS2027', '001', '示范账套', 2027, '1', 1, 1, 1, 0)
) s(chr_id, chr_code, chr_name, set_year, set_type, level_num, is_leaf, enabled, is_deleted)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, chr_code, chr_name, set_year, set_type, level_num, is_leaf, enabled, is_deleted) values (s.chr_id, s.chr_code, s.chr_name, s.set_year, s.set_type, s.level_num, s.is_leaf, s.enabled, s.is_deleted);

merge into sys_user_bookset t using (values
  ('1', 'BS2026'),
  ('1', 'BS2027')
) s(user_id, bookset_id)
on (t.user_id = s.user_id and t.bookset_id = s.bookset_id)
when not matched then insert (user_id, bookset_id) values (s.user_id, s.bookset_id);

-- two roles per year; a role code names one role of the table (role trees are keyed by code)
merge into sys_role t using (values
  ('R202601', '001', '系统管理员', '001', 2026, 1, '1'),
  ('R202602', '002', '业务操作员', '001', 2026, 1, '1'),
  ('R202701', '003', '系统管理员', '001', 2027, 1, '1'),
  ('R202702', '004', '业务操作员', '001', 2027, 1, '1')
) s(role_id, role_code, role_name, user_sys_id, set_year, enabled, role_type)
on (t.role_id = s.role_id)
when not matched then insert (role_id, role_code, role_name, user_sys_id, set_year, enabled, role_type) values (s.role_id, s.role_code, s.role_name, s.user_sys_id, s.set_year, s.enabled, s.role_type);

merge into sys_user_role_rule t using (values
  ('1', 'R202601', 2026),
  ('1', 'R202602', 2026),
  ('1', 'R202701', 2027),
  ('1', 'R202702', 2027)
) s(user_id, role_id, set_year)
on (t.user_id = s.user_id and t.role_id = s.role_id)
when not matched then insert (user_id, role_id, set_year) values (s.user_id, s.role_id, s.set_year);

-- the frame's own menu (user_sys_id 000: every subsystem). FFrame handles the codes 000010010
-- (re-login), 000010020 (change role) and 000010070 (exit) itself; the others open their module.
merge into sys_menu t using (values
  ('000010', '000010', '系统', 1, 0, 1, '000', '000', 1),
  ('000010010', '000010010', '重新登录', 2, 1, 1, '000', '000', 1),
  ('000010020', '000010020', '切换角色', 2, 1, 2, '000', '000', 1),
  ('000010030', '000010030', '修改密码', 2, 1, 3, '000', '000', 1),
  ('000010040', '000010040', '关于', 2, 1, 4, '000', '000', 1),
  ('000010070', '000010070', '退出系统', 2, 1, 7, '000', '000', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M000010030', '000010030', '修改密码', 'com.milatec.pf.framework.systemmanager.ui.PasswordDialog', '000', 1),
  ('M000010040', '000010040', '关于', 'com.milatec.pf.framework.systemmanager.ui.SysAppAbout', '000', 1)
) s(module_id, module_code, module_name, class_name, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled);

merge into sys_menu_module t using (values
  ('000010030', 'M000010030', 1, '修改密码'),
  ('000010040', 'M000010040', 1, '关于')
) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

-- both roles see the whole frame menu
merge into sys_role_menu t using (values
  ('R202601', '000010', 2026),
  ('R202601', '000010010', 2026),
  ('R202601', '000010020', 2026),
  ('R202601', '000010030', 2026),
  ('R202601', '000010040', 2026),
  ('R202601', '000010070', 2026),
  ('R202602', '000010', 2026),
  ('R202602', '000010010', 2026),
  ('R202602', '000010020', 2026),
  ('R202602', '000010030', 2026),
  ('R202602', '000010040', 2026),
  ('R202602', '000010070', 2026),
  ('R202701', '000010', 2027),
  ('R202701', '000010010', 2027),
  ('R202701', '000010020', 2027),
  ('R202701', '000010030', 2027),
  ('R202701', '000010040', 2027),
  ('R202701', '000010070', 2027),
  ('R202702', '000010', 2027),
  ('R202702', '000010010', 2027),
  ('R202702', '000010020', 2027),
  ('R202702', '000010030', 2027),
  ('R202702', '000010040', 2027),
  ('R202702', '000010070', 2027)
) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (values
  ('R202601', '000010030', 'M000010030', 2026),
  ('R202601', '000010040', 'M000010040', 2026),
  ('R202602', '000010030', 'M000010030', 2026),
  ('R202602', '000010040', 'M000010040', 2026),
  ('R202701', '000010030', 'M000010030', 2027),
  ('R202701', '000010040', 'M000010040', 2027),
  ('R202702', '000010030', 'M000010030', 2027),
  ('R202702', '000010040', 'M000010040', 2027)
) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);
