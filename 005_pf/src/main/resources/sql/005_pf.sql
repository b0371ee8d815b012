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
