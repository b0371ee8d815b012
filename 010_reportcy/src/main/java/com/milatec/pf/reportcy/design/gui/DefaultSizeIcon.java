/*
 * Icon that scales whatever image it holds into a 16 by 16 pixel box, so images of other sizes
 * line up.
 */
package com.milatec.pf.reportcy.design.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

/**
 * 固定 16x16 大小的图片图标; 图片为 null 时不画.
 */
public class DefaultSizeIcon implements Icon {

	public static final int SIZE = 16;

	private final Image image;

	public DefaultSizeIcon(Image image) {
		this.image = image;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (image != null) {
			// The component is passed as image observer, so it is repainted as a toolkit-loaded
			// image arrives.
			g.drawImage(image, x, y, SIZE, SIZE, c);
		}
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
