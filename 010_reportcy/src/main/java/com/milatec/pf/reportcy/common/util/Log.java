package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.util.log.LogInstance;

import org.apache.log4j.Logger;

/**
 * 报表的日志. logger 由 LogInstance 按 log4j_cy_report.properties 配置.
 */
public class Log {
	public static Logger logger = getLogger();

	/**
	 * LogInstance 的日志; 它无法初始化时用 com.milatec 的 log4j 日志.
	 */
	private static Logger getLogger() {
		LogInstance instance = LogInstance.getInstance();
		return instance == null ? Logger.getLogger("com.milatec") : instance.getLog();
	}

	public static boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public static boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}
}
