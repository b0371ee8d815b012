-- Tables and menu rows of the rule screens (right groups, role data rights, right groups per role),
-- for H2 in Oracle mode. Run by the data source's INIT on every new connection (001_com-context.xml):
-- tables are created only when missing, seed rows added only when missing.

-- rules (also in 002_glwf.sql) and the columns SysRightBO / RuleDTO use besides
create table if not exists sys_rule (rule_id varchar2(255 char) not null, rule_code varchar2(255 char), rule_name varchar2(255 char), right_type number(10,0), set_year number(10,0), last_ver varchar2(255 char), primary key (rule_id));
alter table sys_rule add column if not exists rule_classify varchar2(255 char);
alter table sys_rule add column if not exists enabled number(10,0) default 1;
alter table sys_rule add column if not exists remark varchar2(4000 char);
-- a rule's right groups (describe 001 main, 002 added, 003 minus), their elements and element values
create table if not exists sys_right_group (right_group_id varchar2(255 char) not null, rule_id varchar2(255 char), right_group_describe varchar2(255 char), right_type number(10,0), enabled number(10,0) default 1, set_year number(10,0), last_ver varchar2(255 char), primary key (right_group_id));
create table if not exists sys_right_group_type (right_group_id varchar2(255 char) not null, ele_code varchar2(255 char) not null, right_type number(10,0), set_year number(10,0), last_ver varchar2(255 char));
create table if not exists sys_right_group_detail (right_group_id varchar2(255 char) not null, ele_code varchar2(255 char) not null, ele_name varchar2(255 char), ele_value varchar2(255 char), set_year number(10,0), last_ver varchar2(255 char));

-- the right elements (sys_element.is_rightfilter=1; the unit EN) and their value combinations, whose rcid
-- business rows carry (DataRightBO: getRcid, getSqlBusiRight); one <ele_code>_id column per right element
alter table sys_element add column if not exists is_rightfilter number(1,0) default 0;
update sys_element set is_rightfilter = 1 where ele_code = 'EN' and not exists (select 1 from sys_element e where e.is_rightfilter = 1);
create table if not exists sys_right_combination (rcid varchar2(38) not null, set_year number(4), en_id varchar2(38), last_ver varchar2(30), primary key (rcid));
-- ids of new rules and right groups (UUIDRandom.generateNumberBySeq("SEQ_OTHER_ID"))
create sequence if not exists SEQ_OTHER_ID start with 1000;

-- the element combinations of rules: the rule editor offers a role only the elements that have an
-- <ele_code>_id column in both tables (UINewRuleEdit)
create table if not exists sys_rule_cross_join_add (rule_id varchar2(38), en_id varchar2(38), set_year number(4));
create table if not exists sys_rule_cross_join_cache (rule_id varchar2(38), en_id varchar2(38), set_year number(4));

-- a role below 业务操作员 (002, 004) in each year: the rule screens grant data rights to roles below the top level
merge into sys_role t using (values
  ('R202603', '002001', '业务录入员', '001', 2026, 1, '1'),
  ('R202703', '004001', '业务录入员', '001', 2027, 1, '1')
) s(role_id, role_code, role_name, user_sys_id, set_year, enabled, role_type)
on (t.role_id = s.role_id)
when not matched then insert (role_id, role_code, role_name, user_sys_id, set_year, enabled, role_type) values (s.role_id, s.role_code, s.role_name, s.user_sys_id, s.set_year, s.enabled, s.role_type);

-- the "权限规则" menu of subsystem 001 with the three rule screens, granted to the seeded admin roles
merge into sys_menu t using (values
  ('001030', '001030', '权限规则', 1, 0, 3, '001', '001', 1),
  ('001030010', '001030010', '权限组', 2, 1, 1, '001', '001', 1),
  ('001030020', '001030020', '角色数据权限', 2, 1, 2, '001', '001', 1),
  ('001030030', '001030030', '角色权限组', 2, 1, 3, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001030010', '001030010', '权限组', 'com.milatec.pf.rule.systemmanager.ui.UISysRightGroupMainPanel', '001', 1),
  ('M001030020', '001030020', '角色数据权限', 'com.milatec.pf.rule.systemmanager.ui.UIRoleRuleMainPanel', '001', 1),
  ('M001030030', '001030030', '角色权限组', 'com.milatec.pf.rule.systemmanager.ui.UISysRoleRightGroupMainPanel', '001', 1)
) s(module_id, module_code, module_name, class_name, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled);

merge into sys_menu_module t using (values
  ('001030010', 'M001030010', 1, '权限组'),
  ('001030020', 'M001030020', 1, '角色数据权限'),
  ('001030030', 'M001030030', 1, '角色权限组')
) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (values
  ('R202601', '001030', 2026),
  ('R202601', '001030010', 2026),
  ('R202601', '001030020', 2026),
  ('R202601', '001030030', 2026),
  ('R202701', '001030', 2027),
  ('R202701', '001030010', 2027),
  ('R202701', '001030020', 2027),
  ('R202701', '001030030', 2027)
) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (values
  ('R202601', '001030010', 'M001030010', 2026),
  ('R202601', '001030020', 'M001030020', 2026),
  ('R202601', '001030030', 'M001030030', 2026),
  ('R202701', '001030010', 'M001030010', 2027),
  ('R202701', '001030020', 'M001030020', 2027),
  ('R202701', '001030030', 'M001030030', 2027)
) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);
