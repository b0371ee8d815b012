-- 007_dictionary: metadata (sys_metadata, its enumerations in sys_enumerate), a second element with
-- values (BS, for relations), and the menus "基础数据" (007010) of subsystem 001. Re-runnable.
create table if not exists sys_metadata (chr_id varchar2(38 char) not null, field_code varchar2(60 char), field_name varchar2(255 char), field_disptype number(10,0), default_value varchar2(4000 char), tips varchar2(4000 char), field_valueset varchar2(4000 char), remark varchar2(4000 char), is_system number(10,0), set_year number(10,0), last_ver varchar2(30 char), primary key (chr_id));
create table if not exists sys_enumerate (field_code varchar2(60 char) not null, enu_code varchar2(60 char) not null, enu_name varchar2(255 char), primary key (field_code, enu_code));
create table if not exists ele_budget_subject (chr_id varchar2(38 char) not null, chr_code varchar2(60 char), chr_name varchar2(255 char), parent_id varchar2(38 char), level_num number(2,0), is_leaf number(1,0) default 1, enabled number(1,0) default 1, is_deleted number(1,0) default 0, set_year number(4,0), rg_code varchar2(20 char), last_ver varchar2(30 char), primary key (chr_id));


-- element values ordered by their numeric code (to_number(chr_code)); H2 has no TO_NUMBER
create alias if not exists TO_NUMBER for 'java.lang.Double.parseDouble';

-- element sets: GL (ele_type 1) / assist (2) elements, right elements, code rules
alter table sys_element add column if not exists ele_type number(1,0) default 2;
alter table sys_element add column if not exists is_rightfilter number(1,0) default 0;
alter table sys_element add column if not exists is_system number(1,0) default 0;
alter table sys_element add column if not exists disp_order number(10,0);
alter table sys_element add column if not exists code_rule varchar2(60 char);
alter table sys_element add column if not exists max_level number(2,0);
alter table sys_element add column if not exists ref_mode varchar2(10 char);
alter table sys_element add column if not exists level_name varchar2(255 char);

-- accounting subjects (element AS) and the voucher details that use them
create table if not exists ELE_ACCOUNTANT_SUBJECT (CHR_ID varchar2(255 char) not null, SET_YEAR number(10,0), CHR_CODE varchar2(255 char), DISP_CODE varchar2(255 char), CHR_NAME varchar2(255 char), LEVEL_NUM number(10,0), IS_LEAF number(10,0), ENABLED number(10,0), CREATE_DATE varchar2(255 char), CREATE_USER varchar2(255 char), LATEST_OP_DATE varchar2(255 char), IS_DELETED number(19,2), LATEST_OP_USER varchar2(255 char), LAST_VER varchar2(255 char), CHR_CODE1 varchar2(255 char), CHR_CODE2 varchar2(255 char), CHR_CODE3 varchar2(255 char), CHR_CODE4 varchar2(255 char), CHR_CODE5 varchar2(255 char), RG_CODE varchar2(255 char), IS_DEBIT number(10,0), SUBJECT_TYPE number(10,0), SET_TYPE varchar2(255 char), PARENT_ID varchar2(255 char), CHR_ID1 varchar2(255 char), CHR_ID2 varchar2(255 char), CHR_ID3 varchar2(255 char), CHR_ID4 varchar2(255 char), CHR_ID5 varchar2(255 char), ST_CODE varchar2(255 char), ST_ID varchar2(255 char), primary key (CHR_ID));
create table if not exists gl_bus_voucher_detail (detail_id varchar2(38 char) not null, ds_id varchar2(38 char), cs_id varchar2(38 char), primary key (detail_id));
create table if not exists gl_bus_voucher_detail_his (detail_id varchar2(38 char) not null, ds_id varchar2(38 char), cs_id varchar2(38 char), primary key (detail_id));

-- the elements themselves as element EE (the element picker of the basic-data screen)
create or replace view ele_element as select ele_code as chr_id, ele_code as chr_code, ele_name as chr_name, cast(null as varchar2(38)) as parent_id, 1 as level_num, 1 as is_leaf, enabled, 0 as is_deleted, set_year from sys_element;

