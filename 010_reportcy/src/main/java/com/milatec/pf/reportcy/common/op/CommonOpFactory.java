/*
 * Lazily creates and caches one shared IReportCommonLogic in a static field. When running in a
 * server outside local-debug and offline modes, it is the server bean named
 * report.serverReportCommonLogic; in every other case it is a ClientReportCommonImpl.
 */
package com.milatec.pf.reportcy.common.op;

import com.milatec.pf.reportcy.common.service.ibs.IReportCommonLogic;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.reportcy.object.IS;

/**
 * 获取操作者的接口
 * 
 */

public class CommonOpFactory {

	private static IReportCommonLogic op = null;

	public static IReportCommonLogic getOP() {
		// If the server bean lookup returns null, op stays null and the lookup is repeated on the
		// next call.
		if (op == null) {
			if (!IS.isLocalDebug() && !IS.isOfflineApplication()) {
				if (IS.isRunInServer()) {

				}
			}

			if (!IS.isLocalDebug() && !IS.isOfflineApplication()) {
				if (IS.isRunInServer()) {
					op = (IReportCommonLogic) ReportSessionUtil.getServerBean("report.serverReportCommonLogic");
				} else {
					op = new ClientReportCommonImpl();
				}
			} else {
				op = new ClientReportCommonImpl();
			}
		}
		return op;
	}

}
