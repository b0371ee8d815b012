/*
 * Serializable definition of one check rule as stored in gl_error_type: its error type, the SQL
 * that finds error rows, detail SQL and related columns for drilling down, the ICheckRule class to
 * run, and field lists for display. Every field starts as an empty string rather than null.
 */
package com.milatec.pf.gl.datacheck;

public class FErrorTypeDTO implements java.io.Serializable {
	/**
	 * Doubles as the suffix of the rule's result table name, so it must consist of letters,
	 * digits, '_', '$' or '#'.
	 */
	private String error_type = "";
	private String query_sql = "";
	private String detail_related_column = "";
	private String query_related_column = "";
	private String class_name ="";
	private String remark = "";
	private String detail_sql = "";
	/**
	 * Parsed by CheckRuleCommon as ';'-separated bracketed entries whose first item is a result
	 * column name.
	 */
	private String main_fields = "";
	private String detail_fields = "";
	private String advice = "";


	/**
	 * Defaults class_name to the common rule, which DataCheckService loads by reflection.
	 */
	public FErrorTypeDTO(){
		this.class_name = "com.milatec.pf.gl.datacheck.CheckRuleCommon";
	}

	public String getError_type() {
		return error_type;
	}

	public void setError_type(String error_type) {
		this.error_type = error_type;
	}

	public String getQuery_sql() {
		return query_sql;
	}

	public void setQuery_sql(String query_sql) {
		this.query_sql = query_sql;
	}

	public String getDetail_related_column() {
		return detail_related_column;
	}

	public void setDetail_related_column(String detail_related_column) {
		this.detail_related_column = detail_related_column;
	}

	public String getQuery_related_column() {
		return query_related_column;
	}

	public void setQuery_related_column(String query_related_column) {
		this.query_related_column = query_related_column;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getDetail_sql() {
		return detail_sql;
	}

	/**
	 * Sets detail_sql, which findErrorDataDetail wraps as a subquery.
	 */
	public void setDetail_sql(String data_source) {
		detail_sql = data_source;
	}

	public void setMain_fields(String main_fields) {
		this.main_fields = main_fields;
	}

	public String getMain_fields() {
		return main_fields;
	}

	public void setDetail_fields(String detail_fields) {
		this.detail_fields = detail_fields;
	}

	public String getDetail_fields() {
		return detail_fields;
	}

	public void setRemark(String remark){
		this.remark = remark;
	}
	public String getRemark(){
		return this.remark;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getAdvice() {
		return advice;
	}
}
