/*
 * Swing mouse listener that opens a JPopupMenu at the pointer whenever a press, release or click
 * is the platform's popup trigger. All three events are checked because platforms differ in which
 * one carries the trigger. The two-argument constructor registers the listener on the supplied
 * menu and module panel, and addMouseListener(Component) registers it on further components.
 */
package com.milatec.pf.framework.systemmanager;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;

/**
 * <p>Description: 快速工具条中，添加和删除功能时用到的popMenu </p>
 */
public class MyPopMenu extends JPanel implements MouseListener {

	private static final long serialVersionUID = 1L;
	JPopupMenu popMenu = null;
	FModulePanel modulePanel = null;

	public MyPopMenu() {
		if (popMenu == null) {
			popMenu = new JPopupMenu();
		}
		popMenu.addMouseListener(this);
		popMenu.setBorder(new BevelBorder(BevelBorder.RAISED));
	}

	public MyPopMenu(JPopupMenu popMenu, FModulePanel modulePanel) {
		this.popMenu = popMenu;
		this.modulePanel = modulePanel;
		popMenu.addMouseListener(this);
		
		modulePanel.addMouseListener(this);
		popMenu.setBorder(new BevelBorder(BevelBorder.RAISED));
	}

	public void mouseClicked(MouseEvent me) {

		checkPopup(me);
	}

	public void mousePressed(MouseEvent me) {

		checkPopup(me);
	}

	public void mouseReleased(MouseEvent me) {

		checkPopup(me);
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {

	}

	private void checkPopup(MouseEvent me) {
		if (me.isPopupTrigger()) {
			// Coordinates are relative to the component that received the event, so the menu
			// appears at the pointer inside that component.
			popMenu.show(me.getComponent(),
					me.getX(), me.getY());
		}
	}

	/**
	 * Overloads rather than overrides JPanel's addMouseListener: it attaches this listener to the
	 * given component instead of adding a listener to this panel.
	 */
	public void addMouseListener(Component comp) {
		comp.addMouseListener(this);
	}

	public JPopupMenu getPopMenu() {
		return popMenu;
	}

	public void setPopMenu(JPopupMenu popMenu) {
		this.popMenu = popMenu;
	}

	public void addComponent(Component comp) {
		popMenu.add(comp);
	}

	public void addAction(Action action) {
		popMenu.add(action);
	}

	public void addAction(JMenuItem item) {
		popMenu.add(item);
	}
}
