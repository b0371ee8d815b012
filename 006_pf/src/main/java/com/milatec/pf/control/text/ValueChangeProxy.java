/*
 * A PlainDocument that checks every insert and replace by building the full text the edit would
 * produce and asking a ReasonableModel to accept it. A rejected edit makes the toolkit beep and is
 * dropped. Inserts, and removals while fireable is set, report the previous and current text
 * through a ValueChangeTextFieldModel, with the previous text kept in oldValue. The text field
 * classes clear the document with fireable off and then insert, so a setText produces one
 * notification from the old text to the new one.
 */
package com.milatec.pf.control.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *
 * <p>Title: 对输入进行处理，显示给用户的是输入框输入的值</p>
 *
 * <p>Description: 对输入进行处理，显示给用户的是输入框输入的值</p>
 */
class ValueChangeProxy extends PlainDocument {
    private static final long serialVersionUID = 8264683366636242238L;
    private ReasonableModel reasonModel;
    private ValueChangeTextFieldModel valueChangeModel;
    /**
     * The text last reported to the change model; it becomes the old value of the next
     * notification.
     */
    private String oldValue;
    /**
     * Only affects remove; inserts always notify.
     */
    private boolean fireable = true;

    ValueChangeProxy(ReasonableModel reasonModel, ValueChangeTextFieldModel valueChangeModel) {
        this.reasonModel = reasonModel;
        this.valueChangeModel = valueChangeModel;
        try {
            oldValue = super.getText(0, super.getLength());
        } catch (Exception ex) {
        }
    }

    void setFireable(boolean fireable) {
        this.fireable = fireable;
    }

    /**
     * 插入新的值后
     *
     * @param offs int
     * @param text String
     * @param attrs AttributeSet
     * @throws BadLocationException
     */
    public void insertString(int offs, String text, AttributeSet attrs) throws BadLocationException {
        // Insert and remove both lock on the document itself; replace does not.
        synchronized (this) {
            if (text != null) {
                writeLock();
                boolean locked = true;
                try {
                    // Candidate text is prefix + inserted text + rest. For example, "12" with "5"
                    // at offset 1 gives "1" + "5" + "2" = "152", which is checked before anything
                    // changes.
                    String strnew = "";
                    strnew = getText(0, offs) + text;
                    if (getLength() > offs) {
                        strnew += getText(offs, getLength() - offs);
                    }
                    // An empty candidate is accepted without asking the model.
                    if (null == strnew ||
                        "".equals(strnew) ||
                        reasonModel.isReasonableModelValue(strnew)) {
                        // The write lock is released before super.insertString, which takes it
                        // again itself. Clearing locked stops the finally block from unlocking a
                        // second time.
                        writeUnlock();
                        locked = false;
                        super.insertString(offs, text, attrs);
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                        // This return runs the finally block and skips the notification below, so
                        // a rejected edit changes nothing and reports nothing.
                        return;
                    }
                } catch (Exception e) {
                    // Failures are printed and swallowed, and the notification below still fires.
                    e.printStackTrace();
                } finally {
                    if (locked) {
                        this.writeUnlock();
                    }
                }
            }
            //抛出内部事件
            fireTextFieldChange(super.getText(0, super.getLength()));
        }
    }

    /**
     * 输入值被移除后
     *
     * @param offs int
     * @param len int
     * @throws BadLocationException
     */
    public void remove(int offs, int len) throws BadLocationException {
        synchronized (this) {
            if (fireable) {
                super.remove(offs, len);
                fireTextFieldChange(super.getText(0, super.getLength()));
            } else {
                // A silent removal leaves oldValue as it was, so the next insert reports the text
                // from before the removal.
                super.remove(offs, len);
            }
        }
    }

    private void fireTextFieldChange(String newStr) {
        String newValue = null;
        try {
            newValue = newStr;
        } catch (Exception ex) {
        }
        // oldValue is swapped before the model is called. If "12" becomes "152", listeners get
        // ("12", "152") and oldValue becomes "152".
        String tmp = oldValue;
        oldValue = newValue;
        valueChangeModel.fireTextFieldChange(tmp, newValue);
    }

    public void replace(int offset, int length, String text, AttributeSet attrs) throws
        BadLocationException {

        String strnew = "";
        strnew = getText(0, offset) + text;
        // The suffix starts after the replaced range. For example, "1234" with offset 1, length 2
        // and text "x" gives "1" + "x" + "4" = "1x4".
        if (getLength() > offset + length) {
            strnew += getText(offset + length, getLength() - offset - length);
        }
        if (null == strnew ||
            "".equals(strnew) ||
            reasonModel.isReasonableModelValue(strnew)) {
            // No notification is fired from this method itself.
            super.replace(offset, length, text, attrs);
        } else {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
    }
}
