/*
 * Keeps a text field in a fixed date template with four blank year slots followed by the year
 * character, then month and day slots each followed by its character. Typing overwrites slots
 * instead of inserting. insertString resets to the template on empty input and replaces everything
 * when issetValue is set. Otherwise it overlays text only where the result parses as a date, and
 * the caret jumps past separators. remove writes the template characters back over the removed
 * range.
 */
package com.milatec.pf.control.calendar;

import com.milatec.pf.control.DateRefModel;

import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class DateDocument extends PlainDocument {

	private final static long serialVersionUID = -8880956340782032273L;

	public static String intString = "    年  月  日";

	/**
	 * Positions of the year, month and day characters in intString: 4, 7 and 10.
	 */
	private static  int step1 = 4;
	
	private static  int step2 = 7;
	
	private static  int step3 = 10;

	private JTextComponent textComponent;

	// 开始位置
	private int newOfset;

	// 为true时,插入的文本整体替换原有内容
	private boolean issetValue = false;

	public void isSetValue(boolean newissetValue) {
		this.issetValue = newissetValue;
	}

	public DateDocument(JTextComponent tc) {
		super();
		textComponent = tc;
		try {
			// Since the text equals intString, this takes the reset branch of insertString.
			insertString(0, intString, null);
		} catch (Exception ex) {
		}
	}

	/**
	 * 是不是合理的输入
	 */
	private boolean isReasonable(int offset, String s) {
		try {
			String oldText = getText(0, super.getLength());
			if (oldText.length() < offset + s.length()) {
				return false;
			}
			// Overlays s rather than inserting it, so the length stays fixed; "2" at offset 0 over
			// the template replaces only the first blank.
			String newText = oldText.substring(0,
					offset) + s
					+ oldText.substring(offset + s.length());
			try {
				DateRefModel dateRefModel = new DateRefModel();
				dateRefModel.showFormat.parseObject(newText);
				return true;
			} catch (ParseException e) {
			}
			return false;
		} catch (BadLocationException e) {
			return false;
		}
	}

	public void insertString(int offset, String s, AttributeSet attSet)
			throws BadLocationException {
		if (s == null || s.equals("") || DateDocument.intString.equals(s)) {
			super.remove(offset, super.getLength());
			super.insertString(offset, DateDocument.intString, attSet);
		} else if (this.issetValue) {
			super.remove(offset, super.getLength());
			super.insertString(offset, s, attSet);
			return;
		} else {
			if (s != null && isReasonable(offset, s)) {
				super.remove(offset, s.length());
				super.insertString(offset, s, null);
				newOfset = offset;
				// Typing at offset 3 gives 4, a separator, so the caret moves to 5, the first
				// month slot.
				if (atSeparator(newOfset + 1)) {
					newOfset += 2;
					textComponent.setCaretPosition(newOfset);
				}
			} else if (s != null && isReasonable(0, s)) {
				super.remove(0, s.length());
				super.insertString(0, s, null);
				newOfset = 0;
				if (atSeparator(newOfset + 1)) {
					newOfset += 2;
					textComponent.setCaretPosition(newOfset);
				}
			} else if (s.length() > 1) {
				return;
			} else {
				// A single character that fails the date check is still written if it is a digit,
				// overwriting one slot.
				try {
					Integer.parseInt(s);
				} catch (Exception ex) {
					return;
				}
				newOfset = offset;
				super.remove(newOfset, 1);
				super.insertString(newOfset, s, attSet);
				if (atSeparator(newOfset + 1)) {
					newOfset += 2;
					textComponent.setCaretPosition(newOfset);
				}
			}
		}
	}

	public void remove(int offset, int length) throws BadLocationException {
		super.remove(offset, length);
		// Restores the template characters for the same range, so deleting blanks slots and keeps
		// separators.
		super.insertString(offset, intString.substring(offset, offset + length),
				null);
		if (atSeparator(offset)) {
			textComponent.setCaretPosition(offset);
		} else {
			textComponent.setCaretPosition(offset);
		}
	}

	private boolean atSeparator(int offset) {
		return offset == step1 || offset == step2 || offset == step3;
	}
}
