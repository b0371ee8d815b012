/*
 * Builds a SQL script that recreates selected table-manager definitions and their field-manager
 * rows in another database. readFromDB lists a subsystem's table entries for the selection tree.
 * exportToFile then takes each selected tree item, reloads its full row and its field rows through
 * the IDataExport service, and writes delete statements followed by insert statements to the file.
 * The service is looked up in the constructor, so both methods depend on it. Text values pass
 * through escapeSqlLiteral before they are placed between quotes.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.framework.systemmanager.expandimp.ibs.IDataExport;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class TableManagerSQLExport implements IConfigureExportor{
	/**
	 * Ends every statement with a semicolon and a Windows line break, so each statement sits on
	 * its own line of the script.
	 */
	private static final String SQLTAIL = ";\r\n";
	
	/**
	 * The nine columns match the nine values appended in exportToFile, in the same order, so
	 * changing one list means changing the other.
	 */
	private static final String INSERTTABLEMANAGERSQL = "insert into sys_tablemanager(CHR_ID,TABLE_CODE,TABLE_NAME,TABLE_TYPE,TABLE_DESC,IS_SYSTEM,SET_YEAR,ID_COLUMN_NAME,SYS_ID)values(";
	    
	/**
	 * The thirteen columns are filled, in this order, by the four append calls in the inner loop
	 * of exportToFile.
	 */
	private static final String INSERTFIELDMANAGERSQL = "insert into SYS_FIELDMANAGER(CHR_ID,SET_YEAR,FIELD_CODE,FIELD_NAME,FIELD_DISPTYPE,DEFAULT_VALUE,TIPS,FIELD_VALUESET,REMARK,IS_SYSTEM,IS_DELETED,SOURCE,TABLE_CODE)values(";

	//导出类本身不需要实例化bean注入
	private IDataExport dataExp;
	
	public TableManagerSQLExport(){
		dataExp=null;
		
		BeanFactory statusBeanFactory =
		BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/expandimp/conf/dataexpconf.xml");
		// Fetches the export service as the Spring bean sys.dataExpService from the configuration
		// at this classpath location; if getBean fails, construction fails.
		dataExp = (IDataExport) statusBeanFactory.getBean("sys.dataExpService");
	}

	/**
	 * 根据用户选择子系统导出可选范围
	 * @param sysId 子系统的编号
	 * @return 最后一级设定ＦＴＲＥＥ选择范围（为对象Ｘｍｌｄａｔａ列表）
	 */
	public List readFromDB(String sysId) {
		// Returns the service result unchanged; exportToFile later reads chr_id from each selected
		// item to reload the full row.
		List allMenuList = dataExp.getSysTableManager(sysId);
		
		return allMenuList;
	}

	/**
	 * 根据用户选择实际导出内容到SQL文件
	 * @param menuTree 界面选择树结构
	 * @param sqlFile 导出后的数据插入用的SQL文件
	 * @return 导出成功与否
	 */
	public boolean exportToFile(FTree menuTree, File sqlFile,String sysId) {

		// Declared outside the try so the finally block can reach it even when opening or writing
		// fails.
		BufferedWriter sqlFileWriter = null;
        
		// Starts true: a null selection list skips the whole block, so no file is written and the
		// method still reports success.
		boolean isWriteSuccess = true;
		
		//用户选择的待导出对象列表
		List selectMenuList = menuTree.getAllSelectedDatas();
		
		if (selectMenuList != null){
		
			XMLData selectData = new XMLData();
		
			try{
				sqlFileWriter = new BufferedWriter(new FileWriter(sqlFile));
				
				StringBuffer deleteTableManagerSql = null;
				StringBuffer insertTableManagerSql = null;
				StringBuffer deleteFieldsManagerSql = null;
				StringBuffer insertFieldsManagerSql = null;
				
				Iterator selectMenuIte = selectMenuList.iterator();
				while (selectMenuIte.hasNext()){
					deleteTableManagerSql = new StringBuffer();
					insertTableManagerSql = new StringBuffer();
					deleteFieldsManagerSql = new StringBuffer();
					
					selectData = (XMLData)selectMenuIte.next();
					
					// Reloads the complete row by chr_id; only the first row is used, so the query
					// must return at least one.
					List tableManagerList=dataExp.getSysTableManagerDetail((String)selectData.get("chr_id"));
					
					Map menumap = (Map)tableManagerList.get(0);
					//insert sys_tablemanager
					String chrId=(String) menumap.get("chr_id");
					String tableCode=(String) menumap.get("table_code");
					String tableName=(String) menumap.get("table_name");
					String tableType=(String) menumap.get("table_type");
					String tableDesc=(String) menumap.get("table_desc");
					String is_system=(String) menumap.get("is_system");
					String setYear=(String) menumap.get("set_year");
					String idColumnName=(String) menumap.get("id_column_name");
					String tableSysId=(String) menumap.get("sys_id");
					//delete sys_fieldmanager
					deleteFieldsManagerSql.append("delete from sys_fieldmanager where table_code='" + escapeSqlLiteral(tableCode) + "'" + SQLTAIL);
					// The deletes for the same table_code are written before the inserts, so
					// running the script twice replaces rows instead of duplicating them; field
					// rows are matched by table_code alone, while the table row must also match
					// sys_id.
					deleteTableManagerSql.append("delete from sys_tablemanager where table_code ='" + escapeSqlLiteral(tableCode) + "'" + " and sys_id='" + escapeSqlLiteral(tableSysId) + "'" + SQLTAIL);
					//insert sys_tablemanager
					insertTableManagerSql.append(INSERTTABLEMANAGERSQL);
					// tableType, is_system and setYear are written without quotes and must hold
					// numeric text; the other values are escaped and quoted.
					insertTableManagerSql.append("'" + escapeSqlLiteral(chrId) + "','" + escapeSqlLiteral(tableCode) + "','" + escapeSqlLiteral(tableName) + "'," + tableType + ",'" + escapeSqlLiteral(tableDesc) + "',");
					insertTableManagerSql.append(is_system + "," + setYear + ",'" + escapeSqlLiteral(idColumnName) + "','" + escapeSqlLiteral(tableSysId) + "')" + SQLTAIL);
					sqlFileWriter.write(deleteFieldsManagerSql.toString());
					sqlFileWriter.write(deleteTableManagerSql.toString());
					sqlFileWriter.write(insertTableManagerSql.toString());
					
					//insert sys_fieldmanager
					List fieldManagerList=dataExp.getSysFieldsManagerByTAbleCode(tableCode);
					Iterator fieldManageIt=fieldManagerList.iterator();
					Map fieldManageMap=null;
					while (fieldManageIt.hasNext()) {	
						insertFieldsManagerSql=new StringBuffer();
						
						fieldManageMap=new HashMap();
						fieldManageMap=(Map) fieldManageIt.next();
						String fmChrId=(String) fieldManageMap.get("chr_id");
						String fmSetYear=(String) fieldManageMap.get("set_year");
						String fieldCode=(String) fieldManageMap.get("field_code");
						String fieldName=(String) fieldManageMap.get("field_name");
						String fieldDisptype=(String) fieldManageMap.get("field_disptype");
						String defaultValue=(String) fieldManageMap.get("default_value");
						String fmTips=(String) fieldManageMap.get("tips");
						String fieldValueset=(String) fieldManageMap.get("field_valueset");
						String remark=(String) fieldManageMap.get("remark");
						String fmIsSystem=(String) fieldManageMap.get("is_system");
						String fmIsDeleted=(String) fieldManageMap.get("is_deleted");
						String fmSource=(String) fieldManageMap.get("source");
						String fmTableCode=(String) fieldManageMap.get("table_code");
						
						insertFieldsManagerSql.append(INSERTFIELDMANAGERSQL);
						// fmSetYear, fieldDisptype, fmIsSystem and fmIsDeleted go in unquoted;
						// every other value is escaped and quoted.
						insertFieldsManagerSql.append("'" + escapeSqlLiteral(fmChrId) + "'," + fmSetYear + ",'" + escapeSqlLiteral(fieldCode) + "','" + escapeSqlLiteral(fieldName) + "',");
						insertFieldsManagerSql.append(fieldDisptype + ",'" + escapeSqlLiteral(defaultValue) + "','" + escapeSqlLiteral(fmTips) + "','" + escapeSqlLiteral(fieldValueset) + "','");
						insertFieldsManagerSql.append(escapeSqlLiteral(remark) + "'," + fmIsSystem + "," + fmIsDeleted + ",'" + escapeSqlLiteral(fmSource) + "','");
						insertFieldsManagerSql.append(escapeSqlLiteral(fmTableCode) + "')" + SQLTAIL);
						sqlFileWriter.write(insertFieldsManagerSql.toString());
					}
					
					
					
				}
				
				isWriteSuccess = true;
				// Flush and close run inside the try, so an IOException from either is caught and
				// sets the result to false.
				sqlFileWriter.flush();
				sqlFileWriter.close();
			}
			catch(IOException e){
				isWriteSuccess = false;
				Log.error(e.getMessage());
			}
			finally{
				SqlLiteral.close(sqlFileWriter);
			}
		}
		return isWriteSuccess;
	}
	
	/**
     * 导出数据列表到特定规则SQL文件(按照模板规定格式)-遍历单个模板下的所有组织
     * @param selectedNodes 待导出数据列表
     * @param sqlFile SQL文件
     */   
    public boolean exportToTemplateFile(List selectedNodes, File sqlFile){
    	return false;
    }
    
    /**
     * 导出数据列表到特定规则SQL文件(按照模板规定格式)-遍历单个模板下的制定组织
     * @param nodes 待导出数据列表
     * @param sqlFile SQL文件
     * @param tableName 表名
     */    
    public boolean exportOrgTemplateToFile(List nodes, File sqlFile, String tableName){
    	return false;    	
    }

    /**
     * Doubles every single quote so the value stays a single SQL string literal: it's becomes
     * it''s. A null input returns null.
     */
    private static String escapeSqlLiteral(String value){
    	return value == null ? null : value.replace("'", "''");
    }
	
	
	
	
	
	
}
