/*
 * Builds a SQL script that re-creates, in another database, the menu entries selected in a tree
 * along with the modules, statuses, views, view fields, buttons and actions reached from them.
 * exportToFile walks the selection as nested loops: each menu, then its modules for the
 * sub-system, and under each module its statuses, views (with their fields, multi-values and extra
 * settings), buttons and status-button links. For each record it reads rows through the menu,
 * module and UI-configuration services. It writes delete statements for the old rows, a commit,
 * then insert statements rebuilt from the row values and another commit. Quoted text passes
 * through escapeLiteral; unquoted columns are appended as they come, so a null there becomes the
 * bare word null.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.framework.systemmanager.sysmenu.ibs.ISysMenu;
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

//导出系统功能菜单的微调配置
public class MenuSQLExport implements IConfigureExportor {
	/**
	 * Ends every generated statement; the CRLF puts each statement, including each commit, on its
	 * own line of the script.
	 */
	private final static String SQLTAIL = ";\r\n";

	/**
	 * Column list for sys_menu; exportToFile appends the 15 values in exactly this order and
	 * closes the parenthesis itself, so the two must change together.
	 */
	private final static String INSERTMENUSQL = "insert into sys_menu(menu_id,menu_code,menu_name,icon,enabled,level_num,is_leaf,tips,disp_order,user_sys_id,last_ver,step_shortcut,direct_shortcut_letter,direct_shortcut_function1,direct_shortcut_function2) values(";

	/**
	 * Twelve sys_module columns; module_id, module_type and enabled are later written unquoted,
	 * the rest quoted.
	 */
	private final static String INSERTMODULESQL = "insert into sys_module(module_id,module_code,module_name,sys_id,module_type,enabled,default_icon,tips,class_name,func_name,param,bill_type_code) values(";

	/**
	 * Five sys_module_view columns; MODULE_ID, DISP_ORDER and SET_YEAR are written unquoted, UI_ID
	 * and REMARK quoted.
	 */
	private final static String INSERTMODULEVIEW = "insert into  sys_module_view(MODULE_ID,UI_ID,DISP_ORDER,SET_YEAR,REMARK) values(";

	/**
	 * Ten sys_button columns; module_id and display_order are written unquoted, the other eight
	 * quoted.
	 */
	private final static String INSERTBUTTONSQL = "insert into sys_button(button_id,action_id,module_id,display_order,display_title,tips,group_name,button_icon,group_icon,parent_button_id) values(";

	private final static String INSERTSYSACTION = "insert into sys_action(action_id,action_code,action_name,enabled,func_name,class_name,param,action_type) values(";

	/**
	 * Eleven sys_uimanager columns; set_year and columns are written unquoted, the other nine
	 * quoted.
	 */
	private final static String INSRETVIEW = "insert into sys_uimanager(ui_id,ui_code,ui_name,ui_type,UI_SOURCE,remark,set_year,columns,id,title,sys_id) values(";

	private final static String INSERTSUPERVIEW = "insert into sys_uiconf_detail(UICONF_ID,UICONF_FIELD,UICONF_VALUE)values(";

	/**
	 * Twenty sys_uidetail columns, in the same order as the 20-slot array filled for each field
	 * row; every one of them is written quoted.
	 */
	private final static String INSERTVIEWDETAIL = "insert into sys_uidetail(ui_detail_id,ui_id,field_name,disp_mode,is_nessary,is_enabled,set_year,field_index,id,title,cols,visible,editable,value,ref_model,source,width,is_must_input,enabled,query_relation_sign) values(";

	private final static String INSERTMODSTUBTN = "insert into sys_module_status_button(MODULE_ID,STATUS_ID,BUTTON_ID,LAST_VER)values(";

	/**
	 * Menu service, used for the menu list, the single-menu lookup and the menu-to-module links.
	 */
	ISysMenu isysmenu = null;

	/**
	 * UI configuration service, used for view fields, multi-default values and sys_uiconf_detail
	 * rows.
	 */
	IUIConfigure iuiconfige = null;

	/**
	 * Both services are looked up once per instance from their Spring XML bean definitions; the
	 * module service is instead looked up on each exportToFile call.
	 */
	public MenuSQLExport() {
		BeanFactory beanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/sysmenu/conf/sysMenuconf.xml");
		isysmenu = (ISysMenu) beanFactory.getBean("sys.sysMenuService");
		BeanFactory iuiconfigeFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/gl/systemmanager/uiconfigure/conf/UIConfigureconf.xml");
		iuiconfige = (IUIConfigure) iuiconfigeFactory
				.getBean("sys.uiConfigureImplService");
	}

	/**
	 * Returns the menu service's rows for the given system id as they are, with no filtering here.
	 */
	@Override
	public List readFromDB(String sysId) {
		return isysmenu.getSysMenusBySysId(sysId);
	}

	/**
	 * Returns false only when an IOException is thrown while writing; if the tree reports no
	 * selection (null) nothing is written and the result stays true. Other runtime exceptions
	 * propagate, with the finally block still closing the writer.
	 */
	public boolean exportToFile(FTree menuTree, File sqlFile, String subSysId) {
		BufferedWriter sqlFileWriter = null;
		boolean isWriteSuccess = true;
		// Each selected element is cast to XMLData and only its menu_id is read; the rest of the
		// tree data is not used.
		List selectMenuList = menuTree.getAllSelectedDatas();
		if (selectMenuList != null) {
			XMLData selectData = new XMLData();
			try {
				// sql语句拼接
				sqlFileWriter = SqlLiteral.scriptWriter(sqlFile);
				// Buffers are declared once here and replaced with fresh ones for each row, so no
				// statement carries text from the previous row.
				StringBuffer deleteMenuModuelSql = null;
				StringBuffer deleteMenuSql = null;
				StringBuffer insertMenuSql = null;
				StringBuffer deleteModleStatusBtnSql = null;
				StringBuffer insertModleStatusBtnSql = null;
				StringBuffer deleteModueViewlSql = null;
				StringBuffer deleteModueStatusSql = null;
				StringBuffer deleteModuelSql = null;
				StringBuffer insertModuelSql = null;
				StringBuffer insertMenuModuelSql = null;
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
				// Module service for statuses, views, buttons and status-button links, looked up
				// for this call only.
				BeanFactory statusBeanFactory = BeanFactoryUtil
						.getBeanFactory("com/milatec/pf/framework/systemmanager/sysmodule/conf/sysModuleconf.xml");
				ISysModule statusModule = (ISysModule) statusBeanFactory
						.getBean("sys.sysModuleService");

				Iterator selectMenuIte = selectMenuList.iterator();
				while (selectMenuIte.hasNext()) {
					deleteMenuModuelSql = new StringBuffer();
					deleteMenuSql = new StringBuffer();
					insertMenuSql = new StringBuffer();
					selectData = (XMLData) selectMenuIte.next();
					// 取出节点具体内容
					List menuList = isysmenu.getSysMenusByMenuId((String) selectData.get("menu_id"));
					// Only the first row returned for the menu id is exported.
					Map menumap = (Map) menuList.get(0);
					String menuId = (String) menumap.get("menu_id");
					String menuCode = (String) menumap.get("menu_code");
					String menuName = (String) menumap.get("menu_name");
					String icon = (String) menumap.get("icon");
					String enabled = (String) menumap.get("enabled");
					String levleNum = (String) menumap.get("level_num");
					String isLeaf = (String) menumap.get("is_leaf");
					String tips = (String) menumap.get("tips");
					String dispOrder = (String) menumap.get("disp_order");
					String sysId = (String) menumap.get("user_sys_id");
					String menuLastVer = (String) menumap.get("last_ver");
					String stepShortCut = (String) menumap.get("step_shortcut");
					String directLetter = (String) menumap.get("direct_shortcut_letter");
					String directFunction1 = (String) menumap.get("direct_shortcut_function1");
					String directFunction2 = (String) menumap.get("direct_shortcut_function2");
					// The menu-module links are deleted before the menu row they refer to.
					deleteMenuModuelSql.append("delete from sys_menu_module where menu_id="
							+ menuId + SQLTAIL);
					deleteMenuSql.append("delete from sys_menu where menu_id="
							+ menuId + SQLTAIL);
					// Example: menu_id 101 and menu_code A'B start the values as 101,'A''B',.
					// menu_id, enabled, level_num, is_leaf, disp_order and both
					// direct_shortcut_function columns go in unquoted.
					insertMenuSql
						.append(INSERTMENUSQL);
					insertMenuSql.append(
							menuId
							+ ",'"
							+ escapeLiteral(menuCode)
							+ "','"
							+ escapeLiteral(menuName)
							+ "','"
							+ escapeLiteral(icon)
							+ "',"
							+ enabled
							+ ","
							);
					insertMenuSql.append(
							levleNum + ","
							+ isLeaf + ",'" + escapeLiteral(tips)
									+ "'," + dispOrder
									+ ",'" + escapeLiteral(sysId) + "','"
							);
					insertMenuSql.append(
							escapeLiteral(menuLastVer) + "','"
							+ escapeLiteral(stepShortCut) + "','"
							+ escapeLiteral(directLetter) + "',"
							+ directFunction1
							+ ","
							);
					insertMenuSql.append(
							directFunction2 + ")"
									+ SQLTAIL);

					sqlFileWriter.write(deleteMenuModuelSql.toString());
					sqlFileWriter.write(deleteMenuSql.toString());
					// Deletes and inserts are committed as separate steps, so if an insert fails
					// when the script runs, the committed deletes stay in effect.
					sqlFileWriter.write("commit" + SQLTAIL);
					sqlFileWriter.write(insertMenuSql.toString());
					sqlFileWriter.write("commit" + SQLTAIL);
					// 根据节点ID获取显示的模块ID
					List menuModule = isysmenu.getSysMenuModuelByMenuId(menuId, subSysId);
					Iterator menuModuleIt = menuModule.iterator();
					Map moduelmap = null;
					while (menuModuleIt.hasNext()) {
						deleteModueViewlSql = new StringBuffer();
						deleteModueStatusSql = new StringBuffer();
						deleteModuelSql = new StringBuffer();
						insertModuelSql = new StringBuffer();
						insertMenuModuelSql = new StringBuffer();
						deleteModleStatusBtnSql = new StringBuffer();
						moduelmap = new HashMap();
						moduelmap = (Map) menuModuleIt.next();
						String mmMenuId = (String) moduelmap.get("menu_id");
						String mmDispalyOrder = (String) moduelmap.get("display_order");
						String mmDisplayTitle = (String) moduelmap.get("display_title");
						String mmModuleId = (String) moduelmap.get("module_id");
						String mmModuleCode = (String) moduelmap.get("module_code");
						String mmModuleName = (String) moduelmap.get("module_name");
						String mmSysId = (String) moduelmap.get("sys_id");
						String mmModuleType = (String) moduelmap.get("module_type");
						String mmEnabled = (String) moduelmap.get("enabled");
						String mmDefaultIcon = (String) moduelmap.get("default_icon");
						String mmTips = (String) moduelmap.get("tips");
						String mmClassName = (String) moduelmap.get("class_name");
						String mmFuncName = (String) moduelmap.get("func_name");
						String mmParam = (String) moduelmap.get("param");
						String mmBillTyepCode = (String) moduelmap.get("bill_type_code");
						// Each dependent delete finds the module through its module_code in the
						// target database. Rows of a module with this code are removed even where
						// the target's module_id differs from the exported one.
						deleteModleStatusBtnSql
							.append(
								"delete from sys_module_status_button where module_id=(select module_id from sys_module where module_code='"
									+ escapeLiteral(mmModuleCode)
									+ "')"
									+ SQLTAIL
							);
						deleteModueStatusSql
								.append(
									"delete from sys_module_status where module_id=(select module_id from sys_module where module_code='"
										+ escapeLiteral(mmModuleCode)
										+ "')"
										+ SQLTAIL);
						deleteModueViewlSql
								.append(
									"delete from sys_module_view where module_id=(select module_id from sys_module where module_code='"
											+ escapeLiteral(mmModuleCode) + "')"
											+ SQLTAIL);
						// The module row itself goes last, after status buttons, statuses and view
						// links that point to it have been deleted.
						deleteModuelSql
								.append("delete from sys_module where module_code='"
										+ escapeLiteral(mmModuleCode) + "'"
										+ SQLTAIL);

						// Re-inserted with the exported module_id, so later statements that use
						// this id, and the code-based subqueries in a later run, match this row.
						insertModuelSql
								.append(INSERTMODULESQL);
						insertModuelSql.append(
											mmModuleId
												+ ",'"
												+ escapeLiteral(mmModuleCode)
												+ "','"
												+ escapeLiteral(mmModuleName)
												+ "','"
												+ escapeLiteral(mmSysId)
												+ "',"
						);
						insertModuelSql.append(
							mmModuleType
								+ ","
								+ mmEnabled
								+ ",'"
								+ escapeLiteral(mmDefaultIcon)
								+ "','"
								+ escapeLiteral(mmTips)
								+ "','"
						);
						insertModuelSql.append(
							escapeLiteral(mmClassName)
								+ "','"
								+ escapeLiteral(mmFuncName)
								+ "','"
								+ escapeLiteral(mmParam)
								+ "','"
								+ escapeLiteral(mmBillTyepCode)
								+ "')"
								+ SQLTAIL
						);

						// Link row: menu_id, module_id and display_order unquoted, display_title
						// quoted.
						insertMenuModuelSql
								.append("insert into sys_menu_module(menu_id,module_id,display_order,display_title) values(");
						insertMenuModuelSql.append(mmMenuId
								+ "," + mmModuleId + ","
								+ mmDispalyOrder
								+ ",'" + escapeLiteral(mmDisplayTitle) + "')"
								+ SQLTAIL);
						sqlFileWriter.write(deleteModleStatusBtnSql.toString());
						sqlFileWriter.write(deleteModueStatusSql.toString());
						sqlFileWriter.write(deleteModueViewlSql.toString());
						sqlFileWriter.write(deleteModuelSql.toString());
						sqlFileWriter.write("commit" + SQLTAIL);
						sqlFileWriter.write(insertModuelSql.toString());
						sqlFileWriter.write(insertMenuModuelSql.toString());
						sqlFileWriter.write("commit" + SQLTAIL);
						// 生成模块状态SQL
						List statusList = statusModule.findSysModuleStatusDetailBySIdMId(mmModuleId);
						Iterator statusListIt = statusList.iterator();
						Map statusMap = null;
						while (statusListIt.hasNext()) {
							insertStatusModuelSql = new StringBuffer();
							statusMap = new HashMap();
							statusMap = (Map) statusListIt.next();
							String statusId = (String) statusMap.get("status_id");
							String stauDisplayOrder = (String) statusMap.get("display_order");
							String stauDisplayTitle = (String) statusMap.get("display_title");
							String stauModuleId = (String) statusMap.get("module_id");
							insertStatusModuelSql
								.append("insert into sys_module_status(module_id,status_id,display_order,display_title) values(");
							insertStatusModuelSql.append(
								stauModuleId
									+ ",'"
									+ escapeLiteral(statusId)
									+ "',"
									+ stauDisplayOrder
									+ ",'"
							);
							insertStatusModuelSql.append(
								escapeLiteral(stauDisplayTitle)
									+ "')"
									+ SQLTAIL
							);
							sqlFileWriter.write(insertStatusModuelSql.toString());
							sqlFileWriter.write("commit" + SQLTAIL);
						}
						// 生成UI管理器视图SQL
						List moduleViewList = statusModule.findSysModuleViewDetail(mmModuleId, subSysId);
						Map moduleViewMap = null;
						Iterator moduleViewListIt = moduleViewList.iterator();
						while (moduleViewListIt.hasNext()) {
							deleteViewSql = new StringBuffer();
							deleteViewDetailSql = new StringBuffer();
							insertViewSql = new StringBuffer();
							insertModuleViewSql = new StringBuffer();
							moduleViewMap = new HashMap();
							moduleViewMap = (Map) moduleViewListIt.next();
							String mvModuleId = (String) moduleViewMap.get("module_id");
							String mvUiId = (String) moduleViewMap.get("ui_id");
							String mvUiCode = (String) moduleViewMap.get("ui_code");
							String mvUiName = (String) moduleViewMap.get("ui_name");
							String mvUiType = (String) moduleViewMap.get("ui_type");
							String mvUiSource = (String) moduleViewMap.get("ui_source");
							// remark1 feeds sys_uimanager.remark, while remark further down feeds
							// sys_module_view.REMARK.
							String mvUremark = (String) moduleViewMap.get("remark1");
							String mvColumns = (String) moduleViewMap.get("columns");
							String mvID = (String) moduleViewMap.get("id");
							String mvtitle = (String) moduleViewMap.get("title");
							String mvsysId = (String) moduleViewMap.get("sys_id");
							String mvDispOrder = (String) moduleViewMap.get("disp_order");
							String mvRemark = (String) moduleViewMap.get("remark");
							String mvSetYear = (String) moduleViewMap.get("set_year");
							// Field rows of the view are deleted before the view row itself, both
							// matched by ui_id.
							deleteViewDetailSql.append(
								"delete from sys_uidetail where ui_id='"
									+ escapeLiteral(mvUiId)
									+ "'"
									+ SQLTAIL
							);
							deleteViewSql.append(
								"delete from sys_uimanager where ui_id='"
									+ escapeLiteral(mvUiId)
									+ "'"
									+ SQLTAIL
							);
							// sys_module_view rows were already removed by module code above, so
							// only the insert is written here.
							insertModuleViewSql.append(
								INSERTMODULEVIEW
									+ mvModuleId
									+ ",'"
									+ escapeLiteral(mvUiId)
									+ "',"
									+ mvDispOrder
									+ ","
									+ mvSetYear
									+ ",'"
									+ escapeLiteral(mvRemark)
									+ "')"
									+ SQLTAIL
							);
							// Example: ui_id U1, set_year 2020 and columns 4 give values('U1',...
							// ,2020,4,...); set_year and columns are the only unquoted values.
							insertViewSql.append(INSRETVIEW);
							insertViewSql.append(
								"'"
									+ escapeLiteral(mvUiId)
									+ "','"
									+ escapeLiteral(mvUiCode)
									+ "','"
									+ escapeLiteral(mvUiName)
									+ "','"
									+ escapeLiteral(mvUiType)
									+ "','"
									+ escapeLiteral(mvUiSource)
									+ "','"
									+ escapeLiteral(mvUremark)
									+ "',"
							);
							insertViewSql.append(
								mvSetYear
									+ ","
									+ mvColumns
									+ ",'"
									+ escapeLiteral(mvID)
									+ "','"
									+ escapeLiteral(mvtitle)
									+ "','"
									+ escapeLiteral(mvsysId)
									+ "')"
									+ SQLTAIL
							);

							// Order per view: both deletes, commit, then the module-view link and
							// the view row, commit.
							sqlFileWriter.write(deleteViewDetailSql.toString());
							sqlFileWriter.write(deleteViewSql.toString());
							sqlFileWriter.write("commit" + SQLTAIL);
							sqlFileWriter.write(insertModuleViewSql.toString());
							sqlFileWriter.write(insertViewSql.toString());
							sqlFileWriter.write("commit" + SQLTAIL);
							// 生成UI管理器视图字段SQL
							List ViewDetailList = iuiconfige.getViewDetailByUIId(mvUiId);
							Map ViewDetailMap = null;
							Iterator ViewDetailListIt = ViewDetailList.iterator();
							while (ViewDetailListIt.hasNext()) {
								insertViewDetailSql = new StringBuffer();
								deleteSuperViewSql = new StringBuffer();
								ViewDetailMap = new HashMap();
								ViewDetailMap = (Map) ViewDetailListIt.next();
								// Slot order follows INSERTVIEWDETAIL; slot 0 (ui_detail_id) also
								// keys the settings and multi-value rows, and slot 13 holds value.
								String empVDetail[] = new String[20];
								empVDetail[0] = (String) ViewDetailMap.get("ui_detail_id");
								empVDetail[1] = (String) ViewDetailMap.get("ui_id");
								empVDetail[2] = (String) ViewDetailMap.get("field_name");
								empVDetail[3] = (String) ViewDetailMap.get("disp_mode");
								empVDetail[4] = (String) ViewDetailMap.get("is_nessary");
								empVDetail[5] = (String) ViewDetailMap.get("is_enabled");
								empVDetail[6] = (String) ViewDetailMap.get("set_year");
								empVDetail[7] = (String) ViewDetailMap.get("field_index");
								empVDetail[8] = (String) ViewDetailMap.get("id");
								empVDetail[9] = (String) ViewDetailMap.get("title");
								empVDetail[10] = (String) ViewDetailMap.get("cols");
								empVDetail[11] = (String) ViewDetailMap.get("visible");
								empVDetail[12] = (String) ViewDetailMap.get("editable");
								empVDetail[13] = (String) ViewDetailMap.get("value");
								empVDetail[14] = (String) ViewDetailMap.get("ref_model");
								empVDetail[15] = (String) ViewDetailMap.get("source");
								empVDetail[16] = (String) ViewDetailMap.get("width");
								empVDetail[17] = (String) ViewDetailMap.get("is_must_input");
								empVDetail[18] = (String) ViewDetailMap.get("enabled");
								empVDetail[19] = (String) ViewDetailMap.get("query_relation_sign");
								// Settings rows in sys_uiconf_detail are keyed by the field's
								// ui_detail_id; they are deleted here and re-inserted from
								// superViewList below.
								deleteSuperViewSql
									.append(
										"delete from sys_uiconf_detail where UICONF_ID='"
											+ escapeLiteral(empVDetail[0])
											+ "'"
											+ SQLTAIL
									);
								// All 20 slots are quoted, including ones that look numeric such
								// as field_index or width; a null slot goes through escapeLiteral
								// like any other.
								insertViewDetailSql
									.append(INSERTVIEWDETAIL);
								insertViewDetailSql.append(
									"'"
										+ escapeLiteral(empVDetail[0])
										+ "','"
										+ escapeLiteral(empVDetail[1])
										+ "','"
										+ escapeLiteral(empVDetail[2])
										+ "','"
										+ escapeLiteral(empVDetail[3])
										+ "','"
										+ escapeLiteral(empVDetail[4])
										+ "','"
								);
								insertViewDetailSql.append(
									escapeLiteral(empVDetail[5])
										+ "','"
										+ escapeLiteral(empVDetail[6])
										+ "','"
										+ escapeLiteral(empVDetail[7])
										+ "','"
										+ escapeLiteral(empVDetail[8])
										+ "','"
										+ escapeLiteral(empVDetail[9])
										+ "','"
								);
								insertViewDetailSql.append(
									escapeLiteral(empVDetail[10])
										+ "','"
										+ escapeLiteral(empVDetail[11])
										+ "','"
										+ escapeLiteral(empVDetail[12])
										+ "','"
										+ escapeLiteral(empVDetail[13])
										+ "','"
										+ escapeLiteral(empVDetail[14])
										+ "','"
								);
								insertViewDetailSql.append(
									escapeLiteral(empVDetail[15])
										+ "','"
										+ escapeLiteral(empVDetail[16])
										+ "','"
										+ escapeLiteral(empVDetail[17])
										+ "','"
										+ escapeLiteral(empVDetail[18])
										+ "','"
										+ escapeLiteral(empVDetail[19])
										+ "')"
										+ SQLTAIL
								);

								sqlFileWriter.write(deleteSuperViewSql.toString());
								sqlFileWriter.write("commit" + SQLTAIL);
								sqlFileWriter.write(insertViewDetailSql.toString());
								sqlFileWriter.write("commit" + SQLTAIL);
								// 多值默认值
								if ("MULTI_DEFAULT_VALUE".equalsIgnoreCase(empVDetail[13])) {
									// The old multi-values are deleted whether or not new ones are
									// found, so a null array leaves the field with none in the
									// target.
									sqlFileWriter.write(
										"delete from sys_uidetail_multivalue where ui_detail_id='"
											+ escapeLiteral(empVDetail[0]) + "'"
											+ SQLTAIL
									);
									sqlFileWriter.write("commit" + SQLTAIL);

									String[] valueArr = iuiconfige
											.getMultiValueAsArray(empVDetail[0]);
									if (valueArr != null) {
										// Every value becomes its own insert in one buffer,
										// written with a single commit; with values a and b two
										// insert lines are written, and an empty array writes only
										// the commit.
										StringBuffer insertViewMultiValueSql = new StringBuffer();
										for (int k = 0; (valueArr != null)
												&& (k < valueArr.length); k++) {
											insertViewMultiValueSql
													.append("insert into sys_uidetail_multivalue(ui_detail_id,value) values(");
											insertViewMultiValueSql.append(
												"'"
													+ escapeLiteral(empVDetail[0])
													+ "','"
													+ escapeLiteral(valueArr[k])
													+ "')"
											);
											insertViewMultiValueSql
													.append(SQLTAIL);
										}
										sqlFileWriter
												.write(insertViewMultiValueSql.toString());
										sqlFileWriter.write("commit"
												+ SQLTAIL);
									}
								}

								// The field's sys_uiconf_detail rows, each read by uiconf_id,
								// uiconf_field and uiconf_value.
								List superViewList = iuiconfige.getSuperViewDetailByConfId(empVDetail[0]);
								Map superViewMap = null;
								Iterator superViewListIt = superViewList.iterator();
								// One insert and commit per settings row; uiconf_id comes from the
								// row, not from slot 0.
								while (superViewListIt.hasNext()) {
									insertSuperViewSql = new StringBuffer();
									superViewMap = new HashMap();
									superViewMap = (Map) superViewListIt.next();
									String uiConfId = (String) superViewMap.get("uiconf_id");
									String uiConfField = (String) superViewMap.get("uiconf_field");
									String uiConfValue = (String) superViewMap.get("uiconf_value");
									insertSuperViewSql
										.append(INSERTSUPERVIEW);
									insertSuperViewSql.append(
										"'"
											+ escapeLiteral(uiConfId)
											+ "','"
											+ escapeLiteral(uiConfField)
											+ "','"
											+ escapeLiteral(uiConfValue)
											+ "')"
											+ SQLTAIL
									);
									sqlFileWriter.write(insertSuperViewSql.toString());
									sqlFileWriter.write("commit" + SQLTAIL);
								}

							}
						}
						// 生成按钮信息SQL
						List buttonList = statusModule.getSysModuleButton(mmMenuId);
						Map buttonMap = null;
						Iterator buttonListIt = buttonList.iterator();
						while (buttonListIt.hasNext()) {
							deleteActionSql = new StringBuffer();
							deleteButtonSql = new StringBuffer();
							insertButtonSql = new StringBuffer();
							insertActionSql = new StringBuffer();
							buttonMap = new HashMap();
							buttonMap = (Map) buttonListIt.next();
							String mbModuleId = (String) buttonMap.get("module_id");
							String mbButtonId = (String) buttonMap.get("button_id");
							String mbActionId = (String) buttonMap.get("action_id");
							// SYS_ACTION
							String mbActionCode = (String) buttonMap.get("action_code");
							String mbActionName = (String) buttonMap.get("action_name");
							String mbEnabled = (String) buttonMap.get("enabled");
							String mbFuncName = (String) buttonMap.get("func_name");
							String mbClassName = (String) buttonMap.get("class_name");
							String mbParam = (String) buttonMap.get("param");
							String mbActionType = (String) buttonMap.get("action_type");
							// SYS_BUTTON
							String mbDisplayOrder = (String) buttonMap.get("display_order");
							String mbDisplayTitle = (String) buttonMap.get("display_title");
							String mbTips = (String) buttonMap.get("tips");
							String mbGroupName = (String) buttonMap.get("group_name");
							String mbButtonIcon = (String) buttonMap.get("button_icon");
							String mbGroupIcon = (String) buttonMap.get("group_icon");
							String mbParentButtonId = (String) buttonMap.get("parent_button_id");
							// The delete matches the button id, action id and module id together,
							// so other buttons sharing the action are left.
							deleteButtonSql.append(
								"delete from sys_button where button_id='"
									+ escapeLiteral(mbButtonId)
									+ "' and action_id='"
									+ escapeLiteral(mbActionId)
									+ "' and module_id="
									+ mbModuleId
									+ SQLTAIL
							);
							// Only this button's action is deleted, matched by its action id.
							deleteActionSql
									.append(
										"delete from sys_action where action_id='"
											+ escapeLiteral(mbActionId)
											+ "'"
											+ SQLTAIL
									);

							// The action is inserted before the button that names its action_id.
							insertActionSql
									.append(INSERTSYSACTION);
							insertActionSql.append("'" + escapeLiteral(mbActionId) + "','" + escapeLiteral(mbActionCode) + "','"
									+ escapeLiteral(mbActionName)
									+ "'," + mbEnabled + ",'" + escapeLiteral(mbFuncName));
							insertActionSql.append("','"
									+ escapeLiteral(mbClassName) + "','" + escapeLiteral(mbParam) + "','"
									+ escapeLiteral(mbActionType)
									+ "')" + SQLTAIL);
							insertButtonSql
									.append(INSERTBUTTONSQL);
							insertButtonSql
								.append(
									"'"
										+ escapeLiteral(mbButtonId)
										+ "','"
										+ escapeLiteral(mbActionId)
										+ "',"
										+ mbModuleId
										+ ","
										+ mbDisplayOrder
										+ ",'"
										+ escapeLiteral(mbDisplayTitle)
										+ "','"
										+ escapeLiteral(mbTips)
										+ "',"
								);
							insertButtonSql.append(
									"'"
											+ escapeLiteral(mbGroupName)
											+ "','"
											+ escapeLiteral(mbButtonIcon)
											+ "','"
											+ escapeLiteral(mbGroupIcon)
											+ "','"
											+ escapeLiteral(mbParentButtonId)
											+ "')");
							insertButtonSql.append(SQLTAIL);
							// Order per button: button delete, commit, action delete, commit, then
							// action and button inserts under one commit.
							sqlFileWriter.write(deleteButtonSql.toString());
							sqlFileWriter.write("commit" + SQLTAIL);
							sqlFileWriter.write(deleteActionSql.toString());
							sqlFileWriter.write("commit" + SQLTAIL);
							sqlFileWriter.write(insertActionSql.toString());
							sqlFileWriter.write(insertButtonSql.toString());
							sqlFileWriter.write("commit" + SQLTAIL);
						}
						// 生成模块状态按钮中间表SQL
						List modleStuBtnList = statusModule.getModleStatusBtnByModleId(mmModuleId);
						Map moduleStuBtnMap = null;
						Iterator moduleStuBtnIt = modleStuBtnList.iterator();
						while (moduleStuBtnIt.hasNext()) {
							insertModleStatusBtnSql = new StringBuffer();
							moduleStuBtnMap = new HashMap();
							moduleStuBtnMap = (Map) moduleStuBtnIt.next();
							String msbModuleId = (String) moduleStuBtnMap.get("module_id");
							String msbStatusId = (String) moduleStuBtnMap.get("status_id");
							String msbBtnId = (String) moduleStuBtnMap.get("button_id");
							String msbLastVer = (String) moduleStuBtnMap.get("last_ver");
							insertModleStatusBtnSql.append(INSERTMODSTUBTN);
							insertModleStatusBtnSql.append(
								msbModuleId
									+ ",'"
									+ escapeLiteral(msbStatusId)
									+ "','"
									+ escapeLiteral(msbBtnId)
									+ "','"
									+ escapeLiteral(msbLastVer)
									+ "')"
									+ SQLTAIL
							);
							sqlFileWriter.write(insertModleStatusBtnSql.toString());
							sqlFileWriter.write("commit" + SQLTAIL);
						}
					}
				}
				isWriteSuccess = true;
				// Flushes and closes on the normal path; the finally block below calls
				// SqlLiteral.close again on both paths.
				sqlFileWriter.flush();
				sqlFileWriter.close();
			} catch (IOException e) {
				// The exception's message is logged and the method reports false; statements
				// written before the failure are not rolled back by this code.
				isWriteSuccess = false;
				Log.error(e.getMessage());
			} finally {
				// Runs on both paths; the writer can still be null here if opening the script
				// failed.
				SqlLiteral.close(sqlFileWriter);
			}
		}
		return isWriteSuccess;
	}

	@Override
	public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
		return false;
	}

	@Override
	public boolean exportOrgTemplateToFile(List nodes, File sqlFile, String tableName) {
		return false;
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeLiteral(String value) {
		// Doubling each single quote keeps the value inside one SQL literal: it's becomes it''s.
		// Null becomes SqlLiteral.NULLMARK. Between quotes the file writer writes it as a bare null, which
		// is SQL NULL.
		if (value == null) {
			return SqlLiteral.NULLMARK;
		}
		return value.replace("'", "''");
	}

}
