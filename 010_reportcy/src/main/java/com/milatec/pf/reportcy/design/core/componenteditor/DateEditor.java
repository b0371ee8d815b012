/*
 * Editor for a date typed as yyyy-MM-dd in a formatted field; pressing Enter in the field tells
 * listeners that editing stopped. getValue commits the typed text first, so it returns what the
 * user typed, or null when that text does not parse. setValue accepts a Date, null, or any object
 * whose string form parses.
 */
package com.milatec.pf.reportcy.design.core.componenteditor;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;

/**
 * 日期的编辑器: 按 yyyy-MM-dd 输入; 回车结束编辑.
 */
public class DateEditor extends Editor {
	private static final long serialVersionUID = 1L;

	private final JFormattedTextField textField = new JFormattedTextField(
			new DateFormatter(new SimpleDateFormat("yyyy-MM-dd")));

	public DateEditor() {
		setLayout(new BorderLayout());
		add(textField, BorderLayout.CENTER);
		textField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				fireEditingStopped();
			}
		});
	}

	/**
	 * 输入的日期, 不是合法日期时为 null.
	 */
	public Object getValue() {
		try {
			// Committing makes the formatter parse the current text; without it getValue would
			// return the last committed date.
			textField.commitEdit();
		} catch (ParseException e) {
			return null;
		}
		return textField.getValue();
	}

	/**
	 * Date 直接显示; 字符串按 yyyy-MM-dd 解析, 解析不了时为空.
	 */
	public void setValue(Object value) {
		if (value instanceof Date || value == null) {
			textField.setValue(value);
			return;
		}
		try {
			// Strings are trimmed before parsing, and a fresh format is built on each call.
			textField.setValue(new SimpleDateFormat("yyyy-MM-dd").parse(value.toString().trim()));
		} catch (ParseException e) {
			textField.setValue(null);
		}
	}

	public int getHorizontalAlignment() {
		return textField.getHorizontalAlignment();
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		textField.setHorizontalAlignment(horizontalAlignment);
	}

	public void setEnabled(boolean enabled) {
		// The field stays enabled and can still take focus, but it no longer accepts typing.
		textField.setEditable(enabled);
	}

	public void requestFocus() {
		textField.requestFocus();
	}
}
