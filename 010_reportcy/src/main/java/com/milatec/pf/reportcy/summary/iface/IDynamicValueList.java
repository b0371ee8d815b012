/*
 * XML-serialisable list of doubles addressed by index, with a default value; ISummaryReport uses
 * it for column widths and row heights. Besides get, set, insert and remove, it sums index ranges
 * and searches by value.
 */
package com.milatec.pf.reportcy.summary.iface;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

public interface IDynamicValueList extends IXMLAble {

	void trimToSize();

	double getDefaultValue();

	void setDefaultValue(double value);

	int getLastIndex();

	double get(int index);

	void set(int index, double value);

	void insert(int index);

	void insert(int index, int offset);

	void remove(int index);

	void removeRange(int indexFrom, int indexTo);

	void reset();

	/**
	 * 获取从0索引到index的区域的总和
	 */
	double getRangeValueFromZero(int index);

	/**
	 * 获取从indexFrom索引到indexTo索引的总和
	 */
	double getRangeValue(int indexFrom, int indexTo);

	/***
	 * 获取大于要求的值 value 的起始点
	 * @param value
	 * @return
	 */
	int getValueIndex(double value);

	/**
	 * 
	 * 获取大于要求的值 value 的起始点
	 * @param value
	 * @param fromIndex
	 * @return
	 */
	int getValueIndex(double value, int fromIndex);
}
