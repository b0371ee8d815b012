/*
 * Exports a report template after replacing its data sources with embedded, in-memory table data,
 * so that the saved template carries its rows with it. exportReport clones the report and runs
 * convertReportWithoutBook on each sheet of a WorkBook, or on the single report. It then hands the
 * clone to a TemplateExporter that writes to the stream held by the AbstractExporter base.
 * convertReportWithoutBook converts, in order, a group report's own table data, the named table
 * data, the parameter table data read by reflection, and the data behind each chart that
 * getAllChartsOfReportWithOutWorkBook finds; the two convertTableDataToEmbbed overloads do the
 * copying.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.fr.chart.Chart;
import com.fr.chart.core.ChartPainter;
import com.fr.chart.core.ChartUtil;
import com.fr.data.TableData;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.io.AbstractExporter;
import com.fr.report.io.TemplateExporter;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 导出模板，在保存的时候采用内置数据源。
 */
public class EmbeddedTableDataExporter extends AbstractExporter {
	/**
	 * 构建模板导出构造函数.
	 *    
	 * @param       filePath 文件路径
	 */
	public EmbeddedTableDataExporter(String filePath) throws IOException {
		this(new File(filePath));
	}

	/**
	 * 构建模板导出构造函数.
	 *    
	 * @param       file 文件
	 */
	public EmbeddedTableDataExporter(File file) throws IOException {
		// Opening a FileOutputStream creates or truncates the file when the exporter is
		// constructed, before any export runs, and a file that cannot be opened surfaces as the
		// IOException.
		this(new FileOutputStream(file));

	}

	/**
	 * 构建模板导出构造函数.
	 *    
	 * @param       outputStream 输出流
	 */
	public EmbeddedTableDataExporter(OutputStream outputStream) {
		super(outputStream);
	}

	/**
	 * 导出模板
	 *    
	 * @param       report 报表
	 * @exception Exception 
	 */
	public void exportReport(Report report) throws Exception {
		// All the conversions below are applied to the object returned by clone(), and that
		// object, not the argument, is what gets written.
		Report newReport = (Report) report.clone();

		if (newReport instanceof WorkBook) {
			WorkBook workBook = (WorkBook) newReport;

			int reportCount = workBook.getReportCount();
			for (int i = 0; i < reportCount; i++) {
				convertReportWithoutBook(workBook.getReport(i));
			}
		} else {
			convertReportWithoutBook(newReport);
		}

		// The stream is handed to TemplateExporter only after every sheet has been converted, so
		// the written template already holds the embedded data.
		TemplateExporter templateExporter = new TemplateExporter(
				getOutputStream());
		templateExporter.exportReport(newReport);
	}

	/**
	 * 处理掉工作表，专指一个报表。
	 *    
	 * @param       report
	 * @exception Exception 
	 */
	private void convertReportWithoutBook(Report report) throws Exception {
		// 转换掉分组报表的数据对象。
		if (report instanceof GroupReport) {
			GroupReport groupReport = (GroupReport) report;

			TableData tableData = groupReport.getTableData();
			// Only a group report's own table data goes through the overload that consults
			// ReportCore for the report.
			groupReport.setTableData(convertTableDataToEmbbed(tableData,
					report));
		}

		// 转换数据源
		Iterator tableDataNameIterator = report.getTableDataNameIterator();
		while (tableDataNameIterator.hasNext()) {

			String tableDataName = (String) tableDataNameIterator.next();
			TableData tableData = report.getTableData(tableDataName);

			tableData = convertTableDataToEmbbed(tableData);

			report.putTableData(tableDataName, tableData);
		}

		// 转换掉参数
		report.getParameters();

		// 通过反射读取报表内部的参数数据源
		try {
			// The parameter table data map is read by reflection from the report's class. Any
			// exception in this block, whether from a missing field or a failing conversion, stops
			// the loop and is logged, and the chart step still runs.
			Field field = Utils.getDeclaredField(report.getClass(),
					"parameterTableDataMap");
			field.setAccessible(true);
			Map map = (Map) field.get(report);

			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				TableData value = (TableData) map.get(key);

				value = convertTableDataToEmbbed(value);

				// Each converted parameter entry is stored with putTableData under its parameter
				// key; it is not written back into the reflected map.
				report.putTableData(key, value);
			}
		} catch (Exception exp) {
			Log.logger.error("", exp);
		}

