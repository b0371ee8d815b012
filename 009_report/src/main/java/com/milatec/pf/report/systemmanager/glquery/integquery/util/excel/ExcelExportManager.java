/*
 * Turns an XML report description into list structures for Excel export. Each public reader builds
 * an XMLParseTool from the XML and calls initializtion before any read. It then reads the head,
 * column or data parts and calls finalize after the last read. getHeadData yields a pair of the
 * [title, sheet name] list and the head cells, which is the shape exportQueryExcel expects as
 * headResult. getBodyData and getBodyDataControlled yield body rows as lists of strings, and
 * getColInfo yields the column objects.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.excel;

import com.milatec.pf.report.systemmanager.glquery.integquery.gui.XMLParseTool;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptColProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.table.HeadCellObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ExcelExportManager {
    String intNum = "";

    /**
     * Copies headResult's two parts, the column list and the search list into a new
     * QueryExcelExporter and returns it. An exception during that setup is caught by the outer
     * Throwable handler, so the exporter comes back with whatever the setters had stored by then.
     */
    public QueryExcelExporter exportQueryExcel(ArrayList headResult, ArrayList searchList, ArrayList colList, String fileName) throws Exception {
        QueryExcelExporter excelExporter = new QueryExcelExporter();
        try {
            try {
                java.util.ArrayList header = null;
                java.util.ArrayList alFields = null;
                // Index 0 must be the header list and index 1 the body header list, the order
                // getHeadResult builds.
                header = (java.util.ArrayList) headResult.get(0);
                alFields = (java.util.ArrayList) headResult.get(1);
                excelExporter.setHeader(header);
                excelExporter.setBody_header(alFields);
                excelExporter.setColInfo(colList);
                excelExporter.setSearch(searchList);
                if (!fileName.endsWith(".xls"))
                    fileName = fileName + ".xls";
            } catch (Exception e) {
                throw new Exception("导出到EXCEL文件失败，错误信息为：" + e.getMessage());
            }
        } catch (Throwable e) {
        }
        return excelExporter;
    }

    private ArrayList getHeadResult(ArrayList header, ArrayList body_header) {
        ArrayList result = new ArrayList();

        result.add(header);
        result.add(body_header);

        return result;
    }

    private ArrayList getBodyResult(ArrayList body) {
        ArrayList result = new ArrayList();

        result.add(body);

        return result;
    }

    private ArrayList getBodyHeaderList(Vector vecTitle) throws Exception {
        ArrayList body_header = new ArrayList();
        HeadCellObject headCell = null;

        for (int i = 0; i < vecTitle.size(); i++) {
            headCell = (HeadCellObject) vecTitle.get(i);
            body_header.add(headCell);
        }
        return body_header;
    }

    private ArrayList getHeaderList(String title, String sheet_name) {
        ArrayList header = new ArrayList();
        header.add(title);
        header.add(sheet_name);
        return header;
    }

    /**
     * Each row becomes a list, with the first row's width as the column count. An exception, such
     * as a null array or a shorter row, is caught and the rows built so far are returned, so empty
     * or null input gives an empty list.
     */
    private ArrayList getBodyList(String[][] bodyData) throws Exception {
        ArrayList body = new ArrayList();
        ArrayList row;
        int i;
        int k;
        try {
            for (i = 0; i < bodyData.length; i++) {
                row = new ArrayList();
                for (k = 0; k < bodyData[0].length; k++) {
                    row.add(bodyData[i][k]);
                }
                body.add(row);
            }
        } catch (Exception er) {
        }
        return body;
    }

    /**
     * Copies column objects in order; an exception is caught and the columns copied so far are
     * returned.
     */
    private ArrayList getColList(Vector colInfo) throws Exception {
        ArrayList col = new ArrayList();
        try {
            for (int i = 0; i < colInfo.size(); i++) {
                col.add(colInfo.get(i));
            }
        } catch (Exception er) {
        }
        return col;
    }

    /**
     * Returns a two-element list: [title, sheetName] first, then the head cells in XML order.
     */
    public ArrayList getHeadData(String dataXML, String title, String sheetName) throws Exception {

        XMLParseTool xmlTool = null;
        Vector vecHead = null;
        Vector colInf = null;
        Vector fieldInf = new Vector();
        String[][] data = null;

        ArrayList headList = null;
        ArrayList bodyheadList = null;
        ArrayList bodyList = null;
        ArrayList excelList = null;
        List bodyRow;
        xmlTool = new XMLParseTool(dataXML);
        xmlTool.initializtion();

        headList = getHeaderList(title, sheetName);
        vecHead = xmlTool.getHeadObjectVFromXML();
        bodyheadList = getBodyHeaderList(vecHead);

        colInf = xmlTool.getColObjectVFromXML(true);
        data = xmlTool.getDataObjectVFromXML(colInf);
        bodyList = getBodyList(data);

        excelList = getHeadResult(headList, bodyheadList);

        xmlTool.finalize();
        return excelList;
    }

    public ArrayList getBodyData(String dataXML) throws Exception {

        XMLParseTool xmlTool = null;
        Vector colInf = null;
        Vector fieldInf = new Vector();
        String[][] data = null;

        ArrayList bodyList = null;
        ArrayList excelList = null;
        ArrayList colList;
        List bodyRow;
        xmlTool = new XMLParseTool(dataXML);
        xmlTool.initializtion();

        colInf = xmlTool.getColObjectVFromXML(true);
        data = xmlTool.getDataObjectVFromXML(colInf);
        colList = getColList(colInf);
        bodyList = getBodyList(data);

        xmlTool.finalize();
        return bodyList;
    }

    /**
     * Works like getBodyData, but in grouping columns a value repeated down the rows is shown only
     * once. It counts the columns whose col_type is 2 and treats the first that many columns of
     * data as those columns.
     */
    public ArrayList getBodyDataControlled(String dataXML) throws Exception {

        XMLParseTool xmlTool = null;
        Vector colInf = null;
        Vector fieldInf = new Vector();
        String[][] data = null;

        ArrayList bodyList = null;
        ArrayList excelList = null;
        ArrayList colList;
        List bodyRow;
        xmlTool = new XMLParseTool(dataXML);
        xmlTool.initializtion();

        colInf = xmlTool.getColObjectVFromXML(true);
        data = xmlTool.getDataObjectVFromXML(colInf);
        int colTypeTwoNum = 0;
        for (int i = 0; i < colInf.size(); i++) {

            ReptColProperty reptColPro = (ReptColProperty) colInf.get(i);
            if (reptColPro.getCol_type() == 2) {
                colTypeTwoNum++;
            }
        }
        // With no col_type 2 column, rows are returned as parsed.
        if (colTypeTwoNum == 0) {
            colList = getColList(colInf);
            bodyList = getBodyList(data);
            xmlTool.finalize();
            return bodyList;
        }

        // In each leading column, code holds the value last left visible. A cell equal to it,
        // ignoring case, is blanked unless that value is "小计", so A, a, B, B becomes A, "", B, "".
        // This step needs at least one data row.
        for (int j = 0; j < colTypeTwoNum; j++) {

            String code = data[0][j];
            for (int i = 1; i < data.length; i++) {

                String code2 = data[i][j];
                if (code.equalsIgnoreCase(code2) && !code.equalsIgnoreCase("小计")) {
                    data[i][j] = "";
                } else {
                    code = code2;

                }
            }
        }
        colList = getColList(colInf);
        bodyList = getBodyList(data);

        xmlTool.finalize();
        return bodyList;
    }

    public String getIntNum() {
        return intNum;
    }

    /**
     * Parses only the column part and returns its objects in order, without reading data rows.
     */
    public ArrayList getColInfo(String dataXML) throws Exception {
        XMLParseTool xmlTool = null;
        Vector colInf = null;
        ArrayList colList = null;

        xmlTool = new XMLParseTool(dataXML);
        xmlTool.initializtion();

        colInf = xmlTool.getColObjectVFromXML(true);
        colList = getColList(colInf);

        xmlTool.finalize();
        return colList;

    }
}
