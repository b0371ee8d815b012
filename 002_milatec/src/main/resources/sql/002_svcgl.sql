-- Tables of the bill type service (SysBillTypeBO, sys.sysBillTypeService) that no other script
-- creates; columns from BillTypeSQLExport / DataExportBO / RuleBO / BusVouDao. Re-runnable.
create table if not exists sys_billtype_assele (assele_id varchar2(38 char) not null, billtype_id varchar2(38 char), ele_code varchar2(60 char), set_year number(4,0), level_num number(2,0), primary key (assele_id));
create table if not exists sys_billtype_valueset (valueset_id varchar2(38 char) not null, valueset_type varchar2(10 char), field_code varchar2(60 char), default_value varchar2(255 char), billtype_id varchar2(38 char), ele_rule_id varchar2(38 char), last_ver varchar2(30 char), set_year number(4,0), primary key (valueset_id));
create table if not exists sys_print_models (billtype_report_id varchar2(38 char) not null, billtype_id varchar2(38 char), report_id varchar2(38 char), enabled number(1,0), is_default number(1,0), create_date varchar2(30 char), latest_op_date varchar2(30 char), latest_op_user varchar2(38 char), set_year number(4,0), primary key (billtype_report_id));
create table if not exists sys_ele_rule (ele_rule_id varchar2(38 char) not null, ele_rule_code varchar2(60 char), ele_rule_name varchar2(255 char), ele_code varchar2(60 char), set_year number(4,0), last_ver varchar2(30 char), primary key (ele_rule_id));
create table if not exists sys_ele_rule_detail (ele_rule_detail_id varchar2(38 char) not null, ele_rule_id varchar2(38 char), rule_id varchar2(38 char), ele_value varchar2(38 char), ele_code varchar2(60 char), ele_name varchar2(255 char), set_year number(4,0), last_ver varchar2(30 char), primary key (ele_rule_detail_id));
create table if not exists gl_coa (coa_id varchar2(38 char) not null, coa_code varchar2(60 char), coa_name varchar2(255 char), sys_id varchar2(38 char), set_year number(4,0), last_ver varchar2(30 char), primary key (coa_id));
create table if not exists gl_busvou_type (vou_type_id varchar2(38 char) not null, vou_type_code varchar2(60 char), vou_type_name varchar2(255 char), set_year number(4,0), last_ver varchar2(30 char), primary key (vou_type_id));
create table if not exists gl_sum_type (sum_type_id varchar2(38 char) not null, sum_type_code varchar2(60 char), sum_type_name varchar2(255 char), coa_id varchar2(38 char), table_name varchar2(60 char), sum_date_type varchar2(10 char), set_year number(4,0), last_ver varchar2(30 char), primary key (sum_type_id));
create table if not exists sys_tablemanager (chr_id varchar2(38 char) not null, table_code varchar2(60 char), table_name varchar2(255 char), table_type number(10,0), table_desc varchar2(500 char), is_system number(1,0), set_year number(4,0), id_column_name varchar2(60 char), sys_id varchar2(38 char), last_ver varchar2(30 char), primary key (chr_id));
create table if not exists sys_report (report_id varchar2(38 char) not null, report_code varchar2(60 char), report_name varchar2(255 char), set_year number(4,0), last_ver varchar2(30 char), primary key (report_id));
-- the last serial number used per bill-number rule line and prefix (BillTypeServices.getBillNo)
create table if not exists sys_billno_max (billnoruleline_id varchar2(38 char) not null, prefix varchar2(255 char) not null, max_no number(18,0), primary key (billnoruleline_id, prefix));
-- element relations read by BillTypeServices.getAllRelationsCode (as CDD_Relation / RelationOperation use them)
create table if not exists sys_relation_manager (relation_id varchar2(38 char) not null, relation_code varchar2(60 char), pri_ele_code varchar2(60 char), sec_ele_code varchar2(60 char), set_year number(4,0), last_ver varchar2(30 char), primary key (relation_id));
alter table sys_relation_manager add column if not exists relation_type varchar2(10 char);
create table if not exists sys_relations (relation_detail_id varchar2(38 char) not null, relation_id varchar2(38 char), pri_ele_value varchar2(60 char), sec_ele_value varchar2(60 char), set_year number(4,0), last_ver varchar2(30 char), primary key (relation_detail_id));

-- the business table a workflow can run on (WorkFlowDesignImplBO.getTables: types 201/202 of the year)
merge into sys_tablemanager t using (values
  ('WFT2026001', 'GL_BUS_VOUCHER', '记账凭证', 202, 0, 2026, 'VOU_ID', '001'),
  ('WFT2027001', 'GL_BUS_VOUCHER', '记账凭证', 202, 0, 2027, 'VOU_ID', '001')
) s(chr_id, table_code, table_name, table_type, is_system, set_year, id_column_name, sys_id)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, table_code, table_name, table_type, is_system, set_year, id_column_name, sys_id) values (s.chr_id, s.table_code, s.table_name, s.table_type, s.is_system, s.set_year, s.id_column_name, s.sys_id);
