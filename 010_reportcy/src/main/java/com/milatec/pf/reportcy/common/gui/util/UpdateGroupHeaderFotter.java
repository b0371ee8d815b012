/*
 * Captures the group header and footer rows of a grouped report, with their cell elements and row
 * heights, and later rebuilds them on a report whose grouping may have changed.
 * saveGroupHeaderFotterCellToMapList must run first: it stores one bean per group column and side
 * in a field, and updateOldGroupHeaderFotterCellToReport reads that field. The restore matches
 * saved beans to the new grouping by column name and adds that many header or footer rows at each
 * column's new index. It then copies cells back only into rows whose index equals the stored one.
 * Headers are restored in grouping order and footers in reverse order, and each pass keeps its own
 * record of cells already placed.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.ifun.IGroupColumnRowType;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.object.grouprowtype.GroupColumnRowTypeBean;
import com.milatec.pf.reportcy.object.grouprowtype.GroupReportRowTypeBean;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <p>概述:拷贝分组头或者尾到另外一个报表</p>
 */
class UpdateGroupHeaderFotter {

    /**
     * Values passed as the header/footer flag: true selects the group header, false the group
     * footer.
     */
    public final static boolean GROUP_HEADER = true;
    public final static boolean GROUP_FOTTER = false;

    /**
     * Result of the last save, read by the restore. It is null when the source report had no group
     * column indexes or names, and empty when no column had header or footer rows; either way the
     * restore does nothing.
     */
    private InnerGroupColumnBean[] innerGroupColumnBeanArray;

    /**
     * <p>概述:保存头或者尾格子信息到Map List中</p>
     *
     * @param groupReport 源分组对象
     */
    public void saveGroupHeaderFotterCellToMapList(GroupReport groupReport) {
        //将分组头和尾处理成嵌套对象
        InnerGroupColumnBean[] arrayBean = saveGroupHeaderFotterCell(groupReport);
        // Replaces any earlier saved state, so a restore uses the most recent save.
        this.innerGroupColumnBeanArray = arrayBean;
    }

    /**
     * <p>概述:保存 分组头 或者 为尾 到 InnerGroupColumnBeans</p>
     *
     * @param groupReport 源分组报表
     */
    private InnerGroupColumnBean[] saveGroupHeaderFotterCell(GroupReport groupReport) {
        int[] groupColumnIndex = groupReport.getGroupColumnIndexs();
        String[] groupColumnName = groupReport.getGroupColumnNameArray();
        // Proceeds only when both arrays are non-null and non-empty. Names and indexes are paired
        // by position, so entry i of each describes the same group column.
        if (!(groupColumnIndex == null || groupColumnIndex.length <= 0 ||
                groupColumnName == null || groupColumnName.length <= 0)) {
            // Row-type information is computed once and shared by every column's header and footer
            // lookup.
            GroupReportRowTypeBean grrb = CreateGroupReport.getGroupRowIndex(groupReport, true, true);

            List list = new ArrayList();
            for (int i = 0; i < groupColumnIndex.length; i++) {
                String groupName = groupColumnName[i];
                int groupIndex = groupColumnIndex[i];

                //获得GROUP HEADER
                int headerRowCount = groupReport.getGroupHeaderRowCount(groupIndex);
                // A column with zero header rows gets no header bean. A column with both a header
                // and a footer yields two beans, header first; e.g. columns A (2 header rows, 1
                // footer row) and B (0, 0) give [A-header, A-footer].
                if (headerRowCount > 0) {
                    InnerGroupColumnBean bean = saveGroupColumnCellsToMapList(groupReport, groupName, groupIndex,
                            headerRowCount, GROUP_HEADER, grrb);
                    list.add(bean);
                }

                //获得group fotter
                int fotterRowCount = groupReport.getGroupFooterRowCount(groupIndex);
                if (fotterRowCount > 0) {
                    InnerGroupColumnBean bean = saveGroupColumnCellsToMapList(groupReport, groupName, groupIndex,
                            fotterRowCount, GROUP_FOTTER, grrb);
                    list.add(bean);
                }

            }
            // The list is copied into a typed array, which is empty when no column has header or
            // footer rows.
            int size = list.size();
            InnerGroupColumnBean[] array = new InnerGroupColumnBean[size];
            list.toArray(array);
            return array;
        }
        return null;
    }

