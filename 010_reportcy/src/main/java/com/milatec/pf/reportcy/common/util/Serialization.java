/*
 * Turns objects into byte arrays and back through IoUtil. The suppedCompress flag, false by
 * default, selects the compressed or the plain helpers for both reading and writing. Bytes must be
 * read with the same flag setting used when they were written, or the wrong decoder is applied.
 * Report decoding is layered on the generic reader.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.ifun.io.IConverByteArrayAble;
import com.fr.report.Report;

import java.io.IOException;
import java.io.Serializable;

/**
 * @Description: 写对象到Byte数组, 该对象必须可被序列化
 */
public class Serialization implements IConverByteArrayAble, Serializable {
	private static final long serialVersionUID = -4225287838500240304L;
	/**
	 * 是否支持压缩
	 */
	protected boolean suppedCompress = false;

	/**
	 * 从ByteArray读对象
	 */
	public Object readObjectFromByteArray(byte[] array) throws IOException,
			ClassNotFoundException {
		Object value = null;
		if (isSuppedCompress()) {// 支持压缩,则获取压缩过的对象
			value = IoUtil.readCompressObject(array);
		} else {
			value = IoUtil.readObjectFromByteArray(array);
		}
		return value;
	}

	/**
	 * 从ByteArray读Report对象
	 */
	public Report readReportFromByteArray(byte[] array) throws IOException,
			ClassNotFoundException {
		Object obj = readObjectFromByteArray(array);
		// Returns null both when the bytes decode to a non-Report object and when they decode to
		// null.
		if (obj instanceof Report) {
			return (Report) obj;

		} else {
			return null;
		}
	}

	/**
	 * 写对象到Byte数组
	 */
	public byte[] writeObjectToByteArray(Object obj) throws IOException {
		byte[] byteArray = null;
		// The flag is read on each call, so changing it between a write and a later read switches
		// the format.
		if (isSuppedCompress()) {// 支持压缩,则压缩
			byteArray = IoUtil.writeCompressObject(obj);
		} else {
			byteArray = IoUtil.writeObjectToByteArray(obj);
		}
		return byteArray;
	}

	public boolean isSuppedCompress() {
		return suppedCompress;
	}

	public void setSuppedCompress(boolean suppedCompress) {
		this.suppedCompress = suppedCompress;
	}

}