merge into sys_element t using (values
  ('E002', 'BS', '收支科目', 'ELE_BUDGET_SUBJECT', 1),
  ('E000', 'EE', '要素', 'ELE_ELEMENT', 1),
  ('E003', 'AS', '会计科目', 'ELE_ACCOUNTANT_SUBJECT', 1),
  ('E004', 'ST', '账套', 'ELE_BOOK_SET', 1)
) s(chr_id, ele_code, ele_name, ele_source, enabled)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, ele_code, ele_name, ele_source, enabled) values (s.chr_id, s.ele_code, s.ele_name, s.ele_source, s.enabled);

merge into ele_budget_subject t using (values
  ('BS001', '201', '教育支出', null, 1, 1),
  ('BS002', '202', '科学技术支出', null, 1, 1),
  ('BS003', '203', '文化体育支出', null, 1, 1)
) s(chr_id, chr_code, chr_name, parent_id, level_num, is_leaf)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, chr_code, chr_name, parent_id, level_num, is_leaf) values (s.chr_id, s.chr_code, s.chr_name, s.parent_id, s.level_num, s.is_leaf);

merge into ele_accountant_subject t using (values
  ('AS2026001', '1001', '库存现金', 'BS2026', '001', 2026, 1, 1),
  ('AS2026002', '1002', '银行存款', 'BS2026', '001', 2026, 1, 1),
  ('AS2027001', '1001', '库存现金', 'BS2027', '001', 2027, 1, 1)
) s(chr_id, chr_code, chr_name, st_id, st_code, set_year, subject_type, is_debit)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, chr_code, disp_code, chr_name, st_id, st_code, set_year, subject_type, is_debit, level_num, is_leaf, enabled) values (s.chr_id, s.chr_code, s.chr_code, s.chr_name, s.st_id, s.st_code, s.set_year, s.subject_type, s.is_debit, 1, 1, 1);

merge into sys_metadata t using (values
  ('MD001', 'set_type', '账套类型', 3, '1#行政+2#事业'),
  ('MD002', 'subject_type', '科目类型', 3, '1#资产+2#负债+3#净资产+4#收入+5#支出'),
  ('MD003', 'subject_kind', '科目性质', 3, '1#财务+2#预算')
) s(chr_id, field_code, field_name, field_disptype, field_valueset)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, field_code, field_name, field_disptype, field_valueset) values (s.chr_id, s.field_code, s.field_name, s.field_disptype, s.field_valueset);

merge into sys_enumerate t using (values
  ('set_type', '1', '行政'), ('set_type', '2', '事业'),
  ('subject_type', '1', '资产'), ('subject_type', '2', '负债'), ('subject_type', '3', '净资产'),
  ('subject_type', '4', '收入'), ('subject_type', '5', '支出'),
  ('subject_kind', '1', '财务'), ('subject_kind', '2', '预算')
) s(field_code, enu_code, enu_name)
on (t.field_code = s.field_code and t.enu_code = s.enu_code)
when not matched then insert (field_code, enu_code, enu_name) values (s.field_code, s.enu_code, s.enu_name);

-- the view types of the view configuration (UIConfigureEdit's ui_type; UIConfigureBO builds
-- inputpanel, listpanel, querypanel and detailpanel from them)
merge into sys_enumerate t using (values
  ('VIEW_TYPE', '001', '录入视图'), ('VIEW_TYPE', '002', '列表视图'), ('VIEW_TYPE', '003', '查询视图'),
  ('VIEW_TYPE', '004', '明细视图')
) s(field_code, enu_code, enu_name)
on (t.field_code = s.field_code and t.enu_code = s.enu_code)
when not matched then insert (field_code, enu_code, enu_name) values (s.field_code, s.enu_code, s.enu_name);

