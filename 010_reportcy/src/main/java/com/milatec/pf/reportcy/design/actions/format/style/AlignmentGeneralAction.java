/*
 * Toolbar toggle that sets the horizontal alignment of the selected cells to ALIGNMENT, grouped
 * with the left, right and centre actions. AbstractRadioStyleAction compares and applies the value
 * through the overrides below.
 */
package com.milatec.pf.reportcy.design.actions.format.style;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.Style;
import com.fr.cell.ReportPane;

/**
 * 水平对齐: 常规.
 */
public class AlignmentGeneralAction extends AbstractRadioStyleAction {
	private static final long serialVersionUID = 1L;

	/** 水平对齐值 */
	public static final int ALIGNMENT = -1;

	public AlignmentGeneralAction() {
		this(null);
	}

	public AlignmentGeneralAction(ReportPane reportPane) {
		this(reportPane, null);
	}

	/**
	 * The shorter constructors reach this one with a null pane and a null cache.
	 */
	public AlignmentGeneralAction(ReportPane reportPane, IStyleCacheAble styleCatchAble) {
		super();
		setReportPane(reportPane);
		this.setName("常规");
		this.setSmallIcon(DesignUtils.getIcon("/images/m_format/cellstyle/h_general.png"));
		setStyleCatchAble(styleCatchAble);
	}

	protected int getStyleValue() {
		return ALIGNMENT;
	}

	protected int getStyleValue(Style style) {
		// The button shows pressed only while this value equals ALIGNMENT.
		return style.getHorizontalAlignment();
	}

	protected Style deriveStyle(Style style) {
		return style.deriveHorizontalAlignment(ALIGNMENT);
	}
}
