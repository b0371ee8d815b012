-- Tables and menu rows of the GL-configuration and workflow screens (002_milatec, 003_milatec),
-- for H2 in Oracle mode. Run by the data source's INIT on every new connection (001_com-context.xml):
-- tables are created only when missing, seed rows added only when missing.

-- The UI tables have a column "value", which the code's SQL names bare (sys_uidetail, sys_uidetail_multivalue):
-- this connection (INIT runs on each one) reads VALUE as a name. One list per session: a later
-- SET NON_KEYWORDS replaces it, so other words go into this one statement.
set non_keywords value;

-- The workflow design tables of the sysdb mappings (as in 001_sysdb_schema.sql, which INIT does not run).
create table if not exists SYS_WF_CONDITIONS (CONDITION_ID varchar2(255 char) not null, CONDITION_CODE varchar2(255 char), CONDITION_NAME varchar2(255 char), CONDITION_TYPE varchar2(255 char), EXPRESSION varchar2(4000 char), BSH_EXPRESSION varchar2(4000 char), REMARK varchar2(4000 char), CREATE_USER varchar2(255 char), CREATE_DATE varchar2(255 char), LATEST_OP_USER varchar2(255 char), LATEST_OP_DATE varchar2(255 char), LAST_VER varchar2(255 char), primary key (CONDITION_ID));
create table if not exists SYS_WF_CONDITION_LINES (LINE_ID number(19,0) not null, CONDITION_ID varchar2(255 char), LINE_SORT number(19,0), LEFT_PARE varchar2(255 char), LEFT_PARAID varchar2(255 char), LEFT_PARANAME varchar2(255 char), OPERATOR varchar2(255 char), RIGHT_PARAID varchar2(255 char), RIGHT_PARANAME varchar2(255 char), RIGHT_PARE varchar2(255 char), LOGIC_OPERATOR varchar2(255 char), CREATE_USER varchar2(255 char), CREATE_DATE varchar2(255 char), LATEST_OP_USER varchar2(255 char), LATEST_OP_DATE varchar2(255 char), LAST_VER varchar2(255 char), primary key (LINE_ID));
create table if not exists SYS_WF_CONDITION_PARAS (para_id varchar2(255 char) not null, CONDITION_ID varchar2(255 char), para_desc varchar2(4000 char), para_type number(19,0), para_name varchar2(255 char), para_remark varchar2(255 char), para_valuetype varchar2(255 char), fun_paras varchar2(4000 char), is_shared number(19,0), fun_id varchar2(255 char), primary key (para_id));
create table if not exists SYS_WF_FLOWS (WF_ID varchar2(255 char) not null, WF_CODE varchar2(255 char), WF_NAME varchar2(255 char), WF_TABLE_NAME varchar2(255 char), ID_COLUMN_NAME varchar2(255 char), CONDITION_ID varchar2(255 char), SET_YEAR number(10,0), REMARK varchar2(4000 char), CREATE_USER varchar2(255 char), CREATE_DATE varchar2(255 char), LATEST_OP_USER varchar2(255 char), LATEST_OP_DATE varchar2(255 char), primary key (WF_ID));
create table if not exists SYS_WF_FUNCTION (fun_id varchar2(255 char) not null, fun_name varchar2(255 char), fun_classname varchar2(255 char), fun_method varchar2(255 char), fun_valuetype varchar2(255 char), sys_id varchar2(255 char), primary key (fun_id));
create table if not exists SYS_WF_FUNCTION_PARAS (fun_paraid number(19,0) not null, fun_paraname varchar2(255 char), fun_paratype varchar2(255 char), fun_parasort number(19,0), FUN_ID varchar2(255 char), primary key (fun_paraid));
create table if not exists SYS_WF_MODULE_NODE (NODE_ID varchar2(255 char) not null, MODULE_ID varchar2(255 char) not null, primary key (NODE_ID, MODULE_ID));
create table if not exists SYS_WF_NODES (NODE_ID varchar2(255 char) not null, WF_ID varchar2(255 char), NODE_CODE varchar2(255 char), NODE_NAME varchar2(255 char), NODE_TYPE varchar2(255 char), REMARK varchar2(4000 char), CREATE_USER varchar2(255 char), CREATE_DATE varchar2(255 char), LATEST_OP_USER varchar2(255 char), LATEST_OP_DATE varchar2(255 char), WF_TABLE_NAME varchar2(255 char), GATHER_TABLE_NAME varchar2(255 char), ID_COLUMN_NAME varchar2(255 char), GATHER_COLUMN_NAME varchar2(255 char), GATHER_FLAG varchar2(255 char), OUTER_TABLE_NAME varchar2(255 char), OUTER_COLUMN_NAME varchar2(255 char), RELATION_COLUMN_NAME varchar2(255 char), SEND_MSG_FLAG number(10,0), SEND_MSG_TIME number(10,0), SEND_MSG_TIME_UNIT number(10,0), AUTO_AUDIT_FLAG number(10,0), AUTO_AUDIT_TIME number(10,0), AUTO_AUDIT_TIME_UNIT number(10,0), primary key (NODE_ID));
create table if not exists SYS_WF_NODE_ACTION_INSPECT (NODE_ID varchar2(255 char) not null, ACTION_TYPE_CODE varchar2(255 char) not null, INSPECT_RULE_ID varchar2(255 char) not null, primary key (NODE_ID, ACTION_TYPE_CODE, INSPECT_RULE_ID));
create table if not exists SYS_WF_NODE_CONDITIONS (WF_ID varchar2(255 char), NODE_ID varchar2(255 char), NEXT_NODE_ID varchar2(255 char), ROUTING_TYPE varchar2(255 char), CONDITION_ID varchar2(255 char));
create table if not exists SYS_WF_NODE_RELATIONS (WF_ID varchar2(255 char), NODE_ID varchar2(255 char), NEXT_NODE_ID varchar2(255 char), RELATION_TYPE varchar2(255 char));
create table if not exists SYS_WF_NODE_TOLLY_ACTION_TYPE (NODE_ID varchar2(255 char) not null, ACTION_TYPE_CODE varchar2(255 char) not null, TOLLY_FLAG varchar2(255 char), primary key (NODE_ID, ACTION_TYPE_CODE));
create table if not exists SYS_WF_ROLE_NODE (NODE_ID varchar2(255 char) not null, ROLE_ID varchar2(255 char) not null, primary key (NODE_ID, ROLE_ID));
create table if not exists SYS_WF_RULE (WF_ID varchar2(255 char) not null, RULE_ID varchar2(255 char) not null, primary key (WF_ID, RULE_ID));

