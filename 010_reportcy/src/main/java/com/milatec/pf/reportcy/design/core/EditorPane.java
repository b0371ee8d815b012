/*
 * One text field fills the panel. Both getter and setter pairs read and write the same text, so
 * any value set comes back as its string form, and null comes back as an empty string.
 */
package com.milatec.pf.reportcy.design.core;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 输入一个值(条件的右值或参数值)的面板.
 */
public class EditorPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextField textField = new JTextField();

	public EditorPane() {
		super(new BorderLayout());
		add(textField, BorderLayout.CENTER);
	}

	public Object getValue() {
		return textField.getText();
	}

	/**
	 * null 显示为空.
	 */
	public void setValue(Object value) {
		textField.setText(value == null ? "" : value.toString());
	}

	public String getEditorValue() {
		return textField.getText();
	}

	public void setEditorValue(Object value) {
		setValue(value);
	}
}
