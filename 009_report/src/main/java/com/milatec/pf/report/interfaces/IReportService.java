/*
 * registerReport returns an input window name; saveReport takes such a name plus a document path.
 */
package com.milatec.pf.report.interfaces;

import java.util.Map;
import java.util.Vector;

public interface IReportService {
  
  /** 按报表ID注册报表，返回输入窗口名称 */
  public String registerReport(String repID, Map vairMap, Map valueMap);

  public void saveReport(String winName, String docPath) throws Exception;
  
  public Vector getRepParam();


}
