/*
 * Holds the layout parts of a summary report on top of ReportQuerySource: settings, row-height and
 * column-width lists, UI attributes, and the title, header, group and calculate areas. asXML
 * writes each non-null part as a named element that carries its concrete class name. readXML
 * rebuilds each part by loading that class reflectively, and clone copies each part through
 * FCloneable. The parent's XML and clone steps always run first. Cell lookups search the four
 * areas in turn, and size lookups read the width and height lists by index; subclasses supply
 * getLastColumn and getLastRow.
 */
package com.milatec.pf.reportcy.summary.object;

import com.milatec.pf.reportcy.common.ifun.io.ICellGridIterator;
import com.milatec.pf.reportcy.common.ifun.io.IDoubleIterator;
import com.milatec.pf.reportcy.common.ifun.page.IReportSettings;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.summary.iface.IDynamicValueList;
import com.milatec.pf.reportcy.summary.iface.IReportUiAttr;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.iface.cell.ICellElement;
import com.milatec.pf.reportcy.summary.iface.content.ICalculateArea;
import com.milatec.pf.reportcy.summary.iface.content.IGroupArea;
import com.milatec.pf.reportcy.summary.iface.content.IHeaderArea;
import com.milatec.pf.reportcy.summary.iface.content.ITitleArea;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.core.FRCoreContext;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractSummaryReport extends ReportQuerySource implements ISummaryReport {
    private static final long serialVersionUID = -174193942471247256L;

    protected IReportSettings reportSettings;
    /**
     * Row heights and column widths by index, read by getRowHeight, getColumnWidth and
     * DoubleIterator.
     */
    protected IDynamicValueList rowHeightList;
    protected IDynamicValueList columnWidthList;

    /**
     * getCellElement searches these four areas in title, header, group, calculate order, not in
     * the order they are declared here.
     */
    protected IHeaderArea headerArea;
    protected IGroupArea groupArea;
    protected ICalculateArea calculateArea;
    protected ITitleArea titleArea;

    protected IReportUiAttr reportUiAttr;

    /**
     * Appends the parent's XML first, then one element for each non-null part in this fixed order:
     * ReportUiAttr, ReportSettings, RowHeight, ColumnWidth, TitleArea, HeaderArea, GroupArea,
     * CalculateArea. A null part writes nothing, so reading the XML back leaves that field as it
     * was.
     */
    public void asXML(StringBuffer buffer) {
        super.asXML(buffer);
        // super.asXML has already run with this buffer even when it is null; this check only
        // guards this class's own output.
        if (buffer == null) return;

        // Reads through the getter rather than the field, so a subclass that overrides the getter
        // decides what is written. The same holds for every part below.
        IReportUiAttr reportUiAttr = getReportUiAttr();
        if (reportUiAttr != null) {
            buffer.append("<ReportUiAttr");
            // The open tag carries the part's concrete class name, which readXML reads back from
            // the class attribute to build the same type. The part then writes its own content
            // inside the tag.
            AsXMLUtil.appendClass(buffer, reportUiAttr.getClass().getName()).append(">");
            reportUiAttr.asXML(buffer);
            buffer.append("</ReportUiAttr>");
        }

        IReportSettings reportSettings = getReportSettings();
        if (reportSettings != null) {
            buffer.append("<ReportSettings");
            AsXMLUtil.appendClass(buffer, reportSettings.getClass().getName()).append(">");
            reportSettings.asXML(buffer);
            buffer.append("</ReportSettings>");
        }

        IDynamicValueList rowHeightList = getRowHeightList();
        if (rowHeightList != null) {
            buffer.append("<RowHeight");
            AsXMLUtil.appendClass(buffer, rowHeightList.getClass().getName()).append(">");
            rowHeightList.asXML(buffer);
            buffer.append("</RowHeight>");
        }

        IDynamicValueList columnWidthList = getColumnWidthList();
        if (columnWidthList != null) {
            buffer.append("<ColumnWidth");
            AsXMLUtil.appendClass(buffer, columnWidthList.getClass().getName()).append(">");
            columnWidthList.asXML(buffer);
            buffer.append("</ColumnWidth>");
        }


        ITitleArea titleArea = getTitleArea();
        if (titleArea != null) {
            buffer.append("<TitleArea");
            AsXMLUtil.appendClass(buffer, titleArea.getClass().getName()).append(">");
            titleArea.asXML(buffer);
            buffer.append("</TitleArea>");
        }

        IHeaderArea headerArea = getHeaderArea();
        if (headerArea != null) {
            buffer.append("<HeaderArea");
            AsXMLUtil.appendClass(buffer, headerArea.getClass().getName()).append(">");
            headerArea.asXML(buffer);
            buffer.append("</HeaderArea>");
        }

        IGroupArea groupArea = getGroupArea();
        if (groupArea != null) {
            buffer.append("<GroupArea");
            AsXMLUtil.appendClass(buffer, groupArea.getClass().getName()).append(">");
            groupArea.asXML(buffer);
            buffer.append("</GroupArea>");
        }

        ICalculateArea calculateArea = getCalculateArea();
        if (calculateArea != null) {
            buffer.append("<CalculateArea");
            AsXMLUtil.appendClass(buffer, calculateArea.getClass().getName()).append(">");
            calculateArea.asXML(buffer);
            buffer.append("</CalculateArea>");
        }

    }

    /**
     * Lets the parent read first, then rebuilds each part from a child element named after it,
     * using the class named in that element's class attribute.
     */
    public void readXML(Element element) {
        super.readXML(element);

        // super.readXML has already seen the element even when it is null; this check only guards
        // the child scan.
        if (element == null) return;

        // Only direct children are scanned. Elements with other tag names are ignored, and a
        // repeated tag replaces the part set by the earlier one, so tag order does not matter.
        NodeList nodeList = element.getChildNodes();
        int nodeLength = nodeList.getLength();
        for (int i = 0; i < nodeLength; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element child = (Element) node;
                String name = child.getNodeName();

                if ("RowHeight".equals(name)) {
                    String className;
                    // An element without a class attribute is skipped, and the row-height list
                    // keeps whatever value it had.
                    if ((className = BaseUtils.getAttrValue(child, "class")) != null) {
                        try {
                            // Loads the named class and builds it with its no-argument
                            // constructor. If that constructor is missing or not accessible,
                            // newInstance throws and the catch below handles it.
                            Class cls = FRCoreContext.classForName(className);
                            Object value = cls.newInstance();
                            // A class that loads but does not implement IDynamicValueList is
                            // dropped without a log entry.
                            if (value instanceof IDynamicValueList) {
                                IDynamicValueList rowHeightList = (IDynamicValueList) value;
                                // The new object is filled before it is attached, so if its
                                // readXML throws, the existing field stays unchanged.
                                rowHeightList.readXML(child);
                                setRowHeightList(rowHeightList);
                            }
                        } catch (Exception e) {
                            Log.logger.error("", e);
                        }
                    }
                } else if ("ColumnWidth".equals(name)) {
                    String className;
                    if ((className = BaseUtils.getAttrValue(child, "class")) != null) {
                        try {
                            Class cls = FRCoreContext.classForName(className);
                            Object value = cls.newInstance();
                            if (value instanceof IDynamicValueList) {
                                IDynamicValueList columnWidthList = (IDynamicValueList) value;
                                columnWidthList.readXML(child);
                                setColumnWidthList(columnWidthList);
                            }
                        } catch (Exception e) {
                            Log.logger.error("", e);
                        }
                    }
                } else if ("TitleArea".equals(name)) {
                    String className;
                    if ((className = BaseUtils.getAttrValue(child, "class")) != null) {
                        try {
                            Class cls = FRCoreContext.classForName(className);
                            Object value = cls.newInstance();
                            if (value instanceof ITitleArea) {
                                ITitleArea titleArea = (ITitleArea) value;
                                titleArea.readXML(child);
                                setTitleArea(titleArea);
                            }
                        } catch (Exception e) {
                            Log.logger.error("", e);
                        }
                    }
                } else if ("HeaderArea".equals(name)) {
                    String className;
                    if ((className = BaseUtils.getAttrValue(child, "class")) != null) {
                        try {
                            Class cls = FRCoreContext.classForName(className);
                            Object value = cls.newInstance();
                            if (value instanceof IHeaderArea) {
                                IHeaderArea headerArea = (IHeaderArea) value;
                                headerArea.readXML(child);
                                setHeaderArea(headerArea);
                            }
                        } catch (Exception e) {
                            Log.logger.error("", e);
                        }
                    }
                } else if ("GroupArea".equals(name)) {
                    String className;
                    if ((className = BaseUtils.getAttrValue(child, "class")) != null) {
                        try {
                            Class cls = FRCoreContext.classForName(className);
                            Object value = cls.newInstance();
                            if (value instanceof IGroupArea) {
                                IGroupArea groupArea = (IGroupArea) value;
                                groupArea.readXML(child);
                                setGroupArea(groupArea);
                            }
                        } catch (Exception e) {
                            Log.logger.error("", e);
                        }
                    }
                } else if ("CalculateArea".equals(name)) {
                    String className;
                    if ((className = BaseUtils.getAttrValue(child, "class")) != null) {
                        try {
                            Class cls = FRCoreContext.classForName(className);
                            Object value = cls.newInstance();
                            if (value instanceof ICalculateArea) {
                                ICalculateArea calculateArea = (ICalculateArea) value;
                                calculateArea.readXML(child);
                                setCalculateArea(calculateArea);
                            }
                        } catch (Exception e) {
                            Log.logger.error("", e);
                        }
                    }
                } else if ("ReportUiAttr".equals(name)) {
                    String className;
                    if ((className = BaseUtils.getAttrValue(child, "class")) != null) {
                        try {
                            Class cls = FRCoreContext.classForName(className);
                            Object value = cls.newInstance();
                            if (value instanceof IReportUiAttr) {
                                IReportUiAttr reportUiAttr = (IReportUiAttr) value;
                                reportUiAttr.readXML(child);
                                setReportUiAttr(reportUiAttr);
                            }
                        } catch (Exception e) {
                            Log.logger.error("", e);
                        }
                    }
                } else if ("ReportSettings".equals(name)) {
                    String className;
                    if ((className = BaseUtils.getAttrValue(child, "class")) != null) {
                        try {
                            Class cls = FRCoreContext.classForName(className);
                            Object value = cls.newInstance();
                            if (value instanceof IReportSettings) {
                                IReportSettings reportSetting = (IReportSettings) value;
                                reportSetting.readXML(child);
                                setReportSettings(reportSetting);
                            }
                        } catch (Exception e) {
                            Log.logger.error("", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the whole XML in memory, in a buffer that AsXMLUtil creates with size 1024 * 10 =
     * 10240, then prints it to the writer in one println. A null writer skips asXML entirely.
     */
    public void writeXML(PrintWriter writer) {
        if (writer == null) return;
        StringBuffer buffer = AsXMLUtil.createStringBuffer(1024 * 10);
        asXML(buffer);
        writer.println(buffer);
    }

    /**
     * Starts from the parent's clone, then replaces each non-null part with that part's own clone,
     * so the copy holds its own part objects. Each part must implement FCloneable. If one does
     * not, the ClassCastException is logged and the partly filled copy is returned. If super.clone
     * itself fails, null is returned.
     */
    public Object clone() {
        AbstractSummaryReport inst = null;
        try {
            inst = (AbstractSummaryReport) super.clone();
            IReportSettings reportSettings = getReportSettings();
            if (reportSettings != null) {
                IReportSettings cloneVal = (IReportSettings) ((FCloneable) reportSettings).clone();
                inst.setReportSettings(cloneVal);
            }

            IDynamicValueList rowHeightList = getRowHeightList();
            if (rowHeightList != null) {
                IDynamicValueList cloneVal = (IDynamicValueList) ((FCloneable) rowHeightList).clone();
                inst.setRowHeightList(cloneVal);
            }

            IDynamicValueList columnWidthList = getColumnWidthList();
            if (columnWidthList != null) {
                IDynamicValueList cloneVal = (IDynamicValueList) ((FCloneable) columnWidthList).clone();
                inst.setColumnWidthList(cloneVal);
            }

            IHeaderArea headerArea = getHeaderArea();
            if (headerArea != null) {
                IHeaderArea cloneVal = (IHeaderArea) ((FCloneable) headerArea).clone();
                inst.setHeaderArea(cloneVal);
            }

            IGroupArea groupArea = getGroupArea();
            if (groupArea != null) {
                IGroupArea cloneVal = (IGroupArea) ((FCloneable) groupArea).clone();
                inst.setGroupArea(cloneVal);
            }

            ICalculateArea calculateArea = getCalculateArea();
            if (calculateArea != null) {
                ICalculateArea cloneVal = (ICalculateArea) ((FCloneable) calculateArea).clone();
                inst.setCalculateArea(cloneVal);
            }

            ITitleArea titleArea = getTitleArea();
            if (titleArea != null) {
                ITitleArea cloneVal = (ITitleArea) ((FCloneable) titleArea).clone();
                inst.setTitleArea(cloneVal);
            }

            IReportUiAttr reportUiAttr = getReportUiAttr();
            if (reportUiAttr != null) {
                IReportUiAttr cloneVal = (IReportUiAttr) ((FCloneable) reportUiAttr).clone();
                inst.setReportUiAttr(cloneVal);
            }
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }

        return inst;
    }

    public abstract int getLastColumn();

    public abstract int getLastRow();

    public IDynamicValueList getColumnWidthList() {
        return columnWidthList;
    }

    public void setColumnWidthList(IDynamicValueList columnWidthList) {
        this.columnWidthList = columnWidthList;
    }

    public ICalculateArea getCalculateArea() {
        return calculateArea;
    }

    public void setCalculateArea(ICalculateArea calculateArea) {
        this.calculateArea = calculateArea;
    }

    public IHeaderArea getHeaderArea() {
        return headerArea;
    }

    public void setHeaderArea(IHeaderArea headerArea) {
        this.headerArea = headerArea;
    }

    public IReportSettings getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(IReportSettings reportSettings) {
        this.reportSettings = reportSettings;
    }

    public IDynamicValueList getRowHeightList() {
        return rowHeightList;
    }

    public void setRowHeightList(IDynamicValueList rowHeightList) {
        this.rowHeightList = rowHeightList;
    }

    public IGroupArea getGroupArea() {
        return groupArea;
    }

    public void setGroupArea(IGroupArea groupArea) {
        this.groupArea = groupArea;
    }

    public ITitleArea getTitleArea() {
        return titleArea;
    }

    public void setTitleArea(ITitleArea titleArea) {
        this.titleArea = titleArea;
    }

    public IReportUiAttr getReportUiAttr() {
        return reportUiAttr;
    }

    public void setReportUiAttr(IReportUiAttr reportUiAttr) {
        this.reportUiAttr = reportUiAttr;
    }

    public ICellGridIterator getCellGridIterator() {
        ITitleArea titleArea = getTitleArea();
        IHeaderArea headerArea = getHeaderArea();
        IGroupArea groupArea = getGroupArea();
        ICalculateArea calculateArea = getCalculateArea();
        return null;
    }

    /**
     * Each call makes a fresh iterator that starts at index 0. With no width list, hasNext is
     * false at once.
     */
    public IDoubleIterator getColumnWidthIterator() {
        return new DoubleIterator(getColumnWidthList());
    }

    /**
     * Walks a value list from index 0 while index is below getLastIndex(), so the value at
     * getLastIndex() itself is never read. For example, a list reporting 3 yields get(0), get(1)
     * and get(2). It reads the list live, not a copy.
     */
    class DoubleIterator implements IDoubleIterator {
        IDynamicValueList dynamicValueList = null;

        int index = 0;

        public DoubleIterator(IDynamicValueList dynamicValueList) {
            this.dynamicValueList = dynamicValueList;
        }

        public boolean hasNext() {
            if (dynamicValueList == null) return false;
            if (index < dynamicValueList.getLastIndex()) return true;
            return false;
        }

        /**
         * Does not check hasNext, so callers must call hasNext first. With a null list this throws
         * NullPointerException, and an index past the end is left to the list's get.
         */
        public double next() {
            double value = dynamicValueList.get(index);
            index++;
            return value;
        }

    }

    /**
     * Same as getColumnWidthIterator, over the row-height list.
     */
    public IDoubleIterator getRowHeightIterator() {
        return new DoubleIterator(getRowHeightList());
    }

    /**
     * Returns 0.0 when no width list is set. Otherwise it returns the list's value at the index
     * and leaves out-of-range handling to the list.
     */
    public double getColumnWidth(int columnIndex) {
        IDynamicValueList vl = getColumnWidthList();
        if (vl == null) return 0.0;
        return vl.get(columnIndex);
    }

    /**
     * Same rule as getColumnWidth, applied to the row-height list.
     */
    public double getRowHeight(int rowIndex) {
        IDynamicValueList vl = getRowHeightList();
        if (vl == null) return 0.0;
        return vl.get(rowIndex);
    }

    /**
     * Asks the areas in title, header, group, calculate order and returns the first non-null cell,
     * so where areas overlap the earlier one wins. A null area is skipped, and null is returned
     * when no area has a cell there.
     */
    public ICellElement getCellElement(int column, int row) {
        ITitleArea titleArea = getTitleArea();
        if (titleArea != null) {
            ICellElement cell = titleArea.getCellElement(column, row);
            if (cell != null) return cell;
        }
        IHeaderArea headerArea = getHeaderArea();
        if (headerArea != null) {
            ICellElement cell = headerArea.getCellElement(column, row);
            if (cell != null) return cell;
        }
        IGroupArea groupArea = getGroupArea();
        if (groupArea != null) {
            ICellElement cell = groupArea.getCellElement(column, row);
            if (cell != null) return cell;
        }
        ICalculateArea calculateArea = getCalculateArea();
        if (calculateArea != null) {
            ICellElement cell = calculateArea.getCellElement(column, row);
            if (cell != null) return cell;
        }
        return null;
    }

}
