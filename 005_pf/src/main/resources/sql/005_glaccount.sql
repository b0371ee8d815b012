-- 005_pf, after 007_dictionary (which makes ele_accountant_subject): the GL engine's accounts are the
-- accountant subjects that have a COA (AccountServiceImpl); their balances are kept in table_name. Re-runnable.
alter table ele_accountant_subject add column if not exists coa_id varchar2(38 char);
alter table ele_accountant_subject add column if not exists table_name varchar2(60 char);
alter table ele_accountant_subject add column if not exists month_detail_table_name varchar2(60 char);
alter table ele_accountant_subject add column if not exists balance_period_type number(2,0) default 0;
alter table ele_accountant_subject add column if not exists subject_kind number(2,0) default 0;
-- the accounts as the GL engine upgrade (gl.update.versions._6_2_60_00) reads them
create or replace view vw_gl_account as select chr_id account_id, chr_code account_code, chr_name account_name, coa_id, table_name,
  month_detail_table_name, balance_period_type, is_debit, set_year from ele_accountant_subject where coa_id is not null;
merge into ele_accountant_subject t using (values
  ('AS5001', '5001', '预算指标', '1', 'gl_balance', 0, 2026),
  ('AS5002', '5002', '已支付', '1', 'gl_balance', 1, 2026)
) s(chr_id, chr_code, chr_name, coa_id, table_name, is_debit, set_year)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, chr_code, disp_code, chr_name, coa_id, table_name, is_debit, set_year, subject_type, level_num, is_leaf, enabled, is_deleted) values (s.chr_id, s.chr_code, s.chr_code, s.chr_name, s.coa_id, s.table_name, s.is_debit, s.set_year, 1, 1, 1, 1, 0);

-- 批量生成CCID (GenCcidBatchDialog) beside 生成CCID under 基础数据 (007_dictionary makes the menu 007010)
merge into sys_menu t using (values ('007010110', '007010110', '批量生成CCID', 2, 1, 10, '001', '001', 1)) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);
merge into sys_module t using (values ('M11091', '007010110', '批量生成CCID', 'com.milatec.pf.dictionary.coa.ui.generateccid.GenCcidBatchDialog', '001', 1)) s(module_id, module_code, module_name, class_name, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled);
merge into sys_menu_module t using (values ('007010110', 'M11091', 1, '批量生成CCID')) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);
merge into sys_role_menu t using (values ('R202601', '007010110', 2026), ('R202701', '007010110', 2027)) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);
merge into sys_role_menu_module t using (values ('R202601', '007010110', 'M11091', 2026), ('R202701', '007010110', 'M11091', 2027)) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);
