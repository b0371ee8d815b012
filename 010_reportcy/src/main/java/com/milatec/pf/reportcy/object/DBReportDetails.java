/*
 * Pairs a report's basic attributes with the report's content as a byte array in one serializable
 * object.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;

import java.io.Serializable;

public class DBReportDetails implements Serializable {

	private static final long serialVersionUID = -363137758848160830L;

	// 报表基本属性
	private IReportBasicAttr reportBasicAttr;

	// 存储报表字节码数组
	private byte[] reportByteArrays;

	/**
	 * The stored array itself is returned, not a copy, so writing into it changes this object.
	 */
	public byte[] getReportByteArrays() {
		return reportByteArrays;
	}

	public void setReportByteArrays(byte[] reportByteArrays) {
		this.reportByteArrays = reportByteArrays;
	}

	public IReportBasicAttr getReportBasicAttr() {
		return reportBasicAttr;
	}

	public void setReportBasicAttr(IReportBasicAttr reportBasicAttr) {
		this.reportBasicAttr = reportBasicAttr;
	}

}
