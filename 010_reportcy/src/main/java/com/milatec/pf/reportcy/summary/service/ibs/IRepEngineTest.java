/*
 * Example of driving RepEngineBO end to end: read a report file, convert a GroupReport to
 * ISummaryReport with ReportConver, and run excute. It then prints the temp table name, the cache
 * table name and SQL strings taken from the runtime SQL bean. All the work happens in the
 * constructor, so it runs when the test class is created, and the test method is empty. With
 * autoTestFlag false, only the single fixed file runs and the constructor returns before the
 * directory loop.
 */
package com.milatec.pf.reportcy.summary.service.ibs;

import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.object.RuntimeMuiltSQLBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.ISummaryReport;
import com.milatec.pf.reportcy.summary.service.bs.RepEngineBO;
import com.milatec.pf.reportcy.summary.util.ReportConver;
import com.milatec.pf.util.Global;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.io.File;

import junit.framework.TestCase;

/** 引擎调用方式示例*/
public class IRepEngineTest extends TestCase {

	public IRepEngineTest() {
		Global.loginmode = 0;
		// 是否为批量测试
		boolean autoTestFlag = false;
		String fileName = "C:\\0722.xml";
		String path = "C:\\temp";
		// 设置用户信息登录年度
		ReportSessionUtil.getUserInfoContext().setSetYear("2007");
		// 不是批量测试就直接执行指定的文件
		if (!autoTestFlag) {
			try {
				File file = new File(fileName);
				// A report that is not a GroupReport is passed over without output, and the
				// constructor still returns.
				Report report = ReportTools.readReportByPath(file);
				if (report instanceof GroupReport) {
					GroupReport groupReport = (GroupReport) report;
					// 把帆软的GroupReport转换成ISummaryReport
					ISummaryReport summaryReport = ReportConver.converToSummary(groupReport);
					RepEngineBO repEngineBO = new RepEngineBO();
					repEngineBO.excute(summaryReport);
					String soureTable = repEngineBO.getExcuteSourceTable();
					String soureTableCache = repEngineBO.getCacheTable();
					System.out.println("执行成功，临时表名：" + soureTable);
					System.out.println("执行成功，后台缓存模式下，临时表名：" + soureTableCache);

					RuntimeMuiltSQLBean runtimeMuiltSQLBean = new RuntimeMuiltSQLBean();
					// The runtime SQL bean is cast to RuntimeMuiltSQLBean; any other
					// RuntimeSqlBean type raises ClassCastException, which the generic catch below
					// rethrows.
					runtimeMuiltSQLBean = (RuntimeMuiltSQLBean) repEngineBO.getRuntimeSqlBean();
					String strsql = runtimeMuiltSQLBean.getSQL("后台缓存模式，引擎返回的Cache_SQL语句");
					System.out.println("后台缓存模式，引擎返回的Cache_SQL语句:" + strsql);
					String strallsql = runtimeMuiltSQLBean.getSQL("引擎返回的完整SQL语句");
					System.out.println("引擎返回的完整SQL语句:" + strallsql);
				}
				return;
			} catch (SummaryException sqle) {
				System.out.println("执行失败，文件名：" + fileName + ";");
				System.out.println("引擎返回的完整SQL语句：" + sqle);
				// In single-file mode every failure is rethrown unchecked, so creating the test
				// object fails.
				throw new RuntimeException(sqle);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		// 批量测试，逐个执行目录下的文件
		File f = new File(path);
		String[] fileList = f.list();
		// In batch mode a failure in one file is only printed and the loop goes on. A file that is
		// not a GroupReport returns from the constructor and ends the whole batch.
		for (int i = 0; i < fileList.length; i++) {
			try {
				fileName = path + "\\" + fileList[i];
				File file = new File(fileName);
				Report report = ReportTools.readReportByPath(file);
				if (!(report instanceof GroupReport)) {
					return;
				}
				GroupReport groupReport = (GroupReport) report;
				// 把帆软的GroupReport转换成ISummaryReport
				ISummaryReport summaryReport = ReportConver.converToSummary(groupReport);
				RepEngineBO repEngineBO = new RepEngineBO();
				repEngineBO.excute(summaryReport);
				String soureTable = repEngineBO.getExcuteSourceTable();
				RuntimeMuiltSQLBean runtimeMuiltSQLBean = new RuntimeMuiltSQLBean();
				runtimeMuiltSQLBean = (RuntimeMuiltSQLBean) repEngineBO.getRuntimeSqlBean();
				runtimeMuiltSQLBean.getSQL("引擎返回的完整SQL语句");
				System.out.println("执行成功，第" + i + "文件名：" + path + "\\" + fileList[i] + ";临时表名：" + soureTable);
			} catch (SummaryException sqle) {
				System.out.println("执行失败，文件名：" + fileName + ";");
				System.out.println("引擎返回的完整SQL语句：" + sqle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void testExcuteISummaryReport() {
	}

}