		// 转换掉图表
		List chartList = new LinkedList();
		getAllChartsOfReportWithOutWorkBook(report, chartList);

		if (chartList != null) {
			int size = chartList.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					Object tmpObject = (Chart) chartList.get(i);
					// Only charts that are ChartPainter instances are converted, and the converted
					// data is set back only when the painter's definition is a
					// ChartDataDefinition; otherwise the copy is dropped.
					if (tmpObject instanceof ChartPainter) {
						ChartPainter tmpChartPainter = (ChartPainter) tmpObject;
						TableData chartTableData = ChartUtil
								.getTableDataOfChart(tmpChartPainter);
						chartTableData = convertTableDataToEmbbed(chartTableData);
						if (tmpChartPainter.getDefinition() instanceof ChartDataDefinition) {
							((ChartDataDefinition) tmpChartPainter
									.getDefinition())
									.setTableData(chartTableData);
						}
					}
				}
			}
		}

	}

	/**
	 * Appends to the caller's list, without clearing it, every Chart held as a cell value and then
	 * every Chart held by a float element, so cell charts come first.
	 */
	public static void getAllChartsOfReportWithOutWorkBook(Report report,
			List chartList) {
		Iterator cells = report.cellIterator();
		while (cells.hasNext()) {
			CellElement cellElement = (CellElement) cells.next();
			Object tmpObject = cellElement.getValue();
			if (tmpObject instanceof Chart) {
				Chart chart = (Chart) tmpObject;
				chartList.add(chart);
			}

		}
		int floatElementCount = report.getFloatElementCount();
		for (int j = 0; j < floatElementCount; j++) {
			Object tmpObject = report.getFloatElement(j).getValue();
			if (tmpObject instanceof Chart) {
				Chart chart = (Chart) tmpObject;
				chartList.add(chart);

			}

		}

	}

	private TableData convertTableDataToEmbbed(TableData tableData,
			Report report) throws Exception {
		// 不处理空的，只处理非空的。
		if (tableData == null) {
			return tableData;
		}

		// 已经是内置数据源的直接返回。
		if (tableData instanceof EmbeddedTableData) {
			return tableData;
		}

		// 先由报表核心取前100行数据，若得到内置数据源则直接使用。
		int lastRow = 100;
		ReportCore reportCore = new ReportCore(report);
		// If ReportCore returns embedded data for the arguments 0 and lastRow, that result
		// replaces the source outright and tableData is never read. Otherwise the whole source is
		// copied below, with no row limit.
		Object object = reportCore.getTableData(0, lastRow);
		if (object instanceof EmbeddedTableData) {
			return (EmbeddedTableData) object;
		}

		// Copies the column names and classes first, then every row value by value; a source with
		// 3 columns and 2 rows gives three addColumn calls and two addRow calls, each with a
		// 3-item list.
		EmbeddedTableData editableTableData = new EmbeddedTableData();
		int columnCount = tableData.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			editableTableData.addColumn(tableData.getColumnName(i), tableData
					.getColumnClass(i));
		}
		int rowCount = tableData.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			List rowDataList = new LinkedList();
			for (int j = 0; j < columnCount; j++) {
				rowDataList.add(tableData.getValueAt(i, j));
			}
			editableTableData.addRow(rowDataList);
		}

		return editableTableData;
	}

	/**
	 * Uses the same null and already-embedded shortcuts as the other overload, but copies the
	 * source in full whenever it is neither null nor embedded, without asking ReportCore.
	 */
	private TableData convertTableDataToEmbbed(TableData tableData) {
		if (tableData == null) {
			return tableData;
		}
		if (tableData instanceof EmbeddedTableData) {
			return tableData;
		}
		EmbeddedTableData editableTableData = new EmbeddedTableData();
		int columnCount = tableData.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			editableTableData.addColumn(tableData.getColumnName(i), tableData
					.getColumnClass(i));
		}
		int rowCount = tableData.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			List rowDataList = new LinkedList();
			for (int j = 0; j < columnCount; j++) {
				rowDataList.add(tableData.getValueAt(i, j));
			}
			editableTableData.addRow(rowDataList);
		}

		return editableTableData;
	}
}
