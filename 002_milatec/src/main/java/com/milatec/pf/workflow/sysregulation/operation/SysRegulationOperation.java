/*
 * Client-side facade for maintaining workflow rules, rule parameters, rule functions and their
 * lookup data. The constructor loads a Spring bean factory from SysRegulation.xml and keeps the
 * service bean named sys.sysRegulationSetService. Every public method then passes its arguments
 * unchanged to that bean and returns its result. Most methods let the service's exceptions reach
 * the caller, while the three tree loaders catch them and return an empty list instead.
 */
package com.milatec.pf.workflow.sysregulation.operation;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.workflow.sysregulation.ibs.ISysRegulationConf;

import java.util.ArrayList;
import java.util.List;

import mappingfiles.sysdb.SysRuleFunction;
import mappingfiles.sysdb.SysRulePara;
import mappingfiles.sysdb.SysWfCondition;

import org.springframework.beans.factory.BeanFactory;

public class SysRegulationOperation extends UIOperation {

	/**
	 * Set once in the constructor and never reassigned, and every method below calls through it; a
	 * missing bean, or one that is not an ISysRegulationConf, makes the constructor throw rather
	 * than leaving a half-built object.
	 */
	private ISysRegulationConf sysRegulationBean = null;

	public SysRegulationOperation() {
		BeanFactory beanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/workflow/sysregulation/conf/SysRegulation.xml");
		sysRegulationBean = (ISysRegulationConf) beanFactory
				.getBean("sys.sysRegulationSetService");
	}

	public List getAllRules() throws Exception {
		return sysRegulationBean.getAllRules();
	}

	public List getListByConditionById(String condition_id) throws Exception {
		return sysRegulationBean.getListByConditionById(condition_id);
	}

	public String saveRulePara(SysRulePara para) throws Exception {
		return sysRegulationBean.saveRulePara(para);
	}

	public List getRuleParasByRule(String rule_id) throws Exception {
		return sysRegulationBean.getRuleParasByRule(rule_id);
	}

	public void deleteRule(SysWfCondition rule) throws Exception {
		sysRegulationBean.deleteRule(rule);
	}

	public List getRuleParasByType(String flag, String rule_id)
			throws Exception {
		return sysRegulationBean.getRuleParasByType(flag, rule_id);
	}

	public List getAllTables() throws Exception {
		return sysRegulationBean.getAllTables();
	}

	public List getTablesField(String tableName) throws Exception {
		return sysRegulationBean.getTablesField(tableName);
	}

	public String deleteRulePara(String rule_id) throws Exception {
		return sysRegulationBean.deleteRulePara(rule_id);
	}

	/**
	 * Forwards to getFunctionParasByFunId, so the name here differs from the service method it
	 * reaches.
	 */
	public List getFunctionParas(String fun_id) throws Exception {
		return sysRegulationBean.getFunctionParasByFunId(fun_id);
	}

	public List getAllFunction() throws Exception {
		return sysRegulationBean.getAllFunction();
	}

	public String saveFuntion(SysRuleFunction function) throws Exception {
		return sysRegulationBean.saveFuntion(function);
	}

	public String deleteFunction(SysRuleFunction function) throws Exception {
		return sysRegulationBean.deleteFunction(function);
	}

	public String saveRule(SysWfCondition rule) throws Exception {
		return sysRegulationBean.saveRule(rule);
	}

	public SysRulePara getRuleParaById(String rule_id) throws Exception {
		return sysRegulationBean.getRuleParaById(rule_id);
	}

	public List getRule4RuleFactory(String rule_id) throws Exception {
		return sysRegulationBean.getRule4RuleFactory(rule_id);
	}



	public SysRulePara getSysRulePara(String rule_id) throws Exception {
		return sysRegulationBean.getSysRulePara(rule_id);
	}

	public SysRuleFunction getSysRuleFunction(String fun_id) throws Exception {
		return sysRegulationBean.getSysRuleFunction(fun_id);
	}

	public SysWfCondition getRuleById(String rule_id) throws Exception {
		return sysRegulationBean.getRuleById(rule_id);
	}

	public void delConditionPara4Private() throws Exception {
		sysRegulationBean.delConditionPara4Private();
	}

	/**
	 * This method, findComments and getEles declare no checked exception, so callers need no try
	 * block, though runtime failures from the service still reach them.
	 */
	public List getEleByCode(String ele_code) {
		return sysRegulationBean.getEleByCode(ele_code);
	}

	public List findComments(String tableName, String columnName) {
		return sysRegulationBean.findComments(tableName, columnName);
	}
	
	/**
	 * 取得所有要素的编码
	 * 
	 * @return
	 */
	public List getEles() {
		return sysRegulationBean.getEles();
	}
	/**
	 * 获得所有系统模块
	 */
	public List getAllSysModulesAsTree() {
		// Any exception from the service is printed and replaced by a new empty list, so the tree
		// UI gets an empty result instead of an error, and the caller cannot tell a failure from a
		// list with no modules.
		try {
			return this.sysRegulationBean.getAllSysModulesAsTree();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return new ArrayList();
	}

	/**
	 * 获得所有角色
	 */
	public List getAllSysRolesAsTree() {
		// Uses the same fallback as the module tree: a failure yields an empty list.
		try {
			return this.sysRegulationBean.getAllSysRolesAsTree();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return new ArrayList();
	}

	public List getUserTree() {
		// Uses the same fallback again for the user tree.
		try {
			return this.sysRegulationBean.getUserTree();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return new ArrayList();

	}




}
