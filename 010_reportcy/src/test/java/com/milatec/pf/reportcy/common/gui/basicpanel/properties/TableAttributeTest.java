/*
 * Types text into each attribute's editor, cast to a JTextField, and returns the last new value a
 * property change listener saw. One attribute uses a string editor and the other a number editor.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * A value typed into a property sheet's text or number editor reaches the sheet's listeners.
 */
public class TableAttributeTest extends TestCase {

	public void testTypedValueIsReported() {
		assertEquals("abc", typeInto(new TableAttribute("text", TableAttribute.STRING), "abc"));
		// The number editor reports a Double, so the typed 12 equals new Double(12).
		assertEquals(new Double(12), typeInto(new TableAttribute("number", TableAttribute.NUMBER), "12"));
	}

	private Object typeInto(TableAttribute attribute, String text) {
		// A one-element array, because the anonymous listener cannot assign to a local variable.
		final Object[] reported = new Object[1];
		attribute.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				reported[0] = evt.getNewValue();
			}
		});
		((JTextField) attribute.getEditor()).replaceSelection(text);
		// Null if no event arrived.
		return reported[0];
	}
}
