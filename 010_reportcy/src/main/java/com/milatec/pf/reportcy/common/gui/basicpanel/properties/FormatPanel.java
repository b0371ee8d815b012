/*
 * Lets the user edit a cell's display format as a pattern string. updateView shows the current
 * format's pattern, which is empty for null or for any other Format type. The button action asks
 * for a new pattern and builds a DecimalFormat or SimpleDateFormat from it. It then refreshes the
 * label and fires the new format.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

/**
 * 单元格格式的选择: 显示格式的样式串, 按钮输入新的样式串(含 # 或 0 时是数字格式, 否则是日期格式).
 */
public class FormatPanel extends AbstractPropSelectPane {
	private static final long serialVersionUID = 1L;

	private Format format;

	public FormatPanel() {
	}

	public Format getFormat() {
		return format;
	}

	public void setFormat(Format format) {
		this.format = format;
		updateView();
	}

	public void updateView() {
		if (getViewLabel() != null) {
			getViewLabel().setText(toPattern(format));
		}
	}

	private static String toPattern(Format format) {
		if (format instanceof DecimalFormat) {
			return ((DecimalFormat) format).toPattern();
		}
		if (format instanceof SimpleDateFormat) {
			return ((SimpleDateFormat) format).toPattern();
		}
		return "";
	}

	public void actionPerformed(ActionEvent evt) {
		Object pattern = JOptionPane.showInputDialog(this, "格式(如 #,##0.00 或 yyyy-MM-dd):", "格式",
				JOptionPane.PLAIN_MESSAGE, null, null, toPattern(format));
		// Cancelling the dialog leaves the format untouched and fires nothing.
		if (pattern == null) {
			return;
		}
		String text = pattern.toString().trim();
		try {
			// A blank entry clears the format to null, and that null is still fired.
			if (text.length() == 0) {
				format = null;
			} else if (text.indexOf('#') >= 0 || text.indexOf('0') >= 0) {
				format = new DecimalFormat(text);
			} else {
				format = new SimpleDateFormat(text);
			}
		} catch (IllegalArgumentException ex) {
			JOptionPane.showMessageDialog(this, "格式不正确: " + text);
			return;
		}
		updateView();
		firePropertyChange(format);
	}
}
