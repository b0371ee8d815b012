/*
 * Carries a file number and a session id as a serializable query bean. equals and hashCode compare
 * both strings by value and treat two nulls as equal. Reentrant calls are guarded with
 * per-instance flags, the same way as in ArrayOfFinancialDocument.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import java.io.Serializable;

public class FileNoQueryBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fileNo;

	private String sessionId;

	private Object __equalsCalc = null;

	private boolean __hashCodeCalc = false;

	public FileNoQueryBean() {

	}

	public FileNoQueryBean(String fileNo, String sessionId) {
		this.fileNo = fileNo;
		this.sessionId = sessionId;
	}

	public String getFileNo() {
		return fileNo;
	}

	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public synchronized boolean equals(Object obj) {
		if (!(obj instanceof FileNoQueryBean)) {
			return false;
		}
		FileNoQueryBean other = (FileNoQueryBean) obj;
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (__equalsCalc != null) {
			return (__equalsCalc == obj);
		}
		// Marks a comparison in progress so that a nested call on this object returns at once; the
		// flag is cleared before returning.
		__equalsCalc = obj;
		boolean _equals;
		// Both fields must match, each either null on both sides or equal by String.equals.
		_equals = ((this.fileNo == null && other.getFileNo() == null) || (this.fileNo != null && this.fileNo
				.equals(other.getFileNo())))
				&& ((this.sessionId == null && other.getSessionId() == null) || (this.sessionId != null && this.sessionId
						.equals(other.getSessionId())));
		__equalsCalc = null;
		return _equals;
	}

	public synchronized int hashCode() {
		if (__hashCodeCalc) {
			return 0;
		}
		__hashCodeCalc = true;
		// Starts at 1 and adds the hash of each non-null string, so a bean with both fields null
		// hashes to 1.
		int _hashCode = 1;
		if (getFileNo() != null) {
			_hashCode += getFileNo().hashCode();
		}
		if (getSessionId() != null) {
			_hashCode += getSessionId().hashCode();
		}
		__hashCodeCalc = false;
		return _hashCode;
	}
}
