/*
 * Reads and writes report-area flags stored in the Note of a report cell, which has to implement
 * IFZNote. A cell with no note gets a DefaultFZReportHeaderAreaNote when a write asks for one. The
 * typed getters read a key from the note and convert it through StringEx. The setters write into
 * the note and, for a ReportPane selection, create any missing cells first and then fire one
 * data-changed event. The row scanners run isReportAreaValues over every cell to list the header
 * or query-results rows, and isInGroupArea tests the first query-results row against the group
 * rows.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.ifun.column.IFZReportAreaNote;
import com.milatec.pf.reportcy.data.note.DefaultFZReportHeaderAreaNote;
import com.milatec.pf.reportcy.data.note.IFZNote;
import com.fr.base.core.list.IntList;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.write.Note;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 说明 ：报表区域工具类,通过单元格的备注对象(IFZNote)记录和判断报表区域.
 *   
 */
public class ReportAreaTools
{

    /**
     * 从区域备注对象中获得得到字符串
     * 
     * @param note 区域备注对象
     * @param key  关键字
     * @param defaultValue 默认
     * @return 得到字符串或者默认字符串
     */
    public static String getString(IFZReportAreaNote note, String key,
            String defaultValue)
    {
        // Any non-null value is converted with StringEx.sNull; only a missing value or a null note
        // gives defaultValue.
        Object value = getObjectValue(note, key);
        if (value == null)
            return defaultValue;
        else
            return StringEx.sNull(value);
    }

    /**
     * 通过区域备注对象获得对象值
     * 
     * @param note 区域备注对象
     * @param propName 属性名
     * @return 属性值,备注对象为空时返回null
     */
    public static Object getObjectValue(IFZReportAreaNote note, Object propName)
    {
        if (note == null)
            return null;
        // The key is converted with StringEx.sNull before the lookup, so non-string keys are
        // accepted.
        return note.getObjectValue(StringEx.sNull(propName));
    }

    /**
     * 在区域备注对象中获得 int 值 如果未找到属性则返回0,否则按默认值解析
     * 
     * @param note 区域报表
     * @param key 关键字
     * @param defaultValue 解析失败时的默认值
     * @return 获得int值
     */
    public static int getInt(IFZReportAreaNote note, Object key, int defaultValue)
    {
        Object value = getObjectValue(note, key);
        // A missing key returns 0 whatever defaultValue is; defaultValue only applies when a
        // present value fails to parse. With no key and defaultValue 5, the result is 0.
        if (value == null)
            return 0;
        else
            return StringEx.parseInt(value.toString(), defaultValue);
    }

    /**
     * 获得标志boolean真假 如果未找到属性则返回false,否则按默认值解析
     * 
     * @param fzReportAreaNote 区域备注对象
     * @param key 需要的键值
     * @param defaultValue 解析失败时的默认值
     * @return 获得boolean值 ,false和没有找到都返回false
     */
    public static boolean getBoolean(IFZReportAreaNote fzReportAreaNote,
            String key, boolean defaultValue)
    {
        Object value = getObjectValue(fzReportAreaNote, key);

        // A missing key is false whatever defaultValue is; defaultValue only covers a present
        // value that does not parse.
        if (value == null)
            return false;
        else
            return StringEx.parseBoolean(value.toString(), defaultValue);
    }

    /**
     * 从报表格备注对象 是否为报表头区域
     * 
     * @param fzReportAreaNote 备注
     * @return true 为表表头区域 false 不为报表头区域
     */
    public static boolean isReportHeaderArea(IFZReportAreaNote fzReportAreaNote)
    {
        // getHeaderAreaRowIndex tests cells with this same REPORT_AREA_HEADER key.
        return getBoolean(fzReportAreaNote,
                "REPORT_AREA_HEADER", false);
    }

