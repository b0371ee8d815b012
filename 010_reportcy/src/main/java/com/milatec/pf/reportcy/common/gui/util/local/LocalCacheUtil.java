/*
 * Static entry points that pick a cache manager for a report's type and use it to save or restore
 * the report's local memory. Saving loads any existing LocalCatchBean, merges in the report's
 * current data with parseDataByReport, and writes it back. Loading reads the bean and applies it
 * to the report with update. A type that has no local memory gets no manager, and then the methods
 * return null without doing any work.
 */
package com.milatec.pf.reportcy.common.gui.util.local;

import com.milatec.pf.reportcy.common.gui.util.LocalCatchManager;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.milatec.pf.reportcy.summary.util.SummaryReportLocalCatchManager;
import com.fr.report.GroupReport;
import com.fr.report.Report;

public class LocalCacheUtil {


  /**
   * 保存报表本地缓存
   * @param report Report
   */
  public static LocalCatchBean save(Report report) {
    // The ID and type come from the report's basic attributes; without them, nothing is saved and
    // null is returned.
    IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, null);
    if (attr == null) {
      return null;
    }
    return LocalCacheUtil.save(report, attr.getReportID(), attr.getReportType());
  }

  /**
   * 保存报表本地缓存
   * @param reportID String
   */
  public static LocalCatchBean save(Report report, String reportID,
                                    String reportType) {
    // The start time is taken only when debug logging is on; otherwise it stays 0 and is never
    // used.
    long beginXMLAble = 0L;
    if (Log.isDebugEnabled()) {
      beginXMLAble = System.currentTimeMillis();
    }
    ILocalCatchManagerInterface localCatchManager = getLocalCatch(reportID,
        reportType);
    // getLocalCatch returns null for types without local memory, for example "EMPTY_REPORT".
    if (localCatchManager == null) {
      return null;
    }
    // The existing cache is loaded first so that parseDataByReport merges into it; a new bean is
    // used only when nothing was loaded.
    LocalCatchBean localCatchBean = localCatchManager.load();
    if (localCatchBean == null) {
      localCatchBean = new LocalCatchBean();
    }

    localCatchBean.parseDataByReport(report);

    localCatchManager.save(localCatchBean);
    if (Log.isDebugEnabled()) {
      StringBuffer txt1 = new StringBuffer();
      txt1.append("save本地记忆(").append(reportID).append(")结束. ");
      Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
          beginXMLAble));

    }

    return localCatchBean;
  }

  /**
   * 加载本地记忆
   * @param report Report
   */
  public static LocalCatchBean load(Report report) {
    // Same attribute lookup as save(Report); a missing attribute gives null.
    IReportBasicAttr attr = ReportParameterTools.getReportBasicAttr(report, null);
    if (attr == null) {
      return null;
    }
    return LocalCacheUtil.load(report, attr.getReportID(), attr.getReportType());
  }

  /**
   * 加载本地记忆
   * @param reportID String
   */
  public static LocalCatchBean load(Report report, String reportID, String reportType) {
    long beginXMLAble = 0L;
    if (Log.isDebugEnabled()) {
      beginXMLAble = System.currentTimeMillis();
    }

    ILocalCatchManagerInterface localCatchManager = getLocalCatch(reportID, reportType);
    // The FTable flags must be set before load() so that the MoreFile manager loads the
    // FTable-specific cache; instanceof is false for null, so this test does not throw before the
    // null check.
    if((report instanceof GroupReport) && ((GroupReport) report).isRerportCoreForFtable()){
      if (localCatchManager instanceof LocalCatchManager_MoreFile) {
        ( (LocalCatchManager_MoreFile) localCatchManager).
            setRerportCoreForFtable(true);
        ( (LocalCatchManager_MoreFile) localCatchManager).
            setFtableId(((GroupReport) report).getFtableId());
      }

    }
    if (localCatchManager == null) {
      return null;
    }
    // update copies the cached values into the report; the same bean is returned so the caller can
    // use it further.
    LocalCatchBean localCatchBean = localCatchManager.load();
    localCatchBean.update(report);
    if (Log.isDebugEnabled()) {
      StringBuffer txt1 = new StringBuffer();
      txt1.append("加载本地记忆(").append(reportID).append("名称为:").append(
          localCatchBean.getFileNameByRunTime()).append(")结束. ");
      Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),
          beginXMLAble));

    }
    return localCatchBean;
  }

  // 与load相同，但是否按表间统计加载由参数决定
  public static LocalCatchBean loadForFTable(Report report, String reportID, String reportType, boolean isForFTable, String ftableId) {
    long beginXMLAble = 0L;
    if (Log.isDebugEnabled()) {
      beginXMLAble = System.currentTimeMillis();
    }
    ILocalCatchManagerInterface localCatchManager = getLocalCatch(reportID, reportType);
    // Here the caller's flag and ID replace the GroupReport lookup that load uses.
    if (isForFTable) {
      if (localCatchManager instanceof LocalCatchManager_MoreFile) {
        ( (LocalCatchManager_MoreFile) localCatchManager).setRerportCoreForFtable(true);
        ( (LocalCatchManager_MoreFile) localCatchManager).setFtableId(ftableId);
      }
    }
    if (localCatchManager == null) {
      return null;
    }
    LocalCatchBean localCatchBean = localCatchManager.load();
    localCatchBean.update(report);
    if (Log.isDebugEnabled()) {
      StringBuffer txt1 = new StringBuffer();
      txt1.append("加载本地记忆(").append(reportID).append("名称为:").append(localCatchBean.getFileNameByRunTime()).append(")结束. ");
      Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), beginXMLAble));

    }
    return localCatchBean;
  }

  public static ILocalCatchManagerInterface getLocalCatch(String reportID,
      String reportType) {
    ILocalCatchManagerInterface instance = null;
    // Dispatch ignores case, so "fix_print" matches "FIX_PRINT". FUNC_FILL and FIX_PRINT get
    // LocalCatchManager, GROUP_REPORT_BOTH gets LocalCatchManager_MoreFile, the four listed types
    // get null, and every other value gets SummaryReportLocalCatchManager.
    if ("FUNC_FILL".equalsIgnoreCase(reportType)) {
      instance = new LocalCatchManager(reportID, reportType);
    }
    else if ("FIX_PRINT".
        equalsIgnoreCase(reportType)) {
      instance =
          new LocalCatchManager(reportID,
                                reportType);

    }
    else if ("SIMPLE_DETAIL_QUERY".equalsIgnoreCase(reportType) ||
             "BIG_DATA_DYNAMIC".equalsIgnoreCase(reportType) ||
             "MUILT_SHEET".equalsIgnoreCase(reportType) ||
             "EMPTY_REPORT".equalsIgnoreCase(reportType)) {
      // 这些报表类型不使用本地记忆
    }
    else if ("GROUP_REPORT_BOTH".equalsIgnoreCase(reportType)) {
      instance = new LocalCatchManager_MoreFile(reportID, reportType);
    }

    else if ("RSTATIC".equalsIgnoreCase(reportType) ||
             "TEMP".equalsIgnoreCase(reportType)) {
      // 静态表与临时表
      instance =
          new SummaryReportLocalCatchManager(reportID, reportType);
    }
    else {
      // Unmatched types land here, including a null reportType, because equalsIgnoreCase(null) is
      // false.
      instance = new SummaryReportLocalCatchManager(reportID, reportType);
    }
    return instance;
  }
}
