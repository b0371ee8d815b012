-- 004_milatec offline: the server's offline tables (tables, fields, user rules, versions; as in 001_sysdb_schema.sql)
-- and the offline client's local tables (last sync version of each table, last script version).
create table if not exists SYS_OFFLINE_FIELD_MANAGER (field_id varchar2(255 char) not null, field_code varchar2(255 char), field_type varchar2(255 char), is_pk number(1,0), SYNC_ID varchar2(255 char), primary key (field_id));
create table if not exists SYS_OFFLINE_TABLE_MANAGER (sync_id varchar2(255 char) not null, TABLE_TYPE varchar2(255 char) not null, sys_id varchar2(255 char), table_name varchar2(255 char), table_cname varchar2(255 char), table_sql_filter varchar2(4000 char), primary key (sync_id));
create table if not exists SYS_OFFLINE_USER_TABLE (pk_id varchar2(255 char) not null, user_id varchar2(255 char), SYNC_ID varchar2(255 char), primary key (pk_id));
create table if not exists SYS_OFFLINE_VERSION_MANAGER (VERSION_ID varchar2(255 char) not null, VERSION_CODE varchar2(255 char), VERSION_NAME varchar2(255 char), SYS_ID varchar2(255 char), LAST_VER_NUM number(19,0), VERSION_URL varchar2(4000 char), primary key (VERSION_ID));
create table if not exists sys_offline_sync_table (table_name varchar2(255 char) not null, table_type varchar2(10 char) not null, user_id varchar2(255 char), last_ver varchar2(255 char));
create table if not exists sys_offline_sync_script (version_id varchar2(255 char) not null, version_code varchar2(255 char), version_name varchar2(255 char), sys_id varchar2(255 char), last_ver_num number(19,0), primary key (version_id));
create table if not exists UNTAX_BILL_NUMBER (BILLTYPE_ID varchar2(255 char) not null, BILL_NO varchar2(255 char) not null, IS_USED number(1,0) default 0, EN_ID varchar2(255 char), LATEST_OP_USER varchar2(255 char), primary key (BILLTYPE_ID, BILL_NO));
-- The non-tax collection tables the upload check (SyncTableServiceImpl.vertifyUploadData) reads, with the
-- columns it reads; TEMP_ tables take the uploaded rows (a name of 26 or more characters loses its first 6).
create table if not exists UNTAX_COLLECTION (CHR_ID varchar2(255 char) not null, BILLTYPE_ID varchar2(255 char), BILL_NO varchar2(255 char), FLOW_BILL_NO varchar2(255 char), PRINTFLAG varchar2(10 char), IEN_ID varchar2(255 char), EN_ID varchar2(255 char), INCITEMID varchar2(255 char), LASTEST_OP_USER varchar2(255 char), LAST_VER varchar2(255 char), primary key (CHR_ID));
create table if not exists TEMP_UNTAX_COLLECTION as select * from UNTAX_COLLECTION where 1=0;
create table if not exists UNTAX_COLLECTIONDETAIL (CHR_ID varchar2(255 char) not null, MAIN_ID varchar2(255 char), INCITEMID varchar2(255 char), LAST_VER varchar2(255 char), primary key (CHR_ID));
create table if not exists TEMP_UNTAX_COLLECTIONDETAIL as select * from UNTAX_COLLECTIONDETAIL where 1=0;
create table if not exists UNTAX_COLLECTION_GATHER (CHR_ID varchar2(255 char) not null, BILLTYPE_ID varchar2(255 char), BILL_NO varchar2(255 char), FLOW_BILL_NO varchar2(255 char), PRINTFLAG varchar2(10 char), COLLECT_ID varchar2(255 char), IEN_ID varchar2(255 char), EN_ID varchar2(255 char), INCITEMID varchar2(255 char), LASTEST_OP_USER varchar2(255 char), LAST_VER varchar2(255 char), primary key (CHR_ID));
create table if not exists TEMP_UNTAX_COLLECTION_GATHER as select * from UNTAX_COLLECTION_GATHER where 1=0;
create table if not exists UNTAX_COLLECTION_GATHER_DETAIL (CHR_ID varchar2(255 char) not null, MAIN_ID varchar2(255 char), INCITEMID varchar2(255 char), LAST_VER varchar2(255 char), primary key (CHR_ID));
create table if not exists TEMP_UNTAX_COLLECTION_GATHER_DETAIL as select * from UNTAX_COLLECTION_GATHER_DETAIL where 1=0;
create table if not exists TEMP_COLLECTION_GATHER_DETAIL as select * from UNTAX_COLLECTION_GATHER_DETAIL where 1=0;
create table if not exists UNTAX_COLLECTION_BILLALLOT (COLLECT_ID varchar2(255 char) not null, BG_BILL_NO varchar2(255 char) not null, EN_BILL_NO varchar2(255 char), LAST_VER varchar2(255 char), primary key (COLLECT_ID, BG_BILL_NO));
create table if not exists TEMP_COLLECTION_BILLALLOT as select * from UNTAX_COLLECTION_BILLALLOT where 1=0;
create table if not exists UNTAX_IENUSERMANAGE (IEN_ID varchar2(255 char) not null, USERID varchar2(255 char) not null, LAST_VER varchar2(255 char), primary key (IEN_ID, USERID));
create table if not exists UNTAX_UNITITEM_BILLFORM (MAIN_ID varchar2(255 char) not null, BILLTYPE_ID varchar2(255 char) not null, primary key (MAIN_ID, BILLTYPE_ID));
create table if not exists UNTAX_UNIT_ITEM (CHR_ID varchar2(255 char) not null, IEN_ID varchar2(255 char), ACCOUNT_ID varchar2(255 char), ISEND number(1,0), IS_DELETED number(1,0), ENABLED number(1,0), LAST_VER varchar2(255 char), primary key (CHR_ID));
create table if not exists UNTAX_UNITITEM_BANK (MAIN_ID varchar2(255 char) not null, ACCOUNT_ID varchar2(255 char), primary key (MAIN_ID));
create table if not exists ELE_INCOME_ITEM (CHR_ID varchar2(255 char) not null, SET_YEAR number(10,0) not null, CHR_CODE varchar2(255 char), CHR_NAME varchar2(255 char), primary key (CHR_ID, SET_YEAR));
-- The Oracle dictionary views the offline table screens read (OffLineTableManageBO: the tables, their
-- columns and primary key columns of the current schema; SysConfigDAO also whether a column is nullable),
-- over H2's information schema.
create or replace view user_all_tables as select table_name from information_schema.tables where table_schema = current_schema and table_type = 'BASE TABLE';
create or replace view user_tab_columns as select table_name, column_name, case data_type when 'CHARACTER VARYING' then 'VARCHAR2' when 'NUMERIC' then 'NUMBER' else data_type end data_type, ordinal_position column_id, case is_nullable when 'YES' then 'Y' else 'N' end nullable from information_schema.columns where table_schema = current_schema;
create or replace view user_constraints as select constraint_name, table_name, case constraint_type when 'PRIMARY KEY' then 'P' when 'UNIQUE' then 'U' when 'FOREIGN KEY' then 'R' else 'C' end constraint_type from information_schema.table_constraints where table_schema = current_schema;
create or replace view user_cons_columns as select constraint_name, table_name, column_name, ordinal_position position from information_schema.key_column_usage where table_schema = current_schema;