-- Menu "基础数据" (007010) of subsystem 001: one menu, module and menu-module row per job (the
-- other versions of a screen get none), given to the administrator role of each year.
merge into sys_menu t using (values
  ('007010', '007010', '基础数据', 1, 0, 22, '001', '001', 1),
  ('007010010', '007010010', '要素基础数据', 2, 1, 1, '001', '001', 1),
  ('007010020', '007010020', '要素集', 2, 1, 2, '001', '001', 1),
  ('007010030', '007010030', '关键要素', 2, 1, 3, '001', '001', 1),
  ('007010040', '007010040', '数据权限要素集', 2, 1, 4, '001', '001', 1),
  ('007010050', '007010050', '会计科目', 2, 1, 5, '001', '001', 1),
  ('007010060', '007010060', '要素联动关系', 2, 1, 6, '001', '001', 1),
  ('007010070', '007010070', '元数据', 2, 1, 7, '001', '001', 1),
  ('007010080', '007010080', 'COA配置', 2, 1, 8, '001', '001', 1),
  ('007010100', '007010100', '权限单位', 2, 1, 11, '001', '001', 1),
  ('007010090', '007010090', '生成CCID', 2, 1, 9, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M007010010', '007010010', '要素基础数据', 'com.milatec.pf.dictionary.systemmanager.element.ui.UICommonPanel', null, '001', 1),
  ('M007010020', '007010020', '要素集', 'com.milatec.pf.dictionary.systemmanager.elementset.ui.UIElementSetMainPanel', 'IsSystem=-1;IsManager=1', '001', 1),
  ('M007010030', '007010030', '关键要素', 'com.milatec.pf.dictionary.systemmanager.elementset.ui.UIElementSetSelectMainPanel', 'SetType=VOU', '001', 1),
  ('M007010040', '007010040', '数据权限要素集', 'com.milatec.pf.dictionary.systemmanager.datarightset.ui.UIElementSetSelectMainPanel', 'SetType=RIGHT', '001', 1),
  ('M007010050', '007010050', '会计科目', 'com.milatec.pf.dictionary.systemmanager.eleaccsbj.ui.UIEleAccountantSubjectMainPanel', 'St_code=001', '001', 1),
  ('M007010060', '007010060', '要素联动关系', 'com.milatec.pf.dictionary.systemmanager.relation.ui.UIRelationPanel', null, '001', 1),
  ('M007010070', '007010070', '元数据', 'com.milatec.pf.dictionary.systemmanager.metadata.ui.UIDMMainPanel', null, '001', 1),
  ('M007010080', '007010080', 'COA配置', 'com.milatec.pf.dictionary.systemmanager.glcoa.ui.UICoaPanel', null, '001', 1),
  ('M007010100', '007010100', '权限单位', 'com.milatec.pf.dictionary.systemmanager.element.ui.UIEnByRightMainPanel', 'Element=EN', '001', 1),
  ('M007010090', '007010090', '生成CCID', 'com.milatec.pf.dictionary.coa.ui.generateccid.ManualGenerateCcidPanel', null, '001', 1)
) s(module_id, module_code, module_name, class_name, param, sys_id, enabled)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, param, sys_id, enabled) values (s.module_id, s.module_code, s.module_name, s.class_name, s.param, s.sys_id, s.enabled);

merge into sys_menu_module t using (values
  ('007010010', 'M007010010', 1, '要素基础数据'),
  ('007010020', 'M007010020', 1, '要素集'),
  ('007010030', 'M007010030', 1, '关键要素'),
  ('007010040', 'M007010040', 1, '数据权限要素集'),
  ('007010050', 'M007010050', 1, '会计科目'),
  ('007010060', 'M007010060', 1, '要素联动关系'),
  ('007010070', 'M007010070', 1, '元数据'),
  ('007010080', 'M007010080', 1, 'COA配置'),
  ('007010100', 'M007010100', 1, '权限单位'),
  ('007010090', 'M007010090', 1, '生成CCID')
) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (values
  ('R202601', '007010', 2026),
  ('R202601', '007010010', 2026),
  ('R202601', '007010020', 2026),
  ('R202601', '007010030', 2026),
  ('R202601', '007010040', 2026),
  ('R202601', '007010050', 2026),
  ('R202601', '007010060', 2026),
  ('R202601', '007010070', 2026),
  ('R202601', '007010080', 2026),
  ('R202601', '007010100', 2026),
  ('R202601', '007010090', 2026),
  ('R202701', '007010', 2027),
  ('R202701', '007010010', 2027),
  ('R202701', '007010020', 2027),
  ('R202701', '007010030', 2027),
  ('R202701', '007010040', 2027),
  ('R202701', '007010050', 2027),
  ('R202701', '007010060', 2027),
  ('R202701', '007010070', 2027),
  ('R202701', '007010080', 2027),
  ('R202701', '007010100', 2027),
  ('R202701', '007010090', 2027)
) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (values
  ('R202601', '007010010', 'M007010010', 2026),
  ('R202601', '007010020', 'M007010020', 2026),
  ('R202601', '007010030', 'M007010030', 2026),
  ('R202601', '007010040', 'M007010040', 2026),
  ('R202601', '007010050', 'M007010050', 2026),
  ('R202601', '007010060', 'M007010060', 2026),
  ('R202601', '007010070', 'M007010070', 2026),
  ('R202601', '007010080', 'M007010080', 2026),
  ('R202601', '007010100', 'M007010100', 2026),
  ('R202601', '007010090', 'M007010090', 2026),
  ('R202701', '007010010', 'M007010010', 2027),
  ('R202701', '007010020', 'M007010020', 2027),
  ('R202701', '007010030', 'M007010030', 2027),
  ('R202701', '007010040', 'M007010040', 2027),
  ('R202701', '007010050', 'M007010050', 2027),
  ('R202701', '007010060', 'M007010060', 2027),
  ('R202701', '007010070', 'M007010070', 2027),
  ('R202701', '007010080', 'M007010080', 2027),
  ('R202701', '007010100', 'M007010100', 2027),
  ('R202701', '007010090', 'M007010090', 2027)
) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);

