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