-- Workflow runtime (FlowDataDAO, TaskInspectBO): the items of each business row (entity) at their
-- current or completed node, and the actions taken on them (current, completed, ended flows).
create table if not exists sys_wf_current_item (entity_id varchar2(255 char) not null, wf_id varchar2(255 char), wf_table_name varchar2(255 char), node_id varchar2(255 char), status_code varchar2(255 char), ccid varchar2(255 char), rcid varchar2(255 char), set_year number(10,0), create_date varchar2(255 char));
create table if not exists sys_wf_complete_item (entity_id varchar2(255 char) not null, wf_id varchar2(255 char), wf_table_name varchar2(255 char), node_id varchar2(255 char), status_code varchar2(255 char), ccid varchar2(255 char), rcid varchar2(255 char), set_year number(10,0), create_date varchar2(255 char));
create table if not exists sys_wf_current_tasks (task_id varchar2(255 char), wf_id varchar2(255 char), wf_table_name varchar2(255 char), entity_id varchar2(255 char), current_node_id varchar2(255 char), next_node_id varchar2(255 char), action_type_code varchar2(255 char), operation_name varchar2(255 char), operation_date varchar2(255 char), operation_remark varchar2(4000 char), result_money number(18,2), create_user varchar2(255 char), create_date varchar2(255 char), ccid varchar2(255 char), rcid varchar2(255 char), set_year number(10,0));
create table if not exists sys_wf_complete_tasks (task_id varchar2(255 char), wf_id varchar2(255 char), wf_table_name varchar2(255 char), entity_id varchar2(255 char), current_node_id varchar2(255 char), next_node_id varchar2(255 char), action_type_code varchar2(255 char), operation_name varchar2(255 char), operation_date varchar2(255 char), operation_remark varchar2(4000 char), result_money number(18,2), create_user varchar2(255 char), create_date varchar2(255 char), ccid varchar2(255 char), rcid varchar2(255 char), set_year number(10,0));
create table if not exists sys_wf_end_tasks (task_id varchar2(255 char), wf_id varchar2(255 char), wf_table_name varchar2(255 char), entity_id varchar2(255 char), current_node_id varchar2(255 char), next_node_id varchar2(255 char), action_type_code varchar2(255 char), operation_name varchar2(255 char), operation_date varchar2(255 char), operation_remark varchar2(4000 char), result_money number(18,2), create_user varchar2(255 char), create_date varchar2(255 char), ccid varchar2(255 char), rcid varchar2(255 char), set_year number(10,0));