    /**
     * 设置报表格备注是否为报表头区域
     * 
     * @param isReportHeaderArea true 表示是报表头 false 表示否定
     */
    public static void setReportHeaderArea(
            IFZReportAreaNote fzReportAreaNote, boolean isReportHeaderArea)
    {
        if (fzReportAreaNote==null) return;
        // The flag is stored as a Boolean object, which isReportAreaValues reads back through
        // getBoolean.
        setObjcetValue(fzReportAreaNote,
                "REPORT_AREA_HEADER", new Boolean(
                        isReportHeaderArea));
    }

    /**
     * 判断某条记录为是否为报表查询区域格标志.
     * 
     * @param fzReportAreaNote 报表区域格标志
     * @return 返回值为true则表示为查询区域 false 为不是该区域
     */
    public static boolean isQueryResultsArea(
            IFZReportAreaNote fzReportAreaNote)
    {
        return getBoolean(fzReportAreaNote,
                "REPORT_AREA_QUERY_RESULTS", false);
    }

    /**
     * 设置isQueryResultsArea属性值
     * 
     * @param fzReportAreaNote 报表区域格标志
     * @param isQueryResultsArea 是否为查询结果区域
     */
    public static void setQueryResultsArea(
            IFZReportAreaNote fzReportAreaNote, boolean isQueryResultsArea)
    {
        if (fzReportAreaNote==null) return;
        // getQueryResultsAreaRowIndex scans for this same REPORT_AREA_QUERY_RESULTS key.
        setObjcetValue(fzReportAreaNote,
                "REPORT_AREA_QUERY_RESULTS", new Boolean(
                        isQueryResultsArea));
    }

    /**
     * 设置报表区域备注中的值
     * 
     * @param fzReportAreaNote 报表区域格
     * @param reportAreaType 报表区域名 key
     * @param reportAreaValue 报表区域值
     * 
     */
    public static void setObjcetValue(IFZReportAreaNote fzReportAreaNote,
            String reportAreaType, Object reportAreaValue)
    {
        if (fzReportAreaNote == null || reportAreaType == null)
            return;
        // A null note or key is ignored silently, while a null value is passed on to the note.
        fzReportAreaNote.setObjcetValue(reportAreaType, reportAreaValue);
    }

    /**
     * 在指定的页面元素中 注册 该报表区域name key和 值
     * 
     * @param cellElement 页面元素
     * @param reportAreaType 报表区域name key
     * @param reportAreaValue 报表区域值
     */
    public static void setObjectValue(CellElement cellElement,
            String reportAreaType, Object reportAreaValue)
    {
        if (cellElement == null || reportAreaType == null)
            return;

        // 如果没有得到该注解对象 则创建
        IFZNote fzNote = getFzNote(cellElement, true);

        // Creates a note on a cell that has none, but a cell holding another kind of note stays
        // unchanged, because getFzNote returns null for it.
        setObjcetValue(fzNote, reportAreaType, reportAreaValue);
    }

    /**
     * 从指定的Cell备注中得到该区域name中所存放的value值
     * 
     * @param cellElement 页面Cell格
     * @param reportAreaType 对应的名称
     * @return 返回Object实例
     */
    public static Object getObjectValue(CellElement cellElement,
            String reportAreaType)
    {
        // No note is created here, so a cell without a note reads as null.
        IFZNote fzNote = getFzNote(cellElement, false);
        return getObjectValue(fzNote, reportAreaType);
    }

    /**
     * 在选中区域的所有单元格中注册该值
     * 
     * @param reportPane
     * @param reportAreaType
     * @param reprtAreaValue
     */
    public static void setReportAreaWithSelectionRow(ReportPane reportPane,
            String reportAreaType, Object reprtAreaValue)
    {
        // Returns without firing any event when the pane, its selection or its report is missing.
        if (null == reportPane)
            return;

        // 获得选中的格Bean
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null)
        {
            return;
        }

