/*
 * Builds a QueryExcelExporter and loads it with title information, body header fields, column
 * formats and search conditions, then returns it for the caller to produce the workbook. Neither
 * method writes a file or uses fileName beyond the suffix check. exportQueryExcel unpacks the
 * title list and the field list from headResult, while excelExporter takes both lists directly.
 * Any exception during this setup is rethrown as a plain Exception that carries only the original
 * message under a Chinese prefix.
 */
package com.milatec.pf.control.excelexport;

import java.util.ArrayList;

/**
 * 处理导出EXCLE文件的统一接口
 */
public class ExcelExportManager{

	String intNum = "";

	/**
	 * 处理导出EXCEL文件的统一接口
	 * 
	 * @param headResult
	 *            包含两个ArrayList，第一个为一般标题的格式，第二个为表头字段中文以及字段格式信息
	 * @param searchList
	 *            增加搜索条件数组
	 * @param colList
	 *            列属性信息
	 * @param fileName
	 *            导出的excel文件名称，如："F:\fd\fundercy\out.xls"
	 * @return QueryExcelExporter
	 * @exception Exception
	 */
	public QueryExcelExporter exportQueryExcel(ArrayList headResult, ArrayList searchList, ArrayList colList,
			String fileName) throws Exception {
		QueryExcelExporter excelExporter = new QueryExcelExporter();
		try{
			try {
				// headResult must hold at least two elements, both ArrayLists; a shorter list, a
				// null headResult or a wrong element type fails here and ends up as the wrapped
				// Exception below.
				ArrayList header = (ArrayList) headResult.get(0);
				ArrayList alFields = (ArrayList) headResult.get(1);
				excelExporter.setHeader(header);
				excelExporter.setBody_header(alFields);
				excelExporter.setColInfo(colList);
				excelExporter.setSearch(searchList);
				if (!fileName.endsWith(".xls")){
					fileName = fileName + ".xls";
				}
			} catch (Exception e) {
				// The new Exception gets no cause, so the original exception type and stack trace
				// do not reach the caller.
				throw new Exception("导出到EXCEL文件失败，错误信息为：" + e.getMessage());
			}
			return excelExporter;
		}finally{
			
		}
	}

	/**
	 * 处理导出EXCEL文件的统一接口
	 * 
	 * @param titleAndSheetName
	 *            ArrayList 数组对象，第一行为excel表名称，第二行为sheet表名称
	 * @param headFormatList
	 *            ArrayList 数组对象，表头字段中文以及字段格式信息
	 * @param searchList
	 *            增加搜索条件数组
	 * @param colFormatList
	 *            ArrayList 数组对象，列属性信息
	 * @param fileName
	 *            导出的excel文件名称，如："F:\fd\fundercy\out.xls"
	 * @return QueryExcelExporter
	 * @exception Exception
	 */
	public QueryExcelExporter excelExporter(ArrayList titleAndSheetName, ArrayList headFormatList,
			ArrayList searchList, ArrayList colFormatList, String fileName) throws Exception {
		QueryExcelExporter excelExporter = new QueryExcelExporter();
		try{

			try {
				// titleAndSheetName is passed in the place where exportQueryExcel passes element 0
				// of headResult.
				excelExporter.setHeader(titleAndSheetName);
				excelExporter.setBody_header(headFormatList);
				excelExporter.setColInfo(colFormatList);
				excelExporter.setSearch(searchList);
				if (!fileName.endsWith(".xls")){
					fileName = fileName + ".xls";
				}
			} catch (Exception e) {
				throw new Exception("导出到EXCEL文件失败，错误信息为：" + e.getMessage());
			}
			return excelExporter;
		}finally{
			
		}
	}
	
	public String getIntNum() {
		return intNum;
	}
}
