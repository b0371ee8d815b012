/*
 * Formula subclass that carries an optional display name; toString returns that name instead of
 * the formula text whenever one is set.
 */
package com.milatec.pf.reportcy.design.drag;

import com.fr.report.cellElement.Formula;

/**
 * 带显示名的公式: 单元格中显示名字(如列的中文名), 执行时用公式内容.
 */
public class FormulaM extends Formula {
	private static final long serialVersionUID = 1L;

	private String displayName;

	public FormulaM() {
		super();
	}

	public FormulaM(String content) {
		super(content);
	}

	public FormulaM(String content, String displayName) {
		super(content);
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * 显示名; 没有时同公式.
	 */
	public String toString() {
		// An empty display name counts as missing, so new FormulaM("A1", "") prints as the plain
		// formula.
		return displayName == null || displayName.length() == 0 ? super.toString() : displayName;
	}
}
