-- Tables of the login path and the main frame (001_com), for H2 in Oracle mode.
-- Run by the data source's INIT on every new connection: everything is "if not exists".
-- Tables that mappingfiles/sysdb maps (Hibernate) have at least the mapped columns; the columns
-- the code's SQL needs beyond them are added with "add column if not exists", so these lines also
-- fit a table that a mapping-generated script created first.

create sequence if not exists F_NUMBERID start with 1000;
create sequence if not exists SEQ_SYS_FRAME_ID start with 1000;

-- system parameters (ParaManageBO, PreLoginBO/LoginBO.getSysLookAndFeel, SysFrameBO.isAutoShowTask)
create table if not exists sys_userpara (
  chr_id varchar2(38) primary key,
  chr_code varchar2(100) not null,
  chr_name varchar2(200),
  chr_value varchar2(1000),
  chr_desc varchar2(500),
  sys_id varchar2(38),
  is_visible number(1) default 1,
  is_edit number(1) default 1,
  field_valueset varchar2(1000),
  field_disptype number(2) default 1,
  group_name varchar2(100),
  set_id varchar2(38),
  last_ver varchar2(30)
);

create table if not exists sys_year (
  set_year number(4) primary key,
  year_name varchar2(60),
  enabled number(1) default 1,
  init_flag number(1) default 1,
  start_date varchar2(30),
  end_date varchar2(30),
  last_ver varchar2(30),
  year_status varchar2(38)
);

create table if not exists sys_orgtype (
  orgtype_code varchar2(38) primary key,
  orgtype_name varchar2(100),
  ele_code varchar2(60),
  last_ver varchar2(30)
);

create table if not exists sys_element (
  chr_id varchar2(38) primary key,
  ele_code varchar2(60) not null,
  ele_name varchar2(100),
  ele_source varchar2(100),
  set_year number(4),
  enabled number(1) default 1,
  last_ver varchar2(30)
);

-- the units (LoginBO.getUserRgCodeWithYear for org type elements from ELE_ENTERPRISE)
create table if not exists ele_enterprise (
  chr_id varchar2(38) primary key,
  chr_code varchar2(60),
  chr_name varchar2(200),
  rg_code varchar2(20),
  set_year number(4),
  parent_id varchar2(38),
  level_num number(2),
  is_leaf number(1) default 1,
  enabled number(1) default 1,
  is_deleted number(1) default 0,
  last_ver varchar2(30)
);

create or replace view vw_budget_enterprise as
  select chr_id, chr_code, chr_name, rg_code, set_year, parent_id, level_num, is_leaf, enabled
  from ele_enterprise where is_deleted = 0;

-- users: sys_usermanage is read when switch01=0, sys_user by LoginValidateBO and when switch01<>0
create table if not exists sys_usermanage (
  user_id varchar2(38) primary key,
  user_code varchar2(60) not null,
  user_name varchar2(100),
  password varchar2(100),
  org_type varchar2(38),
  org_code varchar2(60),
  belong_org varchar2(38),
  belong_type varchar2(38),
  user_type number(2),
  gender number(1),
  nickname varchar2(100),
  telephone varchar2(60),
  email varchar2(100),
  security_level number(1) default 0,
  init_password number(1) default 1,
  is_leaf number(1) default 1,
  enabled number(1) default 1,
  last_ver varchar2(30)
);

create table if not exists sys_user (
  user_id varchar2(38) primary key,
  user_code varchar2(60) not null,
  user_name varchar2(100),
  password varchar2(100),
  org_type varchar2(38),
  org_code varchar2(60),
  belong_org varchar2(38),
  belong_type varchar2(38),
  user_type number(2),
  gender number(1),
  nickname varchar2(100),
  telephone varchar2(60),
  email varchar2(100),
  security_level number(1) default 0,
  init_password number(1) default 1,
  is_leaf number(1) default 1,
  enabled number(1) default 1,
  last_ver varchar2(30)
);

create table if not exists sys_user_certificate (
  user_id varchar2(38),
  user_code varchar2(60),
  cert_sn varchar2(200)
);

