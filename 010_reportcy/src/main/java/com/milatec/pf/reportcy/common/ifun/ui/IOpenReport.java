package com.milatec.pf.reportcy.common.ifun.ui;

/**
 * @todo 表达打开报表的意思接口,本地路径表示现在路径 服务器路径的格式 /name1/name2/...
 */
public interface IOpenReport {
  /**
   * A single path string carries both local and server forms, so each implementation must tell
   * them apart.
   */
  public void openReport(String path) throws Exception;
}