-- the unit (EN) input view: its maintenance dialog (UIEleModify, enSet.xml) also reads the start
-- and end dates, the restructured-unit flag and the secrecy level
alter table ele_enterprise add column if not exists start_date varchar2(30 char);
alter table ele_enterprise add column if not exists end_date varchar2(30 char);
alter table ele_enterprise add column if not exists is_reform varchar2(38 char);
alter table ele_enterprise add column if not exists secretdegree varchar2(38 char);
merge into sys_uimanager t using (values ('001004003', '001004003', '单位录入', '001', 'card_01', '001')) s(ui_id, ui_code, ui_name, ui_type, id, sys_id)
on (t.ui_id = s.ui_id)
when not matched then insert (ui_id, ui_code, ui_name, ui_type, id, sys_id, columns) values (s.ui_id, s.ui_code, s.ui_name, s.ui_type, s.id, s.sys_id, 2);
merge into sys_uidetail t using (values
  ('001004003001', 'chr_code', 'text', 1, '编码', null),
  ('001004003002', 'chr_name', 'text', 2, '名称', null),
  ('001004003003', 'parent_id', 'treeassist', 3, '上级', null),
  ('001004003004', 'start_date', 'date', 4, '启用日期', null),
  ('001004003005', 'end_date', 'date', 5, '停用日期', null),
  ('001004003006', 'is_reform', 'assistcombobox', 6, '是否改制单位', null),
  ('001004003007', 'secretdegree', 'assistcombobox', 7, '密级', null),
  ('001004003008', 'enabled', 'radio', 8, '启用', '1#是+0#否')
) s(ui_detail_id, field_name, disp_mode, field_index, title, ref_model)
on (t.ui_detail_id = s.ui_detail_id)
when not matched then insert (ui_detail_id, ui_id, field_name, disp_mode, is_nessary, is_enabled, field_index, id, title, cols, visible, editable, is_must_input, enabled, detail_type, ref_model)
  values (s.ui_detail_id, '001004003', s.field_name, s.disp_mode, 0, 1, s.field_index, s.field_name, s.title, 1, 'true', 'true', 0, 'true', '0', s.ref_model);
