/*
 * Edits a colour. A ColorViewLabel shows the value, and the button opens a JColorChooser seeded
 * with the current colour. A chosen colour is stored, shown and reported.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.milatec.pf.reportcy.design.locale.DesignInter;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

/**
 * 颜色选择界面，由颜色显示标签和一个选择按钮组成
 *
 */
public class ColorSelectorPanel extends AbstractPropSelectPane {
	private Color color; // 颜色值

	/**
	 * 构造函数
	 */
	public ColorSelectorPanel() {
		super(new ColorViewLabel());
	}

	/**
	 * 获取显示颜色
	 * @return 返回颜色
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * 设置显示颜色
	 * @param color
	 */
	public void setColor(Color color) {
		this.color = color;
		updateView();
	}

	/**
	 * 按钮单击事件 用于弹出颜色选择对话框
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {
		Color c = JColorChooser.showDialog(SwingUtilities.getWindowAncestor(this),
				DesignInter.getLocText("FRFont-Pick_A_Color") + "...",
				getColor());
		// JColorChooser.showDialog returns null on cancel or close, so the colour stays unchanged
		// and no event fires.
		if (c != null) {
			setColor(c);
			updateView();
			// 提交属性改变
			firePropertyChange(c);
		}
	}

	public void updateView() {
		// With a null colour, ColorViewLabel shows its empty state.
		if (getViewLabel() != null) {
			((ColorViewLabel) getViewLabel()).updateColor(color);
		}
	}
}
