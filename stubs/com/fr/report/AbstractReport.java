// Stand-in for the outside report engine's class com.fr.report.AbstractReport.
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.data.TableData;
import com.fr.report.core.DynamicValueList;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.NameSpace;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.w3c.dom.Element;

/** A report that keeps its cells in a map by position; widths and heights in inches. */
public abstract class AbstractReport implements Report {
    public DynamicValueList columnWidthList_DEC = new DynamicValueList(0.75);
    public DynamicValueList rowHeightList_DEC = new DynamicValueList(0.25);

    private TreeMap cells = new TreeMap();
    private List floatElements = new ArrayList();
    private Map tableData = new LinkedHashMap();
    private Map headers = new HashMap();
    private Map footers = new HashMap();
    private ReportSettings reportSettings = new ReportSettings();
    private ReportGUIAttr reportGUIAttr = new ReportGUIAttr();
    private ReportParameterAttr reportParameterAttr = new ReportParameterAttr();
    private Parameter[] formulaParameters = new Parameter[0];
    private transient NameSpace nameSpace; // run-time function context, not part of the template
    private String paginateScript;
    private XMLable xmlable;
    private boolean autoRecalculate = true;

    private static Long key(int column, int row) {
        return Long.valueOf(((long) row << 32) | (column & 0xffffffffL));
    }

    public void addCellElement(CellElement cellElement) {
        addCellElement(cellElement, true);
    }

    public void addCellElement(CellElement cellElement, boolean overwrite) {
        Long k = key(cellElement.getColumn(), cellElement.getRow());
        if (overwrite || !cells.containsKey(k)) {
            cells.put(k, cellElement);
        }
    }

    public CellElement getCellElement(int column, int row) {
        return (CellElement) cells.get(key(column, row));
    }

    public void removeCellElement(CellElement cellElement) {
        cells.remove(key(cellElement.getColumn(), cellElement.getRow()));
    }

    public void removeAllCellElements() {
        cells.clear();
    }

    public Iterator cellIterator() {
        return new ArrayList(cells.values()).iterator();
    }

