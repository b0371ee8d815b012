/*
 * Declares the bill-number rule service used by the rule maintenance screens and by bill handling.
 * A rule owns rule lines, each line owns elements, and a rule is also linked to bill types. The
 * find and get methods read at each of these levels, either by the parent's ID or by system. The
 * remaining methods save or delete a whole rule with its lines, elements and bill-type links, and
 * check whether a rule code is already taken.
 */
package com.milatec.pf.gl.systemmanager.sysbillnorule.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * The find, save and delete methods declare a checked Exception, but the get lookups by system,
 * rule and line do not.
 */
public interface ISysBillNoRule {
	
	// 获取一个账套的所有单号规则
	public List findAllSysBillNoRules() throws Exception;
	
	// 在单号规则维护中，点击一条单号规则，根据单号规则的ID获取该单号规则的所有规则项记录
	public List findSysBillNoRuleLinesByBillnoruleId(String billnoruleId) throws Exception;
	
	// 在单号规则维护中，点击一条单号规则，根据单号规则项的ID获取该规则项的所有要素记录
	public List findSysBillNoRuleElesByBillnorulelineId(String billnorulelineId) throws Exception;
	
	// 在单号规则维护中，点击一条单号规则，根据单号规则的ID获取该单号规则的所有单据类型记录
	public List findSysBilltypesByBillnoruleId(String billnoruleId) throws Exception;
	
	// 第一次保存、或再次修改保存一条规则时，保存一条单号规则信息记录、单号规则项信息表记录、单号规则要素表记录，以及单号规则和单据类型的对应关系
	public void saveorUpdateSysBillNoRule(XMLData sysbillnoruleValueMap) throws Exception;

	// 再取得所有可用的单据类型
	public List getBillType(String optype) throws Exception;
	
	// 删除一条单号规则记录时
	public void deleteSysBillNoRule(XMLData sysbillnorulebillnoruleId) throws Exception ;
	
	// 根据单号规则的ID删除对应的单号规则
	public void deleteSysBillNoRuleByBillNoRuleId(String sysbillnorulebillnoruleId) throws Exception ;
	
	// 在单据处理打开一张单据时，根据单据的单号规则编码的ID去获取其的所有单号规则信息记录
	public XMLData findSysBillNoRuleById(String billnoruleId) throws Exception;
	
	// 根据所有单账套（即管理账套），根据系统（总账、购销存等），获取所有的单号规则记录
	List getSysBillNoRuleBySysId(String sysId);
	// 根据单号规则，获取单号规则项记录
	List getSysBillNoruleBybillnoruleId(String billNoruleId);
	// 根据单号规则项，获取单号规则要素记录
	List getSysBillNoruleBybillnorulelineId(String billNoruleLineId);
	// 根据单号规则要素，获取单号规则要素记录
	List findSysbillnoruleeleId(String billNoruleLineId);
	
	// 根据当前账套，和单号规则编码，判断这个单号规则编码是否已经存在，然后确定是否可以进行新增、或修改
	public boolean isBillNoRuleCodeExist(String billNoRuleCode) throws Exception;
}
