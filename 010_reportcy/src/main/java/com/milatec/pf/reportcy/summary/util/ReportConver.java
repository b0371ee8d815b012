/*
 * Converts in both directions between the summary-report model (an ISummaryReport with title,
 * header, group and calculate areas) and a GroupReport grid. conver builds a GroupReport in four
 * steps: it attaches a query source as the report's XMLable, lays out empty rows from the UI
 * attributes, copies row heights and column widths, then writes each area's cells into the grid.
 * converToSummary goes the other way and reads the report's area cell lists, sizes and query
 * source into a new ISummaryReport. Implementations of the summary interfaces come from the
 * default InterfaceChildRelation, which is given Class objects that are loaded on first use and
 * then cached in static fields. Both directions use converToCellElement for each cell, and a flag
 * picks which side is written.
 */
package com.milatec.pf.reportcy.summary.util;

import com.milatec.pf.reportcy.common.gui.util.CreateGroupReport;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.id.IDGenerator;
import com.milatec.pf.reportcy.common.ifun.page.IReportSettings;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.IDTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.exception.SummaryConverException;
import com.milatec.pf.reportcy.summary.iface.IDynamicValueList;
import com.milatec.pf.reportcy.summary.iface.INote;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.IReportUiAttr;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.col.IColumnTypeAble;
import com.milatec.pf.reportcy.summary.iface.content.ICalculateArea;
import com.milatec.pf.reportcy.summary.iface.content.IGroupArea;
import com.milatec.pf.reportcy.summary.iface.content.IHeaderArea;
import com.milatec.pf.reportcy.summary.iface.content.IReportArea;
import com.milatec.pf.reportcy.summary.iface.content.ITitleArea;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.ReportSettings;
import com.fr.report.core.DynamicValueList;
import com.fr.report.write.Note;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Its public entry points are static, and the two nested classes hold the steps for each
 * direction.
 */
public class ReportConver {
    /**
     * These fields cache interface Class objects and are filled lazily by the ternary at each
     * createChildObj call. A null field is loaded through loadClass and assigned in the same
     * expression, and later calls reuse it. classIDynamicValueList serves both the row-height and
     * column-width lists.
     */
    static Class      classIReportQuerySource;
    static Class      classISummaryReport;
    static Class      classIReportUiAttr;
    static Class      classICellElement;
    static Class      classITitleArea;
    static Class      classIHeaderArea;
    static Class      classIGroupArea;
    static Class      classICalculateArea;
    static Class      classIDynamicValueList;

