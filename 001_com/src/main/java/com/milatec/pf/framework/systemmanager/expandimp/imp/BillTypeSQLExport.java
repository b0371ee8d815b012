/*
 * Turns the bill types selected in a tree into an SQL script that can be replayed. exportToFile
 * looks up each selected billtype_id through the IDataExport service obtained in the constructor.
 * It writes delete statements for the bill type and for its print models, auxiliary accounting
 * elements and default values. It then re-inserts the bill type row, followed by its dependent
 * rows. Most values are quoted and passed through escapeLiteral, while a few flag, class and year
 * columns are appended raw; readFromDB forwards to the same service.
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
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class BillTypeSQLExport  implements IConfigureExportor{
	/**
	 * Ends each statement with a semicolon and CRLF, so every statement sits on its own line of
	 * the script.
	 */
	private static final String SQLTAIL=";\r\n";
	//单据类型实例化sql语句
	private static final String BILLTYPESQL="insert into sys_billtype(billtype_id ,billtype_code ,billtype_name ," +
			"is_busincrease ,busvou_type_id ,coa_id ,billnorule_id ,table_name ,billtype_class ,enabled , set_year ," +
			"nobudgetbusvou_type_id , is_needchecknobudget ,sys_id ,field_name ,ui_id ,from_billtype_id ," +
			"from_ui_id ,to_billtype_id ,to_ui_id ,vou_control_id)values(";
	//单据类型模板表实例化sql语句
	private static final String SYSPRINTMODEL="insert into sys_print_models(billtype_report_id ,billtype_id ,report_id ," +
			"enabled ,is_default ,create_date ,latest_op_date ,latest_op_user ,set_year)values( ";
	//单据类型辅助核算表实例化sql语句
	private static final String SYSBILLTYPEASSELE="insert into sys_billtype_assele(assele_id ,billtype_id ,ele_code ," +
			"set_year ,level_num)values(";
	//单据类型默认值表实例化sql语句
	private static final String SYSBILLTYPEVALUESET="insert into sys_billtype_valueset(valueset_id ,valueset_type ," +
			"field_code ,default_value ,billtype_id , ele_rule_id ,last_ver ,set_year)values(";
	//数据导出接口
	private IDataExport dataExp=null;
	/**
	 * Looks the export service up from a Spring XML bean factory; both readFromDB and exportToFile
	 * depend on dataExp having been set here.
	 */
	public BillTypeSQLExport() {
		//获取bean工厂
		BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/expandimp/conf/dataexpconf.xml");
		//获取bean
		dataExp = (IDataExport) beanFactory.getBean("sys.dataExpService");
	}
	/**
	 * 功能描述：从数据库中读取指定系统的单据类型数据
	 * @param sysId 系统标识
	 * @return 单据类型列表
	 */
	public List readFromDB(String sysId)
	{
		return dataExp.getBillTypeBySysId(sysId);
	}
	
	/**
	 * 将树控件中选中的单据类型及其打印模板、辅助核算、默认值导出成SQL文件
	 *    
	 * @param menuTree 界面树控件
	 * @param sqlFile 输出SQL文件
	 * @param sysId 系统标识
	 * @return 如果SQL数据成功输出到SQL文件，返回true。否则，返回false
	 */
	public boolean exportToFile(FTree menuTree, File sqlFile, String sysId) {
		BufferedWriter sqlFileWriter =null;
		// Starts true, so a null selection returns true without the file being touched; only an
		// IOException turns it false.
		boolean isWriteSuccess=true;
		List selectMenuList=menuTree.getAllSelectedDatas();
        //判断选中的节点不为空
		if(selectMenuList!=null){
			XMLData selectData=new XMLData();
			try {
				sqlFileWriter=SqlLiteral.scriptWriter(sqlFile);
				//单据类型实例化sql语句
			    StringBuffer deleteBillTypeSql=null;
			    StringBuffer insertBillTypeSql=null;
			    //打印模板实例化sql语句
			    StringBuffer deletePrintModleSql=null;
			    StringBuffer insertPrintModleSql=null;
			    //辅助核算sql语句
			    StringBuffer deleteAssEleSql=null;
			    StringBuffer insertAssEleSql=null;
			    //默认值sql语句
			    StringBuffer deleteValueSetSql=null;
			    StringBuffer insertValueSetSql=null;
				Iterator selectMenuIte=selectMenuList.iterator();
				while(selectMenuIte.hasNext()){
					deleteBillTypeSql=new StringBuffer();
					insertBillTypeSql=new StringBuffer();
				    deletePrintModleSql=new StringBuffer();
				    deleteAssEleSql=new StringBuffer();
				    deleteValueSetSql=new StringBuffer();
					selectData=(XMLData)selectMenuIte.next();
					// Only the first row is used; if the lookup returns an empty list, get(0)
					// throws IndexOutOfBoundsException, which the IOException handler below does
					// not catch.
					List moduleList =dataExp.getBillTypeByTypeId((String)selectData.get("billtype_id"));
					Map btMap=(Map)moduleList.get(0);
					// Slot order matches the column order in BILLTYPESQL; the insert below relies
					// on index i landing in the i-th column.
					String[] btstr=new String[21];
					btstr[0]=(String)btMap.get("billtype_id");
					btstr[1]=(String)btMap.get("billtype_code");
					btstr[2]=(String)btMap.get("billtype_name");
					btstr[3]=(String)btMap.get("is_busincrease");
					btstr[4]=(String)btMap.get("busvou_type_id");
					btstr[5]=(String)btMap.get("coa_id");
					btstr[6]=(String)btMap.get("billnorule_id");
					btstr[7]=(String)btMap.get("table_name");
					btstr[8]=(String)btMap.get("billtype_class");
					btstr[9]=(String)btMap.get("enabled");
					btstr[10]=(String)btMap.get("set_year");
					btstr[11]=(String)btMap.get("nobudgetbusvou_type_id");
					btstr[12]=(String)btMap.get("is_needchecknobudget");
					btstr[13]=(String)btMap.get("sys_id");
					btstr[14]=(String)btMap.get("field_name");
					btstr[15]=(String)btMap.get("ui_id");
					btstr[16]=(String)btMap.get("from_billtype_id");
					btstr[17]=(String)btMap.get("from_ui_id");
					btstr[18]=(String)btMap.get("to_billtype_id");
					btstr[19]=(String)btMap.get("to_ui_id");
					btstr[20]=(String)btMap.get("vou_control_id");
					// The deletes for the three dependent tables come before the delete for
					// sys_billtype, and the sys_billtype insert comes before the dependent
					// inserts. Running the script top to bottom therefore removes the old bill
					// type completely and rebuilds it parent first. For billtype_id BT01 the first
					// line reads delete from sys_print_models where billtype_id ='BT01'; followed
					// by CRLF.
					deletePrintModleSql.append("delete from sys_print_models where billtype_id ='"
							+ escapeLiteral(btstr[0]) + "'" + SQLTAIL);
					deleteAssEleSql.append("delete from sys_billtype_assele where billtype_id ='"
							+ escapeLiteral(btstr[0]) + "'" + SQLTAIL);
					deleteValueSetSql.append("delete from sys_billtype_valueset where billtype_id ='"
							+ escapeLiteral(btstr[0]) + "'" + SQLTAIL);
					deleteBillTypeSql .append("delete from sys_billtype where billtype_id ='"
							+ escapeLiteral(btstr[0]) + "'" + SQLTAIL);	
		
					insertBillTypeSql.append(BILLTYPESQL);
					// Indexes 3, 8, 9, 10 and 12 are written without quotes or escaping, so they
					// must already be numeric text; a null there is concatenated as the word null,
					// which SQL reads as NULL.
					insertBillTypeSql.append("'" + escapeLiteral(btstr[0]) + "','"
							+ escapeLiteral(btstr[1]) + "','" + escapeLiteral(btstr[2]) + "',"
							+ btstr[3] + ",'" + escapeLiteral(btstr[4]) + "','");
					insertBillTypeSql.append(escapeLiteral(btstr[5]) + "','" + escapeLiteral(btstr[6])
							+ "','" + escapeLiteral(btstr[7]) + "'," + btstr[8]
							+ "," + btstr[9] + ",");
					insertBillTypeSql.append(btstr[10] + ",'"
							+ escapeLiteral(btstr[11]) + "'," + btstr[12] + ",'"
							+ escapeLiteral(btstr[13]) + "','" + escapeLiteral(btstr[14]) + "','");
					insertBillTypeSql.append(escapeLiteral(btstr[15]) + "','" + escapeLiteral(btstr[16])
							+ "','" + escapeLiteral(btstr[17]) + "','" + escapeLiteral(btstr[18])
							+ "','" + escapeLiteral(btstr[19]) + "','");
					insertBillTypeSql.append(escapeLiteral(btstr[20]) + "')"
							+ SQLTAIL);
					sqlFileWriter.write(deletePrintModleSql.toString());
					sqlFileWriter.write(deleteAssEleSql.toString());
					sqlFileWriter.write(deleteValueSetSql.toString());
					sqlFileWriter.write(deleteBillTypeSql.toString());
					sqlFileWriter.write(insertBillTypeSql.toString());
					//打印模板
					List printModleList =dataExp.getSysPrintModelBybillTypeId(btstr[0]);
					Iterator printModuleIt=printModleList.iterator();
		
					// The array is reused for every print model; all nine slots are reassigned on
					// each pass, so no value carries over from the previous row.
					String[] printmodule=new String[9];
					Map printModuleMap=null;
					while(printModuleIt.hasNext()){
						printModuleMap=new HashMap();
						printModuleMap=(Map)printModuleIt.next();
						insertPrintModleSql=new StringBuffer();
						printmodule[0]=(String)printModuleMap.get("billtype_report_id");
						printmodule[1]=(String)printModuleMap.get("billtype_id");
						printmodule[2]=(String)printModuleMap.get("report_id");
						printmodule[3]=(String)printModuleMap.get("enabled");
						printmodule[4]=(String)printModuleMap.get("is_default");
						printmodule[5]=(String)printModuleMap.get("create_date");
						printmodule[6]=(String)printModuleMap.get("latest_op_date");
						printmodule[7]=(String)printModuleMap.get("latest_op_user");
						printmodule[8]=(String)printModuleMap.get("set_year");
						
						insertPrintModleSql.append(SYSPRINTMODEL);
						insertPrintModleSql.append("'" + escapeLiteral(printmodule[0])
								+ "','" + escapeLiteral(printmodule[1]) + "','"
								+ escapeLiteral(printmodule[2]) + "',");
						// enabled and set_year go in unquoted, like the numeric bill type columns,
						// while the two dates are quoted strings in whatever format the service
						// returned.
						insertPrintModleSql.append(printmodule[3] + ",'"
								+ escapeLiteral(printmodule[4]) + "','" + escapeLiteral(printmodule[5]) + "','");
						insertPrintModleSql.append(escapeLiteral(printmodule[6]) + "','"
								+ escapeLiteral(printmodule[7]) + "'," + printmodule[8] + ")"
								+ SQLTAIL);
						sqlFileWriter.write(insertPrintModleSql.toString());
					}
					//辅助核算
					List assEleList=dataExp.getSysBillTypeAssEle(btstr[0]);
					Iterator assEleIt=assEleList.iterator();
					String[] assEle=new String[5];
					Map assEleMap=null;
					while(assEleIt.hasNext()){
						assEleMap=new HashMap();
						assEleMap=(Map)assEleIt.next();
						insertAssEleSql=new StringBuffer();
						assEle[0]=(String)assEleMap.get("assele_id");
						assEle[1]=(String)assEleMap.get("billtype_id");
						assEle[2]=(String)assEleMap.get("ele_code");
						assEle[3]=(String)assEleMap.get("set_year");
						assEle[4]=(String)assEleMap.get("level_num");
						
						insertAssEleSql.append(SYSBILLTYPEASSELE);
						insertAssEleSql.append("'" + escapeLiteral(assEle[0])
								+ "','" + escapeLiteral(assEle[1]) + "','"
								+ escapeLiteral(assEle[2]) + "','");
						insertAssEleSql.append(escapeLiteral(assEle[3]) + "',"
								+ assEle[4] + ")"
								+ SQLTAIL);
						sqlFileWriter.write(insertAssEleSql.toString());
					}
					//默认值
					List valueSetList=dataExp.getBillTypeValueSetByBillTypeId(btstr[0]);
					Iterator valueSetIt=valueSetList.iterator();
					String[] valueSetEle=new String[8];
					Map valueSetMap=null;
					while(valueSetIt.hasNext()){
						valueSetMap=new HashMap();
						valueSetMap=(Map)valueSetIt.next();
						insertValueSetSql=new StringBuffer();
						valueSetEle[0]=(String)valueSetMap.get("valueset_id");
						valueSetEle[1]=(String)valueSetMap.get("valueset_type");
						valueSetEle[2]=(String)valueSetMap.get("field_code");
						valueSetEle[3]=(String)valueSetMap.get("default_value");
						valueSetEle[4]=(String)valueSetMap.get("billtype_id");
						valueSetEle[5]=(String)valueSetMap.get("ele_rule_id");
						valueSetEle[6]=(String)valueSetMap.get("last_ver");
						valueSetEle[7]=(String)valueSetMap.get("set_year");
						
						insertValueSetSql.append(SYSBILLTYPEVALUESET);
						insertValueSetSql.append("'" + escapeLiteral(valueSetEle[0])
								+ "','" + escapeLiteral(valueSetEle[1]) + "','"
								+ escapeLiteral(valueSetEle[2]) + "','");
						insertValueSetSql.append(escapeLiteral(valueSetEle[3]) + "','"
								+ escapeLiteral(valueSetEle[4]) + "','"
								+ escapeLiteral(valueSetEle[5]) + "','");
						insertValueSetSql.append(escapeLiteral(valueSetEle[6]) + "','" + escapeLiteral(valueSetEle[7])
								+ "')" + SQLTAIL);
						sqlFileWriter.write(insertValueSetSql.toString());
					}
				}
				// Reached only after every selected bill type and its children have been written;
				// the finally block still passes the writer to SqlLiteral.close when an
				// IOException skips this flush and close.
				isWriteSuccess=true;		
				sqlFileWriter.flush();
				sqlFileWriter.close();
			} catch (IOException e) {
				// Reports false and logs only the exception message, not the stack trace.
				isWriteSuccess=false;
				Log.error(e.getMessage());
			} finally {
				SqlLiteral.close(sqlFileWriter);
			}
		}
		return isWriteSuccess;
	}

	/**
	 * Returns false without using its arguments.
	 */
	public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
		return false;
	}
	/**
	 * Returns false without using its arguments.
	 */
	public boolean exportOrgTemplateToFile(List nodes, File sqlFile,String tableName){
		return false;
	}
	/**
	 * 将字符串中的单引号转义为两个单引号，用于SQL字符串常量；null 返回 SqlLiteral.NULLMARK，写入文件时成为 SQL NULL
	 */
	private static String escapeLiteral(String value) {
		// Doubles single quotes so a value can sit inside '...': it's becomes it''s.
		return value == null ? SqlLiteral.NULLMARK : value.replace("'", "''");
	}
}
