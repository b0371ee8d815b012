/*
 * Declares the input engine's report data access, with most calls keyed by a report ID string:
 * queries for columns, export columns and parameters, columns without elements, retro data, sum
 * and account columns, linked reports and link records, plus temp-table deletion. Most results are
 * untyped Vectors; queryReportObj returns a ReportObj.
 */
package com.milatec.pf.report.interfaces;

import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReportLinkInfo;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReportObj;

import java.util.Vector;

public interface IPublicInputEngine {
  /**
   * Takes a raw Vector; the signature doesn't fix what its elements are.
   */
  void addOrUpdateCheckBack(Vector vec1)throws Exception;
  Vector queryQam(String rep_id) throws Exception;
  Vector queryCol(String rep_id) throws Exception;
  Vector queryExportCol(String rep_id) throws Exception;
  Vector queryNoEleCol(String rep_id) throws Exception;
  Vector queryRetro(String rep_id) throws Exception;
  Vector queryExportPar(String rep_id) throws Exception;
  Vector querySumAndAccountCol(String rep_id)throws Exception;
  /**
   * Takes the same report ID as the queries, so temp tables are tracked per report.
   */
  void deleTmpTabs(String rep_id)throws Exception;

  //查询所有模型id
  //页面将显示对应报表id
  Vector queryAllReportId()throws Exception;

  //查询所有关联id属于本报表id的报表信息
  Vector queryReport(String rep_id)throws Exception;


  /**
   * 根据报表编号返回对应的关联关系表中的记录
   * @param rep_id 报表编号
   * @return Vector 关联关系表中的记录
   * @throws Exception
   */
  public Vector queryReportLink(String rep_id) throws Exception;
  
  /**
   * 根据报表编号返回ReportObj
   * @param rep_id
   * @return
   * @throws Exception
   */
  public ReportObj queryReportObj(String rep_id) throws Exception;
  
  /**
   * 导入报表时保存关联表字段信息
   * @param eliminate_report_id 抵销报表编码
   * @param vLinkInfo 关联关系集合
   * @throws Exception
   */
  void addReportLinks(String eliminate_report_id, Vector vLinkInfo) throws Exception;
  
  /**
   * Single-link counterpart of addReportLinks, taking one ReportLinkInfo instead of a report code
   * and a Vector of links.
   */
  public void addReportLink(ReportLinkInfo info) throws Exception;

  public void deleteReportLink(ReportLinkInfo info) throws Exception;

}
