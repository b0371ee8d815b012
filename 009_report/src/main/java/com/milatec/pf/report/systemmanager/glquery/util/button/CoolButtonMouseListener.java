package com.milatec.pf.report.systemmanager.glquery.util.button;

import com.milatec.pf.control.FCoolButtonMouseListener;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * The report screens' flat-button listener: a button shows a raised border while the mouse is
 * over it. It passes every event to the shared FCoolButtonMouseListener. All buttons share one
 * instance.
 */
public class CoolButtonMouseListener implements MouseListener {

	private static CoolButtonMouseListener instance = new CoolButtonMouseListener();

	private MouseListener cool = FCoolButtonMouseListener.getInstance();

	private CoolButtonMouseListener() {
	}

	public static CoolButtonMouseListener getInstance() {
		return instance;
	}

	public void mouseEntered(MouseEvent e) {
		cool.mouseEntered(e);
	}

	public void mouseExited(MouseEvent e) {
		cool.mouseExited(e);
	}

	public void mouseClicked(MouseEvent e) {
		cool.mouseClicked(e);
	}

	public void mousePressed(MouseEvent e) {
		cool.mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		cool.mouseReleased(e);
	}
}
