/*
 * Service operations for running all data checks, reading stored and live error data with detail
 * rows, and saving, finding, deleting or testing check rules by error type.
 */
package com.milatec.pf.gl.datacheck;

import java.util.List;

public interface IDataCheckService{
    public void check();

    public void repair(String error_type, List errorList);

    public List findErrorData(FErrorTypeDTO errorType);
    
    public List getErrorDatafromErrorTable(FErrorTypeDTO errorType);

    public List findErrorDataDetail(FErrorTypeDTO error_type, String querySource);

	public void saveRules(FErrorTypeDTO errorTypeDto);
	
	public List findRules();
	
	public FErrorTypeDTO findErrorType(String error_type);

	public void deleteRule(String error_type);

	public boolean isErrorTypeExist(String errorType);

	public boolean execute(String strsql);
}
