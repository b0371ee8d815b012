/*
 * Contract for persisting an exception record and a client's property map keyed by IP, each
 * returning a success flag.
 */
package com.milatec.pf.reportcy.common.service.savelog.ibs;

import com.milatec.pf.reportcy.object.LogExceptionBean;

import java.util.Map;

public interface ILogService {
	public boolean saveLogException(LogExceptionBean logExceptionBean) throws Exception;
	public boolean saveClientProperty(String ip,Map clientPropMap) throws Exception ;
}
