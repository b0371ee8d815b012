/*
 * Extends the log4j Logger so that each error-level call, besides normal log4j output, becomes a
 * LogExceptionBean handed to the log service. The error overloads normalize their input: a
 * LogExceptionBean is used as given, a Throwable becomes the bean's throwable, and anything else
 * becomes the bean's message text. saveErrorToDB first sends the client's system properties, at
 * most once per JVM, and then sends the bean; each send runs on its own new thread. Failures on
 * those threads go through errorLocal, which skips the overrides so a failed save does not start
 * another save.
 */
package com.milatec.pf.reportcy.common.util.log;

import com.milatec.pf.reportcy.common.service.savelog.op.LogServiceOpFactory;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.LogExceptionBean;

import java.util.Map;

import org.apache.log4j.Logger;

public class FZLogger extends Logger {

	public FZLogger(String name) {
		super(name);
	}

	
	@Override
	public void error(Object message, Throwable t) {
		super.error(message, t);
		if(message instanceof LogExceptionBean){
			LogExceptionBean log=(LogExceptionBean)message;
			log.setThrowable(t);
			saveErrorToDB(log);
		}else if(message instanceof Throwable){
			Throwable throwable=(Throwable)message;
			LogExceptionBean log=ReportTools.generateLogExceptionBean();
			log.setThrowable(throwable);
			saveErrorToDB(log);
		}else {
			LogExceptionBean log=ReportTools.generateLogExceptionBean();
			log.setMessage(StringEx.sNull(message));
			log.setThrowable(t);
			saveErrorToDB(log);
		}
	}


	@Override
    public void error(Object message) {
		super.error(message);
		if(message instanceof  LogExceptionBean){
			saveErrorToDB((LogExceptionBean)message);
		}else if(message instanceof Throwable){
			Throwable throwable=(Throwable)message;
			LogExceptionBean log=ReportTools.generateLogExceptionBean();
			log.setThrowable(throwable);
			saveErrorToDB(log);
		}else {
			LogExceptionBean log=ReportTools.generateLogExceptionBean();
			log.setMessage(StringEx.sNull(message));
			saveErrorToDB(log);
		}
    }
	
	/**
	 * Chosen over error(Object) only when the argument's static type is LogExceptionBean. A null
	 * bean writes an empty local line and saves nothing, and isLogToLog4j only decides whether
	 * log4j output happens, since the bean is saved either way.
	 */
	public void error(LogExceptionBean logExceptionBean) {
		if(logExceptionBean == null){
			errorLocal("");
			return ;
		}
		if(logExceptionBean.isLogToLog4j()){
			super.error(logExceptionBean.getMessage(), logExceptionBean.getThrowable());
		}
		saveErrorToDB(logExceptionBean);
	}
	
	/**
	 * Calls the plain log4j error directly, so nothing is sent to the log service; the worker
	 * threads use it for their own failures so that a failed save cannot trigger another save.
	 */
	final void errorLocal(Object message) {
		super.error(message);
	}
	
	
	/**
	 * 保存log到数据库<br/>
	 * @param logExceptionBean
	 */
	public void saveErrorToDB(LogExceptionBean logExceptionBean) {
		saveClientProperty(logExceptionBean);
		saveLogException(logExceptionBean);
	}

	
	/**
	 * Starts a new thread per call and returns at once; the caller never learns whether the save
	 * worked.
	 */
	private void saveLogException(final LogExceptionBean logExceptionBean){
		Thread thread=new Thread(){
			public void run() {
				try {
					LogServiceOpFactory.getOP().saveLogException(logExceptionBean);
				}catch (Exception e) {
					errorLocal(e);
				}
			};
		};
		thread.start();
	}
	
	
	/**
	 * Set under the class lock before anything is sent, so only the first call in the JVM sends
	 * client properties, and a failed send is never retried.
	 */
	private static boolean isSaveClientProperty=false;
	private void saveClientProperty(final LogExceptionBean logExceptionBean){
		synchronized (FZLogger.class) {
			if(isSaveClientProperty){
				return ;
			}else {
				isSaveClientProperty =true;
			}
		}
		// The system-property snapshot is taken on the calling thread, before the worker starts.
		final Map clientPropMap = SysPropertyKey.keyMap(System.getProperties());
		Thread thread=new Thread(){
			public void run() {
				try {
					LogServiceOpFactory.getOP().saveClientProperty(logExceptionBean.getIp(),clientPropMap);
				}catch (Exception e) {
					errorLocal(e);
				}
			};
		};
		thread.start();
	}
	
}
