/*
 * Edits a value as plain text in one JTextField, and getValue returns the current text as a
 * String. setValue shows the value's toString and keeps it as the text to restore. Escape restores
 * that text and Enter reports that editing stopped.
 */
package com.milatec.pf.reportcy.design.core.componenteditor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class TextEditor extends Editor {

    public TextEditor() {
        this(null);
    }

    public TextEditor(Object value) {
        setLayout(new java.awt.BorderLayout());
        textField = new JTextField();
        add(textField, java.awt.BorderLayout.CENTER);

        textField.addKeyListener(textKeyListener);

        setValue(value);
    }

    public int getHorizontalAlignment() {
        return textField.getHorizontalAlignment();
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        textField.setHorizontalAlignment(horizontalAlignment);
    }

    public Object getValue() {
        return textField.getText();
    }

    public void setValue(Object value) {
        // Null becomes the empty string, so the field is cleared and Escape later restores empty
        // text.
        if (value == null) {
            value = new String("");
        }
        oldValue = value.toString();
        
        textField.setText(oldValue);
    }

	public void setEnabled(boolean enabled) {
		// Switches editability rather than the enabled state, so a blocked field still shows its
		// text in normal colours.
		textField.setEditable(enabled);
	}   
	
    
    public void requestFocus() {
        textField.requestFocus();
    }

    KeyListener textKeyListener = new KeyListener() {

        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent evt) {
            int code = evt.getKeyCode();
            // Drops whatever was typed since the last setValue and shows that value's text again.
            if (code == KeyEvent.VK_ESCAPE) {
                textField.setText(oldValue);

            } else if (code == KeyEvent.VK_ENTER) {
                fireEditingStopped();
            }
        }

    };

    private JTextField textField;
    private String oldValue = "";
}
