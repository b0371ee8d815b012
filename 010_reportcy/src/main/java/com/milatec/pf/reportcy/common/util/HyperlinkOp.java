/*
 * Manages the trace-back hyperlinks of a query report. There are three kinds of link: named
 * FZHyperlinkM definitions held in the report's TraceBackRuntimeBean map, FZHyperlinkC links
 * placed on single cells that point to a definition by key name, and FZHyperlinkH links that carry
 * row parameters. Before the report is generated, HyperLinkServer puts an FZHyperlinkH on the
 * first cell of the rows for index 3; its parameters are formulas over the source columns that the
 * definitions read. When a cell is clicked, HyOpRuntime reads the row's values from that link,
 * makes sure the cell has an FZHyperlinkC (assigned directly or through SelectHyperlinkDialog),
 * and translates the values through the definition's relation map into target-report parameters.
 * doRentro then queues the resulting RetroEvent for the registered listeners, or for a default
 * one, on the Swing event thread. Every link is stored under the "Default" key of the cell's
 * hyperlink map.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkC;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkH;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkM;
import com.milatec.pf.reportcy.object.HyperlinkParameterRelationBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.TraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.op.RetroEvent;
import com.milatec.pf.reportcy.report.op.RetroListener;
import com.milatec.pf.reportcy.report.ui.traceback.DefaultRetroListenerImpl;
import com.milatec.pf.reportcy.report.ui.traceback.SelectHyperlinkDialog;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.GroupReportHelper;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <p>Title: 高级查询中,超链接相关操作类</p>
 * 为方便描述,以下把link 超链接 FZHyperlinkM 总的超链接 FZHyperlinkC 特定格子的超链接
 *  FZHyperlinkH 传递表格参数的超链接
 */
public class HyperlinkOp {

    /**
     * <p>Title: 标题行上第一个格子,注册的有父超链接,也就是所有行都支持的超链接</p>
     */
    public static class HyperLinkServer {

        /**
         * True only when the report's trace-back map exists and holds at least one entry;
         * regHiddenHyperlinkBeforGenerate uses it to skip reports that have no definitions.
         */
        public static boolean isHasHyperlink(GroupReport report){
            TraceBackRuntimeBean tbr = ReportTools.getTraceBackRuntimeBean(report);
            java.util.Map hyperlinkMap = tbr.getTraceBaceMap();
            if (hyperlinkMap == null)
                return false;
            if (hyperlinkMap.size() > 0)
                return true;
            return false;
        }

        /**
         * 在生成报表之前调用此方法,在标题行的第一个有效格子上注册传递表格参数的超链接
         */
        public static void regHiddenHyperlinkBeforGenerate(GroupReport report) {
            // 判断有无超链接
            if (!isHasHyperlink(report))
                return;
            // 构建超链接
            FZHyperlinkH link = generalAllTableColumnParametersHyperlink(report);
            // 定位到title 的3 行,第一个有效列
            int firstColumnIndex = ReportTools.getStartColumnIndex(report, 3);
            // 如果没有列信息,或者没有行
            int[] rowIndex = CreateGroupReport.getRowIndexs(3, report);
            // Gives up when there are no rows for index 3 or no start column was found, and the
            // hyperlink built above is then discarded.
            if (rowIndex == null || rowIndex.length <= 0 || firstColumnIndex < 0)
                return;
            // The target is the start column of the first of those rows. If getCellElement returns
            // null here, getHyperlink also returns null and setDefaultHyperlink does nothing, so
            // no cell is created.
            CellElement cell = report.getCellElement(firstColumnIndex, rowIndex[0]);
            Hyperlink oldLink = getHyperlink(cell);
            // With no existing link, the generated FZHyperlinkH becomes the cell's Default link.
            if (oldLink == null) {
                setDefaultHyperlink(cell, link);
                return;
            }
            // A link of any other type is overwritten by the generated one.
            if (!(oldLink instanceof FZHyperlinkH)) {
                setDefaultHyperlink(cell, link);
                return;
            }
            // An existing link that is also an FZHyperlinkC is changed in place and keeps its key.
            // ArrayUtils.addAll gets the generated parameters first and the cell's own after them,
            // so generated C1 with cell parameters P1,P2 is handed over as C1 then P1,P2.
            if (oldLink instanceof FZHyperlinkC) {
                FZHyperlinkC linkc = (FZHyperlinkC)oldLink;
                Parameter[] parem = linkc.getParameters();
                // A cell link with no parameters of its own simply takes the generated array.
                if (parem == null) {
                    linkc.setParameters(link.getParameters());
                } else {
                    com.fr.report.parameter.Parameter[] newpara =
                            (com.fr.report.parameter.Parameter[])ArrayUtils.addAll(link.getParameters(), parem);
                    linkc.setParameters(newpara);
                }
                return;
            }
            // The remaining case is a plain FZHyperlinkH, which is replaced by the freshly
            // generated one.
            setDefaultHyperlink(cell, link);
        }

