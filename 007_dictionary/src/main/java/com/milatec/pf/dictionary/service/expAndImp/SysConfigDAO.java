/*
 * Reads and writes the import/export configuration held in sys_expimp_config_table and
 * sys_expimp_config_field. It also lists candidate tables and columns from sys_tablemanager,
 * sys_fieldmanager, sys_element and Oracle's user_tab_columns view. Every method binds its
 * arguments into one of the fixed SQL strings and hands it to the injected GeneralDAO. Queries
 * return rows as a List, and changes return the int from executeBySql. Many lookups lowercase the
 * argument in Java and compare it with lower(column), so codes match regardless of case.
 */
package com.milatec.pf.dictionary.service.expAndImp;

import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 用于数据的导入、导出配置数据的操作。
 * </p>
 */
public class SysConfigDAO {
	/**
	 * Joins each config table to sys_tablemanager by case-insensitive table_code and turns the
	 * numeric table_type into a label with decode; a type other than 101, 201, 202, 203 or 301
	 * yields a null label.
	 */
	private static final String SQLExpimpTables = 
		"select t1.config_table_code, t1.config_table_name, t1.table_code, t1.config_table_type, t1.where_sql, " + 
		"decode(t3.table_type, '101', '101 基础数据', '201', '201 业务明细表', '202', '202 业务单表', " + 
		"'203', '203 额度表', '301', '301 系统表') table_type_name " + 
		"from sys_expimp_config_table t1, sys_tablemanager t3 " +
		"where lower(t1.table_code) = lower(t3.table_code) " +
		"order by table_type_name, t1.table_code";
	
	/**
	 * Names each config table after the sys_element row whose ele_code equals its
	 * config_table_code and gives every row the same constant type label, so the ordering falls
	 * back to table_code; distinct collapses repeated rows when several element rows match.
	 */
	private static final String SqlExpImpTables = 
		"select distinct t1.config_table_code,t4.ele_name as config_table_name," +
		"t1.table_code,t1.config_table_type,t1.where_sql,'101 基础数据' as table_type_name " +
		"from sys_expimp_config_table t1, sys_element t4 " +
		"where t1.config_table_code = t4.ele_code " +
		"order by table_type_name, t1.table_code";

	/**
	 * Both placeholders receive the same lowercased value, so a row matches whether the caller
	 * passes a config_table_code or a table_code; fields come back in field_index order.
	 */
	private static final String SQLExpimpTableFields = 
		"select t2.config_table_code, t2.config_field_code, t2.config_field_name, t2.is_must, " +
		"t2.is_enumerate, t2.field_index " + 
		"from sys_expimp_config_field t2, sys_expimp_config_table t1 " + 
		"where t1.config_table_code = t2.config_table_code " +
		"and (lower(t1.config_table_code) = ? or lower(t1.table_code) = ?) order by t2.field_index";
	/**
	 * Same columns as the query above but matched on table_code only, with a single parameter.
	 */
	private static final String SQLExpimpTableFieldsNew = 
		"select t2.config_table_code, t2.config_field_code, t2.config_field_name, t2.is_must, " +
		"t2.is_enumerate, t2.field_index " + 
		"from sys_expimp_config_field t2, sys_expimp_config_table t1 " + 
		"where t1.config_table_code = t2.config_table_code " +
		"and (lower(t1.table_code) = ?) order by t2.field_index";
	/**
	 * Lists tables whose code starts with ele, compared case-insensitively, plus sys_usermanage.
	 */
	private static final String SQLExpimpEleTableName = "select t.table_code, t.table_name " + 
			"from sys_tablemanager t where (lower(t.table_code) like 'ele%' or lower(t.table_code) = 'sys_usermanage')" +
			"order by t.table_code";
	private static final String SQLExpimpTableName = "select t.table_code, t.table_name from sys_tablemanager t order by t.table_code";
	/**
	 * Reads column metadata in column definition order; decode maps nullable N to '1' and Y to
	 * '0', so '1' marks a required column, and the left join leaves field_name null for columns
	 * without a sys_fieldmanager entry.
	 */
	private static final String SQLExpimpEleTableFieldName = "select t1.column_name, t2.field_name, " +
			"decode(t1.nullable, 'N', '1', 'Y', '0', '1') nullable from user_tab_columns t1 " +
			"left join sys_fieldmanager t2 on t2.table_code = t1.table_name and t2.field_code = t1.column_name " + 
			"where lower(t1.TABLE_NAME) = ? order by t1.COLUMN_ID";
	private static final String SQLExpimpConfigTableFieldName = 
			"select t2.config_table_code, t2.config_field_code, t2.config_field_name, t2.is_must, " +
			"t2.is_enumerate, t2.field_index from sys_expimp_config_table t1, sys_expimp_config_field t2 " +
			"where t1.config_table_code = t2.config_table_code and lower(t1.table_code) = ? order by t2.field_index";
	private static final String SQLExpimpDeleteConfigTableField = 
			"delete from sys_expimp_config_field t where lower(t.config_table_code) = ?";
	private static final String SQLExpimpDeleteConfigTable = 
			"delete from sys_expimp_config_table t where lower(t.config_table_code) = ?";
	/**
	 * config_table_type is always written as 1; only the other four columns come from the caller.
	 */
	private static final String SQLExpimpInsertConfigTable = 
			"insert into sys_expimp_config_table(config_table_code, config_table_name, table_code, where_sql, config_table_type) " +
			"values(?, ?, ?, ?, 1)";
	private static final String SQLExpimpInsertConfigTableField = 
			"insert into sys_expimp_config_field(config_table_code, config_field_code, config_field_name, is_must, is_enumerate, field_index) " + 
			"values(?, ?, ?, ?, ?, ?)";
	private static final String SQLExpimpIsConfigTableCodeExist = 
			"select 1 from sys_expimp_config_table t1 where lower(t1.config_table_code) = ?";
	/**
	 * Unlike most lookups here, both parameters are compared exactly, without lower().
	 */
	private static final String SQLExpimpQueryWhereSql = 
			"select where_sql from sys_expimp_config_table t1,sys_element t2 " +
			"where t1.config_table_code = t2.ele_code and t1.table_code = ? and t2.ele_name = ?";
	private static final String SQLExpimpDeleteTempData = 
			"delete from SYS_REPORT_USER_RIGHTS_INFO where query_id = ?";

