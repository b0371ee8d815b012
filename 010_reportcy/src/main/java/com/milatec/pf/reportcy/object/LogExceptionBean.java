/*
 * Carries one error record, meaning ids, date, user, address, report, message and exception text,
 * plus a client/server type code. It is Serializable so it can be passed or stored as a unit.
 * setThrowable keeps the raw Throwable and also derives the exception text from it, cutting that
 * text down when it exceeds 4000 units as measured by StringEx. toString picks the message first,
 * then the exception text, then a fixed fallback.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.StringEx;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * 日志异常.<br>
 */
public class LogExceptionBean implements Serializable {
	private static final long serialVersionUID = -8155744584820478343L;

	private String id;
	private Date errorDate;
	private String userID;
	private String ip;
	private String reportID;
	private String message;
	private String exception;
	private String sysID;
	/**
	 * type defaults to 0, which equals ERROR_ADR_TYPE_0_CLIENT.
	 */
	public static final int ERROR_ADR_TYPE_0_CLIENT = 0;
	public static final int ERROR_ADR_TYPE_1_SERVER = 1;
	private int type;
	private Throwable throwable;

	public Date getErrorDate() {
		return errorDate;
	}

	public void setErrorDate(Date errordate) {
		errorDate = errordate;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getReportID() {
		return reportID;
	}

	public void setReportID(String reportid) {
		reportID = reportid;
	}

	public String getSysID() {
		return sysID;
	}

	public void setSysID(String sysid) {
		sysID = sysid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userid) {
		userID = userid;
	}

	@Override
	public String toString() {
		if (null != getMessage()) {
			return getMessage();
		} else if (null != getException()) {
			return getException();
		}
		return "居然没有错误信息!";
	}

	public Throwable getThrowable() {
		return throwable;
	}

	/**
	 * Each call overwrites the exception text. A null throwable yields "" rather than null, so
	 * toString then returns "" when no message is set, instead of the fallback text.
	 */
	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
		String exception = converThrowableToMessage(throwable);
		setException(exception);
	}

	/**
	 * The text is the throwable's own string followed by each of its stack frames, each frame
	 * ending in "\n". Only this throwable's frames are included; the frames of its causes are not
	 * added.
	 */
	private String converThrowableToMessage(Throwable throwable) {
		if (throwable == null) {
			return "";
		}
		final StringBuffer str = new StringBuffer(300);
		str.append(StringEx.sNull(throwable));
		StackTraceElement[] stack = throwable.getStackTrace();
		if (stack != null) {
			for (int i = 0; i < stack.length; i++) {
				StackTraceElement element = stack[i];
				String message = StringEx.sNull(element);
				str.append(message).append("\n");
			}
		}
		String fullMessage = str.toString();
		int length = StringEx.getLength(fullMessage);
		if (length > 4000) { // 超过4000个byte时截断
			try {
				fullMessage = StringEx.getStringWithByteArray(fullMessage, 4000);
			} catch (UnsupportedEncodingException e) {
				// If the byte-based cut raises an encoding error, the text is cut with splitString
				// at the same limit instead.
				fullMessage = StringEx.splitString(fullMessage, 4000);
			}
		}
		return fullMessage;
	}

	/**
	 * Defaults to true, and nothing in this class changes it except the setter.
	 */
	private boolean isLogToLog4j = true;

	public boolean isLogToLog4j() {
		return isLogToLog4j;
	}

	public void setLogToLog4j(boolean isLogToLog4j) {
		this.isLogToLog4j = isLogToLog4j;
	}

}