        Report report = reportPane.getReport();
        if (report == null)
        {
            return;
        }
        // Remembers paths already handled, so a position whose cell gives a path seen earlier is
        // skipped.
        List listPath = new LinkedList();
        // 循环选中行
        for (int row = cellSelection.getRow(); row < cellSelection.getRow()
                + cellSelection.getRowSpan(); row++)
        {
            // 循环选中的列
            for (int column = cellSelection.getColumn(); column < cellSelection
                    .getColumn()
                    + cellSelection.getColumnSpan(); column++)
            {
                // 通过FR 获得一个cellElement
                CellElement cell = report.getCellElement(column, row);
                // The selection covers rowSpan rows and columnSpan columns from its top-left
                // corner: row 2, rowSpan 2, column 1, columnSpan 3 visits rows 2 and 3 across
                // columns 1 to 3. Each empty position gets a new CellElement added to the report,
                // so the value has a note to go into.
                if (cell == null)
                {
                    cell = new CellElement(column, row);
                    report.addCellElement(cell);
                }

                String path = ReportTools.getCellElementPath(cell);
                if (!listPath.contains(path))
                {
                    listPath.add(path);
                }
                else
                {
                    // 以前已经处理过,不需要做什么。
                    continue;
                }

                // 得到该注解对象
                IFZNote fzNote = getFzNote(cell, true);

                // A cell with a note that is not an IFZNote is left unchanged and only logged at
                // debug level.
                if (fzNote == null)
                {
                    // 给出警告
                    if (Log.isDebugEnabled())
                    {
                        StringBuffer txt1 = new StringBuffer();
                        txt1
                                .append("得到的NOTE对象,不正确应该实现IFZNote接口.row=")
                                .append(row).append(",column=").append(column);
                        Log.logger.debug(txt1.toString());
                    }
                }
                else
                {
                    setObjcetValue(fzNote, reportAreaType, reprtAreaValue);
                }
            }
        }

