/*
 * Builds an HSSF (.xls) workbook out of a header list, HeadCellObject column-header cells,
 * TableColInfo column settings and row lists of strings, then writes it to a file. A caller sets
 * header, body_header and colInfo, then calls createWorkbook. That call creates wb, builds every
 * cell style through initStyle, names the sheet, writes the title and writes the merged column
 * headers. The caller then calls createBodyData for the data rows and writeFile to save. The row
 * field carries the sheet position from step to step, so these calls must run in that order on one
 * instance. Border and font settings live in static fields shared by all instances, and each
 * constructor resets them.
 */
package com.milatec.pf.control.excelexport;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

public class QueryExcelExporter {
	// 表格线颜色
	private static short BorderColor;
	// 表格线类型
	private static short Border;
	/**
	 * Copies of the HSSF alignment constants, filled by the constructor and read by the style
	 * getters when they build styles.
	 */
	private static short ALIGN_RIGHT;
	private static short ALIGN_LEFT;
	private static short ALIGN_CENTER;
	// 字体样式
	private static short Bold;
	// 字体颜色
	private static short Red;
	
	private static short Encoding;
	
	// 是否自动换行
	private static boolean WRAP_TEXT = true;

	/**
	 * Each style field holds one HSSFCellStyle object shared by every cell given that style. A
	 * format or alignment change made through any one cell therefore shows on all of them.
	 */
	private HSSFCellStyle style = null;

	private HSSFCellStyle header_Style = null;

	private HSSFCellStyle body_Style = null;

	private HSSFCellStyle body_Header_Style = null;

	private HSSFCellStyle body_Align_Left_Style = null;

	private HSSFCellStyle body_Align_Right_Style = null;

	private HSSFCellStyle body_Align_Center_Style = null;

	private HSSFCellStyle body_Format_Left_Style = null;

	private HSSFCellStyle body_Format_Right_Style = null;

	private HSSFCellStyle body_Format_Center_Style = null;
	
	private HSSFCellStyle body_Format0_Left_Style = null;

	private HSSFCellStyle body_Format0_Right_Style = null;

	private HSSFCellStyle body_Format0_Center_Style = null;
	
    private HSSFCellStyle Red_Left = null;

	private HSSFCellStyle Red_Right = null;

	private HSSFCellStyle Red_Center = null;

	/**
	 * Null until createWorkbook or setWb runs. Every style getter and getFormat call methods on
	 * wb, so they need it set first.
	 */
	public HSSFWorkbook wb = null;

	private HSSFSheet sheet = null;

	/**
	 * hrow and cell are scratch references reused by createHeader, createBody_header and
	 * createBodyData; they hold only the last row and cell touched.
	 */
	private HSSFRow hrow = null;

	private HSSFCell cell = null;

	private boolean mergeCellFlag = false;

	String intNum = "";

	private List body = null; // 业务数据

	// 页脚
	private List body_footer = null;

	// 页眉
	private List body_header = null;

	private List footer = null;

	private List header = null;

	// 查询区域
	private List search = null;

	// 列信息
	private List colInfo = null;
	/**
	 * The data row list currently being written by createBodyData.
	 */
	private List one = null;

	// 记录Excel文件行数，初始为0
	private int row = 0;

	/**
	 * Text of the cell being written by createBodyData; a null list entry becomes the empty string
	 * before use.
	 */
	private String content;

	/**
	 * Each getter creates a new style in wb and stores it in its field, so this must run after wb
	 * exists. Any style set earlier through the setters is replaced. createWorkbook calls it right
	 * after making the workbook.
	 */
	public void initStyle() {
		style = getStyle();
		header_Style = getHeader_Style();
		body_Header_Style = getBody_Header_Style();
		body_Style = getBody_Style();

		body_Align_Center_Style = getBody_Align_Center_Style();
		body_Align_Left_Style = getBody_Align_Left_Style();
		body_Align_Right_Style = getBody_Align_Right_Style();

		body_Format_Center_Style = getBody_Format_Center_Style();
		body_Format_Left_Style = getBody_Format_Left_Style();
		body_Format_Right_Style = getBody_Format_Right_Style();
		
		body_Format0_Center_Style = getBody_Format0_Center_Style();
		body_Format0_Left_Style = getBody_Format0_Left_Style();
		body_Format0_Right_Style = getBody_Format0_Right_Style();
        
		Red_Left = getRed_Left();
		Red_Center = getRed_Center();
		Red_Right = getRed_Right();
	}

	/**
	 * Because these fields are static, constructing any exporter puts the border type and colour
	 * back to thin blue-grey for every instance. Earlier setBorder or setBorderColor calls are
	 * undone, so call those after construction and before createWorkbook.
	 */
	public QueryExcelExporter() {
		// 每次创建实例时重置共享的样式参数
		BorderColor = HSSFColor.BLUE_GREY.index;
		Border = HSSFCellStyle.BORDER_THIN;
		ALIGN_RIGHT = HSSFCellStyle.ALIGN_RIGHT;
		ALIGN_LEFT = HSSFCellStyle.ALIGN_LEFT;
		ALIGN_CENTER = HSSFCellStyle.ALIGN_CENTER;
		Bold = HSSFFont.BOLDWEIGHT_BOLD;
		Red = HSSFColor.RED.index;
		Encoding = 1;
	}

