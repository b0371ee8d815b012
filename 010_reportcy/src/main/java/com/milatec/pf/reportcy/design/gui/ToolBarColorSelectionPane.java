/*
 * Panel wrapping one icon button that paints the current colour as a bar near its bottom edge. A
 * click opens a colour chooser seeded with the current colour, and a confirmed choice is stored,
 * repainted and then reported to every registered ChangeListener. Setting the colour through
 * setColor sends no event, so listeners hear only about choices made in the chooser. Enabled state
 * and tool tip are passed on to the inner button, which is what the user sees and clicks.
 */
package com.milatec.pf.reportcy.design.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 工具条上的颜色按钮: 图标下面一条当前颜色; 点击时选择颜色, 颜色改变时通知 ChangeListener.
 */
public class ToolBarColorSelectionPane extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * null means no colour bar is drawn.
	 */
	private Color color = null;

	private final JButton button;

	private final EventListenerList colorListeners = new EventListenerList();

	public ToolBarColorSelectionPane(int width, int height, Icon icon) {
		setLayout(new BorderLayout());
		button = new JButton(icon) {
			private static final long serialVersionUID = 1L;

			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (color != null) {
					g.setColor(color);
					// The bar is 3 pixels high and inset 4 pixels on each side; on a 24 by 22
					// button it covers x 4 to 19 and y 16 to 18.
					g.fillRect(4, getHeight() - 6, getWidth() - 8, 3);
				}
			}
		};
		button.setPreferredSize(new Dimension(width, height));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser's title is this pane's tool tip text; cancelling returns null, so
				// nothing changes and no event fires.
				Color selected = JColorChooser.showDialog(ToolBarColorSelectionPane.this, getToolTipText(), color);
				if (selected != null) {
					setColor(selected);
					fireColorChanged();
				}
			}
		});
		add(button, BorderLayout.CENTER);
	}

	public Color getColor() {
		return color;
	}

	/**
	 * 只改变显示的颜色, 不通知监听者.
	 */
	public void setColor(Color color) {
		this.color = color;
		button.repaint();
	}

	public void addColorChangeListener(ChangeListener listener) {
		colorListeners.add(ChangeListener.class, listener);
	}

	protected void fireColorChanged() {
		ChangeEvent evt = new ChangeEvent(this);
		// The listeners are copied to an array first, so each one registered at this point is
		// called even if a handler adds or removes listeners.
		ChangeListener[] listeners = colorListeners.getListeners(ChangeListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].stateChanged(evt);
		}
	}

	/**
	 * Forwarded because the button fills the panel and takes the clicks; disabling only the panel
	 * would leave the button clickable.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	public void setToolTipText(String text) {
		super.setToolTipText(text);
		button.setToolTipText(text);
	}
}
