/*
 * Lays out a multi-level column header in a report from a column tree. It also copies the rows
 * above the header from a source report and places detail cells under each bottom-level column. A
 * caller sets the tree, the report and the page-header row indices, then calls toDrawReport.
 * Drawing first computes each node's column span level by level from the deepest level upward and
 * trims the report to one column per leaf. It then copies the rows above the header and writes the
 * levels top-down into the page-header rows, setting column widths and detail cells on the last
 * level. A bottom-up variant and helpers that blank header or detail rows work on the same fields.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting.ColumnLevelTree;
import com.milatec.pf.reportcy.common.gui.uibean.IntKeyObject;
import com.milatec.pf.reportcy.common.gui.uibean.NameObject1;
import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IDrawReportAction;
import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IReportSpan;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportAreaTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.note.IFZNote;
import com.milatec.pf.reportcy.object.Globals;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

/**
 * 根据树节点绘制报表结构<br>
 */
public class DrawReport implements IDrawReportAction {
    //	树对象
    private ColumnLevelTree tree;
    //	报表对象
    private Report report;
    //	pageHeader行序号
    private int[] rowIndexArrayOfPageHeader;
    //	detail行序号
    private int[] rowIndexArrayOfDetail = null;

    /**
     * Leaves every field unset; the tree, the report and the page-header rows must be set before
     * toDrawReport is called.
     */
    public DrawReport() {
    }

    /**
     * Throws IllegalArgumentException when the tree or the report is unset, and returns false
     * without drawing when the tree depth is 0. Otherwise the drawing path returns true, because
     * its header row count is never smaller than that nonzero depth.
     */
    public boolean toDrawReport() throws Exception {
        if (tree == null)
            throw new java.lang.IllegalArgumentException("请set ColumnLevelTree 对象.");
        if (report == null)
            throw new java.lang.IllegalArgumentException("请set report 对象.");
        int dept = tree.getDepth() ;
        if (dept == 0) {
            return false;
        }

        return drowReportHeader(report) ;
    }

