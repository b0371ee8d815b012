/*
 * Edits a number in a JNumberField and keeps track of which boxed type was last set, so getValue
 * returns an Integer, a Float or a Double to match. setValue loads a value and sets that type,
 * while setType changes only the type. Escape puts back the text of the last value set, and Enter
 * reports that editing stopped.
 */
package com.milatec.pf.reportcy.design.core.componenteditor;

import com.fr.cell.core.JNumberField;
import com.fr.util.Utils;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingConstants;

public class NumberEditor extends Editor {
	private JNumberField numberField;
	/**
	 * Text of the last value passed to setValue, restored when Escape is released.
	 */
	private String oldValue = "";

	/**
	 * The two flags are never both true; when both are false getValue returns a Double.
	 */
	private boolean isInteger = false;
	private boolean isFloat = false;

	public NumberEditor() {
		// Null goes through setValue's fallback, so a default editor is in integer mode showing 0.
		this(null);
	}

	public NumberEditor(Object value) {
		setLayout(new java.awt.BorderLayout());
		numberField = new JNumberField();
		add(numberField, java.awt.BorderLayout.CENTER);

		numberField.addKeyListener(textKeyListener);

		numberField.setHorizontalAlignment(SwingConstants.RIGHT);
		setValue(value);
	}

	public int getHorizontalAlignment() {
		return numberField.getHorizontalAlignment();
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		numberField.setHorizontalAlignment(horizontalAlignment);
	}

	public Object getValue() {
		// The field holds a double, so integer mode cuts off the fraction toward zero, for example
		// 3.7 gives 3, and float mode narrows it to float precision.
		if (this.isInteger)
			return new Integer((int)numberField.getValue());
		else if (this.isFloat)
			return new Float((float)numberField.getValue());
		else
		return new Double(numberField.getValue());
	}

	public void setValue(Object value) {
		numberField.setText("");
		// Null or a non-number such as the String "5" falls back to Integer 0, putting the field
		// in integer mode.
		if (value == null || !(value instanceof java.lang.Number)) {
			value = new Integer(0);
		}
		if (value instanceof java.lang.Double) {
			numberField.setInteger(false);
			numberField.setValue(((java.lang.Double) value).doubleValue());			
			this.isInteger = false;
			this.isFloat = false; 
		} else if (value instanceof java.lang.Float) {
			numberField.setInteger(false);
			numberField.setValue(((java.lang.Float) value).doubleValue());			
			this.isInteger = false;
			this.isFloat = true; 
		}
		else if (value instanceof java.lang.Integer) {
			numberField.setInteger(true);
			numberField.setValue(((java.lang.Integer) value).intValue());
			this.isInteger = true;
			this.isFloat = false; 
		} else {
			// Other Number types such as Long go in through doubleValue and come back from
			// getValue as a Double.
			numberField.setInteger(false);
			numberField.setValue(((java.lang.Number) value).doubleValue());
			this.isInteger = false;
			this.isFloat = false; 
		}

		// Taken from the value after the fallback, so after a null input Escape restores the text
		// of 0.
		oldValue = Utils.objectToString(value);
	}
	
	/**
	 * Unlike setValue, the fallback here is Double 0, and the number already in the field is left
	 * alone; only integer mode and the type that getValue returns change.
	 */
	public void setType(Object value) {
		if (value == null || !(value instanceof java.lang.Number)) {
			value = new Double(0);
		}
		if (value instanceof java.lang.Double) {
			numberField.setInteger(false);
			this.isInteger = false;
			this.isFloat = false;
		} else if (value instanceof java.lang.Float) {
			numberField.setInteger(false);
			this.isInteger = false;
			this.isFloat = true;
		}
		else if (value instanceof java.lang.Integer) {
			numberField.setInteger(true);
			this.isInteger = true;
			this.isFloat = false; 
		} else {
			numberField.setInteger(false);
			this.isInteger = false;
			this.isFloat = false; 
		}
	}   

	/**
	 * Only the inner field is switched; the override does not call super, so the panel's own
	 * enabled state stays as it was.
	 */
	public void setEnabled(boolean enabled) {
		numberField.setEnabled(enabled);
	}

	public void requestFocus() {
		numberField.requestFocus();
	}

	KeyListener textKeyListener = new KeyListener() {
		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent evt) {
			int code = evt.getKeyCode();
			if (code == KeyEvent.VK_ESCAPE) {
				numberField.setText(oldValue);
			} else if (code == KeyEvent.VK_ENTER) {
				fireEditingStopped();
			}
		}
	};
}
