package com.milatec.pf.workflow.sysregulation.ibs;

import com.milatec.pf.rule.FVoucherDTO;

import java.util.List;
import java.util.Map;

/**
 * Evaluates rule formulas as BeanShell expressions against a map or a voucher, and builds the
 * combined formula and its description from a rule list.
 */
public interface IWorkFlowRuleFactory {
	/**
	 * bsh公式计算
	 * @param formulaExpression
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public boolean isMatchByBSH(String formulaExpression, Map map)
			throws Exception;
	/**
	 * bsh公式计算
	 * @param formulaExpression
	 * @param voucher
	 * @return
	 * @throws Exception
	 */
	public boolean isMatchByBSH(String formulaExpression, FVoucherDTO voucher)
			throws Exception;
	
	/**
	 * @decription 取得规则序列计算的bsh公式
	 * @param sysWfRegulation_list
	 * @return
	 */
	public String getBshFlag(List sysWfRegulation_list, Map map)
			throws Exception;
	
	/**
	 * @decription 取得规则计算的说明
	 * @param sysWfRegulation_list
	 * @return
	 */
	public String setDescription(List sysWfRegulation_list);

}
