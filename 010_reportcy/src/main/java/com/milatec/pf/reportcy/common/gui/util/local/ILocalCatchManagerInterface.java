/*
 * Contract for local cache managers: loading and saving a LocalCatchBean or a Report, loading and
 * saving the template, importing and exporting settings files, and getting and setting the report
 * ID and type the manager works on. LocalCacheUtil picks an implementation by report type.
 */
package com.milatec.pf.reportcy.common.gui.util.local;

import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.fr.report.Report;

import java.io.File;

/**
 * 本地数据缓冲操作接口
 */
public interface ILocalCatchManagerInterface {

  public void load(Report report);

  /**
   * Has no arguments, so it loads by the report ID and type held in the manager.
   */
  public LocalCatchBean load();

  public LocalCatchBean load(String reportID);

  public Report loadCpt(String reportID);

  public void saveCpt(Report report);

  public LocalCatchBean loadByPrefix(String filePrefix);

  public void save(Report report);

  public void save(LocalCatchBean localCatchBean);

  public void save(LocalCatchBean localCatchBean, boolean regDefault);

  public boolean exportReportLocalSetting(String targetPath, Report report);

  public boolean exportReportLocalSetting(String targetPath, String reportID);

  public boolean importLocalSetting(File fileSrc, Report report) throws
      Exception;

  public boolean importLocalSetting(File fileSrc, String reportID) throws
      Exception;

  public LocalCatchBean getLocalCatchBean(String reportID);

  public LocalCatchBean getLocalCatchBean(String reportID, String reportType);

  public String getReportID();

  public void setReportID(String reportID);

  public String getReportType();

  public void setReportType(String reportType);

  public void save(Report report, boolean regDefault);

  /**
   * AbstractXMLFileManager provides no body for this method, so each concrete subclass must
   * implement it.
   */
  public void save(Report report, int oprFlag);


}
