/*
 * Lays out up to three components in one row. The center component gets its preferred size, and
 * the left and right components split the remaining width equally at full height.
 * addLayoutComponent stores each component by its constraint name and removeLayoutComponent clears
 * the matching slot, so components must be added with a String constraint.
 */
package com.milatec.pf.reportcy.common.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * 左中右三个组件的布局: 以 "LEFT", "CENTER", "RIGHT" 加入. 中间的组件取其首选大小并居中,
 * 左右两个组件平分其余的宽度, 高度占满.
 */
public class LeftCenterRightFlowLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public static final String LEFT_POSITION = "LEFT";
	public static final String CENTER_POSITION = "CENTER";
	public static final String RIGHT_POSITION = "RIGHT";

	private Component left;
	private Component center;
	private Component right;

	public LeftCenterRightFlowLayout() {
		super(FlowLayout.CENTER, 5, 5);
	}

	public void addLayoutComponent(String name, Component comp) {
		// Names compare ignoring case, and any other name, null included, makes the component the
		// center one, replacing any previous center.
		if (LEFT_POSITION.equalsIgnoreCase(name)) {
			left = comp;
		} else if (RIGHT_POSITION.equalsIgnoreCase(name)) {
			right = comp;
		} else {
			center = comp;
		}
	}

	public void removeLayoutComponent(Component comp) {
		if (comp == left) {
			left = null;
		} else if (comp == center) {
			center = null;
		} else if (comp == right) {
			right = null;
		}
	}

	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			Dimension l = size(left);
			Dimension c = size(center);
			Dimension r = size(right);
			// Both sides take the wider side's width so that the center stays centered. For
			// example, with left 50, right 80, center 100 and hgap 5, the width is 80*2 + 100 +
			// 5*4 = 280 plus insets.
			int side = Math.max(l.width, r.width);
			int width = side * 2 + c.width + getHgap() * 4 + insets.left + insets.right;
			int height = Math.max(Math.max(l.height, r.height), c.height) + getVgap() * 2 + insets.top + insets.bottom;
			return new Dimension(width, height);
		}
	}

	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int x = insets.left + getHgap();
			int y = insets.top + getVgap();
			int width = target.getWidth() - insets.left - insets.right - getHgap() * 2;
			int height = target.getHeight() - insets.top - insets.bottom - getVgap() * 2;
			Dimension c = size(center);
			int centerWidth = Math.min(c.width, width);
			// Example: a 300-wide container with no insets has an inner width of 290; with a
			// center 100 wide, each side gets (290 - 100 - 10) / 2 = 90, so left starts at x 5,
			// center at 100 and right at 205.
			int sideWidth = Math.max((width - centerWidth - getHgap() * 2) / 2, 0);
			if (left != null) {
				left.setBounds(x, y, sideWidth, height);
			}
			if (center != null) {
				// A center taller than the area is cut to the area height and pinned to the top; a
				// shorter center is centered vertically.
				center.setBounds(x + sideWidth + getHgap(), y + Math.max((height - c.height) / 2, 0), centerWidth,
						Math.min(c.height, height));
			}
			if (right != null) {
				right.setBounds(x + width - sideWidth, y, sideWidth, height);
			}
		}
	}

	private static Dimension size(Component comp) {
		// A missing or hidden component counts as size zero in both measuring and placing.
		return comp == null || !comp.isVisible() ? new Dimension(0, 0) : comp.getPreferredSize();
	}
}