-- Menu "离线管理" (001600) of subsystem 001: the offline tables to download and to upload (one screen,
-- parameter SetType), the users' tables, the offline versions, and the offline client's data
-- synchronisation and local database tool; given to the administrator role.
merge into sys_menu t using (values
  ('001600', '001600', '离线管理', 1, 0, 16, '001', '001', 1),
  ('001600010', '001600010', '下载离线表', 2, 1, 1, '001', '001', 1),
  ('001600020', '001600020', '上传离线表', 2, 1, 2, '001', '001', 1),
  ('001600030', '001600030', '用户离线表', 2, 1, 3, '001', '001', 1),
  ('001600040', '001600040', '离线版本', 2, 1, 4, '001', '001', 1),
  ('001600050', '001600050', '数据同步', 2, 1, 5, '001', '001', 1),
  ('001600060', '001600060', '本地数据库工具', 2, 1, 6, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M001600010', '001600010', '下载离线表', 'com.milatec.pf.offline.systemmanager.ui.OffLineTableManageMain', '001', 1, 'SetType=download'),
  ('M001600020', '001600020', '上传离线表', 'com.milatec.pf.offline.systemmanager.ui.OffLineTableManageMain', '001', 1, 'SetType=upload'),
  ('M001600030', '001600030', '用户离线表', 'com.milatec.pf.offline.systemmanager.ui.OffLineUserTableRule', '001', 1, null),
  ('M001600040', '001600040', '离线版本', 'com.milatec.pf.offline.systemmanager.ui.OffLineVersionManagerPanel', '001', 1, null),
  ('M001600050', '001600050', '数据同步', 'com.milatec.pf.offline.client.view.DataSynAction', '001', 1, null),
  ('M001600060', '001600060', '本地数据库工具', 'com.milatec.pf.framework.offservice.LocalDBToolDlgAction', '001', 1, null)
) s(module_id, module_code, module_name, class_name, sys_id, enabled, param)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled, param) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled, s.param);

merge into sys_menu_module t using (values
  ('001600010', 'M001600010', 1, '下载离线表'),
  ('001600020', 'M001600020', 1, '上传离线表'),
  ('001600030', 'M001600030', 1, '用户离线表'),
  ('001600040', 'M001600040', 1, '离线版本'),
  ('001600050', 'M001600050', 1, '数据同步'),
  ('001600060', 'M001600060', 1, '本地数据库工具')
) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (values
  ('R202601', '001600', 2026), ('R202601', '001600010', 2026), ('R202601', '001600020', 2026), ('R202601', '001600030', 2026),
  ('R202601', '001600040', 2026), ('R202601', '001600050', 2026), ('R202601', '001600060', 2026),
  ('R202701', '001600', 2027), ('R202701', '001600010', 2027), ('R202701', '001600020', 2027), ('R202701', '001600030', 2027),
  ('R202701', '001600040', 2027), ('R202701', '001600050', 2027), ('R202701', '001600060', 2027)
) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (values
  ('R202601', '001600010', 'M001600010', 2026), ('R202601', '001600020', 'M001600020', 2026), ('R202601', '001600030', 'M001600030', 2026),
  ('R202601', '001600040', 'M001600040', 2026), ('R202601', '001600050', 'M001600050', 2026), ('R202601', '001600060', 'M001600060', 2026),
  ('R202701', '001600010', 'M001600010', 2027), ('R202701', '001600020', 'M001600020', 2027), ('R202701', '001600030', 'M001600030', 2027),
  ('R202701', '001600040', 'M001600040', 2027), ('R202701', '001600050', 'M001600050', 2027), ('R202701', '001600060', 'M001600060', 2027)
) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);
