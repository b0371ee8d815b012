/*
 * Toolbar toggle that sets the horizontal alignment of the selected cells to ALIGNMENT, one of a
 * button group with the left, right and general actions. AbstractRadioStyleAction does the
 * comparing and applying through the three overrides below.
 */
package com.milatec.pf.reportcy.design.actions.format.style;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.Style;
import com.fr.cell.ReportPane;

/**
 * 水平对齐: 居中.
 */
public class AlignmentCenterAction extends AbstractRadioStyleAction {
	private static final long serialVersionUID = 1L;

	/** 水平对齐值 */
	public static final int ALIGNMENT = 0;

	public AlignmentCenterAction() {
		this(null);
	}

	public AlignmentCenterAction(ReportPane reportPane) {
		this(reportPane, null);
	}

	/**
	 * The no-argument and one-argument constructors chain here with a null pane and a null cache.
	 */
	public AlignmentCenterAction(ReportPane reportPane, IStyleCacheAble styleCatchAble) {
		super();
		setReportPane(reportPane);
		this.setName("居中");
		this.setSmallIcon(DesignUtils.getIcon("/images/m_format/cellstyle/h_center.png"));
		setStyleCatchAble(styleCatchAble);
	}

	protected int getStyleValue() {
		return ALIGNMENT;
	}

	protected int getStyleValue(Style style) {
		// The button shows pressed exactly when this value equals ALIGNMENT.
		return style.getHorizontalAlignment();
	}

	protected Style deriveStyle(Style style) {
		return style.deriveHorizontalAlignment(ALIGNMENT);
	}
}
