/*
 * Builds a SQL script that deletes and then re-inserts the selected menu modules and all their
 * related configuration rows. The constructor looks up two service beans from Spring bean
 * factories. The ISysModule service supplies module, status, view, button and module-status-button
 * rows, and the IUIConfigure service supplies view detail, multi-value and extended configuration
 * rows. exportToFile goes through each selected tree node's module_id and writes, in a fixed
 * order, the module row, its statuses, its views with their detail rows, its buttons with actions,
 * and finally its status-button links, with commit statements between the groups. Quoted values go
 * through escapeQuotes, while id, order, year and flag columns are concatenated unquoted.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.framework.systemmanager.sysmodule.ibs.ISysModule;
import com.milatec.pf.gl.systemmanager.uiconfigure.ibs.IUIConfigure;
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

/**
 * 此类用于将菜单信息导出到指定的sql文件中.
 */

public class ModuleSQLExport implements IConfigureExportor {

	// SQL语句结束标志
	private static final String SQLTAIL = ";\r\n";

	/**
	 * Each of these prefixes ends with "values(", so the caller appends the comma-separated value
	 * list, then ")" and SQLTAIL; the column order here must match the order in which exportToFile
	 * appends the values.
	 */
	private static final String INSERTMODULESQL = "insert into sys_module(module_id,module_code,module_name,sys_id,module_type,enabled,default_icon,tips,class_name,func_name,param,bill_type_code) values(";
	private static final String INSERTSTATUSSQL = "insert into sys_status(status_id,status_name,status_code) values(";
	private static final String INSERTMODULEVIEW = "insert into  sys_module_view(MODULE_ID,UI_ID,DISP_ORDER,SET_YEAR,REMARK) values(";
	private static final String INSRETVIEW = "insert into sys_uimanager(ui_id,ui_code,ui_name,ui_type,UI_SOURCE,remark,set_year,columns,id,title,sys_id) values(";
	private static final String INSERTVIEWDETAIL = "insert into sys_uidetail(ui_detail_id,ui_id,field_name,disp_mode,is_nessary,is_enabled,set_year,field_index,id,title,cols,visible,editable,value,ref_model,source,width,is_must_input,enabled,query_relation_sign) values(";
	private static final String INSERTSUPERVIEW = "insert into sys_uiconf_detail(UICONF_ID,UICONF_FIELD,UICONF_VALUE)values(";
	private static final String INSERTSYSACTION = "insert into sys_action(action_id,action_code,action_name,enabled,func_name,class_name,param,action_type) values(";
	private static final String INSERTBUTTONSQL = "insert into sys_button(button_id,action_id,module_id,display_order,display_title,tips,group_name,button_icon,group_icon,parent_button_id) values(";
	private static final String INSERTMODSTUBTN = "insert into sys_module_status_button(MODULE_ID,STATUS_ID,BUTTON_ID,LAST_VER)values(";

	/**
	 * Module service bean, set in the constructor; readFromDB and every module, status, view and
	 * button lookup in exportToFile go through it.
	 */
	ISysModule statusModule = null;
	/**
	 * UI configuration service bean, set in the constructor; exportToFile uses it for view detail
	 * rows, multi-values and extended (sys_uiconf_detail) rows.
	 */
	IUIConfigure iuiconfige = null;

	/**
	 * Creates a new ModuleSQLExport object.
	 */
	public ModuleSQLExport() {
		// Both beans are fetched when the object is built, so a failing bean factory or bean
		// lookup surfaces here rather than during export.
		BeanFactory statusBeanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/sysmodule/conf/sysModuleconf.xml");
		statusModule = (ISysModule) statusBeanFactory
				.getBean("sys.sysModuleService");

		BeanFactory iuiconfigeFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/gl/systemmanager/uiconfigure/conf/UIConfigureconf.xml");
		iuiconfige = (IUIConfigure) iuiconfigeFactory
				.getBean("sys.uiConfigureImplService");
	}

	/**
	 * 读取所有模块菜单Tree所需要的数据。
	 * 
	 * @return List
	 */
	public List readFromDB(String sysId) {
		// Delegates straight to the module service and returns its list unchanged for the given
		// system id.
		return statusModule.getAllSysModulesBySysId(sysId);
	}

