/*
 * A report span cell whose text is always empty; it keeps the name, display name, value and spans
 * of NameObject1 but renders as nothing.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IReportSpan;

/**
 * 汇总报表空白单元格
 */
public class BlankCellBean extends NameObject1 implements IReportSpan {

	public BlankCellBean(String name, String displayName, Object object) {
		super(name, displayName, object);
	}

	public BlankCellBean(String name, Object object) {
		super(name, object);
	}

	/**
	 * 空白单元格显示为空白字符串
	 */
	public String toString() {
		return "";
	}
}