    /**
     * A null summary gives null. A null IReportUiAttr aborts with SummaryConverException after the
     * query source is filled, so no partial report is returned. The empty row layout is built
     * before any area cell is written, and cells are then placed over it.
     */
    public static GroupReport conver(ISummaryReport summaryReport) throws
            SummaryConverException {
        if (summaryReport == null) {
            return null;
        }
        GroupReport groupReport = new GroupReport();

        // getReportQuerySource returns null only when the report already holds an XMLable that is
        // neither IReportBasicAttr nor IReportQuerySource. The check below then replaces that
        // XMLable with a fresh query source.
        IReportQuerySource querySource = ReportConver.getReportQuerySource(
                groupReport);

        InterfaceChildRelation relation = InterfaceChildManager.
                getDefaultRelation();
        if (querySource == null) {
            querySource = (IReportQuerySource) relation.createChildObj(
                    classIReportQuerySource == null ?
                    (classIReportQuerySource = loadClass(
                            "com.milatec.pf.reportcy.summary.iface.IReportQuerySource"))
                    : classIReportQuerySource);
            groupReport.setXMLable(querySource);
        }
        // The query source on the report takes the summary's data source manager, enum source
        // manager, parameters and basic attributes.
        querySource.setDataSourceManager(summaryReport.
                                         getDataSourceManager());
        querySource.setEnumSourceManager(summaryReport.
                                         getEnumSourceManager());
        querySource.setParameterArray(summaryReport.
                                         getParameterArray());
        querySource.setReportBasicAttr(summaryReport.
                                         getReportBasicAttr());

        IReportUiAttr uiAttr = summaryReport.getReportUiAttr();
        if (uiAttr == null) {
            throw new SummaryConverException("报表Ui属性不允许为null");
        }
        generateRowEmptyCellToReport(groupReport, uiAttr);

        summaryReport.getReportSettings();

        IDynamicValueList rowHeightList = summaryReport.getRowHeightList();
        if (rowHeightList != null) {
            // getLastIndex is the highest index, so the loop is inclusive. A last index of 7
            // writes rows 0 to 7, eight heights in all. The list's default value is copied after
            // the explicit entries.
            int count = rowHeightList.getLastIndex();
            double height = 0;
            for (int i = 0; i <= count; i++) {
                height = rowHeightList.get(i);
                groupReport.setRowHeight(i, height);
            }
            groupReport.rowHeightList_DEC.setDefaultValue(rowHeightList.getDefaultValue() );

        }
        IDynamicValueList columnWidthList = summaryReport.
                getColumnWidthList();
        if (columnWidthList != null) {
            // This is the same inclusive copy for widths, so a last index of 5 sets the widths of
            // columns 0 to 5.
            int count = columnWidthList.getLastIndex();
            double width = 0;
            for (int i = 0; i <= count; i++) {
                width = columnWidthList.get(i);
                groupReport.setColumnWidth(i, width);
            }
            groupReport.columnWidthList_DEC.setDefaultValue( columnWidthList.getDefaultValue());
        }
        // Areas are applied in the order title, header, group, calculate. A later area writing to
        // an occupied position reuses the existing cell and overwrites its fields.
        boolean isOveride = true;
        ITitleArea titleArea = summaryReport.getTitleArea();
        if (titleArea != null) {
            addAreaCellToReport(groupReport, titleArea, isOveride);
        }
        IHeaderArea headerArea = summaryReport.getHeaderArea();
        if (headerArea != null) {
            addAreaCellToReport(groupReport, headerArea, isOveride);
        }
        IGroupArea summaryArea = summaryReport.getGroupArea();
        if (summaryArea != null) {
            addAreaCellToReport(groupReport, summaryArea, isOveride);
        }
        // The local named groupArea holds the calculate area, which is the last area applied.
        ICalculateArea groupArea = summaryReport.getCalculateArea();
        if (groupArea != null) {
            addAreaCellToReport(groupReport, groupArea, isOveride);
        }

        return groupReport;
    }

    /**
     * Copies the cells of the given area into the report.
     *
     * @param groupReport GroupReport
     * @param headerArea IReportArea
     * @param isOveride boolean
     * @throws SummaryConverException
     */
    private static void addAreaCellToReport(GroupReport groupReport,
                                            IReportArea headerArea,
                                            boolean isOveride) throws
            SummaryConverException {
        if (headerArea == null) {
            return;
        }
        // A single ID generator for the report is fetched before the loop and used for every new
        // cell.
        IDGenerator idGenerator = IDTools.getIDGenerator(groupReport);
        ICellElement[] icellArray = headerArea.
                                    getCellElementArray();
        if (icellArray != null) {
            for (int i = 0; i < icellArray.length; i++) {
                // Null entries are skipped, and so is a null array.
                if (icellArray[i] != null) {
                    int column = icellArray[i].getColumn();
                    int row = icellArray[i].getRow();
                    // An existing cell at the same column and row is reused. Otherwise a new empty
                    // cell is made at 0,0, and converToCellElement then moves it to the source's
                    // position and spans. For example, a source at column 2, row 4 with no cell
                    // there yields a new cell at column 2, row 4.
                    CellElement cellElement = groupReport.getCellElement(
                            column, row);
                    if (cellElement == null) {
                        cellElement = CellElementTools.createCellElement(0, 0,
                                "", idGenerator);
                    }
                    boolean direction = true;
                    converToCellElement(icellArray[i], cellElement, direction);
                    groupReport.addCellElement(cellElement, isOveride);
                }
            }
        }
    }

    /**
     * A null report or null attributes leaves the report unchanged. The three removeRow calls use
     * indices 0, 1 and 3, the same indices converToSummary reads as the title, header and
     * operation cell lists. Empty report-header, page-header and detail rows are then added in
     * that order, sized by the title, header and operation row counts and the column count.
     */
    public static void generateRowEmptyCellToReport(GroupReport groupReport,
            IReportUiAttr attr) throws
            SummaryConverException {
        if (groupReport == null || attr == null) {
            return;
        }

        CreateGroupReport.removeRow(groupReport, 0);
        CreateGroupReport.removeRow(groupReport, 1);
        CreateGroupReport.removeRow(groupReport, 3);
        CreateGroupReport cg = new CreateGroupReport();
        int columns = attr.getColumnCount();
        try {
            int rows = 0;
            // Each add call receives the row value returned by the previous one, so the three
            // areas are laid out one after another.
            rows = cg.addEmptyReportHeader(groupReport, rows,
                                            attr.getTitleAreaRowCount(), columns);

            rows = cg.addEmptyPageHeader(groupReport, rows,
                                          attr.getHeaderAreaRowCount(),                                  columns);

            rows = cg.addEmptyDetail(groupReport, rows,
                                      attr.
                                      getOperationAreaRowCount(), columns);
        } catch (Exception ex) {
            Log.logger.error("", ex);
            throw new SummaryConverException(ex);
        }
    }

