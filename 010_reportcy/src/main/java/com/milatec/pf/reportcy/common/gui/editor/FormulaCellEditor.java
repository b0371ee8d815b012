/*
 * Supplies the formula editor for report grid cells. getCellEditorComponent creates a
 * FormulaEditorDialog on the grid's window, locks some of its controls for static reports, fills
 * it with the report and a MapList of selectable columns, and returns the dialog as the editor.
 * The dialog's OK and Cancel buttons drive the editor's stop and cancel calls, and
 * getCellEditorValue then reads the edited Formula back. The static helpers pick a column list by
 * report type: a "FIELDS" list of every data column plus, when summary columns exist, one list per
 * function name of aggregate expressions over totals, page subtotals and optionally each group
 * column. getCellEditorComponent must run before getCellEditorValue and before the dialog's OK,
 * because both use the fields it sets.
 */
package com.milatec.pf.reportcy.common.gui.editor;

import com.milatec.pf.reportcy.common.gui.uibean.FZColumnNameClass;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.TableColumnNames;
import com.milatec.pf.reportcy.common.util.FomulaGenernal;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui2.core.FormulaDialog;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.data.TableData;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.DateFunction;
import com.fr.data.util.function.MaxFunction;
import com.fr.data.util.function.MinFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ColumnNameClass;
import com.fr.report.render.DefaultFunctionRender;
import com.fr.report.render.FunctionRender;
import com.fr.report.write.Note;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FormulaCellEditor extends AbstractCellEditor {

    /**
     * Replaced by a new dialog on every getCellEditorComponent call; getCellEditorValue reads from
     * it, so it is null until a component has been requested.
     */
    private FormulaEditorDialog formulaEditorDialog = null;
    /**
     * Taken from the grid in getCellEditorComponent; the dialog's doOK uses it to announce that
     * the report data changed.
     */
    private ReportPane reportPanel;

    /**
     * Returns the dialog's current Formula only when its trimmed content is longer than one
     * character, otherwise the empty string; for example "=A1" (length 3) is kept, while "" or a
     * lone "=" gives "".
     */
    public Object getCellEditorValue() throws Exception {
        Formula newFormula = this.formulaEditorDialog.update();
        if ((newFormula.getContent() != null) && newFormula.getContent().trim().length() > 1) {
            return newFormula;
        } else {
            return "";
        }
    }

    /**
     * Builds the editor for one cell and returns the dialog itself as the component. A cell value
     * that is not a Formula, null included, starts the editor from an empty formula. For "RSTATIC"
     * reports it can return null, meaning no editor, when the selected column holds an expanding
     * header cell.
     */
    public Component getCellEditorComponent(Grid table, CellElement cellElement) {
        Object value = cellElement.getValue();
        if (value == null || !(value instanceof Formula)) {
            value = new Formula("");
        }

        // The dialog must be parented to whatever window holds the grid; any window that is not a
        // Frame is cast to Dialog.
        Window window = SwingUtilities.getWindowAncestor(table);
        if (window instanceof Frame) {
            this.formulaEditorDialog = new FormulaEditorDialog(this, (Frame) window);
        } else {
            this.formulaEditorDialog = new FormulaEditorDialog(this, (Dialog) window);
        }

        this.reportPanel = table.getReportPane();
        String reportType = "";
        Report report = table.getReportPane().getReport();
        reportType = ReportTools.getReportType(report);

        // This branch casts the report to GroupReport, so static reports are expected to be group
        // reports.
        if ("RSTATIC".equalsIgnoreCase(reportType)) {
            //获得当前选中的单元格的列
            int col = this.reportPanel.getCellSelection().getColumn();

            int headerRowCount = ((GroupReport) reportPanel.getReport()).getPageHeaderRowCount();
            int headerLastRow = ((GroupReport) reportPanel.getReport()).getPageHeaderLastRowIndex();


            CellElement cellElement_temp;

            // Walks every page-header row of the selected column; with headerRowCount 3 and
            // headerLastRow 4 it checks rows 2, 3 and 4, reading each cell as (column, row).
            for (int i = headerLastRow - headerRowCount + 1; i <= headerLastRow; i++) {
                cellElement_temp = this.reportPanel.getReport().getCellElement(col, i);
                if (cellElement_temp != null) {
                    Note note = cellElement_temp.getNote();
                    // Only notes that implement INote carry the expand flag; the first expanding
                    // header cell stops the search, shows a warning that grouping attributes
                    // cannot be set on an expand cell, and returns without an editor.
                    if (note != null && (note instanceof INote
                            && ((INote) note).getExpandAble().isExpand())) {
                        MessageBox.showMessageDialog("此单元格为扩展单元格,不可设置分组属性");
                        return null;
                    }
                }
            }


            //将上组的FormulaDefineButton设为不可用
            this.formulaEditorDialog.getFormulaDefinePane2().getUpButton().setEnabled(false);

            //将行分组字段和列分组字段设为不可用 rowComboBox columnComboBox
            this.formulaEditorDialog.getFormulaDefinePane2().getRowComboBox().setEnabled(false);
            this.formulaEditorDialog.getFormulaDefinePane2().getColumnComboBox().setEnabled(false);
            //如果是详细行,操作符不可用,设为不可用
            if (cellElement.getRow() == ((GroupReport) report).getDetailRowLastIndex()) {
                int count = this.formulaEditorDialog.getOperationsPane().getComponentCount();
                for (int i = 0; i < count; i++) {
                    this.formulaEditorDialog.getOperationsPane().getComponent(i).setEnabled(false);
                }
                this.formulaEditorDialog.getFormulaDefinePane2().getFunctionTypeList().setEnabled(false);
                this.formulaEditorDialog.getFormulaDefinePane2().getFunctionNameList().setEnabled(false);

            }
        }

        // Called after all the disabling above, with the column list chosen by report type, which
        // may be null for types that offer no columns.
        this.formulaEditorDialog.populate(report, getColumnNameClassList(report), (Formula) value, false, cellElement);

        if (Log.isDebugEnabled()) {
            String message = "FormulaCellEditor.中cellElement=" + cellElement;
            Log.logger.debug(message);
        }// end if
        return this.formulaEditorDialog;
    }

    /**
     * Returns null for a null report and for any report that is not a GroupReport; otherwise it
     * uses the report-type dispatch below.
     */
    public static MapList getColumnNameClassList(Report report) {
        if (null == report) {
            return null;
        }
        if (report instanceof GroupReport) {
            return getColumnNameClassList((GroupReport) report);
        }
        return null;
    }

    /**
     * 获得可用列集合
     *
     * @param groupReport
     * @return
     */
    public static MapList getColumnNameClassList(GroupReport groupReport) {
        // FUNC_FILL, BIG_DATA_DYNAMIC, MUILT_SHEET, EMPTY_REPORT and any type not named here all
        // leave mapList null. FIX_PRINT and GROUP_REPORT_BOTH use FomulaGenernal's builders, and
        // SIMPLE_DETAIL_QUERY uses this class's own FIX_PRINT builder.
        String reportType = ReportTools.getReportType(groupReport);
        MapList mapList = null;
        if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
            //不提供可用列
        } else if ("FIX_PRINT".equalsIgnoreCase(reportType)) {
            mapList = FomulaGenernal.getColumnNameClassList_1_FIX_PRINT(groupReport);
        } else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType)) {
            mapList = getColumnNameClassList_2_SIMPLE_DETAIL_QUERY(groupReport);
        } else if ("BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType)) {
            //不提供可用列
        } else if ("MUILT_SHEET".equalsIgnoreCase(reportType)) {
            //不提供可用列
        } else if ("EMPTY_REPORT".equalsIgnoreCase(reportType)) {
            //不提供可用列
        } else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
            mapList = FomulaGenernal.getColumnNameClassList_6_GROUP_REPORT(groupReport);
        }
        return mapList;
    }//end getColumnNameClassList

    /**
     * Builds a short label from a map holding "GROUP", "SUMMARY", "PAGE" and "FUNCTION". The
     * function class picks the prefix, with "NoneOf" for anything unlisted, including null. A true
     * PAGE flag wins over a group, so Sum over "AMT" with group "DEPT" gives "SumOfAMT(G:DEPT)",
     * or "SumOfAMT(Page)" when PAGE is true.
     */
    public String getExpression(Map map) {
        String groupName = (String) map.get("GROUP");
        String summaryName = (String) map.get("SUMMARY");
        Boolean page = (Boolean) map.get("PAGE");
        DataFunction function = (DataFunction) map.get("FUNCTION");
        StringBuffer sb = new StringBuffer();
        if (function instanceof SumFunction) {
            sb.append("SumOf");
        } else if (function instanceof AverageFunction) {
            sb.append("AvgOf");
        } else if (function instanceof MaxFunction) {
            sb.append("MaxOf");
        } else if (function instanceof MinFunction) {
            sb.append("MinOf");
        } else if (function instanceof CountFunction) {
            sb.append("CountOf");
        } else if (function instanceof DateFunction) {
            sb.append("DateOf");
        } else {
            sb.append("NoneOf");
        }
        sb.append(summaryName);
        if (page != null && page.booleanValue()) {
            sb.append("(Page)");
        } else if (groupName != null) {
            sb.append("(G:" + groupName + ")");
        }
        return sb.toString();
    }

    /**
     * @param mapList
     * @param columnNameMap
     * @param render
     * @param summaryColumnNameArray
     */
    private static void getFomulaListNoGroup(MapList mapList, Map columnNameMap, FunctionRender render,
                                             String[] summaryColumnNameArray) {
        //无分组

        //对于没有分组
        //全部累计 全部小计 汇总字段
        ColumnNameClass cnc = null;
        // Globals.FUNCTION_STR gives each list's key and Globals.FUNCTION_DATA_FUNCTION gives the
        // aggregate at the same index, so the second array must be at least as long as the first.
        // The outer loop runs from the last index down to the first.
        int summarySize = summaryColumnNameArray.length;
        for (int i = Globals.FUNCTION_STR.length - 1; i >= 0; i--) {
            String function = Globals.FUNCTION_STR[i];
            List list = new LinkedList();
            //汇总
            boolean isPage = false;
            // Each summary column yields two entries: an overall total (isPage false) and a page
            // subtotal (isPage true). Each entry pairs an expression built from the raw column
            // name with a display expression built from its mapped display name.
            for (int j = 0; j < summarySize; j++) {
                String summary = summaryColumnNameArray[j];
                String summaryChName = FomulaGenernal.getColumnChName(summary, columnNameMap);
                //全部累计
                isPage = false;
                String chExpression = FomulaGenernal.getFormulaExpression(null, summaryChName, isPage,
                                                                          Globals.FUNCTION_DATA_FUNCTION[i], render);
                String expression = FomulaGenernal.getFormulaExpression(null, summary, isPage,
                                                                        Globals.FUNCTION_DATA_FUNCTION[i], render);
                // Every entry is typed as String.
                cnc = new FZColumnNameClass(expression, chExpression,
                                            String.class);
                list.add(cnc);
                //全部小计
                isPage = true;
                chExpression = FomulaGenernal.getFormulaExpression(null, summaryChName, isPage,
                                                                   Globals.FUNCTION_DATA_FUNCTION[i], render);
                expression = FomulaGenernal.getFormulaExpression(null, summary, isPage,
                                                                 Globals.FUNCTION_DATA_FUNCTION[i], render);
                cnc = new FZColumnNameClass(expression, chExpression,
                                            String.class);
                list.add(cnc);
                //分隔符号
                if (summarySize != 1) {
                    list.add(new FZColumnNameClass("-----",
                                                   String.class));
                }
            }
            // Each function name maps to its own freshly built list.
            mapList.put(function, list);
        }
    }

    /**
     * @param mapList
     * @param columnNameMap
     * @param render
     * @param groupColumnNameArray
     * @param summaryColumnNameArray
     */
    private static void getFomulaListHasGroup(MapList mapList, Map columnNameMap, FunctionRender render,
                                              String[] groupColumnNameArray, String[] summaryColumnNameArray) {
        // Works like getFomulaListNoGroup, but first adds one grouped entry per group column for
        // each summary. With 2 summaries and 3 groups, each function list holds 2 × (3 + 2 + 1) =
        // 12 entries.
        ColumnNameClass cnc = null;
        int summarySize = summaryColumnNameArray.length;
        for (int i = Globals.FUNCTION_STR.length - 1; i >= 0; i--) {
            String function = Globals.FUNCTION_STR[i];
            List list = new LinkedList();
            //汇总
            boolean isPage = false;
            for (int j = 0; j < summarySize; j++) {
                String summary = summaryColumnNameArray[j];
                String summaryChName = FomulaGenernal.getColumnChName(summary, columnNameMap);
                //分组
                for (int k = 0; k < groupColumnNameArray.length; k++) {
                    String group = groupColumnNameArray[k];
                    // Grouped entries are never page subtotals; the group's raw name goes into the
                    // expression and its display name into the shown expression.
                    isPage = false;
                    String groupChName = FomulaGenernal.getColumnChName(group, columnNameMap);
                    String chExpression = FomulaGenernal.getFormulaExpression(groupChName, summaryChName, isPage,
                                                                              Globals.FUNCTION_DATA_FUNCTION[i],
                                                                              render);
                    String expression = FomulaGenernal.getFormulaExpression(group, summary, isPage,
                                                                            Globals.FUNCTION_DATA_FUNCTION[i], render);
                    cnc = new FZColumnNameClass(expression, chExpression,
                                                String.class);
                    list.add(cnc);
                }
                //全部累计
                isPage = false;
                String chExpression = FomulaGenernal.getFormulaExpression(null, summaryChName, isPage,
                                                                          Globals.FUNCTION_DATA_FUNCTION[i], render);
                String expression = FomulaGenernal.getFormulaExpression(null, summary, isPage,
                                                                        Globals.FUNCTION_DATA_FUNCTION[i], render);
                cnc = new FZColumnNameClass(expression, chExpression,
                                            String.class);
                list.add(cnc);
                //全部小计
                isPage = true;
                chExpression = FomulaGenernal.getFormulaExpression(null, summaryChName, isPage,
                                                                   Globals.FUNCTION_DATA_FUNCTION[i], render);
                expression = FomulaGenernal.getFormulaExpression(null, summary, isPage,
                                                                 Globals.FUNCTION_DATA_FUNCTION[i], render);
                cnc = new FZColumnNameClass(expression, chExpression,
                                            String.class);
                list.add(cnc);
                //分隔符号
                if (summarySize != 1) {
                    list.add(new FZColumnNameClass("-----",
                                                   String.class));
                }
            }
            mapList.put(function, list);
        }
    }

    //2. 简单明细查询
    private static MapList getColumnNameClassList_2_SIMPLE_DETAIL_QUERY(GroupReport groupReport) {
        // Simple detail queries share the FIX_PRINT column list built in this class.
        return getColumnNameClassList_1_FIX_PRINT(groupReport);
    }

    /**
     * 获得可用列集合
     *
     * @param groupReport
     * @return
     */
    public static MapList getColumnNameClassList_1_FIX_PRINT(GroupReport groupReport) {
        // The result always holds a "FIELDS" list, which is empty when the report has no columns.
        // Function-keyed lists are added only when the report has summary columns. Group columns
        // come from the ReportParameterBean, not from the report, so a missing bean or a null
        // group list selects the no-group expressions.
        MapList mapList = new MapList();
        List columnNameClassList = new LinkedList();
        ReportParameterBean params = ReportTools.getReportParameterBean(groupReport);
        String[] groupColumnNamesByOwn = null;
        if (params != null) {
            groupColumnNamesByOwn = params.getGroupColumnName();
        }
        //字段名头 对于子表没有
        Map columnNameMap = new HashMap();
        List listColumn = new LinkedList();
        String[] summaryColumnNameArray = null;
        //可用的字段集合初始化
        SelectionColumn[] columnNames = ReportTools.getColumns(groupReport);
        groupReport.getGroupColumnNameArray();
        summaryColumnNameArray = groupReport.getSummaryColumnNameArray();
        ColumnNameClass cnc;
        int columnCount = 0;
        if (columnNames != null) {
            columnCount = columnNames.length;
        }
        //基础字段
        for (int i = 0; i < columnCount; i++) {
            String newColumnName = columnNames[i].getName();
            columnNameMap.put(newColumnName, columnNames[i].getDisplayName());
            cnc = (ColumnNameClass) new FZColumnNameClass(newColumnName,
                                                          columnNames[i].getDisplayName(),
                                                          String.class);

            columnNameClassList.add(cnc);
            listColumn.add(cnc);

        }
        mapList.put("FIELDS", listColumn);
        FunctionRender render = new DefaultFunctionRender();
        // A null or empty summary array skips the aggregate lists entirely, leaving only "FIELDS".
        if (summaryColumnNameArray != null && summaryColumnNameArray.length > 0) {
            if (groupColumnNamesByOwn != null) {
                getFomulaListHasGroup(mapList, columnNameMap, render, groupColumnNamesByOwn,
                                      summaryColumnNameArray);
            } else {
                getFomulaListNoGroup(mapList, columnNameMap, render, summaryColumnNameArray);

            }
        }
        return mapList;

    }// end getColumnNameClassList_1_FIX_PRINT

    /**
     * @param mapList
     * @param groupColumnNamesByOwn
     * @param summaryColumnNameArray
     */
    private static void getColumnNameClassLisst_1_FIX_PRINT_NOT_USER(MapList mapList, String[] groupColumnNamesByOwn,
                                                                     String[] summaryColumnNameArray) {
        // Does nothing unless both arrays are non-null. Otherwise, for each function name it adds
        // one entry per summary/group pair, keyed like function + summary + "_" + group (function
        // "F", summary "AMT", group "DEPT" gives "FAMT_DEPT"), then a page entry "FAMT(Page)" for
        // each summary.
        if (groupColumnNamesByOwn != null && summaryColumnNameArray != null) {
            ColumnNameClass cnc = null;
            for (int i = Globals.FUNCTION_STR.length - 1; i >= 0; i--) {
                String function = Globals.FUNCTION_STR[i];
                List list = new LinkedList();
                for (int j = 0; j < summaryColumnNameArray.length; j++) {
                    String summary = summaryColumnNameArray[j];
                    for (int k = 0; k < groupColumnNamesByOwn.length; k++) {
                        String group = groupColumnNamesByOwn[k];

                        StringBuffer strEn = new StringBuffer();
                        strEn.append(function).append(summary).append("_").append(group);

                        StringBuffer strCh = new StringBuffer();
                        // Display names come from TableColumnNames; if the lookup throws, the
                        // error is logged and whatever was appended before the failure is used as
                        // the label.
                        try {
                            strCh.append(function).append(TableColumnNames.getColumnChName(summary)).append("_").append(
                                    TableColumnNames.getColumnChName(group));
                        } catch (Exception ex) {
                            Log.logger.error("", ex);
                        }
                        String ch = strCh.toString();
                        // An empty display label falls back to the constructor that takes only the
                        // expression.
                        if (StringEx.isEmpty(ch)) {
                            cnc = new FZColumnNameClass(strEn.toString(),
                                                        String.class);
                        } else {
                            cnc = new FZColumnNameClass(strEn.toString(), ch,
                                                        String.class);
                        }
                        list.add(cnc);

                    }
                    //页汇总
                    StringBuffer strEn = new StringBuffer();
                    strEn.append(function).append(summary).append("(Page)");
                    StringBuffer strCh = new StringBuffer();
                    try {
                        // Unlike the grouped entries, the page entry also translates the function
                        // name through TableColumnNames.
                        strCh.append(TableColumnNames.getColumnChName(function)).append(
                                TableColumnNames.getColumnChName(summary)).append("(Page)");
                    } catch (Exception ex) {
                        Log.logger.error("", ex);
                    }
                    String ch = strCh.toString();
                    if (StringEx.isEmpty(ch)) {
                        cnc = new FZColumnNameClass(strEn.toString(),
                                                    String.class);
                    } else {
                        cnc = new FZColumnNameClass(strEn.toString(), ch,
                                                    String.class);
                    }
                    list.add(cnc);
                }
                mapList.put(function, list);
            }
        }
    }

    /**
     * 以tableData的列为准
     *
     * @param groupReport
     * @return
     */

    public static String[] getColumnNames(GroupReport groupReport) {
        // Column names are taken straight from the report's TableData in index order; a report
        // without TableData gives null, and one with zero columns gives an empty array.
        TableData tableData = groupReport.getTableData();
        if (tableData == null) {
            return null;
        }
        int columnCount = tableData.getColumnCount();
        String[] columnNames = new String[columnCount];
        String columnName;
        for (int i = 0; i < columnCount; i++) {
            columnName = tableData.getColumnName(i);
            columnNames[i] = columnName;
        }
        return columnNames;
    }

    public static MapList getColumnNameClassList_1_FIX_PRINT_TheInitialVersion(Report report) {
        // Returns an empty MapList, not null, when the report is not a GroupReport.
        MapList mapList = new MapList();
        List columnNameClassList = new LinkedList();
        if (report instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) report;
            ReportParameterBean params = ReportTools.getReportParameterBean(report);
            String[] groupColumnNamesByOwn = null;
            if (params != null) {
                groupColumnNamesByOwn = params.getGroupColumnName();
            }
            //字段名头 对于子表没有
            Map columnNameMap = new HashMap();
            List listColumn = new LinkedList();
            String[] summaryColumnNameArray = null;
            int columnCount;
            //可用的字段集合初始化
            SelectionColumn[] columnNames = ReportTools.getColumns(groupReport);
            summaryColumnNameArray = groupReport.getSummaryColumnNameArray();
            ColumnNameClass cnc;
            columnCount = 0;
            if (columnNames != null) {
                columnCount = columnNames.length;
            }
            //基础字段
            for (int i = 0; i < columnCount; i++) {
                String newColumnName = columnNames[i].getName();
                columnNameMap.put(newColumnName, columnNames[i].getDisplayName());
                cnc = (ColumnNameClass) new FZColumnNameClass(newColumnName,
                                                              columnNames[i].getDisplayName(),
                                                              String.class);
                columnNameClassList.add(cnc);
                listColumn.add(cnc);
            }
            mapList.put("FIELDS", listColumn);
            //计算字段
            if (groupColumnNamesByOwn == null || summaryColumnNameArray == null) {
            } else {
                cnc = null;
                for (int i = Globals.FUNCTION_STR.length - 1; i >= 0; i--) {
                    String function = Globals.FUNCTION_STR[i];
                    List list = new LinkedList();
                    for (int j = 0; j < summaryColumnNameArray.length; j++) {
                        String summary = summaryColumnNameArray[j];
                        for (int k = 0; k < groupColumnNamesByOwn.length; k++) {
                            String group = groupColumnNamesByOwn[k];

                            StringBuffer strEn = new StringBuffer();
                            strEn.append(function).append(summary).append("_").append(group);

                            StringBuffer strCh = new StringBuffer();
                            strCh.append(function).append(FomulaGenernal.getColumnChName(summary, columnNameMap)).append(
                                    "_").append(FomulaGenernal.getColumnChName(group, columnNameMap));
                            String ch = strCh.toString();
                            if (StringEx.isEmpty(ch)) {
                                cnc = new FZColumnNameClass(strEn.toString(),
                                                            String.class);
                            } else {
                                cnc = new FZColumnNameClass(strEn.toString(), ch,
                                                            String.class);
                            }
                            list.add(cnc);
                        }
                        //页汇总
                        StringBuffer strEn = new StringBuffer();
                        strEn.append(function).append(summary).append("(Page)");
                        StringBuffer strCh = new StringBuffer();
                        strCh.append(function).append(FomulaGenernal.getColumnChName(summary, columnNameMap)).append(
                                "(Page)");
                        String ch = strCh.toString();
                        if (StringEx.isEmpty(ch)) {
                            cnc = new FZColumnNameClass(strEn.toString(),
                                                        String.class);
                        } else {
                            cnc = new FZColumnNameClass(strEn.toString(), ch,
                                                        String.class);
                        }
                        list.add(cnc);
                    }
                    // Each function name gets one list, holding the grouped entries and then the
                    // page entry for every summary in turn.
                    mapList.put(function, list);
                }
            }
            return mapList;
        } else {
            return mapList;
        }
    }// end getColumnNameClassList_1_FIX_PRINT_TheInitialVersion

    /**
     * The dialog that serves as the editor component; it keeps its owning editor so that its
     * buttons can end or cancel the owner's editing session.
     */
    static class FormulaEditorDialog extends FormulaDialog {

        private final FormulaCellEditor owner;

        protected FormulaEditorDialog(FormulaCellEditor owner, Frame parent) {
            super(parent);
            this.owner = owner;
        }

        protected FormulaEditorDialog(FormulaCellEditor owner, Dialog parent) {
            super(parent);
            this.owner = owner;
        }

        /**
         * A validation failure shows the exception's message and leaves the dialog open and
         * editing still active. On success it sets return value 0, stops the owner's editing,
         * fires a data-changed event on the owner's report pane (set during
         * getCellEditorComponent), then hides and disposes the dialog.
         */
        protected void doOK() {
            try {
                this.checkValid();
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(this, exp.getMessage());
                return;
            }
            this.setReturnValue(0);
            owner.stopCellEditing();
            owner.reportPanel.fireReportDataChanged();
            this.setVisible(false);
            this.dispose();
        }

        /**
         * Sets return value 1 and cancels the owner's editing without validating or firing a
         * change event, then hides and disposes the dialog.
         */
        protected void doCancel() {
            this.setReturnValue(1);
            owner.cancelCellEditing();
            this.setVisible(false);
            this.dispose();
        }
    }
}
