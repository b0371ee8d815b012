/*
 * Declares the rule configuration service that SysRegulationConfBO implements, covering condition
 * rules, their parameters and functions, and the lookups a rule editor needs. In that
 * implementation the save methods return the id of the stored row, and deleteFunction and
 * deleteRulePara return a refusal message while the row is still referenced, or null after
 * deleting it.
 */
package com.milatec.pf.workflow.sysregulation.ibs;

import java.util.List;

import mappingfiles.sysdb.SysRuleFunction;
import mappingfiles.sysdb.SysRulePara;
import mappingfiles.sysdb.SysWfCondition;

/**
 * 规则设置服务(bean sys.sysRegulationSetService): 条件规则、规则参数、规则函数及选取它们所需的表、要素、模块、角色、用户
 */
public interface ISysRegulationConf {

	public void delConditionPara4Private();

	public String deleteFunction(SysRuleFunction function);

	public void deleteRule(SysWfCondition rule);

	public String deleteRulePara(String rule_id);

	public List findComments(String tableName, String columnName);

	public List getAllFunction();

	public List getAllRules();

	public List getAllSysModulesAsTree();

	public List getAllSysRolesAsTree();

	public List getAllTables();

	public List getEleByCode(String ele_code);

	public List getEles();

	public List getFunctionParasByFunId(String fun_id);

	public List getListByConditionById(String condition_id);

	public List getRule4RuleFactory(String rule_id);

	public SysWfCondition getRuleById(String rule_id);

	public SysRulePara getRuleParaById(String rule_id);

	public List getRuleParasByRule(String rule_id);

	public List getRuleParasByType(String flag, String rule_id);

	public SysRuleFunction getSysRuleFunction(String fun_id);

	public SysRulePara getSysRulePara(String rule_id);

	public List getTablesField(String tableName);

	public List getUserTree();

	public String saveFuntion(SysRuleFunction function);

	/**
	 * Replaces the rule's whole line set only when the rule carries a non-null set.
	 */
	public String saveRule(SysWfCondition rule);

	public String saveRulePara(SysRulePara para);

}
