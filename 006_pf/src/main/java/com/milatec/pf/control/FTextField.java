/*
 * A text input control whose value is the typed text. getEditor lazily builds the inner proxy
 * field and wires three things to it: a length check, forwarding of its change events to
 * fireValueChange, and Enter moving focus on. The other methods delegate straight to that field,
 * so they need getEditor to have run first.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 文本输入控件，值就是输入的文字
 */
public class FTextField extends AbstractDataField {
    private static final long serialVersionUID = 1L;

    /**
     * Created on the first getEditor call; null until then.
     */
    private ValueChangeProxyTextField textField;

    /** 最大长度，0 表示不限 */
    private int maxLength = 0;

    public FTextField() {
        allLayout();
    }

    public FTextField(String title) {
        allLayout();
        setTitle(title);
    }

    public FTextField(boolean titleVisible) {
        allLayout();
        setTitleVisible(titleVisible);
    }

    public JComponent getEditor() {
        if (textField == null) {
            // The check reads maxLength each time it runs, so a later setMaxLength takes effect
            // without rebuilding the field. For example, with maxLength 5, "abcde" passes and
            // "abcdef" does not; 0 or a negative value accepts any length.
            textField = new ValueChangeProxyTextField(new ReasonableModel() {
                public boolean isReasonableModelValue(String s) {
                    return maxLength <= 0 || s.length() <= maxLength;
                }
            });
            // Turns the proxy field's old/new text pair into this control's value-change
            // notification.
            textField.addTextFieldChangeListener(new TextFieldChangeListener() {
                public void textFieldChanged(TextFieldChangeEvent e) {
                    fireValueChange(e.getOldValue(), e.getNewValue());
                }
            });
            // 回车转到下一个输入项
            textField.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // Only the Enter key code is handled; every other key passes through
                    // untouched.
                    if (e.getKeyCode() == KeyEvent.VK_ENTER)
                        textField.transferFocus();
                }
            });
        }
        return textField;
    }

    /**
     * The value is always the current text as a String, so an empty field gives "" and never null.
     */
    public Object getValue() {
        return textField.getText();
    }

    public void setValue(Object value) {
        // Null becomes the empty string; any other object is stored as its toString().
        textField.setText(value == null ? "" : value.toString());
    }

    /**
     * The flag goes both to the base control and to the inner field, so the two stay in step.
     */
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        textField.setEditable(editable);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Stores the limit only; text already in the field is not checked again.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 文字的对齐方式：left、right 或 center
     */
    public void setAlignment(String alignment) {
        // Matching ignores case. Any string other than the three names, including null, leaves the
        // alignment unchanged.
        if ("left".equalsIgnoreCase(alignment))
            textField.setHorizontalAlignment(SwingConstants.LEFT);
        else if ("right".equalsIgnoreCase(alignment))
            textField.setHorizontalAlignment(SwingConstants.RIGHT);
        else if ("center".equalsIgnoreCase(alignment))
            textField.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public void selectAll() {
        textField.selectAll();
    }

    public void requestFocus() {
        textField.requestFocus();
    }

    public JTextField getTextField() {
        return textField;
    }
}