	/**
	 * 将菜单信息写入到SQL文件中。
	 * 
	 * @param menuTree
	 *            FTree 待处理的树
	 * @param sqlFile
	 *            File sql文件
	 * @return boolean 成功标志
	 */
	public boolean exportToFile(FTree menuTree, File sqlFile, String sysId) {
		// The writer stays null until the try block opens it; the finally block passes it to
		// SqlLiteral.close whether or not it was opened successfully.
		BufferedWriter sqlFileWriter = null;
		boolean isWriteSuccess = true;

		// Each element of this list is cast to XMLData further down, and only its "module_id"
		// entry is used; everything else is reloaded from the database.
		List selectMenuList = menuTree.getAllSelectedDatas();
		if (selectMenuList != null) {

			// This initial instance is replaced by the first list element inside the loop and is
			// never read before that.
			XMLData selectData = new XMLData();
			try {

				// The file is opened only when there is a selection list, so a null list leaves
				// the file untouched.
				sqlFileWriter = SqlLiteral.scriptWriter(sqlFile);

				StringBuffer deleteModueViewlSql = null;
				StringBuffer deleteModueStatusSql = null;
				StringBuffer deleteModuelSql = null;

				StringBuffer insertModuelSql = null;
				StringBuffer deleteModleStatusBtnSql = null;
				StringBuffer insertModleStatusBtnSql = null;

				StringBuffer deletetStatusSql = null;
				StringBuffer insertStatusSql = null;
				StringBuffer insertStatusModuelSql = null;

				StringBuffer deleteViewSql = null;
				StringBuffer insertViewSql = null;
				StringBuffer insertModuleViewSql = null;

				StringBuffer deleteViewDetailSql = null;
				StringBuffer insertViewDetailSql = null;

				StringBuffer deleteSuperViewSql = null;
				StringBuffer insertSuperViewSql = null;

				StringBuffer deleteButtonSql = null;
				StringBuffer insertButtonSql = null;

				StringBuffer deleteActionSql = null;
				StringBuffer insertActionSql = null;
				StringBuffer insertMSASql = null;

				// One pass per selected node; each pass writes the complete delete/insert block
				// for one module and its dependants.
				Iterator selectMenuIte = selectMenuList.iterator();
				while (selectMenuIte.hasNext()) {

					// Buffers are recreated on every pass so statements from the previous module
					// are not written again.
					deleteModueViewlSql = new StringBuffer();
					deleteModueStatusSql = new StringBuffer();
					deleteModuelSql = new StringBuffer();

					insertModuelSql = new StringBuffer();
					deleteModleStatusBtnSql = new StringBuffer();

					// 每个选中节点的数据
					selectData = (XMLData) selectMenuIte.next();

					// 按照id精确查找模块信息
					List moduleList = statusModule
							.findSysModuleByModuleId((String) selectData
									.get("module_id"));
					// 取得结果
					Map moduleMap = (Map) moduleList.get(0);

					// modele_id module_code module_name sys_id module_type
					// default_icon tips class_name func_name param
					String mmModuleId = (String) moduleMap.get("module_id");
					// moduleMap is the first row returned for the node's module_id; an empty
					// result list makes get(0) throw IndexOutOfBoundsException, which is not
					// caught here.
					String mmModuleCode = (String) moduleMap
							.get("module_code");
					String mmModuleName = (String) moduleMap
							.get("module_name");
					String mmSysId = (String) moduleMap.get("sys_id");
					String mmModuleType = (String) moduleMap.get("module_type");
					String mmEnabled = (String) moduleMap.get("enabled");
					String mmDefaultIcon = (String) moduleMap
							.get("default_icon");
					String mmTips = (String) moduleMap.get("tips");
					String mmClassName = (String) moduleMap.get("class_name");
					String mmFuncName = (String) moduleMap.get("func_name");
					String mmParam = (String) moduleMap.get("param");
					String mmBillTyepCode = (String) moduleMap
							.get("bill_type_code");

					// 模块按钮状态关联表删除sql
					deleteModleStatusBtnSql
							.append("delete from sys_module_status_button where module_id="
									+ mmModuleId + SQLTAIL);
					// 模块状态管理表删除sql
					deleteModueStatusSql
							.append("delete from sys_module_status where module_id="
									+ mmModuleId + SQLTAIL);
					// 模块视图管理
					deleteModueViewlSql
							.append("delete from sys_module_view where module_id="
									+ mmModuleId + SQLTAIL);
					// 模块管理删除
					deleteModuelSql
							.append("delete from sys_module where module_id='"
									+ escapeQuotes(mmModuleId) + "'" +
											SQLTAIL);

					// 模块注册语句
					insertModuelSql.append(INSERTMODULESQL);
					// Example: module_id 1001, code A'B, name Menu and sys_id 01 produce
					// "1001,'A''B','Menu','01'," because module_id is appended unquoted and the
					// others are quoted and escaped.
					insertModuelSql.append(mmModuleId
							+ "," + "'" + escapeQuotes(mmModuleCode)
							+ "'" + "," + "'" +
									escapeQuotes(mmModuleName) + "'" + "," +
									"'" + escapeQuotes(mmSysId) + "'" +
									",");
					// module_type and enabled are appended unquoted, so a null value appears as
					// the word null; the trailing quote opens the class_name literal that the next
					// append closes.
					insertModuelSql
							.append(mmModuleType
									+ "," + mmEnabled + ","
									+ "'" + escapeQuotes(mmDefaultIcon) +
											"'" + "," + "'" +
											escapeQuotes(mmTips) + "'" + ","
									+ "'");
					insertModuelSql
							.append(escapeQuotes(mmClassName)
									+ "'" + "," + "'" +
											escapeQuotes(mmFuncName) + "'" + ","
									+ "'" + escapeQuotes(mmParam) + "'"
									+ "," + "'" +
											escapeQuotes(mmBillTyepCode) + "'" +
											")" + SQLTAIL);

					// 写入文件
					sqlFileWriter.write(deleteModleStatusBtnSql.toString());
					// Rows that refer to the module (status-button links, statuses, views) are
					// deleted before the sys_module row itself.
					sqlFileWriter.write(deleteModueStatusSql.toString());
					sqlFileWriter.write(deleteModueViewlSql.toString());
					sqlFileWriter.write(deleteModuelSql.toString());

					// Each commit statement is written with SQLTAIL, so the script holds "commit;"
					// lines that split it into separately committed groups.
					sqlFileWriter.write("commit" + SQLTAIL);
					sqlFileWriter.write(insertModuelSql.toString());
					sqlFileWriter.write("commit" + SQLTAIL);

					// 模块状态SQL语句
					List statusList = statusModule
							.findSysModuleStatusDetailBySIdMId(mmModuleId);
					// An empty status list writes no status statements; the loop simply does not
					// run.
					Iterator statusListIt = statusList.iterator();
					// status list map
					Map statusMap = null;
					while (statusListIt.hasNext()) {
						// Fresh buffers for each status keep one status's statements from being
						// repeated for the next.
						deletetStatusSql = new StringBuffer();
						insertStatusSql = new StringBuffer();
						insertStatusModuelSql = new StringBuffer();

						statusMap = new HashMap();

						statusMap = (Map) statusListIt.next();

						String statusId = (String) statusMap.get("status_id");
						String statusName = (String) statusMap
								.get("status_name");
						String statusCode = (String) statusMap
								.get("status_code");
						String stauDisplayOrder = (String) statusMap
								.get("display_order");
						String stauDisplayTitle = (String) statusMap
								.get("display_title");
						String stauModuleId = (String) statusMap
								.get("module_id");

						// 模块状态表删除sql
						deletetStatusSql
								.append("delete from sys_status where status_id='"
										+ escapeQuotes(statusId) + "'" +
												SQLTAIL);
						// 模块状态关联表
						insertStatusModuelSql
								.append("insert into sys_module_status(module_id,status_id,display_order,display_title) values(");
						// module_id and display_order are written unquoted; status_id and
						// display_title are quoted and escaped.
						insertStatusModuelSql.append(stauModuleId + "," + "'" + escapeQuotes(statusId)
								+ "'" + "," +
										stauDisplayOrder + "," +
										"'");
						insertStatusModuelSql
								.append(escapeQuotes(stauDisplayTitle) + "'" + ")"
										+ SQLTAIL);
						// 状态表注册
						insertStatusSql
								.append("insert into sys_status(status_id,status_name,status_code) values("
										+ "'" +
												escapeQuotes(statusId) + "'" +
												"," + "'" +
												escapeQuotes(statusName) + "'" +
												"," + "'" +
												escapeQuotes(statusCode) + "'" +
												")" + SQLTAIL);

						// 写入文件
						sqlFileWriter.write(deletetStatusSql.toString());
						// The sys_status delete is committed before the sys_module_status link and
						// the sys_status row are inserted together and committed as one group.
						sqlFileWriter.write("commit" + SQLTAIL);
						sqlFileWriter.write(insertStatusModuelSql.toString());
						sqlFileWriter.write(insertStatusSql.toString());
						sqlFileWriter.write("commit" + SQLTAIL);
					}

					// 视图表
					List moduleViewList = statusModule.findSysModuleViewDetail(
							mmModuleId, sysId);
					Map moduleViewMap = null;

					// 视图及视图详细表
					List ViewDetailList = null;
					Map ViewDetailMap = null;

					// Views are looked up by both the module id and the sysId passed to
					// exportToFile, so views belonging to another system are not exported.
					Iterator moduleViewListIt = moduleViewList.iterator();

					while (moduleViewListIt.hasNext()) {

						// These buffers are rebuilt for each view row.
						deleteViewSql = new StringBuffer();
						deleteViewDetailSql = new StringBuffer();
						insertViewSql = new StringBuffer();
						insertModuleViewSql = new StringBuffer();

						moduleViewMap = new HashMap();

						moduleViewMap = (Map) moduleViewListIt.next();

						String mvModuleId = (String) moduleViewMap
								.get("module_id");
						String mvUiId = (String) moduleViewMap.get("ui_id");
						String mvUiCode = (String) moduleViewMap.get("ui_code");
						String mvUiName = (String) moduleViewMap.get("ui_name");
						String mvUiType = (String) moduleViewMap.get("ui_type");
						String mvUiSource = (String) moduleViewMap.get("ui_source");
						String mvUremark = (String) moduleViewMap
								.get("remark1");
						String mvColumns = (String) moduleViewMap
								.get("columns");
						String mvID = (String) moduleViewMap.get("id");
						String mvtitle = (String) moduleViewMap.get("title");
						String mvSysId = (String) moduleViewMap.get("sys_id");
						String mvDispOrder = (String) moduleViewMap
								.get("disp_order");
						String mvRemark = (String) moduleViewMap.get("remark");
						String mvSetYear = (String) moduleViewMap
								.get("set_year");
						// 视图删除
						deleteViewDetailSql.append("delete from sys_uidetail where ui_id='"
								+ escapeQuotes(mvUiId) + "'" + SQLTAIL);

						deleteViewSql
								.append("delete from sys_uimanager where ui_id='"
										+ escapeQuotes(mvUiId) + "'" +
												SQLTAIL);

						// 模块视图表
						insertModuleViewSql.append(INSERTMODULEVIEW);
						// Example: module 1001, ui_id U1, disp_order 2, set_year 2020, remark x
						// gives "1001,'U1',2,2020,'x');".
						insertModuleViewSql.append(mvModuleId + "," + "'" +
								escapeQuotes(mvUiId) + "'" + "," +
								mvDispOrder + "," + mvSetYear
								+ "," + "'" + escapeQuotes(mvRemark)
								+ "'" + ")" + SQLTAIL);

						// 视图表
						insertViewSql.append(INSRETVIEW);

						// ui_id, ui_code, ui_name, ui_type, ui_source and remark1 are all quoted
						// and escaped in this order; set_year and columns are unquoted.
						insertViewSql.append("'"
								+ escapeQuotes(mvUiId) + "'" + "," +
										"'" + escapeQuotes(mvUiCode) + "'"
								+ "," + "'" + escapeQuotes(mvUiName)
								+ "'" + "," + "'" +
										escapeQuotes(mvUiType) + "'" + ","
								+ "'" + escapeQuotes(mvUiSource) + "'"
								+ "," + "'" + escapeQuotes(mvUremark) + "'"
								+ ",");
						// set_year and columns are unquoted, in the same way as disp_order in the
						// module-view insert.
						insertViewSql.append(mvSetYear
								+ "," + mvColumns + "," + "'" + escapeQuotes(mvID)
								+ "'" + "," + "'" +
										escapeQuotes(mvtitle) + "'" + "," + "'"
								+ escapeQuotes(mvSysId) + "'" + ")"
								+ SQLTAIL);

						// 写入文件
						sqlFileWriter.write(deleteViewDetailSql.toString());
						// Detail rows are deleted before their parent sys_uimanager row, and both
						// deletes are committed before the inserts.
						sqlFileWriter.write(deleteViewSql.toString());
						sqlFileWriter.write("commit" + SQLTAIL);

						sqlFileWriter.write(insertModuleViewSql.toString());
						sqlFileWriter.write(insertViewSql.toString());
						sqlFileWriter.write("commit" + SQLTAIL);

						// Detail rows are fetched by the view's ui_id after the view itself has
						// been written, so each view's details follow it in the script.
						ViewDetailList = iuiconfige
								.getViewDetailByUIId(mvUiId);

						// 从结果中读取各字段的数值，放在数组中便于后续操作
						ViewDetailMap = null;

						Iterator ViewDetailListIt = ViewDetailList.iterator();

						while (ViewDetailListIt.hasNext()) {

							insertViewDetailSql = new StringBuffer();
							deleteSuperViewSql = new StringBuffer();

							ViewDetailMap = new HashMap();

							ViewDetailMap = (Map) ViewDetailListIt.next();

							// Index i of this array holds the i-th column of INSERTVIEWDETAIL (0 =
							// ui_detail_id … 19 = query_relation_sign), so the twenty values can
							// be appended in column order.
							String[] empVDetail = new String[20];
							empVDetail[0] = (String) ViewDetailMap
									.get("ui_detail_id");
							empVDetail[1] = (String) ViewDetailMap.get("ui_id");
							empVDetail[2] = (String) ViewDetailMap
									.get("field_name");
							empVDetail[3] = (String) ViewDetailMap
									.get("disp_mode");
							empVDetail[4] = (String) ViewDetailMap
									.get("is_nessary");
							empVDetail[5] = (String) ViewDetailMap
									.get("is_enabled");
							empVDetail[6] = (String) ViewDetailMap
									.get("set_year");
							empVDetail[7] = (String) ViewDetailMap
									.get("field_index");
							empVDetail[8] = (String) ViewDetailMap.get("id");
							empVDetail[9] = (String) ViewDetailMap.get("title");
							empVDetail[10] = (String) ViewDetailMap.get("cols");
							empVDetail[11] = (String) ViewDetailMap
									.get("visible");
							empVDetail[12] = (String) ViewDetailMap
									.get("editable");
							empVDetail[13] = (String) ViewDetailMap
									.get("value");
							empVDetail[14] = (String) ViewDetailMap
									.get("ref_model");
							empVDetail[15] = (String) ViewDetailMap
									.get("source");
							empVDetail[16] = (String) ViewDetailMap.get("width");
							empVDetail[17] = (String) ViewDetailMap
									.get("is_must_input");
							empVDetail[18] = (String) ViewDetailMap
									.get("enabled");
							empVDetail[19] = (String) ViewDetailMap
									.get("query_relation_sign");

							// 从视图详细表取得的数值插入到视图详细表
							// 视图详细表
							deleteSuperViewSql
									.append("delete from sys_uiconf_detail where UICONF_ID='"
											+ escapeQuotes(empVDetail[0])
											+ "'"
											+ SQLTAIL);

							// Unlike the other tables, every sys_uidetail value is quoted,
							// including set_year, field_index and width.
							insertViewDetailSql.append(INSERTVIEWDETAIL);

							insertViewDetailSql.append("'" + escapeQuotes(empVDetail[0]) +
											"'" + "," + "'" +
											escapeQuotes(empVDetail[1]) + "'" +
											"," + "'" +
											escapeQuotes(empVDetail[2]) + "'" +
											"," + "'" +
											escapeQuotes(empVDetail[3]) + "'" +
											"," + "'" +
											escapeQuotes(empVDetail[4]) + "'" +
											"," + "'");
							insertViewDetailSql.append(escapeQuotes(empVDetail[5]) + "'" + ","
									+ "'" + escapeQuotes(empVDetail[6]) +
											"'" + "," + "'"
									+ escapeQuotes(empVDetail[7]) + "'"
									+ "," + "'" +
											escapeQuotes(empVDetail[8]) + "'" +
											"," + "'" +
											escapeQuotes(empVDetail[9]) + "'" +
											"," + "'");
							insertViewDetailSql.append(escapeQuotes(empVDetail[10]) + "'" + ","
									+ "'" + escapeQuotes(empVDetail[11]) +
											"'" + "," + "'"
									+ escapeQuotes(empVDetail[12]) + "'"
									+ "," + "'" +
											escapeQuotes(empVDetail[13]) + "'" +
											"," + "'" +
											escapeQuotes(empVDetail[14]) + "'" +
											"," + "'");
							insertViewDetailSql.append(escapeQuotes(empVDetail[15]) + "'" + ","
									+ "'" + escapeQuotes(empVDetail[16]) +
											"'" + "," + "'"
									+ escapeQuotes(empVDetail[17]) + "'"
									+ "," + "'" +
											escapeQuotes(empVDetail[18]) + "'" +
											"," + "'" +
											escapeQuotes(empVDetail[19]) + "'" +
											")" + SQLTAIL);

							// The extended rows keyed by this detail's ui_detail_id are deleted
							// here, before the detail insert; they are inserted again further down
							// from getSuperViewDetailByConfId.
							sqlFileWriter.write(deleteSuperViewSql.toString());
							sqlFileWriter.write("commit" + SQLTAIL);

							sqlFileWriter.write(insertViewDetailSql.toString());
							sqlFileWriter.write("commit" + SQLTAIL);

							// value为MULTI_DEFAULT_VALUE时说明包含多值
							if ("MULTI_DEFAULT_VALUE"
									.equalsIgnoreCase(empVDetail[13])) {
								// The match ignores case, so "multi_default_value" also matches; a
								// null value does not match, and then no multi-value statements
								// are written.
								String deleteViewMultiValueSql = "delete from sys_uidetail_multivalue where ui_detail_id='"
										+ escapeQuotes(empVDetail[0]) + "'"
										+ SQLTAIL;
								sqlFileWriter.write(deleteViewMultiValueSql
										.toString());
								sqlFileWriter.write("commit" + SQLTAIL);

								// The delete above has already been written, so if this returns
								// null the multi-value rows are only removed and not re-inserted.
								String[] valueArr = iuiconfige
										.getMultiValueAsArray(empVDetail[0]);
								if (valueArr != null) {
									StringBuffer insertViewMultiValueSql = new StringBuffer();
									// Each array element becomes one insert line; an empty array
									// leaves the buffer empty, and only the commit below is
									// written.
									for (int k = 0; valueArr != null
											&& k < valueArr.length; k++) {
										insertViewMultiValueSql
												.append("insert into sys_uidetail_multivalue(ui_detail_id,value) values(");
										insertViewMultiValueSql
												.append(
														"'"
																+ escapeQuotes(empVDetail[0])
																+ "'"
																+ ","
																+ "'"
																+ escapeQuotes(valueArr[k])
																+ "'"
																+ ")")
												.append(SQLTAIL);
									}

									// All multi-value inserts for one detail row are written
									// together and followed by one commit.
									sqlFileWriter
											.write(insertViewMultiValueSql
													.toString());
									sqlFileWriter.write("commit" + SQLTAIL);
								}

							}

							// 视图详细扩展表
							List superViewList = null;
							Map superViewMap = null;

							// Extended configuration rows are looked up by ui_detail_id, which
							// matches the UICONF_ID used in the delete above.
							superViewList = iuiconfige
									.getSuperViewDetailByConfId(empVDetail[0]);

							superViewMap = null;

							Iterator superViewListIt = superViewList.iterator();

							while (superViewListIt.hasNext()) {

								insertSuperViewSql = new StringBuffer();
								// 视图信息
								superViewMap = new HashMap();

								superViewMap = (Map) superViewListIt.next();

								// uiconf_id uiconf_field uiconf_value
								String uiConfId = (String) superViewMap
										.get("uiconf_id");
								String uiConfField = (String) superViewMap
										.get("uiconf_field");
								String uiConfValue = (String) superViewMap
										.get("uiconf_value");

								insertSuperViewSql.append(INSERTSUPERVIEW);
								// Example: id D1, field width, value it's gives
								// "'D1','width','it''s');".
								insertSuperViewSql.append("'" + escapeQuotes(uiConfId) +
												"'" + "," + "'"
										+ escapeQuotes(uiConfField) + "'" +
												"," + "'" +
												escapeQuotes(uiConfValue) + "'" +
												")" + SQLTAIL);

								sqlFileWriter.write(insertSuperViewSql
										.toString());
								sqlFileWriter.write("commit" + SQLTAIL);
							}
						}
					}

					// 按钮表
					List buttonList = statusModule.getSysModuleButton(mmModuleId);

					// 模块按钮Map
					Map buttonMap = null;
					buttonMap = null;

					// Each button row carries the button, its action and its status together, so
					// one row produces statements for three tables.
					Iterator buttonListIt = buttonList.iterator();

					while (buttonListIt.hasNext()) {

						insertButtonSql = new StringBuffer();
						deleteButtonSql = new StringBuffer();
						deleteActionSql = new StringBuffer();
						insertActionSql = new StringBuffer();
						insertMSASql = new StringBuffer();
						buttonMap = new HashMap();
						buttonMap = (Map) buttonListIt.next();
						// modle_id status_id button_id action_id action_code
						// action_name enabled func_name class_name param
						// action_type
						// display_order display_title tips group_name
						// button_icon group_icon parent_button_id
						String mbModuleId = (String) buttonMap.get("module_id");
						String mbStatusId = (String) buttonMap.get("status_id");
						String mbButtonId = (String) buttonMap.get("button_id");
						String mbActionId = (String) buttonMap.get("action_id");
						String mbActionCode = (String) buttonMap
								.get("action_code");
						String mbActionName = (String) buttonMap
								.get("action_name");
						String mbEnabled = (String) buttonMap.get("enabled");
						String mbFuncName = (String) buttonMap.get("func_name");
						String mbClassName = (String) buttonMap
								.get("class_name");
						String mbParam = (String) buttonMap.get("param");
						String mbActionType = (String) buttonMap
								.get("action_type");
						String mbDisplayOrder = (String) buttonMap
								.get("display_order");
						String mbDisplayTitle = (String) buttonMap
								.get("display_title");
						String mbTips = (String) buttonMap.get("tips");
						String mbGroupName = (String) buttonMap
								.get("group_name");
						String mbButtonIcon = (String) buttonMap
								.get("button_icon");
						String mbGroupIcon = (String) buttonMap
								.get("group_icon");
						String mbParentButtonId = (String) buttonMap
								.get("parent_button_id");

						// 按钮删除
						deleteButtonSql
								.append("delete from sys_button where button_id='"
										+ escapeQuotes(mbButtonId) + "' and action_id='" +
												escapeQuotes(mbActionId) + "'" + " and module_id=" + mbModuleId + SQLTAIL);
						// Only this button's own sys_action row is deleted, once per button.
						deleteActionSql
								.append("delete from sys_action where action_id='"
										+ escapeQuotes(mbActionId) + "'" +
												SQLTAIL);

						// 注册新的动作
						insertActionSql.append(INSERTSYSACTION);
						// enabled is unquoted; this append stops right after the func_name value,
						// leaving its closing quote to the next append.
						insertActionSql.append("'"
								+ escapeQuotes(mbActionId) + "'" + ","
								+ "'" + escapeQuotes(mbActionCode) + "'"
								+ "," + "'" + escapeQuotes(mbActionName)
								+ "'" + "," + mbEnabled
								+ "," + "'" + escapeQuotes(mbFuncName));
						// The leading quote here closes the func_name literal that was opened in
						// the previous append.
						insertActionSql.append("'"
								+ "," + "'" + escapeQuotes(mbClassName)
								+ "'" + "," + "'" +
										escapeQuotes(mbParam) + "'" + "," +
										"'" + escapeQuotes(mbActionType) + "'"
								+ ")" + SQLTAIL);

						// 注册新的按钮
						insertButtonSql.append(INSERTBUTTONSQL);
						// module_id and display_order are unquoted, while button_id and action_id
						// are quoted; the button delete above matches on the same three keys.
						insertButtonSql.append("'"
								+ escapeQuotes(mbButtonId) + "'" + ","
								+ "'" + escapeQuotes(mbActionId) + "'"
								+ "," + mbModuleId + ","
								+ mbDisplayOrder + "," + "'"
								+ escapeQuotes(mbDisplayTitle) + "'" + ","
								+ "'" + escapeQuotes(mbTips) + "'" +
										",");
						insertButtonSql.append("'"
								+ escapeQuotes(mbGroupName) + "'" + ","
								+ "'" + escapeQuotes(mbButtonIcon) + "'"
								+ "," + "'" + escapeQuotes(mbGroupIcon)
								+ "'" + "," + "'" +
										escapeQuotes(mbParentButtonId) + "'" +
										")");
						// The terminator is appended on its own after the closing parenthesis.
						insertButtonSql.append(SQLTAIL);
						// sys_module_status_button
						// 注册按钮与模块 状态关联表
						insertMSASql
								.append("insert into sys_module_status_button(module_id,status_id,button_id) values(");
						// This link insert sets only three columns; last_ver is supplied when the
						// links are re-inserted from getModleStatusBtnByModleId below.
						insertMSASql.append(mbModuleId + "," + "'" +
								escapeQuotes(mbStatusId) + "'" + "," + "'"
								+ escapeQuotes(mbButtonId) + "'" + ")"
								+ SQLTAIL);

						// 写入文件
						sqlFileWriter.write(deleteButtonSql.toString());
						// The button delete and the action delete are committed separately, and
						// then the action, button and link inserts are committed together.
						sqlFileWriter.write("commit" + SQLTAIL);
						sqlFileWriter.write(deleteActionSql.toString());
						sqlFileWriter.write("commit" + SQLTAIL);
						sqlFileWriter.write(insertActionSql.toString());
						sqlFileWriter.write(insertButtonSql.toString());
						sqlFileWriter.write(insertMSASql.toString());
						sqlFileWriter.write("commit" + SQLTAIL);
					}

					// 模块状态按钮表
					List modleStuBtnList = statusModule
							.getModleStatusBtnByModleId(mmModuleId);

					// 模块按钮Map
					Map moduleStuBtnMap = null;
					// Link rows are read from the database for this module after all of its
					// buttons have been processed.
					Iterator moduleStuBtnIt = modleStuBtnList.iterator();
					// The sys_module_status_button rows for this module, including those written
					// with the buttons above, are deleted here and written again, carrying last_ver.
					sqlFileWriter.write(deleteModleStatusBtnSql.toString());
					sqlFileWriter.write("commit" + SQLTAIL);
					while (moduleStuBtnIt.hasNext()) {

						insertModleStatusBtnSql = new StringBuffer();
						moduleStuBtnMap = new HashMap();
						moduleStuBtnMap = (Map) moduleStuBtnIt.next();

						// module_id status_id button_id last_ver
						String msbModuleId = (String) moduleStuBtnMap
								.get("module_id");
						String msbStatusId = (String) moduleStuBtnMap
								.get("status_id");
						String msbBtnId = (String) moduleStuBtnMap
								.get("button_id");
						String msbLastVer = (String) moduleStuBtnMap
								.get("last_ver");

						// 模块按钮状态
						insertModleStatusBtnSql
								.append(INSERTMODSTUBTN);
						// Example: module 1001, status S1, button B1, last_ver 3 gives
						// "1001,'S1','B1','3');"; here last_ver is quoted.
						insertModleStatusBtnSql.append(msbModuleId + "," + "'" +
								escapeQuotes(msbStatusId) + "'" + "," + "'"
								+ escapeQuotes(msbBtnId) + "'" + "," +
										"'" + escapeQuotes(msbLastVer) + "'"
								+ ")" + SQLTAIL);

						// 写入文件
						sqlFileWriter.write(insertModleStatusBtnSql.toString());
						sqlFileWriter.write("commit" + SQLTAIL);
					}

				}
				// This is reached only when no IOException occurred; the flag was already true, so
				// this assignment does not change it.
				isWriteSuccess = true;

				// Flushing and closing here completes the file on the normal path; the finally
				// block still passes the writer to SqlLiteral.close.
				sqlFileWriter.flush();
				sqlFileWriter.close();
			} catch (IOException e) {
				// Only IOException is caught; runtime exceptions such as a ClassCastException on a
				// map value, or an empty module lookup, pass through after the finally block runs.
				isWriteSuccess = false;

				Log.error(e.getMessage());
			} finally {
				// Runs on success, on IOException and on any other exception.
				SqlLiteral.close(sqlFileWriter);
			}
		}
		// True also when the selection list is null, in which case no file is written.
		return isWriteSuccess;

	}

	/**
	 * 未实现，始终返回 false。
	 * 
	 * @param selectedNodes
	 *            List
	 * @param sqlFile
	 *            File
	 * @return boolean
	 */
	public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
		return false;
	}

	/**
	 * 未实现，始终返回 false。
	 * 
	 * @param nodes
	 *            List
	 * @param sqlFile
	 *            File
	 * @param tableName
	 *            String
	 * @return boolean
	 */
	public boolean exportOrgTemplateToFile(List nodes, File sqlFile,
			String tableName) {
		return false;
	}

	/**
	 * 将字符串中的单引号转义为SQL字符串常量中的两个单引号。
	 * 
	 * @param value
	 *            String
	 * @return String
	 */
	private static String escapeQuotes(String value) {
		// Null becomes SqlLiteral.NULLMARK. Between quotes the file writer writes it as a bare null, which
		// is SQL NULL.
		// Example: it's becomes it''s.
		if (value == null) {
			return SqlLiteral.NULLMARK;
		}
		return value.replaceAll("'", "''");
	}
}