	// 数据库访问类。
	private GeneralDAO dao;
	
	/**
	 * 获得指定表的过滤条件。
	 */
	public String getWhereSql(String table_code, String config_table_name) {
		// Only the first matching row is read; with no match the method returns an empty string,
		// while a stored null where_sql comes back as null.
		List list = dao.findBySql(SQLExpimpQueryWhereSql, 
				new Object[] {table_code, config_table_name});
		if (list.isEmpty()) {
			return "";
		} else {
			return (String) ((Map) list.get(0)).get("where_sql");
		}
	}
	
	/**
	 * 判定配置id是否存在。
	 */
	public boolean isConfigTableCodeExist(String configTableCode) {
		// configTableCode must not be null because it is lowercased before binding; any returned
		// row means the code exists.
		return !dao.findBySql(SQLExpimpIsConfigTableCodeExist, 
				new Object[] {configTableCode.toLowerCase()}).isEmpty(); 
	}
	
	/**
	 * 插入导入导出配置表字段。
	 */
	public int insertConfigTableField(String config_table_code, String config_field_code, 
			String config_field_name, String is_must, String is_enumerate, String field_index) {
		// Values are bound by position, so the argument order must match the insert's column list.
		return dao.executeBySql(SQLExpimpInsertConfigTableField, 
				new Object[] {config_table_code, config_field_code, config_field_name, 
					is_must, is_enumerate, field_index});
	}
	
	/**
	 * 插入导出表设置。
	 */
	public int insertConfigTable(String config_table_code, String config_table_name, 
			String table_code, String where_sql) {
		return dao.executeBySql(SQLExpimpInsertConfigTable, 
				new Object[] {config_table_code, config_table_name, table_code, where_sql});
	}
	
	/**
	 * 删除导出配置表。
	 */
	public int deleteConfigTable(String config_table_code) {
		// Removes only the table row; field rows keyed by the same code are removed separately
		// through deleteConfigTableField.
		return dao.executeBySql(SQLExpimpDeleteConfigTable, 
				new Object[] {config_table_code.toLowerCase()});
	}
	
	/**
	 * 删除导出配置字段。
	 */
	public int deleteConfigTableField(String config_table_code) {
		return dao.executeBySql(SQLExpimpDeleteConfigTableField, 
				new Object[] {config_table_code.toLowerCase()});
	}
	
	/**
	 * 获取某个实体表的所有字段。
	 */
	public List getElementTableFieldName(String eleTableName) {
		return dao.findBySql(SQLExpimpEleTableFieldName, new Object[]{eleTableName.toLowerCase()});
	}
	
	/**
	 * 获取数据库所有实体表名称。
	 */
	public List getElementTableName() {
		return dao.findBySql(SQLExpimpEleTableName);
	}
	
	/**
	 * 获得数据库所有表名称。
	 */
	public List getAllTableName() {
		return dao.findBySql(SQLExpimpTableName);
	}
	
	/**
	 * 获得导入导出的表。
	 */
	public List getExpimpTableInfos() {
		return dao.findBySql(SqlExpImpTables);
	}
	
	/**
	 * 获得导入导出的表结构。
	 */
	public List getExpimpTableFieldInfos(String table_code) {
		// The same lowercased code fills both placeholders.
		return dao.findBySql(SQLExpimpTableFields, new String[]{table_code.toLowerCase(), table_code.toLowerCase()});
	}
	
	/**
	 * 获得导入导出的表结构。
	 */
	public List getExpimpTableFieldInfosNew(String table_code) {
		return dao.findBySql(SQLExpimpTableFieldsNew, new String[]{table_code.toLowerCase()});
	}
	
	public List getConfigTableFieldByTableName(String eleTableName) {
		return dao.findBySql(SQLExpimpConfigTableFieldName, new Object[]{eleTableName.toLowerCase()});
	}

	/**
	 * 删除中间表的数据
	 */
	public int deleteTempData(String query_id) {
		return dao.executeBySql(SQLExpimpDeleteTempData, new Object[]{query_id});
	}
	
	public GeneralDAO getDao() {
		return dao;
	}

	/**
	 * Must be called before any other method, since every query and update dereferences dao.
	 */
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
}
