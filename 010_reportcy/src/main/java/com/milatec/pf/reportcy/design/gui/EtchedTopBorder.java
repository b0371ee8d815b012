/*
 * Border that draws two lines across the top of a component, a darker shade of its background
 * above a brighter one, and reserves just that height.
 */
package com.milatec.pf.reportcy.design.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * 只在顶边画一条蚀刻线的边框, 用作分组标题的线.
 */
public class EtchedTopBorder implements Border {

	public EtchedTopBorder() {
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color background = c.getBackground();
		g.setColor(background.darker());
		g.drawLine(x, y, x + width - 1, y);
		g.setColor(background.brighter());
		g.drawLine(x, y + 1, x + width - 1, y + 1);
	}

	public Insets getBorderInsets(Component c) {
		// Two pixels on top match the two lines drawn; the other sides get no space.
		return new Insets(2, 0, 0, 0);
	}

	public boolean isBorderOpaque() {
		return true;
	}
}