    private static Class getChildClass(Class keyClazz) throws
            SummaryConverException {
        if (keyClazz == null) {
            return null;
        }
        Class clazz = InterfaceChildManager.getDefaultRelation().getClildClass(
                keyClazz);
        if (clazz == null) {
            throw new SummaryConverException(
                    "InterfaceChildRelation中没有\"" + keyClazz.getName() + "\"的对应关系");
        }
        return clazz;
    }

    /**
     * No XMLable: a new query source is attached and returned. An IReportBasicAttr: a new query
     * source replaces it on the report and takes the old object as its basic attributes. An
     * IReportQuerySource is returned as is. Any other XMLable gives null and leaves the report
     * unchanged. The IReportBasicAttr test comes first, so an object implementing both interfaces
     * is wrapped rather than returned.
     */
    public static IReportQuerySource getReportQuerySource(GroupReport
            groupReport) throws SummaryConverException {
        IReportQuerySource attr = null;
        XMLable able = groupReport.getXMLable();
        if (able == null) {
            InterfaceChildRelation relation = InterfaceChildManager.
                                              getDefaultRelation();
            attr = (IReportQuerySource) relation.createChildObj(
                    classIReportQuerySource == null ?
                    (classIReportQuerySource = loadClass(
                            "com.milatec.pf.reportcy.summary.iface.IReportQuerySource"))
                    : classIReportQuerySource);
            groupReport.setXMLable(attr);
        } else if (able instanceof IReportBasicAttr) {
            IReportBasicAttr bean = (IReportBasicAttr) able;

            InterfaceChildRelation relation = InterfaceChildManager.
                                              getDefaultRelation();
            attr = (IReportQuerySource) relation.createChildObj(
                    classIReportQuerySource == null ?
                    (classIReportQuerySource = loadClass(
                            "com.milatec.pf.reportcy.summary.iface.IReportQuerySource"))
                    : classIReportQuerySource);
            groupReport.setXMLable(attr);
            attr.setReportBasicAttr(bean);
        } else if (able instanceof IReportQuerySource) {
            attr = (IReportQuerySource) able;
        }

        return attr;
    }

