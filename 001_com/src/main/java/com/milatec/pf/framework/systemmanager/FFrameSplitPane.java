/*
 * Lets the left component of a JSplitPane be hidden and shown by mouse movement. Each constructor
 * sets the starting state: either the left side hidden with the divider at 0, or the left side
 * shown at the given divider location. When listeners are installed, two mechanisms hook in.
 * Moving the mouse within 10 pixels of the left edge of a non-JComponent child toggles the left
 * side. The mouse leaving any descendant container at or past the left component's right edge
 * hides it. The saved deviderLocation is where the divider returns whenever the left side is shown
 * again.
 */
package com.milatec.pf.framework.systemmanager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

class FFrameSplitPane extends javax.swing.JSplitPane {

	public static final long serialVersionUID = -1;

	int leftWidth = 0; // Width of the left component

	int splitWidth = 0;

	int outTimeOfLeft = 0;

	boolean leftShow = false;

	int leftMouseX = 0;

	int rightMouseX = 0;

	int leftSpan = 0; // Left component width plus divider size

	/**
	 * Divider position restored whenever the left side is shown again; the hide paths use 2 or 0
	 * instead.
	 */
	int deviderLocation = 0;

	Component leftComp;

	Component rightComp = null;

	public FFrameSplitPane(Component leftComponent, Component rightComponent, int orientation, int deviderLocation) {

		super(orientation, leftComponent, rightComponent);
		this.deviderLocation = deviderLocation;

		this.setOneTouchExpandable(true);

		leftComponent.setVisible(false);
		this.setDividerLocation(0);

		this.setContinuousLayout(true);

		// These sizes are read once at construction, so leftWidth is the left component's width at
		// that moment, before any later layout.
		splitWidth = this.getDividerSize();
		leftComp = this.getLeftComponent();
		leftWidth = leftComp.getWidth();
		leftSpan = leftWidth + splitWidth;
		rightComp = this.getRightComponent();

		// set MouseListener(...) this object's hide-listener
		this.addHideListener(this);
		this.addHideListener1(this);

	}

	public FFrameSplitPane(Component leftComponent, Component rightComponent, int orientation, int deviderLocation, boolean isHidden) {

		super(orientation, leftComponent, rightComponent);
		this.deviderLocation = deviderLocation;
		this.setOneTouchExpandable(true);

		leftComponent.setVisible(true);
		this.setDividerLocation(deviderLocation);

		this.setContinuousLayout(true);

		splitWidth = this.getDividerSize();
		leftComp = this.getLeftComponent();
		leftWidth = leftComp.getWidth();
		leftSpan = leftWidth + splitWidth;
		rightComp = this.getRightComponent();

		// set MouseListener(...) this object's hide-listener
		if (isHidden) {
			// Listeners go in only when isHidden is true; otherwise the left side stays as placed
			// and never toggles by mouse.
			this.addHideListener(this);
			this.addHideListener1(this);
		}
		

	}

	/**
	 * Only direct children that are not JComponents get the listener. For each of them, a mouse
	 * move with x below 10 in that child's own coordinates flips the left side. Visible becomes
	 * hidden with the divider at 2, and hidden becomes visible at deviderLocation.
	 */
	private void addHideListener(javax.swing.JSplitPane pane) {

		Component[] comps = pane.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof javax.swing.JComponent) {
				continue;
			}
			comps[i].addMouseMotionListener(new MouseMotionListener() {

				public void mouseDragged(MouseEvent e) {
				}

				public void mouseMoved(MouseEvent e) {

					if ((leftComp.isVisible()) && (e.getPoint().x < 10)) {

						leftComp.setVisible(false);
						setDividerLocation(2);

					} else if ((!leftComp.isVisible()) && e.getPoint().x < 10) {
						leftComp.setVisible(true);
						setDividerLocation(deviderLocation);

					}

				}
			});
		}

	}

	/**
	 * 本算法为递归算法
	 * 
	 * @param panel
	 */
	private void addHideListener1(Container panel) {

		// Walks every descendant that is a Container, depth first, and listens for the mouse
		// leaving it; only components present when this runs are covered.
		Component[] comps = panel.getComponents();

		for (int i = 0; (comps != null) && i < comps.length; i++) {

			if (comps[i] instanceof Container) {

				final Container comp = (Container) comps[i];

				comp.addMouseListener(new MouseAdapter() {

					public void mouseExited(MouseEvent e) {

						// The exit point is mapped into the left component's coordinates. With a
						// left width of 200, an exit at x 199 or beyond hides it and collapses the
						// divider to 0, while an exit further left does nothing.
						Point p = SwingUtilities.convertPoint(comp, e.getPoint(), leftComp);
						if ((p.x >= leftComp.getWidth() - 1) && leftComp.isVisible()) {

							leftComp.setVisible(false);
							setDividerLocation(0);
						}
					}

				});

				addHideListener1(comp);

			}

		}

	}

	public int getLeftMouseX() {
		return leftMouseX;
	}

	public void setLeftMouseX(int leftMouseX) {
		this.leftMouseX = leftMouseX;
	}

	public int getLeftWidth() {
		return leftWidth;
	}

	public void setLeftWidth(int leftWidth) {
		this.leftWidth = leftWidth;
	}

	public int getOutTimeOfLeft() {
		return outTimeOfLeft;
	}

	public void setOutTimeOfLeft(int outTimeOfLeft) {
		this.outTimeOfLeft = outTimeOfLeft;
	}

	public int getRightMouseX() {
		return rightMouseX;
	}

	public void setRightMouseX(int rightMouseX) {
		this.rightMouseX = rightMouseX;
	}

	public int getDeviderLocation() {
		return deviderLocation;
	}

	public void setDeviderLocation(int deviderLocation) {
		this.deviderLocation = deviderLocation;
	}

}
