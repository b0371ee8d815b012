/*
 * Reads user records from an .xls workbook, validates them, writes the chosen ones to the database
 * through ISysConfig, and offers to save failed rows to a new workbook. importFromFile parses the
 * stream and builds a flat tree of maps: a root (level 1), one node per accepted sheet (level 2)
 * and its rows (level 3). To build that tree, getTableInfoFromFile calls getImportFieldNames,
 * getImportContent and validateImportContent. conflictCheck can mark rows whose codes already
 * exist, and importToDB consumes the same node maps. importToDB closes the stream that
 * importFromFile stored, so importFromFile must run first; the ISysConfig service is loaded once
 * and cached.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.excelexport.ExcelFileFilter;
import com.milatec.pf.offline.common.ProgressObserver;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.springframework.beans.factory.BeanFactory;

public class UserDataImport implements IConfigureImportor {
	/**
	 * Cached service filled by getISysConfig; getTableInfoFromFile reads this field directly,
	 * which works because it calls getISysConfig first.
	 */
	ISysConfig sysConfigBO = null;

	HSSFWorkbook wb = null;

	/**
	 * Stream handed to importFromFile; importToDB closes it in its finally block.
	 */
	InputStream importFileStream = null;

	// 父窗口
	JDialog parentDialog = null;

	// 父窗口中Progress Bar刷新类
	ProgressObserver totalProgressObserver = null;

	/**
	 * Disposed by importToDB after all nodes are processed and before the summary message is
	 * shown.
	 */
	ImportProgressDlg progressDlg = null;

	public void setProgressDlg(ImportProgressDlg progressDlg) {
		this.progressDlg = progressDlg;
	}

	/**
	 * 从指定文件(XLS)导入用户数据
	 * 
	 * @param String
	 *            filePath 文件路径
	 * @return List <XMLData>(MAP) 返回导入的配置表和用户数据信息(可进行冲突情况、字段可空性判断处理)
	 * @throws Exception
	 */
	public List importFromFile(InputStream is, String filePath) throws Exception {
		// Only the path suffix is checked, ignoring case, so "Users.XLS" passes; the stream
		// content is then parsed by POI.
		if (!filePath.toLowerCase().endsWith(".xls")) {
			throw new Exception("只支持导入Excel格式的文件，请确定格式是否正确！");
		}

		importFileStream = is;
		List treeNodes = new ArrayList();
		POIFSFileSystem fs = new POIFSFileSystem(is);
		// 文件Excel文件
		wb = new HSSFWorkbook(fs);

		// Holds each accepted sheet's table node followed by its valid rows and then its invalid
		// rows.
		List tableInfo = getTableInfoFromFile(wb);
		if (tableInfo == null || tableInfo.size() == 0) {
			throw new Exception("请传入格式正确的导入文件！");
		}
		// treeNodes添加树节点信息
		Map m = new XMLData();
		// Root node whose chr_id "menuRoot" is the parent_id given to every table node.
		setTreeNode(m, "", "menuRoot", "", "用户数据", "1", "");
		treeNodes.add(m);
		List temp = new ArrayList();
		for (int i = 0; i < tableInfo.size(); i++) {
			XMLData data = (XMLData) tableInfo.get(i);

			// Row nodes have a chr_id of tableCode+sheetIndex+"-"+rowIndex, so rows of a table
			// whose code contains USER match and show USER_CODE/USER_NAME as code and name; table
			// nodes have purely numeric ids and never match here.
			if (data.get("chr_id").toString().toUpperCase().indexOf("USER") != -1) {
				data.remove("chr_code");
				data.remove("chr_name");
				data.put("chr_code", data.get("USER_CODE"));
				data.put("chr_name", data.get("USER_NAME"));
				// 组装tree
				temp.add(data);
			}
			// Table nodes are kept only when their code contains USER; rows of other tables were
			// already skipped above, so those tables drop out entirely.
			if ("2".equals(data.get("level").toString())) {
				if (null != data.get("chr_code") && data.get("chr_code").toString().toUpperCase().indexOf("USER") != -1) {
					// 组装tree
					temp.add(data);
				}
			}
		}
		treeNodes.addAll(temp);
		return treeNodes;
	}

	/**
	 * 导入选中的配置表及其用户数据到数据库 importToDB
	 * 
	 * @param List
	 *            <Map> selectedNodes 选中的配置表信息
	 * @return boolean 导入成功与否
	 */
	public boolean importToDB(List selectedNodes, boolean isOverWrite, boolean isTruncateBeforeInsert) {
		// Nodes are processed in list order, and the loop stops at the first node whose level is
		// not "2", so table nodes must come first in selectedNodes.
		Map m = new HashMap();
		boolean flag = true;
		// fail counts rows the service reports as errors, total counts valid rows sent, and invald
		// counts rows rejected while reading; success = total - fail, e.g. 10 sent and 2 errors
		// give 8.
		int fail = 0;
		int total = 0;
		int success = 0;
		int invald = 0;
		List allErrList = new ArrayList();

		boolean errFlag = false;

		// errFlag is reset for each table, while allErrFlag stays set once any table has errors
		// and triggers the save-errors dialog.
		boolean allErrFlag = false;

		ISysConfig isc = getISysConfig();
		try {
			// 导入过程
			for (int i = 0; i < selectedNodes.size(); i++) {
				errFlag = false;
				// 配置表信息
				m = (Map) selectedNodes.get(i);

				if ("2".equals(m.get("level"))) {

					String tableName = (String) m.get("chr_code");
					String config_table_name = (String) m.get("chr_name");
					// 字段及导入的配置表内容
					List validContent = (List) m.get("validContent");
					List fieldNames = (List) m.get("fieldNames");

					// A table that already has rows rejected during reading is treated as an error
					// table, even if the database insert then succeeds.
					if (m.get("invalidContent") != null && ((List) m.get("invalidContent")).size() > 0) {
						errFlag = true;
						allErrFlag = true;
					}

					// 取出配置表信息中除去不合理字段的其他字段
					List result = isc.validateImportTableFieldName(fieldNames, tableName, config_table_name);
					// The second element of the validation result is the accepted field list, used
					// both for the insert and as the report's "fields".
					List validTableName = (List) result.get(1);
					// 将合法字段的导入配置表内容更新到数据库中
					List errorList = isc.importContentIntoTable(validContent, validTableName, tableName, config_table_name, isOverWrite, isTruncateBeforeInsert);
					if (errorList != null && errorList.size() > 0) {
						errFlag = true;
						allErrFlag = true;
					}
					// 重写errList数据
					if (errFlag) {
						// 保存全部数据
						int validContentCount = ((List) m.get("allContent")).size();
						// 导入可能成功的数据
						List rightList = new ArrayList();
						// Rows of the node's allContent list whose chr_code does not appear in
						// errorList are collected as possibly successful; e.g. if the service
						// reports "u01", row "u01" is left out.
						for (int j = 0; j < validContentCount; j++) {
							Map map = (Map) ((List) m.get("allContent")).get(j);
							String chr_code = map.get("chr_code").toString();
							boolean contentFlag = false;
							for (int k = 0; k < errorList.size(); k++) {
								Map map2 = (Map) errorList.get(k);
								if (map2.get("chr_code").equals(chr_code)) {
									contentFlag = true;
									break;
								}
							}
							if (contentFlag == false) {
								rightList.add(map);
							}
						}
						List tempList = new ArrayList();

						// Rows found in validContent are tagged with the success message so the
						// exported sheet can tell them apart; other rows keep any errMsg they had.
						for (int r = 0; r < rightList.size(); r++) {
							Map temp = (Map) rightList.get(r);
							String chr_code = temp.get("chr_code").toString();
							for (int k = 0; k < validContent.size(); k++) {
								Map map2 = (Map) validContent.get(k);
								if (map2.get("chr_code").equals(chr_code)) {
									temp.put("errMsg", "导入成功！");
									break;
								}
							}
							tempList.add(temp);
						}
						rightList = tempList;

						// Per-table report: table code, name, accepted fields, and data ordered as
						// read-time rejects, then remaining rows, then service errors.
						Map map = new HashMap();
						map.put("table_code", tableName);
						map.put("table_name", config_table_name);
						map.put("fields", validTableName);
						List ls = new ArrayList();
						List ls2 = (List) m.get("invalidContent");
						if (ls2 != null) {
							ls.addAll(ls2);
						}
						ls.addAll(rightList);
						ls.addAll(errorList);
						map.put("data", ls);
						allErrList.add(map);
						// Only service errors count as failures; read-time rejects are tallied
						// separately in invald and are left out of the summary.
						fail += errorList.size();
					}
					total += ((List) m.get("validContent")).size();
					invald += ((List) m.get("invalidContent")).size();
					success = total - fail;
					if (totalProgressObserver != null) {
						// The percentage uses integer division: with 3 tables, the first step
						// reports 1*100/3 = 33.
						totalProgressObserver.notifyDonePercentChanged((i + 1) * 100 / (selectedNodes.size()));

					}
				} else {
					// 遇到非配置表节点时结束导入
					break;
				}
			}
			if (progressDlg != null) {
				progressDlg.dispose();
			}
			new MessageBox("导入结束,本次共导入" + total + "条数据，其中成功" + success + "条数据，失败" + fail + "条数据！", 2).show();

			if (allErrFlag) {
				new MessageBox("存在导入失败的数据，请保存这些错误数据！", 2).show();
				JFileChooser jFileChooser = new JFileChooser();
				jFileChooser.addChoosableFileFilter(new ExcelFileFilter());
				// Uses the parent dialog as owner when one is set, otherwise the main frame.
				if (jFileChooser.showSaveDialog(parentDialog == null ? Global.mainFrame : parentDialog) == JFileChooser.APPROVE_OPTION) {
					String fileName = jFileChooser.getSelectedFile().getPath();
					// A name without the suffix gets it appended, e.g. "errors" becomes
					// "errors.xls".
					if (!fileName.toLowerCase().endsWith(".xls")) {
						fileName = fileName + ".xls";
					}
					FileOutputStream fos = new FileOutputStream(fileName);
					// The inner finally closes the output file even if writing throws; the outer
					// catch then reports the error.
					try {
					BaseDataExport bde = new BaseDataExport();
					// A fresh workbook that shadows the field, so the imported workbook is not
					// touched.
					HSSFWorkbook wb = new HSSFWorkbook();

					for (int i = 0; i < allErrList.size(); i++) {
						Map map = (Map) allErrList.get(i);
						String table_code = (String) map.get("table_code");
						String table_name = (String) map.get("table_name");
						List errData = (List) map.get("data");
						// Field definitions are fetched again for each table, then an error-reason
						// column is appended with field_index size+1 and a BELONG_ORG_CODE column
						// is inserted at position 1; e.g. 5 fields give errMsg index "6" and 7
						// columns in all.
						List fields = isc.getBaseDataFields("YHGL");

						Map errMsg = new XMLData();
						errMsg.put("config_field_name", "错误原因");
						errMsg.put("is_must", "0");
						errMsg.put("config_field_code", "errMsg");
						errMsg.put("is_enumerate", "0");
						errMsg.put("field_index", String.valueOf(fields.size() + 1));
						fields.add(errMsg);

						XMLData data = new XMLData();
						data.put("config_field_name", "用户所属编码");
						data.put("is_must", "1");
						data.put("config_table_code", "YHGL");
						data.put("config_field_code", "BELONG_ORG_CODE");
						data.put("is_enumerate", "0");
						data.put("field_index", "2");
						fields.add(1, data);

						List temp = new ArrayList();
						// Only level "3" rows are exported; the belong-type, enabled and gender
						// labels are replaced with codes before writing.
						for (int k = 0; k < errData.size(); k++) {
							XMLData dataTemp = (XMLData) errData.get(k);
							if ("3".equals(dataTemp.get("level").toString())) {
								// For types other than system administrator, a matching label is
								// swapped for its code and getOrg is queried with BELONG_ORG and
								// that type; the first match supplies BELONG_ORG (its chr_name)
								// and BELONG_ORG_CODE (its chr_code). An unlisted label is passed
								// on unchanged.
								if (!"系统管理员".equals(dataTemp.get("BELONG_TYPE").toString())) {
									if ("预算单位".equals(dataTemp.get("BELONG_TYPE").toString())) {
										dataTemp.remove("BELONG_TYPE");
										dataTemp.put("BELONG_TYPE", "002");
									}
									if ("业务处室".equals(dataTemp.get("BELONG_TYPE").toString())) {
										dataTemp.remove("BELONG_TYPE");
										dataTemp.put("BELONG_TYPE", "007");
									}
									if ("代理银行".equals(dataTemp.get("BELONG_TYPE").toString())) {
										dataTemp.remove("BELONG_TYPE");
										dataTemp.put("BELONG_TYPE", "003");
									}
									if ("清算银行".equals(dataTemp.get("BELONG_TYPE").toString())) {
										dataTemp.remove("BELONG_TYPE");
										dataTemp.put("BELONG_TYPE", "004");
									}
									if ("收入银行".equals(dataTemp.get("BELONG_TYPE").toString())) {
										dataTemp.remove("BELONG_TYPE");
										dataTemp.put("BELONG_TYPE", "005");
									}
									if ("下级财政".equals(dataTemp.get("BELONG_TYPE").toString())) {
										dataTemp.remove("BELONG_TYPE");
										dataTemp.put("BELONG_TYPE", "006");
									}
									if ("采购机构".equals(dataTemp.get("BELONG_TYPE").toString())) {
										dataTemp.remove("BELONG_TYPE");
										dataTemp.put("BELONG_TYPE", "008");
									}
									List orgs = isc.getOrg(dataTemp.get("BELONG_ORG").toString(), dataTemp.get("BELONG_TYPE")
											.toString());
									if (orgs.size() > 0) {
										XMLData org = (XMLData) orgs.get(0);
										dataTemp.remove("BELONG_ORG");
										dataTemp.put("BELONG_ORG", org.get("chr_name"));
										dataTemp.put("BELONG_ORG_CODE", org.get("chr_code"));
									}
								}
								// Runs after the organization lookup, so getOrg is never called
								// for system administrators.
								if ("系统管理员".equals(dataTemp.get("BELONG_TYPE").toString())) {
									dataTemp.remove("BELONG_TYPE");
									dataTemp.put("BELONG_TYPE", "001");
								}
								if ("否".equals(dataTemp.get("ENABLED").toString())) {
									dataTemp.remove("ENABLED");
									dataTemp.put("ENABLED", "0");
								}
								if ("是".equals(dataTemp.get("ENABLED").toString())) {
									dataTemp.remove("ENABLED");
									dataTemp.put("ENABLED", "1");
								}

								// GENDER is compared without toString, so a row with no gender
								// value is left unchanged.
								if ("女".equals(dataTemp.get("GENDER"))) {
									dataTemp.remove("GENDER");
									dataTemp.put("GENDER", "0");
								}
								if ("男".equals(dataTemp.get("GENDER"))) {
									dataTemp.remove("GENDER");
									dataTemp.put("GENDER", "1");
								}
								temp.add(dataTemp);
							}
						}
						errData = temp;
						// Each table becomes its own sheet in the same workbook through
						// excelWriteHelper.
						bde.excelWriteHelper(wb, fields, errData, table_name, table_code);
					}
					wb.write(fos);
					fos.flush();
					} finally {
						fos.close();
					}
					new MessageBox("保存成功！", 2).show();
				}
			} else {
				new MessageBox("导入成功！", 2).show();
			}

		} catch (Exception e) {
			// Any exception from the loop or the save makes the method return false and shows the
			// exception message; the stream is still closed in finally.
			e.printStackTrace();
			flag = false;
			new MessageBox("导入失败！失败原因：" + e.getMessage()).show();
		} finally {
			try {
				importFileStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		return flag;
	}

	/**
	 * Turns import field DTOs into maps with name and code; a null list gives an empty result.
	 */
	private List handleField(List fieldList) {
		List result = new ArrayList();
		for (int i = 0; fieldList != null && i < fieldList.size(); i++) {
			ImportFieldNameDTO ifn = (ImportFieldNameDTO) fieldList.get(i);
			XMLData xd = new XMLData();
			xd.put("config_field_name", ifn.getFieldCNName());
			xd.put("config_field_code", ifn.getFieldName());
			result.add(xd);
		}
		return result;
	}

	/**
	 * 冲突检查
	 * 
	 * @param selectedNode
	 */
	public void conflictCheck(List selectedNode) {
		// Every node in the list is checked, and each must carry a validContent list; the codes
		// already in the database come from getBaseDataChrCode for that table.
		Iterator it = selectedNode.iterator();
		ISysConfig isc = getISysConfig();
		while (it.hasNext()) {
			Map m = (Map) it.next();
			String tableName = (String) m.get("chr_code");
			String configTableName = (String) m.get("chr_name");
			List validContent = (List) m.get("validContent");
			Set sData = isc.getBaseDataChrCode(tableName, configTableName);
			Iterator it2 = validContent.iterator();
			while (it2.hasNext()) {
				Map mData = (Map) it2.next();
				String chr_code = (String) mData.get("chr_code");
				if (sData.contains(chr_code)) {

					// The note is appended only when chr_name does not already contain the
					// conflict word, so repeated checks add it once.
					if (((String) mData.get("chr_name")).indexOf("冲突") == -1) {
						// 冲突记录中文+冲突标记
						mData.put("chr_name", mData.get("chr_name") + "(冲突:数据库中已经存在相同的要素编码)");
					}
				}
			}
		}
	}

	/**
	 * 从Excel文件中读取基础数据各个配置表的配置表code和配置名称,
	 * 
	 * @param HSSFWorkbook
	 *            wb Excel文件对应的Workbook
	 * @return List <XMLData>(MAP) sheet页中配置表信息(code:chr_code,name:chr_name)
	 */
	private List getTableInfoFromFile(HSSFWorkbook wb) {

		HSSFSheet sheet = null;

		// 配置表信息
		List tableInfo = new ArrayList();
		ISysConfig isc = getISysConfig();

		// A sheet is skipped without notice when it lacks a second row, a string table code in B2
		// or a string table name in A1, or when the service rejects that pair.
		for (int i = 0; i < wb.getNumberOfSheets(); i++) {
			sheet = wb.getSheetAt(i);
			if (sheet.getLastRowNum() < 1) {
				continue;
			}
			HSSFRow row = sheet.getRow(1);
			if (row == null || row.getLastCellNum() < 1) {
				continue;
			}

			HSSFCell cell = row.getCell((short) 1);
			if (cell == null || cell.getCellType() != HSSFCell.CELL_TYPE_STRING) {
				continue;
			}
			String tableCode = cell.getRichStringCellValue().getString();
			row = sheet.getRow(0);
			if (row == null) {
				continue;
			}
			cell = row.getCell((short) 0);
			if (cell == null || cell.getCellType() != HSSFCell.CELL_TYPE_STRING) {
				continue;
			}
			String tableName = cell.getRichStringCellValue().getString();

			if (!isc.isValidateTableName(tableCode, tableName)) {
				continue;
			}
			Map m = new XMLData();
			// The sheet index serves as chr_id and is passed as parent_id to its rows, so the rows
			// hang under this node.
			m.put("chr_id", String.valueOf(i));
			m.put("chr_code", tableCode);
			m.put("chr_name", tableName);
			m.put("level", "2");
			m.put("parent_id", "menuRoot");
			tableInfo.add(m);

			List fieldNames = getImportFieldNames(sheet);
			tableName = (String) m.get("chr_code");
			String config_table_name = (String) m.get("chr_name");
			List content = getImportContent(sheet, fieldNames, tableName, String.valueOf(i), i);
			List isMustFieldNames = isc.getIsMustFieldNames(tableName, config_table_name);
			// The result holds invalid rows at index 0 and valid rows at index 1.
			List cResult = validateImportContent(content, isMustFieldNames);
			List invalidContent = (List) cResult.get(0);
			List validContent = (List) cResult.get(1);

			// 用户组织过滤
			List temp = new ArrayList();
			// 用户code判重
			Map code = new HashMap();
			for (int k = 0; k < validContent.size(); k++) {
				XMLData data = (XMLData) validContent.get(k);

				String type = data.get("BELONG_TYPE").toString();
				// Apart from ordinary users and system administrators, the organization is looked
				// up by BELONG_ORG_CODE and type; if none is found the row becomes invalid,
				// otherwise BELONG_ORG is set to the organization's chr_id and BELONG_ORG_CODE is
				// dropped.
				if (!"普通用户".equals(type) && !"系统管理员".equals(type)) {
					List org = sysConfigBO.getOrgByCode(data.get("BELONG_ORG_CODE").toString(), type);
					if (0 == org.size()) {
						data.put("errMsg", "没有该编码的预算单位！");
						invalidContent.add(data);
						continue;
					}
					data.remove("BELONG_ORG");
					data.remove("BELONG_ORG_CODE");
					data.put("BELONG_ORG", ((XMLData) org.get(0)).get("chr_id"));
				}
				// The first row with a given USER_CODE wins and later ones are rejected; the code
				// is registered before the mobile check, so a duplicate of a row that fails that
				// check is still rejected as a duplicate.
				if (!code.containsKey(data.get("USER_CODE"))) {// 判重
					code.put(data.get("USER_CODE"), "1");

					// An empty or missing mobile number is allowed; otherwise it must be 11
					// characters long and match [0-9]*, so "12345" fails the length test and an
					// 11-character value with a letter fails the digit test.
					if (null != data.get("MOBILE") && !"".equals(data.get("MOBILE").toString())) {
						if (data.get("MOBILE").toString().length() != 11) {
							data.put("errMsg", "移动电话号码必须为11位！");
							invalidContent.add(data);
							continue;
						} else {
							Pattern p = Pattern.compile("[0-9]*");
							Matcher t = p.matcher(data.get("MOBILE").toString());
							if (!t.matches()) {
								data.put("errMsg", "移动电话号码必须为数字！");
								invalidContent.add(data);
								continue;
							}
						}
					}
					temp.add(data);
				} else {
					data.put("errMsg", "用户编码与导入文件中的编码重复！");
					invalidContent.add(data);
					continue;
				}

			}
			validContent = temp;
			// 用户组织过滤
			tableInfo.addAll(validContent);
			tableInfo.addAll(invalidContent);
			m.put("validContent", validContent);
			m.put("invalidContent", invalidContent);
			m.put("fieldNames", fieldNames);

		}
		return tableInfo;

	}

	/**
	 * 
	 * @return ISysConfig
	 */
	private ISysConfig getISysConfig() {
		// The bean "sys.sysUserImp" is loaded from the local Spring XML on the first call and
		// reused afterwards.
		if (sysConfigBO != null) {
			return sysConfigBO;
		}
		BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
		sysConfigBO = (ISysConfig) beanFactory.getBean("sys.sysUserImp");
		return sysConfigBO;
	}

	/**
	 * 抽取sheet页中字段英文名称
	 * 
	 * @param HSSFSheet
	 *            sheet sheet对象
	 * @return List <ImportFieldNameDTO> 字段信息集合
	 */
	private List getImportFieldNames(HSSFSheet sheet) {

		List fieldNames = new ArrayList();

		// Headers come from the third row (index 2), and only when the last row index is above 2,
		// meaning at least one data row.
		if (sheet.getLastRowNum() > 2) {
			HSSFRow row = sheet.getRow(2);

			HSSFCell cell = null;
			// Starts at column B and stops at the first missing cell; non-string cells are
			// skipped, but each DTO keeps its real column index for reading data.
			for (int i = 1; i <= row.getLastCellNum(); i++) {
				cell = row.getCell((short) i);
				if (cell == null) {
					return fieldNames;
				}
				if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
					String s = cell.getRichStringCellValue().getString();

					ImportFieldNameDTO ifn = new ImportFieldNameDTO();
					ifn.setFieldName(handleSheetTitleName(s));
					ifn.setFieldCNName(handleSheetTitleCNName(s));
					ifn.setIndex(i);
					fieldNames.add(ifn);
				}
			}
			return fieldNames;
		}
		return fieldNames;
	}

	private String handleSheetTitleName(String titleName) {
		// Headers have the form "name[CODE]": "Name[USER_CODE]" gives the code "USER_CODE" here
		// and the name "Name" below; a header without brackets makes substring throw.
		return titleName.substring(titleName.indexOf("[") + 1, titleName.indexOf("]"));
	}

	private String handleSheetTitleCNName(String titleName) {
		return titleName.substring(0, titleName.indexOf("["));
	}

	/**
	 * 读取sheet页中的数据行
	 * 
	 * @param sheet
	 * @param fieldNames
	 * @return List <Map> 数据行集合
	 */
	private List getImportContent(HSSFSheet sheet, List fieldNames, String tableName, String parent_id, int index) {

		List content = new ArrayList();
		ISysConfig isc = getISysConfig();
		Set enumerateTF = isc.getEnumerateFieldNames(tableName);
		String s = "";
		if (sheet.getLastRowNum() > 2) {
			// Layout: A1 holds the table name, B2 the table code, row 3 the headers from column B,
			// and data from row 4. A missing row is skipped.
			for (int j = 3; j <= sheet.getLastRowNum(); j++) {
				HSSFRow row = sheet.getRow(j);
				if (row == null) {
					continue;
				}
				Map m = new XMLData();
				// Column A acts as a row marker: rows where it is missing, blank or an unsupported
				// type are skipped, and its text is stored as "NO" (a numeric 1 gives "1.0", since
				// it is not trimmed).
				HSSFCell cell = row.getCell((short) 0);

				if (cell != null) {
					if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
						s = cell.getRichStringCellValue().getString();
					} else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
						s = String.valueOf(cell.getNumericCellValue());
					} else if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
						s = "";
					} else if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
						s = String.valueOf(cell.getBooleanCellValue());
					} else {
						s = "";
					}
					if (!"".equals(s)) {
						m.put("NO", s);
						for (int i = 0; i < fieldNames.size(); i++) {
							ImportFieldNameDTO ifn = (ImportFieldNameDTO) fieldNames.get(i);

							String fieldName = ifn.getFieldName();
							cell = row.getCell((short) ifn.getIndex());
							// String cells are taken as is, numeric ones lose a trailing ".0"
							// (13.0 gives "13", 12.5 stays), and other cell types give "".
							s = "";
							if (cell == null) {
								s = "";
							} else {
								if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
									s = cell.getRichStringCellValue().getString();
								} else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
									s = String.valueOf(cell.getNumericCellValue());
									if (s.endsWith(".0")) {
										s = s.substring(0, s.length() - 2);
									}
								}
								// 枚举
								if (enumerateTF.contains(fieldName)) {
									// Enumerated fields keep only the text before the first space,
									// e.g. "001 Name" gives "001".
									s = s.split(" ")[0];
								}
							}

							m.put(fieldName, s);
						}
						// For example, table "T" on sheet 0, row index 3, gives "T0-3".
						m.put("chr_id", tableName + String.valueOf(index) + "-" + String.valueOf(j));
						m.put("level", "3");
						m.put("parent_id", parent_id);
						// Copied from the CHR_CODE/CHR_NAME columns and null when those columns
						// are absent; importFromFile overwrites them for user rows.
						m.put("chr_code", m.get("CHR_CODE"));
						m.put("chr_name", m.get("CHR_NAME"));
						content.add(m);
					}
				}
			}
			return content;
		}
		return content;
	}

	/**
	 * validateImportContent 验证内容是否为空
	 * 
	 * @param List
	 *            <Map> content 内容集合
	 * @param ...
	 * @return List 第一项为不合法内容，第二项为合法内容
	 */
	private List validateImportContent(List content, List isMustFields) {
		// Adds BELONG_ORG_CODE at position 1 of the list the service returned, changing that list
		// in place.
		isMustFields.add(1, "BELONG_ORG_CODE");
		List result = new ArrayList();
		List invalidateContent = new ArrayList();
		List validateContent = new ArrayList();
		result.add(invalidateContent);
		result.add(validateContent);

		boolean flag = true;
		boolean check = true;
		for (Iterator it = content.iterator(); it.hasNext();) {
			Map m = (Map) it.next();
			flag = true;
			check = true;

			// System administrators and ordinary users skip the organization fields.
			if ("系统管理员".equals(m.get("BELONG_TYPE")) || "普通用户".equals(m.get("BELONG_TYPE"))) {
				check = false;
			}
			for (int i = 0; i < isMustFields.size(); i++) {
				String s = (String) m.get(isMustFields.get(i));
				// 系统管理员和普通用户不校验所属机构
				if (!check && ("BELONG_ORG".equals(isMustFields.get(i)) || "BELONG_ORG_CODE".equals(isMustFields.get(i)))) {
					continue;
				}
				// A value that is only whitespace counts as empty; the first empty required field
				// marks the row invalid and stops further checks.
				if (s == null || "".equals(s.trim())) {
					invalidateContent.add(m);
					m.put("errMsg", "存在为空的必填字段");
					flag = false;
					break;
				}
			}
			if (flag) {
				validateContent.add(m);
			}
		}
		return result;
	}

	/**
	 * setTreeNode 向树节点信息加入信息
	 * 
	 * @param xd
	 *            树结点
	 * @param parent_id
	 *            父结点标示
	 * @param chr_id
	 *            树结点标示
	 * @param chr_code
	 *            树结点编码
	 * @param chr_name
	 *            树结点名称
	 * @param level
	 *            节点所处层次(根1，配置表2，配置字段3)
	 * @param where_sql
	 *            确定配置表的条件（where语句）
	 */
	private void setTreeNode(Map xd, Object parent_id, Object chr_id, Object chr_code, Object chr_name, Object level, Object where_sql) {

		// Values are stored unchanged under fixed keys, so the tree and importToDB can read them
		// back by these names.
		xd.put("parent_id", parent_id);
		xd.put("chr_id", chr_id);
		xd.put("chr_code", chr_code);
		xd.put("chr_name", chr_name);
		xd.put("level", level);
		xd.put("where_sql", where_sql);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureImportor#setParentDialog(javax.swing.JDialog)
	 */
	public void setParentDialog(JDialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureImportor#addProgressObserver(com.milatec.pf.offline.common.ProgressObserver)
	 */
	public void addProgressObserver(ProgressObserver totalProgressObserver) {
		// This method and setTotalProgressObserver replace the same single observer, so only the
		// last one set receives progress.
		this.totalProgressObserver = totalProgressObserver;
	}

	public void setTotalProgressObserver(ProgressObserver totalProgressObserver) {
		this.totalProgressObserver = totalProgressObserver;
	}

}
