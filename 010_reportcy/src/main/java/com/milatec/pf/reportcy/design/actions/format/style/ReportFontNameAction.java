/*
 * Font name action whose toolbar component is a combo box of the system's font family names,
 * created on first request and cached in the action's values. Picking an entry fires the box's
 * listener, which runs executeUndoAction so that executeStyle replaces the font name on the
 * selected cells. updateStyle mirrors the edit cell's font into the box while isUpdating blocks
 * that listener.
 */
package com.milatec.pf.reportcy.design.actions.format.style;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.cell.ReportPane;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * 字体名: 工具条上是系统字体的下拉框, 选中后应用到所选单元格.
 */
public class ReportFontNameAction extends AbstractStyleAction {
	private static final long serialVersionUID = 1L;

	/** updateStyle 设置下拉框时不触发动作 */
	private boolean isUpdating = false;

	public ReportFontNameAction() {
		this(null);
	}

	public ReportFontNameAction(ReportPane reportPane) {
		this(reportPane, null);
	}

	public ReportFontNameAction(ReportPane reportPane, IStyleCacheAble styleCatchAble) {
		super();
		setReportPane(reportPane);
		this.setName("字体");
		setStyleCatchAble(styleCatchAble);
	}

	public JComponent getToolBarComponent() {
		Object obj = getValue(JComboBox.class.getName());
		if (!(obj instanceof JComboBox)) {
			// The list is read from GraphicsEnvironment once, when the box is built.
			final JComboBox box = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getAvailableFontFamilyNames());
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

	private String getSelectedName() {
		Object selected = ((JComboBox) getToolBarComponent()).getSelectedItem();
		return selected == null ? null : selected.toString();
	}

	public Style executeStyle(Style style, Style defStyle) {
		String name = getSelectedName();
		// No selection, or a name equal to the current font's, keeps the same instance, so those
		// cells are not counted as changed.
		if (name == null || name.equals(style.getFRFont().getName())) {
			return style;
		}
		FRFont font = style.getFRFont();
		return deriveFont(style, name, font.getStyle(), font.getSize());
	}

	public void updateStyle(Style style) {
		updateStyle1(style);
	}

	/**
	 * 下拉框显示样式的字体名, 不触发动作.
	 */
	public void updateStyle1(Style style) {
		if (style == null) {
			return;
		}
		FRFont frFont = style.getFRFont();
		if (frFont == null) {
			return;
		}
		// Without the flag, setSelectedItem would fire the ActionListener, and reflecting the edit
		// cell would restyle the whole selection.
		isUpdating = true;
		try {
			((JComboBox) getToolBarComponent()).setSelectedItem(frFont.getName());
		} finally {
			isUpdating = false;
		}
	}
}
