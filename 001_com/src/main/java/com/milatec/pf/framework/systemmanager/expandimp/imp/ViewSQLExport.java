/*
 * Writes a SQL script that recreates the UI view definitions selected in a tree. The constructor
 * takes an ISysModule service from a Spring bean factory. readFromDB lists all views of a system
 * through that service. exportToFile walks the selected nodes and reloads each view and its detail
 * rows by ui_id. It then writes delete statements followed by inserts for sys_uimanager,
 * sys_uidetail and, for fields with multi-valued defaults, sys_uidetail_multivalue.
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

public class ViewSQLExport implements IConfigureExportor {

	/**
	 * Statement terminator plus a CRLF line break, so each statement sits on its own line of the
	 * script.
	 */
	private static final String SQLTAIL = ";\r\n";

	/**
	 * Column prefix of the view header insert; exportToFile appends exactly nine values in this
	 * column order and closes the parenthesis itself.
	 */
	private static final String INSRETVIEW = "insert into sys_uimanager(ui_id,ui_code,ui_name,ui_type,UI_SOURCE,remark,columns,id,title) values(";
	/**
	 * Column prefix of the nineteen-column detail insert; the values appended per detail row
	 * follow this order, so adding a column means changing both this list and the appends.
	 */
	private static final String INSERTVIEWDETAIL = "insert into sys_uidetail(ui_detail_id,ui_id,field_name,disp_mode,is_nessary,is_enabled,set_year,field_index,id,title,cols,visible,editable,value,ref_model,source,width,is_must_input,enabled) values(";

	/**
	 * Set once by the constructor and used by readFromDB and exportToFile to read views and their
	 * details.
	 */
	ISysModule isysmodule = null;

	/**
	 * Spring's getBean throws if the named bean is missing, so a bad configuration fails here at
	 * construction rather than during an export.
	 */
	public ViewSQLExport() {
		BeanFactory beanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/sysmodule/conf/sysModuleconf.xml");
		isysmodule = (ISysModule) beanFactory.getBean("sys.sysModuleService");
	}

	public List readFromDB(String sysId) {
		return isysmodule.getAllView(sysId);
	}

	/**
	 * Doubles single quotes so a value stays inside its SQL literal, e.g. it's becomes it''s. A
	 * null becomes SqlLiteral.NULLMARK, which the file writer writes between quotes as a bare null, i.e. SQL
	 * NULL.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? SqlLiteral.NULLMARK : value.replaceAll("'", "''");
	}

	/**
	 * Returns false after an IOException, whose message alone is logged. When the tree reports no
	 * selection list (null), no file is opened and the result is true. Only IOException is caught;
	 * runtime exceptions reach the caller.
	 */
	public boolean exportToFile(FTree menuTree, File sqlFile, String sysId) {
		BufferedWriter sqlFileWriter = null;
		boolean isWriteSuccess = true;
		List selectMenuList = menuTree.getAllSelectedDatas();
		if (selectMenuList != null) {
			XMLData selectData = new XMLData();
			try {
				sqlFileWriter = SqlLiteral.scriptWriter(sqlFile);
				StringBuffer deleteViewSql = new StringBuffer();
				StringBuffer insertViewSql = new StringBuffer();
				StringBuffer deleteViewDetailSql = new StringBuffer();
				StringBuffer insertViewDetailSql = new StringBuffer();
				Iterator selectMenuIte = selectMenuList.iterator();
				// Each selected node supplies a ui_id; the view is read again from the database by
				// that id and only the first row returned is used.
				while (selectMenuIte.hasNext()) {
					// 初始化操作表
					deleteViewSql = new StringBuffer();
					insertViewSql = new StringBuffer();
					deleteViewDetailSql = new StringBuffer();
					selectData = (XMLData) selectMenuIte.next();
					List menuList = isysmodule
							.getViewByUIId((String) selectData.get("ui_id"));
					Map viewMap = (Map) menuList.get(0);

					String viewUiId = (String) viewMap.get("ui_id");
					String viewUiCode = (String) viewMap.get("ui_code");
					String viewUiName = (String) viewMap.get("ui_name");
					String viewUiType = (String) viewMap.get("ui_type");
					String viewUiSource = (String) viewMap.get("ui_source");
					String viewRemark = (String) viewMap.get("remark");
					String viewColumns = (String) viewMap.get("columns");
					String viewId = (String) viewMap.get("id");
					String viewTitle = (String) viewMap.get("title");

					// Deleting before inserting lets the script run again, or on a database that
					// already holds this view, without duplicating rows. Details are removed
					// before their header row, and the header is inserted before its details.
					deleteViewDetailSql
							.append("delete from sys_uidetail where ui_id='"
									+ escapeQuotes(viewUiId) + "'" +
											ViewSQLExport.SQLTAIL);
					deleteViewSql.append("delete from sys_uimanager where ui_id='" +
							escapeQuotes(viewUiId) + "'" + ";\r\n");
					insertViewSql.append(ViewSQLExport.INSRETVIEW);
					insertViewSql.append("'" +
							escapeQuotes(viewUiId) + "','" + escapeQuotes(viewUiCode) +
							"','" + escapeQuotes(viewUiName) + "','" +
							escapeQuotes(viewUiType) + "','" + escapeQuotes(viewUiSource)
							+ "',");
					// remark is quoted, and a null remark stays SQL NULL. columns goes in without
					// quotes, so its stored text is used as a bare SQL expression and a null
					// becomes the keyword null.
					insertViewSql.append((viewRemark == null ? "null"
							: "'" + escapeQuotes(viewRemark) + "'")
							+ "," + viewColumns + ",'"
							+ escapeQuotes(viewId) + "','" + escapeQuotes(viewTitle)
							+ "')" + ";\r\n");

					sqlFileWriter.write(deleteViewDetailSql.toString());
					sqlFileWriter.write(deleteViewSql.toString());
					sqlFileWriter.write(insertViewSql.toString());

					// Details are fetched by the header's own ui_id, so each detail insert belongs
					// to the view just written.
					List viewDetailList = isysmodule.getViewDetail(viewUiId);
					Iterator viewDetailIt = viewDetailList.iterator();
					Map viewDetailMap = null;
					while (viewDetailIt.hasNext()) {
						insertViewDetailSql = new StringBuffer();
						viewDetailMap = new HashMap();
						viewDetailMap = (Map) viewDetailIt.next();

						String vdDetailId = (String) viewDetailMap
								.get("ui_detail_id");
						String vdUiId = (String) viewDetailMap.get("ui_id");
						String vdFieldName = (String) viewDetailMap
								.get("field_name");
						String vdDispMode = (String) viewDetailMap
								.get("disp_mode");
						String vdIsNessary = (String) viewDetailMap
								.get("is_nessary");
						String vdIsEnable = (String) viewDetailMap
								.get("is_enabled");
						String vdSetYear = (String) viewDetailMap
								.get("set_year");
						String vdFieldIndex = (String) viewDetailMap
								.get("field_index");
						String vdId = (String) viewDetailMap.get("id");
						String vdTitle = (String) viewDetailMap.get("title");
						String vdCols = (String) viewDetailMap.get("cols");
						String vdvisible = (String) viewDetailMap.get("visible");
						String vdEditable = (String) viewDetailMap
								.get("editable");
						String vdvalue = (String) viewDetailMap.get("value");
						String vdRefModel = (String) viewDetailMap
								.get("ref_model");
						String vdSource = (String) viewDetailMap.get("source");
						String vdWidth = (String) viewDetailMap.get("width");
						String vdIsMustInput = (String) viewDetailMap
								.get("is_must_input");
						String vdEnabled = (String) viewDetailMap.get("enabled");

						// is_nessary, is_enabled, set_year, field_index, cols and width go in
						// unquoted, so they must hold bare SQL such as numbers. A null there
						// concatenates as the word null, giving SQL NULL: set_year null and
						// field_index 3 yield ...,null,3,...
						insertViewDetailSql.append(ViewSQLExport.INSERTVIEWDETAIL);
						insertViewDetailSql.append("'" + escapeQuotes(vdDetailId) + "','" +
								escapeQuotes(vdUiId) + "','" + escapeQuotes(vdFieldName)
								+ "','" + escapeQuotes(vdDispMode) + "',");
						insertViewDetailSql.append(vdIsNessary + "," + vdIsEnable
								+ "," + vdSetYear + ","
								+ vdFieldIndex + ",'" + escapeQuotes(vdId)
								+ "','");
						insertViewDetailSql.append(escapeQuotes(vdTitle) + "'," + vdCols +
								",'" + escapeQuotes(vdvisible) + "','" +
								escapeQuotes(vdEditable) + "','" + escapeQuotes(vdvalue)
								+ "','");
						insertViewDetailSql.append(escapeQuotes(vdRefModel) + "','" + escapeQuotes(vdSource)
								+ "'," + vdWidth + ",'"
								+ escapeQuotes(vdIsMustInput) + "','");
						insertViewDetailSql.append(escapeQuotes(vdEnabled) + "')" + ";\r\n");
						sqlFileWriter.write(insertViewDetailSql.toString());

						// 带多值默认值的字段保存其多值
						if ("MULTI_DEFAULT_VALUE".equalsIgnoreCase(vdvalue)) {
							// The configuration service is looked up again for every matching
							// detail row.
							BeanFactory iuiconfigeFactory = BeanFactoryUtil
									.getBeanFactory("com/milatec/pf/gl/systemmanager/uiconfigure/conf/UIConfigureconf.xml");
							IUIConfigure iuiconfige = (IUIConfigure) iuiconfigeFactory
									.getBean("sys.uiConfigureImplService");
							sqlFileWriter
									.write("delete from sys_uidetail_multivalue where ui_detail_id='"
											+ escapeQuotes(vdDetailId) + "'"
											+ ";\r\n");
							sqlFileWriter.write("commit;\r\n");
							String[] valueArr = iuiconfige
									.getMultiValueAsArray(vdDetailId);
							if (valueArr != null) {
								// All values go into one buffer, written together and followed by
								// a single commit; values {a, b} give two insert lines, then
								// commit.
								StringBuffer insertViewMultiValueSql = new StringBuffer();
								for (int k = 0; valueArr != null
										&& k < valueArr.length; k++) {
									insertViewMultiValueSql
											.append("insert into sys_uidetail_multivalue(ui_detail_id,value) values(");
									insertViewMultiValueSql
											.append("'" + escapeQuotes(vdDetailId)
													+ "','" +
															escapeQuotes(valueArr[k])
													+ "')");
									insertViewMultiValueSql.append(";\r\n");
								}
								sqlFileWriter.write(insertViewMultiValueSql
										.toString());
								sqlFileWriter.write("commit;\r\n");
							}
						}
					}
				}
				// Flushed and closed here on success; finally passes the writer to
				// SqlLiteral.close on every path, including after an IOException.
				isWriteSuccess = true;
				sqlFileWriter.flush();
				sqlFileWriter.close();
			} catch (IOException e) {
				isWriteSuccess = false;
				Log.error(e.getMessage());
			} finally {
				SqlLiteral.close(sqlFileWriter);
			}
		}
		return isWriteSuccess;
	}

	/**
	 * This exporter produces no template output; the method always returns false.
	 */
	public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
		return false;
	}

	/**
	 * Org template export is not produced here either and always returns false.
	 */
	public boolean exportOrgTemplateToFile(List nodes, File sqlFile,
			String tableName) {
		return false;
	}

}
