/*
 * A button whose click opens popupMenu at the button's bottom-left corner, directly beneath it;
 * with a null menu the click does nothing. The text is horizontally centered on the icon, at the
 * vertical position that textPosition gives.
 */
package com.milatec.pf.reportcy.common.gui.plugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * 带文字和图标的按钮, 点击时在其下方弹出菜单. textPosition 是文字相对图标的竖直位置
 * (SwingConstants.TOP, CENTER, BOTTOM).
 */
public class JPopupButton extends JButton {
	private static final long serialVersionUID = 1L;

	private final JPopupMenu popupMenu;

	public JPopupButton(int textPosition, String text, Icon icon, JPopupMenu popupMenu) {
		super(text, icon);
		this.popupMenu = popupMenu;
		setVerticalTextPosition(textPosition);
		setHorizontalTextPosition(SwingConstants.CENTER);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (JPopupButton.this.popupMenu != null) {
					JPopupButton.this.popupMenu.show(JPopupButton.this, 0, getHeight());
				}
			}
		});
	}
}
