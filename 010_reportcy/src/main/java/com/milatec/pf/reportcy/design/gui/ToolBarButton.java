/*
 * Provides a fixed-size toolbar button, 25 by 24 px by default, whose minimum, maximum, preferred
 * and current sizes are all equal. When no border is set, paintBorder draws an etched border while
 * the mouse is over the button and an empty border otherwise. The icon constructors clear the
 * border to get this behaviour.
 */
package com.milatec.pf.reportcy.design.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

public class ToolBarButton extends JButton {

	public static final int defaultWidth = 25;
	public static final int defaultHeight = 24;

	private Border normalBorder = BorderFactory.createEmptyBorder();
	private Border rolloverBorder = BorderFactory.createEtchedBorder();

	public ToolBarButton(Icon icon) {
		this(icon, defaultWidth, defaultHeight);
	}

	/**
	 * Keeps JButton's default border and clears the text, so only the action's icon shows.
	 */
	public ToolBarButton(Action action) {
		super(action);
		Dimension dim = new Dimension(defaultWidth, defaultHeight);

		setMaximumSize(dim);
		setMinimumSize(dim);
		setPreferredSize(dim);
		setSize(dim);
		setText("");
	}

	public ToolBarButton(Icon icon, int width, int height) {
		if (icon != null)
			setIcon(icon);

		setOpaque(false);
		setBorder(null);

		Dimension dim = new Dimension(width, height);

		setMaximumSize(dim);
		setMinimumSize(dim);
		setPreferredSize(dim);
		setSize(dim);
	}

	protected void paintBorder(Graphics g) {
		ButtonModel model = getModel();

		// An explicitly set border always wins, and the rollover borders apply only when
		// getBorder() is null.
		if (getBorder() != null) {
			getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());
		} else {
			if (model.isRollover()) {
				rolloverBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
			} else {
				normalBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
			}
		}
	}
}