        /**
         * Goes through every FZHyperlinkM in the trace-back map and collects the source columns of
         * relations whose source type is 0, turning each into a formula parameter. The row link
         * thus carries each column that a definition reads from the row. Returns null when the map
         * is absent; an empty map gives a link with a zero-length parameter array.
         */
        private static FZHyperlinkH generalAllTableColumnParametersHyperlink(Report report) {
            FZHyperlinkH link = new FZHyperlinkH();

            TraceBackRuntimeBean tbr = ReportTools.getTraceBackRuntimeBean(report);
            java.util.Map traceBaceMap = tbr.getTraceBaceMap();
            if (traceBaceMap == null)
                return null;
            java.util.List parameterNew = new LinkedList();
            java.util.List listColumn = new LinkedList();
            for (java.util.Iterator iter = traceBaceMap.keySet().iterator(); iter.hasNext(); ) {
                Object key = iter.next();
                Object element = traceBaceMap.get(key);
                // Entries that are not definitions are ignored.
                if (!(element instanceof FZHyperlinkM))
                    continue;
                FZHyperlinkM linkm = (FZHyperlinkM)element;
                Map relationMap = linkm.getRelationMap();
                if (relationMap == null)
                    continue;
                Iterator keySetIterator = relationMap.keySet().iterator();
                while (keySetIterator.hasNext()) {
                    // Each key goes through StringEx.sNull, and the resulting string is also used
                    // to fetch the relation bean.
                    String targetColumnName = StringEx.sNull(keySetIterator.next());
                    HyperlinkParameterRelationBean relationBean = (HyperlinkParameterRelationBean)relationMap.get(targetColumnName);
                    if (relationBean == null)
                        continue;
                    // Source names are upper-cased, so names that differ only in case count as one
                    // column; this matches the upper-cased lookup keys that
                    // converParameterBeanToMap builds at run time.
                    String sourceName = StringEx.sNull(relationBean.getSourceName()).toUpperCase();
                    // Only source type 0 is collected here. At run time, relations of type 1 read
                    // from the query conditions instead of the row values.
                    if (relationBean.getSourceType() != 0)
                        continue;
                    // listColumn removes duplicates across all definitions: if two definitions
                    // both map source ORDERNO, only one parameter is produced.
                    if (listColumn.contains(sourceName))
                        continue;
                    listColumn.add(sourceName);
                    ReportletParameter reportletParameter = generalParameter(sourceName);
                    parameterNew.add(reportletParameter);
                }
            }
            // The LinkedList keeps insertion order, so the parameters follow the iteration order
            // of the two maps.
            ReportletParameter[] parameter = new ReportletParameter[parameterNew.size()];
            parameterNew.toArray(parameter);
            link.setParameters(parameter);
            return link;
        }

        /**
         * Builds one formula parameter per column name that GroupReportHelper returns for the
         * report, in that order; the cast requires the report to be a GroupReport.
         */
        private static ReportletParameter[] generalHyperlinkParameter(com.fr.report.Report report) {
            GroupReport groupReport = (GroupReport)report;
            String[] columnNames =
                    GroupReportHelper.getColumnNames(groupReport);
            int columnCount = columnNames.length;
            ReportletParameter[] parameter = new ReportletParameter[columnCount];
            String newColumnName;
            for (int i = 0; i < columnCount; i++) {
                newColumnName = columnNames[i];
                parameter[i] = generalParameter(newColumnName);
            }
            return parameter;
        }

        /**
         * Creates a ReportletParameter of type 11 whose name and formula text are both the given
         * column name; every parameter this class generates for row links and conversions is built
         * here.
         */
        private static ReportletParameter generalParameter(String columnName) {
            ReportletParameter parameter = new ReportletParameter();
            parameter.setType(11);
            parameter.setName(columnName);
            Formula formula = new Formula(columnName);
            parameter.setValue(formula);
            return parameter;
        }

        /**
         * 转换parameterBean 为ReportletParameter
         *
         * @param relationMap
         */
        public static ReportletParameter[] converToParameterBean(Map relationMap) {
            // A null map yields null and an empty map a zero-length array. Unlike the generator
            // above, every relation except source type 1 is converted, and duplicate source names
            // are not merged.
            if (relationMap == null)
                return null;
            java.util.List list = new LinkedList();
            for (Iterator keySetIterator = relationMap.keySet().iterator(); keySetIterator.hasNext(); ) {
                String targetColumnName = StringEx.sNull(keySetIterator.next());
                HyperlinkParameterRelationBean relationBean = (HyperlinkParameterRelationBean)relationMap.get(targetColumnName);
                if (relationBean == null)
                    continue;
                String sourceName = StringEx.sNull(relationBean.getSourceName()).toUpperCase();
                if (relationBean.getSourceType() == 1)
                    continue;
                ReportletParameter reportletParameter = generalParameter(sourceName);
                list.add(reportletParameter);
            }
            ReportletParameter[] params = new ReportletParameter[list.size()];
            list.toArray(params);
            return params;
        }
    }

    /**
     * <p>Title: 显示情况下,选择超链接</p>
     * <p>
     */
    public void showHyperlinkDialog(ReportPane reportPane){
        // HyOpRuntime has no fields, so using a fresh instance per call carries nothing over
        // between calls.
        HyOpRuntime runtime = new HyOpRuntime();
        runtime.showHyperlinkDialog(reportPane);
    }