create table if not exists sys_user_certificate4nb (
  user_id varchar2(38),
  cert_sn varchar2(200),
  start_time varchar2(30),
  end_time varchar2(30),
  enabled varchar2(1)
);

create table if not exists sys_user_org (
  user_id varchar2(38),
  org_id varchar2(38)
);

-- subsystems: sys_user_sys (login image, welcome image), sys_app (applications)
create table if not exists sys_user_sys (
  user_sys_id varchar2(38) primary key,
  user_sys_name varchar2(100),
  user_sys_desc varchar2(200),
  enabled number(1) default 1,
  welcome_img varchar2(200),
  is_desktop_link number(1) default 0,
  login_img varchar2(200)
);

create table if not exists sys_app (
  sys_id varchar2(38) primary key,
  sys_name varchar2(100),
  sys_desc varchar2(500),
  user_sys_id varchar2(38),
  deploy_ip varchar2(60),
  deploy_port varchar2(10),
  deploy_folder varchar2(100),
  download_servlet varchar2(100),
  enabled number(1) default 1,
  is_offline number(1) default 0,
  application_handle varchar2(200),
  jar_names varchar2(2000),
  sys_year number(4),
  is_dstore number(1) default 0,
  welcome_img varchar2(200),
  last_ver varchar2(30),
  org_type varchar2(38)
);

-- sys_id first: SysUserSysDao inserts its rows by column order (sys_id, user_sys_id)
create table if not exists sys_user_sys_app (
  sys_id varchar2(38),
  user_sys_id varchar2(38)
);

create table if not exists ele_book_set (
  chr_id varchar2(38) primary key,
  chr_code varchar2(60),
  chr_name varchar2(200),
  set_year number(4),
  set_type varchar2(38),
  coa_id varchar2(38),
  start_date varchar2(30),
  rg_code varchar2(20),
  parent_id varchar2(38),
  level_num number(2),
  is_leaf number(1) default 1,
  enabled number(1) default 1,
  is_deleted number(1) default 0,
  last_ver varchar2(30)
);

create table if not exists sys_user_bookset (
  user_id varchar2(38),
  bookset_id varchar2(38)
);

create table if not exists sys_role (
  role_id varchar2(38) primary key,
  role_code varchar2(60),
  role_name varchar2(100),
  user_sys_id varchar2(38),
  set_year number(4),
  enabled number(1) default 1,
  role_type varchar2(38),
  last_ver varchar2(30)
);

create table if not exists sys_user_role_rule (
  user_id varchar2(38),
  role_id varchar2(38),
  rule_id varchar2(38),
  set_year number(4),
  last_ver varchar2(30)
);

-- delegation of a role from one user to another
create table if not exists sys_useraccredit (
  id varchar2(38) primary key,
  accredit_from varchar2(38),
  accredit_to varchar2(38),
  role_id varchar2(38),
  start_time varchar2(30),
  end_time varchar2(30),
  back_time varchar2(30),
  state number(1) default 0,
  remark varchar2(500)
);

create or replace view vw_sys_useraccredit as
  select ua.id, ua.accredit_from as accredit_from_id, uf.user_code as accredit_from_code,
         uf.user_name as accredit_from_name, ua.accredit_to as accredit_to_id,
         ut.user_code as accredit_to_code, ut.user_name as accredit_to_name,
         ua.role_id, ua.role_id as accredit_to_role_id, r.role_name as accredit_to_role_name,
         r.set_year, ua.start_time, ua.end_time, ua.back_time, ua.state, ua.remark
  from sys_useraccredit ua
  left join sys_usermanage uf on uf.user_id = ua.accredit_from
  left join sys_usermanage ut on ut.user_id = ua.accredit_to
  left join sys_role r on r.role_id = ua.role_id;

-- sessions of logged-in users (SessionManager, LoginBO.removeInvalidateSession)
create table if not exists sys_session (
  session_id varchar2(38) primary key,
  user_id varchar2(38),
  user_ip varchar2(60),
  sys_id varchar2(38),
  role_id varchar2(38),
  set_year number(4),
  login_date varchar2(30),
  logout_date varchar2(30),
  session_value varchar2(200)
);

