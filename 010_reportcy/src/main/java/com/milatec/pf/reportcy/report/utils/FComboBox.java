/*
 * A report-side combo box that adds nothing to the platform FComboBox it extends and passes its
 * optional title on.
 */
package com.milatec.pf.reportcy.report.utils;

/**
 * 报表用的下拉框控件, 即平台的 com.milatec.pf.control.FComboBox.
 */
public class FComboBox extends com.milatec.pf.control.FComboBox {
	private static final long serialVersionUID = 1L;

	public FComboBox() {
		super();
	}

	public FComboBox(String title) {
		super(title);
	}
}
