package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.ifun.IGetReportPageAble;
import com.milatec.pf.reportcy.common.ifun.IReleaseServerDataClient;
import com.milatec.pf.reportcy.common.ifun.operator.IGetReportAble;
import com.milatec.pf.reportcy.common.ifun.operator.IGetRuntimeSQLAble;
import com.milatec.pf.reportcy.common.ifun.print.IPrintAble;
import com.milatec.pf.reportcy.object.PaginationBean;
import com.milatec.pf.reportcy.object.SysUserBean;
import com.fr.report.ReportSettings;

/**
 * 预览接口
 */
public interface IPreviewAble extends IGetReportPageAble,IPrintAble,IGetReportAble,IReleaseServerDataClient,IGetRuntimeSQLAble
{
  /**
   * 预览报表
   * @param reportID int
   * @param forPrint boolean
   */
  public void previewReport(int reportID,boolean forPrint)
      throws Exception;

  /**
   * 根据pagination服务器获得分页对象
   * @param user SysUserBean
   * @param pageIndex int
   * @return PaginationBean
   */
  public PaginationBean getPaginationBean(SysUserBean user,  int pageIndex) throws Exception;


  /**
   * The report type is a free string, and no values are fixed here.
   */
  public String getReportType();

  /**
   * 增加对报表面板用户所做的更改的更新
   * @param reportSettings 待返回的ReportSettings
   * @return 更新过的ReportSettings
   */
  public ReportSettings updateReportSettings(ReportSettings reportSettings);
}
