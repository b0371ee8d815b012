/*
 * Font colour action whose toolbar component is a ToolBarColorSelectionPane, built lazily and
 * stored in the action's own values. A colour change on the pane calls stateChanged, which runs
 * executeUndoAction and from there executeAction. executeAction then calls executeStyle, which
 * reads the pane's current colour for each selected cell. selectStyle is the explicit way to show
 * a style's colour on the pane.
 */
package com.milatec.pf.reportcy.design.actions.format.style;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.milatec.pf.reportcy.design.actions.core.ActionUtils;
import com.milatec.pf.reportcy.design.gui.ToolBarColorSelectionPane;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.cell.ReportPane;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 字体颜色: 工具条上是颜色选择组件, 改变颜色时应用到所选单元格.
 */
public class ReportFontForegroundAction extends AbstractStyleAction implements ChangeListener {
	private static final long serialVersionUID = 1L;

	public ReportFontForegroundAction() {
		this(null);
	}

	public ReportFontForegroundAction(ReportPane reportPane) {
		this(reportPane, null);
	}

	public ReportFontForegroundAction(ReportPane reportPane, IStyleCacheAble styleCatchAble) {
		super();
		setReportPane(reportPane);
		this.setName("字体颜色");
		// No icon is set on the action itself; the icon belongs to the pane built in
		// getToolBarComponent.
		setStyleCatchAble(styleCatchAble);
	}

	public void stateChanged(ChangeEvent evt) {
		// Every colour change on the pane is applied to the current selection.
		executeUndoAction(evt);
	}

	public Style executeStyle(Style style, Style defStyle) {
		Color selectedColor = ((ToolBarColorSelectionPane) getToolBarComponent()).getColor();
		// Cells already in the chosen colour keep their style instance, so they do not count as
		// changed.
		if (selectedColor == null || selectedColor.equals(style.getFRFont().getForeground())) {
			return style;
		}
		return style.deriveFRFont(style.getFRFont().applyForeground(selectedColor));
	}

	/**
	 * 按钮的颜色只由用户选择, 不随单元格改变.
	 */
	public void updateStyle(Style style) {
	}

	/**
	 * 颜色选择组件显示样式的字体颜色.
	 */
	public void selectStyle(Style style) {
		if (style == null) {
			return;
		}
		FRFont frFont = style.getFRFont();
		if (frFont != null) {
			((ToolBarColorSelectionPane) getToolBarComponent()).setColor(frFont.getForeground());
		}
	}

	public JComponent getToolBarComponent() {
		// The pane is cached under the class name key through putValue, so every later call
		// returns the same instance with one listener.
		Object obj = getValue(ToolBarColorSelectionPane.class.getName());
		if (!(obj instanceof ToolBarColorSelectionPane)) {
			ToolBarColorSelectionPane pane = new ToolBarColorSelectionPane(25, 24,
					DesignUtils.getIcon("/images/m_format/foreground.png"));
			putValue(ToolBarColorSelectionPane.class.getName(), pane);
			// Enabled state is copied once, at creation; red is the starting colour until the user
			// picks another.
			pane.setEnabled(isEnabled());
			pane.setColor(Color.red);
			pane.addColorChangeListener(this);
			pane.setToolTipText(ActionUtils.createButtonToolTipText(this));
			obj = pane;
		}
		return (JComponent) obj;
	}
}