update sys_element set level_name = '001004003&001004002' where ele_code = 'EN' and level_name is null;
-- the two lists those combo boxes read as elements (UIEleModify sets their sources is_reform, secret_degree)
create table if not exists ele_is_reform (chr_id varchar2(38) primary key, chr_code varchar2(60), chr_name varchar2(200), parent_id varchar2(38), level_num number(2) default 1, is_leaf number(1) default 1, enabled number(1) default 1, is_deleted number(1) default 0, set_year number(4));
create table if not exists ele_secret_degree (chr_id varchar2(38) primary key, chr_code varchar2(60), chr_name varchar2(200), parent_id varchar2(38), level_num number(2) default 1, is_leaf number(1) default 1, enabled number(1) default 1, is_deleted number(1) default 0, set_year number(4));
merge into sys_element t using (values
  ('E005', 'IS_REFORM', '是否改制单位', 'ELE_IS_REFORM', 1),
  ('E006', 'SECRET_DEGREE', '密级', 'ELE_SECRET_DEGREE', 1)
) s(chr_id, ele_code, ele_name, ele_source, enabled)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, ele_code, ele_name, ele_source, enabled) values (s.chr_id, s.ele_code, s.ele_name, s.ele_source, s.enabled);
-- the regions (element RG), which 权限单位 (UIEnByRightMainPanel) lists to pick the units of one region
create table if not exists ele_region (chr_id varchar2(38) primary key, chr_code varchar2(60), chr_name varchar2(200), parent_id varchar2(38), level_num number(2) default 1, is_leaf number(1) default 1, enabled number(1) default 1, is_deleted number(1) default 0, set_year number(4));
merge into sys_element t using (values ('E0RG', 'RG', '区划', 'ELE_REGION', 1)) s(chr_id, ele_code, ele_name, ele_source, enabled)
on (t.chr_id = s.chr_id) when not matched then insert (chr_id, ele_code, ele_name, ele_source, enabled) values (s.chr_id, s.ele_code, s.ele_name, s.ele_source, s.enabled);
merge into ele_region t using (values ('RG000000', '000000', '本级')) s(chr_id, chr_code, chr_name)
on (t.chr_id = s.chr_id) when not matched then insert (chr_id, chr_code, chr_name) values (s.chr_id, s.chr_code, s.chr_name);
merge into ele_is_reform t using (values ('IR1', '1', '是'), ('IR0', '0', '否')) s(chr_id, chr_code, chr_name)
on (t.chr_id = s.chr_id) when not matched then insert (chr_id, chr_code, chr_name) values (s.chr_id, s.chr_code, s.chr_name);
merge into ele_secret_degree t using (values ('SD1', '1', '非密'), ('SD2', '2', '秘密'), ('SD3', '3', '机密')) s(chr_id, chr_code, chr_name)
on (t.chr_id = s.chr_id) when not matched then insert (chr_id, chr_code, chr_name) values (s.chr_id, s.chr_code, s.chr_name);
-- the input views carry the value's id, hidden: UIEleModify saves a change under the card's chr_id
merge into sys_uidetail t using (values
  ('001004001005', '001004001', 5), ('001004003009', '001004003', 9)
) s(ui_detail_id, ui_id, field_index)
on (t.ui_detail_id = s.ui_detail_id)
when not matched then insert (ui_detail_id, ui_id, field_name, disp_mode, is_nessary, is_enabled, field_index, id, title, cols, visible, editable, is_must_input, enabled, detail_type)
  values (s.ui_detail_id, s.ui_id, 'chr_id', 'text', 0, 1, s.field_index, 'chr_id', 'chr_id', 1, 'false', 'true', 0, null, '0');

-- basic-data export/import to Excel (SysConfigBO): which element tables go out, with which fields (the
-- field codes in upper case, as the import reads the rows)
create table if not exists sys_expimp_config_table (config_table_code varchar2(60 char) not null, config_table_name varchar2(255 char), table_code varchar2(60 char), where_sql varchar2(4000 char), config_table_type varchar2(10 char), primary key (config_table_code));
create table if not exists sys_expimp_config_field (config_table_code varchar2(60 char) not null, config_field_code varchar2(60 char) not null, config_field_name varchar2(255 char), is_must number(1,0) default 0, is_enumerate number(1,0) default 0, field_index number(10,0), primary key (config_table_code, config_field_code));
merge into sys_expimp_config_table t using (values
  ('EN', '单位', 'ELE_ENTERPRISE', '001'), ('BS', '收支科目', 'ELE_BUDGET_SUBJECT', '001'), ('YHGL', '用户管理', 'SYS_USERMANAGE', '301')
) s(config_table_code, config_table_name, table_code, config_table_type)
on (t.config_table_code = s.config_table_code)
when not matched then insert (config_table_code, config_table_name, table_code, config_table_type) values (s.config_table_code, s.config_table_name, s.table_code, s.config_table_type);
merge into sys_expimp_config_field t using (values
  ('EN', 'CHR_CODE', '编码', 1, 1), ('EN', 'CHR_NAME', '名称', 1, 2), ('EN', 'ENABLED', '启用', 0, 3),
  ('BS', 'CHR_CODE', '编码', 1, 1), ('BS', 'CHR_NAME', '名称', 1, 2), ('BS', 'ENABLED', '启用', 0, 3),
  -- the user screens' export (ExportManageDlg "user": configuration YHGL, the users' organisation
  -- named by BaseDataExport from belong_org and belong_type)
  ('YHGL', 'USER_CODE', '用户编码', 1, 1), ('YHGL', 'USER_NAME', '用户名称', 1, 2), ('YHGL', 'BELONG_TYPE', '所属单位类型', 0, 3),
  ('YHGL', 'BELONG_ORG', '所属单位', 0, 4), ('YHGL', 'ENABLED', '启用', 0, 5)
) s(config_table_code, config_field_code, config_field_name, is_must, field_index)
on (t.config_table_code = s.config_table_code and t.config_field_code = s.config_field_code)
when not matched then insert (config_table_code, config_field_code, config_field_name, is_must, is_enumerate, field_index) values (s.config_table_code, s.config_field_code, s.config_field_name, s.is_must, 0, s.field_index);

