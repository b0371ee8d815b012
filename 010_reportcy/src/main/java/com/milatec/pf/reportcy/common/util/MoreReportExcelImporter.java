/*
 * Converts sheets of a binary .xls workbook, read with Apache POI HSSF, into report objects,
 * either filling one given Report or building a WorkBook with one WorkSheet per selected sheet.
 * Both entry points hand each sheet to generateOneExcelSheet, which copies print settings and
 * margins, then walks rows and cells and turns each visible cell into a CellElement with its
 * value, merge span and a Style from deriveBorderBottom. Merge handling reads the sheet's merged
 * regions: isHiddenMergedCell drops covered cells and getMergetColumnRow gives the span of the
 * anchor cell. The workbook itself comes from getHssfWorkBook, which parses the inherited input
 * stream on every call.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseCoreUtils;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Margin;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.io.ExcelImporter;
import com.fr.util.Utils;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingConstants;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Declares no fields of its own, so every method works only from its arguments and the input
 * stream inherited from ExcelImporter.
 */
public class MoreReportExcelImporter extends ExcelImporter {
	  
   public MoreReportExcelImporter(InputStream excelFile){
       super(excelFile);
   }
   public MoreReportExcelImporter(File inputStream) throws FileNotFoundException{
       super(inputStream);
   }	
   /**
    * Parses the whole workbook just to count its sheets, so any parse failure surfaces as the
    * thrown exception rather than as a count.
    */
   public int getNumberOfSheets() throws Exception {
       int numberOfSheets = 0;
       HSSFWorkbook hssfWorkbook = getHssfWorkBook();
       if (hssfWorkbook == null) {
           return -1;
       }
       numberOfSheets = hssfWorkbook.getNumberOfSheets();
       return numberOfSheets;
   }

   /**
    * Wraps the inherited input stream in an OLE2 file system and parses it as an HSSF workbook;
    * POI throws when the data is not in that binary format.
    */
   public HSSFWorkbook getHssfWorkBook() throws Exception {
       POIFSFileSystem fs = new POIFSFileSystem(getInputStream());
       return new HSSFWorkbook(fs);
   }

   /**
    * sheetIdx must be a valid 0-based sheet index because it goes straight to getSheetAt; a
    * workbook with no sheets only produces a debug message.
    */
   public void generateExcelToReport(Report report, HSSFWorkbook hssfWorkbook, int sheetIdx) throws Exception {
       if (hssfWorkbook == null) {
           return;
       }
       if (report == null){ 
           report = new WorkSheet();
       }
       int numberOfSheets = hssfWorkbook.getNumberOfSheets();
       if (numberOfSheets >= 1) {
           generateOneExcelSheet(hssfWorkbook, sheetIdx, report, numberOfSheets);
       } else {
           if (Log.isDebugEnabled()) {
               StringBuffer txt1 = new StringBuffer();
               txt1.append("").append("这里不对").append(",").append("numberOfSheets=").append(numberOfSheets).append(" ");
               Log.logger.debug(txt1.toString());
           }
       }
   }

