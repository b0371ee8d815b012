/*
 * A data field whose editor is a line-wrapping JTextArea inside a scroll pane, with the text as
 * its value. Document insert and remove events go through changed, which fires a value change from
 * lastValue to the current text. The font setters alter the text area's font one property at a
 * time.
 */
package com.milatec.pf.control;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 多行文本输入控件，值就是输入的文字
 */
public class FTextArea extends AbstractDataField {
    private static final long serialVersionUID = 1L;

    private JTextArea textArea;

    private JScrollPane scrollPane;

    /** 最近一次通知的值 */
    private String lastValue = "";

    public FTextArea() {
        allLayout();
    }

    public FTextArea(String title) {
        allLayout();
        setTitle(title);
    }

    public JComponent getEditor() {
        if (scrollPane == null) {
            textArea = new JTextArea();
            textArea.setLineWrap(true);
            textArea.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changed();
                }

                public void removeUpdate(DocumentEvent e) {
                    changed();
                }

                // Attribute changes leave the text as it is, so they are ignored.
                public void changedUpdate(DocumentEvent e) {
                }
            });
            scrollPane = new JScrollPane(textArea);
        }
        return scrollPane;
    }

    private void changed() {
        String old = lastValue;
        lastValue = textArea.getText();
        // Replacing text with setValue gives two events, since the document removes then inserts,
        // e.g. "ab" to "cd" fires ("ab", "") then ("", "cd").
        fireValueChange(old, lastValue);
    }

    public Object getValue() {
        return textArea.getText();
    }

    public void setValue(Object value) {
        textArea.setText(value == null ? "" : value.toString());
    }

    public void setEditable(boolean editable) {
        super.setEditable(editable);
        textArea.setEditable(editable);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textArea.setEnabled(enabled);
    }

    public void setLineWrap(boolean lineWrap) {
        textArea.setLineWrap(lineWrap);
    }

    public void setFontName(String name) {
        Font f = textArea.getFont();
        // Only the family changes; style and size are kept.
        textArea.setFont(new Font(name, f.getStyle(), f.getSize()));
    }

    public void setFontStyle(int style) {
        // The int overload of deriveFont sets the style, while setFontSize casts to float to set
        // the size.
        textArea.setFont(textArea.getFont().deriveFont(style));
    }

    public void setFontSize(int size) {
        textArea.setFont(textArea.getFont().deriveFont((float) size));
    }

    protected void setFocusNow() {
        textArea.requestFocus();
    }
}