-- the tables a configuration can be made for (its 表名 list: SysConfigDAO.getAllTableName)
merge into sys_tablemanager t using (values
  ('TM12001', 'ELE_ENTERPRISE', '单位', 101), ('TM12002', 'ELE_BUDGET_SUBJECT', '收支科目', 101),
  ('TM12003', 'ELE_ACCOUNTANT_SUBJECT', '会计科目', 101), ('TM12004', 'SYS_USERMANAGE', '用户', 301)
) s(chr_id, table_code, table_name, table_type)
on (t.chr_id = s.chr_id)
when not matched then insert (chr_id, table_code, table_name, table_type, is_system, sys_id) values (s.chr_id, s.table_code, s.table_name, s.table_type, 0, '001');

-- an imported value is written with who and when, and placed in its tree through the element table's
-- display code and its codes and ids by level (SysConfigBO.importContentIntoTable)
alter table ele_enterprise add column if not exists disp_code varchar2(60 char);
alter table ele_enterprise add column if not exists chr_code1 varchar2(60 char);
alter table ele_enterprise add column if not exists chr_code2 varchar2(60 char);
alter table ele_enterprise add column if not exists chr_code3 varchar2(60 char);
alter table ele_enterprise add column if not exists chr_code4 varchar2(60 char);
alter table ele_enterprise add column if not exists chr_code5 varchar2(60 char);
alter table ele_enterprise add column if not exists chr_id1 varchar2(38 char);
alter table ele_enterprise add column if not exists chr_id2 varchar2(38 char);
alter table ele_enterprise add column if not exists chr_id3 varchar2(38 char);
alter table ele_enterprise add column if not exists chr_id4 varchar2(38 char);
alter table ele_enterprise add column if not exists chr_id5 varchar2(38 char);
alter table ele_budget_subject add column if not exists disp_code varchar2(60 char);
alter table ele_budget_subject add column if not exists chr_code1 varchar2(60 char);
alter table ele_budget_subject add column if not exists chr_code2 varchar2(60 char);
alter table ele_budget_subject add column if not exists chr_code3 varchar2(60 char);
alter table ele_budget_subject add column if not exists chr_code4 varchar2(60 char);
alter table ele_budget_subject add column if not exists chr_code5 varchar2(60 char);
alter table ele_budget_subject add column if not exists chr_id1 varchar2(38 char);
alter table ele_budget_subject add column if not exists chr_id2 varchar2(38 char);
alter table ele_budget_subject add column if not exists chr_id3 varchar2(38 char);
alter table ele_budget_subject add column if not exists chr_id4 varchar2(38 char);
alter table ele_budget_subject add column if not exists chr_id5 varchar2(38 char);
alter table ele_enterprise add column if not exists create_user varchar2(60 char);
alter table ele_enterprise add column if not exists latest_op_user varchar2(60 char);
alter table ele_enterprise add column if not exists create_date varchar2(30 char);
alter table ele_enterprise add column if not exists latest_op_date varchar2(30 char);
alter table ele_budget_subject add column if not exists create_user varchar2(60 char);
alter table ele_budget_subject add column if not exists latest_op_user varchar2(60 char);
alter table ele_budget_subject add column if not exists create_date varchar2(30 char);
alter table ele_budget_subject add column if not exists latest_op_date varchar2(30 char);

-- the user/role rights report (RPT701): pf_build_userRightsInfo_table(query_id) fills the rows of a
-- query, SysConfigDAO.deleteTempData deletes them
create table if not exists SYS_REPORT_USER_RIGHTS_INFO (query_id varchar2(38 char), user_code varchar2(60 char), user_name varchar2(100 char), role_code varchar2(60 char));
create alias if not exists pf_build_userRightsInfo_table for "com.milatec.pf.dictionary.service.expAndImp.UserRightsInfoProcedure.build";
