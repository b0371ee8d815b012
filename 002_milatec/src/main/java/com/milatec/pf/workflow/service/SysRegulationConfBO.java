/*
 * Stores and reads workflow condition rules, their lines, parameters and functions through one
 * injected GeneralDAO, and lists the tables, columns, elements, users, modules and roles a rule
 * editor picks from. Rules, parameters and functions whose id is null or empty get one from newId
 * before saveOrUpdate. Saving a rule that carries lines replaces all of its lines. Deleting a
 * parameter or function returns a message instead while something still refers to it, and null
 * once the delete has run.
 */
package com.milatec.pf.workflow.service;

import java.util.Iterator;
import java.util.List;

import mappingfiles.sysdb.SysRuleFunction;
import mappingfiles.sysdb.SysRulePara;
import mappingfiles.sysdb.SysWfCondition;
import mappingfiles.sysdb.SysWfConditionLine;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.workflow.sysregulation.ibs.ISysRegulationConf;

/**
 * 规则设置服务(bean sys.sysRegulationSetService): 条件规则(SYS_WF_CONDITIONS)及其规则行
 * (SYS_WF_CONDITION_LINES)、规则参数(SYS_WF_CONDITION_PARAS)、规则函数(SYS_WF_FUNCTION)。
 * 规则ID为空的参数是规则保存前定义的临时参数, 由delConditionPara4Private删除。
 */
public class SysRegulationConfBO implements ISysRegulationConf {

	/**
	 * 规则行; 常量的名称为其值(RuleFactory以常量名称为值); 左参数为要素或表字段(不在参数表中)时作变量, 名称为字段名;
	 * 右参数为所选要素值时作常量, 名称为要素值
	 */
	private static final String LINE_SQL = "select t1.line_id, t1.condition_id, t1.line_sort, t1.left_pare, t1.left_paraid,"
			+ " nvl(decode(t2.para_type, 1, t2.para_name, t2.para_desc), t1.left_paraid) as left_paraname,"
			+ " nvl(t2.para_type, 2) as para_type, t2.fun_id, t2.fun_paras, t1.operator, t1.right_paraid,"
			+ " nvl((select decode(t3.para_type, 1, t3.para_name, t3.para_desc) from sys_wf_condition_paras t3"
			+ " where t3.para_id = t1.right_paraid), t1.right_paraid) as right_paraname,"
			+ " nvl((select t3.para_type from sys_wf_condition_paras t3 where t3.para_id = t1.right_paraid), 1) as right_paratype,"
			+ " (select t3.fun_id from sys_wf_condition_paras t3 where t3.para_id = t1.right_paraid) as right_parafun,"
			+ " t1.right_pare, t1.logic_operator from sys_wf_condition_lines t1 left join sys_wf_condition_paras t2"
			+ " on t2.para_id = t1.left_paraid where t1.condition_id = ? order by t1.line_sort";

	private GeneralDAO dao;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Runs a sequence query on each call and reads the id key of its first row as text, so every
	 * id it hands out comes from SEQ_SYS_FRAME_ID.
	 */
	private String newId() {
		return ((XMLData) dao.findBySql("select SEQ_SYS_FRAME_ID.nextval as id from dual").get(0)).get("id").toString();
	}

	public List getAllRules() {
		return dao.findBySql("select condition_id, condition_code, condition_name, condition_type, expression, bsh_expression, remark"
				+ " from sys_wf_conditions order by condition_code");
	}

	public SysWfCondition getRuleById(String rule_id) {
		return (SysWfCondition) dao.load(SysWfCondition.class, rule_id);
	}

	public List getListByConditionById(String condition_id) {
		// A type-1 parameter shows its para_name, any other type its para_desc, and an id with no
		// parameter row shows as itself; for example left_paraid EN_ID with no row gives
		// left_paraname EN_ID and para_type 2, and right_paraid 001 gives right_paraname 001 and
		// right_paratype 1.
		return dao.findBySql(LINE_SQL, new Object[] { condition_id });
	}

	public List getRule4RuleFactory(String rule_id) {
		return getListByConditionById(rule_id);
	}

