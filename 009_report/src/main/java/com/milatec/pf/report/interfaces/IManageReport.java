/*
 * Declares report-management operations: fetching a report by ID, listing fetch plans and their
 * columns, finding the columns, parameters and attached-table data that reference a report, and
 * checking and creating menus from a ReportMakeMenuItem. Every method may throw a checked
 * Exception, and collection results come back as untyped Vectors or CoreModel.
 */
package com.milatec.pf.report.interfaces;

import com.milatec.pf.report.systemmanager.glquery.core.model.CoreModel;
import com.milatec.pf.report.systemmanager.reportmanager.model.ReportItem;
import com.milatec.pf.report.systemmanager.reportmanager.model.ReportMakeMenuItem;

import java.util.Vector;

public interface IManageReport {
  //按报表ID查询报表
  ReportItem queryReportByReportID(String report_id) throws Exception;

  //返回取数方案链接报表
  CoreModel queryAll() throws Exception;

   //查询取数方案的所有列
  CoreModel queryAllCol(String FilterId) throws Exception;

  //查询所有引用该报表的列信息
  Vector queryAllColByReport(String report_id) throws Exception;

  //查询所有引用该报表的参数信息
  Vector queryAllParByReport(String report_id) throws Exception;

  //在做报表时查询报表名称
  String[] doQueryReportNameByID(String report_id) throws Exception;

  //根据报表名查询附加表数据
  public Vector queryAllRetroByReport(String report_id) throws Exception;

  //查询所有编辑列与核算要素
  CoreModel queryAllColFromModel() throws Exception;
  



  public void checkIsHasMenu(ReportMakeMenuItem reportMakeMenuItem) throws
      Exception;

  public void makeMenu(ReportMakeMenuItem reportMakeMenuItem) throws Exception;
}