    /**
     * 将FZHyperlinkM转换成FZHyperlinkC
     *
     * @param editCellElement
     * @param updateHyperlink
     */
    public void updateHyperlinkOfCell(CellElement editCellElement, FZHyperlinkM updateHyperlink) {
        if (null == editCellElement) {
            return;
        }
        FZHyperlinkC linkc = null;
        // A null definition unlinks the cell: its font is reset to black with no underline, and
        // because linkc stays null, setDefaultHyperlink removes the Default entry.
        if (updateHyperlink == null) {
            // 去掉超链接样式
            Style elementStyle = editCellElement.getStyle();
            if (elementStyle == null) {
                // A cell without a style takes the default Style as its base; the result is stored
                // on the cell only by setStyle below.
                elementStyle = Style.getInstance();
            }
            FRFont frFont = elementStyle.getFRFont();
            frFont = frFont.applyForeground(java.awt.Color.BLACK);
            frFont = frFont.applyUnderline(0);
            elementStyle = elementStyle.deriveFRFont(frFont);
            editCellElement.setStyle(elementStyle);
        } else {
            // Otherwise the cell gets a new FZHyperlinkC that refers to the definition by key
            // instead of holding it, so a click later resolves it through the trace-back map.
            linkc = new FZHyperlinkC();
            linkc.setKeyName(updateHyperlink.getKey());
            Parameter[] parameterArray = updateHyperlink.getParameters();
            if (parameterArray != null) {
                // Cloning gives the cell link its own array, so writes into that array leave the
                // definition's array untouched; an array clone is shallow, so the Parameter
                // objects are still shared.
                com.fr.report.parameter.Parameter[] parameterClone =
                        parameterArray.clone();
                linkc.setParameters(parameterClone);
            } else {
                // A definition without parameters gives a cell link without parameters.
                linkc.setParameters(null);
            }
            Object value = editCellElement.getValue();
            // An empty cell shows the definition's report name as its text; a cell that already
            // has a value keeps it.
            if (value == null) {
                editCellElement.setValue(updateHyperlink.getReportName());
            }
        }
        setDefaultHyperlink(editCellElement, linkc);
    }

    /**
     * Returns the cell's style and first stores Style.getInstance() on the cell when it has none,
     * so the result is never null and the cell is left with a style.
     */
    private Style getStyle(CellElement editCellElement) {
        Style elementStyle = editCellElement.getStyle();
        if (elementStyle == null) {
            elementStyle = Style.getInstance();
            editCellElement.setStyle(elementStyle);
        }
        return elementStyle;
    }

    /**
     * Returns a style derived from the given one, with a blue font and underline value 1.
     */
    private Style changeCellStyleLink(com.fr.base.Style elementStyle) {
        FRFont frFont = elementStyle.getFRFont();
        frFont = frFont.applyForeground(Color.blue);
        frFont = frFont.applyUnderline(1);
        return elementStyle.deriveFRFont(frFont);
    }

    /**
     * Opens SelectHyperlinkDialog filled with the given definitions and preselects the one the
     * edited cell already points to. On OK it applies the choice to the whole cell selection; it
     * returns true only for OK. The click-time callers in HyOpRuntime pass isClientSelect as true
     * so that the option to clear the link is hidden.
     */
    public boolean showSelectHyperlinkDialog(ReportPane reportPane, TraceBackRuntimeBean traceBackRuntimeBean, boolean isClientSelect) {
        // 根据当前格子的超链接类型,初始化对话框
        Hyperlink populateHyperlink = null;
        Report report = reportPane.getReport();
        CellElement editCellElement = null;
        // 是否选中了浮动元素
        FloatElement selectedFloatElement = reportPane.getSelectedFloatElement();
        SelectHyperlinkDialog hyperlinkDialog = null;
        // With a floating element selected no cell is read, so editCellElement stays null: no key
        // is preselected and the empty box starts unchecked.
        if (selectedFloatElement != null) {
            hyperlinkDialog = SelectHyperlinkDialog.showWindow(BuildPanelTools.getWindowAncestor(reportPane));
        } else {
            CellSelection cellSelection = reportPane.getCellSelection();
            // The edit cell only decides the dialog's initial state; the result is applied to the
            // whole selection.
            editCellElement = report.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
            hyperlinkDialog = SelectHyperlinkDialog.showWindow(BuildPanelTools.getWindowAncestor(reportPane));
        }
        hyperlinkDialog.populate(traceBackRuntimeBean.getTraceBaceMap());
        boolean emptyCheckBoxSelected = false;
        String key = null;
        if (editCellElement != null) {
            populateHyperlink = getHyperlink(editCellElement);
            // A cell already linked by key preselects that definition; any other cell, linked or
            // not, starts with the empty option checked.
            if ((populateHyperlink != null) && (populateHyperlink instanceof FZHyperlinkC)) {
                FZHyperlinkC linkc = (FZHyperlinkC)populateHyperlink;
                key = linkc.getKeyName();
                emptyCheckBoxSelected = false;
            } else {
                emptyCheckBoxSelected = true;
            }
        }

        if (isClientSelect) {
            // 如果是点击查询,请不要显示按钮
            hyperlinkDialog.getEmptyHyperlinkBox().setSelected(false);
            // The hidden box is also unchecked, so an option the user cannot see is never left
            // switched on.
            hyperlinkDialog.getEmptyHyperlinkBox().setVisible(false);
        } else {
            hyperlinkDialog.getEmptyHyperlinkBox().setSelected(emptyCheckBoxSelected);
        }

        hyperlinkDialog.setSelectByKey(key);
        hyperlinkDialog.setVisible(true);

        int returnValue = hyperlinkDialog.getReturnValue();
        // OK is treated as confirmation. The selection is applied to every
        // selected cell, and a null selection clears their links through updateHyperlinkOfCell.
        if (returnValue == JOptionPane.OK_OPTION) {
            FZHyperlinkM updateHyperlink = hyperlinkDialog.getSelectLink();
            updateHyperLink(reportPane, updateHyperlink);
            return true;
        }
        return false;
    }

