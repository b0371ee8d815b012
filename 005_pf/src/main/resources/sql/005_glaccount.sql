-- 005_pf, after 007_dictionary (which makes ele_accountant_subject): the GL engine's accounts are the
-- accountant subjects that have a COA (AccountServiceImpl); their balances are kept in table_name. Re-runnable.
alter table ele_accountant_subject add column if not exists coa_id varchar2(38 char);
alter table ele_accountant_subject add column if not exists table_name varchar2(60 char);
alter table ele_accountant_subject add column if not exists month_detail_table_name varchar2(60 char);
alter table ele_accountant_subject add column if not exists balance_period_type number(2,0) default 0;
alter table ele_accountant_subject add column if not exists subject_kind number(2,0) default 0;
merge into ele_accountant_subject t using (values
  ('AS5001', '5001', '预算指标', '1', 'gl_balance', 0, 2026),
  ('AS5002', '5002', '已支付', '1', 'gl_balance', 1, 2026)
) s(chr_id, chr_code, chr_name, coa_id, table_name, is_debit, set_year)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, chr_code, disp_code, chr_name, coa_id, table_name, is_debit, set_year, subject_type, level_num, is_leaf, enabled, is_deleted) values (s.chr_id, s.chr_code, s.chr_code, s.chr_name, s.coa_id, s.table_name, s.is_debit, s.set_year, 1, 1, 1, 1, 0);
