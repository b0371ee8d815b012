/*
 * Font size action with an editable combo box of common sizes, built on first request and cached
 * in the action's values. Choosing or typing a size fires the listener, which runs
 * executeUndoAction so that executeStyle sets that size on each selected cell whose size differs.
 * setFontSize and updateStyle1 put a size into the box with isUpdating raised, so that listener
 * does nothing.
 */
package com.milatec.pf.reportcy.design.actions.format.style;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.cell.ReportPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * 字号: 工具条上是可编辑的字号下拉框, 选中后应用到所选单元格.
 */
public class ReportFontSizeAction extends AbstractStyleAction {
	private static final long serialVersionUID = 1L;

	/**
	 * These are only the preset entries; because the box is editable, other sizes can be typed or
	 * set through setFontSize.
	 */
	private static final Integer[] SIZES = { new Integer(6), new Integer(8), new Integer(9), new Integer(10),
			new Integer(11), new Integer(12), new Integer(14), new Integer(16), new Integer(18), new Integer(20),
			new Integer(22), new Integer(24), new Integer(26), new Integer(28), new Integer(36), new Integer(48),
			new Integer(72) };

	/** setFontSize/updateStyle 设置下拉框时不触发动作 */
	private boolean isUpdating = false;

	public ReportFontSizeAction() {
		this(null);
	}

	public ReportFontSizeAction(ReportPane reportPane) {
		this(reportPane, null);
	}

	public ReportFontSizeAction(ReportPane reportPane, IStyleCacheAble styleCatchAble) {
		super();
		setReportPane(reportPane);
		this.setName("字号");
		setStyleCatchAble(styleCatchAble);
	}

	public JComponent getToolBarComponent() {
		Object obj = getValue(JComboBox.class.getName());
		if (!(obj instanceof JComboBox)) {
			JComboBox box = new JComboBox(SIZES);
			// Editable so a size outside SIZES can be typed; the typed text then arrives as the
			// selected item.
			box.setEditable(true);
			box.setEnabled(isEnabled());
			box.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!isUpdating) {
						executeUndoAction(e);
					}
				}
			});
			putValue(JComboBox.class.getName(), box);
			obj = box;
		}
		return (JComponent) obj;
	}

	/**
	 * 下拉框中的字号, 不是正整数时为 -1.
	 */
	private int getSelectedSize() {
		// The item may be an Integer from the list or typed text, and both are read through their
		// string form. Typed "13" gives 13, while "0" or "-2" fail the positive check and become
		// -1.
		int size = StringEx.parseInt(StringEx.sNull(((JComboBox) getToolBarComponent()).getSelectedItem()), -1);
		return size > 0 ? size : -1;
	}

	public Style executeStyle(Style style, Style defStyle) {
		int size = getSelectedSize();
		// -1 means there is no usable size, so the style is returned unchanged and the cell is not
		// counted as changed.
		if (size < 0 || size == style.getFRFont().getSize()) {
			return style;
		}
		FRFont font = style.getFRFont();
		return deriveFont(style, font.getName(), font.getStyle(), size);
	}

	public void setFontSize(int fontSize) {
		// setSelectedItem fires the ActionListener, so the flag stops it from applying this size
		// to the selection, and finally clears the flag even on failure.
		isUpdating = true;
		try {
			((JComboBox) getToolBarComponent()).setSelectedItem(new Integer(fontSize));
		} finally {
			isUpdating = false;
		}
	}

	public void updateStyle(Style style) {
		updateStyle1(style);
	}

	/**
	 * 下拉框显示样式的字号, 不触发动作.
	 */
	public void updateStyle1(Style style) {
		if (style == null) {
			return;
		}
		FRFont frFont = style.getFRFont();
		if (frFont != null) {
			// A style without a font leaves the box as it was.
			setFontSize(frFont.getSize());
		}
	}
}
