/*
 * Performs the SQL behind the data check: rule rows live in gl_error_type, and each rule gets its
 * own result table named gl_error_data_ plus its error type. Saving a rule inserts its row and
 * then creates that table from the rule's query_sql, and deleting a rule removes the row and drops
 * the table, so the two stay paired. Check runs clear the table and batch-insert new error rows
 * into it. Values put inside quoted literals go through escapeSql, and table names go through
 * errorDataTable.
 */
package com.milatec.pf.gl.datacheck;

import com.milatec.pf.gl.core.DaoSupport;

import java.util.LinkedList;
import java.util.List;

public class DataCheckDao{

    private DaoSupport daoSupport = null;

	public List findRules() {
        String sqlstr = "select * from gl_error_type";
		return daoSupport.genericQuery(sqlstr,FErrorTypeDTO.class);
	}
    public void deleteRule(String error_type){
    	StringBuffer sqlStr = new StringBuffer();
    	sqlStr.append("delete from gl_error_type where error_type='").append(escapeSql(error_type)).append("'");
    	daoSupport.executeUpdate(sqlStr.toString());
    	// Drops the result table after the row is gone; if the drop fails, the rule row is already
    	// deleted.
    	dropErrorDataTable(error_type);
	}
    public void saveRules(FErrorTypeDTO errorType){
    	StringBuffer insertSQL = new StringBuffer();
    	insertSQL.append("insert into gl_error_type").append("(error_type,")
    			.append("query_sql,").append("detail_sql,").append("query_related_column,").append("detail_related_column,")
    			.append("class_name,").append("remark,").append("advice,")
    			.append("main_fields,").append("detail_fields").append(") values (")
    			.append(" #error_type#,").append("#query_sql#,").append("#detail_sql#,").append("#query_related_column#,")
    			.append("#detail_related_column#,").append("#class_name#,")
    			.append("#remark#,").append("#advice#,")
    			.append("#main_fields#,").append("#detail_fields#").append(")");
    	// The #name# placeholders are filled from the matching properties of the DTO passed
    	// alongside.
    	daoSupport.executeUpdate(insertSQL.toString(),errorType);
        // The table is created as the result of query_sql, so its columns are exactly that query's
        // result columns.
        createErrorDataTable(errorType);
	}

    public void saveCheckResult(String errorType, LinkedList fieldslist, List errorList) {
    	// An empty result list skips the insert entirely, leaving the table as clear() left it.
    	if(errorList.size()>0){
        	StringBuffer insertSQL = new StringBuffer();
        	// With error type "E01" and fields [code, name] this builds "insert into
        	// gl_error_data_E01(code,name) values (#code#,#name#)", run once per row in errorList.
        	insertSQL.append("insert into ").append(errorDataTable(errorType)).append("(");
        	for(int i = 0;i < fieldslist.size();i++){
        		insertSQL.append((String)fieldslist.get(i)).append(",");
        	}
        	// Removes the trailing comma left by the loop before closing the column list.
        	insertSQL.deleteCharAt(insertSQL.length()-1).append(")").append(" values (");
        	for(int i = 0;i < fieldslist.size();i++){
        		insertSQL.append("#").append((String)fieldslist.get(i)).append("#,");
        	}
        	insertSQL.deleteCharAt(insertSQL.length()-1).append(")");
        	daoSupport.batchExcute(insertSQL.toString(),errorList);
    	}
    }

    public void clearError(String errorType) {
        StringBuffer deleteSQL = new StringBuffer();
        deleteSQL.append("delete from ").append(errorDataTable(errorType));
        daoSupport.executeUpdate(deleteSQL.toString());
    }

    public List findErrorData(String inputSQL) {
		return daoSupport.genericQuery(inputSQL,java.util.HashMap.class);
    }

    /**
     * Wraps detail_sql as a subquery and keeps the rows whose detail_related_column equals
     * querySource; a null DTO returns null.
     */
    public List findErrorDataDetail(FErrorTypeDTO errortypeDto, String querySource){
    	if(errortypeDto != null){
	    	StringBuffer strsql = new StringBuffer();
	    	strsql.append("select * from (").append(errortypeDto.getDetail_sql()).append(") where ")
	    			.append(errortypeDto.getDetail_related_column()).append("='").append(escapeSql(querySource)).append("'");
			return daoSupport.genericQuery(strsql.toString(),java.util.HashMap.class);
    	}else
    		return null;
    }

    public FErrorTypeDTO findErrorType(String error_type){
    	return (FErrorTypeDTO)daoSupport.genericQueryForObject("select * from gl_error_type where error_type='" + escapeSql(error_type) + "'",FErrorTypeDTO.class);
    }

    private void createErrorDataTable(FErrorTypeDTO errorType){
    	StringBuffer createSQL = new StringBuffer();
    	createSQL.append("create table ").append(errorDataTable(errorType.getError_type())).append(" as ").append(errorType.getQuery_sql());
        daoSupport.executeUpdate(createSQL.toString());
    }
    
    private void dropErrorDataTable(String errorType){
    	StringBuffer dropSQL = new StringBuffer();
    	dropSQL.append("drop table ").append(errorDataTable(errorType));
    	daoSupport.executeUpdate(dropSQL.toString());
    }

	public List findBySql(String strsql,Class resultClass) {
		return daoSupport.genericQuery(strsql,resultClass);
	}
	public boolean execute(String strsql){
		return daoSupport.execute(strsql);
	}
	public void setDaoSupport(DaoSupport daoSupport){
    	this.daoSupport = daoSupport;
    }

	public boolean isErrorTypeExist(String errorType) {
		StringBuffer sb = new StringBuffer();
		sb.append("select 1 from gl_error_type where error_type='").append(escapeSql(errorType)).append("'");
		// Returns true only when the query yields a value above zero.
		int temp = daoSupport.queryForInt(sb.toString());
		if(temp > 0 )
			return true;
		else
			return false;
	}

	//转义字符串常量中的单引号
	private static String escapeSql(String value){
		// Doubles each single quote so the value stays within one quoted literal, e.g. a'b becomes
		// a''b; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	//错误数据表名，错误类型只能由标识符字符组成
	private static String errorDataTable(String errorType){
		// Allows only letters, digits, '_', '$' and '#', so "E01" gives "gl_error_data_E01" while
		// a value containing a space or quote throws IllegalArgumentException.
		if(errorType == null)
			throw new IllegalArgumentException("Invalid error type: null");
		for(int i = 0;i < errorType.length();i++){
			char c = errorType.charAt(i);
			if(!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#'))
				throw new IllegalArgumentException("Invalid error type: " + errorType);
		}
		return "gl_error_data_" + errorType;
	}
}