    /**
     * Visits every row and column of the selection rectangle: a selection at column 2, row 5 that
     * spans 2 columns and 1 row updates cells (2,5) and (3,5).
     */
    private void updateHyperLink(ReportPane reportPane, FZHyperlinkM hyperLinkM) {
        Report report = reportPane.getReport();
        CellSelection cellSelection = reportPane.getCellSelection();
        for (int row = cellSelection.getRow(); row < cellSelection.getRow() +
                cellSelection.getRowSpan(); row++) {
            for (int column = cellSelection.getColumn();
                    column < cellSelection.getColumn() + cellSelection.getColumnSpan();
                    column++) {
                CellElement cell = report.getCellElement(column, row);
                // Absent cells are created and added so that every position in the selection
                // receives the result. This also happens when hyperLinkM is null, which leaves the
                // new empty cells with a reset black style.
                if (cell == null) {
                    cell = new CellElement(column, row);
                    report.addCellElement(cell, true);
                }
                updateHyperlinkOfCell(cell, hyperLinkM);
            }
        }
    }

    /**
     * <p>Title: 选择单个选择的超链接</p>
     *
     */
    public boolean showSelectHyperlinkDialog(ReportPane reportPane) {
        // 根据当前格子的超链接类型,初始化对话框
        Report report = reportPane.getReport();
        // Reads the definitions from the report's own trace-back bean; isClientSelect is false, so
        // the option to clear the link stays visible.
        TraceBackRuntimeBean traceBackRuntimeBean = ReportTools.getTraceBackRuntimeBean(report);
        return showSelectHyperlinkDialog(reportPane, traceBackRuntimeBean, false);
    }

    /**
     * parameter 转成ParameterBean
     *
     * @param hasDataParameter
     * @param targetName
     * @return
     */
    private static IParameter makeBean(Parameter hasDataParameter, String targetName) {
        // Returns null for an absent parameter, and converToParameterBean then skips that
        // relation.
        IParameter bean = null;
        if (hasDataParameter != null) {
            Object obj = hasDataParameter.getValue();
            bean = new ParameterBean();
            // The bean is named after the relation's target column, not the source parameter, so
            // values are renamed from source names to target names here.
            bean.setName(targetName);
            // A Formula contributes its computed result; any other value is passed through as is.
            if (obj instanceof Formula) {
                Formula f = (Formula)obj;
                bean.setValue(f.getResult());
            } else {
                bean.setValue(obj);
            }
            bean.setName(bean.getName());
            bean.setChName(bean.getName());
            bean.setValue(bean.getValue());
            // These flags are the same for every bean, whatever its source type.
            bean.setInputType(InputTypeConstants.INPUT_TYPE_10_TEXT_S);
            bean.setShowInAdvanced(true);
            bean.setDisplayParamToQueryResultAreaOfClient(false);
            bean.setCompareType("=");

        }
        return bean;
    }

    /**
     * <p>Title: 取得行事件,点击一个超链接后的事件</p>
     * @param reportPane
     * @param queryConditionsParameterList
     */
    public RetroEvent getRetroEvent(ReportPane reportPane, java.util.List queryConditionsParameterList) {
        // Delegates to HyOpRuntime. Returns null when the click cannot be traced; otherwise
        // returns an event ready for doRentro.
        HyOpRuntime runtime = new HyOpRuntime();
        return runtime.getRetroEvent(reportPane, queryConditionsParameterList);
    }

    /**
     * <p>Title: 取得表格中,超链接的个数</p>
     *
     * @param reportPane
     * @return
     */
    public static int getHyperLinkCount(ReportPane reportPane) {
        // -1 means there is no pane, no trace-back bean or no map; it is distinct from 0, which
        // means an empty map.
        if (reportPane == null) {
            return -1;
        }
        Report report = reportPane.getReport();
        TraceBackRuntimeBean tbr = ReportTools.getTraceBackRuntimeBean(report);
        if (tbr == null) {
            return -1;
        }
        java.util.Map hyperlinkMap = tbr.getTraceBaceMap();
        if (hyperlinkMap == null) {
            return -1;
        }
        return hyperlinkMap.size();
    }