-- flow monitoring rules (TaskInspectBO: the columns of its insert)
create table if not exists sys_wf_task_inspect_rule (rule_id varchar2(255 char) not null, rule_name varchar2(255 char), wf_id varchar2(255 char), node_id varchar2(255 char), status_code varchar2(255 char), delay_work_days number(10,0), enabled number(10,0), is_sysmessage_notice number(10,0), is_sms_notice number(10,0), primary key (rule_id));

-- the designer's saved pictures (WorkFlowDesignImplBO: wf_id, wf_byte; the cache is copied row for row)
create table if not exists sys_wf_flows_byte (wf_id varchar2(255 char) not null, wf_byte blob, primary key (wf_id));
create table if not exists sys_wf_flows_byte_cache (wf_id varchar2(255 char) not null, wf_byte blob);
-- Oracle's empty_blob(), which the workflow designer's save inserts
create alias if not exists empty_blob as $$ byte[] emptyBlob() { return new byte[0]; } $$;

-- the rule right-code of an item (FlowDataDAO joins it on rcid)
create table if not exists sys_rule_rcid (rcid varchar2(255 char) not null, rule_id varchar2(255 char), set_year number(10,0));

-- code combinations the task query joins (ccid and the names of its elements)
create table if not exists gl_ccids (ccid varchar2(255 char) not null, set_year number(10,0), en_id varchar2(255 char), en_name varchar2(255 char), bs_id varchar2(255 char), bs_name varchar2(255 char), mb_id varchar2(255 char), mb_name varchar2(255 char), mk_id varchar2(255 char), mk_name varchar2(255 char), primary key (ccid));

-- the rules a user's role carries (FlowDataDAO: users who may act on a node, right_type 0)
create table if not exists sys_rule (rule_id varchar2(255 char) not null, rule_code varchar2(255 char), rule_name varchar2(255 char), right_type number(10,0), set_year number(10,0), last_ver varchar2(255 char), primary key (rule_id));
-- the user's phone numbers FlowDataDAO reads with the user (sys_usermanage: 001_schema.sql)
alter table sys_usermanage add column if not exists mobile varchar2(255 char);
alter table sys_usermanage add column if not exists telephone varchar2(255 char);
-- column comments of a business table (FlowDataDAO.queryBizData reads the Oracle dictionary view)
create view if not exists user_col_comments as select table_name, column_name, remarks as comments from information_schema.columns where table_schema = 'PUBLIC';