    public Iterator intersect(int column, int row, int columnSpan, int rowSpan) {
        List found = new ArrayList();
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            CellElement c = (CellElement) it.next();
            if (c.getColumn() < column + columnSpan && column < c.getColumn() + c.getColumnSpan()
                    && c.getRow() < row + rowSpan && row < c.getRow() + c.getRowSpan()) {
                found.add(c);
            }
        }
        return found.iterator();
    }

    public CellElement[] getRow(int row) {
        List found = new ArrayList();
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            CellElement c = (CellElement) it.next();
            if (c.getRow() == row) {
                found.add(c);
            }
        }
        return (CellElement[]) found.toArray(new CellElement[found.size()]);
    }

    public CellElement[] getColumn(int column) {
        List found = new ArrayList();
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            CellElement c = (CellElement) it.next();
            if (c.getColumn() == column) {
                found.add(c);
            }
        }
        return (CellElement[]) found.toArray(new CellElement[found.size()]);
    }

    public int getRowCount() {
        return getLastRow() + 1;
    }

    public int getColumnCount() {
        return getLastColumn() + 1;
    }

    /** The last row a cell reaches, or -1 when there are no cells. */
    public int getLastRow() {
        int last = -1;
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            CellElement c = (CellElement) it.next();
            last = Math.max(last, c.getRow() + c.getRowSpan() - 1);
        }
        return last;
    }

    /** The last column a cell reaches, or -1 when there are no cells. */
    public int getLastColumn() {
        int last = -1;
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            CellElement c = (CellElement) it.next();
            last = Math.max(last, c.getColumn() + c.getColumnSpan() - 1);
        }
        return last;
    }

    /** Moves every cell by the given offsets when it lies at or after the given place. */
    private void shift(int fromColumn, int fromRow, int dColumn, int dRow) {
        TreeMap moved = new TreeMap();
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            CellElement c = (CellElement) it.next();
            if (c.getColumn() >= fromColumn && c.getRow() >= fromRow) {
                c.setColumn(c.getColumn() + dColumn);
                c.setRow(c.getRow() + dRow);
            }
            moved.put(key(c.getColumn(), c.getRow()), c);
        }
        cells = moved;
    }

    public void insertRow(int row) {
        shift(0, row, 0, 1);
        rowHeightList_DEC.insert(row);
    }

    public void insertColumn(int column) {
        shift(column, 0, 1, 0);
        columnWidthList_DEC.insert(column);
    }

    public void removeRow(int row) {
        removeRowRange(row, row);
    }

    public void removeColumn(int column) {
        removeColumnRange(column, column);
    }

    /** Removes the rows from and to, both included. */
    public void removeRowRange(int from, int to) {
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            CellElement c = (CellElement) it.next();
            if (c.getRow() >= from && c.getRow() <= to) {
                it.remove();
            }
        }
        shift(0, to + 1, 0, from - to - 1);
        for (int i = to; i >= from; i--) {
            rowHeightList_DEC.remove(i);
        }
    }

    /** Removes the columns from and to, both included. */
    public void removeColumnRange(int from, int to) {
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            CellElement c = (CellElement) it.next();
            if (c.getColumn() >= from && c.getColumn() <= to) {
                it.remove();
            }
        }
        shift(to + 1, 0, from - to - 1, 0);
        for (int i = to; i >= from; i--) {
            columnWidthList_DEC.remove(i);
        }
    }

    public void merge(int column, int row, int columnSpan, int rowSpan) {
        CellElement first = getCellElement(column, row);
        for (Iterator it = intersect(column, row, columnSpan, rowSpan); it.hasNext();) {
            CellElement c = (CellElement) it.next();
            if (c != first) {
                removeCellElement(c);
            }
        }
        if (first == null) {
            first = new CellElement(column, row);
        }
        first.setColumnSpan(columnSpan);
        first.setRowSpan(rowSpan);
        addCellElement(first);
    }

    public double getColumnWidth(int column) {
        return columnWidthList_DEC.get(column);
    }

    public void setColumnWidth(int column, double width) {
        columnWidthList_DEC.set(column, width);
    }

    public double getRowHeight(int row) {
        return rowHeightList_DEC.get(row);
    }

    public void setRowHeight(int row, double height) {
        rowHeightList_DEC.set(row, height);
    }

    public FloatElement getFloatElement(int index) {
        return (FloatElement) floatElements.get(index);
    }

    public FloatElement getFloatElement(String name) {
        for (int i = 0; i < floatElements.size(); i++) {
            FloatElement f = (FloatElement) floatElements.get(i);
            if (name != null && name.equals(f.getName())) {
                return f;
            }
        }
        return null;
    }

    public int getFloatElementCount() {
        return floatElements.size();
    }

    public void addFloatElement(FloatElement floatElement) {
        floatElements.add(floatElement);
    }

    public void removeFloatElement(FloatElement floatElement) {
        floatElements.remove(floatElement);
    }

    private void moveFloatElement(FloatElement f, int to) {
        if (floatElements.remove(f)) {
            floatElements.add(Math.max(0, Math.min(to, floatElements.size())), f);
        }
    }

    public void bringFloatElementForward(FloatElement floatElement) {
        moveFloatElement(floatElement, floatElements.indexOf(floatElement) + 1);
    }

    public void bringFloatElementToFront(FloatElement floatElement) {
        moveFloatElement(floatElement, floatElements.size());
    }

    public void sendFloatElementBackward(FloatElement floatElement) {
        moveFloatElement(floatElement, floatElements.indexOf(floatElement) - 1);
    }

    public void sendFloatElementToBack(FloatElement floatElement) {
        moveFloatElement(floatElement, 0);
    }

    public TableData getTableData(String name) {
        return (TableData) tableData.get(name);
    }

    public void putTableData(String name, TableData data) {
        tableData.put(name, data);
    }

    public void removeTableData(String name) {
        tableData.remove(name);
    }

    public void renameTableData(String oldName, String newName) {
        if (tableData.containsKey(oldName)) {
            tableData.put(newName, tableData.remove(oldName));
        }
    }

    public Iterator getTableDataNameIterator() {
        return new ArrayList(tableData.keySet()).iterator();
    }

    public void clearAllTableData() {
        tableData.clear();
    }

    public ReportSettings getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(ReportSettings reportSettings) {
        this.reportSettings = reportSettings;
    }

    public ReportGUIAttr getReportGUIAttr() {
        return reportGUIAttr;
    }

    public ReportParameterAttr getReportParameterAttr() {
        return reportParameterAttr;
    }

    public Parameter[] getParameters() {
        return reportParameterAttr.getParameters();
    }

    public Parameter[] getFormulaParameters() {
        return formulaParameters;
    }

    public void setFormulaParameters(Parameter[] parameters) {
        this.formulaParameters = parameters == null ? new Parameter[0] : parameters;
    }

    public ReportHF getHeader(int type) {
        return (ReportHF) headers.get(Integer.valueOf(type));
    }

    public void setHeader(int type, ReportHF header) {
        headers.put(Integer.valueOf(type), header);
    }

    public ReportHF getFooter(int type) {
        return (ReportHF) footers.get(Integer.valueOf(type));
    }

    public void setFooter(int type, ReportHF footer) {
        footers.put(Integer.valueOf(type), footer);
    }

    public NameSpace getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(NameSpace nameSpace) {
        this.nameSpace = nameSpace;
    }

    public String getPaginateScript() {
        return paginateScript;
    }

    public void setPaginateScript(String paginateScript) {
        this.paginateScript = paginateScript;
    }

    public XMLable getXMLable() {
        return xmlable;
    }

    public void setXMLable(XMLable xmlable) {
        this.xmlable = xmlable;
    }

    public boolean isAutoRecalculate() {
        return autoRecalculate;
    }

    public void setAutoRecalculate(boolean autoRecalculate) {
        this.autoRecalculate = autoRecalculate;
    }

    /**
     * The report is its own result; a formula cell "=NAME(arg, ...)" whose name the report's name
     * space knows gets the function's value as its result (arguments: quoted text or numbers).
     */
    public Report execute() {
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            CellElement cell = (CellElement) it.next();
            if (cell.getValue() instanceof com.fr.report.cellElement.Formula) {
                com.fr.report.cellElement.Formula formula = (com.fr.report.cellElement.Formula) cell.getValue();
                Object result = calculate(formula.getContent(), cell);
                if (result != null) formula.setResult(result);
            }
        }
        return this;
    }

    private Object calculate(String content, CellElement cell) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^=?\\s*(\\w+)\\s*\\((.*)\\)\\s*$").matcher(content == null ? "" : content);
        if (nameSpace == null || !m.matches()) return null;
        com.fr.report.script.Calculator calculator = new com.fr.report.script.Calculator();
        calculator.setCurrentReport(this);
        calculator.setCurrentCellElement(cell);
        com.fr.report.script.Function function = nameSpace.getMethod(m.group(1), calculator);
        if (function == null) return null;
        java.util.Stack args = new java.util.Stack();
        java.util.regex.Matcher a = java.util.regex.Pattern.compile("\\s*(\"[^\"]*\"|'[^']*'|[^,]+)\\s*(,|$)").matcher(m.group(2));
        while (a.find() && a.group(1).trim().length() > 0) {
            String arg = a.group(1).trim();
            if (arg.startsWith("\"") || arg.startsWith("'")) args.push(arg.substring(1, arg.length() - 1));
            else {
                try { args.push(new java.math.BigDecimal(arg)); } catch (NumberFormatException e) { args.push(arg); }
            }
        }
        return function.run(args);
    }

    /** One page: the cells, formulas replaced by what they calculate to. */
    public Iterator generateReportPageIterator() {
        execute();
        List elements = new ArrayList();
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            CellElement cell = (CellElement) it.next();
            CellElement paint = cell.deriveCellElement(cell.getColumn(), cell.getRow());
            if (paint.getValue() instanceof com.fr.report.cellElement.Formula) {
                paint.setValue(((com.fr.report.cellElement.Formula) paint.getValue()).getResult());
            }
            elements.add(new com.fr.report.core.paint.CellPaintElement(paint));
        }
        return Collections.singletonList(new ReportPage(elements)).iterator();
    }

    public void print() {
    }

    /**
     * This stub reads nothing from the element and leaves the report as it was, unlike the
     * engine's class, which loads the report's template from its XML.
     */
    public void readXML(Element element) {
    }

    /**
     * This stub writes nothing to the writer, unlike the engine's class, which writes the report
     * out as XML.
     */
    public void writeXML(PrintWriter writer) {
    }

    public Object clone() throws CloneNotSupportedException {
        AbstractReport copy = (AbstractReport) super.clone();
        copy.cells = new TreeMap();
        for (Iterator it = cells.values().iterator(); it.hasNext();) {
            CellElement c = (CellElement) ((CellElement) it.next()).clone();
            copy.cells.put(key(c.getColumn(), c.getRow()), c);
        }
        copy.floatElements = new ArrayList(floatElements);
        copy.tableData = new LinkedHashMap(tableData);
        copy.headers = new HashMap(headers);
        copy.footers = new HashMap(footers);
        copy.columnWidthList_DEC = (DynamicValueList) columnWidthList_DEC.clone();
        copy.rowHeightList_DEC = (DynamicValueList) rowHeightList_DEC.clone();
        return copy;
    }
}
