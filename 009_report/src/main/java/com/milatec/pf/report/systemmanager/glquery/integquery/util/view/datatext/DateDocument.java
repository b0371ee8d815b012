/*
 * Keeps a date field's text as a fixed 11-character mask. Typed digits overwrite the placeholders
 * one by one and skip the separators at indices 4, 7 and 10. Non-numeric input is dropped, and
 * remove only moves the caret. isSetValue switches insertString into a mode that replaces the
 * content outright.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.datatext;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class DateDocument extends PlainDocument {
    public static String intString = "xxxx年xx月xx日";
    private static int step1 = 4;
    private static int step2 = 7;
    private static int step3 = 10;
    private JTextComponent textComponent;
    private int newOfset;
    private boolean issetValue = false;

    public DateDocument(JTextComponent tc) {
        textComponent = tc;
        try {
            insertString(0, intString, null);
        } catch (Exception e) {
        }
    }

    public void isSetValue(boolean value) {
        issetValue = value;
    }

    public void insertString(int offset, String s, AttributeSet attSet)
            throws BadLocationException {
        if(s.equals(intString)||issetValue){
            // With the flag set, any string wipes everything from offset to the end before it is
            // written, so a whole value goes in at offset 0.
            super.remove(offset, super.getLength());
            super.insertString(offset, s, attSet);
            return;
        }
        try {
            Integer.parseInt(s);
        } catch (Exception ex) {
            return;
        }

        // Several digits are written one at a time, each overwriting a single mask character.
        if (s.length() > 1) {
            int pos = offset;
            for (int i = 0; i < s.length() && pos < getLength(); i++) {
                insertString(pos, s.substring(i, i + 1), attSet);
                // Writing resumes after the position the single-character call actually used. For
                // example, pasting 123456 at 0 fills indices 0 to 3, skips separator 4 to write 5
                // at index 5, and puts 6 at index 6.
                pos = newOfset + 1;
            }
            return;
        }

        newOfset = offset;

        if (atSeparator(offset)) {
            newOfset++;
            textComponent.setCaretPosition(newOfset);
        }

        // super.remove is needed because this class's own remove only moves the caret and deletes
        // nothing.
        super.remove(newOfset, 1);
        super.insertString(newOfset, s, attSet);
    }

    public void remove(int offset, int length) throws BadLocationException {
        if (atSeparator(offset)) {
            textComponent.setCaretPosition(offset - 1);
        } else {
            textComponent.setCaretPosition(offset);
        }
    }

    private boolean atSeparator(int offset) {
        if (offset == step1 || offset == step2 || offset == step3) {
            return true;
        }
        return false;
    }
}
