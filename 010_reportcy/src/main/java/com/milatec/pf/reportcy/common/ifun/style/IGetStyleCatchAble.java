/*
 * Gives access to a style cache and fetches a report page by index through the cached-style path,
 * throwing ReportException on failure.
 */
package com.milatec.pf.reportcy.common.ifun.style;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.fr.report.ReportPage;

/**
 * @todo 获取对形的缓沖式样記录可以进行本地缓沖remote
 */
public interface IGetStyleCatchAble
{
  public IStyleCacheAble getStyleCatchAble();

  public ReportPage getReportPageWithCacheStyle(int pageIndex) throws ReportException;
}