    /**
     * A null report gives null. Every Exception inside is wrapped in a new SummaryConverException,
     * including one already thrown by a helper. The NoClassDefFoundError from loadClass is an
     * Error, so it passes through unwrapped.
     */
    public static ISummaryReport converToSummary(GroupReport groupReport) throws
            SummaryConverException {
        if (groupReport == null) {
            return null;
        }
        InterfaceChildRelation relation = InterfaceChildManager.
        getDefaultRelation();
        InnerConverToSummary inner = new InnerConverToSummary();
        ISummaryReport summaryReport = null;
        try {
            summaryReport = (ISummaryReport) relation.createChildObj(
                    classISummaryReport == null ?
                    (classISummaryReport = loadClass(
                            "com.milatec.pf.reportcy.summary.iface.ISummaryReport"))
                    : classISummaryReport);
            List[] areaCellList = groupReport.getAreaCellElementListArray();

            // Areas are filled only when the report has at least seven area lists, and lists 0, 1
            // and 3 are taken as title, header and operation cells. With fewer lists, none of the
            // area setters runs here.
            if (areaCellList != null && areaCellList.length >= 7) {
                inner.converToArea(summaryReport, areaCellList[0],
                                   areaCellList[1],
                                   areaCellList[3], relation);
            }
            IReportUiAttr uiAttr = (IReportUiAttr) relation.createChildObj(
                    classIReportUiAttr == null ?
                    (classIReportUiAttr = loadClass(
                            "com.milatec.pf.reportcy.summary.iface.IReportUiAttr"))
                    :
                    classIReportUiAttr);
            summaryReport.setReportUiAttr(uiAttr);

            // getLastColumn is an index, so one is added to get a count: a last column of 5 gives
            // 6 columns. Only the column count and the title and header row counts are set on the
            // UI attributes here.
            int columnCount = groupReport.getLastColumn() + 1;
            int titleAreaRowCount = groupReport.getReportHeaderRowCount();
            int headerAreaRowCount = groupReport.getPageHeaderRowCount();
            uiAttr.setColumnCount(columnCount);
            uiAttr.setHeaderAreaRowCount(headerAreaRowCount);
            uiAttr.setTitleAreaRowCount(titleAreaRowCount);
            // getLastRow is passed as the bound, and converRowHeight's loop is inclusive, so a
            // last row of 9 copies rows 0 to 9. Columns get a count and an exclusive loop, which
            // reaches the same last index.
            IDynamicValueList rowHeight = inner.converRowHeight(relation,
                    groupReport, groupReport.getLastRow());
            summaryReport.setRowHeightList(rowHeight);
            IDynamicValueList columnWidth = inner.converColumnWidth(relation,
                    groupReport, columnCount);
            summaryReport.setColumnWidthList(columnWidth);

            // This is the same lookup conver uses. It may attach a new query source to the report,
            // so this reading direction can still change groupReport's XMLable.
            IReportQuerySource querySource = getReportQuerySource(
                    groupReport);
            if (querySource == null) {
                querySource = (IReportQuerySource) relation.createChildObj(
                        classIReportQuerySource == null ?
                        (classIReportQuerySource = loadClass(
                                "com.milatec.pf.reportcy.summary.iface.IReportQuerySource"))
                        : classIReportQuerySource);
                groupReport.setXMLable(querySource);
            }
            summaryReport.setDataSourceManager(querySource.
                                               getDataSourceManager());
            summaryReport.setEnumSourceManager(querySource.
                                               getEnumSourceManager());
            summaryReport.setParameterArray(querySource.
                                               getParameterArray());
            summaryReport.setReportBasicAttr(querySource.
                                               getReportBasicAttr());
            // BackCatchAble is copied only in this direction, because conver does not set it on
            // the query source.
            summaryReport.setBackCatchAble(querySource.getBackCatchAble());
        } catch (Exception ex) {
            throw new SummaryConverException(ex);
        }
        return summaryReport;
    }

    /**
     * Helpers for the GroupReport-to-summary direction. They take the InterfaceChildRelation from
     * the caller and use ReportConver's cached classes.
     */
    static class InnerConverToSummary
 {

        public IReportSettings conver(ReportSettings source) throws
                SummaryConverException {
            if (source == null) {
                return null;
            }
            new ReportSettings();
            IReportSettings target = null;
            conver(source, target);
            return target;
        }

        public void conver(ReportSettings source,
                           IReportSettings target) throws
                SummaryConverException {
            if (source == null) {
                return;
            }
        }

