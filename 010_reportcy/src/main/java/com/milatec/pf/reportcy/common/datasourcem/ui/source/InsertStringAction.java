/*
 * A Swing action that inserts a fixed string into a JTextPane's document at the current caret and
 * then gives focus back to the pane. Its display name can differ from the inserted text; the
 * two-argument constructor uses the text for both.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class InsertStringAction extends UpdateAction {
	private String text = "";
	private JTextPane textArea;

	public InsertStringAction(String text, JTextPane textArea) {
		this(text, text, textArea);
	}

	public InsertStringAction(String text, String display, JTextPane textArea) {
		super();
		this.text = text;
		this.textArea = textArea;
		this.setName(StringEx.sNull(display));
	}

	public void actionPerformed(ActionEvent evt) {
		// An empty or null string, or a missing pane, makes the action do nothing.
		if (text == null || text.length() <= 0)
			return;
		if (textArea == null)
			return;
		Document doc = textArea.getDocument();
		if (doc != null) {
			try {
				// A caret outside the document raises BadLocationException, which is rethrown as
				// IllegalArgumentException carrying only its message.
				doc.insertString(textArea.getCaretPosition(), text, null);
			} catch (BadLocationException e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		}
		textArea.requestFocus();
		JTextArea t = new JTextArea();
		t.insert("", 1);
	}
}