create table if not exists sys_session_bak (
  session_id varchar2(38),
  user_id varchar2(38),
  user_ip varchar2(60),
  sys_id varchar2(38),
  role_id varchar2(38),
  set_year number(4),
  login_date varchar2(30),
  logout_date varchar2(30),
  session_value varchar2(200)
);

create table if not exists sys_loginfo (
  log_id varchar2(38) primary key,
  log_type varchar2(60),
  log_level number(2),
  remark varchar2(4000),
  user_id varchar2(38),
  user_ip varchar2(60),
  user_name varchar2(100),
  oper_time varchar2(30),
  sys_id varchar2(38)
);

-- menus and modules (SysFrameBO)
create table if not exists sys_menu (
  menu_id varchar2(38) primary key,
  menu_code varchar2(60) not null,
  menu_name varchar2(100),
  icon varchar2(200),
  enabled number(1) default 1,
  level_num number(2),
  is_leaf number(1),
  tips varchar2(200),
  disp_order number(6),
  sys_id varchar2(38),
  user_sys_id varchar2(38),
  last_ver varchar2(30),
  step_shortcut varchar2(60),
  direct_shortcut_letter varchar2(10),
  direct_shortcut_function1 number(2),
  direct_shortcut_function2 number(2)
);

create table if not exists sys_module (
  module_id varchar2(38) primary key,
  module_code varchar2(60),
  module_name varchar2(100),
  sys_id varchar2(38),
  module_type number(2),
  enabled number(1) default 1,
  default_icon varchar2(200),
  tips varchar2(200),
  class_name varchar2(300),
  func_name varchar2(100),
  param varchar2(1000),
  bill_type_code varchar2(60)
);

create table if not exists sys_menu_module (
  menu_id varchar2(38),
  module_id varchar2(38),
  display_order number(6),
  display_title varchar2(100),
  last_ver varchar2(30)
);

create table if not exists sys_role_menu (
  role_id varchar2(38),
  menu_id varchar2(38),
  set_year number(4),
  last_ver varchar2(30)
);

create table if not exists sys_role_module (
  role_id varchar2(38),
  module_id varchar2(38),
  set_year number(4),
  last_ver varchar2(30)
);

create table if not exists sys_role_menu_module (
  role_id varchar2(38),
  menu_id varchar2(38),
  module_id varchar2(38),
  set_year number(4),
  last_ver varchar2(30)
);

create table if not exists sys_navigate (
  navigate_id varchar2(38) primary key,
  set_year number(4),
  navigate_code varchar2(60),
  navigate_name varchar2(100),
  level_num number(2),
  is_leaf number(1),
  disp_order number(6),
  navigate_icon varchar2(200),
  role_id varchar2(38),
  tips varchar2(200),
  menu_id varchar2(38),
  parent_navigate_id varchar2(38),
  last_ver varchar2(30)
);

create table if not exists sys_toolbar (
  toolbar_id varchar2(38) primary key,
  toolbar_code varchar2(60),
  toolbar_type number(2),
  menu_id varchar2(38)
);

-- messages: the workflow's (MessageBO) and the users' (SysMessageBO) share the table
create table if not exists sys_message (
  msg_id varchar2(38) primary key,
  msg_title varchar2(200),
  msg_content varchar2(4000),
  msg_type_code varchar2(38),
  user_id varchar2(38),
  role_id varchar2(38),
  para_string varchar2(1000),
  send_type number(2),
  is_temp number(1) default 0,
  is_send number(1) default 0,
  is_receive number(1) default 0,
  send_num number(6) default 0,
  send_user_id varchar2(38),
  sent_time varchar2(30),
  receive_time varchar2(30),
  cancel_relation_id varchar2(38)
);

-- columns the code's SQL reads beyond the mapped ones (no-ops when the tables above were created here)
alter table sys_app add column if not exists is_dstore number(1) default 0;
alter table sys_app add column if not exists welcome_img varchar2(200);
alter table sys_message add column if not exists send_user_id varchar2(38);
alter table sys_message add column if not exists sent_time varchar2(30);
alter table sys_message add column if not exists receive_time varchar2(30);
alter table sys_message add column if not exists cancel_relation_id varchar2(38);
