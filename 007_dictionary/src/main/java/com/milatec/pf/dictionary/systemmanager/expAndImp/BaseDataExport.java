/*
 * Builds Excel (.xls) workbooks with Apache POI from base-data table configurations fetched
 * through ISysConfig. Each export method walks a list of node maps that carry a table id, name and
 * where clause. For each node it loads field definitions and, where needed, rows, then calls
 * excelWriteHelper to add one sheet per table, or one sheet per 10000 rows. excelWriteHelper
 * writes a three-row header through handleSheetTitle, list validations for enumerated columns, the
 * data rows as text cells, and text-formatted blank rows after them. The optional ProgressObserver
 * and ImportProgressDlg must be set before exportToFile runs, and two methods report per-table
 * counts in a MessageDialog at the end.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.offline.common.ProgressObserver;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddressList;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.springframework.beans.factory.BeanFactory;

/**
 * Holds a lazily cached ISysConfig used only by readFromDB and handleEnumerateFieldValue; the
 * other methods fetch their own ISysConfig from the bean factory on each call or iteration.
 */
public class BaseDataExport implements IConfigureExportor {

	// 模板文件表配置表的保留字
	private static final String CHR_ID = "chr_id";
	/**
	 * exportToFile reads the physical table name from this key, while exportToTemplateFile reads
	 * it from "table_code".
	 */
	private static final String CHR_CODE = "chr_code";
	private static final String CHR_NAME = "chr_name";
	private static final String WHERE_SQL = "where_sql";

	// 配置字段表的保留字
	private static final String CONFIG_FIELD_CODE = "config_field_code";
	/**
	 * These keys are looked up in field-definition maps through getMapValueIgnorCase, so the map
	 * may hold them in exact, upper or lower case.
	 */
	private static final String CONFIG_FIELD_NAME = "config_field_name";
	private static final String IS_MUST = "is_must";
	private static final String IS_ENUMERATE = "is_enumerate";

	// 枚举值表保留字
	private static final String ENU_NAME = "enu_name";

	// 生成目标文件的表头等行数

	private static final int SHEET_TITLE_ROW_COUNT = 3;
	// 生成的目标文件中序号占的一个列
	private static final int SHEET_NO_COL_COUNT = 1;
	// 每个Sheet中最多导出的数据行数
	private static final int SHEET_ROWS = 10000;
	/**
	 * Filled on first use by getSysConfigBO and kept for the life of this exporter.
	 */
	private ISysConfig sysConfigBO = null;
	
	/**
	 * Only exportToFile uses the dialog: it sets a title per table and disposes the dialog when
	 * the export ends, on success or failure.
	 */
	public void setProgressDlg(ImportProgressDlg progressDlg) {
		this.progressDlg = progressDlg;
	}
	
	/**
	 * exportToFile reports per-table percentages here, and excelWriteHelper reports per-row
	 * percentages for SYS_USERMANAGE sheets, so both feed the same observer during one export.
	 */
	ProgressObserver totalProgressObserver = null;
	
	ImportProgressDlg progressDlg = null;

	/**
	 * Returns the configured base-data tables for one subsystem id through the cached ISysConfig.
	 */
	public List readFromDB(String sysId) {
		ISysConfig isc = getSysConfigBO();
		return isc.getBaseDataTables(sysId);
	}

