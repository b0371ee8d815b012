/*
 * Builds on AbstractStyleAction: its executeAction calls executeStyle for each selected cell, and
 * its update calls updateStyle with the edit cell's style. As a result, the pressed state of every
 * button in the group follows the edit cell, and a click writes this button's value.
 */
package com.milatec.pf.reportcy.design.actions.format.style;

import com.fr.base.Style;

import javax.swing.JToggleButton;

/**
 * 一组互斥的样式按钮之一(如水平对齐): 按钮按下时 executeStyle 把样式设为本按钮的值,
 * updateStyle 在样式的值等于本按钮的值时按下按钮.
 */
public abstract class AbstractRadioStyleAction extends AbstractStyleAction {

	public AbstractRadioStyleAction() {
		setToggleButton(true);
	}

	/** 本按钮对应的样式值 */
	protected abstract int getStyleValue();

	/** 样式当前的值 */
	protected abstract int getStyleValue(Style style);

	/** 设为本按钮的值后的样式 */
	protected abstract Style deriveStyle(Style style);

	public Style executeStyle(Style style, Style defStyle) {
		// Returning the same instance tells AbstractStyleAction.executeAction that nothing
		// changed, so cells already at this value are not rewritten.
		if (!((JToggleButton) getToolBarComponent()).isSelected() || getStyleValue(style) == getStyleValue()) {
			return style;
		}
		return deriveStyle(style);
	}

	public void updateStyle(Style style) {
		if (style == null) {
			return;
		}
		((JToggleButton) getToolBarComponent()).setSelected(getStyleValue(style) == getStyleValue());
	}

	/**
	 * 点击按钮总是按下它(再点不弹起), 然后应用到所选单元格.
	 */
	protected void executeUndoAction(java.util.EventObject evt) {
		((JToggleButton) getToolBarComponent()).setSelected(true);
		// Selecting first matters because executeStyle returns the style unchanged while the
		// button is unselected, and a click that had just unpressed the button would otherwise
		// apply nothing.
		super.executeUndoAction(evt);
	}
}