    /**
     * Drawing happens in three stages: spans for every level from the deepest up, then the rows
     * above the header copied from the source report, then one header row per level from level 1
     * down.
     */
    private boolean drowReportHeader(Report report) {
//		计算树的深度
        int dept = getHeaderRowCount(tree);
        if (dept == 0) {
            return false;
        }
//		得到所有树的深度行列表
        Map deptNodes = getTreeAllDeptNodes(getColumnLevelTree(), dept);
        Integer DEPT = new Integer(dept);
        List leafList = BuildPanelTools.getTreeNodeByLeaf(tree);
        deptNodes.put(DEPT, leafList);
        int columnCount = leafList.size();
//		计算叶行每个叶节点占多长,并刷1!!!
        int row = -1;
//		删除树以外的列
        int lastColumn = report.getLastColumn();
        // Removes from the right so that the columns still to be removed keep their indices.
        // Example: last column 7 and 5 leaves removes columns 7, 6 and 5, leaving 0..4.
        for (int i = lastColumn; i > columnCount - 1; i--) {
            report.removeColumn(i);
        }
//		本次操作应该对应的行
        int[] reportRow = null;
        reportRow = this.rowIndexArrayOfPageHeader;
        List singaleList = new LinkedList();
        int k = dept, i = 0;
        // Spans must go from the deepest level up, so that a parent sums spans its children
        // received in an earlier pass. Example: a node with two leaf children gets 2, and its
        // parent with that node plus one leaf gets 3.
        for (; k >= 0; ) {
            List subNodeList = null;
            subNodeList = (List) deptNodes.get(new Integer(k));
            whileNodesComputerSpan(subNodeList, singaleList);
            k--;
            i++;
        }
        boolean isTheBottomLine = false;
        // rowIndexArrayOfPageHeader must hold at least one entry here. Copying stops at the
        // smaller of its first row and the first query-result row.
        int startRow = rowIndexArrayOfPageHeader[0];
        int[] queryResultRows = ReportAreaTools.getQueryResultsAreaRowIndex(report);
        if (queryResultRows != null && queryResultRows.length > 0) {
            if (startRow > queryResultRows[0]) {
                startRow = queryResultRows[0];
            }
        }
//			复制源报表中起始行以上的单元格
        drawBeforeReportHeader(report, columnCount - 1, startRow);
        // k1 starts at 1, so level 0 (the root) is never drawn. Level k1 goes to header row index
        // k1-1, and a missing entry falls back to row i1 with only a debug message.
        for (int k1 = 1, i1 = 0; k1 <= dept; i1++) {
            if (reportRow != null && i1 < reportRow.length)
                row = reportRow[i1];
            else {
                row = i1;
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("这里不正确,reportRow的行数有问题:")
                            .append(StringEx.asList(reportRow));
                    Log.logger.debug(txt1.toString());
                }
            }
            List subNodeList = null;
            // The deepest level always draws the leaf list, and only that pass sets column widths
            // and detail cells.
            if (k1 == dept) {
                subNodeList = leafList;
                isTheBottomLine = true;
            } else
                subNodeList = (List) deptNodes.get(new Integer(k1));

            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("draw:").append(k1).append(":").append(subNodeList);
                Log.logger.debug(txt1.toString());
            }
            whileNodes(subNodeList, report, row, isTheBottomLine);
            k1++;
        }
        return true;
    }

    /**
     * The header takes the larger of the tree depth and the number of page-header rows. Example:
     * depth 2 with 3 header rows gives 3.
     */
    private int getHeaderRowCount(ColumnLevelTree columnLevelTree) {
//		计算树的深度
        int dept = columnLevelTree.getDepth();
//		数据单元树的深度要小于页眉所占的行数
        if (rowIndexArrayOfPageHeader != null) {
            int pageHeaderRowCount = rowIndexArrayOfPageHeader.length;
            if (pageHeaderRowCount > dept)
                dept = pageHeaderRowCount;
        }
        return dept;
    }


    /**
     * Holds an int in a list so that compute can lower run lengths or spans in place.
     */
    class MutableInteger {
        private int value;

        public MutableInteger(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Copies rows 0..row-1 from the runtime bean's source report into target, fitted to end at
     * column columnCount, a last column index. It does nothing when there is no runtime bean or
     * source report. The source width minus that index is the number of columns each row must
     * shed.
     */
    private void drawBeforeReportHeader(Report target, int columnCount, int row) {
        ReportParameterBean reportParameterBean = ReportTools.getReportParameterBean(this.report);
        SimpleDetialRuntimeBean simpleDetialRuntimeBean = ReportTools.getSimpleDetialRuntimeBean(reportParameterBean);
        if (null == simpleDetialRuntimeBean) {
            return;
        }
        Report source = simpleDetialRuntimeBean.getSourceReport();
        if (source == null) {
            return;
        }
        // get source report last column index
        int column = source.getLastColumn();
        CellElement cell;
        // Each row is scanned across all source columns. Absent cells are ignored, cells whose
        // value is "" count as empty, and other cells are collected with their spans.
        for (int i = 0; i < row; i++) {
            List cellList = new ArrayList();
            List cellListIgnoreEmpty = new ArrayList();
            List emptyList = new ArrayList();
            List spanList = new ArrayList();
            int nullNum = 0;
            int empty = 0;
            int spanCount = 0;
            CellElement nullElement = null;
            for (int j = 0; j <= column; j++) {
                cell = source.getCellElement(j, i);
                if (cell != null) {
                    // Empty cells are kept as null placeholders in cellList. The first one is
                    // cloned as the template used for padding.
                    if ("".equals(cell.getValue())) {
                        nullNum++;
                        empty++;
                        cellList.add(null);
                        if (nullElement == null) {
                            try {
                                nullElement = (CellElement)cell.clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // A cell already collected is skipped, so a cell met again at a later
                        // column is added once and doesn't end the current empty run.
                        if (!cellList.contains(cell)) {
                            if (empty != 0)
                                emptyList.add(new MutableInteger(empty));
                            empty = 0;
                            cellList.add(cell);
                            cellListIgnoreEmpty.add(cell);
                            spanList.add(new MutableInteger(cell.getColumnSpan()));
                            // spanCount totals the extra columns taken by spans wider than 1.
                            spanCount += cell.getColumnSpan() - 1;
                        }
                    }
                }
            }
            // Records the trailing run of empty cells, which no later non-empty cell would have
            // flushed.
            if (empty != 0)
                emptyList.add(new MutableInteger(empty));
            int columnNum = 0;
            // With enough empty cells to absorb the excess, empty runs are shortened and non-empty
            // cells keep their spans. Example: last column 5, target 3, row A,"","","",B,"" gives
            // runs [3,1]. compute turns these into [1,1], so A, one empty, B and one empty fill
            // columns 0..3.
            if (nullNum >= column - columnCount) {
                compute(emptyList, column - columnCount);
                boolean isFirstNull = true;
                Iterator emptyIterator = emptyList.iterator();
                for (Iterator iterator = cellList.iterator(); iterator.hasNext();) {
                    Object element = iterator.next();
                    if (element == null) {
                        // Padding is emitted only at the first null of a run; the following nulls
                        // of the same run are skipped.
                        if (isFirstNull && emptyIterator.hasNext()) {
                            int temp = ((MutableInteger)emptyIterator.next()).getValue();
                            // A run shortened to zero or below emits nothing.
                            if (temp > 0) {
                                for (int j = 0; j < temp; j++) {
                                    try {
                                        cell = (CellElement)nullElement.clone();
                                        cell = cell.deriveCellElement(columnNum, cell.getRow());
                                        target.addCellElement(cell, true);
                                        columnNum++;
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        isFirstNull = false;
                        continue;
                    } else {
                        cell = (CellElement)element;
                        try {
                            CellElement newCell = (CellElement)cell.clone();
                            newCell = newCell.deriveCellElement(columnNum, newCell.getRow());
                            target.addCellElement(newCell, true);
                            columnNum += cell.getColumnSpan();
                            // A non-empty cell ends the run, so the next null starts a new one.
                            isFirstNull = true ;
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (spanCount + nullNum >= column - columnCount) {
                this.compute(spanList, column - columnCount - nullNum);
                Iterator cellListIgnoreEmptyIterator = cellListIgnoreEmpty.iterator();
                Iterator spanListIterator = spanList.iterator();
                while (cellListIgnoreEmptyIterator.hasNext()) {
                    cell = (CellElement)cellListIgnoreEmptyIterator.next();
                    int columnSpan = ((MutableInteger)spanListIterator.next()).getValue();
                    try {
                        CellElement cellClone = (CellElement)cell.clone();
                        cellClone = cellClone.deriveCellElement(columnNum, cellClone.getRow(),
                                columnSpan, cellClone.getRowSpan());
                        target.addCellElement(cellClone, true);
                        columnNum += columnSpan;
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // When neither empties nor spans can absorb the excess, at most columnCount+1
                // non-empty cells are copied, each forced to span one column.
                int controlPara = columnCount + 1;
                Iterator cellListIgnoreEmptyIterator = cellListIgnoreEmpty.iterator();
                while (cellListIgnoreEmptyIterator.hasNext() && controlPara > 0) {
                    cell = (CellElement)cellListIgnoreEmptyIterator.next();
                    try {
                        CellElement targetCell = (CellElement)cell.clone();
                        targetCell = targetCell.deriveCellElement(columnNum, targetCell.getRow(), 1,
                                targetCell.getRowSpan());
                        target.addCellElement(targetCell, true);
                        columnNum++;
                        controlPara--;
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 共num次,每次将列表中第一个最大值减一
    private void compute(List list, int num) {
        // Example: [3,1] with num 2 becomes [2,1] and then [1,1]; ties lower the earliest element.
        // A num of 0 or less changes nothing. Because max starts at 0, a list of all zeros gets
        // its first element lowered to -1.
        for (int i = 0; i < num; i++) {
            int max = 0;
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                int temp = ((MutableInteger)iterator.next()).getValue();
                if (temp > max)
                    max = temp;
            }
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                MutableInteger in = (MutableInteger)iterator.next();
                if (in.getValue() == max) {
                    in.setValue(max - 1);
                    break;
                }
            }
        }
    }

    /**
     * Maps each index of Globals.GROUT_ROW_TYPE_ARRAY to that group row type's row indices; the
     * five-argument addTheDetailCell reads key 3 from it.
     */
    private Map getRowIndexByType(GroupReport groupReport) {
        int[] rowIndexArray = null;
        Map map = new HashMap();
        for (int groupRowType = 0; groupRowType < Globals.GROUT_ROW_TYPE_ARRAY.length; groupRowType++) {
            rowIndexArray = CreateGroupReport.getRowIndexs(groupRowType, groupReport);
            map.put(new Integer(groupRowType), rowIndexArray);
        }
        return map;
    }

    /**
     * Sets each IReportSpan node's span to the sum from computSubNodesColumnSpans, or 1 when that
     * sum is 0 or less, as for a node without children. Entries of other types are skipped.
     */
    private void whileNodesComputerSpan(List subNodeList, List singaleListObject) {
        Iterator iter = subNodeList.iterator();
        for (; iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof ExpandMutableTreeNode) {
                ExpandMutableTreeNode expandMutableTreeNode = (ExpandMutableTreeNode) obj;
                Object userObj = expandMutableTreeNode.getUserObject();
                if (userObj instanceof IReportSpan) {
                    IReportSpan no = (IReportSpan) userObj;
                    int childCount = -1;
                    childCount = computSubNodesColumnSpans(expandMutableTreeNode);
//					无子节点情况
                    no.setColumnSpan(childCount <= 0 ? 1 : childCount);
				}
            }
        }
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("").append(subNodeList);
            Log.logger.debug(
                    "***计算节点占用的列数："
                            + txt1.toString());

        }

    }

    /**
     * Only children whose user object is NameObject1 count, each adding its current column span.
     */
    private int computSubNodesColumnSpans(ExpandMutableTreeNode expandMutableTreeNode) {
        int childSpansCount = 0;
        for (int j = 0; j < expandMutableTreeNode.getChildCount(); j++) {
            ExpandMutableTreeNode subNode = (ExpandMutableTreeNode) expandMutableTreeNode.getChildAt(j);
            if (subNode.getUserObject() != null) {
                if (subNode.getUserObject() instanceof NameObject1) {
                    //根据界面显示的计算合计列,一般列可能是0.如果设计有问题.
                    childSpansCount += ((NameObject1) subNode.getUserObject()).getColumnSpan();
                }
            }
        }
        return childSpansCount;
    }

    /**
     * Places one level's NameObject1 cells left to right in the given row. Each node starts at the
     * sum of the spans placed before it at this level.
     */
    private void whileNodes(List subNodeList, Report groupReport, int row, boolean isTheBottomLine) {
        int sumColumnSpanVal = 0;
        Iterator iter = subNodeList.iterator();
        for (; iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof ExpandMutableTreeNode) {
                ExpandMutableTreeNode expandMutableTreeNode = (ExpandMutableTreeNode) obj;
                Object userObj = expandMutableTreeNode.getUserObject();
                int column = sumColumnSpanVal;
                if (column < 0) {
                    column = 0;
                }
                if (userObj instanceof NameObject1) {
                    NameObject1 nameObject = (NameObject1) userObj;
                    CellElement cell = nameObject.getCellElement();
//					行相等
                    if (cell.getRow() == row) {
		            	// Only a node whose cell already belongs to this row is drawn. A clone,
		            	// moved to the running column with the node's spans, is added, and the
		            	// uncloned cell is added if cloning fails.
		            	cell = cell.deriveCellElement(column,cell.getRow(),nameObject.getColumnSpan(),nameObject.getRowSpan());
                        try {
                            CellElement cellClone = (CellElement) cell.clone();
                            groupReport.addCellElement(cellClone, true);
                        } catch (CloneNotSupportedException e) {
                            groupReport.addCellElement(cell, true);
                            e.printStackTrace();
                        }
                    }
//					累加列
                    sumColumnSpanVal = sumColumnSpanVal + cell.getColumnSpan();
                }
                // Only on the bottom level does each leaf set its column width and receive its
                // detail cells in its own column.
                if (isTheBottomLine) {
                    if (userObj instanceof NameObject1) {
                        NameObject1 nameObject = (NameObject1) userObj;
                        double columnWidth = nameObject.getColumnWidth();
                        groupReport.setColumnWidth(column, columnWidth);
                        addTheDetailCell(groupReport, nameObject, column);
                    }
                }

            }
        }

    }

    /**
     * 最底层时才执行
     *
     * @param groupReport
     * @param nameObject
     * @param column
     */
    private void addTheDetailCell(Report groupReport, NameObject1 nameObject, int column) {
        // Walks every row type's IntKeyObject list for the column's NameObject1; a missing map or
        // list is skipped. The value from getColumnIndex serves as the target row.
        MapList groupReportRowTypemapList = nameObject.getColumnIntkeyObjectMapList();
        if (groupReportRowTypemapList == null) {
            return;
        }
        Iterator it = groupReportRowTypemapList.keySet().iterator();
        for (; it.hasNext(); ) {
            Object rowType = it.next();
            List typeRowobj = groupReportRowTypemapList.getList(rowType);

            if (typeRowobj == null) {
                continue;
            }
            Iterator itr = typeRowobj.iterator();
            while (itr.hasNext()) {
                IntKeyObject io = (IntKeyObject) itr.next();
                // Only rows below the last page-header row are written, so header rows are never
                // overwritten. This reads the last entry of rowIndexArrayOfPageHeader.
                if (io.getColumnIndex() > rowIndexArrayOfPageHeader[rowIndexArrayOfPageHeader.length - 1]) {
                    CellElement cell = io.getCellElement();
                    boolean isSame = false;
                    CellElement leftCell = null;
                    if (column > 0) {
                        leftCell = groupReport.getCellElement(column - 1, io.getColumnIndex());
                        // When the cell matches the one to its left in the same row, that left
                        // cell is widened by one column instead of a new cell being placed.
                        // Adjacent equal detail cells thus merge into one span.
                        if (CellElementTools.isSameCellElement(cell, leftCell)) {
                            isSame = true;
                        }
                    }
                    if (cell != null) {
                        if (isSame) {
                            leftCell = leftCell.deriveCellElement(leftCell.getColumn(), leftCell.getRow(), leftCell.getColumnSpan() + 1, leftCell.getRowSpan());
                            groupReport.addCellElement(leftCell, true);
                            continue;
                        }
                        // Otherwise the cell is placed at this column and row with a span of 1,
                        // keeping its row span.
                        cell = cell.deriveCellElement(column, io.getColumnIndex(), 1, cell.getRowSpan());
                        groupReport.addCellElement(cell, true);
                    }
                }
            }
        }
    }

    /**
     * Returns the note value stored under "CellElementMarkForHideDisplay" when it is a String, and
     * null when there is no note, no value or another type.
     */
    private String getCellElementMarkString(CellElement cellElement) {
        String markString = null;
        IFZNote note = ReportAreaTools.getFzNote(cellElement, false);
        if (note != null) {
            Object mark = ReportAreaTools.getObjectValue(note, "CellElementMarkForHideDisplay");
            if (mark != null) {
                if (mark instanceof String) {
                    markString = (String) mark;
                }
            }
        }
        return markString;
    }

    /**
     * Pairs the rows of group row type 3 with the node's detail IntKeyObjects by index. Only as
     * many rows as both arrays cover are filled, and a missing cell is created first. Note, value
     * and style are copied onto the cell.
     */
    private void addTheDetailCell(Report groupReport, int row, NameObject1 nameObject, int column, Map rowIndexByType) {
//		得到IntKeyObject 对象解析
        IntKeyObject[] detailIntKeyObject = nameObject.getDetailIntKeyObject();
        if (detailIntKeyObject != null) {
            int[] rows = (int[]) rowIndexByType.get(new Integer(3));
            if (rows != null) {
                for (int i = 0; i < rows.length; i++) {
                    if (detailIntKeyObject.length > i) {
                        IntKeyObject io = detailIntKeyObject[i];
                        CellElement cell = groupReport.getCellElement(column, rows[i]);
                        if (cell == null) {
                            cell = new CellElement(column, rows[i]);
                            groupReport.addCellElement(cell, false);
                        }
                        cell.setNote(io.getNote());
                        cell.setValue(io.getValue());
                        cell.setStyle(io.getStyle());
                    }
                }
            }
        }
    }

    /**
     * Adds page-header rows until there are at least dept of them, then returns the row indices of
     * row type 1. Columns are added until the last column index reaches columnCount-1. Example:
     * last column 2 and columnCount 5 adds 2 columns, giving 0..4.
     */
    private int[] addRowsColumns(GroupReport groupReport, int dept, int columnCount) {
        int[] reportRow = null;
        int headerRowCount = groupReport.getPageHeaderRowCount();
        if (headerRowCount < dept) {
            for (int i = 0; i < dept - headerRowCount; i++) {
                groupReport.addPageHeaderRow();
            }
        }
        reportRow = CreateGroupReport.getRowIndexs(1, groupReport);
        if (reportRow != null) {
            if (reportRow.length <= 0) {
            } else {
            }
        }
        int lastColumn = groupReport.getLastColumn();
        if (columnCount > lastColumn) {
            int val = columnCount - lastColumn - 1;
            for (int i = 0; i < val; i++) {
                groupReport.addColumnAfter(lastColumn + i);
            }
        }
        return reportRow;
    }

    /**
     * Draws the header from the leaves upward: pass i writes the current list into the i-th header
     * row from the bottom and replaces it with the parents. The passes end when no parent other
     * than the root remains.
     */
    private void drowReportHeaderFromBotomToUp(GroupReport groupReport, List leafList) {
        int dept = tree.getDepth();
        int columnSize = leafList.size();
        int[] reportRow = addRowsColumns(groupReport, dept, columnSize);
        System.out.println(leafList);
        int i = 1;
        do {
            int row = reportRow[reportRow.length - i];
            leafList = whileNodesAndReturnParentList(leafList, groupReport, row);
            i = i + 1;
        } while (!leafList.isEmpty());
    }

    private List whileNodesAndReturnParentList(List subNodeList, GroupReport groupReport, int row) {
        // Entry i is drawn in column i of the row. Each entry's parent is added once per entry
        // unless it is the root, so shared parents repeat and the parent list keeps its positions.
        List parentList = new LinkedList();
        ExpandMutableTreeNode root = tree.getRoot();
        int columnCount = subNodeList.size();
        for (int i = 0; i < columnCount; i++) {
            Object obj = subNodeList.get(i);
            if (obj instanceof ExpandMutableTreeNode) {
                ExpandMutableTreeNode expandMutableTreeNode = (ExpandMutableTreeNode) obj;
                Object userObj = expandMutableTreeNode.getUserObject();
                if (userObj instanceof NameObject1) {
                    NameObject1 no = (NameObject1) userObj;
                    Object noObject = no.getObject();
                    boolean isAddColumn = false;
//					比较左格
                    if (i > 0) {
                        // A left neighbour whose note equals the node's object gets a widened
                        // copy. The match also stops a new value from being written.
                        CellElement leftCell = groupReport.getCellElement(i - 1, row);
                        if (leftCell != null) {
                            if (leftCell.getNote() != null) {
                                if (((Object) leftCell.getNote()).equals(noObject)) {
                                    leftCell = leftCell.deriveCellElement(leftCell.getColumn(), leftCell.getRow(),
                                            leftCell.getColumnSpan() + 1, leftCell.getRowSpan());
                                    isAddColumn = true;
                                }
                            }
                        }
                    }
                    // Likewise for the cell above, which needs a value and an equal note and gets
                    // one more row of span.
                    if (row > 0) {
                        CellElement upCell = groupReport.getCellElement(i, row - 1);
                        if (upCell != null) {
                            if (upCell.getValue() != null && upCell.getNote() != null) {
                                if (((Object) upCell.getNote()).equals(noObject)) {
                                    upCell = upCell.deriveCellElement(upCell.getColumn(), upCell.getRow(),
                                            upCell.getColumnSpan(), upCell.getRowSpan() + 1);
                                    isAddColumn = true;
                                }
                            }
                        }
                    }
                    // When neither neighbour matched, the node's object becomes the value of the
                    // cell at column i, which is created when absent.
                    if (!isAddColumn) {
                        CellElement cell = groupReport.getCellElement(i, row);
                        if (cell == null) {
                            cell = new CellElement(i, row);
                            groupReport.addCellElement(cell, false);
                        }
                        cell.setValue(noObject);
                    }
                }
//				取得父节点
                TreeNode parNode = expandMutableTreeNode.getParent();
//				非根节点,添加
                if (!root.equals(parNode))
                    parentList.add(parNode);
            }
        }

        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append(parentList.size());
            txt1.append("  ")
                    .append(parentList);
            Log.logger.debug(txt1.toString());

        }
        return parentList;
    }

    /**

     * 添加所有深度的对象

     */

    public static Map getTreeAllDeptNodes(ColumnLevelTree columnLevelTree, int rowCount) {
        // Returns an empty map when the tree is null. Otherwise it fills levels from max(depth,
        // rowCount) down to 0, so the levels past the tree depth get whatever list BuildPanelTools
        // returns for them.
        Map treeNodeDept = new HashMap();
        boolean isResetToDefaultValue = true;
        if (columnLevelTree != null) {
//				计算树的深度
            int dept = columnLevelTree.getDepth();
            if (rowCount > dept) {
                dept = rowCount;
            }
            for (int i = dept; i >= 0; i--) {
                List nodeList = BuildPanelTools.getTreeNodeByLevel(columnLevelTree, i,
                        true, isResetToDefaultValue);
                //		将节点放入Map
                treeNodeDept.put(new Integer(i), nodeList);
            }
        }
        return treeNodeDept;
    }

    /**
     * 根据行索引数组删除<br>
     *
     * @param columnCount
     */
    private void removePageHeaderCells(int columnCount) {
        // Blanks every page-header row, from the last entry to the first, over columns
        // 0..columnCount inclusive.
        if (this.rowIndexArrayOfPageHeader != null) {
            for (int i = this.rowIndexArrayOfPageHeader.length - 1; i >= 0; i--) {
                removeCellElements(this.rowIndexArrayOfPageHeader[i], columnCount);
            }
        }
    }

    /**
     * 根据行索引数组删除<br>
     *
     * @param columnCount
     */
    private void removePageDetailCells(int columnCount) {
        // Blanks every detail row the same way, logging the page-header row count of a
        // GroupReport, or 0 for any other report, with each row index.
        if (this.rowIndexArrayOfDetail != null) {
            for (int i = this.rowIndexArrayOfDetail.length - 1; i >= 0; i--) {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append(this.report instanceof GroupReport ? ((GroupReport) this.report).getPageHeaderRowCount() : 0)
                            .append(" ")
                            .append(this.rowIndexArrayOfDetail[i]);
                    Log.logger.debug(txt1.toString());
                }

                removeCellElements(this.rowIndexArrayOfDetail[i], columnCount);
            }
        }
    }

    /**
     * 填空单元格<br>
     *
     * @param rowIndex
     * @param columnCount
     */
    private void removeCellElements(int rowIndex, int columnCount) {
        // Clears the value and the note of each existing cell up to and including columnCount. The
        // cells themselves and their styles stay in the report.
        for (int i = 0; i <= columnCount; i++) {
            CellElement c = this.report.getCellElement(i, rowIndex);
            if (c != null) {
                c.setValue("");
                c.setNote(null);
            }
        }
    }

    public int[] getRowIndexArrayOfPageHeader() {
        return rowIndexArrayOfPageHeader;
    }

    public void setRowIndexArrayOfPageHeader(int[] rowIndexArrayOfPageHeader) {
        // Entry i receives tree level i+1. The first entry bounds the rows copied from the source
        // report, and the last entry marks where detail rows begin.
        this.rowIndexArrayOfPageHeader = rowIndexArrayOfPageHeader;
    }

    public int[] getRowIndexArrayOfDetail() {
        return rowIndexArrayOfDetail;
    }

    public void setRowIndexArrayOfDetail(int[] rowIndexArrayOfDetail) {
        // Only the row-blanking helper reads these rows.
        this.rowIndexArrayOfDetail = rowIndexArrayOfDetail;
    }

    /**
     * 得到树对象.
     */
    public ColumnLevelTree getColumnLevelTree() {
        return tree;
    }

    /**
     * 设置树对象
     *
     * @param columnLevelTree
     */
    public void setColumnLevelTree(ColumnLevelTree columnLevelTree) {
        // Must be set before toDrawReport, which throws IllegalArgumentException when it is null.
        this.tree = columnLevelTree;
    }

    /**
     * 获取报表对象
     */
    public Report getReport() {
        return this.report;
    }

    /**
     * 设置报表对象
     *
     * @param report
     */
    public void setReport(Report report) {
        // This report is the drawing target. Its parameter bean also supplies the source report
        // whose upper rows are copied.
        this.report = report;
    }

}
