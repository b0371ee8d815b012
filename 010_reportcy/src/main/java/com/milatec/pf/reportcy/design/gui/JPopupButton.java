/*
 * Button whose click rebuilds a menu from its MenuDef and shows that menu's popup just below the
 * button; with no MenuDef set, a click does nothing.
 */
package com.milatec.pf.reportcy.design.gui;

import com.milatec.pf.reportcy.design.core.config.MenuDef;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;

/**
 * 图标按钮, 点击时在其下方弹出 MenuDef 定义的菜单.
 */
public class JPopupButton extends JButton {
	private static final long serialVersionUID = 1L;

	private MenuDef menuDef;

	public JPopupButton(Icon icon) {
		super(icon);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPopupMenu();
			}
		});
	}

	public void setMenuDef(MenuDef menuDef) {
		this.menuDef = menuDef;
	}

	private void showPopupMenu() {
		if (menuDef == null) {
			return;
		}
		// Updated before the menu is created, so the popup reflects the MenuDef's state at click
		// time.
		menuDef.updateMenu();
		JMenu menu = menuDef.createJMenu();
		// A y of the button height puts the popup's top left corner at the button's bottom left.
		menu.getPopupMenu().show(this, 0, getHeight());
	}
}
