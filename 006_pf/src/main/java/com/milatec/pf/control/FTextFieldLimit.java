/*
 * A plain text document that refuses any insert that would push its length past a fixed limit.
 * Such an insert is dropped whole, not cut down to fit, so with limit 5 and 3 characters present a
 * 3-character insert is ignored.
 */
package com.milatec.pf.control;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 限制最大长度的文本文档：超出长度的输入被拒绝
 */
public class FTextFieldLimit extends PlainDocument {
    private static final long serialVersionUID = 1L;

    private int limit;

    public FTextFieldLimit(int limit) {
        this.limit = limit;
    }

    public void insertString(int offset, String str, AttributeSet attr)
            throws BadLocationException {
        if (str == null)
            return;
        // Equality is allowed: with limit 5, 2 characters present plus 3 inserted makes 5 and is
        // accepted.
        if (getLength() + str.length() <= limit)
            super.insertString(offset, str, attr);
    }
}