	/** 保存规则及其规则行(整批替换), 返回规则ID */
	public String saveRule(SysWfCondition rule) {
		// Null and the empty string both count as a new rule, so a form with a blank id gets a
		// fresh sequence id.
		if (rule.getCONDITION_ID() == null || "".equals(rule.getCONDITION_ID())) {
			rule.setCONDITION_ID(newId());
		}
		dao.saveOrUpdate(rule);
		// A null line set leaves the stored lines untouched; an empty set deletes them all,
		// because the delete runs and the loop then adds nothing.
		if (rule.getSysWfConditionLineses() != null) {
			dao.executeBySql("delete from sys_wf_condition_lines where condition_id = ?", new Object[] { rule.getCONDITION_ID() });
			for (Iterator it = rule.getSysWfConditionLineses().iterator(); it.hasNext();) {
				SysWfConditionLine line = (SysWfConditionLine) it.next();
				// With LINE_ID cleared, each line goes in as a new row instead of pointing at a
				// row that was just deleted.
				line.setLINE_ID(null);
				line.setCONDITION_ID(rule.getCONDITION_ID());
				dao.save(line);
			}
		}
		return rule.getCONDITION_ID();
	}

	public void deleteRule(SysWfCondition rule) {
		Object[] id = new Object[] { rule.getCONDITION_ID() };
		// Lines go first, then every parameter whose condition_id is this rule, shared or not,
		// then the rule row; parameters with no condition_id are kept.
		dao.executeBySql("delete from sys_wf_condition_lines where condition_id = ?", id);
		dao.executeBySql("delete from sys_wf_condition_paras where condition_id = ?", id);
		dao.executeBySql("delete from sys_wf_conditions where condition_id = ?", id);
	}

	public String saveRulePara(SysRulePara para) {
		if (para.getParaId() == null || "".equals(para.getParaId())) {
			para.setParaId(newId());
		}
		dao.saveOrUpdate(para);
		return para.getParaId();
	}

	public String deleteRulePara(String rule_id) {
		List used = dao.findBySql("select line_id from sys_wf_condition_lines where left_paraid = ? or right_paraid = ?",
				new Object[] { rule_id, rule_id });
		// The argument is matched as a para_id; any line using it on either side blocks the
		// delete, so delete a rule before its parameters.
		if (used.size() > 0) {
			return "参数已被规则使用，不能删除！";
		}
		dao.executeBySql("delete from sys_wf_condition_paras where para_id = ?", new Object[] { rule_id });
		return null;
	}

	public void delConditionPara4Private() {
		// is_shared null counts as not shared; a parameter with is_shared = 1 survives here even
		// without a rule.
		dao.executeBySql("delete from sys_wf_condition_paras where condition_id is null and (is_shared is null or is_shared = 0)");
	}

	public SysRulePara getRuleParaById(String rule_id) {
		return (SysRulePara) dao.load(SysRulePara.class, rule_id);
	}

	public SysRulePara getSysRulePara(String rule_id) {
		return getRuleParaById(rule_id);
	}

	private static final String PARA_SQL = "select para_id, condition_id, para_desc, para_type, para_name, para_remark,"
			+ " para_valuetype, fun_paras, is_shared, fun_id from sys_wf_condition_paras";

	/** 规则自己的参数及共享参数 */
	public List getRuleParasByRule(String rule_id) {
		// For rule R1 this returns R1's own parameters and any parameter with is_shared = 1 from
		// another rule, but not another rule's private one.
		return dao.findBySql(PARA_SQL + " where condition_id = ? or is_shared = 1 order by para_type, para_desc",
				new Object[] { rule_id });
	}

	/** flag为参数类型(1 常量, 2 变量, 3 函数) */
	public List getRuleParasByType(String flag, String rule_id) {
		// Unlike getRuleParasByRule this also returns parameters with no condition_id; flag is
		// bound as the para_type value.
		return dao.findBySql(PARA_SQL + " where para_type = ? and (condition_id = ? or condition_id is null or is_shared = 1)"
				+ " order by para_desc", new Object[] { flag, rule_id });
	}

	public List getAllFunction() {
		return dao.findBySql("select fun_id, fun_name, fun_classname, fun_method, fun_valuetype, sys_id from sys_wf_function order by fun_name");
	}

