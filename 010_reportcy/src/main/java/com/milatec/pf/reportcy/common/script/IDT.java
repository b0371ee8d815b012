/*
 * Contract for expression items that carry a data type plus prefix and suffix text.
 */
package com.milatec.pf.reportcy.common.script;

public interface IDT {
	void setSuffix(String suffix);

	// 重置前缀后缀...
	void setPrefix(String prefix);

	// 数据类型..
	int getDataType();

	String getSuffix();

	String getPrefix();

}
