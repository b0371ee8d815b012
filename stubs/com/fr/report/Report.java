// Stand-in for the outside report engine's class com.fr.report.Report.
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.data.TableData;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.NameSpace;
import java.util.Iterator;

/** A report template: cells on a grid, floating elements, table data, settings, headers and footers. */
public interface Report extends XMLable {
    void addCellElement(CellElement cellElement);

    /** Adds the cell; when overwrite is false an existing cell at its place is kept. */
    void addCellElement(CellElement cellElement, boolean overwrite);

    CellElement getCellElement(int column, int row);

    void removeCellElement(CellElement cellElement);

    void removeAllCellElements();

    /** All cells, row by row. */
    Iterator cellIterator();

    /** The cells that overlap the given block. */
    Iterator intersect(int column, int row, int columnSpan, int rowSpan);

    CellElement[] getRow(int row);

    CellElement[] getColumn(int column);

    int getRowCount();

    int getColumnCount();

    int getLastRow();

    int getLastColumn();

    void insertRow(int row);

    void insertColumn(int column);

    void removeRow(int row);

    void removeColumn(int column);

    void removeRowRange(int from, int to);

    void removeColumnRange(int from, int to);

    /** Joins the block into one cell: the top-left one, spanning the block. */
    void merge(int column, int row, int columnSpan, int rowSpan);

    double getColumnWidth(int column);

    void setColumnWidth(int column, double width);

    double getRowHeight(int row);

    void setRowHeight(int row, double height);

    FloatElement getFloatElement(int index);

    int getFloatElementCount();

    void bringFloatElementForward(FloatElement floatElement);

    void bringFloatElementToFront(FloatElement floatElement);

    void sendFloatElementBackward(FloatElement floatElement);

    void sendFloatElementToBack(FloatElement floatElement);

    TableData getTableData(String name);

    void putTableData(String name, TableData tableData);

    void removeTableData(String name);

    void renameTableData(String oldName, String newName);

    Iterator getTableDataNameIterator();

    void clearAllTableData();

    ReportSettings getReportSettings();

    void setReportSettings(ReportSettings reportSettings);

    ReportGUIAttr getReportGUIAttr();

    ReportParameterAttr getReportParameterAttr();

    Parameter[] getParameters();

    Parameter[] getFormulaParameters();

    void setFormulaParameters(Parameter[] parameters);

    ReportHF getHeader(int type);

    void setHeader(int type, ReportHF header);

    ReportHF getFooter(int type);

    void setFooter(int type, ReportHF footer);

    NameSpace getNameSpace();

    void setNameSpace(NameSpace nameSpace);

    String getPaginateScript();

    void setPaginateScript(String script);

    XMLable getXMLable();

    void setXMLable(XMLable xmlable);

    boolean isAutoRecalculate();

    void setAutoRecalculate(boolean autoRecalculate);

    /** The report with its data filled in. */
    Report execute();

    /** The pages the report is laid out on. */
    Iterator generateReportPageIterator();

    void print();
}
