/*
 * A data field whose editor is a password field and whose value is the entered text as a String;
 * each text change reported by the field is passed on through fireValueChange.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyPasswordField;

import javax.swing.JComponent;

/**
 * 密码输入控件，值是输入的密码文字
 */
public class FPasswordField extends AbstractDataField {
    private static final long serialVersionUID = 1L;

    private ValueChangeProxyPasswordField passwordField;

    public FPasswordField() {
        allLayout();
    }

    public FPasswordField(String title) {
        allLayout();
        setTitle(title);
    }

    public JComponent getEditor() {
        if (passwordField == null) {
            // The model accepts every string, so no typed input is rejected.
            passwordField = new ValueChangeProxyPasswordField(new ReasonableModel() {
                public boolean isReasonableModelValue(String s) {
                    return true;
                }
            });
            passwordField.addTextFieldChangeListener(new TextFieldChangeListener() {
                public void textFieldChanged(TextFieldChangeEvent e) {
                    fireValueChange(e.getOldValue(), e.getNewValue());
                }
            });
        }
        return passwordField;
    }

    public Object getValue() {
        // Builds a new String from the character array on each call; passwordField must already
        // exist, so getEditor has to run first.
        return new String(passwordField.getPassword());
    }

    public void setValue(Object value) {
        // null is shown as an empty field.
        passwordField.setText(value == null ? "" : value.toString());
    }

    public void setEditable(boolean editable) {
        super.setEditable(editable);
        passwordField.setEditable(editable);
    }
}