   /**
    * numberOfSheets is used only to quote every sheet name inside formulas, and sheetIdx only to
    * pick the sheet and to name it in messages.
    */
   private void generateOneExcelSheet(HSSFWorkbook hssfWorkbook, int sheetIdx, Report report, int numberOfSheets) throws Exception {
       // Collects the multi-cell elements written in this pass so that a later position returning
       // one of them from getCellElement is skipped instead of overwritten.
       List cellList = new ArrayList();
       //HSSFSheet 对应在excel中的一页
       HSSFSheet hssfSheet = hssfWorkbook.getSheetAt(sheetIdx);
       //对ReportSettings进行属性赋值
       ReportSettings reportSettings = report.getReportSettings();
       HSSFPrintSetup hssfPrintSetup = hssfSheet.getPrintSetup();
       // Header and footer heights come from the print setup's header and footer margins, copied
       // without unit conversion.
       reportSettings.setHeaderHeight(hssfPrintSetup.getHeaderMargin());
       reportSettings.setFooterHeight(hssfPrintSetup.getFooterMargin());
       // Landscape maps to orientation 1 and portrait to 0; in the same way a left-to-right page
       // order maps to page order 1 and anything else to 0.
       if (hssfPrintSetup.getLandscape()) {
           reportSettings.setOrientation(1);
       } else {
           reportSettings.setOrientation(0);
       } 
       if (hssfPrintSetup.getLeftToRight()) {
           reportSettings.setPageOrder(1);
       } else {
           reportSettings.setPageOrder(0);
       }
      
       //设置 margin
       Margin margin = reportSettings.getMargin();
       margin.setTop(hssfSheet.getMargin(HSSFSheet.TopMargin));
       margin.setLeft(hssfSheet.getMargin(HSSFSheet.LeftMargin));
       margin.setBottom(hssfSheet.getMargin(HSSFSheet.BottomMargin));
       margin.setRight(hssfSheet.getMargin(HSSFSheet.RightMargin));
      
       // POI row numbers are 0-based, so lastRowNum is the index of the last row, not a count.
       int lastRowNum = hssfSheet.getLastRowNum();
       if(report instanceof GroupReport ){
    	   GroupReport groupReport = (GroupReport) report;
    	   int reportAllRowCount = CreateGroupReport.getGroupAllRowCount(groupReport);
    	   // Adds lastRowNum - reportAllRowCount + 1 page header rows, e.g. lastRowNum 10 and a
    	   // count of 8 add three; when the count exceeds lastRowNum the loop adds none.
    	   int cha = lastRowNum - reportAllRowCount;
    	   for(int i = 0 ; i<=cha;i++){
    		   groupReport.addPageHeaderRow();
    	   }
       }
       //以下这些代码解决读取excel  并且判断与格式 
       //从第一行的索引开始
       for (int row = hssfSheet.getFirstRowNum(); row <= lastRowNum; row++) {
           HSSFRow hsRow = hssfSheet.getRow(row);
           // Rows POI has no record for keep the report's row height and get no cells.
           if (hsRow == null) {
               
           } else {
               // POI gives row height in twips; dividing by 15 yields pixels at 96 dpi, e.g. 300
               // twips becomes 20.
               report.setRowHeight(row, hsRow.getHeight() / 15d);
               int lastCellNum = hsRow.getLastCellNum();
               // Starts at the row's first cell, clamped to 0 because POI returns -1 for a row
               // without cells, and runs through lastCellNum inclusive.
               for (int column = Math.max(0, (int) hsRow.getFirstCellNum()); column <= lastCellNum; column++) {
                   // set column width
                   if (row == 0) {
                	   // Column widths are taken only while walking row 0, and only for the
                	   // columns that row covers; rows below never change a width.
                	   double columnWidth = 0.0;
                	   columnWidth = hssfSheet.getColumnWidth((short) column);
                	   double newColumnWidth = createNewColumnWidth(columnWidth);
		               report.setColumnWidth(column, newColumnWidth);
                   }
                   // A missing cell leaves the report position as it was.
                   HSSFCell cell = hsRow.getCell((short) column);
                   if (cell == null) {
                       //
                   } else {
                       // Cells inside a merged region other than its top-left anchor are skipped,
                       // because the anchor's element spans over them.
                       if (isHiddenMergedCell(hssfSheet, column, row)) {
                           continue;
                       } else {
                           // An element already at this position is reused so its existing
                           // attributes carry over into the derived element below.
                           CellElement cellElement = report.getCellElement(column, row);
                           if (cellList.contains(cellElement)){
                               continue;
                           }
                           // process merged cell
                           int[] columnRow = getMergetColumnRow(hssfSheet, column, row);
                           int columnSpan = 1;
                           int rowSpan = 1;
                           if(columnRow != null){
                               columnSpan = columnRow[0];
                               rowSpan = columnRow[1];
                           } 
                           // Any cell type other than the six handled below leaves value null.
                           Object value = null;
                           if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
                               value = cell.getStringCellValue();
                           } else if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
                               value = new Double(cell.getNumericCellValue());
                           } else if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
                               value = cell.getBooleanCellValue() ? Boolean.TRUE : Boolean.FALSE;
                           } else if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) {
                               String formulaString = cell.getCellFormula();
                               // Formula text ending in EXP PTG is treated as unconverted: it is
                               // logged to stderr with the sheet name plus the 1-based column
                               // letter and row, and the cell gets the localized placeholder text.
                               if (formulaString.endsWith("EXP PTG")) {
                                   System.err.println(Inter.getLocText("Import-Unconverted_Formula") + ": " + hssfWorkbook.getSheetName(sheetIdx) + "!" + BaseCoreUtils.convertIntToABC(column + 1) + (row + 1));
                                   value = Inter.getLocText("Import-Unconverted_Formula");
                               } else {
                                   // Each sheet name followed by '!' is wrapped in single quotes,
                                   // e.g. Data!A1 becomes 'Data'!A1.
                                   for (int s = 0; s < numberOfSheets; s++) {
                                       String tmpSheetName = hssfWorkbook.getSheetName(s);
                                       formulaString = Utils.replaceAllString(formulaString, tmpSheetName + "!", "\'" + tmpSheetName + "\'!");
                                   }
                                   value = new Formula(formulaString);
                               }
                           } else if (cell.getCellType() == HSSFCell.CELL_TYPE_ERROR) {
                               // Error cells keep their numeric error code as text.
                               value = "" + cell.getErrorCellValue();
                           } else if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) {
                               value = "";
                           }
                           
                           if(cellElement != null){
                               // The derived element keeps the old element's column and row but
                               // takes the new spans and value, then is added back to the report.
                               cellElement = cellElement.deriveCellElement(cellElement.getColumn(), cellElement.getRow(), columnSpan, rowSpan);
                               cellElement.setValue(value);
                               report.addCellElement(cellElement, true);
                           }else {
                               cellElement = new CellElement(column, row, columnSpan, rowSpan, value);
                               report.addCellElement(cellElement, true);
                           }
                           // set style
                           cellElement.setStyle( deriveBorderBottom(hssfWorkbook, cell));
                           
                           // Only elements spanning more than one cell are recorded for the
                           // duplicate check above.
                           if(cellElement.getRowSpan() > 1 || cellElement.getColumnSpan() > 1){
                               cellList.add(cellElement);
                           }
                       }

                   }
               }
           }
       }
   }
	/**
	 * Exactly 8 is returned unchanged, -1 or lower becomes the default 125, 2208 becomes 0, and
	 * any other value is divided by 32, e.g. 4096 gives 128.
	 */
	private double createNewColumnWidth(double columnWidth) {
		double newColumnWidth = 125;
       if(columnWidth != 8){
      //取不到默认列宽 默认是-1长度为8
      	if (columnWidth <= (-1)){
      		newColumnWidth=125;
      	}else if(columnWidth == 2208){ //隐藏的列
      		newColumnWidth = 0;
      	} else{
      		newColumnWidth=columnWidth / 32;
      	}
       }else{
      	return columnWidth;
       }
       return newColumnWidth;
	}
	   /**
	    * True only when the cell lies in a merged region but is not its top-left corner; only the
	    * first region containing the cell is tested, and a cell outside every region gives false.
	    */
	   private boolean isHiddenMergedCell(HSSFSheet sheet, int column, int row) {
	       for (int k = 0; k < sheet.getNumMergedRegions(); k++) {
	           Region region = sheet.getMergedRegionAt(k);
	           // in merged region
	           if (region.getColumnFrom() <= column && region.getColumnTo() >= column && region.getRowFrom() <= row && region.getRowTo() >= row) {
	               if (region.getColumnFrom() == column && region.getRowFrom() == row) {
	                   return false;
	               } else {
	                   return true;
	               }
	           }
	       }
	       return false;
	   }

	   /**
	    * Returns {columnSpan, rowSpan} of the first merged region containing the cell, or null
	    * when no region does; callers pass only anchors, so the span covers the whole region.
	    */
	   private int[] getMergetColumnRow(HSSFSheet sheet, int column, int row) {
	       for (int k = 0, numMergedRegions = sheet.getNumMergedRegions(); k < numMergedRegions; k++) {
	           Region region = sheet.getMergedRegionAt(k);
	           if (region.getColumnFrom() <= column && region.getColumnTo() >= column && region.getRowFrom() <= row && region.getRowTo() >= row) { return new int[]{region.getColumnTo() - region.getColumnFrom() + 1, region.getRowTo() - region.getRowFrom() + 1}; }
	       }
	       return null;
	   }

	   /**
	    * Builds the cell's whole Style, not only its bottom border, deriving from
	    * Style.DEFAULT_STYLE in turn: number format, font, background, alignment, wrapping,
	    * rotation and four borders.
	    */
	   private Style deriveBorderBottom(HSSFWorkbook wb, HSSFCell hssfCell) {
	       Style style = Style.DEFAULT_STYLE;
	       HSSFCellStyle hssfCellStyle = hssfCell.getCellStyle();

	       // format
	       try {
	           short dataFormatNr = hssfCellStyle.getDataFormat();
	           // The pattern string is looked up in the workbook's data format table by the
	           // style's format index.
	           HSSFDataFormat df =  wb.createDataFormat();
	           String formatString = df.getFormat(dataFormatNr);
	           Format format = null;
	           // When the table has no string for the index, deriveFormat is skipped and the style
	           // keeps its default format.
	           if (formatString != null) {
	               if (formatString.equals("@")) {
	                   format = TextFormat.getInstance();
	               } else if (formatString.toUpperCase().equals("GENERAL")) {
	                   format = null;
	               } else {
	                   formatString = formatString.trim();
	                   // A trailing underscore is dropped; otherwise the text from '_);' on and a
	                   // leading '_(*' are cut, e.g. '#,##0.00_);(#,##0.00)' becomes '#,##0.00'.
	                   if (formatString.endsWith("_")) {
	                       formatString = formatString.substring(0, formatString.length() - 1);
	                   } else {
	                       int idx = formatString.indexOf("_);");
	                       if (idx != -1) {
	                           formatString = formatString.substring(0, idx);
	                       }

	                       if (formatString.startsWith("_(*")) {
	                           formatString = formatString.substring(3);
	                       }
	                   }

	                   // A pattern still containing '#,##0_' collapses to '#,##0', and one
	                   // containing '#,##0.00' to '#,##0.00'; the second test runs last, so it
	                   // wins if both match.
	                   if (formatString.indexOf("#,##0_") != -1) {
	                       formatString = "#,##0";
	                   }

	                   if (formatString.indexOf("#,##0.00") != -1) {
	                       formatString = "#,##0.00";
	                   }

	                   int index = -1;
	                   // Only the first plus sign is removed.
	                   if ((index = formatString.indexOf("+")) != -1) {
	                       formatString = formatString.substring(0, index) + formatString.substring(index + 1);
	                   }

	                   DecimalFormat decimalFormat = new DecimalFormat();
	                   // applyPattern throws on patterns DecimalFormat rejects; the catch below
	                   // then leaves the style without a format while the font, background,
	                   // alignment and borders are still derived.
	                   decimalFormat.applyPattern(formatString);
	                   format = decimalFormat;
	               }

	               style = style.deriveFormat(format);
	           }
	       } catch (Exception exp) {
	           System.err.println("Excel format pattern not supported by java: ");
	           exp.printStackTrace();
	       }

	       HSSFFont hssfFont = wb.getFontAt(hssfCellStyle.getFontIndex());

	       // fontType ends as 1 for bold, 2 for italic and 3 for both.
	       int fontType = 0;
	       if (hssfFont.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD) {
	           fontType++;
	       } 
	       if (hssfFont.getItalic()) {
	           fontType += 2;
	       } 

	       // The integer arithmetic truncates, e.g. 11 pt gives 14 and 12 pt gives 16.
	       int fontSize = hssfFont.getFontHeightInPoints() * 4 / 3; // points to pixels
	       FRFont frFont = FRFont.getInstance(hssfFont.getFontName(), fontType, fontSize);
	      
			// Under the China locale, a font that cannot display the tested Chinese character is
			// replaced by the named Chinese font with the same type and size.
			if (FRContext.getFRContext().getLocale().equals(Locale.CHINA) && !frFont.canDisplay('\u5b8b')) {
				frFont = FRFont.getInstance("宋体", fontType, fontSize);
			}
	       // A color index missing from the palette leaves the font's color as created.
	       Color foreground =  createColor(wb, hssfFont.getColor());
	       if (foreground != null) {
	           frFont = frFont.applyForeground(foreground);
	       } 

	       if (hssfFont.getStrikeout()) {
	           frFont = frFont.applyStrikethrough(true);
	       } 

	       // Single and single-accounting underlines map to 1, double and double-accounting to 6;
	       // any other underline code leaves the font unchanged.
	       if (hssfFont.getUnderline() == HSSFFont.U_NONE) {
	           frFont = frFont.applyUnderline(0);
	       } else if (hssfFont.getUnderline() == HSSFFont.U_SINGLE || hssfFont.getUnderline() == HSSFFont.U_SINGLE_ACCOUNTING) {
	           frFont = frFont.applyUnderline(1);
	       } else if (hssfFont.getUnderline() == HSSFFont.U_DOUBLE || hssfFont.getUnderline() == HSSFFont.U_DOUBLE_ACCOUNTING) {
	           frFont = frFont.applyUnderline(6);
	       } 

	       style = style.deriveFRFont(frFont);

	       // background
	       Color background =  createColor(wb, hssfCellStyle.getFillForegroundColor());
	       // A pure black fill, RGB 0,0,0, is turned into white before it becomes the background.
	       if (background != null){
	           if (background.getRed() == 0 && background.getGreen() == 0 && background.getBlue() == 0) 
	               background = new Color(255, 255, 255);
	       }

	       style = style.deriveBackground(ColorBackground.getInstance(background));

	       // Align
	       short alignment = hssfCellStyle.getAlignment();
	       // Left, general and every other value map to left.
	       if (alignment == HSSFCellStyle.ALIGN_CENTER) {
	           style = style.deriveHorizontalAlignment(SwingConstants.CENTER);
	       } else if (alignment == HSSFCellStyle.ALIGN_RIGHT) { 
	           style = style.deriveHorizontalAlignment(SwingConstants.RIGHT);
	       } else {
	           style = style.deriveHorizontalAlignment(SwingConstants.LEFT);
	       }

	       short valignment = hssfCellStyle.getVerticalAlignment();
	       // Center and every other value map to center.
	       if (valignment == HSSFCellStyle.VERTICAL_TOP) {
	           style = style.deriveVerticalAlignment(SwingConstants.TOP);
	       } else if (valignment == HSSFCellStyle.VERTICAL_BOTTOM) {
	           style = style.deriveVerticalAlignment(SwingConstants.BOTTOM);
	       } else {
	           style = style.deriveVerticalAlignment(SwingConstants.CENTER);
	       }

	       // Text style
	       if (hssfCellStyle.getWrapText()) {
	           // Wrapped text maps to text style 0 and unwrapped text to 1.
	           style = style.deriveTextStyle(0);
	       } else {
	           style = style.deriveTextStyle(1);
	       }

	       // rotation
	       style = style.deriveRotation(hssfCellStyle.getRotation());

	       // Border
	       Color topColor =  createColor(wb, hssfCellStyle.getTopBorderColor());
	       Color leftColor = createColor(wb, hssfCellStyle.getLeftBorderColor());
	       Color bottomColor= createColor(wb, hssfCellStyle.getBottomBorderColor());
	       Color rightColor= createColor(wb, hssfCellStyle.getRightBorderColor());
	       // For each side, a border color missing from the palette keeps the style's current
	       // color for that side.
	       style = style.deriveBorder(getBorderStyle(hssfCellStyle.getBorderTop()), topColor != null ? topColor : style.getBorderTopColor(), getBorderStyle(hssfCellStyle.getBorderBottom()), bottomColor != null ? bottomColor : style.getBorderBottomColor(), getBorderStyle(hssfCellStyle.getBorderLeft()), leftColor != null ? leftColor : style.getBorderLeftColor(), getBorderStyle(hssfCellStyle.getBorderRight()), rightColor != null ? rightColor : style.getBorderRightColor());
	       return style;
	   }

	   /**
	    * Looks the index up in the workbook's custom palette and returns null when it has no
	    * entry, otherwise an RGB color from the triplet's 0-255 components.
	    */
	   private Color createColor(HSSFWorkbook wb, short colorIndex) {
	       HSSFColor hssfColor = wb.getCustomPalette().getColor(colorIndex);
	       if (hssfColor == null) {
	           return null;
	       }
	       short[] triplet = hssfColor.getTriplet();
	       return new Color(triplet[0], triplet[1], triplet[2]);
	   }

	   // Excel border codes 1-13 map to the same report border codes; anything else means no border
	   private int getBorderStyle(short hssfBorderStyle) {
	       switch (hssfBorderStyle) {
	           case 1:
	               return 1;
	           case 2:
	               return 2;
	           case 3:
	               return 3;
	           case 4:
	               return 4;
	           case 5:
	               return 5;
	           case 6:
	               return 6;
	           case 7:
	               return 7;
	           case 8:
	               return 8;
	           case 9:
	               return 9;
	           case 10:
	               return 10;
	           case 11:
	               return 11;
	           case 12:
	               return 12;
	           case 13:
	               return 13;
	       }
	       
	       return 0;
	   }
	   
	   /**
	    * Creates one WorkSheet per sheet whose index StringEx.contains finds in selectIndex, named
	    * after the Excel sheet and added in workbook order whatever the order of selectIndex.
	    */
	   public WorkBook generateWorkBook(HSSFWorkbook hssfWorkbook, int[] selectIndex) throws Exception {
	       WorkBook workBook = new WorkBook();
	       int numberOfSheets = hssfWorkbook.getNumberOfSheets();
	       for(int sheetIdx=0; sheetIdx<numberOfSheets; sheetIdx++){
	           if(StringEx.contains(selectIndex, sheetIdx)){
	               WorkSheet workSheet = new WorkSheet();
	               workBook.addReport(hssfWorkbook.getSheetName(sheetIdx), workSheet);
	               generateOneExcelSheet(hssfWorkbook, sheetIdx, workSheet, numberOfSheets);
	           }        
	       }
	       return workBook;
	   }

}