    /**
     * 得到本行,明细中第一列的超链接
     */
    public Hyperlink getHasRowHyperLink(Report report, int rowIndex) {
        HyOpRuntime runtime = new HyOpRuntime();
        return runtime.getHasRowHyperLink(report, rowIndex);
    }

    /**
     * Indexes the parameters by upper-cased name in array order, and with duplicate names the
     * later entry wins. A null array yields the shared, immutable Collections.EMPTY_MAP, so
     * callers may only read from the result.
     */
    private static Map converParameterBeanToMap(Parameter[] param) {
        if (param == null)
            return java.util.Collections.EMPTY_MAP;
        Map map = new LinkedHashMap();
        for (int i = 0; i < param.length; i++) {
            map.put(StringEx.sNull(param[i].getName()).toUpperCase(), param[i]);
        }
        return map;
    }

    /**
     * Does the same indexing for a list; elements that are not Parameter instances, nulls
     * included, are skipped.
     */
    private static Map converParameterBeanToMap(java.util.List parameterList) {
        if (parameterList == null)
            return java.util.Collections.EMPTY_MAP;
        Map map = new LinkedHashMap();
        for (java.util.Iterator iter = parameterList.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (!(element instanceof Parameter))
                continue;
            Parameter parameter = (Parameter)element;
            map.put(StringEx.sNull(parameter.getName()).toUpperCase(), parameter);
        }
        return map;
    }

    /**
     * <p>Title:运行时 </p>
     *
     */
    private class HyOpRuntime {
        /**
         * This is an inner, non-static class so that its methods can call HyperlinkOp instance
         * methods such as updateHyperLink and showSelectHyperlinkDialog.
         */
        public HyOpRuntime() {
        }

        /**
         * 转换parameterBean
         *
         * @param param
         */
        public java.util.List converToParameterBean(com.fr.report.parameter.Parameter[] param, java.util.Map relationMap,
                java.util.List queryParameterList) {
            // Both the values and the relation map are required; without either there is nothing
            // to translate, and null is returned.
            if ((param == null) || (relationMap == null)) {
                return null;
            }
            java.util.List list = new LinkedList();
            IParameter bean = null;

            // Builds two lookup tables, both keyed by upper-cased name: the values from the
            // clicked row and cell, and the current query conditions, which are empty when the
            // list is null.
            Map hasValueParameterMap = HyperlinkOp.converParameterBeanToMap(param);
            Map queryParameterMap = converParameterBeanToMap(queryParameterList);

            Parameter hasDataParameter = null;
            for (Iterator keySetIterator = relationMap.keySet().iterator(); keySetIterator.hasNext(); ) {
                String targetColumnName = StringEx.sNull(keySetIterator.next());
                HyperlinkParameterRelationBean relationBean = (HyperlinkParameterRelationBean)relationMap.get(targetColumnName);
                if (relationBean == null)
                    continue;
                String sourceName = StringEx.sNull(relationBean.getSourceName()).toUpperCase();
                String targetColumn = relationBean.getTargetColumn();
                // Source type 1 reads from the query conditions, and any other type reads from the
                // row and cell values. For example, a relation with target ORDER_NO and source
                // orderNo of type 0 finds ORDERNO among the row values and yields a bean named
                // ORDER_NO carrying that value.
                if (relationBean.getSourceType() == 1) {
                    // 获得查询条件
                    hasDataParameter = (Parameter)queryParameterMap.get(sourceName);
                } else {
                    hasDataParameter = (Parameter)hasValueParameterMap.get(sourceName);
                }
                bean = makeBean(hasDataParameter, targetColumn);
                // A relation whose source has no value is dropped instead of being sent empty.
                if (bean == null) {
                    continue;
                }
                list.add(bean);
            }
            return list;
        }

