/*
 * Resizes a group report's paper so that its whole content fits on one sheet. getDummyReport
 * installs the settings built by getDummyReportSettings. That method clones the report's settings
 * and sets the paper width to the left and right margins plus the sum of all column widths. It
 * sets the paper height to the header, footer, top and bottom margins plus the summed heights of
 * the row bands. Column and row sizes are divided by the settings' resolution to get inches, then
 * converted to millimetres. Non-group reports, and reports without settings, come back with their
 * settings unchanged.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.base.core.BaseCoreUtils;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;

/**
 * 修正ReportSettings对象工具类
 */

public class ReportSettingsOP {

   /**
    * 返回修正过的模板
    * @param  templetReport 报表模板
    * @return 修正过的模板
    */
   public static Report getDummyReport(Report templetReport) throws Exception {
      if (templetReport == null) {
         return null;
      }
      // No copy is made, so the new settings are set on the caller's own report object.
      Report tempReport = templetReport;
      ReportSettings reportSettins = getDummyReportSettings(templetReport);
      if (reportSettins != null) {
         tempReport.setReportSettings(reportSettins);
      }
      return tempReport;
   }
   
   /**
    * 未实现
    * @return 始终返回null
    */
   public Report getDummyReport() throws Exception {
          return null;
   }
   
   /**
    * 返回修正过的ReportSettings对象
    * @param  templetReport 报表模板
    * @return 修正过的ReportSettings对象
    */
   public static ReportSettings getDummyReportSettings(Report templetReport) throws Exception {
      GroupReport gReport = null;
      ReportSettings reportSettings = null;
      if (templetReport instanceof GroupReport) {
         gReport = (GroupReport)templetReport;
      }
      if (gReport == null) {
         return null;
      }
      ReportSettings rs = gReport.getReportSettings();
      if (rs == null) {
         return null;
      }
      // The paper size below is read from and changed on this clone, not on the object returned by
      // gReport.getReportSettings().
      reportSettings = (ReportSettings)rs.clone();
      if (reportSettings == null) {
         return null;
      }
      
      Margin margin = reportSettings.getMargin();
      int resolution = reportSettings.getResolution();
      double leftMargin = margin.getLeft();
      double rightMargin = margin.getRight();
      double topMargin = margin.getTop();
      double bottomMargin = margin.getBottom();
      double headerHeight = reportSettings.getHeaderHeight();
      double footerHeight = reportSettings.getFooterHeight();
      double colWidth = getColumnWidth(gReport, resolution);
      double rowHeight = getRowWidth(gReport, resolution);
      // Margins are in inches while colWidth is already in millimetres, so only the margin sum is
      // converted; for example 0.5 + 0.5 inch margins add 25.4 mm to the column total.
      double modifyWidth = BaseCoreUtils.convertInchesToMillimeters(leftMargin + rightMargin) + colWidth;
      double modifyHeight = BaseCoreUtils.convertInchesToMillimeters(headerHeight + topMargin + bottomMargin + footerHeight) + rowHeight;
      PaperSize paperSize = reportSettings.getPaperSize();
      // The PaperSize object held by the cloned settings is changed in place, with both sides in
      // millimetres.
      paperSize.setHeight(modifyHeight);
      paperSize.setWidth(modifyWidth);
      return reportSettings;
   }
   
   /**
    * 得到列总宽
    */
   private static double getColumnWidth(Report inputReport, int resolution) {
      double colWidth = 0;
      if (inputReport == null) {
         return colWidth;
      }
      int lastCol = inputReport.getLastColumn();
      // The bound is inclusive, so a last column index of 2 sums three columns.
      for (int i = 0; i <= lastCol; i++) {
         double tempWidth = inputReport.getColumnWidth(i);
         // Raw width divided by resolution gives inches; for example 192 at resolution 96 is 2
         // inches, or 50.8 mm.
         colWidth += BaseCoreUtils.convertInchesToMillimeters(tempWidth / resolution);
      }
      return colWidth;
   }

 /**
    * 得到行总高
    */
   private static double getRowWidth(Report inputReport, int resolution) {
      GroupReport gReport = null;
      if (inputReport instanceof GroupReport) {
         gReport = (GroupReport)inputReport;
      }
      if (gReport == null) {
         return 0;
      }
      // 计算每一部分
      double rowWidth = 0;
      int startRow = 0;
      int endRow = 0;
      // 模板头
      int reportHeader = gReport.getReportHeaderRowCount();
      rowWidth += getRowWidthCount(0, reportHeader, inputReport, resolution);
      // 页头
      int pageHeader = gReport.getPageHeaderRowCount();
      startRow = reportHeader;
      endRow = startRow + pageHeader;
      rowWidth += getRowWidthCount(startRow, endRow, inputReport, resolution);
      // 明细
      int detailRow = gReport.getDetailRowCount();
      int detailCount = getPageSize(gReport);
	  startRow = reportHeader + pageHeader;
	  endRow = startRow + detailRow;
	  double maxDetailRow = getMaxDetailRow(startRow, endRow, inputReport, resolution);
	  // The detail band is counted as its tallest row times the repeat count, not as its template
	  // rows; for example a 10 mm row repeated 20 times adds 200 mm.
	  rowWidth += detailCount * maxDetailRow;
      // 页尾
      int pageFooter = gReport.getPageFooterRowCount();
      startRow = reportHeader + pageHeader + detailRow;
      endRow = startRow + pageFooter;
      rowWidth += getRowWidthCount(startRow, endRow, inputReport, resolution);
      // 模板尾
      int reportFooter = gReport.getReportFooterRowCount();
      startRow = reportHeader + pageHeader + detailRow + pageFooter;
      endRow = startRow + reportFooter;
      rowWidth += getRowWidthCount(startRow, endRow, inputReport, resolution);
      return rowWidth;
   }

   /**
    * 得到指定几个行之和
    */
   private static double getRowWidthCount(int startRow, int endRow, Report inputReport, int resolution) {
      double rowWidth = 0;
      if (inputReport == null) {
         return rowWidth;
      }
      // endRow is exclusive, so a band whose row count is zero adds nothing.
      for (int i = startRow; i < endRow; i++) {
          double tempWidth = inputReport.getRowHeight(i);
          rowWidth += BaseCoreUtils.convertInchesToMillimeters(tempWidth / resolution);
      }
      return rowWidth;
   }

   /**
    * 得到repeat值
    */
   private static int getPageSize(GroupReport inputReport) {
      if (inputReport == null) {
         return 100;
      }
      GroupReportAttr groupReportAttr = inputReport.getGroupReportAttr(); 
      // A negative repeat count falls back to 100, the same value used for a null report; for
      // example -1 becomes 100.
      int detailCount = groupReportAttr.getPageBreakAfterDetailRepeatTimes();
      if (detailCount < 0) {
         detailCount = 100;
      }
      return detailCount;
   }

   /**
    * 得到明细中最大行值
    */
   private static double getMaxDetailRow(int startRow, int endRow, Report inputReport, int resolution) {
      if (inputReport == null) {
         return 0;
      }
      // The maximum starts from zero, so an empty detail range yields no height.
      double rowWidth = 0;
      for (int i = startRow; i < endRow; i++) {
          double tempWidth = inputReport.getRowHeight(i);
          if (tempWidth > rowWidth) {
             rowWidth = tempWidth;
          }
      }
      // The maximum is taken on raw heights and converted only once, which gives the same result
      // as converting each row because the conversion is proportional.
      rowWidth = BaseCoreUtils.convertInchesToMillimeters(rowWidth / resolution);
      return rowWidth;
   }
   
}
