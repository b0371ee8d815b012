/*
 * Operation-layer counterpart of the log service contract; implementations pick an underlying log
 * service, delegate to it and return its success flag.
 */
package com.milatec.pf.reportcy.common.service.savelog.op;

import com.milatec.pf.reportcy.object.LogExceptionBean;

import java.util.Map;

public interface ILogServiceOp {

	public boolean saveLogException(LogExceptionBean logExceptionBean) throws Exception;
	public boolean saveClientProperty(String ip,Map clientPropMap) throws Exception;
}
