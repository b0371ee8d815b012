/*
 * Loads saved summary reports as byte arrays through the operation object from CommonOpFactory and
 * turns each one into a Report with IoUtil. The results are keyed by report ID in a LinkedHashMap,
 * which keeps insertion order. On any exception the error is shown in a message box rather than
 * thrown, and whatever map was built so far is returned.
 */
package com.milatec.pf.reportcy.summary.summaryset;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.IoUtil;
import com.fr.report.Report;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SummaryReportOperation {

    public SummaryReportOperation() {
    }

    /**
     * 取得明细表一级节点的所有报表
     * @param reportID 明细表一级节点
     * @return 返回报表Map ReportID ＝> 报表
     */
    public static Map getAllSummaryReport(String reportID) {

        Map byteMap = null;
        Map summaryReportMap = new LinkedHashMap();
        Report report = null;

        try {
            byteMap = CommonOpFactory.getOP().readAllSummaryReportByteByID(reportID);
            // Entries are added in the order byteMap iterates. If one fails to load, the reports
            // before it stay in the result and the rest are skipped.
            Iterator it = byteMap.entrySet().iterator();
            while (it.hasNext()) {
                report = null;
                byte[] byteArray = null;
                Map.Entry entry = (Map.Entry) it.next();
                String tempReportID = (String) entry.getKey();
                byteArray = (byte[]) entry.getValue();
                report = IoUtil.readReportFromByteArray(byteArray);
                summaryReportMap.put(tempReportID, report);
            }
        } catch (Exception ex) {
            // The caller gets no exception, only a possibly partial or empty map.
            MessageBox.showErrorMessge(ex); // 异常处理
        }

        return summaryReportMap;
    }

    /**
     * 取得指定的明细表的报表
     * @param reportID
     * @return 返回报表Map ReportID ＝> 报表
     */
    public static Map getSummaryReport(String reportID) {
        Report report = null;
        Map summaryReportMap = new LinkedHashMap();
        try {
            byte[] byteArray = null;
            byteArray = CommonOpFactory.getOP().readSummaryReportByteByID(reportID);
            report = IoUtil.readReportFromByteArray(byteArray);// 从Byte[]反序列化为Report对象
            // Holds at most one entry, keyed by the requested ID.
            summaryReportMap.put(reportID, report);
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex); // 异常处理
        }
        return summaryReportMap;
    }

    public static void main(String[] args) {
    }
}
