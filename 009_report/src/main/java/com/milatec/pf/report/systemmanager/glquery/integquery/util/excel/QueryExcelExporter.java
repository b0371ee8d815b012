/*
 * Builds a single-sheet Excel (.xls) report with Apache POI from lists the caller supplies through
 * setters, then writes it to a file. createWorkbook creates the workbook and builds every cell
 * style through initStyle. It then names the sheet from the second header entry and writes the
 * title, the search conditions and the multi-row column header. createBodyData then appends data
 * rows, choosing each cell's style from the ReptColProperty entry for its column in colInfo. A
 * shared cursor field, row, carries the current row index from one section to the next, so the
 * sections must run in that order. Border settings live in static fields that every instance
 * shares and that the constructor resets.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.excel;

import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptColProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.table.HeadCellObject;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

public class QueryExcelExporter {

  //边框
  private static short BorderColor; //边框颜色
  /**
   * Static, so every instance reads the same values. setBorder or setBorderColor on one exporter
   * changes the borders of styles that any exporter creates afterwards, until the next constructor
   * call resets them.
   */
  private static short Border; //边框

  //字体
  private static short Bold; //加粗

  //颜色
  private static short Red;

  //对齐方式
  private static short ALIGN_RIGHT; //右对齐
  private static short ALIGN_LEFT; //左对齐
  private static short ALIGN_CENTER; //居中

  //编码方式
  private static short Encoding;

  /**
   * Static and only read. Only the column-header style uses it, so long header captions wrap
   * inside their merged area.
   */
  private static boolean WRAP_TEXT = true; //自动换行

  /**
   * Bordered, filled style used by the two footer writers. Like the other style fields, it stays
   * null until initStyle or its own getter has run against a live workbook.
   */
  private HSSFCellStyle style = null;
  private HSSFCellStyle header_Style = null;
  private HSSFCellStyle body_Style = null;

  private HSSFCellStyle body_Header_Style = null;

  //语句: STYLE /////////////////////////////////

  //语句STYLE 左对齐
  private HSSFCellStyle body_Align_Left_Style = null;
  //语句STYLE 右对齐
  private HSSFCellStyle body_Align_Right_Style = null;
  //语句STYLE 居中
  private HSSFCellStyle body_Align_Center_Style = null;

  //语句 带小数位格式 STYLE 左对齐
  private HSSFCellStyle body_Format_Left_Style = null;
  //语句 带小数位格式 右对齐
  private HSSFCellStyle body_Format_Right_Style = null;
  //语句 带小数位格式 STYLE 居中
  private HSSFCellStyle body_Format_Center_Style = null;

  //语句0位浮点STYLE 左对齐
  private HSSFCellStyle body_Format0_Left_Style = null;
  private HSSFCellStyle body_Format0_Right_Style = null;
  //语句0位浮点 STYLE 居中
  private HSSFCellStyle body_Format0_Center_Style = null;

  /**
   * Red-font variants, chosen for text cells whose content starts with "-". Red_Left is also set
   * first on zero values that the body writer blanks.
   */
  private HSSFCellStyle Red_Left = null;
  private HSSFCellStyle Red_Right = null;
  private HSSFCellStyle Red_Center = null;
  //语句: STYLE //////////////////////////////

  public HSSFWorkbook wb = null;
  /**
   * Working sheet, row and cell. The section writers reassign hrow and cell as they go, so these
   * hold the last row and cell touched.
   */
  private HSSFSheet sheet = null;
  private HSSFRow hrow = null;
  private HSSFCell cell = null;

  private boolean mergeCellFlag = false;
  /**
   * Decimal-place count as a digit string, handed by createBody to createBodyData. An empty value
   * is read as zero decimals by setFormatString.
   */
  String intNum = "";

  private List body = null;
  private List body_footer = null;
  private List body_header = null;
  private List footer = null;
  private List header = null;
  private List search = null;
  /**
   * One ReptColProperty per sheet column, read by column number. It needs an entry for every
   * column index used by a data row or a header span.
   */
  private List colInfo = null;

  private short headerColBegin = 2;
  private short body_headerRowSize = 1;
  private short body_footerColBegin = 0;
  private short footerColBegin = 0;

  /**
   * Last data row written by createBodyData. createBody_footer takes the sheet width from its
   * size, so it is null until body data has been written.
   */
  private List one = null;
  /**
   * Row cursor. After the column header it holds the index of that header's last row, and after
   * each createBodyData call it holds that block's last data row. Each writer starts at row or at
   * row + 1, depending on the section.
   */
  private int row = 0;
  /**
   * Nothing in this class assigns it, so it stays 0, and createFooter falls back to a spacing
   * multiplier of 1.
   */
  private int size = 0;
  private String content;

  /**
   * Resets the static style settings, so values changed through setBorder or setBorderColor on an
   * earlier instance do not carry over. The workbook itself is not created here.
   */
  public QueryExcelExporter() {
    //每次创建时重置共享的样式参数
    BorderColor = 54;
    Border = HSSFCellStyle.BORDER_THIN;
    ALIGN_RIGHT = HSSFCellStyle.ALIGN_RIGHT;
    ALIGN_LEFT = HSSFCellStyle.ALIGN_LEFT;
    ALIGN_CENTER = HSSFCellStyle.ALIGN_CENTER;
    Bold = HSSFFont.BOLDWEIGHT_BOLD;
    Red = HSSFFont.COLOR_RED;
    Encoding = 1;
  }

  /**
   * Creates all styles in wb and stores them in their fields. wb must already be set;
   * createWorkbook does this right after creating it. Each call adds a fresh set of styles to the
   * workbook instead of reusing earlier ones.
   */
  public void initStyle() {
    this.getStyle();
    this.getHeader_Style();
    this.getBody_Header_Style();
    this.getBody_Style();
    this.getBody_Align_Center_Style();
    this.getBody_Align_Left_Style();
    this.getBody_Align_Right_Style();
    this.getBody_Format_Center_Style();
    this.getBody_Format_Left_Style();
    this.getBody_Format_Right_Style();
    this.getBody_Format0_Center_Style();
    this.getBody_Format0_Left_Style();
    this.getBody_Format0_Right_Style();
    this.getRed_Left();
    this.getRed_Center();
    this.getRed_Right();
  }

  /**
   * Every style getter builds a new style in wb on each call and overwrites its field, so cells
   * styled before a later call keep the old style object. This one draws borders from the static
   * Border and BorderColor and adds a solid fill of palette index 41.
   */
  public HSSFCellStyle getStyle() {
    style = wb.createCellStyle();
    style.setBorderBottom(Border);
    style.setBottomBorderColor(BorderColor);
    style.setBorderLeft(Border);
    style.setLeftBorderColor(BorderColor);
    style.setBorderRight(Border);
    style.setRightBorderColor(BorderColor);
    style.setBorderTop(Border);
    style.setTopBorderColor(BorderColor);
    style.setFillForegroundColor((short) 41);
    style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
    return style;
  }

  public void setStyle(HSSFCellStyle s) {
    style = s;
  }

  public HSSFWorkbook getWb() {
    return wb;
  }

  public void setWb(HSSFWorkbook newWb) {
    // createWorkbook replaces wb with a new workbook, so a value set here before that call is
    // discarded.
    wb = newWb;
  }

  /**
   * Serialises the whole workbook to the named path through a buffered stream. Write errors are
   * printed and rethrown to the caller, while errors during closing are swallowed. The buffered
   * stream is closed first so its buffer is flushed into the file stream.
   */
  public void writeFile(String strFileName) throws Exception {
    BufferedOutputStream bos = null;
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(strFileName);
      bos = new BufferedOutputStream(fos);
      wb.write(bos);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      try {
        bos.close();
        fos.close();
      }
      catch (Exception ex) {
      }
    }
  }

  /**
   * Writes the title into row 0, column 3, using the large bold title style. Only header.get(0) is
   * written, but the cursor advances by the whole header list size because index 1 holds the sheet
   * name. With a two-entry header, row 1 stays blank and the search block starts at row 2.
   */
  private void createHeader() throws Exception {
    hrow = sheet.createRow(0);
    String strTitle = (String) header.get(0);
    //标题
    cell = hrow.createCell( (short) 3);
    cell.setCellValue(strTitle);
    cell.setCellStyle(header_Style);
    row += header.size();
  }

  /**
   * Lays out search conditions three per row, in columns 0, 2 and 4, each as "name value". An
   * empty or null display value is shown as "全部". The row count is the item count divided by
   * three, rounded up: 7 items give 2 plus 1 for the remainder, so 3 rows, and the last row holds
   * only item 6.
   */
  private void createSearch() throws Exception {
    //查询条件,每行三项
    int bodyHeaderRows = 0;
    int beginRow = 0;
    int endRow = 0;
    int bodyBeginRow = row;
    HSSFRow tempRow = null;
    HSSFCell tempCell = null;
    String tempSearchValue = "";
    int cellSize = 0;
    // An empty search list gives 0 rows, yet the cursor still moves down by one spacer row below.
    cellSize = this.search.size() / 3;
    if (this.search.size() % 3 >= 1) {
      cellSize++;
    }
    // i counts rows from 1, so row i holds the items at indexes 3i-3, 3i-2 and 3i-1. Each break
    // ends the whole loop once the list runs out, which can only happen on the last row.
    for (int i = 1; i < cellSize + 1; i++) {
      beginRow = bodyBeginRow + i - 1;
      short beginCol = Short.parseShort(String.valueOf(0));
      short endCol = Short.parseShort(String.valueOf(4));
      hrow = sheet.createRow(beginRow);
      ReptPamProperty fieldProperty = (ReptPamProperty) search.get( (i * 3) - 3);
      cell = hrow.createCell(beginCol);
      tempSearchValue = fieldProperty.getdisp_value();
      if (tempSearchValue == null || tempSearchValue.equals("")) {
        tempSearchValue = "全部";
      }
      cell.setCellValue(fieldProperty.getdisp_name() + " " + tempSearchValue);
      if (i * 3 - 2 >= this.search.size()) {
        break;
      }
      ReptPamProperty fieldPropertySec = (ReptPamProperty) this.search.get(i * 3 - 2);
      cell = hrow.createCell(Short.parseShort(String.valueOf(2)));
      tempSearchValue = fieldPropertySec.getdisp_value();
      if (tempSearchValue == null || tempSearchValue.equals("")) {
        tempSearchValue = "全部";
      }
      cell.setCellValue(fieldPropertySec.getdisp_name() + " " + tempSearchValue);
      if (i * 3 - 1 >= this.search.size()) {
        break;
      }
      ReptPamProperty fieldPropertyThree = (ReptPamProperty) this.search.get(i * 3 - 1);
      cell = hrow.createCell(Short.parseShort(String.valueOf(4)));
      tempSearchValue = fieldPropertyThree.getdisp_value();
      if (tempSearchValue == null || tempSearchValue.equals("")) {
        tempSearchValue = "全部";
      }
      cell.setCellValue(fieldPropertyThree.getdisp_name() + " " +
                        tempSearchValue);
    }
    // Skips the condition rows plus one blank spacer row. With 7 items and the cursor at 2, the
    // column header begins at row 6.
    row += cellSize + 1;
  }

  /**
   * Draws the column header from HeadCellObject entries whose row and column numbers are relative
   * to the cursor. Each entry's rectangle is filled with bordered header-style cells, its caption
   * goes into the top-left cell, and the rectangle is merged. Example: cursor 6, rownum 0, rowSpan
   * 2, colnum 3 and colSpan 2 cover rows 6 to 7 and columns 3 to 4.
   */
  private void createBody_header() throws Exception {
    //头部项目
    int bodyHeaderRows = 0;
    int beginRow = 0;
    int endRow = 0;
    int bodyBeginRow = row;
    HSSFRow tempRow = null;
    HSSFCell tempCell = null;
    ReptColProperty colProp = null;

    for (int i = 0; i < this.body_header.size(); i++) {
      //表头
      HeadCellObject cellObj = (HeadCellObject) this.body_header.get(i);

      beginRow = bodyBeginRow + cellObj.getRownum();
      endRow = bodyBeginRow + cellObj.getRownum() + cellObj.getRowSpan() - 1;
      short beginCol = Short.parseShort(String.valueOf(cellObj.getColnum()));
      //合并后的最后一列的列NUM
      short endCol = Short.parseShort(String.valueOf(cellObj.getColnum() +
          cellObj.getColSpan() - 1));
      //对需要合并的单元格加风格
      for (int k = beginRow; k < endRow + 1; k++) {
        // Several header entries can share a row, so an existing row is reused. This keeps the
        // cells that earlier entries wrote into it.
        tempRow = sheet.getRow(k);
        if (tempRow == null) {
          tempRow = sheet.createRow(k);
        }
        for (short m = beginCol; m < Short.parseShort(String.valueOf(cellObj.getColnum() +
            cellObj.getColSpan())); m++) {
          tempCell = tempRow.createCell(m);
          //set Col width
          colProp = (ReptColProperty) this.colInfo.get(m);
          // The column width comes from disp_width: divided by 6.5, truncated to a short, then
          // multiplied by 250 in POI's 1/256-character units. A disp_width of 130 gives 20 and a
          // width of 5000. The width is set again for each header cell covering the column, and
          // the last one wins.
          short temp = (short) (colProp.getdisp_width() / 6.5);
          sheet.setColumnWidth(m, (short) (temp * 250));
          tempCell.setCellStyle(body_Header_Style);
        }
      }
      //设置单元格值
      hrow = sheet.getRow(beginRow);
      // Writes the caption into the top-left cell after the fill loop has styled the whole
      // rectangle, so the merged area shows this value.
      cell = hrow.createCell(beginCol);
      cell.setCellStyle(body_Header_Style);
      cell.setCellValue(cellObj.getDispValue());

      //节点合并
      sheet.addMergedRegion(new
                            Region(beginRow, beginCol, endRow, endCol));

      //记录项目最后一层
      if (endRow > bodyHeaderRows) {
        bodyHeaderRows = endRow;
      }
    }

    // bodyHeaderRows holds the largest absolute end row, so the cursor lands on the last header
    // row itself, not on the row after it. In the example above the cursor becomes 7, and
    // createBodyData starts data at row 8. An empty body_header list sets the cursor to 0.
    row = bodyHeaderRows;

  }

  /**
   * Builds an Excel number pattern with a thousands separator and the given number of decimals.
   * "2" yields "#,##0.00", while "0", null or empty yields "#,##0". A non-numeric string makes
   * Integer.parseInt throw NumberFormatException.
   */
  private String setFormatString(String strNum) {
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
   * For non-empty content it sets the format index on the cell's current style before parsing, so
   * even text that fails to parse changes that style. Every cell sharing that style object also
   * takes the format. Content that parses as a double is stored as a number. Anything else,
   * including "" (which Double.parseDouble rejects), reaches the catch and is stored as text. The
   * input string is returned unchanged.
   */
  public String SetCellValue(String content, HSSFCell cell,
                             short shortFormat) {
    String rv = "";
    rv = content;
    try {
      if (!rv.equalsIgnoreCase("")) {
        cell.getCellStyle().setDataFormat(shortFormat);
        double cellvalue = Double.parseDouble(content);
        cell.setCellValue(cellvalue);
      }
      else {
        double cellvalue = Double.parseDouble(content);
        cell.setCellValue(cellvalue);
      }
    }
    catch (Exception e) {
      cell.setCellValue(rv);
    }
    return rv;
  }

  /**
   * 写入数值,不能解析为数字时按文本写入
   * @param content String
   * @param cell HSSFCell
   * @return String
   */
  public String SetCellValue(String content, HSSFCell cell) {
    String rv = "";
    rv = content;
    // Both branches parse the same way, so only parsing decides the outcome. "12.5" becomes the
    // number 12.5, while "" or "abc" throws and is written as text in the catch. The cell's style
    // is left as the caller set it.
    try {
      if (!rv.equalsIgnoreCase("")) {
        double cellvalue = Double.parseDouble(content);
        cell.setCellValue(cellvalue);
      }
      else {
        double cellvalue = Double.parseDouble(content);
        cell.setCellValue(cellvalue);
      }
    }
    catch (Exception e) {
      cell.setCellValue(rv);
    }
    return rv;
  }

  /**
   * Follows the same number-or-text rule as SetCellValue, but stamps the fixed integer pattern
   * "#,##0" onto the cell's current style before parsing non-empty content.
   */
  private String SetCellValueNew(String content, HSSFCell cell) {
    String formatString = "#,##0";
    DecimalFormat dFormat = new DecimalFormat(formatString);
    HSSFDataFormat format = wb.createDataFormat();
    String rv = "";
    rv = content;
    try {

      if (!rv.equalsIgnoreCase(""))
      {
        cell.getCellStyle().setDataFormat(format.
                                          getFormat(formatString));
        double cellvalue = Double.parseDouble(content);
        cell.setCellValue(cellvalue);
      }
      else {
        double cellvalue = Double.parseDouble(content);
        cell.setCellValue(cellvalue);
      }
    }
    catch (Exception e) {
      cell.setCellValue(rv);
    }
    return rv;
  }

  /**
   * 写入表体数据
   * @param bodyData ArrayList
   * @param strNum String
   * @throws Exception e
   */
  public void createBodyData(ArrayList bodyData, String strNum) throws
      Exception {
    if (bodyData.size() == 0) {
      return;
    }
    // Data starts one row below the cursor because the header writers leave row on their own last
    // row. Consecutive calls therefore stack blocks without gaps: a 3-row block after cursor 7
    // fills rows 8 to 10 and leaves the cursor at 10. An empty block returns above and leaves the
    // cursor unchanged.
    int beginRow = row + 1;
    int BodyWidth = ( (List) bodyData.get(0)).size(); //获取列数目
    ArrayList return_alist = new ArrayList();

    ReptColProperty colProp = null;

    for (int i = 0; i < bodyData.size(); i++) {
      //行
      hrow = sheet.createRow(beginRow + i);
      // After the loop, one points to the last row written, and createBody_footer reads the sheet
      // width from it.
      one = (List) bodyData.get(i);

      for (short j = 0; j < one.size(); j++) {
        cell = hrow.createCell(j);
        // Every entry must be a non-null String, because the cast and the equals calls below
        // depend on it.
        content = (String) one.get(j);

        //零值显示为空
        if(content.equals("0.00")||content.equals("0"))
        {
          // Only the exact strings "0" and "0.00" are blanked and written as empty text; spellings
          // such as "0.0" pass through. The rest of the loop then treats the content as "". The
          // Red_Left style set here is replaced below if the column's alignment is R, L or C.
          content ="";
          cell.setCellStyle(Red_Left);
          SetCellValue(content, cell);
        }

        // colInfo must have an entry for every column index in the row.
        colProp = (ReptColProperty) this.colInfo.get(j);

        //非数字列按文本处理
        if(colProp.getis_number() == 0)
        {
            // Text columns pick their style from col_align and a leading minus sign, using red for
            // negatives. If col_align is none of R, L or C, the cell keeps the style it already
            // had. The value is always stored as text.
            if (colProp.getcol_align().equals("R") && content.startsWith("-"))
            {
                cell.setCellStyle(Red_Right);
            }
            else if (colProp.getcol_align().equals("R") &&
                     !content.startsWith("-"))
            {
                cell.setCellStyle(body_Align_Right_Style);
            }
            else if (colProp.getcol_align().equals("L") && content.startsWith("-"))
            {
                cell.setCellStyle(Red_Left);
            }
            else if (colProp.getcol_align().equals("L") &&
                     !content.startsWith("-"))
            {
                cell.setCellStyle(body_Align_Left_Style);
            }
            else if (colProp.getcol_align().equals("C") && content.startsWith("-"))
            {
                cell.setCellStyle(Red_Center);
            }
            else if (colProp.getcol_align().equals("C") &&
                     !content.startsWith("-"))
            {
                cell.setCellStyle(body_Align_Center_Style);
            }
            cell.setCellValue(content);
        }
        else
        {
            // For numeric columns, a non-zero int_number picks a decimal style formatted with
            // strNum decimals, and zero picks an integer style formatted as "#,##0". Empty
            // content, including blanked zeros, matches no branch and keeps its earlier style.
            // setDataFormat changes the shared style object, so the pattern applies to every cell
            // using that style.
            if (colProp.getint_number() != 0 &&
                colProp.getcol_align().equals("C") &&
                !content.equalsIgnoreCase("")) {
              cell.setCellStyle(body_Format_Center_Style);
              cell.getCellStyle().setDataFormat( getFormat(strNum));
            }
            else if (colProp.getint_number() != 0 &&
                     colProp.getcol_align().equals("L") &&
                     !content.equalsIgnoreCase("")) {
              cell.setCellStyle(body_Format_Left_Style);
              cell.getCellStyle().setDataFormat( getFormat(strNum));
            }
            else if (colProp.getint_number() != 0 &&
                     colProp.getcol_align().equals("R") &&
                     !content.equalsIgnoreCase("")) {
              cell.setCellStyle(body_Format_Right_Style);
              cell.getCellStyle().setDataFormat( getFormat(strNum));
            }
            else if (colProp.getint_number() == 0 &&
                     colProp.getcol_align().equals("C") &&
                     !content.equalsIgnoreCase("")) {
              cell.setCellStyle(body_Format0_Center_Style);
              cell.getCellStyle().setDataFormat( getFormat("0"));
            }
            else if (colProp.getint_number() == 0 &&
                     colProp.getcol_align().equals("L") &&
                     !content.equalsIgnoreCase("")) {
              cell.setCellStyle(body_Format0_Left_Style);
              cell.getCellStyle().setDataFormat( getFormat("0"));
            }
            else if (colProp.getint_number() == 0 &&
                     colProp.getcol_align().equals("R") &&
                     !content.equalsIgnoreCase(""))//浮点0位
            {
              cell.setCellStyle(body_Format0_Right_Style);
              cell.getCellStyle().setDataFormat( getFormat("0"));
            }
            // Parsed numbers are stored as numeric cells, so the data format takes effect.
            // Unparsable content such as "N/A" falls back to text in the chosen style.
            SetCellValue(content, cell);
        }
      }
    }
    row += bodyData.size();
  }

  /**
   * Writes each element of bodyList as its own block through createBodyData, all with the intNum
   * decimal setting, so the blocks follow one another directly. Each element must be an ArrayList
   * of row lists.
   */
  private void createBody(ArrayList bodyList) throws Exception {
    if (bodyList.size() == 0) {
      return;
    }
    for (int i = 0; i < bodyList.size(); i++) {
      ArrayList bodyData = new ArrayList();
      bodyData = (ArrayList) bodyList.get(i);
      this.createBodyData(bodyData, intNum);
    }
  }

  //excel 表尾行0
  private void createBody_footer() throws Exception {
    //表尾
    if (this.body_footer != null) {
      for (int i = 0; i < body_footer.size(); i++) {
        // Footer rows start at the row index held in row and span the width of the last body row
        // in one. Only column 0 receives text; the other cells just get the bordered style. After
        // writing, only the last footer row is merged across the full width.
        hrow = sheet.createRow(this.row + i);
        for (short j = 0; j < one.size(); j++) {
          cell = hrow.createCell(j);
          if (j == 0) {
            cell.setCellValue( (String) this.body_footer.get(i));
          }
          cell.setCellStyle(style);
        }
      }
      row += body_footer.size();
      sheet.addMergedRegion(new
                            Region(row - 1, (short) 0, row - 1,
                                   (short) (one.size() - 1)));
    }
  }

  //excel 表尾行1
  private void createFooter() throws Exception {
    //表尾
    if (this.footer != null) {
      // Puts all footer items on one row at the cursor and does not advance it. Item 0 goes to
      // footerColBegin. Item j goes to footerColBegin + m*(j+1)/n by integer division, where n is
      // the item count and m is size - 2 when positive, else 1. With size 10 and three items, the
      // columns are 0, 5 and 8.
      hrow = sheet.createRow(row);
      for (short j = 0; j < footer.size(); j++) {
        if (j == 0) {
          cell = hrow.createCell(footerColBegin);
        }
        else {
          cell = hrow.createCell( (short) (this.footerColBegin +
                                           (size - 2 > 0 ? size - 2 : 1) *
                                           (j + 1) /
                                           this.footer.size()));
        }
        cell.setCellValue( (String) footer.get(j));
        cell.setCellStyle(style);

      }
    }
  }

  /**
   * Builds the workbook up to the column header in a fixed order: the styles need wb, and each
   * writer starts where the previous one left the cursor. header must hold the title at index 0
   * and the sheet name at index 1. search and body_header must be set, and colInfo must cover
   * every header column. The cursor is not reset here, so a second call on the same instance
   * starts from the old value.
   */
  public void createWorkbook() throws Exception {
    try {
      //生成workbook对象
      this.wb = new HSSFWorkbook();
      //初始化样式
      this.initStyle();
      //创建标签
      sheet = wb.createSheet();
      //标签名
      wb.setSheetName(0, (String) this.header.get(1));
      //标题
      this.createHeader();
      //查询
      this.createSearch();
      //表头
      this.createBody_header();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw ex;
    }
  }

  public static short getBorder() {
    return Border;
  }

  public static short getBorderColor() {
    return BorderColor;
  }

  public List getBody() {
    return body;
  }

  public List getColInfo()
  {
    return colInfo;
  }

  public List getBody_footer() {
    return body_footer;
  }

  public List getBody_header() {
    return body_header;
  }

  public List getFooter() {
    return footer;
  }

  public List getHeader() {
    return header;
  }

  public List getSearch() {
    return search;
  }

  public static void setBorder(short s) {
    Border = s;
  }

  public static void setBorderColor(short s) {
    BorderColor = s;
  }

  public void setBody(List list) {
    body = list;
  }

  public void setIntNum(String num) {
    // The value is only parsed when createBody builds the number format, so a non-numeric value
    // fails there rather than here.
    intNum = num;
  }

  public void setColInfo(List list)
  {
    colInfo = list;
  }

  public void setBody_footer(List list) {
    body_footer = list;
  }

  public void setBody_header(List list) {
    body_header = list;
  }

  public void setFooter(List list) {
    footer = list;
  }

  public void setHeader(List list) {
    header = list;
  }

  public void setSearch(List list) {
    search = list;
  }

  /**
   * Column-header style: bordered, centred, wrapping and bold, with a solid fill of palette index
   * 22. Every cell of a merged header rectangle uses it, so the border runs around the whole area.
   */
  public HSSFCellStyle getBody_Header_Style() {
    body_Header_Style = wb.createCellStyle();
    body_Header_Style.setBorderBottom(Border);
    body_Header_Style.setBottomBorderColor(BorderColor);
    body_Header_Style.setBorderLeft(Border);
    body_Header_Style.setLeftBorderColor(BorderColor);
    body_Header_Style.setBorderRight(Border);
    body_Header_Style.setRightBorderColor(BorderColor);
    body_Header_Style.setBorderTop(Border);
    body_Header_Style.setTopBorderColor(BorderColor);
    body_Header_Style.setAlignment(ALIGN_CENTER);
    body_Header_Style.setWrapText(WRAP_TEXT);
    body_Header_Style.setFillForegroundColor((short) 22);
    body_Header_Style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
    HSSFFont font = wb.createFont();
    font.setBoldweight(Bold);
    body_Header_Style.setFont(font);
    return body_Header_Style;
  }

  /**
   * Bold, red, centred style with borders. Unlike the other getters, it stores nothing in a field
   * and initStyle does not call it, so each call just returns a new style.
   */
  public HSSFCellStyle getRed_Font()
  {
    HSSFFont font = wb.createFont();
    font.setBoldweight(Bold);
    font.setColor(Red);
    HSSFCellStyle redFontStyle = wb.createCellStyle();
    redFontStyle.setBorderBottom(Border);
    redFontStyle.setBottomBorderColor(BorderColor);
    redFontStyle.setBorderLeft(Border);
    redFontStyle.setLeftBorderColor(BorderColor);
    redFontStyle.setBorderRight(Border);
    redFontStyle.setRightBorderColor(BorderColor);
    redFontStyle.setBorderTop(Border);
    redFontStyle.setTopBorderColor(BorderColor);
    redFontStyle.setAlignment(ALIGN_CENTER);
    redFontStyle.setFont(font);
    return redFontStyle;
  }

  /**
   * Plain bordered style with the workbook's default alignment and font.
   */
  public HSSFCellStyle getBody_Style()
  {
    body_Style = wb.createCellStyle();
    body_Style.setBorderBottom(Border);
    body_Style.setBottomBorderColor(BorderColor);
    body_Style.setBorderLeft(Border);
    body_Style.setLeftBorderColor(BorderColor);
    body_Style.setBorderRight(Border);
    body_Style.setRightBorderColor(BorderColor);
    body_Style.setBorderTop(Border);
    body_Style.setTopBorderColor(BorderColor);
    return body_Style;
  }

  /**
   * The red styles share the bordered layout and differ only in alignment. Each call creates its
   * own font object, so the workbook gains one font per call.
   */
  public HSSFCellStyle getRed_Left()
  {
    Red_Left = wb.createCellStyle();
    Red_Left.setBorderBottom(Border);
    Red_Left.setBottomBorderColor(BorderColor);
    Red_Left.setBorderLeft(Border);
    Red_Left.setLeftBorderColor(BorderColor);
    Red_Left.setBorderRight(Border);
    Red_Left.setRightBorderColor(BorderColor);
    Red_Left.setBorderTop(Border);
    Red_Left.setTopBorderColor(BorderColor);
    Red_Left.setAlignment(ALIGN_LEFT);
    HSSFFont font = wb.createFont();
    font.setColor(Red);
    Red_Left.setFont(font);
    return Red_Left;
  }

  public HSSFCellStyle getRed_Right()
  {
    Red_Right = wb.createCellStyle();
    Red_Right.setBorderBottom(Border);
    Red_Right.setBottomBorderColor(BorderColor);
    Red_Right.setBorderLeft(Border);
    Red_Right.setLeftBorderColor(BorderColor);
    Red_Right.setBorderRight(Border);
    Red_Right.setRightBorderColor(BorderColor);
    Red_Right.setBorderTop(Border);
    Red_Right.setTopBorderColor(BorderColor);
    Red_Right.setAlignment(ALIGN_RIGHT);
    HSSFFont font = wb.createFont();
    font.setColor(Red);
    Red_Right.setFont(font);
    return Red_Right;
  }

  public HSSFCellStyle getRed_Center()
  {
    Red_Center = wb.createCellStyle();
    Red_Center.setBorderBottom(Border);
    Red_Center.setBottomBorderColor(BorderColor);
    Red_Center.setBorderLeft(Border);
    Red_Center.setLeftBorderColor(BorderColor);
    Red_Center.setBorderRight(Border);
    Red_Center.setRightBorderColor(BorderColor);
    Red_Center.setBorderTop(Border);
    Red_Center.setTopBorderColor(BorderColor);
    Red_Center.setAlignment(ALIGN_CENTER);
    HSSFFont font = wb.createFont();
    font.setColor(Red);
    Red_Center.setFont(font);
    return Red_Center;
  }

  //语句 STYLE /////////////////////////////////

  //  语句STYLE 左对齐
  public HSSFCellStyle getBody_Align_Left_Style()
  {
    // These alignment-only styles serve text columns whose content has no leading minus sign.
    body_Align_Left_Style = wb.createCellStyle();
    body_Align_Left_Style.setBorderBottom(Border);
    body_Align_Left_Style.setBottomBorderColor(BorderColor);
    body_Align_Left_Style.setBorderLeft(Border);
    body_Align_Left_Style.setLeftBorderColor(BorderColor);
    body_Align_Left_Style.setBorderRight(Border);
    body_Align_Left_Style.setRightBorderColor(BorderColor);
    body_Align_Left_Style.setBorderTop(Border);
    body_Align_Left_Style.setTopBorderColor(BorderColor);
    body_Align_Left_Style.setAlignment(ALIGN_LEFT);
    return body_Align_Left_Style;
  }

  //  语句STYLE 右对齐
  public HSSFCellStyle getBody_Align_Right_Style()
  {
    body_Align_Right_Style = wb.createCellStyle();
    body_Align_Right_Style.setBorderBottom(Border);
    body_Align_Right_Style.setBottomBorderColor(BorderColor);
    body_Align_Right_Style.setBorderLeft(Border);
    body_Align_Right_Style.setLeftBorderColor(BorderColor);
    body_Align_Right_Style.setBorderRight(Border);
    body_Align_Right_Style.setRightBorderColor(BorderColor);
    body_Align_Right_Style.setBorderTop(Border);
    body_Align_Right_Style.setTopBorderColor(BorderColor);
    body_Align_Right_Style.setAlignment(ALIGN_RIGHT);
    return body_Align_Right_Style;
  }

  //  语句带小数位格式STYLE 右对齐
  public HSSFCellStyle getBody_Format_Right_Style()
  {
    // The Format and Format0 styles are built alike apart from alignment. No number pattern is set
    // here; createBodyData stamps it onto them for each numeric cell it writes.
    body_Format_Right_Style = wb.createCellStyle();
    body_Format_Right_Style.setBorderBottom(Border);
    body_Format_Right_Style.setBottomBorderColor(BorderColor);
    body_Format_Right_Style.setBorderLeft(Border);
    body_Format_Right_Style.setLeftBorderColor(BorderColor);
    body_Format_Right_Style.setBorderRight(Border);
    body_Format_Right_Style.setRightBorderColor(BorderColor);
    body_Format_Right_Style.setBorderTop(Border);
    body_Format_Right_Style.setTopBorderColor(BorderColor);
    body_Format_Right_Style.setAlignment(ALIGN_RIGHT);
    return body_Format_Right_Style;
  }

  //  语句0位浮点STYLE 右对齐
  public HSSFCellStyle getBody_Format0_Right_Style()
  {
    body_Format0_Right_Style = wb.createCellStyle();
    body_Format0_Right_Style.setBorderBottom(Border);
    body_Format0_Right_Style.setBottomBorderColor(BorderColor);
    body_Format0_Right_Style.setBorderLeft(Border);
    body_Format0_Right_Style.setLeftBorderColor(BorderColor);
    body_Format0_Right_Style.setBorderRight(Border);
    body_Format0_Right_Style.setRightBorderColor(BorderColor);
    body_Format0_Right_Style.setBorderTop(Border);
    body_Format0_Right_Style.setTopBorderColor(BorderColor);
    body_Format0_Right_Style.setAlignment(ALIGN_RIGHT);
    return body_Format0_Right_Style;
  }

  //getFormat
  private short getFormat(String strNum)
  {
    // Returns the workbook's format index for the pattern from setFormatString. POI's getFormat
    // adds the pattern to the workbook if it is not there yet.
    HSSFDataFormat format = wb.createDataFormat();
    return format.getFormat(setFormatString(strNum));
  }

  //  语句 带小数位格式 STYLE 左对齐
  public HSSFCellStyle getBody_Format_Left_Style()
  {
    body_Format_Left_Style = wb.createCellStyle();
    body_Format_Left_Style.setBorderBottom(Border);
    body_Format_Left_Style.setBottomBorderColor(BorderColor);
    body_Format_Left_Style.setBorderLeft(Border);
    body_Format_Left_Style.setLeftBorderColor(BorderColor);
    body_Format_Left_Style.setBorderRight(Border);
    body_Format_Left_Style.setRightBorderColor(BorderColor);
    body_Format_Left_Style.setBorderTop(Border);
    body_Format_Left_Style.setTopBorderColor(BorderColor);
    body_Format_Left_Style.setAlignment(ALIGN_LEFT);
    return body_Format_Left_Style;
  }

  //  0位浮点 STYLE 左对齐
  public HSSFCellStyle getBody_Format0_Left_Style()
  {
    body_Format0_Left_Style = wb.createCellStyle();
    body_Format0_Left_Style.setBorderBottom(Border);
    body_Format0_Left_Style.setBottomBorderColor(BorderColor);
    body_Format0_Left_Style.setBorderLeft(Border);
    body_Format0_Left_Style.setLeftBorderColor(BorderColor);
    body_Format0_Left_Style.setBorderRight(Border);
    body_Format0_Left_Style.setRightBorderColor(BorderColor);
    body_Format0_Left_Style.setBorderTop(Border);
    body_Format0_Left_Style.setTopBorderColor(BorderColor);
    body_Format0_Left_Style.setAlignment(ALIGN_LEFT);
    return body_Format0_Left_Style;
  }

  //  语句 带小数位格式 STYLE 居中
  public HSSFCellStyle getBody_Format_Center_Style()
  {
    body_Format_Center_Style = wb.createCellStyle();
    body_Format_Center_Style.setBorderBottom(Border);
    body_Format_Center_Style.setBottomBorderColor(BorderColor);
    body_Format_Center_Style.setBorderLeft(Border);
    body_Format_Center_Style.setLeftBorderColor(BorderColor);
    body_Format_Center_Style.setBorderRight(Border);
    body_Format_Center_Style.setRightBorderColor(BorderColor);
    body_Format_Center_Style.setBorderTop(Border);
    body_Format_Center_Style.setTopBorderColor(BorderColor);
    body_Format_Center_Style.setAlignment(ALIGN_CENTER);
    return body_Format_Center_Style;
  }

  //  语句 0位浮点 STYLE 居中
  public HSSFCellStyle getBody_Format0_Center_Style()
  {
    body_Format0_Center_Style = wb.createCellStyle();
    body_Format0_Center_Style.setBorderBottom(Border);
    body_Format0_Center_Style.setBottomBorderColor(BorderColor);
    body_Format0_Center_Style.setBorderLeft(Border);
    body_Format0_Center_Style.setLeftBorderColor(BorderColor);
    body_Format0_Center_Style.setBorderRight(Border);
    body_Format0_Center_Style.setRightBorderColor(BorderColor);
    body_Format0_Center_Style.setBorderTop(Border);
    body_Format0_Center_Style.setTopBorderColor(BorderColor);
    body_Format0_Center_Style.setAlignment(ALIGN_CENTER);
    return body_Format0_Center_Style;
  }

  //  语句 STYLE 居中
  public HSSFCellStyle getBody_Align_Center_Style()
  {
    body_Align_Center_Style = wb.createCellStyle();
    body_Align_Center_Style.setBorderBottom(Border);
    body_Align_Center_Style.setBottomBorderColor(BorderColor);
    body_Align_Center_Style.setBorderLeft(Border);
    body_Align_Center_Style.setLeftBorderColor(BorderColor);
    body_Align_Center_Style.setBorderRight(Border);
    body_Align_Center_Style.setRightBorderColor(BorderColor);
    body_Align_Center_Style.setBorderTop(Border);
    body_Align_Center_Style.setTopBorderColor(BorderColor);
    body_Align_Center_Style.setAlignment(ALIGN_CENTER);
    return body_Align_Center_Style;
  }

  public void setBody_Header_Style(HSSFCellStyle style)
  {
    // A style set here is replaced by a new one at the next initStyle call or matching getter
    // call.
    body_Header_Style = style;
  }

  public void setBody_Style(HSSFCellStyle style)
  {
    body_Style = style;
  }

  //  语句 STYLE 左对齐
  public void setBody_Align_Left_Style(HSSFCellStyle style)
  {
    body_Align_Left_Style = style;
  }

  //  语句 STYLE 右对齐
  public void setBody_Align_Right_Style(HSSFCellStyle style)
  {
    body_Align_Right_Style = style;
  }

  //  语句 STYLE 居中
  public void setBody_Align_Center_Style(HSSFCellStyle style)
  {
    body_Align_Center_Style = style;
  }

  //  语句带小数位格式 STYLE 居中
  public void setBody_Format_Center_Style(HSSFCellStyle style)
  {
    body_Format_Center_Style = style;
  }

  //  语句带小数位格式 STYLE 左对齐
  public void setBody_Format_Left_Style(HSSFCellStyle style)
  {
    body_Format_Left_Style = style;
  }

  //  语句带小数位格式 STYLE 右对齐
  public void setBody_Format_Right_Style(HSSFCellStyle style)
  {
    body_Format_Right_Style = style;
  }

  public void setRed_Left(HSSFCellStyle style){
    Red_Left = style;
  }

  public void setRed_Right(HSSFCellStyle style){
    Red_Right = style;
  }

  public void setRed_Center(HSSFCellStyle style){
    Red_Center = style;
  }

  public HSSFCellStyle getHeader_Style() {
    // Title style: bold font of height 300 in POI's twentieths of a point, which is 15 points,
    // with no borders or fill.
    header_Style = wb.createCellStyle();
    HSSFFont font = wb.createFont();
    font.setBoldweight(Bold);
    short size = 300;
    font.setFontHeight(size);
    header_Style.setFont(font);
    return header_Style;
  }

  public void setHeader_Style(HSSFCellStyle style) {
    header_Style = style;
  }

  /**
   * @return the mergeCellFlag
   */
  public boolean isMergeCellFlag() {
    return mergeCellFlag;
  }

  /**
   * @param mergeCellFlag the mergeCellFlag to set
   */
  public void setMergeCellFlag(boolean mergeCellFlag) {
    this.mergeCellFlag = mergeCellFlag;
  }
}
