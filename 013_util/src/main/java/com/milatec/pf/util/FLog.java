/*
 * Writes log records through a new local LogBO while Global.mainFrame is null, and through a
 * remote ILog service found via BeanFactoryUtil once a main frame exists.
 */
package com.milatec.pf.util;

import com.milatec.pf.util.interfaces.ILog;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.service.LogBO;

import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

/**
 * 系统级日志类
 */
public class FLog {

	private static LogBO logBo = null;
	private static ILog ilog = null;

	public FLog() {
	}

	public static void writeMapLog(Map data) throws Exception {
		if(Global.mainFrame==null){
			// A new LogBO is created on every call in this branch.
			logBo = new LogBO();
			logBo.writeMapLog(data);
		}else{
			getILog().writeMapLog(data);
		}

	}
	
	public static void writeLog(LogDTO data) throws Exception {
		// Null records are ignored and write failures are only printed, unlike writeMapLog, which
		// passes its exceptions to the caller.
		if (data != null) {
			try {
				if(Global.mainFrame==null){
					logBo = new LogBO();
					logBo.writeLog(data);
				}else{
					getILog().writeLog(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static ILog getILog() {
		try {
			// Cached after the first successful lookup. If the lookup fails, the cause is thrown to the caller.
			if (ilog == null) {
				BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/util/interfaces/LogClient.xml");
				ilog = (ILog) cfactory.getBean("sys.logService");
			}
		} catch (Exception e) {
			throw new IllegalStateException("Log service lookup failed", e);
		}
		return ilog;
	}
}