        /**
         * Turns a click into a RetroEvent. It reads the row's FZHyperlinkH values, makes sure the
         * clicked cell has an FZHyperlinkC, looks up that link's FZHyperlinkM by key and
         * translates the combined values through the definition's relation map. Every step that
         * cannot continue returns null.
         */
        public RetroEvent getRetroEvent(ReportPane reportPane, java.util.List queryConditionsParameterList) {
            RetroEvent event = null;
            CellSelection sele = reportPane.getCellSelection();
            if (sele == null) {
                return event;
            }

            Report report = reportPane.getReport();
            TraceBackRuntimeBean tbr = ReportTools.getTraceBackRuntimeBean(report);
            Map hyperlinkMap = tbr.getTraceBaceMap();
            if (hyperlinkMap == null) {
                return event;
            }
            // The clicked cell is the top-left corner of the selection.
            CellElement cellAction = report.getCellElement(sele.getColumn(), sele.getRow());
            if (cellAction == null) {
                return event;
            }
            int rowIndex = cellAction.getRow();
            // 取得本行,明细中第一列的超链接
            Hyperlink hasRowHyperLink = getHasRowHyperLink(report, rowIndex);
            if (hasRowHyperLink == null) {
                return event;
            }
            // 取得单元格中当前的超链接
            Hyperlink cellLink = getHyperlink(cellAction);
            // 如果本格子没有超链接
            if (cellLink == null) {
                // 查看一下超链接map,如果该map只有一个,则直接设置上去
                if (hyperlinkMap.size() == 1) {
                                        FZHyperlinkM linkM = tbr.getFirstHyperlikM();
                                        updateHyperLink(reportPane, linkM);
                } else {
                    // 如果超过一个， 则弹出对话框，用户选择超链接
                    boolean isSelectOK = HyperlinkOp.this.showSelectHyperlinkDialog(reportPane, tbr, true);
                    // Cancelling the choice ends the trace without an event.
                    if (!isSelectOK) {
                        return event;
                    }
                }
                // 再次根据选择的超链接，得到总超链接
                cellLink = getHyperlink(cellAction);
            }
            // The link is read again because the steps above store it on the cell instead of
            // returning it; if it is still absent, the trace stops.
            if (cellLink == null) {
                return event;
            }
            // The FZHyperlinkC is removed from the cell before the later checks, so each click
            // chooses again, and an abort below still leaves the cell cleared. cellLink keeps the
            // removed object and is still used below.
            if (cellLink instanceof FZHyperlinkC) {
                // 清除单元格上的超链接
                setDefaultHyperlink(cellAction, null);
            }

            // Row values come only from an FZHyperlinkH; any other type of row link gives null,
            // and the trace stops with a message.
            Parameter[] oneLineParameters = getRuntimeParameter(hasRowHyperLink);
            if (oneLineParameters == null) {
                MessageBox.showMessageDialog("无法得到进行追溯行的传递参数,可能是设计端没有定义参数的关联关系,操作中止.");
                return event;
            }
            Parameter[] param = null;
            if (cellLink instanceof FZHyperlinkC) {
                FZHyperlinkC linkc = (FZHyperlinkC)cellLink;
                com.fr.report.parameter.Parameter[] cellParameter = linkc.getParameters();
                // ArrayUtils.addAll gets the cell's parameters first and the row's second.
                // converParameterBeanToMap lets the later of two equal names win, so with this
                // order a row value takes precedence over a cell parameter of the same name.
                param = (com.fr.report.parameter.Parameter[])ArrayUtils.addAll(cellParameter, oneLineParameters);
            }
            java.util.Map relationMap = null;
            String reportID = "";
            String title = "";
            if (cellLink instanceof FZHyperlinkC) {
                FZHyperlinkC linkc = (FZHyperlinkC)cellLink;
                // The cell link stores only a key; the definition, with its target report, title
                // and relation map, is fetched from the trace-back map.
                Object obj = hyperlinkMap.get(linkc.getKeyName());
                if (!(obj instanceof FZHyperlinkM)) {
                    MessageBox.showMessageDialog("对不起无法得到,格子管理的超链接对象.", reportPane);
                    return event;
                }
                FZHyperlinkM linkm = (FZHyperlinkM)obj;
                reportID = linkm.getReportID();
                title = linkm.getTitle();
                // 转换参数
                relationMap = linkm.getRelationMap();
            } else
                if (cellLink instanceof FZHyperlinkM) {
            }
            // Runs before the report ID check. When the cell link is not an FZHyperlinkC, param
            // and relationMap stay null, so this returns null and reportID stays empty.
            java.util.List parameterList = converToParameterBean(param, relationMap, queryConditionsParameterList);
            // Only a definition with a report ID produces an event; otherwise null is returned.
            if (StringEx.isEmpty(reportID))
                return event;
            event = new RetroEvent();
            event.setDialogTitle(title);
            event.setParameterList(parameterList);
            event.setTargetReportID(reportID);
            // 设置本行
            event.setOneLineParameters(oneLineParameters);
            event.setParent(BuildPanelTools.getWindowAncestor(reportPane));
            // The raw query conditions travel with the event, next to the translated parameter
            // list.
            event.setQueryConditionsParameter(queryConditionsParameterList);

            return event;
        }

