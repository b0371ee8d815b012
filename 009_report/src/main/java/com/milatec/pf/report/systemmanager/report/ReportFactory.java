/*
 * Hands out one shared report service and one shared report engine. Each is fetched lazily from
 * its own Spring configuration file on first request. Both getters are synchronized on the class,
 * so concurrent first calls through them look the bean up once.
 */
package com.milatec.pf.report.systemmanager.report;

import com.milatec.pf.report.interfaces.IRepEngine;
import com.milatec.pf.report.interfaces.IReportService;
import com.milatec.pf.util.BeanFactoryUtil;

import org.springframework.beans.factory.BeanFactory;

//获得该系统的IReportService报表Custom服务
//获得该系统的IRepEngine报表Engine服务
//为方便报表处理共用
public class ReportFactory {
  public static IRepEngine repEngine = null;
  public static IReportService repService = null;

  public ReportFactory() {}

  /**
   * If the lookup throws, the stack trace is printed and null is returned. The field stays null,
   * so the next call tries again. Assigning the public field directly bypasses the lookup.
   */
  public static synchronized IReportService getRepService() {
    try {
      if (repService == null) {
        BeanFactory factory =
            BeanFactoryUtil.getBeanFactory(
                "com/milatec/pf/report/interfaces/reportconf.xml");
        repService = (IReportService) factory.getBean("sys.reportService");
      }
    }
    catch (
        Exception e) {
      e.printStackTrace();
    }
    return repService;
  }

  public static synchronized IRepEngine getRepEngine() {
    try {
      if (repEngine == null) {
        BeanFactory factory =
            BeanFactoryUtil.getBeanFactory(
                "com/milatec/pf/report/interfaces/reportengineconf.xml");
        repEngine = (IRepEngine) factory.getBean("sys.reportEngineService");
      }
    }
    catch (
        Exception e) {
      e.printStackTrace();
    }
    return repEngine;
  }
}