	/**
	 * Builds a bordered style with a solid light turquoise background. Like every getter below,
	 * each call adds a new style to wb rather than reusing one.
	 */
	public HSSFCellStyle getStyle() {
		style = wb.createCellStyle();
		// 仅设定style的边框, 应用于单元格
		style.setBorderBottom(Border); // 下边框
		style.setBottomBorderColor(BorderColor);
		style.setBorderLeft(Border); // 左边框
		style.setLeftBorderColor(BorderColor);
		style.setBorderRight(Border); // 右边框
		style.setRightBorderColor(BorderColor);
		style.setBorderTop(Border); // 上边框
		style.setTopBorderColor(BorderColor);

		// 背景
		style.setFillForegroundColor(HSSFColor.LIGHT_TURQUOISE.index); // 标题的背景色
		// A solid fill, so the foreground color becomes the cell background.
		style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		return style;
	}

	public void setStyle(HSSFCellStyle style) {
		this.style = style;
	}

	public HSSFWorkbook getWb() {
		return wb;
	}

	public void setWb(HSSFWorkbook wb) {
		this.wb = wb;
	}

	/**
	 * Writes the whole workbook in binary .xls form through a buffered stream. Failures are
	 * printed and rethrown to the caller.
	 */
	public void writeFile(String strFileName) throws Exception {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(strFileName);
			bos = new BufferedOutputStream(fos);
			wb.write(bos);
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Errors while closing are swallowed; this includes the null-stream case left when the
			// file could not be opened, so the original exception is what reaches the caller.
			try {
				bos.close();
				fos.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 生成Header
	 */
	private void createHeader() throws Exception {
		// The title, header.get(0), goes in row 0 at column 3 with the large bold header style.
		hrow = sheet.createRow(0);
		String strTitle = (String) header.get(0);
		cell = hrow.createCell((short) 3);

		cell.setCellValue(strTitle);
		cell.setCellStyle(header_Style);
		// row advances by the size of the header list; for example, a two-entry list leaves row at
		// 2, which is where createBody_header starts placing column headers.
		row += header.size();
	}

	/**
	 * 生成查询条件
	 */
	private void createSearch() throws Exception {
	}

	/**
	 * 生成表头数据
	 */
	private void createBody_header() throws Exception {
		// Each HeadCellObject gives a row and column relative to the header block plus its spans.
		// Every cell in the span is created with the header style so the borders cover the whole
		// merged area. The top-left cell then gets the text and the region is merged.
		HeadCellObject cellObj = null;
		int bodyHeaderRows = 0; // 表头所占行数
		int beginRow = 0;
		int endRow = 0;
		int bodyBeginRow = row;
		HSSFRow tempRow = null;
		HSSFCell tempCell = null;
		TableColInfo colProp = null;
		for (int i = 0; i < body_header.size(); i++) {
			cellObj = (HeadCellObject) body_header.get(i);
			// Worked example: with row at 2, rownum 1 and rowSpan 2 give beginRow 3 and endRow 4;
			// colnum 0 and colSpan 3 give columns 0 to 2.
			beginRow = bodyBeginRow + cellObj.getRownum();
			endRow = bodyBeginRow + cellObj.getRownum() + cellObj.getRowSpan()
					- 1;
			// Short.parseShort on the string keeps the column index in short range; a column past
			// 32767 throws NumberFormatException.
			short beginCol = Short.parseShort(String.valueOf(cellObj.getColnum()));
			short endCol = Short.parseShort(String.valueOf(cellObj.getColnum()
					+ cellObj.getColSpan() - 1));

			for (int k = beginRow; k < endRow + 1; k++) {
				// Reusing an existing row keeps the cells that earlier header objects sharing that
				// row already wrote.
				tempRow = sheet.getRow(k);
				if (tempRow == null) {
					tempRow = sheet.createRow(k);
				}
				for (short m = beginCol; m < Short.parseShort(String.valueOf(cellObj
						.getColnum()
						+ cellObj.getColSpan())); m++) {
					tempCell = tempRow.createCell(m);
					//根据长度设置列宽
					colProp = (TableColInfo) this.colInfo.get(m);
					// Width is dispwidth divided by 6.5, truncated, then times 250 in POI's
					// 1/256-character units: dispwidth 100 gives 15, so 3750. A later header cell
					// over the same column sets the width again.
					short temp =(short)(colProp.getDispwidth() / 6.5);
					sheet.setColumnWidth(m, (short)(temp*250));
					tempCell.setCellStyle(body_Header_Style);
				}
			}
			hrow = sheet.getRow(beginRow);
			// createCell replaces the cell made in the loop above, so the header style is applied
			// again before the text.
			cell = hrow.createCell(beginCol);
			cell.setCellStyle(body_Header_Style);
			cell.setCellValue(cellObj.getDispValue());
			sheet.addMergedRegion(new Region(beginRow, beginCol, endRow,
					endCol));
			// Tracks the largest absolute end row over all header cells, whatever order they
			// arrive in.
			if (endRow > bodyHeaderRows)
				bodyHeaderRows = endRow;
		}
		// row becomes the index of the last header row, not a count; createBodyData starts writing
		// at row + 1. With an empty body_header, row becomes 0.
		row = bodyHeaderRows;
	}

	/**
	 * 获取格式化的数值字符串。 <br/>
	 * 如果有2位小数则表示为：#,##0.00 <br/>
	 * 如果为0，则表示为：#,##0。 <br/>
	 * 
	 * @param strNum
	 *            小数位数
	 * @return 格式化的数值字符串
	 */
	private String setFormatString(String strNum) {
		// Turns a decimal count into a POI number pattern. Null or empty counts as 0, giving
		// #,##0, and 2 gives #,##0.00. A non-numeric string throws NumberFormatException from
		// parseInt.
		if (strNum == null || strNum.equals("")) {
			strNum = "0";
		}

		int intNumLength = 0;

		intNumLength = Integer.parseInt(strNum);

		String formatString = "#,##0.";

		if (intNumLength == 0) {
			formatString = "#,##0";
		}

		for (int i = 0; i < intNumLength; i++) {
			formatString = formatString + "0";
		}

		return formatString;
	}
	
	/**   
	    * 设置单元格的值   
	    * @param content 字符串
	    * @param cell 更新值的Excel单元格
	    * @param shortFormat 未使用，数值单元格固定使用内置格式4
	    */ 
	public String SetCellValue(String content, HSSFCell cell,short shortFormat)
	{
		// Empty text, and text starting with 0 such as 0123 or 0.5, stays text so leading zeros
		// survive. Anything else is parsed as a double and stored as a number. Text that fails to
		// parse, such as abc, lands in the catch and is written as a string.
		String rv = content;
		try
		{
			//如果开头为0,则直接将其当做字符串进行设值
		if (rv.equalsIgnoreCase(""))
		{
			
		  cell.setCellValue(content);
		}
		else if (rv.startsWith("0")) 
		{	
			cell.setCellValue(content);
		}
		else			 
		{
		//他不是字符串,则先将他转为Double,然后再设置单元格的值
          double cellvalue = Double.parseDouble(content);
          cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
          HSSFCellStyle hss = cell.getCellStyle();
          // Built-in format 4 is #,##0.00. It is set on the cell's current style object, so every
          // cell sharing that style shows the same format.
          hss.setDataFormat((short) 4);
          cell.setCellValue(cellvalue);
			
		}
		}
		catch(Exception egetx)
		{
			cell.setCellValue(rv);
		}
		return rv;
	}
	
	   /**   
	    * 设置单元格的值
	    * @param content 单元格的值              
	    * @param cell 单元格,直接将值更新在Excel单元格内
	    */
	public String SetCellValue(String content, HSSFCell cell)
	{
		// Unlike the three-argument form, exactly 0 is stored as a number, while 007 or 0.25 stay
		// text. Numbers get format 4 and right alignment on the cell's shared style;
		// createBodyData puts its own values back afterwards for L, R and C columns. Unparseable
		// text is written as a string by the catch, and the original content is returned
		// unchanged.
		String rv = content;
		try
		{
		  if (rv.equalsIgnoreCase(""))
		  {
			
		  cell.setCellValue(content);
		  }
		  else if (rv.equals("0")) 
		  {
			double cellvalue = Double.parseDouble(content);
			cell.setCellValue(cellvalue);
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			cell.setCellValue(cellvalue);
			cell.getCellStyle().setDataFormat((short) 4);
			cell.getCellStyle().setAlignment(HSSFCellStyle.ALIGN_RIGHT);
		  }
		 else if (rv.startsWith("0")) 
		  {
			//开头为0的值按字符串设值
		    cell.setCellValue(content);
		  }		
		  else			 
		  {
		  //他不是字符串,则先将他转为Double,然后再设置单元格的值
            double cellvalue = Double.parseDouble(content);
            cell.setCellValue(cellvalue);
            cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
            cell.setCellValue(cellvalue);
            cell.getCellStyle().setDataFormat((short) 4);
            cell.getCellStyle().setAlignment(HSSFCellStyle.ALIGN_RIGHT);
		  }
		}
		catch(Exception egetx)
		{
			cell.setCellValue(rv);
		}
		return rv;
	}

    public void createBodyData(List bodyData,String strNum,int ischeck) throws Exception {
		// An empty list returns before row moves, so no rows are reserved.
		if (bodyData.size() == 0) {
			return;
		}
		// Data starts one row below the last header row; for example, headers in rows 2 and 3
		// leave row at 3, so data starts at row 4.
		int beginRow=row+1;
		TableColInfo colProp  = null;
		
		
		for (int i = 0; i < bodyData.size(); i++) {
			// Each element is a List of String or null values. Element j goes to column j and is
			// styled by colInfo.get(j).
			one = (List) bodyData.get(i);			
			for (short j = 0; j < one.size(); j++) {
				//如果不设置导出checkbox列
				if(j==ischeck){
					if(("false").equals(one.get(j)) || ("true").equals(one.get(j))){
						continue;
					}
				}
				hrow = sheet.createRow(beginRow + i);
				cell = hrow.createCell(j);
				content = (String)one.get(j);
				if(content==null){
					content="";
				}
				colProp = (TableColInfo) this.colInfo.get(j);
				// isNumber 0 marks a text column. Its style comes from colAlign, using a red
				// variant when the text starts with a minus sign. A colAlign other than R, L or C
				// sets no style here.
				if (0==colProp.getIsNumber())
				{

						if ((colProp.getColAlign().equals("R"))
								&& (content.startsWith("-"))) {
							cell.setCellStyle(this.Red_Right);
						} else if ((colProp.getColAlign().equals("R"))
								&& (!content.startsWith("-"))) {
							cell.setCellStyle(this.body_Align_Right_Style);

						} else if ((colProp.getColAlign().equals("L"))
								&& (content.startsWith("-"))) {
							cell.setCellStyle(this.Red_Left);
						} else if ((colProp.getColAlign().equals("L"))
								&& (!content.startsWith("-"))) {
							cell.setCellStyle(this.body_Align_Left_Style);
						} else if ((colProp.getColAlign().equals("C"))
								&& (content.startsWith("-"))) {
							cell.setCellStyle(this.Red_Center);
						} else if ((colProp.getColAlign().equals("C"))
								&& (!content.startsWith("-"))) {
							cell.setCellStyle(this.body_Align_Center_Style);
						}

						// Forces a text cell with the "@" format, so numeric-looking text is not
						// reinterpreted. The data format, and left alignment unless colAlign is "R"
						// or "C", are set on the shared style object, so the change reaches every
						// cell using that style.
						cell.setCellType(HSSFCell.CELL_TYPE_STRING);
						cell.getCellStyle().setDataFormat(
								HSSFDataFormat.getBuiltinFormat("@"));
						if (!colProp.getColAlign().equals("R")
								&& !colProp.getColAlign().equals("C"))
							cell.getCellStyle().setAlignment(HSSFCellStyle.ALIGN_LEFT);
		
						cell.setCellValue(content);

				} else {
					// Numeric columns with a nonzero intNum use the Format styles with the pattern
					// built from strNum, the one decimal count passed for the whole call, not the
					// column's own value. intNum 0 uses the Format0 styles with #,##0. Empty
					// content sets no style, and SetCellValue writes it as empty text.
					if (colProp.getIntNum() != 0
							&& colProp.getColAlign().equals("C")
							&& !content.equalsIgnoreCase("")) {
						cell.setCellStyle(this.body_Format_Center_Style);

						// getFormat registers the pattern in wb, and the pattern is set on the
						// shared style, so all cells with this style show the last pattern set.
						cell.getCellStyle().setDataFormat(getFormat(strNum));

					} else if (colProp.getIntNum() != 0
							&& colProp.getColAlign().equals("L")
							&& !content.equalsIgnoreCase("")) {
						cell.setCellStyle(this.body_Format_Left_Style);

						cell.getCellStyle().setDataFormat(getFormat(strNum));

					} else if (colProp.getIntNum() != 0
							&& colProp.getColAlign().equals("R")
							&& !content.equalsIgnoreCase("")) {
						cell.setCellStyle(this.body_Format_Right_Style);

						cell.getCellStyle().setDataFormat(getFormat(strNum));
					} else if (colProp.getIntNum() == 0
							&& colProp.getColAlign().equals("C")
							&& !content.equalsIgnoreCase("")) {
						cell.setCellStyle(this.body_Format0_Center_Style);

						cell.getCellStyle().setDataFormat(getFormat("0"));

					} else if (colProp.getIntNum() == 0
							&& colProp.getColAlign().equals("L")
							&& !content.equalsIgnoreCase("")) {
						cell.setCellStyle(this.body_Format0_Left_Style);

						cell.getCellStyle().setDataFormat(getFormat("0"));

					} else if (colProp.getIntNum() == 0
							&& colProp.getColAlign().equals("R")
							&& !content.equalsIgnoreCase("")) {
						cell.setCellStyle(this.body_Format0_Right_Style);

						cell.getCellStyle().setDataFormat(getFormat("0"));
					}

					// SetCellValue forces format 4 and right alignment onto the shared style. The
					// values saved here are restored right after, so L, R and C columns keep the
					// format and alignment chosen above.
					short cellFormat = cell.getCellStyle().getDataFormat();
					short cellAlign = cell.getCellStyle().getAlignment();
					this.SetCellValue(content, cell);
					if (colProp.getColAlign().equals("L") || colProp.getColAlign().equals("R")
							|| colProp.getColAlign().equals("C")) {
						cell.getCellStyle().setDataFormat(cellFormat);
						cell.getCellStyle().setAlignment(cellAlign);
					}
				}
			}
		}
        // row advances by the number of data rows, so a later call continues below. For example,
        // row 3 with 5 rows fills rows 4 to 8 and leaves row at 8, so the next call starts at 9.
        row += bodyData.size();
 }

	/**
	 * 创建工作簿
	 */
	public void createWorkbook() throws Exception {
		try {
			// A new workbook on every call, so any styles and sheet held in an earlier wb are
			// dropped.
			this.wb = new HSSFWorkbook();
			
			initStyle();
			sheet = wb.createSheet();
			// header needs at least two String entries: index 1 names the sheet, and index 0 is
			// the title written by createHeader.
			wb.setSheetName(0, (String) header.get(1));
			// 生成Header
			createHeader();
			// 生成查询条件
			createSearch();
			// 生成表头
			createBody_header();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 获取 Excel的表格线类型. 返回 Excel的表格线类型.
	 */
	public static short getBorder() {
		return Border;
	}

	/**
	 * 获取 Excel的边框颜色. 返回 Excel的边框颜色.
	 */
	public static short getBorderColor() {
		return BorderColor;
	}

	/**
	 * 取得业务数据 返回 body.
	 */
	public List getBody() {
		return body;
	}

	/**
	 * 得到列属性集合。 <br/>
	 * 集合中的每个元素为一个TableColInfo对象。 <br/>
	 * 
	 * @return 列属性的List集合。
	 */
	public List getColInfo() {
		return colInfo;
	}

	/**
	 * 取得页脚数据 返回 body_footer.
	 */
	public List getBody_footer() {
		return body_footer;
	}

	/**
	 * 取得页眉数据 返回 body_header.
	 */
	public List getBody_header() {
		return body_header;
	}

	/**
	 * 取得页脚数据 返回 footer.
	 */
	public List getFooter() {
		return footer;
	}

	/**
	 * 取得电子表格中的标题和业务名称 返回 header.
	 */
	public List getHeader() {
		return header;
	}

	/**
	 * 取得电子表格中查询条件 返回 search.
	 */
	public List getSearch() {
		return search;
	}

	/**
	 * 设置 Excel的表格线类型.
	 * 
	 * @param new_border
	 *            short
	 */
	public static void setBorder(short new_border) {
		// Affects only styles built afterwards, by a later createWorkbook, and applies to every
		// instance since the field is static.
		Border = new_border;
	}

	/**
	 * 设置 Excel的边框颜色.
	 * 
	 * @param new_borderColor
	 *            short
	 */
	public static void setBorderColor(short new_borderColor) {
		BorderColor = new_borderColor;
	}

	/**
	 * 设置 业务数据.
	 * 
	 * @param new_body
	 *            java.util.List
	 */
	public void setBody(List new_body) {
		// Stored only; createBodyData takes its rows as an argument instead.
		body = new_body;
	}

	/**
	 * 设置 小数位数
	 */
	public void setIntNum(String num) {
		intNum = num;
	}

	/**
	 * 设置列属性集合。
	 * 
	 * @param new_props
	 *            java.util.List
	 */
	public void setColInfo(List new_props) {
		// Must be set before createWorkbook, because header and data writing both index it by
		// column number.
		colInfo = new_props;
	}

	/**
	 * 设置页脚
	 * 
	 * @param new_body_footer
	 *            java.util.List
	 */
	public void setBody_footer(List new_body_footer) {
		this.body_footer = new_body_footer;
	}

	/**
	 * 设置页眉数据.
	 * 
	 * @param new_body_header
	 *            页眉数据.
	 */
	public void setBody_header(List new_body_header) {
		// Every element must be a HeadCellObject, since createBody_header casts each one.
		body_header = new_body_header;
	}

	/**
	 * 设置页脚数据
	 * 
	 * @param new_footer
	 *            页脚数据
	 */
	public void setFooter(List new_footer) {
		this.footer = new_footer;
	}

	/**
	 * 设置电子表格中的标题和业务名称.
	 * 
	 * @param new_header
	 *            java.util.List
	 */
	public void setHeader(List new_header) {
		// Index 0 is the title and index 1 the sheet name, both cast to String; the list size also
		// sets how many rows the title block reserves.
		this.header = new_header;
	}

	/**
	 * 设置电子表格中查询条件.
	 * 
	 * @param new_serach
	 *            java.util.List
	 */
	public void setSearch(List new_serach) {
		this.search = new_serach;
	}

	public HSSFCellStyle getBody_Header_Style() {
		// Centered, wrapping and bold, on a 25 percent grey fill, with the shared borders. It is
		// applied to every cell of a merged header area so the borders appear around the whole
		// region.
		body_Header_Style = wb.createCellStyle();
		// 仅设定style的边框, 应用于单元格
		body_Header_Style.setBorderBottom(Border); // 下边框
		body_Header_Style.setBottomBorderColor(BorderColor);
		body_Header_Style.setBorderLeft(Border); // 左边框
		body_Header_Style.setLeftBorderColor(BorderColor);
		body_Header_Style.setBorderRight(Border); // 右边框
		body_Header_Style.setRightBorderColor(BorderColor);
		body_Header_Style.setBorderTop(Border); // 上边框
		body_Header_Style.setTopBorderColor(BorderColor);
		body_Header_Style.setAlignment(ALIGN_CENTER);
		body_Header_Style.setWrapText(WRAP_TEXT);

		// 背景
		body_Header_Style.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index); // 标题的背景色
		body_Header_Style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);

		HSSFFont font = wb.createFont();
		font.setBoldweight(Bold);

		body_Header_Style.setFont(font);
		return body_Header_Style;
	}

	/**
	 * Calls getRed_Center, which builds a new style and replaces the Red_Center field, then gives
	 * it a bold red font. Calling this therefore changes the style createBodyData uses for
	 * centered negative text.
	 */
	public HSSFCellStyle getRed_Font() {

		HSSFFont font = wb.createFont();
		font.setBoldweight(Bold);
		font.setColor(Red);
		HSSFCellStyle redFontStyle = getRed_Center();
		redFontStyle.setFont(font);
		return redFontStyle;
	}

	public HSSFCellStyle getBody_Style() {
		// Borders only, with no alignment, fill or font.
		body_Style = wb.createCellStyle();
		// 仅设定style的边框, 应用于单元格
		body_Style.setBorderBottom(Border); // 下边框
		body_Style.setBottomBorderColor(BorderColor);
		body_Style.setBorderLeft(Border); // 左边框
		body_Style.setLeftBorderColor(BorderColor);
		body_Style.setBorderRight(Border); // 右边框
		body_Style.setRightBorderColor(BorderColor);
		body_Style.setBorderTop(Border); // 上边框
		body_Style.setTopBorderColor(BorderColor);

		return body_Style;
	}

	public HSSFCellStyle getRed_Left() {
		// Left-aligned bordered style with a red, non-bold font, used by createBodyData for text
		// starting with a minus sign in L columns; the Right and Center versions differ only in
		// alignment.
		this.Red_Left = wb.createCellStyle();
		this.Red_Left.setBorderBottom(this.Border); // 下边框
		this.Red_Left.setBottomBorderColor(BorderColor);
		this.Red_Left.setBorderLeft(Border); // 左边框
		this.Red_Left.setLeftBorderColor(BorderColor);
		this.Red_Left.setBorderRight(Border); // 右边框
		this.Red_Left.setRightBorderColor(BorderColor);
		this.Red_Left.setBorderTop(Border); // 上边框
		this.Red_Left.setTopBorderColor(BorderColor);
		this.Red_Left.setAlignment(ALIGN_LEFT);
		HSSFFont font = wb.createFont();

		font.setColor(Red);

		this.Red_Left.setFont(font);
		return this.Red_Left;
	}

	public HSSFCellStyle getRed_Right() {
		this.Red_Right = wb.createCellStyle();
		this.Red_Right.setBorderBottom(this.Border); // 下边框
		this.Red_Right.setBottomBorderColor(BorderColor);
		this.Red_Right.setBorderLeft(Border); // 左边框
		this.Red_Right.setLeftBorderColor(BorderColor);
		this.Red_Right.setBorderRight(Border); // 右边框
		this.Red_Right.setRightBorderColor(BorderColor);
		this.Red_Right.setBorderTop(Border); // 上边框
		this.Red_Right.setTopBorderColor(BorderColor);
		this.Red_Right.setAlignment(ALIGN_RIGHT);
		HSSFFont font = wb.createFont();

		font.setColor(Red);

		this.Red_Right.setFont(font);
		return this.Red_Right;
	}

	public HSSFCellStyle getRed_Center() {
		this.Red_Center = wb.createCellStyle();
		this.Red_Center.setBorderBottom(this.Border); // 下边框
		this.Red_Center.setBottomBorderColor(BorderColor);
		this.Red_Center.setBorderLeft(Border); // 左边框
		this.Red_Center.setLeftBorderColor(BorderColor);
		this.Red_Center.setBorderRight(Border); // 右边框
		this.Red_Center.setRightBorderColor(BorderColor);
		this.Red_Center.setBorderTop(Border); // 上边框
		this.Red_Center.setTopBorderColor(BorderColor);
		this.Red_Center.setAlignment(ALIGN_CENTER);
		HSSFFont font = wb.createFont();

		font.setColor(Red);

		this.Red_Center.setFont(font);
		return this.Red_Center;
	}

	public HSSFCellStyle getBody_Align_Left_Style() {
		body_Align_Left_Style = wb.createCellStyle();
		// 仅设定style的边框, 应用于单元格
		body_Align_Left_Style.setBorderBottom(Border); // 下边框
		body_Align_Left_Style.setBottomBorderColor(BorderColor);
		body_Align_Left_Style.setBorderLeft(Border); // 左边框
		body_Align_Left_Style.setLeftBorderColor(BorderColor);
		body_Align_Left_Style.setBorderRight(Border); // 右边框
		body_Align_Left_Style.setRightBorderColor(BorderColor);
		body_Align_Left_Style.setBorderTop(Border); // 上边框
		body_Align_Left_Style.setTopBorderColor(BorderColor);
		body_Align_Left_Style.setAlignment(ALIGN_LEFT);

		return body_Align_Left_Style;
	}

	public HSSFCellStyle getBody_Align_Right_Style() {
		// Used for R-aligned text cells whose value does not start with a minus sign.
		body_Align_Right_Style = wb.createCellStyle();

		body_Align_Right_Style.setBorderBottom(Border); // 下边框
		body_Align_Right_Style.setBottomBorderColor(BorderColor);
		body_Align_Right_Style.setBorderLeft(Border); // 左边框
		body_Align_Right_Style.setLeftBorderColor(BorderColor);
		body_Align_Right_Style.setBorderRight(Border); // 右边框
		body_Align_Right_Style.setRightBorderColor(BorderColor);
		body_Align_Right_Style.setBorderTop(Border); // 上边框
		body_Align_Right_Style.setTopBorderColor(BorderColor);
		body_Align_Right_Style.setAlignment(ALIGN_RIGHT);

		return body_Align_Right_Style;
	}

	public HSSFCellStyle getBody_Format_Right_Style() {
		// Has no number format yet; createBodyData sets one from strNum when it writes a numeric R
		// column with a nonzero intNum.
		body_Format_Right_Style = wb.createCellStyle();

		body_Format_Right_Style.setBorderBottom(Border); // 下边框
		body_Format_Right_Style.setBottomBorderColor(BorderColor);
		body_Format_Right_Style.setBorderLeft(Border); // 左边框
		body_Format_Right_Style.setLeftBorderColor(BorderColor);
		body_Format_Right_Style.setBorderRight(Border); // 右边框
		body_Format_Right_Style.setRightBorderColor(BorderColor);
		body_Format_Right_Style.setBorderTop(Border); // 上边框
		body_Format_Right_Style.setTopBorderColor(BorderColor);
		body_Format_Right_Style.setAlignment(ALIGN_RIGHT);

		return body_Format_Right_Style;
	}
	public HSSFCellStyle getBody_Format0_Right_Style() {
		// Same borders and alignment as the Format style. It is kept separate so the #,##0 pattern
		// for intNum 0 columns does not overwrite the decimal pattern on the other.
		body_Format0_Right_Style = wb.createCellStyle();

		body_Format0_Right_Style.setBorderBottom(Border); // 下边框
		body_Format0_Right_Style.setBottomBorderColor(BorderColor);
		body_Format0_Right_Style.setBorderLeft(Border); // 左边框
		body_Format0_Right_Style.setLeftBorderColor(BorderColor);
		body_Format0_Right_Style.setBorderRight(Border); // 右边框
		body_Format0_Right_Style.setRightBorderColor(BorderColor);
		body_Format0_Right_Style.setBorderTop(Border); // 上边框
		body_Format0_Right_Style.setTopBorderColor(BorderColor);
		body_Format0_Right_Style.setAlignment(ALIGN_RIGHT);

		return body_Format0_Right_Style;
	}

	private short getFormat(String strNum) {
		// getFormat returns the index of a matching pattern already in wb or adds a new one, so
		// repeated calls with the same count reuse one index.
		HSSFDataFormat format = wb.createDataFormat();
		short shortFormat = format.getFormat(this.setFormatString(strNum));

		return shortFormat;

	}

	public HSSFCellStyle getBody_Format_Left_Style() {
		// Used for numeric L columns with a nonzero intNum; the format is set later by
		// createBodyData.
		body_Format_Left_Style = wb.createCellStyle();

		body_Format_Left_Style.setBorderBottom(Border); // 下边框
		body_Format_Left_Style.setBottomBorderColor(BorderColor);
		body_Format_Left_Style.setBorderLeft(Border); // 左边框
		body_Format_Left_Style.setLeftBorderColor(BorderColor);
		body_Format_Left_Style.setBorderRight(Border); // 右边框
		body_Format_Left_Style.setRightBorderColor(BorderColor);
		body_Format_Left_Style.setBorderTop(Border); // 上边框
		body_Format_Left_Style.setTopBorderColor(BorderColor);
		body_Format_Left_Style.setAlignment(ALIGN_LEFT);

		return body_Format_Left_Style;
	}
	
	public HSSFCellStyle getBody_Format0_Left_Style() {
		body_Format0_Left_Style = wb.createCellStyle();

		body_Format0_Left_Style.setBorderBottom(Border); // 下边框
		body_Format0_Left_Style.setBottomBorderColor(BorderColor);
		body_Format0_Left_Style.setBorderLeft(Border); // 左边框
		body_Format0_Left_Style.setLeftBorderColor(BorderColor);
		body_Format0_Left_Style.setBorderRight(Border); // 右边框
		body_Format0_Left_Style.setRightBorderColor(BorderColor);
		body_Format0_Left_Style.setBorderTop(Border); // 上边框
		body_Format0_Left_Style.setTopBorderColor(BorderColor);
		body_Format0_Left_Style.setAlignment(ALIGN_LEFT);

		return body_Format0_Left_Style;
	}

	public HSSFCellStyle getBody_Format_Center_Style() {
		body_Format_Center_Style = wb.createCellStyle();

		body_Format_Center_Style.setBorderBottom(Border); // 下边框
		body_Format_Center_Style.setBottomBorderColor(BorderColor);
		body_Format_Center_Style.setBorderLeft(Border); // 左边框
		body_Format_Center_Style.setLeftBorderColor(BorderColor);
		body_Format_Center_Style.setBorderRight(Border); // 右边框
		body_Format_Center_Style.setRightBorderColor(BorderColor);
		body_Format_Center_Style.setBorderTop(Border); // 上边框
		body_Format_Center_Style.setTopBorderColor(BorderColor);
		body_Format_Center_Style.setAlignment(ALIGN_CENTER);

		return body_Format_Center_Style;
	}
	
	public HSSFCellStyle getBody_Format0_Center_Style() {
		// Used for numeric C columns whose intNum is 0; createBodyData sets #,##0 on it.
		body_Format0_Center_Style = wb.createCellStyle();

		body_Format0_Center_Style.setBorderBottom(Border); // 下边框
		body_Format0_Center_Style.setBottomBorderColor(BorderColor);
		body_Format0_Center_Style.setBorderLeft(Border); // 左边框
		body_Format0_Center_Style.setLeftBorderColor(BorderColor);
		body_Format0_Center_Style.setBorderRight(Border); // 右边框
		body_Format0_Center_Style.setRightBorderColor(BorderColor);
		body_Format0_Center_Style.setBorderTop(Border); // 上边框
		body_Format0_Center_Style.setTopBorderColor(BorderColor);
		body_Format0_Center_Style.setAlignment(ALIGN_CENTER);

		return body_Format0_Center_Style;
	}

	public HSSFCellStyle getBody_Align_Center_Style() {
		// Used for C-aligned text cells whose value does not start with a minus sign.
		body_Align_Center_Style = wb.createCellStyle();

		body_Align_Center_Style.setBorderBottom(Border); // 下边框
		body_Align_Center_Style.setBottomBorderColor(BorderColor);
		body_Align_Center_Style.setBorderLeft(Border); // 左边框
		body_Align_Center_Style.setLeftBorderColor(BorderColor);
		body_Align_Center_Style.setBorderRight(Border); // 右边框
		body_Align_Center_Style.setRightBorderColor(BorderColor);
		body_Align_Center_Style.setBorderTop(Border); // 上边框
		body_Align_Center_Style.setTopBorderColor(BorderColor);
		body_Align_Center_Style.setAlignment(ALIGN_CENTER);

		return body_Align_Center_Style;
	}

	public void setBody_Header_Style(HSSFCellStyle new_body_header_style) {
		// initStyle replaces this whenever createWorkbook runs, so a style set earlier is lost.
		// Set it after createWorkbook for createBody_header or createBodyData to use it.
		this.body_Header_Style = new_body_header_style;
	}

	public void setBody_Style(HSSFCellStyle new_body_style) {
		this.body_Style = new_body_style;
	}

	public void setBody_Align_Left_Style(HSSFCellStyle bodyAlignLeftStyle) {
		this.body_Align_Left_Style = bodyAlignLeftStyle;
	}

	public void setBody_Align_Right_Style(HSSFCellStyle bodyAlignRightStyle) {

		this.body_Align_Right_Style = bodyAlignRightStyle;
	}
	
	public void setBody_Align_Center_Style(HSSFCellStyle bodyAlignCenterStyle) {

		this.body_Align_Center_Style = bodyAlignCenterStyle;
	}

	public void setBody_Format_Center_Style(HSSFCellStyle bodyFormatCenterStyle) {

		this.body_Format_Center_Style = bodyFormatCenterStyle;
	}

	public void setBody_Format_Left_Style(HSSFCellStyle bodyFormatLeftStyle) {
		this.body_Format_Left_Style = bodyFormatLeftStyle;
	}

	public void setBody_Format_Right_Style(HSSFCellStyle bodyFormatRightStyle) {
		this.body_Format_Right_Style = bodyFormatRightStyle;
	}
	  /**
	   * The same rule holds for the red styles: createWorkbook overwrites them, and getRed_Font
	   * replaces Red_Center.
	   */
	  public void setRed_Left(HSSFCellStyle red_Left)
	    {
	        this.Red_Left = red_Left;
	    }

	    public void setRed_Right(HSSFCellStyle red_Right)
	    {
	        this.Red_Right = red_Right;
	    }


	    public void setRed_Center(HSSFCellStyle red_Center)
	    {
	        this.Red_Center = red_Center;
	    }

	public HSSFCellStyle getHeader_Style() {
		// Bold with font height 300 in twentieths of a point, which is 15 point. It has no borders
		// or fill, so the title cell stands apart from the table grid.
		header_Style = wb.createCellStyle();

		// 标题字体：加粗并设定字号
		HSSFFont font1 = wb.createFont();
		font1.setBoldweight(Bold);
		short size = 300;
		font1.setFontHeight(size);
		header_Style.setFont(font1);

		return header_Style;
	}

	public void setHeader_Style(HSSFCellStyle style) {
		this.header_Style = style;
	}

	public boolean isMergeCellFlag() {
		return mergeCellFlag;
	}

	public void setMergeCellFlag(boolean mergeCellFlag) {
		this.mergeCellFlag = mergeCellFlag;
	}
   
	
}