	public SysRuleFunction getSysRuleFunction(String fun_id) {
		return (SysRuleFunction) dao.load(SysRuleFunction.class, fun_id);
	}

	public List getFunctionParasByFunId(String fun_id) {
		return dao.findBySql("select fun_paraid, fun_paraname, fun_paratype, fun_parasort, fun_id from sys_wf_function_paras"
				+ " where fun_id = ? order by fun_parasort", new Object[] { fun_id });
	}

	public String saveFuntion(SysRuleFunction function) {
		if (function.getFunId() == null || "".equals(function.getFunId())) {
			function.setFunId(newId());
		}
		dao.saveOrUpdate(function);
		return function.getFunId();
	}

	public String deleteFunction(SysRuleFunction function) {
		Object[] id = new Object[] { function.getFunId() };
		// Any parameter using this fun_id returns the message; otherwise the function's parameter
		// rows are removed before the function row.
		if (dao.findBySql("select para_id from sys_wf_condition_paras where fun_id = ?", id).size() > 0) {
			return "函数已被参数使用，不能删除！";
		}
		dao.executeBySql("delete from sys_wf_function_paras where fun_id = ?", id);
		dao.executeBySql("delete from sys_wf_function where fun_id = ?", id);
		return null;
	}

	public List getAllTables() {
		return dao.findBySql("select lower(table_name) as table_name from information_schema.tables"
				+ " where table_schema = schema() order by table_name");
	}

	/** 表的字段: para_name 字段名, type 类型(数值型为 Oracle 的 NUMBER, 规则参数选择按此判断), comments 注释 */
	public List getTablesField(String tableName) {
		// A column whose data_type is INTEGER or NUMERIC comes back with type NUMBER; any other
		// type name is returned unchanged, with columns in ordinal_position order.
		return dao.findBySql("select column_name as para_name, case when data_type in ('NUMERIC', 'DECFLOAT', 'INTEGER', 'BIGINT',"
				+ " 'SMALLINT', 'TINYINT', 'DOUBLE PRECISION', 'REAL') then 'NUMBER' else data_type end as type,"
				+ " remarks as comments from information_schema.columns"
				+ " where table_schema = schema() and upper(table_name) = upper(?) order by ordinal_position",
				new Object[] { tableName });
	}

	/** 字段注释, 键COMMENTS(规则参数选择按此键读) */
	public List findComments(String tableName, String columnName) {
		List rows = dao.findBySql("select remarks as comments from information_schema.columns where table_schema = schema()"
				+ " and upper(table_name) = upper(?) and upper(column_name) = upper(?)", new Object[] { tableName, columnName });
		for (Iterator it = rows.iterator(); it.hasNext();) {
			XMLData row = (XMLData) it.next();
			// Moves each row's value from the lower-case key to COMMENTS; a column that is not
			// found gives an empty list.
			row.put("COMMENTS", row.remove("comments"));
		}
		return rows;
	}

	public List getEles() {
		return dao.findBySql("select distinct ele_code, ele_name, ele_source from sys_element where enabled = 1 order by ele_code");
	}

	public List getEleByCode(String ele_code) {
		return dao.findBySql("select ele_code, ele_name, ele_source from sys_element where upper(ele_code) = upper(?)",
				new Object[] { ele_code });
	}

	/**
	 * The three tree lists share one shape, chr_id, chr_code and chr_name with a null parent_id,
	 * so each is a flat list of roots ordered by code.
	 */
	public List getUserTree() {
		return dao.findBySql("select user_id as chr_id, user_code as chr_code, user_name as chr_name, null as parent_id"
				+ " from sys_user order by user_code");
	}

	public List getAllSysModulesAsTree() {
		return dao.findBySql("select module_id as chr_id, module_code as chr_code, module_name as chr_name, null as parent_id"
				+ " from sys_module order by module_code");
	}

	public List getAllSysRolesAsTree() {
		return dao.findBySql("select role_id as chr_id, role_code as chr_code, role_name as chr_name, null as parent_id"
				+ " from sys_role order by role_code");
	}
}
