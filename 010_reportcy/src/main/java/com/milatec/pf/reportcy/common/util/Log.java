package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.util.log.LogInstance;

import org.apache.log4j.Logger;

/**
 * 报表的日志. logger 由 LogInstance 按 log4j_cy_report.properties 配置.
 */
public class Log {
	public static Logger logger = LogInstance.getInstance().getLog();

	public static boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public static boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}
}