-- UI configuration (UIConfigureBO and the view exports of 001_com: the columns of their inserts and selects)
create table if not exists sys_uimanager (ui_id varchar2(255 char) not null, ui_code varchar2(255 char), ui_name varchar2(255 char), ui_type varchar2(255 char), ui_source varchar2(255 char), remark varchar2(4000 char), set_year number(10,0), columns number(10,0), id varchar2(255 char), title varchar2(255 char), sys_id varchar2(255 char), last_ver varchar2(255 char), primary key (ui_id));
create table if not exists sys_uidetail (ui_detail_id varchar2(255 char) not null, ui_id varchar2(255 char), field_name varchar2(255 char), disp_mode varchar2(255 char), is_nessary number(10,0), is_enabled number(10,0) default 1, set_year number(10,0), last_ver varchar2(255 char), field_index number(10,0), id varchar2(255 char), title varchar2(255 char), cols number(10,0), visible varchar2(255 char), editable varchar2(255 char), value varchar2(4000 char), ref_model varchar2(255 char), source varchar2(4000 char), width number(10,0), is_must_input varchar2(255 char), enabled varchar2(255 char), query_relation_sign varchar2(255 char), detail_type varchar2(255 char), parent_id varchar2(255 char), primary key (ui_detail_id));
-- (when 001_sysmanage.sql made sys_uidetail first: the two columns UIConfigureBO selects besides)
alter table sys_uidetail add column if not exists detail_type varchar2(255 char);
alter table sys_uidetail add column if not exists parent_id varchar2(255 char);
create table if not exists sys_uiconf_detail (uiconf_id varchar2(255 char) not null, uiconf_field varchar2(255 char), uiconf_value varchar2(4000 char));
-- the advanced attributes a view type offers (UIConfigureImplBO.getUIConf, UIConfigureAdvanceEdit)
create table if not exists sys_uiconf (uiconf_type varchar2(255 char), uiconf_field varchar2(255 char), uiconf_field_type varchar2(255 char));
create table if not exists sys_uidetail_multivalue (ui_detail_id varchar2(255 char) not null, value varchar2(4000 char));
-- the metadata defaults of a field (UIConfigureBO joins it on field_name; kept as a table here)
create table if not exists vw_sys_metadata_ui_relation (field_name varchar2(255 char) not null, ref_model varchar2(255 char), title varchar2(255 char), disp_mode varchar2(255 char), value varchar2(4000 char), visible varchar2(255 char), source varchar2(4000 char));
create table if not exists sys_query_condition (condition_name varchar2(255 char), condition_value varchar2(4000 char), condition_disp_value varchar2(4000 char), last_ver varchar2(255 char), user_id varchar2(255 char), ui_code varchar2(255 char), is_public number(10,0));
create table if not exists sys_module_view (module_id varchar2(255 char) not null, ui_id varchar2(255 char) not null, disp_order number(10,0), set_year number(10,0), reamrk varchar2(4000 char), last_ver varchar2(255 char), key_value varchar2(255 char));
create table if not exists sys_button_view (button_id varchar2(255 char) not null, ui_id varchar2(255 char) not null, disp_order number(10,0), set_year number(10,0), last_ver varchar2(255 char), key_value varchar2(255 char));