    /**
     * <p>概述:根据group 索引,保存group信息到  InnerGroupColumnBean 中</p>
     *
     * @param gr                   分组报表对象
     * @param groupName            分组列名称
     * @param groupIndex           分组列索引
     * @param groupColumnRowCount  分组列的行总数
     * @param heaerOrFotter        指定分组头或者尾
     * @param grrb                 分组报表的行类型信息
     * @return InnerGroupColumnBean 分组列的格子信息
     */
    private InnerGroupColumnBean saveGroupColumnCellsToMapList(
            GroupReport gr,
            String groupName,
            int groupIndex,
            int groupColumnRowCount,
            boolean heaerOrFotter,
            GroupReportRowTypeBean grrb) {

        boolean includeCellElements = true;
        IGroupColumnRowType icrt = null;
        // Header beans read entry 2 of grrb and footer beans entry 4; the restore passes the same
        // keys to CreateGroupReport.getRowIndexs.
        if (heaerOrFotter) {
            icrt = grrb.get(2);
        } else {
            icrt = grrb.get(4);
        }
        InnerGroupColumnBean groupColumnBean = new InnerGroupColumnBean(heaerOrFotter);
        groupColumnBean.setOldColumnIndex(groupIndex);
        groupColumnBean.setColumnName(groupName);

        // If the entry is not a GroupColumnRowTypeBean, the bean is returned without cell beans,
        // so the restore adds no rows for it.
        if (icrt instanceof GroupColumnRowTypeBean) {
            //对GroupColumnRowTypeBean 的变量赋值
            GroupColumnRowTypeBean gcrtb = (GroupColumnRowTypeBean) icrt;
            // Row indexes come from the sub-bean for this group index, while the cells are looked
            // up in the map of the whole entry, keyed by row index.
            IGroupColumnRowType icrt1 = gcrtb.getBeanByGroupColumnIndex(groupIndex);

            MapList mp = icrt.getCellElementMapList();
            int[] rowIndex = icrt1.getRowIndexArray();
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("mp=").append(mp);
                Log.logger.debug(txt1.toString());
            }
            // One cell bean per row, in the order of the row index array. Each keeps its original
            // row index, which the restore later compares with the new row position.
            for (int i = 0; i < rowIndex.length; i++) {
                int cellRowIndex = rowIndex[i];
                List list = mp.getList(new Integer(cellRowIndex));
                CellElement[] cells = new CellElement[list.size()];
                list.toArray(cells);

                //插入CellElements到  groupColumnBean
                InnerGroupColumnCellBean cellBean = new InnerGroupColumnCellBean();
                cellBean.setRowIndex(cellRowIndex);
                cellBean.setCellElelentArray(cells);
                // The height is read from the source report now so it can be set again on the
                // restored row.
                cellBean.setRowHeight(gr.getRowHeight(cellRowIndex));

                //添加到  InnerGroupColumnBean 里面
                groupColumnBean.addInnerGroupColumnCellBean(cellBean);
            }

        }
        return groupColumnBean;
    }

    /**
     * <p>概述:将先前存储的头和尾格子数据.赋值回到新的分组对象</p>
     *
     * @param groupReport 分组报表对象
     */
    public void updateOldGroupHeaderFotterCellToReport(GroupReport groupReport) {

        // Nothing was saved, or the save found no header or footer rows, so the report is left
        // unchanged.
        if (this.innerGroupColumnBeanArray == null || this.innerGroupColumnBeanArray.length == 0) {
            return;
        }
        int[] groupColumnIndex = groupReport.getGroupColumnIndexs();
        String[] groupColumnName = groupReport.getGroupColumnNameArray();
        if (groupColumnIndex == null || groupColumnName == null) {
            return;
        }
        // A new report with an empty grouping also gets nothing restored.
        if (groupColumnIndex.length > 0 && groupColumnName.length > 0) {
            // Splits the saved beans into [0] headers and [1] footers, each keyed by column name.
            MapList[] ml = converColumnBeanArrayToMapList(innerGroupColumnBeanArray);
            updateOldGroupHeaderFotterCellToReportB(groupReport, innerGroupColumnBeanArray, groupColumnIndex, groupColumnName, ml);
        }
    }

    /**
     * <p>概述:将先前存储的头和尾格子数据.赋值回到新的分组对象</p>
     *
     * @param groupReport               分组报表对象
     * @param innerGroupColumnBeanArray 先前存储的分组列数据
     * @param groupColumnIndex          新的分组列索引
     * @param groupColumnName           新的分组列名称
     * @param ml                        [0]=分组头, [1]=分组尾
     */
    private void updateOldGroupHeaderFotterCellToReportB(
            GroupReport groupReport
            , InnerGroupColumnBean[] innerGroupColumnBeanArray
            , int[] groupColumnIndex, String[] groupColumnName
            , MapList[] ml) {

        // Maps each column name to its new group index, so a column now grouped at another index
        // gets its rows at that index. With a duplicate name, the later entry wins.
        Map columnIndexMap = new HashMap();
        //保存新旧分组列的对应关系
        for (int newIndex = 0; newIndex < groupColumnName.length; newIndex++) {
            columnIndexMap.put(groupColumnName[newIndex], new Integer(groupColumnIndex[newIndex]));
        }
        boolean isHeader = GROUP_HEADER;

        //赋值 group header
        header(groupReport, groupColumnIndex, groupColumnName, ml[0], columnIndexMap, isHeader);

        // The footer pass runs after the header pass, using the footer map.
        //赋值 group fotter
        fotter(groupReport, innerGroupColumnBeanArray, groupColumnIndex, groupColumnName, ml[1], columnIndexMap);

    }

    /**
     * Collects header beans in the new grouping order, so outer group headers come before inner
     * ones. Saved beans whose column name is absent from the new grouping are never collected and
     * so are dropped.
     */
    private void header(GroupReport groupReport
            , int[] groupColumnIndex, String[] groupColumnName
            , MapList ml, Map columnIndexMap, boolean isHeader) {
        //按分组列顺序收集
        List listAll = new LinkedList();
        for (int newIndex = 0; newIndex < groupColumnName.length; newIndex++) {
            String newColumn = groupColumnName[newIndex];
            // Beans for this name keep the order in which they were saved.
            List listColumnBean = ml.getList(newColumn);

            if (listColumnBean.isEmpty()) {
                continue;
            }
            listAll.addAll(listColumnBean);
        }
        // The ordered list becomes one array; its order decides which new header row each saved
        // row is paired with.
        InnerGroupColumnBean[] columnBean = new InnerGroupColumnBean[listAll.size()];
        listAll.toArray(columnBean);
        updateOldGroupColumnCellRowToReport(groupReport, columnBean, columnIndexMap, isHeader);
    }


    /**
     * Works like header but walks the grouping from last to first, so the innermost group's
     * footers come first; e.g. grouping [A, B] with saved footers for both gives B's beans, then
     * A's.
     */
    private void fotter(GroupReport groupReport
            , InnerGroupColumnBean[] innerGroupColumnBeanArray, int[] groupColumnIndex
            , String[] groupColumnName, MapList ml, Map columnIndexMap) {
        //按分组列倒序收集 group fotter
        List listAll = new LinkedList();
        for (int newIndex = groupColumnName.length - 1; newIndex >= 0; newIndex--) {
            String newColumn = groupColumnName[newIndex];
            List listColumnBean = ml.getList(newColumn);
            if (listColumnBean.isEmpty()) {
                continue;
            }
            listAll.addAll(listColumnBean);
        }
        InnerGroupColumnBean[] columnBean = new InnerGroupColumnBean[listAll.size()];
        listAll.toArray(columnBean);
        updateOldGroupColumnCellRowToReport(groupReport, columnBean, columnIndexMap, false);
    }


    /**
     * <p>概述:为分组列新建头或者尾行,并将格子数据赋值回报表.</p>
     *
     * @param groupReport    分组报表对象
     * @param columnBean     分组列数据
     * @param columnIndexMap key=列名;value=新的列索引
     * @param isHeader       是否分组头
     */
    private void updateOldGroupColumnCellRowToReport(GroupReport groupReport,
                                                     InnerGroupColumnBean[] columnBean,
                                                     Map columnIndexMap, boolean isHeader) {
        // Null or empty input adds no rows.
        if (columnBean == null) {
            return;
        }
        int length = columnBean.length;
        if (length <= 0) {
            return;
        }

        //组列的头信息    header
        List headerList = new LinkedList();
        List fotterList = new LinkedList();

        for (int i = 0; i < length; i++) {
            InnerGroupColumnBean bean = columnBean[i];
            // The lookup finds a value here because every bean was collected by a name taken from
            // the same array that filled columnIndexMap.
            int newColumnIndex = ((Integer) columnIndexMap.get(bean.getColumnName())).intValue();
            InnerGroupColumnCellBean[] cellBeans = bean.getCellArrays();
            // One new header or footer row is added per saved row; a bean without cell beans adds
            // none.
            int groupRows = cellBeans == null ? 0 : cellBeans.length;
            //新创建GROUP 头或者尾行
            for (int j = 0; j < groupRows; j++) {
                if (bean.isHeader()) {
                    groupReport.addGroupHeaderRow(newColumnIndex);
                } else {
                    groupReport.addGroupFooterRow(newColumnIndex);
                }
            }

            // Beans are sorted by their own flag; only the list matching isHeader is used below.
            if (bean.isHeader()) {
                headerList.add(bean);
            } else {
                fotterList.add(bean);
            }
        }

        //将CERRELEMENT赋值给  REPORT,因为两者的行数相同,可以由此赋值.
        List allreadyCellelement = new ArrayList();


        // Row indexes are read after the rows were added, so they include the new rows.
        int[] groupHeaderRowIndex = null;
        if (isHeader) {
            groupHeaderRowIndex = CreateGroupReport.getRowIndexs(2, groupReport);
        } else {
            groupHeaderRowIndex = CreateGroupReport.getRowIndexs(4, groupReport);
        }

        InnerGroupColumnCellBean[] innerGroupColumnCellBean = null;


        Iterator iter = null;
        if (isHeader) {
            iter = headerList.iterator();
        } else {
            iter = fotterList.iterator();
        }
        while (iter.hasNext()) {
            InnerGroupColumnBean element = (InnerGroupColumnBean) iter.next();
            InnerGroupColumnCellBean[] tmp = element.getCellArrays();
            // Flattens the saved rows of all beans into one array in collection order, so the j-th
            // saved row lines up with the j-th header or footer row index. The array starts as
            // null and grows one element per add; with no rows it stays null and the fill call
            // returns at once.
            for (int i = 0; i < tmp.length; i++) {
                innerGroupColumnCellBean = (InnerGroupColumnCellBean[]) ArrayUtils.add(innerGroupColumnCellBean, tmp[i]);
            }
        }

        // allreadyCellelement is new for this call, so cells placed by the header pass do not
        // block the footer pass.
        updateOldGroupColumnHeaderCellRowToReport(groupReport, innerGroupColumnCellBean, groupHeaderRowIndex, allreadyCellelement);

    }

    /**
     * <p>概述:将数据赋值回到HEADER 的分组列</p>
     *
     * @param groupReport          分组对象
     * @param innerGroupColumnBean 分组列数据
     * @param groupHeaderRowIndex  新的行索引
     */
    private void updateOldGroupColumnHeaderCellRowToReport(GroupReport groupReport,
                                                           InnerGroupColumnBean[] innerGroupColumnBean,
                                                           int[] groupHeaderRowIndex) {

        if (groupHeaderRowIndex == null) {
            return;
        }
        int columnLength = innerGroupColumnBean.length;
        int rowLength = groupHeaderRowIndex.length;
        int size = Math.min(columnLength, rowLength);


        List allreadyCellelement = new ArrayList();

        for (int j = 0; j < groupHeaderRowIndex.length; j++) {
            int row = groupHeaderRowIndex[j];
        }

        for (int i = 0; i < size; i++) {
            InnerGroupColumnBean olumnBean = innerGroupColumnBean[i];

            int rowIndex = groupHeaderRowIndex[i];

            InnerGroupColumnCellBean[] cellBeanArray = olumnBean.getCellArrays();

            for (int j = 0; j < cellBeanArray.length; j++) {
                CellElement[] cellElementArray = cellBeanArray[j].getCellElelentArray();
                fillCellToReport(groupReport, cellElementArray, rowIndex, allreadyCellelement);
                //设置行高
                groupReport.setRowHeight(rowIndex, cellBeanArray[j].getRowHeight());
            }

        }

    }

    /**
     * <p>概述:将数据赋值回到HEADER 的分组列</p>
     *
     * @param groupReport              分组对象
     * @param innerGroupColumnCellBean 存储的行格子数据
     * @param groupHeaderRowIndex      新的行索引
     * @param allreadyCellelement      总的存储的数据
     */
    private void updateOldGroupColumnHeaderCellRowToReport(GroupReport groupReport,
                                                           InnerGroupColumnCellBean[] innerGroupColumnCellBean,
                                                           int[] groupHeaderRowIndex, List allreadyCellelement) {

        // No new row indexes or no saved rows: nothing is filled.
        if (groupHeaderRowIndex == null) {
            return;
        }
        if(innerGroupColumnCellBean== null){
            return;
        }
        int columnLength = innerGroupColumnCellBean.length;
        int rowLength = groupHeaderRowIndex.length;

        // Worked example: saved rows with old indexes 1, 2, 3 and new row indexes [1, 2, 4]. Rows
        // 1 and 2 get their cells and height; the third logs an error and stays empty.
        for (int j = 0; j < columnLength; j++) {
            InnerGroupColumnCellBean igcc = innerGroupColumnCellBean[j];
            int oldRowIndex = igcc.getRowIndex();
            int newRowIndex =-1;
            // With more saved rows than new rows, the extra ones keep -1, never match, and are
            // logged.
            if(j<rowLength){
                newRowIndex = groupHeaderRowIndex[j];
            }
            // Cells are copied only when the row index is unchanged, since the stored cell
            // elements are added back as they are, without being moved to another row.
            if (oldRowIndex == newRowIndex){
                CellElement[] cellElementArray = igcc.getCellElelentArray();
                fillCellToReport(groupReport, cellElementArray, oldRowIndex, allreadyCellelement);
                //设置行高
                groupReport.setRowHeight(oldRowIndex, igcc.getRowHeight());
            }else{

                // A mismatched row is reported with both indexes and then skipped; the loop goes
                // on with the next row.
                StringBuffer buf = new StringBuffer(50);
                buf.append("新旧的行号不匹配哦.")
                    .append("oldRowIndex=").append(oldRowIndex)
                    .append("\t")
                    .append("newRowIndex=").append(newRowIndex);
                Log.logger.error(buf);
            }
        }
    }

    /**
     * <p>概述:将格子数据,赋值到GridReport 中去</p>
     *
     * @param groupReport
     * @param cellElementArray    格子数据
     * @param rowIndex            行索引,用于赋值的 行位置.
     * @param allreadyCellelement 总的存储的数据
     */
    private void fillCellToReport(GroupReport groupReport, CellElement[] cellElementArray,
                                  int rowIndex, List allreadyCellelement) {
        // A null array adds nothing.
        if (cellElementArray == null) {
            return;
        }
        boolean isOveride = true;	//覆盖已经存在的格子
        for (int i = 0; i < cellElementArray.length; i++) {
            CellElement cell = cellElementArray[i];
            // A cell already added in this pass, found by equals on the shared list, is skipped
            // and only logged at debug level, so a cell element listed under several rows is added
            // once.
            if (allreadyCellelement.contains(cell) == false) {
                allreadyCellelement.add(cell);
                groupReport.addCellElement(cell, isOveride);
                cell.getRowSpan();
                cell.getColumnSpan();
                if (Log.isDebugEnabled()) {
                }
            } else {
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("存在的格子").append(cell).append(cell.getValue());
                    Log.logger.debug(txt1.toString());
                }
            }
        }
    }


    /**
     * Returns null for null or empty input. The only caller has already checked for a non-empty
     * array, so it indexes the result directly.
     */
    private MapList[] converColumnBeanArrayToMapList(InnerGroupColumnBean[] innerGroupColumnBeanArray) {
        if (innerGroupColumnBeanArray == null) {
            return null;
        }
        int length = innerGroupColumnBeanArray.length;
        if (length <= 0) {
            return null;
        }
        MapList mlHeader = new MapList();
        MapList mlFotter = new MapList();

        // Each bean goes to one of the two maps by its own header flag; within a name, beans keep
        // their saved order.
        for (int i = 0; i < length; i++) {
            InnerGroupColumnBean bean = innerGroupColumnBeanArray[i];
            if (bean.isHeader()) {
                mlHeader.add(bean.getColumnName(), bean);
            } else {
                mlFotter.add(bean.getColumnName(), bean);
            }
        }
        // Position 0 holds the headers and position 1 the footers;
        // updateOldGroupHeaderFotterCellToReportB relies on this order.
        return new MapList[]{mlHeader, mlFotter};
    }

}
