/*
 * Runs a deserialized grouped report on the server and serves its pages one at a time, caching
 * each produced page in a per-report temporary file store. executePrintReport resets prior state
 * and starts a background thread that builds the group page iterator. Pages are then pulled on
 * demand by getPrintReportPage, which writes each new page to the cache so later requests for it
 * are read back instead of recomputed. Progress is tracked through a shared numeric execute state
 * that background threads and request calls both read and change. The total page count is found on
 * another thread, either from the iterator or a separate detail query (total-page mode) or by
 * draining the iterator (page-by-page mode).
 */
package com.milatec.pf.reportcy.report.bs.print;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.exception.ReportPrintException;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.util.BatchTempFile;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.ReportStateAndErrorBean;
import com.milatec.pf.reportcy.object.RuntimeSqlBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.milatec.pf.reportcy.report.bs.SimpleDetailService;
import com.milatec.pf.reportcy.report.ibs.IReportPrintService;
import com.milatec.pf.reportcy.report.op.ReportExecuteState;
import com.milatec.pf.reportcy.report.utils.ReportParameterOP;
import com.milatec.pf.reportcy.report.utils.ReportQueryOP;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.core.GroupIterator;
import com.fr.report.parameter.Parameter;
import com.fr.web.core.IndexAndReportPage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupReport_6_PrintService extends ReportPrintService implements
  IReportPrintService {

 /**
  * Lazily created by getBatchCatchFile; holds every page already produced, indexed from 0 in the
  * order they were pulled.
  */
 private BatchTempFile batchCatchFile;

 public GroupReport_6_PrintService(String repTypString) {
  this.setReportType(repTypString);
 }

 /**
  * Page iterator produced by the group report; shared by the request methods and the background
  * threads, and null until initPageIterator succeeds.
  */
 Iterator reportPageIterator = null;

 /**
  * Number of pages pulled from the iterator so far; getIndexAndReportPage keeps pulling until the
  * requested index is below this count.
  */
 protected int reportPageSize = 0;

 protected Map eachTypeRowCount = new HashMap();

 /**
  * True when any group page setting equals 2, which makes getTotalPageByHasTotalPage skip the
  * iterator's own total page count.
  */
 protected boolean groupPageFlag = false;

 /**
  * Query text taken from the table data, later passed to SimpleDetailService to count pages.
  */
 protected String executeSQL = null;

 protected Report runningReport;

 /**
  * Row count recorded by the grouped page count query; stays -1 until that path runs.
  */
 protected int resultCount = -1;

 /**
  * Created fresh for each GROUP_REPORT_BOTH request and filled in when the report SQL is parsed.
  */
 protected RuntimeSqlBean runtimeSqlBean;

 /**
  * Returns null at once; the caller learns progress through getReportExecuteState while the
  * iterator is built on a separate thread.
  */
 public Object executePrintReport(SysUserBean sysUserBean, byte[] reportBytes,
   boolean hasTotalPage) throws Exception {
  // 释放服务端资源
  this.sysUserBean = sysUserBean;
  // Stops any earlier iterator and drops its cached pages; this sets the state to 9, which the
  // assignment below overwrites with 1.
  releaseServerData(sysUserBean);

  // Outside login mode 0 the pulled page counter starts again from zero.
  if (Global.loginmode != 0)
   reportPageSize = 0;

  this.sysUserBean = sysUserBean;
  this.hasTotalPage = hasTotalPage;
  this.setCancel(false);
  this.setReportExecuteState(1);

  final boolean previewByDummyReportSettings = true;
  final boolean fromFix = false;
  // 初始化报表对象
  final Report report = (Report) this.getConverAble()
    .readObjectFromByteArray(reportBytes);
  // Only this report type keeps the query, report object and group page flag that the total page
  // count needs later.
  if ("GROUP_REPORT_BOTH".equalsIgnoreCase(this.reportType)) {
   runtimeSqlBean = new RuntimeSqlBean();// 这次请求初始化一个对象
   // 加载报表后，先把运营语句先存起来
   TableData tableData = (((GroupReport) report).getTableData());
   if (tableData instanceof ITableData)
    executeSQL = ((ITableData) tableData).getNewQuery();
   runningReport = report;

   if (report instanceof GroupReport) {
    int groupPages[] = ((GroupReport) report).getGroupPages();
    if (groupPages != null) {
     groupPageFlag = this.isRepageFlag(groupPages);
    }
   }
  }
  // Drops the reference to the serialized bytes once the report object exists.
  reportBytes = null;
  ReportTools.converToRunInServerTableDataForGroupReport(report);// 设置为默认的服务端计算sql

  // The year setting is read on the request thread and copied into the worker thread's session
  // context, so the report is computed against the same year.
  final String set_year = SessionUtil.getUserInfoContext().getSetYear();
  Thread thread = new Thread() {

   public void run() {
    SessionUtil.getUserInfoContext().setSetYear(set_year);
    try {
     initPageIterator(previewByDummyReportSettings, fromFix,
       report);
    } catch (Exception ex) {
     Log.logger.error("", ex);
    }
   }
  };
  thread.start();

  return null;
 }

 /**
  * Returns true as soon as any entry equals 2; for example {0, 2, 1} gives true, while null or {0,
  * 1} gives false.
  */
 public boolean isRepageFlag(int groupPages[]) {
  boolean flag = false;
  if (groupPages != null) {
   for (int i = 0; groupPages != null && i < groupPages.length; i++)
    if (groupPages[i] == 2) {
     flag = true;
     break;
    }
  }

  return flag;
 }

 /**
  * The report most recently handed to initPageIterator.
  */
 private Report report = null;

 /**
  * Creates the cache on first use, keyed by the current user's report id, so sysUserBean must be
  * set before the first call.
  */
 protected BatchTempFile getBatchCatchFile() {
  if (this.batchCatchFile == null) {
   batchCatchFile = new BatchTempFile(sysUserBean.getReportId(), false);
   batchCatchFile.setUseThread(true);
  }
  return batchCatchFile;
 }

 /**
  * Runs on the worker thread started by executePrintReport. It ends in state 2 or 3 on success and
  * 99 on failure. In page-by-page mode it starts the first-page listener even after a failure.
  */
 protected void initPageIterator(boolean previewByDummyReportSettings,
   boolean fromFix, Report report) throws Exception {
  // Clears pages cached by an earlier run so that cache indexes match the new iterator.
  if (this.batchCatchFile != null)
   this.getBatchCatchFile().release();

  this.report = report;
  if (hasTotalPage) {
   this
     .setReportExecuteState(3);
  } else {
   this
     .setReportExecuteState(1);
  }
  this.setCancel(false);
  long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;

  if (!(report instanceof GroupReport))
   throw new ReportException("报表必须是GroupReport对象");
  GroupReport groupReport = (GroupReport) report;
  try {

   // Swaps in the current runtime table data when one exists, so the iterator reads from it rather
   // than from the table data stored in the report.
   TableData tableData = this.getCurrentRuntimeTableData();
   if (tableData != null)
    groupReport.setTableData(tableData);

   // 更新报表公式参数
   ReportParameterOP reportParameterOP = new ReportParameterOP();
   reportParameterOP.updateReportFormulaParameters(report);
   if (report != null)
    report.getParameters();

   CellElementTools.copyCellElementFormulaToNote(report);

   if (Log.isDebugEnabled()) {
    StringBuffer txt = new StringBuffer();
    txt.append("开始generateReportPageIterator");

    Log.logger.debug(txt.toString());
   }
   // A cancel request before generation stops here; the finally block then releases the iterator.
   if (this.isCancel()) {
    return;
   }

   try {
    ReportTools.regNameSpace(groupReport);

    reportPageIterator = groupReport.generateReportPageIterator();
   } catch (Exception ex) {
    Log.logger.error("报表对象运算出错", ex);
    // A NullPointerException is logged and swallowed, so the run continues with whatever iterator
    // reference remains (null if none was made); any other error reaches the outer catch.
    if (!(ex instanceof NullPointerException)) {
     throw ex;
    }
   }

   if (Log.isDebugEnabled()) {
    StringBuffer txt = new StringBuffer();
    txt.append(ReportTools.getLoggingTime(
      "sumGroupReport中,对GroupIterator的初始化完成.", begin));
    Log.logger.debug(txt.toString());
   }

   if (hasTotalPage) {
    this.setReportExecuteState(3);
   } else {
    this.setReportExecuteState(2);
   }
  } catch (Throwable ex) {
   ex.printStackTrace();
   this.setReportExecuteState(99);
   this.throwableException = ex;
   throw new Exception(ex);
  } finally {
   if (Log.isDebugEnabled()) {
    StringBuffer txt = new StringBuffer();
    txt.append("initPageIterator()").append(")结束. ");
    Log.logger.debug(ReportTools.getLoggingTime(txt.toString(),
      begin));
   }

   if (this.isCancel()) {
    this.releasePageIterator();
   }
   // 逐页模式下启动首页监听线程
   if (hasTotalPage == false) {
    this.startGetFirstPageListener();
   }
  }
 }

 /**
  * The listener thread calls hasNext once so the iterator has to work out whether a first page
  * exists. It then moves the state on: 1 or 5 becomes 12, 99 is kept, and any other state gets 10
  * added (2 becomes 12, 3 becomes 13).
  */
 protected void startGetFirstPageListener() {
  if (this.isCancel()) {
   return;
  }

  Thread t = new Thread() {

   public void run() {
    try {
     if (reportPageIterator != null) {
      boolean hasNext = reportPageIterator.hasNext();
      if (Log.isDebugEnabled()) {
       StringBuffer txt = new StringBuffer();
       txt.append("--------------------------------hasNext=")
         .append(hasNext);
       Log.logger.debug(txt.toString());
      }
     }
     if (Log.isDebugEnabled()) {
      StringBuffer txt = new StringBuffer();
      txt.append("更新前的状态是:").append(
        ReportExecuteState
          .toString(reportExecuteState));
      Log.logger.debug(txt.toString());
     }
     // 标记首页已就绪
     switch (reportExecuteState) {
     case 1:
     case 5:
      setReportExecuteState(12);
      break;
     case 99:
      break;
     default:
      setReportExecuteState(reportExecuteState + 10);
      break;
     }
    } catch (Exception ex) {
     Log.logger.error("", ex);
     setReportExecuteState(99);
     throwableException = ex;
    }
   }
  };
  t.start();
 }

 /**
  * Always returns 0 regardless of the user.
  */
 public int getCurrentPageIndex(SysUserBean sysUserBean)
   throws ReportPrintException {
  return 0;
 }

 /**
  * 真正获取打印报表的方法
  */
 public ReportPage getPrintReportPage(SysUserBean sysUserBean, int index)
   throws ReportPrintException {
  return this.getPageReport(index);
 }

 /**
  * Returns null when no page exists at the index or the iterator is used up; errors are wrapped in
  * ReportPrintException.
  */
 private ReportPage getReportPageFromIterator(int index)
   throws ReportPrintException {
  IndexAndReportPage indexAndReportPage = null;

  ReportPage reportPage = null;
  try {
   indexAndReportPage = getIndexAndReportPage(index);
   if (indexAndReportPage == null) {
    if (this.isCancel()) {
     this.releasePageIterator();
    }
    return null;
   }

   reportPage = indexAndReportPage.getReportPage();
   if (reportPage != null) {
    return reportPage;
   }
   return null;
  } catch (Exception e) {
   throw new ReportPrintException(e);
  }
 }

 /**
  * Pulls pages until the counter passes index and returns only the last one pulled, labelled with
  * the requested index. Example: with 2 pages pulled and index 4, it pulls three more and returns
  * the fifth. If index is already below the counter it returns null, because pages pulled earlier
  * are read from the cache instead.
  */
 protected IndexAndReportPage getIndexAndReportPage(int index)
   throws Exception {
  long begin = 0;
  if (Log.isDebugEnabled()) {
   begin = System.currentTimeMillis();
   StringBuffer txt = new StringBuffer();
   txt.append("getIndexAndReportPage(index=").append(index).append(
     ")开始");
   Log.logger.debug(txt.toString());
  }
  IndexAndReportPage indexAndReportPage = null;

  while (index >= reportPageSize) {
   if (Log.isDebugEnabled()) {
    StringBuffer txt = new StringBuffer();
    txt
      .append(
        "getIndexAndReportPage():this.reportPageIterator.hasNext()开始:")
      .append("pageIndex=").append(index);
    Log.logger.debug(txt.toString());
   }
   if (this.isCancel()) {
    this.releasePageIterator();
    break;
   }
   if (reportPageIterator != null && reportPageIterator.hasNext()) {
    indexAndReportPage = new IndexAndReportPage(index,
      (ReportPage) reportPageIterator.next());
    indexAndReportPage.getReportPage();
    reportPageSize++;
   } else {
    index = reportPageSize - 1;
    indexAndReportPage = new IndexAndReportPage(index, null);
    break;
   }
  }

  if (Log.isDebugEnabled()) {
   StringBuffer txt = new StringBuffer();
   txt.append("getIndexAndReportPage(index=").append(index).append(
     ")结束. ");
   Log.logger.debug(ReportTools.getLoggingTime(txt.toString(), begin));
  }

  // A cancel during the loop also stops the iterator after it exits.
  if (this.isCancel()) {
   this.releasePageIterator();
  }

  return indexAndReportPage;
 }

 /**
  * 只获取一页报表的内容
  */
 public byte[] getPrintReportPageByte(SysUserBean sysUserBean, int index)
   throws ReportPrintException {
  byte[] bytes = null;

  ReportPage reportPage = this.getPrintReportPage(sysUserBean, index);
  try {
   bytes = getConverAble().writeObjectToByteArray(reportPage);
  } catch (Exception ex) {
   throw new ReportPrintException(ex);
  }

  return bytes;
 }

 /**
  * 获取打印报表中的指定页的范围.
  */
 public byte[] getPrintReportPageByteByIndexs(SysUserBean sysUserBean,
   int[] indexScope) throws ReportPrintException {

  // 还没有支持。
  return null;
 }

 /**
  * 获得报表的总页数
  */
 public int getTotalPage(SysUserBean sysUserBean) throws ReportPrintException {
  int result = -1;
  if (hasTotalPage) {
   result = totalPage == null ? 0 : totalPage.intValue();
  } else {
   if (totalPage == null) {
    try {
     totalPage = getTotalPageByNext();
     result = totalPage == null ? 0 : totalPage.intValue();
    } catch (Exception ex) {
     throw new ReportPrintException(ex);
    }
   } else {
    result = totalPage.intValue();
   }
  }
  if (Log.isInfoEnabled()) {
   StringBuffer txt = new StringBuffer();
   txt.append("getTotalPage()=").append(result).append("\tstate=")
     .append(ReportExecuteState.toString(reportExecuteState));
   Log.logger.info(txt.toString());
  }
  return result;
 }

 /**
  * Serves cached pages directly. For an index past the cache it pulls each missing page in order
  * and saves it at the next free slot. Example: with 3 cached pages and index 5, pages are pulled
  * for slots 3, 4 and 5 and the last is returned. The loop stops early if the iterator ends
  * (returning null) or a cancel is seen.
  */
 private ReportPage getPageReport(int index) throws ReportPrintException {
  ReportPage reportPage = null;

  long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
  try {

   BatchTempFile batchCatchFile = this.getBatchCatchFile();
   if (batchCatchFile == null && Log.isDebugEnabled()) {
    StringBuffer txt = new StringBuffer(" batchCatchFile 为null");
    Log.logger.debug(txt.toString());
   }

   int pageLength = 0;
   if (batchCatchFile != null) {
    pageLength = batchCatchFile.getFileCount();
   }
   // Negative indexes are treated as the first page.
   if (index < 0)
    index = 0;

   int pageIndex = index;
   if (index >= pageLength) {
    for (int i = pageLength; i <= index; i++) {
     reportPage = this.getReportPageFromIterator(i);
     if (reportPage == null) {
      break;
     }
     pageIndex = batchCatchFile.getFileCount();
     batchCatchFile.save(pageIndex, reportPage);

     if (this.isCancel()) {
      break;
     }
    }

   } else {
    reportPage = (ReportPage) batchCatchFile.read(index);
   }

   if (Log.isDebugEnabled()) {
    StringBuffer txt = new StringBuffer();
    txt.append("getPageReport(index=").append(index).append(")结束. ");
    Log.logger.debug(ReportTools.getLoggingTime(txt.toString(),
      begin));
   }

   return reportPage;
  } catch (Exception ex) {
   Log.logger.error("", ex);
   throw new ReportPrintException(ex);
  }
 }

 /**
  * 释放页迭代的资源.
  */
 public boolean releaseServerData(SysUserBean sysUserBean) {
  this.releasePageIterator();
  if (batchCatchFile != null) {
   batchCatchFile.release();
  }
  return false;
 }

 /**
  * Closes the runtime table data; any error is only logged, and the result is always false.
  */
 public boolean releaseTableData(SysUserBean sysUserBean) {
  try {
   TableData tableData = this.getCurrentRuntimeTableData();
   ReportTools.closeTableData(tableData);
  } catch (Exception ex) {
   Log.logger.error("", ex);
  }
  return false;
 }

 /**
  * Sets state 9 even when there is no GroupIterator to stop; getTotalPage treats 9 as a signal to
  * give up waiting.
  */
 private void releasePageIterator() {
  this.setReportExecuteState(9);
  if (reportPageIterator != null
    && reportPageIterator instanceof GroupIterator) {
   GroupIterator groupIterator = (GroupIterator) this.reportPageIterator;
   groupIterator.setStopThread(true);
   groupIterator.clearCache();
   groupIterator.release();
   if (Log.isDebugEnabled()) {
    StringBuffer txt = new StringBuffer();
    txt.append("对 GroupIterator 进行release()");
    Log.logger.debug(txt.toString());
   }
  }
 }

 /**
  * Computes the total page count on a background thread with the caller's year setting; any error
  * sets state 99 and keeps the cause for getReportExecuteState.
  */
 public Object executeReportTotalPage(SysUserBean sysUserBean)
   throws Exception {
  final String set_year = SessionUtil.getUserInfoContext().getSetYear();
  Thread t = new Thread() {

   public void run() {
    SessionUtil.getUserInfoContext().setSetYear(set_year);
    try {
     getTotalPage();
    } catch (Throwable ex) {
     setReportExecuteState(99);
     throwableException = ex;
     Log.logger.error("", ex);
    }
   }
  };
  t.start();
  return null;
 }

 /**
  * Cached total page count; null or -1 means not yet known.
  */
 protected Integer totalPage = null;

 /**
  * 在得到结果之前,一直在等待.
  */
 protected Integer getTotalPage() throws Exception {
  if (Log.isInfoEnabled()) {
   StringBuffer txt = new StringBuffer();
   txt.append("计算总页数的线程开始工作.totalPage=").append(totalPage);
   Log.logger.info(txt.toString());
  }
  while (true) {
   if (this.reportExecuteState == 1
     || this.reportExecuteState == 3
     || this.reportExecuteState == 9
     || this.reportExecuteState == 99) {
    if (9 == this.reportExecuteState) {
     return null;
    }
    switch (this.reportExecuteState) {
    case 9:
    case 99:
     return null;
    default:
     try {
      Thread.sleep(1000);
     } catch (Exception ex) {
      Log.logger.error("", ex);
     }
    }
   } else {
    break;
   }
  }

  if (Global.loginmode == 1)
   totalPage = null;

  if (totalPage == null || totalPage.intValue() == -1) {

  } else {
   return totalPage;
  }
  Integer totalPageTmp = null;
  if (hasTotalPage) {
   totalPageTmp = getTotalPageByHasTotalPage();
  } else {
   totalPageTmp = getTotalPageByNext();
  }
  totalPage = totalPageTmp;
  return totalPage;
 }

 /**
  * Drains the iterator through getPageReport so every remaining page is cached, then uses the
  * cache size as the total if the iterator reports it can be read. It marks state 7 or 8 while
  * running and 7 or 6 when done, and returns -1 when no count was obtained.
  */
 private Integer getTotalPageByNext() throws Exception {
  Integer totalPageTmp = null;
  int state = hasTotalPage ? 7
    : 8;
  this.setReportExecuteState(state);
  try {
   if (Log.isInfoEnabled()) {
    StringBuffer txt = new StringBuffer();
    txt.append("开始 通过next方式取得总页数:reportPageSize=").append(
      reportPageSize);
    Log.logger.info(txt.toString());
   }
   if (null != reportPageIterator
     && reportPageIterator instanceof GroupIterator) {

    GroupIterator gi = (GroupIterator) reportPageIterator;
    // The index requested starts one past the pulled counter and grows by one each round;
    // getPageReport fills every cache slot up to it, so no page is skipped.
    int tmpPageIndex = reportPageSize;
    while (reportPageIterator.hasNext()) {
     tmpPageIndex++;
     this.getPageReport(tmpPageIndex);
    }

    boolean isGet = gi.isEnableGet();
    if (isGet) {
     totalPageTmp = new Integer(this.getBatchCatchFile()
       .getFileCount());
    }

    if (Log.isInfoEnabled()) {
     StringBuffer txt = new StringBuffer();
     txt.append("通过next方式取得总页数:totalPageTmp=").append(
       totalPageTmp);
     Log.logger.info(txt.toString());
    }
   } else {
    if (Log.isInfoEnabled()) {
     StringBuffer txt = new StringBuffer();
     txt
       .append(
         "开始 通过next方式取得总页数:这里不对了,reportPageIterator有问题:")
       .append(
         reportPageIterator == null ? "reportPageIterator==null"
           : reportPageIterator.getClass()
             .getName());
     Log.logger.info(txt.toString());
    }
   }
  } catch (Exception ex) {
   throw ex;
  } finally {
   state = hasTotalPage ? 7
     : 6;
   this.setReportExecuteState(state);
  }

  if (null == totalPageTmp) {
   totalPageTmp = new Integer(-1);
  }
  return totalPageTmp;
 }

 /**
  * 更新报表表述语句
  * 
  * @param inputReport
  * @throws Exception
  */
 protected void updateReprotQuerySql(Report inputReport) throws Exception {
  if (inputReport == null) {
   return;
  }
  // 1、持久报表的语句更新;
  ReportQueryOP reportQueryOP = new ReportQueryOP();
  reportQueryOP.setSysUserBean(sysUserBean);
  if (inputReport instanceof GroupReport) {
   reportQueryOP.parseReportSql(inputReport, runtimeSqlBean);
  } else {
   for (Iterator tableDataNameIterator = inputReport
     .getTableDataNameIterator(); tableDataNameIterator.hasNext();) {
    String tableDataName = (String) tableDataNameIterator.next();

    TableData tableData = inputReport.getTableData(tableDataName);
    if (tableData instanceof DBTableData) {
     reportQueryOP.parseReportSql(inputReport, runtimeSqlBean);
    }
   }
  }
 }

 /**
  * 报表参数、报表公式更新；
  * 
  * @param report
  * @throws Exception
  */
 protected void setReportInformation(Report report) throws Exception {
  if (this.isCancel()) {
   this.releasePageIterator();
   return;
  }

  if (report == null) {
   if (Log.isDebugEnabled()) {
    Log.logger.debug("报表对象为空");
   }
   throw new RuntimeException("程序内部问题,报表对象report==null,(hashCode="
     + this.hashCode() + ")");
  }

  updateReprotQuerySql(report);

  // 1、更新报表公式;
  ReportParameterOP reportParameterOP = new ReportParameterOP();
  reportParameterOP.updateReportFormulaParameters(report);

  // 2、更新报表主表的表述;
  if (report instanceof GroupReport) {
   ITableData table = (ITableData) ((GroupReport) report).getTableData();

   // In both branches the table's parameter values are updated from the report's parameter list.
   if (ReportTools.getReportType(report).equalsIgnoreCase(
     "RSTATIC")) {
    Parameter[] paramArray = table.getParameters();// 更新报表的参数值;
    List paramList = ReportTools.getReportParameterList(report); // 取得报表参数信息;
    ReportParameterOP.updateTableParameterValue(paramArray, // 更新报表参数;
      paramList);
   } else {
    Parameter[] paramArray = table.getParameters();// 更新报表的参数值;
    List paramList = ReportTools.getReportParameterList(report); // 取得报表参数信息;
    ReportParameterOP.updateTableParameterValue(paramArray, // 更新报表参数;
      paramList);
   }
  }

  if (report != null)
   report.getParameters();

  TableData tableData = (((GroupReport) report).getTableData());
  if (tableData instanceof ITableData)
   executeSQL = ((ITableData) tableData).getNewQuery();

  if (this.isCancel()) {
   this.releasePageIterator();
  }

  if (Log.isDebugEnabled()) {
   Log.logger.debug("服务端报表参数、报表相关信息处理结束，准备计算");
  }
 }

 /**
  * First tries the GroupIterator's own total, but only in total-page mode, when no group page
  * equals 2 and the iterator reports it can be read. Otherwise it counts pages with a
  * SimpleDetailService query, and if that gives -1 it counts again using the report's group
  * columns, counts and page settings.
  */
 private Integer getTotalPageByHasTotalPage() throws Exception {
  Integer totalPageTmp = null;
  int state = this.hasTotalPage ? 7
    : 8;
  this.setReportExecuteState(state);

  try {
   if (this.hasTotalPage && null != reportPageIterator
     && reportPageIterator instanceof GroupIterator
     && groupPageFlag == false) {
    GroupIterator gi = (GroupIterator) reportPageIterator;
    boolean isGet = gi.isEnableGet();
    if (isGet) {
     totalPageTmp = new Integer(gi.getTotalPage());
    }
   }
   if (null == totalPageTmp) {
    SimpleDetailService simpleDetailService = null;
    try {

     // Without stored query text, the report information is rebuilt first so that executeSQL is
     // filled before the query is run.
     if (StringEx.isEmpty(executeSQL)) {
      this.setReportInformation(runningReport);
     }
     simpleDetailService = new SimpleDetailService(runningReport,
       executeSQL);

     if (simpleDetailService.getTotalPageSize().intValue() != -1) {
      totalPageTmp = simpleDetailService.getTotalPageSize();
     } else {

      if (null != reportPageIterator) {
      }

      if (runningReport instanceof GroupReport) {
       int inner[] = ((GroupReport) runningReport)
         .getGroupColumnIndexs();
       int innerPageCount[] = ((GroupReport) runningReport)
         .getGroupCounts();
       int innerPage[] = ((GroupReport) runningReport)
         .getGroupPages();
       totalPageTmp = simpleDetailService.getTotalPageSize(inner,
         innerPageCount, innerPage);
       resultCount = simpleDetailService.getResultCount();

      }

     }
    } catch (Exception ex) {
     throw ex;
    } finally {
     // The detail service is released and the state reset to 7 or 6 whether the count succeeds or
     // throws.
     if (simpleDetailService != null) {
      simpleDetailService.release();
     }
     state = this.hasTotalPage ? 7
       : 6;
     this.setReportExecuteState(state);
    }
   }
  } catch (Exception ex) {
   throw ex;
  } finally {
   state = this.hasTotalPage ? 7
     : 6;
   this.setReportExecuteState(state);

  }
  if (Log.isInfoEnabled()) {
   StringBuffer txt = new StringBuffer();
   txt.append("从groupIterator中取得总页数了,值是:").append(totalPageTmp);
   Log.logger.info(txt.toString());
  }

  if (null == totalPageTmp) {
   totalPageTmp = new Integer(-1);
  }
  return totalPageTmp;
 }

 /**
  * Blocks on getTotalPage until the count is known or the run stops. Example: with 3 pages pulled
  * and 5 in total, index 2 has both previous and next, while index 3 gets no next because it is
  * past the pulled count.
  */
 protected PaginationBean getPaginationBeanWithTotalPage(int index)
   throws Exception {
  long begin = Log.isDebugEnabled() ? System.currentTimeMillis() : 0;
  PaginationBean paginationBean = new PaginationBean();
  Integer totalPage = this.getTotalPage();
  boolean hasPre = false;
  boolean hasNext = false;

  if (this.isCancel()) {
   this.releasePageIterator();
   return paginationBean;
  }

  // A previous page exists for any index from 1 up to the pulled count.
  if (index > 0 && index <= reportPageSize)
   hasPre = true;

  if (index == reportPageSize - 1) {
   if (reportPageIterator == null) {
    hasNext = false;
   } else {
    if (totalPage == null)
     hasNext = false;
    else if (index < totalPage - 1)
     hasNext = true;
   }
  } else if (index < reportPageSize - 1) {
   hasNext = true;
  }

  paginationBean.setHasPrevious(hasPre);
  paginationBean.setHasNext(hasNext);

  // An unknown total is sent as -1.
  if (totalPage == null)
   paginationBean.setTotalPageCount(-1);
  else
   paginationBean.setTotalPageCount(totalPage);

  if (Log.isDebugEnabled()) {
   StringBuffer txt = new StringBuffer();
   txt.append(
     ReportTools.getLoggingTime("判断是否有下一页结束," + "总页数共"
       + paginationBean.getTotalPageCount() + "页", begin));

   Log.logger.debug(txt.toString());
  }

  if (this.isCancel()) {
   this.releasePageIterator();
  }

  return paginationBean;
 }

 /**
  * Never computes a total and always reports -1. At the last pulled page it asks the iterator for
  * more, then falls back to the cache size; for example, index 2 with 4 cached pages still gets a
  * next page.
  */
 protected PaginationBean getPaginationBeanOneByOne(int index)
   throws Exception {

  PaginationBean paginationBean = new PaginationBean();
  int totalPage = -1;
  paginationBean.setTotalPageCount(totalPage);
  boolean hasPre = false;
  boolean hasNext = false;
  if (index > 0 && index <= reportPageSize)
   hasPre = true;

  if (index == reportPageSize - 1) {
   hasNext = this.reportPageIterator == null ? false
     : reportPageIterator.hasNext();
   if (hasNext == false) {
    hasNext = (index < this.getBatchCatchFile().getFileCount() - 1);
   }
  } else if (index < reportPageSize - 1) {
   hasNext = true;
  }

  paginationBean.setPageIndex(index);
  paginationBean.setHasNext(hasNext);
  paginationBean.setHasPrevious(hasPre);

  return paginationBean;
 }

 /**
  * The mode fixed at executePrintReport picks which pagination rule is used.
  */
 public PaginationBean getPaginationBean(SysUserBean sysUserBean, int index)
   throws Exception {
  if (hasTotalPage) {
   return getPaginationBeanWithTotalPage(index);
  } else
   return getPaginationBeanOneByOne(index);
 }

 /**
  * An error state returns at once with the stored cause. Otherwise, in total-page mode with state
  * 2 or 3, a GroupIterator that reports it can be read moves the state to 6 on both this object
  * and the returned bean.
  */
 public ReportStateAndErrorBean getReportExecuteState(SysUserBean sysUserBean)
   throws Exception {
  
  ReportStateAndErrorBean errorBean = new ReportStateAndErrorBean(this.reportExecuteState);
  if(ReportExecuteState.isHasException(this.reportExecuteState)){
   errorBean.setThrowable(this.throwableException);
   return errorBean;
  }
  
  if (Log.isInfoEnabled()) {
   StringBuffer txt = new StringBuffer();
   txt.append("--判断前的reportExecuteState=").append(
     ReportExecuteState.toString(this.reportExecuteState)).append(
     ",hasTotalPage=").append(this.hasTotalPage);
   Log.logger.info(txt.toString());
  }
  boolean isGenerPageIng = (this.reportExecuteState == 2 || this.reportExecuteState == 3);

  // 有总页数且数据已取完时，状态置为预览结束
  if (this.hasTotalPage && isGenerPageIng && null != reportPageIterator
    && reportPageIterator instanceof GroupIterator) {
   GroupIterator gi = (GroupIterator) reportPageIterator;
   boolean isEndOfGetData = gi.isEnableGet();
   if (isEndOfGetData) {
    this
      .setReportExecuteState(6);
    errorBean.setState(6);
   }
  }

  if (Log.isInfoEnabled()) {
   StringBuffer txt = new StringBuffer();
   txt.append("--判断后的reportExecuteState=").append(
     ReportExecuteState.toString(errorBean.getState()));
   Log.logger.info(txt.toString());
  }
  return errorBean;
 }
}
