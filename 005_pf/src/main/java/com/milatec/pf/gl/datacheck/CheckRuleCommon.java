/*
 * Default check rule: it runs the rule's query_sql to find error rows, empties the rule's error
 * table, and stores the rows back into that table using the column names taken from main_fields.
 */
package com.milatec.pf.gl.datacheck;

import java.util.LinkedList;
import java.util.List;

public class CheckRuleCommon implements ICheckRule{
    private DataCheckDao dao = null;
    private FErrorTypeDTO errorType = null;

    public List check(String set_year) {
        return dao.findBySql(errorType.getQuery_sql(), java.util.HashMap.class);
    }

    public void clear() {
        dao.clearError(errorType.getError_type());
    }

    public void saveCheckResult(List errorList) {
        dao.saveCheckResult(errorType.getError_type(), generatefields(errorType.getMain_fields()), errorList);
    }
    /**
     * Takes the first comma-separated item of each ';'-separated entry after cutting one leading
     * and two trailing characters, e.g. "[code,Code]" becomes "code,Cod" and yields "code".
     */
    private LinkedList generatefields(String main_sql){
        LinkedList fieldslist = new LinkedList();
        String[] temp = main_sql.split(";");
		for(int i = 0;i<temp.length;i++){
			String temp2 = temp[i].substring(1,temp[i].length()-2);
		    String[] fields = temp2.split(",");
		    fieldslist.add(fields[0]);
		}
    	return fieldslist;
    }
    public void repair(String error_type, List errorList) {
    }

    public void setDao(DataCheckDao dao) {
        this.dao = dao;
    }

    public void setErrorType(FErrorTypeDTO errorType) {
		this.errorType = errorType;
    }

}