        /**
         * Title and header areas are built from their lists. Group and calculate areas are always
         * created and set, even when the operation list is null, in which case no cells are added
         * to them here. A null title or header list makes createCellElementArray return null,
         * which is passed straight to addCellElementArray.
         */
        public void converToArea(ISummaryReport summaryReport,
                                 List titleAreaIt,
                                 List headerAreaIt,
                                 List operationAreaIt,
                                 InterfaceChildRelation relation) throws
                SummaryConverException {

            ICellElement[] array = createCellElementArray(titleAreaIt,
                    relation);
            ITitleArea titleArea = (ITitleArea) relation.createChildObj(
                    ReportConver.classITitleArea == null ?
                    (ReportConver.classITitleArea = ReportConver.loadClass(
                    "com.milatec.pf.reportcy.summary.iface.content.ITitleArea"))
                    : ReportConver.classITitleArea);
            titleArea.addCellElementArray(array);
            summaryReport.setTitleArea(titleArea);



            array = createCellElementArray(headerAreaIt, relation);
            IHeaderArea headerArea = (IHeaderArea) relation.createChildObj(
                    ReportConver.classIHeaderArea == null ?
                    (ReportConver.classIHeaderArea =
                     ReportConver.loadClass(
                    "com.milatec.pf.reportcy.summary.iface.content.IHeaderArea"))
                    : ReportConver.classIHeaderArea);
            headerArea.addCellElementArray(array);
            summaryReport.setHeaderArea(headerArea);

            IGroupArea groupArea = (IGroupArea) relation.createChildObj(
                    ReportConver.classIGroupArea == null ?
                    (ReportConver.classIGroupArea = ReportConver.loadClass(
                    "com.milatec.pf.reportcy.summary.iface.content.IGroupArea"))
                    : ReportConver.classIGroupArea);
            ICalculateArea calculateArea = (ICalculateArea)
                                           relation.createChildObj(
                    ReportConver.classICalculateArea == null ?
                    (ReportConver.classICalculateArea = ReportConver.loadClass(
                    "com.milatec.pf.reportcy.summary.iface.content.ICalculateArea"))
                    : ReportConver.classICalculateArea);
            summaryReport.setGroupArea(groupArea);
            summaryReport.setCalculateArea(calculateArea);
            // Operation area cells are split by column type: 1 goes to the calculate area, all others to the group area
            array = createCellElementArray(operationAreaIt, relation);
            if (array != null) {
                List groupList = new ArrayList();
                List calculateList = new ArrayList();
                Object value;
                // Cells keep their original order within each of the two lists.
                for ( int i = 0 ; i < array.length  ; i++ ) {
                    value = array[i].getValue();
                    if (value instanceof IColumnTypeAble) {
                        IColumnTypeAble typeAble = (IColumnTypeAble) value;
                        int type = typeAble.getColumnType();
                        switch (type) {
                        case 0:
                        {
                            groupList.add(array[i]);
                            break;
                        }
                        case 1:
                        {
                            calculateList.add(array[i]);
                            break;
                        }
                        // Unknown column types are treated like type 0. When debug logging is on,
                        // the value is also logged.
                        default:
                        {
                            groupList.add(array[i]);
                            if ( Log.isDebugEnabled() ) {
                                StringBuffer txt = new StringBuffer();
                                txt.append( "" ).append( value );
                                Log.logger.debug( txt.toString() );
                            }
                        }
                        }
                    }
                    else {
                        groupList.add( array[i] );
                    }
                }
                // The lists become typed arrays so each area gets exactly one addCellElementArray
                // call, which may carry an empty array.
                ICellElement[] arrayGroup = new ICellElement[groupList.size()];
                groupList.toArray(arrayGroup);
                groupArea.addCellElementArray(arrayGroup);
                ICellElement[] arrayCalculate = new ICellElement[calculateList.
                                                size()];
                calculateList.toArray(arrayCalculate);
                calculateArea.addCellElementArray(arrayCalculate);
            }

        }

        /**
         * A null relation or list gives null. Otherwise the result is never null but may be empty.
         * Items that are not CellElement are skipped, so a list of four entries containing one
         * non-cell yields three elements. Because direction is false, converToCellElement reads
         * from the CellElement into the newly created ICellElement.
         */
        public ICellElement[] createCellElementArray(List cellElementIterator,
                InterfaceChildRelation relation) throws SummaryConverException {
            if (relation == null || cellElementIterator == null) {
                return null;
            }
            Iterator it = cellElementIterator.iterator();
            List list = new ArrayList();
            ICellElement ice;
            CellElement target;
            Object obj;
            boolean direction = false;
            while (it.hasNext()) {
                obj = it.next();
                if (obj instanceof CellElement) {
                    target = (CellElement) obj;
                    ice = (ICellElement) relation.createChildObj(
                            classICellElement == null ?
                            (classICellElement = loadClass(
                                    "com.milatec.pf.reportcy.summary.iface.cell.ICellElement"))
                            : classICellElement);



                    converToCellElement(ice, target, direction);
                    list.add(ice);
                }
            }
            ICellElement[] array = new ICellElement[list.size()];
            list.toArray(array);
            return array;
        }

        /**
         * rowCount is used as an inclusive last index, not a count: a rowCount of 9 sets entries 0
         * to 9. The report's default row height is copied before the explicit entries.
         */
        public IDynamicValueList converRowHeight(InterfaceChildRelation
                relation, GroupReport gr, int rowCount) throws
                SummaryConverException {
            IDynamicValueList rowHeight = (IDynamicValueList) relation.
                                          createChildObj(
                    ReportConver.classIDynamicValueList == null ?
                    (ReportConver.classIDynamicValueList = ReportConver.loadClass(
                    "com.milatec.pf.reportcy.summary.iface.IDynamicValueList"))
                    : ReportConver.classIDynamicValueList);
            rowHeight.setDefaultValue( gr.rowHeightList_DEC.getDefaultValue() );
            double height = 0;
            for (int i = 0; i <= rowCount; i++) {
                height = gr.getRowHeight(i);
                rowHeight.set(i, height);
            }

            return rowHeight;
        }