	// 实现导出模板的功能
	public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
		// Builds an empty template: BaseData stays an empty list, so each sheet gets its headers,
		// validations and padding rows but no data. Returns false if any step throws.
		boolean flag = true;
		Iterator it = selectedNodes.iterator();
		Map infoMap = new HashMap();
		HSSFWorkbook wb = null;
		FileOutputStream fOut = null;
		try {
			// Sheet "目录" is the index: row 0 holds its title, row 1 stays empty and the table
			// links start at row 2.
			wb = new HSSFWorkbook();
			fOut = new FileOutputStream(sqlFile);

			HSSFSheet sheet = wb.createSheet("目录");
			HSSFRow row = sheet.createRow(0);
			HSSFCell cell = row.createCell((short) 0);
			cell.setCellValue("目录");

			row = sheet.createRow(1);
			HSSFRow fileRow = null;
			HSSFCell dicTitle = null;
			int rowNum = 2;
			while (it.hasNext()) {
				Map node = (Map) it.next();
				String tableName = (String) node.get("table_code");
				String whereSql = (String) node.get(WHERE_SQL);
				String tableCode = (String) node.get(CHR_ID);
				String tableCodeName = (String) node.get(CHR_NAME);
				ISysConfig isc = null;
				// The config bean is looked up again on each iteration rather than through
				// getSysConfigBO.
				BeanFactory beanFactory = BeanFactoryUtil
						.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
				isc = (ISysConfig) beanFactory.getBean("sys.sysConfig");

				List BDFields = isc.getBaseDataFields(tableCode);
				List BaseData = new ArrayList();
				// For the user table, a synthetic BELONG_ORG_CODE field is inserted at position 1,
				// so it becomes the second data column (spreadsheet column C, after the sequence
				// column). field_index must be present because excelWriteHelper calls toString on
				// it for every field.
				if ("SYS_USERMANAGE".equals(tableName.toUpperCase())) {
					XMLData data1 = new XMLData();
					data1.put("config_field_name", "用户所属编码");
					data1.put("is_must", "1");
					data1.put("config_table_code", "YHGL");
					data1.put("config_field_code", "BELONG_ORG_CODE");
					data1.put("is_enumerate", "0");
					data1.put("field_index", "2");
					BDFields.add(1, data1);
				}	
				excelWriteHelper(wb, BDFields, BaseData, tableCodeName,
						tableName);
				
				fileRow = sheet.createRow(rowNum);
				dicTitle = fileRow.createCell((short) 0);
				// A new underlined blue style and font are created for each index entry.
				HSSFCellStyle hlink_style = wb.createCellStyle();
				HSSFFont hlink_font = wb.createFont();
				hlink_font.setUnderline(HSSFFont.U_SINGLE);
				hlink_font.setColor(HSSFColor.BLUE.index);
				hlink_style.setFont(hlink_font);
				dicTitle.setCellValue(tableCodeName);
				HSSFHyperlink link = new HSSFHyperlink(HSSFHyperlink.LINK_DOCUMENT);
				// The sheet name is quoted so names with spaces still resolve, e.g. name 用户 gives
				// '用户'!A1.
				link.setAddress("'"+tableCodeName+"'"+"!A1");
				dicTitle.setHyperlink(link);
				dicTitle.setCellStyle(hlink_style);
				// The width is in 1/256 of a character, so 7680 is about 30 characters.
				sheet.setColumnWidth((short) 0, (short) 7680);
				
				rowNum++;
			}
			wb.write(fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			// On failure the method still tries to write whatever sheets were built to the open
			// stream before closing it, so the file may hold a partial workbook.
			flag = false;
			try {
				if (wb != null && fOut != null)
					wb.write(fOut);
				if(fOut != null){
					fOut.flush();
					fOut.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

		return flag;
	}

	// 从数据库中获取指定的数据，并且生成excel文件
	public boolean exportToFile(FTree menuTree, File sqlFile, String subSysId) {
		// Exports real data for every node selected in the tree; each node's chr_code is the
		// physical table name queried.
		boolean flag = true;
		List selectedNodes = menuTree.getAllSelectedDatas();
		Iterator it = selectedNodes.iterator();
		List enuList = new ArrayList();
		// 用来装导出的信息用的
		Map infoMap = new HashMap();
		HSSFWorkbook wb = null;
		FileOutputStream fOut = null;
		try {
			wb = new HSSFWorkbook();
			fOut = new FileOutputStream(sqlFile);

			HSSFSheet sheet = wb.createSheet("目录");
			HSSFRow row = sheet.createRow(0);
			HSSFCell cell = row.createCell((short) 0);
			cell.setCellValue("目录");

			row = sheet.createRow(1);
			HSSFRow fileRow = null;
			HSSFCell dicTitle = null;
			int rowNum = 2;
			// Counts processed tables to compute the overall percentage after each table.
			int progressCount = 0; // 总结导出的动态进度
			while (it.hasNext()) {
				progressCount++;
				
				Map node = (Map) it.next();
				String tableName = (String) node.get(CHR_CODE);
				String whereSql = (String) node.get(WHERE_SQL);
				String tableCode = (String) node.get(CHR_ID);
				String tableCodeName = (String) node.get(CHR_NAME);
				
				if (progressDlg != null) {
					progressDlg.setElementTitle("正在导出 " + tableCodeName + " ,导出的进度：");
				}
				
				ISysConfig isc = null;
				BeanFactory beanFactory = BeanFactoryUtil
						.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
				isc = (ISysConfig) beanFactory.getBean("sys.sysConfig");

				List BDFields = isc.getBaseDataFields(tableCode);
				// countList must have at least one entry whose "count(*)" value parses as an int;
				// otherwise the catch block ends the export with false.
				List countList = isc.getTableRowsCount(tableName, whereSql);
				int count = Integer.valueOf(
						((XMLData) countList.get(0)).get("count(*)").toString())
						.intValue();
				List BaseData;
				// 数据超过SHEET_ROWS行时分多个sheet导出
				if (count > SHEET_ROWS) {
					int num = count / SHEET_ROWS;
					if (count % SHEET_ROWS != 0) {
						num = num + 1;
					}

					// The synthetic field is inserted once, before the chunk loop, so every chunk
					// sheet shares the same BDFields with the extra column.
					if ("SYS_USERMANAGE".equals(tableName.toUpperCase())) {
						XMLData data1 = new XMLData();
						data1.put("config_field_name", "用户所属编码");
						data1.put("is_must", "1");
						data1.put("config_table_code", "YHGL");
						data1.put("config_field_code", "BELONG_ORG_CODE");
						data1.put("is_enumerate", "0");
						data1.put("field_index", "2");
						BDFields.add(1, data1);
					}
					for (int i = 0; i < num; i++) {
						// Each chunk is requested with bounds 10000*i and 10000*(i+1); how those
						// bounds are applied is up to getBaseDataByGroup.
						BaseData = isc.getBaseDataByGroup(BDFields, tableName,
								whereSql, SHEET_ROWS * i, SHEET_ROWS * (i + 1));
						if ("SYS_USERMANAGE".equals(tableName.toUpperCase())) {
							List temp = new ArrayList();
							for (int k = 0; k < BaseData.size(); k++) {
								XMLData data = (XMLData) BaseData.get(k);
								// Only rows with a non-empty belong_org, a belong_type other than
								// "001" and a belong_type shorter than 4 characters are resolved;
								// all other rows are copied unchanged.
								if (null != data.get("belong_org")
										&& !"".equals(data.get("belong_org"))
										&& !"001"
												.equals(data.get("belong_type"))
										&& data.get("belong_type").toString()
												.length() < 4) {
									String org_id = data.get("belong_org")
											.toString();
									List temp1 = new ArrayList();
									if (null != org_id) {
										temp1 = isc
												.getOrg(org_id, data.get(
														"belong_type")
														.toString());
									}
									// Only the first matching org is used. Unlike the single-sheet
									// branch, this path replaces belong_org with the org name but
									// does not put belong_org_code.
									if (0 != temp1.size()) {
										XMLData org1 = (XMLData) temp1.get(0);
										data.remove("belong_org");
										data.put("belong_org", org1
												.get("chr_name"));
									}

								}
								temp.add(data);
							}
							BaseData = temp;
						}
						excelWriteHelper(wb, BDFields, BaseData, tableCodeName
								+ i, tableName);
					}
				} else {
					// Tables up to 10000 rows are read in one query and written to a single sheet
					// named by the display name.
					BaseData = isc.getBaseData(BDFields, tableName, whereSql);
					if ("SYS_USERMANAGE".equals(tableName.toUpperCase())) {
						List temp = new ArrayList();
						for (int k = 0; k < BaseData.size(); k++) {
							XMLData data = (XMLData) BaseData.get(k);
							if (null != data.get("belong_org")
									&& !"".equals(data.get("belong_org"))
									&& !"001".equals(data.get("belong_type"))
									&& data.get("belong_type").toString()
											.length() < 4) {
								String org_id = data.get("belong_org")
										.toString();
								List temp1 = new ArrayList();
								if (null != org_id) {
									temp1 = isc.getOrg(org_id, data.get(
											"belong_type").toString());
								}
								if (0 != temp1.size()) {
									XMLData org1 = (XMLData) temp1.get(0);
									// belong_org_code is stored in lower case. When the
									// BELONG_ORG_CODE column is written, getMapValueIgnorCase
									// misses on the exact and upper-case keys and finds this
									// lower-case key.
									data.put("belong_org_code", org1
											.get("chr_code"));
									data.remove("belong_org");
									data.put("belong_org", org1.get("chr_name"));
								}

							}
							temp.add(data);
						}
						BaseData = temp;
						// Here the synthetic field is added after the rows are converted. It is
						// still added before excelWriteHelper runs, which is the only point where
						// the field list matters.
						XMLData data1 = new XMLData();
						data1.put("config_field_name", "用户所属编码");
						data1.put("is_must", "1");
						data1.put("config_table_code", "YHGL");
						data1.put("config_field_code", "BELONG_ORG_CODE");
						data1.put("is_enumerate", "0");
						data1.put("field_index", "2");
						BDFields.add(1, data1);
					}

					excelWriteHelper(wb, BDFields, BaseData, tableCodeName,
							tableName);
				}

				// 添加超链接地址
				fileRow = sheet.createRow(rowNum);
				dicTitle = fileRow.createCell((short) 0);
				HSSFCellStyle hlink_style = wb.createCellStyle();
				HSSFFont hlink_font = wb.createFont();
				hlink_font.setUnderline(HSSFFont.U_SINGLE);
				hlink_font.setColor(HSSFColor.BLUE.index);
				hlink_style.setFont(hlink_font);
				dicTitle.setCellValue(tableCodeName);
				HSSFHyperlink link = new HSSFHyperlink(
						HSSFHyperlink.LINK_DOCUMENT);
				// When the table was split, the link targets the first chunk sheet, e.g. count
				// 12000 and name 用户 gives '用户0'!A1.
				link.setAddress("'"+(count > SHEET_ROWS ? tableCodeName + "0" : tableCodeName)+"'"+"!A1");
				dicTitle.setHyperlink(link);
				dicTitle.setCellStyle(hlink_style);
				sheet.setColumnWidth((short) 0, (short) 7680);
				rowNum++;

				// The database count is recorded, not the number of rows written.
				infoMap.put(tableCodeName, String.valueOf(count));
				
				// 设置进度条值
				if (totalProgressObserver != null) {
					// Integer percentage of tables finished, e.g. table 3 of 4 gives 3*100/4 = 75.
					totalProgressObserver.notifyDonePercentChanged(progressCount * 100 / selectedNodes.size());
				}
				
			}
			wb.write(fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			flag = false;
			try {
				if (wb != null && fOut != null)
					wb.write(fOut);
				if(fOut != null){
					fOut.flush();
					fOut.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		// The dialog is disposed after the export whether it succeeded or failed, before the
		// summary dialog is built.
		if (progressDlg != null) {
			progressDlg.dispose();
		}
		// The summary dialog is built even after a failure, using whatever counts were collected
		// before the exception.
		new MessageDialog(infoMap, "export");

		return flag;
	}

	/**
	 * Adds one sheet named sheetName to wb. The sheet gets validations, a three-row header, data
	 * rows from row 3, then blank text-formatted rows, and exceptions from ISysConfig or POI
	 * propagate to the caller.
	 */
	public void excelWriteHelper(HSSFWorkbook wb, List fields, List baseData,
			String sheetName, String tableName) throws Exception {
		HSSFSheet sheet = wb.createSheet(sheetName);
		Map m = null;
		ISysConfig isc = null;
		BeanFactory beanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
		isc = (ISysConfig) beanFactory.getBean("sys.sysConfig");

		// Only fields whose is_enumerate is "1" get a drop-down. Their allowed values are the
		// enu_name entries returned for the lower-cased field code.
		for (int i = 0; i < fields.size(); i++) {
			m = (Map) fields.get(i);
			String config_field_code = m.get("config_field_code").toString();
			String is_enumerate = m.get("is_enumerate").toString();
			String field_index = m.get("field_index").toString();

			if ("1".equalsIgnoreCase(is_enumerate)) {
				List nameList = isc.getEnumerateName(config_field_code
						.toLowerCase());
				// The validation column comes from field_index, not from the field's position in
				// fields; data for a field is written at position + 1.
				int index = Integer.parseInt(field_index);
				String[] textList = new String[nameList.size()];
				for (int j = 0; j < nameList.size(); j++) {
					Map name = (Map) nameList.get(j);
					textList[j] = (String) name.get(ENU_NAME);
				}
				// 生成数据validation数据列
				DVConstraint constraint = DVConstraint
						.createExplicitListConstraint(textList);
				// 从第四行开始
				CellRangeAddressList regions = new CellRangeAddressList(3,
						32767, (short) index, (short) index);
				HSSFDataValidation data_validation = new HSSFDataValidation(
						regions, constraint);
				sheet.addValidationData(data_validation);
			}
		}

		// The header font and styles are created anew on every call, once per sheet.
		HSSFFont fBold = null;
		fBold = wb.createFont();
		fBold.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		// 配表
		HSSFCellStyle csTitle = wb.createCellStyle();
		// csTitle fills the title row, csTitle2 the "配置表" label, csTitle3 the table name and
		// legend, csTitle4 the sequence header and required fields, and csTitle5 optional fields.
		setCellStyle(csTitle, HSSFCellStyle.ALIGN_CENTER,
				HSSFColor.BRIGHT_GREEN.index, fBold);

		// 配表名称
		HSSFCellStyle csTitle2 = wb.createCellStyle();
		setCellStyle(csTitle2, HSSFCellStyle.ALIGN_LEFT,
				HSSFColor.BRIGHT_GREEN.index, fBold);

		// 配表名称颜色
		HSSFCellStyle csTitle3 = wb.createCellStyle();
		setCellStyle(csTitle3, HSSFCellStyle.ALIGN_LEFT,
				HSSFColor.BRIGHT_GREEN.index, null);

		// 序号、必填项
		HSSFCellStyle csTitle4 = wb.createCellStyle();
		setCellStyle(csTitle4, HSSFCellStyle.ALIGN_CENTER, HSSFColor.LIGHT_GREEN.index,
				fBold);

		// 非必填项
		HSSFCellStyle csTitle5 = wb.createCellStyle();
		setCellStyle(csTitle5, HSSFCellStyle.ALIGN_CENTER, HSSFColor.YELLOW.index,
				fBold);

		HSSFCellStyle csTitle6 = wb.createCellStyle();
		setCellStyle(csTitle6, HSSFCellStyle.ALIGN_CENTER, HSSFColor.WHITE.index,
				null);
		// 相关数据
		HSSFCellStyle csTitle7 = wb.createCellStyle();
		setCellStyle(csTitle7, HSSFCellStyle.ALIGN_CENTER, HSSFColor.WHITE.index,
				null);
		// The built-in "@" format marks cells as text, so codes such as 001 keep their leading
		// zeros; it replaces the format that setCellStyle set.
		short cellFormatTitle7 = HSSFDataFormat.getBuiltinFormat("@");
		csTitle7.setDataFormat(cellFormatTitle7);

		// 字符串 HSSFDataFormat.getBuiltinFormat("@");
		HSSFCellStyle csTitle8 = wb.createCellStyle();
		setCellStyle(csTitle8, HSSFCellStyle.ALIGN_LEFT, HSSFColor.WHITE.index,
				null);
		short cellFormatTitle8 = HSSFDataFormat.getBuiltinFormat("@");
		csTitle8.setDataFormat(cellFormatTitle8);

		// 处理头三行标题
		handleSheetTitle(sheet, csTitle, csTitle2, csTitle3, csTitle4,
				csTitle5, fields.size(), sheetName, tableName, fields);

		// With null data only the header is written: no data rows, padding or column widths.
		// exportToTemplateFile passes an empty list, so it still gets padding.
		if (baseData == null) {
			return;
		}

		// 填写数据
		for (int row = SHEET_TITLE_ROW_COUNT; row < baseData.size()
				+ SHEET_TITLE_ROW_COUNT; row++) {
			// 一行
			Map rowData = (Map) baseData.get(row - SHEET_TITLE_ROW_COUNT);
			// If a row carries "NO", it is placed at NO + 2, e.g. NO=1 goes to row 3 and NO=5 to
			// row 7, and its sequence cell shows NO. Otherwise the row goes to the loop index and
			// shows the 1-based position, e.g. index 3 shows "1".
			Object rowNo = rowData.get("NO");
			int rowNumber = 0;
			if (rowNo != null) {
				rowNumber = Integer.valueOf(rowNo.toString()).intValue()
						+ SHEET_TITLE_ROW_COUNT-1 ;
			}
			HSSFRow fileRow = null;
			if (rowNumber != 0) {
				fileRow = sheet.createRow(rowNumber);
			} else {
				fileRow = sheet.createRow(row);
			}
			HSSFCell c = fileRow.createCell((short) 0);
			c.setCellStyle(csTitle7);
			// 序号
			if (rowNumber != 0) {
				c.setCellValue(new HSSFRichTextString(rowNo.toString()));
			} else {
				c.setCellValue(new HSSFRichTextString(Integer
						.toString(row - SHEET_TITLE_ROW_COUNT + 1)));
			}

			// 从第二列开始填充数据
			for (int col = SHEET_NO_COL_COUNT; col < fields.size()
					+ SHEET_NO_COL_COUNT; col++) {
				Map colField = (Map) fields.get(col - SHEET_NO_COL_COUNT);
				// 读取一个colMap，用config_field_code 取值
				String cfc = this.getMapValueIgnorCase(CONFIG_FIELD_CODE,
						colField);
				// 取得一行XML数据中，config_field_code下的那个值
				String colValue = this.getMapValueIgnorCase(cfc, rowData);
				// 判断当前字段是否需要枚举
				if (this.getMapValueIgnorCase(IS_ENUMERATE, colField).equals(
						"1")) {
					// Enumerated fields store codes in the database; the cell shows the matching
					// enu_name, or "" when no match is found.
					colValue = handleEnumerateFieldValue(colField, colValue);
				}
				// Every data cell is written as a string with text format, so
				// numeric-looking codes are not converted.
				HSSFCell cell = fileRow.createCell((short) col);
				// 文本类型
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				cell.setCellStyle(csTitle8);
				cell.setCellValue(new HSSFRichTextString(colValue));
			}
			
			// 进度条：只有 用户管理 才有进度条
			if (totalProgressObserver != null
					&& "SYS_USERMANAGE".equals(tableName.toUpperCase())) {
				// Percentage of rows written on a user sheet, e.g. with 500 rows the last row
				// reports 499*100/500 = 99.
				totalProgressObserver.notifyDonePercentChanged((row - SHEET_TITLE_ROW_COUNT) * 100 / baseData.size());
			}
		}
		HSSFCellStyle style = wb.createCellStyle();
		style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		short cellFormat = HSSFDataFormat.getBuiltinFormat("@");
		style.setDataFormat(cellFormat);

		HSSFCellStyle style1 = wb.createCellStyle();
		style1.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		short cellFormat1 = HSSFDataFormat.getBuiltinFormat("@");
		style1.setDataFormat(cellFormat1);

		// 数据之后预留空行并设为文本格式
		for (int i = baseData.size() + SHEET_TITLE_ROW_COUNT; i < baseData
				.size()
				+ 1000; i++) {
			HSSFRow row = sheet.createRow(i);
			HSSFCell c = row.createCell((short) 0);
			c.setCellStyle(style);
			for (int j = 1; j <= fields.size(); j++) {
				Map map = (Map) fields.get(j - 1);
				String is_enumerate = map.get("is_enumerate").toString();
				if ("0".equalsIgnoreCase(is_enumerate)) {
					HSSFCell cell = row.createCell(j);
					cell.setCellStyle(style1);
				}
			}
		}
		// 自动调整列宽度
		adjustSheetColumnWidth(sheet, fields.size() + SHEET_NO_COL_COUNT);
	}

	// 将导入日志数据写入新的sheet
	public void exportImportLog(HSSFWorkbook wb, List fields, List baseData,
			String sheetName, String tableName) throws Exception {
		// Writes import-log rows with the same header and row placement as excelWriteHelper, but
		// without validations, enum conversion or padding rows.
		HSSFSheet sheet = wb.createSheet(sheetName);
		ISysConfig isc = null;
		BeanFactory beanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
		isc = (ISysConfig) beanFactory.getBean("sys.sysConfig");

		HSSFFont fBold = null;
		fBold = wb.createFont();
		fBold.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		// 配表
		HSSFCellStyle csTitle = wb.createCellStyle();
		setCellStyle(csTitle, HSSFCellStyle.ALIGN_CENTER, HSSFColor.BRIGHT_GREEN.index,
				fBold);

		// 配表名称
		HSSFCellStyle csTitle2 = wb.createCellStyle();
		setCellStyle(csTitle2, HSSFCellStyle.ALIGN_LEFT,
				HSSFColor.BRIGHT_GREEN.index, fBold);

		// 配表名称颜色
		HSSFCellStyle csTitle3 = wb.createCellStyle();
		setCellStyle(csTitle3, HSSFCellStyle.ALIGN_LEFT,
				HSSFColor.BRIGHT_GREEN.index, null);

		// 序号、必填项
		HSSFCellStyle csTitle4 = wb.createCellStyle();
		setCellStyle(csTitle4, HSSFCellStyle.ALIGN_CENTER, HSSFColor.LIGHT_GREEN.index,
				fBold);

		// 非必填项
		HSSFCellStyle csTitle5 = wb.createCellStyle();
		setCellStyle(csTitle5, HSSFCellStyle.ALIGN_CENTER, HSSFColor.YELLOW.index,
				fBold);

		HSSFCellStyle csTitle6 = wb.createCellStyle();
		setCellStyle(csTitle6, HSSFCellStyle.ALIGN_CENTER, HSSFColor.WHITE.index,
				null);
		// 相关数据
		HSSFCellStyle csTitle7 = wb.createCellStyle();
		setCellStyle(csTitle7, HSSFCellStyle.ALIGN_CENTER, HSSFColor.WHITE.index,
				null);
		short cellFormatTitle7 = HSSFDataFormat.getBuiltinFormat("@");
		csTitle7.setDataFormat(cellFormatTitle7);

		// 字符串 HSSFDataFormat.getBuiltinFormat("@");
		HSSFCellStyle csTitle8 = wb.createCellStyle();
		setCellStyle(csTitle8, HSSFCellStyle.ALIGN_LEFT, HSSFColor.WHITE.index,
				null);
		short cellFormatTitle8 = HSSFDataFormat.getBuiltinFormat("@");
		csTitle8.setDataFormat(cellFormatTitle8);

		// 处理头三行标题
		handleSheetTitle(sheet, csTitle, csTitle2, csTitle3, csTitle4,
				csTitle5, fields.size(), sheetName, tableName, fields);

		if (baseData == null) {
			return;
		}

		// 填写数据
		for (int row = SHEET_TITLE_ROW_COUNT; row < baseData.size()
				+ SHEET_TITLE_ROW_COUNT; row++) {
			// 一行
			Map rowData = (Map) baseData.get(row - SHEET_TITLE_ROW_COUNT);
			Object rowNo = rowData.get("NO");
			int rowNumber = 0;
			if (rowNo != null) {
				rowNumber = Integer.valueOf(rowNo.toString()).intValue()
						+ SHEET_TITLE_ROW_COUNT-1 ;
			}
			HSSFRow fileRow = null;
			if (rowNumber != 0) {
				fileRow = sheet.createRow(rowNumber);
			} else {
				fileRow = sheet.createRow(row);
			}
			HSSFCell c = fileRow.createCell((short) 0);
			c.setCellStyle(csTitle7);
			// 序号
			if (rowNumber != 0) {
				c.setCellValue(new HSSFRichTextString(rowNo.toString()));
			} else {
				c.setCellValue(new HSSFRichTextString(Integer
						.toString(row - SHEET_TITLE_ROW_COUNT + 1)));
			}

			// 从第二列开始填充数据
			for (int col = SHEET_NO_COL_COUNT; col < fields.size()
					+ SHEET_NO_COL_COUNT; col++) {
				Map colField = (Map) fields.get(col - SHEET_NO_COL_COUNT);
				// 读取一个colMap，用config_field_code 取值
				String cfc = this.getMapValueIgnorCase(CONFIG_FIELD_CODE,
						colField);
				// 取得一行数据中，config_field_code下的那个值
				String colValue = this.getMapValueIgnorCase(cfc, rowData);

				HSSFCell cell = fileRow.createCell((short) col);
				// 文本类型
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				cell.setCellStyle(csTitle8);
				cell.setCellValue(new HSSFRichTextString(colValue));
			}
		}

		// 删除空行
		for (int i = sheet.getLastRowNum(); i >= SHEET_TITLE_ROW_COUNT; i--) {
			HSSFRow row = sheet.getRow(i);
			if (row == null) {
				sheet.shiftRows(i + 1, sheet.getLastRowNum(), -1);
			}
		}

		// 自动调整列宽度
		adjustSheetColumnWidth(sheet, fields.size() + SHEET_NO_COL_COUNT);
	}

	// 处理枚举字段的值转换
	private String handleEnumerateFieldValue(Map colField, String colValue) {
		// Converts a stored enum value to its display name through ISysConfig.getEnumerateValue; a
		// null result gives "".
		String cfName = this.getMapValueIgnorCase(CONFIG_FIELD_CODE, colField);
		ISysConfig isc = getSysConfigBO();
		Map m = isc.getEnumerateValue(colValue, cfName);
		if (m == null) {
			return "";
		}
		return this.getMapValueIgnorCase(ENU_NAME, m);
	}

	// 忽略key的大小写取值，取不到时返回空串
	private String getMapValueIgnorCase(Object key, Map m) {
		// Tries the key as given, then upper case, then lower case, e.g. "config_field_code" finds
		// "CONFIG_FIELD_CODE". The key and each value found must be Strings because of the casts.
		// The literal "null" becomes "" only on the lower-case lookup.
		Object value = m.get(key);
		// 先试着读一次
		if (value == null) {
			// 找不到就变大写
			String upperCaseKey = ((String) key).toUpperCase();

			Object upperValue = m.get(upperCaseKey);
			if (upperValue == null) {
				String lowerCaseKey = ((String) key).toLowerCase();

				Object lowerValue = m.get(lowerCaseKey);
				if (lowerValue == null) {
					return "";
				}
				if ("null".equals(lowerValue)) {
					return "";
				}
				return (String) lowerValue;
			}
			return (String) upperValue;
		}
		return (String) value;
	}

	/**
	 * Gives each style a thin black border on all four sides.
	 */
	private void setCellBorder(HSSFCellStyle cs) {
		cs.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		cs.setBottomBorderColor(HSSFColor.BLACK.index);
		cs.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		cs.setLeftBorderColor(HSSFColor.BLACK.index);
		cs.setBorderRight(HSSFCellStyle.BORDER_THIN);
		cs.setRightBorderColor(HSSFColor.BLACK.index);
		cs.setBorderTop(HSSFCellStyle.BORDER_THIN);
		cs.setTopBorderColor(HSSFColor.BLACK.index);
	}

	/**
	 * Applies alignment, a solid fill in backgroundColor, data format index 1, thin borders and,
	 * if given, the bold font.
	 */
	private void setCellStyle(HSSFCellStyle cs, short alignMode,
			short backgroundColor, HSSFFont fBold) {
		cs.setAlignment(alignMode);
		cs.setFillForegroundColor(backgroundColor);
		cs.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		cs.setDataFormat((short) 1);
		setCellBorder(cs);
		if (fBold != null) {
			cs.setFont(fBold);
		}
	}

	/**
	 * Column 0 (sequence) gets 2560 units, about 10 characters, and columns 1 to colNum-1 get
	 * 5120, about 20 characters.
	 */
	private void adjustSheetColumnWidth(HSSFSheet sheet, int colNum) {

		sheet.setColumnWidth((short) 0, (short) 2560);
		
		for (int i = 1; i < colNum; i++) {
			sheet.setColumnWidth((short) i, (short) 5120);
		}
	}

	// 处理头三行标题
	private void handleSheetTitle(HSSFSheet sheet, HSSFCellStyle titleStyle,
			HSSFCellStyle titleStyle2, HSSFCellStyle titleStyle3,
			HSSFCellStyle titleStyle4, HSSFCellStyle titleStyle5, int colNum,
			String title, String tableName, List tableFields) {
		// 1、创建第1行
		HSSFRow row = sheet.createRow(0);
		// Row 0 repeats the title style across columns 0..colNum, merged into one cell. Row 1
		// holds "配置表", the table name and a legend merged over columns 2..colNum. Row 2 holds "序号"
		// and one "name[code]" header per field.
		HSSFCell cell = null;
		// 2、创建第一行中的单元格
		for (int i = 0; i < colNum+1; i++) {
			cell = row.createCell((short) i);
			cell.setCellStyle(titleStyle);
			if (i == 0) {
				cell.setCellValue(new HSSFRichTextString(title));
			}

		}
		// 合并单元格 横向
		sheet.addMergedRegion(new Region(0, (short) 0, 0, (short) (colNum)));

		// 3、创建第2行
		row = sheet.createRow(1);

		for (int i = 0; i < colNum+1; i++) {
			cell = row.createCell((short) i);
			if (i == 0) {
				cell.setCellStyle(titleStyle2);
				cell.setCellValue(new HSSFRichTextString("配置表"));
			} else if (i == 1) {
				cell.setCellStyle(titleStyle3);
				cell.setCellValue(new HSSFRichTextString(tableName));
			} else if (i == 2) {
				cell.setCellStyle(titleStyle3);
				// The user table gets a longer legend that notes the org-code columns are optional
				// for system administrators.
				if("SYS_USERMANAGE".equals(tableName.toUpperCase())){
					cell.setCellValue(new HSSFRichTextString("浅兰色：必填项；黄色：非必填项。注意：当用户类型为系统管理员时，用户所属编码和用户所属为非必填项"));
				}else{
					cell.setCellValue(new HSSFRichTextString("浅兰色：必填项；黄色：非必填项"));
				}
			} else {
				cell.setCellStyle(titleStyle3);
			}

		}
		// 合并单元格
		if(colNum==0){
			// With no fields the header stops after row 1, so row 2 and the legend merge are not
			// created.
			return;
		}
		// E.g. colNum 5 merges columns C to F of row 1 for the legend text.
		sheet.addMergedRegion(new Region(1, (short) 2, 1, (short) (colNum)));
		row = sheet.createRow(2);

		Map m = null;
		for (int i = 0; i < colNum+1; i++) {
			cell = row.createCell((short) i);
			if (i == 0) {
				cell.setCellStyle(titleStyle4);
				cell.setCellValue(new HSSFRichTextString("序号"));
			} else {
				m = (Map) tableFields.get(i - 1);

				// is_must "1" gives the light green required style, anything else the yellow
				// optional style, matching the legend.
				if (this.getMapValueIgnorCase(IS_MUST, m).equals("1"))
					cell.setCellStyle(titleStyle4);
				else
					cell.setCellStyle(titleStyle5);
				// E.g. the synthetic field produces "用户所属编码[BELONG_ORG_CODE]".
				String s = this.getMapValueIgnorCase(CONFIG_FIELD_NAME, m)
						+ "[" + this.getMapValueIgnorCase(CONFIG_FIELD_CODE, m)
						+ "]";
				cell.setCellValue(new HSSFRichTextString(s));
			}
		}
	}

	// 获取systemDAO
	private ISysConfig getSysConfigBO() {
		// The first call loads the bean and later calls return the same instance.
		if (sysConfigBO != null) {
			return sysConfigBO;
		} else {
			BeanFactory beanFactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
			this.sysConfigBO = (ISysConfig) beanFactory
					.getBean("sys.sysConfig");
			return sysConfigBO;
		}
	}

	/**
	 * 机构导出为用户模版
	 */
	public boolean exportOrgTemplateToFile(List nodes, File sqlFile,
			String tableName) {
		// Builds a user template for the given tableName: no index sheet is made, and each node
		// only supplies the field list, the where clause and the sheet name.
		boolean flag = true;
		List selectedNodes = nodes;
		Iterator it = selectedNodes.iterator();
		List BaseData = new ArrayList();
		// 用来装导出的信息用的
		Map infoMap = new HashMap();
		FileOutputStream fOut = null;
		try {
			HSSFWorkbook wb = new HSSFWorkbook();
			fOut = new FileOutputStream(sqlFile);
			while (it.hasNext()) {
				Map node = (Map) it.next();
				String whereSql = (String) node.get(WHERE_SQL);
				String tableCode = (String) node.get(CHR_ID);
				String tableCodeName = (String) node.get(CHR_NAME);
				ISysConfig isc = null;
				BeanFactory beanFactory = BeanFactoryUtil
						.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
				isc = (ISysConfig) beanFactory.getBean("sys.sysConfig");
				List BDFields = isc.getBaseDataFields(tableCode);
				List countList = isc.getTableRowsCount(tableName, whereSql);
				int count = Integer.valueOf(
						((XMLData) countList.get(0)).get("count(*)").toString())
						.intValue();
			
				// 数据超过SHEET_ROWS行时分多个sheet导出
				if (count > SHEET_ROWS) {
					int num = count / SHEET_ROWS;
					if (count % SHEET_ROWS != 0) {
						num = num + 1;
					}

					for (int i = 0; i < num; i++) {
						BaseData = isc.getBaseDataByGroup(BDFields, tableName,
								whereSql, SHEET_ROWS * i, SHEET_ROWS * (i + 1));
						excelWriteHelper(wb, BDFields, BaseData, tableCodeName
								+ i, tableName);
					}
				} else {
					BaseData = isc.getBaseData(BDFields, tableName, whereSql);
					List temp = new ArrayList();
					List orgs = new ArrayList();
					// Each user row that passes the belong_type and belong_org checks is copied
					// once per leaf org from getAllOrg("002"), so the output is grouped by org,
					// e.g. 3 leaf orgs and 10 matching users give 30 rows.
					if ("SYS_USERMANAGE".equals(tableName.toUpperCase())) {
						orgs = isc.getAllOrg("002");

						for (int i = 0; i < orgs.size(); i++) {
							for (int k = 0; k < BaseData.size(); k++) {
								XMLData data = (XMLData) BaseData.get(k);
								if (null != data.get("belong_type")
										&& !"001"
												.equals(data.get("belong_type"))
										&& null != data.get("belong_org")
										&& !"".equals(data.get("belong_org"))
										&& data.get("belong_type").toString()
												.length() < 4) {
									XMLData data1 = (XMLData) data.clone();
									XMLData org1 = (XMLData) orgs.get(i);
									if ("1".equals(org1.get("is_leaf"))) {
										data1.remove("belong_org");
										data1.remove("user_name");
										data1.remove("nickname");
										data1.remove("gender");
										// The new user_code keeps the last 3 characters of the old
										// one after the org code, e.g. user_code "001005" and org
										// chr_code "310101" give "310101005". user_code must be at
										// least 3 characters long.
										String endCode = data1.get("user_code")
												.toString().substring(
														data1.get("user_code")
																.toString()
																.length() - 3,
														data1.get("user_code")
																.toString()
																.length());
										data1.remove("user_code");
										data1.put("belong_org", org1
												.get("chr_name"));
										data1.put("belong_org_code", org1
												.get("chr_code"));
										data1.put("user_code", org1.get(
												"chr_code").toString()
												+ endCode);
										temp.add(data1);
									}

								}

							}
						}
					}
					// BaseData is replaced by the expanded list even when the table is not
					// SYS_USERMANAGE, in which case the list is empty and only headers and padding
					// are written. The BELONG_ORG_CODE field is added for every table here.
					BaseData = temp;
					XMLData data1 = new XMLData();
					data1.put("config_field_name", "用户所属编码");
					data1.put("is_must", "1");
					data1.put("config_table_code", "YHGL");
					data1.put("config_field_code", "BELONG_ORG_CODE");
					data1.put("is_enumerate", "0");
					data1.put("field_index", "2");
					BDFields.add(1, data1);
					excelWriteHelper(wb, BDFields, BaseData, tableCodeName,
							tableName);
				}
				// The dialog reports the number of generated rows, or the database count for a split table.
				infoMap.put(tableCodeName, String.valueOf(count > SHEET_ROWS ? count : BaseData.size()));
			}
			wb.write(fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			// On failure the stream is closed without writing the workbook, unlike the other two
			// export methods.
			flag = false;
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		}

		// The summary dialog is shown whether the export succeeded or failed.
		new MessageDialog(infoMap, "export");

		return flag;
	}
	
	/**
	 * Both this method and setTotalProgressObserver set the same single observer; the last call
	 * wins.
	 */
	public void addProgressObserver(ProgressObserver totalProgressObserver) {
		this.totalProgressObserver = totalProgressObserver;
	}
	
	public void setTotalProgressObserver(ProgressObserver totalProgressObserver) {
		this.totalProgressObserver = totalProgressObserver;
	}
	
	

}
