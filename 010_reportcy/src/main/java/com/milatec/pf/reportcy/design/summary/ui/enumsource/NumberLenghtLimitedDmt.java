/*
 * A document that caps its text length and can limit input to digits. Each insert is accepted or
 * rejected whole, never trimmed.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 限制长度的文本: 超过 maxLength 个字符的输入不接受; isOnlyNumber 为真时只接受数字.
 */
public class NumberLenghtLimitedDmt extends PlainDocument {
	private static final long serialVersionUID = 1L;

	private final int maxLength;

	private final boolean isOnlyNumber;

	public NumberLenghtLimitedDmt(int maxLength, boolean isOnlyNumber) {
		this.maxLength = maxLength;
		this.isOnlyNumber = isOnlyNumber;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		// Example: with maxLength 4 and "12" present, pasting "345" would make 5 characters, so
		// the whole paste is dropped.
		if (str == null || getLength() + str.length() > maxLength) {
			return;
		}
		if (isOnlyNumber) {
			for (int i = 0; i < str.length(); i++) {
				// One non-digit rejects the whole insert, so signs, decimal points and spaces are
				// refused. Character.isDigit also accepts non-ASCII digits.
				if (!Character.isDigit(str.charAt(i))) {
					return;
				}
			}
		}
		super.insertString(offset, str, attr);
	}
}