        /**
         * The loop runs up to but not including columnCount. When the caller passes lastColumn + 1,
         * for example 6, it writes widths for indices 0 to 5.
         */
        public IDynamicValueList converColumnWidth(InterfaceChildRelation
                relation, GroupReport gr, int columnCount) throws
                SummaryConverException {
            IDynamicValueList columnWidth = (IDynamicValueList) relation.
                                            createChildObj(
                    ReportConver.classIDynamicValueList == null ?
                    (ReportConver.classIDynamicValueList = ReportConver.loadClass(
                    "com.milatec.pf.reportcy.summary.iface.IDynamicValueList"))
                    : ReportConver.classIDynamicValueList);
            // The report's default width is copied before the explicit entries, as in
            // converRowHeight.
            columnWidth.setDefaultValue( gr.columnWidthList_DEC.getDefaultValue() );
            double height = 0;
            for (int i = 0; i < columnCount; i++) {
                height = gr.getColumnWidth(i);
                columnWidth.set(i, height);
            }

            return columnWidth;
        }

    }

    /**
     * Helpers for the summary-to-GroupReport direction. Being a non-static inner class, an
     * instance needs an enclosing ReportConver object.
     */
    class InnerConverToFineReport {

        public ReportSettings conver(IReportSettings reportSettings) throws
                SummaryConverException {
            if (reportSettings == null) {
                return null;
            }
            ReportSettings fineRs = new ReportSettings();

            return fineRs;
        }

        /**
         * Copies indices up to and including getLastIndex. With a last index of 4, entries 0 to 4
         * are copied, and reads beyond that fall back to the copied default.
         */
        public void copyToS(DynamicValueList source, IDynamicValueList target) throws
                SummaryConverException {
            double defaultVal = source.getDefaultValue();
            target.setDefaultValue(defaultVal);
            int last = source.getLastIndex();
            for (int index = 0; index <= last; index++) {
                target.set(index, source.get(index));
            }
        }

        /**
         * A null list gives null. Otherwise the source's default is passed to the DynamicValueList
         * constructor before the entries are copied.
         */
        public DynamicValueList converToF(IDynamicValueList rowHeightList) throws
                SummaryConverException {
            if (rowHeightList == null) {
                return null;
            }
            double defaultVal = rowHeightList.getDefaultValue();
            DynamicValueList dvl = new DynamicValueList(defaultVal);
            int last = rowHeightList.getLastIndex();
            // Copies indices up to and including getLastIndex, like the inclusive loops in conver
            // and InnerConverToSummary.
            for (int index = 0; index <= last; index++) {
                dvl.set(index, rowHeightList.get(index));
            }
            return dvl;
        }

    }

    /**
     * Copies cell data between the two cell types: when direction is true
     * from source into target, otherwise from target into source.
     */
    public static void converToCellElement(ICellElement source,
                                           CellElement target,
                                           boolean direction) throws
            SummaryConverException {


        // If either argument is null the call does nothing, in both directions.
        if (target == null) {
            return;
        }
        if (source == null) {
            return;
        }

        if (direction) {
            int row = source.getRow();
            int column = source.getColumn();
            int rs = source.getRowSpan();
            int cs = source.getColumnSpan();
            // Position and spans come from the ICellElement and are set on the target itself,
            // which the caller then adds to the report.
            target.setColumn(column);
            target.setRow(row);
            target.setColumnSpan(cs);
            target.setRowSpan(rs);
            Object value = source.getValue();
            target.setValue(value);
            INote note = source.getNote();
            target.setNote(note);
            // The cell ID is stored as the CellElement's name and read back from the name in the
            // other branch, so it survives a round trip.
            String cellID = source.getCellID();
            target.setName(cellID);

            // The same Style reference is handed on in both branches.
            Style style = source.getStyle();
            target.setStyle(style);

        }
        else {
            int row = target.getRow();
            source.setRow( row );
            int column = target.getColumn();
            source.setColumn( column );
            int rs = target.getRowSpan();
            source.setRowSpan(rs );
            int cs = target.getColumnSpan();
            source.setColumnSpan( cs) ;
            Object value = target.getValue();
            source.setValue( value );
            Note note = target.getNote();
            // Only a note that implements INote is copied back. Any other note, or none, leaves
            // the ICellElement's existing note as it was.
            if ( note instanceof INote ) {
                source.setNote( (INote)note );
            }
            String cellID = target.getName();
            source.setCellID(cellID);
            Style style = target.getStyle();
            source.setStyle( style );

        }

    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is an Error, so catch (Exception)
     * blocks such as converToSummary's do not wrap it. The static fields call this only while
     * their cached value is still null.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
