-- 005_pf: the COA columns the COA screens and CoaDao read and write, the CCIDs' COA. Re-runnable.
alter table gl_coa add column if not exists coa_desc varchar2(255 char);
alter table gl_coa add column if not exists ccids_table varchar2(60 char);
alter table gl_coa add column if not exists rg_code varchar2(20 char);
alter table gl_coa add column if not exists enabled number(1,0) default 1;
alter table gl_coa add column if not exists create_user varchar2(60 char);
alter table gl_coa add column if not exists create_date varchar2(30 char);
alter table gl_coa add column if not exists latest_op_user varchar2(60 char);
alter table gl_coa add column if not exists latest_op_date varchar2(30 char);
alter table gl_ccids add column if not exists coa_id varchar2(38 char);
create sequence if not exists SEQ_GL_COA_ID start with 1001;

-- a COA of units and budget subjects (the COA screens start from the first COA)
merge into gl_coa t using (values
  ('1', '001', '单位收支', 2026, 1)
) s(coa_id, coa_code, coa_name, set_year, enabled)
on (t.coa_id = s.coa_id)
when not matched then insert (coa_id, coa_code, coa_name, set_year, enabled) values (s.coa_id, s.coa_code, s.coa_name, s.set_year, s.enabled);

merge into gl_coa_detail t using (values
  ('CD0001', '1', 'EN', 1, -1, 2026),
  ('CD0002', '1', 'BS', 2, -1, 2026)
) s(coa_detail_id, coa_id, ele_code, disp_order, level_num, set_year)
on (t.coa_detail_id = s.coa_detail_id)
when not matched then insert (coa_detail_id, coa_id, ele_code, disp_order, level_num, set_year) values (s.coa_detail_id, s.coa_id, s.ele_code, s.disp_order, s.level_num, s.set_year);