-- bill types (the columns of BillTypeSQLExport's insert) and the COA lines they point to
create table if not exists sys_billtype (billtype_id varchar2(255 char) not null, billtype_code varchar2(255 char), billtype_name varchar2(255 char), is_busincrease number(10,0), busvou_type_id varchar2(255 char), coa_id varchar2(255 char), billnorule_id varchar2(255 char), table_name varchar2(255 char), billtype_class varchar2(255 char), enabled number(10,0), set_year number(10,0), nobudgetbusvou_type_id varchar2(255 char), is_needchecknobudget number(10,0), sys_id varchar2(255 char), field_name varchar2(255 char), ui_id varchar2(255 char), from_billtype_id varchar2(255 char), from_ui_id varchar2(255 char), to_billtype_id varchar2(255 char), to_ui_id varchar2(255 char), vou_control_id varchar2(255 char), last_ver varchar2(255 char), primary key (billtype_id));
create table if not exists gl_coa_detail (coa_detail_id varchar2(255 char) not null, coa_id varchar2(255 char), ele_code varchar2(255 char), disp_order number(10,0), level_num number(10,0), set_year number(10,0), is_mustinput number(10,0), default_value varchar2(255 char), last_ver varchar2(255 char), primary key (coa_detail_id));

-- bill-number rules (the columns of BillNoRuleSQLExportor's inserts)
create table if not exists sys_billnorule (billnorule_id varchar2(255 char) not null, billnorule_code varchar2(255 char), billnorule_name varchar2(255 char), latest_op_date varchar2(255 char), latest_op_user varchar2(255 char), set_year number(10,0), last_ver varchar2(255 char), sys_id varchar2(255 char), primary key (billnorule_id));
create table if not exists sys_billnoruleline (billnoruleline_id varchar2(255 char) not null, billnorule_id varchar2(255 char), line_no number(10,0), line_type number(10,0), line_format varchar2(255 char), init_value varchar2(255 char), ele_code varchar2(255 char), level_num number(10,0), latest_op_date varchar2(255 char), set_year number(10,0), last_ver varchar2(255 char), primary key (billnoruleline_id));
create table if not exists sys_billnoruleele (billnoruleline_id varchar2(255 char) not null, ele_code varchar2(255 char), level_num number(10,0), set_year number(10,0), last_ver varchar2(255 char));

-- statuses of a document in a flow (WorkFlowBO): waiting at a node, done by a node, returned to a node
merge into sys_status t using (values
  ('3001', '待审核', '001'),
  ('3002', '已审核', '002'),
  ('3004', '已退回', '004')
) s(status_id, status_name, status_code)
on (t.status_code = s.status_code)
when not matched then insert (status_id, status_name, status_code) values (s.status_id, s.status_name, s.status_code);

-- ids of the workflow screens (UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"))
create sequence if not exists SEQ_SYS_WF_ID start with 1000;

-- Menus "总账配置" (002010) and "工作流" (002020) of subsystem 001: one menu, module and
-- menu-module row per screen (the bill types once: the ui version), given to the administrator role.
merge into sys_menu t using (values
  ('002010', '002010', '总账配置', 1, 0, 20, '001', '001', 1),
  ('002010010', '002010010', '单据类型', 2, 1, 1, '001', '001', 1),
  ('002010020', '002010020', '单据编号规则', 2, 1, 2, '001', '001', 1),
  ('002010030', '002010030', '界面配置', 2, 1, 3, '001', '001', 1),
  ('002010040', '002010040', '功能视图', 2, 1, 4, '001', '001', 1),
  ('002010050', '002010050', '按钮视图', 2, 1, 5, '001', '001', 1),
  ('002010060', '002010060', '总账账套', 2, 1, 6, '001', '001', 1),
  ('002020', '002020', '工作流', 1, 0, 21, '001', '001', 1),
  ('002020010', '002020010', '工作流设计', 2, 1, 1, '001', '001', 1),
  ('002020020', '002020020', '角色节点授权', 2, 1, 2, '001', '001', 1),
  ('002020030', '002020030', '流程监控', 2, 1, 3, '001', '001', 1),
  ('002020040', '002020040', '工作流任务查询', 2, 1, 4, '001', '001', 1),
  ('002020050', '002020050', '流程图查询', 2, 1, 5, '001', '001', 1),
  ('002020060', '002020060', '规则中心', 2, 1, 6, '001', '001', 1)
) s(menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled)
on (t.menu_id = s.menu_id)
when not matched then insert (menu_id, menu_code, menu_name, level_num, is_leaf, disp_order, sys_id, user_sys_id, enabled) values (s.menu_id, s.menu_code, s.menu_name, s.level_num, s.is_leaf, s.disp_order, s.sys_id, s.user_sys_id, s.enabled);

merge into sys_module t using (values
  ('M002010010', '002010010', '单据类型', 'com.milatec.pf.gl.systemmanager.sysbilltype.ui.UISysBillTypeMainPanel', '001', 1, 'BilltypeClass=0'),
  ('M002010020', '002010020', '单据编号规则', 'com.milatec.pf.gl.systemmanager.sysbillnorule.ui.UISysBillNoRuleMainPanel', '001', 1, null),
  ('M002010030', '002010030', '界面配置', 'com.milatec.pf.gl.systemmanager.uiconfigure.ui.UIConfigureMainPanel', '001', 1, null),
  ('M002010040', '002010040', '功能视图', 'com.milatec.pf.gl.systemmanager.uiconfigure.ui.UISysModuleViewMainPanel', '001', 1, null),
  ('M002010050', '002010050', '按钮视图', 'com.milatec.pf.gl.systemmanager.uiconfigure.ui.UISysActionViewMainPanel', '001', 1, null),
  ('M002010060', '002010060', '总账账套', 'com.milatec.pf.gl.systemmanager.glbookset.ui.UIGlBookSetMainPanel', '001', 1, null),
  ('M002020010', '002020010', '工作流设计', 'com.milatec.pf.workflow.systemmanager.ui.WFDesignerPanel', '001', 1, null),
  ('M002020020', '002020020', '角色节点授权', 'com.milatec.pf.workflow.systemmanager.ui.UISysRoleNodePanel', '001', 1, null),
  ('M002020030', '002020030', '流程监控', 'com.milatec.pf.workflow.systemmanager.ui.inspect.UITaskInspectQueryPanel', '001', 1, null),
  ('M002020040', '002020040', '工作流任务查询', 'com.milatec.pf.workflow.systemmanager.ui.query.UIDataFlowQueryPanel', '001', 1, null),
  ('M002020050', '002020050', '流程图查询', 'com.milatec.pf.workflow.systemmanager.ui.query.UIVisualFlowDataQueryPanel', '001', 1, null),
  ('M002020060', '002020060', '规则中心', 'com.milatec.pf.workflow.sysregulation.ui.UIRegulationSetMainPanel', '001', 1, null)
) s(module_id, module_code, module_name, class_name, sys_id, enabled, param)
on (t.module_id = s.module_id)
when not matched then insert (module_id, module_code, module_name, class_name, sys_id, enabled, param) values (s.module_id, s.module_code, s.module_name, s.class_name, s.sys_id, s.enabled, s.param);

merge into sys_menu_module t using (values
  ('002010010', 'M002010010', 1, '单据类型'),
  ('002010020', 'M002010020', 1, '单据编号规则'),
  ('002010030', 'M002010030', 1, '界面配置'),
  ('002010040', 'M002010040', 1, '功能视图'),
  ('002010050', 'M002010050', 1, '按钮视图'),
  ('002010060', 'M002010060', 1, '总账账套'),
  ('002020010', 'M002020010', 1, '工作流设计'),
  ('002020020', 'M002020020', 1, '角色节点授权'),
  ('002020030', 'M002020030', 1, '流程监控'),
  ('002020040', 'M002020040', 1, '工作流任务查询'),
  ('002020050', 'M002020050', 1, '流程图查询'),
  ('002020060', 'M002020060', 1, '规则中心')
) s(menu_id, module_id, display_order, display_title)
on (t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (menu_id, module_id, display_order, display_title) values (s.menu_id, s.module_id, s.display_order, s.display_title);

merge into sys_role_menu t using (values
  ('R202601', '002010', 2026),
  ('R202601', '002010010', 2026),
  ('R202601', '002010020', 2026),
  ('R202601', '002010030', 2026),
  ('R202601', '002010040', 2026),
  ('R202601', '002010050', 2026),
  ('R202601', '002010060', 2026),
  ('R202601', '002020', 2026),
  ('R202601', '002020010', 2026),
  ('R202601', '002020020', 2026),
  ('R202601', '002020030', 2026),
  ('R202601', '002020040', 2026),
  ('R202601', '002020050', 2026),
  ('R202601', '002020060', 2026),
  ('R202701', '002010', 2027),
  ('R202701', '002010010', 2027),
  ('R202701', '002010020', 2027),
  ('R202701', '002010030', 2027),
  ('R202701', '002010040', 2027),
  ('R202701', '002010050', 2027),
  ('R202701', '002010060', 2027),
  ('R202701', '002020', 2027),
  ('R202701', '002020010', 2027),
  ('R202701', '002020020', 2027),
  ('R202701', '002020030', 2027),
  ('R202701', '002020040', 2027),
  ('R202701', '002020050', 2027),
  ('R202701', '002020060', 2027)
) s(role_id, menu_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.set_year = s.set_year)
when not matched then insert (role_id, menu_id, set_year) values (s.role_id, s.menu_id, s.set_year);

merge into sys_role_menu_module t using (values
  ('R202601', '002010010', 'M002010010', 2026),
  ('R202601', '002010020', 'M002010020', 2026),
  ('R202601', '002010030', 'M002010030', 2026),
  ('R202601', '002010040', 'M002010040', 2026),
  ('R202601', '002010050', 'M002010050', 2026),
  ('R202601', '002010060', 'M002010060', 2026),
  ('R202601', '002020010', 'M002020010', 2026),
  ('R202601', '002020020', 'M002020020', 2026),
  ('R202601', '002020030', 'M002020030', 2026),
  ('R202601', '002020040', 'M002020040', 2026),
  ('R202601', '002020050', 'M002020050', 2026),
  ('R202601', '002020060', 'M002020060', 2026),
  ('R202701', '002010010', 'M002010010', 2027),
  ('R202701', '002010020', 'M002010020', 2027),
  ('R202701', '002010030', 'M002010030', 2027),
  ('R202701', '002010040', 'M002010040', 2027),
  ('R202701', '002010050', 'M002010050', 2027),
  ('R202701', '002010060', 'M002010060', 2027),
  ('R202701', '002020010', 'M002020010', 2027),
  ('R202701', '002020020', 'M002020020', 2027),
  ('R202701', '002020030', 'M002020030', 2027),
  ('R202701', '002020040', 'M002020040', 2027),
  ('R202701', '002020050', 'M002020050', 2027),
  ('R202701', '002020060', 'M002020060', 2027)
) s(role_id, menu_id, module_id, set_year)
on (t.role_id = s.role_id and t.menu_id = s.menu_id and t.module_id = s.module_id)
when not matched then insert (role_id, menu_id, module_id, set_year) values (s.role_id, s.menu_id, s.module_id, s.set_year);

-- Views the screens build from (UIConfigureBO.getXMLByUIId): the message list of the status-bar
-- message viewer (001002010), and the list and input views of the element basic data (001004002,
-- 001004001). ui_type 001 input, 002 list; a list column's disp_mode is the control it holds
-- (FListPanel reads each column's first sub control), detail_type 0.
-- enabled is 'true' (the text the view edit dialog reads and writes); list columns are read-only.
merge into sys_uimanager t using (values
  ('001002010', '001002010', '消息列表', '002', 'message_list_panel', '001'),
  ('001004001', '001004001', '要素录入', '001', 'card_01', '001'),
  ('001004002', '001004002', '要素列表', '002', 'ele_table', '001')
) s(ui_id, ui_code, ui_name, ui_type, id, sys_id)
on (t.ui_id = s.ui_id)
when not matched then insert (ui_id, ui_code, ui_name, ui_type, id, sys_id, columns) values (s.ui_id, s.ui_code, s.ui_name, s.ui_type, s.id, s.sys_id, 2);

merge into sys_uidetail t using (values
  ('001002010001', '001002010', 'fromuser', 'text', 1, 'fromuser', '发送人', 'true', 120, null),
  ('001002010002', '001002010', 'msg_title', 'text', 2, 'msg_title', '标题', 'true', 300, null),
  ('001002010003', '001002010', 'sent_time', 'text', 3, 'sent_time', '发送时间', 'true', 150, null),
  ('001002010004', '001002010', 'receive_time', 'text', 4, 'receive_time', '接收时间', 'true', 150, null),
  ('001002010005', '001002010', 'msg_id', 'text', 5, 'msg_id', '消息编号', 'false', 0, null),
  ('001002010006', '001002010', 'fromuserid', 'text', 6, 'fromuserid', '发送人编号', 'false', 0, null),
  ('001002010007', '001002010', 'msg_content', 'text', 7, 'msg_content', '内容', 'false', 0, null),
  ('001002010008', '001002010', 'cancel_relation_id', 'text', 8, 'cancel_relation_id', '撤回编号', 'false', 0, null),
  ('001004002001', '001004002', 'chr_code', 'text', 1, 'chr_code', '编码', 'true', 120, null),
  ('001004002002', '001004002', 'chr_name', 'text', 2, 'chr_name', '名称', 'true', 200, null),
  ('001004002003', '001004002', 'enabled', 'text', 3, 'enabled', '启用', 'true', 60, null),
  ('001004001001', '001004001', 'chr_code', 'text', 1, 'chr_code', '编码', 'true', null, null),
  ('001004001002', '001004001', 'chr_name', 'text', 2, 'chr_name', '名称', 'true', null, null),
  ('001004001003', '001004001', 'enabled', 'radio', 3, 'enabled', '启用', 'true', null, '1#是+0#否'),
  ('001004001004', '001004001', 'parent_id', 'treeassist', 4, 'parent_id', '上级', 'true', null, null)
) s(ui_detail_id, ui_id, field_name, disp_mode, field_index, id, title, visible, width, ref_model)
on (t.ui_detail_id = s.ui_detail_id)
when not matched then insert (ui_detail_id, ui_id, field_name, disp_mode, is_nessary, is_enabled, field_index, id, title, cols, visible, editable, width, is_must_input, enabled, detail_type, ref_model)
  values (s.ui_detail_id, s.ui_id, s.field_name, s.disp_mode, 0, 1, s.field_index, s.id, s.title, 1, s.visible,
    case when s.ui_id in ('001002010', '001004002') then 'false' else 'true' end, s.width, 0, 'true', '0', s.ref_model);

-- Views of the workflow task query (工作流任务查询, 流程图查询's query; UIDataFlowQueryPanel,
-- UIDataFlowQueryDialog): 001003002 its conditions (ui_type 003, a query panel; the screen fills the
-- flow, node and status lists), 001003003 its task list (also the task list of 流程监控; each list
-- column holds a read-only text control, as the list panel reads one from every column).
merge into sys_uimanager t using (values
  ('001003002', '001003002', '工作流任务查询条件', '003', 'wf_query', 4),
  ('001003003', '001003003', '工作流任务列表', '002', 'wf_task_table', 2)
) s(ui_id, ui_code, ui_name, ui_type, id, columns)
on (t.ui_id = s.ui_id)
when not matched then insert (ui_id, ui_code, ui_name, ui_type, id, sys_id, columns) values (s.ui_id, s.ui_code, s.ui_name, s.ui_type, s.id, '001', s.columns);

merge into sys_uidetail t using (values
  ('001003002001', '001003002', 'wf_name', 'combobox', 1, '流程', 'true', null),
  ('001003002002', '001003002', 'node_name', 'combobox', 2, '节点', 'true', null),
  ('001003002003', '001003002', 'status_name', 'combobox', 3, '状态', 'true', null),
  ('001003002004', '001003002', 'entity_id', 'text', 4, '单据号', 'true', null),
  ('001003002005', '001003002', 'en_name', 'assist', 5, '单位', 'true', null),
  ('001003002006', '001003002', 'mb_name', 'assist', 6, '模板', 'true', null),
  ('001003002007', '001003002', 'bs_name', 'assist', 7, '业务系统', 'true', null),
  ('001003002008', '001003002', 'mk_name', 'assist', 8, '凭证名称', 'true', null),
  ('001003002009', '001003002', 'creater_user', 'text', 9, '操作人', 'true', null),
  ('001003002010', '001003002', 'money', 'doubledecimal', 10, '金额', 'true', null),
  ('001003002011', '001003002', 'start_date', 'doubledate', 11, '操作日期', 'true', null),
  ('001003003001', '001003003', 'entity_id', 'text', 1, '单据号', 'true', 150),
  ('001003003002', '001003003', 'wf_name', 'text', 2, '流程', 'true', 120),
  ('001003003003', '001003003', 'node_name', 'text', 3, '节点', 'true', 100),
  ('001003003004', '001003003', 'status_name', 'text', 4, '状态', 'true', 80),
  ('001003003005', '001003003', 'result_money', 'text', 5, '金额', 'true', 100),
  ('001003003006', '001003003', 'create_user', 'text', 6, '操作人', 'true', 100),
  ('001003003007', '001003003', 'operation_date', 'text', 7, '操作日期', 'true', 150),
  ('001003003008', '001003003', 'en_name', 'text', 8, '单位', 'true', 120),
  ('001003003009', '001003003', 'bs_name', 'text', 9, '业务系统', 'true', 100),
  ('001003003010', '001003003', 'wf_table_name', 'text', 10, '流程表', 'false', 0),
  ('001003003011', '001003003', 'wf_id', 'text', 11, '流程编号', 'false', 0)
) s(ui_detail_id, ui_id, field_name, disp_mode, field_index, title, visible, width)
on (t.ui_detail_id = s.ui_detail_id)
when not matched then insert (ui_detail_id, ui_id, field_name, disp_mode, is_nessary, is_enabled, field_index, id, title, cols, visible, editable, width, is_must_input, enabled, detail_type)
  values (s.ui_detail_id, s.ui_id, s.field_name, s.disp_mode, 0, 1, s.field_index, s.field_name, s.title, 1, s.visible,
    case when s.ui_id = '001003003' then 'false' else 'true' end, s.width, 0, null, '0');
