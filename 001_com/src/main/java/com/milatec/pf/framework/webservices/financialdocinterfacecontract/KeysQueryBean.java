/*
 * Serializable bean that carries five string query keys for a document, with equality and hashing
 * based on those five values. Both methods are synchronized and use per-instance guard fields, so
 * a comparison or hash already in progress on the same object returns at once instead of
 * recursing.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import java.io.Serializable;

public class KeysQueryBean implements Serializable {
	public KeysQueryBean() {
	}

	public KeysQueryBean(String docTitle, String fileNo, String sendDate,
			String docType, String sessionId) {
		this.docTitle = docTitle;
		this.sessionId = sessionId;
		this.sendDate = sendDate;
		this.docType = docType;
		this.fileNo = fileNo;
	}

	public String getDocTitle() {
		return docTitle;
	}

	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getFileNo() {
		return fileNo;
	}

	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}

	/**
	 * Holds the object being compared while equals runs. During that time, a nested equals call on
	 * this instance returns true only if it is handed that same object.
	 */
	private Object __equalsCalc = null;

	public synchronized boolean equals(Object obj) {
		if (!(obj instanceof KeysQueryBean))
			return false;
		KeysQueryBean other = (KeysQueryBean) obj;
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (__equalsCalc != null) {
			return (__equalsCalc == obj);
		}
		__equalsCalc = obj;
		boolean _equals;
		// Fields are compared null-safely: two nulls match, a null and a non-null do not, and
		// otherwise String.equals decides.
		_equals = ((this.docTitle == null && other.getDocTitle() == null) || (this.docTitle != null && this.docTitle
				.equals(other.getDocTitle())))
				&& ((this.sessionId == null && other.getSessionId() == null) || (this.sessionId != null && this.sessionId
						.equals(other.getSessionId())))
				&& ((this.sendDate == null && other.getSendDate() == null) || (this.sendDate != null && this.sendDate
						.equals(other.getSendDate())))
				&& ((this.docType == null && other.getDocType() == null) || (this.docType != null && this.docType
						.equals(other.getDocType())))
				&& ((this.fileNo == null && other.getFileNo() == null) || (this.fileNo != null && this.fileNo
						.equals(other.getFileNo())));
		// Clearing the guard lets the next, separate equals call compare the fields again.
		__equalsCalc = null;
		return _equals;
	}

	private boolean __hashCodeCalc = false;

	public synchronized int hashCode() {
		// A re-entrant call while a hash is being computed on this instance returns 0 rather than
		// recursing.
		if (__hashCodeCalc) {
			return 0;
		}
		__hashCodeCalc = true;
		// The hash is 1 plus the sum of the non-null fields' hashes, so all fields null gives 1.
		// Because addition ignores order, swapping the docTitle and fileNo values leaves the hash
		// unchanged.
		int _hashCode = 1;
		if (getDocTitle() != null) {
			_hashCode += getDocTitle().hashCode();
		}
		if (getSessionId() != null) {
			_hashCode += getSessionId().hashCode();
		}
		if (getSendDate() != null) {
			_hashCode += getSendDate().hashCode();
		}
		if (getDocType() != null) {
			_hashCode += getDocType().hashCode();
		}
		if (getFileNo() != null) {
			_hashCode += getFileNo().hashCode();
		}
		__hashCodeCalc = false;
		return _hashCode;
	}

	private String docTitle;

	private String sessionId;

	private String sendDate;

	private String docType;

	private String fileNo;

	private static final long serialVersionUID = 1L;
}
