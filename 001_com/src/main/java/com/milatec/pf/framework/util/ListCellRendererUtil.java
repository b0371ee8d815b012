/*
 * Draws JList entries as labels, showing each SysUserpara by its CHR_NAME and drawing it gray when
 * its CHR_ID matches, ignoring case, one in the Vector passed to the constructor. Any other value
 * is drawn black.
 */
package com.milatec.pf.framework.util;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import mappingfiles.sysdb.SysUserpara;

/**
 *  <p>功能说明 JList自定义显示</p>
 * */
public class ListCellRendererUtil extends JLabel implements ListCellRenderer {
	private static final long serialVersionUID = 1L;
	/**
	 * The constructor stores the caller's Vector itself, so later changes to that Vector change
	 * which entries are grayed.
	 */
	Vector lValue = new Vector();

	public ListCellRendererUtil(Vector list) {
		lValue = list;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		boolean flag = false;
		if (value instanceof SysUserpara) {
			String text = ((SysUserpara) value).getCHR_NAME();
			setText(text);
			flag = false;
			// This is a linear scan that stops at the first match. With three entries and a match
			// at index 1, it makes two comparisons.
			for (int i = 0; i < lValue.size(); i++) {
				if (((SysUserpara) value).getCHR_ID().equalsIgnoreCase(((SysUserpara) lValue.get(i)).getCHR_ID())) {
					flag = true;
					break;
				}
			}
		}
		if (flag) {
			setForeground(Color.gray);
		} else {
			setForeground(Color.black);
		}
		if (isSelected) {
			setBackground(list.getSelectionBackground());
		} else {
			setBackground(list.getBackground());
		}
		this.setEnabled(list.isEnabled());
		setEnabled(list.isEnabled());
		setFont(list.getFont());
		// Opaque is needed so the background set above is painted, because a JLabel is not opaque
		// by default.
		setOpaque(true);
		return this;
	}
}
