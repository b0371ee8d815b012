/*
 * A calculated cell value whose formula is built from the given text. The empty constructor sets
 * no formula itself.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

/**
 * 以公式内容建立的计算值.
 */
public class CalculateValue extends AbstractCalculateValue {
	private static final long serialVersionUID = 1L;

	/**
	 * 读报表文件时按类名建立.
	 */
	public CalculateValue() {
	}

	public CalculateValue(String content) {
		setFormula(new AbstractFormula(content));
	}
}
