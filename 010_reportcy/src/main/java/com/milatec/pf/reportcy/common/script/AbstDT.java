package com.milatec.pf.reportcy.common.script;

/**
 * 公式解析中的值: 数据类型, 以及输出时加在前后的文字.
 */
public abstract class AbstDT {

	/** 数据类型 */
	public int dateType = 0;

	/** 输出时加在前面的文字 */
	public String prefix;

	/** 输出时加在后面的文字 */
	public String suffix;

	public AbstDT() {
	}
}
