/*
 * Displays a colour as a swatch to the west with its "[r,g,b]" text beside it. The class is a
 * JLabel that holds child components. The constructor builds the children before its first
 * updateColor call, because updateColor uses both fields. updateColor switches between an empty
 * state for null and a filled state for any other colour.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * 显示颜色的标签
 *
 */
public class ColorViewLabel extends JLabel {
	private JPanel jPanelColor; // 显示颜色的面板
	private JTextField jTextFieldColorValue; // 显示颜色值的文本输入框

	/**
	 * 构造函数
	 */
	public ColorViewLabel() {
		initComponents();
		updateColor(null);
	}

	/**
	 * 更新颜色的显示
	 * @param color 新更新的颜色
	 */
	public void updateColor(Color color) {
		// For null, the text is empty, the swatch is white and its border is light gray, so the
		// value looks unset rather than black.
		if (color == null) {
			jTextFieldColorValue.setText("");
			jPanelColor.setBackground(Color.WHITE);
			jPanelColor.setBorder(new LineBorder(Color.LIGHT_GRAY));
		} else {
			jPanelColor.setBorder(new LineBorder(Color.BLACK));
			jPanelColor.setBackground(color);
			StringBuffer buf = new StringBuffer();
			// Only red, green and blue are shown; alpha is dropped. For example, new
			// Color(255,128,0) gives "[255,128,0]".
			buf.append("[").append(color.getRed())
					.append(",").append(color.getGreen())
					.append(",").append(color.getBlue())
					.append("]");
			jTextFieldColorValue.setText(buf.toString());
		}
		// Requests a repaint within 10 ms so the new swatch and text are drawn.
		repaint(10);
	}

	/**
	 * 初始化面板
	 */
	private void initComponents() {
		// The BorderLayout lets this label lay out the swatch and the text field as child
		// components.
		setLayout(new BorderLayout(2, 0));
		setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		setOpaque(false);

		jPanelColor = new JPanel();

		this.jPanelColor.setBorder(BorderFactory
				.createLineBorder(new Color(0, 0, 0)));
		this.jPanelColor.setMaximumSize(new Dimension(18, 18));
		this.jPanelColor.setMinimumSize(new Dimension(18, 8));
		this.jPanelColor.setPreferredSize(new Dimension(18, 18));
		this.add(this.jPanelColor, BorderLayout.WEST);

		this.jTextFieldColorValue = new JTextField();
		this.jTextFieldColorValue.setEditable(false);
		this.jTextFieldColorValue.setOpaque(false);
		// The constructor's updateColor(null) immediately replaces this text with an empty string.
		this.jTextFieldColorValue.setText("[0,0,0]");
		this.jTextFieldColorValue.setBorder(null);
		this.jTextFieldColorValue
				.setPreferredSize(new Dimension(100, 14));
		this.add(this.jTextFieldColorValue, BorderLayout.CENTER);
	}
}