        /**
         * <p>Title: 显示超链接选择窗口,与
         * getRetroEvent(ReportPane
         * reportPane,java.util.List queryConditionsParameterList)流程相同,这里直接显示窗口
         *
         * @param reportPane
         */
        public void showHyperlinkDialog(ReportPane reportPane){
            // Differs from getRetroEvent in three ways: the FZHyperlinkC stays on the cell, no
            // query conditions are passed, and the target is opened directly through
            // DefaultRetroListenerImpl instead of being returned as an event.
            CellSelection sele = reportPane.getCellSelection();
            if (sele == null) {
                return ;
            }

            Report report = reportPane.getReport();
            TraceBackRuntimeBean tbr = ReportTools.getTraceBackRuntimeBean(report);
            Map hyperlinkMap = tbr.getTraceBaceMap();
            if (hyperlinkMap == null) {
                return ;
            }
            CellElement cellAction = report.getCellElement(sele.getColumn(), sele.getRow());
            if (cellAction == null) {
                return ;
            }
            int rowIndex = cellAction.getRow();
            // 取得本行,明细中第一列的超链接
            Hyperlink hasRowHyperLink = getHasRowHyperLink(report, rowIndex);
            if (hasRowHyperLink == null) {
                return ;
            }
            // 取得单元格中当前的超链接
            Hyperlink cellLink = getHyperlink(cellAction);
            // 如果本格子没有超链接
            if (cellLink == null) {
                // 查看一下超链接map,如果该map只有一个,则直接设置上去
                if (tbr.getTraceBaceMap().size() == 1) {
                                        FZHyperlinkM linkM = tbr.getFirstHyperlikM();
                                        updateHyperLink(reportPane, linkM);
                } else {
                    // 如果超过一个， 则弹出对话框，用户选择超链接
                    boolean isSelectOK = HyperlinkOp.this.showSelectHyperlinkDialog(reportPane, tbr, true);
                    if (!isSelectOK) {
                        return ;
                    }
                }
                // 再次根据选择的超链接，得到总超链接
                cellLink = getHyperlink(cellAction);
            }
            if (cellLink == null) {
                return ;
            }

            // Here param starts as the row values and is then replaced by the combined array, with
            // the cell's parameters first.
            Parameter[] param = getRuntimeParameter(hasRowHyperLink);
            if (param == null) {
                MessageBox.showMessageDialog("无法得到进行追溯行的传递参数,操作中止.");
                return ;
            }
            if (cellLink instanceof FZHyperlinkC) {
                FZHyperlinkC linkc = (FZHyperlinkC)cellLink;
                com.fr.report.parameter.Parameter[] cellParameter = linkc.getParameters();
                param = (com.fr.report.parameter.Parameter[])ArrayUtils.addAll(cellParameter, param);
            }
            // queryParameterList stays null, so relations with source type 1 find nothing and are
            // dropped in converToParameterBean.
            java.util.List queryParameterList = null;
            java.util.Map relationMap = null;
            String reportID = "";
            String title = "";
            if (cellLink instanceof FZHyperlinkC) {
                FZHyperlinkC linkc = (FZHyperlinkC)cellLink;
                Object obj = hyperlinkMap.get(linkc.getKeyName());
                if (!(obj instanceof FZHyperlinkM)) {
                    MessageBox.showMessageDialog("对不起无法得到,格子管理的超链接对象.", reportPane);
                    return ;
                }
                FZHyperlinkM linkm = (FZHyperlinkM)obj;
                reportID = linkm.getReportID();
                title = linkm.getTitle();
                // 转换参数
                relationMap = linkm.getRelationMap();
            } else
                if (cellLink instanceof FZHyperlinkM) {
            }
            java.util.List parameterList = converToParameterBean(param, relationMap, queryParameterList);
            // An empty report ID, which is also the result for any cell link that is not an
            // FZHyperlinkC, ends the method without a message.
            if (StringEx.isEmpty(reportID))
                return ;

            DefaultRetroListenerImpl op = new DefaultRetroListenerImpl();
            op.showHyperlinkDialog(parameterList, reportID, title, BuildPanelTools.getWindowAncestor(reportPane));
        }

        /**
         * 得到本行,明细中第一列的超链接
         */
        public Hyperlink getHasRowHyperLink(Report report, int rowIndex) {
            // A null report or a negative row gives null.
            if (report == null) {
                return null;
            }
            if (rowIndex < 0) {
                return null;
            }
            ReportParameterBean rpb = ReportTools.getReportParameterBean(report);
            Hyperlink hasRowHyperLink = null;
            int firstColumnIndex = -1;
            // The link column is found in the runtime base report, as the start column for index
            // 3, and that index is then applied to the given report at the given row.
            Report baseReport = rpb.getSimpleDetialRuntimeBean().getRuntime_base_Report();
            if (baseReport instanceof GroupReport) {
                firstColumnIndex = ReportTools.getStartColumnIndex((GroupReport)baseReport, 3);
            }
            // A base report that is not a GroupReport leaves the index at -1, and so does a
            // start-column lookup that returns -1.
            if (firstColumnIndex == -1) {
                return null;
            }
            CellElement cellRowLink = report.getCellElement(firstColumnIndex, rowIndex);
            if (cellRowLink == null) {
                return null;
            }
            hasRowHyperLink = getHyperlink(cellRowLink);
            if (hasRowHyperLink == null) {
                return null;
            }
            return hasRowHyperLink;
        }

        /**
         * 转换parameterBean
         *
         * @param param
         */
        public java.util.List converToParameterBean(com.fr.report.parameter.Parameter[] param) {
            // Converts each parameter into a bean under its own name, without any relation map; a
            // null array gives null. The flags set on each bean are the same as in makeBean.
            if (param == null) {
                return null;
            }
            java.util.List list = new LinkedList();
            IParameter bean = null;
            Object obj = null;
            for (int i = 0; i < param.length; i++) {
                obj = param[i].getValue();

                bean = new ParameterBean();
                bean.setName(param[i].getName());
                // A Formula contributes its computed result; any other value is passed through
                // unchanged.
                if (obj instanceof Formula) {
                    Formula f = (Formula)obj;
                    bean.setValue(f.getResult());
                } else {
                    bean.setValue(obj);
                }
                bean.setName(bean.getName());
                bean.setChName(bean.getName());
                bean.setValue(bean.getValue());
                bean.setInputType(InputTypeConstants.INPUT_TYPE_10_TEXT_S);
                bean.setShowInAdvanced(true);
                bean.setDisplayParamToQueryResultAreaOfClient(false);
                bean.setCompareType("=");
                list.add(bean);
            }
            return list;
        }

