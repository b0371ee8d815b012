/*
 * Shows a String[] list item by its second element and leaves every other value, including arrays
 * shorter than two elements, to the default renderer.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 列表项为 String[]{键, 名称, ...} 时显示名称(下标 1)
 */
public class MyListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof String[] && ((String[]) value).length > 1) {
			value = ((String[]) value)[1];
		}
		return super.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
	}
}
