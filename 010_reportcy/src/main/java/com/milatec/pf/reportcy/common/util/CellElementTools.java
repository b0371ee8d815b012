/*
 * Gives report cells stable names and reads or writes the per-cell values kept in their notes: a
 * cell's ID is its name if it has one, else the CELLID stored in its note, else a freshly
 * generated value, and it is written back as the name. It also copies group and SumOf formula text
 * into the note, builds position strings and hide/display marks, and decides whether a group
 * report needs the total page count, adding a column that holds the $$totalPage_number formula
 * when needed. Two pieces of static state are shared by all callers: the isSummaryReport flag,
 * which generateCellID and generateCellIDForSave set and the three-argument getCellElementID
 * reads, and the wrapping counter behind generalDATATIMEID.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.ifun.id.IDGenerator;
import com.milatec.pf.reportcy.data.FormulaBFB;
import com.milatec.pf.reportcy.data.note.IFZNote;
import com.milatec.pf.reportcy.design.drag.FormulaM;
import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Style;
import com.fr.base.core.BaseCoreUtils;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.cellElement.Formula;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.doomdark.uuid.UUIDGenerator;

public class CellElementTools {
    /**
     * Key under which a cell's ID is kept in its note, read and written by
     * getCellElementIDFromNote.
     */
    public final static String CELL_ID = "CELLID";

    public CellElementTools() {
        super();
    }

    /**
     * Returns the "CellElementMarkForHideDisplay" value from the note, passing false to getFzNote.
     * It returns null when there is no note, no mark, or a mark that is not a String.
     */
    public static String getCellElementMarkString(CellElement cellElement) {
        String markString = null;
        IFZNote note = ReportAreaTools.getFzNote(cellElement, false);
        if (note != null) {
            Object mark = ReportAreaTools.getObjectValue(note,
                    "CellElementMarkForHideDisplay");
            if (mark != null && mark instanceof String) {
                markString = (String) mark;
            }
        }
        return markString;
    }

    /**
     * Two cells are the same when both have non-empty names and the names are equal. If either
     * name is empty, they match only when cell1 has a non-null value equal to cell2's value and
     * both marks are non-null and equal. For example, cells with no names, value "Total" and marks
     * "Total[2,5,1,1]" match, while a cell whose value is null never matches on this path.
     */
    public static boolean isSameCellElement(CellElement cell1, CellElement cell2) {
        boolean isSame = false;
        if (cell1 == null || cell2 == null)
            return false;
        String cellMark1 = getCellElementMarkString(cell1);
        // Passing false means a missing name stays missing, so comparing never names a cell as a
        // side effect.
        String cellID1 = getCellElementID(cell1, false);
        String cellMark2 = getCellElementMarkString(cell2);
        String cellID2 = getCellElementID(cell2, false);
        if (!StringEx.isEmpty(cellID1) && !StringEx.isEmpty(cellID2)) {
            if (cellID1.equals(cellID2))
                isSame = true;
            else
                isSame = false;
        } else {
            if (cell1.getValue() != null && cell1.getValue().equals(cell2.getValue()))
                if (cellMark1 != null && cellMark2 != null)
                    if (cellMark1.equals(cellMark2))
                        isSame = true;
        }

        return isSame;
    }

    public static String getCellElementID(CellElement cellElement) {
        boolean isAutoGenerate = true;
        return getCellElementID(cellElement, isAutoGenerate);
    }

    /**
     * With auto-generation the ID is taken from the name, then from the note's CELLID, then from
     * generateID, and it is always written back as the name, even when the name was already set.
     * Without auto-generation only the current name is returned, which may be null or empty.
     */
    public static String getCellElementID(CellElement cellElement, boolean isAutoGenerate) {
        if (cellElement == null)
            return null;
        String cellidByNote = "";
        String tmpCellid = cellElement.getName();
        if (StringEx.isEmpty(tmpCellid)) {
            // The note is only read when the name is empty, and false is passed, so this lookup
            // does not store anything in the note.
            cellidByNote = getCellElementIDFromNote(cellElement, false);
        }
        if (isAutoGenerate) {
            if (StringEx.isEmpty(tmpCellid)) {
                if (StringEx.isEmpty(cellidByNote)) {
                    tmpCellid = CellElementTools.generateID();
                } else {
                    tmpCellid = cellidByNote;
                }
            }
            cellElement.setName(tmpCellid);
            return tmpCellid;
        } else {
            return tmpCellid;
        }
    }

    /**
     * With isAutoGenerate true, the note is fetched passing true, and a missing CELLID is
     * generated and stored in that note, so later calls return the same value. With false, the
     * stored CELLID, or null, is only read.
     */
    public static String getCellElementIDFromNote(CellElement cellElement,
                                                  boolean isAutoGenerate) {
        String cellid;
        if (isAutoGenerate) {
            IFZNote note = ReportAreaTools.getFzNote(cellElement,
                    isAutoGenerate);
            cellid = ReportAreaTools.getString(note, CellElementTools.CELL_ID,
                    null);
            if (StringEx.isEmpty(cellid)) {
                cellid = CellElementTools.generateID();
                ReportAreaTools.setObjcetValue(note, CellElementTools.CELL_ID,
                        cellid);
            }
        } else {
            IFZNote note = ReportAreaTools.getFzNote(cellElement,
                    isAutoGenerate);
            cellid = ReportAreaTools.getString(note, CellElementTools.CELL_ID,
                    null);
        }
        return cellid;
    }

    /**
     * Shared flag for every caller, overwritten by each generateCellID or generateCellIDForSave
     * call from the report type; the three-argument getCellElementID uses it to give summary head
     * style to cells that had no name.
     */
    public static boolean isSummaryReport = false;

    /**
     * Names every cell of the report through the report's own IDGenerator. Any exception is logged
     * and not rethrown, so the loop stops at the first failing cell and leaves the remaining cells
     * unnamed.
     */
    public static void generateCellID(Report report) {
        if (report == null)
            return;
        try {
            // Only the report type "RSTATIC", compared ignoring case, turns the flag on; the flag
            // must be set before the loop because each getCellElementID call reads it.
            if (ReportTools.getReportType(report).equalsIgnoreCase("RSTATIC")) {
                isSummaryReport = true;
            } else {
                isSummaryReport = false;
            }
            boolean isAutoGenerate = true;
            IDGenerator idGenerator = IDTools.getIDGenerator(report);
            Iterator cells = report.cellIterator();
            CellElement cellElement;
            while (cells.hasNext()) {
                cellElement = (CellElement) cells.next();
                CellElementTools.getCellElementID(cellElement, isAutoGenerate,
                        idGenerator);
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }
    }

    /**
     * The flag is set for every report before naming cells, as in generateCellID, so a value from
     * an earlier call does not steer getCellElementID elsewhere.
     */
    public static void generateCellIDForSave(Report report) {
        if (report == null)
            return;
        try {
            if (ReportTools.getReportType(report).equalsIgnoreCase("RSTATIC")) {
                isSummaryReport = true;
            } else {
                isSummaryReport = false;
            }
            boolean isAutoGenerate = true;
            IDGenerator idGenerator = IDTools.getIDGenerator(report);
            Iterator cells = report.cellIterator();
            CellElement cellElement;
            while (cells.hasNext()) {
                cellElement = (CellElement) cells.next();
                // The save variant never changes a cell's style, whatever the flag holds.
                CellElementTools.getCellElementIDForSave(cellElement,
                        isAutoGenerate, idGenerator);
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }
    }

    /**
     * Applies the single-cell copy to each cell; the first exception is logged and ends the loop.
     */
    public static void copyCellElementFormulaToNote(Report report) {
        if (report == null)
            return;
        try {
            Iterator cells = report.cellIterator();
            CellElement cellElement;
            while (cells.hasNext()) {
                cellElement = (CellElement) cells.next();
                copyCellElementFormulaToNote(cellElement);
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }
    }

    /**
     * Only Formula and FormulaBFB values are looked at, and the text is trimmed before testing.
     * When the text has "(G:" or "SumOf" after its first character, it is stored on the cell under
     * "FC" without a leading "=". For example "=SUM(G:A1)" has "(G:" at index 4, so "SUM(G:A1)" is
     * stored, while "=A1+B1" stores nothing.
     */
    public static void copyCellElementFormulaToNote(CellElement cellElement) {
        if (cellElement == null)
            return;
        String tmpContent = null;
        Object value = cellElement.getValue();
        if (value instanceof Formula) {
            Formula formula = (Formula) value;
            tmpContent = StringEx.sNull(formula.getContent()).trim();
        } else if (value instanceof FormulaBFB) {
            FormulaBFB bfb = (FormulaBFB) value;
            tmpContent = StringEx.sNull(bfb.getContent()).trim();
        } else {
            return;
        }
        if (tmpContent == null)
            return;
        if (hasGroupContent(tmpContent) || hasSumOfContent(tmpContent)) {
            if (tmpContent.startsWith("=")) {
                tmpContent = tmpContent.substring(1);
            }
            ReportAreaTools.setObjectValue(cellElement,
                    "FC", tmpContent);
        }
    }

    /**
     * Reads back the text stored under "FC" by copyCellElementFormulaToNote, giving "" for a null
     * cell or when nothing is stored.
     */
    public static String getFormulaContentByNote(CellElement cellElement) {
        if (cellElement == null)
            return "";
        IFZNote note = ReportAreaTools.getFzNote(cellElement, false);
        return ReportAreaTools.getString(note,
                "FC", "");
    }

    public static String generateID() {
        return CellElementTools.generalDATATIMEID();
    }

    /**
     * 生成一个新的无"-" uuid
     *
     * @return String
     */
    public static String generateUUID() {
        // A time-based UUID has 32 hex digits and four "-" separators; removing the separators
        // leaves the 32 digits.
        String id = org.doomdark.uuid.UUIDGenerator.getInstance()
                .generateTimeBasedUUID().toString();
        id = StringEx.replace(id, "-", "");
        return id;
    }

    /**
     * Counter shared by generateIntID; it runs from 1 to 100000 and then wraps back to 1.
     */
    private static int uuidIndex = 0;

    public synchronized static String generalDATATIMEID() {
        return generalDATATIMEID("ID_");
    }

    /**
     * The result is the prefix ("ID_" when null), a yyMMddHHmmss timestamp, "_" and the counter,
     * such as "ID_" followed by twelve digits and "_7". IDs made within the same second differ
     * only by the counter, so they stay distinct for at most 100000 calls in that second.
     */
    public synchronized static String generalDATATIMEID(String prefix) {
        String tmp = (prefix == null) ? "ID_" : prefix;
        String data = DateEx.getDateStringByFormat("yyMMddHHmmss");
        return tmp + data + "_"
                + generateIntID();
    }

    /**
     * The cell is named straight away with a timestamp ID, so later getCellElementID calls keep
     * that name instead of making one.
     */
    public static CellElement createCellElement(int columnIndex, int rowIndex,
                                                Object value) {
        CellElement cellElement = new CellElement(columnIndex, rowIndex, value);
        cellElement.setName(CellElementTools.generalDATATIMEID());
        return cellElement;
    }

    /**
     * Same as above, but the name comes from the given generator, matching the names
     * generateCellID hands out for that report.
     */
    public static CellElement createCellElement(int columnIndex, int rowIndex,
                                                Object value, IDGenerator idGenerator) {
        CellElement cellElement = new CellElement(columnIndex, rowIndex, value);
        cellElement.setName(IDTools.getNextIdTxt(idGenerator));
        return cellElement;
    }

    /**
     * Being synchronized on the class, each increment and wrap is done by one thread at a time;
     * after 100000 the next value is 1 again.
     */
    public synchronized static int generateIntID() {
        uuidIndex++;
        if (uuidIndex > 100000) {
            uuidIndex = 1;
        }
        return uuidIndex;
    }

    /**
     * Passes true to getFzNote and, when no mark is stored yet, builds one from the value text
     * plus the full position and stores it. For example, value "Total" at column 2, row 5 with
     * spans 1 and 1 gives "Total[2,5,1,1]". Later calls return the stored mark even if the cell
     * has since moved.
     */
    public static String getCellElementMark(CellElement cell) {
        IFZNote note = ReportAreaTools.getFzNote(cell, true);
        Object mark = ReportAreaTools.getObjectValue(note,
                "CellElementMarkForHideDisplay");
        String temp;
        if (mark == null) {
            temp = cell.getValue() +
                    getCellElementPath(cell);
            ReportAreaTools.setObjcetValue(note, "CellElementMarkForHideDisplay",
                    temp);
        } else {
            temp = (String) mark;
        }
        return temp;
    }

    /**
     * 获取单元格的位置坐标描述
     *
     * @param cellElement
     * @return String
     */
    public static String getCellElementPath(CellElement cellElement) {
        if (cellElement == null)
            return "";
        // A null cell gives "" rather than a bracketed string.
        return getCellElementPath(cellElement.getColumn(), cellElement.getRow(),
                cellElement.getColumnSpan(), cellElement.getRowSpan());
    }

    /**
     * 获取单元格的位置坐标描述
     *
     * @param column    int
     * @param row       int
     * @param columnSpan
     * @param rowSpan
     * @return String
     */
    public static String getCellElementPath(int column, int row, int columnSpan,
                                            int rowSpan) {
        StringBuffer str = new StringBuffer();
        // The format is "[column,row,columnSpan,rowSpan]", such as "[2,5,1,1]", the same text
        // getCellElementMark adds after the value.
        str.append("[").append(column).append(",").append(row);
        str.append(",").append(columnSpan).append(",").append(rowSpan).append(
                "]");
        return str.toString();
    }

    /**
     * 获取单元格的位置坐标描述
     *
     * @param cellElement
     * @param isIncludesSpan
     * @return String
     */
    public static String getCellElementPath(CellElement cellElement,
                                            boolean isIncludesSpan) {
        // With spans the null check is done by the one-argument overload, so a null cell gives ""
        // either way.
        if (isIncludesSpan)
            return getCellElementPath(cellElement);
        if (cellElement == null)
            return "";
        return getCellElementPath(cellElement.getColumn(), cellElement.getRow());
    }

    /**
     * 获取单元格的位置坐标描述
     *
     * @param column int
     * @param row    int
     * @return String
     */
    public static String getCellElementPath(int column, int row) {
        StringBuffer str = new StringBuffer();
        // Gives "[column,row]", such as "[2,5]".
        str.append("[").append(column).append(",").append(row).append("]");
        return str.toString();
    }

    /**
     * The checks go from cheapest and read-only to those that change the report. A
     * $$totalPage_number cell formula or a header/footer total page settles it at once with
     * nothing added. Otherwise, for a report that isSupperProc reports as true, or one whose
     * formulas contain summary content, a column holding $$totalPage_number is added at the end
     * and true is returned. Each call that reaches one of the last two cases adds another column.
     */
    public static boolean hasTotalPageOfReport(GroupReport groupReport) {
        if (groupReport == null)
            return false;
        boolean hasPageByCell = hasTotalPageOfCellElement(groupReport);
        if (hasPageByCell)
            return true;

        boolean hasPageByHF = HeaderFooterEx.hasTotalPageOfReportHF(groupReport);
        if (hasPageByHF)
            return true;

        boolean isSupProc = TableDataTools.isSupperProc(groupReport);
        if (isSupProc) {
            // addHiddenColumnForTotalPage gives -1 only for a null report, which was ruled out
            // above, so this branch returns true whenever it is taken.
            int column = addHiddenColumnForTotalPage(groupReport);
            if (column != -1)
                return true;
        }

        boolean isSummaryContent = hasSummaryConetnet(groupReport);
        if (isSummaryContent) {
            addHiddenColumnForTotalPage(groupReport);
            return true;
        }
        return false;
    }

    /**
     * Finds out whether any formula outside the report footer holds one of the "sum" expressions
     * listed by FomulaGenernal for the report's table data, after blanking the page and group sums
     * out.
     */
    static class CheckSummaryConetnt {
        /**
         * Only Formula values count; FormulaBFB and plain values give null, which hasSumaryContent
         * treats as no summary.
         */
        private String getFormulaContent(CellElement cellElement) {
            if (cellElement == null)
                return null;
            Object value = cellElement.getValue();
            if (value instanceof Formula) {
                return StringEx.sNull(((Formula) value)
                        .getContent());
            } else {
                return null;
            }
        }

        public boolean check(GroupReport groupReport) {
            if (groupReport == null) {
                return false;
            }
            // Without summary column names the report is not searched at all.
            String[] summaryColumnNames = groupReport.getSummaryColumnNameArray();
            if (summaryColumnNames != null && summaryColumnNames.length > 0) {
            } else {
                return false;
            }

            String[] replaceExpression = null;
            String[] summaryRegex = null;
            MapList contentList = FomulaGenernal
                    .getContentOfTableData(groupReport);
            if (contentList == null)
                return false;
            // The "sum_page" and "sum_group" texts become replacement strings: each is changed to
            // "OK" in a formula before matching, so text that only forms part of a page or group
            // sum is not counted as a total sum.
            List replace = new ArrayList();
            List list = contentList.getList("sum_page");
            replace.addAll(list);
            list = contentList.getList("sum_group");
            replace.addAll(list);
            replaceExpression = new String[replace.size()];
            replace.toArray(replaceExpression);

            list = contentList.getList("sum");
            String summaryExpression;
            for (Iterator iter = list.iterator(); iter.hasNext(); ) {
                summaryExpression = StringEx.sNull(iter.next());
                // \Q and \E make the expression match literally, and the surrounding .* lets it
                // appear anywhere. For example "SUM(x)" becomes ".*\QSUM(x)\E.*", which matches
                // "=SUM(x)+1" with its parentheses taken as plain characters.
                summaryExpression = ".*\\Q" +
                        summaryExpression + "\\E.*";
                summaryRegex = (String[]) ArrayUtils.add(summaryRegex,
                        summaryExpression);
            }
            // 6 是报表尾所在的区域
            int[] reportFooter = CreateGroupReport.getRowIndexs(
                    6, groupReport);
            Iterator cells = groupReport.cellIterator();
            CellElement cellElement;
            int row;

            while (cells.hasNext()) {
                cellElement = (CellElement) cells.next();
                row = cellElement.getRow();
                // Rows that belong to the report footer area are skipped, so a total placed there
                // does not count.
                if (ArrayUtils.contains(reportFooter, row)) {
                    continue;
                }
                String content = getFormulaContent(cellElement);
                boolean is = CellElementTools.hasSumaryContent(content,
                        replaceExpression, summaryRegex);
                if (is) {
                    if (Log.isDebugEnabled()) {
                        StringBuffer txt1 = new StringBuffer();
                        txt1.append("******************").append("报表中包含总合计");
                        Log.logger.debug(txt1.toString());
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Reports that are not group reports never need the total page count here.
     */
    public static boolean hasTotalPageOfReport(Report report) {
        if (report == null)
            return false;
        if (report instanceof GroupReport) {
            return hasTotalPageOfReport((GroupReport) report);
        }
        return false;
    }

    /**
     * Plain substring search through Formula values only; the loop stops at the first cell that
     * has $$totalPage_number.
     */
    public static boolean hasTotalPageOfCellElement(Report report) {
        if (report == null) {
            return false;
        }
        boolean hasTotalPageCell = false;
        CellElement cellElement;
        Iterator cells = report.cellIterator();
        while (cells.hasNext()) {
            cellElement = (CellElement) cells.next();
            Object value = cellElement.getValue();
            if (!(value instanceof Formula)) {
                continue;
            }
            String formulaContent = StringEx.sNull(((Formula) value)
                    .getContent());
            if (formulaContent.indexOf("$$totalPage_number") != -1) {
                hasTotalPageCell = true;
                break;
            }
        }
        return hasTotalPageCell;
    }

    /**
     * Inserts a column after the current last one and returns its index, last + 1; for example, a
     * last column of 7 gives 8.
     */
    public static int addColumnAtLast(GroupReport groupReport) {
        if (groupReport == null)
            return -1;
        int last = groupReport.getLastColumn();
        groupReport.addColumnAfter(last);
        int result = last + 1;
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("last=").append(last).append("\taddColumn=").append(
                    result).append("=newCount=").append(
                    groupReport.getLastColumn());
            Log.logger.debug(txt1.toString());
        }
        return result;
    }

    /**
     * Puts a FormulaM holding $$totalPage_number in row 0 of the new column and sets that column's
     * width to -1.0. Returns the new column's index, or -1 for a null report.
     */
    public static int addHiddenColumnForTotalPage(GroupReport groupReport) {
        if (groupReport == null)
            return -1;
        int column = CellElementTools.addColumnAtLast(groupReport);
        if (column == -1) {
            return column;
        }
        CellElement cell = groupReport.getCellElement(column, 0);
        FormulaM formula = new FormulaM(
                "$$totalPage_number");
        cell.setValue(formula);
        groupReport.setColumnWidth(column, -1.0);
        boolean isAutoGenerate = false;
        int rowCount = groupReport.getLastRow();
        // Rows run from 0 up to but not including getLastRow. Passing false and a null generator
        // names nothing, but when isSummaryReport is still set from an earlier generateCellID
        // call, unnamed cells here get summary head style; a null cell is skipped by
        // getCellElementID.
        for (int i = 0; i < rowCount; i++) {

            cell = groupReport.getCellElement(column, i);
            getCellElementID(cell, isAutoGenerate, null);
        }
        return column;
    }

    /**
     * Takes zero-based row and column and shifts both by one; for example row 2, column 0 gives
     * the letters for 1 followed by "3".
     */
    public static String getCellABCName(int row, int column) {
        String txtCol = BaseCoreUtils.convertIntToABC(column + 1);
        String cellName = txtCol + (row + 1);
        return cellName;
    }

    /**
     * 根据一个形如A1的字符串，计算出该对应的行、列的信息值
     *
     * @param cellAbcName String
     * @return ColumnRow
     */
    public static ColumnRow convertCellStringToColumnRow(String cellAbcName) {
        // An empty name gives null without calling the parser, and getCellElementByABCName returns
        // null in turn.
        if (StringEx.isEmpty(cellAbcName)) {
            return null;
        }
        return BaseUtils.convertCellStringToColumnRow(cellAbcName);
    }

    /**
     * 根据单元格的ABC名称描述获取单元格
     *
     * @param report
     * @param cellAbcName
     * @return CellElement
     */
    public static CellElement getCellElementByABCName(Report report,
                                                      String cellAbcName) {
        ColumnRow columnRow = convertCellStringToColumnRow(cellAbcName);
        if (columnRow == null) {
            return null;
        }
        return report.getCellElement(columnRow.getColumn(),
                columnRow.getRow());
    }

    public static void LogCellStyle(Report report) {
        if (Log.isDebugEnabled()) {
        }
    }

    public static void LogCellStyle(ReportPage reportPage) {
        if (Log.isDebugEnabled()) {
        }
    }

    /**
     * Requires "(G:" at index 1 or later, so a text that starts with "(G:" gives false.
     */
    public static boolean hasGroupContent(String content) {
        if (content == null) {
            return false;
        }
        return content.indexOf("(G:") > 0;
    }

    /**
     * Like hasGroupContent, "SumOf" must come after the first character to count.
     */
    public static boolean hasSumOfContent(String content) {
        if (content == null) {
            return false;
        }
        return content.indexOf("SumOf") > 0;
    }

    /**
     * 判断content是否包含汇总类的算法
     *
     * @param content           String
     * @param replaceExpression String[]
     * @param summaryRegex      String[]
     * @return boolean
     */
    public static boolean hasSumaryContent(String content,
                                           String[] replaceExpression, String[] summaryRegex) {
        // With no regexes there is nothing to match, so the result is false even for non-empty
        // content.
        if (null == summaryRegex)
            return false;
        String tmpContent = StringEx.sNull(content);
        if (StringEx.isEmpty(tmpContent))
            return false;
        if (replaceExpression != null) {
            for (int i = 0; i < replaceExpression.length; i++) {
                // The replacements work on the original content, which is non-null here because
                // the emptiness test above has passed; each entry is changed to "OK" one after
                // another.
                content = StringEx.replace(content, replaceExpression[i], "OK");
            }
        }

        for (int i = 0; i < summaryRegex.length; i++) {
            // String.matches needs the whole text to match, which the leading and trailing .* in
            // each regex allow; the first match is enough.
            if (content.matches(summaryRegex[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判定报表中的单元格公式是否含有汇总内容
     *
     * @param groupReport 要判定的报表
     * @return 报表为null或不含有汇总内容，返回false；含有汇总内容，返回true
     */
    public static boolean hasSummaryConetnet(GroupReport groupReport) {
        if (groupReport == null) {
            return false;
        }
        // The start time is only taken when debug logging is on, so timing costs nothing
        // otherwise.
        long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
        CheckSummaryConetnt checker = new CheckSummaryConetnt();
        boolean rs = checker.check(groupReport);
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("判断是否有总合计的操作:");
            Log.logger.debug(
                    ReportTools.getLoggingTime(txt1.toString(), begin));
        }
        return rs;
    }

    /**
     * 获取单元格的名称，需要时用idGenerator生成
     *
     * @param cellElement
     * @param isAutoGenerate
     * @param idGenerator
     * @return String
     */
    public static String getCellElementID(CellElement cellElement,
                                          boolean isAutoGenerate, IDGenerator idGenerator) {
        // Works like the two-argument overload but takes new names from the given generator. When
        // the name is empty and isSummaryReport is set, the cell also gets summary head style,
        // even when isAutoGenerate is false.
        if (cellElement == null) {
            return null;
        }
        String cellidByNote = "";
        String tmpCellid = cellElement.getName();
        if (StringEx.isEmpty(tmpCellid)) {
            cellidByNote = getCellElementIDFromNote(cellElement, false);
            if (isSummaryReport) {
                cellElement.setStyle(Style.DEFAULT_SUMMARY_HEAD_STYLE);
            }
        }
        if (isAutoGenerate) {
            if (StringEx.isEmpty(tmpCellid)) {
                if (StringEx.isEmpty(cellidByNote)) {
                    // A note's CELLID wins over a new generator value, so IDs stored in notes
                    // survive renaming passes.
                    tmpCellid = IDTools.getNextIdTxt(idGenerator);
                } else {
                    tmpCellid = cellidByNote;
                }
            }
            cellElement.setName(tmpCellid);
            return tmpCellid;
        } else {
            return tmpCellid;
        }
    }

    /**
     * 获取单元格的名称，需要时用idGenerator生成(保存用)
     *
     * @param cellElement
     * @param isAutoGenerate
     * @param idGenerator
     * @return String
     */
    public static String getCellElementIDForSave(CellElement cellElement,
                                                 boolean isAutoGenerate, IDGenerator idGenerator) {
        // Same ID order as the three-argument getCellElementID (name, then note CELLID, then
        // generator), but it never reads isSummaryReport or changes the style.
        if (cellElement == null) {
            return null;
        }
        String cellidByNote = "";
        String tmpCellid = cellElement.getName();
        if (StringEx.isEmpty(tmpCellid)) {
            cellidByNote = getCellElementIDFromNote(cellElement, false);
        }
        if (isAutoGenerate) {
            if (StringEx.isEmpty(tmpCellid)) {
                if (StringEx.isEmpty(cellidByNote)) {
                    tmpCellid = IDTools.getNextIdTxt(idGenerator);
                } else {
                    tmpCellid = cellidByNote;
                }
            }
            cellElement.setName(tmpCellid);
            return tmpCellid;
        } else {
            return tmpCellid;
        }
    }
}