        // 标志着该数据 更新了。
        reportPane.fireReportDataChanged();
    }

    /**
     * @param cellElement
     * @return
     */
    public static IFZNote getFzNote(CellElement cellElement)
    {
        // Shorthand that creates the note when the cell has none.
        return getFzNote(cellElement, true);
    }

    /**
     * 得到FZNote对象
     * 
     * @param cellElement CellElement的 Note为FZNote,
     * @param isCreate 如果为true 且 CellElement的Note为null 则创建一个并且注册
     * @return
     */
    public static IFZNote getFzNote(CellElement cellElement, boolean isCreate)
    {
        if (null == cellElement)
            return null;

        IFZNote fzNote = null;
        // 得到该注解对象
        Note note = cellElement.getNote();

        // With isCreate, the new note is attached to the cell at once, so later reads of the same
        // cell find it.
        if (note == null)
        {
            // 如果为空,则是没有指定,是否需要补充
            if (!isCreate)
                return null;

            // 创建的时候,创建FZReportHeaderAreaNote
            fzNote = new DefaultFZReportHeaderAreaNote();
            
            // 重新给定一个Note
            cellElement.setNote(fzNote);
        }
        else
        {
            // A foreign note is neither replaced nor wrapped, and the method returns null for it
            // even when isCreate is true.
            if (note instanceof IFZNote)
            {
                fzNote = (IFZNote) note;
            }
            else
            {
                // 给出警告
                if (Log.isDebugEnabled())
                {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("得到的NOTE对象,不正确应该实现IFZNote接口.row=").append(
                            cellElement);
                    Log.logger.debug(txt1.toString());
                }
            }
        }
        return fzNote;
    }

    /**
     * 判断此cell是否为需要的报表区域
     * 
     * @param cell 单元格
     * @param reportAreaType 需要的区域
     * @param comparisonValue
     */
    public static boolean isReportAreaValues(CellElement cell,
            String reportAreaType, Object comparisonValue)
    {
        if (cell == null || reportAreaType == null || comparisonValue == null)
            return false;
        // Reads without creating a note, so checking a cell never changes it.
        IFZNote fzNote = getFzNote(cell, false);
        return isReportAreaValues(fzNote, reportAreaType, comparisonValue);
    }

    /**
     * 判断此备注是否为需要的报表区域
     * 
     * @param fzNote 区域备注内容
     * @param reportAreaType 需要的区域
     * @param comparisonValue
     */
    public static boolean isReportAreaValues(IFZNote fzNote,
            String reportAreaType, Object comparisonValue)
    {
        if (fzNote == null || reportAreaType == null || comparisonValue == null)
            return false;

        // boolean 类型
        if (comparisonValue instanceof Boolean)
        {
            // A missing key reads as false, so Boolean.FALSE matches a note that never set the
            // key.
            boolean booleanVal = getBoolean(fzNote, reportAreaType, false);
            return (((Boolean) comparisonValue).booleanValue()) == booleanVal;
        }
        else if (comparisonValue instanceof Integer)
        {
            // int类型
            int intValue = getInt(fzNote, reportAreaType, 0);
            // A missing key reads as 0, so Integer 0 matches an unset key.
            return intValue == ((Integer) comparisonValue).intValue();
        }
        else if (comparisonValue instanceof String)
        {
            // 字符类型
            String strVal = getString(fzNote, reportAreaType, null);
            // The null default means an unset key never matches any string.
            return StringEx.sNull(comparisonValue).equals(strVal);
        }
        else
        {
            Object value = fzNote.getObjectValue(reportAreaType);
            // Other types are compared with comparisonValue.equals against the raw stored value.
            return comparisonValue.equals(value);
        }
    }

    /**
     * 获得报表头区域的行<br>
     * 只要一行中有一个单元格在报表头区域,则认为该行属于该区域
     * 
     * @return 返回报表头区域的 row索引,单元格为null的 单元格不处理
     */
    public static int[] getHeaderAreaRowIndex(Report report)
    {
        if (report == null)
            return null;
        IntList intList = new IntList();
        // The +1 makes the scan include the last row and column, so a last row of 9 scans rows 0
        // to 9.
        int lastRow = report.getLastRow() + 1;
        int lastColumn = report.getLastColumn() + 1;
        for (int row = 0; row < lastRow; row++)
        {
            boolean isArea = false;
            for (int column = 0; column < lastColumn; column++)
            {
                // 通过FR 获得一个cellElement
                CellElement cell = report.getCellElement(column, row);

                // 判断此cell是否为需要的报表区域
                if (isReportAreaValues(cell,
                        "REPORT_AREA_HEADER", Boolean.TRUE))
                {
                    // The break stops at the first matching cell, so each row is listed once and
                    // the array is in ascending row order.
                    intList.add(row);
                    isArea = true;
                    break;
                }
            }
        }
        // An empty array means no header rows; null comes only from a null report.
        return intList.toArray();
    }

    /**
     * 获得查询结果区域的行<br>
     * 只要一行中有一个单元格在查询结果区域,则认为该行属于该区域
     * 
     * @return 返回查询结果区域的 row索引,单元格为null的 单元格不处理
     */
    public static int[] getQueryResultsAreaRowIndex(Report report)
    {
        if (report == null)
            return null;
        IntList intList = new IntList();
        int lastRow = report.getLastRow() + 1;
        int lastColumn = report.getLastColumn() + 1;
        for (int row = 0; row < lastRow; row++)
        {
            // Created for each row, this holds the cell objects already tested, so a cell object
            // returned again for a later column, or a second null, is not tested twice.
            List exits = new ArrayList();
            boolean isArea = false;
            for (int column = 0; column < lastColumn; column++)
            {
                // 通过FR 获得一个cellElement
                CellElement cell = report.getCellElement(column, row);
                // 判断是否存在的状态 如存在则直接跳过
                if (!exits.contains(cell))
                {
                    exits.add(cell);
                }
                else
                {
                    continue;
                }

                // 判断此cell是否为需要的报表区域
                if (isReportAreaValues(cell,
                        "REPORT_AREA_QUERY_RESULTS",
                        Boolean.TRUE))
                {
                    // As in the header scan, each row is listed once, in ascending order.
                    intList.add(row);
                    isArea = true;
                    break;
                }
            }
        }
        return intList.toArray();
    }

    /**
     * 判断查询结果区域的第一行是否在分组区域内
     * 
     * @param groupType 分组类型
     * @param gReport 分组报表
     * @return true 或者false
     */
    public static boolean isInGroupArea(int groupType, GroupReport gReport)
    {
        boolean isExist = false;
        // 通过查询结果区域的行索引,判断是否在分组内
        int[] queryResultsAreaRowIndex = getQueryResultsAreaRowIndex(gReport);
        // The rows are ascending, so index 0 is the topmost query-results row. With no such row,
        // or a null report, the result is false.
        if (queryResultsAreaRowIndex != null
                && queryResultsAreaRowIndex.length > 0)
        {
            // 得到查询结果区域的第一行
            int queryIndex = queryResultsAreaRowIndex[0];
            // 判断是否存在
            isExist = CreateGroupReport.isInGroupRow(queryIndex, groupType,
                    gReport);
        }
        return isExist;
    }

    /**
     * 在选中区域的起始单元格中注册该值
     * 
     * @param reportPane
     * @param reportAreaType
     * @param reprtAreaValue
     */
    public static void setReportAreaWithSelectionCell(ReportPane reportPane,
            String reportAreaType, Object reprtAreaValue)
    {
        if (null == reportPane)
            return;

        // 获得选中的格Bean
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null)
        {
            return;
        }

        Report report = reportPane.getReport();
        if (report == null)
        {
            return;
        }

        List listPath = new LinkedList();

        // 选中的起始单元格
        int column = cellSelection.getColumn();
        int row = cellSelection.getRow();
        // 通过FR 获得一个cellElement
        CellElement cell = report.getCellElement(column, row);
        // Only the selection's top-left position is written, whatever its span, and an empty
        // position gets a new cell added to the report first.
        if (cell == null)
        {
            cell = new CellElement(column, row);
            report.addCellElement(cell);
        }

        String path = ReportTools.getCellElementPath(cell);
        if (!listPath.contains(path))
        {
            listPath.add(path);
        }

        // 得到该注解对象
        IFZNote fzNote = getFzNote(cell, true);

        // As in the row variant, a foreign note is only logged, yet the data-changed event still
        // fires.
        if (fzNote == null)
        {
            // 给出警告
            if (Log.isDebugEnabled())
            {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("得到的NOTE对象,不正确应该实现IFZNote接口.row=").append(row)
                        .append(",column=").append(column);
                Log.logger.debug(txt1.toString());
            }
        }
        else
        {
            setObjcetValue(fzNote, reportAreaType, reprtAreaValue);
        }

        // 标志着该数据 更新了。
        reportPane.fireReportDataChanged();
    }

    /**
     * 从指定的cell中,注册该值
     * 
     * @param cellElement
     * @param key
     * @param value
     */
    public static CellElement regCellElement(CellElement cellElement, String key,
            Object value)
    {
        // A null key or value returns the cell unchanged, without creating a note.
        if (key == null || value == null)
            return cellElement;

        // 得到该注解对象
        IFZNote fzNote = getFzNote(cellElement, true);

        // A null cell, or one that carries a foreign note, skips the write; the cell argument is
        // returned either way, so calls can be chained.
        if (fzNote instanceof IFZReportAreaNote)
        {
            IFZReportAreaNote fzReportAreaNote = (IFZReportAreaNote) fzNote;
            setObjcetValue(fzReportAreaNote, key, value);
        }
        return cellElement;
    }
}
