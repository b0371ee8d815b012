/*
 * Declares the bill type service that SysBillTypeBO implements with SQL. Calls cover bill types,
 * element rules with paged details, default values, assistant elements, print templates and the
 * lookup lists used to fill pickers. Several arguments are SQL text or table names rather than
 * bound values, as noted on those methods.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;

/**
 * 单据类型服务(bean sys.sysBillTypeService): 单据类型、要素规则、打印模板及其所用的科目、要素、表
 */
public interface ISysBillType {

	/**
	 * condition is appended as SQL text after "where 1=1", so pass "" or text starting with "
	 * and".
	 */
	public List getEleRule(String condition);

	/**
	 * eleTable names a table that is placed into the SQL text.
	 */
	public List getSourceDataBySourceID(String eleTable, String defValue);

	public void deleteEleRuleDetail(String eleRuleID, String eleValue);

	public List getEleRuleWithField(String fields, String condition);

	/**
	 * pageIndex counts from 1, and each page holds up to pageRows detail rows.
	 */
	public List getRuleInfo(String eleRuleID, int pageIndex, int pageRows);

	public int getRuleInfoTotalCount(String eleRuleID);

	/**
	 * chr_id comes first and eleRuleId last; an existing detail for that pair is updated,
	 * otherwise one is inserted.
	 */
	public void insertOrUpdateDetailRule(String chr_id, String chr_code, String chr_name, String ruleId, String eleRuleId);

	/**
	 * Removes the rule's details as well.
	 */
	public void deleteEleRule(String eleRuleID);

	public Integer getMaxLevelNumByEleSource(String eleSource);

	public void insertOrUpdateEleRule(Map value);

	/**
	 * The copied rule id comes first; the element value follows the element rule id.
	 */
	public void createNewEleRuleViaExistsEleRule(String old_rule_id, String ele_rule_id, String ele_value, String ele_code, String ele_name);

	public void deletePrintModeData(String billtypeId);

	/**
	 * Keeps assistant element rows, which deleteSysBillTypeByBillTypeId also removes.
	 */
	public void deleteSysBillType(XMLData seletedData);

	public void deleteSysBillTypeByBillTypeId(String billtypeId);

	public List findAllGlCoas();

	public List findAllSysBillTypes();

	public List findAssistSysElements();

	public List findSysBillTypesByBilltypeClass(String billtypeClass);

	public List findSysBilltypeAsselesByBillTypeId(String billTypeId);

	public List findSysTableManagers();

	public List geTable_name(int table_type);

	public List getApp_id();

	public List getBillnorule();

	public List getBilltype(String sys_id);

	public List getBusvou_type();

	public List getCoa();

	/**
	 * In SysBillTypeBO, the first argument is matched against field_code ignoring case, and null
	 * or "" returns every row for the bill type.
	 */
	public List getEleRuleAndEleValueSet(String condition, String billTypeId);

	public List getFieldByBillTypeViaCoaID(String billTypeID, String coaID);

	public List getFieldByCoaAndSource(String coaID, String sourceName);

	public List getPrintModeData(String billtype_id);

	public List getRelatedBillType(String billTypeId, String eleRuleId);

	public List getReport_id_ss();

	public Integer getSysBilltypeAsselesLevelNumByBillTypeIdEleCode(String billtypeId, String eleCode);

	public List getUI();

	public List getVou_control();

	public void savePrintModeData(List printModeData, String billtype_id);

	public void saveorUpdateSysBillType(XMLData xmlData);

	public void updateSysBilltypeAssele(String billtypeId, List newBilltypeAsseles);

	public List findGLCoaDetails(String coa_id);

	public List findGLCoaEleValues(String ele, String coa_id);

	/**
	 * SysBillTypeBO filters this argument on sys_id.
	 */
	public List findSysBillTypesBySysName(String billtypeClass);

	public List getFieldByBillType(String billTypeID);

}
