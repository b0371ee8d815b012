/*
 * Implements ILogService by passing both saves, a LogExceptionBean and a client property map keyed
 * by IP, to a LogServiceDAO. The DAO can be supplied through the setter; otherwise
 * getLogServiceDAO creates one on first use and reuses it, which is why both save methods reach
 * the DAO only through that getter.
 */
package com.milatec.pf.reportcy.common.service.savelog.bs;

import com.milatec.pf.reportcy.common.service.savelog.dao.LogServiceDAO;
import com.milatec.pf.reportcy.common.service.savelog.ibs.ILogService;
import com.milatec.pf.reportcy.object.LogExceptionBean;

import java.util.Map;

public class LogServiceLogic implements ILogService {

	private LogServiceDAO logServiceDAO;

	public static void main(String[] args) {

	}

	public LogServiceDAO getLogServiceDAO() {
		if (logServiceDAO == null) {
			logServiceDAO = new LogServiceDAO();
		}
		return logServiceDAO;
	}

	public void setLogServiceDAO(LogServiceDAO logServiceDAO) {
		this.logServiceDAO = logServiceDAO;
	}

	public boolean saveLogException(LogExceptionBean logExceptionBean) throws Exception{
		return getLogServiceDAO().saveLogException(logExceptionBean);
	}

	public boolean saveClientProperty(String ip, Map clientPropMap) throws Exception{
		return getLogServiceDAO().saveClientProperty(ip, clientPropMap);
	}
}
