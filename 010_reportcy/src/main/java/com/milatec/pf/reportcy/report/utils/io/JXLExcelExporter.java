/*
 * Writes tabular data and laid-out reports into an Excel workbook through the JXL library, one
 * exporter instance per workbook and output stream. Result sets and table data are copied row by
 * row into plain cells, moving to a new sheet each time eachSheetRowNum rows are filled. Reports
 * are walked cell by cell: each value becomes a number, boolean, text or formula cell, and
 * pictures and painter values are painted into PNG images. Styles become cached JXL formats with
 * fonts, borders, alignment and background colours mapped to their nearest JXL equivalents, and
 * row heights and column widths are scaled to Excel units. The report being exported is held in
 * the rowHeightList, columnWidthList and imageRowOffset fields, which the image code reads. The
 * List-based report export and exportCellElement leave writeWorkBookToFile to the caller; the
 * other exports call it in a finally block once their input checks pass, after which the instance
 * has no workbook left.
 */
package com.milatec.pf.reportcy.report.utils.io;

import com.milatec.pf.reportcy.common.ifun.io.IReportIterator;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.FRFont;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.PatternBackground;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.data.TableData;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.script.Primitive;
import com.fr.util.Utils;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Dimension2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import jxl.Workbook;
import jxl.biff.DisplayFormat;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.RGB;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.DateFormat;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class JXLExcelExporter implements IExcelExporterAble{
	
	//默认的样式
	private WritableCellFormat defaultCellFormat=null;
	//缓存的所有样式
	private Hashtable CellFormatHash=new Hashtable();
	//缓存所有的字体
	private Hashtable fontHash=new Hashtable();
	//系统的分辨率
	private static final int SYSTEM_DPI=getSystemDpi();
	//标准的分辨率
	private static final int STANDARD_DPI=72;
	
	/**
	 * Falls back to the 72 dpi standard when no screen is available, which turns every
	 * STANDARD_DPI/SYSTEM_DPI scaling below into a factor of 1.
	 */
	private static int getSystemDpi(){
		try{
			return Toolkit.getDefaultToolkit().getScreenResolution();
		}catch(HeadlessException e){
			return STANDARD_DPI;
		}catch(AWTError e){
			return STANDARD_DPI;
		}
	}
	//输出流
	private OutputStream outputStream;
	/**
	 * Created once by the constructor and set to null by writeWorkBookToFile; if creation fails,
	 * the IOException is only printed and this field stays null.
	 */
	private WritableWorkbook workBook=null;
	//每页默认最大行数
	private static final int sheetMaxRowNum=65535;
	//实际配置的每页最大行数(默认为65535)
	private int eachSheetRowNum=sheetMaxRowNum;
	//是否导出成一页
	private boolean sigleSheet=false;
	/**
	 * Row heights and column widths of the report currently being exported; they are replaced for
	 * each report and also read by getImageCell, so images are sized from the report most recently
	 * loaded here.
	 */
	private DynamicValueList rowHeightList=null;
	private DynamicValueList columnWidthList=null;
	// Rows by which the cells of the current report are shifted on the sheet.
	private int imageRowOffset=0;
	
	/**
	 * Number of leading rows removed from every page after the first in the List-based
	 * exportReportsToOneExcel.
	 */
	private int headExpand = 0;

	//构造函数
	public JXLExcelExporter(String excelFilePath) throws IOException{
		this(new File(excelFilePath));
	}
	
	public JXLExcelExporter(String excelFilePath,int eachSheetRowNum) throws IOException{
		this(new File(excelFilePath),eachSheetRowNum);
	}
	
	public JXLExcelExporter(File excelFile) throws IOException{
		this(new FileOutputStream(excelFile));
	}
	
	public JXLExcelExporter(File excelFile,int eachSheetRowNum) throws IOException{
		this(new FileOutputStream(excelFile),eachSheetRowNum);
	}
	
	public JXLExcelExporter(OutputStream outputStream){
		this(outputStream,sheetMaxRowNum);
	}
	
	/**
	 * Out-of-range row limits are clamped to 65535 by setEachSheetRowNum; the workbook writes to
	 * this stream, which writeWorkBookToFile closes at the end.
	 */
	public JXLExcelExporter(OutputStream outputStream,int eachSheetRowNum) {
		this.outputStream=outputStream;
		setEachSheetRowNum(eachSheetRowNum);
		try {
			workBook=Workbook.createWorkbook(getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 导出结果集对象
	 * @param resultSet
	 * @param columnIndex 列索引数组
	 * @throws Exception
	 */
	public void exportByResultSet(ResultSet resultSet,int[] columnIndex) throws Exception{
		exportByResultSet(resultSet,columnIndex,null,0);
	}
	
	/**
	 * 导出结果集对象
	 * @param resultSet
	 * @param columnIndex 列索引数组
	 * @param style 样式集合数组
	 * @param startColumn 开始列(必须>=0),这个开始列为要向excel某列开始填充数据
	 * @throws Exception
	 */
	public void exportByResultSet(ResultSet resultSet, int[] columnIndex,Style[] style,int startColumn) throws Exception {
		if(resultSet==null){
			throw new IllegalArgumentException("结果集不允许为空");
		}
		if(columnIndex==null||columnIndex.length<1){
			throw new IllegalArgumentException("列索引数组不允许为空");
		}
		if(startColumn<0){
			startColumn=0;
		}
		// Sheet 0 is created up front with no column widths; later sheets are created on demand,
		// named through createSheetName.
		int sheetIndex=0;
		WritableSheet sheet=getSheetAtIndex(null, sheetIndex, "");
		int rowIndex=0;
		int size=columnIndex.length;
		WritableCell cell=null;
		Object result=null;
		int column;
		Style styleTemp=null;
		int currentRowIndex=0;
		try{
			while(resultSet.next()){
				// currentRowIndex counts rows on the current sheet; once it reaches
				// eachSheetRowNum, the next record starts at row 0 of a new sheet, e.g. with a
				// limit of 1000 the 1001st record lands on sheet 1, row 0.
				if(currentRowIndex>=eachSheetRowNum){
					sheetIndex++;
					sheet=getSheetAtIndex(null, sheetIndex, "");
					//重置当前页行
					currentRowIndex=0;
				}
				for(int i=0;i<size;i++){
					column=columnIndex[i];
					// Each columnIndex entry is passed straight to getObject, which numbers
					// columns from 1; a SQL NULL is written as an empty string.
					result=resultSet.getObject(column);
					if(result==null){
						result="";
					}
					styleTemp=null;
					// A style array shorter than columnIndex leaves the remaining columns with a
					// null style, which createFormat maps to the shared default format.
					if(style!=null&&style.length>i){
						styleTemp=style[i];
					}
					// The output column is startColumn plus the position in columnIndex, not the
					// source column number, so the chosen columns are packed side by side.
					cell=getWritableCellByValue(result, styleTemp, startColumn+i, currentRowIndex);
					sheet.addCell(cell);
				}
				rowIndex++;
				//添加当前页记录
				currentRowIndex++;
			}
		}catch(Exception e){
			throw e;
		}finally{
			// Runs even when a row fails, so the rows already added are still written and the
			// stream is closed.
			writeWorkBookToFile();
		}
		
	}
	
	/**
	 * 导出Table类型的对象
	 * @param tableData
	 * @param columnIndex 列索引数组
	 * @param style 样式集合数组
	 * @param startColumn 开始列(必须>=0),这个开始列为要向excel某列开始填充数据
	 * @throws Exception
	 */
	public void exportByTableData(TableData tableData,int[] columnIndex,Style[] style,int startColumn) throws Exception{
		if(tableData==null){
			throw new IllegalArgumentException("TableData不允许为空");
		}
		if(columnIndex==null||columnIndex.length<1){
			throw new IllegalArgumentException("列索引数组不允许为空");
		}
		if(startColumn<0){
			startColumn=0;
		}
		int sheetIndex=0;
		WritableSheet sheet=getSheetAtIndex(null, sheetIndex, "");
		int rowIndex=0;
		int size=columnIndex.length;
		WritableCell cell=null;
		Object value=null;
		int column;
		Style styleTemp=null;
		int currentRowIndex=0;
		try{
			// Unlike currentRowIndex, rowIndex is never reset: it is the source row read from
			// tableData, while currentRowIndex is the target row on the current sheet.
			while(tableData.hasRow(rowIndex)){
				if(currentRowIndex>=eachSheetRowNum){
					sheetIndex++;
					sheet=getSheetAtIndex(null, sheetIndex, "");
					//重置当前页行
					currentRowIndex=0;
				}
				for(int i=0;i<size;i++){
					column=columnIndex[i];
					value=tableData.getValueAt(rowIndex, column);
					if(value==null){
						value="";
					}
					styleTemp=null;
					if(style!=null&&style.length>i){
						styleTemp=style[i];
					}
					cell=getWritableCellByValue(value, styleTemp, startColumn+i, currentRowIndex);
					sheet.addCell(cell);
				}
				rowIndex++;
				//添加当前页记录
				currentRowIndex++;
			}
		}catch(Exception e){
			throw e;
		}finally{
			writeWorkBookToFile();
		}
		
	}
	
	/**
	 * 将报表对象导出到excel
	 * @param report
	 * @throws Exception
	 */
	public void exportReportToMultipage(Report report,int eachSheetRowNum) throws Exception{
		if(report==null){
			throw new IllegalArgumentException("对不起,需要导出的报表对象不允许为null.");
		}
		// The parameter shadows the field, so this limit is independent of setEachSheetRowNum.
		if(eachSheetRowNum <0||eachSheetRowNum>sheetMaxRowNum){
			eachSheetRowNum=sheetMaxRowNum;
		}
		// Cells keep their report rows in this export, so image sizing must not subtract any
		// offset.
		imageRowOffset=0;
		rowHeightList=ReportHelper.getRowHeightList(report);
		columnWidthList=ReportHelper.getColumnWidthList(report);
		WritableSheet sheet=null;
		try{
			//导出每个单元格到sheet中
			for (Iterator cells = report.cellIterator(); cells.hasNext(); ) {
				CellElement cellElement=(CellElement)cells.next();
				// Each cell picks its sheet and row from its report row and creates sheets as
				// needed; column widths apply only to sheets created during this call.
				exportCellElemnt(cellElement,columnWidthList,eachSheetRowNum);
			}
			int rowLastIndex=rowHeightList.getLastIndex();
			for(int i=0;i<=rowLastIndex;i++){
				int sheetIndex=0;
				//不是首页
				if(i>=eachSheetRowNum&&eachSheetRowNum>0){
					int temp=0;
					if((i+1)%eachSheetRowNum==0){
						temp=1;
					}
					sheetIndex=((i+1)/eachSheetRowNum)-temp;
				}
				// Rows whose sheet was never created, because no cell fell on it, get no height.
				if(sheetIndex<workBook.getNumberOfSheets()){
					sheet=workBook.getSheet(sheetIndex);
					double width=rowHeightList.get(i);
					if(width<=0){
						sheet.setRowView(eachSheetRowNum>0?i%eachSheetRowNum:i, 0);
					} else {
						// Heights are converted to 1/20-point units, e.g. 19 at 96 dpi gives
						// 19*72/96*20 = 285.
						double result=(width*STANDARD_DPI)/SYSTEM_DPI*20;
						sheet.setRowView(eachSheetRowNum>0?i%eachSheetRowNum:i, (int)result);
					}
				}
			}
		}catch(Exception e){
			throw e;
		}finally{
			writeWorkBookToFile();
		}
	}
	
	public void exportReportsToOneExcel(IReportIterator reportIterator) throws Exception {
		
		if(reportIterator == null){
			return;
		}
		int sheetCount = 0;
		try {
			if (isSigleSheet()){
				Report report = null;
				int currentRow = 0;
				while(null != reportIterator && reportIterator.hasNext()){
					report = reportIterator.next();
					if(report == null){
						continue;
					}
					int rowCount = report.getRowCount() + currentRow;
					//超出每页最大行数时换到新的sheet页
					if(rowCount > getEachSheetRowNum() && currentRow > 0){
						sheetCount++;
						exportReportToSheet(report, sheetCount, 0);
						currentRow = report.getRowCount();
					} else {
						exportReportToSheet(report, sheetCount, currentRow);
						currentRow = rowCount;
					}
				}
			} else {
				Report report = null;
				//每个报表导出到单独的sheet页
				while(reportIterator.hasNext()){
					report = reportIterator.next();
					if(report == null){
						continue;
					}
					exportReportToSheet(report, sheetCount, 0);
					sheetCount++;
				}
			}
			
		} catch (Exception e) {
			throw e;
		} finally{
			writeWorkBookToFile();
		}
	
	}
	
	public void exportReportsToOneExcel(List pageList,String reportName) throws Exception {
		
		if(pageList == null){
			return;
		}
		int sheetCount = 0;
		// New sheets start after any already in the workbook, so repeated calls append. The
		// workbook is not written here, so the caller must call writeWorkBookToFile.
		sheetCount =workBook.getNumberOfSheets();
		try {
				Report report = null;
				
				int currentRow = 0;
				for(int i=0;i<pageList.size();i++){
					report = (Report)pageList.get(i);
					if(report == null){
						continue;
					}
					if(i!=0){
						// Changes the page itself: every page after the first loses its first
						// headExpand rows, so only the first page keeps them.
						report.removeRowRange(0, headExpand);
					}
					int rowCount = report.getRowCount() + currentRow;
					//超出每页最大行数时换到新的sheet页
					if(rowCount > getEachSheetRowNum() && currentRow > 0){
						sheetCount++;
						exportReportToSheet(report, sheetCount, 0,reportName);
						currentRow = report.getRowCount();
					} else {
						exportReportToSheet(report, sheetCount, currentRow,reportName);
						currentRow = rowCount;
					}
				}
			
		} catch (Exception e) {
			throw e;
		}
	
	}
	/**
	 * 将报表对象导出到excel
	 * @param report
	 * @throws Exception
	 */
	public void exportReportToSheet(Report report) throws Exception{
		try{
			//导出每个单元格到sheet中
			exportReportToSheet(report, 0, 0);
		}catch(Exception e){
			throw e;
		}finally{
			writeWorkBookToFile();
		}
	}
	private void exportReportToSheet(Report report, int sheetIndex, int rowNum,String reportName) throws Exception{
		// imageRowOffset lets getImageCell undo the shift below and look up heights by the
		// report's own rows.
		imageRowOffset=rowNum;
		rowHeightList=ReportHelper.getRowHeightList(report);
		columnWidthList=ReportHelper.getColumnWidthList(report);
		WritableSheet sheet=null;
		//导出每个单元格到sheet中
		for (Iterator cells = report.cellIterator(); cells.hasNext(); ) {
			CellElement cellElement=(CellElement)cells.next();
			// Cells are re-derived at row + rowNum so the report lands below the rows already on
			// the sheet.
			if(rowNum!=0){
				//克隆单元格
				cellElement=cellElement.deriveCellElement(cellElement.
						getColumn(), cellElement.getRow()+rowNum, 
						cellElement.getColumnSpan(), cellElement.getRowSpan());
			}			
			// Column widths are applied only when the sheet is created, so reports stacked later
			// on the same sheet keep the first report's widths.
			exportCellElemntToSheet(cellElement,columnWidthList,sheetIndex,reportName);
		}
		sheet=workBook.getSheet(sheetIndex);
		if(sheet==null){
			return;
		}
		// Heights go to the shifted rows with the same 1/20-point conversion as
		// exportReportToMultipage.
		int rowLastIndex=rowHeightList.getLastIndex();
		for(int i=0;i<=rowLastIndex;i++){
			double width=rowHeightList.get(i);
			if(width<=0){
				//行高为0,设置隐藏行
				sheet.setRowView(i+rowNum, 0);
			} else {
				double result=(width*STANDARD_DPI)/SYSTEM_DPI*20;
				sheet.setRowView(i+rowNum, (int)result);
			}
		}
	}
	
	/**
	 * Same as the four-argument overload, except that the sheet name comes from
	 * ReportTools.getReportName; it is looked up for each cell but used only when the sheet is
	 * created.
	 */
	private void exportReportToSheet(Report report, int sheetIndex, int rowNum) throws Exception{
		imageRowOffset=rowNum;
		rowHeightList=ReportHelper.getRowHeightList(report);
		columnWidthList=ReportHelper.getColumnWidthList(report);
		WritableSheet sheet=null;
		//导出每个单元格到sheet中
		for (Iterator cells = report.cellIterator(); cells.hasNext(); ) {
			CellElement cellElement=(CellElement)cells.next();
			if(rowNum!=0){
				//克隆单元格
				cellElement=cellElement.deriveCellElement(cellElement.
						getColumn(), cellElement.getRow()+rowNum, 
						cellElement.getColumnSpan(), cellElement.getRowSpan());
			}		
			String name = ReportTools.getReportName(report);
			exportCellElemntToSheet(cellElement,columnWidthList,sheetIndex,name);
		}
		sheet=workBook.getSheet(sheetIndex);
		if(sheet==null){
			return;
		}
		int rowLastIndex=rowHeightList.getLastIndex();
		for(int i=0;i<=rowLastIndex;i++){
			double width=rowHeightList.get(i);
			if(width<=0){
				//行高为0,设置隐藏行
				sheet.setRowView(i+rowNum, 0);
			} else {
				double result=(width*STANDARD_DPI)/SYSTEM_DPI*20;
				sheet.setRowView(i+rowNum, (int)result);
			}
		}
	}
	
	//解决当reportname相同时问题:
	protected List sheetNameList = new ArrayList();
	/**
	 * Empty names become sheet_ plus the index, and a name already handed out gets the index
	 * appended, e.g. a second sheet named Sales at index 3 becomes Sales3. Every returned name is
	 * recorded in sheetNameList.
	 */
	protected String createSheetName(String name,int sheetIndex){
		String tmpName = name;
		if (StringEx.isEmpty(name)) {
			tmpName = "sheet_" + sheetIndex;
		}
		if (sheetNameList.contains(tmpName)) {
			tmpName =  name + sheetIndex;
		}
		sheetNameList.add(tmpName);
		return tmpName;
	}
	
	/**
	 * 将<code>CellElement</code>对象导出到excel
	 * @param cellElement
	 * @throws Exception
	 */
	public void exportCellElement(CellElement cellElement,int eachSheetRowNum) throws Exception{
		// Passes no column widths, so a sheet created here keeps default widths; the workbook is
		// not written.
		exportCellElemnt(cellElement, null, eachSheetRowNum);
	}
	
	/**
	 * 将<code>CellElement</code>对象导出到excel
	 * @param cellElement
	 * @param columnWidthList
	 * @param eachSheetRowNum 每个sheet页的最大行数
	 * @throws Exception
	 */
	private void exportCellElemnt(CellElement cellElement,DynamicValueList columnWidthList, int eachSheetRowNum) throws Exception{
		if(cellElement==null){
			return ;
		}
		//计算单元格跨的sheet编号
		int row=cellElement.getRow();
		int column=cellElement.getColumn();
		int rowSpan=cellElement.getRowSpan();
		int columnSpan=cellElement.getColumnSpan();
		//根据行数计算该单元格内的数据应续在某sheet页
		int sheetIndex=0;
		// Picks the sheet from the report row, equal to row / eachSheetRowNum, e.g. with a limit
		// of 100: row 99 gives 0, row 100 gives 1, row 199 gives (200/100)-1 = 1. A limit of 0
		// keeps everything on sheet 0.
		if(row>=eachSheetRowNum&&eachSheetRowNum>0){
			int temp=0;
			if((row+1)%eachSheetRowNum==0){
				temp=1;
			}
			sheetIndex=((row+1)/eachSheetRowNum)-temp;
		}
		// The sheet is fetched, and created if needed, before the visibility check, so a hidden
		// cell can still create its sheet.
		WritableSheet sheet=getSheetAtIndex(columnWidthList, sheetIndex, "sheet");
		CellGUIAttr cellGUIAttr=cellElement.getCellGUIAttr();
		if(cellGUIAttr==null){
			cellGUIAttr=CellGUIAttr.DEFAULT_CELLGUIATTR;
		}
		//单元格是隐藏属性
		if(!cellGUIAttr.isVisible()){
			return ;
		}
		// A cell that spans past the limit stays whole on the sheet of its first row, so its later
		// rows run beyond eachSheetRowNum there.
		if(eachSheetRowNum>0){
			//重新计算行
			row=cellElement.getRow() % eachSheetRowNum;
		}
		//生成图片后不再处理其余单元格
		outer:
		for(int i=row;i<(row+rowSpan);i++){
			for(int j=column;j<(column+columnSpan);j++){
				// Every position in the span gets its own copy of the value before merging. Once
				// addCellToSheet returns true, the rest of the span is skipped, because an image
				// already covers the whole span.
				boolean isOver=addCellToSheet(sheet,cellElement, j, i);
				if(isOver){
					break outer;
				}
			}
		}
		// Merges using the remapped row, so the area matches where the cells were written.
		if((rowSpan>1)||(columnSpan>1)){
			//合并单元格
			sheet.mergeCells(column,row,  (column+columnSpan)-1, (row+rowSpan)-1);
		}
	}
	 /**
	  * Like exportCellElemnt, but the caller gives the sheet, and rows are used as they are
	  * because the caller has already shifted them.
	  */
	 private void exportCellElemntToSheet(CellElement cellElement,DynamicValueList columnWidthList, int sheetIndex, String name) throws Exception{
		if(cellElement==null){
			return ;
		}
		int row=cellElement.getRow();
		int column=cellElement.getColumn();
		int rowSpan=cellElement.getRowSpan();
		int columnSpan=cellElement.getColumnSpan();
		WritableSheet sheet=getSheetAtIndex(columnWidthList, sheetIndex, name);
		CellGUIAttr cellGUIAttr=cellElement.getCellGUIAttr();
		if(cellGUIAttr==null){
			cellGUIAttr=CellGUIAttr.DEFAULT_CELLGUIATTR;
		}
		//单元格是隐藏属性
		if(!cellGUIAttr.isVisible()){
			return ;
		}
		//生成图片后不再处理其余单元格
		outer:
		for(int i=row;i<(row+rowSpan);i++){
			for(int j=column;j<(column+columnSpan);j++){
				boolean isOver=addCellToSheet(sheet,cellElement, j, i);
				if(isOver){
					break outer;
				}
			}
		}
		if((rowSpan>1)||(columnSpan>1)){
			//合并单元格
			sheet.mergeCells(column,row,  (column+columnSpan)-1, (row+rowSpan)-1);
		}
	 }
	
	/**
	 * 根据单元格对象生成内容对象并输出
	 * @param sheet
	 * @param cellElement
	 * @param column 列索引
	 * @param row 行索引
	 * @return 无法生成普通单元格(如图片)时返回true，图片只处理一次
	 * @throws Exception
	 */
	private boolean addCellToSheet(WritableSheet sheet, CellElement cellElement, int column, int row) throws Exception {
		//先处理成图片对象
		Object value = cellElement.getValue();
		
		// The style is never null past this point, so createFormat builds or reuses a format for
		// it instead of the shared default.
		Style style = cellElement.getStyle();
		if(style==null){
			style=Style.DEFAULT_STYLE;
		}
		// A null cell means getWritableCell could not map the value: pictures, painters, and some
		// other values. getImageCell returns an image only for pictures and painters, but true is
		// returned either way, so the caller stops filling the span.
		WritableCell cell=getWritableCellByValue(value,style,column, row);
		if(cell!=null){
			sheet.addCell(cell);
		} else {
			WritableImage image=getImageCell(cellElement, column, row);
			if(image!=null){
				sheet.addImage(image);
			}
			return true;
		}
		return false;
	}
	
	private Hashtable doubleFormatHash=new Hashtable();
	/**
	 * A two-level cache that maps decimal places, then style, to the number format built in
	 * getWritableCell; a miss at either level returns null.
	 */
	private WritableCellFormat getCacheFormat(int num,Style style){
		Object obj=doubleFormatHash.get(new Integer(num));
		if(obj==null){
			return null;
		}
		Map map=(Map)obj;
		Object formatObj=map.get(style);
		if(formatObj==null){
			return null;
		}
		return (WritableCellFormat)formatObj;
	}
	
	/**
	 * Creates the inner map for a decimal count on first use; a later format for the same pair
	 * replaces the earlier one.
	 */
	private void cacheFormat(int num,Style style,WritableCellFormat format){
		Object obj=doubleFormatHash.get(new Integer(num));
		Map map=null;
		if(obj==null){
			map=new Hashtable();
			doubleFormatHash.put(new Integer(num), map );
		} else {
			map=(Map)obj;
		}
		map.put(style, format);
	}
	
	/**
	 * Builds the style format first, then the cell; a formatting exception is printed and leaves
	 * the cell with whatever format getWritableCell gave it.
	 */
	private WritableCell getWritableCellByValue(Object value,Style style, int column, int row){
		WritableCellFormat cellFormat=null;
		try {
			cellFormat = createFormat(style,value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		WritableCell cell=getWritableCell(value,style,column, row);
		// Numeric text is reparsed as BigDecimal so that it counts as a number in the test below;
		// values that do not parse stay unchanged.
		if(value instanceof Serializable){
			try {
				BigDecimal big=new BigDecimal(value.toString());
				value=big;
			} catch(Exception e){
			}
		}
		// A number whose style has no Format keeps the decimal-count format chosen in
		// getWritableCell. The style format is applied to non-numbers and to values not written as
		// number cells, or when the style has a Format of its own.
		if((!(value instanceof Number))||(!(cell instanceof jxl.write.Number))
				||(style!=null&&
						style.getFormat()!=null)){			
			if(cell!=null&&cellFormat!=null){
				cell.setCellFormat(cellFormat);
			}
		}
		return cell;
	}
	
	/**
	 * 根据值生成jxl对应数据类型对象
	 * @param column
	 * @param row
	 * @param value
	 * @return 返回jxl数据生成类
	 */
	private WritableCell getWritableCell(Object value,Style style, int column, int row) {
		WritableCell cell = null;
		String formulaStr=null;//公式
		// Null and Primitive values are written as empty text.
		if(value==null){
			value="";
		}
		if((value instanceof Primitive)) {
			value="";
		}
		// Numbers other than BigDecimal pass through their toString text into BigDecimal, and
		// other Serializable values, java.util.Date included, become their toString text before
		// the type checks below.
		if(!(value instanceof BigDecimal)&&(value instanceof Serializable)){
			if(value instanceof Number){
				value=new BigDecimal(value.toString());
			} else {
				value=value.toString();
			}
		}
		
		/**
		* 将单元格公式转化成Excel公式
		*/
		if (value instanceof Formula) {
			Formula formula = (Formula)value;
			// A formula with a stored result that is not marked for re-execution exports that
			// result; otherwise its content becomes an Excel formula with any leading = removed,
			// e.g. =SUM(A1:A3) becomes SUM(A1:A3).
			if (!formula.isReserveExecute() && formula.getResult() != null) {
				value = formula.getResult();
			} else {
				String content = ((Formula)value).getContent();
				if (content != null) {
					if (content.startsWith("=")) {
						formulaStr =  content.substring(1);
					} else {
						formulaStr = content;
					}
				}
			}
		}
		Format cFormat=null;
		if(style!=null){
			cFormat=style.getFormat();
		}
		if (!(value instanceof Formula)) {
			if (value instanceof Number) {
				double doubleValue = ((Number)value).doubleValue();
				// Without a style Format, the display format comes from the default locale's
				// number text. Grouping commas are stripped and the digits after the point are
				// counted, e.g. 1234.5 becomes 1,234.5, then 1234.5, one place, #.0; 42 has 0
				// places and gets the INTEGER format. That text carries at most three decimals, so
				// 3.14159 shows as #.000 while the cell stores the full double.
				if(cFormat==null){
					String valueStr="";
					String DOT = ",";
					valueStr=NumberFormat.getNumberInstance().format(doubleValue);
					while(valueStr.indexOf(DOT)>-1){
						valueStr=valueStr.substring(0, valueStr.indexOf(DOT))+
						valueStr.substring(valueStr.indexOf(DOT)+1);
					}
					//小数位数
					int num=0;
					if(!StringEx.isEmpty(valueStr)){
						int index=valueStr.indexOf(".");
						String formatStr="";					
						if(index<0){
							formatStr="0";
						} else {
							int length=valueStr.length();
							num=(length-index)-1;
							formatStr="#.";
							StringBuffer buffer=new StringBuffer(formatStr);
							for(int i=0;i<num;i++){
								buffer.append("0");
							}
							formatStr=buffer.toString();
						} 
						//查找缓存的Format对象,判断是否已经存在,不存在创建新的DisplayFormat对象
						Style numberStyle=(style==null)?Style.DEFAULT_STYLE:style;
						Object formatTemp=getCacheFormat(num, numberStyle);
						if(formatTemp!=null){
							cell=new jxl.write.Number(column, row, doubleValue, (WritableCellFormat)formatTemp);
						} else {
							try{
								DisplayFormat numberFormat=null;
								if(num==0){
									numberFormat=NumberFormats.INTEGER;
								} else {
									numberFormat=new jxl.write.NumberFormat(formatStr);
								}
								WritableCellFormat cellFormat=executeCellFormat(numberStyle, numberFormat);
								cacheFormat(num, numberStyle, cellFormat);
								cell=new jxl.write.Number(column, row, doubleValue, cellFormat);
							}catch(Exception e){
								e.printStackTrace();
								cell=new jxl.write.Number(column, row, doubleValue);
							}
						}
					} else {
						cell=new jxl.write.Number(column, row, doubleValue);
					}
				} else {
					// With a style Format, the number is written plain and getWritableCellByValue
					// applies the style's own format.
					cell=new jxl.write.Number(column, row, doubleValue);
				}
			} else if (value instanceof Boolean) {
				cell = new jxl.write.Boolean(column, row, ((Boolean)value).booleanValue());
			} else if ((value instanceof String) || (value instanceof Date)) {
				// Text is rendered through the style Format and its line breaks normalised; a
				// leading = then makes it a formula. Numeric text under a NumberFormat style
				// becomes a number cell, and empty text still yields an empty label.
				String text = PaintUtil.valueToText(value,cFormat);
				/**
				 * 对于换行问题的修正
				 */
				text = Utils.replaceNewLineChar(text);
				if (text != null) {
                   if (text.startsWith("=")) {
                       formulaStr =  text.substring(1);
                    } else if (text.length() > 0) {
                        if (StringEx.isNumber(text) && cFormat!=null && cFormat instanceof NumberFormat) {
                              try{
                                 double num =  Double.parseDouble(text);
                                 cell = new jxl.write.Number(column, row, num);
                              } catch(NumberFormatException e){
                                 e.printStackTrace();
                                 cell = new Label(column,row,text);
                              }
                        }  else {
                        	cell = new Label(column,row,text);
                        }
                    } else {
                    	cell = new Label(column,row,text);
                    }
				}
			} else if ((value instanceof com.fr.base.Painter)
						|| (value instanceof java.awt.Image)) {
					// Returning null sends addCellToSheet down the image path.
					if (value != null) {
						return null;
					}
			} else {
				// Other values use their toString text under the same rules, except that empty
				// text produces no cell.
				if (value != null) {
					String text = value.toString();
					if (text != null) {
						if (text.startsWith("=")) {
							formulaStr = text.substring(1);
						} else if (text.length() > 0) {
							text = Utils.replaceNewLineChar(text);
							if (StringEx.isNumber(text) && cFormat!=null && cFormat instanceof NumberFormat) {
			                      try{
			                         double num =  Double.parseDouble(text);
			                         cell = new jxl.write.Number(column, row, num);
			                      } catch(NumberFormatException e){
			                         e.printStackTrace();
			                         cell = new Label(column,row,text);
			                      }
			                      
			                } else {
							    cell = new Label(column,row,text);
			                }
						}
					}
				}
			}
		}
		// A formula string from any branch above replaces whatever cell was built.
		if (formulaStr != null) {
			cell = new jxl.write.Formula(column, row, formulaStr);
			if (cell == null) { // 如果表达式有错
				cell = new Label(column,row,formulaStr);
			}
		}
		return cell;
	}

	private WritableImage getImageCell(CellElement cellElement, int column, int row) {
		if (cellElement==null) {
			return null;
		}
		Object value=cellElement.getValue();
		if ((!(value instanceof Painter)) 
					&& (!(value instanceof Image))) {
			return null;
		}
		// Sizes come from the current report's lists; without them, no image is made.
		if(columnWidthList==null||rowHeightList==null){
			return null;
		}
		// Sizing uses the report's own rows, so the stacking offset is removed, while column and
		// row place the image on the sheet. The canvas is the summed span size plus 1 in each
		// direction.
		int cellRow=cellElement.getRow()-imageRowOffset;
		int cellColumn=cellElement.getColumn();
		int rowSpan=cellElement.getRowSpan();
		int columnSpan=cellElement.getColumnSpan();
		Dimension2D elementSize = new DoubleDimension2D(columnWidthList.getRangeValue(cellColumn,
				cellColumn+columnSpan), rowHeightList.getRangeValue(cellRow, cellRow+rowSpan));
		BufferedImage bufferedImage = new BufferedImage((int)elementSize.getWidth() + 1,
                (int)elementSize.getHeight() + 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bufferedImage.createGraphics();
		// Barcode cells paint themselves, painters draw with the cell style, and plain images
		// follow the style's image layout.
		if(cellElement.getBarcodeAttr()!=null){
			cellElement.paintContent(g2d,elementSize.getWidth(), elementSize.getHeight());	
		}  else if(value instanceof Painter){		
			((Painter)value).paint(g2d, elementSize.getWidth(),
		             elementSize.getHeight(), cellElement.getStyle());
		} else if (value instanceof Image){
			Style imageStyle=(cellElement.getStyle()==null)?Style.DEFAULT_STYLE:cellElement.getStyle();
			GraphHelper.paintImage(g2d, (int)elementSize.getWidth(), 
					(int)elementSize.getHeight(),((Image)value), 
					imageStyle, imageStyle.getImageLayout(), -1, -1);
		}
		bufferedImage.flush();
		g2d.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The PNG bytes are anchored over columnSpan by rowSpan cells starting at column, row;
			// an encoding failure is printed and yields no image.
			ImageIO.write(bufferedImage, "png", out);
			byte[] bytes = out.toByteArray();
			return new WritableImage(column, row,
					columnSpan, rowSpan, bytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private WritableSheet getSheetAtIndex(DynamicValueList columnWidthList,int sheetIndex,String name){
		WritableSheet sheet=null;
		// Negative indexes become 0. Only a newly created sheet gets a name and column widths; an
		// existing sheet is returned unchanged.
		if(sheetIndex<0){
			sheetIndex=0;
		}
		if(sheetIndex>=workBook.getNumberOfSheets()){
			String sheetName = createSheetName(name, sheetIndex);
			sheet=workBook.createSheet(sheetName, sheetIndex);
			if(columnWidthList==null){
				return sheet;
			}
			int columnLastIndex=columnWidthList.getLastIndex();
			for(int ii=0;ii<=columnLastIndex;ii++){
				double width=columnWidthList.get(ii);
				if(width<=0){
					//列宽为0,设置隐藏列
					sheet.setColumnView(ii, 0);
				} else {
					// Converts to JXL's character-based column width, e.g. 76 becomes 76/38*5.5 =
					// 11; widths of 0 or less hide the column.
					double result=width/38f*5.5;
					sheet.setColumnView(ii, (int)(result));
				}
			}
		} else {
			sheet=workBook.getSheet(sheetIndex);
		}
		
		return sheet;
	}
	
	/**
	 * 创建CellFormat的对象 
	 * @param style
	 * @param value
	 * @return
	 * @throws Exception
	 */
	private WritableCellFormat createFormat(Style style, Object value) throws Exception {
		// A null style shares one default format that is built once. The null argument matches the
		// DisplayFormat overload of executeCellFormat, so that default has no number or date
		// format.
		if(style==null){
			if(defaultCellFormat==null){
				defaultCellFormat=executeCellFormat(Style.DEFAULT_STYLE,null);
			}
			return defaultCellFormat;
		}
		WritableCellFormat cellFormat=null;
		Enumeration keys=CellFormatHash.keys();
		Object nextObj=null;
		// Styles are matched by equals against each cached key in turn rather than by hash lookup.
		// The value argument does not change the format that is built, so the first format built
		// for a style is reused for every value.
		while(keys.hasMoreElements()){
			nextObj=keys.nextElement();
			if(style.equals(nextObj)){
				cellFormat=(WritableCellFormat)CellFormatHash.get(nextObj);
				break;
			}
		}
		if(cellFormat==null){
			cellFormat=executeCellFormat(style,value);
			CellFormatHash.put(style, cellFormat);
		}
		return cellFormat;
	}
	
	/**
	 * 执行创建WritableCellFormat样式对象
	 * @param style
	 * @param numberFormat
	 * @return
	 * @throws Exception
	 */
	private WritableCellFormat executeCellFormat(Style style, DisplayFormat numberFormat) throws Exception {
		//数字类型(包括整型，浮点型)
		WritableCellFormat cellFormat = null;
		// A given display format becomes the base; otherwise the next overload starts from a
		// general format.
		if (numberFormat!= null) {
			cellFormat = new WritableCellFormat(numberFormat);
		} 
		return executeCellFormat(cellFormat, style);
	}
	
	private WritableCellFormat executeCellFormat(WritableCellFormat cellFormat, Style style) throws Exception {
		if(cellFormat==null){
			cellFormat=new WritableCellFormat();
		}
		// Fonts that are not FRFont come back null and leave JXL's default font.
		WritableFont font=getWritableFont(style.getFRFont());
		if(font!=null){
			cellFormat.setFont(font);
		}
		cellFormat.setBorder(Border.TOP, getJXLBorderLineStyle(style.getBorderTop()), getColour(style.getBorderTopColor()));
		cellFormat.setBorder(Border.LEFT, getJXLBorderLineStyle(style.getBorderLeft()), getColour(style.getBorderLeftColor()));
		cellFormat.setBorder(Border.BOTTOM, getJXLBorderLineStyle(style.getBorderBottom()), getColour(style.getBorderBottomColor()));
		cellFormat.setBorder(Border.RIGHT, getJXLBorderLineStyle(style.getBorderRight()), getColour(style.getBorderRightColor()));
		
		//设置文本类型(0为自动换行)
		cellFormat.setWrap((style.getTextStyle() == 0)?true:false);
		//设置水平方向(2左,0居中,4右)
		if (style.getHorizontalAlignment() == 2)
			cellFormat.setAlignment(Alignment.LEFT);
		else if (style.getHorizontalAlignment() == 0)
			cellFormat.setAlignment(Alignment.CENTRE);
		else if (style.getHorizontalAlignment() == 4)
			cellFormat.setAlignment(Alignment.RIGHT);
		
		//设置垂直方向(1上,0居中,3下)
		if (style.getVerticalAlignment() == 1)
			cellFormat.setVerticalAlignment(VerticalAlignment.TOP);
		else if (style.getVerticalAlignment() == 0)
			cellFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
		else if (style.getVerticalAlignment() == 3)
			cellFormat.setVerticalAlignment(VerticalAlignment.BOTTOM);
		//设置背景
		Background background=style.getBackground();
		if(background!=null){
			if(background instanceof ColorBackground){
				ColorBackground colorBackground=(ColorBackground)background;
				Color color=colorBackground.getColor();
				// getColour also returns BLACK when no palette colour is close, so black is set
				// only when the source really is black, and an unmatched colour leaves no fill.
				// Pattern backgrounds are not exported.
				Colour colour=getColour(color);
				if(colour.equals(Colour.BLACK)){
					if(color.equals(java.awt.Color.black)){
						cellFormat.setBackground(colour);
					}
				} else {
					cellFormat.setBackground(colour);
				}
			} else if(background instanceof PatternBackground){
				//TODO 底纹
			}
		}
		return cellFormat;
	}
	
	/**
	 * 执行创建WritableCellFormat样式对象
	 * @param style
	 * @param value
	 * @return
	 * @throws Exception
	 */
	private WritableCellFormat executeCellFormat(Style style, Object value) throws Exception {
		WritableCellFormat cellFormat=null;
		Format format=style.getFormat();
		if(format!=null){
			if (format instanceof DecimalFormat) {//数字类型(包括整型，浮点型)
				String pattern=((DecimalFormat)format).toPattern();
				if(pattern!=null){
					pattern=pattern.replace('\u00A4', '\uFFE5');
				}
				jxl.write.NumberFormat numberFormat=new jxl.write.NumberFormat(pattern);
				cellFormat = new WritableCellFormat(numberFormat);
			} else if (format instanceof SimpleDateFormat) {//日期类型
				DateFormat dateFormat=new DateFormat(
						((SimpleDateFormat)format).toPattern());
				cellFormat = new WritableCellFormat(dateFormat);
			}
		}
		return executeCellFormat(cellFormat, style);
	}
	
	
	private WritableFont getWritableFont(Font font){
		if(font==null){
			return null;
		}
		WritableFont writeFont=null;
		// Cached by equals on the source font, scanned key by key as in createFormat.
		Enumeration keys=fontHash.keys();
		Object nextObj=null;
		while(keys.hasMoreElements()){
			nextObj=keys.nextElement();
			if(font.equals(nextObj)){
				writeFont=(WritableFont)fontHash.get(nextObj);
				break;
			}
		}
		if(writeFont==null&&(font instanceof FRFont)){
			FRFont frFont=(FRFont)font;
			java.awt.Color foreground=frFont.getForeground();
			Colour fontColour=getColour(foreground);
			UnderlineStyle underline=null; 
			// Line sizes other than 0, 1 and 2 leave underline null.
			int underLineSize=GraphHelper.getLineStyleSize(frFont.getUnderline());
			if(underLineSize==0){
				underline=UnderlineStyle.NO_UNDERLINE;
			} else if(underLineSize==1){
				underline=UnderlineStyle.SINGLE;
			} else if(underLineSize==2){
				underline=UnderlineStyle.DOUBLE;
			}
			boolean isItalic=false;
			if(font.isItalic()){
				isItalic=true;
			}	
			// Scales the point size by 72/SYSTEM_DPI using integer arithmetic, e.g. 12 at 96 dpi
			// gives 864/96 = 9.
			int fontSize=font.getSize()*STANDARD_DPI/SYSTEM_DPI;
			//粗体
			if(font.isBold()){
				writeFont =new WritableFont(WritableFont
						.createFont(font.getName()), fontSize,
						WritableFont.BOLD,isItalic,underline, fontColour);
			 } else {
				writeFont =new WritableFont(WritableFont
						.createFont(font.getName()), fontSize,
						WritableFont.NO_BOLD,isItalic,underline, fontColour);
			 }
			// Only converted FRFonts are cached; a plain Font is scanned for and rejected on every
			// call.
			fontHash.put(font, writeFont);
		}
		return writeFont;
	}
	
	/**
	 * Maps the report's border codes 1 to 13 to JXL line styles; 0 and every other code mean no
	 * border.
	 */
	private BorderLineStyle getJXLBorderLineStyle(int border) {
		if (border==1)
			return BorderLineStyle.THIN;
		if (border==2)
			return BorderLineStyle.MEDIUM;
		if (border==3)
			return BorderLineStyle.DASHED;
		if (border==4)
			return BorderLineStyle.HAIR;
		if (border==5)
			return BorderLineStyle.THICK;
		if (border==6)
			return BorderLineStyle.DOUBLE;
		if (border==7)
			return BorderLineStyle.DOTTED;
		if (border==8)
			return BorderLineStyle.MEDIUM_DASHED;
		if (border==9)
			return BorderLineStyle.DASH_DOT;
		if (border==10)
			return BorderLineStyle.MEDIUM_DASH_DOT;
		if (border==11)
			return BorderLineStyle.DASH_DOT_DOT;
		if (border==12)
			return BorderLineStyle.MEDIUM_DASH_DOT_DOT;
		if (border==13)
			return BorderLineStyle.SLANTED_DASH_DOT;
					
		return BorderLineStyle.NONE;
	}
	
	/**
	 * Searches the JXL palette by default RGB: first an exact match, then the first entry within 5
	 * on every channel, e.g. (252, 3, 0) matches an entry of (255, 0, 0). Null and unmatched
	 * colours give BLACK.
	 */
	private Colour getColour(Color color){
		if(color==null){
			return Colour.BLACK;
		}
		Colour[] colorArray=Colour.getAllColours();
		int size=colorArray.length;
		for(int i=0;i<size;i++){
			RGB rgb=colorArray[i].getDefaultRGB();
			if(rgb.getBlue()==color.getBlue()
				&&rgb.getGreen()==color.getGreen()
				&&rgb.getRed()==color.getRed()){
				return colorArray[i];
			}
		}
		for(int i=0;i<size;i++){
			RGB rgb=colorArray[i].getDefaultRGB();
			if(isNear(color.getBlue(), rgb.getBlue())
				&&isNear(color.getGreen(), rgb.getGreen())
				&&isNear(color.getRed(), rgb.getRed())){
				return colorArray[i];
			}
		}
		return Colour.BLACK;
	}
	
	/**
	 * Inclusive at both ends, so a difference of exactly 5 still counts as near.
	 */
	private boolean isNear(int source,int target){
		int interval=5;//误差范围
		if(target>=(source-interval)&&target<=(source+interval)){
			return true;
		}
		return false;
	}
	/**
	 * 将报表对象得数据写到文件中
	 */
	public void writeWorkBookToFile() {
		// Writes only when at least one sheet exists, but always closes the workbook; errors are
		// printed, not thrown.
		if(workBook!=null){
			try {
				if(workBook.getNumberOfSheets()>0){
					workBook.write();
				}
				workBook.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		// Clearing the workbook and closing the stream end this exporter's use: later exports find
		// no workbook.
		workBook=null;
		if(outputStream!=null){
			try {
				outputStream.close();
				outputStream=null;
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				outputStream=null;
			}
		}
		ReportTools.GC();
	}
	private OutputStream getOutputStream() {
		return outputStream;
	}
	
	public int getEachSheetRowNum() {
		return eachSheetRowNum;
	}
	
	/**
	 * Accepts 0 to 65535; any other value resets the limit to 65535.
	 */
	public void setEachSheetRowNum(int eachSheetRowNum) {
		if(eachSheetRowNum >=0&&eachSheetRowNum<=sheetMaxRowNum){
			this.eachSheetRowNum = eachSheetRowNum;
		} else {
			this.eachSheetRowNum=sheetMaxRowNum;
		}
	}
	
	public boolean isSigleSheet() {
		return sigleSheet;
	}
	/**
	 * Read only by the iterator-based exportReportsToOneExcel, to choose between stacking reports
	 * on shared sheets and giving each report its own sheet.
	 */
	public void setSigleSheet(boolean sigleSheet) {
		this.sigleSheet = sigleSheet;
	}
	
	public WritableWorkbook getWorkBook() {
		return workBook;
	}
	
	/**
	 * writeWorkBookToFile writes and closes whatever workbook is set here, then closes the stream
	 * given to the constructor.
	 */
	public void setWorkBook(WritableWorkbook workBook) {
		this.workBook = workBook;
	}

	public void setHeadExpand(int headExpand) {
		this.headExpand = headExpand;
	}
	
}
