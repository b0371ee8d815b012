/*
 * Builds an Excel workbook in memory with Apache POI from report cells and JDBC result sets, then
 * writes it to the output stream held by the ExcelExporter base class. Report cells go through
 * exportCellElement, which turns each value into a numeric, boolean or text cell, copies its style
 * and merges spanned areas. Formula text is not written there but queued in two parallel lists.
 * writeWorkBookToFile must come last: it applies the queued formulas, writes the workbook if it
 * has sheets, and closes and drops the stream. exportReportsToOneExcel and exportReport(ResultSet,
 * ...) call it themselves, while exportReportToMultipage leaves it to the caller.
 */
package com.milatec.pf.reportcy.report.utils.io;

import com.milatec.pf.reportcy.common.ifun.io.IReportIterator;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.io.ExcelExporter;
import com.fr.util.Utils;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

public class POIExcelExporter extends ExcelExporter
    implements IExcelExporterAble
{

    /**
     * The one in-memory workbook that every export method adds sheets to until writeWorkBookToFile
     * writes it out.
     */
    private HSSFWorkbook workBook;
    /**
     * Cells whose formulas are set only at write time; entry i pairs with entry i of
     * hssfCellFormulaList, so the two lists are always added to together.
     */
    private List hssfCellList;
    /**
     * Formula texts without a leading "=", parallel to hssfCellList.
     */
    private List hssfCellFormulaList;
    /**
     * Row limit per sheet for exportReportsToOneExcel in single-sheet mode; 60000 unless
     * setEachSheetRowNum changes it.
     */
    private int eachSheetRowNum;
    /**
     * When true, exportReportsToOneExcel stacks reports on shared sheets; when false, each report
     * gets a sheet of its own.
     */
    private boolean sigleSheet;

    /**
     * All three constructors set the same defaults and differ only in how the base class gets its
     * output.
     */
    public POIExcelExporter(File excelFile)
        throws IOException
    {
        super(excelFile);
        workBook = null;
        hssfCellList = new ArrayList();
        hssfCellFormulaList = new ArrayList();
        eachSheetRowNum = 60000;
        sigleSheet = false;
        workBook = new HSSFWorkbook();
    }

    public POIExcelExporter(OutputStream outputStream)
    {
        super(outputStream);
        workBook = null;
        hssfCellList = new ArrayList();
        hssfCellFormulaList = new ArrayList();
        eachSheetRowNum = 60000;
        sigleSheet = false;
        workBook = new HSSFWorkbook();
    }

    public POIExcelExporter(String excelFilePath)
        throws IOException
    {
        super(excelFilePath);
        workBook = null;
        hssfCellList = new ArrayList();
        hssfCellFormulaList = new ArrayList();
        eachSheetRowNum = 60000;
        sigleSheet = false;
        workBook = new HSSFWorkbook();
    }

    /**
     * Writes the chosen columns with no styles, starting at sheet column 0.
     */
    public void exportReport(ResultSet resultSet, int columnIndex[])
        throws Exception
    {
        exportReport(resultSet, columnIndex, null, 0);
    }

    /**
     * Null reports are skipped and use no sheet index. The workbook is written and the stream
     * closed even when an export throws. For single-sheet mode with 100 rows per sheet and reports
     * of 40, 40 and 40 rows: the first starts at row 0, the second at row 40, and the third (total
     * 120) opens sheet 1 at row 0, after which currentRow is set to 40.
     */
    public void exportReportsToOneExcel(IReportIterator reportIterator)
        throws Exception
    {
        // A null iterator returns before the try block, so nothing is written and the stream stays
        // open.
        if(reportIterator == null)
            return;
        int sheetCount = 0;
        try
        {
            if(isSigleSheet())
            {
                int currentRow = 0;
                do
                {
                    if(!reportIterator.hasNext())
                        break;
                    Report report = reportIterator.next();
                    if(report != null)
                    {
                        int rowCount = report.getRowCount() + currentRow;
                        // The limit only decides whether a report starts a new sheet; a report is
                        // never split, so one longer than the limit still fills a single sheet.
                        if(rowCount > getEachSheetRowNum())
                        {
                            sheetCount++;
                            // sheetCount grows by one, so exportReportToSheet creates the
                            // workbook's next sheet.
                            exportReportToSheet(report, sheetCount, 0);
                            currentRow = report.getRowCount();
                        } else
                        {
                            exportReportToSheet(report, sheetCount, currentRow);
                            currentRow = rowCount;
                        }
                    }
                } while(true);
            } else
            {
                do
                {
                    if(!reportIterator.hasNext())
                        break;
                    Report report = reportIterator.next();
                    if(report != null)
                    {
                        // Each non-null report gets the next sheet index, starting at 0.
                        exportReportToSheet(report, sheetCount, 0);
                        sheetCount++;
                    }
                } while(true);
            }
        }
        catch(Exception exp)
        {
            throw exp;
        }
        finally
        {
            writeWorkBookToFile();
        }
    }

    /**
     * Row heights and column widths of the report being written, refreshed at the start of each
     * exportReportToSheet call.
     */
    private DynamicValueList rowHeightList;
    private DynamicValueList columnWidthList;
    
    /**
     * Writes every cell of report into the sheet at sheetIndex, shifted down by rowNum rows. A
     * sheet that does not exist yet is created under the report's name with column widths from
     * this report, and later reports on the same sheet keep those widths. Callers raise sheetIndex
     * by at most one per call, so a new sheet lands at that index.
     */
    private void  exportReportToSheet(Report report, int sheetIndex, int rowNum)
        throws Exception
    {
        rowHeightList = ReportHelper.getRowHeightList(report);
        columnWidthList = ReportHelper.getColumnWidthList(report);
        HSSFSheet sheet = null;
        if(workBook.getNumberOfSheets() > sheetIndex)
        {
            sheet = workBook.getSheetAt(sheetIndex);
        } else
        {
            String name = ReportTools.getReportName(report);
            sheet = workBook.createSheet(name);
            int colLastIndex = columnWidthList.getLastIndex();
            for(int i = 0; i <= colLastIndex; i++)
            {
                // Widths are scaled by a fixed factor and cast to short; a width of zero or less
                // hides the column.
                short width = (short)(columnWidthList.get(i) * 34.6D);
                short column = (short)i;
                if(width <= 0)
                    sheet.setColumnHidden(column, true);
                else
                    sheet.setColumnWidth(column, width);
            }

        }
        CellElement cellElement;
        for(Iterator cells = report.cellIterator(); cells.hasNext();)
        {
            cellElement = (CellElement)cells.next();
            // The height is read for the cell's row in the report, before the shift below, and
            // applied to the shifted sheet row: with rowNum 40, the height of report row 3 goes to
            // sheet row 43.
            double height = rowHeightList.get(cellElement.getRow()) * 15.207675329298683D;
            if(rowNum != 0)
                cellElement = cellElement.deriveCellElement(cellElement.getColumn(), cellElement.getRow() + rowNum, cellElement.getColumnSpan(), cellElement.getRowSpan());
            // exportCellElement creates the row, so its height can only be set afterwards.
            exportCellElement(cellElement, sheet);
            HSSFRow hssfRow = sheet.getRow(cellElement.getRow());
            if(hssfRow != null)
                hssfRow.setHeight((short)height);
        }

    }

    /**
     * Writes each result-set row to one new sheet named "sheet", one sheet row per result row from
     * row 0. Value i is read with getString from JDBC column columnIndex[i] and goes to sheet
     * column startColumn + i, so every value is text: with columnIndex {3, 1} and startColumn 2,
     * column 3 lands in sheet column 2 and column 1 in sheet column 3. style[i], when present and
     * not null, becomes a fresh cell style. A null result set or empty columnIndex throws
     * IllegalArgumentException and a negative startColumn counts as 0. The finally block writes
     * and closes the output.
     */
    public void exportReport(ResultSet resultSet, int columnIndex[], Style style[], int startColumn)
        throws Exception
    {
        if(resultSet == null)
            throw new IllegalArgumentException("\u7ED3\u679C\u96C6\u4E0D\u5141\u8BB8\u4E3A\u7A7A");
        if(columnIndex == null || columnIndex.length < 1)
            throw new IllegalArgumentException("\u5217\u7D22\u5F15\u6570\u7EC4\u4E0D\u5141\u8BB8\u4E3A\u7A7A");
        if(startColumn < 0)
            startColumn = 0;
        HSSFSheet sheet = workBook.createSheet();
        workBook.setSheetName(workBook.getNumberOfSheets() - 1, "sheet");
        int rowIndex = 0;
        int size = columnIndex.length;
        try
        {
            do
            {
                if(!resultSet.next())
                    break;
                HSSFRow hssfRow = sheet.createRow(rowIndex);
                for(int i = 0; i < size; i++)
                {
                    int column = columnIndex[i];
                    String result = resultSet.getString(column);
                    HSSFCell hssfCell = hssfRow.createCell((short)(startColumn + i));
                    HSSFCellStyle cellStyle = null;
                    if(style != null && style.length > i)
                    {
                        Style styleTemp = style[i];
                        if(styleTemp != null)
                            cellStyle = createHSSFCellStyle(workBook, styleTemp);
                    }
                    hssfCell.setCellValue(result);
                    if(cellStyle != null)
                        hssfCell.setCellStyle(cellStyle);
                }

                rowIndex++;
            } while(true);
        }
        catch(Exception exp)
        {
            throw exp;
        }
        finally
        {
            writeWorkBookToFile();
        }
    }

    public void exportReportToSheet(Report report)
        throws Exception
    {
    }

    /**
     * Sends each cell through exportCellElement(CellElement, int), spreading rows over sheets of
     * eachSheetRowNum rows; this parameter, not the field, is used. A negative count becomes 500,
     * and 0 puts every cell on the first sheet unshifted. The workbook is not written here, so
     * writeWorkBookToFile must follow.
     */
    public void exportReportToMultipage(Report report, int eachSheetRowNum)
        throws Exception
    {
        if(report == null)
            throw new IllegalArgumentException("\u5BF9\u4E0D\u8D77,\u9700\u8981\u5BFC\u51FA\u7684\u62A5\u8868\u5BF9\u8C61\u4E0D\u5141\u8BB8\u4E3anull.");
        if(eachSheetRowNum < 0)
            eachSheetRowNum = 500;
        for(Iterator cells = report.cellIterator(); cells.hasNext();)
        {
            CellElement cellElement = (CellElement)cells.next();
            exportCellElement(cellElement, eachSheetRowNum);
        }

    }

    /**
     * Invisible cells are skipped. The sheet index works out to row / eachSheetRowNum and the row
     * within that sheet to row % eachSheetRowNum: with 500 rows per sheet, row 499 stays on sheet
     * 0, row 500 goes to sheet 1 row 0, and row 999 to sheet 1 row 499.
     */
    public void exportCellElement(CellElement cellElement, int eachSheetRowNum)
        throws Exception
    {
        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        if(cellGUIAttr == null)
            cellGUIAttr = CellGUIAttr.DEFAULT_CELLGUIATTR;
        if(!cellGUIAttr.isVisible())
            return;
        int row = cellElement.getRow();
        int sheetIndex = 0;
        // Rows are split across sheets of eachSheetRowNum rows each
        if(row >= eachSheetRowNum && eachSheetRowNum > 0)
        {
            // On the last row of a sheet (row + 1) divides evenly, so one is taken off: row 999
            // gives 1000 / 500 - 1 = 1, while row 1000 gives 1001 / 500 = 2.
            boolean lastRowOfSheet = (row + 1) % eachSheetRowNum == 0;
            sheetIndex = (row + 1) / eachSheetRowNum - (lastRowOfSheet ? 1 : 0);
        }
        HSSFSheet hssfSheet;
        if(workBook.getNumberOfSheets() > sheetIndex)
        {
            hssfSheet = workBook.getSheetAt(sheetIndex);
        } else
        {
            // A sheet is appended and named "sheet_" plus the index when the workbook has no sheet
            // at that index yet.
            hssfSheet = workBook.createSheet();
            workBook.setSheetName(workBook.getNumberOfSheets() - 1, "sheet_" + sheetIndex);
        }
        if(eachSheetRowNum > 0)
        {
            row %= eachSheetRowNum;
            // The copy keeps its column and spans and moves to its row within the sheet.
            cellElement = cellElement.deriveCellElement(cellElement.getColumn(), row, cellElement.getColumnSpan(), cellElement.getRowSpan());
        }
        exportCellElement(cellElement, hssfSheet);
    }

    /**
     * Writes one report cell at its own row and column. Every grid position its spans cover gets a
     * cell with the same value and style, and then a span larger than one is merged. Formula text
     * is only queued here; createFormulaCellElement sets it when the workbook is written.
     */
    private void exportCellElement(CellElement cellElement, HSSFSheet hssfSheet)
        throws Exception
    {
        int row = cellElement.getRow();
        int column = cellElement.getColumn();
        int rowSpan = cellElement.getRowSpan();
        int columnSpan = cellElement.getColumnSpan();
        Style style = cellElement.getStyle();
        for(int colIdx = column; colIdx < column + columnSpan; colIdx++)
        {
            for(int rowIdx = row; rowIdx < row + rowSpan; rowIdx++)
            {
                // A row is reused when an earlier cell has already created it.
                HSSFRow spanRow = hssfSheet.getRow(rowIdx);
                if(spanRow == null)
                    spanRow = hssfSheet.createRow(rowIdx);
                HSSFCell hssfCell = spanRow.createCell((short)colIdx);
                Object value = cellElement.getValue();
                if(value == null)
                    value = "";
                // Non-BigDecimal serializable values other than dates and booleans become text
                // and, if that text parses, a BigDecimal. For example "12.5" becomes a number,
                // while "abc" stays a string.
                if(!(value instanceof BigDecimal) && !(value instanceof Date) && !(value instanceof Boolean) && (value instanceof Serializable))
                {
                    value = value.toString();
                    try
                    {
                        BigDecimal big = new BigDecimal(value.toString());
                        value = big;
                    }
                    catch(Exception ex) { }
                }
                if(value instanceof Formula)
                {
                    Formula formula = (Formula)value;
                    // A formula marked for later execution, or one without a result, is queued as
                    // formula text with a leading "=" removed and gets no value now; otherwise its
                    // result replaces the value and is written like any other value below.
                    if(formula.isReserveExecute() || formula.getResult() == null)
                    {
                        String content = ((Formula)value).getContent();
                        if(content != null)
                            if(content.startsWith("="))
                            {
                                String content2 = content.substring(1);
                                hssfCellList.add(hssfCell);
                                hssfCellFormulaList.add(content2);
                            } else
                            {
                                hssfCellList.add(hssfCell);
                                hssfCellFormulaList.add(content);
                            }
                    } else
                    {
                        value = formula.getResult();
                    }
                }
                Format cFormat = null;
                Style cStyle = cellElement.getStyle();
                if(cStyle != null)
                    cFormat = cStyle.getFormat();
                // A queued Formula skips all value setting, so its cell only gets the style at the
                // end.
                if(!(value instanceof Formula))
                {
                    if(value instanceof Number)
                    {
                        // The cell is numeric, and the cell's current style gets built-in data
                        // format index 4.
                        hssfCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                        double doubleValue = ((Number)value).doubleValue();
                        hssfCell.setCellValue(doubleValue);
                        HSSFCellStyle hss = hssfCell.getCellStyle();
                        hss.setDataFormat((short)4);
                    } else
                    if(value instanceof Boolean)
                    {
                        hssfCell.setCellType(HSSFCell.CELL_TYPE_BOOLEAN);
                        hssfCell.setCellValue(((Boolean)value).booleanValue());
                    } else
                    if((value instanceof String) || (value instanceof Date))
                    {
                        // Dates and strings are rendered with the style's format and their
                        // newlines replaced before the checks below.
                        String text = PaintUtil.valueToText(value, style.getFormat());
                        text = Utils.replaceNewLineChar(text);
                        if(text != null)
                            if(text.startsWith("="))
                            {
                                String content2 = text.substring(1);
                                hssfCellList.add(hssfCell);
                                hssfCellFormulaList.add(content2);
                            } else
                            if(text.length() > 0)
                                if(StringEx.isNumber(text) && (cFormat instanceof NumberFormat))
                                    try
                                    {
                                        hssfCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                                        hssfCell.setCellValue(Double.parseDouble(text));
                                    }
                                    catch(NumberFormatException numberFormatException)
                                    {
                                        numberFormatException.printStackTrace();
                                        hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                                        hssfCell.setCellValue(text);
                                    }
                                else
                                {
                                    hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                                    hssfCell.setCellValue(text);
                                }
                    } else
                    if(!(value instanceof Painter) && !(value instanceof Image) && value != null)
                    {
                        String text = value.toString();
                        if(text != null)
                            if(text.startsWith("="))
                            {
                                String content2 = text.substring(1);
                                hssfCellList.add(hssfCell);
                                hssfCellFormulaList.add(content2);
                            } else
                            if(text.length() > 0)
                            {
                                text = Utils.replaceNewLineChar(text);
                                if(StringEx.isNumber(text) && (cFormat instanceof NumberFormat))
                                    try
                                    {
                                        hssfCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                                        hssfCell.setCellValue(Double.parseDouble(text));
                                    }
                                    catch(NumberFormatException numberFormatException)
                                    {
                                        hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                                        hssfCell.setCellValue(text);
                                    }
                                else
                                {
                                    hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                                    hssfCell.setCellValue(text);
                                }
                            }
                    }
                }
                // A new POI style is built from the report style for every grid position.
                hssfCell.setCellStyle(createHSSFCellStyle(workBook, cellElement.getStyle()));
            }

        }

        // Region takes first row, first column, last row, last column: row 2, column 1 with
        // rowSpan 3 and columnSpan 2 merges rows 2 to 4 and columns 1 to 2.
        if(rowSpan > 1 || columnSpan > 1)
        {
            Region mergeRegion = new Region(row, (short)column, row + rowSpan - 1, (short)((column + columnSpan) - 1));
            hssfSheet.addMergedRegion(mergeRegion);
        }
    }

    /**
     * Applies each queued formula to its cell. A formula stays only if POI reads it back equal
     * ignoring case, or if it matches a reference into another sheet such as "Sheet2!B7" (text,
     * "!", non-digit word characters, then digits). Otherwise, and whenever POI throws, the cell
     * holds the text with "=" put back in front.
     */
    private void createFormulaCellElement()
    {
        if(hssfCellList == null)
            return;
        int hssfCellListSize = hssfCellList.size();
        if(hssfCellListSize > 0)
        {
            for(int i = 0; i < hssfCellListSize; i++)
            {
                HSSFCell hssfCell = (HSSFCell)hssfCellList.get(i);
                String contentFormula = (String)hssfCellFormulaList.get(i);
                try
                {
                    hssfCell.setCellType(HSSFCell.CELL_TYPE_FORMULA);
                    hssfCell.setCellFormula(contentFormula);
                    if(!contentFormula.equalsIgnoreCase(hssfCell.getCellFormula()) && !contentFormula.matches(".+![\\w&&[\\D]]+\\d+.*"))
                    {
                        hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                        hssfCell.setCellValue(new HSSFRichTextString("=" + contentFormula));
                    }
                }
                catch(Exception exp)
                {
                    hssfCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                    hssfCell.setCellValue(new HSSFRichTextString("=" + contentFormula));
                }
            }

        }
    }

    /**
     * Must be the last call on the exporter: queued formulas are applied first, the workbook is
     * written only when it has at least one sheet, and write failures are printed, not thrown. Any
     * existing stream is then closed and set to null, so a later write has no output.
     */
    public void writeWorkBookToFile()
    {
        createFormulaCellElement();
        if(workBook.getNumberOfSheets() > 0)
            try
            {
                workBook.write(getOutputStream());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        if(getOutputStream() != null)
            try
            {
                getOutputStream().close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                setOutputStream(null);
            }
        ReportTools.GC();
    }

    /**
     * Read only by the single-sheet mode of exportReportsToOneExcel.
     */
    public int getEachSheetRowNum()
    {
        return eachSheetRowNum;
    }

    public void setEachSheetRowNum(int eachSheetRowNum)
    {
        this.eachSheetRowNum = eachSheetRowNum;
    }

    /**
     * Selects which of the two loops exportReportsToOneExcel runs.
     */
    public boolean isSigleSheet()
    {
        return sigleSheet;
    }

    public void setSigleSheet(boolean sigleSheet)
    {
        this.sigleSheet = sigleSheet;
    }
}
