/*
 * Runs every stored check rule and exposes rule maintenance and error-data queries, delegating the
 * SQL to DataCheckDao. A rule's class_name is loaded by reflection into an ICheckRule, which
 * receives the DAO and the rule definition. For each rule, check() clears the previous results,
 * runs the rule and saves the new error rows, so every error table holds only the latest run.
 */
package com.milatec.pf.gl.datacheck;

import com.milatec.pf.gl.core.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataCheckService implements IDataCheckService{
	Log log = LogFactory.getLog(DataCheckService.class);

	private DataCheckDao dao = null;
	/**
	 * Static, so it is shared by every service instance; it is keyed by rule class name.
	 */
	private static Map ruleCache = new HashMap();
	private boolean ruleNeedCache = false;

	/**
	 * Failures in loading, instantiating or casting the class are wrapped in a RuntimeException.
	 */
	public ICheckRule ruleFactory(FErrorTypeDTO rule) {
        try {
        	ICheckRule checkRule = null;
        	//如果需要缓存，从缓存处获取，线程不安全
        	if(this.ruleNeedCache)
        		checkRule = (ICheckRule)ruleCache.get(rule.getClass_name());
        	// Reached when caching is off or the class is not yet cached, so a fresh instance is
        	// built and wired with the DAO.
        	if(checkRule == null){
                Class ruleClass = Class.forName(rule.getClass_name());
    			checkRule = (ICheckRule) ruleClass.newInstance();
    			checkRule.setDao(this.dao);
    			// The instance is stored even when caching is off; it is only read back when
    			// ruleNeedCache is true.
    			ruleCache.put(rule.getClass_name(), checkRule);
        	}
        	//缓存的规则类由多条规则共用，每次取用都设为本条规则
        	checkRule.setErrorType(rule);
        	return checkRule;
        } catch (Exception ex) {
            throw new RuntimeException("Cannot generate implement of ICheckRule.", ex);
        }
	}

	public void check() {
		log.info("数据自检开始!");
		String set_year = CommonUtil.getSetYear();
		List rules = dao.findRules();
		// A null rule list is treated as empty, so no rule runs.
		for (int i = 0; i < (rules == null ? 0 : rules.size()); i++) {
			FErrorTypeDTO rule = (FErrorTypeDTO) rules.get(i);
			ICheckRule checkRule = ruleFactory(rule);
			// Clearing comes before saving, so the error table ends up holding only this run's
			// rows.
			checkRule.clear();
			List errorList = checkRule.check(set_year);
			checkRule.saveCheckResult(errorList);
		}
		log.info("数据自检结束!");
	}

	public void repair(String error_type, List errorList) {
	}

	public List findErrorData(FErrorTypeDTO errorType) {
		return dao.findErrorData(errorType.getQuery_sql());
	}

    /**
     * Reads rows stored by the last check instead of rerunning query_sql as findErrorData does.
     */
    public List getErrorDatafromErrorTable(FErrorTypeDTO errorType){
    	StringBuffer querySQL = new StringBuffer();
    	querySQL.append("select * from ").append(errorDataTable(errorType.getError_type()));
    	return dao.findBySql(querySQL.toString(),java.util.HashMap.class);
    }

	//错误数据表名，错误类型只能由标识符字符组成
	private static String errorDataTable(String errorType){
		// Same identifier-only check as the DAO's table-name helper, so both build identical table
		// names.
		if(errorType == null)
			throw new IllegalArgumentException("Invalid error type: null");
		for(int i = 0;i < errorType.length();i++){
			char c = errorType.charAt(i);
			if(!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#'))
				throw new IllegalArgumentException("Invalid error type: " + errorType);
		}
		return "gl_error_data_" + errorType;
	}

	public List findErrorDataDetail(FErrorTypeDTO error_type, String querySource) {
		return dao.findErrorDataDetail(error_type,querySource);
	}

	public void saveRules(FErrorTypeDTO errorTypeDto){
		dao.saveRules(errorTypeDto);
	}
	public void setDao(DataCheckDao dao) {
		this.dao = dao;
	}

	/**
	 * 是否根据规则中指定的类名缓存规则类。如果不需要缓存，每次都按照类名创建一个新的规则类实例。
	 */
	public void setRuleNeedCache(boolean ruleCache) {
		this.ruleNeedCache = ruleCache;
	}
	public List findRules(){
		return dao.findRules();
	}
	public void deleteRule(String error_type){
		dao.deleteRule(error_type);
	}

	public FErrorTypeDTO findErrorType(String error_type) {
		return dao.findErrorType(error_type);
	}
	public boolean isErrorTypeExist(String errorType) {
		return dao.isErrorTypeExist(errorType);
	}
	public boolean execute(String strsql){
		return dao.execute(strsql);
	}
}
