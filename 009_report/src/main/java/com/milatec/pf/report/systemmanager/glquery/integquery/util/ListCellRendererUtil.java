/*
 * Swing list renderer that shows report parameters, columns or retro items, drawing in grey each
 * item whose code appears in the vector given to the constructor. A single JLabel is reconfigured
 * and returned for every cell, and Swing paints it right away.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util;

import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptColProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.RetroProperty;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 列表渲染器：已在给定集合中的项显示为灰色
 * 
 */
public class ListCellRendererUtil extends JLabel implements ListCellRenderer {
	/**
	 * The constructor replaces this with the caller's vector object itself, so later changes to
	 * that vector affect rendering.
	 */
	Vector temp = new Vector();

	public ListCellRendererUtil(Vector vecObj) {
		temp = vecObj;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		boolean flag = false;
		String s = "";
		if (value instanceof ReptPamProperty) {
			s = ((ReptPamProperty) value).toString();
			setText(s);
			flag = false;

			// Each vector element is cast to the value's type, so the vector must hold the same
			// kind of items as the list. Codes are compared ignoring case.
			for (int i = 0; i < temp.size(); i++) {
				if (((ReptPamProperty) value).getpar_code().toString()
						.equalsIgnoreCase(
								((ReptPamProperty) temp.get(i)).getpar_code()
										.toString())) {
					flag = true;
					break;
				}
			}
		} else if (value instanceof ReptColProperty) {
			s = ((ReptColProperty) value).toString();
			setText(s);
			flag = false;

			for (int i = 0; i < temp.size(); i++) {
				if (((ReptColProperty) value).getcol_code().toString()
						.equalsIgnoreCase(
								((ReptColProperty) temp.get(i)).getcol_code()
										.toString())) {
					flag = true;
					break;
				}
			}
		} else if (value instanceof RetroProperty) {
			s = ((RetroProperty) value).getdisp_name().toString();
			setText(s);
			flag = false;

			for (int i = 0; i < temp.size(); i++) {
				// Retro items use a prefix match: "0101" is greyed when "01" is in the vector.
				if (((RetroProperty) value).getRetro_code().toString()
						.startsWith(
								((RetroProperty) temp.get(i)).getRetro_code()
										.toString())) {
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
		// Background follows the list's selection and normal colours, because the label is shared
		// across cells.
		if (isSelected) {
			setBackground(list.getSelectionBackground());
		} else {
			setBackground(list.getBackground());
		}
		setEnabled(list.isEnabled());
		setEnabled(list.isEnabled());
		setFont(list.getFont());
		// Opaque is required, or the background set above would not be painted.
		setOpaque(true);

		return this;
	}
}
