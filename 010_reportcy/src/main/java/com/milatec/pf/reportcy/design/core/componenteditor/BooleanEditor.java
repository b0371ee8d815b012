/*
 * Editor for a true/false value shown as one checkbox. Each click tells listeners that editing
 * stopped, so every toggle ends the edit. Alignment and the enabled state are forwarded to the
 * checkbox.
 */
package com.milatec.pf.reportcy.design.core.componenteditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * 布尔值的编辑器: 一个复选框; 勾选改变即结束编辑.
 */
public class BooleanEditor extends Editor {
	private static final long serialVersionUID = 1L;

	private final JCheckBox checkBox = new JCheckBox();

	public BooleanEditor() {
		setLayout(new BorderLayout());
		add(checkBox, BorderLayout.CENTER);
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
	}

	public Object getValue() {
		return Boolean.valueOf(checkBox.isSelected());
	}

	/**
	 * Boolean 或 "true" (不分大小写) 为真, 其他为假.
	 */
	public void setValue(Object value) {
		// e.g. Boolean.TRUE, "TRUE" and " true " all check the box, while null, "yes" and the
		// number 1 leave it clear.
		checkBox.setSelected(value instanceof Boolean ? ((Boolean) value).booleanValue()
				: value != null && "true".equalsIgnoreCase(value.toString().trim()));
	}

	public int getHorizontalAlignment() {
		return checkBox.getHorizontalAlignment();
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		checkBox.setHorizontalAlignment(horizontalAlignment);
	}

	/**
	 * Only the checkbox is disabled; the panel's own enabled flag is left unchanged.
	 */
	public void setEnabled(boolean enabled) {
		checkBox.setEnabled(enabled);
	}
}
