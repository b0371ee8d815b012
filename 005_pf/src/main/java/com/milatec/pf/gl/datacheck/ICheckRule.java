/*
 * A check rule: DataCheckService injects the DAO and rule, then calls clear, check and
 * saveCheckResult in that order.
 */
package com.milatec.pf.gl.datacheck;

import java.util.List;

public interface ICheckRule {
	
    public List check(String set_year);

    public void clear();

    public void saveCheckResult(List errorList);

    public void repair(String error_type, List errorList);

    public void setDao(DataCheckDao dao);
    
    public void setErrorType(FErrorTypeDTO errorType); 
}