        /**
         * 如果是FZHyperlinkH 则取得参数,如果不是,则返回null
         *
         * @param link
         * @return
         */
        public com.fr.report.parameter.Parameter[] getRuntimeParameter(Hyperlink link) {
            // Callers treat a null result as a row that cannot be traced and stop with a message.
            if (link == null) {
                return null;
            }
            Parameter[] param = null;
            if (link instanceof FZHyperlinkH) {
                FZHyperlinkH linkh = (FZHyperlinkH)link;
                param = linkh.getParameters();
                return param;
            } else {
                return null;
            }
        }
    }

    /**
     * 取得某个格子的超链接对象
     *
     * @param cellElement
     * @return
     */
    public static Hyperlink getHyperlink(CellElement cellElement) {
        // Reads only the Default entry of the cell's hyperlink map. An absent map, an absent entry
        // or a value that is not a Hyperlink all give null.
        if (cellElement == null)
            return null;
        java.util.Map map = cellElement.getHyperlinkMap();
        if (map == null)
            return null;
        Hyperlink hyperlink = null;
        Object obj = map.get("Default");
        if (obj instanceof Hyperlink) {
            hyperlink = (Hyperlink)obj;
        }
        return hyperlink;
    }

    /**
     * Stores under the Default key that getHyperlink reads; a null hyperlink removes that entry.
     */
    public static void setDefaultHyperlink(CellElement cellElement, Hyperlink hyperlink) {
        setDefaultHyperlink(cellElement, "Default", hyperlink);
    }

    /**
     * 设置某个格子的超链接对象
     *
     * @param cellElement
     * @param key
     *            超链接名称
     * @param hyperlink
     *            超链接对象
     */
    public static void setDefaultHyperlink(
            CellElement cellElement,
            String key,
            Hyperlink hyperlink) {
        // A null cell or null key is ignored.
        if ((cellElement == null) || (key == null))
            return;
        boolean hypIsNull = (hyperlink == null);
        java.util.Map map = cellElement.getHyperlinkMap();
        // The map is created only when there is something to store, so clearing a cell that has no
        // links leaves its map null.
        if (map == null) {
            if (hypIsNull)
                return;
            // The new HashMap is installed on the cell, and the put below goes into that same
            // instance.
            map = new HashMap();
            cellElement.setHyperlinkMap(map);
        }
        if (hypIsNull) {
            map.remove(key);
            return;
        }
        map.put(key, hyperlink);
    }

    /**
     * <p>Title: 执行注册的事件</p>
     *
     * <p>
     *
     * @param retroEvent
     */
    public static void doRentro(RetroEvent retroEvent, java.util.List retroListenerList) {
        // A null event does nothing, and no listener is called.
        if (retroEvent == null)
            return;
        // The array is sized for every list element, but elements that are not RetroListener are
        // skipped, which leaves null slots at the end: the list [listenerA, "x"] yields
        // [listenerA, null].
        int size = (retroListenerList == null) ? 0 : retroListenerList.size();
        RetroListener[] retroListenerArray = new RetroListener[size];

        int index = 0;
        if (retroListenerList != null) {
            for (java.util.Iterator iter = retroListenerList.iterator(); iter.hasNext(); ) {
                Object obj = iter.next();
                if (!(obj instanceof RetroListener))
                    continue;
                RetroListener linstner = (RetroListener)obj;
                retroListenerArray[index] = linstner;
                index++;
            }
        }

        // The array overload decides whether the given listeners or the default one handle the
        // event.
        doRentro(retroEvent, retroListenerArray);
    }

    /**
     * Each non-null listener is queued with SwingUtilities.invokeLater, so the listeners run later
     * on the event dispatch thread, in array order, and this method returns before any of them
     * runs.
     */
    public static void doRentro(final RetroEvent retroEvent, RetroListener[] retroListenerArray) {

        if (retroEvent == null) {
            return;
        }
        boolean isRun = false;
        if (retroListenerArray != null) {
            for (int i = 0; i < retroListenerArray.length; i++) {
                // The listener variable and the retroEvent parameter are final so that the
                // anonymous Runnable can capture them.
                final RetroListener linstner = retroListenerArray[i];
                if (linstner != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            linstner.retroPerformed(retroEvent);
                        }
                    });
                }
                // isRun is set for every slot, null or not, so the default listener runs only when
                // the array is null or has length zero; an array holding only nulls runs nothing.
                isRun = true;
            }
        }
        if (isRun) {
            return;
        }
        doDefaultRentro(retroEvent);

    }

    /**
     * <p>Title: 执行事件,默认的方式</p>
     *
     * <p>
     *
     * @param retroEvent
     */
    public static void doDefaultRentro(final RetroEvent retroEvent) {
        // A new DefaultRetroListenerImpl handles the event on the event dispatch thread, queued
        // the same way as the registered listeners.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                RetroListener listener = new DefaultRetroListenerImpl();
                listener.retroPerformed(retroEvent);
            }
        });

    }
}
